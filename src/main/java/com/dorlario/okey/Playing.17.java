/*
 * Holds the state of an Okey table (deck, four corner tile lists, each user's tiles, rack slots,
 * trump tile, jackpot, countdowns and magic chest) and drives its chat and emoji overlay.
 * savegameDataInJsonObject flattens that state into one JSONObject and passes it to
 * SaveResumeScore. setLocalData works the other way after a resume: once views are laid out, it
 * moves every restored Tile to the screen spot of the view it belongs to. screen keeps the window
 * in immersive full screen. setChatPopup sizes the chat widgets from design units, then calls
 * setChatLayout, which positions the bubbles after layout.
 */
package com.dorlario.okey;
import ResumeGame.ResumeGameKeys;
import ResumeGame.SaveResumeScore;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.GameSound;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;

import quareRo.MultiPlayerData.ChatSetting.AutoBotChat;

public class Playing extends Activity implements View.OnClickListener {

    /**
     * Time of the last accepted chat tap, from SystemClock.elapsedRealtime. The chat button and
     * btn_blank share it, so a tap on either blocks both for 500 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Read with get(i) for i from 0 to size()-1 while saving and restoring, so the keys must run
     * contiguously from 0. Key 0 is placed differently from the others in setLocalData.
     */
    private SparseArray<UserData> mUsers;
    /**
     * Saved one element at a time into a JSON array, so it must be non-null before a save.
     */
    Integer[] CountDownPoint;
    long JackPotCoins = 0;
    public int gamedealer = 0,
            //game phase variable
            currentGamePhase = 0, CurrentTurn;
    /**
     * Saved as the text of Arrays.toString rather than as a JSON array. For example, {5, 10} is
     * stored as the string "[5, 10]", so a loader must parse that text form.
     */
    Integer[] magicChestChips;

    /**
     * Saved under BlindStr and used by setLocalData as the image string for TileTrump.setAllImage.
     */
    String BlindTileStr;

    //All Deck tiles
    ArrayList<Tile> DeckTiles, LowerLeft;
    private ArrayList<Tile> UpperLeft, UpperRight, LowerRight;

    //Magic Chest Data
    int magicChestDataIndex = 0;

    //Added Arraylist for Arrange tiles data and arrange grid lists.
    ArrayList<RectFrame> ArrangeTiles, UpperTiles;

    /**
     * Both flags are written to the save as they stand.
     */
    private boolean isTowOkeyTileChecked = false, isIndicatorTileChecked = false;

    TextView CloseDeck;

    /**
     * LowerRight tiles are restored to this rect's top-left corner instead of an image view.
     */
    Rect BottomThrownTileRect;

    /**
     * savegameDataInJsonObject dereferences this without a check, so it must be set before any
     * save. setLocalData checks it for null.
     */
    Tile TileTrump = null;

    /**
     * When true, bot chat replies are dropped and the chat button ignores taps.
     */
    private boolean IsTutorial;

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
                        Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), 2);
                    }
                }
            }
        });
        if (sdkVersion >= Build.VERSION_CODES.P) {
            Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), 2);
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


    /**
     * Created in setChatPopup, and its callbacks route replies to LoadGifOnView and ShowChat.
     */
    AutoBotChat mAutoBotChat;
    /**
     * Filled in setChatPopup by the drawable probe and shown by EmojiAdapter.
     */
    ArrayList<String> GifNameStringArray;

    /**
     * Only one of the two lists is visible at a time, switched by the radio group.
     */
    private RecyclerView mRecyclerView_Emoji, mRecyclerView_Templet;
}
