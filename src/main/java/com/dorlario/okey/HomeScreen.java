/*
 * Home activity that builds the room grid and the coin stack once, sends every menu tap to one
 * onClick, and moves between three views: game types, the rooms of one type, and a room's boot
 * choice. The room button and onBackPressed each step one level back. Other screens talk to it in
 * two ways: by sending codes to the static DashHandler, which HandleDashMessage handles on the
 * main thread, or by setting static one-shot flags that onResume clears and acts on. Playing is
 * started with the choices left in StaticHelper, and coming back from it closes the rooms again.
 */
package com.dorlario.okey;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import Popups.Popup_DailyRewrad;
import Popups.Popup_FollowUs;
import Popups.Popup_FreeCoin;
import Popups.Popup_FreeDiamond;
import Popups.Popup_LanguageSelection;
import Popups.Popup_LeagueUP;
import Popups.Popup_OutOfCoins;
import Popups.Popup_Simple;
import Popups.Popup_Whatsappshare;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.Calendar;

import solvanix.AdCallbackListener;
import solvanix.Google_RewardVideo;
import solvanix.LeaderBoardLogin;
import solvanix.NativeAdAdMob;
import utility.GameData;
import utility.GameNotification;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

/**
 * Home screen that Splash opens: the player picks Okey, CountDown or Quick, then a room and a boot
 * value, and plays. Every other screen and popup of the game is opened from here, and the static
 * members below are how those screens report back.
 */
public class HomeScreen extends Activity implements View.OnClickListener {

    /**
     * DashHandler is created in onCreate and set to null in onDestroy, so anything sending to it
     * must check for null first.
     */
    public static Handler DashHandler;
    /**
     * These are one-shot flags set by other screens. onResume clears each one before acting on it,
     * so each fires once per setting.
     */
    public static boolean ShowPopUpLeave, ForceLeavePopup, ShowRewaredInterstitial, isDailyRewardAd;
    public static long CoinsWhenStarted;
    /**
     * Request code for the share intent; onActivityResult matches it to pay the invite reward.
     */
    public static final int SHARE_INTENT_WHATSAPP = 1010;
    /**
     * Targets of the daily quests and the achievements, the same numbers AchievementClass shows
     * ("won 2 of 5", "of 100", "of 3").
     */
    public static final int Q_ALLTYPES = 5;
    public static final int A_WINGAME = 100, A_OKEYTILE = 100, A_DOUBLEPAIRS = 100, A_IniviteFriends = 100,
            A_3GAMEROW = 3, A_5GAMEROW = 5, A_10GAMEROW = 10, A_WATCHVIDEO = 100, A_PLAYMINIGAMES = 100,
            A_REMOVEADS = 1, A_SPINWHEEL = 100;

    /**
     * Time of the last accepted tap, measured on the elapsed-realtime clock, used for the 500 ms
     * debounce in onClick.
     */
    long mLastClickTime = 0;
    /**
     * isOpenPlaying is set when a game is launched; it blocks taps until onResume clears it. When
     * isRoombtnClick is true, the room button steps back to the rooms instead of the menu.
     */
    boolean isOpenPlaying, isRoombtnClick;
    /**
     * ClickRoom and ClickRoomCopy stay null until a room is tapped, which is why ShowMenu checks
     * ClickRoom before using them.
     */
    View ClickViewCopy;
    FrameLayout ClickRoom;
    ImageView ClickRoomCopy;
    /**
     * Holds the 20 coin images that setRooms stacks in frm_coin.
     */
    ImageView[] CoinsArry;
    ArrayList<String> giftDataList = new ArrayList<>();
    private LeaderBoardLogin leaderBoardLogin;

