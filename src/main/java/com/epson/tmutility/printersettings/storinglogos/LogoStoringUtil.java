/*
 * Formats a logo key code pair for display as two signed decimal values followed by their US-ASCII
 * characters in quotes.
 */
package com.epson.tmutility.printersettings.storinglogos;

import java.nio.charset.StandardCharsets;

public final class LogoStoringUtil {
    private LogoStoringUtil() {
    }

    public static String keycodeToLogoStr(byte byKc1, byte byKc2) {
        // For example, 65 and 66 give 65, 66 "AB"; bytes above 127 print as negative numbers and
        // decode to the replacement character.
        return String.format("%d, %d \"%s%s\"",
                byKc1,
                byKc2,
                toAsciiCharacter(Byte.valueOf(byKc1).byteValue()),
                toAsciiCharacter(Byte.valueOf(byKc2).byteValue()));
    }

    public static String toAsciiCharacter(byte b) {
        return new String(new byte[]{b}, StandardCharsets.US_ASCII);
    }
}
