/*
 * Sets up a help screen with one information block per printer model. In each of those blocks it
 * sets the same QR-print text resource into the shared interface-information label. checkVisible
 * then hides model, version and compatibility rows whose string resources equal LAYOUT_INVISIBLE.
 */
package com.epson.tmutility.chooseprinter.help;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;

public class EasyChoiceInformationActivity extends BaseActivity{
    /**
     * Any string resource equal to this constant marks its row or group to be hidden in
     * checkVisible.
     */
    private static final String LAYOUT_INVISIBLE = "";

    // ************************ override
	/**************************************************************************************
	 * Activityのライフサイクル
	 **************************************************************************************/

    // 生成
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_easy_choice_information);

        //M10 NETWORK
        View targetBlock = findViewById(R.id.information_for_m10_network);
        // Each model block contains a label with the same id, so the lookup is made inside the
        // block; an activity-wide findViewById would return only the first matching label.
        TextView labelView = (TextView) targetBlock.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
        labelView.setText(R.string.PSTA_Common_Print_Qr);

        //M10 Bluetooth
        labelView = (TextView) findViewById(R.id.PIF_Lbl_Print_Interface_Information_bluetooth);
        // The Bluetooth block uses its own label id, so this label is found activity-wide, unlike
        // the other blocks.
        labelView.setText(R.string.PSTA_Common_Print_Qr);

        //M30
        targetBlock = findViewById(R.id.information_for_m30);
        labelView = (TextView) targetBlock.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
        labelView.setText(R.string.PSTA_Common_Print_Qr);

        //T88VI
        targetBlock = findViewById(R.id.information_for_tmt88vi);
        labelView = (TextView) targetBlock.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
        labelView.setText(R.string.PSTA_Common_Print_Qr);

        //T20II
        View tview_t20ii = findViewById(R.id.information_for_t20ii_qr);
        LinearLayout targetblock_t20ii = (LinearLayout) tview_t20ii.findViewById(R.id.information_for_t20ii_firm_10_lator);
        // The firmware-specific sub-layout may be absent from the T20II block, in which case the
        // label is left unchanged rather than dereferencing null.
        if(targetblock_t20ii != null) {
            labelView = (TextView) targetblock_t20ii.
                findViewById(R.id.PIF_Lbl_Print_Interface_Information);
            labelView.setText(R.string.PSTA_Common_Print_Qr);
        }

        //TMT88VI_iHUB
        targetBlock = findViewById(R.id.information_for_tmt88vi_ihub);
        labelView = (TextView) targetBlock.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
        labelView.setText(R.string.PSTA_Common_Print_Qr);

        //TMH6000
        targetBlock = findViewById(R.id.information_for_tmh6000v);
        labelView = (TextView) targetBlock.findViewById(R.id.PIF_Lbl_Print_Interface_Information);
        labelView.setText(R.string.PSTA_Common_Print_Qr);

        checkVisible();
    }

    /**
     * Each row is shown or hidden from its own string resource, so different resource sets can
     * remove rows without changing the layout. For the two receipt models, an empty model string
     * hides both the model view and its label, while an empty version string hides only the
     * version label.
     */
    private void checkVisible(){
        View providerModelView = findViewById(R.id.View_TM_P60II_Receipt_Model);
        TextView providerModelTextView = (TextView) findViewById(R.id.ECI_Lbl_Support_TM_P60II_Receipt_Model);
        TextView providerVersionTextView = (TextView) findViewById(R.id.ECI_Lbl_Support_TM_P60II_Receipt_Version);

        LinearLayout compatibleM = (LinearLayout) findViewById(R.id.ECI_Lbl_Compatible_TM_m);
        LinearLayout compatibleM30 = (LinearLayout) findViewById(R.id.ECI_Lbl_Compatible_TM_m30);

        View providerModelViewp80 = findViewById(R.id.View_TM_P80_Model);
        TextView providerModelTextViewp80 = (TextView) findViewById(R.id.ECI_Lbl_Support_TM_P80_Model);
        TextView providerVersionTextViewp80 = (TextView) findViewById(R.id.ECI_Lbl_Support_TM_P80_Version);


        if (LAYOUT_INVISIBLE.equals(getString(R.string.ECI_Lbl_Support_TM_P60II_Receipt_Model))) {
            providerModelView.setVisibility(View.GONE);
            providerModelTextView.setVisibility(View.GONE);
        }
        if (LAYOUT_INVISIBLE.equals(getString(R.string.ECI_Lbl_Support_TM_P60II_Receipt_Version))) {
            providerVersionTextView.setVisibility(View.GONE);
        }
        if (LAYOUT_INVISIBLE.equals(getString(R.string.ECI_Lbl_Support_TM_P80_Model))) {
            providerModelViewp80.setVisibility(View.GONE);
            providerModelTextViewp80.setVisibility(View.GONE);
        }
        if (LAYOUT_INVISIBLE.equals(getString(R.string.ECI_Lbl_Support_TM_P80_Version))) {
            providerVersionTextViewp80.setVisibility(View.GONE);
        }
        // One resource controls two groups, so the TM-m and TM-m30 compatibility groups are always
        // hidden together.
        if (LAYOUT_INVISIBLE.equals(getString(R.string.PSTA_Lbl_TM_m))){
            compatibleM.setVisibility(View.GONE);
            compatibleM30.setVisibility(View.GONE);
        }

        if (LAYOUT_INVISIBLE.equals(getString(R.string.PSTA_Lbl_TM_T88VI_iHUB))){
            // The iHUB group is looked up only when it needs hiding; otherwise it keeps its layout
            // visibility.
            LinearLayout compatibleiHUB = (LinearLayout) findViewById(R.id.ECI_Lbl_Compatible_TMT88VI_iHUB);
            compatibleiHUB.setVisibility(View.GONE);
        }
    }
}
