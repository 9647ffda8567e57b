/*
 * Runs a scratch-card round. It draws four prizes from the shared prize pool and adds a zero
 * (losing) card, ranks the five by amount to pick each card's artwork, shuffles them onto five
 * scratch views, and pays out the prize under the card that the player scratches past 70 percent.
 * Each round costs one diamond and counts towards scratch achievements, quests and some leagues; a
 * winning round also adds coins, plays a flying-coin animation and feeds the amount into
 * coin-based leagues. A persisted pending flag links rounds to the lifecycle: it is set when a
 * diamond is spent, cleared once scratching starts, and saved on pause, stop, destroy and close,
 * so a paid but unscratched card is not charged again on the next opening. The static entries list
 * is shared by round setup, setupViews, setCardBitmaps and the reveal listeners, so it must be
 * built before setupViews runs.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import handler.GameHandler;

import leagues.LeagueManager;
import leagues.PrizePool;
import leagues.SourceConfig;

import popup.MessageDialog;

import rewarddialog.RewardDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import utility.CoinFormat;
import utility.DensityHelper;
import utility.GamePreferences;
import utility.ResourceTable;
import utility.ScratchImageView;
import utility.SoundPlayer;

public class Minigames_Scratch extends Activity implements View.OnClickListener {

    /**
     * True when screen height divided by width is below 0.535; set in onCreate before setupViews
     * reads it to pick tighter top margins for the info area and play button.
     */
    boolean smallScreen;
    /**
     * Prizes still available for this round's draw; each drawn prize is removed, so the four picks
     * come from distinct positions of the pool.
     */
    public ArrayList<Integer> pool = new ArrayList<>();
    /**
     * The four drawn prizes plus a zero, sorted ascending so that a prize's position gives its
     * rank.
     */
    ArrayList<Integer> chosen = new ArrayList<>();
    /**
     * Ranks 0 to 4, paired in order with the sorted prizes; the rank later selects the card
     * artwork.
     */
    ArrayList<Integer> values = new ArrayList<>();
    /**
     * Prize amount to rank, kept in ascending prize order by insertion; equal prizes share one
     * key, so a duplicate draw leaves fewer than five entries.
     */
    Map<Integer, Integer> assigned = new LinkedHashMap<>();
    /**
     * Schedules the delayed result dialog; created in onCreate before setupViews installs the
     * listeners that use it.
     */
    public GameHandler handler;
    /**
     * Shuffled (prize, rank) pairs for the current round; entry i belongs to card sc(i+1). Being
     * static, every listener reads whatever list is current at callback time, and a new list
     * replaces it at each round.
     */
    public static List<Map.Entry<Integer, Integer>> entries;
    /**
     * Set to the string "null" at the start of every round.
     */
    public static String revealedTag = "null";
    /**
     * Payout guard shared by all five listeners: the first to cross the threshold raises it from
     * 0, so coins, league progress and the dialog happen once per round; reset after setupViews
     * when a new round starts.
     */
    int revealCount = 0;
    /**
     * Coin images for the payout animation; at most seven are used, matching the seven entries of
     * the offset arrays, and the list is cleared when a new round reloads the layout.
     */
    ArrayList<ImageView> coinViews = new ArrayList<>();
    // Offsets that scatter the coins before they fly to the coin counter
    int[] dxFactors = {10, 10, 25, -10, -18, -10, 5}, dyFactors = {5, -5, 10, -8, 5, 12, 12};

    /**
     * Copies the saved pending flag into the live one so onCreate can tell whether a paid round
     * was left unscratched, then tags the five cards; it must run before onCreate checks
     * isScratchPending.
     */
    private void initCards() {
        GamePreferences.setScratchPending(GamePreferences.isSavedScratchPending());
        ((ScratchImageView) findViewById(R.id.sc1)).setTag("sc1");
        ((ScratchImageView) findViewById(R.id.sc2)).setTag("sc2");
        ((ScratchImageView) findViewById(R.id.sc3)).setTag("sc3");
        ((ScratchImageView) findViewById(R.id.sc4)).setTag("sc4");
        ((ScratchImageView) findViewById(R.id.sc5)).setTag("sc5");
    }

    /**
     * A stored process id that is non-zero and differs from the current one means the process was
     * restarted under this screen; every activity of the task is closed, Splash is started, and
     * true tells the caller to stop its own setup.
     */
    private boolean restartIfStale() {
        if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != android.os.Process.myPid()) {
            Log.d("MiniGame_Scratch", "GamePreferences.getPid() != android.os.Process.myPid(): -------->   " + android.os.Process.myPid());
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Splash.class));
            return true;
        }
        return false;
    }

    /**
     * Sizes every widget from the screen height through scale, draws the card faces from entries
     * and installs the reveal listeners. It needs entries and smallScreen set first and must run
     * again after each setContentView, because that call creates fresh views with none of these
     * settings.
     */
    private void setupViews() {
        findViewById(R.id.lin_btn).setOnClickListener(this);
        findViewById(R.id.iv_sc_close).setOnClickListener(this);
        findViewById(R.id.lin_coinstore).setOnClickListener(this);
        findViewById(R.id.lin_daim_store).setOnClickListener(this);

        ((FrameLayout.LayoutParams) findViewById(R.id.frm_top).getLayoutParams()).height = scale(70);
        ((FrameLayout.LayoutParams) findViewById(R.id.lin_stores).getLayoutParams()).leftMargin = scale(8);
        // Store buttons keep a 101:27 width-to-height ratio; for example dy = 54 gives width 202
        // and a bottom margin of 6, integer division truncating.
        int dy = scale(27);
        LinearLayout.LayoutParams pm = (LinearLayout.LayoutParams) findViewById(R.id.lin_coinstore).getLayoutParams();
        pm.width = dy * 101 / 27;
        pm.height = dy;
        pm.bottomMargin = dy * 3 / 27;
        TextView coins = findViewById(R.id.tv_usercoin);
        coins.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
        coins.setTypeface(GamePreferences.typeface);
        coins.setText(CoinFormat.formatNumber(false, GamePreferences.getCoins()));

        dy = scale(27);
        pm = (LinearLayout.LayoutParams) findViewById(R.id.lin_daim_store).getLayoutParams();
        pm.width = dy * 101 / 27;
        pm.height = dy;
        TextView gems = findViewById(R.id.tv_user_diam);
        gems.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
        gems.setTypeface(GamePreferences.typeface);
        gems.setText(CoinFormat.formatNumber(false, GamePreferences.getDiamonds()));

        TextView title = findViewById(R.id.tv_scratchcard);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35));
        title.setTypeface(GamePreferences.typeface);

        dy = scale(45);
        FrameLayout.LayoutParams m = (FrameLayout.LayoutParams) findViewById(R.id.iv_sc_close).getLayoutParams();
        m.width = dy;
        m.height = dy;
        // Close icon margins are 8/45 of its size, so a 45 px icon gets 8 px from the top and
        // right edges.
        m.topMargin = m.rightMargin = dy * 8 / 45;

        ((FrameLayout.LayoutParams) findViewById(R.id.lin_center).getLayoutParams()).topMargin = scale(smallScreen ? 30 : 25);
        TextView info = findViewById(R.id.tv_txt_info);
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        info.setTypeface(GamePreferences.typeface);

        ((LinearLayout.LayoutParams) findViewById(R.id.ll_scratch).getLayoutParams()).topMargin = scale(25);
        // Cards keep a 118:140 ratio; with dy = 140 the width is 118 and the gap left of cards two
        // to five is 15.
        dy = scale(140);
        pm = (LinearLayout.LayoutParams) findViewById(R.id.sc1).getLayoutParams();
        pm.height = dy;
        pm.width = dy * 118 / 140;

        dy = scale(140);
        pm = (LinearLayout.LayoutParams) findViewById(R.id.sc2).getLayoutParams();
        pm.height = dy;
        pm.width = dy * 118 / 140;
        pm.leftMargin = dy * 15 / 140;
        // sc3 to sc5 receive sc2's params object itself, so all four share one size and left
        // margin; sc1 keeps its own params, with no left margin set here.
        findViewById(R.id.sc3).setLayoutParams(pm);
        findViewById(R.id.sc4).setLayoutParams(pm);
        findViewById(R.id.sc5).setLayoutParams(pm);

        ((ScratchImageView) findViewById(R.id.sc1)).setCardSize(pm.width, pm.height);
        ((ScratchImageView) findViewById(R.id.sc2)).setCardSize(pm.width, pm.height);
        ((ScratchImageView) findViewById(R.id.sc3)).setCardSize(pm.width, pm.height);
        ((ScratchImageView) findViewById(R.id.sc4)).setCardSize(pm.width, pm.height);
        ((ScratchImageView) findViewById(R.id.sc5)).setCardSize(pm.width, pm.height);

        dy = scale(50);
        pm = (LinearLayout.LayoutParams) findViewById(R.id.lin_btn).getLayoutParams();
        pm.height = dy;
        pm.width = dy * 130 / 50;
        // The play button is 130:50; its top margin is 45/50 of its height, or 35/50 on small
        // screens.
        pm.topMargin = dy * (!smallScreen ? 45 : 35) / 50;

        TextView play = findViewById(R.id.tv_txt_play);
        play.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
        play.setTypeface(GamePreferences.typeface);

        dy = scale(15);
        pm = (LinearLayout.LayoutParams) findViewById(R.id.iv_diam).getLayoutParams();
        pm.height = dy;
        pm.width = dy * 18 / 15;
        pm.leftMargin = dy * 3 / 15;

        // Card faces are drawn here, after entries holds this round's draw and before the
        // listeners, since card i shows entries.get(i).
        setCardBitmaps(entries);

        // Once 70% of any card is scratched, all cards are revealed and the result is shown
        final ScratchImageView sc1 = findViewById(R.id.sc1);
        sc1.setTag("sc1");
        // The five listeners below are identical except for the entry index they read, which
        // matches the card they are attached to.
        sc1.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView view) {
            }

            @Override
            public void onRevealProgress(ScratchImageView view, float percent) {
                // Any scratch progress clears the pending flag, so the next opening of this screen
                // charges a fresh diamond.
                GamePreferences.setScratchPending(false);
                // At a fraction of 0.7 all five cards are uncovered at once, so the player also
                // sees the prizes that were missed.
                if (percent >= 0.7D) {
                    ((ScratchImageView) findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc5)).reveal();

                    if (entries.get(0).getKey() != 0) {
                        revealedTag.equals("sc1");
                    }

                    // Any of the five listeners may pass the threshold, and this one may do so
                    // more than once; the shared counter lets only the first crossing pay out this
                    // round.
                    if (revealCount == 0) {
                        ++revealCount;

                        // Only a non-zero prize adds coins, coin animation and league progress. The
                        // dialog after 1500 ms shows either outcome and then re-enables the play
                        // button.
                        if (Minigames_Scratch.entries.get(0).getKey() != 0) {
                            // The coin total is saved before the animation starts; the counter
                            // text is refreshed only when the last coin lands, in animateCoins.
                            GamePreferences.setCoins(GamePreferences.getCoins() + entries.get(0).getKey());
                            prepareCoins();
                            // The won amount itself is passed as league progress, not a count of
                            // rounds.
                            showLeagueReward((long) Minigames_Scratch.entries.get(0).getKey());
                        }
                        if (handler != null) {
                            handler.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (Minigames_Scratch.entries.get(0).getKey() != 0) {
                                        showWin(Minigames_Scratch.entries.get(0).getKey());
                                    } else {
                                        showLose();
                                    }
                                    findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
                                    findViewById(R.id.lin_btn).setEnabled(true);
                                }
                            }, 1500);
                        }

                    }
                }

            }
        });

        ScratchImageView sc2 = findViewById(R.id.sc2);
        // Same flow as the first card's listener, reading entry 1 for the second card.
        sc2.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView view) {
            }

            @Override
            public void onRevealProgress(ScratchImageView view, float percent) {
                GamePreferences.setScratchPending(false);
                if (percent >= 0.7D) {
                    ((ScratchImageView) findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc5)).reveal();

                    if (Minigames_Scratch.entries.get(1).getKey() != 0) {
                        revealedTag.equals("sc2");
                    }

                    if (revealCount == 0) {
                        ++revealCount;
                        if (Minigames_Scratch.entries.get(1).getKey() != 0) {
                            // Coins, animation and league progress for the second card's prize,
                            // guarded by the same shared counter.
                            GamePreferences.setCoins(GamePreferences.getCoins() + entries.get(1).getKey());
                            prepareCoins();
                            showLeagueReward((long) Minigames_Scratch.entries.get(1).getKey());
                        }

                        if (handler != null) {
                            handler.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (Minigames_Scratch.entries.get(1).getKey() != 0) {
                                        showWin(Minigames_Scratch.entries.get(1).getKey());
                                    } else {
                                        showLose();
                                    }
                                    findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
                                    findViewById(R.id.lin_btn).setEnabled(true);
                                }
                            }, 1500);
                        }
                    }
                }

            }
        });

        final ScratchImageView sc3 = findViewById(R.id.sc3);
        // Same flow for the third card, reading entry 2.
        sc3.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView view) {
            }

            @Override
            public void onRevealProgress(ScratchImageView view, float percent) {
                GamePreferences.setScratchPending(false);
                if (percent >= 0.7D) {
                    ((ScratchImageView) findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc5)).reveal();

                    if (entries.get(2).getKey() != 0) {
                        revealedTag.equals("sc3");
                    }

                    if (revealCount == 0) {
                        ++revealCount;

                        if (entries.get(2).getKey() != 0) {
                            GamePreferences.setCoins(GamePreferences.getCoins() + entries.get(2).getKey());
                            prepareCoins();
                            showLeagueReward((long) Minigames_Scratch.entries.get(2).getKey());
                        }

                        if (handler != null) {
                            handler.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (entries.get(2).getKey() != 0) {
                                        showWin(entries.get(2).getKey());
                                    } else {
                                        showLose();
                                    }
                                    findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
                                    findViewById(R.id.lin_btn).setEnabled(true);
                                }
                            }, 1500);
                        }

                    }

                }
            }
        });

        final ScratchImageView sc4 = findViewById(R.id.sc4);
        // Same flow for the fourth card, reading entry 3.
        sc4.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView view) {
            }

            @Override
            public void onRevealProgress(ScratchImageView view, float percent) {
                GamePreferences.setScratchPending(false);
                if (percent >= 0.7D) {
                    ((ScratchImageView) findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc5)).reveal();

                    if (entries.get(3).getKey() != 0) {
                        revealedTag.equals("sc4");
                    }

                    if (revealCount == 0) {
                        ++revealCount;
                        if (entries.get(3).getKey() != 0) {
                            GamePreferences.setCoins(GamePreferences.getCoins() + entries.get(3).getKey());
                            prepareCoins();
                            showLeagueReward((long) Minigames_Scratch.entries.get(3).getKey());
                        }

                        if (handler != null) {
                            handler.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (entries.get(3).getKey() != 0) {
                                        showWin(entries.get(3).getKey());
                                    } else {
                                        showLose();
                                    }
                                    findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
                                    findViewById(R.id.lin_btn).setEnabled(true);
                                }
                            }, 1500);
                        }

                    }

                }

            }
        });

        final ScratchImageView sc5 = findViewById(R.id.sc5);
        // Same flow for the fifth card, reading entry 4.
        sc5.setRevealListener(new ScratchImageView.RevealListener() {
            @Override
            public void onRevealed(ScratchImageView view) {
            }

            @Override
            public void onRevealProgress(ScratchImageView view, float percent) {
                GamePreferences.setScratchPending(false);
                if (percent >= 0.7D) {
                    ((ScratchImageView) findViewById(R.id.sc1)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc2)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc3)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc4)).reveal();
                    ((ScratchImageView) findViewById(R.id.sc5)).reveal();

                    if (entries.get(4).getKey() != 0) {
                        revealedTag.equals("sc5");
                    }

                    if (revealCount == 0) {
                        ++revealCount;
                        if (entries.get(4).getKey() != 0) {
                            GamePreferences.setCoins(GamePreferences.getCoins() + entries.get(4).getKey());
                            prepareCoins();
                            showLeagueReward((long) Minigames_Scratch.entries.get(4).getKey());
                        }

                        if (handler != null) {
                            handler.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (entries.get(4).getKey() != 0) {
                                        showWin(entries.get(4).getKey());
                                    } else {
                                        showLose();
                                    }
                                    findViewById(R.id.lin_btn).setVisibility(View.VISIBLE);
                                    findViewById(R.id.lin_btn).setEnabled(true);
                                }
                            }, 1500);
                        }


                    }
                }
            }
        });

    }

    /**
     * Builds the win dialog from the congratulation title, a message made of the small
     * congratulation text, the amount and the coins-added text, and one OK label with an empty
     * second label; no reference is kept.
     */
    private void showWin(Integer amount) {
        new MessageDialog(this, getResources().getString(R.string.txt_Congrats), getResources().getString(R.string._TextCongratulationsSmall) + " " + amount + getResources().getString(R.string._TextCoinsAddedto), getResources().getString(R.string._TextOK), "", 1);
    }

    /**
     * Same dialog layout with the lose title and message, used when the scratched card's prize is
     * 0.
     */
    private void showLose() {
        new MessageDialog(this, getResources().getString(R.string.sc_ohho), getResources().getString(R.string.sc_BetterLuckNxt), getResources().getString(R.string._TextOK), "", 1);
    }

    /**
     * Persists the live pending flag; called on close, pause, stop and destroy so a paid but
     * unscratched round survives leaving the screen. Exceptions are printed and ignored so the
     * lifecycle callbacks carry on.
     */
    private void saveState() {
        try {
            GamePreferences.setSavedScratchPending(GamePreferences.isScratchPending());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two animations per coin: a 300 ms scatter by the offset arrays, then a 700 ms flight
     * to the coin counter with an anticipate overshoot of 1.5 and a 50 ms stagger per coin.
     * Scatter sets are inserted at the front and flights appended, so with seven coins the list
     * holds scatters six down to zero, then flights zero to six, fourteen in all.
     */
    void animateCoins() {
        final ArrayList<AnimatorSet> animatorSets = new ArrayList<>();
        final int[] cLoc = new int[2];
        // The counter's window position is read once, and every coin flies to that same point.
        findViewById(R.id.tv_usercoin).getLocationInWindow(cLoc);
        for (int i = 0; i < coinViews.size(); i++) {
            ImageView iv = coinViews.get(i);
            // Offsets are factor times 5 in base units; for example dxFactors[2] = 25 moves the
            // third coin right by scale(125).
            ObjectAnimator animX = ObjectAnimator.ofFloat(iv, View.X, iv.getX() + scale(dxFactors[i] * 5));
            ObjectAnimator animY = ObjectAnimator.ofFloat(iv, View.Y, iv.getY() + scale(dyFactors[i] * 5));
            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(animX, animY);
            set1.setDuration(300);
            animatorSets.add(0, set1);

            animX = ObjectAnimator.ofFloat(iv, View.X, cLoc[0]);
            animY = ObjectAnimator.ofFloat(iv, View.Y, cLoc[1]);
            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(animX, animY);
            set2.setDuration(700);
            set2.setInterpolator(new AnticipateInterpolator(1.5f));
            set2.setStartDelay(i * 50);
            animatorSets.add(set2);
        }
        // count is twice the coin count, so indexes from count / 2 onward are the flight sets.
        final int count = animatorSets.size();
        for (int i = 0; i < animatorSets.size(); i++) {
            animatorSets.get(i).start();
            final int index = i;

            // When a flight ends, its coin, at index - count / 2, is hidden; the last flight,
            // index count - 1, also writes the saved coin total into the counter. With seven
            // coins, index 9 hides coin 2 and index 13 hides coin 6 and updates the text.
            animatorSets.get(i).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (index >= count / 2) {
                        coinViews.get(index - count / 2).setVisibility(View.GONE);

                        if (index == count - 1) {
                            ((TextView) findViewById(R.id.tv_usercoin)).setText(CoinFormat.formatNumber(false, GamePreferences.getCoins()));
                        }
                    }
                }
            });

        }
    }

    /**
     * Counts one played round: it raises the scratch achievement and quest counts by one and, for
     * three league ids, adds one progress point. Each update that returns true adds a tagged line
     * ("a-", "q-" or "l-" plus a name) for the RewardDialog, which is built even when the list is
     * empty.
     */
    void showRewardDialog() {

        ArrayList<String> itmes = new ArrayList<>();
        if (GamePreferences.updateScratchAchievement(GamePreferences.getScratchAchievementCount() + 1)) {
            itmes.add("a-" + getResources().getString(R.string.ac_txt_10));
        }
        if (GamePreferences.updateScratchQuest(GamePreferences.getScratchQuestCount() + 1)) {
            itmes.add("q-" + getResources().getString(R.string.dq_txt_5));
        }

        // The league is chosen by the configured id: be_league and cs_league both advance list
        // entry 5, cl_league entry 6, and any other id adds nothing.
        if (SourceConfig.getInstance().getLeagueId().equalsIgnoreCase("be_league")) {
            if (LeagueManager.getInstance().getLeagues().get(5).addProgress(1)) {
                itmes.add("l-" + LeagueManager.getInstance().getLeagues().get(5).getName());
            }
        } else if (SourceConfig.getInstance().getLeagueId().equalsIgnoreCase("cl_league")) {
            if (LeagueManager.getInstance().getLeagues().get(6).addProgress(1)) {
                itmes.add("l-" + LeagueManager.getInstance().getLeagues().get(6).getName());
            }
        } else if (SourceConfig.getInstance().getLeagueId().equalsIgnoreCase("cs_league")) {
            if (LeagueManager.getInstance().getLeagues().get(5).addProgress(1)) {
                itmes.add("l-" + LeagueManager.getInstance().getLeagues().get(5).getName());
            }
        }

        new RewardDialog(this, null, itmes);
    }

    /**
     * Adds the won coin amount as progress to the league that matches the configured id: sr_league
     * uses list entry 4, gd_league entry 5 and mr_league entry 8. A true result from addProgress
     * adds an "l-" line, and the dialog is built with whatever the list holds.
     */
    void showLeagueReward(long answer) {
        ArrayList<String> itmes = new ArrayList<>();

        if (SourceConfig.getInstance().getLeagueId().equalsIgnoreCase("sr_league")) {
            if (LeagueManager.getInstance().getLeagues().get(4).addProgress(answer)) {
                itmes.add("l-" +
                        LeagueManager.getInstance().getLeagues().get(4).getName());
            }
        } else if (SourceConfig.getInstance().getLeagueId().equalsIgnoreCase("gd_league")) {
            if (LeagueManager.getInstance().getLeagues().get(5).addProgress(answer)) {
                itmes.add("l-" +
                        LeagueManager.getInstance().getLeagues().get(5).getName());
            }
        } else if (SourceConfig.getInstance().getLeagueId().equalsIgnoreCase("mr_league")) {
            if (LeagueManager.getInstance().getLeagues().get(8).addProgress(answer)) {
                itmes.add("l-" +
                        LeagueManager.getInstance().getLeagues().get(8).getName());
            }
        }

        new RewardDialog(this, null, itmes);

    }

    /**
     * Draws each card face: it picks the artwork by the entry's rank, copies it into a new bitmap,
     * writes the prize amount on it and sets it on card sc(i+1); only the first five entries reach
     * a card.
     */
    public void setCardBitmaps(List<Map.Entry<Integer, Integer>> entries) {
        Bitmap bm = null;

        // Entries built in this class always contain key 0, so the first branch below is the one
        // taken; the other maps ranks 0 to 3 onto sc_1 to sc_4 and rank 4 onto sc_4 as well.
        boolean hasZero = false;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getKey() == 0)
                hasZero = true;
        }

        for (int i = 0; i < entries.size(); i++) {

            int value = entries.get(i).getKey();

            if (hasZero) {
                // Ranks 1 to 4 map to sc_1 to sc_4; with prizes 0, 100, 250, 500 and 1000, the
                // card with 100 gets sc_1 and the card with 1000 gets sc_4.
                if (entries.get(i).getValue() == 1 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_1);
                }
                if (entries.get(i).getValue() == 2 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_2);
                }
                if (entries.get(i).getValue() == 3 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_3);
                }
                if (entries.get(i).getValue() == 4 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_4);
                } else {
                    // Zero-prize cards use their own image, with a separate version when the
                    // language setting is "tr".
                    if (value == 0) {
                        if (GamePreferences.getLanguage().equals("tr")) {
                            bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_0_tr);
                        } else {
                            bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_0);
                        }
                    }
                }
            } else {
                if (entries.get(i).getValue() == 0 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_1);
                }
                if (entries.get(i).getValue() == 1 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_2);
                }
                if (entries.get(i).getValue() == 2 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_3);
                }
                if (entries.get(i).getValue() == 3 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_4);
                }
                if (entries.get(i).getValue() == 4 && value != 0) {
                    bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_4);
                } else {
                    if (value == 0) {
                        if (GamePreferences.getLanguage().equals("tr")) {
                            bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_0_tr);
                        } else {
                            bm = BitmapFactory.decodeResource(getResources(), R.drawable.sc_0);
                        }
                    }
                }
            }
            // The drawing goes onto a new bitmap of the same size and config as the decoded image,
            // which is then painted onto it.
            Bitmap bmOverlay = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bm, new Matrix(), null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(255, 255, 255));
            paint.setShadowLayer(2f, 3f, 3f, Color.BLACK);
            // Text size is 15 dp converted with the display density, for example 45 px at density
            // 3.
            paint.setTextSize((int) (15 * getResources().getDisplayMetrics().density));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(GamePreferences.typeface);
            // Draw text
            int[] coordinates = {bm.getWidth() / 2, bm.getHeight() / 2};
            // Zero cards carry no number, only their artwork.
            if (value != 0) {
                canvas.drawText(String.valueOf(value), coordinates[0], coordinates[1] +
                        coordinates[1] / 2, paint);
            }
            if (i == 0) {
                ((ImageView) findViewById(R.id.sc1)).setImageBitmap(bmOverlay);
            } else if (i == 1) {
                ((ImageView) findViewById(R.id.sc2)).setImageBitmap(bmOverlay);
            } else if (i == 2) {
                ((ImageView) findViewById(R.id.sc3)).setImageBitmap(bmOverlay);
            } else if (i == 3) {
                ((ImageView) findViewById(R.id.sc4)).setImageBitmap(bmOverlay);
            } else if (i == 4) {
                ((ImageView) findViewById(R.id.sc5)).setImageBitmap(bmOverlay);
            }

        }
    }

    /**
     * Plays the coin sound and places seven coin images at the screen centre before animateCoins
     * moves them. Existing coins are reused if there are at least seven; otherwise seven new ones
     * are added to frmTemp, which after a new round belongs to the fresh layout, since coinViews
     * was cleared.
     */
    void prepareCoins() {
        SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.coinSound);
        if (coinViews.size() >= 7) {
            for (int i = 0; i < coinViews.size(); i++) {
                ImageView iv = coinViews.get(i);
                // Coins are reset to the centre and made visible because the previous flight left
                // them hidden at the counter.
                iv.setX(ResourceTable.screenWidth / 2);
                iv.setY(ResourceTable.screenHeight / 2);
                iv.setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < 7; i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new FrameLayout.LayoutParams(scale(30), scale(30)));
                iv.setX(ResourceTable.screenWidth / 2);
                iv.setY(ResourceTable.screenHeight / 2);
                iv.setImageResource(R.drawable.coin);
                ((FrameLayout) findViewById(R.id.frmTemp)).addView(iv);
                coinViews.add(iv);
            }
        }
        animateCoins();
    }

    /**
     * Converts a size given for the base height into pixels for this screen by the ratio of
     * heights, multiplying before dividing to reduce truncation; a screen twice the base height
     * gives scale(27) = 54.
     */
    int scale(int x) {
        return ResourceTable.screenHeight * x / DensityHelper.getBaseHeight();
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode on KitKat and later, and turns
     * off drawing into display cutouts on Android P and later.
     */
    public void setFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decor = getWindow().getDecorView();
            // Whenever the fullscreen flag is found cleared, the listener applies the same flag
            // set again so the bars hide once more.
            decor.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            getWindow().getAttributes().layoutInDisplayCutoutMode =
                                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                        }
                    }
                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }

    /**
     * The close icon saves the pending flag before finishing, the two store buttons open
     * SuperMarket on the coin or diamond tab, and the play button starts a new paid round.
     */
    @Override
    public void onClick(View view) {
        if (view == findViewById(R.id.iv_sc_close)) {
            saveState();
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
            finish();
            overridePendingTransition(0, R.anim.intoright);
        } else if (view == findViewById(R.id.lin_coinstore)) {
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
            startActivity(new Intent(this, SuperMarket.class).putExtra("IsCoinsStore", true));
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (view == findViewById(R.id.lin_daim_store)) {
            SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
            startActivity(new Intent(this, SuperMarket.class).putExtra("IsCoinsStore", false));
            overridePendingTransition(R.anim.outfromleft, 0);
        } else if (view == findViewById(R.id.lin_btn)) {
            // A round costs one diamond; with none left, the diamond store opens instead.
            if (GamePreferences.getDiamonds() >= 1) {
                SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
                // Round state is cleared before the new draw; entries is emptied in place and then
                // replaced by a new list below.
                coinViews.clear();
                revealedTag = "null";
                entries.clear();
                assigned.clear();
                pool.clear();
                chosen.clear();
                values.clear();
                // The pending flag is set and a diamond taken before the layout reloads, matching
                // the charging path in onCreate.
                GamePreferences.setScratchPending(true);
                GamePreferences.setDiamonds(GamePreferences.getDiamonds() - 1);
                // Reloading the layout replaces every view, so the old coins and listeners are
                // gone and setupViews must run again below.
                setContentView(R.layout.playing_scratch);
                showRewardDialog();
                view.setEnabled(false);
                values.add(0);
                values.add(1);
                values.add(2);
                values.add(3);
                values.add(4);
                // The pool needs at least four prizes here; nextInt throws once the pool is empty.
                pool.addAll(PrizePool.getInstance().getPrizes());
                ((ScratchImageView) findViewById(R.id.sc1)).setTag("sc1");
                ((ScratchImageView) findViewById(R.id.sc2)).setTag("sc2");
                ((ScratchImageView) findViewById(R.id.sc3)).setTag("sc3");
                ((ScratchImageView) findViewById(R.id.sc4)).setTag("sc4");
                ((ScratchImageView) findViewById(R.id.sc5)).setTag("sc5");
                // Draws four prizes without replacement, adds the zero card and sorts; for example
                // 500, 100, 1000 and 250 plus 0 sort to 0, 100, 250, 500, 1000 and receive ranks 0
                // to 4.
                for (int j = 0; j < 4; j++) {
                    int s = new Random().nextInt(pool.size());
                    chosen.add(pool.get(s));
                    pool.remove(s);
                }
                chosen.add(0);
                Collections.sort(chosen);
                int a = 0;
                for (int b = 0; b < chosen.size(); b++) {
                    assigned.put(chosen.get(b), values.get(a));
                    a++;
                }
                entries = new LinkedList<>(assigned.entrySet());
                // The shuffle decides which card holds which prize; setupViews then reads this new
                // order.
                Collections.shuffle(entries);

                setupViews();
                // Reset only after the new listeners exist, so this round can pay out once.
                revealCount = 0;
            } else {
                startActivity(new Intent(this, SuperMarket.class).putExtra("IsCoinsStore", false));
                overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Builds the first round the same way as the play button, then charges a diamond only if no
     * paid round was left pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A transparent style is applied on Android 8.0 only, and it must come before
        // super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            getTheme().applyStyle(R.style.Transparen11, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playing_scratch);
        // A stale process skips the rest of setup, including the handler and the draw.
        if (restartIfStale()) return;

        setFullscreen();
        handler = new GameHandler(this, "GameHandler");
        values.addAll(Arrays.asList(0, 1, 2, 3, 4));
        pool.addAll(PrizePool.getInstance().getPrizes());
        // Same draw as the play button: four picks without replacement, plus 0, sorted, ranked 0
        // to 4 and shuffled.
        for (int j = 0; j < 4; j++) {
            int s = new Random().nextInt(pool.size());
            chosen.add(pool.get(s));
            pool.remove(s);
        }
        chosen.add(0);
        Collections.sort(chosen);
        int a = 0;
        for (int b = 0; b < chosen.size(); b++) {
            assigned.put(chosen.get(b), values.get(a));
            a++;
        }
        entries = new LinkedList<>(assigned.entrySet());
        Collections.shuffle(entries);
        // Must come before the pending check, since it loads the saved flag into the live one.
        initCards();
        // With no unscratched paid round saved, opening the screen charges one diamond and counts
        // the round; otherwise the earlier payment covers this card, though its prizes are drawn
        // anew.
        if (!GamePreferences.isScratchPending()) {
            GamePreferences.setScratchPending(true);
            GamePreferences.setDiamonds(GamePreferences.getDiamonds() - 1);
            showRewardDialog();
        }
        revealedTag = "null";
        ((ScratchImageView) findViewById(R.id.sc1)).setTag("sc1");
        ((ScratchImageView) findViewById(R.id.sc2)).setTag("sc2");
        ((ScratchImageView) findViewById(R.id.sc3)).setTag("sc3");
        ((ScratchImageView) findViewById(R.id.sc4)).setTag("sc4");
        ((ScratchImageView) findViewById(R.id.sc5)).setTag("sc5");

        // The float cast avoids integer division; for example 1080 by 2160 gives 0.5, below 0.535,
        // so smallScreen is true.
        smallScreen = (((float) ResourceTable.screenHeight / ResourceTable.screenWidth) < 0.535);

        setupViews();
    }

    /**
     * Back does nothing; the close icon is the way out, and it also saves state and plays the exit
     * animation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Saves the pending flag before the activity is destroyed.
        saveState();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saving on pause keeps the flag even if the process is later ended without onStop or
        // onDestroy.
        saveState();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume reruns the stale-process check, then reapplies the language and refreshes the
        // coin and diamond counts, which can change while a store screen opened from here is in
        // front.
        if (restartIfStale()) return;

        CoinFormat.applyLanguage(this, GamePreferences.getLanguage());
        ((ScratchImageView) findViewById(R.id.sc1)).setTag("sc1");
        ((ScratchImageView) findViewById(R.id.sc2)).setTag("sc2");
        ((ScratchImageView) findViewById(R.id.sc3)).setTag("sc3");
        ((ScratchImageView) findViewById(R.id.sc4)).setTag("sc4");
        ((ScratchImageView) findViewById(R.id.sc5)).setTag("sc5");
        ((TextView) findViewById(R.id.tv_usercoin)).setText(CoinFormat.formatNumber(false, GamePreferences.getCoins()));
        ((TextView) findViewById(R.id.tv_user_diam)).setText(CoinFormat.formatNumber(false, GamePreferences.getDiamonds()));

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves again after the activity stops, so the last pending state is stored.
        saveState();
    }
}
