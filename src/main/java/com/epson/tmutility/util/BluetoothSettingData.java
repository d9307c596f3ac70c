/*
 * Holds a printer's Bluetooth settings as SettingItemStr items, loads them from the printer
 * through BluetoothIFEngine, and maps the security-related items to and from preset levels.
 * getPrinterSetting must run before the other methods mean anything. It switches the printer mode,
 * queries each value by command byte in a fixed chain that stops at the first failure, switches
 * the mode back, and only then copies the read values into the fields. The module name read during
 * that chain sets mSecurityType, which the security methods check. When it is
 * SECURITY_TYPE_NOT_SUPPORT, resetCurrent and isChanged look only at device name and pass key,
 * getScurity reports SECURITY_NOT_SUPPORT and setScurity does nothing.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.tmutility.engines.usersettings.BluetoothIFEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

/**
 * Whether loading runs at all depends on the enable flag inherited from ItemEntity, which
 * getPrinterSetting checks first.
 */
public class BluetoothSettingData extends ItemEntity {

    /**
     * Module names compared case-insensitively by checkSecurityType; both of them map to
     * SECURITY_TYPE_1.
     */
    private static final String MODULE_NAME_MBH7BTZ50 = "MBH7BTZ50";
    private static final String MODULE_NAME_BT401_0106E = "BT401-0106E";
    /**
     * Values for the resetType argument of getPrinterSetting; only RESET_CURRENT_ONLY is tested,
     * so RESET_ALL or any other number takes the full reset branch.
     */
    public static final int RESET_ALL           = 1;
    public static final int RESET_CURRENT_ONLY  = 2;

    // security type
    public static final int SECURITY_TYPE_1        = 1;
    public static final int SECURITY_TYPE_2        = 2;
    /**
     * Default for mSecurityType until a module name is read and matched; the security methods test
     * against this value.
     */
    public static final int SECURITY_TYPE_NOT_SUPPORT = 0;
    // security setting
    public static final int SECURITY_LOW        = 0;
    /**
     * Preset levels returned by getScurity and accepted by setScurity; each level stands for one
     * fixed combination of the seven security items.
     */
    public static final int SECURITY_MIDDLE     = 1;
    public static final int SECURITY_HIGH       = 2;
    /**
     * Returned by getScurity when the current values match no preset; setScurity has no branch for
     * it, so passing it changes nothing.
     */
    public static final int SECURITY_CUSTOM     = 255;
    /**
     * Returned by getScurity only when mSecurityType is SECURITY_TYPE_NOT_SUPPORT.
     */
    public static final int SECURITY_NOT_SUPPORT = -1;

    private SettingItemStr mDeviceName = new SettingItemStr();
    private SettingItemStr mPassKey = new SettingItemStr();

    /**
     * Filled directly by getPrinterSetting rather than through a local copy, so a failed read
     * leaves it reset to an empty string and disabled at once; no getter exposes it and
     * resetCurrent and isChanged ignore it.
     */
    private SettingItemStr mMuduleName = new SettingItemStr();
    private SettingItemStr mSecurityMode = new SettingItemStr();
    private SettingItemStr mEncryption = new SettingItemStr();
    private SettingItemStr mMITM = new SettingItemStr();
    private SettingItemStr mIO_Capability = new SettingItemStr();
    private SettingItemStr mPrintPasskey = new SettingItemStr();
    private SettingItemStr mPairingMode = new SettingItemStr();
    private SettingItemStr mSearchMode = new SettingItemStr();

    /**
     * Set by getPrinterSetting from the module name; it decides whether the seven security items
     * take part in resetCurrent, isChanged, getScurity and setScurity.
     */
    private int mSecurityType = SECURITY_TYPE_NOT_SUPPORT;
    /**
     * Reported by isSupport; cleared at the start of each getPrinterSetting call and set once the
     * engine accepts the first command check.
     */
    private boolean mSupportBluetoothCommand = false;

    /**
     * Passed to each BluetoothIFEngine created in getPrinterSetting.
     */
    private String mPrinterName = null;

