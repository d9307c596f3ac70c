package com.epson.tmutility;

import android.app.Application;

import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.operationcheck.barcodescanner.BarcodeScannerDataStore;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

/**
 * Androidアプリの起動～停止に応じて生成されるクラス。Android core classes for launch to shut down an application.
 *
 */
public class TMUtilityApplication extends Application {

    private PrinterSettingStore printerSettingStore;

    private String mPrinterName;

    /**
     * Set only after the printer configuration XML has loaded in onCreate, so getInstance returns
     * null before that.
     */
    private static TMUtilityApplication instance;


    private BarcodeScannerDataStore mBarcodeScannerDataStore = null;


    /**
     * アプリケーションインスタンスを取得
     */
    public static TMUtilityApplication getInstance() {
        return instance;
    }

    /**
     * 印刷設定を取得。未生成の場合は空のプリンタ名で生成する
     *
     * @return PrinterSettingStore
     */
    public PrinterSettingStore getPrinterSettingStore() {
        // Once created, the store is kept. A later call with a printer name does not replace it.
        if (printerSettingStore == null) {
            printerSettingStore = new PrinterSettingStore("");
        }
        return printerSettingStore;
    }

    /**
     * 保存されたプリンタ名を取得。Gets the saved printer name.
     *
     * @return プリンタモデル名
     */
    public String getPrinterName() { return mPrinterName; }

    /**
     * 保存された印刷設定を取得。Get the saved printer settings.
     * ＊未生成の場合はプリンタ名から生成する。If null, create it from the printer name.
     *
     * @param _printerName プリンタ名
     */
    public PrinterSettingStore getPrinterSettingStore(String _printerName) {
        // The name is always recorded, but it builds a store only when none exists. An existing
        // store is returned unchanged, even for a different name.
        mPrinterName = _printerName;
        if (printerSettingStore == null) {
            printerSettingStore = new PrinterSettingStore(_printerName);
        }
        return printerSettingStore;
    }

    /**
     * 保存用の印刷設定を設定。Setting the printer settings for save.
     *
     * @param printerSettingStore 印刷設定データ。Printer setting data.
     */
    public void setPrinterSettingStore(PrinterSettingStore printerSettingStore) {
        this.printerSettingStore = printerSettingStore;
    }



    /**
     * バーコードリーダーデータを取得。Gets the barcode reader data.
     *
     * @return BarcodeScannerDataStore
     */
    public BarcodeScannerDataStore getBarcodeScannerDataStore() {
        if (mBarcodeScannerDataStore == null) {
            mBarcodeScannerDataStore = new BarcodeScannerDataStore();
        }
        return mBarcodeScannerDataStore;
    }

    /**
     * True once either getter has created a store or a non-null store was set. Setting null makes
     * it false again.
     */
    public boolean isContinuablePrinterSetting() {
        return printerSettingStore != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrinterConfigurationManager.getInstance().loadXml(this);
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NetworkSettingData.clearInstance();
    }
}
