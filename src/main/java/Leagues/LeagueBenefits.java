/*
 * Supplies the reward and stake tables for the player's current league: coin amounts for spinner,
 * scratch, daily bonus, market, chest and similar features, plus a table of boot values. A single
 * lazily created instance reads the current league from LeaguesPreference when it is built. It
 * then fills every cached array by comparing that name, ignoring case, against the LeaguesKey
 * constants. The no-argument array getters return these cached arrays, so after the stored league
 * changes, ResetData must run to refill them. The String-taking overloads work out a given
 * league's values on demand without touching the cache. A separate builder turns a string resource
 * into description-and-icon pairs for display.
 */
package Leagues;

import android.app.Activity;

import com.dorlario.okey.R;

import java.util.ArrayList;

public class LeagueBenefits {
    /**
     * Set on the first getInstance call and reused after that, so the cached tables show the
     * league read at that moment until ResetData runs.
     */
    private static LeagueBenefits mInstance = null;

    /**
     * Every array field below stays null until one league method in setLeagueBenefits runs. They
     * remain null if the stored league name matches none of the seven keys.
     */
    private Integer[] Spinner_CoinsArray;
    private ArrayList<Integer> Scratch_CoinsArray;
    private int[] _7UpDown_CoinsArray;
    private int[] FreeCoins_Benefit;
    private int[] HiLo_CoinsArray;
    private long[] CoinMarket_Benefit;
    private int[] Diamondmarket_Benefit;
    private Integer[] MagicChest_CoinsArray;
    private int[] DailyBonus_CoinsArray;
    /**
     * Eight rows of stake steps per league, with rows of different lengths. In each league's table
     * a row starts at the value the row before it ends with; for example, Bronze row 0 ends at 500
     * and row 1 starts at 500.
     */
    private long[][] BootCoinValues;

    /**
     * Fills the fields at once from the stored league, so LeaguesPreference must already answer
     * getCurrentLeagues when the first instance is made.
     */
    public LeagueBenefits() {
        setLeagueBenefits();
    }

    /**
     * Replaces all ten cached tables with Bronze values. The other six league methods use the same
     * layout with larger amounts. Adding a league needs a method like this, a branch in
     * setLeagueBenefits, and a branch in each String overload.
     */
    private void LeagueBronze_Benefits() {
        BootCoinValues = new long[][]{{100, 200, 300, 400, 500},
                {500, 600, 700, 800, 900, 1000},
                {1000, 1500, 2000, 2500, 3000},
                {3000, 5000, 7000, 9000, 11000, 13000, 15000},
                {15000, 20000, 25000, 30000},
                {30000, 40000, 50000, 60000, 70000},
                {70000, 90000, 110000, 130000, 150000},
                {150000, 170000, 190000, 210000, 230000, 250000},};
        // Every league keeps this shape of twelve entries. The first entry is a small value, from
        // 1 here up to 4 in Titan. The second is always -1, and ten ascending coin amounts follow.
        Spinner_CoinsArray = new Integer[]{1, -1, 10, 30, 50, 100, 150, 200, 225, 250, 300, 350};
        // Seven ascending amounts in every league.
        DailyBonus_CoinsArray = new int[]{30, 50, 100, 200, 350, 500, 750};
        // The length grows with the league: 9 here, 11 in Silver, 16 in Gold, 20 in Crystal, 18 in
        // Master, 21 in Champions and 24 in Titan.
        _7UpDown_CoinsArray = new int[]{100, 200, 300, 400, 500, 600, 750, 900, 1000};
        // Four ascending amounts per league, stored as long; the diamond table below has five int
        // amounts per league.
        CoinMarket_Benefit = new long[]{15000, 50000, 250000, 1000000};
        Diamondmarket_Benefit = new int[]{5, 20, 40, 100, 150};

        // A new list is built each time, so a reset never appends to the previous league's list.
        // The loop adds i + 50 for i = 0, 50, ..., 500, giving eleven values from 50 to 550.
        Scratch_CoinsArray = new ArrayList<Integer>();
        for (int i = 0; i <= 500; i += 50) {
            Scratch_CoinsArray.add(i + 50);
        }
        // Passing the matching key makes each String overload take its own branch and return a new
        // array. The cached field it would fall back to for an unknown name is still null or stale
        // at this point.
        MagicChest_CoinsArray = getMagicChest_CoinsArray(LeaguesKey.getInstance().LEAGUES_BRONZE);
        HiLo_CoinsArray = getHiLo_CoinsArray(LeaguesKey.getInstance().LEAGUES_BRONZE);
        FreeCoins_Benefit = getFreeCoin_CoinsArray(LeaguesKey.getInstance().LEAGUES_BRONZE);
    }

