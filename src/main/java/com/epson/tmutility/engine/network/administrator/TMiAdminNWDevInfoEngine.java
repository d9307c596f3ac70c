/*
 * Reads administrator name, location, password and device-name entries from a settings JSON into
 * TMiAdminNWDevInfoData, and writes them back as a new JSON tree. createData looks up each value
 * with JSONKeyNwDevInfo keys through getJSONValue2, and when a matching length-spec string exists
 * it attaches a LenSpec built from it. createSettingData writes the non-null strings through a
 * JSONData that wraps a fresh root. It adds the passwords, encoded by CryptoLib, only when the
 * data object asks for them. The remaining interface methods return fixed values or do nothing.
 */
package com.epson.tmutility.engine.network.administrator;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.LenSpec;
import com.epson.tmutility.datastore.printersettings.network.administrator.TMiAdminNWDevInfoData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.json.setting.JSONKeyNwDevInfo;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONObject;

public class TMiAdminNWDevInfoEngine implements TMiSettingSenderAtOnceInterface {

    public TMiAdminNWDevInfoData createData(JSONData settingData) {
        if (settingData == null) {
            return null;
        }
        // Setting の JSON取得
        if (settingData.getJSONValue2(JSONKeyNwDevInfo.getKey()) == null) {
            return null;
        }

        TMiAdminNWDevInfoData networkDeviceInformationData = new TMiAdminNWDevInfoData();

        // 管理者名を取得
        String getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.AdminName.getKey());
        // The name is stored even when null, but its LenSpec is attached only when the length-spec
        // string exists; the location below follows the same pattern.
        networkDeviceInformationData.setAdminName(getValString);
        getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.AdminName_LenSpec.getKey());
        if (getValString != null) {
            LenSpec lenSpec = new LenSpec();
            lenSpec.set(getValString);
            networkDeviceInformationData.adminNameLenSpec(lenSpec);
        }

        // 設置場所を取得
        getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.Location.getKey());
        networkDeviceInformationData.setLocation(getValString);
        getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.Location_LenSpec.getKey());
        if (getValString != null) {
            LenSpec lenSpec = new LenSpec();
            lenSpec.set(getValString);
            networkDeviceInformationData.locationLenSpec(lenSpec);
        }

        // ﾊﾟｽﾜｰﾄﾞ変更
        getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.OldPassword.getKey());
        // Passwords are read only when OldPassword exists, and NewPassword is then stored as
        // found, even if null. Otherwise both become empty strings, so they are never left null.
        if (getValString != null) {
            networkDeviceInformationData.setOldPassword(getValString);
            getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.NewPassword.getKey());
            networkDeviceInformationData.setNewPassword(getValString);
        } else {
            // 取得できなかった場合は空文字を設定
            networkDeviceInformationData.setOldPassword("");
            networkDeviceInformationData.setNewPassword("");
        }
        // The password length spec is read whether or not OldPassword was present.
        getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.Password_LenSpec.getKey());
        if (getValString != null) {
            LenSpec lenSpec = new LenSpec();
            lenSpec.set(getValString);
            networkDeviceInformationData.passwordLenSpec(lenSpec);
        }

        // プリンタ名
        getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.DeviceName.getKey());
        // DeviceName gates both its length spec and the LongDeviceName flag, so when it is missing
        // neither is set and the data object keeps its own defaults.
        if (getValString != null) {
            networkDeviceInformationData.setDeviceName(getValString);
            getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.DeviceName_LenSpec.getKey());
            if (getValString != null) {
                LenSpec lenSpec = new LenSpec();
                lenSpec.set(getValString);
                networkDeviceInformationData.deviceNameLenSpec(lenSpec);
            }

            // プリンタ名（長いモード）
            getValString = settingData.getJSONValue2(JSONKeyNwDevInfo.LongDeviceName.getKey());
            if (getValString != null) {
                // 有効 / 無効
                if (getValString.equals("Enable")) {
                    networkDeviceInformationData.setIsLongDeviceName(true);
                } else {
                    networkDeviceInformationData.setIsLongDeviceName(false);
                }
            }
        }
        return networkDeviceInformationData;
    }

    public JSONObject createSettingData(TMiAdminNWDevInfoData networkDeviceInformationData) {
        JSONObject rootJson = new JSONObject();
        // settingData wraps rootJson, and the emptiness check at the end reads rootJson directly.
        JSONData settingData = new JSONData();
        settingData.setJSONObj(rootJson);
        JSONObject returnRoot;
        // 管理者名
        String administratorName = networkDeviceInformationData.getAdminName();
        if (administratorName != null) {
            // Null fields are skipped rather than written, here and for the location and device
            // name below.
            settingData.setJSONValue(JSONKeyNwDevInfo.AdminName.getKeyBase(), administratorName);
        }
        // 設置場所
        String location = networkDeviceInformationData.getLocation();
        if (location != null) {
            settingData.setJSONValue(JSONKeyNwDevInfo.Location.getKeyBase(), location);
        }
        // プリンタ
        String deviceName = networkDeviceInformationData.getDeviceName();
        if (deviceName != null) {
            settingData.setJSONValue(JSONKeyNwDevInfo.DeviceName.getKeyBase(), deviceName);
        }

        // ﾊﾟｽﾜｰﾄﾞ
        if (networkDeviceInformationData.isNeedOutputPassword()) {
            // 出力対象の場合

            // Base64暗号化
            String oldPassword = CryptoLib.encryptToBase64(networkDeviceInformationData.getOldPassword());
            String newPasswrod = CryptoLib.encryptToBase64(networkDeviceInformationData.getNewPassword());
            settingData.setJSONValue(JSONKeyNwDevInfo.OldPassword.getKeyBase(), oldPassword);
            settingData.setJSONValue(JSONKeyNwDevInfo.NewPassword.getKeyBase(), newPasswrod);
        }

        // Example: with name, location and device name all null and no password output, rootJson
        // stays empty, so null is returned instead of {}.
        if (rootJson.length() == 0) {
            returnRoot = null;
        } else {
            returnRoot = rootJson;
        }

        return returnRoot;
    }

    /**
     * This method and the others below return fixed values (null, 0, false) or do nothing.
     */
    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject object) {

    }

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
