/*
 * Fills the information screen's compatible TM-m label with two model names joined by a comma. It
 * hides the iHUB network group when that model's name resource matches LANGUAGE_JAPANESE, ignoring
 * case.
 */
package com.epson.tmutility.chooseprinter.help;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;

public class PrinterInformationActivity extends BaseActivity{
    private static final String LANGUAGE_JAPANESE = "";

    // ************************ override
	/**************************************************************************************
	 * Activityのライフサイクル
	 **************************************************************************************/

    // 生成
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_printer_information);

        showInformation();
    }

    private void showInformation(){
        TextView providerModelTextView = (TextView) findViewById(R.id.PIF_Lbl_Compatible_TM_m_PrinterName);

        // The names are joined with a bare comma and no space, so names "A" and "B" display as
        // "A,B".
        providerModelTextView.setText(getString(R.string.PSTA_Lbl_TM_m) + "," + getString(R.string.PSTA_Lbl_TM_m30));

        // equalsIgnoreCase is called on the constant, so the check decides on the resource text
        // alone.
        if (LANGUAGE_JAPANESE.equalsIgnoreCase(getString(R.string.PSTA_Lbl_TM_T88VI_iHUB))){
            LinearLayout compatibleiHUB = (LinearLayout) findViewById(R.id.PIF_Lbl_Compatible_TMT88VI_iHUB_network);
            compatibleiHUB.setVisibility(View.GONE);
        }
    }
}
