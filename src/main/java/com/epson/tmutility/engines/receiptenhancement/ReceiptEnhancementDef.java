/*
 * Function codes that ReceiptEnhancementEngine.createCommand places in a command's id byte.
 * LogoSettingsEngine.getCommand switches on all six, and its public methods use every one except
 * EnablePrintLogo.
 */
package com.epson.tmutility.engines.receiptenhancement;

public class ReceiptEnhancementDef {
    /**
     * 送信されたデータをクリアします
     */
    public static final byte Clear = (byte) 0x3C;

    /**
     * 設定を送信します
     */
    public static final byte SendSettings = (byte) 0x3D;

    /**
     * 上部ロゴ印字設定を行います
     */
    public static final byte TopLogSettings = (byte) 0x3E;

    /**
     * 下部ロゴ印字設定を行います。
     */
    public static final byte BottomLogSettings = (byte) 0x3F;

    /**
     * ロゴ印字を行います。
     */
    public static final byte ExtraSetting = (byte) 0x40;
    /**
     * ロゴ印字設定を行います。
     */
    public static final byte EnablePrintLogo = (byte) 0x41;

}
