/*
 * Holds the Simple AP mode string shared by the easy-setting pages and the bundle key they use to
 * pass it through fragment arguments.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import com.epson.tmutility.printersettings.common.BaseFragment;

public class EasySettingModeBaseFragment extends BaseFragment {

    //========================================================
    // 定数
    //========================================================

    /** SimpleAPモードリクエスト対応キー */
    public static final String KEY_PARAM_SIMPLE_AP_MODE = "simpleAPMode";
    protected static final String KEY_PARAM_SELECTED_ITEM = "key_param_selected_item";


    //========================================================
    // 変数
    //========================================================

    /** SimpleAPモード */
    protected String mSimpleAPMode = null;

    //========================================================
    // protected / private メソッド
    //========================================================
    protected void setSimpleAPMode(String simpleAPMode) {
        // The value is stored without checks. Subclasses call equals on it, so it should be
        // non-null.
        mSimpleAPMode = simpleAPMode;
    }

}
