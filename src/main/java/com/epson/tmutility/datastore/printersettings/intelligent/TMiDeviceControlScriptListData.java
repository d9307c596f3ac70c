/*
 * Keeps device control script entries grouped under a group name and answers lookups over them:
 * the distinct device types in a group, the file names for a group and device type, and the device
 * type of a given file name. Each entry's fields come from the map returned by
 * getDeviceControlScriptInfo, read with KEY_DEVICE_TYPE and KEY_FILENAME. setScriptList must
 * register a group's list before addScriptList can append to it. Lookups on an unregistered group
 * return null, while a registered group with no match yields an empty list or null.
 */
package com.epson.tmutility.datastore.printersettings.intelligent;

import com.epson.tmutility.printersettings.intelligent.devicemanagement.DeviceControlScriptInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class TMiDeviceControlScriptListData {

    // HashMap の Key。
    public static final String GROUP_HID = "group_hid";
    public static final String GROUP_SERIAL = "group_serial";
    public static final String GROUP_CDCACM = "group_cdcacm";

    public static final String KEY_DEVICE_TYPE = "DeviceType";
    public static final String KEY_FILENAME = "FileName";

    // Group Name ごとの Device Control Script の一覧。
    private HashMap<String, ArrayList<DeviceControlScriptInfo>> mScriptList = new HashMap<>();


    // Group Name に対応する Device Type の一覧。
    public ArrayList<String> getDeviceTypeList(String groupName)
    {
        ArrayList<String> deviceTypeList;

        ArrayList<DeviceControlScriptInfo> arrayList = mScriptList.get(groupName);
        if (arrayList == null) {
            return null;
        }

        deviceTypeList = new ArrayList<String>();

        // Keeps first-seen order and drops repeats: entries with types A, B, A give [A, B].
        for (int i = 0; i < arrayList.size(); i ++) {
            String deviceType = arrayList.get(i).getDeviceControlScriptInfo().get(KEY_DEVICE_TYPE);
            if (deviceTypeList.contains(deviceType) == false) {
                deviceTypeList.add(deviceType);
            }
        }

        return deviceTypeList;
    }

    // Group Name, Device Type に対応する Script FileName の一覧。
    public ArrayList<String> getScriptFileNameList(String groupName, String deviceType)
    {
        ArrayList<String> fileNameList;

        ArrayList<DeviceControlScriptInfo> arrayList = mScriptList.get(groupName);
        if (arrayList == null) {
            return null;
        }

        fileNameList = new ArrayList<String>();

        for (int i = 0; i < arrayList.size(); i ++) {
            // deviceType must be non-null, since equals is called on it; file names are
            // deduplicated the same way as device types.
            if (deviceType.equals(arrayList.get(i).getDeviceControlScriptInfo().get(KEY_DEVICE_TYPE)) == true) {
                String fileName = arrayList.get(i).getDeviceControlScriptInfo().get(KEY_FILENAME);
                if (fileNameList.contains(fileName) == false) {
                    fileNameList.add(fileName);
                }
            }
        }

        return fileNameList;
    }

    public String getDeviceTypeFromScriptFileName(String groupName, String scriptFileName)
    {
        String deviceType = null;

        ArrayList<DeviceControlScriptInfo> arrayList = mScriptList.get(groupName);
        if (arrayList == null) {
            return deviceType;
        }

        for (int i = 0; i < arrayList.size(); i ++) {
            // The type of the first entry whose file name matches is returned, or null when none
            // matches.
            if (scriptFileName.equals(arrayList.get(i).getDeviceControlScriptInfo().get(KEY_FILENAME)) == true) {
                deviceType = arrayList.get(i).getDeviceControlScriptInfo().get(KEY_DEVICE_TYPE);
                break;
            }
        }

        return deviceType;
    }

    public void setScriptList(String groupName, ArrayList<DeviceControlScriptInfo> list)
    {
        // Stores the caller's list itself, replacing any list already under that name, so later
        // addScriptList calls append to that same list.
        mScriptList.put(groupName, list);
    }

    public void addScriptList(String groupName, DeviceControlScriptInfo scriptInfo)
    {
        ArrayList<DeviceControlScriptInfo> lists = mScriptList.get(groupName);
        // A group with no registered list is ignored and the entry is dropped.
        if (lists != null) {
            lists.add(scriptInfo);
        }
    }

}
