package com.epson.tmutility.accessories;

/**
 * Interface for the Wi-Fi dongle controller.
 */
public interface IWiFiDongleController {
	
	//connected dongle types
	int UNKNOWN = -1;
	int NONE    = 0;
	int OT_WL01 = 1;
	int OT_WL02 = 2;
	int OT_WL05 = 5;
	int OT_WL06 = 6;
	
	/**
	 * Returns one of the constants above; UNKNOWN and NONE are kept apart from the model values.
	 */
	int getConnectDongle();
}
