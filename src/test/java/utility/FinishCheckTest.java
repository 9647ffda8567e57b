package utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Declaring a finish: every rack group must be a run or a set (or seven pairs). */
@RunWith(RobolectricTestRunner.class)
public class FinishCheckTest {
    @Test
    public void validAndInvalidFinish() {
        TileHelper helper = new TileHelper();
        // groups of a finish: a run, a run wrapping 13 to 1, a run with the okey ("jr-20") in a gap
        assertTrue(helper.isValidSeQuence(MeldFinderTest.hand("b-5", "b-6", "b-7", "b-8")));
        assertTrue(helper.isValidSeQuence(MeldFinderTest.hand("y-12", "y-13", "y-1")));
        assertTrue(helper.isValidSeQuence(MeldFinderTest.hand("s-11", "jr-20", "s-13")));
        ArrayList<Tile> set = MeldFinderTest.hand("r-10", "s-10");
        assertTrue(helper.isValidSet(set, MeldFinderTest.hand("y-10").get(0)));
        // not a finish: a broken run, and a set repeating a suit
        assertFalse(helper.isValidSeQuence(MeldFinderTest.hand("b-5", "b-6", "b-8")));
        assertFalse(helper.isValidSet(set, MeldFinderTest.hand("r-10").get(0)));
        // seven pairs finish a hand of fifteen (Playing.CheckForValidUserMeldForRobot)
        assertEquals(7, helper.GetDoublePearMeldsForRobot(MeldFinderTest.hand("b-1", "b-1", "r-2", "r-2",
                "y-3", "y-3", "s-4", "s-4", "b-5", "b-5", "r-6", "r-6", "y-7", "jr-20", "s-13")).size());
    }
}
