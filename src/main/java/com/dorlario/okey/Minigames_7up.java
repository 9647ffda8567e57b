/*
 * Activity for a card minigame. The player picks one of three options, indexed 0 to 2 in
 * glowTiles, sets a stake from the configured bet list, and taps the closed tile to pay and draw
 * from a shuffled deck. flipTile starts FlipEndListener, then ResultShowListener compares the card
 * rank with 7 and calls showResult. A win shows a 2x or 4x prize popup with coin animations; a
 * loss runs the Lost listener chain, which ends by re-enabling controls. onCreate must call
 * initViews before applyLayout and createTiles, since these read prizes, smallScreen and the tile
 * lists set there.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import leagues.GameConfig;
import leagues.LeagueManager;
import leagues.SourceConfig;

import popup.PopupAction;
import popup.PopupDialog;

import rewarddialog.RewardDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import utility.Card;
import utility.CoinFormat;
import utility.DensityHelper;
import utility.GamePreferences;
import utility.ResourceTable;
import utility.SoundPlayer;

public class Minigames_7up extends Activity implements View.OnClickListener {

	/**
	 * Index into prizes. changeBet keeps it between 0 and prizes.length - 1, and the stake, the
	 * labels and the win amount all read it.
	 */
	int betIndex = 0;
	/**
	 * Stake values from GameConfig. A win pays the current stake times 4 for option 1 and times 2
	 * for options 0 and 2.
	 */
	int[] prizes;
	/**
	 * -1 means no option is chosen, and onClick refuses to draw then; otherwise it holds the index
	 * of the tapped glowTiles entry.
	 */
	int selectedOption = -1;

	TextView betText, firstMultiplierText, secondMultiplierText, thirdMultiplierText;
	/**
	 * Option views kept in option order, so an array index is also the value ResultShowListener
	 * compares against 0, 1 and 2.
	 */
	ImageView[] glowTiles;
	/**
	 * Seven coin images, created once by resetCoins and reused for every later win.
	 */
	ArrayList<ImageView> coinViews = new ArrayList<>();

	/**
	 * deckTiles holds the undrawn cards and is drawn from index 0. openedTiles collects drawn
	 * cards, which are hidden but never removed when controls are re-enabled.
	 */
	ArrayList<Card> deckTiles, openedTiles;

	/**
	 * One scatter offset per coin, seven in each array, so coinViews must never grow past seven.
	 * Each offset is multiplied by 5 and then scaled; for example, coin 2 first moves by
	 * scale(125) across and scale(50) down.
	 */
	int[] coinOffsetX = { 10, 10, 25, -10, -18, -10, 5 };
	int[] coinOffsetY = { 5, -5, 10, -8, 5, 12, 12 };

	/**
	 * True when height divided by width is under 0.535. A screen of 1080 by 2340 gives about 0.46
	 * and counts as small; 1080 by 1920 gives 0.5625 and does not. It shrinks the top bar and the
	 * bet label margin.
	 */
	boolean smallScreen;

	/**
	 * Compares the pid saved in GamePreferences with this process; a saved 0 counts as unset. On a
	 * mismatch it finishes this activity and those below it in the task, starts Splash, and
	 * returns true so the caller skips its own setup.
	 */
	private boolean restartOnForeignProcess() {
		if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != Process.myPid()) {
			Log.d("MiniGame_7UpDown",
					"GamePreferences.getPid() != android.os.Process.myPid(): -------->   " + Process.myPid());
			finishAffinity();
			Intent intent = new Intent(getApplicationContext(), Splash.class);
			startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Raises the view above its siblings so the fade covers them, starts the alpha animation, and
	 * returns it so callers can chain a listener onto its end. Start and end are ints, so only
	 * whole alphas such as 0 and 1 are possible.
	 */
	ObjectAnimator fadeAlpha(View v, int start, int end, int dur) {
		v.bringToFront();
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, start, end).setDuration(dur);
		animator.start();
		return animator;
	}

	/**
	 * Both outcomes first show frm_black and fade it in over 800 ms, and the listener attached to
	 * that fade carries the round on.
	 */
	void showResult(boolean won) {
		if (won) {
			View v = findViewById(R.id.frm_black);
			v.setVisibility(View.VISIBLE);
			// Option 1 pays 4x and the other two pay 2x; for example, a stake of 500 on option 2
			// gives 1000.
			long result = prizes[betIndex] * (selectedOption == 1 ? 4 : 2);
			findViewById(R.id.lin_popup).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_coin)).setText(CoinFormat.format(false, result));
			// The ray starts spinning under the popup while the blackout fades in, and
			// CollectFadeListener stops it.
			startRayAnimation();
			fadeAlpha(v, 0, 1, 800).addListener(new ResultPopupListener(this, result, v));
		} else {
			View v = findViewById(R.id.frm_black);
			v.setVisibility(View.VISIBLE);
			fadeAlpha(v, 0, 1, 800).addListener(new LostAnimationListener(this, v));
		}
	}

	/**
	 * Locks or unlocks the option tiles, the bet buttons, the close button and the draw tile
	 * together. The two store buttons are left alone.
	 */
	void setControlsEnabled(boolean enabled) {
		for (ImageView iv : glowTiles)
			iv.setEnabled(enabled);
		findViewById(R.id.iv_minus).setEnabled(enabled);
		findViewById(R.id.iv_plus).setEnabled(enabled);
		findViewById(R.id.iv_7up_close).setEnabled(enabled);
		findViewById(R.id.iv_closeTile).setEnabled(enabled);
		// Only unlocking resets the round: clearing the selection and glows forces a new pick, and
		// hiding the opened tiles clears the table.
		if (enabled) {
			selectedOption = -1;
			for (ImageView iv : glowTiles)
				iv.setImageResource(0);
			for (int i = 0; i < openedTiles.size(); ++i)
				openedTiles.get(i).setVisibility(View.GONE);
		}
	}

	/**
	 * Builds two AnimatorSets per coin. A 300 ms scatter to an offset goes to the front of the
	 * list. A 700 ms flight to the tv_usercoin location, with a pull-back interpolator, goes to
	 * the back. With seven coins the list reads scatter 6 down to scatter 0, then flight 0 up to
	 * flight 6.
	 */
	void animateCoinsToWallet() {
		ArrayList<AnimatorSet> anims = new ArrayList<>();
		int[] loc = new int[2];
		findViewById(R.id.tv_usercoin).getLocationInWindow(loc);
		for (int i = 0; i < coinViews.size(); ++i) {
			ImageView iv = coinViews.get(i);
			// Offsets are added to the coin's current position, which resetCoins has just set to
			// the screen centre.
			ObjectAnimator xScatter = ObjectAnimator.ofFloat(iv, View.X, iv.getX() + scale(coinOffsetX[i] * 5));
			ObjectAnimator yScatter = ObjectAnimator.ofFloat(iv, View.Y, iv.getY() + scale(coinOffsetY[i] * 5));
			AnimatorSet sSet = new AnimatorSet();
			sSet.playTogether(xScatter, yScatter);
			sSet.setDuration(300);
			anims.add(0, sSet);
			xScatter = ObjectAnimator.ofFloat(iv, View.X, loc[0]);
			yScatter = ObjectAnimator.ofFloat(iv, View.Y, loc[1]);
			sSet = new AnimatorSet();
			sSet.playTogether(xScatter, yScatter);
			sSet.setDuration(700);
			sSet.setInterpolator(new AnticipateInterpolator(1.5f));
			// Each coin leaves 50 ms after the one before, so coin 6 waits 300 ms.
			sSet.setStartDelay(i * 50);
			anims.add(sSet);
		}
		// Fixed before the loop so every listener uses the same midpoint; indexes from total / 2
		// upward are flights.
		int total = anims.size();
		for (int i = 0; i < anims.size(); ++i) {
			anims.get(i).start();
			int fi = i;
			anims.get(i).addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Only flight ends matter, and fi - total / 2 maps back to the coin. For
					// example, with 14 sets, index 9 hides coin 2, and the last flight, index 13,
					// also refreshes the shown balance.
					if (fi >= total / 2) {
						coinViews.get(fi - total / 2).setVisibility(View.GONE);
						if (fi == total - 1)
							((TextView) findViewById(R.id.tv_usercoin))
									.setText(CoinFormat.format(false, GamePreferences.getCoins()));
					}
				}
			});
		}
	}

	/**
	 * Makes one Card for every name in Card.tileNames except the last and sizes it 70 units high
	 * at a 51:70 aspect; 140 px high gives 102 px wide. Each card is added to frmmain, and the
	 * deck is then shuffled. Refilling adds new views, while older ones stay in the layout and in
	 * openedTiles.
	 */
	void createTiles() {
		ArrayList<String> list = new ArrayList<>(Arrays.asList(Card.tileNames));
		for (int i = 0; i < list.size() - 1; ++i) {
			Card tile = new Card(this);
			tile.setTile(list.get(i));
			int h = scale(70);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(h * 51 / 70, h);
			((FrameLayout) findViewById(R.id.frmmain)).addView(tile, params);
			deckTiles.add(tile);
		}
		Collections.shuffle(deckTiles);
	}

	void changeBet(boolean inc) {
		SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
		// The click sound plays even when the stake is already at an end of the range and nothing
		// changes.
		if ((!inc && betIndex == 0) || (inc && betIndex == prizes.length - 1))
			return;
		betIndex = inc ? betIndex + 1 : betIndex - 1;
		betText.setText(CoinFormat.format(false, prizes[betIndex]));
		// The labels show each option's payout at the new stake (2x, 4x, 2x), padded with a space
		// on each side.
		firstMultiplierText.setText(" " + CoinFormat.format(false, (prizes[betIndex] * 2)) + " ");
		secondMultiplierText.setText(" " + CoinFormat.format(false, (prizes[betIndex] * 4)) + " ");
		thirdMultiplierText.setText(" " + CoinFormat.format(false, (prizes[betIndex] * 2)) + " ");
	}

	/**
	 * Spins iv_ray about its centre once every 4.5 s without end; only clearAnimation stops it.
	 */
	void startRayAnimation() {
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(4500);
		anim.setInterpolator(new LinearInterpolator());
		findViewById(R.id.iv_ray).startAnimation(anim);
	}

	/**
	 * Draws the top card, so deckTiles must not be empty, and onClick refills it first. The card
	 * is placed on the iv_closeTile position showing its back. It then turns from 0 to 90 degrees
	 * and from -90 to 0 degrees, each half taking 500 ms because the set's duration applies to
	 * both.
	 */
	void flipTile() {
		Card tile = deckTiles.get(0);
		deckTiles.remove(0);
		openedTiles.add(tile);
		int[] loc = new int[2];
		// This array is handed to FlipEndListener, which reuses it for the open slot's position.
		findViewById(R.id.iv_closeTile).getLocationInWindow(loc);
		tile.bringToFront();
		tile.setX(loc[0]);
		tile.setY(loc[1]);
		tile.setImageResource(R.drawable.back_side);
		ObjectAnimator xyHideAnim = ObjectAnimator.ofFloat(tile, View.ROTATION_Y, 0, 90);
		ObjectAnimator xyShowAnim = ObjectAnimator.ofFloat(tile, View.ROTATION_Y, -90, 0);
		AnimatorSet flip = new AnimatorSet();
		flip.play(xyShowAnim).after(xyHideAnim);
		flip.setDuration(500);
		// Listening on the second half alone means FlipEndListener's start callback fires as the
		// card turns back into view.
		xyShowAnim.addListener(new FlipEndListener(this, tile, loc));
		flip.start();
	}

	/**
	 * Reads the bet list and the screen ratio, builds the option array and the empty tile lists,
	 * and routes six views to onClick. Each option tile gets its own listener that records its
	 * index.
	 */
	void initViews() {
		prizes = GameConfig.getInstance().getSevenUpBets();
		float mainHByW = (float) ResourceTable.screenHeight / ResourceTable.screenWidth;
		smallScreen = mainHByW < 0.535;
		glowTiles = new ImageView[] { findViewById(R.id.iv_glow_ato6), findViewById(R.id.iv_glow_7),
				findViewById(R.id.iv_glow_8tok) };
		deckTiles = new ArrayList<>();
		openedTiles = new ArrayList<>();
		findViewById(R.id.iv_minus).setOnClickListener(this);
		findViewById(R.id.iv_plus).setOnClickListener(this);
		findViewById(R.id.iv_7up_close).setOnClickListener(this);
		findViewById(R.id.iv_closeTile).setOnClickListener(this);
		findViewById(R.id.lin_coinstore).setOnClickListener(this);
		findViewById(R.id.lin_daim_store).setOnClickListener(this);
		for (int i = 0; i < glowTiles.length; ++i) {
			int fi = i;
			glowTiles[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing every glow first keeps exactly one option highlighted.
					for (int j = 0; j < glowTiles.length; ++j)
						glowTiles[j].setImageResource(0);
					selectedOption = fi;
					SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
					glowTiles[fi].setImageResource(R.drawable.sup_glow);
				}
			});
		}
	}

	/**
	 * Uses the English images for "en" and the "_tr" images for any other language. It then sizes
	 * every view with scale() while keeping the artwork's aspect, as in w = h * 108 / 120. Params
	 * are edited in place because this runs from onCreate, before the first layout pass.
	 */
	void applyLayout() {
		if (GamePreferences.getLanguage().equals("en")) {
			((ImageView) findViewById(R.id.iv_youLost)).setImageResource(R.drawable.txt_you_lost);
			((ImageView) findViewById(R.id.iv_view)).setImageResource(R.drawable.pc_seven_up);
		} else {
			((ImageView) findViewById(R.id.iv_youLost)).setImageResource(R.drawable.txt_you_lost_tr);
			((ImageView) findViewById(R.id.iv_view)).setImageResource(R.drawable.pc_seven_up_tr);
		}

		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) findViewById(R.id.frm_top).getLayoutParams();
		param.height = scale(smallScreen ? 60 : 66);

		FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) findViewById(R.id.lin_stores).getLayoutParams();
		param1.leftMargin = scale(8);

		int h = scale(27);
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) findViewById(R.id.lin_coinstore)
				.getLayoutParams();
		param2.width = h * 101 / 27;
		param2.height = h;
		param2.bottomMargin = 3 * h / 27;
		TextView tv = (TextView) findViewById(R.id.tv_usercoin);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
		tv.setTypeface(GamePreferences.primaryTypeface);

		h = scale(27);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.lin_daim_store)
				.getLayoutParams();
		params.width = h * 101 / 27;
		params.height = h;
		tv = (TextView) findViewById(R.id.tv_user_diam);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
		tv.setTypeface(GamePreferences.primaryTypeface);

		tv = (TextView) findViewById(R.id.tv_7up);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		tv.setTypeface(GamePreferences.primaryTypeface);

		h = scale(45);
		param = (FrameLayout.LayoutParams) findViewById(R.id.iv_7up_close).getLayoutParams();
		param.width = h;
		param.height = h;
		param.topMargin = param.rightMargin = 8 * h / 45;

		FrameLayout.LayoutParams param3 = (FrameLayout.LayoutParams) findViewById(R.id.lin_center).getLayoutParams();
		param3.topMargin = scale(30);
		tv = (TextView) findViewById(R.id.tv_txt_info);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
		tv.setTypeface(GamePreferences.primaryTypeface);

		LinearLayout.LayoutParams items = (LinearLayout.LayoutParams) findViewById(R.id.lin_items).getLayoutParams();
		items.topMargin = scale(5);

		h = scale(120);
		int w = h * 108 / 120;
		LinearLayout.LayoutParams six = (LinearLayout.LayoutParams) findViewById(R.id.frm_ato6).getLayoutParams();
		six.width = w;
		six.height = h;
		// frm_ato6 and frm_8tok share one LayoutParams object, so they always have the same size,
		// and a later change to one applies to both.
		findViewById(R.id.frm_8tok).setLayoutParams(six);

		h = scale(120);
		w = h * 108 / 120;
		param2 = (LinearLayout.LayoutParams) findViewById(R.id.frm_7).getLayoutParams();
		param2.width = w;
		param2.height = h;
		// Side margins are h * 20 / 130; with h = 240, each is 4800 / 130 = 36 px after integer
		// division.
		param2.leftMargin = param2.rightMargin = h * 20 / 130;

		TextView[] tvs = new TextView[3], tvs1 = new TextView[3], tvs2 = new TextView[3];
		tvs[0] = (TextView) findViewById(R.id.tv_txt_11);
		tvs[1] = (TextView) findViewById(R.id.tv_txt_21);
		tvs[2] = (TextView) findViewById(R.id.tv_txt_31);
		tvs1[0] = (TextView) findViewById(R.id.tv_txt_12);
		tvs1[1] = (TextView) findViewById(R.id.tv_txt_22);
		tvs1[2] = (TextView) findViewById(R.id.tv_txt_32);
		tvs2[0] = (TextView) findViewById(R.id.tv_txt_13);
		tvs2[1] = (TextView) findViewById(R.id.tv_txt_23);
		tvs2[2] = (TextView) findViewById(R.id.tv_txt_33);
		// Index i picks one view from each of the three groups. tvs gets a square 27-unit box,
		// tvs1 a bottom margin and tvs2 a top margin, each with its own text size.
		for (int i = 0; i < tvs.length; ++i) {
			FrameLayout.LayoutParams tvParams = (FrameLayout.LayoutParams) tvs[i].getLayoutParams();
			tvParams.width = tvParams.height = scale(27);
			tvParams.topMargin = scale(27) * 8 / 27;
			tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
			tvs[i].setTypeface(GamePreferences.primaryTypeface);
			tvParams = (FrameLayout.LayoutParams) tvs1[i].getLayoutParams();
			tvParams.bottomMargin = scale(8);
			tvs1[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
			tvs1[i].setTypeface(GamePreferences.primaryTypeface);
			tvParams = (FrameLayout.LayoutParams) tvs2[i].getLayoutParams();
			tvParams.topMargin = scale(18);
			tvs2[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
			tvs2[i].setTypeface(GamePreferences.primaryTypeface);
		}
		FrameLayout.LayoutParams lin_coin = (FrameLayout.LayoutParams) findViewById(R.id.lin_coin_ato6)
				.getLayoutParams();
		lin_coin.bottomMargin = scale(14);
		// The three coin rows share one params object, as do the three coin icons below.
		findViewById(R.id.lin_coin_7).setLayoutParams(lin_coin);
		findViewById(R.id.lin_coin_8tok).setLayoutParams(lin_coin);
		h = scale(15);
		LinearLayout.LayoutParams coinpar = (LinearLayout.LayoutParams) findViewById(R.id.ic_coin_ato6)
				.getLayoutParams();
		coinpar.height = h;
		coinpar.width = h;
		coinpar.rightMargin = h * 3 / 15;
		findViewById(R.id.ic_coin_7).setLayoutParams(coinpar);
		findViewById(R.id.ic_coin_8tok).setLayoutParams(coinpar);

		firstMultiplierText = (TextView) findViewById(R.id.tv_boot_ato6);
		firstMultiplierText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
		firstMultiplierText.setTypeface(GamePreferences.secondaryTypeface);

		secondMultiplierText = (TextView) findViewById(R.id.tv_boot_7);
		secondMultiplierText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
		secondMultiplierText.setTypeface(GamePreferences.secondaryTypeface);

		thirdMultiplierText = (TextView) findViewById(R.id.tv_boot_8tok);
		thirdMultiplierText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
		thirdMultiplierText.setTypeface(GamePreferences.secondaryTypeface);

		tv = (TextView) findViewById(R.id.tv_txt_betValue);
		LinearLayout.LayoutParams tvParam = (LinearLayout.LayoutParams) tv.getLayoutParams();
		tvParam.topMargin = scale(smallScreen ? 5 : 10);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
		tv.setTypeface(GamePreferences.primaryTypeface);

		h = scale(35);
		w = h * 175 / 35;
		LinearLayout.LayoutParams bet = (LinearLayout.LayoutParams) findViewById(R.id.frm_bet).getLayoutParams();
		bet.width = w;
		bet.height = h;
		bet.topMargin = h * 5 / 35;
		h = scale(35);
		w = h * 32 / 35;
		FrameLayout.LayoutParams minus = (FrameLayout.LayoutParams) findViewById(R.id.iv_minus).getLayoutParams();
		minus.width = w;
		minus.height = h;
		h = scale(15);
		coinpar = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin_bet).getLayoutParams();
		coinpar.width = h;
		coinpar.height = h;
		coinpar.rightMargin = h * 3 / 15;
		betText = (TextView) findViewById(R.id.tv_bet);
		betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
		betText.setTypeface(GamePreferences.primaryTypeface);
		h = scale(35);
		w = h * 32 / 35;
		FrameLayout.LayoutParams plus = (FrameLayout.LayoutParams) findViewById(R.id.iv_plus).getLayoutParams();
		plus.width = w;
		plus.height = h;
		items = (LinearLayout.LayoutParams) findViewById(R.id.lin_tiles).getLayoutParams();
		items.topMargin = scale(10);
		h = scale(70);
		LinearLayout.LayoutParams t1, t2;
		t1 = (LinearLayout.LayoutParams) findViewById(R.id.iv_openTile).getLayoutParams();
		t1.width = h * 51 / 70;
		t1.height = h;
		h = scale(70);
		t2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_closeTile).getLayoutParams();
		t2.width = h * 51 / 70;
		t2.height = h;
		t2.leftMargin = h * 30 / 70;
		h = scale(80);
		w = h * 396 / 80;
		FrameLayout.LayoutParams lostParam = (FrameLayout.LayoutParams) findViewById(R.id.iv_youLost)
				.getLayoutParams();
		lostParam.width = w;
		lostParam.height = h;
		h = scale(250);
		FrameLayout.LayoutParams rayPar = (FrameLayout.LayoutParams) findViewById(R.id.iv_ray).getLayoutParams();
		rayPar.height = h;
		rayPar.width = h;
		h = scale(250);
		w = h * 352 / 250;
		FrameLayout.LayoutParams ivViewParam = (FrameLayout.LayoutParams) findViewById(R.id.iv_view).getLayoutParams();
		ivViewParam.width = w;
		ivViewParam.height = h;
		h = scale(50);
		w = h * 129 / 50;
		LinearLayout.LayoutParams linLayout = (LinearLayout.LayoutParams) findViewById(R.id.lin_coin).getLayoutParams();
		linLayout.width = w;
		linLayout.height = h;
		// A negative top margin pulls lin_coin up onto the view above it; for example, h = 100
		// gives -40.
		linLayout.topMargin = h * -20 / 50;
		tv = (TextView) findViewById(R.id.tv_txt_coin);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
		tv.setTypeface(GamePreferences.primaryTypeface);
		h = scale(15);
		LinearLayout.LayoutParams tvc = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin).getLayoutParams();
		tvc.height = h;
		tvc.width = h;
		tvc.rightMargin = h * 3 / 15;
		tv = (TextView) findViewById(R.id.tv_coin);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
		tv.setTypeface(GamePreferences.primaryTypeface);

		h = scale(47);
		tv = (TextView) findViewById(R.id.btnCollect);
		LinearLayout.LayoutParams btn = (LinearLayout.LayoutParams) tv.getLayoutParams();
		btn.width = h * 122 / 47;
		btn.height = h;
		btn.topMargin = h * 20 / 47;
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
		tv.setTypeface(GamePreferences.primaryTypeface);

		// Sets the initial labels for the first stake; unlike the ones changeBet writes, these
		// carry no surrounding spaces.
		betText.setText(CoinFormat.format(false, prizes[betIndex]));
		firstMultiplierText.setText(CoinFormat.format(false, prizes[betIndex] * 2));
		secondMultiplierText.setText(CoinFormat.format(false, prizes[betIndex] * 4));
		thirdMultiplierText.setText(CoinFormat.format(false, prizes[betIndex] * 2));
	}

	/**
	 * Runs on every paid draw. Achievement and daily quest progress each rise by one, and when the
	 * setter returns true an entry prefixed "a-" or "q-" is added. For the league, only the first
	 * matching branch runs, and short-circuit && means addProgress is reached only when the name
	 * matches. "be_league" and "cs_league" both advance index 6. The list, which may be empty,
	 * goes to a new RewardDialog.
	 */
	void showLeagueDialog() {
		ArrayList<String> leagues = new ArrayList<>();
		if (GamePreferences.setAchievementProgress(GamePreferences.getAchievementProgress() + 1))
			leagues.add("a-" + getResources().getString(R.string.ac_txt_10));
		if (GamePreferences.setDailyQuestProgress(GamePreferences.getDailyQuestProgress() + 1))
			leagues.add("q-" + getResources().getString(R.string.dq_txt_5));
		if (SourceConfig.getInstance().getCurrentLeague().equalsIgnoreCase("be_league")
				&& LeagueManager.getInstance().getLeagues().get(6).addProgress(1L))
			leagues.add("l-" + LeagueManager.getInstance().getLeagues().get(6).getTitle());
		else if (SourceConfig.getInstance().getCurrentLeague().equalsIgnoreCase("cl_league")
				&& LeagueManager.getInstance().getLeagues().get(7).addProgress(1L))
			leagues.add("l-" + LeagueManager.getInstance().getLeagues().get(7).getTitle());
		else if (SourceConfig.getInstance().getCurrentLeague().equalsIgnoreCase("cs_league")
				&& LeagueManager.getInstance().getLeagues().get(6).addProgress(1L))
			leagues.add("l-" + LeagueManager.getInstance().getLeagues().get(6).getTitle());
		new RewardDialog(this, null, leagues);
	}

	/**
	 * Advances league progress by the won amount for "sr_league", "gd_league" or "mr_league"
	 * (indexes 4, 5 and 8). For option 1 it also adds one step on index 6 or 9. Titles whose
	 * addProgress returned true are collected with an "l-" prefix for a RewardDialog.
	 */
	void showLeagueWinDialog(long result, int optionNo) {
		ArrayList<String> leagues = new ArrayList<>();
		if (SourceConfig.getInstance().getCurrentLeague().equalsIgnoreCase("sr_league")) {
			if (LeagueManager.getInstance().getLeagues().get(4).addProgress(result))
				leagues.add("l-" + LeagueManager.getInstance().getLeagues().get(4).getTitle());
		} else if (SourceConfig.getInstance().getCurrentLeague().equalsIgnoreCase("gd_league")) {
			if (LeagueManager.getInstance().getLeagues().get(5).addProgress(result))
				leagues.add("l-" + LeagueManager.getInstance().getLeagues().get(5).getTitle());
			if (optionNo == 1 && LeagueManager.getInstance().getLeagues().get(6).addProgress(1L))
				leagues.add("l-" + LeagueManager.getInstance().getLeagues().get(6).getTitle());
		} else if (SourceConfig.getInstance().getCurrentLeague().equalsIgnoreCase("mr_league")) {
			if (LeagueManager.getInstance().getLeagues().get(8).addProgress(result))
				leagues.add("l-" + LeagueManager.getInstance().getLeagues().get(8).getTitle());
			if (optionNo == 1 && LeagueManager.getInstance().getLeagues().get(9).addProgress(1L))
				leagues.add("l-" + LeagueManager.getInstance().getLeagues().get(9).getTitle());
		}
		new RewardDialog(this, null, leagues);
	}

	/**
	 * Creates the seven coin views on first use; later calls only recentre and reshow them, so the
	 * list stays at seven and matches the offset arrays. The coin sound plays in both cases before
	 * the animation starts.
	 */
	void resetCoins() {
		SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.coinSound);
		if (coinViews.size() >= 7) {
			for (int i = 0; i < coinViews.size(); ++i) {
				ImageView iv = coinViews.get(i);
				iv.setX(ResourceTable.screenWidth / 2);
				iv.setY(ResourceTable.screenHeight / 2);
				iv.setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < 7; ++i) {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(new FrameLayout.LayoutParams(scale(30), scale(30)));
				iv.setX(ResourceTable.screenWidth / 2);
				iv.setY(ResourceTable.screenHeight / 2);
				iv.setImageResource(R.drawable.coin);
				((FrameLayout) findViewById(R.id.frmmain)).addView(iv);
				coinViews.add(iv);
			}
		}
		animateCoinsToWallet();
	}

	/**
	 * Maps a design size to pixels by screenHeight over the base height, multiplying first so
	 * integer division loses less. For example, with screenHeight 1080 and a base of 360,
	 * scale(70) = 75600 / 360 = 210.
	 */
	int scale(int px) {
		return ResourceTable.screenHeight * px / DensityHelper.getBaseHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On API 26 only, the style is merged into the theme before super.onCreate and
		// setContentView run.
		if (android.os.Build.VERSION.SDK_INT == 26)
			getTheme().applyStyle(R.style.Transparen11, true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_minigames_7up);
		// When the process check has restarted the app, setup is skipped so nothing is built in an
		// activity that is finishing.
		if (restartOnForeignProcess())
			return;
		setImmersiveMode();
		initViews();
		applyLayout();
		createTiles();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (restartOnForeignProcess())
			return;
		// The locale is applied before the balances are formatted, and this runs on every return,
		// for example from SuperMarket after a purchase.
		CoinFormat.applyLocale(this, GamePreferences.getLanguage());
		((TextView) findViewById(R.id.tv_user_diam)).setText(CoinFormat.format(false, GamePreferences.getDiamonds()));
		((TextView) findViewById(R.id.tv_usercoin)).setText(CoinFormat.format(false, GamePreferences.getCoins()));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_plus) {
			changeBet(true);
		} else if (view.getId() == R.id.iv_minus) {
			changeBet(false);
		} else if (view.getId() == R.id.iv_7up_close) {
			SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
			finish();
			overridePendingTransition(0, R.anim.intoright);
		} else if (view.getId() == R.id.lin_coinstore) {
			SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
			startActivity(new Intent(this, SuperMarket.class).putExtra("IsCoinsStore", true));
			overridePendingTransition(R.anim.outfromleft, 0);
		} else if (view.getId() == R.id.lin_daim_store) {
			SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
			startActivity(new Intent(this, SuperMarket.class).putExtra("IsCoinsStore", false));
			overridePendingTransition(R.anim.outfromleft, 0);
		} else if (view.getId() == R.id.iv_closeTile) {
			SoundPlayer.getInstance(getApplicationContext()).play(SoundPlayer.clickSound);
			// A draw needs a chosen option; otherwise a toast asks for one and nothing is charged.
			if (selectedOption == -1) {
				Toast.makeText(this, getResources().getString(R.string.txt_selectOptionFirst), Toast.LENGTH_LONG)
						.show();
				return;
			}
			// A spent deck is rebuilt with new cards before the draw.
			if (deckTiles.size() == 0)
				createTiles();
			// The stake may use the whole balance; for example, 500 coins on a 500 stake leaves 0.
			if (GamePreferences.getCoins() >= prizes[betIndex]) {
				GamePreferences.setCoins(GamePreferences.getCoins() - prizes[betIndex]);
				((TextView) findViewById(R.id.tv_usercoin)).setText(CoinFormat.format(false, GamePreferences.getCoins()));
				// Controls lock before the flip so no second draw or bet change can start while
				// the round animates.
				setControlsEnabled(false);
				flipTile();
				showLeagueDialog();
			} else {
				// With too few coins, a positive diamond cost opens a PopupDialog. It offers a
				// store route and an exchange whose callback refreshes both balance labels. A cost
				// of 0 or less goes straight to the coin store.
				int coc = ResourceTable.diamondsForCoins(prizes[betIndex]);
				if (coc > 0) {
					PopupDialog reset = new PopupDialog(this);
					reset.setDiamonds(coc);
					reset.setOnStoreClick(new PopupAction() {
						@Override
						public void onAction() {
							startActivity(
									new Intent(Minigames_7up.this, SuperMarket.class).putExtra("IsCoinsStore", true));
							overridePendingTransition(R.anim.outfromleft, 0);
						}
					});
					reset.setOnExchange(new PopupAction() {
						@Override
						public void onAction() {
							((TextView) findViewById(R.id.tv_user_diam))
									.setText(CoinFormat.format(false, GamePreferences.getDiamonds()));
							((TextView) findViewById(R.id.tv_usercoin))
									.setText(CoinFormat.format(false, GamePreferences.getCoins()));
						}
					});
				} else {
					startActivity(new Intent(this, SuperMarket.class).putExtra("IsCoinsStore", true));
					overridePendingTransition(R.anim.outfromleft, 0);
				}
			}
		}
	}

	/**
	 * On API 19 and up, hides the status and navigation bars in sticky immersive mode and
	 * reapplies the flags whenever the fullscreen flag is cleared. On API 28 and up, the layout
	 * also stays out of the display cutout.
	 */
	public void setImmersiveMode() {
		int ver = Build.VERSION.SDK_INT;
		if (ver >= 19) {
			View decOView = getWindow().getDecorView();
			decOView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
			decOView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decOView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
							Minigames_7up.this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
					}
				}
			});
		}
		if (ver >= Build.VERSION_CODES.P)
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
	}

	/**
	 * Left empty so the back key does nothing. iv_7up_close is the way out, and
	 * setControlsEnabled(false) disables it while a round runs.
	 */
	@Override
	public void onBackPressed() {
	}
}
