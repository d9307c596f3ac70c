/*
 * Checks the whole IPv4 string on every change and reports a code to the callback. It gives 2 for
 * a wrong shape, 4 when the text equals an entry of the list set by setDuplicativeIPAddress, and 0
 * otherwise. The list is read on each change; while it is null, no duplicate check runs.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

import java.util.ArrayList;

/**
 * <b>IPアドレス用テキスト入力イベントリスナー</b><br>
 * EditTextに文字を入力したかを検知し、入力値の確認を行う。<br>
 * 重複しているIPアドレスがあるかどうかの確認もおこなう<br>
 * チェック後、ＵＩへのコールバック処理をする<br>
 */
public class IPAddressTextInputWatcher extends AbstractTextInputWatcher {

	private  ArrayList<String> mDuplicativeIPAddressList = null;

	/**
	 * コンストラクタ
	 * @param callback		コールバック
	 */
	public IPAddressTextInputWatcher(ITextWatcherCallback callback ) {
		super();
		this.mCallback = callback;
	}


	@Override
	public void onTextChanged(CharSequence input, int start, int before, int count) {
		if( null != mCallback ){
			int ret;
			ret = CheckIPAddress(input.toString());
			mCallback.textChangeCallback(input.toString(), ret);
		}
	}

	/**
	 * 重複しているIPアドレスのチェックを行うためIPアドレスを設定します。
	 * @param ipaddress 重複しているIPアドレスのリスト
	 */
	public void setDuplicativeIPAddress(final ArrayList<String> ipaddress){
		mDuplicativeIPAddressList = ipaddress;
	}

	private int CheckIPAddress(final String text) {
		int ret = 0;

		// IPアドレス形式の確認
		if( ! formatCheckIpAddress(text) ){
			return 2;
		}

		// IPアドレスの重複チェック
		if( null != mDuplicativeIPAddressList ){
			for(int i = 0; i < mDuplicativeIPAddressList.size(); i++ ){
				if( mDuplicativeIPAddressList.get(i).equals(text) ){
					ret = 4;
					break;
				}
			}
		}

		return ret;
	}

	private boolean formatCheckIpAddress(final String text){
		boolean enable = false;
		StringBuilder ip = new StringBuilder();
		int dotCount = 0;
		for(int i = 0; i < text.length(); i ++) {
			char cmp = text.charAt(i);
			ip = ip.append(text.charAt(i));

			if( '.' == cmp ) {
				String tempIp = ip.toString();
				if( tempIp.equals(".") ){
					return false;
				}
				dotCount++;
				ip = new StringBuilder();
			}
		}
		// 最後の区切りの後に数字があり、「.」が3つであること
		if( 0 < ip.length() ){
			enable = (3 == dotCount);
		}
		return enable;
	}

}
