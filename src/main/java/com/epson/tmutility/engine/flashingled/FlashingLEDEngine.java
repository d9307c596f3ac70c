/*
 * Converts the LED settings between the printer's JSON tree and a FlashingLEDData that holds the
 * PrintEnd and Online values. createData reads both values out of a JSONData when the LED key is
 * enabled. createSettingData builds a fresh Led/Info object from the data. updateJSONSettingData
 * writes the same two values into an existing JSON object. The methods share no fields, so they
 * can be called in any order.
 */
package com.epson.tmutility.engine.flashingled;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.flashingled.FlashingLEDData;
import com.epson.tmutility.library.json.setting.JSONKeyLed;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashingLEDEngine implements TMiSettingSenderAtOnceInterface
{

    /**
     * Returns null when the input is null or the LED key is not enabled. Otherwise PrintEnd and
     * Online are each copied only when getJSONValue2 finds them, so a missing key leaves that
     * field untouched by this method.
     */
    public FlashingLEDData createData(JSONData json)
    {
        if (json == null)
            return null;

        FlashingLEDData data = new FlashingLEDData();

        if (!json.isEnableKey(JSONKeyLed.getKey())) {
            return null;
        }
        String value;

        value = json.getJSONValue2(JSONKeyLed.Info.PrintEnd.getKey());
        if (value != null) {
            data.printEnd(value);
        }

        value = json.getJSONValue2(JSONKeyLed.Info.Online.getKey());
        if (value != null) {
            data.online(value);
        }
        return data;
    }

    /**
     * Produces {"Led":{"Info":{"PrintEnd":…,"Online":…}}} with no Setting wrapper. Any
     * JSONException from put yields null rather than a partly built object.
     */
    public JSONObject createSettingData(FlashingLEDData data)
    {
        JSONObject result;
        JSONObject json, jsonLed, jsonInfo;

        result = new JSONObject();
        try {
            json = new JSONObject();
            jsonLed = new JSONObject();
            jsonInfo = new JSONObject();
            {// Info
                jsonInfo.put("PrintEnd", data.printEnd());
                jsonInfo.put("Online", data.online());
            }
            jsonLed.put("Info", jsonInfo);
            json.put("Led", jsonLed);
            result = json;
        }
        catch (JSONException e) {
            result = null;
        }
        return result;
    }

    /**
     * Writes through a JSONData wrapper set on the caller's object, addressing both values by
     * their JSONKeyLed key paths instead of rebuilding the tree.
     */
    public void updateJSONSettingData(JSONObject json, FlashingLEDData data)
    {
        JSONData jsonData;

        jsonData = new JSONData();
        jsonData.setJSONObj(json);

        jsonData.setJSONValue(JSONKeyLed.Info.PrintEnd.getKey(), data.printEnd());
        jsonData.setJSONValue(JSONKeyLed.Info.Online.getKey(), data.online());
    }

    /**
     * These interface methods return fixed values and read no state.
     */
    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> cmd) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> cmd) {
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
    public void updateJSONSettingData(JSONObject jsonObj) {
    }
}
