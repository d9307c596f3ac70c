/*
 * Shows a screen for registering or editing one key input device entry. onCreate takes the in-use
 * device ID list, the entry and a changeability flag from the Intent, and the action ID from the
 * shared KeyInputDeviceListItemData. It then builds the register check, the device ID field, the
 * device type spinner and the script spinner in a fixed order, because the script choices depend
 * on the type selection. Edits are written straight into mKeyInputDeviceItem. Save passes that
 * item to setTargetItem and finishes, while cancel and back only finish. mEnableControl and
 * mUseDeviceID decide which controls and whether the save button are enabled.
 */
package com.epson.tmutility.printersettings.intelligent.devicemanagement.keyinputdevice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.DeviceIDTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.DeviceIDTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemKeyInputDevice;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.datastore.printersettings.intelligent.TMiDeviceControlScriptListData;
import com.epson.tmutility.datastore.printersettings.intelligent.keyinputdevice.KeyInputDeviceListItemData;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * インテリジェントプリンタ設定(管理)　機器管理　キー入力デバイス
 * 登録/変更画面
 */
public class KeyInputDeviceInfoActivity extends BasePrinterSettingActivity{
//-------------------------------------------------
// フィールド定義
//-------------------------------------------------

    private int mActionID = -1;
    /**
     * Holds a single register check row, whose first child is read on click and on save to get the
     * checked state.
     */
    private ListView mRegisterListView = null;

    //DeviceID関連
    private TextView mDeviceIDText = null;
    /**
     * Each change passes through the DeviceIDTextInputWatcher callback, which writes the text into
     * the entry and shows or hides the two error labels.
     */
    private EditText mDeviceIDEdit = null;

    //デバイスタイプ関連

    private TextView mDeviceTypeText = null;
    private Spinner  mDeviceTypeSpinner = null;
    private MenuArrayAdapter mDeviceTypeAdapter = null;
    /**
     * Type IDs for the entry's device group, in the same order as the spinner labels, so a spinner
     * position indexes this list directly.
     */
    private List<String> mDeviceTypeList = null;

    // スクリプト関連
    private TextView mScriptText = null;
    private Spinner  mScriptSpinner = null;
    private MenuArrayAdapter mScriptAdapter = null;
    /**
     * changeScriptList refills this same list in place, so the adapter built on it shows the new
     * names after notifyDataSetChanged.
     */
    private List<String> mScriptItemList = null;

    private Button mSaveButton = null;

    /**
     * Shown for error kind 3, which the callback treats as a local device that cannot be
     * registered.
     */
    private TextView mErrorUnusableDeviceIDText = null;
    /**
     * Shown for error kind 4, which the callback treats as a device ID already in use.
     */
    private TextView mErrorDeviceIDText = null;

    /**
     * The entry being edited; every edit is written into it, and on save it is passed to
     * setTargetItem.
     */
    private MenuItemKeyInputDevice mKeyInputDeviceItem = null;
    /**
     * IDs already in use, handed to the watcher through setDuplicativeDeviceID.
     */
    private ArrayList<String> mDeviceIDList = null;

    /**
     * Static, so all instances of this activity share it; initData loads it from the application's
     * printer setting store.
     */
    private static TMiDeviceControlScriptListData mDeviceControlScriptListData = null;

    /**
     * False only when the action ID is 1 and the entry's status ID is 3; it sets the starting
     * register check and the starting enabled state of the inputs.
     */
    private boolean mEnableControl = false;
    /**
     * True only after the last ID check returned error kind 0; enableSaveButton reads it.
     */
    private boolean mUseDeviceID = false;
    /**
     * When false, the register list and the device ID field stay disabled whatever the register
     * check says.
     */
    private Boolean mIsDeviceIdChangeable = true;

//-------------------------------------------------
// パブリックメソッド
//-------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_key_input_device_info);

