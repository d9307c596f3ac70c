/*
 * Converts the ePOSDeviceCfg setting, which holds only Validity_Select, between the printer JSON
 * and TMNePOSDeviceCfgData. createData reads from Setting/ePOSDeviceCfg, and createSettingData
 * writes {"ePOSDeviceCfg": {"Validity_Select": ...}}. createCompareData chains the two, so the
 * data passes through the same write and read path as the printer JSON.
 */
package com.epson.tmutility.engine.network.eposprintlite;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.eposprintlite.TMNePOSDeviceCfgData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [Public: + Private: - Protected:# Package：~]
 * + public TMNePOSDeviceCfgData createData(JSONData)：TMNePOSDeviceCfgDataを生成
 * + public JSONObject createSettingData(TMNePOSDeviceCfgData)：TMNePOSDeviceCfgDataから設定用のJSONObjectを生成
 */
public class TMNePOSDeviceCfgEngine implements TMiSettingSenderAtOnceInterface {

    private static final String KEY_ePOSDeviceCfg = "ePOSDeviceCfg";
    private static final String KEY_VALIDITY_SELECT = "Validity_Select";

    // Public Method
    /**
     * JSONDataからミドルウェアのePOSDeviceCfg等を使うために必要な情報を格納したデータを生成する
     *
     * @param keyReadSide  JSONDataのオブジェクト
     * @return データ。データの生成に失敗した場合はnull
     */
    public TMNePOSDeviceCfgData createData(JSONData keyReadSide) {

        if (keyReadSide == null) {
            // JSONデータが作成されていないため、処理を中止
            return null;
        }

        // ePOSDeviceノードを取得
        ArrayList<String> al = new ArrayList<>();
        al.add("Setting");
        al.add(KEY_ePOSDeviceCfg);

        // Setting以下ではePOSDeviceCfgの取得に失敗した場合
        JSONObject targetObj = keyReadSide.getJSONObj(al);
        // A missing ePOSDeviceCfg node ends with null before any data object is made.
        if (targetObj == null) {
            return null;
        }

        TMNePOSDeviceCfgData data;

        // TargetObjをコピー
        try {
            // Copying through the string form keeps the reads below off the source tree.
            JSONObject tmpObj = new JSONObject(targetObj.toString());
            data = new TMNePOSDeviceCfgData();
            // Validity_Select is required; when it is absent, get throws and the result becomes
            // null.
            data.setValiditySelect((String)tmpObj.get(KEY_VALIDITY_SELECT));
        } catch(JSONException e) {
            data = null;
        }

        return data;

    }

    /**
     * ePOSDeviceCfgデータから設定用のデータを生成する
     *
     * @param newData  TMNePOSDeviceCfgDataを生成する情報を含むオブジェクト
     * @return JSONObject   JSONオブジェクト。データの生成に失敗した場合はnull
     */
    public JSONObject createSettingData(TMNePOSDeviceCfgData newData) {

        JSONObject retObj = new JSONObject();

        try {

            JSONObject bonObj = new JSONObject();

            bonObj.put(KEY_VALIDITY_SELECT, newData.getValiditySelect());

            retObj.put(KEY_ePOSDeviceCfg, bonObj);

        } catch(JSONException e) {
            // On JSONException, null is returned instead of a partial object.
            retObj = null;
        }

        return retObj;

    }

    /**
     * ePOSDeviceCfg情報を防御的にコピーする
     *
     * @param origData  防御的コピーの元になるePOSDeviceCfg情報
     * @return  防御的コピーによって生成された新しいePOSDeviceCfg情報
     */
    public TMNePOSDeviceCfgData createCloneData(TMNePOSDeviceCfgData origData) {

        TMNePOSDeviceCfgData cloneData = new TMNePOSDeviceCfgData();

        // Validity_Select is the only field, so the clone carries the whole state.
        cloneData.setValiditySelect(origData.getValiditySelect());

        return cloneData;
    }

    /**
     *
     * @param newData 変更前あるいは変更したePOSDeviceCfgのデータ
     * @return 比較用のデータ。生成に失敗した場合はnull
     */
    public TMNePOSDeviceCfgData createCompareData(TMNePOSDeviceCfgData newData) {

        // The setting object is wrapped under "Setting" so that createData finds it at the
        // Setting/ePOSDeviceCfg path it reads from.
        JSONObject retObj = createSettingData(newData);

        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put("Setting", retObj);
        } catch(JSONException e) {
            return null;
        }

        JSONData jd = new JSONData();
        jd.setJSONObj(rootObj);

        // The result holds only what survives the write-then-read round trip; it is null when
        // Validity_Select cannot be read back.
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
