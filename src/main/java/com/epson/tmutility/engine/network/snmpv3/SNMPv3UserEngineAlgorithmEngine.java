/*
 * Maps one half of an SNMPv3 user, authentication or encryption, between a user's JSON object and
 * SNMPv3UserAlgorithmData. Both methods build the keys by joining a prefix chosen by the type
 * constant with "Algorithm_Select" or "Password", e.g. kEncryption gives
 * Encryption_Algorithm_Select and Encryption_Password.
 */
package com.epson.tmutility.engine.network.snmpv3;

import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3UserAlgorithmData;
import com.epson.tmutility.library.CryptoLib;

import org.json.JSONException;
import org.json.JSONObject;

public class SNMPv3UserEngineAlgorithmEngine {

	// User
	private static final String kKeyAuthentication= "Authentication_";	// 認証
	private static final String kKeyEncryption = "Encryption_";			// 暗号
	private static final String kKeyValPassword = "Password";
	private static final String kKeyValAlgorithm = "Algorithm_Select";

	/**
	 * These type codes are passed as the type argument of both methods; other values are handled
	 * differently by each method.
	 */
	public static final int kAuthentication = 0 ;	//認証用
	public static final int kEncryption = 1;		//暗号用

	/**
	 * @param userJson ユーザーのJSON
	 * @param type kAuthentication または kEncryption
	 * SNMPv3の各アルゴリズム（認証、暗号）の設定をJSONから取得する
	 **/
	public SNMPv3UserAlgorithmData createData(JSONObject userJson, int type)  {
		if(userJson == null)
			return null;

		SNMPv3UserAlgorithmData d = new SNMPv3UserAlgorithmData();

		try{
			String keyAlgorithm = "";	// 暗号方式
			String keyPassword = "";	// パスワード

			// An unknown type returns null before any key is read.
			if(type == kAuthentication) {
				keyAlgorithm = kKeyAuthentication;
				keyAlgorithm = keyAlgorithm.concat(kKeyValAlgorithm);
				keyPassword = kKeyAuthentication;
				keyPassword = keyPassword.concat(kKeyValPassword);
			}else if(kEncryption == type) {
				keyAlgorithm = kKeyEncryption;
				keyAlgorithm = keyAlgorithm.concat(kKeyValAlgorithm);
				keyPassword = kKeyEncryption;
				keyPassword = keyPassword.concat(kKeyValPassword);
			} else {
				return null;
			}

			// 暗号アルゴリズム
			if(userJson.has(keyAlgorithm)){
				d.setAlgorithm(userJson.getString(keyAlgorithm));
			}

			// パスワード
			if(userJson.has(keyPassword)){
				// The stored password is decoded through CryptoLib before being kept.
				d.setPassword(CryptoLib.decryptBase64ToString(userJson.getString(keyPassword)));
			}

		} catch(JSONException e) {
			return null;
		}
		return d;
	}

	public void createSettingData(SNMPv3UserAlgorithmData data, int type, JSONObject userJson) {
		//認証
		//	Authentication_Algorithm_Select / Authentication_Password
		//暗号
		//	Encryption_Algorithm_Select / Encryption_Password

		try {
			// These unprefixed defaults are used only when type matches neither constant.
			String keyAlgorithm = kKeyValAlgorithm;
			String keyPassword = kKeyValPassword;
			if(type == kAuthentication) {
				keyAlgorithm = kKeyAuthentication;
				keyAlgorithm = keyAlgorithm.concat(kKeyValAlgorithm);
				keyPassword = kKeyAuthentication;
				keyPassword = keyPassword.concat(kKeyValPassword);
			}else if(kEncryption == type) {
				keyAlgorithm = kKeyEncryption;
				keyAlgorithm = keyAlgorithm.concat(kKeyValAlgorithm);
				keyPassword = kKeyEncryption;
				keyPassword = keyPassword.concat(kKeyValPassword);
			}

			// Both keys are always written, with the password encoded through CryptoLib; a
			// JSONException is swallowed, so the user JSON may be left half filled.
			userJson.put(keyAlgorithm, data.getAlgorithm());
			userJson.put(keyPassword, CryptoLib.encryptToBase64(data.getPassword()));

		} catch (JSONException e) { }

	}
}
