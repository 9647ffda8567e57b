/*
 * Runs the table screen of a four-seat tile game: it sizes and wires the in-game menu, shows short
 * notification banners, and chains the end-of-round dialogs. SetClickEvent builds the tile lists,
 * the turn animations and the handler, picks the dealer and starts the magic chest timer for a new
 * game, then loads user data and, in game type 1, the per-seat point labels. At game end ScoreCard
 * shows the first dialog. In game type 1 its continue button opens ScoreCardPoint, which either
 * hands the turn to gamedealer for another round or, when the game is over, may open
 * ScoreCardBoard before the interstitial call. Every dialog's exit button marks the game as not
 * saved and finishes the activity.
 */
package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import Popups.Popup_moved_tiles;
import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.jinatonic.confetti.ConfettiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import utility.GamePreferences;
import utility.GameSound;
import utility.NewUserTurnAnim;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

import quareRo.MultiPlayerData.ChatSetting.AutoBotChat;

/**
 * The activity is the click listener for the table buttons wired in SetClickEvent. Menu buttons go
 * to the separate MenuClick listener instead.
 */
public class Playing extends Activity implements View.OnClickListener {

    /*------------Layout ---------------*/
    Animation in_right_left, out_left_right, intoright, outfromleft;
    /**
     * One animation is shared by every notification. SetNotification restarts it and replaces its
     * listener each time a message is shown.
     */
    Animation NotificatoinAnim;
    /*------------Layout end---------------*/

    /*-----------Data Set----------------*/
    /*-->UserData*/
    private SparseArray<UserData> mUsers;

    /**
     * Index into magicChestTime that picks the chest delay. It is read only when a new game
     * starts.
     */
    int magicChestDataIndex = 0;
    TextView tvMagicChest;

    /*-----------Data end----------------*/
    /*----------Other----------------*/
    GameHandlerClass gameHandler;
    /**
     * Read by the continue button of the points dialog and by the delayed start task, so it has to
     * exist before either of them runs.
     */
    AutoBotChat mAutoBotChat;
    /**
     * Face string given to every tile by SetListToPostion, so tiles stacked on the deck point all
     * show the same image.
     */
    String BlindTileStr;
    /*----------Other end-------------*/

    /* Magic chest */
    Integer[] magicChestTime = {120, 240, 480, 900};// seconds: 2, 4, 8 and 15 minutes
    /* Magic chest end */

    private boolean IsTutorial;
    /**
     * Receives every menu click wired at the end of SetMenuLayout, including the backdrop lin_menu
     * and the close button.
     */
    final View.OnClickListener MenuClick;
    /*Game Utility*/
    private TileHelper tileHelper;
    private Popup_moved_tiles popup_moved_tiles;
    /**
     * Slot frames for the rack. They are created empty in SetClickEvent, so anything that reads
     * them must run after it.
     */
    ArrayList<RectFrame> ArrangeTiles, UpperTiles, LowerTiles;
    ArrayList<Tile> DeckTiles;
    /**
     * Countdown points, one entry per seat. A new game of type 1 fills all four entries with
     * StaticHelper.PointCountDown.
     */
    Integer[] CountDownPoint;
    /*Deck*/
    private ArrayList<Tile> UpperLeft, UpperRight, LowerRight;
    /**
     * One of the four deck piles. It is created empty together with the other three in
     * SetClickEvent.
     */
    ArrayList<Tile> LowerLeft;
    /*User Animation*/
    private NewUserTurnAnim NewUserTurnBottom, NewUserTurnLeft, NewUserTurnTop, NewUserTurnRight;
    /*----------Game Utility end-------------*/
    public int TileWidth, TileHeight;
    /**
     * Text of the last notification shown. SetNotification compares against it so the same message
     * is not replayed while it is visible. It starts as null, so the first message is always
     * shown.
     */
    public String StrComapre = null;

