package quareRo.MultiPlayerData.Models;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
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
    private static final int FILL_RADIAL = 0;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max, progress, startAngle, fillType;
    private boolean counterclockwise, inverted, showStroke;
    private ValueAnimator animator;
    private OnProgressListener listener;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressPieView);
        max = a.getInt(R.styleable.ProgressPieView_ppvMax, 100);
        progress = a.getInt(R.styleable.ProgressPieView_ppvProgress, 0);
        startAngle = a.getInt(R.styleable.ProgressPieView_ppvStartAngle, -90);
        counterclockwise = a.getBoolean(R.styleable.ProgressPieView_ppvCounterclockwise, false);
        inverted = a.getBoolean(R.styleable.ProgressPieView_ppvInverted, false);
        showStroke = a.getBoolean(R.styleable.ProgressPieView_ppvShowStroke, true);
        fillType = a.getInt(R.styleable.ProgressPieView_ppvProgressFillType, FILL_RADIAL);
        backgroundPaint.setColor(a.getColor(R.styleable.ProgressPieView_ppvBackgroundColor,
                getResources().getColor(R.color.default_background_color)));
        progressPaint.setColor(a.getColor(R.styleable.ProgressPieView_ppvProgressColor,
                getResources().getColor(R.color.default_progress_color)));
        strokePaint.setColor(a.getColor(R.styleable.ProgressPieView_ppvStrokeColor,
                getResources().getColor(R.color.default_stroke_color)));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.ProgressPieView_ppvStrokeWidth, 3f));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = strokePaint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        float fraction = max > 0 ? (float) progress / max : 0f;
        if (inverted) {
            fraction = 1f - fraction;
        }
        if (fillType == FILL_RADIAL) {
            float sweep = 360f * fraction;
            canvas.drawArc(bounds, startAngle, counterclockwise ? -sweep : sweep, true, progressPaint);
        } else {
            float radius = bounds.width() / 2f * fraction;
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, progressPaint);
        }
        if (showStroke) {
            canvas.drawOval(bounds, strokePaint);
        }
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public void OnAnimStart() {
        OnAnimStop();
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(0, max);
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
