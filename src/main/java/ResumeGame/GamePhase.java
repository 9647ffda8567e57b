package ResumeGame;

/**
 * Phase codes are plain ints from 0 to 8 and must stay distinct, since one is saved and compared
 * under the current phase key.
 */
public class GamePhase {

    // Game is started

    public static int GameStarted = 0;

    // Phase of this game stage is to get boot value and initialize basic stuff to
    // start the round

    public static int BootValueCollect = 1;

    public static int DistributionOver = 2;

    // After the tile distribution, we're in this phase

    public static int NormalGamePlay = 3;

    // when we got some winner, and so on

    public static int RoundEnded = 4;

    public static int GameEnded = 5;

    public static int DeckTileFinish = 6;

    public static int TileRedistribute = 7;

    public static int OkeyTileRefresh = 8;



}
