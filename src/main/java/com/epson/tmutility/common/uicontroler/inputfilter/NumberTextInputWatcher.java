/*
 * Checks number text on each change and reports a code to the callback. The base length check runs
 * first with a minimum of one character. Only when it returns 0 does checkTextFormat give 3 for
 * text that is not an int or lies outside the range. The range comes from the four-argument
 * constructor when neither bound is -1, otherwise from the VALUE_RANGES row of the watcher type.
 * The base type with no explicit range accepts any int.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 * <b>自然数値用テキスト入力イベントリスナー</b><br>
 * EditTextに文字を入力したかを検知し、入力値の確認を行う。<br>
 * チェック後、ＵＩへのコールバック処理をする<br>
 */
public class NumberTextInputWatcher extends AbstractTextInputWatcher {

	private static final int WATCHER_BASE = 0;
	/**
	 * 関数選択：プリンター処理済みタイムアウト値監視用
	 */
	public static final int WATCHER_CUT_RESERVE_TIMEOUT = WATCHER_BASE + 1;
	/**
	 * 関数選択：プリンター処理済みタイムアウト値監視用
	 */
	public static final int WATCHER_TIME_OUT = WATCHER_BASE + 2;
	/**
	 * 関数選択：更新間隔（ネットワーク設定）監視用
	 */
	public static final int WATCHER_UPDATE_INTERVAL_NETWORKSETTING = WATCHER_BASE + 3;
	/**
	 * 関数選択：ステータス通知更新間隔
	 */
	public static final int WATCHER_STATUS_NOTIFICATION_UPDATE_INTERVAL = WATCHER_BASE + 4;

	/**
	 * 「入力可能な最小値／最大値ペア」を取り出すインデックスを示す。
	 */
	private static final int LENGTH_MIN = 0;
	private static final int LENGTH_MAX = 1;
	/**
	 * 本クラスで対象とするテキストボックスの、
	 * 「最小／最大何文字入力可能か」を示す。
	 * @see #setTextLength(int,int)
	 */
	private static final int MIN_LENGTH = 1;
	/**
	 * With MIN_LENGTH 1, empty text never reaches checkTextFormat.
	 */
	private static final int MAX_LENGTH = 0 /* no limits */;


	/**
	 * Rows are indexed by the WATCHER_ constants: cut reserve timeout 2..60, timeout 1..300,
	 * network update interval 1..10080 (60*24*7) and status notification interval 1..86400. Row 0
	 * is never read, because checkTextFormat returns before indexing it for the base type.
	 */
	private static final int[][] VALUE_RANGES = {
		// [WATCHER_BASE]
		{0						/* MINVAL */, 0			/* MAXVAL */},
		// [WATCHER_CUT_RESERVE_TIMEOUT]
		{2						/* MINVAL */, 60			/* MAXVAL */},
		// [WATCHER_TIME_OUT]
		{1						/* MINVAL */, 60 * 5		/* MAXVAL */},
		// [WATCHER_UPDATE_INTERVAL_NETWORKSETTING]
		{1						/* MINVAL */, 60 * 24 * 7	/* MAXVAL */},
		// [WATCHER_STATUS_NOTIFICATION_UPDATE_INTERVAL]
		{1						/* MINVAL */, (60 * 60 * 24)				/* MAXVAL */},
	};

