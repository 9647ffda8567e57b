/*
 * Shows a full-screen, non-cancelable dialog that celebrates reaching a league and credits that
 * league's coin and diamond reward. The constructor decides whether to show anything, advances the
 * stored league on a real league up and adds the reward to the player's balances. It then calls
 * setLayout, screen, setDataAndListener and RunAnimation in that order; setLayout must run first
 * because it creates mDialog, which every later step reads. The dialog shows up to three cards
 * (previous, current and next league), animates them in, and leaves only through the view-league
 * button, which opens the leagues screen.
 */
package Popups;

import Leagues.LeaguesData;
import Leagues.LeaguesKey;
import Leagues.LeaguesPreference;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Level_Leagues;
import com.dorlario.okey.R;

import java.util.Objects;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class Popup_LeagueUP {
    private Dialog mDialog;
    private Activity mActivity;
    private long LeagueUpCoins;
    private int LeagueUpDiamonds;

    /**
     * Frame codes passed to ScaleAnim, MoveAnim and setVisivility; setVisivility compares against
     * the literals 1, 2 and 3, so these values must stay in step with it.
     */
    private final int Frame_Left = 1;
    private final int Frame_Center = 2;
    private final int Frame_Right = 3;
    private long mLastClickTime = 0;
    private boolean IsFirstTime = false;

    public Popup_LeagueUP(Activity mActivity) {
        this.mActivity = mActivity;

        // An unset "lPlace" flag marks the first run; it is set to true at once, so this
        // constructor treats only that one call as the first time.
        if (!LeaguesPreference.getInstance().getBooleanPreference("lPlace")) {
            LeaguesPreference.getInstance().setBooleanPreference("lPlace", true);
            IsFirstTime = true;
        }

        // The league only advances on a real league up; the first launch shows the popup without advancing
        boolean isLeagueUp = LeaguesData.getInstance().checkForLeaguesUp(LeaguesPreference.getInstance().getCurrentLeagues()) && !LeaguesPreference.getInstance().getCurrentLeagues().equals(LeaguesKey.getInstance().LEAGUES_TITAN);

        // When neither case holds the constructor does nothing else: mDialog stays null and no
        // reward is given, so no other method of this object may be called.
        if (isLeagueUp || IsFirstTime) {
            if (isLeagueUp) {
                // Moves the stored league to the key one place after the current index; the Titan
                // check above keeps this branch from running for that league.
                LeaguesPreference.getInstance().setCurrentLeagues(LeaguesData.getInstance().getLeaguesKeyArray()[LeaguesData.getInstance().getLeagueIndex() + 1]);
            }

            // The reward arrays are read after the possible advance above, at whatever index
            // LeaguesData reports at that point.
            LeagueUpCoins = LeaguesData.getInstance().getLeagueUpCoinsArray()[LeaguesData.getInstance().getLeagueIndex()];
            LeagueUpDiamonds = LeaguesData.getInstance().getLeagueUpDiamondArray()[LeaguesData.getInstance().getLeagueIndex()];

            // Balances are credited before the dialog is built, so the reward is granted even when
            // setLayout skips showing the dialog because the activity is finishing.
            GamePreferences.setChips(GamePreferences.getChips() + LeagueUpCoins);
            GamePreferences.setdimonds(GamePreferences.getdimonds() + LeagueUpDiamonds);

            // Order matters: setLayout creates and shows mDialog and reads LeagueUpCoins and
            // LeagueUpDiamonds, and the later calls all look up views inside it.
            setLayout();
            screen();
            setDataAndListener();
            RunAnimation();

            // The home screen's static handler, when one exists, gets a message with what = 30;
            // without it the popup still works.
            if (HomeScreen.DashHandler != null) {
                Message message = new Message();
                message.what = 30;
                HomeScreen.DashHandler.sendMessage(message);
            }
        }
    }

    //region Click Listener Method
    private void setDataAndListener() {
        // Fills the three league cards before the button listener is attached.
        setLeagueData();

        mDialog.findViewById(R.id.btn_ViewLeague).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 500 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                // Stores the accepted click time, so a second tap within 500 ms of it is ignored.
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                // Opens the leagues screen with the IsLeagueUp extra set to true, then dismisses
                // this dialog, which is the only way it closes since it is not cancelable.
                mActivity.startActivity(new Intent(mActivity, Level_Leagues.class).putExtra("IsLeagueUp", true));
                mActivity.overridePendingTransition(R.anim.outfromleft, 0);
                mDialog.dismiss();
            }
        });
    }
    //endregion

    //region Animation
    void RunAnimation() {

        // Receives the title's position in the window, used as the end value of its drop.
        int[] location = {0, 0};

        mDialog.findViewById(R.id.iv_title).getLocationInWindow(location);
        // Despite its name, mScaleX moves the title vertically: translation Y goes from -500 to
        // the recorded window y over 500 ms, bouncing at the end.
        ObjectAnimator mScaleX = ObjectAnimator.ofFloat(mDialog.findViewById(R.id.iv_title), View.TRANSLATION_Y, -500, location[1]);
        mScaleX.setDuration(500);
        mScaleX.setInterpolator(new BounceInterpolator());
        mScaleX.start();
        // The title fades in over 300 ms; the league-up sound plays when this fade ends, before
        // the drop finishes.
        ObjectAnimator mAlpha = ObjectAnimator.ofFloat(mDialog.findViewById(R.id.iv_title), View.ALPHA, 0.0f, 1.0f);
        mAlpha.setDuration(300);
        mAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GameSound.getInstance(mActivity).sound(GameSound.LeagueUP);
            }
        });
        mAlpha.start();

        // Timeline: the centre card scales in from 500 ms to 1500 ms; both side cards slide in
        // from 1500 ms to 2300 ms, one from x = -1000 and one from x = 1000, so the sides appear
        // only after the centre is done.
        ScaleAnim(mDialog.findViewById(R.id.frm_center), 1000l, 500l, Frame_Center);
        MoveAnim(mDialog.findViewById(R.id.frm_left), -1000l, 800l, 1500l, Frame_Left);
        MoveAnim(mDialog.findViewById(R.id.frm_right), 1000l, 800l, 1500l, Frame_Right);
    }

    /**
     * Slides a side card from outposition to its recorded window x while fading it in, then
     * reveals its glow and texts once the movement ends.
     */
    void MoveAnim(View mView, long outposition, long duration, long Delay, int Frame) {
        int[] location = {0, 0};
        mView.getLocationInWindow(location);
        // Records the window position first, then places the view off to the side and makes it
        // transparent so it starts hidden.
        mView.setX(outposition);
        mView.setAlpha(0f);

        // Glow, text and title are hidden during the slide and faded back in by the end listener
        // below.
        setVisivility(Frame, View.INVISIBLE, false);

        ObjectAnimator mScaleX = ObjectAnimator.ofFloat(mView, View.TRANSLATION_X, location[0]);
        mScaleX.setInterpolator(new AnticipateOvershootInterpolator(0.5f));

        // Keyframes 0, 0, 1 keep the card transparent for the first half: with 800 ms it is still
        // invisible at 400 ms and fully opaque at 800 ms.
        ObjectAnimator mAlpha = ObjectAnimator.ofFloat(mView, View.ALPHA, 0f, 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(mScaleX, mAlpha);
        set.setDuration(duration);
        set.setStartDelay(Delay);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisivility(Frame, View.VISIBLE, true);
            }
        });

        set.start();
    }

    /**
     * Grows the centre card from nothing to 0.9 scale while fading it in, then reveals its glow
     * and texts when the set ends.
     */
    void ScaleAnim(View mView, long duration, long Delay, int frame) {
        mView.setAlpha(0.0f);
        setVisivility(frame, View.INVISIBLE, false);

        // Five evenly spaced keyframes over 1000 ms (before interpolation): scale 0.5 at 250 ms,
        // held until 750 ms, then 0.9 at 1000 ms.
        ObjectAnimator mScaleX = ObjectAnimator.ofFloat(mView, View.SCALE_X, 0f, 0.5f, 0.5f, 0.5f, 0.9f);
        ObjectAnimator mScaley = ObjectAnimator.ofFloat(mView, View.SCALE_Y, 0f, 0.5f, 0.5f, 0.5f, 0.9f);
        // Four alpha keyframes split the time in thirds, so the card stays invisible until about
        // 667 ms and fades in during the last third.
        ObjectAnimator mAlpha = ObjectAnimator.ofFloat(mView, View.ALPHA, 0f, 0.0f, 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(mScaleX, mScaley, mAlpha);
        set.setDuration(duration);
        set.setStartDelay(Delay);
        // The interpolator applies to the whole set, so the keyframe times above are bent by its
        // anticipate and overshoot.
        set.setInterpolator(new AnticipateOvershootInterpolator(1.5f));

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisivility(frame, View.VISIBLE, true);
            }
        });

        set.start();
    }

    /**
     * Fades a view between two alphas after a delay; the view is GONE until the animation actually
     * starts, so it takes no layout space during the delay.
     */
    void AlphaAnim(View mView, float former_alpha, float next_alpha, long duration, long Delay) {
        mView.setVisibility(View.GONE);

        ObjectAnimator mAlpha = ObjectAnimator.ofFloat(mView, View.ALPHA, former_alpha, next_alpha);
        mAlpha.setDuration(duration);
        mAlpha.setStartDelay(Delay);
        mAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mView.setVisibility(View.VISIBLE);
            }
        });
        mAlpha.start();
    }
    //endregion

    //region Setup Method
    int getScreenHeight(int TargetSize) {
        // Scales a design size by gameHeight / Utility.getScreenSize() in integer math,
        // multiplying first; with gameHeight 720, a screen size of 360 and TargetSize 25 this
        // gives 50, and fractions are truncated.
        return StaticHelper.gameHeight * TargetSize / Utility.getScreenSize();
    }

    int getScreenWidth(int TargetSize) {
        // Same scaling against a fixed base width of 640: gameWidth 1280 and TargetSize 100 give
        // 200.
        return StaticHelper.gameWidth * TargetSize / 640;
    }

    private void screen() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Puts the dialog window into sticky immersive full screen, hiding the status and
        // navigation bars.
        Objects.requireNonNull(mDialog.getWindow()).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //region full screen setup
        final View decorView = mDialog.getWindow().getDecorView();
        // Whenever the full-screen bit is cleared, for example when the system bars come back, the
        // same flags are applied again so the dialog returns to full screen.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });
        // On Android P and later the layout never extends into a display cutout; setAttributes is
        // called so the changed attributes are applied to the window.
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            mDialog.getWindow().setAttributes(mDialog.getWindow().getAttributes());
        }
    }

    void setLayout() {
        // Initialize Dialog
        mDialog = new Dialog(mActivity, R.style.Theme_Transparent);
        // requestWindowFeature has to be called before setContentView, or Android rejects it.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_leagueup);
        // Back press and outside taps cannot close the dialog; only the button's dismiss does.
        mDialog.setCancelable(false);
        Objects.requireNonNull(mDialog.getWindow()).getAttributes().windowAnimations = R.style.AlphaAnimation;

        // For the bronze league the details block is hidden, the button shows the info text
        // instead, the side frames are scaled 1.2 times and the centre row gets a top margin of 25
        // scaled units.
        if (LeaguesPreference.getInstance().getCurrentLeagues().equals(LeaguesKey.getInstance().LEAGUES_BRONZE)) {
            mDialog.findViewById(R.id.lin_details).setVisibility(View.GONE);
            ((TextView) mDialog.findViewById(R.id.btn_ViewLeague)).setText(mActivity.getResources().getString(R.string.lg_txt_info));

            (mDialog.findViewById(R.id.frm_left)).setScaleX(1.2f);
            (mDialog.findViewById(R.id.frm_left)).setScaleY(1.2f);
            (mDialog.findViewById(R.id.frm_right)).setScaleX(1.2f);
            (mDialog.findViewById(R.id.frm_right)).setScaleY(1.2f);

            ((FrameLayout.LayoutParams) mDialog.findViewById(R.id.lin_center).getLayoutParams()).topMargin = getScreenHeight(25);
        }

        ((ImageView) mDialog.findViewById(R.id.iv_title)).setImageResource((GamePreferences.getCurrentLanguage().equals("en")) ? R.drawable.levelup_text : R.drawable.levelup_text_tr);
        ((FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_title).getLayoutParams()).height = getScreenHeight(71);
        ((FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_title).getLayoutParams()).topMargin = (((FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_title).getLayoutParams()).height * 10) / 71;
        (mDialog.findViewById(R.id.iv_title)).setAlpha(0.0f);

        ((FrameLayout.LayoutParams) mDialog.findViewById(R.id.lin_center).getLayoutParams()).height = getScreenHeight(180);
        ((FrameLayout.LayoutParams) mDialog.findViewById(R.id.lin_center).getLayoutParams()).width = (((FrameLayout.LayoutParams) mDialog.findViewById(R.id.lin_center).getLayoutParams()).height * 510) / 180;

        ((TextView) mDialog.findViewById(R.id.tv_previous_Text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        ((TextView) mDialog.findViewById(R.id.tv_previous_Text)).setTypeface(GamePreferences.bigboby);
        ((TextView) mDialog.findViewById(R.id.tv_previous_Title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        ((TextView) mDialog.findViewById(R.id.tv_previous_Title)).setTypeface(GamePreferences.bigboby);

        // The same 3-unit scaled padding is used on all three league images.
        mDialog.findViewById(R.id.iv_previous).setPadding(getScreenHeight(3), getScreenHeight(3), getScreenHeight(3), getScreenHeight(3));

        ((TextView) mDialog.findViewById(R.id.tv_current_Text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        ((TextView) mDialog.findViewById(R.id.tv_current_Text)).setTypeface(GamePreferences.bigboby);
        ((TextView) mDialog.findViewById(R.id.tv_current_Title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        ((TextView) mDialog.findViewById(R.id.tv_current_Title)).setTypeface(GamePreferences.bigboby);

        mDialog.findViewById(R.id.iv_current).setPadding(getScreenHeight(3), getScreenHeight(3), getScreenHeight(3), getScreenHeight(3));

        ((TextView) mDialog.findViewById(R.id.tv_next_Text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        ((TextView) mDialog.findViewById(R.id.tv_next_Text)).setTypeface(GamePreferences.bigboby);
        ((TextView) mDialog.findViewById(R.id.tv_next_Title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        ((TextView) mDialog.findViewById(R.id.tv_next_Title)).setTypeface(GamePreferences.bigboby);

        mDialog.findViewById(R.id.iv_next).setPadding(getScreenHeight(3), getScreenHeight(3), getScreenHeight(3), getScreenHeight(3));

        // The bottom block starts GONE; setVisivility fades it in after a side card finishes its
        // slide.
        mDialog.findViewById(R.id.lin_bottom).setVisibility(View.GONE);

        ((TextView) mDialog.findViewById(R.id.tv_desc)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
        ((TextView) mDialog.findViewById(R.id.tv_desc)).setTypeface(GamePreferences.bigboby);

        ((TextView) mDialog.findViewById(R.id.btn_ViewLeague)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        ((TextView) mDialog.findViewById(R.id.btn_ViewLeague)).setTypeface(GamePreferences.bigboby);
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.btn_ViewLeague).getLayoutParams()).height = getScreenHeight(41);
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.btn_ViewLeague).getLayoutParams()).width = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.btn_ViewLeague).getLayoutParams()).height * 107) / 41;
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.btn_ViewLeague).getLayoutParams()).topMargin = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.btn_ViewLeague).getLayoutParams()).height * 10) / 41;
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.btn_ViewLeague).getLayoutParams()).bottomMargin = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.btn_ViewLeague).getLayoutParams()).height * 10) / 41;

        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_coinValue).getLayoutParams()).height = getScreenHeight(30);
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_coinValue).getLayoutParams()).width = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_coinValue).getLayoutParams()).height * 88) / 30;
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_coinValue).getLayoutParams()).rightMargin = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_coinValue).getLayoutParams()).height * 20) / 30;
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_coinValue).getLayoutParams()).topMargin = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_coinValue).getLayoutParams()).height * 5) / 30;

        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_diamValue).getLayoutParams()).height = getScreenHeight(30);
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_diamValue).getLayoutParams()).width = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_diamValue).getLayoutParams()).height * 88) / 30;
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_diamValue).getLayoutParams()).topMargin = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.ll_diamValue).getLayoutParams()).height * 5) / 30;

        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_coinIcon).getLayoutParams()).height = getScreenHeight(18);
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_coinIcon).getLayoutParams()).width = getScreenHeight(18);
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_coinIcon).getLayoutParams()).rightMargin = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_coinIcon).getLayoutParams()).height * 5) / 18;

        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_diamIcon).getLayoutParams()).height = getScreenHeight(18);
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_diamIcon).getLayoutParams()).width = getScreenHeight(18);
        ((LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_diamIcon).getLayoutParams()).rightMargin = (((LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_diamIcon).getLayoutParams()).height * 5) / 18;

        ((TextView) mDialog.findViewById(R.id.tv_coin_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
        ((TextView) mDialog.findViewById(R.id.tv_coin_value)).setTypeface(GamePreferences.bigboby);
        ((TextView) mDialog.findViewById(R.id.tv_coin_value)).setText(GameData.getCoinsFormat(LeagueUpCoins));

        ((TextView) mDialog.findViewById(R.id.tv_diam_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
        ((TextView) mDialog.findViewById(R.id.tv_diam_value)).setTypeface(GamePreferences.bigboby);
        ((TextView) mDialog.findViewById(R.id.tv_diam_value)).setText(GameData.getCoinsFormat(LeagueUpDiamonds));

        // One LayoutParams object is shared by all three frames, so the bottom margin set after
        // assigning it to the side frames also applies to them, and any later change to it affects
        // all three.
        LinearLayout.LayoutParams mInfoParam = new LinearLayout.LayoutParams(getScreenHeight(180), getScreenHeight(180));
        mDialog.findViewById(R.id.frm_left).setLayoutParams(mInfoParam);
        mDialog.findViewById(R.id.frm_right).setLayoutParams(mInfoParam);
        mInfoParam.bottomMargin = (mInfoParam.height * 20) / 180;
        mDialog.findViewById(R.id.frm_center).setLayoutParams(mInfoParam);

        // The dialog is shown only while the activity is still alive and not already showing it;
        // otherwise it is built but never displayed.
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {
            // The window is shown non-focusable, given the activity's current system UI flags, and
            // only then has flag value 8 cleared, keeping the activity's bar settings across the
            // show.
            Objects.requireNonNull(mDialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mDialog.show();
            mDialog.getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
            mDialog.getWindow().clearFlags(8);

            mActivity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Fills the previous, current and next cards from LeaguesData's title and image arrays around
     * the current league index, hiding a card that has no league.
     */
    void setLeagueData() {
        String[] LeagueTitleArray = LeaguesData.getInstance().getLeaguesTitleArray(mActivity);
        int[] LeagueImageArray = LeaguesData.getInstance().getLeaguesImageArray();
        int CurrentIndex = LeaguesData.getInstance().getLeagueIndex();

        // At index 0 there is no previous league, so the left card is hidden.
        if (CurrentIndex - 1 >= 0) {
            ((ImageView) mDialog.findViewById(R.id.iv_previous)).setImageResource(LeagueImageArray[CurrentIndex - 1]);
            ((TextView) mDialog.findViewById(R.id.tv_previous_Title)).setText(LeagueTitleArray[CurrentIndex - 1]);
        } else {
            mDialog.findViewById(R.id.frm_left).setVisibility(View.GONE);
        }

        // The current card is filled only while the index is inside the title array.
        if (CurrentIndex < LeagueTitleArray.length) {
            ((ImageView) mDialog.findViewById(R.id.iv_current)).setImageResource(LeagueImageArray[CurrentIndex]);
            ((TextView) mDialog.findViewById(R.id.tv_current_Title)).setText(LeagueTitleArray[CurrentIndex]);
        } else {
            mDialog.findViewById(R.id.frm_center).setVisibility(View.GONE);
        }

        // With three titles and index 2, index + 1 is 3, which is past the end, so the right card
        // is hidden.
        if (CurrentIndex + 1 < LeagueTitleArray.length) {
            ((ImageView) mDialog.findViewById(R.id.iv_next)).setImageResource(LeagueImageArray[CurrentIndex + 1]);
            ((TextView) mDialog.findViewById(R.id.tv_next_Title)).setText(LeagueTitleArray[CurrentIndex + 1]);
        } else {
            mDialog.findViewById(R.id.frm_right).setVisibility(View.GONE);
        }

    }

    /**
     * Frame 1, 2 or 3 selects the left, centre or right card's glow, text and title; any other
     * value returns without changes.
     */
    void setVisivility(int Frame, int Visivility, boolean isAnimation) {
        //region Declaration
        View GlowImage;
        View CardText;
        View CardTitle;
        // In the animated path these values fade the glow over 1300 ms with no delay, from 0 to
        // the target alpha chosen below.
        long mDuration = 1300l;
        long mDela = 0l;
        float former_alpha = 0f;
        float next_alpha = 0f;
        //endregion

        if (Frame == 1) {
            //region Assign Frame View
            GlowImage = mDialog.findViewById(R.id.iv_glow_left);
            CardText = mDialog.findViewById(R.id.tv_previous_Text);
            CardTitle = mDialog.findViewById(R.id.tv_previous_Title);

            // Side glows stop at half opacity, while the centre glow reaches full opacity.
            next_alpha = 0.5f;
            //endregion
        } else if (Frame == 2) {
            //region Assign Frame View
            GlowImage = mDialog.findViewById(R.id.iv_glow_center);
            CardText = mDialog.findViewById(R.id.tv_current_Text);
            CardTitle = mDialog.findViewById(R.id.tv_current_Title);

            next_alpha = 1.0f;
            //endregion
        } else if (Frame == 3) {
            //region Assign Frame View
            GlowImage = mDialog.findViewById(R.id.iv_glow_right);
            CardText = mDialog.findViewById(R.id.tv_next_Text);
            CardTitle = mDialog.findViewById(R.id.tv_next_Title);

            next_alpha = 0.5f;
            //endregion
        } else {
            return;
        }

        // When animating, the Visivility argument is not used: each view is shown by AlphaAnim
        // once its fade starts.
        if (isAnimation) {
            AlphaAnim(GlowImage, former_alpha, next_alpha, mDuration, mDela);
            AlphaAnim(CardText, 0.0f, 1.0f, mDuration, mDela);
            AlphaAnim(CardTitle, 0.0f, 1.0f, mDuration, mDela);

            // Each side card starts this fade when it finishes, so with both sides the bottom
            // block is animated twice; it starts 800 ms after the end and lasts 1000 ms.
            if (Frame != 2) {
                AlphaAnim(mDialog.findViewById(R.id.lin_bottom), 0f, 1.0f, 1000L, 800L);
            }
        } else {
            // Without animation the given visibility is applied directly to the glow, text and
            // title, as MoveAnim and ScaleAnim do to hide them before they start.
            GlowImage.setVisibility(Visivility);
            CardText.setVisibility(Visivility);
            CardTitle.setVisibility(Visivility);
        }
    }
    //endregion
}
