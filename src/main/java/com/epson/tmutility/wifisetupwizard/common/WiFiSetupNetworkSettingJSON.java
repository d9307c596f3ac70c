/*
 * Applies Wi-Fi and IP settings to a printer by exchanging JSON over an HTTPS or plain connection.
 * setNetworkSettings opens the port, switches the device-information engine into its information
 * mode, reads the printer's JSON, checks the password and posts the new configuration, stopping at
 * the first step that does not return success. The engine in mEngine is created on each run and
 * must exist before the helpers that use it are called. After any failure past the open, the mode
 * is switched back off. The connection is closed whenever the open succeeded.
 */
package com.epson.tmutility.wifisetupwizard.common;

import android.content.Context;

import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.library.json.setting.JSONKeyTcpIpCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWpaPsk;

import org.json.JSONObject;

class WiFiSetupNetworkSettingJSON extends WiFiSetupNetworkSetting {

    /**
     * Set in setNetworkSettings before any helper runs; changeGetDeviceInformationMode,
     * getPrinterJson and sendNetworkSetting all read it.
     */
    private DeviceInformationEngine mEngine;
    private final EpsonIoController mEpsonIoController = EpsonIoController.getInstance();

    @Override
    void setNetworkSettings(NetworkSettingData data, Context context) {
    	progress(10); // 10%

		// open
    	int result = portOpen(data, context);

    	// The open failed, so nothing is closed here and the mapped error code goes straight to
    	// finish.
    	if (result != WiFiSetupController.success) {
			finish(result);
			return;
		}

		// デバイス情報処理クラスのインスタンス生成
    	mEngine = new DeviceInformationEngine(data.getPrinterName(), (byte) 1);

    	// デバイス情報伝達モードの変更
    	result = changeGetDeviceInformationMode(true);
    	progress(20); // 20%

    	if (result == WiFiSetupController.success) {
			// プリンタからデバイス情報を取得
			JSONData[] jsonDatas = new JSONData[1];
			result = getPrinterJson(jsonDatas);

			if (result == WiFiSetupController.success) {
				progress(30); // 30%

				// デバイス情報のセキュリティ設定を確認
				result = verifyPassword(jsonDatas[0], data);

				if (result == WiFiSetupController.success) {
					progress(40); // 40%

					// プリンタに無線LANネットワーク設定通信を実行する
					result = sendNetworkSetting(jsonDatas[0], data);
					progress(70); // 70%
				}
			}
		}

    	// The mode is switched back only on failure; after a successful post this call is skipped.
    	if (result != WiFiSetupController.success) {
			changeGetDeviceInformationMode(false);
		}

    	// close
    	mEpsonIoController.close();

    	progress(80); // 80%

    	finish(result);
    }

	// Post
    private String makeJSON(NetworkSettingData data) {
    	// JSONオブジェクトのインスタンス生成
    	JSONObject jsonObj = new JSONObject();
    	JSONData jsonData = new JSONData();
    	jsonData.setJSONObj(jsonObj);

		// JSON 情報パッケージのフォーマットをセットする
		jsonData.setJSONValue("FormatName", "TM-Form");

		// JSON 情報パッケージのバージョンをセットする
		jsonData.setJSONValue("Rev", "1");

		// The password sent is the authentication code as verifyPassword left it, so it can be
		// empty or the serial number. It is encrypted to Base64 before it is stored.
		jsonData.setJSONValue("Setting/NwCSAuth/Password", CryptoLib.encryptToBase64(data.getAuthenticateCode()));

		String useDHCP;

		// With DHCP only the acquisition mode is sent; static addressing also writes the IP
		// address, gateway and subnet mask.
		if (data.getIsDHCPSetting()) {
			// IP設定方法, (0:自動, 1:手動)
			useDHCP = JSONKeyTcpIpCfg.IpV4.Acquiring_Select.convert(0);
		} else {
			// IP設定方法, (0:自動, 1:手動)
			useDHCP = JSONKeyTcpIpCfg.IpV4.Acquiring_Select.convert(1);

			jsonData.setJSONValue(JSONKeyTcpIpCfg.IpV4.Ip.getKey(), data.getPrinterIPAddress());
			jsonData.setJSONValue(JSONKeyTcpIpCfg.IpV4.Gw.getKey(), data.getPrinterDefaultGatway());
			jsonData.setJSONValue(JSONKeyTcpIpCfg.IpV4.Sm.getKey(), data.getPrinterSubnetMask());
		}

		jsonData.setJSONValue(JSONKeyTcpIpCfg.IpV4.Acquiring_Select.getKey(), useDHCP);
		jsonData.setJSONValue(JSONKeyWifiCfg.NwMode_Select.getKey(), "Infrastructure");
		jsonData.setJSONValue(JSONKeyWifiCfg.CommStd_Select.getKey(), "Auto");
		jsonData.setJSONValue(JSONKeyWifiCfg.Ssid.getKey(), data.getPrinterSSID());

		// A result of -1 makes the method return an empty string, and the JSON built so far is
		// dropped.
		final int convertSecType = convertJsonEncType(data);

		// セキュリティタイプがJSON設定対象外の場合
		if (-1 == convertSecType) {
			return "";
		}

		jsonData.setJSONValue(JSONKeyWifiCfg.EncType_Select.getKey(), JSONKeyWifiCfg.EncType_Select.convert(convertSecType));

		// セキュリティタイプがNONEでなければセットする
		if (0 != convertSecType) {
			// Every type other than 0 (no authentication) gets the passphrase, Base64-encrypted,
			// under the WPA-PSK key.
			final String passhprase = CryptoLib.encryptToBase64(data.getPrinterPassphrase());
			jsonData.setJSONValue(JSONKeyWifiCfgWpaPsk.Key.getKey(), passhprase);
		}

		return jsonData.getJSONObj().toString();
	}

