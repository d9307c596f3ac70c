/*
 * Holds the data for one menu entry: an icon and its visibility, a text id and a text string, and
 * the ids of the next screen and of an action. Each field starts at a neutral default (transparent
 * icon, visible, zero ids, empty text) and is read and written only through plain getters and
 * setters. Serializable lets an entry be stored with Java serialization.
 */
package com.epson.tmutility.common.uicontroler.style;

import android.view.View;

import java.io.Serializable;

public class MenuItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// 画像アイコン
	private int mIconId = android.R.color.transparent;
	private int mIconVisiblity = View.VISIBLE;
	// テキストID
	private int mTextId = 0;
	// テキスト
	private String mText = "";
	// 次画面ID
	private int mNextScreenId = 0;
	// アクションID
	private int mActionId = 0;

	public int getIconId() {
		return mIconId;
	}

	public void setIconId(int iconId) {
		mIconId = iconId;
	}

	public int getTextId() {
		return mTextId;
	}

	public void setTextId(int textId) {
		mTextId = textId;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		mText = text;
	}

	public int getNextScreenId() {
		return mNextScreenId;
	}

	public void setNextScreenId(int nextScreenId) {
		mNextScreenId = nextScreenId;
	}

	public int getActionId() {
		return mActionId;
	}

	public void setActionId(int actionId) {
		mActionId = actionId;
	}

	public int getIconVisiblity() {
		return mIconVisiblity;
	}

	public void setIconVisiblity(int iconVisiblity) {
		mIconVisiblity = iconVisiblity;
	}
}
