/*
 * Builds key paths for logo settings under three groups, Top, Bottom and Extend, and converts each
 * setting's stored label to and from an integer code. Each getKey appends a separator and one
 * segment to its enclosing class's getKey, so Top.Justification.getKey is the setting root, then
 * Logo, Top and Justification. Justification codes are 48 to 50, the Extend settings use 48 for
 * Invalid and 49 for Valid, and the two logo keycode settings use 0 and 1. The getDefault methods
 * are package-private instance methods, so they need an instance. Every one except
 * LinefeedDeletion's gets its label from its own convert(int).
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyLogo {
    /**
     * Root for every logo key: JSONKeySetting.getKey() with a separator and Logo appended.
     */
    public static String getKey()
	{
		String ret = JSONKeySetting.getKey();
		ret += JSONKey.getSeparator();
		ret += "Logo";
		return ret;
	}
    
    public static class Top {
    	public static String getKey()
        {
            String ret = JSONKeyLogo.getKey();
            ret += JSONKey.getSeparator();
            ret += "Top";
            return ret;
        }
    	
    	public static class LinefeedDeletion {
    		public static String getKey()
    		{
    			String ret = Top.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "LinefeedDeletion";
    			return ret;
    		}
    		
    		/**
    		 * Returns the literal text "0", since this class has no convert method to derive a
    		 * label from.
    		 */
    		String getDefault() {
    			return "0";
    		}
    	}
    	
    	public static class Justification {
    		public static String getKey()
    		{
    			String ret = Top.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "Justification";
    			return ret;
    		}
    		
    		/**
    		 * Left, Center and Right map to 48, 49 and 50. Any other text returns 0, which matches
    		 * no label, and a null argument throws NullPointerException.
    		 */
    		public static int convert(String string)
        	{
        		if (string.equals("Left")) {
        			return 48; // 0x30;
        		}
        		else if (string.equals("Center")) {
        			return 49; // 0x31;
        		}
        		else if (string.equals("Right")) {
        			return 50; // 0x32;
        		}
        		return 0;
        	}
    		
    		/**
    		 * Only 48, 49 and 50 produce a label; 0, as returned by convert(String) for unknown
    		 * text, gives an empty string.
    		 */
    		public static String convert(int integer)
        	{
        		if (48 == integer) {
        			return "Left";
        		}
        		else if (49 == integer) {
        			return "Center";
        		}
        		else if (50 == integer) {
        			return "Right";
        		}
        		return "";
        	}
    		
    		/**
    		 * Evaluates to Left through convert(int), so the default follows that mapping.
    		 */
    		String getDefault() {
    			return convert(48); // 0x30);

    		}
    	}
    	
    	public static class TopLogoKeycode {
    		public static String getKey()
    		{
    			String ret = Top.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "TopLogoKeycode";
    			return ret;
    		}
    		
    		/**
    		 * Invalid and Valid map to 0 and 1. Unrecognised text also gives 0, so it reads as
    		 * Invalid when converted back.
    		 */
    		public static int convert(String string)
        	{
        		if (string.equals("Invalid")) {
        			return 0;
        		}
        		else if (string.equals("Valid")) {
        			return 1;
        		}
        		return 0;
        	}
    		
    		/**
    		 * Codes other than 0 and 1 return an empty string.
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
    		
    		/**
    		 * convert(0) yields Invalid.
    		 */
    		String getDefault() {
    			return convert(0);
    		}
    	}
    }
    
    /**
     * Repeats Top's Justification and keycode mappings under a Bottom segment; this group has no
     * linefeed-deletion setting.
     */
    public static class Bottom {
    	public static String getKey()
        {
            String ret = JSONKeyLogo.getKey();
            ret += JSONKey.getSeparator();
            ret += "Bottom";
            return ret;
        }
    	
    	public static class Justification {
    		public static String getKey()
    		{
    			String ret = Bottom.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "Justification";
    			return ret;
    		}
    		
    		/**
    		 * Same mapping as Top.Justification.convert(String): for example, Center gives 49 and
    		 * unknown text gives 0.
    		 */
    		public static int convert(String string)
        	{
        		if (string.equals("Left")) {
        			return 48; // 0x30;
        		}
        		else if (string.equals("Center")) {
        			return 49; // 0x31;
        		}
        		else if (string.equals("Right")) {
        			return 50; // 0x32;
        		}
        		return 0;
        	}
    		
    		public static String convert(int integer)
        	{
        		if (48 == integer) {
        			return "Left";
        		}
        		else if (49 == integer) {
        			return "Center";
        		}
        		else if (50 == integer) {
        			return "Right";
        		}
        		return "";
        	}
    		
    		String getDefault() {
    			return convert(48); // 0x30);
    		}
    	}
    	
    	public static class BottomLogoKeycode {
    		public static String getKey()
    		{
    			String ret = Bottom.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "BottomLogoKeycode";
    			return ret;
    		}
    		
    		/**
    		 * Unknown text returns 0 and so reads as Invalid when converted back.
    		 */
    		public static int convert(String string)
        	{
        		if (string.equals("Invalid")) {
        			return 0;
        		}
        		else if (string.equals("Valid")) {
        			return 1;
        		}
        		return 0;
        	}
    		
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
    		
    		String getDefault() {
    			return convert(0);
    		}
    	}
    }
    
    /**
     * Groups settings whose codes are 48 for Invalid and 49 for Valid, not the 0 and 1 used by the
     * logo keycode settings.
     */
    public static class Extend {
    	public static String getKey()
        {
            String ret = JSONKeyLogo.getKey();
            ret += JSONKey.getSeparator();
            ret += "Extend";
            return ret;
        }
    	
    	public static class Manualfeed {
    		public static String getKey()
    		{
    			String ret = Extend.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "Manualfeed";
    			return ret;
    		}
    		
    		/**
    		 * Unrecognised text returns 0, which is neither code, so convert(int) turns it into an
    		 * empty string. For example, lower-case "valid" gives 0 because equals is
    		 * case-sensitive.
    		 */
    		public static int convert(String string)
        	{
        		if (string.equals("Invalid")) {
        			return 48;
        		}
        		else if (string.equals("Valid")) {
        			return 49;
        		}
        		return 0;
        	}
    		
    		public static String convert(int integer)
        	{
        		if (48 == integer) {
        			return "Invalid";
        		}
        		else if (49 == integer) {
        			return "Valid";
        		}
        		return "";
        	}
    		
    		/**
    		 * Defaults to Invalid through code 48.
    		 */
    		String getDefault() {
    			return convert(48);
    		}
    	}
    	
    	public static class ErrorCancel {
    		public static String getKey()
    		{
    			String ret = Extend.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "ErrorCancel";
    			return ret;
    		}
    		
    		/**
    		 * Same 48/49 scheme as Manualfeed; unknown text gives 0.
    		 */
    		public static int convert(String string)
        	{
        		if (string.equals("Invalid")) {
        			return 48;
        		}
        		else if (string.equals("Valid")) {
        			return 49;
        		}
        		return 0;
        	}
    		
    		public static String convert(int integer)
        	{
        		if (48 == integer) {
        			return "Invalid";
        		}
        		else if (49 == integer) {
        			return "Valid";
        		}
        		return "";
        	}
    		
    		/**
    		 * Unlike Manualfeed, this default is Valid, code 49.
    		 */
    		String getDefault() {
    			return convert(49); // 0x31
    		}
    	}
    	
    	public static class CoverClose {
    		public static String getKey()
    		{
    			String ret = Extend.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "CoverClose";
    			return ret;
    		}
    		
    		/**
    		 * Same 48/49 scheme; unknown text gives 0, and null throws NullPointerException.
    		 */
    		public static int convert(String string)
        	{
        		if (string.equals("Invalid")) {
        			return 48;
        		}
        		else if (string.equals("Valid")) {
        			return 49;
        		}
        		return 0;
        	}
    		
    		public static String convert(int integer)
        	{
        		if (48 == integer) {
        			return "Invalid";
        		}
        		else if (49 == integer) {
        			return "Valid";
        		}
        		return "";
        	}
    		
    		/**
    		 * Default is Valid, code 49.
    		 */
    		String getDefault() {
    			return convert(49); // 0x31
    		}
    	}
    	
    	public static class Poweron {
    		public static String getKey()
    		{
    			String ret = Extend.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "Poweron";
    			return ret;
    		}
    		
    		public static int convert(String string)
        	{
        		if (string.equals("Invalid")) {
        			return 48;
        		}
        		else if (string.equals("Valid")) {
        			return 49;
        		}
        		return 0;
        	}
    		
    		public static String convert(int integer)
        	{
        		if (48 == integer) {
        			return "Invalid";
        		}
        		else if (49 == integer) {
        			return "Valid";
        		}
        		return "";
        	}
    		
    		/**
    		 * Default is Invalid, code 48.
    		 */
    		String getDefault() {
    			return convert(48);
    		}
    	}
    	
    	public static class AutoCutFeed {
    		public static String getKey()
    		{
    			String ret = Extend.getKey();
    			ret += JSONKey.getSeparator();
    			ret += "AutoCutFeed";
    			return ret;
    		}
    		
    		public static int convert(String string)
        	{
        		if (string.equals("Invalid")) {
        			return 48;
        		}
        		else if (string.equals("Valid")) {
        			return 49;
        		}
        		return 0;
        	}
    		
    		public static String convert(int integer)
        	{
        		if (48 == integer) {
        			return "Invalid";
        		}
        		else if (49 == integer) {
        			return "Valid";
        		}
        		return "";
        	}
    		
    		/**
    		 * Default is Valid, code 49.
    		 */
    		String getDefault() {
    			return convert(49); // 0x31
    		}
    	}
    }
}
