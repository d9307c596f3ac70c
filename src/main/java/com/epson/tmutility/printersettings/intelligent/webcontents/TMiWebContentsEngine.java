/*
 * Converts web contents updater settings between the JSON tree read from a printer, an editable
 * TMiWebContentsData holder, and the JSON written back. createData splits the
 * Setting/WebContentsUpdater node into an updater JSON copy and a LastResult string map, and
 * decodes ID and Password. createSettingData rebuilds a WebContentsUpdater node that keeps only
 * the fields the Active and Schedule values call for, and re-encodes ID and Password.
 * createCompareData runs a holder through both steps to get a normalized copy.
 * saveSettingsToPrinter sends the built node through the I/O handle given to the protected
 * constructor.
 */
package com.epson.tmutility.printerSettings.intelligent.webcontents;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiDef;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiWebContentsEngine implements TMiSettingSenderAtOnceInterface {

	private static final String KEY_NODE_SETTING = "Setting";

	private static final String KEY_NODE_WEB_CONTENTS_UPDATER = "WebContentsUpdater";

	private static final String KEY_LAST_RESULT = "LastResult";

	private static final String KEY_WEB_CONTENTS_ACTIVE = "Active";
	private static final String KEY_WEB_CONTENTS_USE_PROXY = "UseProxy";
	private static final String KEY_WEB_CONTENTS_NAME = "Name";
	private static final String KEY_WEB_CONTENTS_USESERVERAUTHENTICATION = "UseServerAuthentication";
	private static final String KEY_WEB_CONTENTS_ID = "ID";
	private static final String KEY_WEB_CONTENTS_PASSWORD = "Password";
	private static final String KEY_WEB_CONTENTS_URL = "Url";
	private static final String KEY_WEB_CONTENTS_ERROR_HANDLING = "ErrorHandling";
	private static final String KEY_WEB_CONTENTS_SCHEDULE = "Schedule";
	private static final String KEY_WEB_CONTENTS_TIMEINTERVAL = "TimeInterval";
	private static final String KEY_WEB_CONTENTS_WEEK = "Week";
	private static final String KEY_WEB_CONTENTS_DAY = "Day";
	private static final String KEY_WEB_CONTENTS_HOUR = "Hour";
	private static final String KEY_WEB_CONTENTS_MINUTE = "Minute";

	private static final String KEY_WEB_CONTENTS_STATE_ON = "ON";

	/**
	 * Stays null when the public constructor is used, which makes saveSettingsToPrinter return 1
	 * without writing anything.
	 */
	private EpsonIo mEpsonIo = null;
	
	private int mDeviceType = 257;
	
	private String mPrinterName = null;
	
	
	public TMiWebContentsEngine() {
	}

	/**
	 * Supplies the I/O handle, device type and printer name that saveSettingsToPrinter passes to
	 * JSONPrinterInformationEngine, replacing the defaults above.
	 */
	protected TMiWebContentsEngine(
		EpsonIo epsonIo, 
		int deviceType, 
		String printerName
	) {
		mEpsonIo = epsonIo;
		mDeviceType = deviceType;
		mPrinterName = printerName;
	}

	/**
	 * Returns null when recvData is null, when Setting/WebContentsUpdater or its LastResult child
	 * is missing, or when a JSON read fails; otherwise returns a holder whose JSON and map do not
	 * share objects with recvData.
	 */
	public TMiWebContentsData createData(JSONData recvData) {
		if (recvData == null) {
			return null;
		}

		JSONObject updaterJSON;

		{
			List<String> nodeList = new ArrayList<>();
			nodeList.add(KEY_NODE_SETTING);
			nodeList.add(KEY_NODE_WEB_CONTENTS_UPDATER);
			updaterJSON = recvData.getJSONObj(nodeList);
			if (updaterJSON == null) {
				return null;
			}
		}

		JSONObject lastResultJSON;

		{
			List<String> nodeList = new ArrayList<>();
			nodeList.add(KEY_NODE_SETTING);
			nodeList.add(KEY_NODE_WEB_CONTENTS_UPDATER);
			nodeList.add(KEY_LAST_RESULT);
			lastResultJSON = recvData.getJSONObj(nodeList);
			if (lastResultJSON == null) {
				return null;
			}
		}



		TMiWebContentsData outData = new TMiWebContentsData();
		
		try {
			{
				/* Data Copy (JSONObj --> JSONObj) */
				JSONObject updaterClone = new JSONObject(updaterJSON.toString());
				updaterClone.remove(KEY_LAST_RESULT);
				outData.setWebContentsDataJSON(updaterClone);
			}
			{
				/* Data Copy (JSONObj --> Map) */
				HashMap<String, String> lastResultMap = new HashMap<>();
				outData.setLastResultMap(lastResultMap);
				Iterator<String> lastResultKeysItr = lastResultJSON.keys();
				while (lastResultKeysItr.hasNext()) {
					String key = lastResultKeysItr.next();
					// Each LastResult value must be a JSON string, since it is cast directly.
					String value = (String) lastResultJSON.get(key);
					outData.putLastResultMap(key, value);
				}
			}
			// Decoding runs only when ID is present, and Password is then read as well; if
			// Password is absent, get throws JSONException and the method returns null. Both
			// values are replaced in place with the TMiUtil.decodeData output, which is the
			// reverse of the encoding step in createSettingData.
			if (outData.getWebContentsDataJSON().has(KEY_WEB_CONTENTS_ID)) {
				String idValue = TMiUtil.decodeData((String) outData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_ID));
				String passwordValue = TMiUtil.decodeData((String) outData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_PASSWORD));
				outData.putWebContentsDataJSON(KEY_WEB_CONTENTS_ID, idValue);
				outData.putWebContentsDataJSON(KEY_WEB_CONTENTS_PASSWORD, passwordValue);
			}
			
		} catch (JSONException e) {
			return null;
		}


		return outData;
	}

	/**
	 * Builds {"WebContentsUpdater": {...}} without the Setting wrapper. Active and UseProxy are
	 * always copied; every other field is copied only when Active is "ON". Returns null if any key
	 * it reads is missing from the holder's JSON.
	 */
	public JSONObject createSettingData(TMiWebContentsData dispInData) {
		


		JSONObject returnJSON = new JSONObject();

		try {
		
			String activeValue = (String)dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_ACTIVE);

			JSONObject innerNodeJSON = new JSONObject();
			innerNodeJSON.put(KEY_WEB_CONTENTS_ACTIVE, activeValue);
			innerNodeJSON.put(KEY_WEB_CONTENTS_USE_PROXY, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_USE_PROXY));
			
			
			// Example: Active "OFF" yields only Active and UseProxy, so no name, credentials, URL
			// or schedule are sent.
			if (KEY_WEB_CONTENTS_STATE_ON.equals(activeValue)) {
				innerNodeJSON.put(KEY_WEB_CONTENTS_NAME, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_NAME));
				innerNodeJSON.put(KEY_WEB_CONTENTS_USESERVERAUTHENTICATION, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_USESERVERAUTHENTICATION));
				
				String idInputValue = (String)dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_ID);
				String passwordInputValue = (String)dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_PASSWORD);

				// ID and Password are held in decoded form and are encoded here before sending,
				// mirroring createData.
				String idValue       = TMiUtil.encodeData(idInputValue);
				String passwordValue = TMiUtil.encodeData(passwordInputValue);

				
				innerNodeJSON.put(KEY_WEB_CONTENTS_ID, idValue);
				innerNodeJSON.put(KEY_WEB_CONTENTS_PASSWORD, passwordValue);

				innerNodeJSON.put(KEY_WEB_CONTENTS_URL, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_URL));
				innerNodeJSON.put(KEY_WEB_CONTENTS_ERROR_HANDLING, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_ERROR_HANDLING));
				
				String scheduleValue = (String)dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_SCHEDULE);
				innerNodeJSON.put(KEY_WEB_CONTENTS_SCHEDULE, scheduleValue);
				
				// The Schedule value decides which timing fields follow: SCHEDULE[0] adds
				// TimeInterval, [1] adds Hour and Minute, [2] adds Week, Hour and Minute, and [3]
				// adds Day, Hour and Minute. Any other value adds none, and Schedule must be
				// non-null for the equals call.
				if (scheduleValue.equals(TMiDef.SCHEDULE[0])) {
					/* Time Interval */
					innerNodeJSON.put(KEY_WEB_CONTENTS_TIMEINTERVAL, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_TIMEINTERVAL));
				}
				else if (scheduleValue.equals(TMiDef.SCHEDULE[1])) {
					/* Daily */
					innerNodeJSON.put(KEY_WEB_CONTENTS_HOUR, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_HOUR));
					innerNodeJSON.put(KEY_WEB_CONTENTS_MINUTE, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_MINUTE));
				}
				else if (scheduleValue.equals(TMiDef.SCHEDULE[2])) {
					/* Weekly */
					innerNodeJSON.put(KEY_WEB_CONTENTS_WEEK, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_WEEK));
					innerNodeJSON.put(KEY_WEB_CONTENTS_HOUR, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_HOUR));
					innerNodeJSON.put(KEY_WEB_CONTENTS_MINUTE, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_MINUTE));
				}
				else if (scheduleValue.equals(TMiDef.SCHEDULE[3])) {
					/* Monthly */
					innerNodeJSON.put(KEY_WEB_CONTENTS_DAY, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_DAY));
					innerNodeJSON.put(KEY_WEB_CONTENTS_HOUR, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_HOUR));
					innerNodeJSON.put(KEY_WEB_CONTENTS_MINUTE, dispInData.getWebContentsDataJSON().get(KEY_WEB_CONTENTS_MINUTE));
				}
				
			}
			
			returnJSON.put(KEY_NODE_WEB_CONTENTS_UPDATER, innerNodeJSON);

		} catch (JSONException e) {
			return null;
		}

		return returnJSON;
	}

	/**
	 * Passes the holder through createSettingData and back through createData, so the result has
	 * the same shape createData gives for printer data. Fields that would not be sent are dropped,
	 * and ID and Password are encoded and then decoded.
	 */
	public TMiWebContentsData createCompareData(TMiWebContentsData dispInData) {

		JSONObject webContentsDataJSON = createSettingData(dispInData);

		JSONObject settingJSON = new JSONObject();
		try {
			// Wraps the node as Setting/WebContentsUpdater, the path that createData looks up.
			settingJSON.put(KEY_NODE_SETTING, webContentsDataJSON);

		} catch (JSONException e) {
			return null;
		}

		// LastResult is never sent, so it is rebuilt from the map and inserted under
		// WebContentsUpdater; without it, createData would return null at its LastResult lookup.
		JSONObject lastResultJSON = new JSONObject();
		for (Map.Entry<String, String> entry : dispInData.getLastResultMap().entrySet()) {
			try {
				lastResultJSON.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				return null;
			}
		}

		JSONObject insertedJson = TMiUtil.addNodeToTargetJSONNode(settingJSON, KEY_NODE_WEB_CONTENTS_UPDATER, KEY_LAST_RESULT, lastResultJSON);

		JSONData compareJSONData = new JSONData();
		compareJSONData.setJSONObj(insertedJson);

		return createData(compareJSONData);
	}

	/**
	 * Returns 1 when no I/O handle was given, the holder is null, or createSettingData fails;
	 * otherwise returns the value from JSONPrinterInformationEngine.writeSettings.
	 */
	public int saveSettingsToPrinter(TMiWebContentsData dispInData) {

		if (mEpsonIo == null) {
			return 1;
		}

		if (dispInData == null) {
			return 1;
		}

		JSONObject settingJson = createSettingData(dispInData);
		if (settingJson == null) {
			return 1;
		}

		String jString = TMiUtil.changeJSONObjectToString(settingJson);
		byte[] jByteArray = TMiUtil.changeJStringToByteArray(jString);

		JSONPrinterInformationEngine pie = new JSONPrinterInformationEngine(
			mEpsonIo,
			mDeviceType,
			mPrinterName
		);
		return pie.writeSettings(jByteArray);
	}

	/**
	 * Copies the JSON by re-parsing its text and copies the LastResult map into a new HashMap, so
	 * edits to either holder do not reach the other; returns null if re-parsing fails.
	 */
	public TMiWebContentsData createCloneData(TMiWebContentsData dispInData) {
	
		TMiWebContentsData outData = new TMiWebContentsData();

		{
			JSONObject outInternalJSON;
			try {
				outInternalJSON = new JSONObject(dispInData.getWebContentsDataJSON().toString());
			} catch (JSONException e) {
				return null;
			}
			outData.setWebContentsDataJSON(outInternalJSON);
		}
		{
			HashMap<String, String> outInternalMap = new HashMap<>(dispInData.getLastResultMap());
			outData.setLastResultMap(outInternalMap);
		}

		return outData;
	}

	/**
	 * The interface methods below do no work and return fixed values.
	 */
	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonObject) {
		return;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;  
	}


	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> outCommands) {
		return 0;
	}
	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> commands) {
		return 0;
	}
}
