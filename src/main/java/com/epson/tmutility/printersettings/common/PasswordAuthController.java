/*
 * Static checks against a printer's configuration JSON. One asks whether a given password still
 * leaves authentication outstanding. The other tries a password and then the serial number from
 * the same JSON. A successful serial is written back into the caller's array so the caller keeps
 * using it.
 */
package com.epson.tmutility.printersettings.common;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.JsonUtil;

public class PasswordAuthController {

    /**
     * True only when the printer requires authentication and the given password fails to verify.
     */
    public static boolean isNeedAuthentication(JSONData jsonData, String password){
        return (
                JsonUtil.isNeedAuthentication(jsonData) &&
                        ( ! JsonUtil.verifyPassword(jsonData, password) )
        );
    }

    /**
     * パスワード認証を行う<br>
     * <br>
     * 以下２つのパスワードで認証する<br>
     * <br>
     * 1. passwords[0]<br>
     * 2. JSONKeyPrinterSpec.Product.SerialNo.getKey()の値(シリアル番号)<br>
     *  <br>
     * passwords[0]でtrueになった場合は、シリアル番号の認証は行わない<br>
     * passwords[0]でfalseになった場合は、シリアル番号で認証を行う<br>
     * <br>
     * シリアル番号でtrueになった場合は、
     * passwords[0]にシリアル番号をセットする<br>
     * @param jsonData config json
     * @param passwords passwords[0]に認証するパスワード（シリアル番号で認証された場合はシリアル番号がセットされる）
     * @return 認証された場合はtrue、失敗した場合はfalse
     */
    public static boolean tryAuthentication(JSONData jsonData, String[] passwords){

        // 初期パスワードをセットする
        String password = passwords[0];

        // A null password counts as a failure without calling verifyPassword.
        boolean auth = (
                ( password != null ) &&
                JsonUtil.verifyPassword(jsonData, password)
        );

        // authがfalseの場合は、シリアルのチェックをする
        if ( ! auth ){
            // Fallback: the serial number stored in the config JSON is tried as the password.
            String serial = jsonData.getJSONValue2(JSONKeyPrinterSpec.Product.SerialNo.getKey());
            if ( JsonUtil.verifyPassword(jsonData, serial) ){
                //　passwordsにシリアル番号をセットする
                auth = true;
                // Writes the serial into the caller's array so later calls use the credential that
                // worked.
                passwords[0] = serial;
            }
        }
        return auth;
    }

}
