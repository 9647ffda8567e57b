/*
 * Converts seat numbers between the server's numbering and a local one in which this player's seat
 * is 0. The state is static, so Init must be called before either conversion.
 */
package quareRo.MultiPlayerData.globalHelpers;

import android.util.Log;

public class SeatHelper {

    public static int MySeatOnServer;
    public static int TotalUsers = 4;
    private static final String TAG = "ServerSeatHelperMultiPl";

    public static void Init(int mySeat, int totalUsers) {
        MySeatOnServer = mySeat;
        TotalUsers = totalUsers;
        Log.d(TAG, "ServerSeatHelperMultiPlayer: totalUsers :" + totalUsers);
        Log.d(TAG, "ServerSeatHelperMultiPlayer: MyServerIndex : " + MySeatOnServer);
    }

    public static int getLocalIndexOfUser(int serverIndex) {
        if (serverIndex == -1) {
            return -1;
        }
        // With 4 users and my seat 2, server seat 1 gives -1, which wraps to local 3; an input of
        // -1 is passed through unchanged as a no-seat marker.
        int result = serverIndex - MySeatOnServer;
        if (result < 0) {
            result = result + TotalUsers;
        }
        return result;
    }

    public static int getServerIndexOfUser(int localIndex) {
        if (localIndex == -1) {
            return -1;
        }
        // With 4 users and my seat 2, local 3 gives 5, which wraps to server seat 1; this is the
        // reverse of getLocalIndexOfUser.
        int result = localIndex + MySeatOnServer;
        if (result >= TotalUsers) {
            result = result - TotalUsers;

        }
        return result;
    }
}
