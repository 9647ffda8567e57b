/*
 * Shows the daily bonus popup. The constructor records today's date in preferences and increments
 * the stored day counter. It then builds and shows a non-cancelable dialog for the reward at day
 * index total, clamped to the last entry, lets the current league react to the new count, fills
 * the row of day tiles and keeps the window immersive. Every size comes from getScreenHeight or
 * getScreenWidth, which scale design pixels to the game dimensions. Neither button adds coins
 * here: each stores the amount in the static DailyRewardAmount and either messages the home screen
 * handler or first goes through a rewarded-video flow.
 */
package Popups;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.R;
import com.ironsource.mediationsdk.IronSource;

import solvanix.ActionListener;
import solvanix.Google_RewardVideo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import pojo.MyIronSonic;

import utility.AdsPlacement;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.TextViewOutline;
import utility.Utility;

/**
 * Does all of its work in the constructor; the caller only gets the built dialog back through
 * getDialog.
 */
public class Popup_DailyRewrad {

    /**
     * Created in setLayout, so SetData, screen and UpdateLeaguePreference must run after it or
     * they would see null.
     */
    private Dialog dialog;
    private Activity activity;
    /**
     * Zero-based index of today's tile. Tiles before it are checked, and once it reaches the
     * reward count the last tile stays marked as today.
     */
    private int TotalDays;
    private int[] RewardValues_array;
    /**
     * One coin-stack image per day position, read with the same index as the reward values in
     * SetData, so the two arrays are walked in parallel.
     */
    private Integer[] RewardCoinsimages_array = {R.drawable.db_coin1, R.drawable.db_coin2,
            R.drawable.db_coin3, R.drawable.db_coin4, R.drawable.db_coin5, R.drawable.db_coin6,
            R.drawable.db_coin7};

    /**
     * Static hand-off of the amount chosen by a button. It is set before the home screen is
     * messaged or an ad is shown, so whatever reads it later sees either the single or the doubled
     * value.
     */
    public static long DailyRewardAmount;
    boolean isNotch;

    public Popup_DailyRewrad(Activity _activity, int total) {
        this.activity = _activity;
        TotalDays = total;
        // Treats wide screens as notched, with tighter spacing. For example, 1080 by 2340 gives
        // about 0.46 and counts as notched, while 1080 by 1920 gives 0.5625 and does not.
        isNotch = ((float) StaticHelper.gameHeight / (float) StaticHelper.gameWidth) < 0.535;
        RewardValues_array = LeagueBenefits.getInstance().getDailyBonus_CoinsArray();

        Calendar cal = Calendar.getInstance();
        int dates = cal.get(Calendar.DATE);
        int Month = cal.get(Calendar.MONTH);

        // Stores today's date so a later launch can tell whether the bonus was already shown
        // today.
        GamePreferences.set_date(dates);
        GamePreferences.set_month(Month);
        GamePreferences.set_year(cal.get(Calendar.YEAR));
        // The stored counter is increased before the league update, so UpdateLeaguePreference
        // receives the count including today.
        GamePreferences.set_totaldays(GamePreferences.get_totaldays() + 1);

        // Clamps the index so streaks past the table keep paying the last value. With seven
        // rewards and TotalDays of 9, index 6 is used.
        setLayout(TotalDays >= RewardValues_array.length ? RewardValues_array[RewardValues_array.length - 1] : RewardValues_array[TotalDays]);
        // Runs after setLayout, so the dialog already exists and the league toast has a window to
        // attach to.
        UpdateLeaguePreference(GamePreferences.get_totaldays());
        SetData();
        screen();
    }

