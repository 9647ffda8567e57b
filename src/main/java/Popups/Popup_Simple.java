/*
 * Builds and shows a non-cancelable popup with a title, a message, up to two text buttons and a
 * close icon, all sized from the game's screen height. An integer message code chooses the button
 * colours, which buttons are visible and what each click does: finishing the activity, opening the
 * store, posting a message to the Playing handler or starting a rewarded video. The constructor
 * does all the work: SetLayout builds, sizes, wires and shows the dialog, then screen applies
 * immersive flags to the window it created. The fluent setBtn methods can later replace the
 * visibility, text and click action of a button, and every click handler shares one debounce
 * timestamp.
 */
package Popups;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Multiplayer;
import com.dorlario.okey.Playing;
import com.dorlario.okey.R;
import com.dorlario.okey.SuperMarket;
import com.ironsource.mediationsdk.IronSource;

import solvanix.Google_RewardVideo;

import java.util.Objects;

import utility.AdsPlacement;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.TextViewOutline;
import utility.Utility;

import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Popup_Simple {
    /**
     * Titles, texts and code are fixed at construction because every branch in SetLayout and its
     * click handlers reads them while the dialog is built.
     */
    private final String title, content, leftbuttontext, rightbuttontext;
    private final Activity activity;
    /**
     * Selects layout and behaviour; a value that matches no branch leaves all three buttons hidden
     * and their click handlers doing nothing but playing the click sound.
     */
    private final int Messagecode;
    private Dialog dialog;
    /**
     * One timestamp shared by every button's click handler, so a tap on any button also blocks
     * taps on the others for the debounce window.
     */
    private long mLastClickTime = 0;

    /**
     * Uses code -1 and empty button texts, so no built-in button is shown; callers reveal buttons
     * through setBtnLeft, setBtnRight or setBtnClose. A null title throws on toUpperCase before
     * any dialog exists.
     */
    public Popup_Simple(Activity activity, String title, String content) {
        this.activity = activity;
        this.title = title.toUpperCase();
        this.content = content;
        leftbuttontext = "";
        rightbuttontext = "";
        Messagecode = -1;
        SetLayout();
        screen();
    }

    

    /**
     * The order matters: SetLayout must create the dialog before screen reads its window, and by
     * the time screen runs the dialog is already showing.
     */
    public Popup_Simple(Activity activity, String title, String content, String btntxtleft, String btntxtright, int Messagecode) {
        this.activity = activity;
        this.title = title.toUpperCase();
        this.content = content;
        this.leftbuttontext = btntxtleft;
        this.rightbuttontext = btntxtright;
        this.Messagecode = Messagecode;
        SetLayout();
        screen();
    }

    /**
     * Hides the status and navigation bars on the dialog window and keeps them hidden. Called only
     * after SetLayout, since dialog is null before that.
     */
    private void screen() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        Window window1 = dialog.getWindow();
        Objects.requireNonNull(window1);
        window1.getDecorView().setSystemUiVisibility(flags);

        // The listener re-applies the immersive flags whenever the system reports the fullscreen
        // bit cleared, for example after the user swipes the bars into view.
        final View decorView = dialog.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // A zero result means the bars are visible again, so the hide flags are
                        // set once more.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(flags);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                // Kept out of the display cutout on API 28 and above, where
                                // display cutouts exist.
                                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(
                                        dialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                            }
                        }
                    }
                });
        // Window attributes changed on the object returned by getAttributes need setAttributes to
        // reach the window, which is why the same object is passed straight back.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(
                    dialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
        }
    }

    /**
     * Resets the shared multiplayer statics and stops the server or client socket if one exists.
     * Each field is nulled after its stop call, so later null checks elsewhere see no live
     * connection.
     */
    void CloseSocket() {
        Multiplayer.userInfo.clear();
        Multiplayer.isServer = false;
        SeatHelper.MySeatOnServer = 0;
        if (Multiplayer.serverClass != null) {
            Multiplayer.serverClass.StopSerVerSocket(activity, "At PopUp");
            Multiplayer.serverClass = null;
        }
        if (Multiplayer.clientClass != null) {
            Multiplayer.clientClass.CloseSocket("At PopUp");
            Multiplayer.clientClass = null;
        }
    }

    /**
     * Creates the dialog, sizes every view relative to getScreenHeight, styles the content for
     * Messagecode, wires the click handlers and finally shows the dialog.
     */
    void SetLayout() {
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alertpopup);
        // Back presses and outside taps do not close it; only the buttons' handlers dismiss or
        // cancel it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        // All sizes come from a design-height unit. The main panel keeps a 330:216 width to height
        // ratio; if rlWP were 432, the width would be 330 * 432 / 216 = 660 px.
        int rlWP = getScreenHeight(216);
        ConstraintLayout.LayoutParams params;
        // Main Layout
        params = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.lin_main).getLayoutParams();
        params.width = (330 * rlWP) / 216;
        params.height = rlWP;

        // Popup Title
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        params = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        params.verticalBias = 0.03f;
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(17));
        tvTitle.setTypeface(GamePreferences.bigboby);
        tvTitle.setText(title);

        // Popup MessagePart
        rlWP = getScreenHeight(88);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        params = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.clpContent).getLayoutParams();
        // Content box keeps a 265:88 ratio with the new unit; integer division truncates any
        // fraction of a pixel.
        params.width = (265 * rlWP) / 88;
        params.height = rlWP;
        params.verticalBias = 0.3f;
        params.horizontalBias = 0.494f;

        // Message in Popup
        ((TextView) dialog.findViewById(R.id.tvMessage)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        ((TextView) dialog.findViewById(R.id.tvMessage)).setTypeface(GamePreferences.bigboby);

        // Offline or purchased users always get the plain content background. Otherwise only codes
        // 4, 0 and 26 keep the layout's own background for the content box.
        if (!GamePreferences.isNetworkAvailable(activity) || GamePreferences.getIsPurchase()) {
            dialog.findViewById(R.id.clpContent).setBackgroundResource(R.drawable.popup_content);
        } else if (Messagecode != 4 && Messagecode != 0 && Messagecode != 26)
            dialog.findViewById(R.id.clpContent).setBackgroundResource(R.drawable.popup_content);

        // The padding unit is reused on all four sides of the message text.
        rlWP = getScreenHeight(8);
        tvMessage.setPadding(rlWP, rlWP, rlWP, rlWP);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tvMessage.setTypeface(GamePreferences.bigboby);
        tvMessage.setText(content);

        // The frame named frm_nativeAd is sized at a 340:100 ratio; this class only sizes it and
        // puts nothing inside it.
        rlWP = getScreenHeight(100);
        params = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.frm_nativeAd).getLayoutParams();
        params.height = rlWP;
        params.width = (340 * rlWP) / 100;
        params.horizontalBias = 0.496f;
        params.verticalBias = 0.6f;

        params = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        params.verticalBias = 0.20f;

        // Both buttons start from a 45-unit height with a 116:45 ratio; the right button is
        // resized below depending on the code.
        rlWP = getScreenHeight(45);
        // Btn Left
        TextView btnleft = dialog.findViewById(R.id.btnleft);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) btnleft.getLayoutParams();
        params1.width = (116 * rlWP) / 45;
        params1.height = rlWP;
        btnleft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        btnleft.setTypeface(GamePreferences.bigboby);
        btnleft.setText(leftbuttontext);

        // Button Right
        TextView btnRight = dialog.findViewById(R.id.btnRight);
        // Code 17 gets a taller right button (116:55) with top padding, and the button row moves
        // up from bias 0.20 to 0.10 to make room.
        if (Messagecode == 17) {
            rlWP = getScreenHeight(55);
            params1 = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
            params1.width = (116 * rlWP) / 55;
            params1.height = rlWP;
            params1.leftMargin = (10 * rlWP) / 55;
            btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
            btnRight.setPadding(0, getScreenHeight(12), 0, 0);
            btnRight.setTypeface(GamePreferences.bigboby);
            btnRight.setText(rightbuttontext);
            params = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
            params.verticalBias = 0.10f;
        } else {
            rlWP = getScreenHeight(45);
            params1 = (LinearLayout.LayoutParams) btnRight.getLayoutParams();
            params1.width = (116 * rlWP) / 45;
            params1.height = rlWP;
            params1.leftMargin = (10 * rlWP) / 45;
            btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
            btnRight.setTypeface(GamePreferences.bigboby);
            btnRight.setText(rightbuttontext);
        }
        //close button
        rlWP = getScreenHeight(40);
        params = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.iv_popup_close).getLayoutParams();
        params.width = rlWP;
        params.height = rlWP;
        // The negative top margin is a quarter of the icon size, so a 40-unit icon of 80 px is
        // lifted by 80 * -10 / 40 = -20 px, and a bias above 1 pushes it past the right edge.
        params.topMargin = (-10 * rlWP) / 40;
        params.horizontalBias = 1.05f;
        //onPopUp Color
        if (Messagecode == 4 ||    // Exit - 4
                Messagecode == 7 || //  StoreValue - 7
                Messagecode == 0 ||
                Messagecode == 16 || //DoublePlusAds - 16
                Messagecode == 15 ||
                Messagecode == 17 || // Message double score - 17 ,
                Messagecode == 18 || // Message double score - 18 ,
                Messagecode == 20 || // Game Save Yes No - 20 ,
                Messagecode == 26 || // Mutliplyer Exit popup
                Messagecode == 27)
            dialog.findViewById(R.id.btnleft).setBackgroundResource(R.drawable.click_redbtn);
        else {
            // The left button in the layout must be a TextViewOutline or this cast fails; only the
            // green style sets an outline colour.
            TextViewOutline txtViewOutline = dialog.findViewById(R.id.btnleft);

            txtViewOutline.setBackgroundResource(R.drawable.click_greenbtn);
            txtViewOutline.setOutlineColor(activity.getResources().getColor(R.color.text_strok_dark_green));
        }
        {
            // Code 17 gets the video button art, code 18 the coin art and every other code the
            // plain green button.
            if (Messagecode == 17)
                dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.click_btn_green_video);
            else if (Messagecode == 18) {
                dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.click_btn_green_coin);
            } else
                dialog.findViewById(R.id.btnRight).setBackgroundResource(R.drawable.click_greenbtn);
        }
        // Everything starts hidden and the branches below reveal only what the code needs, so
        // unlisted codes show no buttons.
        dialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
        dialog.findViewById(R.id.iv_popup_close).setVisibility(View.GONE);
        dialog.findViewById(R.id.btnleft).setVisibility(View.GONE);

        // Codes 1 and 27 show just the left button; for 27 no branch in the left handler matches,
        // so a tap only plays the sound.
        if (Messagecode == 1 || //  Cancel - 1
                Messagecode == 27)
        {
            dialog.findViewById(R.id.btnRight).setVisibility(View.GONE);
            dialog.findViewById(R.id.iv_popup_close).setVisibility(View.GONE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
        } else if (Messagecode == 4 || // Exit - 4 ,
                Messagecode == 17 || // Message double score wit ads - 17 ,
                Messagecode == 7 || // StoreValue - 7 ,
                Messagecode == 16 || // Double Plus - 16 ,
                Messagecode == 15 ||
                Messagecode == 18 || // Message double score - 18 ,
                Messagecode == 20 || // Game Save Yes No - 20 ,
                Messagecode == 26) //  Mutliplyer Exit popup
        {
            // Two-button codes; the close icon stays hidden for them.
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.iv_popup_close).setVisibility(View.GONE);
        } else if (Messagecode == 0)
        {
            // Code 0 is the only code that shows the close icon together with both buttons.
            dialog.findViewById(R.id.iv_popup_close).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnleft).setVisibility(View.VISIBLE);
        }
        // The left handler branches on the same code. cancel also runs any cancel listener on the
        // dialog, while dismiss does not.
        dialog.findViewById(R.id.btnleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps within 700 ms of the last accepted tap on any button are ignored, which
                // prevents a double tap from running an action twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 700) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(activity).sound(GameSound.buttonClick);
                // Code 1 shown over HomeScreen also toggles that screen's remove-ads row using the
                // same offline or purchased check as the content background.
                if (Messagecode == 1 || // Cancel - 1
                        Messagecode == 15) {
                    if (Messagecode == 1) {
                        if (activity instanceof HomeScreen) {
                            if (!GamePreferences.isNetworkAvailable(activity) || GamePreferences.getIsPurchase()) {
                                activity.findViewById(R.id.lin_removeAds).setVisibility(View.GONE);
                            } else {
                                activity.findViewById(R.id.lin_removeAds).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    dialog.cancel();
                } else if (Messagecode == 4) { // Exit - 4
                    // The dialog is cancelled before the activity finishes, and the reward-video
                    // singleton is torn down only if it exists.
                    dialog.cancel();
                    if (Google_RewardVideo.getInstance() != null) {
                        Google_RewardVideo.getInstance().OnDestroyObject();
                    }
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.intoright);
                } else if (Messagecode == 0 ||
                        Messagecode == 20) {  // Game Save Yes No - 20
                    // Codes 0 and 20 mark the game as not saved and set HomeScreen's leave flag
                    // before finishing the activity.
                    HomeScreen.ShowPopUpLeave = true;
                    GamePreferences.setGameSaved(false);
                    dialog.dismiss();
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.intoright);

                } else if (Messagecode == 26) { //  Mutliplyer Exit popup

                    // Sockets and the multiplayer statics are reset before the activity finishes,
                    // so nothing is left pointing at a closed connection.
                    CloseSocket();
                    HomeScreen.ShowPopUpLeave = true;
                    dialog.dismiss();
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.intoright);

                } else if (Messagecode == 7) { // StoreValue - 7
                    dialog.dismiss();
                } else if (Messagecode == 16) {// Double Plus - 16
                    dialog.dismiss();
                } else if (Messagecode == 17 || Messagecode == 18) {// Message double score No - 17
                    // Codes 17 and 18 post what 19 with obj true to the Playing handler and then
                    // cancel the dialog.
                    Message message = new Message();
                    message.what = 19;
                    message.obj = true;
                    Playing.playingNewHandler.SendMessageClass(message);
                    dialog.cancel();
                }
            }
        });
        // The right handler mirrors the left one with the same 700 ms debounce; for codes 4 and 26
        // it only cancels the dialog.
        dialog.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 700) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(activity).sound(GameSound.buttonClick);
                if (Messagecode == 4 || // Exit - 4
                        Messagecode == 26) { //  Mutliplyer Exit popup
                    dialog.cancel();
                } else if (Messagecode == 15) {
                    // Codes 15 and 7 both open the store screen, differing only in the
                    // IsCoinsStore extra (false for 15, true for 7).
                    dialog.cancel();
                    activity.startActivity(new Intent(activity, SuperMarket.class).
                            putExtra("IsCoinsStore", false));
                    activity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                } else if (Messagecode == 7) { // StoreValue - 7
                    dialog.cancel();
                    activity.startActivity(new Intent(activity, SuperMarket.class).
                            putExtra("IsCoinsStore", true));
                    activity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
                } else if (Messagecode == 0) {
                    // For code 0 the saved flag decides the result: when it is set, the leave flag
                    // is cleared, the activity finishes and an interstitial is requested; when it
                    // is not, the dialog just closes.
                    if (GamePreferences.getGameSaved()) {
                        HomeScreen.ShowPopUpLeave = false;
                        dialog.dismiss();
                        activity.finish();
                        activity.overridePendingTransition(0, R.anim.intoright);
                        GamePreferences.showInterstitial_ADMOB(activity, false);
                    } else {
                        dialog.dismiss();
                    }
                } else if (Messagecode == 16) {// Double Plus - 16
                    // The preference is written before the handler message is sent, so whatever
                    // handles what 12 already sees the flag set.
                    GamePreferences.setGameFinishWithDoublePers(true);
                    dialog.dismiss();
                    Message message = new Message();
                    message.what = 12;
                    Playing.playingNewHandler.sendMessage(message);
                } else if (Messagecode == 17) { // Message double score wit ads - 17
                    // Code 17 tries the IronSource rewarded video first and marks an ad as
                    // running; otherwise it falls back to Google_RewardVideo, and a toast tells
                    // the user when neither can play. The dialog stays open here.
                    if (GamePreferences.isNetworkAvailable(activity)) {
                        if (IronSource.isRewardedVideoAvailable()) {
                            StaticHelper.isAdRunning = true;
                            IronSource.showRewardedVideo(AdsPlacement.STOCK_COMPLETE);
                        } else if (!Google_RewardVideo.getInstance().ShowVideo(activity, AdsPlacement.STOCK_COMPLETE, null))
                            Toast.makeText(activity, activity.getResources().getString(R.string._TextVideonotavsavailable), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
                    }
                } else if (Messagecode == 18) {
                    // the right button does nothing for code 18
                } else if (Messagecode == 20) { // Game Save Yes No - 20
                    // Code 20 posts what 13 to the Playing handler, then cancels the dialog.
                    Message message = new Message();
                    message.what = 13;
                    Playing.playingNewHandler.SendMessageClass(message);
                    dialog.cancel();
                }
            }
        });

        // The default close action just dismisses; setBtnClose replaces this listener.
        dialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 700) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(activity).sound(GameSound.buttonClick);
                dialog.dismiss();
            }
        });
        // The dialog is shown only while the activity is not finishing and the dialog is not
        // already visible.
        if (!activity.isFinishing()) {
            if (!dialog.isShowing()) {
                // The window is kept unfocusable while it is shown so it does not take focus and
                // bring back the system bars; it copies the activity's bar flags and then becomes
                // focusable again.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                activity.overridePendingTransition(R.anim.outfromleft, R.anim.out_updownanim);
            }
        }
    }

    /**
     * Exposes the dialog so callers can add listeners or close it themselves.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Shows the close icon and replaces its default dismiss with the caller's listener, which
     * receives the dialog and must close it itself if needed.
     */
    @SuppressWarnings("UnusedReturnValue")
    public Popup_Simple setBtnClose(final OnClickListener listener) {
        dialog.findViewById(R.id.iv_popup_close).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 700) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(activity).sound(GameSound.buttonClick);
                listener.onClick(view, dialog);
            }
        });
        return this;
    }

    @SuppressLint("SetTextI18n")
    public Popup_Simple setBtnLeft(final String text, final OnClickListener listener) {
        ((TextView) dialog.findViewById(R.id.btnleft)).setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.btnleft)).setText(text + "");
        (dialog.findViewById(R.id.btnleft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These fluent setters debounce at 500 ms instead of 700 ms, but share the same
                // timestamp with every other button.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(activity).sound(GameSound.buttonClick);
                listener.onClick(view, dialog);
            }
        });
        return this;
    }

    /**
     * Makes the right button visible and replaces any click action SetLayout chose for the code;
     * its size and background stay as SetLayout set them.
     */
    @SuppressLint("SetTextI18n")
    public Popup_Simple setBtnRight(final String text, final OnClickListener listener) {
        ((TextView) dialog.findViewById(R.id.btnRight)).setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.btnRight)).setText(text + "");
        (dialog.findViewById(R.id.btnRight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(activity).sound(GameSound.buttonClick);
                listener.onClick(view, dialog);
            }
        });
        return this;
    }

    /**
     * With false, moves the message up to bias 0.1 and adds a yellow caption pinned to the bottom
     * centre of the content box; with true, nothing changes.
     */
    public Popup_Simple setChargeTextOnSellItem(boolean Flag) {
        if (!Flag) {
            ((ConstraintLayout.LayoutParams) dialog.findViewById(R.id.tvMessage).getLayoutParams()).verticalBias = 0.1f;
            // Each call with false adds another caption view, because nothing checks for an
            // earlier one.
            TextView textView = new TextView(activity);
            ConstraintLayout.LayoutParams params;
            params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Zero is ConstraintLayout's parent id, so the caption is centred horizontally against
            // the bottom of the content box.
            params.bottomToBottom = 0;
            params.endToEnd = 0;
            params.startToStart = 0;
            ((ConstraintLayout) dialog.findViewById(R.id.clpContent)).addView(textView, params);
            textView.setText(activity.getResources().getString(R.string.ls_Sell_dec));
            textView.setTypeface(GamePreferences.bigboby);
            textView.setTextColor(activity.getResources().getColor(R.color.Yellow_light));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenWidth(11));

        }
        return this;
    }

    /**
     * Lets callers restyle the left button directly after construction.
     */
    public TextView getLeftBtn() {
        return dialog.findViewById(R.id.btnleft);
    }

    /**
     * Scales a design value by the game height, divided by Utility.getScreenSize with integer
     * maths; for example, with a game height of 1080 and a divisor of 360, num 45 gives 1080 * 45
     * / 360 = 135 px.
     */
    int getScreenHeight(int num) {
        return ((StaticHelper.gameHeight * num) / Utility.getScreenSize());
    }

    /**
     * Scales against a 640-unit design width; with a game width of 1280, num 11 gives 1280 * 11 /
     * 640 = 22 px.
     */
    int getScreenWidth(int num) {
        return ((StaticHelper.gameWidth * num) / 640);
    }

    /**
     * This nested listener shares its simple name with View.OnClickListener, which is why the
     * handlers above spell out View.OnClickListener; it passes the dialog so the callback can
     * close it.
     */
    public interface OnClickListener {
        void onClick(View yes, Dialog dialog);
    }
}