    private void LeagueSilver_Benefits() {
        BootCoinValues = new long[][]{{500, 600, 700, 800, 900, 1000},
                {1000, 1500, 2000, 2500, 3000, 3500, 4000},
                {4000, 5000, 6000, 7000, 8000, 9000, 10000},
                {10000, 15000, 20000, 25000, 30000, 35000, 40000},
                {40000, 50000, 60000, 70000, 80000, 90000, 100000},
                {100000, 120000, 140000, 160000, 180000, 200000},
                {200000, 220000, 240000, 260000, 280000, 300000},
                {300000, 350000, 400000, 450000, 500000},};
        Spinner_CoinsArray = new Integer[]{1, -1, 50, 100, 150, 200, 250, 300, 350, 400, 450, 500};
        DailyBonus_CoinsArray = new int[]{50, 100, 200, 350, 500, 750, 1000};
        _7UpDown_CoinsArray = new int[]{100, 200, 300, 400, 500, 750, 1000, 1200, 1500, 2000, 2500};
        CoinMarket_Benefit = new long[]{20000, 60000, 300000, 1250000};
        Diamondmarket_Benefit = new int[]{7, 25, 55, 125, 185};

        Scratch_CoinsArray = new ArrayList<Integer>();
        // i = 0, 100, ..., 1000 adds eleven values, 100 through 1100.
        for (int i = 0; i <= 1000; i += 100) {
            Scratch_CoinsArray.add(i + 100);
        }
        MagicChest_CoinsArray = getMagicChest_CoinsArray(LeaguesKey.getInstance().LEAGUES_SILVER);
        HiLo_CoinsArray = getHiLo_CoinsArray(LeaguesKey.getInstance().LEAGUES_SILVER);
        FreeCoins_Benefit = getFreeCoin_CoinsArray(LeaguesKey.getInstance().LEAGUES_SILVER);
    }

    private void LeagueGold_Benefits() {
        BootCoinValues = new long[][]{{1000, 1500, 2000, 2500, 3000, 3500, 4000},
                {4000, 5000, 6000, 7000, 8000, 9000, 10000},
                {10000, 12000, 14000, 16000, 18000, 20000},
                {20000, 30000, 40000, 50000, 60000, 70000, 80000, 90000, 100000},
                {100000, 120000, 140000, 160000, 180000, 200000},
                {200000, 220000, 240000, 260000, 280000, 300000},
                {300000, 330000, 360000, 390000, 410000, 440000, 470000, 500000},
                {500000, 600000, 700000, 800000, 900000, 1000000},};
        // Gold raises the leading spinner entry to 2; the -1 in the second slot is kept.
        Spinner_CoinsArray = new Integer[]{2, -1, 100, 150, 200, 300, 350, 400, 450, 500, 600, 750};
        DailyBonus_CoinsArray = new int[]{100, 200, 350, 500, 750, 1000, 1400};
        _7UpDown_CoinsArray = new int[]{100, 200, 300, 400, 500, 750, 1000, 1250, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000};
        CoinMarket_Benefit = new long[]{25000, 75000, 375000, 1500000};
        Diamondmarket_Benefit = new int[]{10, 35, 80, 175, 270};

        Scratch_CoinsArray = new ArrayList<Integer>();
        // Starting at 125 instead of 0 shifts the whole range. i = 125, 250, ..., 1250 adds ten
        // values, 250 through 1375.
        for (int i = 125; i <= 1250; i += 125) {
            Scratch_CoinsArray.add(i + 125);
        }
        MagicChest_CoinsArray = getMagicChest_CoinsArray(LeaguesKey.getInstance().LEAGUES_GOLD);
        HiLo_CoinsArray = getHiLo_CoinsArray(LeaguesKey.getInstance().LEAGUES_GOLD);
        FreeCoins_Benefit = getFreeCoin_CoinsArray(LeaguesKey.getInstance().LEAGUES_GOLD);
    }

