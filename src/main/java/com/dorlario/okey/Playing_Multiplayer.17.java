package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;

import Leagues.LeagueBenefits;

import Popups.DisplayCutoutUtil;
import Popups.PopUpCollectCoins;
import Popups.Popup_Simple;
import Popups.Popup_moved_tiles;

import ResumeGame.GamePhase;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.github.jinatonic.confetti.ConfettiManager;
import java.util.ArrayList;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;
import quareRo.MultiPlayerData.ChatSetting.ChatPopup;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

@SuppressWarnings("all")
public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

    public static Playing_Multiplayer mInstance;
    private static String MyTag = "MyWindows_tag";

    private TileHelper tileHelper;
    private ArrayList<Tile> UpperLeft, UpperRight, LowerLeft, LowerRight;

    TextView CloseDeck;
    private CountDownTimer magicChestTimer;
    private long mLastClickTime;
    Tile TileTrump, TouchTile;
    RectFrame TouchFrm;
    public boolean IsCalledOnStop;
    public int currentGamePhase;
    private boolean IsFromTileTouch;
    private boolean IsFromBlindDeckTouch;
    private boolean IsFromLeftThrownTileTouch;

    public boolean RearrangeTilesAtResume;

    int[] LocLowerLeft, LocUpperLeft, LocUpperRight, LocLowerRight, LocCloseDeck, LocOpenDeck;
    Rect BottomThrownTileRect;
    String BlindTileStr;

    private Popup_moved_tiles popup_moved_tiles;
    Popup_Simple popup_simple;
    PopUpCollectCoins popUpCollectCoins;

    public boolean isLevitating;
    int magicChestDataIndex;
    GameHandlerClass gameHandler;
    private SparseArray<UserData> mUsers;
    ChatPopup chatPopup;
    NotificationManager notificationmanager;

    TextView tvMagicChest;
    // Valid Color sequence of cards.

    boolean isValidSeQuence(ArrayList<Tile> tiles) {
        ArrayList<Tile> cardsArray;
        cardsArray = new ArrayList<>(tiles);
        int jokerCount = 0;

        // Sorts a copy so the caller's list keeps its order; after COLOR_SORT this method expects
        // any rank-20 (joker) tiles to come first.
        tileHelper.COLOR_SORT(cardsArray);

        ArrayList<Tile> jokerArray = null;
        ArrayList<Integer> jokerPositionArray = null;

        // Only the first two positions are checked for jokers, so at most two are pulled out. A
        // list with an empty first slot throws here, and a list with one joker and nothing else
        // throws when index 1 is read.
        if (cardsArray.get(0).getRank() == 20) {
            jokerCount = 1;
            jokerArray = new ArrayList<>(2);
            jokerPositionArray = new ArrayList<>(2);

            jokerArray.add(cardsArray.get(0));

            if (cardsArray.get(1).getRank() == 20) {
                jokerCount = 2;
                jokerArray.add(cardsArray.get(1));
            }

            // Jokers are taken out before the loop so that only the real tiles are checked for
            // suit and step; removeAll drops every element equal to a listed joker.
            cardsArray.removeAll(jokerArray);
        }
        // Every adjacent pair must share a suit and rise by one, unless a joker fills the gap. For
        // example, 5,7 with one joker puts the joker at index 1, and 5,8 with two jokers puts both
        // at index 1.
        for (int i = 0; i < cardsArray.size() - 1; ++i) {

            if (!cardsArray.get(i).getSuit().equals(cardsArray.get(i + 1).getSuit())) {
                return false;
            }

            if (cardsArray.get(i).getRank() + 1 == cardsArray.get(i + 1).getRank()) continue;

            // A rank-1 tile is allowed to wrap when the last tile is 13. With 1,12,13 the 1→12 gap
            // is skipped this way. Any gap after the first tile still needs a joker.
            if (cardsArray.get(i).getRank() == 1) {
                if (cardsArray.get(cardsArray.size() - 1).getRank() == 13) {
                    continue;
                }
            }

            if (jokerCount > 0) {
                if (cardsArray.get(i).getRank() + 2 == cardsArray.get(i + 1).getRank()) {

                    // This records where the joker goes in the reduced list and uses up one joker.
                    // A gap of two is rejected once no jokers are left.
                    jokerPositionArray.add(i + 1);
                    jokerCount -= 1;

                } else if (cardsArray.get(i).getRank() + 3 == cardsArray.get(i + 1).getRank()) {
                    jokerPositionArray.add(i + 1);
                    jokerPositionArray.add(i + 1);
                    // A gap of three fills two slots at one index, but only when both jokers are
                    // still unused. The count can drop below zero if only one joker remains. After
                    // that, the jokerCount > 0 test rejects any later gap.
                    jokerCount -= 2;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        // Jokers are put back at their recorded indices, in the order they were recorded. Adding
        // at an index moves later tiles right, so a second recorded index refers to the list
        // before the first insert.
        if (jokerPositionArray != null) {
            for (int i = 0; i < jokerPositionArray.size(); i++) {
                if (jokerArray.size() > 0) {
                    cardsArray.add(jokerPositionArray.get(i), jokerArray.get(0));
                    jokerArray.remove(0);
                }
            }
        }

        // Jokers that no gap needed go in front of the run. If the run starts at 1, nothing can
        // come before it, so they go at the end instead. The rebuilt list is local and is dropped,
        // and the method returns true for any run that passed the loop.
        if (jokerArray != null && jokerArray.size() > 0) {
            if (cardsArray.get(0).getRank() != 1) {
                cardsArray.addAll(0, jokerArray);
            } else {
                cardsArray.addAll(jokerArray);
            }
        }
        return true;
    }

    // Valid Set of Cards.

    boolean isValidSet(ArrayList<Tile> tiles) {

        // The first tile that is not a joker sets the rank every other tile must match. Jokers
        // (rank 20) are skipped wherever they appear, so a set made only of jokers is valid.
        int value = -1;

        for (int i = 0; i < tiles.size(); i++) {

            Tile card = tiles.get(i);
            if (value == -1) {
                if (card.getRank() != 20) {
                    value = card.getRank();
                }
            } else {
                if (card.getRank() != 20) {
                    if (card.getRank() != value) {
                        return false;
                    } else if (!CheckForSuit(card, tiles)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onClick(View view) {

        // A 700 ms debounce based on elapsedRealtime ignores double taps, and no button responds
        // while a tile is levitating. Because of this, the isLevitating test inside the sort
        // branch below is always true when it is reached.
        if (!isLevitating && (SystemClock.elapsedRealtime() - mLastClickTime) >= 700) {
            mLastClickTime = SystemClock.elapsedRealtime();

            GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
            if (view.getId() == R.id.iv_pair) {
                // The pair button does nothing until tile distribution is over.
                if (currentGamePhase < GamePhase.DistributionOver) {
                    return;
                }
                if (GamePreferences.getGameFinishWithDoublePers()) {
                    popup_moved_tiles.SetData(BlindTileStr, UpperLeft, UpperRight, LowerLeft, LowerRight);
                    popup_moved_tiles.ShowDialog(Playing_Multiplayer.this);
                } else {
                    popup_simple = new Popup_Simple(
                            Playing_Multiplayer.this,
                            getResources().getString(R.string.txt_Alert),
                            getResources().getString(R.string.Txt_DoublePearOn),
                            getResources().getString(R.string._TextNO),
                            getResources().getString(R.string._TextYES),
                            16
                    );
                }
            } else if (view.getId() == R.id.iv_home) {
                LeavePopUp();
            } else if (view.getId() == R.id.iv_menu) {
                SetMenuLayout();
                openMenu();
            } else if (view.getId() == R.id.iv_sort) {
                if (!isLevitating) {
                    // Sorting is allowed only while the local hand has tiles and no melds have
                    // been laid down.
                    if (mUsers.get(0).getUserTiles().size() > 0 && mUsers.get(0).getUserMelds().size() == 0) {
                        SortTiles();
                    }
                }
            } else if(view.getId()==R.id.lin_buyCoin){
                startActivity(new Intent(Playing_Multiplayer.this, SuperMarket.class).putExtra("IsCoinsStore", true));
                overridePendingTransition(R.anim.outfromleft, 0);
            }
            else if (view == tvMagicChest) {
                // The chest is disabled before the popup opens so that a second tap cannot start a
                // second collection.
                tvMagicChest.setEnabled(false);
                popUpCollectCoins = new PopUpCollectCoins(Playing_Multiplayer.this, PopUpCollectCoins.BONUS_MAGIC_CHEST, magicChestChips[magicChestDataIndex],0);
            } else if (view.getId() == R.id.frm_chat) {
                if (chatPopup != null) {
                    chatPopup.ShowChat();
                }
            } else if (view.getId() == R.id.iv_profile_bottom) {
                Intent intent = new Intent(this, UserProfile.class);
                intent.putExtra("isFromPlaying",true);
                startActivity(intent);
                overridePendingTransition(R.anim.outfromleft, 0);
            } else if (view.getId() == R.id.iv_profile_left) {
                UserProfileClick(3);
            } else if (view.getId() == R.id.iv_profile_top) {
                UserProfileClick(2);
            } else if (view.getId() == R.id.iv_profile_right) {
                UserProfileClick(1);
            }
        }
    }

    Integer[] magicChestChips;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The style on API 26 is applied to the theme before super.onCreate and setContentView, so
        // it is in place before the layout inflates.
        if (Build.VERSION.SDK_INT == 26) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);

        Log.d("_Multiplayer__", "onCreate:  ------   Playing");

        // Setup stops before mInstance and the handlers are assigned, so a stale activity never
        // becomes the shared instance.
        if (MyPIDisChanged()) {
            return;
        }

        mInstance = this;
        magicChestChips = LeagueBenefits.getInstance().getMagicChest_CoinsArray();
        screen();
        SetPlayingHandler();
        SetMultiPlayerHandler();

        InitData();
        SetLayout();
        SetMenuLayout();
        SetClickEvent();

        // Only the server sends user data, and it waits 2 s after setup before doing so.
        if (Multiplayer.isServer && gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable()
            {
                @Override
                public void run() {
                    setUserData();
                }
            },2000);
        }


    }

    @Override
    protected void onDestroy() {
        // Glide's memory cache is cleared before super.onDestroy, while this activity is still a
        // valid context.
        Glide.get(this).clearMemory();
        super.onDestroy();
        if (gameHandler != null) {
            gameHandler = null;
        }
        if (magicChestTimer != null) {
            magicChestTimer.cancel();
        }
        if (notificationmanager != null) {
            notificationmanager.cancelAll();
        }
        freeMemory();
    }

    @Override
    public void onEventEnd(int eventType) {
        if (eventType == 0) {
            if (!isFinishing()) {

                // Snaps the moved tile onto its frame's stored position. If the tile was being
                // dragged, it is rebound to that frame as its base.
                if (IsFromTileTouch || (isLevitating && TouchTile != null && TouchFrm != null)) {
                    TouchFrm.setBaseTile(TouchTile); //this code is for base Frm of tile after every move
                    Log.d("PlayMulti_____", "TouchLog onEventEnd: Moved Tile " + TouchTile.GetTileString());
                    TouchTile.setX(TouchFrm.getRect().left);
                    TouchTile.setY(TouchFrm.getRect().top);
                }

                if (IsFromLeftThrownTileTouch) {
                    // A draw completes only while the local hand holds at most 14 tiles. The hand
                    // is looked up by translating the server seat to a local index.
                    if (mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).getUserTiles().size() <= 14) {
                        UserTackTile(false);
                    }
                }
                else if (IsFromBlindDeckTouch) {
                    if (mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).getUserTiles().size() <= 14) {
                        UserTackTile(true);
                    }
                }

                // From here until AutoTileTask runs, input is locked. isLevitating is set, the
                // deck touch listeners are removed, and the local player's tiles are disabled.
                isLevitating = true;
                CloseDeck.setOnTouchListener(null);
                findViewById(R.id.iv_lowerLeft_tile).setOnTouchListener(null);
                for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
                    mUsers.get(0).getUserTiles().get(i).setEnabled(true);
                }
                ArrayList<Tile> mUserTiles = mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).getUserTiles();
                for (int i = 0; i < mUserTiles.size(); i++) {
                    mUserTiles.get(i).setEnabled(false);
                }

                // The touch-source flags are cleared so that the next onEventEnd does not repeat a
                // draw.
                IsFromTileTouch = false;
                IsFromBlindDeckTouch = false;
                IsFromLeftThrownTileTouch = false;
                if (gameHandler != null) {
                    gameHandler.postDelayedClass(new AutoTileTask(this, mUserTiles), 2000);
                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As in onCreate, the rest of the resume is skipped when the process check fails.
        if (MyPIDisChanged()) {
            return;
        }
        StaticHelper.activity = this;
        GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
        IsCalledOnStop = false;
        if (notificationmanager != null) {
            notificationmanager.cancelAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        IsCalledOnStop = true;
        // Profile or Help screens opened from here are closed when this activity stops, so they
        // are not left on the back stack.
        if (StaticHelper.activity instanceof UserProfile || StaticHelper.activity instanceof Help) {
            StaticHelper.activity.finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Log.d(MyTag, "onWindowFocusChanged: Has Focus With Phase " + currentGamePhase);
            // If the deck location is still 0, layout was not measured when the tiles were placed.
            // After 200 ms the positions are recomputed and every pile and the trump tile are
            // moved to them.
            if (LocCloseDeck[0] == 0) {
                if (gameHandler != null && currentGamePhase >= GamePhase.GameStarted) {
                    Log.d(MyTag, "onWindowFocusChanged: NewPos Inside ");
                    gameHandler.postDelayedClass(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(MyTag, "onWindowFocusChanged: NewPos Set");
                            SetPosLocation();

                            if (TileTrump != null) {
                                TileTrump.setX(LocOpenDeck[0]);
                                TileTrump.setY(LocOpenDeck[1]);
                            }

                            SetTileToPos(UpperLeft, LocUpperLeft);
                            SetTileToPos(UpperRight, LocUpperRight);
                            SetTileToPos(LowerLeft, LocLowerLeft);
                            SetTileToPos(LowerRight, LocLowerRight);
                        }
                    }, 200);
                }
            }

            // Tile frames are built once, the first time focus arrives between boot collection and
            // round end. The 350 ms delay gives layout time to finish.
            if (BottomThrownTileRect == null) {
                if (currentGamePhase >= GamePhase.BootValueCollect && currentGamePhase < GamePhase.RoundEnded) {
                    Log.d(MyTag, "onWindowFocusChanged: GenerateRectFrame Inside ");
                    if (gameHandler != null) {
                        gameHandler.postDelayedClass(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(MyTag, "onWindowFocusChanged: GenerateRectFrame Set Phase ==>" + currentGamePhase);
                                GenerateRectFrame();
                                SetTileToRobotView();
                                RearrangeUserTilesAtStart();
                            }
                        }, 350);
                    }
                }

            }

            // This is a one-shot flag, cleared before use, so the tiles are rearranged only once
            // after a resume asks for it.
            if (RearrangeTilesAtResume) {
                RearrangeTilesAtResume = false;
                SetTileToRobotView();
                RearrangeUserTilesAtStart();
            }
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        if (hasFocus) {
            // Immersive mode is applied again whenever focus returns, because dialogs and system
            // bars can clear it. On API 28 and later, content may also draw into display cutouts.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (sdkVersion >= Build.VERSION_CODES.P) {
                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(this.getWindow().getAttributes(), 2);
            }
        }
    }

    public void screen() {
        int sdkVersion = Build.VERSION.SDK_INT;

        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Reapplies immersive flags whenever the system bars come back, so the game stays
                // fullscreen.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), 2);
                    }

                }
            }
        });
        if (sdkVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(this.getWindow().getAttributes(), 2);
        }


    }

    class ConfettiConfig {
        ConfettiManager confetti;
        int kind;
        long coins;

        public ConfettiConfig(int kind) {
            this.kind = kind;
        }

        public ConfettiConfig(int kind, long coins) {
            this.kind = kind;
            this.coins = coins;
        }

        public ConfettiConfig(int kind, long coins, ConfettiManager confetti) {
            this.kind = kind;
            this.coins = coins;
            this.confetti = confetti;
        }
    }

    void setChatLayout() {
        // A one-element array lets each posted Runnable assign the params. Every Runnable
        // overwrites the slot, so each Runnable uses it only for its own view.
        final FrameLayout.LayoutParams[] layoutParams = new FrameLayout.LayoutParams[1];
        (findViewById(R.id.frm_left_user)).post(new Runnable() {
            public void run() {
                int Location[] = {0, 0};
                (findViewById(R.id.frm_left_user)).getLocationInWindow(Location);
                layoutParams[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_left).getLayoutParams();
                layoutParams[0].width = getScreenWidth(140);
                layoutParams[0].leftMargin = getScreenWidth(5);
                // The bubble's bottom margin is placed just above the seat. For example, with a
                // game height of 1080 and a seat y of 400, the margin is 1080 − 408 = 672.
                layoutParams[0].bottomMargin = (int) (StaticHelper.gameHeight_new - (Location[1] * 1.02));
            }
        });

        (findViewById(R.id.frm_right_user)).post(new Runnable() {
            public void run() {
                int Location[] = {0, 0};
                (findViewById(R.id.frm_right_user)).getLocationInWindow(Location);
                layoutParams[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_right).getLayoutParams();
                layoutParams[0].width = getScreenWidth(140);
                layoutParams[0].rightMargin = getScreenWidth(5);
                layoutParams[0].bottomMargin = (int) (StaticHelper.gameHeight_new - (Location[1] * 1.02));
            }
        });

        (findViewById(R.id.frm_bottom_user)).post(new Runnable() {
            public void run() {
                int Location[] = {0, 0};
                (findViewById(R.id.frm_bottom_user)).getLocationInWindow(Location);
                layoutParams[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_bottom).getLayoutParams();
                layoutParams[0].width = getScreenWidth(140);
                layoutParams[0].leftMargin = StaticHelper.gameWidth_new - Location[0];
                layoutParams[0].bottomMargin = (int) (StaticHelper.gameHeight_new - Location[1] - (findViewById(R.id.frm_bottom_user).getHeight() * 0.9));
            }
        });

        (findViewById(R.id.frm_top_user)).post(new Runnable() {
            public void run() {
                int Location[] = {0, 0};
                (findViewById(R.id.frm_top_user)).getLocationInWindow(Location);
                layoutParams[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_top).getLayoutParams();
                layoutParams[0].width = getScreenWidth(140);
                layoutParams[0].leftMargin = StaticHelper.gameWidth_new - Location[0];
                // The top chat bubble sits 10% below the seat's y position. For example, a y of
                // 200 gives a margin of 220.
                layoutParams[0].topMargin = (int) (Location[1] * 1.1);
            }
        });
    }

    /**
     * Click handler that intentionally does nothing, so taps on the view it is bound to are
     * consumed and not passed through.
     */
    public void DoNothing(View view) {

    }

    @Override
    public void onBackPressed() {
        // Back press is ignored during play.
    }
}
