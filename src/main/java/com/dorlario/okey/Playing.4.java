/*
 * Runs the tile-game table screen as an Activity. A static message handler turns numbered messages
 * into game steps: magic chest and boot value payouts, turn changes, a new game, give-up or
 * combine, a coin refresh and pairs. A turn change saves the phase, picks a bot chat line, and
 * either starts the bottom user's turn or schedules a robot turn. When the deck is empty it
 * switches to the deck-finished phase and shows an out-of-tile popup. Tutorial setup sizes the
 * overlay from the screen size, wires its buttons and a looping hand animation. InitTiles builds
 * the deck those messages read through DeckTiles.
 */
package com.dorlario.okey;

import ZensaTo.FirebaseKey;
import ZensaTo.FirebaseLog;

import HandlerUtils.GameHandlerClass;
import Popups.Popup_Simple;

import ResumeGame.GamePhase;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ironsource.mediationsdk.IronSource;
import solvanix.Google_RewardVideo;

import java.util.ArrayList;
import java.util.Arrays;

import pojo.MyIronSonic;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;

import quareRo.MultiPlayerData.ChatSetting.AutoBotChat;

public class Playing extends Activity implements View.OnClickListener {
    /**
     * Static, so it is reachable without an instance of this Activity; each Initializehandler call
     * replaces it with a new handler bound to the current instance.
     */
    public static GameHandlerClass playingNewHandler;
    public int TileWidth, TileHeight;
    /**
     * Read on the bottom user's turn to choose which lower slot gets the tile background: true
     * sends it to the lower-right slot.
     */
    public boolean isBottomUserTackCard = false;
    /**
     * One-shot flag that the magic-chest payout reads and clears, so at most one interstitial is
     * shown for each time it is set.
     */
    public static boolean isShowInterstitalAd = false;
    AutoBotChat mAutoBotChat;
    private SparseArray<UserData> mUsers;
    GameHandlerClass gameHandler;
    private boolean IsTutorial, IsRobotWillChat;
    ArrayList<Tile> DeckTiles, LowerLeft;
    FrameLayout ivLuckyTile;
    /**
     * Seat index of whoever is playing; 0 is the bottom user throughout the handler, and -1 is
     * passed to StartAnim when play stops.
     */
    public int CurrentTurn, currentGamePhase = 0;
    long JackPotCoins = 0;
    Popup_Simple popup_simple;
    AnimatorSet HandAnimSet, set;
    String[] TutorialString;
    int TutorialIndex, magicChestDataIndex = 0;
    /**
     * Countdown lengths in seconds (120, 240, 480 and 900); they are indexed by
     * magicChestDataIndex and multiplied by 1000 before being passed to startMagicChestTimer.
     */
    Integer[] magicChestTime = {2 * 60, 4 * 60, 8 * 60, 15 * 60}, CountDownPoint;
    Integer[] magicChestChips;
    private int TileBgSrcID;
    int turnCounter;

