package com.epson.tmutility.printerSettings.intelligent;

import android.content.Context;

import com.epson.tmutility.data.JSONData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the data processing engine for the print data filter mask settings.
 */
public class PrintDataFilterMaskEngine implements TMiSettingSenderAtOnceInterface {

	public PrintDataFilterMaskEngine() {
		super();
	}

	/** Creates data from JSONData.
	 * @param jsonData Data to create.
	 * @return Created data.
	 */
	public PrintDataFilterMaskData createData(JSONData jsonData) {
		// Returns null when there is no data or no "Setting" > "PrintDataFilterMask" node.
		if (jsonData == null) {
			return null;
		}

		ArrayList<String> prmKeys = new ArrayList<String>();
		prmKeys.add("Setting");
		prmKeys.add(PrintDataFilterMaskData.KEY_PRINT_DATA_FILTER_MASK);
		JSONObject data = jsonData.getJSONObj(prmKeys);
		if (data == null) {
			return null;
		}

		PrintDataFilterMaskData filterMaskData = new PrintDataFilterMaskData();
		try {
			// Copied so that the result never shares objects with the caller's JSONData.
			filterMaskData.setData(new JSONObject(data.toString()));
		} catch (JSONException e) {
			// nop
		}
		return filterMaskData;
	}

	/** Creates data from PrintDataFilterMaskData.
	 * @param data Data to create.
	 * @return Created data (JSONObject)
	 */
	public JSONObject createSettingData(PrintDataFilterMaskData data) {
		JSONObject jsonData;
		JSONObject printDataFilterMask;
		try {
			jsonData = new JSONObject();
			// Uses the baseline from getData, so edits not yet committed with update() are left
			// out.
			printDataFilterMask = new JSONObject(data.getData().toString());
			// The result is {"PrintDataFilterMask": {...}}, without the "Setting" wrapper.
			jsonData.put(PrintDataFilterMaskData.KEY_PRINT_DATA_FILTER_MASK, printDataFilterMask);
		} catch (JSONException e) {
			return null;
		}
		return jsonData;
	}

	/** Creates data from PrintDataFilterMaskData to compare.
	 * @param data Data to create.
	 * @return Data for comparison to be created.
	 */
	public PrintDataFilterMaskData createCompareData(PrintDataFilterMaskData data) {
		JSONObject PrintDataFilterMask= createSettingData(data);
		JSONObject jsonData = new JSONObject();
		try {
			// Wraps the result as "Setting" so it has the same shape createData expects from
			// printer data.
			jsonData.put("Setting", PrintDataFilterMask);
		} catch (JSONException e) {
			return null;
		}

		JSONData json = new JSONData();
		json.setJSONObj(jsonData);

		return createData(json);
	}

	/** Creates data from PrintDataFilterMaskData to clone.
	 * @param data Data to create.
	 * @return Data for cloning to be created.
	 */
	public PrintDataFilterMaskData createCloneData(PrintDataFilterMaskData data) {
		// The clone is built from the baseline, so its current copy starts equal to it and pending
		// edits are not carried over.
		PrintDataFilterMaskData clone = new PrintDataFilterMaskData();
		JSONObject json = null;
		try {
			json = new JSONObject(data.getData().toString());
		} catch (JSONException e) {
			return null;
		}
		clone.setData(json);
		return clone;
	}

	//
	// Implementation of TMiSettingSenderAtOnceInterface
	//

	@Override
	public void updateJSONSettingData(JSONObject jsonSettingData) {
	}

	@Override
	public JSONObject createJSONSettingData() {
		// This returns a fixed value and builds nothing.
		return null;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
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
	public boolean isSameUserSelectedSettings() {
		// This always reports false.
		return false;
	}

}
