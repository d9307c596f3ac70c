/*
 * Mutable settings for one device test that DeviceTestCommandAppender reads to decide which
 * commands to buffer. By default it describes a print test using the deviceTest print type, with
 * no drawer pulses. The setters are public, while the getters are package-private, so the settings
 * are read only from this package.
 */
package com.epson.tmutility.devtest;

public class DeviceTestParam {
    private DeviceTestDef.DeviceTestType mDeviceTestType = DeviceTestDef.DeviceTestType.print;
    private PrintDataStore.TestPrintType mTestPrintType = PrintDataStore.TestPrintType.deviceTest;
    /**
     * Both drawer flags may be true at once; the appender then adds one pulse for each.
     */
    private boolean mSendPulseDrawer2Pin = false;
    private boolean mSendPulseDrawer5Pin = false;

    DeviceTestDef.DeviceTestType getDeviceTestType() {
        return mDeviceTestType;
    }

    public void setDeviceTestType(DeviceTestDef.DeviceTestType deviceTestType) {
        mDeviceTestType = deviceTestType;
    }

    PrintDataStore.TestPrintType getTestPrintType() {
        return mTestPrintType;
    }

    public void setTestPrintType(PrintDataStore.TestPrintType testPrintType) {
        mTestPrintType = testPrintType;
    }

    boolean getSendPulseDrawer2Pin() {
        return mSendPulseDrawer2Pin;
    }

    public void setSendPulseDrawer2Pin(boolean sendPulseDrawer2Pin) {
        this.mSendPulseDrawer2Pin = sendPulseDrawer2Pin;
    }

    boolean getSendPulseDrawer5Pin() {
        return mSendPulseDrawer5Pin;
    }

    public void setSendPulseDrawer5Pin(boolean sendPulseDrawer5Pin) {
        this.mSendPulseDrawer5Pin = sendPulseDrawer5Pin;
    }
}
