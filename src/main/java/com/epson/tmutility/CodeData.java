/*
 * Serializable holder for one printer's barcode and 2D code settings, all kept as strings. The
 * printer name is fixed at construction. Every other field starts null and is filled through its
 * setter. createCodeData hands both construction and filling to AppPrefs, passing the application
 * context. Because it is Serializable, an instance can be placed in an Intent extra or a Bundle
 * and passed between screens.
 */
package com.epson.tmutility;

import android.content.Context;

import com.epson.tmutility.util.AppPrefs;

import java.io.Serializable;

/**
 * CODE設定情報Beanクラス.
 */
public class CodeData implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * プリンタ名
     */
    private String mPrinterName;

    /**
     * CODE:バーコード情報
     */
    private String mCodeListType = null;
    /**
     * Barcode settings are stored exactly as given, with no parsing or range check here, so
     * callers must convert and validate the strings themselves.
     */
    private String mCodeListHri = null;
    private String mCodeListFont = null;
    /**
     * Changing any field's type makes earlier serialized forms unreadable, even though
     * serialVersionUID stays 1, while adding a field reads it back as null.
     */
    private String mCodeListLevel = null;

    /**
     * CODE:2Dコード情報
     */
    private String mCodeTextLevel = null;
    /**
     * The 2D code settings are also raw strings; null means not set, and each getter returns null
     * until its setter has been called.
     */
    private String mCodeTextMaxsize = null;
    private String mCodeTextModuleWidth = null;
    private String mCodeTextModuleHeight = null;
    private String mCodeTextData = null;

    /**
     * コンストラクタ
     *
     * @param printerName
     *            プリンタ名
     */
    public CodeData(String printerName) {
        // The name is stored as given and may be null; there is no setter, so it cannot change
        // after construction.
        this.mPrinterName = printerName;
    }

    /**
     * 生成メソッド
     *
     * @param applicationContext
     *            アプリケーションコンテキスト
     * @param printerName
     *            プリンタ名
     * @return CODEデータ
     */
    public static CodeData createCodeData(Context applicationContext, String printerName) {
        // The context is passed through unchanged, so which stored values fill the object depends
        // entirely on AppPrefs and the printer name given.
        return AppPrefs.createCodeData(applicationContext, printerName);
    }

    /**
     * プリンタ名取得
     *
     * @return プリンタ名
     */
    public String getPrinterName() {
        return mPrinterName;
    }

    /**
     * CODE:バーコードタイプ取得
     *
     * @return バーコードタイプ
     */
    public String getCodeListType() {
        return mCodeListType;
    }

    /**
     * CODE:バーコードHRI取得
     *
     * @return バーコードHRI
     */
    public String getCodeListHri() {
        return mCodeListHri;
    }

    /**
     * CODE:バーコードフォント取得
     *
     * @return バーコードフォント
     */
    public String getCodeListFont() {
        return mCodeListFont;
    }

    /**
     * CODE:バーコードレベル取得
     *
     * @return バーコードレベル
     */
    public String getCodeListLevel() {
        return mCodeListLevel;
    }

    /**
     * CODE:2Dコードレベル取得
     *
     * @return 2Dコードレベル
     */
    public String getCodeTextLevel() {
        return mCodeTextLevel;
    }

    /**
     * CODE:2D最大サイズ取得
     *
     * @return 2D最大サイズ
     */
    public String getCodeTextMaxsize() {
        return mCodeTextMaxsize;
    }

    /**
     * CODE:2Dモジュール幅取得
     *
     * @return 2Dモジュール幅
     */
    public String getCodeTextModuleWidth() {
        return mCodeTextModuleWidth;
    }

    /**
     * CODE:2Dモジュール高さ取得
     *
     * @return 2Dモジュール高さ
     */
    public String getCodeTextModuleHeight() {
        return mCodeTextModuleHeight;
    }

    /**
     * CODE:2Dコードデータ取得
     *
     * @return 2Dコードデータ
     */
    public String getCodeTextData() {
        return mCodeTextData;
    }

    /**
     * Setters accept any string, including null, and do not check it against what the printer
     * supports.
     */
    public void setCodeListType(String codeListType) {
        this.mCodeListType = codeListType;
    }

    public void setCodeListHri(String codeListHri) {
        this.mCodeListHri = codeListHri;
    }

    public void setCodeListFont(String codeListFont) {
        this.mCodeListFont = codeListFont;
    }

    public void setCodeListLevel(String codeListLevel) {
        this.mCodeListLevel = codeListLevel;
    }

    public void setCodeTextLevel(String codeTextLevel) {
        this.mCodeTextLevel = codeTextLevel;
    }

    public void setCodeTextMaxsize(String codeTextMaxsize) {
        this.mCodeTextMaxsize = codeTextMaxsize;
    }

    public void setCodeTextModuleWidth(String codeTextModuleWidth) {
        this.mCodeTextModuleWidth = codeTextModuleWidth;
    }

    public void setCodeTextModuleHeight(String codeTextModuleHeight) {
        this.mCodeTextModuleHeight = codeTextModuleHeight;
    }

    public void setCodeTextData(String codeTextData) {
        this.mCodeTextData = codeTextData;
    }

}
