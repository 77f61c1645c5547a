package com.zenlenia.eidphotoframe.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlenia.eidphotoframe.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What Tracker forwards to: keeps logged events, user properties and the user id in memory and
 * hands them back on request.
 */
public class TrackerDelegate {
    // Keys of an event's app id and name inside its bundle, and of the user id in getValues.
    public static final String APP_ID = "app_id";
    public static final String NAME = "name";
    public static final String USER_ID = "user_id";
    /**
     * Cap on distinct property names per app id. Updating an existing name is always allowed.
     */
    private static final int MAX_USER_PROPERTIES = 25;

    /**
     * Volatile so the double-checked lock in getInstanceWithParams never hands out a partly built
     * instance.
     */
    private static volatile TrackerDelegate instance;

    private final Tracker tracker = new Tracker(this);
    private final String gmpAppId;
    private final String appIdString;
    private final String sessionName;
    /**
     * Random per instance. With one instance per process, this makes it one id per process.
     */
    private final String appInstanceId = UUID.randomUUID().toString();
    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    private String userId;
    private String currentScreen;

    private TrackerDelegate(String gmpAppId, String appIdString, String sessionName) {
        this.gmpAppId = gmpAppId;
        this.appIdString = appIdString;
        this.sessionName = sessionName;
    }

    public static TrackerDelegate getInstance(Context context) {
        // If this is the first call, the ids and the session name stay null for the life of the
        // process.
        return getInstanceWithParams(context, null, null, null, null);
    }

    /**
     * The first call creates the one instance with its parameters; later calls return it as it is.
     */
    public static TrackerDelegate getInstanceWithParams(Context context, String gmpAppId, String appIdString, String sessionName, Bundle extras) {
        if (instance == null) {
            synchronized (TrackerDelegate.class) {
                if (instance == null) {
                    instance = new TrackerDelegate(gmpAppId, appIdString, sessionName);
                }
            }
        }
        return instance;
    }

    public Tracker getTracker() {
        return this.tracker;
    }

    public long getTime() {
        return System.currentTimeMillis();
    }

    public void logCustomEvent(String appId, String eventName, Bundle event) {
        // The copy keeps later changes to the caller's bundle out of the stored event. APP_ID and
        // NAME overwrite keys of the same name in it.
        Bundle named = new Bundle(event);
        named.putString(APP_ID, appId);
        named.putString(NAME, eventName);
        // Events are only added. Nothing in this class removes them, not even resetUser.
        this.events.add(named);
    }

    public void logEventNamed(String appId, String eventName, Bundle eventParams) {
        logCustomEvent(appId, eventName, eventParams);
    }

    /**
     * Keeps a copy of a bundle that names its own app id and event name under APP_ID and NAME.
     */
    public void logBundle(Bundle bundle) {
        this.events.add(new Bundle(bundle));
    }

    public Bundle processBundle(Bundle bundle, boolean returnBundle) {
        logBundle(bundle);
        // Returns the caller's bundle, not the stored copy.
        return returnBundle ? bundle : null;
    }

    public List<Bundle> getBundles(String appId, String eventName) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle event : this.events) {
            // TextUtils.equals counts two nulls as equal, so a null appId or eventName matches
            // events stored without that key.
            if (TextUtils.equals(appId, event.getString(APP_ID)) && TextUtils.equals(eventName, event.getString(NAME))) {
                found.add(event);
            }
        }
        return found;
    }

    /**
     * A property past the first MAX_USER_PROPERTIES names of an app is dropped.
     */
    public void setUserProperty(String appId, String propertyName, Object propertyValue) {
        Map<String, Object> properties = propertiesOf(appId);
        // With 25 names stored, a 26th new name is dropped silently, while any of the 25 can still
        // be changed.
        if (properties.containsKey(propertyName) || properties.size() < MAX_USER_PROPERTIES) {
            properties.put(propertyName, propertyValue);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The user id is one value shared by all app ids, so resetting any app clears it for all.
     */
    public void resetUser(String appId) {
        this.userProperties.remove(appId);
        this.userId = null;
    }

    /**
     * The app's user properties and the user id (under USER_ID) whose names start with namePrefix;
     * with serializeBundles, a Bundle value is given as its string form.
     */
    public Map<String, Object> getValues(String appId, String namePrefix, boolean serializeBundles) {
        // Copied so that adding USER_ID never touches the stored map. USER_ID replaces a property
        // that has the same name.
        Map<String, Object> all = new HashMap<>(propertiesOf(appId));
        if (this.userId != null) {
            all.put(USER_ID, this.userId);
        }
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            Object value = entry.getValue();
            // An empty namePrefix keeps every entry; a null one throws NullPointerException.
            if (entry.getKey().startsWith(namePrefix)) {
                values.put(entry.getKey(), serializeBundles && value instanceof Bundle ? value.toString() : value);
            }
        }
        return values;
    }

    private Map<String, Object> propertiesOf(String appId) {
        // Reads create the map too, so even getValues leaves an entry for an unknown app id.
        Map<String, Object> properties = this.userProperties.get(appId);
        if (properties == null) {
            properties = new HashMap<>();
            this.userProperties.put(appId, properties);
        }
        return properties;
    }

    public int getMaxUserProperties(String appId) {
        // The same cap for every app id.
        return MAX_USER_PROPERTIES;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        this.currentScreen = screenName;
    }

    public String getCurrentScreen() {
        return this.currentScreen;
    }

    public String getAppInstanceId() {
        return this.appInstanceId;
    }

    public String getGmpAppId() {
        return this.gmpAppId;
    }

    public String getAppIdString() {
        return this.appIdString;
    }

    public String getSessionName() {
        return this.sessionName;
    }
}
