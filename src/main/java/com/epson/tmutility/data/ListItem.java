/*
 * setEnableData in InterfaceSettingData fills only the integer code and enable flag here, so the
 * JSON string stays null for those items.
 */
package com.epson.tmutility.data;

/*
 * リストの要素（プリンタ設定の値とJSON設定の値を保持）
 */
public class ListItem extends ItemEntity {
	private int		printerSettingValue; // プリンタ設定の値
	private String	mJsonSettingValue;	// JSON設定の値

	public int getPrinterSettingValue() {
		return printerSettingValue;
	}
	public void setPrinterSettingValue(int value) {
		this.printerSettingValue = value;
	}
	public String getJsonSettingValue() {
		return mJsonSettingValue;
	}
	public void setJsonSettingValue(String value) {
		this.mJsonSettingValue = value;
	}
}
