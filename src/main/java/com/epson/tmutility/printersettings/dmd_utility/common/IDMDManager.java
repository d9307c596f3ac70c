/*
 * Declares access to device settings and model information, plus a port query taking a type array
 * and a MAC address array.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common;

import com.epson.tmutility.printerSettings.dmd_utility.settings.DMDSettings;

public interface IDMDManager {

    public static final String intentKey = "IDMDManager";


    DMDSettings getDMDSettings();
    IDMDModelInfo getDMDModelInfo();

    /**
     * Get port information.
     */
    public void getPortInfo(int[] type, String[] macAddressArray);
}