    public void setDefault()
    {
    }

    /**
     * The printer name is only stored here; nothing is read from the printer until
     * getPrinterSetting is called.
     */
    public BluetoothSettingData(String printerName) {
        mPrinterName = printerName;
    }

    public SettingItemStr getDeviceNameItem() {
        return mDeviceName;
    }

    public SettingItemStr getPassKeyItem() {
        return mPassKey;
    }

    public SettingItemStr getSecurityModeItem() {
        return mSecurityMode;
    }

    public SettingItemStr getEncryptionItem() {
        return mEncryption;
    }

    public SettingItemStr getMITMItem() {
        return mMITM;
    }

    public SettingItemStr getIO_CapabilityItem() {
        return mIO_Capability;
    }

    public SettingItemStr getPrintPasskeyItem() {
        return mPrintPasskey;
    }

    public SettingItemStr getPairingModeItem() {
        return mPairingMode;
    }

    public SettingItemStr getSearchModeItem() {
        return mSearchMode;
    }


    public String getPrinterName() {
        return mPrinterName;
    }

    /**
     * Setters swap the whole item object; getPrinterSetting later writes into whichever object the
     * field holds at that time, so a replaced item receives the next load.
     */
    public void setDeviceNameItem(SettingItemStr item) {
        mDeviceName = item;
    }

    public void setPassKeyItem(SettingItemStr item) {
        mPassKey = item;
    }

    public void setSecurityModeItem(SettingItemStr item) {
        mSecurityMode = item;
    }

    public void setEncryptionItem(SettingItemStr item) {
        mEncryption = item;
    }

    public void setMITMItem(SettingItemStr item) {
        mMITM = item;
    }

    public void setIO_CapabilityItem(SettingItemStr item) {
        mIO_Capability = item;
    }

    public void setPrintPasskeyItem(SettingItemStr item) {
        mPrintPasskey = item;
    }

    public void setPairingModeItem(SettingItemStr item) {
        mPairingMode = item;
    }

    public void setSearchModeItem(SettingItemStr item) {
        mSearchMode = item;
    }

