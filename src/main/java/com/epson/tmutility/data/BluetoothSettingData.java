/*
 * Holds one printer's Bluetooth interface settings, each kept as a SettingItemStr that is filled
 * from the printer through a BluetoothIFEngine. getPrinterSetting switches the engine into a read
 * mode with changeMode(1, 1) and queries each setting by a one-byte command. It then switches back
 * with changeMode(1, 2) and copies the results into the fields, either as current values only or
 * as a full reset, depending on operateMode. The security-type and power-saving flags found during
 * that read decide which items resetCurrent, isChanged, getScurity, setSecurity, getPowerSaving
 * and setPowerSaving touch. setDeviceType and setIsSupportSniffInterval are only consulted inside
 * getPrinterSetting, so they must be called before it.
 */
package com.epson.tmutility.data;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.usersettings.BluetoothIFEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

public class BluetoothSettingData extends ItemEntity {
	/**
	 * MBH7BTZ50
	 */
	private static final String MODULE_NAME_MBH7BTZ50 = "MBH7BTZ50";
	/**
	 * セキュリティ設定：サポート外
	 */
	public static final int SECURITY_NOT_SUPPORT = -1;
	/**
	 * セキュリティ設定：最小
	 */
	public static final int SECURITY_LOW = 0;
	/**
	 * セキュリティ設定：中間
	 */
	public static final int SECURITY_MIDDLE = 1;
	/**
	 * セキュリティ設定：最大
	 */
	public static final int SECURITY_HIGH = 2;
	/**
	 * セキュリティ設定：カスタマイズ
	 */
	public static final int SECURITY_CUSTOM = 255;
	/**
	 * セキュリティ設定タイプ：サポート外
	 */
	public static final int SECURITY_TYPE_NOT_SUPPORT = 0;
	/**
	 * セキュリティ設定タイプ：タイプ1
	 */
	public static final int SECURITY_TYPE_1 = 1;
	/**
	 * 省電力設定:サポート外
	 */
	public static final int POWER_SAVING_NOT_SUPPORT = -1;
	/**
	 * 省電力設定:通常
	 */
	public static final int POWER_SAVING_NORMAL = 0;
	/**
	 * 省電力設定:節電
	 */
	public static final int POWER_SAVING_SHORT = 1;
	/**
	 * 省電力設定:カスタマイズ
	 */
	public static final int POWER_SAVING_CUSTOM = 255;
	/**
	 * 初期化の種類：現在の設定のみ初期化
	 */
	public static final int RESET_CURRENT_ONLY = 2;
	/**
	 * 初期化の種類：全ての設定初期化
	 */
	public static final int RESET_ALL = 1;
	/**
	 * 省電力区切り文字
	 */
	private static final String POWER_SAVING_DELIMITER = ",";
	/**
	 * 省電力区切り文字
	 */
	private static final String POWER_SAVING_SEPARATING_CHAR = "\u001f";
	/**
	 * 省電力標準
	 */
	private static final String POWER_SAVING_NORMAL_STR = "0032,0190";
	/**
	 * 省電力節電
	 */
	private static final String POWER_SAVING_SHORT_STR = "0018,0018";
	/**
	 * デバイス名
	 */
	private SettingItemStr mDeviceName = new SettingItemStr();
	/**
	 * パスキー
	 */
	private SettingItemStr mPassKey = new SettingItemStr();
	/**
	 * モジュール名
	 */
	private SettingItemStr mMuduleName = new SettingItemStr();
	/**
	 * セキュリティモード
	 */
	private SettingItemStr mSecurityMode = new SettingItemStr();
	/**
	 * 暗号化
	 */
	private SettingItemStr mEncryption = new SettingItemStr();
	/**
	 * MITM
	 */
	private SettingItemStr mMITM = new SettingItemStr();
	/**
	 * I/O Capability
	 */
	private SettingItemStr mIO_Capability = new SettingItemStr();
	/**
	 * Print Passkey
	 */
	private SettingItemStr mPrintPasskey = new SettingItemStr();
	/**
	 * Pairing Mode
	 */
	private SettingItemStr mPairingMode = new SettingItemStr();
	/**
	 * Search mode
	 */
	private SettingItemStr mSearchMode = new SettingItemStr();
	/**
	 * Power Saving
	 */
	private SettingItemStr mPowerSaving = new SettingItemStr();
	/**
	 * プリンター名設定
	 */
	private String mPrinterName;
	/**
	 * セキュリティ設定タイプ
	 */
	private int mSecurityType = SECURITY_TYPE_NOT_SUPPORT;
	/**
	 * POWER_SAVING_NOT_SUPPORT:-1 POWER_SAVING_NORMAL:0
	 * POWER_SAVING_SHORT:1 POWER_SAVING_CUSTOM:255
	 */
	private int mSupportPowerSavingType = POWER_SAVING_NOT_SUPPORT;
	/**
	 * Sniff interval機能のサポート true サポートして false サポートしない
	 */
	private boolean mIsSupportSniffInterval = false;
	/**
	 * Bluetooth機能がサポートされるかを判断する
	 * true:Bluetoothコマンドがサポートして
	 * false:Bluetoothコマンドがサポートしない
	 */
	private boolean mSupportBluetoothCommand = false;
	/**
	 * 機能コマンドのデバイスのタイプ
	 */
	private int mDeviceType = 258;
	