    private void LeagueCrystal_Benefits() {
        BootCoinValues = new long[][]{{2000, 2500, 3000, 3500, 4000, 4500, 5000},
                {5000, 6000, 7000, 8000, 9000, 10000},
                {10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000},
                {50000, 60000, 70000, 80000, 90000, 100000},
                {100000, 120000, 140000, 160000, 180000, 200000},
                {200000, 250000, 300000, 350000, 400000, 450000, 500000},
                {500000, 600000, 700000, 800000, 900000, 1000000},
                {1000000, 1500000, 2000000, 2500000},};
        Spinner_CoinsArray = new Integer[]{2, -1, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000};
        DailyBonus_CoinsArray = new int[]{200, 350, 500, 750, 1000, 1400, 1700};
        _7UpDown_CoinsArray = new int[]{100, 200, 300, 400, 500, 750, 1000, 1250, 1300, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 6000, 7000, 8000};
        CoinMarket_Benefit = new long[]{30000, 100000, 500000, 1750000};
        Diamondmarket_Benefit = new int[]{15, 50, 110, 230, 350};

        Scratch_CoinsArray = new ArrayList<Integer>();
        // i runs 350, 500, ..., 1400; the next step, 1550, passes the bound. That adds eight
        // values, 500 through 1550.
        for (int i = 350; i <= 1500; i += 150) {
            Scratch_CoinsArray.add(i + 150);
        }
        MagicChest_CoinsArray = getMagicChest_CoinsArray(LeaguesKey.getInstance().LEAGUES_CRYSTAL);
        HiLo_CoinsArray = getHiLo_CoinsArray(LeaguesKey.getInstance().LEAGUES_CRYSTAL);
        FreeCoins_Benefit = getFreeCoin_CoinsArray(LeaguesKey.getInstance().LEAGUES_CRYSTAL);
    }

    private void LeagueMaster_Benefits() {
        BootCoinValues = new long[][]{{5000, 5500, 6000, 6500, 7000, 7500, 10000},
                {10000, 12000, 14000, 16000, 18000, 20000},
                {20000, 25000, 30000, 35000, 40000, 45000, 50000},
                {50000, 60000, 70000, 80000, 90000, 100000},
                {100000, 120000, 140000, 160000, 180000, 200000},
                {200000, 250000, 300000, 350000, 400000, 450000, 500000},
                {500000, 600000, 700000, 800000, 900000, 1000000},
                {1000000, 2000000, 3000000, 4000000, 5000000},};
        Spinner_CoinsArray = new Integer[]{3, -1, 300, 400, 500, 600, 700, 800, 900, 1000, 1100, 1250};
        DailyBonus_CoinsArray = new int[]{300, 500, 750, 1000, 1300, 1500, 2000};
        _7UpDown_CoinsArray = new int[]{100, 200, 300, 500, 750, 1000, 1250, 1500, 2000, 2500, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000};
        CoinMarket_Benefit = new long[]{35000, 125000, 625000, 2000000};
        Diamondmarket_Benefit = new int[]{20, 70, 150, 310, 470};

        Scratch_CoinsArray = new ArrayList<Integer>();
        // i = 800, 1000, ..., 2000 adds seven values, 1000 through 2200.
        for (int i = 800; i <= 2000; i += 200) {
            Scratch_CoinsArray.add(i + 200);
        }
        MagicChest_CoinsArray = getMagicChest_CoinsArray(LeaguesKey.getInstance().LEAGUES_MASTER);
        HiLo_CoinsArray = getHiLo_CoinsArray(LeaguesKey.getInstance().LEAGUES_MASTER);
        FreeCoins_Benefit = getFreeCoin_CoinsArray(LeaguesKey.getInstance().LEAGUES_MASTER);
    }

    private void LeagueChampions_Benefits() {
        BootCoinValues = new long[][]{{10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000},
                {50000, 60000, 70000, 80000, 90000, 100000},
                {100000, 110000, 120000, 130000, 140000, 150000},
                {150000, 175000, 200000, 225000, 250000},
                {250000, 300000, 350000, 400000, 450000, 500000},
                {500000, 600000, 700000, 800000, 900000, 1000000},
                {1000000, 2000000, 3000000, 4000000, 5000000},
                {5000000, 6000000, 7000000, 8000000, 9000000, 10000000},};
        Spinner_CoinsArray = new Integer[]{3, -1, 500, 600, 700, 800, 900, 1000, 1250, 1500, 1750, 2000};
        DailyBonus_CoinsArray = new int[]{350, 600, 850, 1200, 1500, 1800, 2200};
        _7UpDown_CoinsArray = new int[]{100, 200, 300, 400, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 6000, 7000, 8000, 9000, 10000, 11000, 12000};
        CoinMarket_Benefit = new long[]{40000, 150000, 750000, 2500000};
        Diamondmarket_Benefit = new int[]{25, 85, 180, 370, 560};

        Scratch_CoinsArray = new ArrayList<Integer>();
        // i = 950, 1250, ..., 2750 adds seven values, 1250 through 3050; the next step, 3050,
        // passes 3000.
        for (int i = 950; i <= 3000; i += 300) {
            Scratch_CoinsArray.add(i + 300);
        }
        MagicChest_CoinsArray = getMagicChest_CoinsArray(LeaguesKey.getInstance().LEAGUES_CHAMPIONS);
        HiLo_CoinsArray = getHiLo_CoinsArray(LeaguesKey.getInstance().LEAGUES_CHAMPIONS);
        FreeCoins_Benefit = getFreeCoin_CoinsArray(LeaguesKey.getInstance().LEAGUES_CHAMPIONS);
    }


