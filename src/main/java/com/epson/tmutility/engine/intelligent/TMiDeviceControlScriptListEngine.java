/*
 * Builds a TMiDeviceControlScriptListData from the printer's JSON settings by merging two script
 * lists: the current one under Setting/DeviceControlScriptList and the default one under
 * Setting/DefaultDeviceControlScriptList. creteData first sets up three empty lists keyed
 * group_hid, group_serial and group_cdcacm. It then hands a reparsed copy of each list that is
 * present to createScriptList. createScriptList files every script entry under the group named by
 * that entry's own DeviceGroup field, and current entries are added before default ones.
 */
package com.epson.tmutility.engine.intelligent;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.TMiDeviceControlScriptListData;
import com.epson.tmutility.printersettings.intelligent.devicemanagement.DeviceControlScriptInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDeviceControlScriptListEngine
{
    /**
     * Entries are read as DeviceControlScript1 through DeviceControlScript10.
     */
    private final static int CONTROL_SCRIPT_LIST_MAX = 10; // Device Control Script Max Number

    public TMiDeviceControlScriptListEngine()
    {
    }

    public TMiDeviceControlScriptListData creteData(JSONData json)
    {
        if (json == null)
            return null;

        JSONObject tmp;
        ArrayList<String> arrKey;

        arrKey = new ArrayList<String>();
        arrKey.add("Setting");
        arrKey.add("DeviceControlScriptList");
        JSONObject jsonCurrentStringData = json.getJSONObj(arrKey);

        arrKey = new ArrayList<String>();
        arrKey.add("Setting");
        arrKey.add("DefaultDeviceControlScriptList");
        JSONObject jsonDefaultStringData = json.getJSONObj(arrKey);

        // Returns null only when neither list exists; one present list is enough to build a
        // result.
        if ( (jsonCurrentStringData == null) &&
             (jsonDefaultStringData == null))
            return null;

        TMiDeviceControlScriptListData result = new TMiDeviceControlScriptListData();
        try {
            ArrayList<DeviceControlScriptInfo> arrCurrent = new ArrayList<DeviceControlScriptInfo>();
            ArrayList<DeviceControlScriptInfo> arrDefault = new ArrayList<DeviceControlScriptInfo>();
            ArrayList<DeviceControlScriptInfo> arrCdcacm  = new ArrayList<DeviceControlScriptInfo>();
            result.setScriptList("group_hid", arrCurrent);
            result.setScriptList("group_serial", arrDefault);
            result.setScriptList("group_cdcacm", arrCdcacm);

            if (jsonCurrentStringData != null) {
                // Reparsing via toString gives createScriptList its own copy, so the JSONData tree
                // is not shared with the result.
                tmp = new JSONObject(jsonCurrentStringData.toString());
                createScriptList(result, tmp);
            }
            if (jsonDefaultStringData != null) {
                tmp = new JSONObject(jsonDefaultStringData.toString());
                createScriptList(result, tmp);
            }
        }
        catch (JSONException e) {
            result = null;
        }
        return result;
    }

    private void createScriptList(TMiDeviceControlScriptListData data, JSONObject json)
    {
        try {
            JSONObject js;
            // Stops at the first index whose entry or field is missing. getJSONObject or get
            // throws, the catch swallows the exception, and entries already added stay. For
            // example, if scripts 1 to 3 are present and 4 is absent, three entries are added and
            // indexes 5 to 10 are never read.
            for (int i = 1; i <= CONTROL_SCRIPT_LIST_MAX; i++) {
                js = json.getJSONObject("DeviceControlScript" + String.valueOf(i));
                DeviceControlScriptInfo dcsi = new DeviceControlScriptInfo();
                dcsi.setDeviceControlScriptInfo(new HashMap<String, String>());
                dcsi.putDeviceControlScriptInfo("FileName", (String)js.get("FileName"));
                dcsi.putDeviceControlScriptInfo("DeviceType", (String)js.get("DeviceType"));
                // The target group comes from the entry itself, so a script from the default list
                // lands in the same group list as a current-list script of that group.
                data.addScriptList((String)js.get("DeviceGroup"), dcsi);
            }
        }
        catch (JSONException e) {
        }
    }
}
