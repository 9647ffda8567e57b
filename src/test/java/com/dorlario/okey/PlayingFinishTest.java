package com.dorlario.okey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ResumeGame.GamePhase;
import ResumeGame.LoadScores;
import ResumeGame.ResumeGameKeys;
import ResumeGame.SaveResumeScore;
import utility.GamePreferences;
import utility.StaticHelper;
import utility.Tile;

/** Declaring a finish on the closed deck (and the group rules it applies), double-pairs play, the discard review, and scoring. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingFinishTest {
    /** Upper row: three groups; lower row: a run of five and, last, the tile to finish with. */
    static final String[] FINISHING_RACK = {"r-1", "r-2", "r-3", "_", "b-5", "b-6", "b-7", "_", "y-9", "s-9", "b-9",
            "s-3", "s-4", "s-5", "s-6", "s-7", "_", "_", "_", "_", "_", "y-1"};

    @Before
    public void setUp() {
        table(false);
    }

    /** What a single-player table opens with: the screen size, boot and count-down points HomeScreen sets, 10,000 chips, the tutorial seen, and the redistribution offer on or off. */
    static void table(boolean redistributeOffer) {
        StaticHelper.gameWidth = StaticHelper.gameWidth_new = 800;
        StaticHelper.gameHeight = StaticHelper.gameHeight_new = 480;
        StaticHelper.bootValue = 100;
        StaticHelper.PointCountDown = 9;
        GamePreferences.setChips(10000);
        StaticHelper.mHomeScreenActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GamePreferences.setTutorialShowed(true);
        GamePreferences.setIsReDistributePopup(redistributeOffer);
    }

    /** Deals a table of the given type and returns its save, set to normal play on the given turn with trump b-12. */
    static JSONObject dealtSave(int gameType, int turn) throws Exception {
        GamePreferences.setGameType(gameType);
        ActivityController<Playing> dealt = Robolectric.buildActivity(Playing.class).setup();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);  // dealt, and the robots have played up to the player
        dealt.pause().stop().destroy();
        return LoadScores.GetDataFromFile(dealt.get()).put(ResumeGameKeys.currentGamePhase, GamePhase.NormalGamePlay)
                .put(ResumeGameKeys.CurrentTurn, turn).put(ResumeGameKeys.TrumpTileStr, "b-12").put(ResumeGameKeys.BlindStr, "b-13");
    }

    /** Puts the tiles in seat 0's rack slots ("_" leaves a slot empty). */
    static JSONObject withRack(JSONObject game, String... rack) throws Exception {
        JSONArray tiles = new JSONArray(), slots = new JSONArray();
        for (int i = 0; i < rack.length; i++) {
            if (!rack[i].equals("_")) tiles.put(rack[i]);
            slots.put(rack[i] + "," + i);
        }
        game.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(0).put(ResumeGameKeys.UserTiles, tiles);
        return game.put(ResumeGameKeys.ArrangeTiles, slots);
    }

    /** Saves the game the way SaveGame does and opens it as a resumed game. */
    static Playing open(JSONObject game) {
        new SaveResumeScore().saveGame(RuntimeEnvironment.getApplication(), game);
        GamePreferences.setGameSaved(true);
        Playing playing = Robolectric.buildActivity(Playing.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return playing;
    }

    /** Drags the rack tile in the given slot and lets it go over the closed deck. */
    static Tile dropOnDeck(Playing playing, int slot) {
        Tile tile = playing.ArrangeTiles.get(slot).getBaseTile();
        View deck = playing.findViewById(R.id.tv_close_tile);
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tile.getX() + 2, tile.getY() + 2, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                deck.getX() + deck.getWidth() / 2f, deck.getY() + deck.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return tile;
    }

    @Test
    public void finishOnTheDeckIsRefusedWithABrokenRackAndAcceptedWithAValidOne() throws Exception {
        Playing playing = open(withRack(dealtSave(0, 0), FINISHING_RACK));
        assertTrue(playing.isBottomUserTackCard);
        long chips = GamePreferences.getChips();

        Tile middle = dropOnDeck(playing, 1);  // r-1 and r-3 alone are no group
        assertSame(middle, playing.ArrangeTiles.get(1).getBaseTile());
        assertEquals(playing.getString(R.string._TextInvalidMeldInRack), ((TextView) playing.findViewById(R.id.tv_notification)).getText().toString());
        assertEquals(GamePhase.NormalGamePlay, playing.currentGamePhase);

        dropOnDeck(playing, 21);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(GamePhase.GameEnded, playing.currentGamePhase);
        assertEquals(chips + 360, GamePreferences.getChips());  // four boots less 10%
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();  // the score card's Exit leaves, dropping the save
        assertTrue(playing.isFinishing());
        assertFalse(GamePreferences.getGameSaved());
    }

    @Test
    public void countDownFinishPaysTheLeaderAndTheScoreCardsLeadToANewGame() throws Exception {
        Playing playing = open(withRack(dealtSave(1, 0), FINISHING_RACK).put(ResumeGameKeys.CountDownArry, new JSONArray(new int[]{9, 2, 5, 7})));
        long chips = GamePreferences.getChips();
        int won = GamePreferences.getGameWonCountDown();
        dropOnDeck(playing, 21);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // every other seat loses 2 points; seat 1 reaches 0, so the game ends and the leader (the finisher) is paid
        assertArrayEquals(new Integer[]{9, 0, 3, 5}, playing.CountDownPoint);
        assertEquals(GamePhase.GameEnded, playing.currentGamePhase);
        assertEquals(chips + 360 + 200, GamePreferences.getChips());
        assertEquals(won + 1, GamePreferences.getGameWonCountDown());
        // score card, points card, board: Continue on each leads on to a new game with a new boot
        for (int card = 0; card < 3; card++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        assertArrayEquals(new Integer[]{9, 9, 9, 9}, playing.CountDownPoint);
        assertEquals(chips + 360 + 200 - 100, GamePreferences.getChips());
        assertEquals(GamePhase.BootValueCollect, playing.currentGamePhase);
    }

    @Test
    public void doublePairsAreSwitchedOnFromThePairsButtonAndFinishWithSevenPairsAndThePot() throws Exception {
        Playing playing = open(withRack(dealtSave(0, 0), "r-1", "r-1", "_", "b-5", "b-5", "_", "y-9", "y-9", "_", "s-3", "s-3",
                "s-7", "s-7", "_", "y-2", "y-2", "_", "r-11", "r-11", "_", "_", "y-6"));
        long chips = GamePreferences.getChips(), pot = playing.JackPotCoins;
        playing.findViewById(R.id.iv_pair).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();  // YES
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(GamePreferences.getGameFinishWithDoublePers());
        assertEquals(R.drawable.click_pl_pairs_ac, shadowOf(((ImageView) playing.findViewById(R.id.iv_pair)).getDrawable()).getCreatedFromResId());

        dropOnDeck(playing, 21);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(chips + 360 + pot, GamePreferences.getChips());
    }

    @Test
    public void thePairsButtonInPairsPlayShowsEveryDiscardPile() throws Exception {
        JSONObject game = withRack(dealtSave(0, 0), FINISHING_RACK).put(ResumeGameKeys.UpperLeft, new JSONArray(new String[]{"r-4", "b-7"}))
                .put(ResumeGameKeys.UpperRight, new JSONArray(new String[]{"y-3"})).put(ResumeGameKeys.LowerLeft, new JSONArray())
                .put(ResumeGameKeys.LowerRight, new JSONArray(new String[]{"s-1", "s-2", "s-8"}));
        GamePreferences.setGameFinishWithDoublePers(true);  // a saved game in double-pairs play
        Playing playing = open(game);
        playing.findViewById(R.id.iv_pair).performClick();
        Dialog piles = ShadowDialog.getLatestDialog();
        assertTrue(piles.isShowing());
        assertEquals(2, ((ViewGroup) piles.findViewById(R.id.lin_upperLeft)).getChildCount());
        assertEquals(1, ((ViewGroup) piles.findViewById(R.id.lin_upperRight)).getChildCount());
        assertEquals(0, ((ViewGroup) piles.findViewById(R.id.lin_lowerLeft)).getChildCount());
        assertEquals(3, ((ViewGroup) piles.findViewById(R.id.lin_lowerRight)).getChildCount());
    }

    @Test
    public void rackGroupsFollowTheFinishRules() {
        GamePreferences.setGameType(0);
        Playing playing = Robolectric.buildActivity(Playing.class).setup().get();
        assertTrue(playing.isValidSeQuence(tiles(playing, "y-12", "y-13", "y-1")));
        assertTrue(playing.isValidSeQuence(tiles(playing, "s-11", "jr-20", "s-13")));  // the okey fills a gap
        assertFalse(playing.isValidSeQuence(tiles(playing, "y-13", "y-1", "y-2")));
        assertTrue(playing.isValidSet(tiles(playing, "r-9", "b-9", "s-9", "y-9")));
        assertFalse(playing.isValidSet(tiles(playing, "r-9", "b-9", "r-9")));  // a suit twice
        assertTrue(playing.isValidPair(tiles(playing, "s-4", "s-4")));
        assertFalse(playing.isValidPair(tiles(playing, "s-4", "r-4")));
    }

    static ArrayList<Tile> tiles(Playing playing, String... names) {
        ArrayList<Tile> tiles = new ArrayList<>();
        for (String name : names) {
            Tile tile = new Tile(playing);
            tile.InitTiles(name);
            tiles.add(tile);
        }
        return tiles;
    }
}
