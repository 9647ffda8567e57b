/*
 * Serves one connected client on the host side, each instance running on its own thread. The
 * constructor wraps the accepted socket in a reader and writer. run starts a heartbeat and then
 * reads lines until the stream ends or fails, forwarding non-empty lines to the Multiplayer
 * handler as message 423. A lost client, found by the read loop or the heartbeat, goes through
 * SendMesg, which closes the socket and posts message 125 carrying the client's index. CloseSocket
 * called from outside ends the thread without posting 125.
 */
package quareRo.MultiPlayerData;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dorlario.okey.Multiplayer;
import com.dorlario.okey.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import utility.StaticHelper;

public class SendReceive extends Thread {
    private String TAG = "Socket_log";
    private Socket socket;
    private BufferedReader bufferedReader;
    private PrintWriter printWriter;
    /**
     * 1-based seat number given by ServerClass. It sets the heartbeat period and appears in the
     * removal toast and in message 125.
     */
    private int Clientindex;
    private boolean isRun;
    private Timer timer;
    private InetAddress socketInetAdd;

    SendReceive(Socket socket, int pos) {
        this.socket = socket;
        Clientindex = pos;
        Log.d("Socket_log", "LogConnections SendReceive: " + Clientindex);
        isRun = true;

        // An IOException here is only printed, so the reader and writer may stay unset.
        try {
            socket.setTcpNoDelay(true);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream()));
            printWriter = new PrintWriter(socket.getOutputStream());
            // The address is kept separately so the heartbeat can still check reachability.
            socketInetAdd = socket.getInetAddress();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void CancelTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * The first caller closes the socket and posts 125. A later call, from the other thread or
     * after an outside CloseSocket, finds the socket closed and does nothing.
     */
    private void SendMesg(String mesg) {
        if (socket != null && !socket.isClosed()) {
            Log.d(TAG, "LogConnections SendMesg of Remove: Server :- " + mesg + Clientindex);
            try {
                CloseSocket();
                Message message = new Message();
                message.obj = Clientindex;
                message.what = 125;
                if (Multiplayer.CurrentHandler != null) {
                    Multiplayer.CurrentHandler.SendMessageClass(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void StartHeartBeat() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                try {
                    if (!socketInetAdd.isReachable(3000)) {
                        SendMesg(" Null From HeartBeat");
                        Log.d(TAG, " Client is DisConnected in Server");

                        // Timer threads cannot show a Toast, so it is posted to the UI thread. The
                        // text is two string resources with the client index between them.
                        StaticHelper.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(StaticHelper.activity, StaticHelper.activity.getResources().getString(R.string.txt_client) + " " + Clientindex + " " + StaticHelper.activity.getResources().getString(R.string.txt_RemoveFromServer), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        Log.d(TAG, " Client is Connected in Server");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }, 0, (Clientindex * 1500) + 10000);
    }


    /**
     * isRun is cleared first so the loop will not read again. socket.close makes the blocked
     * readLine throw, and SendMesg then sees a closed socket and posts nothing.
     */
    void CloseSocket() {

        try {

            isRun = false;
            socket.close();
            CancelTimer();
            interrupt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isRun() {
        return isRun;
    }

    @Override
    public void run() {
        StartHeartBeat();
        String mesg = null;
        while (isRun) {
            try {
                // An IOException ends the loop; the client is reported removed if the socket is
                // still open.
                mesg = bufferedReader.readLine();

                if (mesg == null) {
                    SendMesg(" Null From String");
                    break;
                }
                // Same forwarding as on the client side: empty lines are skipped, and the rest go
                // to the handler as 423.
                if (mesg.length() > 0) {
                    Multiplayer.CurrentHandler.obtainMessage(423, -1, -1, mesg).sendToTarget();
                }
            } catch (IOException e) {
                e.printStackTrace();
                SendMesg(" Exception From Read");
                break;
            }
        }
    }

    /**
     * The heartbeat period was fixed when the timer started. Only the toast and the 125 payload
     * use the new value.
     */
    public void setNewIndex(int clientindex) {
        Clientindex = clientindex;
    }

    /**
     * Runs on a fresh thread per call, so the caller never blocks on the network. Successive calls
     * are not bound to go out in call order.
     */
    public void write(final String message) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                printWriter.println(message);
                printWriter.flush();

            }
        });
        thread.start();


    }
}
