/*
 * Edits a printer's web-contents update settings: whether the feature is active, the content URL,
 * server-authentication ID and password, an update schedule (frequency, "when", time of day), an
 * error-notification mode and a name, plus read-only last-update results. onCreate loads the
 * store's "TMiWebContents" data as a master and a working clone, and every widget reads and writes
 * string keys in the clone's JSON through getWrapperJSONData and setWrapperJSONData. The "Active"
 * check row toggles all other widgets through enableAllItem. On back, mInvalidValueFlg decides
 * between a discard prompt and compareData, which hands the clone to the store only if it differs
 * from the master.
 */
package com.epson.tmutility.printersettings.intelligent.webcontentsupdate;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ServerAuthenticationTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleText;
import com.epson.tmutility.common.uicontroler.style.MenuArrayAdapter;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleText;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItem;
import com.epson.tmutility.common.uicontroler.style.UrlMenuItemAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.intelligent.webcontentsUpdate.TMiWebContentsData;
import com.epson.tmutility.engine.intelligent.webcontentsupdate.TMiWebContentsDef;
import com.epson.tmutility.engine.intelligent.webcontentsupdate.TMiWebContentsEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.InputURLActivity;
import com.epson.tmutility.printersettings.common.TMiDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

/**
 * Web ContentsUpdate
 */
public class WebContentsActivity extends BasePrinterSettingActivity {

    // ＜スピナーの上限値＞
    private static final int HOUR_MAXVALUE = 23;
    /**
     * Upper bounds of the "when" lists: hourly offers intervals 1..23, monthly offers days 1..31.
     */
    private static final int DAY_MAXVALUE = 31;

    // ＜頻度用の識別ID＞
    private static final int FREQUENCY_HOUR = 0;
    /**
     * Spinner positions of the frequency list; the listener stores TMiDef.SCHEDULE[position], so
     * this order must match TMiDef.SCHEDULE and R.array.webcontents_frequency.
     */
    private static final int FREQUENCY_DAY = 1;
    private static final int FREQUENCY_WEEK = 2;
    private static final int FREQUENCY_MONTH = 3;

    /**
     * Backs the URL list, which holds exactly one row, added by initUrlListView.
     */
    private final List<UrlMenuItem> mMenuList = new ArrayList<>();

    /**
     * Backs the time list, which holds exactly one row; chengeTimeEnalbe reads it by index 0.
     */
    private final List<MenuItemSingleText> mTimeList = new ArrayList<>();

    // ＜共通＞
    private PrinterSettingStore mPrinterSettingStore = null;

    // ＜項目＞
    private ListView mWebContentsListView = null;
    private TextView mUpdateContents = null;
    private ListView mUrlListView = null;              //「TPD URL」
    private TextView mTextUrl = null;                  //「TPD URL」 名前
    private TextView mTextInputUrl = null;             //「TPD URL」 設定されているURL
    // ＜空白及びid＞
    private TextView mTextViewID = null;
    private EditText mSAIDEditText = null;

    // ＜空白及びpw＞
    private TextView mTextViewPassword = null;
    private EditText mSAPasswordEditText = null;

    // ＜項目＞
    private TextView mUpdateSchedule = null;           //「UpdateSchedule」表題

    // ＜頻度ラベル、ドロップダウンリスト＞
    private TextView mTextFrequency = null;           //「頻度」
    private TextView mTextWhen=null;                  //「いつ」

    // ＜時刻ラベル＞
    private TextView mTextTime=null;                  //「時刻」 設定されている時刻

    // ＜頻度リスト＞
    private Spinner mFrequencySpinner = null;             //「ドロップダウンリスト」
    private MenuArrayAdapter mAdapterFrequency = null;

    // ＜いつリスト＞
    private Spinner mWhenSpinner = null;                  //「ドロップダウンリスト」
    private MenuArrayAdapter mAdapterWhenHour = null;
    private MenuArrayAdapter mAdapterWhenDay = null;
    private MenuArrayAdapter mAdapterWhenWeek = null;
    private MenuArrayAdapter mAdapterWhenMonth = null;

    // ＜時刻リスト＞
    private ListView mTimeListView = null;                //「テキストボックス」
    private MenuAdapterSingleText mAdapterTime = null;

    // ＜エラーリスト＞
    private TextView mNotifyErrorTextView = null;      //「How to Notify Error」表題
    private Spinner mNotifyErrorSpinner = null;           //「ドロップダウンリスト」
    private MenuArrayAdapter mAdapterNotifyError = null;

    // ＜管理用テキストボックス＞
    private TextView mNameTextView=null;               //「名前」ラベル
    private EditText mNameEditText = null;              //「テキストボックス」

    // ＜UpdateInfo＞
    private TextView  mLblUpdateInfoTextView = null;
    private TextView  mLblLastUpdateTextView = null;
    private TextView  mLastUpdateTextView = null;
    private TextView  mLblAutoUpdateTextView = null;
    private TextView  mAutoUpdateTextView = null;
    private TextView  mLblAutoUpdateResultTextView = null;
    private TextView  mAutoUpdateResultTextView = null;

    // ＜その他＞
    private static TMiWebContentsData mMasterWebContentsData;
    /**
     * Both data objects are static, so they belong to the class rather than to one screen
     * instance; initData overwrites both each time it runs.
     */
    private static TMiWebContentsData mWebContentsData;
    /**
     * True when the current entries may not be saved (a password without an ID, or no URL yet);
     * onBackEvent then asks before leaving.
     */
    private boolean mInvalidValueFlg = false;
    /**
     * The first onItemSelected a spinner delivers after its initial selection is swallowed through
     * these flags, so loading a stored value does not write it back or reset dependent widgets.
     */
    private boolean mInitFrequency = false;
    private boolean mInitWhen = false;

