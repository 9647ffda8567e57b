/*
 * Runs the Okey table screen as an Activity. It builds the layout, routes button taps, and pauses
 * and resumes its two game handlers along with the Activity lifecycle. It either starts a new deal
 * or restores a saved game from file. DeckTiles, TileTrump, BlindTileStr, mUsers and
 * currentGamePhase are shared and rewritten by the tile-refresh animation chain, the click
 * handlers and the meld checks. okeyTileRefresh saves the phase before it animates, so a restored
 * game can replay that step. The isValid helpers test pairs, runs and sets, with rank 20 tiles
 * counted as wildcards.
 */
package com.dorlario.okey;

import ZensaTo.FirebaseKey;
import ZensaTo.FirebaseLog;

import HandlerUtils.GameHandlerClass;

import Leagues.LeagueBenefits;

import Popups.DisplayCutoutUtil;
import Popups.PopUpCollectCoins;
import Popups.Popup_Simple;
import Popups.Popup_moved_tiles;

import ResumeGame.GamePhase;
import ResumeGame.LoadScores;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import solvanix.ActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import org.json.JSONObject;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.ItemMeld;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

public class Playing extends Activity implements View.OnClickListener {

    /**
     * Shared by onClick, which uses a 600 ms gap, and the lucky tile listener, which uses a 1000
     * ms gap, so a tap on either one also delays the other.
     */
    private long mLastClickTime = 0;
    /**
     * Written to preferences as the magic chest timer in onPause.
     */
    long Time = 0;
    public int gamedealer = 0;
    /**
     * Static, so it outlives this instance; it is paused and resumed together with gameHandler.
     */
    public static GameHandlerClass playingNewHandler;
    GameHandlerClass gameHandler;
    /**
     * Compared with GamePhase constants by numeric order, so onClick treats any value below
     * DistributionOver as dealing still in progress.
     */
    public int currentGamePhase = 0;
    /**
     * Set once in onCreate from the screen aspect ratio.
     */
    public boolean isNotch = false;
    /**
     * While true, onClick ignores every tap.
     */
    public boolean isLevitating = false;
    public String TAG;
    PopUpCollectCoins popUpCollectCoins;

    private SparseArray<UserData> mUsers;
    /**
     * These four tile groups are handed to popup_moved_tiles together with BlindTileStr.
     */
    private ArrayList<Tile> UpperLeft,UpperRight,LowerRight;
    ArrayList<Tile> LowerLeft;
    private Popup_moved_tiles popup_moved_tiles;
    /**
     * The indicator tile; it is kept out of DeckTiles while shown, and okeyTileRefresh puts it
     * back before reshuffling.
     */
    Tile TileTrump = null;

    AnimatorSet set;
    private CountDownTimer magicChestTimer;
    TextView tvMagicChest;
    TextView CloseDeck;
    ArrayList<Tile> DeckTiles;
    /**
     * A "suit-rank" string for the wildcard face, derived from TileTrump as its rank plus one,
     * with 13 wrapping to 1.
     */
    String BlindTileStr;
    private TileHelper tileHelper;

    int TutorialIndex;
    Popup_Simple popup_simple;
    private boolean IsRobotWillChat;
    private boolean IsTutorial;

    /**
     * When non-zero, a configuration change to orientation 2 rebuilds the frame with
     * GenerateRectFrame(null).
     */
    int ResumePerformIndex = 0;

