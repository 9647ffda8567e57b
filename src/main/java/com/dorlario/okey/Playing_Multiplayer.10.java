package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import Popups.Popup_Native_Simple;
import Popups.Popup_Simple;
import Popups.Popup_moved_tiles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GameData;
import utility.GamePreferences;
import utility.ItemMeld;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;
import quareRo.MultiPlayerData.ChatSetting.ChatPopup;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

/**
 * Game screen for a four-seat networked match. Seats are local indices 0 to 3 with the local user
 * at 0; SeatHelper maps them to server seats, and the four discard piles (UpperLeft, UpperRight,
 * LowerLeft, LowerRight) sit between neighbouring seats.
 */
public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {
    ChatPopup chatPopup;
    GameHandlerClass gameHandler;

    TextView CloseDeck;
    Tile TileTrump;
    ArrayList<RectFrame> ArrangeTiles;
    Popup_Native_Simple Popup_Native_Simple;
    Popup_Simple popup_simple;
    int[] LocCloseDeck, LocOpenDeck;
    int[] LocUserLeft, LocUserTop, LocUserRight;
    int[] LocUpperLeft, LocUpperRight, LocLowerLeft, LocLowerRight;
    public int TileHeight, TileWidth;

    int totalTileinOneRow;

    public boolean isNotch;

    private Popup_moved_tiles popup_moved_tiles;

    Animation outfromleft;
    Animation intoright;

    private ArrayList<Integer> Robot_Image_Index;

    private static final int DELAY_ANIM_SHOW_HIDE_TILES = 100;

    public int CurrentTurn;

    private ArrayList<Tile> DeckTiles;
    ArrayList<RectFrame> UpperTiles, LowerTiles;
    private ArrayList<Tile> UpperLeft, LowerLeft, UpperRight, LowerRight;

    Integer[] CountDownPoint;

    private SparseArray<UserData> mUsers;
    private TileHelper tileHelper;

    /**
     * Serialises the melds of seat Utrn as a JSON array of arrays, one inner array per meld in
     * meld order. A seat with no melds gives an empty array. mUsers must already hold an entry for
     * Utrn.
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

    void InitData() {

        findViewById(R.id.processfrm).setVisibility(View.VISIBLE);

        // A height-to-width ratio below 0.535 counts as a notch or very wide screen; for example
        // 1080/2340 is about 0.46.
        isNotch = ((float) StaticHelper.gameHeight / (float) StaticHelper.gameWidth) < 0.535;

        TileHeight = getScreenHeight(59);
        // Keeps the tile at a 43:59 width-to-height ratio; a height of 118 gives a width of
        // 118*43/59 = 86.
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
        // Every seat starts from the same countdown score, so the 0 values set just above are
        // always replaced here.
        Arrays.fill(CountDownPoint, StaticHelper.PointCountDown);

        //// Decide For Double Score JP
        GamePreferences.setGameFinishWithDoublePers(false);
        GamePreferences.setTableColor(0);
        HomeScreen.CoinsWhenStarted = 0;
        outfromleft = AnimationUtils.loadAnimation(this, R.anim.in_updownanim);
        intoright = AnimationUtils.loadAnimation(this, R.anim.out_updownanim);

        // Game type 1 is the only mode that shows the per-seat countdown points, so the point
        // views are filled only here.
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

        // Chat text goes out through the activity with the local server seat. An emoji goes out as
        // message code 29 and is also shown at local seat 0, because the sender does not get its
        // own emoji back here.
        chatPopup=new ChatPopup(this, (TextView) findViewById(R.id.tv_chat), new ChatPopup.ActionListener() {
            @Override
            public void OnMessageSend(String message) {
                Playing_Multiplayer.this.SendData_OnChatMessageReceived(SeatHelper.MySeatOnServer,message);
            }

            @Override
            public void OnEmojiMessageSend(String gifName) {
                // The activity may already be closing when the popup calls back, and views and
                // Glide must not be touched then.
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
     * Moves to the next seat clockwise and wraps 3 back to 0; seat 2 gives 3, and seat 3 gives 0.
     * A seat of -1 means no turn, so nothing is sent. The message goes with code 14 to the handler
     * on Playing, and any failure there is only logged.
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
     * Returns every tile to DeckTiles and hides it, for a new deal. Only seat 0 has touch
     * listeners, so only its tiles lose them. The loop uses j both as a position and as a key, so
     * it assumes the users are stored under keys 0 to size-1.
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
        // The indicator tile goes back too, so the deck is complete before the next deal.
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
        // The display is reset to 49 and the stock image. The tag mirrors the background id so
        // that other code can read which image is shown.
        CloseDeck.setText("49");
        CloseDeck.setBackgroundResource(R.drawable.tile_stock);
        CloseDeck.setTag(R.drawable.tile_stock);

    }


    /**
     * Refills the closed stock from the four discard piles while keeping the top tile of each
     * pile. Each loop stops one short of the end, so the top tile stays visible; the rest fly to
     * the stock, each starting 100 ms after the previous one, and hide when they arrive.
     */
    void FourDeckCombine() {

        for (int i = 0; i < UpperLeft.size() - 1; i++) {
            Tile tile = UpperLeft.get(i);
            ObjectAnimator objectAnimator_x = ObjectAnimator.ofFloat(tile, View.X, LocCloseDeck[0]);
            ObjectAnimator objectAnimator_y = ObjectAnimator.ofFloat(tile, View.Y, LocCloseDeck[1]);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator_x, objectAnimator_y);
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
        boolean fourTurnMade = true;
        do {
            Log.d("PlayMulti_____", "FourDeckCombine: ServerSeat==========>  " +SeatHelper.getLocalIndexOfUser(ServerIndex));
            Log.d("PlayMulti_____", "FourDeckCombine: LocalSeat===========>  " +ServerIndex);
            if(ServerIndex == 0) {
                DeckTiles.addAll(LowerLeft);
                Log.d("PlayMulti_____", "FourDeckCombine: Added LowerLeft " +Arrays.asList(LowerLeft).toString());
            }else  if(ServerIndex == 3) {
                DeckTiles.addAll(LowerRight);
                Log.d("PlayMulti_____", "FourDeckCombine: Added LowerRight " +Arrays.asList(LowerRight).toString());
            } else if(ServerIndex == 2) {
                DeckTiles.addAll(UpperRight);
                Log.d("PlayMulti_____", "FourDeckCombine: Added UpperRight " +Arrays.asList(UpperRight).toString());
            }  else if(ServerIndex == 1) {
                DeckTiles.addAll(UpperLeft);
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

        // Each pile is cut down to its last tile after being copied into DeckTiles. An empty pile
        // stays empty.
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

        // The counter shows the real size of the rebuilt stock rather than a fixed number.
        CloseDeck.setText(String.valueOf(DeckTiles.size()));
        popup_moved_tiles.ClearData();
        if (gameHandler != null) {
            // The turn is handed on after one second, about when the 1000 ms fly-in ends for the
            // first tiles of each pile.
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    Playing_Multiplayer.this.GiveUserTurn(Playing_Multiplayer.this.CurrentTurn);
                }
            }, 1000);
        }

    }

    /**
     * Collects the tiles that follow one another from slot id and stops at the first empty slot. A
     * run that starts in the first row also stops at the start of the second row (index
     * totalTileinOneRow), so a run never crosses rows; a run that starts exactly at that index is
     * allowed to continue.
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

    /**
     * Fills the pool with every user-image index only when it is empty, so indices taken out
     * earlier are not added again until the pool is used up.
     */
    void InitRobotImageIndex() {
        if (Robot_Image_Index == null)
            Robot_Image_Index = new ArrayList<>();
        if (Robot_Image_Index.size() <= 0) {
            for (int i = 0; i < StaticHelper.UserImages.length; i++)
                Robot_Image_Index.add(i);
        }
    }

    /**
     * A robot playing for double pairs decides whether to take the top discard or draw from the
     * stock. Seats 3 and 2 take from their own piles, and every other seat takes from LowerRight.
     * The pile must not be empty, because its last tile is read without a check.
     */
    void GetDoublePearMelds(int LOC, Tile ExtraTile) {
        Tile CommanTile;
        ArrayList<ItemMeld> DoubleItemMeldList = tileHelper.GetDoublePearMeldsForRobot(mUsers.get(LOC).getUserTiles());
        // tiles left over after the double-pair melds
        ArrayList<Tile> MyTile = new ArrayList<>(mUsers.get(LOC).getUserTiles());
        ArrayList<Tile> OpenDeckList;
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

        // A top discard of rank 20 is always taken, whatever the hand holds.
        if (OpenDeckList.get(OpenDeckList.size() - 1).getRank() == 20) {
            TackTileToJson(LOC, false);
            TackCardFromThrowCards(LOC, OpenDeckList);
            return;
        }
        // The discard is taken if it matches a loose tile by both rank and suit, which would make
        // a new pair. Otherwise the robot draws from the stock.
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
     * Shows an emoji GIF at a local seat: 0 bottom, 1 right, 2 top, 3 left. Any other value does
     * nothing. All chat text bubbles are hidden first, so a text and an emoji never show together.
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

        // This check is repeated just before Glide is called, because Glide must not be given a
        // finishing activity.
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
     * The native-ad popup is used only when an ad is loaded, the network is up and nothing has
     * been bought; otherwise the plain popup is used. Both get action code 26.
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

}
