/*
 * Holds one instance of each printer-setting data object, plus some session values: the
 * supported-printer list, a network password, a batch-save map, a changed flag and a Wi-Fi Direct
 * flag. The getters return the held objects themselves, not copies, so an edit made through one
 * caller is seen by every other holder of this store. Every object field is created up front, some
 * at declaration and the rest in the constructor, so a fresh store has no null fields.
 * getTSEManager does one extra step: it pushes the current JSON object into the TSE manager before
 * returning it.
 */
package com.epson.tmutility.datastore.printersettings;

import com.epson.tmutility.datastore.printersettings.autopapercut.AutoCutSettingData;
import com.epson.tmutility.datastore.printersettings.barcodescanner.BarcodeScannerSettingData;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.bluetoothinterface.BluetoothSettingData;
import com.epson.tmutility.datastore.printersettings.buzzer.BuzzerSettingData;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.customerdisplay.CustomerDisplaySettingData;
import com.epson.tmutility.datastore.printersettings.devicefont.FontSettingData;
import com.epson.tmutility.datastore.printersettings.intelligent.TMiDeviceControlScriptListData;
import com.epson.tmutility.datastore.printersettings.interfacesettings.InterfaceSettingData;
import com.epson.tmutility.datastore.printersettings.linerfreelabel.LinerFreeLabelData;
import com.epson.tmutility.datastore.printersettings.network.administrator.AdministratorSettingData;
import com.epson.tmutility.datastore.printersettings.paperreduction.ARPSettingData;
import com.epson.tmutility.datastore.printersettings.printerinformation.PrinterInformationData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.PrinterControlSettingData;
import com.epson.tmutility.datastore.printersettings.secureprinting.SecurePrintingData;
import com.epson.tmutility.datastore.printersettings.serialinterface.SerialSettingData;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoSettingData;
import com.epson.tmutility.datastore.printersettings.usbinterface.USBSettingData;
import com.epson.tmutility.engine.fiscalinformationde.TSEManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * プリンタから取り出したプリンタ設定を保存しておく。
 */
public class PrinterSettingStore {
    /**
     * The fields from here down to the auto-cut data are built at their declaration, before the
     * constructor body runs.
     */
    private SerialSettingData mSerialSettingData = new SerialSettingData();
    private LinerFreeLabelData mLinerFreeLabelData = new LinerFreeLabelData();
    private SecurePrintingData mSecurePrintingData = new SecurePrintingData();
	private boolean mIsConnectWiFiDirect = false;
    private PrinterInformationData mPrinterInformationDatam = new PrinterInformationData();
    private ARPSettingData aRPSettingData = new ARPSettingData();
    private AutoCutSettingData autoCutSettingData = new AutoCutSettingData();
    /**
     * The fields from here on are assigned in the constructor, which also builds the objects that
     * need buildPath.
     */
    private CustomizeValueSettingData customizeValueSetting;
    private PrinterControlSettingData mPrinterControlSettingDatam;
    private FontSettingData fontSettingData;
    private BuzzerSettingData buzzerSettingData;
    private LogoSettingData logoSettingData;
    private BluetoothSettingData bluetoothSettingData;
    private WiFiSettingData wifiSettingData;
    private InterfaceSettingData interfaceSettingData;
    private CustomerDisplaySettingData customerDisplaySettingData;
    private JSONData jsonData;
    private AdministratorSettingData administratorSettingData;
    private ArrayList<String> supportPrinterList;
    private String nwPassword;
    private HashMap<String, BatchSaveData> batchSaveDataMap;
    private boolean changedFlg;
    private TMiDeviceControlScriptListData deviceControlScriptListData;
    private BarcodeScannerSettingData mBarcodeScannerSettingData;
    private USBSettingData mUSBSettingData;
    private TSEManager mTSEManager;

    /**
     * Constructor
     */
    public PrinterSettingStore(String buildPath) {

        // buildPath goes only to this object, the logo data and the Bluetooth data. The other
        // objects are built with no arguments.
        customizeValueSetting = new CustomizeValueSettingData(buildPath);
        mPrinterControlSettingDatam = new PrinterControlSettingData();
        fontSettingData = new FontSettingData();
        buzzerSettingData = new BuzzerSettingData();
        logoSettingData = new LogoSettingData(buildPath);
        bluetoothSettingData = new BluetoothSettingData(buildPath);
        wifiSettingData = new WiFiSettingData();
        interfaceSettingData = new InterfaceSettingData();
        customerDisplaySettingData = new CustomerDisplaySettingData();
        jsonData = new JSONData();
        administratorSettingData = new AdministratorSettingData();
        // Starts empty. setSupportPrinterList appends into this same list rather than replacing
        // it.
        supportPrinterList = new ArrayList<>();
        nwPassword = "";
        // Has no setter. Callers fill it through the reference that getBatchSaveDataMap returns.
        batchSaveDataMap = new HashMap<>();
        // Nothing in this class changes the flag except setChangedFlg, so callers decide when it
        // is raised and when it is cleared.
        changedFlg = false;
        deviceControlScriptListData = new TMiDeviceControlScriptListData();
        mBarcodeScannerSettingData = new BarcodeScannerSettingData();
        mUSBSettingData = new USBSettingData();
        // Built without any JSON. getTSEManager hands it the current JSON object each time it is
        // asked for.
        mTSEManager = new TSEManager();
    }

    /**
     * プリンタ情報取得
     * @return 本データクラス
     */
    public PrinterInformationData getPrinterInformationData() {
        // The stored instance itself is returned, so callers edit the stored settings in place.
        return mPrinterInformationDatam;
    }

    /**
     * Arp状况设定取得
     * @return 本データクラス
     */
    public ARPSettingData getaRPSettingData() {
        return aRPSettingData;
    }

