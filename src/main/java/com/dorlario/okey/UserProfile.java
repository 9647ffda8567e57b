/*
 * Shows a player's profile and takes its data from one of two sources picked by the intent: the
 * local GamePreferences, or a JSON string whose seat index looks up the name and picture in
 * Multiplayer.userInfo. Both paths end in setStatistics, which fills a three-row table of played,
 * won and success rate plus two coin totals. For the own profile, OpenEditProfile shows a 50-cell
 * avatar grid. The pending choice there lives in SelectedAvatar until the apply button writes the
 * name and avatar and refreshes the header. getAvatarImage is static and turns an avatar key into
 * a drawable id by name lookup, and immersive full-screen flags are set on creation and again
 * whenever the window regains focus.
 */
package com.dorlario.okey;

import Popups.DisplayCutoutUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;

/**
 * The player's profile: avatar, name and the statistics per game type (Okey, count-down, quick).
 * Own profile: name and avatar are edited in layout_editprofile and kept in GamePreferences.
 * Opened with "UserProfileData" (the profile JSON another table player sent, message 19), it shows
 * that player read-only.
 */
public class UserProfile extends Activity {

    /**
     * Avatar keys "a0".."a49" stand for a_man_0..24 followed by a_female_0..24.
     */
    static final int AVATAR_COUNT = 50;
    /**
     * Pending avatar key while the edit dialog is open: reset to the saved avatar on each opening,
     * changed by grid taps, read by getView to place the check mark, and written to preferences
     * only by the apply button.
     */
    private String SelectedAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userprofile);
        screen();

        String UserProfileData = getIntent().getStringExtra("UserProfileData");
        // A missing extra means no other player's data was passed, so the screen shows the local
        // player.
        if (UserProfileData == null) {
            setOwnProfile();
            // At a table the name is already known to the other players, so it is edited only
            // from the home screen.
            findViewById(R.id.btn_edit).setVisibility(getIntent().getBooleanExtra("isFromPlaying", false) ? View.GONE : View.VISIBLE);
        } else {
            setOtherProfile(UserProfileData);
        }

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                finish();
                // No enter animation for the screen underneath; this one leaves with intoright.
                overridePendingTransition(0, R.anim.intoright);
            }
        });
    }

    void setOwnProfile() {
        ((TextView) findViewById(R.id.tv_name)).setText(GamePreferences.getUsername());
        ((ImageView) findViewById(R.id.ivUserProfile)).setImageResource(getAvatarImage(this, GamePreferences.getUserAvatar()));
        // Each array is in the order Okey, count-down, quick, matching the table rows filled in
        // setStatistics.
        setStatistics(new int[]{GamePreferences.getGamePlayedOkey(), GamePreferences.getGamePlayedCountDown(), GamePreferences.getGamePlayedQuick()},
                new int[]{GamePreferences.getGameWonOkey(), GamePreferences.getGameWonCountDown(), GamePreferences.getGameWonQuick()},
                GamePreferences.getHighestChipsLevel(), GamePreferences.getBiggestHandWon());
        findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                OpenEditProfile();
            }
        });
    }

    /**
     * The sender's seat "ups" names the player in Multiplayer.userInfo; "upro" holds the
     * statistics in the order Okey, count-down, quick (Playing_Multiplayer.getProfileJson).
     */
    void setOtherProfile(String UserProfileData) {
        // Hidden before parsing, so it stays hidden even when the JSON turns out malformed.
        findViewById(R.id.btn_edit).setVisibility(View.GONE);
        try {
            JSONObject UserData = new JSONObject(UserProfileData);
            int seat = UserData.getInt("ups");
            ((TextView) findViewById(R.id.tv_name)).setText(Multiplayer.userInfo.get(seat).getName());
            // A player's image is an avatar key or, for a picture, its Base64 bytes.
            String image = Multiplayer.userInfo.get(seat).getImgstr();
            // The whole string must be the letter a followed by digits, e.g. a12; anything else is
            // decoded as a Base64 picture.
            if (image.matches("a\\d+")) {
                ((ImageView) findViewById(R.id.ivUserProfile)).setImageResource(getAvatarImage(this, image));
            } else {
                byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                ((ImageView) findViewById(R.id.ivUserProfile)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
            JSONObject profile = UserData.getJSONObject("upro");
            JSONArray statistics = profile.getJSONArray("ustic");
            // Sized from the received list; index i fills row i of the table, in the same order as
            // the own profile.
            int[] played = new int[statistics.length()];
            int[] won = new int[statistics.length()];
            for (int i = 0; i < statistics.length(); i++) {
                played[i] = statistics.getJSONObject(i).getInt("ugpld");
                won[i] = statistics.getJSONObject(i).getInt("uwon");
            }
            setStatistics(played, won, profile.getLong("uhcoin"), profile.getLong("ubwon"));
        } catch (JSONException e) {
            // A parse error stops filling at that point, so the views not yet set keep their
            // layout values.
            e.printStackTrace();
        }
    }

    void setStatistics(int[] played, int[] won, long highestCoins, long biggestWin) {
        int[][] ids = {{R.id.tv_okay_GP, R.id.tv_okay_GW, R.id.tv_okay_SR}, {R.id.tv_cd_GP, R.id.tv_cd_GW, R.id.tv_cd_SR}, {R.id.tv_qg_GP, R.id.tv_qg_GW, R.id.tv_qg_SR}};
        // Row i holds played, won and rate; the rate is a whole percent rounded down: 7 won of 9
        // played gives 700 / 9 = 77%, and 0 played shows 0% instead of dividing by zero.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i][0])).setText(String.valueOf(played[i]));
            ((TextView) findViewById(ids[i][1])).setText(String.valueOf(won[i]));
            ((TextView) findViewById(ids[i][2])).setText((played[i] == 0 ? 0 : won[i] * 100 / played[i]) + "%");
        }
        ((TextView) findViewById(R.id.tv_highestcoin)).setText(GameData.getCoinsFormatProfile(highestCoins));
        ((TextView) findViewById(R.id.tv_biggestCoin)).setText(GameData.getCoinsFormatProfile(biggestWin));
    }

    /**
     * Name and avatar are edited together and kept only on apply.
     */
    void OpenEditProfile() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.layout_editprofile);
        final EditText etUserName = dialog.findViewById(R.id.etUserName);
        etUserName.setText(GamePreferences.getUsername());
        // Starts from the saved avatar on each opening, so a choice dismissed with the close
        // button is not carried into the next edit.
        SelectedAvatar = GamePreferences.getUserAvatar();

        final GridView grid = dialog.findViewById(R.id.gridApps);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return AVATAR_COUNT;
            }

            @Override
            public Object getItem(int position) {
                // The item is the avatar key itself, so a cell's position is also its key number.
                return "a" + position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell keeps the previous cell's picture and check mark, so both are
                // set again below on every call.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_editprofile, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.ivProfile)).setImageResource(getAvatarImage(UserProfile.this, "a" + position));
                // INVISIBLE rather than GONE keeps every cell the same size.
                convertView.findViewById(R.id.iv_completed).setVisibility(getItem(position).equals(SelectedAvatar) ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                // Redrawing all cells after this moves the check mark from the old choice to the
                // new one.
                SelectedAvatar = "a" + position;
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            }
        });

        dialog.findViewById(R.id.iv_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                String name = etUserName.getText().toString().trim();
                // A blank or all-space name keeps the saved one, while the avatar below is written
                // in any case.
                if (name.length() > 0) {
                    GamePreferences.setUsername(name);
                }
                GamePreferences.setUserAvatar(SelectedAvatar, true);
                ((TextView) findViewById(R.id.tv_name)).setText(GamePreferences.getUsername());
                ((ImageView) findViewById(R.id.ivUserProfile)).setImageResource(getAvatarImage(UserProfile.this, SelectedAvatar));
                // The header was refreshed from preferences first, so it shows the old name when
                // the input was blank.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                // Closing writes nothing; the pending key is discarded when the dialog is next
                // opened.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Drawable of an avatar key; an unknown key gives the first avatar.
     */
    public static int getAvatarImage(Context context, String avatar) {
        int index = 0;
        try {
            // Drops the first character and parses the rest: a30 gives 30, and a non-number leaves
            // index at 0.
            index = Integer.parseInt(avatar.substring(1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Also catches keys past the table, e.g. a75, or a negative number.
        if (index < 0 || index >= AVATAR_COUNT) {
            index = 0;
        }
        // The first 25 indexes are men and the rest women: 7 gives a_man_7 and 30 gives
        // a_female_5.
        String name = index < AVATAR_COUNT / 2 ? "a_man_" + index : "a_female_" + (index - AVATAR_COUNT / 2);
        // Resolved by resource name at run time, so the drawables must keep exactly these names.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is applied again on every resume, not only on creation.
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        // Published so that the table that opened this screen can close it when it stops.
        StaticHelper.activity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are applied again whenever focus returns, for example after the edit
        // dialog closes.
        if (hasFocus) {
            screen();
        }
    }

    public void screen() {
        // Hides the status and navigation bars and lays content out behind them; sticky immersive
        // mode lets a swipe reveal the bars only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Cutout mode exists only from API 28, hence the check; NEVER keeps content out of the
            // cutout area.
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }
}