    private void LeagueTitan_Benefits() {
        // The Titan boot table holds the same rows as the Champions table; only the other tables
        // differ between these two leagues.
        BootCoinValues = new long[][]{{10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000},
                {50000, 60000, 70000, 80000, 90000, 100000},
                {100000, 110000, 120000, 130000, 140000, 150000},
                {150000, 175000, 200000, 225000, 250000},
                {250000, 300000, 350000, 400000, 450000, 500000},
                {500000, 600000, 700000, 800000, 900000, 1000000},
                {1000000, 2000000, 3000000, 4000000, 5000000},
                {5000000, 6000000, 7000000, 8000000, 9000000, 10000000},};
        Spinner_CoinsArray = new Integer[]{4, -1, 500, 750, 1000, 1250, 1500, 1750, 2000, 2250, 2500, 3000};
        DailyBonus_CoinsArray = new int[]{400, 650, 950, 1300, 1650, 1900, 2300};
        _7UpDown_CoinsArray = new int[]{100, 200, 300, 400, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 6000, 7000, 8000, 9000, 10000, 11000, 12000, 13000, 14000, 15000};
        CoinMarket_Benefit = new long[]{50000, 200000, 1000000, 3000000};
        Diamondmarket_Benefit = new int[]{30, 100, 210, 425, 640};

        Scratch_CoinsArray = new ArrayList<Integer>();
        // Unlike the other leagues, this bound is exclusive. i = 1000, 1500, ..., 4500 adds eight
        // values, 1500 through 5000.
        for (int i = 1000; i < 5000; i += 500) {
            Scratch_CoinsArray.add(i + 500);
        }
        MagicChest_CoinsArray = getMagicChest_CoinsArray(LeaguesKey.getInstance().LEAGUES_TITAN);
        HiLo_CoinsArray = getHiLo_CoinsArray(LeaguesKey.getInstance().LEAGUES_TITAN);
        FreeCoins_Benefit = getFreeCoin_CoinsArray(LeaguesKey.getInstance().LEAGUES_TITAN);
    }

    /**
     * Reads the stored league and runs at most one league method, the first case-insensitive
     * match. An unmatched name leaves every field as it was, which is null on first construction.
     * A null name throws NullPointerException at the first equalsIgnoreCase call.
     */
    void setLeagueBenefits() {
        String league = LeaguesPreference.getInstance().getCurrentLeagues();
        if (league.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            LeagueBronze_Benefits();
        } else if (league.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            LeagueSilver_Benefits();
        } else if (league.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            LeagueGold_Benefits();
        } else if (league.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            LeagueCrystal_Benefits();
        } else if (league.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            LeagueMaster_Benefits();
        } else if (league.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            LeagueChampions_Benefits();
        } else if (league.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            LeagueTitan_Benefits();
        }
    }

    /**
     * Public way to re-read the league. Call it after the stored league changes, because the
     * getters below only return what the last run cached.
     */
    public void ResetData() {
        setLeagueBenefits();
    }

    /**
     * Returns the cached array object itself. A later ResetData assigns new arrays instead of
     * changing these, so a reference a caller keeps still holds the old league's values.
     */
    public Integer[] getSpinner_CoinsArray() {
        return Spinner_CoinsArray;
    }

    public ArrayList<Integer> getScratch_CoinsArray() {
        return Scratch_CoinsArray;
    }

    public int[] get7UpDown_CoinsArray() {
        return _7UpDown_CoinsArray;
    }

    public int[] getFreeCoins_Benefit() {
        return FreeCoins_Benefit;
    }

