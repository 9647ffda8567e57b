/*
 * Shows a coin-and-diamond offer and sells it through Play Billing. onCreate sizes the layout
 * first. setPurchaseData then starts a PurchaseHelper_Coin for the SpecialOffer_2 product. Its
 * callbacks fill mPurchaseData and the price label, and on purchase they grant chips and diamonds
 * scaled by quantity. The buy button passes mPurchaseData to StartPurchase. The close button
 * releases billing and decides whether HomeScreen shows a rewarded interstitial.
 */
package com.dorlario.okey;

import Leagues.LeagueBenefits;

import MyNotification.MyToastMsg;

import Popups.Popup_Simple;

import REMOVE_ADS.PurchaseData;
import REMOVE_ADS.PurchaseHelper_Coin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;

import solvanix.Google_RewardVideo;

import java.util.ArrayList;
import java.util.List;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class SpecialOffer extends Activity {
    /**
     * Built from the product details once they arrive, and null until then.
     */
    private PurchaseData mPurchaseData;
    private PurchaseHelper_Coin mPurchaseHelper;
    /**
     * It is set to true in onCreate and cleared when the buy button is tapped. Combined with
     * isShowAd, it becomes HomeScreen.ShowRewaredInterstitial on close.
     */
    boolean aWatchVideosBol = false;
    boolean isShowAd;

    private void setPurchaseData() {
        this.mPurchaseHelper = null;
        Log.d("TAG", "setPurchaseData: ------->   ");
        this.mPurchaseHelper = new PurchaseHelper_Coin() {
            @Override
            public void onSkuDetailsResponse(List<ProductDetails> skuDetailsList) {
                // Billing callbacks may arrive while the activity is closing. The view is then
                // left alone.
                if (!SpecialOffer.this.isFinishing()) {
                    Log.d("__PurchaseHelper__", "onSkuDetailsResponse(Popup_Purchase_share): -------->  ");
                    SpecialOffer specialOffer = SpecialOffer.this;
                    String str = SpecialOffer.this.mPurchaseHelper.SpecialOffer_2;
                    // Takes the last entry of the list, so the list must be non-empty. The shown
                    // price is that entry's one-time offer formatted price.
                    String formattedPrice = skuDetailsList.get(skuDetailsList.size() - 1).getOneTimePurchaseOfferDetails().getFormattedPrice();
                    // Bundles the helper's product id, a fixed 2500000 amount and the chosen
                    // details for the later StartPurchase call.
                    specialOffer.mPurchaseData = new PurchaseData(str, 2500000L, formattedPrice, 0, skuDetailsList.get(skuDetailsList.size() - 1));
                    ((TextView) SpecialOffer.this.findViewById(R.id.tv_purchase)).setText(String.valueOf(SpecialOffer.this.mPurchaseData.getPriceValue()));
                }
            }

            @Override
            public void onPurchasesUpdated(PurchaseData purchaseData, int quantity) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(RemoveAds): ");
                GamePreferences.setIsPurchase(true);
                // The coin grant is the league benefit times the purchased quantity. For example,
                // a benefit of 100000 with quantity 3 adds 300000 chips. The long cast makes the
                // multiplication run in long.
                long newValue = LeagueBenefits.getInstance().getSpecialOfferCoins_Benefit() * ((long) quantity);
                GamePreferences.setChips(GamePreferences.getChips() + newValue);
                // Diamonds follow the same benefit-times-quantity rule, without the long cast.
                GamePreferences.setdimonds(GamePreferences.getdimonds() + (LeagueBenefits.getInstance().getSpecialOfferDiam_Benefit() * quantity));
                String msg1 = SpecialOffer.this.getResources().getString(R.string._TextCongratulationsSmall) + GameData.getCoinsFormat(false, LeagueBenefits.getInstance().getSpecialOfferCoins_Benefit() * ((long) quantity)) + SpecialOffer.this.getResources().getString(R.string._TextCoinsAddedto1) + GameData.getCoinsFormat(false, LeagueBenefits.getInstance().getSpecialOfferDiam_Benefit() * quantity) + SpecialOffer.this.getResources().getString(R.string._TextCoinsAddedto2);
                new Popup_Simple(SpecialOffer.this, SpecialOffer.this.getResources().getString(R.string.txt_Congrats), msg1, SpecialOffer.this.getResources().getString(R.string._TextOK), "", 1);
                // The counter is passed in after adding one. Only when a_setRemoveAds returns true
                // is the toast shown, with its text prefixed by "a-".
                if (GamePreferences.a_setRemoveAds(GamePreferences.a_getRemoveAds() + 1)) {
                    new MyToastMsg(SpecialOffer.this, null, new ArrayList() {
                        {
                            add("a-" + SpecialOffer.this.getResources().getString(R.string.ac_txt_13));
                        }
                    });
                }
            }

            @Override
            public void onPurchasesCanceled() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(RemoveAds): ");
                // A cancelled purchase grants nothing and only shows an alert popup.
                new Popup_Simple(SpecialOffer.this, SpecialOffer.this.getResources().getString(R.string.txt_Alert), SpecialOffer.this.getString(R.string._TextUnableToPurchase), SpecialOffer.this.getString(R.string._TextOK), "", 1);
            }

            @Override
            public void onPurchasesAlreadyOwned() {
                // An already-owned result is only logged. Nothing is granted and no popup appears.
                Log.d("__PurchaseHelper__", "onPurchasesAlreadyOwned(RemoveAds): ");
            }
        };
        // Starts billing for the single SpecialOffer_2 id. The results come back through the
        // callbacks above.
        this.mPurchaseHelper.InitPurchase(this, new String[]{this.mPurchaseHelper.SpecialOffer_2});
    }

    /**
     * Sizes each view from design units. Each block takes one base size from getScreenHeight and
     * derives its width and margins from fixed ratios. It multiplies before dividing, so integer
     * division loses less. It also wires the buy and close buttons, so it must run after
     * setContentView.
     */
    void SetLayout() {
        int rHei = getScreenHeight(300);
        FrameLayout.LayoutParams lLp = (FrameLayout.LayoutParams) findViewById(R.id.frm_bkg).getLayoutParams();
        // Example: if rHei is 900, the width is 502*900/300 = 1506 and the bottom margin is
        // 8*900/300 = 24.
        lLp.width = (502 * rHei) / 300;
        lLp.bottomMargin = (8 * rHei) / 300;
        lLp.height = rHei;


        int a_close = getScreenHeight(45);
        FrameLayout.LayoutParams btnBack = (FrameLayout.LayoutParams) findViewById(R.id.iv_so_close).getLayoutParams();
        btnBack.height = a_close;
        btnBack.width = a_close;
        // Each margin is 15/45 of the button side. A 45-pixel button gets 15-pixel top and right
        // margins.
        btnBack.topMargin = (a_close * 15) / 45;
        btnBack.rightMargin = (a_close * 15) / 45;

        int dis = getScreenHeight(50);
        TextView discount = findViewById(R.id.tv_so_discount);
        FrameLayout.LayoutParams discoutnP = (FrameLayout.LayoutParams) discount.getLayoutParams();
        discoutnP.height = dis;
        discoutnP.width = dis;
        discoutnP.leftMargin = (70 * dis) / 50;
        discoutnP.bottomMargin = (90 * dis) / 50;
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes are raw pixels on the same scale as
        // the layout.
        discount.setTextSize(0, getScreenHeight(16));
        discount.setTypeface(GamePreferences.bebas);
        // The label is the league discount percent, then a line break, then the localized "more"
        // text.
        discount.setText(String.valueOf(LeagueBenefits.getInstance().getSpecialOfferDiscoutn_Benefit()) + "%\n" + getResources().getString(R.string.txt_More));


        FrameLayout.LayoutParams rl_Details = (FrameLayout.LayoutParams) findViewById(R.id.lin_details).getLayoutParams();
        int ret = getScreenHeight(75);
        rl_Details.height = ret;
        // The details block keeps a 430:75 ratio. A 75-pixel height gives a width of 430.
        rl_Details.width = (ret * 430) / 75;
        rl_Details.leftMargin = (ret * 15) / 75;
        rl_Details.bottomMargin = (ret * 60) / 75;


        TextView tv_special_offer_title = findViewById(R.id.tv_details);
        tv_special_offer_title.setTextSize(0, getScreenHeight(20));
        tv_special_offer_title.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams coinParam = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin).getLayoutParams();
        int a_coin = getScreenHeight(27);
        coinParam.height = a_coin;
        coinParam.width = a_coin;
        coinParam.rightMargin = (a_coin * 3) / 27;

        LinearLayout.LayoutParams diamondParam = (LinearLayout.LayoutParams) findViewById(R.id.iv_dimaond).getLayoutParams();
        int a_diamond = getScreenHeight(23);
        diamondParam.height = a_diamond;
        // The diamond icon is 27:23 wide. A 46-pixel height gives a width of 46*27/23 = 54.
        diamondParam.width = (a_diamond * 27) / 23;
        diamondParam.rightMargin = (a_diamond * 3) / 23;

        TextView coin = findViewById(R.id.tv_coin_value);
        coin.setTextSize(0, getScreenHeight(30));
        coin.setTypeface(GamePreferences.bebas);
        // The coin amount uses the two-argument getCoinsFormat with true. The diamond amount below
        // uses the one-argument overload.
        coin.setText(GameData.getCoinsFormat(true, LeagueBenefits.getInstance().getSpecialOfferCoins_Benefit()) + " " + getResources().getString(R.string.Txt_coins) + " ");

        TextView tv_plus_ = findViewById(R.id.tv_plus);
        tv_plus_.setTextSize(0, getScreenHeight(30));
        tv_plus_.setTypeface(GamePreferences.bebas);

        TextView diamond = findViewById(R.id.tv_diam_value);
        diamond.setTextSize(0, getScreenHeight(30));
        diamond.setTypeface(GamePreferences.bebas);
        diamond.setText(GameData.getCoinsFormat(LeagueBenefits.getInstance().getSpecialOfferDiam_Benefit()) + " " + getResources().getString(R.string.Txt_diamonds) + " ");

        int a_purchase = getScreenHeight(50);
        TextView tv_purchase = findViewById(R.id.tv_purchase);
        FrameLayout.LayoutParams tv_purchaseparam = (FrameLayout.LayoutParams) tv_purchase.getLayoutParams();
        tv_purchaseparam.width = (a_purchase * 130) / 50;
        tv_purchaseparam.height = a_purchase;
        // The top margin is 142/50 of the button height. A 50-pixel button sits 142 pixels from
        // the top.
        tv_purchaseparam.topMargin = (a_purchase * 142) / 50;
        tv_purchase.setTextSize(0, getScreenHeight(18));
        tv_purchase.setTypeface(GamePreferences.bigboby);
        tv_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(SpecialOffer.this.getApplicationContext()).sound(GameSound.buttonClick);
                try {
                    // Clearing this before the purchase starts means closing later never sets
                    // ShowRewaredInterstitial, whatever the purchase result.
                    SpecialOffer.this.aWatchVideosBol = false;
                    SpecialOffer.this.mPurchaseHelper.StartPurchase(SpecialOffer.this.mPurchaseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.iv_so_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(SpecialOffer.this.getApplicationContext()).sound(GameSound.buttonClick);
                try {
                    // The null check skips a helper that was already released. Exceptions are
                    // printed so that finishing still goes ahead.
                    if (SpecialOffer.this.mPurchaseHelper != null) {
                        SpecialOffer.this.mPurchaseHelper.DestroyBillingClient();
                        SpecialOffer.this.mPurchaseHelper = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True only when the caller passed showads=true and no buy was tapped on this
                // screen.
                HomeScreen.ShowRewaredInterstitial = SpecialOffer.this.aWatchVideosBol && SpecialOffer.this.isShowAd;
                SpecialOffer.this.finish();
                // Passing 0 means no enter animation; the offer slides out with out_updownanim.
                SpecialOffer.this.overridePendingTransition(0, R.anim.out_updownanim);
            }
        });
    }

    /**
     * Converts a design height to pixels as gameHeight * aHeight / Utility.getScreenSize(),
     * truncated. Example: gameHeight 1080 with a screen size of 360 gives getScreenHeight(50) =
     * 150.
     */
    int getScreenHeight(int aHeight) {
        return (StaticHelper.gameHeight * aHeight) / Utility.getScreenSize();
    }

    int getScreenWidth(int aWidth) {
        // Uses the same scaling on width against a fixed design width of 640. Example: gameWidth
        // 1920 gives getScreenWidth(64) = 192.
        return (StaticHelper.gameWidth * aWidth) / 640;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 only, an extra theme style is layered on before super.onCreate and before the
        // content view is set.
        if (Build.VERSION.SDK_INT == 26) {
            getTheme().applyStyle(R.style.Transparent11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_offer);
        // showads defaults to false when the extra is absent.
        this.isShowAd = getIntent().getBooleanExtra("showads", false);
        // Starts as true, so closing without tapping buy can still request the interstitial.
        this.aWatchVideosBol = true;
        screen();
        // SetLayout finds views, so it needs the content view already set. setPurchaseData comes
        // after it because its callback writes the price into tv_purchase.
        SetLayout();
        setPurchaseData();
        // The rewarded interstitial is loaded only when none is loaded already.
        if (!Google_RewardVideo.getInstance().IsLoaded_RewardedInt()) {
            Google_RewardVideo.getInstance().loadAd_RewardedInt(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language and the immersive flags on each resume, and records this
        // activity as StaticHelper.activity.
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        screen();
        StaticHelper.activity = this;
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Applies a fixed set of system UI visibility flags and reapplies them each time the system
     * clears the fullscreen bit. On API 28 and above it also keeps the window out of display
     * cutouts.
     */
    public void screen() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            View.OnSystemUiVisibilityChangeListener listener = new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Flags are reset only when the fullscreen bit was dropped. A change that
                    // keeps it set does not trigger another write.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Keeps the layout out of display cutouts on API 28 and above.
                        getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    }
                }
            };
            decorView.setOnSystemUiVisibilityChangeListener(listener);
            if (currentapiVersion >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }
}
