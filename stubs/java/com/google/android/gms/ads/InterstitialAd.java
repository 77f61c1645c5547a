// Stand-in for the Google Mobile Ads SDK's InterstitialAd (com.google.android.gms.ads, not
// served): every load answers no fill through onAdFailedToLoad(3), so b() (isLoaded) is false and
// c() (show) does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(3);
            }
        });
    }

    /** isLoaded */
    public boolean b() {
        return false;
    }

    /** show */
    public void c() {
    }
}
