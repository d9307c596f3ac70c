/*
 * Converts IPv4 address settings between the printer-settings JSON tree and a TMiIPAddressData
 * object. createData reads Setting/TcpIpCfg/IpV4, filling empty strings for fields absent in that
 * mode and deriving whether the IP-address print choice is visible. createSettingData writes the
 * reverse, choosing static-address or automatic fields by Acquiring_Select. The two-argument
 * updateJSONSettingData merges the written node into a caller's tree in place, and
 * createCompareData round-trips data through both converters so it matches what createData would
 * produce.
 */
package com.epson.tmutility.engine.network.ipaddress;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.ipaddress.TMiIPAddressData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiIPAddressEngine implements TMiSettingSenderAtOnceInterface {

    //JSONオブジェクトキー
    private final static String KEY_ACQUIRE_SELECT = "Acquiring_Select";   //取得方法
    private final static String KEY_IPADDRESS = "Ip";             //IPアドレス
    private final static String KEY_SUBNETMASK = "Sm";            //サブネットマスク
    private final static String KEY_DEFAULT_GATEWAY = "Gw";       //デフォルトゲートウェイ
    private final static String KEY_APIPA_SELECT = "Apipa_Select";    //APIPA適用
    private final static String KEY_ARP_PLUS_PING_SELECT = "ArpPlusPing_Select";    //ARP+PING操作
    private final static String KEY_IPADDRESS_PRINT_SELECT = "IpAddlessPrint_Select";    //IP アドレスを印刷する
    /**
     * When this key holds "Kindly", createData makes the print choice visible and requires
     * IpAddlessPrint_Select; createSettingData writes "Kindly" whenever the print choice is
     * visible, so the round trip keeps visibility.
     */
    private final static String KEY_AUTO_IPTYPE = "AutoIpType";   //IP アドレスを印刷するかどうかを判断する特有

    private final static String KEY_NODE_TCP_IP_CFG = "TcpIpCfg";
    private final static String KEY_NODE_IPV4 = "IpV4";

    /**
     * Returns null when json is null, the IpV4 node is absent, or a required key is missing.
     * Acquiring_Select is always required; when Ip is present, Sm and Gw must be present too, or
     * the JSONException from get makes the whole result null.
     */
    public TMiIPAddressData createData(JSONData json) {

        if (json == null)
            return null;

        ArrayList<String> node = new ArrayList<String>();
        node.add("Setting");
        node.add(KEY_NODE_TCP_IP_CFG);
        node.add(KEY_NODE_IPV4);

        JSONObject data = json.getJSONObj(node);

        if (data == null)
            return null;

        TMiIPAddressData ipAddressData = new TMiIPAddressData();

        try {
            JSONObject jsonObj = new JSONObject(data.toString());

            //取得方法セット
            ipAddressData.setAcquireSelect((String) jsonObj.get(KEY_ACQUIRE_SELECT));

            // ARP+PING操作セット
            if (jsonObj.has(KEY_ARP_PLUS_PING_SELECT)) {
                ipAddressData.setArpPlusPingSelect((String) jsonObj.get(KEY_ARP_PLUS_PING_SELECT));
            }

            //IPアドレス等セット（自動取得では無し）
            if (jsonObj.has(KEY_IPADDRESS)) {
                ipAddressData.setIpAddress((String) jsonObj.get(KEY_IPADDRESS));
                ipAddressData.setSubnetMask((String) jsonObj.get(KEY_SUBNETMASK));
                ipAddressData.setDefaultGateway((String) jsonObj.get(KEY_DEFAULT_GATEWAY));
            } else {
                // Empty strings rather than null, which is also what a round trip through
                // createSettingData gives for a non-static setting.
                ipAddressData.setIpAddress("");
                ipAddressData.setSubnetMask("");
                ipAddressData.setDefaultGateway("");
            }

            //自動IPの場合、IPアドレスを表示するパラメーターをチェックして表示有無を判断する
            boolean isShow = false;
            // isShow decides setIpAddressPrinterVisible: true when AutoIpType is "Kindly", or,
            // with Apipa_Select present, when IpAddlessPrint_Select exists.
            if (jsonObj.has(KEY_AUTO_IPTYPE))
                isShow = ("Kindly".equals(jsonObj.get(KEY_AUTO_IPTYPE)));

            //APIPA適用有無情報有り（自動取得のみ）
            if (jsonObj.has(KEY_APIPA_SELECT)) {
                ipAddressData.setApipaSelect((String) jsonObj.get(KEY_APIPA_SELECT));

                //AutoIpTypeで表示する場合は印刷選択情報を取得する
                //それ以外は印刷選択情報が有るかどうかで表示有無を判断する
                if (isShow) {
                    // Here IpAddlessPrint_Select is required; if it is missing, get throws and
                    // createData returns null.
                    ipAddressData.setIpAddressPrintSelect((String) jsonObj.get(KEY_IPADDRESS_PRINT_SELECT));
                } else {
                    if (jsonObj.has(KEY_IPADDRESS_PRINT_SELECT)) {
                        ipAddressData.setIpAddressPrintSelect((String) jsonObj.get(KEY_IPADDRESS_PRINT_SELECT));
                        isShow = true;
                    }
                }
            } else {
                // Without Apipa_Select the print selection is never read, though visibility can
                // still be true from AutoIpType.
                ipAddressData.setApipaSelect("");
            }

            //IPアドレスを表示するかどうかを選択動作できるパラメータ
            ipAddressData.setIpAddressPrinterVisible(isShow);

            return ipAddressData;

        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns a map holding only IpV4, without the Setting and TcpIpCfg levels, which callers add.
     * getAcquireSelect must not be null, because equals is called on it.
     */
    public JSONObject createSettingData(TMiIPAddressData ipData) {

        JSONObject json = new JSONObject();

        //IPV4情報セット
        try {
            JSONObject ipV4Obj = new JSONObject();

            //取得方法セット
            ipV4Obj.put(KEY_ACQUIRE_SELECT, ipData.getAcquireSelect());

            //arp ping取得選択をセット
            if (null != ipData.getArpPlusPingSelect()) {
                ipV4Obj.put(KEY_ARP_PLUS_PING_SELECT, ipData.getArpPlusPingSelect());
            }

            // For "Auto" only Apipa_Select and the optional print fields are written; any other
            // value writes Ip, Sm and Gw instead. Example: Auto with a visible print choice yields
            // Acquiring_Select, Apipa_Select, IpAddlessPrint_Select and AutoIpType "Kindly".
            if (ipData.getAcquireSelect().equals("Auto")) {
                ipV4Obj.put(KEY_APIPA_SELECT, ipData.getApipaSelect());

                //IPアドレスを印刷するを選択するかどうかのパラメーターが無い場合は選択情報は送らない
                if (ipData.isIpAddressPrintVisible()) {
                    ipV4Obj.put(KEY_IPADDRESS_PRINT_SELECT, ipData.getIpAddressPrintSelect());

                    //自動IPの場合はここでIPアドレスを印刷するを選択する情報を付加する
                    ipV4Obj.put(KEY_AUTO_IPTYPE, "Kindly");
                }
            } else {
                //ネットワーク情報セット
                ipV4Obj.put(KEY_IPADDRESS, ipData.getIpAddress());
                ipV4Obj.put(KEY_SUBNETMASK, ipData.getSubnetMask());
                ipV4Obj.put(KEY_DEFAULT_GATEWAY, ipData.getDefaultGateway());
            }

            json.put(KEY_NODE_IPV4, ipV4Obj);

        } catch (JSONException e) {
            return null;
        }

        return json;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> commandList) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> commandList) {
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
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public void updateJSONSettingData(JSONObject deviceSettingData) {
        return;
    }

    /**
     * Changes deviceSettingData in place. When TcpIpCfg exists, its other children are kept and
     * only IpV4 is replaced; otherwise the whole map from createSettingData becomes TcpIpCfg. A
     * JSONException is printed and swallowed, so the caller gets no sign of failure, and a
     * TcpIpCfg that is not an object fails the cast with ClassCastException.
     */
    public void updateJSONSettingData(JSONObject deviceSettingData, TMiIPAddressData tmIpAddressData) {
        try {
            //オブジェクトが存在する場合は、既存オブジェクト要素を更新、無い場合は追加する
            if (deviceSettingData.has(KEY_NODE_TCP_IP_CFG)) {
                JSONObject data = (JSONObject) deviceSettingData.get(KEY_NODE_TCP_IP_CFG);
                JSONObject val = createSettingData(tmIpAddressData);
                Iterator<String> keys = val.keys();

                // IpV4 is replaced whole rather than merged key by key, so keys in the old IpV4
                // that the new data does not write, such as Ip after a switch to Auto, are
                // dropped.
                while (keys.hasNext()) {
                    String key = keys.next();
                    data.put(key, val.get(key));
                }

            } else {
                deviceSettingData.put(KEY_NODE_TCP_IP_CFG, createSettingData(tmIpAddressData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds Setting/TcpIpCfg/IpV4 around the written map and reads it back. Example: an Auto
     * source with address strings set comes back with empty Ip, Sm and Gw, since Auto does not
     * write them; a static source comes back with an empty Apipa_Select and the print choice not
     * visible.
     */
    public TMiIPAddressData createCompareData(TMiIPAddressData srcData) {

        //データ作成
        JSONObject json = createSettingData(srcData);
        JSONObject target = new JSONObject();
        try {
            JSONObject jsonTmp = new JSONObject();
            jsonTmp.put(KEY_NODE_TCP_IP_CFG, json);
            target.put("Setting", jsonTmp);
        } catch (JSONException e) {
            return null;
        }
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(target);

        return createData(jsonData);
    }

    /**
     * Copies each field that createData fills, including the visibility flag.
     */
    public TMiIPAddressData createCloneData(TMiIPAddressData original) {
        TMiIPAddressData clone = new TMiIPAddressData();
        clone.setAcquireSelect(original.getAcquireSelect());
        clone.setIpAddress(original.getIpAddress());
        clone.setSubnetMask(original.getSubnetMask());
        clone.setDefaultGateway(original.getDefaultGateway());
        clone.setApipaSelect(original.getApipaSelect());
        clone.setArpPlusPingSelect(original.getArpPlusPingSelect());
        clone.setIpAddressPrintSelect(original.getIpAddressPrintSelect());
        clone.setIpAddressPrinterVisible(original.isIpAddressPrintVisible());
        return clone;
    }
}
