/*
 * Holds one chat entry: the display seat, the sender name and the text, plus the sender's server
 * seat. isOwner compares that server seat with the local player's seat.
 */
package quareRo.MultiPlayerData.ChatSetting;

import quareRo.MultiPlayerData.globalHelpers.SeatHelper;

public class ChatDataModel   {
    private String msg;
    private String name;
    private int Seat;
    private int seatOfMessageUser;
    public ChatDataModel(int Seat, String name, String msg, int seatOfMessageUser) {
        this.msg = msg;
        this.Seat = Seat;
        this.name = name;
        this.seatOfMessageUser = seatOfMessageUser;
    }
    public String getMsg() {
        return msg;
    }
    public String getName() {
        return name;
    }
    public int getSeat() {
        return  Seat;
    }
    /**
     * Compares the sender's server seat, not the display seat, with SeatHelper.MySeatOnServer.
     */
    public boolean isOwner() {
        return seatOfMessageUser == SeatHelper.MySeatOnServer;
    }
}
