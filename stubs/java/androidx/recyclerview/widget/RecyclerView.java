// Stand-in for androidx.recyclerview.widget.RecyclerView: a scrolling vertical list with one bound view per adapter item, kept in step with the adapter's notifications.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library class, which extends ViewGroup and keeps a few recycled views for the visible
 * rows, this stub is a ScrollView holding one view per adapter item.
 */
public class RecyclerView extends ScrollView {
    public static final int NO_POSITION = -1;

    private final LinearLayout mList;
    final List<ViewHolder> mHolders = new ArrayList<>();
    private Adapter<?> mAdapter;
    private LayoutManager mLayoutManager;
    ItemTouchHelper mItemTouchHelper;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * The manager is only stored: rows are always stacked vertically, whereas the library lays out
     * nothing without one.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public Adapter<?> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        for (ViewHolder holder : mHolders) {
            holder.mOwner = null;
        }
        mHolders.clear();
        mList.removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
            // Every item is created and bound at once, not just those on screen as in the library.
            for (int position = 0; position < adapter.getItemCount(); position++) {
                itemInserted(position);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void itemInserted(int position) {
        Adapter adapter = mAdapter;
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = adapter.onCreateViewHolder(mList, viewType);
        holder.mItemViewType = viewType;
        holder.mOwner = this;
        mHolders.add(position, holder);
        mList.addView(holder.itemView, position);
        adapter.onBindViewHolder(holder, position);
    }

    void itemRemoved(int position) {
        mHolders.remove(position).mOwner = null;
        mList.removeViewAt(position);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void itemChanged(int position) {
        Adapter adapter = mAdapter;
        adapter.onBindViewHolder(mHolders.get(position), position);
    }

    void itemMoved(int fromPosition, int toPosition) {
        ViewHolder holder = mHolders.remove(fromPosition);
        mHolders.add(toPosition, holder);
        mList.removeViewAt(fromPosition);
        mList.addView(holder.itemView, toPosition);
    }

    /** The holder whose row is at this height in the list's visible part, or null. */
    ViewHolder findViewHolderAt(float y) {
        float listY = y + getScrollY();
        for (ViewHolder holder : mHolders) {
            if (listY >= holder.itemView.getTop() && listY < holder.itemView.getBottom()) {
                return holder;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A drag started by ItemTouchHelper takes the gesture from the rows and from scrolling.
        return (mItemTouchHelper != null && mItemTouchHelper.isDragging()) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (mItemTouchHelper != null && mItemTouchHelper.onDragTouch(event)) || super.onTouchEvent(event);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Notifications here change the rows at once, while the library applies them on its next
         * layout pass.
         */
        public final void notifyItemInserted(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.itemInserted(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.itemRemoved(position);
            }
        }

        public final void notifyItemChanged(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.itemChanged(position);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            if (mRecyclerView != null) {
                mRecyclerView.itemMoved(fromPosition, toPosition);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView mOwner;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        /** The holder's current place in the adapter, or NO_POSITION once it has left the list. */
        public final int getBindingAdapterPosition() {
            return mOwner == null ? NO_POSITION : mOwner.mHolders.indexOf(this);
        }
    }
}
