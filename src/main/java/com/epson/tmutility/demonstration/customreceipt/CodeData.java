/*
 * Serializable holder for barcode settings tied to a printer name. Only the name is set by the
 * constructor, and every setting starts null until its setter is called. createCodeData hands
 * construction to AppPrefs.
 */
package com.epson.tmutility.demonstration.customreceipt;

import android.content.Context;

import com.epson.tmutility.datastore.application.AppPrefs;

import java.io.Serializable;

/**
 *バーコードデータ
 * シリアライズ可能クラスとして動作します。
 *
 *
 */
public class CodeData implements Serializable  {
	/**
	 * Fixed version ID; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String mPrinterName;
	/**
	 * Each getter below returns null until the matching setter has been called.
	 */
	private String mCodeListType = null;
	private String mCodeListHri= null;
	private String mCodeListFont= null;
	private String mCodeListLevel= null;
	private String mCodeTextLevel= null;
	private String mCodeTextMaxsize= null;
    private String mCodeTextModuleWidth= null;
    private String mCodeTextModuleHeight= null;
	private String mCodeTextData= null;

    /**
     * コンストラクタ
     * @param printerName プリンタ名
     */
	public CodeData(String printerName) {
		// The printer name can only be set here; it has no setter.
		mPrinterName = printerName;
	}
    /**
     * インスタンス生成。
     * @param context コンテキスト
	 * @param printerName プリンタ名
     * @return CodeData インスタンス
     */
	public static CodeData createCodeData(Context context, String printerName) {
		// 設定読み込み。
		return AppPrefs.createCodeData(context, printerName);
	}
	/**
     * プリンタ名の取得
     */
	public String getPrinterName() {
		return mPrinterName;
	}
	public String getCodeListType() {
		return mCodeListType;
	}
	public String getCodeListHri() {
		return mCodeListHri;
	}
	public String getCodeListFont() {
		return mCodeListFont;
	}
	public String getCodeListLevel() {
		return mCodeListLevel;
	}
	public String getCodeTextLevel() {
		return mCodeTextLevel;
	}
	public String getCodeTextMaxsize() {
		return mCodeTextMaxsize;
	}
	public String getCodeTextModuleWidth() {
		return mCodeTextModuleWidth;
	}
	public String getCodeTextModuleHeight() {
		return mCodeTextModuleHeight;
	}
	public String getCodeTextData() {
		return mCodeTextData;
	}
	public void setCodeListType(String cTy) {
		mCodeListType = cTy;
	}
	public void setCodeListHri(String cHr) {
		mCodeListHri = cHr;
	}
	public void setCodeListFont(String cFo) {
		mCodeListFont = cFo;
	}
	public void setCodeListLevel(String cLi) {
		mCodeListLevel = cLi;
	}
	public void setCodeTextLevel(String cTL) {
		mCodeTextLevel = cTL;
	}
	public void setCodeTextMaxsize(String cTMs) {
		mCodeTextMaxsize = cTMs;
	}
	public void setCodeTextModuleWidth(String cTMw) {
		mCodeTextModuleWidth = cTMw;
	}
	public void setCodeTextModuleHeight(String cTMh) {
		mCodeTextModuleHeight = cTMh;
	}
	public void setCodeTextData(String cTDa) {
		mCodeTextData = cTDa;
	}
}
