package com.epson.tmutility.demo.easychoice;

/**
 * プリントが終った後のコールバック
 */
public interface PrintCallback {

    /**
     * プリントのコールバック
     *
     * @param result PrintDemoAsyncTaskの印刷結果
     */
    void onPrintCallback(int result);
}
