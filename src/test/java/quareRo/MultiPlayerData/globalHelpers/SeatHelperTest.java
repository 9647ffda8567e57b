/*
 * Calls Init(2, 4) and checks that the player at server seat 2 becomes local seat 0, with server 1
 * at local 3 and server 0 at local 2. Server-to-local also undoes local-to-server for each of the
 * four local seats, and -1 stays -1 in both directions.
 */
package quareRo.MultiPlayerData.globalHelpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Multiplayer seats: every player sees itself at local seat 0 and the others in table order. */
@RunWith(RobolectricTestRunner.class)
public class SeatHelperTest {
    @Test
    public void seatsTurnAroundTheLocalPlayerAndBack() {
        SeatHelper.Init(2, 4);
        assertEquals(0, SeatHelper.getLocalIndexOfUser(2));
        assertEquals(3, SeatHelper.getLocalIndexOfUser(1));
        assertEquals(2, SeatHelper.getLocalIndexOfUser(0));
        for (int local = 0; local < 4; local++) {
            assertEquals(local, SeatHelper.getLocalIndexOfUser(SeatHelper.getServerIndexOfUser(local)));
        }
        assertEquals(-1, SeatHelper.getLocalIndexOfUser(-1));
        assertEquals(-1, SeatHelper.getServerIndexOfUser(-1));
    }
}
