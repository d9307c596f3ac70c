/*
 * Shows a static help screen: onCreate only passes its layout to BaseActivity's two-argument
 * onCreate and adds no views, listeners or state.
 */
package com.epson.tmutility.chooseprinter.help;

import android.os.Bundle;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;

/** NFC機能対応プリンタの見かたデモアクテビティ
 *
 */
public class HowToDistinguishNFCPrinterActivity extends BaseActivity {
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_demo_how_to_distinguish_nfc_printer);
		
	}

}
