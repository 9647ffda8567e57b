/*
 * Shows a dialog that invites the player to follow three social accounts, with a checkbox whose
 * state is saved to GamePreferences and a close button. The constructor inflates and shows the
 * dialog, then hides the system bars, sizes every view from the game height and starts two looping
 * arrow animations. Every press goes through the shared onTouch handler, which tints the pressed
 * image, debounces, plays a click sound and then opens the matching page or cancels. Opening a
 * page also dismisses the dialog.
 */
package Popups;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorlario.okey.R;

import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class Popup_FollowUs extends Dialog implements View.OnTouchListener {

    /**
     * Time of the last accepted button release, from elapsedRealtime; the starting zero lets the
     * first release through.
     */
    private long mLastClickTime = 0;
    /**
     * Used to start activities, read the tint color and reach the sound player.
     */
    Context context;

    public Popup_FollowUs(@NonNull Context context) {
        super(context, R.style.Theme_Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_follow_us);
        setCancelable(true);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        show();

        this.context = context;
        // Window flags, sizing and animation all run after show(), so they change a window that is
        // already on screen.
        screen();
        setLayout();
        AnimArrow();
    }

    private void AnimArrow() {
        // The two arrows slide the same distance in opposite directions; REVERSE combined with
        // INFINITE makes each one swing out and back without end.
        int tran = Utility.getScreenWidth(10);
        ValueAnimator ObA = ObjectAnimator.ofFloat(findViewById(R.id.img_arrow1), View.TRANSLATION_X, tran);
        ObA.setRepeatCount(ValueAnimator.INFINITE);
        ObA.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator ObA1 = ObjectAnimator.ofFloat(findViewById(R.id.img_arrow2), View.TRANSLATION_X, -tran);
        ObA1.setRepeatCount(ValueAnimator.INFINITE);
        ObA1.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet AS = new AnimatorSet();
        AS.playTogether(ObA, ObA1);
        // A duration set on the AnimatorSet applies to each child, so every half-swing takes 500
        // ms.
        AS.setDuration(500);
        AS.start();
    }

    /**
     * Tries the given package first; if no activity in it handles the URL, the
     * ActivityNotFoundException path resends the URL without a package so any app may take it.
     */
    private void OpenApp(String Url, String Package) {
        Uri uri = Uri.parse(Url);
        Intent lintent = new Intent("android.intent.action.VIEW", uri);
        lintent.setPackage(Package);
        try {
            context.startActivity(lintent);
        } catch (ActivityNotFoundException $ex) {
            // app not installed, fall back to any handler (e.g. browser)
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
        // Reached only when a start call returns without throwing.
        dismiss();
    }

    /**
     * If the app is not installed, getApplicationInfo throws and the catch passes the plain page
     * URL to OpenApp. When it is installed and enabled, the page is wrapped in the app's own
     * scheme; when installed but disabled, the plain URL is sent with no package set.
     */
    private void OpenFb() {
        try {
            Uri uri = Uri.parse("https://www.facebook.com/examplestudio");
            PackageManager pm = context.getPackageManager();
            ApplicationInfo aInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (aInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/examplestudio");
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            dismiss();
        } catch (Exception exception) {
            // Also reached if the startActivity above throws.
            OpenApp("https://www.facebook.com/examplestudio", "com.facebook.katana");
        }
    }


    /**
     * All sizes come from getScreenHeight, so the dialog scales with the game height, and fixed
     * ratios keep shapes constant: a base of 300 gives a panel 391 wide and 300 high.
     */
    private void setLayout() {
        int height = getScreenHeight(300);
        FrameLayout.LayoutParams FP = ((FrameLayout.LayoutParams) findViewById(R.id.lin_followus).getLayoutParams());
        FP.width = height * 391 / 300;
        FP.height = height;

        LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) findViewById(R.id.lincenter).getLayoutParams();
        LP.bottomMargin = getScreenHeight(15);

        height = getScreenHeight(40);
        LinearLayout.LayoutParams LinP = (LinearLayout.LayoutParams) findViewById(R.id.img_arrow1).getLayoutParams();
        LinP.height = height;
        LinP.width = height;

        height = getScreenHeight(40);
        LinP = (LinearLayout.LayoutParams) findViewById(R.id.btn_fb).getLayoutParams();
        // With a base of 40, each social button is 38 wide and 40 high with a left margin of 10.
        LinP.width = height * 38 / 40;
        LinP.height = height;
        LinP.leftMargin = height * 10 / 40;

        // The same params object is given to the other two buttons, so all three share one size
        // and margin, and any later change to it affects all of them.
        findViewById(R.id.btn_insta).setLayoutParams(LinP);
        findViewById(R.id.btn_linkdin).setLayoutParams(LinP);

        height = getScreenHeight(40);
        LinP = (LinearLayout.LayoutParams) findViewById(R.id.img_arrow2).getLayoutParams();
        LinP.height = height;
        LinP.width = height;


        LinP.leftMargin = height * 10 / 40;

        LP = (LinearLayout.LayoutParams) findViewById(R.id.linbottom).getLayoutParams();
        LP.bottomMargin = getScreenHeight(30);

        height = getScreenHeight(20);
        LinearLayout.LayoutParams LLP = (LinearLayout.LayoutParams) findViewById(R.id.CheckBox).getLayoutParams();
        LLP.height = height;
        LLP.width = height;
        // A base of 20 gives a 20-square checkbox with a right margin of 8.
        LLP.rightMargin = height * 8 / 20;

        TextView TVTXT = findViewById(R.id.tv_txt);
        // Text size is in pixels rather than sp, so it follows the game height and not the user's
        // font scale.
        TVTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        TVTXT.setTypeface(GamePreferences.bebas);

        height = getScreenHeight(50);
        FrameLayout.LayoutParams FL = (FrameLayout.LayoutParams) findViewById(R.id.iv_follwus_close).getLayoutParams();
        FL.height = height;
        FL.width = height;
        // With a base of 50, the close button is offset 190 to the left and 60 to the bottom, that
        // is 3.8 and 1.2 times its own size.
        FL.leftMargin = height * 190 / 50;
        FL.bottomMargin = height * 60 / 50;

        ((CheckBox) findViewById(R.id.CheckBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written on every toggle, not only when the dialog closes.
                GamePreferences.setIsUserFollowUs(isChecked);
            }
        });

        // All four views must be ImageViews, since onTouch casts each touched view to ImageView.
        findViewById(R.id.btn_fb).setOnTouchListener(this);
        findViewById(R.id.btn_insta).setOnTouchListener(this);
        findViewById(R.id.btn_linkdin).setOnTouchListener(this);
        findViewById(R.id.iv_follwus_close).setOnTouchListener(this);

    }

    /**
     * Scales a design value by gameHeight over getScreenSize in integer math, multiplying first so
     * the result is truncated only once; if gameHeight were twice getScreenSize, 15 would give 30.
     */
    int getScreenHeight(int Height) {
        return StaticHelper.gameHeight * Height / Utility.getScreenSize();
    }

    int getScreenWidth(int width) {
        return StaticHelper.gameWidth * width / 640;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {

        // Down tints the image, while up and cancel clear it, so the tint shows only while a
        // finger is held.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ((ImageView) v).setColorFilter(context.getResources().getColor(R.color.Checkcolor), PorterDuff.Mode.SRC_ATOP);
                break;

            case MotionEvent.ACTION_CANCEL:
                ((ImageView) v).clearColorFilter();
                break;
            case MotionEvent.ACTION_UP:
                ((ImageView) v).clearColorFilter();
                // A release within 1000 ms of the last accepted one clears the tint and then
                // returns without acting, so quick repeat taps cannot open two pages.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                GameSound.getInstance(context.getApplicationContext()).sound(GameSound.buttonClick);

                // The pressed view is matched by reference against each view looked up again by
                // id.
                if (v == findViewById(R.id.btn_fb)) {

                    OpenFb();

                } else if (v == findViewById(R.id.btn_insta)) {

                    OpenApp("https://www.instagram.com/example_studio", "com.instagram.android");

                } else if (v == findViewById(R.id.btn_linkdin)) {

                    OpenApp("https://www.linkedin.com/company/examplestudio", "com.linkedin.android");

                } else if (v == findViewById(R.id.iv_follwus_close)) {
                    // cancel() rather than dismiss(), so any cancel listener also runs before the
                    // dialog closes.
                    cancel();
                }
                break;
        }
        return true;
    }

    /**
     * Applies the system UI flags once, then re-applies them each time the fullscreen flag is
     * cleared, for example after the bars are swiped into view.
     */
    public void screen() {
        int currentApiVersion = Build.VERSION.SDK_INT;

        // immersive sticky fullscreen, hiding status and navigation bars
        (getWindow()).getDecorView().setSystemUiVisibility(5894);

        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(5894);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }

                }
            }
        });
        // On Android P and later the cutout mode is set to NEVER, so the window content does not
        // extend into a display cutout.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }
}
