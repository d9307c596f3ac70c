/*
 * Enum that holds Bluetooth intent action strings. Its one constant wraps the adapter state-change
 * action, which getAction returns.
 */
package com.epson.tmutility.chooseprinter;

import android.bluetooth.BluetoothAdapter;

/**
 * 本クラスは、BluetoothのIntentの定義をするクラス。<br>
 */
public enum IntentListBluetooth {
	/** Bluetooth状態変化IT */
	INTENT_BLUETOOTH_STATE_CHANGE(BluetoothAdapter.ACTION_STATE_CHANGED)
	;


	/**
	 * Action string passed in by each constant and returned unchanged.
	 */
	private String _action;

	/**
	 * コンストラクタ。<br>
	 * @param action
	 */
	private IntentListBluetooth(String action) {
		this._action = action;
	}

	/**
	 *  Intentの取得。<br>
	 * @return	String アクション
	 */
	public String getAction() {
		return this._action;
	}
}
