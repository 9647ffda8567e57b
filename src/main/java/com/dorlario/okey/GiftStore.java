/*
 * Runs a gift shop screen where the player buys gift items with chips and sells owned ones back.
 * onCreate builds one GiftItem per entry of StaticHelper.giftCoins and shows them in a GridView
 * through GiftAdapter. Tapping a cell opens ConfirmationPopUp, which offers Sell as well as Buy
 * once the player owns at least one of that gift. A buy or sell changes the chip balance and the
 * owned count in GamePreferences, rewrites the tapped cell's text, and then calls
 * UpdateLeaguePreference. Sizes are scaled from design values by getScreenHeight and
 * getScreenWidth, and one shared mLastClickTime gives a 700 ms debounce to the grid, the close
 * button and the note button.
 */
package com.dorlario.okey;

import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import Popups.DisplayCutoutUtil;
import Popups.PopupClickListener;
import Popups.Popup_CoinsConverter;
import Popups.Popup_Simple;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import solvanix.Google_RewardVideo;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

/**
 * The activity keeps its window immersive. Because onBackPressed is empty, the close button is the
 * only on-screen way out.
 */
public class GiftStore extends Activity {
    /**
     * Set in SetLayout and read by getView to pick a cell's top margin. It stays 0 until SetLayout
     * runs, and 0 takes the "Ratio < .51" branch.
     */
    float Ratio = 0;
    /**
     * Display names, indexed by the same grid position as StaticHelper.giftCoins, giftCoinsString
     * and itemsGift. It must have at least as many entries as giftCoins.
     */
    String[] itemsGiftname;
    /**
     * Time of the last accepted tap, shared by every clickable here. A tap on one control
     * therefore also blocks the others for 700 ms.
     */
    private long mLastClickTime = 0;

