package com.epson.tmutility.engines.usersettings;

/**
 * メモリスイッチ設定定義クラスです.
 */
public class MemorySwitchDef {
    /**
     *　ON状態
     */
    public static final byte MSW_ON  = 0x31;
    /**
     *　OFF状態
     */
    public static final byte MSW_OFF = 0x30;
    /**
     *　設定不可
     */
    public static final byte MSW_NA  = 0x32;
}
