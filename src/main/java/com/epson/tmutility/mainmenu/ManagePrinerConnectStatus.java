package com.epson.tmutility.mainmenu;

/**
 * アプリが動いているかぎりずっと保持するインスタンス
 */
public class ManagePrinerConnectStatus {
    private static ManagePrinerConnectStatus mInstance;

    /**
     * These are the only values the status is meant to take, though setPrinterConnectStatus stores
     * any int.
     */
    public static final int STATUS_SEARCH = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_UNKNOWN = 4;

    /**
     * The names the main menu uses for the same values: FINDING while searching, FINDED when
     * connected, NOTFOUND when the connection failed, STOP when no check has run (yet).
     */
    public static final int PRINTER_STATUS_FINDING = STATUS_SEARCH;
    public static final int PRINTER_STATUS_FINDED = STATUS_SUCCESS;
    public static final int PRINTER_STATUS_NOTFOUND = STATUS_FAIL;
    public static final int PRINTER_STATUS_STOP = STATUS_UNKNOWN;


    // アプリでのプリンター接続ができているかを管理する。
    // 1 : プリンター検索中
    // 2 : プリンター接続OK
    // 3 : プリンター接続失敗
    // 4 : 不明

    private int mPrintercheckStatus = STATUS_UNKNOWN;


    /**
     * Created on first use. After clearInstance, the next call builds a new instance whose status
     * starts at STATUS_UNKNOWN.
     */
    public static ManagePrinerConnectStatus getInstance() {
        if (mInstance == null) {
            mInstance = new ManagePrinerConnectStatus();
        }
        return mInstance;
    }

    public static void clearInstance() {
        mInstance = null;
    }

    public void setPrinterConnectStatus( int status ){
        mPrintercheckStatus = status;
    }

    public int getPrinterConnectStatus(){
        return mPrintercheckStatus;
    }


}
