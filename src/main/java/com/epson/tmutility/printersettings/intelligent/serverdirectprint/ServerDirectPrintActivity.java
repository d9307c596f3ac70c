/*
 * Edits the printer's server direct print settings on one screen. The settings are a master on/off
 * toggle, three server slots each holding a URL and an update interval, an authentication ID and
 * password, URL encoding, a name, a cut reserve timeout and an optional server authentication
 * switch. onCreate clones the master data objects from the application's batch save store, and
 * each init method then reads its starting value from the clone's JSON through getWrapperJSONData
 * and writes every edit back through setWrapperJSONData. After edits, enableSaveButton recomputes
 * mInvalidValueFlg. On back, that flag chooses between a discard dialog and checkEnableEPOSPrint,
 * which may offer to turn on EPOS print before compareData copies a changed clone into the store.
 */
package com.epson.tmutility.printersettings.intelligent.serverdirectprint;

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

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.NumberTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.eposprint.TMiEPOSPrintData;
import com.epson.tmutility.datastore.printersettings.intelligent.serverdirectprint.TMiServerDirectPrintData;
import com.epson.tmutility.engine.intelligent.eposprint.TMiEPOSPrintEngine;
import com.epson.tmutility.engine.intelligent.serverdirectprint.TMiServerDirectPrintEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.InputURLActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views of each setting row plus the validity flags that gate leaving with changes. The
 * view fields are assigned by the init methods that onCreate calls in sequence, and the enable
 * methods read them later. For that reason enableAllItem, setEnableServer1 to 3 and
 * enableSaveButton assume those init calls have already run.
 */
public class ServerDirectPrintActivity extends BasePrinterSettingActivity {
    /**
     * Application-wide settings store fetched in initData; updateMasterData places edited clones
     * into its batch save map, and its changed flag is raised whenever anything is written there.
     */
    private PrinterSettingStore mPrinterSettingStore;
    private ListView mServerDirectPrintListView = null;
    private TextView mTextViewID = null; private EditText mSAIDEditText = null;
    private TextView mTextViewPassword = null; private EditText mSAPasswordEditText = null;
    /**
     * The three slot groups reuse the same inner layout ids, so each slot's views are found by
     * first looking up the server1, server2 or server3 container and then searching inside it.
     */
    private ListView mServer1ListView = null;
    private ListView mUrl1ListView = null; private TextView mTextUrl1 = null; private TextView mTextInputUrl1 = null;
    private TextView mTextUpdateInterval1 = null; private EditText mUpdateInterval1EditText = null; private TextView mTextUpdateInterval1Second = null;
    private ListView mServer2ListView = null;
    private ListView mUrl2ListView = null; private TextView mTextUrl2 = null; private TextView mTextInputUrl2 = null;
    private TextView mTextUpdateInterval2 = null; private EditText mUpdateInterval2EditText = null; private TextView mTextUpdateInterval2Second = null;
    private ListView mServer3ListView = null;
    private ListView mUrl3ListView = null; private TextView mTextUrl3 = null; private TextView mTextInputUrl3 = null;
    private TextView mTextUpdateInterval3 = null; private EditText mUpdateInterval3EditText = null; private TextView mTextUpdateInterval3Second = null;
    /**
     * Each spinner is kept together with its label and its MenuArrayAdapter so that enableAllItem
     * can later switch the adapter's enabled state, which it uses for text colour, along with the
     * views.
     */
    private TextView mUrlEncodeTextView = null; private Spinner mUrlEncodeSpinner = null; private MenuArrayAdapter mAdapterUrlEncode = null;
    private TextView mNotifyErrorTextView = null; private Spinner mNotifyErrorSpinner = null; private MenuArrayAdapter mAdapterNotifyError = null;
    private TextView mNameTextView = null; private EditText mNameEditText = null;
    private TextView mCutReserveTimeoutTextView = null; private TextView mSecondTextView = null; private EditText mCutReserveTimeoutEditText = null;
    /**
     * True only when initCutReserveTimeout leaves the timeout row visible; enableAllItem touches
     * that row's views only while this is set.
     */
    private boolean mIsSupportCutReserveTimeout   = false;
    private TextView mTxtServerAuthentication     = null; private Spinner mSpnServerAuthentication      = null; private MenuArrayAdapter mAdapterServerAuthentication   = null;
    /**
     * Set by initServerAuthentication when the authentication switch row is shown; the switch
     * views and adapter stay null otherwise, so enableAllItem checks this before using them.
     */
    private boolean mIsSupportServerAuthentication= false;


    /**
     * True when the current input cannot be kept; onBackEvent reads it to show the discard dialog
     * instead of saving. It is written only by enableSaveButton, chengeServerDirectPrint and
     * initEnableUI.
     */
    private boolean mInvalidValueFlg = false;
    /**
     * Per-slot flag meaning a URL is present. It starts from whether the stored URL is non-empty,
     * and any result from the URL input screen for that slot sets it true.
     */
    private boolean mEnableTPDInputUrl1 = false;
    private boolean mEnableTPDInputUrl2 = false;
    private boolean mEnableTPDInputUrl3 = false;
    /**
     * Per-slot validity of the interval text, true when the number watcher reports error code 0;
     * it starts true so an untouched field counts as valid.
     */
    private boolean mEnableUpdateInterval1 = true;
    private boolean mEnableUpdateInterval2 = true;
    private boolean mEnableUpdateInterval3 = true;
    /**
     * Validity of the cut reserve timeout text; whenever the row is hidden it is forced true, so
     * it cannot block saving.
     */
    private boolean mEnableCutReserveTimeout = true;

    /**
     * Master and working copies are static, so they outlive this activity instance and are shared
     * by any other instance; initData replaces all four on each run. The master objects are those
     * held in the batch save store, and the working objects are clones that the controls edit.
     */
    private static TMiServerDirectPrintData mMasterServerDirectPrintData = null;
    private static TMiServerDirectPrintData mServerDirectPrintData = null;
    private static TMiEPOSPrintData mMasterEPOSPrintData = null;
    private static TMiEPOSPrintData mEPOSPrintData = null;

    /**
     * Request codes sent to the URL input screen in the RequestCode extra and read back from its
     * result to tell which slot the returned URL belongs to.
     */
    public static final int RESULT_INPUTURL1 = 1;
    public static final int RESULT_INPUTURL2 = 2;
    public static final int RESULT_INPUTURL3 = 3;

    private String mPrinterName;
    /**
     * Registered while the activity is constructed, as the result API requires; this one launcher
     * serves all three URL slots.
     */
    private final ActivityResultLauncher<Intent> startForResultUrl = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    // The slot is identified from the returned extra rather than from the
                    // launcher; a missing extra gives -1, which matches no slot.
                    int requestCode = data.getIntExtra("RequestCode", -1);
                    String inputUrl = data.getStringExtra("InputURL");

