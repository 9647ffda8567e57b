/*
 * Shows a full-screen dialog with five free-coin slots, each unlocked by watching a rewarded
 * video, and only one slot is claimable at a time. The constructor sizes the views in setLayout,
 * then sets images and listeners in setDataAndListener, then applies immersive flags and shows the
 * dialog. This order is needed because setLayout fills the ActionButton, TV_Collect, textComplete
 * and DisableView arrays that UpdateProgress reads. A claim tap goes through onLoadVideoClick,
 * which confirms, plays a video and, on reward, calls DoOnReward to advance the persisted slot
 * counter and open the collect popup. Progress lives in GamePreferences as a slot index plus a
 * cooldown timer, so every redraw starts from there.
 */
package Popups;

import Leagues.LeagueBenefits;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.R;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import solvanix.ActionListener;
import solvanix.Google_RewardVideo;

import java.util.Objects;

import utility.AdsPlacement;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class Popup_FreeCoin {
    private String TAG = "_Popup_FreeCoin";
    private Activity mActivity;
    private Dialog mDialog;
    /**
     * Shared by the close button and all five claim buttons, so a tap on any of them blocks the
     * others for 800 ms.
     */
    long mLastClickTime = 0;
    /**
     * Filled by setLayout with the per-slot views. Index i in each of the four arrays is the same
     * slot, and UpdateProgress relies on that.
     */
    LinearLayout[] ActionButton;
    TextView[] TV_Collect;
    ImageView[] DisableView;
    TextView[] textComplete;
    /**
     * Number of slots. When the persisted counter reaches this value it wraps to 0 and a cooldown
     * starts.
     */
    final int TotalAd = 5;

    /**
     * Builds the dialog, lays it out and shows it straight away. There is no separate show call,
     * and the dialog cannot be cancelled with back, so it closes only through the close button,
     * ClosePopup or the final collect.
     */
    public Popup_FreeCoin(final Activity mActivity) {
        this.mActivity = mActivity;

        mDialog = new Dialog(mActivity, R.style.Theme_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_freecoin);
        mDialog.setCancelable(false);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;
        setLayout();
        setDataAndListener();
        screen();

        // The dialog is shown only while the activity is not finishing and the dialog is not
        // already on screen.
        if (!mActivity.isFinishing()) {
            if (!mDialog.isShowing()) {
                // The window is shown non-focusable and then given the activity's current system
                // UI visibility, so the dialog matches the game screen's bar state.
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mDialog.show();
                mDialog.getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
                final View decorView = mDialog.getWindow().getDecorView();
                // This replaces the listener that screen() set on the same decor view. From here
                // on, when the bars come back, the activity's own flags are restored instead of
                // the fixed set.
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(mActivity.getWindow().getDecorView().getSystemUiVisibility());
                        }
                    }
                });
                mDialog.getWindow().clearFlags(8);
                mActivity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Grants the reward for the current slot and advances progress. It is called once per finished
     * video, from either the IronSource listener or the Google fallback.
     */
    private void DoOnReward() {
        // Record the reward for the current ad slot
        final int coins = LeagueBenefits.getInstance().getFreeCoins_Benefit()[GamePreferences.getNumOfCoinAd()];
        // The amount is read before the counter moves. Example: counter 4 pays Benefit[4], the
        // counter becomes 5, and UpdateProgress then wraps it to 0.
        GamePreferences.setNumOfCoinAd(GamePreferences.getNumOfCoinAd() + 1);
        UpdateProgress();
        // display popup for Update Coins
        new PopUpCollectCoins(mActivity, PopUpCollectCoins.BONUS_VIDEO, coins, 0).setCollectBtn(new PopupClickListener() {
            @Override
            public void onClick() {
                GameSound.getInstance(mActivity).sound(GameSound.CoinCollection);
                // Chips are added only when the collect button is pressed, not when the video
                // ends.
                GamePreferences.setChips(GamePreferences.getChips() + coins);
                // The counter is 0 here only right after the fifth slot wrapped. That case
                // notifies the home screen with message 30 and closes this dialog; earlier slots
                // leave it open for the next claim.
                if (GamePreferences.getNumOfCoinAd() == 0 && HomeScreen.DashHandler != null) {
                    Message msg = new Message();
                    msg.what = 30;
                    HomeScreen.DashHandler.sendMessage(msg);
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Wraps the counter and clears an ended cooldown, then redraws all five slots from
     * GamePreferences. It is called at setup, after each reward and from NotifyDataChanged.
     */
    private void UpdateProgress() {
        // After the fifth claim the counter resets and a cooldown is stored. While that timer is
        // still running, every slot stays locked.
        if ((GamePreferences.getNumOfCoinAd() == TotalAd)) {
            GamePreferences.setNumOfCoinAd(0);
            GamePreferences.setTimerOfCoinAd(GameData.getFutureTime());
        }
        // An ended cooldown is cleared before it is read, as the coin store's countdown does.
        if (!GameData.IsTimerContinue(GamePreferences.getTimerOfCoinAd())) {
            GamePreferences.setTimerOfCoinAd("");
        }

        // The view changes are posted to the UI thread, so this can also be called from the ad
        // listener callbacks.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int lastItem = GamePreferences.getNumOfCoinAd();
                // A non-empty timer means the cooldown is still running. In that state even the
                // slot at the counter stays locked.
                final boolean isReload = !GamePreferences.getTimerOfCoinAd().isEmpty();
                for (int i = 0; i < DisableView.length; i++) {

                    // Example: counter 2 with no cooldown. Slots 0 and 1 hide their buttons and
                    // show Complete, slot 2 shows an enabled Claim, and slots 3 and 4 stay visible
                    // but disabled under the overlay. During a cooldown the counter is 0, so all
                    // five take the else branch as locked.
                    if (i == lastItem && !isReload) {
                        DisableView[i].setVisibility(View.GONE);
                        ActionButton[i].setEnabled(true);
                        TV_Collect[i].setText(" " + mActivity.getResources().getString(R.string.txt_Claim) + " ");
                        textComplete[i].setVisibility(View.GONE);
                        ActionButton[i].setVisibility(View.VISIBLE);
                    } else {
                        ActionButton[i].setEnabled(false);
                        // Slots before the counter are finished, so their button gives way to the
                        // Complete text. Slots after it keep a disabled button.
                        ActionButton[i].setVisibility(i < lastItem ? View.GONE : View.VISIBLE);
                        textComplete[i].setVisibility(i < lastItem ? View.VISIBLE : View.GONE);
                        DisableView[i].setVisibility(i < lastItem ? View.GONE : View.VISIBLE);
                        TV_Collect[i].setText(i < lastItem ? " " + mActivity.getResources().getString(R.string.txt_Claimed) + " " : " " + mActivity.getResources().getString(R.string.txt_Claim) + " ");
                    }

                }
            }
        });
    }

    /**
     * Checks the network, installs a fresh reward listener, then asks for confirmation before any
     * video plays. Without a connection it shows a toast and does nothing else.
     */
    private void onLoadVideoClick() {
        if (!GamePreferences.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, mActivity.getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
            return;
        }
        // Used only for the confirmation text. DoOnReward reads the counter again when it pays
        // out.
        final int coinsReward = LeagueBenefits.getInstance().getFreeCoins_Benefit()[GamePreferences.getNumOfCoinAd()];
        // This is a one-element array so the anonymous listener can record the reward. Rewarded
        // and closed can arrive as separate callbacks in either order, so the grant happens once
        // both have arrived.
        final Placement[] placements = new Placement[1];
        final boolean[] adClosed = new boolean[1];

        // The listener is set anew on every tap, so placements and adClosed start empty for each
        // video.
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                Log.d("__onLoadVideoClick__", "onRewardedVideoAvailabilityChanged: ");
            }

            @Override
            public void onAdUnavailable() {
                Log.d("__onLoadVideoClick__", "onRewardedVideoAvailabilityChanged: ");
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                Log.d("__onLoadVideoClick__", "onRewardedVideoAdOpened: ");
                // The shared flag stays true from open until close or show failure.
                StaticHelper.isAdRunning = true;
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.d("__onLoadVideoClick__", "onRewardedVideoAdShowFailed: " + ironSourceError.getErrorMessage());
                StaticHelper.isAdRunning = false;
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                Log.d("__onLoadVideoClick__", "onRewardedVideoAdClicked: ");
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                Log.d("__onLoadVideoClick__", "onRewardedVideoAdRewarded: ");
                // Example: if close arrives first, adClosed is already true and the reward is
                // granted here. If rewarded arrives first, the placement is stored and the grant
                // waits for onAdClosed.
                placements[0] = placement;
                if (adClosed[0])
                    DoOnReward();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d("__onLoadVideoClick__", "onRewardedVideoAdClosed: ");
                StaticHelper.isAdRunning = false;
                adClosed[0] = true;
                if (placements[0] != null)
                    DoOnReward();
            }
        });

        GameData.getInstance().WatchAdDialog(mActivity, mActivity.getResources().getString(R.string.hsWatchAdFreeCoin) + " " + coinsReward + " " + mActivity.getResources().getString(R.string.hsWatchCoins),
                mActivity.getResources().getString(R.string.hsTitleFreeCoins), new ActionListener() {
                    @Override
                    public void onEnd() {
                        // IronSource is preferred when it has a video ready. Otherwise the Google
                        // rewarded video is tried; its completion callback calls DoOnReward
                        // directly, without the rewarded and closed pairing.
                        if (IronSource.isRewardedVideoAvailable()) {
                            StaticHelper.isAdRunning = true;
                            Log.d("__onLoadVideoClick__", "IronSource.isRewardedVideoAvailable(): ");
                            IronSource.showRewardedVideo(AdsPlacement.DEFAULT_VIDEO);
                        } else if (!Google_RewardVideo.getInstance().ShowVideo(mActivity, AdsPlacement.DEFAULT_VIDEO, new ActionListener() {
                            @Override
                            public void onEnd() {
                                DoOnReward();
                            }
                        }))
                            Toast.makeText(mActivity, mActivity.getString(R.string._TextVideonotavsavailable), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Makes the dialog immersive fullscreen and puts the flags back whenever the system bars
     * reappear. On API 28 and above it also keeps the window out of the display cutout.
     */
    private void screen() {
        int sdk = Build.VERSION.SDK_INT;
        // The immersive flags are set before show, hiding both bars and laying content under them.
        Objects.requireNonNull(mDialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        final View decorView = mDialog.getWindow().getDecorView();
        // When the fullscreen bit drops because the bars reappeared, the same flag set is applied
        // again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });

        // The cutout mode is set only on API 28 and above, since that mode does not exist on
        // earlier versions.
        if (sdk >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(mDialog.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    /**
     * Sets the slot images, draws the current progress and wires the buttons. It must run after
     * setLayout, because UpdateProgress and the loop here read the arrays that setLayout assigns.
     */
    private void setDataAndListener() {

        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_1)).setImageResource(R.drawable.coinstack_0);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_2)).setImageResource(R.drawable.coinstack_1);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_3)).setImageResource(R.drawable.coinstack_2);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_4)).setImageResource(R.drawable.coinstack_3);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_5)).setImageResource(R.drawable.coinstack_4);
        // Draws the initial state straight from the stored counter and timer, so reopening the
        // dialog shows earlier claims.
        UpdateProgress();

        mDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap at 1000 ms and another at 1500 ms differ by 500, which is ≤ 800,
                // so the second is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime <= 800)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                mDialog.dismiss();
            }
        });

        // Every claim button runs the same flow. The slot paid is taken from the stored counter,
        // not from which button was tapped, and only the button at the counter is enabled.
        for (int i = 0; i < ActionButton.length; i++) {

            ActionButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime <= 800)
                        return;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(mActivity).sound(GameSound.buttonClick);
                    onLoadVideoClick();
                }
            });
        }
    }

    /**
     * Safe to call whether or not the dialog is still showing; it does nothing once dismissed.
     */
    public void ClosePopup() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Lets outside code redraw progress, for example after a cooldown ends. It is ignored once the
     * dialog is closed.
     */
    public void NotifyDataChanged() {
        if (mDialog != null && mDialog.isShowing())
            UpdateProgress();
    }

    /**
     * Scales a size from design units by gameHeight over Utility.getScreenSize(). Multiplying
     * before dividing keeps integer precision.
     */
    int getScreenHeight(int height) {
        return (height * StaticHelper.gameHeight) / Utility.getScreenSize();
    }

    /**
     * Scales against a 640-unit design width. For example, with a gameWidth of 1280, a value of 40
     * becomes 80.
     */
    int getScreenWidth(int width) {
        return (width * StaticHelper.gameWidth) / 640;
    }

    /**
     * Sizes every view from scaled heights and derives widths from fixed design ratios, so
     * proportions hold on any screen. It also stores the per-slot view arrays.
     */
    void setLayout() {

        // Top Bar
        FrameLayout.LayoutParams linParam = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.lin_top).getLayoutParams();
        linParam.height = getScreenHeight(344);
        // Width follows the 622:344 design ratio. For example, a height of 344 gives 622, and a
        // height of 172 gives 311.
        linParam.width = (linParam.height * 622) / 344;
        mDialog.findViewById(R.id.lin_top).setPadding(0, linParam.height * 8 / 344, 0, 0);

        TextView tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        tvTitle.setTypeface(GamePreferences.bigboby);

        TextView tvDesc = (TextView) mDialog.findViewById(R.id.tv_desc);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tvDesc.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.lin_main).getLayoutParams();
        params.leftMargin = params.rightMargin = getScreenWidth(40);
        params.topMargin = getScreenHeight(10);
        params.bottomMargin = getScreenHeight(40);

        FrameLayout.LayoutParams close_button = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_close).getLayoutParams();
        close_button.width = close_button.height = getScreenHeight(45);
        // The close button's offsets are multiples of its own height (155/45 and 300/45), so it
        // keeps the same spot on the top bar at any scale.
        close_button.bottomMargin = close_button.height * 155 / 45;
        close_button.leftMargin = close_button.height * 300 / 45;

        FrameLayout[] lin_items = {mDialog.findViewById(R.id.lin_item_1), mDialog.findViewById(R.id.lin_item_2), mDialog.findViewById(R.id.lin_item_3), mDialog.findViewById(R.id.lin_item_4), mDialog.findViewById(R.id.lin_item_5)};
        // The loops count to a fixed 5, matching TotalAd and the five views listed in the layout.
        for (int i = 0; i < 5; i++) {
            LinearLayout.LayoutParams lin_item = (LinearLayout.LayoutParams) lin_items[i].getLayoutParams();
            lin_item.height = getScreenHeight(184);
            lin_item.width = (lin_item.height * 105) / 184;
            final int margin = lin_item.width / 36;
            lin_item.setMargins(margin, margin, margin, margin);
        }

        ImageView[] iv_coins = {mDialog.findViewById(R.id.iv_coin_1), mDialog.findViewById(R.id.iv_coin_2), mDialog.findViewById(R.id.iv_coin_3), mDialog.findViewById(R.id.iv_coin_4), mDialog.findViewById(R.id.iv_coin_5)};
        for (int i = 0; i < 5; i++) {
            LinearLayout.LayoutParams iv_coin = (LinearLayout.LayoutParams) iv_coins[i].getLayoutParams();
            iv_coin.width = iv_coin.height = getScreenHeight(19);
            // The gap is 2 design units relative to a 19-unit coin. With a coin of 38 px, that
            // gives 4 px.
            iv_coin.rightMargin = 2 * getScreenHeight(19) / 19;
        }

        TextView[] tv_coins = {mDialog.findViewById(R.id.tv_coin1), mDialog.findViewById(R.id.tv_coin2), mDialog.findViewById(R.id.tv_coin3), mDialog.findViewById(R.id.tv_coin4), mDialog.findViewById(R.id.tv_coin5)};
        // Each slot's amount comes from the same array DoOnReward pays from, so the labels match
        // the payouts. The array needs at least five entries.
        final int[] Coins = LeagueBenefits.getInstance().getFreeCoins_Benefit();
        for (int i = 0; i < 5; i++) {
            tv_coins[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
            tv_coins[i].setTypeface(GamePreferences.bigboby);
            tv_coins[i].setText(GameData.getCoinsFormat(true, Coins[i]));
        }

        LinearLayout[] btn_claims = {mDialog.findViewById(R.id.btn_claim_1), mDialog.findViewById(R.id.btn_claim_2), mDialog.findViewById(R.id.btn_claim_3), mDialog.findViewById(R.id.btn_claim_4), mDialog.findViewById(R.id.btn_claim_5)};
        this.ActionButton = btn_claims;
        for (LinearLayout btn_claim : btn_claims) {
            LinearLayout.LayoutParams btnclaim = (LinearLayout.LayoutParams) btn_claim.getLayoutParams();
            btnclaim.height = getScreenHeight(36);
            btnclaim.width = (btnclaim.height * 95) / 36;
            // The bottom margin is 5 units of a 36-unit button. The Complete labels below use the
            // same size, so a slot keeps its height when they swap.
            btnclaim.bottomMargin = 5 * getScreenHeight(36) / 36;
        }

        TextView[] textviews = {mDialog.findViewById(R.id.text_1), mDialog.findViewById(R.id.text_2), mDialog.findViewById(R.id.text_3), mDialog.findViewById(R.id.text_4), mDialog.findViewById(R.id.text_5)};
        this.textComplete = textviews;
        for (TextView textview : textviews) {
            LinearLayout.LayoutParams textviewparams = (LinearLayout.LayoutParams) textview.getLayoutParams();
            textviewparams.height = getScreenHeight(36);
            textviewparams.width = (textviewparams.height * 95) / 36;
            textviewparams.bottomMargin = 5 * getScreenHeight(36) / 36;

            textview.setTypeface(GamePreferences.bigboby);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
            textview.setText(mActivity.getResources().getString(R.string._TextComplete));
        }

        ImageView[] Ad_Image = {mDialog.findViewById(R.id.iv_adicon_1), mDialog.findViewById(R.id.iv_adicon_2), mDialog.findViewById(R.id.iv_adicon_3), mDialog.findViewById(R.id.iv_adicon_4), mDialog.findViewById(R.id.iv_adicon_5)};
        for (int i = 0; i < 5; i++) {
            LinearLayout.LayoutParams adimageparams = (LinearLayout.LayoutParams) Ad_Image[i].getLayoutParams();
            adimageparams.height = getScreenHeight(19);
            adimageparams.width = (adimageparams.height * 27) / 19;
            adimageparams.bottomMargin = 2 * getScreenHeight(19) / 19;
        }
        TextView[] Tv_Claim = {mDialog.findViewById(R.id.tv_claim_1), mDialog.findViewById(R.id.tv_claim_2), mDialog.findViewById(R.id.tv_claim_3), mDialog.findViewById(R.id.tv_claim_4), mDialog.findViewById(R.id.tv_claim_5)};
        this.TV_Collect = Tv_Claim;
        for (TextView textView : Tv_Claim) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
            textView.setTypeface(GamePreferences.bigboby);
            textView.setPadding(0, 0, 0, 0);
        }

        final int margin = getScreenHeight(5);
        final int hsmargin = getScreenWidth(5);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_1)).setPadding(hsmargin, margin, hsmargin, margin);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_2)).setPadding(hsmargin, margin, hsmargin, margin);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_3)).setPadding(hsmargin, margin, hsmargin, margin);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_4)).setPadding(hsmargin, margin, hsmargin, margin);
        ((ImageView) mDialog.findViewById(R.id.iv_coinitem_5)).setPadding(hsmargin, margin, hsmargin, margin);

        // DisableView is assigned last. UpdateProgress loops over its length, so this must be set
        // before setDataAndListener runs.
        this.DisableView = new ImageView[]{mDialog.findViewById(R.id.iv_disable_item_1), mDialog.findViewById(R.id.iv_disable_item_2), mDialog.findViewById(R.id.iv_disable_item_3), mDialog.findViewById(R.id.iv_disable_item_4), mDialog.findViewById(R.id.iv_disable_item_5)};
    }

    /**
     * Returns this so it can be chained after the constructor. The listener fires on every
     * dismissal: the close button, ClosePopup, or the final collect after the fifth slot.
     */
    public Popup_FreeCoin setOnDismissListener(final PopupClickListener listener) {

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onClick();
            }
        });

        return this;
    }
}
