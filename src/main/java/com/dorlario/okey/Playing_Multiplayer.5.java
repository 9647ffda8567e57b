package com.dorlario.okey;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;
import utility.GamePreferences;
import utility.StaticHelper;
import quareRo.MultiPlayerData.Models.ProgressPieView;
import quareRo.MultiPlayerData.Models.UserTurnHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {
    TextView CloseDeck;
    Animation NotificatoinAnim;
    TextView tvTimer;
    TextView tvMagicChest;
    private UserTurnHelper UserTurnBottom;
    private UserTurnHelper UserTurnLeft;
    private UserTurnHelper UserTurnRight;
    private UserTurnHelper UserTurnTop;
    public boolean isNotch;

    /**
     * Sizes every seat, tile, header and chat view from fixed design units through getScreenHeight
     * and getScreenWidth, so proportions hold on any screen. Most views are changed by editing
     * their existing LayoutParams in place, with no requestLayout call. That only takes effect if
     * this runs before the views are first laid out.
     */
    private void SetLayout() {
        // The background bitmap is decoded at half the game width and height, which keeps its
        // memory use down.
        NotificatoinAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tbt);
        ((ImageView) findViewById(R.id.iv_bg)).setImageBitmap(
                HomeScreen.BitmapFromResource(getResources(), R.drawable.ac_bkg, StaticHelper.gameWidth / 2, StaticHelper.gameHeight / 2));

        // table
        FrameLayout.LayoutParams min = (FrameLayout.LayoutParams) findViewById(R.id.iv_table).getLayoutParams();
        // isNotch must already be set before this runs, because it picks the table height here and
        // the side tile margins below. On a notched screen the table is 300 units tall instead of
        // 348.
        min.height = getScreenHeight(isNotch ? 300 : 348);

        //cards Top MyDeck
        LinearLayout.LayoutParams myDeck = (LinearLayout.LayoutParams) findViewById(R.id.iv_pair).getLayoutParams();
        int as = getScreenHeight(55);
        myDeck.width = as;
        myDeck.height = as;
        // iv_sort and view_sort now share this same LayoutParams object with iv_pair. A later edit
        // to any one of them resizes all three, so copy the params before giving one of these
        // views its own size.
        findViewById(R.id.iv_sort).setLayoutParams(myDeck);
        findViewById(R.id.view_sort).setLayoutParams(myDeck);

        LinearLayout.LayoutParams vv3 = (LinearLayout.LayoutParams) findViewById(R.id.iv_home).getLayoutParams();
        as = getScreenHeight(55);
        vv3.width = as;
        vv3.height = as;
        // Integer math keeps the margin at 5/55 of the icon. For example, as = 110 gives a margin
        // of 10. Multiplying before dividing avoids losing the value to truncation when as is
        // under 55.
        vv3.topMargin = as * 5 / 55;
        vv3.bottomMargin = as * 5 / 55;

        // iv_menu and view_menu share iv_home's params object. That includes the 5/55 margins, so
        // all three keep the same size and spacing.
        findViewById(R.id.iv_menu).setLayoutParams(vv3);
        findViewById(R.id.view_menu).setLayoutParams(vv3);

        // card stands
        LinearLayout.LayoutParams vv5 = (LinearLayout.LayoutParams) findViewById(R.id.lin_main_stand).getLayoutParams();
        vv5.height = getScreenHeight(140);
        int padding = getScreenWidth(27);
        findViewById(R.id.lin_main_stand).setPadding(padding, getScreenHeight(13), padding, 0);
        vv5 = (LinearLayout.LayoutParams) findViewById(R.id.linCenterReck).getLayoutParams();
        vv5.height = getScreenHeight(140);
        padding = getScreenWidth(27);
        findViewById(R.id.linCenterReck).setPadding(padding, getScreenHeight(13), padding, 0);

        //user place
        FrameLayout.LayoutParams vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_bottom_user).getLayoutParams();
        vv.bottomMargin = getScreenHeight(148);
        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_top_user).getLayoutParams();
        vv.topMargin = getScreenHeight(10);

        //user image BOTTOM
        FrameLayout.LayoutParams vv6 = (FrameLayout.LayoutParams) findViewById(R.id.iv_profile_bottom).getLayoutParams();
        as = getScreenHeight(50);
        vv6.width = as;
        vv6.height = as;
        int pp = getScreenHeight(4);
        findViewById(R.id.iv_profile_bottom).setPadding(pp, pp, pp, pp);
        // The top profile image reuses the bottom one's params object, so the two seats always
        // match. Padding is not part of LayoutParams, which is why it is set again for the top
        // view.
        findViewById(R.id.iv_profile_top).setLayoutParams(vv6);
        findViewById(R.id.iv_profile_top).setPadding(pp, pp, pp, pp);

        //progress Top/bottom
        FrameLayout.LayoutParams vv4 = (FrameLayout.LayoutParams) findViewById(R.id.ProgressBar_bottom).getLayoutParams();
        as = getScreenHeight(47);
        vv4.width = as;
        vv4.height = as;
        findViewById(R.id.ProgressBar_top).setLayoutParams(vv4);

        //points Top/bottom
        as = getScreenHeight(23);
        TextView tiv = (TextView) findViewById(R.id.tv_point_bottom);
        vv4 = (FrameLayout.LayoutParams) tiv.getLayoutParams();
        vv4.width = as;
        vv4.height = as;
        // A negative margin makes the badge overlap the edge of the avatar by 3/23 of its size.
        // For example, as = 46 gives -6.
        vv4.rightMargin = as * -3 / 23;
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));
        tiv.setTypeface(GamePreferences.bigboby);

        tiv = (TextView) findViewById(R.id.tv_point_top);
        // tv_point_top shares the bottom badge's params, including the negative right margin. Its
        // parent must accept FrameLayout.LayoutParams.
        tiv.setLayoutParams(vv4);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));
        tiv.setTypeface(GamePreferences.bigboby);

        //name Top/bottom
        vv4 = (FrameLayout.LayoutParams) findViewById(R.id.lin_name_bottom).getLayoutParams();
        as = getScreenHeight(28);
        // The name plate keeps a 67:28 ratio and is pulled down by 18/28 so it overlaps the
        // avatar. For example, as = 56 gives a width of 134 and a margin of -36.
        vv4.width = as * 67 / 28;
        vv4.height = as;
        vv4.bottomMargin = as * -18 / 28;
        findViewById(R.id.lin_name_top).setLayoutParams(vv4);

        tiv = (TextView) findViewById(R.id.tv_name_bottom);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(8));
        tiv.setTypeface(GamePreferences.bigboby);
        tiv.setPadding(getScreenWidth(5), getScreenHeight(2), getScreenWidth(5), 0);

        tiv = (TextView) findViewById(R.id.tv_name_top);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(8));
        tiv.setTypeface(GamePreferences.bigboby);
        tiv.setPadding(getScreenWidth(5), 0, getScreenWidth(5), 0);

        //coins Top/bottom
        LinearLayout.LayoutParams vv8 = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin_bottom).getLayoutParams();
        as = getScreenHeight(10);
        vv8.width = as;
        vv8.height = as;
        vv8.rightMargin = as * 3 / 10;
        findViewById(R.id.iv_coin_top).setLayoutParams(vv8);

        tiv = (TextView) findViewById(R.id.tv_usercoin_bottom);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
        tiv.setTypeface(GamePreferences.bigboby);

        tiv = (TextView) findViewById(R.id.tv_usercoin_top);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
        tiv.setTypeface(GamePreferences.bigboby);


        // user image LEFT/RIGHT
        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_left_user).getLayoutParams();
        vv.leftMargin = getScreenWidth(30);
        vv.bottomMargin = getScreenHeight(55);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_right_user).getLayoutParams();
        vv.rightMargin = getScreenWidth(30);
        vv.bottomMargin = getScreenHeight(55);

        vv6 = (FrameLayout.LayoutParams) findViewById(R.id.iv_profile_left).getLayoutParams();
        as = getScreenHeight(55);
        vv6.width = as;
        vv6.height = as;
        pp = getScreenHeight(5);
        findViewById(R.id.iv_profile_left).setPadding(pp, pp, pp, pp);
        findViewById(R.id.iv_profile_right).setLayoutParams(vv6);
        findViewById(R.id.iv_profile_right).setPadding(pp, pp, pp, pp);

        //progress LEFT/RIGHT
        vv4 = (FrameLayout.LayoutParams) findViewById(R.id.ProgressBar_left).getLayoutParams();
        as = getScreenHeight(52);
        vv4.width = as;
        vv4.height = as;
        findViewById(R.id.ProgressBar_right).setLayoutParams(vv4);

        //points LEFT/RIGHT
        as = getScreenHeight(25);
        tiv = (TextView) findViewById(R.id.tv_point_left);
        vv4 = (FrameLayout.LayoutParams) tiv.getLayoutParams();
        vv4.width = as;
        vv4.height = as;
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tiv.setTypeface(GamePreferences.bigboby);

        as = getScreenHeight(25);
        tiv = (TextView) findViewById(R.id.tv_point_right);
        vv4 = (FrameLayout.LayoutParams) tiv.getLayoutParams();
        vv4.width = as;
        vv4.height = as;
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tiv.setTypeface(GamePreferences.bigboby);

        //Name LEFT/RIGHT
        vv4 = (FrameLayout.LayoutParams) findViewById(R.id.lin_name_left).getLayoutParams();
        as = getScreenHeight(33);
        // The side name plate keeps a 79:33 ratio and is pulled down by 20/33 of its height. For
        // example, as = 66 gives a width of 158 and a margin of -40.
        vv4.width = as * 79 / 33;
        vv4.height = as;
        vv4.bottomMargin = as * -20 / 33;
        findViewById(R.id.lin_name_right).setLayoutParams(vv4);

        tiv = (TextView) findViewById(R.id.tv_name_left);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
        tiv.setTypeface(GamePreferences.bigboby);
        tiv.setPadding(getScreenWidth(5), 0, getScreenWidth(5), 0);

        tiv = (TextView) findViewById(R.id.tv_name_right);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
        tiv.setTypeface(GamePreferences.bigboby);
        tiv.setPadding(getScreenWidth(5), 0, getScreenWidth(5), 0);

        //coins LEFT/RIGHT
        LinearLayout.LayoutParams vv7 = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin_left).getLayoutParams();
        as = getScreenHeight(11);
        vv7.width = as;
        vv7.height = as;
        vv7.rightMargin = as * 3 / 11;
        findViewById(R.id.iv_coin_right).setLayoutParams(vv7);

        tiv = (TextView) findViewById(R.id.tv_usercoin_left);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
        tiv.setTypeface(GamePreferences.bigboby);

        tiv = (TextView) findViewById(R.id.tv_usercoin_right);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
        tiv.setTypeface(GamePreferences.bigboby);


        // tile right left
        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_open_tile).getLayoutParams();
        as = getScreenHeight(59);
        // The open tile keeps a 43:59 ratio, is offset right by 30/59 and raised by 60/59. For
        // example, as = 118 gives a width of 86, a right margin of 60 and a bottom margin of 120.
        // The closed deck below mirrors it with a left margin.
        vv.width = as * 43 / 59;
        vv.height = as;
        vv.rightMargin = as * 30 / 59;
        vv.bottomMargin = as * 60 / 59;

        CloseDeck = (TextView) findViewById(R.id.tv_close_tile);
        vv = (FrameLayout.LayoutParams) CloseDeck.getLayoutParams();
        as = getScreenHeight(59);
        vv.width = as * 43 / 59;
        vv.height = as;
        vv.leftMargin = as * 30 / 59;
        vv.bottomMargin = as * 60 / 59;

        CloseDeck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        CloseDeck.setTypeface(GamePreferences.bigboby);

        //upper and lower side tiles
        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_upperLeft_tile).getLayoutParams();
        as = getScreenHeight(75);
        vv.width = as * 59 / 75;
        vv.height = as;
        vv.rightMargin = as * 160 / 75;
        // On notched screens the upper tiles sit lower: 70/75 of the tile instead of 90/75. The
        // lower tiles lose their 20/75 top gap, so the two rows close in toward the shorter table.
        vv.bottomMargin = as * (isNotch ? 70 : 90) / 75;

        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_lowerLeft_tile).getLayoutParams();
        as = getScreenHeight(75);
        vv.width = as * 59 / 75;
        vv.height = as;
        vv.rightMargin = as * 160 / 75;
        vv.topMargin = as * (isNotch ? 0 : 20) / 75;

        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_upperRight_tile).getLayoutParams();
        as = getScreenHeight(75);
        vv.width = as * 59 / 75;
        vv.height = as;
        vv.leftMargin = as * 160 / 75;
        vv.bottomMargin = as * (isNotch ? 70 : 90) / 75;

        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_lowerRight_tile).getLayoutParams();

        as = getScreenHeight(75);
        vv.width = as * 59 / 75;
        vv.height = as;
        vv.leftMargin = as * 160 / 75;
        vv.topMargin = as * (isNotch ? 0 : 20) / 75;

        //header
        vv = (FrameLayout.LayoutParams) findViewById(R.id.lin_header_left).getLayoutParams();
        as = getScreenHeight(59);
        vv.width = as * 240 / 59;
        vv.height = as;


        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_header_right).getLayoutParams();
        as = getScreenHeight(59);
        vv.width = as * 240 / 59;
        vv.height = as;

        LinearLayout.LayoutParams vv2 = (LinearLayout.LayoutParams) findViewById(R.id.lin_coin).getLayoutParams();
        vv2.leftMargin = getScreenWidth(10);
        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.lin_pot).getLayoutParams();
        vv2.leftMargin = getScreenWidth(5);
        vv = (FrameLayout.LayoutParams) findViewById(R.id.lin_points).getLayoutParams();
        vv.topMargin = getScreenHeight(60);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.lin_chest).getLayoutParams();
        vv.rightMargin = getScreenWidth(10);
        vv = (FrameLayout.LayoutParams) findViewById(R.id.lin_buyCoin).getLayoutParams();
        vv.rightMargin = getScreenWidth(30);

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin).getLayoutParams();
        as = getScreenHeight(33);
        vv2.width = as * 93 / 33;
        vv2.height = as;

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_pot).getLayoutParams();
        as = getScreenHeight(33);
        vv2.width = as * 88 / 33;
        vv2.height = as;

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_points).getLayoutParams();
        as = getScreenHeight(21);
        vv2.width = as * 62 / 21;
        vv2.height = as;
        // Negative margins of -5/21 and -2/21 tuck the points icon into its text. For example, as
        // = 42 gives -10 and -4.
        vv2.leftMargin = as * -5 / 21;
        vv2.bottomMargin = as * -2 / 21;

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_chest).getLayoutParams();
        as = getScreenHeight(33);
        vv2.width = as * 81 / 33;
        vv2.height = as;

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_buyCoin).getLayoutParams();
        as = getScreenHeight(33);
        vv2.width = as * 88 / 33;
        vv2.height = as;

        TextView tv = (TextView) findViewById(R.id.tv_coin);
        vv2 = (LinearLayout.LayoutParams) tv.getLayoutParams();
        as = getScreenHeight(25);
        vv2.width = as * 81 / 25;
        vv2.height = as;
        vv2.topMargin = as * -5 / 25;

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_pot);
        // tv_pot, tv_buyCoin and tv_chest all take the same params object as tv_coin. Any later
        // change to one of them moves all four. Each parent must be a LinearLayout, because these
        // are LinearLayout.LayoutParams.
        tv.setLayoutParams(vv2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_buyCoin);
        tv.setLayoutParams(vv2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_chest);
        tv.setLayoutParams(vv2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        // The chest text starts disabled. tvMagicChest keeps a reference so it can be enabled
        // later.
        tv.setEnabled(false);
        tvMagicChest = tv;

        tv = (TextView) findViewById(R.id.tv_points);
        vv2 = (LinearLayout.LayoutParams) tv.getLayoutParams();
        as = getScreenHeight(24);
        vv2.height = as;
        vv2.width = as * 54 / 24;

        // This looks up the same view again, so tv already refers to tv_points here.
        tv = (TextView) findViewById(R.id.tv_points);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        tv.setPadding(0, 0, getScreenHeight(5), 0);

        //chat_view
        setChatLayout();

        tv = (TextView) findViewById(R.id.tv_chat_left);
        // The side bubbles get extra bottom padding, 20 against 8. The top and bottom bubbles get
        // extra left padding instead.
        tv.setPadding(getScreenWidth(8), getScreenHeight(8), getScreenWidth(8), getScreenHeight(20));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_chat_right);
        tv.setPadding(getScreenWidth(8), getScreenHeight(8), getScreenWidth(8), getScreenHeight(20));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_chat_bottom);
        tv.setPadding(getScreenWidth(20), getScreenHeight(8), getScreenWidth(8), getScreenHeight(8));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_chat_top);
        tv.setPadding(getScreenWidth(20), getScreenHeight(8), getScreenWidth(8), getScreenHeight(8));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv.setTypeface(GamePreferences.bigboby);

        as = getScreenHeight(30);
        // frm_chat is made visible here regardless of its state in the layout file.
        findViewById(R.id.frm_chat).setVisibility(View.VISIBLE);
        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_chat).getLayoutParams();
        vv.width = as * 45 / 30;
        vv.height = as;
        vv.topMargin = as * 70 / 30;

        as = getScreenHeight(20);

        tv = (TextView) findViewById(R.id.tv_chat);
        vv = (FrameLayout.LayoutParams) tv.getLayoutParams();
        vv.height = as;
        vv.width = as;

        // The chained assignment gives the top and left margins the same value, -as/2. This
        // centres the badge on the chat button's corner. For example, as = 40 gives -20.
        vv.topMargin = vv.leftMargin = as * -10 / 20;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
        tv.setTypeface(GamePreferences.bigboby);

        // Timer
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        vv = (FrameLayout.LayoutParams) tvTimer.getLayoutParams();
        vv.bottomMargin = getScreenHeight(18);
        tvTimer.setPadding(getScreenWidth(10), 0, getScreenWidth(10), 0);
        tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tvTimer.setTypeface(GamePreferences.bigboby);

        //emoji layout
        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_left).getLayoutParams();
        // The chained assignment updates as, so the width follows the new height at a 58:45 ratio.
        // For example, as = 90 gives a width of 116.
        vv.height = as = getScreenHeight(45);
        vv.width = as * 58 / 45;
        vv.leftMargin = getScreenWidth(100);
        vv.bottomMargin = getScreenHeight(55);
        findViewById(R.id.frm_emoji_left).setPadding(getScreenWidth(15), 0, 0, 0);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_right).getLayoutParams();
        vv.height = as = getScreenHeight(45);
        vv.width = as * 58 / 45;
        vv.rightMargin = getScreenWidth(100);
        vv.bottomMargin = getScreenHeight(55);
        findViewById(R.id.frm_emoji_right).setPadding(0, 0, getScreenWidth(15), 0);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_top).getLayoutParams();
        vv.height = as = getScreenHeight(45);
        vv.width = as * 58 / 45;
        vv.leftMargin = getScreenWidth(60);
        vv.topMargin = getScreenHeight(10);
        findViewById(R.id.frm_emoji_top).setPadding(getScreenWidth(15), 0, 0, 0);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_bottom).getLayoutParams();
        vv.height = as = getScreenHeight(45);
        vv.width = as * 58 / 45;
        vv.leftMargin = getScreenWidth(60);
        vv.bottomMargin = getScreenHeight(150);
        findViewById(R.id.frm_emoji_bottom).setPadding(getScreenWidth(15), 0, 0, 0);

        pp = getScreenHeight(3);
        findViewById(R.id.emoji_left).setPadding(pp, pp, pp, pp);
        findViewById(R.id.emoji_right).setPadding(pp, pp, pp, pp);
        findViewById(R.id.emoji_top).setPadding(pp, pp, pp, pp);
        findViewById(R.id.emoji_bottom).setPadding(pp, pp, pp, pp);

        // Each seat helper is given its own progress pie, avatar and container, with the index
        // used for that seat. Bottom is 0, right is 1, top is 2 and left is 3. The cast views must
        // already exist in the inflated layout.
        UserTurnBottom = new UserTurnHelper(getBaseContext(), (ProgressPieView) findViewById(R.id.ProgressBar_bottom), 0, (View) findViewById(R.id.iv_profile_bottom), (ViewGroup) findViewById(R.id.frm_bottom_user));
        UserTurnLeft = new UserTurnHelper(getBaseContext(), (ProgressPieView) findViewById(R.id.ProgressBar_left), 3, (View) findViewById(R.id.iv_profile_left), (ViewGroup) findViewById(R.id.frm_left_user));
        UserTurnTop = new UserTurnHelper(getBaseContext(), (ProgressPieView) findViewById(R.id.ProgressBar_top), 2, (View) findViewById(R.id.iv_profile_top), (ViewGroup) findViewById(R.id.frm_top_user));
        UserTurnRight = new UserTurnHelper(getBaseContext(), (ProgressPieView) findViewById(R.id.ProgressBar_right), 1, (View) findViewById(R.id.iv_profile_right), (ViewGroup) findViewById(R.id.frm_right_user));

        // Notification
        as = getScreenHeight(22);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.linNotification).getLayoutParams();
        vv.height  = as;
        // The notification bar keeps a 243:22 ratio. For example, as = 44 gives a width of 486.
        vv.width  = as *243/22;

        as = getScreenHeight(13);
        // vv3 is reassigned here to the notification icon's own params. The earlier menu views
        // keep the object they already share.
        vv3 = (LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn).getLayoutParams();
        vv3.width  = as ;
        vv3.height  = as ;
        // The icon is given margins of 3/13 on the left and 5/13 on the right. For example, as =
        // 26 gives 6 and 10.
        vv3.leftMargin = as*3 / 13;
        vv3.rightMargin = as*5/13;

        AutofitTextView pt = (AutofitTextView) findViewById(R.id.tv_notification);
        pt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        pt.setTypeface(GamePreferences.bigboby);

    }

}
