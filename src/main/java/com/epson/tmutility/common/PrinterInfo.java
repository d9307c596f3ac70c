/*
 * Holds one printer's details as plain fields with setters and getters: its port and address,
 * names, serial number, passphrase, firmware version, SSID, language, flags, capability values,
 * attached units, boot id and ResponseBin support. Two getters derive their result instead of
 * returning the field as stored. getAddress returns an empty string for USB ports. realPrinterName
 * falls back to the printer name when no real name is set. clone copies every field through the
 * setters, so a field added to the class must also be added to clone.
 */
package com.epson.tmutility.common;

import java.io.Serializable;

public class PrinterInfo implements Serializable {
	public static final String	CLASS_NAME = "printer_info";
	public static final String FILTER_TYPE = "filter_type";

	/**
	 * Values of getPortType; LAN and NETWORK are the two network ports (without and with
	 * authentication code), as in library.communication.PortType.
	 */
	public static final class PortType {
		public static final int LAN = 0;
		public static final int BLUETOOTH = 1;
		public static final int USB = 2;
		public static final int NETWORK = 3;
	}
	/**
	 * Holds one of the PortType values; left unset it is 0, which getAddress treats as
	 * PortType.LAN.
	 */
	private int mPortType;
	private String mAddress;
	private String mPrinterRawName;
	private String mPrinterName;
	private String mSerialNumber;
	private String mPassphrase;
	private String mFirmWareVersion;
	private String mSSID;
	private int mLanguage;
	private boolean mPrinterSetFlag;
	private boolean mLanguageSetFlag;
	private int		mFindFilter;
	private String	mMacAddress = null;
	private String	mIpAddress = null;
	/**
	 * Stays -1 until setCompressSupported is called, and mPrinterDpi below does the same, so
	 * callers can tell an unset value from a real one.
	 */
	private int 	mCompressSupported = -1;
	private int		mPrinterDpi = -1;
	private boolean		mSlipUnit = false;
	private boolean		mEndorsementUnit = false;
	private boolean		mValidationUnit = false;
	private boolean		mMicrUnit = false;
	private boolean		mBarcodeScanner = false;
	/**
	 * Starts as an empty string, so realPrinterName returns getPrinterName until a non-empty name
	 * is set; setting it to null makes realPrinterName throw NullPointerException on isEmpty.
	 */
	private String		mRealPrinterName = "";
	private int			mBootId = -1;

	/**
	 * Zero until supportResponseBin(byte) stores the printer's value.
	 */
	private byte mSupportResponseBin = 0;

	/**
	 * Builds the copy with new and the setters, not Object.clone, and Strings are shared by
	 * reference. mAddress is copied directly, so a USB printer's stored address carries over even
	 * though getAddress hides it. A field left out here takes its default in the copy, for example
	 * -1 for mBootId.
	 */
	@Override
	public PrinterInfo clone() {
		PrinterInfo mInfo = new PrinterInfo();
		mInfo.setPortType(mPortType);
		mInfo.setAddress(mAddress);
		mInfo.setPrinterRawName(mPrinterRawName);
		mInfo.setPrinterName(mPrinterName);
		mInfo.serialNumber(mSerialNumber);
		mInfo.passphrase(mPassphrase);
		mInfo.firmWareVersion(mFirmWareVersion);
		mInfo.ssid(mSSID);
		mInfo.setLanguage(mLanguage);
		mInfo.setPrinterSetFlag(mPrinterSetFlag);
		mInfo.setLanguageSetFlag(mLanguageSetFlag);
		mInfo.setFindFilter(mFindFilter);
		mInfo.setMacAddress(mMacAddress);
		mInfo.setIpAddress(mIpAddress);
		mInfo.setCompressSupported(mCompressSupported);
		mInfo.setPrinterDpi(mPrinterDpi);
		mInfo.setSlipUnit(mSlipUnit);
		mInfo.setEndorsementUnit(mEndorsementUnit);
		mInfo.setValidationUnit(mValidationUnit);
		mInfo.setMicrUnit(mMicrUnit);
		mInfo.setBarcodeScanner(mBarcodeScanner);
		mInfo.realPrinterName(mRealPrinterName);
		mInfo.bootId(mBootId);
		mInfo.supportResponseBin(mSupportResponseBin);
		return mInfo;
	}