    private void SetData() {
        // Cleared first so the tiles are never duplicated if this is run again on the same dialog.
        LinearLayout linItems = dialog.findViewById(R.id.lin_items);
        linItems.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        for (int i = 0; i < RewardValues_array.length; i++) {
            LinearLayout linRow = (LinearLayout) layoutInflater.inflate(R.layout.item_dailybonus, null, false);

            int h;
            //DayBgMain
            if (isNotch) {
                // Tile height in scaled pixels; width and gap are derived from it so the tile
                // keeps its proportions on any screen.
                h = getScreenHeight(115);
                LinearLayout.LayoutParams p_DayBgL = (LinearLayout.LayoutParams) linRow.findViewById(R.id.frm_day).getLayoutParams();
                p_DayBgL.width = h * 95 / 115;
                p_DayBgL.height = h;
                // Only tiles after the first get a left gap, so the row starts flush with its
                // container.
                if (i != 0) {
                    p_DayBgL.leftMargin = h * 12 / 115;
                }
            } else {
                h = getScreenHeight(109);
                LinearLayout.LayoutParams p_DayBgL = (LinearLayout.LayoutParams) linRow.findViewById(R.id.frm_day).getLayoutParams();
                p_DayBgL.width = h * 90 / 109;
                p_DayBgL.height = h;
                if (i != 0) {
                    p_DayBgL.leftMargin = h * 8 / 115;
                }
            }

            //linCoin
            FrameLayout.LayoutParams p_linCoinL = (FrameLayout.LayoutParams) linRow.findViewById(R.id.lin_coin).getLayoutParams();
            p_linCoinL.topMargin = getScreenHeight(isNotch ? 8 : 5);

            //Coin
            h = getScreenHeight(13);
            // The same 13-unit height gives a square coin icon plus a proportional gap to its
            // text.
            LinearLayout.LayoutParams p_IvCoinL = (LinearLayout.LayoutParams) linRow.findViewById(R.id.iv_coin).getLayoutParams();
            p_IvCoinL.width = h;
            p_IvCoinL.height = h;
            p_IvCoinL.rightMargin = h * 3 / 13;

            //TVCoin
            TextView tv_Coin = linRow.findViewById(R.id.tv_coin);
            tv_Coin.setTypeface(GamePreferences.bigboby);
            tv_Coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenWidth(14));
            tv_Coin.setText(String.valueOf(RewardValues_array[i]));

            h = getScreenHeight(45);
            FrameLayout.LayoutParams p_IvCoinStackL = (FrameLayout.LayoutParams) linRow.findViewById(R.id.iv_coin_stack).getLayoutParams();
            // Keeps the coin stack at a 65 to 45 aspect ratio. If h is 45 px, the width is 65 px
            // and the bottom margin is 5 px.
            p_IvCoinStackL.width = h * 65 / 45;
            p_IvCoinStackL.height = h;
            p_IvCoinStackL.bottomMargin = h * 5 / 45;
            ((ImageView) linRow.findViewById(R.id.iv_coin_stack)).setImageResource(RewardCoinsimages_array[i]);

            h = getScreenHeight(22);
            TextViewOutline tvColorRibbon = linRow.findViewById(R.id.tv_color_ribbon);
            FrameLayout.LayoutParams p_TVColorRibbonL = (FrameLayout.LayoutParams) tvColorRibbon.getLayoutParams();
            p_TVColorRibbonL.height = h;
            p_TVColorRibbonL.bottomMargin = h * 10 / 22;
            tvColorRibbon.setTypeface(GamePreferences.bebas);
            tvColorRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenWidth(12));

            // Today's tile gets the orange ribbon and its filter overlay hidden; every other tile
            // is labelled with its one-based day number, such as Day 3 for index 2.
            if (TotalDays == i) {
                tvColorRibbon.setBackgroundResource(R.drawable.db_orange_ribbon);
                tvColorRibbon.setOutlineColor(activity.getResources().getColor(R.color.text_strok_orange));
                tvColorRibbon.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
                linRow.findViewById(R.id.iv_filter).setVisibility(View.GONE);
                tvColorRibbon.setText(activity.getResources().getString(R.string.db_Today));
            } else
                tvColorRibbon.setText(activity.getResources().getString(R.string.db_day) + " " + (i + 1));

