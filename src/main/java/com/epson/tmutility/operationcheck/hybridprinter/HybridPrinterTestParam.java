/*
 * Holds the options for the hybrid printer operation check as one process-wide shared instance.
 * getInstance creates it with defaults on first use, setInstance can replace it only while none
 * exists, and clearInstance drops it. Each print or MICR step defaults to enabled with the E13B
 * font, and waitInsertionPaperType turns the enabled flags into the paper type to wait for.
 */
package com.epson.tmutility.operationcheck.hybridprinter;

import com.epson.tmutility.operationcheck.common.DeviceTestDef;

import java.io.Serializable;

/**
 * ハイブリッドプリンター 稼働確認用データ
 */
public class HybridPrinterTestParam implements Serializable {

	// Serialized ID
	private static final long serialVersionUID = 1L;

	// インスタンス
	private static HybridPrinterTestParam mInstance = null;

	public static final String SAVE_HYBRID_KEY = "hybrid";

	// MICR読込みを行う
	private boolean mDoReadMicr = true;
	// MICR書体
	private DeviceTestDef.MicrFont mMicrFont = DeviceTestDef.MicrFont.E13B;
	// スリップ印刷を行う
	private boolean mDoSlip = true;
	// エンドース印刷を行う
	private boolean mDoEndorse = true;
	// バリデーション印刷を行う
	private boolean mDoValidation = true;
	// レシート印刷を行う
	private boolean mDoRollReceipt = true;

	// インスタンス取得
	public static HybridPrinterTestParam getInstance() {
		if(null == mInstance) {
			mInstance = new HybridPrinterTestParam();
		}
		return mInstance;
	}
	/**
	 * Ignored when an instance already exists, so a restored copy only takes effect after
	 * clearInstance or before the first getInstance.
	 */
	public static void setInstance(HybridPrinterTestParam hybridPrinterTestParam) {
		if(null == mInstance) {
			mInstance = hybridPrinterTestParam;
		}
	}
	public static void clearInstance() {
		mInstance = null;
	}

	// 挿入待機する用紙タイプ取得
	DeviceTestDef.PrintType waitInsertionPaperType() {
		// Checks go validation, then endorse, then slip. For example, validation off and endorse
		// on gives TYPE_ENDORSE, and all three off gives null. The roll receipt and MICR flags
		// play no part.
		if(mDoValidation) {
			return DeviceTestDef.PrintType.TYPE_VALIDATION;
		}
		if(mDoEndorse) {
			return DeviceTestDef.PrintType.TYPE_ENDORSE;
		}
		if(mDoSlip) {
			return DeviceTestDef.PrintType.TYPE_SLIP;
		}
		// 特に指定しない
		return null;
	}
		
	public boolean getDoReadMicr() {
		return mDoReadMicr;
	}
	public void setDoReadMicr(boolean doReadMicr) {
		mDoReadMicr = doReadMicr;
	}
	public DeviceTestDef.MicrFont getMicrFont() {
		return mMicrFont;
	}
	public void setMicrFont(DeviceTestDef.MicrFont micrFont) {
		mMicrFont = micrFont;
	}
	public boolean getDoSlip() {
		return mDoSlip;
	}
	public void setDoSlip(boolean doSlip) {
		mDoSlip = doSlip;
	}
	public boolean getDoEndorse() {
		return mDoEndorse;
	}
	public void setDoEndorse(boolean doEndorse) {
		mDoEndorse = doEndorse;
	}
	public boolean getDoValidation() {
		return mDoValidation;
	}
	public void setDoValidation(boolean doValidation) {
		mDoValidation = doValidation;
	}
	public boolean getDoRollReceipt() {
		return mDoRollReceipt;
	}
	public void setDoRollReceipt(boolean doRollReceipt) {
		mDoRollReceipt = doRollReceipt;
	}
}