    /**
     * Returns 0 without reading when disabled or when entering the mode fails; otherwise returns
     * the result of leaving the mode, and fields are updated only when that result is 0.
     */
    public int getPrinterSetting(EpsonIo epsonIo, int resetType ) {
        int ret;
        // Reads go into fresh locals so the fields change only after the mode has been restored;
        // if the chain stops early, the unread locals keep their initial state and that state is
        // still copied into the fields.
        SettingItemStr deviceName = new SettingItemStr();
        SettingItemStr passKey = new SettingItemStr();
        SettingItemStr securityMode = new SettingItemStr();
        SettingItemStr encryption = new SettingItemStr();
        SettingItemStr MITM = new SettingItemStr();
        SettingItemStr IO_Capability = new SettingItemStr();
        SettingItemStr passkey = new SettingItemStr();
        SettingItemStr pairingMode = new SettingItemStr();
        SettingItemStr searchMode = new SettingItemStr();

        // A disabled entity keeps its previous values and flags untouched.
        if (isEnable() == false) {
            return 0;
        }
        // Cleared on every load so support found on an earlier call does not carry over if this
        // printer lacks it.
        mSupportBluetoothCommand = false;
        mSecurityType = SECURITY_TYPE_NOT_SUPPORT;

        BluetoothIFEngine bluetoothIFEngine = new BluetoothIFEngine(epsonIo, mPrinterName);

        // Printer mode setting
        ret = bluetoothIFEngine.changeMode(1, 1);
        // On failure the method leaves without the matching changeMode(1, 2) call and without
        // touching any field.
        if (ret != 0) {
            return 0;
        }

        // Get Bluetooth Settings
        if ((bluetoothIFEngine.isSupportCommand((byte) 48) == true)) {

            // Set as soon as the command check passes, even if a later read in the chain fails.
            mSupportBluetoothCommand = true;
            // device name
            ret = setItemValue(bluetoothIFEngine, (byte) 65, deviceName);
            // Each read runs only if the previous one returned 0, so one failure skips every later
            // item in the order listed.
            if (ret == 0) {
                // PassKey
                ret = setItemValue(bluetoothIFEngine, (byte) 49, passKey);
                if (ret == 0) {

                    // security settings supported
                    if (bluetoothIFEngine.isSupportCommand((byte) 83) == true) {
                        // module name (check security type)
                        ret = setItemValue(bluetoothIFEngine, (byte) 81, mMuduleName);
                        // The module name decides whether the seven security items are queried at
                        // all.
                        if (ret == 0) {
                            mSecurityType = checkSecurityType(mMuduleName.getCurrentValue());
                            // For an unknown or empty module name the security locals stay unread,
                            // yet they are still copied into the fields below.
                            if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
                                // Security Mode
                                ret = setItemValue(bluetoothIFEngine, (byte) 82, securityMode);
                                if (ret == 0) {
                                    // Encryption
                                    ret = setItemValue(bluetoothIFEngine, (byte) 83, encryption);
                                    if (ret == 0) {
                                        // MITM
                                        ret = setItemValue(bluetoothIFEngine, (byte) 84, MITM);
                                        if (ret == 0) {
                                            // IO_Capability
                                            ret = setItemValue(bluetoothIFEngine, (byte) 85, IO_Capability);
                                            if (ret == 0) {
                                                // passkey
                                                ret = setItemValue(bluetoothIFEngine, (byte) 86, passkey);
                                                if (ret == 0) {
                                                    // pairing mode
                                                    ret = setItemValue(bluetoothIFEngine, (byte) 87, pairingMode);
                                                    if (ret == 0) {
                                                        // Search Mode
                                                        ret = setItemValue(bluetoothIFEngine, (byte) 88, searchMode);
                                                        if (ret == 0) {
                                                        } else {
                                                        }
                                                    } else {
                                                        // ERROR
                                                    }
                                                } else {
                                                    // ERROR
                                                }
                                            } else {
                                                // ERROR
                                            }
                                        } else {
                                            // ERROR
                                        }
                                    } else {
                                        // ERROR
                                    }
                                } else {
                                    // ERROR
                                }
                            } else {
                                // module does not support security settings.
                            }
                        } else {
                            // ERROR
                        }
                    } else {
                        // This printer does not support bluetooth security.
                    }
                } else {
                    // ERROR
                }
            } else {
                // ERROR
            }
        } else {
            // ERROR
        }

        // Printer mode unsetting.
        ret = bluetoothIFEngine.changeMode(1, 2);

        // ret now holds only the outcome of leaving the mode; a failed read inside the chain does
        // not stop the fields from being updated.
        if (ret == 0) {
            // The current-only branch replaces just the current values and leaves the rest of each
            // item's state alone; the other branch calls reset with the read value.
            if (RESET_CURRENT_ONLY == resetType) {
                // Current only reset
                mDeviceName.setCurrentValue(deviceName.getCurrentValue());
                mPassKey.setCurrentValue(passKey.getCurrentValue());
                mSecurityMode.setCurrentValue(securityMode.getCurrentValue());
                mEncryption.setCurrentValue(encryption.getCurrentValue());
                mMITM.setCurrentValue(MITM.getCurrentValue());
                mIO_Capability.setCurrentValue(IO_Capability.getCurrentValue());
                mPrintPasskey.setCurrentValue(passkey.getCurrentValue());
                mPairingMode.setCurrentValue(pairingMode.getCurrentValue());
                mSearchMode.setCurrentValue(searchMode.getCurrentValue());
            } else {
                // All reset
                mDeviceName.reset(deviceName.getCurrentValue());
                mPassKey.reset(passKey.getCurrentValue());
                mSecurityMode.reset(securityMode.getCurrentValue());
                mEncryption.reset(encryption.getCurrentValue());
                mMITM.reset(MITM.getCurrentValue());
                mIO_Capability.reset(IO_Capability.getCurrentValue());
                mPrintPasskey.reset(passkey.getCurrentValue());
                mPairingMode.reset(pairingMode.getCurrentValue());
                mSearchMode.reset(searchMode.getCurrentValue());
            }
        }

