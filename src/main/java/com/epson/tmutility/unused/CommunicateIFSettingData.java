/*
 * Holds one set of communication interface settings as plain fields, and each getter and setter
 * pair stores or returns its value with no checks or conversion. It extends MenuItem, so an
 * instance can also stand where a menu item is expected.
 */
package com.epson.tmutility.unused;

import com.epson.tmutility.common.uicontroler.style.MenuItem;

// 通信IF設定データ
public class CommunicateIFSettingData extends MenuItem {
    /**
     * Fields are package-private, so code in this package can read or write them without the
     * accessors. Numeric fields start at 0 and the String fields start at null until they are set.
     */
    short usDipSwitchOneValue;
    short usDipSwitchTwoValue;
    /**
     * Byte fields are signed, so a value above 127 must be cast in and reads back negative: (byte)
     * 200 is stored and returned as -56.
     */
    byte byUSBClass;
    /**
     * This is the only int field, so unlike its byte and short neighbours it keeps values such as
     * 100000 without narrowing.
     */
    int nSirialBaudrate;
    byte byParity;
    byte byFlowCtrl;
    byte byDataBit;
    short usInterfaceSelectionValue;
    /**
     * Getters for these String fields return null when the matching setter never ran, and the
     * setters also accept null.
     */
    String wszDeviceAddress;
    String wszPassKey;
    String wszDeviceName;
    String wszScanTime;
    byte byiOSAutoReconnect;

    public short getUsDipSwitchOneValue() {
        return usDipSwitchOneValue;
    }

    public void setUsDipSwitchOneValue(short usDipSwitchOneValue) {
        this.usDipSwitchOneValue = usDipSwitchOneValue;
    }

    public short getUsDipSwitchTwoValue() {
        return usDipSwitchTwoValue;
    }

    public void setUsDipSwitchTwoValue(short usDipSwitchTwoValue) {
        this.usDipSwitchTwoValue = usDipSwitchTwoValue;
    }

    public byte getByUSBClass() {
        return byUSBClass;
    }

    public void setByUSBClass(byte byUSBClass) {
        this.byUSBClass = byUSBClass;
    }

    public int getnSirialBaudrate() {
        return nSirialBaudrate;
    }

    public void setnSirialBaudrate(int nSirialBaudrate) {
        this.nSirialBaudrate = nSirialBaudrate;
    }

    public byte getByParity() {
        return byParity;
    }

    public void setByParity(byte byParity) {
        this.byParity = byParity;
    }

    public byte getByFlowCtrl() {
        return byFlowCtrl;
    }

    public void setByFlowCtrl(byte byFlowCtrl) {
        this.byFlowCtrl = byFlowCtrl;
    }

    public byte getByDataBit() {
        return byDataBit;
    }

    public void setByDataBit(byte byDataBit) {
        this.byDataBit = byDataBit;
    }

    public short getUsInterfaceSelectionValue() {
        return usInterfaceSelectionValue;
    }

    public void setUsInterfaceSelectionValue(short usInterfaceSelectionValue) {
        this.usInterfaceSelectionValue = usInterfaceSelectionValue;
    }

    public String getWszDeviceAddress() {
        return wszDeviceAddress;
    }

    public void setWszDeviceAddress(String wszDeviceAddress) {
        this.wszDeviceAddress = wszDeviceAddress;
    }

    public String getWszPassKey() {
        return wszPassKey;
    }

    public void setWszPassKey(String wszPassKey) {
        this.wszPassKey = wszPassKey;
    }

    public String getWszDeviceName() {
        return wszDeviceName;
    }

    public void setWszDeviceName(String wszDeviceName) {
        this.wszDeviceName = wszDeviceName;
    }

    public String getWszScanTime() {
        return wszScanTime;
    }

    public void setWszScanTime(String wszScanTime) {
        this.wszScanTime = wszScanTime;
    }

    public byte getByiOSAutoReconnect() {
        return byiOSAutoReconnect;
    }

    public void setByiOSAutoReconnect(byte byiOSAutoReconnect) {
        this.byiOSAutoReconnect = byiOSAutoReconnect;
    }

}
