/*
 * Extends SettingItem with string-valued current and user-selected values for JSON-backed
 * settings, plus a list of JSON value keys indexed by the position of a menu choice.
 */
package com.epson.tmutility.data;

import java.util.ArrayList;

public class JSONSettingItem extends SettingItem {
	private String	mCurrentJSONPrinterInfo	= null;
	private String	mUserSelectedJSONPrinterInfo = null;
	// メニューに表示されている値からJSONで取得する項目の値のKeyリスト
	private ArrayList<String> mValueKeyList = null;
	// JSONの値
	private String	mJsonValue		= null;

	public String getCurrentJSONPrinterInfo() {
		return mCurrentJSONPrinterInfo;
	}
	public void setCurrentJSONPrinterInfo(String mCurrentJSONPrinterInfo) {
		this.mCurrentJSONPrinterInfo = mCurrentJSONPrinterInfo;
	}
	public String getUserSelectedJSONPrinterInfo() {
		return mUserSelectedJSONPrinterInfo;
	}
	public void setUserSelectedJSONPrinterInfo(String mUserSelectedJSONPrinterInfo) {
		this.mUserSelectedJSONPrinterInfo = mUserSelectedJSONPrinterInfo;
	}
	public void setValueKeyList(ArrayList<String> value){
		mValueKeyList = value;
	}
	/**
	 * An index past the end gives "". setValueKeyList must have been called first, because the
	 * list starts null.
	 */
	public String getValueKey(int index) {
		if (mValueKeyList.size() > index) {
			return mValueKeyList.get(index);
		}
		return "";
	}
}
