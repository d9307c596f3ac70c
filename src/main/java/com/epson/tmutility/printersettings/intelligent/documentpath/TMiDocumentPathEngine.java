/*
 * Converts document-path settings between the printer's JSON and TMiDocumentPathData, and writes
 * them back to the printer. createData reads the Setting/DocumentPath node from a JSONData,
 * deep-copies it, and derives the flag from whether WebConfigPath is "/". createSettingData goes
 * the other way and rebuilds both keys from the flag alone; createCompareData chains the two to
 * normalize a data object, and createCloneData copies one for editing. Saving needs the EpsonIo
 * from the protected constructor; with the no-argument constructor it stays null and
 * saveSettingsToPrinter returns 1.
 */
package com.epson.tmutility.printerSettings.intelligent.documentpath;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiDocumentPathEngine implements TMiSettingSenderAtOnceInterface {

    private static final String KEY_NODE_DOCUMENT_PATH = "DocumentPath";
    private static final String WEB_CONFIG_ENABLE_VALUE = "/PrinterConfigurationPage";
    private static final String WEB_CONFIG_DISABLE_VALUE = "/";
    private static final String USER_WEB_APP_VALUE = "/webapp";
    private EpsonIo mEpsonIo = null;
    private int mDeviceType = 257;
    private String mPrinterName = null;

    public TMiDocumentPathEngine() {
    }

    protected TMiDocumentPathEngine(EpsonIo epsonIo, int deviceType, String printerName) {
        mEpsonIo = epsonIo;
        mDeviceType = deviceType;
        mPrinterName = printerName;
    }

    public TMiDocumentPathData createData(JSONData data) {
        TMiDocumentPathData documentPathData = null;

        if (data == null) {
            return null;
        }

        // The key list names the nested path Setting, then DocumentPath; if getJSONObj returns
        // null for it, no data object is built.
        ArrayList<String> keyList = new ArrayList<> ();
        keyList.add("Setting");
        keyList.add(KEY_NODE_DOCUMENT_PATH);

        JSONObject documentPathJSON = data.getJSONObj(keyList);
        if (documentPathJSON == null) {
            return null;
        }
        documentPathData = new TMiDocumentPathData();
        try {
            // Copying through the string form keeps the data object from sharing the source JSON.
            JSONObject clone = new JSONObject(documentPathJSON.toString()); //deep copy
            documentPathData.setDocumentPathDataJSON(clone);
            // Any WebConfigPath value other than "/" counts as enabled. A missing key makes get
            // throw, and the method returns null.
            if (documentPathData.getDocumentPathDataJSON().get(TMiDocumentPathData.KEY_WEB_CONFIG_PATH).equals(WEB_CONFIG_DISABLE_VALUE)) {
                documentPathData.setIsWebConfigPath(false);
            } else {
                documentPathData.setIsWebConfigPath(true);
            }
        } catch (JSONException e) {
            return null;
        }
        return documentPathData;
    }

    /**
     * Only the flag matters. True writes "/PrinterConfigurationPage" and false writes "/" for
     * WebConfigPath, and UserWebAppPath is always "/webapp". The result is wrapped as
     * {"DocumentPath": {...}}, and any other keys in the data's JSON are dropped.
     */
    public JSONObject createSettingData(TMiDocumentPathData data) {
        JSONObject jObjRoot = new JSONObject();
        JSONObject dataJSON = null;

        try {
            dataJSON = new JSONObject();
            if (data.isWebConfigPath()) {
                dataJSON.put(TMiDocumentPathData.KEY_WEB_CONFIG_PATH, WEB_CONFIG_ENABLE_VALUE);
            } else {
                dataJSON.put(TMiDocumentPathData.KEY_WEB_CONFIG_PATH, WEB_CONFIG_DISABLE_VALUE);
            }
            dataJSON.put(TMiDocumentPathData.KEY_USER_WEB_APP_PATH, USER_WEB_APP_VALUE);

            jObjRoot.put(KEY_NODE_DOCUMENT_PATH, dataJSON);
        } catch (JSONException e) {
            return null;
        }
        return jObjRoot;
    }

    /**
     * Returns 1 for a missing EpsonIo, null data or a failed JSON build; otherwise returns the
     * write engine's result. The JSON is sent as bytes made from its string form through TMiUtil.
     */
    public int saveSettingsToPrinter(TMiDocumentPathData data) {

        if (mEpsonIo == null) {
            return 1;
        }

        if (data == null) {
            return 1;
        }

        JSONObject jsonObj = createSettingData(data);
        if (jsonObj == null) {
            return 1;
        }

        String jsonStr = TMiUtil.changeJSONObjectToString(jsonObj);
        byte[] commands = TMiUtil.changeJStringToByteArray(jsonStr);

        JSONPrinterInformationEngine writeEngine = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
        int ret = writeEngine.writeSettings(commands);

        return ret;

    }

    /**
     * Wraps the settings under "Setting" so createData finds Setting/DocumentPath. The round trip
     * yields exactly the two keys, with the flag restored. For example, a false flag writes "/",
     * which createData reads back as false. Because UserWebAppPath is constant, two normalized
     * objects compare equal exactly when their flags match.
     */
    protected TMiDocumentPathData createCompareData(TMiDocumentPathData masterData) {
        JSONObject jsonData = createSettingData(masterData);

        JSONObject jsonData2 = new JSONObject();
        try {
            jsonData2.put("Setting", jsonData);
        } catch (JSONException e) {
            return null;
        }
        JSONData data = new JSONData();
        data.setJSONObj(jsonData2);

        return createData(data);

    }

    /**
     * Copies the JSON through its string form and copies the flag; returns null if the copy cannot
     * be parsed.
     */
    public TMiDocumentPathData createCloneData(TMiDocumentPathData masterData) {
        TMiDocumentPathData documentPathData = new TMiDocumentPathData();
        JSONObject clone = null;
        try {
            clone = new JSONObject(masterData.getDocumentPathDataJSON().toString()); //deep copy
            documentPathData.setDocumentPathDataJSON(clone);
        } catch (JSONException e) {
            return null;
        }
        documentPathData.setIsWebConfigPath(masterData.isWebConfigPath());
        return documentPathData;
    }

    /**
     * These interface methods do no work here: the command methods and getCurrentPrinterInfomation
     * return 0, isSameUserSelectedSettings returns false, createJSONSettingData returns null, and
     * updateJSONSettingData ignores its argument.
     */
    public int getSettingCommand(ArrayList<Byte> commands) {
        return 0;
    }

    public int getCustomerDisplaySettingCommand(ArrayList<Byte> commands) {
        return 0;
    }

    public boolean isSameUserSelectedSettings() {
        return false;
    }

    public JSONObject createJSONSettingData() {
        return null;
    }

    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }

    public void updateJSONSettingData(JSONObject settingJsonObject) {
        return;
    }
}