	/**
	 * Package-private; stores only the printer name, while the device type stays at its initial
	 * 258 until setDeviceType changes it. Both values are handed to each BluetoothIFEngine built
	 * in getPrinterSetting.
	 */
	BluetoothSettingData(String printerName){
		mPrinterName = printerName;
	}
	
	public SettingItemStr getDeviceNameItem() {
		return mDeviceName;
	}
	
	public SettingItemStr getPassKeyItem() {
		return mPassKey;
	}

	public SettingItemStr getSecurityModeItem() {
		return mSecurityMode;
	}

	public SettingItemStr getEncryptionItem() {
		return mEncryption;
	}

	public SettingItemStr getMITMItem() {
		return mMITM;
	}

	public SettingItemStr getIO_CapabilityItem() {
		return mIO_Capability;
	}

	public SettingItemStr getPrintPasskeyItem() {
		return mPrintPasskey;
	}

	public SettingItemStr getPairingModeItem() {
		return mPairingMode;
	}

	public SettingItemStr getSearchModeItem() {
		return mSearchMode;
	}
	
	public String getPrinterName() {
		return mPrinterName;
	}

	public int getDeviceType(){
		return mDeviceType;
	}
	
	public SettingItemStr getPowerSavingItem() {
		return mPowerSaving;
	}
	/**
	 * デフォルト値の設定（何もしない）
	 */
	@Override
	public void setDefault() {
	}
	
	/**
	 * The value is read only when getPrinterSetting builds its engine, so a change affects the
	 * next read, not settings already loaded.
	 */
	public void setDeviceType(int deviceType){
		mDeviceType = deviceType;
	}
	
