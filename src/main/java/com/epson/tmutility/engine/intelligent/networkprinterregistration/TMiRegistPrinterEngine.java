/*
 * Converts the registered network printers between a settings JSON tree and a TMiRegistPrinterData
 * that holds one NetworkPrinterInfo string map per printer. createData reads the objects Printer1,
 * Printer2 and so on under Setting/PrinterList. createSettingData writes the list back as a
 * PrinterList node, numbered by list order. createCompareData chains the two so data can be
 * compared in the form createData yields. The engine has no instance fields, so every method works
 * only on its arguments.
 */
package com.epson.tmutility.engine.intelligent.networkprinterregistration;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.NetworkPrinterInfo;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.TMiRegistPrinterData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiRegistPrinterEngine implements TMiSettingSenderAtOnceInterface {
	// ////////////////////////////////////////////////////////////////////////////
	//
	// 定数
	//
	// ////////////////////////////////////////////////////////////////////////////

	private static final String KEY_NODE_PRINTER_LIST = "PrinterList";
	private static final String KEY_PRINTER = "Printer";

	/**
	 * Upper bound on the slots createData reads: Printer1 through Printer21, never further.
	 */
	private static final int PRINTER_LIST_MAX = 21;

	public TMiRegistPrinterEngine() {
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
	public TMiRegistPrinterData createData(JSONData json) {
		if (json == null)
			return null;
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("Setting");
		keys.add(TMiRegistPrinterEngine.KEY_NODE_PRINTER_LIST);
		JSONObject jsonObjtmp = json.getJSONObj(keys);
		if (jsonObjtmp == null)
			return null;
		TMiRegistPrinterData data = new TMiRegistPrinterData();
		JSONObject jsonob = null;
		try {
			// Reparsing the node's text gives the reader its own JSONObject, so reading never
			// touches the caller's tree.
			jsonob = new JSONObject(jsonObjtmp.toString());

			data.setNetworkPrinterList(new ArrayList<NetworkPrinterInfo>());
			// Slots must be consecutive: with Printer1 and Printer3 present but Printer2 missing,
			// the loop breaks at i = 2 and only Printer1 is read.
			for (int i = 1; i <= PRINTER_LIST_MAX; i++) {
				String printerKey = TMiRegistPrinterEngine.KEY_PRINTER + i;
				if (!jsonob.has(printerKey))
					break;
				JSONObject printerInfo = jsonob.getJSONObject(printerKey);
				NetworkPrinterInfo networkPrinterInfo = new NetworkPrinterInfo();
				networkPrinterInfo.setNetworkPrinterInfo(new HashMap<String, String>());
				for(Iterator it = printerInfo.keys(); it.hasNext();) {
				  String key = (String) it.next();
					networkPrinterInfo.putNetworkPrinterInfo(key, (String)printerInfo.get(key));
				}
				data.addNetworkPrinterList(networkPrinterInfo);
			}


		} catch (JSONException e) {
			// The stack trace is printed and data is still returned, holding the printers read
			// before the failure.
			e.printStackTrace();
		}
		return data;
	}

	// json書込
	public JSONObject createSettingData(TMiRegistPrinterData data) {
		JSONObject targetJson = new JSONObject();
		try {
			JSONObject printerList = new JSONObject();
			// Keys are renumbered from list position, so index 0 becomes Printer1 and index 1
			// becomes Printer2, whatever the numbering was when read.
			for(int i = 0; i<data.getNetworkPrinterList().size(); i++){
				JSONObject printerInfo = new JSONObject();
				for (Map.Entry<String, String> entry : data.getNetworkPrinterList().get(i).getNetworkPrinterInfo().entrySet()) {
					String key = entry.getKey();
					String val = entry.getValue();
					printerInfo.put(key, val);
				}
				printerList.put(TMiRegistPrinterEngine.KEY_PRINTER+(i+1), printerInfo);
			}
			// Only the PrinterList node is returned, without the Setting wrapper that
			// createCompareData adds.
			targetJson.put(TMiRegistPrinterEngine.KEY_NODE_PRINTER_LIST, printerList);
		} catch (JSONException e) {
			return null;
		}
		return targetJson;
	}

	public TMiRegistPrinterData createCloneData(TMiRegistPrinterData data) {
		TMiRegistPrinterData retData = new TMiRegistPrinterData();
		// The list is new, so adding or removing entries in the clone leaves the original list
		// alone, but both lists share the same NetworkPrinterInfo objects.
		ArrayList<NetworkPrinterInfo> networkPrinter = new ArrayList<NetworkPrinterInfo>(data.getNetworkPrinterList());
		retData.setNetworkPrinterList(networkPrinter);
		return retData;
	}

	public ArrayList<String> getResistedDeviceID(TMiRegistPrinterData datas) {
		// Null data yields an empty list rather than null.
		if (datas == null)
			return new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<NetworkPrinterInfo> networkPrinter = datas.getNetworkPrinterList();
		for (int i = 0; i < networkPrinter.size(); i++) {
			String id = networkPrinter.get(i).getNetworkPrinterInfo().get("DeviceID");
			// Entries whose DeviceID equals "" are left out, so the result can be shorter than the
			// printer list.
			if (!id.equals("")) {
				ids.add(id);
			}
		}
		return ids;
	}

	public TMiRegistPrinterData createCompareData(TMiRegistPrinterData data) {
		// Writes the data as JSON, wraps it under Setting so the path matches createData's lookup,
		// then reads it back; the result has consecutive Printer numbering.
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
}
