/*
 * Converts the ServerDirectPrint settings between the printer's JSON and a
 * TMiServerDirectPrintData model, and writes them to the printer. createData reads the
 * Setting/ServerDirectPrint node, works out the three URL flags and decodes the ID and Password.
 * createSettingData does the reverse: it re-encodes the credentials and writes every field only
 * when Active is "ON". createCompareData chains the two, so a model can be compared in the form it
 * takes after a round trip. saveSettingsToPrinter depends on the connection given to the protected
 * constructor, and the interface overrides return constants.
 */
package com.epson.tmutility.printerSettings.intelligent.serverdirectprint;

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
 *
 * Engine layer class of TM-i Settings for Server Direct Print
 *
 */
public class TMiServerDirectPrintEngine implements TMiSettingSenderAtOnceInterface {

    /** JSON KEY @private */
	private static final String KEY_NODE_SERVER_DIRECT_PRINT = "ServerDirectPrint";
	
	/** EPSON SDK Service */
    private EpsonIo mEpsonIo = null;
    
    /** Printer Device type */
    private int mDeviceType = 257;
    
    /** Printer Device name */
    private String mPrinterName = null;

	/**
	 * Constructor without a printer connection
	 */
    public TMiServerDirectPrintEngine() {
	}

    /**
     * Constructor with a printer connection
     *
     * @param	epsonIo EpsonIo service
     * @param	deviceType printer device type
     * @param	printerName printer device name
     */
    protected TMiServerDirectPrintEngine(EpsonIo epsonIo, int deviceType, String printerName){
        // These values are kept only for saveSettingsToPrinter; after the no-argument constructor
        // mEpsonIo stays null, so saving returns 1 without sending anything.
        mEpsonIo = epsonIo;
        mDeviceType = deviceType;
        mPrinterName = printerName;
    }

    /**
      * Determine the existence of a JSONData. <br>
      * If it exists, parse the node and create a class. <br>
      * 
      * create TMiServerDirectPrintData 
      * 
      * @param	json    JSON data containing the ServerDirectPrint settings
      * @return  TMiServerDirectPrintData setting data
      */
    public TMiServerDirectPrintData createData(JSONData json){

        TMiServerDirectPrintData ret = null;

        if (json == null) {
            return null;
        }
        
        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_SERVER_DIRECT_PRINT);

        // The path is walked in list order, first "Setting" and then "ServerDirectPrint"; a null
        // node gives a null model rather than an empty one.
        JSONObject jsobj = json.getJSONObj(keys);
        if (jsobj == null) {
            return null;
        }

