package ResumeGame;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utility.Tile;

/** J09 resume a saved game: what SaveResumeScore writes, LoadScores reads back, tile for tile. */
@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {
    @Test
    public void savedGameIsReadBackAsWritten() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONArray deck = new JSONArray();
        for (String name : new String[]{"b-4", "jr-20", "s-13", "r-1"}) {
            Tile tile = new Tile(context);
            tile.InitTiles(name);
            deck.put(tile.GetTileString());
        }
        JSONObject game = new JSONObject().put(ResumeGameKeys.DeckTiles, deck)
                .put(ResumeGameKeys.TrumpTileStr, "y-6").put(ResumeGameKeys.BlindStr, "y-7")
                .put(ResumeGameKeys.bootvalue, 500L).put(ResumeGameKeys.currentGamePhase, GamePhase.GameStarted);
        new SaveResumeScore().saveGame(context, game);

        JSONObject read = LoadScores.GetDataFromFile(context);
        assertEquals(game.toString(), read.toString());
        JSONArray readDeck = read.getJSONArray(ResumeGameKeys.DeckTiles);
        for (int i = 0; i < readDeck.length(); i++) {
            Tile tile = new Tile(context);
            tile.InitTiles(readDeck.getString(i));
            assertEquals(deck.getString(i), tile.toString());
        }
    }
}
