package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;

import ResumeGame.GamePhase;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jinatonic.confetti.ConfettiManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.GameSound;
import utility.RectFrame;
import utility.StaticHelper;
import utility.Tile;
import utility.UserData;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.ConnentecedUserinfo;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

/**
 * Game screen for a four-seat multiplayer table. Seat 0 in mUsers is always the local player at
 * the bottom, and seats 1 to 3 go clockwise as right, top and left.
 */
public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

    /**
     * Set to the live activity so network callbacks can reach it through getInstance().
     */
    public static Playing_Multiplayer mInstance;
    public int gamedealer;
    public int currentGamePhase;
    public int CurrentTurn;
    public int TileWidth, TileHeight;
    Animation outfromleft;
    Integer[] CountDownPoint;
    long Time, JackPotCoins;
    private ArrayList<Integer> Robot_Image_Index;
    private ArrayList<Tile> DeckTiles;
    private SparseArray<UserData> mUsers;
    String BlindTileStr;
    ArrayList<RectFrame> ArrangeTiles;
    TextView tvMagicChest;
    private CountDownTimer magicChestTimer;
    GameHandlerClass gameHandler;
    int notchSize;

    public static Playing_Multiplayer getInstance() {
        return mInstance;
    }


    /**
     * Announces a finished hand with message 25 and settles coins. Only one peer may send it: a
     * client sends only for its own seat 0, and the server sends for seat 0 or for a robot seat.
     * Without this check the same finish would be sent and scored more than once.
     */
    private void finishGame(int id, Tile tile) {
        if ((!Multiplayer.isServer && id == 0) || (Multiplayer.isServer && (Multiplayer.userInfo.get(id).isRobot() || id == 0))) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = ItemMeldToJson(id);
                // The server's seat numbers are used on the wire, so a client sends its server
                // seat instead of its local id 0.
                jsonObject.put("useat", Multiplayer.isServer ? id : SeatHelper.MySeatOnServer);
                jsonObject.put("trt", tile.GetTileString());
                jsonObject.put("tp", jsonArray);
                TranasferData.getInstance().SendData(25, jsonObject);
                // Scoring runs locally after the send, using the same tile string and melds that
                // were sent.
                CalculateCoins(id, tile.GetTileString(), jsonArray);
                Log.d("PlayMulti_____", "Ending Json: " + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fits the bitmap into a 38x32 box, keeping its aspect ratio, then halves it and scales it to
     * the screen. For example, 100x50 gives a ratio of 100/38 ≈ 2.63 and a height of 19. Halving
     * gives 19x9 before screen scaling.
     */
    private Bitmap getResizedBitmap(Bitmap bm) {
        int newWidth, newHeight;
        newHeight = 32;
        newWidth = 38;

        int width = bm.getWidth(), height = bm.getHeight();
        if (width > height) {
            float bitmapRatio = width / (float) 38;
            newHeight = (int) (height / bitmapRatio);
        } else if (height > width) {
            float bitmapRatio = height / (float) 32;
            newWidth = (int) (width / bitmapRatio);
        }

        // A square bitmap skips both branches and stays at 38x32 before halving.
        newWidth = (int) (newWidth * 0.5f);
        newHeight = (int) (newHeight * 0.5f);

        return Bitmap.createScaledBitmap(
                bm, getScreenHeight(newWidth), getScreenHeight(newHeight), true);
    }

    /**
     * Marks invalid groups on the rack by setting their tiles to Tile.parent_. Groups are runs of
     * occupied slots in ArrangeTiles.
     */
    private void invalidTileColorFilter() {
        ArrayList<ArrayList<Tile>> list = new ArrayList<>(),
                singleTile = new ArrayList<>();

        // In double-pair mode every group must be exactly two tiles. Otherwise a group of two or
        // fewer tiles can never form a meld.
        boolean isDoublePair = GamePreferences.getGameFinishWithDoublePers();
        int i = 0;
        // Starts at the first occupied slot. If no slot is occupied, i stays 0 and
        // GetArrangeTiles(0) decides whether the loop runs.
        for (int j = 0; j < ArrangeTiles.size(); j++) {
            if (ArrangeTiles.get(j).getBaseTile() != null) {
                i = j;
                break;
            }
        }

        ArrayList<Tile> group = GetArrangeTiles(i);
        while (group.size() > 0) {
            if (isDoublePair) {
                if (group.size() != 2)
                    singleTile.add(group);
                else
                    list.add(group);
            } else if (group.size() <= 2)
                singleTile.add(group);
            else
                list.add(group);

            // Skips past the current group, then forward to the next occupied slot. If none is
            // found, i points just past the group and the loop relies on an empty group to stop.
            i = i + group.size();
            for (int j = i; j < ArrangeTiles.size(); j++) {
                if (ArrangeTiles.get(j).getBaseTile() != null) {
                    i = j;
                    break;
                }
            }
            group = GetArrangeTiles(i);
        }

        for (int j = 0; j < list.size(); j++) {
            final ArrayList<Tile> a = list.get(j);
            if (isDoublePair) {
                if (!isValidPair(a)) {
                    Log.d("invalidTileColorFilter", "isDoublePair and !isValidPair: " + a);
                    for (int k = 0; k < a.size(); k++) {
                        if (gameHandler != null) {
                            final int b = k;
                            // The change is posted with a 10 ms delay rather than applied during
                            // the scan. Each runnable captures its own index because k changes.
                            gameHandler.postDelayedClass(new Runnable() {
                                @Override
                                public void run() {
                                    a.get(b).setParentArray(Tile.parent_);
                                }
                            }, 10);
                        }
                    }
                }
            } else {
                if (isValidSet(a)) {
                    // A valid set still counts as invalid here when it holds five or more tiles.
                    if (a.size() >= 5) {
                        Log.d("invalidTileColorFilter", "isValidSet and list.size >= 5 : " + a);
                        for (int k = 0; k < a.size(); k++) {
                            if (gameHandler != null) {
                                final int b = k;
                                gameHandler.postDelayedClass(new Runnable() {
                                    @Override
                                    public void run() {
                                        a.get(b).setParentArray(Tile.parent_);
                                    }
                                }, 10);
                            }
                        }
                    }
                } else {
                    if (!isValidSeQuence(a)) {
                        Log.d("invalidTileColorFilter", "!isValidSequence : " + a);

                        for (int k = 0; k < a.size(); k++) {
                            if (gameHandler != null) {
                                final int b = k;
                                gameHandler.postDelayedClass(new Runnable() {
                                    @Override
                                    public void run() {
                                        a.get(b).setParentArray(Tile.parent_);
                                    }
                                }, 10);
                            }
                        }
                    }
                }
            }
        }
        for (int j = 0; j < singleTile.size(); j++) {
            Log.d("invalidTileColorFilter", "invalidTileColorFilter: " + singleTile.get(j));
            for (int k = 0; k < singleTile.get(j).size(); k++) {
                if (gameHandler != null) {
                    final int b = j, c = k;
                    gameHandler.postDelayedClass(new Runnable() {
                        @Override
                        public void run() {
                            singleTile.get(b).get(c).setParentArray(Tile.parent_);
                        }
                    }, 10);
                }
            }
        }
    }

    /**
     * Returns false as soon as a foreground process lists this app's package, and true otherwise.
     * Callers must read the result that way round.
     */
    private boolean isAppIsStillRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : procInfos.get(i).pkgList) {
                    if (activeProcess.equals(getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void openMenu() {
        if (findViewById(R.id.lin_menu).getVisibility() == View.GONE) {
            findViewById(R.id.lin_menu).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_menu).startAnimation(outfromleft);
            findViewById(R.id.lin_store).setVisibility(View.GONE);
            findViewById(R.id.lin_redistribute).setVisibility(View.GONE);
        }
    }

    /**
     * The decor view's window and screen positions differ by the horizontal inset, for example a
     * display cutout. That difference is stored in notchSize.
     */
    private void setNotch() {
        int[] locations = new int[2];
        int[] location = new int[2];
        getWindow().getDecorView().getLocationInWindow(locations);
        getWindow().getDecorView().getLocationOnScreen(location);
        // horizontal offset of the window on screen, i.e. the notch width
        notchSize = location[0] - locations[0];
    }

    /**
     * Fewer than two connected users ends play at once. Otherwise the server picks the dealer,
     * fills the empty seats up to four with robots, and sends them to clients with message 21.
     */
    private void setUserData() {
        if (Multiplayer.userInfo.size() < 2) {
            StopPlaying("", false);
            return;
        }

        if (Multiplayer.isServer) {
            Random r = new Random();
            gamedealer = r.nextInt(4);
            // The image pool is refilled when it is empty. Each robot takes index 0 and then
            // removes it, so robots do not share an image until the pool runs out.
            if (Robot_Image_Index == null || Robot_Image_Index.size() == 0)
                InitRobotImageIndex();
            Collections.shuffle(Robot_Image_Index);
            JSONArray jsonArray = new JSONArray();
            for (int i = Multiplayer.userInfo.size(); i < 4; i++) {
                if (Robot_Image_Index.size() == 0)
                    InitRobotImageIndex();
                // fill the empty seat with a robot using a random image and name
                Multiplayer.userInfo.add(new ConnentecedUserinfo(StaticHelper.bootValue * (25 + new Random().nextInt(25)),
                        getUserImageString(StaticHelper.UserImages[Robot_Image_Index.get(0)]),
                        StaticHelper.UserNames[Robot_Image_Index.get(0)], "Robot", true));
                try {
                    JSONObject o = new JSONObject();
                    // Only coins and the image index are sent. Clients rebuild the robot from
                    // these values.
                    o.put("ucoin", Multiplayer.userInfo.get(Multiplayer.userInfo.size() - 1).getCoins());
                    o.put("uimg", Robot_Image_Index.get(0));
                    jsonArray.put(o);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Robot_Image_Index.remove(0);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uinf", jsonArray);
                jsonObject.put("gdlr", gamedealer);

                TranasferData.getInstance().SenddataToClient(21, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.processfrm).setVisibility(View.GONE);
        // Screen position i shows server seat Serial, which starts at this player's own seat and
        // wraps 3 to 0. For example, seat 2 fills bottom, right, top and left with seats 2, 3, 0
        // and 1.
        int Serial = SeatHelper.MySeatOnServer;

        ImageView[] ivUsers = {
                findViewById(R.id.iv_profile_bottom),
                findViewById(R.id.iv_profile_right),
                findViewById(R.id.iv_profile_top),
                findViewById(R.id.iv_profile_left)
        };
        TextView[] tvUserNames = {
                findViewById(R.id.tv_name_bottom),
                findViewById(R.id.tv_name_right),
                findViewById(R.id.tv_name_top),
                findViewById(R.id.tv_name_left)
        };
        TextView[] tvUserCoins = {
                findViewById(R.id.tv_usercoin_bottom),
                findViewById(R.id.tv_usercoin_right),
                findViewById(R.id.tv_usercoin_top),
                findViewById(R.id.tv_usercoin_left)
        };

        for (int i = 0; i < 4; i++) {
            mUsers.put(i, new UserData(tvUserNames[i], tvUserCoins[i], ivUsers[i]));
        }
        for (int i = 0; i < mUsers.size(); i++) {
            mUsers.get(i).setCoin(Multiplayer.userInfo.get(Serial).getCoins(), i);
            mUsers.get(i).setUserName(Multiplayer.userInfo.get(Serial).getName());
            mUsers.get(i).getTvUserName().setSelected(true);
            // Stops before Glide is used on a finishing activity. Images are decoded from Base64
            // and are not cached.
            if (this.isFinishing()) return;
            Glide.with(this).load(Base64.decode(Multiplayer.userInfo.get(Serial)
                    .getImgstr(), Base64.DEFAULT))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(mUsers.get(i).getUserImage());
            if (Serial == 3) Serial = 0;
            else Serial++;
        }
        // Collecting the boot value waits 500 ms so the seats are filled in first.
        if (gameHandler != null) {
            gameHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    CollectBootValue();
                }
            }, 500);
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one countdown ever updates the label.
     */
    private void startMagicChestTimer(long time) {
        if (magicChestTimer != null) {
            magicChestTimer.cancel();
        }
        ImageView iv_chest = findViewById(R.id.iv_chest);
        iv_chest.setImageResource(R.drawable.pl_chest_close);
        magicChestTimer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                // Minutes are taken mod 60, so times of one hour or more show only the minute
                // part.
                int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int second = (int) ((millisUntilFinished / 1000) % 60);
                // The remaining time is kept in Time so the countdown can be resumed.
                Time = millisUntilFinished;
                tvMagicChest.setText(String.format("%02d : %02d", min, second));
            }

            public void onFinish() {
                tvMagicChest.setEnabled(true);
                tvMagicChest.setText(getString(R.string._TextCollectUPPER));
                ImageView iv_chest = findViewById(R.id.iv_chest);
                iv_chest.setImageResource(R.drawable.pl_chest_open);
                GameSound.getInstance(getApplicationContext()).sound(GameSound.magicChestFull);
            }
        }.start();
    }

    /**
     * Replaces a departed player with a robot once the game has started, tells the clients with
     * message 14, and lets the robot act if the turn is that player's.
     */
    void AddRobotOnServer(final int id) {
        if (currentGamePhase < GamePhase.GameStarted)
            return;
        Toast.makeText(this, Multiplayer.userInfo.get(id).getName() + " " + getResources().getString(R.string.txt_leftGame), Toast.LENGTH_LONG).show();
        String img_base64 = getUserImageString(R.drawable.robot);
        ConnentecedUserinfo ui = new ConnentecedUserinfo(0L, img_base64, "Robot", "machine", true);
        Multiplayer.userInfo.set(id, ui);
        UserData userData = mUsers.get(id);
        // Seat 0 is the local player, so only seats 1 to 3 have a coin icon that can be hidden.
        if (id == 3) {
            findViewById(R.id.iv_coin_left).setVisibility(View.GONE);
        } else if (id == 2) {
            findViewById(R.id.iv_coin_top).setVisibility(View.GONE);
        } else if (id == 1) {
            findViewById(R.id.iv_coin_right).setVisibility(View.GONE);
        }
        userData.setUserName(ui.getName());
        userData.setCoins(ui.getCoins());
        userData.getTvUserCoin().setText("-");
        userData.getUserImage().setImageResource(R.drawable.robot);

        try {
            JSONObject o = new JSONObject();
            o.put("useat", id);
            o.put("uuid", ui.getUniqid());
            TranasferData.getInstance().SendData(14, o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CurrentTurn == id) {
            if (currentGamePhase == GamePhase.DistributionOver || currentGamePhase == GamePhase.NormalGamePlay) {
                if (gameHandler != null) {
                    gameHandler.postDelayedClass(new Runnable() {
                        @Override
                        public void run() {
                            // The turn is checked again after the 1 s delay, because the turn may
                            // have moved on in the meantime.
                            if (CurrentTurn == id)
                                RobotTurn(id);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Puts a fixed set of 15 named tiles into this player's hand and places them at the front of
     * DeckTiles.
     */
    void ApplyManualDistribution() {
        ArrayList<String> names = new ArrayList<>();
        names.add("b-2");
        names.add("b-3");
        names.add("b-4");

        names.add("r-9");
        names.add("r-10");
        names.add("r-11");

        names.add("y-5");
        names.add("y-6");
        names.add("y-7");
        names.add("y-8");

        names.add("s-5");
        names.add("s-4");
        names.add("s-6");
        names.add("s-7");

        names.add("jr-20");
        ArrayList<Tile> MyTiles = new ArrayList<>();
        FrameLayout.LayoutParams lpPlayerTile = new FrameLayout.LayoutParams(TileWidth, TileHeight);
        for (int i = 0; i < names.size(); i++) {
            Tile mTile = new Tile(this);
            mTile.InitTiles(names.get(i));
            MyTiles.add(mTile);
            ((FrameLayout) findViewById(R.id.frmUserCards)).addView(mTile, lpPlayerTile);
        }
        // For each named tile, removes the first deck tile with the same string, so each name
        // takes out exactly one deck copy.
        for (int i = 0; i < MyTiles.size(); i++)
            for (int j = 0; j < DeckTiles.size(); j++)
                if (MyTiles.get(i).GetTileString().equals(DeckTiles.get(j).GetTileString())) {
                    DeckTiles.remove(j);
                    break;
                }
        DeckTiles.removeAll(MyTiles);
        DeckTiles.addAll(0, MyTiles);
    }

    /**
     * Lays out a seat's tiles face down near its avatar in two rows of seven at half scale. Tile 7
     * and later go to the second row, half a tile lower.
     */
    void ArrangeTiles(int also_me) {
        int locations[] = new int[2];
        mUsers.get(also_me).getUserImage().getLocationInWindow(locations);
        ArrayList<Tile> MyTiles = mUsers.get(also_me).getUserTiles();

        locations[0] = locations[0] - getScreenWidth(50);
        int posi = 0;
        for (int i = 0; i < MyTiles.size(); i++) {
            Tile myTile = MyTiles.get(i);
            if (i < 7) {
                posi = i;
            } else {
                posi = i - 7;
            }
            myTile.setX(locations[0] + (int) (posi * (TileWidth * 0.5f)));
            myTile.setY(locations[1] + ((i >= 7) ? TileHeight * 0.5f : 0));
            myTile.setScaleX(0.5f);
            myTile.setScaleY(0.5f);
            myTile.setVisibility(View.VISIBLE);
            myTile.setAllImage(BlindTileStr);
        }
    }

    /**
     * Scores a finished hand. In game type 1, the seat or seats with the highest points share the
     * pot, or the round simply ends if nobody's points have dropped to zero or below. In other
     * game types the finisher takes the whole pot.
     */
    void CalculateCoins(final int id, String finishTile, JSONArray finishtilePers) {
        String[] t = finishTile.split("-");

        ArrayList<ConfettiConfig> declare = new ArrayList<>(4);
        // The score is doubled when the finisher had double pairs on, or when the finishing tile's
        // number is 20.
        boolean doubleOkeyScore = mUsers.get(id).isDoublePeersOn()
                || (Integer.parseInt(t[1]) == 20);

        Integer[] totalCD = new Integer[4];
        long winCoins;
        boolean isGameEnd = true;

        if (StaticHelper.GameType == 1) {
            totalCD = UpdateCountDown(id, true, doubleOkeyScore);
            List<Integer> cd = Arrays.asList(CountDownPoint);
            int minpoint = Collections.min(cd), maxpoint = Collections.max(cd);

            for (int i = 0; i < CountDownPoint.length; i++) {
                if (CountDownPoint[i] == maxpoint)
                    declare.add(new ConfettiConfig(i));
            }
            if (minpoint <= 0) {
                // The pot is four boot values minus 10%, split evenly across the top seats. With a
                // boot of 100 and two top seats, each gets (400 − 40) / 2 = 180. The division is
                // on a long, so any remainder is dropped.
                winCoins = (long) (StaticHelper.bootValue * 4 - (4 * StaticHelper.bootValue) * 0.1f) / declare.size();
                boolean isPlayerWinner = false;
                GameSound.getInstance(this).sound(GameSound.winner);
                for (int i = 0; i < declare.size(); i++) {
                    declare.get(i).coins = winCoins;
                    declare.get(i).confetti = StartCommonConfettiAnim(declare.get(i).kind);
                    if (declare.get(i).kind == id) {
                        // The finisher gets a 200-coin bonus. If they are not a top seat, they are
                        // added as a separate entry with only the bonus.
                        declare.get(i).coins += 200;
                        isPlayerWinner = true;
                    }
                }
                if (!isPlayerWinner) declare.add(new ConfettiConfig(id, 200));
            } else {
                // When nobody has reached zero, only the finisher's 200 bonus is paid and the
                // round result is kept instead of ending the game.
                declare.clear();
                declare.add(new ConfettiConfig(id, 200));
                isGameEnd = false;
            }
            // The jackpot goes only to the finisher's entry, and only on a doubled score.
            if (doubleOkeyScore) {
                if (JackPotCoins > 0) {
                    for (int i_ = 0; i_ < declare.size(); i_++)
                        if (declare.get(i_).kind == id)
                            declare.get(i_).coins += JackPotCoins;
                }
            }
        } else {
            winCoins = (long) (StaticHelper.bootValue * 4 - (StaticHelper.bootValue * 4) * 0.1f);
            GameSound.getInstance(this).sound(GameSound.winner);
            declare.add(new ConfettiConfig(id, winCoins, StartCommonConfettiAnim(id)));
            if (doubleOkeyScore) {
                declare.get(declare.size() - 1).coins += JackPotCoins;
            }
        }

        // The phase is set before the delayed task runs, so other handlers see the round as over
        // right away. A game end waits 2 s and a round end waits 0.5 s.
        currentGamePhase = isGameEnd ? GamePhase.GameEnded : GamePhase.RoundEnded;
        if (gameHandler != null) {
            gameHandler.postDelayedClass(
                    new RoundEndTask(this, declare, isGameEnd, id, t,
                            doubleOkeyScore, finishTile, totalCD, finishtilePers)
                    , isGameEnd ? 2000 : 500);
        }
    }

    /**
     * One payout line: the seat index in kind, its coins, and its confetti animation, if any.
     */
    class ConfettiConfig {
        ConfettiManager confetti = null;
        long coins;
        int kind;

        public ConfettiConfig(int kind) {
            this.kind = kind;
        }

        public ConfettiConfig(int kind, long coins) {
            this.kind = kind;
            this.coins = coins;
        }

        public ConfettiConfig(int kind, long coins, ConfettiManager confetti) {
            this.kind = kind;
            this.coins = coins;
            this.confetti = confetti;
        }
    }
}
