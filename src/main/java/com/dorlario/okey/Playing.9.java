/*
 * Runs the Okey table screen. It swaps tile and deck backgrounds, slides menus and panels out, and
 * charges a fixed 200-chip fee when a player runs out of tiles, sending them through a coin
 * converter or the store if they are short. When a round ends it works out who gets paid, starts
 * confetti for each winner and hands the results to WinnerPayoutRunnable after a delay. It also
 * draws dimmed tutorial overlays with a cut-out, finds the rack tile the tutorial should point at,
 * and tints invalid rack groups. A few small helpers test whether tiles can form sets or
 * sequences.
 */
package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;
import Popups.PopupClickListener;
import Popups.Popup_CoinsConverter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import com.github.jinatonic.confetti.ConfettiManager;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import utility.GamePreferences;
import utility.GameSound;
import utility.ItemMeld;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;

import quareRo.MultiPlayerData.ChatSetting.AutoBotChat;

public class Playing extends Activity implements View.OnClickListener{

     /**
      * Static, so code outside this instance can reach it; doOnOutOfTile posts message 19 through
      * it, so it must be assigned before that runs.
      */
     public static GameHandlerClass playingNewHandler;
     /**
      * finishGame and closeReDistribute check this for null before posting, but
      * invalidTileColorFilter posts to it without a check.
      */
     GameHandlerClass gameHandler;
     /**
      * Indexed by seat. Seat 0's coin display is always refreshed from GamePreferences.getChips(),
      * and finishGame reads the double-pairs preference only when player is 0.
      */
     private SparseArray<UserData> mUsers;
     /**
      * Made visible again 200 ms after the redistribution panel starts to slide out.
      */
     Tile TileTrump = null;
     

     /**
      * Rack slots in display order; a slot whose getBaseTile() is null is empty and separates one
      * group from the next.
      */
     ArrayList<RectFrame> ArrangeTiles;
     /**
      * Applied to CloseDeck by UpdateTableGlow unless the deck still shows its stock drawable.
      */
     private int FinishTileBgSrcID;
     /**
      * Applied to both lower tile slots by UpdateTableGlow unless a slot shows the plain tile
      * background.
      */
     private int TileBgSrcID;
     /**
      * Added to the finisher's payout only when the game closes with double pairs.
      */
     long JackPotCoins = 0;
     Animation intoright, outfromleft;
     TextView CloseDeck;
     /**
      * Cleared by closeReDistribute as soon as it is called, before the slide-out animation
      * finishes.
      */
     boolean isRedistributePopupOpen = false;
     AutoBotChat mAutoBotChat;
     /**
      * One points value per seat. UpdateCountDown refreshes it before finishGame reads it; a
      * minimum of 0 or below ends the countdown game.
      */
     Integer[] CountDownPoint;


     private TileHelper tileHelper;

     private ReviewManager reviewManager;


     /**
      * One payout entry per winning seat. emitterId is the seat index and is compared with the
      * finishing player.
      */
     class ConfettiConfig{
          public ConfettiConfig(int emitterId)
          {
               this.emitterId = emitterId;
          }
          public ConfettiConfig(int emitterId, long coins)
          {
               this.emitterId = emitterId;
               this.coins = coins;
          }
          public ConfettiConfig(int emitterId, long coins, ConfettiManager confettiManager)
          {
               this.emitterId = emitterId;
               this.coins  = coins;
               this.confetti = confettiManager;
          }

          final int emitterId;
          /**
           * Stays null for entries added without an animation, such as a finisher who was not
           * among the leaders.
           */
          ConfettiManager confetti = null;
          long coins;
     }

     /**
      * Each view's tag holds the drawable ID it currently shows, so the tag must be an Integer or
      * the cast fails. Only views whose tag differs from the placeholder drawable get the new
      * background, and the tag is updated to match.
      */
     private void UpdateTableGlow(){
          if (findViewById(R.id.iv_lowerRight_tile).getTag() != null) {

               if ((int) findViewById(R.id.iv_lowerRight_tile).getTag() != R.drawable.pl_tile_bkg) {
                    findViewById(R.id.iv_lowerRight_tile).setBackgroundResource(TileBgSrcID);
                    findViewById(R.id.iv_lowerRight_tile).setTag((int) TileBgSrcID);
               }
          }
          if (findViewById(R.id.iv_lowerLeft_tile).getTag() != null) {

               if ((int) findViewById(R.id.iv_lowerLeft_tile).getTag() != R.drawable.pl_tile_bkg) {
                    findViewById(R.id.iv_lowerLeft_tile).setBackgroundResource(TileBgSrcID);
                    findViewById(R.id.iv_lowerLeft_tile).setTag((int) TileBgSrcID);
               }
          }


          // CloseDeck can be null here, unlike the lower tiles, so it is checked first.
          if(CloseDeck!=null && CloseDeck.getTag()!=null){

               if ((int)CloseDeck.getTag() != R.drawable.tile_stock) {
                    CloseDeck.setBackgroundResource(FinishTileBgSrcID);
                    CloseDeck.setTag((int) FinishTileBgSrcID);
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
          List<ConfettiConfig> configList = new ArrayList<>(4);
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
                         configList.add(new ConfettiConfig(i));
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
                         configList.add(new ConfettiConfig(player, 200));
                    }
               }
               else
               {
                    // The game continues, so the leader entries are dropped. Only the finisher's
                    // 200 is paid, after the short delay.
                    doWantedDelay = false;
                    mAutoBotChat.CongratesOnWin(player, true);
                    configList.clear();
                    configList.add(new ConfettiConfig(player, 200));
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

               configList.add(new ConfettiConfig(player, effectiveGameWinCoins, StartCommonConfettiAnim(player)));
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

}
