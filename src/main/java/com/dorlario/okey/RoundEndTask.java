/*
 * Handles the moment a round's winner is declared. It plays the coin sound and animates coins for
 * every ConfettiConfig. It records the kind-0 winnings, zeroes the coin and pot labels when asked,
 * and passes the round's outcome to UpDateWinPrefrance. It then posts RoundEndCleanupTask through
 * the game's handler, which gets the same field values by reference.
 */
package com.dorlario.okey;

import HandlerUtils.GameHandlerClass;

import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;

import utility.GamePreferences;
import utility.GameSound;

class RoundEndTask implements Runnable {
    final Playing_Multiplayer game;
    final ArrayList confettiConfigs;
    final boolean coinsCleared;
    final boolean hasPot;
    final Integer[] scores;
    final String scoreLabel;
    final JSONArray results;
    final String[] roundInfo;
    final int winnerIndex;

    RoundEndTask(Playing_Multiplayer multiplayer, ArrayList configs, boolean coinsCleared, int winnerIndex, String[] roundInfo, boolean hasPot, String scoreLabel, Integer[] scores, JSONArray results) {
        this.game = multiplayer;
        this.confettiConfigs = configs;
        this.coinsCleared = coinsCleared;
        this.winnerIndex = winnerIndex;
        this.roundInfo = roundInfo;
        this.hasPot = hasPot;
        this.scoreLabel = scoreLabel;
        this.scores = scores;
        this.results = results;
    }

    @Override
    public void run() {
        GameSound.getInstance(this.game).sound(GameSound.CoinCollection);
        long chipWin = 0;
        for (int i = 0; i < this.confettiConfigs.size(); i++) {
            // Kind 0 entries carry the local winnings. If several are kind 0, chipWin keeps the
            // last one, though setBiggestHandWon is called for each.
            if (((Playing_Multiplayer.ConfettiConfig) this.confettiConfigs.get(i)).kind == 0) {
                GamePreferences.setBiggestHandWon(((Playing_Multiplayer.ConfettiConfig) this.confettiConfigs.get(i)).coins);
                chipWin = ((Playing_Multiplayer.ConfettiConfig) this.confettiConfigs.get(i)).coins;
            }
            this.game.CollectCoinAmim(((Playing_Multiplayer.ConfettiConfig) this.confettiConfigs.get(i)).kind, true, ((Playing_Multiplayer.ConfettiConfig) this.confettiConfigs.get(i)).coins,false);
        }
        this.game.IsWinnerDeclare = true;
        if (this.coinsCleared) {
            ((TextView) this.game.findViewById(R.id.tv_coin)).setText("0");
        }
        // This flag is true only if at least one kind-0 entry has a non-null confetti object.
        boolean haveColectCoinsKeora = false;
        for (int i = 0; i < this.confettiConfigs.size(); i++) {
            if (!(((Playing_Multiplayer.ConfettiConfig) this.confettiConfigs.get(i)).confetti == null || ((Playing_Multiplayer.ConfettiConfig) this.confettiConfigs.get(i)).kind != 0)) {
                haveColectCoinsKeora = true;
            }
        }
        // roundInfo must have at least two entries, and the second must parse as an integer. A
        // non-numeric value makes parseInt throw before any preference is updated.
        this.game.UpDateWinPrefrance(chipWin, this.winnerIndex == 0, haveColectCoinsKeora, this.coinsCleared, Integer.parseInt(this.roundInfo[1]) == 20, this.hasPot);
        if (this.hasPot) {
            ((TextView) this.game.findViewById(R.id.tv_pot)).setText("0");
        }
        GameHandlerClass gameHandlerClass = this.game.gameHandler;
        if (gameHandlerClass != null) {
            // When coins were cleared the cleanup waits 2000 ms, otherwise 1000 ms. With no
            // handler, no cleanup or score card follows.
            gameHandlerClass.postDelayedClass(new RoundEndCleanupTask(this), this.coinsCleared ? 2000L : 1000L);
        }
    }
}
