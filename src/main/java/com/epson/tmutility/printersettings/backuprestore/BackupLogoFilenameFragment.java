package com.epson.tmutility.printerSettings.backuprestore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.common.utility.AbsFileSave;
import com.epson.tmutility.common.utility.FileUtility;
import com.epson.tmutility.printersettings.common.BaseFragment;

import java.util.List;

/**
 * This is a fragment to show logo file selection screen.
 */
public class BackupLogoFilenameFragment extends BaseFragment {
	/** String keys for fragment */
	private static final String KEY_PARAM_FILENAME = "backup_file_name";

	/** Spinenr field to show file name */
	private Spinner mFileListSpinenr;
	/** Adapter field to show a file name */
	private ArrayAdapter<String> mAdapter;
	/** Target file name */
	private String mTargetFileName;

	/** FileBackUp listener */
	private AbsFileSave.OnSaveFinishedListener mOnSaveFinishedListener = new AbsFileSave.OnSaveFinishedListener() {
		@Override
		public void onSaveFinished( boolean aSuccess ) {
			// On failure the fragment stays open.
			if (aSuccess) {
				finishBackUp();
			}
		}
	};

	/** Backup button listener */
	private View.OnClickListener mOnClickFileSaveBtnListener = new View.OnClickListener() {
		@Override
		public void onClick( View aView ) {
			saveTargetFile();
		}
	};

	@Override
	public void onAttach( Context aContext ) {
		super.onAttach(aContext);

		if (aContext instanceof OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((OnClickNextButtonListener) aContext);
		}
	}

	public static BackupLogoFilenameFragment newInstance( int aState,
			String aFileName ) {
		BackupLogoFilenameFragment fileNameFrag = new BackupLogoFilenameFragment();
		Bundle arg = new Bundle();
		arg.putInt("key_param_state", aState);
		arg.putString(KEY_PARAM_FILENAME, aFileName);
		fileNameFrag.setArguments(arg);
		return fileNameFrag;
	}

	@Override
	public void onCreate( Bundle aSavedInstanceState ) {
		super.onCreate(aSavedInstanceState);

		// Saved state that holds the file name is used instead of the arguments, so both the state
		// and the file name are read from it.
		if (aSavedInstanceState == null || !aSavedInstanceState.containsKey(KEY_PARAM_FILENAME)) {
			aSavedInstanceState = getArguments();
		}
		
		if (aSavedInstanceState != null) {
			super.setState(aSavedInstanceState.getInt("key_param_state"));
			// This is the name typed on BackupFragment, and it is what saveTargetFile saves under.
			mTargetFileName = aSavedInstanceState.getString(KEY_PARAM_FILENAME);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		setTitleText(R.string.SR_Select_Logo_File);
		// Fills the list on every start; this relies on onCreateView having created the adapter
		// first.
		setupFileList();
	}

	@Override
	public View onCreateView( 
			LayoutInflater aInflater, 
			ViewGroup aContainer,
			Bundle aSavedInstanceState ) {
		View view = aInflater.inflate( R.layout.fragment_utility_backup_restore_backup_logo_filename, aContainer, false );
		//initialize member fields.
		mFileListSpinenr = (Spinner)view.findViewById(R.id.backupRestoreBackup_spinner_filelist);
		mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mFileListSpinenr.setAdapter(mAdapter);
		Button button = (Button)view.findViewById(R.id.backupRestoreBackupLogoFilename_button);
		button.setOnClickListener(mOnClickFileSaveBtnListener);
		return view;
	}

	/**
	 * Set target file to Spinenr field.
	 */
	private void setupFileList() {
		// Lists the ".tlg" files in the save directory; nothing is added if the adapter does not
		// exist yet.
		List<String> fileNameList = FileUtility.getTargetSpecFileListFromSaveDir(getActivity(), ".tlg");
		if (mAdapter != null) {
			for (String fileName : fileNameList) {
				mAdapter.add(fileName);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Call FileBackup with the target file name passed to this fragment.
	 */
	private void saveTargetFile() {
		FileBackUp fileBackup = new FileBackUp();
		fileBackup.setOnSaveFinishedListener( mOnSaveFinishedListener );
		// The spinner selection is not read here; the name always comes from the fragment
		// arguments.
		fileBackup.saveFile(mTargetFileName, getActivity());
	}

	/**
	 * Finish logo file backup and back to a root fragment.
	 */
	private void finishBackUp() {
		if (getNextButtonListener() != null) {
			// In state F3, action 2 makes the activity return to the root menu.
			super.setAction(2);
			getNextButtonListener().onClick(this);
		}
	}
}
