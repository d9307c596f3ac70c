/*
 * Hosts the backup and restore screens in one container and moves between them as a small state
 * machine: each fragment is created with a state code and, when clicked through, reports an action
 * code, and showFragment maps the pair to the next screen. State none opens the menu, the menu's
 * actions 1 and 3 open backup or restore, backup's action 1 opens the logo file screen, and action
 * 2 or 3 from the second level, or 2 from the third, returns to the root.
 */
package com.epson.tmutility.printerSettings.backuprestore;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;

/**
 * Backup and restore setting Activity
 */
public class BackupRestoreActivity extends BaseFragmentActivity implements BaseFragment.OnClickNextButtonListener {

	public static final int STATE_NONE = 0;
	public static final int STATE_F1 = 1;
	public static final int STATE_F2 = 2;
	public static final int STATE_F3 = 3;

	/** State of fragment */
	private int mState = STATE_NONE;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// The custom title (with customTitlebar_title, which the fragments set) must be requested
		// before the window's content is made.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		
		if (savedInstanceState == null) {
			// Only on a fresh start; after recreation the fragment manager restores the shown
			// fragment itself.
			showFragment(mState, false, STATE_NONE, null);
		}
	}

	/**
	 * @param state
	 * @param isBackPress
	 * @param action
	 * @param adjState
	 */
	private void showFragment( int state, boolean isBackPress, int action, BaseFragment adjState ) {
		FragmentTransaction transaction = null;
		FragmentManager manager = getSupportFragmentManager();
		BaseFragment fragment = null;

		if( state == STATE_NONE ) {
			fragment = BackupRestoreFragment.newInstance(BackupRestoreActivity.STATE_F1);
			mState = BackupRestoreActivity.STATE_F1;
		} else if( state == BackupRestoreActivity.STATE_F1 ) {
			if( action == STATE_F1 ) {
				fragment = BackupFragment.newInstance(BackupRestoreActivity.STATE_F2);
			} else if( action == STATE_F3 ) {
				fragment = RestoreFragment.newInstance(BackupRestoreActivity.STATE_F2);
			}
			mState = BackupRestoreActivity.STATE_F2;
		} else if( state == BackupRestoreActivity.STATE_F2 ) {
			if( action == STATE_F1 ) {
				// The cast assumes only a BackupFragment reports action 1 from state F2.
				String targetFileName = ((BackupFragment)adjState).getInputedFileName();
				fragment = BackupLogoFilenameFragment.newInstance(BackupRestoreActivity.STATE_F3, targetFileName);
				mState = BackupRestoreActivity.STATE_F3;
			} else if( action == STATE_F2 ) {
				backToRootFragment();
			} else if( action == STATE_F3 ) {
				backToRootFragment();
			}
		} else if( state == BackupRestoreActivity.STATE_F3 ) {
			if( action == STATE_F2 ) {
				backToRootFragment();
			}
		}

		if (fragment != null) {
			transaction = manager.beginTransaction();
			// Each screen goes on the back stack so the back key returns to the previous one.
			transaction.addToBackStack("fragment");
			transaction.replace(android.R.id.content, fragment);
			transaction.commit();
		}
	}

	/**
	 * @param fragment
	 */
	@Override
	public void onClick( BaseFragment fragment ) {
		if (fragment != null) {
			showFragment(fragment.getState(), false, fragment.getAction(), fragment);
		}
	}

	@Override
	protected void backToRootFragment() {
		super.backToRootFragment();
		// 1 is STATE_F1, the menu's level.
		mState = 1;
	}
}
