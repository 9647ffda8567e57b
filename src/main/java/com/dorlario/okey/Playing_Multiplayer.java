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

// State of the multiplayer table: tile collections, seat and turn data,
// screen geometry, popups, animations, timers and touch listeners.
public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

    /**
     * Static, so one reference is shared by every instance of this screen and outlives a single
     * Activity object while the process runs.
     */
    public static Playing_Multiplayer mInstance;

    private static String MyTag = "MyWindows_tag";
    private final String TAG;
    /**
     * The four seat indices are final, so each is assigned exactly once per instance and cannot
     * change during play.
     */
    final int bottomSeatIndex;
    final int rightSeatIndex;
    final int topSeatIndex;
    final int leftSeatIndex;
    /**
     * Public, so other classes can read and change it, not only this screen.
     */
    public int CurrentTurn;

    private TileHelper tileHelper; //Standard Utility Class For Tile

    Tile Temp_Deck_Tile;
    Tile TouchTile;
    RectFrame TouchFrm;
    long Time;
    public int gamedealer;
    int totalTileinOneRow;
    public int currentGamePhase;
    public boolean IsCalledOnStop;
    ArrayList<RectFrame> UpperTiles, LowerTiles;

    Integer[] CountDownPoint;
    private long mLastClickTime;
    private boolean isTowOkeyTileChecked;
    private boolean isIndicatorTileChecked;

    int[] LocUpperLeft;
    int[] LocUpperRight;
    int[] LocLowerLeft;
    int[] LocLowerRight;
    int[] LocCloseDeck, LocOpenDeck;
    int[] LocUserLeft;
    int[] LocUserRight;
    int[] LocUserTop;
    Rect BottomThrownTileRect;

    /*For Robots*/
    private ArrayList<Integer> Robot_Image_Index;


    TextView CloseDeck, tvContinue;
    ImageView TableIcons[];
    Tile TileTrump;
    Rect blindDeckRect;
    public boolean isLevitating;
    private float xDeltatile, yDeltatile;
    private float xDeltaBlindDeck, yDeltaBlindDeck;
    private float xDeltaLeftThrownTile, yDeltaLeftThrownTile;

    public int TileHeight;
    public int TileWidth;

    private ArrayList<Tile> LowerLeft;
    private ArrayList<Tile> UpperLeft;
    private ArrayList<Tile> LowerRight;
    private ArrayList<Tile> UpperRight;

    private ArrayList<Tile> DeckTiles;
    Rect RectUpper, RectLower;

    public String StrComapre;
    private UserTurnHelper UserTurnBottom, UserTurnRight, UserTurnTop, UserTurnLeft;

    private boolean IsFromTileTouch, IsFromBlindDeckTouch, IsFromLeftThrownTileTouch;
    ArrayList<RectFrame> ArrangeTiles;
    /**
     * Users are keyed by an int rather than a position in a list, so keys may have gaps and a
     * lookup of a missing key yields no entry.
     */
    private SparseArray<UserData> mUsers;
    public boolean IsWinnerDeclare;
    Popup_Native_Simple Popup_Native_Simple;

    Animation outfromleft, intoright;
    Animation NotificatoinAnim;
    ChatPopup chatPopup;
    GameHandlerClass gameHandler;
    NotificationManager notificationmanager;
    public boolean RearrangeTilesAtResume;
    Popup_Simple popup_simple;
    PopUpCollectCoins popUpCollectCoins;
    Dialog DialogScoreCardPoint;

    public boolean isNotch;
    int notchSize;
    int magicChestDataIndex;
    private int TileBgSrcID, FinishTileBgSrcID;
    boolean IsAdsShowed;

    Integer[] magicChestChips;
    Integer[] magicChestTime;
    /**
     * Static, unlike the other flags, so its value is shared by all instances and survives the
     * Activity being recreated in the same process.
     */
    public static boolean isShowInterstitalAdMulti;
    public boolean isBottomUserTackCard;
    private Popup_moved_tiles popup_moved_tiles;
    String BlindTileStr;

    long JackPotCoins;
    TextView tvTimer, tvMagicChest;
    private CountDownTimer magicChestTimer;

    /**
     * The click listener and the three touch listeners are final, so each is set once per instance
     * and cannot be swapped out later.
     */
    final View.OnClickListener MenuClick;
    final View.OnTouchListener tileTouch;
    final View.OnTouchListener BlindDeckTouch;
    final View.OnTouchListener LeftThrownTileTouch;
}
