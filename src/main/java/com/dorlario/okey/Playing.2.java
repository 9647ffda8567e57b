/*
 * Lets the bottom player move Okey tiles by touch and handles the in-game menu and the
 * redistribution popup. Three touch listeners share one drag state: rack tiles (tileTouch), the
 * top tile of the closed deck (BlindDeckTouch) and the last tile thrown to the left
 * (LeftThrownTileTouch). Each drag follows the same order: ACTION_DOWN picks TouchTile, stores the
 * finger offset and sets isLevitating; ACTION_MOVE makes the tile follow the finger; ACTION_UP
 * either drops the tile into an ArrangeTiles frame or sends it back to where it came from. Because
 * isLevitating is shared, a drag in one listener blocks ACTION_DOWN in the others until that drag
 * ends.
 */
package com.dorlario.okey;

import Popups.Popup_moved_tiles;
import ResumeGame.GamePhase;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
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

public class Playing extends Activity implements View.OnClickListener {

    /**
     * Shared debounce timestamp for ReDistributeClick (700 ms window) and the guarded MenuClick
     * buttons (600 ms window), so a click on one popup also delays clicks on the other.
     */
    private long mLastClickTime = 0;
    private Popup_moved_tiles popup_moved_tiles;
    /**
     * Tiles thrown to the player's left; the last element is the only one LeftThrownTileTouch can
     * drag, and it is removed only after a successful drop on the rack.
     */
    ArrayList<Tile> LowerLeft;
    /**
     * Tiles the bottom player has discarded; tileTouch appends the released tile here on a valid
     * discard.
     */
    private ArrayList<Tile> LowerRight;

    /**
     * Passed to GiveUserTurn when the redistribution popup is closed without using either reward
     * button.
     */
    public int gamedealer = 0;
    /**
     * Holds GamePhase constants, for example DistributionOver, which is set before SaveGame so the
     * saved state already carries the new phase.
     */
    public int currentGamePhase = 0;
    /**
     * Seat whose turn it is; 0 is the bottom player, the seat whose tiles are mUsers.get(0).
     */
    public int CurrentTurn;
    /**
     * True while the bottom player holds the extra tile; both discarding and finishing need it,
     * and a discard clears it.
     */
    public boolean isBottomUserTackCard = false;
    Animation outfromleft;

    private int TileBgSrcID = R.drawable.pl_tile_bkg_ac_green;
    private int FinishTileBgSrcID = R.drawable.pl_finish_glow_green;

    /**
     * Subtracted from the raw X coordinate before every finger hit test; for example, with a raw x
     * of 500 and notchSize 40, x 460 is tested against the rects.
     */
    int notchSize = 0;

    /**
     * Shows the number of DeckTiles; it is updated after a deck tile is placed on the rack.
     */
    TextView CloseDeck;
    /**
     * Hidden as soon as the player takes a tile from the deck or from the left-thrown pile.
     */
    FrameLayout ivLuckyTile;
    int turnCounter = 0;

    /**
     * Closed deck; the top tile is the last element, which BlindDeckTouch drags and removes only
     * once it lands in a frame.
     */
    ArrayList<Tile> DeckTiles;

    /**
     * Only checked for emptiness, in LeftThrownTileTouch's ACTION_DOWN.
     */
    ArrayList<RectFrame> LowerTiles;
    /**
     * Rack slot frames; each holds at most one base tile and is hit-tested on every drop.
     */
    ArrayList<RectFrame> ArrangeTiles;

    /**
     * Rack rows; a drop that lands on an occupied frame passes 11 for the upper row and 22 for the
     * lower row to SetToPositions.
     */
    Rect RectUpper;
    Rect RectLower;
    /**
     * Face applied with setAllImage to a deck tile only after it is placed; while it is being
     * dragged the tile is blank.
     */
    String BlindTileStr;

    /**
     * Dropping a tile here while holding the extra tile tries to finish the hand.
     */
    Rect blindDeckRect;

    private boolean IsRobotWillChat = true;

    private boolean IsTutorial = false;

    /**
     * Set true on every tile touch-down and false when an attempt to finish is refused.
     */
    boolean isHideTileColor = false;

