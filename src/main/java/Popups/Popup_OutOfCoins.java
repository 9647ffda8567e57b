/*
 * Builds and shows a non-cancelable dialog that works in one of two modes: it offers gift items to
 * buy beside three mini-game entries, or it lists the player's owned gifts to sell beside
 * buy-coins, free-coins and spinner actions. It can also headline the amount won or lost in the
 * last game. The constructor runs setLayout to size and show the dialog, then setDataAndListener
 * to attach the horizontal gift list and the button handlers, then screen to apply system UI
 * flags. Buying or selling passes through ConfirmationPopUp into doOnBuyItem or doOnSellItem.
 * Those change the stored chips and gift counts, update league progress, and rebuild the shared
 * giftDataList that the adapter reads in place. Most tap handlers share one 500 ms debounce
 * timestamp.
 */
package Popups;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlario.okey.HomeScreen;
import com.dorlario.okey.Minigames;
import com.dorlario.okey.R;
import com.dorlario.okey.Spinner;
import com.dorlario.okey.SuperMarket;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import custom_scrollbar.FastScroller;

import solvanix.NativeCallBack;

import java.util.ArrayList;
import java.util.Objects;

import me.grantland.widget.AutofitTextView;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class Popup_OutOfCoins
{
    /**
     * Created in setLayout and used by every later step, so no method that touches views may run
     * before setLayout.
     */
    private Dialog mDialog;
    private Activity mActivity;
    /**
     * True selects buy mode, which shows every gift plus the mini-game buttons. False selects sell
     * mode, which shows only owned gifts plus the buy-coins, free-coins and spinner buttons.
     */
    boolean IsBuyItem;
    /**
     * Forwarded as the "showads" extra to the activities opened from here. When true, dismissal
     * also resets the saved-game flag.
     */
    boolean IsFromHomescreen;
    RecyclerView mRecyclerView;
    /**
     * One timestamp shared by all buttons, card buttons and confirmation popups. A tap on any of
     * them blocks taps on all the others for the next 500 ms, not only repeats of the same button.
     */
    long mLastClickTime = 0;
    /**
     * The sign picks the header. Zero gives the out-of-coins or buy prompt, a positive value a win
     * and a negative value a loss. The shown amount is always the absolute value.
     */
    long Winning_Coins;
    /**
     * Id given to filler cards that pad the list to three entries. The item listener and the
     * adapter compare against it case-insensitively to skip or blank those cards.
     */
    String Default_Key = "NoCollection";

    /**
     * Callback from a card's buy or sell button back to this popup. It receives the tapped view,
     * the item at the holder's current adapter position and that position.
     */
    public interface AdapterListener
    {
        void OnItemClick(View v, GiftItem data, int postion);
    }

    /**
     * Convenience form for the non-result case: it passes zero winnings, so the header follows
     * IsBuyItem alone.
     */
    public Popup_OutOfCoins(Activity mActivity, boolean IsBuyItem, boolean IsFromHomescreen)
    {
        this(mActivity, IsBuyItem, 0, IsFromHomescreen);
    }

    /**
     * Order matters. setLayout creates and shows mDialog. setDataAndListener then finds views
     * inside it and fills the list. screen runs last, once the window exists.
     */
    public Popup_OutOfCoins(Activity mActivity,
                            boolean IsBuyItem,
                            long Winning_Coins,
                            boolean IsFromHomescreen)
    {
        this.mActivity = mActivity;
        this.IsBuyItem = IsBuyItem;
        this.Winning_Coins = Winning_Coins;
        this.IsFromHomescreen = IsFromHomescreen;

        setLayout();
        setDataAndListener();
        screen();
    }

    /**
     * Although declared below the constructor, this initializer runs before the constructor body,
     * so the list exists when setLayout and setDataAndListener run. It must only be cleared and
     * refilled, never reassigned, because the adapter keeps this same reference.
     */
    ArrayList<GiftItem> giftDataList = new ArrayList<>();

    /**
     * Sizes every view from design units through getScreenHeight, keeping each box's aspect ratio,
     * then shows the dialog. Sizes are set on the existing LayoutParams objects, so they take
     * effect when the views are laid out during show.
     */
    void setLayout()
    {
        mDialog = new Dialog(mActivity, R.style.Theme_Transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.layout_out_of_coins);
        // Back press and outside taps cannot close the dialog. Only the close button or an action
        // that calls dismiss can.
        mDialog.setCancelable(false);
        Objects.requireNonNull(mDialog.getWindow()).getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.mainOuterFrame).getLayoutParams();
        // Height in design units, scaled, with width derived from it to keep a 582:355 shape. For
        // example, a scaled height of 710 gives a width of 710 * 582 / 355 = 1164.
        layoutParams2.height = getScreenHeight(355);
        layoutParams2.width = layoutParams2.height * 582 / 355;

        //---------------------------- frm_main

        FrameLayout.LayoutParams frm_main = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.frm_main).getLayoutParams();
        frm_main.setMargins(getScreenHeight(10), getScreenHeight(10), getScreenHeight(10), getScreenHeight(10));

        //---------------------------- title

        TextView tv_title = mDialog.findViewById(R.id.tv_title);
        FrameLayout.LayoutParams layoutParams_tv_title = (FrameLayout.LayoutParams) tv_title.getLayoutParams();
        layoutParams_tv_title.topMargin = getScreenHeight(10);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        tv_title.setTypeface(GamePreferences.bigboby);

        // Zero winnings picks one of two prompt titles by mode and hides the win/loss row.
        // Positive and negative winnings both show the row, with a congratulations or an oops
        // title.
        if (Winning_Coins == 0)
        {
            tv_title.setText(IsBuyItem ? mActivity.getResources().getString(R.string.oc_doMoreWithCoins) :
                    mActivity.getResources().getString(R.string.T_OutOfCoins));

            mDialog.findViewById(R.id.lin_winloss_details).setVisibility(View.GONE);
        }
        else if (Winning_Coins > 0)
        {
            tv_title.setText(mActivity.getResources().getString(R.string._TextCongratulations));
            mDialog.findViewById(R.id.lin_winloss_details).setVisibility(View.VISIBLE);
        }
        else
        {
            tv_title.setText(mActivity.getResources().getString(R.string.oc_oops));
            mDialog.findViewById(R.id.lin_winloss_details).setVisibility(View.VISIBLE);
        }

        //---------------------------- main linearlayout

        FrameLayout.LayoutParams lin_main = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.lin_main).getLayoutParams();
        lin_main.height = getScreenHeight(241);
        lin_main.width = lin_main.height * 473 / 241;
        lin_main.topMargin = lin_main.height * 10 / 241;
        // Padding is five units out of the 241-unit height, reusing the already scaled height. A
        // height of 482 gives 482 * 5 / 241 = 10 pixels.
        int H = lin_main.height * 5 / 241;
        mDialog.findViewById(R.id.lin_main).setPadding(H, H, H, H);

        LinearLayout.LayoutParams A1_iv_coin = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_coin).getLayoutParams();
        A1_iv_coin.height = getScreenHeight(15);
        A1_iv_coin.width = A1_iv_coin.height;
        A1_iv_coin.leftMargin = A1_iv_coin.height * 5 / 15;

        TextView tv_txt_premsg = mDialog.findViewById(R.id.tv_txt_premsg);
        tv_txt_premsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
        tv_txt_premsg.setTypeface(GamePreferences.bigboby);

        TextView tv_coin_value = mDialog.findViewById(R.id.tv_coin_value);
        tv_coin_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
        tv_coin_value.setTypeface(GamePreferences.bigboby);
        tv_coin_value.setPadding(0, 0, getScreenHeight(5), 0);

        TextView tv_txt_msg = mDialog.findViewById(R.id.tv_txt_msg);
        tv_txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
        tv_txt_msg.setTypeface(GamePreferences.bigboby);

        // Zero winnings shows only the mode message. Otherwise the prefix word carries the sign
        // and the value shows the magnitude, so a loss of -500 and a win of 500 display the same
        // number.
        if (Winning_Coins == 0)
        {
            tv_txt_msg.setText(mActivity.getString(IsBuyItem ? R.string.DoMoreWithCoinstext : R.string.OutOfCoinsText));
        }
        else
        {
            tv_txt_premsg.setText(mActivity.getResources().getString(Winning_Coins > 0 ?
                    R.string.oc_YouWon : R.string.oc_YouLoss) + " ");

            ((TextView) mDialog.findViewById(R.id.tv_coin_value))
                    .setText(" " + GameData.getCoinsFormat(
                            Math.abs(Winning_Coins)));

            ((TextView) mDialog.findViewById(R.id.tv_txt_msg))
                    .setText(mActivity.getResources().getString(R.string.oc_inlastGame));
        }

        //-----------------------------    linearlayout_details

        LinearLayout.LayoutParams lin_details = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.lin_details).getLayoutParams();
        lin_details.height = getScreenHeight(198);
        lin_details.width = lin_details.height * 309 / 198;
        lin_details.leftMargin = lin_details.height * 5 / 198;
        // H is reused for each section, each time as a fraction of that section's own scaled
        // height.
        H = lin_details.height * 5 / 198;
        mDialog.findViewById(R.id.lin_details).setPadding(H, H, H, H);

        TextView tv_NoCollection = mDialog.findViewById(R.id.tv_NoCollection);
        tv_NoCollection.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv_NoCollection.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams lin_left = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.lin_left).getLayoutParams();
        lin_left.width = getScreenHeight(148);

        LinearLayout.LayoutParams lin_1 = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.lin_1).getLayoutParams();
        lin_1.height = getScreenHeight(64);
        H = lin_1.height * 3 / 64;
        lin_1.topMargin = H;
        // The padding goes on lin_top while the height and margin go on lin_1. The two ids are
        // distinct views in the layout.
        mDialog.findViewById(R.id.lin_top).setPadding(H, H, H, H);

        LinearLayout.LayoutParams iv_buyCoin_title = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_buyCoin_title).getLayoutParams();
        iv_buyCoin_title.height = getScreenHeight(31);
        iv_buyCoin_title.width = iv_buyCoin_title.height * 62 / 31;
        // A negative margin of 20/31 of the badge height shifts the title badge left over its
        // neighbour. A height of 62 gives -40.
        iv_buyCoin_title.leftMargin = iv_buyCoin_title.height * -20 / 31;

        LinearLayout.LayoutParams lin_2 = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.lin_2).getLayoutParams();
        lin_2.height = getScreenHeight(64);
        H = lin_2.height * 3 / 64;
        lin_2.topMargin = H;
        mDialog.findViewById(R.id.lin_center).setPadding(H, H, H, H);

        LinearLayout.LayoutParams iv_freeCoin_title = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_freeCoin_title).getLayoutParams();
        iv_freeCoin_title.height = getScreenHeight(31);
        iv_freeCoin_title.width = iv_freeCoin_title.height * 62 / 31;
        iv_freeCoin_title.leftMargin = iv_freeCoin_title.height * -20 / 31;

        LinearLayout.LayoutParams lin_3 = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.lin_3).getLayoutParams();
        lin_3.height = getScreenHeight(64);
        H = lin_3.height * 3 / 64;
        lin_3.topMargin = H;
        mDialog.findViewById(R.id.lin_bottom).setPadding(H, H, H, H);

        LinearLayout.LayoutParams iv_spinNow_title = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.iv_spinNow_title).getLayoutParams();
        iv_spinNow_title.height = getScreenHeight(31);
        iv_spinNow_title.width = iv_spinNow_title.height * 62 / 31;
        iv_spinNow_title.leftMargin = iv_spinNow_title.height * -20 / 31;

        //-----------------------------    native ad view

        int nativeadHeight = getScreenHeight(140);
        LinearLayout.LayoutParams frm_nativeAd = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.frm_nativeAd).getLayoutParams();
        frm_nativeAd.height = nativeadHeight;
        frm_nativeAd.width = nativeadHeight * 290 / 140;

        //-----------------------------    custom scroller

        LinearLayout.LayoutParams fastscroll = (LinearLayout.LayoutParams) mDialog.findViewById(R.id.fastscroll).getLayoutParams();
        fastscroll.height = getScreenHeight(14);
        // The scrollbar's top gap is 10/14 of its own scaled height.
        fastscroll.topMargin = fastscroll.height * 10 / 14;


        //---------------------------- dialog button close

        FrameLayout.LayoutParams iv_popup_close = (FrameLayout.LayoutParams) mDialog.findViewById(R.id.iv_close).getLayoutParams();
        iv_popup_close.height = iv_popup_close.width = getScreenHeight(48);

        // The dialog is shown only when the activity is not finishing and the dialog is not
        // already showing. Otherwise it is built but stays hidden, and later calls still find its
        // views.
        if (!mActivity.isFinishing())
        {
            if (!mDialog.isShowing())
            {
                // Show while not focusable, then copy the activity's system UI flags
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                // Because the window is not focusable yet, showing it does not take focus before
                // its system UI flags match the activity's.
                mDialog.show();

                mDialog.getWindow().getDecorView().setSystemUiVisibility(mActivity.getWindow().getDecorView()
                        .getSystemUiVisibility());

                // Clearing the flag afterwards lets the dialog window take focus again, now that
                // it carries the activity's flags.
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                mActivity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Rebuilds giftDataList from the parallel StaticHelper arrays, which must all share one index
     * order with the itemsGiftname string array. It returns whether the list was empty before
     * padding, and pads any shorter list with placeholder cards up to three. For example, selling
     * with one owned gift gives that gift plus two placeholders and returns false.
     */
    private boolean setCollectionDataOnList(boolean IsBuyItem)
    {
        giftDataList.clear();

        String[] items = mActivity.getResources().getStringArray(R.array.itemsGiftname);

        for (int i = 0; i < StaticHelper.itemsGift.length; i++)
        {
            // Buy mode lists every gift whatever the owned count. Sell mode lists only gifts with
            // a stored buy count above zero.
            if (IsBuyItem)
            {
                giftDataList.add(new GiftItem(
                        StaticHelper.itemsGift[i],
                        items[i],
                        StaticHelper.giftCoins[i],
                        StaticHelper.giftCoinsString[i],
                        StaticHelper.giftimages[i]));
            }
            else
            {
                if (GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[i]) > 0)
                {
                    giftDataList.add(new GiftItem(
                            StaticHelper.itemsGift[i],
                            items[i],
                            StaticHelper.giftCoins[i],
                            StaticHelper.giftCoinsString[i],
                            StaticHelper.giftimages[i]));
                }
            }
        }

        // Measured before padding, so the placeholders added below never make an empty collection
        // look non-empty.
        boolean Value = giftDataList.size() == 0;

        if (giftDataList.size() < 3)
        {
            // An empty list after a played game (non-zero winnings) with the network up and no
            // purchase replaces the list with a native ad. With a purchase the list stays visible.
            // An empty list in the prompt case (zero winnings) shows the no-collection text over
            // the list.
            if (GamePreferences.isNetworkAvailable(mActivity) && Value && Winning_Coins != 0)
            {
                if (!GamePreferences.getIsPurchase())
                {
                    //No collection
                    TextView tv_NoCollection = mDialog.findViewById(R.id.tv_NoCollection);

                    tv_NoCollection.setVisibility(View.VISIBLE);
                    tv_NoCollection.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
                    tv_NoCollection.setTypeface(GamePreferences.bigboby);
                    tv_NoCollection.setText(mActivity.getResources().getString(R.string._TextNoCollection));

                    mDialog.findViewById(R.id.fastscroll).setVisibility(View.GONE);
                    mDialog.findViewById(R.id.mRecyclerView).setVisibility(View.GONE);
                    mDialog.findViewById(R.id.frm_nativeAd).setVisibility(View.VISIBLE);

                    // LoadNativeAd can still revert this choice: if no ad is loaded, it shows the
                    // list again and hides the ad frame.
                    LoadNativeAd();
                }
                else
                {
                    //No collection
                    mDialog.findViewById(R.id.fastscroll).setVisibility(View.VISIBLE);
                    mDialog.findViewById(R.id.mRecyclerView).setVisibility(View.VISIBLE);
                    mDialog.findViewById(R.id.frm_nativeAd).setVisibility(View.GONE);
                }
            }
            else if (Winning_Coins == 0 && Value)
            {
                //No collection
                TextView tv_NoCollection = mDialog.findViewById(R.id.tv_NoCollection);

                tv_NoCollection.setVisibility(View.VISIBLE);
                tv_NoCollection.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
                tv_NoCollection.setTypeface(GamePreferences.bigboby);
                tv_NoCollection.setText(mActivity.getResources().getString(R.string._TextNoCollection));

                mDialog.findViewById(R.id.fastscroll).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.mRecyclerView).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.frm_nativeAd).setVisibility(View.GONE);
            }
            else
            {
                mDialog.findViewById(R.id.fastscroll).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.mRecyclerView).setVisibility(View.VISIBLE);
                mDialog.findViewById(R.id.frm_nativeAd).setVisibility(View.GONE);
            }

            // Starts at the current size, so a full list adds nothing and an empty one gets three
            // placeholders. Placeholders have zero cost and empty text, and the adapter and
            // listener treat them as inert.
            for (int i = giftDataList.size(); i < 3; i++)
            {
                giftDataList.add(new GiftItem(Default_Key,
                        "",
                        0,
                        "",
                        R.drawable.no_collection_img));
            }
        }

        return Value;
    }

    /**
     * Wires the horizontal list to giftDataList, fills it, picks the three panel animations and
     * backgrounds by mode, and installs click handlers. Each button action either opens another
     * activity or dialog and dismisses this one, or stays open after showing a toast.
     */
    private void setDataAndListener()
    {
        mRecyclerView = mDialog.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(mActivity,
                R.anim.layout_animation_intoright));

        // The adapter keeps a reference to giftDataList, so setNotifyDataChanged can refill that
        // list in place and then notify the adapter.
        mRecyclerView.setAdapter(new Shop_Adapter(IsBuyItem,
                giftDataList,
                new AdapterListener()
                {
                    @Override
                    public void OnItemClick(View v, GiftItem data, int postion)
                    {
                        // Placeholder cards carry Default_Key. Tapping them does nothing, not even
                        // the click sound.
                        if (data.getId().equalsIgnoreCase(Default_Key))
                        {
                            return;
                        }

                        GameSound.getInstance(mActivity).sound(GameSound.buttonClick);

                        ConfirmationPopUp(data);
                    }
                }));

        FastScroller mFastScroller = mDialog.findViewById(R.id.fastscroll);
        mFastScroller.setRecyclerView(mRecyclerView);

        // Runs after the adapter is set, so the notify call inside it has an adapter to refresh.
        setNotifyDataChanged();

        // The three GIF panels and their backgrounds follow the mode. In buy mode the title badges
        // are hidden and the panels show mini-game animations.
        if (IsBuyItem)
        {
            LoadGifOnView(mDialog.findViewById(R.id.gifView_1), "hilo_anim");
            LoadGifOnView(mDialog.findViewById(R.id.gifView_2), "scratchcard_anim");
            LoadGifOnView(mDialog.findViewById(R.id.gifView_3), "7updown_anim");

            mDialog.findViewById(R.id.lin_1).setBackgroundResource(R.drawable.hilo_scretchcard_bg);
            mDialog.findViewById(R.id.lin_2).setBackgroundResource(R.drawable.hilo_scretchcard_bg);
            mDialog.findViewById(R.id.lin_3).setBackgroundResource(R.drawable.up_down_bg);

            mDialog.findViewById(R.id.iv_buyCoin_title).setVisibility(View.GONE);
            mDialog.findViewById(R.id.iv_freeCoin_title).setVisibility(View.GONE);
            mDialog.findViewById(R.id.iv_spinNow_title).setVisibility(View.GONE);
        }
        else
        {
            LoadGifOnView(mDialog.findViewById(R.id.gifView_1), "buy_coins_anim");
            LoadGifOnView(mDialog.findViewById(R.id.gifView_2), "freecoins_anim");
            LoadGifOnView(mDialog.findViewById(R.id.gifView_3), "spinner_anim");

            mDialog.findViewById(R.id.lin_1).setBackgroundResource(R.drawable.buycoins_bg);
            mDialog.findViewById(R.id.lin_2).setBackgroundResource(R.drawable.freecoins_bg);
            mDialog.findViewById(R.id.lin_3).setBackgroundResource(R.drawable.spinner_bg);

            mDialog.findViewById(R.id.iv_buyCoin_title).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.iv_freeCoin_title).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.iv_spinNow_title).setVisibility(View.VISIBLE);
        }

        mDialog.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shared debounce: a second tap within 500 ms of any other debounced tap is
                // ignored before the sound plays.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);

                if (IsBuyItem)
                {
                    // The first mini-game opens when the player has at least one diamond or a
                    // saved mini-game state. Otherwise the store opens on its non-coin page.
                    if (GamePreferences.getdimonds() >= 1 || GamePreferences.getISminigamesSaved())
                    {
                        // The "fI" extra (1, 2 or 3) tells Minigames which game the pressed panel
                        // stands for. The dialog is dismissed only after the activity start is
                        // requested.
                        mActivity.startActivity(new Intent(mActivity, Minigames.class)
                                .putExtra("fI", 1));
                        mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.out_updownanim);
                        mDialog.dismiss();
                        HideNativeAd();
                    }
                    else
                    {
                        NoMoreCoinsPopupForMiniGame(false);
                    }
                }
                else
                {
                    OpenSupermarket(true);
                }
            }
        });

        mDialog.findViewById(R.id.btn_center).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);

                if (IsBuyItem)
                {
                    // Same rule as the first panel, except the alternative condition is the
                    // scratched flag instead of a saved mini-game state.
                    if (GamePreferences.getdimonds() >= 1 || GamePreferences.getIsscratched())
                    {
                        mActivity.startActivity(new Intent(mActivity, Minigames.class)
                                .putExtra("fI", 2));
                        mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.out_updownanim);
                        mDialog.dismiss();
                        HideNativeAd();
                    }
                    else
                    {
                        NoMoreCoinsPopupForMiniGame(false);
                    }
                }
                else
                {
                    // While the coin ad's cooldown runs, the action stops with a toast.
                    if (GameData.IsTimerContinue(GamePreferences.getTimerOfCoinAd()))
                    {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.txt_Coinsunlockedshortly), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (GamePreferences.isNetworkAvailable(mActivity))
                    {
                        // The dialog is dismissed before the message is posted. If DashHandler is
                        // null, the tap only closes the dialog.
                        mDialog.dismiss();
                        HideNativeAd();

                        if (HomeScreen.DashHandler != null)
                        {
                            Message msg = new Message();
                            msg.what = 2;
                            HomeScreen.DashHandler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        Toast.makeText(mActivity,
                                        mActivity.getResources().getString(R.string._TextCrosscheckConnectivity),
                                        Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });

        mDialog.findViewById(R.id.btn_bottom).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);

                if (IsBuyItem)
                {
                    // This game needs chips at least equal to the first entry of the league's
                    // 7UpDown coin array. Short players go through the converter path instead of
                    // the plain store.
                    if (GamePreferences.getChips() >= LeagueBenefits.getInstance().get7UpDown_CoinsArray()[0])
                    {
                        mActivity.startActivity(new Intent(mActivity, Minigames.class)
                                .putExtra("fI", 3));
                        mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.out_updownanim);
                        mDialog.dismiss();
                        HideNativeAd();
                    }
                    else
                    {
                        NoMoreCoinsPopupForMiniGame(true);
                    }
                }
                else
                {
                    // Opens the spinner, passing IsFromHomescreen as its "showads" extra, and
                    // dismisses this dialog.
                    StartNewActivity(Spinner.class, "showads", IsFromHomescreen);
                }
            }
        });

        mDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);

                mDialog.dismiss();
                HideNativeAd();
            }
        });

        // Runs on every dismissal, whether from close, a store jump, an activity start or the
        // free-coins path. So the saved-game reset and message 29 happen whichever way the popup
        // closes.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (IsFromHomescreen)
                {
                    GamePreferences.setGameSaved(false);
                }

                if (HomeScreen.DashHandler != null)
                {
                    Message msg = new Message();
                    msg.what = 29;
                    HomeScreen.DashHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Loads an animated GIF from the app's asset folder. The disk and memory caches are both
     * bypassed, so every call decodes the file again. Nothing is started when the activity is
     * finishing.
     */
    void LoadGifOnView(View iv_icon, String GifName)
    {
        if (mActivity.isFinishing())
        {
            return;
        }

        Glide.with(mActivity).load("file:///android_asset/gif/" + GifName + ".gif")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into((ImageView) iv_icon);
    }

    /**
     * Handles a mini-game the player cannot afford. With the flag set it may first offer a
     * diamond-to-coin converter sized to the 7UpDown entry fee; without it the store opens on its
     * non-coin page.
     */
    void NoMoreCoinsPopupForMiniGame(boolean convert7UpDown)
    {
        if (convert7UpDown)
        {
            int recommendedCoins = StaticHelper.getEligibleToShowConverter(
                    LeagueBenefits.getInstance().get7UpDown_CoinsArray()[0]);

            // A positive recommendation shows the converter, whose close button then opens the
            // coin store. Zero or less skips straight to the coin store.
            if (recommendedCoins > 0)
            {
                new Popup_CoinsConverter(mActivity).setRecommendedDiamond(recommendedCoins)
                        .setCloseButton(new PopupClickListener()
                        {
                            @Override
                            public void onClick()
                            {
                                OpenSupermarket(true);
                            }
                        });
            }
            else
            {
                OpenSupermarket(true);
            }
        }
        else
        {
            OpenSupermarket(false);
        }
    }

    /**
     * Opens the store, choosing the coin page by flag and passing IsFromHomescreen for ads, then
     * dismisses this dialog and hides any native ad.
     */
    void OpenSupermarket(boolean OpenForCoins)
    {
        mActivity.startActivity(new Intent(mActivity, SuperMarket.class)
                .putExtra("IsCoinsStore", OpenForCoins)
                .putExtra("showads", IsFromHomescreen));
        mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
        mDialog.dismiss();
        HideNativeAd();
    }

    /**
     * Buys one unit when the price does not exceed the chips. The count and chips are written
     * before the league update and list refresh, so both see the new purchase. When chips are
     * short, this dialog stays open behind the converter or store.
     */
    void doOnBuyItem(GiftItem data)
    {
        if (data.getCoins() <= GamePreferences.getChips())
        {
            GamePreferences.setGiftBuyCount(data.getId(),
                    GamePreferences.getGiftBuyCount(data.getId()) + 1);

            // Uses <= above, so spending exactly all chips is allowed and leaves zero.
            GamePreferences.setChips(GamePreferences.getChips() - data.getCoins());

            UpdateLeaguePreference();
            // Rebuilds the list so the "you have N" text and the sell-mode filter reflect the new
            // count.
            setNotifyDataChanged();

            new Popup_Simple(mActivity,
                    mActivity.getResources().getString(R.string.txt_Congrats),
                    mActivity.getResources().getString(R.string.ls_parchase_congrats)
                            + " " + data.getName()).setBtnRight(mActivity.getResources().getString(R.string._TextOK), new Popup_Simple.OnClickListener()
            {
                @Override
                public void onClick(View view, Dialog dialog)
                {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    {
                        return;
                    }

                    mLastClickTime = SystemClock.elapsedRealtime();

                    dialog.dismiss();
                }
            });
        }
        else
        {
            // Same converter choice as the mini-game path, but sized to the item price, and it
            // does not dismiss this popup.
            int recommendedCoins = StaticHelper.getEligibleToShowConverter(data.getCoins());

            if (recommendedCoins > 0)
            {
                new Popup_CoinsConverter(mActivity).setRecommendedDiamond(recommendedCoins)
                        .setCloseButton(new PopupClickListener()
                        {
                            @Override
                            public void onClick()
                            {
                                mActivity.startActivity(new Intent(mActivity, SuperMarket.class)
                                        .putExtra("IsCoinsStore", true));
                                mActivity.overridePendingTransition(R.anim.outfromleft, 0);
                            }
                        });
            }
            else
            {
                mActivity.startActivity(new Intent(mActivity, SuperMarket.class)
                        .putExtra("IsCoinsStore", true));
                mActivity.overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Sells one unit for 90% of its price, truncated toward zero. A 1000-coin item returns 900
     * chips. Selling with no owned units returns silently, before any chips or counts change.
     */
    void doOnSellItem(GiftItem data)
    {
        if (GamePreferences.getGiftBuyCount(data.getId()) <= 0)
        {
            return;
        }

        // The product is computed in float and then cast, so any fraction is dropped rather than
        // rounded.
        long sellPrice = (long) (data.getCoins() * 0.9F);

        GamePreferences.setChips(GamePreferences.getChips() + sellPrice);
        GamePreferences.setGiftBuyCount(data.getId(), GamePreferences.getGiftBuyCount(data.getId()) - 1);

        // Runs after the count decrement, so the league update and the refreshed list see the
        // reduced holdings.
        UpdateLeaguePreference();
        setNotifyDataChanged();

        new Popup_Simple(mActivity,
                mActivity.getResources().getString(R.string.txt_Congrats),
                mActivity.getResources().getString(R.string._TextCongratulations) + " " +
                        GameData.getCoinsFormat(false, sellPrice) +
                        mActivity.getResources().getString(R.string._TextCoinsAddedto))
                .setBtnRight(mActivity.getResources().getString(R.string._TextOK), new Popup_Simple.OnClickListener()
                {
                    @Override
                    public void onClick(View view, Dialog dialog)
                    {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                        {
                            return;
                        }

                        mLastClickTime = SystemClock.elapsedRealtime();

                        dialog.dismiss();
                    }
                });
    }

    /**
     * Asks the player to confirm before any chips move. The left button only closes the
     * confirmation. The right button calls doOnBuyItem or doOnSellItem by mode, then closes the
     * confirmation.
     */
    private void ConfirmationPopUp(GiftItem data)
    {
        String title = IsBuyItem ? mActivity.getString(R.string.oc_buycollection) :
                mActivity.getString(R.string.oc_sellcollection);

        String Message = (IsBuyItem ? mActivity.getString(R.string.oc_SureToPurchase) :
                mActivity.getString(R.string.oc_SureToSell)) + " " + data.getName() + " ? ";

        new Popup_Simple(mActivity, title, Message)
                .setChargeTextOnSellItem(IsBuyItem)
                .setBtnLeft(IsBuyItem ? mActivity.getString(R.string._TextCANCEL) :
                                mActivity.getString(R.string.oc_textKEEP),
                        new Popup_Simple.OnClickListener()
                        {
                            @Override
                            public void onClick(View view, Dialog dialog)
                            {
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                                {
                                    return;
                                }

                                mLastClickTime = SystemClock.elapsedRealtime();

                                dialog.dismiss();
                            }
                        })
                .setBtnRight(IsBuyItem ? mActivity.getString(R.string.txt_Buy) : mActivity.getString(R.string.txt_Sell),
                        new Popup_Simple.OnClickListener()
                        {
                            @Override
                            public void onClick(View view, Dialog dialog)
                            {
                                // Shares the popup-wide timestamp, so a confirm tap within 500 ms
                                // of opening the confirmation from a card is ignored.
                                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                                {
                                    return;
                                }

                                mLastClickTime = SystemClock.elapsedRealtime();

                                if (IsBuyItem)
                                {
                                    doOnBuyItem(data);
                                }
                                else
                                {
                                    doOnSellItem(data);
                                }

                                dialog.dismiss();
                            }
                        });
    }

    /**
     * Starts the given activity with one boolean extra, plays the standard transition, then
     * dismisses this dialog and hides the ad.
     */
    void StartNewActivity(Class<?> mclass, String Key, boolean isValue)
    {
        mActivity.startActivity(new Intent(mActivity, mclass).putExtra(Key, isValue));
        mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.out_updownanim);
        mDialog.dismiss();
        HideNativeAd();
    }

    void StartNewActivity(Class<?> mclass)
    {
        mActivity.startActivity(new Intent(mActivity, mclass));
        mActivity.overridePendingTransition(R.anim.outfromleft, R.anim.out_updownanim);
        mDialog.dismiss();
        HideNativeAd();
    }

    /**
     * Advances one league entry according to the current league key. Two keys advance a fixed
     * entry by one, and a third sets its entry from the purchased-item counter. Any entry whose
     * update returns true adds its prefixed title to the list. The toast is created even when the
     * list is empty, and an unmatched league key leaves it empty.
     */
    void UpdateLeaguePreference()
    {
        ArrayList<String> UnLockSeekbarraValue = new ArrayList<>();

        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league"))
        {
            // The indexes 9, 10 and 8 are positions in LeaguesData's list, so reordering that list
            // changes which entry each league key updates.
            if (LeaguesData.getInstance().getLeaguesData().get(9).UpdateSetPreference(1))
            {
                UnLockSeekbarraValue.add("l-" + LeaguesData.getInstance().getLeaguesData().get(9).getTitle());
            }
        }
        else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league"))
        {
            if (LeaguesData.getInstance().getLeaguesData().get(10).UpdateSetPreference(1))
            {
                UnLockSeekbarraValue.add("l-" + LeaguesData.getInstance().getLeaguesData().get(10).getTitle());
            }
        }
        else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league"))
        {
            if (LeaguesData.getInstance().getLeaguesData().get(8).UpdateSetPreference(StaticHelper.getPuchesedItemCounter()))
            {
                UnLockSeekbarraValue.add("l-" + LeaguesData.getInstance().getLeaguesData().get(8).getTitle());
            }
        }

        new MyToastMsg(mActivity, null, UnLockSeekbarraValue);
    }

    /**
     * Builder-style hook that returns this for chaining. The caller's callback runs before the
     * dialog is dismissed, so it still sees the dialog open.
     */
    public Popup_OutOfCoins setCloseButton(PopupClickListener mPopupClickListener)
    {
        mDialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(mActivity).sound(GameSound.buttonClick);

                mPopupClickListener.onClick();
                mDialog.dismiss();

                HideNativeAd();
            }
        });

        return this;
    }

    /**
     * Re-runs setCollectionDataOnList and shows the no-collection text only when the unpadded list
     * was empty. Padding keeps the list at three or more, so exactly three cards, which need no
     * scrolling, hide the scroller. Longer lists leave its visibility unchanged.
     */
    void setNotifyDataChanged()
    {
        if (setCollectionDataOnList(IsBuyItem))
        {
            mDialog.findViewById(R.id.tv_NoCollection).setVisibility(View.VISIBLE);
        }
        else
        {
            mDialog.findViewById(R.id.tv_NoCollection).setVisibility(View.GONE);
        }

        if (giftDataList.size() <= 3)
        {
            mDialog.findViewById(R.id.fastscroll).setVisibility(View.GONE);
        }

        // Guards the case of no adapter yet. Through setDataAndListener the adapter is always set
        // first.
        if (mRecyclerView.getAdapter() != null)
        {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Binds GiftItem cards from the raw list it was given, casting each entry, and routes button
     * taps to the listener. The button label is fixed when the adapter is built, so a mode change
     * needs a new adapter.
     */
    class Shop_Adapter extends RecyclerView.Adapter<Shop_Adapter.ViewHolder>
    {
        ArrayList giftList;
        AdapterListener listener;
        LinearLayout.LayoutParams layoutParams;
        boolean isBuy;
        String txtSell;

        public Shop_Adapter(boolean isBuy,
                            ArrayList gifts,
                            AdapterListener listener)
        {
            this.isBuy = isBuy;
            this.giftList = gifts;
            this.listener = listener;

            // Holds either the buy or the sell label, chosen once from isBuy.
            txtSell = mActivity.getString(isBuy ? R.string.txt_Buy : R.string.txt_Sell);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_luxury_shop, parent, false));
        }

        /**
         * Sizes each card from design units on every bind, then fills its text and image.
         * Placeholders get a blank style and a disabled, empty button.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position)
        {
            layoutParams = (LinearLayout.LayoutParams) viewHolder.lin_main.getLayoutParams();
            layoutParams.height = getScreenHeight(117);
            // Cards keep a 95:117 shape, with a margin of 2/117 of the height on every side.
            layoutParams.width = layoutParams.height * 95 / 117;
            layoutParams.setMargins(layoutParams.height * 2 / 117,
                    layoutParams.height * 2 / 117,
                    layoutParams.height * 2 / 117,
                    layoutParams.height * 2 / 117);

            layoutParams = (LinearLayout.LayoutParams) viewHolder.lin_top.getLayoutParams();
            layoutParams.topMargin = getScreenHeight(8);

            layoutParams = (LinearLayout.LayoutParams) viewHolder.iv_coin.getLayoutParams();
            layoutParams.height = layoutParams.width = getScreenHeight(13);
            layoutParams.rightMargin = layoutParams.height * 3 / 13;

            viewHolder.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
            viewHolder.tv_price.setTypeface(GamePreferences.bigboby);

            viewHolder.iv_icon.setPadding(getScreenHeight(3),
                    getScreenHeight(3),
                    getScreenHeight(3),
                    getScreenHeight(3));

            ((AutofitTextView) viewHolder.tv_desc).getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getScreenHeight(12));

            viewHolder.tv_desc.setTypeface(GamePreferences.bigboby);

            layoutParams = (LinearLayout.LayoutParams) viewHolder.tv_sellOrBuy.getLayoutParams();
            layoutParams.height = getScreenHeight(30);
            layoutParams.width = layoutParams.height * 78 / 30;
            layoutParams.topMargin = layoutParams.height * 5 / 30;

            viewHolder.tv_sellOrBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
            viewHolder.tv_sellOrBuy.setTypeface(GamePreferences.bigboby);

            viewHolder.tv_price.setText(((GiftItem) giftList.get(position)).getCoinsText());
            viewHolder.iv_icon.setImageResource(((GiftItem) giftList.get(position)).getImageRes());

            if (((GiftItem) giftList.get(position)).getId().equalsIgnoreCase(Default_Key))
            {
                viewHolder.tv_desc.setText(mActivity.getResources().getString(R.string.oc_noItem));
            }
            else
            {
                // Text is the "you have" prefix, the stored count for this id, and the item name,
                // so it changes after each buy or sell refresh.
                viewHolder.tv_desc.setText(mActivity.getResources().getString(R.string.pl_youhave) + " " +
                        GamePreferences.getGiftBuyCount(
                                ((GiftItem) giftList.get(position)).getId()) +
                        (((GiftItem) giftList.get(position)).getId().equalsIgnoreCase(Default_Key) ?
                                " " + mActivity.getResources().getString(R.string.ls_collection) : ((GiftItem) giftList.get(position)).getName()));
            }

            // Both branches set the background, the price-row visibility, the button's enabled
            // state and its text. Recycled holders move between real and placeholder cards, so
            // leaving any of these out would carry the old card's state over.
            if (((GiftItem) giftList.get(position)).getId().equalsIgnoreCase(Default_Key))
            {
                viewHolder.lin_main.setBackgroundResource(R.drawable.no_item_bg_new);
                viewHolder.lin_top.setVisibility(View.GONE);
                viewHolder.tv_sellOrBuy.setEnabled(false);
                viewHolder.tv_sellOrBuy.setText("");
            }
            else
            {
                viewHolder.lin_main.setBackgroundResource(R.drawable.item_bg_new);
                viewHolder.lin_top.setVisibility(View.VISIBLE);
                viewHolder.tv_sellOrBuy.setEnabled(true);
                viewHolder.tv_sellOrBuy.setText(txtSell);
            }
        }

        @Override
        public int getItemCount()
        {
            return giftList.size();
        }

        /**
         * Caches the card's child views once per inflated row. The button listener is attached
         * here, not in onBindViewHolder, so rebinding never stacks listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            LinearLayout lin_main;
            LinearLayout lin_top;
            ImageView iv_icon;
            TextView tv_price;
            ImageView iv_coin;
            TextView tv_desc;
            TextView tv_sellOrBuy;

            public ViewHolder(@NonNull View itemView)
            {
                super(itemView);

                lin_main = itemView.findViewById(R.id.lin_main);
                lin_top = itemView.findViewById(R.id.lin_top);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                tv_price = itemView.findViewById(R.id.tv_price);
                iv_coin = itemView.findViewById(R.id.iv_coin);
                tv_desc = itemView.findViewById(R.id.tv_desc);
                tv_sellOrBuy = itemView.findViewById(R.id.tv_sellOrBuy);

                tv_sellOrBuy.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                        {
                            return;
                        }

                        mLastClickTime = SystemClock.elapsedRealtime();

                        ViewHolder holder = Shop_Adapter.ViewHolder.this;
                        // The item is looked up at tap time through getAdapterPosition, so a
                        // refreshed list resolves to what the card currently shows rather than to
                        // the position it was first bound at.
                        holder.getShopAdapter().listener
                                .OnItemClick(v,
                                        (GiftItem) (holder.getShopAdapter().giftList.get(holder.getAdapterPosition())),
                                        holder.getAdapterPosition());
                    }
                });
            }

            final Shop_Adapter getShopAdapter()
            {
                return Shop_Adapter.this;
            }
        }
    }

    /**
     * Immutable holder for one gift: id, display name, price, preformatted price text and
     * drawable. Placeholders use Default_Key with zero price and empty strings.
     */
    private class GiftItem
    {
        private String id;
        private String name;
        private long coins;
        private String coinsText;
        private int imageRes;

        public GiftItem(String id, String name, long coins, String coinsText, int imageRes)
        {
            this.id = id;
            this.name = name;
            this.coins = coins;
            this.coinsText = coinsText;
            this.imageRes = imageRes;
        }

        public long getCoins()
        {
            return coins;
        }

        public String getCoinsText()
        {
            return coinsText;
        }

        public int getImageRes()
        {
            return imageRes;
        }

        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Delegates to the shared native-ad holder in GameData. Every dismissing path calls it, so an
     * ad is hidden together with the popup.
     */
    private void HideNativeAd()
    {
        GameData.getInstance().mNativeAds.HideNativeAd();
    }

    /**
     * Shows a native ad in the ad frame when one is already loaded and the player has not
     * purchased. Otherwise it restores the list and scroller and hides the frame. The ad view is
     * inflated before the request so the callback can fill and attach it.
     */
    public void LoadNativeAd()
    {
        if (!GameData.getInstance().mNativeAds.IsNativeAdsLoaded() ||
                GamePreferences.getIsPurchase())
        {
            mDialog.findViewById(R.id.fastscroll).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.mRecyclerView).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.frm_nativeAd).setVisibility(View.GONE);

            return;
        }

        FrameLayout frameLayout = mDialog.findViewById(R.id.frm_nativeAd);

        // The view is inflated without a parent, so the root's layout attributes are not applied
        // until it is added to the frame.
        @SuppressLint("InflateParams") NativeAdView adView =
                (NativeAdView) mActivity.getLayoutInflater().inflate(R.layout.nativead_win_loss_popup, null);

        GameData.getInstance().mNativeAds.ShowNativeAd(new NativeCallBack()
        {
            @Override
            public void AdLoad(NativeAd nativeAd)
            {
                // A real ad is filled and replaces anything already in the frame. A null ad still
                // attaches the view but with its main content hidden.
                if (nativeAd != null)
                {
                    populateNativeAdView(nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                else
                {
                    adView.findViewById(R.id.frm_main).setVisibility(View.GONE);
                    frameLayout.addView(adView);
                }
            }
        });
    }

    /**
     * Sizes the ad layout to the 290:140 frame, registers the icon, headline, rating and action
     * views with NativeAdView, and fills each one. Any asset the ad lacks is hidden, and its view
     * is not left empty. setNativeAd comes after the assets are registered and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView)
    {
        if (nativeAd != null)
        {
            int height = getScreenHeight(140);
            adView.findViewById(R.id.native_ad_view).getLayoutParams().height =
                    height;
            adView.findViewById(R.id.native_ad_view).getLayoutParams().width =
                    height * 290 / 140;

            // Icon and content share a 2-unit margin, and the second row gets 3 units. The margin
            // variable is rescaled before each use.
            int margin = getScreenHeight(2);
            ((ConstraintLayout.LayoutParams) adView.findViewById(R.id.icon).getLayoutParams()).setMargins(margin, margin, margin, margin);
            margin = getScreenHeight(2);
            ((ConstraintLayout.LayoutParams) adView.findViewById(R.id.content).getLayoutParams()).setMargins(margin, margin, margin, margin);
            ((TextView) adView.findViewById(R.id.primary)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
            margin = getScreenHeight(3);
            ((ConstraintLayout.LayoutParams) adView.findViewById(R.id.row_two).getLayoutParams()).setMargins(margin, margin, margin, margin);
            // The ad badge keeps a 25:20 shape from a 20-unit height.
            height = getScreenHeight(20);
            ((ConstraintLayout.LayoutParams) adView.findViewById(R.id.ad_notification_view).getLayoutParams()).height =
                    height;
            ((ConstraintLayout.LayoutParams) adView.findViewById(R.id.ad_notification_view).getLayoutParams()).width =
                    height * 25 / 20;
            ((TextView) adView.findViewById(R.id.ad_notification_view)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
            ((TextView) adView.findViewById(R.id.cta)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));

            adView.setIconView(adView.findViewById(R.id.icon));
            adView.setHeadlineView(adView.findViewById(R.id.primary));
            adView.setStarRatingView(adView.findViewById(R.id.rating_bar));
            adView.setCallToActionView(adView.findViewById(R.id.cta));

            if (adView.getHeadlineView() != null)
            {
                if (nativeAd.getHeadline() != null)
                {
                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                }
            }

            if (adView.getIconView() != null)
            {
                // A missing icon hides the view, and a present one also sets VISIBLE, so a reused
                // ad view never keeps the previous ad's state.
                if (nativeAd.getIcon() == null)
                {
                    adView.getIconView().setVisibility(View.GONE);
                }
                else
                {
                    adView.getIconView().setVisibility(View.VISIBLE);
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                }
            }

            if (adView.getStarRatingView() != null)
            {
                if (nativeAd.getStarRating() == null)
                {
                    adView.getStarRatingView().setVisibility(View.GONE);
                }
                else
                {
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                }
            }

            if (adView.getCallToActionView() != null)
            {
                if (nativeAd.getCallToAction() == null)
                {
                    adView.getCallToActionView().setVisibility(View.GONE);
                }
                else
                {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
            }

            // Binds the ad to the view after the asset views are set, then swaps the progress bar
            // out for the ad frame.
            adView.setNativeAd(nativeAd);

            adView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            adView.findViewById(R.id.ad_frame).setVisibility(View.VISIBLE);
        }
        else
        {
            // This branch hides the main frame while keeping its space, unlike the GONE used in
            // the null-ad callback.
            adView.findViewById(R.id.frm_main).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies a fixed set of system UI flags to the dialog's decor view and re-applies them
     * whenever the fullscreen bit is cleared. On Android P and later it also keeps the window out
     * of the display cutout.
     */
    private void screen()
    {
        int currentApiVersion = Build.VERSION.SDK_INT;
        Objects.requireNonNull(mDialog.getWindow()).getDecorView().setSystemUiVisibility(5894);
        final View decorView = mDialog.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
        {
            @Override
            public void onSystemUiVisibilityChange(int visibility)
            {
                // Only reacts when the fullscreen bit has been cleared, so re-applying the flags,
                // which sets that bit again, does not trigger another reset.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                {
                    decorView.setSystemUiVisibility(5894);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                    {
                        WindowManager.LayoutParams lp = Objects.requireNonNull(mDialog.getWindow()).getAttributes();
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    }
                }
            }
        });

        if (currentApiVersion >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = Objects.requireNonNull(mDialog.getWindow()).getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }

    /**
     * Scales a design value by gameHeight over Utility.getScreenSize(), multiplying first so
     * integer division keeps precision. With a gameHeight of 720 and a size of 360, for example,
     * 355 units become 710 pixels. Results are truncated toward zero.
     */
    int getScreenHeight(int height)
    {
        return StaticHelper.gameHeight * height / Utility.getScreenSize();
    }

    /**
     * Scales a width against a fixed 640-unit design width, multiplying first. With a gameWidth of
     * 1280, 100 units become 200 pixels.
     */
    int getScreenWidth(int width)
    {
        return StaticHelper.gameWidth * width / 640;
    }
}
