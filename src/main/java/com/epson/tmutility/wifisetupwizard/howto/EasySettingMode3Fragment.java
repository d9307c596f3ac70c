/*
 * Shows the third easy-setting help page, picking one of two layouts and titles from the Simple AP
 * mode passed to newInstance. The mode goes through the arguments bundle into the base-class field
 * during onCreateView. That method chooses the title and layout, inflates the layout and wires the
 * yes button. onStart applies the title chosen there. Pressing yes sets action 13's successor, 14,
 * on the fragment and hands the fragment to the listener that onAttach registered from the host
 * activity.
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

public class EasySettingMode3Fragment extends EasySettingModeBaseFragment {

    //========================================================
    // 変数
    //========================================================

    private int mTitleResource = -1;
    /**
     * Both ids start at -1 and get real values only in onCreateView, and onStart depends on that.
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

        // Only a host implementing the listener interface is registered. Without one, the yes
        // button is inert.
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
    public static EasySettingMode3Fragment newInstance(String simpleMode) {

        EasySettingMode3Fragment fragment = new EasySettingMode3Fragment();

        Bundle args = new Bundle();
        // Stored in arguments so the value survives re-creation and is read back in onCreateView.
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

        // The mode must be non-null, because equals is invoked on mSimpleAPMode right after.
        String simpleMode = getArguments().getString(EasySettingModeBaseFragment.KEY_PARAM_SIMPLE_AP_MODE);
        setSimpleAPMode(simpleMode);
        // "3", "7" and "4" select the ESM3_5 title with the _m layout. Everything else, such as
        // "5", gets the plain title and layout.
        if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("7") || mSimpleAPMode.equals("4")) {
            mTitleResource = R.string.ESM3_5_Title_EasySetting3;
            mLayoutResource = R.layout.fragment_easy_setting_mode3_m;
        } else {
            mTitleResource = R.string.ESM3_Title_EasySetting3;
            mLayoutResource = R.layout.fragment_easy_setting_mode3;
        }

        // The layout is inflated before initButtons, which searches this view for the yes button.
        View contentView = inflater.inflate(mLayoutResource, container, false);

        initButtons(contentView);

        return contentView;
    }

    //--------------------------------------------------------
    // ボタン初期化
    //--------------------------------------------------------
    private void initButtons(final View contentView) {

        // はい ボタン
        Button yesButton = (Button) contentView.findViewById(R.id.easy_setting_mode3_button_yes);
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

        // This uses the title set in onCreateView, which the lifecycle calls before onStart.
        setTitleText(mTitleResource);
    }

    //--------------------------------------------------------
    // Nextボタンクリック
    //--------------------------------------------------------
    private void onClickNextButton() {

        // With no listener the press is dropped and no action is set.
        if (getNextButtonListener() != null) {
            // 親コンテナに通知
            super.setAction(14);
            // Action 14 is set before the callback so the listener observes it on this fragment.
            getNextButtonListener().onClick(EasySettingMode3Fragment.this);
        }
    }
}
