/*
 * Runs a five-card scratch game in which each round spends one diamond, picks four coin prizes
 * from the league's list plus one empty card, and shuffles them onto the cards. Both onViewCreated
 * and the play button build the shared static list of (coin, image) entries, then call SetUpLayout
 * to size the views, draw each prize onto its card bitmap and register the reveal listeners. When
 * any card passes 70 % scratched, all cards reveal and that card's entry decides the outcome, with
 * the pop counter letting only the first crossing pay. A win flies coins to the store icon and
 * counts the chips up, while a loss runs the overlay chain started in ShowOhHoPopup.
 */
package fragments;

import HandlerUtils.GameHandlerClass;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dorlario.okey.R;
import com.dorlario.okey.SuperMarket;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.ScratchImageView;
import utility.StaticHelper;
import utility.Utility;

/***********
 * fragment for scratch card type game
 ***********/
public class FragScratchCard extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced on every getInstance call, so only the newest fragment is held.
     */
    private static FragScratchCard mInstance;
    /**
     * Static, so it is shared by every instance; the reveal listeners and their delayed popups
     * read it by card index, and onClick clears and replaces it for each new round. Entry 0
     * belongs to sc1, entry 1 to sc2, and so on up to entry 4 for sc5.
     */
    public static List<Map.Entry<Integer, Integer>> list;

    public GameHandlerClass gameHandler;
    /**
     * Holds the text "null", not a null reference, after each reset in onViewCreated and onClick.
     */
    public static String Currentscratch = "null";
    /**
     * Pool of coin values copied from LeagueBenefits; each drawn value is removed, so the four
     * picks come from four different pool slots.
     */
    public ArrayList<Integer> Scratchcoins = new ArrayList<>();
    /**
     * The round's five prizes: four drawn coins plus 0 for the empty card, sorted ascending.
     */
    ArrayList<Integer> Scratcharry = new ArrayList<>();
    /**
     * Image indices 0 to 4, paired in order with the sorted prizes so a bigger prize gets a higher
     * image index.
     */
    ArrayList<Integer> Scratcharryimage = new ArrayList<>();
    /**
     * Maps each prize value to its image index; the LinkedHashMap keeps the sorted order, and
     * equal coin values collapse into one key.
     */
    Map<Integer, Integer> Myimages = new LinkedHashMap<>();

    AdView adView;
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime, used for the 700 ms
     * debounce in onClick.
     */
    private long mLastClickTime = 0;

    /**
     * Stays 0 until the first card crosses the reveal threshold this round, then becomes 1 so
     * later threshold callbacks neither pay nor pop up again. onClick sets it back to 0 after the
     * new layout is in place.
     */
    int pop = 0;

    /**
     * Creates a new fragment on each call rather than reusing mInstance.
     */
    public static Fragment getInstance() {
        mInstance = new FragScratchCard();
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scratchcard, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists. onDestroyView and onDestroy set it to null,
        // and the reveal listeners check for null before posting.
        gameHandler = new GameHandlerClass(requireActivity(), "GameHandler");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /********
         * Pick four random coin values plus a zero and shuffle them onto the five cards
         *********/
        Scratcharryimage.addAll(Arrays.asList(0, 1, 2, 3, 4));
        // The pool must hold at least four values, because each pick calls nextInt on the
        // shrinking size and nextInt(0) throws.
        Scratchcoins.addAll(LeagueBenefits.getInstance().getScratch_CoinsArray());

        // Each pass draws a random slot and removes it from the pool.
        for (int i = 0; i < 4; i++) {
            Random rand = new Random();
            int myrandomno = rand.nextInt(Scratchcoins.size());
            Scratcharry.add(Scratchcoins.get(myrandomno));
            Scratchcoins.remove(myrandomno);
        }

        // The 0 prize is the losing card; sorting ascending puts it ahead of the positive coins,
        // so it pairs with image index 0.
        Scratcharry.add(0);
        Collections.sort(Scratcharry);

        int mylastadded = 0;
        // Example: picks 500, 50, 200 and 100 plus 0 sort to 0, 50, 100, 200, 500 and map to
        // images 0, 1, 2, 3, 4.
        for (int i = 0; i < Scratcharry.size(); i++) {
            Myimages.put(Scratcharry.get(i), Scratcharryimage.get(mylastadded));
            mylastadded++;
        }

        // Shuffling a copy of the entries moves prizes between cards while each prize keeps its
        // image index.
        List<Map.Entry<Integer, Integer>> entries = new LinkedList<>(Myimages.entrySet());
        Collections.shuffle(entries);
        list = entries;
        Loadresumegame();

        // The flag is true from the moment a diamond is paid until the first scratch progress sets
        // it false. If the last paid card was never scratched, reopening the screen deals a new
        // card without charging again.
        if (!GamePreferences.getIsscratched()) {
            GamePreferences.setIsscratched(true);
            // Charges one diamond and refreshes the balance shown in the activity's header.
            GamePreferences.setdimonds(GamePreferences.getdimonds() - 1);
            ((TextView) requireActivity().findViewById(R.id.tv_user_diam)).setText(GameData.getCoinsFormat(false, GamePreferences.getdimonds()));
            // Counts the play toward the mini-game counters and shows a toast for any that
            // complete.
            UpdatePrefrance();
        }
        Currentscratch = "null";
        // Worked example: gameHeight 1080 and gameWidth 2340 give about 0.46, which counts as a
        // notch screen, while 1080 by 1920 gives 0.5625, which does not.
        isNotch = ((float) StaticHelper.gameHeight) / StaticHelper.gameWidth < 0.535;

        // SetUpLayout reads list, so list must be built before this call.
        SetUpLayout();

        SetUpLayout();
    }

    boolean isNotch;

    /**
     * Tags each card view with its name; SetUpLayout and onClick set the same tags again.
     */
    private void Loadresumegame() {
        ((ScratchImageView) getView().findViewById(R.id.sc1)).setTag("sc1");
        ((ScratchImageView) getView().findViewById(R.id.sc2)).setTag("sc2");
        ((ScratchImageView) getView().findViewById(R.id.sc3)).setTag("sc3");
        ((ScratchImageView) getView().findViewById(R.id.sc4)).setTag("sc4");
        ((ScratchImageView) getView().findViewById(R.id.sc5)).setTag("sc5");
    }

    /**
     * Needs list filled and the fragment's view created; onViewCreated and onClick call it after
     * building a new list.
     */
    private void SetUpLayout() {

        ((TextView) getActivity().findViewById(R.id.tv_title)).setText(getResources().getString(R.string.T_ScratchCard));
        getView().findViewById(R.id.lin_btn1).setOnClickListener(this);
        // Giving the overlay a click listener makes it clickable, so taps on it go to onClick
        // instead of reaching the views behind it.
        requireActivity().findViewById(R.id.frm_black).setOnClickListener(this);

        ((TextView) getView().findViewById(R.id.tv_txt_info)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(20));
        ((TextView) getView().findViewById(R.id.tv_txt_info)).setTypeface(GamePreferences.bigboby);

        ((ConstraintLayout.LayoutParams) getView().findViewById(R.id.ll_scratch).getLayoutParams()).topMargin = Utility.getScreenHeight(15);

        // Card sizes scale from a 140-unit height with a 118:140 width. Example: if
        // getScreenHeight(140) returns 280 px, the width is 236 px and the gap before sc2 to sc5
        // is 30 px.
        int nH = Utility.getScreenHeight(140);
        LinearLayout.LayoutParams x1 = (LinearLayout.LayoutParams) getView().findViewById(R.id.sc1).getLayoutParams();
        x1.height = nH;
        x1.width = (int) (118 * nH / (float)140);

        nH = Utility.getScreenHeight(140);
        LinearLayout.LayoutParams x = (LinearLayout.LayoutParams) getView().findViewById(R.id.sc2).getLayoutParams();
        x.height = nH;
        x.width = (int) (118 * nH / (float)140);
        // Only x carries the left margin, so sc1 sits flush and the other four cards are spaced
        // apart.
        x.leftMargin = (int) (15 * nH / (float)140);

        // sc3, sc4 and sc5 receive the same params object as sc2, so any later change to x resizes
        // all four.
        getView().findViewById(R.id.sc3).setLayoutParams(x);
        getView().findViewById(R.id.sc4).setLayoutParams(x);
        getView().findViewById(R.id.sc5).setLayoutParams(x);

        ((ScratchImageView) getView().findViewById(R.id.sc1)).SetSize(x.width,nH);
        ((ScratchImageView) getView().findViewById(R.id.sc2)).SetSize(x.width,nH);
        ((ScratchImageView) getView().findViewById(R.id.sc3)).SetSize(x.width,nH);
        ((ScratchImageView) getView().findViewById(R.id.sc4)).SetSize(x.width,nH);
        ((ScratchImageView) getView().findViewById(R.id.sc5)).SetSize(x.width,nH);

        // The play button keeps a 130:50 ratio, with a top margin of 10/50 of its height.
        nH = Utility.getScreenHeight(50);
        ConstraintLayout.LayoutParams x2 = (ConstraintLayout.LayoutParams) getView().findViewById(R.id.lin_btn1).getLayoutParams();
        x2.height = nH;
        x2.width = (int) (130 * nH / (float)50);
        x2.topMargin = (int) (10 * nH / (float)50);

        ((TextView) getView().findViewById(R.id.tv_txt_play)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.getScreenHeight(15));
        ((TextView) getView().findViewById(R.id.tv_txt_play)).setTypeface(GamePreferences.bigboby);

        nH = Utility.getScreenHeight(15);
        // The diamond icon on the button uses an 18:15 width ratio and a left gap of 3/15 of its
        // height.
        LinearLayout.LayoutParams y = (LinearLayout.LayoutParams) getView().findViewById(R.id.iv_diam).getLayoutParams();
        y.height = nH;
        y.width = (int) (18 * nH / (float)15);
        y.leftMargin = (int) (3 * nH / (float)15);

        nH = Utility.getScreenHeight(80);
        // The lost image is 470:80, wide and short, and its height follows getScreenHeight(80).
        FrameLayout.LayoutParams xz = (FrameLayout.LayoutParams) requireActivity().findViewById(R.id.iv_youLost).getLayoutParams();
        xz.width = (int) (470 * nH / (float)80);
        xz.height = nH;

        // Draws each prize into its card bitmap before the listeners are attached.
        createImageInImageCenter(list);

        ScratchImageView scratchImageView1 = (ScratchImageView) getView().findViewById(R.id.sc1);
        scratchImageView1.setTag("sc1");
        scratchImageView1.setRevealListener(new ScratchImageView.IRevealListener() {
            @Override
            public void onRevealed(ScratchImageView tv) {

            }

            // Called as the scratched share changes, given as a fraction where 0.7 means 70 %.
            // Every call clears the scratched flag, so from the first stroke the paid card counts
            // as used.
            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                GamePreferences.setIsscratched(false);
                // Crossing 70 % on this card reveals all five, and the prize under this card (list
                // entry 0) decides the result.
                if (percent >= 0.7) {

                    ((ScratchImageView) getView().findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc5)).reveal();

                    if (list.get(0).getKey() != 0) {
                        if (Currentscratch.equals("sc1")) {
                        } else {

                        }
                    }

                    // Only the first crossing of the round pays. For a win, genrateCoin and the
                    // league update run at once and the popup is posted after 1200 ms so the coins
                    // fly first; a loss posts the lost sequence with no delay.
                    if (pop == 0) {
                        pop++;
                        if (list.get(0).getKey() != 0) {
                            genrateCoin();
                            UpdateleaguesPreference(list.get(0).getKey());
                        }

                        // gameHandler is null once the view or fragment is destroyed, so no popup
                        // is posted then.
                        if (gameHandler != null) {
                            gameHandler.postDelayedClass(new Runnable() {
                                @Override
                                public void run() {
                                    if (list.get(0).getKey() != 0) {
                                        ShowCongratePopup(list.get(0).getKey());
                                    } else {
                                        ShowOhHoPopup();
                                    }
                                }
                            }, list.get(0).getKey() == 0 ? 0 : 1200);
                        }

                    }

                }
            }
        });

        ((ScratchImageView) getView().findViewById(R.id.sc2)).setRevealListener(new ScratchImageView.IRevealListener() {
            @Override
            public void onRevealed(ScratchImageView tv) {

            }

            // Same as sc1 except it reads list entry 1.
            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                GamePreferences.setIsscratched(false);
                if (percent >= 0.7) {
                    ((ScratchImageView) getView().findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc5)).reveal();

                    if (list.get(1).getKey() != 0) {
                        if (Currentscratch.equals("sc2")) {
                        } else {

                        }
                    }

                    if (pop == 0) {
                        pop++;
                        if (list.get(1).getKey() != 0) {
                            genrateCoin();
                            UpdateleaguesPreference(list.get(1).getKey());
                        }
                        if (gameHandler != null) {
                            gameHandler.postDelayedClass(new Runnable() {
                                @Override
                                public void run() {
                                    if (list.get(1).getKey() != 0) {
                                        ShowCongratePopup(list.get(1).getKey());
                                    } else {
                                        ShowOhHoPopup();
                                    }
                                }
                            }, list.get(1).getKey() == 0 ? 0 : 1200);
                        }

                    }

                }
            }
        });

        ((ScratchImageView) getView().findViewById(R.id.sc3)).setRevealListener(new ScratchImageView.IRevealListener() {

            @Override
            public void onRevealed(ScratchImageView tv) {

            }

            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                // Same as sc1 except it reads list entry 2.
                GamePreferences.setIsscratched(false);
                if (percent >= 0.7) {
                    ((ScratchImageView) getView().findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc5)).reveal();

                    if (list.get(2).getKey() != 0) {
                        if (Currentscratch.equals("sc3"))
                            ;
                        else {
                        }
                    }

                    if (pop == 0) {
                        pop++;
                        if (list.get(2).getKey() != 0) {
                            genrateCoin();
                            UpdateleaguesPreference(list.get(2).getKey());
                        }
                        if (gameHandler != null) {
                            gameHandler.postDelayedClass(new Runnable() {
                                @Override
                                public void run() {
                                    if (list.get(2).getKey() != 0) {
                                        ShowCongratePopup(list.get(2).getKey());
                                    } else {
                                        ShowOhHoPopup();
                                    }
                                }
                            }, list.get(2).getKey() == 0 ? 0 : 1200);
                        }

                    }

                }
            }
        });

        ((ScratchImageView) getView().findViewById(R.id.sc4)).setRevealListener(new ScratchImageView.IRevealListener() {

            @Override
            public void onRevealed(ScratchImageView tv) {

            }

            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                // Same as sc1 except it reads list entry 3.
                GamePreferences.setIsscratched(false);
                if (percent >= 0.7) {
                    ((ScratchImageView) getView().findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc5)).reveal();

                    if (list.get(3).getKey() != 0) {
                        if (Currentscratch.equals("sc4")) {
                        } else {

                        }
                    }

                    if (pop == 0) {
                        pop++;
                        if (list.get(3).getKey() != 0) {
                            genrateCoin();
                            UpdateleaguesPreference(list.get(3).getKey());
                        }
                        if (gameHandler != null) {
                            gameHandler.postDelayedClass(new Runnable() {
                                @Override
                                public void run() {
                                    if (list.get(3).getKey() != 0) {
                                        ShowCongratePopup(list.get(3).getKey());
                                    } else {
                                        ShowOhHoPopup();
                                    }
                                }
                            }, list.get(3).getKey() == 0 ? 0 : 1200);
                        }

                    }

                }
            }
        });

        ((ScratchImageView) getView().findViewById(R.id.sc5)).setRevealListener(new ScratchImageView.IRevealListener() {

            @Override
            public void onRevealed(ScratchImageView tv) {

            }

            // Same as sc1 except it reads list entry 4.
            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                GamePreferences.setIsscratched(false);
                if (percent >= 0.7) {
                    ((ScratchImageView) getView().findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) getView().findViewById(R.id.sc5)).reveal();
                    if (list.get(4).getKey() != 0) {
                        if (Currentscratch.equals("sc5")) {
                        } else {

                        }
                    }

                    if (pop == 0) {
                        pop++;
                        if (list.get(4).getKey() != 0) {
                            genrateCoin();
                            UpdateleaguesPreference(list.get(4).getKey());
                        }
                        if (gameHandler != null) {
                            gameHandler.postDelayedClass(new Runnable() {
                                @Override
                                public void run() {
                                    if (list.get(4).getKey() != 0) {
                                        ShowCongratePopup(list.get(4).getKey());
                                    } else {
                                        ShowOhHoPopup();
                                    }
                                }
                            }, list.get(4).getKey() == 0 ? 0 : 1200);
                        }

                    }

                }
            }
        });

    }


    /**
     * Counts the coin text up from the current chips to chips plus the prize over one second, and
     * saves the prize only at the end. Example: with 1,000 chips and a 200 prize the text runs
     * from 1,000 to 1,200, while GamePreferences holds 1,000 until the animation ends.
     */
    private void ShowCongratePopup(final Integer myScrachCoins) {
        final long startChips = GamePreferences.getChips();
        long endChips = myScrachCoins + startChips;

        ValueAnimator TurnCoin = new ValueAnimator();
        TurnCoin.setObjectValues(0, myScrachCoins);
        TurnCoin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // isAdded guards each frame because the fragment can leave while the animation
                // runs, and requireActivity would then throw.
                if (isAdded())
                    ((TextView) requireActivity().findViewById(R.id.tv_user_coin)).setText(GameData.getCoinsFormat(false, ((int) valueAnimator.getAnimatedValue() + startChips)));
            }
        });
        TurnCoin.setDuration(1 * 1000);

        TurnCoin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reads the chips fresh rather than adding to startChips, so any change made
                // during the second is kept.
                GamePreferences.setChips(GamePreferences.getChips() + myScrachCoins);
                if (isAdded()) {
                    ((TextView) requireActivity().findViewById(R.id.tv_user_coin)).setText(GameData.getCoinsFormat(false, GamePreferences.getChips()));

                    // Shows and enables the play button again; after a loss, ResetButtonListener
                    // does this instead.
                    getView().findViewById(R.id.lin_btn1).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.lin_btn1).setEnabled(true);
                }
            }
        });

        TurnCoin.start();

    }

    /**
     * Starts the lost sequence: picks the English or other-language image, shows the overlay and
     * fades it in over 100 ms. LostImageScaleListener then scales the image, FadeOutDelayListener
     * waits, FadeOutRunnable fades the overlay out and ResetButtonListener restores the button.
     */
    private void ShowOhHoPopup() {
        View view = requireActivity().findViewById(R.id.frm_black);
        ((ImageView) requireActivity().findViewById(R.id.iv_youLost)).setImageResource((GamePreferences.getCurrentLanguage().equals("en")) ? R.drawable.img_sc_betterlucknext_en : R.drawable.img_sc_betterlucknext_tk);
        view.setVisibility(View.VISIBLE);
        AlphaView(view, 0, 1, 100).addListener(new LostImageScaleListener(this , view));
    }

    /**
     * Brings the view to the front and starts an alpha animation. The started animator is returned
     * so callers can attach an end listener, which still gets the end because the animation runs
     * later on the main thread.
     */
    ObjectAnimator AlphaView(View v, int initailpos, int finalpos, int scaletime) {
        v.bringToFront();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "alpha", initailpos, finalpos).setDuration(scaletime);
        alphaAnim.start();
        return alphaAnim;
    }

    ArrayList<ImageView> coinsList = new ArrayList<>();
    /**
     * Scatter offsets per coin, multiplied by 5 and passed to getScreenHeight. There are only
     * seven entries, so coinsList must not exceed seven views.
     */
    int[] coinXposarry = {10, 10, 25, -10, -18, -10, 5};
    int[] coinYposarry = {5, -5, 10, -8, 5, 12, 12};

    /**
     * Each coin gets two sets: a 300 ms scatter by its offset, then a 700 ms flight to the coin
     * store icon. Scatters go in at the front and flights at the end, so with seven coins indices
     * 0 to 6 are scatters in reverse coin order and 7 to 13 are flights for coins 0 to 6.
     */
    void CoinAddanim() {
        ArrayList<AnimatorSet> animatorSets = new ArrayList<>();
        int[] GrabLocation = {0, 0};
        // The target is the store icon's position in the window, which the coins reach through
        // View.X and View.Y.
        requireActivity().findViewById(R.id.lin_coin_store).getLocationInWindow(GrabLocation);
        int animSpeed = 300;
        int ReturnanimSpeed = 700;

        for (int i = 0; i < coinsList.size(); i++) {
            View viewS = coinsList.get(i);
            float myX = viewS.getX();
            float myY = viewS.getY();

            // Example: coin 2 moves by getScreenHeight(125) across and getScreenHeight(50) down.
            ObjectAnimator scatterX = ObjectAnimator.ofFloat(viewS, View.X, myX + Utility.getScreenHeight(coinXposarry[i] * 5));
            ObjectAnimator scatterY = ObjectAnimator.ofFloat(viewS, View.Y, myY + Utility.getScreenHeight(coinYposarry[i] * 5));
            AnimatorSet aniset = new AnimatorSet();
            aniset.playTogether(scatterX, scatterY);
            aniset.setDuration(animSpeed);
            animatorSets.add(0, aniset);

            // Flights give the scattered point as their start, so they do not depend on where the
            // scatter actually ends.
            ObjectAnimator myXAnim = ObjectAnimator.ofFloat(viewS, View.X, myX + Utility.getScreenHeight(coinXposarry[i] * 5), GrabLocation[0]);
            ObjectAnimator myYAnim = ObjectAnimator.ofFloat(viewS, View.Y, myY + Utility.getScreenHeight(coinYposarry[i] * 5), GrabLocation[1]);

            AnimatorSet myNewAnimset = new AnimatorSet();
            myNewAnimset.playTogether(myXAnim, myYAnim);
            myNewAnimset.setDuration(ReturnanimSpeed);
            // AnticipateInterpolator with tension 1.5 pulls each coin back a little before it
            // shoots to the icon.
            myNewAnimset.setInterpolator(new AnticipateInterpolator(1.5f));
            // Flights start after the scatter, 50 ms apart, so seven coins arrive in a trail about
            // 300 ms long.
            myNewAnimset.setStartDelay(animSpeed + i * 50);
            animatorSets.add(myNewAnimset);

        }

        final int total = animatorSets.size();

        for (int i = 0; i < animatorSets.size(); i++) {
            final int a = i;
            // Every set starts at once; flights wait out the scatter through their start delay.
            animatorSets.get(i).start();
            animatorSets.get(i).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only flights (indices total/2 and up) act here: index a maps to coin a -
                    // total/2, which is hidden on arrival. Example: with 14 sets, set 9 hides coin
                    // 2, and set 13, the latest flight, rewrites the coin text.
                    if (a >= total / 2) {
                        coinsList.get(a - total / 2).setVisibility(View.GONE);
                        if (a == total - 1 && isAdded()) {
                            ((TextView) requireActivity().findViewById(R.id.tv_user_coin)).setText(GameData.getCoinsFormat(false, GamePreferences.getChips()));
                        }
                    }
                }
            });
        }


    }

    //Update A,D Preferance and show data in Toast Msg
    void UpdatePrefrance() {
        // Collects toast lines tagged a, q or l, each holding the text of a counter that
        // completes.
        ArrayList<String> arrayTooltiptxt = new ArrayList<>();
        boolean isComplated;

        // A true return from the setter adds that counter's text to the toast.
        isComplated = GamePreferences.a_setPlayMiniGames(GamePreferences.a_getPlayMiniGames() + 1);
        if (isComplated)
            arrayTooltiptxt.add("a" + "-" + getResources().getString(R.string.ac_txt_10));

        isComplated = GamePreferences.q_setPlayminiGame(GamePreferences.q_getPlayminiGame() + 1);
        if (isComplated)
            arrayTooltiptxt.add("q" + "-" + getResources().getString(R.string.dq_txt_5));

        // Only the current league's entry is updated, by one play: be_league and cs_league use
        // entry 5, and cl_league uses entry 6. Because && short-circuits, no other league's entry
        // is touched.
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league") && LeaguesData.getInstance().getLeaguesData().get(5).UpdatePreference(1))
            arrayTooltiptxt.add("l" + "-" + LeaguesData.getInstance().getLeaguesData().get(5).getTitle());
        else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league") && LeaguesData.getInstance().getLeaguesData().get(6).UpdatePreference(1))
            arrayTooltiptxt.add("l" + "-" + LeaguesData.getInstance().getLeaguesData().get(6).getTitle());
        else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league") && LeaguesData.getInstance().getLeaguesData().get(5).UpdatePreference(1))
            arrayTooltiptxt.add("l" + "-" + LeaguesData.getInstance().getLeaguesData().get(5).getTitle());



        // The toast is built even when the list is empty.
        new MyToastMsg(requireActivity(), null, arrayTooltiptxt);
    }

    /**
     * Adds the won coins to the current league's entry: sr_league uses entry 4, gd_league entry 5
     * and mr_league entry 8, and other leagues get no update.
     */
    void UpdateleaguesPreference(long myCoins) {
        //update league data here on my coins win
        ArrayList<String> arrayTooltiptxt = new ArrayList<>();

        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league") && LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(myCoins))
            arrayTooltiptxt.add("l" + "-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());
        else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league") && LeaguesData.getInstance().getLeaguesData().get(5).UpdatePreference(myCoins))
            arrayTooltiptxt.add("l" + "-" + LeaguesData.getInstance().getLeaguesData().get(5).getTitle());
        else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league") && LeaguesData.getInstance().getLeaguesData().get(8).UpdatePreference(myCoins))
            arrayTooltiptxt.add("l" + "-" + LeaguesData.getInstance().getLeaguesData().get(8).getTitle());

        new MyToastMsg(requireActivity(), null, arrayTooltiptxt);
    }

    /**
     * Decodes a card face for each entry, copies it onto a mutable bitmap and writes the coin
     * value near the lower middle. Entry i goes to card i + 1, and entries past index 4 are drawn
     * but not shown.
     */
    public void createImageInImageCenter(List<Map.Entry<Integer, Integer>> list) {

        // The setup code always adds a 0 prize, so onViewCreated and onClick both take the first
        // branch below.
        boolean haszero = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey() == 0) {
                haszero = true;
                break;
            }

        }

        Bitmap original1 = null;
        for (int i = 0; i < list.size(); i++) {
            int mycoin = list.get(i).getKey();

            // With a zero card, image index 0 belongs to it, so indices 1 to 4 select sc_1 to
            // sc_4. Example: entry (200, 3) gets sc_3 with 200 written on it.
            if (haszero) {
                if (list.get(i).getValue() == 1 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_1);
                }
                if (list.get(i).getValue() == 2 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_2);
                }
                if (list.get(i).getValue() == 3 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_3);
                }
                // The else-if hangs only off the index-4 test, so a zero prize reaches it and gets
                // sc_0, or sc_0_tr when the language is tr.
                if (list.get(i).getValue() == 4 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_4);
                } else if (mycoin == 0) {
                    if (GamePreferences.getCurrentLanguage().equals("tr")) {
                        original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_0_tr);
                    } else {
                        original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_0);
                    }
                }
            } else {
                // Without a zero card, indices 0 to 4 map to sc_1, sc_2, sc_3, sc_4 and sc_4.
                if (list.get(i).getValue() == 0 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_1);
                }
                if (list.get(i).getValue() == 1 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_2);
                }
                if (list.get(i).getValue() == 2 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_3);
                }
                if (list.get(i).getValue() == 3 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_4);
                }
                if (list.get(i).getValue() == 4 && mycoin != 0) {
                    original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_4);
                } else if (mycoin == 0) {
                    if (GamePreferences.getCurrentLanguage().equals("tr")) {
                        original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_0_tr);
                    } else {
                        original1 = BitmapFactory.decodeResource(getResources(), R.drawable.sc_0);
                    }
                }
            }

            // Bitmap.createBitmap is static and is called here through the instance. It makes a
            // blank mutable bitmap of the same size and config that the canvas can draw on.
            Bitmap clone1 = original1.createBitmap(original1.getWidth(), original1.getHeight(), original1.getConfig());

            Canvas canvas = new Canvas(clone1);
            canvas.drawBitmap(original1, new Matrix(), null);

            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setColor(Color.rgb(255, 255, 255));
            paint1.setShadowLayer(2f, 3f, 3f, Color.BLACK);
            // This is 15 dp in pixels; at density 2 the text is 30 px.
            paint1.setTextSize((int) (15 * getResources().getDisplayMetrics().density));
            paint1.setTextAlign(Paint.Align.CENTER);
            paint1.setTypeface(GamePreferences.bigboby);

            // Text is centred horizontally with its baseline at three quarters of the height.
            // Example: a 200 px tall face puts the baseline at y 150.
            int[] location1 = {(original1.getWidth() / 2), (original1.getHeight() / 2)};
            // The empty card gets no number.
            if (mycoin != 0)
                canvas.drawText(String.valueOf(mycoin), location1[0], location1[1] + location1[1] / 2, paint1);

            if (i == 0)
                ((ImageView) getView().findViewById(R.id.sc1)).setImageBitmap(clone1);
            else if (i == 1)
                ((ImageView) getView().findViewById(R.id.sc2)).setImageBitmap(clone1);
            else if (i == 2)
                ((ImageView) getView().findViewById(R.id.sc3)).setImageBitmap(clone1);
            else if (i == 3)
                ((ImageView) getView().findViewById(R.id.sc4)).setImageBitmap(clone1);
            else if (i == 4)
                ((ImageView) getView().findViewById(R.id.sc5)).setImageBitmap(clone1);


        }

    }

    /**
     * Plays the coin sound, then either reuses the seven coin views by moving them to the screen
     * centre or adds seven new 30-unit coins to frmTile; CoinAddanim then animates them.
     */
    void genrateCoin() {
        GameSound.getInstance(requireActivity()).sound(GameSound.CoinCollection);
        if (coinsList.size() >= 7) {
            for (int i = 0; i < coinsList.size(); i++) {
                ImageView iv = coinsList.get(i);
                iv.setX(StaticHelper.gameWidth / 2);
                iv.setY(StaticHelper.gameHeight / 2);
                iv.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < 7; i++) {
                ImageView ivCoin = new ImageView(requireActivity());
                ivCoin.setLayoutParams(new FrameLayout.LayoutParams(Utility.getScreenHeight(30), Utility.getScreenHeight(30)));
                ivCoin.setX(StaticHelper.gameWidth / 2);
                ivCoin.setY(StaticHelper.gameHeight / 2);
                ivCoin.setImageResource(R.drawable.coin);
                ((FrameLayout) requireActivity().findViewById(R.id.frmTile)).addView(ivCoin);
                coinsList.add(ivCoin);
            }
        }
        CoinAddanim();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that come within 700 ms of the last accepted one.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // On the play button, a new round starts if there is at least one diamond; otherwise
        // SuperMarket opens with IsCoinsStore false.
        if (v == getView().findViewById(R.id.lin_btn1)) {
            if (GamePreferences.getdimonds() >= 1) {
                GameSound.getInstance(requireActivity()).sound(GameSound.buttonClick);
                // The button stays hidden until the win count-up or the lost sequence ends, so a
                // round cannot be restarted mid-animation.
                v.setVisibility(View.INVISIBLE);
                // Removes the old coin views from frmTile and drops the references; new ones are
                // made next win.
                for (ImageView oldCoin : coinsList)
                    ((FrameLayout) requireActivity().findViewById(R.id.frmTile)).removeView(oldCoin);
                coinsList.clear();
                Currentscratch = "null";
                // Every round structure is cleared before the rebuild, because the rebuild appends
                // to them.
                list.clear();

                Myimages.clear();

                Scratchcoins.clear();
                Scratcharry.clear();
                Scratcharryimage.clear();

                // Charges one diamond and marks the card as paid but not yet scratched.
                GamePreferences.setdimonds(GamePreferences.getdimonds() - 1);
                GamePreferences.setIsscratched(true);
                ((TextView) requireActivity().findViewById(R.id.tv_user_diam)).setText(GameData.getCoinsFormat(false, GamePreferences.getdimonds()));
                UpdatePrefrance();

                ((ScratchImageView) getView().findViewById(R.id.sc1)).clearAll();
                ((ScratchImageView) getView().findViewById(R.id.sc2)).clearAll();
                ((ScratchImageView) getView().findViewById(R.id.sc3)).clearAll();
                ((ScratchImageView) getView().findViewById(R.id.sc4)).clearAll();
                ((ScratchImageView) getView().findViewById(R.id.sc5)).clearAll();

                // Rebuilds the round the same way onViewCreated does.
                Scratcharryimage.add(0);
                Scratcharryimage.add(1);
                Scratcharryimage.add(2);
                Scratcharryimage.add(3);
                Scratcharryimage.add(4);

                Scratchcoins.addAll(LeagueBenefits.getInstance().getScratch_CoinsArray());
                getView().findViewById(R.id.sc1).setTag("sc1");
                getView().findViewById(R.id.sc2).setTag("sc2");
                getView().findViewById(R.id.sc3).setTag("sc3");
                getView().findViewById(R.id.sc4).setTag("sc4");
                getView().findViewById(R.id.sc5).setTag("sc5");

                for (int i = 0; i < 4; i++) {
                    Random rand = new Random();
                    int rand_int1 = rand.nextInt(Scratchcoins.size());
                    Scratcharry.add(Scratchcoins.get(rand_int1));
                    Scratchcoins.remove(rand_int1);
                }
                Scratcharry.add(0);
                Collections.sort(Scratcharry);

                int mylastadded = 0;
                for (int i = 0; i < Scratcharry.size(); i++) {
                    Myimages.put(Scratcharry.get(i), Scratcharryimage.get(mylastadded));
                    mylastadded++;
                }
                List<Map.Entry<Integer, Integer>> entries = new LinkedList<>(Myimages.entrySet());
                Collections.shuffle(entries);
                list = entries;
                // SetUpLayout redraws the prizes and attaches fresh listeners, and pop then
                // returns to 0 so the next threshold crossing pays.
                SetUpLayout();
                pop = 0;
            } else {
                startActivity(new Intent(requireActivity(), SuperMarket.class).putExtra("IsCoinsStore", false));
                requireActivity().overridePendingTransition(R.anim.outfromleft, 0);
            }

        } else {
            requireActivity().findViewById(R.id.frm_black);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the handler stops the reveal listeners from posting popups after teardown.
        gameHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gameHandler = null;
    }
}
