/*
 * Serializable holder for the selected printer's settings; it is filled through setters and read
 * through getters, with no logic of its own. FixedFormReceiptActivity gets one from AppPrefs. It
 * uses the printer name to locate its pattern file and preference key, and the address to decide
 * whether printing can start.
 */
package com.epson.tmutility;

import java.io.Serializable;

public class PrinterInfo implements Serializable{
    private boolean                             mPrinterSetFlag;
    private boolean                             mLanguageSetFlag;
    /**
     * The int fields without initialisers start at 0 and the two flags start at false until set.
     */
    private int                                 mDeviceType;
    /**
     * FixedFormReceiptActivity treats an empty address as no printer selected; the field has no
     * initialiser, so it is null until set.
     */
    private String                              mAddress;
    private String                              mPrinterRawName;
    /**
     * Used as the prefix of both the pattern definition file name and the saved-position key.
     */
    private String                              mPrinterName;
    private int                                 mLanguage;
    private int                                 mFindFilter;
    private String                              mMacAddress             = null;
    private String                              mIpAddress              = null;
    /**
     * Both start at -1 rather than the int default 0.
     */
    private int                                 mCompressSupported      = -1;
    private int                                 mPrinterDpi             = -1;
    public static final String                  CLASS_NAME              = "printer_info";

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getPrinterRawName() {
        return mPrinterRawName;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getIpAddress() {
        return mIpAddress;
    }
    public void setPrinterRawName(String printerRawName) {
        this.mPrinterRawName = printerRawName;
    }

    public String getPrinterName() {
        return mPrinterName;
    }

    public void setPrinterName(String printerName) {
        this.mPrinterName = printerName;
    }

    public int getLanguage() {
        return mLanguage;
    }

    public void setLanguage(int language) {
        this.mLanguage = language;
    }

    public boolean getPrinterSetFlag(){
        return mPrinterSetFlag;
    }

    public void setPrinterSetFlag(boolean flag){
        mPrinterSetFlag = flag;
    }

    public boolean getLanguageSetFlag(){
        return mLanguageSetFlag;
    }

    public void setLanguageSetFlag(boolean flag){
        mLanguageSetFlag = flag;
    }

    public int getFindFilter() {
        return mFindFilter;
    }

    public void setFindFilter(int findFilter) {
        this.mFindFilter = findFilter;
    }

    public void setMacAddress(String macAddress) {
        this.mMacAddress = macAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.mIpAddress = ipAddress;
    }

    public void setCompressSupported(int compressSupported) {
        this.mCompressSupported = compressSupported;
    }

    public int getCompressSupported() {
        return mCompressSupported;
    }

    public void setPrinterDpi(int printerDpi) {
        this.mPrinterDpi = printerDpi;
    }

    public int getPrinterDpi() {
        return mPrinterDpi;
    }

}