    /**
     * Stores the speed and swaps the speed icon for one of three presets, matched by exact float
     * equality: 1.0f gives the first icon, 0.65f the second and 0.45f the third. Any other value
     * leaves both the preference and the icon unchanged.
     */
    void SetGameSpeed(float gamespeed) {
        if (gamespeed == 1.0f) {
            GamePreferences.set_GameSpeed(1.0f);
            ((View) findViewById(R.id.iv_speed)).setBackgroundResource(R.drawable.pl_menu_speed1);
        } else if (gamespeed == 0.65f) {
            GamePreferences.set_GameSpeed(0.65f);
            ((View) findViewById(R.id.iv_speed)).setBackgroundResource(R.drawable.pl_menu_speed2);
        } else if (gamespeed == 0.45f) {
            GamePreferences.set_GameSpeed(0.45f);
            ((View) findViewById(R.id.iv_speed)).setBackgroundResource(R.drawable.pl_menu_speed3);
        }
    }

    /*Animation Simple Functions*/
    void SetListToPostion(ArrayList<Tile> mArye, int X, int Y) {
        // Stacks every tile of the list on one point (the base offset plus X and Y) and turns it
        // face down with BlindTileStr. An empty list does nothing.
        for (int i = 0; i < mArye.size(); i++) {
            mArye.get(i).setX(getScreenWidth(7) + X);
            mArye.get(i).setY(getScreenHeight(8) + Y);
            mArye.get(i).setAllImage(BlindTileStr);
        }
    }
    /*Animation Simple Functions End*/

