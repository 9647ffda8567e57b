package Leagues;

/**
 * Shared holder of league identifiers and per-league task keys.
 */
public class LeaguesKey {


    private static LeaguesKey mInstance = null;

    /**
     * Lazily creates the single instance; not synchronized, so first calls from several threads
     * may create more than one.
     */
    public static LeaguesKey getInstance() {
        if (mInstance == null) mInstance = new LeaguesKey();
        return mInstance;


    }
    /**
     * League identifiers; each task key prefix below is formed from the league code plus "l_".
     */
    public final String LEAGUES_BRONZE = "be_league";
    public final String LEAGUES_SILVER = "sr_league";
    public final String LEAGUES_GOLD = "gd_league";
    public final String LEAGUES_CRYSTAL = "cl_league";
    public final String LEAGUES_MASTER = "mr_league";
    public final String LEAGUES_CHAMPIONS = "cs_league";
    public final String LEAGUES_TITAN = "tn_league";


    /**
     * Bronze
     */
    public final int BRONZE_K_PlayClassic_Game = 0;
    /**
     * Bronze task indices run 0 to 8 in order; keep them unique since they form the task keys.
     */
    public final int BRONZE_K_PlayKnockOut_Game=1;
    public final int BRONZE_K_PlayQuick_Game=2;
    public final int BRONZE_K_WinBig_Game=3;
    public final int BRONZE_K_HiLo_MiniGame=4;
    public final int BRONZE_K_ScratchCard_MiniGame=5;
    public final int BRONZE_K_7UpDown_MiniGame=6;
    public final int BRONZE_K_HighestCoins=7;
    public final int BRONZE_K_EarnDiamonds=8;

    /**
     * Key is prefix plus index, e.g. BRONZE_PlayQuick_Game is "bel_2".
     */
    public final String BRONZE_PlayClassic_Game  = "bel_"+BRONZE_K_PlayClassic_Game;
    public final String BRONZE_PlayKnockOut_Game  = "bel_"+BRONZE_K_PlayKnockOut_Game;
    public final String BRONZE_PlayQuick_Game  = "bel_"+BRONZE_K_PlayQuick_Game;
    public final String BRONZE_WinBig_Game  = "bel_"+BRONZE_K_WinBig_Game;
    public final String BRONZE_HiLo_MiniGame  = "bel_"+BRONZE_K_HiLo_MiniGame;
    public final String BRONZE_ScratchCard_MiniGame  = "bel_"+BRONZE_K_ScratchCard_MiniGame;
    public final String BRONZE_7UpDown_MiniGame  = "bel_"+BRONZE_K_7UpDown_MiniGame;
    public final String BRONZE_HighestCoins  = "bel_"+BRONZE_K_HighestCoins;
    public final String BRONZE_EarnDiamonds  = "bel_"+BRONZE_K_EarnDiamonds;


    /**
     *Silver
     */
    public final int SILVER_K_PlayClassic_Game=0;
    /**
     * Silver task indices run 0 to 9.
     */
    public final int SILVER_K_WinKnockOut_Game=1;
    public final int SILVER_K_WinQuick_Game=2;
    public final int SILVER_K_DoublePear_Game=3;
    public final int SILVER_K_PlayMiniGame=4;
    public final int SILVER_K_DailyBonus=5;
    public final int SILVER_K_MagicChest=6;
    public final int SILVER_K_Spin=7;
    public final int SILVER_K_FreeCoins=8;
    public final int SILVER_K_FreeDiamonds=9;

    /**
     * Silver keys use the "srl_" prefix, e.g. SILVER_Spin is "srl_7". Field names here differ from
     * the int names (WinClassic versus PlayClassic).
     */
    public final String SILVER_WinClassic_Game  = "srl_"+SILVER_K_PlayClassic_Game;
    public final String SILVER_WinKnockOut_Game  = "srl_"+SILVER_K_WinKnockOut_Game;
    public final String SILVER_WinQuick_Game  = "srl_"+SILVER_K_WinQuick_Game;
    public final String SILVER_DoublePear_Game  = "srl_"+SILVER_K_DoublePear_Game;
    public final String SILVER_PlayMiniGame  = "srl_"+SILVER_K_PlayMiniGame;
    public final String SILVER_DailyBonus  = "srl_"+SILVER_K_DailyBonus;
    public final String SILVER_MagicChest  = "srl_"+SILVER_K_MagicChest;
    public final String SILVER_Spin  = "srl_"+SILVER_K_Spin;
    public final String SILVER_FreeCoins  = "srl_"+SILVER_K_FreeCoins;
    public final String SILVER_FreeDiamonds  = "srl_"+SILVER_K_FreeDiamonds;