    @Override
    public void onClick(View v) {

        // During the tutorial, every tap is swallowed except the sort button, and that one only at
        // tutorial step 8.
        if (IsTutorial){
            if (v.getId() != R.id.iv_sort || (v.getId() == R.id.iv_sort && TutorialIndex != 8))
                return;
        }
        // Debounces taps: a tap within 600 ms of the last accepted one is dropped.
        if (!isLevitating && SystemClock.elapsedRealtime() - mLastClickTime >= 600) {
            mLastClickTime = SystemClock.elapsedRealtime();

            GameSound.getInstance(this.getApplicationContext()).sound(GameSound.buttonClick);


            if (v.getId() == R.id.iv_pair) {
                // The pair action waits until dealing has reached DistributionOver.
                if (currentGamePhase < GamePhase.DistributionOver)
                    return;

                // When finishing with double pairs is enabled, the moved-tiles dialog shows the
                // four tile groups; otherwise a simple two-button popup is shown instead.
                if (GamePreferences.getGameFinishWithDoublePers()) {
                    popup_moved_tiles.SetData(BlindTileStr, UpperLeft, UpperRight, LowerLeft, LowerRight);
                    popup_moved_tiles.ShowDialog(this);

                }else {
                    popup_simple = new Popup_Simple(this,getResources().getString(R.string.txt_Alert),
                            getResources().getString(R.string.Txt_DoublePearOn),
                            getResources().getString(R.string._TextNO),
                            getResources().getString(R.string._TextYES),16);
                }
            } else if (v.getId() == R.id.iv_home) {
                LeavePopUp();
            } else if (v.getId() == R.id.iv_menu) {
                SetMenuLayout();
                openMenu();

            } else if (v.getId() == R.id.iv_sort) {
                // Sorting runs only while player 0 holds tiles and has no melds laid down yet.
                if (!isLevitating &&
                        mUsers.get(0).getUserTiles().size() > 0 &&
                        mUsers.get(0).getUserMelds().size() == 0) {
                    SortTiles();
                }
                // The tutorial advances even when the sort itself was skipped, because only this
                // button reaches here during the tutorial.
                if (IsTutorial){
                    PlayNextTutorial();
                }

            } else if (v.getId() == R.id.lin_buyCoin) {
                startActivity(new Intent(Playing.this, SuperMarket.class)
                        .putExtra("IsCoinsStore", true));
                overridePendingTransition(R.anim.outfromleft, 0);
            } else if (v == tvMagicChest) {
                // The chest view is disabled before the popup opens, so a second tap cannot open
                // another reward popup.
                tvMagicChest.setEnabled(false);
                // The reward amount is the entry of magicChestChips at magicChestDataIndex, so the
                // index must stay within that array.
                popUpCollectCoins = new PopUpCollectCoins(this, PopUpCollectCoins.BONUS_MAGIC_CHEST, magicChestChips[magicChestDataIndex], 0);
            } else if (v.getId() == R.id.iv_profile_bottom) {
                Intent intent = new Intent(this, UserProfile.class);
                intent.putExtra("isFromPlaying", true);
                startActivity(intent);
                overridePendingTransition(R.anim.outfromleft, 0);
            }
        }
    }

    /**
     * Maps a seat index to its score label: 0 is bottom, 1 is left, 2 is top, and any other value
     * falls through to right.
     */
    TextView getUserCountDownTv(int i) {
        TextView tv;
        if (i == 0) {
            tv = (TextView) findViewById(R.id.tv_point_bottom);
        } else if (i == 1) {

            tv = (TextView) findViewById(R.id.tv_point_left);
        } else if (i == 2) {
            tv = (TextView) findViewById(R.id.tv_point_top);
        } else {
            tv = (TextView) findViewById(R.id.tv_point_right);
        }
        return tv;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only orientation value 2 is handled; the rebuild is skipped until ResumePerformIndex has
        // become non-zero.
        if (newConfig.orientation == 2) {
            Log.d("__NEW__", "onReonConfigurationChangedsume: ");
            if (ResumePerformIndex != 0){
                GenerateRectFrame(null);
            }

        }
    }

    /**
     * Index into magicChestChips, which onCreate fills from LeagueBenefits.
     */
    int magicChestDataIndex = 0;
    Integer[] magicChestChips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On API 26 only, an extra theme style is applied; this must happen before super.onCreate
        // so it takes effect for the window.
        if (Build.VERSION.SDK_INT == 26) {
            Resources.Theme theme = this.getTheme();
            theme.applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);

        // Returns right after the content view is set, leaving every later step of onCreate
        // undone.
        if (MyPIDisChanged())
            return;
        // For example, 1080/2340 ≈ 0.46 is below 0.535 and sets isNotch, while 1080/1920 = 0.5625
        // does not.
        if (StaticHelper.gameHeight / (float)StaticHelper.gameWidth < 0.535)
            isNotch = true;
        Log.d("TAG___", "onCreate: "+isNotch);

        // The tutorial flag is stored at once, so the tutorial runs on the first game only, even
        // if that game is left early.
        if (!GamePreferences.IsTutorialShowed()){
            IsTutorial = true;
            GamePreferences.setTutorialShowed(true);
        }


