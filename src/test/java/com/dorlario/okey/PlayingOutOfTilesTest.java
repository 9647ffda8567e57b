/*
 * Covers the state where the deck is empty on the player's turn. Each test builds a save through
 * PlayingFinishTest's helpers with no deck tiles and four short discard piles, then opens it,
 * which shows the out-of-tiles dialog. The right button reshuffles the discards, by video or by
 * paying chips when offline with ads removed. The left button ends the game, pays the other seats
 * and offers a new one.
 */
package com.dorlario.okey;

import static com.dorlario.okey.PlayingFinishTest.dealtSave;
import static com.dorlario.okey.PlayingFinishTest.open;
import static com.dorlario.okey.PlayingFinishTest.table;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ResumeGame.GamePhase;
import ResumeGame.LoadScores;
import ResumeGame.ResumeGameKeys;
import solvanix.Google_RewardVideo;
import utility.GamePreferences;
import utility.StaticHelper;

/** When the deck runs out, watching a video reshuffles the discards; giving up pays the others and offers a new game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingOutOfTilesTest {
    @Before
    public void setUp() {
        table(false);
    }

    /** A game on the player's turn with an empty deck and four discard piles of 3, 2, 2 and 2 tiles. */
    static Playing outOfTiles() throws Exception {
        // The piles hold 3 + 2 + 2 + 2 = 9 tiles. A reshuffle keeps each pile's top tile, which
        // leaves 9 − 4 = 5 tiles for the deck.
        return open(dealtSave(0, 0).put(ResumeGameKeys.DeckTiles, new JSONArray())
                .put(ResumeGameKeys.UpperLeft, new JSONArray(new String[]{"r-1", "r-2", "r-3"}))
                .put(ResumeGameKeys.UpperRight, new JSONArray(new String[]{"y-4", "y-5"}))
                .put(ResumeGameKeys.LowerLeft, new JSONArray(new String[]{"s-6", "s-7"}))
                .put(ResumeGameKeys.LowerRight, new JSONArray(new String[]{"b-8", "b-9"})));
    }

    @Test
    public void watchingReshufflesTheDiscardsAndGivingUpEndsTheGame() throws Exception {
        Playing playing = outOfTiles();
        // Opening a save with no deck tiles on turn 0 goes straight to DeckTileFinish.
        assertEquals(GamePhase.DeckTileFinish, playing.currentGamePhase);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();  // Watch
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(5, playing.DeckTiles.size());  // every pile but its top tile
        assertEquals(GamePhase.NormalGamePlay, playing.currentGamePhase);

        playing = outOfTiles();
        // Seat coins are read from the save file before giving up, so each robot's payout can be
        // measured.
        long chips = GamePreferences.getChips();
        JSONArray seats = LoadScores.GetDataFromFile(playing).getJSONArray(ResumeGameKeys.UserDate);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnleft).performClick();  // Give Up
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(GamePhase.GameEnded, playing.currentGamePhase);
        JSONArray paid = LoadScores.GetDataFromFile(playing).getJSONArray(ResumeGameKeys.UserDate);
        // Four boots of 100 make 400, and taking off 10% leaves 360. Split between three seats,
        // that gives each seat 120.
        for (int seat = 1; seat <= 3; seat++)  // the other three share four boots less 10%
            assertEquals(seats.getJSONObject(seat).getLong(ResumeGameKeys.UserCoin) + 120, paid.getJSONObject(seat).getLong(ResumeGameKeys.UserCoin));
        Dialog startNew = ShadowDialog.getLatestDialog();
        startNew.findViewById(R.id.btnRight).performClick();  // New game
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(chips - 100, GamePreferences.getChips());  // the new game's boot
    }

    @Test
    public void offlineWithAdsRemovedPaying200ReshufflesTheDiscards() throws Exception {
        // With the network disconnected and the purchase flag set, no video can load. The dialog's
        // right button then offers to pay instead.
        shadowOf(((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        GamePreferences.setIsPurchase(true);
        new Google_RewardVideo(StaticHelper.mHomeScreenActivity);  // as the home screen makes it: offline, no video loads
        Playing playing = outOfTiles();
        long chips = GamePreferences.getChips();
        TextView pay = ShadowDialog.getLatestDialog().findViewById(R.id.btnRight);
        // The button shows the price, and pressing it takes exactly that many chips before
        // reshuffling.
        assertEquals("200", pay.getText().toString());
        pay.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(chips - 200, GamePreferences.getChips());
        assertEquals(5, playing.DeckTiles.size());  // every pile but its top tile
        assertEquals(GamePhase.NormalGamePlay, playing.currentGamePhase);
    }
}
