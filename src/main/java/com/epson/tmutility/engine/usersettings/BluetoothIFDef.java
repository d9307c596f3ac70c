/*
 * Holds byte constants for the Bluetooth interface settings: mode values for entering and leaving
 * the settings mode and for reading or writing, plus one ASCII character per setting that serves
 * as its sub ID. The in/out values equal the read/write values, 1 and 2, so only the call they are
 * passed to tells them apart.
 */
package com.epson.tmutility.engine.usersettings;

/**
 * BluetootIF定義.
 *
 */
public class BluetoothIFDef {
    /**
     * BlueTooth使用中に指定するモード.
     */
    public static final byte BT_MODE_IN                             = (byte) 0x0001;
    /**
     * BlueTooth使用完了後に指定するモード.
     */
    public static final byte BT_MODE_OUT                            = (byte) 0x0002;

    /**
     * BlueTooth設定読み込み時に指定するモード.
     */
    public static final byte BT_MODE_SETTING_READ                   = (byte) 0x0001;
    /**
     * BlueTooth設定書き込み時に指定するモード.
     */
    public static final byte BT_MODE_SETTING_WRITE                  = (byte) 0x0002;


    /*BlueToothIF*/
    public static final byte iOS_AutoReconnect                      = (byte) 'I';    //iOS_AutoreConnect
    public static final byte BT_ModuleName                          = (byte) 'Q';    //Change BT_ModuleName
    public static final byte SecurityMode                           = (byte) 'R';    //Change Security Mode
    public static final byte MITM                                   = (byte) 'T';    //Change MITM
    public static final byte IO_Capability                          = (byte) 'U';    //Change IO_Capability
    public static final byte PrintPasskey                           = (byte) 'V';    //Change PrintPasskey
    public static final byte PairingMode                            = (byte) 'W';    //Change PairingMode
    public static final byte SearchMode                             = (byte) 'X';    //Change SearchMode
    /**
     * Sub IDs are characters, so '1' and '0' are the bytes 0x31 and 0x30, not the numbers one and
     * zero.
     */
    public static final byte PassKey                                = (byte) '1';    //Change Passkey
    public static final byte BD_Address                             = (byte) '0';    //Change BD Address
    /**
     * DeviceName is the one sub ID that BluetoothIFEngine.getValue reads through the handshake
     * path instead of the plain value path.
     */
    public static final byte DeviceName                             = (byte) 'A';    //Change Device Name
    public static final byte Encryption                             = (byte) 'S';    //Change Encryption
    /**
     * The doubled backslash is the Java escape for a single backslash character, 0x5C.
     */
    public static final byte PowerSavingInterval                    = (byte) '\\';    //change Power Saving interval
}
