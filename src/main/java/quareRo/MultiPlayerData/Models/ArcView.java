/*
 * Custom view that paints a filled pie wedge in a colour taken from resources, sized by the sweep
 * angle held in arcAngle.
 */
package quareRo.MultiPlayerData.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlario.okey.R;

public class ArcView extends View {
    private final Paint mPaint = new Paint();
    private final RectF mRect;
    private float arcAngle = 90;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.Checkcolor));
        mRect = new RectF(20, 20, 220, 220);
    }

    public float getArcAngle() {
        return arcAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angle 270 starts the arc at the top. With useCenter true the sweep is closed to the
        // centre, so a sweep of 90 fills a clockwise quarter of the fixed 200-pixel square.
        canvas.drawArc(mRect, 270, arcAngle, true, mPaint);
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
    }
}
