// Stand-in for the printer SDK's pairing data read from a QR code or an NFC tag.
package com.epson.easyselect;

public class EasySelectInfo {
    /** 0 Wi-Fi (network), 1 Bluetooth, 2 USB. */
    public int deviceType;
    public String printerName;
    public String macAddress;
    public String serialNumber;
    public String ssid;
    public String passphrase;

    EasySelectInfo(int deviceType, String printerName, String macAddress, String serialNumber, String ssid, String passphrase) {
        this.deviceType = deviceType;
        this.printerName = printerName;
        this.macAddress = macAddress;
        this.serialNumber = serialNumber;
        this.ssid = ssid;
        this.passphrase = passphrase;
    }
}
