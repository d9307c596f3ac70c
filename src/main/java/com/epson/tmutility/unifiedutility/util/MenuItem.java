/*
 * Holds one menu row's data: an icon resource and its visibility, text as both a resource ID and a
 * string, and next-screen and action IDs, with plain getters and setters; the class is
 * serializable.
 */
package com.epson.tmutility.unifiedutility.util;

import android.view.View;

import java.io.Serializable;

public class MenuItem implements Serializable {
	/**
	 * Fixed so that serialized items stay readable as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	// アイコンID
	private int mIconId;
	/**
	 * Holds a View visibility constant that the adapters pass straight to setVisibility.
	 */
	private int mIconVisiblity;
	// テキストID
	private int mTextId;
	// テキスト
	private String mText;
	// 次画面ID
	private int mNextScreenId;
	// アクションID
	private int mActionId;

	//
	// コンストラクタ
	//
	public MenuItem() {
		// The defaults give a shown transparent icon, zero IDs and an empty string, so an unset
		// item draws a blank row in string mode.
		mIconId = android.R.color.transparent;
		mIconVisiblity = View.VISIBLE;
		mTextId = 0;
		mText = "";
		mNextScreenId = 0;
		mActionId = 0;
	}
	
	// 
	// アイコンIDの取得
	//
	public int getIconId() {
		return mIconId;
	}
	//
	// アイコンIDの設定
	//
	public void setIconId(int iconId) {
		this.mIconId = iconId;
	}
	//
	// テキストIDの取得
	//
	public int getTextId() {
		return mTextId;
	}
	//
	// テキストIDの設定
	//
	public void setTextId(int text) {
		mTextId = text;
	}
	//
	// テキストの取得
	//
	public String getText() {
		return mText;
	}
	//
	// テキストの設定
	//
	public void setText(String text) {
		mText = text;
	}
	//
	// 次画面IDの取得
	//
	public int getNextScreenId() {
		return mNextScreenId;
	}
	//
	// 次画面IDの設定
	//
	public void setNextScreenId(int nextScreenId) {
		this.mNextScreenId = nextScreenId;
	}
	//
	// アクションIDの取得
	//
	public int getActionId() {
		return mActionId;
	}
	//
	// アクションIDの設定
	//
	public void setActionId(int actionId) {
		this.mActionId = actionId;
	}
	//
	// アイコン表示状態
	//
	public int getIconVisiblity() {
		return mIconVisiblity;
	}

	public void setIconVisiblity(int isIconVisiblity) {
		this.mIconVisiblity = isIconVisiblity;
	}

}
