// Stand-in for the printer SDK's description of a discovered printer.
package com.epson.epos2.discovery;

public class DeviceInfo {
    private final String target;
    private final String deviceName;
    private final String ipAddress;
    private final String macAddress;
    private final String bdAddress;

    DeviceInfo(String target, String deviceName, String ipAddress, String macAddress, String bdAddress) {
        this.target = target;
        this.deviceName = deviceName;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
        this.bdAddress = bdAddress;
    }

    public String getTarget() {
        return target;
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

    public String getBdAddress() {
        return bdAddress;
    }
}
