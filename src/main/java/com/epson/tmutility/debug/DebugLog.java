/*
 * Writes indented trace lines to logcat, and does nothing unless the static flag mOutputLog is
 * true. All state is static, so every instance shares one stack of tags and method names, and one
 * depth counter held by LogIndent. start() pushes the caller's class and method as the tag and
 * logs the entry. write() logs under the tag for the current depth, with the caller's line number
 * appended, and end() pops that entry. start() and end() must be called in pairs.
 */
package com.epson.tmutility.debug;

import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 *	デバッグログ出力クラス
 */
public class DebugLog {
	/**
	 * Every public method checks this first. While it is false no state changes, and the
	 * constructor leaves mIndent null.
	 */
	private static boolean mOutputLog;				// ログ出力の有無(本番時は false をセット)
	private static LogIndent mIndent = null;
	private static ArrayList<String> mTagList = new ArrayList<String>();
	private static String mIndentStr = "";

	public final static String TRUE = "true";
	public final static String FALSE = "false";
	private static String mClassName = "";										// クラス名
	private static ArrayList<String> mMethodNameList = new ArrayList<String>();	// メソッド名
	private static int mIndex = 0;

	/**
	 * コンストラクタ
	 */
	public DebugLog() {
		if( mOutputLog ) {
			mIndent = LogIndent.getInstance();
		}
	}

	/**
	 * ログ出力
	 * @param tag	タグ文字列
	 * @param text	出力文字列
	 */
	public void log( String tag, String text ) {
		if( mOutputLog == false ){
			return;
		}

		Log.d( tag, text );
	}

	/**
	 * 開始ログ<br>
	 * 引数なし
	 */
	public void start() {
		if( mOutputLog == false ){
			return ;
		}

		mIndent.start();
		// Depth minus one, floored at zero, so after the first start() the index is 0, which
		// matches the tag appended next at list position 0.
		mIndex = getIndex();
		mTagList.add( getTag() );
		mIndentStr = mIndent.getIndentStr();
		write( String.format( "%s()", mMethodNameList.get( mIndex ) ) );
	}

	/**
	 * 終了ログ
	 */
	public void end() {
		if( mOutputLog == false ) {
			return ;
		}

		try {
			// Removes the entries for the current depth before the depth drops. If there are none,
			// the exception is swallowed and only the depth changes.
			mTagList.remove( mIndex );
			mMethodNameList.remove( mIndex );
		} catch( IndexOutOfBoundsException e ) {
			// リストのインデックスアウトオブバウンドエラー
		}
		mIndent.end();
		mIndex = getIndex();
		mIndentStr = mIndent.getIndentStr();
	}

	/**
	 * 実行ログ
	 * @param text		出力する文字列
	 */
	public void write( String text ) {
		if( mOutputLog == false ) {
			return;
		}

		text = String.format( Locale.US, "%s%s (%d)", mIndentStr, text, getLine() );	// 引数にライン数を文字列の末尾に追加
		Log.d(mTagList.get( mIndex ), text);
	}

	/**
	 * インデントの階層を取得
	 * @return int 階層
	 */
	private int getIndex() {
		int index = mIndent.getIndent() - 1;
		if( index < 0 ) {
			index = 0;
		}
		return index;
	}

	/**
	 * 呼び出し元のメソッド名を取得する（タグ付けのため）
	 * @return タグ文字列
	 */
	private String getTag() {

		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Frame 4 is read as the code that called start(), so getTag() only names the right frame
		// when it is reached through start().
		final int index = 4;

		String className = stackTraceElements[index].getClassName();
		Pattern pattern = Pattern.compile("[.]+");
		// Splitting on dots keeps the last segment, so a class name such as "a.b.Foo" becomes
		// "Foo".
		String[] tokens = pattern.split(className);
		mClassName = tokens[tokens.length-1];

		mMethodNameList.add( stackTraceElements[index].getMethodName() );
		return String.format("TMUtil %s.%s", mClassName, mMethodNameList.get( mMethodNameList.size() - 1 ));
	}

	/**
	 * 呼び出し行を取得
	 * @return int 行数
	 */
	private int getLine() {
		// Uses the same fixed depth as getTag(), here read as the caller of write().
		return Thread.currentThread().getStackTrace()[4].getLineNumber();
	}

}