    /**
     * AutoCut 设定取得
     * @return 本データクラス
     */
    public AutoCutSettingData getAutoCutSettingData() {
        return autoCutSettingData;
    }

    /**
     * 印刷カスタム設定取得
     * @return 本データクラス
     */
    public CustomizeValueSettingData getCustomizeValueSetting() {
        return customizeValueSetting;
    }

    /**
     * プリンタ制御設定取得
     * @return 本データクラス
     */
    public PrinterControlSettingData getPrinterControlSettingData() {
        return mPrinterControlSettingDatam;
    }

    /**
     * 字体设置取得
     * @return 本データクラス
     */
    public FontSettingData getFontSettingData() {
        return fontSettingData;
    }

    /**
     * buzzer设置取得
     * @return 本データクラス
     */
    public BuzzerSettingData getBuzzerSettingData() {
        return buzzerSettingData;
    }

    /**
     * logo 设置取得
     * @return 本データクラス
     */
    public LogoSettingData getLogoSettingData() {
        return logoSettingData;
    }

    /**
     * bluetooth 设置取得
     * @return 本データクラス
     */
    public BluetoothSettingData getBluetoothSetingData() {
        return bluetoothSettingData;
    }

    /**
     * wifi 设置取得
     * @return 本データクラス
     */
    public WiFiSettingData getWiFiSetingData() {
        return wifiSettingData;
    }

    /**
     * 接口设置取得
     * @return 本データクラス
     */
    public InterfaceSettingData getInterfaceSettingData() {
        return interfaceSettingData;
    }

    /**
     * CustomerDisplay 设置取得
     * @return 本データクラス
     */
    public CustomerDisplaySettingData getCustomerDisplaySettingData() {
        return customerDisplaySettingData;
    }

    /**
     * 获取JSON数据
     * @return JSON数据
     */
    public JSONData getJsonData() {
        return jsonData;
    }

    public void setJsonData(JSONData jsonData_) {
        // Only the reference is replaced, and getTSEManager reads this field on its next call. If
        // null is stored, getTSEManager skips its JSON refresh and the manager keeps the JSON it
        // last received.
        jsonData = jsonData_;
    }

    /**
     * administrator网络 设置取得
     * @return 本データクラス
     */
    public AdministratorSettingData getAdministratorSettingData() {
        return administratorSettingData;
    }

    /**
     * 获取支持的打印机信息
     * @return 支持的打印机信息
     */
    public ArrayList<String> getSupportPrinterList() {
        // The live list is returned, so entries a caller adds or removes change the store itself.
        return supportPrinterList;
    }

    public void setSupportPrinterList(ArrayList<String> supportPrinterList_) {
        // Adds the given entries after the ones already held. Passing the same two-entry list
        // twice leaves four entries, because nothing here removes duplicates. A null argument
        // makes ArrayList.addAll throw NullPointerException.
        supportPrinterList.addAll(supportPrinterList_);
    }

    /**
     * 网络密码取得
     * @return 网络密码
     */
    public String getNwPassword() {
        return nwPassword;
    }

    /**
     * 设置网络密码
     * @param password 网络密码
     */
    public void setNwPassword(String password) {
        nwPassword = password;
    }

    /**
     * 批量设置数据取得
     * @return 批量设置数据
     */
    public HashMap<String, BatchSaveData> getBatchSaveDataMap() {
        // The live map is returned, and it is the only way entries get into the store.
        return batchSaveDataMap;
    }

    /**
     * 获取修改标识符
     * @return 修改标识符
     */
    public boolean getChangedFlg() {
        return changedFlg;
    }

    /**
     * 设置修改标识符
     * @param isChange 修改标识符
     */
    public void setChangedFlg(boolean isChange) {
        changedFlg = isChange;
    }

    /**
     * 获取当前的脚本信息
     * @return 当前的脚本信息
     */
    public TMiDeviceControlScriptListData getDeviceControlScriptListData() {
        // The result can be null once null has been passed to setDeviceControlScriptListData,
        // since that setter stores whatever it is given.
        return deviceControlScriptListData;
    }

    /**
     * 设置当前的脚本信息
     * @param deviceControlScriptListData_ 当前的脚本信息
     */
    public void setDeviceControlScriptListData(TMiDeviceControlScriptListData deviceControlScriptListData_) {
        // The caller's object is kept by reference, so later changes the caller makes to it show
        // up here too.
        deviceControlScriptListData = deviceControlScriptListData_;
    }

    public BarcodeScannerSettingData getBarcodeScannerSettingData() { return mBarcodeScannerSettingData; }

    public USBSettingData getUSBSettingData() {
        return mUSBSettingData;
    }

    public TSEManager getTSEManager() {
        // The JSON is refreshed on every call, so a JSONData swapped in through setJsonData is
        // picked up without building a new manager. When jsonData is null this step is skipped.
        if (null != jsonData) {
            mTSEManager.setJSON(jsonData.getJSONObj());
        }
        // The same manager instance is returned on every call. Only the JSON pushed into it
        // changes.
        return mTSEManager;
    }

    public SerialSettingData getSerialSettingData() {
        return mSerialSettingData;
    }
    public LinerFreeLabelData getLinerFreeLabelData() {
        return mLinerFreeLabelData;
    }
    public  SecurePrintingData getSecurePrintingData() {
        return mSecurePrintingData;
    }

	public boolean isConnectWiFiDirect() {
	return mIsConnectWiFiDirect;
	}

	/**
	 * This boolean overload is the setter. The overload with no arguments reads the flag.
	 */
	public void isConnectWiFiDirect(boolean isConnectWiFiDirect) {
		this.mIsConnectWiFiDirect = isConnectWiFiDirect;
	}

}
