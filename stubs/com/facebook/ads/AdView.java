/*
 * Stand-in for Facebook Audience Network's banner AdView: every load fails (FailingLoad), so the
 * view stays empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final FailingLoad load = new FailingLoad(this);

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        load.listener = adListener;
    }

    public void loadAd() {
        load.start();
    }
}
