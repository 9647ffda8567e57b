/*
 * Holds a ladder of seven leagues and the tasks a player must finish in each, with task progress
 * stored through LeaguesPreference. A single lazily created instance maps each league key to its
 * rank index, large and small drawables, localized title and task list. The no-argument variants
 * resolve the key from the current league stored in LeaguesPreference. Task lists are built on
 * first request from string arrays in the resources of StaticHelper.mHomeScreenActivity, so that
 * activity must be set before the first request. Each MyLeaguesTaskData keeps no count in memory:
 * it reads and writes its progress and a completion flag under its key in LeaguesPreference.
 */
package Leagues;

import android.app.Activity;

import com.dorlario.okey.R;

import java.util.ArrayList;

import utility.StaticHelper;

public class LeaguesData {
    /**
     * Created on the first getInstance call and reused after that, so every cached task list below
     * lives on this one object.
     */
    private static LeaguesData mInstance = null;
    /**
     * Coin amounts indexed like getLeaguesKeyArray: index 0 (bronze) holds 0 and index 6 (titan)
     * holds 100000.
     */
    private final long[] CoinsValue = {0, 5000, 10000, 25000, 50000, 75000, 100000};
    /**
     * Diamond amounts with the same indexing as CoinsValue: bronze at index 0 holds 0 and titan at
     * index 6 holds 15.
     */
    private final int[] DiamondValue = {0, 3, 5, 7, 10, 12, 15};
    /**
     * Cached task lists, one per league. Each is null until first requested. ResetData empties it,
     * and an empty list makes the matching builder create it again on the next request.
     */
    private ArrayList<MyLeaguesTaskData> LeagueBronze;
    private ArrayList<MyLeaguesTaskData> LeagueSilver;
    private ArrayList<MyLeaguesTaskData> LeagueGold;
    private ArrayList<MyLeaguesTaskData> LeagueCrystal;
    private ArrayList<MyLeaguesTaskData> LeagueMaster;
    private ArrayList<MyLeaguesTaskData> LeagueChampions;
    private ArrayList<MyLeaguesTaskData> LeagueTitan;

    public static LeaguesData getInstance() {
        if (mInstance == null)
            mInstance = new LeaguesData();
        return mInstance;
    }

    /**
     * Calls InstantCompleteTask on every task of the given league, then stores that key as the
     * current league. Tasks whose completion flag is already set stay as they are, because
     * UpdateSetPreference returns early for them.
     */
    public void CompeletLeagueTask(String mLeagueKey) {
        for (int i = 0; i < LeaguesData.getInstance().getLeaguesData(mLeagueKey).size(); i++) {
            LeaguesData.getInstance().getLeaguesData(mLeagueKey).get(i).InstantCompleteTask();
        }
        LeaguesPreference.getInstance().setCurrentLeagues(mLeagueKey);
    }

    public int getLeagueProgress() {

        // The titan list is always empty, so without this early return the division below would
        // compute 0/0 in float arithmetic, which gives NaN and casts to 0.
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("tn_league")) {
            return 100;
        }

        // Averages the per-task percentages. For three tasks at 100, 50 and 0 the sum is 150, and
        // 150 / (3 * 100) * 100 gives 50. Each getPregressValue result is already truncated to a
        // whole percent.
        int Progress = 0;
        for (int i = 0; i < getLeaguesData().size(); i++) {
            Progress += getLeaguesData().get(i).getPregressValue();
        }

        Progress = (int) (((float) Progress / (getLeaguesData().size() * 100)) * 100);

