/*
 * Hosts the minigame screens inside frmGameSpace, picking the first fragment from the integer
 * extra "fI" and swapping fragments with a slide animation. It sizes the header, coin and diamond
 * buttons, title and close button from the game height, and keeps the window in immersive mode. A
 * banner ad's View tag records whether an ad has loaded, and focus changes pause or resume that
 * banner. The coin and diamond buttons open SuperMarket, and both balances are re-read on each
 * resume.
 */
package com.dorlario.okey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import fragments.Frag7UpDown;
import fragments.FragHi_Lo;
import fragments.FragMinigame;
import fragments.FragScratchCard;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class Minigames extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag for banner ad load results.
     */
    String TAG = "__MiniGames__";
    /**
     * Banner view. Its tag is a Boolean that is true only after an ad has loaded; it is cleared on
     * pause or on load failure.
     */
    AdView mAdView;

    @SuppressLint("WrongViewCast")
    private void SetUpLayout() {
        // Every size below is given in design units and scaled by getScreenHeight, so proportions
        // stay fixed across screens.
        int height = getScreenHeight(66);
        LinearLayout.LayoutParams topMainParam = (LinearLayout.LayoutParams) findViewById(R.id.frm_top).getLayoutParams();
        topMainParam.height = height;


        FrameLayout.LayoutParams FLtopMainParam = (FrameLayout.LayoutParams) findViewById(R.id.lin_center).getLayoutParams();
        FLtopMainParam.leftMargin = getScreenHeight(10);


        int secHeight = getScreenHeight(26);
        LinearLayout.LayoutParams topCoinParam = (LinearLayout.LayoutParams) findViewById(R.id.lin_coin_store).getLayoutParams();
        // Width keeps a 96:26 aspect with the height: a height of 52 px gives a width of 192 px
        // and a bottom margin of 4 px.
        topCoinParam.width = (secHeight * 96) / 26;
        topCoinParam.height = secHeight;
        topCoinParam.bottomMargin = (secHeight * 2) / 26;

        TextView tv_user_coin = findViewById(R.id.tv_user_coin);
        tv_user_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
        tv_user_coin.setTypeface(GamePreferences.bigboby);

        secHeight = getScreenHeight(26);
        LinearLayout.LayoutParams topDimaParam = (LinearLayout.LayoutParams) findViewById(R.id.lin_daim_store).getLayoutParams();
        topDimaParam.width = (secHeight * 96) / 26;
        topDimaParam.height = secHeight;
        TextView tv_user_diam = findViewById(R.id.tv_user_diam);
        tv_user_diam.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
        tv_user_diam.setTypeface(GamePreferences.bigboby);


        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(35));
        tv_title.setTypeface(GamePreferences.bigboby);

        int cls_mar = getScreenHeight(45);
        FrameLayout.LayoutParams closeParam = (FrameLayout.LayoutParams) findViewById(R.id.iv_close).getLayoutParams();
        closeParam.width = cls_mar;
        closeParam.height = cls_mar;
        // Right margin is 8/45 of the button size, so a 90 px button gets a 16 px margin after
        // integer division.
        closeParam.rightMargin = cls_mar * 8 / 45;


        LinearLayout.LayoutParams mainParam = (LinearLayout.LayoutParams) findViewById(R.id.llAd).getLayoutParams();
        // Both ad containers are sized to the standard banner height in pixels for this device.
        mainParam.height = AdSize.BANNER.getHeightInPixels(this);

        FrameLayout.LayoutParams mainParam1 = (FrameLayout.LayoutParams) findViewById(R.id.llAd1).getLayoutParams();
        mainParam1.height = AdSize.BANNER.getHeightInPixels(this);


        findViewById(R.id.lin_coin_store).setOnClickListener(this);
        findViewById(R.id.lin_daim_store).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

    }

    /**
     * Acts only when a loaded ad is showing. Resetting the tag means a later OnAdResume reloads
     * instead of resuming.
     */
    public void OnAdPause() {
        if (mAdView != null) {
            if ((Boolean) mAdView.getTag()) {
                mAdView.pause();
                mAdView.setVisibility(View.INVISIBLE);
                mAdView.setTag(false);
            }
        }
    }

    public void OnAdResume() {
        // Offline, the banner is destroyed and nothing is reloaded. Online, a loaded banner is
        // resumed and shown; otherwise a fresh load starts.
        if (!GamePreferences.isNetworkAvailable(this)) {
            if (mAdView != null) {
                mAdView.destroy();
            }
            return;
        }
        if (mAdView != null && (Boolean) mAdView.getTag()) {
            mAdView.resume();
            mAdView.setVisibility(View.VISIBLE);
        } else {
            loadBannerAd();
        }
    }

    /**
     * Scales a size given in design units as gameHeight * height / Utility.getScreenSize(), using
     * integer division. For a height of 1080 and a divisor of 360, 66 becomes 198.
     */
    int getScreenHeight(int height) {
        return (StaticHelper.gameHeight * height) / (Utility.getScreenSize());
    }

    /**
     * Same scaling against a 640-unit design width; a game width of 1280 doubles g.
     */
    int getScreenWidth(int g) {
        return (StaticHelper.gameWidth * g) / 640;
    }


    /**
     * Removes the fragment without adding anything to the back stack.
     */
    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * Returns without loading when the activity is finishing, the purchase flag is set, the
     * network is down or the banner view is absent.
     */
    void loadBannerAd() {
        if (isFinishing()) return;
        if (GamePreferences.getIsPurchase()) return;
        if (!GamePreferences.isNetworkAvailable(this)) {
            return;
        }
        if (mAdView == null) return;
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.toString());
                // Failure clears the tag, so the next OnAdResume tries a new load.
                mAdView.setTag(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded: ");
                // A loaded ad is shown only if the window has focus. Otherwise it is paused and
                // hidden until the next focus gain calls OnAdResume.
                mAdView.setTag(true);
                if (hasWindowFocus()) {
                    OnAdResume();
                } else {
                    OnAdPause();
                }
            }

        });
    }


    /**
     * Time of the last accepted click, used for the 700 ms debounce in onClick.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Clicks arriving within 700 ms of the last accepted one are dropped; a second tap 400 ms
        // later is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        GameSound.getInstance(this.getApplicationContext()).sound(GameSound.buttonClick);


        if (v.getId() == R.id.iv_close) {
            // Close leaves the activity only from the FragMinigame menu; from any other fragment
            // it returns to that menu.
            if (FragMinigame.getInstance().isVisible()) {
                finish();
                overridePendingTransition(0, R.anim.intoright);
            } else {
                showFragment(FragMinigame.getInstance());
            }
        } else if (v.getId() == R.id.lin_hilo_btn) {

        } else if (v.getId() == R.id.lin_scratchcard_btn) {

        } else if (v.getId() == R.id.tv_7up) {

        } else if (v.getId() == R.id.lin_daim_store) {
            // The boolean extra tells SuperMarket which store to show: false here for the diamond
            // button, true for the coin button.
            Intent i = new Intent(this, SuperMarket.class).putExtra("IsCoinsStore", false);
            startActivity(i);
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (v.getId() == R.id.lin_coin_store) {
            Intent i = new Intent(this, SuperMarket.class).putExtra("IsCoinsStore", true);
            startActivity(i);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 26 only, the transparent theme is applied before super.onCreate so it takes
        // effect when the window is created.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(com.dorlario.okey.R.style.Theme_Transparent111, true);
        }

        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, or Android throws an exception.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.layout_mingames);
        screen();
        SetUpLayout();
        mAdView = findViewById(R.id.adView);
        // The tag must be a Boolean before any load, since OnAdPause and OnAdResume unbox it.
        mAdView.setTag(false);
        loadBannerAd();

        // Extra "fI" picks the opening fragment: 1 is FragHi_Lo, 2 is FragScratchCard and 3 is
        // Frag7UpDown. Any other value, including the missing default of -1, opens FragMinigame.
        if (getIntent().getIntExtra("fI", -1) == 1) {
            showFragment(FragHi_Lo.getInstance());
        } else if (getIntent().getIntExtra("fI", -1) == 2) {
            showFragment(FragScratchCard.getInstance());
        } else if (getIntent().getIntExtra("fI", -1) == 3) {
            showFragment(Frag7UpDown.getInstance());
        } else {
            showFragment(FragMinigame.getInstance());
        }


    }


    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so its resources are released with the
        // activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();


    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onResume() {
        super.onResume();

        // Language is reapplied and both balances are re-read on every resume, so purchases made
        // in SuperMarket show on return.
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());

        ((TextView) findViewById(R.id.tv_user_diam)).setText(GameData.getCoinsFormat(true, GamePreferences.getdimonds()));
        ((TextView) findViewById(R.id.tv_user_coin)).setText(GameData.getCoinsFormat(false, GamePreferences.getChips()));
        // Registers this activity as the current one in the shared StaticHelper field.
        StaticHelper.activity = this;

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int currentapiVersion = Build.VERSION.SDK_INT;
        // Focus gain reapplies the immersive flags, which the system can clear while another
        // window has focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

            if (currentapiVersion >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
        // The banner runs only while the window has focus.
        if (hasFocus) {
            OnAdResume();
        } else {
            OnAdPause();
        }
    }

    /**
     * Puts the window into sticky immersive full-screen and installs a listener that restores it
     * whenever the full-screen flag is cleared. On API 28 and above, the layout is also kept out
     * of display cutouts.
     */
    public void screen() {

        int currentapiVersion = Build.VERSION.SDK_INT;

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        final View decorView = getWindow().getDecorView();

        // Re-apply immersive mode whenever the system bars become visible again
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                                                            @Override
                                                            public void onSystemUiVisibilityChange(int visibility) {


                                                                // A zero FULLSCREEN bit means the status bar has
                                                                // reappeared.
                                                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                                                    decorView.setSystemUiVisibility(
                                                                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
                                                                    if (currentapiVersion >= Build.VERSION_CODES.P) {
                                                                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                                                                        Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                                                                    }
                                                                }
                                                            }
                                                        }
        );
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    /**
     * Replaces the content of frmGameSpace, tagging both the fragment and its back-stack entry
     * with the fragment's simple class name.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.outfromleft, R.anim.intoright).replace(R.id.frmGameSpace, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getClass().getSimpleName()).commit();
    }
}
