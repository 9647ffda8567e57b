package com.dorlario.okey;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jinatonic.confetti.ConfettiManager;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import utility.GameData;
import utility.GamePreferences;
import utility.StaticHelper;
import utility.UserData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

    private SparseArray<UserData> mUsers;
    /**
     * Held as a field so the continue button can be reached after the dialog is built.
     */
    TextView tvContinue;
    /**
     * Pot amount shown on the game-over card. It is reset to 0 once displayed.
     */
    long JackPotCoins;

    /**
     * Builds the end-of-round or end-of-game score card inside the given dialog. Seat 0 is the
     * local player ("You"), and other seats take their name from mUsers. Every size is derived
     * from getScreenHeight so the popup keeps its proportions on any screen.
     */
    private void SetScoreCardLayout(Dialog dialog, final int kind,
                                    final String kDiscard, boolean isGameOver, boolean isFromGameOver,
                                    ArrayList<ConfettiConfig> arrWinners, JSONArray winCards) {

        int iDw = getScreenHeight(290);
        final LinearLayout lin_popup = dialog.findViewById(R.id.lin_popup);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lin_popup
                .getLayoutParams();
        // The popup keeps a 470:290 aspect. For example, if getScreenHeight(290) returns 580, the
        // width becomes 940.
        lp.width = iDw * 470 / 290;
        lp.height = iDw;

        if (StaticHelper.GameType == 1)
            dialog.findViewById(R.id.lin_popup).setBackgroundResource(
                    R.drawable.popup_bkg_small_black);

        final TextView tv_title = dialog.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams lp_winlable = (LinearLayout.LayoutParams) tv_title
                .getLayoutParams();
        lp_winlable.topMargin = getScreenHeight(8);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_title.setTypeface(GamePreferences.bigboby);
        tv_title.setText(getResources().getString(
                isGameOver ? R.string.pl_gameover : R.string.pl_roundover));

        final int iCntntW = getScreenHeight(115);
        LinearLayout.LayoutParams lp_frmCntnt = (LinearLayout.LayoutParams) dialog
                .findViewById(R.id.frm_content).getLayoutParams();
        lp_frmCntnt.width = iCntntW * 350 / 115;
        lp_frmCntnt.height = iCntntW;
        lp_frmCntnt.topMargin = iCntntW * 20 / 115;

        final int iCardw = getScreenHeight(60);
        final ImageView iv_win_cardimg = dialog
                .findViewById(R.id.iv_ThrownTile);
        FrameLayout.LayoutParams lp_cardfrm = (FrameLayout.LayoutParams) iv_win_cardimg
                .getLayoutParams();
        lp_cardfrm.width = iCardw * 43 / 60;
        lp_cardfrm.height = iCardw;
        // Negative top and right margins push the thrown tile past the content frame's top-right
        // corner. The margins are scaled with the tile height: at 60 px they are -35 and -30.
        lp_cardfrm.topMargin = iCardw * -35 / 60;
        lp_cardfrm.rightMargin = iCardw * -30 / 60;
        iv_win_cardimg.setImageResource(getAllImage(kDiscard));

        final TextView tv_lable_win = dialog.findViewById(R.id.tv_win_txt);
        tv_lable_win.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getScreenHeight(20));
        tv_lable_win.setTypeface(GamePreferences.bigboby);
        String rnd = getResources().getString(R.string.pl_round);
        String game = getResources().getString(R.string.pl_game);
        // In game type 1 a round that does not end the game is announced as a round win rather
        // than a game win.
        if (StaticHelper.GameType == 1 && !isGameOver)
            game = rnd;
        tv_lable_win.setText((kind == 0 ? getResources().getString(
                R.string.pl_you) : mUsers.get(kind).getUserName())
                + " "
                + getResources().getString(R.string.pl_wonthe)
                + " "
                + game);

        final FrameLayout frm_userdata = dialog
                .findViewById(R.id.frm_userdata);
        final FrameLayout.LayoutParams lp_frmUserdata = (FrameLayout.LayoutParams) frm_userdata
                .getLayoutParams();
        lp_frmUserdata.topMargin = getScreenHeight(16);

        final int iHeight = getScreenHeight(46);
        final LinearLayout lin_contains = dialog.findViewById(R.id.lin_contains);
        final FrameLayout.LayoutParams lp_linContain = (FrameLayout.LayoutParams) lin_contains
                .getLayoutParams();
        lp_linContain.width = iHeight * 112 / 46;
        lp_linContain.height = iHeight;
        lp_linContain.leftMargin = iHeight * 50 / 46;

        LinearLayout lin_contains1 = dialog.findViewById(R.id.lin_contains);
        lin_contains1.setPadding(getScreenWidth(30), iHeight * 5 / 46, 0,
                iHeight * 5 / 46);
        // kind indexes this array and iProfile directly, so it must be 0 to 3 or this line throws.
        int inamebkg[] = {R.drawable.pl_green_namebkg,
                R.drawable.pl_purple_namebkg, R.drawable.pl_red_namebkg,
                R.drawable.pl_blue_namebkg};
        dialog.findViewById(R.id.lin_contains).setBackgroundResource(
                inamebkg[kind]);

        final int iCoinH = getScreenHeight(15);
        final LinearLayout.LayoutParams lp_coin = (LinearLayout.LayoutParams) dialog
                .findViewById(R.id.iv_coin).getLayoutParams();
        lp_coin.height = iCoinH;
        lp_coin.width = iCoinH;
        lp_coin.rightMargin = iCoinH * 5 / 15;
        dialog.findViewById(R.id.iv_pot).setLayoutParams(lp_coin);

        final TextView tv_coin = dialog.findViewById(R.id.tv_usercoin);
        tv_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv_coin.setTypeface(GamePreferences.bigboby);

        // Everything below is skipped once the activity is finishing. Only the sizing above is
        // then applied.
        if (!isFinishing()) {
            // With no server user info there is no seat to look up, so the card stops here. Coins,
            // pot, profile and buttons stay as the layout defines them.
            if (Multiplayer.userInfo == null || Multiplayer.userInfo.size() == 0)
                return;
            // Only the entry whose kind matches the winning seat sets the coin text. With no match
            // the text is left untouched, and with duplicate matches the last one shown wins.
            for (int i = 0; i < arrWinners.size(); i++) {
                if (arrWinners.get(i).kind == kind) {
                    // A seat whose uniqid is "machine" shows "-" instead of a coin amount. The
                    // same rule applies to the pot below.
                    if (Multiplayer.userInfo != null && Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(kind)).getUniqid().equals("machine")) {
                        tv_coin.setText("-");
                    } else {
                        tv_coin.setText(GameData
                                .getCoinsFormat(false, arrWinners.get(i).coins));
                    }
                }
            }

            final TextView tv_potvalue = dialog.findViewById(R.id.tv_potvalue);
            tv_potvalue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getScreenHeight(12));
            tv_potvalue.setTypeface(GamePreferences.bigboby);

            if (isFromGameOver) {
                if (Multiplayer.userInfo != null && Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(kind)).getUniqid().equals("machine")) {
                    tv_potvalue.setText("-");
                } else {
                    tv_potvalue.setText(GameData.getCoinsFormat(false,
                            JackPotCoins));

                }
                // The jackpot is cleared after it is shown, so a later card does not display the
                // same pot again.
                JackPotCoins = 0;
            }

            final int iHgth = getScreenHeight(75);
            final ImageView iv_profile_pic = dialog.findViewById(R.id.iv_profile);
            final FrameLayout.LayoutParams lp_profile = (FrameLayout.LayoutParams) iv_profile_pic
                    .getLayoutParams();
            lp_profile.width = iHgth;
            lp_profile.height = iHgth;
            iv_profile_pic.setPadding(getScreenHeight(8), getScreenHeight(8),
                    getScreenHeight(8), getScreenHeight(8));
            final int iProfile[] = {R.drawable.sc_green_ring,
                    R.drawable.sc_purple_ring, R.drawable.sc_red_ring,
                    R.drawable.sc_blue_ring};
            iv_profile_pic.setBackgroundResource(iProfile[kind]);

            // The finishing state is checked again just before Glide is called, because Glide will
            // not start a load for a destroyed activity.
            if (isFinishing())
                return;
            // The profile image arrives as a Base64 string and is decoded on every call. Both
            // caches are bypassed so a stale picture is never shown for a reused seat.
            Glide.with(Playing_Multiplayer.this)
                    .load(Base64.decode(Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(kind)).getImgstr(), Base64.DEFAULT))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_img)
                    .into(iv_profile_pic);

            final int Btn_h = getScreenHeight(120);
            final LinearLayout lin_stand = dialog.findViewById(R.id.lin_stand);
            final LinearLayout.LayoutParams lp_lin_stand = (LinearLayout.LayoutParams) lin_stand
                    .getLayoutParams();
            lp_lin_stand.height = Btn_h;

            LinearLayout lin_stand_v = dialog.findViewById(R.id.lin_stand);
            int iVal = getScreenWidth(20);
            lin_stand_v.setPadding(iVal, getScreenHeight(12), iVal, 0);

            final LinearLayout lin_btns = dialog.findViewById(R.id.lin_btns);
            LinearLayout.LayoutParams lp_btn = (LinearLayout.LayoutParams) lin_btns
                    .getLayoutParams();
            lp_btn.topMargin = getScreenHeight(10);

            final int iW = getScreenHeight(45);
            final TextView tv_exit = dialog.findViewById(R.id.tv_exit);
            final LinearLayout.LayoutParams lp_exit = (LinearLayout.LayoutParams) tv_exit
                    .getLayoutParams();
            lp_exit.width = iW * 116 / 45;
            lp_exit.height = iW;
            lp_exit.rightMargin = iW * 10 / 45;
            tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
            tv_exit.setTypeface(GamePreferences.bigboby);
            if (isGameOver)
                tv_exit.setVisibility(View.VISIBLE);

            final int iW_sc = getScreenHeight(45);
            final TextView tv_point_sc = dialog.findViewById(R.id.tv_point_sc);
            final LinearLayout.LayoutParams lp_point_sc = (LinearLayout.LayoutParams) tv_point_sc
                    .getLayoutParams();
            lp_point_sc.width = iW_sc * 116 / 45;
            lp_point_sc.height = iW_sc;
            lp_point_sc.rightMargin = iW_sc * 10 / 45;
            tv_point_sc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getScreenHeight(13));
            tv_point_sc.setTypeface(GamePreferences.bigboby);
            if (StaticHelper.GameType == 1)
                tv_point_sc.setVisibility(View.VISIBLE);

            final int iContinue = getScreenHeight(45);
            tvContinue = dialog.findViewById(R.id.tv_continue);
            final LinearLayout.LayoutParams lp_continue = (LinearLayout.LayoutParams) tvContinue
                    .getLayoutParams();
            lp_continue.width = iContinue * 116 / 45;
            lp_continue.height = iContinue;
            tvContinue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getScreenHeight(11));
            tvContinue.setTypeface(GamePreferences.bigboby);
            // Outside game type 1 every card ends the game, so the continue button is relabelled
            // as a new game.
            if (StaticHelper.GameType != 1)
                tvContinue.setText(getResources()
                        .getString(R.string.pl_newgame));

            final int iDiscW = getScreenHeight(48);
            final LinearLayout.LayoutParams lp_diccard = new LinearLayout.LayoutParams(
                    iDiscW * 35 / 48, iDiscW);
            // s counts the tile slots used so far, spacers included. This lets the layout decide
            // when the upper row is full.
            int s = 0;
            LinearLayout lin_parantL = dialog
                    .findViewById(R.id.lin_stand_upper);
            // Each inner array is one group of winning tiles, and groups after the first in a row
            // are separated by an empty spacer slot. Example with groups of 4, 4 and 3: the first
            // group goes up with s=4. The second gives 4+4+1=9, which fits, so it goes up with s=8
            // and then a spacer makes s=9. The third gives 3+9+1=13, which is over 12, so it moves
            // to the lower row. That row is empty, so it gets no spacer.
            for (int i = 0; i < winCards.length(); i++) {
                try {

                    JSONArray arrC = winCards.getJSONArray(i);

                    // switch to the lower row once the upper one would exceed 12 slots
                    if (s > 12 || (arrC.length() + s + 1) > 12)
                        lin_parantL = dialog
                                .findViewById(R.id.lin_stand_lower);

                    s += arrC.length();
                    if (lin_parantL.getChildCount() > 0) {

                        ImageView iv_cards_blnk = new ImageView(
                                dialog.getContext());
                        lin_parantL.addView(iv_cards_blnk, lp_diccard);
                        s++;
                    }

                    for (int j = 0; j < arrC.length(); j++) {

                        String str = arrC.getString(j);
                        ImageView iv_cards = new ImageView(dialog.getContext());
                        iv_cards.setImageResource(this
                                .getAllImage(str));

                        lin_parantL.addView(iv_cards, lp_diccard);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The buttons start fully transparent and fade in over 0.5 s after a 1 s delay, so
            // they appear after the result has been visible for a moment.
            lin_btns.setAlpha(0);
            final ObjectAnimator btns_fadein = ObjectAnimator.ofFloat(
                    dialog.findViewById(R.id.lin_btns), View.ALPHA, 0F, 1F);
            btns_fadein.setDuration(500);
            btns_fadein.setStartDelay(1000);
            btns_fadein.start();
        }

    }

    /**
     * Describes one winner: the seat kind, the coins won, and an optional confetti effect. The
     * confetti is null unless the three-argument constructor is used.
     */
    class ConfettiConfig {
        int kind;
        long coins;
        ConfettiManager confetti = null;

        public ConfettiConfig(int kind) {
            this.kind = kind;
        }

        public ConfettiConfig(int kind, long coins) {
            this.kind = kind;
            this.coins = coins;
        }

        public ConfettiConfig(int kind, long coins, ConfettiManager confetti) {
            this.kind = kind;
            this.coins = coins;
            this.confetti = confetti;
        }
    }

}
