/*
 * Shows a dialog that trades diamonds for coins at CoinsPerDiam coins each. The constructor
 * builds, sizes and shows the dialog first, then wires its buttons, then applies full-screen
 * settings; every lookup by id relies on setLayout having set mDialog. Plus and minus move the
 * diamond count between 1 and the current diamond balance, and the coin preview updates with each
 * press. Convert writes both balances to GamePreferences, dismisses the dialog and notifies the
 * home screen's handler. The setters return this so close and dismiss callbacks can be chained.
 */
package Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.R;

import java.util.Objects;

import utility.GameData;
import utility.GamePreferences;
import utility.StaticHelper;
import utility.Utility;

public class Popup_CoinsConverter {

    /**
     * This rate feeds the previews, the toast and the balance update; the details line uses its
     * own literal 3000.
     */
    public static final long CoinsPerDiam = 3000;
    private Dialog mDialog;
    private Activity mActivity;
    /**
     * Number of diamonds to convert. It starts at 1 and is changed by the plus and minus buttons
     * or by setRecommendedDiamond.
     */
    private int ConvertDiam = 1;
    /**
     * Convert and close share this time, so a tap within 800 ms of the last accepted tap on either
     * one is ignored.
     */
    private long mLastClickTime = 0;

    public Popup_CoinsConverter(Activity activity) {
        mActivity = activity;
        setLayout();

        setDataAndListener();

        screen();
    }

