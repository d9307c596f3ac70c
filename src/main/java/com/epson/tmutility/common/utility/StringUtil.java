/*
 * Turns an int into a one-character US-ASCII string using only its low byte.
 */
package com.epson.tmutility.common.utility;

import java.nio.charset.StandardCharsets;

public class StringUtil {
    public static String toString(int ascii) {
        return new String(new byte[]{(byte) ascii}, StandardCharsets.US_ASCII);
    }
}
