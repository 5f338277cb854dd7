/*
 * Stand-in for Google Mobile Ads' AdRequest: an empty request built by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** Reported to onAdFailedToLoad when an ad could not be fetched over the network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
