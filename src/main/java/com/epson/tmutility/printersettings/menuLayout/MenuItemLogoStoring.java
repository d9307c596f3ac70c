/*
 * Adds a stored flag, false on creation, to whatever MenuItem4Texts holds; the constructor runs
 * the parent constructor first and then clears the flag.
 */
package com.epson.tmutility.printerSettings.menuLayout;

/**
 * ロゴ登録状態を表す項目.
 */
public class MenuItemLogoStoring extends MenuItem4Texts {

	private static final long serialVersionUID = 1L;

	public MenuItemLogoStoring () {
		super();
		mStored = false;
	}

	public boolean isStored() {
		return mStored;
	}

	public void setStored(boolean mStored) {
		this.mStored = mStored;
	}

	/** ロゴが登録済みかを示す状態. */
	private boolean mStored;

}
