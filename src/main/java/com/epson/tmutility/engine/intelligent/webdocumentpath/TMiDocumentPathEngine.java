/*
 * Converts the Setting/DocumentPath node of a received settings JSON into a TMiDocumentPathData
 * and back. createData copies that node and turns its WebConfigPath value into an on/off Web
 * Config flag. createSettingData rebuilds the node from that flag alone, together with a fixed
 * user web app path. createCompareData passes a data object through createSettingData and then
 * createData, and createCloneData deep-copies one through JSON text. The remaining interface
 * methods return fixed values or do nothing.
 */
package com.epson.tmutility.engine.intelligent.webdocumentpath;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.webdocumentpath.TMiDocumentPathData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDocumentPathEngine implements TMiSettingSenderAtOnceInterface {
    // キー名
    private static final String KEY_NODE_DOCUMENT_PATH = "DocumentPath";
    /**
     * Written when the flag is on; on reading, any value other than WEB_CONFIG_DISABLE_VALUE also
     * counts as on.
     */
    private static final String WEB_CONFIG_ENABLE_VALUE = "/PrinterConfigurationPage";
    /**
     * Only an exact match of this string turns the Web Config flag off.
     */
    private static final String WEB_CONFIG_DISABLE_VALUE = "/";
    /**
     * UserWebAppPath is always written with this value, whatever the stored JSON held.
     */
    private static final String USER_WEB_APP_VALUE = "/webapp";

    public TMiDocumentPathData createData(JSONData settingData) {
        if (settingData == null) {
            return null;
        }

        // Setting / DocumentPath の JSON取得
        ArrayList<String> keys = new ArrayList<>();
        keys.add("Setting");
        keys.add(KEY_NODE_DOCUMENT_PATH);
        // If no object is found at this path, no data object is built.
        JSONObject documentPathJSONObj = settingData.getJSONObj(keys);
        if (documentPathJSONObj == null) {
            return null;
        }

        // JSONデータをコピー
        TMiDocumentPathData documentPathData = new TMiDocumentPathData();
        try {
            // Re-parsing the text gives the data object its own JSONObject, so later edits to it
            // do not change settingData's tree.
            JSONObject copyDocumentPathJSONObj = new JSONObject(documentPathJSONObj.toString());
            documentPathData.setDocumentPathDataJSON(copyDocumentPathJSONObj);

            // "WebConfigPath"に応じて、Web Configが有効か無効かのフラグを設定。
            Object webConfigPath = documentPathData.getDocumentPathDataJSON().get("WebConfigPath");
            // Example: "/" gives false, while "/PrinterConfigurationPage" or "/other" gives true.
            if (webConfigPath.equals(WEB_CONFIG_DISABLE_VALUE)) {
                documentPathData.setIsWebConfigPath(false);
            } else {
                documentPathData.setIsWebConfigPath(true);
            }
        } catch (JSONException e) {
            return null;
        }
        return documentPathData;
    }

    /**
     * Produces {"DocumentPath": {"WebConfigPath": ..., "UserWebAppPath": "/webapp"}}, and any
     * other keys in the stored JSON are not carried over. documentPathData must not be null.
     */
    public JSONObject createSettingData(TMiDocumentPathData documentPathData) {
        JSONObject settingObj = new JSONObject();
        JSONObject webConfigPathObj;
        try {
            // データを設定（JSON形式に戻す）

            // WebConfigPath
            webConfigPathObj = new JSONObject();
            if (documentPathData.isWebConfigPath()) {
                webConfigPathObj.put("WebConfigPath", WEB_CONFIG_ENABLE_VALUE);
            }
            else {
                webConfigPathObj.put("WebConfigPath", WEB_CONFIG_DISABLE_VALUE);
            }

            // UserWebAppPath
            webConfigPathObj.put("UserWebAppPath", USER_WEB_APP_VALUE);

            settingObj.put(KEY_NODE_DOCUMENT_PATH, webConfigPathObj);

        } catch (JSONException e) {
            return null;
        }
        return settingObj;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject object) {

    }

    // 受信データから比較データを生成
    public TMiDocumentPathData createCompareData(TMiDocumentPathData documentPathData) {
        // Setting の JSON作成
        JSONObject settingJSONObj = createSettingData(documentPathData);

        // ルート の　JSON作成
        JSONObject rootJSONObj = new JSONObject();
        try {
            // If createSettingData returned null, org.json put drops the key, so createData finds
            // no node and returns null.
            rootJSONObj.put("Setting", settingJSONObj);
        } catch (JSONException e) {
            return null;
        }

        // クライアントデータ生成
        JSONData settingData = new JSONData();
        settingData.setJSONObj(rootJSONObj);

        // The round trip normalises the data: a stored WebConfigPath of "/custom" becomes a true
        // flag, and the result holds "/PrinterConfigurationPage" and "/webapp" only.
        return createData(settingData);
    }

    // データをコピー
    public TMiDocumentPathData createCloneData(TMiDocumentPathData documentPathData) {
        // コピー
        TMiDocumentPathData cloneDocumentPathData = new TMiDocumentPathData();

        // JSONデータをコピー
        JSONObject documentPathJSONObj;
        try {
            // JSON全体をコピー
            documentPathJSONObj = new JSONObject(documentPathData.getDocumentPathDataJSON().toString());
        } catch (JSONException e) {
            return null;
        }
        cloneDocumentPathData.setDocumentPathDataJSON(documentPathJSONObj);
        // The flag is copied as it stands rather than re-derived from the JSON, so a flag changed
        // after createData is kept.
        cloneDocumentPathData.setIsWebConfigPath(documentPathData.isWebConfigPath());

        return cloneDocumentPathData;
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
