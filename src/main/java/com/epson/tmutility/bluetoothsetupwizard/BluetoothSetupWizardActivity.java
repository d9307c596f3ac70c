/*
 * Shows the first Bluetooth setup wizard screen: its Next button goes on to callChoosePrinter, and
 * its pairing state button opens PairingStateActivity.
 */
package com.epson.tmutility.bluetoothsetupwizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.epson.tmutility.R;

public class BluetoothSetupWizardActivity extends AbstractBluetoothCheckInterfaceActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout resource is passed to the base class's two-argument onCreate, and the button
        // lookups below come after that call.
        super.onCreate(savedInstanceState, R.layout.activity_bluetooth_setup_wizard);
        Button buttonNext = findViewById(R.id.BSW_Btn_Next);
        Button buttonPairingState = findViewById(R.id.BSW_Btn_PairingState);

        buttonNext.setOnClickListener(this);
        buttonPairingState.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view's id picks the action, and any
        // other id does nothing.
        int i = v.getId();
        if (i == R.id.BSW_Btn_Next) {
            callChoosePrinter();
        } else if (i == R.id.BSW_Btn_PairingState) {
            callPairingState();
        }
    }


    private void callPairingState() {
        Intent intent = new Intent(this, PairingStateActivity.class);
        startActivity(intent);
    }


    @Override
    public void interfaceEnableResult(boolean enabled) {
        // Only an enabled result moves on to printer choice; a disabled one leaves this screen
        // open.
        if (enabled) {
            callChoosePrinter();
        }
    }

}
