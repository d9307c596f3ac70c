package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 *	<b> 整数値用テキスト入力イベントリスナー </b><br>
 *		EditText に対し文字を入力したかを検知し、入力値の確認を行う。<br>
 *		チェック後、ＵＩへのコールバック処理をする<br>
 */
public class IntegerTextInputWatcher extends AbstractTextInputWatcher {

	/**
	 *	コンストラクタ
	 *	@param callback		コールバック
	 */
	public IntegerTextInputWatcher(ITextWatcherCallback callback ) {
		// -1 for both bounds turns off both the length limit and the range check.
		initialize( callback, -1, -1 );
	}

	/**
	 * コンストラクタ
	 *
	 * @param callback	コールバック
	 * @param minValue	最小値
	 * @param maxValue	最大値
	 * <br>
	 * {@code minValue}、 {@code maxValue} のどちらかが「-1」の場合、これらの値は範囲チェックに使用しない。<br>
	 * {@code minValue} > {@code maxValue} の場合は、逆にして設定します。
	 */
	public IntegerTextInputWatcher(ITextWatcherCallback callback, int minValue, int maxValue) {
		initialize( callback, minValue, maxValue );
	}

	/* (非 Javadoc)
	 * @see com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence input, int start, int before, int count) {
		if( null != mCallback ){
			int ret;
			ret = checkTextLength(input.toString());
			if( 0 == ret ) {
				ret = checkTextFormat(input.toString());
			}
			mCallback.textChangeCallback(input.toString(), ret);
		}
	}

	/**
	 *初期化処理を行います。
	 *
	 * @param callback	コールバック
	 * @param minValue	最小値
	 * @param maxValue	最大値
	 */
	private void initialize(ITextWatcherCallback callback, int minValue, int maxValue) {
		this.mCallback = callback;
		if( minValue <= maxValue ) {
			mMinValue = minValue;
			mMaxValue = maxValue;
		} else {
			// 逆にしておく（例）25-20 → 20-25
			mMinValue = maxValue;
			mMaxValue = minValue;
		}
		// Either bound equal to -1 disables both checks, even when -1 is meant as a real bound.
		if( (mMinValue != -1) && (mMaxValue != -1) ) {
			final String str1 = String.valueOf( minValue );
			final String str2 = String.valueOf( maxValue );
			// Maximum length is the longer decimal form of the two bounds, minus sign included.
			// For example 20 and 250 give 3, and -100 and 50 give 4.
			int maxLength = (str1.length() < str2.length() ) ? str2.length() : str1.length();
			super.setTextLength( 0, maxLength );
		}
	}

	/**
	 * 入力された値が範囲内の値かを確認します。
	 * @param input 入力文字列
	 * @return 問題がなければ 0
	 */
	private int checkTextFormat(String input) {
		int ret = 0;
		try {
			int value = Integer.parseInt(input);
			// Without a range any parsable integer gives 0. Empty or non-numeric text, or a value
			// beyond int range, still gives 3 through the catch.
			if( (mMinValue != -1) && (mMaxValue != -1) ){
				if( (value < mMinValue) || (mMaxValue < value) ) {
					return 3;
				}
			}
		} catch (Exception e) {
			ret = 3;
		}
		return ret;
	}
	/**
	 * Field initializers run before the constructor body, so the values stored by initialize are
	 * not overwritten by these.
	 */
	private int mMinValue = -1;
	private int mMaxValue = -1;
}
