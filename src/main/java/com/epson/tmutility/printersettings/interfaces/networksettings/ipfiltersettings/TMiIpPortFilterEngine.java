/*
 * Converts IP/port filter settings between the printer's JSON settings tree and
 * TMiIpPortFilterData, and writes edited settings back to the printer. createData parses Setting →
 * IpPortFilterCfg into a validity flag, an access-control value, a list of IP address ranges and a
 * list of per-port access values. createSettingData turns that model back into an IpPortFilterCfg
 * node, and saveSettingsToPrinter adds the network password node and writes the bytes through
 * JSONPrinterInformationEngine. createCompareData sends a model through both directions, re-adding
 * the count specs that createSettingData leaves out. getPortStatus reads the separate
 * IpPortFilterSts node listing port numbers and protocols.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipfiltersettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IP/Port Filter 用の Engine
 */
public class TMiIpPortFilterEngine implements TMiSettingSenderAtOnceInterface {
    // JSON データのキー名
    private static final String KEY_NODE_IP_PORT_FILTER_STS = "IpPortFilterSts";

    /**
     * Status-node keys: PortIndex_IntSpec holds the comma-separated spec whose second value is the
     * port count, and each Port_n child carries Number and ProtocolName.
     */
    private static final String KEY_PORT_STS_INDEX_INT_SPEC = "PortIndex_IntSpec";
    private static final String KEY_PORT_STS_PROTOCOL_NAME = "ProtocolName";
    private static final String KEY_PORT_STS_NUMBER = "Number";

    /**
     * Keys of the configuration node found under "Setting"; the same names are used when building
     * the node to send, so reading and writing stay symmetric.
     */
    private static final String KEY_NODE_IP_PORT_FILTER_CFG = "IpPortFilterCfg";
    private static final String KEY_NODE_IP = "Ip";
    private static final String KEY_NODE_PORT = "Port";

    private static final String KEY_PORT_ACCESS_CTRL = "AccessCtrl_Select";
    private static final String KEY_IP_VALIDITY_SELECT = "Validity_Select";
    /**
     * Holds the same text as KEY_PORT_ACCESS_CTRL, so either constant reads or writes the same
     * key.
     */
    private static final String KEY_IP_ACCESS_CTRL = "AccessCtrl_Select";


    /**
     * Both spec keys are read in createData and written only in createCompareData;
     * createSettingData omits them.
     */
    private static final String KEY_IP_FILTER_INDEX_INT_SPEC = "FilterIndex_IntSpec";
    private static final String KEY_PORT_INDEX_INT_SPEC = "PortIndex_IntSpec";
    private static final String KEY_IP_FILTER = "Filter_";
    private static final String KEY_IP_ADDR_START = "AddrStart";
    private static final String KEY_IP_ADDR_END = "AddrEnd";
    private static final String KEY_PORT = "Port_";


    // 得られる配列の0番目が最小数, 1番目が最大数, 2番目はブロック単位の最大数
    private static final int SPEC_MAX_COUNT_INDEX = 1;

    /**
     * Same text as KEY_IP_FILTER; Ip and Port children are both numbered Filter_1, Filter_2 and so
     * on, starting at 1.
     */
    private static final String KEY_PORT_FILTER = "Filter_";


    /**
     * Stays null when the public constructor is used, in which case saveSettingsToPrinter returns
     * 1 without writing.
     */
    private EpsonIo mEpsonIo = null;
    /**
     * Passed unchanged to JSONPrinterInformationEngine together with the device and name.
     */
    private int mDeviceType = 257;
    private String mPrinterName = null;

    public TMiIpPortFilterEngine() {
        super();
    }

    /**
     * TMiIpPortFilterEngineが使用するプリンタの設定を行う。
     *
     * @param device  APIから公開されているデバイスオブジェクト
     * @param devType デバイスのタイプ
     * @param name    プリンタ名
     */
    protected TMiIpPortFilterEngine(EpsonIo device, int devType, String name) {
        mEpsonIo = device;
        mDeviceType = devType;
        mPrinterName = name;
    }

