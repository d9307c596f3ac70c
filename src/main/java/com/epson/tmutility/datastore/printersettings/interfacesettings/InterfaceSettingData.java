/*
 * Keeps a printer's interface settings (main interface, wait before changing interface, interface
 * select and two network tethering items), each as a SettingItem holding a current printer value
 * and a user-selected value. setEnableData must run first: it decides from model-dependent info
 * which items and list entries are offered, and every later reader skips disabled items. Values
 * then come from the printer through CustomizeValueEngine commands and a memory switch, or from
 * the stored JSON settings. changeSettingData compares each item's two values, and
 * updateJSONSettingData writes the user selections into a JSON object.
 */
package com.epson.tmutility.datastore.printersettings.interfacesettings;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.ItemEntity;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.MSWInfo;
import com.epson.tmutility.engine.usersettings.MemorySwitchEngine;
import com.epson.tmutility.library.json.setting.JSONKeyInterface;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceUSB;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.util.ArrayList;

import org.json.JSONObject;

public class InterfaceSettingData extends ItemEntity implements TMiSettingSenderAtOnceInterface {

    /**
     * Passed as _flag to the two printer-reading methods: FLAG_SET_CURRENT_USER writes the read
     * values into both the current and the user-selected value, while any other flag value,
     * FLAG_SET_CURRENT included, updates only the current value and keeps pending user edits.
     */
    public final static int FLAG_SET_CURRENT_USER  = 1;
    public final static int FLAG_SET_CURRENT  = 2;

    /**
     * The same numeric values appear literally in INTERFACE_SELECT_ITEM_LIST, so a change here is
     * not picked up there.
     */
    public final static int InterfaceSelectUIB = 0;
    public final static int InterfaceSelectUSB = 1;
    public final static int InterfaceSelectEthernet = 2;
    public final static int InterfaceSelectUSB_A = 3;
    public final static int InterfaceSelectCom = 5;
    public final static int InterfaceSelectUSB_PD = 8;
    public final static int InterfaceSelectAuto = 32;
    public final static int InterfaceSelectSerial = 512;
    public final static int InterfaceSelectBluetooth = 256;
    public final static int InterfaceSelectBluetooth2 = 768;
    public final static int InterfaceSelectAll = 65;
    public final static int InterfaceSelectAll_ExceptBT = 127;

    /**
     * Used by setDefault and as the starting value of the interface select read buffer; it has the
     * same value as InterfaceSelectAll.
     */
    private final static int INTERFACE_SELECT_DEFAULT = 65;
    /**
     * Compared with the value command 10 returns on models whose packaged interfaces include
     * "Network".
     */
    private final static int INTERFACE_ETHERNET_MODEL = 194;//0xC2
    //main interface
    public final static int MAIN_INTERFACE_AUTO = 0;
    public final static int MAIN_INTERFACE_UIB = 1;
    public final static int MAIN_INTERFACE_USB = 2;
    public final static int MAIN_INTERFACE_ETHER = 3;
    public final static int MAIN_INTERFACE_BLUETOOTH = 4;
    public final static int MAIN_INTERFACE_ETHER_WIFI = 6;
    public final static int MAIN_INTERFACE_USB_PD = 8;
    public final static int MAIN_INTERFACE_NONE = 32;
    public final static int MAIN_INTERFACE_USB_A = 259;
    public final static int MAIN_INTERFACE_SERIAL                 = 257;
    public final static int MAIN_INTERFACE_COM                    = 513;
    public final static int MAIN_INTERFACE_WIFI                   = 262;

    /**
     * The position of each entry matters: setEnableData offers entry i only when isMainInterface(i
     * + 1) is true, so isMainInterface(3) offers MAIN_INTERFACE_SERIAL. Reordering this array
     * changes which values each model offers.
     */
    private final static int[] MAIN_INTERFACE_LIST = { MAIN_INTERFACE_AUTO,
            MAIN_INTERFACE_UIB,
            MAIN_INTERFACE_SERIAL,
            MAIN_INTERFACE_COM,
            MAIN_INTERFACE_USB,
            MAIN_INTERFACE_ETHER,
            MAIN_INTERFACE_USB_A,
            MAIN_INTERFACE_USB_PD,
            MAIN_INTERFACE_BLUETOOTH,
            MAIN_INTERFACE_ETHER_WIFI,
            MAIN_INTERFACE_WIFI,
            MAIN_INTERFACE_NONE
    };

