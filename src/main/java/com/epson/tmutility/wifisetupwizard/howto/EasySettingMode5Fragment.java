/*
 * Shows the fifth easy-setting page. The page lists the steps for connecting through Simple AP
 * and, for mode "7", asks which network name the printer printed. onCreateView inflates a single
 * fixed layout, stores the mode and builds the instruction text, whose second and fourth lines
 * differ for mode "7". On yes, other modes report action 0 to the listener at once. Mode "7" first
 * opens a two-button MessageBox, whose answer writes one of two fixed network name and password
 * pairs into the shared NetworkSettingData instance before reporting action 0.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

public class EasySettingMode5Fragment extends EasySettingModeBaseFragment {

    //========================================================
    // イベント
    //========================================================

    //--------------------------------------------------------
    // Activityへの添付タイミング
    //--------------------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            // A host that does not implement the listener interface leaves it unset, and the yes
            // button then does nothing.
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)context);
        }
    }

    //========================================================
    // public メソッド
    //========================================================

    //--------------------------------------------------------
    // インスタンス取得
    //--------------------------------------------------------
    public static EasySettingMode5Fragment newInstance(String simpleMode) {

        EasySettingMode5Fragment fragment = new EasySettingMode5Fragment();

        Bundle args = new Bundle();
        // The key is the base-class constant, reached through this subclass's name.
        args.putString(EasySettingMode5Fragment.KEY_PARAM_SIMPLE_AP_MODE, simpleMode);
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

        // There is one layout for every mode, and only the text inside it varies.
        final View contentView = inflater.inflate(R.layout.fragment_easy_setting_mode5_m, container, false);

        String simpleMode = getArguments().getString(EasySettingMode5Fragment.KEY_PARAM_SIMPLE_AP_MODE);
        // The mode must be stored before initSimpleAPStatusPrint, which reads mSimpleAPMode. A
        // null mode would throw there.
        setSimpleAPMode(simpleMode);

        initSimpleAPStatusPrint(contentView);
        initButtons(contentView);

        return contentView;
    }

    //--------------------------------------------------------
    // ボタン初期化
    //--------------------------------------------------------
    private void initButtons(final View contentView) {

        // はい ボタン
        Button yesButton = (Button) contentView.findViewById(R.id.easy_setting_mode5_button_yes);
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

        // The title is fixed because this page has no mode-dependent variant.
        setTitleText(R.string.ESM5_5_Title_EasySetting5);
    }

    //--------------------------------------------------------
    // Nextボタンクリック
    //--------------------------------------------------------
    private void onClickNextButton() {

        // If no listener is registered, the press is ignored, and the dialog is not shown either.
        if (getNextButtonListener() != null) {
            // For mode "7" the listener is notified only later, from the dialog's button handler.
            if(mSimpleAPMode.equals("7")) {
                showSelectSSID();
            }else {
                // 親コンテナに通知
                super.setAction(0);
                getNextButtonListener().onClick(EasySettingMode5Fragment.this);
            }
        }
    }

    /**
     * Simple AP を使用した接続方法について
     * @param contentView
     */
    private void initSimpleAPStatusPrint(final View contentView) {
        // 表示文言取得
        String message = "";

        // Each of the six strings is followed by a newline and a two-space indent, with an extra
        // blank line after the fourth. The last string ends with a bare newline. The result reads
        // "S1\n  S2\n  S3\n  S4\n\n  S5\n  S6\n".
        StringBuilder sb = new StringBuilder();

        sb.append(getString(R.string.NWS_Text_SimpleAP_Start1))
                .append("\n  ");

        // Mode "7" swaps in the _2 variant of the second line.
        if(mSimpleAPMode.equals("7")){
            sb.append(getString(R.string.NWS_Text_SimpleAP_Start2_2))
                    .append("\n  ");
        } else {
            sb.append(getString(R.string.NWS_Text_SimpleAP_Start2))
                    .append("\n  ");
        }
        sb.append(getString(R.string.NWS_Text_SimpleAP_Start3))
                .append("\n  ");

        // Mode "7" likewise uses the _2 variant of the fourth line.
        if(mSimpleAPMode.equals("7")){
            sb.append(getString(R.string.NWS_Text_SimpleAP_Start4_2))
                    .append("\n\n  ");
        } else {
            sb.append(getString(R.string.NWS_Text_SimpleAP_Start4))
                    .append("\n\n  ");
        }

        sb.append(getString(R.string.NWS_Text_SimpleAP_Start5))
                .append("\n  ");

        sb.append(getString(R.string.NWS_Text_SimpleAP_Start6))
                .append("\n");

        message = sb.toString();

        // The text goes into a TextView from the fragment's layout, so this method must run after
        // inflation.
        TextView text = (TextView) contentView.findViewById(R.id.networkSetting_connecting_text_printText);
        text.setText(message);
    }

    private void showSelectSSID() {
        // The anonymous subclass supplies the button handler, which both saves the choice and
        // advances the wizard.
        MessageBox messageBox = new MessageBox(this.getContext()) {

            @Override
            protected void onButtonClick(DialogInterface dialog, int button) {
                // The process which should be done when the button is clicked is written.
                NetworkSettingData networkSetting = NetworkSettingData.getInstance();
                // The positive button stores one fixed network name and password. Any other button
                // value stores the other pair. Both go into the shared singleton.
                if (DialogInterface.BUTTON_POSITIVE == button) {
                    networkSetting.setSSID("EPSON_Printer2");
                    networkSetting.setSSIDPassword("Epson-Setup-0216");

                } else {
                    networkSetting.setSSID("EPSON_Printer");
                    networkSetting.setSSIDPassword("12345678");
                }
                // 親コンテナに通知
                EasySettingMode5Fragment.super.setAction(0);
                EasySettingMode5Fragment.this.getNextButtonListener().onClick(EasySettingMode5Fragment.this);
            }
        };

        String title   = "";
        String message = "";
        // The message is an intro, two format lines and a closing line, separated by blank lines.
        message += getString(R.string.WSW_msg_SelectSSID_1)+"\n\n";
        message += getString(R.string.WSW_msg_SelectSSID_Format1)+"\n";
        message += getString(R.string.WSW_msg_SelectSSID_Format2)+"\n\n";
        message += getString(R.string.WSW_msg_SelectSSID_2);

        // The positive button carries the PrintSSID_2 label and the negative the PrintSSID_1
        // label, matching the two pairs stored above.
        String     positive = getString(R.string.WSW_Btn_PrintSSID_2);
        String     negative = getString(R.string.WSW_Btn_PrintSSID_1);
        String     neutral  = "";

        messageBox.intMessageBox(title, message, positive, negative, neutral);
        messageBox.show();
    }

}
