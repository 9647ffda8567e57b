/*
 * Runs a higher-or-lower card minigame: the player guesses whether the next card from a shuffled
 * deck outranks the open card, and each right guess pays the reward for the current level and
 * moves one level up. A round starts by spending one diamond in onCreate or on the start button,
 * and dealCards then fills the deck and picks the open card. revealNextCard flips the next card,
 * moveCardToOpenSlot pays and advances, and showCoinChange animates the payout and re-enables the
 * guess buttons. The deck, open card, level and reward table are saved to GamePreferences on
 * pause, stop, destroy and close, and are restored in onCreate while a round is marked as playing.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import handler.GameHandler;
import leagues.CoinProvider;
import leagues.LeagueManager;
import leagues.SourceConfig;
import rewarddialog.RewardDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import utility.CoinFormat;
import utility.Card;
import utility.DensityHelper;
import utility.GamePreferences;
import utility.ResourceTable;
import utility.SoundPlayer;

public class Minigames_HiLo extends Activity implements View.OnClickListener {
    /**
     * Card face names copied from Card.names in setupViews; dealCards builds one card per name
     * except the last.
     */
    private ArrayList<String> cardNames;
    /**
     * Draw pile; index 0 is always the next card to be revealed and is removed only after a right
     * guess.
     */
    private ArrayList<Card> deck = new ArrayList<>();
    /**
     * Holds the open card at index 0, the card the next guess is compared against.
     */
    private ArrayList<Card> userCards = new ArrayList<>();
    /**
     * Carries one card from a finished round into the next dealCards call, which then uses it as
     * the open card instead of a fresh one.
     */
    private ArrayList<Card> lastCards = new ArrayList<>();
    /**
     * Reward per level, indexed by currentIndex; taken from CoinProvider or parsed back from the
     * saved comma-separated string.
     */
    public int[] coinValues;

    public GameHandler gameHandler;
    /**
     * Current level, used as the index into coinValues; moveCardToOpenSlot never raises it past
     * 19.
     */
    int currentIndex = 0;
    /**
     * Overlay that shows the card being flipped; replaced on each reveal so only one exists in the
     * frame.
     */
    ImageView flipImage = null;

    /**
     * Floats a rendered "+N" or "-N" coin image up from the level reward label, counts that label
     * to the next level's reward, and re-enables the guess buttons 500 ms after the float ends.
     */
    private void showCoinChange(long coinChange) {
        int[] location = new int[2];
        findViewById(R.id.tv_coin).getLocationInWindow(location);

        final int xLoc = location[0];
        final int yLoc = location[1];

        // The sign is written by hand and the magnitude is formatted, so -250 becomes "-" plus the
        // formatted 250; renderCoinBitmap picks the minus digit images from that leading '-'.
        String coinString = (coinChange < 0 ? "-" : "+") + CoinFormat.format(false, coinChange < 0 ? (-coinChange) : coinChange);

        final ImageView coinImage = new ImageView(this);
        coinImage.setImageBitmap(renderCoinBitmap(coinString));

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) findViewById(R.id.frmParentLayout)).addView(coinImage, flp);

        coinImage.setX(xLoc);
        // Starting 25 scaled units below the label and animating translation back to yLoc lifts
        // the image by that offset; the alpha animator runs from 1 to 1, so the image stays fully
        // opaque.
        coinImage.setY(yLoc + scaledSize(25));
        coinImage.bringToFront();


        ObjectAnimator oa1 = ObjectAnimator.ofFloat(coinImage, View.TRANSLATION_Y, yLoc);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(coinImage, View.ALPHA, 1f, 1f);
        AnimatorSet flipall = new AnimatorSet();
        flipall.playTogether(oa1, oa2);
        flipall.setDuration(800);
        flipall.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.SOUND_FLIP);
                // Called after moveCardToOpenSlot has advanced currentIndex, so index - 1 is the
                // level just paid; with rewards 10, 20, 40 and a win at level 0, the label counts
                // from 10 up to 20.
                if (currentIndex - 1 != 19) {
                    ValueAnimator animator = new ValueAnimator();
                    // Integer start and end values give an Integer animated value, which the
                    // update listener casts back to int.
                    animator.setObjectValues(coinValues[currentIndex - 1], coinValues[currentIndex]);

                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int cardIndex = (int) animation.getAnimatedValue();
                            TextView textView = findViewById(R.id.tv_coin);
                            textView.setText(CoinFormat.format(true, cardIndex));
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                } else {
                    ((TextView) findViewById(R.id.tv_coin)).setText(CoinFormat.format(true, coinValues[currentIndex - 1]));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((TextView) findViewById(R.id.tv_usercoin)).setText(CoinFormat.format(true, GamePreferences.getCoins()));
                coinImage.setVisibility(View.GONE);
                ViewGroup parentView = (ViewGroup) coinImage.getParent();

                // The buttons are re-enabled only through this handler, so if gameHandler were
                // null they would stay unclickable after a win.
                if (gameHandler != null) {
                    gameHandler.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                coinImage.setVisibility(View.GONE);
                                // The image may already have been detached, so removal failures
                                // are caught and logged without stopping the button reset below.
                                try {
                                    ((ViewGroup) coinImage.getParent()).removeView(coinImage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            findViewById(R.id.iv_up).setClickable(true);
                            findViewById(R.id.iv_down).setClickable(true);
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
        flipall.start();
    }

    /**
     * Builds a fresh shuffled deck and sets the open card; cardNames must already be filled by
     * setupViews and the deck is expected to be empty.
     */
    private void dealCards() {
        for (int i = 0; i < cardNames.size() - 1; i++) {
            // Each Card is also added as a child of the parent frame; the start button later
            // removes every Card child before dealing again.
            Card card = createCardView(cardNames.get(i));
            deck.add(card);
        }
        Collections.shuffle(deck);
        Log.d("TAG", "DealCardsToUser: " + Arrays.asList(deck).toString());
        userCards.add(deck.get(0));

        // A card carried from the previous round becomes the open card, and its twin is removed
        // from the new deck by name so it cannot be drawn again.
        if (lastCards.size() > 0) {
            ((ImageView) findViewById(R.id.iv_open_tile)).setImageResource(Card.images[indexOfCard(lastCards.get(0).toString())]);
            userCards.clear();
            userCards.add(lastCards.get(0));
            for (int i = 0; i < deck.size(); i++) {
                if (deck.get(i).toString().equals(lastCards.get(0).toString())) {
                    deck.remove(i);
                    break;
                }
            }
            lastCards.clear();
        } else {
            // Without a carried card, the top card has already been copied into userCards, so
            // removing it from the deck keeps it from also being the first card drawn.
            deck.remove(0);
            ((ImageView) findViewById(R.id.iv_open_tile)).setImageResource(Card.images[indexOfCard(userCards.get(0).toString())]);
        }


    }

    /**
     * Reloads the saved deck, open card, carried card and level, then shows the open card and the
     * reward for the restored level; coinValues must be set before this runs.
     */
    private void restoreGameState() {
        deck.addAll(GamePreferences.getCardList("distributeCards", this));
        userCards.addAll(GamePreferences.getCardList("Usercards", this));
        lastCards.addAll((GamePreferences.getCardList("lastcard", this)));
        currentIndex = GamePreferences.getHiLoLevel();
        // The playing flag is set from the flag written at save time, so a round that was lost
        // before saving is not resumed as live.
        GamePreferences.setHiLoPlaying(GamePreferences.isHiLoSaved());

        if (userCards.size() > 0) {
            // The saved deck may still hold the open card, so its first match by name is removed
            // to keep it from being drawn against itself.
            for (int i = 0; i < deck.size(); i++) {
                if (deck.get(i).toString().equals(userCards.get(0).toString())) {
                    deck.remove(i);
                    break;
                }

            }
            ((ImageView) findViewById(R.id.iv_open_tile)).setImageResource(Card.images[indexOfCard(userCards.get(0).toString())]);
        }

        ((TextView) findViewById(R.id.tv_coin)).setText(CoinFormat.format(true, coinValues[currentIndex]));
    }

    /**
     * A stored process id that is non-zero and not this process marks state left by an earlier
     * process, so every activity in the task is closed and the app restarts at Splash; returns
     * true so the caller stops its setup.
     */
    private boolean restartIfStale() {
        if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != android.os.Process.myPid()) {
            Log.d("MiniGame_HiLo", "GamePreferences.getPid() != android.os.Process.myPid(): -------->   " + android.os.Process.myPid());
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Splash.class));
            return true;
        }
        return false;
    }

    /**
     * Sizes every view with scaledSize so the layout follows screen height; each width is derived
     * from its height to keep a fixed aspect ratio, e.g. when scaledSize(27) is 54 the coin store
     * is 54 * 101 / 27 = 202 wide.
     */
    private void applyLayoutSizes() {
        ((FrameLayout.LayoutParams) findViewById(R.id.frm_top).getLayoutParams()).height = scaledSize(70);
        ((FrameLayout.LayoutParams) findViewById(R.id.lin_stores).getLayoutParams()).leftMargin = scaledSize(8);

        int val = scaledSize(27);
        LinearLayout.LayoutParams llp_lin_coinstore = (LinearLayout.LayoutParams) findViewById(R.id.lin_coinstore).getLayoutParams();
        llp_lin_coinstore.width = val * 101 / 27;
        llp_lin_coinstore.height = val;
        llp_lin_coinstore.bottomMargin = val * 3 / 27;

        TextView tv_usercoin = findViewById(R.id.tv_usercoin);
        tv_usercoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(12));
        tv_usercoin.setTypeface(GamePreferences.appTypeface);

        int val22 = scaledSize(27);
        LinearLayout.LayoutParams lp_lin_daim_store = (LinearLayout.LayoutParams) findViewById(R.id.lin_daim_store).getLayoutParams();
        lp_lin_daim_store.width = val22 * 101 / 27;
        lp_lin_daim_store.height = val22;

        TextView tv_user_diam = findViewById(R.id.tv_user_diam);
        tv_user_diam.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(12));
        tv_user_diam.setTypeface(GamePreferences.appTypeface);

        ((TextView) findViewById(R.id.tv_hilo)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(40));
        ((TextView) findViewById(R.id.tv_hilo)).setTypeface(GamePreferences.appTypeface);

        // ivHiloClose
        int val2 = scaledSize(45);
        FrameLayout.LayoutParams flp_iv_hilo_close = (FrameLayout.LayoutParams) findViewById(R.id.iv_hilo_close).getLayoutParams();
        flp_iv_hilo_close.width = val2;
        flp_iv_hilo_close.height = val2;
        flp_iv_hilo_close.topMargin = val2 * 8 / 45;
        flp_iv_hilo_close.rightMargin = val2 * 8 / 45;

        ((FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams()).topMargin = scaledSize(30);

        ((TextView) findViewById(R.id.tv_txt_info)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
        ((TextView) findViewById(R.id.tv_txt_info)).setTypeface(GamePreferences.appTypeface);

        ((FrameLayout.LayoutParams) findViewById(R.id.lin_play).getLayoutParams()).topMargin = scaledSize(25);

        int val6 = scaledSize(90);
        LinearLayout.LayoutParams llp_iv_open_tile = (LinearLayout.LayoutParams) findViewById(R.id.iv_open_tile).getLayoutParams();
        llp_iv_open_tile.width = val6 * 66 / 90;
        llp_iv_open_tile.height = val6;

        // The closed tile reuses the open tile's LayoutParams object, so both tiles share one size
        // and any change to one applies to both.
        findViewById(R.id.iv_close_tile).setLayoutParams(llp_iv_open_tile);


        ((TextView) findViewById(R.id.tv_txt_high)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(15));
        ((TextView) findViewById(R.id.tv_txt_high)).setTypeface(GamePreferences.appTypeface);


        int val10 = scaledSize(70);
        LinearLayout.LayoutParams llp_iv_up = (LinearLayout.LayoutParams) findViewById(R.id.iv_up).getLayoutParams();
        llp_iv_up.width = val10 * 64 / 70;
        llp_iv_up.height = val10;
        llp_iv_up.topMargin = val10 * 5 / 70;

        int val11 = scaledSize(40);
        LinearLayout.LayoutParams llp_lin_coin_details = (LinearLayout.LayoutParams) findViewById(R.id.lin_coin_details).getLayoutParams();
        llp_lin_coin_details.width = val11 * 127 / 40;
        llp_lin_coin_details.height = val11;
        llp_lin_coin_details.topMargin = val11 * 15 / 40;
        llp_lin_coin_details.bottomMargin = val11 * 15 / 40;
        llp_lin_coin_details.leftMargin = val11 * 15 / 40;
        llp_lin_coin_details.rightMargin = val11 * 15 / 40;

        int val12 = scaledSize(25);
        LinearLayout.LayoutParams llp_iv_coin = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin).getLayoutParams();
        llp_iv_coin.rightMargin = val12 * 5 / 25;
        llp_iv_coin.width = val12;
        llp_iv_coin.height = val12;

        TextView tv_coin = findViewById(R.id.tv_coin);
        tv_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(20));
        tv_coin.setTypeface(GamePreferences.appTypeface);
        // Shows the raw first reward as a placeholder; restoreGameState and the start button later
        // write the formatted value for the actual level.
        tv_coin.setText(String.valueOf(coinValues[0]));

        int val14 = scaledSize(70);
        LinearLayout.LayoutParams llp_iv_down = (LinearLayout.LayoutParams) findViewById(R.id.iv_down).getLayoutParams();
        llp_iv_down.width = val14 * 64 / 70;
        llp_iv_down.height = val14;
        llp_iv_down.bottomMargin = val14 * 5 / 70;

        ((TextView) findViewById(R.id.tv_txt_low)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(15));
        ((TextView) findViewById(R.id.tv_txt_low)).setTypeface(GamePreferences.appTypeface);

        // tvStart
        int val3 = scaledSize(45);
        LinearLayout.LayoutParams llp_tv_start = (LinearLayout.LayoutParams) findViewById(R.id.tv_start).getLayoutParams();
        llp_tv_start.width = val3 * 117 / 45;
        llp_tv_start.height = val3;

        int diamval = scaledSize(15);
        LinearLayout.LayoutParams llp_iv_diam = (LinearLayout.LayoutParams) findViewById(R.id.iv_diam_hilo).getLayoutParams();
        llp_iv_diam.height = diamval;
        llp_iv_diam.width = diamval * 18 / 15;
        llp_iv_diam.leftMargin = diamval * 3 / 15;

        ((TextView) findViewById(R.id.tv_playFor1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(15));
        ((TextView) findViewById(R.id.tv_playFor1)).setTypeface(GamePreferences.appTypeface);

        //tvOver
        int val4 = scaledSize(45);
        TextView tv_over = findViewById(R.id.tv_over);
        LinearLayout.LayoutParams llp_tv_over = (LinearLayout.LayoutParams) tv_over.getLayoutParams();
        llp_tv_over.width = val4 * 117 / 45;
        llp_tv_over.height = val4;
        llp_tv_over.topMargin = val4 * 15 / 45;

        tv_over.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(15));
        tv_over.setTypeface(GamePreferences.appTypeface);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent style is applied only on exactly API 26 and must be applied before
        // super.onCreate and setContentView to take effect.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_minigames_hilo);

        // restart from the splash screen if the process has changed.
        if (restartIfStale())
            return;


        // add full screen flags
        enterImmersiveMode();

        // A resumed round keeps the reward table it started with; the saved text looks like "10,
        // 20, 40", so splitting on commas and trimming yields each number.
        if (GamePreferences.isHiLoPlaying() && !GamePreferences.getHiLoRewards().isEmpty()) {
            // Split the string by comma
            try {

                String[] valueStrings = GamePreferences.getHiLoRewards().split(",");
                // Convert strings to integers
                coinValues = new int[valueStrings.length];
                for (int i = 0; i < valueStrings.length; i++) {
                    coinValues[i] = Integer.parseInt(valueStrings[i].trim());
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                coinValues = CoinProvider.getInstance().getHiLoRewards();
            }
        } else {
            coinValues = CoinProvider.getInstance().getHiLoRewards();
        }

        // Runs after coinValues is set because it reads coinValues[0], and setupViews must run
        // before dealCards because it fills cardNames.
        applyLayoutSizes();

        setupViews();

        if (GamePreferences.isHiLoPlaying()) {
            restoreGameState();
        } else {
            // A new round deducts one diamond here without checking the balance, unlike the start
            // button, which requires at least one.
            GamePreferences.setDiamonds(GamePreferences.getDiamonds() - 1);
            GamePreferences.setHiLoPlaying(true);
            dealCards();
            showLeagueDialog();
        }
        ((TextView) findViewById(R.id.tv_user_diam)).setText(CoinFormat.format(false, GamePreferences.getDiamonds()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saving happens on destroy, pause and stop; each writes the same keys, so repeated saves
        // just overwrite with current state.
        saveGameState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveGameState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // restart from the splash screen if the process has changed.
        if (restartIfStale())
            return;

        // Coin and diamond totals are refreshed on every resume because the store activity opened
        // from here can change them.
        CoinFormat.applyLanguage(this, GamePreferences.getLanguage());
        ((TextView) findViewById(R.id.tv_usercoin)).setText(CoinFormat.format(false, GamePreferences.getCoins()));
        ((TextView) findViewById(R.id.tv_user_diam)).setText(CoinFormat.format(false, GamePreferences.getDiamonds()));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        saveGameState();
    }

    /**
     * Flips the top deck card over the closed tile and judges the guess: a right guess moves it to
     * the open slot and pays, a wrong one ends the round; isHigh is false from the up button and
     * true from the down button.
     */
    private void revealNextCard(final boolean isHigh) {
        // Both buttons stay disabled until showCoinChange's delayed reset after a win, or until
        // start or over after a loss, so a second tap cannot start another flip mid-animation.
        findViewById(R.id.iv_up).setClickable(false);
        findViewById(R.id.iv_down).setClickable(false);

        // With nothing left to draw the round cannot continue, so the start and over buttons are
        // shown.
        if (deck.size() == 0) {
            findViewById(R.id.lin_btns).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_btns).bringToFront();
        } else {
            if (flipImage != null)
                ((FrameLayout) findViewById(R.id.frmParentLayout)).removeView(flipImage);
            flipImage = new ImageView(this);

            int[] location = new int[2];
            findViewById(R.id.iv_close_tile).getLocationInWindow(location);

            int val6 = scaledSize(90);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(val6 * 66 / 90, val6);
            ((FrameLayout) findViewById(R.id.frmParentLayout)).addView(flipImage, flp);
            flipImage.setVisibility(View.VISIBLE);

            flipImage.setX(location[0]);
            flipImage.setY(location[1]);

            flipImage.setImageResource(R.drawable.back_side);
            // Each half of the flip takes 500 ms: the back turns to edge-on at 90 degrees, then
            // the face swaps in at -90 and turns flat, so the swap is never seen face-on.
            ObjectAnimator flipHalf = ObjectAnimator.ofFloat(flipImage, View.ROTATION_Y, 0f, 90f);
            ObjectAnimator flipHalfBack = ObjectAnimator.ofFloat(flipImage, View.ROTATION_Y, -90f, 0f);

            AnimatorSet flipall = new AnimatorSet();
            flipall.play(flipHalfBack).after(flipHalf);
            flipall.setDuration(500);

            flipHalfBack.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    flipImage.setImageResource(Card.images[indexOfCard(deck.get(0).toString())]);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // With isHigh false the guess wins when the next rank is greater; with isHigh
                    // true it wins when the next rank is smaller; equal ranks lose either way,
                    // e.g. open rank 7 and next rank 7 ends the round.
                    if (isHigh && deck.get(0).getRank() < userCards.get(0).getRank() || !isHigh && deck.get(0).getRank() > userCards.get(0).getRank()) {

                        moveCardToOpenSlot(flipImage);

                    } else {
                        // A loss clears the playing flag, so a later save records the round as not
                        // resumable, and shows the start and over buttons after a short pause.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GamePreferences.setHiLoPlaying(false);

                                findViewById(R.id.lin_btns).setVisibility(View.VISIBLE);
                                findViewById(R.id.lin_btns).bringToFront();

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
            flipall.start();
        }
    }

    /**
     * Creates a Card with the given face and attaches it to the parent frame at the standard tile
     * size of 66:90.
     */
    private Card createCardView(String cardName) {
        Card card = new Card(this);
        card.setFace(cardName);
        int val6 = scaledSize(90);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(val6 * 66 / 90, val6);
        ((FrameLayout) findViewById(R.id.frmParentLayout)).addView(card, flp);
        return card;
    }

    /**
     * Fits a digit image into a 38 by 32 box keeping its aspect ratio, then halves it and scales
     * it to the screen; a 76 by 40 image gets height (int)(40 / 2) = 20, so it ends as
     * scaledSize(19) by scaledSize(10).
     */
    private Bitmap scaleCardBitmap(Bitmap bitmap) {
        float scaleFactor = 0.5f;
        int currentWidth = bitmap.getWidth();
        int currentHeight = bitmap.getHeight();
        int targetHeight = 32;
        int targetWidth = 38;
        // When the sides are equal neither branch runs, so the box keeps its full 38 by 32 size.
        if (currentWidth > currentHeight) {
            targetHeight = (int) (currentHeight / (currentWidth / (float) targetWidth));
        } else if (currentHeight > currentWidth) {
            targetWidth = (int) (currentWidth / (currentHeight / (float) targetHeight));
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, scaledSize((int) (targetWidth * scaleFactor)), scaledSize((int) (targetHeight * scaleFactor)), true);
        return resizedBitmap;
    }

    /**
     * Pays the current level's reward, records league progress, advances the level, makes the
     * revealed card the open card and slides the flip image onto the open tile.
     */
    private void moveCardToOpenSlot(final ImageView imageView) {
        // Captured before currentIndex moves so the floating amount later shows what was paid, not
        // the next level's reward.
        final int paidValue = coinValues[currentIndex];
        GamePreferences.setCoins((GamePreferences.getCoins() + coinValues[currentIndex]));

        showLeagueWinDialog(coinValues[currentIndex]);

        // Level 19 is the last one this method advances to; wins at that level keep paying
        // coinValues[19].
        if (currentIndex != 19) {
            currentIndex = currentIndex + 1;
        }

        userCards.clear();
        // The revealed card is still deck[0] here and leaves the deck only when the slide ends, so
        // the top of the deck stays valid during the animation.
        userCards.add(deck.get(0));
        int[] location = new int[2];
        findViewById(R.id.iv_open_tile).getLocationInWindow(location);

        ObjectAnimator moveX = ObjectAnimator.ofFloat(imageView, View.X, location[0]);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(imageView, View.Y, location[1]);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(moveX, moveY);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                findViewById(R.id.iv_close_tile).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.iv_close_tile)).setImageResource(R.drawable.back_side);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the overlay image leaves the open tile view, updated next, showing the
                // card.
                imageView.setImageResource(0);
                deck.remove(0);
                ((ImageView) findViewById(R.id.iv_open_tile)).setImageResource(Card.images[indexOfCard(userCards.get(0).toString())]);

                // Shows the amount just paid, taken before currentIndex was advanced.
                showCoinChange(paidValue);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * The back button is ignored; the screen closes only through the close or over buttons or a
     * restart from restartIfStale.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity with the view looked up by id.
        if (v == findViewById(R.id.iv_hilo_close)) {
            // State is saved explicitly before finishing so the round can be resumed on the next
            // launch.
            saveGameState();
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.SOUND_CLICK);
            finish();
            overridePendingTransition(0, R.anim.intoright);

        } else if (v == findViewById(R.id.iv_up)) {
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.SOUND_CLICK);
            revealNextCard(false);
        } else if (v == findViewById(R.id.iv_down)) {
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.SOUND_CLICK);
            revealNextCard(true);
        } else if (v == findViewById(R.id.tv_start)) {
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.SOUND_CLICK);
            // Starting needs one diamond; without one the diamond store opens instead
            // (IsCoinsStore false).
            if (GamePreferences.getDiamonds() >= 1) {

                GamePreferences.setHiLoPlaying(true);
                GamePreferences.setDiamonds(GamePreferences.getDiamonds() - 1);
                showLeagueDialog();
                // A new round takes the provider's current reward table and starts again at level
                // 0.
                coinValues = CoinProvider.getInstance().getHiLoRewards();
                currentIndex = 0;
                ((TextView) findViewById(R.id.tv_user_diam)).setText(CoinFormat.format(false, GamePreferences.getDiamonds()));
                ((TextView) findViewById(R.id.tv_coin)).setText(CoinFormat.format(true, coinValues[currentIndex]));
                findViewById(R.id.iv_up).setClickable(true);
                findViewById(R.id.iv_down).setClickable(true);
                // The card that ended the last round is carried into lastCards so dealCards reuses
                // it as the new open card; this must happen before deck.clear and dealCards.
                if (deck.size() > 0)
                    lastCards.add(deck.get(0));
                deck.clear();
                FrameLayout parentLayout = findViewById(R.id.frmParentLayout);
                // Looping from the end keeps the remaining indices valid while Card children are
                // removed.
                for (int i = parentLayout.getChildCount() - 1; i >= 0; i--) {
                    if (parentLayout.getChildAt(i) instanceof Card)
                        parentLayout.removeViewAt(i);
                }
                userCards.clear();
                dealCards();

                flipImage.setImageResource(0);
                ((ImageView) findViewById(R.id.iv_close_tile)).setImageResource(R.drawable.back_side);

                findViewById(R.id.lin_btns).setVisibility(View.GONE);
            } else {
                Intent i = new Intent(this, SuperMarket.class);
                i.putExtra("IsCoinsStore", false);
                startActivity(i);
                overridePendingTransition(R.anim.outfromleft, 0);
            }
        } else if (v == findViewById(R.id.tv_over)) {
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.SOUND_CLICK);
            findViewById(R.id.iv_up).setClickable(true);
            findViewById(R.id.iv_down).setClickable(true);
            finish();
            overridePendingTransition(0, R.anim.intoright);

        } else if (v == findViewById(R.id.lin_coinstore)) {
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.SOUND_CLICK);
            Intent i = new Intent(this, SuperMarket.class);
            i.putExtra("IsCoinsStore", true);
            startActivity(i);
            overridePendingTransition(R.anim.outfromleft, 0);

        } else if (v == findViewById(R.id.lin_daim_store)) {
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.SOUND_CLICK);
            Intent i = new Intent(this, SuperMarket.class);
            i.putExtra("IsCoinsStore", false);
            startActivity(i);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Converts a size given for the base screen height into pixels for this screen; with
     * screenHeight 1080 and a base height of 360, scaledSize(90) is 1080 * 90 / 360 = 270, and
     * multiplying before the integer division keeps precision.
     */
    int scaledSize(int dimension) {

        return (ResourceTable.screenHeight * dimension / DensityHelper.getBaseHeight());
    }

    /**
     * Hides the system bars and installs a listener that applies the same flags again whenever the
     * fullscreen flag is cleared; on API 28 and later content is kept out of the display cutout
     * area.
     */
    public void enterImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);

            // Get the decor view of the window
            final View decorView = getWindow().getDecorView();
            // Set up a listener that strip the system ui when it's visible
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

                                // (re)set stripping the system bars.
                                decorView.setSystemUiVisibility(5894);
                                {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                                    }

                                }
                            }

                        }
                    });
        }
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;

        }
    }

    /**
     * Creates the handler used for delayed button resets, copies the card names for dealCards and
     * registers this activity as the click listener for every interactive view.
     */
    void setupViews() {
        gameHandler = new GameHandler(this, "GameHandler");
        AnimationUtils.loadAnimation(this, R.anim.cardhalfflip);

        cardNames = new ArrayList<>(Arrays.asList(Card.names));

        findViewById(R.id.iv_hilo_close).setOnClickListener(this);
        findViewById(R.id.lin_daim_store).setOnClickListener(this);
        findViewById(R.id.lin_coinstore).setOnClickListener(this);

        findViewById(R.id.iv_up).setOnClickListener(this);
        findViewById(R.id.iv_down).setOnClickListener(this);

        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tv_over).setOnClickListener(this);
        findViewById(R.id.lin_btns).setOnClickListener(this);
    }

    /**
     * Writes the deck, open card, carried card, level, playing flag and reward table to
     * preferences; skipped when coinValues is null, as when onCreate stopped early at
     * restartIfStale.
     */
    private void saveGameState() {
        if (coinValues == null)
            return;
        try {
            GamePreferences.putCardList(deck, "distributeCards");
            GamePreferences.putCardList(userCards, "Usercards");
            GamePreferences.putCardList(lastCards, "lastcard");
            GamePreferences.setHiLoLevel(currentIndex);
            GamePreferences.setHiLoSaved(GamePreferences.isHiLoPlaying());
            // Arrays.toString gives "[10, 20, 40]" and the substring drops the brackets, leaving
            // the comma-separated form that onCreate parses back.
            GamePreferences.setHiLoRewards(Arrays.toString(coinValues)
                    .substring(1, Arrays.toString(coinValues).length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the card's position in Card.names, which is also its index in Card.images, or -1
     * when the name is not listed.
     */
    public int indexOfCard(String card) {
        return Arrays.asList(Card.names).indexOf(card);
    }

    /**
     * Counts one mini game played toward the achievement, the quest and, depending on the active
     * league, one league, then opens RewardDialog with an entry for each counter whose update
     * returned true, prefixed "a-", "q-" or "l-".
     */
    void showLeagueDialog() {
        ArrayList<String> itemlist = new ArrayList<>();

        if (GamePreferences.updateMiniGamesAchievement(GamePreferences.getMiniGamesAchievementCount() + 1))
            itemlist.add("a-" + "Play mini Games");

        if (GamePreferences.updateMiniGamesQuest(GamePreferences.getMiniGamesQuestCount() + 1))
            itemlist.add("q-" + "Play mini Games");

        // At most one league branch runs, chosen by the active league name; each adds one unit of
        // progress.
        if (SourceConfig.getInstance().getActiveLeague().equalsIgnoreCase("be_league") && LeagueManager.getInstance().getLeagues().get(4).addProgress(1)) {
            itemlist.add("l-" + LeagueManager.getInstance().getLeagues().get(4).getTitle());
        } else if (SourceConfig.getInstance().getActiveLeague().equalsIgnoreCase("cl_league") && LeagueManager.getInstance().getLeagues().get(5).addProgress(1)) {
            itemlist.add("l-" + LeagueManager.getInstance().getLeagues().get(5).getTitle());
        } else if (SourceConfig.getInstance().getActiveLeague().equalsIgnoreCase("cs_league") && LeagueManager.getInstance().getLeagues().get(4).addProgress(1)) {
            itemlist.add("l-" + LeagueManager.getInstance().getLeagues().get(4).getTitle());
        }
        new RewardDialog(this, null, itemlist);
    }

    /**
     * Adds the coins won as progress to the league matching the active league name and opens
     * RewardDialog, listing that league when its update returns true.
     */
    void showLeagueWinDialog(long winnings) {
        ArrayList<String> itemlist = new ArrayList<>();

        if (SourceConfig.getInstance().getActiveLeague().equalsIgnoreCase("sr_league") && LeagueManager.getInstance().getLeagues().get(4).addProgress(winnings)) {
            itemlist.add("l-" + LeagueManager.getInstance().getLeagues().get(4).getTitle());
        } else if (SourceConfig.getInstance().getActiveLeague().equalsIgnoreCase("gd_league") && LeagueManager.getInstance().getLeagues().get(5).addProgress(winnings)) {
            itemlist.add("l-" + LeagueManager.getInstance().getLeagues().get(5).getTitle());
        } else if (SourceConfig.getInstance().getActiveLeague().equalsIgnoreCase("mr_league") && LeagueManager.getInstance().getLeagues().get(8).addProgress(winnings)) {
            itemlist.add("l-" + LeagueManager.getInstance().getLeagues().get(8).getTitle());
        }
        new RewardDialog(this, null, itemlist);
    }

    /**
     * Builds one bitmap from digit images, one per character of value, laid left to right with a 3
     * pixel gap after each; an empty value returns null.
     */
    public Bitmap renderCoinBitmap(String value) {
        ArrayList<Bitmap> listOfBitmap = new ArrayList<>();
        int[] imgCoinResourceArray = ResourceTable.plusDigitImages;
        Bitmap combinedBitmap = null;

        if (!value.equals("")) {
            char[] arrayOfChar = value.toCharArray();
            if (arrayOfChar[0] == '-') {
                imgCoinResourceArray = ResourceTable.minusDigitImages;
            }

            for (char ch : arrayOfChar) {
                int index = -1;
                // Each character is matched against ResourceTable.digitChars, and the match's
                // index selects the image from the plus or minus set chosen above.
                for (int i = 0; i < ResourceTable.digitChars.length; i++) {
                    if (ch == ResourceTable.digitChars[i]) {
                        index = i;
                        break;
                    }
                }

                Bitmap bitmapp = BitmapFactory.decodeResource(getResources(), imgCoinResourceArray[index]);
                listOfBitmap.add(scaleCardBitmap(bitmapp));
            }

            int imgWidth = 0, imgHeight = 0;

            // Width sums every glyph plus its 3 pixel gap; height is taken from the last glyph, as
            // all glyphs come from the same scaling.
            for (int i = 0; i < listOfBitmap.size(); i++) {
                imgWidth = imgWidth + (listOfBitmap.get(i).getWidth() + 3);
                imgHeight = (listOfBitmap.get(i).getHeight());
            }

            try {
                combinedBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);

                int previousWidth = 0;
                Canvas canvas = new Canvas(combinedBitmap);
                for (int i = 0; i < listOfBitmap.size(); i++) {
                    canvas.drawBitmap(listOfBitmap.get(i), previousWidth, 0, null);
                    // Advancing by the same width plus gap used to size the bitmap makes the last
                    // glyph end 3 pixels before the right edge.
                    previousWidth = previousWidth + (listOfBitmap.get(i).getWidth() + 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return combinedBitmap;
    }

}
