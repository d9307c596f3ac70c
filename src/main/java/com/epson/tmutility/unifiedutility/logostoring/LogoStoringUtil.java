package com.epson.tmutility.unifiedutility.logostoring;

import java.io.UnsupportedEncodingException;

public final class LogoStoringUtil {
	private LogoStoringUtil() {
	}

	/**
	 * 
	 * @param kc1
	 * @param kc2
	 * @return 111, 112 "op" format
	 */
	public static String keycodeToLogoStr(byte kc1, byte kc2) {
		// Example: kc1 = 65, kc2 = 66 gives 65, 66 "AB". Bytes are signed, so values above 127
		// print as negative numbers.
		String str = String.format("%d, %d \"%s%s\"", kc1, kc2, toAsciiCharacter(Byte.valueOf(kc1).byteValue()), toAsciiCharacter(Byte.valueOf(kc2).byteValue()));
		return str;
	}
	
	/**
	 * 
	 * @param c
	 * @return the byte decoded as a US-ASCII character, or an empty string on failure
	 */
	public static String toAsciiCharacter(byte c) {
		String str="";
		try {
			// Bytes outside ASCII decode to the replacement character, not an exception.
			str = new String(new byte[] {c}, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
}
