/*
 * Hosts the logo storing screens and lets LogoStoringSequenceManager choose each fragment. It
 * registers as the manager's listener before starting the sequence, forwards each next-button
 * click with the fragment's item, and shows the fragment the manager picks.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.unifiedutility.BaseFragment;
import com.epson.tmutility.unifiedutility.BaseFragmentActivity;

public class LogoStoringActivity extends BaseFragmentActivity
	implements BaseFragment.OnClickNextButtonListener , LogoStoringSequenceManager.ILogoStoringSequenceManger{
	private LogoStoringSequenceManager mSeqManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		mSeqManager = new LogoStoringSequenceManager();
		mSeqManager.setListener(LogoStoringActivity.this);
		mSeqManager.handleSequence(null, null);
	}

	@Override
	public void finish(){
		// Drops the shared LogoListManager so a later run starts empty.
		LogoListManager.clearInstance();
		super.finish();
	}

	@Override
	public void onClick(BaseFragment f) {
		if(f != null){
			// Any fragment reporting a click must be a LogoStoringBaseFragment, or this cast
			// throws ClassCastException.
			LogoListItemData item = ((LogoStoringBaseFragment)f).getLogoListItemData();
			mSeqManager.handleSequence(f, item);
		}

	}

	@Override
	public void onBackPressed() {
		if(getCurrentFragment().onBackPressedFragment()){
			super.onBackPressed();
			FragmentManager fm = getSupportFragmentManager();
			// With one back stack entry left, the sequence is reset as after onRequireBackToRoot.
			if (fm.getBackStackEntryCount() == 1){
				mSeqManager.reset();
			}
		}
	}

	@Override
	public void onDecideShowFragment(BaseFragment f) {
		if(f != null){
			replaceFragment(f, null);
		}

	}

	@Override
	public void onRequireBackToRoot() {
		backToRootFragment();
		mSeqManager.reset();
	}

}
