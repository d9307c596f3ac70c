/*
 * Reads the printer settings held by the application's PrinterSettingStore. It decides whether a
 * network password prompt is needed and fetches the AdminId value. A prompt is needed only when
 * Setting.NwDevInfo.PasswordAuth is exactly "Enable" and the store's network password is still
 * empty.
 */
package com.epson.tmutility.printerSettings.intelligent;

import android.content.Context;

import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.data.PrinterSettingStore;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiPasswordAuthController {
	private static final String KEY_NODE_NW_DEV_INFO = "NwDevInfo";
	private static final String KEY_PASSWORD_AUTH    = "PasswordAuth";
	private static final String KEY_ADMIN_ID         = "AdminId";

	private Context mContext = null;

	public TMiPasswordAuthController(Context context) {
		mContext = context;
	}

	public boolean isNeedShowPasswordAuthDialog() {
		// The application context must be a TMUtilityApplication, or this cast throws.
		TMUtilityApplication application = (TMUtilityApplication)mContext.getApplicationContext();
		PrinterSettingStore store = application.getPrinterSettingStore();

		// PasswordAuth check
		if (!isNeedPasswordAuth(store.getJsonData())) {
			return false;
		}

		// NwPassword is already set
		if (!store.getNwPassword().equals("")) {
			return false;
		}

		return true;
	}

	private boolean isNeedPasswordAuth(JSONData jsonData) {
		if (jsonData == null) {
			return false;
		}
		try {
			JSONObject jsonObject = jsonData.getJSONObj();
			JSONObject setting = (JSONObject)jsonObject.get("Setting");
			JSONObject nwDevInfo = setting.getJSONObject(KEY_NODE_NW_DEV_INFO);

			String passwordAuth = (String)nwDevInfo.get(KEY_PASSWORD_AUTH);
			// The match is exact and case-sensitive. A missing key throws JSONException and
			// returns false, as does any other value such as "Disable".
			if("Enable".equals(passwordAuth)) {
				return true;
			}
			return false;
		}
		catch(JSONException e) {
			return false;
		}
	}

	public String getNwPasswordHashFromJSONData() {
		TMUtilityApplication application = (TMUtilityApplication)mContext.getApplicationContext();
		PrinterSettingStore store = application.getPrinterSettingStore();
		// No null check is made on jsonData here, so the store must already hold settings when
		// this is called.
		JSONData jsonData = store.getJsonData();

		try {
			JSONObject jsonObject = jsonData.getJSONObj();
			JSONObject setting = (JSONObject)jsonObject.get("Setting");
			JSONObject nwDevInfo = setting.getJSONObject(KEY_NODE_NW_DEV_INFO);

			String adminId = (String)nwDevInfo.get(KEY_ADMIN_ID);
			return adminId;
		}
		catch(JSONException e) {
			// Any missing Setting, NwDevInfo or AdminId node yields an empty string rather than
			// null.
			return "";
		}
	}
}
