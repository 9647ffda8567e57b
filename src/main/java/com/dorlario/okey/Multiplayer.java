/*
 * Runs the room lobby on shared static state: userInfo holds the players in seat order,
 * serverClass or clientClass marks which side this device is on, and CurrentHandler feeds every
 * socket and discovery message into HandleLobbyMessage. SetRules writes the chosen bet, type and
 * points into StaticHelper, where CreateRoom, SendRoomToClients and ShowSeats read them. The host
 * adds each guest's profile to userInfo and rebroadcasts players and rules; guests only mirror
 * what arrives. LeaveRoom resets this state, while StartPlaying sets isCountDownStarted so
 * onDestroy leaves the sockets open for the game.
 */
package com.dorlario.okey;

import Leagues.LeagueBenefits;

import android.app.Activity;
import android.content.Intent;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Random;

import HandlerUtils.GameHandlerClass;
import quareRo.MultiPlayerData.ClientClass;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.EventMultiPlyer;
import quareRo.MultiPlayerData.GameString;
import quareRo.MultiPlayerData.Models.ConnentecedUserinfo;
import quareRo.MultiPlayerData.Models.ProgressPopup;
import quareRo.MultiPlayerData.ServerClass;
import quareRo.MultiPlayerData.globalHelpers.MyConnectionListener;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;
import quareRo.multiplayer_hotspot.NSDHelper;
import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;

/**
 * Lobby of the local-network game. The host picks bet, game type and points and publishes a room
 * over NSD (its ServerClass starts once the room is registered); a guest searches, picks a room and
 * joins it with ClientClass. Both then wait in the room (activity_multiplayer_sub) until the host
 * starts the countdown, after which every player opens Playing_Multiplayer with its seat.
 * Lobby events on the socket: 0 a guest's profile, 1 the player list, 2 the rules, 4 the
 * countdown, 3 start (with the guest's seat), 5 the host closed the room.
 */
public class Multiplayer extends Activity implements View.OnClickListener {

    /**
     * Index 0 is the host, then guests in joining order; on a guest the list is replaced whenever
     * the host sends the players.
     */
    public static ArrayList<ConnentecedUserinfo> userInfo = new ArrayList<>();
    public static boolean isServer;
    /**
     * A non-null serverClass marks the host side in LeaveRoom, StartCountDown and the guest-left
     * message; a non-null clientClass marks a guest, and ShowRoom then hides the play button.
     */
    public static ServerClass serverClass;
    public static ClientClass clientClass;
    /**
     * Public and static so other classes can post lobby messages to it; StartCountDown also
     * schedules its one-second ticks on it.
     */
    public static GameHandlerClass CurrentHandler;
    /**
     * Four digits, 1000 to 9999, drawn by CreateRoom or read from the joined room's service name.
     */
    public static int RoomId;

