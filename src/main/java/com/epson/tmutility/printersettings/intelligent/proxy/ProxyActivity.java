/*
 * Edits the proxy settings (on/off switch, server URL, port, and an authentication ID and
 * password) and the per-service "UseProxy" switches for up to six other services. It works on
 * clones of master data held in the application's PrinterSettingStore. initData loads the masters
 * and clones them, the init methods bind each widget to a clone, and every edit writes straight
 * into that clone's JSON. enableSaveButton keeps mInvalidValueFlg current from the URL, port and
 * authentication state. On back, a set flag shows a discard dialog; otherwise compareData puts
 * each changed clone into the store and marks the store changed. A service section is hidden when
 * its master or clone is null.
 */
package com.epson.tmutility.printersettings.intelligent.proxy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.devicedatanotification.TMiDeviceDataNotificationData;
import com.epson.tmutility.datastore.printersettings.intelligent.oms.TMiOmniLinkMerchantServicesData;
import com.epson.tmutility.datastore.printersettings.intelligent.printdatanotification.TMiTransferPrintData;
import com.epson.tmutility.datastore.printersettings.intelligent.proxy.TMiProxyData;
import com.epson.tmutility.datastore.printersettings.intelligent.serverdirectprint.TMiServerDirectPrintData;
import com.epson.tmutility.datastore.printersettings.intelligent.statusnotification.TMiStatusNotificationData;
import com.epson.tmutility.datastore.printersettings.intelligent.webcontentsUpdate.TMiWebContentsData;
import com.epson.tmutility.engine.intelligent.devicedatanotification.TMiDeviceDataNotificationEngine;
import com.epson.tmutility.engine.intelligent.oms.TMiOmniLinkMerchantServicesEngine;
import com.epson.tmutility.engine.intelligent.printdatanotification.TMiTransferPrintDataEngine;
import com.epson.tmutility.engine.intelligent.proxy.TMiProxyEngine;
import com.epson.tmutility.engine.intelligent.serverdirectprint.TMiServerDirectPrintEngine;
import com.epson.tmutility.engine.intelligent.statusnotification.TMiStatusNotificationEngine;
import com.epson.tmutility.engine.intelligent.webcontentsupdate.TMiWebContentsEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.InputURLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Proxy画面のアクティビティClass
 */
public class ProxyActivity extends BasePrinterSettingActivity {
    //
    // メンバ変数
    //
    private PrinterSettingStore mPrinterSettingStore = null;
    // Proxyアクティビティ　Viewセット
    private ListView mProxyListView = null;
    private TextView mProxyServerTextView = null;
    private ListView mUrlListView = null;
    /**
     * Backing list for the URL row's adapter; initUrlListView adds its single UrlMenuItem, and the
     * adapter reads from this list.
     */
    private List<UrlMenuItem> mMenuList = new ArrayList<>();
    private TextView mPortTextView = null;
    private EditText mPortEditText = null;
    private TextView mTextViewID = null;
    private EditText mSAIDEditText = null;
    private TextView mTextViewPassword = null;
    private EditText mSAPasswordEditText = null;
    private TextView mProxyEnableServiceTextView = null;
    private ListView mWebContentsListView = null;
    private ListView mServerDirectPrintListView = null;
    private ListView mStatusNotificationListView = null;
    private ListView mTransferPrintDataListView = null;
    private ListView mDeviceDataNotificationListView = null;
    private ListView mOmniLinkMerchantServicesListView = null;
    // URL入力フラグ
    private boolean mEnableTPDInputUrl = false;
    // ポートフラグ
    private boolean mEnablePort = false;
    // 入力値エラーフラグ
    private boolean mInvalidValueFlg = false;

    public static final int RESULT_INPUTURL = 1;

    // Clone取得データ
    private static TMiProxyData mProxyData;
    /**
     * Working clones of the six service sections. They are static, so they are shared by every
     * instance of this activity. initData assigns each one only when its master is non-null, and
     * the UI edits these clones, never the masters.
     */
    private static TMiWebContentsData mWebContentsData;
    private static TMiServerDirectPrintData mServerDirectPrintData;
    private static TMiStatusNotificationData mStatusNotificationData;
    private static TMiTransferPrintData mTransferPrintData;
    private static TMiDeviceDataNotificationData mDeviceDataNotificationData;
    private static TMiOmniLinkMerchantServicesData mOmniLinkMerchantServicesData;
    // Master取得データ
    private static TMiProxyData mMasterProxyData;
    /**
     * Baseline data taken from the store and reassigned on every initData call. compareData checks
     * the clones against these; updateMasterData replaces store entries, not these fields.
     */
    private static TMiWebContentsData mMasterWebContentsData;
    private static TMiServerDirectPrintData mMasterServerDirectPrintData;
    private static TMiStatusNotificationData mMasterStatusNotificationData;
    private static TMiTransferPrintData mMasterTransferPrintData;
    private static TMiDeviceDataNotificationData mMasterDeviceDataNotificationData;
    private static TMiOmniLinkMerchantServicesData mMasterOmniLinkMerchantServicesData;