    /**
     * Builds a new five-value array for the named league. An unknown name returns the cached
     * FreeCoins_Benefit instead, which is null if no league has loaded yet. A null name throws
     * NullPointerException.
     */
    public int[] getFreeCoin_CoinsArray(String currentLeagues) {
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            return new int[]{100, 200, 300, 400, 500};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            return new int[]{200, 300, 400, 500, 600};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            return new int[]{250, 350, 450, 550, 700};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            return new int[]{300, 400, 500, 600, 800};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            return new int[]{350, 450, 550, 650, 1000};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            return new int[]{400, 500, 600, 700, 1250};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            return new int[]{500, 600, 700, 800, 1500};
        }
        return FreeCoins_Benefit;
    }

    public long[] getCoinMarket_Benefit() {
        return CoinMarket_Benefit;
    }

    public int[] getDiamondmarket_Benefit() {
        return Diamondmarket_Benefit;
    }

    public Integer[] getMagicChest_CoinsArray() {
        return MagicChest_CoinsArray;
    }

    /**
     * Four ascending amounts per league; in Bronze each doubles the one before: 50, 100, 200, 400.
     * A new array is built for a known name, and any other name falls back to the cached field.
     */
    public Integer[] getMagicChest_CoinsArray(String currentLeagues) {
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            return new Integer[]{50, 100, 200, 400};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            return new Integer[]{100, 200, 400, 800};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            return new Integer[]{150, 300, 600, 1000};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            return new Integer[]{200, 400, 800, 1300};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            return new Integer[]{250, 500, 1000, 1500};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            return new Integer[]{300, 600, 1200, 2000};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            return new Integer[]{350, 750, 1500, 3000};
        }
        return MagicChest_CoinsArray;
    }

    public int[] getHiLo_CoinsArray() {
        return HiLo_CoinsArray;
    }

    /**
     * The count grows with the league, from 15 values in Bronze to 24 in Champions and Titan. An
     * unknown name falls back to the cached HiLo_CoinsArray.
     */
    public int[] getHiLo_CoinsArray(String currentLeagues) {
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            return new int[]{10, 30, 50, 100, 125, 150, 175, 200, 225, 250, 300, 350, 400, 450, 500};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            return new int[]{25, 50, 100, 125, 150, 175, 200, 225, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 750};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            return new int[]{50, 100, 125, 150, 175, 200, 225, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 800, 900, 1000};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            return new int[]{75, 100, 125, 150, 175, 200, 225, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 800, 900, 1000, 1100, 1250};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            return new int[]{100, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 800, 900, 1000, 1100, 1250, 1350, 1450, 1500};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            return new int[]{150, 150, 200, 250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 800, 900, 1000, 1100, 1250, 1350, 1450, 1500, 1750, 1850, 2000};
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            return new int[]{200, 150, 200, 250, 300, 350, 400, 450, 500, 600, 700, 800, 900, 1000, 1100, 1250, 1400, 1600, 1800, 2000, 2250, 2500, 2750, 3000};
        }
        return HiLo_CoinsArray;
    }

    public int[] getDailyBonus_CoinsArray() {
        return DailyBonus_CoinsArray;
    }

    /**
     * Unlike the array getters, this and the other no-argument lookups below read the stored
     * league on every call, so they follow a league change without ResetData.
     */
    public long getSpecialOfferCoins_Benefit() {
        return getSpecialOfferCoins_Benefit(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    /**
     * One fixed amount per league, rising from 1150000 in Bronze to 3450000 in Titan. An unknown
     * name gives 0.
     */
    public long getSpecialOfferCoins_Benefit(String currentLeagues) {
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            return 1150000;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            return 1437000;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            return 1725000;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            return 2012500;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            return 2300000;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            return 2875000;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            return 3450000;
        }
        return 0;
    }

    /**
     * The same 15 for every league; no league lookup is made.
     */
    public int getSpecialOfferDiscoutn_Benefit() {
        return 15;
    }

    public int getSpecialOfferDiam_Benefit() {
        return getSpecialOfferDiam_Benefit(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    /**
     * One fixed amount per league, rising from 46 in Bronze to 242 in Titan. An unknown name gives
     * 0.
     */
    public int getSpecialOfferDiam_Benefit(String currentLeagues) {
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            return 46;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            return 64;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            return 92;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            return 127;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            return 173;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            return 207;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            return 242;
        }
        return 0;
    }

    public int getFreeDiamonds_Benefit() {
        return getFreeDiamonds_Benefit(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    /**
     * Crystal and Master give 2, Champions and Titan give 3, and the rest give 1. An unknown name
     * also gives 1, so here it cannot be told apart from the lower leagues.
     */
    public int getFreeDiamonds_Benefit(String currentLeagues) {
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            return 1;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            return 1;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            return 1;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            return 2;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            return 2;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            return 3;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            return 3;
        }
        return 1;
    }

    public int getInviteFriendCoin() {
        return getInviteFriendCoin(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    /**
     * Doubles from 250 to 1000 over the first three leagues, then rises by 500 per league. The
     * fallback of 250 equals the Bronze value.
     */
    public int getInviteFriendCoin(String currentLeagues) {
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            return 250;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            return 500;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            return 1000;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            return 1500;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            return 2000;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            return 2500;
        }
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            return 3000;
        }
        return 250;
    }

    /**
     * Reads the stored league on each call, like the other no-argument lookups.
     */
    public ArrayList<MyLeagueBenefitData> getLeaguesBenefitData(Activity activity) {
        return getLeaguesBenefitData(activity, LeaguesPreference.getInstance().getCurrentLeagues());
    }

    /**
     * Crystal and the leagues above it get one extra entry, while Bronze, Silver and Gold get only
     * the base list. An unknown name gets an empty list rather than null.
     */
    public ArrayList<MyLeagueBenefitData> getLeaguesBenefitData(Activity activity, String currentLeagues) {
        if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            return LeaguesBenefitData(activity, false);
        } else if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_SILVER)) {
            return LeaguesBenefitData(activity, false);
        } else if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_GOLD)) {
            return LeaguesBenefitData(activity, false);
        } else if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CRYSTAL)) {
            return LeaguesBenefitData(activity, true);
        } else if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER)) {
            return LeaguesBenefitData(activity, true);
        } else if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_CHAMPIONS)) {
            return LeaguesBenefitData(activity, true);
        } else if (currentLeagues.equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_TITAN)) {
            return LeaguesBenefitData(activity, true);
        }

        return new ArrayList<>();
    }

    /**
     * Pairs each string of R.array.lg_benefits with the icon at the same index. The string array
     * may therefore hold at most eleven entries, or the icon lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private ArrayList<MyLeagueBenefitData> LeaguesBenefitData(Activity activity, boolean isExtra) {
        ArrayList<MyLeagueBenefitData> myLeagueBenefitData = new ArrayList<>();
        String[] benefits = activity.getResources().getStringArray(R.array.lg_benefits);
        int[] benefitsIcon = new int[]{
                R.drawable.benefit_icon1,
                R.drawable.benefit_icon2,
                R.drawable.benefit_icon3,
                R.drawable.benefit_icon4,
                R.drawable.benefit_icon5,
                R.drawable.benefit_icon6,
                R.drawable.benefit_icon7,
                R.drawable.benefit_icon8,
                R.drawable.benefit_icon9,
                R.drawable.benefit_icon10,
                R.drawable.benefit_icon11
        };

        for (int i = 0; i < benefits.length; i++) {
            myLeagueBenefitData.add(new MyLeagueBenefitData(benefits[i], benefitsIcon[i]));
        }
        // The extra entry reuses the last icon, benefit_icon11 at index 10, whatever the length of
        // the string array.
        if (isExtra)
            myLeagueBenefitData.add(new MyLeagueBenefitData(activity.getResources().getString(R.string.lg_benefits_extra)
                    , benefitsIcon[10]));
        return myLeagueBenefitData;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing LeagueBenefits. It holds
     * one description string and one drawable resource id for a row of the benefit list.
     */
    public class MyLeagueBenefitData {
        String Discription;
        int ImageId;

        public MyLeagueBenefitData(String discript, int imgId) {
            this.Discription = discript;
            this.ImageId = imgId;
        }

        public String getDiscription() {
            return Discription;
        }

        public int getImage() {
            return ImageId;
        }

    }

    /**
     * Builds the single instance on the first call, which loads the tables for the league stored
     * then. Later calls return that same object unchanged.
     */
    public static LeagueBenefits getInstance() {
        if (mInstance == null) {
            mInstance = new LeagueBenefits();
            return mInstance;
        } else {
            return mInstance;
        }
    }

    /**
     * Returned by reference like the other cached tables. Rows differ in length, so bound each row
     * index by that row's own length.
     */
    public long[][] getBootCoinValues() {
        return BootCoinValues;
    }

}
