/*
 * Builds slash-free hierarchical JSON key paths for the font section of the settings and
 * translates each font option between its JSON string value and an integer code.
 * JSONKeyFont.getKey() prefixes the settings key with the "Font" segment, and each nested class
 * appends its own name to that path. Each nested class pairs a convert(String) with a convert(int)
 * lookup over the same fixed table. Unknown strings fall back to 0 (or -1 in one class) and
 * unknown codes fall back to an empty string. Where present, getDefault runs a fixed code back
 * through convert(int).
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

/**
 * JSON keys and value conversions for the font settings
 */
public class JSONKeyFont {
	/** Font */
	public static String getKeyBase() {
		// Bare segment with no parent path; SimplifiedChineseResponse.getKeyBase builds on it to
		// form a path relative to the settings key.
		return "Font";
	}
	public static String getKey() {
		// Full path is the settings key, the separator and "Font", so every nested getKey below
		// inherits this prefix.
		return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
	}

	/** Default Codetable */
	public static class DefaultCodetable {
		public static String getKey() {
			// Yields the font path, the separator and "DefaultCodetable", built fresh on each call
			// from the two parent keys.
			return JSONKeyFont.getKey() + JSONKey.getSeparator() + "DefaultCodetable";
		}
		/**
		 * Matching is exact and case-sensitive via equals, so a null argument throws
		 * NullPointerException. Only the listed page names are accepted; gaps such as Page9,
		 * Page10, Page27 to Page29 and Page54 to Page65 are not.
		 */
		public static int convert( String aValue ) {
			if (aValue.equals("Page0"))		{return 0;}
			if (aValue.equals("Page1"))		{return 1;}
			if (aValue.equals("Page2"))		{return 2;}
			if (aValue.equals("Page3"))		{return 3;}
			if (aValue.equals("Page4"))		{return 4;}
			if (aValue.equals("Page5"))		{return 5;}
			if (aValue.equals("Page6"))		{return 6;}
			if (aValue.equals("Page7"))		{return 7;}
			if (aValue.equals("Page8"))		{return 8;}
			if (aValue.equals("Page11"))	{return 11;}
			if (aValue.equals("Page12"))	{return 12;}
			if (aValue.equals("Page13"))	{return 13;}
			if (aValue.equals("Page14"))	{return 14;}
			if (aValue.equals("Page15"))	{return 15;}
			if (aValue.equals("Page16"))	{return 16;}
			if (aValue.equals("Page17"))	{return 17;}
			if (aValue.equals("Page18"))	{return 18;}
			if (aValue.equals("Page19"))	{return 19;}
			if (aValue.equals("Page20"))	{return 20;}
			if (aValue.equals("Page21"))	{return 21;}
			if (aValue.equals("Page22"))	{return 22;}
			if (aValue.equals("Page23"))	{return 23;}
			if (aValue.equals("Page24"))	{return 24;}
			if (aValue.equals("Page25"))	{return 25;}
			if (aValue.equals("Page26"))	{return 26;}
			if (aValue.equals("Page30"))	{return 30;}
			if (aValue.equals("Page31"))	{return 31;}
			if (aValue.equals("Page32"))	{return 32;}
			if (aValue.equals("Page33"))	{return 33;}
			if (aValue.equals("Page34"))	{return 34;}
			if (aValue.equals("Page35"))	{return 35;}
			if (aValue.equals("Page36"))	{return 36;}
			if (aValue.equals("Page37"))	{return 37;}
			if (aValue.equals("Page38"))	{return 38;}
			if (aValue.equals("Page39"))	{return 39;}
			if (aValue.equals("Page40"))	{return 40;}
			if (aValue.equals("Page41"))	{return 41;}
			if (aValue.equals("Page42"))	{return 42;}
			if (aValue.equals("Page43"))	{return 43;}
			if (aValue.equals("Page44"))	{return 44;}
			if (aValue.equals("Page45"))	{return 45;}
			if (aValue.equals("Page46"))	{return 46;}
			if (aValue.equals("Page47"))	{return 47;}
			if (aValue.equals("Page48"))	{return 48;}
			if (aValue.equals("Page49"))	{return 49;}
			if (aValue.equals("Page50"))	{return 50;}
			if (aValue.equals("Page51"))	{return 51;}
			if (aValue.equals("Page52"))	{return 52;}
			if (aValue.equals("Page53"))	{return 53;}
			if (aValue.equals("Page66"))	{return 66;}
			if (aValue.equals("Page67"))	{return 67;}
			if (aValue.equals("Page68"))	{return 68;}
			if (aValue.equals("Page69"))	{return 69;}
			if (aValue.equals("Page70"))	{return 70;}
			if (aValue.equals("Page71"))	{return 71;}
			if (aValue.equals("Page72"))	{return 72;}
			if (aValue.equals("Page73"))	{return 73;}
			if (aValue.equals("Page74"))	{return 74;}
			if (aValue.equals("Page75"))	{return 75;}
			if (aValue.equals("Page82"))	{return 82;}
			if (aValue.equals("Page254"))	{return 254;}
			if (aValue.equals("Page255"))	{return 255;}
			// Any unmatched name returns 0, the same code as "Page0", so callers cannot tell a bad
			// value from an explicit Page0. For example, "Page9" yields 0.
			return 0;
		}
		/**
		 * Reverse lookup over the same table; convert(convert("Page11")) gives back "Page11", but
		 * "Page9" turns into 0 and then into "Page0".
		 */
		public static String convert( int aValue ) {
			if ((0 == aValue))		{return "Page0";}
			if ((1 == aValue))		{return "Page1";}
			if ((2 == aValue))		{return "Page2";}
			if ((3 == aValue))		{return "Page3";}
			if ((4 == aValue))		{return "Page4";}
			if ((5 == aValue))		{return "Page5";}
			if ((6 == aValue))		{return "Page6";}
			if ((7 == aValue))		{return "Page7";}
			if ((8 == aValue))		{return "Page8";}
			if ((11 == aValue))		{return "Page11";}
			if ((12 == aValue))		{return "Page12";}
			if ((13 == aValue))		{return "Page13";}
			if ((14 == aValue))		{return "Page14";}
			if ((15 == aValue))		{return "Page15";}
			if ((16 == aValue))		{return "Page16";}
			if ((17 == aValue))		{return "Page17";}
			if ((18 == aValue))		{return "Page18";}
			if ((19 == aValue))		{return "Page19";}
			if ((20 == aValue))		{return "Page20";}
			if ((21 == aValue))		{return "Page21";}
			if ((22 == aValue))		{return "Page22";}
			if ((23 == aValue))		{return "Page23";}
			if ((24 == aValue))		{return "Page24";}
			if ((25 == aValue))		{return "Page25";}
			if ((26 == aValue))		{return "Page26";}
			if ((30 == aValue))		{return "Page30";}
			if ((31 == aValue))		{return "Page31";}
			if ((32 == aValue))		{return "Page32";}
			if ((33 == aValue))		{return "Page33";}
			if ((34 == aValue))		{return "Page34";}
			if ((35 == aValue))		{return "Page35";}
			if ((36 == aValue))		{return "Page36";}
			if ((37 == aValue))		{return "Page37";}
			if ((38 == aValue))		{return "Page38";}
			if ((39 == aValue))		{return "Page39";}
			if ((40 == aValue))		{return "Page40";}
			if ((41 == aValue))		{return "Page41";}
			if ((42 == aValue))		{return "Page42";}
			if ((43 == aValue))		{return "Page43";}
			if ((44 == aValue))		{return "Page44";}
			if ((45 == aValue))		{return "Page45";}
			if ((46 == aValue))		{return "Page46";}
			if ((47 == aValue))		{return "Page47";}
			if ((48 == aValue))		{return "Page48";}
			if ((49 == aValue))		{return "Page49";}
			if ((50 == aValue))		{return "Page50";}
			if ((51 == aValue))		{return "Page51";}
			if ((52 == aValue))		{return "Page52";}
			if ((53 == aValue))		{return "Page53";}
			if ((66 == aValue))		{return "Page66";}
			if ((67 == aValue))		{return "Page67";}
			if ((68 == aValue))		{return "Page68";}
			if ((69 == aValue))		{return "Page69";}
			if ((70 == aValue))		{return "Page70";}
			if ((71 == aValue))		{return "Page71";}
			if ((72 == aValue))		{return "Page72";}
			if ((73 == aValue))		{return "Page73";}
			if ((74 == aValue))		{return "Page74";}
			if ((75 == aValue))		{return "Page75";}
			if ((82 == aValue))		{return "Page82";}
			if ((254 == aValue))	{return "Page254";}
			if ((255 == aValue))	{return "Page255";}

			// Codes outside the table, such as 9 or 100, map to an empty string rather than a page
			// name.
			return "";
		}
		/**
		 * Package-private; yields "Page0" because code 0 is the first table entry.
		 */
		static String getDefault() {
			return convert(0);
		}
	}
	
