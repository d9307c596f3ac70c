/*
 * Converts the Setting → SnmpV3Cfg node of a printer settings tree into SNMPv3Data and back.
 * createData reads the enable flag and the encoded context name, delegates the numbered users to
 * SNMPv3UserEngine, and records the allowed context-name length. createSettingData writes the
 * flag, and only when it is "Enable" also the context name and the users, again through
 * SNMPv3UserEngine. CryptoLib decodes strings on the way in and encodes them on the way out, and
 * the remaining interface methods return fixed values.
 */
package com.epson.tmutility.engine.network.snmpv3;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3Data;
import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3UserData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SNMPv3Engine implements TMiSettingSenderAtOnceInterface {

	/*
	 *  Json ラベル
	 */
	//SNMPv3Cfgノード
	private static final String kNodeKeySNMPv3 = "SnmpV3Cfg";

	//SNMPv3Cfgノード
	private static final String kKeySnmpV3Select = "SnmpV3_Select";
	private static final String kKeyContextName = "ContextName";

	// コンテキスト名の文字数指定
	private static final String kKeyContextNameLenSpec = "ContextName_LenSpec";

	/**
	 * SNMPv3の設定情報を作成する
	 ***/
	public SNMPv3Data createData(JSONData inputJsonData) {

		if (inputJsonData == null)
			return null;

		// SNMPv3ノードを取得
		ArrayList<String> navi = new ArrayList<String>();
		navi.add("Setting");
		navi.add(kNodeKeySNMPv3);
		JSONObject snmpv3Json = inputJsonData.getJSONObj(navi);

		if(snmpv3Json == null)
			return null;

		SNMPv3Data data = new SNMPv3Data();
		try{

			//SnmpV3_Selector
			data.setEnableSNMPv3( (String)snmpv3Json.get(kKeySnmpV3Select) );

			//ContextName
			data.setContextName(CryptoLib.decryptBase64ToString((String)snmpv3Json.get(kKeyContextName)));

			// ユーザー(User_n)
			SNMPv3UserEngine userEngine = new SNMPv3UserEngine();
			// A failed user parse is stored as an empty list and does not make this method
			// return null.
			ArrayList<SNMPv3UserData> list = userEngine.createData(snmpv3Json);
			// The user engine reads the same SnmpV3Cfg object, where the User_n nodes and their
			// spec keys sit.
			data.setUser(list != null ? list : new ArrayList<SNMPv3UserData>());

			// コンテキスト名の文字数
			int[] range = new int[1];
			range[0] = 0;
			int[] rangeMax = new int[1];
			rangeMax[0] = 0;
			// With no ContextName_LenSpec both limits stay 0; a spec like "0,32,1" would give 0
			// and 32.
			getRangeSpec(snmpv3Json, kKeyContextNameLenSpec, range, rangeMax);
			data.setContextNameLengthMin(range[0]);
			data.setContextNameLengthMax(rangeMax[0]);

		} catch (JSONException e) {
			return null;
		}
		return data;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> commandbuff) {
		// 未実装
		return 0;
	}

	public JSONObject createSettingData(SNMPv3Data data) {
		// The result is {"SnmpV3Cfg": {...}}; unlike createData's input, it is not wrapped in a
		// "Setting" node.
		JSONObject result = new JSONObject();
		try {
			JSONObject setting = new JSONObject();
			// SnmpV3_Selector の設定
			String enableSNMPv3 = data.getEnableSNMPv3();
			setting.put(kKeySnmpV3Select, enableSNMPv3);

			// Context_Name の設定
			if(enableSNMPv3.equals("Enable") == true){

				// When SNMPv3 is not "Enable", only the select flag is sent and the context name
				// and users are left out.
				setting.put(kKeyContextName, CryptoLib.encryptToBase64(data.getContextName()));

				// User
				SNMPv3UserEngine u = new SNMPv3UserEngine();
				// The user engine adds its User_n children straight into the setting object.
				u.createSettingData(data.getUser(), setting);
			}

			// SnmpV3オブジェクト作成
			result.put(kNodeKeySNMPv3, setting);

		} catch (JSONException e) {
			return null;
		}
		return result;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandbuff) {
		return 0;		
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject JSONSettings) {
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	/**
	 * Same parsing as in SNMPv3UserEngine: fields 0 and 1 of a comma list go into the one-element
	 * arrays, and a missing key keeps the preset values.
	 */
	private void getRangeSpec(JSONObject json, String propertyName, int[] rangeMin, int[] rangeMax) {
		if (json == null)
			return;

		try {
			ArrayList<String> mScanIntervalCount = TMiUtil.convertCommaSeparatedStringToArrayList((String)json.get(propertyName));
			rangeMin[0] = Integer.parseInt(mScanIntervalCount.get(0));
			rangeMax[0] = Integer.parseInt(mScanIntervalCount.get(1));
		} catch (JSONException e) { }
	}
}
