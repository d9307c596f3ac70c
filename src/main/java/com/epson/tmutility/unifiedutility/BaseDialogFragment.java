/*
 * Base dialog fragment that holds a button-click callback, an int state and action, and a selected
 * logo list item. All of these are set by the owner and read back later; nothing in this class
 * acts on them.
 */
package com.epson.tmutility.unifiedutility;

import android.support.v4.app.DialogFragment;

import com.epson.tmutility.unifiedutility.logostoring.LogoListItemData;

public class BaseDialogFragment extends DialogFragment {
    protected static final String KEY_PARAM_STATE = "key_param_state";
    protected static final String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";

    private OnClickButtonListener mListener;

    private int mState;
    private int mAction;

    private LogoListItemData mItem;

    /**
     * Declared for dialogs that react to the back key; nothing in this class calls it.
     */
    public interface BackPressedListener {
        public abstract void onBackPressed();
    }

    public interface OnClickButtonListener {
        public abstract void onClick(BaseDialogFragment fragment);
    }

    protected void setOnClickButtonListener(OnClickButtonListener listener) {
        mListener = listener;
    }

    protected OnClickButtonListener getButtonListener() {
        return mListener;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public LogoListItemData getItem() {
        return mItem;
    }

    public void setItem(LogoListItemData item) {
        mItem = item;
    }
}
