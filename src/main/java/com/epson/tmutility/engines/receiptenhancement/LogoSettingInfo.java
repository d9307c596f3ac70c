package com.epson.tmutility.engines.receiptenhancement;

/**
 * Plain holder for one logo's settings. LogoSettingsEngine reads the bytes into it and writes them
 * back in field order.
 */
public class LogoSettingInfo {
    /**
     * ユーザーキーコード
     * ユーザーキスイッチの作動により発信される入力コードを設定します。
     */
    public byte[] keyCode = new byte[] { 0, 0 };

    /**
     * 配置
     * LOGOの印字位置を設定します。
     * 0 = 左配置
     * 1 = 中央配置
     * 2 = 右配置
     */
    public byte alinment = 0;

    /**
     * 印字後LOGOを削除する
     * LOGOの印字を実行した後、LOGOデータを削除することを設定します。
     * 0 = 削除しない
     * 1 = 削除する
     */
    public byte deleteLine = 0;

}
