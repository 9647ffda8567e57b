package com.dorlario.okey;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import Popups.DisplayCutoutUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import HandlerUtils.GameHandlerClass;
import solvanix.Google_RewardVideo;
import utility.AdsPlacement;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.MySpinnerImageView;
import utility.StaticHelper;

/**
 * Lucky spinner. A spin is free while GamePreferences holds a free spin (one at the start, one more
 * for each free-spin slice won); otherwise it follows a rewarded video, whose reward sends
 * RUN_SPINNER to SpinHandler. The wheel shows LeagueBenefits' spinner values: 1 to 9 are diamonds,
 * -1 a free spin, any other value coins.
 */
public class Spinner extends Activity {

    public static final int RUN_SPINNER = 1;
    public static GameHandlerClass SpinHandler;

    private final int FREESPIN = -1;
    private Integer[] CoinsArray;
    private boolean IsSpinning = false;
    private boolean IsShowAd;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_spinner);
        screen();
        // As in the stores, "showads" asks for a rewarded interstitial on the home screen when
        // this screen closes without a video watched here.
        IsShowAd = getIntent().getBooleanExtra("showads", false);
        CoinsArray = LeagueBenefits.getInstance().getSpinner_CoinsArray();
        ((MySpinnerImageView) findViewById(R.id.iv_spinner)).setCoinValues(new ArrayList<>(Arrays.asList(CoinsArray)));

        SpinHandler = new GameHandlerClass(this, "SpinHandler") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == RUN_SPINNER) {
                    RunSpinner();
                }
            }
        };

        findViewById(R.id.iv_spin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500 || IsSpinning) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                SpinClick();
            }
        });
        findViewById(R.id.iv_sp_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsSpinning) {
                    return;
                }
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                HomeScreen.ShowRewaredInterstitial = IsShowAd;
                finish();
                overridePendingTransition(0, R.anim.out_updownanim);
            }
        });
        setSpinText();
    }

    /**
     * A free spin is used when one is left; otherwise the rewarded video is offered.
     */
    void SpinClick() {
        if (GamePreferences.getFreeSpin() > 0) {
            GamePreferences.setFreeSpin(GamePreferences.getFreeSpin() - 1);
            setSpinText();
            RunSpinner();
        } else if (!GamePreferences.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
        } else if (Google_RewardVideo.getInstance().ShowVideo(this, AdsPlacement.SPINNER_VIDEO, null)) {
            IsShowAd = false;
        } else {
            Toast.makeText(this, getResources().getString(R.string._TextVideonotavsavailable), Toast.LENGTH_LONG).show();
        }
    }

    void setSpinText() {
        ((TextView) findViewById(R.id.tv_freeSpin)).setText(getResources().getString(R.string.txt_freeSpin) + " : " + GamePreferences.getFreeSpin());
        ((TextView) findViewById(R.id.tv_spin)).setText(getResources().getString(GamePreferences.getFreeSpin() > 0 ? R.string.txt_Spin : R.string.hsWatchAdSpin));
    }

    /**
     * Turns the wheel to a random slice. Slice i of MySpinnerImageView is drawn 30 * i degrees
     * counter-clockwise from the top, so turning the wheel 30 * i degrees clockwise brings it under
     * the pointer at the top.
     */
    void RunSpinner() {
        if (IsSpinning) {
            return;
        }
        IsSpinning = true;
        final int index = new Random().nextInt(CoinsArray.length);
        View wheel = findViewById(R.id.iv_spinner);
        wheel.setRotation(wheel.getRotation() % 360);
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheel, View.ROTATION, wheel.getRotation(), 360 * 5 + 30 * index);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                IsSpinning = false;
                GivePrize(CoinsArray[index]);
            }
        });
        GameSound.getInstance(getApplicationContext()).sound(GameSound.SpinnerSound);
        animator.start();
    }

    void GivePrize(int value) {
        if (value == FREESPIN) {
            GamePreferences.setFreeSpin(GamePreferences.getFreeSpin() + 1);
        } else if (value < 10) {
            GamePreferences.setdimonds(GamePreferences.getdimonds() + value);
        } else {
            GamePreferences.setChips(GamePreferences.getChips() + value);
        }
        ((TextView) findViewById(R.id.tv_sp_coinValue)).setText(value == FREESPIN ? getResources().getString(R.string.txt_freeSpin) : "+" + GameData.getCoinsFormat(value));
        GameSound.getInstance(getApplicationContext()).sound(GameSound.CoinCollection);
        setSpinText();
        UpdatePreference();
        if (HomeScreen.DashHandler != null) {
            Message msg = new Message();
            msg.what = 31;
            HomeScreen.DashHandler.sendMessage(msg);
        }
    }

    /**
     * Moves the spin achievement, the spin quest and the spin task of the current league (index 7
     * silver, 10 crystal, 6 master, 14 champions).
     */
    void UpdatePreference() {
        ArrayList<String> MyNotificationMsg = new ArrayList<>();
        if (GamePreferences.a_setspinWheel(GamePreferences.a_getspinWheel() + 1)) {
            MyNotificationMsg.add("a-" + "Spin the Wheel");
        }
        if (GamePreferences.q_setSpintheWheel(GamePreferences.q_getSpintheWheel() + 1)) {
            MyNotificationMsg.add("q-" + "Spin the Wheel");
        }
        String league = LeaguesPreference.getInstance().getCurrentLeagues();
        int task = league.equalsIgnoreCase("sr_league") ? 7 : league.equalsIgnoreCase("cl_league") ? 10
                : league.equalsIgnoreCase("mr_league") ? 6 : league.equalsIgnoreCase("cs_league") ? 14 : -1;
        if (task >= 0 && LeaguesData.getInstance().getLeaguesData().get(task).UpdatePreference(1)) {
            MyNotificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(task).getTitle());
        }
        new MyToastMsg(this, null, MyNotificationMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        StaticHelper.activity = this;
        // A spin earned by a video while the video covered this screen starts on return.
        SpinHandler.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpinHandler.pause();
    }

    /**
     * Back is swallowed, as in the other screens; the close button is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            screen();
        }
    }

    public void screen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }
}