    void SetMenuLayout() {
        // Every menu size comes from a getScreenHeight or getScreenWidth value scaled by a fixed
        // ratio. For example, if getScreenHeight(260) gives 520, the top panel becomes 520 * 397 /
        // 260 = 794 wide and 520 high.
        int H = getScreenHeight(260);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.lin_top).getLayoutParams();
        params.width = H * 397 / 260;
        params.height = H;
        int TxtH = getScreenHeight(40);
        params = (FrameLayout.LayoutParams) findViewById(R.id.iv_close_menu).getLayoutParams();
        params.height = TxtH;
        params.width = TxtH;
        // Margins are multiples of the button size. With a 40 px button, the close icon sits 120
        // px from the bottom and 190 px from the left.
        params.bottomMargin = params.width * 120 / 40;
        params.leftMargin = params.width * 190 / 40;
        TextView tv_tites = (TextView) findViewById(R.id.tvTitle);
        LinearLayout.LayoutParams params_1 = (LinearLayout.LayoutParams) tv_tites.getLayoutParams();
        params_1.topMargin = getScreenHeight(8);
        tv_tites.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_tites.setTypeface(GamePreferences.bigboby);
        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_1).getLayoutParams();
        params_1.topMargin = getScreenHeight(16);

        int padding = getScreenWidth(30);
        (findViewById(R.id.lin_1)).setPadding(padding, 0, padding, 0);

        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_2).getLayoutParams();
        params_1.topMargin = getScreenHeight(10);
        padding = getScreenWidth(30);
        (findViewById(R.id.lin_2)).setPadding(padding, 0, padding, 0);
        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_3).getLayoutParams();
        params_1.topMargin = getScreenHeight(10);

        int W = getScreenHeight(45);
        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.iv_leave).getLayoutParams();
        params_1.width = W * 43 / 45;
        params_1.height = W;
        // The same params object is then set on six more views, so all seven buttons share one
        // size and one bottom margin.
        params_1.bottomMargin = W * 3 / 45;
        (findViewById(R.id.iv_help)).setLayoutParams(params_1);
        (findViewById(R.id.iv_sound)).setLayoutParams(params_1);
        (findViewById(R.id.iv_store)).setLayoutParams(params_1);
        (findViewById(R.id.iv_vibration)).setLayoutParams(params_1);
        (findViewById(R.id.iv_speed)).setLayoutParams(params_1);
        (findViewById(R.id.cb_redistribute)).setLayoutParams(params_1);
        TextView[] tv_txt = {(TextView) findViewById(R.id.tv_txt_leave) , (TextView) findViewById(R.id.tv_txt_help) ,
                (TextView) findViewById(R.id.tv_txt_sound) , (TextView) findViewById(R.id.tv_txt_vibaration) ,
                (TextView) findViewById(R.id.tv_txt_speed) , (TextView) findViewById(R.id.tv_txt_store)};
        // The bound of 6 matches the six entries of tv_txt, so adding a label means changing both.
        for (int i = 0; i < 6; i++) {
            tv_txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
            tv_txt[i].setTypeface(GamePreferences.bigboby);
        }
        TextView tv_txt_redistribute = ((TextView) findViewById(R.id.tv_txt_redistribute));
        tv_txt_redistribute.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv_txt_redistribute.setTypeface(GamePreferences.bigboby);
        tv_txt_redistribute.setSelected(true);

        tv_txt_redistribute.setText(getResources().getString(R.string.hs_redistribute));

        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_3).getLayoutParams();
        params_1.topMargin = getScreenHeight(8);
        final ImageView[] iv_table = {(ImageView) findViewById(R.id.iv_green_table) , (ImageView) findViewById(R.id.iv_purple_table) ,
                (ImageView) findViewById(R.id.iv_blue_table) , (ImageView) findViewById(R.id.iv_red_table)};
        W = getScreenHeight(40);
        for (int i = 0; i < iv_table.length; i++) {
            params_1 = (LinearLayout.LayoutParams) iv_table[i].getLayoutParams();
            params_1.width = W * 78 / 40;
            // Only the first swatch has no left margin, so the four swatches sit W * 5 / 40 apart.
            // With W = 40, each swatch is 78 wide with 5 px gaps.
            params_1.leftMargin = i == 0 ? (0) : (W * 5 / 40);
            params_1.height = W;
            // Copied into a final local so each listener keeps its own swatch index: 0 to 3 in the
            // order green, purple, blue, red.
            final int index = i;
            iv_table[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    SetTableColor(index, iv_table);
                }
            });
        }
        /*Table Set*/
        SetGameSpeed(GamePreferences.get_GameSpeed());
        // The stored speed, table color and check states are applied before the redistribute
        // listener is attached below. Restoring that box therefore neither plays a click sound nor
        // writes the preference back.
        SetTableColor(GamePreferences.getTableColor(), iv_table);
        ((CheckBox) findViewById(R.id.iv_sound)).setChecked(GamePreferences.getSound());
        ((CheckBox) findViewById(R.id.cb_redistribute)).setChecked(GamePreferences.getIsReDistributePopup());
        ((CheckBox) findViewById(R.id.iv_vibration)).setChecked(GamePreferences.getVibrate());

        ((CheckBox) findViewById(R.id.cb_redistribute)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GameSound.getInstance(Playing.this).sound(GameSound.buttonClick);
                GamePreferences.setIsReDistributePopup(isChecked);
            }
        });

        findViewById(R.id.lin_menu).setOnClickListener(MenuClick);
        findViewById(R.id.iv_leave).setOnClickListener(MenuClick);
        findViewById(R.id.iv_help).setOnClickListener(MenuClick);
        findViewById(R.id.iv_store).setOnClickListener(MenuClick);
        findViewById(R.id.iv_sound).setOnClickListener(MenuClick);
        findViewById(R.id.iv_vibration).setOnClickListener(MenuClick);
        findViewById(R.id.iv_speed).setOnClickListener(MenuClick);
        findViewById(R.id.iv_close_menu).setOnClickListener(MenuClick);
    }

    public void SetNotification(String strNotify) {
        // The message is replayed only when the banner is hidden or the text has changed. Repeated
        // calls with the same message while it shows do not restart the animation.
        if (findViewById(R.id.linNotification).getVisibility() == View.GONE || !strNotify.equals(StrComapre)) {
            findViewById(R.id.linNotification).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_notification)).setText(strNotify);
            StrComapre = strNotify;
            findViewById(R.id.linNotification).startAnimation(NotificatoinAnim);
            // Setting the listener on the shared animation replaces the previous one, so only the
            // most recent end callback runs.
            NotificatoinAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends, the banner hides and every tile in seat 0's hand
                    // has its parent array reset to Tile.parent_null.
                    findViewById(R.id.linNotification).setVisibility(View.GONE);
                    for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
                        mUsers.get(0).getUserTiles().get(i).setParentArray(Tile.parent_null);
                    }
                }
            });
        }
    }

    /*Game Finish*/
    class ConfettiConfig {
        /**
         * Tells which emitter the entry belongs to. ScoreCardPoint treats an entry with emitterId
         * 0 and a non-null confetti as the cue to open the board dialog.
         */
        final int emitterId;
        /**
         * Stays 0, and confetti stays null, when one of the shorter constructors is used.
         */
        long coins = 0;
        ConfettiManager confetti = null;

        public ConfettiConfig(final int emitterId) {
            this.emitterId = emitterId;
        }

        public ConfettiConfig(int emitterId, long coins) {
            this.emitterId = emitterId;
            this.coins = coins;
        }

        public ConfettiConfig(int emitterId, long coins, ConfettiManager confetti) {
            this.emitterId = emitterId;
            this.coins = coins;
            this.confetti = confetti;
        }
    }

    /**
     * Clears the table, then builds the result dialog, which cannot be cancelled. Exit leaves the
     * game. Continue opens ScoreCardPoint with quitFlag true in game type 1 and goes straight to
     * the interstitial call otherwise.
     */
    void ScoreCard(final int winnerIndex, Tile lastCollectTile, final boolean isDoubleSide, final boolean discardedDouble, final Integer[] halfScore, final ArrayList<ConfettiConfig> confettiList) {
        ClearScreen();
        // Score card
        final Dialog dialog = new Dialog(Playing.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_scorecard);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        // Show the rate dialog once the played games reach the review threshold, then move the threshold on
        int showPopUpCount = GamePreferences.getGamePlayedOkey() + GamePreferences.getGamePlayedCountDown() + GamePreferences.getGamePlayedQuick();
        // Example: with the threshold at 3, the third game played in total shows the rate dialog
        // and moves the threshold to 30. At 30 games it moves to 60, and after that every 30
        // games.
        if (showPopUpCount == GamePreferences.getisShowAppReviewPopUp()) {
            if (showPopUpCount == 3) {
                GamePreferences.setisShowAppReviewPopUp(30);
            } else {
                GamePreferences.setisShowAppReviewPopUp(showPopUpCount + 30);
            }
            showRateApp();
        }

        SetScoreCardLayout(dialog, winnerIndex, lastCollectTile, isDoubleSide, discardedDouble, confettiList);
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                // The dialog is cancelled before the activity finishes. The saved flag is cleared
                // so this game is recorded as not saved, and ShowPopUpLeave is raised for
                // HomeScreen.
                dialog.cancel();
                GamePreferences.setGameSaved(false);
                HomeScreen.ShowPopUpLeave = true;
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
        dialog.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog.cancel();
                // Both flags are reset before moving on, whichever branch follows.
                GamePreferences.setisShowLuckyTile(true);
                GamePreferences.setisShowAdReDistriBution(false);
                if (GamePreferences.getGameType() == 1) {
                    ScoreCardPoint(winnerIndex, true, isDoubleSide, halfScore, confettiList);
                } else {
                    GamePreferences.showInterstitial_ADMOB(Playing.this, true);
                }
            }
        });
        // The dialog is shown only while the activity is alive and the dialog is not already up.
        // It stays non-focusable while shown so it can copy the activity's system UI visibility
        // before it takes focus, and then focus is given back.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Second result dialog, reached only from ScoreCardPoint. Its continue button always ends in
     * the interstitial call, never in another round.
     */
    void ScoreCardBoard(final int autoGoodTiles, ArrayList<ConfettiConfig> confettiList) {
        // Score board
        final Dialog dialog_20 = new Dialog(Playing.this, R.style.Theme_Transparent);
        dialog_20.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_20.setContentView(R.layout.layout_board);
        dialog_20.setCancelable(false);
        dialog_20.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;
        SetScoreCardBoard(dialog_20, autoGoodTiles, confettiList);
        dialog_20.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog_20.cancel();
                GamePreferences.setGameSaved(false);
                HomeScreen.ShowPopUpLeave = true;
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
        dialog_20.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog_20.cancel();

                GamePreferences.setisShowAdReDistriBution(false);

                GamePreferences.setisShowLuckyTile(true);
                GamePreferences.showInterstitial_ADMOB(Playing.this, true);
            }
        });
        if (!isFinishing() && !dialog_20.isShowing()) {
            dialog_20.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog_20.show();
            dialog_20.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog_20.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Points dialog. With quitFlag false, continue starts the next round. With quitFlag true the
     * game is over, and continue leads to the board dialog or to the interstitial call.
     */
    void ScoreCardPoint(final int autoGoodTiles, final boolean quitFlag, final boolean EveryTileWin, final Integer[] halfScore, final ArrayList<ConfettiConfig> confettiList) {
        // Score card
        final Dialog dialog = new Dialog(Playing.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_scorecard_point);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;
        SetScoreCardPointLayout(dialog, autoGoodTiles, quitFlag, EveryTileWin, halfScore, confettiList);
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog.cancel();
                GamePreferences.setGameSaved(false);
                HomeScreen.ShowPopUpLeave = true;
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
        dialog.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog.cancel();
                GamePreferences.setisShowLuckyTile(true);
                GamePreferences.setisShowAdReDistriBution(false);

                if (!quitFlag) {
                    // The next round starts from gamedealer, followed by at most one bot message:
                    // message 3 when IsFewerPointsLeft is true, otherwise message 2 with
                    // autoGoodTiles when that is nonzero, otherwise none.
                    GiveUserTurn(gamedealer);
                    if (IsFewerPointsLeft()) {
                        mAutoBotChat.ShowAutoMessege(3);
                    } else if (autoGoodTiles != 0) {
                        mAutoBotChat.ShowAutoMessege(2, autoGoodTiles);
                    }
                } else {
                    if (EveryTileWin) {
                        // Scans for an entry with live confetti on emitter 0. Finding one opens
                        // the board and returns, skipping the interstitial call, which the board's
                        // own continue button makes later.
                        for (int i = 0; i < confettiList.size(); i++) {
                            if (confettiList.get(i).confetti != null && confettiList.get(i).emitterId == 0) {
                                // board
                                ScoreCardBoard(autoGoodTiles, confettiList);
                                return;
                            }
                        }
                    }
                    GamePreferences.showInterstitial_ADMOB(Playing.this, true);
                }
            }
        });
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Looks up views, so it must run after the layout is set. Every list, helper and animation is
     * created fresh here, so a second call discards the previous collections.
     */
    void SetClickEvent(boolean isContinuePlay) {

        TileHeight = getScreenHeight(59);
        // Tiles keep a 43:59 ratio: if getScreenHeight(59) gives 118, TileWidth is 118 * 43 / 59 =
        // 86.
        TileWidth = TileHeight * 43 / 59;

        tileHelper = new TileHelper();
        popup_moved_tiles = new Popup_moved_tiles(Playing.this);
        gameHandler = new GameHandlerClass(this, "GameHandler");
        DeckTiles = new ArrayList<Tile>();
        UpperTiles = new ArrayList<RectFrame>();
        LowerTiles = new ArrayList<RectFrame>();
        ArrangeTiles = new ArrayList<RectFrame>();
        UpperLeft = new ArrayList<Tile>();
        LowerLeft = new ArrayList<Tile>();
        UpperRight = new ArrayList<Tile>();
        LowerRight = new ArrayList<Tile>();
        CountDownPoint = new Integer[]{0, 0, 0, 0};
        /*Animation*/
        outfromleft = AnimationUtils.loadAnimation(Playing.this, R.anim.in_updownanim);
        intoright = AnimationUtils.loadAnimation(Playing.this, R.anim.out_updownanim);
        in_right_left = AnimationUtils.loadAnimation(Playing.this, R.anim.in_right_left);
        out_left_right = AnimationUtils.loadAnimation(Playing.this, R.anim.out_left_right);
        NewUserTurnBottom = new NewUserTurnAnim(this, findViewById(R.id.iv_profile_bottom), (ViewGroup) findViewById(R.id.frm_bottom_user));
        NewUserTurnLeft = new NewUserTurnAnim(this, findViewById(R.id.iv_profile_left), (ViewGroup) findViewById(R.id.frm_left_user));
        NewUserTurnTop = new NewUserTurnAnim(this, findViewById(R.id.iv_profile_top), (ViewGroup) findViewById(R.id.frm_top_user));
        NewUserTurnRight = new NewUserTurnAnim(this, findViewById(R.id.iv_profile_right), (ViewGroup) findViewById(R.id.frm_right_user));
        /*Animation end*/
        findViewById(R.id.iv_pair).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        findViewById(R.id.iv_sort).setOnClickListener(this);
        findViewById(R.id.lin_buyCoin).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.iv_profile_bottom).setOnClickListener(this);
        tvMagicChest.setOnClickListener(this);

        // Only a new game resets CoinsWhenStarted, picks a dealer, clears the double flag and
        // starts the chest timer. A continued game skips all of these.
        if (!isContinuePlay) {
            HomeScreen.CoinsWhenStarted = 0;
            if (IsTutorial) {
                gamedealer = 1;
            } else {
                // nextInt(4) gives a seat from 0 to 3. The tutorial always uses seat 1.
                gamedealer = new Random().nextInt(4);
            }
            GamePreferences.setGameFinishWithDoublePers(false);
            // magicChestTime is in seconds, so at index 0 the timer gets 120 * 1000 = 120000 ms.
            startMagicChestTimer(magicChestTime[magicChestDataIndex] * 1000);
        }

        // Runs after the lists exist and the dealer is chosen, and before the label loop below,
        // which iterates over mUsers.
        setUserData(isContinuePlay);

        if (GamePreferences.getGameType() == 1) {
            /*CountDownGame point*/
            findViewById(R.id.lin_points).setVisibility(View.VISIBLE);
            if (!isContinuePlay) {
                // A new game gives all four seats StaticHelper.PointCountDown. The labels below
                // show that starting value in both the new and the continued case.
                Arrays.fill(CountDownPoint, StaticHelper.PointCountDown);
            }
            // One label per loaded user, looked up by seat index through getUserCountDownTv.
            for (int i = 0; i < mUsers.size(); i++) {
                TextView tvUserPoint = getUserCountDownTv(i);
                tvUserPoint.setVisibility(View.VISIBLE);
                tvUserPoint.setText(String.valueOf(StaticHelper.PointCountDown));
            }
            ((ImageView) findViewById(R.id.iv_points)).setImageResource(GamePreferences.getCurrentLanguage().equals("en") ? R.drawable.pl_points : R.drawable.pl_points_tr);
            ((TextView) findViewById(R.id.tv_points)).setText(String.valueOf(StaticHelper.PointCountDown));
        }

        if (gameHandler != null) {
            // For a new game outside the tutorial, bot message 4 and the boot value collection run
            // 1500 ms after setup. Continued games and the tutorial skip both.
            if (!isContinuePlay && !IsTutorial) {
                gameHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAutoBotChat.ShowAutoMessege(4);
                        CollectBootValue();
                    }
                }, 1500);
            }
        }
    }

    /**
     * Seat that deals. It is chosen in SetClickEvent for a new game and passed to GiveUserTurn
     * when the next round starts from the points dialog.
     */
    public int gamedealer = 0;
}
