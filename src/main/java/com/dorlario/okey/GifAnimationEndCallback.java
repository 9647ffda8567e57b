/*
 * Runs when a GIF loaded through GifReadyListener finishes its loops. For any player index other
 * than 0 it clears the bot chat's wait flag. It then empties the image, hides the overlay and
 * clears Glide's memory cache.
 */
package com.dorlario.okey;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;

class GifAnimationEndCallback extends Animatable2Compat.AnimationCallback {
    final com.dorlario.okey.GifReadyListener owner;

    GifAnimationEndCallback(com.dorlario.okey.GifReadyListener gifReadyListener) {
        owner = gifReadyListener;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        if (owner.playerIndex != 0) {
            owner.playing.mAutoBotChat.setWaitForMsg(false);
        }
        owner.imageView.setImageResource(0);
        owner.overlay.setVisibility((View.GONE));
        Glide.get(owner.playing.getApplicationContext()).clearMemory();
    }
}
