// Stand-in for Google Mobile Ads' AdRequest: the stand-in ads load at once for any request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        // Test devices only matter to the ad server, which the stand-in has none of.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
