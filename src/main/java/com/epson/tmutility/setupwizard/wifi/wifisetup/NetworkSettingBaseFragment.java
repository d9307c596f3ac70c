/*
 * Common base for the wizard's network-setting screens, adding only the selected-item argument key
 * to BaseFragment.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import com.epson.tmutility.printerSettings.base.BaseFragment;

public class NetworkSettingBaseFragment extends BaseFragment {

    protected static final String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";

}
