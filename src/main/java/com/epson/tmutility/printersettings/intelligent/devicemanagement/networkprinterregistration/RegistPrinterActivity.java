/*
 * Lets the user edit the list of network printers registered on an intelligent printer, inside the
 * batch-save settings. initData copies the master data from the batch-save map into a working
 * copy, and readNetworkPrinterInfoList turns the working copy's non-blank slots into menu items.
 * Taps open NetworkPrinterInfoActivity or ChooseNetworkPrinterActivity, passing the device IDs and
 * IP addresses already in use. On each onStart, the pending action recorded on the
 * RegistPrinterListItemData instance is applied to mMenuList, and the menu is written back into
 * fixed-size slots. On back, a changed working copy replaces the master entry and the store is
 * flagged as changed.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.networkprinterregistration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterRegistPrinter;
import com.epson.tmutility.common.uicontroler.style.MenuItemRegistPrinter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.NetworkPrinterInfo;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.RegistPrinterListItemData;
import com.epson.tmutility.datastore.printersettings.intelligent.networkprinterregistration.TMiRegistPrinterData;
import com.epson.tmutility.datastore.printersettings.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceData;
import com.epson.tmutility.engine.intelligent.keyinputdevice.TMiKeyInputDeviceEngine;
import com.epson.tmutility.engine.intelligent.networkprinterregistration.TMiRegistPrinterEngine;
import com.epson.tmutility.engine.intelligent.serialcommunicationdevice.TMiSerialCommunicationDeviceEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * ネットワークプリンター登録画面
 * 
 */
public class RegistPrinterActivity extends BasePrinterSettingActivity {
    /**
     * Intent extra keys used when starting the detail and search screens.
     */
    public final static String DEVICEID_LIST = "DeviceID_List";
    public final static String IPADDRESS_LIST = "IpAddress_List";
    public final static String LIST_ITEM = "ListItem";
   
    private PrinterSettingStore mPrinterSettingStore = null;

    // 単品保持用
    private static TMiRegistPrinterData mMasterRegistPrinterData = null;
    /**
     * Working copy edited by this screen and compared with the master on back. It is static like
     * the master, so every instance shares it and each initData replaces it.
     */
    private static TMiRegistPrinterData mRegistPrinterData = null;

    private Button mManualAddButton = null;
    private Button mSearchButton = null;
    private TextView mRegistrationNumber = null;
    private ListView mRegistPrinterListView = null;
    private MenuAdapterRegistPrinter mMenuAdapterRegistPrinter = null;
    /**
     * Backing list of the adapter; it also holds items with status 3, which every count and ID
     * list skips.
     */
    private ArrayList<MenuItemRegistPrinter> mMenuList = new ArrayList<>();
    private RegistPrinterListItemData mRegistPrinterListItemData = null;

    /**
     * Device IDs registered as key input and serial devices, appended to every device ID list sent
     * to other screens.
     */
    private ArrayList<String> mKeyInputDeviceIDList = new ArrayList<>();
    private ArrayList<String> mSerialDeviceIDList = new ArrayList<>();

