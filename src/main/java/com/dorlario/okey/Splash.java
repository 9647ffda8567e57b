/*
 * Launch activity that fills the global screen sizes and then opens HomeScreen. onCreate enables
 * Firebase analytics, messaging and Crashlytics, and applies the saved language. It stores display
 * metrics in StaticHelper.gameWidth/gameHeight, swapped so width is the larger side. After 500 ms,
 * splashTask calls setScreenWidthHeight to fill gameWidth_new/gameHeight_new, then starts
 * HomeScreen and finishes. onDestroy cancels the task if it has not run yet.
 */
package com.dorlario.okey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import utility.GameData;
import utility.GamePreferences;
import utility.StaticHelper;

public class Splash extends Activity {
    private static String TAG = "SpalchTag11111";
    boolean isOpen;
    /**
     * Created while the activity is built, so it posts to the looper of that thread, and
     * splashTask runs there.
     */
    private final Handler splashHandler = new Handler();
    private Runnable splashTask;

    /**
     * Keeps the splash in immersive mode. It reapplies the fixed flag set whenever the fullscreen
     * bit is cleared and, from API 28, avoids display cutouts.
     */
    private void screen() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    }
                }
            });
            if (currentapiVersion >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    /**
     * Display.getSize gives the area available to the app, without system decorations such as the
     * navigation bar.
     */
    public Point getAppUsableScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Finds the navigation bar from the gap between real and usable size. A width gap means a side
     * bar: usable 2200x1080 against real 2340x1080 gives (140, 1080). Otherwise a height gap means
     * a bottom bar, such as (1080, 140). With no gap it returns (0, 0).
     */
    public Point getNavigationBarSize(Context context) {
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }
        return new Point();
    }

    /**
     * Display.getRealSize includes the system decorations, so it is the full physical display
     * size.
     */
    public Point getRealScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    /**
     * Grows gameWidth_new/gameHeight_new by the navigation bar so they cover the whole display.
     */
    void includeNavHei() {
        // If the stored values are portrait-shaped, they are first reloaded from the current
        // display metrics.
        if (StaticHelper.gameWidth_new < StaticHelper.gameHeight_new) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            StaticHelper.gameHeight_new = metrics.heightPixels;
            StaticHelper.gameWidth_new = metrics.widthPixels;
        }
        Point navBar = getNavigationBarSize(this);
        // A bar as wide as the stored width is a bottom bar, so its height is added. With width
        // 2200 and bar (2200, 140), a height of 1000 becomes 1140.
        if (navBar.x == StaticHelper.gameWidth_new) {
            StaticHelper.gameHeight_new += navBar.y;
        }
        // A bar as tall as the stored height is a side bar, so its width is added. This check sees
        // the height after any change made just above.
        if (navBar.y == StaticHelper.gameHeight_new) {
            StaticHelper.gameWidth_new += navBar.x;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == 26) {
            // On API 26 only, an extra theme style is applied before the window is created.
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        // Stores the current process id in preferences.
        GamePreferences.setPid(android.os.Process.myPid());
        screen();
        setContentView(R.layout.layout_splash);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Log.d(TAG, "GamePreferences.getPid() != android.os.Process.myPid(): -------->   " + android.os.Process.myPid());
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        StaticHelper.gameWidth = metrics.widthPixels;
        StaticHelper.gameHeight = metrics.heightPixels;
        Log.d(TAG, "onCreate: Init");
        // Forces landscape order. Metrics of 1080x2340 become gameWidth 2340 and gameHeight 1080.
        if (StaticHelper.gameHeight > StaticHelper.gameWidth) {
            int temp = StaticHelper.gameWidth;
            StaticHelper.gameWidth = StaticHelper.gameHeight;
            StaticHelper.gameHeight = temp;
        }

        splashTask = new Runnable() {
            @Override
            public void run() {
                Splash.this.setScreenWidthHeight();

                Intent iSplash = new Intent(Splash.this, HomeScreen.class);
                // HomeScreen is started with FLAG_ACTIVITY_NEW_TASK.
                iSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(iSplash);
                overridePendingTransition(0, R.anim.fadeout);
                // The splash finishes right after starting HomeScreen, so it does not stay behind
                // it.
                finish();
                Log.d(TAG, "run: Width  ===>>" + StaticHelper.gameWidth);
                Log.d(TAG, "run: Height  ===>>" + StaticHelper.gameHeight);

            }
        };
        // When the task runs, setScreenWidthHeight reads frm_main's size. If the size is still 0,
        // it falls back to display metrics.
        splashHandler.postDelayed(splashTask, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // If the splash is destroyed before 500 ms pass, removing the task stops HomeScreen from
        // being started afterwards.
        if (splashTask != null) {
            splashHandler.removeCallbacks(splashTask);
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Each time the window regains focus, the immersive flags and the cutout mode are applied
        // again.
        if (hasFocus && currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            if (currentapiVersion >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    /**
     * Fills gameWidth_new/gameHeight_new for the rest of the app from the root frame's measured
     * size, in landscape order.
     */
    void setScreenWidthHeight() {
        includeNavHei();
        StaticHelper.gameHeight_new = findViewById(R.id.frm_main).getHeight();
        StaticHelper.gameWidth_new = findViewById(R.id.frm_main).getWidth();
        // A view that has not been laid out reports 0. The sizes then come from display metrics,
        // with the navigation bar added.
        if (StaticHelper.gameWidth_new <= 0 || StaticHelper.gameHeight_new <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            StaticHelper.gameHeight_new = metrics.heightPixels;
            StaticHelper.gameWidth_new = metrics.widthPixels;
            includeNavHei();
        }
        // Swaps the values so width is the larger side. A measured 1080x2340 becomes width 2340
        // and height 1080.
        if (StaticHelper.gameHeight_new > StaticHelper.gameWidth_new) {
            int temp = StaticHelper.gameHeight_new;
            StaticHelper.gameHeight_new = StaticHelper.gameWidth_new;
            StaticHelper.gameWidth_new = temp;
        }
        Log.d(TAG, "run: --->   Splash screen Width   " + StaticHelper.gameWidth_new);
        Log.d(TAG, "run: --->   Splash screen Height   " + StaticHelper.gameHeight_new);
    }
}
