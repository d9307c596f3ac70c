// Stand-in for the printer SDK's description of a found device: its name (printer model) and its address.
package com.epson.epsonio;

public class DeviceInfo {
    private final int deviceType;
    private final String printerName;
    private final String deviceName;
    private final String ipAddress;
    private final String macAddress;

    /** deviceType 257 network, 258 Bluetooth, 259 USB; printerName is the name, deviceName the address. */
    public DeviceInfo(int deviceType, String printerName, String deviceName, String ipAddress, String macAddress) {
        this.deviceType = deviceType;
        this.printerName = printerName;
        this.deviceName = deviceName;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getPrinterName() {
        return printerName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
