/*
 * Holds IP and port filter settings: an enable flag, an access control value, a list of address
 * ranges and a list of port strings. isEqual decides whether two such settings match.
 */
package com.epson.tmutility.datastore.printersettings.network.ipfilter;

import java.util.ArrayList;

public class TMiIpPortFilterData {

    private String mValidity = null;

    private String mAccessCtrl = null;

    private ArrayList<IpFilter> mIpFilterList = null;

    private ArrayList<String> mIpPortList = null;

    public String getValidity() {
        return mValidity;
    }
    public void setValidity(String validity) {
        this.mValidity = validity;
    }
    public String getAccessCtrl() {
        return mAccessCtrl;
    }
    public void setAccessCtrl(String accessCtrl) {
        this.mAccessCtrl = accessCtrl;
    }
    public ArrayList<IpFilter> getIpFilterList() {
        return mIpFilterList;
    }
    public void setIpFilterList(ArrayList<IpFilter> ipFilterList) {
        this.mIpFilterList = ipFilterList;
    }
    public ArrayList<String> getIpPortList() {
        return mIpPortList;
    }
    public void setIpPortList(ArrayList<String> ipPortList) {
        this.mIpPortList = ipPortList;
    }

    /**
     * Returns false at the first difference. Validity is compared first. The access control value
     * and both lists are compared only when the argument's validity is "Enable", so two disabled
     * settings match whatever their lists hold. Each list is walked by the argument's size and
     * read at the same index in this object, so this object's lists must be at least as long.
     */
    public boolean isEqual(TMiIpPortFilterData tmiData){

        //有効
        if(!(tmiData.getValidity()).equals(this.getValidity())){
            return false;
        }

        //アクセス制御方法
        if(tmiData.getValidity().equals("Enable")){
            if(!tmiData.getAccessCtrl().equals(this.getAccessCtrl())) {
                return false;
            }
            //IPフィルタ
            ArrayList<IpFilter> data = tmiData.getIpFilterList();
            for(int i=0; i<data.size(); i++){
                if(!data.get(i).getAddressStart().equals(this.getIpFilterList().get(i).getAddressStart())) {
                    return false;
                }
                if(!data.get(i).getAddressEnd().equals(this.getIpFilterList().get(i).getAddressEnd())) {
                    return false;
                }
            }
            //IPポートフィルタ
            ArrayList<String> portfilter = tmiData.getIpPortList();
            for(int i=0; i<portfilter.size(); i++){
                if(!portfilter.get(i).equals(this.getIpPortList().get(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
