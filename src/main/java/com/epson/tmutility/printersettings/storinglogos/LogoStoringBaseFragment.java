/*
 * Base class for the logo storing screens. It carries the logo item that LogoStoringActivity
 * passes to the sequence manager on a next click, and it records the RestartScreenTop flag when
 * the fragment is created.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.os.Bundle;

import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.printersettings.common.RestartScreenTop;

public class LogoStoringBaseFragment extends BaseFragment {

    /**
     * This bundle key lets subclasses pass a selected item in their arguments.
     */
    protected static final String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";

    private LogoListItemData mLogoListItemData = null;
    /**
     * The flag stays false when onCreate runs without an attached activity.
     */
    protected boolean isRestartScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() == null) {
            return;
        }
        RestartScreenTop screenTop = new RestartScreenTop(getActivity());
        isRestartScreen = screenTop.isStarScreenReturn();
    }

    public void setLogoListItemData(LogoListItemData itemData){
        mLogoListItemData = itemData;
    }

    /**
     * LogoStoringActivity.onClick reads this, and it is null until setLogoListItemData is called.
     */
    public LogoListItemData getLogoListItemData() {
        return mLogoListItemData;
    }

}
