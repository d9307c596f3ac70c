/*
 * Helpers for the printer chooser that turn epos2 discovery results into DeviceInfo entries and
 * compare entries with each other and with the saved printer. The transport type is decided once,
 * by convertDeviceType, and the codes 257, 258 and 259 then choose which address fields are
 * filled, compared or labelled in each other method; any other type yields null, false or 0.
 */
package com.epson.tmutility.chooseprinter;

import com.epson.epsonio.DeviceInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.library.communication.EpsonIoController;

class ChoosePrinterUtility {

    /**
     * Network entries store the MAC address in both the printer name and MAC fields, Bluetooth
     * entries keep the BD address as printer name, and USB entries keep the target without its
     * prefix. Fields a type does not set stay empty strings, not null.
     */
    static DeviceInfo convertEpos2DeviceInfoToDeviceInfo(com.epson.epos2.discovery.DeviceInfo epos2Device) {
        int deviceType = convertDeviceType(epos2Device);

        String deviceName = "";
        String macAddress = "";
        String ipAddress = "";
        String printerName = "";

        switch (deviceType) {
            case 257: // Network
                deviceName = epos2Device.getDeviceName();
                printerName = epos2Device.getMacAddress();
                ipAddress = epos2Device.getIpAddress();
                macAddress = epos2Device.getMacAddress();
                break;

            case 258: // Bluetooth
                deviceName = epos2Device.getDeviceName();
                printerName = epos2Device.getBdAddress();
                break;

            case 259: // USB
                deviceName = epos2Device.getDeviceName();
                printerName = epos2Device.getTarget();
                // Type 259 is only chosen when the target matches USB:.*, so the prefix is always
                // there; e.g. target "USB:abc" leaves "abc".
                printerName = printerName.substring("USB:".length());
                break;

            default:
                return null;
        }

        return new DeviceInfo(deviceType, deviceName, printerName, ipAddress, macAddress);
    }

    /**
     * Decides whether a discovered entry is the printer held in ctrlPrinterInfo. Network needs
     * MAC, IP and name to match ignoring case, and the saved port type to equal the converted one
     * or be NETWORK; Bluetooth and USB compare the entry's device name with the saved address plus
     * the port type. Any other type never matches.
     */
    static boolean isSelectedPrinter(DeviceInfo deviceInfo, PrinterInfo ctrlPrinterInfo){
        int type = EpsonIoController.devType2PortType(deviceInfo.getDeviceType());
        switch (deviceInfo.getDeviceType()) {
            case 257: // Network
                // port type 3: encrypted network
                return  (deviceInfo.getMacAddress().equalsIgnoreCase(ctrlPrinterInfo.getMacAddress())) &&
                        (deviceInfo.getIpAddress().equalsIgnoreCase(ctrlPrinterInfo.getIpAddress())) &&
                        (deviceInfo.getPrinterName().equalsIgnoreCase(ctrlPrinterInfo.getPrinterName())) &&
                        (
                                (ctrlPrinterInfo.getPortType() == type) ||
                                        (ctrlPrinterInfo.getPortType() == PrinterInfo.PortType.NETWORK)
                        );

            case 258: // Bluetooth
                return  (deviceInfo.getDeviceName().equalsIgnoreCase(ctrlPrinterInfo.getAddress())) &&
                        (ctrlPrinterInfo.getPortType() == type);

            case 259: // USB
                return  (deviceInfo.getDeviceName().equalsIgnoreCase(ctrlPrinterInfo.getAddress())) &&
                        (ctrlPrinterInfo.getPortType() == type);

        }
        return false;
    }

    /**
     * Unlike isSelectedPrinter, comparisons here are case-sensitive; entries of different types
     * are never duplicates, and network entries must agree on printer name, IP and MAC.
     */
    static boolean isDuplicateDeviceInfo(DeviceInfo itemDeviceInfo, DeviceInfo deviceInfo) {
        if (itemDeviceInfo.getDeviceType() != deviceInfo.getDeviceType()) {
            return false;
        }

        switch (itemDeviceInfo.getDeviceType()) {
            case 257: // Network
                if (itemDeviceInfo.getPrinterName().equals(deviceInfo.getPrinterName())
                        && itemDeviceInfo.getIpAddress().equals(deviceInfo.getIpAddress())
                        && itemDeviceInfo.getMacAddress().equals(deviceInfo.getMacAddress())) {
                    return true;
                }
                break;

            case 258: // Bluetooth
                if (itemDeviceInfo.getDeviceName().equals(deviceInfo.getDeviceName())) {
                    return true;
                }
                break;

            case 259: // USB
                if (itemDeviceInfo.getDeviceName().equals(deviceInfo.getDeviceName())) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * The order matters: a device reporting a non-empty MAC counts as network even if it also has
     * a BD address or USB target. A result of 0 makes the conversion return null.
     */
    private static int convertDeviceType(com.epson.epos2.discovery.DeviceInfo epos2Device) {

        if (isDeviceNetwork(epos2Device)) {
            return 257;
        } else if (isDeviceBluetooth(epos2Device)) {
            return 258;
        } else if (isDeviceUSB(epos2Device)) {
            return 259;
        }

        return 0;
    }

    private static boolean isDeviceNetwork(com.epson.epos2.discovery.DeviceInfo epos2Device) {
        String macAddress;

        macAddress = epos2Device.getMacAddress();
        if (macAddress == null) {
            return false;
        }

        return !macAddress.equals("");
    }

    private static boolean isDeviceBluetooth(com.epson.epos2.discovery.DeviceInfo epos2Device) {
        String bdAddress;

        bdAddress = epos2Device.getBdAddress();
        if (bdAddress == null) {
            return false;
        }

        return !bdAddress.equals("");
    }

    private static boolean isDeviceUSB(com.epson.epos2.discovery.DeviceInfo epos2Device) {
        String target;

        target = epos2Device.getTarget();
        if (target == null) {
            return false;
        }

        return target.matches("USB:.*");
    }

    /**
     * Returns 0 for any type other than the three, which is none of the label resources.
     */
    static int getInterfaceStringId(int type) {
        int uIfStringId;

        switch (type) {
            case 257: // Network
                uIfStringId = R.string.CP_Lbl_NT;
                break;

            case 258: // Bluetooth
                uIfStringId = R.string.CP_Lbl_BT;
                break;

            case 259: // USB
                uIfStringId = R.string.CP_Lbl_USB;
                break;

            default:
                uIfStringId = 0;
                break;
        }

        return uIfStringId;
    }

}
