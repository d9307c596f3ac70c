/*
 * Converts between the full settings JSON and PrintDataFilterMaskData objects. createData pulls
 * the block found under Setting and then PrintDataFilterMask and deep-copies it. createSettingData
 * and createCompareData wrap a copy of a data object's baseline back into that shape, and
 * createCloneData copies the baseline into a new data object.
 */
package com.epson.tmutility.printersettings.common;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintDataFilterMaskEngine implements TMiSettingSenderAtOnceInterface {

    public PrintDataFilterMaskData createData(JSONData jsonData) {
        if (jsonData == null) {
            return null;
        }

        // The keychain lists Setting followed by PrintDataFilterMask for JSONData.getJSONObj; a
        // null result means there is no such block, and null is returned.
        ArrayList<String> keychain = new ArrayList<>();
        keychain.add(TMiDef.KEY_SETTING);
        keychain.add(PrintDataFilterMaskData.KEY_PRINT_DATA_FILTER_MASK);
        JSONObject joPrintDataFilterMask = jsonData.getJSONObj(keychain);
        if (joPrintDataFilterMask == null) {
            return null;
        }

        PrintDataFilterMaskData data = new PrintDataFilterMaskData();
        try {
            // Copying by reparse means later edits to the returned object never touch jsonData; a
            // parse failure is swallowed, leaving the object without data.
            data.setData(new JSONObject(joPrintDataFilterMask.toString()));
        } catch (JSONException e) {
        }
        return data;
    }

    public JSONObject createSettingData(PrintDataFilterMaskData data) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses getData, the baseline, so edits not yet committed with update are left out; the
            // result has the form PrintDataFilterMask mapped to a copy of the block.
            jsonObject.put(PrintDataFilterMaskData.KEY_PRINT_DATA_FILTER_MASK, new JSONObject(data.getData().toString()));
        } catch (JSONException e) {
            return null;
        }

        return jsonObject;
    }

    public PrintDataFilterMaskData createCompareData(PrintDataFilterMaskData data) {
        // Wraps the setting data under Setting and reparses it through createData, giving a fresh
        // object whose baseline and edited copy both equal the baseline of data.
        JSONObject joRoot = createSettingData(data);
        JSONObject joWkRoot = new JSONObject();

        try {
            joWkRoot.put(TMiDef.KEY_SETTING, joRoot);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(joWkRoot);

        return createData(jsonData);
    }

    public PrintDataFilterMaskData createCloneData(PrintDataFilterMaskData data) {
        PrintDataFilterMaskData result = new PrintDataFilterMaskData();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data.getData().toString());
        } catch (JSONException e) {
            return null;
        }
        result.setData(jsonObject);
        return result;
    }

    /**
     * In this class the all-at-once sender methods return fixed values (false, null and 0), and
     * updateJSONSettingData does nothing.
     */
    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject jsonSettingData) {
        return;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandBuffer) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> commandBuffer) {
        return 0;
    }

}
