package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import MyNotification.MyToastMsg;

import Popups.PopUpCollectCoins;
import Popups.Popup_Simple;
import Popups.Popup_moved_tiles;
import android.app.Activity;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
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
import quareRo.MultiPlayerData.ChatSetting.ChatPopup;
import quareRo.MultiPlayerData.ClientClass;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.ConnentecedUserinfo;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.ServerClass;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Playing_Multiplayer extends Activity implements View.OnClickListener, UserTurnHelper.ActionListener {

    private SparseArray <UserData> mUsers;

    ChatPopup chatPopup;
    Rect BottomThrownTileRect;
    GameHandlerClass gameHandler;
    long Time;
    private ArrayList<Tile> DeckTiles;

    public int gamedealer ;
    ArrayList<RectFrame> ArrangeTiles;
    TextView CloseDeck;
    public boolean isBottomUserTackCard;
    public boolean IsCalledOnStop;

    Popup_Simple popup_simple;
    private Popup_moved_tiles popup_moved_tiles;

    private TileHelper tileHelper;
    private ArrayList<Integer> Robot_Image_Index;

    Tile TileTrump;
    private boolean isTowOkeyTileChecked,isIndicatorTileChecked;

    PopUpCollectCoins popUpCollectCoins;
    TextView tvMagicChest;

    void ChangeMachineWithBot () {
        if (!Multiplayer.isServer)
            return;

        if (Robot_Image_Index == null || Robot_Image_Index.size () == 0)
            InitRobotImageIndex ();
        Collections.shuffle (Robot_Image_Index);

        for (int i = 1; i < Multiplayer.userInfo.size (); i++) {
            // Seat 0 is never replaced, so the loop starts at 1; only seats whose uniqid is
            // "machine" are swapped for a robot.
            if (Multiplayer.userInfo.get (i).getUniqid ().equals ("machine")) {
                ConnentecedUserinfo conInfo = Multiplayer.userInfo.get (i);

                if (Robot_Image_Index.size () == 0)
                    InitRobotImageIndex ();
                int img_index = Robot_Image_Index.get (0);
                // Robots get a random stake of 25 to 49 times the boot value, so a robot can
                // always cover at least 25 rounds of the current boot.
                conInfo.ResetData (((new  Random ().nextInt (25) + 25) * StaticHelper.bootValue ), getUserImageString (StaticHelper.UserImages [img_index]), StaticHelper.UserNames [img_index], "Robot", true);

                // Seats 1, 2 and 3 map to the right, top and left coin icons.
                if (i == 3)
                    findViewById (R.id.iv_coin_left).setVisibility (View.VISIBLE);
                else if (i == 2)
                    findViewById (R.id.iv_coin_top).setVisibility (View.VISIBLE);
                else if (i == 1)
                    findViewById (R.id.iv_coin_right).setVisibility (View.VISIBLE);

                try {
                    JSONObject jsonObject= new JSONObject();
                    jsonObject.put("useat", i);
                    jsonObject.put("uuid", conInfo.getUniqid());
                    jsonObject.put("uname", conInfo.getName());
                    jsonObject.put("uimg", conInfo.getImgstr());
                    jsonObject.put("ucoin", conInfo.getCoins());
                    // Message type 14 tells the clients which seat got a new robot and with what
                    // name, image and coins; the local UserData is updated after the send.
                    TranasferData.getInstance ().SendData (14, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Select New User INfo
                UserData anotherUser = mUsers.get (i);
                anotherUser.setUserName (conInfo.getName ());
                anotherUser.setCoin (conInfo.getCoins (), i);
                anotherUser.getUserImage ().setImageResource (StaticHelper.UserImages [img_index]);
                // Each robot takes the first shuffled image index and removes it, so two robots in
                // one pass never share a picture and name; the pool is refilled when it runs out.
                Robot_Image_Index.remove (0);
            }
        }
    }

    void ChangeBotOnLowBoot () {
        if (!Multiplayer.isServer)
            return;

        if (Robot_Image_Index == null || Robot_Image_Index.size () == 0)
            InitRobotImageIndex ();
        Collections.shuffle (Robot_Image_Index);

        for (int i = 1; i < mUsers.size (); i++) {
            // Only robot seats whose coins have dropped below the boot value are reseated, so a
            // human player short on coins is left as is.
            if (mUsers.get (i).getCoins () < StaticHelper.bootValue && Multiplayer.userInfo.get (i).isRobot ()) {
                ConnentecedUserinfo conInfo = Multiplayer.userInfo.get (i);

                if (Robot_Image_Index.size () == 0)
                    InitRobotImageIndex ();
                int img_index = Robot_Image_Index.get (0);
                conInfo.ResetData (((new  Random ().nextInt (25) + 25) * StaticHelper.bootValue ), getUserImageString (StaticHelper.UserImages [img_index]), StaticHelper.UserNames [img_index], "Robot", true);

                if (i == 3)
                    findViewById (R.id.iv_coin_left).setVisibility (View.VISIBLE);
                else if (i == 2)
                    findViewById (R.id.iv_coin_top).setVisibility (View.VISIBLE);
                else if (i == 1)
                    findViewById (R.id.iv_coin_right).setVisibility (View.VISIBLE);

                try {
                    JSONObject jsonObject= new JSONObject();
                    jsonObject.put("useat", i);
                    jsonObject.put("uuid", conInfo.getUniqid());
                    jsonObject.put("uname", conInfo.getName());
                    jsonObject.put("uimg", conInfo.getImgstr());
                    jsonObject.put("ucoin", conInfo.getCoins());
                    // Same payload as the seat swap, but sent as message type 27 so clients can
                    // tell a low-coin robot swap apart from a new robot seat.
                    TranasferData.getInstance ().SendData (27, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Select New User INfo
                UserData anotherUser = mUsers.get (i);
                anotherUser.setUserName (conInfo.getName ());
                anotherUser.setCoin (conInfo.getCoins (), i);
                anotherUser.getUserImage ().setImageResource (StaticHelper.UserImages [img_index]);
                Robot_Image_Index.remove (0);
            }
        }
    }

    void CloseSocket (String msg) {
        // Shared multiplayer state is reset before the sockets close, so a later game does not
        // start with stale seats or the server flag still set.
        if (Multiplayer.userInfo != null && Multiplayer.userInfo.size () > 0) {
            Multiplayer.userInfo.clear ();
            Multiplayer.isServer = false;
            SeatHelper.MySeatOnServer = 0;
        }

        ServerClass serverClass = Multiplayer.serverClass;
        if (serverClass != null) {
            serverClass.StopSerVerSocket (Playing_Multiplayer.this, msg);
            Multiplayer.serverClass = null;
        }
        ClientClass clientClass = Multiplayer.clientClass;
        if (clientClass != null) {
            clientClass.CloseSocket ("At Playing");
            Multiplayer.clientClass = null;
        }
    }

    void CollectBootValue () {
        SetPosLocation ();
        // If the activity was stopped before the table layout was measured, coin animations have
        // nowhere to go, so the game is stopped instead.
        if (IsCalledOnStop && BottomThrownTileRect == null) {
            StopPlaying ("", false);
            return;
        }
        UpDateGamePlayed ();
        GameSound.getInstance (this).sound (GameSound.CoinCollection);
        // The boot is taken off the starting coins here, once per round, before the coin
        // animations run.
        HomeScreen.CoinsWhenStarted -= StaticHelper.bootValue;
        // Seats animate from 3 down to 0, and only the last call (seat 0) is flagged, so that call
        // can act as the signal that collection is done.
        for (int i = 3; i >= 0; i--) {
            CollectCoinAmim (i, false, StaticHelper.bootValue, i == 0);
        }
    }

    void DistributeTiles () {
        if (StaticHelper.GameType == 2)
            CustomDistributionQuickGame ();

        for (int i = 0; i < mUsers.size (); i++) {
            // Distribution order follows the server's seat order, mapped to the local seat index
            // of this device.
            int neGativeIndex = SeatHelper.getLocalIndexOfUser (i);
            ArrayList <Tile> tilesLsit = mUsers.get (neGativeIndex).getUserTiles ();
            // The dealer gets 15 tiles and everyone else 14; for example, with four players 57
            // tiles leave the deck. The while loop only tops up, so in quick game (type 2) tiles
            // already handed out by the custom distribution are kept.
            int distribution = (gamedealer == neGativeIndex) ? 15 : 14;
            while (tilesLsit.size () < distribution)  {
                tilesLsit.add (DeckTiles.get (0));
                DeckTiles.remove (0);
            }
        }

        // The dealer holds the 15th tile, so the bottom player starts by throwing only when this
        // device's player is the dealer.
        isBottomUserTackCard = (gamedealer == 0);
        CloseDeck.setText (String.valueOf (DeckTiles.size ()));
    }

    void ClearScreen () {
        if (popup_simple != null) {
            popup_simple.getDialog ().dismiss ();
            popup_simple = null;
        }
        if (popup_moved_tiles != null && popup_moved_tiles.isShowing ())
            popup_moved_tiles.cancel ();

        if (chatPopup != null)
            chatPopup.CloseChat ();
        if (popUpCollectCoins != null) {
            popUpCollectCoins.CancleDialog();
            popUpCollectCoins = null;
            // The chest button is only enabled again when its countdown is at or under 1000.
            if (Time <= 1000)
                tvMagicChest.setEnabled(true);
        }

        // ClearScreen also closes an open SuperMarket screen, which ClearScreenOnLeave does not.
        if (StaticHelper.activity instanceof UserProfile || StaticHelper.activity instanceof Help || StaticHelper.activity instanceof SuperMarket)
            StaticHelper.activity.finish();

        closeMenu ();
    }
    void ClearScreenOnLeave () {
        if (popup_simple != null) {
            popup_simple.getDialog ().dismiss ();
            popup_simple = null;
        }
        if (popup_moved_tiles != null && popup_moved_tiles.isShowing ())
            popup_moved_tiles.cancel ();

        if (chatPopup != null)
            chatPopup.CloseChat ();
        if (popUpCollectCoins != null) {
            popUpCollectCoins.CancleDialog();
            popUpCollectCoins = null;
            if (Time <= 1000)
                tvMagicChest.setEnabled(true);
        }

        if (StaticHelper.activity instanceof UserProfile || StaticHelper.activity instanceof Help)
            StaticHelper.activity.finish();

        closeMenu ();
    }

    void CheckoffFinishGame (final int userIndex) {
        // Robot finish logic. In double-pairs mode the robot tries to finish with 7 pairs.
        // Otherwise, and also when no tile is left over, it falls through to the normal meld
        // check. A finishing throw goes to the center; any other throw goes to the thrown pile,
        // each after 200 ms.
        if (mUsers.get (userIndex).isDoublePeersOn ()) {
            mUsers.get (userIndex).setUserMelds (tileHelper.GetDoublePearMeldsForRobot (mUsers.get (userIndex).getUserTiles ()));

            // If 15 Tiles = 7 Melds
            if (CheckForValidUserMeldForRobot (userIndex)) {
                ArrayList <Tile> remaining = new ArrayList <> (mUsers.get (userIndex).getUserTiles ());
                for (int i = 0; i < mUsers.get (userIndex).getUserMelds ().size (); i++) {
                    ArrayList<Tile> tiles = mUsers.get (userIndex).getUserMelds ().get (i).getTiles ();
                    remaining.removeAll (tiles);
                    // Melds that are not pairs are put back, so only true pairs count as used.
                    if (tiles.size () != 2)
                        remaining.addAll (0, tiles);
                }

                // Pick the highest ranked leftover tile
                Tile LoTile = null;
                if (remaining.size () != 0) {
                    int RankTemp = 0;
                    for (int i = 0; i < remaining.size (); i++) {
                        if (i == 0) {
                            RankTemp = remaining.get (i).getRank ();
                            LoTile = remaining.get (i);
                        } else {
                            if (RankTemp < remaining.get (i).getRank ()){
                                RankTemp = remaining.get (i).getRank ();
                                LoTile = remaining.get (i);
                            }
                        }
                    }
                }

                // Nothing left over: fall back to the normal meld check below
                if (remaining.size () != 0) {
                    // LoTile can only be null when remaining is empty, which this branch rules
                    // out; the last tile is only a safeguard.
                    Tile throw_tile = LoTile == null ? remaining.get (remaining.size () - 1) : LoTile;
                    if (gameHandler != null) {
                        gameHandler.postDelayedClass(new Runnable() {
                            @Override
                            public void run() {
                                ThrowTileToJson(userIndex, true, throw_tile);
                                ThrowTileToCenter(userIndex, throw_tile);
                            }
                        }, 200);
                    }
                    return;
                }
            } else {
                // 15 Tiles != 7 Melds
                ArrayList <ItemMeld> pearMeldsList = tileHelper.GetDoublePearMeldsForRobot (mUsers.get (userIndex).getUserTiles ());
                ArrayList <Tile> remaining = new ArrayList <> (mUsers.get (userIndex).getUserTiles ());
                for (int i = 0; i < pearMeldsList.size (); i++) {
                    ArrayList<Tile> tiles = pearMeldsList.get (i).getTiles ();
                    remaining.removeAll (tiles);
                }

                // Valid Meld Not Avail Throw Single Card From Here
                if (remaining.size () != 0) {
                    if (gameHandler != null) {
                        gameHandler.postDelayedClass(new Runnable() {
                            @Override
                            public void run() {
                                Tile last_Tile = remaining.get(remaining.size() - 1);
                                ThrowTileToJson(userIndex, false, last_Tile);
                                ThrowTileToThrownDeck(userIndex, last_Tile);
                            }
                        }, 200);
                    }
                    return;
                }
            }
        }

        mUsers.get (userIndex).setUserMelds (tileHelper.GetMeldsForRobot (mUsers.get (userIndex).getUserTiles (), null));

        // If 15 Tiles = X Melds
        ArrayList <Tile> remaining = new ArrayList <> (mUsers.get (userIndex).getUserTiles ());
        for (int i = 0; i < mUsers.get (userIndex).getUserMelds ().size (); i++) {
            ArrayList<Tile> tiles = mUsers.get (userIndex).getUserMelds ().get (i).getTiles ();
            remaining.removeAll (tiles);
            // Melds of two or fewer tiles are not valid runs or sets, so their tiles go back to
            // the leftovers at the front.
            if (tiles.size () <= 2)
                remaining.addAll (0, tiles);
        }

        Tile LoTile = null;
        boolean isSetFound = false;
        // When every tile fits a meld, one tile must still be thrown to finish. It comes from a
        // meld of 4 or more, which stays valid with one tile fewer. Without one, the first meld's
        // first tile is used.
        if (remaining.size () == 0) {
            for (int i = 0; i < mUsers.get (userIndex).getUserMelds ().size (); i++) {
                ArrayList<Tile> tiles = mUsers.get (userIndex).getUserMelds ().get (i).getTiles ();
                if (tiles.size () >= 4) {
                    isSetFound = true;
                    LoTile = tiles.get (tiles.size () - 1);
                    break;
                }
            }
            if (!isSetFound) {
                ArrayList<Tile> tiles = mUsers.get (userIndex).getUserMelds ().get (0).getTiles ();
                remaining.addAll (tiles);
                LoTile = tiles.get (0);
            }
        } else {
            tileHelper.RankCardSort_L_H (remaining);
            LoTile = remaining.get (remaining.size () - 1);
            // Prefer not to throw an okey tile
            if (LoTile.getRank () == 20) {
                // The scan stops before index 0, so if every leftover but the first is an okey
                // (rank 20), the okey stays the throw.
                for (int i = remaining.size () - 1; i > 0 ; i--) {
                    if (remaining.get (i).getRank () != 20) {
                        LoTile = remaining.get (i);
                        break;
                    }
                }
            }
        }

        // With at most one tile left the game is finished, otherwise throw to the deck
        Tile throw_tile = LoTile;
        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    // With at most one leftover the throw ends the hand in the center; for
                    // example, 14 tiles in melds plus 1 leftover finish the game.
                    if (remaining.size () <= 1) {
                        ThrowTileToJson(userIndex, true, throw_tile);
                        ThrowTileToCenter(userIndex, throw_tile);
                    } else {
                        ThrowTileToJson(userIndex, false, throw_tile);
                        ThrowTileToThrownDeck(userIndex, throw_tile);
                    }
                }
            }, 200);
        }
    }

    /**
     * Checks the bottom player's board. Tiles are split into groups at empty frames. In
     * double-pairs mode every group must be a valid pair. Otherwise every group needs at least 3
     * tiles and must be a set of at most 4 or a sequence. The melds are only stored when addMeld
     * is true and every group passed.
     */
    boolean CheckForValidUserMeld (boolean addMeld) {
        ArrayList <ArrayList <Tile>> arrayLists = new ArrayList <> ();
        boolean b = GamePreferences.getGameFinishWithDoublePers ();

        int offset = 0;
        for (int i = 0; i < ArrangeTiles.size (); i++) {
            if (ArrangeTiles.get (i).getBaseTile () != null) {
                // The scan starts at the first filled frame, so leading gaps are skipped.
                offset = i;
                break;
            }
        }
        ArrayList <Tile> remaining = GetArrangeTiles (offset);
        while ((remaining.size () > 0)) {
            if (b) {
                if (remaining.size () != 2)
                    return false;
                else {
                    arrayLists.add (remaining);
                    // Jump past the group just read, then on to the next filled frame, to read the
                    // next group.
                    offset = offset + remaining.size ();
                    for (int i = offset; i < ArrangeTiles.size (); i++) {
                        if (ArrangeTiles.get (i).getBaseTile () != null) {
                            offset = i;
                            break;
                        }
                    }
                    remaining = GetArrangeTiles (offset);
                }
            } else {
                if (remaining.size () <= 2)
                    return false;
                else {
                    arrayLists.add (remaining);
                    offset = offset + remaining.size ();
                    for (int i = offset; i < ArrangeTiles.size (); i++) {
                        if (ArrangeTiles.get (i).getBaseTile () != null) {
                            offset = i;
                            break;
                        }
                    }
                    remaining = GetArrangeTiles (offset);
                }
            }
        }

        for (int i = 0; i < arrayLists.size (); i++) {
            ArrayList <Tile> tiles = arrayLists.get (i);
            if (b) {
                if (!isValidPair (tiles))
                    return false;
            } else {
                if (isValidSet (tiles)) {
                    // A set can hold at most one tile per suit, so 5 or more tiles cannot be a
                    // set.
                    if (tiles.size () >= 5)
                        return false;
                } else {
                    if (!isValidSeQuence (tiles))
                        return false;
                }
            }
        }

        if (addMeld) {
            for (int i = 0; i < arrayLists.size (); i++) {
                ItemMeld meld = new ItemMeld ();
                meld.setTiles (arrayLists.get (i));
                mUsers.get (0).AddtoMeldList (meld);
            }
        }

        return true;
    }

    boolean CheckForRobotReadyToDoublePear (int userIndex) {
        // Four or more pairs are enough for a robot to switch to the double-pairs plan.
        return tileHelper.GetDoublePearMeldsForRobot (mUsers.get (userIndex).getUserTiles ()).size () >= 4;
    }

    boolean CheckForValidUserMeldForRobot (int userIndex) {
        // 7 pairs use 14 tiles, which finishes a 15-tile hand with one tile to throw.
        return tileHelper.GetDoublePearMeldsForRobot (mUsers.get (userIndex).getUserTiles ()).size () == 7;
    }

    boolean CheckForSuit (Tile Card, ArrayList <Tile> melds) {
        for (int i = 0; i < melds.size (); i++) {
            // Returns false when another tile in the list shares the card's suit; the card itself
            // is ignored.
            if (melds.get (i).getSuit ().equals (Card.getSuit ()) && !melds.get (i).equals (Card))
                return false;
        }
        return true;
    }

    void CheckLeagueTask () {
        if (!LeaguesPreference.getInstance ().getCurrentLeagues ().equalsIgnoreCase ("cl_league"))
            return;
        // Tasks are only checked while the bottom player holds tiles.
        if (mUsers.size () > 4 || mUsers.get (0).getUserTiles ().size () > 0) {
            ArrayList<String> briefInfo = new ArrayList<>();

            // Task 3: hold both okey tiles
            if (!isTowOkeyTileChecked &&
                    LeaguesData.getInstance ().getLeaguesData ().get (3).isCompleted () == false) {
                int okeyCount = 0;
                for (int i = 0; i < mUsers.get (0).getUserTiles ().size (); i++) {
                    if (mUsers.get (0).getUserTiles ().get (i).getRank () == 20)
                        okeyCount ++;
                }

                if (okeyCount == 2) {
                    // The flag is set once two okeys are seen, so the task is credited at most
                    // once per game even if the preference update fails.
                    isTowOkeyTileChecked = true;
                    if (LeaguesData.getInstance ().getLeaguesData ().get (3).UpdatePreference (1)) {
                        briefInfo.add ("l-" + LeaguesData.getInstance ().getLeaguesData ().get (3).getTitle ());
                    }
                }
            }

            // Task 4: hold a tile of the indicator's rank
            if (!isIndicatorTileChecked) {
                // The indicator task only applies in game type 1 and needs the indicator tile to
                // be set.
                if (StaticHelper.GameType == 1 && TileTrump != null &&
                        LeaguesData.getInstance ().getLeaguesData ().get (4).isCompleted () == false) {
                    for (int i = 0; i < mUsers.get (0).getUserTiles ().size (); i++) {
                        if (mUsers.get (0).getUserTiles ().get (i).getRank () == TileTrump.getRank ()) {
                            isIndicatorTileChecked = true;
                            if (LeaguesData.getInstance ().getLeaguesData ().get (4).UpdatePreference (1)) {
                                briefInfo.add ("l-"+LeaguesData.getInstance ().getLeaguesData ().get (4).getTitle ());
                            }
                            break;
                        }
                    }
                }
            }

            // The toast is shown even when briefInfo is empty.
            new MyToastMsg (Playing_Multiplayer.this, null, briefInfo);
        }
    }

}
