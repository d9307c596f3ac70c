// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: a vertical list, which is how the stand-in RecyclerView lays out its rows.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Empty, and the context is ignored, unlike AndroidX, where this class lays out the rows.
     */
    public LinearLayoutManager(Context context) {
    }
}
