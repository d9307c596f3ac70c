/*
 * A LinearLayout that builds its children from a BaseAdapter each time layout is requested. It
 * puts a divider ImageView between items, and after the last one if the footer flag is set.
 * setAdapter registers an observer, so a data change also triggers that rebuild. The divider
 * drawable, its height and the footer flag come from XML attributes.
 */
package com.epson.tmutility.common.uicontroler;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.epson.tmutility.R;

public class ItemListView extends LinearLayout {

    private BaseAdapter mAdapter = null;
    private ItemAdapterDataSetObserver mDataSetObserver = null;
    private Drawable mDivider;
    private int mDividerHeight;
    private boolean mShowFooterDivider = false;

    /**
     * True while requestLayout rebuilds the children. removeAllViews and addView call
     * requestLayout again, and without this flag each of those calls would start a new nested
     * rebuild.
     */
    private boolean mBlockingRequestLayout = false;

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemListView, 0, 0);
        // The divider height defaults to 0 px when the attribute is absent.
        mDividerHeight = a.getDimensionPixelSize(R.styleable.ItemListView_dividerHeight, 0);
        setDivider(a.getDrawable(R.styleable.ItemListView_utilityDivider));
        mShowFooterDivider = a.getBoolean(R.styleable.ItemListView_showFooterDivider, false);
        a.recycle();
    }

    /**
     * Sets the drawable that will be drawn between each item in the list.
     *
     * @param divider the drawable to use
     */
    public void setDivider(Drawable divider) {
        if (divider == mDivider) {
            return;
        }

        mDivider = divider;
        setWillNotDraw(divider == null);
        // Besides relayout, this rebuilds the children once an adapter is set, so the new divider
        // appears at once.
        requestLayout();
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering keeps the previous adapter's changes from rebuilding this view.
        if (null != mAdapter && null != mDataSetObserver) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        mAdapter = adapter;

        if (null != mAdapter) {
            mDataSetObserver = new ItemAdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        if (mBlockingRequestLayout) {
            return;
        }

        if (null != mAdapter) {
            mBlockingRequestLayout = true;
            // Every rebuild discards all children and asks the adapter for new views with a null
            // convertView, so no view is reused. Example: 3 items with the footer flag give item,
            // divider, item, divider, item, divider, which is 6 children.
            removeAllViews();
            int size = mAdapter.getCount();
            for (int i = 0; i < size; i++) {
                View item = mAdapter.getView(i, null, this);
                if (i > 0) {
                    addDivider();
                }
                addView(item);
            }
            if (mShowFooterDivider) {
                addDivider();
            }
            mBlockingRequestLayout = false;
        }
    }

    private void addDivider() {
        // With no divider drawable nothing is added, so the divider height then has no effect.
        if (null != mDivider) {
            ImageView divider = new ImageView(getContext());
            divider.setImageDrawable(mDivider);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mDividerHeight);
            divider.setLayoutParams(lp);
            addView(divider);
        }
    }

    private class ItemAdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Any notifyDataSetChanged on the adapter leads to a full rebuild of the children.
            requestLayout();
        }
    }
}
