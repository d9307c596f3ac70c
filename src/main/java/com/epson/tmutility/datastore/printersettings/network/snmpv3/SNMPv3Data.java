/*
 * Holds the SNMPv3 settings: an enable flag, a context name with its length limits, and a list of
 * users. duplicate builds a new object whose users are rebuilt through SNMPv3UserData.duplicate.
 * isEqual compares two settings and goes into the users only when SNMPv3 is enabled.
 */
package com.epson.tmutility.datastore.printersettings.network.snmpv3;

import java.util.ArrayList;

public class SNMPv3Data {

	private String mEnableSNMPv3 = null;			//SNMPv3
	
	private String mContextName = null;			//コンテキスト名
		
	private ArrayList<SNMPv3UserData> mUser = null;					//ユーザ
	
	private int mContextNameLengthMin = 0;  	//値長さ最小
	
	private int mContextNameLengthMax = 0;  	//値長さ最大

	
	/**
	 * データの複製
	 */
	public static SNMPv3Data duplicate(SNMPv3Data original){
		
		// Strings and length limits are assigned directly, but the user list is replaced by a new
		// list of new user objects, so edits to the copy's users do not reach the original.
		SNMPv3Data dup = new SNMPv3Data();
		
		dup.setEnableSNMPv3(original.getEnableSNMPv3());
		
		dup.setContextName(original.getContextName());

		dup.setContextNameLengthMin(original.getContextNameLengthMin());
		
		dup.setContextNameLengthMax(original.getContextNameLengthMax());
		
		dup.setUser(SNMPv3UserData.duplicate(original.getUser()));
			
		return dup;
	}
	
	
	public String getEnableSNMPv3() {
		return mEnableSNMPv3;
	}
	public void setEnableSNMPv3(String enableSNMPv3) {
		this.mEnableSNMPv3 = enableSNMPv3;
	}
	public String getContextName() {
		return mContextName;
	}
	public void setContextName(String contextName) {
		this.mContextName = contextName;
	}
	public ArrayList<SNMPv3UserData> getUser() {
		return mUser;
	}
	public void setUser(ArrayList<SNMPv3UserData> user) {
		this.mUser = user;
	}
	public int getContextNameLengthMin() {
		return mContextNameLengthMin;
	}
	public void setContextNameLengthMin(int contextNameLengthMin) {
		this.mContextNameLengthMin = contextNameLengthMin;
	}
	public int getContextNameLengthMax() {
		return mContextNameLengthMax;
	}
	public void setContextNameLengthMax(int contextNameLengthMax) {
		this.mContextNameLengthMax = contextNameLengthMax;
	}

	/**
	 * SNMP情報の比較
	 */
	public boolean isEqual( SNMPv3Data data ){
		// Starts true and is cleared at the first mismatch. When the equal enable flags are not
		// "Enable", nothing else is compared, so two disabled settings match even with different
		// context names or users. This object's flag and context name are the receivers of equals
		// and must be set.
		boolean bEqual = true;
		
		// SNMPv3 有効
		if(this.mEnableSNMPv3.equals( data.getEnableSNMPv3() ) == false){
			bEqual = false;

		// SNMPv3 有効判定
		}else{
			if(this.mEnableSNMPv3.equals( "Enable" ) == true){
				// コンテキスト名
				if(this.mContextName.equals( data.getContextName() ) == false){
					bEqual = false;
				
				// コンテキスト名一致判定
				}else{
					// ユーザ
					ArrayList<SNMPv3UserData> userdata = data.getUser();
					// Users are compared pairwise by index up to this object's list size. Length
					// limits are never compared.
					for(int cnt = 0; cnt < this.mUser.size(); ++cnt){
						if( this.mUser.get(cnt).isEqual( userdata.get(cnt) ) == false ){
							bEqual = false;
							break;
						}
					}
				}
			}
		}
		
		return bEqual;
	}
}
