// Stand-in for the older printer SDK's checked exception (error, printer and battery status).
package com.epson.eposprint;

/**
 * Carries error, printer and battery status codes, all fixed at construction.
 */
public class EposException extends Exception {
    public static final int ERR_PARAM = 1;

    private final int mErrorStatus;
    private final int mPrinterStatus;
    private final int mBatteryStatus;

    public EposException(int errorStatus, int printerStatus, int batteryStatus) {
        super("EposException " + errorStatus);
        mErrorStatus = errorStatus;
        mPrinterStatus = printerStatus;
        mBatteryStatus = batteryStatus;
    }

    public int getErrorStatus() {
        return mErrorStatus;
    }

    public int getPrinterStatus() {
        return mPrinterStatus;
    }

    public int getBatteryStatus() {
        return mBatteryStatus;
    }
}
