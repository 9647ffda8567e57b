/*
 * Third step of a win. Once the blackout has faded in, it plays the win sound and attaches a
 * CollectClickListener built from this object to btnCollect, carrying the game, the prize and the
 * faded view.
 */
package com.dorlario.okey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import utility.SoundPlayer;

class ResultPopupListener extends AnimatorListenerAdapter {
    final Minigames_7up game;
    /**
     * The prize computed in showResult, already shown in tv_coin.
     */
    final long amount;
    final View view;

    ResultPopupListener(Minigames_7up game, long amount, View view) {
        this.game = game;
        this.amount = amount;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        SoundPlayer.getInstance(game).play(SoundPlayer.winSound);
        // The button gets its handler only after the 800 ms fade has ended.
        game.findViewById(R.id.btnCollect).setOnClickListener(new CollectClickListener(this));
    }
}