    /**
     * Returns null for a null argument, a missing IpPortFilterCfg, Ip or Port node, or any
     * JSONException such as a missing Filter_n child.
     */
    public TMiIpPortFilterData createData(JSONData jdata) {
        if (jdata == null) {
            return null;
        }

        ArrayList<String> keyList = new ArrayList<>();
        keyList.add("Setting");
        keyList.add(KEY_NODE_IP_PORT_FILTER_CFG);
        // Setting -> IpPortFilterCfg を抽出
        JSONObject jObj = jdata.getJSONObj(keyList);
        if (jObj == null) {
            return null;
        }

        JSONObject jObjIp;
        JSONObject jObjPort;
        TMiIpPortFilterData ipPortFilter = new TMiIpPortFilterData();
        try {
            // Works on a copy built from the node's text, so later reads never touch the tree held
            // by jdata.
            jObjIp = new JSONObject(jObj.toString());   // jObjの内容を jObjIp にコピー

            ipPortFilter.setValidity((String) jObjIp.get(KEY_IP_VALIDITY_SELECT));

            if (jObjIp.has(KEY_NODE_IP)) {
                // Extends the shared path to Setting → IpPortFilterCfg → Ip; the remove below
                // deletes the "Ip" entry by value, so the same list then names the Port node.
                keyList.add(KEY_NODE_IP);
                jObjIp = jdata.getJSONObj(keyList); // Setting -> IpPortFilterCfg -> Ip を抽出
                if (jObjIp == null) {
                    return null;
                }

                keyList.remove(KEY_NODE_IP);
                keyList.add(KEY_NODE_PORT);
                // keyList = Setting -> IpPortFilterCfg -> Port を指定
                jObjPort = jdata.getJSONObj(keyList);   // Setting -> IpPortFilterCfg -> Port を抽出
                if (jObjPort == null) {
                    return null;
                }

                jObjIp = new JSONObject(jObjIp.toString()); // jObjIpの内容を jObjIp にコピー
                jObjPort = new JSONObject(jObjPort.toString()); // jObjPortの内容を jObjPort にコピー


                ipPortFilter.setAccessCtrl((String) jObjIp.get(KEY_PORT_ACCESS_CTRL));
                ArrayList<String> filterIndexIntSpecList;
                String filterIndexIntSpec;
                // The spec reads "min,max,block"; for "1,3,1" the max is 3, so Filter_1 to
                // Filter_3 must all be present or the read fails with null.
                filterIndexIntSpec = (String) jObjIp.get(KEY_IP_FILTER_INDEX_INT_SPEC);
                filterIndexIntSpecList = TMiUtil.convertCommaSeparatedStringToArrayList(filterIndexIntSpec);
                // IP Filter の最大数を取得
                int maxIpCount = Integer.parseInt(filterIndexIntSpecList.get(SPEC_MAX_COUNT_INDEX));

                JSONObject jObjIpFilter;

                ArrayList<IpFilter> ipFilterList = new ArrayList<>();
                for (int i = 1; i <= maxIpCount; i++) {
                    jObjIpFilter = jObjIp.getJSONObject(KEY_IP_FILTER + i);
                    IpFilter ipFilter = new IpFilter();
                    ipFilter.setAddressStart((String) jObjIpFilter.get(KEY_IP_ADDR_START));
                    ipFilter.setAddressEnd((String) jObjIpFilter.get(KEY_IP_ADDR_END));
                    ipFilterList.add(ipFilter);
                }
                ipPortFilter.setIpFilterList(ipFilterList);


                ArrayList<String> portIndexIntSpecList;
                String portIndexIntSpec;
                portIndexIntSpec = (String) jObjPort.get(KEY_PORT_INDEX_INT_SPEC);
                portIndexIntSpecList = TMiUtil.convertCommaSeparatedStringToArrayList(portIndexIntSpec);
                int maxPortCount = Integer.parseInt(portIndexIntSpecList.get(SPEC_MAX_COUNT_INDEX));

                ArrayList<String> ipPortList = new ArrayList<>();

                // Each port entry keeps only its AccessCtrl_Select text; list position i-1 matches
                // Filter_i.
                for (int i = 1; i <= maxPortCount; i++) {
                    JSONObject jObjPortFilter = jObjPort.getJSONObject(KEY_PORT_FILTER + i);
                    ipPortList.add((String) jObjPortFilter.get(KEY_PORT_ACCESS_CTRL));
                }

                ipPortFilter.setIpPortList(ipPortList);
            } else {
                // When the config has no Ip node, the model gets one blank IP range and one blank
                // port entry, so both lists are non-empty.
                ipPortFilter.setAccessCtrl("");
                IpFilter ipFilter = new IpFilter();
                ipFilter.setAddressStart("");
                ipFilter.setAddressEnd("");
                ArrayList<IpFilter> ipFilterList = new ArrayList<>();
                ipFilterList.add(ipFilter);
                ipPortFilter.setIpFilterList(ipFilterList);

                ArrayList<String> ipPortList = new ArrayList<>();
                ipPortList.add("");
                ipPortFilter.setIpPortList(ipPortList);
            }

        } catch (JSONException e) {
            return null;
        }

        return ipPortFilter;
    }

