/*
 * Builds a JSON network setting document for a printer's IPv4 and Wi-Fi configuration and sends it
 * over a TCP connection through the Epos2 printer API. set returns an error at once when the JSON
 * cannot be built or connecting or sending throws. Otherwise the final status arrives later
 * through SettingCallback on the main thread, after the printer is disconnected. makeJSON chooses
 * the encryption type from the simple AP mode and the security label, comparing against localized
 * strings from the Context.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.SetPrinterSettingExListener;
import com.epson.tmutility.R;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.json.setting.JSONKeyTcpIpCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWpaPsk;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

import org.json.JSONObject;

class NetworkSettingJSON {
	/**
	 * Status codes shared by set's return value and SettingCallback.onResult.
	 */
	static final int setting_success = 0;
	static final int setting_connection_error = 1;
	static final int setting_setting_error = 2;
	static final int setting_setting_error_reset = 3;

	private final Context mContext;
	
	/**
	 * Null until setSettingCallback is called; results are then dropped by onCallback.
	 */
	private SettingCallback mCallback = null;

	interface SettingCallback {
		void onResult(int statusCode);
	}

	NetworkSettingJSON(Context context){
		mContext = context;
	}

	void setSettingCallback(SettingCallback callback){
		mCallback = callback;
	}

	/**
	 * プリンタの設定
	 *
	 * @param data 設定するデータ
	 */
	int set(NetworkSettingData data) {
		// A success return only means the request was issued; the real outcome comes through the
		// callback.
		int result = setting_success;
		//プリンターコントロールオブジェクトの作成
		BuilderFactory bf = new BuilderFactory();
		final Printer printer   = bf.getPrinter(mContext, data.getPrinterName() , 0);

		final String jsonStr = makeJSON(data);
		// An empty string marks an unsupported security choice, reported as a setting error
		// without connecting.
		if(jsonStr.isEmpty()){
			result = setting_setting_error;
			return result;
		}
		//コールバック登録
		printer.setSetPrinterSettingExListener(new SetPrinterSettingExListener() {
			@Override
			public void onSetPrinterSettingEx(final Printer printer, final int status) {
				// Posting to the main looper delivers the result on the UI thread whichever thread
				// invokes the listener.
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						int s;
						try {
							// Status 0 gives setting_success and any other value
							// setting_setting_error_reset; if disconnect throws,
							// setting_connection_error replaces either.
							s = status == 0 ? setting_success : setting_setting_error_reset;
							//接続を切断
							printer.disconnect();
						} catch (Epos2Exception e) {
							s = setting_connection_error;
							e.printStackTrace();
						}
						onCallback(s);
					}
				});
			}
		});
		//接続
		try {
			printer.connect("TCP:" + data.getConnectIPAddress(), Printer.PARAM_DEFAULT);
			// The SSID password is passed as the extra argument only for simple AP mode "6";
			// otherwise null is passed.
			if (data.getSimpleAPMode().equals("6")) {
				//設定開始
				printer.setPrinterSettingEx(Printer.PARAM_DEFAULT, jsonStr, data.getSSIDPassword());
			} else {
				//設定開始
				printer.setPrinterSettingEx(Printer.PARAM_DEFAULT, jsonStr, null);
			}
		} catch (Epos2Exception e) {
			// Disconnect is attempted to release a partial connection, and its own failure is
			// ignored.
			result = setting_connection_error;
			e.printStackTrace();
			//接続を切断
			try {
				printer.disconnect();
			} catch (Epos2Exception ignored) {
			}
		}
		return result;
	}

	/**
	 * JsonDataを作成する
	 */
	private String makeJSON(NetworkSettingData data) {
		String jsonStr = "";

		JSONObject jobj = new JSONObject();
		JSONData jsonData = new JSONData();
		String value;
		jsonData.setJSONObj(jobj);

		jsonData.setJSONValue("FormatName", "TM-Form");
		jsonData.setJSONValue("Rev", "1");

		// DHCP writes convert(0) and no address keys; static setup writes convert(1) plus IP
		// address, gateway and subnet mask.
		if( data.getIsDHCPSetting() ){
			value = JSONKeyTcpIpCfg.IpV4.Acquiring_Select.convert(0);
		} else {
			value = JSONKeyTcpIpCfg.IpV4.Acquiring_Select.convert(1);
			jsonData.setJSONValue(JSONKeyTcpIpCfg.IpV4.Ip.getKey(), data.getPrinterIPAddress());
			jsonData.setJSONValue(JSONKeyTcpIpCfg.IpV4.Gw.getKey(), data.getPrinterDefaultGatway());
			jsonData.setJSONValue(JSONKeyTcpIpCfg.IpV4.Sm.getKey(), data.getPrinterSubnetMask());
		}
		jsonData.setJSONValue(JSONKeyTcpIpCfg.IpV4.Acquiring_Select.getKey(), value);

		// Network mode and communication standard are fixed to "Infrastructure" and "Auto".
		value = "Infrastructure";
		jsonData.setJSONValue(JSONKeyWifiCfg.NwMode_Select.getKey(), value);
		value = "Auto";
		jsonData.setJSONValue(JSONKeyWifiCfg.CommStd_Select.getKey(), value);
		value = data.getPrinterSSID();
		jsonData.setJSONValue(JSONKeyWifiCfg.Ssid.getKey(), value);

		//  暗号化方式の選択をSimpleAPモードから判別する
		final String simpleAPMode = data.getSimpleAPMode();

		String securityValue = data.getPrinterSecurity();
		// Stays 0 for the "None" label; mode "6" maps the three WPA-PSK labels to 7 and WPA3 to 6,
		// other modes map WPA-PSK AES to 3 and WPA2 to 4, and any other label gives -1.
		int encType = 0;
		if(simpleAPMode.equals("6")){
			if( !securityValue.equals(mContext.getString(R.string.NSS_Item_Security_None)) ){
				if( securityValue.equals(mContext.getString(R.string.NSS_Item_Security_wpa_psk_tkip)) ||
						securityValue.equals(mContext.getString(R.string.NSS_Item_Security_wpa_psk_aes)) ||
						securityValue.equals(mContext.getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes)) ){
					encType = 7;
				} else if(securityValue.equals(mContext.getString(R.string.WIFI_Item_Security_WPA3))){
					encType = 6;
				} else {
					encType = -1;
				}
			}
		} else {
			if( !securityValue.equals(mContext.getString(R.string.NSS_Item_Security_None)) ){
				if(securityValue.equals(mContext.getString(R.string.NSS_Item_Security_wpa_psk_aes))){
					encType = 3;
				} else if(securityValue.equals(mContext.getString(R.string.NSS_Item_Security_wpa2_psk_tkip_aes))){
					encType = 4;
				} else {
					encType = -1;
				}
			}
		}

		// -1 yields an empty string, which set treats as a setting error.
		if(-1 == encType){
			jsonStr = "";
		} else {
			jsonData.setJSONValue(JSONKeyWifiCfg.EncType_Select.getKey(), JSONKeyWifiCfg.EncType_Select.convert(encType));

			// The passphrase key is written only when encryption is chosen, encrypted and
			// Base64-encoded by CryptoLib.
			if(encType != 0) {
				value = CryptoLib.encryptToBase64(data.getPrinterPassphrase());
				jsonData.setJSONValue(JSONKeyWifiCfgWpaPsk.Key.getKey(), value);
			}

			jsonStr = jsonData.getJSONObj().toString();
		}
		return jsonStr;
	}

	/**
	 * With no callback registered, the status is discarded.
	 */
	private void onCallback(int statusCode){
		if(mCallback != null){
			mCallback.onResult(statusCode);
		}
	}

}
