/*
 * Reads, edits, clones and sends the printer's proxy settings under Setting/ProxyInfo. createData
 * copies the node and derives the active flag from Url. It also decodes ID and Password with
 * TMiUtil. createSettingData reverses this: it sends only an empty Url when the proxy is inactive,
 * and otherwise the four fields with ID and Password encoded. createCompareData round-trips data
 * through both, and saveSettingsToPrinter writes createSettingData's output through
 * JSONPrinterInformationEngine.
 */
package com.epson.tmutility.printerSettings.intelligent.proxy;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * プロキシー情報設定の取得、設定などを行なうクラス
 *
 */
public class TMiProxyEngine implements TMiSettingSenderAtOnceInterface {

    private static final String KEY_NODE_PROXY = "ProxyInfo";
    private static final String KEY_WEB_CONTENTS_USE_PROXY = "UseProxy";
    private static final String KEY_SERVER_DIRECT_PRINT_USE_PROXY = "UseProxy";
    private static final String KEY_STATUS_NOTIFICATION_USE_PROXY = "UseProxy";

    protected static final String KEY_NODE_WEB_CONTENTS_UPDATER = "WebContentsUpdater";
    protected static final String KEY_NODE_SERVER_DIRECT_PRINT = "ServerDirectPrint";
    protected static final String KEY_NODE_STATUS_NOTIFICATION = "StatusNotification";

    /**
     * The public no-arg constructor leaves mEpsonIo null, so saveSettingsToPrinter returns 1 for
     * such an instance.
     */
    private EpsonIo mEpsonIo = null;
    private int mDeviceType = 257;
    private String mPrinterName = null;


    public TMiProxyEngine() {
    }

    /**
     * TMiProxyEngine コンストラクタ
     *
     * @param epsonio EpsonIoオブジェクト
     * @param type    機種タイプ
     * @param name    プリンタ名
     */
    protected TMiProxyEngine(EpsonIo epsonio, int type, String name) {
        mEpsonIo = epsonio;
        mDeviceType = type;
        mPrinterName = name;
    }


    /**
     * JSONData から、情報設定を取得
     *
     * @param obj JSONData
     * @return TMiProxyData
     */
    public TMiProxyData createData(JSONData obj) {
        TMiProxyData details = null;
        if ( obj == null ) {
            return null;
        }

        // ルートからProxyInfo　までを取得
        ArrayList<String> route = new ArrayList<>();
        route.add("Setting");
        route.add(KEY_NODE_PROXY);

        // A null JSONData, or one without Setting/ProxyInfo, makes createData return null.
        JSONObject result = obj.getJSONObj(route);
        if( result == null ) {
            // json オブジェクト設定の失敗
            return null;
        }

        details = new TMiProxyData();
        // paramaterを設定
        try {
            // The node is copied through its string form, so decoding below does not change the
            // caller's JSONData.
            JSONObject resultCopy = new JSONObject(result.toString());

            details.setProxyDataJSON(resultCopy);

            // An empty Url means the proxy is inactive, and any other value means it is active. A
            // missing Url throws JSONException and gives null.
            if (details.getProxyDataJSON().get(TMiProxyData.KEY_URL).equals("")) {
                details.setProxyActive(false);
            }
            else {
                details.setProxyActive(true);
            }

            // A present ID triggers decoding of both ID and Password, so Password must then exist
            // too. TMiProxyData therefore holds decoded values, while the printer's JSON holds
            // encoded ones.
            if (resultCopy.has(TMiProxyData.KEY_ID)) {
                // IDとパスワードをデコードして保持する
                String id = TMiUtil.decodeData(
                        (String)details.getProxyDataJSON().get(TMiProxyData.KEY_ID));
                String password = TMiUtil.decodeData(
                        (String)details.getProxyDataJSON().get(TMiProxyData.KEY_PASSWORD));
                details.putProxyDataJSON(TMiProxyData.KEY_ID, id);
                details.putProxyDataJSON(TMiProxyData.KEY_PASSWORD, password);
            }
        } catch (JSONException e) {
            return null;
        }
        return details;
    }


