// Stand-in for androidx.recyclerview RecyclerView: a small ViewGroup that creates and binds a view for each of the adapter's items (again on notifyDataSetChanged, recycling the old ones), lays them out as a list or grid, and scrolls them, within their length, under a finger's drag.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * All items are created, measured and laid out in one pass, with item decorations adding only
 * offsets, and scrolling moves the whole group within the content length found by onMeasure.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private LayoutManager layoutManager;
    private Adapter adapter;
    private final List<ItemDecoration> itemDecorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private int contentLength;
    private int pendingScrollPosition = -1;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        bindAll();
    }

    public void setAdapter(Adapter adapter) {
        recycleAll();
        if (this.adapter != null) this.adapter.recyclerView = null;
        this.adapter = adapter;
        if (adapter != null) adapter.recyclerView = this;
        bindAll();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        itemDecorations.add(decoration);
        requestLayout();
    }

    /**
     * There is no animation: on the next layout the list jumps to put the item at its start, held
     * within the end. androidx scrolls there smoothly, and only as far as brings the item into
     * view.
     */
    public void smoothScrollToPosition(int position) {
        pendingScrollPosition = position;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    private void recycleAll() {
        if (adapter != null) for (ViewHolder holder : holders) adapter.onViewRecycled(holder);
        holders.clear();
        removeAllViews();
    }

    @SuppressWarnings("unchecked")
    void bindAll() {
        recycleAll();
        if (adapter == null || layoutManager == null) return;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Every item gets its own view at once, even off screen, and none is reused. androidx
            // creates views only for the visible items and rebinds recycled ones.
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    private boolean isVertical() {
        return layoutManager == null || layoutManager.orientation == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = isVertical();
        int span = layoutManager == null ? 1 : layoutManager.spanCount;
        int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int crossPadding = crossStart + (vertical ? getPaddingRight() : getPaddingBottom());
        int cellSize = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / span;
        int cellSpec = cellSize > 0 ? MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int main = vertical ? getPaddingTop() : getPaddingLeft();
        int lineLength = 0, cross = crossStart, maxCross = 0;
        Rect decorationOffset = new Rect();
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            View child = holder.itemView;
            Rect offsets = holder.offsets;
            offsets.setEmpty();
            for (ItemDecoration decoration : itemDecorations) {
                decorationOffset.setEmpty();
                decoration.getItemOffsets(decorationOffset, child, this, state);
                offsets.left += decorationOffset.left;
                offsets.top += decorationOffset.top;
                offsets.right += decorationOffset.right;
                offsets.bottom += decorationOffset.bottom;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int horizontalUsed = params.leftMargin + params.rightMargin + offsets.left + offsets.right;
            int verticalUsed = params.topMargin + params.bottomMargin + offsets.top + offsets.bottom;
            child.measure(getChildMeasureSpec(vertical ? cellSpec : unspecified, horizontalUsed, params.width),
                    getChildMeasureSpec(vertical ? unspecified : cellSpec, verticalUsed, params.height));
            int childMain = vertical ? child.getMeasuredHeight() + verticalUsed : child.getMeasuredWidth() + horizontalUsed;
            int childCross = vertical ? child.getMeasuredWidth() + horizontalUsed : child.getMeasuredHeight() + verticalUsed;
            int column = i % span;
            if (column == 0 && i > 0) {
                main += lineLength;
                lineLength = 0;
                cross = crossStart;
            }
            int cellStart = cellSize > 0 ? crossStart + column * cellSize : cross;
            holder.left = (vertical ? cellStart : main) + params.leftMargin + offsets.left;
            holder.top = (vertical ? main : cellStart) + params.topMargin + offsets.top;
            cross = cellStart + childCross;
            lineLength = Math.max(lineLength, childMain);
            maxCross = Math.max(maxCross, cross - crossStart);
        }
        contentLength = main + lineLength + (vertical ? getPaddingBottom() : getPaddingRight());
        int contentCross = (cellSize > 0 ? cellSize * span : maxCross) + crossPadding;
        setMeasuredDimension(resolveSize(vertical ? contentCross : contentLength, widthMeasureSpec),
                resolveSize(vertical ? contentLength : contentCross, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            child.layout(holder.left, holder.top, holder.left + child.getMeasuredWidth(), holder.top + child.getMeasuredHeight());
        }
        if (pendingScrollPosition >= 0 && pendingScrollPosition < holders.size()) {
            ViewHolder holder = holders.get(pendingScrollPosition);
            scrollWithin(isVertical() ? holder.top - getPaddingTop() : holder.left - getPaddingLeft());
        }
        pendingScrollPosition = -1;
    }

    /** Scrolls along the list to the given offset, kept within the items' length. */
    private void scrollWithin(int offset) {
        int clamped = Math.max(0, Math.min(offset, contentLength - (isVertical() ? getHeight() : getWidth())));
        scrollTo(isVertical() ? 0 : clamped, isVertical() ? clamped : 0);
    }

    /** A move past the touch slop takes the gesture from the touched item and makes it a drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float position = isVertical() ? event.getY() : event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = position;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(position - lastTouch) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = isVertical() ? event.getY() : event.getX();
        // Scrolling stops when the finger lifts: there is no fling, unlike androidx.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollWithin((isVertical() ? getScrollY() : getScrollX()) + (int) (lastTouch - position));
        }
        lastTouch = position;
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) params) : new MarginLayoutParams(params);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public final void notifyDataSetChanged() {
            // Rebinds every item synchronously, before this returns; androidx only marks the data
            // changed and rebinds on the next layout pass.
            if (recyclerView != null) recyclerView.bindAll();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int left, top;
        final Rect offsets = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        int spanCount = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
