// Stand-in for the Google Mobile Ads SDK's VideoController (com.google.android.gms.ads, not
// served): a() is hasVideoContent; VideoLifecycleCallbacks a() is onVideoEnd.
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract boolean a();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {

        public void a() {
        }
    }
}
