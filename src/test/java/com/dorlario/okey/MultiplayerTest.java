package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import HandlerUtils.GameHandlerClass;
import quareRo.MultiPlayerData.ClientClass;
import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.SendReceive;
import quareRo.MultiPlayerData.globalHelpers.SeatHelper;
import quareRo.multiplayer_hotspot.NSDHelper;
import utility.GameData;
import utility.StaticHelper;
import utility.Tile;

/**
 * Over 127.0.0.1 in one JVM: a host's room, a guest that finds and joins it, then the tables.
 * The lobby's statics (players, role, seat, handler) are one per process, so each test opens one side's
 * table and plays the other side's part at its real socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MultiplayerTest {
    private Multiplayer host, guest;

    @After
    public void closeSockets() {
        if (Multiplayer.serverClass != null) Multiplayer.serverClass.StopSerVerSocket(host, "test");
        if (Multiplayer.clientClass != null) Multiplayer.clientClass.CloseSocket("test");
        Multiplayer.serverClass = null;
        Multiplayer.clientClass = null;
    }

    /** Runs the main looper, while the socket threads work, until the condition holds (10 s at most). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
        assertTrue(condition.call());
    }

    /**
     * The host creates a room, the guest finds it (the test plays NSD: found, then resolved to
     * loopback) and joins; the host starts and both open the table, the guest in seat 1.
     */
    private void joinAndStart() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            NSDHelper.SERVICE_PORT_VALUE = free.getLocalPort();
        }
        host = Robolectric.buildActivity(Multiplayer.class).setup().get();
        host.findViewById(R.id.iv_create_room).performClick();
        host.findViewById(R.id.tv_create_room).performClick();
        waitFor(() -> Multiplayer.serverClass != null);

        guest = Robolectric.buildActivity(Multiplayer.class).setup().get();
        guest.findViewById(R.id.iv_create_join).performClick();
        NsdManager nsd = (NsdManager) guest.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        NsdServiceInfo room = new NsdServiceInfo();
        room.setServiceName("OKEY2_" + Multiplayer.RoomId + "_" + StaticHelper.bootValue + "_0_5");
        room.setServiceType("_http._tcp.");
        for (NsdManager.DiscoveryListener listener : shadowOf(nsd).getDiscoveryListeners("_http._tcp.")) listener.onServiceFound(room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        room.setHost(InetAddress.getByName("127.0.0.1"));
        room.setPort(NSDHelper.SERVICE_PORT_VALUE);
        for (NsdManager.ResolveListener listener : shadowOf(nsd).getResolveListeners(room)) listener.onServiceResolved(room);
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rooms = guest.findViewById(R.id.lin_select_Main);
        assertEquals(String.valueOf(Multiplayer.RoomId), ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_select_roomid)).getText().toString());
        rooms.getChildAt(0).findViewById(R.id.tv_select_join).performClick();
        waitFor(() -> Multiplayer.userInfo.size() == 2 && ((TextView) guest.findViewById(R.id.tv_name2)).getText().length() > 0);

        host.findViewById(R.id.tv_playnow).performClick();
        waitFor(() -> host.isFinishing() && guest.isFinishing());
        assertEquals(Playing_Multiplayer.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Playing_Multiplayer.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SeatHelper.MySeatOnServer);
    }

    /** Opens this side's table with what Splash and HomeScreen set before any table opens. */
    private ActivityController<Playing_Multiplayer> openTable(boolean server, int seat) {
        StaticHelper.mHomeScreenActivity = host;
        StaticHelper.gameWidth = host.getResources().getDisplayMetrics().widthPixels;
        StaticHelper.gameHeight = host.getResources().getDisplayMetrics().heightPixels;
        Multiplayer.isServer = server;
        SeatHelper.Init(seat, 4);
        return Robolectric.buildActivity(Playing_Multiplayer.class).setup();
    }

    /** The lines the other end's socket threads read are kept for the test; the rest go to the table. */
    private static List<JSONObject> keepLinesOf(final Class<? extends Thread> otherEnd, Playing_Multiplayer table) {
        final Handler tableHandler = Multiplayer.CurrentHandler;
        final List<JSONObject> lines = Collections.synchronizedList(new ArrayList<JSONObject>());
        Multiplayer.CurrentHandler = new GameHandlerClass(table, "OtherEnd") {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (!otherEnd.isInstance(Thread.currentThread())) return tableHandler.sendMessageAtTime(msg, uptimeMillis);
                try {
                    if (msg.what == 423) lines.add(new JSONObject((String) msg.obj));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return true;
            }
        };
        return lines;
    }

    private static boolean hasLine(List<JSONObject> lines, int event, int seat) throws Exception {
        for (JSONObject line : new ArrayList<>(lines)) {
            if (line.getInt("en") == event && (seat < 0 || line.getJSONObject("ed").getInt("useat") == seat)) return true;
        }
        return false;
    }

    /**
     * The test plays the host's end for the guest's table: robots in seats 2 and 3, the host deals
     * (indicator b-1, then b-2 to r-3 to the host); 2 s later the table waits for the host's throw.
     */
    private static void hostDeals(Playing_Multiplayer table) throws Exception {
        TranasferData.getInstance().SenddataToClient(21, new JSONObject("{\"uinf\":[{\"ucoin\":900,\"uimg\":0},{\"ucoin\":900,\"uimg\":1}],\"gdlr\":0}"));
        waitFor(() -> Multiplayer.userInfo.size() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONArray deck = new JSONArray(Arrays.asList(Tile.stringTiles));
        for (String tile : Tile.stringTiles) deck.put(tile);
        TranasferData.getInstance().SenddataToClient(22, deck);
        // 106 tiles less the indicator and 15 + 3 * 14 dealt.
        waitFor(() -> "48".equals(((TextView) table.findViewById(R.id.tv_close_tile)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void hostsTableSendsThrownTilesTakesChatAndEndsWhenTheGuestLeaves() throws Exception {
        joinAndStart();
        Playing_Multiplayer table = openTable(true, 0).get();
        List<JSONObject> toGuest = keepLinesOf(ClientClass.class, table);

        waitFor(() -> toGuest.size() >= 2);
        assertEquals(21, toGuest.get(0).getInt("en"));
        assertEquals(22, toGuest.get(1).getInt("en"));
        // The first tile that is no joker turns up as indicator, then seats are dealt in order, 14 tiles
        // each and 15 to the dealer: a dealing guest holds tile 20 and throws it once the table gives
        // the first turn (1.5 s after the deal).
        if (toGuest.get(0).getJSONObject("ed").getInt("gdlr") == 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Multiplayer.clientClass.write("{\"en\":24,\"ed\":{\"useat\":1,\"fromDeck\":false,\"tstr\":\"" + toGuest.get(1).getJSONArray("ed").getString(20) + "\"}}");
        }
        waitFor(() -> hasLine(toGuest, 24, -1));

        Multiplayer.clientClass.write("{\"en\":16,\"ed\":{\"useat\":1,\"mstr\":\"merhaba\"}}");
        waitFor(() -> "merhaba".equals(((TextView) table.findViewById(R.id.tv_chat_right)).getText().toString()));

        Multiplayer.clientClass.CloseSocket("guest leaves");
        Multiplayer.clientClass = null;
        waitFor(table::isFinishing);
    }

    @Test
    public void guestsTableTakesTheHostsThrowPlaysItsTimedOutTurnAndEndsWhenTheHostLeaves() throws Exception {
        joinAndStart();
        Playing_Multiplayer table = openTable(false, 1).get();
        List<JSONObject> toHost = keepLinesOf(SendReceive.class, table);

        // The host (played by the test) deals and throws b-11.
        hostDeals(table);
        TranasferData.getInstance().SenddataToClient(24, new JSONObject("{\"useat\":0,\"fromDeck\":false,\"tstr\":\"b-11\"}"));

        // Its turn times out after 20 s: the guest's table draws and throws for it, and both reach the host.
        waitFor(() -> hasLine(toHost, 23, 1) && hasLine(toHost, 24, 1));

        Multiplayer.serverClass.StopSerVerSocket(host, "host leaves");
        Multiplayer.serverClass = null;
        waitFor(table::isFinishing);
    }

    /**
     * On the host's table, with the test as the guest in seat 1: table colour (15), double
     * pairs (26) and coins (20, the host's from its magic chest) cross both ways; asked for its
     * profile (17), the host answers (19); a tap on the guest's avatar asks for the guest's, and
     * the answer opens UserProfile with it.
     */
    @Test
    public void hostsTableSharesTableColourDoublePairsProfileAndCoins() throws Exception {
        joinAndStart();
        Playing_Multiplayer table = openTable(true, 0).get();
        List<JSONObject> toGuest = keepLinesOf(ClientClass.class, table);
        // Turn timers run out at the first idle here, so the host's turns play themselves; the table
        // then waits for the guest, who does not play.
        waitFor(() -> table.CurrentTurn == 1 && !table.isLevitating);

        table.findViewById(R.id.iv_blue_table).performClick();
        waitFor(() -> hasLine(toGuest, 15, 0));
        Multiplayer.clientClass.write("{\"en\":15,\"ed\":{\"useat\":1,\"tclr\":3}}");
        waitFor(() -> shadowOf(table.findViewById(R.id.iv_table).getBackground()).getCreatedFromResId() == R.drawable.pl_red_table);

        table.findViewById(R.id.iv_pair).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        waitFor(() -> hasLine(toGuest, 26, -1));
        Multiplayer.clientClass.write("{\"en\":26,\"ed\":1}");
        waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("double peers."));

        Multiplayer.clientClass.write("{\"en\":17,\"ed\":{\"useat\":1,\"ups\":0}}");
        waitFor(() -> hasLine(toGuest, 19, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        table.findViewById(R.id.iv_profile_right).performClick();
        waitFor(() -> hasLine(toGuest, 17, 0));
        Multiplayer.clientClass.write("{\"en\":19,\"ed\":{\"useat\":0,\"ups\":1,\"upro\":{\"uhcoin\":5000,\"ubwon\":800,\"ustic\":"
                + "[{\"ugpld\":4,\"uwon\":1},{\"ugpld\":0,\"uwon\":0},{\"ugpld\":0,\"uwon\":0}]}}}");
        waitFor(() -> shadowOf(table).peekNextStartedActivity() != null);
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, shadowOf(table).getNextStartedActivity()).setup().get();
        assertEquals("4", ((TextView) profile.findViewById(R.id.tv_okay_GP)).getText().toString());

        Multiplayer.clientClass.write("{\"en\":20,\"ed\":{\"useat\":1,\"ucoin\":4321}}");
        waitFor(() -> GameData.getCoinsFormat(false, 4321).equals(((TextView) table.findViewById(R.id.tv_usercoin_right)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        table.findViewById(R.id.tv_chest).performClick();
        ArrayList<View> collect = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(collect, table.getString(R.string._TextCollectUPPER), View.FIND_VIEWS_WITH_TEXT);
        collect.get(0).performClick();
        waitFor(() -> hasLine(toGuest, 20, 0));
    }

    /** The guest's turn comes while the app is in the background: "It's your turn" is posted, and cleared on return. */
    @Test
    public void guestsTurnInTheBackgroundIsNotifiedAndClearedOnResume() throws Exception {
        joinAndStart();
        ActivityController<Playing_Multiplayer> controller = openTable(false, 1);
        hostDeals(controller.get());
        controller.pause().stop();
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(guest.getPackageName(), 0, new String[]{guest.getPackageName()});
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) guest.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) guest.getSystemService(Context.NOTIFICATION_SERVICE));

        TranasferData.getInstance().SenddataToClient(24, new JSONObject("{\"useat\":0,\"fromDeck\":false,\"tstr\":\"b-11\"}"));
        waitFor(() -> notifications.size() == 1);
        Notification turn = notifications.getAllNotifications().get(0);
        assertEquals("It's your turn", turn.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Playing_Multiplayer.class.getName(), shadowOf(turn.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.restart().resume();
        assertEquals(0, notifications.size());
    }
}
