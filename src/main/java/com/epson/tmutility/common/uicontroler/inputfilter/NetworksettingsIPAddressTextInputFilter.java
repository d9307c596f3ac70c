/*
 * Filters IPv4 text for network settings as it is typed. Only digits and dots may be entered, and
 * partial addresses pass. Each finished octet must be 0-255 with no leading zero, there may be at
 * most three dots, and the trailing partial octet must also be in range. Unlike the general IP
 * filter, it has no reserved-address rules.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 * <b>ネットワーク接続設定用IPアドレス用入力フィルター</b><br>
 *
 */
public class NetworksettingsIPAddressTextInputFilter extends AbstractTextInputFilter {

	/**
	 * コンストラクタ
	 */
	public NetworksettingsIPAddressTextInputFilter() {
		super();
	}

	@Override
	protected boolean checkInputText(String inputText) {
		for(int i = 0; i < inputText.length(); i ++) {
			String text = inputText.substring(i, i+1);
			if( ! text.matches("[0-9.]")) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean checkTextFormat(String inputText) {
		boolean bRet = true;
		// nnn.nnn.nnn.nnn形式を満すか？
		StringBuilder ip = new StringBuilder();
		int dotCount = 0;
		for(int i = 0; i < inputText.length(); i ++) {
			char cmp = inputText.charAt(i);
			ip.append(inputText.charAt(i));

			if( '.' == cmp ) {
				dotCount++;
				if( 3 < dotCount ) {
					// 「.」多すぎ...
					bRet = false;
					break;
				}
				// For example, "10.255." passes, while "256." or "01." sets false and ends the
				// scan.
				if( ! ip.toString().matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5]).")) {
					bRet = false;
					break;
				}
				ip = new StringBuilder();
			}
		}
		if( 0 != ip.length()) {
			if(!ip.toString().matches("([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])")) {
				bRet = false;
			}
		}
		return bRet;
	}

}
