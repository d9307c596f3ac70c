/*
 * Extends the menu item with three more texts, each kept as a resource ID and as a string, plus a
 * visibility value for a second row. It declares its own serialVersionUID, and each added field
 * starts at 0, an empty string or VISIBLE.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.view.View;

/**
 * {@link MenuItem}を4個のテキストを持つメニューにするクラスです。
 *
 */
public class MenuItem4Texts extends MenuItem {

	private static final long serialVersionUID = 1L;

	private int mTextId2 = 0;
	private int mTextId3 = 0;
	private int mTextId4 = 0;

	private String mText2 = "";
	private String mText3 = "";
	private String mText4 = "";

    /**
     * Holds a View visibility constant for the second row; VISIBLE unless set otherwise.
     */
    private int mRow2Visiblity = View.VISIBLE;

    /**
	 * コンストラクタ
	 */
	public MenuItem4Texts() {
		super();
	}

	public int getTextId2() {
		return mTextId2;
	}

	public int getTextId3() {
		return mTextId3;
	}

	public int getTextId4() {
		return mTextId4;
	}

	public void setTextId2(int textId) {
		this.mTextId2 = textId;
	}

	public void setTextId3(int textId) {
		this.mTextId3 = textId;
	}

	public void setTextId4(int textId) {
		this.mTextId4 = textId;
	}

	public String getText2() {
		return mText2;
	}

	public String getText3() {
		return mText3;
	}

	public String getText4() {
		return mText4;
	}

	public void setText2(String text) {
		this.mText2 = text;
	}

	public void setText3(String text) {
		this.mText3 = text;
	}

	public void setText4(String text) {
		this.mText4 = text;
	}

	public int getRow2Visiblity() {
		return mRow2Visiblity;
	}

	public void setRow2Visiblity (int row2Visiblity) {
		this.mRow2Visiblity = row2Visiblity;
	}
}
