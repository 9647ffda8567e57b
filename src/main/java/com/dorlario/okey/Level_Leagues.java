/*
 * Fills seven fixed league rows from parallel view-id arrays, where array position i is league i
 * of the LeaguesData arrays. onCreate sets the layout, hides the system bars, binds every row and
 * then, if asked, opens the league-up popup. A single click timestamp is shared by all rows, so
 * one debounce window covers the whole screen. onResume reapplies the saved language and records
 * this activity in StaticHelper, and regaining focus hides the bars again.
 */
package com.dorlario.okey;

import Leagues.LeaguesData;

import Popups.DisplayCutoutUtil;
import Popups.Popup_LeagueTask;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;

/**
 * All leagues in their order (LeaguesData): image, title and league-up reward of each, the current
 * one highlighted and named current, the one after it next, those before it completed. A tap opens
 * that league's tasks and benefits. Opened with IsLeagueUp, the new league's popup opens at once.
 */
public class Level_Leagues extends Activity {

    /**
     * Each id array lists the same seven leagues in the same order, so index i picks one row's
     * frame, image, texts and markers; LeaguesData must return its arrays in this order and with
     * no more than seven entries, or the loop indexes past these arrays.
     */
    private final int[] FrameIds = {R.id.frm_bronze, R.id.frm_silver, R.id.frm_gold, R.id.frm_crystal, R.id.frm_master, R.id.frm_champions, R.id.frm_titan};
    private final int[] ImageIds = {R.id.iv_bronze, R.id.iv_silver, R.id.iv_gold, R.id.iv_crystal, R.id.iv_master, R.id.iv_champions, R.id.iv_titan};
    private final int[] TitleIds = {R.id.tv_bronze, R.id.tv_silver, R.id.tv_gold, R.id.tv_crystal, R.id.tv_master, R.id.tv_champions, R.id.tv_titan};
    private final int[] CoinIds = {R.id.tv_bronze_coins, R.id.tv_silver_coins, R.id.tv_gold_coins, R.id.tv_crystal_coins, R.id.tv_master_coins, R.id.tv_champions_coins, R.id.tv_titan_coins};
    private final int[] DiamondIds = {R.id.tv_bronze_diamonds, R.id.tv_silver_diamonds, R.id.tv_gold_diamonds, R.id.tv_crystal_diamonds, R.id.tv_master_diamonds, R.id.tv_champions_diamonds, R.id.tv_titan_diamonds};
    private final int[] ValueIds = {R.id.ll_bronze_value, R.id.ll_silver_value, R.id.ll_gold_value, R.id.ll_crystal_value, R.id.ll_master_value, R.id.ll_champions_value, R.id.ll_titan_value};
    private final int[] InfoIds = {R.id.tv_info_bronze, R.id.tv_info_silver, R.id.tv_info_gold, R.id.tv_info_crystal, R.id.tv_info_master, R.id.tv_info_champions, R.id.tv_info_titan};
    private final int[] HighlightIds = {R.id.iv_bronze_highlight, R.id.iv_silver_highlight, R.id.iv_gold_highlight, R.id.iv_crystal_highlight, R.id.iv_master_highlight, R.id.iv_champions_highlight, R.id.iv_titan_highlight};
    private final int[] CompletedIds = {R.id.iv_completed_bronze, R.id.iv_completed_silver, R.id.iv_completed_gold, R.id.iv_completed_crystal, R.id.iv_completed_master, R.id.iv_completed_champions, R.id.iv_completed_titan};
    /**
     * Shared by every row's click listener, so a tap on any row blocks taps on all rows for 500
     * ms.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_levelleague);
        screen();
        setLeagueData();

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                finish();
                // Applied after finish so the closing screen uses the exit animation, with no
                // enter animation for the screen beneath.
                overridePendingTransition(0, R.anim.intoright);
            }
        });

        // The extra defaults to false, so a plain launch opens no popup; the rows are already
        // bound when it opens.
        if (getIntent().getBooleanExtra("IsLeagueUp", false)) {
            new Popup_LeagueTask(this, true);
        }
    }

    void setLeagueData() {
        final String[] keys = LeaguesData.getInstance().getLeaguesKeyArray();
        String[] titles = LeaguesData.getInstance().getLeaguesTitleArray(this);
        int[] images = LeaguesData.getInstance().getLeaguesImageArray();
        long[] coins = LeaguesData.getInstance().getLeagueUpCoinsArray();
        int[] diamonds = LeaguesData.getInstance().getLeagueUpDiamondArray();
        // current is the position of the player's league in the same arrays; everything below
        // compares i against it.
        int current = LeaguesData.getInstance().getLeagueIndex();

        for (int i = 0; i < keys.length; i++) {
            ((ImageView) findViewById(ImageIds[i])).setImageResource(images[i]);
            ((TextView) findViewById(TitleIds[i])).setText(titles[i]);
            ((TextView) findViewById(CoinIds[i])).setText(GameData.getCoinsFormat(coins[i]));
            ((TextView) findViewById(DiamondIds[i])).setText(String.valueOf(diamonds[i]));
            // The first league pays no league-up reward.
            findViewById(ValueIds[i]).setVisibility(coins[i] > 0 ? View.VISIBLE : View.INVISIBLE);
            // Exactly one row is highlighted when current lies within the arrays.
            findViewById(HighlightIds[i]).setVisibility(i == current ? View.VISIBLE : View.INVISIBLE);
            // All rows before the current one show the completed mark; none do when current is 0.
            findViewById(CompletedIds[i]).setVisibility(i < current ? View.VISIBLE : View.INVISIBLE);

            TextView info = findViewById(InfoIds[i]);
            // Only the rows next to the current one keep a label; with current = 2, rows 1, 2 and
            // 3 show previous, current and next, and the others are hidden even though their text
            // is still set.
            info.setVisibility(i >= current - 1 && i <= current + 1 ? View.VISIBLE : View.INVISIBLE);
            info.setText(getResources().getString(i == current ? R.string.lg_t_currentLeague : i > current ? R.string.lg_t_nextLeague : R.string.lg_t_previousLeague));

            // Copied into a final local so each listener opens the popup for its own row's key.
            final String key = keys[i];
            findViewById(FrameIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps closer than 500 ms to the last accepted one are dropped, which keeps a
                    // double tap from opening two popups.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    new Popup_LeagueTask(Level_Leagues.this, key, false);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        // Records this screen in the shared static so code elsewhere that reads
        // StaticHelper.activity works with it while it is in front.
        StaticHelper.activity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flags are set again each time the window regains focus, which hides the bars
            // again after another window, such as a popup, has held focus.
            screen();
        }
    }

    public void screen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The cutout mode exists only from Android P, so older devices get just the visibility
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }
}
