/*
 * An image view that draws a label for each entry of a coin list over its image, one label per
 * 30-degree step around the view's center. setCoinValues stores the list and requests a redraw.
 * onDraw records the canvas and calls CreateView, which first has InitVariable build the bitmap,
 * paints and text once. Values from 1 to 9 get a diamond icon beside their number, -1 draws the
 * free-spin text in smaller type, and any other value draws the formatted number alone. Each label
 * is drawn twice, a brown stroke pass and then a white fill pass on top, giving an outlined look.
 */
package utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dorlario.okey.R;

import java.util.ArrayList;

public class MySpinnerImageView extends AppCompatImageView {


    private int[] Angle;

    /**
     * Holds the canvas from the latest onDraw; CreateView draws only after this has been set.
     */
    private Canvas canvas;
    private Paint mPaint, mPaint_BigText, mPaint_Stroke, mPaint_Stroke_Stroke;

    /**
     * Marker value in the coin list for a free-spin slot.
     */
    final int FREESPIN = -1;
    /**
     * Starts empty, so no labels are drawn until setCoinValues supplies a list.
     */
    private ArrayList<Integer> CoinValues = new ArrayList<>();


    public MySpinnerImageView(Context context) {
        super(context);
    }

    public MySpinnerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinnerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void CreateView() {
        // Skips drawing before layout has given the view a size or before the first onDraw.
        if (getWidth() <= 0 || getHeight() <= 0 || canvas == null) return;

        InitVariable();

        int[] Center = {getWidth() / 2, getHeight() / 2};

        // Rotations accumulate on the canvas, so entry i is drawn at -60 - 30*(i+1) degrees, for
        // example entry 0 at -90 and entry 3 at -180. Text placed to the right of center therefore
        // moves around the circle.
        canvas.rotate(-60, Center[0], Center[1]);
        for (int i = 0; i < CoinValues.size(); i++) {

            canvas.rotate(-30, Center[0], Center[1]);

            if (CoinValues.get(i) > 0 && CoinValues.get(i) < 10) {
                // Positions are fractions of the center. For a 400-pixel width the center is 200,
                // the diamond sits at x = 200 + 200/2.5 = 280 and its number at x = 200 + 200/1.6
                // = 325.
                canvas.drawBitmap(DimaondImgBitmap, (float) (Center[0] + Center[0] / 2.5), (float) (Center[1] * 0.92), new Paint(Paint.ANTI_ALIAS_FLAG));
                // The stroke is drawn first so the white fill lands on top and only the brown edge
                // shows around it.
                canvas.drawText(GameData.getCoinsFormat(true, CoinValues.get(i)), (float) (Center[0] + Center[0] / 1.6), (float) (Center[1] * 1.04), mPaint_Stroke);
                canvas.drawText(GameData.getCoinsFormat(true, CoinValues.get(i)), (float) (Center[0] + Center[0] / 1.6), (float) (Center[1] * 1.04), mPaint);
            } else if (CoinValues.get(i) == FREESPIN) {
                // The free-spin text uses the paints with text size 10 instead of 15, so the
                // longer string fits in its slot.
                canvas.drawText(Text_FreeSpin, (float) (Center[0] + Center[0] / 1.7), (float) (Center[1] * 1.02), mPaint_Stroke_Stroke);
                canvas.drawText(Text_FreeSpin, (float) (Center[0] + Center[0] / 1.7), (float) (Center[1] * 1.02), mPaint_BigText);
            } else {
                canvas.drawText(GameData.getCoinsFormat(true, CoinValues.get(i)), (float) (Center[0] + Center[0] / 1.7), (float) (Center[1] * 1.04), mPaint_Stroke);
                canvas.drawText(GameData.getCoinsFormat(true, CoinValues.get(i)), (float) (Center[0] + Center[0] / 1.7), (float) (Center[1] * 1.04), mPaint);
            }

        }
    }

    /**
     * Decoded once and scaled to a square of Utility.getScreenHeight(20) on each side.
     */
    private Bitmap DimaondImgBitmap;

    /**
     * Every member is created only while it is still null, so repeated draws reuse the same
     * objects. The display density scales only the stroke widths.
     */
    void InitVariable() {
        float BaseDensity = getResources().getDisplayMetrics().density;

        if (DimaondImgBitmap == null) {
            DimaondImgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diamond_small);
            DimaondImgBitmap = Bitmap.createScaledBitmap(DimaondImgBitmap, Utility.getScreenHeight(20), Utility.getScreenHeight(20), false);
        }


        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.parseColor("#ffffff"));
            mPaint.setShadowLayer(2, -3, 2f, Color.BLACK);
            mPaint.setTextSize(Utility.getScreenHeight(15));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTypeface(GamePreferences.gobold);
        }

        if (mPaint_BigText == null) {
            mPaint_BigText = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint_BigText.setColor(Color.parseColor("#ffffff"));
            mPaint_BigText.setShadowLayer(2, -3, 2f, Color.BLACK);
            mPaint_BigText.setTextSize(Utility.getScreenHeight(10));
            mPaint_BigText.setTextAlign(Paint.Align.CENTER);
            mPaint_BigText.setTypeface(GamePreferences.gobold);
        }

        if (mPaint_Stroke == null) {
            mPaint_Stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint_Stroke.setStyle(Paint.Style.STROKE);
            mPaint_Stroke.setTextSize(Utility.getScreenHeight(15));
            // A stroke of 2.5 dp, for example 5 pixels at density 2.
            mPaint_Stroke.setStrokeWidth(2.5f * BaseDensity);
            mPaint_Stroke.setColor(Color.parseColor("#844013"));
            mPaint_Stroke.setTextAlign(Paint.Align.CENTER);
            mPaint_Stroke.setTypeface(GamePreferences.gobold);
        }


        if (mPaint_Stroke_Stroke == null) {
            mPaint_Stroke_Stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint_Stroke_Stroke.setStyle(Paint.Style.STROKE);
            mPaint_Stroke_Stroke.setTextSize(Utility.getScreenHeight(10));
            mPaint_Stroke_Stroke.setStrokeWidth(2.5f * BaseDensity);
            mPaint_Stroke_Stroke.setColor(Color.parseColor("#844013"));
            mPaint_Stroke_Stroke.setTextAlign(Paint.Align.CENTER);
            mPaint_Stroke_Stroke.setTypeface(GamePreferences.gobold);
        }
        // The free-spin string is read from resources once and then reused.
        if (Text_FreeSpin == null) Text_FreeSpin = getResources().getString(R.string.txt_freeSpin);
    }

    String Text_FreeSpin;

    @Override
    public Drawable getBackground() {
        return super.getBackground();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CreateView reads the canvas from this field rather than from a parameter, so it must be
        // stored before the call.
        this.canvas = canvas;

        CreateView();
    }


    /**
     * Stores the list and requests a redraw, so the list shows on the next onDraw.
     */
    public void setCoinValues(ArrayList<Integer> coinValues) {
        // Keeps the caller's list by reference, so later changes to it appear on the next redraw.
        CoinValues = coinValues;

        invalidate();

    }
}
