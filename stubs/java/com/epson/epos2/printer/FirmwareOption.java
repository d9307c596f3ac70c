// Stand-in for the printer SDK's firmware-update options.
package com.epson.epos2.printer;

public class FirmwareOption {
    private String printerId = "";
    private String printerPassword = "";
    private boolean doVerification = true;

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public void setPrinterPassword(String printerPassword) {
        this.printerPassword = printerPassword;
    }

    public String getPrinterPassword() {
        return printerPassword;
    }

    public void setDoVerification(boolean doVerification) {
        this.doVerification = doVerification;
    }

    public boolean getDoVerification() {
        return doVerification;
    }
}
