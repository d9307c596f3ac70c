/*
 * Extends MenuItem with a second, third and fourth text, each kept both as an int id and as a
 * String, plus an int for row 2 visibility. All fields start at 0 or the empty string and change
 * only through the plain setters below, and MenuItemLogoStoring builds on this class.
 */
package com.epson.tmutility.common.uicontroler.style;

public class MenuItem4Texts extends MenuItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Each id and its matching String are independent fields, so setting one leaves the other as
	 * it was.
	 */
	private int mTextId2 = 0;
	private int mTextId3 = 0;
	private int mTextId4 = 0;
	private String mText2 = "";
	private String mText3 = "";
	private String mText4 = "";

	private int mRow2Visiblity = 0;

	public int getTextId2() {
		return mTextId2;
	}

	public int getTextId3() {
		return mTextId3;
	}

	public int getTextId4() {
		return mTextId4;
	}

	public void setTextId2(int textId2) {
		mTextId2 = textId2;
	}

	public void setTextId3(int textId3) {
		mTextId3 = textId3;
	}

	public void setTextId4(int textId4) {
		mTextId4 = textId4;
	}

    public String getText2() {
    	return mText2;
    }

    public String getText3() {
    	return mText3;
    }

	public String getText4() {
        return mText4;
	}

    public void setText2( String text2 ){
        mText2 = text2;
    }

    public void setText3( String text3 ){
        mText3 = text3;
    }
    
    public void setText4( String text4 ){
        mText4 = text4;
    }
    
	public int getRow2Visiblity() {
		return mRow2Visiblity;
	}

	public void setRow2Visiblity(int mRow2Visiblity) {
		this.mRow2Visiblity = mRow2Visiblity;
	}
}
