/*
 * Runs the multiplayer table of a four-seat tile game where one device acts as server and the
 * others as clients, and every device replays the same moves on its own copy of the table. The
 * server shuffles a doubled tile list, fills empty seats with robots and sends both to the
 * clients, so each device deals, turns up the indicator and rebuilds an exhausted deck in the same
 * order. Local seat 0 is always the bottom player; 1, 2 and 3 are right, top and left, and
 * SeatHelper maps server seats onto them. Moves leave as JSON events through TranasferData and
 * arrive through the handler built in SetMultiPlayerHandler, while turns advance only through
 * message 14 on Playing.playingNewHandler. The touch listeners, deck, four discard piles, rack
 * frames and currentGamePhase are shared by all these paths, and onCreate must build handlers,
 * data and layout before any event arrives.
 */
package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import Popups.PopUpCollectCoins;
import Popups.Popup_Native_Simple;
import Popups.Popup_Simple;
import Popups.Popup_moved_tiles;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import utility.RectFrame;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;
import quareRo.MultiPlayerData.ChatSetting.ChatPopup;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import utility.GamePreferences;
import utility.GameSound;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;
import ResumeGame.GamePhase;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.ViewGroup;
import org.json.JSONArray;
import org.json.JSONException;
import utility.GameData;
import utility.StaticHelper;
import quareRo.MultiPlayerData.ChatSetting.ChatDataModel;
import java.util.Arrays;
import java.util.Collections;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import me.grantland.widget.AutofitTextView;
import quareRo.MultiPlayerData.Models.ProgressPieView;
import android.util.Base64;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jinatonic.confetti.ConfettiManager;
import android.content.res.Resources;
import android.widget.Toast;
import utility.CommonConfetti;
import android.app.ActivityManager;
import android.content.Context;
import java.util.List;
import java.util.Random;
import org.json.JSONObject;
import quareRo.MultiPlayerData.Models.ConnentecedUserinfo;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;
import MyNotification.MyToastMsg;
import utility.ItemMeld;
import quareRo.MultiPlayerData.ClientClass;
import quareRo.MultiPlayerData.ServerClass;
import android.graphics.drawable.Drawable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import androidx.core.app.NotificationCompat;
import android.annotation.SuppressLint;
import quareRo.MultiPlayerData.SendReceive;
import Leagues.LeaguesKey;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import java.io.ByteArrayOutputStream;
import utility.Utility;
import Leagues.LeagueBenefits;
import Popups.DisplayCutoutUtil;
import android.os.Bundle;
import androidx.annotation.Nullable;

