/*
 * Holds four interface settings of a printer: main interface, wait time before the interface
 * switches, interface selection and network/tethering. Each is a SettingItem that keeps a value
 * read from the printer (current) and a value the user picked (user-selected). setEnableData
 * decides which items and list choices a model offers. getInterfaceSettingData then reads the
 * values through a CustomizeValueEngine and the JSON printer info, disabling items the printer
 * cannot report and working out the wired-Ethernet flag. reloadInterfaceSettingData re-reads the
 * items still enabled, retrying for up to ten seconds, and changeSettingData compares current
 * against user-selected to tell whether anything must be written.
 */
package com.epson.tmutility.data;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.engines.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engines.usersettings.MSWInfo;
import com.epson.tmutility.engines.usersettings.MemorySwitchEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;

/**
 * The enable flag inherited from ItemEntity gates the whole menu: while it is false,
 * getInterfaceSettingData returns 0 at once and reads nothing.
 */
public class InterfaceSettingData extends ItemEntity {
	// インタフェース選択のデフォルト値とEthernetモデルの値
	private static final int         INTERFACE_SELECT_DEFAULT                 = 0x41;
	/**
	 * Reply to command 10 that marks a wired Ethernet model, checked only when the packaged
	 * interfaces include "Network"; it is not one of the selectable values in
	 * INTERFACE_SELECT_ITEM_LIST.
	 */
	private static final int         INTERFACE_ETHERNET_MODEL                 = 0xC2;
	// インタフェースの切り替え待ち時間選択
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_1SEC       = 1;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_2SEC       = 2;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_3SEC       = 3;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_4SEC       = 4;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_5SEC       = 5;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_6SEC       = 6;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_7SEC       = 7;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_8SEC       = 8;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_9SEC       = 9;
	private static final int         TIME_UNTIL_CHANGING_INTERFACE_10SEC      = 10;
	// メインインタフェースリスト
	private static final int[]       MAIN_INTERFACE_LIST                      = {
	                                                                                 0x00,   // 自動
	                                                                                 0x01,   // UIB
	                                                                                 0x0101, // シリアル
	                                                                                 0x02,   // USB
	                                                                                 0x03,   // Ethernet
	                                                                                 0x0103, // USB Type-A
	                                                                                 0x04,   // Bluetooth
	                                                                                 0x06,   // Ethernet/Wi-Fi
	                                                                                 0x20    // なし
	                                                                         };
	/**
	 * These codes match the entries of MAIN_INTERFACE_LIST. Serial (0x0101) and USB Type-A
	 * (0x0103) add a high byte to the UIB (0x01) and Ethernet (0x03) codes, and
	 * isChangeSettingData compares only the low byte of the user-selected value.
	 */
	public static final int          MAIN_INTERFACE_ETHER                     = 0x03;
	public static final int          MAIN_INTERFACE_USB_A                     = 0x0103;
	public static final int          MAIN_INTERFACE_UIB                       = 0x01;
	public static final int          MAIN_INTERFACE_SERIAL                    = 0x0101;
	public static final int          MAIN_INTERFACE_BLUETOOTH                 = 0x04;
	public static final int          MAIN_INTERFACE_USB                       = 0x02;
	public static final int          MAIN_INTERFACE_ETHER_WIFI                = 0x06;

	public static final int          MAIN_INTERFACE_AUTO                      = 0x00;
	public static final int          MAIN_INTERFACE_NONE                      = 0x20;

