/*
 * Holds a network printer's details as a string-keyed map, which callers set whole or fill one
 * entry at a time.
 */
package com.epson.tmutility.printerSettings.intelligent.registprinter;

import java.util.HashMap;

/**
 * ネットワークプリンタの情報を保持するクラス
 *
 */
public class NetworkPrinterInfo {

	private HashMap<String, String> mNetworkPrinterInfo;

	public HashMap<String, String> getNetworkPrinterInfo() {
		return mNetworkPrinterInfo;
	}

	public void setNetworkPrinterInfo(HashMap<String, String> networkPrinterInfo) {
		this.mNetworkPrinterInfo = networkPrinterInfo;
	}

	/**
	 * The field starts null, so a map must be set before this is called.
	 */
	public void putNetworkPrinterInfo(String key, String value) {
		this.mNetworkPrinterInfo.put(key,value);
	}
}
