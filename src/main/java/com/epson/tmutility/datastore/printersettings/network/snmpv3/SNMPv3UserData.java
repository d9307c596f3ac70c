/*
 * Holds one SNMPv3 user: a user name with length limits, and two SNMPv3UserAlgorithmData objects,
 * one for authentication and one for encryption. duplicate turns a list of users into a new list
 * of new user objects with new algorithm objects. isEqual compares the user name, then
 * authentication, then encryption.
 */
package com.epson.tmutility.datastore.printersettings.network.snmpv3;

import java.util.ArrayList;

public class SNMPv3UserData {

	private String mUserName = null;					//ユーザ名
	private SNMPv3UserAlgorithmData mAuthentication = null;		//認証(AUTH)
	private SNMPv3UserAlgorithmData mEncryption = null;			//暗号化(PRIV)
	
	private int mUserNameLengthMin = 0;  	//値長さ最小
	
	private int mUserNameLengthMax = 0;  	//値長さ最大
	
	/**
	 * ユーザ情報のコピー
	 */
	public static ArrayList<SNMPv3UserData> duplicate(ArrayList<SNMPv3UserData> original){
		// The result keeps the input's order and size, and an empty input gives an empty list.
		ArrayList<SNMPv3UserData> list = new ArrayList<SNMPv3UserData>();
		
		for(SNMPv3UserData data : original){
			SNMPv3UserData dup = new SNMPv3UserData();
		
			dup.setUserName(data.getUserName());

			dup.setUserNameLengthMin(data.getUserNameLengthMin());
			
			dup.setUserNameLengthMax(data.getUserNameLengthMax());
			
			// Each algorithm object is copied through SNMPv3UserAlgorithmData.duplicate, so both
			// must be set on every user being copied.
			dup.setAuthentication(SNMPv3UserAlgorithmData.duplicate(data.getAuthentication()));
		
			dup.setEncryption( SNMPv3UserAlgorithmData.duplicate(data.getEncryption()) );
			
			list.add(dup);
		}
		
		return list;
	}
	
	/**
	 * ユーザ名
	 */
	public String getUserName() {
		return mUserName;
	}
	public void setUserName(String userName) {
		this.mUserName = userName;
	}
	/**
	 * 認証
	 */
	public SNMPv3UserAlgorithmData getAuthentication() {
		return mAuthentication;
	}
	public void setAuthentication(SNMPv3UserAlgorithmData auth) {
		this.mAuthentication = auth;
	}
	/**
	 * 暗号化
	 */
	public SNMPv3UserAlgorithmData getEncryption() {
		return mEncryption;
	}
	public void setEncryption(SNMPv3UserAlgorithmData enc) {
		this.mEncryption = enc;
	}
	
	/**
	 * 最小文字数
	 */
	public int getUserNameLengthMin() {
		return mUserNameLengthMin;
	}
	public void setUserNameLengthMin(int userNameLengthMin) {
		this.mUserNameLengthMin = userNameLengthMin;
	}

	/**
	 * 最大文字数
	 */
	public int getUserNameLengthMax() {
		return mUserNameLengthMax;
	}
	public void setUserNameLengthMax(int userNameLengthMax) {
		this.mUserNameLengthMax = userNameLengthMax;
	}

	/**
	 * 一致判定
	 */
	public boolean isEqual(SNMPv3UserData data ){
		// Stops at the first mismatch: authentication is checked only when the names match, and
		// encryption only when authentication matches. The argument's algorithm objects call
		// isEqual with this object's ones, so the argument's name, authentication and encryption
		// must be set. Length limits are not compared.
		boolean bEqual = true;	
		// ユーザ名
		if(data.getUserName().equals(this.mUserName) == false){
			bEqual = false;

		// ユーザ名一致判定
		}else{
			// 認証
			if(data.getAuthentication().isEqual(this.mAuthentication) == false){
				bEqual = false;

			// 認証一致判定
			}else{
				// 暗号化
				if(data.getEncryption().isEqual(this.mEncryption) == false){
					bEqual = false;
				}
			}
		}
		
		return bEqual;
	}

}
