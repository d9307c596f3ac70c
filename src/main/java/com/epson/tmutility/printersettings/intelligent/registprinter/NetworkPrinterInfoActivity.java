/*
 * Shows one network printer entry from the caller and lets the user edit its device ID, model and
 * IP address, then hands the edited item back to the printer list screen on save. onCreate reads
 * the duplicate-check lists and the item from the Intent, takes the action ID from the
 * RegistPrinterListItemData singleton, and computes the enable and visibility flags in
 * initCreateViewStatus before any widget is built, so that order must be kept. Watchers on the two
 * text fields write into the item and set mUseDeviceID and mUseIpAddress, which decide whether
 * save and test print are enabled. Test print runs in an AsyncTask that writes a formatted text
 * block through either the application's shared EpsonIo object or a new one opened to the typed
 * address.
 */
package com.epson.tmutility.printerSettings.intelligent.registprinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.printerSettings.menuLayout.MenuArrayAdapter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemRegistPrinter;
import com.epson.tmutility.printerSettings.menuLayout.MenuItemSingleCheckedTextView;
import com.epson.tmutility.util.CustomProgressDialog;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.DeviceIDTextInputFilter;
import com.epson.tmutility.validation.DeviceIDTextInputWatcher;
import com.epson.tmutility.validation.IPAddressTextInputFilter;
import com.epson.tmutility.validation.IPAddressTextInputWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ネットワーク設定のプリンタ情報画面用Activityクラス
 */
public class NetworkPrinterInfoActivity extends BaseActivity {

    // action id
    private int mActionID = -1;
    // リスト表示
    private ListView mRegistListView = null;

    // DeviceID系
    private TextView mDeviceIDText = null;
    private EditText mDeviceIDEdit = null;
    // Model系
    private TextView mModelNameText = null;
    private Spinner mModelNameSpinner = null;
    // IPAddress系
    private TextView mIpAddressText = null;
    private EditText mIpAddressEdit = null;
    // ボタン系
    private Button mCancelButton = null;
    private Button mTestPrintButton = null;
    private Button mSaveButton = null;
    // エラーメッセージ表示
    private TextView mErrorUnusableDeviceIDText = null;
    private TextView mErrorDeviceIDText = null;
    private TextView mErrorIpAddressText = null;
    // ListItem処理用
    private MenuItemRegistPrinter mPrinterItem = null;
    // 重複チェック用リスト
    private ArrayList<String> mDeviceIDList = null;
    /**
     * Handed to the IP watcher as the addresses to compare against for duplicates; mDeviceIDList
     * plays the same role for device IDs.
     */
    private ArrayList<String> mIpAddressList = null;
    // View表示
    private boolean mRegistViewGone = false;
    /**
     * True keeps the notice text visible, because initRegistList hides it when this is false; only
     * the ChangeSetting path with status 4 sets it true.
     */
    private boolean mRegistNoticeViewGone = false;
    // 表示イネーブル設定
    private boolean mEnableRegist = false;
    /**
     * Besides the initial state, this also gates enableAllItem, so when false the registration
     * checkbox never enables the model spinner.
     */
    private boolean mEnableModelName = false;
    /**
     * Same role as mEnableModelName for the IP address field; when false, enableAllItem leaves
     * that field as initialised.
     */
    private boolean mEnableIpAddress = false;

    // リモートプリント（デバイスID）入力制限
    private boolean mUseDeviceID = false;
    /**
     * Set only by the IP watcher callback and true only when its last check returned 0; save needs
     * this and mUseDeviceID, while test print needs only this.
     */
    private boolean mUseIpAddress = false;
    // 印刷処理用
    private final static String LOCAL_HOST = "127.0.0.1";

