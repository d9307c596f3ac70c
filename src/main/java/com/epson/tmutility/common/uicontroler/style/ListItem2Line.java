/*
 * Holds the text for a two-line list row, plus its icon and enabled state. The icon starts as
 * next_screen and the row as enabled, and this class offers no setter for either. Label and value
 * start empty rather than null.
 */
package com.epson.tmutility.common.uicontroler.style;

import com.epson.tmutility.R;

/**
 * リスト項目のラベルと値の 2 行を保持するクラス
 */
public class ListItem2Line {
    /**
     * リスト項目のラベル
     */
    String mLabel = "";

    /**
     * リスト項目の値
     */
    String mValue = "";

    /**
     * リソースID
     */
    int mResourceId = R.drawable.next_screen;

    /**
     * リスト項目有効状態
     */
    boolean mEnable = true;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
