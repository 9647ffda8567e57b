/*
 * Exercises the extras on a dealt single-player table: a rewarded-ad lucky tile, the
 * redistribution or okey-tile-change offer, the timed magic chest, emoji and template chat
 * answered by bots, and the review prompt. Each test starts from deal, and game time moves only
 * when idle runs the main looper forward. rack reads the player's tiles so a hand can be compared
 * before and after an action. PlayingMenuTest also uses these static helpers.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ResumeGame.GamePhase;
import utility.GamePreferences;
import utility.RectFrame;
import utility.Tile;

/** At a dealt single-player Okey table: rewarded-ad extras, magic chest, bot chat, review prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingExtrasTest {

    /**
     * Game type 0 is set after table() and before Playing is built, so the activity opens with it.
     * The 6000 ms idle lets the deal run before the table is returned.
     */
    static Playing deal(boolean redistributeOffer) {
        PlayingFinishTest.table(redistributeOffer);
        GamePreferences.setGameType(0);
        Playing playing = Robolectric.buildActivity(Playing.class).setup().get();
        idle(6000);
        return playing;
    }

    /**
     * Advances the main looper clock by the given milliseconds and runs each task that comes due
     * in that window.
     */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Rack slots are read in slot order and empty slots are skipped, so the list size is the
     * number of tiles held.
     */
    static ArrayList<Tile> rack(Playing playing) {
        ArrayList<Tile> tiles = new ArrayList<>();
        for (RectFrame frame : playing.ArrangeTiles) if (frame.getBaseTile() != null) tiles.add(frame.getBaseTile());
        return tiles;
    }

    /** Waits for the player's turn to draw; a dealer's extra tile is thrown onto the discard spot first. */
    static void untilMyDraw(Playing playing) {
        // A rack of 15 on seat 0's own turn means the player dealt and holds the extra tile. The
        // first tile is released at the discard rect's centre, shifted right by notchSize, and is
        // given 1000 ms to land.
        if (playing.CurrentTurn == 0 && rack(playing).size() == 15) {
            Tile tile = rack(playing).get(0);
            Rect discard = playing.BottomThrownTileRect;
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tile.getX(), tile.getY(), 0));
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, discard.centerX() + playing.notchSize, discard.centerY(), 0));
            idle(1000);
        }
        // Polls in 500 ms steps, at most 60 times (30 s), until seat 0 has the turn. If the turn
        // never comes back the loop just ends and later asserts fail.
        for (int i = 0; i < 60 && playing.CurrentTurn != 0; i++) idle(500);
        idle(500);
    }

    @Test
    public void luckyTileFromTheRewardedAdJoinsTheRack() {
        Playing playing = deal(false);
        untilMyDraw(playing);
        View lucky = playing.findViewById(R.id.frm_luckyTile);
        assertEquals(View.VISIBLE, lucky.getVisibility());
        ArrayList<Tile> hand = rack(playing);
        ArrayList<Tile> deck = new ArrayList<>(playing.DeckTiles);

        // The positive button of the confirmation AlertDialog stands in for the ad being watched.
        lucky.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);

        // Taking the old hand away from the new rack leaves only the added tile. The rack goes
        // from 14 to 15, and the tile was in the copied deck but is no longer in DeckTiles.
        ArrayList<Tile> drawn = rack(playing);
        drawn.removeAll(hand);
        assertEquals(15, rack(playing).size());
        assertEquals(1, drawn.size());
        assertTrue(deck.contains(drawn.get(0)));
        assertFalse(playing.DeckTiles.contains(drawn.get(0)));
        assertEquals(View.GONE, lucky.getVisibility());
        assertEquals(View.GONE, playing.findViewById(R.id.frmDonothing).getVisibility());
    }

    @Test
    public void redistributeThroughTheRewardedAdDealsAgain() {
        answerTheRedistributionOffer(R.id.imgRedistribution_rd, true, false, true, false);
    }

    @Test
    public void okeyTileChangeThroughTheRewardedAdKeepsTheHands() {
        answerTheRedistributionOffer(R.id.imgTileChange_rd, false, true, true, false);
    }

    @Test
    public void closingTheRedistributionOfferWithDontShowAgainGivesTheDealerTheTurn() {
        answerTheRedistributionOffer(R.id.iv_popup_close_rd, false, false, false, true);
    }

    /**
     * button is the popup control pressed, and the flags give the expected outcome.
     * imgRedistribution_rd expects a redeal using the ad, imgTileChange_rd a new okey tile using
     * the ad, and close with the checkbox ticked expects neither, with the popup switched off.
     */
    private void answerTheRedistributionOffer(int button, boolean redeal, boolean newOkeyTile, boolean adUsed, boolean dontShowAgain) {
        Playing playing = deal(true);
        View offer = playing.findViewById(R.id.clp_main);
        assertEquals(View.VISIBLE, offer.getVisibility());
        int dealer = playing.gamedealer;
        ArrayList<Tile> hand = rack(playing);

        if (dontShowAgain) playing.findViewById(R.id.CheckBox).performClick();
        playing.findViewById(button).performClick();
        idle(10000);

        assertEquals(View.GONE, offer.getVisibility());
        // A redeal moves the dealer to (dealer + 3) % 4, so seat 0 becomes 3 and seat 2 becomes 1.
        // The rack differs from the snapshot exactly when a redeal happened.
        assertEquals(redeal ? (dealer + 3) % 4 : dealer, playing.gamedealer);
        assertEquals(redeal, !hand.equals(rack(playing)));
        assertEquals(newOkeyTile, GamePreferences.getOkeyTile() >= 20);
        assertEquals(adUsed, GamePreferences.getisShowAdReDistriBution());
        assertEquals(GamePhase.NormalGamePlay, playing.currentGamePhase);
        assertEquals(!dontShowAgain, GamePreferences.getIsReDistributePopup());
    }

    @Test
    public void magicChestPaysItsCoinsAndStartsTheNextTimer() {
        Playing playing = deal(false);
        TextView chest = playing.findViewById(R.id.tv_chest);
        assertFalse(chest.isEnabled());
        // The chest stays disabled after the deal and is enabled once 120000 ms have run.
        idle(120000);
        assertTrue(chest.isEnabled());
        long chips = GamePreferences.getChips();

        chest.performClick();
        playing.popUpCollectCoins.getCollectBtn().performClick();
        idle(1500);

        // Chips rise by magicChestChips[0], and the chest is disabled again. The actual chest text
        // is the failure message if the timer check fails.
        assertEquals(chips + playing.magicChestChips[0], GamePreferences.getChips());
        assertFalse(chest.isEnabled());
        assertTrue(chest.getText().toString(), chest.getText().toString().startsWith("03 : 5"));
    }

    @Test
    public void emojiAndTemplateChatGetABotReply() {
        Playing playing = deal(false);
        idle(12000); // the bots' welcome line has come and gone, so they may answer
        View panel = playing.findViewById(R.id.lin_animatedChat);
        playing.findViewById(R.id.frm_chat).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle(1000);
        ((ViewGroup) playing.findViewById(R.id.mRecyclerView_Emoji)).getChildAt(0).performClick();
        // After sending an emoji, exactly one of the three bot emoji frames is shown within 5200
        // ms.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.frm_emoji_bottom).getVisibility());
        assertNotNull(((ImageView) playing.findViewById(R.id.emoji_bottom)).getDrawable());
        idle(5200);
        assertEquals(1, visible(playing, R.id.frm_emoji_left, R.id.frm_emoji_top, R.id.frm_emoji_right));

        idle(10000);
        playing.findViewById(R.id.frm_chat).performClick();
        playing.findViewById(R.id.rbutton2).performClick();
        idle(1000);
        ((ViewGroup) playing.findViewById(R.id.mRecyclerView_Templet)).getChildAt(0).performClick();
        TextView mine = playing.findViewById(R.id.tv_chat_bottom);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(playing.getResources().getStringArray(R.array.UserTempletsStrings)[0], mine.getText().toString());
        idle(6200);
        assertEquals(1, visible(playing, R.id.tv_chat_left, R.id.tv_chat_top, R.id.tv_chat_right));
    }

    /**
     * Counts the given views that are VISIBLE. Each id must exist in the layout, because the
     * lookup result is dereferenced.
     */
    static int visible(Playing playing, int... ids) {
        int count = 0;
        for (int id : ids) if (playing.findViewById(id).getVisibility() == View.VISIBLE) count++;
        return count;
    }

    @Test
    public void thirdGameEndAsksForAReviewAndMovesTheThresholdTo30() {
        // Starting from 2 played games, the deal counts this game as the third and the review
        // threshold reads 3. After the left bot finishes, the threshold moves to 30.
        GamePreferences.setGamePlayedOkey(2);
        Playing playing = deal(false);
        assertEquals(3, GamePreferences.getGamePlayedOkey());
        assertEquals(3, GamePreferences.getisShowAppReviewPopUp());

        playing.ThrowTileToCenter(1, playing.DeckTiles.get(0)); // the left bot finishes the round
        idle(10000);

        assertEquals(30, GamePreferences.getisShowAppReviewPopUp());
    }
}
