/*
 * Converts the printer's status-notification settings between the JSON tree read from the device
 * and a TMiStatusNotificationData object, and writes edited settings back to the printer.
 * createData copies the "Setting"/"StatusNotification" node and decodes its ID and Password
 * through TMiUtil. createSettingData rebuilds that node for sending: it re-encodes those two
 * fields and keeps only Active and UseProxy unless Active is "ON". createCompareData chains the
 * two methods, and saveSettingsToPrinter serializes the createSettingData result and hands the
 * bytes to JSONPrinterInformationEngine.
 */
package com.epson.tmutility.printerSettings.intelligent.statusnotification;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiStatusNotificationEngine implements TMiSettingSenderAtOnceInterface {

	private static final String KEY_NODE_STATUS_NOTIFICATION = "StatusNotification";

	/**
	 * Connection used only by saveSettingsToPrinter; it stays null after the public no-argument
	 * constructor, so saving from such an instance returns 1 without sending anything.
	 */
	private EpsonIo mEpsonIo = null;
	/**
	 * Device type and printer name are passed unchanged to JSONPrinterInformationEngine when
	 * saving.
	 */
	private int mDeviceType = 257;
	private String mPrinterName = null;

	public TMiStatusNotificationEngine() {
	}

	protected TMiStatusNotificationEngine(EpsonIo epsonIo, int deviceType, String printerName) {
		mEpsonIo = epsonIo;
		mDeviceType = deviceType;
		mPrinterName = printerName;
	}

	/**
	 * Returns null when jsonData is null, when the "Setting"/"StatusNotification" path is absent,
	 * or when reading the node raises JSONException.
	 */
	public TMiStatusNotificationData createData(JSONData jsonData) {

		if (jsonData == null) {
			return null;
		}

		ArrayList<String> listTree = new ArrayList<String>();
		listTree.add("Setting");
		listTree.add(KEY_NODE_STATUS_NOTIFICATION);
		JSONObject jsonObj = jsonData.getJSONObj(listTree);

		if(jsonObj == null){
			return null;
		}

		TMiStatusNotificationData data = new TMiStatusNotificationData();
		try {
			// Re-parsing the string form gives a separate object, so decoding ID and Password
			// below leaves the node inside jsonData untouched.
			JSONObject localJsonObj = new JSONObject(jsonObj.toString());
			data.setStatuNotificationDataJSON(localJsonObj);

			// decode ID and Password
			if(localJsonObj.has("ID")){
				// Password is fetched only when ID exists; a node with ID but no Password makes
				// get throw, and the method returns null.
				String encodedID = (String) data.getStatuNotificationDataJSON().get("ID");
				String encodedPassword = (String) data.getStatuNotificationDataJSON().get("Password");
				String decodedID = TMiUtil.decodeData(encodedID);
				String decodedPassword = TMiUtil.decodeData(encodedPassword);
				data.putStatuNotificationDataJSON("ID", decodedID);
				data.putStatuNotificationDataJSON("Password", decodedPassword);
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
	 * Wraps the rebuilt fields under a single "StatusNotification" key, for example
	 * {"StatusNotification":{"Active":"OFF","UseProxy":...}} when Active is "OFF"; any missing
	 * field read with get throws and yields null.
	 */
	public JSONObject createSettingData(TMiStatusNotificationData data) {

		JSONObject jsonNotification = new JSONObject();
		try {
			String active = (String) data.getStatuNotificationDataJSON().get("Active");
			JSONObject jsonValue = new JSONObject();
			jsonValue.put("Active", active);
			jsonValue.put("UseProxy", data.getStatuNotificationDataJSON().get("UseProxy"));
			// The comparison is exact, so only "ON" adds the remaining fields; "OFF", "on" or a
			// missing value leaves just Active and UseProxy.
			if("ON".equals(active)){
				jsonValue.put("Name", data.getStatuNotificationDataJSON().get("Name"));
				jsonValue.put("UseServerAuthentication", data.getStatuNotificationDataJSON().get("UseServerAuthentication"));

				// ID and Password leave in encoded form, the reverse of the decoding done in
				// createData.
				String encodeID = TMiUtil.encodeData((String) data.getStatuNotificationDataJSON().get("ID"));
				String encodedPassword = TMiUtil.encodeData((String) data.getStatuNotificationDataJSON().get("Password"));
				jsonValue.put("ID", encodeID);
				jsonValue.put("Password", encodedPassword);

				jsonValue.put("Url", data.getStatuNotificationDataJSON().get("Url"));
				jsonValue.put("Interval", data.getStatuNotificationDataJSON().get("Interval"));
				jsonValue.put("UseUrlEncode", data.getStatuNotificationDataJSON().get("UseUrlEncode"));
				jsonValue.put("ErrorHandling", data.getStatuNotificationDataJSON().get("ErrorHandling"));
			}
			jsonNotification.put(KEY_NODE_STATUS_NOTIFICATION, jsonValue);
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
	 * Round trip through createSettingData and createData: the result holds only the fields that
	 * would be sent, with ID and Password encoded and then decoded again. With Active "OFF", it
	 * carries just Active and UseProxy.
	 */
	public TMiStatusNotificationData createCompareData(TMiStatusNotificationData data) {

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
	 * Returns 1 when no EpsonIo handle is held, when inputData is null or when the setting JSON
	 * cannot be built; otherwise it returns whatever writeSettings reports.
	 */
	public int saveSettingsToPrinter(TMiStatusNotificationData inputData) {

		if (mEpsonIo == null) {
			return 1;
		}

		if (inputData == null) {
			return 1;
		}

		JSONObject setting = createSettingData(inputData);

		if(setting == null){
			return 1;
		}

		// The JSON is turned into a string and then into the raw bytes that writeSettings sends.
		String jString = TMiUtil.changeJSONObjectToString(setting);
		byte[] sendBuff = TMiUtil.changeJStringToByteArray(jString);

		JSONPrinterInformationEngine engine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
		return engine.writeSettings(sendBuff);
	}

	public TMiStatusNotificationData createCloneData(TMiStatusNotificationData data) {

		TMiStatusNotificationData cloneData = new TMiStatusNotificationData();
		try {
			// Copies through the string form, so later edits to the clone do not reach data; a
			// parse failure returns null.
			JSONObject localJsonObj = new JSONObject(data.getStatuNotificationDataJSON().toString());
			cloneData.setStatuNotificationDataJSON(localJsonObj);
		} catch (JSONException e) {
			return null;
		}

		return cloneData;
	}

}
