/*
 * Holds SNMP v1/v2c settings: an enable flag for each version, access authorization, read-only and
 * read-write community names, a well-known community name and a list of trap destinations. isEqual
 * decides whether another set of settings matches this one. When neither version is enabled it
 * skips everything after the version flags, and it uses isEqualWellknownCommunityName as its last
 * check.
 */
package com.epson.tmutility.datastore.printersettings.network.snmp;

import java.util.ArrayList;

public class TMiSnmpData {

    private String mCommNameReadOnly = null;
    private String mCommNameReadWrite = null;
    private ArrayList<IPTrapData> mIPTrapList = null;
    private String mWellKnownCommunityName = null;
    private String mSNMPv1 = null;
    private String mSNMPv2c = null;
    private String mAccessAuth = null;

    public String getCommNameReadOnly() {
        return mCommNameReadOnly;
    }
    public void setCommNameReadOnly(String commNameReadOnly) {
        this.mCommNameReadOnly = commNameReadOnly;
    }
    public String getCommNameReadWrite() {
        return mCommNameReadWrite;
    }
    public void setCommNameReadWrite(String commNameReadWrite) {
        this.mCommNameReadWrite = commNameReadWrite;
    }
    public ArrayList<IPTrapData> getIPTrapList() {
        return mIPTrapList;
    }
    public void setIPTrapList(ArrayList<IPTrapData> iPTrapList) {
        this.mIPTrapList = iPTrapList;
    }
    public String getWellKnownCommunityName() {
        return mWellKnownCommunityName;
    }
    public void setWellKnownCommunityName(String wellKnownCommunityName) {
        this.mWellKnownCommunityName = wellKnownCommunityName;
    }
    public String getSNMPv1() {
        return mSNMPv1;
    }
    public void setSNMPv1(String SNMPv1) {
        this.mSNMPv1 = SNMPv1;
    }
    public String getSNMPv2c() {
        return mSNMPv2c;
    }
    public void setSNMPv2c(String SNMPv2c) {
        this.mSNMPv2c = SNMPv2c;
    }
    public String getAccessAuth() {
        return mAccessAuth;
    }
    public void setAccessAuth(String accessAuth) {
        this.mAccessAuth = accessAuth;
    }

  /**
   * Returns true when the argument's well-known name is empty or equals this object's name. The
   * wildcard is one-sided: an empty name here does not match a non-empty argument.
   */
  private boolean isEqualWellknownCommunityName(TMiSnmpData tmiData){
	boolean result = false;
	
	if(tmiData.getWellKnownCommunityName().equals("")){
		//空の場合は一致扱い
		result = true;
	}else if(tmiData.getWellKnownCommunityName().equals(this.getWellKnownCommunityName())){
		result = true;
	}
	
		return result;
  }
  
    /**
     * Returns false at the first field that differs. Example: mSNMPv1 "Disable" with mSNMPv2c
     * "Enable" leaves bAuth true, so the remaining fields are compared. Both set to "Disable"
     * leave bAuth false, and the method returns true right after the flags. A null flag in this
     * object is not compared and leaves bAuth unchanged.
     */
    public boolean isEqual(TMiSnmpData tmiData){

		boolean bAuth = true;

        //SNMPv1
		if(mSNMPv1 != null) {
			if (!mSNMPv1.equals(tmiData.getSNMPv1())) {
				return false;
			}
			if (mSNMPv1.equals("Disable")) {
				bAuth = false; //閉鎖
			}
		}

        //SNMPv2c
		if(mSNMPv2c != null) {
			if (!mSNMPv2c.equals(tmiData.getSNMPv2c())) {
				return false;
			}
			if (!bAuth) {
				if (mSNMPv2c.equals("Enable")) {
					bAuth = true;
				}
			}
		}
			//v1,v2どちらかが有効なら、以降を比較。逆ならここで一致。
        if(bAuth){
            // Access authorization is compared only when this object has a value.
            if(this.getAccessAuth() != null) {
                if (!this.getAccessAuth().equals(tmiData.getAccessAuth())) {
                    return false;
                }
            }
            if(!this.getCommNameReadOnly().equals(tmiData.getCommNameReadOnly())){
                return false;
            }
            if(!this.getCommNameReadWrite().equals(tmiData.getCommNameReadWrite())){
                return false;
            }

            //IPトラップ
            ArrayList<IPTrapData> data = tmiData.getIPTrapList();
            for(int i=0; i<data.size(); i++){
                ArrayList<IPTrapData> dataThis = this.getIPTrapList();
                if(!data.get(i).getValiditySelect().equals(dataThis.get(i).getValiditySelect())){
                    return false;
                }
                if(data.get(i).getValiditySelect().equals("Enable")){
                    if(!data.get(i).getIPAddress().equals(dataThis.get(i).getIPAddress())) {
                        return false;
                    }
                    if(!data.get(i).getCommunity().equals(dataThis.get(i).getCommunity())) {
                        return false;
                    }
                    if(data.get(i).getPortNumber() != null) {
                        if (!data.get(i).getPortNumber().equals(dataThis.get(i).getPortNumber())) {
                            return false;
                        }
                    }
                }
            }
            if(isEqualWellknownCommunityName(tmiData) != true){
				return false;
			}
        }

        return true;
    }
}
