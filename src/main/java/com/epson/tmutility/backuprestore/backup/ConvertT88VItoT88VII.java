/*
 * Converts a settings JSON for the TM-T88VI/V into the TM-T88VII layout. Values are read from the
 * second argument and written into the first, which is returned. Some keys are changed in place:
 * unsupported speed values are removed, drawer pins are reset, and the cut-error recovery setting
 * is moved to a command key. Wi-Fi encryption and the WPA2-Enterprise settings are remapped to the
 * new key names. SSL/TLS strength becomes bit sizes, and the Wpa2Enter, old SSL strength and
 * BonjourCfg keys are removed. Any network mode other than Infrastructure is reset to
 * Infrastructure with no encryption and Auto standard.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.json.setting.JSONKeyAutoCut;
import com.epson.tmutility.library.json.setting.JSONKeyBuzzer;
import com.epson.tmutility.library.json.setting.JSONKeyCommand;
import com.epson.tmutility.library.json.setting.JSONKeyPrint;
import com.epson.tmutility.library.json.setting.JSONKeyTcpIpCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWpa2Enter;

import org.json.JSONObject;

/**
 * TM-88VI/Vの設定値をTM-88VII形式に変換する.
 * 
 */
public class ConvertT88VItoT88VII {

	/**
	 * Returns the JSON held by target after all edits. Most lookups for remapped values use
	 * source, but the Speed check and the DNS Domain check read target.
	 */
	static JSONObject convert(JSONObject backupObject, JSONObject modelInfoObject) {

		//取り込み対象の設定データ（TM-T88VII用に変換済み）
		JSONData target = new JSONData();
		//変換元の設定データ（TM-T88VI用の）
		JSONData source = new JSONData();

		target.setJSONObj(backupObject);
		source.setJSONObj(modelInfoObject);

		//PrinterSettingsEngine
		//Speed
		String text = target.getJSONValue2(JSONKeyPrint.Speed.getKey());
		if (text != null) {
			// Speed values that convert to 13 or 14 have their key removed from target, so the
			// result has no Speed entry. Any other value, and a missing key (null), leave Speed
			// untouched.
			if (JSONKeyPrint.Speed.convert(text) == 13 || JSONKeyPrint.Speed.convert(text) == 14) {
				//reset
				target.deleteKey(JSONKeyPrint.Speed.getKey());
			}
		}

		//BuzzerEngine
		//Drawer2Pin
		//Drawer5Pin
		target.setJSONValue(JSONKeyBuzzer.Drawer2Pin.getKey(), JSONKeyBuzzer.Drawer2Pin.convert(0));
		// Both drawer pin keys are always overwritten with the converted value for 0, whatever the
		// input held.
		target.setJSONValue(JSONKeyBuzzer.Drawer5Pin.getKey(), JSONKeyBuzzer.Drawer5Pin.convert(0));

		//CommandEngine
		//RecoverableErrorRecoveryMethod
		text = source.getJSONValue2(JSONKeyAutoCut.CutErrorReleaseMethod.getKey());
		if (text != null) {
			// The value is written under the command-engine key before the old auto-cut key is
			// deleted from target. The old key is kept when source has no such value.
			target.setJSONValue(JSONKeyCommand.RecoverableErrorRecoveryMethod.getKey(), text);
			//move
			target.deleteKey(JSONKeyAutoCut.CutErrorReleaseMethod.getKey());
		}

		//DnsNameEngine
		//DomainAcquiring_Select
		if (target.isEnableKey(JSONKeyTcpIpCfg.Dns.Name.Domain.getKey())) {
			// This runs only when target passes isEnableKey for the DNS domain. "Enable" maps to
			// "Auto", and any other non-null value maps to "Manual". For example, "Disable" is
			// written as "Manual".
			text = source.getJSONValue2(JSONKeyTcpIpCfg.Dns.Name.AcquireAuto_Select.getKey());
			if (text != null) {
				if (text.equals("Enable")) {
					target.setJSONValue("Setting/TcpIpCfg/Dns/Name/DomainAcquiring_Select",  "Auto");
				} else {
					target.setJSONValue("Setting/TcpIpCfg/Dns/Name/DomainAcquiring_Select",  "Manual");
				}
			}
		}
		
		//WifiCfgEngine
		//NwMode_Select
		if (source.getJSONValue(JSONKeyWifiCfg.NwMode_Select.getKey()).equals("Infrastructure")) {
			// Only Infrastructure mode reaches this switch. A null encryption type leaves the
			// Wi-Fi keys in target as they are.
			text = source.getJSONValue2(JSONKeyWifiCfg.EncType_Select.getKey());
			if (text != null) {
				switch (text) {
					// The old type is renamed, and each EAP field present in source is copied to
					// its matching IEEE802dot1XCfg path. Absent fields are skipped.
					case "WPA2-Enterprise":
						//WPA2-Enterprise
						//EncType_Select=WPA2/WPA3-Enterprise
						target.setJSONValue(JSONKeyWifiCfg.EncType_Select.getKey(), "WPA2/WPA3-Enterprise");
						//Wpa2Enter
						//EapType_Select
						text = source.getJSONValue2(JSONKeyWifiCfgWpa2Enter.EapType_Select.getKey());
						if (text != null) {
							target.setJSONValue("Setting/IEEE802dot1XCfg/EapType_Select", text);
						}
						//Eap/ClientAuth/AnonymousName
						text = source.getJSONValue2(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.AnonymousId.getKey());
						if (text != null) {
							target.setJSONValue("Setting/IEEE802dot1XCfg/Eap/ClientAuth/AnonymousName", text);
						}
						//Eap/ClientAuth/UserId
						text = source.getJSONValue2(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.UserId.getKey());
						if (text != null) {
							target.setJSONValue("Setting/IEEE802dot1XCfg/Eap/ClientAuth/UserId", text);
						}
						//Eap/ServerAuth/CertificateValidation_Select
						text = source.getJSONValue2(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.Validity_Select.getKey());
						if (text != null) {
							target.setJSONValue("Setting/IEEE802dot1XCfg/Eap/ServerAuth/CertificateValidation_Select", text);
						}
						//Eap/ServerAuth/ServerId
						text = source.getJSONValue2(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.ServerId.getKey());
						if (text != null) {
							target.setJSONValue("Setting/IEEE802dot1XCfg/Eap/ServerAuth/ServerId", text);
						}
						//Eap/EncryptionStrength_Select
						text = source.getJSONValue2(JSONKeyWifiCfgWpa2Enter.Eap.EncStrength_Select.getKey());
						if (text != null) {
							// "Low" is raised to "Medium", and every other strength is copied as
							// is.
							if (text.equals("Low")) {
								target.setJSONValue("Setting/IEEE802dot1XCfg/Eap/EncryptionStrength_Select", "Medium");
							} else {
								target.setJSONValue("Setting/IEEE802dot1XCfg/Eap/EncryptionStrength_Select", text);
							}
						}
						break;
					// These four PSK and WEP types all collapse into the single combined PSK type.
					case "WPA-PSK(AES)":
					case "WEP(64bit)":
					case "WEP(128bit)":
					case "WPA2-PSK":
						//EncType_Select=WPA/WPA2-PSK 
						target.setJSONValue(JSONKeyWifiCfg.EncType_Select.getKey(), "WPA/WPA2-PSK");
						break;
					// Any unlisted type, including "None", is written as no encryption and also
					// resets the communication standard to Auto.
					default:
						//EncType_Select=None 
						target.setJSONValue(JSONKeyWifiCfg.EncType_Select.getKey(), "None");
						
						//CommStd_Select=Auto
						target.setJSONValue(JSONKeyWifiCfg.CommStd_Select.getKey(), "Auto");
						break;
				}
			}
		} else {
			//ADHOCの場合は初期値にする
			//NwMode_Select=Infrastructure
			target.setJSONValue(JSONKeyWifiCfg.NwMode_Select.getKey(), "Infrastructure");

			//EncType_Select=None 
			target.setJSONValue(JSONKeyWifiCfg.EncType_Select.getKey(), "None");

			//CommStd_Select=Auto
			target.setJSONValue(JSONKeyWifiCfg.CommStd_Select.getKey(), "Auto");
		}

		//Wpa2Enter削除.
		target.deleteKey(JSONKeyWifiCfgWpa2Enter.getKey());

		//SslTlsCfgEngine
		//EncryptionStrengthBit_Select
		text = source.getJSONValue2("Setting/SslTlsCfg/EncStrength_Select");
		// Low, Medium and High map to 80bit, 128bit and 256bit. Any other value writes no bit
		// setting, but the old key is deleted below in every case.
		if (text != null) {
			if (text.equals("Low")) {
				target.setJSONValue("Setting/SslTlsCfg/EncryptionStrengthBit_Select", "80bit");
			} else if (text.equals("Medium")) {
				target.setJSONValue("Setting/SslTlsCfg/EncryptionStrengthBit_Select", "128bit");
			} else if (text.equals("High")) {
				target.setJSONValue("Setting/SslTlsCfg/EncryptionStrengthBit_Select", "256bit");
			}
		}

		//EncStrength_Select削除.
		target.deleteKey("Setting/SslTlsCfg/EncStrength_Select");

		//PrinterList
		target.setJSONValue("Setting/PrinterList/Printer1/ModelName", "TM-T88VII");

		//BonjourCfg削除.
		target.deleteKey("Setting/BonjourCfg");

		// The returned object carries the TM-T88VII model name and lacks the removed subtrees.
		return target.getJSONObj();
	}

}
