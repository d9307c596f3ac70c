/*
 * Text and enable flag for a single-text row; both public fields can be written directly or
 * through the accessors, and the flag starts true.
 */
package com.epson.tmutility.common.uicontroler.style;

public class MenuItemSingleText {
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
        mEnable = enable;
    }

}
