/*
 * Wraps a TrackerDelegate and forwards every call to it unchanged, so a Tracker holds no state
 * beyond the delegate given at construction. The two static factories get a delegate from
 * TrackerDelegate and return the Tracker that delegate hands back, rather than building one here.
 * Getters return whatever the delegate returns, and event, screen and user-property calls pass
 * their arguments straight through.
 */
package com.zenlenia.eidphotoframe.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zenlenia.eidphotoframe.measurement.TrackerDelegate;

import java.util.List;
import java.util.Map;

public class Tracker {
    /**
     * Set once in the constructor; every method dereferences it, so a null delegate makes each
     * call throw NullPointerException.
     */
    private final TrackerDelegate delegate;

    public Tracker(TrackerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the Tracker owned by the delegate that TrackerDelegate.getInstance gives for this
     * context, not a new wrapper around it.
     */
    public static Tracker getDefault(Context context) {
        return TrackerDelegate.getInstance(context).getTracker();
    }

    /**
     * Like getDefault, but the delegate is obtained with the app id, app instance id, session
     * identifier and extras bundle passed through as given.
     */
    public static Tracker getWithParams(Context context, String firebaseAppId, String firebaseAppInstanceId, String sessionIdentifier, Bundle extras) {
        return TrackerDelegate.getInstanceWithParams(context, firebaseAppId, firebaseAppInstanceId, sessionIdentifier, extras).getTracker();
    }

    public long getTime() {
        return this.delegate.getTime();
    }

    public List<Bundle> getBundles(String firebaseAppId, String originEventName) {
        return this.delegate.getBundles(firebaseAppId, originEventName);
    }

    public Map<String, Object> getValues(String firebaseAppId, String originEventName, boolean serializeBundles) {
        return this.delegate.getValues(firebaseAppId, originEventName, serializeBundles);
    }

    public void setCurrentScreen(Activity activity, String activityName, String screenClass) {
        this.delegate.setCurrentScreen(activity, activityName, screenClass);
    }

    /**
     * Shares processBundle with getBundle; this call passes false and drops whatever Bundle comes
     * back.
     */
    public void logEvent(Bundle event) {
        this.delegate.processBundle(event, false);
    }

    public void resetUser(String firebaseAppId) {
        this.delegate.resetUser(firebaseAppId);
    }

    public void logCustomEvent(String firebaseAppId, String eventName, Bundle event) {
        this.delegate.logCustomEvent(firebaseAppId, eventName, event);
    }

    public void setUserProperty(String firebaseAppId, String propertyName, Object propertyValue) {
        this.delegate.setUserProperty(firebaseAppId, propertyName, propertyValue);
    }

    /**
     * Same delegate call as logEvent but with the flag set to true, and the resulting Bundle is
     * returned to the caller.
     */
    public Bundle getBundle(Bundle bundle) {
        return this.delegate.processBundle(bundle, true);
    }

    public String getAppInstanceId() {
        return this.delegate.getAppInstanceId();
    }

    public void setUserId(String idInstance) {
        this.delegate.setUserId(idInstance);
    }

    public void logEventNamed(String firebaseAppId, String eventName, Bundle eventParams) {
        this.delegate.logEventNamed(firebaseAppId, eventName, eventParams);
    }

    public int getMaxUserProperties(String firebaseAppId) {
        return this.delegate.getMaxUserProperties(firebaseAppId);
    }

    public String getCurrentScreen() {
        return this.delegate.getCurrentScreen();
    }

    public void logBundle(Bundle bundle) {
        this.delegate.logBundle(bundle);
    }

    public String getGmpAppId() {
        return this.delegate.getGmpAppId();
    }

    public String getAppIdString() {
        return this.delegate.getAppIdString();
    }

    public String getSessionName() {
        return this.delegate.getSessionName();
    }
}