    /**
     * Setup order matters here. initData must run first because every init method reads mProxyData
     * or a service clone. initEnableUI runs last because it touches view fields that the earlier
     * init methods assign.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_proxy);
        // When the base class reports a restart, nothing below runs: no data is loaded, no
        // listeners are attached, and the back callback is not registered.
        if (isRestartScreen) {
            return;
        }
        // 初期化 設定データ取得
        initData();

        //Proxy  ListView
        initProxyListView();
        //URLの初期設定
        initUrlListView();
        //Port EditText
        initPortEdit();
        // ServerAuthentication ID
        initServerAuthenticationIDEdit();
        // ServerAuthentication Password
        initServerAuthenticationPassEdit();
        //使用サービス Proxy
        mProxyEnableServiceTextView = (TextView) findViewById(R.id.PRO_text_enable_service);
        //Web Contents ListView
        initWebContentListView();
        // Server DirectPrint Print ListView
        initServerDirectPrintListView();
        // Status Notification ListView
        initStatusNotificationListView();
        // Transfer Print Data ListView
        initTransferPrintDataListView();
        // Transfer Device Data Notification ListView
        initDeviceDataNotificationListView();
        // Cloud ListView
        initOmniLinkMerchantServicesListView();
        //有効、無効の設定
        initEnableUI();
        // ソフトキーボードを常に非表示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //戻るボタンのイベント処理
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        // The callback is created enabled, so each back press goes to onBackEvent instead of the
        // default finish. The screen then closes only through validation and compareData or
        // through the discard dialog.
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }

    /**
     * PortのUIの設定
     */
    private void initPortEdit() {
        final NumberTextInputFilter numberFilter = new NumberTextInputFilter(0);
        final NumberTextInputWatcher numberTextWatcher;
        // Each port change is written to the clone's "Port" key even when it is invalid. The
        // watcher's error code only decides mEnablePort (0 counts as valid), and enableSaveButton
        // then recomputes the error flag.
        numberTextWatcher = new NumberTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            public void textChangeCallback(String inputValue, int errorCode) {
                // クローンデータ Port
                setWrapperJSONData("Port", inputValue);
                // 保存ボタン制御用フラグ
                mEnablePort = (errorCode == 0);
                enableSaveButton();
            }
        });
        // フィルター、ウォッチャーの設定
        InputFilter[] inputFilter = new InputFilter[]{
                numberFilter
        };

        mPortEditText = (EditText) findViewById(R.id.PRO_editText_port);
        // The watcher is attached before the setText below, so loading the stored port also runs
        // the callback. That initializes mEnablePort and the error flag without waiting for the
        // user to type.
        mPortEditText.addTextChangedListener(numberTextWatcher);
        mPortEditText.setFilters(inputFilter);

        // "80" appears only when mProxyData is null or its JSON has no "Port" key. For example, a
        // clone without Port shows 80, and the watcher callback then stores the shown value under
        // "Port".
        mPortEditText.setText(getWrapperJSONData("Port", "80"));
        mPortTextView = (TextView) findViewById(R.id.PRO_text_port);
    }

    /**
     * Server AuthenticationのIDの設定
     */
    private void initServerAuthenticationIDEdit() {
        final ServerAuthenticationTextInputFilter serverAuth = new ServerAuthenticationTextInputFilter();
        final ServerAuthenticationTextInputWatcher serverAuthWatcher;
        // ID changes go into the clone without looking at errorCode. Whether the ID is acceptable
        // is judged later by isEnableSaveButtonSA, from the stored ID and Password together.
        serverAuthWatcher = new ServerAuthenticationTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    public void textChangeCallback(String inputValue, int errorCode) {
                        // クローンデータ ID
                        setWrapperJSONData("ID", inputValue);
                        enableSaveButton();
                    }
                });
        // フィルター、ウォッチャーの設定
        InputFilter[] inputFilter = new InputFilter[]{
                serverAuth
        };
        // The ID box is found through the server_authentication container view, while its label is
        // found from the activity's own view tree below.
        mSAIDEditText = (EditText) findViewById(R.id.server_authentication).findViewById(R.id.serverAuthentication_editText_id);
        mSAIDEditText.addTextChangedListener(serverAuthWatcher);
        mSAIDEditText.setFilters(inputFilter);
        // The watcher and filter are set before this text, so the initial ID also passes through
        // the callback, which stores it and runs enableSaveButton.
        mSAIDEditText.setText(getWrapperJSONData("ID", ""));
        mTextViewID = (TextView) findViewById(R.id.serverAuthentication_text_id);
    }

    /**
     * Server AuthenticationのPasswordの設定
     */
    private void initServerAuthenticationPassEdit() {
        final ServerAuthenticationTextInputFilter serverAuth = new ServerAuthenticationTextInputFilter();
        final ServerAuthenticationTextInputWatcher serverAuthWatcher;
        // Password changes, like ID changes, are stored without checking errorCode;
        // isEnableSaveButtonSA applies the rule that pairs them.
        serverAuthWatcher = new ServerAuthenticationTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    public void textChangeCallback(String inputValue, int errorCode) {
                        // クローンデータ Password
                        setWrapperJSONData("Password", inputValue);
                        enableSaveButton();
                    }
                });
        // フィルター、ウォッチャーの設定
        InputFilter[] inputFilter = new InputFilter[]{
                serverAuth
        };

        mSAPasswordEditText = (EditText) findViewById(R.id.server_authentication).findViewById(R.id.serverAuthentication_editText_pass);
        mSAPasswordEditText.addTextChangedListener(serverAuthWatcher);
        mSAPasswordEditText.setFilters(inputFilter);
        // Set last, so the stored password runs through the watcher callback and enableSaveButton
        // once at load time.
        mSAPasswordEditText.setText(getWrapperJSONData("Password", ""));
        mTextViewPassword = (TextView) findViewById(R.id.serverAuthentication_text_pass);
    }

    /**
     * ProxyのListviewの設定
     */
    private void initProxyListView() {
        // The proxy switch is a one-row list, and row 0's checked state mirrors
        // mProxyData.isProxyActive(). The setItemChecked call below loads that state from the
        // clone.
        mProxyListView = (ListView) findViewById(R.id.PRO_listView);
        mProxyServerTextView = (TextView) findViewById(R.id.PRO_text_server);
        String[] items_proxy = {getString(R.string.PRO_Title_Proxy)};
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this,
                R.layout.utility_custom_listview_item, items_proxy);

        mProxyListView.setAdapter(mAdapter);
        // Proxyチェック状態の設定
        mProxyListView.setItemChecked(0, mProxyData.isProxyActive());

        // In a checkable list the ListView updates row 0's checked state before it calls this
        // listener, so getChildAt(0) already holds the new value. The UI and error flag are
        // updated first, then the clone's proxy flag.
        mProxyListView.setOnItemClickListener((parent, view, position, id) -> {
            // サーバー
            checkEnableProxyServer();

            // クローンデータ Proxy
            CheckedTextView temp = (CheckedTextView) mProxyListView.getChildAt(0);
            // The clone flag is written after checkEnableProxyServer. That method reads the row
            // rather than this flag, so the order does not change its result; compareData later
            // reads this flag to decide whether service switches count.
            mProxyData.setProxyActive(temp.isChecked());
        });
    }

    /**
     * URLのListviewの設定
     */
    private void initUrlListView() {
        mUrlListView = (ListView) findViewById(R.id.PRO_url_list);
        UrlMenuItem menuItems = new UrlMenuItem();
        String url = getWrapperJSONData("Url", "");
        // mEnableTPDInputUrl starts true only for a non-empty stored URL. An empty or missing Url
        // leaves it false, so enableSaveButton reports an error until a URL comes back from the
        // entry screen.
        if (!url.equals("")) {
            mEnableTPDInputUrl = true;
        }
        // メニュー
        menuItems.setInputUrl(url);
        menuItems.setResourceId(R.drawable.next_screen);
        // The row's enabled state is fixed from the proxy flag at load time; enableProxyServer
        // changes it later when the switch is toggled.
        menuItems.setEnable(mProxyData.isProxyActive());
        mMenuList.add(menuItems);

        UrlMenuItemAdapter urlMenuItemAdapter = new UrlMenuItemAdapter(this, mMenuList);
        mUrlListView.setAdapter(urlMenuItemAdapter);
        // Tapping the row opens the URL entry screen; its answer returns through
        // startForResultUrl.
        mUrlListView.setOnItemClickListener((parent, view, position, id) -> callInputURLActivity());
    }

    /**
     * Web ContentsのListviewの設定
     */
    private void initWebContentListView() {
        // A service section appears only when both its master and clone exist. Otherwise its
        // layout is GONE and mWebContentsListView stays null, which initEnableUI and
        // enableProxyService check before using it.
        if ((mMasterWebContentsData == null) || (mWebContentsData == null)) {
            LinearLayout layoutWeb = (LinearLayout) findViewById(R.id.PRO_Web_Contents_layout);
            layoutWeb.setVisibility(View.GONE);
        } else {
            mWebContentsListView = (ListView) findViewById(R.id.PRO_Web_Contents_listView);
            MenuItemSingleCheckedTextView menuItemSingleCheckedTextView = new MenuItemSingleCheckedTextView();
            menuItemSingleCheckedTextView.setText(getString(R.string.PRO_Lbl_WebContents));
            menuItemSingleCheckedTextView.setEnable(mProxyData.isProxyActive());
            List<MenuItemSingleCheckedTextView> itemList = new ArrayList<>();
            itemList.add(menuItemSingleCheckedTextView);
            MenuAdapterSingleCheckedTextView urlMenuItemAdapter = new MenuAdapterSingleCheckedTextView(this, itemList);
            mWebContentsListView.setAdapter(urlMenuItemAdapter);
            // Proxyチェック状態の設定
            boolean isWebContents;
            try {
                // The row is checked only for the exact string "ON". A missing UseProxy key throws
                // JSONException and leaves it unchecked, and any other value such as "OFF" or "on"
                // also leaves it unchecked.
                isWebContents = ("ON".equals(mWebContentsData.getWebContentsDataJSON().get("UseProxy")));
            } catch (JSONException e) {
                isWebContents = false;
                e.printStackTrace();
            }
            mWebContentsListView.setItemChecked(0, isWebContents);
            // The row's new checked state becomes "ON" or "OFF" in the clone's UseProxy. The
            // master is untouched until compareData.
            mWebContentsListView.setOnItemClickListener((parent, view, position, id) -> {
                String useProxy = "OFF";
                CheckedTextView temp = (CheckedTextView) mWebContentsListView.getChildAt(0);
                if (temp.isChecked()) {
                    useProxy = "ON";
                }
                // クローンデータ WebContents UseProxy
                try {
                    mWebContentsData.getWebContentsDataJSON().put("UseProxy", useProxy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Server Direct PrintのListviewの設定
     */
    private void initServerDirectPrintListView() {
        // Same rule as Web Contents: the Server Direct Print section is shown only when both its
        // master and clone exist, and its list field stays null otherwise.
        if ((mMasterServerDirectPrintData == null) || (mServerDirectPrintData == null)) {
            LinearLayout layoutServerDirectPrint = (LinearLayout) findViewById(R.id.PRO_Server_Direct_Print_layout);
            layoutServerDirectPrint.setVisibility(View.GONE);
        } else {
            mServerDirectPrintListView = (ListView) findViewById(R.id.PRO_Server_Direct_Print_listView);
            MenuItemSingleCheckedTextView menuItemSingleCheckedTextView = new MenuItemSingleCheckedTextView();
            menuItemSingleCheckedTextView.setText(getString(R.string.PRO_Lbl_Server_Direct_Print));
            menuItemSingleCheckedTextView.setEnable(mProxyData.isProxyActive());
            List<MenuItemSingleCheckedTextView> serverDirectPrintList = new ArrayList<>();
            serverDirectPrintList.add(menuItemSingleCheckedTextView);
            MenuAdapterSingleCheckedTextView urlMenuItemAdapter = new MenuAdapterSingleCheckedTextView(this, serverDirectPrintList);
            mServerDirectPrintListView.setAdapter(urlMenuItemAdapter);
            // Proxyチェック状態の設定
            boolean isServerDirectPrint;
            try {
                // The key must hold exactly "ON" to check the row; a missing key is caught and
                // shown as off.
                isServerDirectPrint = ("ON".equals(mServerDirectPrintData.getServerDirectPrintDataJSON().get("UseProxy")));
            } catch (JSONException e) {
                isServerDirectPrint = false;
                e.printStackTrace();
            }
            mServerDirectPrintListView.setItemChecked(0, isServerDirectPrint);
            // The click writes "ON" or "OFF" into the Server Direct Print clone, read from the row
            // after the list has toggled it.
            mServerDirectPrintListView.setOnItemClickListener((parent, view, position, id) -> {
                String useProxy = "OFF";
                CheckedTextView temp = (CheckedTextView) mServerDirectPrintListView.getChildAt(0);
                if (temp.isChecked()) {
                    useProxy = "ON";
                }
                // クローンデータ ServerDirectPrint UseProxy
                try {
                    mServerDirectPrintData.getServerDirectPrintDataJSON().put("UseProxy", useProxy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Status NotificationListviewの設定
     */
    private void initStatusNotificationListView() {
        // The Status Notification section is hidden, and its list field left null, when either
        // data object is missing.
        if ((mMasterStatusNotificationData == null) || (mStatusNotificationData == null)) {
            LinearLayout layoutStatusNotification = (LinearLayout) findViewById(R.id.PRO_Status_Notification_layout);
            layoutStatusNotification.setVisibility(View.GONE);
        } else {
            mStatusNotificationListView = (ListView) findViewById(R.id.PRO_Status_Notification_listView);
            MenuItemSingleCheckedTextView menuItemSingleCheckedTextView = new MenuItemSingleCheckedTextView();
            menuItemSingleCheckedTextView.setText(getString(R.string.PRO_Lbl_Status_Notification));
            menuItemSingleCheckedTextView.setEnable(mProxyData.isProxyActive());
            List<MenuItemSingleCheckedTextView> serverDirectPrintList = new ArrayList<>();
            serverDirectPrintList.add(menuItemSingleCheckedTextView);
            MenuAdapterSingleCheckedTextView urlMenuItemAdapter = new MenuAdapterSingleCheckedTextView(this, serverDirectPrintList);
            mStatusNotificationListView.setAdapter(urlMenuItemAdapter);
            // Proxyチェック状態の設定
            boolean isStatusNotification;
            try {
                // The status data is read and written through getStatuNotificationDataJSON, so the
                // listener below changes the same JSON object this check reads.
                isStatusNotification = ("ON".equals(mStatusNotificationData.getStatuNotificationDataJSON().get("UseProxy")));
            } catch (JSONException e) {
                isStatusNotification = false;
                e.printStackTrace();
            }
            mStatusNotificationListView.setItemChecked(0, isStatusNotification);
            mStatusNotificationListView.setOnItemClickListener((parent, view, position, id) -> {
                String useProxy = "OFF";
                CheckedTextView temp = (CheckedTextView) mStatusNotificationListView.getChildAt(0);
                if (temp.isChecked()) {
                    useProxy = "ON";
                }
                // クローンデータ StatusNotification UseProxy
                try {
                    mStatusNotificationData.getStatuNotificationDataJSON().put("UseProxy", useProxy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Transfer Print Data Listviewの設定
     */
    private void initTransferPrintDataListView() {
        // The Transfer Print Data section follows the same show-or-hide rule. Its label comes from
        // a TPD string, and compareData compares it inline rather than through a helper.
        if ((mMasterTransferPrintData == null) || (mTransferPrintData == null)) {
            LinearLayout layoutPrintData = (LinearLayout) findViewById(R.id.PRO_Print_Data_Notification_layout);
            layoutPrintData.setVisibility(View.GONE);
        } else {
            mTransferPrintDataListView = (ListView) findViewById(R.id.PRO_Print_Data_Notification_listView);
            MenuItemSingleCheckedTextView menuItemSingleCheckedTextView = new MenuItemSingleCheckedTextView();
            menuItemSingleCheckedTextView.setText(getString(R.string.TPD_Title_Transfer_Print_Data));
            menuItemSingleCheckedTextView.setEnable(mProxyData.isProxyActive());
            List<MenuItemSingleCheckedTextView> mList = new ArrayList<>();
            mList.add(menuItemSingleCheckedTextView);
            MenuAdapterSingleCheckedTextView urlMenuItemAdapter = new MenuAdapterSingleCheckedTextView(this, mList);
            mTransferPrintDataListView.setAdapter(urlMenuItemAdapter);
            // Proxyチェック状態の設定
            boolean isRightUse;
            try {
                // Only "ON" checks the row; a JSONException from a missing key falls back to
                // unchecked.
                isRightUse = ("ON".equals(mTransferPrintData.getTransferPrintDataJSON().get("UseProxy")));
            } catch (JSONException e) {
                isRightUse = false;
                e.printStackTrace();
            }
            mTransferPrintDataListView.setItemChecked(0, isRightUse);
            mTransferPrintDataListView.setOnItemClickListener((parent, view, position, id) -> {
                String useProxy = "OFF";
                CheckedTextView temp = (CheckedTextView) mTransferPrintDataListView.getChildAt(0);
                if (temp.isChecked()) {
                    useProxy = "ON";
                }
                // クローンデータ TransferPrintData UseProxy
                try {
                    mTransferPrintData.getTransferPrintDataJSON().put("UseProxy", useProxy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Device Data Notification Listviewの設定
     */
    private void initDeviceDataNotificationListView() {
        // The Device Data Notification section is hidden, and its list field left null, unless
        // both its master and clone exist.
        if ((mMasterDeviceDataNotificationData == null) || (mDeviceDataNotificationData == null)) {
            LinearLayout layoutDeviceData = (LinearLayout) findViewById(R.id.PRO_Device_Data_Notification_layout);
            layoutDeviceData.setVisibility(View.GONE);
        } else {
            mDeviceDataNotificationListView = (ListView) findViewById(R.id.PRO_Device_Data_Notification_listView);
            MenuItemSingleCheckedTextView menuItemSingleCheckedTextView = new MenuItemSingleCheckedTextView();
            menuItemSingleCheckedTextView.setText(getString(R.string.DDN_Title_DevData_Notification));
            menuItemSingleCheckedTextView.setEnable(mProxyData.isProxyActive());
            List<MenuItemSingleCheckedTextView> mList = new ArrayList<>();
            mList.add(menuItemSingleCheckedTextView);
            MenuAdapterSingleCheckedTextView urlMenuItemAdapter = new MenuAdapterSingleCheckedTextView(this, mList);
            mDeviceDataNotificationListView.setAdapter(urlMenuItemAdapter);
            // Proxyチェック状態の設定
            boolean isRightUse;
            try {
                // The row is checked only for an exact "ON"; a missing key leaves it unchecked.
                isRightUse = ("ON".equals(mDeviceDataNotificationData.getDeviceDataNotificationJSON().get("UseProxy")));
            } catch (JSONException e) {
                isRightUse = false;
                e.printStackTrace();
            }
            mDeviceDataNotificationListView.setItemChecked(0, isRightUse);
            mDeviceDataNotificationListView.setOnItemClickListener((parent, view, position, id) -> {
                String useProxy = "OFF";
                CheckedTextView temp = (CheckedTextView) mDeviceDataNotificationListView.getChildAt(0);
                if (temp.isChecked()) {
                    useProxy = "ON";
                }
                // クローンデータ DeviceDataNotification UseProxy
                try {
                    mDeviceDataNotificationData.getDeviceDataNotificationJSON().put("UseProxy", useProxy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Cloud Listviewの設定
     */
    private void initOmniLinkMerchantServicesListView() {
        // The section in the PRO_Cloud layout is backed by the OmniLink data. It is hidden when
        // its master or clone is null.
        if ((mMasterOmniLinkMerchantServicesData == null) || (mOmniLinkMerchantServicesData == null)) {
            LinearLayout layoutOmniLink = (LinearLayout) findViewById(R.id.PRO_Cloud_layout);
            layoutOmniLink.setVisibility(View.GONE);
        } else {
            mOmniLinkMerchantServicesListView = (ListView) findViewById(R.id.PRO_Cloud_listView);
            MenuItemSingleCheckedTextView menuItemSingleCheckedTextView = new MenuItemSingleCheckedTextView();
            menuItemSingleCheckedTextView.setText(getString(R.string.OMS_Title_Cloud));
            menuItemSingleCheckedTextView.setEnable(mProxyData.isProxyActive());
            List<MenuItemSingleCheckedTextView> mList = new ArrayList<>();
            mList.add(menuItemSingleCheckedTextView);
            MenuAdapterSingleCheckedTextView urlMenuItemAdapter = new MenuAdapterSingleCheckedTextView(this, mList);
            mOmniLinkMerchantServicesListView.setAdapter(urlMenuItemAdapter);
            // Proxyチェック状態の設定
            boolean isRightUse;
            try {
                // This data exposes its JSON through getOmniLinkMerchantServicesData(), which is
                // used for both the read here and the write in the listener.
                isRightUse = ("ON".equals(mOmniLinkMerchantServicesData.getOmniLinkMerchantServicesData().get("UseProxy")));
            } catch (JSONException e) {
                isRightUse = false;
                e.printStackTrace();
            }
            mOmniLinkMerchantServicesListView.setItemChecked(0, isRightUse);
            mOmniLinkMerchantServicesListView.setOnItemClickListener((parent, view, position, id) -> {
                String useProxy = "OFF";
                CheckedTextView temp = (CheckedTextView) mOmniLinkMerchantServicesListView.getChildAt(0);
                if (temp.isChecked()) {
                    useProxy = "ON";
                }
                // クローンデータ OmniLinkMerchantServices UseProxy
                try {
                    // Writes into the clone only. Its store entry uses the key
                    // "TMiOmniLinkMerchantServicesData", matching initData and updateMasterData.
                    mOmniLinkMerchantServicesData.getOmniLinkMerchantServicesData().put("UseProxy", useProxy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * UIの有効・無効の設定
     */
    private void initEnableUI() {

        // Proxy Server
        boolean isProxy = mProxyData.isProxyActive();

        // Applies the loaded proxy flag to the server fields and the service heading. The Url text
        // views and each row's own CheckedTextView are not touched here; the row items were
        // already created with setEnable from the same flag.
        mProxyServerTextView.setEnabled(isProxy);
        mUrlListView.setEnabled(isProxy);
        mPortTextView.setEnabled(isProxy);
        mPortEditText.setEnabled(isProxy);
        mTextViewID.setEnabled(isProxy);
        mTextViewPassword.setEnabled(isProxy);
        mSAIDEditText.setEnabled(isProxy);
        mSAPasswordEditText.setEnabled(isProxy);
        mProxyEnableServiceTextView.setEnabled(isProxy);
        // This null check and the ones below skip sections that were hidden because their data was
        // missing.
        if (mWebContentsListView != null) {
            mWebContentsListView.setEnabled(isProxy);
        }
        if (mServerDirectPrintListView != null) {
            mServerDirectPrintListView.setEnabled(isProxy);
        }
        if (mStatusNotificationListView != null) {
            mStatusNotificationListView.setEnabled(isProxy);
        }
        if (mTransferPrintDataListView != null) {
            mTransferPrintDataListView.setEnabled(isProxy);
        }
        if (mDeviceDataNotificationListView != null) {
            mDeviceDataNotificationListView.setEnabled(isProxy);
        }
        if (mOmniLinkMerchantServicesListView != null) {
            mOmniLinkMerchantServicesListView.setEnabled(isProxy);
        }

        // Proxy
        if (isProxy) {
            // With the proxy on, the URL, port and authentication state decide the error flag.
            // With it off, the flag is cleared so those fields cannot block leaving the screen.
            enableSaveButton();
        } else {
            // Proxyが無効の場合の入力値エラーの判定
            mInvalidValueFlg = false;
        }
    }

    /**
     * プロキシサーバー等のActive/非Active
     */
    private void checkEnableProxyServer() {
        // Runs from the proxy row's click listener, after the list has updated the row's checked
        // state.
        CheckedTextView temp = (CheckedTextView) mProxyListView.getChildAt(0);
        if (temp.isChecked()) {
            // サーバーの有効化
            enableProxyServer(true);
            // 使用サービスの有効化
            enableProxyService(true);
            // 保存ボタン制御
            enableSaveButton();
        } else {
            // サーバーの無効化
            enableProxyServer(false);
            // 使用サービスの無効化
            enableProxyService(false);
            // Turning the proxy off clears the error flag outright, so an empty URL or a bad port
            // no longer triggers the discard dialog. Turning it back on recomputes the flag from
            // the fields.
            enableSaveButtonCheckProxy();
        }
    }

    /**
     * プロキシサーバーのActive/非Active
     *
     * @param isEnable ActiveにするときはTrue / 非ActiveにするときはFalse
     */
    private void enableProxyServer(boolean isEnable) {
        // These two URL text views are looked up by id on each call rather than kept in fields,
        // and are enabled or disabled together with the other server widgets.
        TextView urlTextView = (TextView) findViewById(R.id.Url_text);
        TextView urlTextView_empty = (TextView) findViewById(R.id.InputUrl_text);
        mProxyServerTextView.setEnabled(isEnable);
        mUrlListView.setEnabled(isEnable);
        urlTextView.setEnabled(isEnable);
        urlTextView_empty.setEnabled(isEnable);
        mPortTextView.setEnabled(isEnable);
        mPortEditText.setEnabled(isEnable);
        mTextViewID.setEnabled(isEnable);
        mTextViewPassword.setEnabled(isEnable);
        mSAIDEditText.setEnabled(isEnable);
        mSAPasswordEditText.setEnabled(isEnable);
    }

    /**
     * 使用サービスのActive/非Active
     *
     * @param isEnable ActiveにするときはTrue / 非ActiveにするときはFalse
     */
    private void enableProxyService(boolean isEnable) {
        mProxyEnableServiceTextView.setEnabled(isEnable);
        if (mWebContentsListView != null) {
            // getChildAt(0) returns the row view, which exists only once the list has been laid
            // out; that holds when this runs from a row click. Both the list and the row view are
            // toggled so the row also looks disabled.
            CheckedTextView myCheckedTextView = (CheckedTextView) mWebContentsListView.getChildAt(0);
            mWebContentsListView.setEnabled(isEnable);
            myCheckedTextView.setEnabled(isEnable);
        }
        if (mServerDirectPrintListView != null) {
            CheckedTextView myCheckedTextView = (CheckedTextView) mServerDirectPrintListView.getChildAt(0);
            mServerDirectPrintListView.setEnabled(isEnable);
            myCheckedTextView.setEnabled(isEnable);
        }
        if (mStatusNotificationListView != null) {
            CheckedTextView myCheckedTextView = (CheckedTextView) mStatusNotificationListView.getChildAt(0);
            mStatusNotificationListView.setEnabled(isEnable);
            myCheckedTextView.setEnabled(isEnable);
        }
        if (mTransferPrintDataListView != null) {
            CheckedTextView myCheckedTextView = (CheckedTextView) mTransferPrintDataListView.getChildAt(0);
            mTransferPrintDataListView.setEnabled(isEnable);
            myCheckedTextView.setEnabled(isEnable);
        }
        if (mDeviceDataNotificationListView != null) {
            CheckedTextView myCheckedTextView = (CheckedTextView) mDeviceDataNotificationListView.getChildAt(0);
            mDeviceDataNotificationListView.setEnabled(isEnable);
            myCheckedTextView.setEnabled(isEnable);
        }
        if (mOmniLinkMerchantServicesListView != null) {
            CheckedTextView myCheckedTextView = (CheckedTextView) mOmniLinkMerchantServicesListView.getChildAt(0);
            mOmniLinkMerchantServicesListView.setEnabled(isEnable);
            myCheckedTextView.setEnabled(isEnable);
        }
    }

    /**
     * Server Authentication チェック
     *
     * @return true：保存ボタン有効 ／ false：保存ボタン無効
     */
    private boolean isEnableSaveButtonSA() {
        // Reads the ID and password from the clone, not from the text boxes; the watchers keep the
        // two in step.
        boolean isEnableSaveBtn;
        String nowID = getWrapperJSONData("ID", "");
        String nowPass = getWrapperJSONData("Password", "");

        // パスワードのみ入力されている場合は無効
        if (nowPass.equals("") || !nowID.equals("")) {
            isEnableSaveBtn = true;
        } else {
            isEnableSaveBtn = false;
        }
        return isEnableSaveBtn;
    }

    /**
     * InputURLAcitivtyへ遷移する。
     */
    private void callInputURLActivity() {
        Intent callIntent = new Intent(ProxyActivity.this, InputURLActivity.class);

        // Sends the URL text currently shown in InputUrl_text as the "InputURL" extra, so the
        // entry screen can start from it.
        String strUrl = ((TextView) findViewById(R.id.InputUrl_text)).getText().toString();
        callIntent.putExtra("InputURL", strUrl);
        startForResultUrl.launch(callIntent);
    }

    /**
     * 保存ボタン切り替え(Proxyチェック)
     */
    private void enableSaveButtonCheckProxy() {
        // Used when the proxy is switched off: clears the error flag without checking any field.
        mInvalidValueFlg = false;
    }

    /**
     * 保存ボタン切り替え
     */
    private void enableSaveButton() {
        // Only the error flag read by onBackEvent is set here. It is false only when all three
        // hold: authentication passes, a URL has been entered, and the watcher last reported the
        // port as valid. For example, a stored URL with a port error leaves the flag true.
        if (isEnableSaveButtonSA() && mEnableTPDInputUrl && mEnablePort) {
            // 未入力項目がない場合はフラグを無効に設定
            mInvalidValueFlg = false;
        } else {
            mInvalidValueFlg = true;
        }
    }

    /**
     * 戻る操作時の処理
     */
    public void onBackEvent() {
        // エラー判定の設定
        if (mInvalidValueFlg) {
            // 入力値エラー表示
            showInvalidValueDialog();
        } else {
            // Proxy比較
            compareData();
            // Only this path copies changed clones into the store. Leaving through the dialog's
            // positive button finishes without compareData, so the edits are lost.
            finish();
        }
    }

    /**
     * Proxyの設定データ初期化
     */
    private void initData() {
        // The application-wide PrinterSettingStore holds the master data in a batch map. Its keys
        // are the strings updateMasterData switches on.
        TMUtilityApplication tmApp = (TMUtilityApplication) this.getApplication();
        mPrinterSettingStore = tmApp.getPrinterSettingStore();
        HashMap<String, BatchSaveData> mBatchSaveDataMap = mPrinterSettingStore.getBatchSaveDataMap();

        BatchSaveData saveDataProxy = mBatchSaveDataMap.get("TMiProxy");
        // Each entry is looked up by a fixed key, and getDataClass is cast to the expected type. A
        // service whose data class is null later gets no clone and a hidden section, while the
        // proxy master is cloned below without a null check.
        mMasterProxyData = (TMiProxyData) saveDataProxy.getDataClass();

        BatchSaveData saveDataWebContents = mBatchSaveDataMap.get("TMiWebContents");
        mMasterWebContentsData = (TMiWebContentsData) saveDataWebContents.getDataClass();

        BatchSaveData saveDataServerDirectPrint = mBatchSaveDataMap.get("TMiServerDirectPrint");
        mMasterServerDirectPrintData = (TMiServerDirectPrintData) saveDataServerDirectPrint.getDataClass();

        BatchSaveData saveDataStatusNotification = mBatchSaveDataMap.get("TMiStatusNotification");
        mMasterStatusNotificationData = (TMiStatusNotificationData) saveDataStatusNotification.getDataClass();

        BatchSaveData saveDataTransferPrint = mBatchSaveDataMap.get("TMiTransferPrintData");
        mMasterTransferPrintData = (TMiTransferPrintData) saveDataTransferPrint.getDataClass();

        BatchSaveData saveDataDeviceDataNotification = mBatchSaveDataMap.get("TMiDeviceDataNotification");
        mMasterDeviceDataNotificationData = (TMiDeviceDataNotificationData) saveDataDeviceDataNotification.getDataClass();

        BatchSaveData saveDataOmniLinkMerchantServices = mBatchSaveDataMap.get("TMiOmniLinkMerchantServicesData");
        mMasterOmniLinkMerchantServicesData = (TMiOmniLinkMerchantServicesData) saveDataOmniLinkMerchantServices.getDataClass();

        // 表示用データ
        mProxyData = new TMiProxyEngine().createCloneData(mMasterProxyData);
        // Clones are made only for services whose master exists. The UI edits the clones, and the
        // masters remain the baseline for compareData.
        if (mMasterWebContentsData != null) {
            mWebContentsData = new TMiWebContentsEngine().createCloneData(mMasterWebContentsData);
        }
        if (mMasterServerDirectPrintData != null) {
            mServerDirectPrintData = new TMiServerDirectPrintEngine().createCloneData(mMasterServerDirectPrintData);
        }
        if (mMasterStatusNotificationData != null) {
            mStatusNotificationData = new TMiStatusNotificationEngine().createCloneData(mMasterStatusNotificationData);
        }
        if (mMasterTransferPrintData != null) {
            mTransferPrintData = new TMiTransferPrintDataEngine().createCloneData(mMasterTransferPrintData);
        }
        if (mMasterDeviceDataNotificationData != null) {
            mDeviceDataNotificationData = new TMiDeviceDataNotificationEngine().createCloneData(mMasterDeviceDataNotificationData);
        }
        if (mMasterOmniLinkMerchantServicesData != null) {
            mOmniLinkMerchantServicesData = new TMiOmniLinkMerchantServicesEngine().createCloneData(mMasterOmniLinkMerchantServicesData);
        }
    }

    /**
     * ProxyデータJSON取得ラッパー
     */
    private String getWrapperJSONData(String key, String defaultValue) {
        // Returns defaultValue when mProxyData is null or the key is missing; JSONObject.get
        // throws JSONException, which is logged. Otherwise it returns the stored value cast to
        // String. For example, with no "Port" key initPortEdit gets "80".
        String result = defaultValue;
        if (mProxyData != null) {
            try {
                result = (String) mProxyData.getProxyDataJSON().get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * ProxyデータJSON設定ラッパー
     */
    private void setWrapperJSONData(String key, String value) {
        // Does nothing when mProxyData is null. Otherwise it replaces any earlier value for the
        // key in the clone's JSON, which compareData later checks against the master.
        if (mProxyData != null) {
            try {
                mProxyData.getProxyDataJSON().put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 入力値エラーメッセージ表示
     */
    private void showInvalidValueDialog() {
        // Only the positive button finishes the activity, and it skips compareData, so all clone
        // edits are discarded. Any other button does not finish here.
        MessageBox myMessageBox = new MessageBox(this) {
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    ProxyActivity.this.finish();
                }
            }
        };

        // The message joins the unsupported-value text and the cancel-changes question with a
        // newline.
        String message = getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes);
        myMessageBox.intMessageBox(null,
                message,
                getString(R.string.CM_Yes),
                null,
                getString(R.string.CM_No));
        myMessageBox.show();
    }

    /**
     * すべてのサブ画面との比較処理
     */
    private void compareData() {
        TMiProxyEngine engine = new TMiProxyEngine();
        TMiProxyData oldData = engine.createCompareData(mMasterProxyData);
        // Builds comparable copies of both master and clone. If either is null, compareData
        // returns before touching any entry, so no proxy or service change reaches the store.
        TMiProxyData newData = engine.createCompareData(mProxyData);
        if ((oldData == null) || (newData == null)) {
            return;
        }
        boolean isCompareFlg = false;
        // Any proxy difference replaces the store's TMiProxy entry with the clone object itself.
        if (!oldData.isEqual(newData)) {
            isCompareFlg = true;
            updateMasterData("TMiProxy");
        }

        // Service UseProxy switches are compared only while the proxy is on. With it off, toggled
        // service rows are dropped and their masters stay in the store.
        if (mProxyData.isProxyActive()) {
            // Web Contents比較処理
            if(isCompareWebContentsData()) {
                isCompareFlg = true;
            }
            // Server Direct Print比較処理
            if(isCompareServerDirectPrintData()) {
                isCompareFlg = true;
            }
            // Status Notification比較処理
            if(isCompareStatusNotificationData()) {
                isCompareFlg = true;
            }
            // Transfer Print Data比較処理
            if ((null != mMasterTransferPrintData) && (null != mTransferPrintData)) {
                // Both strings start as "OFF". If either get throws, both are reset to "OFF" and
                // the pair counts as unchanged. For example, a master without UseProxy and a clone
                // holding "ON": the master read throws first, both become "OFF", and no update
                // happens.
                String oldStr = "OFF";
                String newStr = "OFF";
                try {
                    oldStr = (String) mMasterTransferPrintData.getTransferPrintDataJSON().get("UseProxy");
                    newStr = (String) mTransferPrintData.getTransferPrintDataJSON().get("UseProxy");
                } catch (JSONException e) {
                    e.printStackTrace();
                    oldStr = "OFF";
                    newStr = "OFF";
                }
                if (!oldStr.equals(newStr)) {
                    isCompareFlg = true;
                    updateMasterData("TMiTransferPrintData");
                }
            }

            // DeviceDataNotification比較処理
            if ((null != mMasterDeviceDataNotificationData) && (null != mDeviceDataNotificationData)) {
                // Same rule for Device Data Notification: a read failure counts as unchanged;
                // otherwise a different string replaces its store entry.
                String oldStr = "OFF";
                String newStr = "OFF";
                try {
                    oldStr = (String) mMasterDeviceDataNotificationData.getDeviceDataNotificationJSON().get("UseProxy");
                    newStr = (String) mDeviceDataNotificationData.getDeviceDataNotificationJSON().get("UseProxy");
                } catch (JSONException e) {
                    e.printStackTrace();
                    oldStr = "OFF";
                    newStr = "OFF";
                }
                if (!oldStr.equals(newStr)) {
                    isCompareFlg = true;
                    updateMasterData("TMiDeviceDataNotification");
                }
            }

            // OmniLink Merchant Services比較処理
            if ((null != mMasterOmniLinkMerchantServicesData) && (null != mOmniLinkMerchantServicesData)) {
                // The OmniLink data follows the same rule, with a differing UseProxy storing the
                // clone under its longer key.
                String oldStr = "OFF";
                String newStr = "OFF";
                try {
                    oldStr = (String) mMasterOmniLinkMerchantServicesData.getOmniLinkMerchantServicesData().get("UseProxy");
                    newStr = (String) mOmniLinkMerchantServicesData.getOmniLinkMerchantServicesData().get("UseProxy");
                } catch (JSONException e) {
                    e.printStackTrace();
                    oldStr = "OFF";
                    newStr = "OFF";
                }
                if (!oldStr.equals(newStr)) {
                    isCompareFlg = true;
                    updateMasterData("TMiOmniLinkMerchantServicesData");
                }
            }
        }
        if (isCompareFlg) {
            // There is one store-wide flag: it is set if the proxy or any service entry was
            // replaced. Nothing here ever clears it.
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    /**
     * Web Contents比較処理
     *
     * @return 比較結果 変更有り：true / 未変更：false
     */
    private boolean isCompareWebContentsData(){
        // Returns true after replacing the TMiWebContents store entry when UseProxy differs. A
        // missing section or a failed read returns false.
        boolean isCompareFlag = false;
        if ((null != mMasterWebContentsData) && (null != mWebContentsData)) {
            String oldStr = "OFF";
            String newStr = "OFF";
            try {
                oldStr = (String) mMasterWebContentsData.getWebContentsDataJSON().get("UseProxy");
                newStr = (String) mWebContentsData.getWebContentsDataJSON().get("UseProxy");
            } catch (JSONException e) {
                e.printStackTrace();
                oldStr = "OFF";
                newStr = "OFF";
            }
            if (!oldStr.equals(newStr)) {
                isCompareFlag = true;
                updateMasterData("TMiWebContents");
            }
        }
        return isCompareFlag;
    }

    /**
     * Server Direct Print比較処理
     *
     * @return 比較結果 変更有り：true / 未変更：false
     */
    private boolean isCompareServerDirectPrintData(){
        // Same comparison for Server Direct Print; returns true only when its store entry was
        // replaced.
        boolean isCompareFlag = false;
        if ((null != mMasterServerDirectPrintData) && (null != mServerDirectPrintData)) {
            String oldStr = "OFF";
            String newStr = "OFF";
            try {
                oldStr = (String) mMasterServerDirectPrintData.getServerDirectPrintDataJSON().get("UseProxy");
                newStr = (String) mServerDirectPrintData.getServerDirectPrintDataJSON().get("UseProxy");
            } catch (JSONException e) {
                e.printStackTrace();
                oldStr = "OFF";
                newStr = "OFF";
            }
            if (!oldStr.equals(newStr)) {
                isCompareFlag = true;
                updateMasterData("TMiServerDirectPrint");
            }
        }
        return isCompareFlag;
    }

    /**
     * Status Notification比較処理
     *
     * @return 比較結果 変更有り：true / 未変更：false
     */
    private boolean isCompareStatusNotificationData(){
        // Same comparison for Status Notification; returns true only when its store entry was
        // replaced.
        boolean isCompareFlag = false;
        if ((null != mMasterStatusNotificationData) && (null != mStatusNotificationData)) {
            String oldStr = "OFF";
            String newStr = "OFF";
            try {
                oldStr = (String) mMasterStatusNotificationData.getStatuNotificationDataJSON().get("UseProxy");
                newStr = (String) mStatusNotificationData.getStatuNotificationDataJSON().get("UseProxy");
            } catch (JSONException e) {
                e.printStackTrace();
                oldStr = "OFF";
                newStr = "OFF";
            }
            if (!oldStr.equals(newStr)) {
                isCompareFlag = true;
                updateMasterData("TMiStatusNotification");
            }
        }
        return isCompareFlag;
    }

    /**
     * マスターデータの更新
     *
     * @param key 対象のキー
     */
    private void updateMasterData(String key) {
        // キーが無ければ何もしない
        if(null == key){
            return;
        }

        // Looks up the store entry by key and swaps in the matching clone. A key with no case
        // leaves the entry untouched, and the keys must match those read in initData.
        BatchSaveData baBatchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get(key);
        switch (key) {
            case "TMiProxy":
                baBatchSaveData.setDataClass(mProxyData);
                break;
            case "TMiWebContents":
                baBatchSaveData.setDataClass(mWebContentsData);
                break;
            case "TMiServerDirectPrint":
                baBatchSaveData.setDataClass(mServerDirectPrintData);
                break;
            case "TMiStatusNotification":
                baBatchSaveData.setDataClass(mStatusNotificationData);
                break;
            case "TMiTransferPrintData":
                baBatchSaveData.setDataClass(mTransferPrintData);
                break;
            case "TMiDeviceDataNotification":
                baBatchSaveData.setDataClass(mDeviceDataNotificationData);
                break;
            // This key ends in "Data", unlike the other service keys, and matches the one used in
            // initData.
            case "TMiOmniLinkMerchantServicesData":
                baBatchSaveData.setDataClass(mOmniLinkMerchantServicesData);
                break;
        }
    }

    // Input URL アクティビティ結果取得
    private final ActivityResultLauncher<Intent> startForResultUrl = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), result -> {
            // The launcher is registered in a field initializer, so it exists before the activity
            // starts, as registerForActivityResult requires.
            Intent intent = result.getData();
            // Only an OK result carrying an Intent updates the shown URL, the clone's Url and the
            // entered flag. A cancel leaves all three as they were.
            if(result.getResultCode() == RESULT_OK && intent != null){
                String url = intent.getStringExtra("InputURL");
                TextView inputTextView = findViewById(R.id.InputUrl_text);
                inputTextView.setText(url);
                mEnableTPDInputUrl = true;
                // クローンデータ URL
                setWrapperJSONData("Url", url);
            }
            // Runs for every result, including a cancel, so the error flag reflects the URL state
            // after each visit to the entry screen.
            enableSaveButton();
        });
}
