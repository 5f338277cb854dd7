/*
 * Stand-in for Facebook Audience Network's InterstitialAd: every load fails (FailingLoad), so
 * nothing is ever loaded or shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final FailingLoad load = new FailingLoad(this);

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        load.listener = adListener;
    }

    public void loadAd() {
        load.start();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
