// Stand-in for androidx.recyclerview.widget.ItemTouchHelper: a row dragged after startDrag is moved over the rows it passes.
package androidx.recyclerview.widget;

import android.view.MotionEvent;

public class ItemTouchHelper {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int ACTION_STATE_IDLE = 0;
    private static final int DIRECTION_FLAG_COUNT = 8;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mSelected;
    private int mDragFlags;

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.mItemTouchHelper = null;
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.mItemTouchHelper = this;
        }
    }

    /** Ignored unless the holder is in the attached list and the callback allows dragging it. */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.mOwner != mRecyclerView) {
            return;
        }
        int dragFlags = mCallback.getMovementFlags(mRecyclerView, viewHolder) >> (2 * DIRECTION_FLAG_COUNT);
        if (dragFlags != 0) {
            mSelected = viewHolder;
            mDragFlags = dragFlags;
        }
    }

    boolean isDragging() {
        return mSelected != null;
    }

    boolean onDragTouch(MotionEvent event) {
        if (mSelected == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                RecyclerView.ViewHolder target = mRecyclerView.findViewHolderAt(event.getY());
                if (target != null && target != mSelected) {
                    int direction = target.getBindingAdapterPosition() < mSelected.getBindingAdapterPosition() ? UP : DOWN;
                    if ((mDragFlags & direction) != 0) {
                        // The result of onMove is ignored here, and onMoved is never called,
                        // unlike AndroidX, which calls onMoved when onMove returns true.
                        mCallback.onMove(mRecyclerView, mSelected, target);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                RecyclerView.ViewHolder selected = mSelected;
                mSelected = null;
                mCallback.clearView(mRecyclerView, selected);
                break;
            default:
                break;
        }
        return true;
    }

    public abstract static class Callback {
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (swipeFlags | dragFlags) | (swipeFlags << DIRECTION_FLAG_COUNT)
                    | (dragFlags << (2 * DIRECTION_FLAG_COUNT));
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        /** Never called: this stand-in offers no swiping, and the app enables none. */
        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Called when a drag ends. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        }
    }

    public abstract static class SimpleCallback extends Callback {
        private final int mDragDirs;
        private final int mSwipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            mDragDirs = dragDirs;
            mSwipeDirs = swipeDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(mDragDirs, mSwipeDirs);
        }
    }
}
