/*
 * Holds the list of serial communication devices and compares two such lists. The list field
 * starts as null, so setSerialCommunicationDeviceList must run before add, update or isEqual. The
 * KEY_ constants give key strings for device settings such as baud rate, data and stop bits,
 * parity, flow control, a control script and USB identifiers. The comparison walks each device's
 * info entries, matching devices position by position.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice;

import com.epson.tmutility.printersettings.intelligent.devicemanagement.serialcommunicationdevice.SerialCommunicationDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TMiSerialCommunicationDeviceData {
	public static final String KEY_COM_SPEED = "BaudRate";
	public static final String KEY_DATA_BIT = "DataBit";
	public static final String KEY_STOP_BIT = "StopBit";
	public static final String KEY_FLOW_CONTROL = "FlowControl";
	public static final String KEY_PARITY = "Parity";
	public static final String KEY_SCRIPT = "ControlScript";
	public static final String KEY_VENDOR_NAME = "VendorName";
	public static final String KEY_PRODUCT_NAME = "ProductName";
	public static final String KEY_VID = "VID";
	public static final String KEY_PID = "PID";
	public static final String KEY_USB_PORT_ID = "USBPortID";
	public static final String KEY_DEVICE_ID = "DeviceID";
	public static final String KEY_INTERFACE_NUM = "InterfaceNumber";

	private ArrayList<SerialCommunicationDeviceInfo> mSerialCommunicationDeviceList = null;

	public ArrayList<SerialCommunicationDeviceInfo> getSerialCommunicationDeviceList() {
		return mSerialCommunicationDeviceList;
	}

	public void setSerialCommunicationDeviceList(ArrayList<SerialCommunicationDeviceInfo> serialCommunicationDeviceList) {
		this.mSerialCommunicationDeviceList = serialCommunicationDeviceList;
	}

	public void addSerialCommunicationDeviceList(SerialCommunicationDeviceInfo obj) {
		mSerialCommunicationDeviceList.add(obj);
	}

	/**
	 * num is a zero-based index that must be below the list size, otherwise ArrayList.set throws.
	 */
	public void updateSerialCommunicationDeviceList(int num, SerialCommunicationDeviceInfo obj) {
		mSerialCommunicationDeviceList.set(num, obj);
	}

	/**
	 * Only the argument's devices and entries are checked, so extra devices here, or extra keys in
	 * a device here, leave the outcome unchanged. This list must be at least as long as the
	 * argument's, since both are indexed by the same i.
	 */
	public boolean isEqual(TMiSerialCommunicationDeviceData itemData) {
		ArrayList<SerialCommunicationDeviceInfo> serialCommunicationDeviceList = itemData.getSerialCommunicationDeviceList();

		for (int i = 0; i < serialCommunicationDeviceList.size(); i++) {
			Iterator<?> iter2 = serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().entrySet().iterator();
			while (iter2.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)iter2.next();
				String key = (String)entry.getKey();
				String val = (String)entry.getValue();
				// A key absent from the matching device here gives null, which never equals val.
				// For example, argument device {k=v} against an empty map here returns false.
				if (!val.equals(mSerialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().get(key))) {
					return false;
				}
			}
		}
		return true;
	}
}
