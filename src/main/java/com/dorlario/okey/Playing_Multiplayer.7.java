package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jinatonic.confetti.ConfettiManager;
import java.util.ArrayList;
import java.util.Collections;

import utility.CommonConfetti;
import utility.GamePreferences;
import utility.GameSound;
import utility.RectFrame;
import utility.Tile;
import utility.UserData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

// Members used here but declared elsewhere in the class:
//   private void AnimateUserTileToFrm(Tile tile, RectFrame frame)
//   public static Playing_Multiplayer getInstance()
//   void CheckoffFinishGame(int seat)
//   int getScreenHeight(int value)
public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

	private SparseArray<UserData> mUsers;
	private int FinishTileBgSrcID;
	private int TileBgSrcID;

	Integer[] CountDownPoint;
	Animation intoright;
	private ArrayList<Tile> DeckTiles;
	TextView CloseDeck;
	ArrayList<RectFrame> UpperTiles, LowerTiles;
	int[] LocUserRight, LocUserLeft, LocUserTop;

	/**
	 * Sizes every element of the round result dialog against a 290-unit-high popup design, then
	 * fills in names, avatars, crowns and points. The four per-seat arrays are ordered bottom,
	 * left, top, right, so index i is local seat i.
	 */
	private void SetScoreCardPointLayout(final Dialog resultDialog, int WinnerIDInGroup, final boolean isout,
										 boolean isTieUpper, Integer[] maxRoundPointsUpper, ArrayList<ConfettiConfig> conFetti) {


		int HeightP = getScreenHeight(290);
		FrameLayout.LayoutParams mLayoutParamsTab = (FrameLayout.LayoutParams) resultDialog.findViewById(R.id.lin_popup).getLayoutParams();
		// Keeps the 442:290 design ratio: with HeightP 290 the popup is 442 wide, and with 580 it
		// is 884.
		mLayoutParamsTab.width = (HeightP * 442) / 290;
		mLayoutParamsTab.height = HeightP;
		mLayoutParamsTab.topMargin = (HeightP * 8) / 290;

		int mHeight = getScreenHeight(38);
		TextView tvHeader = (TextView) resultDialog.findViewById(R.id.tv_noti);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvHeader.getLayoutParams();
		params.width = (400 * mHeight) / 38;
		params.topMargin = (5 * mHeight) / 38;
		params.height = mHeight;
		tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
		tvHeader.setTypeface(GamePreferences.bigboby);

		// The local player holds the indicator tile: award the bonus and fade in the notice
		if (!isout && WinnerIDInGroup == 0) {
			// The 50-coin bonus goes only to the local seat 0, and only when the round was not
			// ended by an out.
			mUsers.get(0).addCoin(50, 0);
			ObjectAnimator.ofFloat(tvHeader, View.ALPHA, 0, 1).setDuration(1000).start();
		}

		TextView tvPointTitle = ((TextView) resultDialog.findViewById(R.id.tv_point_title));
		LinearLayout.LayoutParams mParamsTitle = (LinearLayout.LayoutParams) tvPointTitle.getLayoutParams();
		mParamsTitle.topMargin = getScreenHeight(12);
		tvPointTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
		tvPointTitle.setTypeface(GamePreferences.bigboby);


		if (!isout) {
			String holder = WinnerIDInGroup == 0 ? getResources().getString(R.string.pl_youhave)
					: mUsers.get(WinnerIDInGroup).getUserName() + " " + getResources().getString(R.string.pl_has);
			tvPointTitle.setText(holder + " " + getResources().getString(R.string.pl_IndicatorTile));
		}


		View cells = resultDialog.findViewById(R.id.lin_usercells);
		LinearLayout.LayoutParams celsparams = (LinearLayout.LayoutParams) cells.getLayoutParams();
		celsparams.topMargin = getScreenHeight(15);


		TextView[] tvUserName = {(TextView) resultDialog.findViewById(R.id.tv_bottomName),
				(TextView) resultDialog.findViewById(R.id.tv_leftName),
				(TextView) resultDialog.findViewById(R.id.tv_topName),
				(TextView) resultDialog.findViewById(R.id.tv_rightName)};


		for (int i = 0; i < 4; i++) {
			tvUserName[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
			tvUserName[i].setTypeface(GamePreferences.bigboby);
			tvUserName[i].setText(mUsers.get(i).getUserName());
			tvUserName[i].setSelected(true);
		}

		ImageView[] ivProfile = {(ImageView) resultDialog.findViewById(R.id.iv_bottomprofile),
				(ImageView) resultDialog.findViewById(R.id.iv_leftprofile),
				(ImageView) resultDialog.findViewById(R.id.iv_topprofile),
				(ImageView) resultDialog.findViewById(R.id.iv_rightprofile)};


		StringBuilder s = new StringBuilder();

		for (int i = 0; i < 4; i++) {

			int h = getScreenHeight(60);
			LinearLayout.LayoutParams paramsprofile = (LinearLayout.LayoutParams) ivProfile[i].getLayoutParams();
			paramsprofile.height = h;
			paramsprofile.width = h;
			paramsprofile.topMargin = (5 * h) / 60;

			int p = getScreenHeight(7);
			ivProfile[i].setPadding(p, p, p, p);

			// Stops the setup once the activity is finishing, because Glide.with cannot take an
			// activity that is being destroyed. The rest of the dialog is then left unfilled.
			if (this.isFinishing())
				return;

			// Avatars arrive as Base64 image strings from the server list, so the local seat i is
			// mapped to its server index first. Caching is turned off because the decoded bytes
			// are loaded straight in and not from a stable URL.
			Glide.with(this).load(Base64.decode(Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(i)).getImgstr(), Base64.DEFAULT))
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.placeholder(R.drawable.default_img)
					.into(ivProfile[i]);
			s.append(Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(i)).getName());
			s.append(" And ");

		}

		Log.d("PlayMulti_____", "Handler At Server: " + s.toString());


		ImageView[] iv_Crown = {(ImageView) resultDialog.findViewById(R.id.iv_crown_bottom),
				(ImageView) resultDialog.findViewById(R.id.iv_crown_left),
				(ImageView) resultDialog.findViewById(R.id.iv_crown_top),
				(ImageView) resultDialog.findViewById(R.id.iv_crown_right)};


		int crnHeight = getScreenHeight(25);
		for (int i = 0; i < 4; i++) {
			LinearLayout.LayoutParams crn_Param = (LinearLayout.LayoutParams) iv_Crown[i].getLayoutParams();
			crn_Param.width = (crnHeight * 31) / 25;
			crn_Param.height = crnHeight;
			crn_Param.rightMargin = (crnHeight * 18) / 25;
			crn_Param.bottomMargin = (crnHeight * -15) / 25;


			// A crown appears on seat i only when a confetti entry for that seat carries a live
			// ConfettiManager; entries built without one get no crown.
			if (conFetti != null) {
				for (int r = 0; r < conFetti.size(); r++) {
					ConfettiConfig arrPlayer = conFetti.get(r);
					if (arrPlayer.confetti != null && arrPlayer.kind == i) {
						iv_Crown[i].setImageResource(R.drawable.sc_crown);
					}
				}
			}
		}

		View lin_leftuser = resultDialog.findViewById(R.id.lin_leftuser);
		LinearLayout.LayoutParams img_left_userParam = (LinearLayout.LayoutParams) lin_leftuser.getLayoutParams();
		img_left_userParam.leftMargin = getScreenHeight(20);


		// The top and right blocks share the left block's LayoutParams object, so a later change
		// to one of them changes all three.
		resultDialog.findViewById(R.id.lin_topUser).setLayoutParams(img_left_userParam);


		resultDialog.findViewById(R.id.lin_rightUser).setLayoutParams(img_left_userParam);


		TextView[] tvPointRound = {resultDialog.findViewById(R.id.tv_PointRound_bottom), resultDialog.findViewById(R.id.tv_PointRound_left), resultDialog.findViewById(R.id.tv_PointRound_top), resultDialog.findViewById(R.id.tv_PointRound_right)};


		TextView[] tvpoint = {resultDialog.findViewById(R.id.tv_point_bottom), resultDialog.findViewById(R.id.tv_point_left), resultDialog.findViewById(R.id.tv_point_top), resultDialog.findViewById(R.id.tv_point_right)};


		for (int i = 0; i < 4; i++) {
			tvPointRound[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
			tvPointRound[i].setTypeface(GamePreferences.bigboby);

			tvpoint[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
			tvpoint[i].setTypeface(GamePreferences.bigboby);

			// maxRoundPointsUpper and CountDownPoint must each hold at least four entries, one for
			// each seat.
			tvPointRound[i].setText(String.valueOf(maxRoundPointsUpper[i]));


			tvpoint[i].setText(String.valueOf(CountDownPoint[i]));
		}


		ImageView[] ivslash = {(ImageView) resultDialog.findViewById(R.id.iv_slash_bottom),
				(ImageView) resultDialog.findViewById(R.id.iv_slash_left),
				(ImageView) resultDialog.findViewById(R.id.iv_slash_top),
				(ImageView) resultDialog.findViewById(R.id.iv_slash_right)};

		int h = getScreenHeight(20);
		for (int i = 0; i < 4; i++) {

			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) (ivslash[i].getLayoutParams());
			params2.height = h;
			params2.width = h;
			ivslash[i].setVisibility(View.VISIBLE);
		}

		View Llbtns = resultDialog.findViewById(R.id.lin_btns);
		LinearLayout.LayoutParams linparam = (LinearLayout.LayoutParams) Llbtns.getLayoutParams();
		linparam.topMargin = getScreenHeight(10);


		View tvExit = resultDialog.findViewById(R.id.tv_exit);
		tvExit.setVisibility(View.GONE);

		int btnHeight = getScreenHeight(44);
		TextView tvContinue = (TextView) resultDialog.findViewById(R.id.tv_continue);
		LinearLayout.LayoutParams btnParam2 = (LinearLayout.LayoutParams) tvContinue.getLayoutParams();
		btnParam2.width = (114 * btnHeight) / 44;
		btnParam2.height = btnHeight;
		tvContinue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
		tvContinue.setTypeface(GamePreferences.bigboby);

		tvContinue.setText(getResources().getString(R.string.txt_Close));
	}

	/**
	 * Drops tileData onto the occupied frame pos by sliding the run of tiles between pos and the
	 * nearest empty frame one step toward that gap. Returns true only when a gap was found and the
	 * shift was made; if the row has no other empty frame, nothing moves.
	 */
	private boolean SetToPositions(RectFrame pos,
								   int tileFrm, Tile tileData) {

		ArrayList<Tile> tempTiles = new ArrayList<>();

		// Rows are held as lists of frames: 11 addresses the upper row and 22 the lower row; any
		// other value returns false with no tile moved.
		if (tileFrm == 11) {
			int index = UpperTiles.indexOf(pos);
			int LeftFrm = -1;
			// The upper row looks for a gap to the left of pos first and falls back to the right;
			// the lower row below searches in the opposite order.
			for (int i = index; i >= 0; i--) {
				Tile tile = UpperTiles.get(i).getBaseTile();

				if (tile == null && i != index) {
					LeftFrm = i;
					break;
				}
			}
			if (LeftFrm == -1) {
				for (int i = index; i < UpperTiles.size(); i++) {
					Tile tile = UpperTiles.get(i).getBaseTile();
					if (tile == null && i != index) {
						LeftFrm = i;
						break;
					}
				}
			}
			if (LeftFrm != -1) {
				if (LeftFrm < index) {
					// The gap is on the left, so the tiles from LeftFrm+1 through index each move
					// one frame left, starting into the gap. Example: gap at 2 and pos at 5 moves
					// tiles 3, 4 and 5 into frames 2, 3 and 4, and pos then takes tileData.
					for (int i = LeftFrm + 1; i <= index; i++) {

						Tile tile = UpperTiles.get(i).getBaseTile();
						if (tile != null) {
							tempTiles.add(UpperTiles.get(i).getBaseTile());
						} else {
							if (i == index) {
								tempTiles.add(tileData);
							} else {
								break;
							}
						}

					}

					for (int i = 0; i < tempTiles.size(); i++) {

						Tile tile = tempTiles.get(i);
						UpperTiles.get(LeftFrm + i).setBaseTile(tile);
						AnimateUserTileToFrm(tile, UpperTiles.get(LeftFrm + i));

					}

					// The neighbours have been moved off pos, so it can now take the dropped tile.
					pos.setBaseTile(tileData);
					AnimateUserTileToFrm(tileData, pos);
					return true;
				} else if (LeftFrm > index) {
					// The gap is on the right. The run from index up to LeftFrm-1 is collected
					// left to right and then reversed, so the tile nearest the gap is placed first
					// at LeftFrm and each one lands one frame to the right of where it was.
					for (int i = index; i < LeftFrm; i++) {

						Tile tile = UpperTiles.get(i).getBaseTile();
						if (tile != null) {
							tempTiles.add(UpperTiles.get(i).getBaseTile());
						} else {
							if (i == index) {
								tempTiles.add(tileData);
							} else {
								break;
							}
						}

					}
					Collections.reverse(tempTiles);
					for (int i = 0; i < tempTiles.size(); i++) {

						Tile tile = tempTiles.get(i);
						UpperTiles.get(LeftFrm - i).setBaseTile(tile);
						AnimateUserTileToFrm(tile, UpperTiles.get(LeftFrm - i));

					}

					pos.setBaseTile(tileData);
					AnimateUserTileToFrm(tileData, pos);
					return true;
				}
			}


		} else if (tileFrm == 22) {

			int index = LowerTiles.indexOf(pos);
			int LeftFrm = -1;
			for (int i = index; i < LowerTiles.size(); i++) {
				Tile tile = LowerTiles.get(i).getBaseTile();

				if (tile == null && i != index) {

					LeftFrm = i;
					break;
				}
			}


			if (LeftFrm == -1) {
				for (int i = index; i >= 0; i--) {
					Tile tile = LowerTiles.get(i).getBaseTile();

					if (tile == null && i != index) {
						LeftFrm = i;
						break;
					}
				}
			}

			if (LeftFrm != -1) {
				if (LeftFrm > index) {
					for (int i = index; i < LeftFrm; i++) {

						Tile tile = LowerTiles.get(i).getBaseTile();
						if (tile != null) {
							tempTiles.add(LowerTiles.get(i).getBaseTile());
						} else {
							if (i == index) {
								tempTiles.add(tileData);
							} else {
								break;
							}
						}

					}

					for (int i = 0; i < tempTiles.size(); i++) {

						Tile tile = tempTiles.get(i);
						// Shifts the collected run right so that its last tile lands exactly on
						// the gap. Example: index 3, gap 6, three tiles: they go to frames 4, 5
						// and 6.
						LowerTiles.get((LeftFrm - tempTiles.size()) + (i + 1)).setBaseTile(tile);
						AnimateUserTileToFrm(tile, LowerTiles.get((LeftFrm - tempTiles.size()) + (i + 1)));
					}

					pos.setBaseTile(tileData);
					AnimateUserTileToFrm(tileData, pos);
					return true;
				} else if (LeftFrm < index) {

					for (int i = LeftFrm + 1; i <= index; i++) {

						Tile tile = LowerTiles.get(i).getBaseTile();
						if (tile != null) {
							tempTiles.add(LowerTiles.get(i).getBaseTile());
						} else {
							if (i == index) {
								tempTiles.add(tileData);
							} else {
								break;
							}
						}
					}
					for (int i = 0; i < tempTiles.size(); i++) {

						Tile tile = tempTiles.get(i);
						LowerTiles.get(LeftFrm + i).setBaseTile(tile);
						AnimateUserTileToFrm(tile, LowerTiles.get(LeftFrm + i));
					}
					pos.setBaseTile(tileData);
					AnimateUserTileToFrm(tileData, pos);

					return true;
				}

			}

		} else {
			return false;
		}
		return false;
	}

	/**
	 * Starts an endless confetti burst at the centre of the given seat's profile image. The caller
	 * keeps the returned manager so that it can stop the burst later.
	 */
	private ConfettiManager StartCommonConfettiAnim(int indexPlayer) {
		int[] positionInsideRootView = new int[2];
		final int density = 4;
		int mConfetti[] = new int[density];

		Resources resourcesCompat = getResources();
		mConfetti[0] = resourcesCompat.getColor(R.color.confetti1);
		mConfetti[1] = resourcesCompat.getColor(R.color.confetti2);
		mConfetti[2] = resourcesCompat.getColor(R.color.confetti3);
		mConfetti[3] = resourcesCompat.getColor(R.color.confetti4);

		View ivProfile = mUsers.get(indexPlayer).getUserImage();
		// Window coordinates are used here, so the X and Y values assume frm_confetti fills the
		// window. They are also zero until the profile view has been laid out.
		ivProfile.getLocationInWindow(positionInsideRootView);
		int X = positionInsideRootView[0] + (ivProfile.getWidth() / 2);
		int Y = positionInsideRootView[1] + (ivProfile.getHeight() / 2);
		ConfettiManager re = CommonConfetti.explosion((ViewGroup) findViewById(R.id.frm_confetti), X, Y, mConfetti).infinite();
		return re;
	}


	/**
	 * Per-seat celebration data: kind is the seat index, and confetti is null unless a burst was
	 * actually started.
	 */
	class ConfettiConfig {
		int kind;
		long coins;
		ConfettiManager confetti = null;

		public ConfettiConfig(int kind, long coins, ConfettiManager confetti) {
			this.kind = kind;
			this.coins = coins;
			this.confetti = confetti;
		}

		public ConfettiConfig(int kind) {
			this.kind = kind;
		}

		public ConfettiConfig(int kind, long coins) {
			this.kind = kind;
			this.coins = coins;
		}

	}

	/**
	 * Moves the first deck tile to the given seat, updates the deck count and animates the tile
	 * face-down toward that seat. On an empty deck it only shows a toast.
	 */
	private void TackCardFromDackCards(final int SeatID) {

		if (DeckTiles.size() == 0) {
			Toast.makeText(Playing_Multiplayer.this, getResources().getString(R.string.txt_DeckEmpty), Toast.LENGTH_LONG).show();
			return;
		}

		final Tile tileData = DeckTiles.get(0);
		DeckTiles.remove(0);

		CloseDeck.setText(String.valueOf(DeckTiles.size()));

		mUsers.get(SeatID).AddtoList(tileData);

		tileData.setVisibility(View.VISIBLE);
		tileData.setImageBlank();

		tileData.bringToFront();

		// Seat 1 animates to the right, seat 3 to the left and every other seat to the top. Seat 0
		// is not expected to reach this path.
		int[] X = LocUserTop;
		if (SeatID == 3)
			X = LocUserLeft;
		else if (SeatID == 1)
			X = LocUserRight;

		GameSound.getInstance(this).sound(GameSound.cardPick);
		ObjectAnimator animX = ObjectAnimator.ofFloat(tileData, View.X, X[0]);
		ObjectAnimator animY = ObjectAnimator.ofFloat(tileData, View.Y, X[1]);
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.playTogether(animX, animY);
		animSetXY.setDuration(500);
		animSetXY.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				tileData.setVisibility(View.GONE);
				// Only the server, and only for a robot seat, goes on to check for a finished
				// game, and it waits until the animation has ended so that the tile is already in
				// the hand.
				if (Multiplayer.isServer && Multiplayer.userInfo.get(SeatID).isRobot()) {

					CheckoffFinishGame(SeatID);

				}
			}

		});
		animSetXY.start();
	}

	/**
	 * Takes the most recent discard, which is the last element of throwCard. The list must not be
	 * empty, since there is no guard here.
	 */
	private void TackCardFromThrowCards(final int SeatID, ArrayList<Tile> throwCard) {


		final Tile tileData = throwCard.get(throwCard.size() - 1);
		throwCard.remove(tileData);


		mUsers.get(SeatID).AddtoList(tileData);


		int[] X = LocUserTop;
		if (SeatID == 3)
			X = LocUserLeft;
		else if (SeatID == 1)
			X = LocUserRight;

		GameSound.getInstance(this).sound(GameSound.cardPick);
		ObjectAnimator animX = ObjectAnimator.ofFloat(tileData, View.X, X[0]);
		ObjectAnimator animY = ObjectAnimator.ofFloat(tileData, View.Y, X[1]);
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.playTogether(animX, animY);
		animSetXY.setDuration(500);
		animSetXY.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				tileData.setVisibility(View.GONE);
				if (Multiplayer.isServer && Multiplayer.userInfo.get(SeatID).isRobot()) {

					CheckoffFinishGame(SeatID);

				}
			}
		});
		animSetXY.start();
	}

	/**
	 * Re-applies the current tile background to the two lower discard slots and to the deck, but
	 * only where the tag shows that a non-default image is already set. The views keep the
	 * resource id in their tag so that this check can be made.
	 */
	private void UpdateTableGlow() {

		if (findViewById(R.id.iv_lowerRight_tile).getTag() != null
				&& ((Integer) findViewById(R.id.iv_lowerRight_tile)
				.getTag()) != R.drawable.pl_tile_bkg) {

			findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
			findViewById(R.id.iv_lowerRight_tile).setTag(TileBgSrcID);


		}

		if (findViewById(R.id.iv_lowerLeft_tile).getTag() != null
				&& ((Integer) findViewById(R.id.iv_lowerLeft_tile)
				.getTag()) != R.drawable.pl_tile_bkg) {

			findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(TileBgSrcID);
			findViewById(R.id.iv_lowerLeft_tile).setTag(TileBgSrcID);


		}

		if (CloseDeck != null && CloseDeck.getTag() != null

				&& ((Integer) CloseDeck
				.getTag()) != R.drawable.tile_stock) {

			CloseDeck.setBackgroundResource(FinishTileBgSrcID);
			CloseDeck.setTag(FinishTileBgSrcID);
		}
	}

	private void closeMenu() {
		if (findViewById(R.id.lin_menu).getVisibility() == View.VISIBLE) {
			findViewById(R.id.lin_menu).startAnimation(intoright);
			// The listener is attached after the animation has started; this still works because
			// the start callback is empty and onAnimationEnd fires later.
			intoright.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					findViewById(R.id.lin_menu).setVisibility(View.GONE);
				}
			});

		}
	}

}
