package com.epson.tmutility.common.uicontroler.inputfilter;

import android.text.Spanned;

/**
 * <b> 数字型の入力フィルター </b><br>
 */
public class NumericInputFilter extends TextInputFilter {

	/**
	 * 関数選択：フィルター処理なし
	 */
	private static final int FILTER_BASE = 10;
	/**
	 * Only FILTER_NUMERIC turns on the digit and range checks. With any other filter type, input
	 * is limited by length alone.
	 */
	public static final int FILTER_NUMERIC = FILTER_BASE + 1;

	/**
	 * コンストラクタ
	 */
	public NumericInputFilter() {
		super();
		// Default range is 0..0, so until setRange is called only "0" passes the range check.
		mMinValue = 0;
		mMaxValue = 0;
	}

	/**
	 * 整数入力時の上限下限値を設定します
	 * @param minValue
	 * @param maxValue
	 */
	public void setRange( int minValue, int maxValue ){
		mMinValue = minValue;
		mMaxValue = maxValue;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// An empty source is a deletion and is always accepted, so removing characters is never
		// range-checked.
		if( 0 >= source.length() ) {
			// 0文字の入力か？(Backspace入力)
			return source;
		}
		// Returning "" cancels the edit and leaves the field unchanged.
		if( ! checkTextLength(source.toString(), makeAfterText("", dest.toString(), dstart, dend)) ){
			return "";
		}

		boolean bRet = true;
		if( FILTER_NUMERIC == mFilterType) {
			// 半角数字以外が含まれている場合エラー
			bRet = checkNumericText(source.toString());
			if( ! bRet ){
				return "";
			}
		}

		// Range is checked on the text as it would look after the edit. For example, dest "12"
		// with "3" inserted at the end gives "123". A partial value such as "1" for 2..60 passes.
		String text = makeAfterText(source.toString(), dest.toString(), dstart, dend);
		if( FILTER_NUMERIC == mFilterType) {
			bRet = checkRangeInteger(text);
			if( ! bRet ){
				return "";
			}
		}

		return source;
	}

	private boolean checkNumericText(String checkText) {
		for(int i = 0; i < checkText.length(); i ++) {
			String text = checkText.substring(i, i+1);
			if( ! text.matches("[0-9]")) {
				return false;
			}
		}
		return true;
	}

	private boolean checkRangeInteger(String checkText) {
		boolean bRet = false;
		long value;
		try {
			value = Integer.parseInt(checkText);
		} catch (NumberFormatException e) {
			return false;
		}
		// A value below the minimum passes while appending digits could still bring it into the range.
		for( long span = 1; Math.max(value, mMinValue) <= mMaxValue && span <= Math.max(mMaxValue, 1); value *= 10, span *= 10 ){
			if( value + span - 1 >= mMinValue ){
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/* 整数入力時の Min/MaxValue */
	private int mMinValue;
	private int mMaxValue;
}
