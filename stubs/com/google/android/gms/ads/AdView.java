/*
 * Stand-in for Google Mobile Ads' banner AdView, usable in a layout: every load fails
 * (FailingLoad), so the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final FailingLoad load = new FailingLoad();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        load.listener = adListener;
    }

    public void loadAd(AdRequest request) {
        load.start();
    }

    public void destroy() {
        load.listener = null;
    }
}
