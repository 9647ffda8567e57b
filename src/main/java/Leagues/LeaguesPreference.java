/*
 * Stores league progress in a private SharedPreferences file, reached through a lazily created
 * single instance. Reads fall back to per-key defaults. Writes use commit, so each value is stored
 * before the setter returns.
 */
package Leagues;

import android.content.Context;
import android.content.SharedPreferences;

import utility.GamePreferences;
import utility.StaticHelper;

public class LeaguesPreference {
    private SharedPreferences.Editor editor;
    private String Defualt_Preference_Key = "League_Pre";
    public static final String LeaguePlacement = "lPlace";

    private String CURRENT_LEAGUES_Key = "League_ct";
    private static LeaguesPreference mInstance;
    private SharedPreferences sharedPref;

    /**
     * The constructor registers itself as the instance, so getInstance returns the object built
     * last. GamePreferences must already hold an application context.
     */
    public LeaguesPreference() {
        mInstance = this;
        sharedPref = GamePreferences.getInstance().getApplicationContext().getSharedPreferences(Defualt_Preference_Key, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.apply();
    }

    public static LeaguesPreference getInstance() {
        if (mInstance == null) {
            new LeaguesPreference();
        }
        return mInstance;
    }

    public boolean getBooleanPreference(String key) {
        return sharedPref.getBoolean(key, false);
    }

    /**
     * Returns "be_league" until a league has been stored.
     */
    public String getCurrentLeagues() {
        return sharedPref.getString(CURRENT_LEAGUES_Key, "be_league");
    }

    /**
     * Matching ignores case. Unlisted keys default to 0. The first group defaults to 50000, and
     * the second group to the purchased-item counter read at call time. The groups don't overlap,
     * and a stored value replaces any default.
     */
    public long getLongPreference(String key) {
        long defaultValue = 0;
        if (key.equalsIgnoreCase("bel_7")) {
            defaultValue = 50000;
        } else if (key.equalsIgnoreCase("cll_8")) {
            defaultValue = 50000;
        } else if (key.equalsIgnoreCase("mrl_12")) {
            defaultValue = 50000;
        } else if (key.equalsIgnoreCase("csl_7")) {
            defaultValue = 50000;
        }

        if (key.equalsIgnoreCase("cll_9")) {
            defaultValue = StaticHelper.getPuchesedItemCounter();
        } else if (key.equalsIgnoreCase("mrl_10")) {
            defaultValue = StaticHelper.getPuchesedItemCounter();
        } else if (key.equalsIgnoreCase("csl_8")) {
            defaultValue = StaticHelper.getPuchesedItemCounter();
        }
        return sharedPref.getLong(key, defaultValue);
    }

    public void setBooleanPreference(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public void setCurrentLeagues(String rankCurrence) {
        // Once the stored league is "tn_league" in any case, later calls change nothing, including
        // the reset below.
        if (getCurrentLeagues().equalsIgnoreCase("tn_league")) {
            return;
        }
        editor.putString(CURRENT_LEAGUES_Key, rankCurrence);
        editor.commit();
        // Each real change clears the benefit data and restarts the day count at zero.
        LeagueBenefits.getInstance().ResetData();
        GamePreferences.set_totaldays(0);
    }

    public void setLongPreference(String key, long value) {
        editor.putLong(key, value).commit();
    }

}
