/*
 * Declares the shared state of an Android Activity that is also its own click listener, holding
 * tile lists, hit-test rectangles, drag offsets, touch and click listeners, timers, animations and
 * popups. Every field here is instance state except the static ones, which all instances share.
 */
package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import Popups.PopUpCollectCoins;
import Popups.Popup_Native_Simple;
import Popups.Popup_Simple;
import Popups.Popup_moved_tiles;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.play.core.review.ReviewManager;
import java.util.ArrayList;
import utility.NewUserTurnAnim;
import utility.RectFrame;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;
import quareRo.MultiPlayerData.ChatSetting.AutoBotChat;
import ResumeGame.GamePhase;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import utility.GamePreferences;
import utility.GameSound;
import ResumeGame.LoadScores;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import java.util.Collections;
import java.util.Random;
import utility.GameData;
import utility.ItemMeld;
import utility.StaticHelper;
import ZensaTo.FirebaseKey;
import ZensaTo.FirebaseLog;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.util.TypedValue;
import android.widget.LinearLayout;
import com.ironsource.mediationsdk.IronSource;
import solvanix.Google_RewardVideo;
import java.util.Arrays;
import pojo.MyIronSonic;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import me.grantland.widget.AutofitTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.github.jinatonic.confetti.ConfettiManager;
import android.content.res.Resources;
import android.widget.Toast;
import utility.CommonConfetti;
import Popups.PopupClickListener;
import Popups.Popup_CoinsConverter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManagerFactory;
import java.util.List;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;
import MyNotification.MyToastMsg;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import Leagues.LeagueBenefits;
import ResumeGame.ResumeGameKeys;
import android.graphics.BitmapFactory;
import utility.Utility;
import Popups.DisplayCutoutUtil;
import android.os.Build;
import android.os.Bundle;
import solvanix.ActionListener;
import ResumeGame.SaveResumeScore;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import utility.AdsPlacement;

/**
 * Because it extends Activity, Android creates and drives instances, and implementing
 * View.OnClickListener lets the activity itself be passed as a view's click handler.
 */
public class Playing extends Activity implements View.OnClickListener {

    public static final int AL = 22;
    public static final int SL = 11;
    /**
     * Static fields belong to the class, not an instance, so their values outlive a recreated
     * activity and are seen by every instance.
     */
    public static boolean isShowInterstitalAd = false;
    public static GameHandlerClass playingNewHandler;
    public int TileHeight, TileWidth;
    public boolean isNotch = false, isBottomUserTackCard = false, isLevitating = false;
    /**
     * Starts as null, so any comparison must allow for null until a string is assigned.
     */
    public String StrComapre = null;
    boolean isRedistributePopupOpen = false;
    private long mLastClickTime = 0;
    long Time = 0, JackPotCoins = 0;
    private TileHelper tileHelper;
    public int CurrentTurn;
    String[] TutorialString;
    Rect BottomThrownTileRect, RectUpper, RectLower, blindDeckRect;
    Integer[] CountDownPoint;
    int totalTileinOneRow = 0, magicChestDataIndex = 0;
    /**
     * ResumePerformIndex starts at 0, which equals neither ResumePerfromStartGame (1) nor
     * ResumePerfromResumeStart (2), so at first it selects neither case.
     */
    int ResumePerformIndex = 0, ResumePerfromStartGame = 1, ResumePerfromResumeStart = 2;
    AutoBotChat mAutoBotChat;
    private RecyclerView mRecyclerView_Emoji, mRecyclerView_Templet;
    Animation in_right_left;
    Animation outfromleft;
    Animation out_left_right;
    Animation intoright;
    Popup_Native_Simple popup_native_simple;
    Popup_Simple popup_simple;
    FrameLayout ivLuckyTile;
    TextView tvMagicChest, CloseDeck;
    private CountDownTimer magicChestTimer;
    Animation NotificatoinAnim;
    ArrayList<Tile> LowerLeft;
    ArrayList<RectFrame> LowerTiles;
    ArrayList<RectFrame> UpperTiles;
    ArrayList<RectFrame> ArrangeTiles;
    private ArrayList<Tile> LowerRight, UpperLeft, UpperRight;
    Tile Temp_Deck_Tile;
    AnimatorSet HandAnimSet, set;
    String BlindTileStr;
    GameHandlerClass gameHandler;
    RectFrame TouchFrm;
    Tile TouchTile;
    public int gamedealer = 0;
    PopUpCollectCoins popUpCollectCoins;
    public int currentGamePhase = 0;
    Integer[] magicChestChips;
    /**
     * Each instance gets its own four-entry array; valid indices are 0 to 3, and index 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    Integer[] magicChestTime = {120, 240, 480, 900};
    Tile TileTrump = null;
    /**
     * All six drag offsets start at 0.
     */
    private float xDeltatile = 0, yDeltatile = 0, xDeltaBlindDeck = 0, yDeltaBlindDeck = 0, xDeltaLeftThrownTile = 0, yDeltaLeftThrownTile = 0;
    ArrayList<String> GifNameStringArray;
    private ReviewManager reviewManager;
    /**
     * SparseArray maps int keys to UserData without boxing the keys; get returns null for an
     * absent key.
     */
    private SparseArray<UserData> mUsers;
    private NewUserTurnAnim NewUserTurnTop, NewUserTurnBottom, NewUserTurnLeft, NewUserTurnRight;
    /**
     * Both flags start false.
     */
    private boolean isTowOkeyTileChecked = false, isIndicatorTileChecked = false;
    private Popup_moved_tiles popup_moved_tiles;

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

    private int TileBgSrcID = R.drawable.pl_tile_bkg_ac_green;
    private int FinishTileBgSrcID = R.drawable.pl_finish_glow_green;

    /**
     * Subtracted from the raw X coordinate before every finger hit test; for example, with a raw x
     * of 500 and notchSize 40, x 460 is tested against the rects.
     */
    int notchSize = 0;
    int turnCounter = 0;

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

    final Handler mHandler = new Handler();

    final int Type_Emoji = 1;
    final int Type_Templet = 2;

    /*
     * Runs the table of a tile game: it animates coin payments, deals and places tiles, and records
     * which phase the game is in. A boot collection takes the coins, saves the game, then builds the
     * tile frames and starts the game. The tile frames are screen rectangles for the two rack rows,
     * the thrown-tile spot and the closed deck, and they are measured once after layout. Turns are
     * switched by attaching or removing touch listeners on the deck and the left thrown tile. Both the
     * resume and new-game paths go through GenerateRectFrame, with ResumePerformIndex choosing what
     * runs once the frames exist.
     */
    /**
     * Pulses the lucky-tile frame between 95% and 105% scale, one second each way, reversing
     * forever. The set is kept in a field so it can be reached after starting.
     */
    private void AnimationArrowLuckyTile() {

        ValueAnimator scaleX = ObjectAnimator.ofFloat(ivLuckyTile, View.SCALE_X, 0.95f, 1.05f).setDuration(1000);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(ivLuckyTile, View.SCALE_Y, 0.95f, 1.05f).setDuration(1000);

        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);

