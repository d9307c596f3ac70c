/*
 * Validates each edit to an Android text field before it is applied. An edit is rejected by
 * returning an empty string, and otherwise the source is passed through unchanged. filter first
 * tests the total length against mMaxLength, then the inserted characters against the class chosen
 * by mFilterType, and for IP entry the whole text as it would read after the edit. setFilter and
 * setTextLength set the two fields that steer these checks.
 */
package com.epson.tmutility;

import android.text.InputFilter;
import android.text.Spanned;

public class TextInputFilter implements InputFilter {
	public static final int FILTER_NONE = 0;   // フィルタなし
	public static final int FILTER_ASCII = 1;      // ASCII文字のみ入力可
	public static final int FILTER_NUMERIC = 2;    // 数字のみ入力可
	public static final int FILTER_HEX = 3;        // HEXのみ入力可
	public static final int FILTER_IP = 4;         // IPアドレス入力用

	private static final int FILTER_BASE = 0;   // フィルタなし
	
	
	/**
	 * Defaults to 0, the same value as FILTER_NONE, so a filter that was never set accepts any
	 * characters.
	 */
	protected int mFilterType = FILTER_BASE;
	/**
	 * A value of 0 or below means there is no length limit.
	 */
	protected int mMaxLength = 0;

	
	@Override
	public CharSequence filter(CharSequence src, int start, int end, Spanned dest,
			int dstart, int dend) {
		boolean ret = true;
		String srcStr;
		
		// An empty source is a deletion, so it skips every check and is returned unchanged, which
		// means deletes always go through.
		if (0 < src.length()) {
			srcStr = src.toString();
			// Passing "" removes the replaced range from dest, so the limit is tested on the kept
			// text plus the whole source.
			ret = checkTextLength(srcStr, makeAfterText("", dest.toString(), dstart, dend));
			if (!ret) {
				src = "";   // NGの場合は、削除
			}
			else {
				switch (mFilterType) {
				case FILTER_ASCII:     // ASCII文字のみ入力許可
					ret = checkAsciiText(srcStr);
					break;
				case FILTER_HEX:       // HEXのみ入力許可
					ret = checkHexText(srcStr);
					break;
				case FILTER_IP:        // IPアドレス入力用
					ret = checkIpAddressText(srcStr);
					break;
				// Any other filter type, FILTER_NONE among them, passes every character.
				default:
					ret = true;
					break;
				}
				if (!ret) {
					src = "";   // NGの場合は、削除
				}
				else {
					// 追加・置き換え後の文字列をチェック
					String afterText = makeAfterText(src.toString(), dest.toString(), dstart, dend);
					
					// Only IP entry checks the whole resulting text, so digits that are each valid
					// can still be refused when together they push an octet past 255.
					switch (mFilterType) {
					case FILTER_IP:        // IPアドレス入力用
						ret = checkFormatIpAddress(afterText);
						break;

					default:
						ret = true;
						break;
					}
					if (!ret) {
						src = "";   // NGの場合は、削除
					}
				}
			}
		}
		
		return src;
	}

	public void setTextLength(int len) {
		mMaxLength = len;
	}

	public void setFilter(int filter) {
		mFilterType = filter;
	}


	/**
	 * 文字数チェック
	 * @param src
	 * @param dest
	 * @return
	 */
	protected boolean checkTextLength(String src, String dest) {
		boolean ret = true;
		int allLength = src.length() + dest.length();
		
		// 文字数チェック
		if (mMaxLength <= 0 || mMaxLength >= allLength) {
			ret = true;
		}
		else {
			ret = false;
		}
		return ret;
	}

	/**
	 * 追加・置き換え後の文字列を生成
	 * @param src
	 * @param dest
	 * @param start
	 * @param end
	 * @return
	 */
	protected String makeAfterText(String src, String dest, int start, int end) {
		StringBuilder stbBefore = new StringBuilder();
		stbBefore.append(dest);
		// Example: dest "192.168" with start and end both 7 and src "." gives "192.168.".
		stbBefore.replace(start, end, src);
		return new String(stbBefore);
	}

	/**
	 * ASCIIのみ許可
	 * @param matchText
	 * @return
	 */
	protected boolean checkAsciiText(String matchText) {
		boolean ret = true;
		for (int i=0; i< matchText.length(); i++) {
			if (!matchText.substring(i, i + 1).matches("\\p{ASCII}*")) {
				return false;
			}
		}

		// The first loop rejects non-ASCII, and this loop narrows that to printable 0x20–0x7e, so
		// a tab also fails; an empty string returns true.
		for(int i=0; i< matchText.length(); i++) {
			int unicode = matchText.codePointAt(i);
			if( (0x20<=unicode && 0x7e>=unicode) ) {
				ret = true;
				//    0x20 => ' '
				//    0x7e => '~'
			} else {
				//もし1文字でも半角英数記号以外があればfalse
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 16進数のみ許可
	 * @param matchText
	 * @return
	 */
	protected boolean checkHexText(String matchText) {
		for (int i=0; i< matchText.length(); i++) {
			if (!matchText.substring(i, i + 1).matches("[0-9a-fA-F]")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * IPアドレス用文字列のチェック
	 * （ドットと数字以外は不許可）
	 * @param matchText
	 * @return
	 */
	protected boolean checkIpAddressText(String matchText) {
		for (int i=0; i< matchText.length(); i++) {
			if (!matchText.substring(i, i + 1).matches("[0-9.]")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 追加・置き換え後の文字列から、IPアドレスとして
	 * 正しいかどうか判定する
	 * @param afterText
	 * @return
	 */
	protected boolean checkFormatIpAddress(String afterText) {
		boolean ret = true;
		char oneText;
		String buf = "";
		int dotCount = 0;
		
		// サポートされているドット数のチェック
		for (int i=0; i<afterText.length(); i++) {
			oneText = afterText.charAt(i);
			// buf holds the current octet together with its dot; an empty octet, as in "1..2",
			// fails the regex because the regex needs a digit.
			buf += afterText.charAt(i);
			if ('.' == oneText) {
				dotCount++;
				
				if (3 < dotCount) {
					// ドットが3つを越えたらNG
					ret = false;
					break;
				}

				// 数字のチェック
				if (!buf.matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5]).")) {
					ret = false;
					break;
				}
				
				// バッファをクリア
				buf = "";
			}
		}
		
		// バッファに最後の数字しか残っていない状態
		if (0 != buf.length()){
			// 最後の数字のチェック
			if (!buf.matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])")) {
				ret = false;
			}
		}
		return ret;
	}

}
