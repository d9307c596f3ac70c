/*
 * Base class for wizard fragments; it adds the argument key for the selected-item screen.
 */
package com.epson.tmutility.wifisetupwizard.common;

import com.epson.tmutility.printersettings.common.BaseFragment;

public class NetworkSettingBaseFragment extends BaseFragment {

    // アイテム選択画面に送る引数名
    protected static final String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";

}
