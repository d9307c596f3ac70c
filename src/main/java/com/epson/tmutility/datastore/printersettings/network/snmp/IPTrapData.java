/*
 * Describes one SNMP trap destination: whether it is enabled, and its IP address, community and
 * port number as strings, plus int lower and upper limits for the port number. TMiSnmpData.isEqual
 * reads the validity, address, community and port, but not the two limits.
 */
package com.epson.tmutility.datastore.printersettings.network.snmp;

public class IPTrapData {

    private String mValiditySelect = null;
    private String mIPAddress = null;
    private String mCommunity = null;
    private String mPortNumber = null;
    /**
     * Both limits stay 0 until set, and nothing in this class checks mPortNumber against them.
     */
    private int mPortNumberMin = 0;
    private int mPortNumberMax = 0;

    public String getValiditySelect() {
        return mValiditySelect;
    }
    public void setValiditySelect(String validitySelect) {
        this.mValiditySelect = validitySelect;
    }
    public String getIPAddress() {
        return mIPAddress;
    }
    public void setIPAddress(String iPAddress) {
        this.mIPAddress = iPAddress;
    }
    public String getCommunity() {
        return mCommunity;
    }
    public void setCommunity(String community) {
        this.mCommunity = community;
    }
    public String getPortNumber() {
        return mPortNumber;
    }
    public void setPortNumber(String portNumber) {
        this.mPortNumber = portNumber;
    }
    public int getPortNumberMin() {
        return mPortNumberMin;
    }
    public void setPortNumberMin(int portNumberMin) {
        this.mPortNumberMin = portNumberMin;
    }
    public int getPortNumberMax() {
        return mPortNumberMax;
    }
    public void setPortNumberMax(int portNumberMax) {
        this.mPortNumberMax = portNumberMax;
    }

}
