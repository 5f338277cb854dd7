/*
 * Part of the Facebook Audience Network stand-in. No ad server is reachable here, so every load
 * fails: onError reaches the listener later on the main thread, as a network answer would, so a
 * listener set just after loadAd still hears it.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class FailingLoad {
    private final Ad ad;
    AdListener listener;

    FailingLoad(Ad ad) {
        this.ad = ad;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NETWORK_ERROR);
                }
            }
        });
    }
}
