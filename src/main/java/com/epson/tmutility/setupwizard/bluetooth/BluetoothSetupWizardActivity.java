/*
 * First screen of the Bluetooth setup wizard, with two buttons. Next checks the interface with
 * checkInterface(1) and goes on to printer selection. The pairing-state button opens
 * PairingStateActivity. Both buttons share this activity's onClick.
 */
package com.epson.tmutility.setupwizard.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.setupwizard.bluetooth.bluetoothsetup.PairingStateActivity;

public class BluetoothSetupWizardActivity extends AbstractBluetoothCheckInterfaceActivity  implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_setup_wizard);

		Button btnNext = (Button)findViewById(R.id.BSW_Btn_Next);
		Button btnPairingState = (Button)findViewById(R.id.BSW_Btn_PairingState);
		btnNext.setOnClickListener(this);
		btnPairingState.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BSW_Btn_Next:
			// A false result skips navigation here, so printer selection is reached only through
			// interfaceEnableResult if that is invoked.
			if(checkInterface(1)){
				callChoosePrinter(true);
				}
			break;
		case R.id.BSW_Btn_PairingState:
			callPairingState();
			break;
		}
	}


	private void callPairingState() {
		Intent intent = new Intent(this,PairingStateActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Passes the outcome to callChoosePrinter unchanged, so both true and false reach it.
	 */
	@Override
	public void interfaceEnableResult(boolean result) {
		callChoosePrinter(result);
	}

}
