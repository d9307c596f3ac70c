/*
 * Picks a firmware version suffix for a Wi-Fi dongle through a chain of fallbacks: first the model
 * ID, then the dongle reported in the printer's JSON data, then the destination code of the
 * printer firmware, and last the Wi-Fi region setting. Each step defers to the next only for codes
 * 0 and 6, or for an unrecognised destination. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.epson.tmutility.firmwareupdate.versionselect;

import com.epson.tmutility.common.accessory.WiFiDongleController;
import com.epson.tmutility.firmwareupdate.common.FirmwareVersionController;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;

/**
 * 補足情報取得クラス.<br/>
 */
class AdditionalInfoPresenter {
    // 補足情報（OT-WL01用ファームバージョンポストフィックス）
    private static final String ADDITIONAL_INFO_OT_WL01_FIRMWARE = "";

    // 補足情報（OT-WL02用ファームバージョンポストフィックス）
    private static final String ADDITIONAL_INFO_OT_WL02_FIRMWARE = "A";

    // 補足情報（OT-WL05用ファームバージョンポストフィックス）
    private static final String ADDITIONAL_INFO_OT_WL05_FIRMWARE = "B";

    /**
     * WiFiDongleType取得
     * @param info ファームウェア更新情報
     * @param modelId モデルID
     * @return WifiDongleType
     */
    String getWiFiDongleType(FwUpdateInfo info, int modelId) {
        String wifiDongleType = "";
        // Model 2 gives "A" and model 5 gives "B". Models 0 and 6 defer to the connected dongle,
        // and any other ID keeps the initial value.
        switch (modelId) {
            case 2:
                wifiDongleType = ADDITIONAL_INFO_OT_WL02_FIRMWARE;
                break;
            case 5:
                wifiDongleType = ADDITIONAL_INFO_OT_WL05_FIRMWARE;
                break;
            case 0:
            case 6:
                // 接続ドングルから判定する
                wifiDongleType = getAdditionalInfoConnectDongle(info);
                break;
            default:
                break;
        }

        return wifiDongleType;
    }

    /**
     * 接続ドングル取得
     * @param info ファームウェア更新情報
     * @return 接続ドングル
     */
    private String getAdditionalInfoConnectDongle(FwUpdateInfo info) {
        String connectWifiDongle = "";
        // The controller is built from the printer's JSON serialised to text. Its dongle code is
        // switched on with the same 2, 5, 0 and 6 cases as the model ID.
        WiFiDongleController dongleController = new WiFiDongleController(info.jsonData().getJSONObj().toString());
        switch (dongleController.getConnectDongle()) {
            case 2:
                connectWifiDongle = ADDITIONAL_INFO_OT_WL02_FIRMWARE;
                break;
            case 5:
                connectWifiDongle = ADDITIONAL_INFO_OT_WL05_FIRMWARE;
                break;
            case 0:
            case 6:
                // プリンタ内蔵ファームウェアから判定する
                connectWifiDongle = getAdditionalInfoPrinterFirm(info);
                break;
            default:
                break;
        }

        return connectWifiDongle;
    }

    /**
     * プリンタ内蔵ファームウェア取得
     * @param info ファームウェア更新情報
     * @return 補足情報
     */
    private String getAdditionalInfoPrinterFirm(FwUpdateInfo info) {
        String printerFw = "";
        String firmVersion = info.getFirmwareVersion();

        // Destination "A" or "B" decides the suffix here. Any other destination falls through to
        // the Wi-Fi region.
        switch (FirmwareVersionController.getDestination(firmVersion)) {
            case "A":
                // A TM-m10 whose major version is 1 gets no "A" suffix and keeps the initial
                // value. Every other printer with destination "A" gets "A".
                if (0 == info.printerName().compareTo("TM-m10")) {
                    int major = 0;
                    try {
                        // If parsing fails, major stays 0, which is not 1, so the printer gets
                        // "A".
                        major = Integer.parseInt(FirmwareVersionController.getMajorVersion(firmVersion));
                    } catch (Exception e) {
                    }
                    if (major != 1) {
                        printerFw = ADDITIONAL_INFO_OT_WL02_FIRMWARE;
                    }
                } else {
                    printerFw = ADDITIONAL_INFO_OT_WL02_FIRMWARE;
                }
                break;
            case "B":
                printerFw = ADDITIONAL_INFO_OT_WL05_FIRMWARE;
                break;
            default:
                printerFw = getAdditionalInfoWiFiRegion(info);
                break;
        }
        return printerFw;
    }

    /**
     * WiFi設定地域取得
     * @param info ファームウェア更新情報
     * @return WiFi設定地域
     */
    private String getAdditionalInfoWiFiRegion(FwUpdateInfo info) {
        String region = info.jsonData().getJSONValue("Setting/WifiSts/Region");
        // Only the exact region "US" gives "A". Any other region gives "B".
        if (region.compareTo("US") == 0) {
            return ADDITIONAL_INFO_OT_WL02_FIRMWARE;
        }
        return ADDITIONAL_INFO_OT_WL05_FIRMWARE;
    }
}
