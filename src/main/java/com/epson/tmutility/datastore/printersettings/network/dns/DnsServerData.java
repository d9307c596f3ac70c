/*
 * Wraps a single server address string with a content comparison and a static copy helper.
 */
package com.epson.tmutility.datastore.printersettings.network.dns;

public class DnsServerData {
    private String mServerAddress = null;

    public String getServerAddress() {
        return mServerAddress;
    }

    public void setServerAddress(String serverAddress) {
        mServerAddress = serverAddress;
    }


    public boolean isEqual(DnsServerData newdnsdata) {
        // Calls equals on the argument's address, so that address must be set; a null on this side
        // simply yields false.
        return newdnsdata.getServerAddress().equals(mServerAddress);
    }


    /**
     * Returns a separate object with the same address string, so a later setServerAddress on
     * either object leaves the other unchanged.
     */
    public static DnsServerData duplicate(DnsServerData orgdata) {
        DnsServerData data = new DnsServerData();
        data.setServerAddress(orgdata.getServerAddress());
        return data;
    }

}
