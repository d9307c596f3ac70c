/*
 * Holds the USB class and USB power-supply mode settings for one printer, kept as a current
 * printer value and a user-selected value for each. setEnableData must run first: it enables the
 * items and fills in their option lists, and every later read or write skips items that are not
 * enabled. getUSBSettingData then fills the values either from a command sent through a fresh
 * USBInterfaceEngine or from the app's stored JSON. updateJSONSettingData writes the user choices
 * back as JSON, and changeSettingData and changeUserSelectedPrinterInfo compare or realign the two
 * values.
 */
package com.epson.tmutility.datastore.printersettings.usbinterface;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.USBInterfaceEngine;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceUSB;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONObject;

/***************************************************************************//**
	@brief		ＵＳＢのクラスと電源供給モードの設定を保持するデータエンティティクラス

	@li @b データ登録条件
	ItemEntity#setEnable(boolean) が有効とされること。

	@li @b setEnableData()の条件
	引数 PrinterDependentInfoData でＵＳＢインタフェースのメニューが有効であること。
*******************************************************************************/
public class USBSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

	/**
	 * Flag for getUSBSettingData(int): this value sets both class values and turns the
	 * power-supply item off; any other value, FLAG_SET_CURRENT included, updates only the current
	 * class value.
	 */
	public static final int FLAG_SET_CURRENT_USER = 1;	/**<	現在値とユーザー選択値を設定するフラグ	*/
	public static final int FLAG_SET_CURRENT = 2;		/**<	現在のプリンター値を設定するフラグ	*/

	//	ＵＳＢクラスの設定値
	private static final int[] USB_CLASS_LIST = {
		0x30,
		0x31
	};

	//	電源供給モードの設定値
	private static final int[] USB_PD_LIST = {
		0x00,
		0x01,
		0x02
	};

	private SettingItem 		mUSBClass = new SettingItem();	/**<	ＵＳＢのクラス	*/
	private JSONSettingItem 	mUSBPD = new JSONSettingItem();	/**<	ＵＳＢ電源供給モード	*/
	/**
	 * Replaced on every getUSBSettingData(int) call; while it is still null, getPrinterValue
	 * returns 1.
	 */
	private USBInterfaceEngine	mEngine = null;					/**< ＵＳＢインタフェースデータ取得エンジン	*/

	//	コンストラクタ
	public USBSettingData() {
		// Only the class item is reset here; the power-supply item keeps the state it was
		// constructed with.
		this.setDefault();
	}

	//--------------------------------------------------------------------------
	/**
		@brief	ＵＳＢのクラスを初期値(0)に戻す。
	 */
	//--------------------------------------------------------------------------
	public void setDefault() {
		mUSBClass.reset(0);
	}

	//--------------------------------------------------------------------------
	/**
		@brief	USBのクラスの現在値とユーザー選択値を設定します。

		@param [inp]	printerValue	int		設定値
	 */
	//--------------------------------------------------------------------------
	private void setUSBClass(int printerValue) {
		// Writing the same value to both sides makes changeSettingData report no change for the
		// class right afterwards.
		mUSBClass.setCurrentPrinterInfo(printerValue);
		mUSBClass.setUserSelectedPrinterInfo(printerValue);
	}
	/*******************************************************************************
		@brief	ＵＳＢのクラスを取得します。
		@return			SettingItem			ＵＳＢのクラス
	*******************************************************************************/
	public SettingItem getUSBClass() {
		return mUSBClass;
	}
	/*******************************************************************************
		@brief	ＵＳＢの電源供給モードを取得します。
		@return			JSONSettingItem		ＵＳＢの電源供給モード
	*******************************************************************************/
	public JSONSettingItem getUSBPD() {
		return mUSBPD;
	}

	//--------------------------------------------------------------------------
	/**
		@brief	PrinterDependentInfoData#isMenuUSBInterface()情報を元に、Enable情報を更新する。

		@param [inp]	printerDependentInfo	PrinterDependentInfoData		プリンター依存情報
	 */
	//--------------------------------------------------------------------------
	public void setEnableData(PrinterDependentInfoData printerDependentInfo) {
		// A null argument leaves the enable state and the lists exactly as they were.
		if (printerDependentInfo == null) {
			return;
		}
		// When the USB menu is unavailable, the item is disabled and neither option list is built.
		super.setEnable(printerDependentInfo.isMenuUSBInterface());
		if (!super.isEnable()) {
			return;
		}

		//	ＵＳＢクラスで設定できる項目を設定する。
		mUSBClass.setEnable(true);
		// The loop condition index <= length - 1 covers every entry, so the list gets two items,
		// 0x30 and then 0x31.
		ArrayList<ListItem> usb_class_list = new ArrayList<ListItem>();
		for (int index = 0; index <= USB_CLASS_LIST.length -1; index++) {
			ListItem item = new ListItem();
			item.setEnable(true);
			item.setPrinterSettingValue(USB_CLASS_LIST[index]);
			usb_class_list.add(item);
		}
		// A new list replaces the old one, so calling this again does not duplicate options.
		mUSBClass.setListItemList(usb_class_list);

		//	ＵＳＢ電源供給モードで設定できる項目を設定する。
		mUSBPD.setEnable(true);
		ArrayList<ListItem> usb_pd_class_list = new ArrayList<ListItem>();
		for (int index = 0; index <= USB_PD_LIST.length -1; index++) {
			ListItem item = new ListItem();
			item.setEnable(true);
			item.setPrinterSettingValue(USB_PD_LIST[index]);
			usb_pd_class_list.add(item);
		}
		mUSBPD.setListItemList(usb_pd_class_list);
	}

	/*******************************************************************************
		@brief	プリンタからUSBのクラスの設定情報を取得します。
		@param [inp]	flag	int		設定フラグ
		@return 				int		プリンターからの取得結果
	*******************************************************************************/
	public int getUSBSettingData(int flag) {
		//	本項目がサポートされていない。
		if (!super.isEnable()) {
			// An unsupported item reports 0, the same code as a successful read.
			return 0;
		}

		int ret = 0;
		int[] printerSettingValue = new int[]{0};

		// The engine must exist before getPrinterValue runs, or that call returns 1 without asking
		// the printer.
		mEngine = new USBInterfaceEngine();

		//	検索コマンド発行
		ret = getPrinterValue((byte) 1, printerSettingValue);

		// A nonzero result returns before any field changes, so values from an earlier read stay
		// in place.
		if (ret != 0) {
			return ret;
		}

		// With flag 1 and a read of 0x31, both class values become 0x31. With flag 2, only the
		// current value becomes 0x31, so a differing user choice then shows up in
		// changeSettingData.
		if (USBSettingData.FLAG_SET_CURRENT_USER == flag) {
			// 現在値をプリンタから取得した値として設定
			this.setUSBClass(printerSettingValue[0]);
			// The power-supply mode is read and written only through JSON, so a printer read by command does not offer it.
			mUSBPD.setEnable(false);
		} else {
			//	プリンターの情報として設定
			mUSBClass.setCurrentPrinterInfo(printerSettingValue[0]);
		}
		return ret;
	}

	//--------------------------------------------------------------------------
	/**
	 *	JSONデータをもとに、USBに関する設定情報を取得します。
	 * @param jsonData JSONData 設定情報のJSONデータ
	 * @return			int 結果コード
	 */
	//--------------------------------------------------------------------------
	public int getUSBSettingData(JSONData jsonData) {
		//	JSONデータがない場合は何もしない。
		if (jsonData == null) {
			return 0;
		}

		// Only items left enabled by setEnableData are read; a missing key disables the item, and
		// updateJSONSettingData then leaves it out.
		if(mUSBClass.isEnable()){
			// ＵＳＢクラスを取得する。
			String usbClass = jsonData.getJSONValue2(JSONKeyInterfaceUSB.Class.getKey());
			if(usbClass != null){
				//	現在値をプリンタから取得した値として設定
				mUSBClass.reset(JSONKeyInterfaceUSB.Class.convert(usbClass));
			}else{
				//	JSONObjに設定項目がないので非対応とする。
				mUSBClass.setEnable(false);
			}
		}
		if(mUSBPD.isEnable()) {
			// ＵＳＢ電源供給モードを取得する。
			String pdMode = jsonData.getJSONValue2(JSONKeyInterfaceUSB.USBPDMode.getKey());
			if (pdMode != null) {
				//	現在値をプリンタから取得した値として設定
				mUSBPD.reset(JSONKeyInterfaceUSB.USBPDMode.convert(pdMode));
			} else {
				//	JSONObjに設定項目がないので非対応とする。
				mUSBPD.setEnable(false);
			}
		}
		// Returns 0 whether or not any key was found.
		return 0;
	}

	//--------------------------------------------------------------------------
	/**
		@brief	アプリケーションが保持するJSONデータからＵＳＢの設定情報を取得する。

		@param [inp]	appAplicationContext	Context		コンテキスト
		@return 		結果コード<br>
		成功:					0<br>
		コンテキストなし:		1<br>
		アプリケーションなし:	10
	 */
	//--------------------------------------------------------------------------
	@Override
	public int getCurrentPrinterInfomation(Context appAplicationContext) {

		// Result codes: 1 when there is no context, 10 when there is no application object,
		// otherwise the result of the JSON read.
		if (appAplicationContext == null) {
			return 1;
		}
		// The cast requires the application context to be a TMUtilityApplication; any other type
		// throws ClassCastException.
		TMUtilityApplication app = (TMUtilityApplication) appAplicationContext.getApplicationContext();
		if (app == null) {
			return 10;
		}

		// Delegates to the JSON overload using the settings the application already holds.
		return this.getUSBSettingData(app.getPrinterSettingStore().getJsonData());
	}

	//--------------------------------------------------------------------------
	/**
		@brief	JSONオブジェクトに各設定値を設定する。

		有効なUSBクラスと電源供給モードのユーザー選択値を、それぞれ所定の項目に設定する。

		@param [inp,out]	jsonObject	JSONObject		各設定値の設定先
	 */
	//--------------------------------------------------------------------------
	@Override
	public void updateJSONSettingData(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}

		JSONData data = new JSONData();
		data.setJSONObj(jsonObject);
		if (mUSBClass.isEnable()) {
			// The stored int is converted back to its JSON form; disabled items are not written at
			// all.
			data.setJSONValue(JSONKeyInterfaceUSB.Class.getKeyBase(), JSONKeyInterfaceUSB.Class.convert(mUSBClass.getUserSelectedPrinterInfo()));
		}
		if (mUSBPD.isEnable()) {
			data.setJSONValue(JSONKeyInterfaceUSB.USBPDMode.getKeyBase(), JSONKeyInterfaceUSB.USBPDMode.convert(mUSBPD.getUserSelectedPrinterInfo()));
		}
	}

	/**
	 * Always reports false, whatever the stored values are.
	 */
	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	//--------------------------------------------------------------------------
	/**
		@brief	ＵＳＢに関する設定が変更されているかを通知する。

		ＵＳＢ関わる設定のうち、一つでも変更がある場合は、変更ありと判断する。

		@return					boolean		true	= 変更あり
											false	= 変更なし
	 */
	//--------------------------------------------------------------------------
	public boolean changeSettingData() {
		// True if either item differs. For example, a current class of 0x30 with a user choice of
		// 0x31 gives true even when the power-supply values match.
		return mUSBClass.getCurrentPrinterInfo() != mUSBClass.getUserSelectedPrinterInfo()
				|| mUSBPD.getCurrentPrinterInfo() != mUSBPD.getUserSelectedPrinterInfo();
	}

	//-------------------------------------------------------------------------
	/**
		@brief	ユーザ選択値を現在値に一致させる。
	 */
	public void changeUserSelectedPrinterInfo() {
		// setUSBClass copies the current class value to both sides, while the power-supply item
		// gets only its user value reset.
		this.setUSBClass(mUSBClass.getCurrentPrinterInfo());
		mUSBPD.setUserSelectedPrinterInfo(mUSBPD.getCurrentPrinterInfo());
	}

	//--------------------------------------------------------------------------
	/**
		@brief	プリンタに値を取りに行くメソッド

		エンジンが生成されていない場合は1を返す。
	 * @param type			type			コマンドタイプ
	 * @param resultValue	resultValue		設定値
	 * @return						結果コード
	 */
	private int getPrinterValue(byte type, int[] resultValue){
		// 1 is the result when no engine has been created.
		int ret = 1;

		if (mEngine != null) {
			ret = mEngine.get(type, resultValue);
		}
		return ret;
	}

	/**
	 * Adds no bytes to cmd and returns 0; these settings travel only through JSON.
	 */
	@Override
	public int getSettingCommand(ArrayList<Byte> cmd) {
		return 0;
	}


	/**
	 * Adds nothing to cmd and returns 0.
	 */
	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> cmd){
		return 0;
	}

	/**
	 * Returns null instead of building a JSON object; updateJSONSettingData fills a
	 * caller-supplied object instead.
	 */
	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}
}
