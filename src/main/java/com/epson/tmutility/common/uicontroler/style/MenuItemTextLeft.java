/*
 * A string and an enable flag for one MenuItemTextLeft row; the text starts empty, the flag starts
 * true, and the public fields allow direct writes.
 */
package com.epson.tmutility.common.uicontroler.style;

public class MenuItemTextLeft {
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
