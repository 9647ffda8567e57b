/*
 * Animates a thrown tile either to the center deck or to a side pile, and once the animation ends
 * hands control to finishGame or MsgNextTurn. It also records a finished game in persistent
 * counters, achievement and quest progress, and league progress. GamePreferences.getGameType() (0,
 * 1 or 2) selects which counters change, and the current league name selects which LeaguesData
 * entry is updated. Each counter setter returns a flag. When the flag is true, a string tagged
 * "a-", "q-" or "l-" plus a title is collected, and the whole list goes to one MyToastMsg.
 */
package com.dorlario.okey;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.util.ArrayList;
import utility.GamePreferences;
import utility.GameSound;
import utility.Tile;
import utility.UserData;

public class Playing extends Activity implements View.OnClickListener {
    /**
     * Players keyed by player id; ThrowTileToThrownDeck looks up the thrower here.
     */
    private SparseArray<UserData> mUsers;
    /**
     * Hidden as soon as a tile starts its flight to the center.
     */
    FrameLayout ivLuckyTile;
    AnimatorSet set;

    /**
     * Tiles thrown by player 1; each ThrowTileToThrownDeck call for that player appends one.
     */
    ArrayList<Tile> LowerLeft;
    /**
     * Tiles thrown by any player other than 1 and 3, which includes ids 0 and 2.
     */
    private ArrayList<Tile> UpperLeft;
    /**
     * Tiles thrown by player 3.
     */
    private ArrayList<Tile> UpperRight;

    /**
     * Its window position is the landing point for tiles sent to the center.
     */
    TextView CloseDeck;
    /**
     * Per-player countdown points indexed by player id, lowered by UpdateCountDown and never taken
     * below zero there.
     */
    Integer[] CountDownPoint;

    /**
     * Passed to setAllImage on every thrown tile before it starts moving.
     */
    String BlindTileStr;

    /**
     * Plays the final throw of a tile onto the center deck and calls finishGame only after the
     * whole chain ends, so the end of the game waits for the animation. Player 0 gets
     * 500+600+600+200+150 = 2050 ms, with a 2.7x zoom and a tilt swing. Every other player gets
     * 900+500+200+150 = 1750 ms, with a full spin and a 1.7x zoom. A null tile shows a long toast
     * and returns without calling finishGame.
     */
    void ThrowTileToCenter(final int CurrentPlayerId, final Tile FrontImage) {
        if (FrontImage == null) {
            Toast.makeText(this, "Last Thrown Card is Null", Toast.LENGTH_LONG).show();
            return;
        }

        ivLuckyTile.setVisibility(View.GONE);
        StartAnim(-1);
        FrontImage.setAllImage(BlindTileStr);
        FrontImage.setVisibility(View.VISIBLE);
        FrontImage.bringToFront();
        GameSound.getInstance(this).sound(GameSound.cardPick);
        int[] location1 = new int[2];

        // location1 receives the deck's window coordinates; both branches first aim
        // getScreenHeight(40) to its left and end exactly on it.
        CloseDeck.getLocationInWindow(location1);

        if (CurrentPlayerId == 0) {

            AnimatorSet animator = new AnimatorSet();
            animator.setDuration(500);

            ObjectAnimator obb = ObjectAnimator.ofFloat(FrontImage, View.X, location1[0] - (getScreenHeight(40)));

            ObjectAnimator obb2 = ObjectAnimator.ofFloat(FrontImage, View.Y, location1[1]);
            ObjectAnimator obb3 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_X, 2.7f);
            ObjectAnimator obb4 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_Y, 2.7f);
            animator.playTogether(obb, obb2, obb3, obb4);
            animator.setInterpolator(new LinearOutSlowInInterpolator());

