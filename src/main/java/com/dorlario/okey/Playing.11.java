/*
 * Runs the Okey game table as an Activity. It covers robot turns, recycling the four discard piles
 * back into the draw deck, re-dealing the bottom player's rack, restoring a saved game by phase,
 * seat emoji and chat display, the leave prompt and game saving. Everything works on shared state:
 * the draw pile DeckTiles, the four piles UpperLeft, UpperRight, LowerLeft and LowerRight, the
 * players in mUsers, the rack slots in ArrangeTiles, and currentGamePhase. Flows that change the
 * phase call SaveGame afterwards, and most hand control back through GiveUserTurn.
 */
package com.dorlario.okey;

import ZensaTo.FirebaseKey;
import ZensaTo.FirebaseLog;

import HandlerUtils.GameHandlerClass;
import Popups.Popup_Native_Simple;
import Popups.Popup_Simple;
import Popups.Popup_moved_tiles;

import ResumeGame.GamePhase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ironsource.mediationsdk.IronSource;
import solvanix.Google_RewardVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;

import pojo.MyIronSonic;
import utility.GameData;
import utility.GamePreferences;
import utility.ItemMeld;
import utility.RectFrame;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

import quareRo.MultiPlayerData.ChatSetting.AutoBotChat;

public class Playing extends Activity implements View.OnClickListener {


    /**
     * Static handler that MsgNextTurn posts turn messages to; any Playing code can reach it
     * without holding an instance.
     */
    public static GameHandlerClass playingNewHandler;
    /**
     * CurrentTurn is the seat index whose turn it is. LoadResumeGame reads it after setLocalData
     * and FourDeckCombine passes it to GiveUserTurn. TileWidth and TileHeight size the Tile views
     * that RandomSortTile creates.
     */
    public int CurrentTurn, TileWidth, TileHeight;
    /**
     * ArrangeTiles are the bottom player's rack slots; each slot holds a base tile or null.
     * GetArrangeTiles treats a null slot as the end of a run. UpperTiles.get(0) gives the spot
     * where re-dealt tiles appear.
     */
    ArrayList<RectFrame> ArrangeTiles, UpperTiles;
    /**
     * Draw pile. CloseDeck shows its size as text, and robots and RandomSortTile take tiles from
     * index 0.
     */
    ArrayList<Tile> DeckTiles;
    GameHandlerClass gameHandler;
    TextView CloseDeck;
    Popup_Simple popup_simple;
    private Popup_moved_tiles popup_moved_tiles;
    Popup_Native_Simple popup_native_simple;
    AnimatorSet set;
    AutoBotChat mAutoBotChat;
    String BlindTileStr;
    Tile TileTrump = null;
    private TileHelper tileHelper;
    private SparseArray<UserData> mUsers;
    /**
     * Discard piles, one per table corner. RobotTurn and GetDoublePearMelds map robot 1 to
     * UpperLeft, robot 2 to UpperRight and any other index to LowerRight, and read only the last
     * element.
     */
    private ArrayList<Tile> UpperLeft, UpperRight, LowerRight;
    ArrayList<Tile> LowerLeft;
    /**
     * Dealer seat; a resumed game gives it the first turn when the deal had not yet moved into
     * normal play.
     */
    public int gamedealer = 0;
    /**
     * Holds a GamePhase constant. LoadResumeGame branches on it, and SaveGame skips writing when
     * it equals GameStarted.
     */
    public int currentGamePhase = 0;
    /**
     * Row length of the rack, read by GetArrangeTiles as the slot index where the first row ends.
     */
    int totalTileinOneRow = 0;
    /**
     * Set true on resume when the bottom player already holds 15 or more tiles on their own turn,
     * meaning they have drawn and must discard next.
     */
    public boolean isBottomUserTackCard = false;


    /**
     * Drawable resource id set as the background of the lower-right pile view. It is also stored
     * as the view's tag so the background can be read back.
     */
    private int TileBgSrcID;
    final View.OnTouchListener tileTouch;