                    // Name of the JSON key for the slot whose URL came back; it is filled by the
                    // matching branch below.
                    String url = "";
                    if (requestCode == RESULT_INPUTURL1) {
                        mTextInputUrl1.setText(inputUrl);
                        // Any returned URL marks the slot as filled, which
                        // isEnableSaveButtonServer requires for an enabled slot.
                        mEnableTPDInputUrl1 = true;
                        url = "Url1";
                    }else if(requestCode == RESULT_INPUTURL2){
                        mTextInputUrl2.setText(inputUrl);
                        mEnableTPDInputUrl2 = true;
                        url = "Url2";
                    }else if(requestCode == RESULT_INPUTURL3){
                        mTextInputUrl3.setText(inputUrl);
                        mEnableTPDInputUrl3 = true;
                        url = "Url3";
                    }
                    setWrapperJSONData(url, inputUrl);
                    // Recomputes mInvalidValueFlg now that the slot's URL state has changed.
                    enableSaveButton();
                }
            });
    /**
     * Set in onCreate from the printer configuration; together with the printer name it decides
     * whether initServerAuthentication shows the authentication switch row.
     */
    private boolean mIsFW12 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_server_direct_print);
        // When the base class reports a restarted screen, the rest of setup is skipped, and the
        // static data fields keep whatever an earlier instance stored in them.
        if(isRestartScreen){return;}
        // Read before the init methods run, because initCutReserveTimeout and
        // initServerAuthentication compare it with fixed model names.
        mPrinterName = AppPrefs.loadPrinterName(getApplicationContext());
        final TMUtilityApplication applicationContext = (TMUtilityApplication)this.getApplicationContext();
        // Network FW1.2以降版判定
        if(PrinterConfigurationManager.getInstance().getPrinterConfiguration(applicationContext.getPrinterName())
                .isSupport("NetworkFW12")){
            mIsFW12 = true;
        }
        // データ初期化
        initData();
        // 共通部品初期化
        initServerAuthenticationIDEdit();           // ID
        initServerAuthenticationPassEdit();         // Password
        initServerDirectPrintListView();            // ServerDirectPrint                             (ListView)
        // 制御項目で利用する項目初期化
        initServer1();                              // ServerDirectPrint項目 Server1
        initServer2();                              // ServerDirectPrint項目 Server2
        initServer3();                              // ServerDirectPrint項目 Server3
        initUrlEncode();                            // ServerDirectPrint項目 Url_Encode
        initNotifyError();                          // ServerDirectPrint項目 エラーの通知方法
        initName();                                 // ServerDirectPrint項目 Name
        initCutReserveTimeout();                    // ServerDirectPrint項目 カットの保留のタイムアウト時間
        initServerAuthentication();                 // ServerDirectPrint項目 SA画面使用
        // 初期活性・非活性
        initEnableUI();

        // SoftKeyboard setting
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Routes the back press through onBackEvent so the validity check and the save-or-discard
        // logic run instead of a plain finish.
        final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
    }
    /**
     * Builds the one-row master toggle list. A click writes Active as ON or OFF from the row's
     * checked state, and chengeServerDirectPrint then enables or disables every other control to
     * match. The initial check comes from Active, which isServerDirectPrintActive reads with OFF
     * as the default.
     */
    private void initServerDirectPrintListView() {
        mServerDirectPrintListView = findViewById(R.id.ServerDirectPrint_listView);
        String[]        listVar = {getString(R.string.SDP_Title_Server_Direct_Print)};    // ServerDirectPrint
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, listVar);
        mServerDirectPrintListView.setAdapter(adapter);
        mServerDirectPrintListView.setOnItemClickListener((parent, view, position, id) -> {
            // The list has a single row, so child 0 is that row; its checked state decides which
            // Active value is written.
            CheckedTextView checkedtext_target = (CheckedTextView)mServerDirectPrintListView.getChildAt( 0 );
            if( checkedtext_target.isChecked() ) {
                setWrapperJSONData("Active", "ON");
            }else{
                setWrapperJSONData("Active", "OFF");
            }
            chengeServerDirectPrint();
        });
        boolean isServerDirectPrintActive = isServerDirectPrintActive();
        mServerDirectPrintListView.setItemChecked(0, isServerDirectPrintActive);
    }

    /**
     * Sets up the authentication ID field. The stored ID is loaded with setText before the watcher
     * and filter are attached, so loading does not call back into setWrapperJSONData or
     * enableSaveButton, and the filter does not act on the loaded text.
     */
    private void initServerAuthenticationIDEdit() {
        InputFilter[] filter1 = new InputFilter[1];

        ServerAuthenticationTextInputFilter serverAuthenticationTextInputFilter = new ServerAuthenticationTextInputFilter();
        ServerAuthenticationTextInputWatcher serverAuthenticationTextInputWatcher = new ServerAuthenticationTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int errorCode) {
                        // Every edit is written to the JSON whatever its error code; whether the
                        // ID and password may be kept is judged afterwards by isEnableSaveButtonSA
                        // from the stored pair.
                        setWrapperJSONData("ID", text);
                        enableSaveButton();
                    }
                });

        filter1[0] = serverAuthenticationTextInputFilter;

        mSAIDEditText = findViewById(R.id.serverdirectprint_authentication).findViewById(R.id.serverAuthentication_editText_id);
        String Data = getWrapperJSONData("ID", "");
        mSAIDEditText.setText(Data);

        mSAIDEditText.addTextChangedListener(serverAuthenticationTextInputWatcher);
        mSAIDEditText.setFilters(filter1);

        mTextViewID = findViewById(R.id.serverAuthentication_text_id);
        // At startup the label and field follow the master toggle; later changes come from
        // enableAllItem through setEnableServerAuthentication.
        boolean isServerDirectPrintActive = isServerDirectPrintActive();
        mTextViewID.setEnabled(isServerDirectPrintActive);
        mSAIDEditText.setEnabled(isServerDirectPrintActive);
    }

    /**
     * Password counterpart of the ID setup, with the same filter type and the same
     * load-before-watch order, writing under the Password key.
     */
    private void initServerAuthenticationPassEdit() {
        InputFilter[] filter1 = new InputFilter[1];

        ServerAuthenticationTextInputFilter serverAuthenticationTextInputFilter = new ServerAuthenticationTextInputFilter();
        ServerAuthenticationTextInputWatcher serverAuthenticationTextInputWatcher = new ServerAuthenticationTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int errorCode) {
                        setWrapperJSONData("Password", text);
                        enableSaveButton();
                    }
                });

        filter1[0] = serverAuthenticationTextInputFilter;

        mSAPasswordEditText = findViewById(R.id.serverdirectprint_authentication).findViewById(R.id.serverAuthentication_editText_pass);
        String Data = getWrapperJSONData("Password", "");
        mSAPasswordEditText.setText(Data);

        mSAPasswordEditText.addTextChangedListener(serverAuthenticationTextInputWatcher);
        mSAPasswordEditText.setFilters(filter1);

        mTextViewPassword = findViewById(R.id.serverAuthentication_text_pass);
        boolean isServerDirectPrintActive = isServerDirectPrintActive();
        mTextViewPassword.setEnabled(isServerDirectPrintActive);
        mSAPasswordEditText.setEnabled(isServerDirectPrintActive);
    }

    /**
     * Builds slot 1 inside the server1 container from three parts: a checkable server row, a
     * one-row URL list that opens the URL input screen, and an update interval field. The row's
     * checked state is stored as URL1Enable on the working data. Every control below the row
     * starts enabled only when both the master toggle and URL1Enable are on.
     */
    private void initServer1() {
        boolean isURL1Enable = mServerDirectPrintData.isURL1Enable();
        mServer1ListView = findViewById(R.id.serverdirectprint_server1).findViewById(R.id.Server_listView);
        List<MenuItemSingleCheckedTextView> serverList = new ArrayList<>();
        MenuItemSingleCheckedTextView serverItem = new MenuItemSingleCheckedTextView();
        serverItem.setText(getString(R.string.SDP_Lbl_Server1));
        serverItem.setEnable(isServerDirectPrintActive());
        serverList.add(serverItem);

        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, serverList);
        mServer1ListView.setAdapter(adapter);
        mServer1ListView.setItemChecked(0, isURL1Enable);
        mServer1ListView.setEnabled(isServerDirectPrintActive());

        // Toggling the server row stores URL1Enable and reapplies enablement to this slot's URL
        // and interval views. It also rechecks validity, since an enabled slot now needs a URL and
        // a valid interval.
        mServer1ListView.setOnItemClickListener((parent, view, position, id) -> {
            CheckedTextView checkedtext_target = (CheckedTextView)mServer1ListView.getChildAt( 0 );
            if( checkedtext_target.isChecked() ) {
                mServerDirectPrintData.setURL1Enable(true);
            }else{
                mServerDirectPrintData.setURL1Enable(false);
            }
            enableServer1();
            enableSaveButton();
        });

        UrlMenuItem urlItem = new UrlMenuItem();
        String Data = getWrapperJSONData("Url1", "");
        urlItem.setInputUrl(Data);
        urlItem.setResourceId(R.drawable.next_screen);
        if (isServerDirectPrintActive() && isURL1Enable) {
            urlItem.setEnable(true);
        } else {
            urlItem.setEnable(false);
        }
        try {
            // Initial URL flag: a stored empty string means no URL yet, and a missing Url1 key
            // throws JSONException and is also treated as no URL.
            if (mServerDirectPrintData.getServerDirectPrintDataJSON().get("Url1").equals("")) {
                mEnableTPDInputUrl1 = false;
            } else {
                mEnableTPDInputUrl1 = true;
            }
        } catch (JSONException e) {
            mEnableTPDInputUrl1 = false;
        }
        List<UrlMenuItem> urlList = new ArrayList<>();
        urlList.add(urlItem);
        mUrl1ListView = findViewById(R.id.serverdirectprint_server1).findViewById(R.id.ServerDirectPrint_URL_list);
        UrlMenuItemAdapter urlAdapter = new UrlMenuItemAdapter(this, urlList);
        mUrl1ListView.setAdapter(urlAdapter);

        if (isServerDirectPrintActive() && isURL1Enable) {
            mUrl1ListView.setEnabled(true);
        } else {
            mUrl1ListView.setEnabled(false);
        }

        // These lookups search the activity's hierarchy inside server1 and may return null if the
        // URL list row has not been inflated yet. The click listener then finds the text in row 0
        // itself, and setEnableServer1 always refetches from row 0.
        mTextUrl1 = findViewById(R.id.serverdirectprint_server1).findViewById(R.id.Url_text);
        mTextInputUrl1 = findViewById(R.id.serverdirectprint_server1).findViewById(R.id.InputUrl_text);
        mUrl1ListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mTextInputUrl1 == null) {
                View l1 = mUrl1ListView.getChildAt(0);
                mTextInputUrl1 = (TextView) l1.findViewById(R.id.InputUrl_text);
            }
            // Passes the URL currently shown so the input screen can start from it; the result
            // arrives through startForResultUrl tagged with this slot's request code.
            callInputURLActivity(RESULT_INPUTURL1, mTextInputUrl1.getText().toString());
        });

        InputFilter[] filter1 = new InputFilter[1];

        // Filter and watcher are built with 1. The watcher's callback reports an error code, and
        // only 0 marks the interval valid.
        NumberTextInputFilter numberTextInputFilter = new NumberTextInputFilter(1);
        NumberTextInputWatcher numberTextInputWatcher = new NumberTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int errorCode) {
                setWrapperJSONData("Interval1", text);
                if(errorCode == 0){
                    mEnableUpdateInterval1 = true;
                } else{
                    mEnableUpdateInterval1 = false;
                }
                enableSaveButton();
            }
        });

        filter1[0] = numberTextInputFilter;

        mUpdateInterval1EditText = findViewById(R.id.serverdirectprint_server1).findViewById(R.id.SDP_editText_update_interval);
        mUpdateInterval1EditText.addTextChangedListener(numberTextInputWatcher);
        mUpdateInterval1EditText.setFilters(filter1);
        // The default "5" applies only when Interval1 cannot be read. Here the watcher is attached
        // before setText, so any callback it makes on the loaded text runs during setup and
        // updates the JSON, mEnableUpdateInterval1 and mInvalidValueFlg.
        String intervalData = getWrapperJSONData("Interval1",
                "5");
        mUpdateInterval1EditText.setText(intervalData);

        mTextUpdateInterval1 = findViewById(R.id.serverdirectprint_server1).findViewById(R.id.SDP_text_update_interval);
        mTextUpdateInterval1Second = findViewById(R.id.serverdirectprint_server1).findViewById(R.id.SDP_text_second);

        // The label, field and unit views follow the same rule as the URL list: the master toggle
        // must be on and the slot enabled.
        if (isServerDirectPrintActive() && isURL1Enable) {
            mTextUpdateInterval1.setEnabled(true);
            mUpdateInterval1EditText.setEnabled(true);
            mTextUpdateInterval1Second.setEnabled(true);
        } else {
            mTextUpdateInterval1.setEnabled(false);
            mUpdateInterval1EditText.setEnabled(false);
            mTextUpdateInterval1Second.setEnabled(false);
        }
    }

    /**
     * Slot 2 counterpart of initServer1, bound to the server2 container and the Url2 and Interval2
     * keys. Several enable states are passed directly as boolean expressions instead of through
     * if/else.
     */
    private void initServer2() {
        boolean isURL2Enable = mServerDirectPrintData.isURL2Enable();
        mServer2ListView = findViewById(R.id.serverdirectprint_server2).findViewById(R.id.Server_listView);
        List<MenuItemSingleCheckedTextView> serverList = new ArrayList<>();
        MenuItemSingleCheckedTextView serverItem = new MenuItemSingleCheckedTextView();
        serverItem.setText(getString(R.string.SDP_Lbl_Server2));
        serverItem.setEnable(isServerDirectPrintActive());
        serverList.add(serverItem);
        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, serverList);
        mServer2ListView.setAdapter(adapter);
        mServer2ListView.setItemChecked(0, isURL2Enable);
        mServer2ListView.setEnabled(isServerDirectPrintActive());
        mServer2ListView.setOnItemClickListener((parent, view, position, id) -> {
            CheckedTextView checkedtext_target = (CheckedTextView)mServer2ListView.getChildAt( 0 );
            // Stores the row's checked state directly as URL2Enable, equivalent to the if/else
            // used for slots 1 and 3.
            mServerDirectPrintData.setURL2Enable(checkedtext_target.isChecked());
            enableServer2();
            enableSaveButton();
        });

        UrlMenuItem urlItem = new UrlMenuItem();
        String Data = getWrapperJSONData("Url2", "");
        urlItem.setInputUrl(Data);
        urlItem.setResourceId(R.drawable.next_screen);
        urlItem.setEnable(isServerDirectPrintActive() && isURL2Enable);
        try {
            // As for slot 1: an empty stored URL or a missing key means slot 2 has no URL yet.
            if (mServerDirectPrintData.getServerDirectPrintDataJSON().get("Url2").equals("")) {
                mEnableTPDInputUrl2 = false;
            } else {
                mEnableTPDInputUrl2 = true;
            }
        } catch (JSONException e) {
            mEnableTPDInputUrl2 = false;
        }
        List<UrlMenuItem> urlList = new ArrayList<>();
        urlList.add(urlItem);
        mUrl2ListView = findViewById(R.id.serverdirectprint_server2).findViewById(R.id.ServerDirectPrint_URL_list);
        UrlMenuItemAdapter urlAdapter = new UrlMenuItemAdapter( this, urlList);
        mUrl2ListView.setAdapter(urlAdapter);

        if (isServerDirectPrintActive() && isURL2Enable) {
            mUrl2ListView.setEnabled(true);
        } else {
            mUrl2ListView.setEnabled(false);
        }

        mTextUrl2 = findViewById(R.id.serverdirectprint_server2).findViewById(R.id.Url_text);
        mTextInputUrl2 = findViewById(R.id.serverdirectprint_server2).findViewById(R.id.InputUrl_text);
        mUrl2ListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mTextInputUrl2 == null) {
                View l2 = mUrl2ListView.getChildAt(0);
                mTextInputUrl2 = (TextView) l2.findViewById(R.id.InputUrl_text);
            }
            callInputURLActivity(RESULT_INPUTURL2, mTextInputUrl2.getText().toString());
        });

        InputFilter[] filter1 = new InputFilter[1];

        NumberTextInputFilter numberTextInputFilter = new NumberTextInputFilter(1);
        NumberTextInputWatcher numberTextInputWatcher = new NumberTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int errorCode) {
                setWrapperJSONData("Interval2", text);
                if(errorCode == 0){
                    mEnableUpdateInterval2 = true;
                } else{
                    mEnableUpdateInterval2 = false;
                }
                enableSaveButton();
            }
        });

        filter1[0] = numberTextInputFilter;

        mUpdateInterval2EditText = findViewById(R.id.serverdirectprint_server2).findViewById(R.id.SDP_editText_update_interval);
        mUpdateInterval2EditText.addTextChangedListener(numberTextInputWatcher);
        mUpdateInterval2EditText.setFilters(filter1);
        // As for slot 1, the watcher is already attached, so loading the stored interval can
        // update mEnableUpdateInterval2 and the invalid flag.
        String intervalData = getWrapperJSONData("Interval2",
                "5");
        mUpdateInterval2EditText.setText(intervalData);

        mTextUpdateInterval2 = findViewById(R.id.serverdirectprint_server2).findViewById(R.id.SDP_text_update_interval);
        mTextUpdateInterval2Second = findViewById(R.id.serverdirectprint_server2).findViewById(R.id.SDP_text_second);

        if (isServerDirectPrintActive() && isURL2Enable) {
            mTextUpdateInterval2.setEnabled(true);
            mUpdateInterval2EditText.setEnabled(true);
            mTextUpdateInterval2Second.setEnabled(true);
        } else {
            mTextUpdateInterval2.setEnabled(false);
            mUpdateInterval2EditText.setEnabled(false);
            mTextUpdateInterval2Second.setEnabled(false);
        }
    }

    /**
     * Slot 3 counterpart of initServer1, bound to the server3 container and the Url3 and Interval3
     * keys.
     */
    private void initServer3() {
        boolean isURL3Enable = mServerDirectPrintData.isURL3Enable();
        mServer3ListView = findViewById(R.id.serverdirectprint_server3).findViewById(R.id.Server_listView);
        List<MenuItemSingleCheckedTextView> serverList = new ArrayList<>();
        MenuItemSingleCheckedTextView serverItem = new MenuItemSingleCheckedTextView();
        serverItem.setText(getString(R.string.SDP_Lbl_Server3));
        serverItem.setEnable(isServerDirectPrintActive());
        serverList.add(serverItem);
        MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(this, serverList);
        mServer3ListView.setAdapter(adapter);
        mServer3ListView.setItemChecked(0, isURL3Enable);
        mServer3ListView.setEnabled(isServerDirectPrintActive());

        mServer3ListView.setOnItemClickListener((parent, view, position, id) -> {
            CheckedTextView checkedtext_target = (CheckedTextView)mServer3ListView.getChildAt( 0 );
            if( checkedtext_target.isChecked() ) {
                mServerDirectPrintData.setURL3Enable(true);
            }else{
                mServerDirectPrintData.setURL3Enable(false);
            }
            enableServer3();
            enableSaveButton();
        });

        UrlMenuItem urlItem = new UrlMenuItem();
        String Data = getWrapperJSONData("Url3", "");
        urlItem.setInputUrl(Data);
        urlItem.setResourceId(R.drawable.next_screen);
        if (isServerDirectPrintActive() && isURL3Enable) {
            urlItem.setEnable(true);
        } else {
            urlItem.setEnable(false);
        }
        try {
            // Same initial URL rule for slot 3: an empty value or a missing key leaves
            // mEnableTPDInputUrl3 false.
            if (mServerDirectPrintData.getServerDirectPrintDataJSON().get("Url3").equals("")) {
                mEnableTPDInputUrl3 = false;
            } else {
                mEnableTPDInputUrl3 = true;
            }
        } catch (JSONException e) {
            mEnableTPDInputUrl3 = false;
        }
        List<UrlMenuItem> urlList = new ArrayList<>();
        urlList.add(urlItem);
        mUrl3ListView = findViewById(R.id.serverdirectprint_server3).findViewById(R.id.ServerDirectPrint_URL_list);
        UrlMenuItemAdapter urlAdapter = new UrlMenuItemAdapter(this, urlList);
        mUrl3ListView.setAdapter(urlAdapter);

        if (isServerDirectPrintActive() && isURL3Enable) {
            mUrl3ListView.setEnabled(true);
        } else {
            mUrl3ListView.setEnabled(false);
        }

        mTextUrl3 = findViewById(R.id.serverdirectprint_server3).findViewById(R.id.Url_text);
        mTextInputUrl3 = findViewById(R.id.serverdirectprint_server3).findViewById(R.id.InputUrl_text);
        mUrl3ListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mTextInputUrl3 == null) {
                View l3 = mUrl3ListView.getChildAt(0);
                mTextInputUrl3 = (TextView) l3.findViewById(R.id.InputUrl_text);
            }
            callInputURLActivity(RESULT_INPUTURL3, mTextInputUrl3.getText().toString());
        });

        InputFilter[] filter1 = new InputFilter[1];

        NumberTextInputFilter numberTextInputFilter = new NumberTextInputFilter(1);
        NumberTextInputWatcher numberTextInputWatcher = new NumberTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int errorCode) {
                setWrapperJSONData("Interval3", text);
                if(errorCode == 0){
                    mEnableUpdateInterval3 = true;
                } else{
                    mEnableUpdateInterval3 = false;
                }
                enableSaveButton();
            }
        });

        filter1[0] = numberTextInputFilter;

        mUpdateInterval3EditText = findViewById(R.id.serverdirectprint_server3).findViewById(R.id.SDP_editText_update_interval);
        mUpdateInterval3EditText.addTextChangedListener(numberTextInputWatcher);
        mUpdateInterval3EditText.setFilters(filter1);
        // As in the other slots, the stored interval is loaded through the attached watcher, which
        // can set mEnableUpdateInterval3 during setup.
        String intervalData = getWrapperJSONData("Interval3",
                "5");
        mUpdateInterval3EditText.setText(intervalData);

        mTextUpdateInterval3 = findViewById(R.id.serverdirectprint_server3).findViewById(R.id.SDP_text_update_interval);
        mTextUpdateInterval3Second = findViewById(R.id.serverdirectprint_server3).findViewById(R.id.SDP_text_second);

        if (isServerDirectPrintActive() && isURL3Enable) {
            mTextUpdateInterval3.setEnabled(true);
            mUpdateInterval3EditText.setEnabled(true);
            mTextUpdateInterval3Second.setEnabled(true);
        } else {
            mTextUpdateInterval3.setEnabled(false);
            mUpdateInterval3EditText.setEnabled(false);
            mTextUpdateInterval3Second.setEnabled(false);
        }
    }

    /**
     * Two-item URL encoding spinner. The spinner position is the index into
     * TMiDef.DISEABLE_ENABLE, both when the stored value is located and when a selection is
     * written back. The order of the Disable and Enable labels added here must therefore match the
     * order of that array.
     */
    private void initUrlEncode() {
        mUrlEncodeTextView = findViewById(R.id.SDP_Lbl_Url_Encode);
        mUrlEncodeSpinner  = findViewById(R.id.SDP_spinner_Url_Encode);
        ArrayList<String> list = new ArrayList<>();
        // "Disable", "Enable"
        list.add(getString(R.string.CM_Lbl_Disable));
        list.add(getString(R.string.CM_Lbl_Enable));
        // The adapter is told whether the feature is active; when it is not, the label and spinner
        // are also disabled here.
        if( isServerDirectPrintActive() ) {
            mAdapterUrlEncode = new MenuArrayAdapter(this, list, true);
        }
        else {
            mAdapterUrlEncode = new MenuArrayAdapter(this, list, false);
            mUrlEncodeTextView.setEnabled(false);
            mUrlEncodeSpinner.setEnabled(false);
        }
        mAdapterUrlEncode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mUrlEncodeSpinner.setAdapter(mAdapterUrlEncode);

        String selectItem = getWrapperJSONData("UseUrlEncode", "ON");   // 初期値設定忘れ時は「ON」
        List<String> selectList = Arrays.asList(TMiDef.DISEABLE_ENABLE);
        // The default "ON" is used only when UseUrlEncode cannot be read; a value not found in the
        // array gives -1 from indexOf.
        int selectIndex = selectList.indexOf(selectItem);
        mUrlEncodeSpinner.setSelection(selectIndex);

        // Attached after setSelection; a spinner can report its initial selection once laid out,
        // which simply rewrites the same value.
        mUrlEncodeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setWrapperJSONData("UseUrlEncode", TMiDef.DISEABLE_ENABLE[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Builds the error notification spinner the same way, mapping positions to
     * TMiDef.ERROR_HANDLING with entry 0 as the default. Both the label and the spinner are then
     * hidden.
     */
    private void initNotifyError() {
        mNotifyErrorTextView   = findViewById(R.id.SDP_Lbl_How_To_Notify_Error);
        mNotifyErrorSpinner    = findViewById(R.id.SDP_spinner_Notify_Error);
        ArrayList<String> list = new ArrayList<>();
        // "Warning", "Offline"
        list.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Warning));
        list.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Offline));
        if( isServerDirectPrintActive() ) {
            mAdapterNotifyError = new MenuArrayAdapter(this, list, true);
        }
        else {
            mAdapterNotifyError = new MenuArrayAdapter(this, list, false);
            mNotifyErrorTextView.setEnabled(false);
            mNotifyErrorSpinner.setEnabled(false);
        }
        mAdapterNotifyError.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mNotifyErrorSpinner.setAdapter(mAdapterNotifyError);
        String selectItem = getWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[0]);   // 初期値設定忘れ時は「0」
        List<String> selectList = Arrays.asList(TMiDef.ERROR_HANDLING);
        int selectIndex = selectList.indexOf(selectItem);
        mNotifyErrorSpinner.setSelection(selectIndex);
        // Hidden right after setup and never made visible again in this class, so the visibility
        // check in enableAllItem always skips this row.
        mNotifyErrorTextView.setVisibility(View.GONE);
        mNotifyErrorSpinner.setVisibility(View.GONE);

        mNotifyErrorSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Name field using the half-width filter and watcher, both built with 4. Edits only update the
     * Name key and do not call enableSaveButton, so the name never affects mInvalidValueFlg.
     */
    private void initName() {
        InputFilter[] filter1 = new InputFilter[1];

        HalfWidthCharactersTextInputFilter halfWidthCharactersTextInputFilter = new HalfWidthCharactersTextInputFilter(4);
        HalfWidthCharactersTextInputWatcher halfWidthCharactersTextInputWatcher = new HalfWidthCharactersTextInputWatcher(
                new AbstractTextInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text, int errorCode) {
                        setWrapperJSONData("Name", text);
                    }
                },
                4);

        filter1[0] = halfWidthCharactersTextInputFilter;

        mNameEditText = findViewById(R.id.SDP_editText_Name);
        String Data = getWrapperJSONData("Name", "");
        mNameEditText.setText(Data);

        mNameEditText.addTextChangedListener(halfWidthCharactersTextInputWatcher);
        mNameEditText.setFilters(filter1);

        mNameTextView = findViewById(R.id.SDP_Lbl_Name);
        boolean isServerDirectPrintActive = isServerDirectPrintActive();
        mNameTextView.setEnabled(isServerDirectPrintActive);
        mNameEditText.setEnabled(isServerDirectPrintActive);
    }

    /**
     * Hides the timeout row for two named printer models and, on all other models, whenever the
     * default locale is not Japan. Whenever the row is hidden, mEnableCutReserveTimeout is forced
     * true and mIsSupportCutReserveTimeout ends up false. Only the other-model path wires the
     * filter and watcher that feed CutReserveTimeout and its validity flag.
     */
    private void initCutReserveTimeout() {
        mCutReserveTimeoutTextView    = findViewById(R.id.SDP_Lbl_CutReserve_Timeout);  // CutReserve_Timeout_Title
        mCutReserveTimeoutEditText    = findViewById(R.id.SDP_editText_CutReserve_Timeout);
        View layout                   = findViewById(R.id.SDP_Layout_CutReserve_Timeout);
        mSecondTextView               = layout.findViewById(R.id.SDP_text_CutReserve_Timeout_Second);
        if(mPrinterName.equals("TM-T88VII") || mPrinterName.equals("TM-L100")){
            // 制御項目を表示しない
            mEnableCutReserveTimeout = true;
            mCutReserveTimeoutTextView.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        }else{
            mIsSupportCutReserveTimeout = true;
            // フィルターを設定する
            InputFilter[] filter1 = new InputFilter[1];
            NumberTextInputFilter numberTextInputFilter = new NumberTextInputFilter(4);
            // Watcher built with an extra argument of 1; its error code sets
            // mEnableCutReserveTimeout, which enableSaveButton combines with the other checks.
            NumberTextInputWatcher numberTextInputWatcher = new NumberTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
                @Override
                public void textChangeCallback(String text, int errorCode) {
                    setWrapperJSONData("CutReserveTimeout", text);
                    if(errorCode == 0){
                        mEnableCutReserveTimeout = true;
                    } else{
                        mEnableCutReserveTimeout = false;
                    }
                    enableSaveButton();
                }
            },1);

            filter1[0] = numberTextInputFilter;

            mCutReserveTimeoutEditText.addTextChangedListener(numberTextInputWatcher);
            mCutReserveTimeoutEditText.setFilters(filter1);
            String Data = getWrapperJSONData("CutReserveTimeout",    // 初期値設定忘れは、通信エラーとなる為、初期値を設定しない。
                    "");
            mCutReserveTimeoutEditText.setText(Data);

            // With the row visible, its label, field and unit text follow the master toggle at
            // startup.
            boolean isServerDirectPrintActive = isServerDirectPrintActive();
            mCutReserveTimeoutTextView.setEnabled(isServerDirectPrintActive);
            mCutReserveTimeoutEditText.setEnabled(isServerDirectPrintActive);
            mSecondTextView.setEnabled(isServerDirectPrintActive);

            // 日本語以外では表示しない
            if( !isUseJapaneseLanguage() ) {
                // The watcher is already attached, and the stored value was loaded through it, so
                // the validity flag is reset to true after the row is hidden.
                mIsSupportCutReserveTimeout = false;
                mEnableCutReserveTimeout = true;
                mCutReserveTimeoutTextView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the authentication switch only when the configuration reports the NetworkFW12 feature
     * or the printer is one named model. Otherwise the whole layout is GONE and the spinner fields
     * stay null. The spinner uses the same Disable/Enable position mapping as URL encoding, under
     * the UseServerAuthentication key with ON as the default.
     */
    private void initServerAuthentication() {
        if (!mIsFW12 && !mPrinterName.equals("TM-L100")) { // Network FW1.2対象プリンタか判断
            LinearLayout l1 = findViewById(R.id.layout_serverAuthentication);
            l1.setVisibility(View.GONE);
        }else{
            mIsSupportServerAuthentication = true;
            mTxtServerAuthentication    = findViewById(R.id.text_serverAuthentication);
            mSpnServerAuthentication    = findViewById(R.id.spinner_ServerAuthentication);
            ArrayList<String> list = new ArrayList<>();
            // "Disable", "Enable"
            list.add(getString(R.string.CM_Lbl_Disable));
            list.add(getString(R.string.CM_Lbl_Enable));
            if( isServerDirectPrintActive() ) {
                mAdapterServerAuthentication = new MenuArrayAdapter(this, list, true);
            }
            else {
                mAdapterServerAuthentication = new MenuArrayAdapter(this, list, false);
                mTxtServerAuthentication.setEnabled(false);
                mSpnServerAuthentication.setEnabled(false);
            }
            mAdapterServerAuthentication.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnServerAuthentication.setAdapter(mAdapterServerAuthentication);

            String selectItem = getWrapperJSONData("UseServerAuthentication", "ON");   // 初期値設定忘れ時は「ON」
            List<String> selectList = Arrays.asList(TMiDef.DISEABLE_ENABLE);
            int selectIndex = selectList.indexOf(selectItem);
            mSpnServerAuthentication.setSelection(selectIndex);

            mSpnServerAuthentication.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    setWrapperJSONData("UseServerAuthentication", TMiDef.DISEABLE_ENABLE[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Applies the master toggle after a click. When on, every control is re-enabled and validity
     * is recomputed. When off, everything is disabled and the invalid flag is cleared, so other
     * field values never block leaving while the feature is off.
     */
    private void chengeServerDirectPrint () {
        CheckedTextView checkedtext_target = (CheckedTextView)mServerDirectPrintListView.getChildAt( 0 );
        if( checkedtext_target.isChecked() ) {
            enableAllItem( true );
            enableSaveButton();
        }else {
            enableAllItem( false );
            mInvalidValueFlg = false;   // 全無効の為 制限なし
        }
    }


    /**
     * Pushes one enabled state onto every control. The server row checkboxes follow flag directly,
     * while each slot's detail views follow that slot's own checked state when flag is true and
     * are forced off when it is false. Each visible spinner's selected item view, child 0, is
     * recoloured black or grey by hand alongside the adapter change.
     */
    private void enableAllItem( boolean flag )
    {
        // 制御項目をTRUE/FALSE
        ( (CheckedTextView)mServer1ListView.getChildAt( 0 ) ).setEnabled( flag );
        ( (CheckedTextView)mServer2ListView.getChildAt( 0 ) ).setEnabled( flag );
        ( (CheckedTextView)mServer3ListView.getChildAt( 0 ) ).setEnabled( flag );
        mServer1ListView.setEnabled( flag );
        mServer2ListView.setEnabled( flag );
        mServer3ListView.setEnabled( flag );
        // ID and password follow the master toggle directly, regardless of which slots are
        // checked.
        setEnableServerAuthentication(flag);
        if( flag ){
            enableServer1();
            enableServer2();
            enableServer3();
        }
        else{
            setEnableServer1( false );
            setEnableServer2( false );
            setEnableServer3( false );
        }

        mUrlEncodeSpinner.setEnabled( flag );
        mUrlEncodeTextView.setEnabled( flag );
        mAdapterUrlEncode.setEnabled(flag);     // 文字色変更の為
        TextView tv = (TextView)mUrlEncodeSpinner.getChildAt(0);
        if( flag ) {
            tv.setTextColor(Color.BLACK);
        } else {
            tv.setTextColor(Color.GRAY);
        }

        // Acts only while the error notification row is visible; initNotifyError hides it, so this
        // block is skipped.
        if( mNotifyErrorTextView.getVisibility() == View.VISIBLE){
            mNotifyErrorSpinner.setEnabled( flag );
            mNotifyErrorTextView.setEnabled( flag );
            mAdapterNotifyError.setEnabled( flag );     // 文字色変更の為
            TextView tvne = (TextView)mNotifyErrorSpinner.getChildAt(0);
            if( flag ) {
                tvne.setTextColor(Color.BLACK);
            } else {
                tvne.setTextColor(Color.GRAY);
            }
        }
        mNameTextView.setEnabled( flag );
        mNameEditText.setEnabled( flag );

        // カットの保留のタイムアウト時間は対象の場合のみ制御
        if(mIsSupportCutReserveTimeout){
            mCutReserveTimeoutTextView.setEnabled( flag );
            mCutReserveTimeoutEditText.setEnabled( flag );
            mSecondTextView.setEnabled( flag);
        }

        // The authentication switch views exist only when initServerAuthentication showed the row;
        // this check keeps the null fields untouched.
        if(mIsSupportServerAuthentication){
            mSpnServerAuthentication.setEnabled(flag);
            mTxtServerAuthentication.setEnabled(flag);
            mAdapterServerAuthentication.setEnabled(flag);
            TextView tvSA = (TextView)mSpnServerAuthentication.getChildAt(0);
            if( flag ) {
                tvSA.setTextColor(Color.BLACK);
            } else {
                tvSA.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Enables or disables the ID and password labels and fields together.
     */
    private void setEnableServerAuthentication(boolean flag) {
        mTextViewID.setEnabled(flag);
        mTextViewPassword.setEnabled(flag);
        mSAIDEditText.setEnabled(flag);
        mSAPasswordEditText.setEnabled(flag);
    }

    /**
     * Derives slot 1's detail enablement from its server row's checked state; called when the
     * master toggle is on or the row is clicked.
     */
    private void enableServer1()
    {
        CheckedTextView checkedtext_target = (CheckedTextView)mServer1ListView.getChildAt(0 );
        if( checkedtext_target.isChecked() ){
            setEnableServer1( true );
        }
        else {
            setEnableServer1( false );
        }
    }

    /**
     * Refetches the URL label and text from row 0 of the URL list on every call, replacing the
     * references found in initServer1, then applies flag to the list, both texts and the three
     * interval views. Row 0 must exist, since getChildAt(0) is dereferenced.
     */
    private void setEnableServer1(boolean flag) {
        mUrl1ListView.setEnabled(flag);
        mTextUrl1 = mUrl1ListView.getChildAt(0).findViewById(R.id.Url_text);
        mTextUrl1.setEnabled(flag);
        mTextInputUrl1 = mUrl1ListView.getChildAt(0).findViewById(R.id.InputUrl_text);
        mTextInputUrl1.setEnabled(flag);
        mTextUpdateInterval1.setEnabled(flag);
        mUpdateInterval1EditText.setEnabled(flag);
        mTextUpdateInterval1Second.setEnabled(flag);
    }

    /**
     * Slot 2 version of enableServer1, reading the checked state of the server2 row.
     */
    private void enableServer2()
    {
        CheckedTextView checkedtext_target = (CheckedTextView)mServer2ListView.getChildAt(0 );
        if( checkedtext_target.isChecked() ){
            setEnableServer2( true );
        }
        else {
            setEnableServer2( false );
        }
    }

    /**
     * Slot 2 version of setEnableServer1; it needs row 0 of the slot 2 URL list to exist.
     */
    private void setEnableServer2(boolean flag) {
        mUrl2ListView.setEnabled(flag);
        mTextUrl2 = mUrl2ListView.getChildAt(0).findViewById(R.id.Url_text);
        mTextUrl2.setEnabled(flag);
        mTextInputUrl2 = mUrl2ListView.getChildAt(0).findViewById(R.id.InputUrl_text);
        mTextInputUrl2.setEnabled(flag);
        mTextUpdateInterval2.setEnabled(flag);
        mUpdateInterval2EditText.setEnabled(flag);
        mTextUpdateInterval2Second.setEnabled(flag);
    }

    /**
     * Slot 3 version of enableServer1, reading the checked state of the server3 row.
     */
    private void enableServer3()
    {
        CheckedTextView checkedtext_target = (CheckedTextView)mServer3ListView.getChildAt( 0 );
        if( checkedtext_target.isChecked() ){
            setEnableServer3( true );
        }
        else {
            setEnableServer3( false );
        }
    }

    /**
     * Slot 3 version of setEnableServer1, refetching both texts from row 0 of the slot 3 URL list.
     */
    private void setEnableServer3(boolean flag) {
        mUrl3ListView.setEnabled(flag);
        mTextUrl3 = mUrl3ListView.getChildAt(0).findViewById(R.id.Url_text);mTextUrl3.setEnabled(flag);
        mTextInputUrl3 = mUrl3ListView.getChildAt(0).findViewById(R.id.InputUrl_text);mTextInputUrl3.setEnabled(flag);
        mTextUpdateInterval3.setEnabled(flag);
        mUpdateInterval3EditText.setEnabled(flag);
        mTextUpdateInterval3Second.setEnabled(flag);
    }

    /**
     * Refuses only a password stored together with an empty ID. Example: ID "" with password "x"
     * gives false; ID "" with password "" gives true; ID "a" with any password gives true.
     */
    private boolean isEnableSaveButtonSA()
    {
        String id   = getWrapperJSONData("ID", "");
        String pass = getWrapperJSONData("Password", "");
        if( pass.equals("") || !id.equals("")) {
            // パスワードのみ設定されIDが空の場合を除く
            return true;
        }
        return false;
    }

    /**
     * At least one slot must be enabled, and each enabled slot needs its URL flag and interval
     * flag set; disabled slots are not checked. Example: slot 1 on with a URL and valid interval,
     * slots 2 and 3 off with no URLs, gives true. All three off gives false.
     */
    private boolean isEnableSaveButtonServer()
    {
        boolean url1En = mServerDirectPrintData.isURL1Enable();
        boolean url2En = mServerDirectPrintData.isURL2Enable();
        boolean url3En = mServerDirectPrintData.isURL3Enable();
        if( url1En == false && url2En == false && url3En == false )
        {
            return false;
        }
        if( url1En ) {
           if(mEnableTPDInputUrl1 == false || mEnableUpdateInterval1 == false) { // UrlとInterval
               return false;
           }
        }
        if( url2En ) {
           if(mEnableTPDInputUrl2 == false || mEnableUpdateInterval2 == false) { // UrlとInterval
               return false;
           }
        }
        if( url3En ) {
           if(mEnableTPDInputUrl3 == false || mEnableUpdateInterval3 == false) { // UrlとInterval
               return false;
           }
        }
        return true;
    }


    /**
     * Changes no button itself: it sets mInvalidValueFlg to the opposite of the combined
     * server-slot, ID/password and cut reserve timeout checks. Example: everything valid except an
     * empty ID with a password set makes the flag true, so back shows the discard dialog.
     */
    private void enableSaveButton()
    {
        if (isEnableSaveButtonServer() && isEnableSaveButtonSA() && mEnableCutReserveTimeout) {
            mInvalidValueFlg = false;
        } else {
            mInvalidValueFlg = true;
        }
    }

    /**
     * Starts the URL input screen with the current URL and the slot's request code as extras;
     * startForResultUrl reads InputURL and RequestCode from the result data.
     */
    private void callInputURLActivity(int requestCode, String strInputURL) {
        Intent intent = new Intent(ServerDirectPrintActivity.this, InputURLActivity.class);
        intent.putExtra("InputURL", strInputURL);
        intent.putExtra("RequestCode", requestCode);
        startForResultUrl.launch(intent);
    }

    /**
     * Back handling entry point. With invalid input the user is asked whether to discard the
     * changes; otherwise checkEnableEPOSPrint decides whether to save and close.
     */
    public void onBackEvent() {
        if(mInvalidValueFlg) {
            showInvalidValueDialog();
        }else{
            checkEnableEPOSPrint();
        }
    }

    /**
     * Fetches the master server direct print and EPOS print objects from the store's batch save
     * map by fixed keys and makes working clones with each engine's createCloneData. Edits touch
     * only the clones; the store sees them once updateMasterData places a clone back.
     */
    private void initData() {
        TMUtilityApplication application = (TMUtilityApplication)getApplication();
        mPrinterSettingStore = application.getPrinterSettingStore();
        HashMap<String, BatchSaveData> batchSaveDataMap = mPrinterSettingStore.getBatchSaveDataMap();
        BatchSaveData batchSaveData     = batchSaveDataMap.get("TMiServerDirectPrint");
        mMasterServerDirectPrintData    = (TMiServerDirectPrintData)batchSaveData.getDataClass();
        batchSaveData                   = batchSaveDataMap.get("TMiEPOSPrint");
        mMasterEPOSPrintData            = (TMiEPOSPrintData)batchSaveData.getDataClass();
        TMiServerDirectPrintEngine sdpEngine    = new TMiServerDirectPrintEngine();
        mServerDirectPrintData          = sdpEngine.createCloneData(mMasterServerDirectPrintData);
        TMiEPOSPrintEngine eposEngine    = new TMiEPOSPrintEngine();
        mEPOSPrintData          = eposEngine.createCloneData(mMasterEPOSPrintData);
    }

    /**
     * Returns the named value from the working clone's JSON as a String. It falls back to defValue
     * when the clone is null or the key is missing, in which case the JSONException is printed.
     */
    private String getWrapperJSONData(String name, String defValue) {
        String value = defValue;
        JSONObject jsonData = null;
        if (mServerDirectPrintData != null) {
            try {
                jsonData = mServerDirectPrintData.getServerDirectPrintDataJSON();
                value = (String)jsonData.get(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Puts a string into the working clone's JSON; nothing happens when the clone is null, and a
     * JSONException is printed and ignored.
     */
    private void setWrapperJSONData(String name, String value) {
        JSONObject jsonData = null;
        if (mServerDirectPrintData != null) {
            try {
                jsonData = mServerDirectPrintData.getServerDirectPrintDataJSON();
                jsonData.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any Active value other than exactly "OFF" counts as active, and a missing key reads as OFF.
     */
    private boolean isServerDirectPrintActive() {
        String active = getWrapperJSONData("Active", "OFF");
        if (active.equals("OFF")) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * True only when the default locale equals Locale.JAPAN, which is Japanese with country JP;
     * Japanese without that country does not match.
     */
    private boolean isUseJapaneseLanguage() {
        boolean ret = false;
        if( Locale.JAPAN.equals(Locale.getDefault()) ) {
            ret = true;
        }
        return ret;
    }

    /**
     * When the feature is off, or on with the EPOS print JSON's Active equal to ON, compareData
     * saves any difference and the screen closes. In every other case, including when Active
     * cannot be read, a dialog offers to enable EPOS print first.
     */
    private void checkEnableEPOSPrint() {
        if (!isServerDirectPrintActive()) {
            compareData();
            finish();
            return;
        }
        JSONObject jsonData = null;
        try {
            jsonData = mEPOSPrintData.getEPOSPrintDataJSON();
            Object active = jsonData.get("Active");
            // Comparing from the literal side means a null or non-string value simply fails the
            // test rather than throwing.
            if ("ON".equals(active)) {
                compareData();
                finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // EPOS機能は無効の場合メッセージを表示する
        showEPOSPrintDialog();
    }

    private void showEPOSPrintDialog() {
        //
        // ダイアログを作る
        //
        MessageBox msgBox = new MessageBox(ServerDirectPrintActivity.this) {
            //
            // ダイアログボタンが押された時のメッセージを処理する
            //
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                // Yes enables EPOS print and saves both data sets before closing. No stays on the
                // screen without saving. The neutral button closes without compareData, so server
                // direct print edits are not copied to the store.
                switch (which)
                {
                    //
                    // 「Yes」ボタン
                    //
                    // 機能を有効
                    case DialogInterface.BUTTON_POSITIVE:
                        // Turns on EPOS print in the working EPOS clone, hands that clone to the
                        // store and raises the changed flag, then saves the server direct print
                        // changes in the usual way.
                        mEPOSPrintData.putEPOSPrintDataJSON("Active", "ON");
                        updateMasterData("TMiEPOSPrint");
                        mPrinterSettingStore.setChangedFlg(true);
                        compareData();
                        finish();
                        break;

                    //
                    // 「No」ボタン
                    //
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;

                    //
                    // 「Cancel」ボタン
                    //
                    case DialogInterface.BUTTON_NEUTRAL:
                        // 遷移しない（画面閉じるだけ）
                        finish();
                        break;
                }
            }
        };

        String message = "";
        message = getString(R.string.TMI_Msg_Enable_Function) + "\n";
        // 「Epos Print」
        message += (getString(R.string.EPOS_Title_Epos_Print)) + "\n\n";
        message += (getString(R.string.TMI_Msg_Confirm_Enable));
        // The extra line is added only when the EPOS data has OFSC print JSON and the locale is
        // Japan.
        if (mEPOSPrintData.getOFSCPrintDataJSON() != null && isUseJapaneseLanguage()) {
            message += "\n" + (getString(R.string.SDP_Msg_Enable_OfscPrint));
        }

        String title = null;
        //Yesボタンの表示
        String labelYes = getString(R.string.CM_Yes);
        //Cancelの表示
        String labelCan = null;
        //Noボタンの表示
        String labelNo  = getString(R.string.CM_No);

        // Title and neutral label are passed as null; only the Yes and No labels are given text.
        msgBox.intMessageBox(title, message, labelYes, labelCan, labelNo);
        msgBox.show();
    }

    /**
     * Runs last in onCreate because watchers attached during setup may already have set
     * mInvalidValueFlg. With the feature active the flag is recomputed from the finished state;
     * with it inactive the flag is cleared.
     */
    private void initEnableUI() {

        if (isServerDirectPrintActive()) {
            enableSaveButton();
        }else{
            // 全無効の為 制限なし
            mInvalidValueFlg = false;
        }
    }

    /**
     * Builds comparison copies of the master and the working clone with createCompareData; when
     * they differ, the clone goes into the store and its changed flag is raised. If either
     * comparison copy is null, nothing is saved.
     */
    private void compareData() {
        TMiServerDirectPrintEngine sourceDataEngine = new TMiServerDirectPrintEngine();
        TMiServerDirectPrintData  sourceData = sourceDataEngine.createCompareData(mMasterServerDirectPrintData);
        TMiServerDirectPrintEngine targetDataEngine = new TMiServerDirectPrintEngine();
        TMiServerDirectPrintData  targetData = targetDataEngine.createCompareData(mServerDirectPrintData);
        if(sourceData == null || targetData == null){
            return;
        }
        if(!sourceData.isEqual(targetData)){
            updateMasterData("TMiServerDirectPrint");
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    /**
     * Yes closes the screen without compareData, so the edits never reach the store; No and the
     * neutral button keep the user on the screen to correct the values.
     */
    private void showInvalidValueDialog() {
        //
        // ダイアログを作る
        //
        MessageBox msgBox = new MessageBox(ServerDirectPrintActivity.this) {
            //
            // ダイアログボタンが押された時のメッセージを処理する
            //
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch (which)
                {
                    //
                    // 「Yes」ボタン
                    //
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;

                    //
                    // 「No」ボタン
                    //
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;

                    //
                    // 「Cancel」ボタン
                    //
                    case DialogInterface.BUTTON_NEUTRAL:
                        break;
                }
            }
        };

        String message = "";
        // 「サポートされていない値です。」
        message = getString(R.string.CM_Msg_Unsupported_Value) + "\n";
        // 「変更がキャンセルされます。よろしいですか?」
        message += (getString(R.string.CM_Msg_Cancel_Changes));

        String title = null;
        //Yesボタンの表示
        String labelYes = getString(R.string.CM_Yes);
        //Cancelの表示
        String labelCan = null;
        //Noボタンの表示
        String labelNo  = getString(R.string.CM_No);

        msgBox.intMessageBox(title, message, labelYes, labelCan, labelNo);
        msgBox.show();
    }

    /**
     * Replaces the data object in the store entry named dataName with the matching working clone.
     * Only the two keys used in initData are handled; any other name is looked up but left
     * unchanged.
     */
    private void updateMasterData(String dataName) {
        if (dataName == null) {
            return;
        }
        BatchSaveData batchSaveData = mPrinterSettingStore.getBatchSaveDataMap().get(dataName);
        if (dataName.equals("TMiServerDirectPrint")) {
            batchSaveData.setDataClass(mServerDirectPrintData);
        } else if (dataName.equals("TMiEPOSPrint")) {
            batchSaveData.setDataClass(mEPOSPrintData);
        }
    }
}
