/*
 * Shows the second easy-setting help page and chooses its layout from the Simple AP mode and the
 * printer name saved in application preferences. newInstance stores the mode in the arguments
 * bundle. onCreateView reads it back, picks the layout and title, inflates the layout and wires
 * the yes button. onStart applies the chosen title, so onCreateView must run first. The yes button
 * sets action 13 and hands this fragment to the listener taken from the host activity in onAttach.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.printersettings.common.BaseFragment;

public class EasySettingMode2Fragment extends EasySettingModeBaseFragment {

    //========================================================
    // 変数
    //========================================================

    private int mTitleResource = -1;
    /**
     * These ids are -1 until onCreateView assigns them, and onStart relies on mTitleResource
     * having been set there.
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

        // A host that does not implement the listener interface leaves the listener unset, and the
        // yes button then has no effect.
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
    public static EasySettingMode2Fragment newInstance(String simpleMode) {

        EasySettingMode2Fragment fragment = new EasySettingMode2Fragment();

        Bundle args = new Bundle();
        // The mode is kept in the arguments so onCreateView can read it back, including after the
        // framework re-creates the fragment.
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

        // A null mode would throw at the equals checks below, so newInstance must be given a
        // value.
        String simpleMode = getArguments().getString(EasySettingModeBaseFragment.KEY_PARAM_SIMPLE_AP_MODE);
        setSimpleAPMode(simpleMode);

        // The saved name is only consulted for modes "3", "7" and "4".
        String selectPrinterName = AppPrefs.loadWiFiSetupWizardSelectPrinter(getActivity());

        if (mSimpleAPMode.equals("3") || mSimpleAPMode.equals("7") || mSimpleAPMode.equals("4")) {

            // Putting the constant first means a null saved name simply selects the _m layout
            // instead of throwing. For example, "TM-T20II" gets the t20ii layout and any other
            // name gets _m.
            if ("TM-T20II".equals(selectPrinterName)) {
                // TM-T20II
                mLayoutResource = R.layout.fragment_easy_setting_mode2_t20ii;
            }
            else {
                mLayoutResource = R.layout.fragment_easy_setting_mode2_m;
            }
            // Both special-mode layouts share the ESM2_5 title.
            mTitleResource = R.string.ESM2_5_Title_EasySetting2;

        } else {
            // All other modes ignore the printer name and use the default layout and title.
            mLayoutResource = R.layout.fragment_easy_setting_mode2;
            mTitleResource = R.string.ESM2_Title_EasySetting2;
        }

        View contentView = inflater.inflate(mLayoutResource, container, false);

        initButtons(contentView);

        return contentView;
    }

    //--------------------------------------------------------
    // ボタン初期化
    //--------------------------------------------------------
    private void initButtons(final View contentView) {

        // はい ボタン
        Button yesButton = (Button) contentView.findViewById(R.id.easy_setting_mode2_button_yes);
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

        // The title id was set in onCreateView, which runs before onStart.
        setTitleText(mTitleResource);
    }

    //--------------------------------------------------------
    // Nextボタンクリック
    //--------------------------------------------------------
    private void onClickNextButton() {

        // If no listener is registered, the click neither sets an action nor notifies anyone.
        if (getNextButtonListener() != null) {
            // 親コンテナに通知
            super.setAction(13);
            // Action 13 is already set when the listener receives this fragment, so the listener
            // can read it.
            getNextButtonListener().onClick(EasySettingMode2Fragment.this);
        }
    }
}
