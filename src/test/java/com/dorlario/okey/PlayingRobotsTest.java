package com.dorlario.okey;

import static com.dorlario.okey.PlayingFinishTest.dealtSave;
import static com.dorlario.okey.PlayingFinishTest.open;
import static com.dorlario.okey.PlayingFinishTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ResumeGame.GamePhase;
import ResumeGame.LoadScores;
import ResumeGame.ResumeGameKeys;

/** The three computer players draw, throw, switch to double pairs (and say so) and finish on their turns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingRobotsTest {
    @Before
    public void setUp() {
        table(false);
    }

    /** A dealt game on the given turn with empty discard piles and a known deck of ten tiles. */
    static JSONObject robotsTurn(int turn) throws Exception {
        return dealtSave(0, turn).put(ResumeGameKeys.UpperLeft, new JSONArray()).put(ResumeGameKeys.UpperRight, new JSONArray())
                .put(ResumeGameKeys.LowerLeft, new JSONArray()).put(ResumeGameKeys.LowerRight, new JSONArray())
                .put(ResumeGameKeys.DeckTiles, new JSONArray(new String[]{"s-9", "r-13", "y-2", "b-11", "r-10", "y-1", "s-1", "r-7", "y-4", "s-13"}));
    }

    @Test
    public void robotsDrawThrowSwitchToDoublePairsAndFinish() throws Exception {
        // the right robot holds four pairs: it switches to double pairs and says so, then all three draw and throw
        JSONObject game = robotsTurn(3);
        game.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(3).put(ResumeGameKeys.UserTiles, new JSONArray(new String[]{"r-2", "r-2",
                "b-4", "b-4", "y-6", "y-6", "s-8", "s-8", "r-10", "b-12", "y-1", "s-3", "r-7", "y-13"}));
        Playing playing = open(game);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(0, playing.CurrentTurn);
        assertTrue(playing.DeckTiles.size() < 10);
        JSONObject saved = LoadScores.GetDataFromFile(playing);
        for (int seat = 1; seat <= 3; seat++)
            assertEquals(14, saved.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(seat).getJSONArray(ResumeGameKeys.UserTiles).length());
        assertEquals(1, saved.getJSONArray(ResumeGameKeys.LowerLeft).length());  // the left robot's throw, for the player
        assertFalse(((TextView) playing.findViewById(R.id.tv_chat_right)).getText().toString().isEmpty());

        // the left robot holds seven pairs: it draws and finishes, and is paid four boots less 10% and the pot
        game = robotsTurn(1);
        JSONObject left = game.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(1).put(ResumeGameKeys.UserTiles, new JSONArray(new String[]{
                "r-2", "r-2", "b-4", "b-4", "y-5", "y-5", "s-6", "s-6", "r-8", "r-8", "b-10", "b-10", "y-11", "y-11"}));
        long coins = left.getLong(ResumeGameKeys.UserCoin), pot = game.getLong(ResumeGameKeys.JAckpotCoin);
        playing = open(game);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(9, playing.DeckTiles.size());
        assertEquals(GamePhase.GameEnded, playing.currentGamePhase);
        assertEquals(coins + 360 + pot, LoadScores.GetDataFromFile(playing).getJSONArray(ResumeGameKeys.UserDate).getJSONObject(1).getLong(ResumeGameKeys.UserCoin));
    }
}
