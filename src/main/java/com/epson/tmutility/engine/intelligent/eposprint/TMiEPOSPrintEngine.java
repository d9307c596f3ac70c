/*
 * Converts ePOS-Print and OFSC-Print settings between a JSONData tree rooted at "Setting" and a
 * TMiEPOSPrintData holder. createData reads both nodes and stores copies made by re-parsing their
 * text. createSettingData builds the outgoing object and picks what to send for OFSC-Print from
 * the ePOS-Print "Active" value. createCompareData runs a holder through createSettingData, wraps
 * the result in "Setting" and feeds it back to createData, so the result has passed through the
 * same round trip. createCloneData deep-copies both JSON objects. The engine keeps no state
 * between calls.
 */
package com.epson.tmutility.engine.intelligent.eposprint;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposprint.TMiEPOSPrintData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiEPOSPrintEngine implements TMiSettingSenderAtOnceInterface {
    //Node
    private static final String KEY_NODE_EPOS_PRINT = "ePOS-Print";
    private static final String KEY_NODE_OFSC_PRINT = "OFSC-Print";

    public TMiEPOSPrintEngine(){

    }

    /**
     * To create a Data object Entity related to EPOSPrint
     * based on the specified JSONData object entity.
     * @param data Data root used to set the Data object Entity.
     * @return EPOSPrint Data object Entity.
     */
    public TMiEPOSPrintData createData(final JSONData data){
        if (data == null) return null;

        // Create JSONObject from EPOS Print data
        ArrayList<String> printDataNodeList = new ArrayList<>();
        printDataNodeList.add("Setting");
        printDataNodeList.add(KEY_NODE_EPOS_PRINT);
        JSONObject ePOSPrintObj = data.getJSONObj(printDataNodeList);
        // ePOS-Print is required, so a null input or a missing ePOS-Print node gives null. A
        // missing OFSC-Print node below is allowed.
        if (ePOSPrintObj == null) return null;

        // OFSC Print
        printDataNodeList.remove(KEY_NODE_EPOS_PRINT);
        // The path list is reused. Removing the ePOS-Print entry leaves only "Setting", so adding
        // OFSC-Print gives the path Setting → OFSC-Print.
        printDataNodeList.add(KEY_NODE_OFSC_PRINT);
        JSONObject OFSCPrintObj = data.getJSONObj(printDataNodeList);

        // Set EPOS Print Data JSON
        JSONObject printDataJSON;
        TMiEPOSPrintData printDataObj = new TMiEPOSPrintData();
        try {
            // Re-parsing the text form gives the holder its own objects, so later edits to the
            // holder do not reach the source JSONData.
            printDataJSON = new JSONObject(ePOSPrintObj.toString());
            // Set OFSC Print Data JSON
            if(OFSCPrintObj != null) printDataObj.setOFSCPrintDataJSON(new JSONObject(OFSCPrintObj.toString()));
            printDataObj.setEPOSPrintDataJSON(printDataJSON);
        } catch (JSONException e) {
            // Any parse failure drops the partly filled holder and returns null.
            return null;
        }

        return printDataObj;
    }

    public JSONObject createSettingData(final com.epson.tmutility.datastore.printersettings.intelligent.eposprint.TMiEPOSPrintData printDataObj) {

        // Create JSONData for sender
        JSONObject settingData = new JSONObject();
        JSONObject ofs_print;
        try {
            settingData.put(KEY_NODE_EPOS_PRINT, printDataObj.getEPOSPrintDataJSON());
            // There are three cases. With no OFSC-Print data the key is left out. When ePOS-Print
            // "Active" equals "ON", the stored OFSC-Print object is sent. Otherwise only
            // {"Active":"OFF"} is sent. If the "Active" key is missing, get throws JSONException
            // and the method returns null.
            if (printDataObj.getOFSCPrintDataJSON() == null) {
            } else if (printDataObj.getEPOSPrintDataJSON().get("Active").equals("ON")) {
                settingData.put(KEY_NODE_OFSC_PRINT, printDataObj.getOFSCPrintDataJSON());
            } else {
                ofs_print = new JSONObject();
                ofs_print.put("Active", "OFF");
                settingData.put(KEY_NODE_OFSC_PRINT, ofs_print);
            }
        }catch (JSONException e){
            return null;
        }

        return settingData;
    }

    public TMiEPOSPrintData createCompareData(final TMiEPOSPrintData tmiEPOSPrintData){
        //Create JSONData from the specified EPOSPrint Data object Entity.
        JSONObject jsonObject = createSettingData(tmiEPOSPrintData);
        JSONObject setting = new JSONObject();
        try {
            // If createSettingData returned null, org.json's put with a null value stores no
            // "Setting" entry, so createData below finds no ePOS-Print node and returns null.
            setting.put("Setting",jsonObject);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonDt = new JSONData();
        jsonDt.setJSONObj(setting);

        //Create EPOSPrint Data object Entity from JSONData object entity.
        return createData(jsonDt);
    }

    public TMiEPOSPrintData createCloneData(final TMiEPOSPrintData data){
        // Clone JSONObject from EPOS Print data
        JSONObject ePOSPrintJSON,  OFSCPrintJSON = null;
        TMiEPOSPrintData printData = new TMiEPOSPrintData();
        try {
            ePOSPrintJSON = new JSONObject(data.getEPOSPrintDataJSON().toString());
            // OFSC-Print is optional, so a null source stays null in the clone and is not
            // re-parsed.
            if(data.getOFSCPrintDataJSON() != null) OFSCPrintJSON = new JSONObject(data.getOFSCPrintDataJSON().toString());
        }catch (JSONException e){
            return null;
        }

        printData.setEPOSPrintDataJSON(ePOSPrintJSON);
        printData.setOFSCPrintDataJSON(OFSCPrintJSON);
        return printData;
    }

    /**
     * The interface methods from here on return fixed values (0, false or null), and
     * updateJSONSettingData does nothing. None of them reads or changes the settings.
     */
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
