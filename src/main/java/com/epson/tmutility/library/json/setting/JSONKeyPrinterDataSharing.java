/*
 * Builds key paths for the printer data sharing setting and converts its Auto flag between
 * Disable/Enable text and 0/1. Each nested class declares its own private key field that hides the
 * outer one, so the unqualified key inside each method is that class's own segment.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

// & JSON Key for "PrinterDataSharing"
public class JSONKeyPrinterDataSharing {
    public static String getKeyBase(){
    	return key;
    }
    public static String getKey(){
    	return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
    }

    private static final String key = "PrinterDataSharing";
    
	/**
	 * Activation
	 */
	public static class Activation{
		public static String getKeyBase(){
			// key here resolves to Activation's own field, so this gives PrinterDataSharing,
			// separator, Activation.
			return JSONKeyPrinterDataSharing.getKeyBase() + JSONKey.getSeparator() + key;
		}
		public static String getKey(){
			return JSONKeyPrinterDataSharing.getKey() + JSONKey.getSeparator() + key;
		}
		private static final String key = "Activation";
		
		/**
		 *  Auto
		 * 	
		 */
		public static class Auto{
			public static String getKeyBase(){
				return Activation.getKeyBase() + JSONKey.getSeparator() + key;
			}
			public static String getKey(){
				// The full path is Setting, PrinterDataSharing, Activation, Auto, joined by the
				// separator.
				return Activation.getKey() + JSONKey.getSeparator() + key;
			}
			private static final String key = "Auto"; 			
			public static final String kDisable = "Disable"; 
			public static final String kEnable = "Enable"; 
			
			public static int convert(String value){
				if(value.equals(kDisable)){ return 0; }
				else if(value.equals(kEnable)) {return 1; }
				return -1;
			}
			public static String convert(int value) {
				if(0 == value){ return kDisable; }
				else if (1 == value) { return kEnable; }							
				return "";
			}
		}
	}		
}
