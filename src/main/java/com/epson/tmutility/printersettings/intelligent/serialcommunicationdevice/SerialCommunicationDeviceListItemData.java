/*
 * Keeps one shared instance, created on the first getInstance call, that passes the pending list
 * action between the device list screen and the device info screen. The list screen stores the
 * tapped position and ACTION_CALL_EDIT. When a target item is present, the list screen's onStart
 * places it at that position and then clears it. Action ID and position start at -1, and the item
 * starts as null until set.
 */
package com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice;

import com.epson.tmutility.printerSettings.menuLayout.MenuItemSerialCommunicationDevice;

public class SerialCommunicationDeviceListItemData {
    public final static int ACTION_CALL_EDIT = 1;

    private static SerialCommunicationDeviceListItemData mInstance = null;

    private int mActionID = -1;
    private int mTargetItemPosition = -1;
    private MenuItemSerialCommunicationDevice mTargetItem = null;


    private SerialCommunicationDeviceListItemData() {

    }

    public static SerialCommunicationDeviceListItemData getInstance() {

        if (null == mInstance) {
            mInstance = new SerialCommunicationDeviceListItemData();
        }

        return mInstance;
    }

    public int getActionID() {
        return mActionID;
    }

    public void setActionID(int actionID) {
        mActionID = actionID;
    }

    public int getTargetItemPosition() {
        return mTargetItemPosition;
    }

    public void setTargetItemPosition(int itemPosition) {
        mTargetItemPosition = itemPosition;
    }

    public MenuItemSerialCommunicationDevice getTargetItem() {
        return mTargetItem;
    }

    public void setTargetItem(MenuItemSerialCommunicationDevice targetItem) {
        mTargetItem = targetItem;
    }

}
