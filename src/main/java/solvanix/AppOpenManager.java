/*
 * Keeps one Google Mobile Ads app open ad loaded and shows it when the whole app returns to the
 * foreground. The constructor registers for per-activity callbacks, which track the foreground
 * activity in currentActivity, and for process lifecycle events, whose ON_START reaches onStart
 * and then showAdIfAvailable. fetchAd loads a landscape ad only when none is loading or fresh, the
 * network is up and no purchase was made, and a loaded ad counts as fresh for four hours. After a
 * shown ad is dismissed, its reference is dropped and a new load begins, and the shared
 * StaticHelper.isAdRunning flag keeps it from appearing over another full-screen ad.
 */
package solvanix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.R;
import com.dorlario.okey.Splash;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.Random;

import utility.GamePreferences;
import utility.StaticHelper;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * The application serves as the load context, as the source of the network check and as the
     * registry for the activity callbacks.
     */
    private final GamePreferences myApplication;
    private final String TAG = "AppOpenManager__";
    private AppOpenAd appOpenAd = null;

    /**
     * The last activity that was started or resumed, which is where the ad is shown; it is set
     * back to null whenever any activity is destroyed.
     */
    Activity currentActivity = null;

    /**
     * Stops a second load from starting while one is in flight; both load callbacks reset it,
     * whether the load succeeded or failed.
     */
    private boolean isLoadingAd = false;
    /**
     * Set when the ad appears and reset only on dismissal, so a second show cannot start over a
     * visible ad.
     */
    private boolean isShowingAd = false;

    /**
     * Epoch milliseconds of the last successful load; the initial 0 never matters because
     * isAdAvailable also needs a non-null appOpenAd.
     */
    private long loadTime = 0;

    /**
     * Constructor.
     */
    public AppOpenManager(GamePreferences myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAd = null;
        // Starts the first load at construction, so an ad may already be ready by the first
        // foreground event.
        fetchAd();
    }

    /**
     * Builds an ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares elapsed milliseconds with the limit; for example, with numHours 4 the limit is
     * 14,400,000 ms, and an ad loaded three hours ago (10,800,000 ms) still passes.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000L;
        return dateDifference < (numMilliSecondsPerHour * numHours);
    }

    /**
     * Loads an app open ad if none is loaded or loading.
     */
    public void fetchAd() {
        // If any condition fails the call returns without queuing anything, so purchasers never
        // load an ad and a failed network check waits for the next call.
        if (!isLoadingAd
                && !isAdAvailable()
                && GamePreferences.isNetworkAvailable(myApplication.getApplicationContext())
                && !GamePreferences.getIsPurchase()) {
            isLoadingAd = true;
            AdRequest request = getAdRequest();
            AppOpenAd.load(
                    myApplication, myApplication.getResources().getString(R.string.google_app_open_id),  request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            super.onAdLoaded(ad);
                            Log.d(TAG, "fetchAd:    --->    onAdLoaded ");
                            appOpenAd = ad;
                            // The timestamp taken here starts the four-hour freshness window
                            // checked by isAdAvailable.
                            loadTime = (new Date()).getTime();
                            isLoadingAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.d(TAG, "fetchAd:    --->    onAdFailedToLoad  :  "+loadAdError);
                            isLoadingAd = false;
                        }
                    });
        }
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // True only for an ad that is held and less than four hours old; an expired ad counts as
        // missing, so fetchAd will replace it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated: ");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityDestroyed: ");
        // Destroying HomeScreen discards the held ad, so the next fetchAd loads a new one.
        if (activity instanceof HomeScreen)
            appOpenAd = null;
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.d(TAG, "onActivityPaused: ");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityResumed: ");
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Log.d(TAG, "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStarted: ");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStopped: ");
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // No ad is shown, and nothing is fetched, while the splash screen is in front.
        if (currentActivity instanceof Splash) {
            return;
        }

        showAdIfAvailable();
        Log.d(TAG, "onStart");
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {

        // A random coin flip returns early on about half of all calls, and a purchase always does;
        // neither case fetches.
        if (new Random().nextBoolean() || GamePreferences.getIsPurchase()) {
            return;
        }

        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!StaticHelper.isAdRunning && !isShowingAd && isAdAvailable() ) {
            Log.d(TAG, "Will show ad.");

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            Log.d(TAG, "showAdIfAvailable:   --->     onAdDismissedFullScreenContent");
                            // Dropping the used ad makes isAdAvailable false, which lets the
                            // fetchAd call below pass its guard and load the next one.
                            appOpenAd = null;
                            isShowingAd = false;
                            StaticHelper.isAdRunning = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(TAG, "showAdIfAvailable:   --->     onAdDismissedFullScreenContent  :    "+adError);
                            StaticHelper.isAdRunning = false;

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d(TAG, "showAdIfAvailable:   --->     onAdShowedFullScreenContent");
                            isShowingAd = true;
                            StaticHelper.isAdRunning = true;
                        }
                    });
            // Shows on the activity recorded by the start and resume callbacks.
            appOpenAd.show(currentActivity);

        } else {
            Log.d(TAG, "Can not show ad.");
            // When an ad cannot be shown now, a load is attempted so the next foreground event may
            // have one.
            fetchAd();
        }
    }

}
