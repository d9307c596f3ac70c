package com.epson.tmutility.engine.intelligent.eposdevice;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposdevice.TMiEPOSDeviceData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the ePOS-Device node between the printer's JSON setting tree and TMiEPOSDeviceData. The
 * byte-command and sender members of the interface only return defaults here.
 */
public class TMiEPOSDeviceEngine implements TMiSettingSenderAtOnceInterface {

    //Node
    private static final String KEY_NODE_EPOS_DEVICE = "ePOS-Device";

    private static final String KEY_SLIP = "Slip";

    public TMiEPOSDeviceEngine(){

    }

    /**
     * To create a Data object Entity related to EPOS Device
     * based on the specified JSONData object entity.
     * @param data Data root used to set the Data object Entity.
     * @return EPOSDevice Data object Entity.
     */
    public TMiEPOSDeviceData createData(final JSONData data){
        if (data == null) return null;

        // Create JSONObject from EPOS Device data
        ArrayList<String> nodeList = new ArrayList<>();
        nodeList.add("Setting");
        nodeList.add(KEY_NODE_EPOS_DEVICE);
        JSONObject ePOSDeviceObj = data.getJSONObj(nodeList);
        if (ePOSDeviceObj == null) return null;

        // Set EPOS Device Data JSON
        boolean isDisable = ePOSDeviceObj.has(KEY_SLIP);
        // Any Slip entry is dropped before copying, so the returned data never holds it. A compare
        // copy built by createCompareData lacks it as well.
        if (isDisable) ePOSDeviceObj.remove(KEY_SLIP);
        TMiEPOSDeviceData ePOSDeviceData = new TMiEPOSDeviceData();
        try {
            // Copying through toString gives the data object its own JSONObject, not one shared
            // with the tree read above.
            ePOSDeviceData.setEPOSDeviceDataJSON(new JSONObject(ePOSDeviceObj.toString()));
        } catch (JSONException e) {
            return null;
        }

        return ePOSDeviceData;
    }

    public JSONObject createSettingData(final com.epson.tmutility.datastore.printersettings.intelligent.eposdevice.TMiEPOSDeviceData tMiEPOSDeviceData) {

        // Create JSONData for sender
        JSONObject settingData = new JSONObject();
        try {
            // The string round trip keeps later edits to the returned object away from the data
            // entity.
            settingData.put(KEY_NODE_EPOS_DEVICE, new JSONObject(tMiEPOSDeviceData.getEPOSDeviceDataJSON().toString()));

        }catch (JSONException e){
            return null;
        }

        return settingData;
    }

    public TMiEPOSDeviceData createCompareData(final TMiEPOSDeviceData tmiEPOSDeviceData){
        //Create JSONData from the specified EPOS Device Data object Entity.
        JSONObject jsonObject = createSettingData(tmiEPOSDeviceData);
        JSONObject setting = new JSONObject();
        try {
            // Wrapping under Setting lets createData read it back by the Setting/ePOS-Device path,
            // so compare data goes through the same Slip removal as loaded data.
            setting.put("Setting",jsonObject);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonDt = new JSONData();
        jsonDt.setJSONObj(setting);

        //Create EPOS Device Data object Entity from JSONData object entity.
        return createData(jsonDt);
    }

    public TMiEPOSDeviceData createCloneData(final TMiEPOSDeviceData data){
        // Clone JSONObject from EPOS Device data
        JSONObject ePOSDeviceJSON;
        TMiEPOSDeviceData ePOSDeviceData = new TMiEPOSDeviceData();
        try {
            // This is a deep copy by string round trip, so the clone shares no JSON with the
            // source.
            ePOSDeviceJSON = new JSONObject(data.getEPOSDeviceDataJSON().toString());
        }catch (JSONException e){
            return null;
        }

        ePOSDeviceData.setEPOSDeviceDataJSON(ePOSDeviceJSON);
        return ePOSDeviceData;
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> arrayList) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> arrayList) {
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
    public void updateJSONSettingData(JSONObject jsonObject) {

    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }
}
