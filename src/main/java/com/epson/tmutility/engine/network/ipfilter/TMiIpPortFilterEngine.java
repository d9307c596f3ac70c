/*
 * Converts the IP and port filter settings between the printer-settings JSON tree and a
 * TMiIpPortFilterData object, and also reads the printer's port list. createData reads
 * Setting/IpPortFilterCfg, taking the number of Filter_n entries under Ip and Port from the second
 * entry of each comma-separated index spec. createSettingData writes the same nodes without those
 * specs. createCompareData bridges the gap by adding a "1,<count>,1" spec for each list before
 * reading the tree back, and getPortStatus reads Port_n entries from Setting/IpPortFilterSts the
 * same way.
 */
package com.epson.tmutility.engine.network.ipfilter;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.IpFilter;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.IpPort;
import com.epson.tmutility.datastore.printersettings.network.ipfilter.TMiIpPortFilterData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiIpPortFilterEngine implements TMiSettingSenderAtOnceInterface {

    //JSONオブジェクトキー
    private final static String KEY_IP_VALIDITY_SELECT = "Validity_Select";   //IPフィルタ―有効無効
    /**
     * Same key text as KEY_PORT_ACCESS_CTRL; this one is read from the Ip node, the other from
     * each Filter_n under Port.
     */
    private final static String KEY_IP_ACCESS_CTRL = "AccessCtrl_Select";   //IPフィルタ―許可拒否
    private final static String KEY_IP_ADDR_START = "AddrStart";             //IPフィルタ―開始アドレス
    private final static String KEY_IP_ADDR_END = "AddrEnd";            //IPフィルタ―終了アドレス
    /**
     * Shared by IP and port filters; entries are numbered from 1, as Filter_1, Filter_2 and so on,
     * under their own node.
     */
    private final static String KEY_IP_FILTER = "Filter_";    //IPフィルタ―キー
    private final static String KEY_IP_FILTER_INDEX_INT_SPEC = "FilterIndex_IntSpec";    //IPフィルタインデックス

    private final static String KEY_PORT_ACCESS_CTRL = "AccessCtrl_Select";   //ポートフィルタ―許可拒否
    private final static String KEY_PORT_FILTER = "Filter_";    //ポートフィルタ―キー
    /**
     * Prefix of the numbered entries under the IpPortFilterSts node, read by getPortStatus.
     */
    private final static String KEY_PORT = "Port_";    //ポートステータスキー
    private final static String KEY_PORT_INDEX_INT_SPEC = "PortIndex_IntSpec";    //ポートフィルタインデックス



    //IPポートステータス用JSONオブジェクトキー
    private final static String KEY_PORT_STS_PROTOCOL_NAME = "ProtocolName";   //プロトコル名
    private final static String KEY_PORT_STS_NUMBER = "Number";   //ポート番号
    /**
     * Same key text as KEY_PORT_INDEX_INT_SPEC, but read from the IpPortFilterSts node.
     */
    private final static String KEY_PORT_STS_INDEX_INT_SPEC = "PortIndex_IntSpec";    //ポートインデックス

    private final static String KEY_NODE_IP_PORT_FILTER_CFG = "IpPortFilterCfg";
    private final static String KEY_NODE_IP = "Ip";
    private final static String KEY_NODE_PORT = "Port";

    private final static String KEY_NODE_IP_PORT_FILTER_STS = "IpPortFilterSts";

    // ipフィルタリストもしくはポートリストのインデックス仕様（カンマ区切り）のうち
    // 最大値が入っている位置を指定する定数です
    private final static int SPEC_MAX_COUNT_INDEX = 1;

    /**
     * Returns null when json is null, the IpPortFilterCfg node is absent, Ip is present without
     * Port, or a required key or numbered entry is missing. A spec with fewer than two entries or
     * a non-numeric count is not caught here: it throws IndexOutOfBoundsException or
     * NumberFormatException.
     */
    public TMiIpPortFilterData createData(JSONData json) {
        if (json == null)
            return null;

        ArrayList<String> jsonNodeName = new ArrayList<String>();
        jsonNodeName.add("Setting");
        jsonNodeName.add(KEY_NODE_IP_PORT_FILTER_CFG);

        JSONObject data = json.getJSONObj(jsonNodeName);

        if (data == null)
            return null;

        TMiIpPortFilterData edt = new TMiIpPortFilterData();

        try {
            JSONObject ipPortFilterCfgObj = new JSONObject(data.toString());

            //有効無効をセット
            edt.setValidity((String) ipPortFilterCfgObj.get(KEY_IP_VALIDITY_SELECT));

            //IPオブジェクトが有る場合のみIP・ポートオブジェクトを取得する
            if (ipPortFilterCfgObj.has(KEY_NODE_IP)) {
                // The path list is reused: adding Ip gives Setting/IpPortFilterCfg/Ip, and
                // removing Ip by value before adding Port gives Setting/IpPortFilterCfg/Port.
                jsonNodeName.add(KEY_NODE_IP);
                JSONObject ipObj = json.getJSONObj(jsonNodeName);
                if (ipObj == null) {
                    return null;
                }
                //次ノードを作るためにIPノードを削除
                jsonNodeName.remove(KEY_NODE_IP);

                jsonNodeName.add(KEY_NODE_PORT);
                JSONObject portObj = json.getJSONObj(jsonNodeName);
                if (portObj == null) {
                    return null;
                }

                JSONObject ipFilterEdt = new JSONObject(ipObj.toString());
                JSONObject portFilterEdt = new JSONObject(portObj.toString());

                /************************* IPフィルタ部 *********************/
                //IPフィルタ許可方法
                edt.setAccessCtrl((String) ipFilterEdt.get(KEY_IP_ACCESS_CTRL));

                // IPフィルタ数をFilterIndex_IntSpecより取得
                ArrayList<String> ipFilterSpec = TMiUtil.convertCommaSeparatedStringToArrayList((String) ipFilterEdt.get(KEY_IP_FILTER_INDEX_INT_SPEC));
                // Example: a spec of "1,4,1" gives 4 at SPEC_MAX_COUNT_INDEX, so the loop reads
                // Filter_1 through Filter_4; a count of 0 leaves the list empty.
                int filterMaxCount = Integer.parseInt(ipFilterSpec.get(SPEC_MAX_COUNT_INDEX));
                int filterCount = 1;
                ArrayList<IpFilter> ipFilterList = new ArrayList<>();
                // FilterIndex_IntSpecより取得したIPフィルタ数だけループ
                while (filterCount <= filterMaxCount) {
                    // The post-increment uses the current count for the key before advancing, so
                    // keys run from Filter_1 to Filter_<max>; a missing entry throws and makes the
                    // whole result null.
                    JSONObject dataObj = ipFilterEdt.getJSONObject(KEY_IP_FILTER + filterCount++);

                    // IPフィルター設定内容のセット
                    IpFilter ipFilter = new IpFilter();
                    ipFilter.setAddressStart((String) dataObj.get(KEY_IP_ADDR_START));
                    ipFilter.setAddressEnd((String) dataObj.get(KEY_IP_ADDR_END));
                    ipFilterList.add(ipFilter);
                }
                edt.setIpFilterList(ipFilterList);

                /************************* ポートフィルタ部 *********************/
                // ポートフィルタ数をPortIndex_IntSpecより取得
                ArrayList<String> portFilterSpec = TMiUtil.convertCommaSeparatedStringToArrayList((String) portFilterEdt.get(KEY_PORT_INDEX_INT_SPEC));
                int portFilterMaxCount = Integer.parseInt(portFilterSpec.get(SPEC_MAX_COUNT_INDEX));
                int portFilterCount = 1;
                ArrayList<String> portFilterAccessCtrlList = new ArrayList<>();

                // PortIndex_IntSpecより取得したIPポートフィルター数だけループ
                while (portFilterCount <= portFilterMaxCount) {
                    // Only the access control of each port filter is kept, in index order, so list
                    // position i matches Filter_(i+1).
                    JSONObject portObj2 = portFilterEdt.getJSONObject(KEY_PORT_FILTER + portFilterCount++);
                    // IPポートフィルタ設定内容のセット
                    portFilterAccessCtrlList.add((String) portObj2.get(KEY_PORT_ACCESS_CTRL));
                }
                // IPポートフィルタリスト作成
                edt.setIpPortList(portFilterAccessCtrlList);
            } else {
                // Without an Ip node, which is what createSettingData writes when the filter is
                // not enabled, placeholders are stored: an empty access control and one-element
                // lists holding an empty filter and an empty port entry, so neither list is empty.
                edt.setAccessCtrl("");

                //IPフィルタリストの設定
                IpFilter ipFilter = new IpFilter();
                ipFilter.setAddressStart("");
                ipFilter.setAddressEnd("");
                ArrayList<IpFilter> ipFilterList = new ArrayList<>();
                ipFilterList.add(ipFilter);
                edt.setIpFilterList(ipFilterList);

                //IPポートフィルタリスト作成
                ArrayList<String> portFilterAccessCtrlList = new ArrayList<>();
                portFilterAccessCtrlList.add("");
                edt.setIpPortList(portFilterAccessCtrlList);
            }


        } catch (JSONException e) {
            return null;
        }

        return edt;

    }

    /**
     * Returns a map with IpPortFilterCfg at the top, without the Setting level. The index specs
     * are not written, so createData cannot read this output back until createCompareData adds
     * them. getValidity must not be null, since equals is called on it.
     */
    public JSONObject createSettingData(TMiIpPortFilterData portFilterData) {
        final String FILTER_VALID = "Enable";           //フィルタ有効

        JSONObject json = new JSONObject();

        /************************* IPポートフィルタ設定データ部 *********************/
        //IPポートフィルタ有効無効セット
        try {
            JSONObject filterCfgObj = new JSONObject();

            //IPポートフィルタ設定内容のセット
            filterCfgObj.put(KEY_IP_VALIDITY_SELECT, portFilterData.getValidity());

            // Only "Enable" writes the Ip and Port nodes; any other value writes Validity_Select
            // alone, which createData reads back as placeholders.
            if (portFilterData.getValidity().equals(FILTER_VALID)) {
                /************************* IPフィルタ部 *********************/
                JSONObject ipFilterEdt = new JSONObject();
                //IPフィルタ許可方法
                ipFilterEdt.put(KEY_IP_ACCESS_CTRL, portFilterData.getAccessCtrl());

                //IPフィルタリスト作成
                ArrayList<IpFilter> ipFilterList = portFilterData.getIpFilterList();
                for (int i = 0, max = ipFilterList.size(); i < max; i++) {
                    JSONObject ipFilter = new JSONObject();
                    ipFilter.put(KEY_IP_ADDR_START, ipFilterList.get(i).getAddressStart());
                    ipFilter.put(KEY_IP_ADDR_END, ipFilterList.get(i).getAddressEnd());
                    // Keys use i + 1 to match the 1-based numbering that createData reads.
                    ipFilterEdt.put(KEY_IP_FILTER + (i + 1), ipFilter);
                }
                filterCfgObj.put(KEY_NODE_IP, ipFilterEdt);

                /************************* ポートフィルタ部 *********************/
                JSONObject portFilterEdt = new JSONObject();
                //IPポートフィルタリスト作成
                ArrayList<String> portFilterAccessCtrlList = portFilterData.getIpPortList();
                for (int i = 0, max = portFilterAccessCtrlList.size(); i < max; i++) {
                    JSONObject portFilter = new JSONObject();
                    portFilter.put(KEY_PORT_ACCESS_CTRL, portFilterAccessCtrlList.get(i));
                    portFilterEdt.put(KEY_PORT_FILTER + (i + 1), portFilter);
                }
                filterCfgObj.put(KEY_NODE_PORT, portFilterEdt);
            }

            json.put(KEY_NODE_IP_PORT_FILTER_CFG, filterCfgObj);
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
     * Example: validity "Enable" with 3 IP filters and 2 port entries writes the specs "1,3,1" and
     * "1,2,1", so createData reads Filter_1 to Filter_3 under Ip and Filter_1 to Filter_2 under
     * Port. With any other validity the Ip node is absent, getJSONObject throws, and the tree is
     * read back as it stands, giving the placeholder data.
     */
    public TMiIpPortFilterData createCompareData(TMiIpPortFilterData srcData) {

        //データ作成
        JSONObject json = createSettingData(srcData);
        JSONObject ipsetting_json = new JSONObject();
        try {
            ipsetting_json.put("Setting", json);
        } catch (JSONException e) {
            return null;
        }

        //IP項目の設定
        // Ipフィルタインデックスを作成する
        String ipFilterFmt =
                "1,"
                        + srcData.getIpFilterList().size()
                        + ",1";

        JSONObject ipFilterJson;
        try {
            // ipFilterJson is the Ip object inside ipsetting_json itself, so the put below changes
            // that tree directly.
            ipFilterJson = ipsetting_json.getJSONObject("Setting").getJSONObject("IpPortFilterCfg").getJSONObject("Ip");
            // フィルタインデックス値を企画フォーマットで書き換える
            ipFilterJson.put(KEY_IP_FILTER_INDEX_INT_SPEC, ipFilterFmt);
        } catch (JSONException e) {
            // リストからJsonO作成のみ
            return createCompareData(ipsetting_json);
        }

        // The result is kept for the fallback below, which is used if the Port node cannot be
        // found.
        JSONObject ipAddedJson = TMiUtil.addNodeToTargetJSONNode(ipsetting_json, "IpPortFilterCfg", KEY_NODE_IP, ipFilterJson);

        //Port項目の設定
        String portFilterFmt =
                "1,"
                        + srcData.getIpPortList().size()
                        + ",1";

        JSONObject portFilterJson;
        try {
            portFilterJson = ipsetting_json.getJSONObject("Setting").getJSONObject("IpPortFilterCfg").getJSONObject(KEY_NODE_PORT);
            // フィルタインデックス値を企画フォーマットで書き換える
            portFilterJson.put(KEY_PORT_INDEX_INT_SPEC, portFilterFmt);
        } catch (JSONException e) {
            return createCompareData(ipAddedJson);
        }

        // Passes the tree with the port spec added to the private overload, which reads it back
        // through createData.
        return createCompareData(TMiUtil.addNodeToTargetJSONNode(ipsetting_json, "IpPortFilterCfg", KEY_NODE_PORT, portFilterJson));
    }

    //ポートステータスのリストを返却
    //NodeName : "IpPortFilterSts"
    public ArrayList<IpPort> getPortStatus(JSONData json) {

        // json must not be null, because unlike createData there is no null check before
        // getJSONObj is called. Returns null when the status node is absent or when any Port_n
        // entry, or its Number or ProtocolName key, is missing.
        ArrayList<String> node = new ArrayList<String>();
        node.add("Setting");
        node.add(KEY_NODE_IP_PORT_FILTER_STS);

        JSONObject data = json.getJSONObj(node);
        if (data == null)
            return null;

        ArrayList<IpPort> ipPortList = new ArrayList<>();

        try {
            JSONObject ipPortFilterCfgObj = new JSONObject(data.toString());

            // IPポート数をPortIndex_IntSpecより取得
            ArrayList<String> portFilterSpec = TMiUtil.convertCommaSeparatedStringToArrayList((String) ipPortFilterCfgObj.get(KEY_PORT_STS_INDEX_INT_SPEC));

            // Example: a spec of "1,3,1" reads Port_1, Port_2 and Port_3 in that order, and each
            // becomes an IpPort with its number and protocol name.
            int filterMaxCount = Integer.parseInt(portFilterSpec.get(SPEC_MAX_COUNT_INDEX));
            int filterCount = 1;

            while (filterCount <= filterMaxCount) {
                JSONObject portObj = ipPortFilterCfgObj.getJSONObject(KEY_PORT + filterCount++);
                // IPポート情報のセット
                IpPort ipPort = new IpPort();
                ipPort.setNumber((String) portObj.get(KEY_PORT_STS_NUMBER));
                ipPort.setProtocolName((String) portObj.get(KEY_PORT_STS_PROTOCOL_NAME));
                ipPortList.add(ipPort);
            }
            return ipPortList;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads a complete tree that already has the Setting root; the success path and both fallbacks
     * of the public createCompareData end here.
     */
    private TMiIpPortFilterData createCompareData(JSONObject ipPortSettingObj) {
        JSONData ipsettingjson = new JSONData();
        ipsettingjson.setJSONObj(ipPortSettingObj);

        // 問題無い場合はCompareOBJ構築
        return createData(ipsettingjson);
    }

    /**
     * Makes new IpFilter objects and a new port list, so changing the clone's lists or filters
     * leaves the original untouched.
     */
    public  TMiIpPortFilterData createCloneData(TMiIpPortFilterData original) {
        TMiIpPortFilterData clone = new TMiIpPortFilterData();
        clone.setValidity(original.getValidity());
        clone.setAccessCtrl(original.getAccessCtrl());
        ArrayList<IpFilter> filterList = new ArrayList<>();
        for(int i = 0 ; i < original.getIpFilterList().size() ; ++i) {
            IpFilter ipFilter = new IpFilter();
            ipFilter.setAddressStart(original.getIpFilterList().get(i).getAddressStart());
            ipFilter.setAddressEnd(original.getIpFilterList().get(i).getAddressEnd());
            filterList.add(ipFilter);
        }
        clone.setIpFilterList(filterList);
        clone.setIpPortList(new ArrayList<String>(original.getIpPortList()));
        return clone;
    }

}
