/*
 * Starts the app process: initializes the Audience Network ads SDK, then on Android 9 and later
 * gives every process other than the main one a WebView data directory suffix equal to its process
 * name, since from that version processes cannot share one WebView data directory.
 */
package com.zenlenia.eidphotoframe.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.facebook.ads.AudienceNetworkAds;

import java.util.List;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);

        // Secondary processes get their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String processName = findProcessName(getApplicationContext());
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

    }

    /**
     * Returns the name of the current process, or null if it is not found.
     */
    String findProcessName(final Context context) {
        if (context == null) {
            return null;
        }

        final ActivityManager activityManager =
                (ActivityManager) (getSystemService(Context.ACTIVITY_SERVICE));
        final List<ActivityManager.RunningAppProcessInfo> processInfos =
                activityManager.getRunningAppProcesses();

        for (final ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }

}
