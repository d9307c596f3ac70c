/*
 * Stores a single validity string for a device-configuration feature, reports whether the printer
 * supplied it, and compares it with another instance.
 */
package com.epson.tmutility.datastore.printersettings.network.eposprintlite;

public class TMNePOSDeviceCfgData {
    private String mValiditySelect = null;

    public String getValiditySelect() {
        return mValiditySelect;
    }


    public void setValiditySelect(String validitySelect) {
        mValiditySelect = validitySelect;
    }

    /**
     * A null validity means the value was never set, and that is read as the feature being
     * unsupported.
     */
    public boolean isSupport(){
        if(mValiditySelect != null) {
            return true;
        }
        return false;
    }

    public void onClick(boolean checked) {
    }


    public boolean isEqual(TMNePOSDeviceCfgData newtmnepossdccfgdata) {
        // The argument's validity must be non-null; equals compares the string content.
        boolean matchFlag = newtmnepossdccfgdata.getValiditySelect().equals(mValiditySelect);
        return matchFlag;
    }
}
