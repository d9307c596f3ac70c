/*
 * Edits the cloud service auto-connection setting held in the application's printer setting store.
 * On creation it looks up the "CloudService" batch save entry, keeps its data as the master and
 * works on a copy made by clone(). Spinner selections write only into that copy. On back, the copy
 * is compared with the master, stored back into the entry with the changed flag set if they
 * differ, and the screen finishes. Both data fields are static, so they are shared by every
 * instance of this activity.
 */
package com.epson.tmutility.printersettings.network.cloudservice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.network.cloudservice.CloudServiceData;
import com.epson.tmutility.library.json.setting.JSONKeyPrinterDataSharing;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.Objects;

public class CloudServiceActivity extends BasePrinterSettingActivity {

    /**
     * 表示用変数
     */
    private static CloudServiceData mData;
    private static CloudServiceData mMasterData;

    /**
     * マスタデータ
     */
    private PrinterSettingStore mPrinterSettingStore = null;

    /*
     * 画面生成時の処理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_cloudservice);

        // Activityが正規の手順以外で生成された場合
        if (isRestartScreen) {
            // A screen recreated outside the normal flow skips data loading, spinner setup and
            // back-handler registration.
            return;
        }

        // データの初期化
        initData();

        // 表示処理
        initializeAutoConnection();

        // バック処理の登録
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        // Routing system back through onBackEvent makes sure changes are saved before the screen
        // closes.
        getOnBackPressedDispatcher().addCallback(backPressedCallback);
    }

    /*
     * データの初期化
     */
    private void initData() {

        // マスタデータを取得
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

        // Throws NullPointerException if the store has no "CloudService" entry.
        mMasterData = (CloudServiceData) Objects.requireNonNull((BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("CloudService")).getDataClass();
        // Edits go to this copy, so the master stays untouched until the back comparison finds a
        // difference.
        mData = mMasterData.clone();
    }

    /*
     * 自動接続
     */
    private void initializeAutoConnection() {

        final String DISABLE = "Disable";

        // 自動接続(スピナー)
        Spinner spn = (Spinner) findViewById(R.id.CloudService_spn_AutoConnection);
        // The stored string value is converted to a spinner index so the current setting is
        // preselected.
        spn.setSelection(JSONKeyPrinterDataSharing.Activation.Auto.convert(mData.getAutoConnect()));

        // 選択された内容を保存
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectPosition, long id) {
                String autoConnect = JSONKeyPrinterDataSharing.Activation.Auto.convert(selectPosition);
                // An empty conversion result is stored as "Disable", so the data never holds an
                // empty string from this spinner.
                String value = autoConnect.isEmpty() ? DISABLE : autoConnect;
                mData.setAutoConnect(value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 「バック処理」ボタンタップ時の処理
     */
    public void onBackEvent() {

        // マスタデータと表示データを比較(自動接続)で変更を確認
        compareData();

        // 設定画面へ戻す
        finish();
    }

    /**
     * マスタデータと表示データを比較
     */
    private void compareData() {

        // 変更がある場合
        if (mMasterData.isEqual(mData) == false) {

            // マスタデータを更新
            updateMasterData();
        }
    }

    /**
     * データの保持(変更通知)
     */
    private void updateMasterData() {

        // 変更後の内容をマスタデータに保存
        Objects.requireNonNull((BatchSaveData) mPrinterSettingStore.getBatchSaveDataMap().get("CloudService")).setDataClass(mData);
        // Marks the store as modified so the change is recognised as unsaved.
        mPrinterSettingStore.setChangedFlg(true);
    }
}
