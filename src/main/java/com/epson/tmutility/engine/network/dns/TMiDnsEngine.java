/*
 * Converts DNS settings between the printer's JSON tree and TMiDnsData. createData reads the Dns
 * node under Setting/TcpIpCfg together with its IpV4 and Name children. createSettingData builds a
 * {"Dns": {...}} object from the data, and updateJSONSettingData(JSONObject, TMiDnsData) merges
 * that object into a TcpIpCfg node. Range values such as "0,63" are split by getRangeSpec into a
 * min and a max, returned through one-element int arrays used as output parameters.
 */
package com.epson.tmutility.engine.network.dns;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.dns.DnsServerData;
import com.epson.tmutility.datastore.printersettings.network.dns.TMiDnsData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDnsEngine implements TMiSettingSenderAtOnceInterface {

    private static final String KEY_NODE_TCP_IP_CFG = "TcpIpCfg";
    private static final String KEY_NODE_NAME = "Name";
    private static final String KEY_NODE_DNS = "Dns";
    private static final String KEY_NODE_DNS_IPV4 = "IpV4";
    // キー

    private static final String KEY_DDNS_SELECT = "Ddns_Select";

    // "Name" 以下
    private static final String KEY_ACQUIRE_AUTO_SELECT = "AcquireAuto_Select";

    // "IpV4" 以下
    private static final String kKeyAcquireServerAddressSelect = "AcquireServerAddrAuto_Select";
    /**
     * The value is a "min,max" pair; its max gives the number of ServerAddr_N entries to read.
     */
    private static final String kKeyValServerAddrIndex = "ServerAddrIndex_IntSpec";
    /**
     * This prefix is completed with a 1-based index, giving ServerAddr_1, ServerAddr_2 and so on.
     */
    private static final String kKeyValServerAddr_X = "ServerAddr_";

    private static final String kKeyHostName = "Host";
    private static final String kKeyValHostNameAcquiring = "HostAcquiring_Select";
    private static final String kKeyValHostNameLenSpec = "Host_LenSpec";

    private static final  String kDomainName = "Domain";
    private static final String kKeyValDomainNameAcquiring = "DomainAcquiring_Select";
    private static final String kKeyValDomainNameLenSpec = "Domain_LenSpec";


    // Public Method
    /**
     * 本メソッドは呼び出し時点のprintersettingsに設定された変数の内容を解析するのみで、
     * JSONのデータの変更は行わない。
     * @param keyReadSide JSONデータ
     * @return DNS設定データ。取得に失敗した場合はnull
     */
    public TMiDnsData createData(JSONData keyReadSide) {

        if (keyReadSide == null) {
            // JSONデータが作成されていないため、処理を中止
            return null;
        }

        TMiDnsData data = null;

        // TCP-IPノードを取得
        ArrayList<String> jsonKeys = new ArrayList<String>();
        jsonKeys.add("Setting");
        jsonKeys.add(KEY_NODE_TCP_IP_CFG);
        jsonKeys.add(KEY_NODE_DNS);

        // The path is Setting, then TcpIpCfg, then Dns; if the node is missing, the method returns
        // null.
        JSONObject targetObj = keyReadSide.getJSONObj(jsonKeys);
        if (null == targetObj) {
            return data;
        }

        // "IpV4"
        jsonKeys.add(KEY_NODE_DNS_IPV4);
        JSONObject IpV4Obj = keyReadSide.getJSONObj(jsonKeys);
        if (null == IpV4Obj) {
            return data;
        }

        // "Name"
        jsonKeys.remove(KEY_NODE_DNS_IPV4);
        jsonKeys.add(KEY_NODE_NAME);
        JSONObject NameObj = keyReadSide.getJSONObj(jsonKeys);
        if (null == NameObj) {
            return data;
        }

        // The data object is created only once the Dns, IpV4 and Name nodes all exist.
        data = new TMiDnsData();

        try {
            // Each node is copied through its string form, so all reads below work on copies.
            JSONObject jsonTartgetObj = new JSONObject(targetObj.toString());
            JSONObject jsonIpV4Obj = new JSONObject(IpV4Obj.toString());
            JSONObject jsonNameObj = new JSONObject(NameObj.toString());

            // IpV4 - ここでJSONには存在するが、取得しない値の場合は、例外が出る。
            String acquring = (String)jsonIpV4Obj.get(kKeyAcquireServerAddressSelect);
            data.setAcquiringServerAddress(acquring);

            // データ数
            int []nIntMin = new int[1];
            int []nIntMax = new int[1];
            nIntMin[0] = 0;
            nIntMax[0] = 0;
            // If ServerAddrIndex_IntSpec is absent, getRangeSpec leaves both values at 0 and the
            // address list ends up empty.
            getRangeSpec(jsonIpV4Obj, kKeyValServerAddrIndex, nIntMin, nIntMax);

            // ServerAddress
            String serverAddress;
            ArrayList<DnsServerData> alServerAddressList = new ArrayList<DnsServerData>();

            // Only the max drives the count: "1,2" gives a max of 2, so ServerAddr_1 and
            // ServerAddr_2 are read. A listed address that is missing throws and makes the result
            // null.
            for(int i = 0; i < nIntMax[0]; i++) {
                DnsServerData serverAddressData = new DnsServerData();
                serverAddress = (String)jsonIpV4Obj.get(kKeyValServerAddr_X + String.valueOf(i + 1));
                serverAddressData.setServerAddress(serverAddress);
                alServerAddressList.add(serverAddressData);
            }
            data.setServerAddressList(alServerAddressList);

            // TCP-IPのNAMEをセット HostAcquiring_Select DomainAcquiring_Select
            if(jsonNameObj.has(KEY_ACQUIRE_AUTO_SELECT)) {
                String sAcquired = (String) jsonNameObj.get(KEY_ACQUIRE_AUTO_SELECT);    // - Disable or Enable
                data.setAcquiringHostNameAndDomainName(sAcquired);
            }
            if(jsonNameObj.has(kKeyValHostNameAcquiring)) {
                String sAcquired = (String) jsonNameObj.get(kKeyValHostNameAcquiring);    // - Disable or Enable
                data.setAcquiringHostName(sAcquired);
            }

            // Host
            String string;
            if(jsonNameObj.has(kKeyHostName)) {
                string = (String) jsonNameObj.get(kKeyHostName);
                data.setHostName(string);
            }

            // Host_LenSpec
            if(jsonNameObj.has(kKeyValHostNameLenSpec)) {
                // The same arrays are reused, but they are read back only after getRangeSpec has
                // parsed this key, so the min and max come from Host_LenSpec.
                getRangeSpec(jsonNameObj, kKeyValHostNameLenSpec, nIntMin, nIntMax);
                data.setHostNameLengthMin(nIntMin[0]);
                data.setHostNameLengthMax(nIntMax[0]);
            }

            // DomainAcquiring_Select
            if(jsonNameObj.has(kKeyValDomainNameAcquiring)) {
                string = (String) jsonNameObj.get(kKeyValDomainNameAcquiring);    // - Disable or Enable
                data.setAcquiringDomainName(string);
            }

            // Domain
            if(jsonNameObj.has(kDomainName)) {
                string = (String) jsonNameObj.get(kDomainName);
                data.setDomainName(string);
            }

            // Domain_LenSpec
            if(jsonNameObj.has(kKeyValDomainNameLenSpec)) {
                getRangeSpec(jsonNameObj, kKeyValDomainNameLenSpec, nIntMin, nIntMax);
                data.setDomainNameLengthMin(nIntMin[0]);
                data.setDomainNameLengthMax(nIntMax[0]);
            }

            // Ddns_Select sits directly in the Dns node and is required; without it the result is
            // null.
            string = (String)jsonTartgetObj.get(KEY_DDNS_SELECT);    // - Disable or Enable
            data.setDdnsSelect(string);

        }catch(JSONException e) {

            // Any missing required key discards the partly filled data.
            data = null;

        }

        return data;

    }


    @Override
    public JSONObject createJSONSettingData() {

        return null;

    }

    @Override
    public void updateJSONSettingData(JSONObject jsonObject) {
        // 受信時は使用しないが、このクラスの内部作成用メソッドであり、引数もJSONObject そのものを要求しているだけなので使用しない。
    }


    @Override
    public int getCurrentPrinterInfomation(Context context) {
        // 本クラスでは使用しない為何もしない実装。
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> inCommandAL) {
        // 本クラスでは使用しない為何もしない実装。
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> inCommandAL) {
        // 本クラスでは使用しない為何もしない実装。
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings(){
        return false;
    }

    /**
     * "最小値,最大値" 形式の範囲指定値を取得する。
     *
     * @param destObject 取得する元のJSONデータ
     * @param key  範囲指定値のキー
     * @param iMin 最小値
     * @param iMax 最大値
     */
    private void getRangeSpec(JSONObject destObject, String key, int []iMin, int []iMax) {

        // A null object leaves the output arrays unchanged.
        if(destObject == null) {
            return;
        }

        try {
            // A missing key throws JSONException, which is swallowed here, so the caller's preset
            // values stay in the arrays. For example, "0,63" sets iMin[0] to 0 and iMax[0] to 63.
            String val = (String) destObject.get(key);
            ArrayList<String> al = TMiUtil.convertCommaSeparatedStringToArrayList(val);
            iMin[0] = Integer.parseInt(al.get(0));
            iMax[0] = Integer.parseInt(al.get(1));
        } catch (JSONException e) {
        }

    }

    /**
     * 変更対象プロパティのみを、JSONデータに反映する。
     * 変更対象プロパティ以外の既存のJSON値は削除しない。
     * @param targetObject
     *
     */
    public void updateJSONSettingData(JSONObject targetObject, TMiDnsData data) {

        try {
            // With an existing TcpIpCfg, each top-level key of the new object is put into it. Here
            // that key is only "Dns", so the whole Dns child is replaced while the other TcpIpCfg
            // children stay.
            if (targetObject.has(KEY_NODE_TCP_IP_CFG)) {

                JSONObject tcpTargetObje = (JSONObject) targetObject.get(KEY_NODE_TCP_IP_CFG);
                JSONObject newCreateTcpIPObj = createSettingData(data);

                Iterator it = newCreateTcpIPObj.keys();
                while(it.hasNext()) {
                    String acquiringKey = it.next().toString();
                    tcpTargetObje.put(acquiringKey, newCreateTcpIPObj.get(acquiringKey));
                }

            } else {
                // Without an existing TcpIpCfg, the new object becomes that node.
                targetObject.put(KEY_NODE_TCP_IP_CFG, createSettingData(data));
            }

        } catch (JSONException e) {
            // On JSONException the error is only printed, and targetObject keeps whatever had been
            // put into it before the failure.
            e.printStackTrace();
        }
    }


    /**
     * TMiDnsDataのデータを設定用JSON形式のデータにする
     *
     * @param data
     * @return
     */
    public JSONObject createSettingData(TMiDnsData data) {

        JSONObject retObj = new JSONObject();

        try {
            JSONObject dnsObje = new JSONObject();

            JSONObject ipV4Obje = new JSONObject();

            String serverAddrAutoSelectVal = data.getAcquiringServerAddress();
            // AcquireServerAddrAuto_Select is written in every case.
            ipV4Obje.put(this.kKeyAcquireServerAddressSelect, serverAddrAutoSelectVal);

            // ServerAddrAuto_Selectが"Disable"でないときは設定データに含める必要なし
            if(data.getAcquiringServerAddress().equals("Disable")) {
                ArrayList<DnsServerData> listServerData = data.getServerAddressList();
                for(int i = 0; i < listServerData.size(); i++) {
                    String targetVal = listServerData.get(i).getServerAddress();
                    ipV4Obje.put(kKeyValServerAddr_X + String.valueOf(i + 1),
                            targetVal.equals("255.255.255.255") || targetVal.isEmpty() ? "0.0.0.0" : targetVal);
                }
            }

            dnsObje.put(KEY_NODE_DNS_IPV4, ipV4Obje);


            // Name node
            JSONObject nameObje = new JSONObject();

            // A non-null AcquireAuto_Select selects the combined form; otherwise host and domain
            // acquisition are written as two separate selects.
            if(data.getAcquiringHostNameAndDomainName() != null) {
                // AcquireAuto_Select
                String acquireAutoSelectVal = data.getAcquiringHostNameAndDomainName();
                nameObje.put(KEY_ACQUIRE_AUTO_SELECT, acquireAutoSelectVal);

                // Host and Domain are written only when combined acquisition is "Disable".
                if(data.getAcquiringHostNameAndDomainName().equals("Disable")) {

                    // Host
                    String keyHostVal = data.getHostName();
                    nameObje.put(kKeyHostName, keyHostVal);

                    // Domain
                    String domainVal = data.getDomainName();
                    nameObje.put(kDomainName, domainVal);

                }
            } else {
                // HostAcquiringSelect
                nameObje.put(kKeyValHostNameAcquiring, data.getAcquiringHostName());

                // DomainAcquiring_Select
                nameObje.put(kKeyValDomainNameAcquiring, data.getAcquiringDomainName());

                if(data.getAcquiringDomainName().equals("Manual")) {

                    // Domain
                    nameObje.put(kDomainName, data.getDomainName());

                }
            }



            dnsObje.put(KEY_NODE_NAME, nameObje);

            String ddnsSelect = data.getDdnsSelect();
            // Ddns_Select goes directly under Dns, next to IpV4 and Name.
            dnsObje.put(this.KEY_DDNS_SELECT, ddnsSelect);

            retObj.put(KEY_NODE_DNS, dnsObje);

        } catch(JSONException e) {
            // Any JSONException yields null instead of a partial object.
            retObj = null;
        }

        return retObj;
    }

}
