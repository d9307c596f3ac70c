/*
 * Holds the data for one menu row: an icon resource with its visibility, a text as a resource ID
 * or as a string, and two further integers for a next screen and an action. It is Serializable, so
 * it can be stored in a Bundle or Intent extra.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import android.view.View;

import java.io.Serializable;

public class  MenuItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to a transparent color resource, so a row with no icon set draws nothing visible.
	 */
	private int mIconId = android.R.color.transparent;

    /**
     * Holds a View visibility constant, VISIBLE unless set otherwise.
     */
    private int mIconVisiblity = View.VISIBLE;

    private int mTextId = 0;

    private String mText = "";

    private int mNextScreenId = 0;

    private int mActionId = 0;

    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int IconId) {
        this.mIconId = IconId;
    }

    public int getTextId() {
        return mTextId;
    }

    public void setTextId(int TextId) {
        this.mTextId = TextId;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public int getNextScreenId() {
        return mNextScreenId;
    }

    public void setNextScreenId(int nextScreenId) {
        this.mNextScreenId = nextScreenId;
    }

    public int getActionId() {
        return mActionId;
    }

    public void setActionId(int mActionId) {
        this.mActionId = mActionId;
    }

	public int getIconVisiblity() {
		return mIconVisiblity;
	}

	public void setIconVisiblity(int iconVisiblity) {
		this.mIconVisiblity = iconVisiblity;
	}

}
