/*
 * Lets the user edit the printer's transfer-print-data settings and, when the store has that data,
 * a print data filter and mask, then writes changes back into the shared PrinterSettingStore on
 * leaving. onCreate loads a master copy and an editable clone from the store. Each init method
 * then binds one group of views to keys of the clone's JSON through getWrapperJSONData and
 * setWrapperJSONData. The Active checkbox drives the enabled state of every other control, and the
 * enable helpers cascade down to the filter and mask fields. ID, password and URL edits recompute
 * mInvalidValueFlg; on back, a set flag opens a discard dialog, otherwise compareData commits the
 * clone and mask data to the store.
 */
package com.epson.tmutility.printersettings.intelligent.printdatanotification;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.PrintDataFilterMaskTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.PrintDataFilterMaskTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.printdatanotification.TMiTransferPrintData;
import com.epson.tmutility.engine.intelligent.printdatanotification.TMiTransferPrintDataEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.InputURLActivity;
import com.epson.tmutility.printersettings.common.PrintDataFilterMaskData;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Transfer Print Dataの一覧画面の処理
 *
 */

public class TransferPrintDataActivity extends BasePrinterSettingActivity {

    /**
     * Application-wide settings store; read in initData and written in compareData and
     * updateMasterData.
     */
    private PrinterSettingStore mPrinterSettingStore = null;
    /**
     * Static, so a new instance's initData replaces it. Holds the object currently registered
     * under "TMiTransferPrintData", which is used as the baseline in compareData.
     */
    private static TMiTransferPrintData mMasterTransferPrintData;
    /**
     * Editable clone of the master; all view callbacks read and write its transfer-print-data
     * JSON. It is static like the master, so its value is shared across instances.
     */
    private static TMiTransferPrintData mTransferPrintData;

    /** Transfer Print Data 制御 */
    private ListView mTransferPrintDataListView = null;

    /** URL 制御 */
    private ListView mUrlListView = null;
    /**
     * Backing list for the URL ListView; it only ever holds the single URL row built in
     * initUrlListView.
     */
    private List<UrlMenuItem> mMenuList = new ArrayList<UrlMenuItem>();

    /** ServerAuthenticationID 制御 */
    private TextView mTransferServerTextView = null;
    private TextView mTextViewID = null;
    private EditText mSAIDEditText = null;

    /** ServerAuthenticationPass 制御 */
    private TextView mTextViewPassword = null;
    private EditText mSAPasswordEditText = null;

    /** Url Encode 制御 */
    private TextView mUrlEncodeTextView = null;
    private Spinner mUrlEncodeSpinner = null;
    private MenuArrayAdapter mAdapterUrlEncode = null;

    /** Error Notification Settings 制御 */
    private TextView mNotifyErrorTextView = null;
    private Spinner mNotifyErrorSpinner = null;
    private MenuArrayAdapter mAdapterNotifyError = null;

    /** Name 制御 */
    private TextView mNameTextView = null;
    private EditText mNameEditText = null;

    /** 定数 */
    public final static String DEFAULT_BLANK_DATA = "";

    /** InputURLから戻り処理用 */
    private boolean mEnableTPDInputUrl = false;

    /** Transfer print data */
    private boolean mCheckedTransferPrintData = false;

    /** 無効な値禁止フラグ */
    private boolean mInvalidValueFlg = false;

    /** Print Data Filter Mask */
    private ListView mPrintDataFilterMaskListView = null;
    private Spinner mFilterTypeSpinner = null;
    private EditText mFilterText = null;
    private EditText mMask1Text = null;
    private EditText mMask2Text = null;
    private EditText mMask3Text = null;
    private EditText mMask4Text = null;
    private EditText mMask5Text = null;

    /**
     * Set in initPrintDataFilterMask; when false, the mask views are never looked up, so
     * enablePrintDataFilterMask and compareData must check it before touching them.
     */
    private boolean mIsSupportPrintDataFilterMask = false;

