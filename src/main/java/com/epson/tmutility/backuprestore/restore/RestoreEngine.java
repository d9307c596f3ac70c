/*
 * Restores a printer from a parsed backup file by replaying its content records to the printer in
 * order. restoreInitialize must run first. It checks that the printer's name matches the backup
 * and that the entered password is accepted, and it stores the printer JSON and parameters that
 * later steps read. restoreBakFileExecute then walks the records: it sends logo data, switches the
 * printer into Information or User Setting mode, sends the rebuilt settings JSON with passwords
 * and the Wi-Fi key replaced, and registers certificates. restoreReopen only waits while the
 * printer restarts. Results are int codes, where 0 is success.
 */
package com.epson.tmutility.backuprestore.restore;

import android.content.Context;
import android.net.Uri;

import com.epson.tmutility.backuprestore.bakfile.BakFileV2;
import com.epson.tmutility.backuprestore.bakfile.ContentInfo;
import com.epson.tmutility.backuprestore.bakfile.UtilBakFile;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.common.CommandBase;
import com.epson.tmutility.engine.common.CommandDef;
import com.epson.tmutility.engine.common.escpos.GSCICommandInfo;
import com.epson.tmutility.engine.common.escpos.GSCICommander;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWpaPsk;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * リストアエンジン
 */
class RestoreEngine extends CommandBase {
    /**
     * Each content record's id selects one branch in restoreBakFileExecute. A record with ID_FIN
     * ends the walk and returns the error code collected so far.
     */
    private static final byte   ID_FIN                              = 0x00;     // 0: 正常終了/異常終了
    private static final byte   ID_LOGO                             = 0x01;     // 1: Logo バイナリセットデータ
    private static final byte   ID_MODE_IN                          = 0x02;     // 2: モード移行コマンド
    private static final byte   ID_MODE_OUT                         = 0x03;     // 3: モード終了コマンド
    private static final byte   ID_PRINTER_SETTING                  = 0x04;     // 4: プリンタ設定
    private static final byte   ID_CONTENT_DATA                     = 0x05;     // 5: 証明書
    private static final byte   ID_PRINTER_SETTING2                 = 0x06;     // 6: プリンタ設定２


    private static final byte TYPE_MODE_IN_GS_28_E                  = 0x01;     // ID_MODE_IN User Setting モード
    private static final byte TYPE_MODE_IN_GS_28_I                  = 0x02;     // ID_MODE_IN Information モード
    private static final byte TYPE_MODE_OUT_GS_28_E                 = 0x01;     // ID_MODE_OUT User Setting モード終了
    private static final byte TYPE_CONTENT_DATA_CERTIFICATE         = 0x01;
    private static final byte TYPE_PRINTER_SETTING_GS_28_I          = 0x02;     // ID_PRINTER_SETTING プリンタ設定 JSON

    /**
     * These replies are compared with Arrays.equals against the whole received buffer, so a reply
     * matches only if its length and every byte are equal.
     */
    private static final byte[] CMD_RESPONSE_SUCCESS_INFORMATION_MODE_CHANGE           = {0x37, 0x5C, 0x30, 0x00};    // Information モード移行 成功レスポンス
    private static final byte[] CMD_RESPONSE_FAILURE_INFORMATION_MODE_CHANGE           = {0x37, 0x5C, 0x31, 0x00};
    private static final byte[] CMD_CHECK_PROCESSED                                    = {CommandDef.GS, 0x49, 0x01};    // GS I 1: its reply follows the data sent before it
    private static final byte[] CMD_RESPONSE_SUCCESS_USER_SETTING_MODE_IN              = {0x37, 0x20, 0x00};    // User Setting モード移行 成功レスポンス