    //time until changing interface
    private final static int TIME_UNTIL_CHANGING_INTERFACE_1SEC = 1;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_2SEC = 2;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_3SEC = 3;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_4SEC = 4;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_5SEC = 5;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_6SEC = 6;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_7SEC = 7;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_8SEC = 8;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_9SEC = 9;
    private final static int TIME_UNTIL_CHANGING_INTERFACE_10SEC = 10;

    /**
     * Unlike the other lists, all ten entries are offered whenever the item is enabled, with no
     * per-entry check.
     */
    private final static int[] TIME_UNTIL_CHANGING_INTERFACE_LIST =
            {
                    TIME_UNTIL_CHANGING_INTERFACE_1SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_2SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_3SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_4SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_5SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_6SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_7SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_8SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_9SEC,
                    TIME_UNTIL_CHANGING_INTERFACE_10SEC
            };

    /**
     * Values offered for mNetworkTethering, gated by isNetworkTethering(i + 1);
     * NETWORK_TETHERING2_LIST below plays the same role for mNetworkTethering2 with five values.
     */
    private final static int[] NETWORK_TETHERING_LIST = {0,
            1,
    };
    private final static int[] NETWORK_TETHERING2_LIST = {0,
            1,
            2,
            3,
            4,
    };

    /**
     * Order maps to isInterfaceSelect(i + 1): index 0 here is gated by isInterfaceSelect(1), index
     * 1 (256) by isInterfaceSelect(2), and so on.
     */
    private final static int[] INTERFACE_SELECT_ITEM_LIST =
            {
                    0,
                    256,
                    512,
                    768,
                    5,
                    1,
                    2,
                    3,
                    8,
                    32,
                    65,
                    127
            };

    /**
     * Filled only from stored JSON in getSettingData and written out in updateJSONSettingData;
     * setDefault, both printer-reading methods and changeUserSelectedPrinterInfo leave it
     * untouched.
     */
    private SettingItem mNetworkTethering2 = new SettingItem();

    /**
     * Null until a printer-reading method builds a new one, so before that isCustomizeValueSupport
     * reports false and getPrinterValue returns 1.
     */
    private CustomizeValueEngine mCustomizeValueEngine = null;
    /**
     * Replaced by the list from the printer information store on each read, so it can become null;
     * readers check for that.
     */
    private ArrayList<String> mPackagedInterface = new ArrayList<String>();
    /**
     * Starts true and is recomputed only when getInterfaceSettingData reaches the branch that
     * looks at packaged interfaces.
     */
    private boolean mIsEthernet = true;
    private SettingItem mMainInterface = new SettingItem();
    private SettingItem mTimeUntilChangingInterface = new SettingItem();
    private SettingItem mInterfaceSelect = new SettingItem();
    /**
     * Read from the JSON key "Setting/Interface/USB2LAN/Active" in getInterfaceSettingData and
     * from memory switch 5 in reloadInterfaceSettingData.
     */
    private SettingItem mNetworkTethering = new SettingItem(); // MSW[USB]#5

    public InterfaceSettingData(){
        // Sets both values of each of the four items to the same default, so changeSettingData
        // reports no change for them until one value diverges.
        setDefault();
    }

    public void setDefault(){
        setMainInterface(MAIN_INTERFACE_AUTO);
        setTimeUntilChangingInterface(TIME_UNTIL_CHANGING_INTERFACE_1SEC);
        setInterfaceSelect(INTERFACE_SELECT_DEFAULT);
        setNetworkTethering(0);
    }

    public SettingItem getMainInterface(){
        return mMainInterface;
    }

    /**
     * Sets current and user-selected together; used when a read value becomes both the baseline
     * and the selection. The three setters below follow the same pattern.
     */
    private void setMainInterface(int _value){
        mMainInterface.setCurrentPrinterInfo(_value);
        mMainInterface.setUserSelectedPrinterInfo(_value);
    }

    public SettingItem getTimeUntilChangingInterface(){
        return mTimeUntilChangingInterface;
    }