	// セキュリティタイプを決定
	private int convertJsonEncType(NetworkSettingData data) {
		final int type = data.getSecurityType();

		int jsonType = -1;

		// Mode "6" maps security type 0 to 0, types 3, 4 and 5 to 7, and type 6 to 6. Other modes
		// map 0 to 0, 4 to 3 and 5 to 4. Any other type stays -1, as type 6 does outside mode "6".
		if (data.getSimpleAPMode().equals("6")) {
			// Mode6
			switch (type) {
			case 0:
				jsonType = 0; // No Authentication
				break;

			case 3:
			case 4:
			case 5:
				jsonType = 7;
				break;

			case 6:
				jsonType = 6;
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 0: // No Authentication
				jsonType = 0;
				break;

            case 4:
				jsonType = 3;
				break;

            case 5:
				jsonType = 4;
				break;
			}
		}

		return jsonType;
	}

	private int portOpen(NetworkSettingData data, Context context) {
		int result = WiFiSetupController.success;

		// Port type 3 opens HTTPS with the model's HttpsUserName, and falls back to Administrator
		// when that spec is empty. Every other port type uses the plain open.
		if(3 == data.getPortType()){

			PrinterConfigurationManager pcm = PrinterConfigurationManager.getInstance();
			String user = pcm.getPrinterConfiguration(data.getPrinterName()).getModelSpec("HttpsUserName");
			if(user.isEmpty()) {
				user = "Administrator";
			}

			result = mEpsonIoController.openHttps(data.getConnectIPAddress(), user, data.getAuthenticateCode(), data.getDoVerification(), context);

		}else{
			result = mEpsonIoController.open(0, data.getConnectIPAddress(), context);
		}

		// Controller code 10 waits 2000 before returning errorAuthentication, and 11 becomes
		// errorCertificateVerification. Any other nonzero code becomes errorConnection.
		if (result != 0) {
			// Fail to connect to printer
			if(10 == result){
				ThreadUtil.toWaite(2000L);
				result = WiFiSetupController.errorAuthentication;
			}else if(11 == result){
				result = WiFiSetupController.errorCertificateVerification;
			}else{
				result = WiFiSetupController.errorConnection;
			}
		}

		return result;
	}

	/**
	 * A nonzero return from the engine becomes errorConnection; getPrinterJson maps its failures
	 * the same way.
	 */
	private int changeGetDeviceInformationMode(boolean mode) {
		// デバイス伝達形式モードの変更
		int ret = mEngine.modeChange(mode, -1);
		if (ret != 0) return(WiFiSetupController.errorConnection);
		return(WiFiSetupController.success);
	}

	private int getPrinterJson(JSONData[] jsonDatas) {
		int ret = mEngine.getDeviceInformation(jsonDatas);
		if (ret != 0) return(WiFiSetupController.errorConnection);
		return(WiFiSetupController.success);
	}

	/**
	 * When the printer needs no authentication, the code is cleared first. If the stored code
	 * fails, the serial number from the printer's JSON is tried. When that passes it replaces the
	 * code in data, so makeJSON sends it.
	 */
	private int verifyPassword(JSONData json, NetworkSettingData data) {
		// パスワードの必要の有無を確認
		if (!JsonUtil.isNeedAuthentication(json)) {
			 data.setAuthenticateCode("");
		}

		// パスワードの正当性チェック
		if (!JsonUtil.verifyPassword(json, data.getAuthenticateCode())) {
			// シリアル番号をパスワードに変換
			String passwd = json.getJSONValue2(JSONKeyPrinterSpec.Product.SerialNo.getKey());
			if (!JsonUtil.verifyPassword(json, passwd)) {
				return WiFiSetupController.errorAuthentication;
			}
			data.setAuthenticateCode(passwd);
		}

		return WiFiSetupController.success;
	}

	// 戻り値は WiFiSetupNetworkSetting の finish メソッドに伝達される
	private int sendNetworkSetting(JSONData json, NetworkSettingData data) {
		int result = WiFiSetupController.unknown;

		// POST前のステータスチェックを行う
		ModeChangeEngine changeEngine = new ModeChangeEngine();

		// modeOut is called only when modeIn returned 0. A nonzero modeIn returns errorConnection
		// without posting anything.
		if (changeEngine.modeIn() == 0) {
			// 無線LAN設定JSONをセットする
			JSONData postJson = new JSONData();
			postJson.setJsonText(makeJSON(data));

			// 無線LANネットワーク設定をプリンタに送信する
			int ret = mEngine.setDeviceInformation(json, postJson, 30000);

			if (ret == 0) {
				result = WiFiSetupController.success;
			} else {
				result = WiFiSetupController.errorSetting;
			}

			changeEngine.modeOut();
		}else{
			result = WiFiSetupController.errorConnection;
		}

		return result;
	}
}
