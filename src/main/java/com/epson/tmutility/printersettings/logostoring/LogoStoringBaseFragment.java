/*
 * Base for the logo storing fragments. It carries the LogoListItemData that the activity hands to
 * the sequence manager when a next button is clicked. At creation it records whether
 * RestartScreenTop reports a return to the start screen.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.os.Bundle;

import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.printerSettings.base.RestartScreenTop;

public class LogoStoringBaseFragment extends BaseFragment {

    protected boolean isRestartScreen = false;
    private LogoListItemData mLogoListItemData;

    protected static final String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no attached activity the restart check is skipped, and isRestartScreen stays false.
        if (getActivity() == null) {
            return;
        }

        RestartScreenTop restartScreenTop = new RestartScreenTop(getActivity());
        isRestartScreen = restartScreenTop.isStarScreenReturn();
    }

	public void setLogoListItemData(LogoListItemData logoListItemData) {
		this.mLogoListItemData = logoListItemData;
	}
	
	public LogoListItemData getLogoListItemData() {
		return this.mLogoListItemData;
	}
	
}
