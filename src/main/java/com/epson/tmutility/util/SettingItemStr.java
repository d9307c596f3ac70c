/*
 * Holds one setting as two strings, the value read from the device and the value to be written,
 * both starting empty. The int accessors convert through these strings, and isChanged compares the
 * two.
 */
package com.epson.tmutility.util;

public class SettingItemStr extends ItemEntity {

	// 当前值
	private String currentValue = "";
	// 设定值
	private String setValue = "";

	/**
	 * currentValue的Getter
	 * 
	 */
	public String getCurrentValue() {
		return currentValue;
	}

	/**
	 * setValue的Getter
	 * 
	 */
	public String getSetValue() {
		return setValue;
	}
	/**
	 * 得到currentValue的数值
	 * 
	 */
	public int getCurrentValueInt() {
		int ret = 0;

		try {
			// Empty or non-numeric text such as "" or "1a" yields 0, the same as a stored "0".
			ret = Integer.parseInt(currentValue);
		} catch (NumberFormatException nfex) {
			ret = 0;
		}

		return ret;
	}

	/**
	 * 得到setValue的数值
	 * 
	 */
	public int getSetValueInt() {
		int ret = 0;

		try {
			ret = Integer.parseInt(setValue);
		} catch (NumberFormatException nfex) {
			ret = 0;
		}

		return ret;
	}

	/**
	 * currentValue的Setter
	 * 
	 */
	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	/**
	 * setValue的Setter
	 * 
	 */
	public void setSetValue(String setValue) {
		this.setValue = setValue;
	}

	/**
	 * 设置currentValue的数值
	 * 
	 */
	public void setCurrentValueInt(int currentValue) {
		this.currentValue = String.valueOf(currentValue);
	}

	/**
	 * 设置setValue的数值
	 * 
	 */
	public void setSetValueInt(int setValue) {
		this.setValue = String.valueOf(setValue);
	}

	/**
	 * 初期数值设定
	 * 
	 * @param iniValue
	 * 
	 */
	public void reset(String iniValue) {

		this.currentValue = iniValue;
		this.setValue = iniValue;

	}

	/**
	 * 将setValue恢复为currentValue
	 */
	public void resetCurrent() {

		// Drops a pending edit, after which isChanged returns false.
		this.setValue = this.currentValue;

	}

	public boolean isChanged() {
		boolean ret = false;

		// Case is ignored, so "ON" against "on" counts as unchanged. Both values must be non-null
		// here.
		if (this.currentValue.compareToIgnoreCase(this.setValue) != 0) {
			ret = true;
		}

		return ret;

	}
}
