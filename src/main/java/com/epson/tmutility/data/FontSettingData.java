/*
 * Keeps four font-related settings as SettingItem objects, each with matching current and
 * user-selected values and an enable flag. setEnableData applies a model's capabilities: it
 * switches the section on or off and, for the Font A and Font B replacement items, sets their
 * enable flags and builds their choice lists. getFontSettingData then reads the two replacement
 * values from the printer through a CustomValueSettingEngine over the given EpsonIo. It stores
 * both only when every enabled read succeeds. The code page and international character set are
 * set only by setDefault or the int setters; no read fills them.
 */
package com.epson.tmutility.data;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

/**
 * フォント設定を格納するデータクラスです。
 */
public class FontSettingData extends ItemEntity {
	/**
	 * Values for a replacement item: 0 and 1 are the plain fonts and 64 and 65 the flexible ones.
	 * These are the numbers setEnableData puts in the choice lists.
	 */
	public static final int TMUTL_FONT_VALUE_FONTA = 0;		//​フォントA
	public static final int TMUTL_FONT_VALUE_FONTB = 1;		//​フォントB
	public static final int TMUTL_FONT_VALUE_FXFONTA = 64;	//FlexibleフォントA
	public static final int TMUTL_FONT_VALUE_FXFONTB = 65;	//FlexibleフォントB
	/**
	 * Code page and character set defaults; both are 0, and setDefault applies them.
	 */
	public static final int TMUTL_FONT_CODEPAGE_PC437 = 0;	//​コードページPC437
	public static final int TMUTL_FONT_CHARSET_AMERICA = 0;//アメリカ


	SettingItem nFontA_Replace = new SettingItem();	//フォントAの置き換え
	SettingItem nFontB_Replace = new SettingItem();	//フォントBの置き換え
	SettingItem nCodePage = new SettingItem();		//​コードページ
	SettingItem nIntCharSet = new SettingItem();		//​国際文字セット

	/**
	 * コンストラクタです。
	 */
	public FontSettingData() {
		// A fresh object holds these defaults until a successful read or a setter changes them.
		setDefault();
	}

	/**
	 * 内容をデフォルトに設定します。
	 */
	public void setDefault(){
		// Goes through the int setters, so both current and user-selected values get each default;
		// enable flags and lists are left alone.
		setFontA_Replace(TMUTL_FONT_VALUE_FONTA);
		setFontB_Replace(TMUTL_FONT_VALUE_FONTB);
		setCodePage(TMUTL_FONT_CODEPAGE_PC437);
		setIntCharSet(TMUTL_FONT_CHARSET_AMERICA);
	}

	/**
	 * フォントAの置き換えを設定します。
	 * 
	 * @param font_replace	フォントAの置き換え
	 */
	public void setFontA_Replace(int font_replace){
		// Writes both sides with the same number, discarding any earlier user selection for this
		// item; the other three int setters do the same.
		nFontA_Replace.setCurrentPrinterInfo(font_replace);
		nFontA_Replace.setUserSelectedPrinterInfo(font_replace);
	}

	/**
	 * フォントBの置き換えを設定します。
	 * 
	 * @param font_replace	フォントBの置き換え
	 */
	public void setFontB_Replace(int font_replace){
		nFontB_Replace.setCurrentPrinterInfo(font_replace);
		nFontB_Replace.setUserSelectedPrinterInfo(font_replace);
	}

	/**
	 * コードページを設定します。
	 * 
	 * @param code_page	コードページ
	 */
	public void setCodePage(int code_page){
		nCodePage.setCurrentPrinterInfo(code_page);
		nCodePage.setUserSelectedPrinterInfo(code_page);
	}

	/**
	 * 国際文字セットを設定します。
	 * 
	 * @param charset	国際文字セット
	 */
	public void setIntCharSet(int charset){
		nIntCharSet.setCurrentPrinterInfo(charset);
		nIntCharSet.setUserSelectedPrinterInfo(charset);
	}

