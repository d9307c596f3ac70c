/*
 * First backup screen, where two checkboxes choose what to store and an edit text holds the file
 * name. The store button is enabled only while at least one box is checked. If the logo box is
 * checked, pressing the button reports action 1 so the host moves to logo file selection.
 * Otherwise it saves directly through FileBackUp and reports action 2 on success. Reports go
 * through the next-button listener taken from the activity in onAttach, and the host reads the
 * typed name with getInputedFileName.
 */
package com.epson.tmutility.unifiedutility.backuprestore;

import android.app.Activity;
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
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.util.AbsFileSave;

public class BackupFragment extends BaseFragment {

	private CheckBox mCheckLogoStore;
	private CheckBox mCheckPrinterStore;
	private EditText mFileNameEdit;
	private Button mStoreBtn;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement the interface, no listener is set and the navigation
		// helpers below do nothing.
		if (activity instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) activity);
		}
	}

	/**
	 * The state is stored under key_param_state so onCreate can set it on the base fragment.
	 */
	public static BackupFragment newInstance(int state) {
		BackupFragment f = new BackupFragment();
		Bundle b = new Bundle();
		b.putInt("key_param_state", state);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		// Without saved state the arguments are used; if the key is missing, getInt yields 0.
		if (state == null) {
			state = getArguments();
		}
		if (state != null) {
			int paramState = state.getInt("key_param_state");
			super.setState(paramState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		setTitleText(R.string.SR_Settings_Backup);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate( R.layout.fragment_utility_backup_restore_backup_printer_settings, container, false);

		// ロゴを保存にチェックボックス
		mCheckLogoStore = (CheckBox) v.findViewById(R.id.backupRestoreBackup_checkBox_logo_stored);
		mCheckLogoStore.setOnCheckedChangeListener(mOnCheckedChangeListener);

		// プリンタ設定を保存にチェックボックス
		mCheckPrinterStore = (CheckBox) v.findViewById(R.id.backupRestoreBackup_checkBox_printer_stored);
		mCheckPrinterStore.setOnCheckedChangeListener(mOnCheckedChangeListener);

		// ファイル名
		mFileNameEdit = (EditText) v.findViewById(R.id.backupRestoreBackup_edit_filename);

		// 保存ボタン
		mStoreBtn = (Button) v.findViewById(R.id.backupRestoreBackup_button);
		mStoreBtn.setOnClickListener(mOnClickBackupBtnListener);
		// 保存ボタンの初期化
		handleStoreBtnState();

		// The title view lives in the activity's custom title bar and may be absent, hence the
		// null check.
		TextView titleTextView = (TextView) getActivity().findViewById(R.id.customTitlebar_title);
		if (titleTextView != null) {
			titleTextView.setText(R.string.SR_Settings_Backup);
		}

		return v;
	}

	private View.OnClickListener mOnClickBackupBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A checked logo box always leads to the logo file screen, even when the printer box
			// is also checked; the save then happens there.
			if (mCheckLogoStore.isChecked()) {
				showSelectLogoFileView();
			} else {
				backUpFile();
			}
		}

	};

	private void backUpFile() {
		FileBackUp fileBackup = new FileBackUp();
		// The name is used as typed; FileBackUp puts the external files directory in front of it.
		String fileName = mFileNameEdit.getText().toString();
		fileBackup.setOnSaveFinishedListener(mOnSaveFinishedListener);
		fileBackup.saveFile(fileName, getActivity());
	}

	// リスナーの処理
	private AbsFileSave.OnSaveFinishedListener mOnSaveFinishedListener = new AbsFileSave.OnSaveFinishedListener() {

		@Override
		public void onSaveFinished(boolean isSuccess) {
			// On failure the screen stays as it is.
			if (isSuccess) {
				backtoRootView();
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			handleStoreBtnState();

		}
	};

	/**
	 * 保存ボタンの初期化
	 */
	private void handleStoreBtnState() {

		// Disables the button only when both boxes are unchecked.
		if (!mCheckLogoStore.isChecked() && !mCheckPrinterStore.isChecked()) {
			mStoreBtn.setEnabled(false);
		} else {
			mStoreBtn.setEnabled(true);
		}
	}
	
	private void showSelectLogoFileView(){
		if(getNextButtonListener() != null) {
			// In BackupRestoreActivity, action 1 from state F2 opens BackupLogoFilenameFragment.
			super.setAction(1);
			getNextButtonListener().onClick(this);
		}
	}
	
	private void backtoRootView(){
		if(getNextButtonListener() != null) {
			// Action 2 makes BackupRestoreActivity return to the root fragment.
			super.setAction(2);
			getNextButtonListener().onClick(this);
		}
	}
	
	/**
	 * Returns an empty string if the view has not been created yet.
	 */
	public String getInputedFileName(){
		String fileName = "";
		if(mFileNameEdit != null){
			fileName = mFileNameEdit.getText().toString();
		}
		
		return fileName;
	}
}
