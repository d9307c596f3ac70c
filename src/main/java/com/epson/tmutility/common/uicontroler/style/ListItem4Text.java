/*
 * Holds the data for one list row: four label strings that start empty, an image path, a drawable
 * resource id that defaults to the next-screen icon, and an enabled flag that starts true. An
 * adapter reads these fields back when it draws the row.
 */
package com.epson.tmutility.common.uicontroler.style;

import com.epson.tmutility.R;

/**
 * リスト項目の 4 つの文字列を保持するクラス
 */

public class ListItem4Text {
    /**
     * リスト項目の文字列
     */
    String[] mLabel = { "", "", "", "" };

    /**
     * リスト項目のイメージパス
     */
    String mImagePath = "";

    /**
     * リソースID
     */
    int mResourceId = R.drawable.next_screen;

    /**
     * リスト項目有効状態
     */
    boolean mEnable = true;

    /**
     * index picks one of the four labels and must be 0 to 3; any other value throws
     * ArrayIndexOutOfBoundsException, as in setLabel.
     */
    public String getLabel(int index) {
        return mLabel[index];
    }

    public void setLabel(int index, String label) {
        this.mLabel[index] = label;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imgPath) {
        this.mImagePath = imgPath;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public void setResourceId(int resId) {
        this.mResourceId = resId;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean mEnable) {
        this.mEnable = mEnable;
    }
}
