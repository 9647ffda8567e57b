package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import Leagues.LeaguesData;
import Leagues.LeaguesKey;
import Leagues.LeaguesPreference;
import Popups.Popup_moved_tiles;

import ResumeGame.GamePhase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.GameSound;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;

// Game-flow and tile-animation code that starts a new game, stops play, sends tile moves
// and runs the round timers.
// Members used here, declared elsewhere in the class:
//   private void AddLeaveCoins()
//   private void GiveUserTurn(int i1)
//   private void finishGame(int i1, Tile tile)
//   public static Playing_Multiplayer getInstance()
//   void ChangeBotOnLowBoot()
//   void ChangeMachineWithBot()
//   void ClearScreen()
//   void ClearScreenOnLeave()
//   void CloseSocket(String s1)
//   void CollectBootValue()
//   void FourDeckCombine()
//   public void MsgNextTurn(int i1)
//   void StartAnim(int i1)
//   void StartGame()
//   public void freeMemory()
//   int getScreenHeight(int i1)
//   int getScreenWidth(int i1)
//   TextView getUserCountDownTv(int i1)
public class Playing_Multiplayer extends Activity implements View.OnClickListener, UserTurnHelper.ActionListener {

    private ArrayList<Tile> UpperLeft = new ArrayList<>(), UpperRight = new ArrayList<>(), LowerLeft = new ArrayList<>();
    public static Playing_Multiplayer mInstance;
    private SparseArray<UserData> mUsers;
    private ArrayList<Tile> DeckTiles;
    private Popup_moved_tiles popup_moved_tiles;

    public int CurrentTurn;
    public int gamedealer;
    public int currentGamePhase;
    public boolean isBottomUserTackCard, isLevitating, IsWinnerDeclare;
    ArrayList<RectFrame> ArrangeTiles;
    String BlindTileStr;
    Integer[] CountDownPoint; //StaticHelper.PointCountDown
    GameHandlerClass gameHandler;
    TextView tvTimer;
    TextView tvContinue;
    Dialog DialogScoreCardPoint;

    int[] LocUpperLeft, LocUpperRight, LocLowerLeft, LocCloseDeck;
    Tile TileTrump;
    boolean IsAdsShowed = false;

