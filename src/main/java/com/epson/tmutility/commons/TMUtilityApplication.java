/*
 * Keeps app-wide objects that outlive single screens: one EpsonIo, one PrinterSettingStore and one
 * BarcodeScannerDataStore, each created lazily on first request. onCreate loads the printer model
 * XML and only then stores this object for getInstance, so getInstance returns null before
 * onCreate has run. onTerminate clears the NetworkSettingData singleton.
 */
package com.epson.tmutility.commons;

import android.app.Application;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.devtest.barcodescanner.BarcodeScannerDataStore;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingData;

public class TMUtilityApplication extends Application {

    private EpsonIo ioObj;
    private static TMUtilityApplication instance;
    private PrinterSettingStore printerSettingStore;
    private String mPrinterName;
    private BarcodeScannerDataStore mBarcodeScannerDataStore = null;

    public static TMUtilityApplication getInstance() {
        return instance;
    }

    public PrinterSettingStore getPrinterSettingStore() {
        // With no store yet, one is built with an empty printer name.
        if (printerSettingStore == null) {
            printerSettingStore = new PrinterSettingStore("");
        }
        return printerSettingStore;
    }

    public String getPrinterName(){
        return mPrinterName;
    }

    /**
     * printerName is recorded on every call but used only when no store exists yet. A later call
     * with another name still returns the store built under the earlier name, until
     * setPrinterSettingStore replaces it; setting null makes the next call build a new store.
     */
    public PrinterSettingStore getPrinterSettingStore(String printerName) {
        mPrinterName = printerName;
        if (printerSettingStore == null) {
            printerSettingStore = new PrinterSettingStore(printerName);
        }
        return printerSettingStore;
    }

    public void setPrinterSettingStore(PrinterSettingStore printerSettingStore) {
        this.printerSettingStore = printerSettingStore;
    }

    public EpsonIo getIoObj() {
        if (ioObj == null) {
            ioObj = new EpsonIo();
        }
        return ioObj;
    }

    public BarcodeScannerDataStore getBarcodeScannerDataStore() {

        if (mBarcodeScannerDataStore == null) {
            mBarcodeScannerDataStore = new BarcodeScannerDataStore();
        }
        return mBarcodeScannerDataStore;
    }

    /**
     * Reads the field directly and never creates a store, so it is true only after a getter or a
     * non-null set has produced one.
     */
    public boolean isContinuablePrinterSetting(){
        return printerSettingStore != null;
    }

	@Override
	public void onCreate() {
		super.onCreate();

		// プリンタ型式XMLの読み込み
        PrinterConfigurationManager.getInstance().loadXml(this);

		// インスタンスの保持
		instance = this;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		NetworkSettingData.clearInstance();

	}
}
