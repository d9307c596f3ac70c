/*
 * Shows the restore screen and reports a tap on its button to the host activity. onAttach takes
 * the host as the next-button listener only if it implements that interface. The screen state
 * given to newInstance travels in the arguments bundle and is read back in onCreate. onCreateView
 * inflates the layout, wires the button and sets the activity's title bar text. A tap records
 * action 3 and then passes the fragment itself to the listener.
 */
package com.epson.tmutility.printerSettings.backuprestore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragment;

/**
 * This screen is a screen of restoring.
 * [Layout] fragment_utility_backup_restore_restore_printer_settings.xml
 */
public class RestoreFragment extends BaseFragment {
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// A host that does not implement the listener leaves it unset, so onClickNextButton finds
		// null and button taps do nothing.
		if (context instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) context);

		}
	}

	/**
	 * Create the instance of a class.
	 * 
	 * @param state
	 *            Current screen state
	 * @return the instance of a class
	 */
	public static RestoreFragment newInstance(int state) {
		RestoreFragment fragment = new RestoreFragment();
		Bundle bundle = new Bundle();

		// The state goes into the arguments because the framework keeps them when it re-creates
		// the fragment; onCreate reads it back under the same key.
		bundle.putInt(KEY_PARAM_STATE, state);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a fresh start there is no saved state, so the arguments from newInstance are used; if
		// both are null the state keeps its default.
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}

		if (savedInstanceState != null) {
			super.setState(savedInstanceState.getInt(KEY_PARAM_STATE));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_utility_backup_restore_restore_printer_settings, container, false);

		Button button = (Button) view.findViewById(R.id.backupRestoreRestore_button);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNextButton();
			}
		});

		// The title view is looked up in the host activity's custom title bar, not in this
		// fragment's own layout.
		TextView textView = (TextView) getActivity().findViewById(R.id.customTitlebar_title);
		textView.setText(R.string.SR_Settings_Restore);

		return view;
	}

	private void onClickNextButton() {
		if (getNextButtonListener() != null) {
			// Restore action
			int action = 3;
			// The action is set before the listener runs, so the listener can read it from the
			// fragment it receives.
			super.setAction(action);

			getNextButtonListener().onClick(this);
		}
	}
}
