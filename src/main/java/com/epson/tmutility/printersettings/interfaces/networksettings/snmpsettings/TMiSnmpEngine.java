/*
 * Converts SNMP settings between the printer's JSON document and a TMiSnmpData object that holds
 * read-only and read-write community names, a list of Trap entries and a well-known community name
 * selection. createData reads the Setting/SnmpCfg node and sizes its trap loop from the
 * IPTrapIndex_IntSpec value, while createSettingData builds the reverse JSON. createCompareData
 * chains the two so edited data takes the exact form a save would send. saveSettingsToPrinter
 * sends createSettingData's output through JSONPrinterInformationEngine, and it needs the
 * three-argument constructor because the no-argument one leaves the I/O handle null.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.snmpsettings;

import android.content.Context;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.data.JSONData;
import com.epson.tmutility.engines.usersettings.JSONPrinterInformationEngine;
import com.epson.tmutility.printerSettings.intelligent.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printerSettings.intelligent.TMiUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiSnmpEngine implements TMiSettingSenderAtOnceInterface{
	private static final String KEY_NODE_SNMP_CFG = "SnmpCfg";
	
	private static final String KEY_READ_ONLY = "ReadOnly";
	private static final String KEY_READ_WRITE = "ReadWrite";
	
	private static final String KEY_WELL_KNOWN_COMMUNITY_NAME_VALIDITY_SELECT = "Validity_Select";

	private static final String KEY_IPTRAP_INDEX_SPEC = "IPTrapIndex_IntSpec";
	private static final String KEY_NODE_IPTRAP = "IPTrap_";
	private static final String KEY_IPTRAP_VALIDITY_SELECT = "Validity_Select";
	private static final String KEY_IPTRAP_IPV4_ADDRESS = "IpV4Addr";
	private static final String KEY_IPTRAP_COMMUNITY = "Community";
	
	private static final String KEY_NODE_COMMNITY_NAME = "CommunityName";
	private static final String KEY_NODE_WELL_KNOWN_COMMUNITY_NAME = "WellknownCommunityName";
	
	/**
	 * Trap count used when the document has no readable IPTrapIndex_IntSpec value.
	 */
	private static final int TM_T88VI_IPTRAP_INDEX_SPEC_MAX = 2;

	private EpsonIo mEpsonIo = null;

	/**
	 * Passed to JSONPrinterInformationEngine on save; the no-argument constructor keeps this
	 * default.
	 */
	private int mDeviceType = 257;
	private String mPrinterName = null;

	protected TMiSnmpEngine(EpsonIo epsonIo, int deviceType, String printerName) {
			mEpsonIo = epsonIo;
			mDeviceType = deviceType;
		    mPrinterName = printerName;
		}

	/**
	 * Leaves mEpsonIo null, so an instance built this way can convert data but
	 * saveSettingsToPrinter returns 1.
	 */
	public TMiSnmpEngine() {
        }
		
	/**
	 * When the WellknownCommunityName node is absent this stores an empty string, and
	 * createSettingData then leaves the node out, so an absent node stays absent through a round
	 * trip.
	 */
	private void createWellKnownCommunityNamData(JSONObject jsonnObjectSetting,TMiSnmpData snmpData)
			throws JSONException {

		if (jsonnObjectSetting.has(KEY_NODE_WELL_KNOWN_COMMUNITY_NAME)) {
			JSONObject wellKnownCommunityNameData = (JSONObject) jsonnObjectSetting
					.get(KEY_NODE_WELL_KNOWN_COMMUNITY_NAME);
			snmpData.setWellKnownCommunityName((String)wellKnownCommunityNameData
					.get(KEY_WELL_KNOWN_COMMUNITY_NAME_VALIDITY_SELECT));

		} else {
			snmpData.setWellKnownCommunityName("");
		}

	}
	/**
	 * Returns null when jsonData is null, when Setting/SnmpCfg or its CommunityName child is
	 * missing, when any numbered trap node up to the spec count is missing, or when a required key
	 * is absent (JSONException).
	 */
	public TMiSnmpData createData(JSONData jsonData){
		if(null == jsonData)
			return null;


		JSONObject jsonObjectSetting;
		JSONObject jsonObjectCommName;

		// One path list is reused: child names are appended for a lookup and removed again so the
		// next lookup starts from Setting/SnmpCfg.
		ArrayList<String> keywords = new ArrayList<String>();
		keywords.add("Setting");
		keywords.add(KEY_NODE_SNMP_CFG);
		jsonObjectSetting = jsonData.getJSONObj(keywords);
		if(null == jsonObjectSetting)
			return null;

		keywords.add(KEY_NODE_COMMNITY_NAME);
		jsonObjectCommName = jsonData.getJSONObj(keywords);
		if(null == jsonObjectCommName)
			return null;
		// Drops the CommunityName segment so the trap lookups below address siblings of it.
		keywords.remove(KEY_NODE_COMMNITY_NAME);

		
		TMiSnmpData snmpData = new TMiSnmpData();
		try {
			// Reads from a copy parsed from the string form rather than from the object held by
			// jsonData.
			jsonObjectCommName = new JSONObject(jsonObjectCommName.toString());
			// Names are stored after TMiUtil.decodeData; createSettingData applies encodeData on
			// the way back.
			snmpData.setCommNameReadOnly(TMiUtil.decodeData((String)jsonObjectCommName.get(KEY_READ_ONLY)));
			snmpData.setCommNameReadWrite(TMiUtil.decodeData((String)jsonObjectCommName.get(KEY_READ_WRITE)));

			JSONObject jsonObjectTrapData;
			// With a spec of "1,3,1" this is 3, so IPTrap_1 to IPTrap_3 are read; with no spec it
			// is 2.
			int trapCount = getIPTrapIndexMaxCount(jsonData);
			
			ArrayList<Trap> trapList = new ArrayList<Trap>();
			if(0 < trapCount){
				for(int i=1; i<=trapCount; i++){
					keywords.add(KEY_NODE_IPTRAP + String.valueOf(i));
					jsonObjectTrapData = jsonData.getJSONObj(keywords);
					if(null == jsonObjectTrapData)
						return null;
					jsonObjectTrapData = new JSONObject(jsonObjectTrapData.toString());
					
					Trap trap = new Trap();
					trap.setValiditySelect(jsonObjectTrapData.getString(KEY_IPTRAP_VALIDITY_SELECT));
					// A trap with no IpV4Addr gets an empty address and community, which is how a
					// disabled trap reads back because createSettingData omits both for it; when
					// IpV4Addr exists, Community must exist too or the whole call returns null.
					if (jsonObjectTrapData.has(KEY_IPTRAP_IPV4_ADDRESS)){
						trap.setIPAddress(jsonObjectTrapData.getString(KEY_IPTRAP_IPV4_ADDRESS));
						trap.setCommunity(TMiUtil.decodeData(jsonObjectTrapData.getString(KEY_IPTRAP_COMMUNITY)));
					} else {
						trap.setIPAddress("");
						trap.setCommunity("");
					}
					
					trapList.add(trap);
					// Removing the current trap segment restores the path for the next index.
					keywords.remove(KEY_NODE_IPTRAP + String.valueOf(i));
				}
			}
			snmpData.setTrapList(trapList);
			createWellKnownCommunityNamData(jsonObjectSetting,snmpData);

		} catch (JSONException e) {
			return null;
		}

		return snmpData;
	}

	/**
	 * Builds {SnmpCfg:{CommunityName, IPTrap_1..IPTrap_n, WellknownCommunityName}} without the
	 * outer Setting node, so list index i becomes IPTrap_(i+1); returns null on JSONException.
	 */
	public JSONObject createSettingData(TMiSnmpData snmpData) {
		
		final String EnableFlag = "Enable";
		
		JSONObject jsonSetting = new JSONObject();
		
		try {

			JSONObject jsonSnmpCfg = new JSONObject();
			JSONObject jsonCommunity = new JSONObject();
			
			jsonCommunity.put(KEY_READ_ONLY, TMiUtil.encodeData(snmpData.getCommNameReadOnly()));
			jsonCommunity.put(KEY_READ_WRITE, TMiUtil.encodeData(snmpData.getCommNameReadWrite()));
			jsonSnmpCfg.put(KEY_NODE_COMMNITY_NAME, jsonCommunity);

        	for (int i=0; i< snmpData.getTrapList().size(); i++ ) {
				JSONObject jsonTrap = new JSONObject();
				jsonTrap.put(KEY_IPTRAP_VALIDITY_SELECT, snmpData.getTrapList().get(i).getValiditySelect());
				// Address and community are written only for a trap whose Validity_Select is
				// "Enable"; any other value sends the selection alone.
				if (EnableFlag.equals(snmpData.getTrapList().get(i).getValiditySelect())) {
					jsonTrap.put(KEY_IPTRAP_IPV4_ADDRESS, snmpData.getTrapList().get(i).getIPAddress());
					jsonTrap.put(KEY_IPTRAP_COMMUNITY, TMiUtil.encodeData(snmpData.getTrapList().get(i).getCommunity()));
				}

				jsonSnmpCfg.put(KEY_NODE_IPTRAP+String.valueOf(i+1), jsonTrap);
			}

        	// An empty selection leaves out WellknownCommunityName entirely instead of sending an
        	// empty value.
        	if (!snmpData.getWellKnownCommunityName().equals("") ){
        		JSONObject jsonTrap = new JSONObject();
        		jsonTrap.put(KEY_WELL_KNOWN_COMMUNITY_NAME_VALIDITY_SELECT,
        					 snmpData.getWellKnownCommunityName());
        		jsonSnmpCfg.put(KEY_NODE_WELL_KNOWN_COMMUNITY_NAME, jsonTrap);
        	}
			jsonSetting.put(KEY_NODE_SNMP_CFG, jsonSnmpCfg);
		} catch (JSONException e) {
			return null;
		}

		return jsonSetting;
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Protected method
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected TMiSnmpData createCompareData(TMiSnmpData snmpData){
		// Round-trips snmpData through JSON and back so the result matches what the printer would
		// receive, for example a disabled trap that still holds an address comes back with an
		// empty address and community.
		JSONObject jsonObjectSetting = createSettingData(snmpData);
		
		JSONObject jsonObjectRoot = new JSONObject();
		try {
        	jsonObjectRoot.put("Setting", jsonObjectSetting);
        }catch (JSONException e) {
            return null;
        }

        // createSettingData writes no IPTrapIndex_IntSpec, so it is added here as "1,N,1" with N
        // the list size; getIPTrapIndexMaxCount reads the second field, so createData reads
        // exactly N traps (3 traps give "1,3,1").
        JSONObject jsonObjectReturn = TMiUtil.addValueToTargetJSONNode(jsonObjectRoot,
        		                                                       KEY_NODE_SNMP_CFG,
        		                                                       KEY_IPTRAP_INDEX_SPEC,
				                                                        "1" + "," + Integer.toString(snmpData.getTrapList().size()) + "," + "1");

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObjectReturn);

        return this.createData(jsonData);
	}

	protected int saveSettingsToPrinter(TMiSnmpData snmpData, Context context){
		// Returns 1 when there is no I/O handle, no data or no JSON to send; otherwise the result
		// of writeSettings.
		if (null == mEpsonIo) return 1;
		if (null == snmpData) return 1;
		
		// TMiUtil adds the network password node before sending; if this yields null the save
		// stops with 1.
		JSONObject jsonSetting = TMiUtil.addNwPasswordNodeToJSONObject(createSettingData(snmpData), context);
		if (null == jsonSetting ) return 1;

		byte[] send_data = TMiUtil.changeJStringToByteArray(TMiUtil.changeJSONObjectToString(jsonSetting));
		JSONPrinterInformationEngine jsonInfoEngine = 
			new JSONPrinterInformationEngine(mEpsonIo, mDeviceType, mPrinterName);
		return jsonInfoEngine.writeSettings(send_data);
	}

	/**
	 * Falls back to 2 when the spec list cannot be read; otherwise parses the second
	 * comma-separated field of IPTrapIndex_IntSpec.
	 */
	protected int getIPTrapIndexMaxCount(JSONData jsonData) {
		int result = TM_T88VI_IPTRAP_INDEX_SPEC_MAX;
		if(null == jsonData)
			return result;
		
		ArrayList<String> ipTrapIndexSpecList = getIPTrapIndexSpecList(jsonData);
		if(null != ipTrapIndexSpecList)
			result = Integer.parseInt(ipTrapIndexSpecList.get(1));

		return result;
	}

	/**
	 * Reads Setting/SnmpCfg/IPTrapIndex_IntSpec and splits it on commas; returns null when the
	 * node or the key is missing.
	 */
	private ArrayList<String> getIPTrapIndexSpecList(JSONData jsonData) {
		
		if(null == jsonData)
			return null;
		
		ArrayList<String> keywords = new ArrayList<String>();
		keywords.add("Setting");
		keywords.add(KEY_NODE_SNMP_CFG);
		
		JSONObject jsonObjectSetting = null;
		JSONObject jsonObjectTrapData = null;
		
		jsonObjectSetting = jsonData.getJSONObj(keywords);
		if(null == jsonObjectSetting)
			return null;
		
		ArrayList<String> bufTrapList = new ArrayList<String>();
		try {
			jsonObjectTrapData = new JSONObject(jsonObjectSetting.toString());
			bufTrapList = TMiUtil.convertCommaSeparatedStringToArrayList((String) jsonObjectTrapData.get(KEY_IPTRAP_INDEX_SPEC));
		} catch (JSONException e) {
			return null;
		}

		return bufTrapList;
	}
	/**
	 * Copies field by field and creates new Trap objects, so editing the clone's traps leaves the
	 * original's traps untouched; the strings themselves are shared, which is harmless because
	 * they are immutable.
	 */
	public TMiSnmpData createCloneData(TMiSnmpData setSnmpData){
		TMiSnmpData cloneSnmpData = new TMiSnmpData();

		cloneSnmpData.setCommNameReadOnly(setSnmpData.getCommNameReadOnly());
		cloneSnmpData.setCommNameReadWrite(setSnmpData.getCommNameReadWrite());

		ArrayList<Trap> trapList = new ArrayList<Trap>();
		for (int i=0; i<setSnmpData.getTrapList().size(); i++) {
			Trap trap = new Trap();
			trap.setIPAddress(setSnmpData.getTrapList().get(i).getIPAddress());
			trap.setCommunity(setSnmpData.getTrapList().get(i).getCommunity());
			trap.setValiditySelect(setSnmpData.getTrapList().get(i).getValiditySelect());
			trapList.add(trap);
		}
		cloneSnmpData.setTrapList(trapList);
		cloneSnmpData.setWellKnownCommunityName(setSnmpData.getWellKnownCommunityName());
		return cloneSnmpData;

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
