/*
 * Stand-in for Google Mobile Ads' MobileAds. No ad server is reachable here, so initializing
 * only records the application id.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String applicationId;

    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }
}
