/*
 * Builds TMiEPOSPrintData from received JSONData under the Setting/ePOS-Print and
 * Setting/OFSC-Print nodes. It turns that data back into a setting JSON and writes it to the
 * printer as bytes through JSONPrinterInformationEngine. Clone and compare copies are made by
 * reparsing JSON strings, so they share no JSONObject with their source. The interface's other
 * methods return fixed values.
 */
package com.epson.tmutility.printerSettings.intelligent.eposprint;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEPOSPrintEngine implements TMiSettingSenderAtOnceInterface {
	private static final String KEY_NODE_EPOS_PRINT = "ePOS-Print";
	private static final String KEY_NODE_OFSC_PRINT = "OFSC-Print";

	//--------------------------------------------------------------------------------------------------------
	// Fields
	//--------------------------------------------------------------------------------------------------------
	private EpsonIo mEpsonIo = null;
	/**
	 * This default is kept when the no-argument constructor is used.
	 */
	private int mDeviceType  = 257;
	private String mPrinterName = null;

	public TMiEPOSPrintEngine() {
	}

	/**
	 * Only this constructor supplies the EpsonIo. After the no-argument constructor, mEpsonIo
	 * stays null and saveSettingsToPrinter always returns 1.
	 */
	protected TMiEPOSPrintEngine(EpsonIo accessPrinter,int type, String name) {
		mEpsonIo = accessPrinter;
		mDeviceType = type;
		mPrinterName = name;
	}

	/**
	 * Create TMiEPOSPrintData from receiving data.
	 * @param jsonData JSONData.
	 * @return TMiEPOSPrintData.
	 */
	public TMiEPOSPrintData createData(JSONData jsonData) {
		if (jsonData == null) {
			return null;
		}

		JSONObject settingJson = null;
		JSONObject eposPrintJson   = null;
		JSONObject ofscPrintJson = null;

		ArrayList<String> settingTag = new ArrayList<String>();

		settingTag.add("Setting");
		settingTag.add(KEY_NODE_EPOS_PRINT);
		// The path is ["Setting", "ePOS-Print"]. Without this node the whole result is null, even
		// if OFSC data exists.
		settingJson = jsonData.getJSONObj(settingTag);
		if (settingJson == null) {
			return null;
		}

		// The same list is reused, so the path becomes ["Setting", "OFSC-Print"]. This node is
		// optional and leaves the OFSC JSON null when absent.
		settingTag.remove(KEY_NODE_EPOS_PRINT);
		settingTag.add(KEY_NODE_OFSC_PRINT);
		ofscPrintJson = jsonData.getJSONObj(settingTag);

		TMiEPOSPrintData eposPrintData = new TMiEPOSPrintData();
		try {
			// Reparsing the string gives the data object its own copy, separate from jsonData's
			// tree.
			eposPrintJson = new JSONObject(settingJson.toString());
			if (ofscPrintJson != null) {
				eposPrintData.setOFSCPrintDataJSON(new JSONObject(ofscPrintJson.toString()));
			}
		} catch (JSONException e) {
			return null;
		}
		eposPrintData.setEPOSPrintDataJSON(eposPrintJson);

		return eposPrintData;
	}

	public JSONObject createSettingData(TMiEPOSPrintData data) {
		JSONObject  settingJSONData = new JSONObject();

		try {
			settingJSONData.put(KEY_NODE_EPOS_PRINT, data.getEPOSPrintDataJSON());
			// The OFSC node is emitted only when OFSC data exists. If ePOS "Active" is anything
			// but "ON", it is sent as {"Active":"OFF"} and the stored OFSC values are not sent.
			if ( data.getOFSCPrintDataJSON() != null ) {
				if (data.getEPOSPrintDataJSON().get(TMiEPOSPrintData.KEY_EPOS_PRINT_ACTIVE).equals("ON")) {
					settingJSONData.put(KEY_NODE_OFSC_PRINT, data.getOFSCPrintDataJSON());
				} else {
					JSONObject offMenu = new JSONObject();
					offMenu.put(TMiEPOSPrintData.KEY_OFSC_PRINT_ACTIVE, "OFF");
					settingJSONData.put(KEY_NODE_OFSC_PRINT, offMenu);
				}
			}
		} catch (JSONException e) {
			return null;
		}

		return settingJSONData;
	}

	/**
	 * Returns 1 when there is no EpsonIo, when data is null or when building the setting JSON
	 * fails. Otherwise it returns whatever writeSettings returns.
	 */
	public int saveSettingsToPrinter(TMiEPOSPrintData data) {
		if (mEpsonIo == null) {
			return 1;
		}

		if (data == null) return 1;

		JSONObject settingJSONData = null;
		settingJSONData = createSettingData(data);
		if (settingJSONData == null) {
			return 1;
		}

		byte[] sendData ;
		// The setting JSON is serialized to a string and then to bytes before being handed to the
		// writer.
		String sendDataStr = TMiUtil.changeJSONObjectToString(settingJSONData);
		sendData = TMiUtil.changeJStringToByteArray(sendDataStr);

		JSONPrinterInformationEngine engine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
		int result = engine.writeSettings(sendData);

		return result;
	}

	/**
	 * The data is round-tripped through createSettingData and createData so the result matches
	 * what would be sent. For example, with ePOS "Active" set to "OFF", the OFSC part becomes just
	 * {"Active":"OFF"}.
	 */
	protected TMiEPOSPrintData createCompareData(TMiEPOSPrintData data) {
		// Create JSONData From the object
		// Put EPOS Print Object to Root
		JSONObject rootObj = new JSONObject();
		JSONObject jObj = createSettingData(data);

		try {
			rootObj.put("Setting", jObj);
		} catch (JSONException e) {
			return null;
		}

		JSONData jsonData = new JSONData ();
		jsonData.setJSONObj(rootObj);

		// Create Clone object using JSONData.
		TMiEPOSPrintData printData = createData(jsonData);
		return printData;
	}

	/**
	 * Create clone data
	 * @param data TMiEPOSPrintData.
	 * @return TMiEPOSPrintData.
	 */
	public TMiEPOSPrintData createCloneData(TMiEPOSPrintData data) {
		TMiEPOSPrintData eposPrintData = new TMiEPOSPrintData();

		JSONObject eposPrintJson = null;
		JSONObject ofscPrintJson = null;
		try {
			eposPrintJson = new JSONObject(data.getEPOSPrintDataJSON().toString());
			if ( data.getOFSCPrintDataJSON() != null ) {
				ofscPrintJson = new JSONObject(data.getOFSCPrintDataJSON().toString());
			}

		} catch (JSONException e) {
			return null;
		}
		
		eposPrintData.setEPOSPrintDataJSON(eposPrintJson);
		eposPrintData.setOFSCPrintDataJSON(ofscPrintJson);

		return eposPrintData;
	}

	/**
	 * This and the following interface methods do no work: they return 0, false or null.
	 */
	@Override
	public void updateJSONSettingData(JSONObject basicJSONData) {
		return;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> array) {
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> array) {
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}
}
