// Stand-in for Google Mobile Ads NativeAd: a placeholder native ad with a headline and a call to action, and no icon, store or rating.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getStore();

    public abstract Image getIcon();

    public abstract Double getStarRating();

    public abstract String getCallToAction();

    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
