/*
 * Sizes, fills and wires the redistribution popup and the two end-of-round score dialogs for the
 * Okey game activity. Each layout method scales every view from a base design height through
 * getScreenHeight and derives widths from fixed aspect ratios, so proportions stay the same on any
 * screen. The fields TileTrump, BlindTileStr, mUsers and JackPotCoins must be set before these
 * methods run, because they choose tile images, player names, meld rows and the pot amount. The
 * score dialogs read each player's coin amount from ConfettiConfig entries matched by emitterId.
 */
package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.github.jinatonic.confetti.ConfettiManager;

import java.util.ArrayList;
import java.util.Arrays;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.ItemMeld;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;

public class Playing extends Activity implements View.OnClickListener {
    /**
     * Pot amount shown by SetScoreCardLayout when its idPotValue flag is true; it is reset to 0
     * right after being shown, so it is displayed only once.
     */
    long JackPotCoins = 0;
    /**
     * Trump tile whose image is looked up by suit and rank in SetReDistributeLayput; it must be
     * non-null there, because it is dereferenced without a check.
     */
    Tile TileTrump = null;
    /**
     * Passed to Tile.getAllImage for every tile drawn in the score dialog, so the same string
     * picks the images of the thrown tile and of all meld tiles.
     */
    String BlindTileStr;
    GameHandlerClass gameHandler;

    private final View.OnClickListener ReDistributeClick;

    /**
     * Sizes every view of the redistribution popup, shows the trump tile, binds the checkbox and
     * click listeners, and raises the table views to the front. It uses findViewById on the
     * activity, so it needs the popup views to be in the current content view.
     */
    private void SetReDistributeLayput() {
        int baseheight = 200, basewidth = 358;

        int mainheight = getScreenHeight(baseheight);
        // Width keeps the 358:200 design ratio; for example, a scaled height of 400 gives
        // 400*358/200 = 716.
        int mainwidth = mainheight * basewidth / baseheight;
        ConstraintLayout.LayoutParams params_con_main_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.con_main_rd).getLayoutParams();
        params_con_main_rd.height = mainheight;
        params_con_main_rd.width = mainwidth;
        // Top margin is 20/200 of the scaled height, so a height of 400 gives a margin of 40.
        params_con_main_rd.topMargin = mainheight * 20 / baseheight;


        // baseheight is reused as the design height of each following view, and each block below
        // resets it before scaling.
        baseheight = 20;
        int tileheight = getScreenHeight(baseheight);
        ConstraintLayout.LayoutParams params_tv_redistribution = (ConstraintLayout.LayoutParams) findViewById(R.id.tvTitle_rd).getLayoutParams();
        params_tv_redistribution.height = tileheight;

        TextView tv_redistribution = findViewById(R.id.tvTitle_rd);
        tv_redistribution.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_redistribution.setTypeface(GamePreferences.bigboby);


        baseheight = 116;
        mainheight = getScreenHeight(baseheight);
        // This container is square, so its width is set equal to its scaled height.
        mainwidth = mainheight;
        LinearLayout.LayoutParams params_con_reDistribute = (LinearLayout.LayoutParams) findViewById(R.id.con_reDistribute_rd).getLayoutParams();
        params_con_reDistribute.height = mainheight;
        params_con_reDistribute.width = mainwidth;


        baseheight = 53;
        mainheight = getScreenHeight(baseheight);
        // Width keeps a 99:53 ratio against the scaled height.
        mainwidth = mainheight * 99 / baseheight;
        ConstraintLayout.LayoutParams params_img_inner_redistribute = (ConstraintLayout.LayoutParams) findViewById(R.id.img_inner_redistribute_rd).getLayoutParams();
        params_img_inner_redistribute.height = mainheight;
        params_img_inner_redistribute.width = mainwidth;


