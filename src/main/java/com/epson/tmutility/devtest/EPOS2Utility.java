/*
 * Converts stored printer details into the values the ePOS2 SDK takes: a numeric printer series
 * from the model name, and a connection target string built from the device type and address.
 */
package com.epson.tmutility.devtest;

import com.epson.tmutility.commons.PrinterInfo;

public class EPOS2Utility {

    private static final String CONNECTION_TYPE_TCP = "TCP";

    private static final String CONNECTION_TYPE_BT = "BT";

    // Maps a printer model name to the ePOS2 printer series value
    static int convertPrinterNameToPrinterSeries(String printerName) {

        // Any name not listed keeps 12, the same value as TM-T88V and TM-T88VI; for example
        // "TM-T20II" gives 6, while an unlisted model gives 12.
        int printerSeries = 12;

        switch (printerName) {

            case "TM-T88V":
            case "TM-T88VI":
                printerSeries = 12;
                break;
            case "TM-m10":
                printerSeries = 0;
                break;
            case "TM-m30":
                printerSeries = 1;
                break;
            case "TM-T70II":
                printerSeries = 8;
                break;
            case "TM-P20":
                printerSeries = 2;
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
            case "TM-T20II":
                printerSeries = 6;
                break;
            case "TM-U220":
                printerSeries = 15;
                break;
            case "TM-U330":
                printerSeries = 16;
                break;
            case "TM-H6000V":
                printerSeries = 18;
                break;
        }
        return printerSeries;
    }

    /**
     * Builds "<prefix>:<address>" from getAddress. Device type 0 gives TCP, 1 gives BT and 2 gives
     * USB; any other type yields an empty string. Types 0 and 1 match the network and Bluetooth
     * labels shown by PrintQrActivity.
     */
    public static String convertTargetString(PrinterInfo printerInfo) {

        String target;
        switch (printerInfo.getDeviceType()) {

            case 0:
                target = String.format("%s:%s", CONNECTION_TYPE_TCP, printerInfo.getAddress());
                break;
            case 1:
                target = String.format("%s:%s", CONNECTION_TYPE_BT, printerInfo.getAddress());
                break;
            case 2:
                target = String.format("USB:%s", printerInfo.getAddress());
                break;
            default:
                target = "";
                break;
        }
        return target;
    }
}