    private void setTimeUntilChangingInterface(int _value){
        mTimeUntilChangingInterface.setCurrentPrinterInfo(_value);
        mTimeUntilChangingInterface.setUserSelectedPrinterInfo(_value);
    }

    public SettingItem getInterfaceSelect(){
        return mInterfaceSelect;
    }
    private void setInterfaceSelect(int _value){
        mInterfaceSelect.setCurrentPrinterInfo(_value);
        mInterfaceSelect.setUserSelectedPrinterInfo(_value);
    }

    public SettingItem getNetworkTethering(){
        return mNetworkTethering;
    }
    private void setNetworkTethering(int _value){
        mNetworkTethering.setCurrentPrinterInfo(_value);
        mNetworkTethering.setUserSelectedPrinterInfo(_value);
    }
    public SettingItem getNetworkTethering2(){
        return mNetworkTethering2;
    }
    public ArrayList<String> getPackagedInterface() { return mPackagedInterface; }
    public boolean isEthernet(){
        return mIsEthernet;
    }

    /**
     * A null argument changes nothing. If the interface menu is unsupported the method returns at
     * once, leaving each sub-item's enable flag and list as they were. Each list is rebuilt from
     * scratch only when its item is enabled, so a disabled item keeps whatever list it had before.
     */
    public void setEnableData(PrinterDependentInfoData _inputData) {
        if(null == _inputData) {
            return;
        }
        super.setEnable(_inputData.isMenuInterface());
        if(!super.isEnable()){ return; }
        // index 0 tells whether the item itself is supported, index i+1 whether list entry i is
        mMainInterface.setEnable(_inputData.isMainInterface(0));
        if( mMainInterface.isEnable() ) {
            ArrayList<ListItem> listItemArray = new ArrayList<ListItem>();
            for (int i = 0; i <= MAIN_INTERFACE_LIST.length - 1; i++) {
                if (_inputData.isMainInterface(i + 1)) {
                    ListItem item = new ListItem();
                    item.setEnable(true);
                    item.setPrinterSettingValue(MAIN_INTERFACE_LIST[i]);
                    listItemArray.add(item);
                }
            }
            mMainInterface.setListItemList(listItemArray);
        }
        //
        mTimeUntilChangingInterface.setEnable(_inputData.isTimeUntilChangingInterface());
        if( mTimeUntilChangingInterface.isEnable() ){
            ArrayList<ListItem> listItemArray = new ArrayList<ListItem>();
            for (int i = 0; i <= TIME_UNTIL_CHANGING_INTERFACE_LIST.length - 1; i++) {
                ListItem item = new ListItem();
                item.setEnable(true);
                item.setPrinterSettingValue(TIME_UNTIL_CHANGING_INTERFACE_LIST[i]);
                listItemArray.add(item);
            }
            // Adds a 60 second choice after the ten fixed values, only when the model supports it.
            if( _inputData.isTimeUntilChangingInterface60s() ) {
                ListItem item = new ListItem();
                item.setEnable(true);
                item.setPrinterSettingValue(60);
                listItemArray.add(item);
            }
            mTimeUntilChangingInterface.setListItemList(listItemArray);
        }
        //
        mInterfaceSelect.setEnable(_inputData.isInterfaceSelect(0));
        if( mInterfaceSelect.isEnable() ){
            ArrayList<ListItem> listItemArray = new ArrayList<ListItem>();
            for (int i = 0; i <= INTERFACE_SELECT_ITEM_LIST.length - 1; i++) {
                ListItem item = new ListItem();
                if(_inputData.isInterfaceSelect(i+1)){
                    item.setEnable(true);
                    item.setPrinterSettingValue(INTERFACE_SELECT_ITEM_LIST[i]);
                    listItemArray.add(item);
                }
            }
            mInterfaceSelect.setListItemList(listItemArray);
        }
        //
        mNetworkTethering.setEnable(_inputData.isNetworkTethering(0));
        if( mNetworkTethering.isEnable() ){
            ArrayList<ListItem> listItemArray = new ArrayList<ListItem>();
            for (int i = 0; i <= NETWORK_TETHERING_LIST.length - 1; i++) {
                ListItem item = new ListItem();
                if(_inputData.isNetworkTethering(i+1)) {
                    item.setEnable(true);
                    item.setPrinterSettingValue(NETWORK_TETHERING_LIST[i]);
                    listItemArray.add(item);
                }
            }
            mNetworkTethering.setListItemList(listItemArray);
        }
        mNetworkTethering2.setEnable(_inputData.isNetworkTethering2(0));
        if( mNetworkTethering2.isEnable() ){
            ArrayList<ListItem> listItemArray = new ArrayList<ListItem>();
            for (int i = 0; i <= NETWORK_TETHERING2_LIST.length - 1; i++) {
                ListItem item = new ListItem();
                if(_inputData.isNetworkTethering2(i+1)) {
                    item.setEnable(true);
                    item.setPrinterSettingValue(NETWORK_TETHERING2_LIST[i]);
                    listItemArray.add(item);
                }
            }
            mNetworkTethering2.setListItemList(listItemArray);
        }
    }

