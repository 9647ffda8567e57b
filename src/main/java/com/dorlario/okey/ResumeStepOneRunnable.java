/*
 * Starts the delayed resume chain. It holds the saved-game JSON and, if the game handler still
 * exists, posts ResumeStepTwoRunnable 300 ms later; a null handler ends the chain here.
 */
package com.dorlario.okey;

import android.util.Log;

import org.json.JSONObject;

class ResumeStepOneRunnable implements Runnable {
    final com.dorlario.okey.Playing playing;
    final JSONObject resumeData;

    ResumeStepOneRunnable(Playing playing, JSONObject jSONObject) {
        this.playing = playing;
        this.resumeData = jSONObject;
    }

    @Override
    public void run() {
        Log.d(this.playing.TAG, "RESUMETAG run: gameHandler 1");
        if (this.playing.gameHandler != null) {
            this.playing.gameHandler.postDelayedClass(new ResumeStepTwoRunnable(this), 300);
        }
    }
}