    /**
     * Set once a non-empty URL is loaded or returned from InputURLActivity; nothing in this class
     * sets it back to false.
     */
    private boolean mEnableTPDInputUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets isRestartScreen, which makes the rest of onCreate skip on a screen
        // rotation.
        super.onCreate(savedInstanceState, R.layout.activity_intelligent_webcontents);

        // 画面回転の場合は後続処理を行わない
        if (isRestartScreen) {
            return;
        }

        // Must run first: every init method below reads the working data through
        // getWrapperJSONData.
        initData();                     // データを初期化します

        initUrlListView();              // URLを初期化します
        initServerAuthenticationIDEdit();       // SA ID ボタンエリアを定義します
        initServerAuthenticationPassEdit();       // SA PASS ボタンエリアを定義します

        // アップデートスケジュール
        initFrequency();                //「頻度」を初期化します
        // initWhen and initTimeListView read the frequency spinner's selection, so initFrequency
        // must come before them.
        initWhen();                     //「いつ」を初期化します
        initTimeListView();             //「時刻」を初期化します
        initNotifyError();              //「Notify Error」を初期化します

        /* ＜環境変数＞ */
        initName();                   //「名前」を初期化します

        initUpdateInfo();

        // Runs last because its click handler calls enableAllItem, which touches every view the
        // earlier init methods look up.
        initWebContentsListView();      //「WebContents」ListView を初期化します

