/*
 * Shows the restore screen within the backup and restore flow. newInstance stores a state number
 * in the arguments, and onCreate copies it into BaseFragment. The restore button marks action 3
 * and hands this fragment to the activity's next-button listener. onAttach registers that listener
 * only when the activity implements OnClickNextButtonListener.
 */
package com.epson.tmutility.unifiedutility.backuprestore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.unifiedutility.BaseFragment;

/*
	Restore Fragment
*/
public class RestoreFragment extends BaseFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener)activity);
		}
	}

	public static RestoreFragment newInstance(int state){
		RestoreFragment fragment = new RestoreFragment();
		Bundle args = new Bundle();
		args.putInt("key_param_state", state);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved instance state is read first, and the creation arguments only when it is null; a
		// bundle without the key gives state 0.
		Bundle args = savedInstanceState;
		if (args == null) {
			args = getArguments();
		}

		if (args != null) {
			int state = args.getInt("key_param_state");
			super.setState(state);
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_utility_backup_restore_restore_printer_settings, container, false);
		
		Button btn = (Button) view.findViewById(R.id.backupRestoreRestore_button);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNextButton();
			}
		});
		// The title view belongs to the hosting activity's layout, not to this fragment's view, so
		// the activity must already contain customTitlebar_title.
		TextView titleText = (TextView)getActivity().findViewById(R.id.customTitlebar_title);
		titleText.setText(R.string.SR_Settings_Restore);

		return view;
	}
	
	private void onClickNextButton() {
		// With no registered listener the click is ignored and the action is left unchanged.
		if (getNextButtonListener() != null) {
			super.setAction(3);
			getNextButtonListener().onClick(this);
		}
	}
}