        // When the inherited isRestartScreen flag is true, setup stops here and no views or
        // listeners are bound.
        if (isRestartScreen) { return; }
        //IntentからExtraを取り出す
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceIDList =                   intent.getStringArrayListExtra("DeviceID_List");
            mKeyInputDeviceItem =             (MenuItemKeyInputDevice) intent.getSerializableExtra("ListItem");
            mIsDeviceIdChangeable = (Boolean)     intent.getSerializableExtra("Is_DeviceId_Changeable");
        }
        // Action ID 1 turns on the status handling in initCreateViewStatus and in the save
        // listener.
        mActionID = KeyInputDeviceListItemData.getInstance().getActionID();

        // Order matters: the script data must load before the type and script spinners read it;
        // mEnableControl must be set before any control uses it; mSaveButton must be bound before
        // the device ID field's initial setText runs the watcher, which calls enableSaveButton;
        // and the type selection must exist before initScript reads it.
        initData();
        initCreateViewStatus();
        initCancelButton();
        initSaveButton();
        initRegisterList();
        initDeviceIDEdit();
        initDeviceType();
        initScript();

        // 初期表示時はキーボードを表示しない
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Back goes to onBackEvent, which only finishes, so it acts like cancel and does not hand
        // the entry back.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    private void initData() {

        mDeviceControlScriptListData = ((TMUtilityApplication)getApplication()).getPrinterSettingStore().getDeviceControlScriptListData();
    }

    /**
     * For example, action 1 with status 3 starts with the register box unchecked and the inputs
     * disabled, while status 2, or any other action ID, starts checked and enabled.
     */
    private void initCreateViewStatus(){
        mEnableControl = true;
        // アクションIDが1で、ステータスIDが3の場合は非活性で表示する
        if (1 == mActionID){
            if (3 == mKeyInputDeviceItem.getStatusId()){
                mEnableControl = false;
            }
        }
    }

    public void onBackEvent() {
        finish();
    }

    private void initRegisterList(){
        mRegisterListView = findViewById(R.id.register_device_register_listview);

        List<MenuItemSingleCheckedTextView> items = new ArrayList<MenuItemSingleCheckedTextView>();
        MenuItemSingleCheckedTextView item;
        item = new MenuItemSingleCheckedTextView();
        item.setText(getString(R.string.TMI_Lbl_Regist));
        item.setEnable(true);
        items.add(item);

        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, items);

        mRegisterListView.setAdapter(adapter);
        // The check mirrors mEnableControl.
        mRegisterListView.setItemChecked(0, mEnableControl);
        if (!mIsDeviceIdChangeable) {
            mRegisterListView.setEnabled(false);
        }

        // Checked enables the inputs and lets the ID check decide the save button. Unchecked
        // disables them and enables save unconditionally, so the entry can be saved unregistered
        // even with an invalid ID.
        mRegisterListView.setOnItemClickListener((parent, view, position, id) -> {
            //状態変更
            if(( (CheckedTextView) mRegisterListView.getChildAt(0)).isChecked()){
                //ON
                enableAllItem(true);
                enableSaveButton();
            }
            else{
                //OFF
                enableAllItem(false);
                mSaveButton.setEnabled(true);
            }
        });
    }

    private void initDeviceIDEdit(){
        InputFilter[] filter = new InputFilter[1];
        DeviceIDTextInputFilter editFilter = new DeviceIDTextInputFilter();
        // Runs on every text change, including the initial setText, so the save button state
        // always follows the latest check result.
        DeviceIDTextInputWatcher editWatcher = new DeviceIDTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String result, int errorKind) {
                mKeyInputDeviceItem.setDeviceID(result);

                // Kind 0 allows saving and hides both labels, kind 4 shows the in-use label, kind
                // 3 shows the local-device label, and any other kind hides both labels but still
                // blocks saving.
                if (errorKind == 0){
                    //デバイスIDは未使用中
                    mUseDeviceID = true;
                    mErrorDeviceIDText.setVisibility(View.GONE);
                    mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                }
                else if (4 == errorKind) {
                    //デバイスIDは使用中
                    mUseDeviceID = false;
                    mErrorDeviceIDText.setVisibility(View.VISIBLE);
                    mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                }
                else if (3 == errorKind) {
                    //ローカルデバイスは登録不可
                    mUseDeviceID = false;
                    mErrorDeviceIDText.setVisibility(View.GONE);
                    mErrorUnusableDeviceIDText.setVisibility(View.VISIBLE);
                }
                else {
                    mUseDeviceID = false;
                    mErrorDeviceIDText.setVisibility(View.GONE);
                    mErrorUnusableDeviceIDText.setVisibility(View.GONE);
                }

                enableSaveButton();
            }
        });

        mDeviceIDText = findViewById(R.id.register_device_text_device_id);
        mErrorUnusableDeviceIDText = findViewById(R.id.register_device_text_local_printer);
        mErrorDeviceIDText = findViewById(R.id.register_device_text_error_device_id);

        filter[0] = editFilter;
        editWatcher.setDuplicativeDeviceID(mDeviceIDList);
        mDeviceIDEdit = findViewById(R.id.register_device_editText_device_id);
        mDeviceIDEdit.addTextChangedListener(editWatcher);
        // The watcher and filter are attached before the initial setText, so the starting ID is
        // checked the same way as typed input before the field is enabled or disabled.
        mDeviceIDEdit.setFilters(filter);

        //初期値を設定
        mDeviceIDEdit.setText(mKeyInputDeviceItem.getDeviceID());
        setEnabledDeviceID(mEnableControl);
    }

    private void initDeviceType(){
        mDeviceTypeText = findViewById(R.id.register_device_text_device_type);
        mDeviceTypeSpinner   = findViewById(R.id.register_device_spinner_device_type);

        //デバイスタイプの項目を取得して、リストを作る
        mDeviceTypeList = mDeviceControlScriptListData.getDeviceTypeList(mKeyInputDeviceItem.getDeviceGroup());

        // Maps type IDs to labels: "type_msr", "type_scanner" and "type_keyboard" get their own
        // strings and any other ID gets the Other label. For example, ["type_keyboard", "x"] gives
        // the Keyboard label at 0 and Other at 1.
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < mDeviceTypeList.size(); i++) {
            String typeId = mDeviceTypeList.get(i);
            switch (typeId) {
                case "type_msr":        //MSR
                    items.add(getString(R.string.KID_Item_DeviceType_MSR));
                    break;
                case "type_scanner":     //BCR
                    items.add(getString(R.string.KID_Item_DeviceType_BarcodeReader));
                    break;
                case "type_keyboard":    //Keyboard
                    items.add(getString(R.string.KID_Item_DeviceType_Keyboard));
                    break;
                default:    //その他
                    items.add(getString(R.string.KID_Item_DeviceType_Other));
                    break;
            }
        }

        // Passing mEnableControl lets the adapter draw its items as enabled or disabled.
        mDeviceTypeAdapter = new MenuArrayAdapter(this, items, mEnableControl);

        //Spinner用にドロップダウンの形状を指定
        mDeviceTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        //アダプタをセット
        mDeviceTypeSpinner.setAdapter(mDeviceTypeAdapter);

        //デフォルトの選択状態を設定
        // 設定されているスクリプトファイル名からデバイスタイプ名を取得してタイプのリスト上の位置を算出
        String deviceType = mDeviceControlScriptListData.getDeviceTypeFromScriptFileName(mKeyInputDeviceItem.getDeviceGroup(),mKeyInputDeviceItem.getScript());
        // Selects the type that owns the entry's current script. If none is found, the first type
        // is selected.
        if ( deviceType == null) {
            mDeviceTypeSpinner.setSelection(0);
        } else {
            mDeviceTypeSpinner.setSelection(mDeviceTypeList.indexOf(deviceType));
        }

        // Non-focusable marks the next selection event as the one caused by setup. The listener
        // consumes it by turning focusable on and keeps the entry's script, so only later user
        // selections rebuild the script list.
        mDeviceTypeSpinner.setFocusable(false);

        mDeviceTypeText.setEnabled(mEnableControl);
        mDeviceTypeSpinner.setEnabled(mEnableControl);

        //スクリプトリストを更新するためにアダプタのイベント処理を入れる。
        mDeviceTypeSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                //初期化時の選択イベントではスクリプトリストを変更しない
                if(!mDeviceTypeSpinner.isFocusable()){
                    mDeviceTypeSpinner.setFocusable(true);
                    return;
                }

                // The position indexes mDeviceTypeList because the labels were built in the same
                // order.
                changeScriptList(mDeviceTypeList.get(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //何も処理しない
            }
        });
    }
    private void initScript(){
        mScriptText = findViewById(R.id.register_device_text_script);
        mScriptSpinner   = findViewById(R.id.register_device_spinner_device_script);

        //スクリプトファイル名を取り出してStringArrayListに保持
        mScriptItemList = mDeviceControlScriptListData.getScriptFileNameList(mKeyInputDeviceItem.getDeviceGroup(), mDeviceTypeList.get(mDeviceTypeSpinner.getSelectedItemPosition()));

        //アダプタを生成
        mScriptAdapter = new MenuArrayAdapter(this, mScriptItemList, mEnableControl);

        //Spinner用にドロップダウンの形状を指定
        mScriptAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        //アダプタをセット
        mScriptSpinner.setAdapter(mScriptAdapter);

        //選択状態を設定
        mScriptSpinner.setSelection(mScriptItemList.indexOf(mKeyInputDeviceItem.getScript()));

        // The initial selection above is the entry's saved script in the list for the selected
        // type.
        mScriptText.setEnabled(mEnableControl);
        mScriptSpinner.setEnabled(mEnableControl);


        // Each selection writes the shown script name into the entry, so the entry always holds
        // what the spinner displays.
        mScriptSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mKeyInputDeviceItem.setScript((String)mScriptSpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                //何もしない
            }
        });
    }

    private void initCancelButton(){
        final Button cancelButton = findViewById(R.id.register_device_button_cancel);
        cancelButton.setOnClickListener(view -> finish());
    }
    private void initSaveButton(){
        mSaveButton = findViewById(R.id.register_device_button_save);

        mSaveButton.setOnClickListener(view -> {
            //アクションIDが1の場合、登録チェックの状態でstatusIdを変更する
            CheckedTextView checkView = (CheckedTextView)mRegisterListView.getChildAt(0);
            // Only for action ID 1: checked sets status 2 and unchecked sets status 3, the status
            // that initCreateViewStatus shows as disabled. Other action IDs keep the entry's
            // status.
            if (1 == mActionID){
                if( checkView.isChecked()){
                    mKeyInputDeviceItem.setStatusId(2);
                }
                else{
                    mKeyInputDeviceItem.setStatusId(3);
                }
            }
            // The entry is handed back through the shared singleton rather than an Intent result.
            KeyInputDeviceListItemData.getInstance().setTargetItem(mKeyInputDeviceItem);
            finish();
        });
    }

    /**
     * デバイスタイプを元にスクリプトリストを変更する
     * @param typeName 変更後のデバイスタイプ
     */
    private void changeScriptList(String typeName){

        // The list is refilled in place because mScriptAdapter was built on this same list object.
        mScriptItemList.clear();
        mScriptItemList.addAll(mDeviceControlScriptListData.getScriptFileNameList(mKeyInputDeviceItem.getDeviceGroup(), typeName));
        mScriptAdapter.notifyDataSetChanged();
        // Storing the selection here keeps the entry on the new list's first script right away.
        mScriptSpinner.setSelection(0); //選択中のスクリプトも変更する
        //選択状態のスクリプトファイル名を保持
        mKeyInputDeviceItem.setScript((String)mScriptSpinner.getSelectedItem());
    }

    private void enableAllItem(boolean enable){
        setEnabledDeviceID(enable);
        setEnabledDeviceType(enable);
        setEnabledScript(enable);
    }

    /**
     * When the ID cannot be changed, any request to enable is turned into disable.
     */
    private void setEnabledDeviceID(boolean enable){
        if (!mIsDeviceIdChangeable) {
            enable = false;
        }
        mDeviceIDText.setEnabled(enable);
        mDeviceIDEdit.setEnabled(enable);
    }

    private void setEnabledDeviceType(boolean enable){
        mDeviceTypeText.setEnabled(enable);
        mDeviceTypeAdapter.setEnabled(enable);
        mDeviceTypeSpinner.setEnabled(enable);
        // The spinner's first child shows the selected item, and its text color is set by hand:
        // black when enabled, gray when disabled.
        TextView view = (TextView) mDeviceTypeSpinner.getChildAt(0);
        if (enable) {
            view.setTextColor(Color.BLACK);
        } else {
            view.setTextColor(Color.GRAY);
        }
    }

    private void setEnabledScript(boolean enable){
        mScriptText.setEnabled(enable);
        mScriptAdapter.setEnabled(enable);
        mScriptSpinner.setEnabled(enable);
        TextView view = (TextView) mScriptSpinner.getChildAt(0);
        if (enable) {
            view.setTextColor(Color.BLACK);
        } else {
            view.setTextColor(Color.GRAY);
        }
    }
    /**
     * Saving is allowed only while the last device ID check returned error kind 0.
     */
    private void enableSaveButton(){
        if(mUseDeviceID){
            mSaveButton.setEnabled(true);
        }
        else{
            mSaveButton.setEnabled(false);
        }
    }
}
