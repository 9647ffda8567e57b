/*
 * Hosts the game: binds a ServerSocket on the service port, then run accepts up to three clients.
 * Each client is wrapped in a SendReceive with a 1-based index and started. ClientList is shared
 * with other threads, and every change to it here is made while holding a lock on the list.
 * StopSerVerSocket stops accepting and closes every client.
 */
package quareRo.MultiPlayerData;

import android.app.Activity;
import android.util.Log;

import com.dorlario.okey.Multiplayer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import utility.StaticHelper;

import quareRo.multiplayer_hotspot.NSDHelper;

public class ServerClass extends Thread {
    private ServerSocket serverSocket;
    private boolean isRun = true;
    private ArrayList<SendReceive> ClientList;

    public ServerClass() {
        ClientList = new ArrayList<>();

        if (serverSocket == null) {

            try {
                // If binding fails, serverSocket stays null. run then exits at once, and isServer
                // is not set.
                serverSocket = new ServerSocket(NSDHelper.SERVICE_PORT_VALUE);
                Multiplayer.isServer = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * positon is a 0-based list index. Removal shifts later entries down without renumbering them:
     * removing 0 from [c1, c2, c3] leaves c2 at index 0 still carrying Clientindex 2 until
     * setNewIndex is called.
     */
    public void RemoveUserFromlist(int positon) {
        synchronized (ClientList) {
            ClientList.get(positon).CloseSocket();
            ClientList.remove(positon);
        }
    }

    /**
     * Takes effect at the next loop check. An accept already waiting still completes and adds that
     * client.
     */
    public void StopAccept() {
        isRun = false;
    }


    public void StopSerVerSocket(final Activity activity, String isfrom) {

        try {
            isRun = false;
            // Closing the server socket makes a blocked accept throw, which ends run through its
            // catch.
            if (serverSocket != null)
                serverSocket.close();

            synchronized (ClientList) {
                for (int i = 0; i < ClientList.size(); i++) {
                    // Closing from here posts no message 125 for these clients, as
                    // SendReceive.CloseSocket explains.
                    ClientList.get(i).CloseSocket();
                }
                ClientList.clear();
            }
            interrupt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so callers that iterate it should lock on it as this
     * class does.
     */
    public ArrayList<SendReceive> getClientList() {
        return ClientList;
    }

    @Override
    public void run() {

        try {
            while (isRun && serverSocket != null) {

                // Accepting only happens with fewer than three clients, a Multiplayer activity and
                // no countdown started. Otherwise the loop checks again at once.
                if (ClientList.size() < 3 && StaticHelper.activity instanceof Multiplayer && !((Multiplayer) StaticHelper.activity).isCountDownStarted) {
                    Socket clientSocket = serverSocket.accept();
                    Log.d("MySocket___", "run:  OutSide " + clientSocket.toString());
                    synchronized (ClientList) {
                        // The size is checked again under the lock because RemoveUserFromlist may
                        // have changed the list during accept. A full list ends the accept loop
                        // without adding the new socket.
                        if (ClientList.size() < 3) {
                            Log.d("MySocket___", "run: Inside " + clientSocket.toString());
                            // The index is the size plus one, so the first client gets 1 and the
                            // third gets 3.
                            ClientList.add(new SendReceive(clientSocket, ClientList.size() + 1));
                            ClientList.get(ClientList.size() - 1).start();
                        } else {
                            isRun = false;
                            break;
                        }
                    }

                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
