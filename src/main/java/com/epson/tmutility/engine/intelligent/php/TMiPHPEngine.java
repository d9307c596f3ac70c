/*
 * Converts the PHP time settings between a settings JSON tree and TMiPHPData, which keeps the raw
 * PHP object plus a flag for which of two modes is in force. Reading sets the flag from TimeZone.
 * Writing lets the flag decide which of TimeDifference and TimeZone keeps its value and which gets
 * its disable value. createCompareData round-trips data through both, and createCloneData copies
 * the JSON and the flag.
 */
package com.epson.tmutility.engine.intelligent.php;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.php.TMiPHPData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiPHPEngine implements TMiSettingSenderAtOnceInterface {
	// ////////////////////////////////////////////////////////////////////////////
	//
	// 定数
	//
	// ////////////////////////////////////////////////////////////////////////////

	private static final String KEY_NODE_PHP = "PHP";
	private static final String TIME_DIFFERENCE_DISABLE_VALUE = "0";
	private static final String TIME_ZONE_DISABLE_VALUE = "";

	public TMiPHPEngine() {
	}

	public void updateJSONSettingData(JSONObject json) {
	}

	public JSONObject createJSONSettingData() {
		return null;
	}

	public int getSettingCommand(ArrayList<Byte> cmd) {
		return 0;
	}

	public int getCustomerDisplaySettingCommand(ArrayList<Byte> cmd) {
		return 0;
	}

	public boolean isSameUserSelectedSettings() {
		return false;
	}

	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	// json読込
	public TMiPHPData createData(JSONData json) {
		if (json == null)
			return null;
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("Setting");
		keys.add(TMiPHPEngine.KEY_NODE_PHP);
		JSONObject jsonObjtmp = json.getJSONObj(keys);
		if (jsonObjtmp == null)
			return null;
		TMiPHPData data = new TMiPHPData();
		JSONObject jsonob = null;
		try {
			jsonob = new JSONObject(jsonObjtmp.toString());
			data.setPHPDataJSON(jsonob);

			// The mode comes from TimeZone alone: equal to TIME_ZONE_DISABLE_VALUE means
			// time-difference mode, and any other value means time-zone mode. A missing TimeZone
			// key makes get throw, and the method returns null.
			if (!data.getPHPDataJSON().get("TimeZone").equals(TMiPHPEngine.TIME_ZONE_DISABLE_VALUE)) {
				data.setIsTimeDifference(false);
			} else {
				data.setIsTimeDifference(true);
			}

		} catch (JSONException e) {
			return null;
		}
		return data;
	}

	// json書込
	public JSONObject createSettingData(TMiPHPData data) {
		JSONObject targetJson = new JSONObject();
		try {
			JSONObject PHPData = new JSONObject();
			// Example: with TimeDifference "9" and TimeZone "Asia/Tokyo" in the JSON,
			// time-difference mode writes "9" and TIME_ZONE_DISABLE_VALUE, while time-zone mode
			// writes "0" and "Asia/Tokyo".
			if (data.isTimeDifference()) {
				PHPData.put("TimeDifference", data.getPHPDataJSON().get("TimeDifference"));
				PHPData.put("TimeZone", TMiPHPEngine.TIME_ZONE_DISABLE_VALUE);
			} else {
				PHPData.put("TimeDifference", TMiPHPEngine.TIME_DIFFERENCE_DISABLE_VALUE);
				PHPData.put("TimeZone", data.getPHPDataJSON().get("TimeZone"));
			}
			targetJson.put(KEY_NODE_PHP, PHPData);
		} catch (JSONException e) {
			return null;
		}
		return targetJson;
	}

	public TMiPHPData createCompareData(TMiPHPData data) {
		// Because createSettingData resets the field of the inactive mode, the compare result has
		// that field at its disable value, and createData recomputes the flag from the written
		// TimeZone.
		JSONObject jsonObjtmp = createSettingData(data);
		JSONObject setingJsonOb = new JSONObject();
		try {
			setingJsonOb.put("Setting", jsonObjtmp);
		} catch (JSONException e) {
			return null;
		}
		JSONData json = new JSONData();
		json.setJSONObj(setingJsonOb);
		return createData(json);
	}

	public TMiPHPData createCloneData(TMiPHPData data) {
		TMiPHPData retData = new TMiPHPData();
		JSONObject json = null;
		try {
			json = new JSONObject(data.getPHPDataJSON().toString());
		} catch (JSONException e) {
			return null;
		}
		retData.setPHPDataJSON(json);
		// The flag is set separately because it is held outside the JSON that was copied.
		retData.setIsTimeDifference(data.isTimeDifference());
		return retData;
	}
}
