/*
 * Reads, edits, clones and sends the printer's print-forwarding settings as JSON. createData takes
 * the Setting/PrintForwarding node from a JSONData and splits it into scalar fields and a list of
 * Candidate maps. createSettingData reverses that split to build the node that is sent.
 * createCompareData runs the data through createSettingData and back through createData, so the
 * result holds only what would be sent. saveSettingsToPrinter serialises createSettingData's
 * output and writes it through JSONPrinterInformationEngine using the connection fields set by the
 * protected constructor.
 */
package com.epson.tmutility.printerSettings.intelligent.printforwarding;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 印刷フォーワード設定の取得、設定などを行なうクラス
 */
public class TMiPrintFowardingEngine implements TMiSettingSenderAtOnceInterface {


    private static final String KEY_NODE_PRINT_FORWARDING = "PrintForwarding";
    private static final String KEY_CANDIDATE_LIST = "CandidateList";
    private static final String KEY_CANDIDATE = "Candidate";
    /**
     * createData reads exactly Candidate1 through Candidate21 when a CandidateList exists, so a
     * list with fewer entries makes getJSONObject throw and createData return null.
     */
    private static final int CANDIDATE_LIST_MAX = 21;

    /**
     * These connection and identity values are only passed to JSONPrinterInformationEngine in
     * saveSettingsToPrinter. The public no-arg constructor leaves mEpsonIo null, so
     * saveSettingsToPrinter returns 1, while the build, compare and clone methods still work.
     */
    private EpsonIo mEpsonIo = null;
    private int mDeviceType = 257;
    private String mPrinterName = null;


    public TMiPrintFowardingEngine()
    {
    }

    /**
     * TMiPrintFowardingEngine コンストラクタ
     *
     * @param epsonio  EpsonIoオブジェクト
     * @param type     機種タイプ
     * @param name     プリンタ名
     */
    protected TMiPrintFowardingEngine(EpsonIo epsonio, int type, String name) {
        mEpsonIo = epsonio;
        mDeviceType = type;
        mPrinterName = name;
    }

    /**
     * JSONData から、各データを取得
     *
     * @param obj
     * @return
     */
    public TMiPrintForwardingData createData(JSONData obj) {
        TMiPrintForwardingData details = null;
        if ( obj == null ) {
            return null;
        }

        // ルートからPrintForwarding までを取得
        ArrayList<String> route = new ArrayList<>();
        route.add("Setting");
        route.add(KEY_NODE_PRINT_FORWARDING);

        // A null JSONData, or one without a Setting/PrintForwarding path, makes createData return
        // null.
        JSONObject printForwardingResult = obj.getJSONObj(route);
        if( printForwardingResult == null ) {
            // json オブジェクト設定の失敗
            return null;
        }

        /////////////////////////////////////////////////
        // パラメーター取得できた.
        JSONObject arr = new JSONObject();

        if (printForwardingResult.has(KEY_CANDIDATE_LIST)) {
            // CandidateList が存在する場合はCandidateListの情報を取得
            route.add(KEY_CANDIDATE_LIST);
            // The same route is extended to reach CandidateList, and the key is removed again
            // afterwards so that route points back at PrintForwarding.
            arr = obj.getJSONObj(route);
            if ( arr == null ) {
                return null;
            }
            route.remove(KEY_CANDIDATE_LIST);
        }

        details = new TMiPrintForwardingData();
        try {
            // The node is copied through its string form, so removing CandidateList and rewriting
            // MessageAttrs below leave the caller's JSONData untouched.
            JSONObject printForwardingResultCopy = new JSONObject(printForwardingResult.toString());

            // Candidate type を 21まで取得する
            if (printForwardingResultCopy.has(KEY_CANDIDATE_LIST)) {
                // Candidates are kept apart as Candidate maps, so the stored JSON holds only the
                // other PrintForwarding fields.
                printForwardingResultCopy.remove(KEY_CANDIDATE_LIST);
                details.setCandidateArray(new ArrayList<Candidate>());
                for (int pos = 1; pos <= CANDIDATE_LIST_MAX; pos++) {
                    // The key is built from the loop index, so pos 3 reads "Candidate3". Each of
                    // its keys is copied into a fresh map, and a missing entry throws
                    // JSONException, which ends in null.
                    JSONObject candidateObj = arr.getJSONObject(KEY_CANDIDATE + pos);
                    Candidate candidate = new Candidate();
                    candidate.setCandidateInfo(new HashMap<String, String>());
                    Iterator<String> iterator = candidateObj.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = (String)candidateObj.get(key);
                        candidate.getCandidateInfo().put(key,value);
                    }
                    details.addCandidateArray(candidate);
                }

            }
            details.setPrintForwardingDataJSON(printForwardingResultCopy);

            // MessageAttrs をUTF8形式からHEXコードに変更
            if ( printForwardingResultCopy.has("MessageAttrs") ){
                // The stored MessageAttrs text is replaced by the result of
                // TMiUtil.convertToHexString. When the key is absent, nothing is changed.
                String message = (String)details.getPrintForwardingDataJSON().get("MessageAttrs");
                message = TMiUtil.convertToHexString(message);
                details.putPrintForwardingDataJSON("MessageAttrs",message);
            }
        }
        catch (JSONException e) {
            return null;
        }

