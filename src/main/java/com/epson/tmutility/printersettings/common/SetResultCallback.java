/*
 * Single-method callback through which an int result is handed to a listener.
 */
package com.epson.tmutility.printersettings.common;

public interface SetResultCallback {
    public void setResultCallback(int result);
}
