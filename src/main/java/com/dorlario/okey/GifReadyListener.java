/*
 * Glide request listener that limits a ready GIF to three loops and registers
 * GifAnimationEndCallback. That callback uses the player index, image view and overlay kept here
 * to tidy up afterwards.
 */
package com.dorlario.okey;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GifReadyListener implements RequestListener {
    final com.dorlario.okey.Playing playing;
    final int playerIndex;
    final ImageView imageView;
    final FrameLayout overlay;

    GifReadyListener(com.dorlario.okey.Playing playing, int playerIndex, ImageView imageView, FrameLayout overlay) {
        this.playing = playing;
        this.playerIndex = playerIndex;
        this.imageView = imageView;
        this.overlay = overlay;
    }

    /**
     * Returning false lets Glide still deliver the drawable to its target, so the GIF is shown and
     * starts playing.
     */
    public boolean setupGifAnimation(GifDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        resource.setLoopCount(3);
        resource.registerAnimationCallback(new GifAnimationEndCallback(this));
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast assumes the request was made for a GIF; any other resource type would throw
        // ClassCastException here.
        return setupGifAnimation((GifDrawable) resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // False leaves failure handling to Glide's normal error path.
        return false;
    }
}
