/*
 * Backup step reached when logo storing is chosen. It fills a spinner with the .tlg files found in
 * the save directory and saves the backup under the file name passed from the previous screen.
 * That name arrives through the newInstance arguments and survives recreation through the same
 * key. After a successful save it reports action 2, and the host returns to the root screen.
 */
package com.epson.tmutility.unifiedutility.backuprestore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.util.AbsFileSave;
import com.epson.tmutility.util.FileUtility;

import java.util.List;

public class BackupLogoFilenameFragment extends BaseFragment {

	private String mTargetFileName;
	private ArrayAdapter<String> mAdapter;
	private Spinner mFileListSpinenr;
	
	private static final String KEY_PARAM_FILENAME = "backup_file_name";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) activity);
		}
	}

	public static BackupLogoFilenameFragment newInstance(int state, String fileName) {
		BackupLogoFilenameFragment f = new BackupLogoFilenameFragment();
		Bundle b = new Bundle();
		b.putInt("key_param_state", state);
		b.putString(KEY_PARAM_FILENAME, fileName);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		// Saved state is used only when it holds the file name; otherwise the values come from the
		// arguments.
		if (state == null || !state.containsKey(KEY_PARAM_FILENAME)) {
			state = getArguments();
		}
		if (state != null) {
			int paramState = state.getInt("key_param_state");
			super.setState(paramState);
			mTargetFileName = state.getString(KEY_PARAM_FILENAME);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		setTitleText( R.string.SR_Select_Logo_File );
		// Runs after onCreateView, so mAdapter exists for setupFileList.
		setupFileList();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_utility_backup_restore_backup_logo_filename, container, false);
		
		mFileListSpinenr = (Spinner) v.findViewById(R.id.backupRestoreBackup_spinner_filelist);
		
		mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mFileListSpinenr.setAdapter(mAdapter);
		
		Button saveBtn = (Button) v.findViewById(R.id.backupRestoreBackupLogoFilename_button);
		saveBtn.setOnClickListener(mOnClickFileSaveBtnListener);
		
		return v;
	}
	
	private void setupFileList(){
		// Collects the names of files in the save directory that have the .tlg extension.
		List<String> fileList = FileUtility.getTargetSpecFileListFromSaveDir(getActivity() , ".tlg");
		// Guards against the adapter not being created yet.
		if(mAdapter != null){
			for(String fileName : fileList){
				mAdapter.add(fileName);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private View.OnClickListener mOnClickFileSaveBtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			saveTargetFile();
		}
	};
	
	/**
	 * Saves under the name received from the previous screen.
	 */
	private void saveTargetFile(){
		FileBackUp fileBackup = new FileBackUp();
		fileBackup.setOnSaveFinishedListener(mOnSaveFinishedListener);
		fileBackup.saveFile(mTargetFileName, getActivity());
	}
	
	private AbsFileSave.OnSaveFinishedListener mOnSaveFinishedListener = new AbsFileSave.OnSaveFinishedListener() {
		
		@Override
		public void onSaveFinished(boolean isSuccess) {
			// On failure the fragment stays on screen.
			if(isSuccess){
				finishBackUp();
			}
		}
	};
	
	private void finishBackUp(){
		if(getNextButtonListener() != null) {
			super.setAction(2);
			getNextButtonListener().onClick(this);
		}
	}
}
