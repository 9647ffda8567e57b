package utility;

import android.view.ViewGroup;

import com.github.jinatonic.confetti.ConfettiManager;

/**
 * Confetti presets: an explosion of the given colours from a point in the container; infinite()
 * keeps it going until terminate().
 */
public class CommonConfetti extends ConfettiManager {

    private CommonConfetti(ViewGroup container, int x, int y, int[] colors) {
        super(container, x, y, colors);
    }

    public static CommonConfetti explosion(ViewGroup container, int x, int y, int[] colors) {
        return new CommonConfetti(container, x, y, colors);
    }
}
