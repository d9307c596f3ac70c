/*
 * Maps the Wi-Fi module name found in a printer-information JSON text to an integer code. The text
 * comes from the constructor or setPrinterInfo. Each getConnectDongle call parses it again and
 * overwrites mConnectDongle, so a value stored with setConnectDongle is replaced before it is
 * returned.
 */
package com.epson.tmutility.accessories;

import com.epson.tmutility.data.JSONData;

import java.io.Serializable;

public class WiFiDongleController implements IWiFiDongleController, Serializable {

    // Support WL Module
    private static final String WIFI_MODULE_OT_WL_01    = "OT-WL01";
    private static final String WIFI_MODULE_OT_WL_02    = "WN7522BEP Wireless LAN adapter";
    private static final String WIFI_MODULE_OT_WL_05    = "BCMUSB 802.11 Wireless Adapter";
    private static final String WIFI_MODULE_OT_WL_06    = "802.11ac NIC";

    /**
     * Holds the last computed code: -1 unknown, 0 no module, otherwise 1, 2, 5 or 6.
     */
    private int mConnectDongle = -1;
    private String mPrinterInfoText;

    public WiFiDongleController() {
    }

    public WiFiDongleController(String printerInfo) {
        mPrinterInfoText = printerInfo;
    }

    public void setPrinterInfo(String printerInfo) {
        mPrinterInfoText = printerInfo;
    }

    @Override
    public int getConnectDongle() {
        checkConnectDongle();
        return mConnectDongle;
    }

    public void setConnectDongle(int dongle) {
        mConnectDongle = dongle;
    }

    /**
     * The result is -1 when the text does not parse or the module name is not listed, and 0 when
     * the key is missing or empty. Each listed name must match exactly, so "802.11ac NIC" gives 6.
     */
    private void checkConnectDongle() {
        // printer information
        JSONData json = JSONData.getJsonData(mPrinterInfoText);
        mConnectDongle = -1; // Unknown

        if (json == null) {
            return;
        }

        // Module
        String temp =  json.getJSONValue("PrinterSpec/Device/Wi-FiModule");

        // Null is tested before compareTo, because calling compareTo on a missing value would
        // throw.
        if (temp == null) {
            mConnectDongle = 0;
        }
        else if (temp.compareTo(WIFI_MODULE_OT_WL_01) == 0) {
            mConnectDongle = 1;
        }
        else if (temp.compareTo(WIFI_MODULE_OT_WL_02) == 0) {
            mConnectDongle = 2;
        }
        else if (temp.compareTo(WIFI_MODULE_OT_WL_05) == 0) {
            mConnectDongle = 5;
        }
        else if (temp.compareTo(WIFI_MODULE_OT_WL_06) == 0) {
            mConnectDongle = 6;
        }
        else if (temp.isEmpty()) {
            mConnectDongle = 0;
        }
        else {
            mConnectDongle = -1;
        }
    }
}
