/*
 * Runs one table of a four-seat tile game: it resumes a saved table, applies the table colour,
 * lays seat 0's tiles into the ArrangeTiles slots, shows seat chat bubbles, sorts a hand into
 * melds and leftovers, highlights whose turn it is, deals a round and resets everything for the
 * next round. mUsers holds each seat's hand, DeckTiles is the stock, four corner lists hold the
 * side piles, and TileTrump with BlindTileStr fix which tile face is special this round.
 * StartNewGame pulls every tile back into DeckTiles, swaps the special faces, and after 1.5 s
 * calls StartGame or CheckForNewBoot. StartGame deals and, after another 1.5 s, ends the round at
 * once, offers a redistribution popup or gives the first turn, calling SaveGame after each phase
 * change.
 */
package com.dorlario.okey;

import ZensaTo.FirebaseKey;
import ZensaTo.FirebaseLog;

import HandlerUtils.GameHandlerClass;
import Popups.Popup_moved_tiles;

import ResumeGame.GamePhase;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.ironsource.mediationsdk.IronSource;
import solvanix.Google_RewardVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.ItemMeld;
import utility.NewUserTurnAnim;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

import quareRo.MultiPlayerData.ChatSetting.AutoBotChat;

public class Playing extends Activity implements View.OnClickListener {
    /**
     * Keyed by seat (0 bottom, 1 left, 2 top, 3 right, as ShowChat and StartAnim map them); seat
     * 0's tiles are the ones laid into ArrangeTiles.
     */
    private SparseArray<UserData> mUsers;
    /**
     * Drawable ids picked by SetTableColor for the chosen table colour; FinishTileBgSrcID is the
     * stock background ShowFinishTile uses.
     */
    private int TileBgSrcID;
    private int FinishTileBgSrcID;
    private boolean IsRobotWillChat;

    final View.OnTouchListener tileTouch;
    FrameLayout ivLuckyTile;
    private boolean IsTutorial;
    private Popup_moved_tiles popup_moved_tiles;

    /**
     * Slots for seat 0's tiles, in rows of totalTileinOneRow; each slot holds a rectangle and at
     * most one base tile, and every layout method clears or fills these base tiles.
     */
    ArrayList<RectFrame> ArrangeTiles;
    GameHandlerClass gameHandler;
    AutoBotChat mAutoBotChat;
    /**
     * Tile whose string is compared against the hands in StartGame and which drives the face swap
     * in StartNewGame; set to null there when a redistribution is requested.
     */
    Tile TileTrump = null;
    /**
     * Suit-rank string one rank above TileTrump, wrapping 13 to 1, passed to setAllImage for each
     * of seat 0's tiles.
     */
    String BlindTileStr;
    /**
     * Per-seat points used when game type is 1; once any entry reaches 0 or below, StartNewGame
     * resets all of them to StaticHelper.PointCountDown.
     */
    Integer[] CountDownPoint;
    AnimatorSet set;
    public int gamedealer = 0;
    public int currentGamePhase = 0;
    ArrayList<Tile> DeckTiles;
    ArrayList<Tile> LowerLeft;
    TextView CloseDeck;
    int totalTileinOneRow = 0;
    public boolean isBottomUserTackCard = false;
    public boolean isLevitating = false;
    /**
     * Both flags are cleared by StartGame at the start of every deal.
     */
    private boolean isTowOkeyTileChecked = false;
    private boolean isIndicatorTileChecked = false;
    private Tile luckyTile;
    private TileHelper tileHelper;
    private NewUserTurnAnim NewUserTurnBottom, NewUserTurnRight, NewUserTurnTop, NewUserTurnLeft;
    private ArrayList<Tile> LowerRight, UpperLeft, UpperRight;

    /**
     * A null table means nothing to resume, so a fresh boot is checked instead; otherwise the
     * resume steps are posted 200 ms later, and only when gameHandler exists.
     */
    void SetResume(JSONObject tableData) {
        if (tableData == null) {
            CheckForNewBoot();
            return;
        }
        JSONObject jsonObject = getResumeData(tableData);
        {
            startMagicChestTimer(GamePreferences.getMagicChestTimer());
            if (gameHandler != null) {
                gameHandler.postDelayedClass(new ResumeStepOneRunnable(this, jsonObject), 200L);
            }
        }
    }

