/*
 * Converts between the JSON node at Setting/ePOSDeviceCfg and TMNePOSDeviceCfgData, which carries
 * only Validity_Select. createData reads the node, and createSettingData builds
 * {"ePOSDeviceCfg":{"Validity_Select":...}}. createCompareData puts that output under "Setting"
 * and reads it back, so compare data passes through the same conversion as outgoing data.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.eposprint;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMNePOSDeviceCfgEngine implements TMiSettingSenderAtOnceInterface {
	private static final String KEY_VALIDITY_SELECT = "Validity_Select";
	private static final String KEY_ePOSDeviceCfg = "ePOSDeviceCfg";

	public TMNePOSDeviceCfgEngine() {
		
	}

	/**
	 * 通信用データの作成
	 * @param jsonData JSONファイルより読み込んだJSONオブジェクト
	 * @return 作成したデータ、失敗時はnull
	 */
	public TMNePOSDeviceCfgData createData(JSONData jsonData){
		if (jsonData == null) {
			return null;
		}
		ArrayList<String> keys = new ArrayList<String> ();
		keys.add("Setting");
		keys.add(KEY_ePOSDeviceCfg);

		// Returns null when the Setting/ePOSDeviceCfg node is absent.
		JSONObject jsonObj = jsonData.getJSONObj(keys);
		if (jsonObj == null) {
			return null;
		}
		
		TMNePOSDeviceCfgData ret = new TMNePOSDeviceCfgData();
		JSONObject obj = null;
		try {
			// The node is parsed as a copy; a missing Validity_Select throws JSONException, and
			// the method returns null.
			obj = new JSONObject(jsonObj.toString());
			ret.setValiditySelect((String) obj.get(KEY_VALIDITY_SELECT));
		} catch (JSONException e) {
			return null;
		}

		return ret;
	}

	/**
	 * プリンタへ送信するJSON設定データを作成する。
	 * @param createData 作成するための元となるデータ
	 * @return 成功：JSONデータ、失敗：null
	 */
	public JSONObject createSettingData(TMNePOSDeviceCfgData createData){
		JSONObject ret = new JSONObject();
		JSONObject deviceCfg = null;

		try {
			deviceCfg = new JSONObject();
			// With a null Validity_Select, org.json's put drops the key, so createData on the
			// result returns null.
			deviceCfg.put(KEY_VALIDITY_SELECT, createData.getValiditySelect());


			ret.put(KEY_ePOSDeviceCfg, deviceCfg);
		} catch (JSONException e) {
			return null;
		}

		return ret;
	}

	/**
	 * 指定のePOS-Device Cfgデータからコピーしたデータを返す
	 * @param orgData コピーを行うデータ
	 * @return コピーデータ
	 */
	public TMNePOSDeviceCfgData createCloneData(TMNePOSDeviceCfgData orgData) {
		TMNePOSDeviceCfgData clone = new TMNePOSDeviceCfgData();
		clone.setValiditySelect(orgData.getValiditySelect());
		return clone;
	}
	
	/**
	 * Round trip: createSettingData's output is wrapped under "Setting" so createData finds
	 * ePOSDeviceCfg at its usual path.
	 */
	protected TMNePOSDeviceCfgData createCompareData(TMNePOSDeviceCfgData compareData){
		JSONObject settingData = createSettingData(compareData);
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Setting", settingData);
		} catch (JSONException e) {
			return null;
		}

		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObj);

		TMNePOSDeviceCfgData ret = createData(jsonData);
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