	/** Default International Character */
	public static class DefaultInternationalCharacter {
		public static String getKey() {
			// Yields the font path, the separator and "DefaultInternationalCharacter".
			return JSONKeyFont.getKey() + JSONKey.getSeparator() + "DefaultInternationalCharacter";
		}
		/**
		 * Codes 0 to 17 are contiguous; the table then jumps to 66 through 75 and ends at 82.
		 * Names must match exactly, including the parentheses and the slash in "Slovenia/Croatia".
		 */
		public static int convert( String aValue ) {
			if (aValue.equals("America")) 					{return 0;}
			if (aValue.equals("France")) 					{return 1;} 	
			if (aValue.equals("Germany")) 					{return 2;} 	
			if (aValue.equals("Unitedkingdom")) 			{return 3;} 	
			if (aValue.equals("DenmarkI")) 					{return 4;} 	
			if (aValue.equals("Sweden")) 					{return 5;} 	
			if (aValue.equals("Italy")) 					{return 6;} 	
			if (aValue.equals("SpainI")) 					{return 7;} 	
			if (aValue.equals("Japan")) 					{return 8;} 	
			if (aValue.equals("Norway")) 					{return 9;} 	
			if (aValue.equals("DenmarkII")) 				{return 10;}  
			if (aValue.equals("SpainII")) 					{return 11;}  
			if (aValue.equals("Latinamerica")) 				{return 12;}  
			if (aValue.equals("SouthKorea")) 				{return 13;}  
			if (aValue.equals("Slovenia/Croatia")) 			{return 14;}  
			if (aValue.equals("China")) 					{return 15;}  
			if (aValue.equals("Vietnam")) 					{return 16;}  
			if (aValue.equals("Arabia")) 					{return 17;}  
			// The numbering skips 18 to 65 here, so an input of 18 in the reverse lookup yields an
			// empty string.
			if (aValue.equals("India(Devanagari)")) 		{return 66;}  
			if (aValue.equals("India(Bengali)")) 			{return 67;}  
			if (aValue.equals("India(Tamil)")) 				{return 68;}  
			if (aValue.equals("India(Telugu)")) 			{return 69;}  
			if (aValue.equals("India(Assamese)")) 			{return 70;}  
			if (aValue.equals("India(Oriya)")) 				{return 71;}  
			if (aValue.equals("India(Kannada)")) 			{return 72;}  
			if (aValue.equals("India(Malayalam)")) 			{return 73;}  
			if (aValue.equals("India(Gujarati)")) 			{return 74;}  
			if (aValue.equals("India(Punjabi)")) 			{return 75;}  
			if (aValue.equals("India(Marathi)")) 			{return 82;}  
			// An unrecognised name returns 0, which is the same code as "America".
			return 0;
		}
		/**
		 * Must list the same pairs as convert(String) so that each listed value round-trips; codes
		 * not listed return an empty string.
		 */
		public static String convert( int aValue ) {
			if ((0 == aValue))		{return "America";}
			if ((1 == aValue)) 		{return "France";}
			if ((2 == aValue)) 		{return "Germany";}
			if ((3 == aValue)) 		{return "Unitedkingdom";}
			if ((4 == aValue)) 		{return "DenmarkI";}
			if ((5 == aValue)) 		{return "Sweden";}
			if ((6 == aValue)) 		{return "Italy";}
			if ((7 == aValue)) 		{return "SpainI";}
			if ((8 == aValue)) 		{return "Japan";}
			if ((9 == aValue)) 		{return "Norway";}
			if ((10 == aValue)) 	{return "DenmarkII";}
			if ((11 == aValue)) 	{return "SpainII";}
			if ((12 == aValue)) 	{return "Latinamerica";}
			if ((13 == aValue)) 	{return "SouthKorea";}
			if ((14 == aValue)) 	{return "Slovenia/Croatia";}
			if ((15 == aValue)) 	{return "China";}
			if ((16 == aValue)) 	{return "Vietnam";}
			if ((17 == aValue)) 	{return "Arabia";}
			if ((66 == aValue)) 	{return "India(Devanagari)";}
			if ((67 == aValue)) 	{return "India(Bengali)";}
			if ((68 == aValue)) 	{return "India(Tamil)";}
			if ((69 == aValue)) 	{return "India(Telugu)";}
			if ((70 == aValue)) 	{return "India(Assamese)";}
			if ((71 == aValue)) 	{return "India(Oriya)";}
			if ((72 == aValue)) 	{return "India(Kannada)";}
			if ((73 == aValue)) 	{return "India(Malayalam)";}
			if ((74 == aValue)) 	{return "India(Gujarati)";}
			if ((75 == aValue)) 	{return "India(Punjabi)";}
			if ((82 == aValue)) 	{return "India(Marathi)";}
			return "";
		}
		/**
		 * Returns "America", the name mapped to code 0.
		 */
		static String getDefault() {
			return convert(0);
		}
	}
	