    void SetTableColor(int index, ImageView[] arrTableSelectButton) {
        // Every select button is cleared first, so only the chosen index ends up marked.
        for (int i = 0; i < arrTableSelectButton.length; i++) {
            arrTableSelectButton[i].setImageResource(-1);
        }

        arrTableSelectButton[index].setImageResource(R.drawable.pl_select_table);
        GamePreferences.setTableColor(index);
        // An index outside 0 to 3 keeps the previous table background and tile drawables, but the
        // preference and the glow update still run.
        if (index == 0) {
            findViewById(R.id.iv_table).setBackgroundResource(R.drawable.pl_green_table);
            TileBgSrcID = R.drawable.pl_tile_bkg_ac_green;
            FinishTileBgSrcID = R.drawable.pl_finish_glow_green;
        } else if (index == 1) {
            findViewById(R.id.iv_table).setBackgroundResource(R.drawable.pl_purple_table);
            TileBgSrcID = R.drawable.pl_tile_bkg_ac_pink;
            FinishTileBgSrcID = R.drawable.pl_finish_glow_pink;
        } else if (index == 2) {
            findViewById(R.id.iv_table).setBackgroundResource(R.drawable.pl_blue_table);
            TileBgSrcID = R.drawable.pl_tile_bkg_ac_bule;
            FinishTileBgSrcID = R.drawable.pl_finish_glow_blue;
        } else if (index == 3) {
            findViewById(R.id.iv_table).setBackgroundResource(R.drawable.pl_red_table);
            TileBgSrcID = R.drawable.pl_tile_bkg_ac_red;
            FinishTileBgSrcID = R.drawable.pl_finish_glow_red;
        }
        UpdateTableGlow();
    }

    /**
     * TilePos entries are comma-separated strings whose first field is a tile string. When their
     * count equals the slot count, saved positions are restored by slot index; otherwise the tiles
     * are animated into slots in hand order, which needs no more tiles than slots.
     */
    void SetToFixPosition(JSONArray TilePos) throws JSONException {
        if (ArrangeTiles.size() < 22)
            Log.d("__NEW__", "SetToFixPosition: " + ArrangeTiles.size());

        // A copy is taken so matched tiles can be removed without changing the user's hand.
        ArrayList<Tile> TempTile = new ArrayList<>(mUsers.get(0).getUserTiles());

        if (TilePos.length() == ArrangeTiles.size()) {
            for (int i = 0; i < TilePos.length(); i++) {
                String[] temp = TilePos.getString(i).split(",");
                // Only the first unplaced tile with the matching string is used and then removed,
                // so two identical tiles go to two different slots, and an entry with no match
                // leaves its slot empty.
                for (int j = 0; j < TempTile.size(); j++) {
                    Tile mTile = TempTile.get(j);
                    if (mTile.GetTileString().equals(temp[0])) {
                        mTile.setX(ArrangeTiles.get(i).getRect().left);
                        mTile.setY(ArrangeTiles.get(i).getRect().top);
                        ArrangeTiles.get(i).setBaseTile(mTile);
                        mTile.setOnTouchListener(tileTouch);
                        mTile.setVisibility(View.VISIBLE);
                        mTile.setAllImage(BlindTileStr);
                        TempTile.remove(j);
                        break;
                    }
                }
            }
            // tiles without a saved position fill the free slots from the end
            int position = ArrangeTiles.size() - 1;
            for (int i = 0; i < TempTile.size(); i++) {
                Tile mTile = TempTile.get(i);

                // Skips slots already taken; for example, if slots 25 and 24 are filled and 23 is
                // empty, the first leftover tile goes to 23.
                while (position >= 0 && ArrangeTiles.get(position).getBaseTile() != null) {
                    position--;
                }
                Log.d("__NEW__", "SetToFixPosition______: " + ArrangeTiles.size() + "      |     " + position);
                mTile.setX(ArrangeTiles.get(position).getRect().left);
                mTile.setY(ArrangeTiles.get(position).getRect().top);
                ArrangeTiles.get(position).setBaseTile(mTile);
                mTile.setOnTouchListener(tileTouch);
                mTile.setVisibility(View.VISIBLE);
                mTile.setAllImage(BlindTileStr);
                position--;
            }
        } else {
            for (int i = 0; i < TempTile.size(); i++) {
                Tile mTile = TempTile.get(i);
                // Slot i goes to the i-th tile of the hand copy, regardless of any saved order.
                ObjectAnimator oaX = ObjectAnimator.ofFloat(mTile, View.X, ArrangeTiles.get(i).getRect().left);
                ObjectAnimator oaY = ObjectAnimator.ofFloat(mTile, View.Y, ArrangeTiles.get(i).getRect().top);
                ArrangeTiles.get(i).setBaseTile(mTile);
                mTile.setOnTouchListener(tileTouch);
                mTile.setVisibility(View.VISIBLE);
                mTile.setAllImage(BlindTileStr);
                // This local set shadows the field, so the field is not touched; at a game speed
                // of 1.0 the move takes 500 ms.
                AnimatorSet set = new AnimatorSet();
                set.playTogether(oaX, oaY);
                set.setDuration((long) (GamePreferences.get_GameSpeed() * 500.0F));
                set.start();
            }
        }
    }

