/*
 * Shows the first easy-setting help page of the Wi-Fi setup wizard and picks one of two layouts
 * and titles from the Simple AP mode string given to newInstance. The mode travels in the
 * arguments bundle. onCreateView copies it into the base-class field, uses it to choose the layout
 * and title, inflates the layout and wires the yes button. onStart then applies the title, so it
 * depends on onCreateView having run first. Pressing yes sets action 12 on the fragment and passes
 * the fragment to the listener that onAttach took from the host activity.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.printersettings.common.BaseFragment;

public class EasySettingMode1Fragment extends EasySettingModeBaseFragment {

    //========================================================
    // 変数
    //========================================================

    private int mTitleResource = -1;
    /**
     * Both ids stay -1 until onCreateView picks them, and onStart reads mTitleResource.
     */
    private int mLayoutResource = -1;


   //========================================================
    // イベント
    //========================================================

    //--------------------------------------------------------
    // Activityへの添付タイミング
    //--------------------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener is registered only when the host activity implements the interface. Otherwise
        // the yes button does nothing, because onClickNextButton checks for null.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)context);
        }
    }

    //========================================================
    // public メソッド
    //========================================================

    //--------------------------------------------------------
    // インスタンス取得
    //--------------------------------------------------------
    public static EasySettingMode1Fragment newInstance(String simpleMode) {

        EasySettingMode1Fragment fragment = new EasySettingMode1Fragment();

        Bundle args = new Bundle();
        // The mode is kept in the arguments bundle rather than a field, so onCreateView can read
        // it again when the framework re-creates the fragment from its arguments.
        args.putString(EasySettingModeBaseFragment.KEY_PARAM_SIMPLE_AP_MODE, simpleMode);
        fragment.setArguments(args);

        return fragment;
    }

    //========================================================
    // protected / private メソッド
    //========================================================

    //--------------------------------------------------------
    // フラグメント生成
    //--------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // The mode must be non-null, since equals is called on it directly below.
        String simpleMode = getArguments().getString(EasySettingModeBaseFragment.KEY_PARAM_SIMPLE_AP_MODE);
        setSimpleAPMode(simpleMode);

        // Modes "3", "7" and "4" get the _m layout and the ESM1_5 title. Any other string, for
        // example "5", falls through to the default layout and title.
        if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("7") || mSimpleAPMode.equals("4")) {
            mLayoutResource = R.layout.fragment_easy_setting_mode1_m;
            mTitleResource = R.string.ESM1_5_Title_EasySetting1;
        } else {
            mLayoutResource = R.layout.fragment_easy_setting_mode1;
            mTitleResource = R.string.ESM1_Title_EasySetting1;
        }

        // The layout is inflated before initButtons, because the yes button is looked up inside
        // this view.
        View contentView = inflater.inflate(mLayoutResource, container, false);

        initButtons(contentView);

        return contentView;
    }

    //--------------------------------------------------------
    // ボタン初期化
    //--------------------------------------------------------
    private void initButtons(final View contentView) {

        // はい ボタン
        Button yesButton = (Button) contentView.findViewById(R.id.easy_setting_mode1_button_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextButton();
            }
        });


    }

    //--------------------------------------------------------
    // Activityへの添付後呼び出し
    //--------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();

        // The title id comes from onCreateView, which the fragment lifecycle runs before onStart.
        setTitleText(mTitleResource);
    }

    //--------------------------------------------------------
    // Nextボタンクリック
    //--------------------------------------------------------
    private void onClickNextButton() {

        // With no listener the click is ignored and no action is recorded.
        if (getNextButtonListener() != null) {
            // 親コンテナに通知
            super.setAction(12);
            // The action is set first so that the listener sees 12 when it reads this fragment's
            // action.
            getNextButtonListener().onClick(EasySettingMode1Fragment.this);
        }
    }
}
