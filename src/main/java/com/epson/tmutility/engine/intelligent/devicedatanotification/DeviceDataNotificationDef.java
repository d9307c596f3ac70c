package com.epson.tmutility.engine.intelligent.devicedatanotification;

/**
 * TMi Setting Data Structure  Definition
 */
public class DeviceDataNotificationDef
{
    /**
     * createData expects exactly DataNotificationDevice1 through DataNotificationDevice20.
     */
    public static final int DEVICE_LIST_MAX = 20;    /* Data Notification Device max Number */

    //==========================================================
    // The key name of data transmitted from the intent
    //==========================================================
    public static final String INTENT_DEVICE_LIST = "device_list";
    /**
     * Intent extra keys. The sender and the receiver must use the same strings.
     */
    public static final String INTENT_REGISTER_DEVICE_LIST = "register_device_list";
    public static final String INTENT_URL = "InputURL";
}
