/*
 * Holds mutable settings for one device test, which PrintDataStore reads while its task runs. The
 * defaults are a print test with deviceTest output, both drawer pulse flags off, raster graphics
 * on and an empty printer name.
 */
package com.epson.tmutility.operationcheck.common;

import com.epson.tmutility.operationcheck.PrintDataStore;

public class DeviceTestParam {
    private String mPrinterName = "";
    /**
     * The default of print keeps PrintDataStore on the Epos2 path unless printerReset is set.
     */
    private DeviceTestDef.DeviceTestType mDeviceTestType = DeviceTestDef.DeviceTestType.print;
    private PrintDataStore.TestPrintType mTestPrintType = PrintDataStore.TestPrintType.deviceTest;
    private boolean mSendPulseDrawer2Pin = false;
    private boolean mSendPulseDrawer5Pin = false;

    private boolean isRasterGraphic = true;

    public DeviceTestDef.DeviceTestType getDeviceTestType() {
        return mDeviceTestType;
    }

    public void setDeviceTestType(DeviceTestDef.DeviceTestType deviceTestType) {
        mDeviceTestType = deviceTestType;
    }

    public PrintDataStore.TestPrintType getTestPrintType() {
        return mTestPrintType;
    }

    public void setTestPrintType(PrintDataStore.TestPrintType testPrintType) {
        mTestPrintType = testPrintType;
    }

    public boolean getSendPulseDrawer2Pin() {
        return mSendPulseDrawer2Pin;
    }

    public void setSendPulseDrawer2Pin(boolean sendPulseDrawer2Pin) {
        mSendPulseDrawer2Pin = sendPulseDrawer2Pin;
    }

    public boolean getSendPulseDrawer5Pin() {
        return mSendPulseDrawer5Pin;
    }

    public void setSendPulseDrawer5Pin(boolean sendPulseDrawer5Pin) {
        mSendPulseDrawer5Pin = sendPulseDrawer5Pin;
    }

    /**
     * The same name is used for the setter and the getter; they differ only by parameter.
     */
    public void printerName(String val) {
        mPrinterName = val;
    }

    public String printerName() {
        return mPrinterName;
    }

    /**
     * As with printerName, the overload with a boolean argument sets the value, and the one
     * without an argument reads it.
     */
    public void isRasterGraphic(boolean setting) {
        isRasterGraphic = setting;
    }

    public boolean isRasterGraphic() {
        return isRasterGraphic;
    }

}
