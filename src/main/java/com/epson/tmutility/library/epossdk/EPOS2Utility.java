/*
 * Converts printer details into the values a printer SDK connection needs: a product name becomes
 * an integer series code, and a port type and address become a prefixed connection target string.
 * Both helpers are static and keep no state, and the PrinterInfo overload only unpacks the port
 * type and address before delegating to the int version.
 */
package com.epson.tmutility.library.epossdk;

import com.epson.tmutility.common.PrinterInfo;

import timber.log.Timber;

public class EPOS2Utility {
    private static final String CONNECTION_TYPE_TCP = "TCP";
    private static final String CONNECTION_TYPE_BT = "BT";

    /**
     * Maps exact product names to series codes and groups several generations onto one code, so
     * every TM-T20 variant gives 6. Matching is case-sensitive, and any name not listed falls
     * through to default with the same code 12 as the TM-T88 models, so "tm-m10" yields 12.
     */
    public static int convertPrinterNameToPrinterSeries(String productName) {
        int printerSeries;
        switch (productName) {
            case "TM-m10":
                printerSeries = 0;
                break;
            case "TM-m30":
                printerSeries = 1;
                break;
            case "TM-P20":
                printerSeries = 2;
                break;
            case "TM-P20II":
                printerSeries = 30;
                break;
            case "TM-P60":
                printerSeries = 3;
                break;
            case "TM-P60II":
                printerSeries = 4;
                break;
            case "TM-P80":
                printerSeries = 5;
                break;
            case "TM-P80II":
                printerSeries = 31;
                break;
            case "TM-T20II":
            case "TM-T20III":
            case "TM-T20IV":
            case "TM-T20IV-SP":
                printerSeries = 6;
                break;
            case "TM-T70II":
                printerSeries = 8;
                break;
            case "TM-T82III":
            case "TM-T82IV":
                printerSeries = 10;
                break;
            case "TM-H6000V":
                printerSeries = 18;
                break;
            case "TM-U220":
                printerSeries = 15;
                break;
            case "TM-U330":
                printerSeries = 16;
                break;
            case "TM-L90":
                printerSeries = 26;
                break;
            case "TM-T88V":
            case "TM-T88VI":
            case "TM-T88VII":
            default:
                printerSeries = 12;
                break;
        }
        return printerSeries;
    }

    public static String convertTargetString(PrinterInfo printerInfo) {
        return convertTargetString(printerInfo.getPortType(), printerInfo.getAddress());
    }

    /**
     * Port type 1 gives "BT:" plus the address, 2 gives "USB:" with the address dropped, and 0 and
     * 3 both give "TCP:" plus the address; any other type leaves the empty string, which is still
     * logged and returned.
     */
    public static String convertTargetString(int portType, String address) {
        String target = "";
        switch (portType) {
            case 1:
                target = String.format("%s:%s", CONNECTION_TYPE_BT, address);
                break;
            case 2:
                target = "USB:";
                break;
            case 0:
            case 3:
                target = String.format("%s:%s", CONNECTION_TYPE_TCP, address);
                break;
        }
        Timber.tag("EPOS2Utility").d("target:%s", target);
        return target;
    }
}
