package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;

import ResumeGame.GamePhase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import utility.GameData;
import utility.GamePreferences;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

import quareRo.MultiPlayerData.ChatSetting.ChatDataModel;
import quareRo.MultiPlayerData.ChatSetting.ChatPopup;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

    int[] LocCloseDeck;
    TextView CloseDeck;
    private ArrayList<Tile> LowerLeft;
    private ArrayList<Tile> DeckTiles;
    public boolean isBottomUserTackCard;
    ArrayList<RectFrame> LowerTiles;
    ArrayList<RectFrame> UpperTiles;
    ArrayList<RectFrame> ArrangeTiles;   /// Combine both for top and bottom stand tiles
    int[] LocOpenDeck;
    Tile Temp_Deck_Tile;
    Tile TouchTile;
    public boolean IsWinnerDeclare;
    final View.OnTouchListener BlindDeckTouch;
    final View.OnTouchListener LeftThrownTileTouch;
    Rect BottomThrownTileRect;
    Rect RectUpper;
    Rect RectLower;
    private TileHelper tileHelper;
    public int TileWidth;
    public int TileHeight;
    private SparseArray<UserData> mUsers;

    int totalTileinOneRow;
    private static String MyTag = "MyWindows_tag";
    ChatPopup chatPopup;
    public int currentGamePhase;
    String BlindTileStr;
    Tile TileTrump;
    GameHandlerClass gameHandler;
    private int TileBgSrcID;

    long JackPotCoins;

    Rect blindDeckRect;

    private void AddLeaveCoins() {
        long BootVal = StaticHelper.bootValue;
        // table coins of all four seats minus a 10% cut
        long TotalTableCoins = (long) (BootVal * 4L - BootVal * 4L * 0.1F);
        long PotCoins = JackPotCoins;
        int BotUserCount = 0;
        if (Multiplayer.userInfo != null) {
            // Starts at 1, so the seat at server index 0 is never counted as a bot.
            for (int i = 1; i < Multiplayer.userInfo.size(); i++) {
                if (Multiplayer.userInfo.get(i).getUniqid().equals("machine"))
                    BotUserCount++;
            }
        }
        // Divides by the seats held by people, e.g. two bots give 360 / 2 = 180 each. If three
        // seats after index 0 are bots, the divisor is 1.
        long per_user_coin = TotalTableCoins / (4 - BotUserCount);
        long winner_coin = PotCoins / (4 - BotUserCount);

        // After boot collection, a declared winner gets back only the pot share. Leaving between
        // boot collection and RoundEnded also returns the table share. In any other phase nothing
        // is refunded.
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


    private void AnimateCenterTile() {
        // The first tile that is not "jr-20" becomes the trump and leaves the deck. If every tile
        // is "jr-20", TileTrump keeps its previous value, and if it was never set the calls below
        // throw.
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


        // Captured in a final local so the listener still flips the tile that was animated, even
        // if TileTrump is reassigned before the first half of the flip ends.
        final Tile trumpTile = TileTrump;
        // The flip runs at the same time as the 500 ms move: a 250 ms turn to 90 degrees, where
        // the tile is edge-on, then the face is set and the tile turns from -90 back to 0.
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


        // The joker string is the trump's suit with the next rank, wrapping 13 back to 1; e.g. a
        // trump of rank 7 makes rank 8 the joker, a trump of rank 13 makes rank 1 the joker.
        BlindTileStr = TileTrump.getSuit() + "-" + ((TileTrump.getRank() == 13) ? (1) : (TileTrump.getRank() + 1));

        // Swaps identities in one pass: every "jr-20" tile takes the joker's suit and rank, and
        // every tile matching BlindTileStr becomes "jr-20". Each tile is tested once, so a tile
        // changed by one branch is not changed back by the other in the same pass.
        for (int k = 0; k < DeckTiles.size(); k++) {
            Tile forEachTile = DeckTiles.get(k);
            if (forEachTile.GetTileString().equals("jr-20")) {
                forEachTile.setSuit(TileTrump.getSuit());
                forEachTile.setRank((TileTrump.getRank() == 13) ? (1) : (TileTrump.getRank() + 1));

            } else if (forEachTile.GetTileString().equals(BlindTileStr)) {
                forEachTile.setRank(20);
                forEachTile.setSuit("jr");
            }
        }
    }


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
                // After the move, only the tile that went to the deck is hidden: the touched tile
                // if it is the deck tile, otherwise the deck tile.
                if (Temp_Deck_Tile != null && Temp_Deck_Tile == TouchTile) {
                    TouchTile.setVisibility(View.GONE);
                } else if (Temp_Deck_Tile != null) {
                    Temp_Deck_Tile.setVisibility(View.GONE);
                }
            }
        });
    }


    private void AnimateUserTileToFrm(Tile t, RectFrame f) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(t, View.X, f.getRect().left);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(t, View.Y, f.getRect().top);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, anim2);
        animSet.setDuration(100);
        animSet.start();
    }

    private void AnimateUserTileToLeftThrown(int[] Loc, int Time) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(TouchTile, View.X, Loc[0] + getScreenWidth(7));
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(TouchTile, View.Y, Loc[1] + getScreenHeight(8));

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(anim, anim2);
        animSet.setDuration(Time);
        animSet.start();
    }

    private void BottomTurn(boolean BottomUserTurn) {
        if (BottomUserTurn) {
            if (GamePreferences.getVibrate())
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
            // Touch listeners are only attached if the player has not drawn a tile yet. The left
            // pile can only be taken when it is not empty.
            if (!isBottomUserTackCard) {
                CloseDeck.setOnTouchListener(BlindDeckTouch);
                if (LowerLeft.size() > 0) {
                    findViewById(R.id.iv_lowerLeft_tile).setOnTouchListener(LeftThrownTileTouch);
                }
            }
        } else {
            // When the turn passes away, both piles stop taking touches and the player is marked
            // as having drawn, so that no draw can happen until BottomTurn(true) runs again.
            currentGamePhase = GamePhase.NormalGamePlay;
            isBottomUserTackCard = true;

            CloseDeck.setOnTouchListener(null);
            findViewById(R.id.iv_lowerLeft_tile).setOnTouchListener(null);
            findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(R.drawable.pl_tile_bkg);
            findViewById(R.id.iv_lowerLeft_tile).setTag(R.drawable.pl_tile_bkg);

            findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
            findViewById(R.id.iv_lowerRight_tile).setTag(TileBgSrcID);
        }
    }


    private void ClearHandlerCallBack() {
        if (Multiplayer.CurrentHandler != null) {
            Multiplayer.CurrentHandler.removeCallbacksAndMessages(null);
            // Passing null to removeCallbacksAndMessages clears every pending message and
            // callback. The removeCallbacks(null) call after it removes nothing more.
            Multiplayer.CurrentHandler.removeCallbacks(null);
        }
    }

    final void CollectCoinAmim(final int userIndex, boolean isPositive, long coins, final boolean isBootCollect) {
        if (isFinishing()) return;
        // Returns before any view work if there is no seat data, or if the seat belongs to a bot.
        // This makes the later "machine" check always false.
        if (Multiplayer.userInfo == null || Multiplayer.userInfo.size() == 0) return;
        if (Multiplayer.userInfo.get(SeatHelper.getServerIndexOfUser(userIndex)).getUniqid().equals("machine"))
            return;

        int[] loc = new int[2];
        mUsers.get(userIndex).getUserImage().getLocationInWindow(loc);
        final ImageView v = new ImageView(this);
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
            // The phase is set before the animation, so a leave during the 1200 ms animation
            // already counts as after boot collection in AddLeaveCoins.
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
                                // Each boot collection adds 10% of the four boot values to the
                                // pot, e.g. 40 for a boot value of 100. Only the server starts the
                                // game after this.
                                JackPotCoins += (long) (bootValue * 4L * 0.1F);
                                ((TextView) findViewById(R.id.tv_coin))
                                        .setText(GameData.getCoinsFormat(false, (long) (bootValue * 4L - bootValue * 4L * 0.1F)));
                                ((TextView) findViewById(R.id.tv_pot))
                                        .setText(GameData.getCoinsFormat(false, JackPotCoins));
                                if (Multiplayer.isServer)
                                    StartGame();
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    private void CustomDistributionQuickGame() {
        for (int UserIndex = 0; UserIndex < mUsers.size(); UserIndex++) {
            boolean f = true;
            // Each seat gets a run of 3 from GetRandomSeq and then a set of 3 from GetRandomSet. A
            // null result is skipped, so that seat gets fewer tiles.
            for (int g = 0; g < 2; g++) {
                ArrayList<Tile> TT = null;
                if (f) {
                    TT = tileHelper.GetRandomSeq(DeckTiles, 3);
                    f = false;
                } else {
                    TT = tileHelper.GetRandomSet(DeckTiles, 3);
                }
                if (TT != null) {
                    mUsers.get(SeatHelper.getLocalIndexOfUser(UserIndex)).getUserTiles().addAll(TT);
                    // The dealt tiles are removed from the deck, so later draws cannot deal them
                    // again.
                    DeckTiles.removeAll(TT);
                }
            }
        }
    }

    private void GenerateRectFrame() {
        Log.d(MyTag, "GenerateRectFrame: Top");

        final View v = findViewById(R.id.iv_lowerRight_tile);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(MyTag, "SetPosLocation: ORIENTATION_PORTRAIT");
            return;
        }
        // Layout may not be done yet, so a zero X means positions cannot be read; the method is
        // retried later. A non-null BottomThrownTileRect marks that it has already run, so frames
        // are not added twice.
        if (v.getX() <= 0) {
            Log.d(MyTag, "GenerateRectFrame: v.getX() Return");
            return;
        }
        if (BottomThrownTileRect != null) {
            Log.d(MyTag, "GenerateRectFrame: BottomThrownTileRect != null Return");
            return;
        }

        Log.d(MyTag, "GenerateRectFrame: frm_parentHome Height " + findViewById(R.id.frm_parentHome).getHeight() + " ScreenHeight " + StaticHelper.gameHeight);


        // Both drop rects are grown by this margin on every side, so a tile dropped near the pile
        // still lands on it.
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

        RectUpper = new Rect(Pos[0], Pos[1], Pos[0] + vv.getWidth(), Pos[1] + vv.getHeight());
        RectFrame f;
        int i = 0;
        // Counts how many whole tile widths fit, with a strict ">", so an exact fit leaves one
        // slot out; totalTileinOneRow is added to and never reset here.
        while (vv.getWidth() > i + TileWidth) {
            i = i + TileWidth;
            totalTileinOneRow++;
        }

        Log.d("PlayMulti_____", "GenerateRectFrame: Center 1");

        int Diff_hegiht = (vv.getHeight() - TileHeight);
        int hr = Diff_hegiht / 2;
        int NM_tiles = i / TileWidth;
        int remain_wd = vv.getWidth() - (NM_tiles * TileWidth);
        // Half of the width that is left over becomes the left margin, so the slots are centred on
        // the stand. The lower stand reuses this margin, which assumes both stands are the same
        // width.
        int rm_w = remain_wd / 2;
        i = rm_w;
        while (vv.getWidth() > (i + TileWidth)) {
            f = new RectFrame(this, new Rect(Pos[0] + i, Pos[1] + hr, Pos[0] + i + TileWidth, Pos[1] + TileHeight));

            Log.d("PlayMulti_____", "GenerateRectFrame: UpperFrm " + f.getRect().top);
            Log.d("PlayMulti_____", "GenerateRectFrame: UpperFrm " + f.getRect().left);
            UpperTiles.add(f);
            // ArrangeTiles holds the upper frames first and then the lower ones, in order from
            // left to right, so an index can be mapped to a position on the stand.
            ArrangeTiles.add(f);
            i = i + TileWidth;
        }
        Log.d("PlayMulti_____", "GenerateRectFrame: Center 2");


        Log.d("PlayMulti_____", "GenerateRectFrame: UpperTiles ArrangeTiles Size is " + ArrangeTiles.size());

        vv = (findViewById(R.id.lin_lower_stand));
        vv.getLocationInWindow(Pos);
        RectLower = new Rect(Pos[0], Pos[1], Pos[0] + vv.getWidth(), Pos[1] + vv.getHeight());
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


    private void GiveUserTurn(int UserID) {
        try {
            Message msg = new Message();
            msg.obj = UserID;
            // Message code 14 gives the turn to UserID through the Playing handler. Failures are
            // only logged.
            msg.what = 14;
            Playing.playingNewHandler.SendMessageClass((msg));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void HandleData_OnChatMessageReceived(String message, int UserID) {
        if (isFinishing()) return;

        int ThisViewIndex = SeatHelper.getLocalIndexOfUser(UserID);
        if (chatPopup != null) {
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
                // The chat bubble hides after 5 seconds. A newer message on the same seat resets
                // its text, but the earlier timer still hides it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatView.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        }
    }

    private void InitTilesToClient(JSONArray arr) throws JSONException {
        // When the deck already exists, it is reordered to match the received order without new
        // tiles being made. Strings with no match are skipped, and any tiles not matched stay at
        // the front, ahead of the ordered ones.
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
            DeckTiles.addAll(Temp_Set_Tile);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(TileWidth, TileHeight);
            for (int i = 0; i < arr.length(); i++) {
                Tile forEachTile = new Tile(this);
                forEachTile.InitTiles(arr.getString(i));
                DeckTiles.add(forEachTile);
                ((FrameLayout) (findViewById(R.id.frmUserCards))).addView(forEachTile, layoutParams);
            }
        }
    }

}
