/*
 * Adds three more texts to a menu item, each as a resource ID and a string, for the second row's
 * three columns, plus that row's visibility; defaults are zero IDs, empty strings and a visible
 * row.
 */
package com.epson.tmutility.unifiedutility.util;

import android.view.View;

public class MenuItem4Texts extends MenuItem{
	private static final long serialVersionUID = 1L;
	
	// テキストID(2of5,3of5,4of5)
	private int mTextId2;
	private int mTextId3;
	private int mTextId4;
	// テキスト(2of5,3of5,4of5)
	private String mText2;
	private String mText3;
	private String mText4;
	// row2の表示状態
	private int mRow2Visiblity;
	
	//
	// コンストラクタ
	//
	public MenuItem4Texts() {
		// The parent constructor sets the icon, first-text and ID defaults first.
		super();
		mTextId2 = 0;
		mTextId3 = 0;
		mTextId4 = 0;
		mText2 = "";
		mText3 = "";
		mText4 = "";
		// Visible by default; MenuAdapter4Texts applies this value to the whole second row on
		// every bind.
		mRow2Visiblity = View.VISIBLE;
	}
	// 
	// テキストID2の取得
	//
	public int getTextId2() {
		return mTextId2;
	}
	// 
	// テキストID3の取得
	//
	public int getTextId3() {
		return mTextId3;
	}
	// 
	// テキストID4の取得
	//
	public int getTextId4() {
		return mTextId4;
	}
	//
	// テキストID2の設定
	//
	public void setTextId2(int textID2) {
		mTextId2 = textID2;
	}
	//
	// テキストID3の設定
	//
	public void setTextId3(int textID3) {
		mTextId3 = textID3;
	}
	//
	// テキストID4の設定
	//
	public void setTextId4(int textID4) {
		mTextId4 = textID4;
	}
	// 
	// テキスト2の取得
	// 
	public String getText2() {
		return mText2;
	}
	// 
	// テキスト3の取得
	// 
	public String getText3() {
		return mText3;
	}
	// 
	// テキスト4の取得
	// 
	public String getText4() {
		return mText4;
	}
	//
	// テキスト2の設定
	//
	public void setText2(String text) {
		mText2 = text;
	}
	//
	// テキスト3の設定
	//
	public void setText3(String text) {
		mText3 = text;
	}
	//
	// テキスト4の設定
	//
	public void setText4(String text) {
		mText4 = text;
	}
	//
	// row2表示状態
	//
	public int getRow2Visiblity() {
		return mRow2Visiblity;
	}

	/**
	 * Expects a View visibility constant such as VISIBLE or GONE, which is passed straight to the
	 * row's setVisibility.
	 */
	public void setRow2Visiblity(int isRow2Visiblity) {
		this.mRow2Visiblity = isRow2Visiblity;
	}
}
