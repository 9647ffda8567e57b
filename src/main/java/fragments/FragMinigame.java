/*
 * Mini-game menu offering three games (hi-lo, scratch card and 7 up), with every tile and button
 * sized from the screen height and the first two labelled from saved flags in GamePreferences. The
 * lifecycle runs it in order: onCreate builds a GameHandlerClass, onCreateView inflates the
 * layout, and onViewCreated runs setupLayout and refreshes the labels. A tap plays the click
 * sound. It then opens the diamond store when the player has no diamond and no saved game, or
 * swaps in the chosen game fragment through showFragment. getInstance serves one cached instance.
 */
package fragments;

import HandlerUtils.GameHandlerClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlario.okey.R;
import com.dorlario.okey.SuperMarket;

import utility.GamePreferences;
import utility.GameSound;
import utility.Utility;

public class FragMinigame extends BaseFragment implements View.OnClickListener {
    public GameHandlerClass gameHandler;
    private static Fragment mInstance = null;

    /**
     * Creates the fragment on the first call and returns the same object afterwards, so any state
     * on it carries over between visits.
     */
    public static Fragment getInstance() {
        if (mInstance == null) {
            mInstance = new FragMinigame();
        }
        return mInstance;
    }

    /**
     * Reads every view through getView(), which must already return the inflated layout, and does
     * not read the parameter. All sizes come from Utility.getScreenHeight, so the menu scales with
     * screen height.
     */
    private void setupLayout(View v) {

        ((TextView) getActivity().findViewById(R.id.tv_title)).setText(getResources().getString(R.string.mg_MiniGame));

        getView().findViewById(R.id.lin_hilo_btn).setOnClickListener(this);
        getView().findViewById(R.id.lin_scratchcard_btn).setOnClickListener(this);
        getView().findViewById(R.id.tv_7up).setOnClickListener(this);

        LinearLayout.LayoutParams variation=(LinearLayout.LayoutParams) getView().findViewById(R.id.lin_variation).getLayoutParams();
        variation.bottomMargin=Utility.getScreenHeight(10);

        // Tiles keep a 127:140 width-to-height ratio. If getScreenHeight(140) returned 280, the
        // width is 280*127/140 = 254. Integer division truncates, so a height of 100 gives 90, not
        // 90.7.
        int hilo=Utility.getScreenHeight(140);
        LinearLayout.LayoutParams hilo_img=(LinearLayout.LayoutParams)getView().findViewById(R.id.lin_hilo).getLayoutParams();
        hilo_img.width=hilo*127/140;
        hilo_img.height=hilo;

        TextView tv_hilo=(TextView)getView().findViewById(R.id.tv_txt_hilo);
        LinearLayout.LayoutParams hilo_margin=(LinearLayout.LayoutParams)tv_hilo.getLayoutParams();
        hilo_margin.bottomMargin=Utility.getScreenHeight(9);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text size is in raw pixels taken from the
        // scaled height.
        tv_hilo.setTextSize(0,Utility.getScreenHeight(14));
        tv_hilo.setTypeface(GamePreferences.bebas);

        int scratchcard=Utility.getScreenHeight(140);
        LinearLayout.LayoutParams scratchcard_img=(LinearLayout.LayoutParams)getView().findViewById(R.id.lin_scratchcard).getLayoutParams();
        scratchcard_img.width=scratchcard*127/140;
        scratchcard_img.height=scratchcard;
        // Side margins of 20/140 of the tile height separate the middle tile from its neighbours;
        // a height of 280 gives 40 px on each side.
        scratchcard_img.leftMargin=scratchcard*20/140;
        scratchcard_img.rightMargin=scratchcard*20/140;

        TextView tv_scratchcard=(TextView)getView().findViewById(R.id.tv_txt_scratchcard);
        LinearLayout.LayoutParams scratchcard_margin=(LinearLayout.LayoutParams)tv_scratchcard.getLayoutParams();
        scratchcard_margin.bottomMargin=Utility.getScreenHeight(9);
        tv_scratchcard.setTextSize(0,Utility.getScreenHeight(14));
        tv_scratchcard.setTypeface(GamePreferences.bebas);

        int up=Utility.getScreenHeight(140);
        LinearLayout.LayoutParams up_img=(LinearLayout.LayoutParams)getView().findViewById(R.id.lin_7up).getLayoutParams();
        up_img.width=up*127/140;
        up_img.height=up;

        TextView tv_up=(TextView)getView().findViewById(R.id.tv_txt_7up);
        LinearLayout.LayoutParams up_magin=(LinearLayout.LayoutParams)tv_up.getLayoutParams();
        up_magin.bottomMargin=Utility.getScreenHeight(9);
        tv_up.setTextSize(0,Utility.getScreenHeight(14));
        tv_up.setTypeface(GamePreferences.bebas);

        LinearLayout.LayoutParams lin_btn=(LinearLayout.LayoutParams)getView().findViewById(R.id.lin_btn).getLayoutParams();
        lin_btn.topMargin=Utility.getScreenHeight(10);

        // Buttons use a 117:45 ratio, so a height of 90 gives 90*117/45 = 234 wide. The middle
        // button's side margins are 30/45 of its height, which is 60 px here.
        int hilo_btn=Utility.getScreenHeight(45);
        LinearLayout.LayoutParams LIN_hilo_btn=(LinearLayout.LayoutParams)getView().findViewById(R.id.lin_hilo_btn).getLayoutParams();
        LIN_hilo_btn.width=hilo_btn*117/45;
        LIN_hilo_btn.height=hilo_btn;

        int scratchcard_btn=Utility.getScreenHeight(45);
        LinearLayout.LayoutParams LIN_scratchcard_btn=(LinearLayout.LayoutParams)getView().findViewById(R.id.lin_scratchcard_btn).getLayoutParams();
        LIN_scratchcard_btn.width=scratchcard_btn*117/45;
        LIN_scratchcard_btn.height=scratchcard_btn;
        LIN_scratchcard_btn.leftMargin=scratchcard_btn*30/45;
        LIN_scratchcard_btn.rightMargin=scratchcard_btn*30/45;

        // The diamond icon is 18:15 with a left margin of 3/15 of its height; a height of 30 gives
        // 36 by 30 with a 6 px margin.
        int diamond=Utility.getScreenHeight(15);
        LinearLayout.LayoutParams diamond_img=(LinearLayout.LayoutParams)getView().findViewById(R.id.iv_diam_hilo).getLayoutParams();
        diamond_img.width=diamond*18/15;
        diamond_img.height=diamond;
        diamond_img.leftMargin=diamond*3/15;
        // The scratch card diamond receives the same LayoutParams object, so both icons share one
        // instance and any later change to it applies to both.
        getView().findViewById(R.id.iv_diam_scratchcard).setLayoutParams(diamond_img);

        TextView tv_hilo_btn=(TextView)getView().findViewById(R.id.tv_hilo);
        tv_hilo_btn.setTextSize(0,Utility.getScreenHeight(12));
        tv_hilo_btn.setTypeface(GamePreferences.bigboby);
        // A saved hi-lo game switches the label to Resume and hides the diamond icon, matching
        // onClick, which lets a saved game resume without a diamond.
        if (GamePreferences.getISminigamesSaved()) {
            tv_hilo_btn.setText(" " + getResources().getString(R.string.txt_Resume) + " ");
            getView().findViewById(R.id.iv_diam_hilo).setVisibility(View.GONE);
        } else
        {
            tv_hilo_btn.setText(" " + getResources().getString(R.string.mg_PlayFor1) + " ");
            getView().findViewById(R.id.iv_diam_hilo).setVisibility(View.VISIBLE);
        }

        TextView tv_scratchcard_btn=(TextView)getView().findViewById(R.id.tv_scratchcard);
        tv_scratchcard_btn.setTextSize(0,Utility.getScreenHeight(12));
        tv_scratchcard_btn.setTypeface(GamePreferences.bigboby);
        if (GamePreferences.getIsscratched()) {
            tv_scratchcard_btn.setText(" " + getResources().getString(R.string.txt_Resume) + " ");
            getView().findViewById(R.id.iv_diam_scratchcard).setVisibility(View.GONE);
        } else
        {
            tv_scratchcard_btn.setText(" " +getResources().getString(R.string.mg_PlayFor1) + " ");
            getView().findViewById(R.id.iv_diam_scratchcard).setVisibility(View.VISIBLE);
        }

        // Sized like the other two buttons but given no diamond icon or saved-state label,
        // matching onClick, where 7 up needs no diamonds.
        int up_style=Utility.getScreenHeight(45);
        TextView tv_up_btn=(TextView) getView().findViewById(R.id.tv_7up);
        LinearLayout.LayoutParams up_style_btn=(LinearLayout.LayoutParams)tv_up_btn.getLayoutParams();
        up_style_btn.width=up_style*117/45;
        up_style_btn.height=up_style;
        tv_up_btn.setTextSize(0,Utility.getScreenHeight(12));
        tv_up_btn.setTypeface(GamePreferences.bigboby);

    }