    private static final String JSON_MODEL_NAME                     = "Setting/Product/ModelName";
    private static final String JSON_TYPE_NAME                      = "PrinterSpec/Product/TypeName";
    private static final String JSON_PRODUCT_NAME                   = "PrinterSpec/Product/ProductName";
    private static final String JSON_SERIALNO                       = "PrinterSpec/Product/SerialNo";
    private static final String JSON_PASSWORD_AUTH                  = "Setting/NwDevInfo/PasswordAuth";
    private static final String JSON_ADMIN_ID                       = "Setting/NwDevInfo/AdminId";

    private static final String JSONP_Setting_NwCSAuth_Password     = "Setting/NwCSAuth/Password";
    private static final String JSONP_Setting_NwDevInfo_OldPassword = "Setting/NwDevInfo/OldPassword";
    private static final String JSONP_Setting_NwDevInfo_NewPassword = "Setting/NwDevInfo/NewPassword";

    /**
     * Codes returned by the public methods. Any non-zero value means the step failed, and the
     * value tells which check or send failed.
     */
    static final int    RESTORE_ERROR_PARAM                         = 1;
    static final int    RESTORE_ERROR_GET_JSON                      = 3;
    static final int    RESTORE_ERROR_PRINTER_NAME_EXIST            = 4;
    static final int    RESTORE_ERROR_PRINTER_NAME_MATCH            = 5;
    static final int    RESTORE_ERROR_PASSWORD_MATCH                = 6;
    static final int    RESTORE_ERROR_NVLOGO                        = 7;
    static final int    RESTORE_ERROR_INFORMATION_MODE              = 8;
    static final int    RESTORE_ERROR_USER_SETTING_MODE_IN          = 9;
    static final int    RESTORE_ERROR_SEND_CERTIFICATE              = 10;
    static final int    RESTORE_ERROR_PROCESSED_JSON                = 11;
    static final int    RESTORE_ERROR_SEND_JSON                     = 12;
    static final int    RESTORE_ERROR_USER_SETTING_MODE_OUT         = 13;
    static final int    RESTORE_ERROR_REOPEN                        = 14;
    static final int    RESTORE_ERROR_PORT                          = 16;

    static final int    RESTORE_SUCCESS                             = 0;
    static final int    RESTORE_SUCCESS_CONNECT_WIFI_DIRECT         = 17;

    /**
     * Set by restoreInitialize. registerCertificateFile reads its certificate lists from here, not
     * from the parameter that restoreBakFileExecute receives.
     */
    private RestoreParam mRestoreParam;
    /**
     * The printer's current settings JSON, set by restoreInitialize. Authentication checks,
     * certificate block writes and the settings send all pass it to mEngine, so restoreInitialize
     * must succeed before restoreBakFileExecute runs.
     */
    private JSONData mPrinterJson = null;
    /**
     * One instance is shared for authentication, certificate block writes and the
     * device-information send, so every printer-side JSON step goes through it.
     */
    private DeviceInformationEngine mEngine = new DeviceInformationEngine("", (byte) 1);
    private Context mContext;

    /**
     *
     * @param context
     */
    public RestoreEngine(Context context) {
        mContext = context;
    }

    /**
     * 初期化
     * @param bakFile
     * @param restoreParam
     * @param printerJson
     * @return
     */
    public int restoreInitialize(BakFileV2 bakFile, RestoreParam restoreParam, JSONData printerJson) {

        // Nothing is stored when any argument is null, so the fields keep their earlier values.
        if (bakFile == null || restoreParam == null || printerJson == null) {
            return RESTORE_ERROR_PARAM;
        }

        mRestoreParam = restoreParam;
        mPrinterJson = printerJson;

        // プリンタ名照合処理へ
        int value = verifyMatchPrinterName(printerJson, bakFile);

        // A name mismatch stops initialization before the password is checked.
        if (value != RESTORE_SUCCESS) {
            return value;
        }

        // パスワード照合処理へ
        value = verifyMatchPassword(printerJson, restoreParam.password());

        // UIB モジュール種別の判定（結果は未使用）
        String uib = printerJson.getJSONValue2("PrinterSpec/Device/UIBModule");
        if (uib != null) {
            boolean isWifi = false;
            boolean isRndis = false;
            if (uib.indexOf("") == 0) {
                isWifi = true;
            }
            if (uib.indexOf("") == 0) {
                isRndis = true;
            }

        }

        // The result is the password check's code, because the name check has already passed by
        // this point.
        return value;
    }

