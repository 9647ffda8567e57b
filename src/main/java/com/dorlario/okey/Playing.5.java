/*
 * Runs an Okey game screen: it picks a helpful draw tile for the local player, animates that
 * player's tiles into their rack slots, steps through a tutorial overlay, toggles the chat panel
 * and restarts from Splash when the process id changes. LuckyTilePick reads the local player's
 * hand from mUsers index 0 and scans DeckTiles, storing its choice in luckyTile.
 * RearrangeUserTilesAtStart pairs hand tiles with ArrangeTiles slots by index, so the slot list
 * must be at least as long as the hand. PlayNextTutorial advances TutorialIndex by one per call
 * and hands play to player 0 once the steps run out.
 */
package com.dorlario.okey;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import utility.GamePreferences;
import utility.ItemMeld;
import utility.RectFrame;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

public class Playing extends Activity implements View.OnClickListener {

    /**
     * Draw pile that LuckyTilePick scans from its last index down to index 0, so a later tile
     * always wins over an earlier one that also qualifies.
     */
    ArrayList<Tile> DeckTiles;

    /**
     * Rack slots; slot i receives the hand tile at index i in RearrangeUserTilesAtStart.
     */
    ArrayList<RectFrame> ArrangeTiles;

    private SparseArray<UserData> mUsers;

    AnimatorSet set;

    String BlindTileStr;

    Animation in_right_left, out_left_right;

    /**
     * Its length is the number of tutorial steps; PlayNextTutorial ends the tutorial once
     * TutorialIndex reaches it.
     */
    private final int[] TutorialViewID;

    private boolean IsTutorial;
    int TutorialIndex;
    private Tile luckyTile;
    private TileHelper tileHelper;
    public String TAG;

    final View.OnTouchListener tileTouch;

