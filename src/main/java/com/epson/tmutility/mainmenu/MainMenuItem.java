/*
 * Holds one menu row: drawable and string resource ids for display, an action id for routing the
 * click, and a support flag the adapter uses to enable the row.
 */
package com.epson.tmutility.mainmenu;

/**
 * リストの項目を持ちます
 */
class MainMenuItem {

    /** アイコン */
    private int mIconId = 0;
    /** 文字列のリソースID */
    private int mTextId = 0;
    /** アクションID */
    private int mActionId = -1;
    /** プリンターがサポートしているか */
    private boolean mIsSupport = true;

    int getIconId() {
        return mIconId;
    }

    void setIconId(int iconId) {
        this.mIconId = iconId;
    }

    int getTextId() {
        return mTextId;
    }

    void setTextId(int textId) {
        this.mTextId = textId;
    }

    int getActionId() {
        return mActionId;
    }

    void setActionId(int actionId) {
        this.mActionId = actionId;
    }

    /**
     * Defaults to true; only blank separator items set it to false.
     */
    boolean getIsSupport() {
        return mIsSupport;
    }

    void setIsSupport(boolean isSupport) {
        this.mIsSupport = isSupport;
    }
}
