/*
 * Runs the backup/restore flow as a small state machine driven by fragment callbacks. Each
 * fragment carries the state it was created with and an action code, and onClick passes both to
 * showFragment. showFragment picks the next fragment and replaces the content view with it on the
 * back stack, or returns to the root when a step is finished. F1 is the menu, F2 the backup or
 * restore screen and F3 logo file selection. Action 1 moves forward through a backup, 3 enters
 * restore or ends it, and 2 ends a backup.
 */
package com.epson.tmutility.unifiedutility.backuprestore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.unifiedutility.BaseFragmentActivity;

public class BackupRestoreActivity extends BaseFragmentActivity implements
		BaseFragment.OnClickNextButtonListener {

	// 状態保持用変数
	public static final int STATE_NONE = 0;
	public static final int STATE_F1 = 1;
	public static final int STATE_F2 = 2;
	public static final int STATE_F3 = 3;

	// 状態保持用フィールド
	private int mState = STATE_NONE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		if (savedInstanceState == null) {
			// On recreation the fragment manager restores the fragments, so a new one is added
			// only on first launch.
			showFragment(mState, false, 0, null);
		}
	}

	private void showFragment(int state, boolean isBackKeyUp, int action, BaseFragment currentFragment) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = null;
		if (state == STATE_NONE) {
			// 起動時 F1を表示
			// バックアップ/レストア選択
			f = BackupRestoreFragment.newInstance(STATE_F1);
			mState = STATE_F1;
		} else if (state == STATE_F1) {
			// ロゴ設定のバックアップもしくはレストアファイル指定へ遷移
			if (action == 1) {
				f = BackupFragment.newInstance(STATE_F2);
			} else if (action == 3) {
				f = RestoreFragment.newInstance(STATE_F2);
			}
			mState = STATE_F2;
		} else if (state == STATE_F2) {
			if (action == 1) {
				// The cast holds because only BackupFragment sends action 1 from state F2.
				BackupFragment backupFragment = (BackupFragment)currentFragment;
				String fileName = backupFragment.getInputedFileName();
				f = BackupLogoFilenameFragment.newInstance(STATE_F3, fileName);
				mState = STATE_F3;
			}else if(action == 2){
				// バックアップ完了
				backToRootFragment();
			}else if(action == 3){
				// リストア完了
				backToRootFragment();
			}
		} else if (state == STATE_F3) {
			if (action == 2) {
				// バックアップ完了時
				backToRootFragment();
			}

		}

		// Branches that finish a step leave f null, so no transaction is made.
		if (f != null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.addToBackStack("fragment");
			ft.replace(
					android.R.id.content,
					f
			);
			ft.commit();
		}
	}

	@Override
	public void onClick(BaseFragment f) {
		if (f != null) {
			int currentState = f.getState();
			int action = f.getAction();
			showFragment(currentState, false, action, f);
		}
	}

	@Override
	protected void backToRootFragment() {
		super.backToRootFragment();
		mState = STATE_F1;
	}
}
