/*
 * Runs a card-guessing mini game. The player picks one of three options, sets a bet from the
 * league's coin table, and taps the closed tile to pay the bet and flip the top tile of a shuffled
 * pile. The flip is a chain of animators whose listeners are sibling classes: TileRevealListener
 * shows and slides the tile, TileRevealEndListener compares its rank with 7 and calls
 * AnimofWinLose, and the win or lose listeners fade an overlay in and out until
 * ChangeClicksOnView(true) unlocks input. Those listeners read package-visible fields such as
 * ViewIndex, ArryIndex, bootValueArry, PileCards and DisCardCard. SetClickEvent must run before
 * setupLayout, and initTile after both, because each step uses fields the earlier one fills.
 */
package fragments;

import HandlerUtils.GameHandlerClass;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import Popups.PopupClickListener;
import Popups.Popup_CoinsConverter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlario.okey.R;
import com.dorlario.okey.SuperMarket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Tile;

public class Frag7UpDown extends BaseFragment implements View.OnClickListener {

    /**
     * Overwritten by each getInstance call; nothing else in this class reads it.
     */
    private static Frag7UpDown mInstance;
    /**
     * Undealt tiles in deal order. RotetTile always takes index 0, and onClick rebuilds the list
     * through initTile when it is empty.
     */
    ArrayList<Tile> PileCards;
    /**
     * Tiles already flipped from the current pile; ChangeClicksOnView(true) hides them before the
     * next round.
     */
    ArrayList<Tile> DisCardCard;
    /**
     * Position of the current bet in bootValueArry, kept within 0 to length-1 by OnBootChange.
     */
    int ArryIndex = 0;
    /**
     * The chosen option: -1 means none, otherwise 0, 1 or 2 in GlowView order. Both the win test
     * and the payout multiplier read it.
     */
    int ViewIndex = -1;
    TextView TvAto6, Tv7, Tv8ToK, TvBet;
    int[] bootValueArry;
    ImageView[] GlowView;
    boolean isNotch;

    int cardH, cardW;
    private long mLastClickTime = 0;
    ArrayList<ImageView> coinsList = new ArrayList<>();
    /**
     * Per-coin burst offsets for CoinAddanim, indexed by coin position, so they need an entry for
     * each of the seven coins genrateCoin keeps.
     */
    int coinXposarry[] = {10, 10, 25, -10, -18, -10, 5};
    int coinYposarry[] = {5, -5, 10, -8, 5, 12, 12};
    /**
     * Created in onCreate and set back to null in both onDestroyView and onDestroy.
     */
    public GameHandlerClass gameHandler = null;

