/*
 * Holds the validity switch and device ID for a print-service feature, with a staged comparison
 * against another instance.
 */
package com.epson.tmutility.datastore.printersettings.network.eposprintlite;

public class TMNePOSPrintLiteData {
    private String mValiditySelect = null;
    private String mDeviceId = null;


    public String getValiditySelect() {
        return mValiditySelect;
    }


    public void setValiditySelect(String validitySelect) {
        mValiditySelect = validitySelect;
    }


    public String getDeviceId() {
        return mDeviceId;
    }


    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void onClick(boolean checked) {
    }


    /**
     * The device ID counts only when the argument's validity is "Enable", so two "Disable" sets
     * with IDs "A" and "B" compare equal. The argument's validity, and its device ID when enabled,
     * must be non-null.
     */
    public boolean isEqual(TMNePOSPrintLiteData newtmnepossprintlitedata) {
        if ( !newtmnepossprintlitedata.getValiditySelect().equals(mValiditySelect) ) {
           return false;
        }

        if ( newtmnepossprintlitedata.getValiditySelect().equals("Enable") ) {
            if ( !newtmnepossprintlitedata.getDeviceId().equals(mDeviceId) ) {
                return false;
            }
        }

        return true;
    }
}