	/**
	 * フォントAの置き換えを戻します。
	 * 
	 * @return	フォントAの置き換えを格納する
	 */
	public SettingItem getnFontA_Replace() {
		// Returns the live item, not a copy, so changes made through it act on this data.
		return nFontA_Replace;
	}
	/**
	 * フォントAの置き換えを設定します。
	 * 
	 * @param nFontA_Replace	フォントAの置き換えを格納する
	 */
	public void setnFontA_Replace(SettingItem nFontA_Replace) {
		// Replaces the item object, and later setters, reads and setEnableData work on the new
		// one. A null here makes those later calls throw NullPointerException. The other
		// SettingItem setters below work alike.
		this.nFontA_Replace = nFontA_Replace;
	}
	/**
	 * フォントBの置き換えを戻します。
	 * 
	 * @return	フォントBの置き換えを格納する
	 */
	public SettingItem getnFontB_Replace() {
		return nFontB_Replace;
	}
	/**
	 * フォントBの置き換えを設定します。
	 * 
	 * @param nFontB_Replace フォントBの置き換えを格納する
	 */
	public void setnFontB_Replace(SettingItem nFontB_Replace) {
		this.nFontB_Replace = nFontB_Replace;
	}
	/**
	 * コードページを戻します。
	 * 
	 * @return	コードページを格納する
	 */
	public SettingItem getnCodePage() {
		return nCodePage;
	}
	/**
	 * コードページを設定します。
	 * 
	 * @param nCodePage	コードページを格納する
	 */
	public void setnCodePage(SettingItem nCodePage) {
		this.nCodePage = nCodePage;
	}
	/**
	 * 国際文字セットを戻します。
	 * 
	 * @return	国際文字セットを格納する
	 */
	public SettingItem getnIntCharSet() {
		return nIntCharSet;
	}
	/**
	 * 国際文字セットを設定します。
	 * 
	 * @param nIntCharSet	国際文字セットを格納する
	 */
	public void setnIntCharSet(SettingItem nIntCharSet) {
		this.nIntCharSet = nIntCharSet;
	}

	/**
	 * フォント設定内容を指定されたFrinterIoで取り出して格納します。
	 * 
	 * @param ffio	通信interfaceオブジェクト
	 * @return		エラーが発生した場合はエラーコードが、それ以外は0が返されます。
	 */
	public int getFontSettingData(EpsonIo ffio){
		int error = 0;
		// The engine is created before the section check, so it is built even when the method
		// returns at once.
		CustomValueSettingEngine cvsObj = new CustomValueSettingEngine();

		// 対応していない機種には何もせず戻る(メニューが存在しなければ値も存在しないので)
		if (!super.isEnable()) {
			// Returns success with no printer access and no change to stored values.
			return 0;
		}

		// フォント設定値の取り出し
		int[] nFontA_Replace_value = {TMUTL_FONT_VALUE_FONTA};
		// Out-parameters for the engine. A disabled item keeps its initial value, which the
		// setters at the end then store. For example, if only Font B is enabled and reads 65, Font
		// A is set to 0 and Font B to 65.
		int[] nFontB_Replace_value = {TMUTL_FONT_VALUE_FONTB};

		// フォントAの置き換えの取り出し
		if (nFontA_Replace.isEnable()) {
			// Each read passes its own constant pair to the engine: 45 with 111 for Font A, and 46
			// with 112 for Font B.
			error = cvsObj.GetCustomValueSetting(45, 
					(byte) 111, ffio, nFontA_Replace_value);
			if (error != 0) {
				// A failed read returns before either setter runs, so neither item changes, even
				// if Font A was already read.
				return error;
			}
		}

		// フォントBの置き換えの取り出し
		if (nFontB_Replace.isEnable()) {
			error = cvsObj.GetCustomValueSetting(46, 
					(byte) 112, ffio, nFontB_Replace_value);
			if (error != 0) {
				return error;
			}
		}

		// Reached only when every enabled read returned 0, so error is 0 at the return below.
		setFontA_Replace(nFontA_Replace_value[0]);
		setFontB_Replace(nFontB_Replace_value[0]);

		return error;
	}

