/*
 * Holds one integer setting as two values: the value read from the printer (current) and the
 * user's choice. isChanged compares the two, resetCurrent discards the user's choice, and reset
 * sets both to one value. It also carries a customise value and a list of selectable items.
 */
package com.epson.tmutility.data;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SettingItem extends ItemEntity {
	private int currentPrinterInfo;
	private int userSelectedPrinterInfo;
	private int customiseValue;
	private ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();

	public SettingItem() {
		super();
	}

	public int getCurrentPrinterInfo() {
		return currentPrinterInfo;
	}

	public void setCurrentPrinterInfo(int currentPrinterInfo) {
		this.currentPrinterInfo = currentPrinterInfo;
	}

	public int getUserSelectedPrinterInfo() {
		return userSelectedPrinterInfo;
	}

	public void setUserSelectedPrinterInfo(int userSelectedPrinterInfo) {
		this.userSelectedPrinterInfo = userSelectedPrinterInfo;
	}

	public int getCustomiseValue() {
		return customiseValue;
	}

	public void setCustomiseValue(int customiseValue) {
		this.customiseValue = customiseValue;
	}

	public ArrayList<ListItem> getListItemList() {
		// The setter accepts null, so the list is rebuilt here and stored back; callers never get
		// null, and later calls return that same new list.
		if(this.ListItemList==null) {
			this.ListItemList = new ArrayList<ListItem>();
		}

		return ListItemList;
	}

	public void setListItemList(ArrayList<ListItem> ListItemList) {
		this.ListItemList = ListItemList;
	}

	/**
	 * 変更があるかのフラグを戻します。
	 * @return "変更された場合は、true"
	 */
	boolean isChanged() {
		// For example, current 0 and user choice 48 gives true; once both are 48 it gives false.
		return (this.currentPrinterInfo != this.userSelectedPrinterInfo);
	}

	/**
	 * 値をリセットします。
	 */
	void resetCurrent() {
		// Copies the printer value over the user's choice, so isChanged becomes false.
		this.userSelectedPrinterInfo = this.currentPrinterInfo;
	}

	/**
	 * 値をリセットします。
	 */
	void reset(int initValue) {
		// Sets both values together, so no change is reported afterwards.
		this.currentPrinterInfo = initValue;
		this.userSelectedPrinterInfo = initValue;
	}

}
