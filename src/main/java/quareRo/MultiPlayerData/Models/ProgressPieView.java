/*
 * Draws a filled disc, a wedge whose sweep follows progress out of MAX, and an outline.
 * OnAnimStart first stops any running timer, shows the view and animates progress from 0 to MAX
 * linearly over TURN_DURATION, redrawing at each step. The registered listener hears only of a run
 * that ends without being cancelled, and OnAnimStop cancels, resets progress and hides the view.
 */
package quareRo.MultiPlayerData.Models;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorlario.okey.R;

/**
 * A seat's turn timer drawn as a pie. OnAnimStart fills it from empty to full over one turn and
 * then tells the listener; OnAnimStop stops it and empties it.
 */
public class ProgressPieView extends View {
    /**
     * A turn lasts 20 seconds.
     */
    private static final long TURN_DURATION = 20000;
    /**
     * Progress runs from 0 to this value, so each unit of a 20-second turn lasts 200 ms.
     */
    private static final int MAX = 100;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private ValueAnimator animator;
    private OnProgressListener listener;

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(getResources().getColor(R.color.default_background_color));
        progressPaint.setColor(getResources().getColor(R.color.default_progress_color));
        strokePaint.setColor(getResources().getColor(R.color.default_stroke_color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
    }

    /**
     * The pie fills clockwise from the top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke width so the outline is not clipped at the view's edges.
        float inset = strokePaint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        // Angle -90 is the top and a positive sweep turns clockwise: progress 25 gives 360 * 25 /
        // 100 = 90 degrees, a quarter pie.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, true, progressPaint);
        canvas.drawOval(bounds, strokePaint);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public void OnAnimStart() {
        // Stopping first means a second start never leaves an older animator running to report
        // completion.
        OnAnimStop();
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(0, MAX);
        animator.setDuration(TURN_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after a cancel too; this flag, one per run, keeps
            // a stopped timer from reporting the turn as over.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onProgressCompleted();
                }
            }
        });
        animator.start();
    }

    public void OnAnimStop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        setVisibility(INVISIBLE);
    }

    public interface OnProgressListener {
        void onProgressCompleted();
    }
}
