/*
 * Shows the fixed layout activity_demo_how_to_distinguish_nfc_printer when created and adds no
 * other behavior.
 */
package com.epson.tmutility.demo.easychoice;

import android.os.Bundle;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;

public class HowToDistinguishNFCPrinterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_demo_how_to_distinguish_nfc_printer);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
