/*
 * Keeps one shared nesting depth for DebugLog in a static counter. start() raises it, end() lowers
 * it but never below zero, and getIndentStr() turns it into two spaces per level.
 */
package com.epson.tmutility.debug;

/**
 * ログインデント用クラス
 */
public class LogIndent {
	private static LogIndent mInstance = null;
	private static int mIndent;
	private static final String INDENT ="  ";

	/**
	 * 何もしないコンストラクタ<br>
	 * （このクラスはSingletonでインスタンスを取得する）
	 */
	private LogIndent() {
	}

	/**
	 * クラスのインスタンスを取得する
	 * @return LogIndent
	 */
	static public LogIndent getInstance() {
		if( mInstance == null ){
			mInstance = new LogIndent();
		}
		return mInstance;
	}

	/**
	 * 新しい階層に入る場合に呼び出す
	 */
	public void start() {
		mIndent++;
	}

	/**
	 * 新しい階層から抜ける場合に呼び出す
	 */
	public void end() {
		mIndent--;

		// An unmatched end() leaves the depth at 0 instead of going negative.
		if( mIndent < 0 ){
			mIndent = 0;
		}
	}

	/**
	 * 現在のインデント数を取得
	 * @return 現在のインデント数
	 */
	public int  getIndent() {
		return mIndent;
	}

	/**
	 * インデントを表す文字列を返す
	 * @return インデントを表す文字列
	 */
	public String getIndentStr() {
		StringBuilder ret  = new StringBuilder();

		// For example, a depth of 3 gives six spaces, and a depth of 0 gives an empty string.
		for( int i = 0; i < mIndent; i++ ){
			ret.append( INDENT );
		}
		return ret.toString();
	}
}
