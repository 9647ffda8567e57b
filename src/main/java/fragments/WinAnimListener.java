/*
 * Once the win overlay has faded in, plays the popup sound and wires the Collect button to credit
 * this amount.
 */
package fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dorlario.okey.R;

import utility.GameSound;

class WinAnimListener extends AnimatorListenerAdapter {
    final Frag7UpDown frag;
    final long amount;
    final View black;

    WinAnimListener(Frag7UpDown frag, long amount, View black) {
        this.frag = frag;
        this.amount = amount;
        this.black = black;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        GameSound.getInstance(frag.requireActivity()).sound(GameSound.PopupOpen);
        // The new CollectClickListener replaces any earlier one, so each win's button pays that
        // win's amount.
        frag.requireActivity().findViewById(R.id.btnCollect)
                .setOnClickListener(new CollectClickListener(this));
    }
}
