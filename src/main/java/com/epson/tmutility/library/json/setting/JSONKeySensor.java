/*
 * Builds key paths for sensor settings under Setting and converts each sensor setting between its
 * JSON text and a 0/1 code. Each nested getKey prefixes JSONKeySetting.getKey() to a getKeyBase
 * that already holds Sensor. Its convert overloads read the same public text fields, so changing a
 * field changes both directions at once. Unknown text gives -1, an unknown code gives an empty
 * string, and null text throws NullPointerException from equals.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeySensor {
	public static String getKeyBase(){
		return "Sensor";
	}
	public static String getKey(){
		return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
	}
	
  /**
   * CoverOpenStatus
   * 
   * 
   */
  
  public static class CoverOpenStatus {
  	public static String getKeyBase(){
  		return JSONKeySensor.getKeyBase() + JSONKey.getSeparator() + "CoverOpenStatus";
		}
		public static String getKey(){
    	return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
  	}
    public static	String kNoPaper = "NoPaper";
    public static	String kCoverOpen = "CoverOpen";
    /**
     * NoPaper gives 0 and CoverOpen gives 1; matching is exact and case-sensitive.
     */
    public static int convert(String value) { 
      if (value.equals(kNoPaper)) return 0;
      if (value.equals(kCoverOpen)) return 1;
      return -1;
    }
    public static String convert(int value) {
    	if(0 == value) return kNoPaper;
      if(1 == value) return kCoverOpen;
      	return "";
    }
  } // End of CoverOpenStatus    


	/**
	* RealEndStatus
	* 
	* 
	*/
	public static class RealEndStatus {
		public static String getKeyBase(){
			return JSONKeySensor.getKeyBase() + JSONKey.getSeparator() + "RealEndStatus";
		}
		public static String getKey(){
  		return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
    	}
		public static String kOffline = "Offline";
		public static String kOnline = "Online";
		/**
		 * Offline gives 0 and Online gives 1, so code 1 here means Online rather than Enable.
		 */
		public static int convert(String value) { 
			if (value.equals(kOffline)) return 0;
			if (value.equals(kOnline)) return 1;
			return -1;
		}
		public static String convert(int value) {
			if(0 == value) return kOffline;
	    if(1 == value) return kOnline;
	    return "";
		}
	} // End of RealEndStatus
	/**
	* PaperTakenSensorStatus
	* 
	* 
	*/
	public static class PaperTakenSensorStatus {
		public static String getKeyBase(){
			return JSONKeySensor.getKeyBase() + JSONKey.getSeparator() + "PaperTakenSensorStatus";
		}
		public static String getKey(){
  		return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
    	}
		public static String kDisable = "Disable";
		public static String kEnable = "Enable";
		public static int convert(String value) { 
			if (value.equals(kDisable)) return 0;
			if (value.equals(kEnable)) return 1;
			return -1;
		}
		public static String convert(int value) {
			if(0 == value) return kDisable;
	    if(1 == value) return kEnable;
	    return "";
		}
	} // End of PaperTakenSensorStatus	


} // End of JSONKeySensor
