/*
 * One selectable choice in a setting's list, pairing the inherited enable flag with its printer
 * value.
 */
package com.epson.tmutility.util;

public class ListItem extends ItemEntity {

	/** プリンター設定値 */
	private int printerSettingValue;

	public int getPrinterSettingValue() {
		return printerSettingValue;
	}

	public void setPrinterSettingValue(int printerSettingValue) {
		this.printerSettingValue = printerSettingValue;
	}
}