	public static final int          FLAG_SET_CURRENT_USER                    = 1; // CurrentとUserSelectedの両方に設定
	public static final int          FLAG_SET_CURRENT                         = 2; // Currentのみに設定
	// インターフェースの切り替え待ち時間リスト
	private static final int[]       TIME_UNTIL_CHANGING_INTERFACE_LIST       = {
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_1SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_2SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_3SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_4SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_5SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_6SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_7SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_8SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_9SEC,
	                                                                                 TIME_UNTIL_CHANGING_INTERFACE_10SEC
	                                                                         };
	// ネットワーク/テザリングリスト（OFF, ON）
	private static final int[]       NETWORK_TETHERING_LIST                   = {
	                                                                                 0,
	                                                                                 1
	                                                                         };
	// インターフェース選択リスト
	private static final int[]       INTERFACE_SELECT_ITEM_LIST               = {
	                                                                                 0x00,  // UIB
	                                                                                 0x100, // Bluetooth
	                                                                                 0x200, // シリアル
	                                                                                 0x01,  // USB
	                                                                                 0x02,  // Ethernet
	                                                                                 0x03,  // USB Type-A
	                                                                                 0x20,  // 自動
	                                                                                 0x41,  // 全て
	                                                                                 0x7F   // Bluetooth以外全て
	                                                                         };
	/**
	 * Bluetooth (0x100) and Serial (0x200) have a low byte of 0x00, the same as UIB, so the 0xFF
	 * mask in isChangeSettingData treats a user-selected 0x200 as 0x00.
	 */
	public static final int          InterfaceSelectUIB                       = 0x00;
	public static final int          InterfaceSelectAll                       = 0x41;
	public static final int          InterfaceSelectUSB                       = 0x01;
	public static final int          InterfaceSelectUSB_A                     = 0x03;
	public static final int          InterfaceSelectAll_ExceptBT              = 0x7F;
	public static final int          InterfaceSelectAuto                      = 0x20;
	public static final int          InterfaceSelectBluetooth                 = 0x100;
	public static final int          InterfaceSelectSerial                    = 0x200;
	public static final int          InterfaceSelectEthernet                  = 0x02;

	/**
	 * Built anew on each read or reload. While it is null, isCustomizeValueSupport reports false
	 * and getPrinterValue returns 1.
	 */
	private CustomizeValueEngine     mCustomizeValueEngine                    = null;
	// "Ethernetモデル(有線)"かの判定
	private boolean                  mIsEthernet                              = true;

	/**
	 * Each item carries its own enable flag, its list of allowed ListItem values and the current
	 * and user-selected values.
	 */
	private SettingItem              mMainInterface                           = null;
	private SettingItem              mTimeUntilChangingInterface              = null;
	private SettingItem              mInterfaceSelect                         = null;
	private SettingItem              mNetworkTethering                        = null;

	// 読み込み時点のパッケージインターフェース
	private ArrayList<String>        mPackagedInterface                       = null;
	
	/**
	 * The items must exist before setDefault runs, because the private setters dereference them.
	 */
	public InterfaceSettingData() {
		mMainInterface = new SettingItem();
		mTimeUntilChangingInterface = new SettingItem();
		mInterfaceSelect = new SettingItem();
		mNetworkTethering = new SettingItem();

		mPackagedInterface = new ArrayList<String>();

		setDefault();
	}

	/**
	 * Sets main interface to Auto (0x00), the wait to 1 second, the selection to 0x41 and
	 * tethering to OFF (0). Enable flags and list items are left untouched.
	 */
	public void setDefault() {
		// デフォルト値をセット
		setMainInterface(MAIN_INTERFACE_AUTO);
		setTimeUntilChangingInterface(TIME_UNTIL_CHANGING_INTERFACE_LIST[0]);
		setInterfaceSelect(INTERFACE_SELECT_DEFAULT);
		setNetworkTethering(NETWORK_TETHERING_LIST[0]);
	}

