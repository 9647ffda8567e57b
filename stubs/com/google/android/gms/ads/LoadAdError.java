// Stand-in for Google Mobile Ads LoadAdError: the AdError of a failed load (a stand-in rewarded ad fails to load while the device is offline).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
