// Stand-in for Glide GifDrawable: shows the GIF's first frame; once started it runs for one second per loop, then tells its callbacks the animation ended (looping forever when no loop count is set).
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable implements Animatable2Compat {
    private static final long LOOP_DURATION_MS = 1000;

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationCallback> animationCallbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endAnimation = this::endAnimation;
    private int loopCount = -1;
    private boolean running;

    public GifDrawable(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void registerAnimationCallback(AnimationCallback callback) {
        animationCallbacks.add(callback);
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        if (loopCount > 0) handler.postDelayed(endAnimation, LOOP_DURATION_MS * loopCount);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(endAnimation);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void endAnimation() {
        running = false;
        for (AnimationCallback callback : new ArrayList<>(animationCallbacks)) {
            callback.onAnimationEnd(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