    /**
     * 実プリンタ名 (未設定時はプリンタ名)
     */
    public String realPrinterName() {
		// Example: real name "" and printer name "TM-A" gives "TM-A"; real name "TM-B" gives
		// "TM-B".
		String printerName = mRealPrinterName;
        if (printerName.isEmpty())
			printerName = getPrinterName();
		return printerName;
    }
    public void realPrinterName(String name) {
        mRealPrinterName = name;
    }

	public int getPortType() {
		return mPortType;
	}

	public void setPortType(int portType) {
		mPortType = portType;
	}

	public String getAddress() {
		// For a USB port the address always reads as empty, but the stored value is kept and
		// clone still copies it.
		if (mPortType == PortType.USB)
			return "";
		else
			return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public String getPrinterRawName() {
		return mPrinterRawName;
	}

	public String getMacAddress(){
		return mMacAddress;
	}

	public String getIpAddress(){
		return mIpAddress;
	}

	public void setPrinterRawName(String printerRawName) {
		mPrinterRawName = printerRawName;
	}

	public String getPrinterName() {
		return mPrinterName;
	}

	public void setPrinterName(String printerName) {
		mPrinterName = printerName;
	}

	public String serialNumber() {
		return mSerialNumber;
	}

	public void serialNumber(String serialNumber) {
		mSerialNumber = serialNumber;
	}

	public String passphrase() {
		return mPassphrase;
	}

	public void passphrase(String passphrase) {
		mPassphrase = passphrase;
	}

	public String firmWareVersion() {
		return mFirmWareVersion;
	}

	public void firmWareVersion(String firmWareVersion) {
		mFirmWareVersion = firmWareVersion;
	}

	public String ssid() {
		return mSSID;
	}

	public void ssid(String ssid) {
		mSSID = ssid;
	}

	public int getLanguage() {
		return mLanguage;
	}

	public void setLanguage(int language) {
		mLanguage = language;
	}

	public boolean getPrinterSetFlag(){return mPrinterSetFlag;}

	public void setPrinterSetFlag(boolean printerSetFlag){mPrinterSetFlag = printerSetFlag;}

	public boolean getLanguageSetFlag(){return mLanguageSetFlag;}

	public void setLanguageSetFlag(boolean languageSetFlag){mLanguageSetFlag = languageSetFlag;}

	public int getFindFilter(){return mFindFilter; }

	public void setFindFilter(int findFilter){mFindFilter = findFilter;}

	public void setMacAddress(String macAddress){mMacAddress=macAddress;}

	public void setIpAddress(String ipAddress){mIpAddress=ipAddress;}

	public void setCompressSupported(int compress){ mCompressSupported=compress; }

	public int getCompressSupported(){ return mCompressSupported; }

	public void setPrinterDpi( int dpi ){ mPrinterDpi=dpi; }

	public int getPrinterDpi(){ return mPrinterDpi; }

	public boolean isSlipUnit() { return mSlipUnit; }
	public void setSlipUnit(boolean slipUnit){ mSlipUnit = slipUnit; }
	public boolean isEndorsementUnit() { return mEndorsementUnit; }
	public void setEndorsementUnit(boolean endorsementUnit){ mEndorsementUnit = endorsementUnit; }
	public boolean isValidationUnit() { return mValidationUnit; }
	public void setValidationUnit(boolean validationUnit){ mValidationUnit = validationUnit; }
	public boolean isMicrUnit() { return mMicrUnit; }
	public void setMicrUnit(boolean micrUnit){ mMicrUnit = micrUnit; }
	public boolean isBarcodeScanner() { return mBarcodeScanner; }
	public void setBarcodeScanner(boolean barcodeScanner){ mBarcodeScanner = barcodeScanner; }

	/**
	 * プリンタのBootID
	 */
	public int bootId() {
		// Returns -1 unless bootId(int) has been called.
		return mBootId;
	}
	public void bootId(int bootId) {
		mBootId = bootId;
	}

	/**
	 * プリンタのResponseBin対応情報
	 */
	public byte supportResponseBin() {
		return mSupportResponseBin;
	}
	public void supportResponseBin(byte bExist) {
		mSupportResponseBin = bExist;
	}
}
