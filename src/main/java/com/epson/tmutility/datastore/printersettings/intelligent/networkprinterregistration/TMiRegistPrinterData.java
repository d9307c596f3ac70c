/*
 * Holds registered network printers as a list of NetworkPrinterInfo maps and compares two such
 * lists. The list starts null, so it must be set before add, update or isEqual is called. isEqual
 * matches printers by list index and checks only the keys present in the argument's maps. Entries
 * or keys that exist only in this object are not checked.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TMiRegistPrinterData {

    /** プリンタ位置の固定値 **/
    public static final int NUM_PRINTER1   = 1;
    public static final int NUM_PRINTER2   = 2;
    public static final int NUM_PRINTER3   = 3;
    public static final int NUM_PRINTER4   = 4;
    public static final int NUM_PRINTER5   = 5;
    public static final int NUM_PRINTER6   = 6;
    public static final int NUM_PRINTER7   = 7;
    public static final int NUM_PRINTER8   = 8;
    public static final int NUM_PRINTER9   = 9;
    public static final int NUM_PRINTER10  = 10;
    public static final int NUM_PRINTER11  = 11;
    public static final int NUM_PRINTER12  = 12;
    public static final int NUM_PRINTER13  = 13;
    public static final int NUM_PRINTER14  = 14;
    public static final int NUM_PRINTER15  = 15;
    public static final int NUM_PRINTER16  = 16;
    public static final int NUM_PRINTER17  = 17;
    public static final int NUM_PRINTER18  = 18;
    public static final int NUM_PRINTER19  = 19;
    public static final int NUM_PRINTER20  = 20;
    public static final int NUM_PRINTER21  = 21;

    public static final String KEY_DEVICE_ID = "DeviceID";
    public static final String KEY_IP_ADDRESS = "IPAddress";
    public static final String KEY_MODEL_NAME = "ModelName";

    /** ネットワークプリンタ情報リスト **/
    private ArrayList<NetworkPrinterInfo> mNetworkPrinterList = null;

    /**
     * ネットワークプリンタ情報を取得します。
     *
     * @return ネットワークプリンタ情報
     */
    public ArrayList<NetworkPrinterInfo> getNetworkPrinterList() {
        return mNetworkPrinterList;
    }

    /**
     * ネットワークプリンタ情報を設定します。
     *
     * @param networkPrinterList ネットワークプリンタ情報
     */
    public void setNetworkPrinterList(ArrayList<NetworkPrinterInfo> networkPrinterList) {
        this.mNetworkPrinterList = networkPrinterList;
    }

    /**
     * ネットワークプリンタ情報リストに追加します。
     *
     * @param networkPrinterInfo ネットワークプリンタ情報
     */
    public void addNetworkPrinterList(NetworkPrinterInfo networkPrinterInfo) {
         // Appends to the same list object passed to setNetworkPrinterList.
         mNetworkPrinterList.add(networkPrinterInfo);
    }

    /**
     * ネットワークプリンタ情報リストの指定位置の情報を置き換えます。
     *
     * @param target 置き換える位置
     * @param networkPrinterInfo ネットワークプリンタ情報
     */
    public void updateNetworkPrinterList(int target, NetworkPrinterInfo networkPrinterInfo) {
        // Replaces the element at zero-based index target without changing the list size; an index
        // outside 0 to size()-1 throws IndexOutOfBoundsException.
        mNetworkPrinterList.set(target, networkPrinterInfo);
    }

    /**
     * jsonと現在の内容が同内容かどうか判定します。
     *
     * @param jsonData 比較元データ
     * @return jsonと内容が一致するか (true:同内容,false:異なる内容)。
     */
    public boolean isEqual(TMiRegistPrinterData jsonData) {

        ArrayList<NetworkPrinterInfo> networkPrinterList;											//  比較元のリスト

        networkPrinterList = jsonData.getNetworkPrinterList();

        // The loop is bounded by the argument's list, so this list must hold at least as many
        // entries for the index-based lookup below.
        for(int i = 0; i < networkPrinterList.size(); i++) {
            Iterator checkIte = networkPrinterList.get(i).getNetworkPrinterInfo().entrySet().iterator();
            // 比較元の情報をイテレーターで回す。比較元にあるものだけ判定を行う
            while (checkIte.hasNext()) {
                String key;
                // 比較元のKeyを取得
                Map.Entry entry = (Map.Entry) checkIte.next();
                key = entry.getKey().toString();

                // A key absent from this map returns null, e.g. the argument has IPAddress but
                // this entry lacks it, so the comparison fails and the method returns false.
                if (!((String) entry.getValue()).equals(mNetworkPrinterList.get(i).getNetworkPrinterInfo().get(key))) {
                    return false;
                }
            }

        }

        // True also when the argument's list is empty, since nothing is then compared.
        return true;
    }

}
