// Stand-in for the printer SDK's I/O exception; the status is an IoStatus code.
package com.epson.epsonio;

public class EpsonIoException extends Exception {
    private int mStatus;

    public EpsonIoException(int status) {
        super("EpsonIoException " + status);
        mStatus = status;
    }

    public EpsonIoException(String message, Exception cause) {
        super(message, cause);
        mStatus = IoStatus.ERR_FAILURE;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
