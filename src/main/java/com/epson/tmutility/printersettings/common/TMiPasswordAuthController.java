/*
 * Decides whether the administrator password dialog is needed, using the printer's JSON settings
 * held in the application's PrinterSettingStore. Both public methods read the path Setting, then
 * NwDevInfo, then a leaf key: PasswordAuth for the on/off switch and AdminId for the stored hash.
 * The dialog is needed only when auth is enabled and no network password has been entered yet.
 */
package com.epson.tmutility.printersettings.common;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TMi用 パスワード認証コントローラ
 *
 */
public class TMiPasswordAuthController
{

    // JSON 階層 : Setting
    private static final String KEY_NODE_NW_DEV_INFO = "NwDevInfo";

    // JSON 階層 : NwDevInfo
    private static final String KEY_PASSWORD_AUTH = "PasswordAuth";
    /**
     * Leaf key under NwDevInfo that holds the password hash returned by
     * getNwPasswordHashFromJSONData.
     */
    private static final String KEY_ADMIN_ID = "AdminId";

    private Context mContext;

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public TMiPasswordAuthController(Context context) {
        mContext = context;
    }

    /**
     * JSON データからパスワード認証の有無を取得する
     *
     * @param jsonData
     * @return true:パスワード認証有, false:パスワード認証無
     */
    private boolean isNeedPasswordAuth(JSONData jsonData) {
        // Missing JSON data, a missing node along the path, or any value other than exactly
        // "Enable" all mean no password is required.
        if (jsonData == null) {
            return false;
        }

        String passwordAuth;
        JSONObject jsonObj = jsonData.getJSONObj();
        try {
            passwordAuth = (String) ((JSONObject) jsonObj.get("Setting")).getJSONObject(KEY_NODE_NW_DEV_INFO).get(KEY_PASSWORD_AUTH);
        } catch (JSONException ex) {
            return false;
        }
        if ("Enable".equals(passwordAuth)) {
            return true;
        }
        return false;
    }

    /**
     * パスワード認証ダイアログ表示状態の判定を行う
     *
     * @return true:パスワード認証ダイアログを表示する, false:パスワード認証ダイアログを表示しない
     */
    public boolean isNeedShowPasswordAuthDialog(){
        PrinterSettingStore printerSettingStore = ((TMUtilityApplication) mContext.getApplicationContext()).getPrinterSettingStore();
        JSONData jsonData = printerSettingStore.getJsonData();

        // パスワード認証無し
        if (!isNeedPasswordAuth(jsonData)) {
            return false;
        }

        // パスワード入力済
        if (!printerSettingStore.getNwPassword().equals("")) {
            return false;
        }

        return true;
    }

    /**
     * JSON データからパスワードハッシュ値を取得する
     *
     * @return パスワードハッシュ値 取得できない場合は空文字を返す
     */
    public String getNwPasswordHashFromJSONData(){
        TMUtilityApplication app = (TMUtilityApplication)mContext.getApplicationContext();
        PrinterSettingStore printerSettingStore = app.getPrinterSettingStore();
        JSONData jsonData = printerSettingStore.getJsonData();
        // Unlike isNeedPasswordAuth, this path does not test jsonData for null, so settings must
        // already be loaded before it is called.
        JSONObject jsonObj = jsonData.getJSONObj();

        try {
            String hash = (String)((JSONObject)jsonObj.get("Setting")).getJSONObject(KEY_NODE_NW_DEV_INFO).get(KEY_ADMIN_ID);
            return hash;
        } catch (JSONException ex) {
            // A missing Setting, NwDevInfo or AdminId entry gives an empty string instead of an
            // exception.
            return "";
        }
    }
}
