/*
 * Holds the selected printer's names, connection addresses, language, search filter and capability
 * flags as plain getter and setter pairs with no validation and no logic between fields. It
 * implements Serializable so the whole object can be passed as a copy. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding or removing a member makes
 * earlier serialised forms unreadable. Unset fields keep the language defaults (null, 0, false),
 * except the compression and DPI values, which start at -1.
 */
package com.epson.tmutility.commons;

import java.io.Serializable;

/**
 * エントリのIntentで使用する
 * プリンタ設定情報を格納するクラス。コピー可能でなければならない
 */
public class PrinterInfo implements Serializable {

	/**
	 * 選択されているプリンタの表示名。
	 */
	private String mPrinterName;

	/**
	 * 選択されているプリンタのクラス名。
	 */
	private String mPrinterRawName;

	/**
	 * プリンタの種類
	 */
	private int mDeviceType;

	/**
	 * プリンタの接続先情報
	 */
	private String mAddress;

	/**
	 * Kept apart from mAddress and null until their setters are called, so callers must handle a
	 * null MAC or IP.
	 */
	private String mMacAddress = null;
	private String mIpAddress = null;

	/**
	 * プリンタの言語
	 */
	private int mLanguage;

	/**
	 * プリンタ設定・言語設定が完了しているか否かを判断するためのフラグ
	 */
	private boolean mPrinterSetFlag;
	/**
	 * Set independently of mPrinterSetFlag; both start false, so a new instance reports neither
	 * setting as done.
	 */
	private boolean mLanguageSetFlag;

	/**
	 * プリンタ探索時の接続種別情報
	 */
	private int mFindFilter;

	/**
	 * Both start at -1 rather than 0, so a getter returning -1 means the setter was never called,
	 * unless -1 itself was stored. A value of 0 is returned only when it was set explicitly.
	 */
	private int mCompressSupported = -1;
	private int mPrinterDpi = -1;
	/**
	 * Each unit flag stays false until its setter is called, so a fresh instance reports no extra
	 * units.
	 */
	private boolean mSlipUnit = false;
	private boolean mEndorsementUnit = false;
	private boolean mValidationUnit = false;
	private boolean mMicrUnit = false;
	private boolean mBarcodeScanner = false;

	/**
	 * Neither constant is read anywhere in this class; they are only exposed to other code.
	 */
	public static final String CLASS_NAME = "printer_info";
	public static final String FILTER_TYPE = "filter_type";

	/**
	 * プリンタの種類を取得します。
	 * @return プリンタの種類
	 */
	public int getDeviceType() {
		return mDeviceType;
	}

	/**
	 * プリンタの種類を設定します。
	 * @param type プリンタの種類
	 */
	public void setDeviceType(int type) {
		mDeviceType = type;
	}

	/**
	 * プリンタアドレスを取得します。
	 * @return プリンタアドレス
	 */
	public String getAddress() {
		return mAddress;
	}

	/**
	 * プリンタアドレスを設定します。
	 * @param address プリンタアドレス
	 */
	public void setAddress(String address) {
		mAddress = address;
	}

	/**
	 * プリンタ情報を取得します。
	 * @return プリンタ情報
	 */
	public String getPrinterRawName() {
		return mPrinterRawName;
	}

	public String getMacAddress() {
		return mMacAddress;
	}
	
	public String getIpAddress() {
		return mIpAddress;
	}
	
	/**
	 * プリンタ情報を設定します。
	 * @param name プリンタ名
	 */
	public void setPrinterRawName(String name) {
		mPrinterRawName = name;
	}

	/**
	 * プリンタ種類を取得します。
	 * @return プリンタ種類
	 */
	public String getPrinterName() {
		return mPrinterName;
	}

	/**
	 * プリンタ種類を設定します。
	 * @param name プリンタ名
	 */
	public void setPrinterName(String name) {
		mPrinterName = name;
	}

	/**
	 * 言語を取得します。
	 * @return 言語
	 */
	public int getLanguage() {
		return mLanguage;
	}

	/**
	 * 言語を設定します。<br>
	 * @param language 言語
	 */
	public void setLanguage(int language) {
		mLanguage = language;
	}

	/**
	 * プリンタ設定フラグを取得します。<br>
	 * @return プリンタ設定フラグ
	 */
	public boolean getPrinterSetFlag() {
		return mPrinterSetFlag;
	}

	/**
	 * プリンタ設定フラグを設定します。<br>
	 * @param setFlag プリンタ設定フラグ
	 */
	public void setPrinterSetFlag(boolean setFlag) {
		mPrinterSetFlag = setFlag;
	}

	/**
	 * 言語設定フラグを取得します。<br>
	 * @return 言語設定フラグ
	 */
	public boolean getLanguageSetFlag() {
		return mLanguageSetFlag;
	}

	/**
	 * 言語設定フラグを設定します。<br>
	 * @param setFlag 言語設定フラグ
	 */
	public void setLanguageSetFlag(boolean setFlag) {
		mLanguageSetFlag = setFlag;
	}

	/**
	 * 探索フィルター設定値を取得します。
	 * @return 探索フィルター設定値
	 */
	public int getFindFilter() {
		return mFindFilter;
	}

	/**
	 * 探索フィルター設定値を設定します。
	 * @param mFindFilter  探索フィルター設定値
	 */
	public void setFindFilter(int mFindFilter) {
		// The parameter has the same name as the field, so this. is required; without it the
		// assignment would change only the parameter and leave the field untouched.
		this.mFindFilter = mFindFilter;
	}

	public void setMacAddress(String macAddress) {
		mMacAddress = macAddress;
	}

	public void setIpAddress(String ipAddress) {
		mIpAddress = ipAddress;
	}

	/**
	 * 圧縮サポートを設定します。
	 * @param compressSupported  圧縮サポート値
	 */
	public void setCompressSupported(int compressSupported) {
		mCompressSupported = compressSupported;
	}
	public int getCompressSupported() {
		return mCompressSupported;
	}

	public void setPrinterDpi(int dpi) {
		mPrinterDpi = dpi;
	}

	public int getPrinterDpi() {
		return mPrinterDpi;
	}


	public boolean isSlipUnit() {
		return mSlipUnit;
	}

	public void setSlipUnit(boolean slipUnit) {
		this.mSlipUnit = slipUnit;
	}

	public boolean isEndorsementUnit() {
		return mEndorsementUnit;
	}

	public void setEndorsementUnit(boolean endorsementUnit) {
		this.mEndorsementUnit = endorsementUnit;
	}

	public boolean isValidationUnit() {
		return mValidationUnit;
	}

	public void setValidationUnit(boolean validationUnit) {
		this.mValidationUnit = validationUnit;
	}

	public boolean isMicrUnit() {
		return mMicrUnit;
	}

	public void setMicrUnit(boolean micrUnit) {
		this.mMicrUnit = micrUnit;
	}

	public boolean isBarcodeScanner() {
		return mBarcodeScanner;
	}

	public void setBarcodeScanner(boolean barcodeScanner) {
		this.mBarcodeScanner = barcodeScanner;
	}
}