    /**
     * リストア実行
     * @return 0: 成功 1～: 失敗
     */
    public int restoreBakFileExecute(BakFileV2 bakFile, RestoreParam restoreParam) {

        // Records are read by an increasing index, starting at 0, until an ID_FIN record arrives.
        // If getContent returns null before then, the walk returns RESTORE_ERROR_PARAM and ignores
        // any error already collected.
        if (bakFile == null || restoreParam == null) {
            return RESTORE_ERROR_PARAM;
        }

        int integer = 0;
        // Failures in the mode, settings and certificate steps are stored here, and the loop keeps
        // going. Later settings and certificate records are skipped once this value is non-zero,
        // and the code is returned only when ID_FIN is reached.
        int errorResult = RESTORE_SUCCESS;

        while (true) {
            boolean func = true;
            ContentInfo content = bakFile.getContent(integer);

            if (content == null) {
                return RESTORE_ERROR_PARAM;
            }

            integer++;

            byte id = content.id();
            byte type = content.type();

            switch (id) {
                // 終了順：成功、または失敗
                case ID_FIN    :
                    func = false;
                    break;
                // 1: Logo バイナリセットデータ
                case  ID_LOGO:
                    // A logo failure returns at once, unlike the other steps, which only record an
                    // error.
                    boolean result = sendContentData(content, 30000);
                    if (!result) {
                        return RESTORE_ERROR_NVLOGO;
                    }

                    // データが大きい場合は待ち時間を入れる
                    int interval = 1000;

                    // 10KB を超える場合は、10KB 毎に 1000ms とする
                    if (content.contentSize() > (10 * 1024)) {
                        // Integer division rounds down. For a 25,600-byte logo: 25600/1024 = 25,
                        // 25/10 = 2, so the wait is 2000 ms. Any size from 10,241 bytes up to
                        // 20,479 bytes still gives 1000 ms.
                        interval = (content.contentSize() / 1024 / 10) * 1000;
                    }

                    ThreadUtil.toWaite(interval);

                    // コマンド送信完了を確認
                    byte[] bs = CMD_CHECK_PROCESSED;
                    // The reply to the check command comes only after the printer has handled the
                    // earlier data, so a reply within 15 s confirms that the logo was processed.
                    int sendResult = send(bs, -1);

                    if (sendResult == 0) {
                        ArrayList<Byte> arrayList = new ArrayList<>();
                        sendResult = receive(arrayList, 15000);
                    }
                    if (sendResult != 0) {
                        return RESTORE_ERROR_NVLOGO;
                    }

                    break;
                case ID_MODE_IN:
                    // 2: モード移行コマンド
                    if (type == TYPE_MODE_IN_GS_28_I) {
                        // Information モードにする
                        result = changeInformationMode(content, 8000, 120000);

                        // Authentication is attempted only if the printer actually entered
                        // Information mode and its JSON says a password is required. Any non-zero
                        // result from authenticate is mapped to RESTORE_ERROR_INFORMATION_MODE.
                        if (result) {
                            // Administrator  password 設定されている場合
                            if (JsonUtil.isAuthenticationRequired(mPrinterJson)) {
                                // Information モード 認証（失敗したらエラー）
                                errorResult = mEngine.authenticate(restoreParam.password());

                                if (errorResult != 0) {
                                    errorResult = RESTORE_ERROR_INFORMATION_MODE;
                                }
                            }
                        } else {
                            errorResult = RESTORE_ERROR_INFORMATION_MODE;
                        }

                    } else if (type == TYPE_MODE_IN_GS_28_E) {
                        // User Setting モードにする
                        result = changeUserSettingMode(content, 10000, 10000);

                        // Mode-in records of any other type are ignored and leave errorResult
                        // unchanged.
                        if (!result) {
                            errorResult = RESTORE_ERROR_USER_SETTING_MODE_IN;
                        }
                    }
                    break;
                case ID_MODE_OUT:
                    if (type == TYPE_MODE_OUT_GS_28_E) {
                        // User Setting モードを終了する
                        result = sendContentData(content, 5000);

                        if (!result) {
                            errorResult = RESTORE_ERROR_USER_SETTING_MODE_OUT;
                        }
                    }
                    break;
                case ID_PRINTER_SETTING:
                    // 4: プリンタ設定　JSONオブジェクトに変換する
                    if (errorResult == RESTORE_SUCCESS) {
                        if (type == TYPE_PRINTER_SETTING_GS_28_I) {
                            // バイナリからJSONデータに戻す
                            JSONData json = createBatchSettingJson(content, restoreParam);
                            // The break leaves only the switch, not the while loop, so the walk
                            // goes on to the next record.
                            if (json == null) {
                                errorResult = RESTORE_ERROR_PROCESSED_JSON;
                                break;
                            }

                            result = setPrinterJsonInformation(json, 180000);
                            if (!result) {
                                errorResult = RESTORE_ERROR_SEND_JSON;
                            }
                        }
                    }
                    break;
                case  ID_CONTENT_DATA:
                    // When the user picked CA-signed certificate files, those files are registered
                    // in place of the certificate stored in the backup record.
                    if (errorResult == RESTORE_SUCCESS) {
                        if (type == TYPE_CONTENT_DATA_CERTIFICATE) {
                            if (mRestoreParam.caSignedCertificates() != null) {
                                result = registerCertificateFile();
                            }
                            else {
                                result = registerCertificate(content, 150000);
                            }
                            if (!result) {
                                errorResult = RESTORE_ERROR_SEND_CERTIFICATE;
                            };
                        };
                    }
                    break;
                case  ID_PRINTER_SETTING2:
                    break;
                default:
                    // Any unknown record id sets this code, but the walk continues until ID_FIN.
                    errorResult = RESTORE_ERROR_GET_JSON;
                    break;
            }



            // func is false only for ID_FIN, so this return is the normal exit of the loop.
            if (!func) {
                return errorResult;
            }
        }
    }

