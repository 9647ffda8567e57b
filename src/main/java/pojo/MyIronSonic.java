/*
 * One listener serves every rewarded video, so its two fields carry state across each video's
 * callbacks. onAdOpened clears closed and raises StaticHelper.isAdRunning, and a failed show or a
 * close lowers it again. The reward is paid from onAdClosed only once a placement has been
 * recorded. The daily-bonus placement sends message 22 to the home screen's handler, and
 * StockComplete sends message 19 with false to the playing screen.
 */
package pojo;

import android.os.Message;
import android.util.Log;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Playing;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import utility.AdsPlacement;
import utility.StaticHelper;

/**
 * The shared IronSource rewarded-video listener, registered before the daily-bonus and the
 * out-of-tiles videos. The reward is granted once the video is both closed and earned, in either
 * order, and the placement name picks it.
 */
public class MyIronSonic {

    public static LevelPlayRewardedVideoListener mRewardedVideoListener = new LevelPlayRewardedVideoListener() {
        // Set by onAdRewarded and cleared once paid, so a video closed without a reward pays
        // nothing.
        private Placement rewardedPlacement;
        private boolean closed;

        @Override
        public void onAdAvailable(AdInfo adInfo) {
            Log.d("MyIronSonic", "onAdAvailable");
        }

        @Override
        public void onAdUnavailable() {
            Log.d("MyIronSonic", "onAdUnavailable");
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            closed = false;
            StaticHelper.isAdRunning = true;
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            Log.d("MyIronSonic", "onAdShowFailed: " + ironSourceError.getErrorMessage());
            StaticHelper.isAdRunning = false;
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            Log.d("MyIronSonic", "onAdClicked");
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            rewardedPlacement = placement;
            // When the close came first, its call found no placement and returned, so this call
            // pays the reward now. When the reward comes first, closed is still false from
            // onAdOpened and the close pays it later.
            if (closed)
                onAdClosed(adInfo);
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            closed = true;
            StaticHelper.isAdRunning = false;
            if (rewardedPlacement == null) {
                return;
            }
            String name = rewardedPlacement.getPlacementName();
            // Cleared before dispatch, so the second path through onAdClosed cannot pay the same
            // reward twice.
            rewardedPlacement = null;
            if (name.equals(AdsPlacement.DAILYBONUS_VIDEO)) {
                // The doubled amount is already kept by Popup_DailyRewrad; the home screen grants it.
                if (HomeScreen.DashHandler != null) {
                    Message message = new Message();
                    message.what = 22;
                    HomeScreen.DashHandler.sendMessage(message);
                }
            } else if (name.equals(AdsPlacement.STOCK_COMPLETE)) {
                Message message = new Message();
                message.what = 19;
                message.obj = false;
                Playing.playingNewHandler.SendMessageClass(message);
            }
        }
    };
}