    /**
     * The Ip and Port children are added only when validity is exactly "Enable"; otherwise the
     * node holds just Validity_Select. List index i becomes key Filter_(i+1). Returns null on a
     * JSONException.
     */
    public JSONObject createSettingData(TMiIpPortFilterData ipPortFilter) {
        JSONObject settingData = new JSONObject();
        try {
            JSONObject jObjList = new JSONObject();

            jObjList.put(KEY_IP_VALIDITY_SELECT, ipPortFilter.getValidity());

            if (ipPortFilter.getValidity().equals("Enable")) {
                JSONObject jObjIp = new JSONObject();
                jObjIp.put(KEY_PORT_ACCESS_CTRL, ipPortFilter.getAccessCtrl());
                JSONObject jObjIpFilter;
                ArrayList<IpFilter> ipFilterList;
                ipFilterList = ipPortFilter.getIpFilterList();
                int maxNum = ipFilterList.size();
                for (int i = 0; i < maxNum; i++) {
                    jObjIpFilter = new JSONObject();
                    jObjIpFilter.put(KEY_IP_ADDR_START, ipFilterList.get(i).getAddressStart());
                    jObjIpFilter.put(KEY_IP_ADDR_END, ipFilterList.get(i).getAddressEnd());
                    jObjIp.put(KEY_IP_FILTER + (i + 1), jObjIpFilter);
                }
                jObjList.put(KEY_NODE_IP, jObjIp);

                JSONObject jObjPort = new JSONObject();
                JSONObject jObjPortFilter;
                ArrayList<String> ipPortList;
                ipPortList = ipPortFilter.getIpPortList();
                maxNum = ipPortList.size();
                for (int i = 0; i < maxNum; i++) {
                    jObjPortFilter = new JSONObject();
                    jObjPortFilter.put(KEY_PORT_ACCESS_CTRL, ipPortList.get(i));
                    jObjPort.put(KEY_PORT_FILTER + (i + 1), jObjPortFilter);
                }
                jObjList.put(KEY_NODE_PORT, jObjPort);
            }
            settingData.put(KEY_NODE_IP_PORT_FILTER_CFG, jObjList);
        } catch (JSONException e) {
            return null;
        }

        return settingData;
    }

    /**
     * Wraps the built node under "Setting" and adds "1,N,1" specs so createData can parse it back;
     * two IP ranges give "1,2,1", and createData reads 2 as the count.
     */
    protected TMiIpPortFilterData createCompareData(TMiIpPortFilterData ipPortFilter) {
        JSONObject settingData = createSettingData(ipPortFilter);

        JSONObject compareData = new JSONObject();
        try {
            compareData.put("Setting", settingData);
        } catch (JSONException e) {
            return null;
        }

        JSONObject jObjParent;
        String filterIndexIntSpec;
        filterIndexIntSpec = "1," + Integer.toString(ipPortFilter.getIpFilterList().size()) + ",1";
        try {
            // jObjParent is the Ip object inside compareData, so the put changes compareData
            // directly. With no Ip node (validity not "Enable") the exception path parses
            // compareData unchanged, and createData then yields the blank placeholder lists.
            jObjParent = compareData.getJSONObject("Setting").getJSONObject(KEY_NODE_IP_PORT_FILTER_CFG).getJSONObject(KEY_NODE_IP);
            jObjParent.put(KEY_IP_FILTER_INDEX_INT_SPEC, filterIndexIntSpec);
        } catch (JSONException e) {
            return createCompareData(compareData);
        }

        JSONObject ipAddedData = TMiUtil.addNodeToTargetJSONNode(compareData, KEY_NODE_IP_PORT_FILTER_CFG, KEY_NODE_IP, jObjParent);

        String portIndexIntSpec;
        portIndexIntSpec = "1," + Integer.toString(ipPortFilter.getIpPortList().size()) + ",1";
        try {
            // A missing Port node falls back to parsing the data that already has the IP spec
            // added.
            jObjParent = compareData.getJSONObject("Setting").getJSONObject(KEY_NODE_IP_PORT_FILTER_CFG).getJSONObject(KEY_NODE_PORT);
            jObjParent.put(KEY_PORT_INDEX_INT_SPEC, portIndexIntSpec);
        } catch (JSONException e) {
            return createCompareData(ipAddedData);
        }

        compareData = TMiUtil.addNodeToTargetJSONNode(compareData, KEY_NODE_IP_PORT_FILTER_CFG, KEY_NODE_PORT, jObjParent);

        return createCompareData(compareData);
    }