    /**
     * Closes without writing to RegistPrinterListItemData, so edits are dropped exactly as with
     * the Cancel button.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * アクティビティ作成時処理 画面を設定します。 登録プリンタの初期化、選択プリンタの初期化を行います。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity再作成時は何もしない
        if (isRestartScreen) {
            // When the inherited isRestartScreen flag is set, no layout, listener or field is set
            // up by this method.
            return;
        }

        setContentView(R.layout.activity_intelligent_regist_printer_printerinfo);

        // パラメータの取得
        Intent intent = getIntent();
        if (intent != null) {
            // Both lists feed the duplicate checks in the watchers set up below, and mPrinterItem
            // is the object every later step reads and writes.
            mDeviceIDList = intent.getStringArrayListExtra("DeviceID_List");
            mIpAddressList = intent.getStringArrayListExtra("IpAddress_List");
            mPrinterItem = (MenuItemRegistPrinter) intent.getSerializableExtra("ListItem");
        }
        // データからActionID取得
        mActionID = RegistPrinterListItemData.getInstance().getActionID();

        // 画面要素の初期表示
        // 表示初期状態の設定
        initCreateViewStatus();
        // ボタン系
        initCancelButton();
        // Buttons are created before the field setup because the watchers attached there call
        // enableSaveButton and enableTestPrintButton, which use these buttons.
        initTestPrintButton();
        initSaveButton();
        // 画面要素(チェックリスト)の初期化
        initRegistList();
        // 画面要素(DeviseID)の初期化
        initDeviceIDEdit();
        // 画面要素(IPAddress)の初期化
        initIpAddressEdit();
        // Model系の初期化
        initModel();

        // ステータスが未登録(3)の場合のみ
        if (3 == mPrinterItem.getStatusId()) {
            // Runs after initIpAddressEdit, so for status 3 this overrides any enabling the IP
            // watcher may have done.
            mTestPrintButton.setEnabled(false);
        }

        // ソフトキーボードを初期表示しない
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 画面の初期表示設定
     */
    private void initCreateViewStatus() {
        // 初期値の設定
        mEnableRegist = true;
        // actionID == 2(NewRegist)の場合
        if (2 == mActionID) {
            // For an action ID other than 1, 2 or 3 none of the branches runs, so mRegistViewGone
            // and mRegistNoticeViewGone stay false (list and notice hidden), model and IP stay
            // locked and only mEnableRegist is true.
            mRegistViewGone = false;
            mRegistNoticeViewGone = false;
            mEnableModelName = true;
            mEnableIpAddress = true;
            // actionID == 3(Registed)の場合
        } else if (3 == mActionID) {
            mRegistViewGone = false;
            mRegistNoticeViewGone = false;
            mEnableModelName = false;
            mEnableIpAddress = false;
            // actionID == 1(ChangeSetting)の場合
        } else if (1 == mActionID) {
            // ChangeSetting keeps the registration list visible; the item's address and status
            // then pick which inputs may be edited.
            mRegistViewGone = true;
            if (NetworkPrinterInfoActivity.LOCAL_HOST.equals(mPrinterItem.getIpAddress())) {
                mEnableRegist = false;
                mEnableModelName = false;
                mEnableIpAddress = false;
            } else if (4 == mPrinterItem.getStatusId()) {
                // Status 4 is the only case that shows the notice text and leaves model and
                // address editable.
                mRegistNoticeViewGone = true;
                mEnableRegist = true;
                mEnableModelName = true;
                mEnableIpAddress = true;
            } else {
                mEnableRegist = true;
                mEnableModelName = false;
                mEnableIpAddress = false;
            }
        }
    }

