/*
 * Groups enums shared by the operation-check screens: print targets, MICR fonts, printer wait
 * states, hybrid test error codes and device test types.
 */
package com.epson.tmutility.operationcheck.common;

public class DeviceTestDef {
    public enum PrintType {
        TYPE_RECEIPT,
        TYPE_SLIP,
        TYPE_ENDORSE,
        TYPE_VALIDATION
    }

    /**
     * MICR文字判定フォントコマンド
     */
    public enum MicrFont{
        E13B,		//EPSON font E13B
        CMC7,		//EPSON font CMC7
    }

    /**
     * プリンターステータス
     */
    public enum PrinterStatus{
        WAIT_INSERTION,
        WAIT_OPTION_PRINT,
        WAIT_DISCHARGE,
        WAIT_ROLL_PRINT,
        WAIT_CLEAN_MICR,
        FINISH
    }

    /**
     * ハイブリッドプリンター試験のエラーコード
     */
    public enum HybridPrintErrorCode {
        /**
         * Every constant besides SUCCESS describes why a hybrid printer test stopped.
         */
        SUCCESS,                                     // 成功
        CONNECTION_ERROR,                            // 接続エラー
        PROCESSING_ERROR,                            // 処理エラー
        WAIT_PAPER_REMOVAL_ERROR,                    // 紙取り出しエラー
        CLEAN_MICR_ERROR,                            // MICRカートリッジ交換エラー
        PROCESSING_CANCEL                            // 処理キャンセル
    }
    /**
     * テストタイプ
     */
    public enum DeviceTestType {
        print,
        customerDisplay,
        drawer,
        buzzer,
        /**
         * Selecting this makes PrintDataStore use PrinterReset instead of the Epos2 print path,
         * and report through onErrorFinished even on success.
         */
        printerReset,
        internalBuzzer,
        internalBuzzerOnly
    }
}
