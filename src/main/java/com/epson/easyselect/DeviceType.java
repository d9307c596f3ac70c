/*
 * Integer codes for the connection type a parsed device reports.
 */
package com.epson.easyselect;

public class DeviceType {
    protected static final int BLUETOOTH = 1;
    protected static final int UNKNOWN = -1;
    protected static final int USB = 2;
    protected static final int WIFI = 0;
}
