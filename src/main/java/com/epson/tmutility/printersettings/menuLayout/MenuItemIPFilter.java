/*
 * Holds one IP filter entry: a start and an end address kept as strings, plus an enabled flag,
 * serializable so it can travel in a Bundle.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import java.io.Serializable;

public class MenuItemIPFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mIpAddressStart = "";

    private String mIpAddressEnd = "";

    /**
     * Package-private and false until setEnable is called.
     */
    boolean mEnable;

    public String getIpAddressStart() {
        return mIpAddressStart;
    }

    public void setIpAddressStart(String ipAddressStart) {
        this.mIpAddressStart =ipAddressStart;
    }

    public String getIpAddressEnd() {
        return mIpAddressEnd;
    }

    public void setIpAddressEnd(String ipAddressEnd) {
        this.mIpAddressEnd= ipAddressEnd;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        this.mEnable= enable;
    }
}