    /**
     * Recycles discards when the deck runs low. Every pile except its top tile is animated onto
     * the deck position and added to DeckTiles, then the game returns to normal play. The state is
     * logged to Firebase before and after the change.
     */
    void FourDeckCombine() {
        int[] DeckLoc = new int[2];
        // Window coordinates of the closed-deck view, used as the animation target for every moved
        // tile.
        CloseDeck.getLocationInWindow(DeckLoc);
        JSONObject object = new JSONObject();
        try {
            // Records deck, hands, trump and all four piles before anything moves, so the log
            // shows the state the combine started from.
            object.put(FirebaseKey.Details.name(), " Do on Four Deck Combine ");
            object.put(FirebaseKey.DeckTile.name(), "Sizeof("+DeckTiles.size()+")  --->  " + DeckTiles);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mUsers.size(); i++) {
                stringBuilder.append(i).append("   --->   ").append(mUsers.get(i).getUserTiles().toString()).append("     ,\n     ");
            }
            object.put(FirebaseKey.UserTile.name(), stringBuilder.toString());
            object.put(FirebaseKey.TrumpTile.name(), String.valueOf(TileTrump));
            String  str = "UpperLeft:-  " + UpperLeft.toString()
                    + "     ,\n     UpperRight:-  " + UpperRight.toString()
                    + "     ,\n     LowerLeft:-  " + LowerLeft.toString()
                    + "     ,\n     LowerRight:-  " + LowerRight.toString()
                    + "     ,\n     ";
            object.put(FirebaseKey.FourRect.name(),str);
            FirebaseLog.getInstance().addLog(FirebaseKey.FourDeckCombine.name(), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The bound size() - 1 leaves each pile's top tile in place. For a pile of 5 tiles,
        // indices 0 to 3 move; with a 100 ms stagger and 1000 ms duration the last one starts at
        // 300 ms and lands at 1300 ms.
        for (int i = 0; i < UpperLeft.size() - 1; i++) {
            final Tile tmp = UpperLeft.get(i);
            // The tile joins DeckTiles right away, before its animation finishes, so the count
            // shown on CloseDeck below already includes it.
            DeckTiles.add(tmp);
            ObjectAnimator X = ObjectAnimator.ofFloat(tmp, View.X, DeckLoc[0]);
            ObjectAnimator Y = ObjectAnimator.ofFloat(tmp, View.Y, DeckLoc[1]);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(X, Y);
            set.setStartDelay(i * 100);
            set.setDuration(1000).start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden once it reaches the deck spot, since tiles in the closed deck are not
                    // drawn individually.
                    tmp.setVisibility(View.GONE);
                }
            });
        }

        for (int i = 0; i < UpperRight.size() - 1; i++) {
            final Tile tmp = UpperRight.get(i);
            DeckTiles.add(tmp);
            ObjectAnimator X = ObjectAnimator.ofFloat(tmp, View.X, DeckLoc[0]);
            ObjectAnimator Y = ObjectAnimator.ofFloat(tmp, View.Y, DeckLoc[1]);
            AnimatorSet set = new AnimatorSet();
            set.setStartDelay(i * 100);
            set.playTogether(X, Y);
            set.setDuration(1000).start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tmp.setVisibility(View.GONE);
                }
            });
        }

        for (int i = 0; i < LowerLeft.size() - 1; i++) {
            final Tile tmp = LowerLeft.get(i);
            DeckTiles.add(tmp);
            ObjectAnimator X = ObjectAnimator.ofFloat(tmp, View.X, DeckLoc[0]);
            ObjectAnimator Y = ObjectAnimator.ofFloat(tmp, View.Y, DeckLoc[1]);
            AnimatorSet set = new AnimatorSet();
            set.setStartDelay(i * 100);
            set.playTogether(X, Y);
            set.setDuration(1000).start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tmp.setVisibility(View.GONE);
                }
            });
        }

        for (int i = 0; i < LowerRight.size() - 1; i++) {
            final Tile tmp = LowerRight.get(i);
            DeckTiles.add(tmp);
            ObjectAnimator X = ObjectAnimator.ofFloat(tmp, View.X, DeckLoc[0]);
            ObjectAnimator Y = ObjectAnimator.ofFloat(tmp, View.Y, DeckLoc[1]);
            AnimatorSet set = new AnimatorSet();
            set.setStartDelay(i * 100);
            set.playTogether(X, Y);
            set.setDuration(1000).start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tmp.setVisibility(View.GONE);
                }
            });
        }


        // Trims each non-empty pile to its former top tile, matching what the loops above did not
        // move; an empty pile is left empty.
        if (UpperLeft.size() > 0) {
            Tile tile = UpperLeft.get(UpperLeft.size() - 1);
            UpperLeft.clear();
            UpperLeft.add(tile);

        }
        if (UpperRight.size() > 0) {
            Tile tile = UpperRight.get(UpperRight.size() - 1);
            UpperRight.clear();
            UpperRight.add(tile);
        }

        if (LowerLeft.size() > 0) {
            Tile tile = LowerLeft.get(LowerLeft.size() - 1);
            LowerLeft.clear();
            LowerLeft.add(tile);

        }
        if (LowerRight.size() > 0) {
            Tile tile = LowerRight.get(LowerRight.size() - 1);
            LowerRight.clear();
            LowerRight.add(tile);
        }

        JSONObject object1 = new JSONObject();
        try {
            object1.put(FirebaseKey.DeckTileNew.name(), String.valueOf(DeckTiles.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FirebaseLog.getInstance().addLog(FirebaseKey.FourDeckCombine1.name(), object1.toString());

        CloseDeck.setText(String.valueOf(DeckTiles.size()));

        popup_moved_tiles.ClearData();

        // Phase changes before SaveGame so the save records normal play rather than the
        // pre-combine phase.
        currentGamePhase = GamePhase.NormalGamePlay;
        SaveGame();
        if (gameHandler != null)
        gameHandler.postDelayedClass(new Runnable() {
            @Override
            public void run() {
                GiveUserTurn(CurrentTurn);
            }
        }, 3000);

    }


    /**
     * Collects consecutive rack tiles starting at index and stops at the first empty slot. It also
     * stops at the first-row boundary unless index is that boundary itself. With totalTileinOneRow
     * = 13, index 0 stops at slot 13 at most, while index 13 runs to the end of the rack.
     */
    ArrayList<Tile> GetArrangeTiles(int index) {
        ArrayList<Tile> ArrangedTile = new ArrayList<>();
        for (int i = index; i < ArrangeTiles.size(); i++) {


            if (ArrangeTiles.get(i).getBaseTile() == null) {
                break;
            }
            if (i == totalTileinOneRow && index != totalTileinOneRow) {
                break;
            }
            ArrangedTile.add((ArrangeTiles.get(i).getBaseTile()));

        }
        return ArrangedTile;
    }

    //Double Peers
    void GetDoublePearMelds(int Index) {
        // Finds the robot's existing pair melds so the leftover, unpaired tiles can be tested
        // against the pile top.
        ArrayList<ItemMeld> melds = tileHelper.GetDoublePearMeldsForRobot(mUsers.get(Index).getUserTiles());

        // Copies the hand so that removing meld tiles below does not change the robot's real hand.
        ArrayList<Tile> UserTempTiles = new ArrayList<>(mUsers.get(Index).getUserTiles());
        ArrayList<Tile> ThrowTile;

        // The caller, RobotTurn, has already checked that this pile is non-empty, so
        // ThrowTile.get(size - 1) below has a tile to read.
        if (Index == 1)
            ThrowTile = UpperLeft;
        else if (Index == 2)
            ThrowTile = UpperRight;
        else ThrowTile = LowerRight;

        for (int i = 0; i < melds.size(); i++) {
            UserTempTiles.removeAll(melds.get(i).getTiles());
        }
        // Takes the discard only when some unpaired tile matches it in both rank and suit, which
        // completes a new pair; otherwise the robot draws from the deck.
        for (int i = 0; i < UserTempTiles.size(); i++) {
            if (UserTempTiles.get(i).getRank() == ThrowTile.get(ThrowTile.size() - 1).getRank() && UserTempTiles.get(i).getSuit().equals(ThrowTile.get(ThrowTile.size() - 1).getSuit())) {
                TackCardFromThrowCards(Index, ThrowTile);
                return;
            }
        }
        TackCardFromDackCards(Index);
    }

    /**
     * Hides every seat's chat bubble and emoji frame at once.
     */
    void HideChat() {
        findViewById(R.id.tv_chat_right).setVisibility(View.GONE);
        findViewById(R.id.tv_chat_top).setVisibility(View.GONE);
        findViewById(R.id.tv_chat_left).setVisibility(View.GONE);
        findViewById(R.id.tv_chat_bottom).setVisibility(View.GONE);

        /*-------  Hide Emoji  ----------*/
        findViewById(R.id.frm_emoji_right).setVisibility(View.GONE);
        findViewById(R.id.frm_emoji_top).setVisibility(View.GONE);
        findViewById(R.id.frm_emoji_left).setVisibility(View.GONE);
        findViewById(R.id.frm_emoji_bottom).setVisibility(View.GONE);
    }

    /**
     * Shows the leave-game prompt, with Exit and Save-and-Exit labels, unless a simple popup is
     * already on screen.
     */
    void LeavePopUp() {
        if (popup_simple != null && popup_simple.getDialog() != null && popup_simple.getDialog().isShowing()) {
            return;
        }
        // The native-ad variant is used only when a native ad is loaded, the network is up and no
        // purchase is recorded; otherwise the plain popup is built. In both cases only the close
        // button is wired here, and it just dismisses the dialog.
        if (GameData.getInstance().mNativeAds.IsNativeAdsLoaded() && GamePreferences.isNetworkAvailable(this) && !GamePreferences.getIsPurchase()) {
            popup_native_simple = new Popup_Native_Simple(this,
                    getResources().getString(R.string.pl_T_leave),
                    getResources().getString(R.string.pl_leave_dec),
                    getResources().getString(R.string.txt_Exit),
                    getResources().getString(R.string.txt_SaveExit)
                    , 0)
                    .setBtnClose(new Popup_Native_Simple.OnClickListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    });

            popup_native_simple.showNativeAd();
        } else {
            popup_simple = new Popup_Simple(this,
                    getResources().getString(R.string.pl_T_leave),
                    getResources().getString(R.string.pl_leave_dec),
                    getResources().getString(R.string.txt_Exit),
                    getResources().getString(R.string.txt_SaveExit)
                    , 0)
                    .setBtnClose(new Popup_Simple.OnClickListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }


    }

    /**
     * Plays a gif emoji at a seat: 0 bottom, 1 left, 2 top, 3 right. Any other value does nothing.
     */
    void LoadGifOnView(int Pls, String gifname) {

        // Exits early when the Activity is closing, before any views are looked up.
        if (isFinishing()) {
            return;
        }
        ImageView imgEmoji;
        FrameLayout frameLayout;
        if (Pls == 0) {
            imgEmoji = findViewById(R.id.emoji_bottom);
            frameLayout = findViewById(R.id.frm_emoji_bottom);
            // The seat's chat bubble is hidden so the emoji frame does not overlap it.
            findViewById(R.id.tv_chat_bottom).setVisibility(View.GONE);
        } else if (Pls == 1) {
            imgEmoji = findViewById(R.id.emoji_left);
            frameLayout = findViewById(R.id.frm_emoji_left);
            findViewById(R.id.tv_chat_left).setVisibility(View.GONE);
        } else if (Pls == 2) {
            imgEmoji = findViewById(R.id.emoji_top);
            frameLayout = findViewById(R.id.frm_emoji_top);
            findViewById(R.id.tv_chat_top).setVisibility(View.GONE);
        } else if (Pls == 3) {
            imgEmoji = findViewById(R.id.emoji_right);
            frameLayout = findViewById(R.id.frm_emoji_right);
            findViewById(R.id.tv_chat_right).setVisibility(View.GONE);

        } else {
            return;
        }

        frameLayout.setVisibility(View.VISIBLE);


        if (!isFinishing()) {
            // Loads the gif from the app's assets folder with both disk and memory caching turned
            // off. GifReadyListener receives the seat, image view and frame to handle the loaded
            // result.
            Glide.with(getApplicationContext())
                    .asGif()
                    .load_5("file:///android_asset/gif/" + gifname + ".gif")
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new GifReadyListener(Playing.this, Pls, imgEmoji, frameLayout)).into(imgEmoji);
        }
    }


    /**
     * Resumes a saved game by branching on the restored currentGamePhase. Phases that had dealt
     * tiles first restore the board from jsonObject via setLocalData; pre-deal and finished phases
     * restart the flow instead.
     */
    void LoadResumeGame(JSONObject jsonObject) {
        if (currentGamePhase == GamePhase.GameStarted) {
            CheckForNewBoot();
        } else if (currentGamePhase == GamePhase.BootValueCollect) {
            BootAndPotResum();
            StartGame();
        } else if (currentGamePhase == GamePhase.DistributionOver || currentGamePhase == GamePhase.NormalGamePlay) {
            setLocalData(jsonObject);
            // A bottom player holding 15 or more tiles on their own turn has already drawn. The
            // flag is set so they are not asked to draw again, and the lower-right pile view shows
            // the tile back.
            if (CurrentTurn == 0&&
                    mUsers.get(0)
                            .getUserTiles()
                            .size() >= 15) {
                isBottomUserTackCard = true;
                findViewById(R.id.iv_lowerRight_tile)
                        .setBackgroundResource(TileBgSrcID);
                findViewById(R.id.iv_lowerRight_tile)
                        .setTag(TileBgSrcID);
            }
            // Normal play resumes with the saved turn; a game saved right after dealing starts
            // with the dealer.
            GiveUserTurn(currentGamePhase == GamePhase.NormalGamePlay ? CurrentTurn : gamedealer);
        } else if (currentGamePhase == GamePhase.TileRedistribute) {
            setLocalData(jsonObject);
            // Offers the re-deal popup only when the ad reward for it has not been shown yet, the
            // popup setting is on, and a rewarded video is available from IronSource or Google.
            if ((!GamePreferences.getisShowAdReDistriBution()) && GamePreferences.getIsReDistributePopup() && (
                    IronSource.isRewardedVideoAvailable() || Google_RewardVideo.getInstance().isRewardAdLoaded())) {
                // Without a network the offer is dropped: the dealer plays and the phase moves on
                // to DistributionOver, so a later resume will not offer it again.
                if (!GamePreferences.isNetworkAvailable(this)) {
                    GiveUserTurn(gamedealer);
                    currentGamePhase = GamePhase.DistributionOver;
                    SaveGame();
                    return;
                }
                currentGamePhase = GamePhase.TileRedistribute;
                SaveGame();
                openPopupReDistribute();
            } else {
                GiveUserTurn(gamedealer);
                currentGamePhase = GamePhase.DistributionOver;
                SaveGame();
            }
        } else if (currentGamePhase == GamePhase.OkeyTileRefresh) {
            setLocalData(jsonObject);
            okeyTileRefresh(true);
        }
        else if (currentGamePhase == GamePhase.RoundEnded) {
            BootAndPotResum();
            StartNewGame(false);
        } else if (currentGamePhase == GamePhase.GameEnded) {
            BootAndPotResum();
            StartNewGame(false);
        } else if (currentGamePhase == GamePhase.DeckTileFinish) {
            setLocalData(jsonObject);
            // Registers the shared IronSource listener before the out-of-tiles popup, which may
            // offer a rewarded video.
            IronSource.setLevelPlayRewardedVideoListener(MyIronSonic.mRewardedVideoListener);



            // When offline, with a purchase recorded and no rewarded video from either network,
            // the popup's right button is labelled 200 and calls doOnOutOfTile in place of a
            // watch-ad option.
            if (!GamePreferences.isNetworkAvailable(this) && GamePreferences.getIsPurchase() && !IronSource.isRewardedVideoAvailable() && Google_RewardVideo.getInstance().getRewardVideo() == null) {
                popup_simple = new Popup_Simple(this,
                        getResources().getString(R.string.T_OutOfTile),
                        getResources().getString(R.string.Txt_NoMoreTile),
                        getResources().getString(R.string.Txt_GiveUP),
                        "200"
                        , 18)
                        .setBtnRight(
                                "200",
                                new Popup_Simple.OnClickListener() {
                                    @Override
                                    public void onClick(View view, Dialog dialog) {
                                        doOnOutOfTile(dialog);
                                    }
                                });

            } else {
                popup_simple = new Popup_Simple(this,
                        getResources().getString(R.string.T_OutOfTile),
                        getResources().getString(R.string.Txt_NoMoreTile),
                        getResources().getString(R.string.Txt_GiveUP),
                        getResources().getString(R.string.txt_Watch)
                        , 17);
            }
        }
    }
    /**
     * Posts message 14 to playingNewHandler carrying the seat before index, wrapping 0 to 3. For
     * example, index 2 sends 1 and index 0 sends 3. An index of -1 sends nothing.
     */
    public void MsgNextTurn(int index) {
        if (index != -1) {
            index = index == 0 ? 3 : index - 1;
            try {
                Message message = new Message();
                message.obj = index;
                message.what = 14;
                playingNewHandler.SendMessageClass(message);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Replaces the bottom player's hand with 15 randomly chosen tiles. It hides and clears the
     * current hand, swaps the new tiles to the front of DeckTiles, deals them back out into the
     * rack slots and sorts.
     */
    void RandomSortTile() {
        while (mUsers.get(0).getUserTiles().size() > 0) {
            mUsers.get(0).getUserTiles().get(mUsers.get(0).getUserTiles().size() - 1).setVisibility(View.GONE);
            mUsers.get(0).getUserTiles().remove(mUsers.get(0).getUserTiles().size() - 1);
        }
        ArrayList<String> rand_tile = new ArrayList<>();
        ArrayList<String> temp = new ArrayList<>(Arrays.asList(Tile.stringTiles));

        // Doubling the list puts every tile string in twice, so the 15 picks can include pairs;
        // the double shuffle randomises their order.
        temp.addAll(temp);
        Collections.shuffle(temp);
        Collections.shuffle(temp);

        for (int i = 0; i < 15; i++) {
            rand_tile.add(temp.get(i));
        }

        ArrayList<Tile> tempTile = new ArrayList<>();
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(
                TileWidth, TileHeight);
        for (int i = 0; i < rand_tile.size(); i++) {
            Tile tmpTile = new Tile(this);
            tmpTile.InitTiles(rand_tile.get(i));
            tempTile.add(tmpTile);
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(tmpTile, LP);
        }
        for (int i = 0; i < tempTile.size(); i++) {
            // For each new tile, removes the first deck tile with the same string. This keeps the
            // total tile count unchanged even though brand-new Tile views are being added.
            for (int j = 0; j < DeckTiles.size(); j++) {
                if (tempTile.get(i).GetTileString().equals(DeckTiles.get(j).GetTileString())) {
                    DeckTiles.remove(j);
                    break;
                }
            }
        }
        DeckTiles.removeAll(tempTile);
        // Puts the new tiles at the front of the deck so the refill loop below, which always takes
        // index 0, deals exactly these 15.
        DeckTiles.addAll(0, tempTile);
        int[] cardLoc = new int[]{UpperTiles.get(0).getRect().left, UpperTiles.get(0).getRect().top};
        ArrayList<Tile> tmpTile1 = mUsers.get(0).getUserTiles();
        for (int i = 0; i < tmpTile1.size(); i++) {

            tmpTile1.get(i).setX(cardLoc[0]);
            tmpTile1.get(i).setY(cardLoc[1]);
            tmpTile1.get(i).setVisibility(View.VISIBLE);

        }
        Tile tmp;
        // Refills until the hand holds 15. Each tile goes into the rack slot matching its new hand
        // position, size() - 1, so slot 0 gets the first tile dealt.
        while (tmpTile1.size() < 15) {
            tmp = DeckTiles.get(0);
            tmpTile1.add(tmp);
            DeckTiles.remove(0);

            tmp.setX(cardLoc[0]);
            tmp.setY(cardLoc[1]);

            tmp.setX(ArrangeTiles.get(tmpTile1.size() - 1).getRect().left);
            tmp.setY(ArrangeTiles.get(tmpTile1.size() - 1).getRect().top);

            ArrangeTiles.get(tmpTile1.size() - 1).setBaseTile(tmp);
            tmp.setOnTouchListener(tileTouch);
            tmp.setVisibility(View.VISIBLE);
            // Applies the BlindTileStr image to the tile before SortTiles runs.
            tmp.setAllImage(BlindTileStr);

        }

        SortTiles();
    }

    /**
     * Plays one robot step. A robot with fewer than 15 tiles must draw, either from its discard
     * pile or from the deck. A robot already holding 15 has drawn and moves on to
     * CheckoffFinishGame.
     */
    void RobotTurn(int Index) {
        // Switches the robot into double-pairs mode at most once, showing auto chat message 5 when
        // it does.
        if (!mUsers.get(Index).isDoublePeersOn() && CheckForRobotReadyToDoublePear(Index)) {
            mUsers.get(Index).setDoublePeersOn(true);
            mAutoBotChat.ShowAutoMessege(5);
        }
        if (mUsers.get(Index).getUserTiles().size() < 15) {
            ArrayList<Tile> ThrowTile;
            if (Index == 1)
                ThrowTile = UpperLeft;
            else if (Index == 2)
                ThrowTile = UpperRight;
            else ThrowTile = LowerRight;

            if (ThrowTile.size() > 0) {

                if (mUsers.get(Index).isDoublePeersOn())
                    GetDoublePearMelds(Index);

                else {

                    Tile lastThrow = ThrowTile.get(ThrowTile.size() - 1);
                    // A discard of rank 20 is always taken, without any meld check.
                    if (lastThrow.getRank() == 20) {
                        TackCardFromThrowCards(Index, ThrowTile);
                    } else {
                        // Melds are built with the discard included. The robot takes the discard
                        // and keeps those melds only when the discard is part of one; otherwise it
                        // draws from the deck.
                        ArrayList<ItemMeld> melds = tileHelper.GetMeldsForRobot(mUsers.get(Index).getUserTiles(), lastThrow);
                        if (isContainTile(melds, lastThrow)) {
                            mUsers.get(Index).setUserMelds(melds);
                            TackCardFromThrowCards(Index, ThrowTile);
                        } else {
                            TackCardFromDackCards(Index);
                        }
                    }
                }

            } else {
                TackCardFromDackCards(Index);
            }

        } else {
            CheckoffFinishGame(Index);
        }
    }

    /**
     * Persists the game on a worker thread, but joins it straight away, so the caller blocks until
     * saving is done. This is why callers can change the phase immediately before calling it.
     */
    public void SaveGame() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                 // A game still in GameStarted only clears the saved flag, so nothing from this
                 // phase is written and there is nothing to resume.
                 if(currentGamePhase== GamePhase.GameStarted) {
                     GamePreferences.setGameSaved(false);
                     return;
                 }
                    GamePreferences.setGameSaved(true);
                savegameDataInJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
