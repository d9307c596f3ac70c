/*
 * Converts the printer's time-configuration JSON into a TMiTimeServerData model and back.
 * createData reads Setting/TimeCfg and Setting/TimeCfg/TimeServer/Server_1, splitting combined
 * date-time strings and the "min,max" range into separate fields. createSettingData builds the
 * reverse TimeCfg tree for sending, converting the entered local time to UTC. createCompareData
 * chains the two without UTC conversion, so an edited model comes back in the same shape as
 * printer data, and createCloneData copies a model field by field. The methods required by
 * TMiSettingSenderAtOnceInterface return fixed defaults and do no work.
 */
package com.epson.tmutility.engine.network.timeconfiguration;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.timeconfiguration.TMiTimeServerData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiTimeServerEngine implements TMiSettingSenderAtOnceInterface {
	
	private static final String KEY_NODE_TIME_CFG = "TimeCfg";
	private static final String KEY_NODE_TIME_SERVER = "TimeServer";
	private static final String KEY_NODE_SERVER1 = "Server_1";
	private static final String KEY_VALIDITY_SELECT = "Validity_Select";
	private static final String KEY_ADDR = "Addr";
	private static final String KEY_UPDATE_INTERVAL = "UpdateInterval";
	private static final String KEY_CURRENT_TIME = "CurrentTime";
	private static final String KEY_TIME_DIFFERENCE = "TimeDifference";
	/**
	 * Key of the allowed time-difference range, read by getRangeSpec as a first and second value.
	 */
	private static final String kKetTimeDifferenceIntSpec = "TimeDifference_IntSpec";
	private static final String KEY_CURRENT_TIME_DATE_SPEC = "CurrentTime_DateSpec";
	/**
	 * The date spec packs two 19-character date-times into one 39-character string: the minimum at
	 * indexes 0-18 and the maximum at 20-38, with index 19 skipped. End indexes are exclusive, as
	 * substring expects.
	 */
	private static final int DATE_SPEC_MIN_START = 0;
	private static final int DATE_SPEC_MIN_END = 19;
	private static final int DATE_SPEC_MAX_START = 20;
	private static final int DATE_SPEC_MAX_END = 39;
	private static final int DATE_SPEC_STRING_LENGTH_TOTAL = DATE_SPEC_MAX_END;
	/**
	 * A single date-time is 19 characters, matching the "yyyy-MM-dd HH:mm:ss" pattern used in
	 * convertUtcTime; the date is indexes 0-9 and the time 11-18, with index 10 skipped.
	 */
	private static final int DATE_LENGTH_TOTAL = 19;
	private static final int DATE_COLUMN_START = 0;
	private static final int DATE_COLUMN_END = 10;
	private static final int TIME_COLUMN_START = 11;
	private static final int TIME_COLUMN_END = 19;

	/**
	 * From here to createData, the interface methods return constant defaults and touch no state.
	 */
	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonSettingData) {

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
	public int getCustomerDisplaySettingCommand(
			ArrayList<Byte> currentSettingAtPrinter) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> currentSettingAtPrinter) {
		return 0;
	}
	
	/**
	 * Returns null when the input is null, when either node is missing, or when a required value
	 * is absent (Validity_Select, or UpdateInterval when Addr is present), because get throws
	 * JSONException and the catch turns it into null. Optional keys that are absent become empty
	 * strings, and time setting is always reported as disabled.
	 */
	public TMiTimeServerData createData(JSONData jsonData) {
		if (null == jsonData){
			return null;
		}
		
		ArrayList<String> nodeList = new ArrayList<>();
		JSONObject jsonObject;
		JSONObject serverObject;
		
		nodeList.add("Setting");
		nodeList.add(KEY_NODE_TIME_CFG);
		jsonObject = jsonData.getJSONObj(nodeList);

		if (null == jsonObject ){
			return null;
		}
		
		// Appending to the same list extends the path to Setting/TimeCfg/TimeServer/Server_1, so
		// these adds must come after the TimeCfg lookup.
		nodeList.add(KEY_NODE_TIME_SERVER);
		nodeList.add(KEY_NODE_SERVER1);
		serverObject = jsonData.getJSONObj(nodeList);
		
		if (null == serverObject){
			return null;
		}
		
		TMiTimeServerData timeServerData = new TMiTimeServerData();
		
		JSONObject copyJsonObjectTimeCfg;
		JSONObject copyJsonObjectServer;
		try {
			// Both nodes are re-parsed from their text, so the values read below come from new
			// objects rather than the ones held by jsonData.
			copyJsonObjectTimeCfg = new JSONObject(jsonObject.toString());
			copyJsonObjectServer = new JSONObject(serverObject.toString());

			timeServerData.setValiditySelect((String) copyJsonObjectServer.get(KEY_VALIDITY_SELECT));
			
			timeServerData.setIsTimeSettingEnable(false);
			
			if (true == copyJsonObjectTimeCfg.has(KEY_CURRENT_TIME)){
				String dataStr = ((String)copyJsonObjectTimeCfg.get(KEY_CURRENT_TIME));
				// The part before the first space becomes the date, and everything after it
				// becomes the time.
				int blankIndex = dataStr.indexOf(" "); 
				timeServerData.setCurrentDate(dataStr.substring(0, blankIndex));
				timeServerData.setCurrentTime(dataStr.substring(blankIndex + 1));
			}else{
				timeServerData.setCurrentDate("");
				timeServerData.setCurrentTime("");
			}
			// If the spec is not exactly 39 characters, getDataSpecMin/Max return null, and all
			// four min/max fields are then set to null rather than to empty strings.
			if (true == copyJsonObjectTimeCfg.has(KEY_CURRENT_TIME_DATE_SPEC)){
				String specStr = ((String)copyJsonObjectTimeCfg.get(KEY_CURRENT_TIME_DATE_SPEC));
				String dateStrMin = getDataSpecMin(specStr);
				String dateStrMax = getDataSpecMax(specStr);
				timeServerData.setCurrentDateMin(getDataFromDateStr(dateStrMin));
				timeServerData.setCurrentTimeMin(getTimeFromDateStr(dateStrMin));
				timeServerData.setCurrentDateMax(getDataFromDateStr(dateStrMax));
				timeServerData.setCurrentTimeMax(getTimeFromDateStr(dateStrMax));
			}else{
				timeServerData.setCurrentDateMin("");
				timeServerData.setCurrentTimeMin("");
				timeServerData.setCurrentDateMax("");
				timeServerData.setCurrentTimeMax("");
			}
			if (true == copyJsonObjectTimeCfg.has(KEY_TIME_DIFFERENCE)){
				timeServerData.setTimeDifference((String) copyJsonObjectTimeCfg.get(KEY_TIME_DIFFERENCE));	
			}else{
				timeServerData.setTimeDifference("");
			}
						
			// Presence of Addr is taken to mean UpdateInterval exists too, matching how
			// createSettingData writes both together. If UpdateInterval is absent, the
			// JSONException makes the whole result null.
			if (true == copyJsonObjectServer.has(KEY_ADDR)){
				timeServerData.setTimeServerAddress((String) copyJsonObjectServer.get(KEY_ADDR));
				timeServerData.setUpdateInterval((String) copyJsonObjectServer.get(KEY_UPDATE_INTERVAL));
			}else{
				timeServerData.setTimeServerAddress("");
				timeServerData.setUpdateInterval("");
			}
			
			int []spec = {0};
			int []specMax = {0};
			// Reads the range from the original TimeCfg node. If the key is missing, both bounds
			// stay 0.
			getRangeSpec(jsonObject, kKetTimeDifferenceIntSpec, spec, specMax);
			timeServerData.setTimeDifferenceMin(spec[0]);
			timeServerData.setTimeDifferenceMax(specMax[0]);
			
		} catch (JSONException e) {
			return null;
		}
		
		return timeServerData;
	}
	
	/**
	 * Entry point for sending: when the current time is included, it is converted to UTC.
	 */
	public JSONObject createSettingData(TMiTimeServerData timeServerData) {

		return createSettingData(timeServerData, true);
	}
	
	/**
	 * Builds {"TimeCfg": {"TimeServer": {"Server_1": {...}}, "CurrentTime", "TimeDifference"}}
	 * with no "Setting" wrapper. Addr and UpdateInterval are written only when Validity_Select is
	 * "Enable", and the time keys only when time setting is enabled. getValiditySelect must not
	 * return null.
	 */
	private JSONObject createSettingData(TMiTimeServerData timeServerData, boolean isToUtcTime) {

		JSONObject root= new JSONObject();
		
		JSONObject TimeCFGObject;
		JSONObject serverObject;
	
		try {
			TimeCFGObject = new JSONObject();
			serverObject = new JSONObject();
			
			JSONObject server1 = new JSONObject();
			server1.put(KEY_VALIDITY_SELECT, timeServerData.getValiditySelect());
			if(timeServerData.getValiditySelect().equals("Enable")){
				server1.put(KEY_ADDR, timeServerData.getTimeServerAddress());
				server1.put(KEY_UPDATE_INTERVAL, timeServerData.getUpdateInterval());
			}
			serverObject.put(KEY_NODE_SERVER1, server1);
			TimeCFGObject.put(KEY_NODE_TIME_SERVER, serverObject);
			if(true == timeServerData.isTimeSettingEnable()){
				String timeStr = generateDateStr(timeServerData.getCurrentDate(), timeServerData.getCurrentTime());
				if(isToUtcTime){
					timeStr = convertUtcTime(timeStr);
				}
				
				// generateDateStr yields null when the date or the time is null. In that case
				// CurrentTime is omitted, while TimeDifference is still written.
				if (null != timeStr) {
					TimeCFGObject.put(KEY_CURRENT_TIME, timeStr);
				}
				TimeCFGObject.put(KEY_TIME_DIFFERENCE, timeServerData.getTimeDifference());
			}
			root.put(KEY_NODE_TIME_CFG, TimeCFGObject);
			
		} catch (JSONException e) {
			return null;
		}
		
		return root;
	}
	
	// Converts a local "yyyy-MM-dd HH:mm:ss" time to UTC; returns the input unchanged if it cannot be parsed.
	private String convertUtcTime(String timeStr) {
		if (null == timeStr) {
			return null;
		}

		// The formatter starts in the device's default time zone, so parse reads the string as
		// local time; switching the zone before format renders the same instant in UTC. With a
		// +09:00 default zone, 09:00:00 becomes 00:00:00 on the same day.
		SimpleDateFormat formatterJst = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String strDateTime = timeStr;
		try {
			Date date = formatterJst.parse(strDateTime); 
			formatterJst.setTimeZone(TimeZone.getTimeZone("UTC"));
			strDateTime = formatterJst.format(date);
		} catch (ParseException ignored) {
		}
		return strDateTime;
	}

	/**
	 * Round-trips the model through createSettingData (without UTC conversion) and then
	 * createData. The generated JSON carries no spec keys, so the result has time setting
	 * disabled, empty date/time min/max fields and a 0..0 time-difference range.
	 */
	public TMiTimeServerData createCompareData(TMiTimeServerData timeServerData)  {
		
		JSONObject setting  = createSettingData(timeServerData, false);
		JSONObject root = new JSONObject();		
		try {
			root.put("Setting", setting);
		} catch (JSONException e) {
			return null;
		}
		
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(root);
		
		TMiTimeServerData resultData =  createData(jsonData);
	
		return resultData; 
	}

	/**
	 * Returns null for a null spec or for any length other than 39.
	 */
	private String getDataSpecMin(String dateTimeStr) {
		if (null == dateTimeStr) {
			return null;
		}
		if (dateTimeStr.length() != DATE_SPEC_STRING_LENGTH_TOTAL) {
			return null;
		}
		return dateTimeStr.substring(DATE_SPEC_MIN_START, DATE_SPEC_MIN_END);
	}

	private String getDataSpecMax(String dateTimeStr) {
		if (null == dateTimeStr) {
			return null;
		}
		if (dateTimeStr.length() != DATE_SPEC_STRING_LENGTH_TOTAL) {
			return null;
		}
		return dateTimeStr.substring(DATE_SPEC_MAX_START, DATE_SPEC_MAX_END);
	}

	/**
	 * A string that is not exactly 19 characters passes through unchanged, so the date field and
	 * the time field both receive the whole value.
	 */
	private String getDataFromDateStr(String dateStr) {
		if (null == dateStr) {
			return null;
		}
		if (dateStr.length() != DATE_LENGTH_TOTAL) {
			return dateStr;
		}
		return dateStr.substring(DATE_COLUMN_START, DATE_COLUMN_END);
	}

	private String getTimeFromDateStr(String dateStr) {
		if (null == dateStr) {
			return null;
		}
		if (dateStr.length() != DATE_LENGTH_TOTAL) {
			return dateStr;
		}
		return dateStr.substring(TIME_COLUMN_START, TIME_COLUMN_END);
	}

	/**
	 * Joins the two parts with one space, which is the form createData later splits at the first
	 * space.
	 */
	private String generateDateStr(String dateStr, String timeStr) {
		if (null == dateStr) {
			return null;
		}
		if (null == timeStr) {
			return null;
		}
		return dateStr + " " + timeStr;
	}

	/**
	 * Copies all 13 fields, so the clone can be edited without changing the original model.
	 * originalData must not be null.
	 */
	public TMiTimeServerData createCloneData(TMiTimeServerData originalData) {
		TMiTimeServerData cloneData = new TMiTimeServerData();
		cloneData.setValiditySelect(originalData.getValiditySelect());
		cloneData.setTimeServerAddress(originalData.getTimeServerAddress());
		cloneData.setUpdateInterval(originalData.getUpdateInterval());
		cloneData.setCurrentDate(originalData.getCurrentDate());
		cloneData.setCurrentTime(originalData.getCurrentTime());
		cloneData.setCurrentDateMin(originalData.getCurrentDateMin());
		cloneData.setCurrentTimeMin(originalData.getCurrentTimeMin());
		cloneData.setCurrentDateMax(originalData.getCurrentDateMax());
		cloneData.setCurrentTimeMax(originalData.getCurrentTimeMax());
		cloneData.setTimeDifference(originalData.getTimeDifference());
		cloneData.setIsTimeSettingEnable(originalData.isTimeSettingEnable());
		cloneData.setTimeDifferenceMin(originalData.getTimeDifferenceMin());
		cloneData.setTimeDifferenceMax(originalData.getTimeDifferenceMax());
		return cloneData;
	}

	/**
	 * Stores the first and second elements of the list that TMiUtil builds from the value; for
	 * elements "10" and "300" this sets specMin[0]=10 and specMax[0]=300. Results go out through
	 * the one-element arrays, and a missing key leaves them unchanged.
	 */
	private void getRangeSpec(JSONObject jsonObject, String specKeyName,
			int[] specMin, int[] specMax) {
		if (null == jsonObject){
			return;
		}
		
		try {
			ArrayList<String> list = TMiUtil.convertCommaSeparatedStringToArrayList((String)jsonObject.get(specKeyName));
			specMin[0] = Integer.parseInt(list.get(0));
			specMax[0] = Integer.parseInt(list.get(1));
		} catch (JSONException e) { }
		
		
	}

}
