/*
 * Enum whose single entry carries the Bluetooth adapter's state-change broadcast action, read back
 * through getAction.
 */
package com.epson.tmutility.common.accessory;

import android.bluetooth.BluetoothAdapter;

public enum IntentListBluetooth {
	INTENT_BLUETOOTH_STATE_CHANGE(BluetoothAdapter.ACTION_STATE_CHANGED);

	private String _action;

	IntentListBluetooth(String action)
	{
		_action = action;
	}
	public String getAction()
	{
		return _action;
	}
}
