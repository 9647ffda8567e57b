/*
 * A scratch-card image view: a cover layer the size of the view, filled with a flat gray gradient
 * and a tiled silver texture, is drawn over the image, and finger strokes erase paths through it.
 * onSizeChanged, which SetSize also calls, creates mScratchBitmap and mCanvas, so it must run
 * before any drawing or touch. Touches flow through touch_start, touch_move and touch_up, and each
 * committed segment is erased by drawPath, which then calls checkRevealed. That starts an
 * AsyncTask that measures the share of zero bytes in the image region and reports it to the
 * listener on the main thread. A shared static tag in FragScratchCard lets the first card touched
 * claim all later touch input.
 */
package utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dorlario.okey.R;

import fragments.FragScratchCard;

import java.nio.ByteBuffer;

@SuppressLint("AppCompatCustomView")
public class ScratchImageView extends ImageView {

    /**
     * Both callbacks are called from the reveal task's onPostExecute, so they run on the main
     * thread.
     */
    public interface IRevealListener {
        void onRevealed(ScratchImageView iv);

        void onRevealPercentChangedListener(ScratchImageView siv, float percent);
    }

    /**
     * Multiplier applied by setStrokeWidth; init's setStrokeWidth(3) gives a 36 pixel erase
     * stroke.
     */
    public static final float STROKE_WIDTH = 12;
    /**
     * Minimum movement in pixels on either axis before touch_move extends the erase path; smaller
     * moves are ignored.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private Paint mGradientBgPaint;
    private Paint mErasePaint;
    private Paint mBitmapPaint;
    private BitmapDrawable mDrawable;
    /**
     * Cover layer in ARGB_8888 at the view's size, recreated on every size change; it and mCanvas
     * stay null until onSizeChanged runs.
     */
    private Bitmap mScratchBitmap;
    private Canvas mCanvas;
    /**
     * Holds only the stroke part not yet committed; drawPath resets it after each erase so old
     * segments are not erased again.
     */
    private Path mErasePath;
    /**
     * Circle of radius 30 around the last accepted touch point, rebuilt on each move and cleared
     * by drawPath.
     */
    private Path mTouchPath;
    /**
     * Reveal tasks started but not finished, guarded by synchronizing on the view; incremented in
     * checkRevealed and decremented in the task's finally block.
     */
    private int mThreadCount = 0;
    /**
     * Last accepted touch point, used as the control point and start of the next segment.
     */
    private float mX, mY;
    private IRevealListener mRevealListener;
    /**
     * Share of zero bytes in the image region from the last finished task, 0 to 1; exactly 1.0
     * means revealed.
     */
    private float mRevealPercent;

    public ScratchImageView(Context context) {
        super(context);
        init();
    }

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScratchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts the bounds to x, y, width, height for the task, e.g. bounds {10, 20, 110, 220}
     * become {10, 20, 100, 200}. Does nothing once revealed or while no listener is set.
     */
    @SuppressLint("StaticFieldLeak")
    private void checkRevealed() {
        /* Only compute while not yet revealed and a listener is set */
        if (!isRevealed()) {
            if (mRevealListener == null) {
                return;
            }
            final Integer[] args = new Integer[4];
            int[] bounds = getImageBounds();
            final int x = bounds[0];
            final int y = bounds[1];
            int width = bounds[2] - x;
            int height = bounds[3] - y;

            args[0] = x;
            args[1] = y;
            args[2] = width;
            args[3] = height;

             // The region is copied and measured off the main thread; the result is posted back to
             // onRevealPercentUpdated.
             final AsyncTask<Integer, Void, Float> computeTransparencyTask = new AsyncTask<Integer, Void, Float>() {

                @Override
                protected void onPostExecute(Float aFloat) {
                    onRevealPercentUpdated(aFloat);
                }

                @Override
                protected Float doInBackground(Integer... params) {
                    return computeTransparentPercent(params);
                }

                /**
                 *
                 * @param params x, y, width and height of the bitmap to take the
                 *               transparent pixels from
                 * @return the percentage of transparent pixels
                 */
                protected Float computeTransparentPercent(Integer... params) {
                    try {
                        int x = params[0];
                        int y = params[1];
                        int width = params[2];
                        int height = params[3];

                        // Throws if the region has zero width or height or reaches past the cover
                        // layer; the finally block still lowers the task count.
                        Bitmap bitmap = Bitmap.createBitmap(mScratchBitmap, x, y, width, height);

                        return getTransparentPixelPercent(bitmap);
                    } finally {
                        synchronized (ScratchImageView.this) {
                            mThreadCount--;
                        }
                    }

                }

                /**
                 * Called from onPostExecute with the newly computed reveal percentage.
                 */
                public void onRevealPercentUpdated(Float revealPercent) {
                    // Checked again because an earlier task may already have reported a full
                    // reveal.
                    if (!isRevealed()) {
                        float oldPercent = mRevealPercent;

                        mRevealPercent = revealPercent;
                        // The listener hears only changes. onRevealed fires once, for the first
                        // result of exactly 1.0, because the outer check stops any later result.
                        if (oldPercent != revealPercent.floatValue()) {
                            mRevealListener.onRevealPercentChangedListener(ScratchImageView.this, revealPercent);
                        }
                        if (isRevealed()) {
                            mRevealListener.onRevealed(ScratchImageView.this);
                        }
                    }
                }
            };

            // At most two tasks run at once: with two in flight the request is dropped, and with
            // zero or one another starts.
            synchronized (this) {
                if (mThreadCount > 1) {
                    Log.d("Captcha", "Count greater than 1");
                    return;
                }

                mThreadCount++;
            }
            computeTransparencyTask.execute(args);
        }
    }

