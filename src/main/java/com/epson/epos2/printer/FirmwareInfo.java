/*
 * Holds one firmware description, built either from list fields (model, option, version, download
 * URL, size) or from a printer's JSON spec. It also offers helpers that read unit entries and
 * arbitrary keys from that JSON.
 */
package com.epson.epos2.printer;

import com.epson.epos2.Epos2Exception;
import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FirmwareInfo {

    public static final String USE_SECURE_FIRMWARE_UPDATE = "1200";
    public static final String USE_SECURE_FIRMWARE_UPDATE_UD = "1202";
    public static final String USE_SECURE_FIRMWARE_UPDATE_IM = "1201";
    public static final String USE_INSECURE_FIRMWARE_UPDATE_EFX_1 = "1000";
    public static final String USE_INSECURE_FIRMWARE_UPDATE_EFX_2 = "1010";
    public static final String USE_INSECURE_FIRMWARE_UPDATE_EFX_2_UD = "1012";
    public static final String USE_INSECURE_FIRMWARE_UPDATE_EFX_2_IM = "1011";
    public static final String JSON_NOT_ENCRYPTED = "Disable";
    public static final String JSON_FULL_RESPONSE = "Full";
    public static final String JSON_ONLY_MAIN_RESPONSE = "OnlyMain";

    private String model;
    private String option;
    /**
     * Model and option joined with no separator: model "ABC" with option "01" gives "ABC01", and a
     * null option gives "ABCnull".
     */
    private final String requestModel;
    private final String version;
    private String url;
    private int fileSize;
    /**
     * Set only by the JSON constructor; instances built from list fields hold null here.
     */
    private JSONObject json;

    protected FirmwareInfo(String model, String option, String version, String url, int fileSize) {
        this.model = model;
        this.version = version;
        this.requestModel = model + option;
        this.option = option;
        this.url = url;
        this.fileSize = fileSize;
    }

    /**
     * Reads the version and ProductName from PrinterSpec.Product, and TypeName replaces the model
     * when present. Any missing key or bad JSON becomes Epos2Exception(4). Option and URL stay
     * null, fileSize stays 0 and requestModel is empty.
     */
    protected FirmwareInfo(String json) throws Epos2Exception {
        try{
            this.json = new JSONObject(json);
            version = this.json.getJSONObject("PrinterSpec").getJSONObject("Product").getString("PrinterFirmVersion");
            model =  this.json.getJSONObject("PrinterSpec").getJSONObject("Product").getString("ProductName");
            if(this.json.getJSONObject("PrinterSpec").getJSONObject("Product").has("TypeName")) {
                model =  this.json.getJSONObject("PrinterSpec").getJSONObject("Product").getString("TypeName");
            }
            requestModel = "";
        }catch(Exception e){
            throw new Epos2Exception(4);
        }
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }

    public String getRequestModel() {
        return requestModel;
    }

    public String getOption() {
        return option;
    }

    public String getUrl() {
        return url;
    }

    public int getFileSize() {
        return fileSize;
    }

    protected JSONObject getJson(){
        return json;
    }

    /**
     * Scans the keys of UpdateInfo.E for unit IDs, and the unquoted dots in the pattern match any
     * character. The index is the key minus its first two and last two characters, so "6.12.1"
     * gives "12" and the lookups "6.12", "6.12.1", "6.12.2" and "6.12.4". A null json, or any
     * missing key, returns null for the whole list. The order follows JSONObject key iteration.
     */
    public static ArrayList<Map> makePrinterUnits(JSONObject json){
        ArrayList<Map> printerUnits = new ArrayList<Map>();
        if(json == null){
            return null;
        }
        try {
            JSONObject child = json.getJSONObject("UpdateInfo").getJSONObject("E");

            Iterator<String> iter = child.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.matches("6.\\d+.1")) {
                    String index = key.substring(2, key.length() - 2);
                    Map<String, String> UnitMap = new HashMap<String, String>();
                    UnitMap.put("UnitIndex", index);
                    UnitMap.put("UnitKind", child.getString("6." + index));
                    UnitMap.put("UnitID", child.getString("6." + index + ".1"));
                    UnitMap.put("UnitVersion", child.getString("6." + index + ".2"));
                    UnitMap.put("UnitSpec", child.getString("6." + index + ".4"));
                    printerUnits.add(UnitMap);
                }
            }
            return printerUnits;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps json in a new JSONData on each call and returns whatever getJSONValue2 gives for key.
     */
    public String getJsonValue(String key){
        JSONData jsonDate = new JSONData();
        jsonDate.setJSONObj(json);
        return jsonDate.getJSONValue2(key);
    }
}
