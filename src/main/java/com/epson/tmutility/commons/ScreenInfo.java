package com.epson.tmutility.commons;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * エントリのIntentで使用する
 * 画面情報を格納するクラス。コピー可能でなければならない
 */
public class ScreenInfo implements Serializable {

	/**
	 * 終了時に戻る画面
	 */
	private Class<?> mReturnScreen = null;

	/**
	 * 画面に渡すオプション
	 */
	private ArrayList<Option> mOption = null;

	/**
	 * Static, so it is not serialized with the screen state.
	 */
	public static final String CLASS_NAME = "screen_info";

	/**
	 * 終了時に戻るクラスを取得する
	 * @return 終了時に戻るクラス
	 */
	public Class<?> getReturnScreen() {
		return mReturnScreen;
	}

	/**
	 * 終了時に戻るクラスを設定する
	 * @param returnScreen 終了時に戻るクラス
	 */
	public void setReturnScreen(Class<?> returnScreen) {
		mReturnScreen = returnScreen;
	}

	/**
	 * 画面に渡すオプションを設定する
	 * @param key キー
	 * @param value 値
	 */
	public void setOption(String key, int value) {
		Option option = new Option();
		option.key = key;
		option.value = value;

		// The list is created lazily. getOptionCount and getOption both treat null as "no
		// options".
		if (mOption == null) {
			mOption = new ArrayList<Option>();
		}
		// A repeated key is appended, not replaced. Both entries stay reachable by position.
		mOption.add(option);
	}

	/**
	 * オプションの数を取得する
	 * @return オプションの数
	 */
	public int getOptionCount() {
		// オプションがセットされていない場合は 0 を返す
		if (mOption == null) {
			return 0;
		}

		return mOption.size();
	}

	/**
	 * オプションを取得する。このメソッドは再取得に対応している
	 * @param pos 0からの設定順
	 * @param key キーをセットする配列を渡す。要素数1以上であること
	 * @param value 値をセットする配列を渡す。要素数1以上であること
	 * @return　正常取得でtrue,異常でfalse
	 */
	public boolean getOption(int pos, /*OUT*/String[] key, /*OUT*/int[] value) {
		// オプションがセットされていない場合は false を返す
		if (mOption == null) {
			return false;
		}

		// 指定された位置が不正の場合は false を返す
		if (pos < 0 || mOption.size() <= pos) {
			return false;
		}

		Option option = mOption.get(pos);
		// key and value must be non-null with length at least 1, or this throws.
		key[0] = option.key;
		value[0] = option.value;
		return true;
	}

	/**
	 * Must stay Serializable because the list is serialized with ScreenInfo.
	 */
	private static class Option
	implements Serializable
	{
		String key = null;
		int value = 0;
	}
}
