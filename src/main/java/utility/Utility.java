/*
 * Scales layout values to the game's pixel size. Widths are scaled against a reference of 640.
 * Heights are scaled against a reference from 359 to 551 chosen by width-to-height ratio buckets,
 * and wider ratios pick smaller references, so results grow. Ratio buckets share their edges and
 * the earlier branch wins, e.g. exactly 1.12 gives 530.
 */
package utility;

import android.app.Activity;

import java.text.DecimalFormat;

public class Utility {

    /**
     * Formats the ratio to at most two decimals, e.g. 1920 by 1080 gives 1.777… and "1.78".
     */
    public static String getAppSrenneSize(Activity activity)
    {
        float f1 = getAppSrenneSize();
        DecimalFormat precision = new DecimalFormat("#.##");
        return precision.format(f1);
    }

    /**
     * Same buckets as getScreenSize but reads the _new dimensions and gives 362, not 359, above
     * 2.0. A zero height gives an infinite ratio and 362; zero by zero gives NaN, which fails
     * every test and keeps 320.
     */
    public static int getNewScreenSize()
    {
        float aspectRatio = (float) StaticHelper.gameWidth_new/ StaticHelper.gameHeight_new;
        int NEW_SCREEN_SIZE = 320;
        if (aspectRatio < 1) {

            NEW_SCREEN_SIZE = (int) (320.0f + 231);

        } else if ((aspectRatio >= 1) && (aspectRatio <= 1.12)) {

            NEW_SCREEN_SIZE = (int) (320.0f + 210);

        } else if ((aspectRatio >= 1.12)
                && (aspectRatio <= 1.23)) {

            NEW_SCREEN_SIZE = (int) (320.0f + 189);

        } else if ((aspectRatio >= 1.23)
                && (aspectRatio <= 1.34)) {

            NEW_SCREEN_SIZE = (int) (320.0f + 168);

        } else if ((aspectRatio >= 1.34)
                && (aspectRatio <= 1.45)) {

            NEW_SCREEN_SIZE = (int) (320.0f + 147);

        } else if ((aspectRatio >= 1.45)
                && (aspectRatio <= 1.56)) {

            NEW_SCREEN_SIZE = (int) (320.0f + 126);

        } else if ((aspectRatio >= 1.56)
                && (aspectRatio <= 1.67)) {

            NEW_SCREEN_SIZE = (int) (320.0f + 105);

        } else if ((aspectRatio >= 1.67)
                && (aspectRatio <= 1.77)) {
            NEW_SCREEN_SIZE = (int) (320.0f + 84);

        } else if ((aspectRatio >= 1.77)
                && (aspectRatio <= 1.89)) {

            NEW_SCREEN_SIZE = (int) (320.0f + 63);

        } else if ((aspectRatio >= 1.89)
                && (aspectRatio <= 2.0)) {

            NEW_SCREEN_SIZE = (int) (320.0f + 42);

        } else if (aspectRatio >= 2.0) {

            NEW_SCREEN_SIZE = (int) (320.0f + 42);

        }
        return NEW_SCREEN_SIZE;
    }

    public static int getScreenHeight(int realValue) {
        // Integer math, with the product formed in int first. E.g. 1920 by 1080 has ratio 1.78 and
        // reference 383, so 1080 * 100 / 383 gives 281.
        return (StaticHelper.gameHeight * realValue) / (getScreenSize());
    }

    /**
     * Each bucket of about 0.11 in ratio lowers the reference by 21, from 551 below a ratio of 1.
     */
    public static int getScreenSize() {
        float aspectRatio = getAppSrenneSize();
        double DOUBLE_SCALE=0.0;
        int SCREEN_SIZE = 320;
        if (aspectRatio < 1) {

            DOUBLE_SCALE = 231;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);
        } else if ((aspectRatio >= 1) && (aspectRatio <= 1.12)) {

            DOUBLE_SCALE = 210;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if ((aspectRatio >= 1.12)
                && (aspectRatio <= 1.23)) {

            DOUBLE_SCALE =189;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if ((aspectRatio >= 1.23)
                && (aspectRatio <= 1.34)) {

            DOUBLE_SCALE =168;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if ((aspectRatio >= 1.34)
                && (aspectRatio <= 1.45)) {

            DOUBLE_SCALE =147;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if ((aspectRatio >= 1.45)
                && (aspectRatio <= 1.56)) {

            DOUBLE_SCALE =126;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if ((aspectRatio >= 1.56)
                && (aspectRatio <= 1.67)) {

            DOUBLE_SCALE =105;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if ((aspectRatio >= 1.67)
                && (aspectRatio <= 1.77)) {

            DOUBLE_SCALE =84;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if ((aspectRatio >= 1.77)
                && (aspectRatio <= 1.89)) {

            DOUBLE_SCALE =63;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if ((aspectRatio >= 1.89)
                && (aspectRatio <= 2.0)) {

            DOUBLE_SCALE = 42;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);

        } else if (aspectRatio >= 2.0) {
            // 21 * 1.9 is 39.9, so 359.9 truncates to 359; a ratio of exactly 2.0 was already
            // caught above with 362.
            DOUBLE_SCALE = 21*1.9f;
            SCREEN_SIZE = (int) (320.0f + DOUBLE_SCALE);
        }

        return SCREEN_SIZE;
    }

    public static int getScreenWidth(int realValue) {
        // E.g. a width of 1920 and 100 give 1920 * 100 / 640 = 300.
        return (StaticHelper.gameWidth * realValue) / ( 640);
    }

    static float getAppSrenneSize() {
        return (float) StaticHelper.gameWidth / StaticHelper.gameHeight;

    }


}
