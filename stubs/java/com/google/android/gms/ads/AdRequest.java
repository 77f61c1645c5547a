// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads, not served):
// Builder addTestDevice only records.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /**
         * Drops the recorded test devices.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