    /**
     * 登録状態の初期化
     */
    private void initRegistList() {
        // Builds a one-row list holding the registration checkbox; every later lookup uses row or
        // child 0 for it.
        mRegistListView = (ListView) findViewById(R.id.regist_printer_regist_listview);
        List<MenuItemSingleCheckedTextView> listItem = new ArrayList<MenuItemSingleCheckedTextView>();
        MenuItemSingleCheckedTextView item;
        item = new MenuItemSingleCheckedTextView();
        item.setText(getString(R.string.TMI_Lbl_Regist));
        item.setEnable(mEnableRegist);
        listItem.add(item);
        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this,
                listItem);
        mRegistListView.setAdapter(adapter);
        // ステータスが未登録の場合、チェックをはずす
        if (3 == mPrinterItem.getStatusId()) {
            // Status 3 starts unchecked and any other status starts checked.
            mRegistListView.setItemChecked(0, false);
        } else {
            mRegistListView.setItemChecked(0, true);
        }
        mRegistListView.setEnabled(mEnableRegist);
        // 一覧の非表示設定
        if (true != mRegistViewGone) {
            // Hidden whenever mRegistViewGone is false, so for actions 2 and 3 the checkbox and
            // its divider are not shown, and the save handler does not read the checkbox for those
            // actions.
            mRegistListView.setVisibility(View.GONE);
            ImageView imgdiv = (ImageView) findViewById(R.id.regist_printer_imageview_divider);
            imgdiv.setVisibility(View.GONE);
        }
        // 注意文の非表示設定
        if (true != mRegistNoticeViewGone) {
            TextView mNoticeText = (TextView) findViewById(R.id.regist_printer_text_notice);
            mNoticeText.setVisibility(View.GONE);
        }
        // ClickListenerの設定
        mRegistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the state from the first child view, which with a single row is the
                // checkbox. When checked, save and test print are recalculated from the field
                // flags.
                CheckedTextView checkedTextView = (CheckedTextView) mRegistListView.getChildAt(0);
                if (checkedTextView.isChecked()) {
                    // 全項目を有効化
                    enableAllItem(true);
                    // 保存ボタンのイネーブル設定
                    enableSaveButton();
                    // 印刷ボタンのイネーブル設定
                    enableTestPrintButton();
                } else {
                    // Unchecked means not registered, so the inputs are disabled and save is
                    // enabled directly, even if the ID or address was last reported as an error.
                    enableAllItem(false);
                    // 非登録の場合、印刷ボタンはdisable
                    mTestPrintButton.setEnabled(false);
                    // 保存ボタンのイネーブル設定
                    mSaveButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * DeviceIDの画面初期化
     */
    private void initDeviceIDEdit() {
        InputFilter[] filter = new InputFilter[1];
        DeviceIDTextInputFilter deviceIDFilter = new DeviceIDTextInputFilter();
        // The watcher passes the current text and an error code. 0 accepts the ID, 4 and 3 each
        // show one of the two error labels, and any other code rejects it with no label. The text
        // is written into mPrinterItem in every case, even when rejected.
        DeviceIDTextInputWatcher watcher = new DeviceIDTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String id, int error) {
                        // モデルデータに編集をセット
                        mPrinterItem.setDeviceID(id);
                        // idのエラー判定
                        if (error == 0) {
                            // 正常の場合
                            mUseDeviceID = true;
                            mErrorDeviceIDText.setVisibility(View.GONE);
                            mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                        } else if (4 == error) {
                            // 重複エラーの場合
                            mUseDeviceID = false;
                            mErrorDeviceIDText.setVisibility(View.VISIBLE);
                            mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                        } else if (3 == error) {
                            // ローカルプリンタの場合
                            mUseDeviceID = false;
                            mErrorDeviceIDText.setVisibility(View.GONE);
                            mErrorUnusableDeviceIDText.setVisibility(View.VISIBLE);
                        } else {
                            // その他のエラーの場合
                            mUseDeviceID = false;
                            mErrorDeviceIDText.setVisibility(View.GONE);
                            mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                        }
                        // 保存ボタンのイネーブル設定
                        enableSaveButton();
                    }
                });

        // TextViewの取得
        mDeviceIDText = (TextView) findViewById(R.id.regist_printer_text_device_id);
        // These label lookups come before setText below, so the labels exist if the watcher
        // reports the initial text.
        mErrorUnusableDeviceIDText = (TextView) findViewById(R.id.regist_printer_text_local_printer);
        mErrorDeviceIDText = (TextView) findViewById(R.id.regist_printer_text_error_device_id);

        filter[0] = deviceIDFilter;
        // EditTextの設定
        watcher.setDuplicativeDeviceID(mDeviceIDList);
        mDeviceIDEdit = (EditText) findViewById(R.id.regist_printer_editText_device_id);
        mDeviceIDEdit.addTextChangedListener(watcher);
        mDeviceIDEdit.setFilters(filter);
        // The filter and watcher are attached before setText, so the initial value passes through
        // both.
        mDeviceIDEdit.setText(mPrinterItem.getDeviceID());
        // ステータスが未登録の場合
        if (3 == mPrinterItem.getStatusId()) {
            // Status 3 disables the ID field at start, while the registration checkbox can
            // re-enable it later.
            setEnabledDeviceID(false);
        } else {
            setEnabledDeviceID(true);
        }
    }

    /**
     * modelの画面初期化
     */
    private void initModel() {
        // TextViewの取得
        mModelNameText = (TextView) findViewById(R.id.regist_printer_text_model_name);
        // Spinnerの設定
        mModelNameSpinner = (Spinner) findViewById(R.id.regist_printer_spinner_model_name);
        TMUtilityApplication mTmServiceReference = (TMUtilityApplication) this.getApplication();
        ArrayList<String> modelList = mTmServiceReference.getPrinterSettingStore()
                .getSupportPrinterList();
        if (NetworkPrinterInfoActivity.LOCAL_HOST.equals(mPrinterItem.getIpAddress())) {
            boolean findFlg = false;
            for (String model : modelList) {
                if (model.compareTo(mPrinterItem.getModelName()) == 0) {
                    findFlg = true;
                    break;
                }
            }
            if (false == findFlg) {
                modelList.add(mPrinterItem.getModelName());
            }
        }
        // Case-insensitive ordering, e.g. "TM-T88" and "tm-m30" sort as tm-m30, TM-T88, since m
        // comes before t when case is ignored.
        Collections.sort(modelList, String.CASE_INSENSITIVE_ORDER);
        MenuArrayAdapter adapter = new MenuArrayAdapter(this, modelList, false);
        adapter.setEnabled(mEnableModelName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mModelNameSpinner.setAdapter(adapter);

        // ステータスが未登録の場合
        if (3 == mPrinterItem.getStatusId()) {
            mModelNameText.setEnabled(false);
            mModelNameSpinner.setEnabled(false);
        } else {
            mModelNameText.setEnabled(mEnableModelName);
            mModelNameSpinner.setEnabled(mEnableModelName);
        }
        // Selection matches the item's model name against the sorted list, so it must run after
        // the sort and the possible append above.
        mModelNameSpinner.setSelection(modelList.indexOf(mPrinterItem.getModelName()));

        // Spinnerのリスナ設定
        mModelNameSpinner
                .setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                            long id) {
                        // Each selection is written straight into mPrinterItem; no other check is
                        // applied to the model.
                        mPrinterItem.setModelName((String) mModelNameSpinner.getSelectedItem());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * IPAddressの画面初期化
     */
    private void initIpAddressEdit() {
        InputFilter[] filter = new InputFilter[1];
        IPAddressTextInputFilter ipFilter = new IPAddressTextInputFilter();
        // Unlike the device ID watcher, only error 4 shows a label here, and every outcome
        // recalculates both save and test print, since test print depends only on the address.
        IPAddressTextInputWatcher watcher = new IPAddressTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String id, int error) {
                        // モデルデータに編集をセット
                        mPrinterItem.setIpAddress(id);

                        // idのエラー判定
                        if (error == 0) {
                            // 正常の場合
                            mUseIpAddress = true;
                            mErrorIpAddressText.setVisibility(View.GONE);

                        } else if (4 == error) {
                            // 重複エラーの場合
                            mUseIpAddress = false;
                            mErrorIpAddressText.setVisibility(View.VISIBLE);

                        } else {
                            mUseIpAddress = false;
                            mErrorIpAddressText.setVisibility(View.GONE);
                        }
                        // 保存ボタンのイネーブル設定
                        enableSaveButton();
                        // 印刷ボタンのイネーブル設定
                        enableTestPrintButton();
                    }

                });

        // TextViewの取得
        mIpAddressText = (TextView) findViewById(R.id.regist_printer_text_ipaddress);
        mErrorIpAddressText = (TextView) findViewById(R.id.regist_printer_text_error_ipaddress);

        filter[0] = ipFilter;

        // EditTextの設定
        watcher.setDuplicativeIPAddress(mIpAddressList);
        mIpAddressEdit = (EditText) findViewById(R.id.regist_printer_editText_ipaddress);
        mIpAddressEdit.addTextChangedListener(watcher);
        mIpAddressEdit.setFilters(filter);
        // As with the device ID, the filter and watcher are attached before the initial text is
        // set.
        mIpAddressEdit.setText(mPrinterItem.getIpAddress());

        // ステータスが未登録の場合
        if (3 == mPrinterItem.getStatusId()) {
            // Status 3 forces the field off even when the action flags allow editing; otherwise
            // mEnableIpAddress decides.
            setEnabldIpAddress(false);
        } else {
            setEnabldIpAddress(mEnableIpAddress);
        }
    }

    /**
     * キャンセルボタンの初期化
     */
    private void initCancelButton() {
        mCancelButton = (Button) findViewById(R.id.regist_printer_button_cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * テスト印刷ボタンの初期化
     */
    private void initTestPrintButton() {

        mTestPrintButton = (Button) findViewById(R.id.regist_printer_button_testprint);
        mTestPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on each click because an AsyncTask instance can run only
                // once; its non-cancelable dialog blocks further clicks until it finishes.
                new TestPrintAsyncTask(NetworkPrinterInfoActivity.this).execute();
            }
        });
    }

    /**
     * 保存ボタンの初期化
     */
    private void initSaveButton() {
        mSaveButton = (Button) findViewById(R.id.regist_printer_button_save);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mStatusId = 0;
                CheckedTextView checkedTextView = (CheckedTextView) mRegistListView.getChildAt(0);
                // 登録済みへの設定
                if (2 == mActionID
                        || 3 == mActionID) {
                    // New and registered actions always save as status 4, whatever the checkbox
                    // shows.
                    mStatusId = 4;
                    mPrinterItem.setStatusId(mStatusId);
                } else {
                    // For other actions the current status and checkbox choose the new one: an
                    // item at 4 stays 4 if checked or becomes 5 if not, and any other status
                    // becomes 2 if checked or 3 if not.
                    if (4 == mPrinterItem.getStatusId()) {
                        if (checkedTextView.isChecked()) {
                            mPrinterItem.setStatusId(4);
                        } else {
                            mPrinterItem.setStatusId(5);
                        }
                    } else {
                        if (checkedTextView.isChecked()) {
                            mPrinterItem.setStatusId(2);
                        } else {
                            mPrinterItem.setStatusId(3);
                        }
                    }
                }
                // データにセット
                RegistPrinterListItemData.getInstance().setTargetItem(mPrinterItem);
                // 画面遷移
                Intent intent = new Intent(v.getContext(), RegistPrinterActivity.class);
                // The edited item goes back through the singleton, not an Intent result. With
                // CLEAR_TOP and SINGLE_TOP, an existing RegistPrinterActivity in the task is
                // brought to the front and given this intent instead of a new instance being made.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 入力項目のイネーブル設定
     *
     * @param flag 有効にする場合true
     */
    private void enableAllItem(boolean flag) {
        // DeviceID
        setEnabledDeviceID(flag);
        // model
        if (mEnableModelName) {
            // Model and IP are toggled only when initCreateViewStatus allowed them, so the
            // checkbox cannot unlock a field fixed for this action; the device ID is always
            // toggled.
            setEnabledModel(flag);
        }
        // IP接続先
        if (mEnableIpAddress) {
            setEnabldIpAddress(flag);
        }
    }

    /**
     * DeviceIDのイネーブル設定
     *
     * @param flag 有効にする場合true
     */
    private void setEnabledDeviceID(boolean flag) {
        mDeviceIDText.setEnabled(flag);
        mDeviceIDEdit.setEnabled(flag);
    }

    /**
     * Modelのイネーブル設定
     *
     * @param flag 有効にする場合true
     */
    private void setEnabledModel(boolean flag) {
        mModelNameText.setEnabled(flag);
        mModelNameSpinner.setEnabled(flag);
        // The spinner's first child is cast to TextView and recolored, black when enabled and gray
        // when disabled.
        TextView textSpinner = (TextView) mModelNameSpinner.getChildAt(0);
        if (flag) {
            textSpinner.setTextColor(Color.BLACK);
        } else {
            textSpinner.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * IPアドレスのイネーブル設定
     *
     * @param flag 有効にする場合true
     */
    private void setEnabldIpAddress(boolean flag) {
        // IPアドレス接続先
        mIpAddressEdit.setEnabled(flag);
        mIpAddressText.setEnabled(flag);
    }

    /**
     * 保存ボタンのイネーブル設定
     */
    private void enableSaveButton() {
        // 保存ボタン
        if (mUseDeviceID && mUseIpAddress) {
            // Save needs both fields accepted; the unchecked-registration path in initRegistList
            // enables save directly instead of calling this.
            mSaveButton.setEnabled(true);
        } else {
            mSaveButton.setEnabled(false);
        }
    }

    /**
     * テスト印刷ボタンのイネーブル設定
     */
    private void enableTestPrintButton() {
        // テスト印刷ボタン
        if (mUseIpAddress) {
            // Only the address matters for test print, because that is where the data is sent.
            mTestPrintButton.setEnabled(true);
        } else {
            mTestPrintButton.setEnabled(false);
        }
    }

    /**
     * A non-static inner class, so it reads the activity's widgets directly; mActivity serves only
     * the dialogs. The result is 0 on success and 1 on failure.
     */
    private class TestPrintAsyncTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * The three %s fill in order with device ID, model name and IP address, each on its own
         * line after a title and a blank line.
         */
        private static final String TEST_PRINT_DATA = "Test Print!!"
                + "\n\nDevice ID:%s" + "\nModel Name:%s" + "\nIP Address:%s"
                + "\n";
        /**
         * Passed as the timeout argument of every write this task makes.
         */
        private static final int TEST_PRINT_TIMEOUT = 3000;

        private CustomProgressDialog mProgressDialog;
        private Activity mActivity;

        TestPrintAsyncTask(Activity activity) {
            mActivity = activity;
        }

        /**
         * 処理前の準備
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // プログレスダイアログの作成
            mProgressDialog = new CustomProgressDialog(mActivity);
            // プログレスダイアログの表示
            mProgressDialog.setCancelable(false);
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            mProgressDialog.show();
        }

        /**
         * テスト印刷の実行
         *
         * @return 成功時0、失敗時1
         */
        @Override
        protected Integer doInBackground(Void... arg) {
            int rtn = 1;
            // The stored printer info decides which connection is used: its IP address is compared
            // with the typed one, and its address and device type are used to reopen.
            PrinterInfo pinfo = AppPrefs.loadPrinterInfo(getApplicationContext());
            Editable ip = mIpAddressEdit.getText();
            // IPアドレスが127.0.0.1または設定プリンタと等しい場合
            if ((NetworkPrinterInfoActivity.LOCAL_HOST.equals(ip.toString()))
                    || (pinfo.getIpAddress().equals(ip.toString()))) {
                String printData = makePrintData();
                EpsonIo tmpIo = ((TMUtilityApplication) getApplicationContext()).getIoObj();
                try {
                    // 印刷
                    tmpIo.write(printData.getBytes(), 0, printData.getBytes().length,
                            NetworkPrinterInfoActivity.TestPrintAsyncTask.TEST_PRINT_TIMEOUT);

                    rtn = 0;
                } catch (EpsonIoException e) {
                    // On a failed write the shared object is closed, reopened with the stored
                    // address and retried once; it is left open after the retry.
                    try {
                        // 一旦閉じる
                        tmpIo.close();
                    } catch (Exception e1) {
                    }

                    try {
                        // Device type 257 is used unless the stored device type is 1, in which
                        // case 258 is used.
                        int deviceType = 257;
                        if (pinfo.getDeviceType() == 1) {
                            deviceType = 258;
                        }
                        // モデル設定用に新規にデバイスを作成する場合は、
                        // デバイスタイプは設定値を使用する
                        tmpIo.open(deviceType, pinfo.getAddress(), null);
                        // 印刷
                        tmpIo.write(printData.getBytes(), 0, printData.getBytes().length,
                                NetworkPrinterInfoActivity.TestPrintAsyncTask.TEST_PRINT_TIMEOUT);

                        rtn = 0;

                    } catch (EpsonIoException e2) {
                        // 印刷エラー
                    }
                }
            } else {
                // Any other address gets its own EpsonIo opened with type 257 to the typed
                // address, closed after the write or after a failure.
                EpsonIo tmpIo = new EpsonIo();
                String printData = makePrintData();
                try {
                    tmpIo.open(257, ip.toString(), null);
                    tmpIo.write(printData.getBytes(), 0, printData.getBytes().length,
                            NetworkPrinterInfoActivity.TestPrintAsyncTask.TEST_PRINT_TIMEOUT);
                    tmpIo.close();

                    rtn = 0;

                } catch (EpsonIoException e) {
                    try {
                        // 一旦閉じる
                        tmpIo.close();
                    } catch (Exception e1) {
                    }
                    // 印刷エラー
                }
            }
            // rtn stays 1 unless one write returns without an exception.
            return Integer.valueOf(rtn);
        }

        /**
         * 終了時処理
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // プログレスダイアログを閉じる
            if (null != mProgressDialog) {
                // Dismissed before any error dialog so the two are not shown together.
                mProgressDialog.dismiss();
            }

            // 印刷エラーの場合、メッセージを表示する
            if (1 == result.intValue()) {
                // 印刷エラーのメッセージを表示
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity);
                // Only result 1 shows this message; a successful print shows nothing.
                builder2.setMessage(getString(R.string.RNP_Error_Fail_To_Print));
                builder2.setPositiveButton(R.string.CM_OK, null);
                builder2.create();
                builder2.show();
            }

        }// onPostExecute - End

        // テストプリント印刷データの作成
        private String makePrintData() {
            // Formats the current widget contents, not mPrinterItem, and each value goes through
            // %s, so the Editable text and the selected item are printed as their string forms.
            String printData = String.format(
                    NetworkPrinterInfoActivity.TestPrintAsyncTask.TEST_PRINT_DATA,
                    mDeviceIDEdit.getText()
                    , mModelNameSpinner.getSelectedItem()
                    , mIpAddressEdit.getText());
            return printData;
        }

    }
}
