/*
 * Sizes and styles the views of the playing screen in code, relative to the screen. SetLayout
 * looks up each view by id and rewrites its layout params through getScreenHeight and
 * getScreenWidth. It also sets pixel text sizes and the bigboby typeface, and keeps references in
 * CloseDeck, ivLuckyTile, tvMagicChest and the loaded animation. Many views receive the very same
 * LayoutParams object as a partner view, so top and bottom players, left and right players and the
 * header texts stay identical. isNotch must be set before SetLayout runs, because it picks the
 * table height and the deck-tile margins.
 */
package com.dorlario.okey;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;
import utility.GamePreferences;
import utility.StaticHelper;

/**
 * The content view must already be set when SetLayout runs, because every findViewById result is
 * cast and used at once; the fields below stay null until that call.
 */
public class Playing extends Activity implements View.OnClickListener {

    /**
     * Loaded from R.anim.anim_tbt in SetLayout; null before that.
     */
    Animation NotificatoinAnim;

    /**
     * Closed-deck text view, assigned inside the layout-params expression in SetLayout and given
     * 12-unit pixel text and bigboby there.
     */
    TextView CloseDeck;

    /**
     * Holds the frm_luckyTile frame, which SetLayout sizes at the same 43:59 tile shape as the
     * open tile and closed deck.
     */
    FrameLayout ivLuckyTile;

    /**
     * The tv_chest text; SetLayout disables it and gives it tv_coin's params object.
     */
    TextView tvMagicChest;

    /**
     * In SetLayout, true gives table factor 300 instead of 348, upper deck-tile bottom factor 70
     * instead of 90, and lower deck-tile top factor 0 instead of 20. It must be set before
     * SetLayout to have any effect.
     */
    public boolean isNotch = false;

    /**
     * Most params are mutated in place with no setLayoutParams or requestLayout call, so this must
     * run before the first layout pass or be followed by one. Derived values multiply before
     * dividing in int arithmetic, so getScreenHeight(55) * 5 / 55 keeps a 5:55 ratio to the scaled
     * icon. If getScreenHeight(55) were 110, that gives 10. For negative factors Java truncates
     * toward zero.
     */
    private void SetLayout() {

        // The background bitmap is requested at half of StaticHelper.gameWidth and gameHeight,
        // which are passed straight through as the size arguments.
        NotificatoinAnim = AnimationUtils.loadAnimation(
                Playing.this, R.anim.anim_tbt);
        ((ImageView) findViewById(R.id.iv_bg))
                .setImageBitmap(HomeScreen.BitmapFromResource(
                        getResources(), R.drawable.ac_bkg, StaticHelper.gameWidth / 2,
                        StaticHelper.gameHeight / 2));

        FrameLayout.LayoutParams LinTable = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_table).getLayoutParams();
        // The only isNotch choice outside the deck tiles: a shorter table factor, 300 against 348.
        LinTable.height = getScreenHeight(isNotch? 300:348);

        LinearLayout.LayoutParams LinSort = (LinearLayout.LayoutParams) findViewById(
                R.id.iv_pair).getLayoutParams();
        // One 55-square params object, taken from iv_pair, is handed to iv_sort and view_sort. All
        // three then share size and margins, so a later change to any one of them moves all three.
        LinSort.height = getScreenHeight(55);
        LinSort.width = getScreenHeight(55);
        findViewById(R.id.iv_sort).setLayoutParams(LinSort);
        findViewById(R.id.view_sort).setLayoutParams(LinSort);

        LinearLayout.LayoutParams LinHome = (LinearLayout.LayoutParams) findViewById(
                R.id.iv_home).getLayoutParams();
        LinHome.height = getScreenHeight(55);
        LinHome.width = getScreenHeight(55);
        // Vertical margins are 5/55 of the scaled icon: with getScreenHeight(55) at 110 each is
        // 110*5/55 = 10. iv_menu and view_menu then share iv_home's params object.
        LinHome.topMargin = getScreenHeight(55) * 5 / 55;
        LinHome.bottomMargin = getScreenHeight(55) * 5 / 55;
        findViewById(R.id.iv_menu).setLayoutParams(LinHome);
        findViewById(R.id.view_menu).setLayoutParams(LinHome);

