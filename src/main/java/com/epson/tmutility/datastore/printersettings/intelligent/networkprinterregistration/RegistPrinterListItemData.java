/*
 * Holds, in one lazily created shared instance, the context of an action on a registered-printer
 * list item: the action ID, the position of the target item and a reference to it. Values persist
 * until overwritten.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration;

import com.epson.tmutility.common.uicontroler.style.MenuItemRegistPrinter;

public class RegistPrinterListItemData {
    private static RegistPrinterListItemData mInstance = null;

    /**
     * The three action IDs are distinct, and mActionID starts at -1, which matches none of them.
     */
    public static final int ACTION_CALL_EDIT = 1;
    public static final int ACTION_CALL_ADD = 2;
    public static final int ACTION_CALL_CHOOSE = 3;

    /** 呼び出し行為の種類 (編集呼び出し etc..) **/
    private int mActionID = -1;
    /** 編集対象のリストアイテムの位置 **/
    private int mTargetItemPosition = -1;
    /** リストアイテムデータ (これはインスタンスの参照を保持してるのみ) **/
    private MenuItemRegistPrinter mTargetItem = null;

    /////////////////////////////////////////////////////////////////////////////////////

    public static RegistPrinterListItemData getInstance(){
        // The instance is created on the first call, and every later call returns that same
        // object, so all callers share its fields.
        if(mInstance == null) mInstance = new RegistPrinterListItemData();
        return mInstance;
    }

    private RegistPrinterListItemData(){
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

    public MenuItemRegistPrinter getTargetItem() {
        return mTargetItem;
    }

    public void setTargetItem(MenuItemRegistPrinter targetItem) {
        this.mTargetItem = targetItem;
    }
}
