/*
 * Hosts the QR pairing fragment in print mode and forwards window-focus changes and key events to
 * it.
 */
package com.epson.tmutility.demo.easychoice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragmentActivity;

/**
 * QRコードを使用した接続画面を起動するためのアクティビティ
 * 
 */
public class PairingByQrActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//レイアウト
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.home_title);	//タイトル設定を可能とする
		setContentView(R.layout.activity_demo_pairing_by_qr);
		
		//フラグメントの作成（1: QRコードによる印刷）
		PairingByQrFragment fragment = PairingByQrFragment.newInstance(1);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the one already in the container, so the instance built above goes unused.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.APBQ_fragment_container, fragment);
			fragmentTransaction.commit();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Forwarded only when the container holds a PairingByQrFragment.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.APBQ_fragment_container);
		if (fragment != null && fragment instanceof PairingByQrFragment) {
			((PairingByQrFragment)fragment).onActivityWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.APBQ_fragment_container);
		if (fragment != null && fragment instanceof PairingByQrFragment) {
			((PairingByQrFragment)fragment).onActivityDispatchKeyEvent(event);
		}
		// The event still goes through the base dispatch and its result is returned, so forwarding
		// never consumes it.
		return super.dispatchKeyEvent(event);
	}
}
