/*
 * Holds one SNMP trap entry (its Validity_Select value, IPv4 address and community) as plain
 * mutable fields that TMiSnmpEngine fills, reads and clones.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.snmpsettings;

public class Trap  {
	
	private String mValiditySelect = null;
	private String mIPAddress = null;
	private String mCommunity = null;
	
	public String getValiditySelect() {
		return mValiditySelect;
	}
	
	public void setValiditySelect(String mValiditySelect) {
		this.mValiditySelect = mValiditySelect;
	}

	public String getIPAddress() {
		return mIPAddress;
	}

	public void setIPAddress(String mIPAddress) {
		this.mIPAddress = mIPAddress;
	}

	public String getCommunity() {
		return mCommunity;
	}
	
	public void setCommunity(String mCommunity) {
		this.mCommunity = mCommunity;
	}
	
}
