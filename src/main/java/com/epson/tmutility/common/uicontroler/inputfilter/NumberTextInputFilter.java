/*
 * Restricts text to decimal digits and checks the value against an inclusive range. The range
 * comes from VALUE_RANGES by the filter type passed to the one-argument constructor, or is given
 * directly to the two-argument one. Signs and spaces never pass checkInputText. checkTextFormat
 * rejects two-character text with a leading zero and any value outside the range. Because the
 * minimum is compared on each edit, text whose first digits fall below it fails; for example, with
 * a range of 10..20, a first "1" fails.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 * <b>自然数値用入力フィルタークラス</b><br>
 *
 */
public class NumberTextInputFilter extends AbstractTextInputFilter {

	/**************************************************************************
	 * フィルタ種別
	 **************************************************************************/
	/**
	 * フィルタ種別：フィルタなし
	 */
	private static final int FILTER_BASE = 0;

	/**
	 * フィルタ種別：ポート番号
	 */
	public static final int FILTER_PORT = FILTER_BASE + 0;

	/**
	 * フィルタ種別：更新間隔
	 */
	public static final int FILTER_UPDATE_INTERVAL = FILTER_BASE + 1;

	/**
	 * フィルタ種別：更新間隔（ネットワーク設定）
	 */
	public static final int FILTER_UPDATE_INTERVAL_NETWORKSETTING = FILTER_BASE + 2;

	/**
	 * フィルタ種別：タイムアウト値
	 */
	public static final int FILTER_TIMEOUT = FILTER_BASE + 3;

	/**
	 * フィルタ種別：プリンター側で処理できない受信データのコマンドパケット予約時間
	 */
	public static final int FILTER_CUT_RESERVE_TIMEOUT = FILTER_BASE + 4;

	/**
	 * フィルタ種別：ステータス通知更新間隔
	 */
	public static final int FILTER_STATUS_NOTIFICATION_UPDATE_INTERVAL = FILTER_BASE + 5;


	/**************************************************************************
	 * 共通定数
	 **************************************************************************/
	private static final int LENGTH_MIN = 0;
	/**
	 * These are the column indices, 0 for the minimum and 1 for the maximum, into each
	 * VALUE_RANGES row. Rows are indexed by the FILTER_ constants, so their order must match. PORT
	 * gives 0..65535, UPDATE_INTERVAL 0..86400 (60*60*24), UPDATE_INTERVAL_NETWORKSETTING 1..10080
	 * (7*24*60), TIMEOUT 1..300, CUT_RESERVE_TIMEOUT 1..60 and STATUS_NOTIFICATION_UPDATE_INTERVAL
	 * 1..86400.
	 */
	private static final int LENGTH_MAX = LENGTH_MIN + 1;


	/**************************************************************************
	 * フィルタ種別ごとの定数
	 **************************************************************************/
	private static final int[][] VALUE_RANGES = {
		// FILTER_PORT
		{0						/* MINVAL */, 65535						/* MAXVAL */},
		// FILTER_UPDATE_INTERVAL
		{0						/* MINVAL */, 60 * 60 * 24					/* MAXVAL */},
		// FILTER_UPDATE_INTERVAL_NETWORKSETTING
		{1						/* MINVAL */, 7 * 24 * 60					/* MAXVAL */},
		// FILTER_TIMEOUT
		{1						/* MINVAL */, (60 * 5)						/* MAXVAL */},
		// FILTER_CUT_RESERVE_TIMEOUT
		{1						/* MINVAL */, (60 * 1)						/* MAXVAL */},
		// FILTER_STATUS_NOTIFICATION_UPDATE_INTERVAL
		{1						/* MINVAL */, (60 * 60 * 24)				/* MAXVAL */},
	};