    private Tile luckyTile = null;
    /**
     * Both reward buttons call onLoadVideoClick and differ only in the first flag. Close gives the
     * turn to the dealer, marks distribution over, saves, then closes the popup in that order.
     */
    private final View.OnClickListener ReDistributeClick = new View.OnClickListener() {  //-----------------------ReDistribution window buttons------------
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            if (v.getId() == R.id.imgRedistribution_rd) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                mLastClickTime = SystemClock.elapsedRealtime();
                onLoadVideoClick(true, false);
            } else if (v.getId() == R.id.imgTileChange_rd) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                mLastClickTime = SystemClock.elapsedRealtime();
                onLoadVideoClick(false, false);
            } else if (v.getId() == R.id.iv_popup_close_rd) {
                GameSound.getInstance(Playing.this).sound(GameSound.buttonClick);
                GiveUserTurn(gamedealer);
                currentGamePhase = GamePhase.DistributionOver;
                SaveGame();
                closeReDistribute();
            }
        }
    };

    /**
     * Drags a tile already in the rack. In tutorial mode touches are ignored (return false) unless
     * TutorialIndex is 9.
     */
    final View.OnTouchListener tileTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int action = event.getActionMasked();
            if (IsTutorial) {
                if (TutorialIndex == 9) {

                } else {
                    return false;
                }
            }

            // Refreshes notchSize before any coordinate below is adjusted by it.
            setNotch();

            switch (action) {
                // The tile keeps the offset taken at ACTION_DOWN: a press at raw (300,800) on a
                // tile at (280,760) gives a delta of (20,40), so moving to (350,820) places the
                // tile at (330,780).
                case MotionEvent.ACTION_MOVE:
                    TouchTile.setX(event.getRawX() - xDeltatile);
                    TouchTile.setY(event.getRawY() - yDeltatile);

                    // Bringing the tile to the front and invalidating the container draws it above
                    // the other tiles while it moves.
                    TouchTile.bringToFront();
                    FrameLayout frmUserCards = findViewById(R.id.frmUserCards);
                    frmUserCards.invalidate();
                    return true;

                // Drop handling is tried in order: discard, finish, refused-finish notice, rack
                // placement, and finally return to the frame the tile came from.
                case MotionEvent.ACTION_UP:
                    // A discard needs the finger in the discard area, the extra tile in hand and
                    // no redistribution popup open.
                    if (BottomThrownTileRect.contains(((int) event.getRawX()) - notchSize, (int) event.getRawY()) && isBottomUserTackCard && !isRedistributePopupOpen) {
                        GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                        // Removing the listener stops the discarded tile from being dragged again.
                        TouchTile.setOnTouchListener(null);  // UNACTIVE
                        LowerRight.add(TouchTile);  // ADD IN LARRIGHT
                        isLevitating = false;
                        ShowFinishTile(false);
                        findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
                        findViewById(R.id.iv_lowerRight_tile).setTag(R.drawable.pl_tile_bkg);
                        AnimateUserTileToLeftThrown(findViewById(R.id.iv_lowerRight_tile));
                        // The tile leaves the user's hand only after it has been added to
                        // LowerRight and animated there.
                        mUsers.get(0).removetoList(TouchTile);
                        isBottomUserTackCard = false;
                        if (IsTutorial) {
                            HandAnimation(false, false);
                            PlayNextTutorial();
                        } else {
                            // Outside the tutorial the turn passes on through MsgNextTurn(0).
                            MsgNextTurn(0);
                        }
                        return true;
                    } else if (blindDeckRect.contains(((int) event.getRawX()) - notchSize, (int) event.getRawY()) && isBottomUserTackCard) {
                        if (CheckForValidUserMeld(true)) {
                            isLevitating = false;
                            BottomTurn(false);
                            findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
                            findViewById(R.id.iv_lowerRight_tile).setTag(R.drawable.pl_tile_bkg);
                            for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
                                mUsers.get(0).getUserTiles().get(i).setOnTouchListener(null);
                            }
                            ThrowTileToCenter(0, TouchTile);
                            return true;
                        }
                    }

                    // Arriving here over the deck with 15 or more tiles on the player's own turn
                    // means no finish took place, so the colour filter and an invalid-meld notice
                    // are shown. The tile is still placed by the code below.
                    if (mUsers.get(0).getUserTiles().size() >= 15 && CurrentTurn == 0 && blindDeckRect.contains(((int) event.getRawX()) - notchSize, (int) event.getRawY())) {
                        isHideTileColor = false;
                        invalidTileColorFilter();
                        SetNotification(getResources().getString(R.string._TextInvalidMeldInRack));
                    }
                    ShowFinishTile(false);
                    // Rack hit tests here use the finger position, while the deck and left-thrown
                    // listeners test the tile's center.
                    boolean isUpper = RectUpper.contains(((int) event.getRawX()) - notchSize, (int) event.getRawY());
                    boolean isLower = RectLower.contains(((int) event.getRawX()) - notchSize, (int) event.getRawY());
                    if (isUpper || isLower) {
                        for (int i = 0; i < ArrangeTiles.size(); i++) {
                            RectFrame frm = ArrangeTiles.get(i);
                            if (frm.getRect().contains(((int) event.getRawX()) - notchSize, (int) event.getRawY())) {
                                // An empty frame takes the tile directly. For an occupied frame
                                // SetToPositions tries to make room, and if it returns false the
                                // tile goes back to TouchFrm.
                                if (frm.getBaseTile() == null) {
                                    frm.setBaseTile(TouchTile);
                                    AnimateUserTileToFrm(TouchTile, frm);
                                    isLevitating = false;
                                } else {
                                    isLevitating = false;
                                    if (!SetToPositions(frm, isUpper ? 11 : 22, TouchTile)) {
                                        TouchFrm.setBaseTile(TouchTile);
                                        AnimateUserTileToFrm(TouchTile, TouchFrm);
                                    }
                                }
                                return true;
                            }
                        }
                    }
                    // A drop outside every frame returns the tile to TouchFrm, the frame it was
                    // lifted from in ACTION_DOWN.
                    isLevitating = false;
                    TouchFrm.setBaseTile(TouchTile);
                    AnimateUserTileToFrm(TouchTile, TouchFrm);
                    return true;

                // Every hand tile's parent marker is reset to Tile.parent_null before the
                // isLevitating check, so this also runs for a touch that is then rejected.
                case MotionEvent.ACTION_DOWN:
                    isHideTileColor = true;
                    for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
                        mUsers.get(0).getUserTiles().get(i).setParentArray(Tile.parent_null);
                    }
                    // Only one tile can be dragged at a time, so a second touch-down is refused
                    // here.
                    if (isLevitating) {
                        return false;
                    }
                    isLevitating = true;
                    TouchTile = (Tile) view;
                    TouchTile.bringToFront();

                    FrameLayout frmUserCards1 = findViewById(R.id.frmUserCards);
                    frmUserCards1.invalidate();

                    // Frees the frame that held the touched tile so the tile can be dropped back
                    // into the same slot; TouchFrm keeps that frame for the return paths.
                    for (int i = 0; i < ArrangeTiles.size(); i++) {
                        Tile ArrTile = ArrangeTiles.get(i).getBaseTile();
                        if (ArrTile != null) {
                            if (ArrTile.equals(TouchTile)) {
                                TouchFrm = ArrangeTiles.get(i);
                                TouchFrm.setBaseTile(null);
                                break;
                            }
                        }

                    }
                    // Offset between finger and tile corner, used by every ACTION_MOVE of this
                    // drag.
                    xDeltatile = event.getRawX() - TouchTile.getX();
                    yDeltatile = event.getRawY() - TouchTile.getY();

                    // While the player holds the extra tile, the finish hint is shown during the
                    // drag if CheckForValidUserMeld(false) passes; ACTION_UP hides it again.
                    if (isBottomUserTackCard && CheckForValidUserMeld(false)) {
                        ShowFinishTile(true);
                    }

                    return true;

                // A cancelled gesture returns the tile to its origin frame, the same as a drop off
                // the rack.
                case MotionEvent.ACTION_CANCEL:
                    isLevitating = false;
                    TouchFrm.setBaseTile(TouchTile);
                    AnimateUserTileToFrm(TouchTile, TouchFrm);
                    return true;

                default:
                    return false;
            }

        }


    };

    public String TAG = "My_Touch_Events";


    private final String __TAG = "BlindDeckTouch___";

    /**
     * Draws the top deck tile. ACTION_DOWN takes the last DeckTiles element without removing it,
     * so a drag that ends off the rack leaves the deck and its count unchanged.
     */
    final View.OnTouchListener BlindDeckTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final int action = event.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    TouchTile.setX(event.getRawX() - xDeltaBlindDeck);
                    TouchTile.setY(event.getRawY() - yDeltaBlindDeck);

                    TouchTile.bringToFront();

                    FrameLayout frmUserCards = findViewById(R.id.frmUserCards);
                    frmUserCards.invalidate();

                    Log.d(__TAG, "onTouch: --------- ACTION_MOVE ( " + TouchTile.toString() + " )");
                    return true;

                case MotionEvent.ACTION_UP:

                    // Hit test by tile center: a tile at x 200 with TileWidth 60 gives posX 230.
                    int posX = ((int) TouchTile.getX()) + (TileWidth / 2);
                    int posY = ((int) TouchTile.getY()) + (TileHeight / 2);
                    boolean isUpper = RectUpper.contains(posX, posY);
                    boolean isLower = RectLower.contains(posX, posY);
                    if (isUpper || isLower) {
                        for (int i = 0; i < ArrangeTiles.size(); i++) {
                            RectFrame frm = ArrangeTiles.get(i);
                            if (frm.getRect().contains(posX, posY)) {
                                if (frm.getBaseTile() == null) {
                                    frm.setBaseTile(TouchTile);
                                    AnimateUserTileToFrm(TouchTile, frm);
                                } else {
                                    // The target frame is occupied and no room could be made, so
                                    // the tile goes back to the deck and nothing is removed.
                                    if (!SetToPositions(frm, isUpper ? 11 : 22, TouchTile)) {
                                        isLevitating = false;
                                        AnimateUserTileToCloseDeck();
                                        Log.d(__TAG, "onTouch: --------- !SetToPositions");
                                        return true;
                                    } else {
                                        Log.d(__TAG, "onTouch: --------- SetToPositions");
                                    }
                                }
                                // Placement succeeded: the tile becomes a normal rack tile with
                                // tileTouch and gets its real face. It then leaves the deck, the
                                // count label is updated, and it joins the hand before the turn
                                // and league checks run.
                                isLevitating = false;
                                GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                                TouchTile.setOnTouchListener(tileTouch);
                                TouchTile.setAllImage(BlindTileStr);
                                TouchTile.setVisibility(View.VISIBLE);
                                // Removing the last element drops the same tile that ACTION_DOWN
                                // took from the top of the deck.
                                DeckTiles.remove(DeckTiles.size() - 1);
                                CloseDeck.setText(String.valueOf(DeckTiles.size()));
                                mUsers.get(0).AddtoList(TouchTile);
                                if (IsTutorial) {
                                    HandAnimation(false, true);
                                    PlayNextTutorial();
                                }
                                BottomTurn(false);
                                ivLuckyTile.setVisibility(View.GONE);
                                CheckLeagueTask();
                                Log.d(__TAG, "onTouch: ------------ AnimateUserTileToFrm ");

                                return true;
                            }
                        }
                    }
                    isLevitating = false;
                    AnimateUserTileToCloseDeck();
                    Log.d(__TAG, "onTouch: ---------- AnimateUserTileToCloseDeck");
                    return true;

                case MotionEvent.ACTION_DOWN:

                    if (isLevitating) {
                        return false;
                    }
                    // Temp_Deck_Tile keeps the same tile, and the drag offset is measured from it.
                    TouchTile = DeckTiles.get(DeckTiles.size() - 1);
                    Temp_Deck_Tile = TouchTile;
                    TouchTile.setImageBlank();

                    TouchTile.setVisibility(View.VISIBLE);
                    TouchTile.bringToFront();
                    FrameLayout frmUserCards1 = findViewById(R.id.frmUserCards);
                    frmUserCards1.invalidate();
                    isLevitating = true;
                    xDeltaBlindDeck = event.getRawX() - Temp_Deck_Tile.getX();
                    yDeltaBlindDeck = event.getRawY() - Temp_Deck_Tile.getY();

                    Log.d(__TAG, "onTouch: --------- ACTION_DOWN ( " + TouchTile.toString() + " )");

                    return true;

                case MotionEvent.ACTION_CANCEL:
                    isLevitating = false;
                    AnimateUserTileToCloseDeck();
                    Log.d(__TAG, "onTouch: --------- ACTION_CANCEL");

                    return true;

                default:
                    return false;
            }
        }

    };

    /**
     * Takes the last tile from LowerLeft onto the rack and is disabled during the tutorial; drops
     * are tested by tile center, as in BlindDeckTouch.
     */
    final View.OnTouchListener LeftThrownTileTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            final int action = event.getActionMasked();
            if (IsTutorial) {
                return false;
            }

            switch (action) {

                case MotionEvent.ACTION_UP:
                    int posX = ((int) TouchTile.getX()) + (TileWidth / 2);
                    int posY = ((int) TouchTile.getY()) + (TileHeight / 2);
                    boolean isUpper = RectUpper.contains(posX, posY);
                    boolean isLower = RectLower.contains(posX, posY);
                    if (isUpper || isLower) {
                        for (int i = 0; i < ArrangeTiles.size(); i++) {
                            RectFrame frm = ArrangeTiles.get(i);
                            Rect rec = frm.getRect();
                            if (rec.contains(posX, posY)) {
                                if (frm.getBaseTile() == null) {
                                    Log.d(TAG, "*****************");

                                    Log.d(TAG, "onTouch: rect left" + rec);
                                    Log.d(TAG, "onTouch: rect top" + rec);

                                    Log.d(TAG, "onTouch: posX" + posX);
                                    Log.d(TAG, "onTouch: posY" + posY);

                                    frm.setBaseTile(TouchTile);
                                    AnimateUserTileToFrm(TouchTile, frm);
                                } else {
                                    // The occupied frame could not make room, so the tile is sent
                                    // back to the left-thrown slot and stays in LowerLeft.
                                    if (!SetToPositions(frm, isUpper ? 11 : 22, TouchTile)) {
                                        isLevitating = false;
                                        AnimateUserTileToLeftThrown(findViewById(R.id.iv_lowerLeft_tile));
                                        return true;
                                    }
                                }
                                isLevitating = false;
                                TouchTile.setOnTouchListener(tileTouch);
                                GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                                // RemoveView receives LowerLeft.size() from before the removal
                                // below, so swapping these two lines would change the value it
                                // gets.
                                if (GamePreferences.getGameFinishWithDoublePers())
                                    popup_moved_tiles.RemoveView(LowerLeft.size());
                                LowerLeft.remove(LowerLeft.size() - 1);

                                mUsers.get(0).AddtoList(TouchTile);
                                ivLuckyTile.setVisibility(View.GONE);
                                BottomTurn(false);
                                CheckLeagueTask();

                                return true;
                            }
                        }
                    }
                    isLevitating = false;
                    AnimateUserTileToLeftThrown(findViewById(R.id.iv_lowerLeft_tile));
                    return true;

                case MotionEvent.ACTION_DOWN:
                    // Refused while another drag is active or while LowerTiles is empty; otherwise
                    // the last LowerLeft tile is dragged.
                    if (isLevitating || LowerTiles.size() == 0) return false;
                    TouchTile = LowerLeft.get(LowerLeft.size() - 1);

                    TouchTile.bringToFront();
                    FrameLayout frmUserCards1 = findViewById(R.id.frmUserCards);
                    frmUserCards1.invalidate();
                    isLevitating = true;
                    xDeltaLeftThrownTile = event.getRawX() - TouchTile.getX();
                    yDeltaLeftThrownTile = event.getRawY() - TouchTile.getY();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    TouchTile.setX(event.getRawX() - xDeltaLeftThrownTile);
                    TouchTile.setY(event.getRawY() - yDeltaLeftThrownTile);

                    TouchTile.bringToFront();
                    FrameLayout frmUserCards = findViewById(R.id.frmUserCards);
                    frmUserCards.invalidate();
                    return true;

                case MotionEvent.ACTION_CANCEL:
                    isLevitating = false;
                    AnimateUserTileToLeftThrown(findViewById(R.id.iv_lowerLeft_tile));
                    return true;
                default:
                    return false;
            }
        }

    };

    /**
     * The speed, sound and vibration toggles have no debounce; only the remaining buttons use the
     * shared 600 ms window.
     */
    final View.OnClickListener MenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_speed) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                float gameSpeed = GamePreferences.get_GameSpeed();
                // Speed cycles 1.0, 0.65, 0.45 and back to 1.0 by exact float comparison, so a
                // stored value other than these three is left unchanged.
                if (gameSpeed == 1.0f) {
                    SetGameSpeed(0.65f);
                } else if (gameSpeed == 0.65f) {
                    SetGameSpeed(0.45f);
                } else if (gameSpeed == 0.45f) {
                    SetGameSpeed(1.0f);
                }
            } else if (v.getId() == R.id.iv_sound) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                GamePreferences.setSound(!GamePreferences.getSound());
            } else if (v.getId() == R.id.iv_vibration) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                GamePreferences.setVibrate(!GamePreferences.getVibrate());
            } else {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (v.getId() == R.id.iv_close_menu) {
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    closeMenu();
                } else if (v.getId() == R.id.iv_leave) {
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    LeavePopUp();
                } else if (v.getId() == R.id.iv_help) {
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    startActivity(new Intent(Playing.this, Help.class));
                    overridePendingTransition(R.anim.outfromleft, 0);
                } else if (v.getId() == R.id.iv_store) {
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    // The store button closes the menu before opening the coin store; the help
                    // button leaves the menu open.
                    closeMenu();
                    startActivity(new Intent(Playing.this, SuperMarket.class).putExtra("IsCoinsStore", true));
                    overridePendingTransition(R.anim.outfromleft, 0);
                }
            }
        }
    };

    int TutorialIndex = 0;

    /**
     * One view id for each tutorial step; steps 4 to 6 and 9 point at the closed-deck label and
     * step 8 at the lower-right tile, and rack tiles can only be dragged at step 9.
     */
    private final int[] TutorialViewID = new int[]{R.id.lin_coin, R.id.lin_pot, R.id.lin_chest, R.id.iv_pair, R.id.tv_close_tile, R.id.tv_close_tile, R.id.tv_close_tile, R.id.iv_sort, R.id.iv_lowerRight_tile, R.id.tv_close_tile};
    Tile Temp_Deck_Tile;
    /**
     * Half of each size gives the tile center used by the deck and left-thrown drop tests.
     */
    public int TileWidth, TileHeight;
    /**
     * Discard target tested in tileTouch's ACTION_UP after the notch offset is applied.
     */
    Rect BottomThrownTileRect;
    /**
     * Index 0 is the bottom player, whose hand every listener reads and changes.
     */
    private SparseArray<UserData> mUsers;

    private float xDeltatile = 0;
    private float yDeltatile = 0;

    /**
     * Frame the dragged rack tile was lifted from; it is set only when the tile is found in
     * ArrangeTiles.
     */
    RectFrame TouchFrm;
    /**
     * The tile being dragged, shared by all three touch listeners.
     */
    Tile TouchTile;

    final Handler mHandler = new Handler();

    /**
     * Each listener keeps its own drag offset, so the three listeners never overwrite one
     * another's offsets.
     */
    private float xDeltaBlindDeck = 0;
    private float yDeltaBlindDeck = 0;
    private float xDeltaLeftThrownTile = 0;
    private float yDeltaLeftThrownTile = 0;

    /**
     * Shared drag lock: ACTION_DOWN in any listener refuses while it is true, and every ACTION_UP
     * and ACTION_CANCEL path in these listeners clears it.
     */
    public boolean isLevitating = false;

    final int Type_Emoji = 1;
    final int Type_Templet = 2;

    /**
     * While true, tileTouch refuses to discard a tile.
     */
    boolean isRedistributePopupOpen = false;

}