    /**
     * プリンタの再起動に掛かる経過時間
     * @return
     */
    public int restoreReopen() {
        // The wait is a fixed 30 seconds. Nothing checks whether the printer has actually come
        // back, and the method always reports success.
        int interval = 30 * 1000;

        ThreadUtil.toWaite(interval);
        return RESTORE_SUCCESS;
    }



    /**
     * プリンタ名照合処理
     * @param printerJson 変更前プリンタJSONオブジェクト
     * @param bakFile バックアップファイルオブジェクト（管理情報部）
     * @return
     */
    private int verifyMatchPrinterName(JSONData printerJson, BakFileV2 bakFile) {
        // The name is read from the printer's JSON. When ModelName is present, TypeName is the
        // value compared; otherwise ProductName is used.
        if (printerJson == null || bakFile == null) {
            return RESTORE_ERROR_PARAM;
        }

        String printerName = printerJson.getJSONValue2(JSON_MODEL_NAME);
        if (printerName != null) {
            printerName = printerJson.getJSONValue2(JSON_TYPE_NAME);
        } else {
            printerName = printerJson.getJSONValue2(JSON_PRODUCT_NAME);
        }
        // The printer's JSON gave no usable name, so there is nothing to compare against the
        // backup's model name.
        if (printerName == null) {
            return RESTORE_ERROR_PRINTER_NAME_EXIST;
        }
        if (!isEqualPrinterName(printerName, bakFile.modelName())) {
            return RESTORE_ERROR_PRINTER_NAME_MATCH;
        }

        return RESTORE_SUCCESS;
    }