            AnimatorSet animator2 = new AnimatorSet();
            animator2.setDuration(600);
            // Tilts from 0 to 20 degrees on both axes; animator3 then swings to -30 from wherever
            // this leaves it.
            ObjectAnimator obb6 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION, 0, 20);
            ObjectAnimator obb7 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, 0, 20);
            animator2.playTogether(obb6, obb7);
            animator2.setInterpolator(new LinearOutSlowInInterpolator());

            AnimatorSet animator3 = new AnimatorSet();
            animator3.setDuration(600);
            ObjectAnimator obb8 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION, -30);
            ObjectAnimator obb9 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, -30);
            animator3.playTogether(obb8, obb9);
            animator3.setInterpolator(new LinearInterpolator());

            AnimatorSet animator4 = new AnimatorSet();
            animator4.setDuration(200);
            // Settle step: rotation goes back to 0, scale to 1 and position onto the deck, undoing
            // every transform from the earlier legs.
            ObjectAnimator obb10 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION, -30, 0);
            ObjectAnimator obb11 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, 0);
            ObjectAnimator obb12 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_X, 1);
            ObjectAnimator obb13 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_Y, 1);
            ObjectAnimator obb14 = ObjectAnimator.ofFloat(FrontImage, View.X, location1[0]);
            ObjectAnimator obb15 = ObjectAnimator.ofFloat(FrontImage, View.Y, location1[1]);
            animator4.playTogether(obb10, obb11, obb12, obb13, obb14, obb15);
            animator4.setInterpolator(new FastOutSlowInInterpolator());

            AnimatorSet animator5 = new AnimatorSet();
            animator5.setDuration(150);
            // Shakes the table view by ±2 degrees four times within 150 ms, ending at 0 so the
            // table is left unrotated.
            ObjectAnimator obb16 = ObjectAnimator.ofFloat(findViewById(R.id.iv_table), View.ROTATION, 0, 2, 0, -2, 0, 2, 0, -2, 0);

            animator5.playSequentially(obb16);
            animator5.setInterpolator(new LinearInterpolator());
            AnimatorSet animator6 = new AnimatorSet();
            // Child sets run one after another, each with its own duration, so the total is their
            // sum.
            animator6.playSequentially(animator, animator2, animator3, animator4, animator5);
            animator6.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Fires after the last leg, the table shake, has finished.
                    finishGame(CurrentPlayerId, FrontImage);
                }
            });
            animator6.start();
        } else {
            AnimatorSet animator = new AnimatorSet();
            animator.setDuration(900);

            // A full 360-degree spin, so the tile ends at the angle it started from.
            ObjectAnimator obb5 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION, 0, 360);
            // Whatever alpha the tile had, it ends fully opaque.
            ObjectAnimator obb10 = ObjectAnimator.ofFloat(FrontImage, View.ALPHA, FrontImage.getAlpha(), 1f);
            ObjectAnimator obb = ObjectAnimator.ofFloat(FrontImage, View.X, location1[0] - (getScreenHeight(40)));

            ObjectAnimator obb2 = ObjectAnimator.ofFloat(FrontImage, View.Y, location1[1]);
            ObjectAnimator obb3 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_X, 1.7f);
            ObjectAnimator obb4 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_Y, 1.7f);
            animator.playTogether(obb5, obb10, obb, obb2, obb3, obb4);
            animator.setInterpolator(new LinearOutSlowInInterpolator());

            AnimatorSet animator2 = new AnimatorSet();
            animator2.setDuration(500);

            // Only the Y axis tilts here, unlike player 0's branch; animator4 returns it to 0.
            ObjectAnimator obb7 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, -30);
            animator2.playTogether(obb7);
            animator2.setInterpolator(new LinearInterpolator());

            AnimatorSet animator4 = new AnimatorSet();
            animator4.setDuration(200);
            ObjectAnimator obb11 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, 0);
            ObjectAnimator obb12 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_X, 1);
            ObjectAnimator obb13 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_Y, 1);
            ObjectAnimator obb14 = ObjectAnimator.ofFloat(FrontImage, View.X, location1[0]);
            ObjectAnimator obb15 = ObjectAnimator.ofFloat(FrontImage, View.Y, location1[1]);
            animator4.playTogether(obb11, obb12, obb13, obb14, obb15);
            animator4.setInterpolator(new FastOutSlowInInterpolator());

            AnimatorSet animator5 = new AnimatorSet();
            animator5.setDuration(150);
            ObjectAnimator obb16 = ObjectAnimator.ofFloat(findViewById(R.id.iv_table), View.ROTATION, 0, 2, 0, -2, 0, 2, 0, -2, 0);

            animator5.playSequentially(obb16);
            animator5.setInterpolator(new LinearInterpolator());
            AnimatorSet animator6 = new AnimatorSet();
            // There is no swing stage in this branch: spin-and-fly, tilt, settle, shake.
            animator6.playSequentially(animator, animator2, animator4, animator5);
            animator6.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGame(CurrentPlayerId, FrontImage);
                }
            });
            animator6.start();
        }
    }

    /**
     * Sends a discarded tile to the side pile beside the thrower and starts the next turn once it
     * lands. The tile is added to the pile list and passed to the thrower's removetoList before
     * the animation starts. A null tile shows a toast and returns without calling MsgNextTurn, so
     * the turn does not advance.
     */
    void ThrowTileToThrownDeck(final int CurrentPlayerId, final Tile FrontImage) {
        if (FrontImage == null) {
            Toast.makeText(this, "Last Thrown Card is Null", Toast.LENGTH_LONG).show();
            return;
        }

        ImageView ivForTile;
        // Seat mapping: 1 goes to the lower-left pile, 3 to the upper-right, and every other id, 0
        // and 2 included, to the upper-left.
        if (CurrentPlayerId == 1) {
            LowerLeft.add(FrontImage);
            ivForTile = findViewById(R.id.iv_lowerLeft_tile);
        } else if (CurrentPlayerId == 3) {
            UpperRight.add(FrontImage);
            ivForTile = findViewById(R.id.iv_upperRight_tile);
        } else {
            UpperLeft.add(FrontImage);
            ivForTile = findViewById(R.id.iv_upperLeft_tile);
        }

        FrontImage.setAllImage(BlindTileStr);
        FrontImage.setVisibility(View.VISIBLE);
        FrontImage.bringToFront();

        // mUsers must hold an entry for CurrentPlayerId.
        mUsers.get(CurrentPlayerId).removetoList(FrontImage);

        GameSound.getInstance(this).sound(GameSound.cardPick);
        int[] location = new int[2];
        ivForTile.getLocationInWindow(location);

        // Lands offset by getScreenWidth(7) and getScreenHeight(8) from the pile view's top-left
        // window corner.
        ObjectAnimator obb16 = ObjectAnimator.ofFloat(FrontImage, View.X, location[0] + (getScreenWidth(7)));
        ObjectAnimator obb17 = ObjectAnimator.ofFloat(FrontImage, View.Y, location[1] + (getScreenHeight(8)));

        AnimatorSet animator5 = new AnimatorSet();
        animator5.playTogether(obb16, obb17);
        // Duration scales with the game speed factor and is truncated to whole milliseconds: 1.5
        // gives 750 ms, 0.5 gives 250 ms.
        animator5.setDuration((long) (500 * GamePreferences.get_GameSpeed()));

        animator5.start();
        animator5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator6) {
                // The turn passes on with the same id that threw, once the tile has landed.
                MsgNextTurn(CurrentPlayerId);
            }
        });

    }

    /**
     * Adds one to the played-game count of the current game type. In "be_league" or "gd_league" it
     * also adds one step of progress to the matching league entry. Game type 1 maps to entry 1, 2
     * to entry 2, and anything else to entry 0. For example, game type 5 changes no played counter
     * but still advances entry 0.
     */
    void UpDateGamePlayed() {
        int gt = GamePreferences.getGameType();
        if (gt == 0) {
            GamePreferences.setGamePlayedOkey(GamePreferences.getGamePlayedOkey() + 1);
        } else if (gt == 1) {
            GamePreferences.setGamePlayedCountDown(GamePreferences.getGamePlayedCountDown() + 1);
        } else if (gt == 2) {
            GamePreferences.setGamePlayedQuick(GamePreferences.getGamePlayedQuick() + 1);
        }

        ArrayList<String> notiAr = new ArrayList<>();
        // Both league branches run the same update; only the league name they match differs.
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) {
            int index;
            if (gt == 1)
                index = 1;
            else if (gt == 2)
                index = 2;
            else
                index = 0;
            // The entry's title is queued with the "l-" tag only when UpdatePreference returns
            // true.
            if (LeaguesData.getInstance().getLeaguesData().get(index).UpdatePreference(1))
                notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(index).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {
            int index;
            if (gt == 1)
                index = 1;
            else if (gt == 2)
                index = 2;
            else
                index = 0;
            if (LeaguesData.getInstance().getLeaguesData().get(index).UpdatePreference(1))
                notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(index).getTitle());
        }

        // Created even when notiAr is empty.
        new MyToastMsg(this, null, notiAr);
    }

    /**
     * Records a finished round for the local player. leave_coins is added to
     * HomeScreen.CoinsWhenStarted and passed to UpdateLeaguePreference only when isSelfWin is
     * true. Streak and win counters change only when setLost is true: a self win increments them,
     * any other result resets the three streaks to 0. In countdown games (type 1) in "mr_league",
     * entry 3 gets 1 for a max-card or instant win and 0 otherwise.
     */
    void UpDateWinPrefrance(final long leave_coins, final boolean maxCardOrInstantWin, final boolean isSelfWin, final boolean setLost, final boolean okeyFinished, final boolean doublePairsFinished) {
        ArrayList<String> notiAr = new ArrayList<>();
        if (isSelfWin)
            HomeScreen.CoinsWhenStarted += leave_coins;

        if (isSelfWin) {
            if (okeyFinished) {
                if (GamePreferences.a_setOkeyTile(GamePreferences.a_getOkeyTile() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_8));
                if (GamePreferences.q_setOkeyTile(GamePreferences.q_getOkeyTiles() + 1))
                    notiAr.add("q-" + getResources().getString(R.string.dq_txt_4));
            }
            // Reads the double-pairs flag from GamePreferences; the doublePairsFinished parameter
            // is used only in the league update at the end.
            if (GamePreferences.getGameFinishWithDoublePers()) {
                if (GamePreferences.a_setDoublePairs(GamePreferences.a_getDoublePairs() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_9));
            }
        }

        if (setLost) {
            if (isSelfWin) {
                // Set to 1 rather than incremented, so repeated wins do not grow this value.
                if (GamePreferences.a_setWelComeToOkey(1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_1));

                // Each streak grows by one per self win. Three straight wins take
                // a_getThreeGameInRow from 0 to 3; a loss in between sends it back to 0 through
                // the else branch.
                if (GamePreferences.a_setThreeGameInRow(GamePreferences.a_getThreeGameInRow() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_2));

                if (GamePreferences.a_setFiveGameInRow(GamePreferences.a_getFiveGameInRow() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_3));

                if (GamePreferences.a_setTenGameInRow(GamePreferences.a_getTenGameInRow() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_4));

                int gt = GamePreferences.getGameType();
                if (gt == 0) {
                    GamePreferences.setGameWonOkey(GamePreferences.getGameWonOkey() + 1);

                    if (GamePreferences.q_setOkeyGameWin(GamePreferences.q_getOkeyGameWin() + 1))
                        notiAr.add("q-" + getResources().getString(R.string.dq_txt_1));
                    if (GamePreferences.a_setOkeyWin(GamePreferences.a_getOkeyWin() + 1))
                        notiAr.add("a-" + getResources().getString(R.string.ac_txt_5));
                } else if (gt == 1) {
                    GamePreferences.setGameWonCountDown(GamePreferences.getGameWonCountDown() + 1);
                    if (GamePreferences.q_setCountDownGameWin(GamePreferences.q_getCountDownGameWin() + 1))
                        notiAr.add("q-" + getResources().getString(R.string.dq_txt_2));
                    if (GamePreferences.a_setCountDownWin(GamePreferences.a_getCountDownWin() + 1))
                        notiAr.add("a-" + getResources().getString(R.string.ac_txt_6));
                } else if (gt == 2) {
                    GamePreferences.setGameWonQuick(GamePreferences.getGameWonQuick() + 1);
                    if (GamePreferences.q_setQuickGameWin(GamePreferences.q_getQuickGameWin() + 1))
                        notiAr.add("q-" + getResources().getString(R.string.dq_txt_3));
                    if (GamePreferences.a_setQuickWin(GamePreferences.a_getQuickWin() + 1))
                        notiAr.add("a-" + getResources().getString(R.string.ac_txt_7));
                }
            } else {
                // A lost set breaks all three streaks at once.
                GamePreferences.a_setThreeGameInRow(0);
                GamePreferences.a_setFiveGameInRow(0);
                GamePreferences.a_setTenGameInRow(0);

                // In countdown games in "mr_league", a lost set also reports 0 to entry 3, the
                // same value a non-instant win reports below.
                if (GamePreferences.getGameType() == 1) {
                    if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league"))
                        LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0);
                }
            }
        }
        // League progress from coins and from finishing with the okey counts only for the local
        // player's wins; the returned notices join this list.
        if (isSelfWin)
            notiAr.addAll(UpdateLeaguePreference(leave_coins, okeyFinished));

        if (GamePreferences.getGameType() == 1) {
            // Runs for any outcome, so a round with maxCardOrInstantWin false reports 0 to entry 3
            // even when another player won.
            if (maxCardOrInstantWin) {
                if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                    if (LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(1))
                        notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }
            } else {
                if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league"))
                    LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0);
            }
        }
        // doublePairsFinished advances entry 4 in "mr_league" or entry 9 in "cs_league", whoever
        // won.
        if (doublePairsFinished) {
            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(1))
                    notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(9).UpdatePreference(1))
                    notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(9).getTitle());
            }
        }
        // Every notice from this round goes to one MyToastMsg, even when the list is empty.
        new MyToastMsg(this, null, notiAr);
    }

    /**
     * Lowers every player's countdown points except MainUserId's, refreshes each player's counter
     * text, and returns the values as they were before the call. A plain round costs 1 point; a
     * lost set costs 2, or 4 when isGameFinished is also true. Points are floored at zero, so 3
     * points minus 4 gives max(0, -1) = 0. CountDownPoint must have at least mUsers.size()
     * entries.
     */
    Integer[] UpdateCountDown(int MainUserId, boolean SetLostTile, boolean isGameFinished) {
        // This snapshot is taken before the loop; a shallow copy is enough because Integer values
        // are immutable.
        Integer[] CurrentCountDownPoint = (Integer[]) this.CountDownPoint.clone();
        for (int a = 0; a < mUsers.size(); a++) {
            if (!SetLostTile) {
                if (a != MainUserId)
                    CountDownPoint[a] = Math.max(0, CountDownPoint[a] - 1);
            } else {
                if (a != MainUserId)
                    CountDownPoint[a] = Math.max(0, CountDownPoint[a] - (isGameFinished ? 4 : 2));
            }
            // Runs for MainUserId too, so its unchanged value is redrawn.
            getUserCountDownTv(a).setText(String.valueOf(CountDownPoint[a]));
        }
        // Callers get the points before deduction, while CountDownPoint now holds the new ones.
        return CurrentCountDownPoint;
    }

}
