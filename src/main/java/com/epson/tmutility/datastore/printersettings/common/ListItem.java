/*
 * One selectable choice of a setting: an int value for the printer, a JSON string value and an int
 * label id, plus the enabled flag and identifier inherited from ItemEntity.
 */
package com.epson.tmutility.datastore.printersettings.common;

public class ListItem  extends ItemEntity {

    private int printerSettingValue;
    private String mJsonSettingValue;
    private int mLabelId;

    public int getPrinterSettingValue() {
        return printerSettingValue;
    }
    public void setPrinterSettingValue(int printerSettingValue) {
        this.printerSettingValue = printerSettingValue;
    }

    public String getJsonSettingValue() {
        return mJsonSettingValue;
    }

    public void setJsonSettingValue( String printerSettingValue ) { mJsonSettingValue = printerSettingValue; }

    public void setLabelId(int labelId) {
        mLabelId =  labelId;
    }
    public int getLabelId(){
        return  mLabelId;
    }
}