        set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    private void AnimationArrow() {
        View img_batti = findViewById(R.id.img_rotate_arrow_rd);
        // Pivot at the view's centre (0.5 relative) makes the arrow spin in place; the linear
        // interpolator keeps the 2.5 s turns at constant speed with no ease at the restart.
        Animation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2500);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        img_batti.startAnimation(anim);
    }


    /**
     * Moves a floating "+amount" or "-amount" label over a player's avatar. The coin balance
     * changes at once, before the animation plays, so the label only shows a change already made.
     */
    final void CollectCoinAmim(int user, boolean isAddCoinTOUser, long Coins, boolean isBootCollect) {
        int[] locationPlayer = new int[2];
        mUsers.get(user).getUserImage().getLocationInWindow(locationPlayer);
        ImageView imgCoins = new ImageView(Playing.this);

        imgCoins.setImageBitmap(drawMultipleBitmapsOnImageView((isAddCoinTOUser ? "+" : "-") + GameData.getCoinsFormat(Coins)));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) findViewById(R.id.frmUserCards)).addView(imgCoins, params);
        ObjectAnimator translateY;
        // A gain places the label at the avatar's top and animates it down by the avatar's height
        // plus its window y. A loss starts it at the bottom and animates it toward the window y.
        imgCoins.setX(locationPlayer[0]);
        if (isAddCoinTOUser) {
            mUsers.get(user).addCoin(Coins, user);
            imgCoins.setY(locationPlayer[1]);
            translateY = ObjectAnimator.ofFloat(imgCoins, View.TRANSLATION_Y, (locationPlayer[1] + mUsers.get(user).getUserImage().getHeight()));
        } else {
            mUsers.get(user).deductCoin(Coins, user);
            imgCoins.setY(locationPlayer[1] + mUsers.get(user).getUserImage().getHeight());
            translateY = ObjectAnimator.ofFloat(imgCoins, View.TRANSLATION_Y, locationPlayer[1]);
        }

        // Phase is saved before the animation runs, so a game closed mid-animation resumes at boot
        // collection.
        if (isBootCollect) {
            currentGamePhase = GamePhase.BootValueCollect;
            //	Save Game state
            this.SaveGame();
        }

        translateY.setDuration(1200).start();
        translateY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Removal is wrapped because the label may already be detached; a failure is
                    // only printed.
                    imgCoins.setVisibility(View.GONE);
                    ((ViewGroup) imgCoins.getParent()).removeView(imgCoins);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isBootCollect && gameHandler != null) {
                    // After a 500 ms pause the pot and the table coins are updated. For a boot of
                    // 100 the four players put in 400, the pot gains 40, and tv_coin shows 360.
                    gameHandler.postDelayedClass(new Runnable() {
                        @Override
                        public void run() {

                            //	add jackpot coins
                            JackPotCoins += (long) (StaticHelper.bootValue * 4L * 0.1f);
                            //	update coins
                            ((TextView) findViewById(R.id.tv_coin)).setText(GameData.getCoinsFormat(false, (long) ((StaticHelper.bootValue * 4L) - ((StaticHelper.bootValue * 4L) * 0.10f))));
                            //	update jackpot coins
                            ((TextView) findViewById(R.id.tv_pot)).setText(GameData.getCoinsFormat(false, JackPotCoins));

                            Log.d("__NEW__", "run: _________StartGame");

                            // Marks the start-game path. The callback passed here still decides
                            // what happens, and it clears the mark before StartGame.
                            ResumePerformIndex = ResumePerfromStartGame;
                            GenerateRectFrame(new ResumeCallback() {
                                @Override
                                public void onFinish() {
                                    ResumePerformIndex = 0;
                                    StartGame();
                                }
                            });
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Passing true hands control to the bottom player. Passing false ends their turn, saves the
     * game, locks both draw sources and resets the thrown-tile backgrounds.
     */
    final void BottomTurn(boolean bottomPlayerTurn) {
        if (bottomPlayerTurn) {
            if (GamePreferences.getVibrate()) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
            }
            // Draw listeners are attached only while the player has not yet taken a tile this
            // turn. The left thrown tile is offered only when LowerLeft holds at least one tile.
            if (!isBottomUserTackCard) {
                CloseDeck.setOnTouchListener(BlindDeckTouch);
                if (LowerLeft.size() > 0) {
                    findViewById(R.id.iv_lowerLeft_tile).setOnTouchListener(LeftThrownTileTouch);
                }
            }
        } else {
            currentGamePhase = GamePhase.NormalGamePlay;
            //	Save Game state
            this.SaveGame();

            // Setting this flag keeps a later BottomTurn(true) from re-arming the draw listeners
            // until something clears it.
            isBottomUserTackCard = true;
            CloseDeck.setOnTouchListener(null);
            findViewById(R.id.iv_lowerLeft_tile).setOnTouchListener(null);

            findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
            // Tags mirror the background id set on each view, so other code can read which
            // drawable is shown.
            findViewById(R.id.iv_lowerLeft_tile).setTag(R.drawable.pl_tile_bkg);

            findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
            findViewById(R.id.iv_lowerRight_tile).setTag(TileBgSrcID);

        }

    }

    /**
     * Seeds user 0's hand with two four-tile groups, each a run or a set with even odds. A null
     * helper result adds nothing, and the deck shrinks only by tiles actually handed out.
     */
    private void CustomDistributionGeneral() {
        for (int i = 0; i < 2; i++) {
            ArrayList<Tile> tiles;
            if (new Random().nextBoolean()) {
                tiles = tileHelper.GetRandomSeq(DeckTiles, 4);
            } else {
                tiles = tileHelper.GetRandomSet(DeckTiles, 4);
            }
            if (tiles != null) {
                mUsers.get(0).getUserTiles().addAll(tiles);
                DeckTiles.removeAll(tiles);
            }
        }
    }

    private void CustomDistributionQuickGame() {
        for (int user = 0; user < mUsers.size(); user++) {
            for (int i = 0; i < 2; i++) {
                //	group of 3 or 4 tiles
                int count = new Random().nextInt(2) + 3;
                ArrayList<Tile> tiles;
                // One in three groups is a run (nextInt(3) == 0) and two in three are sets.
                if (new Random().nextInt(3) == 0) {
                    tiles = tileHelper.GetRandomSeq(DeckTiles, count);
                } else {
                    tiles = tileHelper.GetRandomSet(DeckTiles, count);
                }
                if (tiles != null) {
                    mUsers.get(user).getUserTiles().addAll(tiles);
                    DeckTiles.removeAll(tiles);
                }
            }
        }
    }

    /**
     * Builds the slot frames once, then runs the callback. If it has none, it starts or resumes
     * the game according to ResumePerformIndex. Nothing is built when gameHandler is null.
     */
    final void GenerateRectFrame(ResumeCallback callback) {
        if(BottomThrownTileRect != null)
        {
            Log.d("__NEW__", "GenerateRectFrame: _____(BottomThrownTileRect != null)");
            callback.onFinish();
            return;
        }

        if(gameHandler!=null)
        {
            // The 200 ms delay, followed by a post to the root view, lets layout finish so that
            // getX, getWidth and the window locations hold real values.
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.frm_parentHome).post(new Runnable()
                    {
                        @Override
                        public void run() {
                            totalTileinOneRow = 0;

                            Log.d("__NEW__", "Width:  " + findViewById(R.id.frm_parentHome).getWidth() + "  /  " + StaticHelper.gameWidth_new);
                            Log.d("__NEW__", "Height:  " + findViewById(R.id.frm_parentHome).getHeight() + "  /  " + StaticHelper.gameHeight_new);

                            // In portrait, before the lower-right tile has a positive x, or while
                            // the root is narrower than gameWidth_new, the method stops silently.
                            // It then builds no frames and calls neither the callback nor
                            // StartGame.
                            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                            {
                                Log.d("__NEW__", "Configuration.ORIENTATION_PORTRAIT: ");
                                return;

                            }
                            else if(findViewById(R.id.iv_lowerRight_tile).getX() <= 0)
                            {
                                Log.d("__NEW__", "getX() <= 0: ");
                                return;
                            }
                            else if(findViewById(R.id.frm_parentHome).getWidth() < StaticHelper.gameWidth_new)
                            {
                                Log.d("__NEW__", "getHeight() > StaticHelper.gameHeight: ");
                                return;
                            }

                            Log.d("__NEW__", "GenerateRectFrame (start): ");


                            View view4 = findViewById(R.id.iv_lowerRight_tile);
                            BottomThrownTileRect = new Rect((int) view4.getX(), (int) view4.getY(), (int)view4.getX()+view4.getWidth(), (int)view4.getY()+view4.getHeight());

                            blindDeckRect = new Rect((int) CloseDeck.getX(), (int) CloseDeck.getY(), (int)CloseDeck.getX()+CloseDeck.getWidth(), (int)CloseDeck.getY()+CloseDeck.getHeight());

                            View viewByID = findViewById(R.id.lin_upper_stand);
                            // Fires the upper stand's click handler, if one is set, before the
                            // stand is measured.
                            viewByID.callOnClick();
                            int[] location = new int[2];
                            viewByID.getLocationInWindow(location);

                            //	Upper Side Start
                            RectUpper = new Rect(location[0], location[1], location[0] + viewByID.getWidth(), location[1] + viewByID.getHeight());

                            int leftMove = viewByID.getWidth();
                            int usedTilesWidth = 0;
                            // Counts whole tiles that fit while leaving some spare width. For a
                            // 1000 px stand with 90 px tiles this gives 11 tiles using 990 px, and
                            // the 10 px left over becomes a 5 px margin on each side.
                            while (leftMove > usedTilesWidth + TileWidth) {
                                totalTileinOneRow++;
                                usedTilesWidth += TileWidth;
                            }
                            int unusedTileWidth = (leftMove - usedTilesWidth) / 2;

                            int VerticalSpace = (viewByID.getHeight() - TileHeight) / 2;

                            int LeftRec = location[0] + unusedTileWidth, RightRec = LeftRec + TileWidth;
                            int TopRec = location[1] + VerticalSpace;
                            int BottomRec = location[1] + TileHeight;
                            leftMove = viewByID.getWidth();
                            // A slot is added while its right edge stays inside the stand width.
                            // With the numbers above the right edges fall at 95, 185 and so on up
                            // to 995, which gives 11 frames.
                            while (leftMove > (RightRec - location[0])) {

                                RectFrame Temp = new RectFrame(Playing.this, new Rect(LeftRec, TopRec, RightRec, BottomRec));
                                UpperTiles.add(Temp);

                                ArrangeTiles.add(Temp);
                                LeftRec += TileWidth;
                                RightRec = LeftRec + TileWidth;
                            }
                            //	Upper Side End

                            //	Lower Side Start
                            viewByID = findViewById(R.id.lin_lower_stand);
                            viewByID.getLocationInWindow(location);

                            RectLower = new Rect(location[0], location[1], location[0] + viewByID.getWidth(), location[1] + viewByID.getHeight());

                            //	lower row keeps the upper row's horizontal offset
                            int diffTileWidth = TileWidth;
                            leftMove = viewByID.getWidth();
                            // The lower row reuses the upper row's margin, so its slots line up in
                            // columns with the upper ones.
                            LeftRec = location[0] + unusedTileWidth;
                            TopRec = location[1] + ((viewByID.getHeight() - TileHeight) / 2);
                            RightRec = LeftRec + diffTileWidth;
                            BottomRec = location[1] + TileHeight;

                            while (leftMove > (RightRec - location[0])) {
                                RectFrame Temp = new RectFrame(Playing.this, new Rect(LeftRec, TopRec,
                                        RightRec, BottomRec));
                                LowerTiles.add(Temp);
                                ArrangeTiles.add(Temp);
                                LeftRec += diffTileWidth;
                                RightRec = LeftRec + diffTileWidth;
                            }

                            Log.d("__NEW__", "GenerateRectFrame (end): ");

                            // A given callback takes priority. The ResumePerformIndex branch runs
                            // only when the caller passed null.
                            if (callback != null) {
                                callback.onFinish();
                            } else {
                                Log.d("__NEW__", "GenerateRectFrame (ResumePerformIndex: " + ResumePerformIndex);
                                if(ResumePerformIndex == ResumePerfromStartGame)
                                {
                                    Log.d("__NEW__", "GenerateRectFrame: _____LoadResumeGame");

                                    ResumePerformIndex = 0;
                                    StartGame();
                                }
                                else if(ResumePerformIndex == ResumePerfromResumeStart)
                                {
                                    Log.d("__NEW__", "GenerateRectFrame: _____LoadResumeGame");

                                    ResumePerformIndex = 0;

                                    //	invisible frame progress bar
                                    findViewById(R.id.processfrm).setVisibility(View.GONE);

                                    LoadResumeGame(LoadScores.GetDataFromFile(Playing.this));

                                }
                            }
                        }
                    });
                }
            }, 200);
        }
    }

    /**
     * Takes the first non "jr-20" tile of a freshly shuffled deck as the face tile and flies it
     * from the closed deck to the open-tile spot. It then rewrites the matching deck tiles.
     */
    private void AnimateCenterTile() {
        Collections.shuffle(DeckTiles);
        for (int i1 = 0; i1 < DeckTiles.size(); i1++) {
            if (!DeckTiles.get(i1).GetTileString().equals("jr-20")) {
                TileTrump = DeckTiles.get(i1);
                DeckTiles.remove(i1);
                break;
            }
        }

        // The tile starts blank, and its face is set halfway through the flip.
        TileTrump.setImageBlank();

        TileTrump.setVisibility(View.VISIBLE);

        ObjectAnimator X = ObjectAnimator.ofFloat(TileTrump, View.X, CloseDeck.getX(), findViewById(R.id.iv_open_tile).getX());
        ObjectAnimator Y = ObjectAnimator.ofFloat(TileTrump, View.Y, CloseDeck.getY(), findViewById(R.id.iv_open_tile).getY());
        AnimatorSet AnToG1 = new AnimatorSet();
        AnToG1.playTogether(X, Y);
        AnToG1.setDuration(500).start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(TileTrump, View.ROTATION_Y, 0, 90);
        // The first 250 ms turns the tile edge-on at 90 degrees. At that moment its face is shown
        // and the deck count is refreshed, now one lower after the removal, and it turns back from
        // -90 to 0.
        objectAnimator.setDuration(250).start();
        final Tile trumpTile = TileTrump;
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CloseDeck.setText(String.valueOf(DeckTiles.size()));

                trumpTile.setImage();

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(trumpTile, View.ROTATION_Y, -90, 0);
                objectAnimator.setDuration(250);
                objectAnimator.start();

            }
        });

        // The blind tile is the face tile's suit with the next rank, and rank 13 wraps to 1. A
        // suit-5 face tile gives suit-6.
        BlindTileStr = TileTrump.getSuit() + "-" + (TileTrump.getRank() == 13 ? 1 : (TileTrump.getRank() + 1));

        // Runs only over tiles still in the deck, after the face tile is removed. Every "jr-20"
        // tile takes the blind tile's suit and rank. Every tile matching BlindTileStr becomes "jr"
        // rank 20, and the else-if keeps a tile from being converted twice in one pass.
        for (int i1 = 0; i1 < DeckTiles.size(); i1++) {
            Tile t = DeckTiles.get(i1);
            if (t.GetTileString().equals("jr-20")) {
                t.setSuit(TileTrump.getSuit());
                t.setRank(TileTrump.getRank() == 13 ? 1 : (TileTrump.getRank() + 1));
            } else if (t.GetTileString().equals(BlindTileStr)) {
                t.setRank(20);
                t.setSuit("jr");
            }
        }
    }

    /**
     * Slides a tile to a frame's top-left corner over 200 ms, with no listener, so callers get no
     * end notice.
     */
    private void AnimateUserTileToFrm(final Tile tile, RectFrame temprect_Frm) {
        ObjectAnimator X = ObjectAnimator.ofFloat(tile,
                View.X,
                (float) temprect_Frm.getRect().left);
        ObjectAnimator Y = ObjectAnimator.ofFloat(tile,
                View.Y,
                (float) temprect_Frm.getRect().top);
        AnimatorSet AnToG1 = new AnimatorSet();
        AnToG1.playTogether(X, Y);
        AnToG1.setDuration(200);
        AnToG1.start();
    }

    private void AnimateUserTileToLeftThrown(View child) {
        // The target is the child view's position plus getScreenWidth(7) and getScreenHeight(8),
        // animated over 100 ms.
        ObjectAnimator X = ObjectAnimator.ofFloat(TouchTile, View.X, (child.getX() + getScreenWidth(7)));
        ObjectAnimator Y = ObjectAnimator.ofFloat(TouchTile, View.Y, (child.getY() + getScreenHeight(8)));
        AnimatorSet AnToG1 = new AnimatorSet();
        AnToG1.playTogether(X, Y);
        AnToG1.setDuration(100);
        AnToG1.start();
    }

    private void AnimateUserTileToCloseDeck() {
        ObjectAnimator X = ObjectAnimator.ofFloat(TouchTile, View.X, (CloseDeck.getX()));
        ObjectAnimator Y = ObjectAnimator.ofFloat(TouchTile, View.Y, (CloseDeck.getY() ));
        AnimatorSet AnToG1 = new AnimatorSet();

        AnToG1.playTogether(X, Y);
        AnToG1.setDuration(100);
        AnToG1.start();

        // Adding the listener after start still works, because the animation ends on a later
        // frame.
        AnToG1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the touched tile is itself the one drawn from the deck, it is hidden.
                // Otherwise a pending deck tile is hidden and the touched tile stays visible on
                // the deck.
                if (Temp_Deck_Tile != null && Temp_Deck_Tile == TouchTile) {
                    Log.d("BlindDeckTouch___", "onAnimationEnd:       " + TouchTile.GetTileString() + "  ==> GONE");
                    TouchTile.setVisibility(View.GONE);
                    return;
                }
                if (Temp_Deck_Tile != null) {
                    Log.d("BlindDeckTouch___", "onAnimationEnd:       return (Temp = " + Temp_Deck_Tile.GetTileString() + ") -->  GONE");
                    Temp_Deck_Tile.setVisibility(View.GONE);
                }
                Log.d("BlindDeckTouch___", "onAnimationEnd:       return (TouchTile = " + TouchTile.GetTileString() + ") -->  GONE");
            }
        });
    }

    /**
     * Sends the turn position to the static handler as message 14. Any exception, including a null
     * handler, is printed and swallowed, so the turn message is then lost with no retry.
     */
    private void GiveUserTurn(final int position) {
        try {
            final Message message = new Message();
            message.obj = position;
            message.what = 14;

            playingNewHandler.SendMessageClass(message);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sorts the hand by COLOR_SORT and keeps pulling two-tile groups until the helper returns
     * null. Each group becomes a type-2 meld and is removed from the caller's list in place.
     */
    private void FinadTwoTIleSequenceWithoutCenterTile(ArrayList<Tile> userTiles, ArrayList<ItemMeld> GroupSet) {
        tileHelper.COLOR_SORT(userTiles);
        ArrayList<Tile> retSet = getTwoTilesSequenceWithOutCenetrCard(userTiles);
        while (retSet != null) {
            userTiles.removeAll(retSet);
            ItemMeld meld = new ItemMeld();
            meld.setTiles(retSet);
            meld.setType(2);
            GroupSet.add(meld);
            retSet = getTwoTilesSequenceWithOutCenetrCard(userTiles);
        }
    }



    // Called once the tile frames are ready
    interface ResumeCallback {
        /**
         * Runs once the frame rectangles exist, or at once if they were already built.
         */
        void onFinish();
    }

    /*
     * Runs the tile-game table screen as an Activity. A static message handler turns numbered messages
     * into game steps: magic chest and boot value payouts, turn changes, a new game, give-up or
     * combine, a coin refresh and pairs. A turn change saves the phase, picks a bot chat line, and
     * either starts the bottom user's turn or schedules a robot turn. When the deck is empty it
     * switches to the deck-finished phase and shows an out-of-tile popup. Tutorial setup sizes the
     * overlay from the screen size, wires its buttons and a looping hand animation. InitTiles builds
     * the deck those messages read through DeckTiles.
     */

    @SuppressLint("HandlerLeak")
    private void Initializehandler() {
        playingNewHandler = new GameHandlerClass(Playing.this, "playingNewHandler") {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9: // magic chest collected
                        long endValue = (long) msg.obj;
                        GameSound.getInstance(Playing.this).sound(GameSound.CoinCollection);
                        CollectCoinAmim(0, true, endValue, false);
                        // Advances the chest index by one until it reaches the last index of
                        // magicChestChips, then holds there; for example, index 0 becomes 1 and
                        // the next timer runs 240 * 1000 = 240000 ms.
                        magicChestDataIndex = magicChestDataIndex == (magicChestChips.length - 1) ? magicChestDataIndex : ++magicChestDataIndex;
                        startMagicChestTimer(magicChestTime[magicChestDataIndex] * 1000);
                        if (isShowInterstitalAd) {
                            // The flag is cleared before the ad is requested, so a later payout
                            // will not show a second ad.
                            isShowInterstitalAd = false;
                            GamePreferences.showInterstitial(Playing.this, null);
                        }
                        break;
                    case 14: // turn change
                        int CITurn = (int) msg.obj;
                        CurrentTurn = CITurn;
                        if (IsTutorial && CurrentTurn == 0) {
                            HandAnimation(true, true);
                            PlayNextTutorial();
                        }
                        // Counts only the bottom user's turns.
                        if (CurrentTurn == 0) turnCounter++;
                        StartAnim(CurrentTurn);
                        // A non-empty deck means play goes on; the phase is saved on every turn so
                        // the game can be resumed.
                        if (DeckTiles.size() > 0) {
                            currentGamePhase = GamePhase.NormalGamePlay;
                            SaveGame();
                            // Chat priority: 4 or fewer tiles left gives message 0; otherwise a
                            // jackpot of at least four boot values gives message 1 (boot 100 and
                            // jackpot 400 qualify); otherwise bots converse only while the deck
                            // holds 25 to 45 tiles and robot chat is on.
                            if (DeckTiles.size() <= 4) {
                                mAutoBotChat.ShowAutoMessege(0);

                            } else if (JackPotCoins >= 4 * StaticHelper.bootValue) {
                                mAutoBotChat.ShowAutoMessege(1);
                            } else {
                                if (DeckTiles.size() <= 45 && DeckTiles.size() >= 25 && IsRobotWillChat) {
                                    mAutoBotChat.StartTwoBotConversation();
                                }
                            }

                            // The tag stores the same resource id as the background, so the slot's
                            // current drawable can be read back later from the view.
                            if (CITurn == 0) {
                                if (isBottomUserTackCard || LowerLeft.size() <= 0) {
                                    findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
                                    findViewById(R.id.iv_lowerRight_tile).setTag(TileBgSrcID);
                                } else {
                                    findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(TileBgSrcID);
                                    findViewById(R.id.iv_lowerLeft_tile).setTag(TileBgSrcID);
                                }
                            }

                            if (CITurn == 0) {
                                BottomTurn(true);
                            } else {
                                // The robot move waits 500 ms scaled by game speed (a speed of 2
                                // gives 1000 ms); if gameHandler is null, no robot turn is
                                // scheduled.
                                if (gameHandler != null)
                                    gameHandler.postDelayedClass(new Runnable() {
                                        @Override
                                        public void run() {
                                            RobotTurn(CITurn);
                                        }
                                    }, (long) (500 * GamePreferences.get_GameSpeed()));
                            }
                        } else {
                            // Empty deck: the phase is saved as finished, the table is cleared,
                            // the turn animation is stopped with -1 and the lucky tile is hidden.
                            currentGamePhase = GamePhase.DeckTileFinish;
                            SaveGame();
                            ClearScreen();
                            StartAnim(-1);
                            ivLuckyTile.setVisibility(View.GONE);
                            IronSource.setLevelPlayRewardedVideoListener(MyIronSonic.mRewardedVideoListener);

                            // The first popup variant needs all four conditions: no network, a
                            // purchase recorded, and no rewarded video from either ad source. It
                            // adds a right-hand button handled by doOnOutOfTile. Every other case
                            // gets the Watch variant.
                            if ((!GamePreferences.isNetworkAvailable(Playing.this)) && GamePreferences.getIsPurchase() && (!IronSource.isRewardedVideoAvailable()) && Google_RewardVideo.getInstance().getRewardVideo() == null) {
                                popup_simple = new Popup_Simple(Playing.this, getResources().getString(R.string.T_OutOfTile), getResources().getString(R.string.Txt_NoMoreTile), getResources().getString(R.string.Txt_GiveUP), "200", 18).setBtnRight("200", new Popup_Simple.OnClickListener() {
                                    @Override
                                    public void onClick(View v, Dialog popUpDialog) {
                                        doOnOutOfTile(popUpDialog);
                                    }
                                });
                            } else {
                                popup_simple = new Popup_Simple(Playing.this, getResources().getString(R.string.T_OutOfTile), getResources().getString(R.string.Txt_NoMoreTile), getResources().getString(R.string.Txt_GiveUP), getResources().getString(R.string.txt_Watch), 17);
                            }
                        }
                        // The lucky tile is offered only on the bottom user's turn when the
                        // preference allows it, the hand is not at 15 tiles, the network is up, a
                        // rewarded ad is ready from either source, the game is not a tutorial and
                        // the deck is not empty. Otherwise any running arrow animation is
                        // cancelled.
                        if ((CurrentTurn == 0 && GamePreferences.getisShowLuckyTile() && mUsers.get(0).getUserTiles().size() != 15 && GamePreferences.isNetworkAvailable(Playing.this) && (IronSource.isRewardedVideoAvailable() || Google_RewardVideo.getInstance().isRewardAdLoaded()) && !IsTutorial) && (DeckTiles.size() != 0)) {
                            LuckyTilePick();
                            AnimationArrowLuckyTile();
                            ivLuckyTile.setVisibility(View.VISIBLE);
                        } else {
                            if (set != null) set.cancel();
                            ivLuckyTile.setVisibility(View.GONE);
                        }
                        FirebaseLog.getInstance().addLog(FirebaseKey.UserTurnChange.name(), getCommonFirebaseLog("  Current turn is " + CurrentTurn));
                        break;
                    case 13: // start a new game
                        StartNewGame(false);
                        // A fresh game turns the lucky-tile offer back on, after a turn may have
                        // switched it off.
                        GamePreferences.setisShowLuckyTile(true);
                        break;
                    case 19: // give up or combine the four decks
                        // msg.obj carries a boolean: true leads to UserGiveUp and false to
                        // FourDeckCombine; any open popup is dismissed first, and the action runs
                        // 300 ms later.
                        boolean isWinner = (boolean) msg.obj;
                        if (popup_simple != null) {
                            popup_simple.getDialog().dismiss();
                            popup_simple = null;
                        }
                        gameHandler.postDelayedClass(new Runnable() {
                            @Override
                            public void run() {
                                if (isWinner) {
                                    UserGiveUp();
                                } else {
                                    FourDeckCombine();
                                }
                            }
                        }, 300L);
                        break;
                    case 8: // boot value collected
                        // Skips the coin animation once the Activity is finishing.
                        if (!isFinishing()) {
                            long chipsCollectedOnBootValue = (long) msg.obj;
                            GameSound.getInstance(Playing.this).sound(GameSound.CoinCollection);
                            CollectCoinAmim(0, true, chipsCollectedOnBootValue, false);
                        }
                        break;
                    case 24: // refresh bottom user's coins
                        // Guarded so the refresh does nothing before any user is present at index
                        // 0.
                        if (mUsers.size() > 0)
                            mUsers.get(0).setCoin(GamePreferences.getChips(), 0);
                        break;
                    case 12: // pairs
                        // The pairs icon switches to its active image only when the game is
                        // flagged to finish with doubles.
                        if (GamePreferences.getGameFinishWithDoublePers()) {
                            ((ImageView) findViewById(R.id.iv_pair)).setImageResource(R.drawable.click_pl_pairs_ac);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Shows the tutorial overlay and loads the step texts. The pot is shown as 10% of four boot
     * values and the coins as the other 90%; with a boot of 100 that is 400, giving a pot of 40
     * and coins of 360.
     */
    private void InitTutorial() {
        findViewById(R.id.frm_tutorial).setVisibility(View.VISIBLE);
        TutorialString = getResources().getStringArray(R.array.PlayingTutorialArray);
        ((TextView) findViewById(R.id.tv_pot)).setText(GameData.getCoinsFormat(false, (long) ((StaticHelper.bootValue * 4) * .1f)));
        ((TextView) findViewById(R.id.tv_coin)).setText(GameData.getCoinsFormat(false, (long) ((StaticHelper.bootValue * 4) - ((StaticHelper.bootValue * 4) * .1f))));
        // The hand is sized here but kept hidden until HandAnimation shows it.
        findViewById(R.id.HandIcon).getLayoutParams().width = getScreenWidth(55);
        findViewById(R.id.HandIcon).getLayoutParams().height = getScreenHeight(40);
        findViewById(R.id.HandIcon).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_tutorial)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        ((TextView) findViewById(R.id.tv_tutorial)).setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_tutorial)).setPadding(getScreenWidth(5), getScreenHeight(5), getScreenWidth(5), getScreenHeight(5));
        ((FrameLayout.LayoutParams) findViewById(R.id.frm_t_details).getLayoutParams()).height = StaticHelper.gameHeight_new * 120 / 404;
        ((FrameLayout.LayoutParams) findViewById(R.id.frm_t_details).getLayoutParams()).width = (((FrameLayout.LayoutParams) findViewById(R.id.frm_t_details).getLayoutParams()).height * 250) / 120;
        ((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).height = StaticHelper.gameHeight_new * 36 / 404;
        ((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).width = (((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).height * 96) / 36;
        ((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).topMargin = (((LinearLayout.LayoutParams) findViewById(R.id.btn_next).getLayoutParams()).height * 5) / 36;
        ((FrameLayout.LayoutParams) findViewById(R.id.iv_sort_temp).getLayoutParams()).width = getScreenHeight(55);
        ((FrameLayout.LayoutParams) findViewById(R.id.iv_sort_temp).getLayoutParams()).height = getScreenHeight(55);
        ((TextView) findViewById(R.id.btn_next)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.btn_next)).setTypeface(GamePreferences.bigboby);

        ((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height = getScreenHeight(37);
        ((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).width = (((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height * 99) / 37;
        ((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).setMargins(0, (((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height * 10) / 37, (((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height * 10) / 37, (((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).height * 10) / 37);
        ((TextView) findViewById(R.id.btn_skip)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(18));
        ((TextView) findViewById(R.id.btn_skip)).setTypeface(GamePreferences.bigboby);

        // Clicks on the tutorial view go to this Activity's onClick.
        findViewById(R.id.tutorial).setOnClickListener(this);
        // The overlay's sort button forwards its click to the real sort button, so the tutorial
        // runs the same sort logic.
        findViewById(R.id.iv_sort_temp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.iv_sort).performClick();

            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearTutorial();
                // Skipping also collects the boot value, but only while TutorialIndex is still
                // below 5.
                if (TutorialIndex < 5) CollectBootValue();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                PlayNextTutorial();
            }
        });
        // The first step is posted to the root view's queue, so it runs after this setup returns
        // rather than inline.
        findViewById(R.id.frm_parentHome).post(new Runnable() {
            @Override
            public void run() {
                PlayNextTutorial();
            }
        });
    }

    /**
     * isShow false hides the hand and cancels any running animation set. isShow true starts a 1500
     * ms linear loop, repeated forever. With IsClose the loop runs from the centre of the
     * closed-tile view toward (gameWidth_new / 1.5, gameHeight_new / 1.2). Otherwise it runs from
     * the tutorial throw tile toward the centre of the lower-right slot.
     */
    private void HandAnimation(boolean isShow, boolean IsClose) {
        final ImageView mHand = (ImageView) findViewById(R.id.HandIcon);
        mHand.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // The tutorial text overlay is hidden while the hand demonstrates a move.
            findViewById(R.id.frm_tutorial).setVisibility(View.GONE);
            float toX, toY;
            int[] Location = new int[]{0, 0};
            if (IsClose) {
                findViewById(R.id.tv_close_tile).getLocationInWindow(Location);
                mHand.setX(Location[0] + findViewById(R.id.tv_close_tile).getWidth() / 2);
                mHand.setY(Location[1] + findViewById(R.id.tv_close_tile).getHeight() / 2);
                toX = (float) (StaticHelper.gameWidth_new / 1.5);
                toY = (float) (StaticHelper.gameHeight_new / 1.2);
            } else {
                Location = getTutorialThrowTile();
                mHand.setX(Location[0]);
                mHand.setY(Location[1]);

                // The same Location array is reused: the throw-tile start has already been
                // applied, so overwriting it with the target slot's window position is harmless.
                findViewById(R.id.iv_lowerRight_tile).getLocationInWindow(Location);
                toX = Location[0] + findViewById(R.id.iv_lowerRight_tile).getWidth() / 2;
                toY = Location[1] + findViewById(R.id.iv_lowerRight_tile).getHeight() / 2;
            }

            // Both axes repeat with RESTART, so the hand jumps back to its start and replays the
            // motion instead of reversing.
            ValueAnimator mPosX = ObjectAnimator.ofFloat(mHand, View.TRANSLATION_X, toX);
            mPosX.setRepeatCount(ValueAnimator.INFINITE);
            mPosX.setRepeatMode(ValueAnimator.RESTART);
            ValueAnimator mPosY = ObjectAnimator.ofFloat(mHand, View.TRANSLATION_Y, toY);
            mPosY.setRepeatCount(ValueAnimator.INFINITE);
            mPosY.setRepeatMode(ValueAnimator.RESTART);

            HandAnimSet = new AnimatorSet();
            HandAnimSet.setDuration((long) (1500));
            HandAnimSet.setInterpolator(new LinearInterpolator());
            HandAnimSet.playTogether(mPosX, mPosY);
            HandAnimSet.start();
        } else {
            if (HandAnimSet != null) {
                // Nulling the set after cancelling it keeps a later hide call from cancelling it a
                // second time.
                HandAnimSet.cancel();
                HandAnimSet = null;
            }
        }
    }

    /**
     * A complete deck holds two copies of every entry in Tile.stringTiles. An already complete
     * deck returns early. A partly filled one is logged and sent to Firebase before being cleared
     * and rebuilt; an empty one is rebuilt without logging.
     */
    private void InitTiles() {

        if (DeckTiles.size() != Tile.stringTiles.length * 2) {
            if (!DeckTiles.isEmpty()) {
                FirebaseLog.getInstance().addLog(FirebaseKey.InitTile.name(), getCommonFirebaseLog(""));
                FirebaseLog.getInstance().sendFirebaseLog();
            }
        }

        if (DeckTiles.size() == Tile.stringTiles.length * 2) return;
        DeckTiles.clear();
        ArrayList<String> mTiles = new ArrayList<String>(Arrays.asList(Tile.stringTiles));
        // One LayoutParams of TileWidth by TileHeight is built once and passed to every tile view
        // added below.
        FrameLayout.LayoutParams tt = new FrameLayout.LayoutParams(TileWidth, TileHeight);
        // Two passes over the tile names give two copies of each; with n names the deck ends with
        // 2n tiles, and each tile is also added as a view to frmUserCards.
        for (int j = 0; j < 2; j++)
            for (int i = 0; i < mTiles.size(); i++) {

                final Tile mTile = new Tile(Playing.this);
                mTile.InitTiles(mTiles.get(i));
                DeckTiles.add(mTile);
                ((FrameLayout) findViewById(R.id.frmUserCards)).addView(mTile, tt);
            }
    }

    /**
     * Returns true as soon as any countdown entry is at most 2; a null array returns false, and so
     * does an empty one, since the loop never runs.
     */
    private boolean IsFewerPointsLeft() {
        if (CountDownPoint == null) return false;
        for (int i = 0; i < CountDownPoint.length; i++) {
            if (CountDownPoint[i] <= 2)
                return true;
        }
        return false;
    }

    /*
     * Runs an Okey game screen: it picks a helpful draw tile for the local player, animates that
     * player's tiles into their rack slots, steps through a tutorial overlay, toggles the chat panel
     * and restarts from Splash when the process id changes. LuckyTilePick reads the local player's
     * hand from mUsers index 0 and scans DeckTiles, storing its choice in luckyTile.
     * RearrangeUserTilesAtStart pairs hand tiles with ArrangeTiles slots by index, so the slot list
     * must be at least as long as the hand. PlayNextTutorial advances TutorialIndex by one per call
     * and hands play to player 0 once the steps run out.
     */

    // Picks the deck tile that best helps the user's hand; falls back to a random deck tile.
    private void LuckyTilePick() {

        ArrayList<Tile> remainingTiles;
        ArrayList<Tile> temp;
        ArrayList<ItemMeld> LTwoTileSleuth = new ArrayList<>();
        ArrayList<ItemMeld> LThreeTileSleuth = new ArrayList<>();
        ArrayList<ItemMeld> LTwoTileSleuthCenterRmv = new ArrayList<>();
        ArrayList<ItemMeld> LMeld;
        // GetMelds may return null; then nothing is removed below and remainingTiles stays the
        // whole hand.
        LMeld = tileHelper.GetMelds(mUsers.get(0).getUserTiles());
        remainingTiles = new ArrayList<>(mUsers.get(0).getUserTiles());
        if (LMeld != null) {
            // Splits melds by size: exactly two tiles go to LTwoTileSleuth, three or more to
            // LThreeTileSleuth, and smaller ones to neither.
            for (int i = 0; i < LMeld.size(); i++) {
                temp = LMeld.get(i).getTiles();
                if (temp.size() == 2)
                    LTwoTileSleuth.add(LMeld.get(i));
                else if (temp.size() >= 3)
                    LThreeTileSleuth.add(LMeld.get(i));
            }
            for (int i = 0; i < LMeld.size(); i++) {
                temp = LMeld.get(i).getTiles();
                // removeAll drops every element equal to a meld tile, leaving only tiles that
                // belong to no meld.
                remainingTiles.removeAll(temp);
            }
        }
        // In this mode only leftover tiles matter: a deck tile with the same suit and rank as one
        // of them is taken first.
        if (GamePreferences.getGameFinishWithDoublePers()) {
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (remainingTiles.size() == 0)
                    break;
                for (int g = 0; g < remainingTiles.size(); g++) {
                    if (remainingTiles.get(g).getSuit().equals(v.getSuit()) && remainingTiles.get(g).getRank() == v.getRank()) {
                        luckyTile = DeckTiles.get(j);
                        return;
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (remainingTiles.size() == 0)
                    return;
                for (int g = 0; g < remainingTiles.size(); g++) {
                    if (v.GetTileString().equals("jr-20")) {
                        luckyTile = DeckTiles.get(j);
                        return;
                    }
                }
            }
            // Returns without the random fallback below, so if nothing matched, luckyTile keeps
            // whatever value it held before.
            return;
        } else {
            // Gets the leftover tiles and an empty list; the loop below reads that list as its
            // candidates.
            FinadTwoTIleSequenceWithoutCenterTile(remainingTiles, LTwoTileSleuthCenterRmv);
            // Tiers run in fixed priority and the first hit returns: two-tile melds, then the list
            // built above, then melds of three or more, then pairing with a single leftover, then
            // the two-tile and larger melds again with the last isMakeSequence argument set to
            // true. For example, a deck tile that only fits a three-tile meld is picked only if no
            // deck tile fits any two-tile meld.
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LTwoTileSleuth.size() == 0)
                    break;
                for (int g = 0; g < LTwoTileSleuth.size(); g++) {
                    ItemMeld item = LTwoTileSleuth.get(g);
                    temp = LTwoTileSleuth.get(g).getTiles();
                    // Type 2 melds are tested with isMakeSequence and type 1 melds with isMakeSet;
                    // other types are skipped.
                    if (item.getType() == 2) {
                        if (isMakeSequence(temp, v, false)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    } else if (item.getType() == 1) {
                        if (isMakeSet(temp, v)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LTwoTileSleuthCenterRmv.size() == 0)
                    break;
                for (int g = 0; g < LTwoTileSleuthCenterRmv.size(); g++) {
                    ItemMeld item = LTwoTileSleuthCenterRmv.get(g);
                    temp = LTwoTileSleuthCenterRmv.get(g).getTiles();
                    // Only type 2 entries are checked in this tier.
                    if (item.getType() == 2) {
                        if (isMakeSequenceCenterTile(temp, v)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LThreeTileSleuth.size() == 0)
                    break;
                for (int g = 0; g < LThreeTileSleuth.size(); g++) {
                    ItemMeld item = LThreeTileSleuth.get(g);
                    temp = LThreeTileSleuth.get(g).getTiles();
                    if (item.getType() == 2) {
                        if (isMakeSequence(temp, v, false)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    } else if (item.getType() == 1) {
                        if (isMakeSet(temp, v)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (remainingTiles.size() == 0)
                    break;
                for (int g = 0; g < remainingTiles.size(); g++) {
                    Tile m = remainingTiles.get(g);
                    // For each leftover tile the sequence test runs before the set test.
                    if (isMakeSequenceSingleTile(m, v)) {
                        luckyTile = DeckTiles.get(j);
                        return;
                    }
                    if (isMakeSetSingleTile(m, v)) {
                        luckyTile = DeckTiles.get(j);
                        return;
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LTwoTileSleuth.size() == 0)
                    break;
                for (int g = 0; g < LTwoTileSleuth.size(); g++) {
                    ItemMeld item = LTwoTileSleuth.get(g);
                    temp = LTwoTileSleuth.get(g).getTiles();
                    if (item.getType() == 2) {
                        if (isMakeSequence(temp, v, true)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
            for (int j = DeckTiles.size() - 1; j >= 0; j--) {
                Tile v = DeckTiles.get(j);
                if (LThreeTileSleuth.size() == 0)
                    break;
                for (int g = 0; g < LThreeTileSleuth.size(); g++) {
                    ItemMeld item = LThreeTileSleuth.get(g);
                    temp = LThreeTileSleuth.get(g).getTiles();
                    if (item.getType() == 2) {
                        if (isMakeSequence(temp, v, true)) {
                            luckyTile = DeckTiles.get(j);
                            return;
                        }
                    }
                }
            }
        }
        // Reached when no tier matched; nextInt throws IllegalArgumentException if DeckTiles is
        // empty.
        int randomNum = new Random().nextInt((DeckTiles.size()));
        luckyTile = DeckTiles.get(randomNum);
    }

    private boolean MyPIDisChanged() {
        // A stored pid of 0 is treated as unset; only a nonzero pid different from the running
        // process triggers the restart.
        if (GamePreferences.getPid() != 0 && GamePreferences.getPid() != android.os.Process.myPid()) {
            Log.d(TAG, "GamePreferences.getPid() != android.os.Process.myPid(): -------->   " + android.os.Process.myPid());
            // Closes every activity in this task before starting Splash; the true result lets
            // callers stop what they were doing.
            finishAffinity();
            Intent i = new Intent(getApplicationContext(), Splash.class);
            startActivity(i);
            return true;
        }
        return false;
    }

    private void OpenChat(int visibility) {
        FrameLayout lin_chat = findViewById(R.id.lin_animatedChat);
        // Visibility changes before the animation, so when hiding, the out animation starts on a
        // view that is already hidden.
        lin_chat.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            lin_chat.bringToFront();
            lin_chat.startAnimation(in_right_left);
        } else
            lin_chat.startAnimation(out_left_right);
    }

    private void PlayNextTutorial() {
        if (!IsTutorial)
            return;
        // Past the last step: the turn passes to player 0 and the overlay is cleared instead of
        // showing another step.
        if (TutorialIndex >= TutorialViewID.length) {
            MsgNextTurn(0);
            ClearTutorial();
            return;
        }
        // On the final step the skip and sort helpers are hidden and the next button shows the OK
        // text; because of the else-if, the step 7 branch is skipped if step 7 is also the last
        // one.
        if (TutorialIndex == TutorialViewID.length - 1) {
            findViewById(R.id.btn_skip).setVisibility(View.GONE);
            findViewById(R.id.iv_sort_temp).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.btn_next)).setText(getResources().getString(R.string._TextOK));
        } else if (TutorialIndex == 7) {
            int[] pos = {0, 0};
            // Window coordinates of iv_sort are copied onto iv_sort_temp so the copy sits over the
            // real sort button.
            findViewById(R.id.iv_sort).getLocationInWindow(pos);
            findViewById(R.id.iv_sort_temp).setX(pos[0]);
            findViewById(R.id.iv_sort_temp).setY(pos[1]);
            findViewById(R.id.iv_sort_temp).setVisibility(View.VISIBLE);
        }

        // Step 5 shows no tutorial view; it collects the boot value, hides the tutorial frame and
        // moves the skip button to the right edge.
        if (TutorialIndex == 5) {
            CollectBootValue();
            findViewById(R.id.frm_tutorial).setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) findViewById(R.id.btn_skip).getLayoutParams()).gravity = Gravity.RIGHT;
        } else if (TutorialIndex == 8) {
            HandAnimation(true, false);
            CreateTutorialView(TutorialIndex, true);
        } else {
            // The second argument is true only for steps 6 and 8.
            CreateTutorialView(TutorialIndex, TutorialIndex == 6);
        }

        // Incremented after the step is shown, so the next call handles the following index; with
        // ten ids, steps 0 to 9 are shown and the eleventh call ends the tutorial.
        TutorialIndex++;
    }


    private void RearrangeUserTilesAtStart() {

        // Fewer than 22 slots is only logged; if the hand is larger than the slot list, get(i)
        // below throws.
        if (ArrangeTiles.size() < 22) {
            Log.d("__NEW__", "RearrangeUserTilesAtStart: " + ArrangeTiles.size());
        }

        int size = mUsers.get(0).getUserTiles().size();
        for (int i = 0; i < size; i++) {
            Tile tile = mUsers.get(0).getUserTiles().get(i);
            ObjectAnimator aX = ObjectAnimator.ofFloat(tile, View.X, ArrangeTiles.get(i).getRect().left);
            ObjectAnimator aY = ObjectAnimator.ofFloat(tile, View.Y, ArrangeTiles.get(i).getRect().top);
            // Links slot i to this tile before it moves, so the slot holds its tile at once.
            ArrangeTiles.get(i).setBaseTile(tile);
            tile.setOnTouchListener(tileTouch);
            tile.setVisibility(View.VISIBLE);
            // Every tile is set to the BlindTileStr image before it moves.
            tile.setAllImage(BlindTileStr);
            AnimatorSet aS = new AnimatorSet();
            aS.playTogether(aX, aY);
            // Duration is 500 ms times the speed setting; a speed of 0.5 gives 250 ms. Each tile
            // runs its own set, and all start together.
            aS.setDuration((long) (500 * GamePreferences.get_GameSpeed()));
            aS.start();
        }
    }

    /*
     * Sizes and styles the views of the playing screen in code, relative to the screen. SetLayout
     * looks up each view by id and rewrites its layout params through getScreenHeight and
     * getScreenWidth. It also sets pixel text sizes and the bigboby typeface, and keeps references in
     * CloseDeck, ivLuckyTile, tvMagicChest and the loaded animation. Many views receive the very same
     * LayoutParams object as a partner view, so top and bottom players, left and right players and the
     * header texts stay identical. isNotch must be set before SetLayout runs, because it picks the
     * table height and the deck-tile margins.
     * The content view must already be set when SetLayout runs, because every findViewById result is
     * cast and used at once; the fields below stay null until that call.
     */

    /**
     * Most params are mutated in place with no setLayoutParams or requestLayout call, so this must
     * run before the first layout pass or be followed by one. Derived values multiply before
     * dividing in int arithmetic, so getScreenHeight(55) * 5 / 55 keeps a 5:55 ratio to the scaled
     * icon. If getScreenHeight(55) were 110, that gives 10. For negative factors Java truncates
     * toward zero.
     */
    private void SetLayout() {

        // The background bitmap is requested at half of StaticHelper.gameWidth and gameHeight,
        // which are passed straight through as the size arguments.
        NotificatoinAnim = AnimationUtils.loadAnimation(
                Playing.this, R.anim.anim_tbt);
        ((ImageView) findViewById(R.id.iv_bg))
                .setImageBitmap(HomeScreen.BitmapFromResource(
                        getResources(), R.drawable.ac_bkg, StaticHelper.gameWidth / 2,
                        StaticHelper.gameHeight / 2));

        FrameLayout.LayoutParams LinTable = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_table).getLayoutParams();
        // The only isNotch choice outside the deck tiles: a shorter table factor, 300 against 348.
        LinTable.height = getScreenHeight(isNotch? 300:348);

        LinearLayout.LayoutParams LinSort = (LinearLayout.LayoutParams) findViewById(
                R.id.iv_pair).getLayoutParams();
        // One 55-square params object, taken from iv_pair, is handed to iv_sort and view_sort. All
        // three then share size and margins, so a later change to any one of them moves all three.
        LinSort.height = getScreenHeight(55);
        LinSort.width = getScreenHeight(55);
        findViewById(R.id.iv_sort).setLayoutParams(LinSort);
        findViewById(R.id.view_sort).setLayoutParams(LinSort);

        LinearLayout.LayoutParams LinHome = (LinearLayout.LayoutParams) findViewById(
                R.id.iv_home).getLayoutParams();
        LinHome.height = getScreenHeight(55);
        LinHome.width = getScreenHeight(55);
        // Vertical margins are 5/55 of the scaled icon: with getScreenHeight(55) at 110 each is
        // 110*5/55 = 10. iv_menu and view_menu then share iv_home's params object.
        LinHome.topMargin = getScreenHeight(55) * 5 / 55;
        LinHome.bottomMargin = getScreenHeight(55) * 5 / 55;
        findViewById(R.id.iv_menu).setLayoutParams(LinHome);
        findViewById(R.id.view_menu).setLayoutParams(LinHome);

        LinearLayout.LayoutParams LinMainStand = (LinearLayout.LayoutParams) findViewById(
                R.id.lin_main_stand).getLayoutParams();
        // The main stand and the center rack get the same height factor 140. Their padding is also
        // identical: 27 on both sides, 13 on top and none at the bottom.
        LinMainStand.height = getScreenHeight(140);
        findViewById(R.id.lin_main_stand).setPadding(getScreenHeight(27),
                getScreenHeight(13), getScreenHeight(27), 0);

        LinearLayout.LayoutParams linCenterReck = (LinearLayout.LayoutParams) findViewById(
                R.id.linCenterReck).getLayoutParams();
        linCenterReck.height = getScreenHeight(140);
        findViewById(R.id.linCenterReck).setPadding(getScreenHeight(27),
                getScreenHeight(13), getScreenHeight(27), 0);

        FrameLayout.LayoutParams frmBottomUser = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_bottom_user).getLayoutParams();
        // The bottom user panel is lifted by factor 148, while the top user panel only gets a top
        // margin of 10.
        frmBottomUser.bottomMargin = getScreenHeight(148);

        FrameLayout.LayoutParams LinTop = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_top_user).getLayoutParams();
        LinTop.topMargin = getScreenHeight(10);

        FrameLayout.LayoutParams LinProfileBottom = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_profile_bottom).getLayoutParams();
        // The bottom profile is 50 square with 4 padding on every side. iv_profile_top reuses this
        // params object and padding, so the two avatars always match.
        LinProfileBottom.height = getScreenHeight(50);
        LinProfileBottom.width = getScreenHeight(50);
        findViewById(R.id.iv_profile_bottom).setPadding(getScreenHeight(4),
                getScreenHeight(4), getScreenHeight(4), getScreenHeight(4));
        findViewById(R.id.iv_profile_top).setLayoutParams(LinProfileBottom);
        findViewById(R.id.iv_profile_top).setPadding(getScreenHeight(4),
                getScreenHeight(4), getScreenHeight(4), getScreenHeight(4));

        FrameLayout.LayoutParams LinPointBottom = (FrameLayout.LayoutParams) findViewById(
                R.id.tv_point_bottom).getLayoutParams();
        LinPointBottom.height = getScreenHeight(23);
        LinPointBottom.width = getScreenHeight(23);
        // Badge right margin is -3/23 of its size, so the badge extends outward on the right; a
        // 46-pixel badge gives 46*-3/23 = -6. tv_point_top below receives this same params object,
        // and both get 11-unit text.
        LinPointBottom.rightMargin = getScreenHeight(23) * -3 / 23;
        ((TextView) findViewById(R.id.tv_point_bottom))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(11));
        ((TextView) findViewById(R.id.tv_point_bottom))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_point_top))
                .setLayoutParams(LinPointBottom);
        ((TextView) findViewById(R.id.tv_point_top))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(11));
        ((TextView) findViewById(R.id.tv_point_top))
                .setTypeface(GamePreferences.bigboby);

        FrameLayout.LayoutParams LinNameBottom = (FrameLayout.LayoutParams) findViewById(
                R.id.lin_name_bottom).getLayoutParams();
        LinNameBottom.height = getScreenHeight(28);
        // The name plate keeps a 67:28 aspect. A 56-pixel height gives 56*67/28 = 134 wide and a
        // bottom margin of 56*-18/28 = -36.
        LinNameBottom.width = LinNameBottom.height * 67 / 28;
        LinNameBottom.bottomMargin = getScreenHeight(28) * -18 / 28;
        // lin_name_top shares the plate's params object. Only tv_name_bottom gets the extra
        // padding below, with its sides scaled by screen width and its top by screen height.
        findViewById(R.id.lin_name_top).setLayoutParams(LinNameBottom);
        ((TextView) findViewById(R.id.tv_name_bottom))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(8));
        ((TextView) findViewById(R.id.tv_name_bottom))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_name_bottom)).setPadding(
                getScreenWidth(5), getScreenHeight(2), getScreenWidth(5), 0);
        ((TextView) findViewById(R.id.tv_name_top))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(8));
        ((TextView) findViewById(R.id.tv_name_top))
                .setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams LinCoinBottom = (LinearLayout.LayoutParams) findViewById(
                R.id.iv_coin_bottom).getLayoutParams();
        LinCoinBottom.height = getScreenHeight(10);
        LinCoinBottom.width = getScreenHeight(10);
        // The coin icon is 10 square with a right margin of 3/10 of it. iv_coin_top shares the
        // object, and both top and bottom coin texts get 9-unit text.
        LinCoinBottom.rightMargin = getScreenHeight(10) * 3 / 10;
        findViewById(R.id.iv_coin_top).setLayoutParams(LinCoinBottom);
        ((TextView) findViewById(R.id.tv_usercoin_bottom))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(9));
        ((TextView) findViewById(R.id.tv_usercoin_bottom))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_usercoin_top))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(9));
        ((TextView) findViewById(R.id.tv_usercoin_top))
                .setTypeface(GamePreferences.bigboby);

        FrameLayout.LayoutParams frmleftuser = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_left_user).getLayoutParams();
        // Side players are placed only by margins. Their horizontal insets scale with screen width
        // and their bottom offsets with screen height, mirrored for left and right.
        frmleftuser.leftMargin = getScreenWidth(30);
        frmleftuser.bottomMargin = getScreenHeight(55);

        FrameLayout.LayoutParams frmrightuser = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_right_user).getLayoutParams();
        frmrightuser.rightMargin = getScreenWidth(30);
        frmrightuser.bottomMargin = getScreenHeight(55);

        FrameLayout.LayoutParams LinProfileRight = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_profile_left).getLayoutParams();
        // The params come from iv_profile_left and are then given to iv_profile_right. At 55
        // square with 5 padding, these are larger than the top and bottom profiles at 50 and 4.
        LinProfileRight.height = getScreenHeight(55);
        LinProfileRight.width = getScreenHeight(55);
        findViewById(R.id.iv_profile_left).setPadding(getScreenHeight(5),
                getScreenHeight(5), getScreenHeight(5), getScreenHeight(5));
        findViewById(R.id.iv_profile_right).setLayoutParams(LinProfileRight);
        findViewById(R.id.iv_profile_right).setPadding(getScreenHeight(5),
                getScreenHeight(5), getScreenHeight(5), getScreenHeight(5));
        // The left and right point badges each keep their own params at 25 square with 12-unit
        // text, unlike the top and bottom badges, which share one object.
        FrameLayout.LayoutParams LinPointLeft = (FrameLayout.LayoutParams) findViewById(
                R.id.tv_point_left).getLayoutParams();
        LinPointLeft.height = getScreenHeight(25);
        LinPointLeft.width = getScreenHeight(25);
        ((TextView) findViewById(R.id.tv_point_left))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_point_left))
                .setTypeface(GamePreferences.bigboby);
        FrameLayout.LayoutParams LinPointRight = (FrameLayout.LayoutParams) findViewById(
                R.id.tv_point_right).getLayoutParams();
        LinPointRight.height = getScreenHeight(25);
        LinPointRight.width = getScreenHeight(25);
        ((TextView) findViewById(R.id.tv_point_right))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_point_right))
                .setTypeface(GamePreferences.bigboby);

        FrameLayout.LayoutParams LinNameRight = (FrameLayout.LayoutParams) findViewById(
                R.id.lin_name_left).getLayoutParams();
        LinNameRight.height = getScreenHeight(33);
        // Side name plates are 79:33; a 66-pixel height gives 158 wide and a bottom margin of
        // 66*-20/33 = -40. The object read from lin_name_left is then handed to lin_name_right.
        LinNameRight.width = LinNameRight.height * 79 / 33;
        LinNameRight.bottomMargin = getScreenHeight(33) * -20 / 33;
        findViewById(R.id.lin_name_right).setLayoutParams(LinNameRight);
        ((TextView) findViewById(R.id.tv_name_left))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(9));
        ((TextView) findViewById(R.id.tv_name_left))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_name_right))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(9));
        ((TextView) findViewById(R.id.tv_name_right))
                .setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams LinCoinRight = (LinearLayout.LayoutParams) findViewById(
                R.id.iv_coin_left).getLayoutParams();
        LinCoinRight.height = getScreenHeight(11);
        LinCoinRight.width = getScreenHeight(11);
        // Side coin icons are 11 square with a 3/11 right margin, and iv_coin_right shares
        // iv_coin_left's object. Side coin text is 10 units, one above the top and bottom players.
        LinCoinRight.rightMargin = getScreenHeight(11) * 3 / 11;
        findViewById(R.id.iv_coin_right).setLayoutParams(LinCoinRight);
        ((TextView) findViewById(R.id.tv_usercoin_left))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(10));
        ((TextView) findViewById(R.id.tv_usercoin_left))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_usercoin_right))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(10));
        ((TextView) findViewById(R.id.tv_usercoin_right))
                .setTypeface(GamePreferences.bigboby);


        FrameLayout.LayoutParams LinOpenTile = (FrameLayout.LayoutParams) findViewById(R.id.iv_open_tile)
                .getLayoutParams();
        // The open tile, the lucky-tile frame and the closed deck all use a 43:59 size and a
        // bottom margin of 60/59 of the height. They differ horizontally: a right margin of 30 for
        // the open tile, and left margins of 90 and 30 for the other two.
        LinOpenTile.height = getScreenHeight(59);
        LinOpenTile.width = LinOpenTile.height * 43 / 59;
        LinOpenTile.rightMargin = getScreenHeight(59) * 30 / 59;
        LinOpenTile.bottomMargin = getScreenHeight(59) * 60 / 59;

        FrameLayout.LayoutParams LinFrmDeck = (FrameLayout.LayoutParams) findViewById(R.id.frm_luckyTile)
                .getLayoutParams();
        LinFrmDeck.height = getScreenHeight(59);
        LinFrmDeck.width = LinFrmDeck.height * 43 / 59;
        LinFrmDeck.leftMargin = getScreenHeight(59) * 90 / 59;
        LinFrmDeck.bottomMargin = getScreenHeight(59) * 60 / 59;
        ivLuckyTile = (FrameLayout) findViewById(R.id.frm_luckyTile);

        FrameLayout.LayoutParams LinLuckyTile = (FrameLayout.LayoutParams) findViewById(R.id.txt_lucky_tile)
                .getLayoutParams();
        // The lucky-tile label is 39:26 with a top margin of -8/26 of its height. The next
        // statement shows the English image only when the current language equals "en", and the
        // other image for any other value.
        LinLuckyTile.height = getScreenHeight(26);
        LinLuckyTile.width = LinLuckyTile.height * 39 / 26;
        LinLuckyTile.topMargin = getScreenHeight(26) * -8 / 26;

        ((ImageView)findViewById(R.id.txt_lucky_tile)).setImageResource(GamePreferences.getCurrentLanguage().equals("en")?R.drawable.img_lucky_tile_eng:R.drawable.img_lucky_tile_tr);


        // CloseDeck is assigned inside the cast expression, so the field is set as its params are
        // read. It then gets 12-unit text and bigboby.
        FrameLayout.LayoutParams LinCloseTile = (FrameLayout.LayoutParams) (CloseDeck = ((TextView) findViewById(R.id.tv_close_tile)))
                .getLayoutParams();
        LinCloseTile.height = getScreenHeight(59);
        LinCloseTile.width = LinCloseTile.height * 43 / 59;
        LinCloseTile.leftMargin = getScreenHeight(59) * 30 / 59;
        LinCloseTile.bottomMargin = getScreenHeight(59) * 60 / 59;
        CloseDeck
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(12));
        CloseDeck.setTypeface(GamePreferences.bigboby);


        FrameLayout.LayoutParams LinTopLeftDeck = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_upperLeft_tile).getLayoutParams();
        // The four corner tiles share a 59:75 size and a horizontal offset of 160/75 of their
        // height. Upper tiles use a bottom margin and lower tiles a top margin, and both shrink
        // when isNotch is true: 70 instead of 90, and 0 instead of 20.
        LinTopLeftDeck.height = getScreenHeight(75);
        LinTopLeftDeck.width = LinTopLeftDeck.height * 59 / 75;
        LinTopLeftDeck.rightMargin = getScreenHeight(75) * 160 / 75;
        LinTopLeftDeck.bottomMargin = getScreenHeight(75) * (isNotch?70:90) / 75;

        FrameLayout.LayoutParams LinBottomLeftDeck = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_lowerLeft_tile).getLayoutParams();
        LinBottomLeftDeck.height = getScreenHeight(75);
        LinBottomLeftDeck.width = LinBottomLeftDeck.height * 59 / 75;
        LinBottomLeftDeck.rightMargin = getScreenHeight(75) * 160 / 75;
        LinBottomLeftDeck.topMargin = getScreenHeight(75) * (isNotch?0:20) / 75;

        FrameLayout.LayoutParams LinTopRightDeck = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_upperRight_tile).getLayoutParams();
        LinTopRightDeck.height = getScreenHeight(75);
        LinTopRightDeck.width = LinTopRightDeck.height * 59 / 75;
        LinTopRightDeck.leftMargin = getScreenHeight(75) * 160 / 75;
        LinTopRightDeck.bottomMargin = getScreenHeight(75) * (isNotch?70:90) / 75;

        FrameLayout.LayoutParams LinBottomRightDeck = (FrameLayout.LayoutParams) findViewById(
                R.id.iv_lowerRight_tile).getLayoutParams();
        LinBottomRightDeck.height = getScreenHeight(75);
        LinBottomRightDeck.width = LinBottomRightDeck.height * 59 / 75;
        LinBottomRightDeck.leftMargin = getScreenHeight(75) * 160 / 75;
        LinBottomRightDeck.topMargin = getScreenHeight(75) * (isNotch?0:20) / 75;

        FrameLayout.LayoutParams LinHeaderLeft = (FrameLayout.LayoutParams) findViewById(
                R.id.lin_header_left).getLayoutParams();
        LinHeaderLeft.height = getScreenHeight(59);
        // Both header panels keep a 240:59 aspect; a 118-pixel height gives 118*240/59 = 480 wide.
        LinHeaderLeft.width = LinHeaderLeft.height * 240 / 59;

        FrameLayout.LayoutParams LinHeaderRight = (FrameLayout.LayoutParams) findViewById(
                R.id.frm_header_right).getLayoutParams();
        LinHeaderRight.height = getScreenHeight(59);
        // The statements after this give the header icons their own aspect ratios, such as coin
        // 93:33 and chest 81:33. tv_coin gets an 81:25 size with a -5/25 top margin, and
        // tv_buyCoin is set selected.
        LinHeaderRight.width = LinHeaderRight.height * 240 / 59;

        ((LinearLayout.LayoutParams) findViewById(R.id.lin_coin)
                .getLayoutParams()).leftMargin = getScreenWidth(10);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_pot)
                .getLayoutParams()).leftMargin = getScreenWidth(5);
        ((FrameLayout.LayoutParams) findViewById(R.id.lin_points)
                .getLayoutParams()).topMargin = getScreenHeight(60);
        ((FrameLayout.LayoutParams) findViewById(R.id.lin_chest)
                .getLayoutParams()).rightMargin = getScreenWidth(10);
        ((FrameLayout.LayoutParams) findViewById(R.id.lin_buyCoin)
                .getLayoutParams()).rightMargin = getScreenWidth(30);

        ((LinearLayout.LayoutParams) findViewById(R.id.iv_coin)
                .getLayoutParams()).width = getScreenHeight(33) * 93 / 33;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_coin)
                .getLayoutParams()).height = getScreenHeight(33);
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_pot)
                .getLayoutParams()).width = getScreenHeight(33) * 88 / 33;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_pot)
                .getLayoutParams()).height = getScreenHeight(33);
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_points)
                .getLayoutParams()).width = getScreenHeight(21) * 62 / 21;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_points)
                .getLayoutParams()).height = getScreenHeight(21);
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_points)
                .getLayoutParams()).leftMargin = getScreenHeight(21) * -5 / 21;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_points)
                .getLayoutParams()).bottomMargin = getScreenHeight(21) * -2 / 21;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_chest)
                .getLayoutParams()).width = getScreenHeight(33) * 81 / 33;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_chest)
                .getLayoutParams()).height = getScreenHeight(33);
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_buyCoin)
                .getLayoutParams()).width = getScreenHeight(33) * 88 / 33;
        ((LinearLayout.LayoutParams) findViewById(R.id.iv_buyCoin)
                .getLayoutParams()).height = getScreenHeight(33);

        ((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                .getLayoutParams()).width = getScreenHeight(25) * 81 / 25;
        ((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                .getLayoutParams()).height = getScreenHeight(25);
        ((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                .getLayoutParams()).topMargin = getScreenHeight(25) * -5 / 25;
        ((TextView) findViewById(R.id.tv_coin)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_coin))
                .setTypeface(GamePreferences.bigboby);

        ((TextView) findViewById(R.id.tv_pot))
                .setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                        .getLayoutParams()));
        ((TextView) findViewById(R.id.tv_pot)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_pot))
                .setTypeface(GamePreferences.bigboby);

        ((TextView) findViewById(R.id.tv_buyCoin))
                .setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                        .getLayoutParams()));
        ((TextView) findViewById(R.id.tv_buyCoin)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_buyCoin))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_buyCoin)).setSelected(true);

        tvMagicChest = (TextView) findViewById(R.id.tv_chest);
        // tvMagicChest takes tv_coin's params object, the same one tv_pot and tv_buyCoin were
        // given above. Resizing any of these four texts therefore resizes all of them.
        tvMagicChest.setLayoutParams(((LinearLayout.LayoutParams) findViewById(R.id.tv_coin)
                .getLayoutParams()));
        tvMagicChest.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        tvMagicChest.setTypeface(GamePreferences.bigboby);
        // The chest text starts disabled. The remaining statements size the points label at 54:24
        // with a right padding of 5, and the notification bar at 243:22. The bar's icon is 13
        // square with left and right margins of 3/13 and 5/13 of it; a 26-pixel icon gives 6 and
        // 10.
        tvMagicChest.setEnabled(false);

        ((LinearLayout.LayoutParams) findViewById(R.id.tv_points)
                .getLayoutParams()).height = getScreenHeight(24);
        ((LinearLayout.LayoutParams) findViewById(R.id.tv_points)
                .getLayoutParams()).width = getScreenHeight(24) * 54 / 24;
        ((TextView) findViewById(R.id.tv_points)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        ((TextView) findViewById(R.id.tv_points))
                .setTypeface(GamePreferences.bigboby);
        ((TextView) findViewById(R.id.tv_points)).setPadding(0, 0,
                getScreenHeight(5), 0);
        ((FrameLayout.LayoutParams) findViewById(R.id.linNotification)
                .getLayoutParams()).height = getScreenHeight(22);
        ((FrameLayout.LayoutParams) findViewById(R.id.linNotification)
                .getLayoutParams()).width = getScreenHeight(22) * 243 / 22;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn)
                .getLayoutParams()).width = getScreenHeight(13);
        ((LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn)
                .getLayoutParams()).height = getScreenHeight(13);
        ((LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn)
                .getLayoutParams()).leftMargin = getScreenHeight(13) * 3 / 13;
        ((LinearLayout.LayoutParams) findViewById(R.id.imgNotificationIcn)
                .getLayoutParams()).rightMargin = getScreenHeight(13) * 5 / 13;
        ((AutofitTextView) findViewById(R.id.tv_notification))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getScreenHeight(12));
        ((AutofitTextView) findViewById(R.id.tv_notification))
                .setTypeface(GamePreferences.bigboby);
    }

    /*
     * Sizes, fills and wires the redistribution popup and the two end-of-round score dialogs for the
     * Okey game activity. Each layout method scales every view from a base design height through
     * getScreenHeight and derives widths from fixed aspect ratios, so proportions stay the same on any
     * screen. The fields TileTrump, BlindTileStr, mUsers and JackPotCoins must be set before these
     * methods run, because they choose tile images, player names, meld rows and the pot amount. The
     * score dialogs read each player's coin amount from WinnerEntry entries matched by emitterId.
     */

    /**
     * Sizes every view of the redistribution popup, shows the trump tile, binds the checkbox and
     * click listeners, and raises the table views to the front. It uses findViewById on the
     * activity, so it needs the popup views to be in the current content view.
     */
    private void SetReDistributeLayput() {
        int baseheight = 200, basewidth = 358;

        int mainheight = getScreenHeight(baseheight);
        // Width keeps the 358:200 design ratio; for example, a scaled height of 400 gives
        // 400*358/200 = 716.
        int mainwidth = mainheight * basewidth / baseheight;
        ConstraintLayout.LayoutParams params_con_main_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.con_main_rd).getLayoutParams();
        params_con_main_rd.height = mainheight;
        params_con_main_rd.width = mainwidth;
        // Top margin is 20/200 of the scaled height, so a height of 400 gives a margin of 40.
        params_con_main_rd.topMargin = mainheight * 20 / baseheight;


        // baseheight is reused as the design height of each following view, and each block below
        // resets it before scaling.
        baseheight = 20;
        int tileheight = getScreenHeight(baseheight);
        ConstraintLayout.LayoutParams params_tv_redistribution = (ConstraintLayout.LayoutParams) findViewById(R.id.tvTitle_rd).getLayoutParams();
        params_tv_redistribution.height = tileheight;

        TextView tv_redistribution = findViewById(R.id.tvTitle_rd);
        tv_redistribution.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_redistribution.setTypeface(GamePreferences.bigboby);


        baseheight = 116;
        mainheight = getScreenHeight(baseheight);
        // This container is square, so its width is set equal to its scaled height.
        mainwidth = mainheight;
        LinearLayout.LayoutParams params_con_reDistribute = (LinearLayout.LayoutParams) findViewById(R.id.con_reDistribute_rd).getLayoutParams();
        params_con_reDistribute.height = mainheight;
        params_con_reDistribute.width = mainwidth;


        baseheight = 53;
        mainheight = getScreenHeight(baseheight);
        // Width keeps a 99:53 ratio against the scaled height.
        mainwidth = mainheight * 99 / baseheight;
        ConstraintLayout.LayoutParams params_img_inner_redistribute = (ConstraintLayout.LayoutParams) findViewById(R.id.img_inner_redistribute_rd).getLayoutParams();
        params_img_inner_redistribute.height = mainheight;
        params_img_inner_redistribute.width = mainwidth;


        baseheight = 9;
        TextView tv_txt_1 = findViewById(R.id.txt_1_rd);
        tv_txt_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(baseheight));
        tv_txt_1.setTypeface(GamePreferences.bigboby);


        baseheight = 39;
        mainheight = getScreenHeight(baseheight);
        mainwidth = mainheight * 109 / baseheight;
        ConstraintLayout.LayoutParams params_img_text1_redistribute = (ConstraintLayout.LayoutParams) findViewById(R.id.img_text1_rd).getLayoutParams();
        params_img_text1_redistribute.height = mainheight;
        params_img_text1_redistribute.width = mainwidth;


        baseheight = 116;
        int okayheight = getScreenHeight(baseheight);
        int okaywidth = okayheight;
        LinearLayout.LayoutParams params_con_okey_refresh_rd = (LinearLayout.LayoutParams) findViewById(R.id.con_okey_refresh_rd).getLayoutParams();
        params_con_okey_refresh_rd.height = okayheight;
        params_con_okey_refresh_rd.width = okaywidth;

        baseheight = 45;
        int setokayhgt = getScreenHeight(baseheight);
        // The tile base keeps a 33:45 width-to-height ratio.
        int setokaywdt = setokayhgt * 33 / baseheight;
        ConstraintLayout.LayoutParams params_img_tile_base_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.img_tile_base_rd).getLayoutParams();
        params_img_tile_base_rd.height = setokayhgt;
        params_img_tile_base_rd.width = setokaywdt;

        baseheight = 56;
        ConstraintLayout.LayoutParams params_imgOkeyTile_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.imgOkeyTile_rd).getLayoutParams();
        int tilhgt = getScreenHeight(baseheight);
        // The okey tile image keeps a 40:56 ratio. The line below maps rank 13 to 1 before
        // building the "suit-rank" key that is looked up in Tile.stringTiles.
        int tilwdt = tilhgt * 40 / baseheight;
        params_imgOkeyTile_rd.height = tilhgt;
        params_imgOkeyTile_rd.width = tilwdt;

        ((ImageView) findViewById(R.id.imgOkeyTile_rd)).setImageResource(Tile.imageTiles[Arrays.asList(Tile.stringTiles).indexOf(TileTrump.getSuit() + "-" + (TileTrump.getRank() == 13 ? 1 : TileTrump.getRank()))]);


        baseheight = 89;
        ConstraintLayout.LayoutParams params_img_rotate_arrow_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.img_rotate_arrow_rd).getLayoutParams();
        mainheight = getScreenHeight(baseheight);
        // The rotating arrow keeps an 84:89 width-to-height ratio.
        mainwidth = mainheight * 84 / baseheight;
        params_img_rotate_arrow_rd.height = mainheight;
        params_img_rotate_arrow_rd.width = mainwidth;


        baseheight = 140;
        ConstraintLayout.LayoutParams params_view_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.view_rd).getLayoutParams();
        mainheight = getScreenHeight(baseheight);
        params_view_rd.height = mainheight;


        baseheight = 9;
        TextView tv_txt_2 = findViewById(R.id.txt_2_rd);
        tv_txt_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(baseheight));
        tv_txt_2.setTypeface(GamePreferences.bigboby);


        baseheight = 36;
        mainheight = getScreenHeight(baseheight);
        mainwidth = mainheight * 64 / baseheight;
        ConstraintLayout.LayoutParams params_img_text2_redistribute = (ConstraintLayout.LayoutParams) findViewById(R.id.img_text2_rd).getLayoutParams();
        params_img_text2_redistribute.height = mainheight;
        params_img_text2_redistribute.width = mainwidth;


        baseheight = 25;
        TextView orfont = findViewById(R.id.txt_or_rd);
        int orfont_size = getScreenHeight(baseheight);
        ConstraintLayout.LayoutParams params_txt_or_rd = (ConstraintLayout.LayoutParams) orfont.getLayoutParams();
        // The "or" label is a square box 25 design units tall, and its font is scaled separately
        // from a base of 12.
        params_txt_or_rd.width = orfont_size;
        params_txt_or_rd.height = orfont_size;
        orfont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
        orfont.setTypeface(GamePreferences.bigboby);


        baseheight = 40;
        mainheight = getScreenHeight(baseheight);
        mainwidth = mainheight;
        ConstraintLayout.LayoutParams params_iv_popup_close_rd = (ConstraintLayout.LayoutParams) findViewById(R.id.iv_popup_close_rd).getLayoutParams();
        params_iv_popup_close_rd.width = mainwidth;
        params_iv_popup_close_rd.height = mainheight;
        // The negative top margin (-15/40 of the size) lifts the close button above the popup
        // edge; a scaled size of 40 gives -15.
        params_iv_popup_close_rd.topMargin = mainheight * -15 / baseheight;



        baseheight = 20;
        LinearLayout.LayoutParams params_rdCheckBox = (LinearLayout.LayoutParams) findViewById(R.id.CheckBox).getLayoutParams();
        mainheight = getScreenHeight(baseheight);
        mainwidth = mainheight;
        params_rdCheckBox.width = mainwidth;
        params_rdCheckBox.height = mainheight;
        // Right margin is 8/20 of the checkbox width; a width of 20 gives a margin of 8.
        params_rdCheckBox.rightMargin = mainwidth * 8 / baseheight;
        TextView tv_txt = findViewById(R.id.tv_txt);
        tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_txt.setTypeface(GamePreferences.bigboby);
        ((CheckBox) findViewById(R.id.CheckBox)).setChecked(false);

        ((CheckBox) findViewById(R.id.CheckBox)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Plays the click sound on every toggle, including toggles made by code.
                // setChecked(false) is called before this listener is attached, so that reset does
                // not trigger it.
                GameSound.getInstance(Playing.this).sound(GameSound.buttonClick);
                // Stores the inverse of the checkbox: checking it saves false, so the popup
                // preference turns off when the box is ticked.
                GamePreferences.setIsReDistributePopup(!isChecked);
            }
        });
        // Text is refreshed after the typefaces and sizes are set, so the language-specific
        // strings use the scaled fonts.
        UpdateStringOnLanguage();

        AnimationArrow();

        // Redistribute, tile change, close and the outer layout all share ReDistributeClick, so
        // any difference in behaviour between them must come from that listener.
        findViewById(R.id.imgRedistribution_rd).setOnClickListener(ReDistributeClick);
        findViewById(R.id.imgTileChange_rd).setOnClickListener(ReDistributeClick);
        findViewById(R.id.iv_popup_close_rd).setOnClickListener(ReDistributeClick);
        findViewById(R.id.clp_main).setOnClickListener(ReDistributeClick);
        // frmUserCards is raised after linMain, so it ends up as the topmost of the two.
        findViewById(R.id.linMain).bringToFront();
        findViewById(R.id.frmUserCards).bringToFront();

        // Runs only when a handler exists. After 300 ms the runnable hides TileTrump if it is
        // still set, and does nothing if it has been cleared.
        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    View view = Playing.this.TileTrump;
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }

                }
            }, 300);
        }
    }

    /**
     * Sizes the compact score board and fills in the coins won and the current chip total.
     * confetties must contain an entry with emitterId 0, otherwise the won-coins text is never
     * set.
     */
    private void SetScoreCardBoard(Dialog dialog, int userID, ArrayList<WinnerEntry> confetties) {
        // Dialog width keeps a 380:250 ratio to its scaled height.
        int DialogHeight = getScreenHeight(250), DialogWidth = DialogHeight * 380 / 250;
        FrameLayout.LayoutParams dialog_lin_popupParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_popup).getLayoutParams();
        dialog_lin_popupParams.width = DialogWidth;
        dialog_lin_popupParams.height = DialogHeight;

        TextView tv_point_title = dialog.findViewById(R.id.tv_point_title);
        LinearLayout.LayoutParams tv_point_titleParams = (LinearLayout.LayoutParams) tv_point_title.getLayoutParams();
        tv_point_titleParams.topMargin = getScreenHeight(9);
        tv_point_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_point_title.setTypeface(GamePreferences.bigboby);

        TextView tv_youwon = dialog.findViewById(R.id.tv_youwon);
        LinearLayout.LayoutParams tv_youwonParams = (LinearLayout.LayoutParams) tv_youwon.getLayoutParams();
        tv_youwonParams.topMargin = getScreenHeight(15);
        tv_youwon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(25));
        tv_youwon.setTypeface(GamePreferences.bigboby);

        LinearLayout.LayoutParams lin_detailsParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_details).getLayoutParams();
        lin_detailsParams.topMargin = getScreenHeight(10);

        int coinHeight = getScreenHeight(20);
        LinearLayout.LayoutParams iv_coinParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin).getLayoutParams();
        // The coin icon is square (20/20 ratio), with a right margin of a quarter of its height.
        iv_coinParams.width = coinHeight * 20 / 20;
        iv_coinParams.height = coinHeight;
        iv_coinParams.rightMargin = coinHeight * 5 / 20;

        TextView tv_woncoin = dialog.findViewById(R.id.tv_woncoin);
        tv_woncoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_woncoin.setTypeface(GamePreferences.bigboby);
        long Coins = 0;
        for (int i = 0; i < confetties.size(); i++) {
            if (confetties.get(i).emitterId == 0) {
                // Only the entry with emitterId 0 is read. When userID is 0, 200 is subtracted
                // from its coins before display; for example, 1200 is shown as "+1000". If several
                // entries match, the last one wins.
                Coins = confetties.get(i).coins - (userID == 0 ? 200 : 0);
                tv_woncoin.setText("+" + GameData.getCoinsFormat(false, Coins));
            }
        }

        int normHeight = getScreenHeight(35);
        LinearLayout.LayoutParams lin_centerParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_center).getLayoutParams();
        lin_centerParams.width = normHeight * 160 / 35;
        lin_centerParams.height = normHeight;
        lin_centerParams.topMargin = normHeight * 15 / 35;
        int coinimgHeight = getScreenHeight(20);
        LinearLayout.LayoutParams iv_coinimgParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coinimg).getLayoutParams();
        iv_coinimgParams.width = coinimgHeight * 20 / 20;
        iv_coinimgParams.height = coinimgHeight;
        iv_coinimgParams.rightMargin = coinimgHeight * 5 / 20;

        TextView tv_totalcoin = dialog.findViewById(R.id.tv_totalcoin);
        tv_totalcoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_totalcoin.setTypeface(GamePreferences.bigboby);
        // The total comes straight from the stored chip count, not from the won amount above.
        tv_totalcoin.setText(GameData.getCoinsFormat(false, GamePreferences.getChips()));

        LinearLayout.LayoutParams lin_btnsParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        lin_btnsParams.topMargin = getScreenHeight(20);

        int btnHeight = getScreenHeight(40);
        TextView tv_exit = dialog.findViewById(R.id.tv_exit);
        LinearLayout.LayoutParams tv_exitParams = (LinearLayout.LayoutParams) tv_exit.getLayoutParams();
        // Exit button keeps a 104:40 ratio, with a right margin of a quarter of its height.
        tv_exitParams.width = btnHeight * 104 / 40;
        tv_exitParams.height = btnHeight;
        tv_exitParams.rightMargin = btnHeight * 10 / 40;
        tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_exit.setTypeface(GamePreferences.bigboby);

        btnHeight = getScreenHeight(44);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        LinearLayout.LayoutParams tv_continueParams = (LinearLayout.LayoutParams) tv_continue.getLayoutParams();
        // The continue button is based on a height of 44 and has no margin, unlike the exit button
        // based on 40.
        tv_continueParams.width = btnHeight * 114 / 44;
        tv_continueParams.height = btnHeight;
        tv_continue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(11));
        tv_continue.setTypeface(GamePreferences.bigboby);

    }

    /**
     * Builds the detailed round or game result for the winner userId: title, thrown tile, winner
     * name and colour, coin and pot values, profile picture and the winner's melds laid out on two
     * rows. userId indexes 4-entry drawable arrays, so it must be 0 to 3.
     */
    private void SetScoreCardLayout(Dialog dialog, int userId, Tile ThrownTiles, boolean isGameOver, boolean idPotValue, ArrayList<WinnerEntry> confetties) {

        int DialogHeight = getScreenHeight(290), DialogWidth = DialogHeight * 470 / 290;
        LinearLayout.LayoutParams dialog_lin_popupParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_popup).getLayoutParams();
        dialog_lin_popupParams.width = DialogWidth;
        dialog_lin_popupParams.height = DialogHeight;
        // Game type 1 switches to a dark background. The same type also keeps the exit button at
        // its layout visibility and keeps the default continue label.
        if (GamePreferences.getGameType() == 1)
            dialog.findViewById(R.id.lin_popup).setBackgroundResource(R.drawable.popup_bkg_small_black);

        TextView tv_title = dialog.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams tv_titleParams = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        tv_titleParams.topMargin = getScreenHeight(8);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_title.setTypeface(GamePreferences.bigboby);
        // isGameOver picks between the game-over and round-over titles.
        tv_title.setText(isGameOver ? getResources().getString(R.string.pl_gameover)
                : getResources().getString(R.string.pl_roundover));

        int newHeight = getScreenHeight(115), newWidth = newHeight * 350 / 115;
        LinearLayout.LayoutParams lin_centerParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_content).getLayoutParams();
        lin_centerParams.width = newWidth;
        lin_centerParams.height = newHeight;
        lin_centerParams.topMargin = newHeight * 20 / 115;

        newHeight = getScreenHeight(60);
        newWidth = newHeight * 43 / 60;
        ImageView iv_ThrownTile = dialog.findViewById(R.id.iv_ThrownTile);
        FrameLayout.LayoutParams iv_ThrownTileParams = (FrameLayout.LayoutParams) iv_ThrownTile.getLayoutParams();
        iv_ThrownTileParams.width = newWidth;
        iv_ThrownTileParams.height = newHeight;
        // Negative top and right margins (-35/60 and -30/60 of the height) push the thrown tile
        // partly outside its frame's top-right corner.
        iv_ThrownTileParams.topMargin = newHeight * -35 / 60;
        iv_ThrownTileParams.rightMargin = newHeight * -30 / 60;

        iv_ThrownTile.setImageResource(ThrownTiles.getAllImage(BlindTileStr));

        TextView tv_win_txt = dialog.findViewById(R.id.tv_win_txt);
        tv_win_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_win_txt.setTypeface(GamePreferences.bigboby);
        // Game type 1 names the win a "round", and any other type names it a "game".
        String levelname = GamePreferences.getGameType() != 1 ? getResources().getString(R.string.pl_game)
                : getResources().getString(R.string.pl_round);

        // The local player (id 0) is shown with the "you" string; any other id takes its name from
        // mUsers.
        tv_win_txt.setText((userId == 0 ? getResources().getString(R.string.pl_you) : mUsers.get(userId).getUserName()) + " " +
                getResources().getString(R.string.pl_wonthe) + " " + levelname);


        FrameLayout.LayoutParams sc_lin_playerParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frm_userdata).getLayoutParams();
        sc_lin_playerParams.topMargin = getScreenHeight(16);

        newHeight = getScreenHeight(46);
        newWidth = newHeight * 112 / 46;
        FrameLayout.LayoutParams lin_containsParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_contains).getLayoutParams();
        lin_containsParams.width = newWidth;
        lin_containsParams.height = newHeight;
        lin_containsParams.leftMargin = newHeight * 50 / 46;

        // Left padding is scaled by screen width, while vertical padding is 5/46 of the badge
        // height.
        dialog.findViewById(R.id.lin_contains).setPadding(getScreenWidth(30), newHeight * 5 / 46, 0, newHeight * 5 / 46);

        int btnBKG[] = {R.drawable.pl_green_namebkg, R.drawable.pl_blue_namebkg, R.drawable.pl_red_namebkg, R.drawable.pl_purple_namebkg};
        // The badge colour comes from the winner id: 0 green, 1 blue, 2 red, 3 purple.
        dialog.findViewById(R.id.lin_contains).setBackgroundResource(btnBKG[userId]);


        newHeight = getScreenHeight(15);
        LinearLayout.LayoutParams iv_coinParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.iv_coin).getLayoutParams();
        iv_coinParams.height = newHeight;
        iv_coinParams.width = newHeight;
        iv_coinParams.rightMargin = newHeight * 5 / 15;
        // iv_pot receives the same LayoutParams instance as iv_coin, so both icons share one size
        // and margin object.
        dialog.findViewById(R.id.iv_pot).setLayoutParams(iv_coinParams);

        TextView tv_UsercoinValue = dialog.findViewById(R.id.tv_usercoin);
        tv_UsercoinValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        tv_UsercoinValue.setTypeface(GamePreferences.bigboby);

        // Shows the coins of the entry whose emitterId equals userId, and the last match wins.
        // With no match, the text keeps its layout value.
        for (int i = 0; i < confetties.size(); i++) {
            if (confetties.get(i).emitterId == userId) {
                tv_UsercoinValue.setText(GameData.getCoinsFormat(false, confetties.get(i).coins));
            }
        }

        TextView tv_PotvalueValue = dialog.findViewById(R.id.tv_potvalue);
        tv_PotvalueValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
        tv_PotvalueValue.setTypeface(GamePreferences.bigboby);
        // When idPotValue is false the pot text keeps its layout value and JackPotCoins is left
        // unchanged.
        if (idPotValue) {
            tv_PotvalueValue.setText(GameData.getCoinsFormat(false, JackPotCoins));
            JackPotCoins = 0;
        }


        newHeight = getScreenHeight(75);
        FrameLayout.LayoutParams iv_sc_profileParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_profile).getLayoutParams();
        iv_sc_profileParams.width = newHeight;
        iv_sc_profileParams.height = newHeight;

        ImageView iv_sc_profile = dialog.findViewById(R.id.iv_profile);

        int padhgt = getScreenHeight(8);
        iv_sc_profile.setPadding(padhgt, padhgt, padhgt, padhgt);

        int btnRing[] = {R.drawable.sc_green_ring, R.drawable.sc_blue_ring, R.drawable.sc_red_ring, R.drawable.sc_purple_ring};
        iv_sc_profile.setBackgroundResource(btnRing[userId]);

        // Id 0 uses setUserImage for the player's own picture. Other ids index
        // StaticHelper.UserImages with the image number stored for that user.
        if (userId == 0)
            setUserImage(iv_sc_profile);
        else
            iv_sc_profile.setImageResource(StaticHelper.UserImages[mUsers.get(userId).getImage()]);

        newHeight = getScreenHeight(120);

        LinearLayout.LayoutParams lin_standParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_stand).getLayoutParams();
        lin_standParams.height = newHeight;

        padhgt = getScreenWidth(20);
        // Horizontal padding scales with screen width, and top padding scales with screen height.
        dialog.findViewById(R.id.lin_stand).setPadding(padhgt, getScreenHeight(12), padhgt, 0);

        LinearLayout.LayoutParams lin_btnsParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        lin_btnsParams.topMargin = getScreenHeight(10);

        int btnHeight = getScreenHeight(45);
        TextView tv_exit = dialog.findViewById(R.id.tv_exit);
        LinearLayout.LayoutParams tv_exitParams = (LinearLayout.LayoutParams) tv_exit.getLayoutParams();
        tv_exitParams.width = btnHeight * 116 / 45;
        tv_exitParams.height = btnHeight;
        tv_exitParams.rightMargin = btnHeight * 10 / 45;
        tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_exit.setTypeface(GamePreferences.bigboby);
        if (GamePreferences.getGameType() != 1) tv_exit.setVisibility(View.VISIBLE);

        btnHeight = getScreenHeight(45);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        LinearLayout.LayoutParams tv_continueParams = (LinearLayout.LayoutParams) tv_continue.getLayoutParams();
        tv_continueParams.width = btnHeight * 116 / 45;
        tv_continueParams.height = btnHeight;
        tv_continue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
        tv_continue.setTypeface(GamePreferences.bigboby);
        // For game types other than 1, the continue button is relabelled as starting a new game.
        if (GamePreferences.getGameType() != 1) tv_continue.setText(getResources().getString(R.string.pl_newgame));

        int hgt = getScreenHeight(48), wdt = hgt * 35 / 48;
        // One LayoutParams instance (35:48 ratio) is shared by every filler and tile view added
        // below, so all of them have the same size.
        LinearLayout.LayoutParams fillerparams = new LinearLayout.LayoutParams(wdt, hgt);

        ArrayList<ItemMeld> Melds = mUsers.get(userId).getUserMelds();
        int sloatCtr = 0;
        LinearLayout lineartile = dialog.findViewById(R.id.lin_stand_upper);

        // Melds go to the upper row until it would exceed 12 slots, then to the lower row;
        // an empty filler separates consecutive melds in a row.
        for (int i = 0; i < Melds.size(); i++) {
            ArrayList<Tile> meldTiles = Melds.get(i).getTiles();
            // Once the lower row is chosen it is kept, because sloatCtr only grows. Example with
            // melds of 4, 3, 3 and 4 tiles: 0+4+1=5 puts the first on top (count 4); 4+3+1=8 puts
            // the second on top (7, plus a filler = 8); 8+3+1=12 is not above 12, so the third
            // stays on top (11, plus a filler = 12); 12+4+1=17 moves the fourth to the lower row,
            // which is empty, so it gets no filler.
            if (sloatCtr > 12 || sloatCtr + meldTiles.size() + 1 > 12)
                lineartile = dialog.findViewById(R.id.lin_stand_lower);
            // The count is increased before the filler is added, so a meld's own size and the gap
            // before it are both counted.
            sloatCtr = sloatCtr + meldTiles.size();

            if (lineartile.getChildCount() > 0) {
                ImageView filler = new ImageView(dialog.getContext());
                lineartile.addView(filler, fillerparams);
                sloatCtr++;
            }
            for (int j = 0; j < meldTiles.size(); j++) {
                ImageView Tileimg = new ImageView(dialog.getContext());
                Tileimg.setImageResource(meldTiles.get(j).getAllImage(BlindTileStr));
                lineartile.addView(Tileimg, fillerparams);
            }
        }

        // The buttons start fully transparent and fade in over 500 ms after a 1000 ms delay, so
        // they cannot be seen until the result has been shown for a moment.
        dialog.findViewById(R.id.lin_btns).setAlpha(0);
        ObjectAnimator animatorSet = ObjectAnimator.ofFloat(dialog.findViewById(R.id.lin_btns), View.ALPHA, 0, 1);
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(1000);
        animatorSet.start();
    }

    /**
     * Links a player id (emitterId) to a coin amount and, when given, a ConfettiManager. The score
     * methods match these entries by emitterId to find what each player won. Because it is an
     * inner class, every instance holds a reference to its Playing activity.
     */
    class WinnerEntry {
        final int emitterId;
        long coins;
        ConfettiManager confetti = null;

        /**
         * Leaves coins at 0 and confetti null; only the id is set.
         */
        public WinnerEntry(int emitterId) {
            this.emitterId = emitterId;
        }

        public WinnerEntry(int emitterId, long amount) {
            this.emitterId = emitterId;
            this.coins = amount;
        }

        /**
         * Also stores the confetti manager, which stays null when either of the other two
         * constructors is used.
         */
        public WinnerEntry(int emitterId, long coins, ConfettiManager confetti) {
            this.emitterId = emitterId;
            this.coins = coins;
            this.confetti = confetti;
        }
    }

    /*
     * Game screen for a four-seat Okey table. Seat 0 is the local player at the bottom, 1 is left, 2
     * is top and 3 is right, and mUsers, the score-card arrays and the profile lookups all use that
     * numbering. Rack edits go through SetToPositions, which shifts neighbouring tiles in UpperTiles
     * or LowerTiles to open the slot under a dropped tile. Opponent draws take a tile from DeckTiles
     * or a discard list, animate it to the seat's profile picture and only then hand it to that user
     * and call CheckoffFinishGame. The score-card dialog reads CountDownPoint and the confetti
     * winners, and tutorial text is typed out through mHandler.
     * Handles clicks for the table and keeps the per-game state that the helpers below read and
     * change.
     */

	/**
	 * Sizes and fills the score-card dialog. Points and CountDownPoint need at least four entries.
	 * ConfettiArray may be null for a round card, but the final-game branch loops over it
	 * directly, so callers pass a list there.
	 */
	private void SetScoreCardPointLayout(Dialog dialog, int WinnerPlayer, boolean IsFinalGame, boolean IsOpenDiagonal,
			Integer[] Points, ArrayList<WinnerEntry> ConfettiArray) {

		// Each size is one getScreenHeight value scaled by fixed ratios. For example, if
		// getScreenHeight(290) gives 580, the popup is 580*442/290 = 884 wide with a 580*8/290 =
		// 16 top margin.
		int screenHeight = getScreenHeight(290);
		ViewGroup.LayoutParams iv_popup = dialog.findViewById(R.id.lin_popup)
				.getLayoutParams();
		iv_popup.width = (screenHeight * 442) / 290;
		iv_popup.height = screenHeight;
		((FrameLayout.LayoutParams) iv_popup).topMargin = (screenHeight * 8) / 290;

		int notiHeight = getScreenHeight(38);
		TextView tv_noti = (TextView) dialog.findViewById(R.id.tv_noti);
		ViewGroup.LayoutParams textViewnoti = tv_noti.getLayoutParams();
		textViewnoti.width = (notiHeight * 400) / 38;
		((FrameLayout.LayoutParams) textViewnoti).topMargin = (5 * notiHeight) / 38;
		textViewnoti.height = notiHeight;

		tv_noti.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
		tv_noti.setTypeface(GamePreferences.bigboby);

		// Only a local win in a non-final round adds 50 coins and fades in the notice over one
		// second.
		if (!IsFinalGame && WinnerPlayer == 0) {
			mUsers.get(0).addCoin(50L, 0);
			ObjectAnimator anim = ObjectAnimator.ofFloat(tv_noti, View.ALPHA, 0, 1);
			anim.setDuration(1000);
			anim.start();
		}

		TextView tv_point_title = (TextView) dialog.findViewById(R.id.tv_point_title);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tv_point_title.getLayoutParams();
		params1.topMargin = getScreenHeight(12);
		tv_point_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
		tv_point_title.setTypeface(GamePreferences.bigboby);
		if (!IsFinalGame) {

			// Produces "you have" for seat 0 or "<name> has" for the others, followed by the
			// indicator-tile text. The final card keeps the layout's title.
			tv_point_title.setText(
					((WinnerPlayer == 0) ? getResources().getString(R.string.pl_youhave)
							: (mUsers.get(WinnerPlayer).getUserName() + " "
									+ getResources().getString(R.string.pl_has)))
							+ " " + getResources().getString(R.string.pl_IndicatorTile));
		}

		LinearLayout.LayoutParams lin_usercells = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_usercells)
				.getLayoutParams();
		lin_usercells.topMargin = getScreenHeight(15);

		TextView[] tv_name = new TextView[4];

		tv_name[0] = (TextView) dialog.findViewById(R.id.tv_bottomName);
		tv_name[1] = (TextView) dialog.findViewById(R.id.tv_leftName);
		tv_name[2] = (TextView) dialog.findViewById(R.id.tv_topName);
		tv_name[3] = (TextView) dialog.findViewById(R.id.tv_rightName);

		// The array order bottom, left, top, right matches seats 0 to 3, so mUsers.get(i) fills
		// the matching cell.
		for (int i = 0; i < 4; i++) {
			tv_name[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(12));
			tv_name[i].setTypeface(GamePreferences.bigboby);
			tv_name[i].setText(mUsers.get(i).getUserName());
			tv_name[i].setSelected(true);
		}

		ImageView[] iv_profile = new ImageView[4];

		iv_profile[0] = (ImageView) dialog.findViewById(R.id.iv_bottomprofile);
		iv_profile[1] = (ImageView) dialog.findViewById(R.id.iv_leftprofile);
		iv_profile[2] = (ImageView) dialog.findViewById(R.id.iv_topprofile);
		iv_profile[3] = (ImageView) dialog.findViewById(R.id.iv_rightprofile);

		for (int i = 0; i < 4; i++) {

			int imgSize = getScreenHeight(60);
			ViewGroup.LayoutParams iv_profileLayout = iv_profile[i].getLayoutParams();

			iv_profileLayout.height = imgSize;
			iv_profileLayout.width = imgSize;

			((LinearLayout.LayoutParams) iv_profileLayout).topMargin = (imgSize * 5) / 60;

			int imgPadding = getScreenHeight(6);

			iv_profile[i].setPadding(imgPadding, imgPadding, imgPadding, imgPadding);

			// Seat 0 uses setUserImage; the other seats index StaticHelper.UserImages with their
			// image number.
			if (i == 0) {
				setUserImage(iv_profile[i]);
			} else {
				iv_profile[i].setImageResource(StaticHelper.UserImages[mUsers.get(i).getImage()]);
			}
		}

		ImageView[] iv_crown = new ImageView[4];
		iv_crown[0] = (ImageView) dialog.findViewById(R.id.iv_crown_bottom);
		iv_crown[1] = (ImageView) dialog.findViewById(R.id.iv_crown_left);
		iv_crown[2] = (ImageView) dialog.findViewById(R.id.iv_crown_top);
		iv_crown[3] = (ImageView) dialog.findViewById(R.id.iv_crown_right);

		// If the base is 25 px, the crown is 31 wide with an 18 right margin and a -15 bottom
		// margin. The negative margin pulls the next view up under the crown.
		int cr_widthHeight = getScreenHeight(25);
		for (int i = 0; i < 4; i++) {
			ViewGroup.LayoutParams lin_layout = iv_crown[i].getLayoutParams();
			lin_layout.width = (cr_widthHeight * 31) / 25;
			lin_layout.height = cr_widthHeight;
			((LinearLayout.LayoutParams) lin_layout).rightMargin = (cr_widthHeight * 18) / 25;
			((LinearLayout.LayoutParams) lin_layout).bottomMargin = (cr_widthHeight * -15) / 25;

			// A seat is crowned when any entry with its emitterId has a live confetti manager. A
			// null list leaves every crown as the layout set it.
			if (ConfettiArray != null) {
				for (int j = 0; j < ConfettiArray.size(); j++) {
					WinnerEntry ele = ConfettiArray.get(j);
					if (ele.confetti != null && ele.emitterId == i) {
						iv_crown[i].setImageResource(R.drawable.sc_crown);
					}
				}
			}
		}

		LinearLayout.LayoutParams lin_leftuser = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_leftuser)
				.getLayoutParams();
		lin_leftuser.leftMargin = getScreenHeight(20);
		// One LayoutParams instance is now shared by the left, top and right blocks, so a later
		// change to it moves all three.
		dialog.findViewById(R.id.lin_topUser).setLayoutParams(lin_leftuser);
		dialog.findViewById(R.id.lin_rightUser).setLayoutParams(lin_leftuser);

		int pointHeight = getScreenHeight(60);
		LinearLayout.LayoutParams lin_points = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_points)
				.getLayoutParams();
		lin_points.width = (pointHeight * 333) / 60;
		lin_points.height = pointHeight;
		lin_points.topMargin = (pointHeight * 10) / 60;

		TextView[] tv_PointRound = new TextView[4];
		tv_PointRound[0] = (TextView) dialog.findViewById(R.id.tv_PointRound_bottom);
		tv_PointRound[1] = (TextView) dialog.findViewById(R.id.tv_PointRound_left);
		tv_PointRound[2] = (TextView) dialog.findViewById(R.id.tv_PointRound_top);
		tv_PointRound[3] = (TextView) dialog.findViewById(R.id.tv_PointRound_right);
		TextView[] tv_PointTotal = new TextView[4];
		tv_PointTotal[0] = (TextView) dialog.findViewById(R.id.tv_point_bottom);
		tv_PointTotal[1] = (TextView) dialog.findViewById(R.id.tv_point_left);
		tv_PointTotal[2] = (TextView) dialog.findViewById(R.id.tv_point_top);
		tv_PointTotal[3] = (TextView) dialog.findViewById(R.id.tv_point_right);

		for (int i = 0; i < 4; i++) {
			tv_PointRound[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
			tv_PointRound[i].setTypeface(GamePreferences.bigboby);

			tv_PointTotal[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(15));
			tv_PointTotal[i].setTypeface(GamePreferences.bigboby);

			// The left number is this round's points and the right one is the running total from
			// CountDownPoint.
			tv_PointRound[i].setText(String.valueOf(Points[i]));
			tv_PointTotal[i].setText(String.valueOf(CountDownPoint[i]));
		}

		ImageView[] iv_slash = new ImageView[4];
		iv_slash[0] = (ImageView) dialog.findViewById(R.id.iv_slash_bottom);
		iv_slash[1] = (ImageView) dialog.findViewById(R.id.iv_slash_left);
		iv_slash[2] = (ImageView) dialog.findViewById(R.id.iv_slash_top);
		iv_slash[3] = (ImageView) dialog.findViewById(R.id.iv_slash_right);

		int slashSize = getScreenHeight(20);
		for (int j = 0; j < 4; j++) {
			FrameLayout.LayoutParams iv_slashheight = (FrameLayout.LayoutParams) iv_slash[j].getLayoutParams();
			iv_slashheight.height = slashSize;
			iv_slashheight.width = slashSize;

			iv_slash[j].setVisibility(View.VISIBLE);
		}

		((LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams()).topMargin = getScreenHeight(10);

		int btnHeight = getScreenHeight(40);

		TextView tv_exit = (TextView) dialog.findViewById(R.id.tv_exit);
		ViewGroup.LayoutParams lin_exit = tv_exit.getLayoutParams();
		lin_exit.width = (btnHeight * 104) / 40;
		lin_exit.height = btnHeight;

		((LinearLayout.LayoutParams) lin_exit).rightMargin = (btnHeight * 10) / 40;

		tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getScreenHeight(15)));
		tv_exit.setTypeface(GamePreferences.bigboby);

		// At game end the exit button appears only when seat 0 is not among the crowned winners.
		if (IsFinalGame) {

			boolean hasCrown = false;
			for (int j = 0; j < ConfettiArray.size(); j++) {
				if (ConfettiArray.get(j).confetti != null && ConfettiArray.get(j).emitterId == 0) {
					hasCrown = true;
				}
			}
			if (hasCrown == false) {
				tv_exit.setVisibility(View.VISIBLE);
			}
		}

		int continueHeight = getScreenHeight(40);
		TextView tv_continue = (TextView) dialog.findViewById(R.id.tv_continue);
		ViewGroup.LayoutParams lin_continue = tv_continue.getLayoutParams();
		lin_continue.width = (continueHeight * 104) / 40;
		lin_continue.height = continueHeight;
		tv_continue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getScreenHeight(15)));
		tv_continue.setTypeface(GamePreferences.bigboby);

		// On the final card the continue button starts a new game instead.
		if (IsFinalGame) {

			tv_continue.setText(getResources().getString(R.string.pl_newgame));
		}

	}

	// key 11 shifts tiles on the upper rack, key 22 on the lower rack
	private boolean SetToPositions(RectFrame frm, int key, Tile baseTile) {

		// Opens a gap at frm by sliding the tiles between frm and the nearest empty slot one step
		// toward that empty slot, then puts baseTile in frm. It returns false when the rack has no
		// other empty slot or the key is unknown. frm must belong to the chosen rack, because an
		// index of -1 makes the second search call get(-1).
		ArrayList<Tile> list = new ArrayList<Tile>();

		// The upper rack looks toward lower indexes first. The lower rack looks toward higher
		// indexes first.
		if (key == 11) {

			int initIndex = UpperTiles.indexOf(frm);

			int findIndex = -1;

			// frm itself is skipped, so findIndex is never initIndex and every slot between
			// findIndex and frm is occupied.
			for (int i = initIndex; i >= 0; i--) {
				if (UpperTiles.get(i).getBaseTile() == null && i != initIndex) {
					findIndex = i;
					break;
				}
			}

			if (findIndex == -1) {
				for (int i = initIndex; i < UpperTiles.size(); i++) {
					if (UpperTiles.get(i).getBaseTile() == null && i != initIndex) {
						findIndex = i;
						break;
					}
				}
			}

			if (findIndex != -1) {

				// Gap on the left, for example frm at 4 and slot 1 empty: the tiles in 2, 3 and 4
				// move to 1, 2 and 3, and then frm 4 takes baseTile.
				if (findIndex < initIndex) {

					for (int i = findIndex + 1; i <= initIndex; i++) {
						if (UpperTiles.get(i).getBaseTile() != null) {
							list.add(UpperTiles.get(i).getBaseTile());
						} else if (i == initIndex) {
							list.add(baseTile);
						} else {
							break;
						}
					}

					for (int i = 0; i < list.size(); i++) {

						UpperTiles.get(findIndex + i).setBaseTile(list.get(i));
						AnimateUserTileToFrm(list.get(i), UpperTiles.get(findIndex + i));
					}
					frm.setBaseTile(baseTile);
					AnimateUserTileToFrm(baseTile, frm);
					return true;

				} else if (findIndex > initIndex) {

					// Gap on the right, for example frm at 2 and slot 5 empty: the tiles in 2, 3
					// and 4 are collected, and the next step reverses them.
					for (int i = initIndex; i < findIndex; i++) {
						if (UpperTiles.get(i).getBaseTile() != null) {
							list.add(UpperTiles.get(i).getBaseTile());
						} else if (i == initIndex) {
							list.add(baseTile);
						} else {
							break;
						}
					}

					// After reversing, list[0] is the tile nearest the gap, so writing to
					// findIndex - i moves 4 to 5, 3 to 4 and 2 to 3.
					Collections.reverse(list);

					for (int i = 0; i < list.size(); i++) {

						UpperTiles.get(findIndex - i).setBaseTile(list.get(i));
						AnimateUserTileToFrm(list.get(i), UpperTiles.get(findIndex - i));
					}
					frm.setBaseTile(baseTile);
					AnimateUserTileToFrm(baseTile, frm);
					return true;

				} else {
					return false;
				}
			}
			return false;
		} else if (key == 22) {

			// Same shifting as the upper rack, but the search runs toward higher indexes first.
			int initIndex = LowerTiles.indexOf(frm);

			int findIndex = -1;

			for (int i = initIndex; i < LowerTiles.size(); i++) {
				if (LowerTiles.get(i).getBaseTile() == null && i != initIndex) {
					findIndex = i;
					break;
				}
			}

			if (findIndex == -1) {
				for (int i = initIndex; i >= 0; i--) {
					if (LowerTiles.get(i).getBaseTile() == null && i != initIndex) {
						findIndex = i;
						break;
					}
				}
			}

			if (findIndex != -1) {

				if (findIndex > initIndex) {

					for (int i = initIndex; i < findIndex; i++) {
						if (LowerTiles.get(i).getBaseTile() != null) {
							list.add(LowerTiles.get(i).getBaseTile());
						} else if (i == initIndex) {
							list.add(baseTile);
						} else {
							break;
						}
					}

					for (int i = 0; i < list.size(); i++) {

						// findIndex - size + i + 1 gives the targets. With frm 2, gap 5 and three
						// tiles, i = 0..2 writes slots 3, 4 and 5, so no reversal is needed.
						LowerTiles.get((findIndex - list.size()) + (i + 1)).setBaseTile(list.get(i));
						AnimateUserTileToFrm(list.get(i),
								LowerTiles.get((findIndex - list.size()) + (i + 1)));
					}
					frm.setBaseTile(baseTile);
					AnimateUserTileToFrm(baseTile, frm);
					return true;

				} else if (findIndex < initIndex) {

					// Left-side gap, handled the same way as on the upper rack: tiles
					// findIndex+1..frm each move one slot down.
					for (int i = findIndex + 1; i <= initIndex; i++) {
						if (LowerTiles.get(i).getBaseTile() != null) {
							list.add(LowerTiles.get(i).getBaseTile());
						} else if (i == initIndex) {
							list.add(baseTile);
						} else {
							break;
						}
					}

					for (int i = 0; i < list.size(); i++) {

						LowerTiles.get(findIndex + i).setBaseTile(list.get(i));
						AnimateUserTileToFrm(list.get(i), LowerTiles.get(findIndex + i));
					}
					frm.setBaseTile(baseTile);
					AnimateUserTileToFrm(baseTile, frm);
					return true;

				} else {
					return false;
				}
			}
			return false;
		}

		return false;
	}

	/**
	 * Starts a confetti burst centred on a seat's profile image and returns the manager.
	 * infinite() keeps it emitting, so the caller must stop it. For an image at window (100,200)
	 * that is 60×80, the centre is (130,240).
	 */
	private ConfettiManager StartCommonConfettiAnim(int emitterId) {

		int[] location = new int[2];
		Resources res = getResources();
		int[] colors = { res.getColor(R.color.confetti1), res.getColor(R.color.confetti2),
				res.getColor(R.color.confetti3), res.getColor(R.color.confetti4) };

		View image = mUsers.get(emitterId).getUserImage();
		image.getLocationInWindow(location);

		int centerX = location[0] + (image.getWidth() / 2);
		int centerY = location[1] + (image.getHeight() / 2);

		// The burst is drawn in frm_confetti using window coordinates from getLocationInWindow.
		ConfettiManager confetti = CommonConfetti.explosion((ViewGroup) findViewById(R.id.frm_confetti), centerX,
				centerY, colors);

		return confetti.infinite();
	}

	/**
	 * Animates an opponent's draw from the closed deck. position must be 1, 2 or 3, because any
	 * other value leaves userDp null.
	 */
	private void TackCardFromDackCards(final int position) {
		// With an empty deck it shows a toast and returns, so no tile is added and
		// CheckoffFinishGame is not called.
		if (DeckTiles.size() == 0) {
			Toast.makeText(this, getResources().getString(R.string.txt_DeckEmpty), Toast.LENGTH_LONG).show();
			return;
		}

		// The tile leaves the deck and the counter updates at once, but the user only receives it
		// when the animation ends.
		final Tile tile = DeckTiles.get(0);
		DeckTiles.remove(0);
		CloseDeck.setText(String.valueOf(DeckTiles.size()));
		tile.setVisibility(View.VISIBLE);
		tile.setImageBlank();
		tile.bringToFront();

		ImageView userDp = null;
		if (position == 1) {
			userDp = (ImageView) findViewById(R.id.iv_profile_left);
		} else if (position == 3) {
			userDp = (ImageView) findViewById(R.id.iv_profile_right);
		} else if (position == 2) {
			userDp = (ImageView) findViewById(R.id.iv_profile_top);
		}

		// The tile's X and Y animate to the top-left corner of the seat's profile image.
		int[] loc = new int[2];
		userDp.getLocationInWindow(loc);

		GameSound.getInstance(Playing.this).sound(GameSound.cardPick);
		ObjectAnimator x = ObjectAnimator.ofFloat(tile, View.X, loc[0]);
		ObjectAnimator y = ObjectAnimator.ofFloat(tile, View.Y, loc[1]);

		AnimatorSet meAnimation = new AnimatorSet();
		meAnimation.playTogether(x, y);
		// The duration scales with game speed; for example a speed of 1.5 gives 750 ms, with any
		// fraction cut off by the long cast.
		meAnimation.setDuration((long) (500 * GamePreferences.get_GameSpeed()));
		// Giving the tile to the user and checking for a finished game happen only after the move,
		// so the table never ends a turn mid-animation.
		meAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				tile.setVisibility(View.GONE);
				mUsers.get(position).AddtoList(tile);

				CheckoffFinishGame(position);
			}
		});

		meAnimation.start();
	}

	/**
	 * Animates an opponent taking the last tile of throwCards, which must not be empty. Seats
	 * other than 1 and 3 fly to the top profile.
	 */
	private void TackCardFromThrowCards(final int position, ArrayList<Tile> throwCards) {

		final Tile tile = throwCards.get(throwCards.size() - 1);
		throwCards.remove(tile);

		ImageView userDp = null;
		if (position == 1) {
			userDp = (ImageView) findViewById(R.id.iv_profile_left);
		} else if (position == 3) {
			userDp = (ImageView) findViewById(R.id.iv_profile_right);
		} else {
			userDp = (ImageView) findViewById(R.id.iv_profile_top);
		}
		int[] loc = new int[2];
		userDp.getLocationInWindow(loc);
		GameSound.getInstance(Playing.this).sound(GameSound.cardPick);
		ObjectAnimator x = ObjectAnimator.ofFloat(tile, View.X, loc[0]);
		ObjectAnimator y = ObjectAnimator.ofFloat(tile, View.Y, loc[1]);

		AnimatorSet meAnimation = new AnimatorSet();
		meAnimation.playTogether(x, y);
		meAnimation.setDuration((long) (500 * GamePreferences.get_GameSpeed()));
		meAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				tile.setVisibility(View.GONE);
				mUsers.get(position).AddtoList(tile);
				CheckoffFinishGame(position);

			}
		});
		meAnimation.start();

	}

	/**
	 * In tutorial mode it reveals _text one character every 50 ms and hides the next button while
	 * typing. Outside the tutorial it does nothing.
	 */
	private void TypeWriterEffect(final TextView _view, final String _text) {
		if (!IsTutorial) {
			return;
		}
		findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		_view.setText("");
		final int delay_Millis = 50;
		// Single-element array so the anonymous Runnable can keep a counter between runs.
		final int[] count = { 0 };
		// Cancels any earlier typing so two texts never write into the view at once.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The count goes up after the substring is taken. For "Hi", the runs show "", "H"
				// and then "Hi", and the third run ends the loop because 3 > 2.
				_view.setText(_text.subSequence(0, count[0]++));
				if (count[0] <= _text.length()) {
					mHandler.postDelayed(this, delay_Millis);
				} else {
					// At the end the next button returns only for the first steps (index up to 5)
					// or the last step.
					if (TutorialIndex <= 5 || TutorialIndex == TutorialViewID.length)
						findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
				}
			}
		}, delay_Millis);
	}

	/**
	 * Switches the game language and then rewrites the redistribute and "don't show" texts and
	 * images from resources.
	 */
	private void UpdateStringOnLanguage() {
		GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
		// The language call runs before this runnable reads the strings again.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((TextView) findViewById(R.id.tvTitle_rd)).setText(getResources()
						.getString(R.string._TextReDistributeDesc));
				((TextView) findViewById(R.id.txt_1_rd)).setText(getResources()
						.getString(R.string._TextWatchAd));
				((TextView) findViewById(R.id.txt_2_rd)).setText(getResources()
						.getString(R.string._TextWatchAd));
				((TextView) findViewById(R.id.tv_txt)).setText(getResources()
						.getString(R.string._TextDontShow));
				// Any language other than "en" picks the _tr images.
				boolean IsEnglish = GamePreferences.getCurrentLanguage().equals("en");
				((ImageView) findViewById(R.id.img_text1_rd)).setImageResource(IsEnglish ? R.drawable.text_tile_redistribute_eng
						: R.drawable.text_tile_redistribute_tr);
				((ImageView) findViewById(R.id.img_text2_rd)).setImageResource(IsEnglish ? R.drawable.text_okey_change_eng
						: R.drawable.text_okey_change_tr);
			}
		});

	}

    /*
     * Runs the Okey table screen. It swaps tile and deck backgrounds, slides menus and panels out, and
     * charges a fixed 200-chip fee when a player runs out of tiles, sending them through a coin
     * converter or the store if they are short. When a round ends it works out who gets paid, starts
     * confetti for each winner and hands the results to WinnerPayoutRunnable after a delay. It also
     * draws dimmed tutorial overlays with a cut-out, finds the rack tile the tutorial should point at,
     * and tints invalid rack groups. A few small helpers test whether tiles can form sets or
     * sequences.
     */

     /**
      * Each view's tag holds the drawable ID it currently shows, so the tag must be an Integer or
      * the cast fails. Only views whose tag differs from the placeholder drawable get the new
      * background, and the tag is updated to match.
      */
     private void UpdateTableGlow(){
          if (findViewById(R.id.iv_lowerRight_tile).getTag() != null) {

               if ((int) findViewById(R.id.iv_lowerRight_tile).getTag() != R.drawable.pl_tile_bkg) {
                    findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
                    findViewById(R.id.iv_lowerRight_tile).setTag(TileBgSrcID);
               }
          }
          if (findViewById(R.id.iv_lowerLeft_tile).getTag() != null) {

               if ((int) findViewById(R.id.iv_lowerLeft_tile).getTag() != R.drawable.pl_tile_bkg) {
                    findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(TileBgSrcID);
                    findViewById(R.id.iv_lowerLeft_tile).setTag(TileBgSrcID);
               }
          }


          // CloseDeck can be null here, unlike the lower tiles, so it is checked first.
          if(CloseDeck!=null && CloseDeck.getTag()!=null){

               if ((int)CloseDeck.getTag() != R.drawable.tile_stock) {
                    CloseDeck.setBackgroundResource(FinishTileBgSrcID);
                    CloseDeck.setTag(FinishTileBgSrcID);
               }
          }
     }


     /**
      * Slides the menu out and hides it only when the animation ends. If the menu is not visible,
      * nothing happens.
      */
     private void closeMenu() {

          if (findViewById(R.id.lin_menu).getVisibility() == View.VISIBLE) {
               findViewById(R.id.lin_menu).startAnimation(intoright);
               // intoright is shared with closeReDistribute, so each call replaces the listener
               // the other set. The listener is attached after startAnimation, which still works
               // because the callbacks fire during later drawing.
               intoright.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {

                         findViewById(R.id.lin_menu).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
               });
          }

     }
     /**
      * The flag is cleared right away, while the panel and its background are hidden through the
      * shared intoright animation.
      */
     private void closeReDistribute() {
          this.isRedistributePopupOpen = false;
          if (findViewById(R.id.clp_main).getVisibility() == View.VISIBLE) {
               findViewById(R.id.clp_main).startAnimation(intoright);
               intoright.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                         findViewById(R.id.clp_main).setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                         // The backdrop is hidden when the slide starts, not when it ends.
                         // TileTrump is revealed 200 ms later, but only if a handler exists.
                         findViewById(R.id.clp_bg_rd).setVisibility(View.GONE);
                         if (gameHandler != null) {
                              gameHandler.postDelayedClass(new Runnable() {
                                   public void run() {
                                        if (TileTrump != null)
                                             TileTrump.setVisibility(View.VISIBLE);
                                   }
                              }, 200);
                         }
                    }
               });
          }
     }
     /**
      * Charges the 200-chip fee and posts message 19 with obj false, then cancels the dialog. With
      * fewer than 200 chips, it first offers the coin converter when eligible, then the store. If
      * chips are still short afterwards, the game is marked unsaved and the activity finishes.
      */
     private void doOnOutOfTile(Dialog dialog) {


          // The same 200 that is checked here is the amount deducted on every paying path, so the
          // balance never goes below zero through this method.
          if (GamePreferences.getChips() < 200) {

               // A positive result means the converter popup is shown with that recommended value.
               // 0 or less goes straight to the store.
               final int rds = StaticHelper.getEligibleToShowConverter(StaticHelper.bootValue);
               if (rds > 0) {
                    new Popup_CoinsConverter(this).setRecommendedDiamond(rds).setDismissListener(new PopupClickListener() {
                         @Override
                         public void onClick() {
                              // Runs after the converter popup closes, so the displayed coins
                              // reflect any conversion before the balance is checked again.
                              mUsers.get(0).setCoin(GamePreferences.getChips(), 0);

                              if (GamePreferences.getChips() < 200) {
                                   startActivity(new Intent(Playing.this, SuperMarket.class).putExtra("IsCoinsStore", true));
                                   overridePendingTransition(R.anim.outfromleft, 0);
                                   // The callback is stored statically on SuperMarket after the
                                   // store activity has been started; it runs when the store
                                   // reports back.
                                   SuperMarket.setActivityCallback(new SuperMarket.SuperMarketClickListener() {
                                        @Override
                                        public void onClick() {
                                             mUsers.get(0).setCoin(GamePreferences.getChips(), 0);
                                             if (GamePreferences.getChips() < 200) {
                                                  // Leaving: the saved game is dropped and HomeScreen
                                                  // is flagged to show its leave popup.
                                                  GamePreferences.setGameSaved(false);
                                                  HomeScreen.ShowPopUpLeave = true;
                                                  dialog.cancel();
                                                  finish();
                                                  overridePendingTransition(0, R.anim.intoright);
                                             } else {
                                                  // Enough chips after buying. Example: 250 chips
                                                  // becomes 50, then the same message 19 is posted as
                                                  // on the direct path.
                                                  GamePreferences.setChips(GamePreferences.getChips() - 200);
                                                  Message msg3 = new Message();
                                                  msg3.what = 19;
                                                  msg3.obj = false;
                                                  playingNewHandler.SendMessageClass(msg3);
                                                  dialog.cancel();
                                             }
                                        }
                                   });
                              } else {
                                   GamePreferences.setChips(GamePreferences.getChips() - 200);

                                   Message msg3 = new Message();
                                   msg3.what = 19;
                                   msg3.obj = false;
                                   playingNewHandler.SendMessageClass(msg3);

                                   dialog.cancel();
                              }
                         }
                    });
               } else {
                    startActivity(new Intent(Playing.this, SuperMarket.class).putExtra("IsCoinsStore", true));
                    overridePendingTransition(R.anim.outfromleft, 0);
                    SuperMarket.setActivityCallback(new SuperMarket.SuperMarketClickListener() {
                         @Override
                         public void onClick() {
                              mUsers.get(0).setCoin(GamePreferences.getChips(), 0);
                              if (GamePreferences.getChips() < 200) {
                                   GamePreferences.setGameSaved(false);
                                   HomeScreen.ShowPopUpLeave = true;
                                   dialog.cancel();
                                   finish();
                                   overridePendingTransition(0, R.anim.intoright);
                              } else {
                                   GamePreferences.setChips(GamePreferences.getChips() - 200);
                                   Message msg3 = new Message();
                                   msg3.what = 19;
                                   msg3.obj = false;
                                   playingNewHandler.SendMessageClass(msg3);
                                   dialog.cancel();
                              }
                         }
                    });
               }


          } else {

               // Direct path. Example: 350 chips becomes 150 with no popup or store.
               GamePreferences.setChips(GamePreferences.getChips() - 200);

               Message msg3 = new Message();
               msg3.what = 19;
               msg3.obj = false;
               playingNewHandler.SendMessageClass(msg3);
               dialog.cancel();
          }
     }
     /**
      * Builds the payout list for the finishing player and schedules WinnerPayoutRunnable. The
      * delay is 3000 ms after a celebration and 500 ms when a countdown round simply continues.
      */
     private void finishGame(final int player,Tile lastTile)
     {
          // && binds tighter than ||. This is true when seat 0 finishes with the double-pairs
          // preference on, when the finishing user has double pairs on, or when the last tile's
          // rank is 20.
          boolean isDoublePeersOnCloseGame = player == 0 && GamePreferences.getGameFinishWithDoublePers() || mUsers.get(player).isDoublePeersOn() || lastTile.getRank() == 20;
          boolean doWantedDelay = true;
          ArrayList<WinnerEntry> configList = new ArrayList<>(4);
          Integer[] ranks = new Integer[4];
          // Game type 1 is the countdown mode. Every other type pays the single finisher.
          if(GamePreferences.getGameType() == 1){
               // Must run before CountDownPoint is read, because it updates the points. Its
               // returned ranks are passed on to the payout.
               ranks = UpdateCountDown(player,true, isDoublePeersOnCloseGame);
               List<Integer> pointsList = Arrays.asList(CountDownPoint);
               int minValue = Collections.min(pointsList);
               int maxValue = Collections.max(pointsList);
               // Every seat tied for the highest points gets an entry, so ties share the pot.
               for(int i = 0 ; i < CountDownPoint.length;i++)
               {
                    if(CountDownPoint[i] == maxValue)
                    {
                         configList.add(new WinnerEntry(i));
                    }
               }
               // A seat at or below zero ends the game. At least one seat equals the maximum, so
               // configList is non-empty and the division below cannot be by zero.
               if(minValue <= 0) {
                    HideChat();
                    mAutoBotChat.CongratesOnWin(player, false);
                    // Four boots minus 10 percent. Example: bootValue 100 gives 400 - 40.0f = 360;
                    // two tied leaders get 180 each.
                    long effectiveGameWinCoins = (long) (StaticHelper.bootValue * 4L - (StaticHelper.bootValue * 4L * .1f));
                    long perWinnerCoins = effectiveGameWinCoins / configList.size();
                    GameSound.getInstance(Playing.this).sound(GameSound.winner);
                    boolean containPlayer = false;
                    for (int i = 0; i < configList.size(); i++) {
                         configList.get(i).coins = perWinnerCoins;
                         configList.get(i).confetti = StartCommonConfettiAnim(configList.get(i).emitterId);
                         // A finisher who is also a leader gets an extra 200 on top of their
                         // share. Otherwise the finisher is added below with 200 only and no
                         // confetti.
                         if (configList.get(i).emitterId == player) {
                              containPlayer = true;
                              configList.get(i).coins += 200;
                         }
                    }
                    if (!containPlayer) {
                         configList.add(new WinnerEntry(player, 200));
                    }
               }
               else
               {
                    // The game continues, so the leader entries are dropped. Only the finisher's
                    // 200 is paid, after the short delay.
                    doWantedDelay = false;
                    mAutoBotChat.CongratesOnWin(player, true);
                    configList.clear();
                    configList.add(new WinnerEntry(player, 200));
               }
               // Both branches above always leave an entry for player, so the jackpot always lands
               // on the finisher.
               if(isDoublePeersOnCloseGame && JackPotCoins > 0)
               {
                    for (int i = 0; i < configList.size(); i++) {
                         if (configList.get(i).emitterId == player) {
                              configList.get(i).coins += JackPotCoins;
                         }
                    }
               }
          } else {
               // Same pot as countdown mode (360 for a boot of 100), paid in full to the finisher
               // with confetti.
               long effectiveGameWinCoins = (long) (StaticHelper.bootValue * 4L - (StaticHelper.bootValue * 4L * 0.1f));
               GameSound.getInstance(Playing.this).sound(GameSound.winner);

               configList.add(new WinnerEntry(player, effectiveGameWinCoins, StartCommonConfettiAnim(player)));
               if(isDoublePeersOnCloseGame)
               {
                    // The only entry is the player's, so the last index is the finisher.
                    configList.get(configList.size() - 1).coins += JackPotCoins;
               }
               HideChat();
               mAutoBotChat.CongratesOnWin(player, false);
          }
          // In non-countdown modes, ranks stays a four-element array of nulls.
          if(gameHandler != null)gameHandler.postDelayedClass(new WinnerPayoutRunnable(this,configList,doWantedDelay,player,lastTile, isDoublePeersOnCloseGame,ranks),doWantedDelay ? 3000 : 500);

     }


     /**
      * Returns a screen-sized dimmed bitmap with a circle at x,y drawn through the MULTIPLY paint.
      * The circle's radius is Radius/1.5, so 90 gives 60. Returns null until the game size is
      * known.
      */
     private Bitmap getBitmap(int x,int y,int Radius)
     {
          if(StaticHelper.gameWidth_new <=0 || StaticHelper.gameHeight_new <=0)return null;
          Bitmap bitmap = Bitmap.createBitmap(StaticHelper.gameWidth_new, StaticHelper.gameHeight_new, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
          paint.setColor(0xFFFFFF);
          paint.setAlpha(0);
          paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
          paint.setAntiAlias(true);
          canvas.drawColor(Color.parseColor("#CC000000"));
          canvas.drawCircle(x,y, (float) (Radius/1.5), paint);
          return  bitmap;
     }

     private Bitmap getBitmapRect(int x,int y)
     {
          // Unlike getBitmap, this has no size check. Bitmap.createBitmap throws
          // IllegalArgumentException for a zero dimension, so call it only after layout has set
          // the game size.
          Bitmap bitmap = Bitmap.createBitmap(StaticHelper.gameWidth_new, StaticHelper.gameHeight_new, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
          paint.setColor(0xFFFFFF);
          paint.setAlpha(0);
          paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
          paint.setAntiAlias(true);
          canvas.drawColor(Color.parseColor("#80000000"));
          // The drawn block is blank and sized from lin_main_stand: its width plus
          // getScreenHeight(100), its height minus getScreenHeight(10). lin_main_stand must
          // already be measured.
          canvas.drawBitmap(Bitmap.createBitmap(findViewById(R.id.lin_main_stand).getWidth()+getScreenHeight(100), findViewById(R.id.lin_main_stand).getHeight()-getScreenHeight(10), Bitmap.Config.ARGB_8888), x, y, paint);
          return  bitmap;
     }
     /**
      * Fits the image into a 38x32 box and then halves it. Example: 76x32 gives a height of
      * 32/(76/38) = 16, so 38x16, halved to 19x8. A square input keeps 38x32 and becomes 19x16.
      * Both sides are then scaled with getScreenHeight.
      */
     private Bitmap getResizedBitmap(Bitmap bm) {
          int width = bm.getWidth();
          int height = bm.getHeight();
          int newWidth = 38;
          int newHeight = 32;

          // fit into a 38x32 box keeping the aspect ratio
          if (width > height)
          {
               newHeight = (int) (height / (width / 38.0f));
          }
          else if (height > width)
          {
               newWidth = (int) (width / (height / 32.0f));
          }

          newWidth = (int) (newWidth*0.5f);
          newHeight = (int) (newHeight*0.5f);

          Bitmap scaledBitmap;
          scaledBitmap = Bitmap.createScaledBitmap(bm,getScreenHeight(newWidth),getScreenHeight(newHeight), true);
          return scaledBitmap;
     }
     private int[] getTutorialThrowTile(){
          // Needs at least four users and a non-null hand for seat 0. Otherwise it falls back to a
          // fixed screen point.
          if(mUsers !=null && mUsers.size()>=4 && mUsers.get(0).getUserTiles()!=null){
               ArrayList<ItemMeld> melds = tileHelper.GetMelds(mUsers.get(0).getUserTiles());

               // Copies the hand and removes every tile that belongs to any meld, leaving only
               // loose tiles. removeAll goes by equals.
               ArrayList<Tile> remaining = new ArrayList<>(mUsers.get(0).getUserTiles());
               for (int i = 0; i < melds.size(); i++) {
                    remaining.removeAll(melds.get(i).getTiles());
               }
               View tile = null;
               if(remaining.size()>0){
                    // Sorted from low to high rank, so the last element is the highest-ranked
                    // loose tile.
                    tileHelper.RankCardSort_L_H(remaining);
                    Tile needRemove = remaining.get(remaining.size()-1);
                    // Searches the rack from the end and matches by toString(), so with duplicate
                    // tiles the rightmost match is chosen.
                    for (int i=ArrangeTiles.size()-1;i>=0;i--) {
                         if(ArrangeTiles.get(i).getBaseTile()!=null && ArrangeTiles.get(i).getBaseTile().toString().equals(needRemove.toString())){
                              tile = ArrangeTiles.get(i).getBaseTile();
                              break;
                         }
                    }
               }else{
                    // Every tile is in a meld, so the rightmost occupied slot is chosen instead.
                    for (int i=ArrangeTiles.size()-1;i>=0;i--) {
                         if(ArrangeTiles.get(i).getBaseTile()!=null){
                              tile = ArrangeTiles.get(i).getBaseTile();
                              break;
                         }
                    }
               }
               if(tile!=null){
                    int[] xy = new int[2];
                    int[] view_xy = new int[]{0,0};
                    // Window position plus half the view's size gives the tile's centre, for
                    // example a 60x80 tile at (300,500) gives (330,540).
                    tile.getLocationInWindow(view_xy);
                    xy[0] = view_xy[0]+(tile.getWidth()/2);
                    xy[1] = view_xy[1]+(tile.getHeight()/2);
                    return xy;
               }

          }
          // Fallback point, for example a 1920x1080 game gives (1280,900).
          return new int[]{(int) (StaticHelper.gameWidth_new/1.5),(int) (StaticHelper.gameHeight_new/1.2)};
     }
     private void initRatePopup() {

          // onRateSuccess and onRateFailure both clear StaticHelper.isAdRunning, whichever way a
          // review flow ends.
          reviewManager = ReviewManagerFactory.create(this);
     }

     /**
      * Splits the rack into runs of occupied slots using GetArrangeTiles and classifies each run.
      * Every tile in a rejected run has setParentArray(Tile.parent_) posted 10 ms later.
      */
     private void invalidTileColorFilter() {

          List<ArrayList<Tile>> tilesList = new ArrayList<>();
          List<ArrayList<Tile>> tilesListInvalid = new ArrayList<>();
          boolean isDoublePersOn = GamePreferences.getGameFinishWithDoublePers();
          int i = 0;
          for (; i < ArrangeTiles.size(); i++) {
               if (ArrangeTiles.get(i).getBaseTile() != null) break;
          }
          // With an empty rack, the scan starts from slot 0.
          if (i >= ArrangeTiles.size()) i = 0;
          ArrayList<Tile> list = GetArrangeTiles(i);
          while (list.size() > 0) {
               // In double-pairs mode only groups of exactly 2 are checked further. Otherwise only
               // groups of 3 or more are. Every other size is rejected outright.
               if (isDoublePersOn && list.size() == 2 || !isDoublePersOn && list.size() > 2) {
                    tilesList.add(list);
               } else {
                    tilesListInvalid.add(list);
               }
               // Moves past the current group, then forward to the next occupied slot. The loop
               // stops when GetArrangeTiles returns an empty list.
               i += list.size();
               for (int j = i; j < ArrangeTiles.size(); j++) {
                    if (ArrangeTiles.get(j).getBaseTile() != null) {
                         i = j;
                         break;
                    }
               }

               list = GetArrangeTiles(i);
          }

          for (int k = 0; k < tilesList.size(); k++) {
               final ArrayList<Tile> tiles = tilesList.get(k);
               if (isDoublePersOn) {

                    // In double-pairs mode a two-tile group is marked when it is not a valid pair.
                    if (!isValidPair(tiles)) {
                         Log.d("invalidTileColorFilter", "isDoublePair and !isValidPair: " + tiles);
                         for (int l = 0; l < tiles.size(); l++) {
                              final int ll = l;
                              gameHandler.postDelayedClass(new Runnable() {
                                   @Override
                                   public void run() {
                                        (tiles.get(ll)).setParentArray(Tile.parent_);
                                   }
                              }, 10);
                         }
                    }
               } else if (isValidSet(tiles)) {
                    // A group that passes isValidSet is marked only when it holds 5 or more tiles.
                    if (tiles.size() >= 5) {
                         Log.d("invalidTileColorFilter", "isValidSet and list.size >= 5 : " + tiles);
                         for (int l = 0; l < tiles.size(); l++) {
                              final int ll = l;
                              gameHandler.postDelayedClass(new Runnable() {

                                   @Override
                                   public void run() {
                                        (tiles.get(ll)).setParentArray(Tile.parent_);
                                   }
                              }, 10);
                         }
                    }
               } else if (!isValidSeQuence(tiles)) {
                    Log.d("invalidTileColorFilter", "!isValidSequence : " + tiles);
                    for (int l = 0; l < tiles.size(); l++) {
                         final int ll = l;
                         gameHandler.postDelayedClass(new Runnable() {

                              @Override
                              public void run() {
                                   (tiles.get(ll)).setParentArray(Tile.parent_);
                              }
                         }, 10);
                    }
               }
          }
          // Groups rejected by size are always marked, with no set or sequence check.
          for (int k = 0; k < tilesListInvalid.size(); k++) {
               Log.d("invalidTileColorFilter", "invalidTileColorFilter: " + tilesListInvalid.get(k));
               for (int l = 0; l < tilesListInvalid.get(k).size(); l++) {
                    final int ll =l;
                    final int kk = k;
                    gameHandler.postDelayedClass(new Runnable() {
                         @Override
                         public void run() {
                              (tilesListInvalid.get(kk).get(ll)).setParentArray(Tile.parent_);
                         }
                    }, 10);
               }
          }

     }

     /**
      * Expects a non-empty list sorted by rank, with its first tile giving the suit. The selected
      * tile must be one rank beyond either end, or two ranks when sub3 is true. Example: ends 5
      * and 7 accept 4 or 8, or 3 or 9 with sub3.
      */
     private boolean isMakeSequence(ArrayList<Tile> tiles, Tile selectedTile, boolean sub3) {
          boolean makeSequence = false;
          Tile lowerTile = tiles.get(0);
          Tile upperTile = tiles.get(tiles.size() - 1);
          if (lowerTile.getSuit().equals(selectedTile.getSuit())) {
               if (selectedTile.getRank() == lowerTile.getRank() - (sub3 ? 2 : 1) ||
                       selectedTile.getRank() == upperTile.getRank() + (sub3 ? 2 : 1)) {
                    makeSequence = true;
               }
          }
          return makeSequence;
     }
     /**
      * True when the selected tile has the same suit and a rank one above the lowest tile.
      * Example: with ends 5 and 7, a 6 fills the gap.
      */
     private boolean isMakeSequenceCenterTile(ArrayList<Tile> tiles, Tile selectedTile) {
          boolean makeSequence = false;
          Tile lowerTile = tiles.get(0);
          Tile upperTile = tiles.get(tiles.size() - 1);
          if (lowerTile.getSuit().equals(selectedTile.getSuit())) {
               if (selectedTile.getRank() == lowerTile.getRank() + 1) {
                    makeSequence = true;
               }
          }

          return makeSequence;
     }
     /**
      * True for the same suit with ranks one apart in either order. Example: 7 and 8, or 8 and 7.
      */
     private boolean isMakeSequenceSingleTile(Tile tile1, Tile tile2) {
          boolean makeSequence = false;
          if (tile1.getSuit().equals(tile2.getSuit())) {
               if (tile2.getRank() == tile1.getRank() + 1 ||
                       tile2.getRank() == tile1.getRank() - 1) {
                    makeSequence = true;
               }
          }

          return makeSequence;
     }

     /**
      * Counts tiles of the same rank but a different suit from the selected one; all of them must
      * match. Suits among the list itself are not compared, and an empty list returns true because
      * 0 equals 0.
      */
     private boolean isMakeSet(ArrayList<Tile> tiles, Tile selectedTile) {
          boolean makeSet = false;

          int count = 0;
          for (int i = 0; i < tiles.size(); i++) {
               if (!tiles.get(i).getSuit().equals(selectedTile.getSuit()) &&
                       tiles.get(i).getRank() == selectedTile.getRank()) {
                    count++;
               }
          }
          if (count == tiles.size()) {
               makeSet = true;
          }
          return makeSet;
     }

     private boolean isMakeSetSingleTile(Tile tile1, Tile tile2) {
          boolean makeSet = false;

          // Tiles of the same suit can never form a set, whatever their ranks.
          if (tile1.getSuit().equals(tile2.getSuit())) {
               return false;
          }
          if (!tile1.getSuit().equals(tile2.getSuit()) && tile1.getRank() == tile2.getRank()) {
               makeSet = true;
          }
          return makeSet;
     }
     /**
      * Compares only neighbouring positions and returns the first same-suit pair one or two ranks
      * apart, or 13 followed by 1, as a new two-element list. Example: [red 3, red 5] returns both
      * tiles. Returns null when there is no such pair.
      */
     private ArrayList<Tile> getTwoTilesSequenceWithOutCenetrCard(ArrayList<Tile> tilesujavi) {
          ArrayList<Tile> list = new ArrayList<>();
          for (int i = 0; i < tilesujavi.size() - 1; i++) {
               Log.d("error_check", "run: while loop 91 ");
               if (tilesujavi.get(i).getSuit().equals(tilesujavi.get(i + 1).getSuit()) &&
                       ((tilesujavi.get(i).getRank() + 1 == tilesujavi.get(i + 1).getRank() ||
                               tilesujavi.get(i).getRank() + 2 == tilesujavi.get(i + 1).getRank()) ||
                               (tilesujavi.get(i).getRank() == 13 && tilesujavi.get(i + 1).getRank() == 1))) {
                    list.add(tilesujavi.get(i));
                    list.add(tilesujavi.get(i + 1));
                    return list;
               }
          }
          return null;
     }
     /**
      * Both review callbacks only clear isAdRunning.
      */
     private static void onRateSuccess(Task task) {
          StaticHelper.isAdRunning = false;
     }
     private static void onRateFailure(Exception exception) {
          StaticHelper.isAdRunning = false;
     }

    /*
     * Runs an Okey game screen. It deals tiles from the shared DeckTiles pile to the users in mUsers
     * and places each tile view at its start point. It also checks league tasks against the bottom
     * user's hand, drives the tutorial overlay, picks a robot's discard and tears down popups.
     * DistributeTiles takes tiles from the front of DeckTiles, and gamedealer decides who gets fifteen
     * tiles. A robot turn ends in CheckoffFinishGame, which posts a delayed Runnable on gameHandler
     * that calls ThrowTileToCenter or ThrowTileToThrownDeck.
     */

	/**
	 * DeckTiles is the draw pile; dealing always takes index 0 and removes it, so the list order
	 * is the deal order.
	 */
	ArrayList<Tile> DeckTiles = null;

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

    /*
     * Runs the Okey game table as an Activity. It covers robot turns, recycling the four discard piles
     * back into the draw deck, re-dealing the bottom player's rack, restoring a saved game by phase,
     * seat emoji and chat display, the leave prompt and game saving. Everything works on shared state:
     * the draw pile DeckTiles, the four piles UpperLeft, UpperRight, LowerLeft and LowerRight, the
     * players in mUsers, the rack slots in ArrangeTiles, and currentGamePhase. Flows that change the
     * phase call SaveGame afterwards, and most hand control back through GiveUserTurn.
     */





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
                    .load("file:///android_asset/gif/" + gifname + ".gif")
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
            mAutoBotChat.ShowAutoMessege(5, Index);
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

    /*
     * Runs the table screen of a four-seat tile game: it sizes and wires the in-game menu, shows short
     * notification banners, and chains the end-of-round dialogs. SetClickEvent builds the tile lists,
     * the turn animations and the handler, picks the dealer and starts the magic chest timer for a new
     * game, then loads user data and, in game type 1, the per-seat point labels. At game end ScoreCard
     * shows the first dialog. In game type 1 its continue button opens ScoreCardPoint, which either
     * hands the turn to gamedealer for another round or, when the game is over, may open
     * ScoreCardBoard before the interstitial call. Every dialog's exit button marks the game as not
     * saved and finishes the activity.
     * The activity is the click listener for the table buttons wired in SetClickEvent. Menu buttons go
     * to the separate MenuClick listener instead.
     */

    /**
     * Stores the speed and swaps the speed icon for one of three presets, matched by exact float
     * equality: 1.0f gives the first icon, 0.65f the second and 0.45f the third. Any other value
     * leaves both the preference and the icon unchanged.
     */
    void SetGameSpeed(float gamespeed) {
        if (gamespeed == 1.0f) {
            GamePreferences.set_GameSpeed(1.0f);
            findViewById(R.id.iv_speed).setBackgroundResource(R.drawable.pl_menu_speed1);
        } else if (gamespeed == 0.65f) {
            GamePreferences.set_GameSpeed(0.65f);
            findViewById(R.id.iv_speed).setBackgroundResource(R.drawable.pl_menu_speed2);
        } else if (gamespeed == 0.45f) {
            GamePreferences.set_GameSpeed(0.45f);
            findViewById(R.id.iv_speed).setBackgroundResource(R.drawable.pl_menu_speed3);
        }
    }

    /*Animation Simple Functions*/
    void SetListToPostion(ArrayList<Tile> mArye, int X, int Y) {
        // Stacks every tile of the list on one point (the base offset plus X and Y) and turns it
        // face down with BlindTileStr. An empty list does nothing.
        for (int i = 0; i < mArye.size(); i++) {
            mArye.get(i).setX(getScreenWidth(7) + X);
            mArye.get(i).setY(getScreenHeight(8) + Y);
            mArye.get(i).setAllImage(BlindTileStr);
        }
    }
    /*Animation Simple Functions End*/

    void SetMenuLayout() {
        // Every menu size comes from a getScreenHeight or getScreenWidth value scaled by a fixed
        // ratio. For example, if getScreenHeight(260) gives 520, the top panel becomes 520 * 397 /
        // 260 = 794 wide and 520 high.
        int H = getScreenHeight(260);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.lin_top).getLayoutParams();
        params.width = H * 397 / 260;
        params.height = H;
        int TxtH = getScreenHeight(40);
        params = (FrameLayout.LayoutParams) findViewById(R.id.iv_close_menu).getLayoutParams();
        params.height = TxtH;
        params.width = TxtH;
        // Margins are multiples of the button size. With a 40 px button, the close icon sits 120
        // px from the bottom and 190 px from the left.
        params.bottomMargin = params.width * 120 / 40;
        params.leftMargin = params.width * 190 / 40;
        TextView tv_tites = (TextView) findViewById(R.id.tvTitle);
        LinearLayout.LayoutParams params_1 = (LinearLayout.LayoutParams) tv_tites.getLayoutParams();
        params_1.topMargin = getScreenHeight(8);
        tv_tites.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tv_tites.setTypeface(GamePreferences.bigboby);
        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_1).getLayoutParams();
        params_1.topMargin = getScreenHeight(16);

        int padding = getScreenWidth(30);
        (findViewById(R.id.lin_1)).setPadding(padding, 0, padding, 0);

        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_2).getLayoutParams();
        params_1.topMargin = getScreenHeight(10);
        padding = getScreenWidth(30);
        (findViewById(R.id.lin_2)).setPadding(padding, 0, padding, 0);
        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_3).getLayoutParams();
        params_1.topMargin = getScreenHeight(10);

        int W = getScreenHeight(45);
        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.iv_leave).getLayoutParams();
        params_1.width = W * 43 / 45;
        params_1.height = W;
        // The same params object is then set on six more views, so all seven buttons share one
        // size and one bottom margin.
        params_1.bottomMargin = W * 3 / 45;
        (findViewById(R.id.iv_help)).setLayoutParams(params_1);
        (findViewById(R.id.iv_sound)).setLayoutParams(params_1);
        (findViewById(R.id.iv_store)).setLayoutParams(params_1);
        (findViewById(R.id.iv_vibration)).setLayoutParams(params_1);
        (findViewById(R.id.iv_speed)).setLayoutParams(params_1);
        (findViewById(R.id.cb_redistribute)).setLayoutParams(params_1);
        TextView[] tv_txt = {(TextView) findViewById(R.id.tv_txt_leave) , (TextView) findViewById(R.id.tv_txt_help) ,
                (TextView) findViewById(R.id.tv_txt_sound) , (TextView) findViewById(R.id.tv_txt_vibaration) ,
                (TextView) findViewById(R.id.tv_txt_speed) , (TextView) findViewById(R.id.tv_txt_store)};
        // The bound of 6 matches the six entries of tv_txt, so adding a label means changing both.
        for (int i = 0; i < 6; i++) {
            tv_txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
            tv_txt[i].setTypeface(GamePreferences.bigboby);
        }
        TextView tv_txt_redistribute = ((TextView) findViewById(R.id.tv_txt_redistribute));
        tv_txt_redistribute.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
        tv_txt_redistribute.setTypeface(GamePreferences.bigboby);
        tv_txt_redistribute.setSelected(true);

        tv_txt_redistribute.setText(getResources().getString(R.string.hs_redistribute));

        params_1 = (LinearLayout.LayoutParams) findViewById(R.id.lin_3).getLayoutParams();
        params_1.topMargin = getScreenHeight(8);
        final ImageView[] iv_table = {(ImageView) findViewById(R.id.iv_green_table) , (ImageView) findViewById(R.id.iv_purple_table) ,
                (ImageView) findViewById(R.id.iv_blue_table) , (ImageView) findViewById(R.id.iv_red_table)};
        W = getScreenHeight(40);
        for (int i = 0; i < iv_table.length; i++) {
            params_1 = (LinearLayout.LayoutParams) iv_table[i].getLayoutParams();
            params_1.width = W * 78 / 40;
            // Only the first swatch has no left margin, so the four swatches sit W * 5 / 40 apart.
            // With W = 40, each swatch is 78 wide with 5 px gaps.
            params_1.leftMargin = i == 0 ? (0) : (W * 5 / 40);
            params_1.height = W;
            // Copied into a final local so each listener keeps its own swatch index: 0 to 3 in the
            // order green, purple, blue, red.
            final int index = i;
            iv_table[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                    SetTableColor(index, iv_table);
                }
            });
        }
        /*Table Set*/
        SetGameSpeed(GamePreferences.get_GameSpeed());
        // The stored speed, table color and check states are applied before the redistribute
        // listener is attached below. Restoring that box therefore neither plays a click sound nor
        // writes the preference back.
        SetTableColor(GamePreferences.getTableColor(), iv_table);
        ((CheckBox) findViewById(R.id.iv_sound)).setChecked(GamePreferences.getSound());
        ((CheckBox) findViewById(R.id.cb_redistribute)).setChecked(GamePreferences.getIsReDistributePopup());
        ((CheckBox) findViewById(R.id.iv_vibration)).setChecked(GamePreferences.getVibrate());

        ((CheckBox) findViewById(R.id.cb_redistribute)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GameSound.getInstance(Playing.this).sound(GameSound.buttonClick);
                GamePreferences.setIsReDistributePopup(isChecked);
            }
        });

        findViewById(R.id.lin_menu).setOnClickListener(MenuClick);
        findViewById(R.id.iv_leave).setOnClickListener(MenuClick);
        findViewById(R.id.iv_help).setOnClickListener(MenuClick);
        findViewById(R.id.iv_store).setOnClickListener(MenuClick);
        findViewById(R.id.iv_sound).setOnClickListener(MenuClick);
        findViewById(R.id.iv_vibration).setOnClickListener(MenuClick);
        findViewById(R.id.iv_speed).setOnClickListener(MenuClick);
        findViewById(R.id.iv_close_menu).setOnClickListener(MenuClick);
    }

    public void SetNotification(String strNotify) {
        // The message is replayed only when the banner is hidden or the text has changed. Repeated
        // calls with the same message while it shows do not restart the animation.
        if (findViewById(R.id.linNotification).getVisibility() == View.GONE || !strNotify.equals(StrComapre)) {
            findViewById(R.id.linNotification).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_notification)).setText(strNotify);
            StrComapre = strNotify;
            findViewById(R.id.linNotification).startAnimation(NotificatoinAnim);
            // Setting the listener on the shared animation replaces the previous one, so only the
            // most recent end callback runs.
            NotificatoinAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the animation ends, the banner hides and every tile in seat 0's hand
                    // has its parent array reset to Tile.parent_null.
                    findViewById(R.id.linNotification).setVisibility(View.GONE);
                    for (int i = 0; i < mUsers.get(0).getUserTiles().size(); i++) {
                        mUsers.get(0).getUserTiles().get(i).setParentArray(Tile.parent_null);
                    }
                }
            });
        }
    }

    /**
     * Clears the table, then builds the result dialog, which cannot be cancelled. Exit leaves the
     * game. Continue opens ScoreCardPoint with quitFlag true in game type 1 and goes straight to
     * the interstitial call otherwise.
     */
    void ScoreCard(final int winnerIndex, Tile lastCollectTile, final boolean isDoubleSide, final boolean discardedDouble, final Integer[] halfScore, final ArrayList<WinnerEntry> confettiList) {
        ClearScreen();
        // Score card
        final Dialog dialog = new Dialog(Playing.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_scorecard);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        // Show the rate dialog once the played games reach the review threshold, then move the threshold on
        int showPopUpCount = GamePreferences.getGamePlayedOkey() + GamePreferences.getGamePlayedCountDown() + GamePreferences.getGamePlayedQuick();
        // Example: with the threshold at 3, the third game played in total shows the rate dialog
        // and moves the threshold to 30. At 30 games it moves to 60, and after that every 30
        // games.
        if (showPopUpCount == GamePreferences.getisShowAppReviewPopUp()) {
            if (showPopUpCount == 3) {
                GamePreferences.setisShowAppReviewPopUp(30);
            } else {
                GamePreferences.setisShowAppReviewPopUp(showPopUpCount + 30);
            }
            showRateApp();
        }

        SetScoreCardLayout(dialog, winnerIndex, lastCollectTile, isDoubleSide, discardedDouble, confettiList);
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                // The dialog is cancelled before the activity finishes. The saved flag is cleared
                // so this game is recorded as not saved, and ShowPopUpLeave is raised for
                // HomeScreen.
                dialog.cancel();
                GamePreferences.setGameSaved(false);
                HomeScreen.ShowPopUpLeave = true;
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
        dialog.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog.cancel();
                // Both flags are reset before moving on, whichever branch follows.
                GamePreferences.setisShowLuckyTile(true);
                GamePreferences.setisShowAdReDistriBution(false);
                if (GamePreferences.getGameType() == 1) {
                    ScoreCardPoint(winnerIndex, true, isDoubleSide, halfScore, confettiList);
                } else {
                    GamePreferences.showInterstitial_ADMOB(Playing.this, true);
                }
            }
        });
        // The dialog is shown only while the activity is alive and the dialog is not already up.
        // It stays non-focusable while shown so it can copy the activity's system UI visibility
        // before it takes focus, and then focus is given back.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Second result dialog, reached only from ScoreCardPoint. Its continue button always ends in
     * the interstitial call, never in another round.
     */
    void ScoreCardBoard(final int autoGoodTiles, ArrayList<WinnerEntry> confettiList) {
        // Score board
        final Dialog dialog_20 = new Dialog(Playing.this, R.style.Theme_Transparent);
        dialog_20.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_20.setContentView(R.layout.layout_board);
        dialog_20.setCancelable(false);
        dialog_20.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;
        SetScoreCardBoard(dialog_20, autoGoodTiles, confettiList);
        dialog_20.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog_20.cancel();
                GamePreferences.setGameSaved(false);
                HomeScreen.ShowPopUpLeave = true;
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
        dialog_20.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog_20.cancel();

                GamePreferences.setisShowAdReDistriBution(false);

                GamePreferences.setisShowLuckyTile(true);
                GamePreferences.showInterstitial_ADMOB(Playing.this, true);
            }
        });
        if (!isFinishing() && !dialog_20.isShowing()) {
            dialog_20.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog_20.show();
            dialog_20.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog_20.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Points dialog. With quitFlag false, continue starts the next round. With quitFlag true the
     * game is over, and continue leads to the board dialog or to the interstitial call.
     */
    void ScoreCardPoint(final int autoGoodTiles, final boolean quitFlag, final boolean EveryTileWin, final Integer[] halfScore, final ArrayList<WinnerEntry> confettiList) {
        // Score card
        final Dialog dialog = new Dialog(Playing.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_scorecard_point);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;
        SetScoreCardPointLayout(dialog, autoGoodTiles, quitFlag, EveryTileWin, halfScore, confettiList);
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog.cancel();
                GamePreferences.setGameSaved(false);
                HomeScreen.ShowPopUpLeave = true;
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
        dialog.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialog.cancel();
                GamePreferences.setisShowLuckyTile(true);
                GamePreferences.setisShowAdReDistriBution(false);

                if (!quitFlag) {
                    // The next round starts from gamedealer, followed by at most one bot message:
                    // message 3 when IsFewerPointsLeft is true, otherwise message 2 with
                    // autoGoodTiles when that is nonzero, otherwise none.
                    GiveUserTurn(gamedealer);
                    if (IsFewerPointsLeft()) {
                        mAutoBotChat.ShowAutoMessege(3);
                    } else if (autoGoodTiles != 0) {
                        mAutoBotChat.ShowAutoMessege(2, autoGoodTiles);
                    }
                } else {
                    if (EveryTileWin) {
                        // Scans for an entry with live confetti on emitter 0. Finding one opens
                        // the board and returns, skipping the interstitial call, which the board's
                        // own continue button makes later.
                        for (int i = 0; i < confettiList.size(); i++) {
                            if (confettiList.get(i).confetti != null && confettiList.get(i).emitterId == 0) {
                                // board
                                ScoreCardBoard(autoGoodTiles, confettiList);
                                return;
                            }
                        }
                    }
                    GamePreferences.showInterstitial_ADMOB(Playing.this, true);
                }
            }
        });
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE, LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Looks up views, so it must run after the layout is set. Every list, helper and animation is
     * created fresh here, so a second call discards the previous collections.
     */
    void SetClickEvent(boolean isContinuePlay) {

        TileHeight = getScreenHeight(59);
        // Tiles keep a 43:59 ratio: if getScreenHeight(59) gives 118, TileWidth is 118 * 43 / 59 =
        // 86.
        TileWidth = TileHeight * 43 / 59;

        tileHelper = new TileHelper();
        popup_moved_tiles = new Popup_moved_tiles(Playing.this);
        gameHandler = new GameHandlerClass(this, "GameHandler");
        DeckTiles = new ArrayList<Tile>();
        UpperTiles = new ArrayList<RectFrame>();
        LowerTiles = new ArrayList<RectFrame>();
        ArrangeTiles = new ArrayList<RectFrame>();
        UpperLeft = new ArrayList<Tile>();
        LowerLeft = new ArrayList<Tile>();
        UpperRight = new ArrayList<Tile>();
        LowerRight = new ArrayList<Tile>();
        CountDownPoint = new Integer[]{0, 0, 0, 0};
        /*Animation*/
        outfromleft = AnimationUtils.loadAnimation(Playing.this, R.anim.in_updownanim);
        intoright = AnimationUtils.loadAnimation(Playing.this, R.anim.out_updownanim);
        in_right_left = AnimationUtils.loadAnimation(Playing.this, R.anim.in_right_left);
        out_left_right = AnimationUtils.loadAnimation(Playing.this, R.anim.out_left_right);
        NewUserTurnBottom = new NewUserTurnAnim(this, findViewById(R.id.iv_profile_bottom), (ViewGroup) findViewById(R.id.frm_bottom_user));
        NewUserTurnLeft = new NewUserTurnAnim(this, findViewById(R.id.iv_profile_left), (ViewGroup) findViewById(R.id.frm_left_user));
        NewUserTurnTop = new NewUserTurnAnim(this, findViewById(R.id.iv_profile_top), (ViewGroup) findViewById(R.id.frm_top_user));
        NewUserTurnRight = new NewUserTurnAnim(this, findViewById(R.id.iv_profile_right), (ViewGroup) findViewById(R.id.frm_right_user));
        /*Animation end*/
        findViewById(R.id.iv_pair).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        findViewById(R.id.iv_sort).setOnClickListener(this);
        findViewById(R.id.lin_buyCoin).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.iv_profile_bottom).setOnClickListener(this);
        tvMagicChest.setOnClickListener(this);

        // Only a new game resets CoinsWhenStarted, picks a dealer, clears the double flag and
        // starts the chest timer. A continued game skips all of these.
        if (!isContinuePlay) {
            HomeScreen.CoinsWhenStarted = 0;
            if (IsTutorial) {
                gamedealer = 1;
            } else {
                // nextInt(4) gives a seat from 0 to 3. The tutorial always uses seat 1.
                gamedealer = new Random().nextInt(4);
            }
            GamePreferences.setGameFinishWithDoublePers(false);
            // magicChestTime is in seconds, so at index 0 the timer gets 120 * 1000 = 120000 ms.
            startMagicChestTimer(magicChestTime[magicChestDataIndex] * 1000);
        }

        // Runs after the lists exist and the dealer is chosen, and before the label loop below,
        // which iterates over mUsers.
        setUserData(isContinuePlay);

        if (GamePreferences.getGameType() == 1) {
            /*CountDownGame point*/
            findViewById(R.id.lin_points).setVisibility(View.VISIBLE);
            if (!isContinuePlay) {
                // A new game gives all four seats StaticHelper.PointCountDown. The labels below
                // show that starting value in both the new and the continued case.
                Arrays.fill(CountDownPoint, StaticHelper.PointCountDown);
            }
            // One label per loaded user, looked up by seat index through getUserCountDownTv.
            for (int i = 0; i < mUsers.size(); i++) {
                TextView tvUserPoint = getUserCountDownTv(i);
                tvUserPoint.setVisibility(View.VISIBLE);
                tvUserPoint.setText(String.valueOf(StaticHelper.PointCountDown));
            }
            ((ImageView) findViewById(R.id.iv_points)).setImageResource(GamePreferences.getCurrentLanguage().equals("en") ? R.drawable.pl_points : R.drawable.pl_points_tr);
            ((TextView) findViewById(R.id.tv_points)).setText(String.valueOf(StaticHelper.PointCountDown));
        }

        if (gameHandler != null) {
            // For a new game outside the tutorial, bot message 4 and the boot value collection run
            // 1500 ms after setup. Continued games and the tutorial skip both.
            if (!isContinuePlay && !IsTutorial) {
                gameHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAutoBotChat.ShowAutoMessege(4);
                        CollectBootValue();
                    }
                }, 1500);
            }
        }
    }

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

        // The rank wraps from 13 to 1, so an indicator X-13 gives X-1 and X-7 gives X-8.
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

    /*
     * Animates a thrown tile either to the center deck or to a side pile, and once the animation ends
     * hands control to finishGame or MsgNextTurn. It also records a finished game in persistent
     * counters, achievement and quest progress, and league progress. GamePreferences.getGameType() (0,
     * 1 or 2) selects which counters change, and the current league name selects which LeaguesData
     * entry is updated. Each counter setter returns a flag. When the flag is true, a string tagged
     * "a-", "q-" or "l-" plus a title is collected, and the whole list goes to one MyToastMsg.
     */

    /**
     * Plays the final throw of a tile onto the center deck and calls finishGame only after the
     * whole chain ends, so the end of the game waits for the animation. Player 0 gets
     * 500+600+600+200+150 = 2050 ms, with a 2.7x zoom and a tilt swing. Every other player gets
     * 900+500+200+150 = 1750 ms, with a full spin and a 1.7x zoom. A null tile shows a long toast
     * and returns without calling finishGame.
     */
    void ThrowTileToCenter(final int CurrentPlayerId, final Tile FrontImage) {
        if (FrontImage == null) {
            Toast.makeText(this, "Last Thrown Card is Null", Toast.LENGTH_LONG).show();
            return;
        }

        ivLuckyTile.setVisibility(View.GONE);
        StartAnim(-1);
        FrontImage.setAllImage(BlindTileStr);
        FrontImage.setVisibility(View.VISIBLE);
        FrontImage.bringToFront();
        GameSound.getInstance(this).sound(GameSound.cardPick);
        int[] location1 = new int[2];

        // location1 receives the deck's window coordinates; both branches first aim
        // getScreenHeight(40) to its left and end exactly on it.
        CloseDeck.getLocationInWindow(location1);

        if (CurrentPlayerId == 0) {

            AnimatorSet animator = new AnimatorSet();
            animator.setDuration(500);

            ObjectAnimator obb = ObjectAnimator.ofFloat(FrontImage, View.X, location1[0] - (getScreenHeight(40)));

            ObjectAnimator obb2 = ObjectAnimator.ofFloat(FrontImage, View.Y, location1[1]);
            ObjectAnimator obb3 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_X, 2.7f);
            ObjectAnimator obb4 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_Y, 2.7f);
            animator.playTogether(obb, obb2, obb3, obb4);
            animator.setInterpolator(new LinearOutSlowInInterpolator());

            AnimatorSet animator2 = new AnimatorSet();
            animator2.setDuration(600);
            // Tilts from 0 to 20 degrees on both axes; animator3 then swings to -30 from wherever
            // this leaves it.
            ObjectAnimator obb6 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION, 0, 20);
            ObjectAnimator obb7 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, 0, 20);
            animator2.playTogether(obb6, obb7);
            animator2.setInterpolator(new LinearOutSlowInInterpolator());

            AnimatorSet animator3 = new AnimatorSet();
            animator3.setDuration(600);
            ObjectAnimator obb8 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION, -30);
            ObjectAnimator obb9 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, -30);
            animator3.playTogether(obb8, obb9);
            animator3.setInterpolator(new LinearInterpolator());

            AnimatorSet animator4 = new AnimatorSet();
            animator4.setDuration(200);
            // Settle step: rotation goes back to 0, scale to 1 and position onto the deck, undoing
            // every transform from the earlier legs.
            ObjectAnimator obb10 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION, -30, 0);
            ObjectAnimator obb11 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, 0);
            ObjectAnimator obb12 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_X, 1);
            ObjectAnimator obb13 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_Y, 1);
            ObjectAnimator obb14 = ObjectAnimator.ofFloat(FrontImage, View.X, location1[0]);
            ObjectAnimator obb15 = ObjectAnimator.ofFloat(FrontImage, View.Y, location1[1]);
            animator4.playTogether(obb10, obb11, obb12, obb13, obb14, obb15);
            animator4.setInterpolator(new FastOutSlowInInterpolator());

            AnimatorSet animator5 = new AnimatorSet();
            animator5.setDuration(150);
            // Shakes the table view by ±2 degrees four times within 150 ms, ending at 0 so the
            // table is left unrotated.
            ObjectAnimator obb16 = ObjectAnimator.ofFloat(findViewById(R.id.iv_table), View.ROTATION, 0, 2, 0, -2, 0, 2, 0, -2, 0);

            animator5.playSequentially(obb16);
            animator5.setInterpolator(new LinearInterpolator());
            AnimatorSet animator6 = new AnimatorSet();
            // Child sets run one after another, each with its own duration, so the total is their
            // sum.
            animator6.playSequentially(animator, animator2, animator3, animator4, animator5);
            animator6.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Fires after the last leg, the table shake, has finished.
                    finishGame(CurrentPlayerId, FrontImage);
                }
            });
            animator6.start();
        } else {
            AnimatorSet animator = new AnimatorSet();
            animator.setDuration(900);

            // A full 360-degree spin, so the tile ends at the angle it started from.
            ObjectAnimator obb5 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION, 0, 360);
            // Whatever alpha the tile had, it ends fully opaque.
            ObjectAnimator obb10 = ObjectAnimator.ofFloat(FrontImage, View.ALPHA, FrontImage.getAlpha(), 1f);
            ObjectAnimator obb = ObjectAnimator.ofFloat(FrontImage, View.X, location1[0] - (getScreenHeight(40)));

            ObjectAnimator obb2 = ObjectAnimator.ofFloat(FrontImage, View.Y, location1[1]);
            ObjectAnimator obb3 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_X, 1.7f);
            ObjectAnimator obb4 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_Y, 1.7f);
            animator.playTogether(obb5, obb10, obb, obb2, obb3, obb4);
            animator.setInterpolator(new LinearOutSlowInInterpolator());

            AnimatorSet animator2 = new AnimatorSet();
            animator2.setDuration(500);

            // Only the Y axis tilts here, unlike player 0's branch; animator4 returns it to 0.
            ObjectAnimator obb7 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, -30);
            animator2.playTogether(obb7);
            animator2.setInterpolator(new LinearInterpolator());

            AnimatorSet animator4 = new AnimatorSet();
            animator4.setDuration(200);
            ObjectAnimator obb11 = ObjectAnimator.ofFloat(FrontImage, View.ROTATION_Y, 0);
            ObjectAnimator obb12 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_X, 1);
            ObjectAnimator obb13 = ObjectAnimator.ofFloat(FrontImage, View.SCALE_Y, 1);
            ObjectAnimator obb14 = ObjectAnimator.ofFloat(FrontImage, View.X, location1[0]);
            ObjectAnimator obb15 = ObjectAnimator.ofFloat(FrontImage, View.Y, location1[1]);
            animator4.playTogether(obb11, obb12, obb13, obb14, obb15);
            animator4.setInterpolator(new FastOutSlowInInterpolator());

            AnimatorSet animator5 = new AnimatorSet();
            animator5.setDuration(150);
            ObjectAnimator obb16 = ObjectAnimator.ofFloat(findViewById(R.id.iv_table), View.ROTATION, 0, 2, 0, -2, 0, 2, 0, -2, 0);

            animator5.playSequentially(obb16);
            animator5.setInterpolator(new LinearInterpolator());
            AnimatorSet animator6 = new AnimatorSet();
            // There is no swing stage in this branch: spin-and-fly, tilt, settle, shake.
            animator6.playSequentially(animator, animator2, animator4, animator5);
            animator6.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGame(CurrentPlayerId, FrontImage);
                }
            });
            animator6.start();
        }
    }

    /**
     * Sends a discarded tile to the side pile beside the thrower and starts the next turn once it
     * lands. The tile is added to the pile list and passed to the thrower's removetoList before
     * the animation starts. A null tile shows a toast and returns without calling MsgNextTurn, so
     * the turn does not advance.
     */
    void ThrowTileToThrownDeck(final int CurrentPlayerId, final Tile FrontImage) {
        if (FrontImage == null) {
            Toast.makeText(this, "Last Thrown Card is Null", Toast.LENGTH_LONG).show();
            return;
        }

        ImageView ivForTile;
        // Seat mapping: 1 goes to the lower-left pile, 3 to the upper-right, and every other id, 0
        // and 2 included, to the upper-left.
        if (CurrentPlayerId == 1) {
            LowerLeft.add(FrontImage);
            ivForTile = findViewById(R.id.iv_lowerLeft_tile);
        } else if (CurrentPlayerId == 3) {
            UpperRight.add(FrontImage);
            ivForTile = findViewById(R.id.iv_upperRight_tile);
        } else {
            UpperLeft.add(FrontImage);
            ivForTile = findViewById(R.id.iv_upperLeft_tile);
        }

        FrontImage.setAllImage(BlindTileStr);
        FrontImage.setVisibility(View.VISIBLE);
        FrontImage.bringToFront();

        // mUsers must hold an entry for CurrentPlayerId.
        mUsers.get(CurrentPlayerId).removetoList(FrontImage);

        GameSound.getInstance(this).sound(GameSound.cardPick);
        int[] location = new int[2];
        ivForTile.getLocationInWindow(location);

        // Lands offset by getScreenWidth(7) and getScreenHeight(8) from the pile view's top-left
        // window corner.
        ObjectAnimator obb16 = ObjectAnimator.ofFloat(FrontImage, View.X, location[0] + (getScreenWidth(7)));
        ObjectAnimator obb17 = ObjectAnimator.ofFloat(FrontImage, View.Y, location[1] + (getScreenHeight(8)));

        AnimatorSet animator5 = new AnimatorSet();
        animator5.playTogether(obb16, obb17);
        // Duration scales with the game speed factor and is truncated to whole milliseconds: 1.5
        // gives 750 ms, 0.5 gives 250 ms.
        animator5.setDuration((long) (500 * GamePreferences.get_GameSpeed()));

        animator5.start();
        animator5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator6) {
                // The turn passes on with the same id that threw, once the tile has landed.
                MsgNextTurn(CurrentPlayerId);
            }
        });

    }

    /**
     * Adds one to the played-game count of the current game type. In "be_league" or "gd_league" it
     * also adds one step of progress to the matching league entry. Game type 1 maps to entry 1, 2
     * to entry 2, and anything else to entry 0. For example, game type 5 changes no played counter
     * but still advances entry 0.
     */
    void UpDateGamePlayed() {
        int gt = GamePreferences.getGameType();
        if (gt == 0) {
            GamePreferences.setGamePlayedOkey(GamePreferences.getGamePlayedOkey() + 1);
        } else if (gt == 1) {
            GamePreferences.setGamePlayedCountDown(GamePreferences.getGamePlayedCountDown() + 1);
        } else if (gt == 2) {
            GamePreferences.setGamePlayedQuick(GamePreferences.getGamePlayedQuick() + 1);
        }

        ArrayList<String> notiAr = new ArrayList<>();
        // Both league branches run the same update; only the league name they match differs.
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) {
            int index;
            if (gt == 1)
                index = 1;
            else if (gt == 2)
                index = 2;
            else
                index = 0;
            // The entry's title is queued with the "l-" tag only when UpdatePreference returns
            // true.
            if (LeaguesData.getInstance().getLeaguesData().get(index).UpdatePreference(1))
                notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(index).getTitle());
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {
            int index;
            if (gt == 1)
                index = 1;
            else if (gt == 2)
                index = 2;
            else
                index = 0;
            if (LeaguesData.getInstance().getLeaguesData().get(index).UpdatePreference(1))
                notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(index).getTitle());
        }

        // Created even when notiAr is empty.
        new MyToastMsg(this, null, notiAr);
    }

    /**
     * Records a finished round for the local player. leave_coins is added to
     * HomeScreen.CoinsWhenStarted and passed to UpdateLeaguePreference only when isSelfWin is
     * true. Streak and win counters change only when setLost is true: a self win increments them,
     * any other result resets the three streaks to 0. In countdown games (type 1) in "mr_league",
     * entry 3 gets 1 for a max-card or instant win and 0 otherwise.
     */
    void UpDateWinPrefrance(final long leave_coins, final boolean maxCardOrInstantWin, final boolean isSelfWin, final boolean setLost, final boolean okeyFinished, final boolean doublePairsFinished) {
        ArrayList<String> notiAr = new ArrayList<>();
        if (isSelfWin)
            HomeScreen.CoinsWhenStarted += leave_coins;

        if (isSelfWin) {
            if (okeyFinished) {
                if (GamePreferences.a_setOkeyTile(GamePreferences.a_getOkeyTile() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_8));
                if (GamePreferences.q_setOkeyTile(GamePreferences.q_getOkeyTiles() + 1))
                    notiAr.add("q-" + getResources().getString(R.string.dq_txt_4));
            }
            // Reads the double-pairs flag from GamePreferences; the doublePairsFinished parameter
            // is used only in the league update at the end.
            if (GamePreferences.getGameFinishWithDoublePers()) {
                if (GamePreferences.a_setDoublePairs(GamePreferences.a_getDoublePairs() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_9));
            }
        }

        if (setLost) {
            if (isSelfWin) {
                // Set to 1 rather than incremented, so repeated wins do not grow this value.
                if (GamePreferences.a_setWelComeToOkey(1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_1));

                // Each streak grows by one per self win. Three straight wins take
                // a_getThreeGameInRow from 0 to 3; a loss in between sends it back to 0 through
                // the else branch.
                if (GamePreferences.a_setThreeGameInRow(GamePreferences.a_getThreeGameInRow() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_2));

                if (GamePreferences.a_setFiveGameInRow(GamePreferences.a_getFiveGameInRow() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_3));

                if (GamePreferences.a_setTenGameInRow(GamePreferences.a_getTenGameInRow() + 1))
                    notiAr.add("a-" + getResources().getString(R.string.ac_txt_4));

                int gt = GamePreferences.getGameType();
                if (gt == 0) {
                    GamePreferences.setGameWonOkey(GamePreferences.getGameWonOkey() + 1);

                    if (GamePreferences.q_setOkeyGameWin(GamePreferences.q_getOkeyGameWin() + 1))
                        notiAr.add("q-" + getResources().getString(R.string.dq_txt_1));
                    if (GamePreferences.a_setOkeyWin(GamePreferences.a_getOkeyWin() + 1))
                        notiAr.add("a-" + getResources().getString(R.string.ac_txt_5));
                } else if (gt == 1) {
                    GamePreferences.setGameWonCountDown(GamePreferences.getGameWonCountDown() + 1);
                    if (GamePreferences.q_setCountDownGameWin(GamePreferences.q_getCountDownGameWin() + 1))
                        notiAr.add("q-" + getResources().getString(R.string.dq_txt_2));
                    if (GamePreferences.a_setCountDownWin(GamePreferences.a_getCountDownWin() + 1))
                        notiAr.add("a-" + getResources().getString(R.string.ac_txt_6));
                } else if (gt == 2) {
                    GamePreferences.setGameWonQuick(GamePreferences.getGameWonQuick() + 1);
                    if (GamePreferences.q_setQuickGameWin(GamePreferences.q_getQuickGameWin() + 1))
                        notiAr.add("q-" + getResources().getString(R.string.dq_txt_3));
                    if (GamePreferences.a_setQuickWin(GamePreferences.a_getQuickWin() + 1))
                        notiAr.add("a-" + getResources().getString(R.string.ac_txt_7));
                }
            } else {
                // A lost set breaks all three streaks at once.
                GamePreferences.a_setThreeGameInRow(0);
                GamePreferences.a_setFiveGameInRow(0);
                GamePreferences.a_setTenGameInRow(0);

                // In countdown games in "mr_league", a lost set also reports 0 to entry 3, the
                // same value a non-instant win reports below.
                if (GamePreferences.getGameType() == 1) {
                    if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league"))
                        LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0);
                }
            }
        }
        // League progress from coins and from finishing with the okey counts only for the local
        // player's wins; the returned notices join this list.
        if (isSelfWin)
            notiAr.addAll(UpdateLeaguePreference(leave_coins, okeyFinished));

        if (GamePreferences.getGameType() == 1) {
            // Runs for any outcome, so a round with maxCardOrInstantWin false reports 0 to entry 3
            // even when another player won.
            if (maxCardOrInstantWin) {
                if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                    if (LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(1))
                        notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }
            } else {
                if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league"))
                    LeaguesData.getInstance().getLeaguesData().get(3).UpdateWinRoundPreference(0);
            }
        }
        // doublePairsFinished advances entry 4 in "mr_league" or entry 9 in "cs_league", whoever
        // won.
        if (doublePairsFinished) {
            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(1))
                    notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {
                if (LeaguesData.getInstance().getLeaguesData().get(9).UpdatePreference(1))
                    notiAr.add("l-" + LeaguesData.getInstance().getLeaguesData().get(9).getTitle());
            }
        }
        // Every notice from this round goes to one MyToastMsg, even when the list is empty.
        new MyToastMsg(this, null, notiAr);
    }

    /**
     * Lowers every player's countdown points except MainUserId's, refreshes each player's counter
     * text, and returns the values as they were before the call. A plain round costs 1 point; a
     * lost set costs 2, or 4 when isGameFinished is also true. Points are floored at zero, so 3
     * points minus 4 gives max(0, -1) = 0. CountDownPoint must have at least mUsers.size()
     * entries.
     */
    Integer[] UpdateCountDown(int MainUserId, boolean SetLostTile, boolean isGameFinished) {
        // This snapshot is taken before the loop; a shallow copy is enough because Integer values
        // are immutable.
        Integer[] CurrentCountDownPoint = this.CountDownPoint.clone();
        for (int a = 0; a < mUsers.size(); a++) {
            if (!SetLostTile) {
                if (a != MainUserId)
                    CountDownPoint[a] = Math.max(0, CountDownPoint[a] - 1);
            } else {
                if (a != MainUserId)
                    CountDownPoint[a] = Math.max(0, CountDownPoint[a] - (isGameFinished ? 4 : 2));
            }
            // Runs for MainUserId too, so its unchanged value is redrawn.
            getUserCountDownTv(a).setText(String.valueOf(CountDownPoint[a]));
        }
        // Callers get the points before deduction, while CountDownPoint now holds the new ones.
        return CurrentCountDownPoint;
    }

    /*
     * Runs the game screen's bookkeeping for a four-seat tile game. It settles coins when the user
     * gives up, credits league tasks, draws numeric strings as digit bitmaps, scales sizes, builds a
     * diagnostic JSON snapshot and restores a saved game. UserGiveUp pays out from the pot, records
     * the phase, saves, and then schedules either an end popup or a new round. getResumeData fills the
     * shared state in place: deck, four corner piles, trump tile, user racks and countdown points.
     * getCommonFirebaseLog later reads that same state, so the lists, mUsers, CountDownPoint and
     * TileWidth/TileHeight must already be set up before a resume.
     */



    /**
     * Splits a pot of four boot values, less ten percent, among the winners. It then saves and,
     * after a 2000 ms delay, either offers a new game or starts the next round.
     */
    void UserGiveUp() {
        long totalBlindValue = StaticHelper.bootValue;
        // The float product is truncated to long. Example: bootValue 1000 gives 4000 - 400 = 3600.
        long totalCoins = (long) (totalBlindValue * 4 - (totalBlindValue * 4 * 0.10f));        //10 percent  deduction
        long eachWinningCoins;
        List<Integer> list = null;
        boolean isGameEnd = true;
        // Game type 1 pays only when some seat's points have run out; any other type pays the
        // other seats at once.
        if (GamePreferences.getGameType() == 1) {
            list = Arrays.asList(CountDownPoint);
            int minVal = Collections.min(list);
            int maxVal = Collections.max(list);
            // Ties share the pot, with the remainder lost to integer division. Example: points
            // {5,-2,5,3} give winners 0 and 2, so each gets 3600/2 = 1800.
            if (minVal <= 0) {

                ArrayList<Integer> winningUserId = new ArrayList<>();
                for (int i = 0; i < CountDownPoint.length; i++) {
                    if (CountDownPoint[i] == maxVal) {
                        winningUserId.add(i);
                    }
                }
                eachWinningCoins = totalCoins / winningUserId.size();
                GameSound.getInstance(this).sound(GameSound.CoinCollection);
                for (int i = 0; i < winningUserId.size(); i++) {
                    CollectCoinAmim(winningUserId.get(i), true, eachWinningCoins, false);
                }
            } else {      /*GAME NOT ENDED*/
                isGameEnd = false;
            }
        } else {   // coins go to the three other users
            // Seats from 1 up to mUsers.size()-1 each get a third of the pot, e.g. 3600/3 = 1200,
            // whatever the seat count.
            GameSound.getInstance(this).sound(GameSound.CoinCollection);
            for (int i = 1; i < mUsers.size(); i++) {
                CollectCoinAmim(i, true, totalCoins / 3, false);
            }
        }

        // The phase is set before SaveGame so the stored phase tells a resumed game whether the
        // round or the whole game is over.
        currentGamePhase = isGameEnd ? GamePhase.GameEnded : GamePhase.RoundEnded;
        SaveGame();
        // Once the game is over, the saved flag is cleared when the user's chips no longer cover
        // the boot value.
        if (isGameEnd) {
            if (StaticHelper.bootValue > GamePreferences.getChips())
                GamePreferences.setGameSaved(false);
        }

        // Without a handler neither the popup nor the new round is scheduled, though coins and the
        // save have already been applied.
        if (gameHandler != null) {
            // isGameEnd is reassigned above, so the anonymous Runnable needs this effectively
            // final copy.
            boolean finalIsGameEnd = isGameEnd;
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    if (finalIsGameEnd) {  /*AFTER GAME END*/

                        new Popup_Simple(Playing.this, getResources().getString(R.string.txt_Alert),
                                getResources().getString(R.string.Txt_startnew),
                                getResources().getString(R.string.txt_Exit), getResources().getString(R.string.newgame_text), 20);  //type 20 for user give up

                    } else {    /*AFTER ROUND END*/
                        // Starts the next round of the same game.
                        StartNewGame(false);
                    }
                }
            }, 2000);
        }

    }



    /**
     * Returns "l-" plus the title of every league task whose UpdatePreference returned true. The
     * tasks chosen depend on the current league string, the coins won, the double-finish flag and
     * isUserFinish.
     */
    ArrayList<String> UpdateLeaguePreference(long Coins, boolean isUserFinish) {
        ArrayList<String> arrLeagues = new ArrayList<>();
        int gameType = GamePreferences.getGameType();
        // Only this league's task at index 3 needs the coin amount to reach its total target; the
        // coins are then passed as progress.
        if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("be_league")) { //BE league
            if (LeaguesData.getInstance().getLeaguesData().get(3).getTotal_Target() <= Coins) {
                if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(Coins)) {
                    arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }
            }


        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {
            //SR league
            int leaguesIndex = 0;   // league task index follows the game type
            // The per-game task index is 1 for game type 1, 2 for type 2 and 0 for any other type.
            if (gameType == 1) {
                leaguesIndex = 1;
            } else if (gameType == 2) {
                leaguesIndex = 2;
            }
            if (LeaguesData.getInstance().getLeaguesData().get(leaguesIndex).UpdatePreference(1)) {
                arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(leaguesIndex).getTitle());
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cl_league")) {
            //CL league
            int leaguesIndex = 0;
            if (gameType == 1) {
                leaguesIndex = 1;
            } else if (gameType == 2) {
                leaguesIndex = 2;
            }
            if (LeaguesData.getInstance().getLeaguesData().get(leaguesIndex).UpdatePreference(1)) {
                arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(leaguesIndex).getTitle());
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {
            //MR league
            int leaguesIndex = 0;
            if (gameType == 1) {
                leaguesIndex = 1;
            } else if (gameType == 2) {
                leaguesIndex = 2;
            }
            if (LeaguesData.getInstance().getLeaguesData().get(leaguesIndex).UpdatePreference(1)) {
                arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(leaguesIndex).getTitle());
            }
            // Besides the per-game task, this league also checks the coin task at index 13 against
            // its target.
            if (LeaguesData.getInstance().getLeaguesData().get(13).getTotal_Target() <= Coins) {
                if (LeaguesData.getInstance().getLeaguesData().get(13).UpdatePreference(Coins)) {
                    arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(13).getTitle());
                }
            }
        } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("cs_league")) {
            //CS league
            int leaguesIndex = 0;
            if (gameType == 1) {
                leaguesIndex = 1;
            } else if (gameType == 2) {
                leaguesIndex = 2;
            }
            if (LeaguesData.getInstance().getLeaguesData().get(leaguesIndex).UpdatePreference(1)) {
                arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(leaguesIndex).getTitle());
            }
            if (LeaguesData.getInstance().getLeaguesData().get(13).getTotal_Target() <= Coins) {
                if (LeaguesData.getInstance().getLeaguesData().get(13).UpdatePreference(Coins)) {
                    arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(13).getTitle());
                }
            }
        }

        // A double finish credits task 3 once, in either the sr or the gd league.
        if (GamePreferences.getGameFinishWithDoublePers()) { //Game Finish With Double Per
            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("sr_league")) {  //SR league
                if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1)) {
                    arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }


            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {  // GD league
                if (LeaguesData.getInstance().getLeaguesData().get(3).UpdatePreference(1)) {
                    arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(3).getTitle());
                }

            }
        }

        // When the user finished the hand, task 4 is credited in the gd league and task 7 in the
        // mr league.
        if (isUserFinish) {
            if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("gd_league")) {  //GD league
                if (LeaguesData.getInstance().getLeaguesData().get(4).UpdatePreference(1)) {
                    arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(4).getTitle());
                }

            } else if (LeaguesPreference.getInstance().getCurrentLeagues().equalsIgnoreCase("mr_league")) {  //MR league
                if (LeaguesData.getInstance().getLeaguesData().get(7).UpdatePreference(1)) {
                    arrLeagues.add("l-" + LeaguesData.getInstance().getLeaguesData().get(7).getTitle());
                }

            }
        }
        // An empty list means no task reported an update.
        return arrLeagues;
    }










    /**
     * Builds one bitmap of glyphs for the string, taking each glyph from the character's index in
     * StaticHelper.character. The green set is used, or the red set when the string starts with
     * '-'. Every character must appear in StaticHelper.character. An empty string returns null.
     */
    public Bitmap drawMultipleBitmapsOnImageView(String theString) {
        int[] imageArray = StaticHelper._greenNumber;
        Bitmap resultBitmap = null;
        if (!theString.equals("")) {
            if (theString.toCharArray()[0] == '-') {
                imageArray = StaticHelper._redNumber;
            }

            List<Bitmap> arrayOfBitmaps = new ArrayList<>();
            for (char aC : theString.toCharArray()) {
                int ac = -1;
                for (int k = 0; k < StaticHelper.character.length; k++) {
                    if (aC == StaticHelper.character[k]) {
                        ac = k;
                        break;
                    }
                }
                arrayOfBitmaps.add(getResizedBitmap(BitmapFactory.decodeResource(getResources(), imageArray[ac])));
            }
            int addedWidth = 0;
            int maxHeight = 0;
            for (int i = 0; i < arrayOfBitmaps.size(); i++) {
                // Each glyph adds its width plus a 3 px gap. The height comes from the last glyph,
                // so all glyphs are expected to be the same height.
                addedWidth += arrayOfBitmaps.get(i).getWidth() + 3;
                maxHeight = arrayOfBitmaps.get(i).getHeight();
            }
            try
                 {
                      // The canvas is padded by getScreenHeight(40) in both directions. Example:
                      // "-12" with 20 px glyphs is 3*(20+3) = 69 px wide before padding. If
                      // creation fails, the exception is printed and null is returned.
                      resultBitmap = Bitmap.createBitmap(addedWidth + getScreenHeight(40), maxHeight + getScreenHeight(40), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resultBitmap);
                    int position = 0;
                    for (int k = 0; k < arrayOfBitmaps.size(); k++) {
                        // Glyphs are drawn left to right along the top edge with the same 3 px
                        // gaps used in the width sum.
                        canvas.drawBitmap(arrayOfBitmaps.get(k), position, 0, null);
                        position = position + arrayOfBitmaps.get(k).getWidth() + 3;
                    }
                } catch (Exception e) {
                e.printStackTrace();
                }
            }
        return resultBitmap;
    }

    /**
     * Returns a height scaled by the game height against the screen size
     */
    int getScreenHeight(int height) {
        // Multiplies before dividing so integer math keeps precision. Example: gameHeight 720 over
        // a screen size of 360 turns 40 into 80.
        return height * StaticHelper.gameHeight / Utility.getScreenSize();
    }
    int getScreenHeightNew(int height) {
        // Same scaling, based on gameHeight_new instead of gameHeight.
        return height * StaticHelper.gameHeight_new / Utility.getScreenSize();
    }
  /**
     * Free Memory
     */
    public void freeMemory() {
        // These calls only ask the runtime to run finalizers and collect; nothing is sure to be
        // freed when they return.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    /**
     * Returns screen width acc to 640 screen width
     * e.g w*gameWidth/640
     */
    int getScreenWidth(int w) {
        // Example: with gameWidth 1280, a width of 50 becomes 100.
        return w * StaticHelper.gameWidth / 640;
    }



    /**
     * meld tiles to json array string
     */
    String getArrayFromMeldArray(ArrayList<ItemMeld> meld) {

        // Each meld becomes its tile list's toString, so the result is a JSON array of strings,
        // not of nested arrays.
        JSONArray arrItemMeld = new JSONArray();
        for (int i = 0; i < meld.size(); i++) {
            arrItemMeld.put(meld.get(i).getTiles().toString());
        }
        return arrItemMeld.toString();
    }

    /**
     * Returns a JSON string of readable dumps of the deck, every rack, the trump tile, the lucky
     * tile and the corner piles. On a JSONException the entries added so far are still returned.
     */
    public String getCommonFirebaseLog(String details) {

        JSONObject commonjsonObject = new JSONObject();
        try {
            // details must not be null. An empty value leaves the Details key out.
            if (!details.isEmpty())
                commonjsonObject.put(FirebaseKey.Details.name(), " " + details + " ");
            commonjsonObject.put(FirebaseKey.DeckTile.name(), "Sizeof(" + DeckTiles.size() + ")  --->  " + DeckTiles);
            StringBuilder userTileString = new StringBuilder();
            for (int i = 0; i < mUsers.size(); i++) {
                // Each rack is prefixed by its seat index so the lines can be matched to users.
                userTileString.append(i).append("   --->   ").append(mUsers.get(i).getUserTiles().toString()).append("     ,\n     ");
            }
            commonjsonObject.put(FirebaseKey.UserTile.name(), userTileString.toString());
            // Concatenating with "" writes "null" for a missing tile instead of failing.
            commonjsonObject.put(FirebaseKey.TrumpTile.name(), TileTrump + "");
            commonjsonObject.put(FirebaseKey.LuckTile.name(), luckyTile + "");

            String fourRect =
                    "UpperLeft:-  " + UpperLeft + "     ,\n     " +
                            "UpperRight:-  " + UpperRight + "     ,\n     " +
                            "LowerLeft:-  " + LowerLeft + "     ,\n     " +
                            "LowerRight:-  " + LowerRight + "     ,\n     ";
            commonjsonObject.put(FirebaseKey.FourRect.name(), fourRect);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return commonjsonObject.toString();
    }



    /**
     * get offline resume data
     */

    public JSONObject getResumeData(JSONObject resumeObj) {
        // Returns null for null input; otherwise it returns the same object after applying it. One
        // catch covers every read, so a missing key stops the restore partway and leaves the rest
        // of the fields as they were.
        if (resumeObj == null) return null;
        try {
            // These static values are shared beyond this activity, so a resume changes them for
            // other screens too.
            HomeScreen.CoinsWhenStarted = resumeObj.getLong(ResumeGameKeys.CoinWhenStart);
            currentGamePhase = resumeObj.getInt(ResumeGameKeys.currentGamePhase);
            StaticHelper.bootValue = resumeObj.getLong(ResumeGameKeys.bootvalue);
            StaticHelper.PointCountDown = resumeObj.getInt(ResumeGameKeys.pointCountDown);
            JackPotCoins = resumeObj.getLong(ResumeGameKeys.JAckpotCoin);
            gamedealer = resumeObj.getInt(ResumeGameKeys.GameDealer);
            CurrentTurn = resumeObj.getInt(ResumeGameKeys.CurrentTurn);

            isTowOkeyTileChecked = resumeObj.getBoolean(ResumeGameKeys.TowOkeyTileInRack);
            isIndicatorTileChecked = resumeObj.getBoolean(ResumeGameKeys.IndicatorTileInRack);
            magicChestDataIndex = resumeObj.getInt(ResumeGameKeys.MagicChestindex);

            // Only a non-numeric entry triggers the fallback. A missing key still reaches the
            // outer JSONException handler.
            try {
                String mchest = resumeObj.getString(ResumeGameKeys.MagicChestArray);
                String[] mchestArray = mchest.replaceAll("[\\[\\] ]", "").split(",");
                magicChestChips = new Integer[mchestArray.length];
                for (int i = 0; i < mchestArray.length; i++) {
                    magicChestChips[i] = Integer.parseInt(mchestArray[i]);
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                magicChestChips = LeagueBenefits.getInstance().getMagicChest_CoinsArray();
            }

            BlindTileStr = resumeObj.getString(ResumeGameKeys.BlindStr);
            // The trump tile view is added to the user cards frame at TileWidth by TileHeight, so
            // both sizes must be set before a resume.
            FrameLayout frame = findViewById(R.id.frmUserCards);
            TileTrump = new Tile(this);
            TileTrump.InitTiles(resumeObj.getString(ResumeGameKeys.TrumpTileStr));
            frame.addView(TileTrump, new FrameLayout.LayoutParams(TileWidth, TileHeight));


            JSONArray jsonArr = resumeObj.getJSONArray(ResumeGameKeys.CountDownArry);
            for (int k = 0; k < jsonArr.length(); k++) {
                CountDownPoint[k] = jsonArr.getInt(k);
            }


            // Each saved pile is turned back into tiles in its own list, with the frame passed
            // along for the tile views.
            ConvertJsontoTile(resumeObj.getJSONArray(ResumeGameKeys.DeckTiles), DeckTiles, frame);
            ConvertJsontoTile(resumeObj.getJSONArray(ResumeGameKeys.UpperLeft), UpperLeft, frame);
            ConvertJsontoTile(resumeObj.getJSONArray(ResumeGameKeys.LowerLeft), LowerLeft, frame);
            ConvertJsontoTile(resumeObj.getJSONArray(ResumeGameKeys.UpperRight), UpperRight, frame);
            ConvertJsontoTile(resumeObj.getJSONArray(ResumeGameKeys.LowerRight), LowerRight, frame);
            jsonArr = resumeObj.getJSONArray(ResumeGameKeys.UserDate);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonobj = jsonArr.getJSONObject(i);
                // Seat 0 is the local user: coins and name come from GamePreferences, not from the
                // save. Other seats use the saved coins, name and an image index into
                // StaticHelper.UserImages.
                if (i == 0) {
                    mUsers.get(i).setCoin(GamePreferences.getChips(), i);
                    mUsers.get(i).setUserName(GamePreferences.getUsername());
                    mUsers.get(i).getTvUserName().setSelected(true);
                    setUserImage(mUsers.get(i).getUserImage());
                } else {
                    mUsers.get(i).setCoin(jsonobj.getLong(ResumeGameKeys.UserCoin), i);
                    mUsers.get(i).setUserName(jsonobj.getString(ResumeGameKeys.UserName));
                    mUsers.get(i).setImage(jsonobj.getInt(ResumeGameKeys.UserImage));
                    mUsers.get(i).getUserImage().setImageResource(StaticHelper.UserImages[mUsers.get(i).getImage()]);
                }
                // Every seat's rack is rebuilt from its saved tiles, including the local user's.
                ConvertJsontoTile(jsonobj.getJSONArray(ResumeGameKeys.UserTiles), mUsers.get(i).getUserTiles(), frame);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resumeObj;
    }

    /*
     * Runs the Okey table screen as an Activity. It builds the layout, routes button taps, and pauses
     * and resumes its two game handlers along with the Activity lifecycle. It either starts a new deal
     * or restores a saved game from file. DeckTiles, TileTrump, BlindTileStr, mUsers and
     * currentGamePhase are shared and rewritten by the tile-refresh animation chain, the click
     * handlers and the meld checks. okeyTileRefresh saves the phase before it animates, so a restored
     * game can replay that step. The isValid helpers test pairs, runs and sets, with rank 20 tiles
     * counted as wildcards.
     */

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
        // Pending runnables are dropped, and clearing gameHandler makes the null checks elsewhere,
        // such as the one in okeyTileRefresh, skip work that is posted after destroy.
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler = null;
        }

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
            if (sdkInt >= Build.VERSION_CODES.P) {
                DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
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

    /*
     * Holds the state of an Okey table (deck, four corner tile lists, each user's tiles, rack slots,
     * trump tile, jackpot, countdowns and magic chest) and drives its chat and emoji overlay.
     * savegameDataInJsonObject flattens that state into one JSONObject and passes it to
     * SaveResumeScore. setLocalData works the other way after a resume: once views are laid out, it
     * moves every restored Tile to the screen spot of the view it belongs to. screen keeps the window
     * in immersive full screen. setChatPopup sizes the chat widgets from design units, then calls
     * setChatLayout, which positions the bubbles after layout.
     */

    /**
     * Builds the complete save in memory and calls saveGame only at the end. A JSONException from
     * any put therefore skips the whole save, and nothing partial is written. Only JSONException
     * is caught, so other exceptions go to the caller.
     */
    public void savegameDataInJsonObject() {
        try {
            JSONObject gameData = new JSONObject();
            gameData.put(ResumeGameKeys.currentGamePhase, currentGamePhase);
            gameData.put(ResumeGameKeys.CoinWhenStart, HomeScreen.CoinsWhenStarted);
            gameData.put(ResumeGameKeys.bootvalue, StaticHelper.bootValue);
            gameData.put(ResumeGameKeys.pointCountDown, StaticHelper.PointCountDown);
            gameData.put(ResumeGameKeys.JAckpotCoin, JackPotCoins);
            gameData.put(ResumeGameKeys.GameDealer, gamedealer);
            gameData.put(ResumeGameKeys.CurrentTurn, CurrentTurn);
            gameData.put(ResumeGameKeys.TowOkeyTileInRack, isTowOkeyTileChecked);
            gameData.put(ResumeGameKeys.IndicatorTileInRack, isIndicatorTileChecked);
            gameData.put(ResumeGameKeys.MagicChestindex, magicChestDataIndex);
            gameData.put(ResumeGameKeys.MagicChestArray, Arrays.toString(magicChestChips));
            gameData.put(ResumeGameKeys.BlindStr, BlindTileStr);
            gameData.put(ResumeGameKeys.TrumpTileStr, TileTrump.GetTileString());

            // Built element by element so the countdowns form a real JSON array, unlike the magic
            // chest text above.
            JSONArray countDownArray = new JSONArray();
            for (int i = 0; i < CountDownPoint.length; i++) {
                countDownArray.put(CountDownPoint[i]);
            }
            gameData.put(ResumeGameKeys.CountDownArry, countDownArray);

            gameData.put(ResumeGameKeys.DeckTiles, ConvertTiletoJson(DeckTiles));
            gameData.put(ResumeGameKeys.UpperLeft, ConvertTiletoJson(UpperLeft));
            gameData.put(ResumeGameKeys.LowerLeft, ConvertTiletoJson(LowerLeft));
            gameData.put(ResumeGameKeys.UpperRight, ConvertTiletoJson(UpperRight));
            gameData.put(ResumeGameKeys.LowerRight, ConvertTiletoJson(LowerRight));

            // One object per user, in key order 0, 1, 2…, holding name, coins, image and that
            // user's tiles.
            JSONArray userArray = new JSONArray();
            for (int i = 0; i < mUsers.size(); i++) {
                JSONObject user = new JSONObject();
                user.put(ResumeGameKeys.UserName, mUsers.get(i).getUserName());
                user.put(ResumeGameKeys.UserCoin, mUsers.get(i).getCoins());
                user.put(ResumeGameKeys.UserImage, mUsers.get(i).getImage());
                user.put(ResumeGameKeys.UserTiles, ConvertTiletoJson(mUsers.get(i).getUserTiles()));
                userArray.put(user);
            }
            gameData.put(ResumeGameKeys.UserDate, userArray);

            // Each entry is "<tile string or _>,<slot index>"
            JSONArray arrangeArray = new JSONArray();
            // Storing the index with each entry lets a loader put tiles back into the same slot.
            // For example, an empty fourth slot (i = 3) is saved as "_,3".
            for (int i = 0; i < ArrangeTiles.size(); i++) {
                Tile baseTile = ArrangeTiles.get(i).getBaseTile();
                arrangeArray.put((baseTile == null ? "_" : baseTile.GetTileString()) + "," + i);
            }
            gameData.put(ResumeGameKeys.ArrangeTiles, arrangeArray);

            // Reached only when every put above succeeded.
            new SaveResumeScore().saveGame(this, gameData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void screen() {
        // Captured in a final local so the anonymous listener below can read it.
        final int sdkVersion = Build.VERSION.SDK_INT;
        // Hide both the navigation bar and the status bar.
        final View decorView = getWindow().getDecorView();
        // Sticky immersive flags hide both system bars, and the layout flags let content draw
        // behind them.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The FULLSCREEN bit is cleared when the system shows the bars again. The same
                // flags are then re-applied so the game returns to full screen.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    // The display-cutout attribute exists only from API level P, so the call is
                    // guarded by the SDK check.
                    if (sdkVersion >= Build.VERSION_CODES.P) {
                        Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
                    }
                }
            }
        });
        if (sdkVersion >= Build.VERSION_CODES.P) {
            Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        }
    }

    /**
     * Each block posts to a user frame, so it runs after layout, when getLocationInWindow returns
     * real coordinates. The one-element params array is a final holder that the anonymous
     * Runnables can assign. Each Runnable overwrites it, so it is only shared scratch.
     */
    void setChatLayout() {
        final FrameLayout.LayoutParams[] params = new FrameLayout.LayoutParams[1];
        findViewById(R.id.frm_left_user).post(new Runnable() {
            @Override
            public void run() {
                int[] pos = new int[]{0, 0};
                findViewById(R.id.frm_left_user).getLocationInWindow(pos);

                params[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_left).getLayoutParams();
                params[0].width = getScreenWidth(140);
                params[0].leftMargin = getScreenWidth(5);
                // The bubble sits just above the left frame. With gameHeight_new 720 and frame y
                // 300, bottomMargin = 720 − 306 = 414.
                params[0].bottomMargin = (int) (StaticHelper.gameHeight_new - (pos[1] * 1.02));
            }
        });


        findViewById(R.id.frm_right_user).post(new Runnable() {
            @Override
            public void run() {
                int[] pos = new int[]{0, 0};
                findViewById(R.id.frm_right_user).getLocationInWindow(pos);

                params[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_right).getLayoutParams();
                params[0].width = getScreenWidth(140);
                params[0].rightMargin = getScreenWidth(5);
                params[0].bottomMargin = (int) (StaticHelper.gameHeight_new - (pos[1] * 1.02));
            }
        });

        findViewById(R.id.frm_bottom_user).post(new Runnable() {
            @Override
            public void run() {
                int[] pos = new int[]{0, 0};
                findViewById(R.id.frm_bottom_user).getLocationInWindow(pos);

                params[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_bottom).getLayoutParams();
                params[0].width = getScreenWidth(140);
                // The margin is measured from the right edge of the game width. With gameWidth_new
                // 1280 and frame x 600, leftMargin = 680.
                params[0].leftMargin = (StaticHelper.gameWidth_new - pos[0]);
                // With height 720, frame y 500 and frame height 100, bottomMargin = (int)(720 −
                // 500 − 90) = 130.
                params[0].bottomMargin = (int) (StaticHelper.gameHeight_new - pos[1] - (findViewById(R.id.frm_bottom_user).getHeight() * 0.9));
            }
        });

        findViewById(R.id.frm_top_user).post(new Runnable() {
            @Override
            public void run() {
                int[] pos = new int[]{0, 0};
                findViewById(R.id.frm_top_user).getLocationInWindow(pos);

                params[0] = (FrameLayout.LayoutParams) findViewById(R.id.tv_chat_top).getLayoutParams();
                params[0].width = getScreenWidth(140);
                params[0].leftMargin = (StaticHelper.gameWidth_new - pos[0]);
                // The top bubble is pushed 10% below the frame's y. For example, y 40 gives
                // topMargin 44.
                params[0].topMargin = (int) (pos[1] * 1.1);
            }
        });
    }

    /**
     * Sizes the chat widgets from design-unit constants, keeping each widget's aspect ratio
     * through the defaultHeight variable.
     */
    void setChatPopup() {
        int defaultHeight = 30;
        int height = getScreenHeight(defaultHeight);
        findViewById(R.id.frm_chat).setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.frm_chat).getLayoutParams();
        // For example, if getScreenHeight(30) returns 60, the chat button is 90 wide with
        // topMargin 140.
        params.width = (45 * height) / defaultHeight;
        params.height = height;
        params.topMargin = (70 * height) / defaultHeight;

        findViewById(R.id.tv_chat).setVisibility(View.INVISIBLE);

        // The panel keeps a 185:317 ratio with 7/317 padding. A height of 634 gives width 370 and
        // padding 14.
        defaultHeight = 317;
        params = (FrameLayout.LayoutParams) findViewById(R.id.lin_main).getLayoutParams();
        params.height = getScreenHeight(defaultHeight);
        params.width = (185 * params.height) / defaultHeight;

        int margin = (7 * params.height) / defaultHeight;
        findViewById(R.id.lin_main).setPadding(margin, margin, margin, margin);

        ((FrameLayout.LayoutParams) findViewById(R.id.frm_center).getLayoutParams()).topMargin = getScreenHeight(20);
        findViewById(R.id.frm_center).setPadding(0, getScreenHeight(10), 0, 0);

        ((FrameLayout.LayoutParams) findViewById(R.id.radioGroup).getLayoutParams()).height = getScreenHeight(32);
        findViewById(R.id.mRecyclerView_Emoji).setPadding(getScreenHeight(5), getScreenHeight(5), getScreenHeight(5), getScreenHeight(5));
        findViewById(R.id.mRecyclerView_Templet).setPadding(getScreenHeight(5), getScreenHeight(5), getScreenHeight(5), getScreenHeight(5));

        TextView tv = findViewById(R.id.rbutton1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
        tv.setTypeface(GamePreferences.bigboby);

        tv = findViewById(R.id.rbutton2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(16));
        tv.setTypeface(GamePreferences.bigboby);

        // All four emoji frames use a 58:45 width-to-height ratio.
        defaultHeight = 45;
        params = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_left).getLayoutParams();
        params.height = getScreenHeight(defaultHeight);
        params.width = (58 * params.height) / defaultHeight;
        params.leftMargin = getScreenWidth(100);
        params.bottomMargin = getScreenHeight(60);
        findViewById(R.id.frm_emoji_left).setPadding(getScreenWidth(15), 0, 0, 0);

        params = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_right).getLayoutParams();
        params.height = getScreenHeight(defaultHeight);
        params.width = (58 * params.height) / defaultHeight;
        params.rightMargin = getScreenWidth(100);
        params.bottomMargin = getScreenHeight(60);
        findViewById(R.id.frm_emoji_left).setPadding(0, 0, getScreenWidth(15), 0);

        params = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_top).getLayoutParams();
        params.height = getScreenHeight(defaultHeight);
        params.width = (58 * params.height) / defaultHeight;
        params.leftMargin = getScreenWidth(60);
        params.topMargin = getScreenHeight(10);
        findViewById(R.id.frm_emoji_left).setPadding(getScreenWidth(15), 0, 0, 0);

        params = (FrameLayout.LayoutParams) findViewById(R.id.frm_emoji_bottom).getLayoutParams();
        params.height = getScreenHeight(defaultHeight);
        params.width = (58 * params.height) / defaultHeight;
        params.leftMargin = getScreenWidth(60);
        params.bottomMargin = getScreenHeight(150);
        findViewById(R.id.frm_emoji_left).setPadding(getScreenWidth(15), 0, 0, 0);

        // The same 3-unit padding is applied to all four emoji views.
        defaultHeight = 3;
        margin = getScreenHeight(defaultHeight);
        findViewById(R.id.emoji_left).setPadding(margin, margin, margin, margin);
        findViewById(R.id.emoji_right).setPadding(margin, margin, margin, margin);
        findViewById(R.id.emoji_top).setPadding(margin, margin, margin, margin);
        findViewById(R.id.emoji_bottom).setPadding(margin, margin, margin, margin);

        // Runs here, but its positioning happens later in posted Runnables. The sizes and fonts
        // set below apply immediately.
        setChatLayout();

        // Chat bubble text is 13 design units, applied in raw pixels.
        defaultHeight = 13;
        tv = findViewById(R.id.tv_chat_left);
        tv.setPadding(getScreenWidth(8), getScreenHeight(8), getScreenWidth(8), getScreenHeight(20));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(defaultHeight));
        tv.setTypeface(GamePreferences.bigboby);

        tv = findViewById(R.id.tv_chat_right);
        tv.setPadding(getScreenWidth(8), getScreenHeight(8), getScreenWidth(8), getScreenHeight(20));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(defaultHeight));
        tv.setTypeface(GamePreferences.bigboby);

        tv = findViewById(R.id.tv_chat_bottom);
        tv.setPadding(getScreenWidth(20), getScreenHeight(8), getScreenWidth(8), getScreenHeight(8));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(defaultHeight));
        tv.setTypeface(GamePreferences.bigboby);

        tv = findViewById(R.id.tv_chat_top);
        tv.setPadding(getScreenWidth(20), getScreenHeight(8), getScreenWidth(8), getScreenHeight(8));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(defaultHeight));
        tv.setTypeface(GamePreferences.bigboby);

        // Bot replies are passed on with the position given by AutoBotChat, and only outside the
        // tutorial.
        mAutoBotChat = new AutoBotChat(this, new AutoBotChat.ChatListener() {
            @Override
            public void onSendEmojiReplay(int position, String str) {
                if (!IsTutorial)
                    LoadGifOnView(position, str);
            }

            @Override
            public void onSendReplay(int position, String str) {
                if (!IsTutorial)
                    ShowChat(position, str);
            }
        });

        // Probes the drawables emoji_1, emoji_2, … until getIdentifier returns 0, so the list
        // stops at the first gap. If emoji_1 to emoji_12 exist and emoji_13 does not, the list has
        // 12 entries even when emoji_14 exists. If emoji_1 is absent, the list is empty.
        GifNameStringArray = new ArrayList<>();
        while (getResources().getIdentifier("emoji_" + (GifNameStringArray.size() + 1), "drawable", getPackageName()) != 0) {
            GifNameStringArray.add("emoji_" + (GifNameStringArray.size() + 1));
        }

        mRecyclerView_Emoji = findViewById(R.id.mRecyclerView_Emoji);
        // Three-column grid with 4-unit spacing above and below each item.
        mRecyclerView_Emoji.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        mRecyclerView_Emoji.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = getScreenHeight(4);
                outRect.bottom = getScreenHeight(4);
            }
        });
        mRecyclerView_Emoji.setAdapter(new EmojiAdapter(GifNameStringArray));

        mRecyclerView_Templet = findViewById(R.id.mRecyclerView_Templet);
        mRecyclerView_Templet.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView_Templet.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = getScreenHeight(5);
                outRect.bottom = getScreenHeight(5);
            }
        });

        // When the game type is not 1, the template at index 7 is removed. The string array must
        // therefore hold at least 8 entries, or remove throws.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.UserTempletsStrings)));
        if (GamePreferences.getGameType() != 1) {
            list.remove(7);
        }
        mRecyclerView_Templet.setAdapter(new TempletAdapter(list));

        findViewById(R.id.frm_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the last accepted one are ignored. In the tutorial, the
                // tap is also dropped without updating mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime > 500) {// chat button
                    if (!IsTutorial) {
                        mLastClickTime = SystemClock.elapsedRealtime();
                        GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);

                        // Selects the emoji tab before opening, so the panel opens on the emoji
                        // list.
                        findViewById(R.id.rbutton1).performClick();
                        OpenChat(0);
                    }

                }
            }
        });

        findViewById(R.id.btn_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the 500 ms debounce with the chat button but has no tutorial check.
                if (SystemClock.elapsedRealtime() - mLastClickTime > 500) {// bottom
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);


                    OpenChat(8);
                }
            }
        });

        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Shows the chosen list scrolled to the top and hides the other. Nothing changes
                // until that list has an adapter.
                if (checkedId == R.id.rbutton1) {
                    if (mRecyclerView_Emoji != null && mRecyclerView_Emoji.getAdapter() != null) {
                        mRecyclerView_Emoji.smoothScrollToPosition(0);

                        mRecyclerView_Emoji.setVisibility(View.VISIBLE);
                        mRecyclerView_Templet.setVisibility(View.GONE);
                    }
                } else if (checkedId == R.id.rbutton2) {
                    if (mRecyclerView_Templet != null && mRecyclerView_Templet.getAdapter() != null) {
                        mRecyclerView_Templet.smoothScrollToPosition(0);

                        mRecyclerView_Templet.setVisibility(View.VISIBLE);
                        mRecyclerView_Emoji.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Runs BootAndPotResum first, then places the trump, deck and user tiles. SetToFixPosition
     * comes next, so rack slots are set after the plain user positions, and the four corner lists
     * come last. Views must already be laid out, and CloseDeck, UpperTiles and
     * BottomThrownTileRect must be set.
     */
    void setLocalData(JSONObject gameData) {
        BootAndPotResum();
        if (TileTrump != null) { // Reset for Trump images
            TileTrump.setX(findViewById(R.id.iv_open_tile).getX());
            TileTrump.setY(findViewById(R.id.iv_open_tile).getY());
            TileTrump.setAllImage(BlindTileStr);
        }

        // One array is reused, and each getLocationInWindow call overwrites it.
        int[] location = new int[2];
        CloseDeck.getLocationInWindow(location);
        for (int i = 0; i < DeckTiles.size(); i++) {
            DeckTiles.get(i).setX(location[0]);
            DeckTiles.get(i).setY(location[1]);
        }

        for (int j = 0; j < mUsers.size(); j++) {
            // User 0's tiles start at the first upper rack rect. Every other user's tiles start at
            // that user's image view.
            if (j == 0) {
                location[0] = UpperTiles.get(0).getRect().left;
                location[1] = UpperTiles.get(0).getRect().top;
            } else mUsers.get(j).getUserImage().getLocationInWindow(location);

            ArrayList<Tile>Users = mUsers.get(j).getUserTiles();
            for (int index = 0; index < Users.size(); index++) {
                Users.get(index).setX(location[0]);
                Users.get(index).setY(location[1]);
            }
        }

        // A missing or bad ArrangeTiles entry is only printed, and the corner lists below are
        // still placed.
        try {
            SetToFixPosition(gameData.getJSONArray(ResumeGameKeys.ArrangeTiles));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // LowerRight uses the stored rect, while the other three lists use their image views'
        // window locations.
        SetListToPostion(LowerRight, BottomThrownTileRect.left, BottomThrownTileRect.top);
        findViewById(R.id.iv_lowerLeft_tile).getLocationInWindow(location);
        SetListToPostion(LowerLeft, location[0], location[1]);

        findViewById(R.id.iv_upperRight_tile).getLocationInWindow(location);
        SetListToPostion(UpperRight, location[0], location[1]);

        findViewById(R.id.iv_upperLeft_tile).getLocationInWindow(location);
        SetListToPostion(UpperLeft, location[0], location[1]);
    }

    /*
     * Game-screen activity that logs restored game state to FirebaseLog, asks the Play review flow for
     * a rating, and fills two chat pickers: one of emoji drawables and one of text templates. Both
     * adapters read and write the activity's mLastClickTime, so a tap in either list blocks taps in
     * both lists for 800 ms. An accepted tap goes to the activity first (LoadGifOnView or ShowChat for
     * seat 0), then OpenChat(8), then the matching reply on mAutoBotChat. mAutoBotChat must therefore
     * be assigned before any list item is tapped.
     */

    /**
     * Writes the resumed JSON in three separate log entries: deck tiles, the four players' tiles,
     * then the corner piles with turn and trump. Each entry has its own try, so a missing key
     * skips only that entry.
     */
    public void setResumeFirebaseLog(JSONObject jSONObject) {
        try {
            FirebaseLog.getInstance().addLog(FirebaseKey.ResumeDataDeckTile.name(), jSONObject.getJSONArray(ResumeGameKeys.DeckTiles).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // UserDate is read by index as 0 bottom, 1 left, 2 top, 3 right. If the array has
            // fewer than four entries, the JSONException drops the whole player-tiles entry.
            FirebaseLog.getInstance().addLog(FirebaseKey.ResumeDataUserTile.name(), "bottom  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(0).getJSONArray(ResumeGameKeys.UserTiles) + "   ,   left  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(1).getJSONArray(ResumeGameKeys.UserTiles) + "   ,   top  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(2).getJSONArray(ResumeGameKeys.UserTiles) + "   ,   right  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UserDate).getJSONObject(3).getJSONArray(ResumeGameKeys.UserTiles));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // CurrentTurn must be an int and TrumpTileStr a string. Otherwise this entry throws
            // and is skipped.
            FirebaseLog.getInstance().addLog(FirebaseKey.ResumeDataRectTile.name(), "UpperLeft  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UpperLeft) + "   ,   LowerLeft  ->  " + jSONObject.getJSONArray(ResumeGameKeys.LowerLeft) + "   ,   UpperRight  ->  " + jSONObject.getJSONArray(ResumeGameKeys.UpperRight) + "   ,   LowerRight  ->  " + jSONObject.getJSONArray(ResumeGameKeys.LowerRight) + "   ,   CurrentTurn  ->  " + jSONObject.getInt(ResumeGameKeys.CurrentTurn) + "   ,   TrumpTileStr  ->  " + jSONObject.getString(ResumeGameKeys.TrumpTileStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showRateApp() {
        // requestReviewFlow must succeed before launchReviewFlow runs. If the request fails,
        // nothing is shown and no error is surfaced.
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewManager.launchReviewFlow(this, task.getResult()).addOnFailureListener(e -> {
                }).addOnSuccessListener(aVoid -> {
                });
            }
        });
    }

    // ======== members that Playing calls and no piece declared ========

    /**
     * The decor view's window and screen positions differ by the horizontal inset, for example a
     * display cutout. That difference is stored in notchSize.
     */
    private void setNotch() {
        int[] locations = new int[2];
        int[] location = new int[2];
        getWindow().getDecorView().getLocationInWindow(locations);
        getWindow().getDecorView().getLocationOnScreen(location);
        notchSize = location[0] - locations[0];
    }

    /**
     * Slides the in-game menu in; closeMenu slides it out again.
     */
    private void openMenu() {
        if (findViewById(R.id.lin_menu).getVisibility() == View.GONE) {
            findViewById(R.id.lin_menu).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_menu).startAnimation(outfromleft);
        }
    }

    /**
     * Opens the redistribution panel over the table; ReDistributeClick handles its buttons and
     * closeReDistribute hides it.
     */
    private void openPopupReDistribute() {
        isRedistributePopupOpen = true;
        SetReDistributeLayput();
        findViewById(R.id.clp_bg_rd).setVisibility(View.VISIBLE);
        findViewById(R.id.clp_main).setVisibility(View.VISIBLE);
        findViewById(R.id.clp_main).startAnimation(outfromleft);
    }

    /**
     * Counts the chest down from time ms, keeping the rest in Time. At zero the chest opens and its
     * label can be tapped, except during the tutorial, which enables it when it ends.
     */
    private void startMagicChestTimer(long time) {
        if (magicChestTimer != null) {
            magicChestTimer.cancel();
        }
        Time = time;
        ((ImageView) findViewById(R.id.iv_chest)).setImageResource(R.drawable.pl_chest_close);
        magicChestTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int second = (int) ((millisUntilFinished / 1000) % 60);
                Time = millisUntilFinished;
                tvMagicChest.setText(String.format("%02d : %02d", min, second));
            }

            public void onFinish() {
                Time = 0;
                if (!IsTutorial) {
                    tvMagicChest.setEnabled(true);
                }
                tvMagicChest.setText(getString(R.string._TextCollectUPPER));
                ((ImageView) findViewById(R.id.iv_chest)).setImageResource(R.drawable.pl_chest_open);
                GameSound.getInstance(getApplicationContext()).sound(GameSound.magicChestFull);
            }
        }.start();
    }

    /**
     * Shows the player's own avatar: the key kept in GamePreferences, drawn as UserProfile draws it.
     */
    void setUserImage(ImageView imageView) {
        imageView.setImageResource(UserProfile.getAvatarImage(this, GamePreferences.getUserAvatar()));
    }

    /**
     * Builds the four seats: 0 bottom, 1 left, 2 top, 3 right. Seat 0 is the player from
     * GamePreferences. A new game seats three robots with different names and images and 25 to 49
     * boot values of coins; a continued game gets them from getResumeData.
     */
    private void setUserData(boolean isContinuePlay) {
        mUsers = new SparseArray<>();
        mUsers.put(0, new UserData(findViewById(R.id.tv_name_bottom), findViewById(R.id.tv_usercoin_bottom), findViewById(R.id.iv_profile_bottom)));
        mUsers.put(1, new UserData(findViewById(R.id.tv_name_left), findViewById(R.id.tv_usercoin_left), findViewById(R.id.iv_profile_left)));
        mUsers.put(2, new UserData(findViewById(R.id.tv_name_top), findViewById(R.id.tv_usercoin_top), findViewById(R.id.iv_profile_top)));
        mUsers.put(3, new UserData(findViewById(R.id.tv_name_right), findViewById(R.id.tv_usercoin_right), findViewById(R.id.iv_profile_right)));

        mUsers.get(0).setCoin(GamePreferences.getChips(), 0);
        mUsers.get(0).setUserName(GamePreferences.getUsername());
        mUsers.get(0).getTvUserName().setSelected(true);
        setUserImage(mUsers.get(0).getUserImage());
        if (isContinuePlay) {
            return;
        }
        ArrayList<Integer> robotIndex = new ArrayList<>();
        for (int i = 0; i < StaticHelper.UserImages.length; i++) {
            robotIndex.add(i);
        }
        Collections.shuffle(robotIndex);
        for (int i = 1; i < mUsers.size(); i++) {
            int index = robotIndex.get(i - 1);
            mUsers.get(i).setImage(index);
            mUsers.get(i).getUserImage().setImageResource(StaticHelper.UserImages[index]);
            mUsers.get(i).setUserName(StaticHelper.UserNames[index]);
            mUsers.get(i).getTvUserName().setSelected(true);
            mUsers.get(i).setCoin(StaticHelper.bootValue * (25 + new Random().nextInt(25)), i);
        }
    }

    /**
     * Starts the next game with a new boot. A player whose chips no longer cover the boot value
     * leaves for the home screen, which shows its leave popup, and the save is dropped.
     */
    void CheckForNewBoot() {
        if (GamePreferences.getChips() < StaticHelper.bootValue) {
            GamePreferences.setGameSaved(false);
            HomeScreen.ShowPopUpLeave = true;
            finish();
            overridePendingTransition(0, R.anim.intoright);
            return;
        }
        CollectBootValue();
    }

    /**
     * Shows the restored boot and pot on the table. A game saved in BootValueCollect was saved
     * before CollectCoinAmim added this boot's tenth to the pot, so it is added here.
     */
    void BootAndPotResum() {
        if (currentGamePhase == GamePhase.BootValueCollect) {
            JackPotCoins += (long) (StaticHelper.bootValue * 4L * 0.1f);
        }
        ((TextView) findViewById(R.id.tv_coin)).setText(GameData.getCoinsFormat(false, (long) ((StaticHelper.bootValue * 4L) - ((StaticHelper.bootValue * 4L) * 0.10f))));
        ((TextView) findViewById(R.id.tv_pot)).setText(GameData.getCoinsFormat(false, JackPotCoins));
    }

    /**
     * Shows a rewarded video. Only an earned reward acts: the lucky tile flies into the rack
     * (isLuckyTile), or the redistribution panel closes and the round is dealt again
     * (isRedistribute) or gets a new okey tile.
     */
    void onLoadVideoClick(final boolean isRedistribute, final boolean isLuckyTile) {
        if (!GamePreferences.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_LONG).show();
            return;
        }
        boolean isShown = Google_RewardVideo.getInstance().ShowVideo(this, AdsPlacement.DEFAULT_VIDEO, new ActionListener() {
            @Override
            public void onEnd() {
                if (isLuckyTile) {
                    // Only before the player has drawn on this turn, and only while the tile is
                    // still in the deck.
                    if (CurrentTurn != 0 || isBottomUserTackCard || luckyTile == null || !DeckTiles.contains(luckyTile)) {
                        return;
                    }
                    GamePreferences.setisShowLuckyTile(false);
                    if (set != null) set.cancel();
                    ivLuckyTile.setVisibility(View.GONE);
                    findViewById(R.id.frmDonothing).setVisibility(View.VISIBLE);
                    findViewById(R.id.frmDonothing).bringToFront();
                    Tile tile = luckyTile;
                    DeckTiles.remove(tile);
                    mUsers.get(0).AddtoList(tile);
                    tile.setVisibility(View.VISIBLE);
                    tile.bringToFront();
                    int[] location = new int[2];
                    ivLuckyTile.getLocationInWindow(location);
                    AnimatorSet flight = new AnimatorSet();
                    flight.playTogether(ObjectAnimator.ofFloat(tile, View.X, location[0]), ObjectAnimator.ofFloat(tile, View.Y, location[1]));
                    flight.setDuration((long) (500 * GamePreferences.get_GameSpeed()));
                    flight.addListener(new DrawTileAnimListener(Playing.this, tile));
                    flight.start();
                    CheckLeagueTask();
                } else {
                    closeReDistribute();
                    if (isRedistribute) {
                        StartNewGame(true);
                    } else {
                        GamePreferences.setisShowAdReDistriBution(true);
                        okeyTileRefresh(false);
                    }
                }
            }
        });
        if (!isShown) {
            Toast.makeText(this, getString(R.string._TextVideonotavsavailable), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the bottom player's rack as a finish. Groups are split at empty frames. In
     * double-pairs mode every group must be a valid pair; otherwise every group needs at least 3
     * tiles and must be a set of at most 4 or a sequence. The groups become the player's melds only
     * when addMeld is true and every group passed.
     */
    boolean CheckForValidUserMeld(boolean addMeld) {
        ArrayList<ArrayList<Tile>> arrayLists = new ArrayList<>();
        boolean isDoublePersOn = GamePreferences.getGameFinishWithDoublePers();

        int offset = 0;
        for (int i = 0; i < ArrangeTiles.size(); i++) {
            if (ArrangeTiles.get(i).getBaseTile() != null) {
                offset = i;
                break;
            }
        }
        ArrayList<Tile> remaining = GetArrangeTiles(offset);
        while (remaining.size() > 0) {
            if (isDoublePersOn ? remaining.size() != 2 : remaining.size() <= 2) {
                return false;
            }
            arrayLists.add(remaining);
            offset = offset + remaining.size();
            for (int i = offset; i < ArrangeTiles.size(); i++) {
                if (ArrangeTiles.get(i).getBaseTile() != null) {
                    offset = i;
                    break;
                }
            }
            remaining = GetArrangeTiles(offset);
        }

        for (int i = 0; i < arrayLists.size(); i++) {
            ArrayList<Tile> tiles = arrayLists.get(i);
            if (isDoublePersOn) {
                if (!isValidPair(tiles)) return false;
            } else if (isValidSet(tiles)) {
                // A set holds at most one tile per suit, so 5 or more tiles cannot be a set.
                if (tiles.size() >= 5) return false;
            } else if (!isValidSeQuence(tiles)) {
                return false;
            }
        }

        if (addMeld) {
            for (int i = 0; i < arrayLists.size(); i++) {
                ItemMeld meld = new ItemMeld();
                meld.setTiles(arrayLists.get(i));
                mUsers.get(0).AddtoMeldList(meld);
            }
        }
        return true;
    }

    /**
     * Four or more pairs are enough for a robot to switch to the double-pairs plan.
     */
    boolean CheckForRobotReadyToDoublePear(int userIndex) {
        return tileHelper.GetDoublePearMeldsForRobot(mUsers.get(userIndex).getUserTiles()).size() >= 4;
    }

    /**
     * 7 pairs use 14 tiles, which finishes a 15-tile hand with one tile to throw.
     */
    boolean CheckForValidUserMeldForRobot(int userIndex) {
        return tileHelper.GetDoublePearMeldsForRobot(mUsers.get(userIndex).getUserTiles()).size() == 7;
    }

    /**
     * False when another tile of the list has the card's suit; the card itself is ignored.
     */
    boolean CheckForSuit(Tile Card, ArrayList<Tile> melds) {
        for (int i = 0; i < melds.size(); i++) {
            if (melds.get(i).getSuit().equals(Card.getSuit()) && !melds.get(i).equals(Card))
                return false;
        }
        return true;
    }

    /**
     * Takes a View so it matches the onClick handler signature, and returns without effect.
     */
    public void DoNothing(View v) {
        return;
    }

    /**
     * The empty body never calls Activity's default handling, so the back key does not finish this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Items are drawable resource names, looked up by name in this package at bind time.
     */
    class EmojiAdapter extends RecyclerView.Adapter {
        ArrayList items;
        FrameLayout.LayoutParams layoutParams;

        public class HolderClass extends RecyclerView.ViewHolder {
            FrameLayout frm_main;
            ImageView iv_emoji;

            public HolderClass(@NonNull View view) {
                super(view);
                frm_main = (FrameLayout) view.findViewById(R.id.frm_main);
                iv_emoji = (ImageView) view.findViewById(R.id.iv_emojiThumb);
            }
        }

        public EmojiAdapter(ArrayList name) {
            this.items = name;
        }


        public void bindEmoji(HolderClass holderClass, int position) {
            layoutParams = (FrameLayout.LayoutParams) holderClass.itemView.findViewById(R.id.frm_main).getLayoutParams();
            // Width and height are set from the same getScreenHeight(45) value, so every emoji
            // cell is square.
            layoutParams.height = (layoutParams.width = Playing.this.getScreenHeight(45));
            holderClass.iv_emoji.setPadding(Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5));
            // getIdentifier resolves the name string to a drawable id. A name with no matching
            // drawable yields id 0.
            holderClass.iv_emoji.setImageResource(Playing.this.getResources().getIdentifier((String) this.items.get(position), "drawable", Playing.this.getPackageName()));
            holderClass.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore taps within 800 ms of the previous one
                    if (SystemClock.elapsedRealtime() - Playing.this.mLastClickTime <= 800) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(Playing.this.getApplicationContext()).sound(GameSound.buttonClick);
                    // Uses the position captured at bind time, so the item shown is the one bound
                    // to this view.
                    EmojiAdapter.this.getPlaying().LoadGifOnView(0, (String) EmojiAdapter.this.items.get(position));
                    Playing.this.OpenChat(8);

                    // Position is passed, not the name, so the bot's reply list must be indexed
                    // the same way as items.
                    mAutoBotChat.BotSendEmojiReplay(position);
                }
            });
        }

        @Override
        public HolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new HolderClass(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_animated_chat, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        Playing getPlaying() {
            return Playing.this;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            bindEmoji((HolderClass) holder, i);
        }


    }

    /**
     * Same tap flow as EmojiAdapter, but its items are text lines that are shown as chat rather
     * than as GIFs.
     */
    class TempletAdapter extends RecyclerView.Adapter {
        ArrayList items;
        LinearLayout.LayoutParams layoutParams;


        public class HolderClass extends RecyclerView.ViewHolder {
            TextView textView;

            public HolderClass(@NonNull View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.tv_chat_templet);
            }
        }

        public TempletAdapter(ArrayList name) {
            this.items = name;
        }


        public void bindTemplet(HolderClass holderClass, int position) {
            layoutParams = (LinearLayout.LayoutParams) holderClass.textView.getLayoutParams();
            // Width and max width both use getScreenHeight(160), so a long template wraps instead
            // of widening the row.
            layoutParams.width = (Playing.this.getScreenHeight(160));
            holderClass.textView.setMaxWidth(Playing.this.getScreenHeight(160));
            holderClass.textView.setPadding(Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5), Playing.this.getScreenHeight(5));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is taken as raw pixels and
            // not scaled again as sp.
            holderClass.textView.setTextSize(0, Playing.this.getScreenHeight(12));
            holderClass.textView.setTypeface(GamePreferences.bigboby);
            holderClass.textView.setText((CharSequence) this.items.get(position));
            holderClass.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore taps within 800 ms of the previous one
                    if (SystemClock.elapsedRealtime() - Playing.this.mLastClickTime <= 800) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    GameSound.getInstance(Playing.this.getApplicationContext()).sound(GameSound.buttonClick);
                    TempletAdapter.this.getPlaying().ShowChat(0, (String) TempletAdapter.this.items.get(position));
                    Playing.this.OpenChat(8);

                    // Sends the bot reply keyed by the template index just shown.
                    mAutoBotChat.BotSendReplay(position);
                }
            });
        }

        @Override
        public HolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new HolderClass(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_templets, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        Playing getPlaying() {
            return Playing.this;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            bindTemplet((HolderClass) holder, i);
        }


    }
}
