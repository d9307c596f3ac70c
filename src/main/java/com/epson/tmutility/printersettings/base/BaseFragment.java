package com.epson.tmutility.printerSettings.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.epson.tmutility.R;

/**
 * Base fragment for step-by-step screens that holds a screen state and an action code set by
 * subclasses. A next-button listener receives the fragment so it can read them. Once the host
 * activity is created, the fragment registers itself as the current fragment if the host is a
 * BaseFragmentActivity.
 */
public class BaseFragment extends Fragment {
	protected static final String KEY_PARAM_STATE = "key_param_state";

	private int mState;
	private int mAction;

	private OnClickNextButtonListener mListener;

	public interface OnClickNextButtonListener {
		public abstract void onClick(BaseFragment fragment);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		// Registration happens here rather than in onAttach, so the host's current fragment
		// changes only once the activity's onCreate has completed; other host types get no
		// registration.
		if(activity instanceof BaseFragmentActivity){
			((BaseFragmentActivity)activity).setCurrentFragment(this);
		}
	}

	protected void setOnClickNextButtonListener(OnClickNextButtonListener listener) {
		mListener = listener;
	}

	protected OnClickNextButtonListener getNextButtonListener() {
		return mListener;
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

	protected void setTitleText(int resId) {
		TextView textView = (TextView) getActivity().findViewById(R.id.customTitlebar_title);

		// The null check lets subclasses call this in hosts whose layout has no custom title bar.
		if (textView != null) {
			textView.setText(resId);
		}
	}

	public boolean onBackPressedFragment(){
		return true;
	}
}
