/*
 * Holds the data for one row of the URL list: a label, the entered URL, an icon resource and an
 * enabled flag, which UrlMenuItemAdapter binds to the row's views. The defaults are empty strings,
 * the next_screen drawable and enabled.
 */
package com.epson.tmutility.printerSettings.menuLayout;

import com.epson.tmutility.R;

/**
 *
 * UrlMenu用の1ITEMの情報を持つクラス.
 *
 */
public class UrlMenuItem {
	String mText;
	String mInputUrl;
	int mResourceId;
	boolean mEnable;

	/**
	 * コンストラクタ.
	 */
	public UrlMenuItem () {
	    mText = "";
	    mInputUrl = "";
		// setResourceId can replace this with any drawable id, which the adapter passes straight
		// to setImageResource.
		mResourceId = R.drawable.next_screen;
		mEnable = true;
	}

	public String getText() {
		return mText;
	}

	public void setText(String mText) {
		this.mText = mText;
	}

	public String getInputUrl() {
		return mInputUrl;
	}

	public void setInputUrl(String mInputUrl) {
		this.mInputUrl = mInputUrl;
	}

	public int getResourceId() {
		return mResourceId;
	}

	public void setResourceId(int resourceId) {
		this.mResourceId = resourceId;
	}
	public boolean isEnable() {
		return mEnable;
	}
	public void setEnable(boolean mEnable) {
		this.mEnable = mEnable;
	}
}
