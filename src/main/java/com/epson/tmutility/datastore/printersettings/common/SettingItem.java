/*
 * Setting item with an int value read from the printer and an int value the user selected, plus a
 * customise value and a list of ListItem choices. isChanged compares the two values, resetCurrent
 * discards the user's choice, and reset overwrites both.
 */
package com.epson.tmutility.datastore.printersettings.common;

import java.util.ArrayList;

public class SettingItem  extends ItemEntity {

    private int currentPrinterInfo;
    private int userSelectedPrinterInfo;
    private int customiseValue;
    private ArrayList<ListItem> ListItemList = new ArrayList<ListItem>();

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
        // A null list passed to setListItemList is replaced here by a new empty list, so this
        // getter never returns null.
        if( null == ListItemList ){
            ListItemList = new ArrayList<ListItem>();
        }
        return ListItemList;
    }
    public void setListItemList(ArrayList<ListItem> listItemList) { this.ListItemList = listItemList; }

    /**
     * 値が変更されたか
     * @return true:変化、false:変化なし
     */
    public boolean isChanged() {

        if( currentPrinterInfo == userSelectedPrinterInfo ) {
            return false;
        }

        return true;
    }

    //現在値を再読み込しせず、選択印刷値だけリセット
    public void resetCurrent() {
        userSelectedPrinterInfo = currentPrinterInfo;
    }

    //両方の値をクリア
    public void reset (int newValue) {
        // After this both values match, so isChanged is false until the selection changes again.
        currentPrinterInfo = userSelectedPrinterInfo = newValue;
    }
}
