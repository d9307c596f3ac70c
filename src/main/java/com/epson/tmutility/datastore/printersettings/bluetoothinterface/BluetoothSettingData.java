/*
 * Holds one printer's Bluetooth interface settings as editable items and moves them between the
 * printer, the app's stored JSON and the caller. getPrinterSetting(JSONData, int) fills the device
 * name, the passkey, seven security sub-items and the power-saving item. It takes them from
 * printer-spec JSON when that JSON carries a security-level key, and otherwise queries the printer
 * through BluetoothIFEngine. getPrinterSetting(JSONData) instead loads the device name, the
 * passkey and the selectable security-level and sniff-level items from stored JSON. mSecurityType
 * and mSupportPowerSavingType, decided while reading, gate which items resetCurrent, isChanged,
 * getScurity, setSecurity, getPowerSaving and setPowerSaving touch. setEnable sets the enable flag
 * and the sniff-interval support that reading checks, so it has to run before a read for that read
 * to see them.
 */
package com.epson.tmutility.datastore.printersettings.bluetoothinterface;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItemStr;
import com.epson.tmutility.engine.usersettings.BluetoothIFEngine;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;
import com.epson.tmutility.library.json.setting.JSONKeyInterface;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceBluetooth;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class BluetoothSettingData extends ItemEntity implements
        TMiSettingSenderAtOnceInterface {

    /**
     * Each item carries a current value and a set value; reading writes them through reset or
     * setCurrentValue, while setSecurity and setPowerSaving change only set values.
     */
    private final SettingItemStr mDeviceName = new SettingItemStr();
    private final SettingItemStr mPassKey = new SettingItemStr();
    /**
     * Filled directly by the command path and never copied from a local, so it holds the last
     * module-name read, or an empty, disabled value after a failed read; checkSecurityType derives
     * mSecurityType from it.
     */
    private final SettingItemStr mMuduleName = new SettingItemStr();
    private final SettingItemStr mSecurityMode = new SettingItemStr();
    private final SettingItemStr mEncryption = new SettingItemStr();
    private final SettingItemStr mMITM = new SettingItemStr();
    private final SettingItemStr mIO_Capability = new SettingItemStr();
    private final SettingItemStr mPrintPasskey = new SettingItemStr();
    private final SettingItemStr mPairingMode = new SettingItemStr();
    private final SettingItemStr mSearchMode = new SettingItemStr();
    private final SettingItemStr mPowerSaving = new SettingItemStr();
    /**
     * While this stays SECURITY_TYPE_NOT_SUPPORT, the seven security items are skipped by
     * resetCurrent, isChanged, getScurity and setSecurity.
     */
    private int mSecurityType = SECURITY_TYPE_NOT_SUPPORT;
    /**
     * Filled only by getPrinterSetting(JSONData), together with the list of levels offered for
     * selection; updateJSONSettingData writes back the selected level.
     */
    private final JSONSettingItem mSecurityLevel = new JSONSettingItem();
    private final JSONSettingItem mSniffLevel = new JSONSettingItem();
    /**
     * Raw comma-separated list of supported levels from JSON; it keeps its previous value when
     * that key is absent.
     */
    private String mSecurityLevelSpec = "";
    private final String mPrinterName;
    /**
     * Passed with the printer name to BluetoothIFEngine; stays 1 until setPortType changes it.
     */
    private int mPortType = 1;
    /**
     * Classification of the power-saving value last read; while it is POWER_SAVING_NOT_SUPPORT,
     * resetCurrent, isChanged, getPowerSaving and setPowerSaving ignore mPowerSaving.
     */
    private int mSupportPowerSavingType = POWER_SAVING_NOT_SUPPORT;

    /**
     * Compared only after the first separator character in a read value has been replaced by
     * POWER_SAVING_DELIMITER; any other string counts as POWER_SAVING_CUSTOM.
     */
    private static final String POWER_SAVING_NORMAL_STR = "0032,0190";
    private static final String POWER_SAVING_SHORT_STR  = "0018,0018";

    private static final String POWER_SAVING_DELIMITER  = ",";
    private boolean mIsSupportSniffInterval = false;
    private boolean mSupportBluetoothCommand = false;


    public static final int SECURITY_NOT_SUPPORT = -1;
    public static final int SECURITY_LOW = 0;
    public static final int SECURITY_MIDDLE = 1;
    public static final int SECURITY_HIGH = 2;
    public static final int SECURITY_LESC = 3;
    /**
     * Returned by getScurity when the seven items match none of the three presets; setSecurity
     * ignores it.
     */
    public static final int SECURITY_CUSTOM = 255;

    public static final int POWER_SAVING_NOT_SUPPORT = -1;
    public static final int POWER_SAVING_NORMAL = 0;
    public static final int POWER_SAVING_SHORT = 1;
    public static final int POWER_SAVING_CUSTOM = 255;

    /**
     * Only RESET_CURRENT_ONLY is tested; every other acquisition mode takes the reset path.
     */
    public static final int RESET_ALL = 1;
    public static final int RESET_CURRENT_ONLY = 2;

    public static final int SECURITY_TYPE_NOT_SUPPORT = 0;
    public static final int SECURITY_TYPE_1 = 1;

    private static final String MODULE_NAME_MBH7BTZ50 = "MBH7BTZ50";
    /**
     * Control character U+001F that separates the two power-saving fields in a read value; only
     * its first occurrence is replaced.
     */
    private static final String POWER_SAVING_SEPARATING_CHAR = "\u001f";

    public BluetoothSettingData(String printerName) {
        super();
        mPrinterName = printerName;
    }

    public SettingItemStr getDeviceNameItem() {
        return this.mDeviceName;
    }

    public SettingItemStr getPassKeyItem() {
        return this.mPassKey;
    }
    public SettingItemStr getSecurityModeItem() {
        return this.mSecurityMode;
    }
    public SettingItemStr getEncryptionItem() {
        return this.mEncryption;
    }
    public SettingItemStr getMITMItem() {
        return this.mMITM;
    }
    public SettingItemStr getIO_CapabilityItem() {
        return this.mIO_Capability;
    }
    public SettingItemStr getPrintPasskeyItem() {
        return this.mPrintPasskey;
    }
    public SettingItemStr getPairingModeItem() {
        return this.mPairingMode;
    }
    public SettingItemStr getSearchModeItem() {
        return this.mSearchMode;
    }

    public String getPrinterName() {
        return this.mPrinterName;
    }

    public int getPortType() {
        return mPortType;
    }

    public void setPortType(int portType) {
        this.mPortType = portType;
    }

    public SettingItemStr getPowerSavingItem() {
        return this.mPowerSaving;
    }

    public JSONSettingItem getSecurityLevel() {
        return mSecurityLevel;
    }

    public String getSecurityLevelSpec() {
        return mSecurityLevelSpec;
    }

    public JSONSettingItem getSniffLevel() {
        return mSniffLevel;
    }

    /**
     * Values are gathered in locals and copied to the fields only after the second changeMode call
     * succeeds; a local that is never read is copied with whatever a new SettingItemStr holds.
     */
    public int getPrinterSetting(JSONData json, int AcquisitionMode) {
        int iRval;
        SettingItemStr deviceName = new SettingItemStr();
        SettingItemStr passKey = new SettingItemStr();
        SettingItemStr securityMode = new SettingItemStr();
        SettingItemStr encryption = new SettingItemStr();
        SettingItemStr mmitm = new SettingItemStr();
        SettingItemStr ioCapability = new SettingItemStr();
        SettingItemStr printPasskey = new SettingItemStr();
        SettingItemStr pairingMode = new SettingItemStr();
        SettingItemStr searchMode = new SettingItemStr();
        SettingItemStr powerSaving = new SettingItemStr();

        // A disabled entity returns 0 without reading, leaving every field and flag as it was.
        if (!super.isEnable()) {
            return 0;
        }

        // These are cleared before every read, so if the read stops early they stay unsupported.
        this.mSupportBluetoothCommand = false;
        mSecurityType = SECURITY_TYPE_NOT_SUPPORT;
        mSupportPowerSavingType = POWER_SAVING_NOT_SUPPORT;

        // Printer-spec JSON carrying a security-level key replaces the command exchange entirely.
        if ((json != null) && (json.isEnableKey(JSONKeyPrinterSpec.Spec.BluetoothSecurityLevel.getKey()))) {
            return getPrinterSettingJsonToCommand(json, AcquisitionMode);
        }

        BluetoothIFEngine bluetoothIFEngine = new BluetoothIFEngine(this.mPortType, this.mPrinterName);

        // If entering the mode fails, the method returns 0 rather than the error code, and the
        // fields keep their earlier values while the support flags are already cleared.
        if (bluetoothIFEngine.changeMode(1, 1) != 0) {
            return 0;
        }
        // Without command id 48 nothing is read, but changeMode(1, 2) still runs and the empty
        // locals are still copied into the fields.
        if (bluetoothIFEngine.isSupportCommand((byte) 48)) {
            this.mSupportBluetoothCommand = true;
            // Reading stops at the first item that fails
            boolean isSuccess = setItemValue(bluetoothIFEngine, (byte) 65, deviceName) == 0
                    && setItemValue(bluetoothIFEngine, (byte) 49, passKey) == 0;

            if (isSuccess && bluetoothIFEngine.isSupportCommand((byte) 83)) {
                // The seven security items are read only when the module name names a supported
                // module, in id order 82 to 88, with && stopping at the first failure.
                isSuccess = setItemValue(bluetoothIFEngine, (byte) 81, mMuduleName) == 0;
                if (isSuccess) {
                    mSecurityType = checkSecurityType(mMuduleName.getCurrentValue());

                    if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
                        isSuccess = setItemValue(bluetoothIFEngine, (byte) 82, securityMode) == 0
                                && setItemValue(bluetoothIFEngine, (byte) 83, encryption) == 0
                                && setItemValue(bluetoothIFEngine, (byte) 84, mmitm) == 0
                                && setItemValue(bluetoothIFEngine, (byte) 85, ioCapability) == 0
                                && setItemValue(bluetoothIFEngine, (byte) 86, printPasskey) == 0
                                && setItemValue(bluetoothIFEngine, (byte) 87, pairingMode) == 0
                                && setItemValue(bluetoothIFEngine, (byte) 88, searchMode) == 0;
                    }
                }
            }
            if (isSuccess && mIsSupportSniffInterval && bluetoothIFEngine.isSupportCommand((byte) 92)
                    && setItemValue(bluetoothIFEngine, (byte) 92, powerSaving) == 0) {
                powerSaving.reset(powerSaving.getCurrentValue().replaceFirst(POWER_SAVING_SEPARATING_CHAR, POWER_SAVING_DELIMITER));
                if (POWER_SAVING_NORMAL_STR.equals(powerSaving.getCurrentValue())) {
                    mSupportPowerSavingType = POWER_SAVING_NORMAL;
                } else if (POWER_SAVING_SHORT_STR.equals(powerSaving.getCurrentValue())) {
                    mSupportPowerSavingType = POWER_SAVING_SHORT;
                } else {
                    mSupportPowerSavingType = POWER_SAVING_CUSTOM;
                }
            }
        }
        // The second changeMode call runs whether or not reading succeeded; a nonzero result is
        // returned and no field is updated.
        iRval = bluetoothIFEngine.changeMode(1, 2);
        if (iRval != 0) {
            return iRval;
        }
        // The passkey is marked enabled even when its read failed; the other fields keep their own
        // enable flags, because only values are copied from the locals.
        mPassKey.setEnable(true);
        // With RESET_CURRENT_ONLY each field gets only setCurrentValue; any other mode calls reset
        // with the same value.
        if(AcquisitionMode == RESET_CURRENT_ONLY) {
            this.mDeviceName.setCurrentValue(deviceName.getCurrentValue());
            this.mPassKey.setCurrentValue(passKey.getCurrentValue());
            this.mSecurityMode.setCurrentValue(securityMode.getCurrentValue());
            this.mEncryption.setCurrentValue(encryption.getCurrentValue());
            this.mMITM.setCurrentValue(mmitm.getCurrentValue());
            this.mIO_Capability.setCurrentValue(ioCapability.getCurrentValue());
            this.mPrintPasskey.setCurrentValue(printPasskey.getCurrentValue());
            this.mPairingMode.setCurrentValue(pairingMode.getCurrentValue());
            this.mSearchMode.setCurrentValue(searchMode.getCurrentValue());
            this.mPowerSaving.setCurrentValue(powerSaving.getCurrentValue());
        } else {
            this.mDeviceName.reset(deviceName.getCurrentValue());
            this.mPassKey.reset(passKey.getCurrentValue());
            this.mSecurityMode.reset(securityMode.getCurrentValue());
            this.mEncryption.reset(encryption.getCurrentValue());
            this.mMITM.reset(mmitm.getCurrentValue());
            this.mIO_Capability.reset(ioCapability.getCurrentValue());
            this.mPrintPasskey.reset(printPasskey.getCurrentValue());
            this.mPairingMode.reset(pairingMode.getCurrentValue());
            this.mSearchMode.reset(searchMode.getCurrentValue());
            this.mPowerSaving.reset(powerSaving.getCurrentValue());
        }
        return iRval;
    }

    /**
     * Builds the same items from JSON instead of commands, sets mSupportBluetoothCommand to true
     * and always returns 0. Called directly rather than through getPrinterSetting, it does not
     * clear mSecurityType or mSupportPowerSavingType first, so earlier values survive where keys
     * are missing.
     */
    public int getPrinterSettingJsonToCommand(JSONData json, int AcquisitionMode) {
        SettingItemStr deviceName = new SettingItemStr();
        SettingItemStr passKey = new SettingItemStr();
        SettingItemStr securityMode = new SettingItemStr();
        SettingItemStr encryption = new SettingItemStr();
        SettingItemStr mmitm = new SettingItemStr();
        SettingItemStr ioCapability = new SettingItemStr();
        SettingItemStr printPasskey = new SettingItemStr();
        SettingItemStr pairingMode = new SettingItemStr();
        SettingItemStr searchMode = new SettingItemStr();
        SettingItemStr powerSaving = new SettingItemStr();

        String valueJSON;

        mSupportBluetoothCommand = true;


        // A missing key yields an empty, disabled local, but only its value reaches the field.
        valueJSON = json.getJSONValue2(JSONKeyInterfaceBluetooth.DeviceName.getKey());
        if (valueJSON != null) {
            deviceName.reset(valueJSON);
            deviceName.setEnable(true);
        } else {
            deviceName.reset("");
            deviceName.setEnable(false);
        }

        valueJSON = json.getJSONValue2(JSONKeyInterfaceBluetooth.Passkey.getKey());
        if (valueJSON != null) {
            passKey.reset(valueJSON);
            passKey.setEnable(true);
        } else {
            passKey.reset("");
            passKey.setEnable(false);
        }

        valueJSON = json.getJSONValue2(JSONKeyPrinterSpec.Spec.BluetoothSecurityLevel.getKey());
        if (valueJSON != null) {

            // Each known level expands to the same seven values that setSecurity writes, so
            // getScurity maps them back. An unknown level gives all zeros, which getScurity
            // reports as SECURITY_CUSTOM because the security mode is not 4.
            if (JSONKeyPrinterSpec.Spec.BluetoothSecurityLevel.kLow.compareTo(valueJSON) == 0) {
                // Low security
                securityMode.reset("4");
                encryption.reset("1");
                mmitm.reset("0");
                ioCapability.reset("0");
                printPasskey.reset("1");
                pairingMode.reset("0");
                searchMode.reset("0");
            } else if (JSONKeyPrinterSpec.Spec.BluetoothSecurityLevel.kMiddle.compareTo(valueJSON) == 0) {
                // Middle security
                securityMode.reset("4");
                encryption.reset("1");
                mmitm.reset("0");
                ioCapability.reset("0");
                printPasskey.reset("1");
                pairingMode.reset("0");
                searchMode.reset("1");
            } else if (JSONKeyPrinterSpec.Spec.BluetoothSecurityLevel.kHigh.compareTo(valueJSON) == 0) {
                // High security
                securityMode.reset("4");
                encryption.reset("1");
                mmitm.reset("1");
                ioCapability.reset("1");
                printPasskey.reset("1");
                pairingMode.reset("0");
                searchMode.reset("1");
            } else {
                securityMode.reset("0");
                encryption.reset("0");
                mmitm.reset("0");
                ioCapability.reset("0");
                printPasskey.reset("0");
                pairingMode.reset("0");
                searchMode.reset("0");
            }

            securityMode.setEnable(true);
            encryption.setEnable(true);
            mmitm.setEnable(true);
            ioCapability.setEnable(true);
            printPasskey.setEnable(true);
            pairingMode.setEnable(true);
            searchMode.setEnable(true);
            // The type becomes SECURITY_TYPE_1 whenever the level key is present, even for an
            // unknown level.
            mSecurityType = SECURITY_TYPE_1;
        }
        else {
            securityMode.setEnable(false);
            encryption.setEnable(false);
            mmitm.setEnable(false);
            ioCapability.setEnable(false);
            printPasskey.setEnable(false);
            pairingMode.setEnable(false);
            searchMode.setEnable(false);
        }

        // Without sniff-interval support the power-saving local is left untouched and
        // mSupportPowerSavingType keeps its value.
        if (mIsSupportSniffInterval) {
            valueJSON = json.getJSONValue2(JSONKeyInterfaceBluetooth.LowPowerLevel.getKey());
            if (valueJSON != null) {
                powerSaving.reset(valueJSON);
                powerSaving.setEnable(true);
                // This is the same conversion as the command path: the first separator becomes a
                // comma, then the string is classified as normal, short or custom.
                powerSaving.reset(powerSaving.getCurrentValue().replaceFirst(POWER_SAVING_SEPARATING_CHAR, POWER_SAVING_DELIMITER));
                if (POWER_SAVING_NORMAL_STR.equals(powerSaving.getCurrentValue())) {
                    mSupportPowerSavingType = POWER_SAVING_NORMAL;
                } else if (POWER_SAVING_SHORT_STR.equals(powerSaving.getCurrentValue())) {
                    mSupportPowerSavingType = POWER_SAVING_SHORT;
                } else {
                    mSupportPowerSavingType = POWER_SAVING_CUSTOM;
                }
            } else {
                powerSaving.reset("");
                powerSaving.setEnable(false);
            }
        }

        mPassKey.setEnable(true);
        if(AcquisitionMode == RESET_CURRENT_ONLY) {
            this.mDeviceName.setCurrentValue(deviceName.getCurrentValue());
            this.mPassKey.setCurrentValue(passKey.getCurrentValue());
            this.mSecurityMode.setCurrentValue(securityMode.getCurrentValue());
            this.mEncryption.setCurrentValue(encryption.getCurrentValue());
            this.mMITM.setCurrentValue(mmitm.getCurrentValue());
            this.mIO_Capability.setCurrentValue(ioCapability.getCurrentValue());
            this.mPrintPasskey.setCurrentValue(printPasskey.getCurrentValue());
            this.mPairingMode.setCurrentValue(pairingMode.getCurrentValue());
            this.mSearchMode.setCurrentValue(searchMode.getCurrentValue());
            this.mPowerSaving.setCurrentValue(powerSaving.getCurrentValue());
        } else {
            this.mDeviceName.reset(deviceName.getCurrentValue());
            this.mPassKey.reset(passKey.getCurrentValue());
            this.mSecurityMode.reset(securityMode.getCurrentValue());
            this.mEncryption.reset(encryption.getCurrentValue());
            this.mMITM.reset(mmitm.getCurrentValue());
            this.mIO_Capability.reset(ioCapability.getCurrentValue());
            this.mPrintPasskey.reset(printPasskey.getCurrentValue());
            this.mPairingMode.reset(pairingMode.getCurrentValue());
            this.mSearchMode.reset(searchMode.getCurrentValue());
            this.mPowerSaving.reset(powerSaving.getCurrentValue());
        }
        return 0;
    }

    /**
     * Loads from stored JSON instead of the printer and returns 0, or 12 when a level value fails
     * its convert check; on 12 the items after it are left unread. Unlike the other path, a
     * missing key only clears the enable flag and keeps the previous value. json must not be null.
     */
    public int getPrinterSetting(JSONData json) {
        if (!super.isEnable()) {
            return 0;
        }

        String valueJSON;

        valueJSON = json.getJSONValue2(JSONKeyInterfaceBluetooth.DeviceName.getKey());
        if (valueJSON != null) {
            this.mDeviceName.reset(valueJSON);
            this.mDeviceName.setEnable(true);
        } else {
            this.mDeviceName.setEnable(false);
        }

        valueJSON = json.getJSONValue2(JSONKeyInterfaceBluetooth.Passkey.getKey());
        if (valueJSON != null) {
            this.mPassKey.reset(valueJSON);
            this.mPassKey.setEnable(true);
        } else {
            this.mPassKey.setEnable(false);
        }

        valueJSON = json.getJSONValue2(JSONKeyInterfaceBluetooth.SecurityLevel.getKey());
        if (valueJSON != null) {
            if (JSONKeyInterfaceBluetooth.SecurityLevel.convert(valueJSON) == -1) {
                return 12;
            }

            this.mSecurityLevel.reset(valueJSON);
            this.mSecurityLevel.setEnable(true);

            // Offered levels follow this fixed order, not the spec's order: a spec listing High
            // and then Low yields Low, High. Without a spec only Low, Middle and High are offered,
            // never LESC.
            String[] securityList = new String[]{
                    JSONKeyInterfaceBluetooth.SecurityLevel.kLow,
                    JSONKeyInterfaceBluetooth.SecurityLevel.kMiddle,
                    JSONKeyInterfaceBluetooth.SecurityLevel.kHigh,
                    JSONKeyInterfaceBluetooth.SecurityLevel.kLESC
            };
            ArrayList<String> listString = new ArrayList<String>();

            valueJSON = json.getJSONValue2(JSONKeyInterfaceBluetooth.SecurityLevelSpec.getKey());
            if (valueJSON != null) {
                mSecurityLevelSpec = valueJSON;
                ArrayList<String> keyList;
                keyList = TMiUtil.convertCommaSeparatedStringToArrayList(valueJSON);
                for (String securityLevel : securityList) {
                    if (keyList.contains(securityLevel)) {
                        listString.add(securityLevel);
                    }
                }
            } else {
                listString.add(JSONKeyInterfaceBluetooth.SecurityLevel.kLow);
                listString.add(JSONKeyInterfaceBluetooth.SecurityLevel.kMiddle);
                listString.add(JSONKeyInterfaceBluetooth.SecurityLevel.kHigh);
            }
            mSecurityLevel.setValueKeyList(listString);

        } else {
            this.mSecurityLevel.setEnable(false);
        }

        valueJSON = json.getJSONValue2(JSONKeyInterfaceBluetooth.SniffLevel.getKey());
        if (valueJSON != null) {
            if (JSONKeyInterfaceBluetooth.SniffLevel.convert(valueJSON) == -1) {
                return 12;
            }

            this.mSniffLevel.reset(valueJSON);
            this.mSniffLevel.setEnable(true);

            // The sniff choices are always these two levels; the JSON only selects the current
            // one.
            ArrayList<String> listString = new ArrayList<String>();
            listString.add(JSONKeyInterfaceBluetooth.SniffLevel.kLevel1);
            listString.add(JSONKeyInterfaceBluetooth.SniffLevel.kLevel2);

            this.mSniffLevel.setValueKeyList(listString);
        } else {
            this.mSniffLevel.setEnable(false);
        }

        return 0;
    }

    /**
     * A null info leaves the enable flag and the sniff support unchanged.
     */
    public void setEnable(PrinterDependentInfoData info) {
        if (info == null) {
            return;
        }
        super.setEnable(info.isMenuBluetoothInterface());

        mIsSupportSniffInterval = info.isBluetoothSniffInterval();
    }

    // Restores the values last read from the printer
    public void resetCurrent() {
        this.mDeviceName.resetCurrent();
        this.mPassKey.resetCurrent();
        // Security items are restored only for a supported type and power saving only once
        // classified; mSecurityLevel and mSniffLevel are not restored here.
        if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
            this.mSecurityMode.resetCurrent();
            this.mEncryption.resetCurrent();
            this.mMITM.resetCurrent();
            this.mIO_Capability.resetCurrent();
            this.mPrintPasskey.resetCurrent();
            this.mPairingMode.resetCurrent();
            this.mSearchMode.resetCurrent();
        }
        if (POWER_SAVING_NOT_SUPPORT != mSupportPowerSavingType) {
            this.mPowerSaving.resetCurrent();
        }
    }

    public boolean isChanged() {
        boolean iChanged = false;

        // || short-circuits, so once any item reports a change the remaining isChanged calls are
        // skipped.
        iChanged = iChanged || this.mDeviceName.isChanged() || this.mPassKey.isChanged();
        if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
            iChanged = iChanged || this.mSecurityMode.isChanged() || this.mEncryption.isChanged() || this.mMITM.isChanged() ||
                       this.mIO_Capability.isChanged() || this.mPrintPasskey.isChanged() || this.mPairingMode.isChanged() ||
                       this.mSearchMode.isChanged();
        }

        if (POWER_SAVING_NOT_SUPPORT != mSupportPowerSavingType) {
            iChanged = iChanged || mPowerSaving.isChanged();
        }

        // The JSON-driven level items always count, whatever the security or power-saving type.
        iChanged = iChanged ||  mSecurityLevel.isChanged() || mSniffLevel.isChanged();

        return iChanged;
    }

    public int getSecurityType() {
        return mSecurityType;
    }

    /**
     * True once the printer answered command id 48 or the spec-JSON path ran; it is cleared at the
     * start of each enabled getPrinterSetting(JSONData, int).
     */
    public boolean isSupport() {
        return mSupportBluetoothCommand;
    }

    // Maps the individual security items to a security level
    public int getScurity() {
        if (this.mSecurityType == SECURITY_TYPE_NOT_SUPPORT) {
            return SECURITY_NOT_SUPPORT;
        }

        // Compares current values, not set values. Example: 4,1,1,1,1,0,1 matches the third
        // pattern and gives SECURITY_HIGH, while 4,1,0,0,1,1,0 matches none and stays
        // SECURITY_CUSTOM.
        int iSecutity = SECURITY_CUSTOM;

        if ((4 == this.mSecurityMode.getCurrentValueInt()) &&
            (1 == this.mEncryption.getCurrentValueInt()) &&
            (0 == this.mMITM.getCurrentValueInt()) &&
            (0 == this.mIO_Capability.getCurrentValueInt()) &&
            (1 == this.mPrintPasskey.getCurrentValueInt()) &&
            (0 == this.mPairingMode.getCurrentValueInt()) &&
            (0 == this.mSearchMode.getCurrentValueInt())) {
            iSecutity = SECURITY_LOW;
        }else if ((4 == this.mSecurityMode.getCurrentValueInt()) &&
                  (1 == this.mEncryption.getCurrentValueInt()) &&
                  (0 == this.mMITM.getCurrentValueInt()) &&
                  (0 == this.mIO_Capability.getCurrentValueInt()) &&
                  (1 == this.mPrintPasskey.getCurrentValueInt()) &&
                  (0 == this.mPairingMode.getCurrentValueInt()) &&
                  (1 == this.mSearchMode.getCurrentValueInt())) {
            iSecutity = SECURITY_MIDDLE;
        }else if ((4 == this.mSecurityMode.getCurrentValueInt()) &&
                  (1 == this.mEncryption.getCurrentValueInt()) &&
                  (1 == this.mMITM.getCurrentValueInt()) &&
                  (1 == this.mIO_Capability.getCurrentValueInt()) &&
                  (1 == this.mPrintPasskey.getCurrentValueInt()) &&
                  (0 == this.mPairingMode.getCurrentValueInt()) &&
                  (1 == this.mSearchMode.getCurrentValueInt())) {
            iSecutity = SECURITY_HIGH;
        }

        return iSecutity;
    }

    // Sets the individual security items for the given security level
    public void setSecurity(int iSecutity) {
        // Nothing happens without a supported type; SECURITY_LESC, SECURITY_CUSTOM or any other
        // level leaves every item as it is.
        if (mSecurityType == SECURITY_TYPE_NOT_SUPPORT) {
            return;
        }

        if (iSecutity == SECURITY_LOW) {
            this.mSecurityMode.setSetValueInt(4);
            this.mEncryption.setSetValueInt(1);
            this.mMITM.setSetValueInt(0);
            this.mIO_Capability.setSetValueInt(0);
            this.mPrintPasskey.setSetValueInt(1);
            this.mPairingMode.setSetValueInt(0);
            this.mSearchMode.setSetValueInt(0);
        }else if (SECURITY_MIDDLE == iSecutity) {
            this.mSecurityMode.setSetValueInt(4);
            this.mEncryption.setSetValueInt(1);
            this.mMITM.setSetValueInt(0);
            this.mIO_Capability.setSetValueInt(0);
            this.mPrintPasskey.setSetValueInt(1);
            this.mPairingMode.setSetValueInt(0);
            this.mSearchMode.setSetValueInt(1);
        }else  if(SECURITY_HIGH == iSecutity) {
            this.mSecurityMode.setSetValueInt(4);
            this.mEncryption.setSetValueInt(1);
            this.mMITM.setSetValueInt(1);
            this.mIO_Capability.setSetValueInt(1);
            this.mPrintPasskey.setSetValueInt(1);
            this.mPairingMode.setSetValueInt(0);
            this.mSearchMode.setSetValueInt(1);
        }
    }

    public int getPowerSaving() {
        if (POWER_SAVING_NOT_SUPPORT == mSupportPowerSavingType) {
            return POWER_SAVING_NOT_SUPPORT;
        }

        // Checks the current value, which after a read already holds the comma form, against the
        // two presets.
        int iPowerSavingMode = POWER_SAVING_CUSTOM;
        if (POWER_SAVING_NORMAL_STR.equals(mPowerSaving.getCurrentValue())) {
            iPowerSavingMode = POWER_SAVING_NORMAL;
        } else if (POWER_SAVING_SHORT_STR.equals(mPowerSaving.getCurrentValue())) {
            iPowerSavingMode = POWER_SAVING_SHORT;
        }
        return iPowerSavingMode;
    }

    public void setPowerSaving(int iPowerSavingMode) {
        if (POWER_SAVING_NOT_SUPPORT == mSupportPowerSavingType) {
            return;
        }
        // Writes the preset string into the set value; POWER_SAVING_CUSTOM and any other mode
        // change nothing.
        if (iPowerSavingMode == POWER_SAVING_NORMAL) {
            this.mPowerSaving.setSetValue(POWER_SAVING_NORMAL_STR);
        } else if (POWER_SAVING_SHORT == iPowerSavingMode) {
            this.mPowerSaving.setSetValue(POWER_SAVING_SHORT_STR);
        }
    }

    private int checkSecurityType(String strModulesName) {
        int iSecurityType = SECURITY_TYPE_NOT_SUPPORT;

        // Accepts a case-insensitive match with MODULE_NAME_MBH7BTZ50, or a case-sensitive
        // whole-string regex match on the BT401- prefix. Example: "mbh7btz50" gives
        // SECURITY_TYPE_1, but "bt401-x" gives SECURITY_TYPE_NOT_SUPPORT.
        if(MODULE_NAME_MBH7BTZ50.equalsIgnoreCase(strModulesName) ||
                strModulesName.matches("BT401-.*")) {
            iSecurityType = SECURITY_TYPE_1;
        }

        return iSecurityType;
    }

    private int setItemValue(BluetoothIFEngine bluetoothIFEngine, byte id, SettingItemStr target_item) {
        // The one-element array receives the engine's value.
        String[] value = new String[1];

        int iRval = bluetoothIFEngine.getValue(id, value);
        // On any nonzero code the item becomes empty and disabled, and that code is returned so
        // the callers' && chains stop.
        if (iRval == 0) {
            target_item.reset(value[0]);
            target_item.setEnable(true);
        } else {
            target_item.reset("");
            target_item.setEnable(false);
        }

        return iRval;
    }

    @Override
    public void updateJSONSettingData(JSONObject json) {
        String keyBase;
        // Wraps the caller's JSONObject in a JSONData and sets values through it. Each key joins
        // the interface base, the Bluetooth base and the item's key base.
        JSONData data = new JSONData();
        data.setJSONObj(json);
        keyBase = JSONKeyInterface.getKeyBase() + JSONKeyInterfaceBluetooth.getKeyBase();

        // Only enabled items are written, as set values or the selected level; the seven security
        // items and power saving are never written here.
        if (mDeviceName.isEnable()) {
            data.setJSONValue(keyBase + JSONKeyInterfaceBluetooth.DeviceName.getKeyBase(), mDeviceName.getSetValue());
        }
        if (mPassKey.isEnable()) {
            data.setJSONValue(keyBase + JSONKeyInterfaceBluetooth.Passkey.getKeyBase(), mPassKey.getSetValue());
        }
        if(mSecurityLevel.isEnable()) {
            data.setJSONValue(keyBase + JSONKeyInterfaceBluetooth.SecurityLevel.getKeyBase(), mSecurityLevel.getUserSelectedJSONPrinterInfo());
        }
        if(mSniffLevel.isEnable()) {
            data.setJSONValue(keyBase + JSONKeyInterfaceBluetooth.SniffLevel.getKeyBase(), mSniffLevel.getUserSelectedJSONPrinterInfo());
        }
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        int rval = 1;
        JSONData json;

        // The application context must be a TMUtilityApplication, or the cast throws
        // ClassCastException.
        TMUtilityApplication application = (TMUtilityApplication) context.getApplicationContext();

        json = application.getPrinterSettingStore().getJsonData();
        if (json != null) {
            // Returns 1 when the store holds no JSON, otherwise the 0 or 12 from
            // getPrinterSetting(JSONData).
            rval = getPrinterSetting(json);
        }
        return rval;
    }

    public void setDefault() {
    }

    @Override
    public int getSettingCommand(ArrayList<Byte> command) {
        // Adds no command bytes and reports 0.
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> command) {
        return 0;
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        // Always reports false.
        return false;
    }
}