        // A non-zero value here means leaving the mode failed and no field was changed by this
        // call.
        return ret;
    }


    /**
     * A null dependentInfoData leaves the enable flag unchanged; otherwise the flag is passed
     * straight to ItemEntity.
     */
    public void setEnable(boolean enable, PrinterDependentInfoData dependentInfoData) {
        if (dependentInfoData == null) {
            return;
        }

        super.setEnable(enable);

        if(super.isEnable() == false) {
        }
    }


    /**
     * Device name and pass key are always reset; the security items only when a supported module
     * was found.
     */
    public void resetCurrent() {
        mDeviceName.resetCurrent();
        mPassKey.resetCurrent();
        if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
            mSecurityMode.resetCurrent();
            mEncryption.resetCurrent();
            mMITM.resetCurrent();
            mIO_Capability.resetCurrent();
            mPrintPasskey.resetCurrent();
            mPairingMode.resetCurrent();
            mSearchMode.resetCurrent();
        }
    }


    /**
     * Checks items in a fixed order and returns true at the first changed one; when the module is
     * unsupported only device name and pass key count, so edits to security items are ignored.
     */
    public boolean isChanged() {
        boolean isChanged;

        isChanged = false;

        isChanged = mDeviceName.isChanged();
        if (isChanged == true) return isChanged;
        isChanged = mPassKey.isChanged();
        if (isChanged == true) return isChanged;

        if (mSecurityType != SECURITY_TYPE_NOT_SUPPORT) {
            isChanged = mSecurityMode.isChanged();
            if (isChanged == true) return isChanged;
            isChanged = mEncryption.isChanged();
            if (isChanged == true) return isChanged;
            isChanged = mMITM.isChanged();
            if (isChanged == true) return isChanged;
            isChanged = mIO_Capability.isChanged();
            if (isChanged == true) return isChanged;
            isChanged = mPrintPasskey.isChanged();
            if (isChanged == true) return isChanged;
            isChanged = mPairingMode.isChanged();
            if (isChanged == true) return isChanged;
            isChanged = mSearchMode.isChanged();
            if (isChanged == true) return isChanged;
        }

        // Reached only when no checked item reported a change, so the value here is false.
        return isChanged;
    }

    public int getSecurityType() {
        return mSecurityType;
    }

    public boolean isSupport() {
        return mSupportBluetoothCommand;
    }

    /**
     * Compares current values, not set values, against the three presets. For example security
     * mode 4, encryption 1, MITM 0, IO capability 0, passkey 1, pairing 0 and search 1 gives
     * SECURITY_MIDDLE; any single difference gives SECURITY_CUSTOM.
     */
    public int getScurity() {
        int ret = SECURITY_CUSTOM;

        // The module check comes first, so an unsupported module is reported even when the item
        // values would match a preset.
        if (mSecurityType == SECURITY_TYPE_NOT_SUPPORT) {
            ret = SECURITY_NOT_SUPPORT;
        } else if ((4 == mSecurityMode.getCurrentValueInt()) &&
                   (1 == mEncryption.getCurrentValueInt()) &&
                   (0 == mMITM.getCurrentValueInt()) &&
                   (0 == mIO_Capability.getCurrentValueInt()) &&
                   (1 == mPrintPasskey.getCurrentValueInt()) &&
                   (0 == mPairingMode.getCurrentValueInt()) &&
                   (0 == mSearchMode.getCurrentValueInt())) {
            // Low-level
            ret = SECURITY_LOW;
        } else if ((4 == mSecurityMode.getCurrentValueInt()) &&
                   (1 == mEncryption.getCurrentValueInt()) &&
                   (0 == mMITM.getCurrentValueInt()) &&
                   (0 == mIO_Capability.getCurrentValueInt()) &&
                   (1 == mPrintPasskey.getCurrentValueInt()) &&
                   (0 == mPairingMode.getCurrentValueInt()) &&
                   (1 == mSearchMode.getCurrentValueInt())) {
            // Middle-level
            ret = SECURITY_MIDDLE;
        } else if ((4 == mSecurityMode.getCurrentValueInt()) &&
                   (1 == mEncryption.getCurrentValueInt()) &&
                   (1 == mMITM.getCurrentValueInt()) &&
                   (1 == mIO_Capability.getCurrentValueInt()) &&
                   (1 == mPrintPasskey.getCurrentValueInt()) &&
                   (0 == mPairingMode.getCurrentValueInt()) &&
                   (1 == mSearchMode.getCurrentValueInt())) {
            // High-level
            ret = SECURITY_HIGH;
        } else {
            // Custom
            ret = SECURITY_CUSTOM;
        }

        return ret;
    }

    /**
     * Writes set values only, so getScurity, which reads current values, does not reflect the
     * choice until the current values change.
     */
    public void setScurity(int securityMode) {
        if (mSecurityType == SECURITY_TYPE_NOT_SUPPORT) {
            return;
        }

        // Each branch writes all seven items with the same numbers getScurity tests for that
        // level; SECURITY_CUSTOM or any unknown value matches no branch and leaves every item as
        // it was.
        if (securityMode == SECURITY_LOW) {
            mSecurityMode.setSetValueInt(4);
            mEncryption.setSetValueInt(1);
            mMITM.setSetValueInt(0);
            mIO_Capability.setSetValueInt(0);
            mPrintPasskey.setSetValueInt(1);
            mPairingMode.setSetValueInt(0);
            mSearchMode.setSetValueInt(0);
        } else if (SECURITY_MIDDLE == securityMode) {
            mSecurityMode.setSetValueInt(4);
            mEncryption.setSetValueInt(1);
            mMITM.setSetValueInt(0);
            mIO_Capability.setSetValueInt(0);
            mPrintPasskey.setSetValueInt(1);
            mPairingMode.setSetValueInt(0);
            mSearchMode.setSetValueInt(1);
        } else if (SECURITY_HIGH == securityMode) {
            mSecurityMode.setSetValueInt(4);
            mEncryption.setSetValueInt(1);
            mMITM.setSetValueInt(1);
            mIO_Capability.setSetValueInt(1);
            mPrintPasskey.setSetValueInt(1);
            mPairingMode.setSetValueInt(0);
            mSearchMode.setSetValueInt(1);
        }
    }

    /**
     * Maps a module name to a security type; a name matching neither constant, including null,
     * yields SECURITY_TYPE_NOT_SUPPORT.
     */
    private int checkSecurityType(String moduleName) {
        int check = SECURITY_TYPE_NOT_SUPPORT;

        // Calling equalsIgnoreCase on the constant keeps a null moduleName from throwing;
        // "mbh7btz50" matches here just as the upper-case form does.
        if (MODULE_NAME_MBH7BTZ50.equalsIgnoreCase(moduleName)) {
            check = SECURITY_TYPE_1;
        } else if (MODULE_NAME_BT401_0106E.equalsIgnoreCase(moduleName)) {
            check = SECURITY_TYPE_1;
        } else {
            check = SECURITY_TYPE_NOT_SUPPORT;
        }

        return check;
    }

    /**
     * Reads one value by command byte and stores it in item, returning the engine's result so the
     * caller can stop its chain on non-zero.
     */
    private int setItemValue(BluetoothIFEngine bluetoothIFEngine, byte command, SettingItemStr item) {
        int ret;
        // One-element array used as an output slot filled by getValue.
        String[] value = new String[1];

        ret = bluetoothIFEngine.getValue(command, value);
        if (ret == 0) {
            // On success the item is reset to the printer value and enabled.
            item.reset(value[0]);
            item.setEnable(true);
        } else {
            // On failure the item is cleared to an empty string and disabled.
            item.reset("");
            item.setEnable(false);
        }

        return ret;
    }
}
