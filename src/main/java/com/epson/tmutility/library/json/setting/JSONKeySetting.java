/*
 * Supplies the Setting root that every key path in these classes starts from. It also provides
 * generic conversions between decimal text and int for settings without a fixed table.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeySetting {
	  public static String getKey() { return "Setting"; }

	  /**
	   * Any parse failure, including null or 12a, gives -1, so the text -1 cannot be told apart
	   * from invalid input.
	   */
	  public static int convert(String value) {
	    try {
	      return Integer.parseInt(value);
	    } catch (Exception e) {
	      return -1;
	    }
	  }
	  public static String convert(int value) {
	    try {
	      return Integer.toString(value);
	    } catch (Exception e) {
	      return "";
	    }
	  }

	  // & JSON Key for "Product"
	  public static class Product {
			public static String getKey(){
	    	return JSONKeySetting.getKey() + JSONKey.getSeparator() + "Product";
			}

	    // & JSON Key for "ModelName"
	    public static class ModelName {
				public static String getKey(){
	      	return Product.getKey() + JSONKey.getSeparator() + "ModelName";
				}
	    }
	  }

	
}
