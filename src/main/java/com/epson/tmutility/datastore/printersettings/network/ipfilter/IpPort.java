/*
 * Carries one port entry as a number and a protocol name, both kept as strings, and implements
 * Serializable so the entry can be written as a serialized object.
 */
package com.epson.tmutility.datastore.printersettings.network.ipfilter;

import java.io.Serializable;

public class IpPort implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mNumber = null;
	private String mProtocolName = null;

	public String getNumber() {
		return mNumber;
	}
	public void setNumber(String number) {
		this.mNumber = number;
	}
	public String getProtocolName() {
		return mProtocolName;
	}
	public void setProtocolName(String protocolName) {
		this.mProtocolName = protocolName;
	}
}
