/*
 * Acts as the app's Application object and as a static store for game state: settings, chips and
 * diamonds, statistics, daily-quest and achievement progress, saved tiles and avatar lists, all in
 * the default SharedPreferences. onCreate must run before any accessor, because it assigns the
 * shared preferences and the single editor that every getter and setter uses. The quest and
 * achievement setters save progress and return true only once, when a target count is reached and
 * the reward is unclaimed, by also writing a "shown" flag. The ad methods check for a purchase, a
 * network connection and StaticHelper.isAdRunning, try an AdMob interstitial, fall back to
 * IronSource, and always finish in Start_new_Game, which reports the outcome to a listener or
 * posts a message to a screen handler.
 */
package utility;

import Leagues.LeaguesData;
import Leagues.LeaguesKey;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Playing;
import com.dorlario.okey.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import solvanix.ActionListnerInit;
import solvanix.AppOpenManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Extends MultiDexApplication, so the platform calls attachBaseContext and then onCreate on the
 * one instance before app components run; the static fields below then hold state for the whole
 * process.
 */
public class GamePreferences extends MultiDexApplication {


    /**
     * Typefaces shared through static fields; this class declares them but never assigns them.
     */
    public static Typeface bebas;
    public static Typeface bigboby;
    public static Typeface gobold;

    /**
     * Assigned in onCreate and null before then; loadInterstitialAd uses it as the Context for
     * loading ads and for reading the ad unit id from resources.
     */
    private static GamePreferences mInstance;
    /**
     * Read by every getter; it is null until onCreate runs, so any accessor called earlier would
     * throw a NullPointerException.
     */
    private static SharedPreferences sharedPref;
    /**
     * All setters reuse this one editor instead of calling edit() for each write; each setter's
     * puts are written by the commit that follows them.
     */
    private static SharedPreferences.Editor editor;
    /**
     * The loaded AdMob interstitial. It is null while none is loaded and again after one has been
     * dismissed or has failed to show; loadAd checks for null before it requests another.
     */
    static InterstitialAd mInterstitialAd;

    /**
     * Log tag used by the AdMob load callbacks and the IronSource listener.
     */
    private static String TAG = "__GamePreference__";

    /**
     * Returns null if called before onCreate has set the instance.
     */
    public static GamePreferences getInstance() {
        return mInstance;
    }


    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * on platforms without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because loadAd, called below, reaches loadInterstitialAd, which uses
        // getInstance() for its Context and resources.
        mInstance = this;

        // The preferences must be ready before loadAd, which reads the purchase flag through
        // getIsPurchase.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPref.edit();
        editor.apply();
        // Starts loading both ad networks at startup unless a purchase has been recorded.
        loadAd();

