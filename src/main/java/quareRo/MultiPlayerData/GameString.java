/*
 * String constants used as keys for multiplayer data. Most are short abbreviations, which keeps
 * each sent line small. Matching is exact and case-sensitive, so the sending and the receiving
 * side must use the same constant. Changing a value breaks exchange with any peer still using the
 * old one.
 */
package quareRo.MultiPlayerData;

public class GameString {

    /**
     * These two keys use an IK_ prefix and keep full words, unlike the short socket keys below.
     */
    public static final String IK_showads = "showads";
    public static final String IK_IsCoinsStore = "IsCoinsStore";

    /**
     * This pair names an event and its data. Both are two letters long, since they are meant to
     * appear in each message.
     */
    public static final String eventName = "en";
    public static final String eventData = "ed";

    //Direct socket play key
    public static final String UserUniqId = "uuid";
    public static final String TileStr = "tstr";
    public static final String MsgStr = "mstr";

    public static final String UserStatics = "ustic";
    public static final String Userinfo = "uinf";
    public static final String UserGamePlayed = "ugpld";
    public static final String UserGameWon = "uwon";

    public static final String UserCollections = "ucoll";

    public static final String UserProfile = "upro";

    public static final String UserSeat = "useat";

    public static final String UserProfileSeat = "ups";

    /**
     * Stored as a whole word, not abbreviated like the user keys around it.
     */
    public static final String MACHINE = "machine";

    public static final String ThrownTile = "trt";     //thrown tile

    public static final String ItemMeld = "tp";

    public static final String isFromDeck = "fromDeck";

    /**
     * Dealer and table colour keys are game-wide settings rather than per-user fields.
     */
    public static final String GameDealer = "gdlr";
    public static final String TableColor = "tclr";
    /**
     * The four gift keys share the g prefix: name, images, coins string and count.
     */
    public static final String giftname = "gname";
    public static final String giftimages = "gimg";
    public static final String giftCoinsString = "gcoin";
    public static final String giftCount = "gcount";


    //user object keys
    public static final String Username = "uname";
    public static final String Userimg = "uimg";
    public static final String UserCoins = "ucoin";

    public static final String UserDiamond = "udiam";

    public static final String UserHighestCoin = "uhcoin";
    public static final String UserBiggestWon = "ubwon";

    public static final String UserLevel = "ulvl";
    public static final String UserLeaguesKey = "uleague";
    public static final String UserLeaguesprog = "ulprog";

}