	/** Auto Change Font A */
	public static class AutoChangeFontA {
		public static String getKey() {
			// Yields the font path, the separator and "AutoChangeFontA".
			return JSONKeyFont.getKey() + JSONKey.getSeparator() + "AutoChangeFontA";
		}
		/**
		 * Eight names map to three code groups: 0 to 2, 64 to 66 and 97 to 98. AutoChangeFontB and
		 * AutoChangeFontC hold identical tables, so a change here must be repeated in both of
		 * them.
		 */
		public static int convert( String aValue ) {
			if (aValue.equals("FontA"))				{return 0;}
			if (aValue.equals("FontB"))				{return 1;}
			if (aValue.equals("FontC"))				{return 2;}
			if (aValue.equals("FlexibleFontA"))		{return 64;}
			if (aValue.equals("FlexibleFontB"))		{return 65;}
			if (aValue.equals("FlexibleFontC"))		{return 66;}
			if (aValue.equals("SpecialFontA"))		{return 97;}
			if (aValue.equals("SpecialFontB"))		{return 98;}
			// An unknown name yields 0, the same code as "FontA".
			return 0;
		}
		/**
		 * Reverse of the table above; unlisted codes such as 3 or 67 return an empty string. This
		 * class has no getDefault.
		 */
		public static String convert( int aValue ) {
			if (0 == aValue)			{return "FontA";}
			if (1 == aValue)			{return "FontB";}
			if (2 == aValue)			{return "FontC";}
			if (64 == aValue)			{return "FlexibleFontA";}
			if (65 == aValue)			{return "FlexibleFontB";}
			if (66 == aValue)			{return "FlexibleFontC";}
			if (97 == aValue)			{return "SpecialFontA";}
			if (98 == aValue)			{return "SpecialFontB";}

			return "";
		}
	}
	
