/*
 * Holds the registered-printer slots as a list of NetworkPrinterInfo maps keyed by DeviceID,
 * ModelName and IPAddress, where empty strings mark an unused slot. The list starts as null, so
 * setNetworkPrinterList must be called before the add or update methods. isEqual walks the
 * argument's slots by index and checks each key and value against the same key in this object's
 * slot at that index.
 */
package com.epson.tmutility.printerSettings.intelligent.registprinter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class TMiRegistPrinterData {

	private ArrayList<NetworkPrinterInfo> mNetworkPrinterList = null;

	public static final String KEY_DEVICE_ID = "DeviceID";
	public static final String KEY_MODEL_NAME = "ModelName";
	public static final String KEY_IP_ADDRESS = "IPAddress";

	/**
	 * Slot numbers 1 to 21, which match the Printer1 to Printer21 entries the engine reads.
	 */
	public static final int NUM_PRINTER1 = 1;
	public static final int NUM_PRINTER2 = 2;
	public static final int NUM_PRINTER3 = 3;
	public static final int NUM_PRINTER4 = 4;
	public static final int NUM_PRINTER5 = 5;
	public static final int NUM_PRINTER6 = 6;
	public static final int NUM_PRINTER7 = 7;
	public static final int NUM_PRINTER8 = 8;
	public static final int NUM_PRINTER9 = 9;
	public static final int NUM_PRINTER10 = 10;
	public static final int NUM_PRINTER11 = 11;
	public static final int NUM_PRINTER12 = 12;
	public static final int NUM_PRINTER13 = 13;
	public static final int NUM_PRINTER14 = 14;
	public static final int NUM_PRINTER15 = 15;
	public static final int NUM_PRINTER16 = 16;
	public static final int NUM_PRINTER17 = 17;
	public static final int NUM_PRINTER18 = 18;
	public static final int NUM_PRINTER19 = 19;
	public static final int NUM_PRINTER20 = 20;
	public static final int NUM_PRINTER21 = 21;

	/**
	 * プリンター情報リストの取得
	 * @return ArrayList<NetworkPrinterInfo>
	 */
	public ArrayList<NetworkPrinterInfo> getNetworkPrinterList() {
		return mNetworkPrinterList;
	}

	/**
	 * プリンター情報リストの設定
	 * @param networkPrinterList ArrayList<NetworkPrinterInfo>
	 */
	public void setNetworkPrinterList(ArrayList<NetworkPrinterInfo> networkPrinterList) {
		this.mNetworkPrinterList = networkPrinterList;
	}

	/**
	 * プリンター情報リストの追加
	 * @param networkPrinterInfo NetworkPrinterInfo
	 */
	public void addNetworkPrinterList(NetworkPrinterInfo networkPrinterInfo) {
		this.mNetworkPrinterList.add(networkPrinterInfo);
	}

	/**
	 * プリンター情報リストの更新
	 * @param index
	 * @param networkPrinterInfo
	 */
	public void updateNetworkPrinterList(int index, NetworkPrinterInfo networkPrinterInfo) {
		this.mNetworkPrinterList.set(index, networkPrinterInfo);
	}

	/**
	 * プリンター情報リストの比較
	 * @param registPrinterData 比較対象
	 * @return true:一致 false:不一致
	 */
	public boolean isEqual(TMiRegistPrinterData registPrinterData) {
		ArrayList<NetworkPrinterInfo> dest = registPrinterData.getNetworkPrinterList();
		Set<Map.Entry<String, String>> set;
		// Only the argument's entries are visited, so a key found only in this object's maps is
		// never checked. A value that differs, or is missing on this side, returns false at once.
		for (int i=0; i<dest.size(); i++) {
			set = dest.get(i).getNetworkPrinterInfo().entrySet();
			for (Map.Entry<String, String> entry : set){
				String sKey = entry.getKey();
				if (!entry.getValue().equals(this.mNetworkPrinterList.get(i).getNetworkPrinterInfo().get(sKey))) {
					return false;
				}
			}
		}
		return true;
	}
}
