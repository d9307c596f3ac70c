/*
 * Reads the LPR, port 9100 and optional custom raw port timeouts from the printer's Setting JSON
 * into TMiTimeoutData and writes them back. A timeout of "0" means disabled: createData derives
 * each enable flag from it, and createSettingData writes "0" for any disabled port instead of its
 * stored value. createCompareData feeds createSettingData's output back through createData, so an
 * edited model is normalised the same way as printer data. The interface methods return fixed
 * defaults and do no work.
 */
package com.epson.tmutility.engine.network.timeout;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.network.timeout.TMiTimeoutData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiTimeoutEngine implements TMiSettingSenderAtOnceInterface {
	private static final String KEY_NODE_PORT9100_CFG = "Port9100Cfg";
	private static final String KEY_NODE_LPR_CFG = "LprCfg";
	private static final String kKeyNodeCustomRawPort		= "CustomRawPortCfg";
	private static final String kKeyTimeout		= "Timeout";
	private static final String kKeyTimeoutSpec	= "Timeout_IntSpec";
	/**
	 * This value both marks and encodes a disabled timeout.
	 */
	private static final String NO_TIMEOUT		= "0";

	@Override
	public boolean isSameUserSelectedSettings() {
		return false;
	}

	@Override
	public void updateJSONSettingData(JSONObject jsonSettingData) {

	}

	@Override
	public JSONObject createJSONSettingData() {
		return null;
	}

	@Override
	public int getCurrentPrinterInfomation(Context context) {
		return 0;
	}

	@Override
	public int getCustomerDisplaySettingCommand(
			ArrayList<Byte> currentSettingAtPrinter) {
		return 0;
	}

	@Override
	public int getSettingCommand(ArrayList<Byte> currentSettingAtPrinter) {
		return 0;
	}
	
	/**
	 * Returns null if jsonData, LprCfg or Port9100Cfg is missing, or if a Timeout key is absent
	 * (via JSONException). CustomRawPortCfg is optional, and its fields are left untouched when it
	 * is absent.
	 */
	public TMiTimeoutData createData(JSONData jsonData) {
		if (null == jsonData) {
			return null;
		}
		
		ArrayList<String> nodeList = new ArrayList<>();
		JSONObject jsonObject1;
		JSONObject jsonObject2;
		
		nodeList.add("Setting");
		nodeList.add(KEY_NODE_LPR_CFG);
		jsonObject1 = jsonData.getJSONObj(nodeList);

		if (null == jsonObject1 ){
			return null;
		}
		
		// Replaces the last path element, so the lookup becomes Setting/Port9100Cfg.
		nodeList.remove(KEY_NODE_LPR_CFG);
		nodeList.add(KEY_NODE_PORT9100_CFG);
		jsonObject2 = jsonData.getJSONObj(nodeList);
		
		if (null == jsonObject2){
			return null;
		}
		
		TMiTimeoutData timeoutData = new TMiTimeoutData();

		JSONObject copyJsonObject1;
		JSONObject copyJsonObject2;
		try {
			copyJsonObject1 = new JSONObject(jsonObject1.toString());
			copyJsonObject2 = new JSONObject(jsonObject2.toString());
			
			String timeoutStr = (String)copyJsonObject1.get(kKeyTimeout);
			timeoutData.LRPTimeout(timeoutStr);
			timeoutData.isEnableLPRTimeout(!timeoutStr.equals(NO_TIMEOUT) );
			
    		// spec and specMax are reused for every node, so a node without Timeout_IntSpec keeps
    		// the previous node's bounds (0 for the first node).
    		int []spec = {0};
    		int []specMax = {0};
    		getRangeSpec(copyJsonObject1, kKeyTimeoutSpec, spec, specMax);
			timeoutData.LPRTimeoutMin(spec[0]);
			timeoutData.LPRTimeoutMax(specMax[0]);
			
			timeoutStr = (String)copyJsonObject2.get(kKeyTimeout);
			timeoutData.port9100Timeout(timeoutStr);
			timeoutData.isEnablePort9100Timeout(!timeoutStr.equals(NO_TIMEOUT) );
			
    		getRangeSpec(copyJsonObject2, kKeyTimeoutSpec, spec, specMax);
    		timeoutData.port9100TimeoutMin(spec[0]);
    		timeoutData.port9100TimeoutMax(specMax[0]);
		    
			JSONObject jsonObjectCustomRaw = jsonData.getJSONObj( "Setting" + "/" + kKeyNodeCustomRawPort);
			if (jsonObjectCustomRaw != null ) {
				timeoutStr = (String)jsonObjectCustomRaw.get(kKeyTimeout);
				timeoutData.customRAWPortTimeout(timeoutStr);
				timeoutData.isEnableCustomRAWPortTimeout(!timeoutStr.equals(NO_TIMEOUT) );
				
				getRangeSpec(jsonObjectCustomRaw, kKeyTimeoutSpec, spec, specMax);
				timeoutData.customRAWPortTimeoutMin(spec[0]);
				timeoutData.customRAWPortTimeoutMax(specMax[0]);
			}

			return timeoutData;
		} catch (JSONException e) {
			return null;
		}
	}
	
	/**
	 * Produces LprCfg and Port9100Cfg, plus CustomRawPortCfg only when the custom raw timeout is
	 * non-null, all without a "Setting" wrapper. A disabled LPR timeout stored as "60" is sent as
	 * "0".
	 */
	public JSONObject createSettingData(TMiTimeoutData timeoutData) {
		JSONObject root = new JSONObject();
		
		JSONObject jsonObject1;
		JSONObject jsonObject2;
		
		try {
			jsonObject1 = new JSONObject();
			jsonObject2 = new JSONObject();
					
			jsonObject1.put(kKeyTimeout, timeoutData.isEnableLPRTimeout()?timeoutData.LRPTimeout():NO_TIMEOUT);		
			root.put(KEY_NODE_LPR_CFG, jsonObject1);
			
			jsonObject2.put(kKeyTimeout, timeoutData.isEnablePort9100Timeout()?timeoutData.port9100Timeout():NO_TIMEOUT);		
			root.put(KEY_NODE_PORT9100_CFG, jsonObject2);

			if (timeoutData.customRAWPortTimeout() != null) {
				JSONObject jsonObjectRawPort;
				jsonObjectRawPort= new JSONObject();
				jsonObjectRawPort.put(kKeyTimeout, timeoutData.isEnableCustomRAWPortTimeout()?timeoutData.customRAWPortTimeout():NO_TIMEOUT);
				root.put(kKeyNodeCustomRawPort, jsonObjectRawPort);
			}
		} catch (JSONException e) {
			return null;
		}
		
		return root;
	}

	/**
	 * After the round trip, a disabled port reads back as "0" and disabled. All min/max bounds are
	 * 0, because createSettingData generates no spec keys.
	 */
	public TMiTimeoutData createCompareData(TMiTimeoutData baseData) {
		
		JSONObject setting  = createSettingData(baseData);
		JSONObject root = new JSONObject();		
		try {
			root.put("Setting", setting);
		} catch (JSONException e) {
			return null;
		}
		
		JSONData jsonData = new JSONData();
		jsonData.setJSONObj(root);
		
		TMiTimeoutData resultData =  createData(jsonData);
	
		return resultData; 
	}
	
	private void getRangeSpec(JSONObject jsonObject, String specKeyName,
			int[] specMin, int[] specMax) {
		if (null == jsonObject){
			return;
		}
		
		try {
			ArrayList<String> list = TMiUtil.convertCommaSeparatedStringToArrayList((String)jsonObject.get(specKeyName));
			specMin[0] = Integer.parseInt(list.get(0));
			specMax[0] = Integer.parseInt(list.get(1));
		} catch (JSONException e) { }
		
		
	}

}
