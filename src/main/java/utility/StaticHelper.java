package utility;

import android.app.Activity;

import com.dorlario.okey.R;

import Popups.Popup_CoinsConverter;

/**
 * App-wide state and tables: the game's screen size, the current room's boot value and game
 * type, the activity in front, the ad flag, the robot players, the coin glyphs and the luxury
 * gifts.
 */
public class StaticHelper {

    /**
     * Screen size with width kept as the larger side (set by Splash); the _new pair is the
     * measured game frame plus the navigation bar.
     */
    public static int gameWidth, gameHeight;
    public static int gameWidth_new, gameHeight_new;

    /**
     * The activity in front; each screen sets itself here when it resumes.
     */
    public static Activity activity;
    public static Activity mHomeScreenActivity;

    public static long bootValue;
    public static int PointCountDown;
    /**
     * 0 classic, 1 count-down, 2 quick game; the home screen sets it when a room is chosen.
     */
    public static int GameType;
    public static boolean isAdRunning;

    public static final String FILE_REUSMEDATA = "ResumeData";

    /**
     * Robot players: an avatar and a name at the same index.
     */
    public static final int[] UserImages = {
            R.drawable.a_man_0, R.drawable.a_female_0, R.drawable.a_man_1, R.drawable.a_female_1,
            R.drawable.a_man_2, R.drawable.a_female_2, R.drawable.a_man_3, R.drawable.a_female_3,
            R.drawable.a_man_4, R.drawable.a_female_4, R.drawable.a_man_5, R.drawable.a_female_5,
            R.drawable.a_man_6, R.drawable.a_female_6, R.drawable.a_man_7, R.drawable.a_female_7,
            R.drawable.a_man_8, R.drawable.a_female_8, R.drawable.a_man_9, R.drawable.a_female_9};
    public static final String[] UserNames = {
            "Ahmet", "Ayse", "Mehmet", "Fatma", "Mustafa", "Emine", "Ali", "Zeynep", "Huseyin", "Elif",
            "Hasan", "Hatice", "Ibrahim", "Merve", "Murat", "Esra", "Emre", "Selin", "Burak", "Derya"};

    /**
     * Coin glyphs: character[i] is drawn with _greenNumber[i], or _redNumber[i] for a negative
     * amount. They cover every character GameData.getCoinsFormat writes, plus the signs.
     */
    public static final char[] character = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', 'K', 'M', 'B', 'T', '+', '-'};
    public static final int[] _greenNumber = {
            R.drawable.tx_0_g, R.drawable.tx_1_g, R.drawable.tx_2_g, R.drawable.tx_3_g, R.drawable.tx_4_g,
            R.drawable.tx_5_g, R.drawable.tx_6_g, R.drawable.tx_7_g, R.drawable.tx_8_g, R.drawable.tx_9_g,
            R.drawable.tx_dot_g, R.drawable.tx_k_g, R.drawable.tx_m_g, R.drawable.tx_b_g, R.drawable.tx_t_g,
            R.drawable.tx_pls_g, R.drawable.tx_mns_g};
    public static final int[] _redNumber = {
            R.drawable.tx_0_r, R.drawable.tx_1_r, R.drawable.tx_2_r, R.drawable.tx_3_r, R.drawable.tx_4_r,
            R.drawable.tx_5_r, R.drawable.tx_6_r, R.drawable.tx_7_r, R.drawable.tx_8_r, R.drawable.tx_9_r,
            R.drawable.tx_dot_r, R.drawable.tx_k_r, R.drawable.tx_m_r, R.drawable.tx_b_r, R.drawable.tx_t_r,
            R.drawable.tx_pls_r, R.drawable.tx_mns_r};

    /**
     * Luxury gifts, aligned with each other and with R.array.itemsGiftname: the preference key of
     * the owned count, the price, the price as shown and the picture.
     */
    public static final String[] itemsGift = {
            "gift_goggles", "gift_golf_course", "gift_island", "gift_jet", "gift_limo",
            "gift_mansion", "gift_pendant", "gift_shuttle", "gift_watch", "gift_yacht"};
    public static final long[] giftCoins = {
            100000L, 50000000L, 500000000L, 100000000L, 10000000L,
            250000000L, 1000000L, 1000000000L, 500000L, 25000000L};
    public static final String[] giftCoinsString = {
            "100K", "50M", "500M", "100M", "10M", "250M", "1M", "1B", "500K", "25M"};
    public static final int[] giftimages = {
            R.drawable.gs_goggles, R.drawable.gs_golf_course, R.drawable.gs_island, R.drawable.gs_jet,
            R.drawable.gs_limo, R.drawable.gs_mansion, R.drawable.gs_pendant, R.drawable.gs_shuttle,
            R.drawable.gs_watch, R.drawable.gs_yacht};

    /**
     * The diamonds to convert so the player's chips reach coins, when the player owns that many;
     * otherwise 0, which sends the player to the store.
     */
    public static int getEligibleToShowConverter(long coins) {
        long missing = coins - GamePreferences.getChips();
        if (missing <= 0) {
            return 0;
        }
        long diamonds = (missing + Popup_CoinsConverter.CoinsPerDiam - 1) / Popup_CoinsConverter.CoinsPerDiam;
        return diamonds <= GamePreferences.getdimonds() ? (int) diamonds : 0;
    }

    /**
     * How many different luxury gifts the player owns.
     */
    public static long getPuchesedItemCounter() {
        long count = 0;
        for (String item : itemsGift) {
            if (GamePreferences.getGiftBuyCount(item) > 0) {
                count++;
            }
        }
        return count;
    }
}
