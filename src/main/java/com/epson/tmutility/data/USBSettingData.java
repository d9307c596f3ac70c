/*
 * Holds the printer's USB class setting. setEnableData turns the item on from printer-dependent
 * info and fills its choice list from two fixed class codes. getUSBSettingData then reads the
 * class through a USBInterfaceEngine built on the given EpsonIo and stores it. changeSettingData
 * reports whether the user's choice differs from the printer value, and
 * changeUserSelectedPrinterInfo restores the user's choice to the printer value.
 */
package com.epson.tmutility.data;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.usersettings.USBInterfaceEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

/** USBデバイス情報 設定値保持クラス*/
public class USBSettingData extends ItemEntity {

	/**
	 * Mode values for getUSBSettingData; only FLAG_SET_CURRENT_USER is tested, so any other mode,
	 * FLAG_SET_CURRENT included, updates only the printer value.
	 */
	public static final int	FLAG_SET_CURRENT_USER	= 0x01;
	public static final int FLAG_SET_CURRENT		= 0x02;

	/**
	 * Choice list values, added to the list in this order.
	 */
	private static final int[] USB_CLASS_LIST = new int[] {
		0x30,
		0x31,
	};
	
	//USBクラス
	private SettingItem mUSBClass = new SettingItem();
	
	// Engine
	private USBInterfaceEngine mEngine = null;
	
	/**
	 * デフォルト値を初期化します。
	 * */
	USBSettingData() {
		// Package-private constructor; both values start at 0 through setDefault.
		setDefault();
	}
	
	/**
	 * USBクラスをデフォルト値に戻します。
	 */
	public void setDefault() {
		setUSBClass(0);
	}
	
	/**
	 * 現在値とユーザー選択値の両方にUSBクラスを設定します。
	 * @param value USBクラス
	 */
	private void setUSBClass(final int value) {
		mUSBClass.setCurrentPrinterInfo(value);
		mUSBClass.setUserSelectedPrinterInfo(value);
	}
	
	/**
	 * @return USBクラスの設定項目
	 */
	public  SettingItem getUSBClass() {
		return mUSBClass;
	}
	
	/**
	 * プリンター依存情報から有効状態と選択肢を設定します。
	 * @param printerData プリンター依存情報データクラス
	 */
	public void setEnableData(PrinterDependentInfoData printerData){
		
		// With null data, both the enable state and the choice list stay as they were.
		if (null == printerData) {
			return;
		}
		
		super.setEnable(printerData.isMenuUSBInterface());
		
		// When the menu is off, the choice list and the item's own enable state are left
		// untouched.
		if (!super.isEnable()) {
			return;	
		}
		
		mUSBClass.setEnable(true);
		
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		
		// Adds one enabled item per code, giving two entries: 0x30, then 0x31.
		for (int index = 0; index <= USB_CLASS_LIST.length-1; index++) {
			ListItem item = new ListItem();
			item.setEnable(true);
			item.setPrinterSettingValue(USB_CLASS_LIST[index]);
			
			items.add(item);
		}
		
		mUSBClass.setListItemList(items);
		
	}
	
	/**
	 * プリンターからUSBクラスを取得します。
	 * @param epsonIo EpsonIoオブジェクト
	 * @param mode FLAG_SET_CURRENT_USERの場合はユーザー選択値も設定
	 * @return エラーレスポンス(ok：0)
	 */
	public int getUSBSettingData(EpsonIo epsonIo, final int mode) {
		
		// When disabled, it returns 0 without reading, so the stored values stay as they were (0
		// after construction).
		if (!super.isEnable()) {
			return 0;
		}
		
		int result = 0;
		
		int[] usbClass = new int[]{0};
		mEngine = new USBInterfaceEngine(epsonIo);
		
		// 取得
		result = getPrinterValue((byte) 1, usbClass);
		if (result != 0) {
			return result;
		}
		
		// 設定
		if (FLAG_SET_CURRENT_USER == mode) {
			// The user mode overwrites the user's choice as well, so any pending edit is lost;
			// other modes keep the edit and update only the printer value.
			setUSBClass(usbClass[0]);
		} else {
			mUSBClass.setCurrentPrinterInfo(usbClass[0]);
		}
		
		return result; 
	}
	
	/** 
	 * 該当する項目が変更されているかどうか取得します。
	 * @return 変更された場合は、true
	 */
	public boolean changeSettingData() {
		return mUSBClass.getCurrentPrinterInfo() != mUSBClass.getUserSelectedPrinterInfo();
	}
	
	/** 
	 * 該当する項目の変更前の値を設定します。
	 */
	public void changeUserSelectedPrinterInfo() {
		setUSBClass(mUSBClass.getCurrentPrinterInfo());
	}

	/**
	 * エンジンから設定値を取得します。
	 * @param cmd 取得する項目
	 * @param ret 取得した値
	 * @return エラーレスポンス(ok：0、エンジン未生成：1)
	 */
	private int getPrinterValue(final byte cmd, int[] ret) {
		// Within this class it is called only after mEngine is assigned, so the value 1 cannot
		// reach getUSBSettingData's caller.
		if (null != mEngine) {
			return mEngine.get(cmd, ret);
		}
		return 1;
	}
}
