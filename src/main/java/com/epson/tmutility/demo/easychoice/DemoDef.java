/*
 * Holds constants shared by the EasySelect screens. They cover the fragment-type argument key and
 * its two values, the list refresh actions, the pending actions resumed after a radio turns on,
 * and the timing values in milliseconds.
 */
package com.epson.tmutility.demo.easychoice;

public class DemoDef {

    public static final String FRAGMENT_TYPE            = "fragment_type";
    public static final int FRAGMENT_DEMO_TYPE          = 1;	// Demo はデモ一覧用のフラグメント
    public static final int FRAGMENT_SELECT_TYPE        = 2;	// Select はプリンター選択用のフラグメント

    public static final int DEMO_ACT_LIST_CREATE        = 1;
    public static final int DEMO_ACT_LIST_UPDATE        = 2;

    public final static int ACTION_NONE                 = 0;
    public final static int ACTION_CONNECT              = 1;
    public final static int ACTION_PRINT                = 2;

    /**
     * Bounds both the printer name lookup loop and the open retry loop.
     */
    public final static int RECEIVE_TIMEOUT	            = 10 * 1000; // 10秒タイムアウト
    /**
     * Per-attempt timeout passed to ComPrint.open().
     */
    public final static int INTERVAL_TIMEOUT	        = 1 * 1000;  // 1秒接続タイムアウト

    public static final String HELP_TYPE_KEY            = "help_type";
    public static final int HELP_TYPE_QR                = 1;
    public static final int HELP_TYPE_NFC               = 2;

    /**
     * Pause between retries, and the wait after Wi-Fi reports enabled.
     */
    public final static int WAITE_WIFI_SCAN             = 500;

    /**
     * Map keys for the label and value columns bound by SimpleAdapter.
     */
    public static final String LI_LABEL                 = "li_label";
    public static final String LI_VALUE                 = "li_value";
}
