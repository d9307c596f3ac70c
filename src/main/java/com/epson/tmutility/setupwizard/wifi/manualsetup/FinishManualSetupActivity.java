/*
 * Last screen of manual Wi-Fi setup. Next runs checkInterface(0) and, if it returns true, opens
 * ChoosePrinterActivity. The ScreenInfo passed along names NetworkSettingActivity as the return
 * screen with a "key_param_sequence" option of 9, and the intent carries filter type 257.
 * interfaceEnableResult calls callChoosePrinter whatever the result value is.
 */
package com.epson.tmutility.setupwizard.wifi.manualsetup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.chooseprinter.ChoosePrinterActivity;
import com.epson.tmutility.commons.ScreenInfo;
import com.epson.tmutility.setupwizard.AbstractCheckInterfaceActivity;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingActivity;

public class FinishManualSetupActivity extends AbstractCheckInterfaceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_manual_setup);

		Button btnNext = (Button)findViewById(R.id.MSF_Id_Btn_Next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkInterface(0)){
					callChoosePrinter();
				}
			}
		});
	}

	private void callChoosePrinter() {
		Intent intent = new Intent(this, ChoosePrinterActivity.class);

		ScreenInfo screenInfo = new ScreenInfo();
		screenInfo.setReturnScreen(NetworkSettingActivity.class);
		screenInfo.setOption("key_param_sequence", 9);

		intent.putExtra("screen_info", screenInfo);
		intent.putExtra("filter_type", 257);

		// Called on both the direct path and the callback path, just before ChoosePrinterActivity
		// starts.
		progressDismiss();
		startActivity(intent);
	}

	/**
	 * Unlike the Bluetooth screens, the result value is ignored here.
	 */
	@Override
	public void interfaceEnableResult(boolean result) {
		callChoosePrinter();
	}

}
