/*
 * Shows the fourth easy-setting help page. Unlike the earlier pages, the action it reports depends
 * on the Simple AP mode. newInstance stores the mode in the arguments, and onCreateView copies it
 * into the base field, picks the title and layout, inflates the layout and wires the yes button.
 * onStart applies the title. On yes, onClickNextButton maps the mode to action 23, 25 or 0 and
 * hands the fragment to the listener from onAttach.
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

public class EasySettingMode4Fragment extends EasySettingModeBaseFragment {

    //========================================================
    // 変数
    //========================================================

    private int mTitleResource = -1;


    //========================================================
    // イベント
    //========================================================

    //--------------------------------------------------------
    // Activityへの添付タイミング
    //--------------------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the host implements the interface. If it is missing,
        // onClickNextButton does nothing.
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
    public static EasySettingMode4Fragment newInstance(String simpleMode) {

        EasySettingMode4Fragment fragment = new EasySettingMode4Fragment();

        Bundle args = new Bundle();
        // The mode is saved in the arguments so onCreateView can read it, even after re-creation.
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

        // The mode has to be non-null, since equals is called on it here and again on every yes
        // press.
        String simpleMode = getArguments().getString(EasySettingModeBaseFragment.KEY_PARAM_SIMPLE_AP_MODE);
        setSimpleAPMode(simpleMode);
        // Unlike the title, the layout id is needed only for the inflate below, so it stays a
        // local variable.
        int layoutResource;
        // "3", "7" and "4" choose the ESM4_5 title and the _m layout. Any other value uses the
        // default pair.
        if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("7") || mSimpleAPMode.equals("4")) {
            mTitleResource = R.string.ESM4_5_Title_EasySetting4;

            layoutResource = R.layout.fragment_easy_setting_mode4_m;
        } else {
            mTitleResource = R.string.ESM4_Title_EasySetting4;

            layoutResource = R.layout.fragment_easy_setting_mode4;
        }

        View contentView = inflater.inflate(layoutResource, container, false);

        initButtons(contentView);

        return contentView;
    }

    //--------------------------------------------------------
    // ボタン初期化
    //--------------------------------------------------------
    private void initButtons(final View contentView) {

        // はい ボタン
        Button yesButton = (Button) contentView.findViewById(R.id.easy_setting_mode4_button_yes);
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

        // The title id was fixed in onCreateView, which precedes onStart.
        setTitleText(mTitleResource);
    }

    //--------------------------------------------------------
    // Nextボタンクリック
    //--------------------------------------------------------
    private void onClickNextButton() {

        if (getNextButtonListener() != null) {
            // 親コンテナに通知
            if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("7") || mSimpleAPMode.equals("4")) {
                super.setAction(23);
            } else if (mSimpleAPMode.equals("5")) {
                super.setAction(25);
            } else {
                super.setAction(0);
            }
            // The listener is called after the action is set, so it reads the value chosen above.
            getNextButtonListener().onClick(EasySettingMode4Fragment.this);
        }
    }

}
