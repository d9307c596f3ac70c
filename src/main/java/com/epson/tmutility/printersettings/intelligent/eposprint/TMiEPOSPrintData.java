/*
 * Holds one printer's ePOS-Print settings and optional OFSC-Print settings as two JSON objects,
 * which the engine in this package fills through the package-private setters. Callers change
 * single values with the put methods and compare two snapshots with isEqual. The put methods need
 * the matching setter to have been called first.
 */
package com.epson.tmutility.printerSettings.intelligent.eposprint;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEPOSPrintData {
	public static final String KEY_EPOS_PRINT_ACTIVE = "Active";
	/**
	 * This key has the same "Active" string as KEY_EPOS_PRINT_ACTIVE, and isEqual reads it from
	 * the ePOS JSON, not from the OFSC JSON.
	 */
	final static String KEY_OFSC_PRINT_ACTIVE = "Active";

	private JSONObject mEPOSPrintDataJSON = null;	
	private JSONObject mOFSCPrintDataJSON = null;

	//--------------------------------------------------------------------------------------------------------
	// Accessor methods
	//--------------------------------------------------------------------------------------------------------
	public JSONObject getEPOSPrintDataJSON() {
		return mEPOSPrintDataJSON;
	}

	void setEPOSPrintDataJSON(JSONObject json) {
		this.mEPOSPrintDataJSON = json;
	}

	/**
	 * A JSONException is swallowed, so a failed put leaves the object unchanged without telling
	 * the caller. A null JSON, before setEPOSPrintDataJSON has run, throws NullPointerException.
	 */
	public void putEPOSPrintDataJSON(String id, String param) {
		try {
			mEPOSPrintDataJSON.put(id, param);
		} catch (JSONException e) {
		}
	}

	public JSONObject getOFSCPrintDataJSON() {
		return mOFSCPrintDataJSON;
	}
	
	void setOFSCPrintDataJSON(JSONObject json) {
		this.mOFSCPrintDataJSON = json;
	}

	public void putOFSCPrintDataJSON(String id, String param) {
		try {
			mOFSCPrintDataJSON.put(id, param);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Only keys present in the argument are checked, so keys that exist only in this object are
	 * ignored. A key the argument has but this object lacks makes get throw, which returns false.
	 * For example, {"Active":"ON"} against this object's {"Active":"ON","X":"1"} returns true.
	 */
	public boolean isEqual(TMiEPOSPrintData data) {
		JSONObject json = data.getEPOSPrintDataJSON();
		Iterator<String> keys = json.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			try{
				if(!json.get(key).equals(mEPOSPrintDataJSON.get(key))) {
					return false;
				}
			}catch(JSONException e) {
				return false;
			}
		}
		
		// OFSC values are compared only when this object holds OFSC data and the argument's ePOS
		// "Active" is "ON". Otherwise OFSC differences do not count.
		if (mOFSCPrintDataJSON != null) {
			try {
				if (data.getEPOSPrintDataJSON().get(KEY_OFSC_PRINT_ACTIVE).equals("ON")) {
					json = data.getOFSCPrintDataJSON();
					keys = json.keys();
					while (keys.hasNext()) {
						final String key = keys.next();
						if (!json.get(key).equals(mOFSCPrintDataJSON.get(key))) {
							return false;
						}
					}
				}
			}catch(JSONException e) {
				return false;
			}			
		}
		return true;
	}
	
}
