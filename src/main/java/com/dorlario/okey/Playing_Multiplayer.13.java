package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import Popups.Popup_Simple;

import ResumeGame.GamePhase;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import utility.GamePreferences;
import utility.GameSound;
import utility.ItemMeld;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

    public static boolean isShowInterstitalAdMulti = false;
    private static String MyTag = "MyWindows_tag";
    TextView CloseDeck;
    ImageView[] TableIcons;
    Popup_Simple popup_simple;
    // User Data
    private SparseArray<UserData> mUsers;
    public int CurrentTurn, gamedealer;
    public int currentGamePhase;
    // Table Data
    private ArrayList<Tile> DeckTiles, LowerLeft;
    ArrayList<RectFrame> ArrangeTiles, UpperTiles;
    int totalTileinOneRow;
    int[] LocCloseDeck, LocOpenDeck,
            LocUserLeft, LocUserTop, LocUserRight,
            LocUpperLeft, LocUpperRight,
            LocLowerLeft, LocLowerRight;
    public boolean isBottomUserTackCard,
            IsCalledOnStop,
            RearrangeTilesAtResume;


    Tile TileTrump;
    GameHandlerClass gameHandler;
    private UserTurnHelper UserTurnBottom, UserTurnLeft, UserTurnTop, UserTurnRight;
    private TileHelper tileHelper;
    private int TileBgSrcID, FinishTileBgSrcID;
    private boolean
            isTowOkeyTileChecked,
            isIndicatorTileChecked;
    Integer[] magicChestTime, magicChestChips;
    int magicChestDataIndex;

    @SuppressLint("HandlerLeak")
    void SetPlayingHandler() {
        Playing.playingNewHandler = new GameHandlerClass(this, "PlayingHandler") {
            @Override
            public void handleMessage(Message msg) {
                // Message 14 hands the turn to a seat. Seats here are local, with 0 as the bottom
                // user and 1, 2, 3 running right, top and left, matching StartAnim. An empty deck
                // ends normal play instead of starting a turn.
                if (msg.what == 14) {
                    int Seat = (int) msg.obj;
                    CurrentTurn = Seat;
                    StartAnim(Seat);

                    if (DeckTiles.size() > 0) {
                        currentGamePhase = GamePhase.NormalGamePlay;

                        if (Seat == 0) {
                            // The discard pile (lower left) glows only while the bottom user has
                            // not yet taken a tile and the pile has a tile to take. Otherwise the
                            // lower right slot glows, where the user discards.
                            if (!isBottomUserTackCard && LowerLeft.size() > 0) {
                                findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(TileBgSrcID);
                                findViewById(R.id.iv_lowerLeft_tile).setTag(TileBgSrcID);
                            } else {
                                findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
                                findViewById(R.id.iv_lowerRight_tile).setTag(TileBgSrcID);
                            }
                        }

                        if (Seat == 0) {
                            OnNotification();
                            BottomTurn(true);
                        } else {
                            // Only the server drives robot seats. Clients just show the animation
                            // and wait for the server's move. The 1.5 s delay lets the turn
                            // animation show before the robot plays.
                            if (Multiplayer.isServer && Multiplayer.userInfo.get(Seat).isRobot() &&
                                    gameHandler != null) {
                                gameHandler.postDelayedClass(new Runnable() {
                                    @Override
                                    public void run() {
                                        RobotTurn(Seat);
                                    }
                                }, 1500L);
                            } else if (Multiplayer.isServer) {
                                Log.d("PlayMulti_____", "handleMessage: Robot " + Multiplayer.userInfo.get(SeatHelper.TotalUsers - Seat).isRobot() + "TotalPlayer Seat " + (SeatHelper.TotalUsers - Seat) + " Seat is " + Seat);
                            }
                        }
                    } else {
                        // The deck is empty, so the round ends. StartAnim(-1) matches no seat, so
                        // it only stops every turn animation before the out-of-tiles popup.
                        currentGamePhase = GamePhase.DeckTileFinish;
                        StartAnim(-1);
                        ClearScreen();
                        popup_simple = new Popup_Simple(Playing_Multiplayer.this, getResources().getString(R.string.T_OutOfTile), getResources().getString(R.string.plm_noMoreTile), getResources().getString(R.string._TextOK), "", 27);
                        TimerForOutofTiles(popup_simple.getLeftBtn());
                    }
                } else if (msg.what == 12) {
                    if (GamePreferences.getGameFinishWithDoublePers())
                        ((ImageView) findViewById(R.id.iv_pair)).setImageResource(R.drawable.click_pl_pairs_ac);

                    mUsers.get(0).setDoublePeersOn(true);
                    // The double-pairs choice is also sent to the others, with this device's seat
                    // on the server.
                    TranasferData.getInstance().SendData(26, SeatHelper.MySeatOnServer);
                } else if (msg.what == 24) {
                    // Message 24 can arrive before any users are set up, so an empty mUsers is
                    // skipped.
                    if (mUsers.size() > 0) {
                        mUsers.get(0).setCoin(GamePreferences.getChips(), 0);
                        SendCoinToAllUser(GamePreferences.getChips());
                    }
                } else if (msg.what == 8) {
                    if (!isFinishing()) {
                        long coin = (long) msg.obj;

                        GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.CoinCollection);
                        // The new total (stored chips plus the reward) is broadcast before the
                        // animation runs, so other players see the updated coins.
                        SendCoinToAllUser(GamePreferences.getChips() + coin);
                        CollectCoinAmim(0, true, coin, false);
                    }
                } else if (msg.what == 9) {
                    long coin = (long) msg.obj;

                    GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.CoinCollection);
                    SendCoinToAllUser(GamePreferences.getChips() + coin);
                    CollectCoinAmim(0, true, coin, false);

                    // Advance to the next chest stage unless already at the last one
                    magicChestDataIndex = (magicChestChips.length - 1 == magicChestDataIndex) ? magicChestDataIndex : magicChestDataIndex + 1;
                    // Chest times are held in seconds and the timer takes milliseconds. For
                    // example, 30 becomes 30000.
                    startMagicChestTimer(magicChestTime[magicChestDataIndex] * 1000);

                    if (isShowInterstitalAdMulti) {
                        isShowInterstitalAdMulti = false;
                        GamePreferences.showInterstitial(Playing_Multiplayer.this, null);
                    }
                }
            }
        };
    }

    void SetPosLocation() {
        Log.d(MyTag, "SetPosLocation: Top");
        currentGamePhase = GamePhase.GameStarted;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(MyTag, "SetPosLocation: ORIENTATION_PORTRAIT");
        } else {
            if (LocUserRight != null) {
                Log.d(MyTag, "SetPosLocation: Loc 0 == " + LocUserRight[0]);
                Log.d(MyTag, "SetPosLocation: Loc 1 == " + LocUserRight[1]);
            } else {
                Log.d(MyTag, "SetPosLocation: Enter ");
            }

            // Positions are read in window coordinates, except the open tile, which uses getX/getY
            // relative to its parent.
            CloseDeck.getLocationInWindow(LocCloseDeck);

            LocOpenDeck[0] = (int) findViewById(R.id.iv_open_tile).getX();
            LocOpenDeck[1] = (int) findViewById(R.id.iv_open_tile).getY();

            mUsers.get(3).getUserImage().getLocationInWindow(LocUserLeft);
            mUsers.get(2).getUserImage().getLocationInWindow(LocUserTop);
            mUsers.get(1).getUserImage().getLocationInWindow(LocUserRight);

            findViewById(R.id.iv_upperLeft_tile).getLocationInWindow(LocUpperLeft);
            findViewById(R.id.iv_upperRight_tile).getLocationInWindow(LocUpperRight);

            findViewById(R.id.iv_lowerLeft_tile).getLocationInWindow(LocLowerLeft);
            findViewById(R.id.iv_lowerRight_tile).getLocationInWindow(LocLowerRight);

            // When the right user's x is less than its y, GenerateRectFrame is not called and
            // LocCloseDeck is reset to {0, 0}. Any frames built earlier stay as they were.
            if (LocUserRight != null && LocUserRight[0] < LocUserRight[1]) {
                Log.d(MyTag, "SetPosLocation: Height Return");
                LocCloseDeck = new int[]{0, 0};
            } else {
                Log.d(MyTag, "SetPosLocation: FirstLoc 0 == " + LocUserRight[0]);
                Log.d(MyTag, "SetPosLocation: FirstLoc 1 == " + LocUserRight[1]);

                GenerateRectFrame();
            }
        }
    }

    void SetTableColor(int which) {
        // Every icon is cleared first so that only the chosen table shows the selection mark.
        for (int j = 0; j < TableIcons.length; j++) {
            TableIcons[j].setImageResource(-1);
        }

        TableIcons[which].setImageResource(R.drawable.pl_select_table);

        GamePreferences.setTableColor(which);

        // A value other than 0 to 3 changes neither the table background nor the tile backgrounds.
        if (which == 0) {
            findViewById(R.id.iv_table).setBackgroundResource(R.drawable.pl_green_table);
            TileBgSrcID = R.drawable.pl_tile_bkg_ac_green;
            FinishTileBgSrcID = R.drawable.pl_finish_glow_green;
        } else if (which == 1) {
            findViewById(R.id.iv_table).setBackgroundResource(R.drawable.pl_purple_table);
            TileBgSrcID = R.drawable.pl_tile_bkg_ac_pink;
            FinishTileBgSrcID = R.drawable.pl_finish_glow_pink;
        } else if (which == 2) {
            findViewById(R.id.iv_table).setBackgroundResource(R.drawable.pl_blue_table);
            TileBgSrcID = R.drawable.pl_tile_bkg_ac_bule;
            FinishTileBgSrcID = R.drawable.pl_finish_glow_blue;
        } else if (which == 3) {
            findViewById(R.id.iv_table).setBackgroundResource(R.drawable.pl_red_table);
            TileBgSrcID = R.drawable.pl_tile_bkg_ac_red;
            FinishTileBgSrcID = R.drawable.pl_finish_glow_red;
        }

        UpdateTableGlow();
    }

    /**
     * Every tile in the list gets the same point, so they end up stacked, shifted by a fixed
     * screen-relative offset from Position.
     */
    void SetTileToPos(ArrayList<Tile> Listtile, int[] Position) {
        for (int k = 0; k < Listtile.size(); k++) {
            Listtile.get(k).setX(Position[0] + getScreenWidth(7));
            Listtile.get(k).setY(Position[1] + getScreenHeight(8));
        }
    }

    void SetTileToRobotView() {
        // With no upper frames, nothing is placed, not even the deck tiles.
        if (UpperTiles.size() <= 0) return;

        int[] pos;

        for (int i = 0; i < mUsers.size(); i++) {
            pos = new int[2];

            // i is a server seat. It is mapped to the local index that mUsers is keyed by. The
            // local user's tiles start at the first upper frame, and the others start at their
            // avatars.
            int user = SeatHelper.getLocalIndexOfUser(i);

            if (user == 0) {
                pos[0] = UpperTiles.get(0).getRect().left;
                pos[1] = UpperTiles.get(0).getRect().top;
            } else {
                mUsers.get(user).getUserImage().getLocationInWindow(pos);
            }

            ArrayList<Tile> tile = mUsers.get(user).getUserTiles();

            for (int j = 0; j < tile.size(); j++) {
                tile.get(j).setX(pos[0]);
                tile.get(j).setY(pos[1]);
            }
        }

        pos = new int[2];
        CloseDeck.getLocationInWindow(pos);

        // Deck tiles are stacked on the closed deck's window position.
        for (int j = 0; j < DeckTiles.size(); j++) {
            DeckTiles.get(j).setX(pos[0]);
            DeckTiles.get(j).setY(pos[1]);
        }
    }

    /**
     * true shows the finish-glow slot with no count. false restores the stock image and the number
     * of tiles left.
     */
    void ShowFinishTile(boolean isClose) {
        if (isClose) {
            CloseDeck.setText("");
            CloseDeck.setBackgroundResource(FinishTileBgSrcID);
            CloseDeck.setTag(FinishTileBgSrcID);
        } else {
            CloseDeck.setBackgroundResource(R.drawable.tile_stock);
            CloseDeck.setTag(R.drawable.tile_stock);
            CloseDeck.setText(String.valueOf(DeckTiles.size()));
        }
    }

    /**
     * Melds are laid out from slot 0 forward and loose tiles from the last slot backward, so the
     * two groups meet in the middle.
     */
    void SortTiles() {
        ArrayList<ItemMeld> Melds = tileHelper.GetMelds(mUsers.get(0).getUserTiles());

        // Tiles that are not part of any meld
        ArrayList<Tile> empty = new ArrayList<>(mUsers.get(0).getUserTiles());

        for (int i = 0; i < Melds.size(); i++) {
            empty.removeAll(Melds.get(i).getTiles());
        }

        for (int j = 0; j < ArrangeTiles.size(); j++) {
            ArrangeTiles.get(j).setBaseTile(null);
        }

        // cnt starts at -1, so the first meld lands in slot 0. Each later meld starts one slot
        // after the previous one, which leaves a one-slot gap.
        int cnt = -1;

        for (int i = 0; i < Melds.size(); i++) {
            ArrayList<Tile> temptile = Melds.get(i).getTiles();

            // Move the meld to the next row if it would not fit in the current one
            if (cnt >= totalTileinOneRow - temptile.size() && cnt <= totalTileinOneRow) {
                cnt = totalTileinOneRow;
            } else {
                cnt += 1;
            }

            for (int j = 0; j < temptile.size(); j++) {
                // Meld tiles past the last slot keep their old position and are not bound to any
                // slot.
                if (cnt < ArrangeTiles.size()) {
                    temptile.get(j).setX(ArrangeTiles.get(cnt).getRect().left);
                    temptile.get(j).setY(ArrangeTiles.get(cnt).getRect().top);

                    ArrangeTiles.get(cnt).setBaseTile(temptile.get(j));
                    cnt++;
                }
            }
        }

        int lastindex = ArrangeTiles.size() - 1;

        // Loose tiles fill slots from the end, one per slot, overwriting nothing that melds
        // reached unless the two groups overlap.
        for (int j = 0; j < empty.size(); j++) {
            empty.get(j).setX(ArrangeTiles.get(lastindex).getRect().left);
            empty.get(j).setY(ArrangeTiles.get(lastindex).getRect().top);

            ArrangeTiles.get(lastindex).setBaseTile(empty.get(j));

            lastindex--;
        }
    }

    void  StartAnim(int Seat) {
        // All four animations are stopped first, so at most one seat shows a turn animation.
        UserTurnBottom.OnStopAnim();
        UserTurnLeft.OnStopAnim();
        UserTurnTop.OnStopAnim();
        UserTurnRight.OnStopAnim();

        if (Seat == 0) {
            UserTurnBottom.OnStartAnim(this);
        } else if (Seat == 3) {
            UserTurnLeft.OnStartAnim(this);
        } else if (Seat == 2) {
            UserTurnTop.OnStartAnim(this);
        } else if (Seat == 1) {
            UserTurnRight.OnStartAnim(this);
        }
    }

     /**
      * The order matters. Frames must exist before tiles are created and dealt, tiles must be
      * dealt before they are placed on robot views, and placement comes before the user's tiles
      * are rearranged.
      */
     void StartGame() {
        isTowOkeyTileChecked = false;
        isIndicatorTileChecked = false;

        Log.d("PlayMulti_____", "GenerateRectFrame: Enter");

        GenerateRectFrame();
        InitTilesToServer();
        AnimateCenterTile();
        DistributeTiles();
        SetTileToRobotView();
        RearrangeUserTilesAtStart();
        CheckLeagueTask();

        // If the activity was stopped during setup, tiles are rearranged again on resume because
        // their positions may be stale.
        if (IsCalledOnStop) {
            RearrangeTilesAtResume = true;
        }

        // The first turn waits 1.5 s so the deal animation can finish. With no handler, no turn is
        // ever given.
        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                public void run() {
                    String tagTrump = TileTrump.GetTileString();

                    // Only in game type 1 does holding the trump tile after the deal end the
                    // round. Other types go straight to the dealer's turn.
                    if (StaticHelper.GameType != 1) {
                        currentGamePhase = GamePhase.DistributionOver;
                        GiveUserTurn(gamedealer);
                    } else {
                        // A user holding the trump tile ends the round at once
                        for (int i = 0; i < mUsers.size(); i++) {
                            // Users are checked in server seat order, and the first holder found
                            // takes the round. The return stops any further checks and skips the
                            // dealer's turn.
                            ArrayList<Tile> tiles = mUsers.get(SeatHelper.getLocalIndexOfUser(i)).getUserTiles();

                            for (int j = 0; j < tiles.size(); j++) {
                                if (tiles.get(j).GetTileString().equals(tagTrump)) {
                                    Integer[] DeadWood = UpdateCountDown(SeatHelper.getLocalIndexOfUser(i), false, false);
                                    ClearScreen();
                                    ScoreCardPoint(SeatHelper.getLocalIndexOfUser(i), false, false, DeadWood, null);
                                    TimerForPointSc();
                                    return;
                                }
                            }
                        }

                        currentGamePhase = GamePhase.DistributionOver;
                        GiveUserTurn(gamedealer);
                    }
                }
            }, 1500);
        }
    }
}