    /**
     * Draws the path drawn on the canvas while scratching
     */
    private void drawPath() {
        // Ends the segment at the last point and erases it into the layer, then restarts the path
        // there so the next segment continues the stroke.
        mErasePath.lineTo(mX, mY);
        mCanvas.drawPath(mErasePath, mErasePaint);
        mTouchPath.reset();
        mErasePath.reset();
        mErasePath.moveTo(mX, mY);
        checkRevealed();
    }

    /**
     * Initializes the view values and objects
     */
    private void init() {
        mTouchPath = new Path();
        mErasePaint = new Paint();
        mErasePaint.setAntiAlias(true);
        mErasePaint.setDither(true);
        mErasePaint.setColor(Color.RED);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.BEVEL);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        // 3 times STROKE_WIDTH gives a width of 36.
        setStrokeWidth(3);
        mGradientBgPaint = new Paint();

        mErasePath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        Bitmap bitmapSilver = BitmapFactory.decodeResource(getResources(), R.drawable.sc_silver);
        mDrawable = new BitmapDrawable(getResources(), bitmapSilver);
        mDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // CLEAR mode makes erased layer pixels fully transparent, so the red color is never seen.
        setEraserMode();
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // E.g. moving from (100, 100) to (102, 105): dy is 5, so a curve to the midpoint (101,
        // 102.5) is added, then drawPath draws a line on to (102, 105).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mErasePath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            drawPath();
        }
        mTouchPath.reset();
        mTouchPath.addCircle(mX, mY, 30, Path.Direction.CW);
    }

    /**
     * Starts a new stroke; nothing is erased until the finger moves or lifts.
     */
    private void touch_start(float x, float y) {

        mErasePath.reset();
        mErasePath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Commits the rest of the stroke; a tap without movement erases a round-capped dot and still
     * triggers a reveal check.
     */
    private void touch_up() {
        drawPath();
    }

    /**
     * Scales the silver bitmap to the given size and rebuilds the layer through onSizeChanged,
     * which discards earlier scratches. The new drawable is built without the repeat tile mode
     * that init sets.
     */
    public void SetSize(int screenwidth, int screenHeight) {
        Bitmap newbitmap = Bitmap.createScaledBitmap(mDrawable.getBitmap(), screenwidth, screenHeight, true);
        mDrawable = new BitmapDrawable(getResources(), newbitmap);
        onSizeChanged(screenwidth, screenHeight, 0, 0);
    }

    /**
     * Clears the scratch layer over the image bounds
     */
    public void clear() {
        int[] bounds = getImageBounds();
        int imageLeft = bounds[0];
        int imageTop = bounds[1];
        int imageRight = bounds[2];
        int imageBottom = bounds[3];

        int imageWidth = imageRight - imageLeft;
        int imageHeight = imageBottom - imageTop;

        int start_x = imageLeft;
        int start_y = imageTop;

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawRect(start_x, start_y, start_x + imageWidth, start_y + imageHeight, paint);
        checkRevealed();
        invalidate();
    }

    /**
     * Setting the percent back to 0 makes isRevealed false, so reveal checks and callbacks run
     * again.
     */
    public void clearAll() {
        mRevealPercent = 0;
        init();
        invalidate();
    }

    public int getColor() {
        return mErasePaint.getColor();
    }

    /**
     * Returns the erase paint
     */
    public Paint getErasePaint() {
        return mErasePaint;
    }

    /**
     * @return the left, top, right and bottom co-ordinates of the image
     * as an array of ints
     */
    public int[] getImageBounds() {
        int imageLeft = getPaddingLeft();
        int imageTop = getPaddingTop();

        int paddingRight, paddingBottom;
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        int viewWidth = getWidth() - imageLeft - paddingRight;
        int viewHeight = getHeight() - paddingBottom - imageTop;

        int w = viewWidth / 2;
        int h = viewHeight / 2;
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();

        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();

        if (imageWidth <= 0) {
            imageWidth = bounds.right - bounds.left;
        }

        if (imageHeight <= 0) {
            imageHeight = bounds.bottom - bounds.top;
        }
        if (imageHeight > viewHeight) {
            imageHeight = viewHeight;
        }
        if (imageWidth > viewWidth) {
            imageWidth = viewWidth;
        }

        // For other scale types the whole padded view area is used
        int boundsWidth = viewWidth;
        int boundsHeight = viewHeight;

        ImageView.ScaleType scaleType = getScaleType();
        switch (scaleType) {
            case FIT_START:
                // FIT_START keeps the left edge at the padding and centers vertically.
                imageTop = h - (imageHeight / 2);
                boundsWidth = imageWidth;
                boundsHeight = imageHeight;
                break;
            case FIT_END:
                // FIT_END puts the right edge against the right padding and centers vertically.
                imageLeft = getWidth() - paddingRight - imageWidth;
                imageTop = h - (imageHeight / 2);
                boundsWidth = imageWidth;
                boundsHeight = imageHeight;
                break;
            case CENTER:

                imageLeft = w - (imageWidth / 2);
                imageTop = h - (imageHeight / 2);
                boundsWidth = imageWidth;
                boundsHeight = imageHeight;
                break;
        }
        return new int[]{imageLeft, imageTop, imageLeft + boundsWidth, imageTop + boundsHeight};
    }

    /**
     * @param bitmap the bitmap to compute
     * @return the percentage of transparent pixels
     */
    float getTransparentPixelPercent(Bitmap bitmap) {
        if (bitmap == null) {
            return 0f;
        }

        int totalPixels = 0;

        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(buffer);
        int alpha;
        byte[] array = buffer.array();
        for (byte anArray : array) {
            alpha = anArray;
            if (alpha == 0) {
                totalPixels++;
            }
        }
        return totalPixels / (float) (array.length);
    }

    /**
     * @return true if the reveal percent has reached 100%
     */
    public boolean isRevealed() {
        // Exact comparison: true only when every byte in the region was zero.
        return mRevealPercent == 1.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer is drawn over the image, then the part of the stroke not yet committed, so the
        // stroke follows the finger.
        canvas.drawBitmap(mScratchBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mErasePath, mErasePaint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Log.d("__Testing__", "onSizeChanged: ");
        // Every size change throws away earlier scratches and builds a fresh full cover.
        mScratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mScratchBitmap);
        Rect rect = new Rect(0, 0, mScratchBitmap.getWidth(), mScratchBitmap.getHeight());
        mDrawable.setBounds(rect);

        // Both gradient ends use the same color, so the fill is flat gray before the silver
        // texture is drawn over it.
        int color = ContextCompat.getColor(getContext(), R.color.grayNonSeenTipluUser);
        int color2 = ContextCompat.getColor(getContext(), R.color.grayNonSeenTipluUser);

        Shader shader = new LinearGradient(0, 0, 0, getHeight(), color, color2, Shader.TileMode.MIRROR);
        mGradientBgPaint.setShader(shader);
        mCanvas.drawRect(rect, mGradientBgPaint);
        mDrawable.draw(mCanvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTag() must be a non-null value. A card tagged sc1 to sc5 claims the shared
        // Currentscratch only while it holds the string "null"; nothing here resets it.
        if (getTag().equals("sc1")) {
            if (FragScratchCard.Currentscratch.equals("null")) {
                FragScratchCard.Currentscratch = "sc1";
            }
        } else if (getTag().equals("sc2")) {
            if (FragScratchCard.Currentscratch.equals("null")) {
                FragScratchCard.Currentscratch = "sc2";
            }
        } else if (getTag().equals("sc3")) {
            if (FragScratchCard.Currentscratch.equals("null")) {
                FragScratchCard.Currentscratch = "sc3";
            }
        } else if (getTag().equals("sc4")) {
            if (FragScratchCard.Currentscratch.equals("null")) {
                FragScratchCard.Currentscratch = "sc4";
            }
        } else if (getTag().equals("sc5")) {
            if (FragScratchCard.Currentscratch.equals("null")) {
                FragScratchCard.Currentscratch = "sc5";
            }
        }


        // Only the card holding the claim takes events; the others return false so the event goes
        // elsewhere. Other actions, such as cancel, do nothing but still return true.
        if (getTag().equals(FragScratchCard.Currentscratch)) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Clears the bitmap
     */
    public void reveal() {
        clear();
    }

    public void setEraserMode() {
        getErasePaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setRevealListener(IRevealListener mRevealListener) {
        this.mRevealListener = mRevealListener;
    }

    /**
     * E.g. 2 gives a width of 24.
     */
    public void setStrokeWidth(int strokeWidth) {
        mErasePaint.setStrokeWidth(strokeWidth * STROKE_WIDTH);
    }


}