    /**
     * Sizes the top bar, the shop title and the two corner buttons. It must run after
     * setContentView, because it looks the views up by id.
     */
    void SetLayout() {
        // The float casts keep the fraction. Integer division would give 0 or 1; for example,
        // gameHeight 1080 over gameWidth 2160 gives 0.5 here but 0 in int arithmetic.
        Ratio = (float) StaticHelper.gameHeight / (float) StaticHelper.gameWidth;
        ((LinearLayout.LayoutParams) findViewById(R.id.fr_top).getLayoutParams()).height = getScreenHeight(100);
        ((FrameLayout.LayoutParams) findViewById(R.id.iv_shop).getLayoutParams()).topMargin = getScreenHeight(8);
        ((TextView) findViewById(R.id.iv_shop)).setTextSize(0, getScreenHeight(40));
        ((TextView) findViewById(R.id.iv_shop)).setTypeface(GamePreferences.bigboby);

        // Both corner buttons are square and get margins in proportion to their side. For example,
        // h = 90 gives a top margin of 90*5/45 = 10 and a side margin of 90*10/45 = 20.
        int h = getScreenHeight(45);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.iv_close).getLayoutParams();
        layoutParams.width = h;
        layoutParams.height = h;
        layoutParams.topMargin = h * 5 / 45;
        layoutParams.rightMargin = h * 10 / 45;
        h = getScreenHeight(45);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) findViewById(R.id.iv_note).getLayoutParams();
        layoutParams2.width = h;
        layoutParams2.height = h;
        layoutParams2.topMargin = h * 5 / 45;
        layoutParams2.leftMargin = h * 10 / 45;

    }

    /**
     * Scales a design height by gameHeight / Utility.getScreenSize(). It multiplies before the
     * integer division so that truncation happens once. For example, h = 45 with gameHeight 1080
     * and a divisor of 360 gives 135.
     */
    int getScreenHeight(int h) {
        return h * StaticHelper.gameHeight / Utility.getScreenSize();
    }

    /**
     * Scales against a fixed 640-unit design width. For example, w = 4 with gameWidth 1280 gives
     * 8.
     */
    int getScreenWidth(int w) {
        return w * StaticHelper.gameWidth / 640;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On API 26 only, the extra style is applied before super.onCreate, so it is in place
        // before the content view is set.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_store);
        // Loaded before the adapter is built, because getView and the popups index this array by
        // position.
        itemsGiftname = getResources().getStringArray(R.array.itemsGiftname);
        ArrayList<GiftItem> giftItemArrayList = new ArrayList<>();
        // Pairs each price with its image by index, so giftimages needs at least giftCoins.length
        // entries.
        for (int i = 0; i < StaticHelper.giftCoins.length; i++) {
            giftItemArrayList.add(new GiftItem(StaticHelper.giftCoins[i], StaticHelper.giftimages[i]));
        }


        GiftAdapter simpleAdapter = new GiftAdapter(giftItemArrayList);
        ((GridView) findViewById(R.id.grid_gift)).setAdapter(simpleAdapter);
        ((GridView) findViewById(R.id.grid_gift)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                                             @Override
                                                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                                 // A tap counts only if 700 ms have passed since the
                                                                                 // last accepted one. With the last tap at 10000 ms,
                                                                                 // a tap at 10500 is ignored and one at 10700 is
                                                                                 // accepted and becomes the new mark.
                                                                                 if (SystemClock.elapsedRealtime() - mLastClickTime >= 700) {
                                                                                     mLastClickTime = SystemClock.elapsedRealtime();
                                                                                     GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                                                                                     // Passes true as isSell when the stored count for
                                                                                     // this item's key is above zero, which makes the
                                                                                     // popup show a Sell button.
                                                                                     ConfirmationPopUp(view, position, GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[position]) > 0);
                                                                                 }
                                                                             }
                                                                         }
        );

        // Runs after setAdapter. The grid builds its cells only on a later layout pass, so Ratio
        // is already set by the time getView reads it.
        SetLayout();
        screen();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                HomeScreen.ShowRewaredInterstitial = true;

                finish();
                // Passes 0 for the entering animation and plays only the exit slide.
                overridePendingTransition(0, R.anim.intoright);
            }
        });
        findViewById(R.id.iv_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                NoteDialog();
            }
        });

        // Asks the shared reward-video object to load only when it reports nothing loaded, so
        // reopening the store does not request again.
        if (!Google_RewardVideo.getInstance().IsLoaded_RewardedInt()) {
            Google_RewardVideo.getInstance().loadAd_RewardedInt(this);
        }
    }

    /**
     * Picks one league entry by the current league id: "cl_league" uses index 9, "mr_league" index
     * 10 and "cs_league" index 8. It passes that entry the purchased-item counter. When
     * UpdateSetPreference returns true, the entry's title is queued with an "l-" prefix. Any other
     * league id leaves the list empty.
     */
    void UpdateLeaguePreference() {
        ArrayList<String> beansList = new ArrayList<>();
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(9).UpdateSetPreference(StaticHelper.getPuchesedItemCounter())) {
                beansList.add("l-" + LeaguesData.getInstance().getLeaguesData().get(9).getTitle());
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(10).UpdateSetPreference(StaticHelper.getPuchesedItemCounter())) {
                beansList.add("l-" + LeaguesData.getInstance().getLeaguesData().get(10).getTitle());
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(8).UpdateSetPreference(StaticHelper.getPuchesedItemCounter())) {
                beansList.add("l-" + LeaguesData.getInstance().getLeaguesData().get(8).getTitle());
            }
        }

        // The toast helper is constructed on every call, even when beansList is empty.
        new MyToastMsg(this, null, beansList);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reapplies the chosen language and records this activity in StaticHelper.activity each
        // time it returns to the foreground, not only on creation.
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        StaticHelper.activity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Left empty so that the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied whenever focus comes back, for example after a dialog closes,
        // since the system bars can reappear while focus is elsewhere.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

    /**
     * Turns on sticky immersive full screen and installs a listener that turns it back on whenever
     * the bars show. On API 28+ it also keeps content out of the display cutout.
     */
    public void screen() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A cleared FULLSCREEN bit means the system bars became visible, so the same flag
                // set is applied again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });
        if (currentapiVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    /**
     * Holds one cell's price and image resource. getView reads the image from it, but takes the
     * price text from StaticHelper.giftCoinsString.
     */
    private class GiftItem {
        int imageRes;
        long coins;

        public GiftItem(long coins, int imageRes) {
            this.coins = coins;
            this.imageRes = imageRes;
        }

        public int getImageRes() {
            return imageRes;
        }
    }

    /**
     * Cached in the cell's tag so that recycled cells skip the findViewById lookups.
     */
    private class GiftViewHolder {
        ImageView icon;
        AutofitTextView description;
        TextView price;
    }

    private class GiftAdapter extends BaseAdapter {
        ArrayList<GiftItem> items;

        GiftAdapter(ArrayList<GiftItem> itemArrayList) {
            this.items = itemArrayList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cell sizes and fonts are set only when a new cell is inflated; texts are set for
            // every position.
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(R.layout.item_gift, parent, false);
                GiftViewHolder viewHolder = new GiftViewHolder();
                viewHolder.icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.description = convertView.findViewById(R.id.tv_desc);
                viewHolder.price = convertView.findViewById(R.id.tv_price);
                // The cell keeps a 113:125 ratio. For example, h = 250 gives a width of 226, and a
                // top margin of 250*10/125 = 20 unless Ratio is below 0.51, where it is 0.
                int h = getScreenHeight(125);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) convertView.findViewById(R.id.lin_main).getLayoutParams();
                layoutParams.width = h * 113 / 125;
                layoutParams.height = h;
                layoutParams.topMargin = Ratio < .51 ? 0 : h * 10 / 125;


                h = getScreenHeight(15);
                LinearLayout.LayoutParams layoutParams11 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.iv_coin).getLayoutParams();
                layoutParams11.width = h;
                layoutParams11.height = h;
                // A 15-unit coin icon gets a right margin of one fifth of its side; h = 30 gives
                // 6.
                layoutParams11.rightMargin = h * 3 / 15;
                viewHolder.price.setTextSize(0, getScreenHeight(14));// price
                viewHolder.price.setTypeface(GamePreferences.bigboby);// price
                h = getScreenHeight(55);
                LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) viewHolder.icon.getLayoutParams();
                // The icon keeps a 95:55 ratio. For example, h = 110 gives a width of 190.
                layoutParamsImg.width = h * 95 / 55;
                layoutParamsImg.height = h;
                viewHolder.description.setPadding(getScreenWidth(4), 0, getScreenWidth(4), 0);
                // Caps the autofit text at a scaled pixel size. The autofit view can shrink the
                // text below this size, but never grows it above.
                viewHolder.description.getAutofitHelper().setMaxTextSize(0, getScreenHeight(12));
                viewHolder.description.setTypeface(GamePreferences.bebas);
                convertView.setTag(viewHolder);
            }
            // From here on, the code runs for new and recycled cells alike, so every position gets
            // its own texts and image.
            GiftViewHolder viewHolder = (GiftViewHolder) convertView.getTag();
            viewHolder.price.setText(StaticHelper.giftCoinsString[position]);
            viewHolder.icon.setImageResource(items.get(position).getImageRes());
            // The owned count is read from GamePreferences on every bind, so a cell rebound later
            // shows the stored count.
            viewHolder.description.setText(getResources().getString(R.string.ls_youown) + " " + GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[position]) + itemsGiftname[position]);
            return convertView;
        }
    }

    /**
     * Builds and shows the buy/sell dialog for one grid position. parentView is the tapped cell,
     * whose tv_desc is rewritten after a trade. With isSell, the left button sells one unit and
     * the close icon stays visible. Without it, the left button is a plain No that only dismisses,
     * and the close icon is hidden. The right button always tries to buy.
     */
    private void ConfirmationPopUp(final View parentView, final int position, final boolean isSell) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alertpopup);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        // The panel keeps a 330:216 ratio. For example, h = 432 gives a width of 660.
        int h = getScreenHeight(216);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.lin_main).getLayoutParams();
        layoutParams.width = h * 330 / 216;
        layoutParams.height = h;


        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        ConstraintLayout.LayoutParams layoutParamstvTitle = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        layoutParamstvTitle.verticalBias = 0.03f;
        tvTitle.setTextSize(0, getScreenHeight(20));//title
        tvTitle.setTypeface(GamePreferences.bigboby);//title
        // The title depends only on isSell: the buy/sell title when the player owns the item, the
        // purchase title otherwise.
        tvTitle.setText(getResources().getString(isSell ? R.string.ls_buysell : R.string.txt_Purchase));

        h = getScreenHeight(88);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        ConstraintLayout.LayoutParams layoutParamsClpBottom = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.clpContent).getLayoutParams();
        layoutParamsClpBottom.width = h * 265 / 88;
        layoutParamsClpBottom.height = h;
        layoutParamsClpBottom.verticalBias = 0.3f;
        layoutParamsClpBottom.horizontalBias = .494f;
        h = getScreenHeight(8);
        tvMessage.setPadding(h, h, h, h);
        tvMessage.setTextSize(0, getScreenHeight(15));//message
        tvMessage.setTypeface(GamePreferences.bigboby);//message


        h = getScreenHeight(100);
        ConstraintLayout.LayoutParams layoutParamsClpAd = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.frm_nativeAd).getLayoutParams();
        layoutParamsClpAd.height = h;
        layoutParamsClpAd.width = h * 340 / 100;
        layoutParamsClpAd.horizontalBias = .496f;
        layoutParamsClpAd.verticalBias = .6f;

        // The variable is reused here for the button row's parameters; only the vertical bias
        // changes.
        layoutParamsClpBottom = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        layoutParamsClpBottom.verticalBias = .2f;

        h = getScreenHeight(45);
        TextView tvNegetive = dialog.findViewById(R.id.btnleft);

        LinearLayout.LayoutParams layoutParamstvleft = (LinearLayout.LayoutParams) tvNegetive.getLayoutParams();
        layoutParamstvleft.width = h * 116 / 45;
        layoutParamstvleft.height = h;
        tvNegetive.setTextSize(0, getScreenHeight(15));//left
        tvNegetive.setTypeface(GamePreferences.bigboby);//left

        h = getScreenHeight(45);
        TextView tvPositive = dialog.findViewById(R.id.btnRight);

        LinearLayout.LayoutParams layoutParamstvRight = (LinearLayout.LayoutParams) tvPositive.getLayoutParams();
        layoutParamstvRight.width = h * 116 / 45;
        layoutParamstvRight.height = h;
        layoutParamstvRight.leftMargin = h * 10 / 45;
        tvPositive.setTextSize(0, getScreenHeight(15));//right
        tvPositive.setTypeface(GamePreferences.bigboby);//right

        h = getScreenHeight(40);
        ConstraintLayout.LayoutParams layoutParamsClose = (ConstraintLayout.LayoutParams) dialog.findViewById(R.id.iv_popup_close).getLayoutParams();
        layoutParamsClose.width = h;
        layoutParamsClose.height = h;
        // The negative top margin scales with the button. For example, h = 80 gives -20, lifting
        // it above its top constraint, and a horizontal bias above 1 pushes it past the right-hand
        // position.
        layoutParamsClose.topMargin = h * -10 / 40;
        layoutParamsClose.horizontalBias = 1.05f;

        TextView tvDesctiption = ((TextView) dialog.findViewById(R.id.tvMessage));

        // Sell mode moves the message up and adds a second, smaller TextView pinned to the bottom
        // of the content area.
        if (isSell) {
            ConstraintLayout.LayoutParams layoutParamsDesc = (ConstraintLayout.LayoutParams) tvDesctiption.getLayoutParams();
            layoutParamsDesc.verticalBias = 0.1f;
            tvDesctiption.setText(" " + getResources().getString(R.string.ls_liketoSell) + itemsGiftname[position] + " " + getResources().getString(R.string.ls_buyNew));
            TextView description = new TextView(this);

            final ConstraintLayout.LayoutParams p = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 0 is ConstraintLayout.LayoutParams.PARENT_ID. Tying bottom, start and end to the
            // parent centres the note horizontally along the bottom edge.
            p.bottomToBottom = 0;
            p.endToEnd = 0;
            p.startToStart = 0;
            ((ConstraintLayout) dialog.findViewById(R.id.clpContent)).addView(description, p);
            description.setText(getResources().getString(R.string.ls_Sell_dec));
            description.setTypeface(GamePreferences.bigboby);
            description.setTextColor(getResources().getColor(R.color.Yellow_light));
            description.setTextSize(0, getScreenHeight(10));

        } else {
            tvDesctiption.setText(" " + getResources().getString(R.string.ls_parchase_conform) + " " + itemsGiftname[position] + "?");
        }
        tvNegetive.setAllCaps(true);
        if (isSell) {
            tvNegetive.setText(getResources().getString(R.string.txt_Sell));
            tvNegetive.setBackgroundResource(R.drawable.click_redbtn);

        } else {
            tvNegetive.setText(getResources().getString(R.string._TextNO));
           // In buy-only mode, No, back and an outside tap (the dialog is cancelable) are what
           // close the popup.
           dialog.findViewById(R.id.iv_popup_close).setVisibility(View.GONE);
        }
        tvNegetive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);

                if (isSell) {
                    // The refund is 90% of the price, truncated by the long cast. For example, a
                    // price of 1005 gives 904.
                    long price = (long) (StaticHelper.giftCoins[position] * 0.9f);

                    GamePreferences.setChips(GamePreferences.getChips() + price);
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    // Selling is reachable only when isSell was true, meaning the count was above
                    // zero when the popup opened, so one unit is removed.
                    GamePreferences.setGiftBuyCount(StaticHelper.itemsGift[position], GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[position]) - 1);
                    ((TextView) parentView.findViewById(R.id.tv_desc)).setText(getResources().getString(R.string.ls_youown) + " " + GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[position]) + itemsGiftname[position]);
                    // League progress is re-evaluated after the count changes, and then a popup
                    // shows the refunded amount.
                    UpdateLeaguePreference();
                    new Popup_Simple(GiftStore.this, getResources().getString(R.string.txt_Congrats), getResources().getString(R.string._TextCongratulations)
                            + GameData.getCoinsFormat(false, price) + " " + getResources().getString(R.string._TextCoinsAddedto), getResources().getString(R.string._TextOK), "", 1);
                }
                // Reached on both branches, so No closes the dialog and Sell closes it after the
                // trade.
                dialog.dismiss();
            }
        });
        tvPositive.setText(getResources().getString(R.string.txt_Buy));
        tvPositive.setAllCaps(true);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);

                // Equal balance is enough. With price 500 and 500 chips, the buy goes through and
                // leaves 0.
                if (StaticHelper.giftCoins[position] <= GamePreferences.getChips()) {
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    GamePreferences.setGiftBuyCount(StaticHelper.itemsGift[position], GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[position]) + 1);
                    ((TextView) parentView.findViewById(R.id.tv_desc)).setText(getResources().getString(R.string.ls_youown) + " " + GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[position]) + itemsGiftname[position]);
                    Popup_Simple description = new Popup_Simple(GiftStore.this, "" + getResources().getString(R.string.txt_Congrats), getResources().getString(R.string.ls_parchase_congrats) + " " + itemsGiftname[position], getResources().getString(R.string._TextOK), "", 1);
                    // The league check is deferred until the player closes the success popup.
                    description.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            UpdateLeaguePreference();

                        }

                    });
                    // Chips are deducted after the count is raised and the success popup is
                    // created, all within this click.
                    GamePreferences.setChips(GamePreferences.getChips() - StaticHelper.giftCoins[position]);

                } else {
                    // When chips fall short, a positive k shows the coin converter with k as the
                    // recommended diamond amount, and the coins store opens when that popup's
                    // close button is pressed. Otherwise the coins store opens directly.
                    int k = StaticHelper.getEligibleToShowConverter(StaticHelper.giftCoins[position]);
                    if (k > 0) {
                        new Popup_CoinsConverter(GiftStore.this).setRecommendedDiamond(k).setCloseButton(new PopupClickListener() {
                            @Override
                            public void onClick() {
                                startActivity(new Intent(GiftStore.this, SuperMarket.class).putExtra("IsCoinsStore", true));
                                overridePendingTransition(R.anim.outfromleft, 0);
                            }
                        });
                    } else {
                        startActivity(new Intent(GiftStore.this, SuperMarket.class).putExtra("IsCoinsStore", true));
                        overridePendingTransition(R.anim.outfromleft, 0);
                    }

                }

                // Reached on both the buy and the shortfall paths, so the confirmation closes
                // either way.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog.dismiss();
            }
        });
        // The dialog is shown only while the activity is alive. NOT_FOCUSABLE is set before show
        // so the new window does not take focus and bring the system bars back. The activity's UI
        // flags are copied onto it, and the flag is then cleared so the dialog accepts touches.
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Builds and shows an information dialog with a title, a message, six gift lines and an OK
     * button. Most sizes come from Utility.getScreenHeight and Utility.getScreenWidth, but the
     * title's top margin and the gift line padding use this class's getScreenHeight.
     */
    void NoteDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_note);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;
        int h = Utility.getScreenHeight(325);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmmain).getLayoutParams();
        // The frame keeps a 496:325 ratio. For example, h = 650 gives a width of 992.
        layoutParams.width = h * 496 / 325;
        layoutParams.height = h;


        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        FrameLayout.LayoutParams layoutParamstvTitle = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
        layoutParamstvTitle.topMargin = getScreenHeight(10);
        tvTitle.setTextSize(0, Utility.getScreenHeight(25));//title
        tvTitle.setTypeface(GamePreferences.bigboby);//title


        int w = Utility.getScreenWidth(30);
        dialog.findViewById(R.id.lin_tvs).setPadding(w, 0, w, 0);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        LinearLayout.LayoutParams layoutParamstvMessage = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
        layoutParamstvMessage.bottomMargin = Utility.getScreenHeight(5);
        tvMessage.setTextSize(0, Utility.getScreenHeight(18));//message
        tvMessage.setTypeface(GamePreferences.bigboby);//message



        TextView gs1;
        gs1 = dialog.findViewById(R.id.gs1);
        TextView gs2;
        gs2 = dialog.findViewById(R.id.gs2);
        TextView gs3;
        gs3 = dialog.findViewById(R.id.gs3);
        TextView gs4;
        gs4 = dialog.findViewById(R.id.gs4);
        TextView gs5;
        gs5 = dialog.findViewById(R.id.gs5);
        TextView gs6;
        gs6 = dialog.findViewById(R.id.gs6);
        // Grouping the six lines lets one loop give them the same size, font and padding.
        TextView[] gifts = {gs1, gs2, gs3, gs4, gs5, gs6};

        for (TextView gift : gifts) {
            gift.setTextSize(0, Utility.getScreenHeight(15));//giftDesc
            gift.setTypeface(GamePreferences.bigboby);//giftDesc
            gift.setPadding(0, getScreenHeight(2), 0, getScreenHeight(2));
        }
        h = Utility.getScreenHeight(30);
        TextView tvClose = dialog.findViewById(R.id.tv_ok);
        FrameLayout.LayoutParams layoutParamstvClose = (FrameLayout.LayoutParams) tvClose.getLayoutParams();
        // The OK button keeps a 78:30 ratio with a bottom margin of 28/30 of its height. For
        // example, h = 60 gives a width of 156 and a margin of 56.
        layoutParamstvClose.width = h * 78 / 30;
        layoutParamstvClose.height = h;
        layoutParamstvClose.bottomMargin = h * 28 / 30;
        tvClose.setTextSize(0, Utility.getScreenHeight(15));
        tvClose.setTypeface(GamePreferences.bigboby);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);


                dialog.cancel();
            }
        });


        // Uses the same NOT_FOCUSABLE sequence as ConfirmationPopUp to keep immersive mode while
        // the note is shown.
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.show();
                dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

}
