/*
 * Named byte values for logo settings: which logo a request targets (TopLogo, BottomLogo,
 * ExpandLogo), on and off, placement, and the deletion and feed options.
 * LogoSettingsEngine.getLogoSettings and setLogoSettings switch on TopLogo and BottomLogo, and
 * getExpandLogoSettings sends ExpandLogo.
 */
package com.epson.tmutility.engines.receiptenhancement;

/**
 * Several constants share one byte: TopLogo, Disable, Left and FeedCutPosition are all 0x30. A
 * value therefore only has a meaning together with the field it is put in.
 */
public class LogoSettingsDef {

    /**
     * 上LOGO
     */
    public static final byte TopLogo = (byte) 0x30;

    /**
     * 下LOGO
     */
    public static final byte BottomLogo = (byte) 0x31;

    /**
     * 拡張LOGO
     */
    public static final byte ExpandLogo = (byte) 0x32;

    /**
     * 無効
     */
    public static final byte Disable = (byte) 0x30;

    /**
     * 有効
     */
    public static final byte Enable = (byte) 0x31;

    /**
     * 左配置
     */
    public static final byte Left = (byte) 0x30;

    /**
     * 中央配置
     */
    public static final byte Center = (byte) 0x31;

    /**
     * 右配置
     */
    public static final byte Right = (byte) 0x32;

    /**
     * ロゴを削除しない
     */
    public static final byte CoverClose = (byte) 0x41;

    /**
     * ロゴを削除する　カバーオープン時印字可能／閉じている時印字停止
     */
    public static final byte BufferClear = (byte) 0x42;

    /**
     * ロゴを削除する　カバーオープン時印字可能／閉じている時非印字可能
     */
    public static final byte FeedSwitch = (byte) 0x43;

    /**
     * ロゴを削除する　電源ON時／紙GOフィード後
     */
    public static final byte PowerOn = (byte) 0x40;

    /**
     * 紙GOフィード終了後
     */
    public static final byte FeedCutPosition = (byte) 0x30;

}
