/*
 * Builds key paths for password settings and holds fixed values used with them. SecurePrint offers
 * both a relative getKeyBase starting at the Password segment and a full getKey prefixed by
 * JSONKeySetting.getKey(). Type and UserID build their full key from JSONKeyPassword.getKey() and
 * carry constant values.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyPassword {
	
	public static String getKeyBase() {
		String ret = "Password";
		return ret;
	}

	public static String getKey()
	{
		String ret = JSONKeySetting.getKey();
		ret += JSONKey.getSeparator();
		ret += getKeyBase();
		return ret;
		
	}
	
	public static class SecurePrint {
		/**
		 * These fields are public, static and not final, so reassigning them changes what both
		 * convert methods compare against and return.
		 */
		public static String kEnable = "Enable";
    	public static String kDisable = "Disable";
		
		public static String getKeyBase()
		{
			String ret = JSONKeyPassword.getKeyBase();
			ret += JSONKey.getSeparator();
			ret += "SecurePrint";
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
		 * Only text equal to kEnable yields 1; Disable and any other text yield 0.
		 */
		public static int convert(String string)
    	{
    		if (string.equals(kEnable)) {
    			return 1;
    		}
    		return 0;
    	}
    	
    	/**
    	 * Every code other than 1, such as 0, 2 or -1, maps to kDisable rather than to an empty
    	 * string.
    	 */
    	public static String convert(int integer)
    	{
    		if (1 == integer) {
    			return kEnable;
    		}
    		return kDisable;
    	}
	}
	
    public static class Type {
    	static public final String kSerialNo = "0";
    	static public final String kPSTI = "1";
    	static public final String kRED = "2";
    	static public final String kRED_PSTI = "3";
    	
    	public static String getKey()
        {
            String ret = JSONKeyPassword.getKey();
            ret += JSONKey.getSeparator();
            ret += "Type";
            return ret;
        }
    }
    
    public static class UserID {
    	static public final String kEpson = "epson";
    	static public final String kAdministrator = "Administrator";
    	
    	public static String getKey()
        {
            String ret = JSONKeyPassword.getKey();
            ret += JSONKey.getSeparator();
            ret += "UserID";
            return ret;
        }
    }
}
