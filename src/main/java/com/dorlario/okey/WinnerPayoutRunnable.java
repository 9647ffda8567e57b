/*
 * Pays out a finished round. It plays the coin sound and animates each winner entry's coins from
 * its emitter. It then records the phase, saves the game, updates win statistics and on-screen
 * counters, and schedules ScoreCardRunnable. The entries list is untyped, so each item is cast to
 * Playing.WinnerEntry.
 */
package com.dorlario.okey;

import ResumeGame.GamePhase;

import android.widget.TextView;

import java.util.ArrayList;

import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Tile;

class WinnerPayoutRunnable implements Runnable {
    final com.dorlario.okey.Playing playing;
    final ArrayList entries;
    final boolean isGameEnded;
    final int index;
    final Tile tile;
    final boolean clearPot;
    final Integer[] scoreValues;

    WinnerPayoutRunnable(com.dorlario.okey.Playing playing, ArrayList entries, boolean isGameEnded, int index, Tile tile, boolean clearPot, Integer[] scoreValues) {
        this.playing = playing;
        this.entries = entries;
        this.isGameEnded = isGameEnded;
        this.index = index;
        this.tile = tile;
        this.clearPot = clearPot;
        this.scoreValues = scoreValues;
    }

    @Override
    public void run() {
        GameSound.getInstance(this.playing).sound(GameSound.CoinCollection);
        long Prize = 0;
        // The entry with emitterId 0 also sets the biggest-hand record and Prize. If several
        // entries have that id the last one wins; if none do, Prize stays 0.
        for (int i = 0; i < this.entries.size(); i++) {
            if (((com.dorlario.okey.Playing.WinnerEntry)this.entries.get(i)).emitterId == 0) {
                GamePreferences.setBiggestHandWon(((com.dorlario.okey.Playing.WinnerEntry)this.entries.get(i)).coins);
                Prize = ((com.dorlario.okey.Playing.WinnerEntry)this.entries.get(i)).coins;
            }
            this.playing.CollectCoinAmim(((com.dorlario.okey.Playing.WinnerEntry)this.entries.get(i)).emitterId, true, ((com.dorlario.okey.Playing.WinnerEntry)this.entries.get(i)).coins, false);
        }
        // The phase is set before SaveGame so the saved state records whether the whole game or
        // only the round ended.
        this.playing.currentGamePhase = this.isGameEnded ? GamePhase.GameEnded : GamePhase.RoundEnded;
        this.playing.SaveGame();
        if (this.isGameEnded) {
            // When the game has ended and the remaining chips are below the boot value, the saved
            // game is marked as not saved.
            if (StaticHelper.bootValue > GamePreferences.getChips()) {
                GamePreferences.setGameSaved(false);
            }
            ((TextView) this.playing.findViewById(R.id.tv_coin)).setText("0");
        }
        boolean WasWinner = false;
        for (int i = 0; i < this.entries.size(); i++) {
            if (((com.dorlario.okey.Playing.WinnerEntry)this.entries.get(i)).confetti != null && ((com.dorlario.okey.Playing.WinnerEntry)this.entries.get(i)).emitterId == 0) {
                WasWinner = true;
            }
        }
        // Flags passed include whether index is 0 and whether the tile rank is 20. WasWinner is
        // true only if an entry with emitterId 0 has confetti.
        this.playing.UpDateWinPrefrance(Prize, this.index == 0, WasWinner, this.isGameEnded, this.tile.getRank() == 20, this.clearPot);
        if (this.clearPot) {
            ((TextView) this.playing.findViewById(R.id.tv_pot)).setText("0");
        }
        if (this.playing.gameHandler != null) {
            // The score card opens 3 s later when the game has ended, or 2 s later after a round.
            this.playing.gameHandler.postDelayedClass(new ScoreCardRunnable(this), this.isGameEnded ? 3000 : 2000);
        }
    }
}
