package com.epson.tmutility.chooseprinter;

import com.epson.epsonio.DeviceInfo;

/**
 * Receives the DeviceInfo of the row whose detail menu button was pressed.
 */
public interface ChoosePrinterDetailMenuListener {
    /**
     *  It is called when the button is pushed to get information of the selected printer
     *    * [in]        device: Information of the selected printer
     */
    void choosePrinterDetailMenuListener(DeviceInfo device);
}
