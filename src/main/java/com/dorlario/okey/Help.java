/*
 * Shows help text picked with a radio group, using one of two layouts depending on whether the
 * screen that opened it is the multiplayer table. onCreate chooses the layout, sets the page
 * titles for the single-player layout, and attaches the check listener. It then checks the first
 * button, which goes through that listener to ShowPage and fills the text. ShowPage finds the page
 * through parallel arrays of button ids and string ids.
 */
package com.dorlario.okey;

import Popups.DisplayCutoutUtil;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;

/**
 * Help pages: each radio button rb_help1..7, named by help1_T..help7_T, shows the text help1..help7; opened
 * from the multiplayer table it uses layout_help_multi, whose rb_tu1..6 show tu1..tu6.
 */
public class Help extends Activity {

    /**
     * The arrays are parallel: HelpButtons[i] pairs with HelpTitles[i] and HelpTexts[i], and
     * TutorialButtons[i] pairs with TutorialTexts[i]. Each group must keep equal lengths, seven
     * for help and six for the tutorial.
     */
    private final int[] HelpButtons = {R.id.rb_help1, R.id.rb_help2, R.id.rb_help3, R.id.rb_help4, R.id.rb_help5, R.id.rb_help6, R.id.rb_help7};
    private final int[] HelpTitles = {R.string.help1_T, R.string.help2_T, R.string.help3_T, R.string.help4_T, R.string.help5_T, R.string.help6_T, R.string.help7_T};
    private final int[] HelpTexts = {R.string.help1, R.string.help2, R.string.help3, R.string.help4, R.string.help5, R.string.help6, R.string.help7};
    private final int[] TutorialButtons = {R.id.rb_tu1, R.id.rb_tu2, R.id.rb_tu3, R.id.rb_tu4, R.id.rb_tu5, R.id.rb_tu6};
    private final int[] TutorialTexts = {R.string.tu1, R.string.tu2, R.string.tu3, R.string.tu4, R.string.tu5, R.string.tu6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this screen resumes, StaticHelper.activity is still the screen that opened it.
        boolean IsMultiplayer = StaticHelper.activity instanceof Playing_Multiplayer;
        setContentView(IsMultiplayer ? R.layout.layout_help_multi : R.layout.layout_help);
        screen();

        // Only the single-player layout gets its titles from code; the tutorial buttons keep the
        // text they have in layout_help_multi.
        if (!IsMultiplayer) {
            for (int i = 0; i < HelpButtons.length; i++) {
                ((TextView) findViewById(HelpButtons[i])).setText(getResources().getString(HelpTitles[i]));
            }
        }
        ((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                ShowPage(checkedId);
            }
        });
        ((RadioGroup) findViewById(R.id.radiogroup)).check(IsMultiplayer ? R.id.rb_tu1 : R.id.rb_help1);

        findViewById(R.id.iv_help_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                finish();
                // The closing slide is set right after finish so that it replaces the default exit
                // animation.
                overridePendingTransition(0, R.anim.intoright);
            }
        });
    }

    /**
     * Both tables are searched, so one method serves both layouts. An id found in neither leaves
     * the text as it was.
     */
    void ShowPage(int checkedId) {
        for (int i = 0; i < HelpButtons.length; i++) {
            if (HelpButtons[i] == checkedId) {
                ((TextView) findViewById(R.id.tv_help)).setText(getResources().getString(HelpTexts[i]));
            }
        }
        for (int i = 0; i < TutorialButtons.length; i++) {
            if (TutorialButtons[i] == checkedId) {
                ((TextView) findViewById(R.id.tv_help)).setText(getResources().getString(TutorialTexts[i]));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is reapplied each time this screen comes to the front.
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        // Published so that the table that opened this screen can close it when it stops.
        StaticHelper.activity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied whenever focus returns, since the system bars can come back
        // while a dialog or another window has focus.
        if (hasFocus) {
            screen();
        }
    }

    public void screen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, the window is asked never to lay its content into the display
            // cutout area; older versions have no cutout mode.
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }
}
