/*
 * Finds which Wi-Fi adapter a printer reports, using printer-info JSON text passed to the
 * constructor or to setPrinterInfo. Each getConnectDongle call parses the text again and reads the
 * value at PrinterSpec/Device/Wi-FiModule. It then maps an exact string match to one of the
 * IWiFiDongleController codes.
 */
package com.epson.tmutility.common.accessory;

import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.io.Serializable;

public class WiFiDongleController implements IWiFiDongleController, Serializable {
	/**
	 * UNKNOWN until the first check; a value stored with setConnectDongle is replaced by the next
	 * getConnectDongle.
	 */
	private int		mConnectDongle = -1;
	private String	mPrinterInfoText;

	private static final String WIFI_MODULE_OT_WL_01 = "OT-WL01";
	private static final String WIFI_MODULE_OT_WL_02 = "WN7522BEP Wireless LAN adapter";
	private static final String WIFI_MODULE_OT_WL_05 = "BCMUSB 802.11 Wireless Adapter";
	private static final String WIFI_MODULE_OT_WL_06 = "802.11ac NIC";

	public WiFiDongleController(){
	}

	public WiFiDongleController(String	printerInfo){
		mPrinterInfoText = printerInfo;
	}

	public void setPrinterInfo(String	printerInfo){
		mPrinterInfoText = printerInfo;
	}

	/**
	 * 接続中のアダプタ
	 * @return IWiFiDongleController.OT_WL01 : OT_WL01
	 * 		   IWiFiDongleController.OT_WL02 : OT_WL02
	 * 		   IWiFiDongleController.OT_WL05 : OT_WL05
	 * 		   IWiFiDongleController.OT_WL06 : OT_WL06
	 * 		   IWiFiDongleController.NONE : 未接続
	 */
	@Override
	public int getConnectDongle(){
		// Recomputed on every call, so it always reflects the current printer-info text.
		checkConnectDongle();
		return mConnectDongle;
	}

	public void setConnectDongle(int type) {
		mConnectDongle = type;
	}

	private void checkConnectDongle(){
		JSONData	data = JSONData.getJsonData(mPrinterInfoText);
		String	info = null;
		// Reset first, so text that JSONData cannot parse yields UNKNOWN.
		mConnectDongle = UNKNOWN;
		if(data != null){
			info = data.getJSONValue("PrinterSpec/Device/Wi-FiModule");
			// A null value or empty string gives NONE, and an exact match gives its model code.
			// Any other text gives UNKNOWN: compareTo is case-sensitive, so "OT-WL01" gives
			// OT_WL01 (1) while "ot-wl01" gives UNKNOWN.
			if(info != null){
				if(info.compareTo(WIFI_MODULE_OT_WL_01) == 0){
					mConnectDongle = OT_WL01;
				}else if(info.compareTo(WIFI_MODULE_OT_WL_02) == 0){
					mConnectDongle = OT_WL02;
				}else if(info.compareTo(WIFI_MODULE_OT_WL_05) == 0){
					mConnectDongle = OT_WL05;
				}else if(info.compareTo(WIFI_MODULE_OT_WL_06) == 0){
					mConnectDongle = OT_WL06;
				}else if(info.isEmpty() == true){
					mConnectDongle = NONE;
				}else{
					mConnectDongle = UNKNOWN;
				}
			}else{
				mConnectDongle = NONE;
			}
		}
	}
}
