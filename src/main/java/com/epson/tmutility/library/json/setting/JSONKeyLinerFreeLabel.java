/*
 * Builds key paths for liner-free label settings in two forms. getKeyBase gives the path starting
 * at the LinerFreeLabel segment, and getKey prefixes that with JSONKeySetting.getKey() and a
 * separator. PowerOnPeelOffLabel also translates its value between Disable/Enable text and the
 * codes 0 and 1.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyLinerFreeLabel {

	public static String getKeyBase()
	{
		String ret = "LinerFreeLabel";
		return ret;
	}
	
	public static String getKey()
	{
		String ret = JSONKeySetting.getKey();
		ret += JSONKey.getSeparator();
		ret += getKeyBase();
		return ret;
	}
	
	public static class PreFeedDot {
		public static String getKeyBase()
		{
			String ret = JSONKeyLinerFreeLabel.getKeyBase();
			ret += JSONKey.getSeparator();
			ret += "PreFeedDot";
			return ret;
		}
		
		/**
		 * Equals JSONKeySetting.getKey(), a separator and getKeyBase(), which is the outer
		 * getKey() followed by a separator and PreFeedDot.
		 */
		public static String getKey()
		{
			String ret = JSONKeySetting.getKey();
			ret += JSONKey.getSeparator();
			ret += getKeyBase();
			return ret;
		}
	}
	
	public static class PowerOnPeelOffLabel {
		
		public static String getKeyBase()
		{
			String ret = JSONKeyLinerFreeLabel.getKeyBase();
			ret += JSONKey.getSeparator();
			ret += "PowerOnPeelOffLabel";
			return ret;
		}
		
		public static String getKey()
		{
			String ret = JSONKeySetting.getKey();
			ret += JSONKey.getSeparator();
			ret += getKeyBase();
			return ret;
		}
		
		/**
		 * Unrecognised text returns -1, distinct from Disable's 0, so callers can detect a value
		 * outside the two labels. A null argument throws NullPointerException.
		 */
		public static int convert(String string)
    	{
    		if (string.equals("Disable")) {
    			return 0;
    		}
    		else if (string.equals("Enable")) {
    			return 1;
    		}
    		return -1;
    	}
    	
    	/**
    	 * Any code but 0 or 1, including the -1 from convert(String), gives an empty string.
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
	}

	public static class FeedInterval {
		public static String getKeyBase()
		{
			String ret = JSONKeyLinerFreeLabel.getKeyBase();
			ret += JSONKey.getSeparator();
			ret += "FeedInterval";
			return ret;
		}
		
		public static String getKey()
		{
			String ret = JSONKeySetting.getKey();
			ret += JSONKey.getSeparator();
			ret += getKeyBase();
			return ret;
		}
	}
}