    /**
     * Gold
     */
    public final int GOLD_K_PlayClassic_Game=0;
    /**
     * Gold task indices run 0 to 9.
     */
    public final int GOLD_K_PlayKnockOut_Game=1;
    public final int GOLD_K_PlayQuick_Game=2;
    public final int GOLD_K_DoublePear_Game=3;
    public final int GOLD_K_WinWithOkeytile=4;
    public final int GOLD_K_PlayMiniGame=5;
    public final int GOLD_K_Perfect7_7UpDown=6;
    public final int GOLD_K_MagicChest=7;
    public final int GOLD_K_FreeCoins=8;
    public final int GOLD_K_FreeDiamonds=9;

    /**
     * Gold keys use "gdl_", e.g. GOLD_MagicChest is "gdl_7".
     */
    public final String GOLD_PlayClassic_Game  = "gdl_"+GOLD_K_PlayClassic_Game;
    public final String GOLD_PlayKnockOut_Game  = "gdl_"+GOLD_K_PlayKnockOut_Game;
    public final String GOLD_PlayQuick_Game  = "gdl_"+GOLD_K_PlayQuick_Game;
    public final String GOLD_DoublePear_Game  = "gdl_"+GOLD_K_DoublePear_Game;
    public final String GOLD_WinWithOkeytile  = "gdl_"+GOLD_K_WinWithOkeytile;
    public final String GOLD_PlayMinigame  = "gdl_"+GOLD_K_PlayMiniGame;
    public final String GOLD_Perfect7_7UpDown  = "gdl_"+GOLD_K_Perfect7_7UpDown;
    public final String GOLD_MagicChest  = "gdl_"+GOLD_K_MagicChest;
    public final String GOLD_FreeCoins  = "gdl_"+GOLD_K_FreeCoins;
    /**
     * This key uses the "gd_" prefix, so it is "gd_9", not "gdl_9"; changing it changes the stored
     * key.
     */
    public final String GOLD_FreeDiamonds  = "gd_"+GOLD_K_FreeDiamonds;


    /**
     *Crystal
     */
    public final int CRYSTAL_K_WinClassic_Game=0;
    /**
     * Crystal task indices run 0 to 11.
     */
    public final int CRYSTAL_K_WinKnockOut_Game=1;
    public final int CRYSTAL_K_WinQuick_Game=2;
    public final int CRYSTAL_K_HelpingHands=3;
    public final int CRYSTAL_K_IndicatorTile=4;
    public final int CRYSTAL_K_HiLo_MiniGame=5;
    public final int CRYSTAL_K_ScratchCard_MiniGame=6;
    public final int CRYSTAL_K_7UpDown_MiniGame=7;
    public final int CRYSTAL_K_HighestCoins=8;
    public final int CRYSTAL_K_LuxuryCollection=9;
    public final int CRYSTAL_K_Spin=10;
    public final int CRYSTAL_K_DailyBonus=11;

    /**
     * Crystal keys use "cll_", e.g. CRYSTAL_DailyBonus is "cll_11".
     */
    public final String CRYSTAL_WinClassic_Game  = "cll_"+CRYSTAL_K_WinClassic_Game;
    public final String CRYSTAL_WinKnockOut_Game  = "cll_"+CRYSTAL_K_WinKnockOut_Game;
    public final String CRYSTAL_WinQuick_Game  = "cll_"+CRYSTAL_K_WinQuick_Game;
    public final String CRYSTAL_HelpingHands  = "cll_"+CRYSTAL_K_HelpingHands;
    public final String CRYSTAL_IndicatorTile  = "cll_"+CRYSTAL_K_IndicatorTile;
    public final String CRYSTAL_HiLo_MiniGame  = "cll_"+CRYSTAL_K_HiLo_MiniGame;
    public final String CRYSTAL_ScratchCard_MiniGame  = "cll_"+CRYSTAL_K_ScratchCard_MiniGame;
    public final String CRYSTAL_7UpDown_MiniGame  = "cll_"+CRYSTAL_K_7UpDown_MiniGame;
    public final String CRYSTAL_HighestCoins  = "cll_"+CRYSTAL_K_HighestCoins;
    public final String CRYSTAL_LuxuryCollection  = "cll_"+CRYSTAL_K_LuxuryCollection;
    public final String CRYSTAL_Spin  = "cll_"+CRYSTAL_K_Spin;
    public final String CRYSTAL_DailyBonus  = "cll_"+CRYSTAL_K_DailyBonus;


    /**
     *Master
     */

    public final int MASTER_K_WinClassic_Game=0;
    /**
     * Master task indices run 0 to 13.
     */
    public final int MASTER_K_WinKnockOut_Game=1;
    public final int MASTER_K_WinQuick_Game=2;
    public final int MASTER_K_RoundWinner=3;
    public final int MASTER_K_Jackpot=4;
    public final int MASTER_K_DailyQuest=5;
    public final int MASTER_K_Spin=6;
    public final int MASTER_K_WinWithOkeytile=7;
    public final int MASTER_K_PlayMiniGame=8;
    public final int MASTER_K_Perfect7_7UpDown=9;
    public final int MASTER_K_LuxuryCollection=10;
    public final int MASTER_K_InviteFriends=11;
    public final int MASTER_K_HighestCoins=12;
    public final int MASTER_K_WinBig_Game=13;

