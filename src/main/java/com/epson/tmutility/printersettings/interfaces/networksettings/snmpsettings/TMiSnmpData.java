/*
 * Holds one SNMP configuration: two community names, a list of traps and a well-known community
 * setting, with isEqual deciding whether an edited copy differs from the stored one. A disabled
 * trap's address and community are not compared, and an empty well-known value on the compared
 * object counts as a match.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.snmpsettings;

import java.util.ArrayList;

public class TMiSnmpData {
	private String mCommNameReadOnly = null;
	private String mCommNameReadWrite = null;
	private ArrayList<Trap> mTrapList = null;
	private String mWellKnownCommunityName = null;
	
	public String getCommNameReadOnly(){
		return mCommNameReadOnly;
	}
	public void setCommNameReadOnly(String commNameReadOnly){
		mCommNameReadOnly = commNameReadOnly;
	}
	public String getCommNameReadWrite(){
		return mCommNameReadWrite;
	}
	public void setCommNameReadWrite(String commNameReadWrite){
		mCommNameReadWrite = commNameReadWrite;
	}
	public ArrayList<Trap> getTrapList(){
		return mTrapList;
	}
	public void setTrapList(ArrayList<Trap> trapList){
		mTrapList = trapList;
	}

	String getWellKnownCommunityName(){
		return mWellKnownCommunityName;
	}
	void setWellKnownCommunityName(String wellKnownCommunityName){
		mWellKnownCommunityName = wellKnownCommunityName;
	}
	
	private boolean isEqualWellknownCommunityName(TMiSnmpData cmpObj){
		//比較対象の wellknown community name が "" の場合は未対応機種として一致とみなす
		return (cmpObj.getWellKnownCommunityName().equals("") ||
				cmpObj.getWellKnownCommunityName().equals(mWellKnownCommunityName));

	}
	
	/**
	 * Any difference in the community names or a trap's validity returns false. The loop runs over
	 * cmpObj's trap list and reads this object's list at the same index. For example, two traps
	 * both set to "Disable" with different IP addresses still compare equal.
	 */
	public boolean isEqual(TMiSnmpData cmpObj){
		if(!cmpObj.getCommNameReadOnly().equals(getCommNameReadOnly())){
			return false;
		}
		if(!cmpObj.getCommNameReadWrite().equals(getCommNameReadWrite())){
			return false;
		}
		ArrayList<Trap> obj = cmpObj.getTrapList();
		for(int i = 0; i<obj.size(); i++){
			if(!obj.get(i).getValiditySelect().equals(getTrapList().get(i).getValiditySelect())){
				return false;
			}
			if(obj.get(i).getValiditySelect().equals("Enable")){
				if(!obj.get(i).getIPAddress().equals(getTrapList().get(i).getIPAddress())){
					return false;
				}
				if(!obj.get(i).getCommunity().equals(getTrapList().get(i).getCommunity())){
					return false;
				}
			}
		}

		if (!isEqualWellknownCommunityName(cmpObj)){
			return false;
		}

		return true;
	}
}
