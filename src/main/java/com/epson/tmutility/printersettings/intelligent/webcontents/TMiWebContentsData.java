/*
 * Holds the web-contents settings as one JSONObject, alongside a separate string map for the last
 * auto-update result, and names the keys for both. isEqual compares the JSON settings of two
 * instances field by field.
 */
package com.epson.tmutility.printerSettings.intelligent.webcontents;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiWebContentsData {

	public static final String KEY_ACTIVE = "Active";
	public static final String KEY_NAME = "Name";
	public static final String KEY_USE_PROXY = "UseProxy";
	/**
	 * Schedule and its time keys (Week, Day, Hour, Minute, TimeInterval) name fields of the timed
	 * update setting.
	 */
	public static final String KEY_SCHEDULE = "Schedule";

	public static final String KEY_WEEK = "Week";
	public static final String KEY_DAY = "Day";
	public static final String KEY_HOUR = "Hour";
	public static final String KEY_MINUTE = "Minute";
	public static final String KEY_TIME_INTERVAL = "TimeInterval";

	public static final String KEY_ID = "ID";
	public static final String KEY_PASSWORD = "Password";
	public static final String KEY_URL = "Url";
	public static final String KEY_USE_SERVER_AUTHENTICATION = "UseServerAuthentication";
	public static final String KEY_ERROR_HANDLING = "ErrorHandling";

	/**
	 * Keys for the last-result entries kept in mLastResultMap rather than in the settings JSON.
	 */
	public static final String KEY_LAST_RESULT = "LastResult";
	public static final String KEY_LAST_RESULT_UPDATE_DATE = "UpdateDate";
	public static final String KEY_LAST_RESULT_TIME_STAMP = "TimeStamp";
	public static final String KEY_LAST_RESULT_UPDATE_STATUS = "UpdateStatus";

	/**
	 * Null until setWebContentsDataJSON is called; putWebContentsDataJSON and isEqual need it set.
	 */
	private JSONObject mWebContentsDataJSON = null;
	/**
	 * Also null at first, so setLastResultMap must run before putLastResultMap.
	 */
	private HashMap<String, String> mLastResultMap = null;

	public TMiWebContentsData() {
	}

	public JSONObject getWebContentsDataJSON() {
		return mWebContentsDataJSON;
	}

	public void setWebContentsDataJSON(JSONObject webContentsDataJSON) {
		mWebContentsDataJSON = webContentsDataJSON;
	}

	public void putWebContentsDataJSON(String key, String data) {
		try {
			mWebContentsDataJSON.put(key, data);
		} catch (JSONException e) {
			// not occur
		}
	}

	public HashMap<String, String> getLastResultMap() {
		return mLastResultMap;
	}

	public void setLastResultMap(HashMap<String, String> lastResultMap) {
		mLastResultMap = lastResultMap;
	}

	public void putLastResultMap(String key, String data) {
		mLastResultMap.put(key, data);
	}

	/**
	 * Compares the settings JSON only; mLastResultMap plays no part. Only the keys of chkData are
	 * checked: a key this object lacks makes get throw and returns false, and extra keys here are
	 * ignored.
	 */
	public boolean isEqual(TMiWebContentsData chkData) {

		JSONObject chkJson = chkData.getWebContentsDataJSON();
		Iterator<String> it = chkJson.keys();
		while(it.hasNext()){
			String key = it.next();
			try {
				Object chkValue = (Object)chkJson.get(key);
				Object jsonValue = (Object)mWebContentsDataJSON.get(key);
				if(chkValue.equals(jsonValue) == false){
					return false;
				}
			} catch (JSONException e) {
				return false;
			}
		}

		return true;
	}

}