    /**
     * Returns 1 if the device or data is missing or the password node cannot be added; otherwise
     * returns writeSettings' result. The order is: build the JSON, add the password at the root,
     * turn it into a string, then into bytes.
     */
    protected int saveSettingsToPrinter(TMiIpPortFilterData ipPortFilter, Context context) {
        if (mEpsonIo == null) {
            return 1;
        }
        if (ipPortFilter == null) {
            return 1;
        }

        JSONObject settingData = createSettingData(ipPortFilter);
        // rootに password のノードを追加
        JSONObject settingJSon = TMiUtil.addNwPasswordNodeToJSONObject(settingData, context);

        if (settingJSon == null) {
            return 1;
        }
        String strSettingJSon = TMiUtil.changeJSONObjectToString(settingJSon);

        byte[] settingDataJSon = TMiUtil.changeJStringToByteArray(strSettingJSon);

        JSONPrinterInformationEngine jsonPrnInfoEngine;
        jsonPrnInfoEngine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
        int returnVal = jsonPrnInfoEngine.writeSettings(settingDataJSon);

        return returnVal;
    }

    // IpPortFilterSts からポートの一覧を取得する
    protected ArrayList<IpPort> getPortStatus(JSONData jdata) {
        ArrayList<String> keyList = new ArrayList<>();
        keyList.add("Setting");
        keyList.add(KEY_NODE_IP_PORT_FILTER_STS);
        // Setting -> IpPortFilterSts を抽出
        JSONObject jObj = jdata.getJSONObj(keyList);
        if (jObj == null) {
            return null;
        }

        ArrayList<IpPort> ipPortList = new ArrayList<>();

        try {
            jObj = new JSONObject(jObj.toString());

            ArrayList<String> list = null;
            String str = (String) jObj.get(KEY_PORT_STS_INDEX_INT_SPEC);
            list = TMiUtil.convertCommaSeparatedStringToArrayList(str);
            int portNum = Integer.parseInt(list.get(1));

            for (int i = 1; i <= portNum; i++) {
                JSONObject jObjInfo = jObj.getJSONObject(KEY_PORT + i);


                IpPort ipPort = new IpPort();
                ipPort.setNumber((String) jObjInfo.get(KEY_PORT_STS_NUMBER));
                ipPort.setProtocolName((String) jObjInfo.get((KEY_PORT_STS_PROTOCOL_NAME)));
                ipPortList.add(ipPort);
            }
        } catch (JSONException e) {
            return null;
        }
        return ipPortList;
    }

    private TMiIpPortFilterData createCompareData(JSONObject compareObj) {
        JSONData data = new JSONData();
        data.setJSONObj(compareObj);
        return createData(data);
    }

    /**
     * Creates new IpFilter objects so editing the copy's ranges leaves src unchanged; the port
     * list is a new list of the same strings.
     */
    public TMiIpPortFilterData createCloneData(TMiIpPortFilterData src) {
        TMiIpPortFilterData dest = new TMiIpPortFilterData();
        dest.setValidity(src.getValidity());
        dest.setAccessCtrl(src.getAccessCtrl());

        ArrayList<IpFilter> ipFilterList = new ArrayList<>();
        for (int i = 0; i < src.getIpFilterList().size(); i++) {
            IpFilter ipFilter = new IpFilter();
            ipFilter.setAddressStart(src.getIpFilterList().get(i).getAddressStart());
            ipFilter.setAddressEnd(src.getIpFilterList().get(i).getAddressEnd());
            ipFilterList.add(ipFilter);
        }
        dest.setIpFilterList(ipFilterList);

        ArrayList<String> ipPortList = new ArrayList<String>(src.getIpPortList());
        dest.setIpPortList(ipPortList);
        return dest;
    }


    ///////////////////////////////////////////////////////////
// implements TMiSettingSenderAtOnceInterface
///////////////////////////////////////////////////////////
    @Override
    public JSONObject createJSONSettingData() {
        // Gives null; this class builds its JSON through createSettingData instead.
        return null;
    }

    @Override
    public int getCurrentPrinterInfomation(Context c) {
        return 0;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> arraylist) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> arraylist) {
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        // Returns false regardless of any stored settings.
        return false;
    }

    @Override
    public void updateJSONSettingData(JSONObject newJsonSettings) {
    }

}
