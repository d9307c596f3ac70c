/*
 * Maps the Setting/BonjourCfg node of a received settings JSON to TMiBonjourData and back.
 * createData copies the required validity string and the optional name, printer name, location and
 * wide-area strings. createSettingData writes the validity string. When it is "Enable", it also
 * writes the printer name plus either the wide-area selection or the name and location.
 * createCompareData runs the data through both directions to get a normalised copy, and
 * createCloneData copies it field by field.
 */
package com.epson.tmutility.engine.network.bonjour;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.bonjour.TMiBonjourData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiBonjourEngine implements TMiSettingSenderAtOnceInterface {
	// キー名
	private static final String KEY_NODE_BONJOUR = "BonjourCfg";
	private static final String KEY_VALIDITY_SELECT = "Validity_Select";
	private static final String KEY_NAME = "Name";
	private static final String KEY_PRINTER_NAME = "PrinterName";
	private static final String KEY_LOCATION = "Location";
	/**
	 * Whether this value is present decides which optional keys createSettingData writes.
	 */
	private static final String kKeyWideAreaBonjour = "WideArea_Select";

	public TMiBonjourData createData(JSONData settingData) {
		if (settingData == null) {
			return null;
		}

		// Printer Setting/ Bonjour の JSON取得
		ArrayList<String> keys = new ArrayList<>();
		keys.add("Setting");
		keys.add(KEY_NODE_BONJOUR);
		JSONObject bonjourJSONObj = settingData.getJSONObj(keys);
		if (bonjourJSONObj == null) {
			return null;
		}

		// JSONデータをコピー
		TMiBonjourData bonjourData = new TMiBonjourData();
		try {
			JSONObject copyBonjourJSONObj = new JSONObject(bonjourJSONObj.toString());
			// Validity_Select is required: org.json get throws JSONException when it is absent,
			// and createData then returns null.
			bonjourData.setValiditySelect((String)(copyBonjourJSONObj.get(KEY_VALIDITY_SELECT)));
			// The remaining keys are checked with has, so a missing key leaves that field unset
			// instead of failing.
			if(copyBonjourJSONObj.has(KEY_NAME)) {
				bonjourData.setName((String) (copyBonjourJSONObj.get(KEY_NAME)));
			}
			if(copyBonjourJSONObj.has(KEY_PRINTER_NAME)) {
				bonjourData.setPrinterName((String) (copyBonjourJSONObj.get(KEY_PRINTER_NAME)));
			}
			if(copyBonjourJSONObj.has(KEY_LOCATION)) {
				bonjourData.setLocation((String) (copyBonjourJSONObj.get(KEY_LOCATION)));
			}
            if(copyBonjourJSONObj.has(kKeyWideAreaBonjour)) {
                bonjourData.setWideAreaBonjour((String) copyBonjourJSONObj.get(kKeyWideAreaBonjour));
            }

		} catch (JSONException e) {
			return null;
		}
		return bonjourData;
	}

	public JSONObject createSettingData(TMiBonjourData bonjourData) {
		JSONObject settingObj = new JSONObject();
		JSONObject bonjourObj;

		try {
			// データをJSONに設定
			bonjourObj = new JSONObject();
			bonjourObj.put(KEY_VALIDITY_SELECT, bonjourData.getValiditySelect());
			// getValiditySelect must not be null. Example: with "Disable" only Validity_Select is
			// written, and the name, printer name, location and wide-area values are dropped.
			if (bonjourData.getValiditySelect().equals("Enable")) {
				// 有効の場合は、optionも設定
				bonjourObj.put(KEY_PRINTER_NAME, bonjourData.getPrinterName());
                // Example: "Enable" with a wide-area value writes Validity_Select, PrinterName and
                // WideArea_Select, while Name and Location are left out.
                if(bonjourData.getWideAreaBonjour() != null) {
                    bonjourObj.put(kKeyWideAreaBonjour, bonjourData.getWideAreaBonjour());
                }else{
                    // org.json put with a null value removes the mapping, so a null name or
                    // location simply leaves its key out.
                    bonjourObj.put(KEY_NAME, bonjourData.getName());
                    bonjourObj.put(KEY_LOCATION, bonjourData.getLocation());
                }
			}

			// ルートに設定
			settingObj.put(KEY_NODE_BONJOUR, bonjourObj);

		} catch (JSONException e) {
			return null;
		}
		return settingObj;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject object) {

	}

	// 受信データから比較データを生成
	public TMiBonjourData createCompareData(TMiBonjourData bonjourData) {
		// Setting の JSON作成
		JSONObject settingJSONObj = createSettingData(bonjourData);

		// ルート の　JSON作成
		JSONObject rootJSONObj = new JSONObject();
		try {
			// A null settingJSONObj is dropped by put, so createData then finds no node and
			// returns null.
			rootJSONObj.put("Setting", settingJSONObj);
		} catch (JSONException e) {
			return null;
		}

		// クライアントデータ生成
		JSONData settingData = new JSONData();
		settingData.setJSONObj(rootJSONObj);

		// Example: "Disable" data that has a name set comes back with the name null, because
		// createSettingData did not write it.
		return createData(settingData);
	}

	// データをコピー
	public TMiBonjourData createCloneData(TMiBonjourData bonjourData) {
		// コピー
		TMiBonjourData cloneBonjourData = new TMiBonjourData();
		// Fields are copied directly without a JSON round trip, so unlike createCompareData this
		// keeps values that createSettingData would drop.
		cloneBonjourData.setValiditySelect(bonjourData.getValiditySelect());
		cloneBonjourData.setName(bonjourData.getName());
		cloneBonjourData.setPrinterName(bonjourData.getPrinterName());
		cloneBonjourData.setLocation(bonjourData.getLocation());
		cloneBonjourData.setWideAreaBonjour(bonjourData.getWideAreaBonjour());

		return cloneBonjourData;
	}

	/**
	 * These interface methods return fixed values and build no byte command.
	 */
	@Override
	public int getSettingCommand(ArrayList<Byte> settingByteArray) {
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> settingByteArray) {
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

}