        return Progress;
    }

    public int getLeagueIndex() {
        return getLeagueIndex(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    /**
     * The index order matches getLeaguesKeyArray, getLeaguesImageArray, getLeaguesTitleArray and
     * the two reward arrays. Keys are compared ignoring case.
     */
    public int getLeagueIndex(String mLeagueKey) {
        if (mLeagueKey.equalsIgnoreCase("be_league"))
            return 0;
        else if (mLeagueKey.equalsIgnoreCase("sr_league"))
            return 1;
        else if (mLeagueKey.equalsIgnoreCase("gd_league"))
            return 2;
        else if (mLeagueKey.equalsIgnoreCase("cl_league"))
            return 3;
        else if (mLeagueKey.equalsIgnoreCase("mr_league"))
            return 4;
        else if (mLeagueKey.equalsIgnoreCase("cs_league"))
            return 5;
        else if (mLeagueKey.equalsIgnoreCase("tn_league"))
            return 6;

        // An unrecognized key falls back to 0, the same index as bronze, so a caller cannot tell
        // the two apart from the result.
        return 0;
    }


    public boolean checkForLeaguesUp() {
        return checkForLeaguesUp(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    /**
     * Returns true when every task of the league is completed. For an empty list, such as titan or
     * an unknown key, the loop never runs and the result is true.
     */
    public boolean checkForLeaguesUp(String mLeagueKey) {
        ArrayList<MyLeaguesTaskData> mList = getLeaguesData(mLeagueKey);
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isCompleted()) {
                return false;
            }
        }

        return true;
    }

    public int getLeagueImage() {
        return getLeagueImage(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    public int getLeagueImage(String mLeagueKey) {

        if (mLeagueKey.equalsIgnoreCase("be_league"))
            return R.drawable.league_bronze;
        else if (mLeagueKey.equalsIgnoreCase("sr_league"))
            return R.drawable.league_silver;
        else if (mLeagueKey.equalsIgnoreCase("gd_league"))
            return R.drawable.league_gold;
        else if (mLeagueKey.equalsIgnoreCase("cl_league"))
            return R.drawable.league_crystal;
        else if (mLeagueKey.equalsIgnoreCase("mr_league"))
            return R.drawable.league_master;
        else if (mLeagueKey.equalsIgnoreCase("cs_league"))
            return R.drawable.league_champion;
        else if (mLeagueKey.equalsIgnoreCase("tn_league"))
            return R.drawable.league_titan;

        // An unknown key yields 0, which Android treats as no resource.
        return 0;
    }

    public int getLeagueImageSmall() {
        return getLeagueImageSmall(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    public int getLeagueImageSmall(String mLeagueKey) {

        if (mLeagueKey.equalsIgnoreCase("be_league"))
            return R.drawable.league_bronze_small;
        else if (mLeagueKey.equalsIgnoreCase("sr_league"))
            return R.drawable.league_silver_small;
        else if (mLeagueKey.equalsIgnoreCase("gd_league"))
            return R.drawable.league_gold_small;
        else if (mLeagueKey.equalsIgnoreCase("cl_league"))
            return R.drawable.league_crystal_small;
        else if (mLeagueKey.equalsIgnoreCase("mr_league"))
            return R.drawable.league_master_small;
        else if (mLeagueKey.equalsIgnoreCase("cs_league"))
            return R.drawable.league_champion_small;
        else if (mLeagueKey.equalsIgnoreCase("tn_league"))
            return R.drawable.league_titan_small;

        // As in getLeagueImage, an unknown key yields 0 instead of a drawable id.
        return 0;
    }

    public String getLeagueTitle(Activity mActivity) {
        return getLeagueTitle(mActivity, LeaguesPreference.getInstance().getCurrentLeagues());
    }

    public String getLeagueTitle(Activity mActivity, String mLeagueKey) {

        if (mLeagueKey.equalsIgnoreCase("be_league"))
            return mActivity.getResources().getString(R.string.lg_BRONZE);
        else if (mLeagueKey.equalsIgnoreCase("sr_league"))
            return mActivity.getResources().getString(R.string.lg_SILVER);
        else if (mLeagueKey.equalsIgnoreCase("gd_league"))
            return mActivity.getResources().getString(R.string.lg_GOLD);
        else if (mLeagueKey.equalsIgnoreCase("cl_league"))
            return mActivity.getResources().getString(R.string.lg_CRYSTAL);
        else if (mLeagueKey.equalsIgnoreCase("mr_league"))
            return mActivity.getResources().getString(R.string.lg_MASTER);
        else if (mLeagueKey.equalsIgnoreCase("cs_league"))
            return mActivity.getResources().getString(R.string.lg_CHAMPION);
        else if (mLeagueKey.equalsIgnoreCase("tn_league"))
            return mActivity.getResources().getString(R.string.lg_TITAN);

        // An unknown key yields an empty title.
        return "";
    }

    public ArrayList<MyLeaguesTaskData> getLeaguesData() {
        return getLeaguesData(LeaguesPreference.getInstance().getCurrentLeagues());
    }

    /**
     * Returns the cached list itself, so a caller that changes it changes the shared list. An
     * unknown key gets a fresh empty list that is not cached.
     */
    public ArrayList<MyLeaguesTaskData> getLeaguesData(String mLeagueKey) {

        if (mLeagueKey.equalsIgnoreCase("be_league"))
            return LeaguesBronzeData();
        else if (mLeagueKey.equalsIgnoreCase("sr_league"))
            return LeaguesSilverData();
        else if (mLeagueKey.equalsIgnoreCase("gd_league"))
            return LeaguesGoldData();
        else if (mLeagueKey.equalsIgnoreCase("cl_league"))
            return LeaguesCrystalData();
        else if (mLeagueKey.equalsIgnoreCase("mr_league"))
            return LeaguesMasterData();
        else if (mLeagueKey.equalsIgnoreCase("cs_league"))
            return LeaguesChampionsData();
        else if (mLeagueKey.equalsIgnoreCase("tn_league"))
            return LeaguesTitanData();

        return new ArrayList<>();
    }

    /**
     * Same order as the league keys, so element i pairs with getLeaguesKeyArray()[i].
     */
    public int[] getLeaguesImageArray() {
        return new int[]{R.drawable.league_bronze, R.drawable.league_silver, R.drawable.league_gold,
                R.drawable.league_crystal, R.drawable.league_master, R.drawable.league_champion,
                R.drawable.league_titan};

    }

    /**
     * The position of each key here is the league index used throughout the class, from 0 for
     * be_league to 6 for tn_league.
     */
    public String[] getLeaguesKeyArray() {
        return new String[]{"be_league", "sr_league", "gd_league"
                , "cl_league", "mr_league", "cs_league", "tn_league"};

    }

    /**
     * Titles are read from the given activity's resources in league index order.
     */
    public String[] getLeaguesTitleArray(Activity mActivity) {
        return new String[]{mActivity.getResources().getString(R.string.lg_BRONZE), mActivity.getResources().getString(R.string.lg_SILVER),
                mActivity.getResources().getString(R.string.lg_GOLD), mActivity.getResources().getString(R.string.lg_CRYSTAL),
                mActivity.getResources().getString(R.string.lg_MASTER), mActivity.getResources().getString(R.string.lg_CHAMPION),
                mActivity.getResources().getString(R.string.lg_TITAN)};

    }

    /**
     * Returns the field itself, not a copy, so any caller that writes into it changes the values
     * every later caller sees.
     */
    public long[] getLeagueUpCoinsArray() {
        return CoinsValue;
    }

    public int[] getLeagueUpDiamondArray() {
        return DiamondValue;
    }

    // Task arguments: preference key, title, description, target amount, action id
    public ArrayList<MyLeaguesTaskData> LeaguesBronzeData() {

        // Builds the list when it is missing or was emptied by ResetData. Titles and descriptions
        // come from resource arrays of the home screen activity, and each array must hold at least
        // nine entries or the indexing below throws.
        if (LeagueBronze == null || LeagueBronze.size() <= 0) {

            String[] title = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_bronze_task_title);
            String[] dec = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_bronze_task_dec);

            LeagueBronze = new ArrayList<>();


            // A task's key names the LeaguesPreference entries that hold its progress and its
            // completion flag, so renaming a key loses access to that task's stored progress. The
            // fourth argument is the amount that completes the task.
            LeagueBronze.add(0, new MyLeaguesTaskData("bel_0", title[0], dec[0], 50, 101));
            LeagueBronze.add(1, new MyLeaguesTaskData("bel_1", title[1], dec[1], 15, 102));
            LeagueBronze.add(2, new MyLeaguesTaskData("bel_2", title[2], dec[2], 50, 103));
            LeagueBronze.add(3, new MyLeaguesTaskData("bel_3", title[3], dec[3], 40000, 101));
            LeagueBronze.add(4, new MyLeaguesTaskData("bel_4", title[4], dec[4], 5, 105));
            LeagueBronze.add(5, new MyLeaguesTaskData("bel_5", title[5], dec[5], 5, 106));
            LeagueBronze.add(6, new MyLeaguesTaskData("bel_6", title[6], dec[6], 20, 107));
            LeagueBronze.add(7, new MyLeaguesTaskData("bel_7", title[7], dec[7], 150000, 101));
            LeagueBronze.add(8, new MyLeaguesTaskData("bel_8", title[8], dec[8], 10, 110));


        }

        return LeagueBronze;
    }

    public ArrayList<MyLeaguesTaskData> LeaguesSilverData() {

        // Ten tasks, so both silver resource arrays need at least ten entries.
        if (LeagueSilver == null || LeagueSilver.size() <= 0) {

            String[] title = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_silver_task_title);
            String[] dec = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_silver_task_dec);

            LeagueSilver = new ArrayList<>();


            LeagueSilver.add(0, new MyLeaguesTaskData("srl_0", title[0], dec[0], 30, 101));
            LeagueSilver.add(1, new MyLeaguesTaskData("srl_1", title[1], dec[1], 10, 102));
            LeagueSilver.add(2, new MyLeaguesTaskData("srl_2", title[2], dec[2], 30, 103));
            LeagueSilver.add(3, new MyLeaguesTaskData("srl_3", title[3], dec[3], 5, 101));
            LeagueSilver.add(4, new MyLeaguesTaskData("srl_4", title[4], dec[4], 50000, 104));
            LeagueSilver.add(5, new MyLeaguesTaskData("srl_5", title[5], dec[5], 7, 111));
            LeagueSilver.add(6, new MyLeaguesTaskData("srl_6", title[6], dec[6], 100, 101));
            LeagueSilver.add(7, new MyLeaguesTaskData("srl_7", title[7], dec[7], 30, 108));
            LeagueSilver.add(8, new MyLeaguesTaskData("srl_8", title[8], dec[8], 30, 109));
            LeagueSilver.add(9, new MyLeaguesTaskData("srl_9", title[9], dec[9], 15, 110));


        }

        return LeagueSilver;
    }

    public ArrayList<MyLeaguesTaskData> LeaguesGoldData() {

        // Ten tasks, so both gold resource arrays need at least ten entries.
        if (LeagueGold == null || LeagueGold.size() <= 0) {

            String[] title = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_gold_task_title);
            String[] dec = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_gold_task_dec);

            LeagueGold = new ArrayList<>();


            LeagueGold.add(0, new MyLeaguesTaskData("gdl_0", title[0], dec[0], 100, 101));
            LeagueGold.add(1, new MyLeaguesTaskData("gdl_1", title[1], dec[1], 20, 102));
            LeagueGold.add(2, new MyLeaguesTaskData("gdl_2", title[2], dec[2], 100, 103));
            LeagueGold.add(3, new MyLeaguesTaskData("gdl_3", title[3], dec[3], 10, 101));
            LeagueGold.add(4, new MyLeaguesTaskData("gdl_4", title[4], dec[4], 15, 101));
            LeagueGold.add(5, new MyLeaguesTaskData("gdl_5", title[5], dec[5], 100000, 104));
            LeagueGold.add(6, new MyLeaguesTaskData("gdl_6", title[6], dec[6], 10, 107));
            LeagueGold.add(7, new MyLeaguesTaskData("gdl_7", title[7], dec[7], 150, 101));
            LeagueGold.add(8, new MyLeaguesTaskData("gdl_8", title[8], dec[8], 50, 109));
            LeagueGold.add(9, new MyLeaguesTaskData("gd_9", title[9], dec[9], 20, 110));


        }

        return LeagueGold;
    }

    public ArrayList<MyLeaguesTaskData> LeaguesCrystalData() {

        // Twelve tasks, so both crystal resource arrays need at least twelve entries.
        if (LeagueCrystal == null || LeagueCrystal.size() <= 0) {

            String[] title = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_crystal_task_title);
            String[] dec = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_crystal_task_dec);

            LeagueCrystal = new ArrayList<>();


            LeagueCrystal.add(0, new MyLeaguesTaskData("cll_0", title[0], dec[0], 50, 101));
            LeagueCrystal.add(1, new MyLeaguesTaskData("cll_1", title[1], dec[1], 20, 102));
            LeagueCrystal.add(2, new MyLeaguesTaskData("cll_2", title[2], dec[2], 50, 103));
            LeagueCrystal.add(3, new MyLeaguesTaskData("cll_3", title[3], dec[3], 10, 101));
            LeagueCrystal.add(4, new MyLeaguesTaskData("cll_4", title[4], dec[4], 50, 101));
            LeagueCrystal.add(5, new MyLeaguesTaskData("cll_5", title[5], dec[5], 20, 104));
            LeagueCrystal.add(6, new MyLeaguesTaskData("cll_6", title[6], dec[6], 20, 106));
            LeagueCrystal.add(7, new MyLeaguesTaskData("cll_7", title[7], dec[7], 30, 107));
            LeagueCrystal.add(8, new MyLeaguesTaskData("cll_8", title[8], dec[8], 400000, 101));
            LeagueCrystal.add(9, new MyLeaguesTaskData("cll_9", title[9], dec[9], 2, 112));
            LeagueCrystal.add(10, new MyLeaguesTaskData("cll_10", title[10], dec[10], 30, 108));
            LeagueCrystal.add(11, new MyLeaguesTaskData("cll_11", title[11], dec[11], 7, 111));


        }

        return LeagueCrystal;
    }

    public ArrayList<MyLeaguesTaskData> LeaguesMasterData() {

        // Fourteen tasks, so both master resource arrays need at least fourteen entries.
        if (LeagueMaster == null || LeagueMaster.size() <= 0) {

            String[] title = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_master_task_title);
            String[] dec = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_master_task_dec);

            LeagueMaster = new ArrayList<>();


            LeagueMaster.add(0, new MyLeaguesTaskData("mrl_0", title[0], dec[0], 70, 101));
            LeagueMaster.add(1, new MyLeaguesTaskData("mrl_1", title[1], dec[1], 30, 102));
            LeagueMaster.add(2, new MyLeaguesTaskData("mrl_2", title[2], dec[2], 70, 103));
            LeagueMaster.add(3, new MyLeaguesTaskData("mrl_3", title[3], dec[3], 7, 102));
            LeagueMaster.add(4, new MyLeaguesTaskData("mrl_4", title[4], dec[4], 30, 101));
            LeagueMaster.add(5, new MyLeaguesTaskData("mrl_5", title[5], dec[5], 7, 113));
            LeagueMaster.add(6, new MyLeaguesTaskData("mrl_6", title[6], dec[6], 50, 108));
            LeagueMaster.add(7, new MyLeaguesTaskData("mrl_7", title[7], dec[7], 35, 101));
            LeagueMaster.add(8, new MyLeaguesTaskData("mrl_8", title[8], dec[8], 200000, 104));
            LeagueMaster.add(9, new MyLeaguesTaskData("mrl_9", title[9], dec[9], 10, 107));
            LeagueMaster.add(10, new MyLeaguesTaskData("mrl_10", title[10], dec[10], 5, 112));
            LeagueMaster.add(11, new MyLeaguesTaskData("mrl_11", title[11], dec[11], 50, 114));
            LeagueMaster.add(12, new MyLeaguesTaskData("mrl_12", title[12], dec[12], 500000, 101));
            LeagueMaster.add(13, new MyLeaguesTaskData("mrl_13", title[13], dec[13], 100000, 101));

        }

        return LeagueMaster;
    }

    public ArrayList<MyLeaguesTaskData> LeaguesChampionsData() {

        // Fifteen tasks, so both champion resource arrays need at least fifteen entries.
        if (LeagueChampions == null || LeagueChampions.size() <= 0) {

            String[] title = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_champion_task_title);
            String[] dec = StaticHelper.mHomeScreenActivity.getResources().getStringArray(R.array.lg_champion_task_dec);

            LeagueChampions = new ArrayList<>();


            LeagueChampions.add(0, new MyLeaguesTaskData("csl_0", title[0], dec[0], 100, 101));
            LeagueChampions.add(1, new MyLeaguesTaskData("csl_1", title[1], dec[1], 40, 102));
            LeagueChampions.add(2, new MyLeaguesTaskData("csl_2", title[2], dec[2], 100, 103));
            LeagueChampions.add(3, new MyLeaguesTaskData("csl_3", title[3], dec[3], 50, 115));
            LeagueChampions.add(4, new MyLeaguesTaskData("csl_4", title[4], dec[4], 30, 105));
            LeagueChampions.add(5, new MyLeaguesTaskData("csl_5", title[5], dec[5], 30, 106));
            LeagueChampions.add(6, new MyLeaguesTaskData("csl_6", title[6], dec[6], 30, 107));
            LeagueChampions.add(7, new MyLeaguesTaskData("csl_7", title[7], dec[7], 1000000, 101));
            LeagueChampions.add(8, new MyLeaguesTaskData("csl_8", title[8], dec[8], 7, 112));
            LeagueChampions.add(9, new MyLeaguesTaskData("csl_9", title[9], dec[9], 50, 101));
            LeagueChampions.add(10, new MyLeaguesTaskData("csl_10", title[10], dec[10], 200, 101));
            LeagueChampions.add(11, new MyLeaguesTaskData("csl_11", title[11], dec[11], 100, 109));
            LeagueChampions.add(12, new MyLeaguesTaskData("csl_12", title[12], dec[12], 50, 114));
            LeagueChampions.add(13, new MyLeaguesTaskData("csl_13", title[13], dec[13], 250000, 101));
            LeagueChampions.add(14, new MyLeaguesTaskData("csl_14", title[14], dec[14], 100, 108));


        }

        return LeagueChampions;
    }

    public ArrayList<MyLeaguesTaskData> LeaguesTitanData() {

        // Titan has no tasks: the list is created empty and never filled. This is why
        // getLeagueProgress returns 100 for titan and checkForLeaguesUp reports it as cleared.
        if (LeagueTitan == null) {

            LeagueTitan = new ArrayList<>();


        }

        return LeagueTitan;
    }

    /**
     * Counts the tasks in the current league that are not yet completed. For titan the count is
     * always 0.
     */
    public int NumOfRunningTask() {
        int count = 0;
        for (int i = 0; i < getLeaguesData().size(); i++) {

            if (!getLeaguesData().get(i).isCompleted())
                count++;
        }

        return count;
    }

    /**
     * Clears the cached lists but leaves stored progress untouched. The next request for each
     * league rebuilds its list from resources with the same keys, so progress carries over.
     */
    public void ResetData() {
        if (LeagueBronze != null)
            LeagueBronze.clear();

        if (LeagueSilver != null)
            LeagueSilver.clear();

        if (LeagueGold != null)
            LeagueGold.clear();

        if (LeagueCrystal != null)
            LeagueCrystal.clear();

        if (LeagueMaster != null)
            LeagueMaster.clear();

        if (LeagueChampions != null)
            LeagueChampions.clear();

        if (LeagueTitan != null)
            LeagueTitan.clear();

    }

    /**
     * A non-static inner class, so each instance is tied to the enclosing LeaguesData object. Its
     * fields hold only fixed definition data, and progress is read from LeaguesPreference on every
     * call.
     */
    public class MyLeaguesTaskData {

        /**
         * Suffix appended to the task key for the flag that records completion. Once the flag is
         * set, both update methods stop changing the task.
         */
        private final String KEY_SHOW = "_SN";//SN Show Completed
        /**
         * Suffix for the running round-win count that UpdateWinRoundPreference keeps per task.
         */
        private final String KEY_ROUNDWIN = "_SRW";//SRW Round Win
        private String Key;
        private String Title;
        private String Description;
        private long Total_Target;
        private int ActionId;

        public MyLeaguesTaskData(String mKey, String mTitle, String mDescription, long mTotalTarget, int mActionId) {

            this.Key = mKey;
            this.Title = mTitle;
            this.Description = mDescription;
            this.Total_Target = mTotalTarget;
            this.ActionId = mActionId;

        }

        public int getActionId() {
            return ActionId;
        }

        public String getKey() {
            return Key;
        }

        public String getTitle() {
            return Title;
        }

        public long getTotal_Target() {
            return Total_Target;
        }

        /**
         * Reads the stored progress. When it has reached the target and isCompleted agrees, the
         * value is clamped to Total_Target, so callers never see more than the goal.
         */
        public long getCurrent_Target() {

            long CurrentTarget = LeaguesPreference.getInstance().getLongPreference(Key);

            if (CurrentTarget >= getTotal_Target()) {
                if (isCompleted()) {
                    CurrentTarget = getTotal_Target();
                } else {
                    UpdateSetPreference(CurrentTarget);
                }
            }

            return CurrentTarget;
        }

        public int getPregressValue() {
            // Float division keeps the fraction until the cast truncates it. 20 of 50 gives 0.4 *
            // 100 = 40, and 7 of 15 gives about 46.7, which becomes 46.
            return (int) ((getCurrent_Target() / (float) Total_Target) * 100);
        }

        public String getDescription() {
            return Description;
        }

        public void InstantCompleteTask() {
            // Writes the full target through UpdateSetPreference, so this also sets the completion
            // flag. It has no effect once that flag is already set.
            UpdateSetPreference(Total_Target);
        }

        public boolean isCompleted() {
            // Completion is derived only from the stored progress, not from the flag.
            return Total_Target <= LeaguesPreference.getInstance().getLongPreference(Key);
        }

        public boolean UpdatePreference(long mUpdateVolume) {
            // Adds to the stored value. For example, with a target of 50 and 45 stored, adding 10
            // gives 55. UpdateSetPreference caps that at 50, sets the flag and returns true.
            return UpdateSetPreference(LeaguesPreference.getInstance().getLongPreference(Key) + mUpdateVolume);
        }

        /**
         * Returns true on the call that completes the task. After that, the flag makes every later
         * call return false without writing anything.
         */
        public boolean UpdateSetPreference(long mUpdate) {

            if (LeaguesPreference.getInstance().getBooleanPreference(Key + KEY_SHOW)) {//task already shown as done, no reward again
                return false;
            }

            // Stored progress is clamped here, so a write through this method never exceeds
            // Total_Target.
            if (mUpdate <= Total_Target) {
                LeaguesPreference.getInstance().setLongPreference(Key, mUpdate);
            } else {
                LeaguesPreference.getInstance().setLongPreference(Key, Total_Target);
            }

            // The flag is written only on completion. A partial update leaves it unset, so later
            // updates can still add progress.
            if (isCompleted()) {
                LeaguesPreference.getInstance().setBooleanPreference(Key + KEY_SHOW, true);
            }

            return isCompleted();

        }

        /**
         * Counts round wins toward one step of progress. Calls with 1 move the counter to 1, 2,
         * then 3, and the third call resets it to 0 and adds 1 through UpdatePreference.
         */
        public boolean UpdateWinRoundPreference(long mUpdate) {

            if (LeaguesPreference.getInstance().getBooleanPreference(Key + KEY_SHOW)) {//task already shown as done, no reward again
                return false;
            }

            // Any nonzero mUpdate adds to the count. Only 0 clears it, which breaks a run of wins
            // before it reaches three.
            LeaguesPreference.getInstance().setLongPreference(Key + KEY_ROUNDWIN, mUpdate == 0 ? 0 : LeaguesPreference.getInstance().getLongPreference(Key + KEY_ROUNDWIN) + mUpdate);

            if (LeaguesPreference.getInstance().getLongPreference(Key + KEY_ROUNDWIN) >= 3) {
                LeaguesPreference.getInstance().setLongPreference(Key + KEY_ROUNDWIN, 0);
                return UpdatePreference(1);
            }

            // Below three wins no progress is written, and the current completion state is
            // returned instead.
            return isCompleted();

        }

    }

}
