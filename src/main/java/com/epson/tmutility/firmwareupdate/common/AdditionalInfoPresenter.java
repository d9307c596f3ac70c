/*
 * Picks the firmware suffix string for the connected printer, starting from an update type and
 * falling back in turn to the printer's dongle value, then its target destination, then its
 * reported Wi-Fi region. Each step either returns one of the four suffix constants (or an empty
 * string) or hands off to the next, all reading the same stored PrinterData.
 */
package com.epson.tmutility.firmwareupdate.common;

import com.epson.tmutility.datastore.PrinterData;

public class AdditionalInfoPresenter {
	private static final String ADDITIONAL_INFO_A_FIRMWARE = "-A";
	private static final String ADDITIONAL_INFO_A01_FIRMWARE = "-A01";
	private static final String ADDITIONAL_INFO_A02_FIRMWARE = "-A02";
	private static final String ADDITIONAL_INFO_B_FIRMWARE = "-B";

	private PrinterData mConnectPrinterData;

	public AdditionalInfoPresenter(PrinterData connectPrinterData) {
		mConnectPrinterData = connectPrinterData;
	}

	/**
	 * Update types 1, 2 and 5 map straight to a suffix, 0 and 6 defer to the printer's dongle
	 * value, and any other type returns an empty string.
	 */
	public String getWiFiDongleType(int updateType) {
		switch (updateType) {
		case 0:
		case 6:
			return getAdditionalInfoConnectDongle();
		case 1:
			return ADDITIONAL_INFO_A01_FIRMWARE;
		case 2:
			if (0 == mConnectPrinterData.getProductName().compareTo("TM-m10")) {
				return ADDITIONAL_INFO_A02_FIRMWARE;
			} else {
				return ADDITIONAL_INFO_A_FIRMWARE;
			}
		case 5:
			return ADDITIONAL_INFO_B_FIRMWARE;
		default:
			return "";
		}
	}

	/**
	 * Same mapping as getWiFiDongleType, but keyed on the dongle value the printer reports; 0 or 6
	 * here falls through to the target destination.
	 */
	private String getAdditionalInfoConnectDongle() {
		switch (mConnectPrinterData.getConnectWiFiDongle()) {
			case 0:
			case 6:
				return getAdditionalInfoPrinterFirm();
			case 1:
				return ADDITIONAL_INFO_A01_FIRMWARE;
			case 2:
				if (0 == mConnectPrinterData.getProductName().compareTo("TM-m10")) {
					return ADDITIONAL_INFO_A02_FIRMWARE;
				} else {
					return ADDITIONAL_INFO_A_FIRMWARE;
				}
			case 5:
				return ADDITIONAL_INFO_B_FIRMWARE;
			default:
				return "";
		}
	}

	private String getAdditionalInfoPrinterFirm() {
		String targetDestination = mConnectPrinterData.getTargetDestination();
		if (0 == targetDestination.compareTo("A")) {
			if (0 == mConnectPrinterData.getProductName().compareTo("TM-m10")) {
				// On destination "A" with that product name, major version 1 gives "-A01" and any
				// other version gives "-A02".
				if(1 == mConnectPrinterData.getMajorVersion()) {
					return ADDITIONAL_INFO_A01_FIRMWARE;
				}
				else {
					return ADDITIONAL_INFO_A02_FIRMWARE;
				}
			} else {
				return ADDITIONAL_INFO_A_FIRMWARE;
			}
		} else if (0 == targetDestination.compareTo("B")) {
			return ADDITIONAL_INFO_B_FIRMWARE;
		} else {
			return getAdditionalInfoWiFiRegion();
		}
	}
	
	private String getAdditionalInfoWiFiRegion() {
		// Only an exact "US" region gives "-A"; every other value gives "-B".
		if (0 == mConnectPrinterData.getPrinterInfoValue("Setting/WifiSts/Region").compareTo("US")) {
			return ADDITIONAL_INFO_A_FIRMWARE;
		}
		return ADDITIONAL_INFO_B_FIRMWARE;
	}
}
