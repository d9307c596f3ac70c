package com.epson.tmutility.printerSettings.interfaces.networksettings.webconfig;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and reads the WebCfg node of the settings JSON and turns it into TMiWebConfigData.
 */
public class TMiWebConfigEngine implements TMiSettingSenderAtOnceInterface {
	// Access key name.
	private static final String KEY_NODE_WEB_CONFIG = "WebCfg";
	// Key name.
	private static final String KEY_WEB_CONFIG_VALIDITY_SELECT = "Validity_Select";

	/**
	 * Create Web Config data.
	 * @param json JSON data.
	 * @return TMiWebConfigData
	 */
	public TMiWebConfigData createData(final JSONData json) {
		// Argument check.
		if (json == null) {
			return null;
		}
		
		JSONObject jsonObj = null;
		// Access path setting.
		ArrayList<String> str = new ArrayList<String>();
		str.add("Setting");
		// The lookup path is Setting/WebCfg. If the lookup gives no object, the result is null
		// rather than empty data.
		str.add(KEY_NODE_WEB_CONFIG);

		// Acquire a JSON object.
		jsonObj = json.getJSONObj(str);
		if (jsonObj == null) {
			return null;
		}
		
		// Create Web Config data structure.
		TMiWebConfigData data = new TMiWebConfigData(); 
		try {
			// Works on a separate object parsed from the text. A missing Validity_Select key
			// throws JSONException and gives null, but a non-string value throws
			// ClassCastException, which is not caught here.
			jsonObj = new JSONObject(jsonObj.toString());
			// Set  Web Config data.
			data.setWebConfig((String)jsonObj.get(KEY_WEB_CONFIG_VALIDITY_SELECT));
		} catch (JSONException e) {
			return null;
		}
		return data;
	}

	/**
	 * Create JSONObject of Web Config data.
	 * @param source Web Config data.
	 * @return JSONObject
	 */
	public JSONObject createSettingData(final TMiWebConfigData source) {
		JSONObject jsonData = new JSONObject();
		
		// JSON data for request.
		try {
			 // Create JSON data of web config.
			JSONObject webCfgObj = new JSONObject();
			// Set WebCfg/Validity_Select element.
			webCfgObj.put(KEY_WEB_CONFIG_VALIDITY_SELECT, source.getWebConfig());
			// This uses the same node name as KEY_NODE_WEB_CONFIG, so createData can read back
			// what is written here.
			jsonData.put("WebCfg", webCfgObj);
			return jsonData;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Create the data same as a argument data.
	 * @param data Cloned data.
	 * @return Web Config data.
	 */
	public TMiWebConfigData createCloneData(final TMiWebConfigData data) {
		TMiWebConfigData cloneData = new TMiWebConfigData();
		// Clone an argument data.
		cloneData.setWebConfig(data.getWebConfig());
		return cloneData;
	}

	/**
	 * Create Web Config data for comparison by converting it to JSON and back.
	 * @param data Web Config data.
	 * @return Web Config data, or null on failure.
	 */
	protected TMiWebConfigData createCompareData(final TMiWebConfigData data) {
		// Create JSON of TMiWebConfigData.
		JSONObject jsonWritingData = null;
		// Wraps the result under "Setting" to mirror the path createData reads. If
		// createSettingData gave null, org.json's put with a null value leaves "Setting" absent,
		// and createData then returns null.
		jsonWritingData = createSettingData(data);
		
		JSONObject jsonWebConfig = new JSONObject();
		try {
			jsonWebConfig.put("Setting",jsonWritingData);
		} catch (JSONException e) {
			return null;
		}
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonWebConfig);
		
		// Create data from the JSON.
		TMiWebConfigData compareData = null;
		compareData = createData(jsonData);
		return compareData;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonSetting) {
		return;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> arrayList) {
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> arrayList) {
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}
}
