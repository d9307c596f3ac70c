/*
 * Checks each edit to a logo number field and returns "" to block it, or the source unchanged to
 * accept it. An edit passes only when the base length check accepts it and, for FILTER_NUMERIC,
 * every new character is a digit and the resulting text is a number from 1 to 255. Edits with an
 * empty source, such as deletions, always pass.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.text.Spanned;

import com.epson.tmutility.TextInputFilter;

public class LogoStoringInputFilter extends TextInputFilter {
	
	private static final int FILTER_BASE = 100;

	/**
	 * The value is compared with mFilterType, which is set outside this class.
	 */
	public static final int FILTER_NUMERIC = FILTER_BASE + 1;

	/*
	 * フィルタ
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		boolean bFlg = true;

		if (source.length() > 0) {
			bFlg = checkTextLength(source.toString(), dest.toString());
			if (bFlg == false) {
				source = "";
			}

			if (bFlg == true) {
				switch (mFilterType) {
				case FILTER_NUMERIC:
					bFlg = checkNumericText(source.toString());
					break;
				default:
					break;
				}
				if (bFlg == false) {
					source = "";
				}
			}

			if (bFlg == true) {
				String afterText = makeAfterText(source.toString(), dest.toString(), dstart, dend);
				switch (mFilterType) {
				case FILTER_NUMERIC:
					bFlg = checkFormatPrintNumber(afterText);
					break;
				default:
					break;
				}
				if (bFlg == false) {
					source = "";
				}
			}
		}

		return source;
	}

	private boolean checkNumericText(String source) {
		boolean ret = true;

		for (int i = 0; i < source.length(); i++) {
			String c = source.substring(i, i + 1);
			if (c.matches("[0-9]") == false) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * Five or more characters stop the loop with a failure. Otherwise the regex accepts 1 to 255
	 * without a leading zero: "255" passes, while "256" and "07" fail. Empty text passes.
	 */
	private boolean checkFormatPrintNumber(String afterText) {
		int nFigure = 0;
		int cnt = 0;
		String text = "";

		for (int i = 0; i < afterText.length(); i++) {
			char c = afterText.charAt(i);
			text += c;

			if (3 < cnt) {
				nFigure = -2;
				break;
			}
			cnt++;
		}

		if (nFigure == 0) {
			if (text.length() != 0) {
				if (!text.matches("([1-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])")) {
					nFigure = -2;
				}
			}
		}

		if (nFigure == 0) {
			return true;
		} else {
			return false;
		}
	}
}