            // Already-claimed days show a check mark on their filter overlay.
            if (i < TotalDays) {
                ((ImageView) linRow.findViewById(R.id.iv_filter)).setImageResource(R.drawable.db_checkd);
            }

            // After the last day, no index equals TotalDays, so the final tile is forced to look
            // like today. Its check mark from the step above is hidden along with the filter.
            if (TotalDays >= RewardValues_array.length) {
                if (i == RewardValues_array.length - 1) {
                    tvColorRibbon.setBackgroundResource(R.drawable.db_orange_ribbon);
                    tvColorRibbon.setOutlineColor(activity.getResources().getColor(R.color.text_strok_orange));
                    tvColorRibbon.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
                    linRow.findViewById(R.id.iv_filter).setVisibility(View.GONE);
                    tvColorRibbon.setText(activity.getResources().getString(R.string.db_Today));
                }
            }

            linItems.addView(linRow);
        }
    }

    /**
     * Puts the dialog window into immersive mode and re-applies the same flag value whenever the
     * system clears the fullscreen flag, for example after the user swipes the bars in.
     */
    private void screen() {
        final int sdk_version = Build.VERSION.SDK_INT;
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(5894);
        final View decorView = dialog.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Only reacts when fullscreen was dropped, so setting the flags again does not
                // keep re-triggering the listener.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // On API 28 and later, the window never extends into the display
                        // cutout.
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });

        // The cutout mode is only written on API 28 and later, where that attribute exists, and is
        // applied through setAttributes.
        if (sdk_version >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Lets the league that is currently active update its stored progress with the new day count.
     * Only the sr_league and cl_league entries, at list positions 5 and 11, are consulted; other
     * leagues leave the list empty.
     */
    void UpdateLeaguePreference(int days) {
        ArrayList<String> list = new ArrayList<>();
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {
            // A true result means the league reported a change, and its title is queued with an l-
            // prefix for the toast.
            if (LeaguesData.getInstance().getLeaguesData().get(5).UpdateSetPreference(days)) {
                list.add("l-" + LeaguesData.getInstance().getLeaguesData().get(5).getTitle());
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(11).UpdateSetPreference(days)) {
                list.add("l-" + LeaguesData.getInstance().getLeaguesData().get(11).getTitle());
            }
        }

        // The toast is built even when the list is empty; the null check only guards against being
        // called before setLayout has made the dialog.
        if (dialog != null) {
            new MyToastMsg(activity, dialog.getWindow(), list);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Scales a design height to pixels. The multiplication happens first so integer division
     * truncates only once.
     */
    int getScreenHeight(int size) {
        return ((StaticHelper.gameHeight * size) / Utility.getScreenSize());
    }

    /**
     * Scales a design width against a 640-unit base. A game width of 1280 and size 14 give 28 px.
     */
    int getScreenWidth(int size) {
        size = StaticHelper.gameWidth * size;
        size = size / 640;
        return size;
    }

    /**
     * Inflates the dialog, sizes every header, summary and button view, wires both buttons and
     * shows the dialog. CoinValue is the single-day reward that the buttons pass on.
     */
    void setLayout(long CoinValue) {

        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dailybonus);
        // Not cancelable, so the dialog can only be closed through the two buttons.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        int h;

        //FrmTop
        LinearLayout.LayoutParams p_FrmTopL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_top).getLayoutParams();
        p_FrmTopL.height = getScreenHeight(55);

        //TVDailyReward
        TextView tv_DailyReward = dialog.findViewById(R.id.tv_daily_reward);
        tv_DailyReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(35));
        tv_DailyReward.setTypeface(GamePreferences.bigboby);

        //TVTxt
        TextView tv_txt = dialog.findViewById(R.id.tv_txt);
        LinearLayout.LayoutParams p_TVTxtL = (LinearLayout.LayoutParams) tv_txt.getLayoutParams();
        p_TVTxtL.topMargin = getScreenHeight(isNotch ? 5 : 12);
        tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_txt.setTypeface(GamePreferences.bigboby);

        //LinItem
        LinearLayout.LayoutParams p_LinItemsL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_items).getLayoutParams();
        p_LinItemsL.topMargin = getScreenHeight(isNotch ? 10 : 15);

        //Contains
        h = getScreenHeight(84);
        LinearLayout.LayoutParams p_ContainsL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_contains).getLayoutParams();
        // The summary strip keeps a 630 to 84 ratio to its height, matching its design size.
        p_ContainsL.width = h * 630 / 84;
        p_ContainsL.height = h;
        p_ContainsL.topMargin = h * (isNotch ? 10 : 15) / 84;

        //youHad
        h = getScreenHeight(46);
        LinearLayout.LayoutParams p_youHadL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_youHad).getLayoutParams();
        p_youHadL.width = h * 120 / 46;
        p_youHadL.height = h;
        p_youHadL.rightMargin = h * 10 / 46;

        //youGot
        h = getScreenHeight(46);
        LinearLayout.LayoutParams p_youGotL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_youGot).getLayoutParams();
        p_youGotL.width = h * 120 / 46;
        p_youGotL.height = h;
        p_youGotL.leftMargin = p_youGotL.rightMargin = h * 10 / 46;

        //Total
        h = getScreenHeight(46);
        LinearLayout.LayoutParams p_TotalL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_Total).getLayoutParams();
        p_TotalL.width = h * 120 / 46;
        p_TotalL.height = h;
        p_TotalL.leftMargin = h * 10 / 46;

        //Plus and equal signs
        TextView[] tv_others_array = {(TextView) dialog.findViewById(R.id.tv_plus1), (TextView) dialog.findViewById(R.id.tv_equal)};
        for (TextView tv_others : tv_others_array) {
            tv_others.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(35));
            tv_others.setTypeface(GamePreferences.bigboby);
        }

        //YouHadYouGotTotal
        TextView[] tv_array = {(TextView) dialog.findViewById(R.id.tv_txt_youhad), (TextView) dialog.findViewById(R.id.tv_txt_youGot), (TextView) dialog.findViewById(R.id.tv_txt_total)};
        for (TextView tv : tv_array) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
            tv.setTypeface(GamePreferences.bigboby);
        }

        //Icons
        h = getScreenHeight(13);
        LinearLayout.LayoutParams p_iv_coin_youhadL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin_youhad).getLayoutParams();
        p_iv_coin_youhadL.width = h;
        p_iv_coin_youhadL.height = h;
        p_iv_coin_youhadL.rightMargin = h * 3 / 13;
        // The youhad icon's LayoutParams object itself is given to the other two icons, so all
        // three share one size, and changing one changes all of them.
        dialog.findViewById(R.id.iv_coin_youGot).setLayoutParams(p_iv_coin_youhadL);
        dialog.findViewById(R.id.iv_total_coin).setLayoutParams(p_iv_coin_youhadL);

        //CoinValues
        TextView[] tv_msg_coin_array = {(TextView) dialog.findViewById(R.id.tv_youhad), (TextView) dialog.findViewById(R.id.tv_youGot), (TextView) dialog.findViewById(R.id.tv_total)};
        // Shows the current chips, the reward and their sum. With 1000 chips and a reward of 500,
        // it reads 1000, 500 and 1500 before formatting.
        long[] tv_msg_coin_long = {GamePreferences.getChips(), CoinValue, GamePreferences.getChips() + CoinValue};
        for (int i = 0; i < tv_msg_coin_array.length; i++) {

            tv_msg_coin_array[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
            tv_msg_coin_array[i].setTypeface(GamePreferences.bigboby);
            tv_msg_coin_array[i].setText(GameData.getCoinsFormat(false, tv_msg_coin_long[i]));
        }

        //LinBtn
        LinearLayout.LayoutParams p_LinBtnsL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        p_LinBtnsL.topMargin = getScreenHeight(isNotch ? 10 : 20);

        TextView tv_collect = dialog.findViewById(R.id.tv_collect);
        h = getScreenHeight(40);
        LinearLayout.LayoutParams p_CollectL = (LinearLayout.LayoutParams) tv_collect.getLayoutParams();
        p_CollectL.width = h * 104 / 40;
        p_CollectL.height = h;
        tv_collect.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv_collect.setTypeface(GamePreferences.bigboby);

        h = getScreenHeight(40);
        LinearLayout.LayoutParams p_Collect2xL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_collect2x).getLayoutParams();
        p_Collect2xL.width = h * 104 / 40;
        p_Collect2xL.height = h;
        p_Collect2xL.leftMargin = h * 25 / 40;

        h = getScreenHeight(18);
        LinearLayout.LayoutParams p_IvWatchL = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_watch).getLayoutParams();
        p_IvWatchL.width = h * 25 / 18;
        p_IvWatchL.height = h;
        p_IvWatchL.rightMargin = h * 3 / 18;
        p_IvWatchL.bottomMargin = h * 2 / 18;

        TextView tv_collect2x = dialog.findViewById(R.id.tv_collcet2x);
        tv_collect2x.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv_collect2x.setTypeface(GamePreferences.bigboby);

        // Plain collect stores the single reward, clears the open flag, tells the home screen to
        // run its daily-reward path through message 22, and closes the dialog.
        dialog.findViewById(R.id.tv_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(dialog.getContext()).sound(GameSound.buttonClick);
                DailyRewardAmount = CoinValue;
                GamePreferences.set_isDailyReward_Open(false);
                HomeScreen.isDailyRewardAd = true;
                // Sending is wrapped so that a failure to reach the handler still lets the dialog
                // close below.
                try {
                    Message handlerMessage = new Message();
                    handlerMessage.what = 22;
                    HomeScreen.DashHandler.sendMessage(handlerMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.lin_collect2x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(dialog.getContext()).sound(GameSound.buttonClick);
                // The doubled amount is stored before any ad is tried. If no video plays, it stays
                // set until the plain collect button overwrites it.
                DailyRewardAmount = 2 * CoinValue;

                // Registers the shared IronSource listener first, so a video shown below reports
                // to it.
                IronSource.setLevelPlayRewardedVideoListener(MyIronSonic.mRewardedVideoListener);
                if (GamePreferences.isNetworkAvailable(activity)) {
                    GameData.getInstance().WatchAdDialog(activity, activity.getResources().getString(R.string.hsWatchAdDoubleReward), activity.getResources().getString(R.string.hsTitleDailyReward), new ActionListener() {
                        @Override
                        public void onEnd() {
                            // IronSource is preferred. On that path the dialog is not closed here,
                            // and isAdRunning marks that a video is on screen.
                            if (IronSource.isRewardedVideoAvailable()) {
                                StaticHelper.isAdRunning = true;
                                IronSource.showRewardedVideo(AdsPlacement.DAILYBONUS_VIDEO);
                            } else if (Google_RewardVideo.getInstance().getRewardVideo() != null) {
                                // The Google fallback closes the dialog itself once the video
                                // ends, after sending the same message 22 as plain collect.
                                Google_RewardVideo.getInstance().ShowVideo(activity, null, new ActionListener() {
                                    @Override
                                    public void onEnd() {
                                        try {
                                            Message handlerMessage = new Message();
                                            handlerMessage.what = 22;
                                            HomeScreen.DashHandler.sendMessage(handlerMessage);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.cancel();
                                    }
                                });
                            } else
                                Toast.makeText(activity, activity.getResources().getString(R.string._TextVideonotavsavailable), Toast.LENGTH_LONG).show();
                        }
                    });
                } else
                    Toast.makeText(activity, activity.getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
            }
        });

        // Skipped if the activity is finishing, to avoid showing a window on a dying activity, or
        // if the dialog is already up.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // Showing while not focusable, copying the activity's system UI flags, and only then
            // clearing the flag keeps the dialog from bringing the system bars back when it
            // appears.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }
}
