// Stand-in for the printer SDK's USB support check: USB targets reach the stand-in printer like any other.
package com.epson.epsonio;

public class SupportUsb {
    public static boolean isSupport() {
        return true;
    }
}
