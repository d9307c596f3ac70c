/*
 * Backup settings screen: two checkboxes choose what to store, a file name is typed, and the store
 * button is enabled only while a box is checked. Pressing it either saves at once through
 * FileBackUp using the typed name or, when the logo box is checked, asks the hosting activity to
 * open the logo file screen, which later reads the name through getInputedFileName. Navigation is
 * reported by setting an action code and calling the next-button listener, which is the attached
 * context when it implements that interface.
 */
package com.epson.tmutility.printerSettings.backuprestore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.utility.AbsFileSave;
import com.epson.tmutility.printersettings.common.BaseFragment;

/**
 * This fragment shows a backup setting screen.
 */
public class BackupFragment extends BaseFragment {
	/** Checkbox field for Logo store */
	private CheckBox mCheckLogoStore;
	/** Checkbox field for printer setting store */
	private CheckBox mCheckPrinterStore;
	/** Editbox field for target backup file name */
	private EditText mFileNameEdit;
	/** Button for store target file */
	private Button mStoreBtn;

	/** Backup button Click Listener */
	private View.OnClickListener mOnClickBackupBtnListener = new View.OnClickListener() {
		@Override
		public void onClick( View aView ) {
			// With the logo box checked nothing is saved here; the save happens later on the logo
			// file screen.
			if (mCheckLogoStore.isChecked()) {
				showSelectLogoFileView();
			} else {
				backUpFile();
			}
		}
	};

	/** FileBackup listener */
	private AbsFileSave.OnSaveFinishedListener mOnSaveFinishedListener = new AbsFileSave.OnSaveFinishedListener() {
		@Override
		public void onSaveFinished( boolean aSuccess ) {
			if (aSuccess) {
				// Only a successful save leaves this screen; on failure the user stays here with
				// the checkboxes and file name unchanged.
				backtoRootView();
			}
		}
	};
	
	/** Checkbox listener */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged( CompoundButton aButtonView,
					boolean aChecked ) {
			handleStoreBtnState();
		}
	};

	@Override
	public void onAttach( Context aContext ) {
		super.onAttach(aContext);

		// Without an implementing context no listener is set, and every navigation request below
		// is silently skipped.
		if (aContext instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) aContext);
		}
	}

	public static BackupFragment newInstance( int aState ) {
		BackupFragment backupFrag = new BackupFragment();
		Bundle arg = new Bundle();
		arg.putInt("key_param_state", aState);
		backupFrag.setArguments(arg);
		return backupFrag;
	}

	@Override
	public void onCreate( Bundle aSavedInstanceState ) {
		super.onCreate(aSavedInstanceState);

		// Saved state wins over the creation arguments; the state code is read from
		// key_param_state either way.
		if (aSavedInstanceState == null) {
			aSavedInstanceState = getArguments();
		}

		if (aSavedInstanceState != null) {
			super.setState(aSavedInstanceState.getInt("key_param_state"));
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		setTitleText(R.string.SR_Settings_Backup);
	}

	@Override
	public View onCreateView( 
			LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState ) {
		View view = aInflater.inflate(
				R.layout.fragment_utility_backup_restore_backup_printer_settings,
				aContainer, false);

		//initialize member fields
		mCheckLogoStore = (CheckBox)view.findViewById(R.id.backupRestoreBackup_checkBox_logo_stored);
		mCheckLogoStore.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mCheckPrinterStore = (CheckBox)view.findViewById(R.id.backupRestoreBackup_checkBox_printer_stored);
		mCheckPrinterStore.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mFileNameEdit = (EditText)view.findViewById(R.id.backupRestoreBackup_edit_filename);
		mStoreBtn = (Button)view.findViewById(R.id.backupRestoreBackup_button);
		mStoreBtn.setOnClickListener(mOnClickBackupBtnListener);
		// Sets the button from the checkboxes' current values, since the listener only fires on
		// later changes.
		handleStoreBtnState();

		TextView titleView = (TextView)getActivity().findViewById(R.id.customTitlebar_title);
		// The title view belongs to the activity's window, so it may be absent.
		if (titleView != null) {
			titleView.setText(R.string.SR_Settings_Backup);
		}

		return view;
	}

	/**
	 * Call FileBackup just with target file name. This method is for store target settings.
	 */
	private void backUpFile() {
		FileBackUp fileBackUp = new FileBackUp();
		String fileName = mFileNameEdit.getText().toString();
		fileBackUp.setOnSaveFinishedListener(mOnSaveFinishedListener);
		fileBackUp.saveFile(fileName, getActivity());
	}

	/**
	 * Handle the state of store button. This method is to control the store button is enable/disabled.
	 */
	private void handleStoreBtnState() {
		if (mCheckLogoStore.isChecked() || mCheckPrinterStore.isChecked()) {
			mStoreBtn.setEnabled(true);
		} else {
			mStoreBtn.setEnabled(false);
		}
	}

	/**
	 * Show Logo FileName View.
	 */
	private void showSelectLogoFileView() {
		if (getNextButtonListener() != null) {
			// Action 1, with this fragment's state F2, makes BackupRestoreActivity open the logo
			// file screen with the typed name.
			super.setAction(1);
			getNextButtonListener().onClick(this);
		}
	}

	/**
	 * Back to a root fragment.
	 */
	private void backtoRootView() {
		if (getNextButtonListener() != null) {
			// Action 2 makes BackupRestoreActivity return to the root menu.
			super.setAction(2);
			getNextButtonListener().onClick(this);
		}
	}

	/**
	 * @return target file name.
	 */
	public String getInputedFileName() {
		// Returns an empty string before the view is created.
		return mFileNameEdit != null ? mFileNameEdit.getText().toString() : "";
	}
}