    @Override
    public void onClick(View v) {
        // The click sound plays before the branch, so it is heard even when the player is sent to
        // the store.
        GameSound.getInstance(requireActivity()).sound(GameSound.buttonClick);

        if (v.getId() == R.id.lin_hilo_btn) {
            // A diamond is needed only to start a new game. With 0 diamonds and a saved game the
            // hi-lo screen still opens; with 0 diamonds and nothing saved, the store opens.
            if (GamePreferences.getdimonds() < 1 && !GamePreferences.getISminigamesSaved())
                popupBuyDiamonds();
            else
                showFragment(FragHi_Lo.getInstance());
        } else if (v.getId() == R.id.lin_scratchcard_btn) {
            if (GamePreferences.getdimonds() < 1 && !GamePreferences.getIsscratched())
                popupBuyDiamonds();
            else
                showFragment(FragScratchCard.getInstance());
        } else if (v.getId() == R.id.tv_7up) {
            showFragment(Frag7UpDown.getInstance());
        }
    }

    private void popupBuyDiamonds() {
        // Opens the store as a separate activity. overridePendingTransition must follow
        // startActivity to apply to it; here outfromleft enters and there is no exit animation.
        Intent intent = new Intent(requireActivity(), SuperMarket.class);
        intent.putExtra("IsCoinsStore", false);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.outfromleft, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameHandler = new GameHandlerClass(requireActivity(), "GameHandler");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_minigame, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupLayout runs here because it reads views through getView(), which is set only after
        // onCreateView has returned.
        setupLayout(view);
        // The labels are re-read from the saved flags each time the view is created, so returning
        // from a game shows a newly saved or finished state.
        TextView tv_hilo_btn=(TextView)getView().findViewById(R.id.tv_hilo);
        tv_hilo_btn.setTextSize(0,Utility.getScreenHeight(12));
        tv_hilo_btn.setTypeface(GamePreferences.bigboby);
        if (GamePreferences.getISminigamesSaved()) {
            tv_hilo_btn.setText(" " + getResources().getString(R.string.txt_Resume) + " ");
            getView().findViewById(R.id.iv_diam_hilo).setVisibility(View.GONE);
        } else
        {
            tv_hilo_btn.setText(" " +getResources().getString(R.string.mg_PlayFor1) + " ");
            getView().findViewById(R.id.iv_diam_hilo).setVisibility(View.VISIBLE);
        }

        TextView tv_scratchcard_btn=(TextView)getView().findViewById(R.id.tv_scratchcard);
        tv_scratchcard_btn.setTextSize(0,Utility.getScreenHeight(12));
        tv_scratchcard_btn.setTypeface(GamePreferences.bigboby);
        if (GamePreferences.getIsscratched()) {
            tv_scratchcard_btn.setText(" " + getResources().getString(R.string.txt_Resume) + " ");
            getView().findViewById(R.id.iv_diam_scratchcard).setVisibility(View.GONE);
        } else
        {
            tv_scratchcard_btn.setText(" " + getResources().getString(R.string.mg_PlayFor1) + " ");
            getView().findViewById(R.id.iv_diam_scratchcard).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gameHandler = null;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The handler is dropped as soon as the view goes away. onCreate does not run again when a
        // back-stack fragment gets a new view, so gameHandler stays null from then until the
        // instance is recreated.
        gameHandler = null;

    }
}
