/*
 * Runs the table of a tile game: it animates coin payments, deals and places tiles, and records
 * which phase the game is in. A boot collection takes the coins, saves the game, then builds the
 * tile frames and starts the game. The tile frames are screen rectangles for the two rack rows,
 * the thrown-tile spot and the closed deck, and they are measured once after layout. Turns are
 * switched by attaching or removing touch listeners on the deck and the left thrown tile. Both the
 * resume and new-game paths go through GenerateRectFrame, with ResumePerformIndex choosing what
 * runs once the frames exist.
 */
package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;

import ResumeGame.GamePhase;
import ResumeGame.LoadScores;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import utility.GameData;
import utility.GamePreferences;
import utility.ItemMeld;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

public class Playing extends Activity implements View.OnClickListener {

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////// VARIABLES ///////////////////////////////////////////////

    private int TileBgSrcID;
    /**
     * Running pot total; each boot collection adds a tenth of four boot values to it.
     */
    long JackPotCoins = 0;
    /**
     * Last phase recorded from GamePhase constants; it is set right before SaveGame so a saved
     * game knows where to resume.
     */
    public int currentGamePhase = 0;
    /**
     * Number of tile slots that fit in the upper rack row, recounted from zero each time frames
     * are generated.
     */
    int totalTileinOneRow = 0;
    /**
     * Every slot frame, upper row first and then lower row, each row ordered left to right as
     * generated.
     */
    ArrayList<RectFrame> ArrangeTiles;
    ArrayList<RectFrame> LowerTiles;
    ArrayList<RectFrame> UpperTiles;
    public int TileWidth;
    public int TileHeight;
    TextView CloseDeck;
    ArrayList<Tile> DeckTiles;
    ArrayList<Tile> LowerLeft;
    /**
     * Chooses what GenerateRectFrame does when it gets no callback: 1 starts a new game, 2 loads
     * the saved game, and 0 does neither. It is reset to 0 before either action runs.
     */
    int ResumePerformIndex = 0;
    int ResumePerfromStartGame = 1;
    int ResumePerfromResumeStart = 2;
    Tile Temp_Deck_Tile;
    public static GameHandlerClass playingNewHandler;
    GameHandlerClass gameHandler;
    FrameLayout ivLuckyTile;
    public boolean isBottomUserTackCard = false;
    private TileHelper tileHelper;
    /**
     * Bounds of the lower-right thrown-tile view. A non-null value means the frames were already
     * built, and GenerateRectFrame then finishes at once.
     */
    Rect BottomThrownTileRect;
    Rect RectUpper;
    Rect RectLower;
    Rect blindDeckRect;
    private SparseArray<UserData> mUsers;
    String BlindTileStr;
    Tile TileTrump = null;
    Tile TouchTile;
    final View.OnTouchListener BlindDeckTouch;
    final View.OnTouchListener LeftThrownTileTouch;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////// Animation ///////////////////////////////////////////

    AnimatorSet set;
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
                            GenerateRectFrame(new FinishCallback() {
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
    final void GenerateRectFrame(FinishCallback callback) {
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

        ObjectAnimator X = ObjectAnimator.ofFloat(TileTrump, View.X, CloseDeck.getX(), (float) findViewById(R.id.iv_open_tile).getX());
        ObjectAnimator Y = ObjectAnimator.ofFloat(TileTrump, View.Y, CloseDeck.getY(), (float) findViewById(R.id.iv_open_tile).getY());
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
    interface FinishCallback {
        /**
         * Runs once the frame rectangles exist, or at once if they were already built.
         */
        void onFinish();
    }
}
