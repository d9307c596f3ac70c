/*
 * Converts between the JSON node at Setting/ePOSPrintLiteCfg and TMNePOSPrintLiteData.
 * Validity_Select is required, and DeviceId is optional on read and sent only when the validity is
 * "Enable". createCompareData round-trips data through createSettingData and createData, so it
 * keeps only the values that would be sent. createCloneData copies both fields.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.eposprint;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMNePOSPrintLiteEngine implements TMiSettingSenderAtOnceInterface {
	private static final String KEY_VALIDITY_SELECT = "Validity_Select";
	private static final String KEY_DEVICE_ID = "DeviceId";
	private static final String KEY_NODE = "ePOSPrintLiteCfg";

	public TMNePOSPrintLiteEngine() {
		
	}

	/**
	 * 通信用データの作成
	 * @param jsonData JSONファイルより読み込んだJSONオブジェクト
	 * @return 作成したデータ、失敗時はnull
	 */
	public TMNePOSPrintLiteData createData(JSONData jsonData){
		if (jsonData == null) {
			return null;
		}
		ArrayList<String> keys = new ArrayList<String> ();
		keys.add("Setting");
		keys.add(KEY_NODE);

		// Returns null when the Setting/ePOSPrintLiteCfg node is absent.
		JSONObject jsonObj = jsonData.getJSONObj(keys);
		if (jsonObj == null) {
			return null;
		}
		
		TMNePOSPrintLiteData ret = new TMNePOSPrintLiteData();
		JSONObject obj = null;
		try {
			obj = new JSONObject(jsonObj.toString());
			// A missing Validity_Select throws JSONException, and the whole read fails with null.
			ret.setValiditySelect((String) obj.get(KEY_VALIDITY_SELECT));
		} catch (JSONException e) {
			return null;
		}
		// DeviceId is read in a separate try, so a missing DeviceId leaves the field null while
		// the data is still returned.
		try {
			ret.setDeviceId((String) obj.get(KEY_DEVICE_ID));
		} catch (JSONException e) {
		}

		return ret;
	}

	/**
	 * プリンタへ送信するJSON設定データを作成する。
	 * @param createData 作成するための元となるデータ
	 * @return 成功：JSONデータ、失敗：null
	 */
	public JSONObject createSettingData(TMNePOSPrintLiteData createData){
		JSONObject ret = new JSONObject();
		JSONObject deviceCfg = null;

		try {
			deviceCfg = new JSONObject();
			deviceCfg.put(KEY_VALIDITY_SELECT, createData.getValiditySelect());
			// DeviceId goes out only for "Enable"; a failure to put it is ignored, so the node is
			// still sent with only Validity_Select.
			if(createData.getValiditySelect().equals("Enable")) {
				try {
					deviceCfg.put(KEY_DEVICE_ID, createData.getDeviceId());
				} catch (JSONException e) {
				}
			}

			ret.put(KEY_NODE, deviceCfg);
		} catch (JSONException e) {
			return null;
		}

		return ret;
	}

	/**
	 * 指定のePOS-Print LiteCfgデータからコピーしたデータを返す
	 * @param orgData コピーを行うデータ
	 * @return コピーデータ
	 */
	public TMNePOSPrintLiteData createCloneData(TMNePOSPrintLiteData orgData) {
		TMNePOSPrintLiteData clone = new TMNePOSPrintLiteData();
		clone.setValiditySelect(orgData.getValiditySelect());
		clone.setDeviceId(orgData.getDeviceId());
		return clone;
	}
	
	/**
	 * Round trip through the send format. For example, "Disable" with DeviceId "abc" produces a
	 * node without DeviceId, so the returned copy has DeviceId null.
	 */
	protected TMNePOSPrintLiteData createCompareData(TMNePOSPrintLiteData compareData){
		JSONObject settingData = createSettingData(compareData);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Setting", settingData);
		} catch (JSONException e) {
			return null;
		}

		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObj);

		TMNePOSPrintLiteData ret = createData(jsonData);
		return ret;
	}

	/**
	 * The interface methods from here on return fixed values (null, 0 or false) or do nothing.
	 */
	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonSettingData) {
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> settingCmd) {
		return 0;
	}
	
	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> settingCmd) {
		return 0;
	}

}
