/*
 * Holds one set of service-advertisement settings as plain strings and uses isEqual to decide
 * whether another set differs from it. The setters store values unchanged, and every field starts
 * null until a caller fills it.
 */
package com.epson.tmutility.datastore.printersettings.network.bonjour;

public class TMiBonjourData {
    private String mValiditySelect    = null;
    private String mName              = null;
    private String mPrinterName       = null;
    private String mLocation          = null;
    private String mWideAreaBonjour   = null;


    public String getValiditySelect() {
        return mValiditySelect;
    }


    public void setValiditySelect(String validitySelect) {
        mValiditySelect = validitySelect;
    }


    public String getName() {
        return mName;
    }


    public void setName(String name) {
        mName = name;
    }


    public String getWideAreaBonjour() {
        return mWideAreaBonjour;
    }

    public void setWideAreaBonjour(String wideAreaBonjour) {
        mWideAreaBonjour = wideAreaBonjour;
    }


    public String getLocation() {
        return mLocation;
    }


    public void setLocation(String location) {
        mLocation = location;
    }


    public String getPrinterName() {
        return mPrinterName;
    }


    public void setPrinterName(String PrinterName) {
        mPrinterName = PrinterName;
    }



    /**
     * Returns false at the first field that differs. Name, printer name, location and the
     * wide-area value are compared only when the argument's validity is "Enable", so two "Disable"
     * sets with different names still compare equal. The argument's validity, and its printer name
     * when enabled, must be non-null because equals is called on them.
     */
    public boolean isEqual(TMiBonjourData newtmibonjourdata) {
        if ( !newtmibonjourdata.getValiditySelect().equals(getValiditySelect()) ) {
            return false;
        }

        if ( newtmibonjourdata.getValiditySelect().equals("Enable") ) {
            // A null name on the argument skips this field, so a side that reports no name never
            // causes a mismatch; location below follows the same rule.
            if ( newtmibonjourdata.getName() != null ) {
                if ( !newtmibonjourdata.getName().equals(getName()) ) {
                    return false;
                }
            }
            if ( !newtmibonjourdata.getPrinterName().equals(getPrinterName()) ) {
                return false;
            }
            if ( newtmibonjourdata.getLocation() != null ) {
                if ( !newtmibonjourdata.getLocation().equals(getLocation()) ) {
                    return false;
                }
            }
            // This check keys off this object's own wide-area value, not the argument's, so a null
            // on this side skips the field whatever the argument holds.
            if ( mWideAreaBonjour != null ) {
                if ( !newtmibonjourdata.getWideAreaBonjour().equals(mWideAreaBonjour) ) {
                    return false;
                }
            }
        }
        return true;
    }
}
