/*
 * A text view that draws its text in several passes: a plain pass, a shadow pass, a stroke outline
 * in one color, and a fill with a vertical gradient. SetAttribute first sets defaults (a blue
 * gradient and a light blue shadow) and then overrides them from XML attributes. Stroke color and
 * size stay 0 unless their attributes are given. setShadowLayer updates the stored shadow fields,
 * so calls made in code carry through to the next onDraw.
 */
package utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorlario.okey.R;

public class MyTitleTextView extends AppCompatTextView {
    private int mStrokeColor;
    private float mShadowRadius, mShadowDx, mShadowDy;
    private int mShadowColor;
    private int mStrokeSize;
    private int mGradientStartColor, mGradientEndColor;

    private int Default_StartColor, Default_EndColor;

    /**
     * Only the constructors that take attributes call SetAttribute; with this one, every color,
     * shadow and stroke field stays 0.
     */
    public MyTitleTextView(Context context) {
        super(context);
    }

    public MyTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        SetAttribute(attrs);
    }

    public MyTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SetAttribute(attrs);
    }

    void SetAttribute(AttributeSet attrs) {
        setLetterSpacing(.05f);

        Default_StartColor = Color.parseColor("#43C2F5");
        Default_EndColor = Color.parseColor("#2878E3");
        mGradientStartColor = Default_StartColor;
        mGradientEndColor = Default_EndColor;
        mShadowColor = Color.parseColor("#7DD8FC");
        mShadowRadius = 1f;
        mShadowDx = 0f;
        mShadowDy = 4f;

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyCustomTextView);
            if (typedArray.hasValue(R.styleable.MyCustomTextView_GradientStartColor)) {
                mGradientStartColor = typedArray.getColor(R.styleable.MyCustomTextView_GradientStartColor, Default_StartColor);
            }
            if (typedArray.hasValue(R.styleable.MyCustomTextView_GradientEndColor)) {
                mGradientEndColor = typedArray.getColor(R.styleable.MyCustomTextView_GradientEndColor, Default_EndColor);
            }
            if (typedArray.hasValue(R.styleable.MyCustomTextView_StrokeColor)) {
                mStrokeColor = typedArray.getColor(R.styleable.MyCustomTextView_StrokeColor, Default_StartColor);
            }
            if (typedArray.hasValue(R.styleable.MyCustomTextView_StrokeSize)) {
                // The dimension is converted to pixels and truncated to an int.
                mStrokeSize = (int) typedArray.getDimension(R.styleable.MyCustomTextView_StrokeSize, 5f);
            }

            // When any one of the four shadow attributes is present, all four are read and unset
            // ones take their fallbacks. For example, setting only a shadow color gives radius 1,
            // dx 0 and dy 5.
            if (typedArray.hasValue(R.styleable.TextViewOutline_android_shadowRadius) || typedArray.hasValue(R.styleable.TextViewOutline_android_shadowDx) || typedArray.hasValue(R.styleable.TextViewOutline_android_shadowDy) || typedArray.hasValue(R.styleable.TextViewOutline_android_shadowColor)) {
                mShadowRadius = typedArray.getFloat(R.styleable.TextViewOutline_android_shadowRadius, 1f);
                mShadowDx = typedArray.getFloat(R.styleable.TextViewOutline_android_shadowDx, 0f);
                mShadowDy = typedArray.getFloat(R.styleable.TextViewOutline_android_shadowDy, 5f);
                mShadowColor = typedArray.getColor(R.styleable.TextViewOutline_android_shadowColor, Color.TRANSPARENT);
            }
            typedArray.recycle();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is cleared for the shadow pass so the shadow is drawn in the plain text
        // color.
        getPaint().setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
        getPaint().setShader(null);
        super.onDraw(canvas);
        // The shadow is removed here so the outline and fill passes that follow are drawn without
        // it.
        getPaint().clearShadowLayer();

        // Stroke
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(mStrokeSize);
        // A gradient from the stroke color to itself gives a solid outline. It is set as a shader
        // so it replaces the gradient left from the previous fill pass.
        getPaint().setShader(new LinearGradient(0, 0, 0, getTextSize(), mStrokeColor, mStrokeColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);

        // Inside Fill
        getPaint().setStyle(Paint.Style.FILL);
        // The gradient runs from y = 0 to y = textSize, and CLAMP holds the end color below that.
        // For a 60-pixel text size, the start color is at the top and the end color at 60 pixels
        // and below.
        getPaint().setShader(new LinearGradient(0, 0, 0, getTextSize(), mGradientStartColor, mGradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        // The values are also kept in fields because onDraw reapplies the shadow on every frame.
        super.setShadowLayer(radius, dx, dy, shadowColor);
        this.mShadowRadius = radius;
        this.mShadowDx = dx;
        this.mShadowDy = dy;
        this.mShadowColor = shadowColor;
    }
}
