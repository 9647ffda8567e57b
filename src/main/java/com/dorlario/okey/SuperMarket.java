/*
 * Runs the shop screen that sells coin and diamond packs through two billing helpers, and offers a
 * timed free item that the player unlocks by watching an ad. On create it reads which store to
 * open, sizes the views, wires the clicks and starts both helpers. Each helper's product-details
 * callback waits one second, then merges bundled JSON pack data with store prices into a list and
 * refreshes the grid. One adapter reads IsCoinsStore to pick which list to show, and the radio
 * buttons flip that flag and rebind. Purchase callbacks credit chips or diamonds to
 * GamePreferences and show a popup, and closing the screen tears down both billing clients.
 */
package com.dorlario.okey;

import Leagues.LeagueBenefits;

import MyNotification.MyToastMsg;

import Popups.DisplayCutoutUtil;
import Popups.PopupClickListener;
import Popups.Popup_FreeCoin;
import Popups.Popup_FreeDiamond;
import Popups.Popup_Simple;

import REMOVE_ADS.PurchaseData;
import REMOVE_ADS.PurchaseHelper_Coin;
import REMOVE_ADS.PurchaseHelper_Diam;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;

import solvanix.Google_RewardVideo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class SuperMarket extends Activity {
    /**
     * Log tag for this screen.
     */
    private final String TAG = "_SuperMarket";
    /**
     * Created in setData. The radio listener and NotifiyAdapter both check it for null, so they do
     * nothing until setData has run.
     */
    private RecyclerView mRecyclerView;
    /**
     * View-type values returned by getItemViewType. startCountDown also uses them to choose which
     * stored ad timer to read and clear.
     */
    private final int COINS_STORE = 1, DIAM_STORE = 2;
    private boolean isCoinStoreRender = false, isDiamStoreRender = false;
    private PurchaseHelper_Coin mPurchaseHelper;
    private PurchaseHelper_Diam mPurchaseHelperDiam;
    /**
     * Rebuilt in full by setPurchaseData each time a helper reports product details. Until both
     * lists are non-null, getItemCount returns 0 and the grid stays empty.
     */
    private ArrayList<PurchaseData> mPurchaseDataListCoin, mPurchaseDataListDiam;
    /**
     * True shows the coin list and false shows the diamond list. It is set from the "IsCoinsStore"
     * intent extra, which defaults to true, and the radio buttons change it later.
     */
    private boolean IsCoinsStore;
    /**
     * Comes from the "showads" intent extra. It is combined with IsShowRewaredInt when the screen
     * closes.
     */
    private boolean IsShowAd;
    /**
     * Starts true in onCreate. Starting any paid purchase sets it false, so closing the store
     * after a purchase attempt never sets HomeScreen.ShowRewaredInterstitial.
     */
    private boolean IsShowRewaredInt;
    /**
     * Fixed grid positions: index 5 is the watch-ad tile in either store, and index 4 is the
     * Remove Ads tile in the coin store. Both are checked by position, not by item data, so
     * reordering the JSON or the SKU arrays changes which tile gets this handling.
     */
    private final int WatchAd_Index = 5, RemoveAd_Index = 4,SpecialOfferIndex = 5;
    /**
     * Static, so a callback set through setActivityCallback before the activity starts survives
     * into the new instance. The close button calls it at most once and then clears it.
     */
    private static SuperMarketClickListener mListener;
    /**
     * One debounce timestamp shared by the close button, the special-offer button and every grid
     * tile. A tap on any of them therefore blocks a quick tap on another.
     */
    private long mLastClickTime = 0;
    /**
     * Holds the popup shown for an already-owned purchase, so the achievement toast can attach to
     * that dialog's window.
     */
    Popup_Simple popup_simple;

    /**
     * Callback fired when the player closes the shop with the close button.
     */
    public interface SuperMarketClickListener {
        void onClick();
    }

    /**
     * Builds both billing helpers as anonymous subclasses whose callbacks credit the player and
     * update this screen, then starts each one. Product details arrive later through
     * onSkuDetailsResponse, which passes them on to setPurchaseData.
     */
    private void InitPurchaseData() {
        mPurchaseHelper = new PurchaseHelper_Coin() {
            @Override
            public void onPurchasesUpdated(PurchaseData purchaseData, int qty) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(SuperMarket): ");
                // The special offer is recognised by its SKU alone. For example, a purchase whose
                // SKU equals SpecialOffer_2 takes the LeagueBenefits amounts instead of the pack's
                // chip value.
                boolean isSpecialOffer = purchaseData.getPurchaseSku().equals(mPurchaseHelper.SpecialOffer_2);
                long mRedeemedChips = 0L;

                if (isSpecialOffer) {
                    // Special-offer chips come from the league benefit times quantity. Any chip
                    // value stored on the PurchaseData is ignored for this SKU.
                    mRedeemedChips = LeagueBenefits.getInstance().getSpecialOfferCoins_Benefit() * qty;
                } else {
                    // Normal packs credit chipValue times quantity. For example, a 50,000-chip
                    // pack bought with qty 2 adds 100,000 chips.
                    mRedeemedChips = purchaseData.getChipValue() * qty;
                }

                // Chips are credited before any popup is shown, so the balance is already saved if
                // the popup fails to appear.
                GamePreferences.setChips(GamePreferences.getChips() + mRedeemedChips);

                if (isSpecialOffer) {
                    // Buying the special offer also marks the player as a purchaser, and then adds
                    // the league's diamond benefit times quantity.
                    GamePreferences.setIsPurchase(true);
                    int ss = LeagueBenefits.getInstance().getSpecialOfferDiam_Benefit() * qty;
                    GamePreferences.setdimonds(GamePreferences.getdimonds() + ss);

                    // Counts this purchase toward the remove-ads achievement. The toast appears
                    // only when a_setRemoveAds reports true for the new count.
                    int c = GamePreferences.a_getRemoveAds() + 1;
                    if (GamePreferences.a_setRemoveAds(c)) {
                        new MyToastMsg(SuperMarket.this, null, new ArrayList<String>() {{
                            add("a-" + getResources().getString(R.string.ac_txt_13));
                        }});
                    }

                    // The message joins localized fragments around the formatted chip and diamond
                    // amounts. The fragment strings must supply their own spacing.
                    new Popup_Simple(SuperMarket.this, getResources().getString(R.string.txt_Congrats),
                            getResources().getString(R.string._TextCongratulationsSmall) + GameData.getCoinsFormat(false, mRedeemedChips) + getResources().getString(R.string._TextCoinsAddedto1) + GameData.getCoinsFormat(false, ss) + getResources().getString(R.string._TextCoinsAddedto2), getResources().getString(R.string._TextOK), "", 1);
                } else {
                    new Popup_Simple(SuperMarket.this, getResources().getString(R.string.txt_Congrats),
                            getResources().getString(R.string._TextCongratulationsSmall) + GameData.getCoinsFormat(false, mRedeemedChips) + getResources().getString(R.string._TextCoinsAddedto),
                            getResources().getString(R.string._TextOK),
                            "", 1);
                }

            }

            @Override
            public void onSkuDetailsResponse(List<ProductDetails> productDetails) {
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse(SuperMarket): " + productDetails);
                // Passes true so setPurchaseData builds the coin list.
                setPurchaseData(productDetails, true);
            }

            @Override
            public void onPurchasesCanceled() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(SuperMarket): ");
                // Shown for a cancelled or failed coin purchase. No balance changes on this path.
                new Popup_Simple(SuperMarket.this, getResources().getString(R.string.txt_Alert),
                        getString(R.string._TextUnableToPurchase),
                        getString(R.string._TextOK),
                        "", 1);
            }

            @Override
            public void onPurchasesAlreadyOwned() {
                Log.d("__PurchaseHelper__", "onPurchasesAlreadyOwned(SuperMarket): ");

                // An already-owned purchase is treated as a successful ad removal, so the purchase
                // flag is set again here.
                GamePreferences.setIsPurchase(true);


                // The popup is built before the toast, because the toast is attached to this
                // dialog's window through popup_simple.getDialog().
                popup_simple = new Popup_Simple(SuperMarket.this,
                        getResources().getString(R.string.text_Enjoy),
                        getString(R.string._TextAddRemovedsuccessfully),
                        getString(R.string._TextOK),
                        "", 1);

                // Bumps the same remove-ads counter as the special offer path, so a repeated
                // already-owned response also raises the count.
                int c = GamePreferences.a_getRemoveAds() + 1;

                if (GamePreferences.a_setRemoveAds(c)) {
                    new MyToastMsg(SuperMarket.this, popup_simple.getDialog().getWindow(), new ArrayList<String>() {{
                        add("a-" + getResources().getString(R.string.ac_txt_13));
                    }});
                }

            }
        };
        // Started right after construction, so callbacks can begin arriving from here on, before
        // setLayout and setData have run. setPurchaseData's one-second delay gives the views time
        // to exist.
        mPurchaseHelper.InitPurchase(this, true);

        // Diamond data

        mPurchaseHelperDiam = new PurchaseHelper_Diam() {
            @Override
            public void onPurchasesUpdated(PurchaseData purchaseData, int qty) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(SuperMarket): ");
                // Diamonds are stored as an int, so chipValue * qty is computed as a long and cast
                // down. For example, a 500-diamond pack with qty 3 adds 1,500.
                GamePreferences.setdimonds((int) (GamePreferences.getdimonds() + (purchaseData.getChipValue() * qty)));

                // Unlike the coin popup, the title and the tail of the message are fixed English
                // text, not string resources.
                new Popup_Simple(SuperMarket.this, "PURCHASE",
                        getString(R.string._TextCongratulations) + GameData.getCoinsFormat(false, purchaseData.getChipValue() * qty) + " Diamonds Added in your account.", getString(R.string._TextOK), "", 1);
            }

            @Override
            public void onSkuDetailsResponse(List<ProductDetails> productDetails) {
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse(SuperMarket): ");
                // Passes false so setPurchaseData builds the diamond list.
                setPurchaseData(productDetails, false);
            }

            @Override
            public void onPurchasesCanceled() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(SuperMarket): ");
                new Popup_Simple(SuperMarket.this, getResources().getString(R.string.txt_Alert),
                        getString(R.string._TextUnableToPurchase),
                        getString(R.string._TextOK),
                        "", 1);
            }
        };
        // The diamond helper starts right after the coin helper. Both fill their own list, and the
        // grid shows items only once both lists exist.
        mPurchaseHelperDiam.InitPurchase(this, false);

    }

    /**
     * Rebinds every visible tile from whichever list IsCoinsStore selects. It is safe to call
     * before setData, because it skips when the grid or adapter is missing.
     */
    private void NotifiyAdapter() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns the JSON "chips" text into a number by removing commas. For example, "1,000,000" gives
     * 1000000. "RemoveAds" and "Watch & Earn" (ignoring case) give 0. Any other non-numeric text
     * makes Long.parseLong throw NumberFormatException, which the JSONException catch in
     * setPurchaseData does not handle.
     */
    private long getChipFromString(String chip) {
        if (!(chip.equalsIgnoreCase("RemoveAds") || chip.equalsIgnoreCase("Watch & Earn"))) {
            return Long.parseLong(chip.replace(",", ""));
        }
        return 0;
    }

    /**
     * Builds the coin or diamond list on the main thread after a one-second delay. It pairs each
     * SKU index with the same index in the bundled JSON and in productDetails. The JSON file and
     * the store response must therefore list packs in the same order as the helper's SKU array,
     * with at least as many entries.
     */
    private void setPurchaseData(List<ProductDetails> productDetails, Boolean IsCoinsModel) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the screen has closed. Skipping it then avoids
                // findViewById on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (IsCoinsModel == true) {
                    try {
                        String jsonData = loadJSONFromAsset("coinmarket");
                        JSONArray jsonArray = new JSONArray(jsonData);
                        // If the store returned nothing, the list falls back to the JSON "price"
                        // text and a null ProductDetails. The grid still shows prices, but those
                        // items carry no store product.
                        boolean IsNotFullLoadInApp = productDetails == null || productDetails.size() <= 0;
                        mPurchaseDataListCoin = new ArrayList<>();
                        // The loop is bounded by the SKU array, not by the JSON or product counts.
                        // Extra JSON entries are ignored, and too few entries throw.
                        for (int i = 0; i < mPurchaseHelper.PurchaseSkuCoin.length; i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            mPurchaseDataListCoin.add(new PurchaseData(mPurchaseHelper.PurchaseSkuCoin[i],
                                    getChipFromString(jObj.getString("chips")),
                                    IsNotFullLoadInApp ? jObj.getString("price") : (productDetails.get(i).getOneTimePurchaseOfferDetails()).getFormattedPrice(),
                                    getResources().getIdentifier(jObj.getString("coinstackimage"), "drawable", getPackageName()),
                                    IsNotFullLoadInApp ? null : productDetails.get(i)));
                        }
                        // The special offer is looked for only as the last product in the
                        // response. If it is elsewhere, mSpecialOfferData stays null and the
                        // special-offer button has nothing to buy.
                        if (!IsNotFullLoadInApp && productDetails.get(productDetails.size() - 1).getProductId().equals(mPurchaseHelper.SpecialOffer_2)) {

                            // Pairs the SKU second from the end of the coin SKU array with the
                            // last product's details and price. The fixed chip value here does not
                            // affect crediting, because onPurchasesUpdated uses the league benefit
                            // for this SKU.
                            mSpecialOfferData = new PurchaseData(mPurchaseHelper.PurchaseSkuCoin[mPurchaseHelper.PurchaseSkuCoin.length - 2],
                                    2500000L,
                                    productDetails.get(productDetails.size() - 1).getOneTimePurchaseOfferDetails().getFormattedPrice(),
                                    0,
                                    productDetails.get(productDetails.size() - 1));
                            ((TextView) findViewById(R.id.tv_SpciealValue)).setText(mSpecialOfferData.getPriceValue());
                        }

                        // Shown items appear only once both lists exist. The first list to load
                        // leaves the grid empty until the second one arrives.
                        NotifiyAdapter();
                        // Each store's load hides the same progress bar, so the first of the two
                        // to finish removes it.
                        findViewById(R.id.mProgressBar).setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        String jsonData = loadJSONFromAsset("dimondmarket");
                        JSONArray jsonArray = new JSONArray(jsonData);
                        boolean IsNotFullLoadInApp = productDetails == null || productDetails.size() <= 0;
                        mPurchaseDataListDiam = new ArrayList<>();
                        for (int i = 0; i < mPurchaseHelperDiam.PurchaseSkuDiam.length; i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            mPurchaseDataListDiam.add(new PurchaseData(mPurchaseHelperDiam.PurchaseSkuDiam[i],
                                    getChipFromString(jObj.getString("chips")),
                                    IsNotFullLoadInApp ? jObj.getString("price") : (productDetails.get(i).getOneTimePurchaseOfferDetails()).getFormattedPrice(),
                                    getResources().getIdentifier(jObj.getString("coinstackimage"), "drawable", getPackageName()),
                                    IsNotFullLoadInApp ? null : productDetails.get(i)));

                        }
                        // free diamond entry used as the watch-ad item
                        mPurchaseDataListDiam.add(new PurchaseData("", 0, "claim", R.drawable.freediam_stackimg, null));
                        NotifiyAdapter();
                        findViewById(R.id.mProgressBar).setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Must be called before the activity starts to take effect on its close. A new call replaces
     * the old listener, and close clears it.
     */
    public static void setActivityCallback(SuperMarketClickListener listner) {
        mListener = listner;
    }

    /**
     * Null until setPurchaseData finds the special offer among the loaded products. The
     * special-offer button passes whatever value it holds to StartPurchase.
     */
    private PurchaseData mSpecialOfferData = null;
    /**
     * Wires the close button, the special-offer price button and the coin/diamond radio switch.
     */
    private void setClickListener() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An 800 ms debounce on close, so a double tap cannot fire the listener or finish
                // twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 800) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                if (mListener != null) {
                    mListener.onClick();
                }
                // Cleared after use, because the field is static and would otherwise keep this
                // callback for the next time the shop opens.
                mListener = null;

                // The home screen is asked to show a rewarded interstitial only if the "showads"
                // extra was set and no purchase was started during this visit.
                HomeScreen.ShowRewaredInterstitial = IsShowRewaredInt && IsShowAd;
                // Both billing clients are destroyed and their references nulled before finish.
                // Any billing callback that runs after this point would dereference these fields.
                try {
                    if (mPurchaseHelper != null) {
                        mPurchaseHelper.DestroyBillingClient();
                        mPurchaseHelper = null;
                    }
                    if (mPurchaseHelperDiam != null) {
                        mPurchaseHelperDiam.DestroyBillingClient();
                        mPurchaseHelperDiam = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                // Replaces the default exit animation with no enter animation and the intoright
                // exit.
                overridePendingTransition(0, R.anim.intoright);
            }
        });

        findViewById(R.id.tv_SpciealValue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 800) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                // Checks the network before starting billing and shows a toast instead when
                // offline.
                if (!GamePreferences.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Cleared before the purchase call, so a failed start still suppresses the
                    // interstitial on close.
                    IsShowRewaredInt = false;
                    mPurchaseHelper.StartPurchase(mSpecialOfferData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The listener is attached after setLayout has already checked rbutton2, so that initial
        // check plays no sound and does not rebind.
        RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                // Each branch changes the store only when setData has created the grid with its
                // adapter. A switch made before that is heard but changes nothing.
                if (checkedId == R.id.rbutton1) {
                    if (mRecyclerView != null) {
                        if (mRecyclerView.getAdapter() != null) {
                            // The flag must change before NotifiyAdapter, because getItemCount and
                            // every bind read it to pick the list.
                            IsCoinsStore = true;
                            NotifiyAdapter();
                            setUserCoinValue(true);
                        }
                    }

                } else if (checkedId == R.id.rbutton2) {
                    if (mRecyclerView != null) {
                        if (mRecyclerView.getAdapter() != null) {
                            IsCoinsStore = false;
                            NotifiyAdapter();
                            setUserCoinValue(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the progress bar, builds the three-column grid with its adapter and fills the
     * special-offer labels. It runs after setLayout and setClickListener in onCreate.
     */
    private void setData() {

        // Shows the balance for the store chosen by the intent extra before any radio switch.
        setUserCoinValue(IsCoinsStore);
        findViewById(R.id.mProgressBar).setVisibility(View.VISIBLE);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Three tiles per row, scrolling vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false));


        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, child, parent, state);
                outRect.left = 0;
                outRect.right = 0;
                // Only vertical spacing is added between tiles, scaled like every other size on
                // this screen through getScreenHeight.
                outRect.top = getScreenHeight(4);
                outRect.bottom = getScreenHeight(4);

            }
        });

        // The adapter reads the two lists at bind time. Until setPurchaseData fills both, it
        // reports zero items.
        mRecyclerView.setAdapter(new SuperStoreAdapter());

        ((TextView) findViewById(R.id.tv_sp_coinValue)).setText(GameData.getCoinsFormat(LeagueBenefits.getInstance().getSpecialOfferCoins_Benefit()) + " " + getResources().getString(R.string.Txt_coins));
        ((TextView) findViewById(R.id.tv_sp_dimaond)).setText(GameData.getCoinsFormatForBoot(LeagueBenefits.getInstance().getSpecialOfferDiam_Benefit()) + " " + getResources().getString(R.string.Txt_diamonds));
        ((TextView) findViewById(R.id.tv_so_discount)).setText(String.valueOf(LeagueBenefits.getInstance().getSpecialOfferDiscoutn_Benefit()) + "%\n" + getResources().getString(R.string.txt_More));


    }

    /**
     * Scales every fixed view from design units through getScreenHeight and getScreenWidth,
     * keeping each view's aspect ratio by deriving width and margins from the computed height. The
     * LayoutParams are changed in place before the first layout pass, so the new sizes take effect
     * without a requestLayout call.
     */
    private void setLayout() {

        // Opens on the diamond tab when the intent asked for it. This must happen before
        // setClickListener attaches the change listener, so no click sound plays.
        if (!IsCoinsStore)
            ((RadioGroup) findViewById(R.id.radioGroup)).check(R.id.rbutton2);

        FrameLayout.LayoutParams mLayoutParams = null;
        LinearLayout.LayoutParams mLinerParams = null;


        //lin_storeValue
        mLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.lin_storeValue).getLayoutParams();
        mLayoutParams.height = getScreenHeight(24);
        // The width follows a 116:24 ratio to the height. For example, a height of 48 px gives a
        // width of 232 px and a left margin of 30 px.
        mLayoutParams.width = mLayoutParams.height * 116 / 24;
        mLayoutParams.leftMargin = mLayoutParams.height * 15 / 24;
        //end

        //iv_coin
        mLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.iv_coin).getLayoutParams();
        // The balance icon is square.
        mLayoutParams.height = mLayoutParams.width = getScreenHeight(30);
        //end
        //tv_usercoin

        mLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tv_usercoin).getLayoutParams();
        mLayoutParams.leftMargin = getScreenWidth(10);
        ((TextView) findViewById(R.id.tv_usercoin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        ((TextView) findViewById(R.id.tv_usercoin)).setTypeface(GamePreferences.bigboby);
        findViewById(R.id.tv_usercoin).setPadding(getScreenWidth(15), 0, getScreenWidth(5), getScreenHeight(3));
        //end

        //tv_shop
        ((TextView) findViewById(R.id.tv_shop)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(35));
        ((TextView) findViewById(R.id.tv_shop)).setTypeface(GamePreferences.bigboby);
        //end
        //frm Top
        mLinerParams = (LinearLayout.LayoutParams) findViewById(R.id.frm_top).getLayoutParams();
        // Sets only the height of the top bar.
        mLinerParams.height = getScreenHeight(86);
        //end

        //close btn
        mLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.iv_close).getLayoutParams();
        mLayoutParams.height = mLayoutParams.width = getScreenHeight(40);
        // The right margin is a quarter of the button size. For example, a 40 px button gets a 10
        // px margin.
        mLayoutParams.rightMargin = mLayoutParams.width * 10 / 40;
        //end

        // lin_center
        mLinerParams = (LinearLayout.LayoutParams) findViewById(R.id.lin_center).getLayoutParams();
        mLinerParams.height = getScreenHeight(267);
        // Keeps the center panel at 440:267. For example, a height of 534 px gives a width of 880
        // px.
        mLinerParams.width = mLinerParams.height * 440 / 267;
        //end

        // radio group
        mLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.radioGroup).getLayoutParams();
        mLayoutParams.height = getScreenHeight(38);
        ((TextView) findViewById(R.id.rbutton1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        ((TextView) findViewById(R.id.rbutton1)).setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.rbutton2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        ((TextView) findViewById(R.id.rbutton2)).setTypeface(GamePreferences.bigboby);
        //end

        //lin_details
        mLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.lin_details).getLayoutParams();
        mLayoutParams.topMargin = getScreenHeight(34);
        findViewById(R.id.lin_details).setPadding(0, getScreenHeight(10), 0, 0);
        //end

        //frm_specialoffer
        mLinerParams = (LinearLayout.LayoutParams) findViewById(R.id.frm_specialoffer).getLayoutParams();
        mLinerParams.height = getScreenHeight(266);
        // The special-offer card keeps a 182:266 ratio, with a left margin of 10/266 of its
        // height.
        mLinerParams.width = mLinerParams.height * 182 / 266;
        mLinerParams.leftMargin = mLinerParams.height * 10 / 266;
        //end

        //lin_bottom
        mLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.lin_bottom).getLayoutParams();
        mLayoutParams.bottomMargin = getScreenHeight(5);
        //end

        //tv_SpciealValue
        mLinerParams = (LinearLayout.LayoutParams) findViewById(R.id.tv_SpciealValue).getLayoutParams();
        mLinerParams.height = getScreenHeight(41);
        // Each margin is a fraction of the button height. For example, a height of 82 px gives
        // left 16, top 20, right 10 and bottom 0.
        mLinerParams.setMargins(mLinerParams.height * 8 / 41, mLinerParams.height * 10 / 41, mLinerParams.height * 5 / 41, 0);
        ((TextView) findViewById(R.id.tv_SpciealValue)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        ((TextView) findViewById(R.id.tv_SpciealValue)).setTypeface(GamePreferences.bigboby);
        //end

        //iv_sp_coin
        mLinerParams = (LinearLayout.LayoutParams) findViewById(R.id.iv_sp_coin).getLayoutParams();
        mLinerParams.width = mLinerParams.height = getScreenHeight(27);
        mLinerParams.rightMargin = mLinerParams.width * 3 / 27;
        //end

        //tv_sp_coinValue
        ((TextView) findViewById(R.id.tv_sp_coinValue)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        ((TextView) findViewById(R.id.tv_sp_coinValue)).setTypeface(GamePreferences.bigboby);
        //end

        //plus
        mLinerParams = (LinearLayout.LayoutParams) findViewById(R.id.tv_sp_plus).getLayoutParams();
        // Negative margins pull the plus sign closer to the views above and below it.
        mLinerParams.topMargin = mLinerParams.bottomMargin = getScreenHeight(-8);
        ((TextView) findViewById(R.id.tv_sp_plus)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        ((TextView) findViewById(R.id.tv_sp_plus)).setTypeface(GamePreferences.bigboby);
        //end

        //iv_sp_dimaond
        mLinerParams = (LinearLayout.LayoutParams) findViewById(R.id.iv_sp_dimaond).getLayoutParams();
        mLinerParams.height = getScreenHeight(23);
        mLinerParams.width = mLinerParams.height * 25 / 23;
        mLinerParams.rightMargin = mLinerParams.height * 3 / 23;
        //end

        // tv_sp_dimaond
        ((TextView) findViewById(R.id.tv_sp_dimaond)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        ((TextView) findViewById(R.id.tv_sp_dimaond)).setTypeface(GamePreferences.bigboby);
        //end

        //tv_so_discount
        mLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tv_so_discount).getLayoutParams();
        mLayoutParams.height = mLayoutParams.width = getScreenHeight(40);
        // The discount badge is square, and its offsets are multiples of its size: 65/40 of it
        // upward from the bottom and 35/40 of it from the left.
        mLayoutParams.bottomMargin = mLayoutParams.height * 65 / 40;
        mLayoutParams.leftMargin = mLayoutParams.height * 35 / 40;
        ((TextView) findViewById(R.id.tv_so_discount)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));
        ((TextView) findViewById(R.id.tv_so_discount)).setTypeface(GamePreferences.bigboby);

        //end
    }

    /**
     * Scales a design value by StaticHelper.gameHeight divided by Utility.getScreenSize(), using
     * integer math with the multiply done first. Fractions are therefore truncated, not rounded,
     * and a negative input gives a negative result.
     */
    int getScreenHeight(int mHeight) {
        return (StaticHelper.gameHeight * mHeight / Utility.getScreenSize());
    }

    /**
     * Scales a design value by gameWidth / 640 using integer math. For example, with gameWidth
     * 1280, getScreenWidth(10) returns 20.
     */
    int getScreenWidth(int mWidth) {
        return (StaticHelper.gameWidth * mWidth / 640);
    }

    /**
     * Reads assets/json/<name>.json as UTF-8. It sizes the buffer from available() and reads it in
     * one call. On any IOException it returns null.
     */
    public String loadJSONFromAsset(String mJsonName) {
        String json = null;
        try {
            InputStream is = getAssets().open("json/" + mJsonName + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extra theme is applied only on API 26, and before super.onCreate so it affects the
        // window that super creates.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_supermarket);
        // Both extras are read before setLayout and setData, which depend on IsCoinsStore.
        IsCoinsStore = getIntent().getBooleanExtra("IsCoinsStore", true);
        IsShowAd = getIntent().getBooleanExtra("showads", false);
        IsShowRewaredInt = true;
        screen();
        // The order matters: billing starts first, views are sized, listeners are attached after
        // the initial radio check, and setData then creates the grid that the radio listener and
        // the delayed list builds refresh.
        InitPurchaseData();
        setLayout();
        setClickListener();
        setData();
        // Preloads a rewarded interstitial if none is ready, so the home screen can show one after
        // this screen closes.
        if (!Google_RewardVideo.getInstance().IsLoaded_RewardedInt()) {
            Google_RewardVideo.getInstance().loadAd_RewardedInt(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mRecyclerView != null) {
            // Detaching the adapter lets the RecyclerView recycle its holders, which fires
            // onViewRecycled and cancels each tile's countdown timer.
            mRecyclerView.setAdapter(null);
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one in the shared helper each time it comes to
        // the front.
        StaticHelper.activity = this;
        // Re-applies the saved language on every resume, before the balance text is refreshed.
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        // Refreshes the balance for whichever tab is selected, since it may have changed while
        // another screen was on top.
        setUserCoinValue(((RadioButton) findViewById(R.id.rbutton1)).isChecked());
    }
    /**
     * Does nothing, so the back key is ignored. The close button is the way out and runs the
     * listener and billing teardown.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Re-applies immersive full screen whenever the window regains focus, for example after a
     * popup dialog closes.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (sdkVersion >= Build.VERSION_CODES.P) {
                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

    /**
     * Enters immersive full screen and re-applies it whenever the system clears the fullscreen
     * flag, for example after a swipe shows the bars. On API 28 and above the window never extends
     * into the display cutout.
     */
    public void screen() {
        int sdkVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Reacts only when the fullscreen bit has been cleared. Re-setting the
                        // same flags when it is still on would be redundant.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                            }
                        }

                    }
                });
        if (sdkVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    /**
     * Binds one list at a time into a fixed tile layout. Badges, the Remove Ads label and the
     * watch-ad countdown are all keyed on fixed positions rather than on item data.
     */
    private class SuperStoreAdapter extends RecyclerView.Adapter {
        public class HolderClass extends RecyclerView.ViewHolder {
            FrameLayout frm_main;
            TextView tv_Off_Text, tv_price, tv_timer;
            TextView tv_OffValue;
            AutofitTextView tv_getValue;
            LinearLayout lin_offvalue;
            /**
             * Present only while the tile is showing the watch-ad countdown. It is cancelled on
             * recycle and whenever the tile is rebound as a paid item.
             */
            CountDownTimer countDownTimer;
            ImageView iv_stack_img;
            TextView tv_removeads;

            public HolderClass(@NonNull View itemView) {
                super(itemView);
                frm_main = itemView.findViewById(R.id.frm_main);
                lin_offvalue = itemView.findViewById(R.id.lin_offvalue);
                tv_OffValue = itemView.findViewById(R.id.tv_OffValue);
                tv_Off_Text = itemView.findViewById(R.id.tv_Off_Text);
                tv_getValue = itemView.findViewById(R.id.tv_getValue);
                tv_removeads = itemView.findViewById(R.id.tv_removeads);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_timer = itemView.findViewById(R.id.tv_timer);
                iv_stack_img = itemView.findViewById(R.id.iv_stack_img);
            }
        }

        FrameLayout.LayoutParams frmLayoutParams;
        LinearLayout.LayoutParams linLayoutParams;

        public SuperStoreAdapter() {

        }

        @NonNull
        @Override
        public HolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HolderClass(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supermarket, parent, false));
        }

        @Override
        public int getItemCount() {
            if (isFinishing() || mPurchaseDataListCoin == null || mPurchaseDataListDiam == null)
                return 0;
            if (IsCoinsStore) {
                return mPurchaseDataListCoin.size();
            } else if (!IsCoinsStore) {
                return mPurchaseDataListDiam.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (IsCoinsStore) {
                return COINS_STORE;
            } else {
                return DIAM_STORE;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((HolderClass) holder, position);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            HolderClass h = (HolderClass) holder;
            if (h.countDownTimer != null) {
                h.countDownTimer.cancel();
                h.countDownTimer = null;
            }
        }

        /**
         * Reads from the list that matches the current tab. It assumes that list is non-null,
         * which getItemCount guarantees for any position it exposes.
         */
        public PurchaseData getPurchaseData(int position) {
            if (IsCoinsStore)
                return mPurchaseDataListCoin.get(position);
            else
                return mPurchaseDataListDiam.get(position);
        }


        /**
         * Sizes the tile, picks its background and badge by position, then shows either a price or
         * the watch-ad countdown, and binds the buy click. Every property set in one branch is
         * reset in the other, because holders are reused across positions and tabs.
         */
        public void bindItem(HolderClass holder, final int position) {
            frmLayoutParams = (FrameLayout.LayoutParams) holder.frm_main.getLayoutParams();
            frmLayoutParams.height = getScreenHeight(100);
            // Tiles keep a 136:100 ratio. For example, a height of 200 px gives a width of 272 px.
            frmLayoutParams.width = frmLayoutParams.height * 136 / 100;

            linLayoutParams = (LinearLayout.LayoutParams) holder.tv_Off_Text.getLayoutParams();
            linLayoutParams.topMargin = getScreenHeight(-3);

            // Plain background with no badge for positions 0 and 1, for diamond position 2, for
            // the watch-ad slot and for coin Remove Ads. Only the watch-ad tile uses its own item
            // image as the background.
            if (position < 2 || (!IsCoinsStore && position == 2) || position == WatchAd_Index || (IsCoinsStore && position == RemoveAd_Index)) {
                holder.lin_offvalue.setVisibility(View.GONE);
                if (position == WatchAd_Index) {
                    holder.frm_main.setBackgroundResource(getPurchaseData(position).getStackID());
                } else {
                    holder.frm_main.setBackgroundResource(R.drawable.sp_item_withoutoff_bg);
                }
            } else {
                holder.lin_offvalue.setVisibility(View.VISIBLE);
                holder.frm_main.setBackgroundResource(R.drawable.sp_item_withoff_bg);
            }
            holder.tv_OffValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
            holder.tv_Off_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));

            holder.tv_OffValue.setTypeface(GamePreferences.bigboby);
            holder.tv_Off_Text.setTypeface(GamePreferences.bigboby);

            holder.tv_getValue.setPadding(getScreenWidth(30), 0, getScreenWidth(30), 0);
            holder.tv_getValue.getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
            holder.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
            holder.tv_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
            holder.tv_getValue.setTypeface(GamePreferences.bigboby);
            holder.tv_price.setTypeface(GamePreferences.bigboby);
            holder.tv_timer.setTypeface(GamePreferences.bigboby);
            // Coin position 4 shows the fixed Remove Ads label in place of an amount.
            if (IsCoinsStore && position == RemoveAd_Index) {
                holder.tv_getValue.setVisibility(View.GONE);
                holder.tv_removeads.setVisibility(View.VISIBLE);

                holder.tv_removeads.setPadding(getScreenWidth(30), 0, getScreenWidth(30), 0);
                holder.tv_removeads.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
                holder.tv_removeads.setTypeface(GamePreferences.bigboby);
                // Selecting the label allows a marquee to scroll if the view is set up for it.
                holder.tv_removeads.setSelected(true);
                holder.tv_removeads.setText("Remove Ads");
            } else {
                holder.tv_removeads.setVisibility(View.GONE);
                holder.tv_getValue.setVisibility(View.VISIBLE);

                // Formats the item's chip value. The fallback free-diamond entry has 0.
                holder.tv_getValue.setText(GameData.getCoinsFormat(false, getPurchaseData(position).getChipValue()));
            }


            // Coin position 2 and diamond position 3 get the single "Popular" badge. Coin 3 and
            // diamond 4 get the two-line "Most Popular" badge.
            if ((IsCoinsStore && position == 2) || (!IsCoinsStore && position == 3)) {
                frmLayoutParams = (FrameLayout.LayoutParams) holder.lin_offvalue.getLayoutParams();
                frmLayoutParams.topMargin = getScreenHeight(10);
                frmLayoutParams.leftMargin = getScreenWidth(2);

                holder.tv_Off_Text.setVisibility(View.GONE);
                holder.tv_OffValue.setVisibility(View.VISIBLE);
                holder.tv_OffValue.setText(getResources().getString(R.string._TextPopular));
            } else if ((IsCoinsStore && position == 3) || (!IsCoinsStore && position == 4)) {
                frmLayoutParams = (FrameLayout.LayoutParams) holder.lin_offvalue.getLayoutParams();
                frmLayoutParams.topMargin = getScreenHeight(3);
                frmLayoutParams.leftMargin = 0;

                holder.tv_Off_Text.setVisibility(View.VISIBLE);
                holder.tv_OffValue.setVisibility(View.VISIBLE);
                holder.tv_OffValue.setText(getResources().getString(R.string._TextMost));
                holder.tv_Off_Text.setText(getResources().getString(R.string._TextPopular));
            } else {
                holder.tv_OffValue.setVisibility(View.GONE);
                holder.tv_Off_Text.setVisibility(View.GONE);
            }

            if (position == WatchAd_Index) {
                // Clears the image on the watch-ad tile, since its art is already the tile
                // background.
                holder.iv_stack_img.setImageResource(0);
            } else {
                holder.iv_stack_img.setImageResource(getPurchaseData(position).getStackID());
            }

            if (position == WatchAd_Index) {
                holder.itemView.findViewById(R.id.extra_view).setVisibility(View.GONE);
                holder.tv_getValue.setVisibility(View.GONE);
                holder.tv_removeads.setVisibility(View.GONE);
                // The countdown reads the coin or diamond ad timer depending on the tab, and
                // replaces any timer the holder already had.
                startCountDown(holder, IsCoinsStore ? COINS_STORE : DIAM_STORE);
                holder.tv_timer.setVisibility(View.VISIBLE);
                holder.tv_price.setVisibility(View.GONE);
                holder.iv_stack_img.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_timer.setVisibility(View.GONE);
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.iv_stack_img.setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.extra_view).setVisibility(View.VISIBLE);
                if (IsCoinsStore && position == RemoveAd_Index) {
                    holder.tv_getValue.setVisibility(View.GONE);
                    holder.tv_removeads.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_getValue.setVisibility(View.VISIBLE);
                    holder.tv_removeads.setVisibility(View.GONE);
                }
                // Any running timer is cancelled before the reference is dropped, so it stops
                // writing to this holder's tv_timer.
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                }
                holder.countDownTimer = null;
                // Shows the store-formatted price, or the JSON or "claim" text when no product
                // details were loaded.
                holder.tv_price.setText(getPurchaseData(position).getPriceValue());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A 500 ms debounce, shorter than the close button's 800 ms, sharing the same
                    // timestamp.
                    if (SystemClock.elapsedRealtime() - mLastClickTime <= 500) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    // The tab is read at click time while position is fixed at bind time. A rebind
                    // after a tab switch installs a new listener, keeping the two in step.
                    if (IsCoinsStore) {
                        buyCoinItem(position);
                    } else {
                        buyDiamItem(position);
                    }
                }
            });
        }

        /**
         * Counts down to when the free item unlocks again, using the saved ad timer for the given
         * store. The time left comes from GameData.getTimeDifference.
         */
        private void startCountDown(HolderClass holder, int StoreModel) {
            final TextView tvTimer = holder.tv_timer;
            tvTimer.setText("");
            long diff = GameData.getTimeDifference(StoreModel == COINS_STORE ? GamePreferences.getTimerOfCoinAd() : GamePreferences.getTimerOfDiamondAd());
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            holder.countDownTimer = new CountDownTimer(diff, 1000) {
                public void onTick(long millisUntilFinished) {
                    long diff = millisUntilFinished;
                    // Hours are dropped by the % 60. For example, 3,725,000 ms gives 62 minutes,
                    // shown as 2, and 5 seconds, so the text reads "02 : 05".
                    int diffMinutes = (int) ((diff / (60 * 1000)) % 60);
                    int diffSeconds = (int) (diff / 1000 % 60);
                    tvTimer.setText(String.format("%02d : %02d", diffMinutes, diffSeconds));
                }

                // Clearing the saved timer to "" is what buyCoinItem and buyDiamItem test with
                // isEmpty to allow the next free claim.
                public void onFinish() {
                    tvTimer.setText(getResources().getString(R.string.txt_WatchAD));
                    if (StoreModel == COINS_STORE) {
                        GamePreferences.setTimerOfCoinAd("");
                    } else {
                        GamePreferences.setTimerOfDiamondAd("");
                    }
                }
            }.start();
        }

        /**
         * Paid positions start billing with the bound item. The watch-ad position opens the
         * free-coin popup only when no timer is saved. Both paths need the network.
         */
        void buyCoinItem(int position) {
            if (!GamePreferences.isNetworkAvailable(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
                return;
            }
            if (position == WatchAd_Index) {
                if (GamePreferences.getTimerOfCoinAd().isEmpty()) {
                    Popup_FreeCoin popup_freeCoin = new Popup_FreeCoin(SuperMarket.this);
                    popup_freeCoin.setOnDismissListener(new PopupClickListener() {
                        @Override
                        public void onClick() {
                            // Rebinds after the popup closes, so the tile picks up any new saved
                            // timer and starts its countdown, and the balance is refreshed.
                            NotifiyAdapter();
                            setUserCoinValue(true);
                        }
                    });
                } else {
                    // A saved timer means the free coins are still locked, so only a short toast
                    // is shown.
                    Toast.makeText(SuperMarket.this, getResources().getString(R.string.txt_Coinsunlockedshortly), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any paid purchase attempt suppresses the close-time interstitial, even if the
                // player then cancels.
                IsShowRewaredInt = false;
                mPurchaseHelper.StartPurchase(getPurchaseData(position));
            }
        }

        /**
         * Mirrors buyCoinItem for diamonds. Here the popup also refreshes the balance through its
         * update listener while still open, before the rebind on dismiss.
         */
        void buyDiamItem(int position) {
            if (!GamePreferences.isNetworkAvailable(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
                return;
            }
            if (position == WatchAd_Index) {
                if (GamePreferences.getTimerOfDiamondAd().isEmpty()) {
                    new Popup_FreeDiamond(SuperMarket.this).setUpdateListener(new PopupClickListener() {
                        @Override
                        public void onClick() {
                            setUserCoinValue(false);
                        }
                    }).setOnDismissListener(new PopupClickListener() {
                        @Override
                        public void onClick() {
                            NotifiyAdapter();
                            setUserCoinValue(false);
                        }
                    });
                } else {
                    Toast.makeText(SuperMarket.this, getResources().getString(R.string.txt_Diamunlockedshortly), Toast.LENGTH_SHORT).show();
                }
            } else {
                IsShowRewaredInt = false;
                mPurchaseHelperDiam.StartPurchase(getPurchaseData(position));
            }
        }
    }

    /**
     * Switches the header icon and balance between chips and diamonds. It is called on start, on
     * resume, on tab change and after free-item popups.
     */
    private void setUserCoinValue(boolean IsCoin) {
        if (IsCoin) {
            ((ImageView) findViewById(R.id.iv_coin)).setImageResource(R.drawable.coin);
            ((TextView) findViewById(R.id.tv_usercoin)).setText(GameData.getCoinsFormat(GamePreferences.getChips()));
        } else {
            ((ImageView) findViewById(R.id.iv_coin)).setImageResource(R.drawable.diamond_small);
            ((TextView) findViewById(R.id.tv_usercoin)).setText(GameData.getCoinsFormat(GamePreferences.getdimonds()));
        }
    }
}
