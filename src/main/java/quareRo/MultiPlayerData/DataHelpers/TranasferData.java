/*
 * Serializes game events as JSON objects with an integer code under "en" and a payload under "ed",
 * and writes them over the connection objects held statically on Multiplayer. One lazily created
 * instance is shared. SendData picks the direction from Multiplayer.isServer, writing either to
 * the single server connection or to the connected clients. Other methods target one client by
 * list index, or all clients but one. SendimagData only builds the local player's profile message
 * as a string and does not send it.
 */
package quareRo.MultiPlayerData.DataHelpers;

import com.dorlario.okey.Multiplayer;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

import quareRo.MultiPlayerData.SendReceive;

public class TranasferData {
    private static TranasferData instance = null;

    /**
     * Client side: writes the message to the server connection. When no client connection exists
     * the call does nothing, and on a JSON error the stack trace is printed and the message is
     * dropped.
     */
    private void SenddataToServer(int en, Object ed) {
        try {
            if (!(Multiplayer.clientClass == null)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("en", en);
                jsonObject.put("ed", ed);
                Multiplayer.clientClass.write(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static TranasferData getInstance() {
        if (instance == null) {
            instance = new TranasferData();
        }

        return instance;
    }

    /**
     * Both sides must agree on the meaning of each en code, and ed can be any value JSONObject
     * accepts.
     */
    public void SendData(int en, Object ed) {

        if (Multiplayer.isServer) {
            SenddataToClient(en, ed);
        } else {
            SenddataToServer(en, ed);
        }

    }


    public void SenddataToClient(int en, Object ed) {
        if (!(Multiplayer.serverClass == null)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("en", en);
                jsonObject.put("ed", ed);

                for (int i = 0; i < Multiplayer.serverClass.getClientList().size(); i++) {
                    Multiplayer.serverClass.getClientList().get(i).write(jsonObject.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void SenddataToSingleClient(int en, Object ed, int pos) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("en", en);
            jsonObject.put("ed", ed);

            Multiplayer.serverClass.getClientList().get(pos).write(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SenddataToSpecificClient(int en, Object ed, int id) {
        if (!(Multiplayer.serverClass == null)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("en", en);
                jsonObject.put("ed", ed);

                for (int i = 0; i < Multiplayer.serverClass.getClientList().size(); i++) {
                    // id is treated as one-based, so id 2 skips list index 1 and every other
                    // client receives the message.
                    if (i != id - 1) {
                        Multiplayer.serverClass.getClientList().get(i).write(jsonObject.toString());
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String SendimagData() {
        JSONObject jsonObject = new JSONObject();

        try {

            // Code 0 marks the profile message that carries avatar, name, chips and unique id.
            jsonObject.put("en", 0);
            jsonObject.put("uimg", GamePreferences.getUserAvatar());
            jsonObject.put("uname", GamePreferences.getUsername());
            jsonObject.put("ucoin", GamePreferences.getChips());
            jsonObject.put("uuid", GamePreferences.getUniqId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
