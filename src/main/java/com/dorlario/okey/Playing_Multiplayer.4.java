package com.dorlario.okey;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import utility.GamePreferences;
import utility.RectFrame;
import utility.Tile;
import utility.UserData;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {
    public int TileHeight, TileWidth;
    private ArrayList<Tile> DeckTiles;
    private SparseArray<UserData> mUsers;
    String BlindTileStr;
    Integer[] magicChestTime;
    TextView tvMagicChest;
    int magicChestDataIndex = 0;

    // Server only: builds the doubled, shuffled deck and sends its order to the clients.
    private void InitTilesToServer() {

        if (!Multiplayer.isServer)
            return;
        ArrayList<String> tempStringTiles;
        tempStringTiles = new ArrayList<String>(Arrays.asList(Tile.stringTiles));
        // Appending the list to itself doubles it, so every tile string occurs exactly twice
        // before shuffling.
        tempStringTiles.addAll(tempStringTiles);
        Collections.shuffle(tempStringTiles);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(TileWidth, TileHeight);
        Tile tile;
        JSONArray tiles = new JSONArray();
        for (int i = 0; i < tempStringTiles.size(); i++) {
            tile = new Tile(this);
            tile.InitTiles(tempStringTiles.get(i));
            tiles.put(tempStringTiles.get(i));
            DeckTiles.add(tile);
            // The layout is looked up again on every pass; all tiles share one params object with
            // the current tile size.
            FrameLayout frame = findViewById(R.id.frmUserCards);
            frame.addView(tile, params);

        }
        // Code 22 carries the shuffled order so clients can build the same deck; the local deck is
        // filled first in that same order.
        TranasferData.getInstance().SenddataToClient(22, tiles);


    }

    // Restarts from the splash screen when the stored process id differs from the current one.
    private boolean MyPIDisChanged() {
        // A stored pid of 0 means none was recorded, so only a nonzero pid that differs from this
        // process triggers the restart.
        if (GamePreferences.getPid() != 0 &&
                GamePreferences.getPid() != android.os.Process.myPid()) {

            Log.d("PlayMulti_____", "GamePreferences.getPid() != android.os.Process.myPid(): -------->   "+android.os.Process.myPid());

            // Clearing the whole task stack before starting Splash leaves no stale screen from the
            // old process to return to.
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Splash.class));

            return true;
        }
        return false;
    }

    ArrayList<RectFrame> ArrangeTiles;

    private void RearrangeUserTilesAtStart() {
        // Needs more than 14 slots; with 14 or fewer nothing moves.
        if (ArrangeTiles.size() <= 14)
            return;

        // Exactly four users with user 0 present are required, otherwise the game is stopped.
        if (mUsers == null || mUsers.size() != 4 || mUsers.get(0) == null) {
            StopPlaying("", false);
            return;
        }

        int count;
        Tile tiles;

        count = mUsers.get(0).getUserTiles().size();
        // Slot i receives tile i, so ArrangeTiles must hold at least as many slots as user 0 has
        // tiles.
        for (int i = 0; i < count; i++) {
            tiles = (Tile) mUsers.get(0).getUserTiles().get(i);

            ObjectAnimator oaFor_Xpos = ObjectAnimator.ofFloat((View) tiles,
                    View.X,
                    ArrangeTiles.get(i).getRect().left);

            ObjectAnimator oaFor_Ypos = ObjectAnimator.ofFloat((View) tiles,
                    View.Y,
                    ArrangeTiles.get(i).getRect().top);

            ArrangeTiles.get(i).setBaseTile(tiles);
            tiles.setOnTouchListener(tileTouch);
            tiles.setVisibility(View.VISIBLE);
            tiles.setAllImage(BlindTileStr);
            AnimatorSet animSet = new AnimatorSet();
            // X and Y animate together so each tile slides straight to its slot over 250 ms.
            animSet.playTogether(oaFor_Xpos, oaFor_Ypos);
            animSet.setDuration(250);
            animSet.start();
        }


    }

    private void SetClickEvent() {
        findViewById(R.id.iv_pair).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        findViewById(R.id.iv_sort).setOnClickListener(this);
        findViewById(R.id.lin_buyCoin).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.frm_chat).setOnClickListener(this);
        tvMagicChest.setOnClickListener(this);
        findViewById(R.id.iv_profile_bottom).setOnClickListener(this);
        findViewById(R.id.iv_profile_left).setOnClickListener(this);
        findViewById(R.id.iv_profile_top).setOnClickListener(this);
        findViewById(R.id.iv_profile_right).setOnClickListener(this);
        // The chest time is in seconds; a value of 30 becomes 30000 ms.
        startMagicChestTimer(magicChestTime[magicChestDataIndex] * 1000);
    }

    final View.OnTouchListener tileTouch;

}