// State of the multiplayer table: tile collections, seat and turn data,
// screen geometry, popups, animations, timers and touch listeners.
public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {


    /**
     * Static handle to the running table. onCreate sets it after the process check; StopPlaying
     * and TimerForNewRound, when a player without enough coins is sent out, clear it. getInstance
     * returns it, so other classes see null once play has stopped.
     */
    public static Playing_Multiplayer mInstance;

    /**
     * Log tag for the geometry steps in GenerateRectFrame, SetPosLocation and
     * onWindowFocusChanged.
     */
    private static String MyTag = "MyWindows_tag";
    /**
     * Local seat whose turn it is: 0 bottom, 1 right, 2 top, 3 left. Only the message 14 handler
     * writes a seat into it, and StartNewGame resets it to -1. AddRobotOnServer reads it again
     * after a one second delay, so a robot only plays if the turn has not moved on meanwhile.
     */
    public int CurrentTurn;

    private TileHelper tileHelper; //Standard Utility Class For Tile

    /**
     * Tile lifted off the closed deck by BlindDeckTouch. AnimateUserTileToCloseDeck hides it again
     * when a drag from the deck is abandoned, since the deck count and picture are drawn by the
     * CloseDeck view, not by this tile.
     */
    Tile Temp_Deck_Tile;
    /**
     * Tile under the finger, shared by tileTouch, BlindDeckTouch, LeftThrownTileTouch, onEventEnd
     * and UserTackTile. Only one drag runs at a time because every listener refuses ACTION_DOWN
     * while isLevitating is set, so this field is never claimed by two drags at once.
     */
    Tile TouchTile;
    /**
     * Rack frame the dragged tile came from. ACTION_DOWN empties it so SetToPositions can shift
     * neighbours into it, and every failed or cancelled drop sets the tile back into it;
     * onEventEnd also uses it to put a tile back when the turn time runs out.
     */
    RectFrame TouchFrm;
    /**
     * Slot frames of the upper and lower stand rows, built once by GenerateRectFrame. ArrangeTiles
     * holds the same frame objects, upper row first, so an ArrangeTiles index below
     * totalTileinOneRow is an upper slot and SetToPositions can find a frame's row index with
     * indexOf.
     */
    ArrayList<RectFrame> UpperTiles, LowerTiles;

    /**
     * Remaining points per local seat in game type 1. InitData fills all four with
     * StaticHelper.PointCountDown, UpdateCountDown lowers them, and StartNewGame refills them once
     * a game has ended because some seat reached 0.
     */
    Integer[] CountDownPoint;

    /**
     * Window positions of the four discard piles, measured by SetPosLocation. A tile sits on a
     * pile at this position plus getScreenWidth(7) and getScreenHeight(8), the offset used by
     * SetTileToPos, ThrowTileToThrownDeck, UserThrowTile and AnimateUserTileToLeftThrown alike.
     */
    int[] LocUpperLeft;
    int[] LocUpperRight;
    int[] LocLowerLeft;
    int[] LocLowerRight;
    /**
     * LocCloseDeck is the closed deck's window position; an x of 0 means it is not measured yet,
     * which onWindowFocusChanged tests and SetPosLocation forces when positions look unready.
     * LocOpenDeck is the indicator tile's x and y inside its parent, the target of
     * AnimateCenterTile.
     */
    int[] LocCloseDeck, LocOpenDeck;
    /**
     * Window positions of the three opponents' profile pictures, the targets of the draw
     * animations in TackCardFromDackCards and TackCardFromThrowCards.
     */
    int[] LocUserLeft;
    int[] LocUserRight;
    int[] LocUserTop;
    /**
     * Drop target for discarding: the local discard slot grown by getScreenHeight(15) on every
     * side. It stays null until GenerateRectFrame succeeds, so null also means the rack frames are
     * not built yet, which CollectBootValue and onWindowFocusChanged both test before relying on
     * the rack.
     */
    Rect BottomThrownTileRect;

    /*For Robots*/
    private ArrayList<Integer> Robot_Image_Index;


    /**
     * CloseDeck shows how many tiles are left and is the drag source for drawing; its tag mirrors
     * its background. tvContinue is the continue button of the result dialog on screen, whose
     * label the round timers count down; it is null when no such button is tracked.
     */
    TextView CloseDeck, tvContinue;
    /**
     * The four table colour buttons of the menu; a button's array index is the colour number
     * passed to SetTableColor and sent to the others in event 15.
     */
    ImageView TableIcons[];
    /**
     * Drop target around the closed deck, grown like BottomThrownTileRect. Dropping a rack tile
     * here while holding the extra tile is how the local player finishes, or gets the invalid
     * groups marked.
     */
    Rect blindDeckRect;

    /**
     * TileHeight is 59 design units scaled to the screen and TileWidth keeps a 43:59 ratio, so a
     * TileHeight of 118 px gives tiles 86 px wide. Rack frames, pile offsets and drop centres are
     * all derived from these two values.
     */
    public int TileHeight;
    public int TileWidth;
    /**
     * Discards of local seat 0, which seat 1 draws from. Each seat discards onto the pile the next
     * seat draws from: seat 0 to LowerRight, 1 to UpperRight, 2 to UpperLeft and 3 to LowerLeft,
     * the pile the local player draws from. RobotTurn, the event 23 handler and
     * ThrowTileToThrownDeck all follow this mapping.
     */
    private ArrayList<Tile> LowerRight;

    /**
     * Closed deck; index 0 is the next tile drawn. HideList also gathers every tile of the round
     * back into it, and StartNewGame removes all its views from the table before a new deck is
     * built.
     */
    private ArrayList<Tile> DeckTiles;
    /**
     * Window bounds of the two stand rows. A drop whose point lies in neither goes back where it
     * came from; which one contains the point also decides whether SetToPositions gets 11 or 22.
     */
    Rect RectUpper, RectLower;
    /**
     * Turn indicators of the four seats, created in SetLayout. StartAnim stops all four and starts
     * one; each OnStartAnim call receives this activity as listener, which is how onEventEnd is
     * reached when a turn runs out.
     */
    private UserTurnHelper UserTurnBottom, UserTurnRight, UserTurnTop, UserTurnLeft;
    /**
     * All rack frames in reading order. A frame whose base tile is null is an empty slot, and a
     * run of filled neighbours, cut at the row boundary by GetArrangeTiles, is one group that the
     * validity checks, the sort and the automatic discard treat as a meld.
     */
    ArrayList<RectFrame> ArrangeTiles;
    /**
     * Seat data keyed by local seat 0 to 3 and filled by setUserData; each entry owns that seat's
     * tiles, melds, coins and the views showing them.
     */
    private SparseArray<UserData> mUsers;
    Popup_Native_Simple Popup_Native_Simple;

    Animation outfromleft, intoright;
    Animation NotificatoinAnim;
    ChatPopup chatPopup;
    /**
     * Runs the delayed steps of the game. StopPlaying and onDestroy set it to null, and every post
     * in this class is guarded by a null check, so steps that would be scheduled after leaving are
     * skipped instead of throwing.
     */
    GameHandlerClass gameHandler;
    NotificationManager notificationmanager;
    Popup_Simple popup_simple;
    PopUpCollectCoins popUpCollectCoins;
    /**
     * Points dialog currently shown, kept so TimerForPointSc and TimerForNewRound can close it
     * when their count reaches 0.
     */
    Dialog DialogScoreCardPoint;

    /**
     * Coin reward of each magic chest stage, taken from LeagueBenefits in onCreate;
     * magicChestDataIndex selects both the reward here and the wait in magicChestTime.
     */
    Integer[] magicChestChips;
    private Popup_moved_tiles popup_moved_tiles;
    /**
     * Tile string of the okey: the indicator's suit with rank one higher, 13 wrapping to 1, so
     * indicator "b-13" gives "b-1". getAllImage shows the joker picture for this string, and
     * StartNewGame rebuilds it before undoing the okey swap.
     */
    String BlindTileStr;
    TextView tvTimer, tvMagicChest;
    private CountDownTimer magicChestTimer;

    private final String TAG = "PlayMulti_____";
    /**
     * Text of the last banner shown; SetNotification skips a repeat of it while the banner is
     * still visible, so a repeated invalid drop does not restart the animation.
     */
    public String StrComapre = null;
    /**
     * Local seat of the dealer, who gets 15 tiles and plays first. The server draws it at random
     * and sends it as "gdlr"; clients map it to their own seats. StartNewGame moves it one seat
     * down each game, 0 to 3, 3 to 2 and so on.
     */
    public int gamedealer = 0;
    /**
     * Current GamePhase value. Code compares phases with < and >=, so the constants are used as an
     * ordered sequence from game start through boot collection and play to round and game end.
     */
    public int currentGamePhase = -1;
    /**
     * True when height over width is below 0.535, screens wider than about 1.87 to 1; SetLayout
     * then uses a shorter table and smaller margins on the discard slots.
     */
    public boolean isNotch = false;
    /**
     * True while the local player holds the extra tile and must discard. The discard drop and the
     * finish drop only work while it is set; BottomTurn(false) sets it after a draw,
     * DistributeTiles sets it for a local dealer, and a discard clears it.
     */
    public boolean isBottomUserTackCard = false;
    /**
     * Set while any tile is being dragged. All three touch listeners refuse a new ACTION_DOWN
     * while it is true; onEventEnd deliberately leaves it true to block drags until UserThrowTile
     * clears it after the automatic discard.
     */
    public boolean isLevitating = false;
    /**
     * Set by StartGame when the deal happened while the activity was stopped; onWindowFocusChanged
     * then places the hands again once the window has focus.
     */
    public boolean RearrangeTilesAtResume = false;


    /**
     * Local seat numbers used as keys of mUsers; the touch code reads the bottom one.
     */
    final int bottomSeatIndex = 0;
    final int rightSeatIndex = 1;
    final int topSeatIndex = 2;
    final int leftSeatIndex = 3;
    /**
     * Horizontal offset of the window on screen, subtracted from raw touch x so drop points match
     * the window coordinates of the drop rectangles; setNotch refreshes it on every rack touch.
     */
    int notchSize = 0;
    /**
     * Set in onStop and cleared in onResume; CollectBootValue leaves the table when it is set and
     * the rack could not be built, and StartGame marks the hands for re-placing when it is set.
     */
    public boolean IsCalledOnStop = false;
    /**
     * Lets the continue button and TimerForNewRound show an interstitial ad at most once per
     * activity.
     */
    boolean IsAdsShowed = false;
    /**
     * Indicator tile placed face up beside the deck by AnimateCenterTile; its suit and rank define
     * BlindTileStr, the league indicator task and the countdown indicator check in StartGame.
     */
    Tile TileTrump = null;
    /**
     * Handles the slide-in menu. The 500 ms debounce shares mLastClickTime with tileTouch and
     * onClick, so a menu tap right after a tile touch or a button tap is ignored.
     */
    final View.OnClickListener MenuClick = new View.OnClickListener() {

        public void onClick(View view) {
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
                // Flips the stored sound preference; SetMenuLayout reads the checkbox states back
                // from preferences each time the menu opens.
                GamePreferences.setSound(!GamePreferences.getSound());
            } else if (view.getId() == R.id.iv_vibration) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                GamePreferences.setVibrate(!GamePreferences.getVibrate());
            }

        }
    };

    /**
     * Number of tile slots in one stand row, counted by GenerateRectFrame. It is also the
     * ArrangeTiles index of the first lower-row slot, where GetArrangeTiles cuts groups and
     * SortTiles starts a new row.
     */
    int totalTileinOneRow = 0;
    /**
     * Current magic chest stage, an index into both magicChestTime and magicChestChips; message 9
     * advances it after each collection.
     */
    int magicChestDataIndex = 0;
    /**
     * Chest waits in seconds per stage: 2, 4, 8 and 15 minutes. startMagicChestTimer is given
     * these times 1000.
     */
    Integer[] magicChestTime = {120, 240, 480, 900};
    /**
     * Time of the last accepted tap or touch, shared by MenuClick, tileTouch and onClick for their
     * debounces.
     */
    private long mLastClickTime = 0;
    /**
     * Highlight drawable for a lit discard slot and glow drawable for the deck as finish target;
     * SetTableColor picks both from the table colour and UpdateTableGlow reapplies them.
     */
    private int TileBgSrcID = R.drawable.pl_tile_bkg_ac_green;
    private int FinishTileBgSrcID = R.drawable.pl_finish_glow_green;
    /**
     * Milliseconds left on the chest timer, written each tick; ClearScreen re-enables the chest
     * button when a collect popup is closed with at most 1000 left.
     */
    long Time = 0;
    /**
     * Pot that grows by 10% of four boot values each boot collection. CalculateCoins adds it to
     * the winner's coins when the finishing tile is rank 20 or the winner plays double pairs, and
     * SetScoreCardLayout zeroes it after showing it.
     */
    long JackPotCoins = 0;
    /**
     * League task flags, so each task is counted at most once per deal; StartGame clears both.
     */
    private boolean isTowOkeyTileChecked = false;
    private boolean isIndicatorTileChecked = false;
    /**
     * Tells AddLeaveCoins whether the table coins were already paid to a winner, so a player
     * leaving then only gets a pot share.
     */
    public boolean IsWinnerDeclare = false;
    /**
     * Offsets between finger and tile corner, taken at ACTION_DOWN for each drag source, so a
     * dragged tile keeps its grip point instead of jumping under the finger.
     */
    private float xDeltatile = 0;
    private float yDeltatile = 0;
    private float xDeltaBlindDeck = 0;
    private float yDeltaBlindDeck = 0;
    private float xDeltaLeftThrownTile = 0;
    private float yDeltaLeftThrownTile = 0;
    /**
     * Which drag source is active; onEventEnd reads them when the turn time runs out mid-drag to
     * finish a draw or put a tile back.
     */
    private boolean IsFromTileTouch = false;
    private boolean IsFromBlindDeckTouch = false;
    private boolean IsFromLeftThrownTileTouch = false;
    /**
     * Drag of a tile already on the local rack. The drop decides between discarding on the own
     * pile, finishing on the closed deck, moving it to another slot, or returning it to its frame.
     */
    final View.OnTouchListener tileTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();

            // Refreshes the notch offset before any drop coordinate is computed.
            setNotch();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {

                    // Clears the marks that invalidTileColorFilter put on invalid groups, before
                    // deciding whether this touch is accepted.
                    for (int i = 0; i < mUsers.get(bottomSeatIndex).getUserTiles().size(); i++) {
                        mUsers.get(bottomSeatIndex).getUserTiles().get(i).clearColorFilter();
                        mUsers.get(bottomSeatIndex).getUserTiles().get(i)
                                .setParentArray(Tile.parent_null);

                    }
                    // A second finger while a tile is lifted, or a touch within 200 ms of the
                    // last, is refused; returning false leaves the rest of that gesture unhandled.
                    if (isLevitating
                            || SystemClock.elapsedRealtime() - mLastClickTime < 200) {
                        return false;
                    }
                    IsFromTileTouch = true;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    isLevitating = true;
                    // The listener is attached to each rack tile, so the touched view is the tile
                    // itself.
                    TouchTile = (Tile) view;

                    // Drawn above every other tile while it moves; the frame is redrawn right
                    // after.
                    TouchTile.bringToFront();
                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    // Empties the frame the tile came from, so it counts as free for
                    // SetToPositions and for dropping the tile back onto the same slot.
                    for (int i = 0; i < ArrangeTiles.size(); i++) {
                        Tile frmTile = ArrangeTiles.get(i).getBaseTile();
                        if (frmTile != null && frmTile.equals(TouchTile)) {
                            TouchFrm = ArrangeTiles.get(i);
                            TouchFrm.setBaseTile(null);
                            break;
                        }
                    }
                    xDeltatile = event.getRawX() - TouchTile.getX();
                    yDeltatile = event.getRawY() - TouchTile.getY();
                    // With the extra tile in hand and the rack already valid, the deck glows as a
                    // finish target while the tile is lifted.
                    if (isBottomUserTackCard && CheckForValidUserMeld(false)) {

                        ShowFinishTile(true);
                    }
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled gesture puts the tile back into its frame.
                    IsFromTileTouch = false;
                    isLevitating = false;
                    Log.d(TAG, "TouchLog TileTouch " + TouchTile.GetTileString());
                    TouchFrm.setBaseTile(TouchTile);
                    AnimateUserTileToFrm(TouchTile, TouchFrm);
                    return true;

                }
                case MotionEvent.ACTION_UP: {
                    IsFromTileTouch = false;
                    // Raw screen x minus the notch offset gives window x, the coordinate space of
                    // rectangles built from getX and getLocationInWindow; y needs no change.
                    int x = (int) event.getRawX() - notchSize;
                    int y = (int) event.getRawY();
                    // Drop on the own discard slot during the discard phase: the tile leaves the
                    // rack for LowerRight, the throw goes out as event 24 with fromDeck false, and
                    // MsgNextTurn(0) gives seat 1 the turn. TouchFrm stays empty because the tile
                    // has left the rack.
                    if (BottomThrownTileRect
                            .contains(x,
                                    y) && isBottomUserTackCard) {

                        GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                        // A discarded tile must not be draggable from the pile.
                        TouchTile.setOnTouchListener(null);

                        LowerRight.add(TouchTile);

                        isLevitating = false;

                        ShowFinishTile(false);
                        // Plain background with a matching tag marks the slot as not lit for
                        // UpdateTableGlow.
                        findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
                        findViewById(R.id.iv_lowerRight_tile).setTag(R.drawable.pl_tile_bkg);
                        // Despite its name this moves TouchTile to whatever pile position is
                        // passed, here the local discard pile.
                        AnimateUserTileToLeftThrown(LocLowerRight, 100);
                        mUsers.get(bottomSeatIndex).removetoList(TouchTile);
                        // Cleared before the turn passes, so a late drop on a target does nothing.
                        isBottomUserTackCard = false;
                        ThrowTileToJson(SeatHelper.MySeatOnServer, false, TouchTile);
                        MsgNextTurn(0);

                        return true;


                    } else if (blindDeckRect.contains(x, y) && isBottomUserTackCard) {

                        // Dropping on the blind deck with a valid rack finishes the hand
                        if (CheckForValidUserMeld(true)) {

                            // CheckForValidUserMeld(true) has already stored the groups as the
                            // local player's melds, which finishGame sends through ItemMeldToJson.
                            isLevitating = false;

                            // Stops both draw sources so nothing can be drawn during the finish.
                            BottomTurn(false);
                            findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
                            findViewById(R.id.iv_lowerRight_tile).setTag(R.drawable.pl_tile_bkg);

                            // Every rack tile loses its listener so the finished rack cannot
                            // change during the finish animation.
                            for (int i = 0; i < mUsers.get(bottomSeatIndex).getUserTiles().size(); i++) {
                                mUsers.get(bottomSeatIndex).getUserTiles().get(i)
                                        .setOnTouchListener(null);
                            }
                            // fromDeck true in a throw event marks a finishing throw; receivers
                            // animate it to the centre with ThrowTileToCenter instead of onto a
                            // pile.
                            ThrowTileToJson(SeatHelper.MySeatOnServer, true, TouchTile);
                            // Its animation ends in finishGame, which reports the finish and
                            // settles coins.
                            ThrowTileToCenter(bottomSeatIndex, TouchTile);
                            return true;

                        }
                    }

                    // Dropped on the blind deck without a valid rack: mark the invalid tiles.
                    if (mUsers.get(bottomSeatIndex).getUserTiles().size() >= 15 && CurrentTurn == 0
                            && blindDeckRect.contains(x, y)) {

                        // Reached when the deck drop did not finish: with at least 15 tiles on the
                        // local turn, the rack's invalid groups are marked and a banner explains
                        // why.
                        invalidTileColorFilter();
                        SetNotification(getResources().getString(R.string._TextInvalidMeldInRack));

                    }
                    // Restores the deck count and stock picture that ACTION_DOWN may have replaced
                    // with the finish glow.
                    ShowFinishTile(false);
                    // Dropped over a stand row: the slot under the finger decides what happens.
                    boolean topRect = RectUpper.contains(x, y);
                    boolean botRect = RectLower.contains(x, y);
                    if (topRect || botRect) {


                        for (int i = 0; i < ArrangeTiles.size(); i++) {
                            Rect rct = ArrangeTiles.get(i).getRect();
                            if (rct.contains(x, y)) {

                                if (ArrangeTiles.get(i).getBaseTile() == null) {

                                    // An empty slot just takes the tile.
                                    ArrangeTiles.get(i).setBaseTile(TouchTile);
                                    AnimateUserTileToFrm(TouchTile, ArrangeTiles.get(i));
                                    isLevitating = false;
                                } else {

                                    isLevitating = false;
                                    // An occupied slot makes SetToPositions shift neighbours
                                    // toward the nearest free slot of that row; 11 stands for the
                                    // upper row and 22 for the lower.
                                    boolean IsMoved = SetToPositions(ArrangeTiles.get(i), topRect ? 11 : 22, TouchTile);

                                    // The row had no other free slot, so the tile returns to its
                                    // frame.
                                    if (!IsMoved) {
                                        TouchFrm.setBaseTile(TouchTile);
                                        AnimateUserTileToFrm(TouchTile, TouchFrm);

                                    }
                                }
                                return true;
                            }
                        }

                    }
                    // Outside every target the tile goes back to its source frame.
                    isLevitating = false;
                    TouchFrm.setBaseTile(TouchTile);
                    Log.d(TAG, "TouchLog ACTION_UP " + TouchTile.GetTileString());
                    AnimateUserTileToFrm(TouchTile, TouchFrm);

                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Follows the finger minus the grip offset taken at ACTION_DOWN.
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
    /**
     * Drag of the top deck tile onto the rack, the local draw from the closed deck. The tile stays
     * in DeckTiles until it lands in a slot, so an abandoned drag leaves the deck unchanged.
     * BottomTurn(true) attaches this listener only at the start of a local turn.
     */
    final View.OnTouchListener BlindDeckTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (isLevitating) {
                        return false;
                    }
                    IsFromBlindDeckTouch = true;
                    // Index 0 is the top of the deck.
                    TouchTile = DeckTiles.get(0);

                    Temp_Deck_Tile = TouchTile;
                    // Shown with a blank face while dragged; the face is only set once the tile
                    // lands on the rack.
                    TouchTile.setImageBlank();
                    TouchTile.setVisibility(View.VISIBLE);
                    TouchTile.bringToFront();
                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    isLevitating = true;
                    // Grip offset from the tile's current position on the deck.
                    xDeltaBlindDeck = event.getRawX() - TouchTile.getX();
                    yDeltaBlindDeck = event.getRawY() - TouchTile.getY();
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled drag sends the tile back to the deck and hides it.
                    IsFromBlindDeckTouch = false;
                    isLevitating = false;
                    AnimateUserTileToCloseDeck();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    IsFromBlindDeckTouch = false;
                    // Drops are judged at the tile's centre, unlike tileTouch, which uses the
                    // finger.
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

                                    // A full row sends the tile back to the deck; nothing was
                                    // removed from DeckTiles yet.
                                    boolean IsMoved = SetToPositions(frm, topRect ? 11 : 22, TouchTile);
                                    if (!IsMoved) {

                                        isLevitating = false;
                                        AnimateUserTileToCloseDeck();
                                        return true;
                                    }
                                }

                                isLevitating = false;

                                GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                                // Only now does it become a rack tile: it gets the rack listener
                                // and its face, leaves the deck and joins the local hand.
                                TouchTile.setOnTouchListener(tileTouch);
                                TouchTile.setAllImage(BlindTileStr);
                                TouchTile.setVisibility(View.VISIBLE);

                                DeckTiles.remove(0);

                                // The deck count follows the removal.
                                CloseDeck.setText(String.valueOf(DeckTiles.size()));
                                // The local player's own server seat always maps to local seat 0.
                                mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).
                                        AddtoList(TouchTile);
                                // Event 23 with fromDeck true tells the others to take their copy
                                // of the deck's top tile for this seat.
                                TackTileToJson(SeatHelper.MySeatOnServer, true);
                                // Ends the draw: draw sources stop listening, isBottomUserTackCard
                                // is set and the discard slot is lit.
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
    /**
     * Drag of the top of LowerLeft, the pile the left seat discards to, onto the rack; otherwise
     * it works like BlindDeckTouch.
     */
    final View.OnTouchListener LeftThrownTileTouch = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (isLevitating || LowerTiles.size() == 0) {
                        return false;
                    }
                    IsFromLeftThrownTileTouch = true;
                    // The top of a pile is its last element.
                    TouchTile = LowerLeft.get(LowerLeft.size() - 1);
                    TouchTile.bringToFront();
                    ((FrameLayout) findViewById(R.id.frmUserCards)).invalidate();
                    isLevitating = true;
                    // Grip offset from the tile's current position on the pile.
                    xDeltaLeftThrownTile = event.getRawX() - TouchTile.getX();
                    yDeltaLeftThrownTile = event.getRawY() - TouchTile.getY();
                    return true;
                }
                case MotionEvent.ACTION_CANCEL: {
                    IsFromLeftThrownTileTouch = false;
                    isLevitating = false;
                    // A cancelled drag sends the tile back onto the pile.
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
                                isLevitating = false;

                                GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);
                                TouchTile.setOnTouchListener(tileTouch);

                                // With double pairs on, the moved-tiles popup keeps its own copy
                                // of the pile, so the same tile is removed there, using the size
                                // before this removal.
                                if (GamePreferences.getGameFinishWithDoublePers())
                                    popup_moved_tiles.RemoveView(LowerLeft.size());
                                LowerLeft.remove(LowerLeft.size() - 1);

                                mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).
                                        AddtoList(TouchTile);
                                // fromDeck false means the tile came from this seat's draw pile;
                                // receivers take the top of the matching pile.
                                TackTileToJson(SeatHelper.MySeatOnServer, false);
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


    /**
     * Refunds coins when the game ends early or the server drops. With boot 1000 the table holds
     * 3600 after the cut; with one "machine" entry among server seats 1 to 3, each remaining
     * player gets 3600 / 3 = 1200 plus pot / 3. After a winner was declared only the pot share is
     * paid; otherwise the table share is added only between boot collection and round end. Seat 0
     * is never counted, so the divisor is at least 1.
     */
    private void AddLeaveCoins() {
        long BootVal = StaticHelper.bootValue;
        // table coins of all four seats minus a 10% cut
        long TotalTableCoins = (long) (BootVal * 4L - BootVal * 4L * 0.1F);
        long PotCoins = JackPotCoins;
        int BotUserCount = 0;
        if (Multiplayer.userInfo != null) {
            // Counts only entries whose uniqid is "machine", from server seat 1 up.
            for (int i = 1; i < Multiplayer.userInfo.size(); i++) {
                if (Multiplayer.userInfo.get(i).getUniqid().equals("machine"))
                    BotUserCount++;
            }
        }
        long per_user_coin = TotalTableCoins / (4 - BotUserCount);
        long winner_coin = PotCoins / (4 - BotUserCount);

        // A declared winner already took the table coins.
        if (currentGamePhase >= GamePhase.BootValueCollect && IsWinnerDeclare) {
            GamePreferences.setChips(GamePreferences.getChips() + winner_coin);
            HomeScreen.CoinsWhenStarted = HomeScreen.CoinsWhenStarted + winner_coin;
        } else {
            if (currentGamePhase >= GamePhase.BootValueCollect && currentGamePhase < GamePhase.RoundEnded) {
                GamePreferences.setChips(GamePreferences.getChips() + per_user_coin + winner_coin);
                HomeScreen.CoinsWhenStarted = HomeScreen.CoinsWhenStarted + per_user_coin + winner_coin;
            }
        }
    }


    /**
     * Turns up the indicator: the first deck tile that is not "jr-20" leaves the deck and slides
     * to the open position in 500 ms while it flips, turning to 90 degrees, taking its face and
     * turning back from -90. Every device has the same deck order, so every device picks the same
     * indicator. Then tiles matching the new BlindTileStr become "jr" rank 20, the wildcard value
     * the meld checks accept anywhere, and "jr-20" tiles take the okey's real suit and rank: with
     * indicator "y-7", y-8 tiles become rank 20 and "jr-20" tiles become y-8.
     */
    private void AnimateCenterTile() {
        for (int i = 0; i < DeckTiles.size(); i++) {
            if (!DeckTiles.get(i).GetTileString().equals("jr-20")) {
                TileTrump = DeckTiles.get(i);
                DeckTiles.remove(i);
                break;
            }
        }
        TileTrump.setImageBlank();
        TileTrump.setVisibility(View.VISIBLE);


        ObjectAnimator anim = ObjectAnimator.ofFloat(TileTrump, View.X, LocCloseDeck[0], LocOpenDeck[0]);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(TileTrump, View.Y, LocCloseDeck[1], LocOpenDeck[1]);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, anim2);
        animSet.setDuration(500).start();


        final Tile trumpTile = TileTrump;
        // The flip runs alongside the slide; its second half starts only when the first half ends.
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(TileTrump, View.ROTATION_Y, 0.0f, 90.0f);
        flipAnim.setDuration(250).start();
        flipAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                trumpTile.setImage();
                ObjectAnimator flipAnim = ObjectAnimator.ofFloat(trumpTile, View.ROTATION_Y, -90.0f, 0.0f);
                flipAnim.setDuration(250);
                flipAnim.start();
            }
        });


        // Rank 13 wraps to 1, so indicator "r-13" makes "r-1" the okey.
        BlindTileStr = TileTrump.getSuit() + "-" + ((TileTrump.getRank() == 13) ? (1) : (TileTrump.getRank() + 1));

        for (int k = 0; k < DeckTiles.size(); k++) {
            Tile forEachTile = DeckTiles.get(k);
            // Each tile is handled once, so a "jr-20" turned into the okey's value here is not
            // turned back in the same pass.
            if (forEachTile.GetTileString().equals("jr-20")) {
                forEachTile.setSuit(TileTrump.getSuit());
                forEachTile.setRank((TileTrump.getRank() == 13) ? (1) : (TileTrump.getRank() + 1));

            } else if (forEachTile.GetTileString().equals(BlindTileStr)) {
                forEachTile.setRank(20);
                forEachTile.setSuit("jr");
            }
        }
    }


    /**
     * Sends an abandoned deck drag back to the deck in 100 ms and then hides the lifted tile
     * again.
     */
    private void AnimateUserTileToCloseDeck() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(TouchTile, View.X, LocCloseDeck[0]);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(TouchTile, View.Y, LocCloseDeck[1]);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, anim2);
        animSet.setDuration(100);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (Temp_Deck_Tile != null && Temp_Deck_Tile == TouchTile) {
                    TouchTile.setVisibility(View.GONE);
                } else if (Temp_Deck_Tile != null) {
                    Temp_Deck_Tile.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Slides a tile to a frame's top-left corner in 100 ms. It only moves the view; callers set
     * the frame's base tile themselves, which is what makes the slot count as filled.
     */
    private void AnimateUserTileToFrm(Tile t, RectFrame f) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(t, View.X, f.getRect().left);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(t, View.Y, f.getRect().top);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, anim2);
        animSet.setDuration(100);
        animSet.start();
    }

    /**
     * Moves TouchTile, never a passed tile, to a pile position plus the same small offset used by
     * SetTileToPos, so tiles on a pile line up.
     */
    private void AnimateUserTileToLeftThrown(int[] Loc, int Time) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(TouchTile, View.X, Loc[0] + getScreenWidth(7));
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(TouchTile, View.Y, Loc[1] + getScreenHeight(8));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, anim2);
        animSet.setDuration(Time);
        animSet.start();
    }

    /**
     * true starts the local turn: vibrates for 200 ms if enabled and, unless the extra tile is
     * already held, lets the deck and a non-empty left pile be dragged. false ends the draw: it
     * marks the discard phase, stops both draw sources, unlights the left slot and lights the own
     * discard slot in the table colour. The tags mirror the backgrounds so UpdateTableGlow can
     * tell which slots are lit.
     */
    private void BottomTurn(boolean BottomUserTurn) {
        if (BottomUserTurn) {
            if (GamePreferences.getVibrate())
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
            if (!isBottomUserTackCard) {
                CloseDeck.setOnTouchListener(BlindDeckTouch);
                if (LowerLeft.size() > 0) {
                    findViewById(R.id.iv_lowerLeft_tile).setOnTouchListener(LeftThrownTileTouch);
                }
            }
        } else {
            currentGamePhase = GamePhase.NormalGamePlay;
            isBottomUserTackCard = true;

            // No second draw: both draw sources stop listening.
            CloseDeck.setOnTouchListener(null);
            findViewById(R.id.iv_lowerLeft_tile).setOnTouchListener(null);
            findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
            findViewById(R.id.iv_lowerLeft_tile).setTag(R.drawable.pl_tile_bkg);

            findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
            findViewById(R.id.iv_lowerRight_tile).setTag(TileBgSrcID);
        }
    }


    /**
     * Drops every queued message and callback of the multiplayer handler; a null token matches all
     * of them.
     */
    private void ClearHandlerCallBack() {
        if (Multiplayer.CurrentHandler != null) {
            Multiplayer.CurrentHandler.removeCallbacksAndMessages(null);
            Multiplayer.CurrentHandler.removeCallbacks(null);
        }
    }

    /**
     * Floats a coin amount over a seat's picture for 1200 ms and changes that seat's coins at
     * once; "machine" seats are skipped. A gain starts at the picture and moves down by its
     * height, a loss starts below and moves up. With isBootCollect, which CollectBootValue sets
     * only for seat 0, the phase becomes BootValueCollect and, 500 ms after the animation, the pot
     * grows by 10% of four boots, the table shows the other 90% and the server deals. With boot
     * 500 the pot grows by 200 and the table shows 1800.
     */
    final void CollectCoinAmim(final int userIndex, boolean isPositive, long coins, final boolean isBootCollect) {
        // Returns quietly when the activity is closing or the seat list is gone.
        if (isFinishing()) return;
        if (Multiplayer.userInfo == null || Multiplayer.userInfo.size() == 0) return;
        if (Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(userIndex)).getUniqid().equals("machine"))
            return;

        int[] loc = new int[2];
        mUsers.get(userIndex).getUserImage().getLocationInWindow(loc);
        final ImageView v = new ImageView(this);
        // The sign picks red or green digits in drawMultipleBitmapsOnImageView.
        Bitmap bitmap = drawMultipleBitmapsOnImageView((isPositive ? "+" : "-") + GameData.getCoinsFormat(coins));
        v.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ((FrameLayout) (findViewById(R.id.frmUserCards))).addView(v, layoutParams);
        v.setX(loc[0]);
        if (Multiplayer.userInfo != null && Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(userIndex)).getUniqid().equals("machine")) {
            v.setVisibility(View.GONE);
        }
        ObjectAnimator anim;
        if (isBootCollect) {
            // The phase is set when the animation starts, so AddLeaveCoins refunds from this point
            // on.
            currentGamePhase = GamePhase.BootValueCollect;
        }
        if (isPositive) {
            mUsers.get(userIndex).addCoin(coins, userIndex);
            v.setY(loc[1]);
            anim = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y,
                    loc[1] + mUsers.get(userIndex).getUserImage().getHeight()
            );
        } else {
            mUsers.get(userIndex).deductCoin(coins, userIndex);
            v.setY(loc[1] + mUsers.get(userIndex).getUserImage().getHeight());
            anim = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y,
                    loc[1]
            );
        }
        // The view removes itself when its animation ends.
        anim.setDuration(1200).start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    v.setVisibility(View.GONE);
                    ((ViewGroup) v.getParent()).removeView(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isBootCollect) {
                    if (gameHandler != null) {
                        gameHandler.postDelayedClass(new Runnable() {
                            @Override
                            public void run() {
                                long bootValue = StaticHelper.bootValue;
                                // Added on every device, since every device runs the boot
                                // collection for seat 0.
                                JackPotCoins += (long) (bootValue * 4L * 0.1F);
                                ((TextView) findViewById(R.id.tv_coin))
                                        .setText(GameData.getCoinsFormat(false, (long) (bootValue * 4L - bootValue * 4L * 0.1F)));
                                ((TextView) findViewById(R.id.tv_pot))
                                        .setText(GameData.getCoinsFormat(false, JackPotCoins));
                                // Only the server deals; clients deal when event 22 brings the
                                // deck order.
                                if (Multiplayer.isServer)
                                    StartGame();
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Game type 2 first gives each seat one random run of three and one random set of three from
     * the deck; DistributeTiles then tops every hand up to 14 or 15. A null result from TileHelper
     * is skipped, so that seat starts without that group.
     */
    private void CustomDistributionQuickGame() {
        for (int UserIndex = 0; UserIndex < mUsers.size(); UserIndex++) {
            boolean f = true;
            for (int g = 0; g < 2; g++) {
                ArrayList<Tile> TT = null;
                if (f) {
                    // The first pass asks for a run, the second for a set.
                    TT = tileHelper.GetRandomSeq(DeckTiles, 3);
                    f = false;
                } else {
                    TT = tileHelper.GetRandomSet(DeckTiles, 3);
                }
                if (TT != null) {
                    mUsers.get(SeatHelper.getLocalIndexOfUser(UserIndex)).getUserTiles().addAll(TT);
                    DeckTiles.removeAll(TT);
                }
            }
        }
    }

    /**
     * Builds the drop rectangles and rack frames once, in landscape, after layout has placed the
     * views. It returns early in portrait, while the discard slot has no x yet, and once
     * BottomThrownTileRect exists. Frames are TileWidth apart and centred: a 500 px row with 43 px
     * tiles fits 11 tiles, leaves 27 px and starts at 13 px. totalTileinOneRow is only ever
     * incremented, so the single-run guard keeps its count right.
     */
    private void GenerateRectFrame() {
        Log.d(MyTag, "GenerateRectFrame: Top");

        final View v = findViewById(R.id.iv_lowerRight_tile);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(MyTag, "SetPosLocation: ORIENTATION_PORTRAIT");
            return;
        }
        // An x of 0 or less means layout has not placed the slot yet; a later call retries.
        if (v.getX() <= 0) {
            Log.d(MyTag, "GenerateRectFrame: v.getX() Return");
            return;
        }
        // Already built; a second run would add duplicate frames.
        if (BottomThrownTileRect != null) {
            Log.d(MyTag, "GenerateRectFrame: BottomThrownTileRect != null Return");
            return;
        }

        Log.d(MyTag, "GenerateRectFrame: frm_parentHome Height " + findViewById(R.id.frm_parentHome).getHeight() + " ScreenHeight " + StaticHelper.gameHeight);


        // Both drop rectangles reach getScreenHeight(15) beyond their view on each side, so a drop
        // near the slot or deck still counts.
        int sizeInc = getScreenHeight(15);
        BottomThrownTileRect = new Rect(((int) v.getX()) - sizeInc,
                ((int) v.getY()) - sizeInc,
                ((int) v.getX()) + v.getWidth() + sizeInc, (((int) v.getY()) + v.getHeight() + sizeInc)
        );
        blindDeckRect = new Rect(((int) CloseDeck.getX()) - sizeInc,
                ((int) CloseDeck.getY()) - sizeInc,
                ((int) CloseDeck.getX()) + CloseDeck.getWidth() + sizeInc,
                (((int) CloseDeck.getY()) + CloseDeck.getHeight() + sizeInc)
        );
        Log.d(MyTag, "GenerateRectFrame: RightView PosX " + v.getX());
        Log.d(MyTag, "GenerateRectFrame: RightView PosY " + v.getY());

        int[] Pos = new int[2];

        View vv = (findViewById(R.id.lin_upper_stand));
        vv.getLocationInWindow(Pos);

        // The upper row's bounds decide whether a drop point is over the upper stand.
        RectUpper = new Rect(Pos[0], Pos[1], Pos[0] + vv.getWidth(), Pos[1] + vv.getHeight());
        RectFrame f;
        int i = 0;
        // Counts the whole tiles that fit; the lower row reuses the margin computed from this
        // count.
        while (vv.getWidth() > i + TileWidth) {
            i = i + TileWidth;
            totalTileinOneRow++;
        }

        Log.d("PlayMulti_____", "GenerateRectFrame: Center 1");

        // Half the spare height centres the frames vertically in the stand.
        int Diff_hegiht = (vv.getHeight() - TileHeight);
        int hr = Diff_hegiht / 2;
        int NM_tiles = i / TileWidth;
        int remain_wd = vv.getWidth() - (NM_tiles * TileWidth);
        // Half the leftover width, so the row of frames is centred.
        int rm_w = remain_wd / 2;
        i = rm_w;
        while (vv.getWidth() > (i + TileWidth)) {
            // Each upper frame goes both into UpperTiles and, in order, into ArrangeTiles.
            f = new RectFrame(this, new Rect(Pos[0] + i, Pos[1] + hr, Pos[0] + i + TileWidth, Pos[1] + TileHeight));

            Log.d("PlayMulti_____", "GenerateRectFrame: UpperFrm " + f.getRect().top);
            Log.d("PlayMulti_____", "GenerateRectFrame: UpperFrm " + f.getRect().left);
            UpperTiles.add(f);
            ArrangeTiles.add(f);
            i = i + TileWidth;
        }
        Log.d("PlayMulti_____", "GenerateRectFrame: Center 2");


        Log.d("PlayMulti_____", "GenerateRectFrame: UpperTiles ArrangeTiles Size is " + ArrangeTiles.size());

        // Lower row frames follow the upper ones in ArrangeTiles, starting at index
        // totalTileinOneRow.
        vv = (findViewById(R.id.lin_lower_stand));
        vv.getLocationInWindow(Pos);
        RectLower = new Rect(Pos[0], Pos[1], Pos[0] + vv.getWidth(), Pos[1] + vv.getHeight());
        // Reuses the upper row's horizontal margin, assuming both stands have the same width.
        i = rm_w;
        Diff_hegiht = (vv.getHeight() - TileHeight);
        hr = Diff_hegiht / 2;
        Log.d("PlayMulti_____", "GenerateRectFrame: Center 3");
        while (vv.getWidth() > (i + TileWidth)) {
            f = new RectFrame(this, new Rect(Pos[0] + i, Pos[1] + hr, Pos[0] + i + TileWidth, Pos[1] + TileHeight));
            Log.d("PlayMulti_____", "GenerateRectFrame: LowerFrm " + f.getRect().top);
            Log.d("PlayMulti_____", "GenerateRectFrame: LowerFrm " + f.getRect().left);
            LowerTiles.add(f);
            ArrangeTiles.add(f);
            i = i + TileWidth;
        }
        Log.d("PlayMulti_____", "GenerateRectFrame: LowerTiles ArrangeTiles Size is " + ArrangeTiles.size());

        Log.d(MyTag, "GenerateRectFrame: Bottom");

    }


    /**
     * Hands the turn to a local seat by posting message 14 to the handler installed by
     * SetPlayingHandler; an exception, such as a missing handler, is only logged.
     */
    private void GiveUserTurn(int UserID) {
        try {
            Message msg = new Message();
            msg.obj = UserID;
            msg.what = 14;
            Playing.playingNewHandler.SendMessageClass((msg));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a chat line under the sender's server seat and shows it for 5 s in the bubble of the
     * matching local seat. Emoji frames are hidden first because bubbles and emoji share the space
     * beside each seat. Nothing is shown when chatPopup is null.
     */
    private void HandleData_OnChatMessageReceived(String message, int UserID) {
        if (isFinishing()) return;

        int ThisViewIndex = SeatHelper.getLocalIndexOfUser(UserID);
        if (chatPopup != null) {
            // UserID is a server seat; it is also the index into Multiplayer.userInfo.
            chatPopup.addToChatList(new ChatDataModel(UserID, Multiplayer.userInfo.get(UserID).getName(), message, UserID));
            TextView tv = null;
            if (ThisViewIndex == 0) {
                tv = ((TextView) findViewById(R.id.tv_chat_bottom));
            } else if (ThisViewIndex == 3) {
                tv = ((TextView) findViewById(R.id.tv_chat_left));
            } else if (ThisViewIndex == 2) {
                tv = ((TextView) findViewById(R.id.tv_chat_top));
            } else if (ThisViewIndex == 1) {
                tv = ((TextView) findViewById(R.id.tv_chat_right));
            }
            if (tv != null) {
                findViewById(R.id.frm_emoji_bottom).setVisibility(View.GONE);
                findViewById(R.id.frm_emoji_top).setVisibility(View.GONE);
                findViewById(R.id.frm_emoji_left).setVisibility(View.GONE);
                findViewById(R.id.frm_emoji_right).setVisibility(View.GONE);
                final TextView chatView = tv;
                chatView.setVisibility(View.VISIBLE);
                chatView.bringToFront();
                chatView.setText(message);
                // A separate handler hides this bubble after 5 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatView.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        }
    }

    /**
     * Builds the client deck in the server's order from event 22. With an empty deck it creates a
     * view per string. With a filled deck it reorders the existing views: each string takes the
     * first unused tile with that string, so both copies of a duplicate are found. Deck [a, b, c]
     * with strings [c, a, b] becomes [c, a, b]; tiles not named in the list stay in front.
     */
    private void InitTilesToClient(JSONArray arr) throws JSONException {
        if (DeckTiles.size() > 0) {
            ArrayList<Tile> Temp_Set_Tile = new ArrayList<>(arr.length());
            for (int k = 0; k < arr.length(); k++) {
                String str = arr.getString(k);
                for (int i = 0; i < DeckTiles.size(); i++) {
                    if (str.equals(DeckTiles.get(i).GetTileString())) {
                        Temp_Set_Tile.add(DeckTiles.get(i));
                        DeckTiles.remove(i);
                        break;
                    }
                }
            }
            // Appended after the removals, so the named tiles end up in the server's order.
            DeckTiles.addAll(Temp_Set_Tile);
        } else {
            // Every tile view is added to the same frame as the rack tiles, so all tiles share one
            // coordinate space.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(TileWidth, TileHeight);
            for (int i = 0; i < arr.length(); i++) {
                Tile forEachTile = new Tile(this);
                forEachTile.InitTiles(arr.getString(i));
                DeckTiles.add(forEachTile);
                ((FrameLayout) (findViewById(R.id.frmUserCards))).addView(forEachTile, layoutParams);
            }
        }
    }


    // Server only: builds the doubled, shuffled deck and sends its order to the clients.
    private void InitTilesToServer() {

        // Clients return here, so StartGame can call this on every device.
        if (!Multiplayer.isServer)
            return;
        ArrayList<String> tempStringTiles;
        // The list is added to itself, so every tile string appears exactly twice before
        // shuffling.
        tempStringTiles = new ArrayList<String>(Arrays.asList(Tile.stringTiles));
        tempStringTiles.addAll(tempStringTiles);
        Collections.shuffle(tempStringTiles);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(TileWidth, TileHeight);
        Tile tile;
        JSONArray tiles = new JSONArray();
        for (int i = 0; i < tempStringTiles.size(); i++) {
            tile = new Tile(this);
            tile.InitTiles(tempStringTiles.get(i));
            tiles.put(tempStringTiles.get(i));
            DeckTiles.add(tile);
            FrameLayout frame = findViewById(R.id.frmUserCards);
            frame.addView(tile, params);

        }
        // Event 22 carries the shuffled order; clients build the same deck and run StartGame from
        // it.
        TranasferData.getInstance().SenddataToClient(22, tiles);


    }

    // Restarts from the splash screen when the stored process id differs from the current one.
    private boolean MyPIDisChanged() {
        // A stored id of 0 is ignored. onCreate and onResume return straight away when this
        // restarts the app from the splash screen.
        if (GamePreferences.getPid() != 0 &&
                GamePreferences.getPid() != android.os.Process.myPid()) {

            Log.d("PlayMulti_____", "GamePreferences.getPid() != android.os.Process.myPid(): -------->   "+android.os.Process.myPid());

            // Finishes every activity of the task before starting the splash screen.
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Splash.class));

            return true;
        }
        return false;
    }

    /**
     * Puts the local hand into the first frames in order, upper row first, attaches the rack
     * listener, shows faces and slides each tile there in 250 ms. It needs more than 14 frames so
     * a dealer's 15 tiles fit, and leaves the table if the four seats are not set up. Frames
     * already holding tiles are overwritten from slot 0.
     */
    private void RearrangeUserTilesAtStart() {
        if (ArrangeTiles.size() <= 14)
            return;

        if (mUsers == null || mUsers.size() != 4 || mUsers.get(0) == null) {
            StopPlaying("", false);
            return;
        }

        int count;
        Tile tiles;

        count = mUsers.get(0).getUserTiles().size();
        for (int i = 0; i < count; i++) {
            tiles = mUsers.get(0).getUserTiles().get(i);

            ObjectAnimator oaFor_Xpos = ObjectAnimator.ofFloat((View) tiles,
                    View.X,
                    ArrangeTiles.get(i).getRect().left);

            ObjectAnimator oaFor_Ypos = ObjectAnimator.ofFloat((View) tiles,
                    View.Y,
                    ArrangeTiles.get(i).getRect().top);

            // The frame owns the tile from now on, so drags and validity checks see it.
            ArrangeTiles.get(i).setBaseTile(tiles);
            tiles.setOnTouchListener(tileTouch);
            tiles.setVisibility(View.VISIBLE);
            tiles.setAllImage(BlindTileStr);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(oaFor_Xpos, oaFor_Ypos);
            animSet.setDuration(250);
            animSet.start();
        }


    }

    /**
     * Needs tvMagicChest from SetLayout, so onCreate calls it afterwards. It also starts the first
     * chest wait, 120 s at stage 0.
     */
    private void SetClickEvent() {
        findViewById(R.id.iv_pair).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        findViewById(R.id.iv_sort).setOnClickListener(this);
        findViewById(R.id.lin_buyCoin).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.frm_chat).setOnClickListener(this);
        tvMagicChest.setOnClickListener(this);
        findViewById(R.id.iv_profile_bottom).setOnClickListener(this);
        findViewById(R.id.iv_profile_left).setOnClickListener(this);
        findViewById(R.id.iv_profile_top).setOnClickListener(this);
        findViewById(R.id.iv_profile_right).setOnClickListener(this);
        startMagicChestTimer(magicChestTime[magicChestDataIndex] * 1000);
    }


    /**
     * Sizes every table view from design units: getScreenHeight scales by game height over
     * Utility.getScreenSize, getScreenWidth by game width over 640, and widths are a height unit
     * times an image ratio such as 43/59. It also creates CloseDeck, tvMagicChest, tvTimer and the
     * four turn helpers, which later code uses without null checks.
     */
    private void SetLayout() {
        NotificatoinAnim = AnimationUtils.loadAnimation(this, R.anim.anim_tbt);
        ((ImageView) findViewById(R.id.iv_bg)).setImageBitmap(
                HomeScreen.BitmapFromResource(getResources(), R.drawable.ac_bkg, StaticHelper.gameWidth / 2, StaticHelper.gameHeight / 2));

        // table
        FrameLayout.LayoutParams min = (FrameLayout.LayoutParams) findViewById(R.id.iv_table).getLayoutParams();
        // Screens flagged as notched get a 300 unit table instead of 348.
        min.height = getScreenHeight(isNotch ? 300 : 348);

        //cards Top MyDeck
        LinearLayout.LayoutParams myDeck = (LinearLayout.LayoutParams) findViewById(R.id.iv_pair).getLayoutParams();
        int as = getScreenHeight(55);
        myDeck.width = as;
        myDeck.height = as;
        // The sort button and its neighbour share the pair button's layout params, so all three
        // get the same size.
        findViewById(R.id.iv_sort).setLayoutParams(myDeck);
        findViewById(R.id.view_sort).setLayoutParams(myDeck);

        LinearLayout.LayoutParams vv3 = (LinearLayout.LayoutParams) findViewById(R.id.iv_home).getLayoutParams();
        as = getScreenHeight(55);
        vv3.width = as;
        vv3.height = as;
        // Margins scale with the button: 5/55 of its size.
        vv3.topMargin = as * 5 / 55;
        vv3.bottomMargin = as * 5 / 55;

        findViewById(R.id.iv_menu).setLayoutParams(vv3);
        findViewById(R.id.view_menu).setLayoutParams(vv3);

        // card stands
        LinearLayout.LayoutParams vv5 = (LinearLayout.LayoutParams) findViewById(R.id.lin_main_stand).getLayoutParams();
        // Both stands are 140 units high with the same padding, so their frames line up.
        vv5.height = getScreenHeight(140);
        int padding = getScreenWidth(27);
        findViewById(R.id.lin_main_stand).setPadding(padding, getScreenHeight(13), padding, 0);
        vv5 = (LinearLayout.LayoutParams) findViewById(R.id.linCenterReck).getLayoutParams();
        vv5.height = getScreenHeight(140);
        padding = getScreenWidth(27);
        findViewById(R.id.linCenterReck).setPadding(padding, getScreenHeight(13), padding, 0);

        //user place
        FrameLayout.LayoutParams vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_bottom_user).getLayoutParams();
        // The bottom seat sits just above the 140 unit stand.
        vv.bottomMargin = getScreenHeight(148);
        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_top_user).getLayoutParams();
        vv.topMargin = getScreenHeight(10);

        //user image BOTTOM
        FrameLayout.LayoutParams vv6 = (FrameLayout.LayoutParams) findViewById(R.id.iv_profile_bottom).getLayoutParams();
        as = getScreenHeight(50);
        vv6.width = as;
        vv6.height = as;
        int pp = getScreenHeight(4);
        findViewById(R.id.iv_profile_bottom).setPadding(pp, pp, pp, pp);
        findViewById(R.id.iv_profile_top).setLayoutParams(vv6);
        findViewById(R.id.iv_profile_top).setPadding(pp, pp, pp, pp);

        //progress Top/bottom
        FrameLayout.LayoutParams vv4 = (FrameLayout.LayoutParams) findViewById(R.id.ProgressBar_bottom).getLayoutParams();
        as = getScreenHeight(47);
        vv4.width = as;
        vv4.height = as;
        findViewById(R.id.ProgressBar_top).setLayoutParams(vv4);

        //points Top/bottom
        as = getScreenHeight(23);
        TextView tiv = (TextView) findViewById(R.id.tv_point_bottom);
        vv4 = (FrameLayout.LayoutParams) tiv.getLayoutParams();
        vv4.width = as;
        vv4.height = as;
        vv4.rightMargin = as * -3 / 23;
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));
        tiv.setTypeface(GamePreferences.bigboby);

        tiv = (TextView) findViewById(R.id.tv_point_top);
        tiv.setLayoutParams(vv4);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));
        tiv.setTypeface(GamePreferences.bigboby);

        //name Top/bottom
        vv4 = (FrameLayout.LayoutParams) findViewById(R.id.lin_name_bottom).getLayoutParams();
        as = getScreenHeight(28);
        // Name plates keep a 67:28 ratio; the negative margin lets the plate overlap the picture.
        vv4.width = as * 67 / 28;
        vv4.height = as;
        vv4.bottomMargin = as * -18 / 28;
        findViewById(R.id.lin_name_top).setLayoutParams(vv4);

        tiv = (TextView) findViewById(R.id.tv_name_bottom);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(8));
        tiv.setTypeface(GamePreferences.bigboby);
        tiv.setPadding(getScreenWidth(5), getScreenHeight(2), getScreenWidth(5), 0);

        tiv = (TextView) findViewById(R.id.tv_name_top);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(8));
        tiv.setTypeface(GamePreferences.bigboby);
        tiv.setPadding(getScreenWidth(5), 0, getScreenWidth(5), 0);

        //coins Top/bottom
        LinearLayout.LayoutParams vv8 = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin_bottom).getLayoutParams();
        as = getScreenHeight(10);
        vv8.width = as;
        vv8.height = as;
        vv8.rightMargin = as * 3 / 10;
        findViewById(R.id.iv_coin_top).setLayoutParams(vv8);

        tiv = (TextView) findViewById(R.id.tv_usercoin_bottom);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
        tiv.setTypeface(GamePreferences.bigboby);

        tiv = (TextView) findViewById(R.id.tv_usercoin_top);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
        tiv.setTypeface(GamePreferences.bigboby);


        // user image LEFT/RIGHT
        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_left_user).getLayoutParams();
        vv.leftMargin = getScreenWidth(30);
        vv.bottomMargin = getScreenHeight(55);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_right_user).getLayoutParams();
        vv.rightMargin = getScreenWidth(30);
        vv.bottomMargin = getScreenHeight(55);

        vv6 = (FrameLayout.LayoutParams) findViewById(R.id.iv_profile_left).getLayoutParams();
        as = getScreenHeight(55);
        vv6.width = as;
        vv6.height = as;
        pp = getScreenHeight(5);
        findViewById(R.id.iv_profile_left).setPadding(pp, pp, pp, pp);
        findViewById(R.id.iv_profile_right).setLayoutParams(vv6);
        findViewById(R.id.iv_profile_right).setPadding(pp, pp, pp, pp);

        //progress LEFT/RIGHT
        vv4 = (FrameLayout.LayoutParams) findViewById(R.id.ProgressBar_left).getLayoutParams();
        as = getScreenHeight(52);
        vv4.width = as;
        vv4.height = as;
        findViewById(R.id.ProgressBar_right).setLayoutParams(vv4);

        //points LEFT/RIGHT
        as = getScreenHeight(25);
        tiv = (TextView) findViewById(R.id.tv_point_left);
        vv4 = (FrameLayout.LayoutParams) tiv.getLayoutParams();
        vv4.width = as;
        vv4.height = as;
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tiv.setTypeface(GamePreferences.bigboby);

        as = getScreenHeight(25);
        tiv = (TextView) findViewById(R.id.tv_point_right);
        vv4 = (FrameLayout.LayoutParams) tiv.getLayoutParams();
        vv4.width = as;
        vv4.height = as;
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tiv.setTypeface(GamePreferences.bigboby);

        //Name LEFT/RIGHT
        vv4 = (FrameLayout.LayoutParams) findViewById(R.id.lin_name_left).getLayoutParams();
        as = getScreenHeight(33);
        vv4.width = as * 79 / 33;
        vv4.height = as;
        vv4.bottomMargin = as * -20 / 33;
        findViewById(R.id.lin_name_right).setLayoutParams(vv4);

        tiv = (TextView) findViewById(R.id.tv_name_left);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
        tiv.setTypeface(GamePreferences.bigboby);
        tiv.setPadding(getScreenWidth(5), 0, getScreenWidth(5), 0);

        tiv = (TextView) findViewById(R.id.tv_name_right);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(9));
        tiv.setTypeface(GamePreferences.bigboby);
        tiv.setPadding(getScreenWidth(5), 0, getScreenWidth(5), 0);

        //coins LEFT/RIGHT
        LinearLayout.LayoutParams vv7 = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin_left).getLayoutParams();
        as = getScreenHeight(11);
        vv7.width = as;
        vv7.height = as;
        vv7.rightMargin = as * 3 / 11;
        findViewById(R.id.iv_coin_right).setLayoutParams(vv7);

        tiv = (TextView) findViewById(R.id.tv_usercoin_left);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
        tiv.setTypeface(GamePreferences.bigboby);

        tiv = (TextView) findViewById(R.id.tv_usercoin_right);
        tiv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
        tiv.setTypeface(GamePreferences.bigboby);


        // tile right left
        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_open_tile).getLayoutParams();
        as = getScreenHeight(59);
        vv.width = as * 43 / 59;
        vv.height = as;
        // Deck and open tile sit 30/59 of a tile away from the centre on opposite sides.
        vv.rightMargin = as * 30 / 59;
        vv.bottomMargin = as * 60 / 59;

        // CloseDeck is assigned here; DistributeTiles, BottomTurn, the deck listeners and the deck
        // count all rely on it.
        CloseDeck = (TextView) findViewById(R.id.tv_close_tile);
        vv = (FrameLayout.LayoutParams) CloseDeck.getLayoutParams();
        as = getScreenHeight(59);
        vv.width = as * 43 / 59;
        vv.height = as;
        vv.leftMargin = as * 30 / 59;
        vv.bottomMargin = as * 60 / 59;

        CloseDeck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        CloseDeck.setTypeface(GamePreferences.bigboby);

        //upper and lower side tiles
        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_upperLeft_tile).getLayoutParams();
        as = getScreenHeight(75);
        vv.width = as * 59 / 75;
        vv.height = as;
        vv.rightMargin = as * 160 / 75;
        // On notched screens upper slots sit 70 units above instead of 90 and lower slots get no
        // top margin, to fit the shorter table.
        vv.bottomMargin = as * (isNotch ? 70 : 90) / 75;

        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_lowerLeft_tile).getLayoutParams();
        as = getScreenHeight(75);
        vv.width = as * 59 / 75;
        vv.height = as;
        vv.rightMargin = as * 160 / 75;
        vv.topMargin = as * (isNotch ? 0 : 20) / 75;

        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_upperRight_tile).getLayoutParams();
        as = getScreenHeight(75);
        vv.width = as * 59 / 75;
        vv.height = as;
        vv.leftMargin = as * 160 / 75;
        vv.bottomMargin = as * (isNotch ? 70 : 90) / 75;

        vv = (FrameLayout.LayoutParams) findViewById(R.id.iv_lowerRight_tile).getLayoutParams();

        as = getScreenHeight(75);
        vv.width = as * 59 / 75;
        vv.height = as;
        vv.leftMargin = as * 160 / 75;
        vv.topMargin = as * (isNotch ? 0 : 20) / 75;

        //header
        vv = (FrameLayout.LayoutParams) findViewById(R.id.lin_header_left).getLayoutParams();
        as = getScreenHeight(59);
        vv.width = as * 240 / 59;
        vv.height = as;


        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_header_right).getLayoutParams();
        as = getScreenHeight(59);
        vv.width = as * 240 / 59;
        vv.height = as;

        LinearLayout.LayoutParams vv2 = (LinearLayout.LayoutParams) findViewById(R.id.lin_coin).getLayoutParams();
        vv2.leftMargin = getScreenWidth(10);
        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.lin_pot).getLayoutParams();
        vv2.leftMargin = getScreenWidth(5);
        vv = (FrameLayout.LayoutParams) findViewById(R.id.lin_points).getLayoutParams();
        vv.topMargin = getScreenHeight(60);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.lin_chest).getLayoutParams();
        vv.rightMargin = getScreenWidth(10);
        vv = (FrameLayout.LayoutParams) findViewById(R.id.lin_buyCoin).getLayoutParams();
        vv.rightMargin = getScreenWidth(30);

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_coin).getLayoutParams();
        as = getScreenHeight(33);
        vv2.width = as * 93 / 33;
        vv2.height = as;

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_pot).getLayoutParams();
        as = getScreenHeight(33);
        vv2.width = as * 88 / 33;
        vv2.height = as;

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_points).getLayoutParams();
        as = getScreenHeight(21);
        vv2.width = as * 62 / 21;
        vv2.height = as;
        vv2.leftMargin = as * -5 / 21;
        vv2.bottomMargin = as * -2 / 21;

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_chest).getLayoutParams();
        as = getScreenHeight(33);
        vv2.width = as * 81 / 33;
        vv2.height = as;

        vv2 = (LinearLayout.LayoutParams) findViewById(R.id.iv_buyCoin).getLayoutParams();
        as = getScreenHeight(33);
        vv2.width = as * 88 / 33;
        vv2.height = as;

        TextView tv = (TextView) findViewById(R.id.tv_coin);
        vv2 = (LinearLayout.LayoutParams) tv.getLayoutParams();
        as = getScreenHeight(25);
        vv2.width = as * 81 / 25;
        vv2.height = as;
        vv2.topMargin = as * -5 / 25;

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_pot);
        tv.setLayoutParams(vv2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_buyCoin);
        tv.setLayoutParams(vv2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_chest);
        tv.setLayoutParams(vv2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        // The chest button stays disabled until its timer finishes and onFinish enables it.
        tv.setEnabled(false);
        tvMagicChest = tv;

        tv = (TextView) findViewById(R.id.tv_points);
        vv2 = (LinearLayout.LayoutParams) tv.getLayoutParams();
        as = getScreenHeight(24);
        vv2.height = as;
        vv2.width = as * 54 / 24;

        tv = (TextView) findViewById(R.id.tv_points);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv.setTypeface(GamePreferences.bigboby);
        tv.setPadding(0, 0, getScreenHeight(5), 0);

        //chat_view
        setChatLayout();

        // Each bubble is padded on the side facing its seat.
        tv = (TextView) findViewById(R.id.tv_chat_left);
        tv.setPadding(getScreenWidth(8), getScreenHeight(8), getScreenWidth(8), getScreenHeight(20));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_chat_right);
        tv.setPadding(getScreenWidth(8), getScreenHeight(8), getScreenWidth(8), getScreenHeight(20));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_chat_bottom);
        tv.setPadding(getScreenWidth(20), getScreenHeight(8), getScreenWidth(8), getScreenHeight(8));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv.setTypeface(GamePreferences.bigboby);
        tv = (TextView) findViewById(R.id.tv_chat_top);
        tv.setPadding(getScreenWidth(20), getScreenHeight(8), getScreenWidth(8), getScreenHeight(8));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv.setTypeface(GamePreferences.bigboby);

        as = getScreenHeight(30);
        findViewById(R.id.frm_chat).setVisibility(View.VISIBLE);
        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_chat).getLayoutParams();
        vv.width = as * 45 / 30;
        vv.height = as;
        vv.topMargin = as * 70 / 30;

        as = getScreenHeight(20);

        tv = (TextView) findViewById(R.id.tv_chat);
        vv = (FrameLayout.LayoutParams) tv.getLayoutParams();
        vv.height = as;
        vv.width = as;

        // The unread badge overlaps the chat button by half its size up and left.
        vv.topMargin = vv.leftMargin = as * -10 / 20;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
        tv.setTypeface(GamePreferences.bigboby);

        // Timer
        tvTimer = (TextView) findViewById(R.id.tvTimer);
        vv = (FrameLayout.LayoutParams) tvTimer.getLayoutParams();
        vv.bottomMargin = getScreenHeight(18);
        tvTimer.setPadding(getScreenWidth(10), 0, getScreenWidth(10), 0);
        tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tvTimer.setTypeface(GamePreferences.bigboby);

        //emoji layout
        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_left).getLayoutParams();
        // Emoji frames keep a 58:45 ratio beside each seat.
        vv.height = as = getScreenHeight(45);
        vv.width = as * 58 / 45;
        vv.leftMargin = getScreenWidth(100);
        vv.bottomMargin = getScreenHeight(55);
        findViewById(R.id.frm_emoji_left).setPadding(getScreenWidth(15), 0, 0, 0);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_right).getLayoutParams();
        vv.height = as = getScreenHeight(45);
        vv.width = as * 58 / 45;
        vv.rightMargin = getScreenWidth(100);
        vv.bottomMargin = getScreenHeight(55);
        findViewById(R.id.frm_emoji_right).setPadding(0, 0, getScreenWidth(15), 0);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_top).getLayoutParams();
        vv.height = as = getScreenHeight(45);
        vv.width = as * 58 / 45;
        vv.leftMargin = getScreenWidth(60);
        vv.topMargin = getScreenHeight(10);
        findViewById(R.id.frm_emoji_top).setPadding(getScreenWidth(15), 0, 0, 0);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_bottom).getLayoutParams();
        vv.height = as = getScreenHeight(45);
        vv.width = as * 58 / 45;
        vv.leftMargin = getScreenWidth(60);
        vv.bottomMargin = getScreenHeight(150);
        findViewById(R.id.frm_emoji_bottom).setPadding(getScreenWidth(15), 0, 0, 0);

        pp = getScreenHeight(3);
        findViewById(R.id.emoji_left).setPadding(pp, pp, pp, pp);
        findViewById(R.id.emoji_right).setPadding(pp, pp, pp, pp);
        findViewById(R.id.emoji_top).setPadding(pp, pp, pp, pp);
        findViewById(R.id.emoji_bottom).setPadding(pp, pp, pp, pp);

        // Each helper gets its local seat number, 0 bottom, 3 left, 2 top, 1 right, the numbers
        // StartAnim switches on.
        UserTurnBottom = new UserTurnHelper(getBaseContext(), (ProgressPieView) findViewById(R.id.ProgressBar_bottom), 0, findViewById(R.id.iv_profile_bottom), (ViewGroup) findViewById(R.id.frm_bottom_user));
        UserTurnLeft = new UserTurnHelper(getBaseContext(), (ProgressPieView) findViewById(R.id.ProgressBar_left), 3, findViewById(R.id.iv_profile_left), (ViewGroup) findViewById(R.id.frm_left_user));
        UserTurnTop = new UserTurnHelper(getBaseContext(), (ProgressPieView) findViewById(R.id.ProgressBar_top), 2, findViewById(R.id.iv_profile_top), (ViewGroup) findViewById(R.id.frm_top_user));
        UserTurnRight = new UserTurnHelper(getBaseContext(), (ProgressPieView) findViewById(R.id.ProgressBar_right), 1, findViewById(R.id.iv_profile_right), (ViewGroup) findViewById(R.id.frm_right_user));

        // Notification
        as = getScreenHeight(22);

        vv = (FrameLayout.LayoutParams) findViewById(R.id.linNotification).getLayoutParams();
        vv.height  = as;
        vv.width  = as *243/22;

        as = getScreenHeight(13);
        vv3 = (LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn).getLayoutParams();
        vv3.width  = as ;
        vv3.height  = as ;
        vv3.leftMargin = as*3 / 13;
        vv3.rightMargin = as*5/13;

        AutofitTextView pt = (AutofitTextView) findViewById(R.id.tv_notification);
        pt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        pt.setTypeface(GamePreferences.bigboby);

    }


    /**
     * Fills the round or game result dialog for the winner at local seat kind: title, discarded
     * tile, winner text, coins, pot, picture and winning melds. kind indexes the colour arrays, so
     * it must be 0 to 3. Coins come from the arrWinners entry with the same kind, and "-" is shown
     * for a "machine" seat. With isFromGameOver the pot is shown and JackPotCoins is zeroed, so it
     * appears once.
     */
    private void SetScoreCardLayout(Dialog dialog, final int kind,
                                    final String kDiscard, boolean isGameOver, boolean isFromGameOver,
                                    ArrayList<ConfettiConfig> arrWinners, JSONArray winCards) {

        int iDw = getScreenHeight(290);
        final LinearLayout lin_popup = dialog.findViewById(R.id.lin_popup);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lin_popup
                .getLayoutParams();
        lp.width = iDw * 470 / 290;
        lp.height = iDw;

        // Game type 1 uses the small black background.
        if (StaticHelper.GameType == 1)
            dialog.findViewById(R.id.lin_popup).setBackgroundResource(
                    R.drawable.popup_bkg_small_black);

        final TextView tv_title = dialog.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams lp_winlable = (LinearLayout.LayoutParams) tv_title
                .getLayoutParams();
        lp_winlable.topMargin = getScreenHeight(8);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_title.setTypeface(GamePreferences.bigboby);
        tv_title.setText(getResources().getString(
                isGameOver ? R.string.pl_gameover : R.string.pl_roundover));

        final int iCntntW = getScreenHeight(115);
        LinearLayout.LayoutParams lp_frmCntnt = (LinearLayout.LayoutParams) dialog
                .findViewById(R.id.frm_content).getLayoutParams();
        lp_frmCntnt.width = iCntntW * 350 / 115;
        lp_frmCntnt.height = iCntntW;
        lp_frmCntnt.topMargin = iCntntW * 20 / 115;

        final int iCardw = getScreenHeight(60);
        final ImageView iv_win_cardimg = dialog
                .findViewById(R.id.iv_ThrownTile);
        FrameLayout.LayoutParams lp_cardfrm = (FrameLayout.LayoutParams) iv_win_cardimg
                .getLayoutParams();
        lp_cardfrm.width = iCardw * 43 / 60;
        lp_cardfrm.height = iCardw;
        lp_cardfrm.topMargin = iCardw * -35 / 60;
        lp_cardfrm.rightMargin = iCardw * -30 / 60;
        iv_win_cardimg.setImageResource(getAllImage(kDiscard));

        final TextView tv_lable_win = dialog.findViewById(R.id.tv_win_txt);
        tv_lable_win.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getScreenHeight(20));
        tv_lable_win.setTypeface(GamePreferences.bigboby);
        String rnd = getResources().getString(R.string.pl_round);
        String game = getResources().getString(R.string.pl_game);
        // In countdown mode a result before game over reads "round" instead of "game".
        if (StaticHelper.GameType == 1 && !isGameOver)
            game = rnd;
        tv_lable_win.setText((kind == 0 ? getResources().getString(
                R.string.pl_you) : mUsers.get(kind).getUserName())
                + " "
                + getResources().getString(R.string.pl_wonthe)
                + " "
                + game);

        final FrameLayout frm_userdata = dialog
                .findViewById(R.id.frm_userdata);
        final FrameLayout.LayoutParams lp_frmUserdata = (FrameLayout.LayoutParams) frm_userdata
                .getLayoutParams();
        lp_frmUserdata.topMargin = getScreenHeight(16);

        final int iHeight = getScreenHeight(46);
        final LinearLayout lin_contains = dialog.findViewById(R.id.lin_contains);
        final FrameLayout.LayoutParams lp_linContain = (FrameLayout.LayoutParams) lin_contains
                .getLayoutParams();
        lp_linContain.width = iHeight * 112 / 46;
        lp_linContain.height = iHeight;
        lp_linContain.leftMargin = iHeight * 50 / 46;

        LinearLayout lin_contains1 = dialog.findViewById(R.id.lin_contains);
        lin_contains1.setPadding(getScreenWidth(30), iHeight * 5 / 46, 0,
                iHeight * 5 / 46);
        // Name backgrounds per winner seat, green, purple, red, blue, indexed by kind.
        int inamebkg[] = {R.drawable.pl_green_namebkg,
                R.drawable.pl_purple_namebkg, R.drawable.pl_red_namebkg,
                R.drawable.pl_blue_namebkg};
        dialog.findViewById(R.id.lin_contains).setBackgroundResource(
                inamebkg[kind]);

        final int iCoinH = getScreenHeight(15);
        final LinearLayout.LayoutParams lp_coin = (LinearLayout.LayoutParams) dialog
                .findViewById(R.id.iv_coin).getLayoutParams();
        lp_coin.height = iCoinH;
        lp_coin.width = iCoinH;
        lp_coin.rightMargin = iCoinH * 5 / 15;
        dialog.findViewById(R.id.iv_pot).setLayoutParams(lp_coin);

        final TextView tv_coin = dialog.findViewById(R.id.tv_usercoin);
        tv_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tv_coin.setTypeface(GamePreferences.bigboby);

        // The rest touches userInfo and Glide, so it is skipped once finishing and returns early
        // when the seat list is empty.
        if (!isFinishing()) {
            if (Multiplayer.userInfo == null || Multiplayer.userInfo.size() == 0)
                return;
            // Only the entry of the winning seat sets the coin text; other entries are ignored.
            for (int i = 0; i < arrWinners.size(); i++) {
                if (arrWinners.get(i).kind == kind) {
                    if (Multiplayer.userInfo != null && Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(kind)).getUniqid().equals("machine")) {
                        tv_coin.setText("-");
                    } else {
                        tv_coin.setText(GameData
                                .getCoinsFormat(false, arrWinners.get(i).coins));
                    }
                }
            }

            final TextView tv_potvalue = dialog.findViewById(R.id.tv_potvalue);
            tv_potvalue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getScreenHeight(12));
            tv_potvalue.setTypeface(GamePreferences.bigboby);

            if (isFromGameOver) {
                if (Multiplayer.userInfo != null && Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(kind)).getUniqid().equals("machine")) {
                    tv_potvalue.setText("-");
                } else {
                    tv_potvalue.setText(GameData.getCoinsFormat(false,
                            JackPotCoins));

                }
                // Zeroed after display, so a later result does not show or pay it again.
                JackPotCoins = 0;
            }

            final int iHgth = getScreenHeight(75);
            final ImageView iv_profile_pic = dialog.findViewById(R.id.iv_profile);
            final FrameLayout.LayoutParams lp_profile = (FrameLayout.LayoutParams) iv_profile_pic
                    .getLayoutParams();
            lp_profile.width = iHgth;
            lp_profile.height = iHgth;
            iv_profile_pic.setPadding(getScreenHeight(8), getScreenHeight(8),
                    getScreenHeight(8), getScreenHeight(8));
            final int iProfile[] = {R.drawable.sc_green_ring,
                    R.drawable.sc_purple_ring, R.drawable.sc_red_ring,
                    R.drawable.sc_blue_ring};
            iv_profile_pic.setBackgroundResource(iProfile[kind]);

            if (isFinishing())
                return;
            // Pictures arrive as Base64 strings in userInfo and are decoded here, with disk and
            // memory caching off.
            Glide.with(Playing_Multiplayer.this)
                    .load(Base64.decode(Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(kind)).getImgstr(), Base64.DEFAULT))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.default_img)
                    .into(iv_profile_pic);

            final int Btn_h = getScreenHeight(120);
            final LinearLayout lin_stand = dialog.findViewById(R.id.lin_stand);
            final LinearLayout.LayoutParams lp_lin_stand = (LinearLayout.LayoutParams) lin_stand
                    .getLayoutParams();
            lp_lin_stand.height = Btn_h;

            LinearLayout lin_stand_v = dialog.findViewById(R.id.lin_stand);
            int iVal = getScreenWidth(20);
            lin_stand_v.setPadding(iVal, getScreenHeight(12), iVal, 0);

            final LinearLayout lin_btns = dialog.findViewById(R.id.lin_btns);
            LinearLayout.LayoutParams lp_btn = (LinearLayout.LayoutParams) lin_btns
                    .getLayoutParams();
            lp_btn.topMargin = getScreenHeight(10);

            final int iW = getScreenHeight(45);
            final TextView tv_exit = dialog.findViewById(R.id.tv_exit);
            final LinearLayout.LayoutParams lp_exit = (LinearLayout.LayoutParams) tv_exit
                    .getLayoutParams();
            lp_exit.width = iW * 116 / 45;
            lp_exit.height = iW;
            lp_exit.rightMargin = iW * 10 / 45;
            tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
            tv_exit.setTypeface(GamePreferences.bigboby);
            // Exit is only offered once the game is over.
            if (isGameOver)
                tv_exit.setVisibility(View.VISIBLE);

            final int iW_sc = getScreenHeight(45);
            final TextView tv_point_sc = dialog.findViewById(R.id.tv_point_sc);
            final LinearLayout.LayoutParams lp_point_sc = (LinearLayout.LayoutParams) tv_point_sc
                    .getLayoutParams();
            lp_point_sc.width = iW_sc * 116 / 45;
            lp_point_sc.height = iW_sc;
            lp_point_sc.rightMargin = iW_sc * 10 / 45;
            tv_point_sc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getScreenHeight(13));
            tv_point_sc.setTypeface(GamePreferences.bigboby);
            // The points button exists only in countdown mode.
            if (StaticHelper.GameType == 1)
                tv_point_sc.setVisibility(View.VISIBLE);

            final int iContinue = getScreenHeight(45);
            tvContinue = dialog.findViewById(R.id.tv_continue);
            final LinearLayout.LayoutParams lp_continue = (LinearLayout.LayoutParams) tvContinue
                    .getLayoutParams();
            lp_continue.width = iContinue * 116 / 45;
            lp_continue.height = iContinue;
            tvContinue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getScreenHeight(11));
            tvContinue.setTypeface(GamePreferences.bigboby);
            if (StaticHelper.GameType != 1)
                tvContinue.setText(getResources()
                        .getString(R.string.pl_newgame));

            final int iDiscW = getScreenHeight(48);
            final LinearLayout.LayoutParams lp_diccard = new LinearLayout.LayoutParams(
                    iDiscW * 35 / 48, iDiscW);
            int s = 0;
            LinearLayout lin_parantL = dialog
                    .findViewById(R.id.lin_stand_upper);
            // Lays out the winning melds as small tiles with one blank view between melds. s
            // counts places used in the upper row; a meld goes to the lower row once it plus a gap
            // would pass 12 places. Melds of 3, 4, 3 and 3 use 3, then 8, then 12 places, and the
            // fourth goes below because 3 + 12 + 1 is 16.
            for (int i = 0; i < winCards.length(); i++) {
                try {

                    JSONArray arrC = winCards.getJSONArray(i);

                    // switch to the lower row once the upper one would exceed 12 slots
                    if (s > 12 || (arrC.length() + s + 1) > 12)
                        lin_parantL = dialog
                                .findViewById(R.id.lin_stand_lower);

                    s += arrC.length();
                    // A gap is added only between melds, never before the first one of a row.
                    if (lin_parantL.getChildCount() > 0) {

                        ImageView iv_cards_blnk = new ImageView(
                                dialog.getContext());
                        lin_parantL.addView(iv_cards_blnk, lp_diccard);
                        s++;
                    }

                    for (int j = 0; j < arrC.length(); j++) {

                        String str = arrC.getString(j);
                        ImageView iv_cards = new ImageView(dialog.getContext());
                        iv_cards.setImageResource(this
                                .getAllImage(str));

                        lin_parantL.addView(iv_cards, lp_diccard);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            lin_btns.setAlpha(0);
            final ObjectAnimator btns_fadein = ObjectAnimator.ofFloat(
                    dialog.findViewById(R.id.lin_btns), View.ALPHA, 0F, 1F);
            btns_fadein.setDuration(500);
            btns_fadein.setStartDelay(1000);
            btns_fadein.start();
        }

    }

    /**
     * One winner entry of a result: local seat kind, coins won and the running confetti, if any. A
     * non-null confetti also marks that seat with a crown in SetScoreCardPointLayout.
     */
    class ConfettiConfig {
        int kind;
        long coins;
        ConfettiManager confetti = null;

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


	/**
	 * Fills the points dialog of countdown mode for all four seats. With isout false it announces
	 * who holds the indicator tile and, when that is the local player, adds 50 coins and fades the
	 * header in. Each seat shows its earlier points from maxRoundPointsUpper and its current
	 * CountDownPoint, and seats with confetti in conFetti get a crown. The continue button reads
	 * Close.
	 */
	private void SetScoreCardPointLayout(final Dialog resultDialog, int WinnerIDInGroup, final boolean isout,
										 boolean isTieUpper, Integer[] maxRoundPointsUpper, ArrayList<ConfettiConfig> conFetti) {


		int HeightP = getScreenHeight(290);
		FrameLayout.LayoutParams mLayoutParamsTab = (FrameLayout.LayoutParams) resultDialog.findViewById(R.id.lin_popup).getLayoutParams();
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
			// The 50 coins only change the shown total here.
			mUsers.get(0).addCoin(50, 0);
			ObjectAnimator.ofFloat(tvHeader, View.ALPHA, 0, 1).setDuration(1000).start();
		}

		TextView tvPointTitle = ((TextView) resultDialog.findViewById(R.id.tv_point_title));
		LinearLayout.LayoutParams mParamsTitle = (LinearLayout.LayoutParams) tvPointTitle.getLayoutParams();
		mParamsTitle.topMargin = getScreenHeight(12);
		tvPointTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
		tvPointTitle.setTypeface(GamePreferences.bigboby);


		// The title stays empty when the dialog is not about the indicator tile.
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

			// Stops laying out once the activity is finishing, before Glide is called.
			if (this.isFinishing())
				return;

			Glide.with(this).load(Base64.decode(Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(i)).getImgstr(), Base64.DEFAULT))
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.placeholder(R.drawable.default_img)
					.into(ivProfile[i]);
			// Names are collected only for the log line below.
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


			// A null conFetti, as from StartGame, gives no crowns.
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


		resultDialog.findViewById(R.id.lin_topUser).setLayoutParams(img_left_userParam);


		resultDialog.findViewById(R.id.lin_rightUser).setLayoutParams(img_left_userParam);


		TextView[] tvPointRound = {resultDialog.findViewById(R.id.tv_PointRound_bottom), resultDialog.findViewById(R.id.tv_PointRound_left), resultDialog.findViewById(R.id.tv_PointRound_top), resultDialog.findViewById(R.id.tv_PointRound_right)};


		TextView[] tvpoint = {resultDialog.findViewById(R.id.tv_point_bottom), resultDialog.findViewById(R.id.tv_point_left), resultDialog.findViewById(R.id.tv_point_top), resultDialog.findViewById(R.id.tv_point_right)};


		for (int i = 0; i < 4; i++) {
			tvPointRound[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
			tvPointRound[i].setTypeface(GamePreferences.bigboby);

			tvpoint[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
			tvpoint[i].setTypeface(GamePreferences.bigboby);

			// Left number: points before this round; right number: current points.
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
	 * Makes room at an occupied slot by shifting the run of tiles between it and the nearest free
	 * slot of the same row, then puts tileData at pos; returns false when the row has no other
	 * free slot or tileFrm is neither 11 nor 22. The upper row looks left first, the lower row
	 * right first. Upper [A, B, _, C, D] with X dropped on C gives [A, B, C, X, D]. The dragged
	 * tile's own frame was emptied at ACTION_DOWN, so it counts as free here.
	 */
	private boolean SetToPositions(RectFrame pos,
								   int tileFrm, Tile tileData) {

		ArrayList<Tile> tempTiles = new ArrayList<>();

		if (tileFrm == 11) {
			int index = UpperTiles.indexOf(pos);
			int LeftFrm = -1;
			// Nearest empty slot to the left; pos itself is skipped.
			for (int i = index; i >= 0; i--) {
				Tile tile = UpperTiles.get(i).getBaseTile();

				if (tile == null && i != index) {
					LeftFrm = i;
					break;
				}
			}
			// Nothing free to the left, so look right.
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
					// Collects the tiles from just after the free slot up to pos; each one moves a
					// slot left.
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

					// pos is now free and takes the dropped tile.
					pos.setBaseTile(tileData);
					AnimateUserTileToFrm(tileData, pos);
					return true;
				} else if (LeftFrm > index) {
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
					// Tiles from pos up to the free slot, reversed so the one nearest the gap is
					// written first: [A, B, C, _] with X on A becomes [X, A, B, C].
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

			// The lower row mirrors the upper one but looks right first.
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
						// Writes the collected tiles so the last lands in the free slot: [A, B, C,
						// _] with X on B has LeftFrm 3 and two tiles, so B goes to 2, C to 3 and X
						// to 1.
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
						// Each tile moves one slot left toward the free slot, as in the upper row.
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
	 * Starts an endless confetti burst in four colours from the centre of a seat's picture; the
	 * returned manager is stored in a ConfettiConfig entry.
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
		ivProfile.getLocationInWindow(positionInsideRootView);
		int X = positionInsideRootView[0] + (ivProfile.getWidth() / 2);
		int Y = positionInsideRootView[1] + (ivProfile.getHeight() / 2);
		return CommonConfetti.explosion((ViewGroup) findViewById(R.id.frm_confetti), X, Y, mConfetti).infinite();
	}

	/**
	 * Replays a draw from the closed deck for another seat: the top tile joins that seat's hand,
	 * shows its back while flying to the seat's picture for 500 ms, and is then hidden. An empty
	 * deck only shows a toast. On the server a robot seat then decides its discard through
	 * CheckoffFinishGame.
	 */
	private void TackCardFromDackCards(final int SeatID) {

		if (DeckTiles.size() == 0) {
			Toast.makeText(Playing_Multiplayer.this, getResources().getString(R.string.txt_DeckEmpty), Toast.LENGTH_LONG).show();
			return;
		}

		final Tile tileData = DeckTiles.get(0);
		DeckTiles.remove(0);

		// The deck count follows the draw on every device.
		CloseDeck.setText(String.valueOf(DeckTiles.size()));

		mUsers.get(SeatID).AddtoList(tileData);

		tileData.setVisibility(View.VISIBLE);
		tileData.setImageBlank();

		tileData.bringToFront();

		// Seat 3 flies left, seat 1 right, any other seat to the top.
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
				// The robot's discard waits until its draw animation is over.
				if (Multiplayer.isServer && Multiplayer.userInfo.get(SeatID).isRobot()) {

					CheckoffFinishGame(SeatID);

				}
			}

		});
		animSetXY.start();
	}

	/**
	 * Same as TackCardFromDackCards but takes the last element of the given pile, its top tile,
	 * and keeps the tile's face.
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
	 * After a colour change, gives the new highlight to every lit slot and the new glow to the
	 * deck if it was glowing. The tags are checked because a view's background resource id cannot
	 * be read back from the view.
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

	/**
	 * Slides the menu out and hides it when the animation ends; does nothing if it is already
	 * hidden.
	 */
	private void closeMenu() {
		if (findViewById(R.id.lin_menu).getVisibility() == View.VISIBLE) {
			findViewById(R.id.lin_menu).startAnimation(intoright);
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


    public static Playing_Multiplayer getInstance() {
        return mInstance;
    }


    /**
     * Runs after the finish animation. Only the device owning the finisher reports: a client for
     * its own seat 0, the server for seat 0 or a robot seat. It sends event 25 with the server
     * seat, the last tile's string and the melds, then settles coins locally; other devices settle
     * when event 25 arrives.
     */
    private void finishGame(int id, Tile tile) {
        if ((!Multiplayer.isServer && id == 0) || (Multiplayer.isServer && (Multiplayer.userInfo.get(id).isRobot() || id == 0))) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = ItemMeldToJson(id);
                // A client reports its own server seat; the server reports the seat number it was
                // given.
                jsonObject.put("useat", Multiplayer.isServer ? id : SeatHelper.MySeatOnServer);
                jsonObject.put("trt", tile.GetTileString());
                jsonObject.put("tp", jsonArray);
                TranasferData.getInstance().SendData(25, jsonObject);
                CalculateCoins(id, tile.GetTileString(), jsonArray);
                Log.d("PlayMulti_____", "Ending Json: " + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fits a digit image into a 38 by 32 box keeping its ratio, halves it, and scales the result
     * as design units: a 76 by 32 image becomes 38 by 16, then 19 by 8 units.
     */
    private Bitmap getResizedBitmap(Bitmap bm) {
        int newWidth, newHeight;
        newHeight = 32;
        newWidth = 38;

        int width = bm.getWidth(), height = bm.getHeight();
        if (width > height) {
            float bitmapRatio = width / (float) 38;
            newHeight = (int) (height / bitmapRatio);
        } else if (height > width) {
            float bitmapRatio = height / (float) 32;
            newWidth = (int) (width / bitmapRatio);
        }

        newWidth = (int) (newWidth * 0.5f);
        newHeight = (int) (newHeight * 0.5f);

        return Bitmap.createScaledBitmap(
                bm, getScreenHeight(newWidth), getScreenHeight(newHeight), true);
    }

    /**
     * Splits the rack into groups like CheckForValidUserMeld and marks each tile of an invalid
     * group as Tile.parent_. In double pairs mode any group that is not a real pair of two is
     * invalid; otherwise groups of one or two, sets of five or more and groups that are neither
     * set nor run are invalid. Marks are posted 10 ms later through gameHandler and skipped when
     * it is gone; the next tile touch or the end of the banner clears them.
     */
    private void invalidTileColorFilter() {
        ArrayList<ArrayList<Tile>> list = new ArrayList<>(),
                singleTile = new ArrayList<>();

        boolean isDoublePair = GamePreferences.getGameFinishWithDoublePers();
        int i = 0;
        for (int j = 0; j < ArrangeTiles.size(); j++) {
            if (ArrangeTiles.get(j).getBaseTile() != null) {
                i = j;
                break;
            }
        }

        // Starts at the first filled slot.
        ArrayList<Tile> group = GetArrangeTiles(i);
        while (group.size() > 0) {
            if (isDoublePair) {
                if (group.size() != 2)
                    singleTile.add(group);
                else
                    list.add(group);
            } else if (group.size() <= 2)
                singleTile.add(group);
            else
                list.add(group);

            // Moves past the group, then to the next filled slot; if none follows, i lands on an
            // empty slot, the next group is empty and the loop ends.
            i = i + group.size();
            for (int j = i; j < ArrangeTiles.size(); j++) {
                if (ArrangeTiles.get(j).getBaseTile() != null) {
                    i = j;
                    break;
                }
            }
            group = GetArrangeTiles(i);
        }

        // Only groups of normal size are checked as melds here; singles and oversize groups were
        // already put in singleTile.
        for (int j = 0; j < list.size(); j++) {
            final ArrayList<Tile> a = list.get(j);
            if (isDoublePair) {
                if (!isValidPair(a)) {
                    Log.d("invalidTileColorFilter", "isDoublePair and !isValidPair: " + a);
                    for (int k = 0; k < a.size(); k++) {
                        if (gameHandler != null) {
                            final int b = k;
                            gameHandler.postDelayedClass(new Runnable() {
                                @Override
                                public void run() {
                                    a.get(b).setParentArray(Tile.parent_);
                                }
                            }, 10);
                        }
                    }
                }
            } else {
                if (isValidSet(a)) {
                    if (a.size() >= 5) {
                        Log.d("invalidTileColorFilter", "isValidSet and list.size >= 5 : " + a);
                        for (int k = 0; k < a.size(); k++) {
                            if (gameHandler != null) {
                                final int b = k;
                                gameHandler.postDelayedClass(new Runnable() {
                                    @Override
                                    public void run() {
                                        a.get(b).setParentArray(Tile.parent_);
                                    }
                                }, 10);
                            }
                        }
                    }
                } else {
                    if (!isValidSeQuence(a)) {
                        Log.d("invalidTileColorFilter", "!isValidSequence : " + a);

                        for (int k = 0; k < a.size(); k++) {
                            if (gameHandler != null) {
                                final int b = k;
                                gameHandler.postDelayedClass(new Runnable() {
                                    @Override
                                    public void run() {
                                        a.get(b).setParentArray(Tile.parent_);
                                    }
                                }, 10);
                            }
                        }
                    }
                }
            }
        }
        for (int j = 0; j < singleTile.size(); j++) {
            Log.d("invalidTileColorFilter", "invalidTileColorFilter: " + singleTile.get(j));
            for (int k = 0; k < singleTile.get(j).size(); k++) {
                if (gameHandler != null) {
                    final int b = j, c = k;
                    gameHandler.postDelayedClass(new Runnable() {
                        @Override
                        public void run() {
                            singleTile.get(b).get(c).setParentArray(Tile.parent_);
                        }
                    }, 10);
                }
            }
        }
    }

    /**
     * Returns false as soon as a foreground process lists this package and true otherwise, so
     * OnNotification only posts while the app is not in front.
     */
    private boolean isAppIsStillRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : procInfos.get(i).pkgList) {
                    if (activeProcess.equals(getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Shows the menu with a slide-in and hides its store and redistribute parts.
     */
    private void openMenu() {
        if (findViewById(R.id.lin_menu).getVisibility() == View.GONE) {
            findViewById(R.id.lin_menu).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_menu).startAnimation(outfromleft);
            findViewById(R.id.lin_store).setVisibility(View.GONE);
            findViewById(R.id.lin_redistribute).setVisibility(View.GONE);
        }
    }

    /**
     * Screen x minus window x of the decor view; 0 when the window starts at the screen edge.
     */
    private void setNotch() {
        int[] locations = new int[2];
        int[] location = new int[2];
        getWindow().getDecorView().getLocationInWindow(locations);
        getWindow().getDecorView().getLocationOnScreen(location);
        // horizontal offset of the window on screen, i.e. the notch width
        notchSize = location[0] - locations[0];
    }

    /**
     * Sets up the four seats. The server picks a dealer, fills empty seats with robots worth 25 to
     * 49 boots and sends their coins and picture indexes with the dealer as event 21; clients
     * rebuild the same robots from those indexes. Local seat i shows server seat (MySeatOnServer +
     * i) mod 4, so server seat 2 shows 2, 3, 0 and 1. Boot collection starts 500 ms later.
     */
    private void setUserData() {
        // Fewer than two entries means nobody to play with.
        if (Multiplayer.userInfo.size() < 2) {
            StopPlaying("", false);
            return;
        }

        if (Multiplayer.isServer) {
            Random r = new Random();
            // Dealer as a seat number from 0 to 3, sent as "gdlr".
            gamedealer = r.nextInt(4);
            if (Robot_Image_Index == null || Robot_Image_Index.size() == 0)
                InitRobotImageIndex();
            Collections.shuffle(Robot_Image_Index);
            JSONArray jsonArray = new JSONArray();
            // One robot per missing seat, using the front of the shuffled pool for both picture
            // and name.
            for (int i = Multiplayer.userInfo.size(); i < 4; i++) {
                if (Robot_Image_Index.size() == 0)
                    InitRobotImageIndex();
                // fill the empty seat with a robot using a random image and name
                Multiplayer.userInfo.add(new ConnentecedUserinfo(StaticHelper.bootValue * (25 + new Random().nextInt(25)),
                        getUserImageString(StaticHelper.UserImages[Robot_Image_Index.get(0)]),
                        StaticHelper.UserNames[Robot_Image_Index.get(0)], "Robot", true));
                try {
                    JSONObject o = new JSONObject();
                    // Only coins and the picture index are sent; clients look the picture and name
                    // up with the same index.
                    o.put("ucoin", Multiplayer.userInfo.get(Multiplayer.userInfo.size() - 1).getCoins());
                    o.put("uimg", Robot_Image_Index.get(0));
                    jsonArray.put(o);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Robot_Image_Index.remove(0);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uinf", jsonArray);
                jsonObject.put("gdlr", gamedealer);

                TranasferData.getInstance().SenddataToClient(21, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Hides the waiting overlay InitData showed.
        findViewById(R.id.processfrm).setVisibility(View.GONE);
        int Serial = SeatHelper.MySeatOnServer;

        ImageView[] ivUsers = {
                findViewById(R.id.iv_profile_bottom),
                findViewById(R.id.iv_profile_right),
                findViewById(R.id.iv_profile_top),
                findViewById(R.id.iv_profile_left)
        };
        TextView[] tvUserNames = {
                findViewById(R.id.tv_name_bottom),
                findViewById(R.id.tv_name_right),
                findViewById(R.id.tv_name_top),
                findViewById(R.id.tv_name_left)
        };
        TextView[] tvUserCoins = {
                findViewById(R.id.tv_usercoin_bottom),
                findViewById(R.id.tv_usercoin_right),
                findViewById(R.id.tv_usercoin_top),
                findViewById(R.id.tv_usercoin_left)
        };

        for (int i = 0; i < 4; i++) {
            mUsers.put(i, new UserData(tvUserNames[i], tvUserCoins[i], ivUsers[i]));
        }
        for (int i = 0; i < mUsers.size(); i++) {
            mUsers.get(i).setCoin(Multiplayer.userInfo.get(Serial).getCoins(), i);
            mUsers.get(i).setUserName(Multiplayer.userInfo.get(Serial).getName());
            mUsers.get(i).getTvUserName().setSelected(true);
            if (this.isFinishing()) return;
            Glide.with(this).load(Base64.decode(Multiplayer.userInfo.get(Serial)
                    .getImgstr(), Base64.DEFAULT))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(mUsers.get(i).getUserImage());
            // Wraps from server seat 3 back to 0.
            if (Serial == 3) Serial = 0;
            else Serial++;
        }
        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    CollectBootValue();
                }
            }, 500);
        }
    }

    /**
     * Restarts the chest countdown and shows minutes and seconds each second: 120000 ms shows "02
     * : 00" first. When it ends the chest opens, its sound plays and the button is enabled.
     */
    private void startMagicChestTimer(long time) {
        if (magicChestTimer != null) {
            magicChestTimer.cancel();
        }
        ImageView iv_chest = findViewById(R.id.iv_chest);
        iv_chest.setImageResource(R.drawable.pl_chest_close);
        magicChestTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int second = (int) ((millisUntilFinished / 1000) % 60);
                Time = millisUntilFinished;
                tvMagicChest.setText(String.format("%02d : %02d", min, second));
            }

            public void onFinish() {
                tvMagicChest.setEnabled(true);
                tvMagicChest.setText(getString(R.string._TextCollectUPPER));
                ImageView iv_chest = findViewById(R.id.iv_chest);
                iv_chest.setImageResource(R.drawable.pl_chest_open);
                GameSound.getInstance(getApplicationContext()).sound(GameSound.magicChestFull);
            }
        }.start();
    }

    /**
     * Server-side replacement of a player who left during play: the seat gets a "machine" robot,
     * its view shows no coins, and event 14 tells the clients. If it was that seat's turn during
     * the deal or normal play, the robot plays after one second, but only if the turn has not
     * moved on. Before GameStarted nothing happens.
     */
    void AddRobotOnServer(final int id) {
        if (currentGamePhase < GamePhase.GameStarted)
            return;
        Toast.makeText(this, Multiplayer.userInfo.get(id).getName() + " " + getResources().getString(R.string.txt_leftGame), Toast.LENGTH_LONG).show();
        String img_base64 = getUserImageString(R.drawable.robot);
        // Coins 0 and uniqid "machine" mark a placeholder that ChangeMachineWithBot later turns
        // into a named robot.
        ConnentecedUserinfo ui = new ConnentecedUserinfo(0L, img_base64, "Robot", "machine", true);
        Multiplayer.userInfo.set(id, ui);
        UserData userData = mUsers.get(id);
        if (id == 3) {
            findViewById(R.id.iv_coin_left).setVisibility(View.GONE);
        } else if (id == 2) {
            findViewById(R.id.iv_coin_top).setVisibility(View.GONE);
        } else if (id == 1) {
            findViewById(R.id.iv_coin_right).setVisibility(View.GONE);
        }
        userData.setUserName(ui.getName());
        userData.setCoins(ui.getCoins());
        userData.getTvUserCoin().setText("-");
        userData.getUserImage().setImageResource(R.drawable.robot);

        try {
            JSONObject o = new JSONObject();
            o.put("useat", id);
            o.put("uuid", ui.getUniqid());
            // Clients take the "machine" branch of their event 14 handler.
            TranasferData.getInstance().SendData(14, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CurrentTurn == id) {
            if (currentGamePhase == GamePhase.DistributionOver || currentGamePhase == GamePhase.NormalGamePlay) {
                if (gameHandler != null) {
                    gameHandler.postDelayedClass(new Runnable() {
                        @Override
                        public void run() {
                            if (CurrentTurn == id)
                                RobotTurn(id);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Puts 15 fixed tiles on top of the deck: one copy of each string is taken out of the deck and
     * new views with those strings go to the front, so the next deal gives them to the first seat
     * dealt.
     */
    void ApplyManualDistribution() {
        ArrayList<String> names = new ArrayList<>();
        names.add("b-2");
        names.add("b-3");
        names.add("b-4");

        names.add("r-9");
        names.add("r-10");
        names.add("r-11");

        names.add("y-5");
        names.add("y-6");
        names.add("y-7");
        names.add("y-8");

        names.add("s-5");
        names.add("s-4");
        names.add("s-6");
        names.add("s-7");

        names.add("jr-20");
        ArrayList<Tile> MyTiles = new ArrayList<>();
        FrameLayout.LayoutParams lpPlayerTile = new FrameLayout.LayoutParams(TileWidth, TileHeight);
        for (int i = 0; i < names.size(); i++) {
            Tile mTile = new Tile(this);
            mTile.InitTiles(names.get(i));
            MyTiles.add(mTile);
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(mTile, lpPlayerTile);
        }
        for (int i = 0; i < MyTiles.size(); i++)
            for (int j = 0; j < DeckTiles.size(); j++)
                if (MyTiles.get(i).GetTileString().equals(DeckTiles.get(j).GetTileString())) {
                    DeckTiles.remove(j);
                    break;
                }
        DeckTiles.removeAll(MyTiles);
        DeckTiles.addAll(0, MyTiles);
    }

    /**
     * Shows a seat's hand at half size in two rows of seven near its picture, starting 50 units
     * left of it; tile 9 is the third of the second row, half a tile lower.
     */
    void ArrangeTiles(int also_me) {
        int locations[] = new int[2];
        mUsers.get(also_me).getUserImage().getLocationInWindow(locations);
        ArrayList<Tile> MyTiles = mUsers.get(also_me).getUserTiles();

        locations[0] = locations[0] - getScreenWidth(50);
        int posi = 0;
        for (int i = 0; i < MyTiles.size(); i++) {
            Tile myTile = MyTiles.get(i);
            if (i < 7) {
                posi = i;
            } else {
                posi = i - 7;
            }
            myTile.setX(locations[0] + (int) (posi * (TileWidth * 0.5f)));
            myTile.setY(locations[1] + ((i >= 7) ? TileHeight * 0.5f : 0));
            myTile.setScaleX(0.5f);
            myTile.setScaleY(0.5f);
            myTile.setVisibility(View.VISIBLE);
            myTile.setAllImage(BlindTileStr);
        }
    }

    /**
     * Settles a finish by local seat id. A rank 20 finishing tile or double pairs counts as
     * doubled. In countdown mode others lose 2, or 4 when doubled; if anyone reaches 0 the game
     * ends, the seats with most points split 90% of four boots, boot 100 and two leaders giving
     * 180 each, and the finisher gets 200 more; otherwise only the finisher's 200 is paid. Other
     * types pay the finisher 90%. A doubled finish adds the pot. RoundEndTask runs after 2000 or
     * 500 ms.
     */
    void CalculateCoins(final int id, String finishTile, JSONArray finishtilePers) {
        String[] t = finishTile.split("-");

        ArrayList<ConfettiConfig> declare = new ArrayList<>(4);
        boolean doubleOkeyScore = mUsers.get(id).isDoublePeersOn()
                || (Integer.parseInt(t[1]) == 20);

        Integer[] totalCD = new Integer[4];
        long winCoins;
        boolean isGameEnd = true;

        if (StaticHelper.GameType == 1) {
            // Returns the points before this finish for the points dialog.
            totalCD = UpdateCountDown(id, true, doubleOkeyScore);
            List<Integer> cd = Arrays.asList(CountDownPoint);
            int minpoint = Collections.min(cd), maxpoint = Collections.max(cd);

            for (int i = 0; i < CountDownPoint.length; i++) {
                // Every seat tied on the highest points is a winner.
                if (CountDownPoint[i] == maxpoint)
                    declare.add(new ConfettiConfig(i));
            }
            if (minpoint <= 0) {
                winCoins = (long) (StaticHelper.bootValue * 4 - (4 * StaticHelper.bootValue) * 0.1f) / declare.size();
                boolean isPlayerWinner = false;
                GameSound.getInstance(this).sound(GameSound.winner);
                for (int i = 0; i < declare.size(); i++) {
                    declare.get(i).coins = winCoins;
                    declare.get(i).confetti = StartCommonConfettiAnim(declare.get(i).kind);
                    if (declare.get(i).kind == id) {
                        declare.get(i).coins += 200;
                        isPlayerWinner = true;
                    }
                }
                // A finisher who is not a leader still gets the 200 finish bonus as a separate
                // entry.
                if (!isPlayerWinner) declare.add(new ConfettiConfig(id, 200));
            } else {
                // The game goes on: only the finisher's round entry remains.
                declare.clear();
                declare.add(new ConfettiConfig(id, 200));
                isGameEnd = false;
            }
            if (doubleOkeyScore) {
                if (JackPotCoins > 0) {
                    for (int i_ = 0; i_ < declare.size(); i_++)
                        if (declare.get(i_).kind == id)
                            declare.get(i_).coins += JackPotCoins;
                }
            }
        } else {
            winCoins = (long) (StaticHelper.bootValue * 4 - (StaticHelper.bootValue * 4) * 0.1f);
            GameSound.getInstance(this).sound(GameSound.winner);
            declare.add(new ConfettiConfig(id, winCoins, StartCommonConfettiAnim(id)));
            if (doubleOkeyScore) {
                declare.get(declare.size() - 1).coins += JackPotCoins;
            }
        }

        // Set before the delayed task, so AddLeaveCoins and focus handling see the round as ended
        // at once.
        currentGamePhase = isGameEnd ? GamePhase.GameEnded : GamePhase.RoundEnded;
        if (gameHandler != null) {
            gameHandler.postDelayedClass(
                    new RoundEndTask(this, declare, isGameEnd, id, t,
                            doubleOkeyScore, finishTile, totalCD, finishtilePers)
                    , isGameEnd ? 2000 : 500);
        }
    }


    /**
     * Server only, between games: each "machine" seat becomes a named robot worth 25 to 49 boots,
     * shows its coin icon again and is announced with event 14 carrying its full data, which
     * clients handle as a normal seat update.
     */
    void ChangeMachineWithBot () {
        if (!Multiplayer.isServer)
            return;

        if (Robot_Image_Index == null || Robot_Image_Index.size () == 0)
            InitRobotImageIndex ();
        Collections.shuffle (Robot_Image_Index);

        for (int i = 1; i < Multiplayer.userInfo.size (); i++) {
            if (Multiplayer.userInfo.get (i).getUniqid ().equals ("machine")) {
                ConnentecedUserinfo conInfo = Multiplayer.userInfo.get (i);

                if (Robot_Image_Index.size () == 0)
                    InitRobotImageIndex ();
                int img_index = Robot_Image_Index.get (0);
                // Resets the placeholder entry in place, keeping its position in the seat list.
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
                    TranasferData.getInstance ().SendData (14, jsonObject);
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

    /**
     * Server only: a robot with fewer coins than one boot is refreshed the same way and announced
     * with event 27, so every robot can pay the next boot.
     */
    void ChangeBotOnLowBoot () {
        if (!Multiplayer.isServer)
            return;

        if (Robot_Image_Index == null || Robot_Image_Index.size () == 0)
            InitRobotImageIndex ();
        Collections.shuffle (Robot_Image_Index);

        for (int i = 1; i < mUsers.size (); i++) {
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

    /**
     * Clears the seat list and the server role, then stops the server socket or closes the client
     * socket, whichever exists.
     */
    void CloseSocket (String msg) {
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

    /**
     * Measures the table first; if the activity was stopped and the rack could not be built, the
     * game is left. Otherwise it counts a game played and takes one boot from each seat, bottom
     * seat last; seat 0's animation is the one that starts the deal on the server.
     */
    void CollectBootValue () {
        SetPosLocation ();
        if (IsCalledOnStop && BottomThrownTileRect == null) {
            StopPlaying ("", false);
            return;
        }
        UpDateGamePlayed ();
        GameSound.getInstance (this).sound (GameSound.CoinCollection);
        // The boot leaves the local total tracked for the session.
        HomeScreen.CoinsWhenStarted -= StaticHelper.bootValue;
        for (int i = 3; i >= 0; i--) {
            CollectCoinAmim (i, false, StaticHelper.bootValue, i == 0);
        }
    }

    /**
     * Deals from the deck top in server seat order, 15 to the dealer and 14 to the others; every
     * device has the same deck order, so hands match everywhere. A local dealer starts in the
     * discard phase.
     */
    void DistributeTiles () {
        if (StaticHelper.GameType == 2)
            CustomDistributionQuickGame ();

        for (int i = 0; i < mUsers.size (); i++) {
            // Server seat i maps to this device's local seat.
            int neGativeIndex = SeatHelper.getLocalIndexOfUser (i);
            ArrayList <Tile> tilesLsit = mUsers.get (neGativeIndex).getUserTiles ();
            int distribution = (gamedealer == neGativeIndex) ? 15 : 14;
            while (tilesLsit.size () < distribution)  {
                tilesLsit.add (DeckTiles.get (0));
                DeckTiles.remove (0);
            }
        }

        isBottomUserTackCard = (gamedealer == 0);
        CloseDeck.setText (String.valueOf (DeckTiles.size ()));
    }

    /**
     * Closes every popup and child screen before a result or deck-empty dialog. ClearScreenOnLeave
     * does the same but leaves the store screen open.
     */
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
            // A chest collect popup closed with at most a second left re-enables the chest button.
            if (Time <= 1000)
                tvMagicChest.setEnabled(true);
        }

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

    /**
     * Chooses a robot's discard 200 ms after its draw. In double pairs mode with seven pairs among
     * its tiles, the leftover, the highest ranked if several, is thrown as a finish; without seven
     * pairs the last unpaired tile goes to the pile. If nothing is left over in either case, the
     * normal rule below decides.
     */
    void CheckoffFinishGame (final int userIndex) {
        if (mUsers.get (userIndex).isDoublePeersOn ()) {
            mUsers.get (userIndex).setUserMelds (tileHelper.GetDoublePearMeldsForRobot (mUsers.get (userIndex).getUserTiles ()));

            // If 15 Tiles = 7 Melds
            if (CheckForValidUserMeldForRobot (userIndex)) {
                // Melds that are not pairs go back to the leftovers.
                ArrayList <Tile> remaining = new ArrayList <> (mUsers.get (userIndex).getUserTiles ());
                for (int i = 0; i < mUsers.get (userIndex).getUserMelds ().size (); i++) {
                    ArrayList<Tile> tiles = mUsers.get (userIndex).getUserMelds ().get (i).getTiles ();
                    remaining.removeAll (tiles);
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
                    // The highest ranked leftover, or the last one if no pick was made.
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
                // Tiles not in any pair are the candidates.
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
                                // The last candidate in hand order is thrown to the pile.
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

        // Normal rule: tiles outside melds of three or more are leftovers. With none left, the
        // last tile of a meld of four or more is thrown, or else the first tile of the first meld.
        // Otherwise leftovers are sorted by rank and the highest is thrown, stepping down past
        // rank 20 tiles but never to index 0. With at most one leftover the throw is a finish.
        mUsers.get (userIndex).setUserMelds (tileHelper.GetMeldsForRobot (mUsers.get (userIndex).getUserTiles (), null));

        // If 15 Tiles = X Melds
        ArrayList <Tile> remaining = new ArrayList <> (mUsers.get (userIndex).getUserTiles ());
        for (int i = 0; i < mUsers.get (userIndex).getUserMelds ().size (); i++) {
            ArrayList<Tile> tiles = mUsers.get (userIndex).getUserMelds ().get (i).getTiles ();
            remaining.removeAll (tiles);
            // Melds of one or two tiles count as leftovers.
            if (tiles.size () <= 2)
                remaining.addAll (0, tiles);
        }

        Tile LoTile = null;
        boolean isSetFound = false;
        if (remaining.size () == 0) {
            for (int i = 0; i < mUsers.get (userIndex).getUserMelds ().size (); i++) {
                ArrayList<Tile> tiles = mUsers.get (userIndex).getUserMelds ().get (i).getTiles ();
                // A meld of four or more can spare its last tile and stay valid.
                if (tiles.size () >= 4) {
                    isSetFound = true;
                    LoTile = tiles.get (tiles.size () - 1);
                    break;
                }
            }
            // No spare tile: the first meld is broken and its tiles become leftovers.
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
                    // A hand of 15 tiles with one leftover finishes; more leftovers mean a normal
                    // discard.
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
     * Checks the rack groups left to right. In double pairs mode every group must be two tiles
     * forming a pair; otherwise every group needs at least three tiles and must be a set of at
     * most four or a run. It does not count tiles, so an empty rack passes. With addMeld the
     * groups become the local player's melds.
     */
    boolean CheckForValidUserMeld (boolean addMeld) {
        ArrayList <ArrayList <Tile>> arrayLists = new ArrayList <> ();
        boolean b = GamePreferences.getGameFinishWithDoublePers ();

        // Groups start at the first filled slot.
        int offset = 0;
        for (int i = 0; i < ArrangeTiles.size (); i++) {
            if (ArrangeTiles.get (i).getBaseTile () != null) {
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

        // Group sizes passed; now each group's content is checked.
        for (int i = 0; i < arrayLists.size (); i++) {
            ArrayList <Tile> tiles = arrayLists.get (i);
            if (b) {
                if (!isValidPair (tiles))
                    return false;
            } else {
                if (isValidSet (tiles)) {
                    if (tiles.size () >= 5)
                        return false;
                } else {
                    if (!isValidSeQuence (tiles))
                        return false;
                }
            }
        }

        // Stored only after every group passed, so a failed check adds nothing.
        if (addMeld) {
            for (int i = 0; i < arrayLists.size (); i++) {
                ItemMeld meld = new ItemMeld ();
                meld.setTiles (arrayLists.get (i));
                mUsers.get (0).AddtoMeldList (meld);
            }
        }

        return true;
    }

    /**
     * Robots switch to double pairs once they hold four pairs.
     */
    boolean CheckForRobotReadyToDoublePear (int userIndex) {
        return tileHelper.GetDoublePearMeldsForRobot (mUsers.get (userIndex).getUserTiles ()).size () >= 4;
    }

    /**
     * Seven pairs form a finished double pairs hand for a robot.
     */
    boolean CheckForValidUserMeldForRobot (int userIndex) {
        return tileHelper.GetDoublePearMeldsForRobot (mUsers.get (userIndex).getUserTiles ()).size () == 7;
    }

    /**
     * False if a tile of melds other than Card, by equals, has Card's suit; isValidSet uses this
     * so a set repeats no colour.
     */
    boolean CheckForSuit (Tile Card, ArrayList <Tile> melds) {
        for (int i = 0; i < melds.size (); i++) {
            if (melds.get (i).getSuit ().equals (Card.getSuit ()) && !melds.get (i).equals (Card))
                return false;
        }
        return true;
    }

    /**
     * Counts two league tasks in "cl_league" only, each at most once per deal: holding both rank
     * 20 tiles and, in countdown mode, holding a tile of the indicator's rank. Completed task
     * titles are shown through MyToastMsg.
     */
    void CheckLeagueTask () {
        if (!LeaguesPreference.getInstance ().getCurrentLeagues ().equalsIgnoreCase ("cl_league"))
            return;
        if (mUsers.size () > 4 || mUsers.get (0).getUserTiles ().size () > 0) {
            ArrayList<String> briefInfo = new ArrayList<>();

            // Task 3: hold both okey tiles
            if (!isTowOkeyTileChecked &&
                    LeaguesData.getInstance ().getLeaguesData ().get (3).isCompleted () == false) {
                // Rank 20 tiles are the okey tiles after the indicator swap.
                int okeyCount = 0;
                for (int i = 0; i < mUsers.get (0).getUserTiles ().size (); i++) {
                    if (mUsers.get (0).getUserTiles ().get (i).getRank () == 20)
                        okeyCount ++;
                }

                if (okeyCount == 2) {
                    isTowOkeyTileChecked = true;
                    if (LeaguesData.getInstance ().getLeaguesData ().get (3).UpdatePreference (1)) {
                        briefInfo.add ("l-" + LeaguesData.getInstance ().getLeaguesData ().get (3).getTitle ());
                    }
                }
            }

            // Task 4: hold a tile of the indicator's rank
            if (!isIndicatorTileChecked) {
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

            new MyToastMsg (Playing_Multiplayer.this, null, briefInfo);
        }
    }


    private static final int DELAY_ANIM_SHOW_HIDE_TILES = 100;

    /**
     * One inner array per meld of the seat, in meld order; finishGame sends it as "tp" and
     * CalculateCoins receives it.
     */
    JSONArray ItemMeldToJson(int Utrn) {
        JSONArray MainJSON = new JSONArray();
        ArrayList<ItemMeld> ItemMelds = mUsers.get(Utrn).getUserMelds();
        for (int i = 0; i < ItemMelds.size(); i++) {
            JSONArray TileJSON = new JSONArray();
            for (int j = 0; j < ItemMelds.get(i).getTiles().size(); j++) {
                TileJSON.put(ItemMelds.get(i).getTiles().get(j));
            }
            MainJSON.put(TileJSON);
        }
        return MainJSON;
    }

    /**
     * Runs first in onCreate and shows the waiting overlay until setUserData hides it. It sizes
     * tiles, creates every list, sets every seat's points to the countdown start, resets double
     * pairs and table colour, and sets up chat; an emoji is sent as event 29 and shown at once
     * beside the local seat.
     */
    void InitData() {

        findViewById(R.id.processfrm).setVisibility(View.VISIBLE);

        // Height over width below 0.535 counts as a notched screen.
        isNotch = ((float) StaticHelper.gameHeight / (float) StaticHelper.gameWidth) < 0.535;

        // Tile size is fixed here, before any frame is built.
        TileHeight = getScreenHeight(59);
        TileWidth = TileHeight * 43 / 59;
        tileHelper = new TileHelper();
        popup_moved_tiles = new Popup_moved_tiles(this);
        gameHandler = new GameHandlerClass(this, "GameHandler");
        //// All Array Initialize
        DeckTiles = new ArrayList<>();
        UpperTiles = new ArrayList<>();
        LowerTiles = new ArrayList<>();
        ArrangeTiles = new ArrayList<>();
        UpperLeft = new ArrayList<>();
        LowerLeft = new ArrayList<>();
        UpperRight = new ArrayList<>();
        LowerRight = new ArrayList<>();
        CountDownPoint = new Integer[]{0, 0, 0, 0};
        ////// ---- ////// ---- ////// All PointList Initialize
        LocCloseDeck = new int[2];
        LocOpenDeck = new int[2];
        LocUserLeft = new int[2];
        LocUserTop = new int[2];
        LocUserRight = new int[2];
        LocUpperLeft = new int[2];
        LocUpperRight = new int[2];
        LocLowerLeft = new int[2];
        LocLowerRight = new int[2];
        mUsers = new SparseArray<>(4);
        Arrays.fill(CountDownPoint, StaticHelper.PointCountDown);

        //// Decide For Double Score JP
        GamePreferences.setGameFinishWithDoublePers(false);
        // Every game starts on the green table.
        GamePreferences.setTableColor(0);
        HomeScreen.CoinsWhenStarted = 0;
        outfromleft = AnimationUtils.loadAnimation(this, R.anim.in_updownanim);
        intoright = AnimationUtils.loadAnimation(this, R.anim.out_updownanim);

        // Countdown mode shows the points of every seat.
        if (StaticHelper.GameType == 1) {
            findViewById(R.id.lin_points).setVisibility(View.VISIBLE);
            for (int i = 0; i < 4; i++) {
                TextView txt_point = getUserCountDownTv(i);
                txt_point.setVisibility(View.VISIBLE);
                txt_point.setText(String.valueOf(StaticHelper.PointCountDown));
            }
            ImageView iv_points = findViewById(R.id.iv_points);
            iv_points.setImageResource((GamePreferences.getCurrentLanguage().equals("en"))
                    ? R.drawable.pl_points
                    : R.drawable.pl_points_tr);
            TextView tv_points = findViewById(R.id.tv_points);
            tv_points.setText(String.valueOf(StaticHelper.PointCountDown));
        }

        chatPopup=new ChatPopup(this, (TextView) findViewById(R.id.tv_chat), new ChatPopup.ActionListener() {
            @Override
            public void OnMessageSend(String message) {
                Playing_Multiplayer.this.SendData_OnChatMessageReceived(SeatHelper.MySeatOnServer,message);
            }

            @Override
            public void OnEmojiMessageSend(String gifName) {
                if(isFinishing()){
                    return;
                }
                try {
                    JSONObject send_obj = new JSONObject();
                    send_obj.put("mstr", gifName);
                    send_obj.put("useat", SeatHelper.MySeatOnServer);
                    TranasferData.getInstance().SendData(29, send_obj);
                    LoadGifOnView(0,gifName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnPopupClosed() {

            }
        });

    }




    /**
     * Gives the turn to the seat after seat, 3 wrapping to 0; -1 does nothing.
     */
    public void MsgNextTurn(int seat) {
        if (seat != -1) {
            try {
                int next_turn;
                if (seat == 3) {
                    next_turn = 0;
                } else {
                    next_turn = seat + 1;
                }
                Message message = new Message();
                message.obj = next_turn;
                message.what = 14;
                Playing.playingNewHandler.SendMessageClass(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns every tile of the round, hands, indicator and all four piles, to DeckTiles and hides
     * them, clearing melds, double pairs and the local rack listeners; run when a result dialog is
     * continued.
     */
    void HideList() {
        /**
         * Clear Meld All Things From USer
         */
        for (int j = 0; j < mUsers.size(); j++) {
            mUsers.get(j).getUserMelds().clear();
            mUsers.get(j).setDoublePeersOn(false);
            ArrayList<Tile> UserTiles = mUsers.get(j).getUserTiles();
            if (j == 0) {
                for (int i = 0; i < UserTiles.size(); i++) {
                    UserTiles.get(i).setOnTouchListener(null);
                }
            }
            DeckTiles.addAll(UserTiles);
            UserTiles.clear();
        }
        // The indicator left the deck in AnimateCenterTile and comes back here.
        DeckTiles.add(TileTrump);
        DeckTiles.addAll(UpperLeft);
        DeckTiles.addAll(UpperRight);
        DeckTiles.addAll(LowerLeft);
        DeckTiles.addAll(LowerRight);
        for (int i = 0; i < DeckTiles.size(); i++) {
            DeckTiles.get(i).setVisibility(View.GONE);
        }


        UpperLeft.clear();
        UpperRight.clear();
        LowerLeft.clear();
        LowerRight.clear();
        CloseDeck.setText("49");
        CloseDeck.setBackgroundResource(R.drawable.tile_stock);
        CloseDeck.setTag(R.drawable.tile_stock);

    }


    /**
     * Rebuilds the deck when it runs out: every pile keeps its top tile and the rest slides to the
     * deck, 100 ms apart, and joins DeckTiles. The loop starts at the local server seat, and pile
     * v holds the discards of server seat (own + 3 - v) mod 4, so every device appends the piles
     * of server seats 3, 2, 1, 0 in that order and all new decks match. The current seat gets the
     * turn again after one second.
     */
    void FourDeckCombine() {

        // size - 1 leaves the top tile in place.
        for (int i = 0; i < UpperLeft.size() - 1; i++) {
            Tile tile = UpperLeft.get(i);
            ObjectAnimator objectAnimator_x = ObjectAnimator.ofFloat(tile, View.X, LocCloseDeck[0]);
            ObjectAnimator objectAnimator_y = ObjectAnimator.ofFloat(tile, View.Y, LocCloseDeck[1]);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator_x, objectAnimator_y);
            // Tiles leave one after another, 100 ms apart.
            animatorSet.setStartDelay(i * DELAY_ANIM_SHOW_HIDE_TILES);
            animatorSet.setDuration(1000).start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tile.setVisibility(View.GONE);
                }
            });
        }
        for (int i = 0; i < UpperRight.size() - 1; i++) {
            Tile tile = UpperRight.get(i);
            ObjectAnimator objectAnimator_x = ObjectAnimator.ofFloat(tile, View.X, LocCloseDeck[0]);
            ObjectAnimator objectAnimator_y = ObjectAnimator.ofFloat(tile, View.Y, LocCloseDeck[1]);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(i * DELAY_ANIM_SHOW_HIDE_TILES);
            animatorSet.playTogether(objectAnimator_x, objectAnimator_y);
            animatorSet.setDuration(1000).start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tile.setVisibility(View.GONE);
                }
            });
        }
        for (int i = 0; i < LowerLeft.size() - 1; i++) {
            Tile tile = LowerLeft.get(i);
            ObjectAnimator objectAnimator_x = ObjectAnimator.ofFloat(tile, View.X, LocCloseDeck[0]);
            ObjectAnimator objectAnimator_y = ObjectAnimator.ofFloat(tile, View.Y, LocCloseDeck[1]);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(i * DELAY_ANIM_SHOW_HIDE_TILES);
            animatorSet.playTogether(objectAnimator_x, objectAnimator_y);
            animatorSet.setDuration(1000).start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tile.setVisibility(View.GONE);
                }
            });
        }
        for (int i = 0; i < LowerRight.size() - 1; i++) {
            Tile tile = LowerRight.get(i);
            ObjectAnimator objectAnimator_x = ObjectAnimator.ofFloat(tile, View.X, LocCloseDeck[0]);
            ObjectAnimator objectAnimator_y = ObjectAnimator.ofFloat(tile, View.Y, LocCloseDeck[1]);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(i * DELAY_ANIM_SHOW_HIDE_TILES);
            animatorSet.playTogether(objectAnimator_x, objectAnimator_y);
            animatorSet.setDuration(1000).start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tile.setVisibility(View.GONE);

                }
            });
        }
        // Walk all four seats once, starting from the local user's server seat
        int ServerIndex = SeatHelper.getServerIndexOfUser(0);
        // Stops after one full round of four seats, back at the starting seat.
        boolean fourTurnMade = true;
        do {
            Log.d("PlayMulti_____", "FourDeckCombine: ServerSeat==========>  " +SeatHelper.getLocalIndexOfUser(ServerIndex));
            Log.d("PlayMulti_____", "FourDeckCombine: LocalSeat===========>  " +ServerIndex);
            if(ServerIndex == 0) {
                DeckTiles.addAll(LowerLeft.subList(0, Math.max(0, LowerLeft.size() - 1)));
                Log.d("PlayMulti_____", "FourDeckCombine: Added LowerLeft " +Arrays.asList(LowerLeft).toString());
            }else  if(ServerIndex == 3) {
                DeckTiles.addAll(LowerRight.subList(0, Math.max(0, LowerRight.size() - 1)));
                Log.d("PlayMulti_____", "FourDeckCombine: Added LowerRight " +Arrays.asList(LowerRight).toString());
            } else if(ServerIndex == 2) {
                DeckTiles.addAll(UpperRight.subList(0, Math.max(0, UpperRight.size() - 1)));
                Log.d("PlayMulti_____", "FourDeckCombine: Added UpperRight " +Arrays.asList(UpperRight).toString());
            }  else if(ServerIndex == 1) {
                DeckTiles.addAll(UpperLeft.subList(0, Math.max(0, UpperLeft.size() - 1)));
                Log.d("PlayMulti_____", "FourDeckCombine: Added UpperLeft " +Arrays.asList(UpperLeft).toString());
            }
            if (ServerIndex == 3) {
                ServerIndex = 0;
            } else {
                ServerIndex++;
            }
            if (SeatHelper.getServerIndexOfUser(0) == ServerIndex)
                fourTurnMade = false;


        } while (fourTurnMade);

        // Each pile is cut down to its top tile.
        if (UpperLeft.size() > 0) {
            Tile Card = UpperLeft.get(UpperLeft.size() - 1);
            UpperLeft.clear();
            UpperLeft.add(Card);
        }
        if (UpperRight.size() > 0) {
            Tile Card = UpperRight.get(UpperRight.size() - 1);
            UpperRight.clear();
            UpperRight.add(Card);
        }
        if (LowerLeft.size() > 0) {
            Tile Card = LowerLeft.get(LowerLeft.size() - 1);
            LowerLeft.clear();
            LowerLeft.add(Card);
        }
        if (LowerRight.size() > 0) {
            Tile Card = LowerRight.get(LowerRight.size() - 1);
            LowerRight.clear();
            LowerRight.add(Card);
        }

        CloseDeck.setText(String.valueOf(DeckTiles.size()));
        popup_moved_tiles.ClearData();
        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    // The turn resumes with the seat that found the deck empty.
                    Playing_Multiplayer.this.GiveUserTurn(Playing_Multiplayer.this.CurrentTurn);
                }
            }, 1000);
        }

    }

    /**
     * Collects consecutive filled frames from id until an empty one. A group also stops at the
     * first lower-row frame unless it starts there, so with 11 slots per row and slots 9 to 11
     * filled, a group from 9 has two tiles and slot 11 starts the next.
     */
    ArrayList<Tile> GetArrangeTiles(int id) {
        ArrayList<Tile> tempList = new ArrayList<>();
        for (int i = id; i < ArrangeTiles.size(); i++) {
            if (ArrangeTiles.get(i).getBaseTile() != null) {
                if (i == totalTileinOneRow) {
                    if (id != totalTileinOneRow) {
                        break;
                    }
                }

                tempList.add(ArrangeTiles.get(i).getBaseTile());
            } else {
                break;
            }
        }
        return tempList;
    }

    void InitRobotImageIndex() {
        if (Robot_Image_Index == null)
            Robot_Image_Index = new ArrayList<>();
        // Refills only when empty, so taken indexes are not offered twice.
        if (Robot_Image_Index.size() <= 0) {
            for (int i = 0; i < StaticHelper.UserImages.length; i++)
                Robot_Image_Index.add(i);
        }
    }

    /**
     * Robot draw in double pairs mode: takes the top of its draw pile when it is rank 20 or
     * matches one of its unpaired tiles in suit and rank, otherwise draws from the deck. The pile
     * must not be empty; RobotTurn checks this before calling.
     */
    void GetDoublePearMelds(int LOC, Tile ExtraTile) {
        Tile CommanTile;
        ArrayList<ItemMeld> DoubleItemMeldList = tileHelper.GetDoublePearMeldsForRobot(mUsers.get(LOC).getUserTiles());
        // tiles left over after the double-pair melds
        ArrayList<Tile> MyTile = new ArrayList<>(mUsers.get(LOC).getUserTiles());
        ArrayList<Tile> OpenDeckList;
        // Same pile mapping as RobotTurn: seat 3 UpperLeft, 2 UpperRight, otherwise LowerRight.
        if (LOC == 3) {
            OpenDeckList = UpperLeft;
        } else if (LOC == 2) {
            OpenDeckList = UpperRight;
        } else {
            OpenDeckList = LowerRight;
        }
        for (int k = 0; k < DoubleItemMeldList.size(); k++) {
            MyTile.removeAll(DoubleItemMeldList.get(k).getTiles());
        }

        // A rank 20 tile pairs with anything, so it is always taken.
        if (OpenDeckList.get(OpenDeckList.size() - 1).getRank() == 20) {
            TackTileToJson(LOC, false);
            TackCardFromThrowCards(LOC, OpenDeckList);
            return;
        }
        for (int i = 0; i < MyTile.size(); i++) {
            ///For Equal Check In Single Data
            CommanTile = MyTile.get(i);
            if (CommanTile.getRank() == OpenDeckList.get(OpenDeckList.size() - 1).getRank() && CommanTile.getSuit().equals(OpenDeckList.get(OpenDeckList.size() - 1).getSuit())) {
                TackTileToJson(LOC, false);
                TackCardFromThrowCards(LOC, OpenDeckList);
                return;
            }
        }
        TackTileToJson(LOC, true);
        TackCardFromDackCards(LOC);
    }


    /**
     * Plays an emoji GIF from assets beside a local seat three times, then hides it. Chat bubbles
     * are hidden first because they share the spot, and a failed load also hides the frame. A Loc
     * other than 0 to 3 is ignored.
     */
    void LoadGifOnView(int Loc, String emoji_file_name) {
        if(isFinishing()){
            return;
        }
        ImageView imgLocal;
        FrameLayout emoji_frame;
        if (Loc == 0) {
            imgLocal = findViewById(R.id.emoji_bottom);
            emoji_frame = findViewById(R.id.frm_emoji_bottom);
        } else if (Loc == 3) {
            imgLocal = findViewById(R.id.emoji_left);
            emoji_frame = findViewById(R.id.frm_emoji_left);
        } else if (Loc == 2) {
            imgLocal = findViewById(R.id.emoji_top);
            emoji_frame = findViewById(R.id.frm_emoji_top);
        } else if (Loc == 1) {
            imgLocal = findViewById(R.id.emoji_right);
            emoji_frame = findViewById(R.id.frm_emoji_right);
        } else {
            return;
        }

        findViewById(R.id.tv_chat_bottom).setVisibility(View.GONE);
        findViewById(R.id.tv_chat_left).setVisibility(View.GONE);
        findViewById(R.id.tv_chat_top).setVisibility(View.GONE);
        findViewById(R.id.tv_chat_right).setVisibility(View.GONE);

        emoji_frame.setVisibility(View.VISIBLE);

        if(isFinishing()){
            return;
        }
        Glide.with(getApplicationContext())
                .asGif()
                .load("file:///android_asset/gif/" + emoji_file_name+".gif")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        imgLocal.setImageResource(0);
                        emoji_frame.setVisibility(View.GONE);
                        // Clears Glide's memory cache once the GIF is gone.
                        Glide.get(getApplicationContext()).clearMemory();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Play the GIF three times, then hide it
                        resource.setLoopCount(3);
                        resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                imgLocal.setImageResource(0);
                                emoji_frame.setVisibility(View.GONE);
                                Glide.get(getApplicationContext()).clearMemory();
                            }
                        });
                        return false;
                    }
                }).into(imgLocal);
    }


    /**
     * Shows the leave dialog, with a native ad when one is loaded, the network is up and no
     * purchase was made; both dialogs use code 26.
     */
    void LeavePopUp() {
        if (GameData.getInstance().mNativeAds.IsNativeAdsLoaded() && GamePreferences.isNetworkAvailable(Playing_Multiplayer.this) && !GamePreferences.getIsPurchase()) {
            Popup_Native_Simple = new Popup_Native_Simple(this, getResources().getString(R.string.pl_T_leave), getResources().getString(R.string.plm_txt_leave),
                    getResources().getString(R.string.txt_Exit), getResources().getString(R.string._TextCANCEL), 26);
            Popup_Native_Simple.showNativeAd();
        } else {
            popup_simple = new Popup_Simple(this, getResources().getString(R.string.pl_T_leave), getResources().getString(R.string.plm_txt_leave),
                    getResources().getString(R.string.txt_Exit), getResources().getString(R.string._TextCANCEL), 26);
        }

    }


    /**
     * Posts a turn notice only while the app is not in front and notifications are enabled.
     * Android 12 needs an explicit mutability flag on the PendingIntent and Android 8 needs a
     * channel. Id 0 means a new notice replaces the old one; onResume and onDestroy cancel it.
     */
    void OnNotification() {
        if (!isAppIsStillRunning())
            return;

        notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent snoozeIntent = new Intent(Playing_Multiplayer.this, Playing_Multiplayer.class);
        int iVersion = Build.VERSION.SDK_INT;

        PendingIntent snoozePendingIntent;
        if (iVersion >= Build.VERSION_CODES.S)
            snoozePendingIntent = PendingIntent.getActivity(this, 0, snoozeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            snoozePendingIntent = PendingIntent.getActivity(this, 0, snoozeIntent, 0);

        String CHANNEL_ID = "Okey Channel";
        if (iVersion >= Build.VERSION_CODES.O) {
            CharSequence name = "General Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription("General Notifications send by system");

            notificationmanager = getSystemService(NotificationManager.class);
            notificationmanager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("It's your turn")
                .setContentIntent(snoozePendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setOngoing(true);

        // The channel is made even when notices are off; only posting depends on the setting.
        if (GamePreferences.getNotification())
            notificationmanager.notify(0, builder.build());
    }


//-----------------------for backEnd ---------------------------------------------------------------------
    void RobotTurn(int Seat) {
        // The server plays a robot seat. It switches to double pairs at four pairs and announces
        // it with event 26. A robot already holding 15 tiles only discards. Otherwise it takes the
        // pile top when it is rank 20 or fits a meld of three or more, keeping those melds, or
        // draws from the deck. The draw event goes out before the animation, which then calls
        // CheckoffFinishGame.
        if (!isFinishing()) {
            if (Multiplayer.userInfo == null || Multiplayer.userInfo.size() == 0)
                return;

            if (!mUsers.get(Seat).isDoublePeersOn() && CheckForRobotReadyToDoublePear(Seat)) {
                mUsers.get(Seat).setDoublePeersOn(true);
                Toast.makeText(this, (Multiplayer.userInfo.get(Seat).getName() + " started playing with double peers."), Toast.LENGTH_LONG).show();
                TranasferData.getInstance().SendData(26, Seat);
            }

            // Fifteen tiles mean the robot dealt or already drew, so it goes straight to
            // discarding.
            if (mUsers.get(Seat).getUserTiles().size() >= 15) {
                CheckoffFinishGame(Seat);
            } else {
                ArrayList<Tile> PlayerThrowCards;

                // pick the discard pile this robot may draw from
                if (Seat == 3)
                    PlayerThrowCards = UpperLeft;
                else if (Seat == 2)
                    PlayerThrowCards = UpperRight;
                else
                    PlayerThrowCards = LowerRight;

                // An empty pile always means a deck draw.
                if (PlayerThrowCards.size() > 0) {
                    Tile tile = PlayerThrowCards.get(PlayerThrowCards.size() - 1);

                    if (mUsers.get(Seat).isDoublePeersOn()) {
                        GetDoublePearMelds(Seat, tile);
                        return;
                    } else if (tile.getRank() == 20) {
                        TackTileToJson(Seat, false);
                        TackCardFromThrowCards(Seat, PlayerThrowCards);
                        return;
                    } else {
                        ArrayList<ItemMeld> melds = tileHelper.GetMeldsForRobot(mUsers.get(Seat).getUserTiles(), tile);
                        // Taken only if the pile tile ends up inside a meld of three or more.
                        if (isContainTile(melds, tile)) {
                            mUsers.get(Seat).setUserMelds(melds);
                            TackTileToJson(Seat, false);
                            TackCardFromThrowCards(Seat, PlayerThrowCards);
                            return;
                        }
                    }
                }

                // No useful pile tile: draw from the deck.
                TackTileToJson(Seat, true);
                TackCardFromDackCards(Seat);
            }
        }
    }

    /**
     * Shows the result dialog. Exit leaves the table; the points button opens the countdown points
     * dialog; continue gathers all tiles with HideList, shows the next round timer and shows an ad
     * at most once per activity. The dialog is shown not focusable, given the activity's system UI
     * flags and only then made focusable, so the system bars stay hidden.
     */
    void ScoreCard(int Seat, String strReason, boolean IsWon, boolean IsOkeyFinish, Integer[] Array, ArrayList<ConfettiConfig> WinnerHelper, JSONArray scorecard) {
        ClearScreen();
        Dialog dialogGewinner = new Dialog(this, R.style.Theme_Transparent);
        dialogGewinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGewinner.setContentView(R.layout.layout_scorecard);
        dialogGewinner.setCancelable(false);
        dialogGewinner.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        SetScoreCardLayout(dialogGewinner, Seat, strReason, IsWon, IsOkeyFinish, WinnerHelper, scorecard);

        dialogGewinner.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGewinner.cancel();
                StopPlaying("", false);
            }
        });
        dialogGewinner.findViewById(R.id.tv_point_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticHelper.GameType == 1)
                    ScoreCardPoint(Seat, true, IsWon, Array, WinnerHelper);
            }
        });
        dialogGewinner.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialogGewinner.cancel();
                // The timer stops updating a button that is gone.
                tvContinue = null;
                tvTimer.setVisibility(View.VISIBLE);
                HideList();

                if (!IsAdsShowed) {
                    if (!StaticHelper.isAdRunning) {
                        GamePreferences.showInterstitial_ADMOB(Playing_Multiplayer.this, false);
                        IsAdsShowed = true;
                    }
                }
            }
        });

        if (!isFinishing() && !dialogGewinner.isShowing()) {
            dialogGewinner.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialogGewinner.show();
            dialogGewinner.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialogGewinner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            Playing_Multiplayer.this.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Shows the countdown points dialog. With IsWon false its continue button is the label
     * TimerForPointSc counts down, and only the timer closes it; with IsWon true the button closes
     * it.
     */
    void ScoreCardPoint(int Seat, boolean IsWon, boolean IsOkeyFinish, Integer[] Array, ArrayList<ConfettiConfig> WinnerHelper) {
        Dialog dialogGewinner = new Dialog(this, R.style.Theme_Transparent);
        dialogGewinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGewinner.setContentView(R.layout.layout_scorecard_point);
        dialogGewinner.setCancelable(false);
        dialogGewinner.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        DialogScoreCardPoint = dialogGewinner;
        if (!IsWon) {
            tvContinue = dialogGewinner.findViewById(R.id.tv_continue);
        }

        SetScoreCardPointLayout(dialogGewinner, Seat, IsWon, IsOkeyFinish, Array, WinnerHelper);

        dialogGewinner.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                if (IsWon) {
                    dialogGewinner.cancel();
                }
            }
        });

        if (!isFinishing() && !dialogGewinner.isShowing()) {
            dialogGewinner.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialogGewinner.show();
            dialogGewinner.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialogGewinner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            Playing_Multiplayer.this.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Event 20 tells every seat the local coin total.
     */
    void SendCoinToAllUser(long finalCoin) {
        try {
            JSONObject job = new JSONObject();
            job.put("useat", SeatHelper.MySeatOnServer);
            job.put("ucoin", finalCoin);
            TranasferData.getInstance().SendData(20, job);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a chat line as event 16 and shows it locally at once.
     */
    public void SendData_OnChatMessageReceived(int Seat, String data) {
        if (isFinishing())
            return;
        try {
            JSONObject job = new JSONObject();
            job.put("mstr", data);
            job.put("useat", Seat);
            TranasferData.getInstance().SendData(16, job);
            HandleData_OnChatMessageReceived(data, Seat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sizes the menu and attaches its listeners each time the menu opens. A colour tap is ignored
     * if that colour is already set; otherwise it is applied and sent as event 15 so every table
     * shows it.
     */
    void SetMenuLayout() {
        int iHeight = 0;
        ViewGroup.LayoutParams lp;

        iHeight = getScreenHeight(260);
        lp = findViewById(R.id.lin_top).getLayoutParams();
        lp.width = iHeight * 397 / 260;
        lp.height = iHeight;

        iHeight = getScreenHeight(40);
        lp = findViewById(R.id.iv_close_menu).getLayoutParams();
        lp.height = iHeight;
        lp.width = iHeight;
        ((FrameLayout.LayoutParams) lp).bottomMargin = iHeight * 120 / 40;
        ((FrameLayout.LayoutParams) lp).leftMargin = iHeight * 190 / 40;

        TextView tvTitle = findViewById(R.id.tvTitle);
        lp = tvTitle.getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(8);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tvTitle.setTypeface(GamePreferences.bigboby);

        lp = findViewById(R.id.lin_1).getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(16);
        iHeight = getScreenWidth(30);
        findViewById(R.id.lin_1).setPadding(iHeight, 0, iHeight, 0);

        lp = findViewById(R.id.lin_2).getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(10);
        iHeight = getScreenWidth(30);
        findViewById(R.id.lin_2).setPadding(iHeight, 0, iHeight, 0);

        lp = findViewById(R.id.lin_3).getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(10);

        iHeight = getScreenHeight(45);
        lp = findViewById(R.id.iv_leave).getLayoutParams();
        lp.height = iHeight;
        ((LinearLayout.LayoutParams) lp).width = iHeight * 43 / 45;
        ((LinearLayout.LayoutParams) lp).bottomMargin = iHeight * 3 / 45;
        findViewById(R.id.iv_help).setLayoutParams(lp);
        findViewById(R.id.iv_sound).setLayoutParams(lp);
        findViewById(R.id.iv_vibration).setLayoutParams(lp);
        findViewById(R.id.iv_speed).setLayoutParams(lp);

        TextView[] txt = new TextView[5];
        txt[0] = findViewById(R.id.tv_txt_leave);
        txt[1] = findViewById(R.id.tv_txt_help);
        txt[2] = findViewById(R.id.tv_txt_sound);
        txt[3] = findViewById(R.id.tv_txt_vibaration);
        txt[4] = findViewById(R.id.tv_txt_speed);

        for (int i = 0; i < 5; i++) {
            txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
            txt[i].setTypeface(GamePreferences.bigboby);
        }

        lp = findViewById(R.id.lin_3).getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(8);

        // Button index equals colour number.
        TableIcons = new ImageView[4];
        TableIcons[0] = findViewById(R.id.iv_green_table);
        TableIcons[1] = findViewById(R.id.iv_purple_table);
        TableIcons[2] = findViewById(R.id.iv_blue_table);
        TableIcons[3] = findViewById(R.id.iv_red_table);

        iHeight = getScreenHeight(40);
        for (int i = 0; i < TableIcons.length; i++) {
            lp = TableIcons[i].getLayoutParams();
            ((LinearLayout.LayoutParams) lp).width = iHeight * 78 / 40;
            ((LinearLayout.LayoutParams) lp).leftMargin = (i == 0) ? 0 : (iHeight * 5 / 40);
            ((LinearLayout.LayoutParams) lp).height = iHeight;

            final int index = i;
            TableIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GamePreferences.getTableColor() == index) {
                        return;
                    }
                    GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.buttonClick);
                    SetTableColor(index);
                    try {
                        JSONObject job = new JSONObject();
                        job.put("useat", SeatHelper.MySeatOnServer);
                        job.put("tclr", GamePreferences.getTableColor());
                        TranasferData.getInstance().SendData(15, job);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        findViewById(R.id.iv_speed).setBackgroundResource(R.drawable.click_pl_store);
        ((TextView) findViewById(R.id.tv_txt_speed)).setText(getResources().getString(R.string.plm_store));

        SetTableColor(GamePreferences.getTableColor());
        ((CheckBox) findViewById(R.id.iv_sound)).setChecked(GamePreferences.getSound());
        ((CheckBox) findViewById(R.id.iv_vibration)).setChecked(GamePreferences.getVibrate());

        findViewById(R.id.lin_menu).setOnClickListener(MenuClick);
        findViewById(R.id.iv_leave).setOnClickListener(MenuClick);
        findViewById(R.id.iv_help).setOnClickListener(MenuClick);
        findViewById(R.id.iv_sound).setOnClickListener(MenuClick);
        findViewById(R.id.iv_speed).setOnClickListener(MenuClick);
        findViewById(R.id.iv_vibration).setOnClickListener(MenuClick);
        findViewById(R.id.iv_close_menu).setOnClickListener(MenuClick);
    }



    /**
     * Receives the network. Message 423 holds JSON with an event id "en" and data "ed"; the server
     * also relays each event to its other clients, passing the sender's seat. Seat numbers go
     * through checkedIndex, so a bad one throws JSONException and the event is dropped. Message
     * 125 reports a lost client on the server, and message 22 the end of the connection.
     */
    @SuppressLint("HandlerLeak")
    void SetMultiPlayerHandler() {
        Multiplayer.CurrentHandler = new GameHandlerClass(this, "PlayingMultiplayerHandler") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 423) {
                    try {
                        JSONObject root = new JSONObject((String) msg.obj);

                        int Actionid = root.getInt("en");
                        if (Actionid == 21) {
                            JSONObject Data = root.getJSONObject("ed");
                            JSONArray userinfo = Data.getJSONArray("uinf");
                            // Event 21: robots and dealer picked by the server; the dealer is
                            // mapped to a local seat.
                            gamedealer = SeatHelper.getLocalIndexOfUser(Data.getInt("gdlr"));
                            for (int i = 0; i < userinfo.length(); i++) {

                                JSONObject UserData = userinfo.getJSONObject(i);
                                // The picture index is checked against both arrays, since it
                                // selects the name too.
                                int imageIndex = checkedIndex(UserData.getInt("uimg"),
                                        Math.min(StaticHelper.UserImages.length, StaticHelper.UserNames.length));
                                Multiplayer.userInfo.add(new ConnentecedUserinfo(
                                        UserData.getLong("ucoin"),
                                        getUserImageString(StaticHelper.UserImages[imageIndex]),
                                        StaticHelper.UserNames[imageIndex],
                                        "Robot",
                                        true));

                            }
                            setUserData();

                        } else if (Actionid == 22) {

                            // Event 22: the deck order; the client builds its deck and deals.
                            JSONArray DeckTiles = root.getJSONArray("ed");
                            InitTilesToClient(DeckTiles);
                            StartGame();

                            Log.d("PlayMulti_____", "DeckCards >>>.>>: " + DeckTiles.toString());

                        } else if (Actionid == 23) {
                            // Event 23: another seat drew; fromDeck chooses the deck or the seat's
                            // draw pile.
                            JSONObject PickData = root.getJSONObject("ed");

                            int PickedID = checkedIndex(PickData.getInt("useat"), Multiplayer.userInfo.size());
                            int PickedFrom = SeatHelper.getLocalIndexOfUser(PickedID);
                            boolean FromDeck =  PickData.getBoolean("fromDeck");

                            Log.d("PlayMulti_____", "PICK_UP_TILE >>>>>: " + PickedID + " LocalSeat " + PickedFrom);

                            if (FromDeck) {
                                TackCardFromDackCards(PickedFrom);
                            } else {

                                // Pile a local seat draws from: 3 UpperLeft, 2 UpperRight,
                                // otherwise LowerRight.
                                ArrayList<Tile> TilesList = PickedFrom == 3 ? UpperLeft : PickedFrom == 2 ? UpperRight : LowerRight;
                                TackCardFromThrowCards(PickedFrom, TilesList);

                            }

                            // The server passes the pick on to its other clients.
                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(23, PickData, PickedID);
                            }

                        } else if (Actionid == 24) {
                            // Event 24: a throw. The tile is found by its string in the seat's
                            // hand; fromDeck true marks a finishing throw to the centre.
                            JSONObject ThrowData = root.getJSONObject("ed");


                            int ThrowID =  checkedIndex(ThrowData.getInt("useat"), Multiplayer.userInfo.size());
                            int ThrownTo = SeatHelper.getLocalIndexOfUser(ThrowID);
                            boolean FromDeck = ThrowData.getBoolean("fromDeck");
                            String Tilestring = ThrowData.getString("tstr");

                            boolean found = false;
                            for (int i = 0; i < mUsers.get(ThrownTo).getUserTiles().size(); i++) {


                                if (mUsers.get(ThrownTo).getUserTiles().get(i).GetTileString().equals(Tilestring)) {

                                    if (FromDeck) {
                                        ThrowTileToCenter(ThrownTo, mUsers.get(ThrownTo).getUserTiles().get(i));
                                    } else {
                                        ThrowTileToThrownDeck(ThrownTo,  mUsers.get(ThrownTo).getUserTiles().get(i));
                                    }

                                    found = true;
                                    break;
                                }
                            }

                            // No tile with that string in the seat's hand; only a toast is shown.
                            if (!found) {
                                Toast.makeText(Playing_Multiplayer.this, "No Tile Found To Throw", Toast.LENGTH_LONG).show();
                            }



                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(24, ThrowData, ThrowID);
                            }
                        } else if (Actionid == 25) {

                            // Event 25: a finish, settled with the sender's melds.
                            JSONObject Account = root.getJSONObject("ed");
                            int EndingID = checkedIndex(Account.getInt("useat"), Multiplayer.userInfo.size());
                            String ResultType = Account.getString("trt");
                            JSONArray TilesArray = Account.getJSONArray("tp");
                            Log.d("PlayMulti_____", "Ending Json: At Event " + TilesArray.toString());

                            CalculateCoins(SeatHelper.getLocalIndexOfUser(EndingID), ResultType, TilesArray);

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(25, Account, EndingID);
                            }
                        } else if (Actionid == 16) {

                            // Event 16: a chat line.
                            JSONObject Chatdata = root.getJSONObject("ed");
                            int ChatSeat = checkedIndex(Chatdata.getInt("useat"), Multiplayer.userInfo.size());
                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(16, Chatdata, ChatSeat);
                            }

                            HandleData_OnChatMessageReceived(Chatdata.getString("mstr"), ChatSeat);

                        } else if (Actionid == 29) {

                            // Event 29: an emoji.
                            JSONObject GifData = root.getJSONObject("ed");
                            int PlayerID = checkedIndex(GifData.getInt("useat"), Multiplayer.userInfo.size());

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(29, GifData, PlayerID);
                            }

                            LoadGifOnView(SeatHelper.getLocalIndexOfUser(PlayerID), GifData.getString("mstr"));

                        } else if (Actionid == 15) {

                            // Event 15: a table colour chosen by another player.
                            JSONObject tableColor = root.getJSONObject("ed");
                            int PlayerID = checkedIndex(tableColor.getInt("useat"), Multiplayer.userInfo.size());

                            String ToastMessage = (Multiplayer.userInfo.get(PlayerID)).getName() + " change the table";
                            Toast.makeText(Playing_Multiplayer.this, ToastMessage, Toast.LENGTH_LONG).show();
                            SetTableColor(tableColor.getInt("tclr"));

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(15, tableColor, PlayerID);
                            }
                        } else if (Actionid == 26) {

                            // Event 26: a seat switched to double pairs; the data is just the seat
                            // number.
                            int PlayerID = checkedIndex(root.getInt("ed"), Multiplayer.userInfo.size());
                            mUsers.get(SeatHelper.getLocalIndexOfUser(PlayerID)).setDoublePeersOn(true);
                            String ToastMessage = (Multiplayer.userInfo.get(PlayerID)).getName() + " started playing with double peers.";
                            Toast.makeText(Playing_Multiplayer.this, ToastMessage, Toast.LENGTH_LONG).show();

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(26, PlayerID, PlayerID);
                            }

                        } else if (Actionid == 17) {
                            // Event 17: a profile request. The target answers with event 19
                            // carrying its profile; the server reaches a client at list position
                            // seat - 1, since it is seat 0 itself.
                            JSONObject UserData = root.getJSONObject("ed");
                            int FromSeat = checkedIndex(UserData.getInt("useat"), Multiplayer.userInfo.size());
                            int PlayerTochekProfile = checkedIndex(UserData.getInt("ups"), Multiplayer.userInfo.size());

                            if (PlayerTochekProfile == SeatHelper.MySeatOnServer) {
                                UserData.put("upro", getProfileJson());
                                if (Multiplayer.isServer) {
                                    TranasferData.getInstance().SenddataToSingleClient(19, UserData, FromSeat - 1);
                                } else {
                                    TranasferData.getInstance().SendData(19, UserData);
                                }
                                return;
                            }

                            // The server passes a request for another client on to that client.
                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSingleClient(17, UserData, PlayerTochekProfile - 1);
                            }

                        } else if (Actionid == 19) {

                            // Event 19: the profile answer; the coin total comes from the local
                            // seat view. The requester opens UserProfile, and the server forwards
                            // other answers.
                            JSONObject UserData = root.getJSONObject("ed");
                            int UserID = checkedIndex(UserData.getInt("useat"), Multiplayer.userInfo.size());
                            int ToID = checkedIndex(UserData.getInt("ups"), Multiplayer.userInfo.size());
                            int ToSeat = SeatHelper.getLocalIndexOfUser(ToID);
                            UserData.put("ucoin", mUsers.get(ToSeat).getCoins());

                            if (UserID == SeatHelper.MySeatOnServer) {
                                final Intent intent = new Intent(Playing_Multiplayer.this, UserProfile.class);
                                intent.putExtra("UserProfileData", UserData.toString());
                                intent.putExtra("isFromPlaying", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.outfromleft, 0);
                                return;
                            }
                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSingleClient(19, UserData, UserID - 1);
                            }
                        } else if (Actionid == 20) {

                            // Event 20: a seat's coin total.
                            JSONObject CoinData = root.getJSONObject("ed");
                            int PlayerID = checkedIndex(CoinData.getInt("useat"), Multiplayer.userInfo.size());
                            int LocdID = SeatHelper.getLocalIndexOfUser(PlayerID);
                            mUsers.get(LocdID).setCoin(CoinData.getLong("ucoin"), LocdID);

                            if (Multiplayer.isServer) {
                                TranasferData.getInstance().SenddataToSpecificClient(20, CoinData, PlayerID);
                            }
                        } else if (Actionid == 14) {
                            // Event 14: a seat changed hands. uuid "machine" makes it a robot
                            // placeholder; any other value refreshes it from the sent name,
                            // picture and coins.
                            JSONObject ClientData = root.getJSONObject("ed");
                            String uuid = ClientData.getString("uuid");
                            int ConnectedPeer = checkedIndex(ClientData.getInt("useat"), Multiplayer.userInfo.size());
                            int LocdID = SeatHelper.getLocalIndexOfUser(ConnectedPeer);

                            Log.d("PlayMulti_____", "handleMessage: SeatToRemove " + ConnectedPeer + " LocalSeat " + LocdID);

                            UserData User = mUsers.get(LocdID);

                            if (uuid.equals("machine")) {
                                if (LocdID == 3) {
                                    findViewById(R.id.iv_coin_left).setVisibility(View.GONE);
                                } else if (LocdID == 2) {
                                    findViewById(R.id.iv_coin_top).setVisibility(View.GONE);
                                } else if (LocdID == 1) {
                                    findViewById(R.id.iv_coin_right).setVisibility(View.GONE);
                                }
                                User.getTvUserCoin().setText("-");
                                User.setUserName("Robot");
                                User.getUserImage().setImageResource(R.drawable.robot);
                                String ToastMessage = (Multiplayer.userInfo.get(ConnectedPeer)).getName() + " " + getResources().getString(R.string.txt_leftGame);
                                Toast.makeText(Playing_Multiplayer.this, ToastMessage, Toast.LENGTH_LONG).show();
                                String Image = getUserImageString(R.drawable.robot);
                                ConnentecedUserinfo Temp = new ConnentecedUserinfo(0L, Image, "Robot", uuid, true);
                                Multiplayer.userInfo.set(ConnectedPeer, Temp);
                            } else {
                                if (LocdID == 3) {
                                    findViewById(R.id.iv_coin_left).setVisibility(View.VISIBLE);
                                } else if (LocdID == 2) {
                                    findViewById(R.id.iv_coin_top).setVisibility(View.VISIBLE);
                                } else if (LocdID == 1) {
                                    findViewById(R.id.iv_coin_right).setVisibility(View.VISIBLE);
                                }
                                ConnentecedUserinfo Temp = Multiplayer.userInfo.get(ConnectedPeer);
                                Temp.ResetData(ClientData.getLong("ucoin"), ClientData.getString("uimg"), ClientData.getString("uname"), uuid, true);

                                User.setCoin(Temp.getCoins(), LocdID);
                                User.setUserName(Temp.getName());
                                if (!isFinishing()) {
                                    Glide.with(Playing_Multiplayer.this)
                                            .load(Base64.decode(Temp.getImgstr(), Base64.DEFAULT))
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .into(User.getUserImage());
                                } else return;
                            }
                        } else if (Actionid == 27) {

                            // Event 27: a robot refreshed for low coins.
                            JSONObject ClientData = root.getJSONObject("ed");
                            String uuid = ClientData.getString("uuid");
                            int ConnectedPeer = checkedIndex(ClientData.getInt("useat"), Multiplayer.userInfo.size());
                            int LocdID = SeatHelper.getLocalIndexOfUser(ConnectedPeer);

                            Log.d("PlayMulti_____", "handleMessage: SeatToRemove " + ConnectedPeer + " LocalSeat " + LocdID);

                            UserData User = mUsers.get(LocdID);
                            if (LocdID == 3) {
                                findViewById(R.id.iv_coin_left).setVisibility(View.VISIBLE);
                            } else if (LocdID == 2) {
                                findViewById(R.id.iv_coin_top).setVisibility(View.VISIBLE);
                            } else if (LocdID == 1) {
                                findViewById(R.id.iv_coin_right).setVisibility(View.VISIBLE);
                            }
                            ConnentecedUserinfo Temp = Multiplayer.userInfo.get(ConnectedPeer);
                            Temp.ResetData(ClientData.getLong("ucoin"), ClientData.getString("uimg"), ClientData.getString("uname"), uuid, true);
                            User.setCoin(Temp.getCoins(), LocdID);
                            User.setUserName(Temp.getName());
                            if (!isFinishing()) {
                                Glide.with(Playing_Multiplayer.this)
                                        .load(Base64.decode(Temp.getImgstr(), Base64.DEFAULT))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(User.getUserImage());
                            }
                        } else if (Actionid == 6) {
                            // Event 6: the server passes it to that seat, then every device
                            // leaves.
                            if (Multiplayer.isServer) {
                                if (!root.isNull("ed")) {
                                    int pos = root.getInt("ed");
                                    TranasferData.getInstance().SenddataToSpecificClient(6, pos, pos);
                                }
                            }

                            StopPlaying("", false);
                            ClearHandlerCallBack();
                        } else if (Actionid == 4) {
                            // Event 4: the same, with the seat in "useat".
                            if (Multiplayer.isServer) {
                                if (!root.isNull("ed")) {
                                    JSONObject json = root.getJSONObject("ed");
                                    int pos = json.getInt("useat");
                                    TranasferData.getInstance().SenddataToSpecificClient(6, pos, pos);
                                }
                            }
                            StopPlaying("", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 125) {

                    // Lost client on the server: its seat becomes a "machine" robot and the
                    // remaining clients are renumbered from 1. With two humans left a robot takes
                    // the seat, otherwise the game ends.
                    int LoopIndex = (int) msg.obj;
                    if (Multiplayer.isServer) {
                        ArrayList<ConnentecedUserinfo> userInfo = Multiplayer.userInfo;
                        if (userInfo != null && LoopIndex < userInfo.size()) {
                            Multiplayer.userInfo.get(LoopIndex).setRobot(true);
                            Multiplayer.userInfo.get(LoopIndex).setUniqid("machine");
                        }
                        for (int i = 0; i < Multiplayer.serverClass.getClientList().size(); i++) {
                            Multiplayer.serverClass.getClientList().get(i).setNewIndex(i + 1);
                        }
                    }
                    int Players = 0;
                    for (int k = 0; k < Multiplayer.userInfo.size(); k++) {
                        if (!Multiplayer.userInfo.get(k).isRobot()) {
                            Players++;
                        }
                    }
                    Log.d("PlayMulti_____", "LogConnections Playing: Loop Index " + LoopIndex);
                    if (Players >= 2) {
                        AddRobotOnServer(LoopIndex);
                    } else {
                        StopPlaying("No real player to play with", true);
                    }
                } else if (msg.what == 22) {
                    // Connection ended; when flagged as failed, the server has left, the local
                    // coins are refunded and the game ends.
                    boolean IsSocketFailed = (boolean) msg.obj;
                    if (IsSocketFailed) {
                        Toast.makeText(Playing_Multiplayer.this, getResources().getString(R.string.txt_ServerLeftGame), Toast.LENGTH_LONG).show();
                        Multiplayer.userInfo.get(SeatHelper.getLocalIndexOfUser(0)).setRobot(true);
                        Multiplayer.userInfo.get(SeatHelper.getLocalIndexOfUser(0)).setUniqid("machine");
                        AddLeaveCoins();
                    }
                    StopPlaying("", false);
                }
            }
        };
    }

    /**
     * Turns a seat number outside 0 to size - 1 into a JSONException, which the handler's catch
     * drops; 4 with four seats throws.
     */
    private static int checkedIndex(int index, int size) throws JSONException {
        if (index < 0 || index >= size) {
            throw new JSONException("Index out of range: " + index);
        }
        return index;
    }


    /**
     * Shows a banner with an animation unless the same message is still showing. When it ends the
     * banner hides and the invalid-tile marks on the local rack are cleared.
     */
    public void SetNotification(String msg) {

        if (findViewById(R.id.linNotification).getVisibility() == View.GONE || !msg.equals(StrComapre)) {
            findViewById(R.id.linNotification).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_notification)).setText(msg);
            StrComapre = msg;
            findViewById(R.id.linNotification).startAnimation(NotificatoinAnim);
            NotificatoinAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.linNotification).setVisibility(View.GONE);
                    for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
                        mUsers.get(0).getUserTiles().get(i).setParentArray(Tile.parent_null);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }
    }


    /**
     * When set, the next chest collection also shows an interstitial ad once.
     */
    public static boolean isShowInterstitalAdMulti = false;

    /**
     * Local messages. 14 gives the turn: while tiles remain the local player gets a highlight and
     * draw sources, and on the server a robot seat plays 1.5 s later; with no tiles left the
     * deck-empty dialog counts 5 s and then FourDeckCombine runs. 12 turns on double pairs and
     * sends event 26; 24 sends the stored coin total; 8 and 9 add coins, and 9 also advances the
     * chest stage.
     */
    @SuppressLint("HandlerLeak")
    void SetPlayingHandler() {
        Playing.playingNewHandler = new GameHandlerClass(this, "PlayingHandler") {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 14) {
                    int Seat = (int) msg.obj;
                    CurrentTurn = Seat;
                    StartAnim(Seat);

                    if (DeckTiles.size() > 0) {
                        currentGamePhase = GamePhase.NormalGamePlay;

                        // Lights the left slot when the player may draw from a non-empty left
                        // pile, otherwise the own discard slot.
                        if (Seat == 0) {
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
                        // Deck empty: play pauses until the piles are recombined.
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
                    TranasferData.getInstance().SendData(26, SeatHelper.MySeatOnServer);
                } else if (msg.what == 24) {
                    if (mUsers.size() > 0) {
                        mUsers.get(0).setCoin(GamePreferences.getChips(), 0);
                        SendCoinToAllUser(GamePreferences.getChips());
                    }
                } else if (msg.what == 8) {
                    if (!isFinishing()) {
                        long coin = (long) msg.obj;

                        GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.CoinCollection);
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
                    // The next wait is taken from magicChestTime for the new stage.
                    startMagicChestTimer(magicChestTime[magicChestDataIndex] * 1000);

                    if (isShowInterstitalAdMulti) {
                        isShowInterstitalAdMulti = false;
                        GamePreferences.showInterstitial(Playing_Multiplayer.this, null);
                    }
                }
            }
        };
    }

    /**
     * Marks the game started and, in landscape, measures deck, piles and seat pictures. If the
     * right seat's picture has a smaller x than y, positions are treated as not ready and
     * LocCloseDeck is zeroed so onWindowFocusChanged measures again; otherwise the rack is built.
     */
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

    /**
     * Marks button which, stores the colour and picks table, slot highlight and finish glow: 0
     * green, 1 purple, 2 blue, 3 red. UpdateTableGlow then repaints lit slots with them.
     */
    void SetTableColor(int which) {
        for (int j = 0; j < TableIcons.length; j++) {
            TableIcons[j].setImageResource(-1);
        }

        TableIcons[which].setImageResource(R.drawable.pl_select_table);

        GamePreferences.setTableColor(which);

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
     * Places a pile's tiles at once at the pile position plus the usual offset.
     */
    void SetTileToPos(ArrayList<Tile> Listtile, int[] Position) {
        for (int k = 0; k < Listtile.size(); k++) {
            Listtile.get(k).setX(Position[0] + getScreenWidth(7));
            Listtile.get(k).setY(Position[1] + getScreenHeight(8));
        }
    }

    /**
     * Snaps every hand to its seat, the local hand to the first upper frame, and the deck tiles to
     * the deck, without animation. It needs the frames, so it returns until GenerateRectFrame has
     * succeeded.
     */
    void SetTileToRobotView() {
        if (UpperTiles.size() <= 0) return;

        int[] pos;

        for (int i = 0; i < mUsers.size(); i++) {
            pos = new int[2];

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

        for (int j = 0; j < DeckTiles.size(); j++) {
            DeckTiles.get(j).setX(pos[0]);
            DeckTiles.get(j).setY(pos[1]);
        }
    }

    /**
     * true shows the deck as a finish target with the glow and no count; false restores the count
     * and the stock picture.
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
     * Lays the groups found by TileHelper.GetMelds left to right with one free slot between,
     * moving a group to the lower row when it would not fit; leftover tiles fill from the last
     * slot backward. With 11 slots per row and groups of 4, 3 and 4, they take slots 0-3, 5-7 and
     * 11-14. Tiles jump there without animation.
     */
    void SortTiles() {
        ArrayList<ItemMeld> Melds = tileHelper.GetMelds(mUsers.get(0).getUserTiles());

        // Tiles that are not part of any meld
        ArrayList<Tile> empty = new ArrayList<>(mUsers.get(0).getUserTiles());

        for (int i = 0; i < Melds.size(); i++) {
            empty.removeAll(Melds.get(i).getTiles());
        }

        // Every frame is emptied first, so all tiles are placed anew.
        for (int j = 0; j < ArrangeTiles.size(); j++) {
            ArrangeTiles.get(j).setBaseTile(null);
        }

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
                // Tiles beyond the last frame are not placed.
                if (cnt < ArrangeTiles.size()) {
                    temptile.get(j).setX(ArrangeTiles.get(cnt).getRect().left);
                    temptile.get(j).setY(ArrangeTiles.get(cnt).getRect().top);

                    ArrangeTiles.get(cnt).setBaseTile(temptile.get(j));
                    cnt++;
                }
            }
        }

        int lastindex = ArrangeTiles.size() - 1;

        for (int j = 0; j < empty.size(); j++) {
            empty.get(j).setX(ArrangeTiles.get(lastindex).getRect().left);
            empty.get(j).setY(ArrangeTiles.get(lastindex).getRect().top);

            ArrangeTiles.get(lastindex).setBaseTile(empty.get(j));

            lastindex--;
        }
    }

    /**
     * Stops every turn indicator and starts the one for Seat; -1 only stops them.
     */
    void  StartAnim(int Seat) {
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
      * Deals on every device: frames, deck on the server, indicator, hands, positions, local rack,
      * league check, in that order. 1.5 s later the dealer gets the turn. In countdown mode a
      * player holding a tile equal to the indicator first ends the round: the others lose a point,
      * the points dialog shows and the timer gives the turn 5 s later.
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

        // Dealt while stopped, so focus return places the hands again.
        if (IsCalledOnStop) {
            RearrangeTilesAtResume = true;
        }

        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                public void run() {
                    String tagTrump = TileTrump.GetTileString();

                    if (StaticHelper.GameType != 1) {
                        currentGamePhase = GamePhase.DistributionOver;
                        GiveUserTurn(gamedealer);
                    } else {
                        // A user holding the trump tile ends the round at once
                        for (int i = 0; i < mUsers.size(); i++) {
                            ArrayList<Tile> tiles = mUsers.get(SeatHelper.getLocalIndexOfUser(i)).getUserTiles();

                            for (int j = 0; j < tiles.size(); j++) {
                                if (tiles.get(j).GetTileString().equals(tagTrump)) {
                                    Integer[] DeadWood = UpdateCountDown(SeatHelper.getLocalIndexOfUser(i), false, false);
                                    ClearScreen();
                                    ScoreCardPoint(SeatHelper.getLocalIndexOfUser(i), false, false, DeadWood, null);
                                    TimerForPointSc();
                                    // Only the first holder found ends the round.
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

    /*
     * Game-flow and tile-animation code that starts a new game, stops play, sends tile moves
     * and runs the round timers.
     */

    private ArrayList<Tile> UpperLeft = new ArrayList<>(), UpperRight = new ArrayList<>(), LowerLeft = new ArrayList<>();

    /**
     * Resets the table between games and moves the dealer one seat down. The okey swap is undone,
     * every tile view removed and the deck cleared. After one second the server may refresh
     * robots; after two seconds the next game starts: countdown game over resets the points and
     * collects the boot, a countdown round only deals on the server, other types collect the boot.
     * Clients then wait for event 22.
     */
    void StartNewGame() {
        CurrentTurn = -1;
        isLevitating = false;
        isBottomUserTackCard = false;
        StaticHelper.isAdRunning = false;
        IsWinnerDeclare = false;

        gamedealer = gamedealer == 0 ? 3 : gamedealer - 1;

        for (int i = 0; i < ArrangeTiles.size(); i++) ArrangeTiles.get(i).setBaseTile(null);

        GamePreferences.setGameFinishWithDoublePers(false);
        ((ImageView) findViewById(R.id.iv_pair)).setImageResource(R.drawable.click_pl_pairs_deac);

        popup_moved_tiles.ClearData();
        // Rebuilt from TileTrump so the undo matches the swap: with indicator "y-13" the "y-1"
        // tiles become "jr-20" and "jr-20" tiles become "y-1".
        BlindTileStr = new StringBuilder().append(TileTrump.getSuit()).append("-").append((TileTrump.getRank() == 13) ? 1 : (TileTrump.getRank() + 1)).toString();
        // Swap the okey tile and the fake jokers back before the deck is cleared
        for (int i = 0; i < DeckTiles.size(); i++) {
            Tile t = DeckTiles.get(i);
            if (t.getSuit().equals(TileTrump.getSuit())) {
                if (t.getRank() == (TileTrump.getRank() + 1)) {
                    t.setSuit("jr");
                    t.setRank(20);
                } else if (TileTrump.getRank() == 13 && t.getRank() == 1) {
                    t.setSuit("jr");
                    t.setRank(20);
                }
            } else {
                if (t.GetTileString().equals("jr-20")) {
                    t.setSuit(TileTrump.getSuit());
                    t.setRank((TileTrump.getRank() == 13) ? 1 : (TileTrump.getRank() + 1));
                }
            }
        }
        FrameLayout frmUserCards = findViewById(R.id.frmUserCards);
        for (int i = 0; i < DeckTiles.size(); i++) frmUserCards.removeView(DeckTiles.get(i));
        DeckTiles.clear();
        freeMemory();

        // Shared by both delayed steps: the first one sets it when a countdown game has ended.
        final boolean[] timeUp = {false};

        if (gameHandler != null) {
            gameHandler.postDelayed(new Runnable() {
                public void run() {
                    if (StaticHelper.GameType == 1) {
                        if (Collections.min(Arrays.asList(CountDownPoint)) <= 0) {
                            timeUp[0] = true;
                            ChangeMachineWithBot();
                        }
                    } else
                        ChangeMachineWithBot();

                    if ((StaticHelper.GameType == 1 && timeUp[0]) || StaticHelper.GameType != 1)
                        ChangeBotOnLowBoot();
                }
            }, 1000);
        }

        if (gameHandler != null) {
            gameHandler.postDelayed(new Runnable() {
                public void run() {
                    if (StaticHelper.GameType == 1) {
                        if (timeUp[0]) {
                            for (int i = 0; i < mUsers.size(); i++) {
                                CountDownPoint[i] = StaticHelper.PointCountDown;
                                getUserCountDownTv(i).setText(String.valueOf(StaticHelper.PointCountDown));
                            }
                            CollectBootValue();
                        } else if (Multiplayer.isServer)
                            StartGame();
                    } else CollectBootValue();
                }
            }, 2000);
        }
    }

    /**
     * Leaves the table: refund when LeaveMsg, win streaks reset, popups closed, sockets closed,
     * handler dropped and the activity finished.
     */
    void StopPlaying(String msg, boolean LeaveMsg) {
        if (LeaveMsg) {
            AddLeaveCoins();
            Toast.makeText(Playing_Multiplayer.this, msg, Toast.LENGTH_LONG).show();
        }
        StartAnim(-1);
        GamePreferences.a_setThreeGameInRow(0);
        GamePreferences.a_setFiveGameInRow(0);
        GamePreferences.a_setTenGameInRow(0);
        // In countdown mode the master league's round streak is reset too.
        if (StaticHelper.GameType == 1 && LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase(LeaguesKey.getInstance().LEAGUES_MASTER))
            LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0L);
        ClearScreenOnLeave();
        CloseSocket("At StopPlaying");
        HomeScreen.ShowPopUpLeave = true;

        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler.removeCallbacks(null);
            gameHandler = null;
        }
        // Cleared before finish, so getInstance returns null from here on.
        mInstance = null;
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    /**
     * Event 23: a draw by server seat MyAt; fromDeck tells deck or pile.
     */
    void TackTileToJson(int MyAt, boolean FromDeck) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("useat", MyAt);
            msg.put("fromDeck", FromDeck);
            TranasferData.getInstance().SendData(23, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishing throw: the tile grows, wobbles and settles at the deck while the table shakes,
     * about 2050 ms for the local player and 1750 ms for others, and finishGame runs at the end.
     */
    void ThrowTileToCenter(final int MyAt, final Tile tM) {
        if (tM == null) {
            Toast.makeText(Playing_Multiplayer.this, "Last Thrown Card is Null", Toast.LENGTH_LONG).show();
            return;
        }
        StartAnim(-1);
        tM.setAllImage(BlindTileStr);
        tM.setVisibility(View.VISIBLE);
        tM.bringToFront();
        GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.cardPick);

        if (MyAt == 0) {
            long DUR = 500;
            AnimatorSet animAtoB = new AnimatorSet();
            animAtoB.setDuration(DUR);
            ObjectAnimator A = ObjectAnimator.ofFloat(tM, View.X, LocCloseDeck[0] - getScreenHeight(40));
            ObjectAnimator B = ObjectAnimator.ofFloat(tM, View.Y, LocCloseDeck[1]);
            ObjectAnimator C = ObjectAnimator.ofFloat(tM, View.SCALE_X, 2.7f);
            ObjectAnimator D = ObjectAnimator.ofFloat(tM, View.SCALE_Y, 2.7f);
            animAtoB.playTogether(A, B, C, D);
            animAtoB.setInterpolator(new LinearOutSlowInInterpolator());

            long DUR2 = 600;
            AnimatorSet animBtoC = new AnimatorSet();
            animBtoC.setDuration(DUR2);
            ObjectAnimator C1 = ObjectAnimator.ofFloat(tM, View.ROTATION, 0, 20);
            ObjectAnimator C2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, 0, 20);
            animBtoC.playTogether(C1, C2);
            animBtoC.setInterpolator(new LinearOutSlowInInterpolator());

            long DUR3 = 600;
            AnimatorSet animCtoD = new AnimatorSet();
            animCtoD.setDuration(DUR3);
            ObjectAnimator D1 = ObjectAnimator.ofFloat(tM, View.ROTATION, -30);
            ObjectAnimator D2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, -30);
            animCtoD.playTogether(D1, D2);
            animCtoD.setInterpolator(new LinearInterpolator());

            long DUR4 = 200;
            AnimatorSet animDtoE = new AnimatorSet();
            animDtoE.setDuration(DUR4);
            ObjectAnimator E1 = ObjectAnimator.ofFloat(tM, View.ROTATION, -30, 0);
            ObjectAnimator E2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, 0);
            ObjectAnimator E3 = ObjectAnimator.ofFloat(tM, View.SCALE_X, 1);
            ObjectAnimator E4 = ObjectAnimator.ofFloat(tM, View.SCALE_Y, 1);
            ObjectAnimator E5 = ObjectAnimator.ofFloat(tM, View.X, LocCloseDeck[0]);
            ObjectAnimator E6 = ObjectAnimator.ofFloat(tM, View.Y, LocCloseDeck[1]);
            animDtoE.playTogether(E1, E2, E3, E4, E5, E6);
            animDtoE.setInterpolator(new FastOutSlowInInterpolator());

            long DURshake = 150;
            AnimatorSet animShake = new AnimatorSet();
            animShake.setDuration(DURshake);
            // The table shake runs only after the tile has landed.
            ObjectAnimator S1 = ObjectAnimator.ofFloat(findViewById(R.id.iv_table), View.ROTATION, 0, 2, 0, -2, 0, 2, 0, -2, 0);
            animShake.playSequentially(S1);
            animShake.setInterpolator(new LinearInterpolator());

            final AnimatorSet animSet = new AnimatorSet();
            animSet.playSequentially(animAtoB, animBtoC, animCtoD, animDtoE, animShake);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGame(MyAt, tM);
                }
            });
            animSet.start();
        } else {
            long DUR = 900;
            AnimatorSet animAtoB = new AnimatorSet();
            animAtoB.setDuration(DUR);
            ObjectAnimator A0 = ObjectAnimator.ofFloat(tM, View.ROTATION, 0, 360);
            ObjectAnimator A1 = ObjectAnimator.ofFloat(tM, View.ALPHA, tM.getAlpha(), 1);
            ObjectAnimator A = ObjectAnimator.ofFloat(tM, View.X, LocCloseDeck[0] - getScreenHeight(40));
            ObjectAnimator B = ObjectAnimator.ofFloat(tM, View.Y, LocCloseDeck[1]);
            ObjectAnimator C = ObjectAnimator.ofFloat(tM, View.SCALE_X, 1.7f);
            ObjectAnimator D = ObjectAnimator.ofFloat(tM, View.SCALE_Y, 1.7f);
            animAtoB.playTogether(A0, A1, A, B, C, D);
            animAtoB.setInterpolator(new LinearOutSlowInInterpolator());

            long DUR3 = 500;
            AnimatorSet animCtoD = new AnimatorSet();
            animCtoD.setDuration(DUR3);
            ObjectAnimator D2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, -30);
            animCtoD.playTogether(D2);
            animCtoD.setInterpolator(new LinearInterpolator());

            long DUR4 = 200;
            AnimatorSet animDtoE = new AnimatorSet();
            animDtoE.setDuration(DUR4);
            ObjectAnimator E2 = ObjectAnimator.ofFloat(tM, View.ROTATION_Y, 0);
            ObjectAnimator E3 = ObjectAnimator.ofFloat(tM, View.SCALE_X, 1);
            ObjectAnimator E4 = ObjectAnimator.ofFloat(tM, View.SCALE_Y, 1);
            ObjectAnimator E5 = ObjectAnimator.ofFloat(tM, View.X, LocCloseDeck[0] - getScreenHeight(1));
            ObjectAnimator E6 = ObjectAnimator.ofFloat(tM, View.Y, LocCloseDeck[1]);
            animDtoE.playTogether(E2, E3, E4, E5, E6);
            animDtoE.setInterpolator(new FastOutSlowInInterpolator());

            long DURshake = 150;
            AnimatorSet animShake = new AnimatorSet();
            animShake.setDuration(DURshake);
            ObjectAnimator S1 = ObjectAnimator.ofFloat(findViewById(R.id.iv_table), View.ROTATION, 0, 2, 0, -2, 0, 2, 0, -2, 0);
            animShake.playSequentially(S1);
            animShake.setInterpolator(new LinearInterpolator());

            final AnimatorSet animSet = new AnimatorSet();
            animSet.playSequentially(animAtoB, animCtoD, animDtoE, animShake);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGame(MyAt, tM);
                }
            });
            animSet.start();
        }
    }

    /**
     * Event 24 with the tile string; fromDeck true marks a finish.
     */
    void ThrowTileToJson(int MyAt, boolean FromDeck, Tile drawThisCard) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("useat", MyAt);
            msg.put("fromDeck", FromDeck);
            msg.put("tstr", drawThisCard.GetTileString());
            TranasferData.getInstance().SendData(24, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays another seat's discard: the tile leaves its hand, lands face up on that seat's pile
     * in 500 ms, and then the next seat gets the turn.
     */
    void ThrowTileToThrownDeck(final int userAt, final Tile tM) {
        if (tM == null) {
            Toast.makeText(Playing_Multiplayer.this, "Last Thrown Card is Null", Toast.LENGTH_LONG).show();
            return;
        }
        int[] FinalLoc;
        if (userAt == 3) {
            LowerLeft.add(tM);
            FinalLoc = LocLowerLeft;
        } else if (userAt == 1) {
            UpperRight.add(tM);
            FinalLoc = LocUpperRight;
        } else {
            UpperLeft.add(tM);
            FinalLoc = LocUpperLeft;
        }
        tM.setAllImage(BlindTileStr);
        tM.setVisibility(View.VISIBLE);
        tM.bringToFront();
        mUsers.get(userAt).removetoList(tM);

        GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.cardPick);
        final ObjectAnimator A = ObjectAnimator.ofFloat(tM, View.X, FinalLoc[0] + getScreenWidth(7));
        ObjectAnimator B = ObjectAnimator.ofFloat(tM, View.Y, FinalLoc[1] + getScreenHeight(8));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(A, B);
        animSet.setDuration(500);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (tM != null) {
                    tM.setVisibility(View.VISIBLE);
                    tM.bringToFront();
                }
                // The turn passes only after the tile has landed.
                MsgNextTurn(userAt);
            }
        });
        animSet.start();
    }

    /**
     * Counts sec down on the timer and continue labels. At 2 during a new game, a player with less
     * than one boot is sent out. At 0 it closes the points dialog, presses continue, shows an ad
     * at most once and calls StartNewGame.
     */
    void TimerForNewRound(long sec, final boolean isNewGame) {
        final ValueAnimator animator = ValueAnimator.ofInt((int) sec, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(sec * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (isNewGame)
                    tvTimer.setText(getResources().getString(R.string.plm_startNewgame) + " " + value + " " + getResources().getString(R.string.plm_second));
                else
                    tvTimer.setText(getResources().getString(R.string.plm_startnewRound) + " " + value + " " + getResources().getString(R.string.plm_second));

                if (tvContinue != null)
                    tvContinue.setText(getResources().getString(R.string.continue_Text) + " (" + value + ")");
                // Checked two seconds before the end, so a player who cannot pay leaves before the
                // next boot.
                if (value == 2 && isNewGame) {
                    if (GamePreferences.getChips() < StaticHelper.bootValue) {
                        HomeScreen.ForceLeavePopup = true;
                        StopPlaying("", false);
                        mInstance = null;
                        finish();
                        animator.removeAllListeners();
                        animator.cancel();
                    }
                }
                if (value == 0) {
                    animator.cancel();
                    if (isFinishing()) return;
                    if (DialogScoreCardPoint != null && DialogScoreCardPoint.isShowing()) {
                        DialogScoreCardPoint.cancel();
                        DialogScoreCardPoint = null;
                    }
                    if (tvContinue != null) tvContinue.performClick();
                    tvTimer.setVisibility(View.GONE);
                    if (!IsAdsShowed && !StaticHelper.isAdRunning) {
                        GamePreferences.showInterstitial_ADMOB(Playing_Multiplayer.this, false);
                        IsAdsShowed = true;
                    }
                    StartNewGame();
                }
            }
        });
        animator.start();
    }

    /**
     * Counts 5 s on the OK button of the deck-empty dialog, then 200 ms later the piles return to
     * the deck and play continues.
     */
    void TimerForOutofTiles(final TextView okButton) {
        final ValueAnimator animator = ValueAnimator.ofInt(5, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5 * 1000).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (okButton != null)
                    okButton.setText(getResources().getString(R.string._TextOK) + "(" + value + ")");
                if (value == 0) {
                    animator.cancel();
                    if (gameHandler != null) gameHandler.postDelayedClass(new Runnable() {
                        public void run() {
                            Playing_Multiplayer.this.FourDeckCombine();
                            Playing_Multiplayer.this.ClearScreen();
                            Playing_Multiplayer.this.currentGamePhase = GamePhase.NormalGamePlay;
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * Counts 5 s on the points dialog, then closes it and gives the dealer the turn.
     */
    void TimerForPointSc() {
        final ValueAnimator animator = ValueAnimator.ofInt(5, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5 * 1000).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (tvContinue != null)
                    tvContinue.setText(getResources().getString(R.string.plm_closeIn) + " (" + value + ")");
                if (value == 0) {
                    animator.cancel();
                    if (DialogScoreCardPoint != null && DialogScoreCardPoint.isShowing()) {
                        DialogScoreCardPoint.cancel();
                        DialogScoreCardPoint = null;
                    }
                    currentGamePhase = GamePhase.DistributionOver;
                    GiveUserTurn(gamedealer);
                }
            }
        });
    }


    /**
     * Counts a game played per type and, in "be_league" and "gd_league", the played-game task for
     * the type: index 0 for type 0, 1 for countdown, 2 for type 2.
     */
    void UpDateGamePlayed() {
        int LeaguesIndex;
        if (StaticHelper.GameType == 0) {
            GamePreferences.setGamePlayedOkey(GamePreferences.getGamePlayedOkey() + 1);
        } else if (StaticHelper.GameType == 1) {
            GamePreferences.setGamePlayedCountDown(GamePreferences.getGamePlayedCountDown() + 1);
        } else if (StaticHelper.GameType == 2) {
            GamePreferences.setGamePlayedQuick(GamePreferences.getGamePlayedQuick() + 1);
        }

        ArrayList<String> toastShowId = new ArrayList<>();

        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) {
            if (StaticHelper.GameType == 1) {
                LeaguesIndex = 1;
            } else if (StaticHelper.GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {

            if (StaticHelper.GameType == 1) {
                LeaguesIndex = 1;
            } else if (StaticHelper.GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }
        }

        new MyToastMsg(Playing_Multiplayer.this, null, toastShowId);
    }

    /**
     * Updates achievements, quests and league tasks after a result. A game win raises streaks and
     * win counts; a game loss resets the streaks. Countdown round wins feed a round-win task in
     * "mr_league".
     */
    void UpDateWinPrefrance(long CoinWin, boolean GameRoundWin, boolean GameEndWin, boolean isEndGameWin, boolean OkeyFinish, boolean BonusRound) {
        ArrayList<String> toastShowId = new ArrayList<>();

        int LeaguesIndex;

        if (GameEndWin) {
            HomeScreen.CoinsWhenStarted = (HomeScreen.CoinsWhenStarted + CoinWin);
        }

        if (GameEndWin) {
            if (OkeyFinish) {
                if (GamePreferences.a_setOkeyTile(GamePreferences.a_getOkeyTile() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_8));
                }
                if (GamePreferences.q_setOkeyTile(GamePreferences.q_getOkeyTiles() + 1)) {
                    toastShowId.add("q-" + Playing_Multiplayer.this.getResources().getString(R.string.dq_txt_4));
                }
            }
            if (GamePreferences.getGameFinishWithDoublePers()) {
                if (GamePreferences.a_setDoublePairs(GamePreferences.a_getDoublePairs() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_9));
                }
            }
        }

        if (isEndGameWin) {
            if (GameEndWin) {
                if (GamePreferences.a_setWelComeToOkey(1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_1));
                }
                if (GamePreferences.a_setThreeGameInRow(GamePreferences.a_getThreeGameInRow() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_2));
                }
                if (GamePreferences.a_setFiveGameInRow(GamePreferences.a_getFiveGameInRow() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_3));
                }
                if (GamePreferences.a_setTenGameInRow(GamePreferences.a_getTenGameInRow() + 1)) {
                    toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_4));
                }

                if (StaticHelper.GameType == 0) {
                    GamePreferences.setGameWonOkey(GamePreferences.getGameWonOkey() + 1);

                    if (GamePreferences.q_setOkeyGameWin(GamePreferences.q_getOkeyGameWin() + 1)) {
                        toastShowId.add("q-" + Playing_Multiplayer.this.getResources().getString(R.string.dq_txt_1));
                    }

                    if (GamePreferences.a_setOkeyWin(GamePreferences.a_getOkeyWin() + 1)) {
                        toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_5));
                    }

                } else if (StaticHelper.GameType == 1) {
                    GamePreferences.setGameWonCountDown(GamePreferences.getGameWonCountDown() + 1);

                    if (GamePreferences.q_setCountDownGameWin(GamePreferences.q_getCountDownGameWin() + 1)) {
                        toastShowId.add("q-" + Playing_Multiplayer.this.getResources().getString(R.string.dq_txt_2));
                    }

                    if (GamePreferences.a_setCountDownWin(GamePreferences.a_getCountDownWin() + 1)) {
                        toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_6));
                    }

                } else if (StaticHelper.GameType == 2) {
                    GamePreferences.setGameWonQuick(GamePreferences.getGameWonQuick() + 1);

                    if (GamePreferences.q_setQuickGameWin(GamePreferences.q_getQuickGameWin() + 1)) {
                        toastShowId.add("q-" + Playing_Multiplayer.this.getResources().getString(R.string.dq_txt_3));
                    }
                    if (GamePreferences.a_setQuickWin(GamePreferences.a_getQuickWin() + 1)) {
                        toastShowId.add("a-" + Playing_Multiplayer.this.getResources().getString(R.string.ac_txt_7));
                    }
                }

            } else {
                GamePreferences.a_setThreeGameInRow(0);
                GamePreferences.a_setFiveGameInRow(0);
                GamePreferences.a_setTenGameInRow(0);

                if (StaticHelper.GameType == 1) {
                    if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                        LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0);
                    }
                }

            }
        }

        if (GameEndWin) {
            toastShowId.addAll(UpdateLeaguePreference(CoinWin, OkeyFinish));
        }


        if (StaticHelper.GameType == 1) {

            if (GameRoundWin) {

                if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                    if (LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(1)) {
                        toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                    }
                }

            } else {

                if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                    LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0);
                }
            }
        }

        if (BonusRound) {

            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                LeaguesIndex = 4;

                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {
                LeaguesIndex = 9;

                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }
            }
        }

        new MyToastMsg(Playing_Multiplayer.this, null, toastShowId);
    }

    /**
     * Lowers the points of every seat but Sender: by 1 when no meld was shown, else by 2, or 4 for
     * an okey finish, never below 0, and returns the old values. [10, 10, 10, 10] with seat 1
     * finishing on an okey gives [6, 10, 6, 6].
     */
    Integer[] UpdateCountDown(int Sender, boolean isMeldShowed, boolean isOkeyDiscard) {

        Integer[] OldPoints = CountDownPoint.clone();

        for (int i = 0; i < mUsers.size(); i++) {

            if (!isMeldShowed) {
                if (i != Sender)
                    CountDownPoint[i] = Math.max(0, CountDownPoint[i] - 1);
            } else {
                if (i != Sender)
                    CountDownPoint[i] = Math.max(0, CountDownPoint[i] - (isOkeyDiscard ? 4 : 2));

            }

            getUserCountDownTv(i).setText(String.valueOf(CountDownPoint[i]));
        }
        return OldPoints;
    }

    /**
     * League tasks for a game win, by league: coin targets, wins per type and double pairs
     * finishes. Returns the titles of completed tasks to show.
     */
    ArrayList<String> UpdateLeaguePreference(long CoinPoints, boolean AllDoublePers) {
        int LeaguesIndex;

        ArrayList<String> toastShowId = new ArrayList<>();

        int GameType = StaticHelper.GameType;
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) {
            LeaguesIndex = 3;

            if (CoinPoints >= LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTotal_Target()) {
                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(CoinPoints)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {

            if (GameType == 1) {
                LeaguesIndex = 1;
            } else if (GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league")) {

            if (GameType == 1) {
                LeaguesIndex = 1;
            } else if (GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {

            if (GameType == 1) {
                LeaguesIndex = 1;
            } else if (GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

            LeaguesIndex = 13;

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTotal_Target() <= CoinPoints) {
                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(CoinPoints)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }
            }

        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {

            if (GameType == 1) {
                LeaguesIndex = 1;
            } else if (GameType == 2) {
                LeaguesIndex = 2;
            } else {
                LeaguesIndex = 0;
            }

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
            }

            if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1)) {
                toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
            }

            LeaguesIndex = 13;

            if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTotal_Target() <= CoinPoints) {
                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(CoinPoints)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }
            }
        }

        if (GamePreferences.getGameFinishWithDoublePers()) {
            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }
            }

        }

        if (AllDoublePers) {
            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {
                LeaguesIndex = 4;

                if (LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(LeaguesIndex).getTitle());
                }

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(7).UpdatePreference(1)) {
                    toastShowId.add("l-" + LeaguesData.getInstance().getLeaguesData().get(7).getTitle());
                }
            }
        }

        return toastShowId;
    }



    /**
     * Width in design units over 640: at 1280 px wide, 27 becomes 54.
     */
    int getScreenWidth(int x) {
        return StaticHelper.gameWidth * x / 640;
    }

    int getScreenHeight(int y) {
        return StaticHelper.gameHeight * y / Utility.getScreenSize();
    }

    /**
     * Completes a draw interrupted by the turn timer: the tile joins the hand, is broadcast as
     * event 23 and slides in 500 ms to the slot from getTackTileIndex, or to the last free slot.
     */
    void UserTackTile(boolean fromThrown) {
        int index = getTackTileIndex();
        if (fromThrown || TouchTile == null) {
            TouchTile = LowerLeft.get(LowerLeft.size() - 1);
            AnimateUserTileToLeftThrown(LocLowerLeft, 300);
            TouchTile = DeckTiles.get(0);
            DeckTiles.remove(0);
        } else {
            LowerLeft.remove(LowerLeft.get(LowerLeft.size() - 1));
        }

        GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);


        TouchTile.setOnTouchListener(tileTouch);
        TouchTile.setAllImage(BlindTileStr);
        TouchTile.setVisibility(View.VISIBLE);
        CloseDeck.setText(String.valueOf(DeckTiles.size()));
        mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).AddtoList(TouchTile);

        TackTileToJson(SeatHelper.MySeatOnServer, fromThrown);
        BottomTurn(false);

        if (index == -1) {
            for (int i = ArrangeTiles.size() - 1; i >= 0; i--) {
                if (ArrangeTiles.get(i).getBaseTile() == null) {
                    ArrangeTiles.get(i).setBaseTile(TouchTile);
                    ObjectAnimator mover = ObjectAnimator.ofFloat(TouchTile, View.X, ArrangeTiles.get(i).getRect().left);
                    ObjectAnimator mover2 = ObjectAnimator.ofFloat(TouchTile, View.Y, ArrangeTiles.get(i).getRect().top);

                    AnimatorSet animset = new AnimatorSet();
                    animset.playTogether(mover, mover2);
                    animset.setDuration(500);
                    animset.start();
                    break;
                }
            }
        } else {
            ArrangeTiles.get(index).setBaseTile(TouchTile);
            ObjectAnimator mover = ObjectAnimator.ofFloat(TouchTile, View.X, ArrangeTiles.get(index).getRect().left);
            ObjectAnimator mover2 = ObjectAnimator.ofFloat(TouchTile, View.Y, ArrangeTiles.get(index).getRect().top);

            AnimatorSet animset = new AnimatorSet();
            animset.playTogether(mover, mover2);
            animset.setDuration(500);
            animset.start();

        }
    }

    /**
     * Picks a free slot beside an unfinished group: groups that already look valid are dropped,
     * then for the last remaining group it scans from the end for its first or last tile and
     * returns a free neighbour. Returns -1 when none is found; slot 0 is never chosen as a left
     * neighbour.
     */
    int getTackTileIndex() {
        int index = -1;
        ArrayList<ArrayList<Tile>> mtempArrangeTiles = new ArrayList<>();
        boolean isDoublePearAllow = GamePreferences.getGameFinishWithDoublePers();
        // group the arranged tiles into runs separated by empty frames
        int noOfFrame = 0;
        for (int ii = 0; ii < ArrangeTiles.size(); ii++) {
            if (ArrangeTiles.get(ii).getBaseTile() != null) {
                noOfFrame = ii;
                break;
            }
        }
        ArrayList<Tile> tempTile = GetArrangeTiles(noOfFrame);
        while (tempTile.size() > 0) {
            mtempArrangeTiles.add(tempTile);
            noOfFrame = noOfFrame + tempTile.size();
            for (int i = noOfFrame; i < ArrangeTiles.size(); i++) {
                if (ArrangeTiles.get(i).getBaseTile() != null) {
                    noOfFrame = i;
                    break;
                }
            }
            tempTile = GetArrangeTiles(noOfFrame);
        }
        for (int i = mtempArrangeTiles.size() - 1; i >= 0; i--) {
            ArrayList<Tile> t = mtempArrangeTiles.get(i);
            if (isDoublePearAllow) {
                if (isTempValidDoublePear(t)) {
                    mtempArrangeTiles.remove(i);
                }
            } else {
                if (isTempValidPair(t)) {
                    mtempArrangeTiles.remove(i);
                } else if (isTempValidSet(t)) {
                    if (t.size() >= 2) {
                        mtempArrangeTiles.remove(i);
                    }
                } else {
                    if (isValidSeQuence(t)) {
                        mtempArrangeTiles.remove(i);
                    }
                }
            }

        }
        while (mtempArrangeTiles.size() > 0) {
            if (mtempArrangeTiles.get(mtempArrangeTiles.size() - 1).size() != 0) {
                Tile t = mtempArrangeTiles.get(mtempArrangeTiles.size() - 1).get(0);
                Tile t2 = mtempArrangeTiles.get(mtempArrangeTiles.size() - 1).get(mtempArrangeTiles.get(mtempArrangeTiles.size() - 1).size() - 1);
                for (int i = ArrangeTiles.size() - 1; i >= 0; i--) {
                    if (ArrangeTiles.get(i).getBaseTile() != null && ArrangeTiles.get(i).getBaseTile().toString().equals(t.toString()) || ArrangeTiles.get(i).getBaseTile() != null && ArrangeTiles.get(i).getBaseTile().toString().equals(t2.toString())) {
                        if (i - 1 > 0 && ArrangeTiles.get(i - 1).getBaseTile() == null) {
                            return i - 1;
                        }
                        if (i + 1 < ArrangeTiles.size() && ArrangeTiles.get(i + 1).getBaseTile() == null) {
                            return i + 1;
                        }
                    }
                }
            }
            mtempArrangeTiles.remove(mtempArrangeTiles.size() - 1);
        }


        return index;
    }


    /**
     * True if t is in a meld of three or more tiles.
     */
    boolean isContainTile(ArrayList<ItemMeld> meldData, Tile t) {
        for (int i = 0; i < meldData.size(); i++) {
            ArrayList<Tile> temptiles = meldData.get(i).getTiles();
            if (temptiles.size() > 2)
                for (int j = 0; j < temptiles.size(); j++) {
                    if (temptiles.get(j).equals(t)) {
                        return true;
                    }
                }
        }
        return false;
    }

    /**
     * Two tiles forming a pair of the same suit and rank, or including a rank 20.
     */
    boolean isTempValidDoublePear(ArrayList<Tile> t) {
        if (t.size() == 2) {
            Tile t1 = t.get(0);
            Tile t2 = t.get(t.size() - 1);
            if (t1.getRank() == 20 || t2.getRank() == 20) {
                return true;
            }
            else {
                if (t1.getSuit().equals(t2.getSuit()) && t1.getRank() == t2.getRank()) {
                    return true;
                }


            }

        }
        return false;
    }

    /**
     * Two tiles of the same rank and different suits, or including a rank 20: the start of a set.
     */
    boolean isTempValidPair(ArrayList<Tile> t) {
        if (t.size() == 2) {
            Tile t1 = t.get(0);
            Tile t2 = t.get(t.size() - 1);
            if (t1.getRank() == 20 || t2.getRank() == 20) {
                return true;
            } else if (!t1.getSuit().equals(t2.getSuit()) && t1.getRank() == t2.getRank()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only the first and last tile, with no size check.
     */
    boolean isValidPair(ArrayList<Tile> t) {
        Tile t1 = t.get(0);
        Tile t2 = t.get(t.size() - 1);
        if (t1.getRank() == 20 || t2.getRank() == 20) {
            return true;
        } else if (t1.getSuit().equals(t2.getSuit()) && t1.getRank() == t2.getRank()) {
            return true;
        }
        return false;
    }

    /**
     * Every real tile after the first real rank has that rank and a suit other than the first
     * tile's.
     */
    boolean isTempValidSet(ArrayList<Tile> t) {
        int va = -1;
        for (int i = 0; i < t.size(); i++) {
            Tile t1 = t.get(i);
            if (va == -1) {
                if (t1.getRank() != 20) {
                    va = t1.getRank();
                }
            } else {
                if (t1.getRank() != 20) {
                    if (t.get(0).getSuit().equals(t1.getSuit()) || va != t1.getRank()) {
                        return false;
                    }
                }
            }

        }
        return true;
    }

    /**
     * Picks the automatic discard. Tiles of invalid groups are the candidates; if all groups are
     * valid, the last tile of groups over three is used, or else of pairs, and failing both the
     * last tiles of triples plus every tile. The highest rank below 20 wins; its frame is emptied
     * and its tile returned, or null if all are rank 20.
     */
    Tile getUserTempMelds(boolean isAutoTack) {
        ArrayList<ArrayList<Tile>> mUserTileArrangement = new ArrayList<>();

        ArrayList<ArrayList<Tile>> mtempArrangeTiles = new ArrayList<>();
        int noOfFrame = 0;
        boolean isDoublePearAllow = GamePreferences.getGameFinishWithDoublePers();
        for (int ii = 0; ii < ArrangeTiles.size(); ii++) {
            if (ArrangeTiles.get(ii).getBaseTile() != null) {
                noOfFrame = ii;
                break;
            }
        }
        ArrayList<Tile> tempTile = GetArrangeTiles(noOfFrame);
        while (tempTile.size() > 0) {
            mtempArrangeTiles.add(tempTile);
            noOfFrame = noOfFrame + tempTile.size();
            for (int i = noOfFrame; i < ArrangeTiles.size(); i++) {
                if (ArrangeTiles.get(i).getBaseTile() != null) {
                    noOfFrame = i;
                    break;
                }
            }
            tempTile = GetArrangeTiles(noOfFrame);
        }
        mUserTileArrangement.addAll(mtempArrangeTiles);

        for (int i = mtempArrangeTiles.size() - 1; i >= 0; i--) {
            ArrayList<Tile> temp = mtempArrangeTiles.get(i);
            if (isDoublePearAllow) {
                if (isTempValidDoublePear(temp)) {
                    mtempArrangeTiles.remove(i);
                }
            } else {
                if (isTempValidPair(temp)) {
                    mtempArrangeTiles.remove(i);
                } else if (isTempValidSet(temp)) {
                    if (temp.size() >= 2) {
                        mtempArrangeTiles.remove(i);
                    }
                } else if (isValidSeQuence(temp)) {
                    mtempArrangeTiles.remove(i);
                }
            }

        }

        // collect the candidate tiles to throw
        tempTile.clear();
        if (mtempArrangeTiles.size() != 0) {
            while (mtempArrangeTiles.size() > 0) {
                tempTile.addAll(mtempArrangeTiles.get(0));
                mtempArrangeTiles.remove(0);
            }
        } else {
            boolean havePlusTile = false;
            for (int i = 0; i < mUserTileArrangement.size(); i++) {
                if (mUserTileArrangement.get(i).size() > 3) {
                    ArrayList<Tile> t = mUserTileArrangement.get(i);
                    tempTile.add(t.get(t.size() - 1));
                    havePlusTile = true;
                }
            }
            if (!havePlusTile) {
                for (int i = 0; i < mUserTileArrangement.size(); i++) {
                    if (mUserTileArrangement.get(i).size() == 2) {
                        ArrayList<Tile> t = mUserTileArrangement.get(i);
                        tempTile.add(t.get(t.size() - 1));
                        havePlusTile = true;
                    }
                }
            }
            if (!havePlusTile) {
                for (int i = 0; i < mUserTileArrangement.size(); i++) {
                    if (mUserTileArrangement.get(i).size() == 3) {
                        ArrayList<Tile> t = mUserTileArrangement.get(i);
                        tempTile.add(t.get(t.size() - 1));
                    }
                }
            }
            if (!havePlusTile) {
                for (int i = 0; i < mUserTileArrangement.size(); i++) {
                    tempTile.addAll(mUserTileArrangement.get(i));
                }
            }
        }

        // pick the highest ranked non-joker tile
        int min = 0;
        Tile t = null;
        for (int i = 0; i < tempTile.size(); i++) {
            if (tempTile.get(i).getRank() != 20) {
                if (t == null) {
                    min = tempTile.get(i).getRank();
                    t = tempTile.get(i);
                } else {
                    if (min < tempTile.get(i).getRank()) {
                        min = tempTile.get(i).getRank();
                        t = tempTile.get(i);
                    }
                }
            }
        }

        if (t == null)
            return null;

        for (int i = ArrangeTiles.size() - 1; i >= 0; i--) {
            if (ArrangeTiles.get(i).getBaseTile() != null && ArrangeTiles.get(i).getBaseTile().toString().equals(t.toString())) {
                Tile temp2 = ArrangeTiles.get(i).getBaseTile();
                ArrangeTiles.get(i).setBaseTile(null);
                return temp2;
            }
        }

        return null;
    }


    /**
     * Automatic discard when the turn runs out: the chosen tile, or the last rack tile, goes to
     * the own pile, is sent as event 24 and removed from tiles; after 500 ms seat 1 gets the turn
     * and drags work again.
     */
    void UserThrowTile(final ArrayList<Tile> tiles) {
        boolean isTileThrown = false;
        Tile tileFroStVal = getUserTempMelds(isTileThrown);
        if (tileFroStVal == null) {
            for (int i = ArrangeTiles.size() - 1; i >= 0; i--) {
                if (ArrangeTiles.get(i).getBaseTile() != null) {
                    tileFroStVal = ArrangeTiles.get(i).getBaseTile();
                    ArrangeTiles.get(i).setBaseTile(null);
                    break;
                }
            }
        }

        if (tileFroStVal != null) {
            Log.d("PlayMulti_____", "TouchLog UserThrowTile " + tileFroStVal.GetTileString());
            tileFroStVal.setOnTouchListener(null);
            tileFroStVal.bringToFront();
            LowerRight.add(tileFroStVal);

            ShowFinishTile(false);
            findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
            findViewById(R.id.iv_lowerRight_tile).setTag(R.drawable.pl_tile_bkg);

            GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);

            ObjectAnimator mover = ObjectAnimator.ofFloat(tileFroStVal, View.X, LocLowerRight[0] + getScreenWidth(7));
            ObjectAnimator mover2 = ObjectAnimator.ofFloat(tileFroStVal, View.Y, LocLowerRight[1] + getScreenHeight(8));

            AnimatorSet animset = new AnimatorSet();
            animset.playTogether(mover, mover2);
            animset.setDuration(500).start();

            ThrowTileToJson(SeatHelper.MySeatOnServer, isTileThrown, tileFroStVal);

            Log.d("PlayMulti_____", "TouchLog Tile Removed " + tiles.remove(tileFroStVal));
            animset.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    MsgNextTurn(0);
                    isLevitating = false;
                    isBottomUserTackCard = false;
                    for (int i = 0; i < tiles.size(); i++) {
                        tiles.get(i).setEnabled(true);
                    }
                }
            });
        } else {
            Toast.makeText(this, "No Tile To Throw", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Image of a tile string: the okey shows the joker, "jr-20" the back, any other comes from
     * Tile.imageTiles at the string's index in Tile.stringTiles.
     */
    int getAllImage(String tileStr) {
        if (tileStr.equals(BlindTileStr)) {
            return R.drawable.joker;
        } else if (tileStr.equals("jr-20")) {
            return R.drawable.back_side;
        }
        int res = 0;
        int index = Arrays.asList(Tile.stringTiles).indexOf(tileStr);
        res = Tile.imageTiles[index];
        return res;
    }

    /**
     * Local profile for event 19: statistics per game type, league, progress and owned gifts.
     */
    JSONObject getProfileJson() {
        JSONObject ProfileJson = new JSONObject();
        try {
            ProfileJson.put("udiam", GamePreferences.getdimonds());
            ProfileJson.put("ulvl", (int) GamePreferences.getLevel());
            ProfileJson.put("uhcoin", GamePreferences.getHighestChipsLevel());
            ProfileJson.put("ubwon", GamePreferences.getBiggestHandWon());
            ProfileJson.put("uleague", LeaguesPreference.getInstance().getCurrentLeagues());
            ProfileJson.put("ulprog", LeaguesData.getInstance().getLeagueProgress());
            int[] restedGamePlayed = {GamePreferences.getGamePlayedOkey(), GamePreferences.getGamePlayedCountDown(), GamePreferences.getGamePlayedQuick()};
            int[] restedGameWins = {GamePreferences.getGameWonOkey(), GamePreferences.getGameWonCountDown(), GamePreferences.getGameWonQuick()};

            JSONArray tempArr = new JSONArray();
            for (int i = 0; i < restedGameWins.length; i++) {
                JSONObject TempJson = new JSONObject();
                TempJson.put("ugpld", restedGamePlayed[i]);
                TempJson.put("uwon", restedGameWins[i]);
                tempArr.put(TempJson);
            }
            ProfileJson.put("ustic", tempArr);

            JSONArray giftArr = new JSONArray();
            String[] namelist = getResources().getStringArray(R.array.itemsGiftname);
            for (int i = 0; i < StaticHelper.itemsGift.length; i++) {
                if (GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[i]) > 0) {
                    JSONObject tempGift = new JSONObject();
                    tempGift.put("gname", namelist[i]);
                    tempGift.put("gcoin", StaticHelper.giftCoinsString[i]);
                    tempGift.put("gimg", StaticHelper.giftimages[i]);
                    tempGift.put("gcount", GamePreferences.getGiftBuyCount(StaticHelper.itemsGift[i]));
                    giftArr.put(tempGift);
                }
            }
            ProfileJson.put("ucoll", giftArr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ProfileJson;
    }


    TextView getUserCountDownTv(int index) {
        TextView CountDownTv = null;
        if (index == 0) {
            CountDownTv = ((TextView) findViewById(R.id.tv_point_bottom));
        } else if (index == 3) {
            CountDownTv = ((TextView) findViewById(R.id.tv_point_left));
        } else if (index == 2) {
            CountDownTv = ((TextView) findViewById(R.id.tv_point_top));
        } else {
            CountDownTv = ((TextView) findViewById(R.id.tv_point_right));
        }
        return CountDownTv;
    }

    /**
     * Asks a human seat for its profile with event 17; a robot seat only gets a toast.
     */
    void UserProfileClick(int useat) {
        if (!Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(useat)).isRobot()) {
            JSONObject EmojiJson = new JSONObject();
            try {
                EmojiJson.put("useat", SeatHelper.MySeatOnServer);
                EmojiJson.put("ups", SeatHelper.getServerIndexOfUser(useat));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (Multiplayer.isServer)
                TranasferData.getInstance().SenddataToSingleClient(17, EmojiJson, useat - 1);
            else
                TranasferData.getInstance().SendData(17, EmojiJson);
        } else {
            Toast.makeText(this, getResources().getString(R.string.txt_ProfileNotAvilable), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picture as a Base64 JPEG at quality 10, the format userInfo and the events carry.
     */
    String getUserImageString(int resId) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap ll = BitmapFactory.decodeResource(getResources(), resId);
        ll.compress(Bitmap.CompressFormat.JPEG, 10, stream);
        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }


    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Builds the floating coin text from digit images: red when it starts with "-", green
     * otherwise, 3 px between digits and 40 units of spare room. Empty text returns null.
     */
    public Bitmap drawMultipleBitmapsOnImageView(String str) {
        ArrayList<Bitmap> mBitmapList = new ArrayList<>();
        Bitmap mergedBitmap = null;
        int img[] = StaticHelper._greenNumber;
        if (!str.equals("")) {
            char[] ch = str.toCharArray();
            if (ch[0] == '-')
                img = StaticHelper._redNumber;
            for (char c : ch) {
                int index = -1;
                for (int j = 0; j < StaticHelper.character.length; j++) {
                    if (c == StaticHelper.character[j]) {
                        index = j;
                        break;
                    }
                }
                Bitmap bg = BitmapFactory.decodeResource(getResources(), img[index]);
                mBitmapList.add(getResizedBitmap(bg));
            }
            int Width = 0;
            int height = 0;
            for (int i = 0; i < mBitmapList.size(); i++) {
                Width = Width + mBitmapList.get(i).getWidth() + 3;
                height = mBitmapList.get(i).getHeight();
            }
            try {
                mergedBitmap = Bitmap.createBitmap(0 + Width + getScreenHeight(40), 0 + height + getScreenHeight(40),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mergedBitmap);

                int width = 0;
                for (int i = 0; i < mBitmapList.size(); i++) {
                    canvas.drawBitmap(mBitmapList.get(i), 0 + width, 0f, null);
                    width = width + mBitmapList.get(i).getWidth() + 3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mergedBitmap;
    }

    // Valid Color sequence of cards.

    boolean isValidSeQuence(ArrayList<Tile> tiles) {
        // After COLOR_SORT up to two rank-20 tiles at the front are set aside; the rest must share
        // a suit and rise by one. A gap of two uses one set-aside tile and a gap of three two, so
        // r-5, r-7 with one rank 20 passes. A step from a rank 1 tile passes when the last tile is
        // 13, allowing 12, 13, 1.
        ArrayList<Tile> cardsArray;
        cardsArray = new ArrayList<>(tiles);
        int jokerCount = 0;

        tileHelper.COLOR_SORT(cardsArray);

        ArrayList<Tile> jokerArray = null;
        ArrayList<Integer> jokerPositionArray = null;

        if (cardsArray.get(0).getRank() == 20) {
            jokerCount = 1;
            jokerArray = new ArrayList<>(2);
            jokerPositionArray = new ArrayList<>(2);

            jokerArray.add(cardsArray.get(0));

            if (cardsArray.get(1).getRank() == 20) {
                jokerCount = 2;
                jokerArray.add(cardsArray.get(1));
            }

            cardsArray.removeAll(jokerArray);
        }
        for (int i = 0; i < cardsArray.size() - 1; ++i) {

            if (!cardsArray.get(i).getSuit().equals(cardsArray.get(i + 1).getSuit())) {
                return false;
            }

            if (cardsArray.get(i).getRank() + 1 == cardsArray.get(i + 1).getRank()) continue;

            if (cardsArray.get(i).getRank() == 1) {
                if (cardsArray.get(cardsArray.size() - 1).getRank() == 13) {
                    continue;
                }
            }

            if (jokerCount > 0) {
                if (cardsArray.get(i).getRank() + 2 == cardsArray.get(i + 1).getRank()) {

                    jokerPositionArray.add(i + 1);
                    jokerCount -= 1;

                } else if (cardsArray.get(i).getRank() + 3 == cardsArray.get(i + 1).getRank()) {
                    jokerPositionArray.add(i + 1);
                    jokerPositionArray.add(i + 1);
                    jokerCount -= 2;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        if (jokerPositionArray != null) {
            for (int i = 0; i < jokerPositionArray.size(); i++) {
                if (jokerArray.size() > 0) {
                    cardsArray.add(jokerPositionArray.get(i), jokerArray.get(0));
                    jokerArray.remove(0);
                }
            }
        }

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

        // Rank 20 tiles fit anywhere; every other tile must share the first real rank and, through
        // CheckForSuit, have a suit no other tile has.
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

    /**
     * Ignored while dragging or within 700 ms of the last tap. Pairs, after dealing, shows the
     * piles if double pairs is on or asks to turn it on with code 16; sort works only before melds
     * exist; the chest shows the current reward; the own picture opens the local profile, others
     * request one.
     */
    @Override
    public void onClick(View view) {

        if (!isLevitating && (SystemClock.elapsedRealtime() - mLastClickTime) >= 700) {
            mLastClickTime = SystemClock.elapsedRealtime();

            GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
            if (view.getId() == R.id.iv_pair) {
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
                    if (mUsers.get(0).getUserTiles().size() > 0 && mUsers.get(0).getUserMelds().size() == 0) {
                        SortTiles();
                    }
                }
            } else if(view.getId()==R.id.lin_buyCoin){
                startActivity(new Intent(Playing_Multiplayer.this, SuperMarket.class).putExtra("IsCoinsStore", true));
                overridePendingTransition(R.anim.outfromleft, 0);
            }
            else if (view == tvMagicChest) {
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

    /**
     * API 26 gets an extra theme style before the content. Order matters: handlers first, then
     * InitData, SetLayout, SetMenuLayout and SetClickEvent. The server sets up seats after 2 s;
     * clients wait for event 21.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == 26) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);

        Log.d("_Multiplayer__", "onCreate:  ------   Playing");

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

    /**
     * Stops the handler, chest timer and turn notices when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        Glide.get(this).clearMemory();
        super.onDestroy();
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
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

    /**
     * Turn end callback; only type 0 is handled. A dragged tile goes back to its frame and an
     * interrupted draw is completed; then drags are blocked and local tiles disabled, and 2 s
     * later AutoTileTask works with them.
     */
    @Override
    public void onEventEnd(int eventType) {
        if (eventType == 0) {
            if (!isFinishing()) {

                if (IsFromTileTouch || (isLevitating && TouchTile != null && TouchFrm != null)) {
                    TouchFrm.setBaseTile(TouchTile); //this code is for base Frm of tile after every move
                    Log.d("PlayMulti_____", "TouchLog onEventEnd: Moved Tile " + TouchTile.GetTileString());
                    TouchTile.setX(TouchFrm.getRect().left);
                    TouchTile.setY(TouchFrm.getRect().top);
                }

                if (IsFromLeftThrownTileTouch) {
                    if (mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).getUserTiles().size() <= 14) {
                        UserTackTile(false);
                    }
                }
                else if (IsFromBlindDeckTouch) {
                    if (mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).getUserTiles().size() <= 14) {
                        UserTackTile(true);
                    }
                }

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

    /**
     * Records this as the current activity, reapplies the language and clears the turn notice.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Marks the stop for layout checks and closes a profile or help screen on top.
     */
    @Override
    protected void onStop() {
        super.onStop();
        IsCalledOnStop = true;
        if (StaticHelper.activity instanceof UserProfile || StaticHelper.activity instanceof Help) {
            StaticHelper.activity.finish();
        }
    }

    /**
     * When focus returns: an unmeasured deck is measured again after 200 ms and indicator and
     * piles re-placed; a rack never built during play is built after 350 ms and hands placed; a
     * deal made while stopped is re-placed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Log.d(MyTag, "onWindowFocusChanged: Has Focus With Phase " + currentGamePhase);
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

            if (RearrangeTilesAtResume) {
                RearrangeTilesAtResume = false;
                SetTileToRobotView();
                RearrangeUserTilesAtStart();
            }
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        if (hasFocus) {
            // Immersive mode is applied again whenever focus returns, because dialogs and system
            // bars can clear it. On API 28 and later, content never extends into display cutouts.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (sdkVersion >= Build.VERSION_CODES.P) {
                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(this.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            }
        }
    }

    /**
     * Hides the system bars and, through the listener, hides them again whenever they reappear.
     */
    public void screen() {
        int sdkVersion = Build.VERSION.SDK_INT;

        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }

                }
            }
        });
        if (sdkVersion >= Build.VERSION_CODES.P) {
            DisplayCutoutUtil.setLayoutInDisplayCutoutMode(this.getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }


    }

    /**
     * Places the chat bubbles once the seats are laid out, by posting to each seat view. Side
     * bubbles sit slightly above their seat: with height 720 and seat y 400, bottomMargin is 720 -
     * 408 = 312.
     */
    void setChatLayout() {
        final FrameLayout.LayoutParams[] layoutParams = new FrameLayout.LayoutParams[1];
        (findViewById(R.id.frm_left_user)).post(new Runnable() {
            public void run() {
                int Location[] = {0, 0};
                (findViewById(R.id.frm_left_user)).getLocationInWindow(Location);
                layoutParams[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_left).getLayoutParams();
                layoutParams[0].width = getScreenWidth(140);
                layoutParams[0].leftMargin = getScreenWidth(5);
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
                layoutParams[0].topMargin = (int) (Location[1] * 1.1);
            }
        });
    }

    public void DoNothing(View view) {

    }

    @Override
    public void onBackPressed() {
        // Back press is ignored during play.
    }
}