    /**
     * Seats 0 to 3 use the bottom, left, top and right bubbles, and the seat's emoji frame is
     * hidden so the two do not overlap; any other seat number does nothing.
     */
    void ShowChat(final int user, String str) {
        final TextView txtChat;
        if (user == 0) {
            txtChat = findViewById(R.id.tv_chat_bottom);
            findViewById(R.id.frm_emoji_bottom).setVisibility(View.GONE);
        } else if (user == 1) {
            txtChat = findViewById(R.id.tv_chat_left);
            findViewById(R.id.frm_emoji_left).setVisibility(View.GONE);
        } else if (user == 2) {
            txtChat = findViewById(R.id.tv_chat_top);
            findViewById(R.id.frm_emoji_top).setVisibility(View.GONE);
        } else if (user == 3) {
            txtChat = findViewById(R.id.tv_chat_right);
            findViewById(R.id.frm_emoji_right).setVisibility(View.GONE);
        } else {
            txtChat = null;
        }

        if (txtChat != null) {
            if (user == 0) {
                // Marks the bottom player's bubble as showing so the auto chat can take it into
                // account while it is up.
                mAutoBotChat.setBottomChatRunning(true);
            }
            final TextView capturedView = txtChat;
            txtChat.setVisibility(View.VISIBLE);
            txtChat.bringToFront();
            txtChat.setText(str);
            final int seat = user;

            // After 5 s the bubble is hidden and the matching auto-chat flag is released: the
            // running flag for the bottom seat, the wait-for-message flag for the others.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (seat == 0) {
                        mAutoBotChat.setBottomChatRunning(false);
                    } else {
                        mAutoBotChat.setWaitForMsg(false);
                    }
                    capturedView.setVisibility(View.GONE);
                }
            }, 5000L);
        }
    }

    /**
     * The tag always mirrors the background resource, so code reading the tag can tell whether the
     * finish glow or the plain stock is shown; the plain stock again shows the live DeckTiles
     * count.
     */
    void ShowFinishTile(boolean ShowFinishTile) {
        if (ShowFinishTile) {
            CloseDeck.setText("");
            CloseDeck.setBackgroundResource(FinishTileBgSrcID);
            CloseDeck.setTag(FinishTileBgSrcID);
        } else {
            CloseDeck.setBackgroundResource(R.drawable.tile_stock);
            CloseDeck.setTag(R.drawable.tile_stock);
            CloseDeck.setText(String.valueOf(DeckTiles.size()));
        }
    }

    void SortTiles() {
        // Leftover tiles are the hand minus every tile that appears in any meld.
        ArrayList<ItemMeld> Melds = tileHelper.GetMelds(mUsers.get(0).getUserTiles());
        ArrayList<Tile> mDeadwood = new ArrayList<>(mUsers.get(0).getUserTiles());
        int tempMeldCount = 0;
        for (int i = 0; i < Melds.size(); i++) {
            tempMeldCount += Melds.get(i).getTiles().size();
            mDeadwood.removeAll(Melds.get(i).getTiles());
        }
        // The sum equals the hand size plus any tile counted in more than one meld, so a total
        // above 15 means overlapping melds or an oversized hand; it is only logged, and sorting
        // goes on.
        if (tempMeldCount + mDeadwood.size() > 15) {
            Log.d("_LOGIC__", "SortTiles: Playing:-     " + mDeadwood);
            FirebaseLog.getInstance().addLog(FirebaseKey.SortTile.name(),
                    getCommonFirebaseLog("sort Tile Logic bug"));
            FirebaseLog.getInstance().sendFirebaseSortingBugLog();
        }
        // All slots are emptied before melds and leftovers are placed again.
        for (int i = 0; i < ArrangeTiles.size(); i++) {
            ArrangeTiles.get(i).setBaseTile(null);
        }

        // split melds too long for one row into a separate meld
        for (int i = 0; i < Melds.size(); i++) {
            // A meld of at least a full row keeps only row-3 tiles; the tail moves, in its
            // original order, into a new meld appended to the list, which the same loop then
            // checks. For example, with 13 per row a 13-tile meld keeps 10 tiles and a 3-tile meld
            // is added.
            if (Melds.get(i).getTiles().size() >= totalTileinOneRow) {
                ArrayList<Tile> mFullList = new ArrayList<>();

                while (Melds.get(i).getTiles().size() > totalTileinOneRow - 3) {

                    mFullList.add(0, Melds.get(i).getTiles().get(Melds.get(i).getTiles().size() - 1));
                    Melds.get(i).getTiles().remove(mFullList.get(0));
                }

                ItemMeld newM = new ItemMeld();
                newM.AddTileList(mFullList);
                Melds.add(newM);
            }
        }

        // count is the last used slot; the count++ before each meld leaves one empty slot between
        // melds, and the first meld starts at slot 0.
        int count = -1;
        for (int i = 0; i < Melds.size(); i++) {
            ArrayList<Tile> tiles = Melds.get(i).getTiles();

            // With 13 per row, melds of 3, 4 and 4 fill slots 0-2, 4-7 and 9-12, leaving count at
            // 13; a following 3-tile meld meets 13 >= 10 and 13 is not above 13, so it starts at
            // slot 13, the first slot of the second row, with no gap.
            if (count >= totalTileinOneRow - tiles.size()) {
                // meld does not fit in the rest of this row: start it on the next row
                if (count > totalTileinOneRow) {
                    count++;
                } else {
                    count = totalTileinOneRow;
                }
            } else {
                count++;
            }

            for (int j = 0; j < tiles.size(); j++) {
                tiles.get(j).setX(ArrangeTiles.get(count).getRect().left);
                tiles.get(j).setY(ArrangeTiles.get(count).getRect().top);
                ArrangeTiles.get(count).setBaseTile(tiles.get(j));
                count++;
            }
        }

        // Leftover tiles fill from the last slot backwards, so they gather at the end of the
        // second row away from the melds.
        count = ArrangeTiles.size() - 1;
        for (int i = 0; i < mDeadwood.size(); i++) {
            mDeadwood.get(i).setX(ArrangeTiles.get(count).getRect().left);
            mDeadwood.get(i).setY(ArrangeTiles.get(count).getRect().top);
            ArrangeTiles.get(count).setBaseTile(mDeadwood.get(i));
            count--;
        }
    }

    void StartAnim(int user) {
        // All four indicators are stopped first, so at most one runs; a seat outside 0 to 3, such
        // as the -1 from StartNewGame, just stops them all.
        NewUserTurnBottom.StopAnim();
        NewUserTurnLeft.StopAnim();
        NewUserTurnTop.StopAnim();
        NewUserTurnRight.StopAnim();

        if (user == 0) {
            NewUserTurnBottom.StartAnim();
        } else if (user == 1) {
            NewUserTurnLeft.StartAnim();
        } else if (user == 2) {
            NewUserTurnTop.StartAnim();
        } else if (user == 3) {
            NewUserTurnRight.StartAnim();
        }
    }

    /**
     * Resets chat and the per-deal flags, then deals in a fixed order: set up tiles, animate the
     * centre tile, hand them out, rearrange seat 0, and check league tasks. The turn decision
     * waits 1.5 s, and only runs when gameHandler exists.
     */
    void StartGame() {
        HideChat();
        mAutoBotChat.ResetAutoBotData();
        IsRobotWillChat = true;
        isTowOkeyTileChecked = false;
        isIndicatorTileChecked = false;

        InitTiles();
        AnimateCenterTile();
        DistributeTiles();
        RearrangeUserTilesAtStart();
        CheckLeagueTask();
        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    String TrumpTile = TileTrump.GetTileString();
                    // In game type 1, if any seat holds a tile whose string equals TileTrump's,
                    // that seat's countdown is updated and its score card is shown right away; the
                    // return skips giving a turn.
                    if (GamePreferences.getGameType() == 1) {
                        boolean objectWentOut = false;
                        for (int j = 0; j < mUsers.size(); j++) {
                            for (int i = 0; i < mUsers.get(j).getUserTiles().size(); i++) {
                                if (mUsers.get(j).getUserTiles().get(i).GetTileString().equals(TrumpTile)) {
                                    Integer[] arrPointDiff = UpdateCountDown(j, false, false);
                                    currentGamePhase = GamePhase.DistributionOver;
                                    SaveGame();
                                    {
                                        ClearScreen();
                                        ScoreCardPoint(j, false, false, arrPointDiff, null);
                                    }
                                    objectWentOut = true;
                                    break;
                                }
                            }
                            if (objectWentOut) break;
                        }
                        if (objectWentOut) return;
                    }

                    // The redistribution popup is offered only when it has not been shown this
                    // game, the game type is not 1, a rewarded video is ready on either ad
                    // network, this is not the tutorial, and the popup preference is on; otherwise
                    // the dealer gets the first turn.
                    if (!GamePreferences.getisShowAdReDistriBution()
                            && GamePreferences.getGameType() != 1 && (IronSource.isRewardedVideoAvailable()
                            || Google_RewardVideo.getInstance().isRewardAdLoaded()) && !IsTutorial
                            && GamePreferences.getIsReDistributePopup()) {
                        // Without a network the popup is skipped and play starts as if it had been
                        // turned down.
                        if (!GamePreferences.isNetworkAvailable(Playing.this)) {
                            GiveUserTurn(gamedealer);
                            currentGamePhase = GamePhase.DistributionOver;
                            SaveGame();
                        } else {
                            // The TileTrapRedistribute phase is saved before the popup opens.
                            currentGamePhase = GamePhase.TileRedistribute;
                            SaveGame();
                            {
                                openPopupReDistribute();
                            }
                        }
                    } else {
                        GiveUserTurn(gamedealer);
                        currentGamePhase = GamePhase.DistributionOver;
                        SaveGame();
                    }

                }
            }, 1500L);
        }
    }

    /**
     * BlindPerm true means the same round is dealt again after a redistribution; false means the
     * round is over and the next one is set up.
     */
    void StartNewGame(final boolean BlindPerm) {
        isLevitating = false;
        isBottomUserTackCard = false;
        // The dealer moves one seat down and wraps, 3 to 2 to 1 to 0 to 3.
        gamedealer = gamedealer == 0 ? 3 : gamedealer - 1;

        // Snapshots the stock, corner piles and hands for the log before they are gathered back
        // in.
        JSONObject string = new JSONObject();
        try {
            string.put(FirebaseKey.Details.name(), "  Start new Game  " + (BlindPerm ? "  ->  with ReDistribute " : ""));
            string.put(FirebaseKey.DeckTile.name(), DeckTiles.toString());
            StringBuilder fourRect = new StringBuilder();
            fourRect.append("UpperLeft:-  ").append(UpperLeft.toString()).append("    ,   ").append("UpperRight:-  ")
                    .append(UpperRight.toString()).append("    ,    ").append("LowerLeft:-  ")
                    .append(LowerLeft.toString()).append("    ,   ").append("LowerRight:-  ")
                    .append(LowerRight.toString());
            string.put(FirebaseKey.FourRect.name(), fourRect.toString());
            StringBuilder userTiles = new StringBuilder();
            for (int i = 0; i < mUsers.size(); i++) {
                userTiles.append(i).append("   ->   ").append(mUsers.get(i).getUserTiles().toString()).append("   ,   ");
            }
            string.put(FirebaseKey.UserTile.name(), userTiles.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FirebaseLog.getInstance().addLog(FirebaseKey.StartNewGame.name(), string.toString());
        // Each hand is returned to the stock with its touch listener removed, so gathered tiles
        // can no longer be dragged, and melds and the double-pairs flag are cleared.
        for (int j = 0; j < mUsers.size(); j++) {
            mUsers.get(j).setDoublePeersOn(false);
            mUsers.get(j).getUserMelds().clear();
            ArrayList<Tile> Tiles = mUsers.get(j).getUserTiles();
            for (int i = 0; i < Tiles.size(); i++) {
                Tiles.get(i).setOnTouchListener(null);
            }
            DeckTiles.addAll(Tiles);
            Tiles.clear();
        }

        for (int i = 0; i < ArrangeTiles.size(); i++) {
            ArrangeTiles.get(i).setBaseTile(null);
        }
        // The indicator and all four corner piles join the stock, so DeckTiles again holds every
        // tile before the piles are cleared.
        DeckTiles.add(TileTrump);
        DeckTiles.addAll(UpperLeft);
        DeckTiles.addAll(UpperRight);
        DeckTiles.addAll(LowerLeft);
        DeckTiles.addAll(LowerRight);
        JSONObject string1 = new JSONObject();
        try {
            string1.put(FirebaseKey.TrumpTile.name(), String.valueOf(TileTrump));
            string1.put(FirebaseKey.LuckTile.name(), String.valueOf(luckyTile));
            string1.put(FirebaseKey.DeckTileNew.name(), DeckTiles.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FirebaseLog.getInstance().addLog(FirebaseKey.StartNewGame1.name(), string1.toString());
        for (int i = 0; i < DeckTiles.size(); i++) {
            DeckTiles.get(i).setVisibility(View.GONE);
        }

        UpperLeft.clear();
        UpperRight.clear();
        LowerLeft.clear();
        LowerRight.clear();

        ivLuckyTile.setVisibility(View.GONE);
        StartAnim(-1);

        // The stock counter, its background and its tag are reset together, as ShowFinishTile
        // expects.
        CloseDeck.setText("49");
        CloseDeck.setBackgroundResource(R.drawable.tile_stock);
        CloseDeck.setTag(R.drawable.tile_stock);

        GamePreferences.setGameFinishWithDoublePers(false);
        ((ImageView) findViewById(R.id.iv_pair)).setImageResource(R.drawable.click_pl_pairs_deac);
        findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
        findViewById(R.id.iv_lowerLeft_tile).setTag(R.drawable.pl_tile_bkg);
        findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
        findViewById(R.id.iv_lowerRight_tile).setTag(R.drawable.pl_tile_bkg);
        popup_moved_tiles.ClearData();

        // The rank wraps from 13 to 1, so an indicator X-13 gives gives X-8.
        int BlindTileRank = TileTrump.getRank() == 13 ? 1 : TileTrump.getRank() + 1;
        BlindTileStr = TileTrump.getSuit() + "-" + BlindTileRank;

        // swap the okey tiles and the false jokers for the new indicator
        for (int i = 0; i < DeckTiles.size(); i++) {
            Tile tile = DeckTiles.get(i);

            if (tile.getSuit().equals(TileTrump.getSuit())) {
                if (tile.getRank() == TileTrump.getRank() + 1 || (TileTrump.getRank() == 13 && tile.getRank() == 1)) {
                    tile.setSuit("jr");
                    tile.setRank(20);
                }

            } else if (tile.GetTileString().equals("jr-20")) {
                tile.setSuit(TileTrump.getSuit());

                tile.setRank(TileTrump.getRank() == 13 ? 1 : TileTrump.getRank() + 1);
            }
        }
        freeMemory();

        // The next step waits 1.5 s and only runs when gameHandler exists.
        if (gameHandler != null) {
            gameHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A redistribution clears and drops the indicator, records that the
                    // redistribution ad was used, and deals again at once without checking a new
                    // boot.
                    if (BlindPerm) {
                        TileTrump.setImageBlank();
                        TileTrump.setVisibility(View.GONE);
                        TileTrump = null;
                        GamePreferences.setisShowAdReDistriBution(true);
                        if (GamePreferences.getGameType() == 1) {
                            // The countdowns are reset right after StartGame returns, which is
                            // before its delayed check reads them.
                            if (Collections.min(Arrays.asList(CountDownPoint)) <= 0) {
                                StartGame();
                                for (int i = 0; i < mUsers.size(); i++) {
                                    CountDownPoint[i] = StaticHelper.PointCountDown;
                                    getUserCountDownTv(i).setText(String.valueOf(StaticHelper.PointCountDown));
                                }
                            } else {
                                StartGame();
                            }
                        } else {
                            StartGame();
                        }
                    } else {
                        // In game type 1 a new boot is checked only when some seat's countdown has
                        // run out; otherwise the next round is dealt straight away. Other game
                        // types always check a new boot.
                        if (GamePreferences.getGameType() == 1) {
                            if (Collections.min(Arrays.asList(CountDownPoint)) <= 0) {
                                CheckForNewBoot();
                                for (int i = 0; i < mUsers.size(); i++) {
                                    CountDownPoint[i] = StaticHelper.PointCountDown;
                                    getUserCountDownTv(i).setText(String.valueOf(StaticHelper.PointCountDown));
                                }
                            } else {
                                StartGame();
                            }
                        } else {
                            CheckForNewBoot();
                        }
                    }
                }
            }, 1500L);
        }
    }
}