	/** Auto Change Font B */
	public static class AutoChangeFontB {
		public static String getKey() {
			// Yields the font path, the separator and "AutoChangeFontB"; only this segment differs
			// from the A and C classes.
			return JSONKeyFont.getKey() + JSONKey.getSeparator() + "AutoChangeFontB";
		}
		/**
		 * Same eight-entry table as AutoChangeFontA, with 0 returned for unknown names.
		 */
		public static int convert( String aValue ) {
			if (aValue.equals("FontA"))				{return 0;}
			if (aValue.equals("FontB"))				{return 1;}
			if (aValue.equals("FontC"))				{return 2;}
			if (aValue.equals("FlexibleFontA"))		{return 64;}
			if (aValue.equals("FlexibleFontB"))		{return 65;}
			if (aValue.equals("FlexibleFontC"))		{return 66;}
			if (aValue.equals("SpecialFontA"))		{return 97;}
			if (aValue.equals("SpecialFontB"))		{return 98;}
			return 0;
		}
		/**
		 * Unlisted codes return an empty string, as in the sibling classes.
		 */
		public static String convert( int aValue ) {
			if (0 == aValue)			{return "FontA";}
			if (1 == aValue)			{return "FontB";}
			if (2 == aValue)			{return "FontC";}
			if (64 == aValue)			{return "FlexibleFontA";}
			if (65 == aValue)			{return "FlexibleFontB";}
			if (66 == aValue)			{return "FlexibleFontC";}
			if (97 == aValue)			{return "SpecialFontA";}
			if (98 == aValue)			{return "SpecialFontB";}

			return "";
		}
	}
	
