/*
 * Runs an Okey game screen. It deals tiles from the shared DeckTiles pile to the users in mUsers
 * and places each tile view at its start point. It also checks league tasks against the bottom
 * user's hand, drives the tutorial overlay, picks a robot's discard and tears down popups.
 * DistributeTiles takes tiles from the front of DeckTiles, and gamedealer decides who gets fifteen
 * tiles. A robot turn ends in CheckoffFinishGame, which posts a delayed Runnable on gameHandler
 * that calls ThrowTileToCenter or ThrowTileToThrownDeck.
 */
package com.dorlario.okey;

import ZensaTo.FirebaseKey;
import ZensaTo.FirebaseLog;

import HandlerUtils.GameHandlerClass;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import Popups.PopUpCollectCoins;
import Popups.Popup_Simple;
import Popups.Popup_moved_tiles;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.GameSound;
import utility.ItemMeld;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

public class Playing extends Activity implements View.OnClickListener {

	/**
	 * Set by DistributeTiles to true exactly when gamedealer is 0, that is, when the bottom user
	 * was dealt fifteen tiles.
	 */
	public boolean isBottomUserTackCard = false;

	/**
	 * Once set, CheckLeagueTask stops rechecking the two-okey task, so that task is credited at
	 * most once in this activity.
	 */
	private boolean isTowOkeyTileChecked=false;

	/**
	 * Same one-shot guard as above, for the task of holding a tile with the indicator's rank.
	 */
	private boolean isIndicatorTileChecked=false;

	/**
	 * Indicator tile, compared by rank in CheckLeagueTask and written to the deal log; it may be
	 * null, which the task check guards against.
	 */
	Tile TileTrump = null;

	String[] TutorialString;

	private Popup_moved_tiles popup_moved_tiles;

	public int TileWidth,TileHeight;

	private boolean IsTutorial = false;

	/**
	 * View IDs indexed by tutorial step; the last index gets a plain dimmed overlay instead of a
	 * captured highlight.
	 */
	private final int[] TutorialViewID;

	private TileHelper tileHelper;

	private SparseArray<UserData> mUsers;
	private Tile luckyTile = null;

	/**
	 * DeckTiles is the draw pile; dealing always takes index 0 and removes it, so the list order
	 * is the deal order.
	 */
	ArrayList<Tile> DeckTiles = null, LowerLeft;
	private ArrayList<Tile> LowerRight, UpperLeft,
			UpperRight;
	/**
	 * Index into mUsers of the dealer; that user is topped up to 15 tiles, all others to 14.
	 */
	public int gamedealer = 0;

	AnimatorSet HandAnimSet;
	PopUpCollectCoins popUpCollectCoins;

	Popup_Simple popup_simple;

	TextView CloseDeck;
	TextView tvMagicChest;
	GameHandlerClass gameHandler;
	long Time = 0L;
	final Handler mHandler;

