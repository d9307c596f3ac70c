package com.epson.tmutility.engine.usersettings;

/**
 * メモリスイッチ種別クラス
 */
public class MemorySwitchDef {
    /** メモリスイッチOFF */
    public static final byte MSW_OFF = 0x30;
    /** メモリスイッチON  */
    public static final byte MSW_ON = 0x31;
    /** メモリスイッチの未設定 */
    public static final byte MSW_NA = 0x32;
}
