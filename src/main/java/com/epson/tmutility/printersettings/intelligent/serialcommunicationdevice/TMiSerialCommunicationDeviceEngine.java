package com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice;

import android.content.Context;

import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Engine layer class of TM-i Settings for Serial Communication Device
 *
 */
public class TMiSerialCommunicationDeviceEngine implements TMiSettingSenderAtOnceInterface {

    /** Number of SerialCommunicationDeviceXX nodes @{ */
    public static final int  REGISTRATION_MAX = 5;
    /** @} */
    
    /** JSON KEY @private */
    private static final String KEY_NODE_SERIAL_COMMUNICATION_DEVICE = "SerialCommunicationDevice";

    /** JSON KEY @private */
    private static final String KEY_NODE_SERIAL_COMMUNICATION_DEVICE_LIST = "SerialCommunicationDeviceList";
    

    /**
      * Determine the existence of a JSONData. <br>
      * If it exists, parse the node and create a class. <br>
      * 
      * create TMiSerialCommunicationDeviceData below
      *  TMiSerialCommunicationDeviceData has below SerialCommunicationDeviceInfo 
      *   SerialCommunicationDeviceInfo has below HashMap
      *    HashMap
      * 
      * @param	json    JSON data containing the serial communication device settings
      * @return  TMiSerialCommunicationDeviceData setting data
      */
    public TMiSerialCommunicationDeviceData createData(JSONData json){

        TMiSerialCommunicationDeviceData ret = null;

        if (json == null) {
            return null;
        }

        ArrayList<String> keys = new ArrayList<String>();
        keys.add("Setting");
        keys.add(KEY_NODE_SERIAL_COMMUNICATION_DEVICE_LIST);

        JSONObject jsobj = json.getJSONObj(keys);
        if (jsobj == null) {
            return null;
        }

        try { 
    
            // Reparsing from text gives a separate JSONObject, so the model never shares nodes
            // with the JSONData tree.
            JSONObject serialCommunicationDeviceDataJSON = new JSONObject(jsobj.toString());
            ret = new TMiSerialCommunicationDeviceData();
            ret.setSerialCommunicationDeviceList(new ArrayList<SerialCommunicationDeviceInfo>());
            //create ArrayList<SerialCommunicationDeviceInfo>
            for(int j = 1; j <= REGISTRATION_MAX; j ++){
                // Nodes are read as SerialCommunicationDevice1 through SerialCommunicationDevice5.
                // If any of the five is absent, getJSONObject throws and the whole parse yields
                // null, never a partial list.
                JSONObject serialCommunicationDeviceJSON = serialCommunicationDeviceDataJSON.getJSONObject(KEY_NODE_SERIAL_COMMUNICATION_DEVICE + j);
                SerialCommunicationDeviceInfo serialCommunicationDeviceData = new SerialCommunicationDeviceInfo();
                serialCommunicationDeviceData.setSerialCommunicationDeviceInfo(new HashMap<String, String>());

                //create HashMap<String, String>
                Iterator<?> iterator = serialCommunicationDeviceJSON.keys();
                while (iterator.hasNext()){
                    String key = (String) iterator.next();
                    // Every value must be a string. A number or nested object makes the cast throw
                    // ClassCastException, which the JSONException handler does not catch.
                    serialCommunicationDeviceData.putSerialCommunicationDeviceInfo(key, (String) serialCommunicationDeviceJSON.get(key));
                }
                ret.addSerialCommunicationDeviceList(serialCommunicationDeviceData);
            }
        }
        catch (JSONException e) {
            return null;
        }

        return ret;
    }

