/*
 * Holds one service port filter row as three strings: port number, protocol and access control.
 * Each is empty until set. The port number is kept as text, so nothing here enforces a numeric
 * range or format.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import java.io.Serializable;

/**
 * サービス、ポートフィルタ情報を保持するクラス
 *
 */
public class MenuItemPortFilter implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * These fields are package-private, so classes in this package can read and write them without
	 * going through the accessors.
	 */
	String mPortNo;
	String mProtocol;
	String mPortFilterAccessCtrl;

	public MenuItemPortFilter() {
		mPortNo = "";
		mProtocol = "";
		mPortFilterAccessCtrl = "";
	}

	public String getPortNo() {
		return mPortNo;
	}
	public void setPortNo(String mPortNo) {
		this.mPortNo = mPortNo;
	}
	public String getProtocol() {
		return mProtocol;
	}
	public void setProtocol(String mProtocol) {
		this.mProtocol = mProtocol;
	}
	public String getPortFilterAccessCtrl() {
		return mPortFilterAccessCtrl;
	}
	public void setPortFilterAccessCtrl(String mPortFilterAccessCtrl) {
		this.mPortFilterAccessCtrl = mPortFilterAccessCtrl;
	}
}