    /**
     * Resets per-game flags, rotates the dealer, returns deck tiles to their unswapped faces, then
     * schedules seat changes at 1 s and the next start at 2 s.
     */
    void StartNewGame() {
        CurrentTurn = -1;
        isLevitating = false;
        isBottomUserTackCard = false;
        StaticHelper.isAdRunning = false;
        IsWinnerDeclare = false;

        // The dealer seat steps down by one each game and wraps 0 to 3, so seats run 3, 2, 1, 0, 3
        // and so on for four players.
        gamedealer = gamedealer == 0 ? 3 : gamedealer - 1;

        for (int i = 0; i < ArrangeTiles.size(); i++) ArrangeTiles.get(i).setBaseTile(null);

        GamePreferences.setGameFinishWithDoublePers(false);
        ((ImageView) findViewById(R.id.iv_pair)).setImageResource(R.drawable.click_pl_pairs_deac);

        popup_moved_tiles.ClearData();
        // The blind tile is the one ranked one above the face-up trump, wrapping 13 to 1; e.g.
        // trump red-13 gives "red-1", trump red-5 gives "red-6".
        BlindTileStr = new StringBuilder().append(TileTrump.getSuit()).append("-").append((TileTrump.getRank() == 13) ? 1 : (TileTrump.getRank() + 1)).toString();
        // Swap the okey tile and the fake jokers back before the deck is cleared
        for (int i = 0; i < DeckTiles.size(); i++) {
            Tile t = DeckTiles.get(i);
            if (t.getSuit().equals(TileTrump.getSuit())) {
                // A real tile one rank above the trump turns back into a fake joker ("jr-20"); the
                // next branch covers the wrap where trump is 13 and that tile is rank 1.
                if (t.getRank() == (TileTrump.getRank() + 1)) {
                    t.setSuit("jr");
                    t.setRank(20);
                } else if (TileTrump.getRank() == 13 && t.getRank() == 1) {
                    t.setSuit("jr");
                    t.setRank(20);
                }
            } else {
                // Fake jokers take on the blind tile's suit and rank, so the two branches undo
                // each other's swap across the whole deck.
                if (t.GetTileString().equals("jr-20")) {
                    t.setSuit(TileTrump.getSuit());
                    t.setRank((TileTrump.getRank() == 13) ? 1 : (TileTrump.getRank() + 1));
                }
            }
        }
        // The swap must finish before the clear, because the Tile objects outlive this list and
        // keep whatever suit and rank were set here.
        DeckTiles.clear();
        freeMemory();

        // This is a one-element array so that both delayed runnables can share it; the 1000 ms
        // task sets it and the 2000 ms task reads it, and that only works while the first task
        // runs first.
        final boolean[] timeUp = {false};

        if (gameHandler != null) {
            gameHandler.postDelayed(new Runnable() {
                public void run() {
                    if (StaticHelper.GameType == 1) {
                        // In game type 1, play goes on only while every player has points left;
                        // once the lowest countdown is zero or below, the round counts as over and
                        // seats are refilled.
                        if (Collections.min(Arrays.asList(CountDownPoint)) <= 0) {
                            timeUp[0] = true;
                            ChangeMachineWithBot();
                        }
                    } else
                        ChangeMachineWithBot();

                    // This is true when type 1 has hit time-up or when the game type is not 1, so
                    // the low-boot bot swap runs only then.
                    if ((StaticHelper.GameType == 1 && timeUp[0]) || StaticHelper.GameType != 1)
                        ChangeBotOnLowBoot();
                }
            }, 1000);
        }

        if (gameHandler != null) {
            gameHandler.postDelayed(new Runnable() {
                public void run() {
                    if (StaticHelper.GameType == 1) {
                        if (timeUp[0]) {
                            // Each seat is reset to the starting point count and its label is
                            // updated before the boot is collected again.
                            for (int i = 0; i < mUsers.size(); i++) {
                                CountDownPoint[i] = StaticHelper.PointCountDown;
                                getUserCountDownTv(i).setText(String.valueOf(StaticHelper.PointCountDown));
                            }
                            CollectBootValue();
                        } else if (Multiplayer.isServer)
                            StartGame();
                    } else CollectBootValue();
                }
            }, 2000);
        }
    }

    /**
     * Leaves the table. Win-streak counters are reset, and the socket is closed and the handler
     * emptied so no queued runnable fires after finish().
     */
    void StopPlaying(String msg, boolean LeaveMsg) {
        if (LeaveMsg) {
            AddLeaveCoins();
            Toast.makeText(Playing_Multiplayer.this, msg, Toast.LENGTH_LONG).show();
        }
        StartAnim(-1);
        GamePreferences.a_setThreeGameInRow(0);
        GamePreferences.a_setFiveGameInRow(0);
        GamePreferences.a_setTenGameInRow(0);
        // In type 1 with the current league matching mr_league, the win-round count of league
        // entry 3 is also reset.
        if (StaticHelper.GameType == 1 && LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase(LeaguesKey.getInstance().mr_league))
            LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0L);
        ClearScreenOnLeave();
        CloseSocket("At StopPlaying");
        HomeScreen.ShowPopUpLeave = true;