        // ウィンドウフォーカスが変わった時に自動的に画面下にスクロールするのを抑制する
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // BackPress上書き用コールバック登録
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 独自に戻る処理を実装
                onBackEvent();
            }
        };
        // コールバックの登録
        getOnBackPressedDispatcher().addCallback(callback);
    }

    /*******************************************************************************************************
     * Set View Event
     *******************************************************************************************************/
    /**
     * 「WebContents Update」を初期化します
     */
    private void initWebContentsListView(){
        // リストビューの参照取得。
        mWebContentsListView = (ListView) this.findViewById(R.id.WebContents_listView);

        // データ作成。
        String[] items = {getString(R.string.WCO_Title_WebContents)};

        // リストビューと配列との関連付け。
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>
                        (WebContentsActivity.this, R.layout.utility_custom_listview_item, items);

        mWebContentsListView.setAdapter(adapter);

        // Reads the row's checked state after the click, stores "ON" or "OFF" under "Active", then
        // cascades the new state to every other widget.
        mWebContentsListView.setOnItemClickListener((av, view, position, id) -> {

            CheckedTextView webContentsView;
            webContentsView = (CheckedTextView) mWebContentsListView.getChildAt(0);
            if(webContentsView.isChecked()){
                setWrapperJSONData("Active", "ON");
            }
            else{
                setWrapperJSONData("Active", "OFF");
            }

            // Re-enables or disables everything and re-evaluates or clears the save flag.
            chengeWebContents();
        } );

        // Webcontents の設定を初期化
        boolean check = isWebContentsActive();
        // Restores the check mark from stored data; any "Active" value other than "OFF" counts as
        // checked.
        if(check){
            mWebContentsListView.setItemChecked(0, true);
        }
        else{
            mWebContentsListView.setItemChecked(0, false);
        }

        mUpdateContents = this.findViewById(R.id.WebContents_Lbl_Update_Contents);
        mUpdateSchedule = this.findViewById(R.id.WebContents_Lbl_Update_Schedule);

        // 有効無効の初期化
        mUpdateContents.setEnabled(check);
        mUpdateSchedule.setEnabled(check);
    }

    /**
     * 「URL」を初期化します
     *
     */
    private void initUrlListView(){
        // リストビューの参照取得。
        mUrlListView = this.findViewById(R.id.WebContents_URL_list);

        // Create Item
        UrlMenuItem item = new UrlMenuItem();
        // An empty string here means no URL has been configured yet, which keeps the save flag
        // from clearing until one is entered.
        String url = getWrapperJSONData("Url", "");

        // URLが設定済みの場合はtrue
        if(!url.equals("")){
            mEnableTPDInputUrl = true;
        }

        item.setInputUrl(url);
        item.setResourceId(R.drawable.next_screen);

        // Webcontents の設定を初期化
        boolean check = isWebContentsActive();
        // While inactive, both the row model and the list are disabled so the URL row cannot be
        // tapped.
        if (!check) {
            item.setEnable(false);
            mUrlListView.setEnabled(false);
        }

        mMenuList.add(item);

        // リストビューと配列との関連付け。
        UrlMenuItemAdapter adapter =
                new UrlMenuItemAdapter(this, mMenuList);

        mUrlListView.setAdapter(adapter);

        mUrlListView.setOnItemClickListener((av, view, position, id) -> {
            callInputURLActivity();
        });
    }

    /**
     * 「サーバ認証」エリアを初期化します
     */
    private void initServerAuthenticationIDEdit () {
        // TextInputFilterを作成
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new ServerAuthenticationTextInputFilter();

        // 文字入力のコールバック追加
        ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int pos) {
                // Each edit is written straight into the working JSON, then the ID/password/URL
                // rule is re-checked.
                setWrapperJSONData("ID", text);
                enableSaveButton();
            }
        });

        mSAIDEditText = findViewById(R.id.webcontents_authentication).findViewById(R.id.serverAuthentication_editText_id);

        // 保存されている文字列を取得し、セット
        String id = getWrapperJSONData("ID", "");
        mSAIDEditText.setText(id);
        // TextWatcherのセットは文字列セット後
        mSAIDEditText.addTextChangedListener(watcher);
        // Filters are installed after the saved text is set, so they apply to later typing.
        mSAIDEditText.setFilters(filter);
        mTextViewID = findViewById(R.id.serverAuthentication_text_id);

        // Webcontents の設定を初期化
        boolean check = isWebContentsActive();
        // Enabled only while the feature is active; enableAllItem updates these later.
        mTextViewID.setEnabled(check);
        mSAIDEditText.setEnabled(check);
    }


    /**
     * 「サーバ認証」エリアを初期化します
     */
    private void initServerAuthenticationPassEdit () {

        // TextInputFilterを作成
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new ServerAuthenticationTextInputFilter();

        // 文字入力のコールバック追加
        ServerAuthenticationTextInputWatcher watcher = new ServerAuthenticationTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int pos) {
                // Same path as the ID field: store the password, then re-check whether ID and
                // password together are valid.
                setWrapperJSONData("Password", text);
                enableSaveButton();
            }
        });

        // 保存されている文字列を取得し、セット
        mSAPasswordEditText = findViewById(R.id.webcontents_authentication).findViewById(R.id.serverAuthentication_editText_pass);

        String password = getWrapperJSONData("Password", "");
        mSAPasswordEditText.setText(password);
        // The watcher is attached after setText so that loading the saved password does not fire
        // the callback and rewrite the data or the save flag.
        mSAPasswordEditText.addTextChangedListener(watcher);
        mSAPasswordEditText.setFilters(filter);
        mTextViewPassword = findViewById(R.id.serverAuthentication_text_pass);

        // Webcontents の設定を初期化
        boolean check = isWebContentsActive();
        mTextViewPassword.setEnabled(check);
        mSAPasswordEditText.setEnabled(check);
    }


    /**
     * 「頻度」とドロップダウンリストを初期化します
     *
     */
    private void initFrequency(){
        /* 頻度ラベル */
        mTextFrequency=findViewById(R.id.WCO_Lbl_Frequency);

        /* 頻度ドロップダウンリスト */
        mFrequencySpinner=findViewById(R.id.WCO_spinner_Frequency);

        // 保存されている頻度ドロップダウンリストの値を取得し、アダプター作成
        String frequency = getWrapperJSONData("Schedule", TMiDef.SCHEDULE [FREQUENCY_HOUR]);

        // The adapter's enabled flag and the spinner's enabled state both follow "Active"; the
        // adapter flag drives item styling.
        boolean check = isWebContentsActive();
        // アダプターの作成
        if (check){
            mAdapterFrequency = new MenuArrayAdapter(
                    this,
                    Arrays.asList(getResources().getStringArray(R.array.webcontents_frequency)),
                    true
            );
        } else {
            mAdapterFrequency = new MenuArrayAdapter(
                    this,
                    Arrays.asList(getResources().getStringArray(R.array.webcontents_frequency)),
                    false
                    );
            mTextFrequency.setEnabled(false);
            mFrequencySpinner.setEnabled(false);
        }

        mAdapterFrequency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFrequencySpinner.setAdapter(mAdapterFrequency);

        // 頻度の選択
        List<String> listSchedule = Arrays.asList(TMiDef.SCHEDULE);
        // Maps the stored schedule string to its spinner position through TMiDef.SCHEDULE; a
        // missing key falls back to the hourly entry, position 0.
        int intSelect = listSchedule.indexOf(frequency);
        mFrequencySpinner.setSelection(intSelect);

        mFrequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes from the initial selection made above and is ignored.
                if(!mInitFrequency){
                    mInitFrequency = true;
                    return ;
                }

                // 頻度ドロップダウンリストの値変更時の処理
                // 頻度選択時、「いつ」の選択肢の変更
                if (mWhenSpinner != null) {
                    // Swaps the "when" list to match the new frequency, for example position 3
                    // (monthly) shows the 1..31 day list.
                    chengeWhenAdapter(position);
                }

                // Hourly (position 0) greys out and blanks the time row; any other frequency
                // re-enables it and, through setTimeString(null), refills it from the stored Hour
                // and Minute if it was blank. The new frequency is then stored as
                // TMiDef.SCHEDULE[position].
                if (mTimeListView != null) {
                    // 「毎時」の場合、「時刻」をグレーアウトする
                    if (position == 0) {
                        chengeTimeEnalbe(false);
                        setTimeString("");
                    } else {
                        chengeTimeEnalbe(true);
                        setTimeString(null);
                    }
                }

                // データ保存
                setWrapperJSONData("Schedule", TMiDef.SCHEDULE[position]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
}

    /**
     * 「いつ」とドロップダウンリストを初期化します
     *
     */
    private void initWhen(){
        /* 「いつ」ラベル */
        mTextWhen=findViewById(R.id.WCO_Lbl_When);

        /* 「いつ」ドロップダウンリスト */
        mWhenSpinner=findViewById(R.id.WCO_spinner_When);

        // 保存されている「いつ」ドロップダウンリストの値を取得し、アダプター作成
        createWhenAdapter();        //アダプター作成

        // 選択する項目を変更
        int current_select = mFrequencySpinner.getSelectedItemPosition();
        // Installs the list matching the stored frequency, then selects the stored interval,
        // weekday or day in it.
        chengeWhenAdapter(current_select);
        selectWhenItem(current_select);
        // An empty When list delivers no initial selection, so there is nothing to swallow.
        if (mWhenSpinner.getCount() == 0) {
            mInitWhen = true;
        }

        // リスナー追加
        mWhenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Swallows the selection event caused by selectWhenItem above; later user choices
                // go through setWhenData.
                if(!mInitWhen){
                    mInitWhen = true;
                    return ;
                }

                // 「いつ」変更時の処理
                setWhenData(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     「時刻」を初期化します
     */
    private void initTimeListView(){

        // For hourly schedules the time row is blank and disabled even when the feature is active;
        // otherwise it shows the stored time and is disabled only when inactive.
        mTextTime = this.findViewById(R.id.WCO_Lbl_Time);

        // リストビューの参照取得。
        mTimeListView = (ListView) this.findViewById(R.id.WebContents_Time_listView);

        // Create Item
        MenuItemSingleText item = new MenuItemSingleText();

        // Webcontents の設定を初期化
        boolean check = isWebContentsActive();
        if (mFrequencySpinner.getSelectedItemPosition() == 0) {
            item.setEnable(false);
            item.setText("");
            mTimeListView.setEnabled(false);
            mTextTime.setEnabled(false);
        } else {
            String hour = getWrapperJSONData("Hour", "0");
            String min = getWrapperJSONData("Minute", "0");
            // Hour and Minute are stored unpadded, for example "9" and "5", and shown as "09:05".
            String time = formatTimeString(hour, min);
            item.setText(time);

            if (!check) {
                item.setEnable(false);
                mTimeListView.setEnabled(false);
                mTextTime.setEnabled(false);
            }
        }

        mTimeList.add(item);

        mAdapterTime = new MenuAdapterSingleText(this, mTimeList);

        mTimeListView.setAdapter(mAdapterTime);

        // Opens a 24-hour TimePickerDialog seeded with the stored time; Hour and Minute must
        // therefore hold parseable integers.
        mTimeListView.setOnItemClickListener((av, view, position, id) -> {
            String currentHour = getWrapperJSONData("Hour", "0");
            String currentMin = getWrapperJSONData("Minute", "0");
            new TimePickerDialog(this, (v, hourOfDay, minute) -> {
                // The chosen time is stored as plain decimal strings, then formatted for display,
                // for example 14 and 0 become "14" and "0" shown as "14:00".
                setWrapperJSONData("Hour", Integer.toString(hourOfDay));
                setWrapperJSONData("Minute", Integer.toString(minute));
                setTimeString(formatTimeString(Integer.toString(hourOfDay), Integer.toString(minute)));
            }, Integer.parseInt(currentHour), Integer.parseInt(currentMin), true).show();
        });
    }

    /**
     * 「Notify Error」とドロップダウンリストを初期化します
     *
     */
    private void initNotifyError(){
        /* 「Notify Error」ラベル */
        mNotifyErrorTextView=findViewById(R.id.WCO_Lbl_How_To_Notify_Error);

        /* 「Notify Error」ドロップダウンリスト */
        mNotifyErrorSpinner=findViewById(R.id.WCO_spinner_Notify_Error);

        //アダプター作成
        List<String> items = new ArrayList<>();
        // Two choices, whose positions match TMiDef.ERROR_HANDLING: the listener stores
        // ERROR_HANDLING[position] and the stored value is mapped back with indexOf.
        items.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Warning));
        items.add(getString(R.string.TMI_Lbl_How_To_Notify_Error_Offline));

        boolean check = isWebContentsActive();
        if (check) {
            mAdapterNotifyError = new MenuArrayAdapter(
                    this,
                    items,
                    true
            );
        } else {
            mAdapterNotifyError = new MenuArrayAdapter(
                    this,
                    items,
                    false
            );
            mNotifyErrorTextView.setEnabled(false);
            mNotifyErrorSpinner.setEnabled(false);
        }

        mAdapterNotifyError.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mNotifyErrorSpinner.setAdapter(mAdapterNotifyError);

        // 保存されているドロップダウンリストの値を取得し、番号に変換
        String mode=getWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[0]);
        int intErrorHandlingNum = Arrays.asList(TMiDef.ERROR_HANDLING).indexOf(mode);
        // 選択する
        mNotifyErrorSpinner.setSelection(intErrorHandlingNum);

        // Error通知手段を使わない為、非表示とする
        mNotifyErrorTextView.setVisibility(View.GONE);
        // Label and spinner are hidden; no code here makes them visible again, so enableAllItem's
        // visibility check skips them.
        mNotifyErrorSpinner.setVisibility(View.GONE);

        mNotifyErrorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 選択したデータを保存
                setWrapperJSONData("ErrorHandling", TMiDef.ERROR_HANDLING[position]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     *「名前」を初期化します
     *
     */
    private void initName(){
        // TextInputWatcherを作成
        InputFilter[] filter = new InputFilter[1];
        // Both the filter and the watcher take the same argument, 4.
        filter[0] = new HalfWidthCharactersTextInputFilter(4);

        // 文字入力のコールバック追加
        HalfWidthCharactersTextInputWatcher watcher = new HalfWidthCharactersTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int pos) {
                // Unlike the ID and password fields, a name change does not re-check the save
                // flag.
                setWrapperJSONData("Name", text);
            }
        }, 4);

        // 保存されている文字列を取得し、セット
        mNameEditText= findViewById(R.id.WCO_editText_Name);

        mNameEditText.setText(getWrapperJSONData("Name", ""));
        // TextWatcherのセットは文字列セット後
        mNameEditText.addTextChangedListener(watcher);
        mNameEditText.setFilters(filter);

        mNameTextView = this.findViewById(R.id.WCO_Lbl_Name);

        // アクティブの場合のみ有効化
        boolean check = isWebContentsActive();
        // Enabled only while the feature is active; enableAllItem toggles these afterwards.
        mNameTextView.setEnabled(check);
        mNameEditText.setEnabled(check);
    }

    /**
     * Fills the read-only last-update panel from the data's last-result map and greys it out while
     * the feature is inactive.
     */
    private void initUpdateInfo(){
        // Update Information
        mLblUpdateInfoTextView = this.findViewById(R.id.WCO_text_Lbl_UpdateInfo);
        mLblLastUpdateTextView = this.findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_Lbl_LastUpdate);
        mLastUpdateTextView = this.findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_LastUpdate);
        mLblAutoUpdateTextView = this.findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_Lbl_AutoUpdate);
        mAutoUpdateTextView = this.findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_AutoUpdate);
        mLblAutoUpdateResultTextView = this.findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_Lbl_AutoUpdateResult);
        mAutoUpdateResultTextView = this.findViewById(R.id.WCO_Layout_UpdateInfo).findViewById(R.id.WCO_text_AutoUpdateResult);

        //表示の初期化
        mLastUpdateTextView.setText((CharSequence) mWebContentsData.getLastResultMap().get("TimeStamp"));
        // The stored "UpdateStatus" value is converted to display text by
        // TMiWebContentsDef.getResultStatus rather than shown raw.
        mAutoUpdateTextView.setText((CharSequence) mWebContentsData.getLastResultMap().get("UpdateDate"));
        TMiWebContentsDef engine = new TMiWebContentsDef(this.getApplicationContext());
        mAutoUpdateResultTextView.setText(engine.getResultStatus(mWebContentsData.getLastResultMap().get("UpdateStatus")));

        //表示の有効化
        enableUpdateInfo(isWebContentsActive());
    }

    /**
     * Builds all four "when" adapters once; chengeWhenAdapter then switches between them without
     * rebuilding.
     */
    private void createWhenAdapter () {
        boolean check = isWebContentsActive();
        // アダプターの作成
        List<String> items = new ArrayList<>();
        // Labels are the number plus a unit string, for example "3" plus the hour unit; position
        // i-1 holds interval i, which setWhenData and selectWhenItem rely on.
        for (int i=1; i<= HOUR_MAXVALUE; i++) {
            items.add(i + getString(R.string.WCO_Lbl_When_Unit_Hour));
        }
        mAdapterWhenHour = new MenuArrayAdapter(
                this,
                items,
                check
        );
        mAdapterWhenHour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The daily list is created without items, since a daily schedule has no "when" choice;
        // the spinner shows it empty and disabled.
        mAdapterWhenDay = new MenuArrayAdapter(
                this,
                check
        );
        mAdapterWhenDay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAdapterWhenWeek = new MenuArrayAdapter(
                this,
                Arrays.asList(getResources().getStringArray(R.array.webcontents_when)),
                check
        );
        mAdapterWhenWeek.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        items = new ArrayList<>();
        // Position d-1 holds day d of the month, so setWhenData stores position + 1.
        for (int i=1; i<= DAY_MAXVALUE; i++) {
            items.add(i + getString(R.string.WCO_Lbl_When_Unit_Day));
        }
        mAdapterWhenMonth = new MenuArrayAdapter(
                this,
                items,
                check
        );
        mAdapterWhenMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Active state is re-read here so the "when" spinner and label follow "Active" as well as the
     * frequency.
     */
    private void chengeWhenAdapter (int freq) {
        boolean check = isWebContentsActive();
        // 頻度によって、「いつ」にあるアダプターを切り替えます
        switch (freq){
            // Hourly, weekly and monthly enable the spinner only while active.
            case FREQUENCY_HOUR:
                mWhenSpinner.setAdapter(mAdapterWhenHour);
                mWhenSpinner.setEnabled(check);
                mTextWhen.setEnabled(check);
                break;
            case FREQUENCY_WEEK:
                mWhenSpinner.setAdapter(mAdapterWhenWeek);
                mWhenSpinner.setEnabled(check);
                mTextWhen.setEnabled(check);
                break;
            case  FREQUENCY_MONTH:
                mWhenSpinner.setAdapter(mAdapterWhenMonth);
                mWhenSpinner.setEnabled(check);
                mTextWhen.setEnabled(check);
                break;
            // Daily, position 1, falls here: the empty adapter and a disabled spinner and label
            // regardless of "Active".
            default:
                mWhenSpinner.setAdapter(mAdapterWhenDay);
                mWhenSpinner.setEnabled(false);
                mTextWhen.setEnabled(false);
                break;
        }
    }

    // ドロップダウンリスト選択時の動作
    private void setWhenData (int position) {
        // Decides which key to write from the current frequency, not from the adapter shown, so
        // the two must stay in step.
        switch (mFrequencySpinner.getSelectedItemPosition()){
            case FREQUENCY_HOUR:
                // Position 0 means every 1 hour, so position 2 stores "3".
                setWrapperJSONData("TimeInterval", Integer.toString(position + 1));
                break;
            case FREQUENCY_WEEK:
                // Weekday strings come from TMiDef.WEEK in the same order as
                // R.array.webcontents_when.
                setWrapperJSONData("Week", TMiDef.WEEK[position]);
                break;
            case  FREQUENCY_MONTH:
                // Position 0 is day 1, so position 14 stores "15".
                setWrapperJSONData("Day", Integer.toString(position + 1));
                break;
            default:
                break;
        }
    }

    /**
     * ドロップダウンリストを初期化します
     *
     */
    private void selectWhenItem (int position) {

        // The parameter is the frequency position; the stored "when" value is looked up for that
        // frequency and selected.
        String setTime = "";

        switch (position){
            case FREQUENCY_HOUR:
                setTime = getWrapperJSONData("TimeInterval", "1");
                // Inverse of setWhenData: a stored "3" selects position 2; the default "1" selects
                // the first entry.
                mWhenSpinner.setSelection(Integer.parseInt(setTime) - 1);
                break;
            case FREQUENCY_WEEK:
                setTime = getWrapperJSONData("Week", TMiDef.WEEK[0]);
                // The stored weekday string is located in TMiDef.WEEK to get its position.
                mWhenSpinner.setSelection(Arrays.asList(TMiDef.WEEK).indexOf(setTime));
                break;
            case  FREQUENCY_MONTH:
                setTime = getWrapperJSONData("Day", "1");
                mWhenSpinner.setSelection(Integer.parseInt(setTime) - 1);
                break;
            default:
                break;
        }
    }

    /**
     * 「時刻」の項目の色（有効・無効）を変更します
     *
     */
    private void chengeTimeEnalbe(boolean isEnalble){

        TextView timeTextView;

        // The list and its label are always updated; the row's model and text view only when the
        // row exists.
        mTimeListView.setEnabled(isEnalble);
        mTextTime.setEnabled(isEnalble);

        timeTextView = findViewById(R.id.WebContents_Time_listView).findViewById(R.id.single_text);
        // 空白判定（画面遷移かどうか）
        if (timeTextView != null) {
            // The model item is updated too so a rebuilt row keeps the enabled state.
            mTimeList.get(0).setEnable(isEnalble);
            timeTextView.setEnabled(isEnalble);
        }
    }

    /**
     * A null time means refill from data only if the row is currently blank; any other string,
     * including "", is shown as given.
     */
    private void setTimeString(String time) {
        if (mTimeList == null || mAdapterTime == null)
            return;

        // ListView再構築の場合はViewの有効化/無効化が失われるのでmTimeList.get(0)からではなくViewから無効判断
        TextView textTimeView = findViewById(R.id.WebContents_Time_listView).findViewById(R.id.single_text);

        // The row text is blank after an hourly schedule, so switching back restores the stored
        // time without overwriting a visible one.
        if (time == null) {
            if ("".contentEquals(textTimeView.getText())) {
                String hour = getWrapperJSONData("Hour", "0");
                String min = getWrapperJSONData("Minute", "0");
                String setTimeString = formatTimeString(hour, min);
                textTimeView.setText(setTimeString);
            }
        } else {
            textTimeView.setText(time);
        }
    }

    /**
     * Pads a single-digit hour or minute with one leading zero; already two-digit values pass
     * unchanged.
     */
    private String formatTimeString (final String hourS, final String minS) {
        String retHourS = hourS;
        String retMinS = minS;
        // "9" becomes "09", "23" stays "23".
        if (!hourS.matches("[0-2][0-9]")) {
            retHourS = "0" + retHourS;
        }
        // "5" becomes "05", "45" stays "45".
        if (!minS.matches("[0-5][0-9]")) {
            retMinS = "0" + retMinS;
        }
        return retHourS + ":" + retMinS;
    }

    /**
     * 全ての項目の有効・無効を変更する
     *
     */
    private void chengeWebContents(){
        // WebContentsがチェックされたときの処理
        CheckedTextView webContentsView;

        // Reads the check state again from the row view after the "Active" click.
        webContentsView = (CheckedTextView) mWebContentsListView.getChildAt(0);

        // 「Update Contents」と「 Update Schedule」を無効属性に切り替える処理
        if(webContentsView.isChecked()){
            // allow
            enableAllItem(true);
            // On activation the save flag is re-evaluated from the ID, password and URL.
            enableSaveButton();
        }
        else{
            // Disable
            enableAllItem(false);
            // On deactivation the flag is cleared, so an inactive setting can always be left
            // without the prompt.
            enableSaveButtonCheckWebContents();
        }
    }
    /**
     * 全ての項目の有効・無効を変更する
     *
     * @param isEnable true=Enable / false = Disable
     */
    private void  enableAllItem(boolean isEnable){

        // Applies one enabled state to every widget, except where the frequency forces the "when"
        // or time controls off.
        mUpdateContents.setEnabled(isEnable);
        mUpdateSchedule.setEnabled(isEnable);
        mUrlListView.setEnabled(isEnable);

        /*＜項目＞*/
        // 「URL」と「URL入力ボタン」は無効属性に切り替える処理
        mTextUrl = findViewById(R.id.WebContents_URL_list).findViewById(R.id.Url_text);
        // The URL row's text views are looked up inside the list each time, since they are created
        // by its adapter.
        mTextInputUrl = findViewById(R.id.WebContents_URL_list).findViewById(R.id.InputUrl_text);        //「設定されているURL」

        mTextUrl.setEnabled(isEnable);
        mTextInputUrl.setEnabled(isEnable);

        // 「サーバ認証」部分
        /*＜空白及びid＞*/
        mTextViewID.setEnabled(isEnable);
        mSAIDEditText.setEnabled(isEnable);
        /*＜空白及びpw＞*/
        mTextViewPassword.setEnabled(isEnable);
        mSAPasswordEditText.setEnabled(isEnable);


        // 「頻度ラベル」と「頻度ドロップダウンリスト」の処理
        mTextFrequency.setEnabled(isEnable);
        mFrequencySpinner.setEnabled(isEnable);

        // 選択されている「頻度」のIDを取得
        int idFrequency = mFrequencySpinner.getSelectedItemPosition();

        // 無効・有効によって、色を設定します
        TextView txtFrequency = (TextView) mFrequencySpinner.getChildAt(0);
        // The adapter flag styles the dropdown items; the selected view, child 0, is recoloured
        // directly.
        mAdapterFrequency.setEnabled(isEnable);
        if (isEnable) {
            txtFrequency.setTextColor(0xff000000);  // BLACK
        } else {
            txtFrequency.setTextColor(0xff888888);  // GRAY
        }

        // 「頻度」が「毎日」の場合、「いつ」が無効属性
        TextView txtWhen = (TextView) mWhenSpinner.getChildAt(0);
        // A daily schedule keeps "when" disabled even when activating; its text colour is left as
        // is.
        if (FREQUENCY_DAY==idFrequency){
            mTextWhen.setEnabled(false);
            mWhenSpinner.setEnabled(false);
        }
        else{
            mTextWhen.setEnabled(isEnable);
            mWhenSpinner.setEnabled(isEnable);

            if (isEnable) {
                txtWhen.setTextColor(0xff000000);  // BLACK
            } else {
                txtWhen.setTextColor(0xff888888);  // GRAY
            }
        }

        // 「いつ」リストの色（有効・無効）を変更します
        enableWhenAdapter(isEnable);

        // 「頻度」が「毎時」の場合、「時刻」が無効属性
        if (0==idFrequency) {
            // An hourly schedule keeps the time row disabled even when activating.
            chengeTimeEnalbe(false);
        } else {
            chengeTimeEnalbe(isEnable);
        }

        /*＜環境変数＞*/
        // 「Notify Error」が有効状態の場合、特別処理
        if(View.VISIBLE == mNotifyErrorTextView.getVisibility()) {
            // Only runs while the notify-error controls are visible.
            mNotifyErrorSpinner.setEnabled(isEnable);
            mNotifyErrorTextView.setEnabled(isEnable);

            // 無効・有効によって、色を設定します
            mAdapterNotifyError.setEnabled(isEnable);
            TextView txtNotifyError = (TextView) mNotifyErrorSpinner.getChildAt(0);
            if(isEnable) {
                txtNotifyError.setTextColor(0xff000000);  // BLACK
            }
            else {
                txtNotifyError.setTextColor(0xff888888);  // GRAY
            }
        }

        // 「名前」が無効属性
        mNameTextView.setEnabled(isEnable);
        mNameEditText.setEnabled(isEnable);

        // The last-update panel is greyed together with the rest.
        enableUpdateInfo(isEnable);
    }

    /**
     * 「いつ」リストの色（有効・無効）を変更します
     *
     * @param isEnable true=Enable / false = Disable
     */
    private void enableWhenAdapter(boolean isEnable){
        // The daily adapter has no items, so it is not included.
        mAdapterWhenHour.setEnabled(isEnable);
        mAdapterWhenWeek.setEnabled(isEnable);
        mAdapterWhenMonth.setEnabled(isEnable);
    }

    /**
     * Enables or greys every label and value of the last-update panel together.
     */
    private void enableUpdateInfo(boolean isEnable){
        mLblUpdateInfoTextView.setEnabled(isEnable);
        mLblLastUpdateTextView.setEnabled(isEnable);
        mLastUpdateTextView.setEnabled(isEnable);
        mLblAutoUpdateTextView.setEnabled(isEnable);
        mAutoUpdateTextView.setEnabled(isEnable);
        mLblAutoUpdateResultTextView.setEnabled(isEnable);
        mAutoUpdateResultTextView.setEnabled(isEnable);
    }

    /**
     * 保存ボタンを使えるかどうかを調べます
     *
     * @return 保存ボタンの状態
     */
    private boolean isEnableSaveButtonSA(){
        // サーバ認証を確認(パスワードがない場合IDの判定をしない)
        String iD = getWrapperJSONData("ID", "");
        // Rule: a password requires an ID; with no password the ID may be empty.
        String password = getWrapperJSONData("Password", "");

        // Examples: ID "" and password "" give true; ID "" and password "x" give false; ID "a" and
        // password "x" give true.
        if(password.equals("")){
            return true;
        }

        return !iD.equals("");
    }

    /**
     * 「Webコンテンツ更新」が無効状態の場合設定画面
     *
     */
    private void enableSaveButtonCheckWebContents(){
       // Called only when the feature is switched off; clears the flag regardless of the other
       // fields.
       mInvalidValueFlg = false;
    }

    /**
     * 保存ボタンの状態を変更します
     *
     */
    private void enableSaveButton()
    {
        // Valid only if the authentication rule holds and a URL has been set; either failing
        // blocks a plain back and shows the discard prompt instead.
        if(isEnableSaveButtonSA()&& mEnableTPDInputUrl){
            mInvalidValueFlg = false;
        }
        else{
            mInvalidValueFlg = true;
        }
    }

    /**
     * URL入力ボタンをクリックしたときの処理
     *
     */
    private void callInputURLActivity(){
        // Passes the URL currently shown in the row so InputURLActivity can start from it; the
        // result comes back under the same "InputURL" key.
        Intent intent = new Intent(this, InputURLActivity.class);
        intent.putExtra("InputURL", ((TextView)findViewById(R.id.InputUrl_text)).getText().toString());

        startForResultUrl.launch(intent);
    }

    /**
     * Registered in a field initializer so the launcher exists before the activity is started, as
     * AndroidX requires.
     */
    private final ActivityResultLauncher<Intent> startForResultUrl = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                // Only an OK result with data updates the row text, the URL flag and the stored
                // "Url"; a cancel leaves them.
                if (result.getResultCode() == RESULT_OK) {
                    if (null != data) {
                        String url = data.getStringExtra("InputURL");
                        ((TextView)findViewById(R.id.InputUrl_text)).setText(url);

                        // Marks the URL as set so enableSaveButton can clear the invalid flag.
                        mEnableTPDInputUrl = true;

                        setWrapperJSONData("Url", url);

                    }
                }
                // Runs on every result, including cancel, so the flag reflects the current state
                // after returning.
                enableSaveButton();
            });


    /*******************************************************************************************************
     * Data Conversion
     *******************************************************************************************************/
    /**
     * 受け取ったデータをセットします
     *
     */
    private void initData(){

        // マスターデータの取得
        mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

        // The master object is the one held in the store's batch-save map under "TMiWebContents";
        // all edits go to the clone made below.
        final BatchSaveData saveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiWebContents");
        mMasterWebContentsData = (TMiWebContentsData) saveData.getDataClass();

        // 作業用にデータをクローン
        TMiWebContentsEngine engien = new TMiWebContentsEngine();
        // The clone is the working copy that every widget reads and writes; the master is only
        // replaced in updateMasterData.
        mWebContentsData = engien.createCloneData(mMasterWebContentsData);
    }

    /**
     * JSONを呼び出して、識別IDと保存されているドロップダウンリストの値で対応文字列の返信します
     *
     * @param  identification 識別ID
     * @param  strInit 既定値
     * @return ドロップダウンリストの値
     */
    private String getWrapperJSONData(final String identification, final String strInit) {
        // The default strInit is returned when no working data exists or when the lookup throws
        // JSONException.
        String retString = strInit;

        if (mWebContentsData != null) {
            try {
                // The stored value is cast to String, so every key used here is expected to hold a
                // string.
                retString = (String) mWebContentsData.getWebContentsDataJSON().get(identification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return retString;
    }

    /**
     * JSONからドロップダウンリストの値を保存します
     *
     * @param  identification 識別ID
     * @param  strInit ドロップダウンリストの値
     */
    private void setWrapperJSONData(final String identification, final String strInit) {
        // Writes only to the working copy; nothing reaches the store until compareData runs on
        // back.
        if(mWebContentsData != null){
            try {
                // put replaces any earlier value for the same key.
                mWebContentsData.getWebContentsDataJSON().put(identification, strInit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Webcontentsはアクティブかどうか通知します
     *
     * @return Swicheがオンかどうか
     */
    private boolean isWebContentsActive() {
        boolean ret;
        // A missing "Active" key is treated as "OFF".
        String active = getWrapperJSONData("Active", "OFF");

        // Only the exact string "OFF" means inactive; "ON" or any other value counts as active.
        if(active.equals("OFF")){
            ret=false;
        }
        else{
            ret=true;
        }

        return ret;
    }
 
    /*******************************************************************************************************
     * implementation Event
     *******************************************************************************************************/

    /**
     * Back時の動作
     */
    public void onBackEvent() {
        // With invalid entries the user is asked whether to discard changes; otherwise changes are
        // compared, possibly stored, and the screen closes.
        if (mInvalidValueFlg) {
            showInvalidValueDialog();
        } else {
            // Must run before finish so the store sees the edited data and changed flag.
            compareData();
            finish();
        }
    }

    /**
     * InvalidValueがあった場合にメッセージダイアログを表示します
     */
    private void showInvalidValueDialog() {

        // メッセージボックスを作成し、Three Buttonダイアログを表示
        MessageBox msgBox = new MessageBox(this) {
            // Yes closes the screen without calling compareData, so updateMasterData is not
            // reached and the changed flag is not set; No and others keep the screen open.
            @Override
            protected void onButtonClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        //NOP
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //NOP
                        break;

                    default:
                        break;
                }
            }
        };

        // メッセージ用文字列を取得(リソースから)
        String msgTitle = null;
        // Title and neutral button are null, so the box shows a message with Yes and No only.
        String msg  = getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes);
        String positiveBtn  = getString(R.string.CM_Yes);
        String neutralBtn = null;
        String negativeBtn = getString(R.string.CM_No);

        // メッセージボックスの設定
        msgBox.intMessageBox(msgTitle, msg, positiveBtn, neutralBtn, negativeBtn);

        // メッセージボックスを生成・表示
        msgBox.show();
    }

    /**
     * マスターデータと自身のデータと比較を行います
     */
    private void compareData () {
        // Builds comparable forms of master and working data; if either cannot be built, nothing
        // is stored and the changed flag stays as it was.
        TMiWebContentsEngine engien = new TMiWebContentsEngine();
        TMiWebContentsData masterCompareData = engien.createCompareData(mMasterWebContentsData);
        TMiWebContentsData compareData = engien.createCompareData(mWebContentsData);

        // マスターデータと比較を行います
        // 変更されている場合は、マスターデータへ反映し、変更フラグを立てます
        if(masterCompareData == null || compareData == null){
            return;
        }

        // Only a real difference replaces the master and sets the store's changed flag; an
        // unchanged clone leaves both untouched.
        if (!masterCompareData.isEqual(compareData)) {
            updateMasterData();
            mPrinterSettingStore.setChangedFlg(true);
        }
    }

    /**
     * マスターデータへ自身のデータの値を反映します
     */
    private void updateMasterData() {
        // Puts the working object itself into the store's "TMiWebContents" entry, replacing the
        // master reference.
        final BatchSaveData saveData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiWebContents");
        saveData.setDataClass(mWebContentsData);
    }
}