	/**
	 * Runs only in the "cl_league" league. It collects the title of each task whose
	 * UpdatePreference call reports true, prefixed with "l-", and hands the list to MyToastMsg.
	 */
	void CheckLeagueTask() {
		if (!LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league")) {
			return;
		}
		if (mUsers.size() <= 4 && mUsers.get(0).getUserTiles().size() <= 0) {
			return;
		}
		ArrayList<String> list = new ArrayList<String>();

		// task: hold both okey tiles
		if (!isTowOkeyTileChecked && !LeaguesData.getInstance().getLeaguesData().get(3).isCompleted()) {
			// Counts rank-20 tiles in user 0's hand. Only a count of exactly two credits task 3;
			// with one such tile the flag stays false and the next call checks again.
			int okeyCount = 0;
			for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
				if (mUsers.get(0).getUserTiles().get(i).getRank() == 20) {
					okeyCount++;
				}
			}
			if (okeyCount == 2) {
				isTowOkeyTileChecked = true;
				// The title is queued for the toast only when UpdatePreference(1L) returns true.
				if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1L)) {
					list.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
				}
			}
		}

		// task: hold a tile with the indicator's rank
		if (!isIndicatorTileChecked && GamePreferences.getGameType() == 1 && TileTrump != null
				&& !LeaguesData.getInstance().getLeaguesData().get(4).isCompleted()) {
			// Checked only in game type 1 with an indicator set. The break stops at the first
			// matching tile, so the task gains one step even if several tiles match.
			for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
				if (mUsers.get(0).getUserTiles().get(i).getRank() == TileTrump.getRank()) {
					isIndicatorTileChecked = true;
					if (LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(1L)) {
						list.add("l-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());
					}
					break;
				}
			}
		}
		new MyToastMsg(this, null, list);
	}

	/**
	 * Builds one Tile per array string through InitTiles, adds it to frm_Base at the current tile
	 * size and appends it to list, keeping the array order.
	 */
	void ConvertJsontoTile(JSONArray ja, ArrayList<Tile> list,
			FrameLayout frm_Base) throws JSONException {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				TileWidth, TileHeight);
		for (int i = 0; i < ja.length(); i++) {
			Tile tile = new Tile(Playing.this);
			tile.InitTiles(ja.getString(i));

			frm_Base.addView(tile, params);
			list.add(tile);

		}
	}

	/**
	 * Inverse of ConvertJsontoTile: it stores each tile's GetTileString in list order, so a round
	 * trip keeps the order.
	 */
	JSONArray ConvertTiletoJson(ArrayList<Tile> list) {

		JSONArray ja = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			ja.put(list.get(i).GetTileString());
		}
		return ja;
	}

	ArrayList<RectFrame> UpperTiles;

	/**
	 * Shows tutorial step count. When One is true the highlight image is hidden and only the text
	 * frame shows; otherwise the frame is placed next to the target view.
	 */
	void CreateTutorialView(int count, boolean One) {
		if (One) {
			findViewById(R.id.tutorial).setVisibility(View.GONE);
		} else {

			findViewById(R.id.tutorial).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.frm_tutorial).setVisibility(View.VISIBLE);
		TextView tv_tutorial = (TextView) findViewById(R.id.tv_tutorial);
		View viewGetLoc = findViewById(TutorialViewID[count]);

		int x, y;
		x = 0;
		y = 0;

		final int[] xy = {x, y, 0, 0};

		// Only the first two entries receive the window x and y; the other two stay 0.
		viewGetLoc.getLocationInWindow(xy);

		LinearLayout frame = (LinearLayout) findViewById(R.id.frm_t_details);
		int capturedTileX, capturedTileY;
		// highlight size: the larger side of the target view
		int a = viewGetLoc.getHeight() < viewGetLoc.getWidth() ? viewGetLoc
				.getWidth() : viewGetLoc.getHeight();

		// Step 3 puts the frame to the right of the target: a view at x 100 and 50 wide gives x =
		// 100 + 60 = 160.
		if (count == 3) {
			x = (int) (xy[0] + viewGetLoc.getWidth() * 1.2);
			y = xy[1] - viewGetLoc.getHeight() / 2;
		} else if (count == 6 || count == 7 || count == 8) {
			// Steps 6 to 8 put the frame to the left: a view at x 500 and 60 wide with a 200-wide
			// frame gives 500 - 40 - 200 = 260.
			x = (int) (xy[0] - viewGetLoc.getWidth() / 1.5 - frame.getWidth());
			y = xy[1] - viewGetLoc.getHeight() / 2;
		} else {

			// Other steps centre the frame below the target: a view at x 100 and 80 wide with a
			// 200-wide frame gives 100 + 40 - 100 = 40.
			x = xy[0] + viewGetLoc.getWidth() / 2 - frame.getWidth() / 2;
			y = (int) (xy[1] + viewGetLoc.getHeight() / 1.8 + frame.getHeight() / 2);
		}

		// keep the details frame inside the game area
		if (x < 0)
			x = 0;
		else if (x + frame.getWidth() > StaticHelper.gameWidth_new)
			x = StaticHelper.gameWidth_new - frame.getWidth();
		else if (y < 0)
			y = 0;
		else if (y + frame.getHeight() > StaticHelper.gameHeight_new)
			y = StaticHelper.gameHeight_new - frame.getHeight();

		// The last step has no target highlight, so the image is cleared and replaced by a
		// semi-transparent black background.
		if (count == TutorialViewID.length - 1) {
			((ImageView) findViewById(R.id.tutorial)).setImageResource(0);
			((ImageView) findViewById(R.id.tutorial))
					.setBackgroundColor(Color.parseColor("#CC000000"));
		} else {
			// The capture is centred on the target view and sized by its larger side; a null
			// bitmap leaves the previous image in place.
			capturedTileX = xy[0] + viewGetLoc.getWidth() / 2;
			capturedTileY = xy[1] + viewGetLoc.getHeight() / 2;

			Bitmap b1 = getBitmap(capturedTileX, capturedTileY, a);

			if (b1 != null)
				((ImageView) findViewById(R.id.tutorial)).setImageBitmap(b1);
		}
		frame.setX(x);
		frame.setY(y);

		// Types out the text for this step.
		TypeWriterEffect(tv_tutorial, TutorialString[count]);

	}

	/**
	 * Deals the hands, stacks the rest of the deck at CloseDeck and logs the deck and hands before
	 * and after dealing as one entry.
	 */
	void DistributeTiles() {

		JSONObject data = new JSONObject();
		try {

			data.put(FirebaseKey.DeckTile.name(), "Sizeof(" + DeckTiles.size() + ")  --->  "
					+ DeckTiles);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// custom code for display user tiles during start
		if (GamePreferences.getGameType() == 2) {
			// These custom distributions may put tiles into hands first. The deal loop below
			// starts from the current hand size, so those tiles count toward 14 or 15.
			CustomDistributionQuickGame();
		} else if (GamePreferences.getGameType() == 0 && GamePreferences.getGamePlayedOkey() <= 5) {
			CustomDistributionGeneral();
		} else if (GamePreferences.getGameType() == 1 && GamePreferences.getGamePlayedCountDown() <= 5) {
			CustomDistributionGeneral();
		}

		// Distribute Tiles
		// First Deal All Tiles

		for (int index = 0; index < mUsers.size(); index++) {
			int[] xy = {0, 0, 0, 0};

			// User 0's tiles start at the first UpperTiles rect; every other user's tiles start at
			// that user's image.
			if (index == 0) {
				xy[0] = UpperTiles.get(0).getRect().left;
				xy[1] = UpperTiles.get(0).getRect().top;
			} else {
				mUsers.get(index).getUserImage().getLocationInWindow(xy);
			}
			ArrayList<Tile> Tiles = mUsers.get(index).getUserTiles();
			// Tiles already in the hand are moved to the start point as well, so every tile
			// animates from the same place.
			for (int i = 0; i < Tiles.size(); i++) {
				Tiles.get(i).setX(xy[0]);
				Tiles.get(i).setY(xy[1]);
			}

			// Fills each hand from the front of the deck up to 15 for the dealer or 14 otherwise;
			// a dealer with 3 pre-placed tiles draws 12 more.
			for (int jndex = Tiles.size(); jndex < (gamedealer == index ? 15
					: 14); jndex++) {
				Tile tile = DeckTiles.get(0);
				Tiles.add(tile);
				DeckTiles.remove(0);
				tile.setX(xy[0]);
				tile.setY(xy[1]);
			}
		}

		isBottomUserTackCard = gamedealer == (0);

		int[] xy = {0, 0, 0, 0};
		// Every tile left in the deck is stacked at the closed deck's window position.
		CloseDeck.getLocationInWindow(xy);
		for (int index = 0; index < DeckTiles.size(); index++) {
			DeckTiles.get(index).setX(xy[0]);
			DeckTiles.get(index).setY(xy[1]);
		}

		// Storing collected data to Firebase logger

		try {

			data.put(FirebaseKey.DeckTileNew.name(), "Sizeof(" + DeckTiles.size() + ")  --->  " + DeckTiles);

			String user = "";
			for (int i = 0; i < mUsers.size(); i++) {
				user += (i + "   --->   " + mUsers.get(i).getUserTiles().toString() + "     ,\n     ");
			}
			data.put(FirebaseKey.UserTile.name(), user);

			data.put(FirebaseKey.TrumpTile.name(), String.valueOf(TileTrump));
			data.put(FirebaseKey.LuckTile.name(), String.valueOf(luckyTile));

			String four_Rect = "UpperLeft:-  " + UpperLeft + "     ,\n     UpperRight:-  " + UpperRight + "     ,\n     LowerLeft:-  " + LowerLeft + "     ,\n     LowerRight:-  " + LowerRight + "     ,\n     ";
			data.put(FirebaseKey.FourRect.name(), four_Rect);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// All collected keys go out as one log entry under the DistributeTiles key.
		FirebaseLog.getInstance().addLog(FirebaseKey.DistributeTiles.name(), data.toString());

	}

	/**
	 * removeCallbacksAndMessages(null) drops every pending callback on mHandler, not only tutorial
	 * ones, before the hand animation is cancelled.
	 */
	void ClearTutorial() {
		IsTutorial = false;
		if (Time <= 1000) {
			tvMagicChest.setEnabled(true);
		}
		findViewById(R.id.iv_sort_temp).setVisibility(View.GONE);
		findViewById(R.id.HandIcon).setVisibility(View.GONE);
		findViewById(R.id.frm_tutorial).setVisibility(View.GONE);

		mHandler.removeCallbacksAndMessages(null);
		if (HandAnimSet != null) {
			HandAnimSet.cancel();
		}
	}

	/**
	 * Each popup field is nulled after dismissal so that repeated calls skip it. A profile, help
	 * or market activity stored in StaticHelper.activity is finished before the menu closes.
	 */
	void ClearScreen() {
		if (popup_simple != null) {
			popup_simple.getDialog().dismiss();
			popup_simple = null;
		}
		if (popup_moved_tiles != null) {
			if (popup_moved_tiles.isShowing()) {
				popup_moved_tiles.cancel();
			}
		}

		if (popUpCollectCoins != null) {

			popUpCollectCoins.CancleDialog();
			popUpCollectCoins = null;

			if (Time <= 1000) {
				tvMagicChest.setEnabled(true);
			}
		}

		if (StaticHelper.activity instanceof UserProfile
				|| StaticHelper.activity instanceof Help
				|| StaticHelper.activity instanceof SuperMarket) {
			StaticHelper.activity.finish();
			StaticHelper.activity = null;
		}
		closeMenu();
	}

	/**
	 * Chooses and schedules a robot's discard. A double-pairs player first tries pair melds; any
	 * case that returns no tile from that branch falls through to normal meld grouping.
	 */
	void CheckoffFinishGame(final int UserIndex) {
		ArrayList<Tile> temp_tiles = null;

		if (mUsers.get(UserIndex).isDoublePeersOn()) {
			mUsers.get(UserIndex).setUserMelds(
					tileHelper.GetDoublePearMeldsForRobot(mUsers
							.get(UserIndex).getUserTiles()));
			if (CheckForValidUserMeldForRobot(UserIndex)) {
				ArrayList<Tile> temp_RemainingTiles = new ArrayList<Tile>(
						mUsers.get(UserIndex).getUserTiles());
				for (int i = 0; i < mUsers.get(UserIndex).getUserMelds().size(); i++) {
					ArrayList<Tile> single_item = mUsers.get(UserIndex)
							.getUserMelds().get(i).getTiles();
					temp_RemainingTiles.removeAll(single_item);
					// Pairs stay removed, while melds of any other size go back to the front, so
					// the last element is a loose tile whenever one exists.
					if (single_item.size() != 2)
						temp_RemainingTiles.addAll(0, single_item);
				}

				if (temp_RemainingTiles.size() != 0) {
					if (gameHandler != null)
						gameHandler.postDelayedClass(
								new Runnable() {

									@Override
									public void run() {
										Tile tile = temp_RemainingTiles
												.get(temp_RemainingTiles.size() - 1);
										ThrowTileToCenter(UserIndex, tile);

									}
								},  200);
					return;
				} else {
					Toast.makeText(Playing.this, String.valueOf(DeckTiles.size()),
							Toast.LENGTH_SHORT).show();
				}
			} else {

				ArrayList<ItemMeld> Melds = tileHelper
						.GetDoublePearMeldsForRobot(mUsers.get(UserIndex)
								.getUserTiles());

				ArrayList<Tile> temp_RemainingTiles = new ArrayList<Tile>(
						mUsers.get(UserIndex).getUserTiles());
				for (int i = 0; i < Melds.size(); i++) {
					temp_RemainingTiles.removeAll(Melds.get(i).getTiles());
				}
				if (temp_RemainingTiles.size() != 0) {


					if (gameHandler != null)
						gameHandler.postDelayedClass(
								new Runnable() {

									@Override
									public void run() {
										Tile tile = temp_RemainingTiles
												.get(temp_RemainingTiles.size() - 1);

										ThrowTileToThrownDeck(UserIndex,
												tile);

									}
								},  200);
					return;
				}
			}

		}

		// Normal grouping: melds of two or fewer tiles go back to the front of the remaining list,
		// so fully formed sets are never picked first.
		mUsers.get(UserIndex).setUserMelds(
				tileHelper.GetMeldsForRobot(
						mUsers.get(UserIndex).getUserTiles(), null));

		final ArrayList<Tile> temp_RemainingTiles = new ArrayList<Tile>(
				mUsers.get(UserIndex).getUserTiles());
		for (int i = 0; i < mUsers.get(UserIndex).getUserMelds().size(); i++) {
			ArrayList<Tile> single_item = mUsers.get(UserIndex).getUserMelds()
					.get(i).getTiles();
			temp_RemainingTiles.removeAll(single_item);
			if (single_item.size() <= 2)
				temp_RemainingTiles.addAll(0, single_item);
		}

		Tile tile = null;

		boolean IsToRelease = false;
		// With every tile in a meld, the robot releases the last tile of the first meld of four or
		// more, which leaves a set of at least three. Otherwise it takes the first tile of the
		// first meld.
		if (temp_RemainingTiles.size() == 0) {
			for (int i = 0; i < mUsers.get(UserIndex).getUserMelds().size(); i++) {
				temp_tiles = mUsers.get(UserIndex).getUserMelds().get(i)
						.getTiles();
				if (temp_tiles.size() < 4)
					continue;
				else {
					IsToRelease = true;
					tile = temp_tiles.get(temp_tiles.size() - 1);
					break;
				}
			}
			if (!IsToRelease) {
				temp_tiles = mUsers.get(UserIndex).getUserMelds().get(0)
						.getTiles();
				temp_RemainingTiles.addAll(temp_tiles);
				tile = temp_tiles.get(0);
			}
		} else {
			// The last loose tile is preferred, but a rank-20 tile is skipped by scanning backward
			// for a tile of another rank; if none is found it stays chosen.
			tile = temp_RemainingTiles.get(temp_RemainingTiles.size() - 1);
			if (tile.getRank() == 20) {
				for (int i = temp_RemainingTiles.size() - 1; i > 0; i--) {

					if (temp_RemainingTiles.get(i).getRank() != 20) {
						tile = temp_RemainingTiles.get(i);
						break;
					}
				}
			}
		}

		// Without a gameHandler nothing is scheduled and the turn does not continue from here.
		if (gameHandler != null) {
			final Tile tile_TempCenter = tile;
			gameHandler.postDelayedClass(
					new Runnable() {

						@Override
						public void run() {
							// One or no remaining tiles means the hand is finishing, so the tile
							// goes to the centre; in the released-meld case the list is empty. The
							// delay scales with speed, so 1.5 gives 300 ms.
							if (temp_RemainingTiles.size() <= 1)
								ThrowTileToCenter(UserIndex,
										tile_TempCenter);
							else
								ThrowTileToThrownDeck(
										UserIndex, tile_TempCenter);
						}
					}, (long) (200 * GamePreferences.get_GameSpeed()));
		}
	}

	/**
	 * Counts the game, plays the coin sound and subtracts the boot value from
	 * HomeScreen.CoinsWhenStarted. It then animates collection for users 3 down to 0, flagging
	 * only the last call, for user 0.
	 */
	void CollectBootValue() {
		UpDateGamePlayed();
		GameSound.getInstance(this).sound(GameSound.CoinCollection);
		HomeScreen.CoinsWhenStarted -= StaticHelper.bootValue;
		for (int i = 3; i >= 0; i--) {
			CollectCoinAmim(i, false, StaticHelper.bootValue, i == 0);
		}
	}
}
