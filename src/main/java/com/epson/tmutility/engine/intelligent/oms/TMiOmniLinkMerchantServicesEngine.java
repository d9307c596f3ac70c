/*
 * Converts the cloud service section of a settings JSON to a TMiOmniLinkMerchantServicesData and
 * back. createData copies the whole object under Setting/Cloud into the data, while
 * createSettingData writes just Active and UseProxy under a Cloud node. createCompareData runs the
 * two in sequence, and createCloneData makes an independent copy; no instance state is kept.
 */
package com.epson.tmutility.engine.intelligent.oms;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.oms.TMiOmniLinkMerchantServicesData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiOmniLinkMerchantServicesEngine implements TMiSettingSenderAtOnceInterface {
	// ////////////////////////////////////////////////////////////////////////////
	//
	// 定数
	//
	// ////////////////////////////////////////////////////////////////////////////

	private static final String KEY_NODE_CLOUD = "Cloud";

	public TMiOmniLinkMerchantServicesEngine() {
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
	public TMiOmniLinkMerchantServicesData createData(JSONData json) {
		if (json == null)
			return null;
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("Setting");
		keys.add(TMiOmniLinkMerchantServicesEngine.KEY_NODE_CLOUD);
		JSONObject jsonObjtmp = json.getJSONObj(keys);
		if (jsonObjtmp == null)
			return null;
		TMiOmniLinkMerchantServicesData data = new TMiOmniLinkMerchantServicesData();
		JSONObject jsonob = null;
		try {
			// Reparsing the node's text gives the data its own JSONObject, so later edits do not
			// reach the source tree.
			jsonob = new JSONObject(jsonObjtmp.toString());
			data.setOmniLinkMerchantServicesData(jsonob);
		} catch (JSONException e) {
			return null;
		}
		return data;
	}

	// json書込
	public JSONObject createSettingData(TMiOmniLinkMerchantServicesData data) {
		JSONObject targetJson = new JSONObject();
		try {
			JSONObject optimalMandateData = new JSONObject();
			// Only Active and UseProxy are written, and any other key createData kept is dropped,
			// so a compare result carries just these two.
			optimalMandateData.put("Active", (String)data.getOmniLinkMerchantServicesData().get("Active"));
			optimalMandateData.put("UseProxy", (String)data.getOmniLinkMerchantServicesData().get("UseProxy"));
			targetJson.put(TMiOmniLinkMerchantServicesEngine.KEY_NODE_CLOUD, optimalMandateData);
		} catch (JSONException e) {
			// If either key is missing, get throws before the Cloud put is reached, so after the
			// trace is printed the returned object has no Cloud node.
			e.printStackTrace();
		}
		return targetJson;
	}

	public TMiOmniLinkMerchantServicesData createCompareData(TMiOmniLinkMerchantServicesData data) {
		JSONObject jsonObjtmp = createSettingData(data);
		JSONObject setingJsonOb = new JSONObject();
		try {
			// The Setting wrapper recreates the Setting/Cloud path that createData looks up.
			setingJsonOb.put("Setting", jsonObjtmp);
		} catch (JSONException e) {
			return null;
		}
		JSONData json = new JSONData();
		json.setJSONObj(setingJsonOb);
		return createData(json);
	}

	public TMiOmniLinkMerchantServicesData createCloneData(TMiOmniLinkMerchantServicesData data) {
		TMiOmniLinkMerchantServicesData retData = new TMiOmniLinkMerchantServicesData();
		JSONObject json = null;
		try {
			// Copying through the JSON text gives the clone its own object tree; a parse failure
			// returns null rather than a partial clone.
			json = new JSONObject(data.getOmniLinkMerchantServicesData().toString());
		} catch (JSONException e) {
			return null;
		}
		retData.setOmniLinkMerchantServicesData(json);
		return retData;
	}
}
