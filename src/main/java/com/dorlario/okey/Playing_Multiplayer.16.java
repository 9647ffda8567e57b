package com.dorlario.okey;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.GameSound;
import utility.ItemMeld;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;
import utility.Utility;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {
    private SparseArray<UserData> mUsers;
    private ArrayList<Tile> DeckTiles;

    Tile TouchTile;

    private ArrayList<Tile> LowerLeft;
    private ArrayList<Tile> LowerRight;
    int[] LocLowerLeft;
    int[] LocLowerRight;
    ArrayList<RectFrame> ArrangeTiles;
    String BlindTileStr;
    TextView CloseDeck;
    public boolean isLevitating;
    public boolean isBottomUserTackCard;
    final View.OnTouchListener tileTouch;


    /**
     * This scales a width from a 640-unit design width to the game width. For example, with
     * gameWidth 1280, 7 becomes 14.
     */
    int getScreenWidth(int x) {
        return StaticHelper.gameWidth * x / 640;
    }

    int getScreenHeight(int y) {
        return StaticHelper.gameHeight * y / Utility.getScreenSize();
    }

    void UserTackTile(boolean fromThrown) {
        int index = getTackTileIndex();
        // When taking from the deck, or when no tile is held, the top of the left pile is first
        // animated away and then replaced by the first deck tile. Otherwise the held tile is taken
        // off the left pile.
        if (fromThrown || TouchTile == null) {
            TouchTile = LowerLeft.get(LowerLeft.size() - 1);
            AnimateUserTileToLeftThrown(LocLowerLeft, 300);
            TouchTile = DeckTiles.get(0);
            DeckTiles.remove(0);
        } else {
            // Removal is by object, so the last element of LowerLeft is dropped even when an equal
            // tile appears earlier in the list.
            LowerLeft.remove(LowerLeft.get(LowerLeft.size() - 1));
        }

        GameSound.getInstance(getApplicationContext()).sound(GameSound.cardPick);


        TouchTile.setOnTouchListener(tileTouch);
        TouchTile.setAllImage(BlindTileStr);
        TouchTile.setVisibility(View.VISIBLE);
        CloseDeck.setText(String.valueOf(DeckTiles.size()));
        // The tile is added to the local player's hand before the move is sent and the turn state
        // is cleared, so later code in this method sees the new hand.
        mUsers.get(SeatHelper.getLocalIndexOfUser(SeatHelper.MySeatOnServer)).AddtoList(TouchTile);

        TackTileToJson(SeatHelper.MySeatOnServer, fromThrown);
        BottomTurn(false);

        // With no preferred frame, the tile goes into the right-most empty frame. If every frame
        // is taken, it is not placed in any frame.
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
        // Each pass takes the run of tiles starting at noOfFrame, then skips forward to the next
        // occupied frame; an empty run ends the loop, so a rack with no tiles yields no groups.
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
        // Runs that already form a meld are dropped, walking backwards so removal by index does
        // not shift the runs still to be checked. Whatever remains is a group that is not yet a
        // meld.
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
                    // A single tile also passes isTempValidSet, so only runs of two or more tiles
                    // count as a set here.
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
        // Starting from the last unfinished group, the new tile is placed in an empty frame beside
        // that group's first or last tile. If no neighbouring frame is free, the next group back
        // is tried.
        while (mtempArrangeTiles.size() > 0) {
            if (mtempArrangeTiles.get(mtempArrangeTiles.size() - 1).size() != 0) {
                Tile t = mtempArrangeTiles.get(mtempArrangeTiles.size() - 1).get(0);
                Tile t2 = mtempArrangeTiles.get(mtempArrangeTiles.size() - 1).get(mtempArrangeTiles.get(mtempArrangeTiles.size() - 1).size() - 1);
                for (int i = ArrangeTiles.size() - 1; i >= 0; i--) {
                    // Tiles are matched by toString, so the first frame whose tile has the same
                    // text is taken, even if a duplicate tile sits elsewhere.
                    if (ArrangeTiles.get(i).getBaseTile() != null && ArrangeTiles.get(i).getBaseTile().toString().equals(t.toString()) || ArrangeTiles.get(i).getBaseTile() != null && ArrangeTiles.get(i).getBaseTile().toString().equals(t2.toString())) {
                        // The check is i - 1 > 0, not >= 0, so frame 0 is never returned as the
                        // left neighbour.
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


    boolean isContainTile(ArrayList<ItemMeld> meldData, Tile t) {
        for (int i = 0; i < meldData.size(); i++) {
            ArrayList<Tile> temptiles = meldData.get(i).getTiles();
            // Only melds of three or more tiles are searched, so a tile that sits only in a
            // two-tile meld is not reported as contained.
            if (temptiles.size() > 2)
                for (int j = 0; j < temptiles.size(); j++) {
                    if (temptiles.get(j).equals(t)) {
                        return true;
                    }
                }
        }
        return false;
    }

    boolean isTempValidDoublePear(ArrayList<Tile> t) {
        if (t.size() == 2) {
            Tile t1 = t.get(0);
            Tile t2 = t.get(t.size() - 1);
            // Rank 20 marks a wild tile here, so any two-tile run that holds one counts as a pair.
            if (t1.getRank() == 20 || t2.getRank() == 20) {
                return true;
            }
            else {
                // For double pairs, both tiles must share suit and rank, for example two red 7s.
                if (t1.getSuit().equals(t2.getSuit()) && t1.getRank() == t2.getRank()) {
                    return true;
                }


            }

        }
        return false;
    }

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
                    // A set needs equal ranks in distinct suits. Only the first tile's suit is
                    // compared against the rest, so two later tiles that share a suit are not
                    // rejected. A leading wild tile also has its suit compared.
                    if (t.get(0).getSuit().equals(t1.getSuit()) || va != t1.getRank()) {
                        return false;
                    }
                }
            }

        }
        return true;
    }

    /**
     * This picks the tile to discard and clears its frame. The isAutoTack parameter is not read.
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
            // When every group is already a meld, the first choice is the last tile of any group
            // longer than three. After that come pairs, then the last tile of three-tile groups,
            // and finally every tile.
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
            // havePlusTile is never set by the three-tile pass, so this fallback still runs after
            // it and adds all tiles on top.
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

        // The rack is searched right to left and matched by toString, so the right-most copy of
        // the chosen tile is removed.
        for (int i = ArrangeTiles.size() - 1; i >= 0; i--) {
            if (ArrangeTiles.get(i).getBaseTile() != null && ArrangeTiles.get(i).getBaseTile().toString().equals(t.toString())) {
                Tile temp2 = ArrangeTiles.get(i).getBaseTile();
                ArrangeTiles.get(i).setBaseTile(null);
                return temp2;
            }
        }

        return null;
    }


    void UserThrowTile(final ArrayList<Tile> tiles) {
        boolean isTileThrown = false;
        // When no candidate is found, the right-most occupied frame is discarded instead.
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
            // The thrown tile is detached from touch and added to the discard pile before the
            // animation, so it can no longer be dragged while it moves.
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

            // The throw is sent to the other players at the start of the animation, while the next
            // turn and re-enabling the hand wait for the animation to end.
            ThrowTileToJson(SeatHelper.MySeatOnServer, isTileThrown, tileFroStVal);

            Log.d("PlayMulti_____", "TouchLog Tile Removed " + tiles.remove(tileFroStVal));
            // The listener is added after start() has already been called. It still fires, because
            // the 500 ms animation cannot have ended yet on the main thread.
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


    int getAllImage(String tileStr) {
        // The tile that matches BlindTileStr is drawn as the joker image, and "jr-20" is drawn
        // face down. Every other string is looked up by position in Tile.stringTiles, and an
        // unknown string gives index -1 and an out-of-range read.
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

    JSONObject getProfileJson() {
        JSONObject ProfileJson = new JSONObject();
        try {
            ProfileJson.put("udiam", GamePreferences.getdimonds());
            ProfileJson.put("ulvl", (int) GamePreferences.getLevel());
            ProfileJson.put("uhcoin", GamePreferences.getHighestChipsLevel());
            ProfileJson.put("ubwon", GamePreferences.getBiggestHandWon());
            ProfileJson.put("uleague", LeaguesPreference.getInstance().getCurrentLeagues());
            ProfileJson.put("ulprog", LeaguesData.getInstance().getLeagueProgress());
            // Position 0, 1 and 2 of both arrays are Okey, CountDown and Quick; the two arrays
            // must stay in the same order.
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
            // Only gifts bought at least once are sent. The name, coin, image and count arrays are
            // indexed together, so they must stay aligned with StaticHelper.itemsGift.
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
        // Local seat indices: 0 is the bottom, 3 the left, 2 the top, and any other value the
        // right.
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

    void UserProfileClick(int useat) {
        // Profile requests go only to human players. The server sends to one client at useat - 1,
        // while a client sends to the server.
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

    String getUserImageString(int resId) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap ll = BitmapFactory.decodeResource(getResources(), resId);
        // JPEG quality 10 keeps the Base64 string short for sending, for example a few kilobytes
        // instead of a full bitmap.
        ll.compress(Bitmap.CompressFormat.JPEG, 10, stream);
        byte[] byteArray = stream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedImage;
    }


    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public Bitmap drawMultipleBitmapsOnImageView(String str) {
        ArrayList<Bitmap> mBitmapList = new ArrayList<>();
        Bitmap mergedBitmap = null;
        int img[] = StaticHelper._greenNumber;
        if (!str.equals("")) {
            char[] ch = str.toCharArray();
            // A leading '-' switches the whole number to red digit images; otherwise green is
            // used.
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
                // A character not found in StaticHelper.character leaves index at -1, and img[-1]
                // throws.
                Bitmap bg = BitmapFactory.decodeResource(getResources(), img[index]);
                mBitmapList.add(getResizedBitmap(bg));
            }
            int Width = 0;
            int height = 0;
            for (int i = 0; i < mBitmapList.size(); i++) {
                // Each glyph takes its width plus a 3 px gap. For example, two 20 px glyphs give a
                // width of 46, and the height is taken from the last glyph.
                Width = Width + mBitmapList.get(i).getWidth() + 3;
                height = mBitmapList.get(i).getHeight();
            }
            try {
                // The canvas is padded by getScreenHeight(40) on both axes, so glyphs drawn at the
                // top-left leave space on the right and bottom.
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

}
