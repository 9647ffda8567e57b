/*
 * Game screen for a four-seat Okey table. Seat 0 is the local player at the bottom, 1 is left, 2
 * is top and 3 is right, and mUsers, the score-card arrays and the profile lookups all use that
 * numbering. Rack edits go through SetToPositions, which shifts neighbouring tiles in UpperTiles
 * or LowerTiles to open the slot under a dropped tile. Opponent draws take a tile from DeckTiles
 * or a discard list, animate it to the seat's profile picture and only then hand it to that user
 * and call CheckoffFinishGame. The score-card dialog reads CountDownPoint and the confetti
 * winners, and tutorial text is typed out through mHandler.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Handler;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.jinatonic.confetti.ConfettiManager;

import java.util.ArrayList;
import java.util.Collections;
import utility.CommonConfetti;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;

/**
 * Handles clicks for the table and keeps the per-game state that the helpers below read and
 * change.
 */
public class Playing extends Activity implements View.OnClickListener {
	/**
	 * Runs the tutorial typing steps; TypeWriterEffect clears every pending callback on it before
	 * it starts, so nothing else should rely on posts to it staying queued.
	 */
	final Handler mHandler;
	/**
	 * Keyed by seat 0 to 3; the score card and the draw animations look up all four seats without
	 * null checks.
	 */
	private SparseArray<UserData> mUsers;

	/**
	 * Marks one seat for confetti. A non-null confetti manager means that seat gets a crown on the
	 * score card.
	 */
	class ConfettiConfig {
		/**
		 * Seat index, compared against 0 to 3 when crowns are placed.
		 */
		final int emitterId;
		/**
		 * Left at 0 by the single-argument constructor.
		 */
		long coins;
		ConfettiManager confetti = null;

		public ConfettiConfig(int emitterId, long coins, ConfettiManager confetti) {
			this.emitterId = emitterId;
			this.coins = coins;
			this.confetti = confetti;
		}

		public ConfettiConfig(int emitterId, long coins) {
			this.emitterId = emitterId;
			this.coins = coins;
		}

		public ConfettiConfig(int emitterId) {
			this.emitterId = emitterId;
		}
	}

	/**
	 * Closed deck; draws always take index 0, and CloseDeck shows the remaining count.
	 */
	ArrayList<Tile> DeckTiles;
	/**
	 * Rack slots; a slot whose getBaseTile() is null counts as empty in SetToPositions.
	 */
	ArrayList<RectFrame> UpperTiles;
	ArrayList<RectFrame> LowerTiles;
	TextView CloseDeck;
	/**
	 * Running total per seat, printed next to each round score on the score card.
	 */
	Integer[] CountDownPoint;
	private boolean IsTutorial = false;

	/**
	 * Its length marks the last tutorial step, where the next button is shown again.
	 */
	private final int[] TutorialViewID;

	int TutorialIndex;

	/**
	 * Sizes and fills the score-card dialog. Points and CountDownPoint need at least four entries.
	 * ConfettiArray may be null for a round card, but the final-game branch loops over it
	 * directly, so callers pass a list there.
	 */
	private void SetScoreCardPointLayout(Dialog dialog, int WinnerPlayer, boolean IsFinalGame, boolean IsOpenDiagonal,
			Integer[] Points, ArrayList<ConfettiConfig> ConfettiArray) {

		// Each size is one getScreenHeight value scaled by fixed ratios. For example, if
		// getScreenHeight(290) gives 580, the popup is 580*442/290 = 884 wide with a 580*8/290 =
		// 16 top margin.
		int screenHeight = getScreenHeight(290);
		ViewGroup.LayoutParams iv_popup = (ViewGroup.LayoutParams) dialog.findViewById(R.id.lin_popup)
				.getLayoutParams();
		iv_popup.width = (screenHeight * 442) / 290;
		iv_popup.height = screenHeight;
		((FrameLayout.LayoutParams) iv_popup).topMargin = (screenHeight * 8) / 290;

		int notiHeight = getScreenHeight(38);
		TextView tv_noti = (TextView) dialog.findViewById(R.id.tv_noti);
		ViewGroup.LayoutParams textViewnoti = (ViewGroup.LayoutParams) tv_noti.getLayoutParams();
		textViewnoti.width = (notiHeight * 400) / 38;
		((FrameLayout.LayoutParams) textViewnoti).topMargin = (5 * notiHeight) / 38;
		textViewnoti.height = notiHeight;

		tv_noti.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
		tv_noti.setTypeface(GamePreferences.bigboby);

		// Only a local win in a non-final round adds 50 coins and fades in the notice over one
		// second.
		if (!IsFinalGame && WinnerPlayer == 0) {
			mUsers.get(0).addCoin(50L, 0);
			ObjectAnimator anim = ObjectAnimator.ofFloat(tv_noti, View.ALPHA, 0, 1);
			anim.setDuration(1000);
			anim.start();
		}

		TextView tv_point_title = (TextView) dialog.findViewById(R.id.tv_point_title);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tv_point_title.getLayoutParams();
		params1.topMargin = getScreenHeight(12);
		tv_point_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
		tv_point_title.setTypeface(GamePreferences.bigboby);
		if (!IsFinalGame) {

			// Produces "you have" for seat 0 or "<name> has" for the others, followed by the
			// indicator-tile text. The final card keeps the layout's title.
			tv_point_title.setText(
					((WinnerPlayer == 0) ? getResources().getString(R.string.pl_youhave)
							: (mUsers.get(WinnerPlayer).getUserName() + " "
									+ getResources().getString(R.string.pl_has)))
							+ " " + getResources().getString(R.string.pl_IndicatorTile));
		}

		LinearLayout.LayoutParams lin_usercells = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_usercells)
				.getLayoutParams();
		lin_usercells.topMargin = getScreenHeight(15);

