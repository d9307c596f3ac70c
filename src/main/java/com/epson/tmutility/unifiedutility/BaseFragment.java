/*
 * Base fragment that, once its activity is created, registers itself as the current fragment of a
 * hosting BaseFragmentActivity. It also keeps a next-button callback, an int state and action, and
 * a helper that sets the custom title bar text.
 */
package com.epson.tmutility.unifiedutility;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.epson.tmutility.R;

public class BaseFragment extends Fragment {
    protected static final String KEY_PARAM_STATE = "key_param_state";

    private OnClickNextButtonListener mListener;

    private int mState;
    private int mAction;

    public interface OnClickNextButtonListener {
        public abstract void onClick(BaseFragment fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Only a BaseFragmentActivity host is told; under any other activity the fragment is not
        // tracked.
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity)activity;
            act.setCurrentFragment(BaseFragment.this);
        }
    }

    protected void setOnClickNextButtonListener(OnClickNextButtonListener listener) {
        mListener = listener;
    }

    protected OnClickNextButtonListener getNextButtonListener() {
        return mListener;
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean onBackPressedFragment() {
        return true;
    }

    protected void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    protected void setAction(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }

    protected void setTitleText(int strId) {
        // The title view exists only when the activity's current layout contains
        // customTitlebar_title; otherwise the text is left unset.
        TextView customTitlebar = (TextView)getActivity().findViewById(R.id.customTitlebar_title);
        if (customTitlebar != null) {
            customTitlebar.setText(strId);
        }
    }
}
