/*
 * Holds a printer's main-interface setting and its interface-switch time as SettinItem objects
 * with current and user-selected values, together with the packaged interface names and an
 * Ethernet flag. setEnableData enables items from capability data and fills their choice lists
 * from the fixed arrays. getInterfaceSettingData then builds a CustomizeValueEngine on the open
 * port, disables items the printer does not support and reads the supported ones. For printers
 * whose packaged interfaces include "Network", it reads one more value to set the Ethernet flag.
 * changeSettingData reports whether any enabled item has a pending user choice, and
 * changeUserSelectedPrinterInfo discards such choices.
 */
package com.epson.tmutility.util;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

public class InterfaceSettingData  extends ItemEntity {

	/** 現在値のみ設定 */
	public static final int FLAG_SET_CURRENT = 2;

	/** 現在値とユーザー選択値に設定 */
	public static final int FLAG_SET_CURRENT_USER = 1;

	/** 0：AUTO */
	public static final int MAIN_INTERFACE_AUTO = 0;

	/** 2：USB */
	public static final int MAIN_INTERFACE_USB = 2;

	/** 4：Bluetooth */
	public static final int MAIN_INTERFACE_BLUETOOTH = 4;

	/** 6：Ehernet/Wifi */
	public static final int MAIN_INTERFACE_ETHER_WIFI = 6;

	/** 32：None */
	public static final int MAIN_INTERFACE_NONE = 32;

	/**
	 * Compared with the value read for type 10 in getInterfaceSettingData; a match sets the
	 * Ethernet flag.
	 */
	private static final int INTERFACE_ETHERNET_MODEL = 0xc2;		//0xc2:Ethernet

	/** Main Interface の　List */
	private final static int[] MAIN_INTERFACE_LIST = new int[]{
		MAIN_INTERFACE_AUTO,
		MAIN_INTERFACE_USB,
		MAIN_INTERFACE_BLUETOOTH,
		MAIN_INTERFACE_ETHER_WIFI,
		MAIN_INTERFACE_NONE,
	};

	/** 1：1秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_1SEC = 1;
	/** 2：2秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_2SEC = 2;
	/** 3：3秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_3SEC = 3;
	/** 4：4秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_4SEC = 4;
	/** 5：5秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_5SEC = 5;
	/** 6：6秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_6SEC = 6;
	/** 7：7秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_7SEC = 7;
	/** 8：8秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_8SEC = 8;
	/** 9：9秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_9SEC = 9;
	/** 10：10秒 */
	public static final int TIME_UNTIL_CHANGING_INTERFACE_10SEC = 10;

	/** TimeUntilChangingInterface の　List */
	private final static int[] TIME_UNTIL_CHANGING_INTERFACE_LIST = new int[]{
		TIME_UNTIL_CHANGING_INTERFACE_1SEC,
		TIME_UNTIL_CHANGING_INTERFACE_2SEC,
		TIME_UNTIL_CHANGING_INTERFACE_3SEC,
		TIME_UNTIL_CHANGING_INTERFACE_4SEC,
		TIME_UNTIL_CHANGING_INTERFACE_5SEC,
		TIME_UNTIL_CHANGING_INTERFACE_6SEC,
		TIME_UNTIL_CHANGING_INTERFACE_7SEC,
		TIME_UNTIL_CHANGING_INTERFACE_8SEC,
		TIME_UNTIL_CHANGING_INTERFACE_9SEC,
		TIME_UNTIL_CHANGING_INTERFACE_10SEC,
	};

	/**
	 * setEnableData offers every entry of MAIN_INTERFACE_LIST as a choice, in array order.
	 */
	SettinItem mMainInterface = new SettinItem();

	SettinItem mTimeUntilChangingInterface = new SettinItem();

	/**
	 * Created only inside getInterfaceSettingData. Until then, the private helpers return false
	 * and the error code 1.
	 */
	private CustomizeValueEngine mCustomizeValueEngine = null;

	private ArrayList<String> mPackagedInterface = null;

	/**
	 * Starts true and changes only when getInterfaceSettingData reads type 10 for a
	 * network-packaged printer; otherwise the earlier value stands.
	 */
	private boolean mIsEthernet = true;

	public InterfaceSettingData() {
		super();
		// getPackagedInterface returns this empty list until getInterfaceSettingData replaces it,
		// and the replacement may be null.
		mPackagedInterface = new ArrayList<String>();
		setDefault();
	}

	/**
	 * デフォルト値のセット
	 */
	public void setDefault() {
		setMainInterface(MAIN_INTERFACE_AUTO);
		setTimeUntilChangingInterface(TIME_UNTIL_CHANGING_INTERFACE_1SEC);
	}