	/**
	 * Bluetoothコマンドの対応状態を取得する。
	 * Bluetoothコマンドがサポートする場合は、コマンドを実行して値を取得する
	 */
	public int getPrinterSetting(EpsonIo epsonIo,int operateMode) {
		// Values are read into these locals first, so the fields change only after the printer has
		// been put back into control mode without error; if that step fails, every field except
		// mMuduleName keeps its earlier value.
		SettingItemStr diviceName = new SettingItemStr();
		SettingItemStr passKey = new SettingItemStr();
		SettingItemStr securityMode = new SettingItemStr();
		SettingItemStr encryption = new SettingItemStr();
		SettingItemStr mitm = new SettingItemStr();
		SettingItemStr io_capbility = new SettingItemStr();
		SettingItemStr printPasskey = new SettingItemStr();
		SettingItemStr pairingMode = new SettingItemStr();
		SettingItemStr searchMode = new SettingItemStr();
		SettingItemStr powerSaving = new SettingItemStr();
		
		int result;

		// 機能がディセーブルの場合はなにもしない。
		if (super.isEnable() != true) {
			// A disabled item returns before the support flags below are cleared, so isSupport,
			// getSecurityType and the power-saving type keep whatever an earlier read left.
			return 0;
		}
		//Bluetoothの機能Flag、初期化
		mSupportBluetoothCommand = false;
		//セキュリティ type
		mSecurityType = SECURITY_TYPE_NOT_SUPPORT;
		//POWER_SAVING_NOT_SUPPORT
		mSupportPowerSavingType = POWER_SAVING_NOT_SUPPORT;
		// A new engine is built on every call, using the device type and printer name current at
		// this moment.
		BluetoothIFEngine bluetoothIFEngine = new BluetoothIFEngine(epsonIo,mDeviceType,mPrinterName);
		// 値取得のためのモードへ切り替える
		result = bluetoothIFEngine.changeMode(1, 1);
		// When entering read mode fails, the method returns 0 rather than the engine's code. It
		// also does not call changeMode(1, 2) and leaves all fields unchanged.
		if(0 != result){
			return 0; 
		} else{
			// 取得エラーの場合は以降の取得を行わず、モードを戻す
			readSetting:
			if(bluetoothIFEngine.isSupportCommand((byte)0x30)) {
				//Bluetooth機能が有効
				mSupportBluetoothCommand = true;
				
				//0x41:Device name
				result = setItemValue(bluetoothIFEngine,(byte)0x41,diviceName);
				// break readSetting leaves the labelled if-block and jumps straight to the mode
				// restore below. Items not yet queried keep their freshly constructed state, and
				// the failed item was already emptied and disabled by setItemValue.
				if(0 != result){
					//プリンタと通信中にエラーが発生した場合は以降の取得を行わない
					break readSetting;
				}
				//0x31:Password
				result = setItemValue(bluetoothIFEngine, (byte)0x31, passKey);
				if(0 != result){
					//プリンタと通信中にエラーが発生した場合は以降の取得を行わない
					break readSetting;
				}
				
				// セキュリティ設定のサポート
				if (bluetoothIFEngine.isSupportCommand((byte) 0x53)) {
					//0x51:Module name
					result = setItemValue(bluetoothIFEngine,(byte)0x51,mMuduleName);
					if(0 != result){
						//プリンタと通信中にエラーが発生した場合は以降の取得を行わない
						break readSetting;
					}
					// module nameからセキュリティ設定タイプを判定
					mSecurityType = checkSecurityType(mMuduleName
							.getCurrentValue());
					if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
						//0x52:Security Mode
						result = setItemValue(bluetoothIFEngine, (byte) 0x52,
								securityMode);
						if (0 != result) {
							// プリンタと通信中にエラーが発生した場合は以降の取得を行わない
							break readSetting;
						}
						//0x53:Encryption
						result = setItemValue(bluetoothIFEngine,
								(byte) 0x53, encryption);
						if (0 != result) {
							// プリンタと通信中にエラーが発生した場合は以降の取得を行わない
							break readSetting;
						}
						//0x54:MITM
						result = setItemValue(bluetoothIFEngine, (byte) 0x54,
								mitm);
						if (0 != result) {
							// プリンタと通信中にエラーが発生した場合は以降の取得を行わない
							break readSetting;
						}
						//0x55:I/O Capability
						result = setItemValue(bluetoothIFEngine,
								(byte) 0x55, io_capbility);
						if (0 != result) {
							// プリンタと通信中にエラーが発生した場合は以降の取得を行わない
							break readSetting;
						}
						//0x56:Print Passkey
						result = setItemValue(bluetoothIFEngine, (byte) 0x56,
								printPasskey);
						if (0 != result) {
							// プリンタと通信中にエラーが発生した場合は以降の取得を行わない
							break readSetting;
						}
						//0x57:Pairing Mode
						result = setItemValue(bluetoothIFEngine, (byte) 0x57,
								pairingMode);
						if (0 != result) {
							// プリンタと通信中にエラーが発生した場合は以降の取得を行わない
							break readSetting;
						}
						//0x58:Search mode
						result = setItemValue(bluetoothIFEngine,
								(byte) 0x58, searchMode);
						if (0 != result) {
							// プリンタと通信中にエラーが発生した場合は以降の取得を行わない
							break readSetting;
						}
					}
				}
				// 省電力機能
				if ((mIsSupportSniffInterval)&& (bluetoothIFEngine.isSupportCommand((byte)0x5C))) {
					//0x5C:Power saving mode
					result = setItemValue(bluetoothIFEngine, (byte) 0x5C,
							powerSaving);
					if (0 != result) {
						// プリンタと通信中にエラーが発生した場合は以降の取得を行わない
						break readSetting;
					}
					// 取得されるパラメータは区切り文字が"01Fh"
					// 表示するときは"01Fh"","に置き換える。
					String strTmp = powerSaving.getCurrentValue();
					// Only the first 0x1F separator is replaced, so a reply of "0032", 0x1F,
					// "0190" becomes "0032,0190". That is the comma form used by
					// POWER_SAVING_NORMAL_STR and POWER_SAVING_SHORT_STR.
					strTmp = strTmp.replaceFirst(POWER_SAVING_SEPARATING_CHAR,POWER_SAVING_DELIMITER);
					powerSaving.reset(strTmp);
					// 通常
					if (POWER_SAVING_NORMAL_STR.equals(powerSaving
							.getCurrentValue())) {
						// "0032,0190" selects normal, "0018,0018" selects short, and any other
						// pair, such as "0020,0100", falls through to custom.
						mSupportPowerSavingType = POWER_SAVING_NORMAL;
					}
					// 節電
					else if (POWER_SAVING_SHORT_STR.equals(powerSaving.getCurrentValue())) {
						mSupportPowerSavingType = POWER_SAVING_SHORT;
					}
					// カスタマイズ
					else {
						mSupportPowerSavingType = POWER_SAVING_CUSTOM;
					}
				}
			}
		}
		// Control modeに戻る
		result = bluetoothIFEngine.changeMode(1, 2);
		// A read error that broke out of readSetting is not returned here: once the mode restore
		// succeeds, result is 0 and whatever was read before the error is still copied into the
		// fields.
		if(0 != result){
			return result; 
		}else{
			//値の設定
			if(RESET_CURRENT_ONLY == operateMode) {
				mDeviceName.setCurrentValue(diviceName.getCurrentValue()); 
				mPassKey.setCurrentValue(passKey.getCurrentValue());
				mSecurityMode.setCurrentValue(securityMode.getCurrentValue());
				mEncryption.setCurrentValue(encryption.getCurrentValue());
				mMITM.setCurrentValue(mitm.getCurrentValue()); 
				mIO_Capability.setCurrentValue(io_capbility.getCurrentValue());
				mPrintPasskey.setCurrentValue(printPasskey.getCurrentValue());
				mPairingMode.setCurrentValue(pairingMode.getCurrentValue()); 
				mSearchMode.setCurrentValue(searchMode.getCurrentValue());
				mPowerSaving.setCurrentValue(powerSaving.getCurrentValue());
			}else{
				mDeviceName.reset(diviceName.getCurrentValue()); 
				mPassKey.reset(passKey.getCurrentValue());
				mSecurityMode.reset(securityMode.getCurrentValue());
				mEncryption.reset(encryption.getCurrentValue());
				mMITM.reset(mitm.getCurrentValue()); 
				mIO_Capability.reset(io_capbility.getCurrentValue());
				mPrintPasskey.reset(printPasskey.getCurrentValue());
				mPairingMode.reset(pairingMode.getCurrentValue()); 
				mSearchMode.reset(searchMode.getCurrentValue());
				mPowerSaving.reset(powerSaving.getCurrentValue());
			}
		}
		return result;
	}

	/**
	 * 機能の有効/無効設定を設定する。<br>
	 * uiInfoがnullの場合は何もしない。<br>
	 * @param enable
	 *            true:有効 / false:無効
	 * @param uiInfo
	 *            PrinterDependentInfoData
	 */
	public void setEnable(boolean enable,PrinterDependentInfoData uiInfo) {
		// uiInfo is only tested for null; its contents are not used, and a null argument leaves
		// the enabled state unchanged.
		if (uiInfo == null) {
			return;
		}
		super.setEnable(enable);
	}
	
	/**
	 * 現在の設定値のみ初期化する
	 */
	public void resetCurrent() {
		// Security items are reset only when the last read found a supported module, and power
		// saving only when it was read. This matches the items getPrinterSetting actually fills.
		mDeviceName.resetCurrent(); 
		mPassKey.resetCurrent();
		if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
			mSecurityMode.resetCurrent();
			mEncryption.resetCurrent();
			mMITM.resetCurrent();
			mIO_Capability.resetCurrent();
			mPrintPasskey.resetCurrent();
			mPairingMode.resetCurrent();
			mSearchMode.resetCurrent();
		}
		if (POWER_SAVING_NOT_SUPPORT != mSupportPowerSavingType) {
			mPowerSaving.resetCurrent();
		}
	}
	
	/**
	 * 設定変更されたかの確認をする.<br>
	 * 
	 * @return 変更あり:true / 変更なし:false
	 */
	@Override
	public boolean isChanged() {
		//Device name, Password change check	
		boolean isChanged = mDeviceName.isChanged() || mPassKey.isChanged();
		//Once, Device name, Password setting change true, other setting item is not to care
		if (isChanged != true) {
			// Security items count only for a supported security type, so leftover differences in
			// them are ignored on printers without it.
			if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
				isChanged = mSecurityMode.isChanged()
						|| mEncryption.isChanged() || mMITM.isChanged()
						|| mIO_Capability.isChanged()
						|| mPrintPasskey.isChanged()
						|| mPairingMode.isChanged() || mSearchMode.isChanged();
			}
		}

		//All Settings items(Security) is not changed, check if power saving setting item changed
		if ((isChanged != true)
				&& (POWER_SAVING_NOT_SUPPORT != mSupportPowerSavingType)) {
			// Power saving is checked last and only when its type was detected, giving the order
			// device name and pass key, then security items, then power saving, with each step
			// skipped once a change is found.
			isChanged = mPowerSaving.isChanged();
		}
		return isChanged;
	}


	/**
	 * セキュリティ設定タイプを取得する.<br>
	 * 
	 * @return 対応せず：0 / module nameがMBH7BTZ50またはBT401-の場合：1
	 */
	public int getSecurityType() {
		return mSecurityType;
	}

	/**
	 * Bluetooth機能がサポートされるかを判断する
	 * @return true：サポートされる false：サポートされない
	 */
	public boolean isSupport() {
		return mSupportBluetoothCommand;
	}

	/**
	 * 現在のセキュリティ設定値を取得する<br>
	 * 
	 * @return SECURITY_NOT_SUPPORT:-1 SECURITY_LOW:0
	 *         SECURITY_MIDDLE:1 SECURITY_HIGH:2 SECURITY_CUSTOM:255
	 */
	public int getScurity() {
		// The result starts as SECURITY_CUSTOM, so any combination that does not exactly match one
		// of the three patterns below is reported as custom.
		int type = SECURITY_CUSTOM;
		// サポート外
		if (mSecurityType == SECURITY_TYPE_NOT_SUPPORT) {
			type = SECURITY_NOT_SUPPORT;
		}
		// Low
		else if ((4 == mSecurityMode.getCurrentValueInt())
				&& (1 == mEncryption.getCurrentValueInt())
				&& (0 == mMITM.getCurrentValueInt())
				&& (0 == mIO_Capability.getCurrentValueInt())
				&& (1 == mPrintPasskey.getCurrentValueInt())
				&& (0 == mPairingMode.getCurrentValueInt())
				&& (0 == mSearchMode.getCurrentValueInt())) {
			type = SECURITY_LOW;
		}
		// Middle
		else if ((4 == mSecurityMode.getCurrentValueInt())
				&& (1 == mEncryption.getCurrentValueInt())
				&& (0 == mMITM.getCurrentValueInt())
				&& (0 == mIO_Capability.getCurrentValueInt())
				&& (1 == mPrintPasskey.getCurrentValueInt())
				&& (0 == mPairingMode.getCurrentValueInt())
				&& (1 == mSearchMode.getCurrentValueInt())) {
			type = SECURITY_MIDDLE;
		}
		// High
		else if ((4 == mSecurityMode.getCurrentValueInt())
				&& (1 == mEncryption.getCurrentValueInt())
				&& (1 == mMITM.getCurrentValueInt())
				&& (1 == mIO_Capability.getCurrentValueInt())
				&& (1 == mPrintPasskey.getCurrentValueInt())
				&& (0 == mPairingMode.getCurrentValueInt())
				&& (1 == mSearchMode.getCurrentValueInt())) {
			type = SECURITY_HIGH;
		}
		return type;
	}

	/**
	 * セキュリティ設定値:SECURITY_LOW:0 SECURITY_MIDDLE:1 SECURITY_HIGH:2
	 * 
	 * @param type
	 */
	public void setSecurity(int type) {
		// Nothing is written for printers without security support. A type of SECURITY_CUSTOM or
		// any unknown value also falls past every branch and leaves the items unchanged.
		if (mSecurityType == SECURITY_TYPE_NOT_SUPPORT) {
			return;
		}
		// Low
		if (type == SECURITY_LOW) {
			// These writes go through setSetValueInt, while getScurity compares values read with
			// getCurrentValueInt.
			mSecurityMode.setSetValueInt(4);
			mEncryption.setSetValueInt(1);
			mMITM.setSetValueInt(0);
			mIO_Capability.setSetValueInt(0);
			mPrintPasskey.setSetValueInt(1);
			mPairingMode.setSetValueInt(0);
			mSearchMode.setSetValueInt(0);
		}
		// Middle
		else if (SECURITY_MIDDLE == type) {
			mSecurityMode.setSetValueInt(4);
			mEncryption.setSetValueInt(1);
			mMITM.setSetValueInt(0);
			mIO_Capability.setSetValueInt(0);
			mPrintPasskey.setSetValueInt(1);
			mPairingMode.setSetValueInt(0);
			mSearchMode.setSetValueInt(1);
		}
		// High
		else if (SECURITY_HIGH == type) {
			mSecurityMode.setSetValueInt(4);
			mEncryption.setSetValueInt(1);
			mMITM.setSetValueInt(1);
			mIO_Capability.setSetValueInt(1);
			mPrintPasskey.setSetValueInt(1);
			mPairingMode.setSetValueInt(0);
			mSearchMode.setSetValueInt(1);
		}
	}

	public int getPowerSaving() {

		// The type stored by getPrinterSetting is used only to decide support; the level itself is
		// recomputed from the item's current value on every call, with the same string comparison
		// used during the read.
		if (POWER_SAVING_NOT_SUPPORT == mSupportPowerSavingType) {
			return POWER_SAVING_NOT_SUPPORT;
		}

		if (POWER_SAVING_NORMAL_STR.equals(mPowerSaving.getCurrentValue())) {
			return POWER_SAVING_NORMAL;
		} else if (POWER_SAVING_SHORT_STR.equals(mPowerSaving
				.getCurrentValue())) {
			return POWER_SAVING_SHORT;
		}

		return POWER_SAVING_CUSTOM;
	}

	/**
	 * Only POWER_SAVING_NORMAL and POWER_SAVING_SHORT map to a stored string. POWER_SAVING_CUSTOM
	 * or any other value changes nothing, as does a printer whose power saving was not read.
	 */
	public void setPowerSaving(int value) {
		if (POWER_SAVING_NOT_SUPPORT == mSupportPowerSavingType) {
			return;
		}
		if (value == POWER_SAVING_NORMAL) {
			mPowerSaving.setSetValue(POWER_SAVING_NORMAL_STR);
		} else if (POWER_SAVING_SHORT == value) {
			mPowerSaving.setSetValue(POWER_SAVING_SHORT_STR);
		}
	}

	/**
	 * Read only inside getPrinterSetting, so it must be set before that call for power saving to
	 * be queried at all.
	 */
	public void setIsSupportSniffInterval(boolean isSupportSniffInterval) {
		mIsSupportSniffInterval = isSupportSniffInterval;
	}

	/**
	 * 読み込んだmodule nameから、セキュリティ設定タイプをチェック <br>
	 *　MBH7BTZ50、BT401-で始まる名前 ：SECURITY_TYPE_1:1<br>
	 * 　それ以外　：SECURITY_TYPE_NOT_SUPPORT:0
	 * <br>
	 * 
	 * @param moduleName
	 *            module name
	 * @return セキュリティ設定タイプ
	 */
	private int checkSecurityType(String moduleName) {
		int type = SECURITY_TYPE_NOT_SUPPORT;
		// The MBH7BTZ50 test ignores case, but matches needs the whole string to start with
		// "BT401-" in exactly that case. So "mbh7btz50" gives type 1, while "bt401-a" gives 0.
		if (MODULE_NAME_MBH7BTZ50.equalsIgnoreCase(moduleName) || moduleName.matches("BT401-.*")) {
			type = SECURITY_TYPE_1;
		}
		return type;
	}
	/**
	 * 設定値とその有効状態をセットする
	 * @param item
	 *            取得値を設定する項目
	 */
	private int setItemValue(BluetoothIFEngine bluetoothIFEngine,byte command,SettingItemStr item) {
		// A one-element array serves as the out-parameter that getValue fills with the reply
		// string.
		String[] valueStr = new String[1];
		//取得結果の処理、0は成功、それ以外は失敗
		int ret = bluetoothIFEngine.getValue(command, valueStr);
		// On success the item takes the reply and is enabled. On failure it is reset to an empty
		// string and disabled. The engine's code is returned so getPrinterSetting can stop at the
		// first failure.
		if(ret == 0) {
			item.reset(valueStr[0]); 
			item.setEnable(true);
		}else{
			item.reset(""); 
			item.setEnable(false);
		}
		return ret;
	}
}
