/*
 * Reads a printer's network interface details over a socket and keeps them as display strings. get
 * does nothing unless the inherited enable flag is set and the device type is not 1. Otherwise it
 * copies the MAC address from the printer info, opens a socket, queries interface info by the
 * printer's IP address and formats the versions. It returns 0 on success or skip, and 5 when the
 * socket cannot open or the query fails.
 */
package com.epson.tmutility.util;

import com.epson.enpc.EnpcNetworkInformation;
import com.epson.enpc.EnpcUtility;
import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

public class WiFiSettingData extends ItemEntity {
	private String mInterfaceName = "";
	private String mMacAddress = "";
	private String mHardwareVersion = "";
	private String mSoftwareVersion = "";
	/**
	 * Stays false until a successful query sets it.
	 */
	private boolean mIsWiFi = false;

	public String getInterfaceName(){
		return mInterfaceName;
	}

	public String getMacAddress(){
		return mMacAddress;
	}

	public String getHardwareVersion(){
		return mHardwareVersion;
	}

	public String getSoftwareVersion(){
		return mSoftwareVersion;
	}

	public boolean isWiFi(){
		return mIsWiFi;
	}

	public int get( EpsonIo p, PrinterInfo info){
		int error = 0;

		// WIFI設定が取得されていない時は実行しない
		if (super.isEnable() == true) {

			// デバイス種別1では取得しない
			if( info.getDeviceType() != 1 ){
			
				// MACアドレスを取得
				this.mMacAddress = info.getMacAddress();
	
				EnpcUtility enpcUtil = new EnpcUtility();
				EnpcNetworkInformation networkInfo = new EnpcNetworkInformation();
				int error2 = 0;
	
				int socket = enpcUtil.openSocket();
				if( socket < 0 ){
					error2 = 5;
				}else if(enpcUtil.getNetworkInterfaceInfo(socket,info.getIpAddress(),networkInfo) == false){
					error2 = 5;
				}else{
					// 取得データをプロパティに反映させる
	
					// インターフェース名
					this.mInterfaceName = networkInfo.getInterfaceName();
	
					// ハードウェアVersion
					short version = networkInfo.getHardwareVersion();
					// Masking after widening the short keeps sign bits out. The high byte becomes
					// the hex major part and the low byte two hex digits, so 0x0102 gives "1.02"
					// and 0x1A0F gives "1A.0F".
					this.mHardwareVersion = String.format("%X.%02X",  (version & 0xFF00)>>8, version & 0x00FF );
					
					// ソフトウェアVersion
					version = networkInfo.getSoftwareVersion();
					this.mSoftwareVersion = String.format("%X.%02X",  (version & 0xFF00)>>8, version & 0x00FF );
					
					// WiFi?
					this.mIsWiFi = networkInfo.isWiFi();
					
				}
				// The socket is closed on success and on failure. After a failed query the string
				// fields keep their earlier values.
				if( socket >= 0 ){
					enpcUtil.closeSocket(socket);
				}
				
				error = error2;

			}
		}

		return error;
	}
	
	// WiFi無効状態はある？
	public void setEnable( boolean en, PrinterDependentInfoData pdif ){

		// A null argument leaves the enable flag unchanged.
		if( pdif == null ){
			return;
		}else{
			super.setEnable(en);
	
			if( super.isEnable() == false ){
			}
		}
	}


}
