/*
 * Holds the current and new password strings, both starting empty, plus the length spec for the
 * password.
 */
package com.epson.tmutility.datastore.printersettings.network.administrator;

import com.epson.tmutility.datastore.printersettings.common.LenSpec;

public class AdministratorSettingData {
    // 現在のパスワード
    private String mOldPassword		= "";
    //　新しいパスワード
    private String mNewPassword		= "";
    private final LenSpec   mPasswordLenSpec = new LenSpec();


    public String getOldPassword() {
        return mOldPassword;
    }
    public void setOldPassword(String newPassword) {
        mOldPassword = newPassword;
    }

    public String getNewPassword() {
        return mNewPassword;
    }
    public void setNewPassword(String newPassword) {
        mNewPassword = newPassword;
    }

    public LenSpec  passwordLenSpec(){
        return mPasswordLenSpec;
    }
    /**
     * Copies into the existing LenSpec instead of storing the argument, so the object returned by
     * passwordLenSpec() stays the same instance.
     */
    public void passwordLenSpec( final LenSpec lenSpec){
        mPasswordLenSpec.copy(lenSpec);
    }
}
