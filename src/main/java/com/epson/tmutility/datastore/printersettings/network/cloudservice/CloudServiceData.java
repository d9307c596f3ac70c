/*
 * Keeps the cloud auto-connect setting as a string that starts empty, with a content comparison
 * and a copy.
 */
package com.epson.tmutility.datastore.printersettings.network.cloudservice;

public class CloudServiceData {
    private String mAutoConnect = "";


    public String getAutoConnect() {
        return mAutoConnect;
    }


    public void setAutoConnect(String autoConnect) {
        mAutoConnect = autoConnect;
    }


    /**
     * Compares by string content, so this object's value must be non-null; a null on the argument
     * side simply gives false.
     */
    public boolean isEqual(CloudServiceData newcloudservicedata) {
        if ( !getAutoConnect().equals(newcloudservicedata.getAutoConnect()) ) {
            return false;
        }
        return true;
    }


    @Override
    public CloudServiceData clone() {
        CloudServiceData data = new CloudServiceData();
        data.setAutoConnect(getAutoConnect());
        return data;
    }
}
