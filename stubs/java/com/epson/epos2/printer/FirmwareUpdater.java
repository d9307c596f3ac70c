// Stand-in for the printer SDK's firmware image header check and the update kinds of an area.
package com.epson.epos2.printer;

import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;

import java.util.Arrays;

class FirmwareUpdater {
    enum UpdateRequiredType {
        UPDATE_REQUIRED, UPDATE_REQUIRED_WITH_REPEAT, UPDATE_NOT_REQUIRED, AREA_NOT_MATCHED
    }

    /** 0 when the header names a model (E.8) and an update format that FirmwareInfo knows (E.2); 43 otherwise. */
    static int isValidRcxHeaderWithRcxInfo(RcxHeaderAnalyzer rha) {
        String format = rha.get("E", "2");
        boolean known = Arrays.asList(FirmwareInfo.USE_SECURE_FIRMWARE_UPDATE, FirmwareInfo.USE_SECURE_FIRMWARE_UPDATE_UD,
                FirmwareInfo.USE_SECURE_FIRMWARE_UPDATE_IM, FirmwareInfo.USE_INSECURE_FIRMWARE_UPDATE_EFX_1,
                FirmwareInfo.USE_INSECURE_FIRMWARE_UPDATE_EFX_2, FirmwareInfo.USE_INSECURE_FIRMWARE_UPDATE_EFX_2_UD,
                FirmwareInfo.USE_INSECURE_FIRMWARE_UPDATE_EFX_2_IM).contains(format);
        return known && !rha.get("E", "8").isEmpty() ? 0 : 43;
    }
}