    /**
     * パスワード照合処理
     * @param printerJson 復旧先プリンタJSONオブジェクト
     * @param restoreParam 入力したパスワード
     * @return
     */
    private int verifyMatchPassword(JSONData printerJson, String restoreParam) {
        // The second parameter is the entered password string, not a RestoreParam object.
        if (printerJson == null || restoreParam == null) {
            return RESTORE_ERROR_PARAM;
        }

        String strEnable = printerJson.getJSONValue2(JSON_PASSWORD_AUTH);
        // With no PasswordAuth key, or with any value other than "Enable", no password is checked.
        if (strEnable == null) {
            return RESTORE_SUCCESS;
        }
        if (strEnable.equals("Enable")) {
            String adminID = printerJson.getJSONValue2(JSON_ADMIN_ID);
            if (adminID == null) {
                return RESTORE_ERROR_PASSWORD_MATCH; // 認証不具合
            }

            String serialNo = printerJson.getJSONValue2(JSON_SERIALNO);
            // The stored AdminId is first compared with the SHA-256 of the printer's serial
            // number, and only then with the SHA-256 of the entered password. A match on either
            // one passes.
            if (serialNo != null) {
                if (!checkPassword(adminID, serialNo)) {
                    if (!checkPassword(adminID, restoreParam)) {
                        return RESTORE_ERROR_PASSWORD_MATCH; // パスワード不具合
                    }
                }
            } else {
                return RESTORE_ERROR_PASSWORD_MATCH; // 照合情報不備
            }

        }

        return RESTORE_SUCCESS;
    }

    /**
     * コンテンツデータ送信（バイナリコマンド）
     * @param content バックアップファイルコンテンツ
     * @param waitTime 待ち時間
     * @return true: 成功 false: 失敗
     */
    private boolean sendContentData(ContentInfo content, long waitTime) {
        if (content == null) return false;

        byte[] sendData = content.content();
        if (sendData == null) {
            return false;
        }

        // The payload is sent as stored in the record, and waitTime is narrowed to int for send.
        // Any non-zero send result counts as failure.
        int result = send(sendData, (int) waitTime);
        if (result != 0) {
            return false;
        }

        return true;
    }

    /**
     * インフォメーションモードに切り替え
     * @param content　バックアップファイルコンテンツ
     * @param waitTime　パケット間受信待ち時間
     * @param maxTime　受信待ち最大時間
     * @return　true: 成功 false: 失敗
     */
    private boolean changeInformationMode(ContentInfo content, long waitTime, long maxTime) {
        if (content == null) {
            return false;
        }

        long start = System.currentTimeMillis();    // 開始時間

        byte[] sendData = content.content();
        ArrayList<Byte> receiveData = new ArrayList<>();
        boolean ret = false;
        while (true) {
            // 終了判定
            long elapsedTime = System.currentTimeMillis() - start;  // 経過時間
            // The time limit is checked only before each attempt. An attempt that starts just
            // before maxTime can still run for up to waitTime more, so the worst case is about 120
            // s plus 8 s.
            if (maxTime - elapsedTime < 0) {
                break;
            }

            int result = sendRecive(sendData, receiveData, (int) waitTime);
            // A failed exchange is retried at once, with no pause, until maxTime runs out.
            if (result != 0) {
                continue;
            }

            // リストからバイナリに戻す
            byte[] receive = super.arrayToList(receiveData);
            if (receive == null) {
                // A conversion that returns null stops the retries and gives false.
                break;
            }

            // Information Mode に変更成功
            if (Arrays.equals(CMD_RESPONSE_SUCCESS_INFORMATION_MODE_CHANGE, receive)) {
                ret = true;
                break;
            }

            // Only an exact failure reply causes a resend. Any other reply, even an unexpected
            // one, is treated as success below.
            if (Arrays.equals(CMD_RESPONSE_FAILURE_INFORMATION_MODE_CHANGE, receive)) {
                // 変更失敗の場合は再送
                continue;
            }

            // 上記以外の応答は成功として扱う
            ret = true;
            break;
        }

        return ret;
    }

