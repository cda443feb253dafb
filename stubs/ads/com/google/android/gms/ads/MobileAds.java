// Stand-in for the Google Mobile Ads library: it loads no ads and calls no listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Initializes nothing, unlike the real SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