	/**
	 * Writes the same value to both sides, so changeSettingData sees no change until the
	 * user-selected side is edited. The other three private setters work the same way.
	 */
	private void setMainInterface(int value) {
		mMainInterface.setCurrentPrinterInfo(value);
		mMainInterface.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getMainInterface() {
		return mMainInterface;
	}

	private void setTimeUntilChangingInterface(int value) {
		mTimeUntilChangingInterface.setCurrentPrinterInfo(value);
		mTimeUntilChangingInterface.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getTimeUntilChangingInterface() {
		return mTimeUntilChangingInterface;
	}

	private void setInterfaceSelect(int value) {
		mInterfaceSelect.setCurrentPrinterInfo(value);
		mInterfaceSelect.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getInterfaceSelect() {
		return mInterfaceSelect;
	}

	private void setNetworkTethering(int value) {
		mNetworkTethering.setCurrentPrinterInfo(value);
		mNetworkTethering.setUserSelectedPrinterInfo(value);
	}

	public SettingItem getNetworkTethering() {
		return mNetworkTethering;
	}

	/**
	 * Returns the list object itself. It is empty until getInterfaceSettingData replaces it with
	 * the store's list, and that method allows the list to be null.
	 */
	public ArrayList<String> getPackagedInterface() {
		return mPackagedInterface;
	}

	/**
	 * "Ethernetモデル(有線)"かの判定の取得
	 * 
	 * @return true:"Ethernetモデル(有線)"の場合, false:それ以外
	 */
	public boolean isEthernet() {
		// Starts true and keeps its previous value unless getInterfaceSettingData reaches its
		// enabled branch, which resets it to false before detecting.
		return mIsEthernet;
	}

	/*
	 * Enable/Disableデータをセット
	 */
	public void setEnableData(PrinterDependentInfoData validData) {
		// A null argument leaves every enable flag as it was.
		if (validData == null) {
			return;
		}

		setEnable(validData.isMenuInterface());

		if (!isEnable()) {
			// Interfaceメニュー自体が非対応では何もしない
			return;
		}

		// Index 0 of isMainInterface gates the whole item, and index n+1 stands for
		// MAIN_INTERFACE_LIST[n]. For example, isMainInterface(3) true adds 0x0101 (serial).
		mMainInterface.setEnable(validData.isMainInterface(0));
		if (mMainInterface.isEnable()) {
			ArrayList<ListItem> validArray = new ArrayList<ListItem>();
			for (int index = 0; index <= MAIN_INTERFACE_LIST.length - 1; index++) {
				int validID = index + 1;
				if (validData.isMainInterface(validID)) {
					ListItem listItem = new ListItem();
					listItem.setEnable(true);
					listItem.setPrinterSettingValue(MAIN_INTERFACE_LIST[index]);
					validArray.add(listItem);
				}
			}
			mMainInterface.setListItemList(validArray);
		}

		// Every wait value from 1 to 10 seconds is offered whenever the item is enabled; no
		// per-value check is made.
		mTimeUntilChangingInterface.setEnable(validData.isTimeUntilChangingInterface());
		if (mTimeUntilChangingInterface.isEnable()) {
			ArrayList<ListItem> validArray = new ArrayList<ListItem>();
			for (int index = 0; index <= (TIME_UNTIL_CHANGING_INTERFACE_LIST.length - 1); index++) {
				ListItem listItem = new ListItem();
				listItem.setEnable(true);
				listItem.setPrinterSettingValue(TIME_UNTIL_CHANGING_INTERFACE_LIST[index]);
				validArray.add(listItem);
			}
			mTimeUntilChangingInterface.setListItemList(validArray);
		}

		// Same offset as the main interface: isInterfaceSelect(2) true adds
		// INTERFACE_SELECT_ITEM_LIST[1], which is 0x100 (Bluetooth).
		mInterfaceSelect.setEnable(validData.isInterfaceSelect(0));
		if (mInterfaceSelect.isEnable()) {
			ArrayList<ListItem> validArray = new ArrayList<ListItem>();
			for (int index = 0; index <= (INTERFACE_SELECT_ITEM_LIST.length - 1); index++) {
				ListItem listItem = new ListItem();
				if (validData.isInterfaceSelect(index + 1)) {
					listItem.setEnable(true);
					listItem.setPrinterSettingValue(INTERFACE_SELECT_ITEM_LIST[index]);
					validArray.add(listItem);
				}
			}
			mInterfaceSelect.setListItemList(validArray);
		}

		// isNetworkTethering(1) offers OFF (0) and isNetworkTethering(2) offers ON (1).
		mNetworkTethering.setEnable(validData.isNetworkTethering(0));
		if (mNetworkTethering.isEnable()) {
			ArrayList<ListItem> validArray = new ArrayList<ListItem>();
			for (int index = 0; index <= (NETWORK_TETHERING_LIST.length - 1); index++) {
				ListItem listItem = new ListItem();
				if (validData.isNetworkTethering(index + 1)) {
					listItem.setEnable(true);
					listItem.setPrinterSettingValue(NETWORK_TETHERING_LIST[index]);
					validArray.add(listItem);
				}
			}
			mNetworkTethering.setListItemList(validArray);
		}
	}

	/*
	 * プリンタからデータ取得。プリンタが対応していない項目は無効にする。
	 */
	public int getInterfaceSettingData(EpsonIo epsonio, int flag, Context cont) {
		if (!isEnable()) {
			return 0;
		}

		// One-element arrays act as out parameters for getValue. The seeded defaults are what gets
		// stored for any item that is disabled or not read.
		int result = 0;
		int[] mainInter = new int[1];
		mainInter[0] = MAIN_INTERFACE_AUTO;

		int[] timeUntilChaInter = new int[1];
		timeUntilChaInter[0] = TIME_UNTIL_CHANGING_INTERFACE_LIST[0];

		int[] ethernetModeInter = new int[1];
		ethernetModeInter[0] = INTERFACE_ETHERNET_MODEL;

		int[] interfaceSelect = new int[1];
		interfaceSelect[0] = INTERFACE_SELECT_DEFAULT;

		// CustomizeValueEngineを作成
		PrinterInfo pi = AppPrefs.loadPrinterInfo(cont);
		// The engine is built from the saved printer info, and every command in this call goes
		// through the given I/O object.
		mCustomizeValueEngine = new CustomizeValueEngine(epsonio, pi.getDeviceType(), pi.getPrinterName());

		// プリンタがサポートしているメニュー情報を取得してセット
		// コマンド 21:メインインタフェース, 20:切り替え待ち時間, 10:インタフェース選択
		if (mMainInterface.isEnable()) {
			// An unsupported command turns the item off for good on this object, so
			// reloadInterfaceSettingData skips it later. Any non-zero read result returns at once,
			// leaving every stored value unchanged and the later items unread.
			if (isCustomizeValueSupport((byte) 21)) {
				result = getPrinterValue((byte) 21, mainInter);
				if (result != 0) {
					return result;
				}
			} else {
				mMainInterface.setEnable(false);
			}
		}

		if (mTimeUntilChangingInterface.isEnable()) {
			if (isCustomizeValueSupport((byte) 20)) {
				result = getPrinterValue((byte) 20, timeUntilChaInter);
				if (result != 0) {
					return result;
				}
			} else {
				mTimeUntilChangingInterface.setEnable(false);
			}
		}
		if (mInterfaceSelect.isEnable()) {
			if (isCustomizeValueSupport((byte) 10)) {
				result = getPrinterValue((byte) 10, interfaceSelect);
				if (result != 0) {
					return result;
				}
			} else {
				mInterfaceSelect.setEnable(false);
			}
		}

		int nwTethering = 0;
		if (mNetworkTethering.isEnable()) {
			// ネットワーク/テザリングはJSONのプリンタ情報から判断する
			TMUtilityApplication appli = (TMUtilityApplication) cont.getApplicationContext();
			JSONData jsonData = appli.getPrinterSettingStore().getJsonData();
			if (jsonData != null) {
				if (jsonData.isEnableKey("Setting/Interface/USB2LAN/Active")) {
					// compareTo returning 0 means exact, case-sensitive equality with "ON"; any
					// other string, including "", gives OFF (0).
					if (0 == (jsonData.getJSONValue("Setting/Interface/USB2LAN/Active").compareTo("ON"))) {
						nwTethering = 1;
					} else {
						nwTethering = 0;
					}
				} else {
					// A missing key or missing JSON data disables the item instead of storing OFF.
					mNetworkTethering.setEnable(false);
				}
			} else {
				mNetworkTethering.setEnable(false);
			}
		}

		// 全ての項目が無効な場合はこの機能自体を無効化する
		if (!mMainInterface.isEnable() && !mTimeUntilChangingInterface.isEnable() && !mInterfaceSelect.isEnable()
		                && !mNetworkTethering.isEnable()) {
			// When every item is off, the packaged-interface list is not fetched and mIsEthernet
			// keeps its previous value, but the seeded defaults are still stored below.
			setEnable(false);
		} else {
			// Ethernetインタフェースの判定を行う

			// PackagedInterfaceを取得
			TMUtilityApplication appli = (TMUtilityApplication) cont.getApplicationContext();
			mPackagedInterface = appli.getPrinterSettingStore().getPrinterInformationData().getPackagedInterface();
			// Detection result: "Network" present means command 10 is read again into its own
			// array, and only a reply of 0xC2 counts as Ethernet. Otherwise "Ethernet" present
			// means true. A null list gives false.
			mIsEthernet = false;
			if (mPackagedInterface != null) {
				if (mPackagedInterface.contains("Network")) {
					// This read is sent whether or not mInterfaceSelect is enabled, and a failure
					// returns its code before any value is stored.
					result = getPrinterValue((byte) 10, ethernetModeInter);
					if (result != 0) {
						return result;
					}
					if (INTERFACE_ETHERNET_MODEL == ethernetModeInter[0]) {
						mIsEthernet = true;
					}
				} else if (mPackagedInterface.contains("Ethernet")) {
					mIsEthernet = true;
				}
			}
		}

		// Any flag other than FLAG_SET_CURRENT_USER writes only the current side, so pending user
		// edits survive and changeSettingData can still detect them.
		if (FLAG_SET_CURRENT_USER == flag) {
			// CurrentとUserSelectedの両方を設定
			setMainInterface(mainInter[0]);
			setTimeUntilChangingInterface(timeUntilChaInter[0]);
			setInterfaceSelect(interfaceSelect[0]);
			setNetworkTethering(nwTethering);
		} else {
			// Currentのみ設定
			mMainInterface.setCurrentPrinterInfo(mainInter[0]);
			mTimeUntilChangingInterface.setCurrentPrinterInfo(timeUntilChaInter[0]);
			mInterfaceSelect.setCurrentPrinterInfo(interfaceSelect[0]);
			mNetworkTethering.setCurrentPrinterInfo(nwTethering);
		}

		// Every non-zero read has already returned, so this is always 0.
		return result;
	}

	/*
	 * プリンタからの再読み込み。エラーの間は一定時間リトライする。
	 */
	public int reloadInterfaceSettingData(EpsonIo epsonio, int flag, Context cont) {
		// Unlike getInterfaceSettingData, this does not check the menu flag or command support; it
		// relies on the enable flags already set. Tethering is read from a memory switch, not from
		// the JSON info.
		int result = 0;
		int[] mainInter = new int[1];
		mainInter[0] = MAIN_INTERFACE_AUTO;

		int[] timeUntilChaInter = new int[1];
		timeUntilChaInter[0] = TIME_UNTIL_CHANGING_INTERFACE_LIST[0];

		int[] interfaceSelect = new int[1];
		interfaceSelect[0] = INTERFACE_SELECT_DEFAULT;

		// The flags are captured once, so this method never changes which items are read.
		boolean En_mainInter = mMainInterface.isEnable();
		boolean En_timeUntilChaInter = mTimeUntilChangingInterface.isEnable();
		boolean En_interfaceSelect = mInterfaceSelect.isEnable();
		boolean En_nwTethering = mNetworkTethering.isEnable();
		// CustomizeValueEngineを作成
		PrinterInfo pi = AppPrefs.loadPrinterInfo(cont);
		mCustomizeValueEngine = new CustomizeValueEngine(epsonio, pi.getDeviceType(), pi.getPrinterName());

		// The loop ends after a full pass with result 0, or once 10000 ms have passed since this
		// point. If every item is disabled, result stays 0 and one pass runs.
		long startTime = System.currentTimeMillis();
		int nwTethering = 0;
		do {
			if (En_mainInter) {
				result = getPrinterValue((byte) 21, mainInter);
				if (result != 0) {
					// Inside a do-while, continue jumps to the loop condition, so a failure
					// restarts the pass from the first enabled item rather than moving on.
					continue;
				}
			}
			if (En_timeUntilChaInter) {
				result = getPrinterValue((byte) 20, timeUntilChaInter);
				if (result != 0) {
					continue;
				}
			}
			if (En_interfaceSelect) {
				result = getPrinterValue((byte) 10, interfaceSelect);
				if (result != 0) {
					continue;
				}
			}
			if (En_nwTethering) {
				// ネットワーク/テザリングはメモリースイッチから判断する
				MemorySwitchEngine engine = new MemorySwitchEngine(epsonio, pi.getDeviceType(), pi.getPrinterName());
				MSWInfo mswInfo = new MSWInfo();
				int[] outValue = new int[8];
				mswInfo.id = 5;
				result = engine.getValue(mswInfo, outValue);
				// If the read fails, nwTethering keeps the value from an earlier pass, or 0.
				if (result == 0) {
					// 先頭が'1'ならON
					if (0x31 == outValue[0]) {
						nwTethering = 1;
					} else {
						nwTethering = 0;
					}
				}
			}
		} while (result != 0 && (System.currentTimeMillis() - startTime) <= 10000L);
		// If the time ran out while still failing, nothing is stored and the last error code is
		// returned.
		if (result == 0) {
			if (FLAG_SET_CURRENT_USER == flag) {
				// CurrentとUserSelectedの両方を設定
				setMainInterface(mainInter[0]);
				setTimeUntilChangingInterface(timeUntilChaInter[0]);
				setInterfaceSelect(interfaceSelect[0]);
				setNetworkTethering(nwTethering);
			} else {
				// Currentのみ設定
				mMainInterface.setCurrentPrinterInfo(mainInter[0]);
				mTimeUntilChangingInterface.setCurrentPrinterInfo(timeUntilChaInter[0]);
				mInterfaceSelect.setCurrentPrinterInfo(interfaceSelect[0]);
				mNetworkTethering.setCurrentPrinterInfo(nwTethering);
			}
		}
		return result;
	}

	/*
	 * プリンタにデータを設定する必要があるかの判定
	 */
	public boolean changeSettingData() {
		// Reports true as soon as one enabled item differs; disabled items never count.
		if (isChangeSettingData(mMainInterface) || isChangeSettingData(mTimeUntilChangingInterface)
		                || isChangeSettingData(mInterfaceSelect) || isChangeSettingData(mNetworkTethering)) {
			return true;
		}
		return false;
	}

	private boolean isChangeSettingData(SettingItem settingItem) {
		if (settingItem.isEnable()) {
			int currentPrinterInfo = settingItem.getCurrentPrinterInfo();
			// Only the user-selected side is masked to its low byte: a user-selected 0x0101
			// (serial) against a current value of 0x01 counts as unchanged.
			int userSelectedPrinterInfo = settingItem.getUserSelectedPrinterInfo() & 0xFF;
			if (currentPrinterInfo != userSelectedPrinterInfo) {
				return true;
			}
		}
		return false;
	}

	/*
	 * CurrentPrinterInfoの値でUserSelectedPrinterInfoを更新
	 */
	public void changeUserSelectedPrinterInfo() {
		// Copies current into user-selected, dropping pending edits. For values up to 0xFF,
		// changeSettingData then returns false.
		setMainInterface(mMainInterface.getCurrentPrinterInfo());
		setTimeUntilChangingInterface(mTimeUntilChangingInterface.getCurrentPrinterInfo());
		setInterfaceSelect(mInterfaceSelect.getCurrentPrinterInfo());
		setNetworkTethering(mNetworkTethering.getCurrentPrinterInfo());
	}

	/*
	 * プリンタのサポートコマンドかの判定
	 */
	private boolean isCustomizeValueSupport(byte cmd) {
		// With no engine yet, every command counts as unsupported, so the caller disables the
		// item.
		if (null != mCustomizeValueEngine) {
			return mCustomizeValueEngine.isSupportCommand(cmd);
		}
		return false;
	}

	/*
	 * プリンタから値を取得（エンジン未作成時は1を返す）
	 */
	private int getPrinterValue(byte cmd, int[] value) {
		if (null != mCustomizeValueEngine) {
			return mCustomizeValueEngine.getValue(cmd, value);
		}
		// Both reading methods build the engine before calling this, so 1 is returned only if a
		// caller skips that step.
		return 1;
	}
}
