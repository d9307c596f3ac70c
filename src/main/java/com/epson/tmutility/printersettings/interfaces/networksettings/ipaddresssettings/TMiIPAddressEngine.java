/*
 * Converts the printer's IPv4 settings between a JSON tree (Setting → TcpIpCfg → IpV4) and a
 * TMiIPAddressData object. createData reads the tree into the object. createSettingData builds an
 * IpV4 node from the object, choosing which keys to include by the acquire mode. createCompareData
 * and saveSettingsToPrinter both wrap that node under Setting/TcpIpCfg. The first passes it back
 * through createData, and the second adds the network password node, turns it into bytes and
 * writes it through JSONPrinterInformationEngine. The connection fields are used only for that
 * write.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipaddresssettings;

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

public class TMiIPAddressEngine implements TMiSettingSenderAtOnceInterface {

	/**
	 * Used only by saveSettingsToPrinter; the no-argument constructor leaves it null, so saving
	 * then returns 1 without writing.
	 */
	private EpsonIo mEpsonIo = null;
	/**
	 * Passed unchanged to JSONPrinterInformationEngine when saving; the no-argument constructor
	 * keeps this default.
	 */
	private int mDeviceType = 257;
	private String mPrinterName = null;

	/**
	 * Keys inside the IpV4 node; createSettingData writes under the same keys that createData
	 * reads, so a built node can be read back.
	 */
	private static final String KEY_APIPA_SELECT = "Apipa_Select";
    private static final String KEY_ARP_PLUS_PING_SELECT = "ArpPlusPing_Select";
    private static final String KEY_ACQUIRE_SELECT = "Acquiring_Select";
    private static final String KEY_IPADDRESS_PRINT_SELECT = "IpAddlessPrint_Select";
    private static final String KEY_DEFAULT_GATEWAY = "Gw";
    private static final String KEY_SUBNETMASK = "Sm";
    private static final String KEY_IPADDRESS = "Ip";
    private static final String KEY_AUTO_IPTYPE = "AutoIpType";

    /**
     * Parent node names; together with "Setting" they form the path Setting → TcpIpCfg → IpV4.
     */
    private static final String KEY_NODE_IPV4 = "IpV4";
    private static final String KEY_NODE_TCP_IP_CFG = "TcpIpCfg";
    
	public TMiIPAddressEngine()
	{
	}

	protected TMiIPAddressEngine( EpsonIo epsonIo, int deviceType, String printerName )
	{
		mEpsonIo = epsonIo;
		mDeviceType = deviceType;
		mPrinterName = printerName;
	}

	//----------------------------------------------------------------
	// JSONData のデータからデータを作成
	//----------------------------------------------------------------
	public TMiIPAddressData createData(JSONData jsonData) {
		if (jsonData == null) {
			return null;
		}
		//region JSONData のデータから値を取得
        ArrayList<String> ITCparent = new ArrayList<>();
        ITCparent.add("Setting");
        ITCparent.add(KEY_NODE_TCP_IP_CFG);
        ITCparent.add(KEY_NODE_IPV4);
        // A null result means the IpV4 node is not present, and no data object is made.
        JSONObject jsonNI = jsonData.getJSONObj(ITCparent);
		if (jsonNI == null) {
			return null;
		}

        TMiIPAddressData tmiIPAddressData = new TMiIPAddressData();

		try {
			// Parsing the string form gives a separate copy, so reads here never touch the tree
			// held by jsonData.
			JSONObject json = new JSONObject(jsonNI.toString());
            // These two keys are required: get throws JSONException when a key is missing, and the
            // catch below then returns null for the whole object.
            tmiIPAddressData.setAcquireSelect((String) json.get(KEY_ACQUIRE_SELECT));
            tmiIPAddressData.setArpPlusPingSelect((String) json.get(KEY_ARP_PLUS_PING_SELECT));

            // Ip が存在しない場合は IP, サブネットマスク, ゲートウェイを空にする
            if(json.has(KEY_IPADDRESS)) {
                // Once Ip is present, Sm and Gw are required too; a missing one makes get throw,
                // and null is returned.
                tmiIPAddressData.setIpAddress((String) json.get(KEY_IPADDRESS));
                tmiIPAddressData.setSubnetMask((String) json.get(KEY_SUBNETMASK));
                tmiIPAddressData.setDefaultGateway((String) json.get(KEY_DEFAULT_GATEWAY));
            }
            else {
                tmiIPAddressData.setIpAddress("");
                tmiIPAddressData.setSubnetMask("");
                tmiIPAddressData.setDefaultGateway("");
            }

            // AutoIpType が Kindly の場合のみ IP Address Print を表示する
            boolean needIPAddressPrint = false;
            // Only an AutoIpType value of "Kindly" makes the print option visible, for example; a
            // missing key or any other value leaves it hidden.
            if(json.has(KEY_AUTO_IPTYPE) && "Kindly".equals(json.get(KEY_AUTO_IPTYPE))) {
                needIPAddressPrint = true;
            }
            tmiIPAddressData.setIpAddressPrinterVisible(needIPAddressPrint);

            // Apipa Select が存在しているなら Apipa, IP Address Print の処理がある
            if(json.has(KEY_APIPA_SELECT)) {
                tmiIPAddressData.setApipaSelect((String) json.get(KEY_APIPA_SELECT));
                if(needIPAddressPrint) {
                    // When visible, IpAddlessPrint_Select becomes required as well, because get
                    // throws if it is absent.
                    tmiIPAddressData.setIpAddressPrintSelect((String) json.get(KEY_IPADDRESS_PRINT_SELECT));
                }
                else {
                    // IP Address Print が存在しない場合のデフォルト値を設定
                    tmiIPAddressData.setIpAddressPrintSelect("");
                }
            }
            else {
                // Missing values are stored as empty strings, so every field this method sets is
                // non-null.
                tmiIPAddressData.setApipaSelect("");
                tmiIPAddressData.setIpAddressPrintSelect("");
            }
		}
		catch (JSONException e2) {
			return null;
		}
		//endregion
		return tmiIPAddressData;
	}

	//----------------------------------------------------------------
	// JSON オブジェクトを作成
	//----------------------------------------------------------------
	public  JSONObject createSettingData(TMiIPAddressData data){
		// Returns an object whose single key is IpV4, not a full TcpIpCfg node; each caller wraps
		// it.
		JSONObject retVal = new JSONObject();

		try {
			JSONObject json_IPv4 = new JSONObject();
            json_IPv4.put(KEY_ACQUIRE_SELECT, data.getAcquireSelect());
            json_IPv4.put(KEY_ARP_PLUS_PING_SELECT, data.getArpPlusPingSelect());

            // Example: with "Auto", only Apipa_Select is added, plus the print option and
            // AutoIpType when visible; any other value adds Ip, Sm and Gw, and leaves out Apipa.
            if(data.getAcquireSelect().equals("Auto")) {
                // DHCP プロトコルが AUTO なら APIPA と IP Address Print の情報が必要
                json_IPv4.put(KEY_APIPA_SELECT, data.getApipaSelect());
                if(data.isIpAddressPrintVisible()) {
                    json_IPv4.put(KEY_IPADDRESS_PRINT_SELECT, data.getIpAddressPrintSelect());
                    // Writing "Kindly" back lets createData mark the print option visible again
                    // when the node is read.
                    json_IPv4.put(KEY_AUTO_IPTYPE, "Kindly");
                }
            }
            else {
                // DHCP プロトコルが Auto 以外なら IP やサブネットと言った設定が必要
                json_IPv4.put(KEY_IPADDRESS, data.getIpAddress());
                json_IPv4.put(KEY_SUBNETMASK, data.getSubnetMask());
                json_IPv4.put(KEY_DEFAULT_GATEWAY, data.getDefaultGateway());
            }

			retVal.put(KEY_NODE_IPV4, json_IPv4);
		} catch (JSONException e2) {
			return null;
		}

		return retVal;
	}

	/**
	 * Builds the full tree and reads it back through createData, so the result holds only what
	 * would be sent. In Auto mode, for example, Ip is left out, so the copy has empty IP, subnet
	 * mask and gateway.
	 */
	protected TMiIPAddressData createCompareData(TMiIPAddressData data){
		JSONObject jTcpIpCfg = createSettingData( data);
		JSONObject jNwParent = new JSONObject();
		try {
			JSONObject jTcpIpCfgParent = new JSONObject();
			jTcpIpCfgParent.put(KEY_NODE_TCP_IP_CFG, jTcpIpCfg);	
			jNwParent.put("Setting", jTcpIpCfgParent);	
		} catch (JSONException e) {
			return null;
		}
		JSONData makeData = new JSONData();
		makeData.setJSONObj(jNwParent);
		return createData(makeData);
	}

	/**
	 * Returns 1 for any failure before the write; otherwise it returns whatever writeSettings
	 * reports.
	 */
	protected int saveSettingsToPrinter(TMiIPAddressData data, Context context){
		if(mEpsonIo == null){
			return 1;
		}
		if( data == null ){
			return 1;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject jTcpIpCfgParent = new JSONObject();
			jTcpIpCfgParent.put(KEY_NODE_TCP_IP_CFG, createSettingData( data));
			jsonObject.put("Setting", jTcpIpCfgParent);
		} catch (JSONException e) {
			return 1;
		}
		// Adds the network password node using the context; a null result stops the save with 1.
		jsonObject = TMiUtil.addNwPasswordNodeToJSONObject(jsonObject, context);
		if(jsonObject == null){
			return 1;
		}
		byte[] inData = TMiUtil.changeJStringToByteArray( TMiUtil.changeJSONObjectToString( jsonObject ) );
		// A new engine is made on each call from the stored connection, device type and printer
		// name.
		JSONPrinterInformationEngine engine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
		return engine.writeSettings( inData );
	}

	//----------------------------------------------------------------
	// 必要なデータをコピーした TMiIPAddressData を作成
	//----------------------------------------------------------------
	public TMiIPAddressData createCloneData(TMiIPAddressData src)
	{
		// Copies all eight fields through their getters, including the visibility flag that
		// createData derives.
		TMiIPAddressData data = new TMiIPAddressData();
		// 自身のデータだけ必要なのでそれだけコピーする
		data.setAcquireSelect(src.getAcquireSelect());
		data.setIpAddress(src.getIpAddress());
		data.setSubnetMask(src.getSubnetMask());
		data.setDefaultGateway(src.getDefaultGateway());
		data.setApipaSelect(src.getApipaSelect());
		data.setArpPlusPingSelect(src.getArpPlusPingSelect());
		data.setIpAddressPrintSelect(src.getIpAddressPrintSelect());
		data.setIpAddressPrinterVisible(src.isIpAddressPrintVisible());
		return data;
	}

	/**
	 * Either merges into an existing TcpIpCfg node under the given object or adds one. Because the
	 * built object holds only IpV4, the old IpV4 entry is replaced whole, while any other TcpIpCfg
	 * children are kept.
	 */
	public void updateJSONSettingData(JSONObject jsonPCDisplayParent, TMiIPAddressData data) {
		try {
		    // Setting の下に TcpIpCfg が存在していたなら
			if(jsonPCDisplayParent.has(KEY_NODE_TCP_IP_CFG ) ){
				// Setting の下から TcpIpCfg のデータをもらう
				JSONObject jsonPCDisplay = (JSONObject) jsonPCDisplayParent.get(KEY_NODE_TCP_IP_CFG );

				// メニューに応じた JSON データを作成する
				JSONObject jTcpIpCfg = createSettingData( data);

				// 作った IPv4 の Json のキーを調べてデータをおきかえるためのイテレータオブジェクトを作成
				Iterator<String> it  =  jTcpIpCfg.keys();
				
				// 作成した JSON オブジェクトのキー分だけ繰り返す
				while (it.hasNext()) {
					String key = it.next();	
					jsonPCDisplay.put(key, jTcpIpCfg.get(key));
				}
			}
			else{
				// With no TcpIpCfg present, the built IpV4 object becomes the new TcpIpCfg node.
				jsonPCDisplayParent.put(KEY_NODE_TCP_IP_CFG, createSettingData( data));
			}
		} 
		catch (JSONException e) {
			// The error is only printed; the object keeps any changes made before the exception.
			e.printStackTrace();
		}
		
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		// 未実装
		return 0;
	}

	@Override
	public boolean isSameUserSelectedSettings() {
		// 未実装
		return false;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> inData) {
		// 未実装
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(
			ArrayList<Byte> inData) {
		// 未実装
		return 0;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonData) {
		// 未実装
	}

	@Override
	public JSONObject createJSONSettingData() {
		// 未実装
		return null;
	}
	
}
