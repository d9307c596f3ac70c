/*
 * Converts the ePOSPrintLiteCfg setting, made of Validity_Select and DeviceId, between the printer
 * JSON and TMNePOSPrintLiteData. createData reads from Setting/ePOSPrintLiteCfg, and
 * createSettingData builds the node to send. createCloneData copies both fields into a new object.
 * createCompareData feeds the output of createSettingData back through createData.
 */
package com.epson.tmutility.engine.network.eposprintlite;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.eposprintlite.TMNePOSPrintLiteData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [Public: + Private: - Protected:# Package：~ (パッケージは記載しなくてもよい)]
 * + public TMNePOSPrintLiteData createData(JSONData)：TMNePOSPrintLiteDataの生成
 * + public JSONObject createSettingData(TMNePOSPrintLiteData)：ePOSPrintLite情報から設定用のJSONObjectの生成
 *
 * + public TMNePOSPrintLiteData createCloneData(TMNePOSPrintLiteData)：ePOSPrintLite情報を防御的コピー
 * + public TMNePOSPrintLiteData createCompareData(TMNePOSPrintLiteData)：比較用のePOSPrintLite情報の生成
 */
public class TMNePOSPrintLiteEngine implements TMiSettingSenderAtOnceInterface {

    private static final String KEY_NODE = "ePOSPrintLiteCfg";
    private static final String KEY_VALIDITY_SELECT = "Validity_Select";
    private static final String KEY_DEVICE_ID = "DeviceId";

    // Public Method
    /**
     * JSONDataからePOSPrintLiteCfgを取得する。
     * データ自体のバリデーションチェックは行わない。
     * @param keyReadSide JSONDataのオブジェクト
     * @return データ。データの生成に失敗した場合はnull
     */
    public TMNePOSPrintLiteData createData(JSONData keyReadSide) {

        if (keyReadSide == null) {

            return null;
        }

        TMNePOSPrintLiteData data;

        // ePOSPrintLiteノードを取得
        ArrayList<String> jsonKeys = new ArrayList<String>();
        jsonKeys.add("Setting");
        jsonKeys.add(KEY_NODE);

        JSONObject targetObj;
        targetObj = keyReadSide.getJSONObj(jsonKeys);
        // If there is no ePOSPrintLiteCfg node under Setting, null is returned.
        if (null == targetObj) {
            // Setting以下ではePOSPrintLiteCfgの取得に失敗した場合
            return null;
        }

        try {
            // TargetObje をコピー
            JSONObject tmpObj = new JSONObject(targetObj.toString());

            data = new TMNePOSPrintLiteData();

            // Validity_Select is required: if it is absent, get throws, the outer catch runs and
            // null is returned.
            data.setValiditySelect((String)tmpObj.get(KEY_VALIDITY_SELECT));

            // DeviceId is optional; its own try swallows the exception when the key is missing, so
            // data is still returned without a device ID set.
            try {
                data.setDeviceId((String)tmpObj.get(KEY_DEVICE_ID));
            } catch(JSONException e) {
                // 何もしない
            }


        } catch(JSONException e) {
            // コピーに失敗した場合
            data = null;
        }

        return data;
    }

    public JSONObject createSettingData(TMNePOSPrintLiteData data) {

        JSONObject retObj = new JSONObject();

        try {

            JSONObject bonObj = new JSONObject();

            // Validity_Select is written in every case.
            bonObj.put(KEY_VALIDITY_SELECT, data.getValiditySelect());

            // DeviceId is included only when validity is "Enable"; any other value leaves it out
            // of the output.
            if(data.getValiditySelect().equals("Enable")) {
                // DeviceId
                try {
                    bonObj.put(KEY_DEVICE_ID, data.getDeviceId());
                } catch(JSONException e) {
                    // 何もしない
                }
            }

            retObj.put(KEY_NODE, bonObj);

        } catch(JSONException e) {
            // Any JSONException outside the DeviceId put yields null instead of a partial object.
            retObj = null;
        }

        return retObj;
    }


    public TMNePOSPrintLiteData createCloneData(TMNePOSPrintLiteData origData) {

        TMNePOSPrintLiteData cloneData = new TMNePOSPrintLiteData();

        // Both fields are copied into a new object, so setters called on the clone do not change
        // origData.
        cloneData.setValiditySelect(origData.getValiditySelect());
        cloneData.setDeviceId(origData.getDeviceId());

        return cloneData;
    }

    public TMNePOSPrintLiteData createCompareData(TMNePOSPrintLiteData newData) {

        // createSettingData omits DeviceId unless validity is "Enable", so the round trip drops
        // it. For example, validity "Disable" with DeviceId "abc" comes back as "Disable" with no
        // DeviceId set.
        JSONObject retObj = createSettingData(newData);

        JSONObject rootObj = new JSONObject();
        try {
            // Wrapping under "Setting" gives the Setting/ePOSPrintLiteCfg path that createData
            // reads.
            rootObj.put("Setting", retObj);
        } catch(JSONException e) {
            return null;
        }

        JSONData jd = new JSONData();
        jd.setJSONObj(rootObj);

        return createData(jd);
    }

    @Override
    public JSONObject createJSONSettingData() {

        return null;

    }

    @Override
    public void updateJSONSettingData(JSONObject jsonObject) {
        // 受信時は使用しないが、このクラスの内部作成用メソッドであり、引数もJSONObject そのものを要求しているだけなので使用しない。
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        // 本クラスでは使用しない為何もしない実装。
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> inCommandAL) {
        // 本クラスでは使用しない為何もしない実装。
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> inCommandAL) {
        // 本クラスでは使用しない為何もしない実装。
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings(){
        return false;
    }

}
