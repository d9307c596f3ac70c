/*
 * Keeps eight buzzer settings of a printer as SettingItem objects and fills them from the printer.
 * Each item holds a current value, a user-selected value and an enable flag. setEnableData first
 * applies a model's capabilities: it switches the whole section on or off, enables the on/off item
 * and builds its choice list, and enables the seven ring items. getBuzzerSettingData then asks a
 * CustomValueSettingEngine for each enabled item over the given EpsonIo. Only if every read
 * succeeds does it store all eight values through the int setters, which write the same number to
 * both the current and user-selected sides.
 */
package com.epson.tmutility.data;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

/**
 * Buzzerの設定を格納するデータクラスです。
 */
public class BuzzerSettingData extends ItemEntity {
	/**
	 * Values held by the on/off item; setEnableData offers each one as a list entry when the model
	 * supports that mode.
	 */
	public static final int TMUTL_OPTION_BUZZER_DISABLE = 0x0000;			// オプションブザー無効
	public static final int TMUTL_OPTION_BUZZER_ENABLE = 0x0001;			// オプションブザーが有効
	public static final int TMUTL_INTERNAL_BUZZER_ENABLE = 0x0002;			// 標準内蔵ブザーが有効

	/**
	 * Error ring count values. The 0xffff follow-state value is the default that setDefault
	 * stores, and the value getBuzzerSettingData falls back to when the item is not read.
	 */
	public static final int TMUTL_ERROR_BUZZER_RING_CNT_NONE = 0x0000;		// エラースタート状態出力時リング回数0
	public static final int TMUTL_ERROR_BUZZER_RING_CNT_ONCE = 0x0001;		// エラースタート状態出力時リング回数1
	public static final int TMUTL_ERROR_BUZZER_RING_CNT_PURSUE = 0xffff;	// エラースタート状態出力時リング追従

	/**
	 * Ring counts for the auto-cut and pulse-command items; setDefault uses ONCE for all three
	 * count items.
	 */
	public static final int TMUTL_BUZZER_RING_CNT_NONE = 0x0000;			// リング回数0
	public static final int TMUTL_BUZZER_RING_CNT_ONCE = 0x0001;			// リング回数1

	/**
	 * Ring pattern numbers run from 1 to 7. setDefault gives pattern A to the auto-cut and first
	 * pulse-command items, and pattern B to the second pulse-command item.
	 */
	public static final int TMUTL_BUZZER_RING_PATTERN_A = 0x0001;			// リングパターンA
	public static final int TMUTL_BUZZER_RING_PATTERN_B = 0x0002;			// リングパターンB
	public static final int TMUTL_BUZZER_RING_PATTERN_C = 0x0003;			// リングパターンC
	public static final int TMUTL_BUZZER_RING_PATTERN_D = 0x0004;			// リングパターンD
	public static final int TMUTL_BUZZER_RING_PATTERN_E = 0x0005;			// リングパターンE
	public static final int TMUTL_BUZZER_RING_PATTERN_ERR = 0x0006;			// リングパターンエラー
	public static final int TMUTL_BUZZER_RING_PATTERN_NO_PAPER = 0x0007;	// 用紙無しの警告用リングパターン

	/**
	 * Each item's enable flag decides whether getBuzzerSettingData reads it. The flags are set by
	 * setEnableData, so without that call the reads follow whatever flags the items start with.
	 */
	SettingItem usOptionBuzzerOnOffValue = new SettingItem();						// BUZZER ON OFF設定
	SettingItem usErrorRingCountValue = new SettingItem();							// エラーリング回数
	SettingItem usAutoCutRingPatternValue = new SettingItem();						// オートカットリングパターン
	SettingItem usAutoCutRingCountValue = new SettingItem();						// オートカットリング回数
	SettingItem usAssignationPulsCommandOnePatternValue = new SettingItem();		// 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリングパターン
	SettingItem usAssignationPulsCommandOneCountValue = new SettingItem();			// 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリング回数
	SettingItem usAssignationPulsCommandTwoPatternValue = new SettingItem();		// 指定パルス（チェッカー）コマンドによる制御のPower LEDのリングパターン
	SettingItem usAssignationPulsCommandTwoCountValue = new SettingItem();			// 指定パルス（チェッカー）コマンドによる制御のPower LEDのリング回数

