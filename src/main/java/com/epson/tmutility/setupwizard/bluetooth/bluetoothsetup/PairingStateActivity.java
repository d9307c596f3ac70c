/*
 * Pairing-state help screen of the Bluetooth wizard. After inflating its layout it hides several
 * information sections with checkVisible. Its Next button works like the wizard's first screen:
 * checkInterface(1), then callChoosePrinter(true) on success. interfaceEnableResult forwards any
 * later outcome.
 */
package com.epson.tmutility.setupwizard.bluetooth.bluetoothsetup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.epson.tmutility.R;
import com.epson.tmutility.setupwizard.bluetooth.AbstractBluetoothCheckInterfaceActivity;

public class PairingStateActivity extends AbstractBluetoothCheckInterfaceActivity implements View.OnClickListener {

	private final static String LAYOUT_INVISIBLE = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_setup_pairing_state);

		// Must follow setContentView, because checkVisible looks up views in the inflated layout.
		checkVisible();

		Button btnNext = (Button)findViewById(R.id.BSW_Btn_Next);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BSW_Btn_Next:
			if(checkInterface(1)){
				callChoosePrinter(true);
				}
			break;
		}
	}

	/**
	 * Hides fixed sections by setting them to GONE, which also frees their space in the layout.
	 */
	private void checkVisible() {
		LinearLayout layout = null;
		layout = (LinearLayout)findViewById(R.id.PIF_Lbl_Compatible_TM_m10_BT_5);
		layout.setVisibility(View.GONE);

		layout = (LinearLayout)findViewById(R.id.PIF_Lbl_Print_Interface_Information_Id4);
		layout.setVisibility(View.GONE);

		// The same inner id PIF_Lbl_Print_Interface_Information_Id5 appears inside both
		// information_for_tmt88vi and information_for_tmh6000v. The lookup therefore first finds
		// the container and then searches inside it. An activity-level lookup would reach only one
		// of the two.
		layout = (LinearLayout)findViewById(R.id.information_for_tmt88vi);
		layout = (LinearLayout)layout.findViewById(R.id.PIF_Lbl_Print_Interface_Information_Id5);
		layout.setVisibility(View.GONE);

		// The TM-H6000V section is hidden only when the PSTA_Lbl_TM_H6000V string resource differs
		// from LAYOUT_INVISIBLE. Otherwise that container is not looked up at all.
		if(!LAYOUT_INVISIBLE.equals(getString(R.string.PSTA_Lbl_TM_H6000V))){
			layout = (LinearLayout)findViewById(R.id.information_for_tmh6000v);
			layout = (LinearLayout)layout.findViewById(R.id.PIF_Lbl_Print_Interface_Information_Id5);
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same forwarding as the wizard's first screen; the result value is passed through unchanged.
	 */
	@Override
	public void interfaceEnableResult(boolean result) {
		callChoosePrinter(result);
	}

}
