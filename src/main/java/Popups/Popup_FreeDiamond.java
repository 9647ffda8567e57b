/*
 * Shows a non-cancelable fullscreen dialog where the player watches rewarded video ads to earn
 * free diamonds, with one checkbox and one fill image per ad and a progress bar showing how many
 * have been watched. The watched count and the cooldown end time are read from and written to
 * GamePreferences rather than kept in fields. A claim click runs onLoadVideoClick, whose ad
 * callbacks call OnAdWatched; that bumps the count, grants diamonds and task progress on the third
 * ad, and calls UpdateProgress to redraw. When the count reaches three, UpdateProgress resets it,
 * stores a cooldown end time and plays CollectionAnimation, which redraws again and notifies the
 * update listener, while StartCountDownTimer shows the remaining cooldown and re-enables claiming
 * when it ends.
 */
package Popups;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.dorlario.okey.R;
import com.dorlario.okey.SuperMarket;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import solvanix.ActionListener;
import solvanix.Google_RewardVideo;

import java.util.ArrayList;
import java.util.Objects;

import utility.AdsPlacement;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class Popup_FreeDiamond {

    /**
     * Called once each collection animation has finished and the progress has been redrawn; it may
     * be null, in which case nothing is notified.
     */
    PopupClickListener UpdateListener;
    /**
     * The single cooldown countdown. StartCountDownTimer cancels it before creating a new one, so
     * two countdowns never write the claim label at once.
     */
    CountDownTimer mCountDownTimer;
    private String TAG = "_Popup_FreeDiamond";
    /**
     * True while a cooldown is in progress. UpdateProgress reads it to draw every slot as empty
     * and the bar at zero during the cooldown.
     */
    private boolean IsTimerRunning = false;
    /**
     * Number of ads per reward. It matches the three checkboxes and three fill images built in
     * setLayout, which UpdateProgress indexes in the same order.
     */
    private final int TotalAd = 3;
    private Dialog mDialog;
    private Activity mActivity;
    private CheckBox[] mCheckBoxes;
    private ImageView[] mCompImageView;
    /**
     * Time of the last accepted click, shared by the close and claim buttons so a tap on one also
     * debounces the other.
     */
    private long mLastClickTime = 0;

    public Popup_FreeDiamond(Activity mActivity) {

        /* Set Activity */
        this.mActivity = mActivity;

        // Built without a cancel path: with setCancelable(false), back presses do not close it, so
        // only the close button dismisses it.
        mDialog = new Dialog(mActivity, R.style.Theme_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_freedimaond);
        mDialog.setCancelable(false);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        // Must be set before setDataAndListener, because that method's first call to
        // UpdateProgress reads this flag to decide whether to draw progress or an empty cooldown
        // state.
        IsTimerRunning = !GamePreferences.getTimerOfDiamondAd().isEmpty();

        // setLayout has to run first: it fills the checkbox and image arrays that UpdateProgress,
        // called from setDataAndListener, loops over.
        setLayout();
        setDataAndListener();
        screen();

        if (!mActivity.isFinishing()) {
            if (!mDialog.isShowing()) {
                // Showing the window while it is not focusable, copying the activity's system UI
                // flags onto it, then clearing the flag keeps the dialog from taking focus with
                // default flags, which would bring back the system bars.
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mDialog.show();
                mDialog.getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                final View decorView = mDialog.getWindow().getDecorView();
                // A view holds only one such listener, so this replaces the one screen()
                // installed; from here on the dialog restores the activity's flags instead of
                // screen()'s own set.
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // System bars became visible: restore the activity's UI flags.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                            decorView.setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
                        }
                    }
                });


                mActivity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Plays the reward pickup: a glow and a copy of the diamond icon are added over the dialog,
     * the icon flies to the centre, optionally on to the store counter, then shrinks away. Both
     * temporary views are removed at the end before progress is redrawn and the update listener is
     * called.
     */
    private void CollectionAnimation() {
        // Reused buffer: first it receives the dialog diamond's window position, then the flight
        // target.
        int[] location = new int[]{0, 0};

        // Interpolation
        FastOutSlowInInterpolator mInterpolator1 = new FastOutSlowInInterpolator();
        LinearOutSlowInInterpolator linInterpolator = new LinearOutSlowInInterpolator();
        AnticipateInterpolator antiInterpolator = new AnticipateInterpolator();

        // AnimationSet
        AnimatorSet mAnimatorSet = new AnimatorSet();
        AnimatorSet mAnimatorSet1 = new AnimatorSet();
        AnimatorSet mAnimatorSet2 = new AnimatorSet();

        // ObjectAnimator
        ObjectAnimator mAnimator;
        ObjectAnimator mAnimator1;

        // diamond Glow
        ImageView mFlash = new ImageView(mActivity);
        mDialog.addContentView(mFlash, new LinearLayout.LayoutParams(getScreenHeight(70), getScreenHeight(70)));
        mFlash.setImageResource(R.drawable.fd_diamond_glow);
        // Offsetting by half the 70-unit glow size centres the glow on the game area.
        mFlash.setX(StaticHelper.gameWidth / 2 - getScreenHeight(35));
        mFlash.setY(StaticHelper.gameHeight / 2 - getScreenHeight(35));
        mFlash.setScaleX(1.6f);
        mFlash.setScaleY(1.6f);
        mFlash.setAlpha(0f);

        // Flying Diamond
        ImageView mMoneyMakeET = new ImageView(mActivity);
        mDialog.addContentView(mMoneyMakeET, new LinearLayout.LayoutParams(getScreenHeight(32), getScreenHeight(32)));
        mMoneyMakeET.setImageResource(R.drawable.fd_icon_diamond);

        mDialog.findViewById(R.id.iv_dimaond).getLocationInWindow(location);
        mMoneyMakeET.setX(location[0]);
        mMoneyMakeET.setY(location[1]);

        int condition = 0;

        // Only inside SuperMarket is there a store value view to fly to; condition 1 selects that
        // path, with its extra flight leg and a longer glow. Elsewhere the target is the screen
        // centre and the second leg is never filled in.
        if (mActivity instanceof SuperMarket) {
            mActivity.findViewById(R.id.lin_storeValue).getLocationInWindow(location);
            condition = 1;
        } else {
            location[0] = StaticHelper.gameWidth_new / 2;
            location[1] = StaticHelper.gameHeight_new / 2;
        }
        mDialog.findViewById(R.id.iv_dimaond).setAlpha(0f);

        mAnimator = ObjectAnimator.ofFloat(mDialog.findViewById(R.id.frm_highLight), View.ALPHA, 1f, 0f).setDuration(200);
        mAnimator.start();

        // Alpha keyframes 0, 1, 1, 1, 0 spread evenly over the duration: with 2000 ms the glow
        // fades in over 500 ms, holds for 1000 ms and fades out over the last 500 ms.
        mAnimator1 = ObjectAnimator.ofFloat(mFlash, View.ALPHA, 0f, 1f, 1f, 1f, 0f);
        mAnimator1.setStartDelay(1000);
        mAnimator1.setDuration(condition != 0 ? 2000 : 1000);
        mAnimator1.start();

        //=================== AnimatorSet 1st for intial fly ========================//
        mAnimatorSet.setDuration(1500);
        mAnimatorSet.setInterpolator(linInterpolator);
        // Translation targets subtract half of the 32-unit icon size, so the icon's centre ends on
        // the centre of the game area.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(mMoneyMakeET, View.TRANSLATION_X, StaticHelper.gameWidth / 2 - getScreenHeight(16)),
                ObjectAnimator.ofFloat(mMoneyMakeET, View.TRANSLATION_Y, StaticHelper.gameHeight / 2 - getScreenHeight(16)),
                ObjectAnimator.ofFloat(mMoneyMakeET, View.SCALE_X, 1.6f),
                ObjectAnimator.ofFloat(mMoneyMakeET, View.SCALE_Y, 1.6f),
                ObjectAnimator.ofFloat(mMoneyMakeET, View.ROTATION, 0f, 25f)
        );

        //======================== AnimatorSet 2nd for Diamond Fly ===========================//
        if (condition != 0) {
            // Targets are window coordinates of the store value view, and the icon shrinks from
            // 1.6 to 1.2 as it travels.
            mAnimatorSet1.setInterpolator(mInterpolator1);
            mAnimatorSet1.setDuration(1500);
            mAnimatorSet1.setStartDelay(1000);
            mAnimatorSet1.playTogether(
                    ObjectAnimator.ofFloat(mMoneyMakeET, View.TRANSLATION_X, location[0]),
                    ObjectAnimator.ofFloat(mMoneyMakeET, View.TRANSLATION_Y, location[1]),
                    ObjectAnimator.ofFloat(mMoneyMakeET, View.SCALE_X, 1.2f),
                    ObjectAnimator.ofFloat(mMoneyMakeET, View.SCALE_Y, 1.2f)
            );
        }
        //======================== AnimatorSet 3rd for Diamond Disappear ===========================//
        mAnimatorSet2.setDuration(500);
        mAnimatorSet2.setInterpolator(antiInterpolator);
        // The shrink starts from the scale the previous leg left behind, 1.2 after the store
        // flight or 1.6 otherwise, so the icon does not jump in size before shrinking to zero.
        mAnimatorSet2.playTogether(
                ObjectAnimator.ofFloat(mMoneyMakeET, View.SCALE_X, condition != 0 ? 1.2f : 1.6f, 0f),
                ObjectAnimator.ofFloat(mMoneyMakeET, View.SCALE_Y, condition != 0 ? 1.2f : 1.6f, 0f)
        );

        //======================== All Animator Play Set Sequentially ===========================//
        AnimatorSet mAllMainSet = new AnimatorSet();
        // When the store leg was not set up, mAnimatorSet1 has no children, so the sequence goes
        // from the centre flight straight to the shrink.
        mAllMainSet.playSequentially(mAnimatorSet, mAnimatorSet1, mAnimatorSet2);
        mAllMainSet.start();

        // On animation end remove the temporary views and refresh progress
        mAllMainSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // getParent() returns null if a view has already been detached; the cast and
                // removeView would then throw, which is caught here so UpdateProgress and the
                // listener still run.
                try {
                    if (mMoneyMakeET != null)
                        ((ViewGroup) mMoneyMakeET.getParent()).removeView(mMoneyMakeET);
                    if (mFlash != null)
                        ((ViewGroup) mFlash.getParent()).removeView(mFlash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // By now the count was reset to zero at the start of the bar animation, so this
                // redraw shows the empty cooldown state and starts the countdown.
                UpdateProgress();
                if (UpdateListener != null)
                    UpdateListener.onClick();
            }
        });
    }

    /**
     * Records one finished ad. The diamond grant and task updates happen only when the stored
     * count reaches TotalAd; the reset of the count is left to UpdateProgress.
     */
    private void OnAdWatched() {
        GamePreferences.setNumOfDiamondAd(GamePreferences.getNumOfDiamondAd() + 1);

        if (GamePreferences.getNumOfDiamondAd() >= TotalAd) {
            // Adds the league benefit value to the stored diamond total, so a benefit of 2 grants
            // 2 diamonds.
            GamePreferences.setdimonds(GamePreferences.getdimonds() + LeagueBenefits.getInstance().getFreeDiamonds_Benefit());
            UpdatePreference();
        }
        UpdateProgress();
    }

    @SuppressLint("DefaultLocale")
    private void StartCountDownTimer() {

        // Milliseconds from now to the stored cooldown end time; the countdown below runs for that
        // long.
        long mDiamondAdTimer = GameData.getTimeDifference(GamePreferences.getTimerOfDiamondAd());

        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        mCountDownTimer = new CountDownTimer(mDiamondAdTimer, 1000) {
            @Override
            public void onTick(long diffInMillisec) {
                // Example: 125000 ms left gives minute 2 and second 5, shown as "02 : 05". The
                // minute is taken modulo 60, so whole hours are not shown.
                int diffInMinute = (int) ((diffInMillisec / (1000 * 60)) % 60);
                int diffInSec = (int) ((diffInMillisec / 1000) % 60);

                // Set on every tick, so a countdown started when no cooldown was flagged still
                // marks the cooldown as running.
                IsTimerRunning = true;
                ((TextView) mDialog.findViewById(R.id.tv_claim_1)).setText(String.format("%02d : %02d", diffInMinute, diffInSec));
            }

            @Override
            public void onFinish() {
                IsTimerRunning = false;
                // Clearing the stored end time is what lets the claim button start ads again,
                // since its click checks that this value is empty.
                GamePreferences.setTimerOfDiamondAd("");

                mDialog.findViewById(R.id.btn_claim).setEnabled(true);
                ((TextView) mDialog.findViewById(R.id.tv_claim_1)).setText(mActivity.getString(R.string.txt_WatchAD));
            }
        }.start();
    }

    /**
     * Counts the reward toward the daily question, the achievement and the current league's task.
     * Each setter returns true when the update should be announced, and those messages are
     * collected with a q-, a- or l- prefix and handed to MyToastMsg over the dialog window.
     */
    private void UpdatePreference() {

        ArrayList<String> notificationMsg = new ArrayList<>();
        //Update day Question Preference
        if (GamePreferences.q_setWatchVideo(GamePreferences.q_getWatchvideo() + 1)) {
            notificationMsg.add("q-" + mActivity.getResources().getString(R.string.ac_txt_11));
        }

        //Update day Achievement Preference
        if (GamePreferences.a_setWatchVideo(GamePreferences.a_getWatchVideo() + 1)) {
            notificationMsg.add("a-" + mActivity.getResources().getString(R.string.dq_txt_7));
        }

        //Update Leagues Task Preference

        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) {
            // League tasks are looked up by fixed position in the league data list, chosen from
            // the current league's name; a league name not matched here updates no league task.
            if (LeaguesData.getInstance().getLeaguesData().get(8).UpdatePreference(1)) {
                notificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(8).getTitle());
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(9).UpdatePreference(1)) {
                notificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(9).getTitle());
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(9).UpdatePreference(1)) {
                notificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(9).getTitle());
            }
        }
        new MyToastMsg(mActivity, mDialog.getWindow(), notificationMsg);
    }

    /**
     * Redraws the checkboxes, fill images, progress bar and claim label from the stored count, and
     * (re)starts the cooldown countdown first. The UI work is posted through runOnUiThread, as
     * this is also reached from ad SDK callbacks.
     */
    private void UpdateProgress() {
        StartCountDownTimer();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Captured once, so the two animation callbacks below compare against the count as
                // it was when the redraw began, even after onAnimationStart resets the stored
                // value to zero.
                final int numOfDiamondAd = GamePreferences.getNumOfDiamondAd();
                int progressTime;

                for (int i = 0; i < mCheckBoxes.length; i++) {
                    // During a cooldown every box is unchecked. Otherwise boxes with an index up
                    // to and including the count are checked: a count of 1 checks boxes 0 and 1.
                    mCheckBoxes[i].setChecked(i <= numOfDiamondAd && !IsTimerRunning);

                    // The fill animation plays only for a slot whose image is still hidden, that
                    // is one newly completed, so slots already shown are not animated again on the
                    // next redraw.
                    if (i < numOfDiamondAd && !IsTimerRunning && mCompImageView[i].getVisibility() == View.GONE) {
                        final int finalI = i;
                        new CountDownTimer(1000, 1) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                                // Level grows from 0 toward 10000, the full drawable level range,
                                // over the one second of the timer, so the completion image fills
                                // in gradually.
                                mCompImageView[finalI].setImageLevel((int) ((1000 - millisUntilFinished) * 10));
                                mCompImageView[finalI].setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFinish() {

                            }
                        }.start();
                    }

                    // Completed slots, index below the count, show their image; all are hidden
                    // during a cooldown.
                    mCompImageView[i].setVisibility(i < numOfDiamondAd && !IsTimerRunning ? View.VISIBLE : View.GONE);
                }

                // Percentage of ads watched: count 1 gives 100 / 3.0 = 33, count 2 gives 100 / 1.5
                // = 66, count 3 gives 100, and a cooldown gives 0.
                progressTime = numOfDiamondAd != 0 && !IsTimerRunning ? (int) (100 / (TotalAd / (float) numOfDiamondAd)) : 0;

                // Animates from whatever the bar currently shows, so a redraw moves the bar
                // smoothly rather than restarting it from zero.
                final ObjectAnimator animation = ObjectAnimator.ofInt(mDialog.findViewById(R.id.mProgressBar), "progress", ((ProgressBar) mDialog.findViewById(R.id.mProgressBar)).getProgress(), progressTime);
                animation.setDuration(1000);
                animation.setStartDelay(500);
                animation.setInterpolator(new LinearInterpolator());
                animation.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        // On the third ad the stored count is reset and a cooldown end time stored
                        // as soon as the bar starts moving, before the pickup animation runs; the
                        // button is disabled so no further ad can start meanwhile.
                        if (numOfDiamondAd >= TotalAd) {
                            mDialog.findViewById(R.id.btn_claim).setEnabled(false);
                            GamePreferences.setNumOfDiamondAd(0);
                            GamePreferences.setTimerOfDiamondAd(GameData.getFutureTime());
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // The pickup animation waits until the bar has filled to 100, and its own
                        // end triggers the next redraw.
                        if (numOfDiamondAd >= TotalAd) {
                            CollectionAnimation();
                        }
                    }
                });
                animation.start();

                ((TextView) mDialog.findViewById(R.id.tv_claim_1)).setText(mActivity.getString(R.string.txt_WatchAD));
                // The label is enabled only when no cooldown end time is stored.
                mDialog.findViewById(R.id.tv_claim_1).setEnabled(GamePreferences.getTimerOfDiamondAd().isEmpty());
            }
        });

    }

    /**
     * Puts the dialog into sticky immersive fullscreen and on P and later keeps it out of the
     * display cutout.
     */
    private void screen() {

        // Lays content out behind the status and navigation bars, hides both, and lets a swipe
        // reveal them only briefly (sticky immersive).
        final int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        Objects.requireNonNull(mDialog.getWindow()).getDecorView().setSystemUiVisibility(newUiOptions);
        final View decorView = mDialog.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // System bars became visible: hide them again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                    decorView.setSystemUiVisibility(newUiOptions);
                    // Cutout mode is reapplied whenever the bars come back, besides the initial
                    // call below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }

                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    /**
     * Draws the initial progress, shows the league multiplier badge, and wires the close and claim
     * buttons.
     */
    private void setDataAndListener() {
        UpdateProgress();

        // The badge is shown only when the multiplier is not 1; a multiplier of 2 displays " 2X ".
        if (LeagueBenefits.getInstance().getFreeDiamonds_Benefit() != 1) {
            mDialog.findViewById(R.id.tv_benefits).setVisibility(View.VISIBLE);
            ((TextView) mDialog.findViewById(R.id.tv_benefits)).setText(" " + LeagueBenefits.getInstance().getFreeDiamonds_Benefit() + "X ");
        } else {
            mDialog.findViewById(R.id.tv_benefits).setVisibility(View.GONE);
        }

        mDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 500 ms of the last accepted tap on either button.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 500)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                // The countdown is cancelled so it stops writing to this dialog's views after
                // dismissal; the cooldown itself stays stored and resumes the next time the popup
                // opens.
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
                mDialog.dismiss();
            }
        });

        mDialog.findViewById(R.id.btn_claim).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // A longer 800 ms debounce, so a double tap cannot start two ad flows.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 800)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                // While a cooldown end time is stored the click only plays the sound and starts no
                // ad.
                if (GamePreferences.getTimerOfDiamondAd().isEmpty()) {
                    onLoadVideoClick();
                }
            }
        });

    }

    /**
     * Scales a design size by the game height, dividing by Utility.getScreenSize(). Multiplication
     * comes before the integer division to keep precision, and the result is truncated.
     */
    int getScreenHeight(int size) {
        return (size * StaticHelper.gameHeight) / (Utility.getScreenSize());
    }

    int getScreenWidth(int size) {
        // Scales a design size against a 640-unit width: with a game width of 1280, 25 becomes 50.
        return (size * StaticHelper.gameWidth) / 640;
    }

    /**
     * Requires a network connection, then installs the IronSource listener and asks the player to
     * confirm through the watch-ad dialog. On confirmation IronSource is used if it has a video
     * ready; otherwise Google_RewardVideo is tried, and a toast appears if that returns false.
     */
    public void onLoadVideoClick() {
        if (GamePreferences.isNetworkAvailable(mActivity)) {
            // One-element arrays let the anonymous listener change these flags, since captured
            // locals must be effectively final. They are new on each call, so one ad's reward and
            // close state never carries into the next.
            final Placement[] rewardedPlacement = new Placement[1];
            final boolean[] adClosed = new boolean[1];
            // IronSource holds a single rewarded listener, so this replaces any earlier one,
            // including one set by a previous click.
            IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
                /**
                 Invoked when the RewardedVideo ad view is about to be closed.
                 Grants the reward if one was received.
                 */
                @Override
                public void onAdClosed(AdInfo adInfo) {
                    Log.d(TAG, "onRewardedVideoAdClosed: ");
                    StaticHelper.isAdRunning = false;
                    // Marking the close before checking the reward means that whichever of the
                    // close and reward callbacks arrives second calls OnAdWatched, so a rewarded
                    // ad is counted exactly once.
                    adClosed[0] = true;
                    // The reward counts once onAdRewarded has arrived, before or after the close.
                    // Closing the ad early grants nothing.
                    if (rewardedPlacement[0] != null)
                        OnAdWatched();
                }

                /** Invoked when a rewarded video becomes available
                 */
                @Override
                public void onAdAvailable(AdInfo adInfo) {
                    Log.d(TAG, "onRewardedVideoAvailabilityChanged: ");
                }

                /** Invoked when no rewarded video is available
                 */
                @Override
                public void onAdUnavailable() {
                    Log.d(TAG, "onRewardedVideoAvailabilityChanged: ");
                }

                /** Invoked when the video ad is opened
                 */
                @Override
                public void onAdOpened(AdInfo adInfo) {
                    Log.d(TAG, "onRewardedVideoAdOpened: ");
                    StaticHelper.isAdRunning = true;
                }

                /**
                 Invoked when the user completed the video and should be rewarded.
                 @param placement - the Placement the user should be rewarded with
                 @param adInfo    - the adInfo of the completed video
                 */
                @Override
                public void onAdRewarded(Placement placement, AdInfo adInfo) {
                    Log.d(TAG, "onRewardedVideoAdRewarded: ");
                    // Applied here only if the ad is already closed; otherwise in onAdClosed.
                    rewardedPlacement[0]=placement;
                    if (adClosed[0])
                        OnAdWatched();
                }

                /** Invoked when RewardedVideo call to show a rewarded video has failed
                 * @param ironSourceError - An object which represents the reason of showRewardedVideo failure.
                 */
                @Override
                public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                    Log.d(TAG, "onRewardedVideoAdShowFailed: " + ironSourceError.getErrorMessage());
                    StaticHelper.isAdRunning = false;
                }

                /** Invoked when the end user clicked on the RewardedVideo ad
                 */
                @Override
                public void onAdClicked(Placement placement, AdInfo adInfo) {
                    Log.d(TAG, "onRewardedVideoAdClicked: ");
                }
            });

            GameData.getInstance().WatchAdDialog(mActivity, mActivity.getResources().getString(R.string.hsWatchAdDiamond), mActivity.getResources().getString(R.string.hsTitleFreeDiamond), new ActionListener() {
                @Override
                public void onEnd() {
                    if (IronSource.isRewardedVideoAvailable()) {
                        // Marked as running before the show call; onAdOpened sets it again, while
                        // onAdClosed or onAdShowFailed clears it.
                        StaticHelper.isAdRunning = true;
                        IronSource.showRewardedVideo(AdsPlacement.DEFAULT_VIDEODim);
                    } else if (!Google_RewardVideo.getInstance().ShowVideo(mActivity, AdsPlacement.DEFAULT_VIDEODim, new ActionListener() {
                        @Override
                        public void onEnd() {
                            // This fallback path counts the ad when Google_RewardVideo calls back,
                            // independently of the IronSource reward-and-close flags.
                            OnAdWatched();
                        }
                    })) {
                        Toast.makeText(mActivity, mActivity.getString(R.string._TextVideonotavsavailable), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sizes every view from design units through getScreenHeight and getScreenWidth, keeping each
     * view's aspect ratio by deriving width and margins from the scaled height. The arrays are
     * built here in slot order 1 to 3, matching TotalAd.
     */
    void setLayout() {

        mCheckBoxes = new CheckBox[]{
                mDialog.findViewById(R.id.cb_watchAd_1),
                mDialog.findViewById(R.id.cb_watchAd_2),
                mDialog.findViewById(R.id.cb_watchAd_3)
        };

        mCompImageView = new ImageView[]{
                mDialog.findViewById(R.id.iv_watchAd_1_comp),
                mDialog.findViewById(R.id.iv_watchAd_2_comp),
                mDialog.findViewById(R.id.iv_watchAd_3_comp)
        };

        int id;
        id = R.id.lin_top;
        FrameLayout.LayoutParams param14 = (FrameLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        param14.height = getScreenHeight(244);
        // Width follows the 409 by 244 design ratio, and the top padding is 6/244 of the height.
        param14.width = (param14.height * 409) / 244;
        mDialog.findViewById(id).setPadding(0, (param14.height * 6) / 244, 0, 0);

        id = R.id.tv_title;
        TextView tv14 = mDialog.findViewById(id);
        tv14.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        tv14.setTypeface(GamePreferences.bigboby);

        id = R.id.lin_main;
        LinearLayout.LayoutParams param15 = (LinearLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        param15.leftMargin = param15.rightMargin = getScreenWidth(25);
        param15.bottomMargin = getScreenHeight(25);
        param15.topMargin = getScreenHeight(10);

        id = R.id.lin_center;
        LinearLayout.LayoutParams param10 = (LinearLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        param10.bottomMargin = param10.topMargin = getScreenHeight(20);

        id = R.id.tv_desc;
        TextView tv10 = mDialog.findViewById(id);
        tv10.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv10.setTypeface(GamePreferences.bigboby);

        int id1, id2, id3;

        int cbSize = 50;

        id1 = R.id.frm_watchAd_1;
        id2 = R.id.frm_watchAd_2;
        id3 = R.id.frm_watchAd_3;

        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mDialog.findViewById(id1).getLayoutParams();
        param.height = getScreenHeight(cbSize);
        // Each slot keeps a 45 by 50 ratio; the side slots get margins of 53/50 and 50/50 of the
        // height to space them around the middle one.
        param.width = (param.height * 45) / cbSize;

        param = (FrameLayout.LayoutParams) mDialog.findViewById(id2).getLayoutParams();
        param.height = getScreenHeight(cbSize);
        param.width = (param.height * 45) / cbSize;
        param.rightMargin = (param.height * 53) / cbSize;

        param = (FrameLayout.LayoutParams) mDialog.findViewById(id3).getLayoutParams();
        param.height = getScreenHeight(cbSize);
        param.width = (param.height * 45) / cbSize;
        param.leftMargin = (param.height * 50) / cbSize;


        int ivSize = 21;
        for (ImageView imageView : mCompImageView) {
            param = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            param.height = getScreenHeight(ivSize);
            param.width = (param.height * 18) / ivSize;
            // The negative margin, -5/21 of the image height, shifts each completion image past
            // its frame's right edge.
            param.rightMargin = (param.height * -5) / ivSize;
        }


        id = R.id.frm_center;
        param15 = (LinearLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        param15.height = getScreenHeight(32);
        param15.width = (param15.height * 334) / 32;

        //Progress Size
        id = R.id.lin_prog;
        param = (FrameLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        param.height = getScreenHeight(16);

        id = R.id.frm_highLight;
        param = (FrameLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        // The highlight is 70 units square, the same size as the glow CollectionAnimation adds,
        // and fades out when that animation starts.
        param.height = param.width = getScreenHeight(70);
        param.rightMargin = getScreenWidth(-20);
        param.bottomMargin = getScreenWidth(5);

        id = R.id.iv_dimaond;
        param = (FrameLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        // Matches the 32-unit flying icon, so the copy that replaces it in CollectionAnimation
        // starts at the same size.
        param.height = param.width = getScreenHeight(32);

        id = R.id.btn_claim;
        int claimBtnHigh = 36;
        param15 = (LinearLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        param15.height = getScreenHeight(claimBtnHigh);
        param15.width = (param15.height * 95) / claimBtnHigh;
        param15.bottomMargin = (param15.height * 5) / claimBtnHigh;

        int videAdSize = 19;
        id = R.id.iv_adicon_1;
        param15 = (LinearLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        param15.height = getScreenHeight(videAdSize);
        param15.width = (param15.height * 27) / videAdSize;
        param15.bottomMargin = (param15.height * 2) / videAdSize;

        id = R.id.tv_claim_1;
        tv10 = mDialog.findViewById(id);
        tv10.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv10.setTypeface(GamePreferences.bigboby);

        id = R.id.iv_close;
        FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) mDialog.findViewById(id).getLayoutParams();
        param1.height = param1.width = getScreenHeight(45);
        // Margins of 200/45 and 115/45 of the button size place the close button relative to the
        // dialog frame.
        param1.leftMargin = (param1.height * 200) / 45;
        param1.bottomMargin = (param1.height * 115) / 45;


        TextView textView = mDialog.findViewById(R.id.tv_benefits);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = layoutParams.rightMargin = getScreenHeight(10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        textView.setTypeface(GamePreferences.bigboby);

    }

    /**
     * The listener runs on any dismissal, which in this code comes from the close button. It
     * returns this so calls can be chained after the constructor.
     */
    public Popup_FreeDiamond setOnDismissListener(final PopupClickListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onClick();
                }
            });
        }
        return this;
    }

    /**
     * Stores the listener that CollectionAnimation calls after each reward; it returns this for
     * chaining.
     */
    public Popup_FreeDiamond setUpdateListener(final PopupClickListener listener) {
        UpdateListener = listener;
        return this;
    }

}
