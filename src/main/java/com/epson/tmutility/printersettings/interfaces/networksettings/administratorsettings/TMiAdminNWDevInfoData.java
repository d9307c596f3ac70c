/*
 * Holds the administrator network-device values the app edits: admin name, location, old and new
 * password. It also holds a flag that TMiAdminNWDevInfoEngine sets when the two passwords differ,
 * and that createSettingData reads to decide whether the passwords go into the setting JSON.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.administratorsettings;

public class TMiAdminNWDevInfoData {
    private String mAdminName = null;
    public String getAdminName() {
        return mAdminName;
    }

    public void setAdminName(String adminName) {
        mAdminName = adminName;
    }

    private String mLocation = null;
    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    private String mOldPassword = null;
    public String getOldPassword() {
        return mOldPassword;
    }

    public void setOldPassword(String oldPassword) {
        mOldPassword = oldPassword;
    }

    private String mNewPassword = null;
    public String getNewPassword() {
        return mNewPassword;
    }

    public void setNewPassword(String newPassword) {
        mNewPassword = newPassword;
    }

    /**
     * Defaults to false, and createCloneData does not copy it. A clone therefore leaves passwords
     * out of the setting JSON until updateNeedOutputPassword runs on it.
     */
    private boolean mNeedOutputPassword = false;
    public boolean isNeedOutputPassword() {
        return mNeedOutputPassword;
    }

    public void setNeedOutputPassword(boolean needOutputPassword) {
        mNeedOutputPassword = needOutputPassword;
    }

    /**
     * Calls equals on compareData's values, so all four fields of compareData must be non-null.
     * The password-output flag is not compared.
     */
    public boolean isEqual(TMiAdminNWDevInfoData compareData) {
        if( !compareData.getAdminName().equals( getAdminName() ) ) {
            return false;
        }
        if( !compareData.getLocation().equals( getLocation() ) ) {
            return false;
        }
        if( !compareData.getOldPassword().equals( getOldPassword() ) ) {
            return false;
        }
        if( !compareData.getNewPassword().equals( getNewPassword() ) ) {
            return false;
        }
        return true;
    }
}
