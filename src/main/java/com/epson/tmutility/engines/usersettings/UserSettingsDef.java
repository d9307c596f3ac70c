/*
 * Function ids placed as the sixth byte of commands built by UserSettingsEngine.createCommand.
 * ModeChangeEngine uses ModeIn and ModeOut, and SpecificCustomizeValueEngine uses the two
 * specific-customize ids.
 */
package com.epson.tmutility.engines.usersettings;

public class UserSettingsDef {

    public static final byte ModeIn = 0x01;
    public static final byte ModeOut = 0x02;
    public static final byte SetCustomizeValue = 0x05;
    public static final byte GetCustomizeValue = 0x06;
    public static final byte SetMemorySwitch = 0x03;
    public static final byte GetMemorySwitch = 0x04;
    public static final byte SetBluetoothIF = 0x0d;
    public static final byte GetBluetoothIF = 0x0e;
    public static final byte SetSpecificCustomizeValue = 0x61;
    public static final byte GetSpecificCustomizeValue = 0x62;
}
