/*
 * Reports host-name text to the callback on every change. The base class length check runs first,
 * and only when it returns 0 is the last character checked. The callback therefore receives 0, the
 * length result, or 2.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 * <b>ホスト名用テキスト入力イベントリスナー</b><br>
 * EditTextに文字を入力したかを検知し、入力値の確認を行う<br>
 * チェック後、ＵＩへのコールバック処理をする<br>
 */
public class HostNameTextInputWatcher extends AbstractTextInputWatcher {

	/**
	 * コンストラクタ
	 * @param callback		コールバック
	 * @param minLength		最小文字数
	 * @param maxLength		最大文字数
	 */
	public HostNameTextInputWatcher(ITextWatcherCallback callback, int minLength, int maxLength) {
		super();
		this.mCallback = callback;
		super.setTextLength(minLength, maxLength);
	}

	@Override
	public void onTextChanged(CharSequence input, int start, int before, int count) {
		if( null != mCallback ){
			int ret;
			ret = checkTextLength(input.toString());
			if( 0 == ret ){
				ret = checkFormatText(input.toString());
			}
			mCallback.textChangeCallback(input.toString(), ret);
		}
	}

	private int checkFormatText(String text){
		if( 0 < text.length() ){
			// Only the final character is tested. For example, "host-" gives 2, while "ho-st"
			// gives 0 because its last character is 't'.
			String inputText = text.substring(text.length()-1, text.length());
			String permitText = "[0-9a-zA-Z]"; //$NON-NLS-1$
			if( ! inputText.matches(permitText) ){
				return 2;
			}
		}
		return 0;
	}

}
