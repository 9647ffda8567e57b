/*
 * Handles a tap on Collect in the win popup. It adds the won amount to the chip balance and to
 * league progress, unlocks the board for the next round, and fades the overlay out with
 * CollectAnimListener chained on the end of that fade.
 */
package fragments;

import android.view.View;

import com.dorlario.okey.R;

import utility.GamePreferences;
import utility.GameSound;

class CollectClickListener implements View.OnClickListener {
    final WinAnimListener winAnim;

    CollectClickListener(WinAnimListener winAnim) {
        this.winAnim = winAnim;
    }

    @Override
    public void onClick(View view) {
        GameSound.getInstance(winAnim.frag.requireActivity()).sound(GameSound.buttonClick);
        // The button is disabled at once so that further taps before the fade ends cannot credit
        // the amount a second time.
        winAnim.frag.requireActivity().findViewById(R.id.btnCollect).setEnabled(false);

        // The bet was already taken from the balance in onClick, so only the payout is added here.
        GamePreferences.setChips(GamePreferences.getChips() + winAnim.amount);

        Frag7UpDown frag = winAnim.frag;
        frag.UpdateleaguesPreference(winAnim.amount, frag.ViewIndex);

        winAnim.frag.ChangeClicksOnView(true);
        winAnim.frag.AlphaView(winAnim.black, 1, 0, 800)
                .addListener(new CollectAnimListener(this));
    }
}
