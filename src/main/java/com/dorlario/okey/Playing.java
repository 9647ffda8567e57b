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
    /**
     * Final fields declared without a value, such as this one, must be assigned exactly once in
     * each constructor or instance initializer, or the class will not compile.
     */
    private final int[] TutorialViewID;
    public int TileHeight, TileWidth;
    public boolean isNotch = false, isBottomUserTackCard = false, isLevitating = false;
    boolean isHideTileColor;
    public String TAG;
    /**
     * Starts as null, so any comparison must allow for null until a string is assigned.
     */
    public String StrComapre = null;
    boolean isRedistributePopupOpen = false;
    private long mLastClickTime = 0;
    long Time = 0, JackPotCoins = 0;
    private TileHelper tileHelper;
    private int TileBgSrcID, FinishTileBgSrcID;
    public int CurrentTurn;
    String[] TutorialString;
    Rect BottomThrownTileRect, RectUpper, RectLower, blindDeckRect;
    Integer[] CountDownPoint;
    int turnCounter;
    int notchSize;
    private final View.OnClickListener ReDistributeClick;
    int totalTileinOneRow = 0, magicChestDataIndex = 0;
    /**
     * ResumePerformIndex starts at 0, which equals neither ResumePerfromStartGame (1) nor
     * ResumePerfromResumeStart (2), so at first it selects neither case.
     */
    int ResumePerformIndex = 0, ResumePerfromStartGame = 1, ResumePerfromResumeStart = 2;
    private boolean IsRobotWillChat;
    AutoBotChat mAutoBotChat;
    private RecyclerView mRecyclerView_Emoji, mRecyclerView_Templet;
    final int Type_Emoji, Type_Templet;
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
    ArrayList<Tile> DeckTiles;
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
    final View.OnTouchListener tileTouch;
    final View.OnTouchListener LeftThrownTileTouch;
    final View.OnTouchListener BlindDeckTouch;
    final View.OnClickListener MenuClick;
    final Handler mHandler;
    ArrayList<String> GifNameStringArray;
    int TutorialIndex;
    private boolean IsTutorial;
    private ReviewManager reviewManager;
    /**
     * SparseArray maps int keys to UserData without boxing the keys; get returns null for an
     * absent key.
     */
    private SparseArray<UserData> mUsers;
    private NewUserTurnAnim NewUserTurnTop, NewUserTurnBottom, NewUserTurnLeft, NewUserTurnRight;

    private Tile luckyTile;
    /**
     * Both flags start false.
     */
    private boolean isTowOkeyTileChecked = false, isIndicatorTileChecked = false;
    private Popup_moved_tiles popup_moved_tiles;
    private final String __TAG;
}
