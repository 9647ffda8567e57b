/*
 * Drives the single-player table by touch. Each test opens a Playing activity with game type 0 and
 * lets the main looper run the deal and the other seats' turns. It then drags tiles between the
 * closed deck, the left discard, the rack and the throw spot, and checks where they land. The
 * helpers build motion events by hand, read the rack slot by slot through ArrangeTiles and aim
 * drops at RectFrame corners or centres. resumeHolding writes a saved game instead, so a test can
 * fix the exact hand.
 */
package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ResumeGame.SaveResumeScore;
import utility.GamePreferences;
import utility.RectFrame;
import utility.Tile;

/** The table opens; the player's turn: draw, take the left discard, arrange, sort, throw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayingTableTest {
    /**
     * Set by open(); every test calls deal or resumeHolding before touching it.
     */
    private Playing playing;

    private void open() {
        PlayingFinishTest.table(false);
        GamePreferences.setGameType(0);
        playing = Robolectric.buildActivity(Playing.class).setup().get();
    }

    /** Opens a new table that the given seat deals and plays on until the player's turn. */
    private void deal(int dealer) {
        open();
        // Set after setup but before the looper is idled, so the deal queued on the looper starts
        // from this seat.
        playing.gamedealer = dealer;
        idle(10);
    }

    /** Opens a saved game (the resume format) where the player, on turn, holds these tiles from the first slot on. */
    private void resumeHolding(String... hand) throws Exception {
        JSONArray slots = new JSONArray(), users = new JSONArray();
        // Twenty-two slots, each saved as "tile,index" with "_" for an empty one; a fourteen-tile
        // hand fills slots 0 to 13 and leaves 14 to 21 empty.
        for (int i = 0; i < 22; i++) slots.put((i < hand.length ? hand[i] : "_") + "," + i);
        for (int i = 0; i < 4; i++) {
            // Only seat 0, the player, gets the hand; the other three seats are saved with empty
            // tile lists.
            users.put(new JSONObject("{uname:'p',ucoin:5000,uimg:0}").put("utils", new JSONArray(i == 0 ? hand : new String[0])));
        }
        new SaveResumeScore().saveGame(RuntimeEnvironment.getApplication(), new JSONObject("{cgp:3,crt:0,gdlr:1,cws:0,bv:100,pntcd:9,jkc:40,"
                + "totir:false,itir:false,mci:0,mcA:'50',blstr:'b-8',trpstr:'b-7',cda:[9,9,9,9],dtls:['s-1','s-2'],uplft:[],lrlft:[],uprit:[],lrrit:[]}")
                .put("udata", users).put("art", slots));
        // Marking the game as saved before open() makes the table resume from the file just
        // written.
        GamePreferences.setGameSaved(true);
        open();
        idle(5);
    }

    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Presses on the view at (fromX, fromY), moves to (toX, toY) and lets go there. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // The three events share down time and event time 0 with no meta state; only the action
        // and the coordinates differ, so the view sees one press, one move and one release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
        // One second of looper time lets work posted after the drop run before the caller asserts.
        idle(1);
    }

    /** The rack slot by slot, "_" for an empty one. */
    static String rack(Playing playing) {
        StringBuilder s = new StringBuilder();
        // Empty slots print as "_", so sortIntoSetsAndRuns can compare the whole rack as one
        // string.
        for (RectFrame f : playing.ArrangeTiles) s.append(f.getBaseTile() == null ? "_" : f.getBaseTile().GetTileString()).append(' ');
        return s.toString().trim();
    }

    private Tile slot(int i) {
        return playing.ArrangeTiles.get(i).getBaseTile();
    }

    private void dragSlot(int from, float toX, float toY) {
        // Presses 5 pixels inside the tile's top-left corner so the down event lands on the tile
        // itself.
        drag(slot(from), slot(from).getX() + 5, slot(from).getY() + 5, toX, toY);
    }

    private void dragSlot(int from, int to) {
        RectFrame frame = playing.ArrangeTiles.get(to);
        dragSlot(from, frame.getRect().centerX(), frame.getRect().centerY());
    }

    @Test
    public void tableOpensWithBootCollectedAndTheDealersTurn() {
        deal(0);
        // A 100 boot is taken from a 10,000 chip start.
        assertEquals(10_000 - 100, GamePreferences.getChips());
        View openTile = playing.findViewById(R.id.iv_open_tile);
        assertEquals(openTile.getX(), playing.TileTrump.getX(), 0);
        int held = 0;
        for (RectFrame frame : playing.ArrangeTiles) if (frame.getBaseTile() != null) held++;
        // The player deals in this test and holds fifteen tiles.
        assertEquals(15, held);
        assertEquals("48", playing.CloseDeck.getText().toString());
        assertEquals(0, playing.CurrentTurn);
        assertTrue(playing.isBottomUserTackCard);
    }

    @Test
    public void drawFromTheClosedDeck() {
        deal(1);
        Tile top = playing.DeckTiles.get(playing.DeckTiles.size() - 1);
        // A drop at (10, 10) is off every rack frame, so the counter stays at 48 and no tile is
        // drawn.
        drag(playing.CloseDeck, top.getX(), top.getY(), 10, 10);
        assertEquals("48", playing.CloseDeck.getText().toString());
        RectFrame empty = playing.ArrangeTiles.get(20);
        // Dropping on the top-left corner of slot 20 puts the drawn tile there and lowers the deck
        // count by one.
        drag(playing.CloseDeck, top.getX(), top.getY(), empty.getRect().left, empty.getRect().top);
        assertSame(top, slot(20));
        assertEquals("47", playing.CloseDeck.getText().toString());
        // After one draw the deck takes no more touches this turn.
        assertNull(shadowOf(playing.CloseDeck).getOnTouchListener());
    }

    @Test
    public void takeTheTileTheLeftPlayerThrew() {
        deal(1);
        // With seat 1 dealing, the left player has thrown before the player's turn, so LowerLeft
        // holds that tile.
        Tile thrown = playing.LowerLeft.get(0);
        RectFrame empty = playing.ArrangeTiles.get(20);
        drag(playing.findViewById(R.id.iv_lowerLeft_tile), thrown.getX(), thrown.getY(), empty.getRect().left, empty.getRect().top);
        assertSame(thrown, slot(20));
        assertTrue(playing.LowerLeft.isEmpty());
        // Taking the discard counts as the draw, so the closed deck stays at 48.
        assertEquals("48", playing.CloseDeck.getText().toString());
    }

    @Test
    public void arrangeTheRackByDragging() {
        deal(1);
        Tile first = slot(0), second = slot(1), fifth = slot(4);
        // Moving slot 0 onto the empty slot 16 leaves slot 0 empty.
        dragSlot(0, 16);
        assertNull(slot(0));
        assertSame(first, slot(16));
        // Dropping slot 4 on the occupied slot 1 moves slot 1's tile left into the empty slot 0,
        // and slot 4 becomes empty; the tiles are not swapped.
        dragSlot(4, 1);
        assertSame(second, slot(0));
        assertSame(fifth, slot(1));
        assertNull(slot(4));
    }

    @Test
    public void sortIntoSetsAndRuns() throws Exception {
        resumeHolding("y-12", "r-2", "b-9", "s-5", "r-1", "y-9", "b-2", "r-3", "s-9", "r-11", "y-4", "s-13", "b-6", "y-1");
        // The sort is asserted without idling the looper, so it has rearranged the resumed hand by
        // the time the click returns.
        playing.findViewById(R.id.iv_sort).performClick();
        // runs and sets from the first slot, one slot apart; the rest packed from the last slot backwards
        assertEquals("r-1 r-2 r-3 _ s-9 y-9 b-9 _ _ _ _ _ _ _ y-1 b-6 s-13 y-4 r-11 b-2 s-5 y-12", rack(playing));
    }

    @Test
    public void throwATileAndPassTheTurn() {
        deal(0);
        Tile thrown = slot(0);
        // A drop on the centre of BottomThrownTileRect throws the tile, which then loses its touch
        // listener.
        dragSlot(0, playing.BottomThrownTileRect.centerX(), playing.BottomThrownTileRect.centerY());
        assertNull(slot(0));
        assertNull(shadowOf(thrown).getOnTouchListener());
        // seats 3, 2 and 1 play in turn; the left player's throw waits for the player, who may draw again
        idle(10);
        assertEquals(0, playing.CurrentTurn);
        assertEquals(1, playing.LowerLeft.size());
        // The closed deck has its listener again, so the player can draw on the new turn.
        assertNotNull(shadowOf(playing.CloseDeck).getOnTouchListener());
    }
}
