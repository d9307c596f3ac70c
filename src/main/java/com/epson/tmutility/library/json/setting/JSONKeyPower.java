/*
 * Builds key paths for power settings and maps PowerOnMethod and PowerOnNotify values between
 * their stored text and integer codes. getKeyBase returns the path starting at the Power segment,
 * and getKey prefixes it with JSONKeySetting.getKey() and a separator.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyPower {
	
	public static String getKeyBase()
	{
		String ret = "Power";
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
	 * Has only the relative getKeyBase form; no full getKey is defined for it.
	 */
	public static class AutoPowerOffTime {
		public static String getKeyBase()
		{
			String ret = JSONKeyPower.getKeyBase();
			ret += JSONKey.getSeparator();
			ret += "AutoPowerOffTime";
			return ret;
		}
	}

	public static class PowerOnMethod {
		public static String getKeyBase()
		{
			String ret = JSONKeyPower.getKeyBase();
			ret += JSONKey.getSeparator();
			ret += "PowerOnMethod";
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
		 * ManualPowerOn, AutoPowerOn and AutoAndManual map to 0, 1 and 2. Other text returns -1,
		 * which convert(int) turns into an empty string.
		 */
		public static int convert(String string)
    	{
    		if (string.equals("ManualPowerOn")) {
    			return 0;
    		}
    		else if (string.equals("AutoPowerOn")) {
    			return 1;
    		}
    		else if (string.equals("AutoAndManual")) {
    			return 2;
    		}
    		return -1;
    	}
    	
    	public static String convert(int integer)
    	{
    		if (integer == 0) {
    			return "ManualPowerOn";
    		}
    		else if (1 == integer) {
    			return "AutoPowerOn";
    		}
    		else if (2 == integer) {
    			return "AutoAndManual";
    		}
    		return "";
    	}
	}
	
	public static class PowerOnNotify {
		public static String getKeyBase()
		{
			String ret = JSONKeyPower.getKeyBase();
			ret += JSONKey.getSeparator();
			ret += "PowerOnNotify";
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
		 * Invalid and Valid map to 0 and 1, other text gives -1, and null throws
		 * NullPointerException.
		 */
		public static int convert(String string)
    	{
    		if (string.equals("Invalid")) {
    			return 0;
    		}
    		else if (string.equals("Valid")) {
    			return 1;
    		}
    		return -1;
    	}
    	
    	/**
    	 * Codes other than 0 and 1, including -1, yield an empty string.
    	 */
    	public static String convert(int integer)
    	{
    		if (integer == 0) {
    			return "Invalid";
    		}
    		else if (1 == integer) {
    			return "Valid";
    		}
    		return "";
    	}
	}
	
}
