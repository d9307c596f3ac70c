/*
 * Model for one URL menu row: a label, an entered URL string, an image resource and an enable
 * flag, which UrlMenuItemAdapter reads to fill a row.
 */
package com.epson.tmutility.common.uicontroler.style;

import com.epson.tmutility.R;

public class UrlMenuItem {
    String mText = "";
    String mInputUrl = "";
    /**
     * Defaults to the next_screen drawable; the adapter passes this id to setImageResource
     * unchanged.
     */
    int mResourceId = R.drawable.next_screen;
    boolean mEnable = true;
    public String getText() {
        return mText;
    }
    public void setText( String str ) {
        mText = str;
    }
    public String getInputUrl() {
        return mInputUrl;
    }
    public void setInputUrl( String inputUrl ) {
        mInputUrl = inputUrl;
    }
    public int getResourceId() {
        return mResourceId;
    }
    public void setResourceId( int id ) {
        mResourceId = id;
    }
	public boolean isEnable() {
		return mEnable;
	}
	public void setEnable(boolean enable) {
		this.mEnable = enable;
	}
}
