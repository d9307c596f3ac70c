/*
 * Wraps a string-to-string map describing one network printer; the map starts null, so
 * setNetworkPrinterInfo must be called before putNetworkPrinterInfo.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration;

import java.util.HashMap;

public class NetworkPrinterInfo {

    private HashMap<String, String> mNetworkPrinterInfo;

    public HashMap<String, String> getNetworkPrinterInfo() {
        return mNetworkPrinterInfo;
    }

    public void setNetworkPrinterInfo(HashMap<String, String> networkPrinterInfo) {
        this.mNetworkPrinterInfo = networkPrinterInfo;
    }

    public void putNetworkPrinterInfo(String key, String value) {
        mNetworkPrinterInfo.put(key, value);
    }
}