	/* ---------------- Get/Set Group ---------------- */
	/**
	 * MainInterfaceの設定
	 * @param mainInterface
	 */
	public void setMainInterface(int mainInterface) {
		// Writing both slots makes changeSettingData see no pending change for this item.
		this.mMainInterface.setCurrentPrintrerInfo(mainInterface);
		this.mMainInterface.setUserSelectedPrinterInfo(mainInterface);
	}

	/**
	 * TimeUntilChangingInterfaceの設定
	 * @param timeUntilChangingInterface
	 */
	public void setTimeUntilChangingInterface(int timeUntilChangingInterface) {
		this.mTimeUntilChangingInterface.setCurrentPrintrerInfo(timeUntilChangingInterface);
		this.mTimeUntilChangingInterface.setUserSelectedPrinterInfo(timeUntilChangingInterface);
	}

	/**
	 * MainInterfaceの取得
	 * @return MainInterface
	 */
	public SettinItem getMainInterface() {
		return mMainInterface;
	}

	/**
	 * MainInterfaceの設定
	 * @param mainInterface
	 */
	public void setMainInterface(SettinItem mainInterface) {
		// Replaces the whole item, including its enable flag and choice list.
		this.mMainInterface = mainInterface;
	}

	/**
	 * TimeUntilChangingInterfaceの取得
	 * @return TimeUntilChangingInterface
	 */
	public SettinItem getTimeUntilChangingInterface() {
		return mTimeUntilChangingInterface;
	}

	/**
	 * TimeUntilChangingInterfaceの設定
	 * @param timeUntilChangingInterface
	 */
	public void setTimeUntilChangingInterface(SettinItem timeUntilChangingInterface) {
		this.mTimeUntilChangingInterface = timeUntilChangingInterface;
	}

	public ArrayList<String> getPackagedInterface() {
		return mPackagedInterface;
	}

	public void setPackagedInterface(ArrayList<String> packagedInterface) {
		this.mPackagedInterface = packagedInterface;
	}

	public boolean isEthernet() {
		return mIsEthernet;
	}

	public void setIsEthernet(boolean isEthernet) {
		this.mIsEthernet = isEthernet;
	}

	/* ---------------- Utilities Group ---------------- */
	/**
	 * プリンターデータより、設定項目の有効無効を判定する。
	 * @param printerDependentInfoData ：有効無効データ
	 */
	public void setEnableData(PrinterDependentInfoData printerDependentInfoData) {
		if( printerDependentInfoData != null )
		{
			super.setEnable(printerDependentInfoData.isMenuInterface());			//メニュー全体

			if( super.isEnable() )
			{
				//Main Interface
				mMainInterface.setEnable(printerDependentInfoData.isMainInterface());
				if( mMainInterface.isEnable() )
				{
					ArrayList<ListItem> list = new ArrayList<ListItem>();
					// Every choice is enabled for every printer, giving five values: 0, 2, 4, 6
					// and 32.
					for( int i=0; i<=MAIN_INTERFACE_LIST.length-1; i++ )
					{
						ListItem item = new ListItem();
						item.setEnable(true);
						item.setPrinterSettingValue(MAIN_INTERFACE_LIST[i]);
						list.add(item);
					}
					mMainInterface.setListItemList(list);
				}

				// Time Until Changing Interface
				mTimeUntilChangingInterface.setEnable(printerDependentInfoData.isTimeUntilChangingInterface());
				if( mTimeUntilChangingInterface.isEnable() )
				{
					ArrayList<ListItem> list = new ArrayList<ListItem>();
					// Ten choices, with the values 1 through 10, all enabled.
					for( int i=0; i<=TIME_UNTIL_CHANGING_INTERFACE_LIST.length-1; i++ )
					{
						ListItem item = new ListItem();
						item.setEnable(true);
						item.setPrinterSettingValue(TIME_UNTIL_CHANGING_INTERFACE_LIST[i]);
						list.add(item);
					}
					mTimeUntilChangingInterface.setListItemList(list);
				}
			}
		}
	}

