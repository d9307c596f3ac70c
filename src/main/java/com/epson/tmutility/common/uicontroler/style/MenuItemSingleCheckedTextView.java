/*
 * Text plus enable flag for a single checked-text row; the fields are public, so callers can skip
 * the accessors, and the flag starts true.
 */
package com.epson.tmutility.common.uicontroler.style;

public class MenuItemSingleCheckedTextView {
    public String mText = "";
    public boolean mEnable = true;

    public String getText() {
        return mText;
    }

    public void setText( String str ) {
        mText = str;
    }

	public boolean isEnable() {
		return mEnable;
	}

	public void setEnable(boolean enable) {
		this.mEnable = enable;
	}
}
