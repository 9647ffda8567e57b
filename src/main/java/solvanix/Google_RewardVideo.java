/*
 * Manages two Google Mobile Ads rewarded formats: a rewarded video kept preloaded in rewardedAd,
 * and a rewarded interstitial loaded on demand. A static instance, overwritten by each constructor
 * and created lazily by getInstance, lets other screens share one loader, and OnDestroyObject
 * clears it. ShowVideo shows the preloaded video, records whether the reward was earned, and on
 * dismissal reloads the next video and then either calls the given listener or runs an action
 * chosen by placement. Both formats set and clear the shared StaticHelper.isAdRunning flag, so
 * other ad code can tell that a full-screen ad is on screen.
 */
package solvanix;

import Popups.PopUpCollectCoins;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.dorlario.okey.Playing;
import com.dorlario.okey.R;
import com.dorlario.okey.Spinner;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import utility.AdsPlacement;
import utility.GamePreferences;
import utility.StaticHelper;

public class Google_RewardVideo {

    private String TAG = "_Google_RewardVideo";
    RewardedInterstitialAd rewardedInterstitialAd = null;
    /**
     * Each constructor overwrites this, so getInstance returns the most recently built object.
     */
    public static Google_RewardVideo google_rewardVideo;
    RewardedAd rewardedAd;
    Activity activity;
    private RewardItem rewardItem;

    /**
     * The given activity stays in the field as the context for every later loadVideoAd call, and
     * the first video load begins at once.
     */
    public Google_RewardVideo(Activity activity) {
        this.activity = activity;
        google_rewardVideo = this;
        loadVideoAd();
        Log.d(TAG, "Google_RewardVideo: --->");
    }

    public static Google_RewardVideo getInstance() {
        // Builds a new instance on StaticHelper.activity when none exists, including after
        // OnDestroyObject cleared it.
        if (google_rewardVideo == null) {
            google_rewardVideo = new Google_RewardVideo(StaticHelper.activity);
        }
        return google_rewardVideo;
    }

    public boolean IsLoaded_RewardedInt() {
        return rewardedInterstitialAd != null;
    }

    /**
     * Drops both ads and the shared instance; the next getInstance builds a new object, which
     * starts a fresh video load.
     */
    public void OnDestroyObject() {
        rewardedInterstitialAd = null;
        google_rewardVideo = null;
        rewardedAd = null;
    }

    long numHours = 1;

    /**
     * Returns true only when a loaded video existed and was shown; false means nothing appeared
     * and no new load was started here.
     */
    public boolean ShowVideo(Activity activity, String placement, ActionListener actionListner) {
        if (rewardedAd != null) {

            // A one-element array lets the anonymous callbacks set and read the flag, which a
            // plain local could not do.
            final boolean[] earned = {false};

            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // A rewarded ad is shown once, so it is cleared before loadVideoAd, whose null
                    // guard would otherwise skip the reload.
                    rewardedAd = null;
                    loadVideoAd();
                    StaticHelper.isAdRunning = false;

                    // Actions run only if onUserEarnedReward fired before dismissal, so closing
                    // early grants nothing.
                    if (earned[0]) {
                        earned[0] = false;
                        // A listener takes precedence, and placement is read only when the
                        // listener is null, so placement must then be non-null; a placement
                        // matching none of the branches gets no action.
                        if (actionListner != null) {
                            actionListner.onEnd();
                        }else {
                            // The default placement opens a bonus-video coin popup on the passed
                            // activity with the amount 300.
                            if (placement.equals(AdsPlacement.DEFAULT_VIDEO)) {
                                new PopUpCollectCoins(activity, PopUpCollectCoins.BONUS_VIDEO, 300L, 0);
                            }else if (placement.equals(AdsPlacement.SPINNER_VIDEO)) {

                                // A failure while posting to the spinner handler only prints a
                                // stack trace.
                                try {
                                    Message m = new Message();
                                    m.what = Spinner.RUN_SPINNER;
                                    Spinner.SpinHandler.SendMessageClass(m);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                            }else if (placement.equals(AdsPlacement.DEFAULT_VIDEODim)) {
                                // This placement opens its popup on StaticHelper.activity, not on
                                // the activity passed in.
                                new PopUpCollectCoins(StaticHelper.activity, PopUpCollectCoins.BONUS_VIDEO, 0L,1);
                            }else if (placement.equals(AdsPlacement.STOCK_COMPLETE)) {
                                Message message = new Message();
                                message.what = 19;
                                message.obj = false;
                                Playing.playingNewHandler.SendMessageClass(message);
                            }
                        }
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show also discards the ad and starts a new load, but neither the
                    // listener nor any placement action runs.
                    rewardedAd = null;
                    loadVideoAd();
                    StaticHelper.isAdRunning = false;
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    StaticHelper.isAdRunning = true;
                }
            });
            Activity activityContext = activity;
            // The reward callback only sets the flag; the reward itself is handled at dismissal.
            rewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    earned[0] = true;
                }
            });
            return true;
        } else {
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
            return false;
        }

    }

    public RewardedAd getRewardVideo() {
        return rewardedAd;
    }

    public boolean isRewardAdLoaded() {
        return rewardedAd !=null;
    }

    public void loadAd_RewardedInt(Context activity) {

        // Loads only for non-purchasers with no interstitial held, and the result arrives
        // asynchronously, so IsLoaded_RewardedInt stays false until onAdLoaded; after a failure
        // the field is still null, so a later call retries.
        if (!GamePreferences.getIsPurchase() &&
                rewardedInterstitialAd == null) {

            rewardedInterstitialAd = null;
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedInterstitialAd.load(activity, activity.getString(R.string.google_reward_interstitial),
                    adRequest, new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            rewardedInterstitialAd = ad;
                            Log.v(TAG, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.v(TAG, "onAdFailedToLoad: " + adError.getMessage());
                        }
                    });

        }
    }

    public void loadVideoAd() {
        // Skips when a video is already held; after a failed load the field stays null, so a later
        // call retries.
        if (rewardedAd != null) return;
        RewardedAd.load(activity, activity.getResources().getString(R.string.google_reward_video),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error.
                        Log.d(TAG, adError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d(TAG, "Ad was loaded.");
                    }
                });
    }

    /**
     * With no interstitial held this only starts a load and shows nothing, so the caller must try
     * again later.
     */
    public void showAd_RewardedInt(Activity activity, AdCallbackListener callback) {
        if (rewardedInterstitialAd != null) {
            rewardItem = null;
            rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem item) {
                    // Handle the reward.
                    Log.v(TAG, "onUserEarnedReward: " + item.getAmount());
                    rewardItem = item;
                }
            });

            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.v(TAG, "onAdDismissedFullScreenContent");
                    // The callback gets the amount only if a reward was earned before closing, so
                    // callback must be non-null in that case.
                    if (rewardItem != null) {
                        callback.onAdClose(rewardItem.getAmount());
                    }
                    // Clearing the used ad lets the next loadAd_RewardedInt or showAd_RewardedInt
                    // pass the null check and load a fresh one.
                    rewardedInterstitialAd = null;
                    rewardItem = null;
                    StaticHelper.isAdRunning = false;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.v(TAG, "onAdFailedToShowFullScreenContent");
                    rewardItem = null;
                    rewardedInterstitialAd = null;
                    StaticHelper.isAdRunning = false;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.v(TAG, "onAdShowedFullScreenContent");
                    StaticHelper.isAdRunning = true;
                }
            });

        } else {
            loadAd_RewardedInt(activity);
        }
    }
}