    /**
     * Reads the current values from the printer. It returns 0 on success or the first nonzero
     * engine code at once, in which case no stored value is updated. A command the engine does not
     * support disables its item for good, until setEnableData runs again. The final return is
     * always 0, because every nonzero result has already returned.
     */
    public int getInterfaceSettingData(int _flag, Context context){
        if(!super.isEnable()){ return 0; }

        int interfaceSetting = 0;

        // Single-element arrays serve as out parameters for getValue; an item that is skipped
        // keeps the default here, and that default is still written into the item at the end.
        int[] mainInterface = {InterfaceSettingData.MAIN_INTERFACE_AUTO};
        int[] timeUntilChangingInterface = {InterfaceSettingData.TIME_UNTIL_CHANGING_INTERFACE_1SEC};
        int[] ethernetModel = {InterfaceSettingData.INTERFACE_ETHERNET_MODEL};
        int[] interfaceSelect = {InterfaceSettingData.INTERFACE_SELECT_DEFAULT};

        AppPrefs.loadPrinterInfo(context);
        // A new engine per call replaces any earlier one.
        mCustomizeValueEngine = new CustomizeValueEngine();

        // command 21: main interface
        if(mMainInterface.isEnable()){
            if(isCustomizeValueSupport((byte) 21)){
                interfaceSetting = getPrinterValue( (byte) 21, mainInterface );
                if(0 != interfaceSetting){
                    return interfaceSetting;
                }
            }
            else{
                mMainInterface.setEnable(false);
            }
        }

        // command 20: time until changing interface
        if(mTimeUntilChangingInterface.isEnable()){
            if(!isCustomizeValueSupport((byte) 20)){
                mTimeUntilChangingInterface.setEnable(false);
            }
            else{
                interfaceSetting = getPrinterValue( (byte) 20, timeUntilChangingInterface );
                if(0 != interfaceSetting){
                    return interfaceSetting;
                }
            }
        }

        // command 10: interface select
        if(mInterfaceSelect.isEnable()){
            if(!isCustomizeValueSupport((byte) 10)){
                mInterfaceSelect.setEnable(false);
            }
            else {
                interfaceSetting = getPrinterValue((byte) 10, interfaceSelect);
                if (0 != interfaceSetting) {
                    return interfaceSetting;
                }
            }
        }

        // Tethering is not queried from the printer here; it is taken from the stored JSON
        // settings, and a missing store or key disables the item.
        int networkTethering = 0;
        if(mNetworkTethering.isEnable()){
            TMUtilityApplication application = (TMUtilityApplication)context.getApplicationContext();
            JSONData printerSettings = application.getPrinterSettingStore().getJsonData();
            if(printerSettings != null) {
                String networkTethering2contents = null;
                if( printerSettings.isEnableKey( "Setting/Interface/USB2LAN/Active" ) ) {
                    networkTethering2contents = printerSettings.getJSONValue("Setting/Interface/USB2LAN/Active");
                    // compareTo equal to 0 means exact, case-sensitive equality, so only "ON"
                    // gives 1; "on" or "OFF" leave 0.
                    if(networkTethering2contents.compareTo("ON") == 0){
                        networkTethering = 1;
                    }
                }else{
                    mNetworkTethering.setEnable(false);
                }
            }else{
                mNetworkTethering.setEnable(false);
            }
        }

        // The whole entity is disabled only when all four printer-read items are off;
        // mNetworkTethering2 plays no part in this check.
        if( !mMainInterface.isEnable() &&
            !mTimeUntilChangingInterface.isEnable() &&
            !mInterfaceSelect.isEnable() &&
            !mNetworkTethering.isEnable()  ) {
            super.setEnable(false);
        }
        else {
            TMUtilityApplication application = (TMUtilityApplication)context.getApplicationContext();
            mPackagedInterface =  application.getPrinterSettingStore().getPrinterInformationData().getPackagedInterface();

            // Stays false when the packaged list is null or names neither "Network" nor
            // "Ethernet".
            mIsEthernet = false;
            if (null != mPackagedInterface) {
                if (mPackagedInterface.contains( "Network" )) {
                    // Ethernet models answer 0xC2 to command 10
                    interfaceSetting = getPrinterValue( (byte) 10, ethernetModel );
                    if(0 != interfaceSetting){ return interfaceSetting; }
                    // For example, an answer of 194 sets true and any other answer sets false.
                    mIsEthernet = (INTERFACE_ETHERNET_MODEL == ethernetModel[0]);
                }
                else if(mPackagedInterface.contains( "Ethernet" )){
                    mIsEthernet = true;
                }
            }
        }

        // Runs even after the entity has been disabled, so disabled items receive the default
        // values.
        if(FLAG_SET_CURRENT_USER     == _flag){
            setMainInterface(mainInterface[0]);
            setTimeUntilChangingInterface(timeUntilChangingInterface[0]);
            setInterfaceSelect(interfaceSelect[0]);
            setNetworkTethering(networkTethering);
        }else{
            mMainInterface.setCurrentPrinterInfo(mainInterface[0]);
            mTimeUntilChangingInterface.setCurrentPrinterInfo(timeUntilChangingInterface[0]);
            mInterfaceSelect.setCurrentPrinterInfo(interfaceSelect[0]);
            mNetworkTethering.setCurrentPrinterInfo(networkTethering);
        }
        return interfaceSetting;
    }