        if (gameHandler != null) {
            // Passing null removes every pending callback and message, including the delayed
            // StartNewGame tasks.
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler.removeCallbacks(null);
            gameHandler = null;
        }
        mInstance = null;
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    /**
     * Message 23 tells the other devices that the player at seat MyAt took a tile, either from the
     * deck or from a discard.
     */
    void TackTileToJson(int MyAt, boolean FromDeck) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("useat", MyAt);
            msg.put("fromDeck", FromDeck);
            TranasferData.getInstance().SendData(23, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the finishing throw onto the closed deck; finishGame runs only after the whole
     * animation sequence ends.
     */
    void ThrowTileToCenter(final int MyAt, final Tile tM) {
        if (tM == null) {
            Toast.makeText(Playing_Multiplayer.this, "Last Thrown Card is Null", Toast.LENGTH_LONG).show();
            return;
        }
        StartAnim(-1);
        tM.setAllImage(BlindTileStr);
        tM.setVisibility(View.VISIBLE);
        tM.bringToFront();
        GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.cardPick);

        // The local seat (0) gets a longer wobble-and-drop sequence at 2.7x scale; other seats get
        // a spin at 1.7x scale. Both end back at scale 1 and shake the table.
        if (MyAt == 0) {
            long DUR = 500;
            AnimatorSet animAtoB = new AnimatorSet();
            animAtoB.setDuration(DUR);
            ObjectAnimator A = ObjectAnimator.ofFloat(tM, View.X, LocCloseDeck[0] - getScreenHeight(40));
            ObjectAnimator B = ObjectAnimator.ofFloat(tM, View.Y, LocCloseDeck[1]);
            ObjectAnimator C = ObjectAnimator.ofFloat(tM, View.SCALE_X, 2.7f);
            ObjectAnimator D = ObjectAnimator.ofFloat(tM, View.SCALE_Y, 2.7f);
            animAtoB.playTogether(A, B, C, D);
            animAtoB.setInterpolator(new LinearOutSlowInInterpolator());

            long DUR2 = 600;
            AnimatorSet animBtoC = new AnimatorSet();
            animBtoC.setDuration(DUR2);
            ObjectAnimator C1 = ObjectAnimator.ofFloat(tM, View.ROTATION, 0, 20);
            ObjectAnimator C2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, 0, 20);
            animBtoC.playTogether(C1, C2);
            animBtoC.setInterpolator(new LinearOutSlowInInterpolator());

            long DUR3 = 600;
            AnimatorSet animCtoD = new AnimatorSet();
            animCtoD.setDuration(DUR3);
            ObjectAnimator D1 = ObjectAnimator.ofFloat(tM, View.ROTATION, -30);
            ObjectAnimator D2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, -30);
            animCtoD.playTogether(D1, D2);
            animCtoD.setInterpolator(new LinearInterpolator());

