/*
 * Builds read-only, two-column menu adapters that summarize a printer's Bluetooth and interface
 * settings from a PrinterSettingStore. Each builder first checks whether its section applies and
 * returns null if it does not. It then collects label and value strings in a LinkedHashMap, whose
 * insertion order becomes the row order. setMenuAdapter turns that map into one MenuItem4Texts per
 * entry, so both builders share the same row layout.
 */
package com.epson.tmutility.unused;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.epson.tmutility.R;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.style.MenuAdapter4Texts;
import com.epson.tmutility.common.uicontroler.style.MenuItem4Texts;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.bluetoothinterface.BluetoothSettingData;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItemStr;
import com.epson.tmutility.datastore.printersettings.interfacesettings.InterfaceSettingData;
import com.epson.tmutility.printersettings.interfacesettings.InterfaceSettingActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class CurrentSettingsInterface {
    /**
     * Returns null when Bluetooth settings are disabled or unsupported, or when the port is not
     * Bluetooth and the store has no Bluetooth menu. Otherwise the rows come out as device name,
     * passkey, then security and power saving when they are present.
     */
    MenuAdapter4Texts getInterfaceBluetooth(PrinterSettingStore psStorePrinterSettingStore, Context context) {
        Resources res = context.getResources();
        BluetoothSettingData btStData = psStorePrinterSettingStore.getBluetoothSetingData();
        PrinterInfo printInfo = AppPrefs.loadPrinterInfo(context);

        if(btStData.isEnable() == false || btStData.isSupport() == false ){
            return null;
        }
        // デバイスタイプ 1 : Bluetooth
        if(1 != printInfo.getPortType() && !psStorePrinterSettingStore.getPrinterInformationData().isBluetoothMenu()){
            return null;
        }

        LinkedHashMap<String, String> itemList = new LinkedHashMap<String, String>();
        String key = null;
        String value = null;


        // Device name and passkey rows are added unconditionally once the checks above pass, so
        // they lead the list.
        SettingItemStr devName = btStData.getDeviceNameItem();
        key = res.getString(R.string.IF_Device_Name);
        value = devName.getCurrentValue();
        itemList.put(key, value);

        SettingItemStr passKey = btStData.getPassKeyItem();
        key = res.getString(R.string.IF_Passkey);
        value = passKey.getCurrentValue();
        itemList.put(key, value);

        int nBtSecurity = btStData.getScurity();
        // -1 omits the row. 0, 1 and 2 map to low, middle and high, and any other value, such as
        // 3, shows the custom label.
        if(-1 != nBtSecurity){
            key = res.getString(R.string.IF_Lbl_BT_Security);
            switch (nBtSecurity) {
                case 0:
                    value = res.getString(R.string.IF_Item_BT_Security_Low);
                    break;
                case 1:
                    value = res.getString(R.string.IF_Item_BT_Security_Middle);
                    break;
                case 2:
                    value = res.getString(R.string.IF_Item_BT_Security_High);
                    break;
                default:
                    value = res.getString(R.string.IF_Item_BT_Security_Custom);
                    break;
            }
            itemList.put(key, value);
        }

        int nBTPowerSavingItvl = btStData.getPowerSaving();
        // Same scheme with two named levels: -1 omits the row, 0 is normal, 1 is short, and
        // anything else, such as 2, shows custom.
        if(-1 != nBTPowerSavingItvl){
            key = res.getString(R.string.IF_Lbl_PowerSaving_Interval);
            switch (nBTPowerSavingItvl) {
                case 0:
                    value = res.getString(R.string.IF_Lbl_PowerSaving_Interval_Normal);
                    break;
                case 1:
                    value = res.getString(R.string.IF_Lbl_PowerSaving_Interval_Short);
                    break;
                default:
                    value = res.getString(R.string.IF_Lbl_PowerSaving_Interval_Custom);
                    break;
            }
            itemList.put(key, value);
        }

        return setMenuAdapter(context, itemList);
    }

    /**
     * Returns null only when the whole interface section is disabled. If the section is enabled
     * but all four items are disabled, the result is an adapter with no rows rather than null.
     */
    MenuAdapter4Texts getInterfaceSetting(PrinterSettingStore psStorePrinterSettingStore, Context context){
        Resources res = context.getResources();
        InterfaceSettingData ifStData = psStorePrinterSettingStore.getInterfaceSettingData();

        if(!ifStData.isEnable()) {
            return null;
        }

        SettingItem mainIFItm = ifStData.getMainInterface();
        SettingItem timeUntilChangingItem = ifStData.getTimeUntilChangingInterface();
        SettingItem ifSelectInfo = ifStData.getInterfaceSelect();
        LinkedHashMap<String, String> itemList = new LinkedHashMap<String, String>();
        String key =null;
        String value = null;

        if(mainIFItm.isEnable()){
            key = res.getString(R.string.IF_Main_Interface);
            // Each row passes its own first argument, 1 through 4, to getItemString. Only this
            // main interface row reads getUserSelectedPrinterInfo, while the other three read
            // getCurrentPrinterInfo.
            value = InterfaceSettingActivity.getItemString(1, mainIFItm.getUserSelectedPrinterInfo(), context, psStorePrinterSettingStore);
            itemList.put(key, value);
        }
        if(timeUntilChangingItem.isEnable()){
            key = res.getString(R.string.IF_Time_Until_Changing_Interface);
            value = InterfaceSettingActivity.getItemString(2, timeUntilChangingItem.getCurrentPrinterInfo(), context, psStorePrinterSettingStore);
            itemList.put(key, value);
        }
        if(ifSelectInfo.isEnable()){
            key = res.getString(R.string.IF_InterfaceSelect);
            value = InterfaceSettingActivity.getItemString(3, ifSelectInfo.getCurrentPrinterInfo(), context, psStorePrinterSettingStore);
            itemList.put(key, value);
        }
        SettingItem NetWorkTethering = ifStData.getNetworkTethering();
        if (NetWorkTethering.isEnable()) {
            key = res.getString(R.string.IF_NetworkTethering);
            value = InterfaceSettingActivity.getItemString(4, NetWorkTethering.getCurrentPrinterInfo(), context, psStorePrinterSettingStore);
            itemList.put(key, value);
        }


        return setMenuAdapter(context, itemList);
    }

    private MenuAdapter4Texts setMenuAdapter(Context context, LinkedHashMap<String, String> itemList) {
        MenuAdapter4Texts adp = new MenuAdapter4Texts(context, 2, false);
        // Iterates in the map's insertion order. Because put on an existing key replaces the value
        // but keeps its first position, two rows with the same label string collapse into one.
        for (Iterator<Map.Entry<String, String>> it = itemList.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            MenuItem4Texts txtsMenuItem = new MenuItem4Texts();
            String txt = entry.getKey();
            txtsMenuItem.setText(txt);
            txt = entry.getValue();
            // The label goes to setText and the value to setText3, and the icon is hidden for
            // every row.
            txtsMenuItem.setText3(txt);
            txtsMenuItem.setIconVisiblity(View.GONE);
            adp.addItem(txtsMenuItem);
        }

        return adp;
    }
}
