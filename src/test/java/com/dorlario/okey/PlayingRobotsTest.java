package com.dorlario.okey;

import static com.dorlario.okey.PlayingFinishTest.dealtSave;
import static com.dorlario.okey.PlayingFinishTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ResumeGame.GamePhase;
import ResumeGame.LoadScores;
import ResumeGame.ResumeGameKeys;
import utility.GamePreferences;
import utility.StaticHelper;

/** J20: the three computer players draw, throw, switch to double pairs (and say so) and finish on their turns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingRobotsTest {
    @Before
    public void setUp() {
        StaticHelper.gameWidth = StaticHelper.gameWidth_new = 800;
        StaticHelper.gameHeight = StaticHelper.gameHeight_new = 480;
        StaticHelper.bootValue = 100;
        GamePreferences.setChips(10000);
        StaticHelper.mHomeScreenActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePreferences.setTutorialShowed(true);
        GamePreferences.setIsReDistributePopup(false);
    }

    @Test
    public void robotsDrawAndThrowAndTheLeftOneFinishesWithSevenPairs() throws Exception {
        JSONObject game = dealtSave(0, 3);
        JSONArray seats = game.getJSONArray(ResumeGameKeys.UserDate);
        // right: four melds and two loose tiles; top: nothing it could pair with those; left: seven pairs
        seats.getJSONObject(3).put(ResumeGameKeys.UserTiles, new JSONArray(new String[]{"r-3", "r-4", "r-5", "b-6", "b-7", "b-8",
                "y-9", "y-10", "y-11", "s-5", "s-6", "s-7", "b-1", "s-12"}));
        seats.getJSONObject(2).put(ResumeGameKeys.UserTiles, new JSONArray(new String[]{"r-4", "r-5", "r-6", "y-5", "y-6", "y-7",
                "b-7", "b-8", "b-9", "s-2", "s-3", "s-4", "y-10", "r-9"}));
        seats.getJSONObject(1).put(ResumeGameKeys.UserTiles, new JSONArray(new String[]{"r-2", "r-2", "b-4", "b-4", "y-5", "y-5",
                "s-6", "s-6", "r-8", "r-8", "b-10", "b-10", "y-11", "y-11"}));
        game.put(ResumeGameKeys.UpperLeft, new JSONArray()).put(ResumeGameKeys.UpperRight, new JSONArray())
                .put(ResumeGameKeys.LowerLeft, new JSONArray()).put(ResumeGameKeys.LowerRight, new JSONArray()).put(ResumeGameKeys.DeckTiles, new JSONArray(new String[]{"r-13", "y-2", "s-9",
                "b-11", "b-12", "r-10", "y-1", "s-1", "r-7", "y-4"}));
        long leftCoins = seats.getJSONObject(1).getLong(ResumeGameKeys.UserCoin), pot = game.getLong(ResumeGameKeys.JAckpotCoin);

        Playing playing = open(game);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(10 - 3, playing.DeckTiles.size());  // each robot drew once
        assertEquals(GamePhase.GameEnded, playing.currentGamePhase);
        JSONObject end = LoadScores.GetDataFromFile(playing);
        assertEquals(1, end.getJSONArray(ResumeGameKeys.UpperRight).length());  // thrown by the right robot
        assertEquals(1, end.getJSONArray(ResumeGameKeys.UpperLeft).length());  // thrown by the top robot
        assertEquals(leftCoins + 360 + pot, end.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(1).getLong(ResumeGameKeys.UserCoin));
        // the left robot announced its switch to double pairs
        assertFalse(((TextView) playing.findViewById(R.id.tv_chat_left)).getText().toString().isEmpty());
    }
}