    /**
     * ユーザーセッティングモードに切り替え
     * @param content　バックアップファイルコンテンツ
     * @param waitTime　パケット間受信待ち時間
     * @param maxTime　受信待ち最大時間
     * @return　true: 成功 false: 失敗
     */
    private boolean changeUserSettingMode(ContentInfo content, long waitTime, long maxTime) {
        if (content == null) {
            return false;
        }

        long start = System.currentTimeMillis();    // 開始時間

        byte[] sendData = content.content();
        ArrayList<Byte> receiveData = new ArrayList<>();
        boolean ret = false;

        while (true) {
            // 終了判定
            long elapsedTime = System.currentTimeMillis() - start;  // 経過時間
            if (maxTime - elapsedTime < 0) {
                break;
            }

            // Send or receive errors are retried until maxTime. A reply that is received ends the
            // loop after this single attempt.
            int result = sendRecive(sendData, receiveData, (int) waitTime);
            if (result != 0) {
                continue;
            }

            // リストからバイナリに戻す
            byte[] receive = super.arrayToList(receiveData);
            if (receive == null) {
                break;
            }

            // User Setting モードに変更成功
            if (Arrays.equals(CMD_RESPONSE_SUCCESS_USER_SETTING_MODE_IN, receive)) {
                ret = true;
            }
            break;
        }

        return ret;
    }

    /**
     *　証明書の登録
     * @param content バックアップファイルコンテンツ
     * @param waitTime 待ち時間
     * @return true: 成功 false: 失敗
     */
    private boolean registerCertificate(ContentInfo content, int waitTime) {
        if (content == null) {
           return false;
        }

        // The record holds a GS ( command. The parsed drive, name and data are handed to
        // mEngine.setBlockData, which writes them to the printer using the current printer JSON.
        GSCICommandInfo info = GSCICommander.parseCommand(content.content());
        if (info == null) {
            return false;
        }
        int value = mEngine.setBlockData(mPrinterJson, info.drv, info.name, info.data, waitTime);
        if (value != 0) {
            return false;
        }

        // データが大きい場合は待ち時間を入れる
        int interval = 1000;

        // 10KB を超える場合は、10KB 毎に 1000ms とする
        if (content.contentSize() > (10 * 1024)) {
            // This uses the same size-based wait as the logo step. For example, 40,960 bytes gives
            // 40960/1024 = 40, 40/10 = 4, so the wait is 4000 ms.
            interval = (content.contentSize() / 1024 / 10) * 1000;
        }

        ThreadUtil.toWaite(interval);

        // コマンド送信完了を確認
        byte[] bs = CMD_CHECK_PROCESSED;
        // This waits for the check command's reply, which confirms that the printer has handled
        // the certificate write before the next record is sent.
        int errorResult = send(bs, -1);

        if (errorResult == 0) {
            ArrayList<Byte> arrayList = new ArrayList<>();
            errorResult = receive(arrayList, 15000);
        }

        if (errorResult != 0) {
            return false;
        }

        return true;
    }

