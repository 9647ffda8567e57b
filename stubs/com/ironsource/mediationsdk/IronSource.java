// Stand-in for ironSource IronSource: ads that load at once (a rewarded video only after init, while the device is online); showing one tells the set listener, on the main thread, opened, (rewarded,) then closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
    private static boolean interstitialReady;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static Context context;

    public static void init(Activity activity, String appKey) {
        context = activity.getApplicationContext();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Marks the ad ready and calls onAdReady at once, fetching nothing; the SDK loads over the
     * network and reports later.
     */
    public static void loadInterstitial() {
        interstitialReady = true;
        if (interstitialListener != null) interstitialListener.onAdReady(new AdInfo());
    }

    public static void showInterstitial() {
        interstitialReady = false;
        LevelPlayInterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            AdInfo adInfo = new AdInfo();
            listener.onAdOpened(adInfo);
            listener.onAdShowSucceeded(adInfo);
            listener.onAdClosed(adInfo);
        });
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /** A rewarded video is loaded once init has run, while the device has a connected network. */
    public static boolean isRewardedVideoAvailable() {
        // Availability here follows only init and connectivity; the SDK reports whether a video
        // has actually loaded.
        if (context == null) return false;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showRewardedVideo(String placementName) {
        LevelPlayRewardedVideoListener listener = rewardedVideoListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            AdInfo adInfo = new AdInfo();
            listener.onAdOpened(adInfo);
            listener.onAdRewarded(new Placement(placementName), adInfo);
            listener.onAdClosed(adInfo);
        });
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * Empty here; the SDK uses these lifecycle calls to track the activity.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
