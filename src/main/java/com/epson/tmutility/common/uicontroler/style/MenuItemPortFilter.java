/*
 * Serializable holder for one port filter entry: a port number, a protocol and an access control
 * value, all kept as strings and passed through plain accessors.
 */
package com.epson.tmutility.common.uicontroler.style;

import java.io.Serializable;

public class MenuItemPortFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Fields are package-private and start empty; the port number is a string, so no numeric range
     * is checked.
     */
    String mPortNo = "";
    String mProtocol = "";
    String mPortFilterAccessCtrl = "";

    public String getPortNo() {
        return mPortNo;
    }

    public void setPortNo( String portNo ) {
        mPortNo = portNo;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public void setProtocol( String protocol ) {
        mProtocol = protocol;
    }

    public String getPortFilterAccessCtrl() {
        return mPortFilterAccessCtrl;
    }

    public void setPortFilterAccessCtrl( String accessCtrl ) {
        mPortFilterAccessCtrl = accessCtrl;
    }

}
