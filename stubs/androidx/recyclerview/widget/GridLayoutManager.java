// Stand-in for androidx.recyclerview GridLayoutManager: tells the stand-in RecyclerView to lay its items out in spanCount equal cells per line.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.spanCount = spanCount;
    }
}
