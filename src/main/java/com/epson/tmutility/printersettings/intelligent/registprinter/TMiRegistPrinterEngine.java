/*
 * Converts registered-printer data between TMiRegistPrinterData and JSON under
 * Setting/PrinterList, which holds objects Printer1 to Printer21, and writes that JSON to the
 * printer. createSettingData builds the JSON, createData parses it back, and createCompareData
 * chains the two so that both sides of a comparison are normalised the same way.
 * saveSettingsToPrinter needs the three-argument constructor, because the default one leaves
 * mEpsonIo null and the method then returns 1. The interface methods at the end return fixed
 * values or do nothing.
 */
package com.epson.tmutility.printerSettings.intelligent.registprinter;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiRegistPrinterEngine implements
		TMiSettingSenderAtOnceInterface {

	private static final String KEY_NODE_PRINTER_LIST = "PrinterList";
	private static final String KEY_PRINTER = "Printer";
	private static final int PRINTER_LIST_MAX = 21;
	private EpsonIo mEpsonIo =  null;
	/**
	 * The default device type for the no-argument constructor. It is passed unchanged to
	 * JSONPrinterInformationEngine.
	 */
	private int mDeviceType = 0x101;
	private String mPrinterName = null;

	public TMiRegistPrinterEngine() {
		super();
	}

	public TMiRegistPrinterEngine(EpsonIo mEpsonIo, int mDeviceType, String mPrinterName){
		super();
		this.mEpsonIo = mEpsonIo;
		this.mDeviceType = mDeviceType;
		this.mPrinterName = mPrinterName;
	}

	/**
	 * JSONDataからTMiRegistPrinterData型のデータを作成する
	 * @param field 読み出し元のデータ
	 * @return 作成されたTMiRegistPrinterData型のデータ
	 */
	public TMiRegistPrinterData createData(JSONData field) {
		// Returns null when the field or its Setting/PrinterList node is missing.
		if ( field == null ) {
			return null;
		}
		ArrayList<String> keyList = new ArrayList<>();

		keyList.add("Setting");
		keyList.add(KEY_NODE_PRINTER_LIST);

		JSONObject nodeObj = field.getJSONObj(keyList);
		if ( nodeObj == null ) {
			return null;
		}

		TMiRegistPrinterData data = new TMiRegistPrinterData();
		JSONObject setting;
		JSONObject printer;

		try {
			// The node is copied through its string form, so parsing works on a separate object.
			setting = new JSONObject(nodeObj.toString());
			data.setNetworkPrinterList(new ArrayList<NetworkPrinterInfo>());

			// Every slot from Printer1 to Printer21 must exist. A missing one throws
			// JSONException, which is printed, and the data is returned with the slots read so
			// far; for example, if Printer5 is absent the list holds four entries.
			for (int i = 1; i <= PRINTER_LIST_MAX; i++) {

				printer = setting.getJSONObject(KEY_PRINTER + i);

				NetworkPrinterInfo networkPrinterInfo = new NetworkPrinterInfo();
				networkPrinterInfo.setNetworkPrinterInfo(new HashMap<String, String>());

				for (Iterator<String> keys= printer.keys(); keys.hasNext();) {
					String key = keys.next();
					// Each value is cast to String, so every slot value must be a JSON string.
					networkPrinterInfo.putNetworkPrinterInfo(key, (String) printer.get(key));
				}
				data.addNetworkPrinterList(networkPrinterInfo);
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return data;
	}

	/**
	 * Numbers slots from 1, so list index 0 becomes Printer1. The result has no Setting wrapper,
	 * which createCompareData adds. Returns null on a JSONException.
	 */
	public JSONObject createSettingData(TMiRegistPrinterData data) {
		JSONObject setting = new JSONObject();

		try {
			JSONObject printer = new JSONObject();
			for ( int i = 0; i < data.getNetworkPrinterList().size(); i++ ) {
				JSONObject printerIndex = new JSONObject();
				Set<Map.Entry<String, String>> set = data.getNetworkPrinterList().get(i).getNetworkPrinterInfo().entrySet();
				for (Map.Entry<String, String> entry : set){
					printerIndex.put(entry.getKey(), entry.getValue());
				}
				printer.put(KEY_PRINTER + (i+1), printerIndex);
			}

			setting.put(KEY_NODE_PRINTER_LIST, printer);

		} catch (JSONException je) {
			return null;
		}
		return setting;
	}

	/**
	 * @return 0:正常
	 */
	public int saveSettingsToPrinter(TMiRegistPrinterData data) {
		// Returns 1 when there is no IO handle, no data or no JSON. Otherwise the result of
		// writeSettings is passed through.
		if (mEpsonIo == null) {
			return 1;
		}
		if (data == null ) {
			return 1;
		}

		JSONObject setting = createSettingData(data);

		if ( setting == null ) {
			return 1;
		}
		String paramData = TMiUtil.changeJSONObjectToString(setting);
		byte[] bytes = TMiUtil.changeJStringToByteArray(paramData);

		JSONPrinterInformationEngine engine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
		int rtn = engine.writeSettings(bytes);
		return rtn;
	}

	/**
	 * Collects the non-empty device IDs in slot order. Null data gives an empty list.
	 */
	public ArrayList<String> getResistedDeviceID(TMiRegistPrinterData data) {

		if (data == null ) {
			return new ArrayList<>();
		}
		ArrayList<String> deviceIDList = new ArrayList<>();
		ArrayList<NetworkPrinterInfo> networkPrinterInfoList = data.getNetworkPrinterList();
		NetworkPrinterInfo printerInfo;
		for ( int i = 0; i < networkPrinterInfoList.size(); i++ ) {
			printerInfo = networkPrinterInfoList.get(i);
			String deviceID = printerInfo.getNetworkPrinterInfo().get(TMiRegistPrinterData.KEY_DEVICE_ID);
			if (!deviceID.equals("")) {
				deviceIDList.add(deviceID);
			}
		}
		return deviceIDList;
	}

	/**
	 * Round-trips the data through JSON so that entries come back as string maps in slot order.
	 * Returns null if the wrapper put fails or createData finds no node.
	 */
	protected TMiRegistPrinterData createCompareData(TMiRegistPrinterData masterData){
		JSONObject setting = createSettingData(masterData);
		JSONObject masterObj = new JSONObject();
		JSONData masterDestDatas = new JSONData();

		try {
			masterObj.put("Setting", setting);
		} catch (JSONException e) {
			return null;
		}
		masterDestDatas.setJSONObj(masterObj);
		TMiRegistPrinterData masterDataMap = createData(masterDestDatas);

		return masterDataMap;
	}

	/**
	 * Only the list is copied. The NetworkPrinterInfo objects are the ones the original holds, so
	 * changing an entry's map shows in both copies.
	 */
	public TMiRegistPrinterData createCloneData(TMiRegistPrinterData data){
		TMiRegistPrinterData clone = new TMiRegistPrinterData();
		clone.setNetworkPrinterList(new ArrayList<NetworkPrinterInfo>(data.getNetworkPrinterList()));
		return clone;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> command) {
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> command) {
		return 0;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonObject) {

	}
}
