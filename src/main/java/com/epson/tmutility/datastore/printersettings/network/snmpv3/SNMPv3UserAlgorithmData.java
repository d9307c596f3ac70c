/*
 * Holds one SNMPv3 algorithm setting, used by SNMPv3UserData for both authentication and
 * encryption: the chosen algorithm, its password with length limits, and the list of selectable
 * algorithm values. isEqual compares the algorithm and the password, and duplicate makes a copy
 * with its own choice list.
 */
package com.epson.tmutility.datastore.printersettings.network.snmpv3;

import java.util.ArrayList;
import java.util.List;

public class SNMPv3UserAlgorithmData {
	
	private String mAlgorithm = null;	      //アルゴリズム
	
	private String mPassword = null;				//パスワード
			
	private int mPasswordLengthMin = 0;  	//値長さ最小
	
	private int mPasswordLengthMax = 0;  	//値長さ最大
	
	private List<String> mAlgorithmSelectSpec = null;	//選択肢(SpecialSelect値)
	
	/**
	 * アルゴリズム
	 */
	public String getAlgorithm() {
		return mAlgorithm;
	}
	public void setAlgorithm(String algorithm) {
		this.mAlgorithm = algorithm;
	}
	
	/**
	 * パスワード
	 */
	public String getPassword() {
		return mPassword;
	}
	public void setPassword(String password) {
		this.mPassword = password;
	}
	
	/**
	 * 最小文字数
	 */
	public int getPasswordLengthMin() {
		return mPasswordLengthMin;
	}
	public void setPasswordLengthMin(int passwordLengthMin) {
		this.mPasswordLengthMin = passwordLengthMin;
	}

	/**
	 * 最大文字数
	 */
	public int getPasswordLengthMax() {
		return mPasswordLengthMax;
	}
	public void setPasswordLengthMax(int passwordLengthMax) {
		this.mPasswordLengthMax = passwordLengthMax;
	}
	
	/**
	 * アルゴリズムの選択肢
	 */
	public List<String> getAlgorithmSelectSpec() {
		return mAlgorithmSelectSpec;
	}
	public void setAlgorithmSelectSpec(List<String> algSpec) {
		// Copies the given list into a new ArrayList, so later changes to the caller's list do not
		// reach this object. The argument must not be null.
		this.mAlgorithmSelectSpec = new ArrayList<String>(algSpec);
	}

	/**
	 * 一致判定
	 */
	public boolean isEqual( SNMPv3UserAlgorithmData data ){
		// The password is compared only when the algorithms match, and the length limits and the
		// choice list are not compared. The argument's algorithm and password are the receivers of
		// equals and must be set.
		boolean bEqual = true;
		
		// アルゴリズム
		if(data.getAlgorithm().equals(this.mAlgorithm) == false){
			bEqual = false;

		// アルゴリズム一致判定
		}else{
			// パスワード
			if(data.getPassword().equals(this.mPassword) == false){
				bEqual = false;
			}
			
		}
		
		return bEqual;
	}
	
	/**
	 * データの複製
	 */
	public static SNMPv3UserAlgorithmData duplicate(SNMPv3UserAlgorithmData original){
		
		SNMPv3UserAlgorithmData dup = new SNMPv3UserAlgorithmData();
		
		dup.setAlgorithm(original.getAlgorithm());
		
		dup.setPassword(original.getPassword());

		dup.setPasswordLengthMin(original.getPasswordLengthMin());
		
		dup.setPasswordLengthMax(original.getPasswordLengthMax());
		
		// Goes through the copying setter, so the copy gets its own choice list. The original's
		// list must therefore be set.
		dup.setAlgorithmSelectSpec(original.getAlgorithmSelectSpec());
			
		return dup;
	}
}