    // from jsonData
    public int getSettingData(Context context, JSONData printerSettings) {
        //falseの場合設定しない
        if(!super.isEnable()){ return 0; }

        TMUtilityApplication application = (TMUtilityApplication)context.getApplicationContext();
        mPackagedInterface =application.getPrinterSettingStore().getPrinterInformationData().getPackagedInterface();
        //
        if(mMainInterface.isEnable()) {
            String keyContents = printerSettings.getJSONValue2(JSONKeyInterface.MainInterfaceSelect.getKey());
            if (keyContents != null) {
                int selectId = JSONKeyInterface.MainInterfaceSelect.convert(keyContents);
                if (selectId == -1) {
                    return 12;
                } else {
                    mMainInterface.reset(selectId);
                    mMainInterface.setEnable(true);
                }
            } else {
                mMainInterface.setEnable(false);
            }
        }
        //
        if(mTimeUntilChangingInterface.isEnable()) {
            String keyContents = printerSettings.getJSONValue2(JSONKeyInterface.InterfaceSwitchWaitTime.getKey());
            if (keyContents != null) {
                int selectId = JSONKeyInterface.InterfaceSwitchWaitTime.convert(keyContents);
                if (selectId == -1) {
                    return 12;
                } else {
                    mTimeUntilChangingInterface.reset(selectId);
                    mTimeUntilChangingInterface.setEnable(true);
                }
            } else {
                mTimeUntilChangingInterface.setEnable(false);
            }
        }
        //
        if(mInterfaceSelect.isEnable()) {
            String keyContents = printerSettings.getJSONValue2(JSONKeyInterface.InterfaceSelect.getKey());
            if (keyContents != null) {
                int selectId = JSONKeyInterface.InterfaceSelect.convert(keyContents);
                if (selectId == -1) {
                    return 12;
                } else {
                    mInterfaceSelect.reset(selectId);
                    mInterfaceSelect.setEnable(true);
                }
            } else {
                mInterfaceSelect.setEnable(false);
            }
        }
        if(mNetworkTethering2.isEnable()) {
            String keyContents = printerSettings.getJSONValue2(JSONKeyInterfaceUSB.NetworkTethering.getKey());
            if (keyContents != null) {
                int selectId = JSONKeyInterfaceUSB.NetworkTethering.convert(keyContents);
                if (selectId == -1) {
                    return 12;
                } else {
                    mNetworkTethering2.reset(selectId);
                    mNetworkTethering2.setEnable(true);
                }
            } else {
                mNetworkTethering2.setEnable(false);
            }
        }
        return 0;
    }

