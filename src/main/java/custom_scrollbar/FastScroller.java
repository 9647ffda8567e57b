/*
 * Draws its own track and one full-width handle and takes all touches itself. Down and move put
 * the handle under the finger and scroll the attached list to the matching item, while up and
 * cancel only clear the handle's pressed look.
 */
package custom_scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.okey.R;

/**
 * A vertical scroll bar for a RecyclerView: a track with a handle. Dragging the handle scrolls
 * the list to the item at the same fraction of its length.
 */
public class FastScroller extends FrameLayout {
    private final ImageView handle;
    /**
     * Null until setRecyclerView is called; touches still move the handle meanwhile.
     */
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_scroll);
        handle = new ImageView(context);
        handle.setImageResource(R.drawable.scroll_move);
        handle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(handle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            handle.setSelected(true);
            // At least 1, so the division below never divides by zero when the handle fills the
            // track.
            float range = Math.max(1, getHeight() - handle.getHeight());
            // Centres the handle on the finger and clamps to 0..1: track 500, handle 100 and a
            // touch at 250 give (250 - 50) / 400 = 0.5, so the handle top sits at 200, and with 41
            // items the position is round(0.5 * 40) = 20.
            float fraction = Math.max(0f, Math.min(1f, (event.getY() - handle.getHeight() / 2f) / range));
            handle.setY(fraction * range);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                int count = recyclerView.getAdapter().getItemCount();
                if (count > 0) {
                    recyclerView.smoothScrollToPosition(Math.round(fraction * (count - 1)));
                }
            }
            // Returning true keeps the move events coming after the down.
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handle.setSelected(false);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
