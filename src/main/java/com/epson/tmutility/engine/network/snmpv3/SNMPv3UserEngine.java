/*
 * Reads and writes the numbered SNMPv3 users (User_1, User_2, …) inside a SnmpV3Cfg JSON object.
 * createData first reads the spec strings for user count, name length, password length and the
 * allowed algorithm lists. It then builds one SNMPv3UserData per index, passing each user's JSON
 * to SNMPv3UserEngineAlgorithmEngine for its authentication and encryption halves.
 * createSettingData writes a list back under keys numbered from 1 in list order, changing the JSON
 * object it is given.
 */
package com.epson.tmutility.engine.network.snmpv3;

import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3UserAlgorithmData;
import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3UserData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SNMPv3UserEngine {

	/*
	 *  Json ラベル
	 */
	private static final String kKeyValUserIndex = "UserIndex_IntSpec";

	// User
	private static final String kKeyUser_X = "User_";
	private static final String kKeyValUserNameLen = "UserName_LenSpec";
	private static final String keyAuthenticationAlgorithm_SelectSpec = "Authentication_Algorithm_SelectSpec";
	private static final String keyEncryptionAlgorithmSelectSpec = "Encryption_Algorithm_SelectSpec";

	// Password
	private static final String kKeyAuthenticationPasswordLenSpec = "Authentication_Password_LenSpec";

	private static final String kKeyValUserName = "UserName";

	/**
	 * ユーザー設定情報を作成する
	 ***/
	public ArrayList<SNMPv3UserData> createData(JSONObject snmpv3Json) {

		if(snmpv3Json == null)
			return null;

		ArrayList<SNMPv3UserData> list = new ArrayList<SNMPv3UserData>();

		try {

			// ユーザーインデックス
			int[] userIndexRange = new int[1];
			userIndexRange[0] = 0;
			int[] userIndexMax = new int[1];
			userIndexMax[0] = 0;
			int userIndex = 0;
			getRangeSpec(snmpv3Json, kKeyValUserIndex, userIndexRange, userIndexMax);
			// For a spec such as "1,3,1" this is 3, so User_1 to User_3 are read; without the spec
			// it stays 0 and no user is read.
			userIndex = userIndexMax[0];

			// ユーザー名最大値・最小値取得
			int[] userNameRange = new int[1];
			userNameRange[0] = 0;
			int[] userNameMax = new int[1];
			userNameMax[0] = 0;
			getRangeSpec(snmpv3Json, kKeyValUserNameLen, userNameRange, userNameMax);

			//読み込みリストを作成
			int count = 0;
			// パスワード最大値・最小値取得
			int[] authenticationRange = new int[1];
			authenticationRange[0] = 0;
			int[] authenticationMax = new int[1];
			authenticationMax[0] = 0;
			getRangeSpec(snmpv3Json, kKeyAuthenticationPasswordLenSpec, authenticationRange, authenticationMax);

			// 認証方式
			ArrayList<String> authenticationAlgorithm = TMiUtil.convertCommaSeparatedStringToArrayList((String) snmpv3Json.get(keyAuthenticationAlgorithm_SelectSpec));

			// 暗号アルゴリズム
			ArrayList<String> encryptionAlgorithm = TMiUtil.convertCommaSeparatedStringToArrayList((String) snmpv3Json.get(keyEncryptionAlgorithmSelectSpec));

			// count is increased before the key is built, so keys start at User_1.
			while(count < userIndex){
				count++;
				// 現在設定を取得
				String keyStr = kKeyUser_X+count;
				SNMPv3UserData u = new SNMPv3UserData();

				//所定のパラメータを取得
				JSONObject userJson = snmpv3Json.getJSONObject(keyStr); 
				u.setUserName(CryptoLib.decryptBase64ToString(userJson.getString(kKeyValUserName)));
				u.setUserNameLengthMin(userNameRange[0]);
				u.setUserNameLengthMax(userNameMax[0]);
				// A single algorithm engine serves both halves; the type constant picks the key
				// prefix.
				SNMPv3UserEngineAlgorithmEngine a = new SNMPv3UserEngineAlgorithmEngine();
				SNMPv3UserAlgorithmData auth = a.createData(userJson, a.kAuthentication);
				auth.setPasswordLengthMin(authenticationRange[0]);
				auth.setPasswordLengthMax(authenticationMax[0]);
				// Each user gets the same allowed-algorithm list object taken from the spec.
				auth.setAlgorithmSelectSpec(authenticationAlgorithm);
				u.setAuthentication(auth);
				SNMPv3UserAlgorithmData encrypt = a.createData(userJson, a.kEncryption);
				encrypt.setPasswordLengthMin(authenticationRange[0]);
				encrypt.setPasswordLengthMax(authenticationMax[0]);
				encrypt.setAlgorithmSelectSpec(encryptionAlgorithm);
				u.setEncryption(encrypt);

				list.add(u);
			}
		} catch (JSONException e) {
			// A null return here is turned into an empty list by SNMPv3Engine.createData.
			return null;
		}

		return list;
	}


	/**
	 * SNMPv3のユーザー設定をJSON化する
	 ***/
	public void createSettingData(ArrayList<SNMPv3UserData> list, JSONObject snmpv3Json) {
		try {

			int index = 0;
			for(SNMPv3UserData data : list) {
				JSONObject userJson = new JSONObject();

				// インデックスを作成
				index++;
				String keyStr = kKeyUser_X + index;
				userJson.put(kKeyValUserName, CryptoLib.encryptToBase64(data.getUserName()));
				SNMPv3UserEngineAlgorithmEngine a = new SNMPv3UserEngineAlgorithmEngine();
				a.createSettingData(data.getAuthentication(), a.kAuthentication, userJson);
				a.createSettingData(data.getEncryption(), a.kEncryption, userJson);

				snmpv3Json.put(keyStr, userJson);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * @param json
	 * @param propertyName
	 * @param rangeMin
	 * @param rangeMax
	 * INT値の仕様（XXX,XXX,XXX）からmin maxを取得する。
	 * */
	protected void getRangeSpec(JSONObject json, String propertyName, int[] rangeMin, int[] rangeMax) {
		if (json == null)
			return;

		try {
			ArrayList<String> mScanIntervalCount = TMiUtil.convertCommaSeparatedStringToArrayList((String)json.get(propertyName));
			rangeMin[0] = Integer.parseInt(mScanIntervalCount.get(0));
			rangeMax[0] = Integer.parseInt(mScanIntervalCount.get(1));
		} catch (JSONException e) { }
	}
}
