/*
 * Builds and immediately shows a non-cancelable dialog that lets the player switch the game
 * language between English and Turkish. The constructor inflates the layout. Then screen() keeps
 * the dialog's window in immersive mode, and setLayout() sizes every view from reference pixel
 * values, preselects the stored language, wires the listeners and shows the dialog. Choosing a
 * radio button stores the new language through GameData, reloads the dialog's own texts with
 * setStringData() and posts a message to HomeScreen's handler. closeButton() can be chained after
 * construction to replace the default close action.
 */
package Popups;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.R;

import java.util.Objects;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class Popup_LanguageSelection {

    /**
     * mActivity supplies the resources, the sound context and the finishing check; mDialog holds
     * every view looked up in this class.
     */
    Activity mActivity;
    Dialog mDialog;

    public Popup_LanguageSelection(Activity mActivity) {
        this.mActivity = mActivity;
        // The content view must be set here before screen() and setLayout() run, because both look
        // up views inside the dialog and those lookups would find nothing earlier.
        mDialog = new Dialog(mActivity, R.style.Theme_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_languageselection);
        // Not cancelable, so the back key does not close it; the close button is the way out.
        mDialog.setCancelable(false);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;
        screen();
        setLayout();
    }

    /**
     * Notifies HomeScreen of the change by posting a message whose what is 33 on its static
     * handler. Nothing is sent when the handler is null, and any exception is printed rather than
     * thrown, so a language switch does not fail here.
     */
    private void SendMsgToHomescreen()
    {
        try {
            if(HomeScreen.DashHandler!=null){
                Message message = new Message();
                message.what = 33;
                HomeScreen.DashHandler.sendMessage(message);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Applies a fixed system UI visibility value to the dialog's decor view and, on API 28 and
     * above, forbids drawing into the display cutout. The listener re-applies both whenever the
     * system clears the fullscreen flag, such as after the user swipes the bars in.
     */
    private void screen() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        final View decorView = Objects.requireNonNull(mDialog.getWindow()).getDecorView();
        decorView.setSystemUiVisibility(5894);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // Re-apply immersive mode whenever the system bars become visible again
                if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(),
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }

                }
            }
        });
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(),
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    private void setLayout() {

        int width, height;
        LinearLayout.LayoutParams layoutParams;
        //layout main
        height = getScreenHeight(213);
        // Sizes are given for a reference height and scaled by getScreenHeight, and the width
        // keeps the 325:213 ratio. For example, with gameHeight 720 and getScreenSize() returning
        // 360, the height becomes 426 and the width 426*325/213 = 650.
        ConstraintLayout.LayoutParams layoutParamsConst = (ConstraintLayout.LayoutParams) mDialog.findViewById(R.id.con_main).getLayoutParams();
        layoutParamsConst.height = height;
        layoutParamsConst.width = height * 325 / 213;

        ((TextView) mDialog.findViewById(R.id.tvTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(17));
        ((TextView) mDialog.findViewById(R.id.tvTitle)).setTypeface(GamePreferences.bigboby);

        //inner layout
        height = getScreenHeight(150);
        layoutParamsConst = (ConstraintLayout.LayoutParams) mDialog.findViewById(R.id.lin_inner).getLayoutParams();
        layoutParamsConst.height = height;
        layoutParamsConst.width = height * 260 / 150;

        ((TextView) mDialog.findViewById(R.id.textSelectLanguage)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        ((TextView) mDialog.findViewById(R.id.textSelectLanguage)).setTypeface(GamePreferences.bigboby);

        //radio group margins
        height = getScreenHeight(5);
        layoutParams = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.radioGroup).getLayoutParams();
        layoutParams.topMargin = layoutParams.bottomMargin = height;

        //english option
        height = getScreenHeight(40);
        layoutParams = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.rb_english).getLayoutParams();
        layoutParams.height = height;
        // The width keeps a 100:40 ratio, so each option is two and a half times as wide as it is
        // tall.
        layoutParams.width = height * 100 / 40;

        ((RadioButton) mDialog.findViewById(R.id.rb_english)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        ((RadioButton) mDialog.findViewById(R.id.rb_english)).setTypeface(GamePreferences.bigboby);

        //turkish option
        height = getScreenHeight(40);
        layoutParams = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.rb_turkish).getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = height * 100 / 40;

        ((RadioButton) mDialog.findViewById(R.id.rb_turkish)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        ((RadioButton) mDialog.findViewById(R.id.rb_turkish)).setTypeface(GamePreferences.bigboby);

        // Any stored value other than "en" preselects Turkish. The check runs before the change
        // listener is attached below, so the initial selection plays no sound and stores nothing.
        String languageCurrent = GamePreferences.getCurrentLanguage();
        ((RadioGroup) mDialog.findViewById(R.id.radioGroup)).check(languageCurrent.equals("en") ? R.id.rb_english : R.id.rb_turkish);

        ((TextView) mDialog.findViewById(R.id.textDesc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) mDialog.findViewById(R.id.textDesc)).setTypeface(GamePreferences.bigboby);

        //close button
        width = getScreenHeight(40);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) mDialog.findViewById(R.id.iv_popup_close).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width;
        // A negative top margin of a quarter of the button size lifts the button past the top
        // edge; for example, a width of 80 gives -20.
        layoutParams1.topMargin = width * -10 / 40;
        mDialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default close action. closeButton() replaces this listener, after which the
                // click sound no longer plays.
                GameSound.getInstance(mActivity.getApplicationContext()).sound(GameSound.buttonClick);
                mDialog.dismiss();
            }
        });

        ((RadioGroup) mDialog.findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                GameSound.getInstance(mActivity.getApplicationContext()).sound(GameSound.buttonClick);
                // Each branch stores the language first, then re-reads the three strings from the
                // activity's resources, then notifies HomeScreen. Ids other than the two buttons
                // are ignored.
                if (i == R.id.rb_english) {
                    GameData.setGameLanguage(mActivity, "en");
                    setStringData();
                    SendMsgToHomescreen();
                } else if (i == R.id.rb_turkish) {
                    GameData.setGameLanguage(mActivity, "tr");
                    setStringData();
                    SendMsgToHomescreen();
                }
            }
        });

        // Showing is skipped if the activity is finishing or the dialog is already visible.
        if (!mActivity.isFinishing()) {
            if (!mDialog.isShowing()) {
                // The window is non-focusable while it is shown, and the activity's system UI
                // visibility is copied onto it, so the dialog appears without bringing the system
                // bars back. The flag is then cleared so the dialog can take focus again.
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mDialog.show();
                mDialog.getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mActivity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Only the title, prompt and description are refreshed; the radio button labels keep their
     * current text.
     */
    private void setStringData() {
        ((TextView) mDialog.findViewById(R.id.tvTitle)).setText(mActivity.getResources().getString(R.string._TitleLangugage));
        ((TextView) mDialog.findViewById(R.id.textSelectLanguage)).setText(mActivity.getResources().getString(R.string._TextSelectLanguage));
        ((TextView) mDialog.findViewById(R.id.textDesc)).setText(mActivity.getResources().getString(R.string._TextLanguageDesc));
    }

    /**
     * Replaces the close listener set in setLayout, so the caller's callback runs before the
     * dialog is dismissed. Returns this so it can be chained onto the constructor.
     */
    public Popup_LanguageSelection closeButton(PopupClickListener clickListener) {
        mDialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick();
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Scales a size given for the reference screen height to the current game height.
     */
    int getScreenHeight(int setYourHeight) {
        // Multiplies before dividing so integer division drops less than one pixel. For example,
        // 17 with gameHeight 720 and getScreenSize() returning 360 gives 34.
        return setYourHeight * StaticHelper.gameHeight / (Utility.getScreenSize());
    }

    /**
     * Scales a size given for a 640 wide reference screen to the current game width.
     */
    int getScreenWidth(int setYourWidth) {
        // Uses the same scaling for widths against a fixed 640 reference: 100 with gameWidth 1280
        // gives 200.
        return setYourWidth * StaticHelper.gameWidth / (640);
    }


}
