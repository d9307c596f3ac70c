/*
 * Converts the SNMP part of a printer settings tree (Setting → SnmpCfg) into a TMiSnmpData object,
 * and turns such an object back into an SnmpCfg JSON node. createData walks the JSONData with a
 * reusable path list, reads community names, the numbered IPTrap_n entries and the version flags,
 * and decodes community strings with CryptoLib. createSettingData does the reverse and encodes
 * those strings again. createCompareData chains the two, passing edited data through JSON and back
 * so it takes the same shape as data read from a printer. createCloneData gives an independent
 * copy for editing, and several interface methods only return fixed values.
 */
package com.epson.tmutility.engine.network.snmp;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.snmp.IPTrapData;
import com.epson.tmutility.datastore.printersettings.network.snmp.TMiSnmpData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiSnmpEngine implements TMiSettingSenderAtOnceInterface{

	/**
	 * staticな定数
	 */
	//TM-T88VIのIPAddrTableIndexのMax値
	private static final int TM_T88VI_IPTRAP_INDEX_SPEC_MAX = 2;

	/**
	 * SNMP　JSONラベル
	 */
	//SnmpCfgノード
	private static final String KEY_NODE_SNMP_CFG = "SnmpCfg";
	//コミュニティ名ノード
	private static final String KEY_NODE_COMMNITY_NAME = "CommunityName";
	private static final String KEY_READ_ONLY = "ReadOnly";
	private static final String KEY_READ_WRITE = "ReadWrite";
	//IPAddrTableノード
	private static final String KEY_NODE_IPTRAP = "IPTrap_";
	private static final String KEY_IPTRAP_INDEX_SPEC = "IPTrapIndex_IntSpec";
	private static final String KEY_IPTRAP_VALIDITY_SELECT = "Validity_Select";
	private static final String KEY_IPTRAP_IPV4_ADDRESS = "IpV4Addr";
	private static final String KEY_IPTRAP_COMMUNITY = "Community";
	/**
	 * Same key text as KEY_IPTRAP_VALIDITY_SELECT, but it is looked up inside the
	 * WellknownCommunityName child node.
	 */
	private static final String KEY_WELL_KNOWN_COMMUNITY_NAME_VALIDITY_SELECT = "Validity_Select";

	//well-knownCommunityNameノード
	private static final String KEY_NODE_WELL_KNOWN_COMMUNITY_NAME = "WellknownCommunityName";

	private static final String kKeySNMPv1Select = "SnmpV1_Select";
	private static final String kKeySNMPv2cSelect = "SnmpV2_Select";
	private static final String kKeyAccessAuthSelect = "AccessAuth_Select";

	//SNMP Port
	private static final String kKeyPortNumber = "PortNumber";



	/**
	 * SNMP設定情報を作成する
	 ***/
	public TMiSnmpData createData(JSONData jsonData) {
		if (jsonData == null)
			return null;

		// navi is a path from the root, handed to JSONData.getJSONObj; each child key is added
		// before a lookup and removed after, so the path always returns to Setting/SnmpCfg.
		ArrayList<String> navi = new ArrayList<String>();
		navi.add("Setting");
		navi.add(KEY_NODE_SNMP_CFG);
		JSONObject snmpJson = jsonData.getJSONObj(navi);

		if (snmpJson == null)
			return null;

		TMiSnmpData snmpData = new TMiSnmpData();

		try {
			JSONObject json = null;

			// ReadOnly/ReadWriteCommunity名
			if (snmpJson.has(KEY_NODE_COMMNITY_NAME)) {
				// ReadOnly and ReadWrite must both exist under CommunityName, otherwise the
				// JSONException makes the whole method return null.
				navi.add(KEY_NODE_COMMNITY_NAME);
				JSONObject readJson = jsonData.getJSONObj(navi);
				json = new JSONObject(readJson.toString());
				snmpData.setCommNameReadOnly(CryptoLib.decryptBase64ToString((String) json
																	.get(KEY_READ_ONLY)));
				snmpData.setCommNameReadWrite(CryptoLib.decryptBase64ToString((String) json
																			.get(KEY_READ_WRITE)));
			}
			// ArrayList.remove(Object) just returns false when the key was never added, so this is
			// harmless when CommunityName is absent.
			navi.remove(KEY_NODE_COMMNITY_NAME);

			/* リスト作成 */
			int listCnt = getIPTrapIndexMaxCount(jsonData);
			ArrayList<IPTrapData> ipTrapList = new ArrayList<>();

			// PortNumberSpecからRangeの最小値・最大値を取得
			int[] portNumberSpecMin = new int[1];
			int[] portNumberSpecMax = new int[1];
			// The zeros stay when IPTrap_PortNumber_IntSpec is missing; with a spec such as
			// "1,9,1" getRangeSpec sets min 1 and max 9.
			portNumberSpecMin[0] = portNumberSpecMax[0] = 0;
			getRangeSpec(snmpJson, "IPTrap_PortNumber_IntSpec", portNumberSpecMin, portNumberSpecMax);

			// Keys are numbered from 1, e.g. listCnt 2 checks IPTrap_1 and IPTrap_2; a missing key
			// is skipped, so the list can hold fewer entries than listCnt.
			for (int i = 1; i <= listCnt; i++) {
				String key = KEY_NODE_IPTRAP + i;
				if (snmpJson.has(key)) {
					navi.add(key);
					json = jsonData.getJSONObj(navi);
					JSONObject ipTrapJson = new JSONObject(json.toString());

					IPTrapData ipTrapData = new IPTrapData();
					// Validity_Select is required in every present entry; getString throws when it
					// is missing.
					ipTrapData.setValiditySelect(ipTrapJson.getString(KEY_IPTRAP_VALIDITY_SELECT));

					//有効時のみIPアドレスが存在する
					if (ipTrapJson.has(KEY_IPTRAP_IPV4_ADDRESS)) {
						ipTrapData.setIPAddress(ipTrapJson.getString(KEY_IPTRAP_IPV4_ADDRESS));
						ipTrapData.setCommunity(CryptoLib.decryptBase64ToString(ipTrapJson.getString(KEY_IPTRAP_COMMUNITY)));
					} else {
						// A disabled entry has no address node, so empty strings are stored
						// instead of leaving the fields unset.
						ipTrapData.setIPAddress("");
						ipTrapData.setCommunity("");
					}

					//SNMP Port
					if (ipTrapJson.has(kKeyPortNumber) == true) {
						ipTrapData.setPortNumber((String)ipTrapJson.get(kKeyPortNumber));
						// The same range is copied into every entry, but only entries that carry a
						// PortNumber get it.
						ipTrapData.setPortNumberMin(portNumberSpecMin[0]);
						ipTrapData.setPortNumberMax(portNumberSpecMax[0]);
					}

					ipTrapList.add(ipTrapData);
				}
				navi.remove(key);
			}
			snmpData.setIPTrapList(ipTrapList);



			// well-knownCommunityName
			createWellKnownCommunityNamData(snmpJson, snmpData);

			if (snmpJson.has(kKeySNMPv1Select) == true) {
				snmpData.setSNMPv1((String)snmpJson.get(kKeySNMPv1Select));
			}

			if (snmpJson.has(kKeySNMPv2cSelect) == true) {
				snmpData.setSNMPv2c((String)snmpJson.get(kKeySNMPv2cSelect));
			}

			if (snmpJson.has(kKeyAccessAuthSelect) == true) {
				snmpData.setAccessAuth((String)snmpJson.get(kKeyAccessAuthSelect));
			}

		} catch (JSONException e) {
			// Any missing required key discards the partly filled object rather than returning
			// incomplete data.
			return null;
		}
		return snmpData;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> commandbuff) {
		// 未実装
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandbuff) {
		// 未実装
		return 0;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		// 未実装
		return 0;
	}

	@Override
	public JSONObject createJSONSettingData() {
		// 未実装
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject JSONSettings) {
		// 未実装
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		// 未実装 
		return false;
	}


	public JSONObject createSettingData(TMiSnmpData snmpData) {

		// The result is {"SnmpCfg": {...}} with no "Setting" wrapper; createCompareData adds that
		// wrapper itself.
		JSONObject settingJson = new JSONObject();
		try {
			JSONObject snmpJson = new JSONObject();
			JSONObject json = null;

			// SnmpV1_Selector / SnmpV2_Selectorの設定を追加
			String snmpV1 = snmpData.getSNMPv1();
			String snmpV2c = snmpData.getSNMPv2c();
			// If either flag is null, no version flags are written and the full configuration
			// follows.
			if(snmpV1 != null && snmpV2c != null){
				snmpJson.put(kKeySNMPv1Select,snmpV1);
				snmpJson.put(kKeySNMPv2cSelect,snmpV2c);
				// SNMPv1もしくはSNMPv2cが有効の時だけ。
				if ((snmpV1.equals("Enable") == true) ||
					(snmpV2c.equals("Enable") == true)) {
					snmpJson.put(kKeyAccessAuthSelect,snmpData.getAccessAuth());
				} else {
					// 両方無効の場合は他の設定を含めない
					settingJson.put(KEY_NODE_SNMP_CFG, snmpJson);
					// When both versions are off, only the two select flags are sent, with no
					// community, trap or AccessAuth data.
					return settingJson;
				}
			}

			// コミュニティ読み込み、書き込み
			json = new JSONObject();
			json.put(KEY_READ_ONLY, CryptoLib.encryptToBase64(snmpData.getCommNameReadOnly()));
			json.put(KEY_READ_WRITE, CryptoLib.encryptToBase64(snmpData.getCommNameReadWrite()));
			snmpJson.put(KEY_NODE_COMMNITY_NAME, json);

			// IPAddrTable
			for (int i = 0; i < snmpData.getIPTrapList().size(); i++) {
				JSONObject ipTrapJson = new JSONObject();
				ipTrapJson.put(KEY_IPTRAP_VALIDITY_SELECT,
								snmpData.getIPTrapList().get(i).getValiditySelect());
				IPTrapData ipTrapData = snmpData.getIPTrapList().get(i);

				//有効時のみIPアドレス、コミュニティ情報を追加
				if("Enable".equals(ipTrapData.getValiditySelect())) {
					// Address, community and port are written only for "Enable"; other entries
					// carry Validity_Select alone.
					ipTrapJson.put(KEY_IPTRAP_IPV4_ADDRESS, ipTrapData.getIPAddress());
					ipTrapJson.put(KEY_IPTRAP_COMMUNITY, CryptoLib.encryptToBase64(ipTrapData.getCommunity()));

					//SNMP Port
					if(ipTrapData.getPortNumber() != null) {
						ipTrapJson.put(kKeyPortNumber, ipTrapData.getPortNumber());
					}
				}

				int index = i + 1;
				snmpJson.put(KEY_NODE_IPTRAP + index, ipTrapJson);
			}

			// well-knownCommunityName
			if (!snmpData.getWellKnownCommunityName().isEmpty()) {
				// createData stores "" when the node is missing, so that case stays absent after a
				// round trip.
				json = new JSONObject();
				json.put("Validity_Select", snmpData.getWellKnownCommunityName());
				snmpJson.put(KEY_NODE_WELL_KNOWN_COMMUNITY_NAME, json);
			}

			settingJson.put(KEY_NODE_SNMP_CFG, snmpJson);

		} catch (JSONException e) {
			return null;
		}
		return settingJson;
	}

	/**
	 * Builds a comparison copy by sending the data through createSettingData and then createData,
	 * so edited values are shaped like values read from a printer: a disabled trap comes back with
	 * empty address and community, and port min and max fall back to 0 because the generated JSON
	 * has no port range spec.
	 */
	public TMiSnmpData createCompareData(TMiSnmpData snmpData) {


		// 一旦、設定データからJSONデータを作成する
		JSONObject settingObject = createSettingData(snmpData);
		JSONObject tmpObject = new JSONObject();
		try {
			tmpObject.put("Setting", settingObject);
		} catch (JSONException e) {
			return null;
		}

		// 比較データを作成する
		JSONObject comparJsonObject;
		String addInfo;
		// The index spec is made to match the list, e.g. 3 traps give "1,3,1", so
		// getIPTrapIndexMaxCount returns 3 and createData reads IPTrap_1 to IPTrap_3.
		addInfo = "1" +  "," + snmpData.getIPTrapList().size() + "," + "1";
		comparJsonObject = TMiUtil.addValueToTargetJSONNode(tmpObject, KEY_NODE_SNMP_CFG,
						KEY_IPTRAP_INDEX_SPEC, addInfo);
		JSONData comparData = new JSONData();
		comparData.setJSONObj(comparJsonObject);
		return createData(comparData);
	}

	/**
	 * Returns the second field of IPTrapIndex_IntSpec as the trap count, or the default of 2 when
	 * the data or spec is unavailable.
	 */
	protected int getIPTrapIndexMaxCount(JSONData jsonData) {

		int maxCount = TM_T88VI_IPTRAP_INDEX_SPEC_MAX;

		if (jsonData == null)
			return maxCount;

		ArrayList<String> intSpec =
						getIPTrapIndexSpecList(jsonData);

		if (intSpec != null) 
			maxCount = Integer.parseInt(intSpec.get(1));
		return maxCount;

	}

	private ArrayList<String> getIPTrapIndexSpecList(JSONData jsonData) {

		if (jsonData == null)
			return null;

		ArrayList<String> navi = new ArrayList<String>();
		navi.add("Setting");
		navi.add(KEY_NODE_SNMP_CFG);
		JSONObject snmpJson = jsonData.getJSONObj(navi);

		if (snmpJson == null)
			return null;

		String intSpecVal = null;
		ArrayList<String> intSpecValList = null;
		try {
			JSONObject json = null;
			json = new JSONObject(snmpJson.toString());
			// A missing spec key throws here and the method returns null, which leads to the
			// default count.
			intSpecVal = (String) json
							.get(KEY_IPTRAP_INDEX_SPEC);

			intSpecValList = TMiUtil.convertCommaSeparatedStringToArrayList(intSpecVal);
		} catch (JSONException e) {
			return null;
		}
		return intSpecValList;
	}

	/**
	 * Copies field by field; strings and ints are shared as values.
	 */
	public TMiSnmpData createCloneData(TMiSnmpData snmpData) {
		TMiSnmpData cloneSnmp = new TMiSnmpData();
		cloneSnmp.setCommNameReadOnly(snmpData.getCommNameReadOnly());
		cloneSnmp.setCommNameReadWrite(snmpData.getCommNameReadWrite());
		ArrayList<IPTrapData> list = new ArrayList<IPTrapData>();
		for (int i = 0; i < snmpData.getIPTrapList().size(); i++) {
			// Each trap gets a fresh IPTrapData, so editing the clone's list never changes the
			// original's entries.
			IPTrapData ipTrap = new IPTrapData();
			ipTrap.setIPAddress(snmpData.getIPTrapList().get(i).getIPAddress());
			ipTrap.setCommunity(snmpData.getIPTrapList().get(i).getCommunity());
			ipTrap.setValiditySelect(snmpData.getIPTrapList().get(i).getValiditySelect());
			ipTrap.setPortNumber(snmpData.getIPTrapList().get(i).getPortNumber());
			ipTrap.setPortNumberMin(snmpData.getIPTrapList().get(i).getPortNumberMin());
			ipTrap.setPortNumberMax(snmpData.getIPTrapList().get(i).getPortNumberMax());
			list.add(ipTrap);
		}
		cloneSnmp.setIPTrapList(list);
		cloneSnmp.setWellKnownCommunityName(snmpData.getWellKnownCommunityName());
		cloneSnmp.setSNMPv1(snmpData.getSNMPv1());
		cloneSnmp.setSNMPv2c(snmpData.getSNMPv2c());
		cloneSnmp.setAccessAuth(snmpData.getAccessAuth());

		return cloneSnmp;
	}

	/**
	 * @throws JSONException
	 * @param result
	 * @param snmpData
	 */
	private void createWellKnownCommunityNamData(JSONObject result, TMiSnmpData snmpData) throws JSONException {
		// Reads WellknownCommunityName/Validity_Select; a node without that key throws to
		// createData, which then returns null.
		if(result.has(KEY_NODE_WELL_KNOWN_COMMUNITY_NAME)) {
			JSONObject wellKnownJson = (JSONObject) result.get(KEY_NODE_WELL_KNOWN_COMMUNITY_NAME);
			String wellKnownCommunityName = (String) wellKnownJson.get(KEY_WELL_KNOWN_COMMUNITY_NAME_VALIDITY_SELECT);
			snmpData.setWellKnownCommunityName(wellKnownCommunityName);
		} else {
			// The empty string marks "not supported", and createSettingData relies on it to skip
			// the node.
			snmpData.setWellKnownCommunityName("");
		}
	}

	/**
	 * Parses a "min,max,..." spec string into the two one-element arrays, which act as output
	 * parameters.
	 */
	private void getRangeSpec(JSONObject json, String propertyName, int[] rangeMin, int[] rangeMax) {
		if (json == null)
			return;

		try {
			// Only a JSONException is caught, so a missing property leaves the caller's preset
			// values in place.
			ArrayList<String> mScanIntervalCount = TMiUtil.convertCommaSeparatedStringToArrayList((String)json.get(propertyName));
			rangeMin[0] = Integer.parseInt(mScanIntervalCount.get(0));
			rangeMax[0] = Integer.parseInt(mScanIntervalCount.get(1));
		} catch (JSONException e) { }
	}
}
