/*
 * Checks a complete IPv4 string on each change and passes a code to the callback.
 * formatCheckIpAddress runs first and gives 2 unless there are exactly three dots, no empty octet
 * and a non-empty last octet. Only when it gives 0 does the rule set for the watcher type run,
 * giving 3 for an unusable value. WATCHER_NO_FILTER, or any other type, stops after the shape
 * check.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 * <b>ネットワーク接続設定用IPアドレス用テキスト入力イベントリスナー</b><br>
 * EditTextに文字を入力したかを検知し、入力値の確認を行う。<br>
 * チェック後、ＵＩへのコールバック処理をする<br>
 */
public class NetworksettingsIPAddressTextInputWatcher extends AbstractTextInputWatcher {
	/**
	 * 関数選択：フィルター処理なし
	 */
	public static final int WATCHER_NO_FILTER = 0;

	private static final int WATCHER_BASE = 0;
	/**
	 * 関数選択：プリンターIPアドレス用フィルター
	 */
	public static final int WATCHER_ADDRESS = WATCHER_BASE + 1;
	/**
	 * 関数選択：デフォルトゲートウェイIPアドレス用フィルター
	 */
	public static final int WATCHER_GATEWAY = WATCHER_BASE + 2;
	/**
	 * 関数選択：サブネットマスク用フィルター
	 */
	public static final int WATCHER_SABNETMASK = WATCHER_BASE + 3;

	/**
	 * 関数選択：DNSサーバIPアドレス用フィルター
	 */
	public static final int WATCHER_SERVER = WATCHER_BASE + 4;

	/**
	 * Selects the extra rule run in onTextChanged; it is set once at construction.
	 */
	protected int mWatcherType;

	/**
	 * コンストラクタ
	 * @param callback		コールバック
	 * @param watcherType	フィルタータイプ
	 * @see NetworksettingsIPAddressTextInputWatcher#WATCHER_NO_FILTER
	 * @see NetworksettingsIPAddressTextInputWatcher#WATCHER_ADDRESS
	 * @see NetworksettingsIPAddressTextInputWatcher#WATCHER_GATEWAY
	 * @see NetworksettingsIPAddressTextInputWatcher#WATCHER_SABNETMASK
	 */
	public NetworksettingsIPAddressTextInputWatcher(ITextWatcherCallback callback, int watcherType) {
		super();
		this.mCallback = callback;
		this.mWatcherType = watcherType;
	}


	@Override
	public void onTextChanged(CharSequence input, int start, int before, int count) {
		if( null != mCallback ){
			int ret;
			ret = formatCheckIpAddress(input.toString());
			if( 0 == ret ){
				// Address and gateway share one rule set, and checkUnusableIPAddress reads the
				// type again so that only the gateway accepts 0.0.0.0.
				if( (WATCHER_ADDRESS == mWatcherType) || (WATCHER_GATEWAY == mWatcherType) ) {
					ret = checkUnusableIPAddress(input.toString());
				}

				if( WATCHER_SABNETMASK == mWatcherType ) {
					ret = checkUnusableSubnetMask(input.toString());
				}

				if( WATCHER_SERVER == mWatcherType ) {
					ret = checkUnusableServer(input.toString());
				}
			}
			mCallback.textChangeCallback(input.toString(), ret);
		}
	}


	private int formatCheckIpAddress(final String text){
		int ret = 0;
		StringBuilder ip = new StringBuilder();
		int dotCount = 0;
		for(int i = 0; i < text.length(); i ++) {
			char cmp = text.charAt(i);
			ip = ip.append(text.charAt(i));

			if( '.' == cmp ) {
				String tempIp = ip.toString();
				if( tempIp.equals(".") ){
					return 2;
				}
				dotCount++;
				ip = new StringBuilder();
			}
		}
		if( 3 != dotCount ){
			ret = 2;
		}else{
			if( 0 < ip.length() ){
				ret = 0;
			}else{
				ret = 2;
			}
		}
		return ret;
	}


	/**
	 * 使用できないIPアドレス。<br>
	 * ・「0.0.0.0」：デフォルトゲートウェイでは使用可<br>
	 * ・先頭が「0」　<br>
	 * ・「127.0.0.1」は使用不可<br>
	 * ・「224.0.0.0」～「255.255.255.255」<br>
	 *
	 * @param stringIPAddress IPアドレス文字列
	 * @return 問題なければ 0
	 */
	private int checkUnusableIPAddress(final String stringIPAddress){
		if(stringIPAddress.equals("0.0.0.0") && (WATCHER_GATEWAY == mWatcherType)) {
			return 0;		// デフォルトゲートウェイのみ「0.0.0.0」設定可能
		}
		if(stringIPAddress.matches("^0(.*)?")){
			return 3; 	// 「0.0.0.0」を入力できないようにするため
		}
		if(stringIPAddress.equals("127.0.0.1")) {
			return 3;		//「127.0.0.1」は使用不可
		}
		if(stringIPAddress.matches("2(2[4-9]|3[0-9]|4[0-9]|5[0-9])(.*)?")) {
			return 3;	// 「224.0.0.0-255.255.255.255」を入力できないようにするため
		}
		return 0;
	}


	private int checkUnusableSubnetMask(final String stringSubnetMask){
		if(stringSubnetMask.equals("0.0.0.0")) {
			return 3;	// サブネットマスクへの「0.0.0.0」設定不可
		}
		if(stringSubnetMask.equals("255.255.255.255")) {
			return 3;	// サブネットマスクへの「255.255.255.255」設定不可
		}
		return 0;
	}


	private int checkUnusableServer(final String stringServerAddress){
		if(stringServerAddress.equals("127.0.0.1")) {
			return 3;		//「127.0.0.1」は使用不可
		}
		if(stringServerAddress.equals("255.255.255.255")) {
			return 3;		//「255.255.255.255」は使用不可
		}
		return 0;
	}

}
