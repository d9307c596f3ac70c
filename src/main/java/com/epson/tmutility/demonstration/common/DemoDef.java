/*
 * Holds constants shared by the demo screens: countdown and Wi-Fi scan waits in milliseconds,
 * integer codes for fragment types and actions, map keys for list rows, list create and update
 * codes, and intent extra keys with their QR and NFC values.
 */
package com.epson.tmutility.demonstration.common;

/**
 * デモ共通の定数値を定義
 */
public class DemoDef {
    // タイムアウト処理用
    public static final int INTERVAL_TIMEOUT = 1000;                        // カウントダウンインターバル(ミリ秒)
    /**
     * Ten intervals of INTERVAL_TIMEOUT.
     */
    public static final int RECEIVE_TIMEOUT = 10000;                        // 最大待ち時間（ミリ秒）
    public static final int WAITE_WIFI_SCAN = 500;                        // WIFIスキャン待ち時間

    public static final int FRAGMENT_DEMO_TYPE = 1;
    public static final int FRAGMENT_SELECT_TYPE = 2;
    public static final int FRAGMENT_WIFI_SETUP_WIZARD_TYPE = 3;
    public static final int ACTION_NONE = 0;
    public static final int ACTION_CONNECT = 1;
    public static final int ACTION_PRINT = 2;

    // リスト表示用の key 設定
    public static final String LI_LABEL = "li_label";                       // title
    public static final String LI_VALUE = "li_value";                       // value

    public static final int DEMO_ACT_LIST_CREATE = 1;                        // デモ動作：リスト作成
    public static final int DEMO_ACT_LIST_UPDATE = 2;                        // デモ動作：リスト更新

    public static final String FRAGMENT_TYPE = "fragment_type";
    public static final String HELP_TYPE_KEY = "help_type";
    /**
     * QR uses 1 under both FRAGMENT_TYPE and HELP_TYPE_KEY, and NFC uses 2 under both.
     */
    public static final int FRAGMENT_TYPE_QR = 1;
    public static final int HELP_TYPE_QR = 1;
    public static final int FRAGMENT_TYPE_NFC = 2;
    public static final int HELP_TYPE_NFC = 2;
}
