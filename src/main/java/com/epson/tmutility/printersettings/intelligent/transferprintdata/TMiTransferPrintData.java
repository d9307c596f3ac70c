/*
 * Holds the transfer-print-data settings as one JSONObject and names the keys that the engine
 * reads and writes. isEqual compares two instances field by field.
 */
package com.epson.tmutility.printerSettings.intelligent.transferprintdata;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiTransferPrintData {

	public static final String KEY_ACTIVE = "Active";
	public static final String KEY_NAME = "Name";
	public static final String KEY_USE_PROXY = "UseProxy";
	public static final String KEY_ID = "ID";
	public static final String KEY_PASSWORD = "Password";
	public static final String KEY_URL = "Url";
	public static final String KEY_USE_URL_ENCODE = "UseUrlEncode";
	public static final String KEY_ERROR_HANDLING = "ErrorHandling";

	/**
	 * Null until setTransferPrintDataJSON is called, so putTransferPrintDataJSON and isEqual need
	 * it set first.
	 */
	private JSONObject mTransferPrintDataJSON = null;

	public TMiTransferPrintData() {
	}

	public JSONObject getTransferPrintDataJSON() {
		return mTransferPrintDataJSON;
	}

	public void setTransferPrintDataJSON(JSONObject transferPrintDataJSON) {
		mTransferPrintDataJSON = transferPrintDataJSON;
	}

	public void putTransferPrintDataJSON(String key, String data) {
		try {
			mTransferPrintDataJSON.put(key, data);
		} catch (JSONException e) {
			// not occur
		}
	}

	/**
	 * Checks only the keys of chkData: a key that this object lacks makes get throw and returns
	 * false, while extra keys here are ignored. So chk {"Active":"ON"} against this
	 * {"Active":"ON","Name":"x"} gives true, and the reverse gives false.
	 */
	public boolean isEqual(TMiTransferPrintData chkData) {

		JSONObject chkJson = chkData.getTransferPrintDataJSON();
		Iterator<String> it = chkJson.keys();
		while(it.hasNext()){
			String key = it.next();
			try {
				Object chkValue = (Object)chkJson.get(key);
				Object jsonValue = (Object)mTransferPrintDataJSON.get(key);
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
