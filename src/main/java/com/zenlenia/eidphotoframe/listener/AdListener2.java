package com.zenlenia.eidphotoframe.listener;

/**
 * Called by AdUnitIds when a native ad has loaded; adType names the network, "facebook" or
 * "google".
 */
public interface AdListener2 {
    /**
     * The one method, so it may be given as a lambda.
     */
    void onAdLoaded(boolean status, String adType);
}
