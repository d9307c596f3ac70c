/*
 * Works out the firmware variant suffix ("-A", "-B", "-A01" or "-A02") for a Wi-Fi dongle type
 * code by reading the connected printer's data. getWiFiDongleType maps the requested code directly
 * when it can. Codes 0 and 6 fall back to the printer's current dongle code, then its target
 * destination, and finally its Wi-Fi region setting. Any code outside the switch cases gives an
 * empty string. For example, with code 0, connected dongle 6, destination "C" and region "US", the
 * result is "-A".
 */
package com.epson.tmutility.firmwareupdate;

import com.epson.tmutility.data.PrinterData;

/**
 * ファームウェアの付加情報(仕向け)を決定する.
 *
 */
class AdditionalInfoPresenter {

    /**
     * Read afresh on every lookup, so changes made to this object between calls change the result.
     */
    private PrinterData mConnectPrinterData;

    AdditionalInfoPresenter(PrinterData connectPrinterData) {
        mConnectPrinterData = connectPrinterData;
    }

    /**
     * Codes 1, 2 and 5 map straight to a suffix, and 0 and 6 defer to the connected dongle. For
     * example, 2 gives "-A02" for product "TM-m10" and "-A" for any other product, while 3 gives
     * "".
     */
    String getWiFiDongleType(int newDongleType) {
        String szAdditionalInfo = "";
        switch(newDongleType) {
            case 0:
                szAdditionalInfo = getAdditionalInfoConnectDongle();
                break;
            case 1:
                szAdditionalInfo = ADDITIONAL_INFO_A01_FIRMWARE;
                break;
            case 2:
                // compareTo(...) == 0 is an exact, case-sensitive match, and it throws
                // NullPointerException if the product name is null.
                if (mConnectPrinterData.getProductName().compareTo("TM-m10") == 0) {
                    szAdditionalInfo = ADDITIONAL_INFO_A02_FIRMWARE;
                } else {
                    szAdditionalInfo = ADDITIONAL_INFO_A_FIRMWARE;
                }
                break;
            case 5:
                szAdditionalInfo = ADDITIONAL_INFO_B_FIRMWARE;
                break;
            case 6:
                szAdditionalInfo = getAdditionalInfoConnectDongle();
                break;
            default:
                break;
        }

        return szAdditionalInfo;
    }

    /**
     * Applies the same code table to the printer's own dongle code, except that 0 and 6 go on to
     * the destination check instead of recursing.
     */
    private String getAdditionalInfoConnectDongle(){
        String szAdditionalInfo = "";
        switch(mConnectPrinterData.getConnectWiFiDongle()) {
            case 0:
                szAdditionalInfo = getAdditionalInfoPrinterFirm();
                break;
            case 1:
                szAdditionalInfo = ADDITIONAL_INFO_A01_FIRMWARE;
                break;
            case 2:
                if (mConnectPrinterData.getProductName().compareTo("TM-m10") == 0) {
                    szAdditionalInfo = ADDITIONAL_INFO_A02_FIRMWARE;
                } else {
                    szAdditionalInfo = ADDITIONAL_INFO_A_FIRMWARE;
                }
                break;
            case 5:
                szAdditionalInfo = ADDITIONAL_INFO_B_FIRMWARE;
                break;
            case 6:
                szAdditionalInfo = getAdditionalInfoPrinterFirm();
                break;
            default:
                break;
        }

        return szAdditionalInfo;
    }

    private String getAdditionalInfoPrinterFirm() {
        String szAdditionalInfo = "";
        String szDistination = mConnectPrinterData.getTargetDestination();

        // Destination "A" on a TM-m10 depends on the major version: 1 gives "-A01" and any other
        // version gives "-A02". Other products with "A" get "-A".
        if (szDistination.compareTo("A") == 0) {
            if (mConnectPrinterData.getProductName().compareTo("TM-m10") == 0) {
                if (mConnectPrinterData.getMajorVersion() == 1) {
                    szAdditionalInfo = ADDITIONAL_INFO_A01_FIRMWARE;
                } else {
                    szAdditionalInfo = ADDITIONAL_INFO_A02_FIRMWARE;
                }
            } else {
                szAdditionalInfo = ADDITIONAL_INFO_A_FIRMWARE;
            }
        } else if (szDistination.compareTo("B") == 0) {
            szAdditionalInfo = ADDITIONAL_INFO_B_FIRMWARE;
        } else {
            // Any destination other than exactly "A" or "B", including an empty one, falls through
            // to the Wi-Fi region.
            szAdditionalInfo = getAdditionalInfoWiFiRegion();
        }
        return szAdditionalInfo;
    }

    private String getAdditionalInfoWiFiRegion(){
        String szAdditionalInfo = "";
        String szWifiRegion = mConnectPrinterData.getPrinterInfoValue(
                "Setting/WifiSts/Region");
        // Only the exact value "US" gives "-A"; every other region string, empty included, gives
        // "-B".
        if (szWifiRegion.compareTo("US") == 0) {
            szAdditionalInfo = ADDITIONAL_INFO_A_FIRMWARE;
        } else {
            szAdditionalInfo = ADDITIONAL_INFO_B_FIRMWARE;
        }
        return szAdditionalInfo;
    }

    private static final String ADDITIONAL_INFO_A_FIRMWARE = "-A";
    private static final String ADDITIONAL_INFO_B_FIRMWARE = "-B";
    private static final String ADDITIONAL_INFO_A01_FIRMWARE = "-A01";
    private static final String ADDITIONAL_INFO_A02_FIRMWARE = "-A02";
}
