/*
 * Splits BLE manufacturer data into a serial number and a model name for the BLE-discovered simple
 * AP path.
 */
package com.epson.tmutility.wifisetupwizard.common;

class BLESimpleAPData {
    private String mSerialNo = "";
    private String mModelName = "";

    public String serialNo() {
        return mSerialNo;
    }
    public String modelName() {
        return mModelName;
    }

    /**
     * Needs more than 12 bytes: bytes 0-9 become the serial and the rest the model, so 15 bytes
     * give a 5-byte model. Otherwise it returns false and leaves both fields unchanged.
     */
    public boolean parseManufacturerSpecificData(byte[] manufacturerSpecificData) {
        if (null != manufacturerSpecificData && 12 < manufacturerSpecificData.length) {
            this.mSerialNo = new String(manufacturerSpecificData, 0, 10);
            this.mModelName = new String(manufacturerSpecificData, 10, manufacturerSpecificData.length - 10);
            return true;
        }
        return false;
    }

}
