package utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlario.okey.R;

/**
 * Text view drawing its text twice: an outline stroke with shadow, then a plain fill over it.
 */
public class TextViewOutline extends TextView {

    /**
     * Defaults of 0 give a transparent, zero-width outline until attributes or setters change
     * them.
     */
    private static final int DEFAULT_OUTLINE_COLOR = 0;
    private static final int DEFAULT_OUTLINE_SIZE = 0;

    private int mTextColor, mOutlineColor, mOutlineSize;
    private float mShadowRadius, mShadowDx, mShadowDy;
    private int mShadowColor;


    public TextViewOutline(Context context) {
        this(context, null);
    }


    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    private void setAttributes(AttributeSet attrs) {
        mOutlineSize = DEFAULT_OUTLINE_SIZE;
        mOutlineColor = DEFAULT_OUTLINE_COLOR;
        // Records the normal text color before any outline pass replaces it.
        mTextColor = this.getCurrentTextColor();
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.TextViewOutline);

            if (a.hasValue(R.styleable.TextViewOutline_outlineSize)) {
                mOutlineSize = (int) a.getDimension(R.styleable.TextViewOutline_outlineSize, DEFAULT_OUTLINE_SIZE);
            }
            if (a.hasValue(R.styleable.TextViewOutline_outlineColor)) {
                mOutlineColor = a.getColor(R.styleable.TextViewOutline_outlineColor, DEFAULT_OUTLINE_COLOR);
            }

            if (a.hasValue(R.styleable.TextViewOutline_android_shadowRadius) || a.hasValue(R.styleable.TextViewOutline_android_shadowDx) || a.hasValue(R.styleable.TextViewOutline_android_shadowDy) || a.hasValue(R.styleable.TextViewOutline_android_shadowColor)) {
                mShadowRadius = a.getFloat(R.styleable.TextViewOutline_android_shadowRadius, 0f);
                mShadowDx = a.getFloat(R.styleable.TextViewOutline_android_shadowDx, 0f);
                mShadowDy = a.getFloat(R.styleable.TextViewOutline_android_shadowDy, 0f);
                mShadowColor = a.getColor(R.styleable.TextViewOutline_android_shadowColor, Color.TRANSPARENT);
            }

            a.recycle();
        }
    }

    private void setPaintToOutline() {
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mOutlineSize);
        // Calls super so mTextColor keeps the fill color while the outline color is used.
        super.setTextColor(mOutlineColor);
        super.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
    }

    private void setPaintToRegular() {
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        super.setTextColor(mTextColor);
        // The fill pass has no shadow; only the outline carries it.
        super.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        setPaintToOutline();
        // Outline must be drawn first so the fill covers its inner half.
        super.onDraw(canvas);

        setPaintToRegular();
        super.onDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the stroke style set keeps the size in step with the outline pass of
        // onDraw.
        setPaintToOutline();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * No redraw is requested; the new value shows on the next draw.
     */
    public void setOutlineColor(int outlineColor) {
        this.mOutlineColor = outlineColor;
    }


    @Override
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        super.setShadowLayer(radius, dx, dy, shadowColor);
        this.mShadowRadius = radius;
        this.mShadowDx = dx;
        this.mShadowDy = dy;
        this.mShadowColor = shadowColor;
    }


    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.mTextColor = color;
    }
}
