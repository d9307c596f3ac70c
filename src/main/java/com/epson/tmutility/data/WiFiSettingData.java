/*
 * Holds network interface details read from the printer over ENPC (interface name, MAC address,
 * hardware and software versions, Wi-Fi flag), plus two menu flags taken from printer-dependent
 * info. setEnable sets the flags and the inherited enable state, and get reads details only while
 * that state is on. get opens a socket, queries the printer's IP address, stores the results and
 * closes the socket. It returns 0 on success or skip and 5 on failure.
 */
package com.epson.tmutility.data;

import com.epson.enpc.EnpcNetworkInformation;
import com.epson.enpc.EnpcUtility;
import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

/** Wi-Fi設定 設定値保持クラス */
public class WiFiSettingData extends ItemEntity {
	private String mInterfaceName = "";
	private String mMacAddress = "";
	private String mHardwareVersion = "";
	private String mSoftwareVersion = "";
	private boolean	mIsWiFi = false;

	private boolean mIsTMiSettings = false;
	private boolean mIsBatchSave = false;

	public WiFiSettingData() {
		super();
	}

	public String getInterfaceName() {
		return mInterfaceName;
	}

	public String getMacAddress() {
		return mMacAddress;
	}

	public String getHardwareVersion() {
		return mHardwareVersion;
	}

	public String getSoftwareVersion() {
		return mSoftwareVersion;
	}
	
	public boolean isWiFi() {
		return mIsWiFi;
	}

	/**
	 * TMi Settingsのフラグを取得します。
	 * @return TMi Settingsメニューが有効な場合は、true
	 */
	public boolean isTMiSettings() { return mIsTMiSettings; }

	/**
	 * BatchSaveのフラグを取得します。
	 * @return BatchSaveが有効な場合は、true
	 */
	public boolean isBatchSave() { return mIsBatchSave; }

	/**
	 * Wi-Fi設定を取得します。
	 * @param epsonIo EpsonIoオブジェクト
	 * @param info プリンタ情報
	 * @return エラーレスポンス(ok：0)
	 */
	public int get(EpsonIo epsonIo, PrinterInfo info) {
		
		// 有効でなければ取得しない。
		if (!super.isEnable()) {
			return 0;
		} else if (1 == info.getDeviceType()) {
			// Device type 1 returns 0 without reading, and all fields keep their previous values.
			return 0;
		}
		
		// ENPCでプロトコルをオープンする。
		mMacAddress = info.getMacAddress();
		EnpcUtility			enpcUtility     = new EnpcUtility();
		EnpcNetworkInformation 	enpcNetworkInfo = new EnpcNetworkInformation();
		
		int socket = enpcUtility.openSocket();
		// A negative socket means the open failed; nothing was opened, so it returns 5 without
		// closing anything.
		if( socket < 0 ) {
			return 5;
		}
	
		int retERR = 0;
		
		if( enpcUtility.getNetworkInterfaceInfo(socket, info.getIpAddress(), enpcNetworkInfo) == true ) {
			
			mInterfaceName = enpcNetworkInfo.getInterfaceName();
			short h = enpcNetworkInfo.getHardwareVersion();
			// The high byte is shown in hex and the low byte as two hex digits, for example 0x0102
			// gives "1.02" and 0x0A1F gives "A.1F"; masking keeps this right for negative shorts,
			// so 0x8001 gives "80.01".
			mHardwareVersion = String.format("%X.%02X",(h & 0xFF00) >> 8, h & 0x00FF);
			short s = enpcNetworkInfo.getSoftwareVersion();
			mSoftwareVersion = String.format("%X.%02X",(s & 0xFF00) >> 8, s & 0x00FF);
			mIsWiFi = enpcNetworkInfo.isWiFi();
		} else {
			// A failed query keeps the previous name, versions and Wi-Fi flag.
			retERR = 5;
		}

		// Closed on both the success and the failure path once the socket has been opened.
		enpcUtility.closeSocket(socket);

		return retERR;
	}

	/** 
	 * 該当する項目が有効かどうかをセットします。
	 * @param isEnable 有効にする場合は、true
	 * @param data プリンター依存情報データクラス
	 */
	public void setEnable(boolean isEnable, PrinterDependentInfoData data) {
		
		// With null data, neither the menu flags nor the enable state change.
		if (null == data) {
			return;
		}

		// The flags are copied from the data whether or not the item ends up enabled.
		mIsTMiSettings = data.isMenuTMiSettings();
		mIsBatchSave = data.isBathcSave();
		super.setEnable(isEnable);

		if (!super.isEnable()) {

		}
	}
}