    public ProgressPopup mProgressPopup;
    /**
     * Lets StartCountDown stop accepting and broadcast only once, and tells onDestroy whether the
     * sockets belong to a starting game.
     */
    public boolean isCountDownStarted;
    NSDHelper nsdHelper;
    private View roomView;
    /**
     * Ticks 3, 2, 1, 0, so play starts about three seconds after the button.
     */
    private final int COUNTDOWN = 3;
    /**
     * The bet is the first boot of a home-screen room and the points are that room's.
     */
    private long[][] BootValues;
    /**
     * Indexed by game type 0 to 2; type 1 is the one that shows a point target.
     */
    private final int[] GameTypeNames = {R.string.mp_ClassicMode, R.string.mp_CountMode, R.string.mp_QuickMode};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multiplayer);
        StaticHelper.activity = this;
        mProgressPopup = new ProgressPopup(this);
        nsdHelper = new NSDHelper(this);
        BootValues = LeagueBenefits.getInstance().getBootCoinValues();
        CurrentHandler = new GameHandlerClass(this, "MultiplayerHandler") {
            @Override
            public void handleMessage(Message msg) {
                // Every handler message is routed to HandleLobbyMessage, which tells the kinds
                // apart by msg.what.
                HandleLobbyMessage(msg);
            }
        };

        // The room a player waits in is drawn over the lobby.
        ViewGroup root = (ViewGroup) findViewById(R.id.frm_connect_header).getParent();
        // Inflated without attaching and then added, so it takes the root's layout params; it
        // stays GONE until ShowRoom.
        roomView = getLayoutInflater().inflate(R.layout.activity_multiplayer_sub, root, false);
        roomView.setVisibility(View.GONE);
        root.addView(roomView);

        int[] ids = {R.id.iv_cj_close, R.id.btn_hotspot, R.id.btn_wifi, R.id.iv_create_room, R.id.iv_create_join,
                R.id.iv_create_close, R.id.iv_left, R.id.iv_right, R.id.tv_create_room, R.id.tv_search_room,
                R.id.tv_leave, R.id.tv_playnow};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        SeekBar seekBar = findViewById(R.id.bootseek);
        // With max = length - 1, every progress value indexes a row of BootValues.
        seekBar.setMax(BootValues.length - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the bet row changes; the current game type is kept.
                SetRules(progress, StaticHelper.GameType);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts on the first room's bet and game type 0 so the labels are filled before any
        // input.
        SetRules(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StaticHelper.activity = this;
    }

    @Override
    public void onClick(View v) {
        GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
        int id = v.getId();
        if (id == R.id.iv_cj_close) {
            finish();
        } else if (id == R.id.btn_hotspot) {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } else if (id == R.id.btn_wifi) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (id == R.id.iv_create_room) {
            findViewById(R.id.frm_top_create_room).setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_create_close) {
            findViewById(R.id.frm_top_create_room).setVisibility(View.GONE);
        } else if (id == R.id.iv_left || id == R.id.iv_right) {
            // Adding 2 modulo 3 steps back one type and adding 1 steps forward: from type 0, left
            // gives 2 and right gives 1; from 2, right wraps to 0.
            SetRules(((SeekBar) findViewById(R.id.bootseek)).getProgress(), (StaticHelper.GameType + (id == R.id.iv_left ? 2 : 1)) % 3);
        } else if (id == R.id.tv_create_room) {
            CreateRoom();
        } else if (id == R.id.iv_create_join || id == R.id.tv_search_room) {
            findViewById(R.id.frm_select).setVisibility(View.VISIBLE);
            // Discovery starts first and the list shows the rooms already known; later, message
            // 132 redraws it through ShowRooms.
            nsdHelper.DiscoverService();
            ShowRooms();
        } else if (id == R.id.tv_leave) {
            LeaveRoom();
        } else if (id == R.id.tv_playnow) {
            // userInfo includes the host, so at least one guest must have joined.
            if (userInfo.size() < 2) {
                Toast.makeText(this, getString(R.string.txt_MinimunTwoPlayer), Toast.LENGTH_SHORT).show();
            } else {
                StartCountDown(COUNTDOWN);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the room overlay is visible, back leaves the room instead of closing the lobby.
        if (roomView.getVisibility() == View.VISIBLE) {
            LeaveRoom();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A started game keeps its sockets for Playing_Multiplayer; the room is no longer offered.
        if (!isCountDownStarted) {
            LeaveRoom();
        }
        // Discovery and registration are torn down whether or not a game starts.
        nsdHelper.tearDown();
    }

    private void SetRules(int room, int gameType) {
        // The seek position indexes both BootValues and HomeScreen.RoomPoints, so RoomPoints needs
        // at least as many entries as BootValues has rows.
        StaticHelper.bootValue = BootValues[room][0];
        StaticHelper.PointCountDown = HomeScreen.RoomPoints[room];
        StaticHelper.GameType = gameType;
        ((TextView) findViewById(R.id.tv_txt_bet_value)).setText(GameData.getCoinsFormat(StaticHelper.bootValue));
        ((TextView) findViewById(R.id.tv_variation)).setText(GameTypeNames[gameType]);
        ((TextView) findViewById(R.id.tv_point)).setText(String.valueOf(StaticHelper.PointCountDown));
        // The point target is shown only for game type 1.
        findViewById(R.id.ll_pointValue).setVisibility(gameType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The host takes seat 0 and publishes the room; the service name carries bet, game type and
     * points, which the room list shows.
     */
    private void CreateRoom() {
        // nextInt(9000) gives 0 to 8999, so the id is 1000 to 9999.
        RoomId = 1000 + new Random().nextInt(9000);
        // Cleared first so the host's own profile lands at index 0, which is seat 0 in
        // StartCountDown.
        userInfo.clear();
        userInfo.add(new ConnentecedUserinfo(GamePreferences.getChips(), GamePreferences.getUserAvatar(),
                GamePreferences.getUsername(), GamePreferences.getUniqId(), false));
        findViewById(R.id.frm_top_create_room).setVisibility(View.GONE);
        nsdHelper.RegisterService((int) StaticHelper.bootValue, StaticHelper.GameType, StaticHelper.PointCountDown);
        ShowRoom();
    }

    /**
     * One row per room NSD has resolved: room id, game type, bet and points from the service name.
     */
    private void ShowRooms() {
        LinearLayout list = findViewById(R.id.lin_select_Main);
        list.removeAllViews();
        // Copied so that changes to the helper's collection do not disturb this loop.
        ArrayList<NsdServiceInfo> devices = new ArrayList<>(nsdHelper.getDevices());
        findViewById(R.id.tvNoDeviceAvailableText).setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        for (final NsdServiceInfo device : devices) {
            String[] fields = device.getServiceName().split(NSDHelper.Saprater);
            // Rows need fields 1 to 4 (room id, bet, game type, points); names with fewer than
            // five parts are skipped so those indices exist.
            if (fields.length < 5) continue;
            View item = getLayoutInflater().inflate(R.layout.item_selectroom, list, false);
            ((TextView) item.findViewById(R.id.tv_select_roomid)).setText(fields[1]);
            ((TextView) item.findViewById(R.id.tv_select_bet)).setText(GameData.getCoinsFormat(Long.parseLong(fields[2])));
            ((TextView) item.findViewById(R.id.tv_select_variation)).setText(GameTypeNames[Integer.parseInt(fields[3]) % 3]);
            ((TextView) item.findViewById(R.id.tv_select_point)).setText(fields[4]);
            item.findViewById(R.id.tv_select_join).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinRoom(device);
                }
            });
            list.addView(item);
        }
    }

    /**
     * Connects to the resolved host; ClientClass sends this player's profile (event 0) first, and
     * the host answers with the players (event 1).
     */
    private void JoinRoom(NsdServiceInfo device) {
        // The room id is field 1 of the same service name the row showed.
        RoomId = Integer.parseInt(device.getServiceName().split(NSDHelper.Saprater)[1]);
        // Discovery stops once a room is chosen, before the connection starts.
        nsdHelper.StopServiceDiscovery();
        mProgressPopup.ShowDialog();
        clientClass = new ClientClass(device.getHost(), new MyConnectionListener() {
            @Override
            public void OnConnectionSuccess() {
                // ShowRoom changes views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressPopup.HideDialog();
                        ShowRoom();
                    }
                });
            }

            @Override
            public void OnConnectionCancel(String message) {
            }
        });
        clientClass.start();
    }

    private void ShowRoom() {
        findViewById(R.id.frm_select).setVisibility(View.GONE);
        roomView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_room_id)).setText(String.valueOf(RoomId));
        // Only the host, which has no clientClass, gets the play button.
        findViewById(R.id.tv_playnow).setVisibility(clientClass == null ? View.VISIBLE : View.GONE);
        ShowSeats();
    }

    private void ShowSeats() {
        // Four seats; seats beyond userInfo.size() are blanked so a departed player's name does
        // not stay.
        int[] names = {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3, R.id.tv_name4};
        for (int i = 0; i < names.length; i++) {
            ((TextView) findViewById(names[i])).setText(i < userInfo.size() ? userInfo.get(i).getName() : "");
        }
        ((TextView) findViewById(R.id.tv_bet_text)).setText(GameData.getCoinsFormat(StaticHelper.bootValue));
        ((TextView) findViewById(R.id.tv_txt_vari)).setText(GameTypeNames[StaticHelper.GameType]);
    }

    /**
     * Closes this player's side of the room and goes back to the lobby.
     */
    private void LeaveRoom() {
        if (serverClass != null) {
            // Guests are told before the server socket stops, while their connections are still
            // open.
            TranasferData.getInstance().SenddataToClient(EventMultiPlyer.CLIENT_REMOVED_FROM_SERVER, RoomId);
            serverClass.StopSerVerSocket(this, "At Lobby");
            serverClass = null;
            nsdHelper.UnregisterService();
        }
        if (clientClass != null) {
            clientClass.CloseSocket("At Lobby");
            clientClass = null;
        }
        // Resets the shared state, so a new room or a new join starts empty.
        userInfo.clear();
        isServer = false;
        isCountDownStarted = false;
        roomView.setVisibility(View.GONE);
    }

    /**
     * The host sends every guest the players and the rules.
     */
    private void SendRoomToClients() {
        try {
            // Sent in userInfo order, which a guest copies as is, so seat positions agree on every
            // device.
            JSONArray users = new JSONArray();
            for (ConnentecedUserinfo user : userInfo) {
                JSONObject o = new JSONObject();
                o.put(GameString.Username, user.getName());
                o.put(GameString.Userimg, user.getImgstr());
                o.put(GameString.UserCoins, user.getCoins());
                o.put(GameString.UserUniqId, user.getUniqid());
                users.put(o);
            }
            TranasferData.getInstance().SenddataToClient(EventMultiPlyer.SERVER_UPDATE_ALL_CLIENT, users);
            // The order bet, game type, points matches the indices 0, 1 and 2 read in the
            // SERVER_CHANGE_RULE branch.
            JSONArray rules = new JSONArray().put(StaticHelper.bootValue).put(StaticHelper.GameType).put(StaticHelper.PointCountDown);
            TranasferData.getInstance().SenddataToClient(EventMultiPlyer.SERVER_CHANGE_RULE, rules);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No player joins once the countdown runs. At its end the host tells each guest its seat and
     * every player opens the table.
     */
    private void StartCountDown(final int seconds) {
        // Only the first call stops accepting and broadcasts; guests get this starting value once
        // and later ticks change only the host's own text.
        if (!isCountDownStarted) {
            isCountDownStarted = true;
            if (serverClass != null) {
                serverClass.StopAccept();
                TranasferData.getInstance().SenddataToClient(EventMultiPlyer.TIMER_TO_START_PLAYING, seconds);
            }
        }
        ((TextView) findViewById(R.id.tv_countdown)).setText(String.valueOf(seconds));
        if (seconds > 0) {
            // Each tick schedules the next one second later with one less; with 3 the calls run 3,
            // 2, 1, 0, and a finishing activity stops the chain.
            CurrentHandler.postDelayedClass(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) StartCountDown(seconds - 1);
                }
            }, 1000);
        } else if (serverClass != null) {
            // Guest i of the client list gets seat i + 1, so with three guests they take seats 1,
            // 2 and 3 and the host keeps 0.
            for (int i = 0; i < serverClass.getClientList().size(); i++) {
                try {
                    TranasferData.getInstance().SenddataToSingleClient(EventMultiPlyer.SERVER_START_PLAYING,
                            new JSONObject().put(GameString.UserSeat, i + 1), i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            StartPlaying(0);
        }
    }

    private void StartPlaying(int mySeat) {
        // Four seats, counted from this player's own seat.
        SeatHelper.Init(mySeat, 4);
        // Set for guests too, who never ran the countdown here, so the onDestroy that follows
        // finish keeps the sockets.
        isCountDownStarted = true;
        startActivity(new Intent(this, Playing_Multiplayer.class));
        overridePendingTransition(R.anim.outfromleft, 0);
        finish();
    }

    void HandleLobbyMessage(Message msg) {
        if (msg.what == 132) {
            ShowRooms();
        } else if (msg.what == 125) {
            // A guest left before the game: its seat goes and the later guests move up one.
            int index = (int) msg.obj;
            // index is a userInfo position, where the host is 0, so the guest's client-list entry
            // is index - 1. With guests at 1, 2 and 3, removing 2 drops client entry 1, and the
            // loop renumbers the remaining clients to 1 and 2.
            if (serverClass != null && index < userInfo.size()) {
                userInfo.remove(index);
                serverClass.RemoveUserFromlist(index - 1);
                for (int i = 0; i < serverClass.getClientList().size(); i++) {
                    serverClass.getClientList().get(i).setNewIndex(i + 1);
                }
                SendRoomToClients();
                ShowSeats();
            }
        } else if (msg.what == 22) {
            mProgressPopup.HideDialog();
            // Cleared first so LeaveRoom skips CloseSocket for this connection.
            clientClass = null;
            LeaveRoom();
            Toast.makeText(this, getString(R.string.txt_ServerLeftGame), Toast.LENGTH_LONG).show();
        } else if (msg.what == 423) {
            try {
                // msg.obj is a JSON text carrying the event number under eventName and its payload
                // under eventData.
                JSONObject root = new JSONObject((String) msg.obj);
                int event = root.getInt(GameString.eventName);
                if (event == EventMultiPlyer.CLIENT_CONNECT_TO_SERVER) {
                    // On the host: the joining guest is appended, taking the next seat, and every
                    // guest then gets the new list and the rules.
                    userInfo.add(new ConnentecedUserinfo(root.getLong(GameString.UserCoins), root.getString(GameString.Userimg),
                            root.getString(GameString.Username), root.getString(GameString.UserUniqId), false));
                    SendRoomToClients();
                    ShowSeats();
                } else if (event == EventMultiPlyer.SERVER_UPDATE_ALL_CLIENT) {
                    JSONArray users = root.getJSONArray(GameString.eventData);
                    // On a guest the whole list is rebuilt, so it mirrors the host's seat order.
                    userInfo.clear();
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject o = users.getJSONObject(i);
                        userInfo.add(new ConnentecedUserinfo(o.getLong(GameString.UserCoins), o.getString(GameString.Userimg),
                                o.getString(GameString.Username), o.getString(GameString.UserUniqId), false));
                    }
                    ShowSeats();
                } else if (event == EventMultiPlyer.SERVER_CHANGE_RULE) {
                    JSONArray rules = root.getJSONArray(GameString.eventData);
                    StaticHelper.bootValue = rules.getLong(0);
                    StaticHelper.GameType = rules.getInt(1);
                    StaticHelper.PointCountDown = rules.getInt(2);
                    ShowSeats();
                } else if (event == EventMultiPlyer.TIMER_TO_START_PLAYING) {
                    // Marks the game as starting, so this guest's sockets survive onDestroy.
                    isCountDownStarted = true;
                    ((TextView) findViewById(R.id.tv_countdown)).setText(String.valueOf(root.getInt(GameString.eventData)));
                } else if (event == EventMultiPlyer.SERVER_START_PLAYING) {
                    // The seat comes from the host, matching the i + 1 the host assigned.
                    StartPlaying(root.getJSONObject(GameString.eventData).getInt(GameString.UserSeat));
                } else if (event == EventMultiPlyer.CLIENT_REMOVED_FROM_SERVER) {
                    // The host closed the room, so this guest returns to the lobby.
                    LeaveRoom();
                    Toast.makeText(this, getString(R.string.txt_ServerLeftGame), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
