/*
 * Holds one shared, lazily created instance that carries an action ID, a target position and a
 * target item between screens. The detail screen reads the action ID at creation and stores the
 * edited item with setTargetItem on Save.
 */
package com.epson.tmutility.printerSettings.intelligent.keyinputdevice;

import com.epson.tmutility.printerSettings.menuLayout.MenuItemKeyInputDevice;

public class KeyInputDeviceListItemData {
    /**
     * Created on the first getInstance call and reused afterwards, so its values persist until
     * they are overwritten.
     */
    private static KeyInputDeviceListItemData mInstance = null;

    /** Edit a key input device */
    public final static int ACTION_CALL_EDIT = 1;

    /** Action ID */
    private int mActionID = -1;

    /** Target item position */
    private int mTargetItemPosition = -1;

    /** Target item */
    private MenuItemKeyInputDevice mTargetItem = null;

    private KeyInputDeviceListItemData() {
    }

    public static KeyInputDeviceListItemData getInstance() {

        if (mInstance == null) {
            mInstance = new KeyInputDeviceListItemData();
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

    public void setTargetItemPosition(int position) {
        this.mTargetItemPosition = position;
    }

    public MenuItemKeyInputDevice getTargetItem() {
        return mTargetItem;
    }

    /**
     * Replaces any earlier item. The detail activity calls this only from its Save handler.
     */
    public void setTargetItem(MenuItemKeyInputDevice item) {
        this.mTargetItem = item;
    }
    
}
