/*
 * Drives a fiscal storage unit on the printer through JSON requests. Each public operation builds
 * a fresh FiscalDeJOSNParser request, relayStorage sends it through PeripheralEquipmentEngine
 * (usually switching into storage mode and back around it), and convertErrorCode turns the reply's
 * result string into one of the integer codes declared at the top. initialize must run before any
 * request, because it creates the engine and the TSEInformation holder. Admin and host login first
 * fetch a challenge and answer it with a Base64 SHA-256 hash of the challenge plus the secret key.
 * Export runs as startExport, then getExportData repeated while it returns SuccessMoreData, then
 * endExport or cancelExport.
 */
package com.epson.tmutility.data.FiscalDe;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.peripheralequipment.PeripheralEquipmentEngine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class TSEManager {
    /**
     * Non-negative codes mean success, and SuccessMoreData tells an export reader to call again.
     * relayStorage tests engine and mode results against 0, which is the value of Success.
     */
    static final public int Success = 0 ;
    static final public int SuccessMoreData = 1;
    static final public int ErrorParameter = -1 ;
    static final public int ErrorCommunication = -2 ;
    static final public int ErrorNoStorage = -3;
    static final public int ErrorAuthentication = -4 ;
    static final public int ErrorAuthenticationPIN = -5 ;
    static final public int ErrorAuthenticationPINBlocked = -6;
    static final public int ErrorAccountLock = -7;
    static final public int ErrorLogin = -8;
    static final public int ErrorExport = -9;
    static final public int ErrorExportNoData = -10;
    static final public int ErrorCertificateExpired = -11;

    /**
     * <pre>
     *    プリンタとの通信を行うエンジン
     * </pre>
     */
    private PeripheralEquipmentEngine mPeripheralEquipmentEngine = null;


    /**
     * Input to unblockAdmin, which sends only userId, puk and newPin and does not read secretKey.
     */
    static public class UnblockInfo {
        public String userId; ///<　管理者アカウントのユーザ名
        public String puk; ///< PUK
        public String newPin;///<　新しいPIN
        public String  secretKey; ///<　SecretKey
    }

    /**
     * <pre>
     *     Fiscal Storageのログイン情報を保持するクラス
     * </pre>
     */
    static public class LoginInfo {
        /**
         * loginAdmin sends userId and pin directly and uses secretKey only to build the challenge
         * hash.
         */
        public String userId; ///<　管理者アカウントのユーザ名
        public String pin; ///< PIN
        public String  secretKey; ///<　SecretKey
    }

    /**
     * Values for ExportFilter.type; startExport picks the storage function from them.
     */
    static final public int kAll =0;///< すべてのデータをエクスポート
    static final public int kTransactionNumber = 1; ///< Transaction numberに沿ってレンージを指定
    static final public int kDateTime = 2; ///< 日付に沿ってファイルをエクスポート 
    /**
     * <pre>
     *     Fiscal Storageの保存データをエクスポートする情報を保持するクラス
     * </pre>
     */
    static public class ExportFilter {
        /**
         * Which fields matter depends on type. kAll uses none, kTransactionNumber uses the two
         * numbers and clientId, and kDateTime uses the two date strings and clientId; the strings
         * are passed through unchanged.
         */
        public int type; ///< 種類　0:全部 1:トランザクション番号 2:時間　
        public long startTransactionNumber; ///< 開始位置
        public long endTransactionNumber; ///< 終了位置
        public String startDateTime; ///< 開始時間 
        public String endDateTime; ///< 終了時間
        public String clientId; ///< クライアントID
    }

    /**
     * <pre>
     *     TSEの情報を保持するクラス
     * </pre>
     */
    public class TSEInformation {
        /**
         * TSEInformation is a non-static inner class, so each instance belongs to a TSEManager.
         * initialize creates the one that loadTSEInformation fills and getTSEInformation returns.
         */
        public boolean  isLoad=false; ///< データを読み込めたか
        public String   tseHealth=""; ///< TSEの状態
        public class SpareBlockStatus {
            public String   healthStatus=""; ///< SpareBlockの状態
            public long     remainingSpareBlocks; ///< SpareBlockの残り数
        }
        public SpareBlockStatus spareBlockStatus = new SpareBlockStatus(); ///< SpareBlockの状態格納クラス
        public class EraseLifetimeStatus {
            public String   healthStatus=""; ///< 消去の状態
            public long     remainingEraseCounts; ///< 消去残り数状態
        }
        public EraseLifetimeStatus  eraseLifetimeStatus = new EraseLifetimeStatus(); ///< データ消去のを状態構造体
        public class DataIntegrity {
            public String   healthStatus=""; ///< データ統合性の状態
            public long     uncorrectableECCErrors; ///< データ統合性の整合性 
        }
        public DataIntegrity        dataIntegrity = new DataIntegrity(); ///< データ統合性の状態構造体
        public boolean              isReplacementNeeded; ///< TSEの交換判定
        public long                 remainingTenYearsDataRetention; ///< 10年間のデータ保持の残り

    }


    /**
     *
     * <pre>
     *     Fiscal Storateの情報を保持する変数
     * </pre>
     */
    private JSONObject mJson = null; ///< Fiscal Storageの情報を取得を取得するためのJSON
    /**
     * isSupport stores its latest answer here. It reads only the printer settings object passed to
     * setJSON, not any storage reply, and that object is null until setJSON is called.
     */
    private boolean mIsSupport = false; ///< Fiscal Storageをサポートしているか
    private TSEInformation mTSEInformation=null; ///< TSEの情報


    /**
     * <pre>
     *     初期化
     * </pre>
     * @param epsonIo プリンタと通信を行うためのclass
     */
    public void initialize(EpsonIo epsonIo) {
        // Replaces any previous engine and TSE information, so calling this again discards an
        // earlier load.
        mPeripheralEquipmentEngine = new PeripheralEquipmentEngine(epsonIo);
        mTSEInformation = new TSEInformation();
    }


    /**
     * <pre>
     *     Fiscal Storageの情報を取得を取得するためのJSONを設定する
     * </pre>
     * @param json mJson
     */
    public void setJSON(JSONObject json) {
        mJson = json;
    }

    /**
     * <pre>
     *     Fiscal Storageをサポートしているか判定する
     * </pre>
     * @return true:サポート false：未サポート 
     */
    public boolean isSupport(){
        // Reset first, so a null settings object or any JSONException reports false and the field
        // always holds the latest answer.
        mIsSupport = false;
        if(mJson == null) {
            return mIsSupport;
        }
        try {
            if(mJson.has("Setting")) {
                JSONObject jsonObject = (JSONObject)mJson.get("Setting");
                if(jsonObject.has("Storage")) {
                    JSONObject jsonObjectStorage = (JSONObject)jsonObject.getJSONObject("Storage");
                    // Support must be exactly YES. A missing Support key makes getString throw,
                    // which lands in the catch and gives false.
                    if(jsonObjectStorage.getString("Support").compareTo("YES") == 0) {
                        String tse = "";
                        // TSE is checked before TSECfg, so when both exist only TSE's
                        // HasExperienced counts. Example: Storage.Support YES plus
                        // TSECfg.HasExperienced YES, with no TSE key, gives true.
                        if(jsonObject.has("TSE")) {
                            tse = "TSE";
                        }
                        else if(jsonObject.has("TSECfg")) {
                            tse = "TSECfg";
                        }
                        if(!tse.isEmpty()) {
                            JSONObject jsonObjectTSE = (JSONObject) jsonObject.getJSONObject(tse);
                            if(jsonObjectTSE.getString("HasExperienced").compareTo("YES") == 0) {
                                mIsSupport = true;
                            }
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
        }

        return  mIsSupport;
    }


    /**
     * <pre>
     *     プロトコルモードをStorage切替を行う。
     * </pre>
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication）
     */
    public int modeIn(){
        // The engine's code is returned unchanged; relayStorage aborts the request when it is
        // non-zero.
        return mPeripheralEquipmentEngine.modeChange((byte) 3);
    }

    /**
     * <pre>
     *     プロトコルモードをTicket切替を行う。
     * </pre>
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication）
     */
    public int modeOut() {
        return mPeripheralEquipmentEngine.modeChange((byte) 1);
    }

    /**
     * <pre>
     *     現在日時のセット
     * </pre>
     * @param userID Authenticationログインを行っているユーザID
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage）
     */
    public int updateTime(String userID){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();
        Date date = new Date();
        // Quoted letters are literals, so the trailing Z is a fixed character and the clock
        // fields are formatted in UTC to match it.
        String dateName = "yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateName);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strDate = simpleDateFormat.format(date);

        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("UpdateTime");
        // useTimeSync is always sent as false, so the request carries only the clock value
        // formatted above.
        fiscalJson.setRequestInput("userId", userID);
        fiscalJson.setRequestInput("newDateTime", strDate);
        fiscalJson.setRequestInput("useTimeSync", false);
        // One-element out array in which relayStorage leaves the raw reply text. Callers here read
        // results through the parser instead.
        String callbackCode[] = new String[1];
        return relayStorage(fiscalJson, true, callbackCode);
    }

    /**
     * <pre>
     *     管理者ログインを行う際の処理を行う
     * </pre>
     * @param loginInfo login情報
     * @param count ログイン情報を間違えたときに表示される残り試行回数
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage
     *                      ErrorAuthentication、ErrorAuthenticationPIN
     *                      ,ErrorAuthenticationPINBlocked
     *                      ,ErrorLogin
     */
    public int loginAdmin(LoginInfo loginInfo, int[] count){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        // -1 means no retry count. It is replaced only when the PIN is rejected and the reply
        // includes remainingRetries.
        count[0] = -1;
        // Cryptographic_algorithmでhashの生成
        String callbackHash[] = new String[1];
        // This step costs its own round trip: GetChallenge is sent, with its own mode switch,
        // before the login request. A failure there is returned as is and no login is attempted.
        int error = generateAdminLoginHash(loginInfo.userId, loginInfo.secretKey, callbackHash);
        if(error != Success) {
            return error;
        }

        // Admin storage login
        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("AuthenticateUserForAdmin");
        fiscalJson.setRequestInput("userId", loginInfo.userId);
        fiscalJson.setRequestInput("pin", loginInfo.pin);
        fiscalJson.setRequestInput("hash", callbackHash[0]);
        String callbackCode[] = new String[1];
        error = relayStorage(fiscalJson, true, callbackCode);

        // 残り試行回数を取得する
        if(error != Success) {
            // Example: remainingRetries 2 leaves ErrorAuthenticationPIN with count 2, and
            // remainingRetries 0 turns it into ErrorAuthenticationPINBlocked with count 0. Any
            // other error leaves count at -1.
            if(ErrorAuthenticationPIN == error) {
                Integer countCallback = (Integer) fiscalJson.getResponseOutput("remainingRetries");
                if(countCallback != null) {
                    count[0] = countCallback;
                    if(0 == count[0]) {
                        // 残り回数が0の場合はPINブロックとする
                        error = ErrorAuthenticationPINBlocked;
                    }

                }
            }
        }
        return error;
    }

    /**
     * <pre>
     *     管理者ログインアウトを行う際の処理を行う
     * </pre>
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage）
     */
    public int logoutAdmin(){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        // Admin storage logoff
        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("LogOutForAdmin");
        // An empty key with a null value sends an empty input object.
        fiscalJson.setRequestInput("", null);
        String callbackCode[] = new String[1];
        return relayStorage(fiscalJson, true, callbackCode);
    }

    /**
     * <pre>
     *     Authenticateログインを行う際の処理を行う
     * </pre>
     * @param userId ユーザID
     * @param secretKey 暗号キー
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage)
     */
    public int authenticateHost(String userId,String secretKey){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        String callbackHash[] = new String[1];
        // Uses the same challenge-and-hash step as admin login, so host authentication also takes
        // two round trips.
        int error = generateAdminLoginHash(userId, secretKey, callbackHash);
        if(error != Success) {
            return error;
        }

        // Host storage login
        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("AuthenticateHost");
        fiscalJson.setRequestInput("userId", userId);
        fiscalJson.setRequestInput("hash", callbackHash[0]);
        String callbackCode[] = new String[1];
        return relayStorage(fiscalJson, true, callbackCode);
    }

    /**
     * <pre>
     *     Authenticateログアウトを行う
     * </pre>
     * @param userId ユーザID
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage)
     */
    public int deauthenticateHost(String userId){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        // Host storage logoff
        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("DeauthenticateHost");
        fiscalJson.setRequestInput("userId", userId);
        String callbackCode[] = new String[1];
        return relayStorage(fiscalJson, true, callbackCode);
    }

    /**
     * <pre>
     *     暗証番号をリセットする
     * </pre>
     * @param unblockInfo 変更する情報
     * @param count 残り試行回数
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication、ErrorNoStorage
     *                 、ErrorAuthentication、ErrorAccountLock,ErrorLogin）
     */
    public int unblockAdmin(UnblockInfo unblockInfo, int[] count){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        // Reset admin pin
        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("UnblockUserForAdmin");
        fiscalJson.setRequestInput("userId", unblockInfo.userId);
        fiscalJson.setRequestInput("puk", unblockInfo.puk);
        fiscalJson.setRequestInput("newPin", unblockInfo.newPin);
        String callbackCode[] = new String[1];
        int error = relayStorage(fiscalJson, true, callbackCode);

        // Unlike loginAdmin, every failure except ErrorParameter looks for remainingRetries, and
        // count is not preset, so the caller's array keeps its old value when no count comes back.
        // A count of 0 becomes ErrorAccountLock.
        if(error != Success) {
            if(ErrorParameter!=error) {
                Integer countCallback = (Integer)fiscalJson.getResponseOutput("remainingRetries");
                if(countCallback != null) {
                    count[0] = countCallback;
                    if(0 == count[0]) {
                        // 残り回数が0の場合はアカウントロックとする
                        error = ErrorAccountLock;
                    }

                }
            }
        }

        return error;
    }

    /**
     * <pre>
     *     TSEから情報を取得してセットする
     * </pre>
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage）
     */
    public int loadTSEInformation(){

        // Cleared first, so a failed reload leaves isLoad false while the previous field values
        // stay in place.
        mTSEInformation.isLoad = false;
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        // Get storage info
        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("GetStorageInfo");
        fiscalJson.setRequestInput("", null);
        String callbackCode[] = new String[1];
        int error = relayStorage(fiscalJson, true, callbackCode);
        if(error == Success) {
            String valueString;
            Boolean valueBoolean;
            Integer valueInteger;
            // Each read walks a slash path under output. The casts expect text, booleans and
            // int-sized numbers, which org.json holds as Integer and which widen into the long
            // fields.
            valueString = (String)fiscalJson.getResponseOutput("smartInformation/tseHealth");
            mTSEInformation.tseHealth = valueString;

            valueBoolean = (Boolean)fiscalJson.getResponseOutput("smartInformation/isReplacementNeeded");
            mTSEInformation.isReplacementNeeded = valueBoolean;

            valueInteger = (Integer)fiscalJson.getResponseOutput("smartInformation/remainingTenYearsDataRetention");
            mTSEInformation.remainingTenYearsDataRetention = valueInteger;

            valueString = (String)fiscalJson.getResponseOutput("smartInformation/spareBlockStatus/healthStatus");
            mTSEInformation.spareBlockStatus.healthStatus = valueString;

            valueInteger = (Integer)fiscalJson.getResponseOutput("smartInformation/spareBlockStatus/remainingSpareBlocks");
            mTSEInformation.spareBlockStatus.remainingSpareBlocks = valueInteger;

            valueString = (String)fiscalJson.getResponseOutput("smartInformation/eraseLifetimeStatus/healthStatus");
            mTSEInformation.eraseLifetimeStatus.healthStatus = valueString;

            valueInteger = (Integer)fiscalJson.getResponseOutput("smartInformation/eraseLifetimeStatus/remainingEraseCounts");
            mTSEInformation.eraseLifetimeStatus.remainingEraseCounts = valueInteger;

            valueString = (String)fiscalJson.getResponseOutput("smartInformation/dataIntegrity/healthStatus");
            mTSEInformation.dataIntegrity.healthStatus = valueString;

            valueInteger = (Integer)fiscalJson.getResponseOutput("smartInformation/dataIntegrity/uncorrectableECCErrors");
            mTSEInformation.dataIntegrity.uncorrectableECCErrors = valueInteger;

            // Set only after every field has been copied.
            mTSEInformation.isLoad = true;
        }
        return error;
    }

    /**
     * <pre>
     *     TSEの情報を取得する
     * </pre>
     * @return TSE情報
     */
    public TSEInformation getTSEInformation(){
        return mTSEInformation;
    }

    /**
     * <pre>
     *     エクスポートを開始する
     * </pre>
     * @param exportFilter フィルター情報
     * @param exportSize サイズ(アーカイブの場合のみ設定される)
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage,ErrorExportNoData）
     */
    public int startExport(ExportFilter exportFilter, long[] exportSize){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        fiscalJson.initRequest(false);
        // A type outside the three constants sets no function and no input, so the request carries
        // only storage and compress.
        switch(exportFilter.type) {
            case kAll:
                fiscalJson.setRequestFunction("ArchiveExport");
                fiscalJson.setRequestInput("", null);
                break;
            case kTransactionNumber:
                fiscalJson.setRequestFunction("ExportFilteredByTransactionNumberInterval");
                // The long numbers are boxed to Long. A null clientId is simply left out, because
                // setRequestInput skips null values.
                fiscalJson.setRequestInput("startTransactionNumber", exportFilter.startTransactionNumber);
                fiscalJson.setRequestInput("endTransactionNumber", exportFilter.endTransactionNumber);
                fiscalJson.setRequestInput("clientId", exportFilter.clientId);
                break;
            case kDateTime:
                fiscalJson.setRequestFunction("ExportFilteredByPeriodOfTime");
                fiscalJson.setRequestInput("startDate", exportFilter.startDateTime);
                fiscalJson.setRequestInput("endDate", exportFilter.endDateTime);
                fiscalJson.setRequestInput("clientId", exportFilter.clientId);
                break;
        }
        String callbackCode[] = new String[1];
        int error =  relayStorage(fiscalJson, true, callbackCode);
        // Only an archive export reads tarExportSize; for filtered exports exportSize keeps
        // whatever the caller put there.
        if((error == Success) && kAll == exportFilter.type) {
            // 成功の場合エクスポートサイズの解析
            Object objectSize = ((Object)fiscalJson.getResponseOutput("tarExportSize"));
            // org.json holds a number as Integer when it fits and as Long otherwise, so the Long
            // unboxing is tried first and an Integer falls back to the int cast. Example: 1024
            // arrives as Integer, the first cast throws, and exportSize[0] becomes 1024L.
            try {
                exportSize[0] = (long) objectSize;
            }
                catch (ClassCastException e){
                    exportSize[0] = (long)(int)objectSize;
            }
        }
        return error;
    }


    /**
     * <pre>
     *     エクスポートデータを取り出す
     * </pre>
     * <pre>
     *     一度で取り出す量は限られるので
     *     全部取り出すためには繰り返し呼び出す必要がある
     * </pre>
     * @param buffer 受信した配列(Byteの配列)
     * @return エラーコード （Success、SuccessMoreData、ErrorParameter、ErrorCommunication,ErrorNoStorage,ErrorExportNoData）
     */
    public int getExportData( ArrayList<Byte> buffer){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();
        // Cleared before the request, so a failed call returns an empty buffer.
        buffer.clear();

        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("GetExportData");
        fiscalJson.setRequestInput("", null);
        String callbackCode[] = new String[1];
        // Passing false skips modeIn and modeOut, so this request is sent in whatever protocol
        // mode the printer is currently in.
        int error =  relayStorage(fiscalJson, false, callbackCode);
        if(error == Success) {
            // Base64のデコードを行う
            byte  buff[] =  Base64.decodeBase64( ((String)fiscalJson.getResponseOutput("exportData")).getBytes() );
            for(int index =0; index <buff.length; ++index) {
                buffer.add(buff[index]);
            }

            // ステータスが EXPORT_COMPLETEの場合は エクスポートは完了している。
            // exportStatus
            String status = ((String)fiscalJson.getResponseOutput("exportStatus"));
            // Any status other than exactly EXPORT_COMPLETE reports SuccessMoreData so the caller
            // asks again. This chunk's bytes are already in buffer either way.
            if(0 != status.compareTo("EXPORT_COMPLETE")) {
                error = SuccessMoreData; // まだ続きのデータがある。
            }
        }
        else if(error == 10) {
            // An engine result of 10 is also reported as SuccessMoreData, with buffer left empty.
            error = SuccessMoreData;
        }
        return error;
    }

    /**
     * <pre>
     *     エクスポートを終了する
     * </pre>
     * @param isDelete データ削除が必要かどうか
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage,ErrorExportNoData）
     */
    public int endExport(boolean isDelete){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("FinalizeExport");
        // deleteData carries the caller's flag, boxed to Boolean.
        fiscalJson.setRequestInput("deleteData", isDelete);
        String callbackCode[] = new String[1];
        return relayStorage(fiscalJson, true, callbackCode);
    }

    /**
     * <pre>
     *     エクスポートをキャンセルする
     * </pre>
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication,ErrorNoStorage,ErrorExportNoData）
     */
    public int cancelExport(){
        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("CancelExport");
        fiscalJson.setRequestInput("", null);
        String callbackCode[] = new String[1];
        return relayStorage(fiscalJson, true, callbackCode);
    }



    /**
     * <pre>
     *     プリンタに要求を出す。<br/>
     *     必要があれば要求の前後でモード切替を行う
     * </pre>
     * @param fiscalJson 送る要求書
     * @param isInitialize 要求の前後でモード切替を行うかの設定
     * @param callbackOut 戻り値の値
     * @return エラーコード (Success、ErrorParameter、ErrorCommunication,ErrorNoStorage) <br/>
     *                      都度発生する内容に応じて以下の情報が来る場合がある <br/>
     *                      ErrorAuthentication,ErrorAuthenticationPIN,ErrorAuthenticationPINBlocked <br/>
     *                      ErrorAccountLock,ErrorLogin,ErrorExport,ErrorExportNoData,ErrorCertificateExpired<br/>
     */
    private int relayStorage(FiscalDeJOSNParser fiscalJson,boolean isInitialize,String[] callbackOut){
        // Starts as Success so that the path without a mode switch goes straight to sending.
        int error=Success;
        if(isInitialize) {
            // If entering the mode fails, nothing is sent, modeOut is not called, and that code is
            // returned.
            error = modeIn();
        }
        if(0 == error) {
            error = mPeripheralEquipmentEngine.relayStorage(fiscalJson.getRequest(), true, callbackOut);
            if (isInitialize) {
                // Runs right after the send whether or not it succeeded. Its own result is
                // ignored, so it never replaces the send's code.
                modeOut();
            }
            if (0 == error) {
                // 要求結果を解析する
                fiscalJson.setResponse(callbackOut[0]);

                // Reached only when the send returned 0. setResponse has just replaced the
                // parser's held JSON with the reply, so later getResponseOutput calls read the
                // reply rather than the request. The reply's result string then decides the code,
                // for example EXECUTION_OK gives Success.
                error = convertErrorCode(fiscalJson.getResponseResult());
            }
        }
        return error;
    }

    /**
     * <pre>
     *     ログインに必要ななりすまし防止コードを取得
     * </pre>
     *
     * @param userId 管理者アカウントのユーザ名
     * @param callbackOut 戻り値string
     * @return エラーコード （Success、ErrorParameter、ErrorCommunication, ErrorNoStorage, ErrorLogin）
     */
    private int getChallenge(String userId, String[] callbackOut){

        FiscalDeJOSNParser fiscalJson = new FiscalDeJOSNParser();

        fiscalJson.initRequest(false);
        fiscalJson.setRequestFunction("GetChallenge");
        fiscalJson.setRequestInput("userId", userId);
        String callbackCode[] = new String[1];
        int error=relayStorage(fiscalJson,true,callbackCode);
        if(error==Success){
            // The challenge text is kept as is, and generateAdminLoginHash appends the secret key
            // to it.
            callbackOut[0] = (String)fiscalJson.getResponseOutput("challenge");
        }
        return error;
    }

    /**
     * <pre>
     *     取得したchallengeから<br/>
     *     ハッシュ化処理を行う
     * </pre>
     * @param userId ユーザID
     * @param secretKey 暗号キー
     * @param callbackOut 戻り値の値
     * @return エラーコード（Success、ErrorParameter、ErrorCommunication、ErrorNoStorage、
     *                                    ErrorLogin
     */
    private int generateAdminLoginHash(String userId,String secretKey,String[] callbackOut){
        String callbackChallenge[] = new String[1];
        int error= getChallenge(userId, callbackChallenge);
        if(error!=Success){
            return error;
        }

        // Example: challenge "abc" and key "k" hash the text "abck". The 32-byte digest becomes 44
        // Base64 characters, which are turned into a String with the default charset.
        byte hash[] = encryptedSHA256(callbackChallenge[0] + secretKey);
        hash = Base64.encodeBase64(hash);
        callbackOut[0] = new String(hash);
        return Success;
    }

    /**
     * <pre>
     *     受け取った文字列のエラーコードを判定する
     * </pre>
     * @param fiscolDeErrorCode Fiscal Storageからのエラーコード
     * @return エラーコード（Success、ErrorParameter、ErrorNoStorage、ErrorAuthentication、ErrorAuthenticationPIN、
     *                                        ErrorAuthenticationPINBlocked、ErrorExport、ErrorExportNoData、
     *                                        ErrorCommunication、ErrorCertificateExpired
     */

    private int convertErrorCode(String fiscolDeErrorCode){

        // Exact match only, since compareTo is case sensitive; every other result is treated as
        // some kind of failure.
        if(fiscolDeErrorCode.compareTo("EXECUTION_OK") == 0) {
            // 成功
            return Success;
        }
        else {
            // Any result containing JSON_ERROR_ anywhere maps to ErrorParameter before the named
            // codes are tried.
            if (fiscolDeErrorCode.contains("JSON_ERROR_") == false) {
                // The do-while(false) only groups the checks: each match returns at once, and
                // anything unmatched drops out to ErrorCommunication.
                do {
                    if (fiscolDeErrorCode.compareTo("OTHER_ERROR_UNKNOWN_STORAGE") == 0) {
                        return ErrorNoStorage;
                    } else if (fiscolDeErrorCode.compareTo("OTHER_ERROR_NO_STORAGE_FOUND") == 0) {
                        return ErrorNoStorage;

                    } else {
                        // The two identity failures, an invalid admin user and failed host
                        // authentication, share ErrorAuthentication.
                        boolean bError = false;
                        if (fiscolDeErrorCode.compareTo("OTHER_ERROR_INVALID_ADMIN_USER_ID") == 0) {
                            bError = true;
                        } else if (fiscolDeErrorCode.compareTo("OTHER_ERROR_HOST_AUTHENTICATION_FAILED") == 0) {
                            bError = true;
                        }
                        if (bError) {
                            return ErrorAuthentication;
                        } else {
                            bError = false;
                            // Five export-state conflicts share ErrorExport. A failed PIN, a
                            // blocked PIN, a bad parameter, an expired certificate and missing
                            // export data each get their own code.
                            if (fiscolDeErrorCode.compareTo("OTHER_ERROR_CURRENTLY_EXPORTING") == 0) {
                                bError = true;
                            } else if (fiscolDeErrorCode.compareTo("OTHER_ERROR_NO_TIME_SET_BEFORE_EXPORT") == 0) {
                                bError = true;
                            } else if (fiscolDeErrorCode.compareTo("OTHER_ERROR_ALREADY_ALL_DATA_EXPORTED") == 0) {
                                bError = true;
                            } else if (fiscolDeErrorCode.compareTo("OTHER_ERROR_ALL_DATA_NOT_EXPORTED_YET") == 0) {
                                bError = true;
                            } else if (fiscolDeErrorCode.compareTo("OTHER_ERROR_PARAMETER_MISMATCH") == 0) {
                                bError = true;
                            }
                            if (bError) {
                                return ErrorExport;
                            } else if (fiscolDeErrorCode.compareTo("TSE1_ERROR_EXPORT_NO_DATA_AVAILABLE") == 0) {
                                return ErrorExportNoData;
                            } else if (fiscolDeErrorCode.compareTo("TSE1_ERROR_AUTHENTICATION_FAILED") == 0) {
                                return ErrorAuthenticationPIN;
                            } else if (fiscolDeErrorCode.compareTo("TSE1_ERROR_AUTHENTICATION_PIN_BLOCKED") == 0) {
                                return ErrorAuthenticationPINBlocked;
                            }
                            else if (fiscolDeErrorCode.compareTo("TSE1_ERROR_TSE_INVALID_PARAMETER") == 0) {
                                return ErrorParameter;
                            }
                            else if (fiscolDeErrorCode.compareTo("TSE1_ERROR_CERTIFICATE_EXPIRED") == 0) {
                                return ErrorCertificateExpired;
                            }
                            // 未知の文字や未定義のものは通信エラーとする
                        }
                    }
                } while (false);
            }
            else {
                // JSONのエラーはパラメータエラーとする
                return ErrorParameter;
            }
        }
        // Example: an unrecognised TSE1_ERROR_ string falls through to here and is reported as
        // ErrorCommunication.
        return ErrorCommunication;
    }


    /**
     * <pre>
     *     ハッシュ化
     * </pre>
     * @param text ハッシュ化の文字
     * @return ハッシュ化された値
     */
    private byte[] encryptedSHA256(String text) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            digest.update(text.getBytes());

            // Digestを作成
            return digest.digest();
        }
        catch(NoSuchAlgorithmException e){
            // Null when the platform offers no SHA-256 implementation.
            return null;
        }
    }
}
