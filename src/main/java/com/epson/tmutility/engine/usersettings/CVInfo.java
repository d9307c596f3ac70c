/*
 * Pairs a one-byte value ID with its integer setting, both starting at 0.
 */
package com.epson.tmutility.engine.usersettings;

/**
 * カスタム値の情報.
 *
 */
public class CVInfo{

    public byte id = 0;                 /**< ID */
    public int  value = 0;              /**< 設定値 */

}
