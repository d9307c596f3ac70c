/*
 * Single-method callback that hands an integer setting result to its implementer.
 */
package com.epson.tmutility.unifiedutility;

/**
 * 設定状態を受け渡すためのコールバック
 *
 */
public interface SetResultCallback{
    public void setResultCallback(int result);
}