    /**
     * Master keys use "mrl_", e.g. MASTER_WinBig_Game is "mrl_13".
     */
    public final String MASTER_WinClassic_Game  = "mrl_"+MASTER_K_WinClassic_Game;
    public final String MASTER_WinKnockOut_Game  = "mrl_"+MASTER_K_WinKnockOut_Game;
    public final String MASTER_WinQuick_game  = "mrl_"+MASTER_K_WinQuick_Game;
    public final String MASTER_RoundWinner  = "mrl_"+MASTER_K_RoundWinner;
    public final String MASTER_Jackpot  = "mrl_"+MASTER_K_Jackpot;
    public final String MASTER_DailyQuest  = "mrl_"+MASTER_K_DailyQuest;
    public final String MASTER_Spin  = "mrl_"+MASTER_K_Spin;
    public final String MASTER_WinWithOkeytile  = "mrl_"+MASTER_K_WinWithOkeytile;
    public final String MASTER_PlayMiniGame  = "mrl_"+MASTER_K_PlayMiniGame;
    public final String MASTER_Perfect7_7UpDown  = "mrl_"+MASTER_K_Perfect7_7UpDown;
    public final String MASTER_LuxuryCollection  = "mrl_"+MASTER_K_LuxuryCollection;
    public final String MASTER_InviteFriends  = "mrl_"+MASTER_K_InviteFriends;
    public final String MASTER_HighestCoins  = "mrl_"+MASTER_K_HighestCoins;
    public final String MASTER_WinBig_Game  = "mrl_"+MASTER_K_WinBig_Game;


    /**
     * Champions
     */

    public final int CHAMPIONS_K_WinClassic_Game=0;
    /**
     * Champions task indices run 0 to 14.
     */
    public final int CHAMPIONS_K_WinKnockOut_Game=1;
    public final int CHAMPIONS_K_WinQuick_Game=2;
    public final int CHAMPIONS_K_WinInMultiPlayer=3;
    public final int CHAMPIONS_K_HiLo_MiniGame=4;
    public final int CHAMPIONS_K_ScratchCard_MiniGame=5;
    public final int CHAMPIONS_K_7UpDown_MiniGame=6;
    public final int CHAMPIONS_K_HighestCoins=7;
    public final int CHAMPIONS_K_LuxuryCollection=8;
    public final int CHAMPIONS_K_Jackpot=9;
    public final int CHAMPIONS_K_MagicChest=10;
    public final int CHAMPIONS_K_FreeCoins=11;
    public final int CHAMPIONS_K_InviteFriends=12;
    public final int CHAMPIONS_K_WinBig_Game=13;
    public final int CHAMPIONS_K_Spin=14;

    /**
     * Champions keys use "csl_", e.g. CHAMPIONS_Spin is "csl_14".
     */
    public final String CHAMPIONS_WinClassicGame = "csl_"+CHAMPIONS_K_WinClassic_Game;
    public final String CHAMPIONS_WinKnockOut_Game = "csl_"+CHAMPIONS_K_WinKnockOut_Game;
    public final String CHAMPIONS_WinQuick_Game = "csl_"+CHAMPIONS_K_WinQuick_Game;
    public final String CHAMPIONS_WinInMultiPlayer = "csl_"+CHAMPIONS_K_WinInMultiPlayer;
    public final String CHAMPIONS_HiLo_MiniGame = "csl_"+CHAMPIONS_K_HiLo_MiniGame;
    public final String CHAMPIONS_ScratchCard_MiniGame = "csl_"+CHAMPIONS_K_ScratchCard_MiniGame;
    public final String CHAMPIONS_7UpDown_MiniGame = "csl_"+CHAMPIONS_K_7UpDown_MiniGame;
    public final String CHAMPIONS_HighestCoins = "csl_"+CHAMPIONS_K_HighestCoins;
    public final String CHAMPIONS_LuxuryCollection = "csl_"+CHAMPIONS_K_LuxuryCollection;
    public final String CHAMPIONS_Jackpot = "csl_"+CHAMPIONS_K_Jackpot;
    public final String CHAMPIONS_MagicChest = "csl_"+CHAMPIONS_K_MagicChest;
    public final String CHAMPIONS_FreeCoins = "csl_"+CHAMPIONS_K_FreeCoins;
    public final String CHAMPIONS_InviteFriends = "csl_"+CHAMPIONS_K_InviteFriends;
    public final String CHAMPIONS_WinBig_Game = "csl_"+CHAMPIONS_K_WinBig_Game;
    public final String CHAMPIONS_Spin = "csl_"+CHAMPIONS_K_Spin;



}
