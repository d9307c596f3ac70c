/*
 * Lets the user enable EPOS print, and in a Japanese locale its OFSC print sub-option, through two
 * one-row checkable lists, then saves changes into the shared printer setting store on a back
 * press. initData takes the stored EPOS print data as the master and makes a working clone of it.
 * It also clones the server direct print, print forwarding and EPOS device data, which decide
 * whether EPOS print may be changed at all. If any of those three is active, the EPOS print row is
 * disabled and a message names each blocker. The OFSC row follows the EPOS print check state, and
 * onBackEvent diffs the clone against the master.
 */
package com.epson.tmutility.printersettings.intelligent.eposprint;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposdevice.TMiEPOSDeviceData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposprint.TMiEPOSPrintData;
import com.epson.tmutility.datastore.printersettings.intelligent.printforwarding.TMiPrintForwardingData;
import com.epson.tmutility.datastore.printersettings.intelligent.serverdirectprint.TMiServerDirectPrintData;
import com.epson.tmutility.engine.intelligent.eposdevice.TMiEPOSDeviceEngine;
import com.epson.tmutility.engine.intelligent.eposprint.TMiEPOSPrintEngine;
import com.epson.tmutility.engine.intelligent.printforwarding.TMiPrintFowardingEngine;
import com.epson.tmutility.engine.intelligent.serverdirectprint.TMiServerDirectPrintEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EPOSPrintActivity extends BasePrinterSettingActivity {

    // EPOS Print Data
    private static TMiEPOSPrintData mMasterEPOSPrintData; // 元データ
    /**
     * Working clone that both list clicks write into; the OFSC settings are reached through this
     * object's getOFSCPrintDataJSON. All data fields here are static and shared by every instance.
     */
    private static TMiEPOSPrintData mEPOSPrintData;
    // Server Direct Print Data
    private static TMiServerDirectPrintData mServerDirectPrintData;
    // PrintForwarding Data
    private static TMiPrintForwardingData mPrintForwardingData;
    // EPOSDevice Data
    private static TMiEPOSDeviceData mEPOSDeviceData;

    private PrinterSettingStore mPrinterSettingStore = null;
    private ListView mEPOSPrintListView = null; // ID_listView_Epos
    private ListView mOFSCPrintListView = null; // ID_listView_Ofsc
    private TextView mSettingDisableMsgTextView = null; // 設定無効メッセージ用TextView
    /**
     * Initial EPOS print state, read once in initEPOSPrintListView. initOFSCPrintListView uses it
     * to enable the OFSC row, so the EPOS list must be built first.
     */
    private boolean mCheckedEPOSPrint = false; // EPOS印刷のチェック
    /**
     * Initial OFSC state; it stays false when the print data has no OFSC section.
     */
    private boolean mCheckedOFSCPrint = false; //　OFSC印刷のチェック


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_eposprint);
        if (isRestartScreen) {
            return;
        }
        // Order matters: the lists read the clones from initData, and initVisibilityUI needs the
        // OFSC list and the message view already looked up.
        initData(); // データ
        initEPOSPrintListView();
        initOFSCPrintListView();
        initSettingDisableMsg();
        initVisibilityUI();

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
     * EPOS印刷List初期化（1項目）
     */
    private void initEPOSPrintListView() {

        // ListView
        mEPOSPrintListView = findViewById(R.id.EPOS_listView_Epos);
        List<MenuItemSingleCheckedTextView> checkedTextViewItem = new ArrayList<>();

        // EPOS印刷可否
        MenuItemSingleCheckedTextView cb_input = new MenuItemSingleCheckedTextView();
        // Editable only when none of server direct print, print forwarding or EPOS device is
        // active.
        boolean isIntelligent = isEnableEPOSPrint();
        cb_input.setText(getString(R.string.EPOS_Lbl_Enable_Epos_Print));
        cb_input.setEnable(isIntelligent);
        checkedTextViewItem.add(cb_input);

        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, checkedTextViewItem);

        mEPOSPrintListView.setAdapter(adapter);
        // クリックイベント
        mEPOSPrintListView.setOnItemClickListener((parent, view, position, id) -> {
            // EPOS印刷可能設定がONの場合のみ、OFSC印刷の項目を[有効]にする。
            checkEnableOFSCPrint();

            // After the OFSC row has been updated, the row's checked state becomes ON or OFF in
            // the clone's EPOS print Active; the store is untouched until onBackEvent.
            CheckedTextView compatibilityCheckedTextView = (CheckedTextView) mEPOSPrintListView.getChildAt(0);
            String active = "OFF";

            if (compatibilityCheckedTextView.isChecked()) {
                active = "ON";
            }

            try {
                mEPOSPrintData.getEPOSPrintDataJSON().put("Active", active);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

        // チェック状態を判定する為 Active値取得
        try {
            String active = (String) mEPOSPrintData.getEPOSPrintDataJSON().get("Active");
            // Only the exact value ON checks the row; a missing key leaves it unchecked.
            if (active.equals("ON")) {
                mCheckedEPOSPrint = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mEPOSPrintListView.setEnabled(isIntelligent);
        mEPOSPrintListView.setItemChecked(0, mCheckedEPOSPrint);
    }

    /**
     * OFSC印刷List初期化（1項目）
     */
    private void initOFSCPrintListView() {

        // ListView
        mOFSCPrintListView = findViewById(R.id.EPOS_listView_Ofsc);

        // OFSC印刷の項目がなければListViewを非表示
        if (mEPOSPrintData.getOFSCPrintDataJSON() == null) {
            // With no OFSC section the list is hidden and no adapter or listener is attached.
            // checkEnableOFSCPrint relies on this GONE state to skip the empty list.
            mOFSCPrintListView.setVisibility(View.GONE);
            return;
        }
        List<MenuItemSingleCheckedTextView> checkedTextViewItem = new ArrayList<>();

        // OFSC印刷可否
        MenuItemSingleCheckedTextView cb_input = new MenuItemSingleCheckedTextView();
        cb_input.setText(getString(R.string.EPOS_Lbl_Enable_Ofsc_Print));
        // The OFSC row starts enabled only if EPOS print was ON at start; checkEnableOFSCPrint
        // keeps it in step after each click.
        cb_input.setEnable(mCheckedEPOSPrint);
        checkedTextViewItem.add(cb_input);

        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, checkedTextViewItem);

        mOFSCPrintListView.setAdapter(adapter);
        // クリックイベント
        mOFSCPrintListView.setOnItemClickListener((parent, view, position, id) -> {
            // EPOS印刷可能設定がONの場合のみ、OFSC印刷の項目を[有効]にする。
            checkEnableOFSCPrint();

            // Writes into the OFSC section of the same print clone, so updateMasterData stores it
            // together with the EPOS print settings.
            CheckedTextView compatibilityCheckedTextView = (CheckedTextView) mOFSCPrintListView.getChildAt(0);
            String active = "OFF";
            if (compatibilityCheckedTextView.isChecked()) {
                active = "ON";
            }

            try {
                mEPOSPrintData.getOFSCPrintDataJSON().put("Active", active);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

        // チェック状態を判定する為 Active値取得
        try {
            String active = (String) mEPOSPrintData.getOFSCPrintDataJSON().get("Active");
            if (active.equals("ON")) {
                mCheckedOFSCPrint = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mOFSCPrintListView.setEnabled(mCheckedEPOSPrint);
        mOFSCPrintListView.setItemChecked(0, mCheckedOFSCPrint);

    }

    /**
     * 設定無効メッセージの初期化処理
     */
    private void initSettingDisableMsg() {
        mSettingDisableMsgTextView = (TextView) findViewById(R.id.EPOS_text_Setting_Disable_Msg);
        // One line is appended per active blocker. For example, with server direct print and EPOS
        // device active the text has three lines: EPOS_Msg_Error, the server direct print reason,
        // then the EPOS device title.
        String disableMsg = getString(R.string.EPOS_Msg_Error);

        if (isServerDirectPrintActive()) {
            disableMsg += "\n" + getString(R.string.EPOS_Msg_Error_ServerDirectPrint);
        }

        if (isPrintForwardingActive()) {
            disableMsg += "\n" + getString(R.string.EPOS_Msg_Erro_rPrint_Forwarding);
        }

        if (isEPOSDeviceActive()) {
            disableMsg += "\n" + getString(R.string.POSD_Title_Epos_Device);
        }

        mSettingDisableMsgTextView.setText(disableMsg);
    }

    /**
     * 利用言語が日本語か判定
     *
     * @return 日本語：true　それ以外：false
     */
    private boolean isUseJapaneseLanguage() {
        return Locale.JAPAN.equals(Locale.getDefault());
    }

    /**
     * OFSC印刷のListViewと設定無効メッセージの表示・非表示を設定する。
     */
    private void initVisibilityUI() {

        // ListView(OFSC印刷)
        // 日本語の場合　-> ListViewを表示
        // 日本語以外の場合 -> ListViewを非表示
        if (! isUseJapaneseLanguage()) {
            // Outside the Japanese locale the OFSC list is hidden even when data exists, which
            // also makes checkEnableOFSCPrint return at once.
            mOFSCPrintListView.setVisibility(View.GONE);
        }
        // TextView(設定無効不可理由)
        // 設定可能な場合 -> "設定無効不可理由"を非表示
        boolean isEnableSetting = isEnableEPOSPrint();
        // The message stays visible only when isEnableEPOSPrint is false, which is exactly when
        // initSettingDisableMsg appended at least one reason.
        if (isEnableSetting) {
            mSettingDisableMsgTextView.setVisibility(View.GONE);
        }
    }

    /**
     * [メソッド]EPOS印刷のチェック状態に合わせて、OFSC印刷の項目の有効・無効を切り替える。
     */
    private void checkEnableOFSCPrint() {
        // OFSC印刷の項目がなければ処理を抜ける（null対策）
        if (mOFSCPrintListView.getVisibility() == View.GONE) {
            // A GONE list has either no adapter or is not shown, so its child view is not read.
            return;
        }

        // Each list holds one row, taken as child 0. The OFSC list and its row view are both
        // enabled or disabled from the EPOS print row's checked state.
        CheckedTextView compCeckedText = (CheckedTextView) mEPOSPrintListView.getChildAt(0);

        // OFSC印刷を有効にする
        CheckedTextView ofscCheckedText = (CheckedTextView) mOFSCPrintListView.getChildAt(0);
        if (compCeckedText.isChecked()) {
            mOFSCPrintListView.setEnabled(true);
            ofscCheckedText.setEnabled(true);
        }
        // OFSC印刷を無効にする
        else {
            mOFSCPrintListView.setEnabled(false);
            ofscCheckedText.setEnabled(false);
        }
    }

    /**
     * [メソッド]Server Direct Printの設定が有効か判定
     *
     * @return Server Direct Printの設定が有効：true 無効:false
     */
    private boolean isServerDirectPrintActive() {
        // 判定初期化(Server Direct Printがnullなら設定可能)
        boolean isActive = false;
        if (mServerDirectPrintData == null) {
            // No stored server direct print data counts as inactive.
            return isActive;
        }
        // ON OFF判定
        isActive = true;
        // With data present the result starts as active, so a missing Active key keeps EPOS print
        // locked; only the exact value OFF clears it.
        JSONObject json = mServerDirectPrintData.getServerDirectPrintDataJSON();
        try {
            isActive = !((String) json.get("Active")).equals("OFF");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isActive;
    }

    /**
     * [メソッド]PrintForwardingの設定が有効か判定
     *
     * @return PrintForwardingの設定が有効：true 無効:false
     */
    private boolean isPrintForwardingActive() {
        // 判定初期化(PrintForwardingがnullなら設定可能)
        boolean isActive = false;
        if (mPrintForwardingData == null) {
            // No stored print forwarding data counts as inactive.
            return isActive;
        }
        // ON OFF判定
        isActive = true;
        // Unlike the other two checks, this one reads the PrintForwarding key, not Active; the
        // same exact-OFF rule applies.
        JSONObject json = mPrintForwardingData.getPrintForwardingDataJSON();
        try {
            isActive = !((String) json.get("PrintForwarding")).equals("OFF");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isActive;
    }

    /**
     * [メソッド]EPOS Deviceの設定が有効か判定
     *
     * @return EPOS Deviceの設定が有効：true 無効:false
     */
    private boolean isEPOSDeviceActive() {
        // 判定初期化(EPOS Deviceがnullなら設定可能)
        boolean isActive = false;
        if (mEPOSDeviceData == null) {
            // No stored EPOS device data counts as inactive.
            return isActive;
        }
        // ON OFF判定
        isActive = true;
        // Same rule as the other checks: only an exact OFF value makes EPOS device inactive.
        JSONObject json = mEPOSDeviceData.getEPOSDeviceDataJSON();
        try {
            isActive = !((String) json.get("Active")).equals("OFF");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isActive;
    }

    /**
     * [メソッド]EPOS PrintのListViewが有効かどうか判定
     *
     * @return EPOS Printの設定有効化が有効：true 無効:false
     */
    private boolean isEnableEPOSPrint() {
        // Server Direct Print
        if (isServerDirectPrintActive()) {
            // A single active blocker is enough to lock the EPOS print row. The checks run in the
            // same order that initSettingDisableMsg lists the reasons.
            return false;
        }

        // Print Forwarding
        if (isPrintForwardingActive()) {
            return false;
        }

        // EPOS Device
        return !isEPOSDeviceActive();
    }

    /**
     * Both sides go through createCompareData. When they differ, the clone replaces the stored
     * print data and the changed flag is set. If either comparison copy is null, finish is not
     * reached and the screen stays open.
     */
    public void onBackEvent() {
        TMiEPOSPrintEngine ePOSPrintEngine = new TMiEPOSPrintEngine();
        TMiEPOSPrintData compareMasterData = ePOSPrintEngine.createCompareData(mMasterEPOSPrintData);
        TMiEPOSPrintData compareEPOSPrintData = ePOSPrintEngine.createCompareData(mEPOSPrintData);

        if (compareMasterData != null && compareEPOSPrintData != null) {
            if (!compareMasterData.isEqual(compareEPOSPrintData)) {
                updateMasterData();
                mPrinterSettingStore.setChangedFlg(true);    // 変更フラグ:有り
            }
            finish();
        }
    }

    // [比較元] 初期化データ取得
    private void initData() {
        // Each key must exist in the batch save map, because getDataClass is called on the lookup
        // result directly.
        TMUtilityApplication application = (TMUtilityApplication) getApplication();
        mPrinterSettingStore = application.getPrinterSettingStore();
        HashMap<String, BatchSaveData> dataMap = mPrinterSettingStore.getBatchSaveDataMap();

        // マスターデータ取得
        mMasterEPOSPrintData = (TMiEPOSPrintData) dataMap.get("TMiEPOSPrint").getDataClass();
        // Server Direct Print Data
        TMiServerDirectPrintData serverDirectPrintData = (TMiServerDirectPrintData)
                dataMap.get("TMiServerDirectPrint").getDataClass();
        // Print Forwarding Data
        TMiPrintForwardingData printForwardingData = (TMiPrintForwardingData)
                dataMap.get("TMiPrintForwarding").getDataClass();
        // EPOS Device Data
        TMiEPOSDeviceData ePOSDeviceData = (TMiEPOSDeviceData)
                dataMap.get("TMiEPOSDevice").getDataClass();

        // 複製データ作成
        mEPOSPrintData = (new TMiEPOSPrintEngine()).createCloneData(mMasterEPOSPrintData);

        TMiServerDirectPrintEngine serverDirectPrintEngine = new TMiServerDirectPrintEngine();
        // Without stored data the static field is set to null; a null field counts as inactive.
        mServerDirectPrintData = null;
        if (serverDirectPrintData != null) {
            mServerDirectPrintData = serverDirectPrintEngine.createCloneData(serverDirectPrintData);
        }

        TMiPrintFowardingEngine printForwardingEngine = new TMiPrintFowardingEngine();
        // Reset before cloning, as with server direct print, so a value left in this static field
        // by an earlier instance cannot mark print forwarding active.
        mPrintForwardingData = null;
        if (printForwardingData != null) {
            mPrintForwardingData = printForwardingEngine.createCloneData(printForwardingData);
        }

        TMiEPOSDeviceEngine ePOSDeviceEngine = new TMiEPOSDeviceEngine();
        // Same reset for the static EPOS device field; null here makes isEPOSDeviceActive return
        // false.
        mEPOSDeviceData = null;
        if (ePOSDeviceData != null) {
            mEPOSDeviceData = ePOSDeviceEngine.createCloneData(ePOSDeviceData);
        }
    }

    private void updateMasterData() {
        HashMap<String, BatchSaveData> dataMap = mPrinterSettingStore.getBatchSaveDataMap();
        // Stores the working clone object itself, including its OFSC section, under TMiEPOSPrint.
        dataMap.get("TMiEPOSPrint").setDataClass(mEPOSPrintData);
    }
}
