package com.epson.tmutility.printerSettings.intelligent.php;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads, builds and saves the PHP time settings. Only one of TimeDifference and TimeZone is active
 * at a time, and an empty TimeZone selects the TimeDifference mode.
 */
public class TMiPHPEngine implements TMiSettingSenderAtOnceInterface {
	private static final String TIME_DIFFERENCE_DISABLE_VALUE = "0";
	private static final String TIME_ZONE_DISABLE_VALUE = "";
	private static final String KEY_NODE_PHP = "PHP";

	private EpsonIo mEpsonIo = null;
	/**
	 * Default device type used when the public no-argument constructor is chosen.
	 */
	private int mDeviceType = 0x00000101;
	private String mPrinterName = null;


	public TMiPHPEngine(){
	}
	protected TMiPHPEngine(EpsonIo epsonIo, int deviceType, String printerName){
		mEpsonIo = epsonIo;
		mDeviceType = deviceType;
		mPrinterName = printerName;
	}

	/**
	 * Read the setting information from JSONData.
	 * Entity class is TMiPHPData.
	 * 
	 * @param jsonData setting information.<br>
	 * <ul>
	 * <li>[S]Setting/PHP
	 * <ul>
	 * <li>"TimeDifference" : [string]
	 * <li>"TimeZone" : [string]
	 * <li>...
	 * </ul>
	 * </ul>
	 * 
	 */
	public TMiPHPData createData(JSONData jsonData) {
		if(null == jsonData) {
			return null;
		}
		ArrayList<String> phpPath = new ArrayList<String>();
		phpPath.add("Setting");
		phpPath.add(KEY_NODE_PHP);
		JSONObject jsonPHP = jsonData.getJSONObj(phpPath);
		if(null == jsonPHP) {
			return null;
		}
		TMiPHPData phpData = new TMiPHPData();

		try {
			// Reparsing the text gives a new JSONObject, so edits to phpData do not touch the tree
			// held by jsonData.
			phpData.setPHPDataJSON(new JSONObject(jsonPHP.toString()));
			// A missing "TimeZone" key makes get throw JSONException, so the whole read returns
			// null.
			if(false == phpData.getPHPDataJSON().get("TimeZone").equals(TIME_ZONE_DISABLE_VALUE)) {
				phpData.setIsTimeDifference(false);
			} else {
				phpData.setIsTimeDifference(true);
			}
		} catch (JSONException e) {
			return null;
		}
		return phpData;
	}

	/**
	 * Create the setting information to save in the printer.
	 *
	 * @param phpData  Properties class of PHP
	 * @return Set to be saved in the printer
	 * 
	 */
	public JSONObject createSettingData(TMiPHPData phpData) {
		// The fields are wrapped under "PHP" so createCompareData can put them under "Setting" and
		// match the path createData reads.
		JSONObject jsonSettings = new JSONObject();
		try {
			JSONObject phpObj = new JSONObject();
			// Both keys are always sent, and the inactive one gets its disable value. For example,
			// zone mode gives {"PHP":{"TimeDifference":"0","TimeZone":<stored zone>}}.
			if (phpData.isTimeDifference()) {
				phpObj.put("TimeDifference", phpData.getPHPDataJSON().get("TimeDifference"));
				phpObj.put("TimeZone", TIME_ZONE_DISABLE_VALUE);
			} else {
				phpObj.put("TimeDifference", TIME_DIFFERENCE_DISABLE_VALUE);
				phpObj.put("TimeZone", phpData.getPHPDataJSON().get("TimeZone"));
			}
			jsonSettings.put(KEY_NODE_PHP, phpObj);
		} catch (JSONException e) {
			return null;
		}
		return jsonSettings;
	}

	/**
	 * Save the configuration to the printer.
	 * Use JSONPrinterInformationEngine class for actual communication.
	 * <p>
	 * EpsonIo data necessary to connect to the printer set from the outside.
	 *
	 * @param phpData Properties class of PHP
	 * @return result of writing the settings to the printer,<br>
	 *         or 1 if there is no connection or no data to write.<br>
	 *         
	 */
	public int saveSettingsToPrinter(TMiPHPData phpData) {
		// Returns 1 when there is no connection, no data, or the JSON cannot be built. Otherwise
		// it returns whatever writeSettings returns.
		if (null == mEpsonIo) {
			return 1;
		}
		if (null == phpData) {
			return 1;
		}
		JSONObject jsonPHP = createSettingData(phpData);
		if (null == jsonPHP) {
			return 1;
		}
		// convert to byte
		String jPHP = TMiUtil.changeJSONObjectToString(jsonPHP);
		byte[] bytePHP = TMiUtil.changeJStringToByteArray(jPHP);

		// communication to printer
		JSONPrinterInformationEngine jsonPrinterInfoEngine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
		int result = jsonPrinterInfoEngine.writeSettings(bytePHP);

		return result;
	}

	/**
	 * This is the function created to use the comparison of the other screen.
	 * <p>
	 * Create TMiPHPData from TMiPHPData.
	 *
	 * @param phpData  PHP properties class
	 * @return entity class PHP 
	 * 
	 */
	protected TMiPHPData createCompareData(TMiPHPData phpData){
		// First convert from phpData to JSON
		JSONObject phpJSONObj = createSettingData(phpData);
		// The round trip through the printer format sets the inactive field to its disable value.
		// Two data sets that differ only in the inactive field therefore come out equal.
		JSONObject settingJSon = new JSONObject();
		try {
			settingJSon.put("Setting", phpJSONObj);
		} catch (JSONException e) {
			return null;
		}

		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(settingJSon);

		return createData(jsonData);
	}

	/**
	 * Create and return a clone of PHPData.
	 *
	 * @param phpData  PHP properties class
	 * @return clone of PHP class
	 * 
	 */
	public TMiPHPData createCloneData(TMiPHPData phpData) {
		TMiPHPData thisDataClone = new TMiPHPData();
		JSONObject jsonObjClone = null;
		try {
			// Copies by reparsing the text, so the clone and the source share no JSON objects.
			jsonObjClone = new JSONObject(phpData.getPHPDataJSON().toString());
		} catch (JSONException e) {
			return null;
		}
		thisDataClone.setPHPDataJSON(jsonObjClone);
		thisDataClone.setIsTimeDifference(phpData.isTimeDifference());

		return thisDataClone;
	}

	/**
	 * The at-once interface methods do no work here and return fixed values.
	 */
	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> settingsData) {
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> settingsData) {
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

	@Override
	public void updateJSONSettingData(JSONObject json) {
		
	}
}
