/*
 * Public static string constants, each a short code, grouped under user-data and player-condition
 * headings. The fields are not final, so any code can reassign a key at runtime.
 */
package ResumeGame;

public class ResumeGameKeys {




    // UserData Keys

    public static String UserName = "uname";
    public static String UserImage = "uimg";
    public static String UserDate= "udata";
    public static String UserCoin ="ucoin";


    // Player Condition to resume and check

    public static String BlindStr = "blstr";


    /**
     * Each of the four position keys has its own code, and no two values in this class are equal.
     */
    public static String UpperLeft = "uplft";
    public static String LowerLeft ="lrlft";
    public static String UpperRight ="uprit";
    public static String LowerRight ="lrrit";
    public static String CurrentTurn ="crt";
    public static String JAckpotCoin ="jkc";
    public static String TrumpTileStr ="trpstr";


    public static String  GameDealer ="gdlr";
    public static String currentGamePhase ="cgp";

    public static String bootvalue ="bv";
    public static String CoinWhenStart ="cws";
    public static String ArrangeTiles ="art";
    public static String DeckTiles ="dtls";
    public static String TowOkeyTileInRack ="totir";
    public static String IndicatorTileInRack ="itir";
    public static String UserTiles ="utils";



    public static String Time ="time";
    /**
     * "mci" and "mcA" differ in more than case, so they remain distinct keys.
     */
    public static String MagicChestindex = "mci";
    public static String MagicChestArray ="mcA";


   public static String pointCountDown  = "pntcd";
    public static String CountDownArry = "cda";




}
