/*
 * Holds the Bonjour settings as strings: validity select, Bonjour name, printer name and location.
 * Its equality check ignores the name and location fields when Bonjour is not enabled.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.bonjoursettings;

public class TMiBonjourData {
    private String mValiditySelect = null;
    public String getValiditySelect() {
        return mValiditySelect;
    }

    public void setValiditySelect(String validitySelect) {
        mValiditySelect = validitySelect;
    }

    private String mName = null;
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    private String mPrinterName = null;
    public String getPrinterName() {
        return mPrinterName;
    }

    public void setPrinterName(String printerName) {
        mPrinterName = printerName;
    }

    private String mLocation = null;
    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    /**
     * Validity is compared first, and the other three fields count only when compareData's
     * validity is "Enable". Example: two "Disable" values with names "A" and "B" are equal. Every
     * field that gets compared must be non-null in compareData.
     */
    public boolean isEqual(TMiBonjourData compareData) {
        if( !compareData.getValiditySelect().equals( getValiditySelect() ) ) {
            return false;
        }

        if( compareData.getValiditySelect().equals( "Enable" ) ) {
            if( !compareData.getName().equals( getName() ) ) {
                return false;
            }
            if( !compareData.getPrinterName().equals( getPrinterName() ) ) {
                return false;
            }
            if( !compareData.getLocation().equals( getLocation() ) ) {
                return false;
            }
        }
        return true;
    }
}
