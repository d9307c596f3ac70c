/*
 * Hosts the logo storing screens. A LogoStoringSequenceManager chooses each next fragment and
 * reports it back through onDecideShowFragment. When a fragment's next button is clicked, its
 * LogoListItemData is passed to the manager. Finishing clears the LogoListManager instance, so a
 * later session starts with empty lists.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.os.Bundle;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.printerSettings.base.BaseFragmentActivity;

public class LogoStoringActivity extends BaseFragmentActivity 
						implements BaseFragment.OnClickNextButtonListener, LogoStoringSequenceManager.ILogoStoringSequenceManger {

	private LogoStoringSequenceManager mSeqManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Set Custom TitleBar
        Window window = getWindow();
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		
    	mSeqManager = new LogoStoringSequenceManager();
		mSeqManager.setListener(this);

        // If the back stack already has entries, the first sequence step is skipped so the screens
        // already shown stay in place.
        if(getSupportFragmentManager().getBackStackEntryCount() != 0){
            return;
        }

		mSeqManager.handleSequence(null, null);
	}
	
	
	@Override
	public void finish() {
		LogoListManager.clearInstance();
		super.finish();
	}

	@Override
	public void onClick(BaseFragment fragment) {
		if (fragment == null) {
			return;
		}
		
		LogoStoringBaseFragment nextFragment = (LogoStoringBaseFragment)fragment;
		LogoListItemData logoListItemData = nextFragment.getLogoListItemData();

		mSeqManager.handleSequence(fragment, logoListItemData);
	}
	
	@Override
	public void onBackPressed() {
		// The current fragment can refuse the back press, and then nothing is popped. If one back
		// stack entry remains after the pop, the sequence manager is reset.
		if (getCurrentFragment().onBackPressedFragment()){
			super.onBackPressed();
		}
		else {
			return;
		}
		int count = getSupportFragmentManager().getBackStackEntryCount();
		if (count == 1) {
			mSeqManager.reset();
		}
	}
	
	@Override
	public void onDecideShowFragment(BaseFragment fragment) {
		if (fragment == null) {
			return;
		}
		replaceFragment(fragment, null);
	}

	/**
	 * Pops back to the root fragment and resets the sequence so the flow starts over.
	 */
	@Override
	public void onRequireBackToRoot() {
		backToRootFragment();
		mSeqManager.reset();
	}
}
