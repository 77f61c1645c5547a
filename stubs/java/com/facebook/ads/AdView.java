// Stand-in for the Facebook Audience Network SDK's banner AdView (com.facebook.ads): a plain empty
// view; a load has no fill, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
