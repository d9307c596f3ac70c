// Stand-in for the printer SDK's discovery filter: port type 0 all, 1 TCP, 2 Bluetooth, 3 USB; device type 0 all, 1 printer.
package com.epson.epos2.discovery;

public class FilterOption {
    int portType = 0;
    int deviceType = 0;
    /**
     * Discovery reads only portType and deviceType, so this and the next two filters change
     * nothing in this stub, unlike the SDK.
     */
    int epsonFilter = 0;
    int usbDeviceName = 0;
    int deviceModel = 0;

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEpsonFilter(int epsonFilter) {
        this.epsonFilter = epsonFilter;
    }

    public void setUsbDeviceName(int usbDeviceName) {
        this.usbDeviceName = usbDeviceName;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }
}
