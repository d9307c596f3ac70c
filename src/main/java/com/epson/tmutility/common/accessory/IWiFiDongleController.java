/*
 * Declares integer codes for Wi-Fi adapter models, with UNKNOWN (-1) and NONE (0), and one query
 * returning the connected adapter's code.
 */
package com.epson.tmutility.common.accessory;

public interface IWiFiDongleController {
	public static final int UNKNOWN = -1;
	public static final int NONE = 0;
	public static final int OT_WL01 = 1;
	public static final int OT_WL02 = 2;
	public static final int OT_WL05 = 5;
	public static final int OT_WL06 = 6;

	/**
	 * 接続中のアダプタ
	 * @return IWiFiDongleController.OT_WL01 : OT_WL01
	 * 		   IWiFiDongleController.OT_WL05 : OT_WL05
	 * 		   IWiFiDongleController.OT_WL06 : OT_WL06
	 * 		   IWiFiDongleController.NONE : 未接続
	 */
	int getConnectDongle();
}