        // A saved game is never restored during the tutorial, even when one exists.
        boolean aIsRestore = GamePreferences.getGameSaved() && !IsTutorial;
        magicChestChips = LeagueBenefits.getInstance().getMagicChest_CoinsArray();
        FirebaseLog.getInstance().addLog(FirebaseKey.startPlaying.name(), " Playing is started... ");

        // Setup order matters: the handler and layout must exist before the click events and menu
        // are wired, and SetClickEvent is told whether a restore follows.
        screen();
        Initializehandler();
        SetLayout();
        setChatPopup();

        SetMenuLayout();
        SetClickEvent(aIsRestore);

        if (IsTutorial){
            InitTutorial();
        }

        // On restore, robot chat is turned off and a progress frame is shown while the saved
        // scores are read from file.
        if (aIsRestore) {
            IsRobotWillChat = false;
            findViewById(R.id.processfrm).setVisibility(View.VISIBLE);
            final JSONObject scores = LoadScores.GetDataFromFile(this);
            // SetResume is posted 100 ms later through gameHandler, so it runs after onCreate has
            // returned rather than inside it.
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "RESUMETAG run: At Resume");
                    SetResume(scores);
                }
            }, 100);
        }
        initRatePopup();

        findViewById(R.id.frm_luckyTile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener uses its own 1000 ms debounce but shares mLastClickTime with
                // onClick.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                GameSound.getInstance(Playing.this).sound(GameSound.buttonClick);

                GameData.getInstance().WatchAdDialog(Playing.this,
                        getResources().getString(R.string.hsWatchAdLuckyTile),
                        getResources().getString(R.string.hsTitleLuckyTile),
                        new ActionListener() {
                            @Override
                            public void onEnd() {
                                // Called after the watch-ad dialog ends.
                                onLoadVideoClick(false, true);
                            }
                        });

            }
        });
        // Only a fresh game resets the lucky tile and ad redistribution flags; a restored game
        // keeps its stored values.
        if (!aIsRestore) {
            GamePreferences.setisShowLuckyTile(true);
            GamePreferences.setisShowAdReDistriBution(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing gameHandler makes the null checks elsewhere, such as the one in
        // okeyTileRefresh, skip work that is posted after destroy.
        if (gameHandler != null)
            gameHandler = null;

        if (magicChestTimer != null)
            magicChestTimer.cancel();
        freeMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The chest timer is saved before the handlers pause, so its value survives the app being
        // backgrounded.
        GamePreferences.setMagicChestTimer(Time);
        if (playingNewHandler != null)
            playingNewHandler.pause();

        if (gameHandler != null)
            gameHandler.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same early exit as in onCreate; in that case the handlers are not resumed.
        if (MyPIDisChanged())
            return;

        // The language and the static activity reference are reapplied on every resume, since
        // another screen may have changed them.
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        StaticHelper.activity = Playing.this;

        if (playingNewHandler != null)
            playingNewHandler.resume();

        if (gameHandler != null)
            gameHandler.resume();

        // Reloads player 0's coin display from stored chips, which may have changed while a store
        // or profile screen was open.
        mUsers.get(0).setCoin(GamePreferences.getChips(), 0);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int sdkInt = Build.VERSION.SDK_INT;
        if (hasFocus) {
            // immersive sticky full-screen with hidden navigation
            getWindow().getDecorView().setSystemUiVisibility(5894);
            // The cutout mode is set only on API 28 and above, where the display cutout attribute
            // exists.
            if (sdkInt >= 28) {
                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), 2);
            }
        }
    }

    /**
     * Replaces the indicator tile. The deck is collected at the open tile spot, TileTrump is
     * returned to the deck and shuffled, and a new indicator is dealt out. Wildcard labels are
     * then rewritten, and the remaining deck is moved to the closed pile before the dealer gets
     * the turn. With IsResume it reuses the stored count instead of drawing a new one.
     */
    void okeyTileRefresh(final boolean IsResume) {
        FirebaseLog.getInstance().addLog(FirebaseKey.OkeyTileChange.name(), getCommonFirebaseLog("  Okey Tile Refresh (Start)  "+(IsResume ? "from resume ":"")));

        /**
         * Select random index to choose tile
         */

        int RandomNumber = new Random().nextInt(10) + 20;

        // A fresh refresh retries up to DeckTiles.size() times to land on an index whose tile is
        // not "jr-20", not the current wildcard face and not TileTrump. Indices run from 20 to 29,
        // so the deck must hold at least 30 tiles.
        if (!IsResume) {
            for (int i = 0; i < DeckTiles.size(); i++) {
                if (!DeckTiles.get(RandomNumber).GetTileString().equals("jr-20") && !DeckTiles.get(RandomNumber).GetTileString().equals(BlindTileStr) && DeckTiles.get(RandomNumber) != TileTrump) {
                    GamePreferences.setOkeyTile(RandomNumber);
                    break;
                } else {
                    RandomNumber = new Random().nextInt(10) + 20;
                }
            }
        }else{
            RandomNumber = GamePreferences.getOkeyTile();
            GamePreferences.setOkeyTile(RandomNumber);

        }
        // The phase is saved before any animation starts, so a game closed mid-refresh restores
        // into this step with the same stored count.
        currentGamePhase = GamePhase.OkeyTileRefresh;
        SaveGame();

        int[] location = new int[2];
        findViewById(R.id.iv_open_tile).getLocationInWindow(location);

        // First pass: every deck tile is hidden and moved with zero duration onto the open tile
        // spot; the listener on the last index starts the reshuffle.
        for (int i = 0; i < DeckTiles.size(); i++) {
            final Tile deckTile = DeckTiles.get(i);
            deckTile.setImageBlank();
            deckTile.bringToFront();
            deckTile.setVisibility(View.GONE);

            ObjectAnimator animation1 = ObjectAnimator.ofFloat(deckTile, View.X, findViewById(R.id.iv_open_tile).getX());
            ObjectAnimator animation2 = ObjectAnimator.ofFloat(deckTile, View.Y, findViewById(R.id.iv_open_tile).getY());
            AnimatorSet animationSet = new AnimatorSet();
            animationSet.playTogether(animation1, animation2);
            animationSet.setStartDelay(0);
            animationSet.setDuration(0).start();
            final int finalRandom = RandomNumber;
            final int finalI2 = i;
            animationSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    deckTile.setVisibility(View.GONE);
                    if (finalI2 == DeckTiles.size() - 1) {
                        DeckTiles.add(TileTrump);
                        String blindTilePrev = BlindTileStr;
                        TileTrump = null;
                        Collections.shuffle(DeckTiles);

                        // Tiles 0 to finalRandom-1 fly out 100 ms apart, each for 500 ms; for
                        // finalRandom 23, the last one starts after 2200 ms and ends near 2700 ms.
                        for (int i = 0; i < finalRandom; i++) {
                            final int finalI = i;
                            final Tile tile = DeckTiles.get(i);

                            tile.setImage();
                            tile.bringToFront();
                            ObjectAnimator animation1 = ObjectAnimator.ofFloat(tile, View.X, findViewById(R.id.iv_open_tile).getX());
                            ObjectAnimator animation2 = ObjectAnimator.ofFloat(tile, View.Y, findViewById(R.id.iv_open_tile).getY());
                            AnimatorSet animationSet = new AnimatorSet();
                            animationSet.playTogether(animation1, animation2);
                            animationSet.setStartDelay(i * 100L);
                            animationSet.setDuration(500).start();

                            animationSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    tile.setVisibility(View.VISIBLE);
                                    if (finalI == finalRandom - 1) {
                                        Log.d("TAG___", "after animation: random number" + finalI + " tile " + DeckTiles.get(finalI));
                                        // After the shuffle, the new indicator is whichever tile
                                        // sits at finalRandom-1; it is then removed from
                                        // DeckTiles.
                                        TileTrump = DeckTiles.get(finalI);
                                        TileTrump.setImage();
                                        TileTrump.setVisibility(View.VISIBLE);
                                        DeckTiles.remove(finalI);
                                        // For example, a trump of rank 7 gives "<suit>-8", and a
                                        // trump of rank 13 wraps to "<suit>-1".
                                        BlindTileStr = TileTrump.getSuit() + "-" + (TileTrump.getRank() == 13 ? 1 : (TileTrump.getRank() + 1));

                                        // When the wildcard face changes, tiles are relabelled in
                                        // a single pass. Old-face tiles take the new face, "jr-20"
                                        // tiles take the old face, and new-face tiles become
                                        // "jr-20". The else-if chain keeps a tile from being
                                        // changed twice in one iteration.
                                        if (!BlindTileStr.equals(blindTilePrev)) {
                                            for (int i = 0; i < DeckTiles.size(); i++) {
                                                Tile tile = DeckTiles.get(i);
                                                if (tile.toString().equals(blindTilePrev)) {
                                                    tile.setSuit(TileTrump.getSuit());
                                                    tile.setRank(TileTrump.getRank() == 13 ? 1 : (TileTrump.getRank() + 1));

                                                } else if (tile.toString().equals("jr-20")) {
                                                    tile.setSuit(blindTilePrev.split("-")[0]);
                                                    tile.setRank(Integer.parseInt(blindTilePrev.split("-")[1]));

                                                } else if (tile.toString().equals(BlindTileStr)) {
                                                    tile.setSuit("jr");
                                                    tile.setRank(20);
                                                }
                                            }
                                            // The same relabelling runs over every player's hand;
                                            // only player 0's tiles are redrawn against the new
                                            // wildcard face.
                                            for (int i = 0; i < mUsers.size(); i++) {
                                                for (int j = 0; j < mUsers.get(i).getUserTiles().size(); j++) {
                                                    Tile tile = mUsers.get(i).getUserTiles().get(j);
                                                    if (tile.toString().equals(blindTilePrev)) {
                                                        tile.setSuit(TileTrump.getSuit());
                                                        tile.setRank(TileTrump.getRank() == 13 ? 1 : (TileTrump.getRank() + 1));

                                                    } else if (tile.toString().equals("jr-20")) {
                                                        tile.setSuit(blindTilePrev.split("-")[0]);
                                                        tile.setRank(Integer.parseInt(blindTilePrev.split("-")[1]));

                                                    } else if (tile.toString().equals(BlindTileStr)) {
                                                        tile.setSuit("jr");
                                                        tile.setRank(20);
                                                    }

                                                    if (i == 0) {
                                                        tile.setAllImage(BlindTileStr);
                                                    }
                                                }
                                            }

                                        }

                                        FirebaseLog.getInstance().addLog(FirebaseKey.OkeyTileChange.name(), getCommonFirebaseLog(" Okey Tile Refresh (End) "));

                                        // Skipped if the Activity was destroyed in the meantime,
                                        // because onDestroy nulls gameHandler.
                                        if (gameHandler != null)
                                            gameHandler.postDelayedClass(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After 500 ms, the remaining deck is moved
                                                    // instantly to the closed pile and hidden, and the
                                                    // pile count label is refreshed.
                                                    for (int i = 0; i < DeckTiles.size(); i++) {
                                                        final Tile deckTile = DeckTiles.get(i);
                                                        deckTile.setImageBlank();
                                                        deckTile.bringToFront();
                                                        deckTile.setVisibility(View.GONE);

                                                        ObjectAnimator animation1 = ObjectAnimator.ofFloat(deckTile, View.X, findViewById(R.id.tv_close_tile).getX());
                                                        ObjectAnimator animation2 = ObjectAnimator.ofFloat(deckTile, View.Y, findViewById(R.id.tv_close_tile).getY());
                                                        AnimatorSet animationSet = new AnimatorSet();
                                                        animationSet.playTogether(animation1, animation2);
                                                        animationSet.setStartDelay(0);
                                                        animationSet.setDuration(0).start();

                                                        final int finalI2 = i;
                                                        animationSet.addListener(new AnimatorListenerAdapter() {
                                                            @Override
                                                            public void onAnimationEnd(Animator animator) {
                                                                super.onAnimationEnd(animator);
                                                                CloseDeck.setText(String.valueOf(DeckTiles.size()));
                                                                deckTile.setVisibility(View.GONE);
                                                                // Once the last tile has moved, the dealer gets the
                                                                // turn and DistributionOver is saved, which ends the
                                                                // refresh.
                                                                if (finalI2 == DeckTiles.size() - 1) {
                                                                    GiveUserTurn(gamedealer);
                                                                    currentGamePhase = GamePhase.DistributionOver;
                                                                    SaveGame();

                                                                }
                                                            }
                                                        });

                                                    }
                                                }
                                            }, 500);

                                    }
                                }
                            });

                        }
                    }
                }
            });

        }

    }

    /**
     * Searches only melds of three or more tiles, so a tile inside a two-tile pair never counts;
     * matching is by equals.
     */
    boolean isContainTile(ArrayList<ItemMeld> itemMelds, Tile tile) {
        for (int i = 0; i < itemMelds.size(); i++) {
            ArrayList<Tile> tiles = itemMelds.get(i).getTiles();
            if (tiles.size() > 2) {
                for (int j = 0; j < tiles.size(); j++) {
                    if (tiles.get(j).equals(tile))
                        return true;

                }
            }
        }

        return false;
    }

    /**
     * Compares only the first and last tiles, so it expects a two-tile list; a rank 20 wildcard in
     * either place makes any pair valid.
     */
    boolean isValidPair(ArrayList<Tile> tiles) {
        Tile tile1 = tiles.get(0);
        Tile tile2 = tiles.get(tiles.size() - 1);
        if (tile1.getRank() == 20 || tile2.getRank() == 20)
            return true;

        return tile1.getSuit().equals(tile2.getSuit()) && tile1.getRank() == tile2.getRank();
    }

    boolean isValidSeQuence(ArrayList<Tile> tiles) {
        // Works on a copy so sorting does not reorder the caller's list.
        ArrayList<Tile> mTiles = new ArrayList<Tile>(tiles);
        tileHelper.COLOR_SORT(mTiles);
        ArrayList<Tile> Okays = null;
        ArrayList<Integer> index = null;

        // rank 20 tiles are jokers that may fill gaps in the run
        int countofOkay = 0;
        // Only positions 0 and 1 are checked for wildcards, so the code expects COLOR_SORT to put
        // rank 20 tiles first.
        if (mTiles.get(0).getRank() == 20) {
            Okays = new ArrayList<Tile>(2);
            index = new ArrayList<Integer>(2);
            Okays.add(mTiles.get(0));

            if (mTiles.get(1).getRank() == 20)
                Okays.add(mTiles.get(1));

            mTiles.removeAll(Okays);
            countofOkay = Okays.size();
        }


        // Every remaining tile must share one suit and rise by one. A gap of 2 uses one wildcard
        // and a gap of 3 uses two. For example, 3 and 5 with one wildcard give 3+2 == 5 and pass.
        // Any tile of rank 1 is also accepted next to its neighbour when the last tile is 13, so
        // 1, 12, 13 passes as a run.
        for (int i = 0; i < mTiles.size() - 1; i++) {
            if (!mTiles.get(i).getSuit().equals(mTiles.get(i + 1).getSuit())) {
                return false;
            } else if (!(mTiles.get(i).getRank() + 1 == mTiles.get(i + 1).getRank() || (mTiles.get(i).getRank() == 1 && (mTiles.get(mTiles.size() - 1).getRank() == 13)))) {
                if (countofOkay > 0 && mTiles.get(i).getRank() + 2 == mTiles.get(i + 1).getRank()) {
                    index.add(i + 1);
                    countofOkay--;
                } else if (countofOkay > 0 && mTiles.get(i).getRank() + 3 == mTiles.get(i + 1).getRank()) {
                    index.add(i + 1);
                    index.add(i + 1);
                    countofOkay = countofOkay - 2;
                } else {
                    return false;
                }
            }
        }
        // Wildcards are placed into the recorded gap positions of the local copy, and any left
        // over go to the front, or to the end when the run starts at rank 1.
        if (index != null) {
            for (int i = 0; i < index.size(); i++) {
                if (Okays.size() > 0) {
                    mTiles.add(index.get(i), Okays.get(0));
                    Okays.remove(0);
                }
            }
        }

        if (Okays != null && Okays.size() > 0) {
            if (mTiles.get(0).getRank() != 1) {
                mTiles.addAll(0, Okays);
            } else
                mTiles.addAll(Okays);
        }

        return true;
    }

    /**
     * The first non-wildcard tile fixes the rank, and every later non-wildcard tile must match it
     * and pass CheckForSuit; an empty or all-wildcard list returns true.
     */
    boolean isValidSet(ArrayList<Tile> tiles) {
        int Rank = -1;
        for (int i = 0; i < tiles.size(); i++) {
            Tile tile = tiles.get(i);
            if (Rank == -1) {
                if (tile.getRank() != 20)
                    Rank = tile.getRank();
            } else if (tile.getRank() != 20) {
                if (tile.getRank() != Rank || !CheckForSuit(tile, tiles)) {
                    return false;
                }
            }
        }
        return true;
    }

}
