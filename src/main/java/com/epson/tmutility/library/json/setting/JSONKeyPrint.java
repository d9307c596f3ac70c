/*
 * Builds the separator-joined key paths for print settings under the Setting root. It also
 * translates each setting between its JSON text value and an integer code. The outer class yields
 * the Setting, Print path, and each nested class appends its own name. Some do this by prefixing
 * JSONKeySetting.getKey() to a getKeyBase() that already holds Print; others extend
 * JSONKeyPrint.getKey(). Both routes give the same Setting, Print, Name shape. Each pair of
 * convert overloads is a lookup table kept in step by hand: text to code gives -1 for an unknown
 * string, and code to text gives an empty string for an unknown code.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

public class JSONKeyPrint {
	/**
	 * Relative segment without the Setting root; the nested getKeyBase methods build on it, so
	 * changing it moves every nested key that uses them.
	 */
	public static String getKeyBase(){
	 	return "Print";
	}
	public static String getKey(){
	 	// Joins the root from JSONKeySetting to the segment with the separator from JSONKey,
	 	// giving Setting, separator, Print.
	 	return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
	}

	  /**
	   * KanjiPrintMethod
	   * 
	   */
	  public static class KanjiPrintMethod {
	  	public static String getKeyBase(){
	  		// Path relative to Setting; getKey below adds the root, so this must not include
	  		// Setting itself or the root would appear twice.
	  		return JSONKeyPrint.getKeyBase() + JSONKey.getSeparator() + "KanjiPrintMethod";
	    	}
	   	public static String getKey(){
	   		return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
	    	}
	    /**
	     * Relies on value.equals, so a null value throws NullPointerException instead of returning
	     * -1; matching is exact and case-sensitive, so uni-d gives -1.
	     */
	    public static int convert(String value) { 
	      if (value.equals("Uni-d")) return 0;
	      if (value.equals("Bi-d")) return 1;
	      return -1;
	    }
	    /**
	     * Inverse of the string overload: only 0 and 1 have names, so a code such as 2 comes back
	     * as an empty string rather than an error.
	     */
	    public static String convert(int value) {
	    	if(0 == value) return "Uni-d";
	    	if(1==value) return "Bi-d";
	    	return "";
	    }

	  } // End of KanjiPrintMethod  

	  
		/**
		* DesktopMode
		* 
		* 
		*/
		public static class DesktopMode {
			public static String getKeyBase(){
				return JSONKeyPrint.getKeyBase() + JSONKey.getSeparator() + "DesktopMode";
			}
			public static String getKey(){
	  		return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
	    	}
			public static int convert(String value) { 
				if (value.equals("Disable")) return 0;
				if (value.equals("Enable")) return 1;
				return -1;
			}
			public static String convert(int value) {
				if(0 == value) return "Disable";
				if(1==value) return "Enable";
				return "";
			}
		} // End of DesktopMode

		/**
		 * PositionAfterSpecificFeed
		 * 
		 * 
		 */
		public static class PositionAfterSpecificFeed{
			/**
			 * Both convert overloads read these codes, so a change to one moves the text-to-code
			 * and code-to-text directions together.
			 */
			public static int kCue = 0;
			public static int kCut = 1;
			public static String getKeyBase(){
				return JSONKeyPrint.getKeyBase() + JSONKey.getSeparator() + "PositionAfterSpecificFeed";
			}
			public static String getKey(){
				return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
			}
			/**
			 * Cue gives kCue (0) and Cut gives kCut (1); any other text gives -1.
			 */
			public static int convert(String value) { 
				if (value.equals("Cue")) return kCue;
				if (value.equals("Cut")) return kCut;
				return -1;
			}
			public static String convert(int value) {
				if(kCue == value) return "Cue";
				if(kCut == value) return "Cut";
				return "";
			}
		} // End of PositionAfterSpecificFeed

		/**
		 * SpecificFeedTopPos
		 * 
		 * 特定の紙送り後の印字開始位置
		 */
		public static class SpecificFeedTopPos {
			public static String getKeyBase(){
				return JSONKeyPrint.getKeyBase() + JSONKey.getSeparator() + "SpecificFeedTopPos";
			}
			public static String getKey(){
				return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
			}
			/**
			 * Same Disable/Enable to 0/1 table as DesktopMode, kept as a separate copy under its
			 * own key.
			 */
			public static int convert(String value) { 
				if (value.equals("Disable")) return 0;
				if (value.equals("Enable")) return 1;
				return -1;
			}
			public static String convert(int value) {
				if(0 == value) return "Disable";
				if(1==value) return "Enable";
				return "";
			}
		} // End of SpecificFeedTopPos

		/**
		 * WaitPaperRemoval
		 * 
		 * 
		 */
		public static class WaitPaperRemoval {
			/**
			 * Enable is encoded as 64, not 1, and both overloads read this field:
			 * convert("Enable") gives 64, convert(64) gives Enable, and convert(1) gives an empty
			 * string.
			 */
			public static int kEnable = 64;
			public static String getKeyBase(){
				return JSONKeyPrint.getKeyBase() + JSONKey.getSeparator() + "WaitPaperRemoval";
			}
			public static String getKey(){
				return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
			}
			public static int convert(String value) { 
				if (value.equals("Disable")) return 0;
				if (value.equals("Enable")) return kEnable;
				return -1;
			}
			public static String convert(int value) {
				if(0 == value) return "Disable";
				if(kEnable == value) return "Enable";
				return "";
			}
		} // End of WaitPaperRemoval

		/**
		 * PaperWidthWithGuide
		 * 
		 * 
		 */
		public static class PaperWidthWithGuide {
			public static String getKeyBase(){
				return JSONKeyPrint.getKeyBase() + JSONKey.getSeparator() + "PaperWidthWithGuide";
			}
			public static String getKey(){
				return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
			}
			/**
			 * 40mm gives 0 and 58mm gives 1 as index codes, unlike RollPaperWidth, where 58mm
			 * gives 2.
			 */
			public static int convert(String value) { 
				if (value.equals("40mm")) return 0;
				if (value.equals("58mm")) return 1;
				return -1;
			}
			public static String convert(int value) {
				if(0 == value) return "40mm";
				if(1==value) return "58mm";
				return "";
			}
		} // End of PaperWidthWithGuide		

		/**
		 * RollPaperNearEndDetection
		 * 			
		 * 
		 */
		public static class RollPaperNearEndDetection {
			/**
			 * Built by extending JSONKeyPrint.getKey() because this class has no getKeyBase; the
			 * result still reads Setting, Print, RollPaperNearEndDetection.
			 */
			public static String getKey(){
				String key;
				key = JSONKeyPrint.getKey() + JSONKey.getSeparator();
				key = key + "RollPaperNearEndDetection";
				return key;
			}
			public static int convert(String value) { 
				if (value.equals("Invalid")) return 0;
				if (value.equals("Valid")) return 1;
				return -1;
			}
			public static String convert(int value) {
				if(0 == value) return "Invalid";
				if(1==value) return "Valid";
				return "";
			}
			/**
			 * Package-private default that goes through convert, so it yields Invalid and follows
			 * any change to the name of code 0.
			 */
			static String getDefault() { return convert(0); }
		}
		
		/**
		 * NearEndSetting
		 * 			
		 * 近端検知算出方式
		 */
		public static class NearEndSetting {
			/**
			 * Also extends JSONKeyPrint.getKey(), giving Setting, Print, NearEndSetting.
			 */
			public static String getKey(){
				String key;
				key = JSONKeyPrint.getKey() + JSONKey.getSeparator();
				key = key + "NearEndSetting";
				return key;
			}
			public static int convert(String value) { 
				if (value.equals("Disable")) return 0;
				if (value.equals("Enable")) return 1;
				return -1;
			}
			public static String convert(int value) {
				if(0 == value) return "Disable";
				if(1==value) return "Enable";
				return "";
			}
			/**
			 * Yields Disable, the name of code 0.
			 */
			static String getDefault() { return convert(0); }
		} // End of NearEndSetting
		
		  /**
		   *  PrintErrorReleaseMethod
		   * 
		   */
		  public static class PrintErrorReleaseMethod {
		  	public static String getKeyBase(){
		  		return JSONKeyPrint.getKeyBase() + JSONKey.getSeparator() + "PrintErrorReleaseMethod";
		    	}
		   	public static String getKey(){
		   		return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
		    	}
		   	/**
		   	 * Both convert overloads compare against and return these fields, so the accepted text
		   	 * and the returned names stay identical.
		   	 */
		   	public static String kAutomaticallyRecover = "AutomaticallyRecover";
		   	public static String kPossibilityOfRecovery = "PossibilityOfRecovery";
		    public static int convert(String value) { 
		    	if (value.equals(kAutomaticallyRecover)) return 0;
		    	if (value.equals(kPossibilityOfRecovery)) return 1;
		      return -1;
		    }
		    public static String convert(int value) {
		    	if(0 == value) return kAutomaticallyRecover;
		    	if(1==value) return kPossibilityOfRecovery;
		    	return "";
		    }
		
		  } // End of PrintErrorReleaseMethod 	
		
		/**
		* RollPaperWidth
		* 			
		* 
		*/
		public static class RollPaperWidth {
			public static String getKey(){
				String key;
				key = JSONKeyPrint.getKey() + JSONKey.getSeparator();
				key = key + "RollPaperWidth";
				return key;
			}
			/**
			 * Codes are neither contiguous nor in width order: 58mm is 2, 69.5mm is 4, 76mm is 5
			 * and 80mm is 6. The int overload returns an empty string for 3 or any other code.
			 * Text must match exactly, so 80 or 80 mm gives -1.
			 */
			public static int convert(String value) { 
				if (value.equals("58mm")) return 2;
				if (value.equals("80mm")) return 6;
				if (value.equals("69.5mm")) return 4;
				if (value.equals("76mm")) return 5;
				return -1;
			}
			public static String convert(int value) {
				if(2 == value) return "58mm";
				if(6==value) return "80mm";
				if(4==value) return "69.5mm";
				if(5==value) return "76mm";
				return "";
			}
		}
		  
		/**
		* PowerCapacity
		* 
		*/
		public static class PowerCapacity {
			public static String getKey(){
				String key;
				key = JSONKeyPrint.getKey() + JSONKey.getSeparator();
				key = key + "PowerCapacity";
				return key;
			}
			/**
			 * Level n maps to n minus 1, so Level1 gives 0 and Level3 gives 2, unlike Speed, where
			 * Level n maps to n.
			 */
			public static int convert(String value) { 
				if (value.equals("Level1")) return 0;
				if (value.equals("Level2")) return 1;
				if (value.equals("Level3")) return 2;
				return -1;
			}
			public static String convert(int value) {
				if(0 == value) return "Level1";
				if(1==value) return "Level2";
				if(2==value) return "Level3";
				return "";
			}
		}
		
		/**
		 * ToneDensity
		 *
		 */
		public static class ToneDensity {
			public static String getKey(){
				String key;
				key = JSONKeyPrint.getKey() + JSONKey.getSeparator();
				key = key + "ToneDensity";
				return key;
			}
			/**
			 * Each 5% step changes the code by 1: 100% is 0 and 130% is 6, while 70% through 95%
			 * take 65530 through 65535, so 90% gives 65534. DIPSW takes 100, which is not the code
			 * for 100%; confusing the two selects DIPSW.
			 */
			public static int convert(String value) {
				if (value.equals("DIPSW")) return 100;
				if (value.equals("70%")) return 65530;
				if (value.equals("75%")) return 65531;
				if (value.equals("80%")) return 65532;
				if (value.equals("85%")) return 65533;
				if (value.equals("90%")) return 65534;
				if (value.equals("95%")) return 65535;
				if (value.equals("100%")) return 0;
				if (value.equals("105%")) return 1;
				if (value.equals("110%")) return 2;
				if (value.equals("115%")) return 3;
				if (value.equals("120%")) return 4;
				if (value.equals("125%")) return 5;
				if (value.equals("130%")) return 6;
				return -1;
			}
			/**
			 * Each check is an independent equality test, so their order does not matter; -1 or 7
			 * gives an empty string.
			 */
			public static String convert(int value) {
				if(100 == value) return "DIPSW";
				if(65530 == value) return "70%";
				if(65531 == value) return "75%";
				if(65532 == value) return "80%";
				if(65533 == value) return "85%";
				if(65534 == value) return "90%";
				if(65535 == value) return "95%";
				if(0 == value) return "100%";
				if(1 == value) return "105%";
				if(2 == value) return "110%";	
				if(3 == value) return "115%";
				if(4 == value) return "120%";
				if(5 == value) return "125%";	
				if(6 == value) return "130%";
				return "";
			}
		}
		
		/**
		 * ColumnEmulation
		 * 	
		 */
		public static class ColumnEmulation{
			public static String getKeyBase(){
				return JSONKeyPrint.getKeyBase() + JSONKey.getSeparator() + "ColumnEmulation";
			}
			public static String getKey(){
				return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
			}
			public static final String kStandard = "Standard";
			public static final String k42_42 = "42/42";
			public static final String k42_30 = "42/30";
			public static final String k48_36 = "48/36";
			public static final String k42_32 = "42/32";
			public static final String k48_34 = "48/34";
			/**
			 * Accepts only Standard (0), 42 (42) and 48 (48), with the code equal to the column
			 * count; paired texts such as the 42/30 held in the constants above give -1.
			 */
			public static int convert(String value) { 
				if (value.equals(kStandard))return 0;
				if (value.equals("42")) return 42;
				if (value.equals("48")) return 48;
				return -1;
			}
			public static String convert(int value) {
				if(0 == value) return kStandard;
				if(42 == value) return "42";
				if(48 == value) return "48";
				return "";
			}
		}
		
	    /**
	     * Speed
	     * 
	     */
		public static class Speed {
			public static String getKey(){
				String key;
				key = JSONKeyPrint.getKey() + JSONKey.getSeparator();
				key = key + "Speed";
				return key;
			}
			/**
			 * Level n gives n for n from 1 to 17. Level0, Level18 and lowercase text give -1, and
			 * the int overload returns an empty string for 0.
			 */
			public static int convert(String value) { 
				if (value.equals("Level1")) return 1;
				if (value.equals("Level2")) return 2;
				if (value.equals("Level3")) return 3;
				if (value.equals("Level4")) return 4;
				if (value.equals("Level5")) return 5;
				if (value.equals("Level6")) return 6;
				if (value.equals("Level7")) return 7;
				if (value.equals("Level8")) return 8;
				if (value.equals("Level9")) return 9;
				if (value.equals("Level10")) return 10;
				if (value.equals("Level11")) return 11;
				if (value.equals("Level12")) return 12;
				if (value.equals("Level13")) return 13;
				if (value.equals("Level14")) return 14;
				if (value.equals("Level15")) return 15;
				if (value.equals("Level16")) return 16;
				if (value.equals("Level17")) return 17;
				return -1;
			}
			public static String convert(int value) {
				if(1 == value) return "Level1";
				if(2==value) return "Level2";
				if(3==value) return "Level3";
				if(4==value) return "Level4";
				if(5==value) return "Level5";	
				if(6==value) return "Level6";
				if(7==value) return "Level7";
				if(8==value) return "Level8";
				if(9==value) return "Level9";
				if(10==value) return "Level10";
				if(11==value) return "Level11";	
				if(12==value) return "Level12";
				if(13==value) return "Level13";
				if(14==value) return "Level14";
				if(15==value) return "Level15";
				if(16==value) return "Level16";	
				if(17==value) return "Level17";
				return "";
			}
		}
		
		
		/**
		   *  Density
		   * 
		   */
		  public static class Density {
				public static String getKey(){
					String key;
					key = JSONKeyPrint.getKey() + JSONKey.getSeparator();
					key = key + "Density";
				return key;
				}
				/**
				 * Same table as ToneDensity plus 104% and 107%, whose codes equal the percentage
				 * itself instead of following the one-per-5% series. These codes do not collide
				 * with 100, which still means DIPSW.
				 */
				public static int convert(String value) { 
					if (value.equals("DIPSW")) return 100;
					if (value.equals("70%")) return 65530;
					if (value.equals("75%")) return 65531;
					if (value.equals("80%")) return 65532;
					if (value.equals("85%")) return 65533;
					if (value.equals("90%")) return 65534;
					if (value.equals("95%")) return 65535;
					if (value.equals("100%")) return 0;
					if (value.equals("105%")) return 1;
					if (value.equals("110%")) return 2;
					if (value.equals("115%")) return 3;
					if (value.equals("120%")) return 4;
					if (value.equals("125%")) return 5;
					if (value.equals("130%")) return 6;
					if (value.equals("104%")) return 104;
					if (value.equals("107%")) return 107;
					return -1;
				}
				/**
				 * Every code the string overload produces maps back to its original text, so text
				 * to code to text returns the input for all 16 accepted values.
				 */
				public static String convert(int value) {
					if(100 == value) return "DIPSW";
					if(65530 == value) return "70%";
					if(65531 == value) return "75%";
					if(65532 == value) return "80%";
					if(65533 == value) return "85%";
					if(65534 == value) return "90%";
					if(65535 == value) return "95%";
					if(0 == value) return "100%";
					if(1 == value) return "105%";
					if(2 == value) return "110%";
					if(3 == value) return "115%";
					if(4 == value) return "120%";
					if(5 == value) return "125%";
					if(6 == value) return "130%";
					if(104 == value) return "104%";
					if(107 == value) return "107%";
					return "";
				}

		  } // End of Density	
		
	} // End of JSONKeyPrint
