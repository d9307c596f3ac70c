/*
 * Wraps one ePOS-Device settings JSON object, lets a single string value be replaced, and compares
 * it with another instance key by key.
 */
package com.epson.tmutility.printerSettings.intelligent.eposdevice;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEPOSDeviceData {
	// 設定データ
	// ラッピングしたJSONオブジェクトでもっている。
	private JSONObject mEPOSDeviceDataJSON = null;

	public static final String KEY_EPOS_DEVICE_ACTIVE		= "Active";

	public JSONObject getEPOSDeviceDataJSON() {
		return mEPOSDeviceDataJSON;
	}

	public void setEPOSDeviceDataJSON(JSONObject data) {
		mEPOSDeviceDataJSON = data;
	}

	/**
	 * json値変更
	 */
	public void putEPOSDeviceDataJSON(String key, String value) {
		try {
			mEPOSDeviceDataJSON.put(key, value);
		} catch(JSONException e) {
		}
	}

	/**
	 * 各データの比較処理
	 */
	public boolean isEqual(TMiEPOSDeviceData eposDeviceData) {
		JSONObject json = eposDeviceData.getEPOSDeviceDataJSON();
		// Only the argument's keys are checked, so an empty argument compares as equal and any
		// extra keys held here are ignored.
		Iterator<String>keys = json.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			boolean ret = false;

			try {
				// A key missing here makes get throw, which leaves ret false, so the method
				// returns false.
				ret = json.get(key).equals(mEPOSDeviceDataJSON.get(key));
			} catch(JSONException e) {
			}
			if(ret == false) {
				return false;
			}
		}
		return true;
	}
}