    // Picks the deck tile that best helps the user's hand; falls back to a random deck tile.
    private void LuckyTilePick() {

        ArrayList<Tile> remainingTiles;
        ArrayList<Tile> temp;
        ArrayList<ItemMeld> LTwoTileSleuth = new ArrayList<>();
        ArrayList<ItemMeld> LThreeTileSleuth = new ArrayList<>();
        ArrayList<ItemMeld> LTwoTileSleuthCenterRmv = new ArrayList<>();
        ArrayList<ItemMeld> LMeld;
        // GetMelds may return null; then nothing is removed below and remainingTiles stays the
        // whole hand.
        LMeld = tileHelper.GetMelds(mUsers.get(0).getUserTiles());
        remainingTiles = new ArrayList<>(mUsers.get(0).getUserTiles());
        if (LMeld != null) {
            // Splits melds by size: exactly two tiles go to LTwoTileSleuth, three or more to
            // LThreeTileSleuth, and smaller ones to neither.
            for (int i = 0; i < LMeld.size(); i++) {
                temp = LMeld.get(i).getTiles();
                if (temp.size() == 2)
                    LTwoTileSleuth.add(LMeld.get(i));
                else if (temp.size() >= 3)
                    LThreeTileSleuth.add(LMeld.get(i));
            }
            for (int i = 0; i < LMeld.size(); i++) {
                temp = LMeld.get(i).getTiles();
                // removeAll drops every element equal to a meld tile, leaving only tiles that
                // belong to no meld.
                remainingTiles.removeAll(temp);
            }
        }
        // In this mode only leftover tiles matter: a deck tile with the same suit and rank as one
        // of them is taken first.
        if (GamePreferences.getGameFinishWithDoublePers()) {
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (remainingTiles.size() == 0)
                    break;
                for (int g = 0; g < remainingTiles.size(); g++) {
                    if (remainingTiles.get(g).getSuit().equals(v.getSuit()) && remainingTiles.get(g).getRank() == v.getRank()) {
                        luckyTile = DeckTiles.get(j);
                        return;
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (remainingTiles.size() == 0)
                    return;
                for (int g = 0; g < remainingTiles.size(); g++) {
                    if (v.GetTileString().equals("jr-20")) {
                        luckyTile = DeckTiles.get(j);
                        return;
                    }
                }
            }
            // Returns without the random fallback below, so if nothing matched, luckyTile keeps
            // whatever value it held before.
            return;
        } else {
            // Gets the leftover tiles and an empty list; the loop below reads that list as its
            // candidates.
            FinadTwoTIleSequenceWithoutCenterTile(remainingTiles, LTwoTileSleuthCenterRmv);
            // Tiers run in fixed priority and the first hit returns: two-tile melds, then the list
            // built above, then melds of three or more, then pairing with a single leftover, then
            // the two-tile and larger melds again with the last isMakeSequence argument set to
            // true. For example, a deck tile that only fits a three-tile meld is picked only if no
            // deck tile fits any two-tile meld.
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LTwoTileSleuth.size() == 0)
                    break;
                for (int g = 0; g < LTwoTileSleuth.size(); g++) {
                    ItemMeld item = LTwoTileSleuth.get(g);
                    temp = LTwoTileSleuth.get(g).getTiles();
                    // Type 2 melds are tested with isMakeSequence and type 1 melds with isMakeSet;
                    // other types are skipped.
                    if (item.getType() == 2) {
                        if (isMakeSequence(temp, v, false)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    } else if (item.getType() == 1) {
                        if (isMakeSet(temp, v)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LTwoTileSleuthCenterRmv.size() == 0)
                    break;
                for (int g = 0; g < LTwoTileSleuthCenterRmv.size(); g++) {
                    ItemMeld item = LTwoTileSleuthCenterRmv.get(g);
                    temp = LTwoTileSleuthCenterRmv.get(g).getTiles();
                    // Only type 2 entries are checked in this tier.
                    if (item.getType() == 2) {
                        if (isMakeSequenceCenterTile(temp, v)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LThreeTileSleuth.size() == 0)
                    break;
                for (int g = 0; g < LThreeTileSleuth.size(); g++) {
                    ItemMeld item = LThreeTileSleuth.get(g);
                    temp = LThreeTileSleuth.get(g).getTiles();
                    if (item.getType() == 2) {
                        if (isMakeSequence(temp, v, false)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    } else if (item.getType() == 1) {
                        if (isMakeSet(temp, v)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (remainingTiles.size() == 0)
                    break;
                for (int g = 0; g < remainingTiles.size(); g++) {
                    Tile m = remainingTiles.get(g);
                    // For each leftover tile the sequence test runs before the set test.
                    if (isMakeSequenceSingleTile(m, v)) {
                        luckyTile = DeckTiles.get(j);
                        return;
                    }
                    if (isMakeSetSingleTile(m, v)) {
                        luckyTile = DeckTiles.get(j);
                        return;
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LTwoTileSleuth.size() == 0)
                    break;
                for (int g = 0; g < LTwoTileSleuth.size(); g++) {
                    ItemMeld item = LTwoTileSleuth.get(g);
                    temp = LTwoTileSleuth.get(g).getTiles();
                    if (item.getType() == 2) {
                        if (isMakeSequence(temp, v, true)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LThreeTileSleuth.size() == 0)
                    break;
                for (int g = 0; g < LThreeTileSleuth.size(); g++) {
                    ItemMeld item = LThreeTileSleuth.get(g);
                    temp = LThreeTileSleuth.get(g).getTiles();
                    if (item.getType() == 2) {
                        if (isMakeSequence(temp, v, true)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
        }
        // Reached when no tier matched; nextInt throws IllegalArgumentException if DeckTiles is
        // empty.
        int randomNum = new Random().nextInt((DeckTiles.size()));
        luckyTile = DeckTiles.get(randomNum);
    }

    private boolean MyPIDisChanged() {
        // A stored pid of 0 is treated as unset; only a nonzero pid different from the running
        // process triggers the restart.
        if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != android.os.Process.myPid()) {
            Log.d(TAG, "GamePreferences.getPid() != android.os.Process.myPid(): -------->   " + android.os.Process.myPid());
            // Closes every activity in this task before starting Splash; the true result lets
            // callers stop what they were doing.
            finishAffinity();
            Intent i = new Intent(getApplicationContext(), Splash.class);
            startActivity(i);
            return true;
        }
        return false;
    }

    private void OpenChat(int visibility) {
        FrameLayout lin_chat = findViewById(R.id.lin_animatedChat);
        // Visibility changes before the animation, so when hiding, the out animation starts on a
        // view that is already hidden.
        lin_chat.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            lin_chat.bringToFront();
            lin_chat.startAnimation(in_right_left);
        } else
            lin_chat.startAnimation(out_left_right);
    }

    private void PlayNextTutorial() {
        if (!IsTutorial)
            return;
        // Past the last step: the turn passes to player 0 and the overlay is cleared instead of
        // showing another step.
        if (TutorialIndex >= TutorialViewID.length) {
            MsgNextTurn(0);
            ClearTutorial();
            return;
        }
        // On the final step the skip and sort helpers are hidden and the next button shows the OK
        // text; because of the else-if, the step 7 branch is skipped if step 7 is also the last
        // one.
        if (TutorialIndex == TutorialViewID.length - 1) {
            findViewById(R.id.btn_skip).setVisibility(View.GONE);
            findViewById(R.id.iv_sort_temp).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.btn_next)).setText(getResources().getString(R.string._TextOK));
        } else if (TutorialIndex == 7) {
            int[] pos = {0, 0};
            // Window coordinates of iv_sort are copied onto iv_sort_temp so the copy sits over the
            // real sort button.
            findViewById(R.id.iv_sort).getLocationInWindow(pos);
            findViewById(R.id.iv_sort_temp).setX(pos[0]);
            findViewById(R.id.iv_sort_temp).setY(pos[1]);
            findViewById(R.id.iv_sort_temp).setVisibility(View.VISIBLE);
        }

        // Step 5 shows no tutorial view; it collects the boot value, hides the tutorial frame and
        // moves the skip button to the right edge.
        if (TutorialIndex == 5) {
            CollectBootValue();
            findViewById(R.id.frm_tutorial).setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).gravity = Gravity.RIGHT;
        } else if (TutorialIndex == 8) {
            HandAnimation(true, false);
            CreateTutorialView(TutorialIndex, true);
        } else {
            // The second argument is true only for steps 6 and 8.
            CreateTutorialView(TutorialIndex, TutorialIndex == 6);
        }

        // Incremented after the step is shown, so the next call handles the following index; with
        // ten ids, steps 0 to 9 are shown and the eleventh call ends the tutorial.
        TutorialIndex++;
    }


    private void RearrangeUserTilesAtStart() {

        // Fewer than 22 slots is only logged; if the hand is larger than the slot list, get(i)
        // below throws.
        if (ArrangeTiles.size() < 22) {
            Log.d("__NEW__", "RearrangeUserTilesAtStart: " + ArrangeTiles.size());
        }

        int size = mUsers.get(0).getUserTiles().size();
        for (int i = 0; i < size; i++) {
            Tile tile = mUsers.get(0).getUserTiles().get(i);
            ObjectAnimator aX = ObjectAnimator.ofFloat(tile, View.X, ArrangeTiles.get(i).getRect().left);
            ObjectAnimator aY = ObjectAnimator.ofFloat(tile, View.Y, ArrangeTiles.get(i).getRect().top);
            // Links slot i to this tile before it moves, so the slot holds its tile at once.
            ArrangeTiles.get(i).setBaseTile(tile);
            tile.setOnTouchListener(tileTouch);
            tile.setVisibility(View.VISIBLE);
            // Every tile is set to the BlindTileStr image before it moves.
            tile.setAllImage(BlindTileStr);
            AnimatorSet aS = new AnimatorSet();
            aS.playTogether(aX, aY);
            // Duration is 500 ms times the speed setting; a speed of 0.5 gives 250 ms. Each tile
            // runs its own set, and all start together.
            aS.setDuration((long) (500 * GamePreferences.get_GameSpeed()));
            aS.start();
        }
    }
}
