// Stand-in for the Facebook Audience Network SDK's AudienceNetworkAds (com.facebook.ads):
// initialize only records that it was called.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
