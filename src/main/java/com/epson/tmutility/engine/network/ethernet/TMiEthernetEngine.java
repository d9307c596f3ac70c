/*
 * Converts the Ethernet settings between the printer-settings JSON tree and a TMiEthernetData
 * object. createData reads the physical-layer and energy-efficient selections from the
 * Setting/EthCfg node. createSettingData writes them back as an object holding only an EthCfg
 * node. createCompareData runs a data object through createSettingData and then createData, so the
 * result holds only what survives that round trip; createCloneData copies the two fields directly.
 * The TMiSettingSenderAtOnceInterface methods return fixed values and take no part in this flow.
 */
package com.epson.tmutility.engine.network.ethernet;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.ethernet.TMiEthernetData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEthernetEngine implements TMiSettingSenderAtOnceInterface {

    //JSONオブジェクトキー
    private final static String KEY_PHY_LAYER_SELECT = "PhyLayer_Select";
    /**
     * Read only by getPhyLayerSelectSpecList; createSettingData never writes this key.
     */
    private final static String KEY_PHY_LAYER_SELECT_SPEC = "PhyLayer_SelectSpec";
    private final static String kKeyEnergyEfficientSelect = "EnergyEfficient_Select";

    private final static String KEY_NODE_ETHERNET = "EthCfg";

    /**
     * Returns null when json is null, when the Setting/EthCfg node is absent, or when
     * PhyLayer_Select is missing, because get throws JSONException and the catch turns it into
     * null. EnergyEfficient_Select is optional and stays unset when absent. A non-string value
     * fails the cast with ClassCastException, which is not caught.
     */
    public TMiEthernetData createData(JSONData json){

        if(json == null)
            return null;

        ArrayList<String> node = new ArrayList<String>();
        node.add("Setting");
        node.add(KEY_NODE_ETHERNET);

        JSONObject data = json.getJSONObj(node);

        if(data == null)
            return null;

        TMiEthernetData ethernetData = new TMiEthernetData();

        try {
            // Reads from a copy parsed from the node's text, so the tree held by json is not
            // touched.
            JSONObject jsonObj = new JSONObject(data.toString());

            // 物理層選択セット
            ethernetData.setPhyLayerSelect((String) jsonObj.get(KEY_PHY_LAYER_SELECT));

            // 省エネモード選択情報
            if (jsonObj.has(kKeyEnergyEfficientSelect)) {
                ethernetData.setEnergyEfficient((String) jsonObj.get(kKeyEnergyEfficientSelect));
            }

            return ethernetData;

        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * Returns a map with EthCfg at the top, without the Setting level that createData expects. A
     * null PhyLayer_Select is dropped by put, so reading the result back yields null.
     */
    public JSONObject createSettingData(TMiEthernetData ethernetData) {

        JSONObject json = new JSONObject();

        //イーサネット情報セット
        try {
            JSONObject ethernetObj = new JSONObject();
            //ネットワーク情報セット
            ethernetObj.put(KEY_PHY_LAYER_SELECT, ethernetData.getPhyLayerSelect());
            if (null != ethernetData.getEnergyEfficient()) {
                ethernetObj.put(kKeyEnergyEfficientSelect, ethernetData.getEnergyEfficient());
            }

            json.put(KEY_NODE_ETHERNET, ethernetObj);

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
     * Wraps the EthCfg map under Setting so createData finds it on the same path as data read from
     * JSON. A source with PhyLayer_Select set and a null EnergyEfficient comes back with the same
     * PhyLayer_Select and EnergyEfficient still unset.
     */
    public TMiEthernetData createCompareData(TMiEthernetData srcData) {

        //データ作成
        JSONObject json = createSettingData(srcData);
        JSONObject target = new JSONObject();
        try {
            target.put("Setting", json);
        } catch (JSONException e) {
            return null;
        }
        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(target);

        return createData(jsonData);
    }

    /**
     * Returns null in the same cases as createData, or when PhyLayer_SelectSpec is missing; the
     * entries come from the comma-separated spec string.
     */
    public ArrayList<String> getPhyLayerSelectSpecList(final JSONData json) {

        if(json == null)
            return null;

        ArrayList<String> node = new ArrayList<String>();
        node.add("Setting");
        node.add(KEY_NODE_ETHERNET);

        JSONObject data = json.getJSONObj(node);

        if(data == null)
            return null;

        try {
            return  TMiUtil.convertCommaSeparatedStringToArrayList((String) data.get(KEY_PHY_LAYER_SELECT_SPEC));

        } catch (JSONException e) {
            return null;
        }

    }
    public  TMiEthernetData createCloneData(TMiEthernetData original) {
        TMiEthernetData clone = new TMiEthernetData();
        clone.setPhyLayerSelect(original.getPhyLayerSelect());
        clone.setEnergyEfficient(original.getEnergyEfficient());
        return clone;
    }
}
