/*
 * Holds one set of transfer-print-data settings as a JSONObject and compares two such holders. The
 * field starts as null, so setTransferPrintDataJSON must run before putTransferPrintDataJSON or
 * isEqual use it. The KEY_ constants are the entry names read and written through that object.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.printdatanotification;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiTransferPrintData {
	public static final String KEY_NAME = "Name";
	public static final String KEY_URL = "Url";
	public static final String KEY_USE_URL_ENCODE = "UseUrlEncode";
	public static final String KEY_ERROR_HANDLING = "ErrorHandling";
	public static final String KEY_USE_PROXY = "UseProxy";
	public static final String KEY_ACTIVE = "Active";
	public static final String KEY_PASSWORD = "Password";
	public static final String KEY_ID = "ID";

	private JSONObject mTransferPrintDataJSON = null;

	public JSONObject getTransferPrintDataJSON() {
		return mTransferPrintDataJSON;
	}

	public void setTransferPrintDataJSON(JSONObject obj) {
		mTransferPrintDataJSON = obj;
	};

	/**
	 * Any JSONException from put is discarded, so a failed write leaves the object unchanged and
	 * the caller is not told.
	 */
	public void putTransferPrintDataJSON(String key, String val) {
		try {
			mTransferPrintDataJSON.put(key, val);
		} catch (JSONException e) {
		}
	}

	/**
	 * Walks only the argument's keys, so a key that exists here but not in the argument has no
	 * effect on the result.
	 */
	public boolean isEqual(TMiTransferPrintData obj) {
		JSONObject equalCheckObj = obj.getTransferPrintDataJSON();
		Iterator<String> iter = equalCheckObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				// get throws JSONException when this object lacks the key, and the catch turns
				// that into false.
				if (!equalCheckObj.get(key).equals(mTransferPrintDataJSON.get(key))) {
					return false;
				}
			} catch (JSONException e) {
				return false;
			}
		}
		return true;
	}
}
