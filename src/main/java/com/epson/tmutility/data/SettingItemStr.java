/*
 * Holds a string setting as a printer value (current) and a value to set. Both start as empty
 * strings, so nothing is reported as changed at first. The integer accessors convert to and from
 * the strings, and change detection ignores letter case.
 */
package com.epson.tmutility.data;

public class SettingItemStr extends ItemEntity {
	
	private String currentValue="";
	private String setValue="";
	

	public SettingItemStr() {
		super();
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public String getSetValue() {
		return setValue;
	}

	public int getCurrentValueInt() {
		int retValue = 0;
		// Input that cannot be parsed, such as "" or "abc", gives 0, so a result of 0 does not
		// tell a stored "0" apart from a parse failure.
		try {
			retValue = Integer.parseInt(currentValue);
		} catch (NumberFormatException e) {
			retValue = 0;
		}
		return retValue;
	}

	public int getSetValueInt() {
		int retValue = 0;
		try {
			// Same fallback as getCurrentValueInt: text that cannot be parsed gives 0.
			retValue = Integer.parseInt(setValue);
		} catch (NumberFormatException e) {
			retValue = 0;
		}
		return retValue;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public void setSetValue(String setValue) {
		this.setValue = setValue;
	}

	public void setCurrentValueInt(int currentValue) {
		this.currentValue = String.valueOf(currentValue);
	}

	public void setSetValueInt(int setValue) {
		this.setValue = String.valueOf(setValue);
	}

	/**
	 * 値をリセットします。
	 */
	public void reset(String initValue) {
		this.currentValue = initValue;
		this.setValue = initValue;
	}
	
	/**
	 * 値をリセットします。
	 */
	public void resetCurrent() {
		this.setValue = this.currentValue;
	}

	/**
	 * 変更があるかのフラグを戻します。
	 * @return "変更された場合は、true"
	 */
	public boolean isChanged() {
		// The comparison ignores case, so "abc" against "ABC" counts as unchanged.
		return (this.currentValue.compareToIgnoreCase(this.setValue) !=0);
	}
	
}