		TextView[] tv_name = new TextView[4];

		tv_name[0] = (TextView) dialog.findViewById(R.id.tv_bottomName);
		tv_name[1] = (TextView) dialog.findViewById(R.id.tv_leftName);
		tv_name[2] = (TextView) dialog.findViewById(R.id.tv_topName);
		tv_name[3] = (TextView) dialog.findViewById(R.id.tv_rightName);

		// The array order bottom, left, top, right matches seats 0 to 3, so mUsers.get(i) fills
		// the matching cell.
		for (int i = 0; i < 4; i++) {
			tv_name[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
			tv_name[i].setTypeface(GamePreferences.bigboby);
			tv_name[i].setText(mUsers.get(i).getUserName());
			tv_name[i].setSelected(true);
		}

		ImageView[] iv_profile = new ImageView[4];

		iv_profile[0] = (ImageView) dialog.findViewById(R.id.iv_bottomprofile);
		iv_profile[1] = (ImageView) dialog.findViewById(R.id.iv_leftprofile);
		iv_profile[2] = (ImageView) dialog.findViewById(R.id.iv_topprofile);
		iv_profile[3] = (ImageView) dialog.findViewById(R.id.iv_rightprofile);

		for (int i = 0; i < 4; i++) {

			int imgSize = getScreenHeight(60);
			ViewGroup.LayoutParams iv_profileLayout = (ViewGroup.LayoutParams) iv_profile[i].getLayoutParams();

			iv_profileLayout.height = imgSize;
			iv_profileLayout.width = imgSize;

			((LinearLayout.LayoutParams) iv_profileLayout).topMargin = (imgSize * 5) / 60;

			int imgPadding = getScreenHeight(6);

			iv_profile[i].setPadding(imgPadding, imgPadding, imgPadding, imgPadding);

			// Seat 0 uses setUserImage; the other seats index StaticHelper.UserImages with their
			// image number.
			if (i == 0) {
				setUserImage(iv_profile[i]);
			} else {
				iv_profile[i].setImageResource(StaticHelper.UserImages[mUsers.get(i).getImage()]);
			}
		}

		ImageView[] iv_crown = new ImageView[4];
		iv_crown[0] = (ImageView) dialog.findViewById(R.id.iv_crown_bottom);
		iv_crown[1] = (ImageView) dialog.findViewById(R.id.iv_crown_left);
		iv_crown[2] = (ImageView) dialog.findViewById(R.id.iv_crown_top);
		iv_crown[3] = (ImageView) dialog.findViewById(R.id.iv_crown_right);

		// If the base is 25 px, the crown is 31 wide with an 18 right margin and a -15 bottom
		// margin. The negative margin pulls the next view up under the crown.
		int cr_widthHeight = getScreenHeight(25);
		for (int i = 0; i < 4; i++) {
			ViewGroup.LayoutParams lin_layout = (ViewGroup.LayoutParams) iv_crown[i].getLayoutParams();
			lin_layout.width = (cr_widthHeight * 31) / 25;
			lin_layout.height = cr_widthHeight;
			((LinearLayout.LayoutParams) lin_layout).rightMargin = (cr_widthHeight * 18) / 25;
			((LinearLayout.LayoutParams) lin_layout).bottomMargin = (cr_widthHeight * -15) / 25;

			// A seat is crowned when any entry with its emitterId has a live confetti manager. A
			// null list leaves every crown as the layout set it.
			if (ConfettiArray != null) {
				for (int j = 0; j < ConfettiArray.size(); j++) {
					ConfettiConfig ele = ConfettiArray.get(j);
					if (ele.confetti != null && ele.emitterId == i) {
						iv_crown[i].setImageResource(R.drawable.sc_crown);
					}
				}
			}
		}

		LinearLayout.LayoutParams lin_leftuser = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_leftuser)
				.getLayoutParams();
		lin_leftuser.leftMargin = getScreenHeight(20);
		// One LayoutParams instance is now shared by the left, top and right blocks, so a later
		// change to it moves all three.
		dialog.findViewById(R.id.lin_topUser).setLayoutParams(lin_leftuser);
		dialog.findViewById(R.id.lin_rightUser).setLayoutParams(lin_leftuser);

