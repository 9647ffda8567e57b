/*
 * Public static string fields holding the storage keys for player stats, settings, timers,
 * achievements and quests, plus two default values. Each key string has to stay unique, because
 * two fields sharing a string would read and write one entry. A stored string must also keep its
 * value for data saved under it to be found again. The fields are not final, so any code can
 * reassign them at runtime.
 */
package utility;

import android.os.Build;

public class GameParamsKeys {

    /**
    keys of shared preferences
     */

    public static String K_DefaultAvtar = "deafaultuser";
    public static String K_DefaultName = "Guest - " + Build.MODEL;

    public static String K_isAvatar = "isAvatar";
    public static String K_avatar = "avatar";
    public static String K_setUsername = "us1";

    public static String K_setHighestChipsLevel = "us2";
    public static String K_setBiggestHandWon = "us3";

    /**
     * Player counters use the us prefix with gaps in the numbering: there is no us10 or us12. A
     * new key should take a number that no field uses yet.
     */
    public static String K_setChips = "us4";
    public static String K_setLevel = "us5";
    public static String K_setGamePlayedOkey = "us6";
    public static String K_setGamePlayedCountDown = "us7";
    public static String K_setGamePlayedQuick = "us8";
    public static String K_setHighestHandWon = "us9";
    public static String K_setOfferWallCredits = "us11";
    public static String K_levelclaim = "us13";

    /**
     * Win keys uw0 to uw2 match, by field name, the played keys us6 to us8 for the same three
     * modes.
     */
    public static String K_setGameWonOkey = "uw0";
    public static String K_setGameWonCountDown = "uw1";
    public static String K_setGameWonQuick = "uw2";

    public static String K_MagicChest = "km2";

    public static String K_setIsPurchase = "crd1";
    public static String K_set_IsRated = "crd2";
    public static String K_set_ratecount = "crd3";

    public static String K_setSound = "sd1";
    public static String K_setNotification = "sd2";
    public static String K_setVibrate = "sd3";

    public static String K_setTableColor = "sd4";
    public static String K_set_GameSpeed = "sd5";
    
    public static String K_set_totaldays="dr1";
    public static String K_set_date="dr2";
    public static String K_set_month="dr3";
    public static String K_set_year="dr4";
    public static String K_set_dayofyear="dr5";


    public static String K_set_ftime="dr7";
    public static String K_set_ftime_wpShare="dr8";
    public static String K_set_ftimeOPEN="dr9";

    public static String K_set_dailybonus_collect = "dr10";

    public static String K_SetOfferMsg="of1";
    public static String K_SetOfferTime = "of2";
    public static String K_SetOfferPrice = "of3";


    public static String K_setGameSaved = "re1";
    public static String K_receive_Played_ONE_TIME = "re3";
    public static String K_setGameType = "re9";
    public static String K_setGameFinishWithDoublePers = "re10";
    
    /**
     * Achievement keys form parallel sets: a for the base key, ac for _claim and as for _shown,
     * matched by field name stem. For example, K_a_setOkeyWin is a9, its claim ac16 and its shown
     * as16. The numbers do not line up across sets, so look a counterpart up by name.
     */
    public static String K_a_setWelComeToOkey = "a1";
    public static String K_a_setWatchVideo = "a3";
    public static String K_a_setspinWheel = "a4";
    public static String K_a_setRemoveAds = "a5";
    public static String K_a_setThreeGameInRow = "a6";
    public static String K_a_setFiveGameInRow = "a7";
    public static String K_a_setTenGameInRow = "a8";
    public static String K_a_setOkeyWin = "a9";
    public static String K_a_setCountDownWin = "a10";
    public static String K_a_setQuickWin = "a11";
    public static String K_a_setDoublePairs = "a12";
    public static String K_a_setOkeyTiles = "a13";
    public static String K_a_setPlayMiniGames = "a14";
    public static String K_a_setInviteFriends = "a15";



    /**
     * The claim and shown sets also hold level keys with no base key, and not every stem appears
     * in all three sets. For example, InviteFriends has no _shown key, and Level15 has only a
     * _shown key.
     */
    public static String K_a_setWelComeToOkey_claim ="ac1";
    public static String K_a_setWatchVideo_claim ="ac6";
    public static String K_a_setSpinWheel_claim ="ac7";
    public static String K_a_setRemoveAds_claim ="ac8";
    public static String K_a_setThreeGameInRow_claim ="ac9";
    public static String K_a_setFiveGameInRow_claim ="ac10";
    public static String K_a_setTenGameInRow_claim ="ac11";
    public static String K_a_setLevel7_claim ="ac12";

