/*
 * Wraps Facebook Audience Network and AdMob calls for the screens. handleAction holds an action
 * back until an interstitial has been dismissed or has failed, then passes the same arguments to
 * the ActionListener. loadNativeAds tries Facebook first and, on error, loads an AdMob native ad
 * into a list that screens read through getAdmobNativeAds, and it tells the listener which network
 * filled. Only the two-argument constructor sets the listener that handleAction calls.
 */
package com.zenlenia.eidphotoframe.adkeys;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zenlenia.eidphotoframe.listener.ActionListener;
import com.zenlenia.eidphotoframe.listener.AdListener2;

import java.util.ArrayList;

/**
 * Ad unit ids and the ads the screens share: a banner, an interstitial shown before an action, and
 * a native ad from Facebook or else AdMob.
 */
public class AdUnitIds {

    // Public test ids of Audience Network and AdMob.
    public static final String facebookInterstitialId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String adMobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    private static final String facebookBannerId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    private static final String facebookNativeId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    private static final String adMobNativeId = "ca-app-pub-3940256099942544/2247696110";

    private final Activity activity;
    /**
     * Null when the one-argument constructor was used. Both interstitial callbacks in handleAction
     * call it.
     */
    private ActionListener listener;
    /**
     * Replaced on every loadNativeAds call. The getter returns the newest instance, whether or not
     * it has loaded.
     */
    private NativeAd facebookNativeAd;
    /**
     * AdMob ads are added to this list and never removed here, so repeated loads make it grow.
     */
    private final ArrayList<Object> admobNativeAds = new ArrayList<>();

    public AdUnitIds(Activity activity) {
        this.activity = activity;
    }

    public AdUnitIds(Activity activity, ActionListener listener) {
        this(activity);
        this.listener = listener;
    }

    /**
     * Puts a banner in the container and loads it.
     */
    public void showBanner(LinearLayout container) {
        AdView adView = new AdView(activity, facebookBannerId, AdSize.BANNER_HEIGHT_50);
        // Each call adds a new AdView, so two calls put two banners in the container.
        container.addView(adView);
        adView.loadAd();
    }

    /**
     * Loads an interstitial and shows it once loaded. The action goes on to the listener, with the
     * same values, when the ad is closed or fails to load.
     */
    public void handleAction(final int position, final String type, final String value) {
        // Each action creates a new interstitial, and none is reused.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, facebookInterstitialId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The action resumes only when the user closes the ad.
                listener.onAction(position, type, value);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A load or display error lets the action go on at once, so a missing ad never
                // blocks it.
                listener.onAction(position, type, value);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, and the action then waits for the
                // dismissal.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Loads a Facebook native ad; if it fails, an AdMob one. The listener hears which one loaded.
     */
    public void loadNativeAds(final Activity activity, final AdListener2 adListener) {
        facebookNativeAd = new NativeAd(activity, facebookNativeId);
        facebookNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The fallback to AdMob happens only here. If AdMob fails too, the listener is
                // never called.
                loadAdmobNativeAd(activity, adListener);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad itself is read back through getFacebookNativeAd.
                adListener.onAdLoaded(true, "facebook");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookNativeAd.loadAd();
    }

    private void loadAdmobNativeAd(Activity activity, final AdListener2 adListener) {
        AdLoader adLoader = new AdLoader.Builder(activity, adMobNativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is stored before the listener is told, so the listener can
                        // already find it in getAdmobNativeAds.
                        admobNativeAds.add(unifiedNativeAd);
                        adListener.onAdLoaded(true, "google");
                    }
                })
                .build();
        // Uses a default request with no targeting or extras.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public NativeAd getFacebookNativeAd() {
        return facebookNativeAd;
    }

    public ArrayList<Object> getAdmobNativeAds() {
        return admobNativeAds;
    }
}
