/*
 * Base fragment that carries a PrinterInfo through a plain field set and read by the accessors,
 * along with a bundle key for it.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.printersettings.common.BaseFragment;

public class SimpleAPModelCheckBaseFragment extends BaseFragment {

    /** プリンター情報 */
    protected static final String KEY_PARAM_PRINTER_INFO = "key_param_printer_info";

    /** プリンター情報 */
    PrinterInfo mPrinterInfo = null;

    public void setPrinterInfo( PrinterInfo printerInfo )
    {
        // The reference is stored as given, without null checks.
        mPrinterInfo = printerInfo;
    }

    public PrinterInfo getPrinterInfo()
    {
        return mPrinterInfo;
    }
}