    public static String K_a_setLevel25_claim ="ac14";
    public static String K_a_setLevel50_claim ="ac15";
    public static String K_a_setOkeyWin_claim ="ac16";
    public static String K_a_setCountDownWin_claim ="ac17";
    public static String K_a_setQuickWin_claim = "ac18";
    public static String K_a_setDoublePairs_claim = "ac19";
    public static String K_a_setOkeyTiles_claim = "ac20";
    public static String K_a_setPlayMiniGames_claim = "ac21";
    public static String K_a_setInviteFriends_claim = "ac22";

    public static String K_a_setWelComeTookey_shown ="as1";
    public static String K_a_setplayerWin_shown ="as5";
    public static String K_a_setWatchVideo_shown ="as6";
    public static String K_a_setSpinWheel_shown ="as7";
    public static String K_a_setRemoveAds_shown ="as8";
    public static String K_a_setThreeGameInRow_shown ="as9";
    /**
     * This string breaks the asN pattern, so match it by its exact text.
     */
    public static String K_a_setFiveGameInRow_shown ="asss10";
    public static String K_a_setTenGameInRow_shown ="as11";
    public static String K_a_setLevel7_shown ="as12";

    public static String K_a_setLevel15_shown ="as13";
    public static String K_a_setLevel25_shown ="as14";
    public static String K_a_setLevel50_shown ="as15";
    public static String K_a_setOkeyWin_shown ="as16";
    public static String K_a_setCountDownWin_shown ="as17";
    public static String K_a_setQuickWin_shown = "as18";
    public static String K_a_setPlayMiniGames_shown = "as19";
    public static String K_a_setOkeyTiles_shown = "as20";
    public static String K_a_setDoublePairs_shown = "as21";



    /**
     * Daily quest keys follow the same base, _claim and _shown pattern within q1 to q22. For
     * example, OkeyGameWin uses q1, q6 and q11, and SpinWheel uses q4, q10 and q15. Only qcdoy and
     * qsboll fall outside the qN form.
     */
    public static String K_q_currentDayofYear = "qcdoy";
    public static String K_q_setOkeyGameWin = "q1";
    public static String K_q_setCountDownGameWin = "q2";
    public static String K_q_setQuickGameWin = "q3";
    public static String K_q_setSpinWheel = "q4";

    public static String K_q_setWatchVideo = "q5";
  
    public static String K_q_setOkeyTile = "q16";
    public static String K_q_setPlayMinGmaes = "q17";


    public static String K_q_setOkeyGameWin_claim = "q6";
    public static String K_q_setCountDownGameWin_claim = "q7";
    public static String K_q_setQuickGameWin_claim = "q8";

    public static String K_q_setWatchVideo_claim = "q9";
  
    public static String K_q_setSpinClaim = "q10";

    public static String K_q_setOkeyTile_claim = "q18";
    public static String K_q_setPlayMinGmaes_claim = "q19";

    /**
     * The all-quests claim key q20 has no base quest key of its own.
     */
    public static String K_q_setAllQuest_claim = "q20";
    
    public static String K_q_setOkeyTile_shown = "q21";
    public static String K_q_setPlayMinGmaes_shown = "q22";
    

    public static String K_q_setOkeyGameWin_shown = "q11";
    public static String K_q_setCountDownGameWin_shown = "q12";
    public static String K_q_setQuickGameWin_shown = "q13";

    public static String K_q_setWatchVideo_shown = "q14";
  
    public static String K_q_setSpinshown = "q15";

    public static String K_q_setAllQuestToday_show = "qsboll";

    
    /**
     * From here on the strings are readable words rather than short codes, yet each still differs
     * from every other key in the class.
     */
    public static String K_setdimonds="setdimonds";
    public static String K_setFreeSpin="setfreespin";


    public static String K_IsminigamesSaved="IsminigamesSaved";
    public static String K_HiLoCoinArray="IsminigamesArray";
    public static String K_Isscratched="Isscratched";
    public static String K_Gamesavedscratch = "Gamesavedscratch";
    public static String K_setUserSigninClicked = "signin";


    /**
     * Ad counter and timer keys. The timer values use the dd/MM/yyyy HH:mm:ss strings read by
     * GameData.
     */
    public static String K_FC_NumOfCoinAD = "fc_noc";
    /**
     * The coin timer uses the fd prefix like the diamond keys, but its string differs from fd_tod,
     * so the coin and diamond timers stay separate entries.
     */
    public static String K_FC_TimerOfCoinAD = "fd_toc";

    public static String K_FD_NumOfDiamondAD = "fd_nod";
    public static String K_FD_TimerOfDiamondAD = "fd_tod";

    public static String K_isShowAppReview = "ar_app";
    public static String K_isShowLuckyTile = "lt_tile";

    /**
     * The lucky tile flag and its index use two separate keys, lt_tile and lt_tileindex.
     */
    public static String K_isShowOkeyTile = "ot_tile";
    public static String K_isShowLuckyTileIndex = "lt_tileindex";

    public static String K_isShowAdReDistriBution = "rd_tile";

}
