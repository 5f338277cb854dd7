/*
 * Stand-in for Google Mobile Ads' InterstitialAd: every load fails (FailingLoad), so nothing is
 * ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final FailingLoad load = new FailingLoad();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        load.listener = adListener;
    }

    public void loadAd(AdRequest request) {
        load.start();
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
