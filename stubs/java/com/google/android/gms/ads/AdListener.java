// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads, not served),
// under the names the app calls: a() is onAdClosed, d() onAdLoaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
