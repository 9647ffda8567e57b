/*
 * Runs a hi-lo tile mini game: the player sees one open tile and guesses whether the next tile
 * from a shuffled pile ranks higher or lower. Each correct guess pays chips from the HighlowCoins
 * table at position inicoins and then advances that position. A wrong guess or an empty pile shows
 * lin_btns, where the player can start a new round or leave. onViewCreated loads the coin table,
 * then either resumes a saved round or charges one diamond and deals a new one. A guess goes
 * through checkForHighLowTile, then moveTileToPos, then CollectBootValueOfUser. saveGame writes
 * the pile, the open tile, the carried tile and the position to GamePreferences after each step,
 * so a round can be resumed.
 */
package fragments;

import HandlerUtils.GameHandlerClass;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import utility.Utility;

public class FragHi_Lo extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced on every getInstance call, so it always refers to the most recently created
     * fragment.
     */
    private static FragHi_Lo mInstance;
    /**
     * Duration in milliseconds of the move that slides a revealed tile onto the open-tile slot in
     * moveTileToPos.
     */
    final int animTimeForTileMove = 500;
    int cardW, cardH;
    /**
     * The reward table, indexed by inicoins and clamped to its last entry. onViewCreated restores
     * it from the saved string when a round is saved, and otherwise takes it from the current
     * league's benefits.
     */
    public int[] HighlowCoins;
    /**
     * Set to null in onDestroyView and onDestroy; CollectBootValueOfUser checks for null before
     * posting its delayed cleanup.
     */
    public GameHandlerClass gameHandler;
    Animation cardhalfflip;
    /**
     * Holds the elapsedRealtime of the last accepted tv_start or tv_over tap. The two buttons
     * share it, so a tap on either blocks both for 700 ms.
     */
    private long mLastClickTime = 0;

    public static Fragment getInstance() {
        mInstance = new FragHi_Lo();
        return mInstance;
    }

    /**
     * Index of the next reward in HighlowCoins, which is also the number of correct guesses this
     * round, capped at HighlowCoins.length. It is persisted by savepos and restored by loadpos.
     */
    int inicoins = 0;

    /**
     * Floats a signed amount, drawn as digit bitmaps, over frmTile, starting 25 scaled units below
     * tv_coin, over 800 ms. It is called by moveTileToPos after inicoins has already advanced.
     * When the float ends, the guess and close buttons are unlocked again.
     */
    private void CollectBootValueOfUser(long coins) {
        int cords[] = new int[2];
        requireActivity().findViewById(R.id.tv_coin).getLocationInWindow(cords);
        int startX = cords[0];
        int startY = cords[1];

        ImageView imgAniView = new ImageView(requireActivity());

        // The sign is chosen here and the absolute value is formatted. For example, -50 becomes
        // "-" plus the formatted 50, and the leading '-' makes drawMultipleBitmapsOnImageView use
        // the red digit set.
        String score = "" + (coins < 0 ? "-" : "+") + GameData.getCoinsFormat(false, (coins < 0) ? -coins : coins);
        imgAniView.setImageBitmap(drawMultipleBitmapsOnImageView(score));

        FrameLayout.LayoutParams imganiparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout frameLayout = requireActivity().findViewById(R.id.frmTile);
        frameLayout.addView(imgAniView, imganiparams);

        imgAniView.setX(startX);
        imgAniView.setY(startY + Utility.getScreenHeight(25));
        imgAniView.bringToFront();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imgAniView, View.TRANSLATION_Y, startY);
        // Animating alpha from 1 to 1 keeps the label fully opaque for the whole 800 ms.
        ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(imgAniView, View.ALPHA, 1f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationY, fadeInOut);
        set.setDuration(800);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                GameSound.getInstance(requireActivity()).sound(GameSound.CoinCollection);
                // inicoins was already advanced, so HighlowCoins[inicoins - 1] is the prize just
                // won and HighlowCoins[inicoins] is the next stake; the counter ticks between them
                // over one second. For example, with a table of length 5 and inicoins 2, it runs
                // from HighlowCoins[1] to HighlowCoins[2]. At inicoins 4 or more, it jumps
                // straight to the clamped last entry.
                if (inicoins < HighlowCoins.length - 1) {
                    ValueAnimator animator = new ValueAnimator();
                    animator.setObjectValues(HighlowCoins[inicoins - 1], HighlowCoins[inicoins]);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The animated values are Integers, so each one is unboxed to int and
                            // then widened to long for formatting.
                            long coinsValue = (int) animation.getAnimatedValue();
                            TextView textview = requireActivity().findViewById(R.id.tv_coin);
                            textview.setText(GameData.getCoinsFormat(true, coinsValue));
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                } else {
                    TextView textview = requireActivity().findViewById(R.id.tv_coin);
                    textview.setText(GameData.getCoinsFormat(true, (inicoins >= HighlowCoins.length ? HighlowCoins[HighlowCoins.length - 1] : HighlowCoins[inicoins])));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The balance shown here was already credited in moveTileToPos before the float
                // began.
                TextView textView = (TextView) requireActivity().findViewById(R.id.tv_user_coin);
                textView.setText(GameData.getCoinsFormat(true, GamePreferences.getChips()));
                imgAniView.setVisibility(View.GONE);
                ViewGroup vg = (ViewGroup) imgAniView.getParent();
                // After onDestroyView the handler is null, so the view removal and the button
                // unlocking are skipped.
                if (gameHandler != null) {
                    gameHandler.postDelayedClass(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imgAniView.setVisibility(View.GONE);
                                try {
                                    ((ViewGroup) imgAniView.getParent()).removeView(imgAniView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // checkForHighLowTile locked these buttons. They are unlocked only 500
                            // ms after the float ends, so a new guess cannot start during the
                            // reward animation.
                            getView().findViewById(R.id.iv_up).setClickable(true);
                            getView().findViewById(R.id.iv_down).setClickable(true);
                            requireActivity().findViewById(R.id.iv_close).setClickable(true);

                        }
                    }, 500);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Copy of Tile.stringTiles made in setClickEvents, used as the source codes when the pile is
     * rebuilt.
     */
    private ArrayList<String> distributeCardsstring;
    /**
     * The draw pile; index 0 is always the next tile to be revealed.
     */
    private ArrayList<Tile> distributeCards = new ArrayList<>();
    /**
     * The open tile that guesses are compared against. Every writer clears the list before adding,
     * so it holds one tile.
     */
    private ArrayList<Tile> Usercards = new ArrayList<>();
    /**
     * Holds a tile carried over from the previous round to become the next open tile; it is filled
     * by the start button and emptied by DealCardsToUser.
     */
    private ArrayList<Tile> lastcard = new ArrayList<>();

    /**
     * Rebuilds and shuffles the tile pile and shows the user's open tile.
     */
    private void DealCardsToUser() {
        // Detaches the previous round's tile views, which getCard had attached to frmParentLayout,
        // before the lists are cleared.
        for (int i = 0; i < distributeCards.size(); i++) {
            if (distributeCards.get(i).getParent() != null) {
                ((ViewGroup) distributeCards.get(i).getParent()).removeView(distributeCards.get(i));
            }
        }
        distributeCards.clear();

        for (int i = 0; i < Usercards.size(); i++) {
            if (Usercards.get(i).getParent() != null) {
                ((ViewGroup) Usercards.get(i).getParent()).removeView(Usercards.get(i));
            }
        }
        Usercards.clear();

        // The loop stops at size() - 1, so the last code in Tile.stringTiles never enters the
        // pile. If stringTiles holds N codes, the pile gets N - 1 tiles.
        for (int i = 0; i < distributeCardsstring.size() - 1; i++) {
            distributeCards.add(getCard(distributeCardsstring.get(i)));
        }

        Collections.shuffle(distributeCards);
        Log.d("TAG", "DealCardsToUser: " + Arrays.asList(new ArrayList[]{distributeCards}).toString());
        // The default open tile is the first one after the shuffle; a carried lastcard replaces it
        // below.
        Usercards.add(distributeCards.get(0));
        // A carried tile becomes the open tile, and the first pile tile with the same string is
        // removed so it cannot be revealed again. Without a carried tile, the shuffled first tile
        // is taken out of the pile instead.
        if (lastcard.size() > 0) {
            ((ImageView) getView().findViewById(R.id.iv_open_tile)).setImageResource(Tile.imageTiles[IndexInCardSting(lastcard.get(0).toString())]);
            Usercards.clear();
            Usercards.add(lastcard.get(0));
            for (int i = 0; i < distributeCards.size(); i++) {
                if (distributeCards.get(i).toString().equals(lastcard.get(0).toString())) {
                    distributeCards.remove(i);
                    break;
                }
            }
            lastcard.clear();
            // Saving straight after the deal lets a resume restore this exact pile and open tile.
            saveGame();
        } else {
            distributeCards.remove(0);
            ((ImageView) getView().findViewById(R.id.iv_open_tile)).setImageResource(Tile.imageTiles[IndexInCardSting(Usercards.get(0).toString())]);
            saveGame();
        }

        Log.d("BaseFragment___", "DealTilesToUser: " + distributeCards);
        Log.d("BaseFragment___", "DealTilesToUser: " + Usercards);
    }

    /**
     * Used instead of dealing when the saved-game flag is set, so no diamond is charged. It
     * restores the three lists and the reward position. It also drops the open tile's code from
     * the restored pile, because a save can happen while the revealed tile is still at pile index
     * 0 (see checkForHighLowTile). The prize label is clamped: for example, inicoins 7 with a
     * table of length 5 shows HighlowCoins[4].
     */
    private void Loadresumegame() {
        distributeCards.addAll(GamePreferences.loadSavedCardsnew("distributeCards", requireActivity()));
        Usercards.addAll(GamePreferences.loadSavedCardsnew("Usercards", requireActivity()));
        lastcard.addAll(GamePreferences.loadSavedCardsnew("lastcard", requireActivity()));

        inicoins = GamePreferences.loadpos();
        if (Usercards.size() > 0) {
            for (int i = 0; i < distributeCards.size(); i++) {
                if (distributeCards.get(i).toString().equals(Usercards.get(0).toString())) {
                    distributeCards.remove(i);
                    break;
                }
            }

            ((ImageView) getView().findViewById(R.id.iv_open_tile)).setImageResource(Tile.imageTiles[IndexInCardSting(Usercards.get(0).toString())]);
        }

        TextView textView = (TextView) getView().findViewById(R.id.tv_coin);
        textView.setText(GameData.getCoinsFormat(true, (inicoins >= HighlowCoins.length ? HighlowCoins[HighlowCoins.length - 1] : HighlowCoins[inicoins])));
    }

    /**
     * isLow is true for a lower guess (iv_down). Input is locked, and pile tiles with the same
     * rank as the open tile are discarded because a tie is neither higher nor lower. The top pile
     * tile is then flipped over the closed-tile slot and its rank compared. If the pile runs out
     * while discarding, lin_btns is shown and the method returns with the guess buttons still
     * locked.
     */
    private void checkForHighLowTile(boolean isLow) {
        getView().findViewById(R.id.iv_up).setClickable(false);
        getView().findViewById(R.id.iv_down).setClickable(false);
        requireActivity().findViewById(R.id.iv_close).setClickable(false);
        if (distributeCards.size() != 0) {
            // skip tiles with the same rank as the open tile
            while (distributeCards.get(0).getRank() == Usercards.get(Usercards.size() - 1).getRank()) {
                Log.d("BaseFragment___", "DealTilesToUser: REMOVE" + distributeCards);
                distributeCards.remove(0);
                if (distributeCards.size() == 0) {
                    requireActivity().findViewById(R.id.lin_btns).setVisibility(View.VISIBLE);
                    requireActivity().findViewById(R.id.lin_btns).bringToFront();
                    break;
                }
            }
            if (distributeCards.size() <= 0) {
                return;
            }
            Log.d("BaseFragment___", "DealTilesToUser: " + distributeCards);
            // Removes the previous flip overlay first, so only one overlay exists on
            // frmParentLayout at a time.
            if (image != null)
                ((FrameLayout) getView().findViewById(R.id.frmParentLayout)).removeView(image);
            image = new ImageView(requireActivity());
            int location[] = new int[2];
            getView().findViewById(R.id.iv_close_tile).getLocationInWindow(location);
            int height = Utility.getScreenHeight(90);
            // Keeps the tile's 66:90 aspect ratio. For example, if getScreenHeight(90) returns
            // 180, the width is 66 * 180 / 90 = 132.
            int width = (66 * height) / 90;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

            ((FrameLayout) getView().findViewById(R.id.frmParentLayout)).addView(image, params);
            image.setVisibility(View.VISIBLE);
            image.setX(getView().findViewById(R.id.iv_close_tile).getX());
            image.setY(getView().findViewById(R.id.iv_close_tile).getY());
            image.setImageResource(R.drawable.back_side);
            ObjectAnimator firstHalf = ObjectAnimator.ofFloat(image, View.ROTATION_Y, 0f, 90f);
            ObjectAnimator secondHalf = ObjectAnimator.ofFloat(image, View.ROTATION_Y, -90f, 0f);

            AnimatorSet set = new AnimatorSet();
            // AnimatorSet.setDuration applies to each child, so each half turn takes 500 ms and
            // the second starts after the first, for about one second in total.
            set.play(secondHalf).after(firstHalf);
            set.setDuration(500);
            secondHalf.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The image is swapped as the second half starts, when the tile is edge-on at
                    // -90 degrees, so the face change is not seen.
                    image.setImageResource(Tile.imageTiles[IndexInCardSting(distributeCards.get(0).toString())]);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // && binds tighter than ||, so this reads (isLow and next < open) or (not
                    // isLow and next > open). For example, with an open rank of 5 and a revealed
                    // rank of 3, a low guess wins and a high guess loses. Equal ranks were
                    // discarded above.
                    if (isLow && distributeCards.get(0).getRank() < Usercards.get(0).getRank() || !isLow && distributeCards.get(0).getRank() > Usercards.get(0).getRank()) {
                        moveTileToPos(image);
                        // This save runs while the move animation is still playing: Usercards and
                        // inicoins are already updated, but the revealed tile is still at pile
                        // index 0 until the move ends.
                        saveGame();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Clearing the flag before saving makes the next onViewCreated
                                // deal a fresh round and charge a diamond instead of resuming this
                                // lost one.
                                GamePreferences.setMinigamessaved(false);
                                requireActivity().findViewById(R.id.lin_btns).setVisibility(View.VISIBLE);
                                requireActivity().findViewById(R.id.lin_btns).bringToFront();
                                saveGame();
                            }
                        }, 350);


                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        } else {
            requireActivity().findViewById(R.id.lin_btns).setVisibility(View.VISIBLE);
            requireActivity().findViewById(R.id.lin_btns).bringToFront();
        }
    }

    /**
     * Creates a mini-game tile view and adds it to the board.
     */
    private Tile getCard(String tile) {
        // Each pile tile is a real view on frmParentLayout at open-tile size; DealCardsToUser
        // detaches these views when it rebuilds the pile.
        final Tile unit = new Tile(requireActivity());
        unit.InitMiniGamesTiles(tile);
        int height = Utility.getScreenHeight(90);
        int width = (66 * height) / 90;
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(width, height);
        ((FrameLayout) getView().findViewById(R.id.frmParentLayout)).addView(unit, layoutparams);
        return unit;
    }

    /**
     * The reward is credited before any animation. Chips rise by the clamped prize, league
     * progress is updated, and inicoins advances but never past HighlowCoins.length. For example,
     * with a table of length 5: inicoins 3 pays HighlowCoins[3] and becomes 4; inicoins 4 pays
     * HighlowCoins[4] and becomes 5; inicoins 5 pays HighlowCoins[4] and stays 5.
     */
    private void moveTileToPos(final ImageView tile) {
        GamePreferences.setChips(GamePreferences.getChips() + (inicoins >= HighlowCoins.length ? HighlowCoins[HighlowCoins.length - 1] : HighlowCoins[inicoins]));
        UpdateleaguesPreference((inicoins >= HighlowCoins.length ? HighlowCoins[HighlowCoins.length - 1] : HighlowCoins[inicoins]));
        inicoins = (inicoins == HighlowCoins.length ? inicoins : inicoins + 1);

        Usercards.clear();
        // The revealed tile becomes the new open tile now, but it leaves the pile only when the
        // move ends.
        Usercards.add(distributeCards.get(0));

        int location[] = new int[2];
        getView().findViewById(R.id.iv_open_tile).getLocationInWindow(location);
        ObjectAnimator animxpos = ObjectAnimator.ofFloat(tile, View.X, getView().findViewById(R.id.iv_open_tile).getX());
        ObjectAnimator animypos = ObjectAnimator.ofFloat(tile, View.Y, getView().findViewById(R.id.iv_open_tile).getY());
        AnimatorSet set = new AnimatorSet();
        set.setDuration(animTimeForTileMove);
        set.playTogether(animxpos, animypos);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets the closed-tile slot to the card back while the revealed tile slides
                // away.
                getView().findViewById(R.id.iv_close_tile).setVisibility(View.VISIBLE);
                ((ImageView) getView().findViewById(R.id.iv_close_tile)).setImageResource(R.drawable.back_side);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tile.setImageResource(0);
                // Removing pile index 0 only here keeps distributeCards.get(0) valid for the flip
                // callbacks until the move is finished.
                distributeCards.remove(0);
                ((ImageView) getView().findViewById(R.id.iv_open_tile)).setImageResource(Tile.imageTiles[IndexInCardSting(Usercards.get(0).toString())]);
                // inicoins - 1 is the index just paid. When inicoins is capped at the table
                // length, this is the last entry, which matches the clamped payout; for example,
                // length 5 and inicoins 5 gives HighlowCoins[4].
                CollectBootValueOfUser(HighlowCoins[inicoins - 1]);


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();


    }

    /**
     * The single flip overlay: created in checkForHighLowTile, moved by moveTileToPos, and blanked
     * by the start button.
     */
    ImageView image = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hilo, container, false);

        return view;
    }

    /**
     * Persists the round state. Any exception is only logged, so a failed save leaves the previous
     * saved state in place.
     */
    private void saveGame() {
        try {
            GamePreferences.saveCards(distributeCards, "distributeCards");
            GamePreferences.saveCards(Usercards, "Usercards");
            GamePreferences.saveCards(lastcard, "lastcard");
            GamePreferences.savepos(inicoins);
            GamePreferences.save_Gamesaved(GamePreferences.getISminigamesSaved());
            // Stores the table as Arrays.toString without its brackets. For example, {5, 10, 20}
            // becomes "5, 10, 20", the form onViewCreated splits back into ints.
            GamePreferences.setHiLoCoinArray(Arrays.toString(HighlowCoins).substring(1, Arrays.toString(HighlowCoins).length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes each view from a scaled height given by Utility.getScreenHeight, with widths and
     * margins set by fixed ratios and truncated by integer division. For example, if the coin box
     * height h is 72, its width is 113 * 72 / 36 = 226 and its top margin is 20 * 72 / 36 = 40.
     */
    private void setupLayout() {

        TextView tvtxtinfo = (TextView) getView().findViewById(R.id.tv_txt_info);
        tvtxtinfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(18));
        tvtxtinfo.setTypeface(GamePreferences.bigboby);

        int height = Utility.getScreenHeight(36);
        ConstraintLayout.LayoutParams lincoindetailsparams = (ConstraintLayout.LayoutParams) getView().findViewById(R.id.lin_coin_details).getLayoutParams();
        int width = (113 * height) / 36;
        lincoindetailsparams.width = width;
        lincoindetailsparams.topMargin = (20 * height) / 36;
        lincoindetailsparams.height = height;

        height = Utility.getScreenHeight(20);
        LinearLayout.LayoutParams ivcoinsparams = (LinearLayout.LayoutParams) getView().findViewById(R.id.iv_coin).getLayoutParams();
        ivcoinsparams.rightMargin = (5 * height) / 20;
        ivcoinsparams.width = height;
        ivcoinsparams.height = height;

        TextView tvcoin = (TextView) getView().findViewById(R.id.tv_coin);
        tvcoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(17));
        tvcoin.setTypeface(GamePreferences.bigboby);
        // Shows HighlowCoins[0] unformatted; Loadresumegame and the start button later overwrite
        // it with the formatted prize.
        tvcoin.setText(String.valueOf(HighlowCoins[0]));

        height = Utility.getScreenHeight(64);
        ConstraintLayout.LayoutParams uparamss = (ConstraintLayout.LayoutParams) getView().findViewById(R.id.iv_up).getLayoutParams();
        uparamss.width = (58 * height) / 64;
        uparamss.height = height;
        uparamss.bottomMargin = (15 * height) / 64;
        TextView tvHigh = (TextView) getView().findViewById(R.id.tv_txt_high);
        tvHigh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(12));
        tvHigh.setTypeface(GamePreferences.bigboby);

        height = Utility.getScreenHeight(64);
        ConstraintLayout.LayoutParams downparams = (ConstraintLayout.LayoutParams) getView().findViewById(R.id.iv_down).getLayoutParams();
        downparams.width = (58 * height) / 64;
        downparams.height = height;
        downparams.topMargin = (15 * height) / 64;
        TextView tvLow = (TextView) getView().findViewById(R.id.tv_txt_low);
        tvLow.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(12));
        tvLow.setTypeface(GamePreferences.bigboby);

        height = Utility.getScreenHeight(90);
        ConstraintLayout.LayoutParams openTileParams = (ConstraintLayout.LayoutParams) getView().findViewById(R.id.iv_open_tile).getLayoutParams();
        openTileParams.width = (66 * height) / 90;
        openTileParams.height = height;
        openTileParams.rightMargin = (25 * height) / 90;

        height = Utility.getScreenHeight(90);
        ConstraintLayout.LayoutParams iv_close_tileparams = (ConstraintLayout.LayoutParams) getView().findViewById(R.id.iv_close_tile).getLayoutParams();
        iv_close_tileparams.width = (66 * height) / 90;
        iv_close_tileparams.height = height;
        iv_close_tileparams.leftMargin = (25 * height) / 90;

        height = Utility.getScreenHeight(45);
        // The start and over buttons, the play-for label and the gem icon are looked up in the
        // activity, not in the fragment's view.
        LinearLayout.LayoutParams btnstartparams = (LinearLayout.LayoutParams) requireActivity().findViewById(R.id.tv_start).getLayoutParams();
        btnstartparams.height = height;
        btnstartparams.width = (117 * height) / 45;
        TextView Tv_playFor1 = (TextView) requireActivity().findViewById(R.id.tv_playFor1);
        Tv_playFor1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(15));
        Tv_playFor1.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams ivgemparams = (LinearLayout.LayoutParams) requireActivity().findViewById(R.id.iv_diam_hilo1).getLayoutParams();
        height = Utility.getScreenHeight(15);
        ivgemparams.height = height;
        ivgemparams.width = (18 * height) / 15;
        ivgemparams.leftMargin = (3 * height) / 15;


        height = Utility.getScreenHeight(45);
        TextView tvOver = (TextView) requireActivity().findViewById(R.id.tv_over);
        LinearLayout.LayoutParams btnouutparams = (LinearLayout.LayoutParams) tvOver.getLayoutParams();
        btnouutparams.width = (117 * height) / 45;
        btnouutparams.height = height;
        btnouutparams.topMargin = (15 * height) / 45;

        tvOver.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(15));
        tvOver.setTypeface(GamePreferences.bigboby);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setClickEvents creates a second handler and replaces this one when the view is created.
        gameHandler = new GameHandlerClass(requireActivity(), "GameHandler");
    }

    /**
     * Finds the tile string's position in Tile.stringTiles, which is used as the index into
     * Tile.imageTiles. List.indexOf returns -1 when the string is absent.
     */
    public int IndexInCardSting(String tille) {
        return Arrays.asList(Tile.stringTiles).indexOf(tille);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the handler stops CollectBootValueOfUser from posting cleanup after the view has
        // been destroyed.
        gameHandler = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A saved round keeps the table it started with, even if the league has changed since. The
        // league table is used for new rounds or when the stored string is empty.
        if (GamePreferences.getISminigamesSaved() && !GamePreferences.getHiLoCoinArray().isEmpty()) {
            try {
                String numbersString = GamePreferences.getHiLoCoinArray();

                // Splitting "100, 200" on ',' leaves a leading space in " 200", which is trimmed
                // before parsing. A table that cannot be read falls back to the current league's
                // table.
                String[] numbersArray = numbersString.split(",");

                HighlowCoins = new int[numbersArray.length];

                for (int i = 0; i < numbersArray.length; i++) {
                    HighlowCoins[i] = Integer.parseInt(numbersArray[i].trim());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                HighlowCoins = LeagueBenefits.getInstance().getHiLo_CoinsArray();
            }

        } else {
            HighlowCoins = LeagueBenefits.getInstance().getHiLo_CoinsArray();
        }
        // The order matters: HighlowCoins must be set before setupLayout reads HighlowCoins[0],
        // and setClickEvents must run before the posted task, because it fills
        // distributeCardsstring and creates the gameHandler used to post.
        setupLayout();
        setClickEvents();

        gameHandler.postClass(new Runnable() {
            @Override
            public void run() {
                // A saved round resumes at no cost. Otherwise one diamond is spent, the saved flag
                // is set, a new pile is dealt, and the play counters are updated.
                if (GamePreferences.getISminigamesSaved()) {
                    Loadresumegame();
                } else {
                    GamePreferences.setdimonds(GamePreferences.getdimonds() - 1);
                    GamePreferences.setMinigamessaved(true);
                    DealCardsToUser();

                    UpdatePrefrance();
                }
                TextView textView = (TextView) requireActivity().findViewById(R.id.tv_user_diam);
                textView.setText(GameData.getCoinsFormat(false, GamePreferences.getdimonds()));
            }
        });

    }

    /**
     * Besides wiring clicks, this replaces gameHandler, loads the flip animation and copies the
     * tile codes that DealCardsToUser builds the pile from. The start, over and lin_btns views
     * belong to the activity.
     */
    void setClickEvents() {
        gameHandler = new GameHandlerClass(requireActivity(), "GameHandler");
        cardhalfflip = AnimationUtils.loadAnimation(requireActivity(), R.anim.cardhalfflip);
        distributeCardsstring = new ArrayList<>(Arrays.asList(Tile.stringTiles));
        getView().findViewById(R.id.iv_up).setOnClickListener(this);
        getView().findViewById(R.id.iv_down).setOnClickListener(this);
        requireActivity().findViewById(R.id.tv_start).setOnClickListener(this);
        requireActivity().findViewById(R.id.tv_over).setOnClickListener(this);
        requireActivity().findViewById(R.id.lin_btns).setOnClickListener(this);

    }

    /**
     * Counts one mini game play toward two objectives and, depending on the current league, toward
     * one league entry. Each update that returns true adds a prefixed message for MyToastMsg.
     * be_league and cs_league both update league entry 4.
     */
    void UpdatePrefrance() {
        ArrayList<String> MyNotificationMsg = new ArrayList<>();

        if (GamePreferences.a_setPlayMiniGames(GamePreferences.a_getPlayMiniGames() + 1)) {
            MyNotificationMsg.add("a-" + "Play mini Games");
        }
        if (GamePreferences.q_setPlayminiGame(GamePreferences.q_getPlayminiGame() + 1)) {
            MyNotificationMsg.add("q-" + "Play mini Games");
        }

        // Only the first branch whose league name matches is tried. A false UpdatePreference falls
        // through to the next branch, but those need other league names, so nothing further
        // happens.
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league") &&
                LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(1)) {
            MyNotificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league") &&
                LeaguesData.getInstance().getLeaguesData().get(5).UpdatePreference(1)) {
            MyNotificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(5).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league") &&
                LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(1)) {
            MyNotificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());
        }
        new MyToastMsg(requireActivity(), null, MyNotificationMsg);
    }

    /**
     * Adds the won coins to a league entry for the sr, gd or mr league, with the same first-match
     * rule as UpdatePrefrance. The message list is passed to MyToastMsg even when it is empty.
     */
    void UpdateleaguesPreference(long Coins) {
        ArrayList<String> MyNotificationMsg = new ArrayList<>();

        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league") &&
                LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(Coins)) {
            MyNotificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league") && LeaguesData.getInstance().getLeaguesData().get(5).UpdatePreference(Coins)) {
            MyNotificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(5).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league") && LeaguesData.getInstance().getLeaguesData().get(8).UpdatePreference(Coins)) {
            MyNotificationMsg.add("l-" + LeaguesData.getInstance().getLeaguesData().get(8).getTitle());
        }
        new MyToastMsg(requireActivity(), null, MyNotificationMsg);
    }


    /**
     * Builds one bitmap from per-character digit images. Each character's position in
     * StaticHelper.character picks an image from the green set, or the red set when the text
     * starts with '-'. Glyphs are scaled, placed left to right with 3 px gaps, and the canvas is
     * padded by getScreenHeight(40) on both axes. An empty string returns null.
     */
    public Bitmap drawMultipleBitmapsOnImageView(String score) {
        ArrayList<Bitmap> _tileArray = new ArrayList<>();
        int tempGold[] = StaticHelper._greenNumber;

        if (!score.equals("")) {
            char imgarr[] = score.toCharArray();
            if (imgarr[0] == '-') {
                tempGold = StaticHelper._redNumber;
            }
            for (char value : imgarr) {
                int index = -1;
                for (int j = 0; j < StaticHelper.character.length; j++) {
                    if (value == StaticHelper.character[j]) {
                        index = j;
                        break;
                    }
                }
                Bitmap mutableBitmap = BitmapFactory.decodeResource(getResources(), tempGold[index]);

                mutableBitmap = getResizedBitmap(mutableBitmap);

                _tileArray.add(mutableBitmap);
            }
            int max_r_l = 0;
            int max_top_bottom = 0;

            for (int i = 0; i < _tileArray.size(); i++) {
                // The width adds glyph width plus 3 for each glyph. For example, three glyphs 20
                // px wide need 69 px before padding. The height is taken from the last glyph.
                max_r_l = max_r_l + _tileArray.get(i).getWidth() + 3;
                max_top_bottom = _tileArray.get(i).getHeight();
            }
            Bitmap clResult = null;

            try {
                clResult = Bitmap.createBitmap(max_r_l + (Utility.getScreenHeight(40)), max_top_bottom + (Utility.getScreenHeight(40)), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(clResult);
                int x = 0;
                for (int i = 0; i < _tileArray.size(); i++) {
                    canvas.drawBitmap(_tileArray.get(i), x, 0f, null);
                    x = x + _tileArray.get(i).getWidth() + 3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null if bitmap creation threw.
            return clResult;

        } else {
            return null;
        }

    }

    /**
     * Fits the image into bitmapwidth by hight while keeping its aspect ratio. A wider image keeps
     * the width and a taller one keeps the height; a square uses both as given. For example,
     * 200x100 into 50x50 gives height 100 / (200 / 50) = 25, so the result is 50x25.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapwidth, int hight) {
        int width = image.getWidth();
        int height = image.getHeight();
        Log.v("Pictures", "Width and height are " + width + "--" + height);
        if (width > height) {
            // landscape
            hight = (int) (height / ((float) width / bitmapwidth));
        } else if (height > width) {
            // portrait
            bitmapwidth = (int) (width / ((float) height / hight));
        }
        Log.v("Pictures", "after scaling Width and height are " + bitmapwidth + "--" + hight);
        image = Bitmap.createScaledBitmap(image, bitmapwidth, hight, true);
        return image;
    }


    /**
     * Dispatches by comparing v with the looked-up views. iv_up is a high guess (isLow false) and
     * iv_down is a low guess. lin_btns has a listener but matches no branch, so a click on it does
     * nothing here.
     */
    @Override
    public void onClick(View v) {
        if (v == getView().findViewById(R.id.iv_up)) {
            GameSound.getInstance(requireActivity()).sound(GameSound.buttonClick);
            checkForHighLowTile(false);
        } else if (v == getView().findViewById(R.id.iv_down)) {
            GameSound.getInstance(requireActivity()).sound(GameSound.buttonClick);
            checkForHighLowTile(true);
        } else if (v == requireActivity().findViewById(R.id.tv_start)) {
            // Debounce: for example, taps at 10,000 ms and 10,500 ms differ by 500, so the second
            // tap is ignored.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            GameSound.getInstance(requireActivity()).sound(GameSound.buttonClick);
            if (GamePreferences.getdimonds() >= 1) {
                // The tile just shown face up becomes lastcard, so DealCardsToUser makes it the
                // open tile for this round.
                if (distributeCards.size() > 0) {
                    lastcard.add(distributeCards.get(0));
                }
                DealCardsToUser();
                GamePreferences.setMinigamessaved(true);
                GamePreferences.setdimonds(GamePreferences.getdimonds() - 1);
                UpdatePrefrance();
                // DealCardsToUser already saved with the old table and position. The table is then
                // reset from the league, inicoins is set to 0, and saveGame runs again so the
                // stored state matches the new round.
                HighlowCoins = LeagueBenefits.getInstance().getHiLo_CoinsArray();

                inicoins = 0;
                saveGame();

                TextView textView = (TextView) requireActivity().findViewById(R.id.tv_user_diam);
                textView.setText(GameData.getCoinsFormat(false, GamePreferences.getdimonds()));

                textView = (TextView) requireActivity().findViewById(R.id.tv_coin);
                textView.setText(GameData.getCoinsFormat(true, HighlowCoins[inicoins]));
                getView().findViewById(R.id.iv_up).setClickable(true);
                getView().findViewById(R.id.iv_down).setClickable(true);
                requireActivity().findViewById(R.id.iv_close).setClickable(true);
                // This relies on image having been created by an earlier guess.
                image.setImageResource(0);

                ((ImageView) getView().findViewById(R.id.iv_close_tile)).setImageResource(R.drawable.back_side);
                requireActivity().findViewById(R.id.lin_btns).setVisibility(View.GONE);
            } else {
                // Without a diamond, the store opens with IsCoinsStore set to false instead of
                // starting a round.
                Intent intent = new Intent(requireActivity(), SuperMarket.class);
                intent.putExtra("IsCoinsStore", false);
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.outfromleft, 0);
            }
        } else if (v == requireActivity().findViewById(R.id.tv_over)) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // Leaving unlocks the buttons locked by a guess and hides lin_btns before switching to
            // the mini game menu fragment.
            getView().findViewById(R.id.iv_up).setClickable(true);
            getView().findViewById(R.id.iv_down).setClickable(true);
            requireActivity().findViewById(R.id.iv_close).setClickable(true);
            requireActivity().findViewById(R.id.lin_btns).setVisibility(View.GONE);
            showFragment(FragMinigame.getInstance());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled again here in case onDestroy runs without a prior onDestroyView having left the
        // handler null.
        gameHandler = null;
    }


    /**
     * Sizes a digit glyph inside a base box 38 wide and 32 tall. A landscape glyph keeps width 38
     * and gets height h / (w / 38); a portrait glyph keeps height 32 and gets width w / (h / 32);
     * a square one gets 38x32. Both sides are halved and then scaled to pixels. For example, 60x40
     * gives height 25, so the halved sides are 19 and 12 before getScreenHeight.
     */
    private Bitmap getResizedBitmap(Bitmap mutableBitmap) {
        int _rank_Width, _rank_hieght;
        int width = mutableBitmap.getWidth();
        int height = mutableBitmap.getHeight();
        _rank_Width = 38;
        if (width > height) {
            // landscape
            _rank_hieght = (int) (height / (width / 38f));
        } else {
            if (height > width) {
                // portrait
                _rank_Width = (int) (width / (height / 32f));
            }
            _rank_hieght = 32;
        }
        float scale = 0.5f;
        return Bitmap.createScaledBitmap(mutableBitmap, Utility.getScreenHeight((int) (_rank_Width * scale)), Utility.getScreenHeight((int) (_rank_hieght * scale)), true);
    }
}
