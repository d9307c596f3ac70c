/*
 * Holds proxy settings as a JSONObject with a separate active flag, and compares two holders by
 * their JSON entries only. The JSON must be set before put or isEqual run, since the field starts
 * as null.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.proxy;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiProxyData {
	public static final String KEY_URL = "Url";
	public static final String KEY_PORT = "Port";
	public static final String KEY_PASSWORD = "Password";
	public static final String KEY_ID = "ID";

	private JSONObject mProxyDataJSON = null;
	private boolean mProxyActive = false;

	public JSONObject getProxyDataJSON() {
		return mProxyDataJSON;
	}

	public void setProxyDataJSON(JSONObject obj) {
		mProxyDataJSON = obj;
	};

	public void putProxyDataJSON(String key, String val) {
		try {
			mProxyDataJSON.put(key, val);
		} catch (JSONException e) {
		}
	}

	public boolean isProxyActive() {
		return mProxyActive;
	}

	public void setProxyActive(boolean enable) {
		mProxyActive = enable;
	}

	/**
	 * mProxyActive plays no part here. Only the argument's keys are walked, and a key missing here
	 * makes get throw, which returns false.
	 */
	public boolean isEqual(TMiProxyData obj) {
		JSONObject checkObj = obj.getProxyDataJSON();
		Iterator<String> iter = checkObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				if (!checkObj.get(key).equals(mProxyDataJSON.get(key))) {
					return false;
				}
			} catch (JSONException e) {
				return false;
			}
		}
		return true;
	}
}
