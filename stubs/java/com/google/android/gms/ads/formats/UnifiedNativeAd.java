// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd (com.google.android.gms.ads.formats,
// not served), under the names the app calls: a() destroy, b() advertiser, c() body,
// d() call to action, e() headline, f() icon, i() price, j() star rating, k() store,
// l() video controller. No ad ever loads, so nothing implements it.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {

    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Image f();

    public abstract String i();

    public abstract Double j();

    public abstract String k();

    public abstract VideoController l();

    /** The icon; a() is its drawable. */
    public abstract static class Image {
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
