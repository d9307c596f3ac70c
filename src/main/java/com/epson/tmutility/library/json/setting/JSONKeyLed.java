/*
 * Builds the nested key paths for LED settings and translates their values between the strings
 * stored under those keys and integer codes. Each nested getKey takes its enclosing class's getKey
 * result, appends JSONKey.getSeparator() and then its own segment. So Online.getKey yields the
 * setting root, then Led, Info and Online, joined by that separator. All methods are static and no
 * class holds state, so they can be called in any order.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyLed {
	/**
	 * Root of this file's keys: the result of JSONKeySetting.getKey() followed by a separator and
	 * the Led segment.
	 */
	public static String getKey()
	{
		String ret = JSONKeySetting.getKey();
		ret += JSONKey.getSeparator();
		ret += "Led";
		return ret;
	}
	
    public static class Info {
    	public static String getKey()
    	{
    		String ret = JSONKeyLed.getKey();
    		ret += JSONKey.getSeparator();
    		ret += "Info";
    		return ret;
    	}
    	
    	public static class Online {
        	public static String getKey()
        	{
        		String ret = Info.getKey();
        		ret += JSONKey.getSeparator();
        		ret += "Online";
        		return ret;
        	}
        	
        	/**
        	 * Any text other than the two recognised labels, including an empty string, also
        	 * yields 0 and so reads the same as Disable. A null argument throws
        	 * NullPointerException because equals is called on it.
        	 */
        	public static int convert(String string)
        	{
        		if (string.equals("Disable")) {
        			return 0;
        		}
        		else if (string.equals("Enable")) {
        			return 1;
        		}
        		return 0;
        	}
        	
        	/**
        	 * Inverse of convert(String) for 0 and 1 only; any other code, such as 2 or -1, yields
        	 * an empty string.
        	 */
        	public static String convert(int integer)
        	{
        		if (integer == 0) {
        			return "Disable";
        		}
        		else if (1 == integer) {
        			return "Enable";
        		}
        		return "";
        	}
        	
        	static String getDefault()
        	{
        		return "Manual";
        	}
    	}
    	
    	public static class PrintEnd {
        	public static String getKey()
        	{
        		String ret = Info.getKey();
        		ret += JSONKey.getSeparator();
        		ret += "PrintEnd";
        		return ret;
        	}
        	
        	/**
        	 * Accepts Disable or a whole number of seconds from 5 to 15 with the sec suffix and
        	 * returns that number, e.g. "12sec" gives 12. Unmatched text such as "4sec" or "16sec"
        	 * falls through to 0, the same code as Disable.
        	 */
        	public static int convert(String string)
        	{
        		if (string.equals("Disable")) {
        			return 0;
        		}
        		else if (string.equals("5sec")) {
        			return 5;
        		}
        		else if (string.equals("6sec")) {
        			return 6;
        		}
        		else if (string.equals("7sec")) {
        			return 7;
        		}
        		else if (string.equals("8sec")) {
        			return 8;
        		}
        		else if (string.equals("9sec")) {
        			return 9;
        		}
        		else if (string.equals("10sec")) {
        			return 10;
        		}
        		else if (string.equals("11sec")) {
        			return 11;
        		}
        		else if (string.equals("12sec")) {
        			return 12;
        		}
        		else if (string.equals("13sec")) {
        			return 13;
        		}
        		else if (string.equals("14sec")) {
        			return 14;
        		}
        		else if (string.equals("15sec")) {
        			return 15;
        		}
        		return 0;
        	}
        	
        	/**
        	 * Codes 1 to 4, negatives and anything above 15 return an empty string rather than a
        	 * label.
        	 */
        	public static String convert(int integer)
        	{
        		if (integer == 0) {
        			return "Disable";
        		}
        		else if (5 == integer) {
        			return "5sec";
        		}
        		else if (6 == integer) {
        			return "6sec";
        		}
        		else if (7 == integer) {
        			return "7sec";
        		}
        		else if (8 == integer) {
        			return "8sec";
        		}
        		else if (9 == integer) {
        			return "9sec";
        		}
        		else if (10 == integer) {
        			return "10sec";
        		}
        		else if (11 == integer) {
        			return "11sec";
        		}
        		else if (12 == integer) {
        			return "12sec";
        		}
        		else if (13 == integer) {
        			return "13sec";
        		}
        		else if (14 == integer) {
        			return "14sec";
        		}
        		else if (15 == integer) {
        			return "15sec";
        		}
        		return "";
        	}
        	
        	/**
        	 * These constants hold the same labels that both convert methods spell out as
        	 * literals. The methods don't read them, so editing a constant leaves the conversions
        	 * unchanged.
        	 */
        	static public final String k5Sec = "5sec";
        	static public final String k6Sec = "6sec";
        	static public final String k7Sec = "7sec";
        	static public final String k8Sec = "8sec";
        	static public final String k9Sec = "9sec";
        	static public final String k10Sec = "10sec";
        	static public final String k11Sec = "11sec";
        	static public final String k12Sec = "12sec";
        	static public final String k13Sec = "13sec";
        	static public final String k14Sec = "14sec";
        	static public final String k15Sec = "15sec";
    	}
    }
}
