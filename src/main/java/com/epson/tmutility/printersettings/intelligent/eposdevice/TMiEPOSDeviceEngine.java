/*
 * Builds TMiEPOSDeviceData from master JSON by reading Setting and then ePOS-Device, removing
 * Slip, and deep-copying the rest through a string round trip. createSettingData wraps a copy
 * under ePOS-Device. createCompareData wraps that result under Setting and feeds it back through
 * createData, so comparison data goes through the same extraction as the original. The remaining
 * interface methods do no work and return fixed values.
 */
package com.epson.tmutility.printerSettings.intelligent.eposdevice;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEPOSDeviceEngine implements TMiSettingSenderAtOnceInterface {
	private static final String KEY_NODE_EPOS_DEVICE		= "ePOS-Device";
	private static final String KEY_SLIP = "Slip";


	/**
	 * マスターdataからTMiEPOSDeviceDataを生成する
	 */
	public TMiEPOSDeviceData createData(JSONData masterData) {
		if (masterData == null) {
			return null;
		}

		ArrayList<String> keyList = new ArrayList<String>();
		keyList.add("Setting");
		keyList.add(KEY_NODE_EPOS_DEVICE);
		JSONObject json = masterData.getJSONObj(keyList);
		// A null result from the Setting/ePOS-Device lookup makes this return null, the same as a
		// null master.
		if (json == null) {
			return null;
		}

		if (json.has(KEY_SLIP)) {
			// Slip is dropped before the copy, so data built here carries no Slip entry and
			// comparisons never see it.
			json.remove(KEY_SLIP);
		}

		TMiEPOSDeviceData newClass = new TMiEPOSDeviceData();
		try {
			// Serialising and reparsing gives a new JSONObject, and a parse failure returns null
			// rather than partial data.
			newClass.setEPOSDeviceDataJSON(new JSONObject(json.toString()));
		} catch(JSONException e) {
			return null;
		}

		return newClass;
	}

	/**
	 * コピーしたTMiEPOSDeviceDataを生成する
	 */
	public TMiEPOSDeviceData createCloneData(TMiEPOSDeviceData masterData) {
		TMiEPOSDeviceData newClass = new TMiEPOSDeviceData();
		try {
			// This uses the same string round trip as createData but does not remove Slip, so the
			// copy holds whatever the source holds.
			JSONObject json = new JSONObject(masterData.getEPOSDeviceDataJSON().toString());
			newClass.setEPOSDeviceDataJSON(json);
		} catch(JSONException e) {
			return null;
		}

		return newClass;
	}

	/**
	 * 比較、変更検知用のTMiEPOSDeviceDataを生成する
	 */
	protected TMiEPOSDeviceData createCompareData(TMiEPOSDeviceData masterData) {
		JSONObject json = createSettingData(masterData);

		JSONObject json2 = new JSONObject();
		try {
			json2.put("Setting", json);
		} catch(JSONException e) {
			return null;
		}

		JSONData adptData = new JSONData();
		adptData.setJSONObj(json2);

		// For example, {"Active":"ON"} becomes {"Setting":{"ePOS-Device":{"Active":"ON"}}}, and
		// createData unwraps that into a fresh {"Active":"ON"}.
		TMiEPOSDeviceData newData = createData(adptData);

		return newData;
	}
	
	/**
	 * JSON設定値生成インタフェース拡張
	 */
	public JSONObject createSettingData(TMiEPOSDeviceData masterData) {
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_NODE_EPOS_DEVICE, new JSONObject(masterData.getEPOSDeviceDataJSON().toString()));
		} catch(JSONException e) {
			return null;
		}
		return json;
	}
	
	// TMiSettingSenderAtOnceInterface使用しないメソッド
	public JSONObject createJSONSettingData(){
		// 使用しないのでnull
		return null;
	}
	// TMiSettingSenderAtOnceInterface使用しないメソッド
	public void updateJSONSettingData(JSONObject updateJsonData){
		// 使用しないので何もしない
	}
	// TMiSettingSenderAtOnceInterface使用しないメソッド
	public boolean isSameUserSelectedSettings() {
		// 使用しないのでfalse
		return false;
	}

	/**
	 * Returns 0 without reading the context.
	 */
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> ByteArray) {
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> ByteArray) {
		return 0;
	}
}