    @SuppressLint("HandlerLeak")
    private void Initializehandler() {
        playingNewHandler = new GameHandlerClass(Playing.this, "playingNewHandler") {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9: // magic chest collected
                        long endValue = (long) msg.obj;
                        GameSound.getInstance(Playing.this).sound(GameSound.CoinCollection);
                        CollectCoinAmim(0, true, endValue, false);
                        // Advances the chest index by one until it reaches the last index of
                        // magicChestChips, then holds there; for example, index 0 becomes 1 and
                        // the next timer runs 240 * 1000 = 240000 ms.
                        magicChestDataIndex = magicChestDataIndex == (magicChestChips.length - 1) ? magicChestDataIndex : ++magicChestDataIndex;
                        startMagicChestTimer(magicChestTime[magicChestDataIndex] * 1000);
                        if (isShowInterstitalAd) {
                            // The flag is cleared before the ad is requested, so a later payout
                            // will not show a second ad.
                            isShowInterstitalAd = false;
                            GamePreferences.showInterstitial(Playing.this, null);
                        }
                        break;
                    case 14: // turn change
                        int CITurn = (int) msg.obj;
                        CurrentTurn = CITurn;
                        if (IsTutorial && CurrentTurn == 0) {
                            HandAnimation(true, true);
                            PlayNextTutorial();
                        }
                        // Counts only the bottom user's turns.
                        if (CurrentTurn == 0) turnCounter++;
                        StartAnim(CurrentTurn);
                        // A non-empty deck means play goes on; the phase is saved on every turn so
                        // the game can be resumed.
                        if (DeckTiles.size() > 0) {
                            currentGamePhase = GamePhase.NormalGamePlay;
                            SaveGame();
                            // Chat priority: 4 or fewer tiles left gives message 0; otherwise a
                            // jackpot of at least four boot values gives message 1 (boot 100 and
                            // jackpot 400 qualify); otherwise bots converse only while the deck
                            // holds 25 to 45 tiles and robot chat is on.
                            if (DeckTiles.size() <= 4) {
                                mAutoBotChat.ShowAutoMessege(0);

                            } else if (JackPotCoins >= 4 * StaticHelper.bootValue) {
                                mAutoBotChat.ShowAutoMessege(1);
                            } else {
                                if (DeckTiles.size() <= 45 && DeckTiles.size() >= 25 && IsRobotWillChat) {
                                    mAutoBotChat.StartTwoBotConversation();
                                }
                            }

                            // The tag stores the same resource id as the background, so the slot's
                            // current drawable can be read back later from the view.
                            if (CITurn == 0) {
                                if (isBottomUserTackCard || LowerLeft.size() <= 0) {
                                    findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
                                    findViewById(R.id.iv_lowerRight_tile).setTag(TileBgSrcID);
                                } else {
                                    findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(TileBgSrcID);
                                    findViewById(R.id.iv_lowerLeft_tile).setTag(TileBgSrcID);
                                }
                            }

                            if (CITurn == 0) {
                                BottomTurn(true);
                            } else {
                                // The robot move waits 500 ms scaled by game speed (a speed of 2
                                // gives 1000 ms); if gameHandler is null, no robot turn is
                                // scheduled.
                                if (gameHandler != null)
                                    gameHandler.postDelayedClass(new Runnable() {
                                        @Override
                                        public void run() {
                                            RobotTurn(CITurn);
                                        }
                                    }, (long) (500 * GamePreferences.get_GameSpeed()));
                            }
                        } else {
                            // Empty deck: the phase is saved as finished, the table is cleared,
                            // the turn animation is stopped with -1 and the lucky tile is hidden.
                            currentGamePhase = GamePhase.DeckTileFinish;
                            SaveGame();
                            ClearScreen();
                            StartAnim(-1);
                            ivLuckyTile.setVisibility(View.GONE);
                            IronSource.setLevelPlayRewardedVideoListener(MyIronSonic.mRewardedVideoListener);

                            // The first popup variant needs all four conditions: no network, a
                            // purchase recorded, and no rewarded video from either ad source. It
                            // adds a right-hand button handled by doOnOutOfTile. Every other case
                            // gets the Watch variant.
                            if ((!GamePreferences.isNetworkAvailable(Playing.this)) && GamePreferences.getIsPurchase() && (!IronSource.isRewardedVideoAvailable()) && Google_RewardVideo.getInstance().getRewardVideo() == null) {
                                popup_simple = new Popup_Simple(Playing.this, getResources().getString(R.string.T_OutOfTile), getResources().getString(R.string.Txt_NoMoreTile), getResources().getString(R.string.Txt_GiveUP), "200", 18).setBtnRight("200", new Popup_Simple.OnClickListener() {
                                    @Override
                                    public void onClick(View v, Dialog popUpDialog) {
                                        doOnOutOfTile(popUpDialog);
                                    }
                                });
                            } else {
                                popup_simple = new Popup_Simple(Playing.this, getResources().getString(R.string.T_OutOfTile), getResources().getString(R.string.Txt_NoMoreTile), getResources().getString(R.string.Txt_GiveUP), getResources().getString(R.string.txt_Watch), 17);
                            }
                        }
                        // The lucky tile is offered only on the bottom user's turn when the
                        // preference allows it, the hand is not at 15 tiles, the network is up, a
                        // rewarded ad is ready from either source, the game is not a tutorial and
                        // the deck is not empty. Otherwise any running arrow animation is
                        // cancelled.
                        if ((CurrentTurn == 0 && GamePreferences.getisShowLuckyTile() && mUsers.get(0).getUserTiles().size() != 15 && GamePreferences.isNetworkAvailable(Playing.this) && (IronSource.isRewardedVideoAvailable() || Google_RewardVideo.getInstance().isRewardAdLoaded()) && !IsTutorial) && (DeckTiles.size() != 0)) {
                            LuckyTilePick();
                            AnimationArrowLuckyTile();
                            ivLuckyTile.setVisibility(View.VISIBLE);
                        } else {
                            if (set != null) set.cancel();
                            ivLuckyTile.setVisibility(View.GONE);
                        }
                        FirebaseLog.getInstance().addLog(FirebaseKey.UserTurnChange.name(), getCommonFirebaseLog("  Current turn is " + CurrentTurn));
                        break;
                    case 13: // start a new game
                        StartNewGame(false);
                        // A fresh game turns the lucky-tile offer back on, after a turn may have
                        // switched it off.
                        GamePreferences.setisShowLuckyTile(true);
                        break;
                    case 19: // give up or combine the four decks
                        // msg.obj carries a boolean: true leads to UserGiveUp and false to
                        // FourDeckCombine; any open popup is dismissed first, and the action runs
                        // 300 ms later.
                        boolean isWinner = (boolean) msg.obj;
                        if (popup_simple != null) {
                            popup_simple.getDialog().dismiss();
                            popup_simple = null;
                        }
                        gameHandler.postDelayedClass(new Runnable() {
                            @Override
                            public void run() {
                                if (isWinner) {
                                    UserGiveUp();
                                } else {
                                    FourDeckCombine();
                                }
                            }
                        }, 300L);
                        break;
                    case 8: // boot value collected
                        // Skips the coin animation once the Activity is finishing.
                        if (!isFinishing()) {
                            long chipsCollectedOnBootValue = (long) msg.obj;
                            GameSound.getInstance(Playing.this).sound(GameSound.CoinCollection);
                            CollectCoinAmim(0, true, chipsCollectedOnBootValue, false);
                        }
                        break;
                    case 24: // refresh bottom user's coins
                        // Guarded so the refresh does nothing before any user is present at index
                        // 0.
                        if (mUsers.size() > 0)
                            mUsers.get(0).setCoin(GamePreferences.getChips(), 0);
                        break;
                    case 12: // pairs
                        // The pairs icon switches to its active image only when the game is
                        // flagged to finish with doubles.
                        if (GamePreferences.getGameFinishWithDoublePers()) {
                            ((ImageView) findViewById(R.id.iv_pair)).setImageResource(R.drawable.click_pl_pairs_ac);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Shows the tutorial overlay and loads the step texts. The pot is shown as 10% of four boot
     * values and the coins as the other 90%; with a boot of 100 that is 400, giving a pot of 40
     * and coins of 360.
     */
    private void InitTutorial() {
        findViewById(R.id.frm_tutorial).setVisibility(View.VISIBLE);
        TutorialString = getResources().getStringArray(R.array.PlayingTutorialArray);
        ((TextView) findViewById(R.id.tv_pot)).setText(GameData.getCoinsFormat(false, (long) ((StaticHelper.bootValue * 4) * .1f)));
        ((TextView) findViewById(R.id.tv_coin)).setText(GameData.getCoinsFormat(false, (long) ((StaticHelper.bootValue * 4) - ((StaticHelper.bootValue * 4) * .1f))));
        // The hand is sized here but kept hidden until HandAnimation shows it.
        findViewById(R.id.HandIcon).getLayoutParams().width = getScreenWidth(55);
        findViewById(R.id.HandIcon).getLayoutParams().height = getScreenHeight(40);
        findViewById(R.id.HandIcon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_tutorial)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        ((TextView) findViewById(R.id.tv_tutorial)).setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_tutorial)).setPadding(getScreenWidth(5), getScreenHeight(5), getScreenWidth(5), getScreenHeight(5));
        ((FrameLayout.LayoutParams) findViewById(R.id.frm_t_details).getLayoutParams()).height = StaticHelper.gameHeight_new * 120 / 404;
        ((FrameLayout.LayoutParams) findViewById(R.id.frm_t_details).getLayoutParams()).width = (((FrameLayout.LayoutParams) findViewById(R.id.frm_t_details).getLayoutParams()).height * 250) / 120;
        ((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).height = StaticHelper.gameHeight_new * 36 / 404;
        ((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).width = (((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).height * 96) / 36;
        ((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).topMargin = (((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).height * 5) / 36;
        ((FrameLayout.LayoutParams) findViewById(R.id.iv_sort_temp).getLayoutParams()).width = getScreenHeight(55);
        ((FrameLayout.LayoutParams) findViewById(R.id.iv_sort_temp).getLayoutParams()).height = getScreenHeight(55);
        ((TextView) findViewById(R.id.btn_next)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.btn_next)).setTypeface(GamePreferences.bigboby);

        ((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height = getScreenHeight(37);
        ((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).width = (((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height * 99) / 37;
        ((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).setMargins(0, (((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height * 10) / 37, (((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height * 10) / 37, (((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height * 10) / 37);
        ((TextView) findViewById(R.id.btn_skip)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        ((TextView) findViewById(R.id.btn_skip)).setTypeface(GamePreferences.bigboby);

        // Clicks on the tutorial view go to this Activity's onClick.
        findViewById(R.id.tutorial).setOnClickListener(this);
        // The overlay's sort button forwards its click to the real sort button, so the tutorial
        // runs the same sort logic.
        findViewById(R.id.iv_sort_temp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.iv_sort).performClick();

            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearTutorial();
                // Skipping also collects the boot value, but only while TutorialIndex is still
                // below 5.
                if (TutorialIndex < 5) CollectBootValue();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                PlayNextTutorial();
            }
        });
        // The first step is posted to the root view's queue, so it runs after this setup returns
        // rather than inline.
        findViewById(R.id.frm_parentHome).post(new Runnable() {
            @Override
            public void run() {
                PlayNextTutorial();
            }
        });
    }

    /**
     * isShow false hides the hand and cancels any running animation set. isShow true starts a 1500
     * ms linear loop, repeated forever. With IsClose the loop runs from the centre of the
     * closed-tile view toward (gameWidth_new / 1.5, gameHeight_new / 1.2). Otherwise it runs from
     * the tutorial throw tile toward the centre of the lower-right slot.
     */
    private void HandAnimation(boolean isShow, boolean IsClose) {
        final ImageView mHand = (ImageView) findViewById(R.id.HandIcon);
        mHand.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // The tutorial text overlay is hidden while the hand demonstrates a move.
            findViewById(R.id.frm_tutorial).setVisibility(View.GONE);
            float toX, toY;
            int[] Location = new int[]{0, 0};
            if (IsClose) {
                findViewById(R.id.tv_close_tile).getLocationInWindow(Location);
                mHand.setX(Location[0] + findViewById(R.id.tv_close_tile).getWidth() / 2);
                mHand.setY(Location[1] + findViewById(R.id.tv_close_tile).getHeight() / 2);
                toX = (float) (StaticHelper.gameWidth_new / 1.5);
                toY = (float) (StaticHelper.gameHeight_new / 1.2);
            } else {
                Location = getTutorialThrowTile();
                mHand.setX(Location[0]);
                mHand.setY(Location[1]);

                // The same Location array is reused: the throw-tile start has already been
                // applied, so overwriting it with the target slot's window position is harmless.
                findViewById(R.id.iv_lowerRight_tile).getLocationInWindow(Location);
                toX = Location[0] + findViewById(R.id.iv_lowerRight_tile).getWidth() / 2;
                toY = Location[1] + findViewById(R.id.iv_lowerRight_tile).getHeight() / 2;
            }

            // Both axes repeat with RESTART, so the hand jumps back to its start and replays the
            // motion instead of reversing.
            ValueAnimator mPosX = ObjectAnimator.ofFloat(mHand, View.TRANSLATION_X, toX);
            mPosX.setRepeatCount(ValueAnimator.INFINITE);
            mPosX.setRepeatMode(ValueAnimator.RESTART);
            ValueAnimator mPosY = ObjectAnimator.ofFloat(mHand, View.TRANSLATION_Y, toY);
            mPosY.setRepeatCount(ValueAnimator.INFINITE);
            mPosY.setRepeatMode(ValueAnimator.RESTART);

            HandAnimSet = new AnimatorSet();
            HandAnimSet.setDuration((long) (1500));
            HandAnimSet.setInterpolator(new LinearInterpolator());
            HandAnimSet.playTogether(mPosX, mPosY);
            HandAnimSet.start();
        } else {
            if (HandAnimSet != null) {
                // Nulling the set after cancelling it keeps a later hide call from cancelling it a
                // second time.
                HandAnimSet.cancel();
                HandAnimSet = null;
            }
        }
    }

    /**
     * A complete deck holds two copies of every entry in Tile.stringTiles. An already complete
     * deck returns early. A partly filled one is logged and sent to Firebase before being cleared
     * and rebuilt; an empty one is rebuilt without logging.
     */
    private void InitTiles() {

        if (DeckTiles.size() != Tile.stringTiles.length * 2) {
            if (!DeckTiles.isEmpty()) {
                FirebaseLog.getInstance().addLog(FirebaseKey.InitTile.name(), getCommonFirebaseLog(""));
                FirebaseLog.getInstance().sendFirebaseLog();
            }
        }

        if (DeckTiles.size() == Tile.stringTiles.length * 2) return;
        DeckTiles.clear();
        ArrayList<String> mTiles = new ArrayList<String>(Arrays.asList(Tile.stringTiles));
        // One LayoutParams of TileWidth by TileHeight is built once and passed to every tile view
        // added below.
        FrameLayout.LayoutParams tt = new FrameLayout.LayoutParams(TileWidth, TileHeight);
        // Two passes over the tile names give two copies of each; with n names the deck ends with
        // 2n tiles, and each tile is also added as a view to frmUserCards.
        for (int j = 0; j < 2; j++)
            for (int i = 0; i < mTiles.size(); i++) {

                final Tile mTile = new Tile(Playing.this);
                mTile.InitTiles(mTiles.get(i));
                DeckTiles.add(mTile);
                ((FrameLayout) findViewById(R.id.frmUserCards)).addView(mTile, tt);
            }
    }

    /**
     * Returns true as soon as any countdown entry is at most 2; a null array returns false, and so
     * does an empty one, since the loop never runs.
     */
    private boolean IsFewerPointsLeft() {
        if (CountDownPoint == null) return false;
        for (int i = 0; i < CountDownPoint.length; i++) {
            if (CountDownPoint[i] <= 2)
                return true;
        }
        return false;
    }


}
