package com.dorlario.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
import utility.StaticHelper;
import utility.Tile;

/**
 * J31-J36 over 127.0.0.1 in one JVM: a host's room, a guest that finds and joins it, then the tables.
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
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * J31, J32: the host creates a room, the guest finds it (the test plays NSD: found, then resolved to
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
    private Playing_Multiplayer openTable(boolean server, int seat) {
        StaticHelper.mHomeScreenActivity = host;
        StaticHelper.gameWidth = host.getResources().getDisplayMetrics().widthPixels;
        StaticHelper.gameHeight = host.getResources().getDisplayMetrics().heightPixels;
        Multiplayer.isServer = server;
        SeatHelper.Init(seat, 4);
        return Robolectric.buildActivity(Playing_Multiplayer.class).setup().get();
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

    @Test
    public void hostsTableSendsThrownTilesTakesChatAndEndsWhenTheGuestLeaves() throws Exception {
        joinAndStart();
        Playing_Multiplayer table = openTable(true, 0);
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
        Playing_Multiplayer table = openTable(false, 1);
        List<JSONObject> toHost = keepLinesOf(SendReceive.class, table);

        // The test plays the host's end: robots in seats 2 and 3, the host deals (indicator b-1, then
        // b-2 to r-3 to the host) and throws b-11.
        TranasferData.getInstance().SenddataToClient(21, new JSONObject("{\"uinf\":[{\"ucoin\":900,\"uimg\":0},{\"ucoin\":900,\"uimg\":1}],\"gdlr\":0}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONArray deck = new JSONArray(Arrays.asList(Tile.stringTiles));
        for (String tile : Tile.stringTiles) deck.put(tile);
        TranasferData.getInstance().SenddataToClient(22, deck);
        // 106 tiles less the indicator and 15 + 3 * 14 dealt.
        waitFor(() -> "48".equals(((TextView) table.findViewById(R.id.tv_close_tile)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TranasferData.getInstance().SenddataToClient(24, new JSONObject("{\"useat\":0,\"fromDeck\":false,\"tstr\":\"b-11\"}"));

        // Its turn times out after 20 s: the guest's table draws and throws for it, and both reach the host.
        waitFor(() -> hasLine(toHost, 23, 1) && hasLine(toHost, 24, 1));

        Multiplayer.serverClass.StopSerVerSocket(host, "host leaves");
        Multiplayer.serverClass = null;
        waitFor(table::isFinishing);
    }
}