	/** Auto Change Font C */
	public static class AutoChangeFontC {
		public static String getKey() {
			// Yields the font path, the separator and "AutoChangeFontC".
			return JSONKeyFont.getKey() + JSONKey.getSeparator() + "AutoChangeFontC";
		}
		/**
		 * Same eight-entry table as AutoChangeFontA and AutoChangeFontB.
		 */
		public static int convert( String aValue ) {
			if (aValue.equals("FontA"))				{return 0;}
			if (aValue.equals("FontB"))				{return 1;}
			if (aValue.equals("FontC"))				{return 2;}
			if (aValue.equals("FlexibleFontA"))		{return 64;}
			if (aValue.equals("FlexibleFontB"))		{return 65;}
			if (aValue.equals("FlexibleFontC"))		{return 66;}
			if (aValue.equals("SpecialFontA"))		{return 97;}
			if (aValue.equals("SpecialFontB"))		{return 98;}
			return 0;
		}
		/**
		 * Reverse lookup; unlisted codes return an empty string.
		 */
		public static String convert( int aValue ) {
			if (0 == aValue)			{return "FontA";}
			if (1 == aValue)			{return "FontB";}
			if (2 == aValue)			{return "FontC";}
			if (64 == aValue)			{return "FlexibleFontA";}
			if (65 == aValue)			{return "FlexibleFontB";}
			if (66 == aValue)			{return "FlexibleFontC";}
			if (97 == aValue)			{return "SpecialFontA";}
			if (98 == aValue)			{return "SpecialFontB";}

			return "";
		}
	}
	
	/** Select Multi FontSet */
	public static class SelectMultiFontSet {
		public static String getKey() {
			// Yields the font path, the separator and "SelectMultiFontSet".
			return JSONKeyFont.getKey() + JSONKey.getSeparator() + "SelectMultiFontSet";
		}
		/**
		 * Only codes 1 and 2 are named. Unknown names return 0, which convert(int) turns into an
		 * empty string. So "Other" round-trips to "" instead of to a valid name.
		 */
		public static int convert( String aValue ) {
			if (aValue.equals("SouthAsia")) 					{return 1;}
			if (aValue.equals("SimplifiedChinese(GB18030)")) 	{return 2;}
			return 0;
		}
		/**
		 * Code 0, the fallback of the string lookup, has no name here and yields an empty string.
		 */
		public static String convert( int aValue ) {
			if ((1 == aValue))		{return "SouthAsia";}
			if ((2 == aValue)) 		{return "SimplifiedChinese(GB18030)";}
			return "";
		}
		/**
		 * Unlike the other defaults, this uses code 1 and returns "SouthAsia", because 0 has no
		 * name in this table.
		 */
		static String getDefault() {
			return convert(1);
		}
	}
	
	/** Thai Character Print Mode */
	public static class ThaiCharacterPrintMode {
		public static String getKey() {
			// Yields the font path, the separator and "ThaiCharacterPrintMode".
			return JSONKeyFont.getKey() + JSONKey.getSeparator() + "ThaiCharacterPrintMode";
		}
		/**
		 * An unknown name returns 0, the same as "3Pass", so a bad value silently becomes the
		 * first mode.
		 */
		public static int convert( String aValue ) {
			if (aValue.equals("3Pass"))		{return 0;}
			if (aValue.equals("1Pass"))		{return 1;}
			return 0;
		}
		/**
		 * Two-entry reverse table; any other code returns an empty string.
		 */
		public static String convert( int aValue ) {
			if ((0 == aValue))		{return "3Pass";}
			if ((1 == aValue))		{return "1Pass";}

			return "";
		}
		/**
		 * Returns "3Pass", the name for code 0.
		 */
		static String getDefault() {
			return convert(0);
		}
	}
	
	/** Simplified Chinese Response */
	public static class SimplifiedChineseResponse {
		/**
		 * Gives a path relative to the settings key, "Font", then the separator, then
		 * "SimplifiedChineseResponse", built from the bare JSONKeyFont segment.
		 */
		public static String getKeyBase() {
			return JSONKeyFont.getKeyBase() + JSONKey.getSeparator() + "SimplifiedChineseResponse";
		}
		/**
		 * Prefixing the settings key gives the same full path as the sibling classes, namely
		 * setting, separator, Font, separator, SimplifiedChineseResponse.
		 */
		public static String getKey() {
			return JSONKeySetting.getKey() + JSONKey.getSeparator() + getKeyBase();
		}
		/**
		 * Unlike the sibling classes, an unknown name returns -1 rather than 0, so callers can
		 * tell an unrecognised value from "GB18030".
		 */
		public static int convert( String aValue ) {
			if (aValue.equals("GB18030"))		{return 0;}
			if (aValue.equals("GB2312"))		{return 1;}
			return -1;
		}
		/**
		 * The -1 fallback and any other unlisted code map to an empty string; this class has no
		 * getDefault.
		 */
		public static String convert( int aValue ) {
			if ((0 == aValue))		{return "GB18030";}
			if ((1 == aValue))		{return "GB2312";}

			return "";
		}
	}
}
