/*
 * Holds, in one lazily created shared instance, the context of a list-item action on a key input
 * device: the action ID, the position of the target item and a reference to that item. Callers set
 * these fields and read them back later through getInstance(). Nothing resets them, so values
 * persist until overwritten.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice;

import com.epson.tmutility.common.uicontroler.style.MenuItemKeyInputDevice;

public class KeyInputDeviceListItemData {
    private static KeyInputDeviceListItemData mInstance = null;

    /**
     * mActionID starts at -1, which matches no action constant, so a caller can tell whether an
     * action was ever set.
     */
    public static final int ACTION_CALL_EDIT = 1;

    /** 呼び出し行為の種類 (編集呼び出し etc..) **/
    private int mActionID = -1;
    /** 編集対象のリストアイテムの位置 **/
    private int mTargetItemPosition = -1;
    /** リストアイテムデータ (これはインスタンスの参照を保持してるのみ) **/
    private MenuItemKeyInputDevice mTargetItem = null;

    /////////////////////////////////////////////////////////////////////////////////////

    public static KeyInputDeviceListItemData getInstance(){
        // The instance is created on the first call, and every later call returns that same
        // object, so all callers share its fields.
        if(mInstance == null) mInstance = new KeyInputDeviceListItemData();
        return mInstance;
    }

    private KeyInputDeviceListItemData(){
        // NOP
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

    public MenuItemKeyInputDevice getTargetItem() {
        return mTargetItem;
    }

    public void setTargetItem(MenuItemKeyInputDevice targetItem) {
        this.mTargetItem = targetItem;
    }
}
