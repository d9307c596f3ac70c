/*
 * Converts the print data notification settings between a settings JSON tree and
 * TMiTransferPrintData. createData copies the object under Setting/PrintDataNotification and
 * replaces ID and Password with the output of CryptoLib.decryptBase64ToString. createSettingData
 * passes them through CryptoLib.encryptToBase64 on the way out, so the data object holds the
 * decoded form and the JSON holds the encoded one. createCompareData chains the two,
 * createCloneData copies the JSON, and the engine keeps no instance state.
 */
package com.epson.tmutility.engine.intelligent.printdatanotification;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.printdatanotification.TMiTransferPrintData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiTransferPrintDataEngine implements TMiSettingSenderAtOnceInterface {
	// ////////////////////////////////////////////////////////////////////////////
	//
	// 定数
	//
	// ////////////////////////////////////////////////////////////////////////////

	private static final String KEY_NODE_TRANSFER_PRINT_DATA_NOTIFICATION = "PrintDataNotification";

	public TMiTransferPrintDataEngine() {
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
	public TMiTransferPrintData createData(JSONData json) {
		if (json == null)
			return null;
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("Setting");
		keys.add(TMiTransferPrintDataEngine.KEY_NODE_TRANSFER_PRINT_DATA_NOTIFICATION);
		JSONObject jsonObjtmp = json.getJSONObj(keys);
		if (jsonObjtmp == null)
			return null;
		TMiTransferPrintData data = new TMiTransferPrintData();
		JSONObject jsonob = null;
		try {
			jsonob = new JSONObject(jsonObjtmp.toString());
			data.setTransferPrintDataJSON(jsonob);
			// The ID check lets a node written while Active was not ON, which lacks ID and
			// Password, be read without error. When ID is present Password must be too, or get
			// throws and null is returned.
			if(jsonob.has("ID")){
				String transDecId = CryptoLib.decryptBase64ToString((String) data.getTransferPrintDataJSON().get("ID"));
				String transDecPass = CryptoLib.decryptBase64ToString((String) data.getTransferPrintDataJSON().get("Password"));
				data.putTransferPrintDataJSON("ID", transDecId);
				data.putTransferPrintDataJSON("Password", transDecPass);
			}
		} catch (JSONException e) {
			return null;
		}
		return data;
	}

	// json書込
	public JSONObject createSettingData(TMiTransferPrintData data) {
		JSONObject targetJson = new JSONObject();
		try {
			String active = (String) data.getTransferPrintDataJSON().get("Active");
			JSONObject transferPrintData = new JSONObject();
			transferPrintData.put("Active", active);
			transferPrintData.put("UseProxy", (String) data.getTransferPrintDataJSON().get("UseProxy"));

			// Name, ID, Password, Url and UseUrlEncode are written only when Active is exactly
			// "ON"; otherwise the node carries just Active and UseProxy.
			if ("ON".equals(active)) {
				transferPrintData.put("Name", data.getTransferPrintDataJSON().get("Name"));
				String transEncId = CryptoLib.encryptToBase64((String) data.getTransferPrintDataJSON().get("ID"));
				String transEncPass = CryptoLib.encryptToBase64((String) data.getTransferPrintDataJSON().get("Password"));
				transferPrintData.put("ID", transEncId);
				transferPrintData.put("Password", transEncPass);
				transferPrintData.put("Url", data.getTransferPrintDataJSON().get("Url"));
				transferPrintData.put("UseUrlEncode", data.getTransferPrintDataJSON().get("UseUrlEncode"));
			}
			targetJson.put(KEY_NODE_TRANSFER_PRINT_DATA_NOTIFICATION, transferPrintData);
		} catch (JSONException e) {
			return null;
		}
		return targetJson;
	}

	public TMiTransferPrintData createCompareData(TMiTransferPrintData data) {
		// The round trip re-encodes ID and Password and decodes them again, and it drops the
		// connection fields when Active is not ON, so the result has the shape createData gives
		// for the written settings.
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

	public TMiTransferPrintData createCloneData(TMiTransferPrintData data) {
		TMiTransferPrintData retData = new TMiTransferPrintData();
		JSONObject json = null;
		try {
			// Copying through the JSON text gives the clone its own object tree; a parse failure
			// returns null.
			json = new JSONObject(data.getTransferPrintDataJSON().toString());
		} catch (JSONException e) {
			return null;
		}
		retData.setTransferPrintDataJSON(json);
		return retData;
	}
}