        return details;
    }

    /**
     * プリンタへ設定する印刷フォーワード設定のJSONObjectを作成する。
     * @param data   TMiPrintForwardingDataのインスタンス
     * @return JSONObject createSettingData (失敗する場合null)
     */
    public JSONObject createSettingData(TMiPrintForwardingData data)
    {
        JSONObject result = new JSONObject();
        try {
            // The stored JSON must hold a PrintForwarding value; if it is missing, get throws
            // JSONException and the method returns null.
            String printType = (String)data.getPrintForwardingDataJSON().get("PrintForwarding");
            JSONObject printForwardingObj = new JSONObject();
            // With forwarding off, the output holds only the PrintForwarding field, with no
            // candidates and no message fields.
            if ( printType.equals("OFF") ) {
                // 印刷フォワードがオフの場合は、オフだけ送れば良い
                printForwardingObj.put("PrintForwarding", printType);
            } else {
                // 印刷フォワードがオフでない場合

                JSONObject candidateObj = new JSONObject();
                JSONObject candidate;

                // Candidates are renumbered from their list position, so index 0 becomes
                // Candidate1 and the order read by createData is kept. Any number of entries is
                // written here, not only 21.
                for ( int i = 0; i < data.getCandidateArray().size(); i++ ) {
                    candidate = new JSONObject();
                    for (Map.Entry<String, String> item : ((Candidate) data.getCandidateArray().get(i)).getCandidateInfo().entrySet()) {
                        candidate.put(item.getKey(), item.getValue());
                    }
                    candidateObj.put(KEY_CANDIDATE + "" + (i+1), candidate);
                }

                // PrintMessage must exist whenever forwarding is not OFF; if it is missing, the
                // method returns null.
                String messageType = (String)data.getPrintForwardingDataJSON().get("PrintMessage");



                // The output starts from a copy of every stored field, so the removals below do
                // not alter the caller's data.
                printForwardingObj = new JSONObject(data.getPrintForwardingDataJSON().toString());
                if ( messageType.equals("OFF") ) {
                    // メッセートがオフの場合、メッセージを含んだレコード全て消去
                    printForwardingObj.remove("AlertMessage");
                    printForwardingObj.remove("MessageAttrs");
                    printForwardingObj.remove("MessagePosition");
                }

                // The candidate list is added last and replaces any CandidateList key already in
                // the copy.
                printForwardingObj.put(KEY_CANDIDATE_LIST, candidateObj);


            }
            // The output is wrapped in the node name, e.g.
            // {"PrintForwarding":{"PrintForwarding":"OFF"}} when forwarding is off.
            result.put(KEY_NODE_PRINT_FORWARDING, printForwardingObj);
        }
        catch (JSONException e){
            return null;
        }

        return result;
    }

    /**
     * 比較用印刷フォーワード設定データを作成する。
     *
     * @param data
     * @return TMiPrintForwardingData createCompareData
     */
    public TMiPrintForwardingData createCompareData(TMiPrintForwardingData data) {

        TMiPrintForwardingData result = null;

        // 印刷フォーワード設定のJSONObjectを作成する
        JSONObject settingData = createSettingData(data);

        // 印刷フォーワード設定を比較用JSONオブジェクトに設定
        JSONObject compareObj = new JSONObject();
        try {
            // If createSettingData returned null, org.json drops the key on a null put, so
            // createData below finds no node and returns null.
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
     * プリンタへ印刷フォーワード情報を設定する
     * @param data   印刷フォーワード情報
     * @return writeSettings の結果
     *         1 (パラメータ不正、または設定データ作成失敗)
     */
    public int saveSettingsToPrinter(TMiPrintForwardingData data)
    {
        if (mEpsonIo == null) {
            return 1;
        }

        if ( data == null ) {
            return 1;
        }

        // 印刷フォーワード設定のJSONObjectを作成する
        JSONObject sendData = createSettingData(data);

        if ( sendData == null ) {
            return 1;
        }

        // The JSON is turned into a string and then into bytes by TMiUtil. A new
        // JSONPrinterInformationEngine is made on each call, and its writeSettings return value is
        // passed straight back.
        String sendJsonDataString = TMiUtil.changeJSONObjectToString(sendData);
        byte[] encodeSendData = TMiUtil.changeJStringToByteArray(sendJsonDataString);

        JSONPrinterInformationEngine iEngine =
                new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);

        int ret = iEngine.writeSettings(encodeSendData);

        return ret;
    }

    /**
     * データをクローンして返す。
     * @return TMiPrintForwardingData
     */
    public TMiPrintForwardingData createCloneData(TMiPrintForwardingData data) {
        TMiPrintForwardingData clone = new TMiPrintForwardingData();

        JSONObject tmpJson;
        try {
            // The JSON is copied through its string form, and each candidate map is copied into a
            // new HashMap, so edits to the clone's JSON or maps do not reach data.
            tmpJson = new JSONObject(data.getPrintForwardingDataJSON().toString());

        } catch (JSONException e) {
            return null;
        }
        clone.setPrintForwardingDataJSON(tmpJson);

        ArrayList<Candidate> candidateArray = new ArrayList<>();
        ArrayList<Candidate> dcandidateArray = data.getCandidateArray();
        Candidate candidate;
        for (int i = 0; i < dcandidateArray.size() ;i++ ) {
            candidate = new Candidate();
            candidate.setCandidateInfo(new HashMap<>(
                    ((Candidate)dcandidateArray.get(i)).getCandidateInfo()));

            candidateArray.add(candidate);
        }
        clone.setCandidateArray(candidateArray);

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
