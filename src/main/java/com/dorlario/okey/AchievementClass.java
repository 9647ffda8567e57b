/*
 * Shows either the achievements list or the daily quest list, chosen by the "isAchievements"
 * intent extra, with one inflated row per entry and an optional native ad row. setItemLayout
 * builds parallel per-entry arrays for titles, details, coin and diamond rewards, progress percent
 * and claimed flags from GamePreferences, then wires each row's two buttons. The row index stored
 * as each button's tag is the position that setClaimedData maps back to a preference. A plain
 * claim goes through ClaimClickListener and CollectClickListener. The doubled claim copies the
 * row's views and rewards into fields, plays a rewarded video in LoadVideo, and pays double
 * through OnUpdate.
 */
package com.dorlario.okey;

import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import Popups.DisplayCutoutUtil;
import Popups.PopUpCollectCoins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import solvanix.ActionListener;
import solvanix.Google_RewardVideo;
import solvanix.NativeCallBack;

import java.util.ArrayList;

import utility.AdsPlacement;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class AchievementClass extends Activity {

    /**
     * Time of the last accepted claim tap, in elapsedRealtime milliseconds. Both the 2x listener
     * here and ClaimClickListener read and write it, so a tap on either button blocks both kinds
     * of claim on every row for one second.
     */
    long mLastClickTime = 0;
    /**
     * True for the achievements list and false for daily quests. It picks the arrays in
     * setItemLayout, the preference group in setClaimedData and the title of the watch-ad dialog.
     */
    boolean isAchievements;

    /**
     * Views of the row whose 2x button was last tapped. They are set just before LoadVideo so that
     * OnUpdate can mark that row complete after the video.
     */
    TextView ClaimBtn, Claim2XBtn;

    LinearLayout linFor2x;
    TextView textCompleted;

    /**
     * Base rewards and row index of the pending 2x claim. OnUpdate doubles CoinValue and
     * DiamondValue, e.g. a 5000-coin, 1-diamond row pays 10000 coins and 2 diamonds.
     */
    long CoinValue = 0;
    int ClickBtnIndex = 0;
    int DiamondValue = 0;
    /**
     * Cleared in onCreate when no native ad is loaded, the user has purchased, or there is no
     * network. While true, a native ad row is inserted before the second list row.
     */
    boolean isShowNativeAd = true;
    String TAG = "Achievement";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is applied before super.onCreate and setContentView so the inflated views pick
        // it up; this happens only on API level 26.
        if (Build.VERSION.SDK_INT == 26) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_achivements);

        screen();

        // Defaults to true, so a launch without the extra opens achievements.
        isAchievements = getIntent().getBooleanExtra("isAchievements", true);
        if(!GameData.getInstance().mNativeAds.IsNativeAdsLoaded() || GamePreferences.getIsPurchase() || !GamePreferences.isNetworkAvailable(this)) {
            isShowNativeAd = false;
        }

        // setItemLayout reads isAchievements and isShowNativeAd, so both must be set before it
        // runs.
        SetLayout();
        setItemLayout(isAchievements);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told of pause and resume so its rewarded video handling follows this
        // activity's lifecycle.
        IronSource.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Registers this as the current activity in the shared helper each time it comes to the
        // foreground, and reapplies the saved game language.
        StaticHelper.activity = this;
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Reapplies the sticky immersive full-screen flags each time the window regains focus, and
        // on API 28 and above sets the display cutout mode to never.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            );

            if (currentapiVersion >= Build.VERSION_CODES.P) {
                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

    /**
     * Enters sticky immersive full-screen mode and installs a listener that re-enters it whenever
     * the system reports the fullscreen flag cleared, for example after the bars are swiped in.
     */
    public void screen() {
        int currentapiVersion = Build.VERSION.SDK_INT;

        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        final View decorView = getWindow().getDecorView();
        decorView
                .setOnSystemUiVisibilityChangeListener
                        (new View.OnSystemUiVisibilityChangeListener() {

                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                    if (currentapiVersion >= Build.VERSION_CODES.P) {
                                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                                    }
                                }
                            }
                        });

        if (currentapiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    /**
     * Registers a rewarded-video listener on IronSource, then asks the user through the watch-ad
     * dialog. On confirm it shows an IronSource video if one is available, else tries the Google
     * rewarded video, else shows a not-available toast. Either video path ends in OnUpdate, which
     * opens the doubled reward popup.
     */
    private void LoadVideo() {

        // One-element arrays act as mutable holders that the anonymous listener can write.
        // Together they make OnUpdate run once, after both the reward and the close callbacks have
        // arrived, in either order. A new listener with fresh holders is set on every 2x tap.
        final Placement[] rewardedPlacement = new Placement[1];
        final boolean[] adClosed = new boolean[1];
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(@NonNull AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAvailabilityChanged: ");
            }

            @Override
            public void onAdClicked(@NonNull Placement placement, @NonNull AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdClicked: ");
            }

            @Override
            public void onAdClosed(@NonNull AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdClosed: ");
                // Clears the shared ad-running flag set by onAdOpened or before showRewardedVideo.
                StaticHelper.isAdRunning = false;
                adClosed[0] = true;

                // onAdRewarded may arrive before or after close. The reward popup opens once both
                // have arrived.
                if(rewardedPlacement[0] != null){
                    OnUpdate();
                }
            }

            @Override
            public void onAdOpened(@NonNull AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdOpened: ");
                StaticHelper.isAdRunning = true;
            }

            @Override
            public void onAdRewarded(@NonNull Placement placement, @NonNull AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdRewarded: ");
                rewardedPlacement[0] = placement;
                if (adClosed[0])
                    OnUpdate();
            }

            @Override
            public void onAdShowFailed(@NonNull IronSourceError ironSourceError, @NonNull AdInfo adInfo) {
                Log.d(TAG, "onRewardedVideoAdShowFailed: "+ironSourceError.getErrorMessage());
                // A failed show clears the ad-running flag; nothing here opens the reward popup,
                // so the row keeps its claim buttons.
                StaticHelper.isAdRunning = false;
            }

            @Override
            public void onAdUnavailable() {
                Log.d(TAG, "onRewardedVideoAvailabilityChanged: ");
            }
        });

        // Without network, no dialog or video is offered, only a connectivity toast.
        if (GamePreferences.isNetworkAvailable(this)) {
            GameData.getInstance().WatchAdDialog(this, getResources().getString(R.string.hsWatchAdDoubleReward),
                    getResources().getString(isAchievements ? R.string.hsTitleAchievment : R.string.hsTitleQUEST), new ActionListener() {
                        @Override
                        public void onEnd() {
                            if(IronSource.isRewardedVideoAvailable()){
                                // The flag is set before the show call so it is already on while
                                // the video starts; onAdOpened sets it again.
                                StaticHelper.isAdRunning = true;
                                IronSource.showRewardedVideo(AdsPlacement.UNLOCK_ACHIEVEMENT);
                            }else if(!Google_RewardVideo.getInstance().ShowVideo(AchievementClass.this, null, new ActionListener() {
                                @Override
                                public void onEnd() {
                                    OnUpdate();
                                }
                            })){
                                Toast.makeText(AchievementClass.this, getResources().getString(R.string._TextVideonotavsavailable), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the collect popup with double the pending row's coins and diamonds, posted with
     * runOnUiThread because it is also called from ad listener callbacks. Only the popup's collect
     * button marks the row claimed, hides its buttons and credits the doubled amounts. It depends
     * on the fields set by the 2x click.
     */
    void OnUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopUpCollectCoins collectCoin = new PopUpCollectCoins(AchievementClass.this,
                        PopUpCollectCoins.BONUS_ACHIEVEMENT, CoinValue * 2, DiamondValue * 2);
                collectCoin.getCollectBtn().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GameSound.getInstance(getApplicationContext()).sound(GameSound.CoinCollection);
                        // Persists the claim first, so the row is built as complete the next time
                        // the list is created.
                        setClaimedData(isAchievements, ClickBtnIndex);
                        ClaimBtn.setVisibility(View.GONE);
                        linFor2x.setVisibility(View.GONE);
                        textCompleted.setVisibility(View.VISIBLE);
                        textCompleted.setText(getResources().getString(R.string._TextComplete));

                        // Adds to the stored totals rather than replacing them; CoinValue * 2 is
                        // computed as a long.
                        GamePreferences.setChips(GamePreferences.getChips() + (CoinValue * 2));
                        GamePreferences.setdimonds(GamePreferences.getdimonds() + (DiamondValue * 2));

                        collectCoin.CancleDialog();
                    }
                });
            }
        });
    }

    /**
     * Maps a row index to the preference that marks that entry claimed. The position order must
     * match the array order in setItemLayout, and an index outside 0..13 for achievements or 0..7
     * for quests sets nothing.
     */
    final void setClaimedData(boolean isAchievement, int position) {
        Log.d("Achievements", "setClaimedData: " + isAchievement + " " + position);
        if (isAchievement) {
            if (position == 0) {
                GamePreferences.a_setWelComeToOkey_claim(true);
            } else if (position == 1) {
                GamePreferences.a_setThreeGameInRow_claim(true);
            } else if (position == 2) {
                GamePreferences.a_setFiveGameInRow_claim(true);
            } else if (position == 3) {
                GamePreferences.a_setTenGameInRow_claim(true);
            } else if (position == 4) {
                GamePreferences.a_setOkeyWin_claim(true);
            } else if (position == 5) {
                GamePreferences.a_setCountDownWin_claim(true);
            } else if (position == 6) {
                GamePreferences.a_setQuickWin_claim(true);
            } else if (position == 7) {
                GamePreferences.a_setOkeyTiles_claim(true);
            } else if (position == 8) {
                GamePreferences.a_setDoublePairs_claim(true);
            } else if (position == 9) {
                GamePreferences.a_setPlayMiniGames_claim(true);
            } else if (position == 10) {
                GamePreferences.a_setWatchVideo_claim(true);
            } else if (position == 11) {
                GamePreferences.a_setspinWheel_claim(true);
            } else if (position == 12) {
                GamePreferences.a_setInviteFriends_claim(true);
            } else if (position == 13) {
                GamePreferences.a_setRemoveAds_claim(true);
            }
        } else {
            if (position == 0) {
                GamePreferences.q_setOkeyGameWin_claim(true);
            } else if (position == 1) {
                GamePreferences.q_setCountDownGameWin_claim(true);
            } else if (position == 2) {
                GamePreferences.q_setQuickGameWin_claim(true);
            } else if (position == 3) {
                GamePreferences.q_setOkeyTile_claim(true);
            } else if (position == 4) {
                GamePreferences.q_setPlayminiGame_claim(true);
            } else if (position == 5) {
                GamePreferences.q_setSpinWheel_claim(true);
            } else if (position == 6) {
                GamePreferences.q_setWatchVideo_claim(true);
            } else if (position == 7) {
                GamePreferences.q_setAllQuest_claim(true);
            }
        }
    }

    /**
     * Scales a design size to the screen as number times StaticHelper.gameHeight divided by
     * Utility.getScreenSize(), in integer arithmetic so fractions are dropped. Most sizes and text
     * sizes in this activity come from it.
     */
    int getScreenHeight(int number) {
        return ((number * StaticHelper.gameHeight) / Utility.getScreenSize());
    }

    /**
     * Scales a size against a 640-unit design width; e.g. with gameWidth 1280, getScreenWidth(40)
     * returns 80.
     */
    int getScreenWidth(int number) {
        return ((number * StaticHelper.gameWidth) / 640);
    }

    /**
     * Sizes the header title, header bar, close button and scroll area margins, and wires the
     * close button.
     */
    private void SetLayout() {

        TextView lblTitle = findViewById(R.id.iv_daily_reward);
        lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(35));
        lblTitle.setTypeface(GamePreferences.bigboby);
        lblTitle.setText(getResources().getString(isAchievements ? R.string.hm_achievements : R.string.T_DailyQuest));

        LinearLayout.LayoutParams clTitle = (LinearLayout.LayoutParams) findViewById(R.id.frm_top).getLayoutParams();
        clTitle.height = getScreenHeight(55);

        // Derived from height despite its name. The close button is square and its top and right
        // margins are 5/40 of its side, e.g. a side of 80 gives margins of 10.
        int screenWidth = getScreenHeight(40);

        FrameLayout.LayoutParams imgClose = (FrameLayout.LayoutParams) findViewById(R.id.iv_ac_close).getLayoutParams();
        imgClose.height = screenWidth;
        imgClose.width = screenWidth;
        imgClose.topMargin = imgClose.rightMargin = screenWidth * 5 / 40;

        LinearLayout.LayoutParams clItemBg = (LinearLayout.LayoutParams) findViewById(R.id.mScrollView).getLayoutParams();
        clItemBg.topMargin = getScreenHeight(20);
        clItemBg.bottomMargin = getScreenHeight(10);

        findViewById(R.id.iv_ac_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the click sound and calls finish() before overriding the exit animation,
                // then hides the native ad and requests an interstitial with no callback.
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);            finish();
                AchievementClass.this.overridePendingTransition(0, R.anim.intoright);
                HideNativeAd();
                GamePreferences.showInterstitial(AchievementClass.this, null);
            }
        });
    }

    private void HideNativeAd(){
        GameData.getInstance().mNativeAds.HideNativeAd();
    }

    /**
     * Builds parallel arrays indexed by entry (title, detail text, coin reward, diamond reward,
     * progress percent, claimed flag), then inflates one row per entry. In each mode every array
     * has the length of txt_title: 14 for achievements and 8 for quests.
     */
    private void setItemLayout(boolean isAchievements) {
        String[] txt_title;
        String[] txt_detail;
        long[] values_coin;
        long[] values_diamand;
        float[] values_rewardProgress;
        boolean[] values_claimBtn;

        String of = getResources().getString(R.string.ac_of);

        if (isAchievements) {

            // Entries 12 and 13 use the strings ac_txt_14 and ac_txt_13 in that order. Their
            // counters, rewards and claim flags are the invite-friends and remove-ads ones,
            // matching setClaimedData positions 12 and 13.
            txt_title = new String[]{getResources().getString(R.string.ac_txt_1),
                    getResources().getString(R.string.ac_txt_2),
                    getResources().getString(R.string.ac_txt_3),
                    getResources().getString(R.string.ac_txt_4),
                    getResources().getString(R.string.ac_txt_5),
                    getResources().getString(R.string.ac_txt_6),
                    getResources().getString(R.string.ac_txt_7),
                    getResources().getString(R.string.ac_txt_8),
                    getResources().getString(R.string.ac_txt_9),
                    getResources().getString(R.string.ac_txt_10),
                    getResources().getString(R.string.ac_txt_11),
                    getResources().getString(R.string.ac_txt_12),
                    getResources().getString(R.string.ac_txt_14),
                    getResources().getString(R.string.ac_txt_13)};

            // Each detail shows the live counter against its target; the last entry shows only its
            // text, with no counter.
            txt_detail = new String[]{getResources().getString(R.string.ac_txt_winAGame) + ".(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getWelComeToOkey() + of + " 1)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getThreeGameInRow() + of + " 3)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getFiveGameInRow() + of + " 5)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getTenGameInRow() + of + " 10)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getOkeyWin() + of + " 100)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getCountDownWin() + of + " 100)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getQuickWin() + of + " 100)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getOkeyTile() + of + " 100)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.a_getDoublePairs() + of + " 100)",
                    "(" + getResources().getString(R.string.ac_Played) + " " + GamePreferences.a_getPlayMiniGames() + of + " 100)",
                    "( " + getResources().getString(R.string.ac_Watched) + " " + GamePreferences.a_getWatchVideo() + of + " 100 )",
                    "(" + getResources().getString(R.string.ac_Completed) + " " + GamePreferences.a_getspinWheel() + of + " 100)",
                    "(" + getResources().getString(R.string.ac_Completed) + " " + GamePreferences.a_getInviteFriends() + of + " 100)",
                    "" + getResources().getString(R.string.ac_txt_removeAds)};

            values_coin = new long[]{100, 3000, 5000, 10000, 40000, 50000, 40000, 50000, 50000, 10000, 15000, 20000, 10000, 5000};
            values_diamand = new long[]{1, 3, 5, 5, 5,5, 5, 7, 7, 5, 5, 5, 5, 1};
            // Progress is a percent for the bar. Counters with target 1 are multiplied by 100.
            // Targets 3, 5 and 10 are divided then scaled, e.g. 2 of 3 gives 66.67 and the bar
            // shows 66. Counters with target 100 are used as the percent directly.
            values_rewardProgress = new float[]{GamePreferences.a_getWelComeToOkey() * 100,
                    (GamePreferences.a_getThreeGameInRow() / 3F) * 100F,
                    (GamePreferences.a_getFiveGameInRow() / 5F) * 100F,
                    (GamePreferences.a_getTenGameInRow() / 10F) * 100F,
                    GamePreferences.a_getOkeyWin(),
                    GamePreferences.a_getCountDownWin(),
                    GamePreferences.a_getQuickWin(),
                    GamePreferences.a_getOkeyTile(),
                    GamePreferences.a_getDoublePairs(),
                    GamePreferences.a_getPlayMiniGames(),
                    GamePreferences.a_getWatchVideo(),
                    GamePreferences.a_getspinWheel(),
                    GamePreferences.a_getInviteFriends(),
                    GamePreferences.a_getRemoveAds() * 100};

            values_claimBtn = new boolean[]{
                    GamePreferences.a_getWelComeToOkey_claim(),
                    GamePreferences.a_getThreeGameInRow_claim(),
                    GamePreferences.a_getFiveGameInRow_claim(),
                    GamePreferences.a_getTenGameInRow_claim(),
                    GamePreferences.a_getOkeyWin_claim(),
                    GamePreferences.a_getCountDownWin_claim(),
                    GamePreferences.a_getQuickWin_claim(),
                    GamePreferences.a_getOkeyTiles_claim(),
                    GamePreferences.a_getDoublePairs_claim(),
                    GamePreferences.a_getPlayMiniGames_claim(),
                    GamePreferences.a_getWatchVideo_claim(),
                    GamePreferences.a_getspinWheel_claim(),
                    GamePreferences.a_getInviteFriends_claim(),
                    GamePreferences.a_getRemoveAds_claim()
            };

        } else {
            txt_title = new String[]{getResources().getString(R.string.dq_txt_1),
                    getResources().getString(R.string.dq_txt_2),
                    getResources().getString(R.string.dq_txt_3),
                    getResources().getString(R.string.dq_txt_4),
                    getResources().getString(R.string.dq_txt_5),
                    getResources().getString(R.string.dq_txt_6),
                    getResources().getString(R.string.dq_txt_7),
                    getResources().getString(R.string.dq_txt_8)};

            values_coin = new long[]{1000, 1000, 1000, 1500, 500, 500, 500, 2500};
            values_diamand = new long[]{1, 1, 1, 2, 1, 1, 1, 1};
            // Quest percents use each target of 3 or 5, e.g. 3 of 5 wins gives 60. The eighth
            // entry is filled in after the loop below.
            values_rewardProgress = new float[]{(GamePreferences.q_getOkeyGameWin() * 100) / 5,
                    (GamePreferences.q_getCountDownGameWin() * 100) / 3,
                    (GamePreferences.q_getQuickGameWin() * 100) / 5,
                    (GamePreferences.q_getOkeyTiles() * 100) / 3,
                    (GamePreferences.q_getPlayminiGame() * 100) / 5,
                    (GamePreferences.q_getSpintheWheel() * 100) / 5,
                    (GamePreferences.q_getWatchvideo() * 100) / 5,
                    0};

            // Counts the first seven quests whose progress is exactly 100. The all-quests entry is
            // then qCnt out of 7, e.g. 3 done gives 42.86, and its claim opens only when all 7
            // count.
            int qCnt = 0;
            for (int i = 0; i < 7; i++) {
                if (values_rewardProgress[i] == 100f) {
                    qCnt += 1;
                }
            }
            values_rewardProgress[7] = (qCnt / 7F) * 100F;

            // Only in the "mr_league" league, with all quests done and the today-shown flag unset:
            // the flag is set first, so reopening the list does not repeat this. Then the league
            // entry at index 5 is advanced by one, and a toast naming it appears only if
            // UpdatePreference returns true.
            String ss = LeaguesPreference.getInstance().getCurrentLeagues();
            if (ss.equalsIgnoreCase("mr_league") && values_rewardProgress[7] >= 100f && !GamePreferences.q_getAllQuestToday_show()) {
                GamePreferences.q_setAllQuestToday_show(true);
                if (LeaguesData.getInstance().getLeaguesData().get(5).UpdatePreference(1L)) {
                    ArrayList<String> str = new ArrayList<>();
                    str.add("l-" + LeaguesData.getInstance().getLeaguesData().get(5).getTitle());
                    new MyToastMsg(this, null, str);
                }
            }
            txt_detail = new String[]{"(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.q_getOkeyGameWin() + of + " 5)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.q_getCountDownGameWin() + of + " 3)",
                    "(" + getResources().getString(R.string.ac_won) +" " + GamePreferences.q_getQuickGameWin() + of + " 5)",
                    "(" + getResources().getString(R.string.ac_won) + " " + GamePreferences.q_getOkeyTiles() + of + " 3)",
                    "(" + getResources().getString(R.string.ac_Played) + " " + GamePreferences.q_getPlayminiGame() + of + " 5)",
                    "(" + getResources().getString(R.string.ac_Completed) + " " + GamePreferences.q_getSpintheWheel() + of + " 5)",
                    "(" + getResources().getString(R.string.ac_Completed) + " " + GamePreferences.q_getWatchvideo() + of + " 5)",
                    "(" + getResources().getString(R.string.ac_Completed) + " " + qCnt + of + " 7)"};
            values_claimBtn = new boolean[]{
                    GamePreferences.q_getOkeyGameWin_claim(),
                    GamePreferences.q_getCountDownGameWin_claim(),
                    GamePreferences.q_getQuickGameWin_claim(),
                    GamePreferences.q_getOkeyTile_claim(),
                    GamePreferences.q_getPlayminiGame_claim(),
                    GamePreferences.q_getSpinWheel_claim(),
                    GamePreferences.q_getWatchVideo_claim(),
                    GamePreferences.q_getAllQuest_claim()
            };
        }

        // Button tags are the loop index i, not the child position in the list, so the ad row
        // added at i == 1 does not shift which entry a click claims.
        LinearLayout viewItem;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llScrollView);
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        for (int i = 0; i < txt_title.length; i++) {
            // The ad row is added before entry 1, so it appears between the first and second
            // entries.
            if (i == 1 && isShowNativeAd) {
                viewItem = (LinearLayout) mInflater.inflate(R.layout.item_achivements_ads, null, false);
                LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) (viewItem.findViewById(R.id.mainOuterFrame)).getLayoutParams();
                parms.height = getScreenHeight(60);
                // Rows keep a 659:60 width to height ratio, e.g. a height of 120 px gives a width
                // of 1318.
                parms.width = (parms.height * 659) / 60;
                parms.setMargins(getScreenHeight(3), getScreenHeight(3), getScreenHeight(3), getScreenHeight(9));

                viewItem.findViewById(R.id.frm_nativeAd).setVisibility(View.VISIBLE);
                viewItem.findViewById(R.id.ad_frame).setVisibility(View.GONE);

                final FrameLayout adContainer = viewItem.findViewById(R.id.frm_nativeAd);
                @SuppressLint("InflateParams")
                NativeAdView album_name_view = (NativeAdView) getLayoutInflater().inflate(R.layout.nativead_small_template_recycler, null);
                GameData.getInstance().mNativeAds.ShowNativeAd(new NativeCallBack() {
                    @Override
                    public void AdLoad(NativeAd nativeAd) {
                        // With an ad, the populated view replaces the container contents. With
                        // null, the view is still added but its main frame is hidden.
                        if (nativeAd != null) {
                            populateNativeAdView(nativeAd, album_name_view);
                            adContainer.removeAllViews();
                            adContainer.addView(album_name_view);
                        } else {
                            album_name_view.findViewById(R.id.frm_main).setVisibility(View.GONE);
                            adContainer.addView(album_name_view);
                        }
                    }
                });

                linearLayout.addView(viewItem);
            }

            // Each entry gets its own row, and the final locals below are captured per row by that
            // row's listeners.
            viewItem = (LinearLayout) mInflater.inflate(R.layout.item_achivements, null, false);

            final TextView btnClaim = viewItem.findViewById(R.id.btnClaim);
            final TextView textCompleted = viewItem.findViewById(R.id.textComplete);
            final LinearLayout linFor2x = viewItem.findViewById(R.id.lin_claim2x);
            final ProgressBar progressBar = viewItem.findViewById(R.id.progressBar);

            int screenHeight = getScreenHeight(60);
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) viewItem.findViewById(R.id.mainOuterFrame).getLayoutParams();
            parms.width = (screenHeight * 659) / 60;
            parms.height = screenHeight;
            parms.topMargin = (screenHeight * 10) / 60;

            int v_placeHolder = getScreenHeight(50);
            LinearLayout.LayoutParams parms_placeHolder = (LinearLayout.LayoutParams) viewItem.findViewById(R.id.ivCup).getLayoutParams();
            parms_placeHolder.width = (v_placeHolder * 62) / 50;
            parms_placeHolder.height = v_placeHolder;
            parms_placeHolder.leftMargin = (v_placeHolder * 10) / 50;

            TextView txtPosition = viewItem.findViewById(R.id.tvTitle);
            txtPosition.setTypeface(GamePreferences.bigboby);
            txtPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
            txtPosition.setText(txt_title[i].toUpperCase());

            TextView txtDescription = viewItem.findViewById(R.id.tvDescription);
            txtDescription.setTypeface(GamePreferences.bigboby);
            txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));
            txtDescription.setText(txt_detail[i]);

            int imgHeight = getScreenHeight(15);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            param.width = (imgHeight * 200) / 15;
            param.height = imgHeight;
            param.topMargin = (imgHeight * 5) / 15;

            // The bar takes an int, so the percent is truncated, e.g. 66.67 shows as 66.
            float value = values_rewardProgress[i];
            Log.d("Quest", "setItemLayout: " + value);
            progressBar.setProgress((int) value);

            //Coin Layout start

            int lnHeight = getScreenHeight(45);
            LinearLayout.LayoutParams param_container = (LinearLayout.LayoutParams) viewItem.findViewById(R.id.lin_Coin).getLayoutParams();
            param_container.width = (lnHeight * 51) / 45;
            param_container.height = lnHeight;
            param_container.rightMargin = (lnHeight * 5) / 45;

            int imgHeight_coin = getScreenHeight(15);
            LinearLayout.LayoutParams param_Icon = (LinearLayout.LayoutParams) viewItem.findViewById(R.id.iv_Coin).getLayoutParams();
            param_Icon.width = imgHeight_coin;
            param_Icon.height = imgHeight_coin;
            param_Icon.bottomMargin = (imgHeight_coin * 4) / 15;

            TextView txtCoin = viewItem.findViewById(R.id.tv_Coin);
            txtCoin.setTypeface(GamePreferences.bigboby);
            txtCoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
            txtCoin.setText(GameData.getCoinsFormat(false,values_coin[i]));

            //Coin Layout final

            //diamand Layout start

            int lnHeight_diam = getScreenHeight(45);
            LinearLayout.LayoutParams param_container_diam = (LinearLayout.LayoutParams) viewItem.findViewById(R.id.lin_diam).getLayoutParams();
            param_container_diam.width = (lnHeight_diam * 51) / 45;
            param_container_diam.height = lnHeight_diam;
            param_container_diam.rightMargin = (lnHeight_diam * 10) / 45;

            int imgHeight_diamand = getScreenHeight(15);
            LinearLayout.LayoutParams param_diam = (LinearLayout.LayoutParams) viewItem.findViewById(R.id.iv_diam).getLayoutParams();
            param_diam.width = (imgHeight_diamand * 18) / 15;
            param_diam.height = imgHeight_diamand;
            param_diam.bottomMargin = (imgHeight_diamand * 4) / 15;

            TextView txtDiamand = viewItem.findViewById(R.id.tv_diam);
            txtDiamand.setTypeface(GamePreferences.bigboby);
            txtDiamand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
            txtDiamand.setText(GameData.getCoinsFormat(false,values_diamand[i]));

            //diamand Layout final

            //Complete Text start ....

            int w_c = getScreenHeight(40);
            LinearLayout.LayoutParams param_complete = (LinearLayout.LayoutParams) viewItem.findViewById(R.id.textComplete).getLayoutParams();
            param_complete.height = w_c;
            param_complete.width = (w_c * 218) / 40;
            param_complete.rightMargin = (w_c * 10) / 40;

            textCompleted.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(22));
            textCompleted.setTypeface(GamePreferences.bigboby);

            //Complete Text final

            //Button to Claim start ....
            int y_c = getScreenHeight(40);
            LinearLayout.LayoutParams btnClaim_param = (LinearLayout.LayoutParams) btnClaim.getLayoutParams();
            btnClaim_param.height = y_c;
            btnClaim_param.width = (y_c * 104) / 40;
            btnClaim_param.rightMargin = (y_c * 10) / 40;

            // The 2x container is given the claim button's own params object, so both share size
            // and margins.
            linFor2x.setLayoutParams(btnClaim_param);
            linFor2x.setTag(i);

            //image to claim 2x start ....
            int video_Img_height = getScreenHeight(18);
            LinearLayout.LayoutParams img_video = (LinearLayout.LayoutParams) viewItem.findViewById(R.id.iv_watch).getLayoutParams();
            img_video.width = (video_Img_height * 25) / 18;
            img_video.height = video_Img_height;
            img_video.rightMargin = (video_Img_height * 3) / 18;
            img_video.bottomMargin = (video_Img_height * 2) / 18;

            TextView btnClaim2X = viewItem.findViewById(R.id.btnClaim2X);
            btnClaim2X.setTypeface(GamePreferences.bigboby);
            btnClaim2X.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));

            btnClaim.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
            btnClaim.setTypeface(GamePreferences.bigboby);
            btnClaim.setTag(i);

            // There are three states: already claimed shows Complete; progress of at least 100
            // while unclaimed shows both claim buttons; anything else shows Running with no
            // buttons.
            if (values_claimBtn[i]) {
                btnClaim.setVisibility(View.GONE);
                linFor2x.setVisibility(View.GONE);
                textCompleted.setVisibility(View.VISIBLE);
                textCompleted.setText(getResources().getString(R.string._TextComplete));
            } else {
                if (value >= 100) {
                    btnClaim.setEnabled(true);
                    linFor2x.setEnabled(true);

                    btnClaim.setText(getResources().getString(R.string.txt_Claim));
                    btnClaim2X.setText(getResources().getString(R.string.txt_Claim2x));

                    btnClaim.setBackgroundResource(R.drawable.btn_green);
                    linFor2x.setBackgroundResource(R.drawable.btn_blue);
                } else {
                    btnClaim.setVisibility(View.GONE);
                    linFor2x.setVisibility(View.GONE);
                    textCompleted.setVisibility(View.VISIBLE);
                    textCompleted.setText(getResources().getString(R.string._TextRunning));
                }
            }

            // Copied into final locals so the anonymous 2x listener can capture them.
            final long[] coinValues = values_coin;
            final long[] diamondValue = values_diamand;

            linFor2x.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Ignores taps within one second of the last accepted claim tap on any row.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    // Copies this row's index, rewards and views into the fields OnUpdate reads
                    // after the video. A later 2x tap on another row overwrites them.
                    ClickBtnIndex = (int) v.getTag();
                    CoinValue = coinValues[ClickBtnIndex];
                    DiamondValue = (int) diamondValue[ClickBtnIndex];

                    ClaimBtn = btnClaim;
                    Claim2XBtn = btnClaim2X;

                    AchievementClass.this.linFor2x = linFor2x;
                    AchievementClass.this.textCompleted = textCompleted;

                    LoadVideo();
                }
            });

            LinearLayout finalLinFor2x = linFor2x;
            TextView finalTextCompleted = textCompleted;
            // The plain claim path gets the same row views and reward arrays. The row index is
            // read from the button tag at click time.
            btnClaim.setOnClickListener(new ClaimClickListener(this, btnClaim, finalLinFor2x, finalTextCompleted, coinValues, diamondValue, isAchievements));
            linearLayout.addView(viewItem);
        }
    }

    /**
     * Sizes the small native template to the row's 659:60 shape and binds the headline, store,
     * icon, rating and call-to-action views. Optional assets the ad lacks are hidden. Finally it
     * registers the ad with the view and swaps the loading spinner for the ad frame.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        int h_ads = getScreenHeight(60);
        int w_ads = (h_ads * 659) / 60;
        adView.setLayoutParams(new ViewGroup.LayoutParams(w_ads, h_ads));

        h_ads = getScreenHeight(60);
        adView.findViewById(R.id.native_ad_view).getLayoutParams().height = h_ads;
        adView.findViewById(R.id.native_ad_view).getLayoutParams().width = (h_ads * 659) / 60;

        // Side margins and inner paddings are all derived from getScreenHeight, so the template
        // scales with the rows.
        ConstraintLayout.LayoutParams frameAd = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.ad_frame).getLayoutParams();
        frameAd.leftMargin = frameAd.rightMargin = getScreenHeight(10);

        int pad = getScreenHeight(3);

        ConstraintLayout.LayoutParams frame_icon = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.icon).getLayoutParams();
        frame_icon.setMargins(pad, pad, pad, pad);

        pad = getScreenHeight(3);

        ConstraintLayout.LayoutParams frame_content = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.content).getLayoutParams();
        frame_content.setMargins(pad, pad, pad, pad);

        TextView primary = adView.findViewById(R.id.primary);
        primary.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));

        ConstraintLayout.LayoutParams frame_rate = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.rating_bar).getLayoutParams();
        frame_rate.topMargin = getScreenHeight(1);

        int _s = getScreenHeight(20);
        ConstraintLayout.LayoutParams zz = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.ad_notification_view).getLayoutParams();
        zz.width = (_s * 28) / 20;
        zz.height = _s;

        ((TextView) adView.findViewById(R.id.ad_notification_view)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));

        ((TextView) adView.findViewById(R.id.secondary)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));

        ConstraintLayout.LayoutParams zz22 = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.secondary).getLayoutParams();
        zz22.leftMargin = getScreenHeight(12);

        TextView cta = adView.findViewById(R.id.cta);
        cta.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));

        ConstraintLayout.LayoutParams zz55 = (ConstraintLayout.LayoutParams) adView.findViewById(R.id.cta).getLayoutParams();
        zz55.rightMargin = getScreenHeight(15);
        zz55.topMargin = getScreenHeight(2);
        zz55.bottomMargin = getScreenHeight(5);
        zz55.leftMargin = getScreenHeight(10);

        // Set the ad asset views.
        adView.setIconView(adView.findViewById(R.id.icon));
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setStarRatingView(adView.findViewById(R.id.rating_bar));
        adView.setStoreView(adView.findViewById(R.id.secondary));
        adView.setCallToActionView(adView.findViewById(R.id.cta));

        // Headline and store text are set only when both the view and the asset exist; otherwise
        // the template text is left as it is.
        if (adView.getHeadlineView() != null && nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (adView.getStoreView() != null && nativeAd.getStore() != null) {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (adView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                adView.getIconView().setVisibility(View.VISIBLE);
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

            }
        }
        if (adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                adView.getStarRatingView().setVisibility(View.VISIBLE);
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());

            }
        }


        if (adView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
        // The spinner is hidden and the ad frame shown only after all assets are bound.
        adView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        adView.findViewById(R.id.ad_frame).setVisibility(View.VISIBLE);
    }

}
