/*
 * Joins a game host as a client: run connects to the host address on the fixed service port, sends
 * one opening line, tells the listener it connected, starts a heartbeat, then reads newline-ended
 * lines and forwards each non-empty one to the Multiplayer handler as message 423. A failed
 * connect, an exception, end of stream and a failed reachability check all go through
 * SendMesgToActivity, which closes the socket and posts message 22. The socket and printWriter are
 * set on this thread but also read by the heartbeat's Timer thread and by the threads that write
 * starts.
 */
package quareRo.MultiPlayerData;

import android.os.Message;
import android.util.Log;

import com.dorlario.okey.Multiplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import quareRo.MultiPlayerData.DataHelpers.TranasferData;
import quareRo.MultiPlayerData.globalHelpers.MyConnectionListener;
import quareRo.multiplayer_hotspot.NSDHelper;

public class ClientClass extends Thread {
    /**
     * Textual form of the host address, taken once in the constructor and used for every connect
     * attempt.
     */
    private String hostAdd;
    private Socket socket;
    private PrintWriter printWriter;
    private String TAG = "Client_log";
    private Timer timer;
    private MyConnectionListener mConnectionListener;

    public ClientClass(InetAddress hostAddress, MyConnectionListener mConnectionListener) {
        hostAdd = hostAddress.getHostAddress();
        this.mConnectionListener = mConnectionListener;
    }

    /**
     * Harmless before the heartbeat starts, because timer is still null then.
     */
    private void CancelTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * Runs only while the socket is still open, or was never made because the connect failed, and
     * closes it first, so the heartbeat and the read loop can both call this but only the first call
     * posts message 22. The payload is true when the host ended the stream and false on a failed
     * reachability check or exception.
     */
    private void SendMesgToActivity(boolean isConnect) {
        if (socket == null || !socket.isClosed()) {
            CloseSocket("At SendMesgToActivity");
            try {
                Message message = new Message();
                message.what = 22;
                message.obj = isConnect;
                if (Multiplayer.CurrentHandler != null) {
                    Multiplayer.CurrentHandler.SendMessageClass(message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first check runs at once and then every 10000 ms on the Timer's own thread. Each check
     * can block up to 3000 ms, so a disconnect can be posted from this thread while run is still
     * blocked in readLine.
     */
    private void StartHeartBeat() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                try {
                    if (!socket.getInetAddress().isReachable(3000)) {
                        SendMesgToActivity(false);
                        Log.d(TAG, " Client is Disconnected");
                    } else {
                        Log.d(TAG, " Client is Connected");
                    }
                } catch (IOException e) {
                    // The error is only logged, so the timer keeps running and checks again next
                    // period.
                    e.printStackTrace();
                }

            }
        }, 0, 10000);
    }

    /**
     * Closing the socket is what ends a blocked readLine in run, which then throws. interrupt
     * alone does not unblock socket I/O. The catch in run then calls SendMesgToActivity, which
     * sees a closed socket and posts nothing more.
     */
    public void CloseSocket(String isFrom) {

        try {

            if (socket != null)
                socket.close();

            CancelTimer();
            interrupt();
            Log.d(TAG, "LogConnections Client Close Socket :- " + isFrom);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void run() {
        try {
            // On failure socket stays null, and the catch still posts message 22 with false,
            // because of the null branch in SendMesgToActivity.
            socket = new Socket(hostAdd, NSDHelper.SERVICE_PORT_VALUE);
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            printWriter = new PrintWriter(socket.getOutputStream());
            // The first line the host receives is whatever SendimagData returns, sent before any
            // game traffic.
            printWriter.println(TranasferData.getInstance().SendimagData());
            printWriter.flush();
            // The listener is told of success only after the opening line is flushed, and before
            // the heartbeat starts.
            mConnectionListener.OnConnectionSuccess();
            StartHeartBeat();

            String str = null;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            // socket is never set back to null, so the loop ends only through the break or an
            // exception.
            while (socket != null) {

                str = bufferedReader.readLine();

                if (str == null) {
                    SendMesgToActivity(true);
                    break;
                }

                // Empty lines are dropped. obtainMessage ties 423 to the handler, so the line is
                // handled on that handler's thread, with -1 in both int arguments.
                if (str.length() > 0) {
                    Multiplayer.CurrentHandler.obtainMessage(423, -1, -1, str).sendToTarget();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "run: " + e.getMessage());
            SendMesgToActivity(false);
        }
    }

    /**
     * Each call starts its own thread, so two quick calls are not bound to reach the host in call
     * order.
     */
    public void write(final String message) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Before the connect finishes, printWriter is null and the message is dropped
                // without notice.
                if (printWriter != null) {
                    printWriter.println(message);
                    printWriter.flush();
                }
            }
        });
        thread.start();
    }
}
