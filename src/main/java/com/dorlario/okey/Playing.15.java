/*
 * Runs the game screen's bookkeeping for a four-seat tile game. It settles coins when the user
 * gives up, credits league tasks, draws numeric strings as digit bitmaps, scales sizes, builds a
 * diagnostic JSON snapshot and restores a saved game. UserGiveUp pays out from the pot, records
 * the phase, saves, and then schedules either an end popup or a new round. getResumeData fills the
 * shared state in place: deck, four corner piles, trump tile, user racks and countdown points.
 * getCommonFirebaseLog later reads that same state, so the lists, mUsers, CountDownPoint and
 * TileWidth/TileHeight must already be set up before a resume.
 */
package com.dorlario.okey;

import ZensaTo.FirebaseKey;

import HandlerUtils.GameHandlerClass;

import Leagues.LeagueBenefits;
import Leagues.LeaguesData;
import Leagues.LeaguesPreference;
import Popups.Popup_Simple;

import ResumeGame.GamePhase;
import ResumeGame.ResumeGameKeys;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.GameSound;
import utility.ItemMeld;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;
import utility.Utility;

public class Playing extends Activity implements View.OnClickListener {
    /**
     * Restored from the saved game by getResumeData.
     */
    long JackPotCoins = 0;




    /**
     * Restored from the saved game by getResumeData.
     */
    public int gamedealer = 0;


    public int CurrentTurn;
    public int TileWidth, TileHeight;

    /**
     * Holds a GamePhase constant. UserGiveUp sets it before SaveGame so the save carries the
     * phase.
     */
    public int currentGamePhase = 0;


    /**
     * Parsed from a comma-separated saved string. If any entry is not a number, the whole array
     * falls back to LeagueBenefits' magic chest array.
     */
    Integer[] magicChestChips;
    int magicChestDataIndex = 0;


    private Tile luckyTile;
    private boolean isTowOkeyTileChecked = false;
    private boolean isIndicatorTileChecked = false;
    private SparseArray<UserData> mUsers;

    GameHandlerClass gameHandler;








    /**
     * Per-seat points. In game type 1 a value at or below zero ends the game. getResumeData writes
     * into it by index, so it must already hold at least as many slots as the saved array.
     */
    Integer[] CountDownPoint;
    Tile TileTrump = null;
    String BlindTileStr;
    ArrayList<Tile> DeckTiles;      //Tile deck





    /**
     * The four corner piles. They are restored from the save and written into the diagnostic log.
     */
    private ArrayList<Tile> UpperLeft, UpperRight, LowerRight;
    ArrayList<Tile> LowerLeft;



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
                String[] mchestArray = mchest.split(",");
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
}