    private void screen() {
        // Read once so the listener below reuses the same version check.
        final int version = Build.VERSION.SDK_INT;

        // The flag value 5894 is applied now and applied again whenever the full-screen bit is
        // found cleared.
        Objects.requireNonNull(mDialog.getWindow()).getDecorView().setSystemUiVisibility(5894);
        final View decorView = mDialog.getWindow().getDecorView();
        decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Acts only when the full-screen bit is clear; other visibility changes
                        // are ignored.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(5894);
                            // The dialog never extends into the display cutout; this is set only
                            // on API 28 and up, where that attribute exists.
                            if (version >= Build.VERSION_CODES.P) {
                                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow()
                                        .getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                                // Writing the attributes object back is what makes the window
                                // apply the changed cutout mode.
                                mDialog.getWindow().setAttributes(mDialog.getWindow().getAttributes());
                            }
                        }
                    }
                });
        // The same cutout setting is applied up front, since the listener runs only after a
        // visibility change.
        if (version >= Build.VERSION_CODES.P) {

            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow()
                    .getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            mDialog.getWindow().setAttributes(mDialog.getWindow().getAttributes());
        }
    }

    private void setDataAndListener() {
        mDialog.findViewById(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button stops at 1. The preview is recomputed from the new count, so 4
                // diamonds show 12000 coins formatted by GameData.
                if (ConvertDiam > 1) {
                    ((TextView) mDialog.findViewById(R.id.tv_diam_value))
                            .setText(String.valueOf(--ConvertDiam));
                    ((TextView) mDialog.findViewById(R.id.tv_coin_value)).setText(" "
                            + GameData.getCoinsFormat(true, ConvertDiam * CoinsPerDiam)
                            + " " + mActivity.getResources().getString(R.string.Txt_coins));
                }
            }
        });
        mDialog.findViewById(R.id.iv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the diamond balance read at each press, so a player holding 3
                // diamonds can go up to 3, which previews 9000 coins.
                if (ConvertDiam < GamePreferences.getdimonds()) {
                    ((TextView) mDialog.findViewById(R.id.tv_diam_value))
                            .setText(String.valueOf(++ConvertDiam));
                    ((TextView) mDialog.findViewById(R.id.tv_coin_value)).setText(" "
                            + GameData.getCoinsFormat(true, ConvertDiam * CoinsPerDiam)
                            + " " + mActivity.getResources().getString(R.string.Txt_coins));
                }
            }
        });
        mDialog.findViewById(R.id.btnConvert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 800 ms of the previous accepted tap returns without
                // converting.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 800) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The product is a long because CoinsPerDiam is long; 2 diamonds give 6000 coins.
                Toast.makeText(mActivity,
                        ConvertDiam * CoinsPerDiam
                                + " " + mActivity.getResources().getString(R.string._TextCoinsAddedto),
                        Toast.LENGTH_SHORT).show();
                // Coins are added before diamonds are taken, each through its own GamePreferences
                // call.
                GamePreferences.setChips(GamePreferences.getChips() + ConvertDiam * CoinsPerDiam);
                GamePreferences.setdimonds(GamePreferences.getdimonds() - ConvertDiam);
                // Dismissing here also fires any listener set by setDismissListener.
                mDialog.dismiss();

                // Message 31 is sent only when the home screen has set its handler.
                if (HomeScreen.DashHandler != null) {
                    Message msg = new Message();
                    msg.what = 31;
                    HomeScreen.DashHandler.sendMessage(msg);
                }
            }
        });
        mDialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 800) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // This default close handler is replaced when setCloseButton is called.
                mDialog.dismiss();
            }
        });
    }

    /**
     * Scales design units as n × gameHeight / screen size, truncated by integer division.
     */
    int getScreenHeight(int n) {
        return (((n) * (StaticHelper.gameHeight)) / (Utility.getScreenSize()));
    }

    /**
     * Scales as n × gameWidth / 640, so 40 units at gameWidth 1280 are 80 px.
     */
    int getScreenWidth(int n) {
        return (((n) * (StaticHelper.gameWidth)) / (640));
    }

    /**
     * Replaces the default close handler. The caller's callback runs before the dismiss, and the
     * 800 ms debounce still applies.
     */
    public Popup_CoinsConverter setCloseButton(final PopupClickListener listener) {
        mDialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 800) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                listener.onClick();
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * The callback runs on every dismissal, whether it comes from Convert or from close.
     */
    public Popup_CoinsConverter setDismissListener(final PopupClickListener listener) {
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onClick();
            }
        });
        return this;
    }

    void setLayout() {
        // mDialog is created here, so setLayout must run before any other method uses it.
        mDialog = new Dialog(mActivity, R.style.Theme_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_coinsconverter);
        // Back presses and outside taps don't cancel the dialog; only the close and Convert
        // buttons dismiss it.
        mDialog.setCancelable(false);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        //LinearLayout
        int toWidth=getScreenWidth(216);
        FrameLayout.LayoutParams param=(FrameLayout.LayoutParams)mDialog.findViewById(R.id.lin_main).getLayoutParams();
        // The panel keeps 330:216 proportions, so toWidth 432 px gives a 660 × 432 panel.
        param.width=330*toWidth/216;
        param.height=toWidth;

        TextView tvtitle = (TextView) mDialog.findViewById(R.id.tvTitle);
        LinearLayout.LayoutParams Ltitle=(LinearLayout.LayoutParams)tvtitle.getLayoutParams();
        Ltitle.topMargin=getScreenHeight(6);
        tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getScreenWidth(20));
        tvtitle.setTypeface(GamePreferences.bigboby);

        //FramLayout
        LinearLayout.LayoutParams fl=(LinearLayout.LayoutParams)mDialog.findViewById(R.id.frm_center).getLayoutParams();
        int height=getScreenHeight(93);
        fl.height=height;
        // The center frame is 265:93 with 3 units of padding on that scale. A height of 186 gives
        // a width of 530 and padding of 6.
        fl.width=265*height/93;
        int padding=3*height/93;
        mDialog.findViewById(R.id.frm_center).setPadding(padding,padding,padding,padding);

        //framlayout width
        LinearLayout.LayoutParams linframmain =(LinearLayout.LayoutParams) mDialog.findViewById(R.id.frm_main).getLayoutParams();
        linframmain.width = getScreenWidth(180);

        //Textview
        TextView tv=(TextView) mDialog.findViewById(R.id.tv_details);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getScreenHeight(10));
        tv.setTypeface(GamePreferences.bigboby);
        // The rate shown here is the literal 3000, not CoinsPerDiam.
        tv.setText("*1 " + mActivity.getResources().getString(R.string.Txt_diamond) + " = 3000 "
                +mActivity.getResources().getString(R.string.Txt_coins));

        //ImageView Coin
        LinearLayout.LayoutParams img=(LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_coin).getLayoutParams();
        img.height = getScreenHeight(15);
        img.width = getScreenHeight(15);

        TextView coinvalue=(TextView) mDialog.findViewById(R.id.tv_coin_value);
        coinvalue.setTextSize(TypedValue.COMPLEX_UNIT_PX,getScreenHeight(16));
        coinvalue.setTypeface(GamePreferences.bigboby);

        TextView desc=(TextView) mDialog.findViewById(R.id.tv_desc);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,getScreenHeight(16));
        desc.setTypeface(GamePreferences.bigboby);

        //Dimond
        FrameLayout.LayoutParams frdima=(FrameLayout.LayoutParams) mDialog.findViewById(R.id.ll_diamValue).getLayoutParams();
        frdima.width = getScreenWidth(150);
        frdima.height = getScreenWidth(27);
        int pad=getScreenWidth(20);
        mDialog.findViewById(R.id.ll_diamValue).setPadding(pad,0,pad,0);

        //Diamond ImagveVIew
        LinearLayout.LayoutParams lindiamimg=(LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_diam).getLayoutParams();
        int heightX=getScreenHeight(18);
        lindiamimg.height=heightX;
        lindiamimg.width=heightX;
        lindiamimg.rightMargin=5*heightX/18;

        //diamonds
        TextView dimondvalue=(TextView) mDialog.findViewById(R.id.tv_diam_value);
        dimondvalue.setTextSize(TypedValue.COMPLEX_UNIT_PX,getScreenHeight(20));
        dimondvalue.setTypeface(GamePreferences.bigboby);

        FrameLayout.LayoutParams minusicon=(FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_minus).getLayoutParams();
        minusicon.height = getScreenHeight(35);
        // The plus and minus icons keep a 33:35 ratio; at height 70 the width is 66.
        minusicon.width = 33 *getScreenHeight(35) / 35;

        FrameLayout.LayoutParams plusicon=(FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_plus).getLayoutParams();
        plusicon.height = getScreenHeight(35);
        plusicon.width = 33 *getScreenHeight(35) / 35;

        int toH = getScreenWidth(45);
        TextView tvConvert = (TextView) mDialog.findViewById(R.id.btnConvert);
        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) tvConvert.getLayoutParams();
        param1.height = toH;
        // The Convert button is 116:45, with equal top and bottom margins of 10 units. At toH 90
        // the width is 232 and each margin is 20.
        param1.width = 116 * toH / 45;
        param1.topMargin = param1.bottomMargin = 10 * toH / 45;
        tvConvert.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenWidth(16));
        tvConvert.setTypeface(GamePreferences.bigboby);

        toH = getScreenWidth(40);
        FrameLayout.LayoutParams param11 = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_popup_close).getLayoutParams();
        param11.width = toH;
        param11.height = toH;
        // The close button's margins are 98 and 158 units of a 40-unit button, so at 80 px they
        // are 196 and 316.
        param11.bottomMargin = 98 * toH / 40;
        param11.leftMargin = 158 * toH / 40;

        //we need to show the dialog if only activity is running state.
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {

            // Showing the dialog while it is not focusable keeps the new window from taking focus
            // until it has copied the activity's system UI visibility. Focus is allowed again
            // right after.
            mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mDialog.show();
            mDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            mActivity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    public Popup_CoinsConverter setRecommendedDiamond(int count) {
        // The count is stored as given, without the 1-to-balance bounds that the plus and minus
        // buttons keep. The preview still updates, so 3 shows 9000 coins.
        ConvertDiam = count;
        ((TextView) mDialog.findViewById(R.id.tv_diam_value)).setText(String.valueOf(ConvertDiam));
        ((TextView) mDialog.findViewById(R.id.tv_coin_value)).setText(" "
                + GameData.getCoinsFormat(true, ConvertDiam * CoinsPerDiam)
                + " " + mActivity.getResources().getString(R.string.Txt_coins));
        return this;
    }
}
