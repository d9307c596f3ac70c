/*
 * Hosts the NFC pairing fragment in print mode and passes intents delivered through onNewIntent on
 * to it, where the tag is scanned.
 */
package com.epson.tmutility.demo.easychoice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragmentActivity;

/**
 * NFCによるプリンタ接続画面を表示
 *
 */
public class PairingByNfcActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//レイアウト
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.home_title);
		setContentView(R.layout.activity_demo_pairing_by_nfc);
		
		//フラグメントを配置（1: NFCによる印刷）
		PairingByNfcFragment fragment = PairingByNfcFragment.newInstance(1);
		// The fragment is placed on every onCreate, replacing whatever the container held.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.APBN_fragment_container, fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// NFC foreground dispatch reaches the activity here; the intent goes to the fragment only
		// if the container holds a PairingByNfcFragment.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.APBN_fragment_container);
		if (fragment != null && fragment instanceof PairingByNfcFragment) {
			((PairingByNfcFragment)fragment).onActivityNewIntent(intent);
		}
	}

}
