/*
 * Converts the Ethernet setting between the printer's JSON and TMiEthernetData, lists the modes
 * the printer offers, and writes a setting to the printer. Reading goes through the "Setting" then
 * "EthCfg" nodes. Writing builds an "EthCfg" object without the "Setting" wrapper, and
 * createCompareData adds that wrapper back before reading the object again. The
 * TMiSettingSenderAtOnceInterface methods return fixed values and do nothing else.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ethernetsettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEthernetEngine implements TMiSettingSenderAtOnceInterface {
	private final static String KEY_NODE_ETHERNET = "EthCfg";
	private final static String KEY_PHY_LAYER_SELECT = "PhyLayer_Select";
	private final static String KEY_PHY_LAYER_SELECT_SPEC = "PhyLayer_SelectSpec";
	/**
	 * The public constructor leaves these unset, so an engine made that way can convert data, but
	 * saveSettingsToPrinter returns 1 at once.
	 */
	private EpsonIo mEpsonIo = null;
	private int mDeviceType = 257;
	private String mPrinterName = null;

	public TMiEthernetEngine() {
	}

	protected TMiEthernetEngine(EpsonIo epsonIo, int deviceType, String printerName) {
		mEpsonIo = epsonIo;
		mDeviceType = deviceType;
		mPrinterName = printerName;
	}

	public TMiEthernetData createData(JSONData jsonData) {
		if (jsonData == null) {
			return null;
		}
		ArrayList<String> key = new ArrayList<>();
		key.add("Setting");
		key.add(KEY_NODE_ETHERNET);
		JSONObject jsonObj = jsonData.getJSONObj(key);
		if (jsonObj == null) {
			return null;
		}

		String phyLayerSelect = null;
		TMiEthernetData ethernetData = new TMiEthernetData();
		try {
			// Reparsing the node's text reads from a new object, so the caller's JSONData is not
			// touched.
			JSONObject data = new JSONObject(jsonObj.toString());
			// A missing PhyLayer_Select throws JSONException, which gives null rather than data
			// with a null mode.
			phyLayerSelect = (String) data.get(KEY_PHY_LAYER_SELECT);
			ethernetData.setPhyLayerSelect(phyLayerSelect);
		} catch (JSONException e) {
			return null;
		}
		return ethernetData;
	}

	public JSONObject createSettingData(TMiEthernetData ethernetData) {
		JSONObject settingJSONObj = new JSONObject();

		try {
			JSONObject ethernetJSonObj = new JSONObject();
			// org.json drops a key whose value is null, so a null mode yields an empty EthCfg
			// object.
			ethernetJSonObj.put(KEY_PHY_LAYER_SELECT, ethernetData.getPhyLayerSelect());

			settingJSONObj.put(KEY_NODE_ETHERNET, ethernetJSonObj);
		} catch (JSONException e) {
			return null;
		}

		return settingJSONObj;
	}

	protected TMiEthernetData createCompareData(TMiEthernetData ethernetData) {

		JSONObject settingJSONObj = createSettingData(ethernetData);

		JSONObject allDataJSONObj = new JSONObject();
		try {
			allDataJSONObj.put("Setting", settingJSONObj);
		} catch (JSONException e) {
			return null;
		}

		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(allDataJSONObj);

		// E.g. {"EthCfg":{"PhyLayer_Select":"Auto"}} is wrapped as {"Setting":{...}} and reads
		// back as a new object holding "Auto"; a null mode reads back as null.
		return createData(jsonData);
	}

	protected int saveSettingsToPrinter(TMiEthernetData ethernetData, Context context) {
		if (mEpsonIo == null) {
			return 1;
		}
		if (ethernetData == null) {
			return 1;
		}
		// The network password node is added before serializing; a null result stops the save with
		// 1.
		JSONObject settingJSONObj = TMiUtil.addNwPasswordNodeToJSONObject(createSettingData(ethernetData), context);
		if (settingJSONObj == null) {
			return 1;
		}

		String settingJStr = TMiUtil.changeJSONObjectToString(settingJSONObj);
		byte[] settingCmd = TMiUtil.changeJStringToByteArray(settingJStr);

		JSONPrinterInformationEngine engine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
		// The write's result is returned as is, so callers see the code from
		// JSONPrinterInformationEngine.
		int ret = engine.writeSettings(settingCmd);
		return ret;
	}

	protected ArrayList<String> getPhyLayerSelectSpecList(JSONData jsonData, Context context) {
		if (jsonData == null) {
			return null;
		}

		ArrayList<String> key = new ArrayList<>();
		key.add("Setting");
		key.add(KEY_NODE_ETHERNET);
		JSONObject jsonObj = jsonData.getJSONObj(key);
		if (jsonObj == null) {
			return null;
		}

		ArrayList<String> specList = new ArrayList<>();
		try {
			JSONObject data = jsonObj;
			String retStr = null;
			retStr = (String) data.get(KEY_PHY_LAYER_SELECT_SPEC);
			// PhyLayer_SelectSpec holds the offered modes as one comma-separated string; the list
			// keeps that order, and the activity's spinner shows it in that order.
			specList = TMiUtil.convertCommaSeparatedStringToArrayList(retStr);
		} catch (JSONException e) {
			return null;
		}
		return specList;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> command) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> command) {
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public void updateJSONSettingData(JSONObject settingData) {
	}

	/**
	 * Copies the single field into a new object; orgData must be non-null. Strings are immutable,
	 * so editing the copy never changes the original.
	 */
	public TMiEthernetData createCloneData(TMiEthernetData orgData) {
		TMiEthernetData ethernetData = new TMiEthernetData();
		ethernetData.setPhyLayerSelect(orgData.getPhyLayerSelect());

		return ethernetData;
	}

}
