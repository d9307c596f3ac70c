/*
 * Constants shared by the device data notification screens: Intent extra keys for passing device
 * lists and a URL, and the size of the device list.
 */
package com.epson.tmutility.printerSettings.intelligent.devicedatanotification;

public class DeviceDataNotificationDef {

	
	// ******************************************
    // Intentのキーの定数
	// ******************************************
    public static final String INTENT_DEVICE_LIST = "device_list";  // デバイス一覧（リスト表示） 
    public static final String INTENT_REGISTER_DEVICE_LIST = "register_device_list";  // 登録済み（DataNotificationDeviceListにあるもの） 

    
    // ******************************************
    // DeviceDataNotificationで使う定数
    // ******************************************
    public static final int DEVICE_LIST_MAX = 20;                          //デバイス一覧の最大登録数
    public static final String INTENT_URL = "InputURL";                   // URL
    
}