	private static final int CUT_RESERVE_TIMEOUT_MINVAL = VALUE_RANGES[WATCHER_CUT_RESERVE_TIMEOUT][LENGTH_MIN];
	private static final int CUT_RESERVE_TIMEOUT_MAXVAL = VALUE_RANGES[WATCHER_CUT_RESERVE_TIMEOUT][LENGTH_MAX];
	private static final int TIMEOUT_MINVAL = VALUE_RANGES[WATCHER_TIME_OUT][LENGTH_MIN];
	private static final int TIMEOUT_MAXVAL = VALUE_RANGES[WATCHER_TIME_OUT][LENGTH_MAX];
	private static final int UPDATE_INTERVAL_NETWORKSETTING_MINVAL = VALUE_RANGES[WATCHER_UPDATE_INTERVAL_NETWORKSETTING][LENGTH_MIN];
	private static final int UPDATE_INTERVAL_NETWORKSETTING_MAXVAL = VALUE_RANGES[WATCHER_UPDATE_INTERVAL_NETWORKSETTING][LENGTH_MAX];
	// WATCHER_STATUS_NOTIFICATION_UPDATE_INTERVAL
	private static final int STATUS_NOTIFICATION_UPDATE_INTERVAL_MINVAL = VALUE_RANGES[WATCHER_STATUS_NOTIFICATION_UPDATE_INTERVAL][LENGTH_MIN];
	private static final int STATUS_NOTIFICATION_UPDATE_INTERVAL_MAXVAL = VALUE_RANGES[WATCHER_STATUS_NOTIFICATION_UPDATE_INTERVAL][LENGTH_MAX];

	/**
	 * mRangeMin and mRangeMax stay -1 unless the four-argument constructor sets them. A -1 in
	 * either one makes checkTextFormat use the type's row.
	 */
	private int mWatcherType = WATCHER_BASE;
	private int mRangeMin = -1;
	private int mRangeMax = -1;

	/**
	 * コンストラクタ
	 * @param callback		コールバック
	 *
	 */
	public NumberTextInputWatcher(ITextWatcherCallback callback ) {
		super();
		this.mCallback = callback;
		super.setTextLength(MIN_LENGTH, MAX_LENGTH);
	}
	/**
	 * コンストラクタ
	 * @param callback			コールバック
	 * @param watcherType		フィルタタイプ
	 *
	 */
	public NumberTextInputWatcher(ITextWatcherCallback callback, int watcherType) {
		super();
		this.mCallback = callback;
		this.mWatcherType = watcherType;
		super.setTextLength(MIN_LENGTH, MAX_LENGTH);
	}

	/**
	 * The explicit range overrides the type only when neither bound is -1. For example, a range of
	 * -1..10 falls back to the type's row.
	 */
	public NumberTextInputWatcher(ITextWatcherCallback callback, int watcherType, int minVal, int maxVal ) {
		super();
		this.mRangeMin = minVal;
		this.mRangeMax = maxVal;
		this.mCallback = callback;
		this.mWatcherType = watcherType;
		super.setTextLength(MIN_LENGTH, MAX_LENGTH);
	}


	@Override
	public void onTextChanged(CharSequence input, int start, int before, int count) {
		if( null != mCallback ){
			int ret;
			ret = checkTextLength(input.toString());
			if( 0 == ret ){
				ret = checkTextFormat(input.toString());
			}
			mCallback.textChangeCallback(input.toString(), ret);
		}
	}


	/**
	 * 指定された範囲、またはフィルタタイプの範囲内の値かを確認します。
	 * @param inputText 入力文字列
	 * @return 問題がなければ 0
	 */
	private int checkTextFormat(String inputText) {
		int ret = 0;
		try {
			int minVal;
			int maxVal;
			int value = Integer.parseInt(inputText);

			if(	(-1 != mRangeMin) && (-1 != mRangeMax) ){
				minVal = mRangeMin;
				maxVal = mRangeMax;
			}else{
				if( WATCHER_BASE != mWatcherType ) {
					// A type above 4 indexes past VALUE_RANGES, and the catch below turns the
					// exception into 3.
					minVal = VALUE_RANGES[mWatcherType][LENGTH_MIN];
					maxVal = VALUE_RANGES[mWatcherType][LENGTH_MAX];
				}else{
					return ret;
				}
			}

			// The bounds are inclusive. With WATCHER_CUT_RESERVE_TIMEOUT, "2" and "60" give 0,
			// while "1" and "61" give 3.
			if (value < minVal ) {
				ret = 3;
			} else if (maxVal < value) {
				ret = 3;
			}
		} catch (Exception e) {
			ret = 3;
		}
		return ret;
	}
}