        // Given the application instance; this class keeps no reference to the object created.
        new AppOpenManager(getInstance());
    }

    /**
     * Uses the literal key save_Gamesaved, which is separate from the K_setGameSaved key that
     * getGameSaved and setGameSaved use.
     */
    public static boolean load_Gamesaved() {
        return sharedPref.getBoolean("save_Gamesaved", false);
    }
    public static void save_Gamesaved(boolean isSaved) {
        editor.putBoolean("save_Gamesaved", isSaved);
        editor.commit();
    }

    /**
     * Falls back to "en" when no language has been stored under CLang.
     */
    public static String getCurrentLanguage() {
        return sharedPref.getString("CLang", "en");
    }

    public static void setCurrentLanguage(String gameLang) {
        editor.putString("CLang", gameLang);
        editor.commit();

    }

    /**
     * The caller supplies the whole preference key, so each gift has its own counter; a key that
     * was never written reads as 0.
     */
    public static int getGiftBuyCount(String MineExchangeGiftBuyCount) {
        return sharedPref.getInt(MineExchangeGiftBuyCount, 0);
    }

    public static void setGiftBuyCount(String MineExchangeGiftBuyCount, int count) {
        editor.putInt(MineExchangeGiftBuyCount, count);
        editor.commit();
        editor.apply();
    }

    /**
     * An empty string means nothing is stored under SCAV; this key is separate from K_avatar,
     * which getUserAvatar reads.
     */
    public static String getCurrentAvater() {
        return sharedPref.getString("SCAV", "");
    }

    public static void setCurrentAvater(String avater) {
        editor.putString("SCAV", avater);
        editor.commit();

    }
    public static void savepos(int pos) {
        editor.putInt("savepos", pos);
        editor.commit();
    }
    /**
     * Returns 10 when savepos has never been written.
     */
    public static int loadpos() {
        return sharedPref.getInt("savepos", 10);
    }
    /**
     * Flattens the list into a Key_size count plus one Key_i entry per element. For Key "av" and
     * the list ["p","q"] it writes av_size=2, av_0=p and av_1=q. Returns the result of commit,
     * which is false if the write to storage failed.
     */
    public static boolean saveCameraGallaryAvatar(ArrayList<String> list,String Key) {

        editor.putInt(Key + "_size", list.size());

        // Entries left over from an earlier, longer list stay in place past the new size; the
        // loaders stop at Key_size, so they are never read back.
        for (int i = 0; i < list.size(); i++)
            editor.putString(Key + "_" + i, list.get(i));
        return editor.commit();
    }

    public static void setIsFirstTimeInMP(boolean decreament) {
        editor.putBoolean("isMpTu", decreament);
        editor.commit();
    }

    /**
     * Reads false until setIsFirstTimeInMP has stored a value under isMpTu.
     */
    public static boolean getIsFirstTimeInMP() {
        return sharedPref.getBoolean("isMpTu", false);
    }
    public static void setPid(int decreament) {
        editor.putInt("pid", decreament);
        editor.commit();
    }

    public static int getPid() {
        return sharedPref.getInt("pid", 0);
    }

    /**
     * A new install starts with 50000 chips, the same default as getHighestChipsLevel, so saving
     * exactly 50000 does not count as a new highest level.
     */
    public static long getChips() {
        return sharedPref.getLong(GameParamsKeys.K_setChips, 50000);
    }
    /**
     * Reads Key_size entries back in index order. An index with no stored string adds null to the
     * list, and a missing size gives an empty list.
     */
    public static ArrayList<String> loadCameraGallaryAvatar(String Key) {


        int size = sharedPref.getInt(Key + "_size", 0);
        ArrayList<String> _tList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            _tList.add(sharedPref.getString(Key + "_" + i, null));
        }

        return _tList;
    }

    /**
     * Uses the same size-plus-index layout as saveCameraGallaryAvatar and stores each Tile as its
     * toString text, which loadSavedCardsnew later passes to Tile.InitTiles.
     */
    public static boolean saveCards(ArrayList<Tile> cardList, String key) {

        editor.putInt(key + "_size", cardList.size());

        for (int i = 0; i < cardList.size(); i++)
            editor.putString(key + "_" + i, cardList.get(i).toString());


        return editor.commit();
    }

    /**
     * Rebuilds Tile objects in their saved order, creating each one with the given Context and
     * initialising it from its stored text. A missing entry is passed on as an empty string rather
     * than skipped, so the result always has size elements.
     */
    public static ArrayList<Tile> loadSavedCardsnew(String key, Context context) {

        int size = sharedPref.getInt(key + "_size", 0);
        ArrayList<String> _tList = new ArrayList<>();
        ArrayList<Tile> ret = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            _tList.add(sharedPref.getString(key + "_" + i, ""));
            Tile card = new Tile(context);
            card.InitTiles(_tList.get(i));
            ret.add(card);
        }

        return ret;

    }
    /**
     * Negative amounts are saved as 0. If the saved amount is above the stored highest level, the
     * new highest is recorded, which also posts message 5 to the dashboard handler, and the amount
     * is pushed into the highest-coins task of four leagues. Example: with the highest at 50000,
     * setChips(62000) saves 62000 and updates all of these; setChips(-300) saves 0 and changes
     * nothing else.
     */
    public static void setChips(long decreament) {

        if(decreament<0)
            decreament=0;
        editor.putLong(GameParamsKeys.K_setChips, (decreament));
        editor.commit();

        // getChips is read again after the commit, so the comparison and the league updates use
        // the clamped value.
        if(getChips()>getHighestChipsLevel()) {
            setHighestChipsLevel(getChips());
            // Each league's task list is looked up by its league key and indexed by that league's
            // highest-coins task index; an index beyond the list would throw
            // IndexOutOfBoundsException.
            ArrayList<LeaguesData.MyLeaguesTaskData> list = LeaguesData.getInstance().getLeaguesData(LeaguesKey.getInstance().LEAGUES_BRONZE);
            list.get(LeaguesKey.getInstance().BRONZE_K_HighestCoins).UpdateSetPreference(getChips());
            list = LeaguesData.getInstance().getLeaguesData(LeaguesKey.getInstance().LEAGUES_CRYSTAL);
            list.get(LeaguesKey.getInstance().CRYSTAL_K_HighestCoins).UpdateSetPreference(getChips());
            list = LeaguesData.getInstance().getLeaguesData(LeaguesKey.getInstance().LEAGUES_MASTER);
            list.get(LeaguesKey.getInstance().MASTER_K_HighestCoins).UpdateSetPreference(getChips());
            list = LeaguesData.getInstance().getLeaguesData(LeaguesKey.getInstance().LEAGUES_CHAMPIONS);
            list.get(LeaguesKey.getInstance().CHAMPIONS_K_HighestCoins).UpdateSetPreference(getChips());


        }
    }

    /**
     * Notifications, sound and vibration all read as enabled until a value is stored.
     */
    public static boolean getNotification() {
        return sharedPref.getBoolean(GameParamsKeys.K_setNotification, true);
    }

    public static void setNotification(boolean b) {
        editor.putBoolean(GameParamsKeys.K_setNotification, b);
        editor.commit();
    }

    public static boolean getSound() {
        return sharedPref.getBoolean(GameParamsKeys.K_setSound, true);
    }

    public static void setSound(boolean b) {
        editor.putBoolean(GameParamsKeys.K_setSound, b);
        editor.commit();
    }
    /**
     * Table colour and the okey tile setting are stored as ints that default to 0.
     */
    public static int getTableColor() {
        return sharedPref.getInt(GameParamsKeys.K_setTableColor, 0);
    }
    public static void setTableColor(int b) {
        editor.putInt(GameParamsKeys.K_setTableColor, b);
        editor.commit();
    }
    public static int getOkeyTile() {
        return sharedPref.getInt(GameParamsKeys.K_isShowOkeyTile, 0);
    }
    public static void setOkeyTile(int b) {
        editor.putInt(GameParamsKeys.K_isShowOkeyTile, b);
        editor.commit();
    }

    /**
     * A new player's level reads as 1.0.
     */
    public static float getLevel() {
        return sharedPref.getFloat(GameParamsKeys.K_setLevel, 1.0f);
    }

    /**
     * Stores the given value whether it is higher or lower than the current level.
     */
    public static void setLevel(float decreament) {
        float level = getLevel();

        editor.putFloat(GameParamsKeys.K_setLevel, decreament);
        editor.commit();

    }

    public static boolean getGameFinishWithDoublePers() {
        return sharedPref.getBoolean(GameParamsKeys.K_setGameFinishWithDoublePers, false);
    }

    public static void setGameFinishWithDoublePers(boolean b) {
        editor.putBoolean(GameParamsKeys.K_setGameFinishWithDoublePers, b);
        editor.commit();

    }

    public static int getGameType() {
        return sharedPref.getInt(GameParamsKeys.K_setGameType, 0);
    }

    public static void setGameType(int b) {
        editor.putInt(GameParamsKeys.K_setGameType, b);
        editor.commit();

    }

    /**
     * Uses K_setGameSaved, a different key from the save_Gamesaved flag used by load_Gamesaved.
     */
    public static boolean getGameSaved() {
        return sharedPref.getBoolean(GameParamsKeys.K_setGameSaved, false);
    }

    public static void setGameSaved(boolean b) {
        editor.putBoolean(GameParamsKeys.K_setGameSaved, b);
        editor.commit();

    }

    public static long getHighestHandWon() {
        return sharedPref.getLong(GameParamsKeys.K_setHighestHandWon, 0);
    }

    /**
     * Overwrites the stored value with any argument; setBiggestHandWon below keeps a maximum
     * instead.
     */
    public static void setHighestHandWon(long decreament) {
        editor.putLong(GameParamsKeys.K_setHighestHandWon, decreament);
        editor.commit();

    }

    public static long getBiggestHandWon() {
        return sharedPref.getLong(GameParamsKeys.K_setBiggestHandWon, 0);
    }

    /**
     * Keeps a running maximum. With 800 stored, a call with 500 is ignored, 1200 replaces it, and
     * an equal value is not rewritten.
     */
    public static void setBiggestHandWon(long decreament) {
        if (decreament > getBiggestHandWon()) {
            editor.putLong(GameParamsKeys.K_setBiggestHandWon, decreament);
            editor.commit();
        }
    }

    // ==============Chips and level=====================

    public static long getHighestChipsLevel() {
        // Defaults to 50000, matching the starting balance returned by getChips.
        return sharedPref.getLong(GameParamsKeys.K_setHighestChipsLevel, 50000);
    }

    /**
     * Saves the value unconditionally, then notifies the dashboard by posting a message with
     * what=5 to HomeScreen.DashHandler; when that handler is null, only the save happens.
     */
    public static void setHighestChipsLevel(long decreament) {
        editor.putLong(GameParamsKeys.K_setHighestChipsLevel, decreament);
        editor.commit();
        Log.d("INFO. ", "Handler in DASHBOARD 11");
        if (HomeScreen.DashHandler != null) {
            Log.d("INFO. ", "Handler in DASHBOARD 12");
            Message msg = new Message();
            msg.what = 5;
            HomeScreen.DashHandler.sendMessage(msg);
        }
    }

    // =================================================

    public static long getOfferWallCredits() {
        // Offer-wall credits read as 0 until stored.
        return sharedPref.getLong(GameParamsKeys.K_setOfferWallCredits, 0);
    }

    public static void setOfferWallCredits(long b) {
        editor.putLong(GameParamsKeys.K_setOfferWallCredits, b);
        editor.commit();
    }


    /**
     * The played and won counters for each game mode default to 0 and are overwritten with
     * whatever value the caller passes.
     */
    public static int getGamePlayedCountDown() {
        return sharedPref.getInt(GameParamsKeys.K_setGamePlayedCountDown, 0);
    }

    public static void setGamePlayedCountDown(int b) {
        editor.putInt(GameParamsKeys.K_setGamePlayedCountDown, b);
        editor.commit();

    }

    public static int getGameWonCountDown() {
        return sharedPref.getInt(GameParamsKeys.K_setGameWonCountDown, 0);
    }

    public static void setGameWonCountDown(int b) {
        editor.putInt(GameParamsKeys.K_setGameWonCountDown, b);
        editor.commit();

    }

    public static int getGamePlayedQuick() {
        return sharedPref.getInt(GameParamsKeys.K_setGamePlayedQuick, 0);
    }

    public static void setGamePlayedQuick(int b) {
        editor.putInt(GameParamsKeys.K_setGamePlayedQuick, b);
        editor.commit();

    }

    public static int getGameWonQuick() {
        return sharedPref.getInt(GameParamsKeys.K_setGameWonQuick, 0);
    }

    public static void setGameWonQuick(int b) {
        editor.putInt(GameParamsKeys.K_setGameWonQuick, b);
        editor.commit();

    }

    /**
     * Reads as 5 diamonds until a value has been stored.
     */
    public static int getdimonds() {
        return sharedPref.getInt(GameParamsKeys.K_setdimonds, 5);
    }

    public static void setdimonds(int b) {
        editor.putInt(GameParamsKeys.K_setdimonds, b);
        editor.commit();

    }

    /**
     * Returns the literal "Uniq" until an id has been stored.
     */
    public static String getUniqId() {
        return sharedPref.getString("Uniq", "Uniq");
    }

    public static void setUniqId(String b) {
        editor.putString("Uniq", b);
        editor.commit();

    }

    /**
     * One free spin is available by default.
     */
    public static int getFreeSpin() {
        return sharedPref.getInt(GameParamsKeys.K_setFreeSpin, 1);
    }

    public static void setFreeSpin(int b) {
        // Negative counts are ignored and leave the stored value unchanged, so 0 is the lowest
        // value this setter can write.
        if (b < 0) {
            return;
        }

        editor.putInt(GameParamsKeys.K_setFreeSpin, b);
        editor.commit();

    }

    public static int getGamePlayedOkey() {
        return sharedPref.getInt(GameParamsKeys.K_setGamePlayedOkey, 0);
    }

    public static void setGamePlayedOkey(int b) {
        editor.putInt(GameParamsKeys.K_setGamePlayedOkey, b);
        editor.commit();

    }

    public static int getGameWonOkey() {
        return sharedPref.getInt(GameParamsKeys.K_setGameWonOkey, 0);
    }

    public static void setGameWonOkey(int b) {
        editor.putInt(GameParamsKeys.K_setGameWonOkey, b);
        editor.commit();

    }


    public static boolean getIsUserFollowUs() {
        return sharedPref.getBoolean("follwus", false);
    }

    public static void setIsUserFollowUs(boolean b) {
        editor.putBoolean("follwus", b);
        editor.commit();

    }

    /**
     * Falls back to GameParamsKeys.K_DefaultName until a name is saved.
     */
    public static String getUsername() {
        return sharedPref.getString(GameParamsKeys.K_setUsername, GameParamsKeys.K_DefaultName);
    }

    public static void setUsername(String decreament) {
        editor.putString(GameParamsKeys.K_setUsername, decreament);
        editor.commit();

    }

    public static String getUserAvatar() {
        // The default avatar id is "a0".
        return sharedPref.getString(GameParamsKeys.K_avatar, "a0");
    }

    public static boolean getAvatarType() {
        // Reads true by default; setUserAvatar stores this flag together with the avatar id.
        return sharedPref.getBoolean(GameParamsKeys.K_isAvatar, true);
    }

    /**
     * Both values are put before a single commit, so they are written together.
     */
    public static void setUserAvatar(String decreament, boolean isAvatar) {
        editor.putBoolean(GameParamsKeys.K_isAvatar, isAvatar);
        editor.putString(GameParamsKeys.K_avatar, decreament);
        editor.commit();

    }

    /**
     * The avatar key itself is the preference key, so it shares the namespace with every other key
     * in this file; a key that was never written reads as not purchased.
     */
    public static boolean getAvatarPurchase(String avatarKey) {
        return sharedPref.getBoolean(avatarKey, false);
    }

    public static void setAvaterPurchase(String avatarKey, boolean isPurchased) {
        editor.putBoolean(avatarKey, isPurchased);
        editor.commit();
    }

    public static boolean getVibrate() {
        return sharedPref.getBoolean(GameParamsKeys.K_setVibrate, true);
    }

    public static void setVibrate(boolean decreament) {
        editor.putBoolean(GameParamsKeys.K_setVibrate, decreament);
        editor.commit();

    }


    public static int getNumOfCoinAd() {
        // The coin-ad and diamond-ad counters default to 0. Their timers are stored as strings,
        // empty when unset, and this class does not parse them.
        return sharedPref.getInt(GameParamsKeys.K_FC_NumOfCoinAD, 0);
    }

    public static void setNumOfCoinAd(int decreament) {
        editor.putInt(GameParamsKeys.K_FC_NumOfCoinAD, decreament);
        editor.commit();

    }

    public static String getTimerOfCoinAd() {
        return sharedPref.getString(GameParamsKeys.K_FC_TimerOfCoinAD, "");
    }

    public static void setTimerOfCoinAd(String decreament) {
        editor.putString(GameParamsKeys.K_FC_TimerOfCoinAD, decreament);
        editor.commit();

    }

    public static int getNumOfDiamondAd() {
        return sharedPref.getInt(GameParamsKeys.K_FD_NumOfDiamondAD, 0);
    }

    public static void setNumOfDiamondAd(int decreament) {
        editor.putInt(GameParamsKeys.K_FD_NumOfDiamondAD, decreament);
        editor.commit();

    }

    public static String getTimerOfDiamondAd() {
        return sharedPref.getString(GameParamsKeys.K_FD_TimerOfDiamondAD, "");
    }

    public static void setTimerOfDiamondAd(String decreament) {
        editor.putString(GameParamsKeys.K_FD_TimerOfDiamondAD, decreament);
        editor.commit();

    }

    /**
     * Stored as a long that reads 0 until set; this class only saves and returns it.
     */
    public static long getMagicChestTimer() {
        return sharedPref.getLong(GameParamsKeys.K_MagicChest, 0);
    }

    public static void setMagicChestTimer(long decreament) {
        editor.putLong(GameParamsKeys.K_MagicChest, decreament);
        editor.commit();

    }

    /**
     * loadAd and both show paths check this flag, and while it is true they neither load nor show
     * interstitials.
     */
    public static boolean getIsPurchase() {
        return sharedPref.getBoolean(GameParamsKeys.K_setIsPurchase, false);
    }

    public static void setIsPurchase(boolean decreament) {
        editor.putBoolean(GameParamsKeys.K_setIsPurchase, decreament);
        editor.commit();

    }
    public static boolean getIsReDistributePopup() {
        // Reads true until set under the literal key "redistribute".
        return sharedPref.getBoolean("redistribute", true);
    }

    public static void setIsReDistributePopup(boolean decreament) {
        editor.putBoolean("redistribute", decreament);
        editor.commit();

    }
    public static boolean get_ftimeOPEN() {
        return sharedPref.getBoolean(GameParamsKeys.K_set_ftimeOPEN, true);
    }

    public static void set_ftimeOPEN(boolean b) {
        editor.putBoolean(GameParamsKeys.K_set_ftimeOPEN, b);
        editor.commit();
    }
    public static boolean get_isDailyReward_Open() {
        return sharedPref.getBoolean(GameParamsKeys.K_set_dailybonus_collect, false);
    }

    public static void set_isDailyReward_Open(boolean b) {
        editor.putBoolean(GameParamsKeys.K_set_dailybonus_collect, b);
        editor.commit();
    }

    public static int get_dayofyear() {
        // When no day has been stored, returns today's day of the year from the device calendar,
        // so the value matches the current day until something is saved.
        return sharedPref.getInt(GameParamsKeys.K_set_dayofyear, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static void set_dayofyear(int b) {
        editor.putInt(GameParamsKeys.K_set_dayofyear, b);
        editor.commit();

    }

    public static int get_year() {
        // Year, month, date and the total day count all read as 0 until saved.
        return sharedPref.getInt(GameParamsKeys.K_set_year, 0);
    }

    public static void set_year(int b) {
        editor.putInt(GameParamsKeys.K_set_year, b);
        editor.commit();

    }

    public static int get_month() {
        return sharedPref.getInt(GameParamsKeys.K_set_month, 0);
    }

    public static void set_month(int b) {
        editor.putInt(GameParamsKeys.K_set_month, b);
        editor.commit();

    }

    public static int get_date() {
        return sharedPref.getInt(GameParamsKeys.K_set_date, 0);
    }

    public static void set_date(int b) {
        editor.putInt(GameParamsKeys.K_set_date, b);
        editor.commit();

    }

    public static int get_totaldays() {
        return sharedPref.getInt(GameParamsKeys.K_set_totaldays, 0);
    }

    public static void set_totaldays(int b) {
        editor.putInt(GameParamsKeys.K_set_totaldays, b);
        editor.commit();

    }


    public static boolean getisShowAdReDistriBution() {
        return sharedPref.getBoolean(GameParamsKeys.K_isShowAdReDistriBution, false);
    }

    public static void setisShowAdReDistriBution(boolean decreament) {
        editor.putBoolean(GameParamsKeys.K_isShowAdReDistriBution, decreament);
        editor.commit();

    }

    public static boolean load_Gamesavedscratch() {
        return sharedPref.getBoolean(GameParamsKeys.K_Gamesavedscratch, false);
    }

    public static void save_Gamesavedscratch(boolean isSaved) {
        editor.putBoolean(GameParamsKeys.K_Gamesavedscratch, isSaved);
        editor.commit();
    }

    public static boolean getIsscratched() {
        return sharedPref.getBoolean(GameParamsKeys.K_Isscratched, false);
    }

    public static void setIsscratched(boolean isScratched) {
        editor.putBoolean(GameParamsKeys.K_Isscratched, isScratched);
        editor.commit();
    }


    public static boolean getISminigamesSaved() {
        return sharedPref.getBoolean(GameParamsKeys.K_IsminigamesSaved, false);
    }

    public static void setMinigamessaved(boolean decreament) {
        editor.putBoolean(GameParamsKeys.K_IsminigamesSaved, decreament);
        editor.commit();

    }

    public static String getHiLoCoinArray() {
        // Kept as a single string that is empty when unset; this class does not parse it.
        return sharedPref.getString(GameParamsKeys.K_HiLoCoinArray, "");

    }

    public static void setHiLoCoinArray(String decreament) {
        editor.putString(GameParamsKeys.K_HiLoCoinArray, decreament);
        editor.commit();

    }

    // ============================OkyGame===================================================================================

    public static int q_getQuickGameWin() {
        // Quest progress counters read as 0 until their setters store a value.
        return sharedPref.getInt(GameParamsKeys.K_q_setQuickGameWin, 0);
    }

    public static int q_getOkeyGameWin() {
        return sharedPref.getInt(GameParamsKeys.K_q_setOkeyGameWin, 0);
    }

    public static int q_getCountDownGameWin() {
        return sharedPref.getInt(GameParamsKeys.K_q_setCountDownGameWin, 0);
    }

    /**
     * Stores the count only when it does not exceed HomeScreen.Q_ALLTYPES. It then returns true
     * only when b is 5, the reward is unclaimed and the shown flag is still false, and sets that
     * flag so later calls return false. Example: the first call with 5 returns true, and a second
     * call with 5 returns false.
     */
    public static boolean q_setQuickGameWin(int b) {
        if (b <= HomeScreen.Q_ALLTYPES) {
            editor.putInt(GameParamsKeys.K_q_setQuickGameWin, b);
            editor.commit();
        }

        // The check uses the argument, not the stored value, so it runs even when the store above
        // was skipped.
        boolean claimStatus = (b == 5 && !q_getQuickGameWin_claim() && !sharedPref.getBoolean(GameParamsKeys.K_q_setQuickGameWin_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_q_setQuickGameWin_shown, true);
            editor.commit();
        }

        //Return
        return claimStatus;
    }

    /**
     * HomeScreen.Q_ALLTYPES is both the cap and the target here; the shown flag makes the true
     * result happen once.
     */
    public static boolean q_setOkeyGameWin(int b) {
        if (b <= HomeScreen.Q_ALLTYPES) {
            editor.putInt(GameParamsKeys.K_q_setOkeyGameWin, b);
            editor.commit();
        }

        boolean claimStatus = (b == HomeScreen.Q_ALLTYPES && !q_getOkeyGameWin_claim() && !sharedPref.getBoolean(GameParamsKeys.K_q_setOkeyGameWin_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_q_setOkeyGameWin_shown, true);
            editor.commit();
        }

        //Return
        return claimStatus;
    }

    /**
     * The cap and the target are both 3: a call with 4 neither stores nor returns true, and a call
     * with 3 returns true once if the reward is unclaimed.
     */
    public static boolean q_setCountDownGameWin(int b) {
        if (b <= 3) {
            editor.putInt(GameParamsKeys.K_q_setCountDownGameWin, b);
            editor.commit();
        }

        boolean claimStatus = (b == 3 && !q_getCountDownGameWin_claim() && !sharedPref.getBoolean(GameParamsKeys.K_q_setCountDownGameWin_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_q_setCountDownGameWin_shown, true);
            editor.commit();
        }

        //Return
        return claimStatus;
    }

    //==============================Claim===========================================

    public static boolean q_getQuickGameWin_claim() {
        // Claim flags read false until the matching claim setter stores true; from then on the
        // progress setters return false.
        return sharedPref.getBoolean(GameParamsKeys.K_q_setQuickGameWin_claim, false);
    }

    public static boolean q_getOkeyGameWin_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_q_setOkeyGameWin_claim, false);
    }

    public static boolean q_getCountDownGameWin_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_q_setCountDownGameWin_claim, false);
    }

    public static void q_setQuickGameWin_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setQuickGameWin_claim, b);
        editor.commit();
    }

    public static void q_setOkeyGameWin_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setOkeyGameWin_claim, b);
        editor.commit();
    }

    public static void q_setCountDownGameWin_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setCountDownGameWin_claim, b);
        editor.commit();
    }

    // And Quest
    public static boolean q_getAllQuest_claim() {
        // The all-quest claim and the today-shown flags are plain booleans that default to false,
        // with no cap or one-shot logic.
        return sharedPref.getBoolean(GameParamsKeys.K_q_setAllQuest_claim, false);
    }

    public static void q_setAllQuest_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setAllQuest_claim, b);
        editor.commit();
    }

    public static boolean q_getAllQuestToday_show() {
        return sharedPref.getBoolean(GameParamsKeys.K_q_setAllQuestToday_show, false);
    }

    public static void q_setAllQuestToday_show(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setAllQuestToday_show, b);
        editor.commit();
    }

    public static long q_getcurrentDayofYear() {
        // The day is stored as a long and reads 0 until it is first set.
        return sharedPref.getLong(GameParamsKeys.K_q_currentDayofYear, 0);
    }

    public static void q_setcurrentDayofYear(long b) {
        editor.putLong(GameParamsKeys.K_q_currentDayofYear, b);
        editor.commit();
    }

    // Is Tutorial Showed
    public static boolean IsTutorialShowed() {
        // Reads false until setTutorialShowed stores a value under ITShow.
        return sharedPref.getBoolean("ITShow", false);
    }

    public static void setTutorialShowed(boolean decreament) {
        editor.putBoolean("ITShow", decreament);
        editor.commit();

    }

    //------------------OkeyTile----------------------------

    public static int q_getOkeyTiles() {
        return sharedPref.getInt(GameParamsKeys.K_q_setOkeyTile, 0);
    }

    /**
     * The cap and the target are both 3, with the same one-shot shown flag as the other quest
     * setters.
     */
    public static boolean q_setOkeyTile(int b) {
        if (b <= 3) {
            editor.putInt(GameParamsKeys.K_q_setOkeyTile, b);
            editor.commit();
        }

        boolean claimStatus = (b == 3 && !q_getOkeyTile_claim() && !sharedPref.getBoolean(GameParamsKeys.K_q_setOkeyTile_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_q_setOkeyTile_shown, true);
            editor.commit();
        }

        //Return
        return claimStatus;
    }

    //==============================Claim===========================================
    public static boolean q_getOkeyTile_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_q_setOkeyTile_claim, false);
    }

    public static void q_setOkeyTile_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setOkeyTile_claim, b);
        editor.commit();
    }

    //------------------SpinWheel----------------------------

    public static int q_getSpintheWheel() {
        return sharedPref.getInt(GameParamsKeys.K_q_setSpinWheel, 0);
    }

    /**
     * Stores counts up to HomeScreen.Q_ALLTYPES but returns true at 5, using K_q_setSpinshown as
     * its one-shot flag.
     */
    public static boolean q_setSpintheWheel(int b) {
        if (b <= HomeScreen.Q_ALLTYPES) {
            editor.putInt(GameParamsKeys.K_q_setSpinWheel, b);
            editor.commit();
        }

        boolean claimStatus = (b == 5 && !q_getSpinWheel_claim() && !sharedPref.getBoolean(GameParamsKeys.K_q_setSpinshown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_q_setSpinshown, true);
            editor.commit();
        }

        //Return
        return claimStatus;
    }

    //==============================Claim===========================================
    public static boolean q_getSpinWheel_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_q_setSpinClaim, false);
    }

    public static void q_setSpinWheel_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setSpinClaim, b);
        editor.commit();
    }

    // ------------------PlayMiniGame---------------------------------------------------------------------

    public static int q_getPlayminiGame() {
        return sharedPref.getInt(GameParamsKeys.K_q_setPlayMinGmaes, 0);
    }

    /**
     * Stores counts up to HomeScreen.Q_ALLTYPES and returns true once at 5, when the mini-game
     * reward is unclaimed.
     */
    public static boolean q_setPlayminiGame(int b) {
        if (b <= HomeScreen.Q_ALLTYPES) {
            editor.putInt(GameParamsKeys.K_q_setPlayMinGmaes, b);
            editor.commit();
        }

        boolean claimStatus = (b == 5 && !q_getPlayminiGame_claim() && !sharedPref.getBoolean(GameParamsKeys.K_q_setPlayMinGmaes_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_q_setPlayMinGmaes_shown, true);
            editor.commit();
        }

        //Return
        return claimStatus;
    }

    //==============================Claim===========================================
    public static boolean q_getPlayminiGame_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_q_setPlayMinGmaes_claim, false);
    }

    public static void q_setPlayminiGame_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setPlayMinGmaes_claim, b);
        editor.commit();
    }


    // ------------------WatchVideo---------------------------------------------------------------------

    public static int q_getWatchvideo() {
        return sharedPref.getInt(GameParamsKeys.K_q_setWatchVideo, 0);
    }

    /**
     * Same pattern for watched videos: the cap is Q_ALLTYPES, the target is 5, and the shown flag
     * makes the true result happen once.
     */
    public static boolean q_setWatchVideo(int b) {
        if (b <= HomeScreen.Q_ALLTYPES) {
            editor.putInt(GameParamsKeys.K_q_setWatchVideo, b);
            editor.commit();
        }

        boolean claimStatus = (b == 5 && !q_getWatchVideo_claim() && !sharedPref.getBoolean(GameParamsKeys.K_q_setWatchVideo_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_q_setWatchVideo_shown, true);
            editor.commit();
        }

        //Return
        return claimStatus;
    }

    //==============================Claim===========================================
    public static boolean q_getWatchVideo_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_q_setWatchVideo_claim, false);
    }

    public static void q_setWatchVideo_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_q_setWatchVideo_claim, b);
        editor.commit();
    }

    // GameSpeed
    public static float get_GameSpeed() {
        // The game speed defaults to 0.65 when unset.
        return sharedPref.getFloat(GameParamsKeys.K_set_GameSpeed, 0.65f);
    }

    public static void set_GameSpeed(float b) {
        editor.putFloat(GameParamsKeys.K_set_GameSpeed, b);
        editor.commit();
    }

    //===============================ACHIEVMENT=================================
    public static int a_getWelComeToOkey() {
        return sharedPref.getInt(GameParamsKeys.K_a_setWelComeToOkey, 0);
    }

    /**
     * Stores any value without a cap. The achievement is ready when the value is exactly 1, and
     * this is reported once through the shown flag.
     */
    public static boolean a_setWelComeToOkey(int b) {
        editor.putInt(GameParamsKeys.K_a_setWelComeToOkey, b);
        editor.commit();

        boolean claimStatus = ((b == 1) && !a_getWelComeToOkey_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setWelComeTookey_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setWelComeTookey_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getWelComeToOkey_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setWelComeToOkey_claim, false);
    }

    public static void a_setWelComeToOkey_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setWelComeToOkey_claim, b);
        editor.commit();
    }

    //----------------------------OkeyWin---------------------------------
    public static int a_getOkeyWin() {
        return sharedPref.getInt(GameParamsKeys.K_a_setOkeyWin, 0);
    }

    /**
     * A_WINGAME is both the cap and the target. A larger value is not stored and returns false,
     * and the target value returns true only on the first call while unclaimed.
     */
    public static boolean a_setOkeyWin(int b) {

        if (b <= HomeScreen.A_WINGAME) {
            editor.putInt(GameParamsKeys.K_a_setOkeyWin, b);
            editor.commit();
        }

        boolean claimStatus = ((b == HomeScreen.A_WINGAME) && !a_getOkeyWin_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setOkeyWin_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setOkeyWin_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getOkeyWin_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setOkeyWin_claim, false);
    }

    public static void a_setOkeyWin_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setOkeyWin_claim, b);
        editor.commit();
    }

    //----------------------------CountDownWin---------------------------------
    public static int a_getCountDownWin() {
        return sharedPref.getInt(GameParamsKeys.K_a_setCountDownWin, 0);
    }

    /**
     * Same cap, target and one-shot shown flag as a_setOkeyWin, kept under the countdown-mode
     * keys.
     */
    public static boolean a_setCountDownWin(int b) {

        if (b <= HomeScreen.A_WINGAME) {
            editor.putInt(GameParamsKeys.K_a_setCountDownWin, b);
            editor.commit();
        }

        boolean claimStatus = ((b == HomeScreen.A_WINGAME) && !a_getCountDownWin_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setCountDownWin_shown, false));
        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setCountDownWin_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getCountDownWin_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setCountDownWin_claim, false);
    }

    public static void a_setCountDownWin_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setCountDownWin_claim, b);
        editor.commit();
    }
    //----------------------------QuickWin---------------------------------
    public static int a_getQuickWin() {
        return sharedPref.getInt(GameParamsKeys.K_a_setQuickWin, 0);
    }

    /**
     * Same cap, target and one-shot shown flag as a_setOkeyWin, kept under the quick-mode keys.
     */
    public static boolean a_setQuickWin(int b) {

        if (b <= HomeScreen.A_WINGAME) {
            editor.putInt(GameParamsKeys.K_a_setQuickWin, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_WINGAME) && !a_getQuickWin_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setQuickWin_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setQuickWin_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getQuickWin_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setQuickWin_claim, false);
    }

    public static void a_setQuickWin_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setQuickWin_claim, b);
        editor.commit();
    }

    //----------------------------OkeyTile---------------------------------
    public static int a_getOkeyTile() {
        return sharedPref.getInt(GameParamsKeys.K_a_setOkeyTiles, 0);
    }

    /**
     * Uses HomeScreen.A_OKEYTILE as the cap and the target, with its own shown flag.
     */
    public static boolean a_setOkeyTile(int b) {

        if (b <= HomeScreen.A_OKEYTILE) {
            editor.putInt(GameParamsKeys.K_a_setOkeyTiles, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_OKEYTILE) && !a_getOkeyTiles_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setOkeyTiles_shown, false));
        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setOkeyTiles_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getOkeyTiles_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setOkeyTiles_claim, false);
    }

    public static void a_setOkeyTiles_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setOkeyTiles_claim, b);
        editor.commit();
    }

    //----------------------------DoublePairs---------------------------------
    public static int a_getDoublePairs() {
        return sharedPref.getInt(GameParamsKeys.K_a_setDoublePairs, 0);
    }

    /**
     * Uses HomeScreen.A_DOUBLEPAIRS as the cap and the target, with its own shown flag.
     */
    public static boolean a_setDoublePairs(int b) {

        if (b <= HomeScreen.A_DOUBLEPAIRS) {
            editor.putInt(GameParamsKeys.K_a_setDoublePairs, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_DOUBLEPAIRS) && !a_getDoublePairs_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setDoublePairs_shown, false));
        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setDoublePairs_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getDoublePairs_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setDoublePairs_claim, false);
    }

    public static void a_setDoublePairs_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setDoublePairs_claim, b);
        editor.commit();
    }

    //----------------------------InviteFriends---------------------------------
    public static int a_getInviteFriends() {
        return sharedPref.getInt(GameParamsKeys.K_a_setInviteFriends, 0);
    }

    // True once the target count is reached and the reward is not yet claimed
    public static boolean a_setInviteFriends(int b) {

        if (b <= HomeScreen.A_IniviteFriends) {
            editor.putInt(GameParamsKeys.K_a_setInviteFriends, b);
            editor.commit();
        }


        // No shown flag is kept here, so every call with the target value keeps returning true
        // until a_setInviteFriends_claim(true) has been saved.
        boolean claimStatus = ((b == HomeScreen.A_IniviteFriends) && !a_getInviteFriends_claim());


        //Return
        return claimStatus;
    }

    public static boolean a_getInviteFriends_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setInviteFriends_claim, false);
    }

    public static void a_setInviteFriends_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setInviteFriends_claim, b);
        editor.commit();
    }

    //----------------------------FiveGameInRow---------------------------------
    public static int a_getFiveGameInRow() {
        return sharedPref.getInt(GameParamsKeys.K_a_setFiveGameInRow, 0);
    }

    /**
     * Once the stored count has reached A_5GAMEROW it is frozen, and later calls, including a call
     * with 0, leave it at the target. Below the target, any value up to the cap overwrites it.
     */
    public static boolean a_setFiveGameInRow(int b) {

        if (b <= HomeScreen.A_5GAMEROW && a_getFiveGameInRow() != HomeScreen.A_5GAMEROW) {
            editor.putInt(GameParamsKeys.K_a_setFiveGameInRow, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_5GAMEROW) && !a_getFiveGameInRow_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setFiveGameInRow_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setFiveGameInRow_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getFiveGameInRow_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setFiveGameInRow_claim, false);
    }

    public static void a_setFiveGameInRow_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setFiveGameInRow_claim, b);
        editor.commit();
    }

    //----------------------------TenGameInRow---------------------------------
    public static int a_getTenGameInRow() {
        return sharedPref.getInt(GameParamsKeys.K_a_setTenGameInRow, 0);
    }

    /**
     * Freezes the stored count at A_10GAMEROW once it is reached, just as a_setFiveGameInRow does
     * for its target.
     */
    public static boolean a_setTenGameInRow(int b) {

        if (b <= HomeScreen.A_10GAMEROW && a_getTenGameInRow() != HomeScreen.A_10GAMEROW) {
            editor.putInt(GameParamsKeys.K_a_setTenGameInRow, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_10GAMEROW) && !a_getTenGameInRow_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setTenGameInRow_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setTenGameInRow_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getTenGameInRow_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setTenGameInRow_claim, false);
    }

    public static void a_setTenGameInRow_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setTenGameInRow_claim, b);
        editor.commit();
    }

    //----------------------------ThreeGameInRow---------------------------------
    public static int a_getThreeGameInRow() {
        return sharedPref.getInt(GameParamsKeys.K_a_setThreeGameInRow, 0);
    }

    /**
     * Freezes the stored count at A_3GAMEROW once it is reached; the claim check still uses the
     * argument.
     */
    public static boolean a_setThreeGameInRow(int b) {

        if (b <= HomeScreen.A_3GAMEROW && a_getThreeGameInRow() != HomeScreen.A_3GAMEROW) {
            editor.putInt(GameParamsKeys.K_a_setThreeGameInRow, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_3GAMEROW) && !a_getThreeGameInRow_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setThreeGameInRow_shown, false));
        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setThreeGameInRow_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getThreeGameInRow_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setThreeGameInRow_claim, false);
    }

    public static void a_setThreeGameInRow_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setThreeGameInRow_claim, b);
        editor.commit();
    }

    //----------------------------WatchVideo---------------------------------
    public static int a_getWatchVideo() {
        return sharedPref.getInt(GameParamsKeys.K_a_setWatchVideo, 0);
    }

    /**
     * A_WATCHVIDEO is both the cap and the target, reported once through the shown flag.
     */
    public static boolean a_setWatchVideo(int b) {

        if (b <= HomeScreen.A_WATCHVIDEO) {
            editor.putInt(GameParamsKeys.K_a_setWatchVideo, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_WATCHVIDEO) && !a_getWatchVideo_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setWatchVideo_shown, false));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setWatchVideo_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getWatchVideo_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setWatchVideo_claim, false);
    }

    public static void a_setWatchVideo_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setWatchVideo_claim, b);
        editor.commit();
    }

    //----------------------------PlayMiniGames---------------------------------
    public static int a_getPlayMiniGames() {
        return sharedPref.getInt(GameParamsKeys.K_a_setPlayMiniGames, 0);
    }

    /**
     * A_PLAYMINIGAMES is both the cap and the target, reported once through the shown flag.
     */
    public static boolean a_setPlayMiniGames(int b) {

        if (b <= HomeScreen.A_PLAYMINIGAMES) {
            editor.putInt(GameParamsKeys.K_a_setPlayMiniGames, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_PLAYMINIGAMES) && !a_getPlayMiniGames_claim() && !(sharedPref.getBoolean(GameParamsKeys.K_a_setPlayMiniGames_shown, false)));

        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setPlayMiniGames_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getPlayMiniGames_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setPlayMiniGames_claim, false);
    }

    public static void a_setPlayMiniGames_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setPlayMiniGames_claim, b);
        editor.commit();
    }

    //----------------------------RemoveAds---------------------------------
    public static int a_getRemoveAds() {
        return sharedPref.getInt(GameParamsKeys.K_a_setRemoveAds, 0);
    }

    /**
     * A_REMOVEADS is both the cap and the target, reported once through the shown flag.
     */
    public static boolean a_setRemoveAds(int b) {

        if (b <= HomeScreen.A_REMOVEADS) {
            editor.putInt(GameParamsKeys.K_a_setRemoveAds, b);
            editor.commit();
        }


        boolean claimStatus = ((b == HomeScreen.A_REMOVEADS) && !a_getRemoveAds_claim() && !sharedPref.getBoolean(GameParamsKeys.K_a_setRemoveAds_shown, false));
        if (claimStatus) {
            editor.putBoolean(GameParamsKeys.K_a_setRemoveAds_shown, true);
            editor.commit();
        }
        //Return
        return claimStatus;
    }

    public static boolean a_getRemoveAds_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setRemoveAds_claim, false);
    }

    public static void a_setRemoveAds_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setRemoveAds_claim, b);
        editor.commit();
    }

    //----------------------------SpinWheel---------------------------------
    public static int a_getspinWheel() {
        return sharedPref.getInt(GameParamsKeys.K_a_setspinWheel, 0);
    }

    // True once the target count is reached and the reward is not yet claimed
    public static boolean a_setspinWheel(int b) {

        if (b <= HomeScreen.A_SPINWHEEL) {
            editor.putInt(GameParamsKeys.K_a_setspinWheel, b);
            editor.commit();
        }


        // With no shown flag, each call at A_SPINWHEEL returns true again until
        // a_setspinWheel_claim(true) has been stored.
        boolean claimStatus = ((b == HomeScreen.A_SPINWHEEL) && !a_getspinWheel_claim());

        //Return
        return claimStatus;
    }

    public static boolean a_getspinWheel_claim() {
        return sharedPref.getBoolean(GameParamsKeys.K_a_setSpinWheel_claim, false);
    }

    public static void a_setspinWheel_claim(boolean b) {
        editor.putBoolean(GameParamsKeys.K_a_setSpinWheel_claim, b);
        editor.commit();
    }

    // ===============LEVEL UP==============================
    public static boolean getIsLevelShow() {
        // The level-up flag reads false by default, and the lucky-tile flag reads true by default.
        return sharedPref.getBoolean(GameParamsKeys.K_levelclaim, false);
    }

    public static void setIsLevelShow(boolean isLevelShow) {
        editor.putBoolean(GameParamsKeys.K_levelclaim, isLevelShow);
        editor.commit();
    }

    // =============Luckytile=============================
    public static boolean getisShowLuckyTile() {
        return sharedPref.getBoolean(GameParamsKeys.K_isShowLuckyTile, true);
    }

    public static void setisShowLuckyTile(boolean decrement) {
        editor.putBoolean(GameParamsKeys.K_isShowLuckyTile, decrement);
        editor.commit();
    }

    // =================AppVersion==========================
    public static int get_VersionCode() {
        // Defaults to 1 when no version code has been stored under VCODE.
        return sharedPref.getInt("VCODE", 1);
    }

    public static void set_VersionCode(int vCode) {
        editor.putInt("VCODE", vCode);
        editor.commit();
    }

    public static long getisShowAppReviewPopUp() {
        // A long that defaults to 3; this class only stores and returns it.
        return sharedPref.getLong(GameParamsKeys.K_isShowAppReview, 3);
    }

    public static void setisShowAppReviewPopUp(long isTotalgame) {
        editor.putLong(GameParamsKeys.K_isShowAppReview, isTotalgame);
        editor.commit();
    }

    public static boolean get_ftime() {
        // The first-time flags read true until set to false, and the rate count starts at 0.
        return sharedPref.getBoolean(GameParamsKeys.K_set_ftime, true);
    }

    public static void set_ftime(boolean b) {
        editor.putBoolean(GameParamsKeys.K_set_ftime, b);
        editor.commit();
    }

    public static int get_ratecount() {
        return sharedPref.getInt(GameParamsKeys.K_set_ratecount, 0);
    }

    public static void set_ratecount(int dailyroll) {
        editor.putInt(GameParamsKeys.K_set_ratecount, dailyroll);
        editor.commit();

    }

    public static boolean get_ftime_wpShare() {
        return sharedPref.getBoolean(GameParamsKeys.K_set_ftime_wpShare, true);
    }

    public static boolean get_IsRated() {
        return sharedPref.getBoolean(GameParamsKeys.K_set_IsRated, false);
    }

    public static void set_IsRated(boolean b) {
        editor.putBoolean(GameParamsKeys.K_set_IsRated, b);
        editor.commit();
    }

    public static void set_ftime_wpShare(boolean b) {
        editor.putBoolean(GameParamsKeys.K_set_ftime_wpShare, b);
        editor.commit();
    }

    /**
     * Returns true when the connectivity service reports at least one network in the CONNECTED
     * state.
     */
    public static boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                // Walks every network the manager reports and returns at the first connected one.
                // A null manager, a null array or any exception gives false.
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo infoAvailableNetwork : info) {
                        if (infoAvailableNetwork.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing while a purchase is recorded. Otherwise it requests an AdMob ad only if none is
     * cached, and an IronSource ad only if IronSource reports none ready, so calling it repeatedly
     * does not queue duplicate loads.
     */
    public static void loadAd() {
        if (!getIsPurchase()) {
            if (mInterstitialAd == null) {
                Log.d("LOad", "isLoaded");
                loadInterstitialAd();
            }

            // IronSource tracks its own readiness, so it loads independently of the AdMob slot,
            // and both can be pending at once.
            if (!IronSource.isInterstitialReady()) {
                Log.d("LOad", "isInterstitialReady");
                IronSource.loadInterstitial();
            }
        }
    }

    /**
     * Goes through the AdMob path with isPlay and isDashBoard set to false, so the outcome reaches
     * only the given listener.
     */
    public static void showInterstitial(Activity context, ActionListnerInit listnerInit) {
        showInterstitial_ADMOB(context, false, false, listnerInit);
    }

    /**
     * With no listener and isDashBoard false, the result is routed by isPlay alone.
     */
    public static void showInterstitial_ADMOB(Activity context, boolean isPlay) {
        showInterstitial_ADMOB(context, isPlay, false);
    }

    /**
     * Passes a null listener, so Start_new_Game falls through to the handler messages.
     */
    public static void showInterstitial_ADMOB(Activity context, boolean isPlay, boolean isDashBoard) {
        showInterstitial_ADMOB(context, isPlay, isDashBoard, null);
    }

    /**
     * Shows a cached AdMob interstitial if there is one, or else hands off to IronSource. Every
     * path ends in Start_new_Game, either at once or from an ad callback, with isAdError set to
     * true unless an ad was shown and dismissed.
     */
    public static void showInterstitial_ADMOB(Activity context, boolean isPlay, boolean isDashBoard, ActionListnerInit listnerInit) {
        // If any of these checks fails, no ad is shown and Start_new_Game runs at once with
        // isAdError true.
        if (!getIsPurchase() && isNetworkAvailable(context) && !StaticHelper.isAdRunning) {
            if (mInterstitialAd != null) {
                Log.d("___TAG___", "showInterstitial_ADMOB: showAd---> " );
                // Set before the ad is shown, so another show request made while it runs is turned
                // away by the check above.
                StaticHelper.isAdRunning = true;
                Log.d("A-Google Ads-->", "Show");
                // A new callback is attached for each show, capturing this call's flags and
                // listener.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // The ad object is single-use, so it is dropped and loadAd requests the
                        // next one before the game flow continues.
                        mInterstitialAd = null;
                        StaticHelper.isAdRunning = false;
                        loadAd();
                        Start_new_Game(isPlay, isDashBoard, false, listnerInit);
                        Log.d("A-Google Ads-->", "close");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        mInterstitialAd = null;
                        StaticHelper.isAdRunning = false;
                        loadAd();
                        // A failure to show is passed on as isAdError true, so callers can tell it
                        // apart from a normal dismissal.
                        Start_new_Game(isPlay, isDashBoard, true, listnerInit);
                        Log.d("A-Google Ads-->", "Failed To Load");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        StaticHelper.isAdRunning = true;
                    }
                });

                // The ad is shown on StaticHelper.activity, not on the context parameter, which
                // this path uses only for the network check.
                mInterstitialAd.show(StaticHelper.activity);
            } else {
                Log.d("A-Google Ads-->", "Not Loaded Irosorce called");
                // With no AdMob ad cached, loadAd starts an AdMob request, and the IronSource path
                // then tries its own ad.
                loadAd();
                showInterstitial_IRONSINC(context, isPlay, isDashBoard, listnerInit);
            }
        } else {
            Start_new_Game(isPlay, isDashBoard, true, listnerInit);
        }
    }

    /**
     * The request is asynchronous. mInterstitialAd is filled only in onAdLoaded, so a show request
     * made before then finds null and falls back to IronSource.
     */
    private static void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the string resource id_InterstitialAd.
        InterstitialAd.load(getInstance(), getInstance().getResources().getString(R.string.id_InterstitialAd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

                Log.i(TAG, "onAdLoaded");
            }
        });
    }


    /**
     * Clears the ad-running flag, then delivers the result to exactly one target: the listener if
     * one was given, otherwise the playing screen when isPlay is true, otherwise the dashboard
     * when isDashBoard is true.
     */
    public static void Start_new_Game(boolean isPlay, boolean isDashBoard, boolean isAdError, ActionListnerInit listnerInit) {
        StaticHelper.isAdRunning = false;
        Log.d("TAG____", "Start_new_Game: ---->" );
        if(listnerInit != null){
            // The listener takes precedence, and isPlay and isDashBoard are ignored when it is
            // present.
            listnerInit.onEnd(isAdError);
        }else if (isPlay) {
            try {
                Message msg = new Message();
                // Message 13 goes to the playing screen's handler whatever the ad result was; any
                // exception, such as one from a missing handler, is caught and printed.
                msg.what = 13;
                Playing.playingNewHandler.SendMessageClass(msg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                          if (isDashBoard && HomeScreen.DashHandler != null) {
                            Message msg = new Message();
                            // What 28 reports an ad error and 32 any other result. If isDashBoard
                            // is false or the handler is null, nothing is sent.
                            msg.what = isAdError ? 28 : 32;
                            HomeScreen.DashHandler.sendMessage(msg);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an IronSource interstitial if one is ready. Any failed check, or no ready ad, calls
     * Start_new_Game at once with isAdError true.
     */
    public static void showInterstitial_IRONSINC(Context context, boolean isPlay, boolean isDashBoard, ActionListnerInit init) {
        if (!isNetworkAvailable(context) || GamePreferences.getIsPurchase() || StaticHelper.isAdRunning) {
            Start_new_Game(isPlay, isDashBoard, true, init);
            return;
        }

          if (IronSource.isInterstitialReady()) {
                 StaticHelper.isAdRunning = true;
                 Log.d("___TAG___", "showInterstitial_IRONSINC: showAds----> " );
                 // The listener is replaced on every show, so its callbacks carry this call's
                 // flags and listener.
                 IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {

                @Override
                public void onAdReady(AdInfo adInfo) {
                     Log.d(TAG, "onInterstitialAdReady(IronSource): ");

                }

                @Override
                public void onAdLoadFailed(IronSourceError error) {
                     Log.d(TAG, "onInterstitialAdLoadFailed(IronSource): " + error.getErrorMessage());
                     // A load failure only clears the running flag and does not call
                     // Start_new_Game.
                     StaticHelper.isAdRunning = false;
                 }

                @Override
                public void onAdOpened(AdInfo adInfo) {
                     Log.d(TAG, "onInterstitialAdOpened(IronSource): ");
                     StaticHelper.isAdRunning = true;

                }

                @Override
                public void onAdClosed(AdInfo adInfo) {
                     Log.d(TAG, "onInterstitialAdClosed(IronSource): ");
                     // Once the ad is closed, the next ad is requested, the running flag is
                     // cleared and the game flow continues with isAdError false.
                     loadAd();
                     StaticHelper.isAdRunning = false;
                     Start_new_Game(isPlay, isDashBoard, false, init);

                     Log.d("MyIronSonic", "close ads  :----");
                 }

                @Override
                public void onAdShowSucceeded(AdInfo adInfo) {
                     Log.d(TAG, "onInterstitialAdShowSucceeded(IronSource): ");
                 }

                @Override
                public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
                     Log.d(TAG, "onInterstitialAdShowFailed(IronSource): " + error.getErrorMessage());
                     // A failure to show continues the game flow with isAdError true, after the
                     // next load has been requested.
                     loadAd();
                     StaticHelper.isAdRunning = false;
                     Start_new_Game(isPlay, isDashBoard, true, init);
                     Log.d("newround", "newround6: ");
                     Log.d("MyIronSonic", "Show Failed");
                 }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                     Log.d(TAG, "onInterstitialAdClicked(IronSource): ");
                 }
             });

            // IronSource.showInterstitial is called only after the running flag is set and the
            // listener is in place, so the close or failure callbacks can finish the flow.
            IronSource.showInterstitial();
         } else {
                // No IronSource ad is ready, so a load is requested for next time and the caller's
                // flow continues at once with an error result.
                loadAd();
                Log.d("ads_manager", "ads_manager.showAd  : ");
                Start_new_Game(isPlay, isDashBoard, true, init);
         }

    }

}
