// Stand-in for Google Mobile Ads AdLoadCallback: the load callbacks of a full-screen ad of type AdT.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