    /**
     * Re-reads from the printer without checking whether the entity or each command is supported,
     * using the enable flags captured below. It also reads tethering from memory switch 5 rather
     * than from JSON. Values are applied only when the last pass succeeds, and the method returns
     * the last engine code.
     */
    public int reloadInterfaceSettingData(int _flag, Context context){
        int result = 0;
        int networkTethering = 0;

        int[] mainInterface = {InterfaceSettingData.MAIN_INTERFACE_AUTO};
        int[] timeUntilChangingInterface = {InterfaceSettingData.TIME_UNTIL_CHANGING_INTERFACE_1SEC};
        int[] interfaceSelect = {InterfaceSettingData.INTERFACE_SELECT_DEFAULT};

        // Enable flags are captured once before the loop, so every retry runs the same steps.
        boolean step1 = mMainInterface.isEnable();
        boolean step2 = mTimeUntilChangingInterface.isEnable();
        boolean step3 = mInterfaceSelect.isEnable();
        boolean step4 = mNetworkTethering.isEnable();

        AppPrefs.loadPrinterInfo(context);
        mCustomizeValueEngine = new CustomizeValueEngine();

        long startTime = System.currentTimeMillis();
        // Inside a do-while, continue jumps to the loop condition, so any failure restarts from
        // step 1. For example, if step 2 fails three seconds in, all steps run again, with no
        // delay, until a full pass succeeds or more than ten seconds have passed. When no step is
        // enabled, result stays 0 and the loop runs once.
        do {
            if(step1) {
                result = getPrinterValue((byte) 21, mainInterface);
                if (result != 0) { continue; }
            }

            if(step2) {
                result = getPrinterValue((byte) 20, timeUntilChangingInterface);
                if (result != 0) { continue; }
            }

            if(step3) {
                result = getPrinterValue((byte) 10, interfaceSelect);
                if (result != 0) { continue; }
            }

            if(step4){
                MemorySwitchEngine memorySwitchEngine = new MemorySwitchEngine();
                MSWInfo mswInfo = new MSWInfo();
                int valueList[] = new int[8];
                mswInfo.id = 0x05;
                // When step 4 runs, its result is the one the loop condition sees; a failure here
                // restarts every step.
                result = memorySwitchEngine.getValue(mswInfo, valueList);
                if(result == 0){
                    // Compared with the character '1' (value 49), not with the integer 1, so the
                    // switch value is read as a character code.
                    if( '1' == valueList[0] ){
                        networkTethering = 1;
                    } else {
                        networkTethering = 0;
                    }
                }
            }

        }while(  ( result != 0) &&
                (System.currentTimeMillis() - startTime) <= 10*1000 );// 失敗時は最大10秒間再取得

        // After a timeout nothing is applied, and the items keep their earlier values.
        if(result == 0){
            if(FLAG_SET_CURRENT_USER     == _flag){
                setMainInterface(mainInterface[0]);
                setTimeUntilChangingInterface(timeUntilChangingInterface[0]);
                setInterfaceSelect(interfaceSelect[0]);
                setNetworkTethering(networkTethering);
            }else{
                mMainInterface.setCurrentPrinterInfo(mainInterface[0]);
                mTimeUntilChangingInterface.setCurrentPrinterInfo(timeUntilChangingInterface[0]);
                mInterfaceSelect.setCurrentPrinterInfo(interfaceSelect[0]);
                mNetworkTethering.setCurrentPrinterInfo(networkTethering);
            }
        }

        return result;
    }