	// FILTER_PORT
	private static final int PORT_NUMBER_MINVAL = VALUE_RANGES[FILTER_PORT][LENGTH_MIN];
	private static final int PORT_NUMBER_MAXVAL = VALUE_RANGES[FILTER_PORT][LENGTH_MAX];
	// FILTER_UPDATE_INTERVAL
	private static final int UPDATE_INTERVAL_MINVAL = VALUE_RANGES[FILTER_UPDATE_INTERVAL][LENGTH_MIN];
	private static final int UPDATE_INTERVAL_MAXVAL = VALUE_RANGES[FILTER_UPDATE_INTERVAL][LENGTH_MAX];
	// FILTER_UPDATE_INTERVAL_NETWORKSETTING
	private static final int UPDATE_INTERVAL_NETWORKSETTING_MINVAL = VALUE_RANGES[FILTER_UPDATE_INTERVAL_NETWORKSETTING][LENGTH_MIN];
	private static final int UPDATE_INTERVAL_NETWORKSETTING_MAXVAL = VALUE_RANGES[FILTER_UPDATE_INTERVAL_NETWORKSETTING][LENGTH_MAX];
	// FILTER_TIMEOUT
	private static final int TIMEOUT_MINVAL = VALUE_RANGES[FILTER_TIMEOUT][LENGTH_MIN];
	private static final int TIMEOUT_MAXVAL = VALUE_RANGES[FILTER_TIMEOUT][LENGTH_MAX];
	// FILTER_CUT_RESERVE_TIMEOUT
	private static final int CUT_RESERVE_TIMEOUT_MINVAL = VALUE_RANGES[FILTER_CUT_RESERVE_TIMEOUT][LENGTH_MIN];
	private static final int CUT_RESERVE_TIMEOUT_MAXVAL = VALUE_RANGES[FILTER_CUT_RESERVE_TIMEOUT][LENGTH_MAX];
	// FILTER_STATUS_NOTIFICATION_UPDATE_INTERVAL
	private static final int STATUS_NOTIFICATION_UPDATE_INTERVAL_MINVAL = VALUE_RANGES[FILTER_STATUS_NOTIFICATION_UPDATE_INTERVAL][LENGTH_MIN];
	private static final int STATUS_NOTIFICATION_UPDATE_INTERVAL_MAXVAL = VALUE_RANGES[FILTER_STATUS_NOTIFICATION_UPDATE_INTERVAL][LENGTH_MAX];

	// ----- デフォルトコンストラクタ ----- //

	/**
	 * コンストラクタ。
	 * <br>
	 * <br>
	 * <b>注意：</b>
	 * <br>
	 * インスタンス生成時は、以下のフィルタ種別で生成すること。
	 * <br>
	 * <br>
	 * <b>フィルタ種別</b>
	 * <ul>
	 * 	<li>{@link #FILTER_PORT}</li>
	 * 	<li>{@link #FILTER_UPDATE_INTERVAL}</li>
	 * 	<li>{@link #FILTER_UPDATE_INTERVAL_NETWORKSETTING}</li>
	 * 	<li>{@link #FILTER_TIMEOUT}</li>
	 * 	<li>{@link #FILTER_CUT_RESERVE_TIMEOUT}</li>
	 *  <li>{@link #FILTER_STATUS_NOTIFICATION_UPDATE_INTERVAL}</li>
	 * </ul>
	 *
	 * ユーザー定義のレンジ値を設定（コンストラクタ引数が2つ）した場合は、
	 * 引数のフィルタ種別によらず、ユーザー定義のレンジ値を利用すること。
	 *
	 * @param type フィルタ種別。
	 */
	public NumberTextInputFilter(final int type) {
		super();

		// The type indexes VALUE_RANGES directly, so a value outside 0..5 throws
		// ArrayIndexOutOfBoundsException here.
		final int[] range = VALUE_RANGES[type];
		mMinValue = range[LENGTH_MIN];
		mMaxValue = range[LENGTH_MAX];
	}

	/**
	 * コンストラクタ。
	 * <br>
	 * ユーザー定義のレンジ値を設定する。<br>
	 *
	 * ユーザー定義のレンジ値を設定（コンストラクタ引数が2つ）した場合は、
	 * 引数のフィルタ種別によらず、ユーザー定義のレンジ値を利用すること。
	 *
	 * @param minVal
	 * @param maxVal
	 */
	public NumberTextInputFilter(final int minVal, final int maxVal) {
		super();

		// The bounds are stored as given, not swapped. If minVal is greater than maxVal, no value
		// can pass.
		mMinValue = minVal;
		mMaxValue = maxVal;
	}

	@Override
	protected boolean checkInputText(String inputText) {
		for(int index = 0; index < inputText.length(); index ++) {
			String text = inputText.substring(index, index+1);
			if(!text.matches("[0-9]")) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean checkTextFormat(String inputText) {
		/**
		 * 「0」で始まる2桁の文字列は入力させません。
		 */
		if(inputText.matches("0[0-9]"))
		{
			// This rejects "00" to "09". A single "0" still passes when the minimum is 0, as for
			// FILTER_PORT.
			return false;
		}

		try {
			// An empty string or a number beyond int range makes parseInt throw, and the catch
			// rejects it. For example, with FILTER_TIMEOUT, "300" passes but "301" and "0" fail.
			int value = Integer.parseInt(inputText);
			if( value < mMinValue || value > mMaxValue) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/* ******************************************** *
	 *	インスタンス メンバ変数
	 * ******************************************** */

	private final int mMinValue;
	/**
	 * These are the inclusive bounds fixed by the constructor and read by checkTextFormat.
	 */
	private final int mMaxValue;
}
