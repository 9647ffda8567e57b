package com.dorlario.okey;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.NotificationCompat;
import com.github.jinatonic.confetti.ConfettiManager;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utility.GamePreferences;
import utility.GameSound;
import utility.ItemMeld;
import utility.StaticHelper;
import utility.Tile;
import utility.TileHelper;
import utility.UserData;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.Models.UserTurnHelper;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class Playing_Multiplayer extends Activity implements UserTurnHelper.ActionListener, View.OnClickListener {

    TextView tvTimer;
    boolean IsAdsShowed = false;

    private SparseArray<UserData> mUsers;
    private ArrayList<Tile> UpperLeft;
    private ArrayList<Tile> UpperRight;
    private ArrayList<Tile> LowerRight;
    private TileHelper tileHelper;
    ImageView[] TableIcons;
    TextView tvContinue;
    Dialog DialogScoreCardPoint;
    NotificationManager notificationmanager;

    void OnNotification() {
        if (!isAppIsStillRunning())
            return;

        notificationmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent snoozeIntent = new Intent(Playing_Multiplayer.this, Playing_Multiplayer.class);
        int iVersion = Build.VERSION.SDK_INT;

        PendingIntent snoozePendingIntent;
        if (iVersion >= 31)
            snoozePendingIntent = PendingIntent.getActivity(this, 0, snoozeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            snoozePendingIntent = PendingIntent.getActivity(this, 0, snoozeIntent, 0);

        String CHANNEL_ID = "Okey Channel";
        if (iVersion >= 26) {
            CharSequence name = "General Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription("General Notifications send by system");

            notificationmanager = getSystemService(NotificationManager.class);
            notificationmanager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("It's your turn")
                .setContentIntent(snoozePendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setOngoing(true);

        if (GamePreferences.getNotification())
            notificationmanager.notify(0, builder.build());
    }


//-----------------------for backEnd ---------------------------------------------------------------------
    void RobotTurn(int Seat) {
        if (!isFinishing()) {
            if (Multiplayer.userInfo == null || Multiplayer.userInfo.size() == 0)
                return;

            // Double pairs is switched on only once per seat. The flag is set before the toast and
            // the broadcast (code 26), so a later turn never announces it again.
            if (!mUsers.get(Seat).isDoublePeersOn() && CheckForRobotReadyToDoublePear(Seat)) {
                mUsers.get(Seat).setDoublePeersOn(true);
                Toast.makeText(this, (Multiplayer.userInfo.get(Seat).getName() + " started playing with double peers."), Toast.LENGTH_LONG).show();
                TranasferData.getInstance().SendData(26, Seat);
            }

            // A hand of 15 tiles means a tile has already been drawn, so the robot goes straight
            // to trying to finish instead of drawing again.
            if (mUsers.get(Seat).getUserTiles().size() >= 15) {
                CheckoffFinishGame(Seat);
            } else {
                ArrayList<Tile> PlayerThrowCards;

                // pick the discard pile this robot may draw from
                if (Seat == 3)
                    PlayerThrowCards = UpperLeft;
                else if (Seat == 2)
                    PlayerThrowCards = UpperRight;
                else
                    PlayerThrowCards = LowerRight;

                // An empty pile skips the draw decision and falls through to the deck draw below.
                if (PlayerThrowCards.size() > 0) {
                    Tile tile = PlayerThrowCards.get(PlayerThrowCards.size() - 1);

                    // Once double pairs is on, that handler owns the whole turn, including which
                    // pile to draw from, so the method returns here.
                    if (mUsers.get(Seat).isDoublePeersOn()) {
                        GetDoublePearMelds(Seat, tile);
                        return;
                    } else if (tile.getRank() == 20) {
                        TackTileToJson(Seat, false);
                        TackCardFromThrowCards(Seat, PlayerThrowCards);
                        return;
                    } else {
                        ArrayList<ItemMeld> melds = tileHelper.GetMeldsForRobot(mUsers.get(Seat).getUserTiles(), tile);
                        // The new melds are kept only when the top tile appears in at least one of
                        // them. Otherwise they are thrown away and the robot draws from the deck.
                        if (isContainTile(melds, tile)) {
                            mUsers.get(Seat).setUserMelds(melds);
                            TackTileToJson(Seat, false);
                            TackCardFromThrowCards(Seat, PlayerThrowCards);
                            return;
                        }
                    }
                }

                // TackTileToJson is sent before the local draw in every branch, with true for a
                // deck draw and false for a pile draw.
                TackTileToJson(Seat, true);
                TackCardFromDackCards(Seat);
            }
        }
    }


//-------------------------------end backEnd-------------------------------------------------------------------------------


//---------------------ScoreCard----------------------------------------------------------------

    class ConfettiConfig {
        int kind;
        long coins;
        ConfettiManager confetti = null;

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

    Animation outfromleft;

    /**
     * Builds and shows the end-of-round score card after the table is cleared. Exit leaves the
     * game, the points button opens the point card only when GameType is 1, and continue hides the
     * lists and shows at most one interstitial ad for each activity instance.
     */
    void ScoreCard(int Seat, String strReason, boolean IsWon, boolean IsOkeyFinish, Integer[] Array, ArrayList<ConfettiConfig> WinnerHelper, JSONArray scorecard) {
        ClearScreen();
        Dialog dialogGewinner = new Dialog(this, R.style.Theme_Transparent);
        dialogGewinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGewinner.setContentView(R.layout.layout_scorecard);
        dialogGewinner.setCancelable(false);
        // Cancel is disabled, so the dialog only closes through its own buttons.
        dialogGewinner.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        SetScoreCardLayout(dialogGewinner, Seat, strReason, IsWon, IsOkeyFinish, WinnerHelper, scorecard);

        dialogGewinner.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGewinner.cancel();
                StopPlaying("", false);
            }
        });
        dialogGewinner.findViewById(R.id.tv_point_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticHelper.GameType == 1)
                    ScoreCardPoint(Seat, true, IsWon, Array, WinnerHelper);
            }
        });
        dialogGewinner.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                dialogGewinner.cancel();
                // tvContinue is dropped so that no later code reaches a button on a dialog that is
                // already closed.
                tvContinue = null;
                tvTimer.setVisibility(View.VISIBLE);
                HideList();

                // IsAdsShowed is set only when an ad was actually requested. If another ad is
                // running, a later continue press can still show one.
                if (!IsAdsShowed) {
                    if (!StaticHelper.isAdRunning) {
                        GamePreferences.showInterstitial_ADMOB(Playing_Multiplayer.this, false);
                        IsAdsShowed = true;
                    }
                }
            }
        });

        if (!isFinishing() && !dialogGewinner.isShowing()) {
            // The window is made not focusable while it is shown so that it takes the activity's
            // system UI flags (immersive mode) and does not reset them. Focus is restored
            // afterwards. Changing this order lets the navigation bars reappear.
            dialogGewinner.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialogGewinner.show();
            dialogGewinner.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialogGewinner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            Playing_Multiplayer.this.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Shows the point score card. When the local side did not win, the continue button is kept in
     * tvContinue so other code can reach it, and pressing it does not close the dialog. Only a
     * winner's continue press cancels it.
     */
    void ScoreCardPoint(int Seat, boolean IsWon, boolean IsOkeyFinish, Integer[] Array, ArrayList<ConfettiConfig> WinnerHelper) {
        Dialog dialogGewinner = new Dialog(this, R.style.Theme_Transparent);
        dialogGewinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGewinner.setContentView(R.layout.layout_scorecard_point);
        dialogGewinner.setCancelable(false);
        dialogGewinner.getWindow().getAttributes().windowAnimations = R.style.UpDownInterpolatorAnimation;

        // The most recent point dialog is stored so other code can reach it. Each call replaces
        // the previous reference.
        DialogScoreCardPoint = dialogGewinner;
        if (!IsWon) {
            tvContinue = dialogGewinner.findViewById(R.id.tv_continue);
        }

        SetScoreCardPointLayout(dialogGewinner, Seat, IsWon, IsOkeyFinish, Array, WinnerHelper);

        dialogGewinner.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
                if (IsWon) {
                    dialogGewinner.cancel();
                }
            }
        });

        if (!isFinishing() && !dialogGewinner.isShowing()) {
            dialogGewinner.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialogGewinner.show();
            dialogGewinner.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialogGewinner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            Playing_Multiplayer.this.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Broadcasts this seat's final coins to the other players as message code 20.
     */
    void SendCoinToAllUser(long finalCoin) {
        try {
            JSONObject job = new JSONObject();
            job.put("useat", SeatHelper.MySeatOnServer);
            job.put("ucoin", finalCoin);
            TranasferData.getInstance().SendData(20, job);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relays a chat message to the other players (code 16) and then shows it locally. Nothing is
     * sent once the activity is finishing.
     */
    public void SendData_OnChatMessageReceived(int Seat, String data) {
        if (isFinishing())
            return;
        try {
            JSONObject job = new JSONObject();
            job.put("mstr", data);
            job.put("useat", Seat);
            TranasferData.getInstance().SendData(16, job);
            HandleData_OnChatMessageReceived(data, Seat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    final View.OnClickListener MenuClick;


    /**
     * Sizes the in-game menu from screen-scaled values and wires its buttons. Ratios such as
     * 397/260 keep each image's aspect ratio. Integer math truncates, so for example a height of
     * 260 gives a width of 397.
     */
    void SetMenuLayout() {
        int iHeight = 0;
        ViewGroup.LayoutParams lp;

        iHeight = getScreenHeight(260);
        lp = findViewById(R.id.lin_top).getLayoutParams();
        lp.width = iHeight * 397 / 260;
        lp.height = iHeight;

        iHeight = getScreenHeight(40);
        lp = findViewById(R.id.iv_close_menu).getLayoutParams();
        lp.height = iHeight;
        lp.width = iHeight;
        ((FrameLayout.LayoutParams) lp).bottomMargin = iHeight * 120 / 40;
        ((FrameLayout.LayoutParams) lp).leftMargin = iHeight * 190 / 40;

        TextView tvTitle = findViewById(R.id.tvTitle);
        lp = tvTitle.getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(8);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(20));
        tvTitle.setTypeface(GamePreferences.bigboby);

        lp = findViewById(R.id.lin_1).getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(16);
        iHeight = getScreenWidth(30);
        findViewById(R.id.lin_1).setPadding(iHeight, 0, iHeight, 0);

        lp = findViewById(R.id.lin_2).getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(10);
        iHeight = getScreenWidth(30);
        findViewById(R.id.lin_2).setPadding(iHeight, 0, iHeight, 0);

        lp = findViewById(R.id.lin_3).getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(10);

        iHeight = getScreenHeight(45);
        lp = findViewById(R.id.iv_leave).getLayoutParams();
        lp.height = iHeight;
        ((LinearLayout.LayoutParams) lp).width = iHeight * 43 / 45;
        ((LinearLayout.LayoutParams) lp).bottomMargin = iHeight * 3 / 45;
        // One LayoutParams object is shared by all five menu icons, so changing it later changes
        // every icon.
        findViewById(R.id.iv_help).setLayoutParams(lp);
        findViewById(R.id.iv_sound).setLayoutParams(lp);
        findViewById(R.id.iv_vibration).setLayoutParams(lp);
        findViewById(R.id.iv_speed).setLayoutParams(lp);

        TextView[] txt = new TextView[5];
        txt[0] = findViewById(R.id.tv_txt_leave);
        txt[1] = findViewById(R.id.tv_txt_help);
        txt[2] = findViewById(R.id.tv_txt_sound);
        txt[3] = findViewById(R.id.tv_txt_vibaration);
        txt[4] = findViewById(R.id.tv_txt_speed);

        for (int i = 0; i < 5; i++) {
            txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
            txt[i].setTypeface(GamePreferences.bigboby);
        }

        // This overrides the lin_3 top margin set above, so only 8 applies.
        lp = findViewById(R.id.lin_3).getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = getScreenHeight(8);

        TableIcons = new ImageView[4];
        TableIcons[0] = findViewById(R.id.iv_green_table);
        TableIcons[1] = findViewById(R.id.iv_purple_table);
        TableIcons[2] = findViewById(R.id.iv_blue_table);
        TableIcons[3] = findViewById(R.id.iv_red_table);

        iHeight = getScreenHeight(40);
        for (int i = 0; i < TableIcons.length; i++) {
            lp = TableIcons[i].getLayoutParams();
            ((LinearLayout.LayoutParams) lp).width = iHeight * 78 / 40;
            ((LinearLayout.LayoutParams) lp).leftMargin = (i == 0) ? 0 : (iHeight * 5 / 40);
            ((LinearLayout.LayoutParams) lp).height = iHeight;

            final int index = i;
            TableIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the color that is already selected does nothing, which avoids a
                    // redundant sound and broadcast.
                    if (GamePreferences.getTableColor() == index) {
                        return;
                    }
                    GameSound.getInstance(Playing_Multiplayer.this).sound(GameSound.buttonClick);
                    // The color is stored before the message is built because the payload reads it
                    // back from GamePreferences. The change is then broadcast as code 15.
                    SetTableColor(index);
                    try {
                        JSONObject job = new JSONObject();
                        job.put("useat", SeatHelper.MySeatOnServer);
                        job.put("tclr", GamePreferences.getTableColor());
                        TranasferData.getInstance().SendData(15, job);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The speed slot is reused as a store button: both its image and its label are replaced.
        findViewById(R.id.iv_speed).setBackgroundResource(R.drawable.click_pl_store);
        ((TextView) findViewById(R.id.tv_txt_speed)).setText(getResources().getString(R.string.plm_store));

        // Reflects the saved table color and the sound and vibration settings before the click
        // handlers are attached.
        SetTableColor(GamePreferences.getTableColor());
        ((CheckBox) findViewById(R.id.iv_sound)).setChecked(GamePreferences.getSound());
        ((CheckBox) findViewById(R.id.iv_vibration)).setChecked(GamePreferences.getVibrate());

        findViewById(R.id.lin_menu).setOnClickListener(MenuClick);
        findViewById(R.id.iv_leave).setOnClickListener(MenuClick);
        findViewById(R.id.iv_help).setOnClickListener(MenuClick);
        findViewById(R.id.iv_sound).setOnClickListener(MenuClick);
        findViewById(R.id.iv_speed).setOnClickListener(MenuClick);
        findViewById(R.id.iv_vibration).setOnClickListener(MenuClick);
        findViewById(R.id.iv_close_menu).setOnClickListener(MenuClick);
    }
}
