package com.dorlario.okey;
import Popups.Popup_moved_tiles;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import utility.GamePreferences;
import utility.GameSound;
import utility.RectFrame;
import utility.Tile;
import utility.UserData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {
    private final String TAG = "PlayMulti_____";
    public String StrComapre = null;
    public int gamedealer = 0;
    public int currentGamePhase = -1;
    Rect BottomThrownTileRect;
    public boolean isNotch = false;
    public boolean isBottomUserTackCard = false;
    public boolean isLevitating = false;
    public boolean RearrangeTilesAtResume = false;


    final int bottomSeatIndex = 0;
    final int rightSeatIndex = 1;
    final int topSeatIndex = 2;
    final int leftSeatIndex = 3;
    int notchSize = 0;
    public boolean IsCalledOnStop = false;
    boolean IsAdsShowed = false;
    Tile TileTrump = null;
    final View.OnClickListener MenuClick = new View.OnClickListener() {

        public void onClick(View view) {
            // Clicks that arrive within 500 ms of the previous accepted click are dropped, so a
            // double tap cannot open two screens or toggle a setting twice.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            if (view.getId() == R.id.iv_close_menu) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                closeMenu();
            } else if (view.getId() == R.id.iv_leave) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                LeavePopUp();
            } else if (view.getId() == R.id.iv_help) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                startActivity(new Intent(Playing_Multiplayer.this, Help.class));
                overridePendingTransition(R.anim.outfromleft, 0);
            } else if (view.getId() == R.id.iv_speed) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                closeMenu();
                startActivity(new Intent(Playing_Multiplayer.this, SuperMarket.class).putExtra("IsCoinsStore", true));
                overridePendingTransition(R.anim.outfromleft, 0);
            } else if (view.getId() == R.id.iv_sound) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                GamePreferences.setSound(!GamePreferences.getSound());
            } else if (view.getId() == R.id.iv_vibration) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                GamePreferences.setVibrate(!GamePreferences.getVibrate());
            }

        }
    };

    int totalTileinOneRow = 0;
    int magicChestDataIndex = 0;
    Integer[] magicChestTime = {120, 240, 480, 900};
    private long mLastClickTime = 0;
    private Popup_moved_tiles popup_moved_tiles;
    private SparseArray<UserData> mUsers;
    private ArrayList<Tile> DeckTiles;
    private int TileBgSrcID = R.drawable.pl_tile_bkg_ac_green;
    private int FinishTileBgSrcID = R.drawable.pl_finish_glow_green;
    private ArrayList<Tile> LowerRight;
    private ArrayList<Tile> LowerLeft;
    Tile Temp_Deck_Tile;

    ArrayList<RectFrame> ArrangeTiles;
    ArrayList<RectFrame> LowerTiles;
    Tile TouchTile;
    RectFrame TouchFrm;
    Rect blindDeckRect;
    Rect RectUpper;
    Rect RectLower;
    long Time = 0;
    long JackPotCoins = 0;
    Animation outfromleft;
    String BlindTileStr;

    public int TileWidth;
    public int TileHeight;
    int[] LocLowerRight;
    int[] LocLowerLeft;
    TextView CloseDeck;

    public int CurrentTurn;
    private boolean isTowOkeyTileChecked = false;
    private boolean isIndicatorTileChecked = false;
    public boolean IsWinnerDeclare = false;
    private float xDeltatile = 0;
    private float yDeltatile = 0;
    private float xDeltaBlindDeck = 0;
    private float yDeltaBlindDeck = 0;
    private float xDeltaLeftThrownTile = 0;
    private float yDeltaLeftThrownTile = 0;
    private boolean IsFromTileTouch = false;
    private boolean IsFromBlindDeckTouch = false;
    private boolean IsFromLeftThrownTileTouch = false;
    final View.OnTouchListener tileTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();

            setNotch();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {

                    // Invalid-tile marks are cleared on every press, before the guard below, so a
                    // press that is then ignored still removes the old highlight.
                    for (int i = 0; i < mUsers.get(bottomSeatIndex).getUserTiles().size(); i++) {
                        mUsers.get(bottomSeatIndex).getUserTiles().get(i).clearColorFilter();
                        mUsers.get(bottomSeatIndex).getUserTiles().get(i)
                                .setParentArray(Tile.parent_null);

                    }
                    // isLevitating is shared by all three touch listeners, so only one tile (rack,
                    // blind deck or left thrown pile) can be dragged at a time. Presses within 200
                    // ms of the last accepted one are also ignored.
                    if (isLevitating
                            || SystemClock.elapsedRealtime() - mLastClickTime < 200) {
                        return false;
                    }
                    IsFromTileTouch = true;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    isLevitating = true;
                    TouchTile = (Tile) view;

                    TouchTile.bringToFront();
                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    // The grabbed tile's own frame is emptied here so that dropping back onto it
                    // counts as a free slot. Because of this, every exit path below must either
                    // place the tile in a frame or give it back to TouchFrm, or the slot is lost.
                    for (int i = 0; i < ArrangeTiles.size(); i++) {
                        Tile frmTile = ArrangeTiles.get(i).getBaseTile();
                        if (frmTile != null && frmTile.equals(TouchTile)) {
                            TouchFrm = ArrangeTiles.get(i);
                            TouchFrm.setBaseTile(null);
                            break;
                        }
                    }
                    // The finger-to-tile offset is kept so the tile does not jump under the finger
                    // while it moves.
                    xDeltatile = event.getRawX() - TouchTile.getX();
                    yDeltatile = event.getRawY() - TouchTile.getY();
                    // While the player holds the extra tile and the rack is already a valid meld,
                    // the finish target is highlighted during the drag.
                    if (isBottomUserTackCard && CheckForValidUserMeld(false)) {

                        ShowFinishTile(true);
                    }
                    return true;
                }
                // On a cancelled gesture the tile always goes back to the frame it came from.
                case MotionEvent.ACTION_CANCEL: {
                    IsFromTileTouch = false;
                    isLevitating = false;
                    Log.d(TAG, "TouchLog TileTouch " + TouchTile.GetTileString());
                    TouchFrm.setBaseTile(TouchTile);
                    AnimateUserTileToFrm(TouchTile, TouchFrm);
                    return true;

                }
                case MotionEvent.ACTION_UP: {
                    IsFromTileTouch = false;
                    // Raw screen X is shifted by the notch width so it is in the same space as the
                    // drop rectangles. setNotch runs on every event so notchSize is current.
                    int x = (int) event.getRawX() - notchSize;
                    int y = (int) event.getRawY();
                    // A throw is only allowed after this player has taken a tile in this turn.
                    if (BottomThrownTileRect
                            .contains(x,
                                    y) && isBottomUserTackCard) {

                        GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                        // The order below matters. The tile stops taking touches, joins the
                        // lower-right pile, and leaves the rack. The turn flag is cleared before
                        // the server is told and the turn moves on, so no second throw can start
                        // in between.
                        TouchTile.setOnTouchListener(null);

                        LowerRight.add(TouchTile);

                        isLevitating = false;

                        ShowFinishTile(false);
                        findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
                        findViewById(R.id.iv_lowerRight_tile).setTag(R.drawable.pl_tile_bkg);
                        AnimateUserTileToLeftThrown(LocLowerRight, 100);
                        mUsers.get(bottomSeatIndex).removetoList(TouchTile);
                        isBottomUserTackCard = false;
                        ThrowTileToJson(SeatHelper.MySeatOnServer, false, TouchTile);
                        MsgNextTurn(0);

                        return true;


                    } else if (blindDeckRect.contains(x, y) && isBottomUserTackCard) {

                        // Dropping on the blind deck with a valid rack finishes the hand
                        if (CheckForValidUserMeld(true)) {

                            isLevitating = false;

                            // A finished hand removes every rack tile's touch listener, so nothing
                            // can be moved after the winning throw has been sent.
                            BottomTurn(false);
                            findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
                            findViewById(R.id.iv_lowerRight_tile).setTag(R.drawable.pl_tile_bkg);

                            for (int i = 0; i < mUsers.get(bottomSeatIndex).getUserTiles().size(); i++) {
                                mUsers.get(bottomSeatIndex).getUserTiles().get(i)
                                        .setOnTouchListener(null);
                            }
                            ThrowTileToJson(SeatHelper.MySeatOnServer, true, TouchTile);
                            ThrowTileToCenter(bottomSeatIndex, TouchTile);
                            return true;

                        }
                    }

                    // Dropped on the blind deck without a valid rack: mark the invalid tiles.
                    if (mUsers.get(bottomSeatIndex).getUserTiles().size() >= 15 && CurrentTurn == 0
                            && blindDeckRect.contains(x, y)) {

                        invalidTileColorFilter();
                        SetNotification(getResources().getString(R.string._TextInvalidMeldInRack));

                    }
                    // The finish highlight is cleared on every other outcome.
                    ShowFinishTile(false);
                    boolean topRect = RectUpper.contains(x, y);
                    boolean botRect = RectLower.contains(x, y);
                    // The tile is only rearranged when it is dropped inside one of the two rack
                    // rows. Otherwise it falls through to return to its origin frame.
                    if (topRect || botRect) {


                        for (int i = 0; i < ArrangeTiles.size(); i++) {
                            Rect rct = ArrangeTiles.get(i).getRect();
                            if (rct.contains(x, y)) {

                                if (ArrangeTiles.get(i).getBaseTile() == null) {

                                    ArrangeTiles.get(i).setBaseTile(TouchTile);
                                    AnimateUserTileToFrm(TouchTile, ArrangeTiles.get(i));
                                    isLevitating = false;
                                } else {

                                    isLevitating = false;
                                    // When the target frame is taken, SetToPositions tries to
                                    // shift tiles. The code passed differs by row. If nothing
                                    // moved, the tile returns to its original frame.
                                    boolean IsMoved = SetToPositions(ArrangeTiles.get(i), topRect ? 11 : 22, TouchTile);

                                    if (!IsMoved) {
                                        TouchFrm.setBaseTile(TouchTile);
                                        AnimateUserTileToFrm(TouchTile, TouchFrm);

                                    }
                                }
                                return true;
                            }
                        }

                    }
                    isLevitating = false;
                    TouchFrm.setBaseTile(TouchTile);
                    Log.d(TAG, "TouchLog ACTION_UP " + TouchTile.GetTileString());
                    AnimateUserTileToFrm(TouchTile, TouchFrm);

                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    TouchTile.setX(event.getRawX() - xDeltatile);
                    TouchTile.setY(event.getRawY() - yDeltatile);
                    TouchTile.bringToFront();

                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    return true;
                }
            }
            return false;
        }
    };
    final View.OnTouchListener BlindDeckTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (isLevitating) {
                        return false;
                    }
                    IsFromBlindDeckTouch = true;
                    // The top of the deck is always index 0. The deck must not be empty when this
                    // listener receives a press. The tile is shown blank while dragged and only
                    // gets its face once it is placed in the rack.
                    TouchTile = DeckTiles.get(0);

                    Temp_Deck_Tile = TouchTile;
                    TouchTile.setImageBlank();
                    TouchTile.setVisibility(View.VISIBLE);
                    TouchTile.bringToFront();
                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    isLevitating = true;
                    xDeltaBlindDeck = event.getRawX() - TouchTile.getX();
                    yDeltaBlindDeck = event.getRawY() - TouchTile.getY();
                    return true;
                }
                // A cancelled deck drag sends the tile back to the deck. The deck is unchanged,
                // because the tile is only removed after a successful drop.
                case MotionEvent.ACTION_CANCEL: {
                    IsFromBlindDeckTouch = false;
                    isLevitating = false;
                    AnimateUserTileToCloseDeck();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    IsFromBlindDeckTouch = false;
                    // The drop point is the dragged tile's centre, not the finger position, so no
                    // notch correction is applied here.
                    int x = (int) TouchTile.getX() + TileWidth / 2;
                    int y = (int) TouchTile.getY() + TileHeight / 2;
                    boolean topRect = RectUpper.contains(x, y);
                    boolean botRect = RectLower.contains(x, y);
                    if (topRect || botRect) {

                        for (int i = 0; i < ArrangeTiles.size(); i++) {
                            RectFrame frm = ArrangeTiles.get(i);
                            Rect rct = frm.getRect();
                            if (rct.contains(x, y)) {
                                if (frm.getBaseTile() == null) {
                                    frm.setBaseTile(TouchTile);
                                    AnimateUserTileToFrm(TouchTile, frm);
                                } else {

                                    // If the shift fails, the tile goes back to the deck and the
                                    // draw does not happen.
                                    boolean IsMoved = SetToPositions(frm, topRect ? 11 : 22, TouchTile);
                                    if (!IsMoved) {

                                        isLevitating = false;
                                        AnimateUserTileToCloseDeck();
                                        return true;
                                    }
                                }

                                isLevitating = false;

                                GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                                // The tile becomes a normal rack tile and gets its face from
                                // BlindTileStr. It then leaves the deck, the counter is updated,
                                // and the tile joins the local player's list before the draw is
                                // reported to the server.
                                TouchTile.setOnTouchListener(tileTouch);
                                TouchTile.setAllImage(BlindTileStr);
                                TouchTile.setVisibility(View.VISIBLE);

                                DeckTiles.remove(0);

                                CloseDeck.setText(String.valueOf(DeckTiles.size()));
                                // The local player is found through the server seat mapping, not
                                // bottomSeatIndex.
                                mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).
                                        AddtoList(TouchTile);
                                // true reports a draw from the blind deck. The left-thrown draw
                                // below passes false.
                                TackTileToJson(SeatHelper.MySeatOnServer, true);
                                BottomTurn(false);
                                CheckLeagueTask();
                                return true;
                            }
                        }
                    }
                    isLevitating = false;
                    AnimateUserTileToCloseDeck();
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    TouchTile.setX(event.getRawX() - xDeltaBlindDeck);
                    TouchTile.setY(event.getRawY() - yDeltaBlindDeck);
                    TouchTile.bringToFront();
                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    return true;
                }
            }
            return false;
        }
    };
    final View.OnTouchListener LeftThrownTileTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Only the last tile of LowerLeft, the most recent discard, can be picked up.
                    if (isLevitating || LowerTiles.size() == 0) {
                        return false;
                    }
                    IsFromLeftThrownTileTouch = true;
                    TouchTile = LowerLeft.get(LowerLeft.size() - 1);
                    TouchTile.bringToFront();
                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    isLevitating = true;
                    // The offset is stored so the tile keeps its position relative to the finger
                    // while dragged.
                    xDeltaLeftThrownTile = event.getRawX() - TouchTile.getX();
                    yDeltaLeftThrownTile = event.getRawY() - TouchTile.getY();
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    IsFromLeftThrownTileTouch = false;
                    isLevitating = false;
                    AnimateUserTileToLeftThrown(LocLowerLeft, 100);
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    IsFromLeftThrownTileTouch = false;
                    int x = (int) TouchTile.getX() + TileWidth / 2;
                    int y = (int) TouchTile.getY() + TileHeight / 2;
                    boolean topRect = RectUpper.contains(x, y);
                    boolean botRect = RectLower.contains(x, y);
                    if (topRect || botRect) {

                        for (int i = 0; i < ArrangeTiles.size(); i++) {
                            RectFrame frm = ArrangeTiles.get(i);
                            Rect rct = frm.getRect();
                            if (rct.contains(x, y)) {
                                if (frm.getBaseTile() == null) {
                                    frm.setBaseTile(TouchTile);
                                    AnimateUserTileToFrm(TouchTile, frm);
                                } else {

                                    boolean IsMoved = SetToPositions(frm, topRect ? 11 : 22, TouchTile);
                                    if (!IsMoved) {

                                        isLevitating = false;
                                        AnimateUserTileToLeftThrown(LocLowerLeft, 100);
                                        return true;
                                    }
                                }
                                // The tile is only taken from the pile once it has actually been
                                // placed in a frame. Failed drops animate it back to LocLowerLeft.
                                isLevitating = false;

                                GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                                TouchTile.setOnTouchListener(tileTouch);

                                // The popup view is removed using the pile size before the tile is
                                // removed from LowerLeft, so both stay in step.
                                if (GamePreferences.getGameFinishWithDoublePers())
                                    popup_moved_tiles.RemoveView(LowerLeft.size());
                                LowerLeft.remove(LowerLeft.size() - 1);

                                mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).
                                        AddtoList(TouchTile);
                                TackTileToJson(SeatHelper.MySeatOnServer, false);
                                // After a draw the bottom turn is ended in its drawing phase and
                                // league tasks are checked. Throwing is then allowed, because the
                                // draw sets isBottomUserTackCard.
                                BottomTurn(false);
                                CheckLeagueTask();
                                return true;
                            }
                        }
                    }
                    isLevitating = false;
                    AnimateUserTileToLeftThrown(LocLowerLeft, 100);
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    TouchTile.setX(event.getRawX() - xDeltaLeftThrownTile);
                    TouchTile.setY(event.getRawY() - yDeltaLeftThrownTile);
                    TouchTile.bringToFront();
                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    return true;
                }
            }
            return false;
        }
    };


}
