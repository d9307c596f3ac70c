/*
 * Keeps one shared, lazily created instance that carries a list action, the position of the
 * affected row and the row's item from one caller to another. One caller sets these fields, and a
 * later caller reads them back through getInstance.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice;

import com.epson.tmutility.common.uicontroler.style.MenuItemSerialCommunicationDevice;

public class SerialCommunicationDeviceListItemData {
	public static final int ACTION_CALL_EDIT = 1;
	
	private static SerialCommunicationDeviceListItemData mInstance = null;
	/**
	 * -1 in the action ID or position means nothing has been set yet. ACTION_CALL_EDIT is the only
	 * action value defined here.
	 */
	private int mActionID = -1;
	private int mTargetItemPosition = -1;
	private MenuItemSerialCommunicationDevice mTargetItem = null;
	
	private SerialCommunicationDeviceListItemData() {
		
	}
	
	public static SerialCommunicationDeviceListItemData getInstance() {
		if (mInstance == null) {
			mInstance = new SerialCommunicationDeviceListItemData();
		}
		return mInstance;
	}
	
	public int getActionID() {
		return mActionID;
	}

	public void setActionID(int mActionID) {
		this.mActionID = mActionID;
	}

	public int getTargetItemPosition() {
		return mTargetItemPosition;
	}

	public void setTargetItemPosition(int mTargetItemPosition) {
		this.mTargetItemPosition = mTargetItemPosition;
	}

	public MenuItemSerialCommunicationDevice getTargetItem() {
		return mTargetItem;
	}

	public void setTargetItem(MenuItemSerialCommunicationDevice mTargetItem) {
		this.mTargetItem = mTargetItem;
	}
}
