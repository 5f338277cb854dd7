/*
 * Part of the Google Mobile Ads stand-in. No ad server is reachable here, so every load fails:
 * the failure reaches the listener later on the main thread, as a network answer would, so a
 * listener set just after loadAd still hears it.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class FailingLoad {
    AdListener listener;

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
