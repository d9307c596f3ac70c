/*
 * Holds one IP filter range as a start and an end address string. Both start null until set, and
 * TMiIpPortFilterData.isEqual compares them with equals.
 */
package com.epson.tmutility.datastore.printersettings.network.ipfilter;

public class IpFilter {

	private String mAddressStart = null;
	private String mAddressEnd = null;

	public String getAddressStart() {
		return mAddressStart;
	}
	public void setAddressStart(String addressStart) {
		this.mAddressStart = addressStart;
	}
	public String getAddressEnd() {
		return mAddressEnd;
	}
	public void setAddressEnd(String addressEnd) {
		this.mAddressEnd = addressEnd;
	}
}