    /**
     * Hard registration cap; the checks use the stored slot count mPrinterListMax instead.
     */
    private final static int REGISTRATION_MAX = 21;
    /**
     * Slot count, taken from the size of the stored printer list in readNetworkPrinterInfoList;
     * the value 1 hides both add buttons.
     */
    private int mPrinterListMax = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_regist_printer);
        // When the base class marks a restarted screen, all initialisation is skipped, and onStart
        // checks the same flag.
        if(isRestartScreen) return;
        initData();
        initManualAddButton();
        initSearchButton();
        initMenuList();
        // With a single slot, the add buttons stay hidden and onStart never re-enables them.
        if(1 == mPrinterListMax){
            mManualAddButton.setVisibility(View.GONE);
            mSearchButton.setVisibility(View.GONE);
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(isRestartScreen) return;
        // 設定画面操作イベントが無い場合は何もしない
        if(null == mRegistPrinterListItemData.getTargetItem()){
            return;
        }
        mRegistPrinterListItemData = RegistPrinterListItemData.getInstance();
        // リストメニュー更新
        updataRegistPrinterList();
        mMenuAdapterRegistPrinter.notifyDataSetChanged();
        // 選択イベントデータ初期化
        mRegistPrinterListItemData.setTargetItem(null);
        // Items with status 3 are not counted; for example, 4 items with one at status 3 show 3
        // against mPrinterListMax.
        int printerNum = mMenuList.size() - getDeleteStatusPrinterNum();
        mRegistrationNumber.setText(String.format(
            Locale.US, "%s%d/%d",
            getString(R.string.RNP_Lbl_Printer_List),
            printerNum,
            mPrinterListMax));
        if(1 != mPrinterListMax){
            setEnableAddButton();
        }
        // 登録プリンターデータ更新
        updataDataRegistPrinterData();
        
    }

    /**
     * 登録プリンター一覧更新
     */
    private void updataRegistPrinterList(){
        // Action IDs 2 and 3 append the target item, and action 1 edits the item at the stored
        // position. Any other ID leaves the list unchanged.
        if(2 != mRegistPrinterListItemData.getActionID()
            && 3 != mRegistPrinterListItemData.getActionID()){
            if(1 != mRegistPrinterListItemData.getActionID()){
                return;
            }
            // For an edit, status 5 removes the entry at the stored position; any other status
            // replaces it with the returned item.
            if(5 ==  mRegistPrinterListItemData.getTargetItem().getStatusId()){
                mMenuList.remove(mRegistPrinterListItemData.getTargetItemPosition());
            }else{
                mMenuList.set(mRegistPrinterListItemData.getTargetItemPosition(), 
                    mRegistPrinterListItemData.getTargetItem());
            }
            return;
        }
        mMenuList.add(mRegistPrinterListItemData.getTargetItem());
    }

    /**
     * 登録プリンターデータ更新
     */
    private void updataDataRegistPrinterData(){
        // Builds the slot list from items that are not at status 3, keeping their order.
        ArrayList<NetworkPrinterInfo> networkPrinterDataList = new ArrayList<>();
        for (MenuItemRegistPrinter  menuItemRegistPrinter: mMenuList) {
            if(3 == menuItemRegistPrinter.getStatusId()){
                continue;
            }
            NetworkPrinterInfo networkPrinterData = new NetworkPrinterInfo();
            networkPrinterData.setNetworkPrinterInfo(new HashMap<String, String>());
            networkPrinterData.putNetworkPrinterInfo("DeviceID", menuItemRegistPrinter.getDeviceID());
            networkPrinterData.putNetworkPrinterInfo("ModelName", menuItemRegistPrinter.getModelName());
            networkPrinterData.putNetworkPrinterInfo("IPAddress", menuItemRegistPrinter.getIpAddress());
            networkPrinterDataList.add(networkPrinterData);
        }
        // Pads up to mPrinterListMax with blank entries; for example, 2 active items with a
        // maximum of 4 add 2 blanks. readNetworkPrinterInfoList skips blanks, so the slot count
        // survives a round trip.
        if(mPrinterListMax != networkPrinterDataList.size()){
            for(int index = networkPrinterDataList.size() ; index < mPrinterListMax ; ++index){
                NetworkPrinterInfo networkPrinterData = new NetworkPrinterInfo();
                networkPrinterData.setNetworkPrinterInfo(new HashMap<String, String>());
                networkPrinterData.putNetworkPrinterInfo("DeviceID", "");
                networkPrinterData.putNetworkPrinterInfo("ModelName", "");
                networkPrinterData.putNetworkPrinterInfo("IPAddress", "");
                networkPrinterDataList.add(networkPrinterData);
            }
        }
        mRegistPrinterData.setNetworkPrinterList(networkPrinterDataList);
    }

    /**
     * 登録プリンター手動追加ボタン初期化
     */
    private void initManualAddButton(){
        mManualAddButton = (Button)findViewById(R.id.regist_printer_button_manual);
        mManualAddButton.setOnClickListener(v -> {
            MenuItemRegistPrinter menuItemRegistPrinter = new MenuItemRegistPrinter();
            // Action 2 marks the pending event as an append; the new empty item is handed over for
            // the user to fill in.
            mRegistPrinterListItemData.setActionID(2);
            callNetworkPrinterInfo(menuItemRegistPrinter);
        });
    }

    /**
     * プリンター検索ボタン初期化
     */
    private void initSearchButton(){
        mSearchButton = (Button)findViewById(R.id.regist_printer_button_search);
        mSearchButton.setOnClickListener(v -> {
            // The search screen receives the IPs and device IDs of every item not at status 3,
            // plus the key input and serial device IDs.
            Intent intent = new Intent(v.getContext(),ChooseNetworkPrinterActivity.class);
            ArrayList<String> ipAddressList = new ArrayList<>();
            ArrayList<String> deviceIDList = new ArrayList<>();
            for (MenuItemRegistPrinter  menuItemRegistPrinter: mMenuList) {
                if(3 == menuItemRegistPrinter.getStatusId()){
                    continue;
                }
                ipAddressList.add(menuItemRegistPrinter.getIpAddress());
                deviceIDList.add(menuItemRegistPrinter.getDeviceID());
            }
            deviceIDList.addAll(mKeyInputDeviceIDList);
            deviceIDList.addAll(mSerialDeviceIDList);
            intent.putExtra(DEVICEID_LIST, deviceIDList);
            intent.putExtra(IPADDRESS_LIST, ipAddressList);
            startActivity(intent);
        });
    }

    /**
     * 登録プリンターメニューリスト初期化
     */
    private void initMenuList(){
        mRegistrationNumber = findViewById(R.id.regist_printer_text_list); //登録数取得
        mRegistPrinterListView = (ListView) findViewById(R.id.regist_priner_list_menu); //リストビュー
        // The shared event holder records which item was selected and which action applies, and
        // onStart reads it back.
        mRegistPrinterListItemData = RegistPrinterListItemData.getInstance(); //登録プリンターリストイベント情報（選択した場所、アクションID）
        // ネットワークプリンターリスト取得
        readNetworkPrinterInfoList();
        // メニューリスト設定
        mMenuAdapterRegistPrinter = new MenuAdapterRegistPrinter(this,mMenuList);
        mRegistPrinterListView.setAdapter(mMenuAdapterRegistPrinter);
        // 登録数表示設定
        int printerNum = mMenuList.size();
        mRegistrationNumber.setText(String.format(
                Locale.US,"%s%d/%d",
                getString(R.string.RNP_Lbl_Printer_List),
                printerNum,
                mPrinterListMax));
        // Compared against mPrinterListMax here, as in
        // setEnableAddButton.
        if(mPrinterListMax <=  printerNum){
            // 登録数超過無効設定
            mManualAddButton.setEnabled(false);
            mSearchButton.setEnabled(false);
        }
        // Tapping an item records its position and action 1 before opening the detail screen.
        mRegistPrinterListView.setOnItemClickListener((adapterView, view, position, id) -> {
            MenuItemRegistPrinter menuItemRegistPrinter = mMenuList.get(position);
            // A status 3 item cannot be opened once the non-deleted count equals mPrinterListMax.
            if(3 == menuItemRegistPrinter.getStatusId() && mMenuList.size() - getDeleteStatusPrinterNum() == mPrinterListMax){
                return;
            }
            mRegistPrinterListItemData.setTargetItemPosition(position);
            mRegistPrinterListItemData.setActionID(1);
            callNetworkPrinterInfo(menuItemRegistPrinter);
        });
    }
    /**
     * Loads only slots whose DeviceID is non-empty, as status 1 items. It then sets
     * mPrinterListMax to the total slot count, blanks included; for example, 5 slots with 2 filled
     * give 2 items and a maximum of 5.
     */
    private void readNetworkPrinterInfoList(){
        ArrayList<NetworkPrinterInfo> printerInfoList = mRegistPrinterData.getNetworkPrinterList();
        for(int index = 0 ; index < printerInfoList.size() ; ++index){
            MenuItemRegistPrinter menuItem = new MenuItemRegistPrinter();
            menuItem.setDeviceID(printerInfoList.get(index).getNetworkPrinterInfo().get("DeviceID"));
            menuItem.setModelName(printerInfoList.get(index).getNetworkPrinterInfo().get("ModelName"));
            menuItem.setIpAddress(printerInfoList.get(index).getNetworkPrinterInfo().get("IPAddress"));
            menuItem.setStatusId(1);
            if(menuItem.getDeviceID().equals("")) continue;
            mMenuList.add(menuItem);
        }
        // プリンターリスト最大値設定
        mPrinterListMax = printerInfoList.size();
    }

    /**
     * プリンター情報画面呼び出し
     * @param menuItemRegistPrinter 対象のプリンター情報
     */
    private void callNetworkPrinterInfo(MenuItemRegistPrinter menuItemRegistPrinter){
        ArrayList<String> ipAddressList = new ArrayList<>();
        ArrayList<String> deviceIDList = new ArrayList<>();
        // For a status 3 item, every item not at status 3 goes into the in-use lists. Otherwise,
        // entries with the same device ID as the target are also left out, so the item being
        // edited does not count against itself.
        if(3 == menuItemRegistPrinter.getStatusId()){
            for (MenuItemRegistPrinter  menuItemRegistPrinterMenuList: mMenuList) {
                if(3 == menuItemRegistPrinterMenuList.getStatusId()){
                    continue;
                }
                ipAddressList.add(menuItemRegistPrinterMenuList.getIpAddress());
                deviceIDList.add(menuItemRegistPrinterMenuList.getDeviceID());
            }
        }else{
            for (MenuItemRegistPrinter  menuItemRegistPrinterMenuList: mMenuList) {
                if(3 == menuItemRegistPrinterMenuList.getStatusId()){
                    continue;
                }else if(menuItemRegistPrinter.getDeviceID().equals(menuItemRegistPrinterMenuList.getDeviceID())){
                    continue;
                }
                ipAddressList.add(menuItemRegistPrinterMenuList.getIpAddress());
                deviceIDList.add(menuItemRegistPrinterMenuList.getDeviceID());
            }
        }
        // Key input and serial device IDs are appended to the device IDs only, so the device ID
        // list can be longer than the IP list.
        deviceIDList.addAll(mKeyInputDeviceIDList);
        deviceIDList.addAll(mSerialDeviceIDList);
        Intent intent = new Intent(this, NetworkPrinterInfoActivity.class);
        intent.putExtra(DEVICEID_LIST, deviceIDList);
        intent.putExtra(IPADDRESS_LIST, ipAddressList);
        intent.putExtra(LIST_ITEM, menuItemRegistPrinter);
        startActivity(intent);
    }

    /**
     * 登録ボタン有効化
     */
    private void setEnableAddButton(){
        // Buttons stay enabled only while the count of items not at status 3 is below the slot
        // count; for example, 3 of 4 enables them and 4 of 4 disables them.
        if(mMenuList.size() - getDeleteStatusPrinterNum() < mPrinterListMax){
            mManualAddButton.setEnabled(true);
            mSearchButton.setEnabled(true);
        }else{
            mManualAddButton.setEnabled(false);
            mSearchButton.setEnabled(false);
        }
    }

    /**
     * 削除状態プリンター情報数取得
     * @return 削除状態のプリンター数
     */
    private int getDeleteStatusPrinterNum(){
        // Counts the items whose status ID is 3.
        int result = 0;
        for (MenuItemRegistPrinter menuItemRegistPrinter: mMenuList) {
            if(3 == menuItemRegistPrinter.getStatusId()){
                result ++;
            }
        }
        return result;
    }

    /**
     * Back Key 押下時処理
     */
    public void onBackEvent(){
        TMiRegistPrinterEngine engine = new TMiRegistPrinterEngine();
        // Both sides go through createCompareData before isEqual, so the master and the working
        // copy are compared in the same form.
        TMiRegistPrinterData registPrinterDataMaster = engine.createCompareData(mMasterRegistPrinterData);
        TMiRegistPrinterData registPrinterDataNew = engine.createCompareData(mRegistPrinterData);
        // If either compare copy is null, the method returns before finish, so the screen stays
        // open.
        if((registPrinterDataMaster == null) || (registPrinterDataNew == null)){
            return;
        }else if(!registPrinterDataMaster.isEqual(registPrinterDataNew )){
            // BackKeyが押された時にマスターデータと比較して異なった場合、マスターデータ(バッチセーブデータ)を更新
            updateMasterData();
            // The store's changed flag is raised only when the data differs from the master.
            mPrinterSettingStore.setChangedFlg(true);
        }
        
        finish();
    }

    private void initData(){
        // The batch-save map must hold entries for TMiRegistPrinter, TMiKeyInputDevice and
        // TMiSerialCommunicationDevice; each entry's data class is cast to the matching type.
        mPrinterSettingStore = ((TMUtilityApplication)(getApplication())).getPrinterSettingStore();

        // バッチセーブデータからマスターデータを参照
        mMasterRegistPrinterData = (TMiRegistPrinterData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiRegistPrinter").getDataClass();

        // マスターデータを複製して単品保持
        TMiRegistPrinterEngine engine = new TMiRegistPrinterEngine();
        // Edits go to a clone, so the master stays as it was for the comparison on back until
        // updateMasterData swaps in the working copy.
        mRegistPrinterData = engine.createCloneData(mMasterRegistPrinterData);

        // キー入力デバイスリスト取得
        TMiKeyInputDeviceData localKeyInputDeviceData = (TMiKeyInputDeviceData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiKeyInputDevice").getDataClass();
        // A null key input or serial data class leaves the matching ID list as it was.
        if(null != localKeyInputDeviceData){
            TMiKeyInputDeviceEngine keyInputDeviceEngine = new TMiKeyInputDeviceEngine();
            mKeyInputDeviceIDList.clear();
            mKeyInputDeviceIDList.addAll(keyInputDeviceEngine.getResistedDeviceID(localKeyInputDeviceData));
        }
        // シリアル通信デバイスリスト取得
        TMiSerialCommunicationDeviceData localSerialDeviceData = (TMiSerialCommunicationDeviceData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiSerialCommunicationDevice").getDataClass();
        if(null != localSerialDeviceData){
            TMiSerialCommunicationDeviceEngine serialDeviceEngine = new TMiSerialCommunicationDeviceEngine();
            mSerialDeviceIDList.clear();
            mSerialDeviceIDList.addAll(serialDeviceEngine.getResistedDeviceID(localSerialDeviceData));
        }
    }

    /**
     *　マスターデータ(バッチセーブデータ)を更新する
     */
     private void updateMasterData() {
         //バッチセーブデータを用意
         BatchSaveData saveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiRegistPrinter");
         //TMiRegistPrinterDataをバッチセーブデータクラスに追加
         saveData.setDataClass(mRegistPrinterData);
     }
}
