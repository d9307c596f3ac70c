// Stand-in for the printer SDK's firmware-extraction exception; the status is a firmware callback code.
package com.epson.epos2.printer;

class firmwareUpdateException extends Exception {
    private final int mErrorStatus;

    firmwareUpdateException(int errorStatus) {
        super("firmware update error " + errorStatus);
        mErrorStatus = errorStatus;
    }

    int getErrorStatus() {
        return mErrorStatus;
    }
}