        try { 
        	
            //create JSONObject 
            JSONObject serverDirectPrintJSON = new JSONObject(jsobj.toString());
            ret = new TMiServerDirectPrintData();
            ret.setServerDirectPrintDataJSON(serverDirectPrintJSON);
            // Url1Enable set 
            if(serverDirectPrintJSON.has(TMiServerDirectPrintData.KEY_URL1) && !(ret.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_URL1).equals(""))){
                ret.setURL1Enable(true);
            } else {
                ret.setURL1Enable(false);
            }
            // Url2Enable set
            if(serverDirectPrintJSON.has(TMiServerDirectPrintData.KEY_URL2) && !(ret.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_URL2).equals(""))){
                ret.setURL2Enable(true);
            } else {
                ret.setURL2Enable(false);
            }
            // Url3Enable
            if(serverDirectPrintJSON.has(TMiServerDirectPrintData.KEY_URL3) && !(ret.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_URL3).equals(""))){
                ret.setURL3Enable(true);
            } else {
                ret.setURL3Enable(false);
            }
            // decode User ID and Password
            if(serverDirectPrintJSON.has(TMiServerDirectPrintData.KEY_ID)){
				String decryptID = TMiUtil.decodeData((String) ret.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_ID));
				String decryptPass = TMiUtil.decodeData((String) ret.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_PASSWORD));
	   			ret.putServerDirectPrintDataJSON(TMiServerDirectPrintData.KEY_ID, decryptID);
	   			ret.putServerDirectPrintDataJSON(TMiServerDirectPrintData.KEY_PASSWORD, decryptPass);
	   		}
        }
        catch (JSONException e) {
            // Any missing key read with get, or a malformed node, ends in a null model rather than
            // a partly filled one.
            return null;
        }

        return ret;
    }

	/**
	 * Create the JSON setting data from a TMiServerDirectPrintData model.
	 *	create JSONObject below
	 * 	 JSONObject ServerDirectPrint
	 * @param	printData    ServerDirectPrint setting data
	 * @return  JSONObject setting JSON
	 */
	public JSONObject createSettingData(TMiServerDirectPrintData printData) {
		
		JSONObject json = new JSONObject();
    	try {
    		// Active and UseProxy are read with get, so both must exist or the method returns
    		// null, whatever the value of Active.
    		String active = (String) printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_ACTIVE);
            JSONObject totalJSON = new JSONObject();
            //add JSONObject serverDirectPrintList
    		totalJSON.put(TMiServerDirectPrintData.KEY_ACTIVE, active);
    		totalJSON.put(TMiServerDirectPrintData.KEY_USE_PROXY, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_USE_PROXY));
    		// The comparison is exact and case-sensitive. For any Active other than "ON", the
    		// output holds only Active and UseProxy, and the name, credentials, URLs and options
    		// are left out.
    		if("ON".equals(active)){
	    		totalJSON.put(TMiServerDirectPrintData.KEY_NAME, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_NAME));
	    		totalJSON.put(TMiServerDirectPrintData.KEY_USE_SERVER_AUTHENTICATION, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_USE_SERVER_AUTHENTICATION));
    			// encode ID and Password
    			String encodedID = TMiUtil.encodeData((String) printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_ID));
    			String encodedPass = TMiUtil.encodeData((String) printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_PASSWORD));
	    		totalJSON.put(TMiServerDirectPrintData.KEY_ID, encodedID);
	    		totalJSON.put(TMiServerDirectPrintData.KEY_PASSWORD, encodedPass);
                // A disabled URL is sent as an empty string and its interval is left out. For
                // example, with URL2 off the output has Url2 "" and no Interval2, which createData
                // reads back as disabled.
                if(printData.isURL1Enable()){
                    totalJSON.put(TMiServerDirectPrintData.KEY_URL1, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_URL1));
                    totalJSON.put(TMiServerDirectPrintData.KEY_INTERVAL1, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_INTERVAL1));
                } else {
                    totalJSON.put(TMiServerDirectPrintData.KEY_URL1, "");
                }
                if(printData.isURL2Enable()){
                    totalJSON.put(TMiServerDirectPrintData.KEY_URL2, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_URL2));
                    totalJSON.put(TMiServerDirectPrintData.KEY_INTERVAL2, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_INTERVAL2));
                } else {
                    totalJSON.put(TMiServerDirectPrintData.KEY_URL2, "");
                }
                if(printData.isURL3Enable()){
                    totalJSON.put(TMiServerDirectPrintData.KEY_URL3, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_URL3));
                    totalJSON.put(TMiServerDirectPrintData.KEY_INTERVAL3, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_INTERVAL3));
                } else {
                    totalJSON.put(TMiServerDirectPrintData.KEY_URL3, "");
                }
	    		totalJSON.put(TMiServerDirectPrintData.KEY_USE_URL_ENCODE, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_USE_URL_ENCODE));
	    		totalJSON.put(TMiServerDirectPrintData.KEY_ERROR_HANDLING, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_ERROR_HANDLING));
	    		totalJSON.put(TMiServerDirectPrintData.KEY_CUT_RESERVE_TIMEOUT, printData.getServerDirectPrintDataJSON().get(TMiServerDirectPrintData.KEY_CUT_RESERVE_TIMEOUT));
    		}

    		json.put(KEY_NODE_SERVER_DIRECT_PRINT, totalJSON);
    	} catch (JSONException err) {
    		return null;
    	}
    	return json;
	}
	
    /**
     * Create a data model for comparison by converting the data to setting JSON and parsing it again.
     * @return	TMiServerDirectPrintData for comparison
     */
	public TMiServerDirectPrintData createCompareData(TMiServerDirectPrintData printData){
		// If setting is null, putting a null value adds no "Setting" key, so createData finds no
		// node and the method returns null.
		JSONObject setting = createSettingData(printData);

		JSONObject json= new JSONObject();
		try {
			json.put("Setting", setting);
		}
        catch (JSONException e) {
            return null;
        }
		
        JSONData dat = new JSONData();
        dat.setJSONObj(json);
        	
		// Parsing again decodes the credentials and recomputes the URL flags from the written
		// values, so fields that createSettingData leaves out are missing from the result.
		TMiServerDirectPrintData data = createData(dat);
			
		return data;
	}

    /**
     * Write the settings to the printer
     * data model
     * @return	result of writing, 1 on error
     */
	public int saveSettingsToPrinter(TMiServerDirectPrintData printData) {
		// The result is 1 when there is no connection, no data, or the JSON could not be built;
		// otherwise it is whatever writeSettings returns.
		if(mEpsonIo == null) {
			return 1;
		}

		if(printData == null) {
			return 1;
		}
		
		JSONObject setting = createSettingData(printData);

		if (setting == null) {
			return 1; 
		}

		// The setting JSON is turned into a string and then into bytes through TMiUtil. A new
		// JSONPrinterInformationEngine is built for each call from the stored connection values.
		String strData = TMiUtil.changeJSONObjectToString(setting);
		byte[] sendData = TMiUtil.changeJStringToByteArray(strData);

		int result = new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName).writeSettings(sendData);

    	return result;
	}
	
	
    /**
     * deep copy of the
     * data model
     * @return	TMiServerDirectPrintData copy
     */
	public TMiServerDirectPrintData createCloneData(TMiServerDirectPrintData serverDirectPrintData) {
		TMiServerDirectPrintData data = new TMiServerDirectPrintData();
		JSONObject jsobj = null;
		try{
			// The JSON is copied through its string form, so changes to the clone do not reach the
			// source. The URL flags are not in the JSON and are copied one by one below.
			jsobj = new JSONObject(serverDirectPrintData.getServerDirectPrintDataJSON().toString());
		} catch(JSONException e){
			return null;
		}
		data.setServerDirectPrintDataJSON(jsobj);
        data.setURL1Enable(serverDirectPrintData.isURL1Enable());
        data.setURL2Enable(serverDirectPrintData.isURL2Enable());
        data.setURL3Enable(serverDirectPrintData.isURL3Enable());

		return data;
	}

    /**
     * The interface methods from here to the end return false, null or 0, or do nothing; this
     * engine is used through its own public methods instead.
     */
    @Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject obj) {
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> data) {
		return 0;
	}
	
	@Override
	public int getCustomerDisplaySettingCommand(ArrayList<Byte> data) {
		return 0;
	}
    @Override
    public int getCurrentPrinterInfomation(Context context){
    	return 0;
    }
}