	/**
	 * コンストラクタです。
	 */
	public BuzzerSettingData() {
		// A fresh object that is never read, or whose read fails or is skipped, still reports
		// these defaults.
		setDefault();
	}

	/**
	 * 内容をデフォルトに設定します。
	 */
	public void setDefault(){
		// Sets the printer-side values. Enable flags and choice lists are not touched, so a reset
		// after setEnableData keeps the model's capabilities.
		usOptionBuzzerOnOffValue.setCurrentPrinterInfo(TMUTL_OPTION_BUZZER_DISABLE);
		usErrorRingCountValue.setCurrentPrinterInfo(TMUTL_ERROR_BUZZER_RING_CNT_PURSUE);
		usAutoCutRingPatternValue.setCurrentPrinterInfo(TMUTL_BUZZER_RING_PATTERN_A);
		usAutoCutRingCountValue.setCurrentPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		usAssignationPulsCommandOnePatternValue.setCurrentPrinterInfo(TMUTL_BUZZER_RING_PATTERN_A);
		usAssignationPulsCommandOneCountValue.setCurrentPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		usAssignationPulsCommandTwoPatternValue.setCurrentPrinterInfo(TMUTL_BUZZER_RING_PATTERN_B);
		usAssignationPulsCommandTwoCountValue.setCurrentPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);

