// Stand-in for the Facebook Audience Network SDK's AdSettings (com.facebook.ads): test devices are
// only recorded.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {

    private static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
