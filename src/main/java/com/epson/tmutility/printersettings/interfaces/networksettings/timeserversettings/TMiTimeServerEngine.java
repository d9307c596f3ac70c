/*
 * Translates between the printer's settings JSON and TMiTimeServerData in both directions, and
 * writes the result to the printer. createData reads the nodes under Setting/TimeCfg and
 * Setting/TimeCfg/TimeServer/Server_1, splitting date-time strings into date and time parts.
 * createSettingData builds the matching TimeCfg tree and converts the local clock value to UTC for
 * sending. createCompareData chains the two without that conversion, so master and edited objects
 * reach isEqual in the same form. saveSettingsToPrinter needs the protected constructor, since the
 * public one leaves mEpsonIo null and saving then returns 1.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.timeserversettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiTimeServerEngine implements TMiSettingSenderAtOnceInterface {
    private EpsonIo mEpsonIo = null;
    private int mDeviceType = 257;
    private String mPrinterName = null;

    private static final int DATE_COLUMN_START  = 0;
    /**
     * Date-time strings are 19 characters, "yyyy-MM-dd HH:mm:ss": the date is characters 0 to 9, a
     * space is at 10, and the time is characters 11 to 18. End indexes are exclusive, as in
     * substring.
     */
    private static final int DATE_COLUMN_END    = 10;   // exclude

    private static final int TIME_COLUMN_START = 11;
    private static final int TIME_COLUMN_END   = 19;   // exclude

    private static final int DATE_LENGTH_TOTAL = 19;   // "yyyy-MM-dd HH:mm:ss"

    /**
     * A date spec holds two such strings, minimum then maximum, with one separator character
     * between them. 19 + 1 + 19 = 39, so the maximum starts at index 20 and runs to the end.
     */
    private static final int DATE_SPEC_STRING_LENGTH_TOTAL = 39;

    private static final int DATE_SPEC_MIN_START = 0;
    private static final int DATE_SPEC_MIN_END   = DATE_LENGTH_TOTAL;

    private static final int DATE_SPEC_MAX_START =
            DATE_LENGTH_TOTAL + 1;
    private static final int DATE_SPEC_MAX_END   =
            DATE_SPEC_STRING_LENGTH_TOTAL;

    public TMiTimeServerEngine(){
    }

    protected TMiTimeServerEngine(EpsonIo epsonIo, int deviceType, String printerName){
        mEpsonIo = epsonIo;
        mDeviceType = deviceType;
        mPrinterName = printerName;
    }

    private static final String KEY_NODE_TIME_CFG = "TimeCfg";
    private static final String KEY_CURRENT_TIME = "CurrentTime";
    private static final String KEY_CURRENT_TIME_DATE_SPEC = "CurrentTime_DateSpec";
    private static final String KEY_TIME_DIFFERENCE = "TimeDifference";
    private static final String KEY_NODE_TIME_SERVER = "TimeServer";
    private static final String KEY_NODE_SERVER1 = "Server_1";
    private static final String KEY_VALIDITY_SELECT = "Validity_Select";
    private static final String KEY_ADDR = "Addr";
    private static final String KEY_UPDATE_INTERVAL = "UpdateInterval";


    /**
     * Returns null when jsonData is null, when either node is missing, or on a JSONException. That
     * includes a missing Validity_Select, or UpdateInterval missing while Addr is present.
     */
    public TMiTimeServerData createData(JSONData jsonData){
        if(jsonData == null){
            return null;
        }

        ArrayList<String> path = new ArrayList<>();
        path.add("Setting");
        path.add(KEY_NODE_TIME_CFG);

        JSONObject timeCfgJSONObj = jsonData.getJSONObj(path);
        if(timeCfgJSONObj == null){
            return null;
        }

        // The same list is extended rather than rebuilt, so the second lookup is
        // Setting/TimeCfg/TimeServer/Server_1 and depends on the first two entries staying in
        // place.
        path.add(KEY_NODE_TIME_SERVER);
        path.add(KEY_NODE_SERVER1);

        JSONObject time_ServerJSONObj = jsonData.getJSONObj(path);
        if(time_ServerJSONObj == null){
            return null;
        }

        TMiTimeServerData timeServerData = new TMiTimeServerData();

        try {
            JSONObject timeCfgObject = new JSONObject(timeCfgJSONObj.toString());
            JSONObject time_ServerObject = new JSONObject(time_ServerJSONObj.toString());

            timeServerData.setValiditySelect((String)time_ServerObject.get(KEY_VALIDITY_SELECT));
            // Always false here, so createSettingData on freshly read data writes no CurrentTime
            // or TimeDifference.
            timeServerData.setIsTimeSettingEnable(false);

            if(timeCfgObject.has(KEY_CURRENT_TIME)){
                String dateStr = (String)timeCfgObject.get(KEY_CURRENT_TIME);
                // Splits at the first space: the date is what comes before it and the time is
                // everything after it.
                int indexOfSpace = dateStr.indexOf(" ");

                timeServerData.setCurrentDate(dateStr.substring(0, indexOfSpace));
                timeServerData.setCurrentTime(dateStr.substring(indexOfSpace + 1));
            }else{
                timeServerData.setCurrentDate("");
                timeServerData.setCurrentTime("");
            }

            if(timeCfgObject.has(KEY_CURRENT_TIME_DATE_SPEC)){
                String dateSpecStr = (String)timeCfgObject.get(KEY_CURRENT_TIME_DATE_SPEC);

                // A spec that is not exactly 39 characters yields null for both bounds, and the
                // date and time helpers pass that null through, leaving all four min/max fields
                // null.
                String dateMinStr = getDataSpecMin(dateSpecStr);
                String dateMaxStr = getDataSpecMax(dateSpecStr);

                timeServerData.setCurrentDateMin(getDataFromDateStr(dateMinStr));
                timeServerData.setCurrentTimeMin(getTimeFromDateStr(dateMinStr));

                timeServerData.setCurrentDateMax(getDataFromDateStr(dateMaxStr));
                timeServerData.setCurrentTimeMax(getTimeFromDateStr(dateMaxStr));
            }else{
                timeServerData.setCurrentDateMin("");
                timeServerData.setCurrentTimeMin("");

                timeServerData.setCurrentDateMax("");
                timeServerData.setCurrentTimeMax("");
            }

            if(timeCfgObject.has(KEY_TIME_DIFFERENCE)){
                timeServerData.setTimeDifference((String)timeCfgObject.get(KEY_TIME_DIFFERENCE));
            }else{
                timeServerData.setTimeDifference("");
            }

            // Address and interval are read as a pair keyed on Addr. Both become empty strings
            // when Addr is absent, as after a round trip with validity other than "Enable".
            if(time_ServerObject.has(KEY_ADDR)){
                timeServerData.setTimeServerAddress((String)time_ServerObject.get(KEY_ADDR));
                timeServerData.setUpdateInterval((String)time_ServerObject.get(KEY_UPDATE_INTERVAL));
            }else{
                timeServerData.setTimeServerAddress("");
                timeServerData.setUpdateInterval("");
            }

        } catch (JSONException e) {
            return null;
        }

        return timeServerData;
    }

    /**
     * The public form converts the clock value to UTC, for data sent to the printer.
     */
    public JSONObject createSettingData(TMiTimeServerData timeServerData){
        return createSettingData(timeServerData, true);
    }

    /**
     * isBuiltSettingJsonObj chooses whether CurrentTime is converted to UTC; createCompareData
     * passes false, so the local value is kept.
     */
    private JSONObject createSettingData(TMiTimeServerData timeServerData, boolean isBuiltSettingJsonObj){
        JSONObject rootObj = new JSONObject();

        try {
            JSONObject timeCfgObj = new JSONObject();
            JSONObject time_ServerObj = new JSONObject();
            JSONObject time_Server1Obj = new JSONObject();

            time_Server1Obj.put(KEY_VALIDITY_SELECT, timeServerData.getValiditySelect());

            // Address and interval are written only for "Enable"; this requires a non-null
            // validity select.
            if(timeServerData.getValiditySelect().equals("Enable")){
                time_Server1Obj.put(KEY_ADDR, timeServerData.getTimeServerAddress());
                time_Server1Obj.put(KEY_UPDATE_INTERVAL, timeServerData.getUpdateInterval());
            }

            time_ServerObj.put(KEY_NODE_SERVER1, time_Server1Obj);
            timeCfgObj.put(KEY_NODE_TIME_SERVER, time_ServerObj);

            // CurrentTime and TimeDifference are written only when the time setting flag is on. If
            // date or time is null, generateDateStr gives null and only TimeDifference is written.
            if(timeServerData.isTimeSettingEnable()){
                String dateString = generateDateStr(
                        timeServerData.getCurrentDate(), timeServerData.getCurrentTime());

                if(isBuiltSettingJsonObj){
                    dateString = convertUtcTime(dateString);
                }

                if(dateString != null){
                    timeCfgObj.put(KEY_CURRENT_TIME, dateString);
                }

                timeCfgObj.put(KEY_TIME_DIFFERENCE, timeServerData.getTimeDifference());
            }

            rootObj.put(KEY_NODE_TIME_CFG, timeCfgObj);

        } catch (JSONException e) {
            return null;
        }

        return rootObj;
    }

    /**
     * The zone is switched only after parsing, so the text is read in the default time zone and
     * the same instant is written in UTC. For example, with the default zone at UTC+9, 09:00:00
     * becomes 00:00:00, and an earlier local hour moves to the previous date. An unparseable
     * string is returned unchanged.
     */
    private String convertUtcTime(String dateString) {
        if (dateString == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try
        {
            Date date = format.parse(dateString);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            dateString = format.format(date);
        } catch (ParseException e)
        {
            // Do Nothing
        }

        return dateString;
    }

    /**
     * Round-trips through JSON without UTC conversion, wrapped under "Setting" so that
     * createData's paths resolve. The result drops address and interval unless validity is
     * "Enable", has empty min/max fields and a false time setting flag, and carries a date only
     * when a clock value would be sent.
     */
    protected TMiTimeServerData createCompareData(TMiTimeServerData timeServerData){
        JSONObject rootObj = createSettingData(timeServerData, false);
        JSONObject settingsObj = new JSONObject();

        try {
            settingsObj.put("Setting", rootObj);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(settingsObj);

        return createData(jsonData);
    }

    /**
     * Returns 1 without writing when there is no EpsonIo, no data, or
     * TMiUtil.addNwPasswordNodeToJSONObject yields null; otherwise it returns writeSettings'
     * result. The JSON is built with UTC conversion before being turned into bytes.
     */
    protected int saveSettingsToPrinter(TMiTimeServerData timeServerData, Context context){

        if(mEpsonIo == null){
            return 1;
        }

        if(timeServerData == null){
            return 1;
        }

        JSONObject rootObj = createSettingData(timeServerData);
        rootObj = TMiUtil.addNwPasswordNodeToJSONObject(rootObj, context);
        if(rootObj == null){
            return 1;
        }

        byte settingData[] = TMiUtil.changeJStringToByteArray(
                TMiUtil.changeJSONObjectToString(rootObj));

        JSONPrinterInformationEngine jsonPrinterInformationEngine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);

        return jsonPrinterInformationEngine.writeSettings(settingData);
    }

    /**
     * Null for a null spec or one that is not exactly 39 characters; otherwise the first 19
     * characters.
     */
    private String getDataSpecMin(String dateSpecStr){
        if(dateSpecStr == null || dateSpecStr.length() != DATE_SPEC_STRING_LENGTH_TOTAL){
            return null;
        }

        return dateSpecStr.substring(DATE_SPEC_MIN_START, DATE_SPEC_MIN_END);
    }

    private String getDataSpecMax(String dateSpecStr){
        if(dateSpecStr == null || dateSpecStr.length() != DATE_SPEC_STRING_LENGTH_TOTAL){
            return null;
        }

        return dateSpecStr.substring(DATE_SPEC_MAX_START, DATE_SPEC_MAX_END);
    }

    /**
     * A string that is not exactly 19 characters, including null, is returned uncut. A malformed
     * value therefore lands whole in both the date and the time field.
     */
    private String getDataFromDateStr(String dateStr){
        if(dateStr == null || dateStr.length() != DATE_LENGTH_TOTAL){
            return dateStr;
        }

        return dateStr.substring(DATE_COLUMN_START, DATE_COLUMN_END);
    }

    private String getTimeFromDateStr(String dateStr){
        if(dateStr == null || dateStr.length() != DATE_LENGTH_TOTAL){
            return dateStr;
        }

        return dateStr.substring(TIME_COLUMN_START, TIME_COLUMN_END);
    }

    /**
     * Joins with one space, the inverse of the split in createData. Null for either part gives
     * null, which makes createSettingData omit CurrentTime.
     */
    private String generateDateStr(String date, String time){
        if(date == null || time == null){
            return null;
        }

        return date + " " + time;
    }

    /**
     * Copies every field into a new object; the strings can be shared because Java strings are
     * immutable. masterData must not be null.
     */
    public TMiTimeServerData createCloneData(TMiTimeServerData masterData){
        TMiTimeServerData cloneData = new TMiTimeServerData();

        cloneData.setValiditySelect(masterData.getValiditySelect());
        cloneData.setTimeServerAddress(masterData.getTimeServerAddress());
        cloneData.setUpdateInterval(masterData.getUpdateInterval());
        cloneData.setCurrentDate(masterData.getCurrentDate());
        cloneData.setCurrentTime(masterData.getCurrentTime());
        cloneData.setCurrentDateMin(masterData.getCurrentDateMin());
        cloneData.setCurrentTimeMin(masterData.getCurrentTimeMin());
        cloneData.setCurrentDateMax(masterData.getCurrentDateMax());
        cloneData.setCurrentTimeMax(masterData.getCurrentTimeMax());
        cloneData.setTimeDifference(masterData.getTimeDifference());
        cloneData.setIsTimeSettingEnable(masterData.isTimeSettingEnable());

        return cloneData;
    }

    /**
     * The interface methods below return fixed values (0, false or null), or for
     * updateJSONSettingData do nothing. Saving goes through saveSettingsToPrinter instead.
     */
    @Override
    public int getCurrentPrinterInfomation(Context context) {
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
    public void updateJSONSettingData(JSONObject currentPrinterJSONObj) {

    }

    @Override
    public int getSettingCommand(ArrayList<Byte> list) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> list) {
        return 0;
    }
}
