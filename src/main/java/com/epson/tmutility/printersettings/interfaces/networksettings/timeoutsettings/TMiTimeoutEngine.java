/*
 * Converts the LPR and port 9100 timeout settings between the printer's JSON document and
 * TMiTimeoutData, treating a timeout of "0" as disabled. createData reads Setting/LprCfg/Timeout
 * and Setting/Port9100Cfg/Timeout and derives each enable flag from its value. createSettingData
 * writes both nodes back and forces "0" for a disabled timeout. createCompareData runs data
 * through both to get the form a save would produce, and saveSettingsToPrinter sends
 * createSettingData's output through JSONPrinterInformationEngine, which needs the three-argument
 * constructor.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.timeoutsettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiTimeoutEngine implements TMiSettingSenderAtOnceInterface{
    private static final String KEY_NODE_LPR_CFG = "LprCfg";
    /**
     * Both keys are "Timeout" and are told apart only by their parent node.
     */
    private static final String KEY_LPR_TIMEOUT = "Timeout";
    private static final String KEY_NODE_PORT9100_CFG = "Port9100Cfg";
    private static final String KEY_PORT9100_TIMEOUT = "Timeout";
    
    /**
     * Value that means the timeout is off, both when reading and when writing.
     */
    private static final String NO_TIMEOUT = "0";
    
	private EpsonIo mEpsonIo = null;

	private int mDeviceType = 257;
	private String mPrinterName = null;

	protected TMiTimeoutEngine(EpsonIo epsonIo, int deviceType, String printerName) {
			mEpsonIo = epsonIo;
			mDeviceType = deviceType;
		    mPrinterName = printerName;
		}

	/**
	 * Leaves mEpsonIo null, so saveSettingsToPrinter on this instance returns 1.
	 */
	public TMiTimeoutEngine() {
        }

	public TMiTimeoutData createData(JSONData jsonData){
		// Returns null when jsonData is null, when either Cfg node is missing, or when a Timeout
		// key is absent.
		if(null == jsonData)
			return null;

		JSONObject jsonObjectLPR;
		JSONObject jsonObjectPort9100;

        
        ArrayList<String> keywords = new ArrayList<String>();
        keywords.add("Setting");
		keywords.add(KEY_NODE_LPR_CFG);
		jsonObjectLPR = jsonData.getJSONObj(keywords);
		
		if(null == jsonObjectLPR)
			return null;
        
		// Swaps the last path segment so the second lookup is Setting/Port9100Cfg.
		keywords.remove(KEY_NODE_LPR_CFG);
		keywords.add(KEY_NODE_PORT9100_CFG);
		jsonObjectPort9100 = jsonData.getJSONObj(keywords);
		
		if(null == jsonObjectPort9100)
			return null;
		
		TMiTimeoutData timeoutData = new TMiTimeoutData();
		try {
			jsonObjectLPR = new JSONObject(jsonObjectLPR.toString());
			jsonObjectPort9100 = new JSONObject(jsonObjectPort9100.toString());

			timeoutData.setLRPTimeout((String)jsonObjectLPR.get(KEY_LPR_TIMEOUT));
			// Any value other than exactly "0" counts as enabled: "60" gives enabled, "0" gives
			// disabled.
			if ( NO_TIMEOUT.equals(timeoutData.getLRPTimeout())) {
				timeoutData.setIsLPRTimeoutEnable(false);
			} else {
				timeoutData.setIsLPRTimeoutEnable(true);
			}
			
			timeoutData.setPort9100Timeout((String)jsonObjectPort9100.get(KEY_PORT9100_TIMEOUT));
			if ( NO_TIMEOUT.equals(timeoutData.getPort9100Timeout())) {
				timeoutData.setIsPort9100TimeoutEnable(false);
			} else {
				timeoutData.setIsPort9100TimeoutEnable(true);
			}

		} catch (JSONException e) {
			return null;
		}

		return timeoutData;
	}

	/**
	 * Builds {LprCfg:{Timeout}, Port9100Cfg:{Timeout}} without the outer Setting node; returns
	 * null on JSONException.
	 */
	public JSONObject createSettingData(TMiTimeoutData timeoutData) {

		JSONObject jsonSetting = new JSONObject();
		
		try {

			JSONObject jsonLPR = new JSONObject();
			// When a timeout is disabled its stored string is ignored, so a disabled LPR timeout
			// still holding "30" is sent as "0".
			if ( timeoutData.isLPRTimeoutEnable() ) {
				jsonLPR.put(KEY_LPR_TIMEOUT, timeoutData.getLRPTimeout() );
			} else {
				jsonLPR.put(KEY_LPR_TIMEOUT, NO_TIMEOUT );
			}
			
			jsonSetting.put(KEY_NODE_LPR_CFG, jsonLPR);

			JSONObject jsonPort9100 = new JSONObject();
			if ( timeoutData.isPort9100TimeoutEnable() ) {
				jsonPort9100.put(KEY_PORT9100_TIMEOUT, timeoutData.getPort9100Timeout() );
			} else {
				jsonPort9100.put(KEY_PORT9100_TIMEOUT, NO_TIMEOUT );
			}
			
			jsonSetting.put(KEY_NODE_PORT9100_CFG, jsonPort9100);
			
		} catch (JSONException e) {
			return null;
		}

		return jsonSetting;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Protected method
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected TMiTimeoutData createCompareData(TMiTimeoutData timeoutData){
		// Round trip: port 9100 disabled with "30" is written as "0" and read back as "0" and
		// disabled, the form to compare against data read from the printer.
		JSONObject jsonObjectSetting = createSettingData(timeoutData);
		
		JSONObject jsonObjectRoot = new JSONObject();
		try {
        	jsonObjectRoot.put("Setting", jsonObjectSetting);
        }catch (JSONException e) {
            return null;
        }

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObjectRoot);

        return this.createData(jsonData);
	}

	protected int saveSettingsToPrinter(TMiTimeoutData setTimeoutData, Context context){
		// Returns 1 when there is no I/O handle, no data or no JSON to send; otherwise the result
		// of writeSettings.
		if (null == mEpsonIo) return 1;
		if (null == setTimeoutData) return 1;
		
		JSONObject jsonSetting = TMiUtil.addNwPasswordNodeToJSONObject(createSettingData(setTimeoutData), context);
		if (null == jsonSetting ) return 1;
		
		byte[] send_data = TMiUtil.changeJStringToByteArray(TMiUtil.changeJSONObjectToString(jsonSetting));
		JSONPrinterInformationEngine jsonInfoEngine = 
			new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
		return jsonInfoEngine.writeSettings(send_data);
	}
	
	
	/**
	 * Copies all four fields, including both enable flags, into a new object.
	 */
	public TMiTimeoutData createCloneData(TMiTimeoutData orgTimeoutData){
		TMiTimeoutData cloneTimeoutData = new TMiTimeoutData();
		
		cloneTimeoutData.setIsLPRTimeoutEnable(orgTimeoutData.isLPRTimeoutEnable());
		cloneTimeoutData.setLRPTimeout(orgTimeoutData.getLRPTimeout());
		cloneTimeoutData.setIsPort9100TimeoutEnable(orgTimeoutData.isPort9100TimeoutEnable());
		cloneTimeoutData.setPort9100Timeout(orgTimeoutData.getPort9100Timeout());

		return cloneTimeoutData;

	}

	@Override
	public JSONObject createJSONSettingData() {
		// Nop.
		return null;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonObject) {
		// Nop.

	}

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> buffer) {
		// Nop.
		return 0;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		// Nop.
        return 0;
	}

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> buffer) {
        // Nop.
        return 0;
    }
}
