/*
 * Filters IPv4 text as it is typed, so partial input such as "192.16" passes. Only digits and dots
 * may be entered. checkTextFormat rejects an octet above 255 or with a leading zero, a fourth dot,
 * a leading '0', a first octet from 224 up, and a last octet of 255 after three dots.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 * <b>IPアドレス用入力フィルタークラス</b><br>
 *
 */
public class IPAddressTextInputFilter extends AbstractTextInputFilter {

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
				if( 4 <= dotCount ) {
					// 「.」多すぎ...
					bRet = false;
					break;
				}
				// Each finished octet plus its dot must be 0-255 with no leading zero. For
				// example, "256." and "01." both set false.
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
		if(inputText.matches("^0(.*)?")){
			return false; 	// 「0.0.0.0」を入力できないようにするため
		}
		// A first octet of 224 or more is refused as soon as it is typed. For example, "230.1"
		// fails, but "22.1" does not match.
		if(inputText.matches("2(2[4-9]|3[0-9]|4[0-9]|5[0-9])(.*)?")) {
			return false;	// 「224.0.0.0-255.255.255.255」を入力できないようにするため
		}
		if(inputText.matches("((.*)\\.(.*)\\.(.*)).255")) {
			return false;	// 「x.x.x.255」を入力できないようにするため
		}
		return bRet;
	}

}