        LinearLayout.LayoutParams LinMainStand = (LinearLayout.LayoutParams) findViewById(
                R.id.lin_main_stand).getLayoutParams();
        // The main stand and the center rack get the same height factor 140. Their padding is also
        // identical: 27 on both sides, 13 on top and none at the bottom.
        LinMainStand.height = getScreenHeight(140);
        findViewById(R.id.lin_main_stand).setPadding(getScreenHeight(27),
                getScreenHeight(13), getScreenHeight(27), 0);

        LinearLayout.LayoutParams linCenterReck = (LinearLayout.LayoutParams) findViewById(
                R.id.linCenterReck).getLayoutParams();
        linCenterReck.height = getScreenHeight(140);
        findViewById(R.id.linCenterReck).setPadding(getScreenHeight(27),
                getScreenHeight(13), getScreenHeight(27), 0);

        FrameLayout.LayoutParams frmBottomUser = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_bottom_user).getLayoutParams();
        // The bottom user panel is lifted by factor 148, while the top user panel only gets a top
        // margin of 10.
        frmBottomUser.bottomMargin = getScreenHeight(148);

        FrameLayout.LayoutParams LinTop = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_top_user).getLayoutParams();
        LinTop.topMargin = getScreenHeight(10);

        FrameLayout.LayoutParams LinProfileBottom = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_profile_bottom).getLayoutParams();
        // The bottom profile is 50 square with 4 padding on every side. iv_profile_top reuses this
        // params object and padding, so the two avatars always match.
        LinProfileBottom.height = getScreenHeight(50);
        LinProfileBottom.width = getScreenHeight(50);
        findViewById(R.id.iv_profile_bottom).setPadding(getScreenHeight(4),
                getScreenHeight(4), getScreenHeight(4), getScreenHeight(4));
        findViewById(R.id.iv_profile_top).setLayoutParams(LinProfileBottom);
        findViewById(R.id.iv_profile_top).setPadding(getScreenHeight(4),
                getScreenHeight(4), getScreenHeight(4), getScreenHeight(4));

        FrameLayout.LayoutParams LinPointBottom = (FrameLayout.LayoutParams) findViewById(
                R.id.tv_point_bottom).getLayoutParams();
        LinPointBottom.height = getScreenHeight(23);
        LinPointBottom.width = getScreenHeight(23);
        // Badge right margin is -3/23 of its size, so the badge extends outward on the right; a
        // 46-pixel badge gives 46*-3/23 = -6. tv_point_top below receives this same params object,
        // and both get 11-unit text.
        LinPointBottom.rightMargin = getScreenHeight(23) * -3 / 23;
        ((TextView) findViewById(R.id.tv_point_bottom))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(11));
        ((TextView) findViewById(R.id.tv_point_bottom))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_point_top))
                .setLayoutParams(LinPointBottom);
        ((TextView) findViewById(R.id.tv_point_top))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(11));
        ((TextView) findViewById(R.id.tv_point_top))
                .setTypeface(GamePreferences.bigboby);

        FrameLayout.LayoutParams LinNameBottom = (FrameLayout.LayoutParams) findViewById(
                R.id.lin_name_bottom).getLayoutParams();
        LinNameBottom.height = getScreenHeight(28);
        // The name plate keeps a 67:28 aspect. A 56-pixel height gives 56*67/28 = 134 wide and a
        // bottom margin of 56*-18/28 = -36.
        LinNameBottom.width = LinNameBottom.height * 67 / 28;
        LinNameBottom.bottomMargin = getScreenHeight(28) * -18 / 28;
        // lin_name_top shares the plate's params object. Only tv_name_bottom gets the extra
        // padding below, with its sides scaled by screen width and its top by screen height.
        findViewById(R.id.lin_name_top).setLayoutParams(LinNameBottom);
        ((TextView) findViewById(R.id.tv_name_bottom))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(8));
        ((TextView) findViewById(R.id.tv_name_bottom))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_name_bottom)).setPadding(
                getScreenWidth(5), getScreenHeight(2), getScreenWidth(5), 0);
        ((TextView) findViewById(R.id.tv_name_top))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(8));
        ((TextView) findViewById(R.id.tv_name_top))
                .setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams LinCoinBottom = (LinearLayout.LayoutParams) findViewById(
                R.id.iv_coin_bottom).getLayoutParams();
        LinCoinBottom.height = getScreenHeight(10);
        LinCoinBottom.width = getScreenHeight(10);
        // The coin icon is 10 square with a right margin of 3/10 of it. iv_coin_top shares the
        // object, and both top and bottom coin texts get 9-unit text.
        LinCoinBottom.rightMargin = getScreenHeight(10) * 3 / 10;
        findViewById(R.id.iv_coin_top).setLayoutParams(LinCoinBottom);
        ((TextView) findViewById(R.id.tv_usercoin_bottom))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(9));
        ((TextView) findViewById(R.id.tv_usercoin_bottom))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_usercoin_top))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(9));
        ((TextView) findViewById(R.id.tv_usercoin_top))
                .setTypeface(GamePreferences.bigboby);

        FrameLayout.LayoutParams frmleftuser = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_left_user).getLayoutParams();
        // Side players are placed only by margins. Their horizontal insets scale with screen width
        // and their bottom offsets with screen height, mirrored for left and right.
        frmleftuser.leftMargin = getScreenWidth(30);
        frmleftuser.bottomMargin = getScreenHeight(55);

        FrameLayout.LayoutParams frmrightuser = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_right_user).getLayoutParams();
        frmrightuser.rightMargin = getScreenWidth(30);
        frmrightuser.bottomMargin = getScreenHeight(55);

        FrameLayout.LayoutParams LinProfileRight = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_profile_left).getLayoutParams();
        // The params come from iv_profile_left and are then given to iv_profile_right. At 55
        // square with 5 padding, these are larger than the top and bottom profiles at 50 and 4.
        LinProfileRight.height = getScreenHeight(55);
        LinProfileRight.width = getScreenHeight(55);
        findViewById(R.id.iv_profile_left).setPadding(getScreenHeight(5),
                getScreenHeight(5), getScreenHeight(5), getScreenHeight(5));
        findViewById(R.id.iv_profile_right).setLayoutParams(LinProfileRight);
        findViewById(R.id.iv_profile_right).setPadding(getScreenHeight(5),
                getScreenHeight(5), getScreenHeight(5), getScreenHeight(5));
        // The left and right point badges each keep their own params at 25 square with 12-unit
        // text, unlike the top and bottom badges, which share one object.
        FrameLayout.LayoutParams LinPointLeft = (FrameLayout.LayoutParams) findViewById(
                R.id.tv_point_left).getLayoutParams();
        LinPointLeft.height = getScreenHeight(25);
        LinPointLeft.width = getScreenHeight(25);
        ((TextView) findViewById(R.id.tv_point_left))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_point_left))
                .setTypeface(GamePreferences.bigboby);
        FrameLayout.LayoutParams LinPointRight = (FrameLayout.LayoutParams) findViewById(
                R.id.tv_point_right).getLayoutParams();
        LinPointRight.height = getScreenHeight(25);
        LinPointRight.width = getScreenHeight(25);
        ((TextView) findViewById(R.id.tv_point_right))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_point_right))
                .setTypeface(GamePreferences.bigboby);

        FrameLayout.LayoutParams LinNameRight = (FrameLayout.LayoutParams) findViewById(
                R.id.lin_name_left).getLayoutParams();
        LinNameRight.height = getScreenHeight(33);
        // Side name plates are 79:33; a 66-pixel height gives 158 wide and a bottom margin of
        // 66*-20/33 = -40. The object read from lin_name_left is then handed to lin_name_right.
        LinNameRight.width = LinNameRight.height * 79 / 33;
        LinNameRight.bottomMargin = getScreenHeight(33) * -20 / 33;
        findViewById(R.id.lin_name_right).setLayoutParams(LinNameRight);
        ((TextView) findViewById(R.id.tv_name_left))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(9));
        ((TextView) findViewById(R.id.tv_name_left))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_name_right))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(9));
        ((TextView) findViewById(R.id.tv_name_right))
                .setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams LinCoinRight = (LinearLayout.LayoutParams) findViewById(
                R.id.iv_coin_left).getLayoutParams();
        LinCoinRight.height = getScreenHeight(11);
        LinCoinRight.width = getScreenHeight(11);
        // Side coin icons are 11 square with a 3/11 right margin, and iv_coin_right shares
        // iv_coin_left's object. Side coin text is 10 units, one above the top and bottom players.
        LinCoinRight.rightMargin = getScreenHeight(11) * 3 / 11;
        findViewById(R.id.iv_coin_right).setLayoutParams(LinCoinRight);
        ((TextView) findViewById(R.id.tv_usercoin_left))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(10));
        ((TextView) findViewById(R.id.tv_usercoin_left))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_usercoin_right))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(10));
        ((TextView) findViewById(R.id.tv_usercoin_right))
                .setTypeface(GamePreferences.bigboby);


        FrameLayout.LayoutParams LinOpenTile = (FrameLayout.LayoutParams) findViewById(R.id.iv_open_tile)
                .getLayoutParams();
        // The open tile, the lucky-tile frame and the closed deck all use a 43:59 size and a
        // bottom margin of 60/59 of the height. They differ horizontally: a right margin of 30 for
        // the open tile, and left margins of 90 and 30 for the other two.
        LinOpenTile.height = getScreenHeight(59);
        LinOpenTile.width = LinOpenTile.height * 43 / 59;
        LinOpenTile.rightMargin = getScreenHeight(59) * 30 / 59;
        LinOpenTile.bottomMargin = getScreenHeight(59) * 60 / 59;

        FrameLayout.LayoutParams LinFrmDeck = (FrameLayout.LayoutParams) findViewById(R.id.frm_luckyTile)
                .getLayoutParams();
        LinFrmDeck.height = getScreenHeight(59);
        LinFrmDeck.width = LinFrmDeck.height * 43 / 59;
        LinFrmDeck.leftMargin = getScreenHeight(59) * 90 / 59;
        LinFrmDeck.bottomMargin = getScreenHeight(59) * 60 / 59;
        ivLuckyTile = (FrameLayout) findViewById(R.id.frm_luckyTile);

        FrameLayout.LayoutParams LinLuckyTile = (FrameLayout.LayoutParams) findViewById(R.id.txt_lucky_tile)
                .getLayoutParams();
        // The lucky-tile label is 39:26 with a top margin of -8/26 of its height. The next
        // statement shows the English image only when the current language equals "en", and the
        // other image for any other value.
        LinLuckyTile.height = getScreenHeight(26);
        LinLuckyTile.width = LinLuckyTile.height * 39 / 26;
        LinLuckyTile.topMargin = getScreenHeight(26) * -8 / 26;

        ((ImageView)findViewById(R.id.txt_lucky_tile)).setImageResource(GamePreferences.getCurrentLanguage().equals("en")?R.drawable.img_lucky_tile_eng:R.drawable.img_lucky_tile_tr);


        // CloseDeck is assigned inside the cast expression, so the field is set as its params are
        // read. It then gets 12-unit text and bigboby.
        FrameLayout.LayoutParams LinCloseTile = (FrameLayout.LayoutParams) (CloseDeck = ((TextView) findViewById(R.id.tv_close_tile)))
                .getLayoutParams();
        LinCloseTile.height = getScreenHeight(59);
        LinCloseTile.width = LinCloseTile.height * 43 / 59;
        LinCloseTile.leftMargin = getScreenHeight(59) * 30 / 59;
        LinCloseTile.bottomMargin = getScreenHeight(59) * 60 / 59;
        CloseDeck
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(12));
        CloseDeck.setTypeface(GamePreferences.bigboby);


        FrameLayout.LayoutParams LinTopLeftDeck = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_upperLeft_tile).getLayoutParams();
        // The four corner tiles share a 59:75 size and a horizontal offset of 160/75 of their
        // height. Upper tiles use a bottom margin and lower tiles a top margin, and both shrink
        // when isNotch is true: 70 instead of 90, and 0 instead of 20.
        LinTopLeftDeck.height = getScreenHeight(75);
        LinTopLeftDeck.width = LinTopLeftDeck.height * 59 / 75;
        LinTopLeftDeck.rightMargin = getScreenHeight(75) * 160 / 75;
        LinTopLeftDeck.bottomMargin = getScreenHeight(75) * (isNotch?70:90) / 75;

        FrameLayout.LayoutParams LinBottomLeftDeck = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_lowerLeft_tile).getLayoutParams();
        LinBottomLeftDeck.height = getScreenHeight(75);
        LinBottomLeftDeck.width = LinBottomLeftDeck.height * 59 / 75;
        LinBottomLeftDeck.rightMargin = getScreenHeight(75) * 160 / 75;
        LinBottomLeftDeck.topMargin = getScreenHeight(75) * (isNotch?0:20) / 75;

        FrameLayout.LayoutParams LinTopRightDeck = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_upperRight_tile).getLayoutParams();
        LinTopRightDeck.height = getScreenHeight(75);
        LinTopRightDeck.width = LinTopRightDeck.height * 59 / 75;
        LinTopRightDeck.leftMargin = getScreenHeight(75) * 160 / 75;
        LinTopRightDeck.bottomMargin = getScreenHeight(75) * (isNotch?70:90) / 75;

        FrameLayout.LayoutParams LinBottomRightDeck = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_lowerRight_tile).getLayoutParams();
        LinBottomRightDeck.height = getScreenHeight(75);
        LinBottomRightDeck.width = LinBottomRightDeck.height * 59 / 75;
        LinBottomRightDeck.leftMargin = getScreenHeight(75) * 160 / 75;
        LinBottomRightDeck.topMargin = getScreenHeight(75) * (isNotch?0:20) / 75;

        FrameLayout.LayoutParams LinHeaderLeft = (FrameLayout.LayoutParams) findViewById(
                R.id.lin_header_left).getLayoutParams();
        LinHeaderLeft.height = getScreenHeight(59);
        // Both header panels keep a 240:59 aspect; a 118-pixel height gives 118*240/59 = 480 wide.
        LinHeaderLeft.width = LinHeaderLeft.height * 240 / 59;

        FrameLayout.LayoutParams LinHeaderRight = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_header_right).getLayoutParams();
        LinHeaderRight.height = getScreenHeight(59);
        // The statements after this give the header icons their own aspect ratios, such as coin
        // 93:33 and chest 81:33. tv_coin gets an 81:25 size with a -5/25 top margin, and
        // tv_buyCoin is set selected.
        LinHeaderRight.width = LinHeaderRight.height * 240 / 59;

        ((LinearLayout.LayoutParams) findViewById(R.id.lin_coin)
                .getLayoutParams()).leftMargin = getScreenWidth(10);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_pot)
                .getLayoutParams()).leftMargin = getScreenWidth(5);
        ((FrameLayout.LayoutParams) findViewById(R.id.lin_points)
                .getLayoutParams()).topMargin = getScreenHeight(60);
        ((FrameLayout.LayoutParams) findViewById(R.id.lin_chest)
                .getLayoutParams()).rightMargin = getScreenWidth(10);
        ((FrameLayout.LayoutParams) findViewById(R.id.lin_buyCoin)
                .getLayoutParams()).rightMargin = getScreenWidth(30);

        ((LinearLayout.LayoutParams) findViewById(R.id.iv_coin)
                .getLayoutParams()).width = getScreenHeight(33) * 93 / 33;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_coin)
                .getLayoutParams()).height = getScreenHeight(33);
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_pot)
                .getLayoutParams()).width = getScreenHeight(33) * 88 / 33;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_pot)
                .getLayoutParams()).height = getScreenHeight(33);
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_points)
                .getLayoutParams()).width = getScreenHeight(21) * 62 / 21;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_points)
                .getLayoutParams()).height = getScreenHeight(21);
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_points)
                .getLayoutParams()).leftMargin = getScreenHeight(21) * -5 / 21;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_points)
                .getLayoutParams()).bottomMargin = getScreenHeight(21) * -2 / 21;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_chest)
                .getLayoutParams()).width = getScreenHeight(33) * 81 / 33;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_chest)
                .getLayoutParams()).height = getScreenHeight(33);
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_buyCoin)
                .getLayoutParams()).width = getScreenHeight(33) * 88 / 33;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_buyCoin)
                .getLayoutParams()).height = getScreenHeight(33);

        ((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                .getLayoutParams()).width = getScreenHeight(25) * 81 / 25;
        ((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                .getLayoutParams()).height = getScreenHeight(25);
        ((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                .getLayoutParams()).topMargin = getScreenHeight(25) * -5 / 25;
        ((TextView) findViewById(R.id.tv_coin)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_coin))
                .setTypeface(GamePreferences.bigboby);

        ((TextView) findViewById(R.id.tv_pot))
                .setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                        .getLayoutParams()));
        ((TextView) findViewById(R.id.tv_pot)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_pot))
                .setTypeface(GamePreferences.bigboby);

        ((TextView) findViewById(R.id.tv_buyCoin))
                .setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                        .getLayoutParams()));
        ((TextView) findViewById(R.id.tv_buyCoin)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_buyCoin))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_buyCoin)).setSelected(true);

        tvMagicChest = (TextView) findViewById(R.id.tv_chest);
        // tvMagicChest takes tv_coin's params object, the same one tv_pot and tv_buyCoin were
        // given above. Resizing any of these four texts therefore resizes all of them.
        tvMagicChest.setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                .getLayoutParams()));
        tvMagicChest.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tvMagicChest.setTypeface(GamePreferences.bigboby);
        // The chest text starts disabled. The remaining statements size the points label at 54:24
        // with a right padding of 5, and the notification bar at 243:22. The bar's icon is 13
        // square with left and right margins of 3/13 and 5/13 of it; a 26-pixel icon gives 6 and
        // 10.
        tvMagicChest.setEnabled(false);

        ((LinearLayout.LayoutParams) findViewById(R.id.tv_points)
                .getLayoutParams()).height = getScreenHeight(24);
        ((LinearLayout.LayoutParams) findViewById(R.id.tv_points)
                .getLayoutParams()).width = getScreenHeight(24) * 54 / 24;
        ((TextView) findViewById(R.id.tv_points)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_points))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_points)).setPadding(0, 0,
                getScreenHeight(5), 0);
        ((FrameLayout.LayoutParams) findViewById(R.id.linNotification)
                .getLayoutParams()).height = getScreenHeight(22);
        ((FrameLayout.LayoutParams) findViewById(R.id.linNotification)
                .getLayoutParams()).width = getScreenHeight(22) * 243 / 22;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn)
                .getLayoutParams()).width = getScreenHeight(13);
        ((LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn)
                .getLayoutParams()).height = getScreenHeight(13);
        ((LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn)
                .getLayoutParams()).leftMargin = getScreenHeight(13) * 3 / 13;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn)
                .getLayoutParams()).rightMargin = getScreenHeight(13) * 5 / 13;
        ((AutofitTextView) findViewById(R.id.tv_notification))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(12));
        ((AutofitTextView) findViewById(R.id.tv_notification))
                .setTypeface(GamePreferences.bigboby);
    }

}
