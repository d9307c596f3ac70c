/*
 * Shows the serial communication devices registered on an intelligent printer as an editable list,
 * and writes edits back into the shared printer setting store. onCreate reads the stored data from
 * the batch save map and clones it. It then turns each entry with a non-empty device ID into a
 * menu item. Tapping an item records its position in the SerialCommunicationDeviceListItemData
 * singleton and opens the device info screen. When this screen starts again with a target item
 * set, onStart puts that item into the list and rebuilds the device data, padded up to five
 * entries. On back, the rebuilt data is compared with the stored original and saved only if it
 * differs.
 */
package com.epson.tmutility.printerSettings.intelligent.serialcommunicationdevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.printerSettings.intelligent.TMiDef;
import com.epson.tmutility.printerSettings.intelligent.keyinputdevice.TMiKeyInputDeviceData;
import com.epson.tmutility.printerSettings.intelligent.keyinputdevice.TMiKeyInputDeviceEngine;
import com.epson.tmutility.printerSettings.intelligent.registprinter.TMiRegistPrinterData;
import com.epson.tmutility.printerSettings.intelligent.registprinter.TMiRegistPrinterEngine;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterSerialCommunicationDevice;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSerialCommunicationDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SerialCommunicationDeviceActivity extends BaseActivity {
    /**
     * Stored setting data as first read, kept as the baseline for compareData. This field and the
     * working copy below are static, so every instance of this activity shares them.
     */
    private static TMiSerialCommunicationDeviceData mMasterSerialCommunicationDeviceData;
    /**
     * Working copy cloned from the master in initData. updateSerialCommunicationDeviceData
     * replaces its list, and compareData saves it when it differs from the master.
     */
    private static TMiSerialCommunicationDeviceData mSerialCommunicationDeviceData;

    private PrinterSettingStore mPrinterSettingStore = null;

    // TextView 登録台数
    private TextView mRegistrationNumber = null;
    // アダプタ
    private MenuAdapterSerialCommunicationDevice mMenuAdapterSerialCommunicationDevice = null;
    // メニューリスト
    private ArrayList<MenuItemSerialCommunicationDevice> mMenuList = new ArrayList<MenuItemSerialCommunicationDevice>();

    /**
     * Singleton that carries the pending list action between this screen and the device info
     * screen: tapped position, action ID and returned item.
     */
    private SerialCommunicationDeviceListItemData mSerialCommunicationDeviceListItemData = null;

    /**
     * Intent extra keys: the list of device IDs already registered, and the menu item being
     * opened.
     */
    public static final String DEVICEID_LIST = "DeviceID_List";
    public static final String LIST_ITEM  = "ListItem";
    /**
     * Device ID of the local serial port. Such entries are stored and shown with empty vendor
     * name, product name, VID and PID.
     */
    public static final String LOCAL_SERIAL = "local_serial";

    /**
     * Device IDs of registered printers and key input devices, read from their stored data in
     * initData. They are appended to the ID list passed to the info screen.
     */
    private ArrayList<String> mPrinterDeviceIDList = new ArrayList<String>();
    private ArrayList<String> mKeyInputDeviceIDList = new ArrayList<String>();

    /**
     * Values written into padding slots that hold no device, so their selector fields start at
     * these choices.
     */
    private static final String COM_SPEED_DEFAULT_VALUE = "9600";
    private static final String FLOW_CONTROL_DEFAULT_VALUE = "None";
    private static final String INTERFACE_NUMBER_DEFAULT_VALUE = "0";
    private static final String DATA_BIT_DEFAULT_VALUE = "8";
    private static final String PARITY_DEFAULT_VALUE = "None";
    private static final String STOP_BIT_DEFAULT_VALUE = "1";

    /**
     * Positions of VID and PID in the array produced by splitting the displayed "VID & PID" text.
     */
    private static final int VID_INDEX = 0;
    private static final int PID_INDEX = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class has set isRestartScreen, layout and data setup are skipped.
        if (isRestartScreen) {
            return;
        }
        setContentView(R.layout.activity_intelligent_serial_communication_device);
        initData();
        // メニューリスト初期化
        initMenuList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isRestartScreen) {
            return;
        }
        // No edited item is pending, so the list and the data are left as they are.
        if (mSerialCommunicationDeviceListItemData.getTargetItem() == null) {
            return;
        }

        mSerialCommunicationDeviceListItemData = SerialCommunicationDeviceListItemData.getInstance();

        // SerialCommunicationDeviceList 更新
        updateSerialCommunicationDeviceList();

        // Redraws after the list change, then clears the target item so that a later onStart with
        // no new edit returns early at the null check above.
        mMenuAdapterSerialCommunicationDevice.notifyDataSetChanged();
        mSerialCommunicationDeviceListItemData
                .setTargetItem(null);
        // 登録台数の更新
        updateRegisterDeviceNum();

        // ポートデータの更新
        updateSerialCommunicationDeviceData();
    }

    /**
     * Applies the pending action to mMenuList. For ACTION_CALL_EDIT, the item at the position
     * stored by the click handler is replaced by the returned target item. Any other action ID
     * leaves the list unchanged.
     */
    private void updateSerialCommunicationDeviceList() {

        switch (mSerialCommunicationDeviceListItemData.getActionID()) {
            case SerialCommunicationDeviceListItemData.ACTION_CALL_EDIT:
                // The position must still be a valid index in mMenuList, since set replaces an
                // existing element.
                mMenuList.set(mSerialCommunicationDeviceListItemData.getTargetItemPosition(),
                        mSerialCommunicationDeviceListItemData.getTargetItem());

                break;
            default:
        }
    }

    /**
     * ポートデータを更新します。
     */
    private void updateSerialCommunicationDeviceData() {
        // SerialCommunicationDeviceData再構築
        ArrayList<SerialCommunicationDeviceInfo> serialCommunicationDeviceList =
                new ArrayList<SerialCommunicationDeviceInfo>();

        // Builds one entry per menu item in list order. Items with status 3 (deleted) are dropped,
        // so the remaining entries close up toward the front.
        for (int i = 0; i < mMenuList.size(); i++) {
            // このループの度にポートデータを作成します。一つ作ったら serialCommunicationDeviceList へ登録します。
            MenuItemSerialCommunicationDevice SerialCommunicationDeviceMenuItem = mMenuList.get(i);

            // 削除状態(3)以外の項目のみ登録
            if (3 != SerialCommunicationDeviceMenuItem.getStatusId()) {

                // Each entry gets a fresh map, so no values carry over from the stored data.
                SerialCommunicationDeviceInfo tmpSerialCommunicationDeviceInfo =
                        new SerialCommunicationDeviceInfo();
                tmpSerialCommunicationDeviceInfo.setSerialCommunicationDeviceInfo(new HashMap<String, String>());

                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_DEVICE_ID,
                        SerialCommunicationDeviceMenuItem.getDeviceID());

                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_SCRIPT,
                        SerialCommunicationDeviceMenuItem.getScript());

                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_INTERFACE_NUM,
                        SerialCommunicationDeviceMenuItem.getInterfaceNum());
                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_USB_PORT_ID,
                        SerialCommunicationDeviceMenuItem.getUsbPortId());
                if (SerialCommunicationDeviceMenuItem.getDeviceID().equals(LOCAL_SERIAL)) {                //LocalSerialの場合は、空文字をセットする。
                    tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                            TMiSerialCommunicationDeviceData.KEY_VENDOR_NAME, "");

                    tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                            TMiSerialCommunicationDeviceData.KEY_PRODUCT_NAME, "");

                    tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                            TMiSerialCommunicationDeviceData.KEY_VID, "");

                    tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                            TMiSerialCommunicationDeviceData.KEY_PID, "");
                } else {    //ISCの場合は、情報をセットする。
                    tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                            TMiSerialCommunicationDeviceData.KEY_VENDOR_NAME,
                            SerialCommunicationDeviceMenuItem.getVendorName());

                    tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                            TMiSerialCommunicationDeviceData.KEY_PRODUCT_NAME,
                            SerialCommunicationDeviceMenuItem.getProductName());

                    // VID/PIDに分割

                    String[] VidPid = SerialCommunicationDeviceMenuItem.getVidPid().split(" & ", -1);
                    // Split with limit -1 keeps empty parts, so the text " & " built for an empty
                    // VID and PID still yields two elements, "" and "". A plain split would drop
                    // them and PID_INDEX would be out of range. Example: "1234 & ABCD" gives VID
                    // "1234" and PID "ABCD".
                    tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                            TMiSerialCommunicationDeviceData.KEY_VID, VidPid[VID_INDEX]);
                    tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                            TMiSerialCommunicationDeviceData.KEY_PID, VidPid[PID_INDEX]);
                }

                //ボーレート
                int Baudrateidx = Arrays.asList(
                        getResources().getStringArray(R.array.serial_communication_com_speed)).
                        indexOf(SerialCommunicationDeviceMenuItem.getComSpeed());

                // The displayed choice is looked up in the resource array, and the value at the
                // same index in the TMiDef array is stored. The two arrays must therefore have the
                // same length and order. Parity, data bit, stop bit and flow control below use the
                // same mapping, and readSerialCommunicationDeviceInfoList reverses it.
                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_COM_SPEED,
                        Arrays.asList(TMiDef.SERIAL_COMMUNICATION_COM_SPEED).get(Baudrateidx));

                //パリティ
                int Parityidx = Arrays.asList(
                        getResources().getStringArray(R.array.serial_communication_parity)).
                        indexOf(SerialCommunicationDeviceMenuItem.getParity());

                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_PARITY,
                        Arrays.asList(TMiDef.SERIAL_COMMUNICATION_PARITY).get(Parityidx));

                //データビット
                int DataByteidx = Arrays.asList(
                        getResources().getStringArray(R.array.serial_communication_data_bit)).
                        indexOf(SerialCommunicationDeviceMenuItem.getDataBit());

                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_DATA_BIT,
                        Arrays.asList(TMiDef.SERIAL_COMMUNICATION_DATA_BIT).get(DataByteidx));

                //ストップビット
                int StopBitidx = Arrays.asList(
                        getResources().getStringArray(R.array.serial_communication_stop_bit)).
                        indexOf(SerialCommunicationDeviceMenuItem.getStopBit());

                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_STOP_BIT,
                        Arrays.asList(TMiDef.SERIAL_COMMUNICATION_STOP_BIT).get(StopBitidx));

                //フロー制御
                int FlowControlidx = Arrays.asList(
                        getResources().getStringArray(R.array.serial_communication_flow_control)).
                        indexOf(SerialCommunicationDeviceMenuItem.getFlowControl());

                tmpSerialCommunicationDeviceInfo.putSerialCommunicationDeviceInfo(
                        TMiSerialCommunicationDeviceData.KEY_FLOW_CONTROL,
                        Arrays.asList(TMiDef.SERIAL_COMMUNICATION_FLOW_CONTROL).get(FlowControlidx));

                // serialCommunicationDeviceList に登録
                serialCommunicationDeviceList.add(tmpSerialCommunicationDeviceInfo);
            }
        }
        // 最大登録数(5)に満たない場合
        if (5 != serialCommunicationDeviceList.size()) {
            // 残りの枠は、既存データのキーを引き継ぎ、値を空にしてデフォルト値をセットする。
            for (int i = serialCommunicationDeviceList.size(); i < 5; i++) {
                // Slot i copies the key set of the working copy's existing entry at the same
                // index, so that list must already hold at least five entries. Example: with two
                // live devices, slots 2, 3 and 4 are built from stored entries 2 to 4, every value
                // is blanked, and then the defaults below are set.
                HashMap<String, String> tmpMap =
                        new HashMap<String, String>(mSerialCommunicationDeviceData.getSerialCommunicationDeviceList().get(i).getSerialCommunicationDeviceInfo());
                SerialCommunicationDeviceInfo tmpSerialCommunicationDeviceInfo =
                        new SerialCommunicationDeviceInfo();

                //空文字をセットする。
                HashMap<String, String> HashMaptmp = new HashMap<String, String>();
                // Keeps every stored key with an empty value, so a padding slot has the same key
                // set as the stored entry.
                for (String key : tmpMap.keySet()) {
                    HashMaptmp.put(key, "");
                }

                //コンボボックス選択時のデフォルト値を定義する。
                HashMaptmp.put(TMiSerialCommunicationDeviceData.KEY_COM_SPEED, COM_SPEED_DEFAULT_VALUE);
                HashMaptmp.put(TMiSerialCommunicationDeviceData.KEY_PARITY, PARITY_DEFAULT_VALUE);
                HashMaptmp.put(TMiSerialCommunicationDeviceData.KEY_DATA_BIT, DATA_BIT_DEFAULT_VALUE);
                HashMaptmp.put(TMiSerialCommunicationDeviceData.KEY_INTERFACE_NUM, INTERFACE_NUMBER_DEFAULT_VALUE);
                HashMaptmp.put(TMiSerialCommunicationDeviceData.KEY_STOP_BIT, STOP_BIT_DEFAULT_VALUE);
                HashMaptmp.put(TMiSerialCommunicationDeviceData.KEY_FLOW_CONTROL, FLOW_CONTROL_DEFAULT_VALUE);

                tmpSerialCommunicationDeviceInfo.setSerialCommunicationDeviceInfo(HashMaptmp);
                serialCommunicationDeviceList.add(tmpSerialCommunicationDeviceInfo);
            }
        }

        // Replaces the working copy's list. The master stays untouched, so compareData can still
        // detect the change.
        mSerialCommunicationDeviceData.setSerialCommunicationDeviceList(serialCommunicationDeviceList);
    }

    /**
     * Binds the list view to mMenuList through the adapter and shows the count as "label n/5". It
     * must run after initData, because readSerialCommunicationDeviceInfoList reads the working
     * copy.
     */
    private void initMenuList() {
        mRegistrationNumber = (TextView) findViewById(R.id.register_device_text_list);
        ListView listMenu = (ListView) findViewById(R.id.register_device_list_menu);
        // メニューアクション情報の保持クラスを生成
        mSerialCommunicationDeviceListItemData = SerialCommunicationDeviceListItemData.getInstance();
        // メニューリスト生成
        readSerialCommunicationDeviceInfoList();
        // アダプタ生成
        mMenuAdapterSerialCommunicationDevice = new MenuAdapterSerialCommunicationDevice(this,
                mMenuList);
        // アダプタ設定
        listMenu.setAdapter(mMenuAdapterSerialCommunicationDevice);
        // リストアイテムの個数取得
        int listItemNum = mMenuList.size();
        // TextView 登録台数の設定 (最大登録数は5)
        mRegistrationNumber.setText(
                getString(R.string.SCD_Lbl_Serial_ComDevice_List) + " " +  // 登録台数
                        Integer.toString(listItemNum)
                        + "/"
                        + Integer.toString(5));

        // A deleted item (status 3) cannot be opened while five undeleted items already exist.
        // Example: six items with one deleted gives 6 - 1 = 5, so the tap is ignored. With two
        // deleted it gives 4, and the info screen opens.
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // リストアイテムがクリックされたときのイベント処理
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                MenuItemSerialCommunicationDevice item = mMenuList
                        .get(position);
                /* リストが最大数までの登録済の状態で */
                if (3 == item
                        .getStatusId()) {
                    /* 削除状態の項目を無視して、 */
                    if ((mMenuList.size()
                            - getDeleteStatusDeviceNum())
                            == 5) {
                        /* この項目を選択していれば、機器情報画面へ遷移しない */
                        return;
                    }
                }
                // 選択項目の position 情報を保持
                mSerialCommunicationDeviceListItemData
                        .setTargetItemPosition(position);
                // 編集を示す  actionID をセット
                mSerialCommunicationDeviceListItemData
                        .setActionID(SerialCommunicationDeviceListItemData.ACTION_CALL_EDIT);

                // 編集画面の呼び出し
                callSerialCommunicationDeviceInfo(item);
            }
        });
    }

    /**
     * メニューリストを生成します。
     */
    private void readSerialCommunicationDeviceInfoList() {
        // Reads only the working copy and appends to mMenuList, so it expects the menu list to
        // start empty. Every item it creates starts with status 1.
        ArrayList<SerialCommunicationDeviceInfo> serialCommunicationDeviceList =
                mSerialCommunicationDeviceData.getSerialCommunicationDeviceList();

        // serialCommunicationDeviceList の size 分ループする
        for (int i = 0; i < serialCommunicationDeviceList.size(); i++) {
            // ループの度に一つのポート情報をセットする MenuItemSerialCommunicationDevice を作成
            MenuItemSerialCommunicationDevice SerialCommunicationDeviceMenuItem
                    = new MenuItemSerialCommunicationDevice();

            // DEVICEID
            SerialCommunicationDeviceMenuItem.setDeviceID(
                    serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                            get(TMiSerialCommunicationDeviceData.KEY_DEVICE_ID));

            // STATUS_ACTION
            SerialCommunicationDeviceMenuItem.setStatusId(1);

            // USBPORTID
            SerialCommunicationDeviceMenuItem.setUsbPortId(
                    serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                            get(TMiSerialCommunicationDeviceData.KEY_USB_PORT_ID));

            // INTERFACENUMBER
            SerialCommunicationDeviceMenuItem.setInterfaceNum(
                    serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                            get(TMiSerialCommunicationDeviceData.KEY_INTERFACE_NUM));
            // SCRIPT
            SerialCommunicationDeviceMenuItem.setScript(
                    serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                            get(TMiSerialCommunicationDeviceData.KEY_SCRIPT));
            
            //LOCAL SERIALの場合は、ベンダー名・製品名・VID/PIDを空にする
            if(SerialCommunicationDeviceMenuItem.getDeviceID().equals(LOCAL_SERIAL)){
                SerialCommunicationDeviceMenuItem.setVendorName("");
                SerialCommunicationDeviceMenuItem.setProductName("");
                SerialCommunicationDeviceMenuItem.setVidPid("");
            }
            else{

                // VENDOR
                SerialCommunicationDeviceMenuItem.setVendorName(
                        serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                                get(TMiSerialCommunicationDeviceData.KEY_VENDOR_NAME));

                // PRODUCT
                SerialCommunicationDeviceMenuItem.setProductName(
                        serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                                get(TMiSerialCommunicationDeviceData.KEY_PRODUCT_NAME));

                // VID/PID
                SerialCommunicationDeviceMenuItem.setVidPid(
                        serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                                get(TMiSerialCommunicationDeviceData.KEY_VID)
                                + " & "
                                + serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                                get(TMiSerialCommunicationDeviceData.KEY_PID));
            }

            // デバイスIDが空の項目はメニューリストに追加しない
            if(!SerialCommunicationDeviceMenuItem.getDeviceID().equals("")){
            //ボーレート

            String TempBaudrate = serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                    get(TMiSerialCommunicationDeviceData.KEY_COM_SPEED);
            // Reverse of the mapping used when saving: the stored value's index in the TMiDef
            // array selects the display string at the same index in the resource array. Entries
            // with an empty device ID are the padding slots written by
            // updateSerialCommunicationDeviceData, so they never reach this conversion.
            int BaudrateIdx = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_COM_SPEED).indexOf(TempBaudrate);

            SerialCommunicationDeviceMenuItem.setComSpeed(
                    Arrays.asList(getResources().getStringArray(R.array.serial_communication_com_speed)).get(
                            BaudrateIdx));

            //パリティ

            String TempParity = serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                    get(TMiSerialCommunicationDeviceData.KEY_PARITY);
            int ParityIdx = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_PARITY).indexOf(TempParity);

            SerialCommunicationDeviceMenuItem.setParity(
                    Arrays.asList(getResources().getStringArray(R.array.serial_communication_parity)).get(
                            ParityIdx));

            //データビット

            String TempDataBit = serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                    get(TMiSerialCommunicationDeviceData.KEY_DATA_BIT);
            int DataBitIdx = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_DATA_BIT).indexOf(TempDataBit);

            SerialCommunicationDeviceMenuItem.setDataBit(
                    Arrays.asList(getResources().getStringArray(R.array.serial_communication_data_bit)).get(
                            DataBitIdx));

            //ストップビット

            String TempStopBit = serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                    get(TMiSerialCommunicationDeviceData.KEY_STOP_BIT);
            int StopBitIdx = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_STOP_BIT).indexOf(TempStopBit);

            SerialCommunicationDeviceMenuItem.setStopBit(
                    Arrays.asList(getResources().getStringArray(R.array.serial_communication_stop_bit)).get(
                            StopBitIdx));

            //フロー制御

            String TempFlowControl = serialCommunicationDeviceList.get(i).getSerialCommunicationDeviceInfo().
                    get(TMiSerialCommunicationDeviceData.KEY_FLOW_CONTROL);
            int FlowControlIdx = Arrays.asList(TMiDef.SERIAL_COMMUNICATION_FLOW_CONTROL).indexOf(TempFlowControl);

            SerialCommunicationDeviceMenuItem.setFlowControl(
                    Arrays.asList(getResources().getStringArray(R.array.serial_communication_flow_control)).get(
                            FlowControlIdx));
            // The add happens only inside the non-empty device ID branch, so mMenuList holds one
            // item per registered device.
            mMenuList.add(SerialCommunicationDeviceMenuItem);
}

        }
    }

    /**
     * デバイス情報画面を読み込みます。
     *
     * @param item 読み出し対象のデバイス情報
     */
    private void callSerialCommunicationDeviceInfo(MenuItemSerialCommunicationDevice item) {
        // Collects the device IDs already registered, for the info screen. Deleted items are never
        // included. For a live item, every entry sharing its ID is skipped, so the item is not
        // counted against itself. For a deleted item its own ID is absent anyway, because deleted
        // items are skipped. Printer and key input device IDs are appended at the end.
        ArrayList<String> deviceIDs = new ArrayList<String>();

        if (3 == item.getStatusId()) { /* 削除状態ならば */
            /* 登録済みのデバイスID全て*/
            for (MenuItemSerialCommunicationDevice SerialCommunicationDeviceMenuItem : mMenuList) {
                if (3 == SerialCommunicationDeviceMenuItem.getStatusId()) {
                    continue;
                }
                deviceIDs.add(SerialCommunicationDeviceMenuItem.getDeviceID());
            }
        } else {
            /* 登録済みのデバイスIDから、自分ID以外*/
            for (MenuItemSerialCommunicationDevice SerialCommunicationDeviceMenuItem : mMenuList) {
                if (3 == SerialCommunicationDeviceMenuItem.getStatusId()) {
                    continue;
                }
                if (item.getDeviceID().equals(SerialCommunicationDeviceMenuItem.getDeviceID())) {
                    continue;
                }
                deviceIDs.add(SerialCommunicationDeviceMenuItem.getDeviceID());
            }
        }

        // 登録されているプリンタデバイスのデバイスIDをDeviceIDs に追加
        deviceIDs.addAll(mPrinterDeviceIDList);
        // 登録されているキーインプットデバイスのデバイスIDをDeviceIDs に追加
        deviceIDs.addAll(mKeyInputDeviceIDList);

        final Intent intent = new Intent(this, SerialCommunicationDeviceInfoActivity.class);
        /* Listから選択した項目の状態 */
        intent.putExtra(DEVICEID_LIST, deviceIDs);
        intent.putExtra(LIST_ITEM, item);

        // 編集画面呼び出し
        startActivity(intent);
    }

    /**
     * ステータスが削除を示す項目の数を求めます。
     *
     * @return ステータスが削除を示す項目の数
     */
    private int getDeleteStatusDeviceNum() {
        // Counts items with status 3. Deleted items stay in mMenuList, so callers subtract this
        // count to get the undeleted total.
        int deleteDeviceNum = 0;
        for (MenuItemSerialCommunicationDevice SerialCommunicationDeviceMenuItem : mMenuList) {
            if (3
                    == SerialCommunicationDeviceMenuItem.getStatusId()) {
                deleteDeviceNum++;
            }
        }

        return deleteDeviceNum;
    }

    /**
     * 登録台数の表示を更新します。
     */
    private void updateRegisterDeviceNum() {
        // Example: four items with one deleted shows 3/5.
        int listItemNum = mMenuList.size() - this.getDeleteStatusDeviceNum();
        mRegistrationNumber.setText(
                getString(R.string.SCD_Lbl_Serial_ComDevice_List) + " " +
                        Integer.toString(listItemNum)
                        + "/"
                        + Integer.toString(5));
    }

    /**
     * BackButton が押された時の処理です。
     */
    @Override
    public void onBackPressed() {
        // compareData must run before finish, so edits reach the shared store before this screen
        // closes.
        compareData();
        finish();
    }

    /**
     * Reads the stored serial, printer and key input data from the batch save map by name, and
     * each lookup expects its entry to exist. Edits go to a clone, so the master stays as the
     * comparison baseline.
     */
    private void initData() {
        PrinterSettingStore printerSettingStore
                = (PrinterSettingStore) ((TMUtilityApplication) getApplication())
                .getPrinterSettingStore();
        mPrinterSettingStore = printerSettingStore;

        /* 変更された値と現在動作中の値を保持 */
        HashMap<String, BatchSaveData> batchSaveData = printerSettingStore.getBatchSaveDataMap();
        /* 最初に読み込んだデータ */
        mMasterSerialCommunicationDeviceData = (TMiSerialCommunicationDeviceData) batchSaveData.get("TMiSerialCommunicationDevice").getDataClass();
        TMiRegistPrinterData masterRegistPrinterData = (TMiRegistPrinterData) batchSaveData.get("TMiRegistPrinter").getDataClass();
        TMiKeyInputDeviceData masterKeyInputDeviceData = (TMiKeyInputDeviceData)batchSaveData.get("TMiKeyInputDevice").getDataClass();
        // クローン
        mSerialCommunicationDeviceData = new TMiSerialCommunicationDeviceEngine().createCloneData(mMasterSerialCommunicationDeviceData);

        // Each list is cleared before filling, so repeated calls do not duplicate IDs.
        mPrinterDeviceIDList.clear();
        TMiRegistPrinterEngine registPrinterEngine = new TMiRegistPrinterEngine();
        // 登録されているデバイスのデバイスIDを mPrinterDeviceIDList に入れる
        mPrinterDeviceIDList.addAll(registPrinterEngine.getResistedDeviceID(masterRegistPrinterData));
        mKeyInputDeviceIDList.clear();
        TMiKeyInputDeviceEngine keyInputDeviceEngine = new TMiKeyInputDeviceEngine();
        mKeyInputDeviceIDList.addAll(keyInputDeviceEngine.getResistedDeviceID(masterKeyInputDeviceData));
    }

    /**
     * ユーザが編集した値と変更前の値を比較します。
     */
    private void compareData() {

       // ポートデータのオペレーションクラス作成
       TMiSerialCommunicationDeviceEngine mSerialCommunicationDeviceEngine = new TMiSerialCommunicationDeviceEngine();

       // 変更前SerialCommunicationDevice設定データ取得
       TMiSerialCommunicationDeviceData masterSerialCommunicationDeviceData = mSerialCommunicationDeviceEngine.createCompareData(mMasterSerialCommunicationDeviceData);
       // 修正後SerialCommunicationDevice設定データ取得
       TMiSerialCommunicationDeviceData newSerialCommunicationDeviceData = mSerialCommunicationDeviceEngine.createCompareData(mSerialCommunicationDeviceData);

       // If either comparison copy could not be made, nothing is saved.
       if (masterSerialCommunicationDeviceData == null || newSerialCommunicationDeviceData == null) {

           return;
       }

       // 変更があれば、batchSaveData クラスに変更後のデータ更新
       if (!masterSerialCommunicationDeviceData.isEqual(newSerialCommunicationDeviceData)) {

           // 変更のあったデータを保存対象用の変数にセット
           ((BatchSaveData)
                   mPrinterSettingStore.getBatchSaveDataMap().get("TMiSerialCommunicationDevice")).
                   setDataClass(mSerialCommunicationDeviceData);
           // Marks the store as changed. When there is no difference, the stored data and the flag
           // are left as they were.
           mPrinterSettingStore.setChangedFlg(true);
       }
    }
}
