/*
 * Adds a stored flag, false until set, to the four-text menu item.
 */
package com.epson.tmutility.unifiedutility.util;

public class MenuItemLogoStoring extends MenuItem4Texts {
	private static final long serialVersionUID = 1L;

	// Stored Flag
	private boolean mStored;
	//
	// コンストラクタ
	//
	public MenuItemLogoStoring() {
		super();
		mStored = false;
	}

	// 
	// Stored Flagの取得
	//
	public boolean isStored() {
		return mStored;
	}

	//
	// Stored Flagの設定
	//
	public void setStored(boolean isStored) {
		mStored = isStored;
	}
}