            long DUR4 = 200;
            AnimatorSet animDtoE = new AnimatorSet();
            animDtoE.setDuration(DUR4);
            ObjectAnimator E1 = ObjectAnimator.ofFloat(tM, View.ROTATION, -30, 0);
            ObjectAnimator E2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, 0);
            ObjectAnimator E3 = ObjectAnimator.ofFloat(tM, View.SCALE_X, 1);
            ObjectAnimator E4 = ObjectAnimator.ofFloat(tM, View.SCALE_Y, 1);
            ObjectAnimator E5 = ObjectAnimator.ofFloat(tM, View.X, LocCloseDeck[0]);
            ObjectAnimator E6 = ObjectAnimator.ofFloat(tM, View.Y, LocCloseDeck[1]);
            animDtoE.playTogether(E1, E2, E3, E4, E5, E6);
            animDtoE.setInterpolator(new FastOutSlowInInterpolator());

            long DURshake = 150;
            AnimatorSet animShake = new AnimatorSet();
            animShake.setDuration(DURshake);
            // These keyframes rock the table between +2 and -2 degrees twice in 150 ms.
            ObjectAnimator S1 = ObjectAnimator.ofFloat(findViewById(R.id.iv_table), View.ROTATION, 0, 2, 0, -2, 0, 2, 0, -2, 0);
            animShake.playSequentially(S1);
            animShake.setInterpolator(new LinearInterpolator());

            final AnimatorSet animSet = new AnimatorSet();
            animSet.playSequentially(animAtoB, animBtoC, animCtoD, animDtoE, animShake);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGame(MyAt, tM);
                }
            });
            animSet.start();
        } else {
            long DUR = 900;
            AnimatorSet animAtoB = new AnimatorSet();
            animAtoB.setDuration(DUR);
            ObjectAnimator A0 = ObjectAnimator.ofFloat(tM, View.ROTATION, 0, 360);
            ObjectAnimator A1 = ObjectAnimator.ofFloat(tM, View.ALPHA, tM.getAlpha(), 1);
            ObjectAnimator A = ObjectAnimator.ofFloat(tM, View.X, LocCloseDeck[0] - getScreenHeight(40));
            ObjectAnimator B = ObjectAnimator.ofFloat(tM, View.Y, LocCloseDeck[1]);
            ObjectAnimator C = ObjectAnimator.ofFloat(tM, View.SCALE_X, 1.7f);
            ObjectAnimator D = ObjectAnimator.ofFloat(tM, View.SCALE_Y, 1.7f);
            animAtoB.playTogether(A0, A1, A, B, C, D);
            animAtoB.setInterpolator(new LinearOutSlowInInterpolator());

            long DUR3 = 500;
            AnimatorSet animCtoD = new AnimatorSet();
            animCtoD.setDuration(DUR3);
            ObjectAnimator D2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, -30);
            animCtoD.playTogether(D2);
            animCtoD.setInterpolator(new LinearInterpolator());

            long DUR4 = 200;
            AnimatorSet animDtoE = new AnimatorSet();
            animDtoE.setDuration(DUR4);
            ObjectAnimator E2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, 0);
            ObjectAnimator E3 = ObjectAnimator.ofFloat(tM, View.SCALE_X, 1);
            ObjectAnimator E4 = ObjectAnimator.ofFloat(tM, View.SCALE_Y, 1);
            ObjectAnimator E5 = ObjectAnimator.ofFloat(tM, View.X, LocCloseDeck[0] - getScreenHeight(1));
            ObjectAnimator E6 = ObjectAnimator.ofFloat(tM, View.Y, LocCloseDeck[1]);
            animDtoE.playTogether(E2, E3, E4, E5, E6);
            animDtoE.setInterpolator(new FastOutSlowInInterpolator());

            long DURshake = 150;
            AnimatorSet animShake = new AnimatorSet();
            animShake.setDuration(DURshake);
            ObjectAnimator S1 = ObjectAnimator.ofFloat(findViewById(R.id.iv_table), View.ROTATION, 0, 2, 0, -2, 0, 2, 0, -2, 0);
            animShake.playSequentially(S1);
            animShake.setInterpolator(new LinearInterpolator());

            final AnimatorSet animSet = new AnimatorSet();
            animSet.playSequentially(animAtoB, animCtoD, animDtoE, animShake);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGame(MyAt, tM);
                }
            });
            animSet.start();
        }
    }

    /**
     * Message 24 carries the thrown tile as its string form under "tstr"; drawThisCard must not be
     * null.
     */
    void ThrowTileToJson(int MyAt, boolean FromDeck, Tile drawThisCard) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("useat", MyAt);
            msg.put("fromDeck", FromDeck);
            msg.put("tstr", drawThisCard.GetTileString());
            TranasferData.getInstance().SendData(24, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seat 3 throws to the lower-left pile and seat 1 to the upper-right; every other seat,
     * including 0 and 2, goes to upper-left.
     */
    void ThrowTileToThrownDeck(final int userAt, final Tile tM) {
        if (tM == null) {
            Toast.makeText(Playing_Multiplayer.this, "Last Thrown Card is Null", Toast.LENGTH_LONG).show();
            return;
        }
        int[] FinalLoc;
        if (userAt == 3) {
            LowerLeft.add(tM);
            FinalLoc = LocLowerLeft;
        } else if (userAt == 1) {
            UpperRight.add(tM);
            FinalLoc = LocUpperRight;
        } else {
            UpperLeft.add(tM);
            FinalLoc = LocUpperLeft;
        }
        tM.setAllImage(BlindTileStr);
        tM.setVisibility(View.VISIBLE);
        tM.bringToFront();
        // The tile leaves the thrower's hand before it animates, so the hand no longer holds it
        // while it moves.
        mUsers.get(userAt).removetoList(tM);

        GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.cardPick);
        final ObjectAnimator A = ObjectAnimator.ofFloat(tM, View.X, FinalLoc[0] + getScreenWidth(7));
        ObjectAnimator B = ObjectAnimator.ofFloat(tM, View.Y, FinalLoc[1] + getScreenHeight(8));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(A, B);
        animSet.setDuration(500);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (tM != null) {
                    tM.setVisibility(View.VISIBLE);
                    tM.bringToFront();
                }
                // The turn passes only after the tile lands.
                MsgNextTurn(userAt);
            }
        });
        animSet.start();
    }

    /**
     * Counts down from sec to 0 in whole seconds; at 0 it closes the scorecard, may show one
     * interstitial per activity, and starts a new game.
     */
    void TimerForNewRound(long sec, final boolean isNewGame) {
        final ValueAnimator animator = ValueAnimator.ofInt((int) sec, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(sec * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (isNewGame)
                    tvTimer.setText(getResources().getString(R.string.plm_startNewgame) + " " + value + " " + getResources().getString(R.string.plm_second));
                else
                    tvTimer.setText(getResources().getString(R.string.plm_startnewRound) + " " + value + " " + getResources().getString(R.string.plm_second));

                if (tvContinue != null)
                    tvContinue.setText(getResources().getString(R.string.continue_Text) + " (" + value + ")");
                // Two seconds before a new game, a player whose chips are below the boot value is
                // forced out, and the animator is cancelled so 0 is never reached.
                if (value == 2 && isNewGame) {
                    if (GamePreferences.getChips() < StaticHelper.bootValue) {
                        HomeScreen.ForceLeavePopup = true;
                        StopPlaying("", false);
                        mInstance = null;
                        finish();
                        animator.removeAllListeners();
                        animator.cancel();
                    }
                }
                if (value == 0) {
                    // Guards against StartNewGame running on an activity that is already
                    // finishing.
                    if (isFinishing()) return;
                    if (DialogScoreCardPoint != null && DialogScoreCardPoint.isShowing()) {
                        DialogScoreCardPoint.cancel();
                        DialogScoreCardPoint = null;
                    }
                    if (tvContinue != null) tvContinue.performClick();
                    tvTimer.setVisibility(View.GONE);
                    if (!IsAdsShowed && !StaticHelper.isAdRunning) {
                        GamePreferences.showInterstitial_ADMOB(Playing_Multiplayer.this, false);
                        IsAdsShowed = true;
                    }
                    StartNewGame();
                }
            }
        });
        animator.start();
    }

    /**
     * After 5 s the four discard decks are merged and play returns to normal, 200 ms later and
     * only while the handler exists.
     */
    void TimerForOutofTiles(final TextView okButton) {
        final ValueAnimator animator = ValueAnimator.ofInt(5, 0);
        animator.setInterpolator(new LinearInterpolator());
        // start() runs before the listener is attached, but the first update frame arrives later,
        // so no tick is lost.
        animator.setDuration(5 * 1000).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (okButton != null)
                    okButton.setText(getResources().getString(R.string._TextOK) + "(" + value + ")");
                if (value == 0) {
                    if (gameHandler != null) gameHandler.postDelayedClass(new Runnable() {
                        public void run() {
                            Playing_Multiplayer.this.FourDeckCombine();
                            Playing_Multiplayer.this.ClearScreen();
                            Playing_Multiplayer.this.currentGamePhase = GamePhase.NormalGamePlay;
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * After 5 s the points scorecard is closed, the phase becomes DistributionOver, and the turn
     * goes to the dealer.
     */
    void TimerForPointSc() {
        final ValueAnimator animator = ValueAnimator.ofInt(5, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5 * 1000).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (tvContinue != null)
                    tvContinue.setText(getResources().getString(R.string.plm_closeIn) + " (" + value + ")");
                if (value == 0) {
                    if (DialogScoreCardPoint != null && DialogScoreCardPoint.isShowing()) {
                        DialogScoreCardPoint.cancel();
                        DialogScoreCardPoint = null;
                    }
                    currentGamePhase = GamePhase.DistributionOver;
                    GiveUserTurn(gamedealer);
                }
            }
        });
    }

}