    /**
     * Create the JSON setting data from the data model.
     *	create JSONObject below
     * 	 SerialCommunicationDeviceList
     * @return JSONObject createSettingData
     */
	public JSONObject createSettingData(TMiSerialCommunicationDeviceData serialCommunicationDeviceData) {

		JSONObject totalJSON = new JSONObject();

        SerialCommunicationDeviceInfo data;
        // List index i is written as node i+1, so index 0 becomes SerialCommunicationDevice1. The
        // size is not capped here, but createData reads back only the first REGISTRATION_MAX nodes
        // and needs all of them.
        for(int i = 0; i < serialCommunicationDeviceData.getSerialCommunicationDeviceList().size(); i ++){
            data = serialCommunicationDeviceData.getSerialCommunicationDeviceList().get(i);

            JSONObject serialCommunicationDeviceJSON  = new JSONObject();

            for (Map.Entry<String, String> e : data.getSerialCommunicationDeviceInfo().entrySet()) {
                try {
                    serialCommunicationDeviceJSON.put(e.getKey(), e.getValue());
                } catch (JSONException err) {
                        // One failed entry discards the whole result rather than returning a
                        // partial list.
                        return null;
                }
            }
            //add JSONObject serialCommunicationDeviceList
            try {
                totalJSON.put(KEY_NODE_SERIAL_COMMUNICATION_DEVICE + (i+1), serialCommunicationDeviceJSON);
            } catch (JSONException err) {
            return null;
            }
        }

	    JSONObject json = new JSONObject();

        try {
            json.put(KEY_NODE_SERIAL_COMMUNICATION_DEVICE_LIST, totalJSON);
        } catch (JSONException err) {
            return null;
        }

		return json;
	}
	
    /**
     * Create a data model for comparison by converting the data to setting JSON and parsing it again.
     * @return	TMiSerialCommunicationDeviceData for comparison
     */
	protected TMiSerialCommunicationDeviceData createCompareData(TMiSerialCommunicationDeviceData serialCommunicationDeviceData){
		// If setting is null, put with a null value leaves no Setting key, so createData below
		// returns null.
		JSONObject setting = createSettingData(serialCommunicationDeviceData);

		JSONObject json= new JSONObject();
		try {
			json.put("Setting", setting);
		}
        catch (JSONException e) {
            return null;
        }
		
        JSONData dat = new JSONData();
        dat.setJSONObj(json);
        	
		// The round trip keeps only what createSettingData writes, in the shape createData reads,
		// so both sides of a comparison are normalized alike.
		TMiSerialCommunicationDeviceData data = createData(dat);
			
		return data;
	}

    /**
     * copy of the data model (the device list is copied, its entries are shared)
     * @return	TMiSerialCommunicationDeviceData copy
     */
	public TMiSerialCommunicationDeviceData createCloneData(TMiSerialCommunicationDeviceData serialCommunicationDeviceData) {
		TMiSerialCommunicationDeviceData data = new TMiSerialCommunicationDeviceData();

		data.setSerialCommunicationDeviceList(new ArrayList<SerialCommunicationDeviceInfo>(serialCommunicationDeviceData.getSerialCommunicationDeviceList()));
		
		return data;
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
    /**
     * get the non-empty DeviceIDs of the registered devices
     * data model
     * @return	ArrayList<String> DeviceIDs
     */
    public ArrayList<String> getResistedDeviceID(TMiSerialCommunicationDeviceData data) {
    	// A null model gives an empty list, never null.
    	if(data == null) {
    		ArrayList<String> returnArray = new ArrayList<String>();
    		return returnArray;
    	}
    	else {
    		ArrayList<String> returnArray = new ArrayList<String>();
			ArrayList<SerialCommunicationDeviceInfo> deviceIDList = data.getSerialCommunicationDeviceList();
			for(int i = 0; i < deviceIDList.size(); i++) {
				// Each entry must hold a DeviceID key. A missing one yields null, and equals then
				// throws NullPointerException.
				String deviceID = deviceIDList.get(i).getSerialCommunicationDeviceInfo().get("DeviceID");
				// Empty IDs are skipped: entries with DeviceIDs "A", "", "B" give [A, B].
				if(!deviceID.equals("")) {
					returnArray.add(deviceID);
				}
			}
	        return returnArray;
    	}
    }
}
