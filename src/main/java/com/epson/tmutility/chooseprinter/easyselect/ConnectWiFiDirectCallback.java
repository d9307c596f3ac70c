/*
 * Receives the connection result code and printer IP address.
 */
package com.epson.tmutility.chooseprinter.easyselect;

public interface ConnectWiFiDirectCallback {
    void onConnectWiFiDirectCallback(int connectResult, String ipAddress);
}
