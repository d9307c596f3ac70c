/*
 * Defines byte IDs for user-setting operations. SpecificCustomizeValueEngine accepts only
 * SetSpecificCustomizeValue (0x61) and GetSpecificCustomizeValue (0x62) and returns null for any
 * other ID.
 */
package com.epson.tmutility.engine.usersettings;

/**
 * カスタマイズ項目操作時に呼び出すための動作ID 値の定義。
 */
public class UserSettingsDef {
    /**
     *  カスタマイズ値の受信
     */
    public static final byte ModeIn = 1;
    /**
     *  カスタマイズ値の送信
     */
    public static final byte ModeOut = 2;

    /**
     *  プリンタのメモリスイッチを設定する
     */
    public static final byte SetMemorySwitch = 3;
    /**
     *  プリンタのメモリスイッチを取得する
     */
    public static final byte GetMemorySwitch = 4;

    /**
     * プリンタのカスタマイズ値を設定する
     */
    public static final byte SetCustomizeValue = 5;
    /**
     * プリンタのカスタマイズ値を取得する
     */
    public static final byte GetCustomizeValue = 6;


    /**
     * カスタマイズ値の設定(特定内部設定)
     */
    public static final byte SetSpecificCustomizeValue = 0x61;
    /**
     * カスタマイズ値の取得(特定内部設定)
     */
    public static final byte GetSpecificCustomizeValue = 0x62;

    /**
     * IDs for setting and getting the Bluetooth interface.
     */
    public static final byte SetBluetoothIF = 0x0d;
    public static final byte GetBluetoothIF = 0x0e;

}