    private MenuArrayAdapter mFilterTypeAdapter = null;
    /**
     * Points at the store's own mask object, not a clone, so edits land on it directly;
     * compareData decides through isChanged and update whether they count as a change.
     */
    private PrintDataFilterMaskData mPrintDataFilterMaskData = null;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When the base class reports isRestartScreen, setup stops right after the layout is set:
        // no view field below is initialized and no back callback is registered.
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_transfer_print_data);
        if (isRestartScreen) {
            return;
        }

        // Must run first, because every init step below reads or writes the clone it creates.
        initData();
        // Sets mCheckedTransferPrintData from the stored Active value, which the URL, encode,
        // error and mask steps below use for their initial enabled state.
        initTransferPrintServer();
        initUrlListView();
        initServerAuthenticationIDEdit();
        initServerAuthenticationPassEdit();
        initUrlEncode();
        initNotifyError();
        initName();
        initPrintDataFilterMask();
        // Runs last so that every view it greys out already exists; it also clears any invalid
        // flag raised while the fields were being filled.
        initEnableUI();

        // Keeps the keyboard closed when the screen opens, even though several EditTexts are
        // present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Routes system back through onBackEvent, so leaving the screen always passes validation
        // and the commit step.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };

        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    /**
     * Binds the server authentication ID field to the "ID" key and revalidates on each change.
     */
    private void initServerAuthenticationIDEdit() {
        // サーバー認証　ID
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new ServerAuthenticationTextInputFilter();
        ServerAuthenticationTextInputWatcher watcher =
                new ServerAuthenticationTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        // A changed ID can create or clear the password-without-ID case, so the
                        // flag is recomputed after every edit.
                        setWrapperJSONData("ID", text);
                        updateEnableInput();
                    }
                });


        // The ID and password edit fields sit inside the included TPD_authentication layout, so
        // they are looked up through that view rather than the activity root.
        View view = this.findViewById(R.id.TPD_authentication);
        mSAIDEditText = (EditText) view.findViewById(R.id.serverAuthentication_editText_id);
        // The watcher is attached before setText, so loading the stored ID also runs the callback,
        // writing the same value back and calling updateEnableInput.
        mSAIDEditText.addTextChangedListener(watcher);
        mSAIDEditText.setFilters(filters);
        mSAIDEditText.setText(getWrapperJSONData("ID", DEFAULT_BLANK_DATA));

        // The label is found from the activity root and is only used for greying out.
        mTextViewID = (TextView) this.findViewById(R.id.serverAuthentication_text_id);
    }

    /**
     * Binds the password field to the "Password" key in the same way as the ID field, with the
     * same filter type and revalidation.
     */
    private void initServerAuthenticationPassEdit() {
        // サーバー認証　Pass
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new ServerAuthenticationTextInputFilter();
        ServerAuthenticationTextInputWatcher watcher =
                new ServerAuthenticationTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        setWrapperJSONData("Password", text);
                        updateEnableInput();
                    }
                });

        View view = this.findViewById(R.id.TPD_authentication);
        mSAPasswordEditText = (EditText) view.findViewById(R.id.serverAuthentication_editText_pass);
        mSAPasswordEditText.addTextChangedListener(watcher);
        mSAPasswordEditText.setFilters(filters);
        mSAPasswordEditText.setText(getWrapperJSONData("Password", DEFAULT_BLANK_DATA));

        // Label used only in the enable and grey-out helpers.
        mTextViewPassword = (TextView) findViewById(R.id.serverAuthentication_text_pass);
    }

    /**
     * Builds the one-row Active checkbox list and turns the rest of the screen on or off when it
     * is clicked.
     */
    private void initTransferPrintServer() {
        //ListView 設定
        mTransferPrintDataListView = (ListView) findViewById(R.id.TPD_listView);
        mTransferServerTextView = (TextView) findViewById(R.id.TPD_text_Sever);
        final String TransferServer[] =
                {getString(R.string.TPD_Title_Transfer_Print_Data)};

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, TransferServer);
        mTransferPrintDataListView.setAdapter(adapter);

        // Only the exact string "ON" checks the row; a missing key falls back to "OFF", and any
        // other value also leaves it unchecked.
        if (getWrapperJSONData("Active", "OFF").equals("ON")) {
            mCheckedTransferPrintData = true;
        }
        // setItemChecked sets the initial state without invoking the click listener below, so
        // nothing is written back here.
        mTransferPrintDataListView.setItemChecked(0, mCheckedTransferPrintData);
        mTransferPrintDataListView.setOnItemClickListener(
                (adapterView, item, position, id) -> {
                        String value;
                        // The new state is read from the first child row view, which is the only
                        // row in this list.
                        if (((CheckedTextView) (mTransferPrintDataListView.getChildAt(0))).isChecked()) {
                            enableTransferServer(true);
                            // When turned on, the current URL, ID and password are revalidated, so
                            // a blank URL at once blocks a plain back.
                            updateEnableInput();
                            value = "ON";
                        } else {
                            enableTransferServer(false);
                            // When turned off, the flag is cleared, so back is never blocked while
                            // transfer is inactive.
                            mInvalidValueFlg = false;
                            value = "OFF";
                        }
                        setWrapperJSONData("Active", value);
                    }
        );
    }

    /**
     * Builds the single URL row; a click on it opens InputURLActivity for editing.
     */
    private void initUrlListView() {
        //ListView 設定
        mUrlListView = (ListView) findViewById(R.id.TPD_list_URL);

        final int iconResourceId = R.drawable.next_screen;	// 画像ID;

        UrlMenuItem menuItem = new UrlMenuItem();

        String url = getWrapperJSONData("Url", "");
        // Any non-empty stored URL counts as already entered for updateEnableInput; an empty or
        // missing one leaves the flag false until the input screen returns a result.
        if (!url.equals("")) {
            mEnableTPDInputUrl = true;
        }

        menuItem.setInputUrl(url);
        menuItem.setResourceId(iconResourceId);
        // The row's enabled state mirrors Active at open; later changes go through
        // enableTransferServer.
        menuItem.setEnable(mCheckedTransferPrintData);

        mMenuList.add(menuItem);

        UrlMenuItemAdapter adapter = new UrlMenuItemAdapter(this, mMenuList);
        mUrlListView.setAdapter(adapter);

        mUrlListView.setOnItemClickListener(
                (adapterView, item, position, id) ->
                    callInputURLActivity()
        );
    }

    /**
     * Binds the two-entry URL-encoding spinner to the "UseUrlEncode" key.
     */
    private void initUrlEncode() {
        ///////////////////////////////////////////////////////////////////
        // Url Encode
        ///////////////////////////////////////////////////////////////////
        mUrlEncodeTextView = (TextView) findViewById(R.id.TPD_text_Url_Encode);
        mUrlEncodeSpinner = (Spinner) findViewById(R.id.TPD_spinner_Url_Encode);

        List<String> spinners = new ArrayList<String>();

        spinners.add(getString(R.string.CM_Lbl_Disable));
        spinners.add(getString(R.string.CM_Lbl_Enable));
        mAdapterUrlEncode = new MenuArrayAdapter(this, spinners, mCheckedTransferPrintData);
        mAdapterUrlEncode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	//リスト開くと出るやつ

        mUrlEncodeSpinner.setAdapter(mAdapterUrlEncode);

        // The default is "ON", so a missing key selects Enable (position 1). Any value other than
        // "ON" leaves the spinner at position 0, Disable.
        String value = getWrapperJSONData("UseUrlEncode", "ON");
        if (value.equals("ON")){
            mUrlEncodeSpinner.setSelection(1);
        }

        mUrlEncodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id)
            {
                // The spinner position is used directly as an index into TMiDef.DISEABLE_ENABLE,
                // so that array's order must match the Disable, Enable labels added above.
                String value = TMiDef.DISEABLE_ENABLE[position];
                setWrapperJSONData("UseUrlEncode", value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nop
            }
        });
    }

    /**
     * Binds the error-notification spinner to the "ErrorHandling" key, with TMiDef.ERROR_HANDLING
     * giving the stored value for each row index.
     */
    private void initNotifyError() {
        ///////////////////////////////////////////////////////////////////
        // Error notify Settings
        ///////////////////////////////////////////////////////////////////
        mNotifyErrorTextView = (TextView) findViewById(R.id.TPD_text_Notify_Error);
        mNotifyErrorSpinner = (Spinner) findViewById(R.id.TPD_spinner_Notify_Error);

        List<String> spinners = new ArrayList<String>();

        spinners.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Warning));
        spinners.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Offline));

        mAdapterNotifyError = new MenuArrayAdapter(this, spinners, mCheckedTransferPrintData);
        mAdapterNotifyError.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	//リスト開くと出るやつ

        mNotifyErrorSpinner.setAdapter(mAdapterNotifyError);

        // Index 0 is the default for a missing key; only an exact match with index 1 moves the
        // selection.
        String value = getWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[0]);
        if (value.equals(TMiDef.ERROR_HANDLING[1])){
            mNotifyErrorSpinner.setSelection(1);
        }

        // Both views are hidden here, so the VISIBLE checks in initEnableUI and
        // enableTransferServer skip this group. The stored value is still loaded, and the listener
        // still writes whenever a selection event fires.
        mNotifyErrorTextView.setVisibility(View.GONE);
        mNotifyErrorSpinner.setVisibility(View.GONE);

        mNotifyErrorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id)
            {
                // Like the encode spinner, the row position indexes ERROR_HANDLING, so both must
                // keep the same order.
                String value = TMiDef.ERROR_HANDLING[position];
                setWrapperJSONData("ErrorHandling", value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nop
            }
        });
    }

    /**
     * Sets up the filter/mask section, or hides it entirely when the store has no data for it.
     */
    private void initPrintDataFilterMask() {
        // A null data class turns the feature off: the layout is hidden and the support flag stays
        // false, so later code never reaches the unset mask views.
        if (mPrintDataFilterMaskData == null) {
            mIsSupportPrintDataFilterMask = false;
            LinearLayout filterMaskLayout = (LinearLayout) findViewById(R.id.PDN_Layout_PrintDataFilterMask);
            filterMaskLayout.setVisibility(View.GONE);
            return;
        }
        mIsSupportPrintDataFilterMask = true;

        mPrintDataFilterMaskListView = (ListView) findViewById(R.id.PDN_listView_FilterDataMask);
        List<MenuItemSingleCheckedTextView> list = new ArrayList<>();
        MenuItemSingleCheckedTextView item = new MenuItemSingleCheckedTextView();
        item.setText(getString(R.string.TPD_Lbl_PrintDataFilterMask));
        list.add(item);
        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, list);
        mPrintDataFilterMaskListView.setAdapter(adapter);
        mPrintDataFilterMaskListView.setOnItemClickListener(
                (a, item1, position, id) -> {
                    // Reads the single row's new checked state, stores it as the mask's active
                    // value, and enables or greys the settings below to match.
                    boolean isChecked = ((CheckedTextView) (mPrintDataFilterMaskListView.getChildAt(0))).isChecked();
                    mPrintDataFilterMaskData.setActive(isChecked);
                    enablePrintDataFilterMaskSettings(isChecked);
                }
        );
        // The stored active state is applied after the listener is set; setItemChecked does not
        // fire the click listener.
        mPrintDataFilterMaskListView.setItemChecked(0, mPrintDataFilterMaskData.getActive());

        mFilterTypeSpinner = (Spinner) findViewById(R.id.PDN_spinner_FilterType);
        List<String> filterTypes = new ArrayList<>();
        filterTypes.add(getString(R.string.TPD_Lbl_FilterType_None));
        filterTypes.add(getString(R.string.TPD_Lbl_FilterType_Inclusive));
        filterTypes.add(getString(R.string.TPD_Lbl_FilterType_Exclusive));
        // Created enabled; its real state is applied later through
        // enablePrintDataFilterMaskSettings.
        mFilterTypeAdapter = new MenuArrayAdapter(this, filterTypes, true);
        mFilterTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFilterTypeSpinner.setAdapter(mFilterTypeAdapter);
        mFilterTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The row index itself is stored as the filter type. For example, choosing
                // Exclusive stores 2, and None stores 0, which also disables the filter text
                // field.
                mPrintDataFilterMaskData.setFilterType(position);
                boolean isEnable = (position != 0);
                enablePrintDataFilterMaskFilter(isEnable);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nop
            }
        });
        // Restores the stored filter type, which relies on the same None, Inclusive, Exclusive
        // index order.
        mFilterTypeSpinner.setSelection(mPrintDataFilterMaskData.getFilterType());

        mFilterText = (EditText) this.findViewById(R.id.PDN_editText_Filter);

        //Filter文字制限数
        InputFilter[] filters1 = new InputFilter[1];
        // The filter field is limited to 128 characters; each mask field below is limited to 64.
        filters1[0] = new PrintDataFilterMaskTextInputFilter(128);

        // Filterテキストイベント
        PrintDataFilterMaskTextInputWatcher watcher1 =
                new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        // Every edit replaces the stored regex filter with the full current text.
                        mPrintDataFilterMaskData.setRegexFilter(text);
                    }
                });

        mFilterText.addTextChangedListener(watcher1);
        mFilterText.setFilters(filters1);
        // The stored filter is loaded after the watcher and limit are attached, so it passes
        // through both.
        mFilterText.setText(mPrintDataFilterMaskData.getRegexFilter());

        mMask1Text = (EditText) this.findViewById(R.id.PDN_editText_Mask1);
        mMask2Text = (EditText) this.findViewById(R.id.PDN_editText_Mask2);
        mMask3Text = (EditText) this.findViewById(R.id.PDN_editText_Mask3);
        mMask4Text = (EditText) this.findViewById(R.id.PDN_editText_Mask4);
        mMask5Text = (EditText) this.findViewById(R.id.PDN_editText_Mask5);

        //Mask文字制限数
        InputFilter[] filters2 = new InputFilter[1];
        filters2[0] = new PrintDataFilterMaskTextInputFilter(64);

        // Mask1テキストイベント
        PrintDataFilterMaskTextInputWatcher watcher2 =
                new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        // Mask slots are numbered 1 to 5 in setRegexReplace and getRegexReplace,
                        // one per edit field.
                        mPrintDataFilterMaskData.setRegexReplace(1, text);
                    }
                });

        mMask1Text.addTextChangedListener(watcher2);
        mMask1Text.setFilters(filters2);
        // Loading the stored mask also runs the callback, writing the same value back into slot 1.
        mMask1Text.setText(mPrintDataFilterMaskData.getRegexReplace(1));

        //Mask文字制限数
        InputFilter[] filters3 = new InputFilter[1];
        filters3[0] = new PrintDataFilterMaskTextInputFilter(64);

        // Mask2テキストイベント
        PrintDataFilterMaskTextInputWatcher watcher3 =
                new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        // Writes field 2 into mask slot 2.
                        mPrintDataFilterMaskData.setRegexReplace(2, text);
                    }
                });

        mMask2Text.addTextChangedListener(watcher3);
        mMask2Text.setFilters(filters3);
        mMask2Text.setText(mPrintDataFilterMaskData.getRegexReplace(2));

        //Mask文字制限数
        InputFilter[] filters4 = new InputFilter[1];
        filters4[0] = new PrintDataFilterMaskTextInputFilter(64);

        // Mask3テキストイベント
        PrintDataFilterMaskTextInputWatcher watcher4 =
                new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        // Writes field 3 into mask slot 3.
                        mPrintDataFilterMaskData.setRegexReplace(3, text);
                    }
                });

        mMask3Text.addTextChangedListener(watcher4);
        mMask3Text.setFilters(filters4);
        mMask3Text.setText(mPrintDataFilterMaskData.getRegexReplace(3));

        //Mask文字制限数
        InputFilter[] filters5 = new InputFilter[1];
        filters5[0] = new PrintDataFilterMaskTextInputFilter(64);

        // Mask4テキストイベント
        PrintDataFilterMaskTextInputWatcher watcher5 =
                new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        // Writes field 4 into mask slot 4.
                        mPrintDataFilterMaskData.setRegexReplace(4, text);
                    }
                });

        mMask4Text.addTextChangedListener(watcher5);
        mMask4Text.setFilters(filters5);
        mMask4Text.setText(mPrintDataFilterMaskData.getRegexReplace(4));

        //Mask文字制限数
        InputFilter[] filters6 = new InputFilter[1];
        filters6[0] = new PrintDataFilterMaskTextInputFilter(64);

        // Mask5テキストイベント
        PrintDataFilterMaskTextInputWatcher watcher6 =
                new PrintDataFilterMaskTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        // Writes field 5 into mask slot 5.
                        mPrintDataFilterMaskData.setRegexReplace(5, text);
                    }
                });

        mMask5Text.addTextChangedListener(watcher6);
        mMask5Text.setFilters(filters6);
        mMask5Text.setText(mPrintDataFilterMaskData.getRegexReplace(5));

        // The mask row follows the transfer state; its settings also need the stored mask active.
        boolean isEnable = mCheckedTransferPrintData;
        // If the row view has not been created yet, enablePrintDataFilterMask falls back to the
        // stored active value for the settings.
        enablePrintDataFilterMask(isEnable);
    }

    /**
     * Binds the name field to the "Name" key, limited to 4 half-width characters by both the
     * filter and the watcher.
     */
    private void initName() {
        ///////////////////////////////////////////////////////////////////
        // Name
        ///////////////////////////////////////////////////////////////////
        // フィルタ設定
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new HalfWidthCharactersTextInputFilter(4);

        // 値が変わった時のCallBack
        HalfWidthCharactersTextInputWatcher watcher =
                new HalfWidthCharactersTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int button) {
                        setWrapperJSONData("Name", text);
                    }
                }, 4);

        mNameEditText = (EditText) this.findViewById(R.id.TPD_editText_Name);
        // Unlike the other fields, the text is set before the watcher and filter are attached.
        // Loading the stored name therefore neither writes back through the callback nor passes
        // through the 4-character filter.
        mNameEditText.setText(getWrapperJSONData("Name", DEFAULT_BLANK_DATA));
        mNameEditText.addTextChangedListener(watcher);
        mNameEditText.setFilters(filters);
        mNameTextView = (TextView) this.findViewById(R.id.TPD_text_Name);
    }

    /**
     * Greys out the transfer controls to match Active at open. It does not touch adapters or value
     * colours, because the adapters were created with the same state.
     */
    private void initEnableUI() {
        ///////////////////////////////////////////////////////////////////
        // グレーアウト処理
        ///////////////////////////////////////////////////////////////////
        mTransferServerTextView.setEnabled(mCheckedTransferPrintData);
        mUrlListView.setEnabled(mCheckedTransferPrintData);
        mTextViewID.setEnabled(mCheckedTransferPrintData);
        mTextViewPassword.setEnabled(mCheckedTransferPrintData);
        mSAIDEditText.setEnabled(mCheckedTransferPrintData);
        mSAPasswordEditText.setEnabled(mCheckedTransferPrintData);
        mUrlEncodeTextView.setEnabled(mCheckedTransferPrintData);
        mUrlEncodeSpinner.setEnabled(mCheckedTransferPrintData);
        // The error group is only included when it is visible, which initNotifyError never makes
        // it.
        if (mNotifyErrorTextView.getVisibility() == View.VISIBLE) {
            mNotifyErrorSpinner.setEnabled(mCheckedTransferPrintData);
            mNotifyErrorTextView.setEnabled(mCheckedTransferPrintData);
        }
        mNameTextView.setEnabled(mCheckedTransferPrintData);
        mNameEditText.setEnabled(mCheckedTransferPrintData);

        // Clears any flag set when the ID and password were loaded, so back is not blocked at open
        // until the user edits something.
        mInvalidValueFlg = false;
    }

    /**
     * Applies the Active state to every transfer control, including list rows, adapters and value
     * colours, then cascades to the mask section.
     */
    private void enableTransferServer(boolean enable) {
        // ID
        mTransferServerTextView.setEnabled(enable);
        mTextViewID.setEnabled(enable);
        mTextViewPassword.setEnabled(enable);
        mSAIDEditText.setEnabled(enable);
        mSAPasswordEditText.setEnabled(enable);

        mUrlListView.setEnabled(enable);
        // The URL row's inner labels are searched inside the list; they are null if the row has
        // not been built, so each one is guarded.
        TextView tUrl = (TextView) mUrlListView.findViewById(R.id.Url_text);
        if (tUrl != null) {
            tUrl.setEnabled(enable);
        }
        TextView tInputUrl = (TextView) mUrlListView.findViewById(R.id.InputUrl_text);
        if (tInputUrl != null) {
            tInputUrl.setEnabled(enable);
        }

        // Url Encode
        mUrlEncodeTextView.setEnabled(enable);
        mUrlEncodeSpinner.setEnabled(enable);
        // The adapter also gets the state, so rows it builds later show it too.
        mAdapterUrlEncode.setEnabled(enable);
        //Valueの色設定
        TextView tValueUrlEncod = (TextView) mUrlEncodeSpinner.getSelectedView();
        if(enable){
            tValueUrlEncod.setTextColor(Color.BLACK);
        }else {
            tValueUrlEncod.setTextColor(Color.GRAY);
        }

        // Error notify Settings
        if (mNotifyErrorTextView.getVisibility() == View.VISIBLE) {
            mNotifyErrorTextView.setEnabled(enable);
            mNotifyErrorSpinner.setEnabled(enable);
            mAdapterNotifyError.setEnabled(enable);

            //Valueの色設定
            TextView tErrorNotify = (TextView) mNotifyErrorSpinner.getSelectedView();
            if(enable){
                tErrorNotify.setTextColor(Color.BLACK);
            }else {
                tErrorNotify.setTextColor(Color.GRAY);
            }
        }

        // Name
        mNameTextView.setEnabled(enable);
        mNameEditText.setEnabled(enable);

        // Print Data Filter Mask
        enablePrintDataFilterMask(enable);
    }

    /**
     * Sets the mask row's enabled state and passes enable AND checked down to the settings. For
     * example, Active on with the mask unchecked gives false, so the filter type, filter and masks
     * all grey out.
     */
    private void enablePrintDataFilterMask(boolean enable) {
        // Nothing happens when the section is unsupported, since none of its views were looked up.
        if(mIsSupportPrintDataFilterMask){
            CheckedTextView tPrintDataFilterMaskCheck = (CheckedTextView) (mPrintDataFilterMaskListView.getChildAt(0));
            MenuAdapterSingleCheckedTextView listadapter = (MenuAdapterSingleCheckedTextView)mPrintDataFilterMaskListView.getAdapter();
            MenuItemSingleCheckedTextView listItemPrintDataFilterMask = listadapter.getItem(0);

            // The item model is updated as well as the view, so a row the adapter rebuilds later
            // keeps the same state.
            listItemPrintDataFilterMask.setEnable(enable);

            boolean activeValue;
            // The checked state comes from the row view when it exists; otherwise the stored
            // active value stands in.
            if (tPrintDataFilterMaskCheck != null){
                tPrintDataFilterMaskCheck.setEnabled(enable);
                activeValue = tPrintDataFilterMaskCheck.isChecked();
            }
            else
            {
                activeValue = mPrintDataFilterMaskData.getActive();
            }

            // The settings need both the transfer state and the mask's checked state.
            enablePrintDataFilterMaskSettings(enable && activeValue);
        }
    }

    /**
     * Enables or greys the filter-type label and spinner, then both the filter and the mask
     * groups.
     */
    private void enablePrintDataFilterMaskSettings(boolean enable) {
        TextView tFilterType = (TextView)findViewById(R.id.PDN_text_FilterType);
        tFilterType.setEnabled(enable);
        mFilterTypeSpinner.setEnabled(enable);
        mFilterTypeAdapter.setEnabled(enable);

        // The spinner may not have built its selected view yet, so the colour is only set when one
        // exists.
        TextView tValueFilterType = (TextView)mFilterTypeSpinner.getSelectedView();
        if (tValueFilterType != null) {
            if(enable)
            {
                tValueFilterType.setTextColor(Color.BLACK);
            }
            else
            {
                tValueFilterType.setTextColor(Color.GRAY);
            }
        }

        // The filter field can still end up disabled when the filter type is None; see
        // enablePrintDataFilterMaskFilter.
        enablePrintDataFilterMaskFilter(enable);
        enablePrintDataFilterMaskMask(enable);
    }

    /**
     * The filter text applies only to a real filter type. For example, enable true with position 0
     * (None) becomes false, while positions 1 and 2 keep it true.
     */
    private void enablePrintDataFilterMaskFilter(boolean enable) {
        if (enable && (mFilterTypeSpinner.getSelectedItemPosition() == 0)) {
            enable = false;
        }

        TextView tFilter = (TextView)findViewById(R.id.PDN_text_Filter);
        tFilter.setEnabled(enable);
        mFilterText.setEnabled(enable);
    }

    /**
     * Enables or greys the mask heading, the five mask labels and the five mask edit fields
     * together; these do not depend on the filter type.
     */
    private void enablePrintDataFilterMaskMask(boolean enable) {
        TextView tMask = (TextView)findViewById(R.id.PDN_text_Mask);
        TextView tMask1 = (TextView)findViewById(R.id.PDN_text_Mask1);
        TextView tMask2 = (TextView)findViewById(R.id.PDN_text_Mask2);
        TextView tMask3 = (TextView)findViewById(R.id.PDN_text_Mask3);
        TextView tMask4 = (TextView)findViewById(R.id.PDN_text_Mask4);
        TextView tMask5 = (TextView)findViewById(R.id.PDN_text_Mask5);

        tMask.setEnabled(enable);
        tMask1.setEnabled(enable);
        tMask2.setEnabled(enable);
        tMask3.setEnabled(enable);
        tMask4.setEnabled(enable);
        tMask5.setEnabled(enable);

        mMask1Text.setEnabled(enable);
        mMask2Text.setEnabled(enable);
        mMask3Text.setEnabled(enable);
        mMask4Text.setEnabled(enable);
        mMask5Text.setEnabled(enable);
    }

    /**
     * InputURLの呼び出し
     */
    private void callInputURLActivity() {

        // Activityへの受渡用パラメータ
        Intent intentInputURLActivity = new Intent(this,InputURLActivity.class);
        // The URL currently shown in the row is passed as the "InputURL" extra, so the input
        // screen starts from it.
        String setUrl = ((TextView) findViewById(R.id.InputUrl_text)).getText().toString();
        intentInputURLActivity.putExtra("InputURL", setUrl);

        startForResultUrl.launch(intentInputURLActivity);
    }

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * which the Activity Result API requires.
     */
    final private ActivityResultLauncher<Intent> startForResultUrl = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                // Only an OK result that carries data is applied; a cancel leaves the URL, the
                // flag and the JSON unchanged.
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    String outputURL = data.getStringExtra("InputURL");
                    ((TextView) findViewById(R.id.InputUrl_text)).setText(outputURL);

                    // 戻り確認
                    mEnableTPDInputUrl = true;
                    // The returned URL is stored and marked as entered, then the flag is
                    // recomputed; a URL returned while ID is blank and a password is set still
                    // leaves the flag set.
                    setWrapperJSONData("Url", outputURL);
                    updateEnableInput();
                }
            }
    );

    /**
     * Recomputes mInvalidValueFlg from the stored ID and password and from whether a URL was ever
     * entered. Examples: ID "" with password "x" is invalid; ID "u" with no URL is invalid; ID "u"
     * with a URL is valid; both blank with a URL is valid.
     */
    private void updateEnableInput() {
        boolean invalidValueFlg = false;

        String idStr = getWrapperJSONData("ID", DEFAULT_BLANK_DATA);
        String passStr = getWrapperJSONData("Password", DEFAULT_BLANK_DATA);

        //IDが入っていなくパスワードが入っている場合の処理
        if (!passStr.equals(DEFAULT_BLANK_DATA) && idStr.equals(DEFAULT_BLANK_DATA)){
            invalidValueFlg = true;

        }else if (mEnableTPDInputUrl){
            invalidValueFlg = false;

        } else{
            // URL未入力
            invalidValueFlg = true;
        }

        // Only the back handler reads this flag; a set flag turns back into the discard dialog.
        mInvalidValueFlg = invalidValueFlg;
    }

    /**
     * 必要データの一括取得
     */
    private void initData() {
        // Pulls the shared store from the application object.
        mPrinterSettingStore = ((TMUtilityApplication) this.getApplication()).getPrinterSettingStore();
        mMasterTransferPrintData = (TMiTransferPrintData) mPrinterSettingStore.getBatchSaveDataMap().get("TMiTransferPrintData").getDataClass();
        // Edits go to a clone, so the master stays as loaded until compareData finds a difference.
        mTransferPrintData = new TMiTransferPrintDataEngine().createCloneData(mMasterTransferPrintData);
        // The mask data is taken as is, without cloning, so the store's object is edited in place.
        mPrintDataFilterMaskData = (PrintDataFilterMaskData) mPrinterSettingStore.getBatchSaveDataMap().get("PrintDataFilterMask").getDataClass();
    }

    /**
     * Transfer Print Dataから特定のWrapperJSONを返す
     *
     * @param key		取得対象のkey
     * @param defaultValue	対象のkeyにデータが存在しなかった場合の値設定 Danger:nullは禁止
     *
     * @return String
     */
    private String getWrapperJSONData(String key, @NonNull String defaultValue) {
        // Returns defaultValue when the clone is null or when the JSON lookup throws. org.json's
        // get throws JSONException for a missing key, so, for example, a missing "Url" yields "".
        String value = defaultValue;
        if (mTransferPrintData != null) {
            try {
                value = (String) mTransferPrintData.getTransferPrintDataJSON().get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Transfer Print DataへのWrapperJSON格納
     *
     * @param key		設定対象のkey
     * @param setValue	設定する値 Danger:nullは禁止
     */
    private void setWrapperJSONData(String key, @NonNull String setValue) {
        // Writes are dropped silently when the clone is null; org.json's put only throws for
        // values it rejects, and such an exception is printed and ignored.
        if (mTransferPrintData != null) {
            try {
                mTransferPrintData.getTransferPrintDataJSON().put(key, setValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * マスター保持データと編集データの比較
     */
    private void compareData() {
        // Builds comparable forms of the master and the clone, commits the clone when they differ,
        // then commits mask changes.
        TMiTransferPrintDataEngine engine = new TMiTransferPrintDataEngine();
        TMiTransferPrintData transferPrintDataMaster = engine.createCompareData(mMasterTransferPrintData);
        TMiTransferPrintData transferPrintData = engine.createCompareData(mTransferPrintData);

        // If either comparable form cannot be built, nothing is committed, including the mask
        // changes below.
        if (transferPrintDataMaster == null ||
            transferPrintData == null) {
            return;
        }

        if (!transferPrintDataMaster.isEqual(transferPrintData)) {
            updateMasterData();
            // The store's changed flag is only ever set to true here, never cleared.
            mPrinterSettingStore.setChangedFlg(true);
        }

        // 編集データとマスターデータの比較
        if (mIsSupportPrintDataFilterMask &&
                ((CheckedTextView) (mTransferPrintDataListView.getChildAt(0))).isChecked() &&
                mPrintDataFilterMaskData.isChanged()) {
            // Mask edits are committed only while the Active row is checked and the mask reports a
            // change; otherwise they stay only in the in-memory object without raising the changed
            // flag.
            mPrintDataFilterMaskData.update();
            mPrinterSettingStore.getBatchSaveDataMap().get("PrintDataFilterMask").setDataClass(mPrintDataFilterMaskData);
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    /**
     * マスターデータの更新
     */
    private void updateMasterData() {
        // Puts the clone object itself into the store entry, replacing the master registered under
        // "TMiTransferPrintData".
        mPrinterSettingStore.getBatchSaveDataMap().get("TMiTransferPrintData").setDataClass(mTransferPrintData);
    }

    /**
     * Called by the back callback. A valid state commits through compareData and closes; an
     * invalid one asks first.
     */
    public void onBackEvent(){

        if (mInvalidValueFlg) {
            showInvalidValueDialog();
        } else{
            compareData();
            finish();
        }
    }

    /**
     * Asks whether to leave with an unsupported value. Yes closes without compareData, discarding
     * the transfer-settings clone; No keeps the screen open for correction.
     */
    private void showInvalidValueDialog() {
        MessageBox mb = new MessageBox(this) {
            @Override
            protected void onButtonClick(@NonNull DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        TransferPrintDataActivity.this.finish();
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        String title = null;
        // The message is the unsupported-value notice followed by the cancel-changes question on a
        // new line.
        String text = getString(R.string.CM_Msg_Unsupported_Value)+"\n"+getString(R.string.CM_Msg_Cancel_Changes);
        String positiveBtnStr = getString(R.string.CM_Yes);

        String neutralBtnStr = null;
        String negativeBtnStr = getString(R.string.CM_No);

        // Title and neutral label are passed as null; only Yes and No get labels.
        mb.intMessageBox(title, text, positiveBtnStr, neutralBtnStr, negativeBtnStr);
        mb.show();
    }
}