        baseheight = 9;
        TextView tv_txt_1 = findViewById(R.id.txt_1_rd);
        tv_txt_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(baseheight));
        tv_txt_1.setTypeface(GamePreferences.bigboby);


        baseheight = 39;
        mainheight = getScreenHeight(baseheight);
        mainwidth = mainheight * 109 / baseheight;
        ConstraintLayout.LayoutParams params_img_text1_redistribute = (ConstraintLayout.LayoutParams) findViewById(R.id.img_text1_rd).getLayoutParams();
        params_img_text1_redistribute.height = mainheight;
        params_img_text1_redistribute.width = mainwidth;


        baseheight = 116;
        int okayheight = getScreenHeight(baseheight);
        int okaywidth = okayheight;
        LinearLayout.LayoutParams params_con_okey_refresh_rd = (LinearLayout.LayoutParams) findViewById(R.id.con_okey_refresh_rd).getLayoutParams();
        params_con_okey_refresh_rd.height = okayheight;
        params_con_okey_refresh_rd.width = okaywidth;

        baseheight = 45;
        int setokayhgt = getScreenHeight(baseheight);
        // The tile base keeps a 33:45 width-to-height ratio.
        int setokaywdt = setokayhgt * 33 / baseheight;
        ConstraintLayout.LayoutParams params_img_tile_base_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.img_tile_base_rd).getLayoutParams();
        params_img_tile_base_rd.height = setokayhgt;
        params_img_tile_base_rd.width = setokaywdt;

        baseheight = 56;
        ConstraintLayout.LayoutParams params_imgOkeyTile_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.imgOkeyTile_rd).getLayoutParams();
        int tilhgt = getScreenHeight(baseheight);
        // The okey tile image keeps a 40:56 ratio. The line below maps rank 13 to 1 before
        // building the "suit-rank" key that is looked up in Tile.stringTiles.
        int tilwdt = tilhgt * 40 / baseheight;
        params_imgOkeyTile_rd.height = tilhgt;
        params_imgOkeyTile_rd.width = tilwdt;

        ((ImageView) findViewById(R.id.imgOkeyTile_rd)).setImageResource(Tile.imageTiles[Arrays.asList(Tile.stringTiles).indexOf(TileTrump.getSuit() + "-" + (TileTrump.getRank() == 13 ? 1 : TileTrump.getRank()))]);


        baseheight = 89;
        ConstraintLayout.LayoutParams params_img_rotate_arrow_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.img_rotate_arrow_rd).getLayoutParams();
        mainheight = getScreenHeight(baseheight);
        // The rotating arrow keeps an 84:89 width-to-height ratio.
        mainwidth = mainheight * 84 / baseheight;
        params_img_rotate_arrow_rd.height = mainheight;
        params_img_rotate_arrow_rd.width = mainwidth;


        baseheight = 140;
        ConstraintLayout.LayoutParams params_view_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.view_rd).getLayoutParams();
        mainheight = getScreenHeight(baseheight);
        params_view_rd.height = mainheight;


        baseheight = 9;
        TextView tv_txt_2 = findViewById(R.id.txt_2_rd);
        tv_txt_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(baseheight));
        tv_txt_2.setTypeface(GamePreferences.bigboby);


        baseheight = 36;
        mainheight = getScreenHeight(baseheight);
        mainwidth = mainheight * 64 / baseheight;
        ConstraintLayout.LayoutParams params_img_text2_redistribute = (ConstraintLayout.LayoutParams) findViewById(R.id.img_text2_rd).getLayoutParams();
        params_img_text2_redistribute.height = mainheight;
        params_img_text2_redistribute.width = mainwidth;


        baseheight = 25;
        TextView orfont = findViewById(R.id.txt_or_rd);
        int orfont_size = getScreenHeight(baseheight);
        ConstraintLayout.LayoutParams params_txt_or_rd = (ConstraintLayout.LayoutParams) orfont.getLayoutParams();
        // The "or" label is a square box 25 design units tall, and its font is scaled separately
        // from a base of 12.
        params_txt_or_rd.width = orfont_size;
        params_txt_or_rd.height = orfont_size;
        orfont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        orfont.setTypeface(GamePreferences.bigboby);


        baseheight = 40;
        mainheight = getScreenHeight(baseheight);
        mainwidth = mainheight;
        ConstraintLayout.LayoutParams params_iv_popup_close_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.iv_popup_close_rd).getLayoutParams();
        params_iv_popup_close_rd.width = mainwidth;
        params_iv_popup_close_rd.height = mainheight;
        // The negative top margin (-15/40 of the size) lifts the close button above the popup
        // edge; a scaled size of 40 gives -15.
        params_iv_popup_close_rd.topMargin = mainheight * -15 / baseheight;



        baseheight = 20;
        LinearLayout.LayoutParams params_rdCheckBox = (LinearLayout.LayoutParams) findViewById(R.id.CheckBox).getLayoutParams();
        mainheight = getScreenHeight(baseheight);
        mainwidth = mainheight;
        params_rdCheckBox.width = mainwidth;
        params_rdCheckBox.height = mainheight;
        // Right margin is 8/20 of the checkbox width; a width of 20 gives a margin of 8.
        params_rdCheckBox.rightMargin = mainwidth * 8 / baseheight;
        TextView tv_txt = findViewById(R.id.tv_txt);
        tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_txt.setTypeface(GamePreferences.bigboby);
        ((CheckBox) findViewById(R.id.CheckBox)).setChecked(false);

        ((CheckBox) findViewById(R.id.CheckBox)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Plays the click sound on every toggle, including toggles made by code.
                // setChecked(false) is called before this listener is attached, so that reset does
                // not trigger it.
                GameSound.getInstance(Playing.this).sound(GameSound.buttonClick);
                // Stores the inverse of the checkbox: checking it saves false, so the popup
                // preference turns off when the box is ticked.
                GamePreferences.setIsReDistributePopup(!isChecked);
            }
        });
        // Text is refreshed after the typefaces and sizes are set, so the language-specific
        // strings use the scaled fonts.
        UpdateStringOnLanguage();

        AnimationArrow();

        // Redistribute, tile change, close and the outer layout all share ReDistributeClick, so
        // any difference in behaviour between them must come from that listener.
        findViewById(R.id.imgRedistribution_rd).setOnClickListener(ReDistributeClick);
        findViewById(R.id.imgTileChange_rd).setOnClickListener(ReDistributeClick);
        findViewById(R.id.iv_popup_close_rd).setOnClickListener(ReDistributeClick);
        findViewById(R.id.clp_main).setOnClickListener(ReDistributeClick);
        // frmUserCards is raised after linMain, so it ends up as the topmost of the two.
        findViewById(R.id.linMain).bringToFront();
        findViewById(R.id.frmUserCards).bringToFront();

        // Runs only when a handler exists. After 300 ms the runnable hides TileTrump if it is
        // still set, and does nothing if it has been cleared.
        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    View view = Playing.this.TileTrump;
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }

                }
            }, 300);
        }
    }

    /**
     * Players keyed by user id. Id 0 takes its name and picture from other sources, but its melds
     * are still read from here, so id 0 must be present when the score layout runs.
     */
    private SparseArray<UserData> mUsers;

    /**
     * Sizes the compact score board and fills in the coins won and the current chip total.
     * confetties must contain an entry with emitterId 0, otherwise the won-coins text is never
     * set.
     */
    private void SetScoreCardBoard(Dialog dialog, int userID, ArrayList<ConfettiConfig> confetties) {
        // Dialog width keeps a 380:250 ratio to its scaled height.
        int DialogHeight = getScreenHeight(250), DialogWidth = DialogHeight * 380 / 250;
        FrameLayout.LayoutParams dialog_lin_popupParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_popup).getLayoutParams();
        dialog_lin_popupParams.width = DialogWidth;
        dialog_lin_popupParams.height = DialogHeight;

        TextView tv_point_title = dialog.findViewById(R.id.tv_point_title);
        LinearLayout.LayoutParams tv_point_titleParams = (LinearLayout.LayoutParams) tv_point_title.getLayoutParams();
        tv_point_titleParams.topMargin = getScreenHeight(9);
        tv_point_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_point_title.setTypeface(GamePreferences.bigboby);

        TextView tv_youwon = dialog.findViewById(R.id.tv_youwon);
        LinearLayout.LayoutParams tv_youwonParams = (LinearLayout.LayoutParams) tv_youwon.getLayoutParams();
        tv_youwonParams.topMargin = getScreenHeight(15);
        tv_youwon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        tv_youwon.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams lin_detailsParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_details).getLayoutParams();
        lin_detailsParams.topMargin = getScreenHeight(10);

        int coinHeight = getScreenHeight(20);
        LinearLayout.LayoutParams iv_coinParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin).getLayoutParams();
        // The coin icon is square (20/20 ratio), with a right margin of a quarter of its height.
        iv_coinParams.width = coinHeight * 20 / 20;
        iv_coinParams.height = coinHeight;
        iv_coinParams.rightMargin = coinHeight * 5 / 20;

        TextView tv_woncoin = dialog.findViewById(R.id.tv_woncoin);
        tv_woncoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_woncoin.setTypeface(GamePreferences.bigboby);
        long Coins = 0;
        for (int i = 0; i < confetties.size(); i++) {
            if (confetties.get(i).emitterId == 0) {
                // Only the entry with emitterId 0 is read. When userID is 0, 200 is subtracted
                // from its coins before display; for example, 1200 is shown as "+1000". If several
                // entries match, the last one wins.
                Coins = confetties.get(i).coins - (userID == 0 ? 200 : 0);
                tv_woncoin.setText("+" + GameData.getCoinsFormat(false, Coins));
            }
        }

        int normHeight = getScreenHeight(35);
        LinearLayout.LayoutParams lin_centerParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_center).getLayoutParams();
        lin_centerParams.width = normHeight * 160 / 35;
        lin_centerParams.height = normHeight;
        lin_centerParams.topMargin = normHeight * 15 / 35;
        int coinimgHeight = getScreenHeight(20);
        LinearLayout.LayoutParams iv_coinimgParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coinimg).getLayoutParams();
        iv_coinimgParams.width = coinimgHeight * 20 / 20;
        iv_coinimgParams.height = coinimgHeight;
        iv_coinimgParams.rightMargin = coinimgHeight * 5 / 20;

        TextView tv_totalcoin = dialog.findViewById(R.id.tv_totalcoin);
        tv_totalcoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_totalcoin.setTypeface(GamePreferences.bigboby);
        // The total comes straight from the stored chip count, not from the won amount above.
        tv_totalcoin.setText(GameData.getCoinsFormat(false, GamePreferences.getChips()));

        LinearLayout.LayoutParams lin_btnsParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        lin_btnsParams.topMargin = getScreenHeight(20);

        int btnHeight = getScreenHeight(40);
        TextView tv_exit = dialog.findViewById(R.id.tv_exit);
        LinearLayout.LayoutParams tv_exitParams = (LinearLayout.LayoutParams) tv_exit.getLayoutParams();
        // Exit button keeps a 104:40 ratio, with a right margin of a quarter of its height.
        tv_exitParams.width = btnHeight * 104 / 40;
        tv_exitParams.height = btnHeight;
        tv_exitParams.rightMargin = btnHeight * 10 / 40;
        tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_exit.setTypeface(GamePreferences.bigboby);

        btnHeight = getScreenHeight(44);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        LinearLayout.LayoutParams tv_continueParams = (LinearLayout.LayoutParams) tv_continue.getLayoutParams();
        // The continue button is based on a height of 44 and has no margin, unlike the exit button
        // based on 40.
        tv_continueParams.width = btnHeight * 114 / 44;
        tv_continueParams.height = btnHeight;
        tv_continue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));
        tv_continue.setTypeface(GamePreferences.bigboby);

    }

    /**
     * Builds the detailed round or game result for the winner userId: title, thrown tile, winner
     * name and colour, coin and pot values, profile picture and the winner's melds laid out on two
     * rows. userId indexes 4-entry drawable arrays, so it must be 0 to 3.
     */
    private void SetScoreCardLayout(Dialog dialog, int userId, Tile ThrownTiles, boolean isGameOver, boolean idPotValue, ArrayList<ConfettiConfig> confetties) {

        int DialogHeight = getScreenHeight(290), DialogWidth = DialogHeight * 470 / 290;
        LinearLayout.LayoutParams dialog_lin_popupParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_popup).getLayoutParams();
        dialog_lin_popupParams.width = DialogWidth;
        dialog_lin_popupParams.height = DialogHeight;
        // Game type 1 switches to a dark background. The same type also keeps the exit button at
        // its layout visibility and keeps the default continue label.
        if (GamePreferences.getGameType() == 1)
            dialog.findViewById(R.id.lin_popup).setBackgroundResource(R.drawable.popup_bkg_small_black);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams tv_titleParams = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        tv_titleParams.topMargin = getScreenHeight(8);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_title.setTypeface(GamePreferences.bigboby);
        // isGameOver picks between the game-over and round-over titles.
        tv_title.setText(isGameOver ? getResources().getString(R.string.pl_gameover)
                : getResources().getString(R.string.pl_roundover));

        int newHeight = getScreenHeight(115), newWidth = newHeight * 350 / 115;
        LinearLayout.LayoutParams lin_centerParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_content).getLayoutParams();
        lin_centerParams.width = newWidth;
        lin_centerParams.height = newHeight;
        lin_centerParams.topMargin = newHeight * 20 / 115;

        newHeight = getScreenHeight(60);
        newWidth = newHeight * 43 / 60;
        ImageView iv_ThrownTile = dialog.findViewById(R.id.iv_ThrownTile);
        FrameLayout.LayoutParams iv_ThrownTileParams = (FrameLayout.LayoutParams) iv_ThrownTile.getLayoutParams();
        iv_ThrownTileParams.width = newWidth;
        iv_ThrownTileParams.height = newHeight;
        // Negative top and right margins (-35/60 and -30/60 of the height) push the thrown tile
        // partly outside its frame's top-right corner.
        iv_ThrownTileParams.topMargin = newHeight * -35 / 60;
        iv_ThrownTileParams.rightMargin = newHeight * -30 / 60;

        iv_ThrownTile.setImageResource(ThrownTiles.getAllImage(BlindTileStr));

        TextView tv_win_txt = dialog.findViewById(R.id.tv_win_txt);
        tv_win_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_win_txt.setTypeface(GamePreferences.bigboby);
        // Game type 1 names the win a "round", and any other type names it a "game".
        String levelname = GamePreferences.getGameType() != 1 ? getResources().getString(R.string.pl_game)
                : getResources().getString(R.string.pl_round);

        // The local player (id 0) is shown with the "you" string; any other id takes its name from
        // mUsers.
        tv_win_txt.setText((userId == 0 ? getResources().getString(R.string.pl_you) : mUsers.get(userId).getUserName()) + " " +
                getResources().getString(R.string.pl_wonthe) + " " + levelname);


        FrameLayout.LayoutParams sc_lin_playerParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_userdata).getLayoutParams();
        sc_lin_playerParams.topMargin = getScreenHeight(16);

        newHeight = getScreenHeight(46);
        newWidth = newHeight * 112 / 46;
        FrameLayout.LayoutParams lin_containsParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_contains).getLayoutParams();
        lin_containsParams.width = newWidth;
        lin_containsParams.height = newHeight;
        lin_containsParams.leftMargin = newHeight * 50 / 46;

        // Left padding is scaled by screen width, while vertical padding is 5/46 of the badge
        // height.
        dialog.findViewById(R.id.lin_contains).setPadding(getScreenWidth(30), newHeight * 5 / 46, 0, newHeight * 5 / 46);

        int btnBKG[] = {R.drawable.pl_green_namebkg, R.drawable.pl_blue_namebkg, R.drawable.pl_red_namebkg, R.drawable.pl_purple_namebkg};
        // The badge colour comes from the winner id: 0 green, 1 blue, 2 red, 3 purple.
        dialog.findViewById(R.id.lin_contains).setBackgroundResource(btnBKG[userId]);


        newHeight = getScreenHeight(15);
        LinearLayout.LayoutParams iv_coinParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin).getLayoutParams();
        iv_coinParams.height = newHeight;
        iv_coinParams.width = newHeight;
        iv_coinParams.rightMargin = newHeight * 5 / 15;
        // iv_pot receives the same LayoutParams instance as iv_coin, so both icons share one size
        // and margin object.
        dialog.findViewById(R.id.iv_pot).setLayoutParams(iv_coinParams);

        TextView tv_UsercoinValue = dialog.findViewById(R.id.tv_usercoin);
        tv_UsercoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        tv_UsercoinValue.setTypeface(GamePreferences.bigboby);

        // Shows the coins of the entry whose emitterId equals userId, and the last match wins.
        // With no match, the text keeps its layout value.
        for (int i = 0; i < confetties.size(); i++) {
            if (confetties.get(i).emitterId == userId) {
                tv_UsercoinValue.setText(GameData.getCoinsFormat(false, confetties.get(i).coins));
            }
        }

        TextView tv_PotvalueValue = dialog.findViewById(R.id.tv_potvalue);
        tv_PotvalueValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        tv_PotvalueValue.setTypeface(GamePreferences.bigboby);
        // When idPotValue is false the pot text keeps its layout value and JackPotCoins is left
        // unchanged.
        if (idPotValue) {
            tv_PotvalueValue.setText(GameData.getCoinsFormat(false, JackPotCoins));
            JackPotCoins = 0;
        }


        newHeight = getScreenHeight(75);
        FrameLayout.LayoutParams iv_sc_profileParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_profile).getLayoutParams();
        iv_sc_profileParams.width = newHeight;
        iv_sc_profileParams.height = newHeight;

        ImageView iv_sc_profile = dialog.findViewById(R.id.iv_profile);

        int padhgt = getScreenHeight(8);
        iv_sc_profile.setPadding(padhgt, padhgt, padhgt, padhgt);

        int btnRing[] = {R.drawable.sc_green_ring, R.drawable.sc_blue_ring, R.drawable.sc_red_ring, R.drawable.sc_purple_ring};
        iv_sc_profile.setBackgroundResource(btnRing[userId]);

        // Id 0 uses setUserImage for the player's own picture. Other ids index
        // StaticHelper.UserImages with the image number stored for that user.
        if (userId == 0)
            setUserImage(iv_sc_profile);
        else
            iv_sc_profile.setImageResource(StaticHelper.UserImages[mUsers.get(userId).getImage()]);

        newHeight = getScreenHeight(120);

        LinearLayout.LayoutParams lin_standParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_stand).getLayoutParams();
        lin_standParams.height = newHeight;

        padhgt = getScreenWidth(20);
        // Horizontal padding scales with screen width, and top padding scales with screen height.
        dialog.findViewById(R.id.lin_stand).setPadding(padhgt, getScreenHeight(12), padhgt, 0);

        LinearLayout.LayoutParams lin_btnsParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        lin_btnsParams.topMargin = getScreenHeight(10);

        int btnHeight = getScreenHeight(45);
        TextView tv_exit = dialog.findViewById(R.id.tv_exit);
        LinearLayout.LayoutParams tv_exitParams = (LinearLayout.LayoutParams) tv_exit.getLayoutParams();
        tv_exitParams.width = btnHeight * 116 / 45;
        tv_exitParams.height = btnHeight;
        tv_exitParams.rightMargin = btnHeight * 10 / 45;
        tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_exit.setTypeface(GamePreferences.bigboby);
        if (GamePreferences.getGameType() != 1) tv_exit.setVisibility(View.VISIBLE);

        btnHeight = getScreenHeight(45);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        LinearLayout.LayoutParams tv_continueParams = (LinearLayout.LayoutParams) tv_continue.getLayoutParams();
        tv_continueParams.width = btnHeight * 116 / 45;
        tv_continueParams.height = btnHeight;
        tv_continue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_continue.setTypeface(GamePreferences.bigboby);
        // For game types other than 1, the continue button is relabelled as starting a new game.
        if (GamePreferences.getGameType() != 1) tv_continue.setText(getResources().getString(R.string.pl_newgame));

        int hgt = getScreenHeight(48), wdt = hgt * 35 / 48;
        // One LayoutParams instance (35:48 ratio) is shared by every filler and tile view added
        // below, so all of them have the same size.
        LinearLayout.LayoutParams fillerparams = new LinearLayout.LayoutParams(wdt, hgt);

        ArrayList<ItemMeld> Melds = mUsers.get(userId).getUserMelds();
        int sloatCtr = 0;
        LinearLayout lineartile = dialog.findViewById(R.id.lin_stand_upper);

        // Melds go to the upper row until it would exceed 12 slots, then to the lower row;
        // an empty filler separates consecutive melds in a row.
        for (int i = 0; i < Melds.size(); i++) {
            ArrayList<Tile> meldTiles = Melds.get(i).getTiles();
            // Once the lower row is chosen it is kept, because sloatCtr only grows. Example with
            // melds of 4, 3, 3 and 4 tiles: 0+4+1=5 puts the first on top (count 4); 4+3+1=8 puts
            // the second on top (7, plus a filler = 8); 8+3+1=12 is not above 12, so the third
            // stays on top (11, plus a filler = 12); 12+4+1=17 moves the fourth to the lower row,
            // which is empty, so it gets no filler.
            if (sloatCtr > 12 || sloatCtr + meldTiles.size() + 1 > 12)
                lineartile = dialog.findViewById(R.id.lin_stand_lower);
            // The count is increased before the filler is added, so a meld's own size and the gap
            // before it are both counted.
            sloatCtr = sloatCtr + meldTiles.size();

            if (lineartile.getChildCount() > 0) {
                ImageView filler = new ImageView(dialog.getContext());
                lineartile.addView(filler, fillerparams);
                sloatCtr++;
            }
            for (int j = 0; j < meldTiles.size(); j++) {
                ImageView Tileimg = new ImageView(dialog.getContext());
                Tileimg.setImageResource(meldTiles.get(j).getAllImage(BlindTileStr));
                lineartile.addView(Tileimg, fillerparams);
            }
        }

        // The buttons start fully transparent and fade in over 500 ms after a 1000 ms delay, so
        // they cannot be seen until the result has been shown for a moment.
        dialog.findViewById(R.id.lin_btns).setAlpha(0);
        ObjectAnimator animatorSet = ObjectAnimator.ofFloat(dialog.findViewById(R.id.lin_btns), View.ALPHA, 0, 1);
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(1000);
        animatorSet.start();
    }

    /**
     * Links a player id (emitterId) to a coin amount and, when given, a ConfettiManager. The score
     * methods match these entries by emitterId to find what each player won. Because it is an
     * inner class, every instance holds a reference to its Playing activity.
     */
    class ConfettiConfig {
        final int emitterId;
        long coins;
        ConfettiManager confetti = null;

        /**
         * Leaves coins at 0 and confetti null; only the id is set.
         */
        public ConfettiConfig(int emitterId) {
            this.emitterId = emitterId;
        }

        public ConfettiConfig(int emitterId, long amount) {
            this.emitterId = emitterId;
            this.coins = amount;
        }

        /**
         * Also stores the confetti manager, which stays null when either of the other two
         * constructors is used.
         */
        public ConfettiConfig(int emitterId, long coins, ConfettiManager confetti) {
            this.emitterId = emitterId;
            this.coins = coins;
            this.confetti = confetti;
        }
    }
}