		// The user-selected side gets the same numbers, so both sides agree after a reset.
		usOptionBuzzerOnOffValue.setUserSelectedPrinterInfo(TMUTL_OPTION_BUZZER_DISABLE);
		usErrorRingCountValue.setUserSelectedPrinterInfo(TMUTL_ERROR_BUZZER_RING_CNT_PURSUE);
		usAutoCutRingPatternValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_PATTERN_A);
		usAutoCutRingCountValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		usAssignationPulsCommandOnePatternValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_PATTERN_A);
		usAssignationPulsCommandOneCountValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);
		usAssignationPulsCommandTwoPatternValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_PATTERN_B);
		usAssignationPulsCommandTwoCountValue.setUserSelectedPrinterInfo(TMUTL_BUZZER_RING_CNT_ONCE);
	}

	/**
	 * BUZZER ON OFF設定を設定します。
	 * 
	 * @param value	BUZZER ON OFF設定
	 */
	public void setOptionBuzzerOnOffValue(int value){
		// Writes the value to both sides, so any earlier user selection for this item is
		// overwritten; the other seven int setters below behave the same way.
		usOptionBuzzerOnOffValue.setCurrentPrinterInfo(value);
		usOptionBuzzerOnOffValue.setUserSelectedPrinterInfo(value);
	}

	/**
	 * エラーリング回数を設定します。
	 * 
	 * @param value	エラーリング回数
	 */
	public void setErrorRingCountValue(int value){
		usErrorRingCountValue.setCurrentPrinterInfo(value);
		usErrorRingCountValue.setUserSelectedPrinterInfo(value);
	}

	/**
	 * オートカットリングパターンを設定します。
	 * 
	 * @param value	オートカットリングパターン
	 */
	public void setAutoCutRingPatternValue(int value){
		usAutoCutRingPatternValue.setCurrentPrinterInfo(value);
		usAutoCutRingPatternValue.setUserSelectedPrinterInfo(value);
	}

	/**
	 * オートカットリング回数を設定します。
	 * 
	 * @param value	オートカットリング回数
	 */
	public void setAutoCutRingCountValue(int value){
		usAutoCutRingCountValue.setCurrentPrinterInfo(value);
		usAutoCutRingCountValue.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリングパターンを設定します。
	 * 
	 * @param value	指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリングパターン
	 */
	public void setAssignationPulsCommandOnePatternValue(int value){
		usAssignationPulsCommandOnePatternValue.setCurrentPrinterInfo(value);
		usAssignationPulsCommandOnePatternValue.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリング回数を設定します。
	 * 
	 * @param value	指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリング回数
	 */
	public void setAssignationPulsCommandOneCountValue(int value){
		usAssignationPulsCommandOneCountValue.setCurrentPrinterInfo(value);
		usAssignationPulsCommandOneCountValue.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 指定パルス（チェッカー）コマンドによる制御のPower LEDのリングパターンを設定します。
	 * 
	 * @param value	指定パルス（チェッカー）コマンドによる制御のPower LEDのリングパターン
	 */
	public void setAssignationPulsCommandTwoPatternValue(int value){
		usAssignationPulsCommandTwoPatternValue.setCurrentPrinterInfo(value);
		usAssignationPulsCommandTwoPatternValue.setUserSelectedPrinterInfo(value);
	}

	/**
	 * 指定パルス（チェッカー）コマンドによる制御のPower LEDのリング回数を設定します。
	 * 
	 * @param value	指定パルス（チェッカー）コマンドによる制御のPower LEDのリング回数
	 */
	public void setAssignationPulsCommandTwoCountValue(int value){
		usAssignationPulsCommandTwoCountValue.setCurrentPrinterInfo(value);
		usAssignationPulsCommandTwoCountValue.setUserSelectedPrinterInfo(value);
	}

	/**
	 * BUZZER ON OFF設定を戻します。
	 * 
	 * @return	BUZZER ON OFF設定を格納する
	 */
	public SettingItem getUsOptionBuzzerOnOffValue() {
		// Returns the live object, not a copy, so changes made through it show up in this data and
		// in later reads.
		return usOptionBuzzerOnOffValue;
	}
	/**
	 * BUZZER ON OFF設定を設定します。
	 * 
	 * @param usOptionBuzzerOnOffValue	BUZZER ON OFF設定を格納する
	 */
	public void setUsOptionBuzzerOnOffValue(SettingItem usOptionBuzzerOnOffValue) {
		// Swaps in another item object. Later int setters, reads and setEnableData act on the new
		// object, and the old one is no longer updated; a null here makes those later calls throw
		// NullPointerException. The other SettingItem setters below work alike.
		this.usOptionBuzzerOnOffValue = usOptionBuzzerOnOffValue;
	}
	/**
	 * エラーリング回数を戻します。
	 * 
	 * @return	エラーリング回数を格納する
	 */
	public SettingItem getUsErrorRingCountValue() {
		return usErrorRingCountValue;
	}
	/**
	 * エラーリング回数を設定します。
	 * 
	 * @param usErrorRingCountValue	エラーリング回数を格納する
	 */
	public void setUsErrorRingCountValue(SettingItem usErrorRingCountValue) {
		this.usErrorRingCountValue = usErrorRingCountValue;
	}
	/**
	 * オートカットリングパターンを戻します。
	 * 
	 * @return	オートカットリングパターンを格納する
	 */
	public SettingItem getUsAutoCutRingPatternValue() {
		return usAutoCutRingPatternValue;
	}
	/**
	 * オートカットリングパターンを設定します。
	 * 
	 * @param usAutoCutRingPatternValue	オートカットリングパターンを格納する
	 */
	public void setUsAutoCutRingPatternValue(SettingItem usAutoCutRingPatternValue) {
		this.usAutoCutRingPatternValue = usAutoCutRingPatternValue;
	}
	/**
	 * オートカットリング回数を戻します。
	 * 
	 * @return	オートカットリング回数を格納する
	 */
	public SettingItem getUsAutoCutRingCountValue() {
		return usAutoCutRingCountValue;
	}
	/**
	 * オートカットリング回数を設定します。
	 * 
	 * @param usAutoCutRingCountValue	オートカットリング回数を格納する
	 */
	public void setUsAutoCutRingCountValue(SettingItem usAutoCutRingCountValue) {
		this.usAutoCutRingCountValue = usAutoCutRingCountValue;
	}
	/**
	 * 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリングパターンを戻します。
	 * 
	 * @return	指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリングパターンを格納する
	 */
	public SettingItem getUsAssignationPulsCommandOnePatternValue() {
		return usAssignationPulsCommandOnePatternValue;
	}
	/**
	 * 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリングパターンを設定します。
	 * 
	 * @param usAssignationPulsCommandOnePatternValue	指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリングパターンを格納する
	 */
	public void setUsAssignationPulsCommandOnePatternValue(
			SettingItem usAssignationPulsCommandOnePatternValue) {
		this.usAssignationPulsCommandOnePatternValue = usAssignationPulsCommandOnePatternValue;
	}
	/**
	 * 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリング回数を戻します。
	 * 
	 * @return　​指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリング回数を格納する
	 */
	public SettingItem getUsAssignationPulsCommandOneCountValue() {
		return usAssignationPulsCommandOneCountValue;
	}
	/**
	 * 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリング回数を設定します。
	 * 
	 * @param usAssignationPulsCommandOneCountValue	​指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリング回数を格納する
	 */
	public void setUsAssignationPulsCommandOneCountValue(
			SettingItem usAssignationPulsCommandOneCountValue) {
		this.usAssignationPulsCommandOneCountValue = usAssignationPulsCommandOneCountValue;
	}
	/**
	 * 指定パルス（チェッカー）コマンドによる制御のPower LEDのリングパターンを戻します。
	 * 
	 * @return 指定パルス（チェッカー）コマンドによる制御のPower LEDのリングパターンを格納する
	 */
	public SettingItem getUsAssignationPulsCommandTwoPatternValue() {
		return usAssignationPulsCommandTwoPatternValue;
	}
	/**
	 * 指定パルス（チェッカー）コマンドによる制御のPower LEDのリングパターンを設定します。
	 * 
	 * @param usAssignationPulsCommandTwoPatternValue	指定パルス（チェッカー）コマンドによる制御のPower LEDのリングパターンを格納する
	 */
	public void setUsAssignationPulsCommandTwoPatternValue(
			SettingItem usAssignationPulsCommandTwoPatternValue) {
		this.usAssignationPulsCommandTwoPatternValue = usAssignationPulsCommandTwoPatternValue;
	}
	/**
	 * 指定パルス（チェッカー）コマンドによる制御のPower LEDのリング回数を戻します。
	 * 
	 * @return　​指定パルス（チェッカー）コマンドによる制御のPower LEDのリング回数を格納する
	 */
	public SettingItem getUsAssignationPulsCommandTwoCountValue() {
		return usAssignationPulsCommandTwoCountValue;
	}
	/**
	 * 指定パルス（チェッカー）コマンドによる制御のPower LEDのリング回数を設定します。
	 * 
	 * @param usAssignationPulsCommandTwoCountValue	​指定パルス（チェッカー）コマンドによる制御のPower LEDのリング回数を格納する
	 */
	public void setUsAssignationPulsCommandTwoCountValue(
			SettingItem usAssignationPulsCommandTwoCountValue) {
		this.usAssignationPulsCommandTwoCountValue = usAssignationPulsCommandTwoCountValue;
	}

	/**
	 * Buzzerの設定内容を指定されたFrinterIoで取り出して格納します。
	 * 
	 * @param ffio	通信interfaceオブジェクト
	 * @return	エラーが発生した場合はエラーコードが、それ以外は0が返されます。
	 */
	public int getBuzzerSettingData(EpsonIo ffio){
		// Starts at 0, so a call that reads no item, or reads all of them without error, returns
		// 0.
		int error = 0;

		// 対応していない機種には何もせず戻る(メニューが存在しなければ値も存在しないので)
		if (!super.isEnable()) {
			// Returns success without contacting the printer and without changing any stored
			// value.
			return 0;
		}

		CustomValueSettingEngine cvsObj = new CustomValueSettingEngine();

		// Buzzer設定値の取り出し
		int[] optionBuzzerOnOffValue = {TMUTL_OPTION_BUZZER_DISABLE};
		// Each single-element array is an out-parameter filled by GetCustomValueSetting. If its
		// item is disabled, the array keeps its initial value, which the setters at the end then
		// store. For example, with usErrorRingCountValue disabled, errorRingCountValue stays
		// 0xffff and setErrorRingCountValue(0xffff) is called.
		int[] errorRingCountValue = {TMUTL_ERROR_BUZZER_RING_CNT_PURSUE};
		int[] autoCutRingPatternValue = {TMUTL_ERROR_BUZZER_RING_CNT_PURSUE};
		int[] autoCutRingCountValue = {TMUTL_BUZZER_RING_CNT_ONCE};
		int[] assignationPulsCommandOnePatternValue = {TMUTL_BUZZER_RING_PATTERN_A};
		int[] assignationPulsCommandOneCountValue = {TMUTL_BUZZER_RING_CNT_ONCE};
		int[] assignationPulsCommandTwoPatternValue = {TMUTL_BUZZER_RING_PATTERN_B};
		int[] assignationPulsCommandTwoCountValue = {TMUTL_BUZZER_RING_CNT_ONCE};

		// BUZZER ON OFF設定の取り出し
		if (usOptionBuzzerOnOffValue.isEnable()) {
			// The two constants select which setting the engine fetches; the following reads use
			// consecutive pairs, 191 with 120 up to 197 with 126.
			error = cvsObj.GetCustomValueSetting(190, 
					(byte) 119, ffio, optionBuzzerOnOffValue);
			if (error != 0) {
				// Returns at the first failing read, before any setter runs. Stored values
				// therefore stay unchanged, even for items already read successfully, and later
				// items are not read.
				return error;
			}
		}

		// エラーリング回数の取り出し
		if (usErrorRingCountValue.isEnable()) {
			error = cvsObj.GetCustomValueSetting(191, 
					(byte) 120, ffio, errorRingCountValue);
			if (error != 0) {
				return error;
			}
		}

		// オートカットリングパターンの取り出し
		if (usAutoCutRingPatternValue.isEnable()) {
			error = cvsObj.GetCustomValueSetting(192,
					(byte) 121, ffio, autoCutRingPatternValue);
			if (error != 0) {
				return error;
			}
		}

		// オートカットリング回数の取り出し
		if (usAutoCutRingCountValue.isEnable()) {
			error = cvsObj.GetCustomValueSetting(193, 
					(byte) 122, ffio, autoCutRingCountValue);
			if (error != 0) {
				return error;
			}
		}

		// 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリングパターンの取り出し
		if (usAssignationPulsCommandOnePatternValue.isEnable()) {
			error = cvsObj.GetCustomValueSetting(194, 
					(byte) 123, ffio, assignationPulsCommandOnePatternValue);
			if (error != 0) {
				return error;
			}
		}

		// 指定パルス（ワンショット）コマンドによる制御のPrinting CompleteionLEDのリング回数の取り出し
		if (usAssignationPulsCommandOneCountValue.isEnable()) {
			error = cvsObj.GetCustomValueSetting(195, 
					(byte) 124, ffio, assignationPulsCommandOneCountValue);
			if (error != 0) {
				return error;
			}
		}

		// 指定パルス（チェッカー）コマンドによる制御のPower LEDパターンの取り出し
		if (usAssignationPulsCommandTwoPatternValue.isEnable()) {
			error = cvsObj.GetCustomValueSetting(196, 
					(byte) 125, ffio, assignationPulsCommandTwoPatternValue);
			if (error != 0) {
				return error;
			}
		}

		// 指定パルス（チェッカー）コマンドによる制御のPower LEDリング回数の取り出し
		if (usAssignationPulsCommandTwoCountValue.isEnable()) {
			error = cvsObj.GetCustomValueSetting(197, 
					(byte) 126, ffio, assignationPulsCommandTwoCountValue);
			if (error != 0) {
				return error;
			}
		}

		// Reached only when every enabled read returned 0. All eight items are written together,
		// and disabled ones get their local defaults.
		setOptionBuzzerOnOffValue(optionBuzzerOnOffValue[0]);
		setErrorRingCountValue(errorRingCountValue[0]);
		setAutoCutRingPatternValue(autoCutRingPatternValue[0]);
		setAutoCutRingCountValue(autoCutRingCountValue[0]);
		setAssignationPulsCommandOnePatternValue(assignationPulsCommandOnePatternValue[0]);
		setAssignationPulsCommandOneCountValue(assignationPulsCommandOneCountValue[0]);
		setAssignationPulsCommandTwoPatternValue(assignationPulsCommandTwoPatternValue[0]);
		setAssignationPulsCommandTwoCountValue(assignationPulsCommandTwoCountValue[0]);

		// Always 0 here, since any non-zero result has already been returned.
		return error;
	}

	/**
	 * Buzzerの有効設定を格納します。
	 * 
	 * @param ppdid	モデル対応情報オブジェクト
	 */
	public void setEnableData(PrinterDependentInfoData ppdid) {
		// A null argument leaves every enable flag and list as it was.
		if (ppdid == null) {
			return;
		}

		// 引数から各項目の有効無効を設定
		super.setEnable(ppdid.isMenuBuzzer());

		// Buzzerが存在しなければ何もしない
		if (!super.isEnable()) {
			// With the menu absent, the item flags and lists keep their earlier state.
			// getBuzzerSettingData reads nothing then, because it checks the section flag first.
			return;
		}

		// BUZZER ON OFF設定
		usOptionBuzzerOnOffValue.setEnable(ppdid.isBuzzerModeDisable());

		// BUZZER ON OFF設定リストの作成
		if (usOptionBuzzerOnOffValue.isEnable()) {
			//リストアイテムの追加
			ArrayList<ListItem> listItemList = new ArrayList<ListItem>();

			// The on/off item was just enabled from this same flag, so whenever this block runs
			// the disable entry is added first and the list is not empty.
			if (ppdid.isBuzzerModeDisable()) {
				ListItem comboItem = new ListItem();
				comboItem.setEnable(ppdid.isBuzzerModeDisable());
				comboItem.setPrinterSettingValue(BuzzerSettingData.TMUTL_OPTION_BUZZER_DISABLE);
				listItemList.add(comboItem);
			}
			// Entries are appended in the order disable, optional, internal. For a model that
			// supports disable and internal but not optional, the list holds 0x0000 then 0x0002.
			if (ppdid.isBuzzerModeOptionalBuzzer()) {
				ListItem comboItem = new ListItem();
				comboItem.setEnable(ppdid.isBuzzerModeOptionalBuzzer());
				comboItem.setPrinterSettingValue(BuzzerSettingData.TMUTL_OPTION_BUZZER_ENABLE);
				listItemList.add(comboItem);
			}
			if (ppdid.isBuzzerModeInternalBuzzer()) {
				ListItem comboItem = new ListItem();
				comboItem.setEnable(ppdid.isBuzzerModeInternalBuzzer());
				comboItem.setPrinterSettingValue(BuzzerSettingData.TMUTL_INTERNAL_BUZZER_ENABLE);
				listItemList.add(comboItem);
			}
			// If the on/off item is disabled, no list is attached here, so it keeps whatever list
			// it had.
			usOptionBuzzerOnOffValue.setListItemList(listItemList);
		}

		// 各項目
		usErrorRingCountValue.setEnable(true);
		// The seven ring items are enabled for every model that has the buzzer menu, with no
		// per-item capability check.
		usAutoCutRingPatternValue.setEnable(true);
		usAutoCutRingCountValue.setEnable(true);
		usAssignationPulsCommandOnePatternValue.setEnable(true);
		usAssignationPulsCommandOneCountValue.setEnable(true);
		usAssignationPulsCommandTwoPatternValue.setEnable(true);
		usAssignationPulsCommandTwoCountValue.setEnable(true);
	}
}
