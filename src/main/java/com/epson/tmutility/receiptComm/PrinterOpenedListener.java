package com.epson.tmutility.receiptComm;

/**
 * プリンターオープン完了時のリスナーを定義
 */
public interface PrinterOpenedListener {

    /**
     * プリンターのオープン完了時に呼び出される。
     */
    void onOpenFinished();
}
