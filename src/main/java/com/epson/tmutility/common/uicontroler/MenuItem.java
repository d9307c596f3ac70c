/*
 * Mutable holder for one menu entry: a label, icon and text resource ids, and an action id (-1
 * until set). Each field is read by a no-argument method and set by a one-argument method of the
 * same name.
 */
package com.epson.tmutility.common.uicontroler;

public class MenuItem {

    private String mLabel = "";
    private int mIconId = 0;
    private int mTextId = 0;
    private int mActionId = -1;

    public String label() {
       return mLabel;
    }

    public void label( String label ) {
        mLabel = label;
    }

    public int iconId() {
        return mIconId;
    }

    public void iconId( int iconId ) {
        mIconId = iconId;
    }

    public int textId() {
        return mTextId;
    }

    public void textId( int textId ) {
        mTextId = textId;
    }

    public int actionId() {
        return mActionId;
    }

    public void actionId( int actionId ) {
        mActionId = actionId;
    }
}
