/*
 * Shared game helpers: compact coin text with K, M, B and T suffixes, timer strings in dd/MM/yyyy
 * HH:mm:ss form, a stake chosen from the chip balance, a shortened display name, a watch-ad dialog
 * and an app language switch. The coin formatters pick a tier by comparing against the threshold
 * constants. They pass the raw count and a tier index to RoundTo2Decimals for the fraction, and
 * use GetNumberFormat below one thousand or after any exception. The timer helpers share one
 * format, so a string from getFutureTime can be passed back to IsTimerContinue and
 * getTimeDifference. Most members are static; the instance from getInstance carries the name and
 * dialog helpers and the mNativeAds field.
 */
package utility;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.dorlario.okey.R;

import solvanix.ActionListener;
import solvanix.NativeAdAdMob;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GameData {
    /**
     * Created once when the class loads and handed out by getInstance.
     */
    private static GameData gameData = new GameData();
    public NativeAdAdMob mNativeAds;
    public final static String lang_Turkish = "tr";
    public final static String lang_English = "en";
    /**
     * Tier indices passed as the type argument of RoundTo2Decimals; only their distinctness
     * matters.
     */
    private static int THOUSAND = 0;
    private static int MILLION = 1;
    private static int BILLION = 2;
    private static int TRILLION = 3;

    /**
     * Tier thresholds and divisors: 1,000, 1,000,000, 1,000,000,000 and 1,000,000,000,000. They
     * are long, so the trillion value fits without overflow.
     */
    private static long COUNT_TO_ADD_THOUSAND_SYMBOL = 1 * 1000;

    private static long COUNT_TO_ADD_MILLION_SYMBOL = COUNT_TO_ADD_THOUSAND_SYMBOL * 1000;

    private static long COUNT_TO_ADD_BILLION_SYMBOL = COUNT_TO_ADD_MILLION_SYMBOL * 1000;

    private static long COUNT_TO_ADD_TRLLION_SYMBOL = COUNT_TO_ADD_BILLION_SYMBOL * 1000;

    /**
     * Splits val into a whole part and a fractional part for the given tier and joins them with a
     * dot. Extra digits are cut, not rounded. For the thousand tier, 1234 gives 1 and 234 / 10 =
     * 23, so "1.23". From 100,000 up, three digits are kept, so 123456 gives "123.456". For the
     * million tier, 2,345,678 gives 2 and 345,678 / 10,000 = 34, so "2.34". An unknown type leaves
     * both parts at 0.
     */
    private static String RoundTo2Decimals(double val, int type) {
        DecimalFormat df2 = new DecimalFormat("%.2f");

        int after = 0;
        int before = 0;
        
        if (type == THOUSAND) {
            if (val >= 100000) {
                before = (int) (val / COUNT_TO_ADD_THOUSAND_SYMBOL);
                after = (int) ((val % COUNT_TO_ADD_THOUSAND_SYMBOL) / (COUNT_TO_ADD_THOUSAND_SYMBOL / 1000));
            }else {
                before = (int) (val / COUNT_TO_ADD_THOUSAND_SYMBOL);
                after = (int) ((val % COUNT_TO_ADD_THOUSAND_SYMBOL) / (COUNT_TO_ADD_THOUSAND_SYMBOL / 100));
            }
        } else if (type == MILLION) {
            before = (int) (val / COUNT_TO_ADD_MILLION_SYMBOL);
            after = (int) ((val % COUNT_TO_ADD_MILLION_SYMBOL) / (COUNT_TO_ADD_MILLION_SYMBOL / 100));
        } else if (type == BILLION) {
            before = (int) (val / COUNT_TO_ADD_BILLION_SYMBOL);
            after = (int) ((val % COUNT_TO_ADD_BILLION_SYMBOL) / (COUNT_TO_ADD_BILLION_SYMBOL / 100));
        } else if (type == TRILLION) {
            before = (int) (val / COUNT_TO_ADD_TRLLION_SYMBOL);
            after = (int) ((val % COUNT_TO_ADD_TRLLION_SYMBOL) / (COUNT_TO_ADD_TRLLION_SYMBOL / 100));
        }

        // The zero-padded width matches the digits computed above: 3 in the large thousand case,
        // else 2. So 1005 gives after = 0 and prints "1.00", and 1050 gives 5 and prints "1.05".
        // Locale.ENGLISH keeps the digits ASCII.
        return before + "." + String.format(Locale.ENGLISH, "%0" + (type == THOUSAND && val >= 100000 ? 3 : 2) + "d", after);
    }

    /**
     * Always takes the compact suffix form, never the full grouped number.
     */
    public static String getCoinsFormat(long coins) {
        return getCoinsFormat(false,coins);
    }

    /**
     * Uses the same tiers as getCoinsFormat(boolean, long), but a whole tier value is rounded to a
     * long, so 5000 gives "5K" rather than "5.0K". A value with a fraction goes through
     * RoundTo2Decimals, so 1500 gives "1.50K". Counts below 1,000, including zero and negatives,
     * go to GetNumberFormat.
     */
    public static String getCoinsFormatForBoot(long coins) {
        try {
            double coinstemp;
            String prefix = "";
            int basevalue = 0;

            if (coins >= COUNT_TO_ADD_TRLLION_SYMBOL) {
                coinstemp = coins / (double) COUNT_TO_ADD_TRLLION_SYMBOL;
                prefix = "T";
                basevalue = TRILLION;
            } else if (coins >= COUNT_TO_ADD_BILLION_SYMBOL) {
                coinstemp = coins / (double) COUNT_TO_ADD_BILLION_SYMBOL;
                prefix = "B";
                basevalue = BILLION;
            } else if (coins >= COUNT_TO_ADD_MILLION_SYMBOL) {
                coinstemp = coins / (double) COUNT_TO_ADD_MILLION_SYMBOL;
                prefix = "M";
                basevalue = MILLION;
            } else if (coins >= COUNT_TO_ADD_THOUSAND_SYMBOL) {
                coinstemp = coins / (double) COUNT_TO_ADD_THOUSAND_SYMBOL;
                prefix = "K";
                basevalue = THOUSAND;
            } else {
                return GetNumberFormat(coins);
            }

            // (coinstemp * 10) % 10 is zero only when coinstemp has no fractional part. For
            // example, 5.0 gives 50 % 10 = 0, while 1.5 gives 15 % 10 = 5.
            if ((coinstemp * 10) % 10 == 0)
                return Math.round((coinstemp * 10) / 10) + prefix;
            else
                return RoundTo2Decimals(coins, basevalue) + prefix;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return GetNumberFormat(coins);

    }

    /**
     * With shownum set, any count up to and including one billion is printed in full with comma
     * grouping. Larger counts, or shownum false, get a tier suffix. A whole tier value is
     * concatenated as a double, so 5000 gives "5.0K". A value with a fraction goes through
     * RoundTo2Decimals, so 2,500,000 gives "2.50M".
     */
    public static String getCoinsFormat(boolean shownum, long coins) {
        try {
            if (shownum && coins <= COUNT_TO_ADD_BILLION_SYMBOL) {
                double parsed = Double.parseDouble(String.valueOf(coins));
                // The pattern has a single grouping interval of three, so 1234567 gives "1,234,567".
                DecimalFormat decimalFormat = new DecimalFormat("#,###");
                return decimalFormat.format(parsed);
            }

            double coinstemp;
            String prefix = "";
            int basevalue = 0;

            if (coins >= COUNT_TO_ADD_TRLLION_SYMBOL) {
                coinstemp = coins / (double) COUNT_TO_ADD_TRLLION_SYMBOL;
                prefix = "T";
                basevalue = TRILLION;
            } else if (coins >= COUNT_TO_ADD_BILLION_SYMBOL) {
                coinstemp = coins / (double) COUNT_TO_ADD_BILLION_SYMBOL;
                prefix = "B";
                basevalue = BILLION;
            } else if (coins >= COUNT_TO_ADD_MILLION_SYMBOL) {
                coinstemp = coins / (double) COUNT_TO_ADD_MILLION_SYMBOL;
                prefix = "M";
                basevalue = MILLION;
            } else if (coins >= COUNT_TO_ADD_THOUSAND_SYMBOL) {
                coinstemp = coins / (double) COUNT_TO_ADD_THOUSAND_SYMBOL;
                prefix = "K";
                basevalue = THOUSAND;
            } else {
                return GetNumberFormat(coins);
            }

            if ((coinstemp * 10) % 10 == 0)
                return ((coinstemp * 10) / 10) + prefix;
            else
                return RoundTo2Decimals(coins, basevalue) + prefix;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception above, so the caller still gets a plain grouped number.
        return GetNumberFormat(coins);
    }

    /**
     * Zero is returned directly; any other value uses US grouping. For example, 999 gives "999"
     * and -5000 gives "-5,000".
     */
    private static String GetNumberFormat(long coins) {
        if (coins == 0) {
            return "0";
        } else {
            return NumberFormat.getNumberInstance(Locale.US).format(coins);
        }
    }

    /**
     * Counts under 100,000 are printed in full. DecimalFormat uses only the interval after the
     * last separator, so this pattern groups by three and 12345 gives "12,345". From 100,000 up,
     * the compact form is used, so 123456 gives "123.456K".
     */
    public static String getCoinsFormatProfile(long coins) {
        if (coins < 100000) {
            double parsed = Double.parseDouble(String.valueOf(coins));
            DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
            return decimalFormat.format(parsed);

        } else {
            return getCoinsFormat(coins);
        }
    }

    /**
     * Returns the moment 30 minutes from now as a dd/MM/yyyy HH:mm:ss string in the default time
     * zone.
     */
    public static String getFutureTime() {

        /*** Get current Time ***/
        Date currentDateTime = Calendar.getInstance().getTime();

        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDateTime); // set current time..........

        /*** Add feature Time with current Time ***/

        int getTime = 30; // set how much minute i want to add with current time...........

        // Calendar.add carries over into hours, days and months, so 23:45 on a month's last day
        // becomes 00:15 on the next month's first day.
        currentCal.add(Calendar.MINUTE, getTime);


        Date futureDate = currentCal.getTime();

        /*** set format dd/MM/yyyy HH:mm:ss **/
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

        String tempTimer = dateFormat.format(futureDate).toString();

        return tempTimer;
    }

    /**
     * Returns true only while the saved time lies strictly after now; the same second counts as
     * finished. An empty or unparseable string gives false. The argument must be non-null, since
     * isEmpty is called on it.
     */
    public static boolean IsTimerContinue(String tempTime) {
        if (tempTime.isEmpty() || tempTime.equals("")) {
            return false;
        }

        /***** If time Not Complete *****/
        Date date1 = new Date();
        Date date2 = new Date();

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

            /*** get current time **/
            String currentTime =
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime());

            // Formatting now and parsing it back drops the milliseconds, so both dates compare at
            // whole-second precision.
            date1 = dateFormat.parse(currentTime);

            /*** set saved time with current time format **/
            String s1 = tempTime;
            date2 = dateFormat.parse(s1);

            if (date1.before(date2)) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the saved time minus now in milliseconds: positive while pending, zero or negative
     * once passed, and 0 for an empty or unparseable string. Now is cut to whole seconds first.
     * For example, a saved 10:30:00 checked at 10:29:15.700 gives 45,000.
     */
    @SuppressLint("SimpleDateFormat")
    public static long getTimeDifference(String temp) {
        if (temp.isEmpty() || temp.equals("")) {
            return 0;
        }

        try {
            final Locale english = Locale.ENGLISH;
            Date currentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", english)
                    .parse(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", english)
                            .format(Calendar.getInstance().getTime()));

            DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", english);
            Date date = format.parse(temp);
            return (date.getTime() - currentDate.getTime());


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static GameData getInstance() {
        return gameData;
    }

    /**
     * Picks a stake from the chip balance. Any balance up to 1,000, including one below 100, gives
     * 100. Higher bands give a tenth, twentieth, thirtieth, fortieth or fiftieth of the balance,
     * rounded down to a multiple of 100. Above 100,000,000 the stake is a flat 1,500,000. For
     * example, 250,000 chips give 25,000, 3,000,000 give 150,000, and 1,234 give 123, then 1, then
     * 100. getChips is read again at each comparison.
     */
    public static long chooseBootValue() {

        if (GamePreferences.getChips() >= 100 && GamePreferences.getChips() <= 1000) {
            return 100;
        }

        if (GamePreferences.getChips() > 1000 && GamePreferences.getChips() <= 500000) {
            // The int cast applies to the balance before dividing. Balances in these bands are at
            // most 100,000,000, so they fit in an int.
            return (((int) GamePreferences.getChips()/ 10)/100)*100;
        }else if (GamePreferences.getChips() > 500000 && GamePreferences.getChips() <= 5000000) {
            return (((int) GamePreferences.getChips()/ 20)/100)*100;
        }else if (GamePreferences.getChips() > 5000000 && GamePreferences.getChips() <= 10000000) {
            return (((int) GamePreferences.getChips()/ 30)/100)*100;
        }else if (GamePreferences.getChips() > 10000000 && GamePreferences.getChips() <= 50000000) {
            return (((int) GamePreferences.getChips()/ 40)/100)*100;
        }else if (GamePreferences.getChips() > 50000000 && GamePreferences.getChips() <= 100000000) {
            return (((int) GamePreferences.getChips()/ 50)/100)*100;
        }

        if (GamePreferences.getChips() > 100000000) {
            return 1500000;
        }

        return 100;

    }

    /**
     * Shortens a space-separated name to its first word plus the first letter of the second and a
     * dot, so "Blue Tiger Cub" becomes "Blue T.". A single word comes back unchanged. If the
     * second piece is empty, as with two spaces in a row, substring throws and the catch returns
     * the original name.
     */
    public String getUserName(String name) {
        try {
            String userName = name;
            String[] split = userName.split(" ");
            if (split.length > 1) {
                userName = split[0] + " " + split[1].substring(0, 1) + ".";
            }
            return userName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Builds a non-cancelable dialog with uppercase texts. The confirm button plays the click
     * sound, calls onEnd on the listener if one is given, then dismisses. The cancel button only
     * plays the sound and dismisses. Nothing is shown when the activity is finishing.
     */
    public void WatchAdDialog(Activity _activity, String msg,
                              String Title, ActionListener onActionListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(_activity,
                        androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog));

        Dialog mdialog = builder
                .setTitle(Title.toUpperCase())
                .setCancelable(false)
                .setMessage(msg.toUpperCase())
                .setIcon(R.drawable.ic_freecoins)
                .setPositiveButton(_activity.getResources().getString(R.string.hsWatchAd).toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        GameSound.getInstance(_activity).sound(GameSound.buttonClick);

                        if (onActionListener != null) {
                            onActionListener.onEnd();
                        }


                        dialog.dismiss();
                    }
                })
                .setNegativeButton(_activity.getResources().getString(R.string.hsWatchAdCancle).toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        GameSound.getInstance(_activity).sound(GameSound.buttonClick);

                        dialog.dismiss();
                    }
                }).create();


        if (!_activity.isFinishing() && !mdialog.isShowing()){


            // The window stays unfocusable while it is shown, and its decor copies the activity's
            // system UI visibility. This keeps the dialog from taking focus and bringing back
            // system bars the activity has hidden.
            mdialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            mdialog.show();

            mdialog.getWindow().getDecorView()
                    .setSystemUiVisibility(_activity.getWindow().getDecorView().getSystemUiVisibility());

            // Clear the not focusable flag from the window

            mdialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);


            // Applies the fade-in and fade-out animations as the activity's pending transition.
            _activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }

    }

    /**
     * Applies langValue as the default locale and to the activity's resource configuration, then
     * stores it. League data is reset only when the language differs from the stored one. The
     * comparison must therefore run before setCurrentLanguage overwrites the stored value.
     */
    public static void setGameLanguage(Activity _activity, String langValue) {

        Log.d("__Locale",  "UpdateStringOnLeaguageChange: --------------   " + langValue);

        boolean canApiCall = true;
        if(GamePreferences.getCurrentLanguage().equals(langValue)){
            //same language
            canApiCall = false;
        }

        Locale locale = new Locale(langValue);
        Locale.setDefault(locale);

        Resources resources = _activity.getResources();
        Configuration configuration = resources.getConfiguration();

        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        GamePreferences.setCurrentLanguage(langValue);

        if(canApiCall){
            LeaguesData.getInstance().ResetData();
            LeagueBenefits.getInstance().ResetData();
        }
    }

}
