/*
 * Holds the left-hand label and its enabled flag; the text starts empty and the flag true. Both
 * public fields can be changed directly or through the accessors, which add no checks.
 */
package com.epson.tmutility.printerSettings.menuLayout;

/**
 * 表示項目に属する左側の要素のテキスト情報とそれの親要素に対する有効/無効設定値の情報を表すクラス
 */
public class MenuItemTextLeft {

	public String getText() {
		return mText;
	}
	public void setText(String text) {
		this.mText = text;
	}
	public boolean isEnable() {
		return mEnable;
	}
	public void setEnable(boolean enable) {
		this.mEnable = enable;
	}

	/** パラメータ名称. */
	public String mText = "";
	/** このアイテムが親要素の表示/非表示設定に従うか否かを表す. */
	public boolean mEnable = true;
}
