/*
 * Shows a fixed easy-setting page with one layout and title and no mode argument. Unlike the
 * numbered pages, it extends NetworkSettingBaseFragment. onAttach takes the next-button listener
 * from the host activity. onCreateView inflates the layout and wires the yes button. onStart sets
 * the title. Pressing yes reports action 0 and passes the fragment to that listener.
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
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;

public class EasySettingModeUIBFragment extends NetworkSettingBaseFragment {

    //========================================================
    // イベント
    //========================================================

    //--------------------------------------------------------
    // Activityへの添付タイミング
    //--------------------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is registered only for hosts implementing the interface. Otherwise the yes
        // button is a no-op.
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
    public static EasySettingModeUIBFragment newInstance() {

        // No arguments bundle is set because this page does not vary by mode.
        return new EasySettingModeUIBFragment();
    }

    //========================================================
    // protected / private メソッド
    //========================================================

    //--------------------------------------------------------
    // フラグメント生成
    //--------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // The yes button is looked up in this inflated view, so inflation must come before
        // initButtons.
        View contentView = inflater.inflate(R.layout.fragment_easy_setting_mode_uib, container, false);

        initButtons(contentView);

        return contentView;
    }

    //--------------------------------------------------------
    // ボタン初期化
    //--------------------------------------------------------
    private void initButtons(final View contentView) {

        // はい ボタン
        Button yesButton = (Button) contentView.findViewById(R.id.easy_setting_mode_uib_button_yes);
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

        // The title is constant, so it needs no state from onCreateView.
        setTitleText(R.string.ESMU_Title_EasySetting_UIB);
    }

    //--------------------------------------------------------
    // Nextボタンクリック
    //--------------------------------------------------------
    private void onClickNextButton() {

        // Without a listener the click sets no action and notifies no one.
        if (getNextButtonListener() != null) {
            // 親コンテナに通知
            super.setAction(0);
            // Action 0 is set just before the callback so the listener reads it from this
            // fragment.
            getNextButtonListener().onClick(EasySettingModeUIBFragment.this);
        }
    }
}
