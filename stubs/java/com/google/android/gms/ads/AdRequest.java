// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads, not served):
// Builder b(String) is addTestDevice, which only records, and a() is build.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