    /**
     * Starting points of a CountDown game, one per room (row of the league's boot table); the
     * multiplayer lobby uses them too.
     */
    static final int[] RoomPoints = {5, 7, 9, 11, 13, 15, 17, 19};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_homescreen);
        // StaticHelper.activity is set again in onResume, because screens opened from here
        // overwrite it.
        StaticHelper.activity = this;
        // LeaguesData reads its task texts through this activity.
        StaticHelper.mHomeScreenActivity = this;
        // The handler runs on the main looper, so codes posted from other screens reach the views
        // on the UI thread.
        DashHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                HandleDashMessage(msg.what);
            }
        };
        // The loader is stored in GameData so popups such as Popup_Native_Simple share this one
        // instance.
        GameData.getInstance().mNativeAds = new NativeAdAdMob(this);
        new Google_RewardVideo(this).loadAd_RewardedInt(this);
        IronSource.init(this, getString(R.string.id_Ironsource_App_key));
        leaderBoardLogin = new LeaderBoardLogin(this);
        // Sign-in is attempted at start only when a network is available; the leaderboard button
        // can start it later.
        if (GamePreferences.isNetworkAvailable(this)) {
            leaderBoardLogin.startSignInIntent(true);
        }

        // The grid and coin stack must exist before ShowMenu hides them and before setStringData
        // sets the labels.
        setRooms();
        ShowMenu();
        setStringData();
        int[] ids = {R.id.iv_playnow, R.id.iv_countdown, R.id.iv_quickGame, R.id.iv_home_room, R.id.iv_multiPlayer,
                R.id.iv_miniGame, R.id.iv_luxuryShop, R.id.lin_usercoin, R.id.frm_diamonds, R.id.iv_specialoffer,
                R.id.iv_freecoin, R.id.tv_diamond, R.id.iv_spinner, R.id.iv_dailyquest, R.id.iv_achievement,
                R.id.iv_leagueIcon, R.id.frm_userprofile, R.id.iv_setting, R.id.iv_invite,
                R.id.iv_leaderboard, R.id.lin_removeAds};
        // Every id listed here goes to onClick, so a new button needs both its id here and a
        // branch there.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        // The first start asks for the language; later starts offer the daily reward once a day,
        // or else the follow-us links until the player ticks them off.
        if (GamePreferences.get_ftimeOPEN()) {
            GamePreferences.set_ftimeOPEN(false);
            new Popup_LanguageSelection(this);
        } else if (!CheckDailyReward() && !GamePreferences.getIsUserFollowUs()) {
            new Popup_FollowUs(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StaticHelper.activity = this;
        // Back from a game the rooms are closed again.
        if (isOpenPlaying) {
            isOpenPlaying = false;
            ShowMenu();
        }
        // Balances are refreshed on every return, since the screens opened from here can change
        // chips and diamonds.
        SetCoinsData();
        // Scheduling on every resume means a change to the notification setting takes effect as
        // soon as the player comes back.
        ScheduleNotification();
        // Shows itself only on the first start or when the league's tasks are all done.
        new Popup_LeagueUP(this);

        if (ShowPopUpLeave) {
            ShowPopUpLeave = false;
            GamePreferences.showInterstitial_ADMOB(this, false, true);
        }
        if (ForceLeavePopup) {
            ForceLeavePopup = false;
            new Popup_OutOfCoins(this, false, false);
        }
        if (ShowRewaredInterstitial) {
            ShowRewaredInterstitial = false;
            // When the ad closes, the coins reported by the callback are added and the counters
            // redrawn.
            Google_RewardVideo.getInstance().showAd_RewardedInt(this, new AdCallbackListener() {
                @Override
                public void onAdClose(long reward) {
                    GamePreferences.setChips(GamePreferences.getChips() + reward);
                    SetCoinsData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DashHandler = null;
        // The reference is cleared only while it still points here, so the screen that replaced it
        // keeps its reference.
        if (StaticHelper.activity == this) {
            StaticHelper.activity = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both login request codes go back to LeaderBoardLogin, which tells them apart by the
        // code.
        if (requestCode == LeaderBoardLogin.LOGIN_CODE || requestCode == LeaderBoardLogin.NEW_LOGIN_CODE) {
            leaderBoardLogin.onActivityResult(data, requestCode);
        } else if (requestCode == SHARE_INTENT_WHATSAPP) {
            // Each invite sent pays the league's invite coins and counts towards the invite
            // achievement and league tasks.
            GamePreferences.setChips(GamePreferences.getChips() + LeagueBenefits.getInstance().getInviteFriendCoin());
            // Toast lines start with "a-" for an achievement and "l-" for a league task;
            // MyToastMsg gets the list.
            ArrayList<String> list = new ArrayList<>();
            if (GamePreferences.a_setInviteFriends(GamePreferences.a_getInviteFriends() + 1)) {
                list.add("a-" + getString(R.string.ac_txt_14));
            }
            // Only two leagues have an invite task: "mr_league" uses task 11, "cs_league" uses
            // task 12, and any other league gives -1, which skips the update.
            int task = LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league") ? 11
                    : LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league") ? 12 : -1;
            // UpdatePreference(1) adds one invite to the task, and a line is added to the toast
            // when it returns true.
            if (task >= 0 && LeaguesData.getInstance().getLeaguesData().get(task).UpdatePreference(1)) {
                list.add("l-" + LeaguesData.getInstance().getLeaguesData().get(task).getTitle());
            }
            new MyToastMsg(this, null, list);
            SetCoinsData();
        }
    }

    @Override
    public void onBackPressed() {
        // While the rooms or the boot choice are showing, back acts like the room button and goes
        // up one level; otherwise the exit confirmation opens.
        if (findViewById(R.id.frm_boot).getVisibility() == View.VISIBLE || findViewById(R.id.gridview_rooms).getVisibility() == View.VISIBLE) {
            onClick(findViewById(R.id.iv_home_room));
            return;
        }
        new Popup_Simple(this, getString(R.string.txt_Exit), getString(R.string._TextConfimationToCloseHomescreen),
                getString(R.string.txt_Exit), getString(R.string._TextCANCEL), 4);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are reapplied whenever focus returns.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * What the other screens ask of the home screen through DashHandler.
     */
    void HandleDashMessage(int what) {
        // Every code, including one that is not listed, ends with SetCoinsData, so a sender can
        // force a balance refresh with any code.
        if (what == 2) {
            // Free coins asked for from the out-of-coins popup.
            new Popup_FreeCoin(this);
        } else if (what == 5) {
            // A new highest chip count goes to the leaderboard.
            leaderBoardLogin.submitScore();
        } else if (what == 22) {
            // The amount is read from the static field on Popup_DailyRewrad, which must be set
            // before code 22 is sent.
            GamePreferences.setChips(GamePreferences.getChips() + Popup_DailyRewrad.DailyRewardAmount);
            // A reward collected without the video is followed by an interstitial.
            if (isDailyRewardAd) {
                // The flag is cleared before the ad is shown, so a repeated 22 does not show a
                // second interstitial.
                isDailyRewardAd = false;
                GamePreferences.showInterstitial_ADMOB(this, false, true);
            }
        } else if (what == 33) {
            setStringData();
        } else if (what == 101 || what == 102 || what == 103) {
            // League tasks: play Okey, CountDown or Quick.
            ShowRooms(what - 101);
        } else if (what == 104) {
            OpenActivity(Minigames.class);
        } else if (what == 114) {
            new Popup_Whatsappshare(this);
        } else if (what == 115) {
            OpenActivity(Multiplayer.class);
        }
        // 28, 29, 30, 31 and 32 only change the balances shown.
        SetCoinsData();
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the last accepted one are ignored, as are all taps while a game is
        // opening; a tap at 1000 ms followed by one at 1300 ms keeps only the first.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500 || isOpenPlaying) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
        int id = v.getId();
        if (id == R.id.iv_playnow || id == R.id.iv_countdown || id == R.id.iv_quickGame) {
            // Okey is 0, CountDown is 1 and Quick is 2, the same numbers that ShowRooms and the
            // league codes 101 to 103 use.
            final int type = id == R.id.iv_playnow ? 0 : id == R.id.iv_countdown ? 1 : 2;
            if (!GamePreferences.getGameSaved()) {
                ShowRooms(type);
                return;
            }
            // A saved game is either resumed or dropped for a new one.
            new Popup_Simple(this, getString(R.string.txt_Resume), getString(R.string.hm_savedgame_conform1) + " " + getString(R.string.hm_savedgame_conform2))
                    .setBtnLeft(getString(R.string._TextNO), new Popup_Simple.OnClickListener() {
                        @Override
                        public void onClick(View yes, Dialog dialog) {
                            dialog.dismiss();
                            // Declining drops the saved game before the rooms open, so Playing
                            // starts a new game.
                            GamePreferences.setGameSaved(false);
                            ShowRooms(type);
                        }
                    })
                    .setBtnRight(getString(R.string.txt_Resume), new Popup_Simple.OnClickListener() {
                        @Override
                        public void onClick(View yes, Dialog dialog) {
                            dialog.dismiss();
                            // The saved type replaces the current one, and isOpenPlaying blocks
                            // further taps until the screen resumes.
                            StaticHelper.GameType = GamePreferences.getGameType();
                            isOpenPlaying = true;
                            OnHomeClick(null);
                        }
                    });
        } else if (id == R.id.iv_home_room) {
            if (isRoombtnClick) {
                // Back from the boot choice to the rooms.
                isRoombtnClick = false;
                ClickRoom.setVisibility(View.VISIBLE);
                ClickRoomCopy.setVisibility(View.GONE);
                // The boot choice fades out while the rooms and their title fade back in, and the
                // tapped room's frame returns in place of its copy.
                AlphaView(findViewById(R.id.frm_boot), 1, 0, 250);
                AlphaView(findViewById(R.id.gridview_rooms), 0, 1, 250);
                AlphaView(ClickViewCopy, 0, 1, 250);
            } else {
                // From the rooms, the button goes back to the game types.
                ShowMenu();
            }
        } else if (id == R.id.iv_multiPlayer) {
            OpenActivity(Multiplayer.class);
        } else if (id == R.id.iv_miniGame) {
            OpenActivity(Minigames.class);
        } else if (id == R.id.iv_luxuryShop) {
            OpenActivity(GiftStore.class);
        } else if (id == R.id.lin_usercoin || id == R.id.frm_diamonds) {
            // The coin counter opens the coin store and the diamond frame opens the diamond store;
            // both pass showads as false.
            OpenSuperMarket(SuperMarket.class, id == R.id.lin_usercoin, false);
        } else if (id == R.id.lin_removeAds) {
            // The remove-ads pack is sold in the coin store.
            OpenSuperMarket(SuperMarket.class, true, false);
        } else if (id == R.id.iv_specialoffer) {
            OpenActivity(SpecialOffer.class);
        } else if (id == R.id.iv_freecoin) {
            new Popup_FreeCoin(this);
        } else if (id == R.id.tv_diamond) {
            new Popup_FreeDiamond(this);
        } else if (id == R.id.iv_spinner) {
            OpenActivity(Spinner.class);
        } else if (id == R.id.iv_achievement || id == R.id.iv_dailyquest) {
            // The extra chooses between achievements (true) and daily quests (false) in the one
            // activity.
            startActivity(new Intent(this, AchievementClass.class).putExtra("isAchievements", id == R.id.iv_achievement));
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (id == R.id.iv_leagueIcon) {
            OpenActivity(Level_Leagues.class);
        } else if (id == R.id.frm_userprofile) {
            OpenActivity(UserProfile.class);
        } else if (id == R.id.iv_setting) {
            OpenActivity(HomeScreenSetting.class);
        } else if (id == R.id.iv_invite) {
            new Popup_Whatsappshare(this);
        } else if (id == R.id.iv_leaderboard) {
            // Signed-in players see the leaderboard, and everyone else is sent to sign in first.
            if (leaderBoardLogin.isSignedIn()) {
                leaderBoardLogin.showLeaderboard(leaderBoardLogin.getSignedInAccount());
            } else {
                leaderBoardLogin.startSignInIntent(false);
            }
        }
    }

    /**
     * Every screen opened from here slides in with the same enter animation and no exit animation.
     */
    void OpenActivity(Class<?> className) {
        startActivity(new Intent(this, className));
        overridePendingTransition(R.anim.outfromleft, 0);
    }

    void OpenSuperMarket(Class<?> className, boolean IsCoinsStore, boolean IsShowAds) {
        startActivity(new Intent(this, className).putExtra("IsCoinsStore", IsCoinsStore).putExtra("showads", IsShowAds));
        overridePendingTransition(R.anim.outfromleft, 0);
    }

    /**
     * Starts the single-player game with StaticHelper.GameType, bootValue and PointCountDown as
     * chosen here; a saved game is resumed by Playing itself.
     */
    public void OnHomeClick(View view) {
        // The view argument is not used, so the resume path calls this with null.
        startActivity(new Intent(this, Playing.class));
        overridePendingTransition(R.anim.outfromleft, 0);
    }

    /**
     * The daily reward is offered on the first start of each day; a missed day starts the row of
     * days again. Returns whether it was offered.
     */
    boolean CheckDailyReward() {
        // Nothing is offered if the stored day, month and year match today. Otherwise the streak
        // is kept only if the stored day is exactly yesterday: with today the 6th, a stored 5th
        // keeps the streak and a stored 4th resets it to 0.
        Calendar cal = Calendar.getInstance();
        if (GamePreferences.get_date() == cal.get(Calendar.DATE) && GamePreferences.get_month() == cal.get(Calendar.MONTH)
                && GamePreferences.get_year() == cal.get(Calendar.YEAR)) {
            return false;
        }
        // Calendar.add rolls across month and year ends, so on the 1st of a month, yesterday is
        // the last day of the month before.
        cal.add(Calendar.DATE, -1);
        if (GamePreferences.get_date() != cal.get(Calendar.DATE) || GamePreferences.get_month() != cal.get(Calendar.MONTH)
                || GamePreferences.get_year() != cal.get(Calendar.YEAR)) {
            GamePreferences.set_totaldays(0);
        }
        // The flag is set before the popup is built.
        GamePreferences.set_isDailyReward_Open(true);
        new Popup_DailyRewrad(this, GamePreferences.get_totaldays());
        return true;
    }

    /**
     * The reminder repeats once a day while notifications are on, and is cancelled when they are
     * off.
     */
    void ScheduleNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The same request code and intent give the same PendingIntent each time. That lets cancel
        // match the alarm set earlier, and FLAG_UPDATE_CURRENT reuses the existing one; newer
        // Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, GameNotification.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (GamePreferences.getNotification()) {
            // RTC does not wake the device, and inexact delivery lets the system shift the time.
            // Setting it again with the same PendingIntent replaces the previous alarm, so each
            // resume moves the first reminder a day ahead again.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    void SetCoinsData() {
        ((TextView) findViewById(R.id.tvUserCoin)).setText(GameData.getCoinsFormat(true, GamePreferences.getChips()));
        ((TextView) findViewById(R.id.tv_userDiam)).setText(GameData.getCoinsFormat(true, GamePreferences.getdimonds()));
        // The remove-ads button appears only when a network is available and nothing has been
        // bought.
        findViewById(R.id.lin_removeAds).setVisibility(!GamePreferences.isNetworkAvailable(this) || GamePreferences.getIsPurchase() ? View.GONE : View.VISIBLE);
    }

    /**
     * Called on create and after a language change.
     */
    void setStringData() {
        ((TextView) findViewById(R.id.tv_t_playnow)).setText(getString(R.string.hm_txt_PlayNow));
        ((TextView) findViewById(R.id.tv_t_countDown)).setText(getString(R.string.hm_txt_CountDown));
        ((TextView) findViewById(R.id.tv_t_quickGame)).setText(getString(R.string.hm_txt_QuickGame));
        ((TextView) findViewById(R.id.tv_t_multiPlayer)).setText(getString(R.string.hm_txt_MultiPlayer));
        ((TextView) findViewById(R.id.tv_t_miniGame)).setText(getString(R.string.hm_txt_MiniGames));
        ((TextView) findViewById(R.id.tv_t_luxuryShop)).setText(getString(R.string.hm_txt_LuxuryShop));
    }

    /**
     * Back to the game types; the rooms and the boot choice are hidden.
     */
    void ShowMenu() {
        // Resets the boot-choice state. INVISIBLE keeps the hidden views' layout space, so the
        // rooms and boot panel do not shift the screen when shown.
        isRoombtnClick = false;
        if (ClickRoom != null) {
            ClickRoom.setVisibility(View.VISIBLE);
            ClickRoomCopy.setVisibility(View.GONE);
        }
        findViewById(R.id.frm_boot).setVisibility(View.INVISIBLE);
        findViewById(R.id.gridview_rooms).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_txt_room).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_home_room).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_top_btns).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the rooms for a game type: 0 Okey, 1 CountDown, 2 Quick.
     */
    void ShowRooms(int gameType) {
        // This is the game type that Playing reads.
        StaticHelper.GameType = gameType;
        // ShowMenu runs first so any open boot choice is cleared before the top buttons are
        // hidden.
        ShowMenu();
        findViewById(R.id.lin_top_btns).setVisibility(View.INVISIBLE);
        // The rooms' title names the game type; RoomClickListener fades it out for the boot choice.
        ClickViewCopy = findViewById(R.id.tv_txt_room);
        ((TextView) ClickViewCopy).setText(getString(gameType == 0 ? R.string.hm_txt_PlayNow : gameType == 1 ? R.string.hm_txt_CountDown : R.string.hm_txt_QuickGame));
        AlphaView(ClickViewCopy, 0, 1, 250);
        AlphaView(findViewById(R.id.gridview_rooms), 0, 1, 250);
        ((ImageView) findViewById(R.id.iv_home_room)).setImageResource(R.drawable.click_hm_back);
        findViewById(R.id.iv_home_room).setVisibility(View.VISIBLE);
    }

    /**
     * Fades a view between two alphas; a view faded to 0 ends invisible, so it takes no taps.
     */
    void AlphaView(final View view, int from, final int to, int duration) {
        // A null view is skipped, since ClickViewCopy can be null before ShowRooms has run.
        if (view == null) {
            return;
        }
        // The view is made visible first so a fade-in can be seen; a fade to 1 stays visible
        // afterwards.
        view.setVisibility(View.VISIBLE);
        // from and to are ints, so only the whole alphas 0 and 1 can be asked for; duration is in
        // milliseconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (to == 0) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.start();
    }

    int getScreenHeight(int ewidth) {
        return Utility.getScreenHeight(ewidth);
    }

    /**
     * Fills giftDataList with the luxury items on sale (IsBuyItem) or owned.
     */
    void setCollectionDataOnList(boolean IsBuyItem) {
        giftDataList.clear();
        for (String item : StaticHelper.itemsGift) {
            if (IsBuyItem || GamePreferences.getGiftBuyCount(item) > 0) {
                giftDataList.add(item);
            }
        }
    }

    /**
     * Decodes a drawable scaled down to about the given size, to save memory on large images.
     */
    public static Bitmap BitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height into options, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = 1;
        // The sample size doubles while the halved image still meets both requested sizes. For
        // 800×600 with 200×150 requested, it goes 1, 2, 4 and stops, decoding at 200×150.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The rooms come from the current league's boot table; the coin stack of the boot choice
     * has one coin per step of the seek bar's scale.
     */
    void setRooms() {
        ArrayList<RoomItem> rooms = new ArrayList<>();
        // Each row of the league's boot table becomes one room.
        long[][] boots = LeagueBenefits.getInstance().getBootCoinValues();
        for (int i = 0; i < boots.length; i++) {
            // RoomPoints has eight entries, so the boot table can have at most eight rows.
            rooms.add(new RoomItem(boots[i], RoomPoints[i]));
        }
        RecyclerView recyclerView = findViewById(R.id.gridview_rooms);
        // The rooms are laid out in a vertical grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new RoomAdepter(this, rooms));

        FrameLayout frmCoins = findViewById(R.id.frm_coin);
        int coinHeight = getScreenHeight(20);
        CoinsArry = new ImageView[20];
        // Each coin sits a quarter coin height above the one below it. With a coin height of 40
        // px, the margins go 0, 10, … 190, and each coin is twice as wide as it is tall.
        for (int i = 0; i < CoinsArry.length; i++) {
            CoinsArry[i] = new ImageView(this);
            CoinsArry[i].setImageResource(R.drawable.coin);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(coinHeight * 2, coinHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = i * coinHeight / 4;
            frmCoins.addView(CoinsArry[i], params);
        }
    }

    /**
     * Holds one room: its ascending list of boot values and the CountDown points that come with
     * it.
     */
    static class RoomItem {
        private final long[] BootValues;
        private final int PointCountDown;

        RoomItem(long[] bootValues, int pointCountDown) {
            BootValues = bootValues;
            PointCountDown = pointCountDown;
        }

        long[] getBootValues() {
            return BootValues;
        }

        int getPointCountDown() {
            return PointCountDown;
        }
    }

    /**
     * One tile per room showing its boot range; a tap goes to the boot choice (RoomClickListener).
     */
    class RoomAdepter extends RecyclerView.Adapter<RoomAdepter.RoomViewHolder> {
        final HomeScreen homeScreen;
        final ArrayList<RoomItem> RoomData;

        RoomAdepter(HomeScreen homeScreen, ArrayList<RoomItem> roomData) {
            this.homeScreen = homeScreen;
            this.RoomData = roomData;
        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout frame = new FrameLayout(homeScreen);
            // Tiles are sized from the screen height; a height of 167 px gives a width of 150 px.
            int height = getScreenHeight(167);
            // Tiles keep the 150:167 shape of the copy that RoomClickListener flies.
            frame.setLayoutParams(new ViewGroup.LayoutParams(height * 150 / 167, height));
            frame.setBackgroundResource(R.drawable.item_bg_new);
            TextView tvBoot = new TextView(homeScreen);
            tvBoot.setGravity(Gravity.CENTER);
            tvBoot.setTypeface(GamePreferences.bigboby);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the label spans the tile's width and
            // is centred.
            frame.addView(tvBoot, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
            return new RoomViewHolder(frame);
        }

        @Override
        public void onBindViewHolder(RoomViewHolder holder, int position) {
            RoomItem room = RoomData.get(position);
            ((TextView) holder.mainFrame.getChildAt(0)).setText(GameData.getCoinsFormatForBoot(room.getBootValues()[0]) + " - "
                    + GameData.getCoinsFormatForBoot(room.getBootValues()[room.getBootValues().length - 1]));
            // A new listener is attached on every bind and carries the current position, so a
            // recycled tile opens the room it now shows.
            holder.mainFrame.setOnClickListener(new RoomClickListener(this, holder, position));
        }

        @Override
        public int getItemCount() {
            // There is one tile per room built in setRooms.
            return RoomData.size();
        }

        class RoomViewHolder extends RecyclerView.ViewHolder {
            final FrameLayout mainFrame;

            RoomViewHolder(FrameLayout itemView) {
                super(itemView);
                mainFrame = itemView;
            }
        }
    }
}
