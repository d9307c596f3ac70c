/*
 * Answers yes/no questions about a parsed settings JSONData by fetching one path-style key through
 * getJSONValue2 and testing the result. Missing values follow fixed defaults: encrypted, full
 * data, and no password check, alert or authentication needed. Only isEncryptedJson and
 * isRequiredSecurityAlert accept a null JSONData.
 */
package com.epson.tmutility.library.json;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.json.setting.JSONKeyNwDevInfo;
import com.epson.tmutility.library.json.setting.JSONKeyRequiredFunction;

public class JsonUtil {

    /**
     * 暗号化されたJSONか
     * @param aJsonData JSONデータ
     * @return true:暗号化JSON false:暗号化されていないJSON
     */
    public static boolean isEncryptedJson(JSONData aJsonData) {
        // A null argument counts as encrypted, so isEncryptedJson(null) is true.
        if(aJsonData == null) {
            return true;
        }
        String str          = aJsonData.getJSONValue2(JSONKeyFormatInfo.Encrypted.getKey());


        // Only the exact text "Disable" means unencrypted; "AES256", "disable" or any other value
        // returns true.
        if(str != null) {
            return !JSONKeyFormatInfo.Encrypted.kDisable.equals(str);
        }

        //無い場合は暗号化されている前提で動作する
        return true;
    }

    /**
     * パスワードのチェックが必要か？
     * @param aJSONData 符号化されていない生のJsonデータ
     * @return true パスワードのチェックが必要
     */
    public static boolean isNeedAuthentication(JSONData aJSONData) {
                String str = aJSONData.getJSONValue2(JSONKeyNwDevInfo.PasswordAuth.getKey());
                // Only exactly "Enable" requires a password check; "Disable" or a missing key
                // gives false.
                if( (str != null) && (JSONKey.VAL_ENABLE.compareTo(str) == 0) ) {
                    return true;
                }
        return false;
    }
    
    /**
     * 指定パスワードの有効チェック
     * @param aJSONData 符号化されていない生のJsonデータ
     * @param aPassword 有効性チェックのパスワード
     * @return true 指定のパスワード有効
     */
    public static boolean verifyPassword(JSONData aJSONData, final String aPassword) {
        String str = aJSONData.getJSONValue2(JSONKeyNwDevInfo.AdminId.getKey());
        // Compares the stored AdminId value with CryptoLib.getSHA256Hash of aPassword; a missing
        // AdminId or any difference returns false.
        if( (str != null) && (str.compareTo(CryptoLib.getSHA256Hash(aPassword)) == 0)   ) {
            return true;
        }
        return false;
    }

    /**
     * セキュリティーアラート能力が必要か？
     * @param aJSONData 符号化されていない生のJsonデータ
     * @return true セキュリティーアラート能力が必要
     */
    public static boolean isRequiredSecurityAlert(JSONData aJSONData) {
        if( aJSONData == null )
            return false;

        String str = aJSONData.getJSONValue2(JSONKeyRequiredFunction.SecurityAlert.getKey());
        // Presence alone decides: any value at this key, whatever its text, yields true.
        if( str != null ) {
            return true;
        }

        return false;
    }

    /**
     * 復号後全データJsonか
     * @param aJSONData 符号化されていない生のJsonデータ
     * @return true 全データ
     */
    public static boolean isFullJson(JSONData aJSONData) {
        String str = aJSONData.getJSONValue2(JSONKeyFormatInfo.Volume.getKey());
        // A missing Volume counts as full data; "Full" is also true and "OnlyMain" is false.
        if ( str == null ) {
            return true;
        }

        if( 0 == JSONKeyFormatInfo.Volume.kFull.compareTo(str) ) {
            return true;
        }

        return false;
    }

    /**
     * 認証を要求するか？
     * @param aJSONData 符号化されていない生のJsonデータ
     * @return true 認証を要求
     */
    public static boolean isAuthenticationRequired(JSONData aJSONData) {
        String str = aJSONData.getJSONValue2(JSONKeyTMUtility.AuthenticationRequired.getKey());
        // As in isRequiredSecurityAlert, only the key's presence is tested, not its value.
        if( str != null ) {
            return true;
        }

        return false;
    }

    

}