    /**
     * True if any enabled item among the five, mNetworkTethering2 included, has a user-selected
     * value different from its current value.
     */
    public boolean changeSettingData() {
        boolean mainInterface = isChangeSettingData(mMainInterface);
        boolean timeUntilChangingInterface = isChangeSettingData(mTimeUntilChangingInterface);
        boolean interfaceSelect = isChangeSettingData(mInterfaceSelect);
        boolean mNetworkTethering2 = isChangeSettingData(this.mNetworkTethering);
        boolean mNetworkTethering2b = isChangeSettingData(this.mNetworkTethering2);

        return (mainInterface || timeUntilChangingInterface || interfaceSelect || mNetworkTethering2 || mNetworkTethering2b);
    }

    private boolean isChangeSettingData(SettingItem item){
        boolean isChange = false;
        if(item.isEnable()){
            // Only the low byte is compared, so values that differ only above it count as
            // unchanged: InterfaceSelectSerial (512) masks to 0, the same as InterfaceSelectUIB
            // (0).
            int userSelectPrinterInfo = (item.getUserSelectedPrinterInfo() & 0xFF);
            int currentPrinterInfo = (item.getCurrentPrinterInfo() & 0xFF);
            if(currentPrinterInfo != userSelectPrinterInfo){
                isChange = true;
            }
        }
        return isChange;
    }

    /**
     * Discards pending user edits for the four printer-read items by copying each current value
     * into both fields; mNetworkTethering2 keeps its selection.
     */
    public void changeUserSelectedPrinterInfo(){
        setMainInterface(mMainInterface.getCurrentPrinterInfo());
        setTimeUntilChangingInterface(mTimeUntilChangingInterface.getCurrentPrinterInfo());
        setInterfaceSelect(mInterfaceSelect.getCurrentPrinterInfo());
        setNetworkTethering(mNetworkTethering.getCurrentPrinterInfo());
    }

    private boolean isCustomizeValueSupport(byte _command){
        boolean check = false;
        if(null != mCustomizeValueEngine){
            check = mCustomizeValueEngine.isSupportCommand(_command);
        }
        return check;
    }

    /**
     * Returns 1 when no engine has been built, which every caller treats as failure.
     */
    private int getPrinterValue(byte _cmd, int[] _value ){
        int response = 1;
        if(null != mCustomizeValueEngine){
            response = mCustomizeValueEngine.getValue(_cmd, _value);
        }
        return response;
    }
    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }
    @Override
    public void updateJSONSettingData(JSONObject json) {
        JSONData jsonObj = new JSONData();
        jsonObj.setJSONObj(json);

        if( mMainInterface.isEnable() ) {
            jsonObj.setJSONValue(  JSONKeyInterface.MainInterfaceSelect.getKeyBase(),
                    JSONKeyInterface.MainInterfaceSelect.convert( mMainInterface.getUserSelectedPrinterInfo() ) );
        }

        if( mTimeUntilChangingInterface.isEnable() ) {
            jsonObj.setJSONValue(JSONKeyInterface.InterfaceSwitchWaitTime.getKeyBase(),
                    JSONKeyInterface.InterfaceSwitchWaitTime.convert(mTimeUntilChangingInterface.getUserSelectedPrinterInfo()));
        }

        if( mInterfaceSelect.isEnable() ) {
            jsonObj.setJSONValue(  JSONKeyInterface.InterfaceSelect.getKeyBase(),
                    JSONKeyInterface.InterfaceSelect.convert( mInterfaceSelect.getUserSelectedPrinterInfo() ) );
        }

        if( mNetworkTethering2.isEnable() ) {
            jsonObj.setJSONValue(  JSONKeyInterfaceUSB.NetworkTethering.getKeyBase(),
                    JSONKeyInterfaceUSB.NetworkTethering.convert( mNetworkTethering2.getUserSelectedPrinterInfo() ) );
        }
        return;
    }


    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context){
        int ret = 1;
        TMUtilityApplication application = (TMUtilityApplication)context.getApplicationContext();
        if( application != null) {
            JSONData jsonData = application.getPrinterSettingStore().getJsonData();
            if(jsonData != null) {
                ret = getSettingData(context, jsonData);
            }
        }
        return ret;
    }
    /*空*/
    @Override
    public int getSettingCommand(ArrayList<Byte> command) {
        return 0;
    }
    /*空*/
    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> command) {
        return 0;
    }


}