	/**
	 * 対象項目を取得しデータにセットする。
	 * @param port ：IOオープン済オブジェクト
	 * @param flag ：実行時フラグ（1：現在値とユーザー選択値に設定、それ以外：現在値のみ設定）
	 * @param context ：コンテキスト
	 * @return ：失敗時は該当エラー番号が返ってくる
	 */
	public int getInterfaceSettingData(EpsonIo port, int flag, Context context) {
		int result = 0;

		// When the menu is disabled, nothing is read and 0 is returned.
		if( super.isEnable() ) {
			int[] mainInterface = new int[1];
			// These are fallbacks: an item that is not read still gets 0 (AUTO) or 1 written into
			// it at the end of the method.
			int[] timeUntilChangingInterface = new int[]{ TIME_UNTIL_CHANGING_INTERFACE_1SEC };
			int[] selectInterface = new int[]{ INTERFACE_ETHERNET_MODEL };

			// The stored device type and printer name are passed to the engine.
			PrinterInfo info = AppPrefs.loadPrinterInfo(context);

			mCustomizeValueEngine = new CustomizeValueEngine(port, info.getDeviceType(), info.getPrinterName());

			if( mMainInterface.isEnable() )		//メインインターフェイス
			{
				// An unsupported type disables the item instead of failing the call, and the
				// fallback value is then used.
				if( !isCustomizeValueSupport((byte) 21) )
				{
					mMainInterface.setEnable(false);
				}
				else
				{
					// A nonzero result returns at once, before any value is written. An item
					// disabled just above stays disabled.
					result = getPrinterValue((byte) 21, mainInterface);
					if (result != 0){ return result; }
				}
			}

			if( mTimeUntilChangingInterface.isEnable() )	//インターフェイス切り替え間隔
			{
				if( !isCustomizeValueSupport((byte) 20) )
				{
					mTimeUntilChangingInterface.setEnable(false);
				}
				else
				{
					result = getPrinterValue((byte) 20, timeUntilChangingInterface);
					if (result != 0){ return result; }
				}
			}

			// If both items end up disabled, the whole menu is turned off and the type 10 query is
			// skipped. The fallback values are still written below.
			if (!mMainInterface.isEnable() && !mTimeUntilChangingInterface.isEnable()) {
				super.setEnable(false);

			} else {
				//インターフェイス種別の取得
				TMUtilityApplication applicationContext = (TMUtilityApplication) context.getApplicationContext();
				PrinterInfomationData printerInfomationData = applicationContext.getPrinterSettingStore().getPrinterInfomationData();
				mPackagedInterface = printerInfomationData.getPackagedInterface();
				// ArrayList.contains compares whole strings, so the query runs only when one entry
				// equals "Network" exactly.
				if (mPackagedInterface != null && mPackagedInterface.contains("Network")) {
					result = getPrinterValue((byte) 10, selectInterface);
					if (result != 0){ return result; }
					// Example: a reply of 0xc2 sets the flag to true, and any other reply sets it
					// to false.
					if (INTERFACE_ETHERNET_MODEL == selectInterface[0]) {	//Ethernetインターフェイスかどうかの判定
						mIsEthernet = true;
					} else {
						mIsEthernet = false;
					}
				}
			}

			// With flag 1, both slots are written, so changeSettingData then returns false. With
			// any other flag, including FLAG_SET_CURRENT, only the current values change and
			// pending user choices are kept.
			if( FLAG_SET_CURRENT_USER == flag ) {	//現在値とユーザー選択値へ設定

				setMainInterface(mainInterface[0]);
				setTimeUntilChangingInterface(timeUntilChangingInterface[0]);

			} else {	//現在値へ設定
				mMainInterface.setCurrentPrintrerInfo(mainInterface[0]);
				mTimeUntilChangingInterface.setCurrentPrintrerInfo(timeUntilChangingInterface[0]);
			}
		}

		return result;
	}

	/**
	 * 各項目の現在設定値とユーザーが選択した値が違うかどうかを判断する。
	 * @return 同じ値の場合false、違う値の場合trueを返す。
	 */
	public boolean changeSettingData() {
		boolean rc = false;

		// Disabled items are ignored. Example: an enabled main interface with current value 0 and
		// user choice 2 gives true.
		if ((mMainInterface.isEnable() && mMainInterface.getCurrentPrintrerInfo() != mMainInterface.getUserSelectedPrinterInfo()) ||
				(mTimeUntilChangingInterface.isEnable() && mTimeUntilChangingInterface.getCurrentPrintrerInfo() != mTimeUntilChangingInterface.getUserSelectedPrinterInfo())) {
			rc = true;
		}

		return rc;
	}

	/**
	 * プリンター設定データからユーザー選択値データへ反映
	 */
	public void changeUserSelectedPrinterInfo() {
		// Copies each current value into both slots, for disabled items as well, so no change
		// remains pending.
		setMainInterface(mMainInterface.getCurrentPrintrerInfo());
		setTimeUntilChangingInterface(mTimeUntilChangingInterface.getCurrentPrintrerInfo());
	}

	/**
	 * カスタマイズ値の処理が可能かを判定する。
	 * @param type ：処理区分
	 * @return 可：true　不可：false
	 */
	private boolean isCustomizeValueSupport(byte type) {
		// Returns false while no engine exists.
		return mCustomizeValueEngine != null ? mCustomizeValueEngine.isSupportCommand(type) : false;
	}

	/**
	 * カスタマイズ値の読込処理
	 * @param type ：処理区分
	 * @param value ：設定値格納領域
	 * @return ：失敗時は該当エラー番号が返ってくる
	 */
	private int getPrinterValue(byte type, int[] value) {
		// Returns 1 when no engine exists, which callers treat as a failed read.
		return mCustomizeValueEngine != null ? mCustomizeValueEngine.getValue(type, value) : 1;
	}
}
