/*
 * Restricts what can be typed into a Bluetooth device name field by extending TextInputFilter with
 * one extra filter type. filter rejects an insertion by returning an empty string in three cases:
 * the base length check fails, the inserted characters fail checkAsciiText, or the resulting text
 * would contain a double quote. Otherwise it keeps the insertion by returning the source
 * unchanged.
 */
package com.epson.tmutility.unifiedutility.interfaces;

import android.text.Spanned;

import com.epson.tmutility.TextInputFilter;

/**
 * クラス名：BluetoothTextInputFilter
 * 説明：Bluetooth用のキーバリテーションフィルタ
 */
public class BluetoothTextInputFilter extends TextInputFilter
{
	/**
	 * フィルタ基準値．
	 */
	private static final int FILTER_BASE = 100;

	/**
	 * フィルタ値：デバイス名格納テキスト
	 */
	public static final int FILTER_DEVICE_NAME = FILTER_BASE + 1;

	/**
	 * 関数：filter
	 * 説明：キーバリテーション処理を行う．
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		// Deletions arrive with an empty source and are always accepted.
		if (0 < source.length() )
		{
			// 全文字数のチェック
			if (!checkTextLength(source.toString(), dest.toString()))
			{
				// 最大文字数を超えてる
				source = "";
			}
			else 
			{
				// 各項目毎のバリテーションチェック
				boolean isCorrect = true;
				switch (mFilterType)
				{
					case FILTER_DEVICE_NAME:
						// ASCII文字列チェック check
						isCorrect = checkAsciiText(source.toString());
						break;
					
					default:
						isCorrect = true;
						break;
				}

				if (!isCorrect)
				{
					source = "";
				}
				else
				{
					// 書式のチェック
					String text = makeAfterText(source.toString(), dest.toString(), dstart, dend);

					// The quote check runs on the whole text after the edit, built from dest and
					// the replaced range, not only on the inserted characters.
					switch (mFilterType)
					{
						case FILTER_DEVICE_NAME:
							isCorrect = formatCheckDeviceName(text);
							break;
						
						default:
							isCorrect = true;
							break;
					}

					if (!isCorrect)
					{
						source = "";
					}
				}
			}
		}
		return source;
	}

	/**
	 * 関数：formatCheckDeviceName
	 * 説明：Device Nameの文字チェック判定を行う．
	 */
	private boolean formatCheckDeviceName(String text) {
		boolean result = true;
		char oneText;

		for (int i = 0; i < text.length(); i++)
		{
			oneText = text.charAt(i);
			
			if ( ('\"' == oneText) )
			{
				result = false;
				// 一度ループを抜ける.
				break;
			}
		}
		return result;
	}
}
