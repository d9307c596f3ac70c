/*
 * Reads the printer's DNS settings from a JSON document into TMiDnsData, turns that data back into
 * a "Dns" JSON node, and writes it to a printer. Reading uses three nodes under
 * Setting/TcpIpCfg/Dns: the node itself, its IpV4 child and its Name child. createSettingData is
 * the single place that builds the outgoing node. createCompareData, saveSettingsToPrinter and
 * updateJSONSettingData all go through it. saveSettingsToPrinter can only write when the engine
 * was built with the protected constructor, which supplies the EpsonIo, device type and printer
 * name it needs.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.dnssettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDnsEngine implements TMiSettingSenderAtOnceInterface {
	/**
	 * Connection used by saveSettingsToPrinter; the public no-argument constructor leaves it null,
	 * and every save then returns 1.
	 */
	private EpsonIo mEpsonIo = null;
	/**
	 * Device type handed to JSONPrinterInformationEngine when saving; it is replaced only through
	 * the protected constructor.
	 */
	private int mDeviceType = 257;
	private String mPrinterName = null;
	
	private static final String KEY_NODE_TCP_IP_CFG = "TcpIpCfg";
	private static final String KEY_NODE_NAME = "Name";
	private static final String KEY_NODE_DNS = "Dns";
	private static final String KEY_NODE_DNS_IPV4 = "IpV4";

	private static final String KEY_ACQUIRE_AUTO_SELECT = "AcquireAuto_Select";
	private static final String KEY_DDNS_SELECT = "Ddns_Select";

	private static final String KEY_ACQUIRE_SERVER_ADDR_AUTO_SELECT = "AcquireServerAddrAuto_Select";
	private static final String KEY_SERVER_ADDR_INDEX_INTSPEC = "ServerAddrIndex_IntSpec";
	private static final String KEY_SERVER_ADDR1 = "ServerAddr_1";
	private static final String KEY_SERVER_ADDR2 = "ServerAddr_2";
	private static final String KEY_SERVER_ADDR3 = "ServerAddr_3";
	private static final String KEY_HOST = "Host";
	private static final String KEY_DOMAIN = "Domain";

	
	public TMiDnsEngine() {
		
	}

	protected TMiDnsEngine(EpsonIo epsonIo, int deviceType, String printerName) {
		mEpsonIo = epsonIo;
		mDeviceType = deviceType;
		mPrinterName = printerName;
	}
	/**
	 * 通信用データの作成
	 * @param jsonData JSONファイルより読み込んだJSONオブジェクト
	 * @return 作成したデータ、失敗時はnull
	 */
	public TMiDnsData createData(JSONData jsonData){
		if (jsonData == null) {
			return null;
		}
		ArrayList<String> keys = new ArrayList<String> ();
		keys.add("Setting");
		keys.add(KEY_NODE_TCP_IP_CFG);
		keys.add(KEY_NODE_DNS);

		// The key list now addresses Setting/TcpIpCfg/Dns; if any of the three nodes is absent,
		// the method returns null.
		JSONObject dnsJSON = jsonData.getJSONObj(keys);
		if (dnsJSON == null) {
			return null;
		}
		
		keys.add(KEY_NODE_DNS_IPV4);
		JSONObject ipv4JSON = jsonData.getJSONObj(keys);
		if (ipv4JSON == null) {
			return null;
		}
		// IpV4 is removed before Name is added so that the path becomes Dns/Name rather than
		// Dns/IpV4/Name.
		keys.remove(KEY_NODE_DNS_IPV4);
		
		keys.add(KEY_NODE_NAME);
		JSONObject nameJSON = jsonData.getJSONObj(keys);
		if (nameJSON == null) {
			return null;
		}

		TMiDnsData ret = new TMiDnsData();
	
		JSONObject obj = null;
		JSONObject ipv4Obj = null;
		JSONObject nameObj = null;
		try {
			// Each node is parsed again from its string form, so the reads below work on copies
			// rather than on the objects held by jsonData.
			obj = new JSONObject(dnsJSON.toString());
			ipv4Obj = new JSONObject(ipv4JSON.toString());
			nameObj = new JSONObject(nameJSON.toString());
			
			// The three select values are required: a missing key makes get throw JSONException,
			// and the method returns null.
			ret.setAcquireServerAddrAutoSelect((String) ipv4Obj.get(KEY_ACQUIRE_SERVER_ADDR_AUTO_SELECT));
			ret.setAcquireAutoSelect((String) nameObj.get(KEY_ACQUIRE_AUTO_SELECT));
			ret.setDdnsSelect((String) obj.get(KEY_DDNS_SELECT));

			// Optional values fall back to an empty string, so callers never see null for the
			// index, host or domain.
			if(ipv4Obj.has(KEY_SERVER_ADDR_INDEX_INTSPEC)) {
				ret.setServerAddrIndexIntSpec((String) ipv4Obj.get(KEY_SERVER_ADDR_INDEX_INTSPEC));
			} else {
				ret.setServerAddrIndexIntSpec("");
			}
			ArrayList<String> serverAddrList = new ArrayList<String>();
			// Whether ServerAddr_1 is present decides all three addresses, so the list always
			// holds exactly three entries. If ServerAddr_1 exists but ServerAddr_2 or ServerAddr_3
			// is missing, get throws and the method returns null.
			if(ipv4Obj.has(KEY_SERVER_ADDR1)) {
				serverAddrList.add((String) ipv4JSON.get(KEY_SERVER_ADDR1));
				serverAddrList.add((String) ipv4JSON.get(KEY_SERVER_ADDR2));
				serverAddrList.add((String) ipv4JSON.get(KEY_SERVER_ADDR3));
			} else {
				serverAddrList.add("");
				serverAddrList.add("");
				serverAddrList.add("");
			}
			ret.setServerAddrList(serverAddrList);

			if(nameObj.has(KEY_HOST)) {
				ret.setHost((String) nameObj.get(KEY_HOST));
			} else {
				ret.setHost("");
			}
			if(nameObj.has(KEY_DOMAIN)) {
				ret.setDomain((String) nameObj.get(KEY_DOMAIN));
			} else {
				ret.setDomain("");
			}

		} catch (JSONException e) {
			return null;
		}
		
		return ret;
	}
	
	/**
	 * プリンタへ送信するJSON設定データを作成する。
	 * @param createData 作成するための元となるデータ
	 * @return 成功：JSONデータ、失敗：null
	 */
	public JSONObject createSettingData(TMiDnsData createData){
		// Produces {"Dns":{"IpV4":{...},"Name":{...},"Ddns_Select":...}}; ServerAddrIndex_IntSpec
		// is never written.
		JSONObject ret = new JSONObject();
		JSONObject dns = null;

		try {
			dns = new JSONObject();

			JSONObject ipv4Json = new JSONObject(); 
			ipv4Json.put(KEY_ACQUIRE_SERVER_ADDR_AUTO_SELECT, createData.getAcquireServerAddrAutoSelect());
			// Manual server addresses are sent only when automatic acquisition is "Disable". The
			// list must then hold at least three entries, read at indexes 0 to 2.
			if(createData.getAcquireServerAddrAutoSelect().equals("Disable")) {
				ArrayList<String> serverAddrList = createData.getServerAddrList();
				ipv4Json.put(KEY_SERVER_ADDR1, serverAddrList.get(0));
				ipv4Json.put(KEY_SERVER_ADDR2, serverAddrList.get(1));
				ipv4Json.put(KEY_SERVER_ADDR3, serverAddrList.get(2));
			}
			dns.put(KEY_NODE_DNS_IPV4, ipv4Json);

			JSONObject nameJson = new JSONObject();
			nameJson.put(KEY_ACQUIRE_AUTO_SELECT, createData.getAcquireAutoSelect());
			// Host and domain are likewise sent only when automatic name acquisition is "Disable".
			if(createData.getAcquireAutoSelect().equals("Disable")) {
				nameJson.put(KEY_HOST, createData.getHost());
				nameJson.put(KEY_DOMAIN, createData.getDomain());
			}
			dns.put(KEY_NODE_NAME, nameJson);

			dns.put(KEY_DDNS_SELECT, createData.getDdnsSelect());

			ret.put(KEY_NODE_DNS, dns);

		} catch (JSONException e) {
			return null;
		}

		return ret;
	}

	/**
	 * Runs the data through the same conversion that sending uses and reads the result back, so
	 * only the values that would be sent survive. For example, if AcquireServerAddrAutoSelect is
	 * "Enable" and the addresses are "a", "b", "c", createSettingData omits them, and createData
	 * refills the list with three empty strings. ServerAddrIndex_IntSpec always comes back as "".
	 */
	public TMiDnsData createCompareData(TMiDnsData compareData){
		JSONObject settingData = createSettingData(compareData);
		JSONObject jsonObj = new JSONObject();
		try {
			JSONObject tcpipCfg = new JSONObject();
			// The node is wrapped as Setting/TcpIpCfg so that createData finds Dns at the path it
			// expects.
			tcpipCfg.put(KEY_NODE_TCP_IP_CFG, settingData);

			jsonObj.put("Setting", tcpipCfg);
		} catch (JSONException e) {
			return null;
		}

		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(jsonObj);

		TMiDnsData ret = createData(jsonData);
		return ret;
	}
		
	/**
	 * プリンタへ設定
	 * @param dnsData 設定したいDNS Cfgデータ
	 * @param context コンテキスト
	 * @return 書き込み結果。設定できない場合は1
 	 */
	protected int saveSettingsToPrinter(TMiDnsData dnsData, Context context){

		// Returns 1 before any conversion when there is no connection or no data.
		if(mEpsonIo == null) {
			return 1;
		}
		if(dnsData == null) {
			return 1;
		}
		
		JSONObject sendData = createSettingData(dnsData);
		
		// The network password node is added to the outgoing JSON; a null result aborts the save
		// with 1.
		sendData = TMiUtil.addNwPasswordNodeToJSONObject(sendData, context);
		if(sendData == null) {
			return 1;
		}
		
		// The JSON is serialised to a string and then to bytes, because writeSettings takes a byte
		// array; its return value becomes this method's result.
		String parmStr = TMiUtil.changeJSONObjectToString(sendData);
		byte[] settingData = TMiUtil.changeJStringToByteArray(parmStr);

		JSONPrinterInformationEngine printerInformationEngine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);

		int ret = printerInformationEngine.writeSettings(settingData);
		return ret;
	}

	/**
	 * 指定のDNS Cfgデータからコピーしたデータを返す
	 * @param orgData コピーを行うデータ
	 * @return コピーデータ
	 */
	public TMiDnsData createCloneData(TMiDnsData orgData) {
		TMiDnsData clone = new TMiDnsData();

		clone.setAcquireServerAddrAutoSelect(orgData.getAcquireServerAddrAutoSelect());
		clone.setServerAddrIndexIntSpec(orgData.getServerAddrIndexIntSpec());
		ArrayList<String> serverAddrList = orgData.getServerAddrList();
		// The address list is copied into a new ArrayList, so editing the clone's list does not
		// change the original's list.
		ArrayList<String> cloneServerAddrList = new ArrayList<String>(serverAddrList);
		clone.setServerAddrList(cloneServerAddrList);
		clone.setAcquireAutoSelect(orgData.getAcquireAutoSelect());
		clone.setHost(orgData.getHost());
		clone.setDomain(orgData.getDomain());
		clone.setDdnsSelect(orgData.getDdnsSelect());

		return clone;
	}

	public void updateJSONSettingData(JSONObject jsonSettingData, TMiDnsData targetData) {
		try {
			// If jsonSettingData already has a TcpIpCfg node, each top-level key of the new
			// setting (here only "Dns") is written into it. That replaces any existing Dns node
			// and keeps the other TcpIpCfg children. Otherwise the whole setting becomes the
			// TcpIpCfg node.
			if(jsonSettingData.has(KEY_NODE_TCP_IP_CFG)) {
	    		JSONObject modifyObj = (JSONObject) jsonSettingData.get(KEY_NODE_TCP_IP_CFG);
	    		JSONObject addObj = createSettingData(targetData);
	    		Iterator<String> it = addObj.keys();
	    		while(it.hasNext()) {
	    			String key = it.next();
	    			modifyObj.put(key, addObj.get(key));
	    		}
	    	} else {
	    		JSONObject addObj = createSettingData(targetData);
	    		jsonSettingData.put(KEY_NODE_TCP_IP_CFG, addObj);
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The interface methods from here on return fixed values (null, 0 or false) or do nothing.
	 */
	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonSettingData) {
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> settingCmd) {
		return 0;
	}
	
	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> settingCmd) {
		return 0;
	}

}
