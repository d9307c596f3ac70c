/*
 * Hosts the logo storing screens. Each next click, with the current fragment's logo item, goes to
 * LogoStoringSequenceManager, which picks the next fragment and calls back either to show it or to
 * return to the root. The sequence is reset whenever the back stack is at its root. Finishing
 * clears the LogoListManager singleton so its lists do not carry into a later launch.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.os.Bundle;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.BaseFragmentActivity;

public class LogoStoringActivity extends BaseFragmentActivity
        implements  BaseFragment.OnClickNextButtonListener,
                    LogoStoringSequenceManager.ILogoStoringSequenceManger {

    private LogoStoringSequenceManager mSeqManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_utility_logo_settings);

        mSeqManager = new LogoStoringSequenceManager();
        mSeqManager.setListener(this);

        // A non-empty back stack means fragments were restored, and starting the sequence again
        // would stack a second first screen.
        if(getSupportFragmentManager().getBackStackEntryCount() != 0){
            return;
        }

        // A null fragment and a null item start the sequence at its first screen.
        mSeqManager.handleSequence(null, null);

    }

    @Override
    public void finish() {

        LogoListManager.clearInstance();

        super.finish();
    }

    @Override
    public void onClick(BaseFragment currentFragment) {

        // With one entry or none the root screen is showing, so the sequence starts over before
        // the click is handled.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            mSeqManager.reset();
        }

        if (currentFragment != null) {
            // This cast requires every fragment in the flow to extend LogoStoringBaseFragment.
            LogoListItemData listItemData = ((LogoStoringBaseFragment)currentFragment).getLogoListItemData();
            mSeqManager.handleSequence(currentFragment, listItemData);
        }
    }

    @Override
    public void onBackEvent() {

        // The fragment can consume the back press; the default back handling runs only when it
        // returns true.
        if (getCurrentFragment().onBackPressedFragment()) {
            super.onBackEvent();
        }
    }

    /**
     * ILogoStoringSequenceManger implements.
     */
    @Override
    public void onDecideShowFragment(BaseFragment nextFragment) {
        if (nextFragment != null) {
            replaceFragment(nextFragment, null);
        }
    }

    @Override
    public void onRequireBackToRoot() {
        // The reset comes after the pop, so the next click starts from the first step.
        backToRootFragment();
        mSeqManager.reset();
    }

}