    /**
     * プリンタへ設定するプロキシー情報のJSONObjectを作成する。
     *
     * @param data TMiProxyData
     * @return JSONObject createSettingData (失敗する場合null)
     */
    public JSONObject createSettingData(TMiProxyData data){
        JSONObject result = new JSONObject();
        try {
            JSONObject proxyObj = new JSONObject();

            // When inactive, only an empty Url is sent, and Port, ID and Password are dropped.
            // When active, all four keys must exist, and ID and Password are encoded, which undoes
            // createData's decoding.
            if(data.isProxyActive()==false){
                proxyObj.put(TMiProxyData.KEY_URL,"");
            }
            else{
                proxyObj.put(TMiProxyData.KEY_URL       , data.getProxyDataJSON().get(TMiProxyData.KEY_URL));
                proxyObj.put(TMiProxyData.KEY_PORT      , data.getProxyDataJSON().get(TMiProxyData.KEY_PORT));

                String id = TMiUtil.encodeData((String)data.getProxyDataJSON().get(TMiProxyData.KEY_ID));
                String password = TMiUtil.encodeData(
                        (String)data.getProxyDataJSON().get(TMiProxyData.KEY_PASSWORD));
                proxyObj.put(TMiProxyData.KEY_ID       , id);
                proxyObj.put(TMiProxyData.KEY_PASSWORD , password);

            }
            // プロキシー情報のJSONObjから設定用JSONObject設定
            result.put(KEY_NODE_PROXY, proxyObj);

        }catch(JSONException e) {
            return null;
        }
        return result;
    }

    /**
     * 比較用プロキシー設定データを作成する。
     *
     * @param data TMiProxyData
     * @return TMiProxyData createCompareData
     */
    protected TMiProxyData createCompareData(TMiProxyData data) {
        TMiProxyData result = null;

        // プロキシー設定のJSONObjectを作成する
        JSONObject settingData = createSettingData(data);

        // プロキシー設定を比較用JSONオブジェクトに設定
        JSONObject compareObj = new JSONObject();
        try {
            // If createSettingData returned null, org.json drops the key on a null put, and
            // createData returns null.
            compareObj.put("Setting", settingData);
        } catch (JSONException e) {
            return null;
        }

        // 比較用JSONDataを作成
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(compareObj);

        // 各種パラメータを作成する
        result = createData(jsonData);

        return result;
    }

    /**
     * プリンタへ設定情報を設定する
     *
     * @param data 設定情報
     * @return writeSettings の結果
     *          1 (パラメータ不正、または設定データ作成失敗)
     */
    public int saveSettingsToPrinter(TMiProxyData data) {
        if (mEpsonIo == null) {
            return 1;
        }

        if (data == null) {
            return 1;
        }

        // 設定のJSONObjectを作成する
        JSONObject sendData = createSettingData(data);

        if (sendData == null) {
            return 1;
        }

        // The JSON is turned into a string and then into bytes by TMiUtil, a new
        // JSONPrinterInformationEngine is made on each call, and writeSettings' result is returned
        // as is.
        String sendJsonDataString = TMiUtil.changeJSONObjectToString(sendData);
        byte[] encodeSendData = TMiUtil.changeJStringToByteArray(sendJsonDataString);

        JSONPrinterInformationEngine iEngine =
                new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);

        int ret = iEngine.writeSettings(encodeSendData);

        return ret;
    }


    /**
     * データをクローンして返す。
     *
     * @param data TMiProxyData 
     * @return TMiProxyData
     */
    public TMiProxyData createCloneData(TMiProxyData data) {
        TMiProxyData clone = new TMiProxyData();
        JSONObject tmpJson;
        try {
            // The JSON is copied through its string form, and the active flag is copied separately
            // because it is not part of the JSON.
            tmpJson = new JSONObject(data.getProxyDataJSON().toString());

        } catch (JSONException e) {
            return null;
        }
        clone.setProxyDataJSON(tmpJson);

        clone.setProxyActive(data.isProxyActive());

        return clone;
    }

    /**
     * The interface methods below do no work in this class and return fixed values.
     */
    @Override
    public int getSettingCommand(ArrayList<Byte> tempArrList) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> tempArrList) {
        return 0;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject setting) {

    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }
}
