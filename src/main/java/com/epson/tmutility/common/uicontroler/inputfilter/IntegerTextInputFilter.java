/*
 * Restricts integer text to digits with at most one minus sign. The value is checked against a
 * range fixed at construction, and a reversed pair is swapped. Only the upper bound is compared. A
 * lone "-" is accepted while the minimum is negative, so a negative number can be started.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 * <b>整数値用入力フィルタークラス</b><br>
 *
 */
public class IntegerTextInputFilter extends AbstractTextInputFilter {

	private final int mMinValue;
	private final int mMaxValue;

	/**
	 * 最小値と最大値を指定します。
	 * {@code minValue} > {@code maxValue} の場合は、逆にして設定します。
	 *
	 * @param minValue 最小値
	 * @param maxValue 最大値
	 */
	public IntegerTextInputFilter(int minValue, int maxValue) {
		if( minValue <= maxValue ) {
			mMinValue = minValue;
			mMaxValue = maxValue;
		} else {
			mMinValue = maxValue;
			mMaxValue = minValue;
		}

	}

	@Override
	protected boolean checkInputText(String inputText) {
		int minusCount = 0;
		for(int i = 0; i < inputText.length(); i ++) {
			String text = inputText.substring(i, i+1);
			if(text.equals("-")) {
				if( 0 != minusCount ) {
					return false;
				}
				minusCount++;
			} else if(!text.matches("[0-9]")) {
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
			return false;
		}

		// 入力可能な最小値がマイナスの数値であれば、 "-" のみを入力可能にさせます。
		if( 0 > mMinValue && inputText.equals("-") ){
			return true;
		}
		try {
			// (-)が2つ以上あったら入力は受け付けない
			final int dashIndex = inputText.indexOf( "-" );
			// A second '-' anywhere, as in "-1-", is refused before parsing.
			if( -1 != dashIndex && -1 != inputText.indexOf( "-", dashIndex + 1 ) ){
				return false;
			}
			// An empty string or a number beyond int range makes parseInt throw, and the catch
			// rejects it. For example, with a range of 0..100, "150" fails, but "-5" passes
			// because the minimum is not compared.
			int prevstring = Integer.parseInt(inputText);
			if(prevstring > mMaxValue) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
