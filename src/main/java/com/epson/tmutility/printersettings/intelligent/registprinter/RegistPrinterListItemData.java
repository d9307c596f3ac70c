/*
 * A single shared holder that passes the action, position and target item of a list row between
 * RegistPrinterActivity and the screens it launches. The activity sets the action and position
 * before launching, and onStart reads the target item and then resets it to null. Values persist
 * between uses until they are overwritten.
 */
package com.epson.tmutility.printerSettings.intelligent.registprinter;

import com.epson.tmutility.printerSettings.menuLayout.MenuItemRegistPrinter;

public class RegistPrinterListItemData {
	public static final int ACTION_CALL_EDIT = 1;
	public static final int ACTION_CALL_ADD = 2;
	public static final int ACTION_CALL_CHOOSE = 3;

	/**
	 * -1 until a caller sets a value, so it matches none of the action constants.
	 */
	private int mActionID = -1;
	private int mTargetItemPosition = -1;
	private MenuItemRegistPrinter mTargetItem = null;
	private static RegistPrinterListItemData mInstance = null;

	private RegistPrinterListItemData() {

	}

	public static RegistPrinterListItemData getInstance() {
		if ( mInstance == null ) {
			mInstance = new RegistPrinterListItemData();
		}
		return mInstance;
	}

	public int getActionID() {
		return mActionID;
	}

	public void setActionID(int actionID) {
		this.mActionID = actionID;
	}

	public int getTargetItemPosition() {
		return mTargetItemPosition;
	}

	public void setTargetItemPosition(int targetItemPosition) {
		this.mTargetItemPosition = targetItemPosition;
	}

	public MenuItemRegistPrinter getTargetItem() {
		return mTargetItem;
	}

	public void setTargetItem(
			MenuItemRegistPrinter targetItem) {
		this.mTargetItem = targetItem;
	}
}
