// Stand-in for Google Mobile Ads AdRequest: an empty request; the stand-in ads load without one.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
