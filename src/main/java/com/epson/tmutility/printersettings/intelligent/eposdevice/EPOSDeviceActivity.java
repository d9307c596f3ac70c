/*
 * Lets the user turn the EPOS device setting on or off with a one-row checkable list, and writes
 * the change into the shared printer setting store when the user leaves. initData copies the
 * stored EPOS device, EPOS print and device data notification objects into working clones. The
 * list and the warning text are then built from those clones, and each edit changes only the
 * device clone. A back press runs onBackEvent. If the device setting ends up ON while EPOS print
 * is off, it first asks the user to enable EPOS print. compareData then pushes the device clone
 * into the store and the activity finishes.
 */
package com.epson.tmutility.printersettings.intelligent.eposdevice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.devicedatanotification.TMiDeviceDataNotificationData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposdevice.TMiEPOSDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposprint.TMiEPOSPrintData;
import com.epson.tmutility.engine.intelligent.devicedatanotification.TMiDeviceDataNotificationEngine;
import com.epson.tmutility.engine.intelligent.eposdevice.TMiEPOSDeviceEngine;
import com.epson.tmutility.engine.intelligent.eposprint.TMiEPOSPrintEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EPOSDeviceActivity extends BasePrinterSettingActivity{

    // EPOS Device Data
    private static TMiEPOSDeviceData mMasterEPOSDeviceData; // 元データ
    /**
     * Working clone that the list click edits through setWrapperJSONData and that
     * getWrapperJSONData reads. Like the other data fields it is static, so every instance of this
     * activity shares it.
     */
    private static TMiEPOSDeviceData mEPOSDeviceData;
    // EPOS Print Data
    private static TMiEPOSPrintData mEPOSPrintData;
    // Device data Notification Data
    private static TMiDeviceDataNotificationData mDeviceDataNotificationData;
    // 改行コード
    private static final String LINE_FEED_CODE = "\n";

    /**
     * Fetched in initData; it supplies the batch save map and holds the changed flag that the save
     * paths set.
     */
    private PrinterSettingStore mPrinterSettingStore = null;
    private ListView mEPOSDeviceListView = null; // ID_listView_EposDevice
    /**
     * Set only when the printer's configuration supports "NetworkFW12"; while false, onCreate
     * hides the certificate info text.
     */
    private boolean mIsFW12 = false;  // オフデバイスFWVer1.2以上フラグ[true:FwVer1.2以上][false:FwVer1.1]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_eposdevice);
        // On a restarted screen this returns before any setup or back handler registration, so the
        // static data fields keep whatever they already hold.
        if (isRestartScreen) {
            return;
        }
        TMUtilityApplication application = (TMUtilityApplication) getApplicationContext();
        if (PrinterConfigurationManager.getInstance().getPrinterConfiguration(
                application.getPrinterName()).isSupport("NetworkFW12")) {
            mIsFW12 = true;
        }
        // Order matters: the list and the disable message both read the clones that initData
        // creates.
        initData(); // データ
        initEPOSDeviceListView();
        initSettingDisableMsg();

        if (! mIsFW12) {
            // テキスト情報非表示
            View isFw12 = (TextView)findViewById(R.id.POSD_text_CertificateInfo);
            isFw12.setVisibility(View.GONE);
        }

        // Replaces the default back behaviour, so that the store update or the EPOS print dialog
        // happens before the screen closes.
        OnBackPressedCallback callback =
                new OnBackPressedCallback(true /* enabled by default */) {
                    @Override
                    public void handleOnBackPressed() {
                        onBackEvent();
                    }
                };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    /**
     * EPOSデバイスListViewの初期表示
     */
    private void initEPOSDeviceListView(){

        // ListView
        mEPOSDeviceListView = (ListView) findViewById(R.id.POSD_listView_EposDevice);
        List<MenuItemSingleCheckedTextView> checkedTextViewItem = new ArrayList<>();

        // Active
        MenuItemSingleCheckedTextView cb_input = new MenuItemSingleCheckedTextView();
        // The row is usable only while device data notification is inactive; otherwise the item is
        // disabled here and the whole list further down.
        boolean isIntelligent = !(isDeviceDataNotificationActive());
        cb_input.setText(getString(R.string.POSD_Lbl_Enable_Epos_Device));
        cb_input.setEnable(isIntelligent);
        checkedTextViewItem.add(cb_input);

        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, checkedTextViewItem);
        mEPOSDeviceListView.setAdapter(adapter);

        // クリックイベント
        mEPOSDeviceListView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the single row's checked state and writes ON or OFF into the working clone
            // only; the store is not touched until compareData runs.
            CheckedTextView compatibilityCheckedTextView = (CheckedTextView) mEPOSDeviceListView.getChildAt(0);
            String active = "OFF";
            if(compatibilityCheckedTextView.isChecked()){
                active = "ON";
            }
            setWrapperJSONData("Active", active);
        });

        mEPOSDeviceListView.setEnabled(isIntelligent);
        // 設定有効・無効チェック
        String settingActive = getWrapperJSONData("Active", "OFF");

        if ("OFF".equals(settingActive))
            mEPOSDeviceListView.setItemChecked(0, false);
        else
            mEPOSDeviceListView.setItemChecked(0, true);

    }

    /* 設定有効不可メッセージ関連 */
    // 設定無効メッセージの初期化処理
    private void initSettingDisableMsg() {
        // エラーメッセージ用TextView
        TextView errorMsg_TextView = (TextView) findViewById(R.id.POSD_text_Setting_Disable_Msg);
        String errorMsg = getString(R.string.POSD_Msg_Error);
        // isAdd records whether a reason was appended; for example, with notification active the
        // text is POSD_Msg_Error, a newline, then the notification title, and without it the view
        // is hidden.
        boolean isAdd = false;

        if (isDeviceDataNotificationActive()) {
            errorMsg = errorMsg + LINE_FEED_CODE + getString(R.string.DDN_Title_DevData_Notification);
            isAdd = true;
        }

        errorMsg_TextView.setText(errorMsg);

        if(! isAdd) {
            errorMsg_TextView.setVisibility(View.GONE);
        }
    }

    // 日本語の場合true
    private boolean isUseJapaneseLanguage() {
        return Locale.JAPAN.equals(Locale.getDefault());
    }
    // プリンタ設定のデータ取得用メソッド Device Data Notification
    private boolean isDeviceDataNotificationActive() {
        // 判定初期化(Device Data notificationがnullなら設定可能)
        boolean isActive = false;
        // No stored notification data counts as inactive, leaving the EPOS device row editable.
        if (mDeviceDataNotificationData == null) {
            return isActive;
        }
        // ON OFF判定
        isActive = true;
        // With data present the result starts as active, so a missing Active key keeps the row
        // locked; only the exact value OFF unlocks it.
        JSONObject json = mDeviceDataNotificationData.getDeviceDataNotificationJSON();
        try {
            isActive = !((String) json.get("Active")).equals("OFF");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isActive;
    }

    /**
     * [メソッド]EPOS Printの設定が有効でない場合は、EPOS Printの設定有効化ダイアログを表示する。
     */
    private void checkEnableEPOSPrint() {
        // EPOS印刷機能の設定が有効の場合にダイアログを表示しない。
        String active = "OFF";
        // If the Active key is missing, the default OFF stands and the dialog is shown.
        try {
            active = (String) mEPOSPrintData.getEPOSPrintDataJSON().get("Active");
        } catch (JSONException ignored) {
        }
        // 設定で有効になっていなければダイアログ表示、設定有効だったら比較して終了
        if ("ON".equals(active)) {
            compareData();
            finish();
        } else {
            showEPOSPrintDialog();
        }
    }

    private void showEPOSPrintDialog() {
        MessageBox dialog = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Yes: switches EPOS print on in its clone, puts that clone into the store
                    // under TMiEPOSPrint and sets the changed flag here, because compareData
                    // covers only the device data.
                    case DialogInterface.BUTTON_POSITIVE:
                        mEPOSPrintData.putEPOSPrintDataJSON("Active", "ON");

                        // 設定をマップに反映させる。
                        HashMap<String, BatchSaveData> dataMap = mPrinterSettingStore.getBatchSaveDataMap();
                        dataMap.get("TMiEPOSPrint").setDataClass(mEPOSPrintData);
                        mPrinterSettingStore.setChangedFlg(true);

                        compareData();
                        finish();
                        break;
                    // Closes the screen without calling compareData, so device edits made here are
                    // not saved.
                    case DialogInterface.BUTTON_NEUTRAL:
                        finish();
                        break;
                    // No, or any other button, keeps this screen open so the user can change the
                    // setting again.
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                        break;
                }
            }
        };

        // メッセージの生成
        String msg = getString(R.string.TMI_Msg_Enable_Function)
                + LINE_FEED_CODE + getString(R.string.EPOS_Title_Epos_Print)
                + LINE_FEED_CODE + LINE_FEED_CODE + getString(R.string.TMI_Msg_Confirm_Enable);

        // OFSC印刷の設定データがnullではない、かつ日本語の場合はメッセージにOFSC印刷の説明を付け加える。
        boolean isUseJapaneseLanguage = isUseJapaneseLanguage();
        // The OFSC note is appended only when the locale is exactly Japan and the print data
        // carries an OFSC section.
        if (mEPOSPrintData.getOFSCPrintDataJSON() != null && isUseJapaneseLanguage) {
            msg = msg + LINE_FEED_CODE + getString(R.string.SDP_Msg_Enable_OfscPrint);
        }
        dialog.intMessageBox(null, msg,
                this.getString(R.string.CM_Yes),
                null,
                this.getString(R.string.CM_No));
        dialog.show();
    }

    /**
     * A device setting of OFF needs no EPOS print check. Otherwise checkEnableEPOSPrint either
     * saves at once or shows the dialog.
     */
    public void onBackEvent() {
        // 設定有効チェック ON/OFF
        String active = getWrapperJSONData("Active", "OFF");

        // OFFなら即比較
        if ("OFF".equals(active)){
            compareData();
            finish();
        }
        // EPOS印刷機能の設定が有効の場合にダイアログを表示しない。
        else {
            checkEnableEPOSPrint();
        }
    }

    // [比較元] 初期化データ取得
    private void initData(){     // データ取得
        // Each key must exist in the batch save map, because getDataClass is called on the lookup
        // result directly.
        TMUtilityApplication application = (TMUtilityApplication) getApplication();
        mPrinterSettingStore = application.getPrinterSettingStore();
        HashMap<String, BatchSaveData> dataMap = mPrinterSettingStore.getBatchSaveDataMap();

        // マスターデータ取得
        mMasterEPOSDeviceData = (TMiEPOSDeviceData) dataMap.get("TMiEPOSDevice").getDataClass();

        // EPOS印刷機能の設定が有効の場合にダイアログを表示するため、EPOS印刷機能の情報を取得する。
        TMiEPOSPrintData epos = (TMiEPOSPrintData) dataMap.get("TMiEPOSPrint").getDataClass();

        // Device Data Notification
        TMiDeviceDataNotificationData deviceDataNotification = (TMiDeviceDataNotificationData)
                dataMap.get("TMiDeviceDataNotification").getDataClass();

        // 複製データ作成
        mEPOSDeviceData = new TMiEPOSDeviceEngine().createCloneData(mMasterEPOSDeviceData);
        // Edits go to these clones, so the stored objects stay unchanged until compareData or the
        // dialog writes a clone back.
        mEPOSPrintData = new TMiEPOSPrintEngine().createCloneData(epos);

        TMiDeviceDataNotificationEngine engine = new TMiDeviceDataNotificationEngine();
        if (deviceDataNotification != null) {
            mDeviceDataNotificationData = engine.createCloneData(deviceDataNotification);
        }
    }

    private String getWrapperJSONData(String key, String defaultValue) {
        // Returns the default when there is no clone or the key is missing, because the exception
        // is thrown before retVal is reassigned.
        String retVal = defaultValue;
        if (mEPOSDeviceData != null) {
            try {
                retVal = (String) mEPOSDeviceData.getEPOSDeviceDataJSON().get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retVal;
    }

    private void setWrapperJSONData(String key, String value) {
        // Does nothing when the clone is null.
        if (mEPOSDeviceData != null) {
            try {
                mEPOSDeviceData.getEPOSDeviceDataJSON().put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void compareData() {
        // EPOS Device Data
        TMiEPOSDeviceEngine ePOSDeviceEngine = new TMiEPOSDeviceEngine();
        // Both sides go through createCompareData before isEqual. If either result is null,
        // nothing is saved and the changed flag keeps its value.
        TMiEPOSDeviceData compareMasterData = ePOSDeviceEngine.createCompareData(mMasterEPOSDeviceData);
        TMiEPOSDeviceData compareEPOSDeviceData = ePOSDeviceEngine.createCompareData(mEPOSDeviceData);

        if (compareMasterData != null && compareEPOSDeviceData != null) {
            if (! compareMasterData.isEqual(compareEPOSDeviceData)) {
                updateMasterData();
                mPrinterSettingStore.setChangedFlg(true);    // 変更フラグ:有り
            }
        }
    }

    private void updateMasterData() {
        HashMap<String, BatchSaveData> dataMap = mPrinterSettingStore.getBatchSaveDataMap();
        // Puts the working clone object itself into the store, so it becomes the new stored device
        // data.
        dataMap.get("TMiEPOSDevice").setDataClass(mEPOSDeviceData);
    }
}
