/*
 * Holds a printer's device-font settings as SettinItem objects, each with a current value and a
 * user-selected value. The items are the fonts that replace Font A and Font B, a code page and an
 * international character set. setEnableData decides from per-printer capability data which items
 * are enabled and which replacement choices each one offers. getFontSettingData then reads the two
 * replacement values from an open port through CustomValueSettingEngine and stores each as both
 * current and user-selected. Neither method touches the code page or the character set, so those
 * keep their defaults unless they are set directly.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

public class FontSettingData extends ItemEntity {

	/**
	 * These four values are also the printerSettingValue entries of the choice lists that
	 * setEnableData builds.
	 */
	public static final int TMUTL_FONT_VALUE_FONTA = 0;
	public static final int TMUTL_FONT_VALUE_FONTB = 1;
	public static final int TMUTL_FONT_VALUE_FXFONTA = 0x40;
	public static final int TMUTL_FONT_VALUE_FXFONTB = 0x41;

	public static final int TMUTL_FONT_CODEPAGE_PC437 = 0;
	public static final int TMUTL_FONT_CHARSET_AMERICA = 0;

	/** 0：Font A, 1：Font B, 0x40：Flexible Font A 0x41：Flexible Font B */
	SettinItem nFontA_Replace = new SettinItem();

	/** 0：Font A, 1：Font B, 0x40：Flexible Font A 0x41：Flexible Font B */
	SettinItem nFontB_Replace = new SettinItem();

	/** コードページ */
	SettinItem nCodePage = new SettinItem();

	/** 国際文字 */
	SettinItem nIntCharSet = new SettinItem();

	public FontSettingData() {
		super();
		// setDefault writes every item through the int setters, so each item starts with its
		// current and user-selected values equal.
		setDefault();
	}

	/**
	 * デフォルト値のセット
	 */
	public void setDefault() {
		setFontA_Replace(TMUTL_FONT_VALUE_FONTA);
		setFontB_Replace(TMUTL_FONT_VALUE_FONTB);
		setCodePage(TMUTL_FONT_CODEPAGE_PC437);
		setIntCharSet(TMUTL_FONT_CHARSET_AMERICA);
	}

	/**
	 * nFontA_Replace設定
	 * @param nFontA_Replace：FontA_Replace
	 */
	public void setFontA_Replace(int nFontA_Replace) {
		// Both values are written, so after this call the current and user-selected values compare
		// equal.
		this.nFontA_Replace.setCurrentPrintrerInfo(nFontA_Replace);
		this.nFontA_Replace.setUserSelectedPrinterInfo(nFontA_Replace);
	}

	/**
	 * nFontB_Replace設定
	 * @param nFontB_Replace：FontB_Replace
	 */
	public void setFontB_Replace(int nFontB_Replace) {
		this.nFontB_Replace.setCurrentPrintrerInfo(nFontB_Replace);
		this.nFontB_Replace.setUserSelectedPrinterInfo(nFontB_Replace);
	}

	/**
	 * CodePage設定
	 * @param nCodePage：CodePage
	 */
	public void setCodePage(int nCodePage) {
		this.nCodePage.setCurrentPrintrerInfo(nCodePage);
		this.nCodePage.setUserSelectedPrinterInfo(nCodePage);
	}

	/**
	 * IntCharSet設定
	 * @param nIntCharSet：IntCharSet
	 */
	public void setIntCharSet(int nIntCharSet) {
		this.nIntCharSet.setCurrentPrintrerInfo(nIntCharSet);
		this.nIntCharSet.setUserSelectedPrinterInfo(nIntCharSet);
	}


	/* ---------------- Get/Set Group ---------------- */
	/**
	 * nFontA_Replaceの取得
	 * @return nFontA_Replace
	 */
	public SettinItem getnFontA_Replace() {
		return nFontA_Replace;
	}

	/**
	 * nFontA_Replace設定
	 * @param nFontA_Replace：FontA_Replace
	 */
	public void setnFontA_Replace(SettinItem nFontA_Replace) {
		// Replaces the whole item, including its enable flag and choice list, not just its values.
		this.nFontA_Replace = nFontA_Replace;
	}

	/**
	 * nFontB_Replaceの取得
	 * @return nFontB_Replace
	 */
	public SettinItem getnFontB_Replace() {
		return nFontB_Replace;
	}

	/**
	 * nFontB_Replace設定
	 * @param nFontB_Replace：FontB_Replace
	 */
	public void setnFontB_Replace(SettinItem nFontB_Replace) {
		this.nFontB_Replace = nFontB_Replace;
	}

	/**
	 * nCodePageの取得
	 * @return nCodePage
	 */
	public SettinItem getnCodePage() {
		return nCodePage;
	}

	/**
	 * CodePage設定
	 * @param nCodePage：CodePage
	 */
	public void setnCodePage(SettinItem nCodePage) {
		this.nCodePage = nCodePage;
	}

	/**
	 * nIntCharSetの取得
	 * @return nIntCharSet
	 */
	public SettinItem getnIntCharSet() {
		return nIntCharSet;
	}

	/**
	 * IntCharSet設定
	 * @param nIntCharSet：IntCharSet
	 */
	public void setnIntCharSet(SettinItem nIntCharSet) {
		this.nIntCharSet = nIntCharSet;
	}

	/* ---------------- Utilities Group ---------------- */
	/**
	 * プリンターより対象項目を取得しデータにセットする。
	 * @param port ：IOオープン済オブジェクト
	 * @return ：失敗時は該当エラー番号が返ってくる
	 */
	public int getFontSettingData(EpsonIo port)
	{
		int result = 0;

		CustomValueSettingEngine customValueSettingEngine = new CustomValueSettingEngine();

		// When the menu as a whole is disabled, nothing is read and 0 is returned, and the stored
		// values stay as they were.
		if( super.isEnable() )
		{
			// 各情報を読込
			int[] nCVValueFontA = new int[1];
			// The buffers hold fallbacks for items that are not read: a disabled Font A item still
			// receives 0, and a disabled Font B item receives 1.
			int[] nCVValueFontB = new int[]{ TMUTL_FONT_VALUE_FONTB };

			if( nFontA_Replace.isEnable() )   // フォントA
			{
				// A nonzero engine result is returned at once. Both setters run only after the
				// reads, so a failed read leaves both items unchanged.
				result = customValueSettingEngine.GetCustomValueSetting(45, (byte)111, port, nCVValueFontA);
				if (result != 0){ return result; }
			}

			if( nFontB_Replace.isEnable() )   // フォントB
			{
				result = customValueSettingEngine.GetCustomValueSetting(46, (byte)112, port, nCVValueFontB);
				if (result != 0){ return result; }
			}

			// オブジェクトの内容更新
			setFontA_Replace(nCVValueFontA[0]);
			// Each value goes to both the current and the user-selected slot, which overwrites any
			// earlier user choice.
			setFontB_Replace(nCVValueFontB[0]);
		}

		return result;
	}

	/**
	 * プリンターデータより、設定項目の有効無効を判定する。
	 * @param printerDependentInfoData：プリンターデータ
	 * */
	public void setEnableData(PrinterDependentInfoData printerDependentInfoData) {
		if( printerDependentInfoData != null ) {
			// The menu flag is set first. If it is false, the per-item flags and lists keep
			// whatever they held before.
			super.setEnable(printerDependentInfoData.isMenuDeviceFont());

			if( super.isEnable() ) {
				// Font A Replace
				nFontA_Replace.setEnable(printerDependentInfoData.isDeviceFontFontAReplaced());
				if( nFontA_Replace.isEnable() ) {
					// A choice is added only when its capability flag is true, so each added entry
					// is enabled. Example: support for Not and Flexible Font A gives the values 0
					// and 0x40, in that order. With all four flags false, the list is empty.
					ArrayList<ListItem> list = new ArrayList<ListItem>();
					// Not
					if( printerDependentInfoData.isDeviceFontFontAReplacedNot() ) {
						ListItem item = new ListItem();
						item.setEnable(printerDependentInfoData.isDeviceFontFontAReplacedNot());	// Not
						item.setPrinterSettingValue(0);			// 0
						list.add(item);
					}
					// Font B
					if( printerDependentInfoData.isDeviceFontFontAReplacedFontB() ) {
						ListItem item = new ListItem();
						item.setEnable(printerDependentInfoData.isDeviceFontFontAReplacedFontB());	// Font B
						item.setPrinterSettingValue(1);			// 1
						list.add(item);
					}
					// Flexible Font A
					if( printerDependentInfoData.isDeviceFontFontAReplacedFlexibleFontA() ) {
						ListItem item = new ListItem();
						item.setEnable(printerDependentInfoData.isDeviceFontFontAReplacedFlexibleFontA());	// Flexible Font A
						item.setPrinterSettingValue(0x40);		// 64
						list.add(item);
					}
					// Flexible Font B
					if( printerDependentInfoData.isDeviceFontFontAReplacedFlexibleFontB() ) {
						ListItem item = new ListItem();
						item.setEnable(printerDependentInfoData.isDeviceFontFontAReplacedFlexibleFontB());	// Flexible Font B
						item.setPrinterSettingValue(0x41);		// 65
						list.add(item);
					}

					// Only an enabled item gets a new list; a disabled item keeps its previous
					// one.
					nFontA_Replace.setListItemList(list);
				}
				// Font B Replace
				nFontB_Replace.setEnable(printerDependentInfoData.isDeviceFontFontBReplaced());
				if( nFontB_Replace.isEnable() ) {
					// Built the same way as the Font A list, this time from the Font B capability
					// flags.
					ArrayList<ListItem> list = new ArrayList<ListItem>();
					// Not
					if( printerDependentInfoData.isDeviceFontFontBReplacedNot() ) {
						ListItem item = new ListItem();
						item.setEnable(printerDependentInfoData.isDeviceFontFontBReplacedNot());	// Not
						item.setPrinterSettingValue(0);			// 0
						list.add(item);
					}
					// Font B
					if( printerDependentInfoData.isDeviceFontFontBReplacedFontB() ) {
						ListItem item = new ListItem();
						item.setEnable(printerDependentInfoData.isDeviceFontFontBReplacedFontB());	// Font B
						item.setPrinterSettingValue(1);			// 1
						list.add(item);
					}
					// Flexible Font A
					if( printerDependentInfoData.isDeviceFontFontBReplacedFlexibleFontA() ) {
						ListItem item = new ListItem();
						item.setEnable(printerDependentInfoData.isDeviceFontFontBReplacedFlexibleFontA());	// Flexible Font A
						item.setPrinterSettingValue(0x40);		// 64
						list.add(item);
					}
					// Flexible Font B
					if( printerDependentInfoData.isDeviceFontFontBReplacedFlexibleFontB() ) {
						ListItem item = new ListItem();
						item.setEnable(printerDependentInfoData.isDeviceFontFontBReplacedFlexibleFontB());	// Flexible Font B
						item.setPrinterSettingValue(0x41);		// 65
						list.add(item);
					}

					nFontB_Replace.setListItemList(list);
				}
			}
		}
	}
}
