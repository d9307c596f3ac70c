/*
 * Serializable holder for one IP filter row: a start address, an end address and an enable flag,
 * all set and read through plain accessors with no format or order check.
 */
package com.epson.tmutility.common.uicontroler.style;

import java.io.Serializable;

public class MenuItemIPFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mIpAddressStart = "";
    private String mIpAddressEnd = "";
	/**
	 * Package-private and false until set.
	 */
	boolean mEnable;

    public String getIpAddressStart() {
    	return mIpAddressStart;
    }

    public void setIpAddressStart( String ipAddress ) {
    	mIpAddressStart = ipAddress;
    }

    public String getIpAddressEnd() {
    	return mIpAddressEnd;
    }

    public void setIpAddressEnd( String ipAddress ) {
    	mIpAddressEnd = ipAddress;
    }

	public boolean isEnable() {
		return mEnable;
	}

	public void setEnable(boolean enable) {
		this.mEnable = enable;
	}
}
