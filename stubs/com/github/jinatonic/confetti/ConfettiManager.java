// Stand-in for the Confetti library's ConfettiManager: a burst of coloured squares from a point in a parent view, which infinite() keeps repeating until terminate().
package com.github.jinatonic.confetti;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

public class ConfettiManager {
    private static final int PIECES = 40;

    private final ViewGroup parentView;
    private final ConfettiView confettiView;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    /** For the project's CommonConfetti.explosion: the burst's parent view, centre and colours. */
    public ConfettiManager(ViewGroup parentView, int x, int y, int[] colors) {
        this.parentView = parentView;
        confettiView = new ConfettiView(parentView.getContext(), x, y, colors);
        animator.setDuration(1500);
        animator.addUpdateListener(animation -> {
            confettiView.progress = (float) animation.getAnimatedValue();
            confettiView.invalidate();
        });
    }

    public ConfettiManager infinite() {
        if (confettiView.getParent() == null) {
            parentView.addView(confettiView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return this;
    }

    public void terminate() {
        animator.cancel();
        parentView.removeView(confettiView);
    }

    private static class ConfettiView extends View {
        private final int x, y;
        private final int[] colors;
        private final float[] velocityX = new float[PIECES];
        private final float[] velocityY = new float[PIECES];
        private final Paint paint = new Paint();
        float progress;

        ConfettiView(Context context, int x, int y, int[] colors) {
            super(context);
            this.x = x;
            this.y = y;
            this.colors = colors;
            Random random = new Random();
            float speed = context.getResources().getDisplayMetrics().density * 300;
            for (int i = 0; i < PIECES; i++) {
                double angle = random.nextDouble() * 2 * Math.PI;
                float pieceSpeed = speed * (0.3f + random.nextFloat());
                velocityX[i] = (float) Math.cos(angle) * pieceSpeed;
                velocityY[i] = (float) Math.sin(angle) * pieceSpeed;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = getResources().getDisplayMetrics().density * 6;
            float seconds = progress * 1.5f;
            float gravity = getResources().getDisplayMetrics().density * 400;
            for (int i = 0; i < PIECES; i++) {
                paint.setColor(colors[i % colors.length]);
                float pieceX = x + velocityX[i] * seconds;
                float pieceY = y + velocityY[i] * seconds + gravity * seconds * seconds / 2;
                canvas.drawRect(pieceX, pieceY, pieceX + size, pieceY + size, paint);
            }
        }
    }
}