    /**
     * Opens the SuperMarket activity with a slide-in transition; it is reached when the chips
     * can't cover the bet.
     */
    private void doOnLackOfCoins() {

        Intent intent = new Intent(requireActivity(), SuperMarket.class);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.outfromleft, 0);
    }

    /**
     * Returns a new fragment on every call and records it in mInstance.
     */
    public static Fragment getInstance() {
        mInstance = new Frag7UpDown();
        return mInstance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_7updown, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // SetClickEvent must come first: it loads bootValueArry and creates GlowView, PileCards
        // and DisCardCard, which setupLayout's bet labels and the later initTile depend on.
        SetClickEvent();
        setupLayout();

        // Posted so the pile is built after this callback returns and the view is attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                initTile();
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameHandler = new GameHandlerClass(requireActivity(), "GameHandler");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gameHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gameHandler = null;
    }


    private void initTile() {
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(cardW, cardH);
        // Only the list is cleared; tiles from an earlier pile stay as children of frmTile.
        PileCards.clear();
        ArrayList<String> arrCards = new ArrayList<>(Arrays.asList(Tile.stringTiles));

        // Builds one Tile for every entry of Tile.stringTiles except the last. Each is h high and
        // h*50/69 wide (h 138 gives width 100) and is stacked in frmTile.
        for (int i = 0; i < arrCards.size() - 1; i++) {
            final Tile tile = new Tile(requireActivity());
            tile.InitMiniGamesTiles(arrCards.get(i));
            int h = utility.Utility.getScreenHeight(69);
            int w = h * 50 / 69;
            FrameLayout.LayoutParams prm = new FrameLayout.LayoutParams(w, h);

            FrameLayout frmTile = requireActivity().findViewById(R.id.frmTile);
            frmTile.addView(tile, prm);

            PileCards.add(tile);
        }

        // The deal order comes from shuffling the list, not the views, since RotetTile takes
        // whatever is at index 0.
        Collections.shuffle(PileCards);

        Log.d("BaseFragment___", "DealTilesToUser: " + PileCards);
    }


    private void setupLayout() {
        ((TextView) getActivity().findViewById(R.id.tv_title)).setText(getResources().getString(R.string.T_7UpDown));
        // Both calls return the same pair, where the width is 0.7235 times the scaled 69 height.
        cardH = (int) getTilesNormalSize()[1];
        cardW = (int) getTilesNormalSize()[0];

        // Any language code other than "en" gets the _tr image variants.
        if (GamePreferences.getCurrentLanguage().equals("en")) {
            ((ImageView) requireActivity().findViewById(R.id.iv_youLost)).setImageResource(R.drawable.txt_you_lost);
            ((ImageView) requireActivity().findViewById(R.id.iv_view)).setImageResource(R.drawable.pc_seven_up);
        } else {
            ((ImageView) requireActivity().findViewById(R.id.iv_youLost)).setImageResource(R.drawable.txt_you_lost_tr);
            ((ImageView) requireActivity().findViewById(R.id.iv_view)).setImageResource(R.drawable.pc_seven_up_tr);
        }

        // Every size below is derived from utility.Utility.getScreenHeight, so the layout follows
        // screen height, and widths keep fixed integer ratios to those heights.
        LinearLayout.LayoutParams lLayoutParam = ((LinearLayout.LayoutParams) getView().findViewById(R.id.tv_txt_info).getLayoutParams());
        lLayoutParam.bottomMargin = utility.Utility.getScreenHeight(10);
        TextView tv_txt_info = getView().findViewById(R.id.tv_txt_info);
        tv_txt_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(18));
        tv_txt_info.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams linItems = ((LinearLayout.LayoutParams) getView().findViewById(R.id.lin_items).getLayoutParams());

        linItems.rightMargin = utility.Utility.getScreenHeight(15);

        //Set Image Size
        int AtoH = 106, WtoPC = 95;
        int ImgHeight = utility.Utility.getScreenHeight(AtoH);
        // Width is height * 95 / 106 in integer math; a scaled height of 212 gives 190.
        int ImgWidth = (ImgHeight * WtoPC) / AtoH;

        LinearLayout.LayoutParams layoutParamsAtoH = ((LinearLayout.LayoutParams) getView().findViewById(R.id.frm_ato6).getLayoutParams());

        layoutParamsAtoH.width = ImgWidth;
        layoutParamsAtoH.height = ImgHeight;

        // frm_8tok receives the very same LayoutParams object as frm_ato6, so a later change to
        // either one also changes the other.
        getView().findViewById(R.id.frm_8tok).setLayoutParams(layoutParamsAtoH);


        int _7height = utility.Utility.getScreenHeight(AtoH);
        int _7Width = (_7height * WtoPC) / AtoH;

        LinearLayout.LayoutParams layoutParams7 = ((LinearLayout.LayoutParams) getView().findViewById(R.id.frm_7).getLayoutParams());

        layoutParams7.width = _7Width;
        layoutParams7.height = _7height;
        // The side margins are 20/106 of the height, for example 40 for a height of 212.
        int _marginH = (_7height * 20) / AtoH;
        layoutParams7.leftMargin = _marginH;
        layoutParams7.rightMargin = _marginH;


        TextView[] tv_txt_bigSilong = {getView().findViewById(R.id.tv_txt_11), getView().findViewById(R.id.tv_txt_21), getView().findViewById(R.id.tv_txt_31)};
        TextView[] tv_txt_smallText = {getView().findViewById(R.id.tv_txt_12), getView().findViewById(R.id.tv_txt_22), getView().findViewById(R.id.tv_txt_32)};
        TextView[] tv_txt_MediumText = {getView().findViewById(R.id.tv_txt_13), getView().findViewById(R.id.tv_txt_23), getView().findViewById(R.id.tv_txt_33)};


        for (int i = 0; i < tv_txt_bigSilong.length; i++) {
            {
                FrameLayout.LayoutParams lLayoutParams = (FrameLayout.LayoutParams) tv_txt_bigSilong[i].getLayoutParams();
                lLayoutParams.width = lLayoutParams.height = utility.Utility.getScreenHeight(20);
                // The top margin is 8/20 of the badge size, for example 16 for a size of 40.
                lLayoutParams.topMargin = (utility.Utility.getScreenHeight(20) * 8) / 20;
                tv_txt_bigSilong[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(11));
                tv_txt_bigSilong[i].setTypeface(GamePreferences.bigboby);
            }
            {
                FrameLayout.LayoutParams lLayoutParam1 = (FrameLayout.LayoutParams) tv_txt_smallText[i].getLayoutParams();
                lLayoutParam1.bottomMargin = utility.Utility.getScreenHeight(8);
                tv_txt_smallText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(15));
                tv_txt_smallText[i].setTypeface(GamePreferences.bigboby);
            }
            {
                FrameLayout.LayoutParams lLayoutParam2 = (FrameLayout.LayoutParams) tv_txt_MediumText[i].getLayoutParams();
                lLayoutParam2.topMargin = utility.Utility.getScreenHeight(16);
                tv_txt_MediumText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(11));
                tv_txt_MediumText[i].setTypeface(GamePreferences.bigboby);
            }
        }

        //Coin and Boot

        FrameLayout.LayoutParams lLayoutParams = (FrameLayout.LayoutParams) getView().findViewById(R.id.lin_coin_ato6).getLayoutParams();
        // The coin rows of the other two options share this one LayoutParams object, so all three
        // get the same margin.
        lLayoutParams.bottomMargin = utility.Utility.getScreenHeight(13);
        getView().findViewById(R.id.lin_coin_7).setLayoutParams(lLayoutParams);
        getView().findViewById(R.id.lin_coin_8tok).setLayoutParams(lLayoutParams);


        int coinH = utility.Utility.getScreenHeight(12);
        LinearLayout.LayoutParams LinlLayoutParams = (LinearLayout.LayoutParams) getView().findViewById(R.id.ic_coin_ato6).getLayoutParams();
        LinlLayoutParams.height = coinH;
        LinlLayoutParams.width = coinH;

        // The icon's right margin is a quarter (3/12) of its size.
        int _margin = (coinH * 3) / 12;

        LinlLayoutParams.rightMargin = _margin;
        getView().findViewById(R.id.ic_coin_7).setLayoutParams(LinlLayoutParams);
        getView().findViewById(R.id.ic_coin_8tok).setLayoutParams(LinlLayoutParams);


        TvAto6 = getView().findViewById(R.id.tv_boot_ato6);
        TvAto6.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(11));
        TvAto6.setTypeface(GamePreferences.bebas);

        Tv7 = getView().findViewById(R.id.tv_boot_7);
        Tv7.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(11));
        Tv7.setTypeface(GamePreferences.bebas);

        Tv8ToK = getView().findViewById(R.id.tv_boot_8tok);
        Tv8ToK.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(11));
        Tv8ToK.setTypeface(GamePreferences.bebas);


        //Bet

        TextView tvBetValue = getView().findViewById(R.id.tv_txt_betValue);
        LinearLayout.LayoutParams EdLayoutParams = (LinearLayout.LayoutParams) tvBetValue.getLayoutParams();
        EdLayoutParams.bottomMargin = utility.Utility.getScreenHeight(7);
        tvBetValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(20));
        tvBetValue.setTypeface(GamePreferences.bigboby);


        int Bet_Height = utility.Utility.getScreenHeight(32);
        LinearLayout.LayoutParams LinParmas = (LinearLayout.LayoutParams) getView().findViewById(R.id.frm_bet).getLayoutParams();
        int BetW = 158, BetH = 32;
        // Keeps the bet frame at a 158:32 width-to-height ratio, with a top margin of 3/32 of its
        // height.
        LinParmas.width = (Bet_Height * BetW) / BetH;
        LinParmas.height = Bet_Height;
        LinParmas.topMargin = (Bet_Height * 3) / BetH;


        int Plus_Minus_Height = utility.Utility.getScreenHeight(33);
        FrameLayout.LayoutParams FrlLayoutParams = (FrameLayout.LayoutParams) getView().findViewById(R.id.iv_minus).getLayoutParams();
        // The minus and plus buttons are 30:33, so a height of 66 gives a width of 60.
        FrlLayoutParams.width = (Plus_Minus_Height * 30) / 33;
        FrlLayoutParams.height = Plus_Minus_Height;

        int Coin = utility.Utility.getScreenHeight(15);
        LinearLayout.LayoutParams LinlLayoutParams1 = (LinearLayout.LayoutParams) getView().findViewById(R.id.iv_coin_bet).getLayoutParams();
        LinlLayoutParams1.width = Coin;
        LinlLayoutParams1.height = Coin;

        int coinMargin = (Coin * 3) / 15;
        LinlLayoutParams1.rightMargin = coinMargin;

        TvBet = getView().findViewById(R.id.tv_bet);
        TvBet.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(16));
        TvBet.setTypeface(GamePreferences.bigboby);

        int Plus_Height = utility.Utility.getScreenHeight(33);
        FrameLayout.LayoutParams FrlLayoutParams1 = (FrameLayout.LayoutParams) getView().findViewById(R.id.iv_plus).getLayoutParams();
        FrlLayoutParams1.width = (Plus_Height * 30) / 33;
        FrlLayoutParams1.height = Plus_Height;

        //Tile
        LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams) getView().findViewById(R.id.lin_tiles).getLayoutParams();
        llLayoutParams.topMargin = utility.Utility.getScreenHeight(10);


        int tileh = utility.Utility.getScreenHeight(69);
        LinearLayout.LayoutParams linTile = (LinearLayout.LayoutParams) getView().findViewById(R.id.iv_openTile).getLayoutParams();
        linTile.width = tileh * 50 / 69;
        linTile.height = tileh;


        int Closeh = utility.Utility.getScreenHeight(69);
        LinearLayout.LayoutParams llLayoutParams1 = (LinearLayout.LayoutParams) getView().findViewById(R.id.iv_closeTile).getLayoutParams();
        llLayoutParams1.width = Closeh * 50 / 69;
        llLayoutParams1.height = Closeh;
        // The gap between the open and closed tile is 20/69 of the tile height.
        llLayoutParams1.leftMargin = Closeh * 20 / 69;


        int MsgHeight = utility.Utility.getScreenHeight(80);
        FrameLayout.LayoutParams FrlLay = (FrameLayout.LayoutParams) requireActivity().findViewById(R.id.iv_youLost).getLayoutParams();
        FrlLay.width = (MsgHeight * 396) / 80;
        FrlLay.height = MsgHeight;

        LinearLayout.LayoutParams FrmLayParams = (LinearLayout.LayoutParams) requireActivity().findViewById(R.id.frm_win).getLayoutParams();
        FrmLayParams.topMargin = utility.Utility.getScreenHeight(-30);


        int ray = utility.Utility.getScreenHeight(250);
        FrameLayout.LayoutParams LinLay = (FrameLayout.LayoutParams) requireActivity().findViewById(R.id.iv_ray).getLayoutParams();
        LinLay.height = ray;
        LinLay.width = ray;


        int ViewWidth = utility.Utility.getScreenHeight(250);
        FrameLayout.LayoutParams LinLay1 = (FrameLayout.LayoutParams) requireActivity().findViewById(R.id.iv_view).getLayoutParams();
        LinLay1.width = (ViewWidth * 352) / 250;
        LinLay1.height = ViewWidth;

        //Coin
        int Con_Height = utility.Utility.getScreenHeight(50);
        LinearLayout.LayoutParams LinParam = (LinearLayout.LayoutParams) requireActivity().findViewById(R.id.lin_coin).getLayoutParams();
        LinParam.width = (Con_Height * 129) / 50;
        LinParam.height = Con_Height;
        LinParam.topMargin = (Con_Height * (-20)) / 50;


        TextView tvCoin = requireActivity().findViewById(R.id.tv_txt_coin);
        tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(12));
        tvCoin.setTypeface(GamePreferences.bigboby);

        int coin = utility.Utility.getScreenHeight(15);
        LinearLayout.LayoutParams LinParma = (LinearLayout.LayoutParams) requireActivity().findViewById(R.id.iv_coin).getLayoutParams();
        LinParma.height = coin;
        LinParma.width = coin;
        LinParma.rightMargin = (coin * 3) / 15;


        TextView _tvCoin = requireActivity().findViewById(R.id.tv_coin);
        _tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(14));
        _tvCoin.setTypeface(GamePreferences.bigboby);

        //Collect

        int Col = utility.Utility.getScreenHeight(47);
        TextView btnCollect = requireActivity().findViewById(R.id.btnCollect);
        LinearLayout.LayoutParams LinearParam = (LinearLayout.LayoutParams) btnCollect.getLayoutParams();
        LinearParam.width = (Col * 122) / 47;
        LinearParam.height = Col;
        LinearParam.topMargin = (Col * 10) / 47;

        btnCollect.setTextSize(TypedValue.COMPLEX_UNIT_PX, utility.Utility.getScreenHeight(13));
        btnCollect.setTypeface(GamePreferences.bigboby);

        //BetUpdate

        TvBet.setText(GameData.getCoinsFormat(false, bootValueArry[ArryIndex]));
        // The 7 option pays four times the bet and the other two pay twice, so a bet of 100 shows
        // 200, 400 and 200.
        TvAto6.setText(GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 2));
        Tv7.setText(GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 4));
        Tv8ToK.setText(GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 2));
        // updateBet then rewrites the same labels with the three payout texts padded by spaces, so
        // the padded text is what shows.
        updateBet();
    }

    /**
     * Formats the bet and the three payouts from bootValueArry[ArryIndex]; OnBootChange writes the
     * same labels in the same format.
     */
    private void updateBet() {
        TvBet.setText(GameData.getCoinsFormat(false, bootValueArry[ArryIndex]));
        TvAto6.setText(" " + GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 2) + " ");
        Tv7.setText(" " + GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 4) + " ");
        Tv8ToK.setText(" " + GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 2) + " ");
    }


    /**
     * Returns {width, height}, where height is the scaled 69 value and width is 0.7235 of it.
     */
    public float[] getTilesNormalSize() {
        float h = utility.Utility.getScreenHeight(69);
        float w = 0.7235f * h;

        return new float[]{w, h};
    }

    /**
     * Raises the view to the top of its parent, starts an alpha fade from ValueFrom to ValueTo
     * over time ms, and returns the running animator so callers can chain a listener on its end.
     */
    ObjectAnimator AlphaView(View view, int ValueFrom, int ValueTo, int time) {
        view.bringToFront();
        ObjectAnimator winLoseAnim = ObjectAnimator.ofFloat(view,
                View.ALPHA,
                ValueFrom, ValueTo).setDuration(time);
        winLoseAnim.start();
        return winLoseAnim;
    }


    /**
     * Ends a round. Both branches show the frm_black overlay and fade it in over 800 ms, and the
     * listener chained on that fade decides what happens next.
     */
    void AnimofWinLose(boolean isWin) {
        if (isWin) {
            // Collect is enabled here and disabled by CollectClickListener on its first tap, so
            // each win can be collected from it once.
            requireActivity().findViewById(R.id.btnCollect).setEnabled(true);

            final View black = requireActivity().findViewById(R.id.frm_black);
            black.setVisibility(View.VISIBLE);
            // The payout is the bet times 4 for option 1 and times 2 otherwise; a bet of 50 on
            // option 1 pays 200. The product is computed in int before it is widened to long.
            long amount = bootValueArry[ArryIndex] * ((ViewIndex == 1) ? 4 : 2);
            requireActivity().findViewById(R.id.lin_popup).setVisibility(View.VISIBLE);
            ((TextView) requireActivity().findViewById(R.id.tv_coin)).setText(GameData.getCoinsFormat(false, amount));
            RotetRay();
            // WinAnimListener carries the amount so that Collect can credit it after the overlay
            // is in.
            AlphaView(black, 0, 1, 800).addListener(new WinAnimListener(this, amount, black));
        } else {
            final View black = requireActivity().findViewById(R.id.frm_black);
            black.setVisibility(View.VISIBLE);
            // LoseAnimListener carries the overlay so that the later fade-out can hide it.
            AlphaView(black, 0, 1, 800).addListener(new LoseAnimListener(this, black));
        }
    }

    /**
     * With false, locks the option views, bet buttons, close button and closed tile. With true, it
     * unlocks them and also starts a fresh round by clearing the choice, the glows and the flipped
     * tiles.
     */
    void ChangeClicksOnView(boolean b) {
        for (ImageView v : GlowView) {
            v.setEnabled(b);
        }
        getView().findViewById(R.id.iv_minus).setEnabled(b);
        getView().findViewById(R.id.iv_plus).setEnabled(b);
        requireActivity().findViewById(R.id.iv_close).setEnabled(b);
        getView().findViewById(R.id.iv_closeTile).setEnabled(b);
        if (b) {
            // Resetting to -1 makes the player pick again before the next flip.
            ViewIndex = -1;
            for (ImageView v : GlowView) {
                v.setImageResource(0);
            }
            for (int i = 0; i < DisCardCard.size(); i++) {
                DisCardCard.get(i).setVisibility(View.GONE);
            }
        }
    }

    void SetClickEvent() {
        // The bet table comes from the current league, and its length bounds ArryIndex.
        bootValueArry = LeagueBenefits.getInstance().get7UpDown_CoinsArray();

        float set = ((float) StaticHelper.gameHeight / (float) StaticHelper.gameWidth);
        isNotch = (set < 0.535f);

        GlowView = new ImageView[]{getView().findViewById(R.id.iv_glow_ato6), getView().findViewById(R.id.iv_glow_7), getView().findViewById(R.id.iv_glow_8tok)};
        PileCards = new ArrayList<>();
        DisCardCard = new ArrayList<>();
        getView().findViewById(R.id.iv_minus).setOnClickListener(Frag7UpDown.this);
        getView().findViewById(R.id.iv_plus).setOnClickListener(Frag7UpDown.this);
        getView().findViewById(R.id.iv_closeTile).setOnClickListener(Frag7UpDown.this);
        // The overlay gets this fragment as its listener, but onClick has no branch for frm_black,
        // so taps on it are absorbed and do nothing.
        requireActivity().findViewById(R.id.frm_black).setOnClickListener(Frag7UpDown.this);
        // The option views act as radio buttons: a tap clears every glow, stores the tapped index
        // in ViewIndex and lights only that view.
        for (int i = 0; i < GlowView.length; i++) {
            // Copied to a final local so that each anonymous listener keeps its own index.
            final int index = i;
            GlowView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < GlowView.length; i++) {
                        GlowView[i].setImageResource(0);
                    }
                    ViewIndex = index;
                    GameSound.getInstance(requireActivity()).sound(GameSound.buttonClick);
                    GlowView[index].setImageResource(R.drawable.sup_glow);
                }
            });
        }
    }


    /**
     * true steps the bet up and false steps it down; the click sound plays even when the step is
     * refused.
     */
    void OnBootChange(boolean AddOrMins) {
        GameSound.getInstance(requireActivity()).sound(GameSound.buttonClick);
        // Stops at either end of the table; with five entries, plus at index 4 or minus at index 0
        // leaves the bet unchanged.
        if ((!AddOrMins && ArryIndex == 0) || (AddOrMins && ArryIndex == bootValueArry.length - 1))
            return;

        ArryIndex = AddOrMins ? ArryIndex + 1 : ArryIndex - 1;

        TvBet.setText(GameData.getCoinsFormat(false, bootValueArry[ArryIndex]));
        TvAto6.setText(" " + GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 2) + " ");
        Tv7.setText(" " + GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 4) + " ");
        Tv8ToK.setText(" " + GameData.getCoinsFormat(false, bootValueArry[ArryIndex] * 2) + " ");
    }

    void RotetRay() {
        // Spins the ray about its centre at constant speed, one full turn every 4500 ms, until
        // CollectAnimListener clears the animation.
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(4500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        requireActivity().findViewById(R.id.iv_ray).startAnimation(rotateAnimation);
    }

    /**
     * Deals the next tile: it moves the tile from PileCards to DisCardCard, places it face down
     * over the closed tile, then turns it edge-on and back.
     */
    void RotetTile() {
        // Needs a non-empty PileCards; onClick refills the pile with initTile before it calls
        // here.
        final Tile Animtile = PileCards.get(0);
        PileCards.remove(0);
        DisCardCard.add(Animtile);
        final int[] AnimToTile = new int[2];
        getView().findViewById(R.id.iv_closeTile).getLocationInWindow(AnimToTile);
        Animtile.bringToFront();
        // AnimToTile is later handed to TileRevealListener, which overwrites it with the open
        // tile's location.
        Animtile.setX(AnimToTile[0]);
        Animtile.setY(AnimToTile[1]);
        Animtile.setImageResource(R.drawable.back_side);

        ObjectAnimator anim = ObjectAnimator.ofFloat(Animtile, View.ROTATION_Y, 0, 90);
        Animator anim1 = ObjectAnimator.ofFloat(Animtile, View.ROTATION_Y, -90, 0);
        AnimatorSet set = new AnimatorSet();
        // anim turns the back from 0 to 90 degrees, then anim1 turns from -90 to 0. setDuration on
        // the set gives each half 500 ms, so the full flip takes 1000 ms.
        set.play(anim1).after(anim);
        set.setDuration(500);
        // The listener is on the second half, so the face is set at the edge-on moment and the
        // slide starts once the turn completes.
        anim1.addListener(new TileRevealListener(this, Animtile, AnimToTile));
        set.start();
    }

    /**
     * Animates the coins from genrateCoin: each coin bursts to its own offset first, then flies to
     * the player's coin counter.
     */
    void CoinAddanim() {
        ArrayList<AnimatorSet> animatorset = new ArrayList<>();
        int[] animPos = new int[2];
        requireActivity().findViewById(R.id.tv_user_coin).getLocationInWindow(animPos);
        for (int i = 0; i < coinsList.size(); i++) {
            ImageView v = coinsList.get(i);
            // The burst target is the coin's current position plus its offset times five, scaled
            // by screen height, over 300 ms.
            ObjectAnimator addAnimX = ObjectAnimator.ofFloat(v,
                    View.X, v.getX() + utility.Utility.getScreenHeight(coinXposarry[i] * 5));
            ObjectAnimator addAnimY = ObjectAnimator.ofFloat(v,
                    View.Y, v.getY() + utility.Utility.getScreenHeight(coinYposarry[i] * 5));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(addAnimX, addAnimY);
            set.setDuration(300);
            // Bursts are inserted at the front and flights are appended at the back. With seven
            // coins, positions 0..6 hold the bursts for coins 6..0 and positions 7..13 hold the
            // flights for coins 0..6.
            animatorset.add(0, set);


            ObjectAnimator decreAnimX = ObjectAnimator.ofFloat(v,
                    View.X, animPos[0]);
            ObjectAnimator decreAnimY = ObjectAnimator.ofFloat(v,
                    View.Y, animPos[1]);
            AnimatorSet _set = new AnimatorSet();
            _set.playTogether(decreAnimX, decreAnimY);
            _set.setDuration(700);
            // AnticipateInterpolator(1.5f) pulls the coin back slightly before it moves toward the
            // counter.
            _set.setInterpolator(new AnticipateInterpolator(1.5f));
            // Flights start after the 300 ms burst, and a 50 ms stagger per coin makes the flight to
            // the counter look like a trail.
            _set.setStartDelay(300 + i * 50);
            animatorset.add(_set);

        }
        final int total = animatorset.size();
        for (int i = 0; i < animatorset.size(); i++) {
            animatorset.get(i).start();
            final int position = i;
            animatorset.get(i).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Only flights, which fill the back half, act when they end. The flight at
                    // position p hides coin p - total/2, so position 9 of 14 hides coin 2, and the
                    // last flight (13) refreshes the counter text.
                    if (position >= total / 2) {
                        coinsList.get(position - total / 2).setVisibility(View.GONE);
                        // isAdded guards requireActivity, since the flights can end after the
                        // fragment has been detached.
                        if (position == total - 1 && isAdded()) {
                            ((TextView) requireActivity().findViewById(R.id.tv_user_coin)).setText(GameData.getCoinsFormat(false, GamePreferences.getChips()));
                        }
                    }

                }
            });
        }
    }

    /**
     * Plays the collect sound and makes sure there are seven coin views at screen centre. The
     * first call creates them and adds them to frmTile; later calls reposition and re-show the
     * same views.
     */
    void genrateCoin() {
        GameSound.getInstance(requireActivity()).sound(GameSound.CoinCollection);
        if (coinsList.size() >= 7) {
            for (int i = 0; i < coinsList.size(); i++) {
                ImageView Coin = coinsList.get(i);
                Coin.setX(StaticHelper.gameWidth / 2);
                Coin.setY(StaticHelper.gameHeight / 2);
                Coin.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < 7; i++) {
                ImageView coin = new ImageView(requireActivity());
                coin.setLayoutParams(new FrameLayout.LayoutParams(utility.Utility.getScreenHeight(30), utility.Utility.getScreenHeight(30)));
                coin.setX(StaticHelper.gameWidth / 2);
                coin.setY(StaticHelper.gameHeight / 2);
                coin.setImageResource(R.drawable.coin);
                ((FrameLayout) requireActivity().findViewById(R.id.frmTile)).addView(coin);
                coinsList.add(coin);
            }
        }
        CoinAddanim();
    }

    /**
     * Credits league progress for a win. The current league id picks which LeaguesData entries get
     * the amount, and in the gd and mr leagues option 1 also adds one to a second entry. Each
     * entry whose UpdatePreference returns true adds its title, prefixed "l-", to the list passed
     * to MyToastMsg.
     */
    void UpdateleaguesPreference(long amount, int Index) {
        ArrayList<String> myStringArray = new ArrayList<>();


        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(amount))
                myStringArray.add("l-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(5).UpdatePreference(amount))
                myStringArray.add("l-" + LeaguesData.getInstance().getLeaguesData().get(5).getTitle());

            if (Index == 1) {
                if (LeaguesData.getInstance().getLeaguesData().get(6).UpdatePreference(1))
                    myStringArray.add("l-" + LeaguesData.getInstance().getLeaguesData().get(6).getTitle());
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(8).UpdatePreference(amount))
                myStringArray.add("l-" + LeaguesData.getInstance().getLeaguesData().get(8).getTitle());
            if (Index == 1) {
                if (LeaguesData.getInstance().getLeaguesData().get(9).UpdatePreference(1))
                    myStringArray.add("l-" + LeaguesData.getInstance().getLeaguesData().get(9).getTitle());
            }
        }
        // MyToastMsg is created even when nothing matched, in which case the list is empty.
        new MyToastMsg(requireActivity(), null, myStringArray);
    }


    /**
     * Runs on each paid flip, win or lose. It raises the two mini-game counters by one and, for
     * three league ids, the matching league entry by one, adding an "a-", "q-" or "l-" message for
     * each update that returns true.
     */
    void UpdatePrefrance() {
        ArrayList<String> myStringArray = new ArrayList<>();

        if (GamePreferences.a_setPlayMiniGames(GamePreferences.a_getPlayMiniGames() + 1)) {
            myStringArray.add("a-" + this.getResources().getString(R.string.ac_txt_10));
        }
        if (GamePreferences.q_setPlayminiGame(GamePreferences.q_getPlayminiGame() + 1)) {
            myStringArray.add("q-" + this.getResources().getString(R.string.dq_txt_5));
        }
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(6).UpdatePreference(1))
                myStringArray.add("l-" + LeaguesData.getInstance().getLeaguesData().get(6).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(7).UpdatePreference(1))
                myStringArray.add("l-" + LeaguesData.getInstance().getLeaguesData().get(7).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {
            if (LeaguesData.getInstance().getLeaguesData().get(6).UpdatePreference(1))
                myStringArray.add("l-" + LeaguesData.getInstance().getLeaguesData().get(6).getTitle());
        }

        new MyToastMsg(requireActivity(), null, myStringArray);
    }

    /**
     * Handles the bet buttons and the closed tile; no branch matches frm_black.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_plus)
            OnBootChange(true);
        else if (v.getId() == R.id.iv_minus)
            OnBootChange(false);

        else if (v.getId() == R.id.iv_closeTile) {
            GameSound.getInstance(requireActivity()).sound(GameSound.buttonClick);
            // A flip requires an option to be selected first.
            if (ViewIndex == -1) {
                Toast.makeText(requireActivity(), getResources().getString(R.string.txt_selectOptionFirst), Toast.LENGTH_LONG).show();
                return;
            }
            // An empty pile is rebuilt and reshuffled before dealing.
            if (PileCards.size() == 0) {
                initTile();
            }
            // The bet is paid up front, and a win adds back 2 or 4 times it through Collect. A bet
            // of 100 on option 1 therefore nets +300 on a win and -100 on a loss.
            if (GamePreferences.getChips() >= bootValueArry[ArryIndex]) {
                GamePreferences.setChips(GamePreferences.getChips() - bootValueArry[ArryIndex]);
                ((TextView) requireActivity().findViewById(R.id.tv_user_coin)).setText(GameData.getCoinsFormat(false, GamePreferences.getChips()));
                // Input stays locked from here until a win is collected or the lose fade ends.
                ChangeClicksOnView(false);
                RotetTile();
                UpdatePrefrance();
            } else {
                // Without enough chips, a positive recommendation opens the coin converter popup,
                // whose close button leads to the store; otherwise the store opens directly.
                int mRecommended = StaticHelper.getEligibleToShowConverter(bootValueArry[ArryIndex]);
                if (mRecommended > 0) {
                    new Popup_CoinsConverter(requireActivity())
                            .setRecommendedDiamond(mRecommended)
                            .setCloseButton(new PopupClickListener() {
                                @Override
                                public void onClick() {
                                    doOnLackOfCoins();
                                }
                            })
                            .setDismissListener(new PopupClickListener() {
                                @Override
                                public void onClick() {
                                    ((TextView) requireActivity().findViewById(R.id.tv_user_diam))
                                            .setText(GameData.getCoinsFormat(false,GamePreferences.getdimonds()));
                                    ((TextView) requireActivity().findViewById(R.id.tv_user_coin))
                                            .setText(GameData.getCoinsFormat(false,GamePreferences.getChips()));

                                }
                            });
                } else {
                    doOnLackOfCoins();
                }
            }
        }
    }
}
