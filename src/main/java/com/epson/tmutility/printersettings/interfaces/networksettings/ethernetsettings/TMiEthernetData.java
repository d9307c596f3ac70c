/*
 * Holds one Ethernet setting, the physical-layer mode string. isEqual compares only that string by
 * calling equals on the argument's value, so that value must be non-null.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.ethernetsettings;

public class TMiEthernetData {
	private String mPhyLayerSelect = null;

	public String getPhyLayerSelect() {
		return this.mPhyLayerSelect;
	}

	public void setPhyLayerSelect(String phyLayerSelect) {
		this.mPhyLayerSelect = phyLayerSelect;
	}

	public boolean isEqual(TMiEthernetData data) {
		String thisPhyLayerSelect = this.getPhyLayerSelect();
		String otherPhyLayerSelect = data.getPhyLayerSelect();
		if (otherPhyLayerSelect.equals(thisPhyLayerSelect) == false) {
			return false;
		}
		return true;
	}
}
