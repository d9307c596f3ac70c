/*
 * Holds the enums shared by the device test code: the test kind, the print station, the MICR font,
 * the progress steps reported to listeners and the result codes of hybrid printer operations.
 */
package com.epson.tmutility.devtest;

public class DeviceTestDef {


    public enum DeviceTestType {
        print,
        customerDisplay,
        drawer
    }

    public enum PrintType {
        TYPE_RECEIPT,
        TYPE_SLIP,
        TYPE_ENDORSE,
        TYPE_VALIDATION,
    }

    public enum MicrFont {
        E13B, CMC7
    }

    public enum PrinterStatus {
        WAIT_INSERTION,
        WAIT_OPTION_PRINT,
        WAIT_DISCHARGE,
        WAIT_ROLL_PRINT,
        /**
         * Sent through onNextStatus by CleanMicrReaderDataStore once status 14 and then 15 have
         * been seen.
         */
        WAIT_CLEAN_MICR,
        FINISH
    }

    public enum HybridPrintErrorCode {
        SUCCESS, // 成功時
        CONNECTION_ERROR, // プリンターに接続できない場合
        PROCESSING_ERROR, // プリンター処理でエラーが発生した場合
        WAIT_PAPER_REMOVAL_ERROR, // プリンターに直前の印紙が取り除かれていない場合
        CLEAN_MICR_ERROR, // プリンターにクリーンMICRバースカンのコマンドを送信できない場合
        /**
         * CleanMicrReaderDataStore reports this in place of the task's result whenever insertion
         * was cancelled.
         */
        PROCESSING_CANCEL // プリンター処理でキャンセルが発生した場合
    }

}