    /**
     * CA署名証明書の登録
     * @return true: 成功 false: 失敗
     */
    private boolean registerCertificateFile() {
        // Signed certificate i is paired with password i. The password list must therefore hold at
        // least as many entries as the URI list, or get(i) throws an exception.
        ArrayList<Uri> listSignedUri = mRestoreParam.caSignedCertificates();
        ArrayList<Uri> listCaUri = mRestoreParam.caCertificates();
        // The contents are made as a backup file holds them, with the data still encrypted:
        // registerCertificate converts them for the printer.
        MakeCertificateContents makeCertificateContents = new MakeCertificateContents();
        if (listSignedUri != null) {
            ArrayList<String> listSignedPassWord = mRestoreParam.caSignedCertPassword();
            for (int i = 0; i < listSignedUri.size(); i++) {
                Uri uri = listSignedUri.get(i);
                if (uri != null) {
                    // The certificate number passed in is i+1, so the numbering starts at 1 within
                    // each list.
                    byte[] contents = makeCertificateContents.makeCASignedCertCommand(mContext, null, uri, listSignedPassWord.get(i), i+1);
                    if (contents == null) return false;
                    ContentInfo contentInfo = new ContentInfo();
                    contentInfo.content(contents);
                    contentInfo.contentSize(contents.length);
                    // Registration stops at the first failure, so certificates earlier in the list
                    // may already be registered on the printer.
                    if (!registerCertificate(contentInfo, 150_000)) {
                        return false;
                    };
                }
            }
        }
        // CA certificates are registered only after every signed certificate has succeeded.
        if (listCaUri != null) {
            for (int i = 0; i < listCaUri.size(); i++) {
                Uri uri = listCaUri.get(i);
                if (uri != null) {
                    byte[] contents = makeCertificateContents.makeCACertCommand(mContext, null, uri, i+1);
                    if (contents == null) return false;
                    UtilBakFile util = new UtilBakFile();
                    util.save(mContext, "Baktest", contents);

                    ContentInfo contentInfo = new ContentInfo();
                    contentInfo.content(contents);
                    contentInfo.contentSize(contents.length);
                    // Each CA certificate uses the same 150-second write timeout as the signed
                    // ones.
                    if (!registerCertificate(contentInfo, 150_000)) {
                        return false;
                    };

                }
            }
        }
        return true;
    }


    /**
     * JSONデータ定義を返却
     *
     * @return JSONData オブジェクト
     */
    public JSONData getJSONData(ContentInfo content) {

        // Returns null if the record is missing, the command cannot be parsed, or the JSON text is
        // rejected, so callers can tell failure apart from empty settings.
        if (content == null) {
            return null;
        }

        GSCICommandInfo info = GSCICommander.parseCommand(content.content());
        if (info == null) {
            return null;
        }

        // JSONオブジェクト登録
        JSONData json = new JSONData();
        boolean res = json.setJsonText(info.json);
        if (!res) {
            return null;
        }

        return json;
    }

    /**
     * プリンタ設定（バッチデータ用）
     * @param content バックアップファイルコンテンツ
     * @return Printer JSON オブジェクト
     */
    private JSONData createBatchSettingJson(ContentInfo content, RestoreParam restoreParam){
        if (content == null) {
            return null;
        }

        GSCICommandInfo info = GSCICommander.parseCommand(content.content());
        if (info == null) {
            return null;
        }
        JSONData json = null;

        // JSONオブジェクト
        JSONObject jsonObject;
        try {
             // Invalid JSON text returns null here, which the caller reports as
             // RESTORE_ERROR_PROCESSED_JSON.
             jsonObject = new JSONObject(info.json);
        } catch (Exception e) {
            return json;
        }

        // パスワードを JSONオブジェクトに置き換え
        jsonObject = appendPasswordToJson(jsonObject, restoreParam);

        // JSONオブジェクト置き換え
        json = new JSONData();
        // From here on, the JSONData wraps the copy made by appendPasswordToJson, not the object
        // parsed from the record.
        json.setJSONObj(jsonObject);

        // SSID パスワードを更新する場合は暗号化して PSK に設定する
        // 更新しない場合は、暗号化方式に応じて PSK を削除する
        if (restoreParam.isUpdateSSIDPassKey()) {
            // 暗号化
            String pwd = CryptoLib.encryptToBase64(restoreParam.SSIDPassKey());
            // The new Wi-Fi key is stored Base64-encrypted, which is the same form used for the
            // admin password.
            json.setJSONValue(JSONKeyWifiCfgWpaPsk.Key.getKey(), pwd);
        } else {
            // When the key is not being updated, the PSK key is removed unless the selected
            // encryption type is one of the values listed below, such as Auto. If EncType_Select
            // is missing, the JSON is left as it is.
            String methd = json.getJSONValue2(JSONKeyWifiCfg.EncType_Select.getKey());

            if (methd != null) {
                if (!methd.equals("")
                        && !methd.equals("")
                        && !methd.equals("")
                        && !methd.equals("")
                        && !methd.equals("Auto")) {
                    json.deleteKey(JSONKeyWifiCfgWpaPsk.getKey());
                }
            }
        }

        return json;
    }

