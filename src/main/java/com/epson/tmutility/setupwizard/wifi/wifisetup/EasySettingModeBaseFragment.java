/*
 * Shared base for the easy-setting steps, holding the argument key for the direct-mode value and
 * the field each step fills from it in onCreateView.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import com.epson.tmutility.printerSettings.base.BaseFragment;

public class EasySettingModeBaseFragment extends BaseFragment {
    public static final String KEY_PARAM_SIMPLE_AP_MODE = "simpleAPMode";
    protected static final String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";

    protected String mSimpleAPMode = null;

    protected void setSimpleAPMode(String simpleApValue){
    	mSimpleAPMode = simpleApValue;
    }
}
