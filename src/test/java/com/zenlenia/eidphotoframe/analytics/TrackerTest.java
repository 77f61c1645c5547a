/*
 * Checks that repeated Tracker.getDefault calls with the same context return one instance, and
 * that what is logged through it reads back: events by scope and name through getBundles, and user
 * properties together with the user id through getValues.
 */
package com.zenlenia.eidphotoframe.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import com.zenlenia.eidphotoframe.measurement.TrackerDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Test
    public void eventsAndUserPropertiesComeBack() {
        Context context = RuntimeEnvironment.getApplication();
        Tracker tracker = Tracker.getDefault(context);
        // A second call with the same context returns the same object, not a new tracker.
        assertSame(tracker, Tracker.getDefault(context));

        Bundle event = new Bundle();
        event.putString("frame", "crescent");
        tracker.logCustomEvent("app", "frame_chosen", event);
        tracker.setUserProperty("app", "level", "5");
        tracker.setUserId("u1");

        List<Bundle> events = tracker.getBundles("app", "frame_chosen");
        assertEquals(1, events.size());
        assertEquals("crescent", events.get(0).getString("frame"));
        Map<String, Object> values = tracker.getValues("app", "", false);
        assertEquals("5", values.get("level"));
        // The user id comes back in the same map as the properties, under TrackerDelegate.USER_ID
        // rather than under a key the test chose.
        assertEquals("u1", values.get(TrackerDelegate.USER_ID));
    }
}
