/*
 * Keeps the parsed printer configurations in one shared instance and answers lookups by printer
 * name. loadXml must run first; until then, or after a failed load, every query reports no
 * printer.
 */
package com.epson.tmutility.common.modeldependent.printerconfiguration;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public final class PrinterConfigurationManager {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static PrinterConfigurationManager mInstance = null;

    private ArrayList<PrinterConfiguration> mPrinterConfig = null;

    private PrinterConfigurationManager(){
    }

    public static PrinterConfigurationManager getInstance(){
        if(mInstance == null){
            mInstance = new PrinterConfigurationManager();
        }
        return mInstance;
    }


    /**
     * Replaces any earlier list with a fresh load; a failed load leaves it null.
     */
    public void loadXml(Context context){
        PrinterConfigurationLoader configLoader = new PrinterConfigurationLoader();
        mPrinterConfig = configLoader.loadXml(context);
    }

    public boolean isSupportPrinter(String printerName){
        if(mPrinterConfig == null){
            return false;
        }

        PrinterConfiguration printerConfig = getPrinterConfiguration(printerName);
        if(printerConfig == null){
            return false;
        }
        return true;
    }

    /**
     * Names come back sorted ignoring case; the result is null before a successful load.
     */
    public String[] getPrinterList(){
        if(mPrinterConfig == null){
            return null;
        }

        String[] printerList = new String[mPrinterConfig.size()];
        int ii = 0;
        for (PrinterConfiguration i : mPrinterConfig) {
            printerList[ii] = i.getPrinterName();
            ++ii;
        }
        Arrays.sort(printerList, String.CASE_INSENSITIVE_ORDER);
        return printerList;
    }

    /**
     * Returns the first entry whose name matches ignoring case. A null printerName matches
     * nothing, because equalsIgnoreCase returns false for null.
     */
    public PrinterConfiguration getPrinterConfiguration(String printerName){
        if(mPrinterConfig == null){
            return null;
        }
        for (PrinterConfiguration printerConfiguration : mPrinterConfig) {
            String name = printerConfiguration.getPrinterName();
            if(name.equalsIgnoreCase(printerName)){
                return printerConfiguration;
            }
        }
        return null;
    }

}
