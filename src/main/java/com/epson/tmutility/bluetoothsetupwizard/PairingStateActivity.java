/*
 * Shows the Bluetooth pairing state screen. On creation it hides three information rows, and after
 * that both its Next button and an enabled interface result lead to callChoosePrinter.
 */
package com.epson.tmutility.bluetoothsetupwizard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.epson.tmutility.R;

public class PairingStateActivity extends AbstractBluetoothCheckInterfaceActivity implements View.OnClickListener {

    private static final String LAYOUT_INVISIBLE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState,R.layout.activity_bluetooth_setup_pairing_state);
        // The rows are hidden inside onCreate, after the base class has been given the layout, so
        // they are already gone when the screen first appears.
        checkVisible();

        Button buttonNext = findViewById(R.id.BSW_Btn_Next);
        buttonNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.BSW_Btn_Next) {
            callChoosePrinter();
        }
    }


    /**
     * Each block looks up one row and sets it to GONE, which also frees the space the row took in
     * the layout.
     */
    private void checkVisible() {
        {
            LinearLayout textCompatibleTm_m10_IOS8 = findViewById(R.id.PIF_Lbl_Compatible_TM_m10_BT_5);
            textCompatibleTm_m10_IOS8.setVisibility(View.GONE);

        }
        {
            LinearLayout textPrintInterfaceInformationID4 = findViewById(R.id.PIF_Lbl_Print_Interface_Information_Id4);
            textPrintInterfaceInformationID4.setVisibility(View.GONE);
        }

        // The third row is looked up inside the information_for_tmt88vi view rather than the whole
        // activity, so that view must be in the layout.
        View printInterfaceInformationFor_TM_T88VI = findViewById(R.id.information_for_tmt88vi);

        {
            LinearLayout linearLayout = printInterfaceInformationFor_TM_T88VI.findViewById(R.id.PIF_Lbl_Print_Interface_Information_Id5);
            linearLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void interfaceEnableResult(boolean isEnable) {
        // A disabled result is ignored.
        if (isEnable) {
            callChoosePrinter();
        }
    }

}
