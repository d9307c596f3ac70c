/*
 * Decides, for each edit to a text field, whether to accept the typed characters, by returning the
 * input unchanged to accept it or an empty string to reject it. A length check applies to every
 * filter type. For the FILTER_RESIZE type, the inserted characters must be digits or dots. The
 * resulting text must also match a number from 0 to 200 with at most one decimal digit.
 */
package com.epson.tmutility.printerSettings.printingControl;

import android.text.Spanned;

import com.epson.tmutility.validation.TextInputFilter;

public class PrintingControlInputFilter extends TextInputFilter{
	private static final int FILTER_BASE = 100;
	public static final int maxLength = 5;
	public static final int FILTER_RESIZE = FILTER_BASE + 1;
	public static final int resizeValidMax = 2000;
	public static final int resizeValidMin = 500;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	
		// Empty input, as sent when characters are deleted, is passed through, so deletions are
		// never blocked here.
		if (source.length() <= 0)
		{
			return source;
		}
		
		if (!checkTextLength(source.toString() ,dest.toString())) {
			return "";
		}
		
		if ((mFilterType == FILTER_RESIZE) && (!checkManualResizeText(source.toString()))) {
			return "";
		}
		
		String text = makeAfterText(source.toString(), dest.toString(), dstart, dend);
		
		if ((mFilterType == FILTER_RESIZE) && (!checkFormatManualResize(text))) {
			return "";
		}
		
		return source;
	}
	
	protected boolean checkManualResizeText(String text) {
		for (int index = 0; index < text.length(); index++) {
			// Tests one character at a time, so "1a" fails at index 1.
			if ((!text.substring(index, index + 1 ).matches("[0-9.]"))) {
				return false;
			}
		}
		return true;
	}
	
	private boolean checkFormatManualResize(String text) {
		String strLast = "";
		for (int i = 0, digit = 0 ; i < text.length(); i++, digit++) {
			
			strLast += text.charAt(i);
			// digit always equals i, so this fails once index 6 is reached, rejecting any text of
			// seven or more characters before the pattern is tried.
			if (maxLength < digit) 
			{
				return false;
			}
		}
		
		// An empty result counts as valid so the field can be cleared.
		if (strLast.length() == 0) 
		{
			return true;
		}
		
		// The pattern allows partial entries such as "12." while typing, and "200.0", but rejects
		// "201" and "200.5".
		final String newSettingRegPattern = "^" +
							"(" +
								"[0-9]" + "|" +										// 0 - 9
								"[1-9][0-9]" + "|" +								// 10 - 99
								"1[0-9][0-9]" + "|" +								// 100 - 199
								"200" + "|" +										// 200
								"([0-9]|[1-9][0-9]|1[0-9][0-9])" +					// 0 - 199
								"\\." + "([0-9])?" + "|" +							// ".x"
								"200\\." + "(0)?" +									// 200.0
							")" +
							"$";

		if (!strLast.matches(newSettingRegPattern)) 
		{
			return false;
		}
		
		return true;
	}
}
