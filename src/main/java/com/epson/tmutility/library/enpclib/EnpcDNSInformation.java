/*
 * Holds DNS-related settings as plain fields with overloaded getter and setter pairs, plus a table
 * of eight four-byte server entries. The constructor allocates that table, so every row exists
 * before any setter runs.
 */
package com.epson.tmutility.library.enpclib;

public class EnpcDNSInformation {
	//--------------------------------------------------------------------------
	// Constant definition.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------------------
	public EnpcDNSInformation() {
		// Eight rows of four bytes; valid indexes for dnsServerList are 0 to 7, and any other
		// throws ArrayIndexOutOfBoundsException.
		mDNSServerList = new byte[8][4];
	}

	//--------------------------------------------------------------------------
	// Public method.
	//--------------------------------------------------------------------------
	public byte request() {
		return mRequest;
	}

	public byte domainType() {
		return mDomainType;
	}
	
	public String hostName() {
		return mHostName;
	}
	
	public String domainName() {
		return mDomainName;
	}

	public byte upToDNSServer() {
		return mUpToDNSServer;
	}

	public byte dnsServerType() {
		return mDNSServerType;
	}

	public byte maxDNSServer() {
		return mMaxDNSServer;
	}

	public byte[] dnsServerList(int index) {
        // Returns a copy, so changing the result leaves the stored row untouched.
        return mDNSServerList[index].clone();
	}

	public void request(byte value) {
		mRequest = value;
	}

	public void domainType(byte value) {
		mDomainType = value;
	}

	public void hostName(String value) {
		mHostName = value;
	}

	public void domainName(String value) {
		mDomainName = value;
	}

	public void upToDNSServer(byte value) {
		mUpToDNSServer = value;
	}

	public void dnsServerType(byte value) {
		mDNSServerType = value;
	}

	public void maxDNSServer(byte value) {
		mMaxDNSServer = value;
	}

	public void dnsServerList(int index, byte[] value) {
		// Stores the caller's array itself, not a copy, and accepts any length; a later read
		// returns a copy of whatever was stored.
		mDNSServerList[index] = value;		
	}

	//--------------------------------------------------------------------------
	// Danger method.
	//--------------------------------------------------------------------------
	//	None.

	//--------------------------------------------------------------------------
	// Member variable.
	//--------------------------------------------------------------------------
	private byte				mRequest;
	private byte				mDomainType;
	private String 				mHostName = "";
	private String 				mDomainName = "";
	private byte				mUpToDNSServer;
	private byte				mDNSServerType;
	private byte				mMaxDNSServer;
	private byte[][]			mDNSServerList;
}
