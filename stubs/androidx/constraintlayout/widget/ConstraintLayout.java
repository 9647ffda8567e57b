// Stand-in for androidx.constraintlayout ConstraintLayout: a plain FrameLayout; its LayoutParams keep the constraint fields the code sets, and of the constraints only layout_constraintTop_toBottomOf is applied.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A child with a top-to-bottom-of constraint is moved to lie its top margin below the view that it names. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            View above = params.topToBottom == -1 ? null : findViewById(params.topToBottom);
            if (above != null) child.offsetTopAndBottom(above.getBottom() + params.topMargin - child.getTop());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) params) : new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    /** A FrameLayout.LayoutParams (so android:layout_gravity places a child) with the constraint fields. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int startToStart = -1;
        public int endToEnd = -1;
        public int bottomToBottom = -1;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public int topToBottom = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_constraintTop_toBottomOf".equals(attrs.getAttributeName(i))) topToBottom = attrs.getAttributeResourceValue(i, -1);
            }
        }

        LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
