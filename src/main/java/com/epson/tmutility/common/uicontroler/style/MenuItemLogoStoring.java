/*
 * Adds a stored flag, false until set, to the four-text item from MenuItem4Texts.
 */
package com.epson.tmutility.common.uicontroler.style;

public class MenuItemLogoStoring extends MenuItem4Texts {
	private static final long serialVersionUID = 1L;
	private boolean mStored = false;

	public boolean isStored() {
		return mStored;
	}

	public void setStored(boolean mStored) {
		this.mStored = mStored;
	}
}