	/**
	 * フォント設定の有効設定を格納します。
	 * 
	 * @param ppdid	モデル対応情報オブジェクト
	 */
	public void setEnableData(PrinterDependentInfoData ppdid) {
		if (ppdid == null) {
			// A null argument leaves all flags and lists as they were.
			return;
		}

		// 引数から各項目の有効無効を設定
		super.setEnable(ppdid.isMenuDeviceFont());

		// フォント設定が存在しなければ何もしない
		if (!super.isEnable()) {
			// When the menu is absent, item flags and lists keep their earlier state.
			// getFontSettingData checks the section flag first, so it reads nothing then.
			return;
		}

		// フォントAの置き換え
		nFontA_Replace.setEnable(ppdid.isDeviceFontFontAReplaced());

		// フォントAの置き換えリストの作成
		if(nFontA_Replace.isEnable()){
			//リストアイテムの追加
			ArrayList<ListItem> nFontA_Replace_listItemList = new ArrayList<ListItem>();

			// Entries go in the order 0, 1, 64, 65 as their capability flags allow. A model
			// allowing only the unreplaced entry and flexible Font A gets the list 0 then 64.
			if(ppdid.isDeviceFontFontAReplacedNot()){
				ListItem nFontA_Replace_comboItem = new ListItem();
				nFontA_Replace_comboItem.setEnable(ppdid.isDeviceFontFontAReplacedNot());
				nFontA_Replace_comboItem.setPrinterSettingValue(FontSettingData.TMUTL_FONT_VALUE_FONTA);
				nFontA_Replace_listItemList.add(nFontA_Replace_comboItem);
			}
			if(ppdid.isDeviceFontFontAReplacedFontB()){
				ListItem nFontA_Replace_comboItem = new ListItem();
				nFontA_Replace_comboItem.setEnable(ppdid.isDeviceFontFontAReplacedFontB());
				nFontA_Replace_comboItem.setPrinterSettingValue(FontSettingData.TMUTL_FONT_VALUE_FONTB);
				nFontA_Replace_listItemList.add(nFontA_Replace_comboItem);
			}
			if(ppdid.isDeviceFontFontAReplacedFlexibleFontA()){
				ListItem nFontA_Replace_comboItem = new ListItem();
				nFontA_Replace_comboItem.setEnable(ppdid.isDeviceFontFontAReplacedFlexibleFontA());
				nFontA_Replace_comboItem.setPrinterSettingValue(FontSettingData.TMUTL_FONT_VALUE_FXFONTA);
				nFontA_Replace_listItemList.add(nFontA_Replace_comboItem);
			}
			if(ppdid.isDeviceFontFontAReplacedFlexibleFontB()){
				ListItem nFontA_Replace_comboItem = new ListItem();
				nFontA_Replace_comboItem.setEnable(ppdid.isDeviceFontFontAReplacedFlexibleFontB());
				nFontA_Replace_comboItem.setPrinterSettingValue(FontSettingData.TMUTL_FONT_VALUE_FXFONTB);
				nFontA_Replace_listItemList.add(nFontA_Replace_comboItem);
			}
			// The item's enable flag and its options come from separate capability flags, so the
			// list is attached even when none of the four options is allowed and it is empty.
			nFontA_Replace.setListItemList(nFontA_Replace_listItemList);
		}

		// フォントBの置き換え
		nFontB_Replace.setEnable(ppdid.isDeviceFontFontBReplaced());

		// フォントBの置き換えリストの作成
		if(nFontB_Replace.isEnable()){
			//リストアイテムの追加
			ArrayList<ListItem> nFontB_Replace_listItemList = new ArrayList<ListItem>();

			// This list is built only when the model's Font B item is enabled.
			if(ppdid.isDeviceFontFontBReplacedNot()){
				ListItem nFontB_Replace_comboItem = new ListItem();
				nFontB_Replace_comboItem.setEnable(ppdid.isDeviceFontFontBReplacedNot());
				nFontB_Replace_comboItem.setPrinterSettingValue(FontSettingData.TMUTL_FONT_VALUE_FONTA);
				nFontB_Replace_listItemList.add(nFontB_Replace_comboItem);
			}
			if(ppdid.isDeviceFontFontBReplacedFontB()){
				ListItem nFontB_Replace_comboItem = new ListItem();
				nFontB_Replace_comboItem.setEnable(ppdid.isDeviceFontFontBReplacedFontB());
				nFontB_Replace_comboItem.setPrinterSettingValue(FontSettingData.TMUTL_FONT_VALUE_FONTB);
				nFontB_Replace_listItemList.add(nFontB_Replace_comboItem);
			}
			if(ppdid.isDeviceFontFontBReplacedFlexibleFontA()){
				ListItem nFontB_Replace_comboItem = new ListItem();
				nFontB_Replace_comboItem.setEnable(ppdid.isDeviceFontFontBReplacedFlexibleFontA());
				nFontB_Replace_comboItem.setPrinterSettingValue(FontSettingData.TMUTL_FONT_VALUE_FXFONTA);
				nFontB_Replace_listItemList.add(nFontB_Replace_comboItem);
			}
			if(ppdid.isDeviceFontFontBReplacedFlexibleFontB()){
				ListItem nFontB_Replace_comboItem = new ListItem();
				nFontB_Replace_comboItem.setEnable(ppdid.isDeviceFontFontBReplacedFlexibleFontB());
				nFontB_Replace_comboItem.setPrinterSettingValue(FontSettingData.TMUTL_FONT_VALUE_FXFONTB);
				nFontB_Replace_listItemList.add(nFontB_Replace_comboItem);
			}
			// The code page and character set items get no enable flag or list in this method.
			nFontB_Replace.setListItemList(nFontB_Replace_listItemList);
		}
	}
}
