/*
 * Builds the backup JSON for one printer from its full settings JSON, keeping only the keys listed
 * in a per-model asset file. Plain key lines are copied straight across; lines with a "::" suffix
 * are held back and handled in two later passes, one comparing the value with the suffix and one
 * for "::null" lines. Last, the output is patched: empty DNS server addresses get a default, and
 * the WPA key is removed for some encryption selections.
 */
package com.epson.tmutility.backuprestore.backup;

import android.content.Context;
import android.content.res.AssetManager;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * JSONファイルフォーマットクラス
 */
public class JsonFormat {
    private static final String EXCEPTION_TCPIPCFG_1 = "Setting/TcpIpCfg/Dns/IpV4/ServerAddr_1";
    private static final String EXCEPTION_TCPIPCFG_2 = "Setting/TcpIpCfg/Dns/IpV4/ServerAddr_2";
    private static final String EXCEPTION_WIFICFG_ENC = "Setting/WifiCfg/EncType_Select";
    private static final String EXCEPTION_WIFICFG_WPA = "Setting/WifiCfg/WpaPsk";

    /**
     * Check Ban List
     * Listに対象のKeyが含まれていないか判断する
     *
     * @param list         Ban List
     * @param parentDirKey Key
     * @return true:含まれていない false:含まれている、または引数がnull
     */
    private Boolean checkBanList(ArrayList<String> list, String parentDirKey) {
        // A null list or key counts as "contained", so the caller skips writing that entry.
        if ((list == null) || (parentDirKey == null)) {
            return false;
        }
        // The match is by substring, not equality. For example, a recorded "Setting/WifiCfg"
        // blocks the key "Setting/WifiCfg/Ssid" and any other key that contains it.
        for (String checkKey : list) {
            if (parentDirKey.contains(checkKey)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the asset "BackupInfo_<printType>.txt" one line per key entry. If that file can't be
     * opened, "BackupInfo_TM-Common.txt" is used instead, and null is returned only when neither
     * opens. A read error part-way through returns the lines read so far.
     */
    private ArrayList<String> getRestoreBakFile(Context context, String printType) {
        // アセットからBackupinfoファイルを取得
        AssetManager as  = context.getResources().getAssets();
        String back_name = "BackupInfo_" + printType + ".txt";
        InputStream inputStream;
        try {
            inputStream = as.open(back_name);
        } catch (IOException e) {
            try {
                inputStream = as.open("BackupInfo_TM-Common.txt");
            } catch (IOException e1) {
                return null;
            }
        }
        BufferedReader inputBufferReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        ArrayList<String> strJson = new ArrayList<String>();
        try {
            // Each line read is added until readLine returns null at end of stream; no line is
            // trimmed or skipped, so blank lines are kept too.
            while (line != null) {
                line = inputBufferReader.readLine();
                if (line != null) {
                    strJson.add(line);
                }
            }
            inputBufferReader.close();
        } catch (IOException e) {
        }
        return strJson;
    }

    /**
     * Backup用の outputJSON を作成する
     *
     * @return outputJSON
     */
    public JSONObject createBackupJson(final Context context,
                                       final String printType,
                                       final JSONObject inputJsonObject) {
        // Backupinfo(BNFファイル)を取得
        final ArrayList<String> backupInfo = getRestoreBakFile(context, printType);
        // Without a key list no backup object is built, and the caller receives null.
        if (backupInfo == null) {
            return null;
        }

        // ArrayByEnabatleのValueを用いるは，
        // ::の値で条件分岐を行い，指定されたJsonオブジェクトに復帰値をセット可能かを判断する．
        ArrayList<String> ArrayByEnabatleValue = new ArrayList<>();
        // ArrayByDisabatleのValueを用いるは，
        // ::nullの項目で，値が空でなければ指定されたJsonオブジェクトに復帰値をセットする
        ArrayList<String> ArrayByDisabatleValue = new ArrayList<>();

        // 出力用JSONDataクラス
        JSONData outputJsonData = new JSONData();
        JSONObject outputJSON;
        try {
            outputJSON = new JSONObject();
        } catch (Exception e) {
            return null;
        }
        outputJsonData.setJSONObj(outputJSON);

        // Wraps the input so values can be read by the key strings taken from the list; the input
        // itself is only read from in this method.
        JSONData wifiCopyInputJSON = new JSONData();
        wifiCopyInputJSON.setJSONObj(inputJsonObject);

        // BNF1個ずつに切り出しBackupファイル内容から取得出来るValueを取得する
        for (String bnf : backupInfo) {
            // 復帰方法指定のない項目
            if (!bnf.contains("::")) {
                // A key with no value in the input is simply left out of the output.
                String bnfValue = wifiCopyInputJSON.getJSONValue2(bnf);
                if (bnfValue != null) {
                    // Settingテーブルより値取得に成功したら，outputファイルの要素に値を追加
                    outputJsonData.setJSONValue(bnf, bnfValue);
                }
            } else {
                // 復帰方法指定のある項目
                String[] returnType = bnf.split("::");
                // 復帰方法がnullはArrayByDisabatleValueにADD
                //　それ以外はArrayByEnabatleValueにADD
                if (returnType[returnType.length - 1] != null) {
                    // The text after the last "::" picks the pass. "A/B::null" waits for the
                    // non-empty pass, while "A/B::1" or any other suffix waits for the comparison
                    // pass.
                    if (returnType[returnType.length - 1].equals("null")) {
                        ArrayByDisabatleValue.add(bnf);
                    } else {
                        ArrayByEnabatleValue.add(bnf);
                    }
                }
            }
        }

        // Records parent paths whose subtree was replaced by a single value, so later entries
        // under those parents are not written back into it.
        ArrayList<String> writedmutilityKey = new ArrayList<String>();
        // Listに搭載されたBNFに対応する，BNFハッシュ値をSettingテーブルより取得
        for (String bnf : ArrayByEnabatleValue) {
            // 復帰定義がある場合はBNFから出力jsonキーと，復帰条件値を切り出す．
            String[] infoValue           = bnf.split("::");
            String   returnCondintionText;

            try {
                final String bnfHashValue    = infoValue[0];
                // "A/B::1" gives the key "A/B" and the condition "1". "A/B::" splits to the single
                // element "A/B", so its condition becomes "".
                String       returnCondition = (infoValue.length == 1) ? "" : infoValue[1];
                // jsonから取得したハッシュ値をを取得する
                returnCondintionText = wifiCopyInputJSON.getJSONValue2(bnfHashValue);

                // 取得値が値を持っていた場合の処理
                if (returnCondintionText != null) {
                    // WPA Enterprise選択時は復帰条件値を空にする
                    if (bnfHashValue.equals("")) {
                        // When the encryption selection is "WPA2/WPA3-Enterprise", the condition
                        // is cleared, so only an empty value counts as a match.
                        String encType = wifiCopyInputJSON.getJSONValue2(JSONKeyWifiCfg.EncType_Select.getKey());
                        if ((encType != null)
                            && (encType.equals("WPA2/WPA3-Enterprise"))) {
                            returnCondition = "";
                        }
                    }

                    // The parent path is taken from the input and checked against the list of
                    // already replaced parents before anything is written.
                    String parentDirKey = wifiCopyInputJSON.getParentKeyPath(bnfHashValue);

                    // 廃棄対象のKeyが含まれているかを確認
                    if (checkBanList(writedmutilityKey, parentDirKey)) {
                        // On a match, the output's whole parent subtree is deleted, only this
                        // value is written back, and the parent is recorded so later entries under
                        // it are skipped. Order in the list therefore matters.
                        if (returnCondition.equals(returnCondintionText)) {
                            // 復帰する値と対象の値が同一であれば親キーを置き換えて記録し，
                            outputJsonData.deleteKey(parentDirKey);
                            outputJsonData.setJSONValue(bnfHashValue, returnCondintionText);
                            writedmutilityKey.add(parentDirKey);
                        } else {
                            // No match: the value is written like a plain entry, and siblings stay
                            // untouched.
                            outputJsonData.setJSONValue(bnfHashValue, returnCondintionText);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception affects only this entry; the loop goes on with the next one.
                e.printStackTrace();
            }
        }

        // ::null指定の項目は値が空でない場合のみセット
        for (String bnf : ArrayByDisabatleValue) {
            String[] strage = bnf.split("::");

            try {
                final String bnfHashValue     = strage[0];
                // jsonから取得したハッシュ値をを取得する
                String       expectedSetValue = wifiCopyInputJSON.getJSONValue2(bnfHashValue);

                // Both a missing value and an empty string are skipped for "::null" entries.
                if ((expectedSetValue != null) && (!expectedSetValue.equals(""))) {
                    outputJsonData.setJSONValue(bnfHashValue, expectedSetValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // TcpIpCfgのDNSServerAddrが空の場合
        // 要素の値を空で復帰するとエラーとなるため，厳密に""の判定を行いdefaultの値をセットする。
        String ipv4s1 = outputJsonData.getJSONValue2(EXCEPTION_TCPIPCFG_1);
        // The output is checked, not the input, and only an exact "" is replaced; an absent key
        // stays absent.
        if ((ipv4s1 != null) && (ipv4s1.equals(""))) {
            outputJsonData.setJSONValue(EXCEPTION_TCPIPCFG_1, "0.0.0.0");
        }
        String ipv4s2 = outputJsonData.getJSONValue2(EXCEPTION_TCPIPCFG_2);
        if ((ipv4s2 != null) && (ipv4s2.equals(""))) {
            outputJsonData.setJSONValue(EXCEPTION_TCPIPCFG_2, "0.0.0.0");
        }
        // 暗号化方式によってはWpaPskを削除する
        String wifiENC = outputJsonData.getJSONValue2(EXCEPTION_WIFICFG_ENC);
        // WpaPsk is kept only when the selection is absent, empty or "Auto"; any other value
        // removes it from the output.
        if ((wifiENC != null)
            && (!wifiENC.equals("")) && (!wifiENC.equals("")) && (!wifiENC.equals(""))
            && (!wifiENC.equals("")) && (!wifiENC.equals("Auto"))) {
            outputJsonData.deleteKey(EXCEPTION_WIFICFG_WPA);
        }
        // Returns the object held by outputJsonData, with all edits above applied to it.
        return outputJsonData.getJSONObj();
    }
}
