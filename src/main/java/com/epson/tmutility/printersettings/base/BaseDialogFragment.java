/*
 * Base dialog fragment that holds a state, an action code and a selected logo item for subclasses
 * to set. A click listener receives the whole fragment, so it can read those values back. Shared
 * bundle keys let subclasses store the state and item in their arguments.
 */
package com.epson.tmutility.printerSettings.base;

import android.support.v4.app.DialogFragment;

import com.epson.tmutility.printerSettings.logostoring.LogoListItemData;

public class BaseDialogFragment extends DialogFragment {
	/**
	 * Subclasses use these keys in their argument bundles; the base class only declares them.
	 */
	protected static final String KEY_PARAM_STATE = "key_param_state";
	protected static final String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";

	private int mState;
	private int mAction;

	private LogoListItemData mItem;

	/**
	 * Subclasses set this listener; it gets the fragment itself rather than a result, so it must
	 * read the state, action or item through the getters.
	 */
	private OnClickButtonListener mListener;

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

    public interface BackPressedListener {
        public abstract void onBackPressed();
    }
}
