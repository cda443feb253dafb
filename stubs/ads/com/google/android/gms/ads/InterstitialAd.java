// Stand-in for the Google Mobile Ads library: it loads no ads and calls no listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false in this stub, whatever was loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
