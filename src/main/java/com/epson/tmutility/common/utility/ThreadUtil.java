/*
 * Sleeps the current thread, returning false instead of throwing when interrupted or given a
 * negative time.
 */
package com.epson.tmutility.common.utility;

public class ThreadUtil {
    public static boolean toWaite(long milliSeconds) {
        try {
            Thread.sleep(milliSeconds);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