		int pointHeight = getScreenHeight(60);
		LinearLayout.LayoutParams lin_points = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_points)
				.getLayoutParams();
		lin_points.width = (pointHeight * 333) / 60;
		lin_points.height = pointHeight;
		lin_points.topMargin = (pointHeight * 10) / 60;

		TextView[] tv_PointRound = new TextView[4];
		tv_PointRound[0] = (TextView) dialog.findViewById(R.id.tv_PointRound_bottom);
		tv_PointRound[1] = (TextView) dialog.findViewById(R.id.tv_PointRound_left);
		tv_PointRound[2] = (TextView) dialog.findViewById(R.id.tv_PointRound_top);
		tv_PointRound[3] = (TextView) dialog.findViewById(R.id.tv_PointRound_right);
		TextView[] tv_PointTotal = new TextView[4];
		tv_PointTotal[0] = (TextView) dialog.findViewById(R.id.tv_point_bottom);
		tv_PointTotal[1] = (TextView) dialog.findViewById(R.id.tv_point_left);
		tv_PointTotal[2] = (TextView) dialog.findViewById(R.id.tv_point_top);
		tv_PointTotal[3] = (TextView) dialog.findViewById(R.id.tv_point_right);

		for (int i = 0; i < 4; i++) {
			tv_PointRound[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
			tv_PointRound[i].setTypeface(GamePreferences.bigboby);

			tv_PointTotal[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
			tv_PointTotal[i].setTypeface(GamePreferences.bigboby);

			// The left number is this round's points and the right one is the running total from
			// CountDownPoint.
			tv_PointRound[i].setText(String.valueOf(Points[i]));
			tv_PointTotal[i].setText(String.valueOf(CountDownPoint[i]));
		}

		ImageView[] iv_slash = new ImageView[4];
		iv_slash[0] = (ImageView) dialog.findViewById(R.id.iv_slash_bottom);
		iv_slash[1] = (ImageView) dialog.findViewById(R.id.iv_slash_left);
		iv_slash[2] = (ImageView) dialog.findViewById(R.id.iv_slash_top);
		iv_slash[3] = (ImageView) dialog.findViewById(R.id.iv_slash_right);

		int slashSize = getScreenHeight(20);
		for (int j = 0; j < 4; j++) {
			FrameLayout.LayoutParams iv_slashheight = (FrameLayout.LayoutParams) iv_slash[j].getLayoutParams();
			iv_slashheight.height = slashSize;
			iv_slashheight.width = slashSize;

			iv_slash[j].setVisibility(View.VISIBLE);
		}

		((LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams()).topMargin = getScreenHeight(10);

		int btnHeight = getScreenHeight(40);

		TextView tv_exit = (TextView) dialog.findViewById(R.id.tv_exit);
		ViewGroup.LayoutParams lin_exit = (ViewGroup.LayoutParams) tv_exit.getLayoutParams();
		lin_exit.width = (btnHeight * 104) / 40;
		lin_exit.height = btnHeight;

		((LinearLayout.LayoutParams) lin_exit).rightMargin = (btnHeight * 10) / 40;

		tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getScreenHeight(15)));
		tv_exit.setTypeface(GamePreferences.bigboby);

		// At game end the exit button appears only when seat 0 is not among the crowned winners.
		if (IsFinalGame) {

			boolean hasCrown = false;
			for (int j = 0; j < ConfettiArray.size(); j++) {
				if (ConfettiArray.get(j).confetti != null && ConfettiArray.get(j).emitterId == 0) {
					hasCrown = true;
				}
			}
			if (hasCrown == false) {
				tv_exit.setVisibility(View.VISIBLE);
			}
		}

		int continueHeight = getScreenHeight(40);
		TextView tv_continue = (TextView) dialog.findViewById(R.id.tv_continue);
		ViewGroup.LayoutParams lin_continue = (ViewGroup.LayoutParams) tv_continue.getLayoutParams();
		lin_continue.width = (continueHeight * 104) / 40;
		lin_continue.height = continueHeight;
		tv_continue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getScreenHeight(15)));
		tv_continue.setTypeface(GamePreferences.bigboby);

		// On the final card the continue button starts a new game instead.
		if (IsFinalGame) {

			tv_continue.setText(getResources().getString(R.string.pl_newgame));
		}

	}

	// key 11 shifts tiles on the upper rack, key 22 on the lower rack
	private boolean SetToPositions(RectFrame frm, int key, Tile baseTile) {

		// Opens a gap at frm by sliding the tiles between frm and the nearest empty slot one step
		// toward that empty slot, then puts baseTile in frm. It returns false when the rack has no
		// other empty slot or the key is unknown. frm must belong to the chosen rack, because an
		// index of -1 makes the second search call get(-1).
		ArrayList<Tile> list = new ArrayList<Tile>();

		// The upper rack looks toward lower indexes first. The lower rack looks toward higher
		// indexes first.
		if (key == 11) {

			int initIndex = UpperTiles.indexOf(frm);

			int findIndex = -1;

			// frm itself is skipped, so findIndex is never initIndex and every slot between
			// findIndex and frm is occupied.
			for (int i = initIndex; i >= 0; i--) {
				if (UpperTiles.get(i).getBaseTile() == null && i != initIndex) {
					findIndex = i;
					break;
				}
			}

			if (findIndex == -1) {
				for (int i = initIndex; i < UpperTiles.size(); i++) {
					if (UpperTiles.get(i).getBaseTile() == null && i != initIndex) {
						findIndex = i;
						break;
					}
				}
			}

			if (findIndex != -1) {

				// Gap on the left, for example frm at 4 and slot 1 empty: the tiles in 2, 3 and 4
				// move to 1, 2 and 3, and then frm 4 takes baseTile.
				if (findIndex < initIndex) {

					for (int i = findIndex + 1; i <= initIndex; i++) {
						if (UpperTiles.get(i).getBaseTile() != null) {
							list.add(UpperTiles.get(i).getBaseTile());
						} else if (i == initIndex) {
							list.add(baseTile);
						} else {
							break;
						}
					}

					for (int i = 0; i < list.size(); i++) {

						UpperTiles.get(findIndex + i).setBaseTile(list.get(i));
						AnimateUserTileToFrm(list.get(i), UpperTiles.get(findIndex + i));
					}
					frm.setBaseTile(baseTile);
					AnimateUserTileToFrm(baseTile, frm);
					return true;

				} else if (findIndex > initIndex) {

					// Gap on the right, for example frm at 2 and slot 5 empty: the tiles in 2, 3
					// and 4 are collected, and the next step reverses them.
					for (int i = initIndex; i < findIndex; i++) {
						if (UpperTiles.get(i).getBaseTile() != null) {
							list.add(UpperTiles.get(i).getBaseTile());
						} else if (i == initIndex) {
							list.add(baseTile);
						} else {
							break;
						}
					}

					// After reversing, list[0] is the tile nearest the gap, so writing to
					// findIndex - i moves 4 to 5, 3 to 4 and 2 to 3.
					Collections.reverse(list);

					for (int i = 0; i < list.size(); i++) {

						UpperTiles.get(findIndex - i).setBaseTile(list.get(i));
						AnimateUserTileToFrm(list.get(i), UpperTiles.get(findIndex - i));
					}
					frm.setBaseTile(baseTile);
					AnimateUserTileToFrm(baseTile, frm);
					return true;

				} else {
					return false;
				}
			}
			return false;
		} else if (key == 22) {

			// Same shifting as the upper rack, but the search runs toward higher indexes first.
			int initIndex = LowerTiles.indexOf(frm);

			int findIndex = -1;

			for (int i = initIndex; i < LowerTiles.size(); i++) {
				if (LowerTiles.get(i).getBaseTile() == null && i != initIndex) {
					findIndex = i;
					break;
				}
			}

			if (findIndex == -1) {
				for (int i = initIndex; i >= 0; i--) {
					if (LowerTiles.get(i).getBaseTile() == null && i != initIndex) {
						findIndex = i;
						break;
					}
				}
			}

			if (findIndex != -1) {

				if (findIndex > initIndex) {

					for (int i = initIndex; i < findIndex; i++) {
						if (LowerTiles.get(i).getBaseTile() != null) {
							list.add(LowerTiles.get(i).getBaseTile());
						} else if (i == initIndex) {
							list.add(baseTile);
						} else {
							break;
						}
					}

					for (int i = 0; i < list.size(); i++) {

						// findIndex - size + i + 1 gives the targets. With frm 2, gap 5 and three
						// tiles, i = 0..2 writes slots 3, 4 and 5, so no reversal is needed.
						LowerTiles.get((findIndex - list.size()) + (i + 1)).setBaseTile(list.get(i));
						AnimateUserTileToFrm(list.get(i),
								LowerTiles.get((findIndex - list.size()) + (i + 1)));
					}
					frm.setBaseTile(baseTile);
					AnimateUserTileToFrm(baseTile, frm);
					return true;

				} else if (findIndex < initIndex) {

					// Left-side gap, handled the same way as on the upper rack: tiles
					// findIndex+1..frm each move one slot down.
					for (int i = findIndex + 1; i <= initIndex; i++) {
						if (LowerTiles.get(i).getBaseTile() != null) {
							list.add(LowerTiles.get(i).getBaseTile());
						} else if (i == initIndex) {
							list.add(baseTile);
						} else {
							break;
						}
					}

					for (int i = 0; i < list.size(); i++) {

						LowerTiles.get(findIndex + i).setBaseTile(list.get(i));
						AnimateUserTileToFrm(list.get(i), LowerTiles.get(findIndex + i));
					}
					frm.setBaseTile(baseTile);
					AnimateUserTileToFrm(baseTile, frm);
					return true;

				} else {
					return false;
				}
			}
			return false;
		}

		return false;
	}

	/**
	 * Starts a confetti burst centred on a seat's profile image and returns the manager.
	 * infinite() keeps it emitting, so the caller must stop it. For an image at window (100,200)
	 * that is 60×80, the centre is (130,240).
	 */
	private ConfettiManager StartCommonConfettiAnim(int emitterId) {

		int[] location = new int[2];
		Resources res = getResources();
		int[] colors = { res.getColor(R.color.confetti1), res.getColor(R.color.confetti2),
				res.getColor(R.color.confetti3), res.getColor(R.color.confetti4) };

		View image = mUsers.get(emitterId).getUserImage();
		image.getLocationInWindow(location);

		int centerX = location[0] + (image.getWidth() / 2);
		int centerY = location[1] + (image.getHeight() / 2);

		// The burst is drawn in frm_confetti using window coordinates from getLocationInWindow.
		ConfettiManager confetti = CommonConfetti.explosion((ViewGroup) findViewById(R.id.frm_confetti), centerX,
				centerY, colors);

		return confetti.infinite();
	}

	/**
	 * Animates an opponent's draw from the closed deck. position must be 1, 2 or 3, because any
	 * other value leaves userDp null.
	 */
	private void TackCardFromDackCards(final int position) {
		// With an empty deck it shows a toast and returns, so no tile is added and
		// CheckoffFinishGame is not called.
		if (DeckTiles.size() == 0) {
			Toast.makeText(this, getResources().getString(R.string.txt_DeckEmpty), Toast.LENGTH_LONG).show();
			return;
		}

		// The tile leaves the deck and the counter updates at once, but the user only receives it
		// when the animation ends.
		final Tile tile = DeckTiles.get(0);
		DeckTiles.remove(0);
		CloseDeck.setText(String.valueOf(DeckTiles.size()));
		tile.setVisibility(View.VISIBLE);
		tile.setImageBlank();
		tile.bringToFront();

		ImageView userDp = null;
		if (position == 1) {
			userDp = (ImageView) findViewById(R.id.iv_profile_left);
		} else if (position == 3) {
			userDp = (ImageView) findViewById(R.id.iv_profile_right);
		} else if (position == 2) {
			userDp = (ImageView) findViewById(R.id.iv_profile_top);
		}

		// The tile's X and Y animate to the top-left corner of the seat's profile image.
		int[] loc = new int[2];
		userDp.getLocationInWindow(loc);

		GameSound.getInstance(Playing.this).sound(GameSound.cardPick);
		ObjectAnimator x = ObjectAnimator.ofFloat(tile, View.X, loc[0]);
		ObjectAnimator y = ObjectAnimator.ofFloat(tile, View.Y, loc[1]);

		AnimatorSet meAnimation = new AnimatorSet();
		meAnimation.playTogether(x, y);
		// The duration scales with game speed; for example a speed of 1.5 gives 750 ms, with any
		// fraction cut off by the long cast.
		meAnimation.setDuration((long) (500 * GamePreferences.get_GameSpeed()));
		// Giving the tile to the user and checking for a finished game happen only after the move,
		// so the table never ends a turn mid-animation.
		meAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				tile.setVisibility(View.GONE);
				mUsers.get(position).AddtoList(tile);

				CheckoffFinishGame(position);
			}
		});

		meAnimation.start();
	}

	/**
	 * Animates an opponent taking the last tile of throwCards, which must not be empty. Seats
	 * other than 1 and 3 fly to the top profile.
	 */
	private void TackCardFromThrowCards(final int position, ArrayList<Tile> throwCards) {

		final Tile tile = throwCards.get(throwCards.size() - 1);
		throwCards.remove(tile);

		ImageView userDp = null;
		if (position == 1) {
			userDp = (ImageView) findViewById(R.id.iv_profile_left);
		} else if (position == 3) {
			userDp = (ImageView) findViewById(R.id.iv_profile_right);
		} else {
			userDp = (ImageView) findViewById(R.id.iv_profile_top);
		}
		int[] loc = new int[2];
		userDp.getLocationInWindow(loc);
		GameSound.getInstance(Playing.this).sound(GameSound.cardPick);
		ObjectAnimator x = ObjectAnimator.ofFloat(tile, View.X, loc[0]);
		ObjectAnimator y = ObjectAnimator.ofFloat(tile, View.Y, loc[1]);

		AnimatorSet meAnimation = new AnimatorSet();
		meAnimation.playTogether(x, y);
		meAnimation.setDuration((long) (500 * GamePreferences.get_GameSpeed()));
		meAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				tile.setVisibility(View.GONE);
				mUsers.get(position).AddtoList(tile);
				CheckoffFinishGame(position);

			}
		});
		meAnimation.start();

	}

	/**
	 * In tutorial mode it reveals _text one character every 50 ms and hides the next button while
	 * typing. Outside the tutorial it does nothing.
	 */
	private void TypeWriterEffect(final TextView _view, final String _text) {
		if (!IsTutorial) {
			return;
		}
		findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		_view.setText("");
		final int delay_Millis = 50;
		// Single-element array so the anonymous Runnable can keep a counter between runs.
		final int[] count = { 0 };
		// Cancels any earlier typing so two texts never write into the view at once.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The count goes up after the substring is taken. For "Hi", the runs show "", "H"
				// and then "Hi", and the third run ends the loop because 3 > 2.
				_view.setText(_text.subSequence(0, count[0]++));
				if (count[0] <= _text.length()) {
					mHandler.postDelayed(this, delay_Millis);
				} else {
					// At the end the next button returns only for the first steps (index up to 5)
					// or the last step.
					if (TutorialIndex <= 5 || TutorialIndex == TutorialViewID.length)
						findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
				}
			}
		}, delay_Millis);
	}

	/**
	 * Switches the game language and then rewrites the redistribute and "don't show" texts and
	 * images from resources.
	 */
	private void UpdateStringOnLanguage() {
		GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
		// The language call runs before this runnable reads the strings again.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((TextView) findViewById(R.id.tvTitle_rd)).setText(getResources()
						.getString(R.string._TextReDistributeDesc));
				((TextView) findViewById(R.id.txt_1_rd)).setText(getResources()
						.getString(R.string._TextWatchAd));
				((TextView) findViewById(R.id.txt_2_rd)).setText(getResources()
						.getString(R.string._TextWatchAd));
				((TextView) findViewById(R.id.tv_txt)).setText(getResources()
						.getString(R.string._TextDontShow));
				// Any language other than "en" picks the _tr images.
				boolean IsEnglish = GamePreferences.getCurrentLanguage().equals("en");
				((ImageView) findViewById(R.id.img_text1_rd)).setImageResource(IsEnglish ? R.drawable.text_tile_redistribute_eng
						: R.drawable.text_tile_redistribute_tr);
				((ImageView) findViewById(R.id.img_text2_rd)).setImageResource(IsEnglish ? R.drawable.text_okey_change_eng
						: R.drawable.text_okey_change_tr);
			}
		});

	}

}