    private boolean setPrinterJsonInformation(JSONData secretData, int waitTime) {
        if (secretData == null) {
            return false;
        }

        // The new settings are applied against mPrinterJson, which holds the printer's current
        // state, with a timeout of 180 seconds.
        int result = mEngine.setDeviceInformation(mPrinterJson, secretData, waitTime);
        if (result != 0) {
            return false;
        }

        return true;
    }

    private boolean isEqualPrinterName(String printerName, String restorePrinterName) {
        if ((printerName == null) || (restorePrinterName == null)) {
            return false;
        }

        // プリンタの名称（ModelNameまたはTypeName）
        String settingsProductName = printerName;
        // バックアップファイルの名称（ModelName）
        String restorefileProductName = restorePrinterName;

        // Names are compared with exact, case-sensitive String.equals, so any difference in case
        // or spacing counts as a mismatch.
        return settingsProductName.equals(restorefileProductName);
    }

    private boolean checkPassword(String adminID, String serialNo) {
        if ((adminID == null) || (serialNo == null)) {
            return false;
        }

        // パスワードをSHA256で計算し、文字列を作成する
        String sha256Hash = CryptoLib.getSHA256Hash(serialNo);
        if (sha256Hash == null) {
            return false;
        }
        boolean identical = sha256Hash.equals(adminID);

        return identical;
    }


    /**
     * パスワードを置き換える。
     * @param json JSONオブジェクト
     * @param  restoreParam パスワード
     * @return JSONオブジェクト
     */
    private JSONObject appendPasswordToJson(JSONObject json, RestoreParam restoreParam) {

        // コピーオブジェクト
        JSONObject copyObject;
        try {
            // The object is copied through its JSON text, so the caller's object is not changed.
            // If the copy fails, null is returned.
            copyObject = new JSONObject(json.toString());
        } catch (Exception e) {
            return null;
        }
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(copyObject);

        // The entered password is encrypted once, and that single value is written to every
        // password field below.
        String setPswd = CryptoLib.encryptToBase64(restoreParam.password());

        jsonData.setJSONValue(JSONP_Setting_NwCSAuth_Password, setPswd);

        // OldPassword と NewPassword が含まれる場合は OldPassword を置き換える
        String oldPswd = jsonData.getJSONValue2(JSONP_Setting_NwDevInfo_OldPassword);
        String newPswd = jsonData.getJSONValue2(JSONP_Setting_NwDevInfo_NewPassword);
        // OldPassword is replaced only when NewPassword is also present. This keeps OldPassword
        // equal to the entered admin password, so the password change in the backup can be
        // applied.
        if (oldPswd != null  && newPswd != null) {
            jsonData.setJSONValue(JSONP_Setting_NwDevInfo_OldPassword, setPswd);
        }

        JSONObject object = jsonData.getJSONObj();

        return object;
    }

    @Override
    protected byte[] parseValue(byte[] arrayData, byte id) {
        return null;
    }

    @Override
    protected byte[] parseValueHandshake(byte[] array, byte command, byte[] value) {
        return null;
    }
}
