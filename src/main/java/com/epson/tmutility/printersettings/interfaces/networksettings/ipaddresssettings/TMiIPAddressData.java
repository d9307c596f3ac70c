/*
 * Holds one set of IP address settings as strings, plus a flag for showing the IP address print
 * option, and compares two sets using only the fields that matter for the chosen acquire method.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ipaddresssettings;

/**
 * The Class TMiIPAddressData
 *
 */
public class TMiIPAddressData {
	/** Setting method. **/
	private String mAcquireSelect = null;  // "Auto", "Manual"
	/** Static IP Address. **/
	private String mIpAddress = null;
	/** Subnet mask. **/
	private String mSubnetMask = null;
	/** Default gateway. **/
	private String mDefaultGateway = null;
	/** Apipa select. **/
	private String mApipaSelect = null;
	/** Arp ping. **/
	private String mArpPlusPingSelect = null;
	/** IP Address Print Select **/
	private String mIpAddressPrintSelect = null;
	/** IP Address Print Select Visible **/
	private boolean mIpAddressPrintVisible = false;

	/*** getter/setter ***/

	public String getAcquireSelect() {
		return mAcquireSelect;
	}
	public void setAcquireSelect(String acquireSelect) {
		this.mAcquireSelect = acquireSelect;
	}
	public String getIpAddress() {
		return mIpAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.mIpAddress = ipAddress;
	}
	public String getSubnetMask() {
		return mSubnetMask;
	}
	public void setSubnetMask(String subnetMask) {
		this.mSubnetMask = subnetMask;
	}
	public String getDefaultGateway() {
		return mDefaultGateway;
	}
	public void setDefaultGateway(String defaultGateway) {
		this.mDefaultGateway = defaultGateway;
	}
	public String getApipaSelect() {
		return mApipaSelect;
	}
	public void setApipaSelect(String apipaSelect) {
		this.mApipaSelect = apipaSelect;
	}
	public String getArpPlusPingSelect() {
		return mArpPlusPingSelect;
	}
	public void setArpPlusPingSelect(String arpPlusPingSelect) {
		this.mArpPlusPingSelect = arpPlusPingSelect;
	}
	public String getIpAddressPrintSelect() {
		return mIpAddressPrintSelect;
	}
	public void setIpAddressPrintSelect(String ipAddressPrintSelect) {
		this.mIpAddressPrintSelect = ipAddressPrintSelect;
	}
	/**
	 * Read by the activity to decide whether the IP address print row is shown at all; isEqual
	 * never compares it.
	 */
	public boolean isIpAddressPrintVisible() {
		return mIpAddressPrintVisible;
	}
	public void setIpAddressPrinterVisible(boolean ipAddressPrintVisible) {
		this.mIpAddressPrintVisible = ipAddressPrintVisible;
	}

	/*****************************************************************************
	 * Operation
	 ****************************************************************************/
	/**
	 * 指定のクラス(TMiIPAddressData)と値の比較をおこなう<br>
	 * <br>
	 * @param 	data		TMiIPAddressData
	 * @return	true/false(一致/不一致)
	 */
	public boolean isEqual( TMiIPAddressData data ){

		// Acquire method and ARP plus PING are always compared; the argument's values are the ones
		// dereferenced, so they must be non-null.
		if( !data.getAcquireSelect().equals( getAcquireSelect() ) ){
			return false;
		}

		if( !data.getArpPlusPingSelect().equals( getArpPlusPingSelect() ) ){
			return false;
		}

		// The argument's acquire value picks the branch, and only the active method's fields are
		// compared: two Auto sets with different static addresses still count as equal, while any
		// other method compares address, mask and gateway instead of APIPA and print select.
		if( data.getAcquireSelect().equals("Auto") ) {
			if( !data.getApipaSelect().equals( getApipaSelect() ) ){
				return false;
			}

			if( !data.getIpAddressPrintSelect().equals( getIpAddressPrintSelect() ) ){
				return false;
			}
		}else{
			if( !data.getIpAddress().equals( getIpAddress() ) ){
				return false;
			}

			if( !data.getSubnetMask().equals( getSubnetMask() ) ){
				return false;
			}

			if( !data.getDefaultGateway().equals( getDefaultGateway() ) ){
				return false;
			}
		}

		return true;
	}
}
