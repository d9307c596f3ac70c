/*
 * Converts the printer's "PrintDataNotification" settings between the JSON tree read from the
 * device and a TMiTransferPrintData object. createData copies that node out of "Setting" and
 * decodes ID and Password through TMiUtil. createSettingData rebuilds the node for sending and
 * re-encodes them. createCompareData runs both in sequence, so its result holds exactly what would
 * be sent, and createCloneData makes an independent copy for editing.
 */
package com.epson.tmutility.printerSettings.intelligent.transferprintdata;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiTransferPrintDataEngine implements TMiSettingSenderAtOnceInterface {

	/**
	 * Name of the node under "Setting" that this engine reads in createData and writes in
	 * createSettingData.
	 */
	private static final String KEY_NODE_TRANSFER_PRINT_DATA_NOTIFICATION = "PrintDataNotification";

	public TMiTransferPrintDataEngine() {
	}

	/**
	 * Returns null when jsonData is null, when the node path is missing or when reading it raises
	 * JSONException.
	 */
	public TMiTransferPrintData createData(JSONData jsonData) {

		if (jsonData == null) {
			return null;
		}

		ArrayList<String> listTree = new ArrayList<String>();
		listTree.add("Setting");
		listTree.add(KEY_NODE_TRANSFER_PRINT_DATA_NOTIFICATION);
		JSONObject jsonObj = jsonData.getJSONObj(listTree);

		if(jsonObj == null){
			return null;
		}

		TMiTransferPrintData data = new TMiTransferPrintData();
		try {
			// The string round trip detaches the copy, so decoding below does not alter the tree
			// inside jsonData.
			JSONObject localJsonObj = new JSONObject(jsonObj.toString());
			data.setTransferPrintDataJSON(localJsonObj);

			// decode ID and Password
			if(localJsonObj.has(TMiTransferPrintData.KEY_ID)){
				// Password is read only when ID is present; if ID exists without Password, get
				// throws and the method returns null.
				String encodedID = (String) data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_ID);
				String encodedPassword = (String) data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_PASSWORD);
				String decodedID = TMiUtil.decodeData(encodedID);
				String decodedPassword = TMiUtil.decodeData(encodedPassword);
				data.putTransferPrintDataJSON(TMiTransferPrintData.KEY_ID, decodedID);
				data.putTransferPrintDataJSON(TMiTransferPrintData.KEY_PASSWORD, decodedPassword);
			}

		} catch (JSONException e) {
			return null;
		}

		return data;
	}

	public JSONObject createJSONSettingData(){
		return null;
	}

	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	public void updateJSONSettingData(JSONObject jsonObj) {
		// do nothing
		return;
	}


	/**
	 * Active and UseProxy are always written. Name, ID, Password, Url and UseUrlEncode are written
	 * only when Active is exactly "ON", and ErrorHandling is never written. For Active "OFF" the
	 * result is {"PrintDataNotification":{"Active":"OFF","UseProxy":...}}.
	 */
	public JSONObject createSettingData(TMiTransferPrintData data) {

		JSONObject jsonNotification = new JSONObject();
		try {
			String active = (String) data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_ACTIVE);
			JSONObject jsonValue = new JSONObject();
			jsonValue.put(TMiTransferPrintData.KEY_ACTIVE, active);
			jsonValue.put(TMiTransferPrintData.KEY_USE_PROXY, (String) data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_USE_PROXY));
			if("ON".equals(active)){
				jsonValue.put(TMiTransferPrintData.KEY_NAME, data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_NAME));

				// Encoding here is the reverse of the decoding in createData, so the values are
				// sent in the form the printer supplied them.
				String encodeID = TMiUtil.encodeData((String) data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_ID));
				String encodedPassword = TMiUtil.encodeData((String) data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_PASSWORD));
				jsonValue.put(TMiTransferPrintData.KEY_ID, encodeID);
				jsonValue.put(TMiTransferPrintData.KEY_PASSWORD, encodedPassword);

				jsonValue.put(TMiTransferPrintData.KEY_URL, data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_URL));
				jsonValue.put(TMiTransferPrintData.KEY_USE_URL_ENCODE, data.getTransferPrintDataJSON().get(TMiTransferPrintData.KEY_USE_URL_ENCODE));
			}
			jsonNotification.put(KEY_NODE_TRANSFER_PRINT_DATA_NOTIFICATION, jsonValue);
		} catch (JSONException e) {
			return null;
		}

		return jsonNotification;
	}

	public boolean isSameUserSelectedSettings() {
		return false;
	}

	public int getSettingCommand(ArrayList<Byte> addData){
		return 0;
	}

	public int getCustomerDisplaySettingCommand(ArrayList<Byte> addData){
		return 0;

	}

	/**
	 * After re-encoding and decoding, the result keeps only the sendable fields, which makes it
	 * comparable through isEqual with data built by createData.
	 */
	public TMiTransferPrintData createCompareData(TMiTransferPrintData data) {

		JSONObject setting = createSettingData(data);

		JSONObject settingObj = new JSONObject();
		try {
			settingObj.put("Setting", setting);
		} catch (JSONException e) {
			return null;
		}

		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(settingObj);

		return createData(jsonData);
	}

	/**
	 * Deep copy through the string form; later edits to the clone do not reach data, and a parse
	 * failure returns null.
	 */
	public TMiTransferPrintData createCloneData(TMiTransferPrintData data) {

		TMiTransferPrintData cloneData = new TMiTransferPrintData();
		try {
			JSONObject localJsonObj = new JSONObject(data.getTransferPrintDataJSON().toString());
			cloneData.setTransferPrintDataJSON(localJsonObj);
		} catch (JSONException e) {
			return null;
		}

		return cloneData;
	}

}
