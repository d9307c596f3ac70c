/*
 * String counterpart of SettingItem: it holds a current value and a value to set, both starting
 * empty, with int accessors that convert to and from text. isChanged compares them ignoring case,
 * so a current "ON" and a set "on" count as unchanged.
 */
package com.epson.tmutility.datastore.printersettings.common;

public class SettingItemStr  extends ItemEntity {

    private String currentValue;
    private String setValue;

    public SettingItemStr() {
        currentValue = "";
        setValue = "";
    }

    public String getCurrentValue() { return currentValue; }
    public String getSetValue() { return setValue; }
    public int getCurrentValueInt() {

        // Text that is not an int, including the initial empty string, reads as 0.
        int value = 0;
        try{
            value = Integer.parseInt(currentValue);
        } catch (NumberFormatException nfe){
            //do nothing.
        }

        return value;
    }
    public int getSetValueInt() {

        int value = 0;
        try{
            value = Integer.parseInt(setValue);
        } catch (NumberFormatException nfe){
            //do nothing.
        }

        return value;
    }
    public void setCurrentValue(String currentValue) { this.currentValue = currentValue; }
    public void setSetValue(String setValue) { this.setValue = setValue; }
    /**
     * setCurrentValueInt(5) stores "5", which getCurrentValueInt reads back as 5.
     */
    public void setCurrentValueInt(int value) { this.currentValue = String.valueOf(value); }
    public void setSetValueInt(int value) { this.setValue = String.valueOf(value); }

    //両方の値をクリア
    public void reset(String newValue) {
        // Both values become the same text, so the item reads as unchanged afterwards.
        currentValue = setValue = newValue;
    }
    //現在値を再読み込しせず、選択印刷値だけリセット
    public void resetCurrent() { setValue = currentValue; }
    //現在値と設定値が異なるか
    public boolean isChanged() { return (currentValue.compareToIgnoreCase(setValue) != 0); }
}
