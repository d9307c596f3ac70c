/*
 * Runs a screen that exports fiscal data from the connected printer's TSE into a file, after
 * logging in with a user ID, PIN and secret key. Input watchers and the filter spinner keep the
 * PIN and secret-key flags and the filter type current. Each change calls enableExportButton,
 * which decides whether EXPORT can be pressed. EXPORT copies the fields into the shared login and
 * filter objects and runs ExportAsyncTask. onAsyncTaskFinished saves the returned bytes or reports
 * the error. A wrong-PIN lockout swaps the export section for an Unblock button, which opens
 * FiscalDeUnblockActivity; its result is handled in startForResultUnblock.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.engine.fiscalinformationde.TSEManager;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FiscalDeExportActivity extends BasePrinterSettingActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, AsyncTaskCallback {
    /**
     * Intent extra keys shared with FiscalDeUnblockActivity. The user ID and secret key go out
     * under the first two; the unblock result code comes back under EXTRA_DATA_RESULT, and this
     * screen passes it on as its own result.
     */
    public static final String EXTRA_DATA_USER_ID     = "fiscal_de.use_id";
    public static final String EXTRA_DATA_SECRET_KEY  = "fiscal_de.secret_key";
    public static final String EXTRA_DATA_RESULT      = "fiscal_de.result";

    /**
     * Larger than Integer.MAX_VALUE, so the transaction fields are always parsed with
     * Long.parseLong.
     */
    private static final String MAX_TRANSACTION_NUMBER = "4294967295";   // 32bit(unsigned int)  Max

    private final static String USER_ID_ADMIN   = "Administrator";

    private EditText mUserId         = null;
    private EditText mPIN            = null;
    private EditText mSecretKey      = null;
    private EditText mExportFileName = null;
    private EditText mStartTransactionNumber = null;
    private EditText mEndTransactionNumber   = null;
    private EditText mStartDate = null;
    private EditText mEndDate   = null;
    private EditText mClientId  = null;
    private Button   mBtnUnblock = null;
    private Button   mBtnExport  = null;
    /**
     * Set by the PIN and secret-key watchers when their text passes validation; enableExportButton
     * requires both before it enables EXPORT.
     */
    private boolean mIsEnablePIN = false;
    private boolean mIsEnableSecretKey = false;
    /**
     * Set when login fails with result -6 and cleared when unblocking returns 0; AccountBlocked
     * reads it to choose which controls are shown.
     */
    private boolean mIsAccountBlocked = false;

    private TSEManager mTSEManager = null;
    /**
     * Reused for every export: onClickExport overwrites its fields from the edit texts just before
     * each task starts.
     */
    private TSEManager.LoginInfo mLoginInfo = new TSEManager.LoginInfo();
    /**
     * Its type is set only by showExportFilterControl (0 all, 1 transaction range, 2 date range).
     * Values for an unused filter type stay from earlier exports because getExportFilterInfo fills
     * only the fields of the current type.
     */
    private TSEManager.ExportFilter mExportFilter = new TSEManager.ExportFilter();
    private SaveExportFileUtility mUtilExportFile = null;
    private PrinterInfo mPrinterInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_fiscal_de_export);

        // A restarted screen returns here, so the TSE manager lookup, printer info load and
        // initControl do not run again.
        if (isRestartScreen) {
            // Screen is being restarted, so skip initialization.
            return;
        }

        TMUtilityApplication app = (TMUtilityApplication) getApplication();
        mTSEManager = app.getPrinterSettingStore().getTSEManager();
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplication());
        // The export file utility is built from the stored printer's name and later supplies both
        // the default file name and the target folder.
        mUtilExportFile = new SaveExportFileUtility(mPrinterInfo.realPrinterName());

        initControl();
    }

    /**
     * Unblock で受け取った結果によって処理する
     */
    private final ActivityResultLauncher<Intent> startForResultUnblock = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Runs when FiscalDeUnblockActivity returns. The launcher is registered as a field
                // initializer because AndroidX requires registration before the activity is
                // started.
                Intent data = result.getData();
                if (result.getResultCode() == RESULT_OK && data != null) {
                    int resultCode = data.getIntExtra(EXTRA_DATA_RESULT, -1);
                    Intent intent = new Intent();
                    // The unblock result code is forwarded as this screen's own result, so the
                    // caller sees it even if the user then leaves without exporting.
                    intent.putExtra(EXTRA_DATA_RESULT, resultCode);
                    setResult(RESULT_OK, intent);

                    if( resultCode == 0 )
                    {
                        // A result of 0 clears the blocked state, so AccountBlocked re-enables PIN
                        // and secret key and restores the export section. A result of -7 closes
                        // this screen instead.
                        mIsAccountBlocked = false;
                        AccountBlocked();
                    }
                    else if (resultCode == -7) {
                        finish();
                    }
                }
            });

    /**
     * Focus handling depends on the field. PIN and secret key do nothing here. The date and client
     * ID fields, on gaining focus, are routed to onClick, which opens a picker only for the two
     * date fields. Every other view hides the keyboard when it loses focus.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();

        if( id == R.id.fiscalDe_export_edit_pin || id == R.id.fiscalDe_export_edit_secretKey ) {
        } else if(id == R.id.fiscalDe_export_edit_exportFilter_startDate
                || id == R.id.fiscalDe_export_edit_exportFilter_endDate
                || id == R.id.fiscalDe_export_edit_exportFilter_clientId ){
            if( hasFocus ) {
                onClick(v);
            }
        } else {
            // hasFocus is passed as isForce, so the keyboard is hidden only when focus is lost.
            hideKeyboard(v, hasFocus);
        }
    }

    public void  onClick(View view) {
        int id = view.getId();
        if( id == R.id.fiscalDe_export_button_export) {
            // EXPORTボタン
            hideKeyboard(view, false);
            onClickExport();
        } else if (id == R.id.fiscalDe_export_button_unblock) {
            // ブロック解除ボタン
            hideKeyboard(view, false);
            onClickUnblock();
        } else if (id == R.id.fiscalDe_export_edit_exportFilter_startDate
                || id == R.id.fiscalDe_export_edit_exportFilter_endDate) {
            // 開始日, 終了日
            hideKeyboard(view, false);
            onClickDate(view);
        }
    }

    /**
     * Only the export filter spinner is handled; the selected position becomes the filter index
     * used by showExportFilterControl.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();

        if( viewId == R.id.fiscalDe_export_spinner_exportFilter ) {
            hideKeyboard(view, false);
            showExportFilterControl(position);
        }
    }

    public void onNothingSelected(AdapterView<?> parent){
    }

    /**
     * Receives the export task's outcome and shows it in a single OK dialog. Result 0 means
     * success and the data is saved first. Results -9 and -10 are export failures, -10 adding a
     * no-data hint. Results -4, -5, -6 and -8 are login failures, and any other value is reported
     * as a communication error.
     */
    public void onAsyncTaskFinished(byte[] exportData, int loginRetry, int result){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        StringBuilder message = new StringBuilder();
        if( 0 == result ) {
            // The file is written before the message is built, using the name currently in the
            // file name field.
            saveExportFile(exportData);
            message.append(getString(R.string.Fiscal_de_msg_Success_Export));
        } else if (-9 == result) {
            message.append(getString(R.string.Fiscal_de_msg_Failed_Export));
        } else if (-10 == result) {
            message.append(getString(R.string.Fiscal_de_msg_Failed_Export));
            message.append("\n\n");
            message.append(getString(R.string.Fiscal_de_msg_Export_NoData));
            message.append("\n");
            message.append(getString(R.string.Fiscal_de_msg_Export_CheckExportFilter));
        } else if (-4 == result) {
            // Login Failed (Secret Key)
            mSecretKey.setText("");
            message.append(getString(R.string.Fiscal_de_msg_Failed_Login));
        } else if (-5 == result) {
            // Login Failed, Wrong PIN
            mPIN.setText("");
            message.append(getString(R.string.Fiscal_de_msg_Failed_Login));
            message.append("\n\n");
            message.append(getString(R.string.Fiscal_de_msg_Defferent_PIN));
            message.append("\n");
            // loginRetry is the remaining attempt count reported by the task, filled into the
            // retry message's format placeholder.
            message.append(String.format(getString(R.string.Fiscal_de_msg_retry), loginRetry));
        } else if (-6 == result) {
            // Login Failed, Account Blocked
            mPIN.setText("");
            // The account is blocked, so AccountBlocked disables PIN and secret key, hides the
            // export section and shows the Unblock button.
            mIsAccountBlocked = true;
            AccountBlocked();
            message.append(getString(R.string.Fiscal_de_msg_Failed_Login));
            message.append("\n\n");
            message.append(getString(R.string.Fiscal_de_msg_AcountBlock_1));
            message.append("\n");
            message.append(getString(R.string.Fiscal_de_msg_AcountBlock_2));
        } else if (-8 == result) {
            // Login Failed
            message.append(getString(R.string.Fiscal_de_msg_Failed_Login));
        } else {
            // 通信エラー
            message.append(getString(R.string.CM_Message_Communication_Error));
        }
        builder.setMessage(message.toString());
        builder.setPositiveButton(R.string.CM_OK,null);
        AlertDialog dialog = builder.create();
        dialog.show();

        // After every outcome, including failures, the file name field is reset to the name
        // supplied by the export file utility.
        mExportFileName.setText(mUtilExportFile.getExportFileName());
    }


    /**
     * EXPORTボタン押下時の処理
     */
    private void onClickExport()
    {
        // PIN and secret key are taken as typed; EXPORT can only be pressed when both watchers
        // have reported them valid.
        mLoginInfo.userId = mUserId.getText().toString();
        mLoginInfo.pin = mPIN.getText().toString();
        mLoginInfo.secretKey = mSecretKey.getText().toString();

        // Fills mExportFilter from the controls of the currently selected filter type before the
        // task copies it.
        getExportFilterInfo();

        // The TSE manager is re-initialized with the stored port type before each export. This
        // activity implements AsyncTaskCallback, whose onAsyncTaskFinished shows the outcome.
        mTSEManager.initialize(mPrinterInfo.getPortType());
        ExportAsyncTask task = new ExportAsyncTask(this, this, mTSEManager, mLoginInfo, mExportFilter);
        task.execute();
    }

    /**
     * ブロック解除ボタン押下時の処理
     */
    private void onClickUnblock() {

        // The unblock screen receives the current user ID and secret key so they do not have to be
        // typed again; its result arrives in startForResultUnblock.
        Intent intent = new Intent(this, FiscalDeUnblockActivity.class);
        intent.putExtra(EXTRA_DATA_USER_ID , mUserId.getText().toString());
        intent.putExtra(EXTRA_DATA_SECRET_KEY , mSecretKey.getText().toString());
        startForResultUnblock.launch(intent);
    }


    /**
     * 日付押下時の処理
     */
    private void onClickDate(View view)
    {
        // Looks up the clicked date field again by ID so the listener below can write into that
        // same field.
        final EditText date = (EditText)findViewById(view.getId());

        // Single-element arrays act as out-parameters for convertDate. If the field's text is
        // empty, convertDate leaves them at 0.
        int[] year = new int[1];
        int[] month = new int[1];
        int[] day = new int[1];
        convertDate(date.getText().toString(), year, month, day);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener(){
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay){
                // DatePicker months are zero-based, so 1 is added back. Picking month index 2
                // writes "03" into the text.
                date.setText(String.format("%04d/%02d/%02d", selectedYear, (selectedMonth+1), selectedDay));


                // An end date before the start date turns the edited field red; checkDate turns
                // both black again once the order is valid.
                if(checkDate() == false){
                    date.setTextColor(Color.RED);
                }

                enableExportButton();
            }
        };

        // The field stores months starting at 1, while DatePickerDialog expects zero-based months,
        // hence month - 1.
        DatePickerDialog dateDialog = new DatePickerDialog(this, dateListener, year[0], month[0]-1, day[0]);

        // The picker range is limited to 2000-01-01 00:00:00 through 2099-12-31 23:59:59; Calendar
        // months are zero-based, so 0 and 11 mean January and December.
        Calendar minCalender = new GregorianCalendar();
        minCalender.set(2000, 0, 1, 0, 0, 0);
        Calendar maxCalender = new GregorianCalendar();
        maxCalender.set(2099, 11, 31, 23, 59, 59);

        DatePicker picker = dateDialog.getDatePicker();
        picker.setMaxDate(maxCalender.getTimeInMillis());  // 上限値を設定
        picker.setMinDate(minCalender.getTimeInMillis());  // 下限値を設定

        dateDialog.show();
    }


    /**
     * 画面の項目の初期処理
     */
    private void initControl()
    {
        // Every view is looked up before any init call. The watchers added below fire on setText
        // and call enableExportButton, which reads the file name, transaction and button fields.
        mUserId                = (EditText)findViewById(R.id.fiscalDe_export_edit_userId);
        mPIN                   = (EditText)findViewById(R.id.fiscalDe_export_edit_pin);
        mSecretKey             = (EditText)findViewById(R.id.fiscalDe_export_edit_secretKey);
        mExportFileName        = (EditText)findViewById(R.id.fiscalDe_export_edit_exportFileName);
        mStartTransactionNumber = (EditText)findViewById(R.id.fiscalDe_export_edit_exportFilter_startTransaction);
        mEndTransactionNumber   = (EditText)findViewById(R.id.fiscalDe_export_edit_exportFilter_endTransaction);
        mStartDate             = (EditText)findViewById(R.id.fiscalDe_export_edit_exportFilter_startDate);
        mEndDate               = (EditText)findViewById(R.id.fiscalDe_export_edit_exportFilter_endDate);
        mClientId              = (EditText)findViewById(R.id.fiscalDe_export_edit_exportFilter_clientId);
        mBtnUnblock           = (Button)findViewById(R.id.fiscalDe_export_button_unblock);
        mBtnExport            = (Button)findViewById(R.id.fiscalDe_export_button_export);

        initUserId();
        initPIN();
        initSecretKey();
        mBtnUnblock.setOnClickListener(this);
        // The Unblock button starts hidden; AccountBlocked at the end decides the final visibility
        // together with the export section.
        mBtnUnblock.setVisibility(View.GONE);

        initExportFileName();
        initExportFilter();
        initTransactionNumber(mStartTransactionNumber);
        initTransactionNumber(mEndTransactionNumber);
        initExportDate(mStartDate);
        initExportDate(mEndDate);
        initClientId();

        mBtnExport.setOnClickListener(this);

        // Applies the unblocked layout, shows the current filter's controls and sets the initial
        // EXPORT state.
        AccountBlocked();
    }

    /**
     * SPINNER エクスポートフィルタの初期処理
     */
    private void initExportFilter() {
        Spinner spinner = (Spinner) findViewById(R.id.fiscalDe_export_spinner_exportFilter);
        if (spinner == null) {
            return;
        }

        // Item order must match the indices handled by showExportFilterControl: 0 all, 1
        // transaction number, 2 date.
        ArrayAdapter values = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
        values.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        values.add(getString(R.string.Fiscal_de_ExportFilter_All));
        values.add(getString(R.string.Fiscal_de_ExportFilter_Transaction));
        values.add(getString(R.string.Fiscal_de_ExportFilter_Date));

        spinner.setAdapter(values);
        spinner.setOnItemSelectedListener(this);
        // Selecting position 0 starts the screen with the unfiltered export; the listener then
        // updates the layout through onItemSelected.
        spinner.setSelection(0);
    }

    /**
     * ユーザーIDの初期処理
     */
    private void initUserId() {
        mUserId.setText(USER_ID_ADMIN);
    }

    /**
     * PINの初期処理
     */
    private void initPIN()
    {
        InputFilter[] inputFilters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        // The watcher reports each text change with an error code. 0 marks the PIN valid and
        // black; any other code clears the flag and turns it red. Either way the EXPORT state is
        // recomputed.
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher( (String editable, int err) ->
        {
            mIsEnablePIN = false;

            int color = Color.RED;
            if( err == 0) {
                mIsEnablePIN = true;
                color = Color.BLACK;
            }

            mPIN.setTextColor(color);
            enableExportButton();
        });
        watcher.setFilter(1);
        filter.setFilter(1);
        // The input filter takes its length limit from the watcher so both apply the same maximum.
        filter.setTextLength(watcher.getMaxLength());
        inputFilters[0] = filter;

        mPIN.setOnFocusChangeListener(this);
        mPIN.setFilters(inputFilters);
        mPIN.addTextChangedListener(watcher);
    }

    /**
     * シークレットキーの初期処理
     */
    private void initSecretKey()
    {
        InputFilter[] inputFilters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        // Same validation pattern as the PIN, feeding mIsEnableSecretKey instead; the watcher and
        // the input filter use different modes here.
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher( (String editable, int err) ->
        {
            mIsEnableSecretKey = false;

            int color = Color.RED;
            if( err == 0) {
                mIsEnableSecretKey = true;
                color = Color.BLACK;
            }

            mSecretKey.setTextColor(color);
            enableExportButton();
        });
        watcher.setFilter(3);
        filter.setFilter(1);
        filter.setTextLength(watcher.getMaxLength());
        inputFilters[0] = filter;

        mSecretKey.setOnFocusChangeListener(this);
        mSecretKey.setFilters(inputFilters);
        mSecretKey.addTextChangedListener(watcher);
    }

    /**
     * エスクポートファイル名の初期処理
     */
    private void initExportFileName()
    {
        InputFilter[] inputFilters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        // The file name only needs to be non-empty for EXPORT, which enableExportButton checks
        // directly, so the callback just recomputes the button.
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher( (String editable, int err) ->
        {
            enableExportButton();
        });

        watcher.setFilter(0);
        filter.setFilter(0);
        inputFilters[0] = filter;

        mExportFileName.setOnFocusChangeListener(this);
        mExportFileName.setFilters(inputFilters);
        mExportFileName.addTextChangedListener(watcher);

        // Set after the watcher is attached, so this initial name already runs the EXPORT check.
        mExportFileName.setText(mUtilExportFile.getExportFileName());
    }

    /**
     * START TRANSACTION NUMBER、END TRANSACTION NUMBERの初期処理
     */
    private void initTransactionNumber(EditText editTrans)
    {
        InputFilter[] inputFilters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        // Error code 2 means the number went over the limit. The text is then replaced with
        // MAX_TRANSACTION_NUMBER, which fires this watcher again with the capped value.
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher( (String editable, int err) ->
        {
            // 上限を超えた場合は最大値に置き換える
            if(2 == err) {
                editTrans.setText(MAX_TRANSACTION_NUMBER);
            }

            enableExportButton();
        });

        watcher.setFilter(4);
        filter.setFilter(2);
        filter.setTextLength(watcher.getMaxLength());
        inputFilters[0] = filter;

        editTrans.setOnFocusChangeListener(this);
        editTrans.setFilters(inputFilters);
        editTrans.addTextChangedListener(watcher);

        // Both ends of the transaction range start at 0, which parses to a valid range for
        // checkTransactionNumber.
        editTrans.setText("0");
    }

    /**
     * START DATE, END DATEの初期処理
     */
    private void initExportDate(EditText editDate)
    {
        if(editDate == null ) {
            return;
        }

        editDate.setOnFocusChangeListener(this);
        editDate.setOnClickListener(this);
        // Removing the key listener stops typing, so dates only come from the picker opened on
        // click or focus and always split into three parts.
        editDate.setKeyListener(null);

        Calendar cal = Calendar.getInstance();

        // Defaults to today's date as year/month/day. Calendar.MONTH is zero-based, so 1 is added
        // to match what convertDate later parses.
        String str = String.format("%d/%02d/%02d",
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)
        );

        editDate.setText(str);
    }

    /**
     * クライアントIDの初期処理
     */
    private void initClientId()
    {
        InputFilter[] inputFilters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        // The client ID callback is empty, so this field never changes the EXPORT button state.
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher( (String editable, int err) ->
        {
        });

        watcher.setFilter(5);
        filter.setFilter(100);
        filter.setTextLength(watcher.getMaxLength());
        inputFilters[0] = filter;

        mClientId.setOnFocusChangeListener(this);
        mClientId.setFilters(inputFilters);
        mClientId.addTextChangedListener(watcher);
    }

    /**
     * エクスポートファイルを保存
     * @param exportData エクスポートデータ
     */
    private void saveExportFile(byte[] exportData) {
        // The target is the utility's export folder joined with the file name as it is in the
        // field, possibly edited by the user.
        String strFileName = mExportFileName.getText().toString();
        String strExportFolderPath = mUtilExportFile.getExportFolder(this);
        File file = new File(strExportFolderPath, strFileName);

        SaveExportFile saveExportFile = new SaveExportFile();
        saveExportFile.save(file.getAbsolutePath(), exportData);
    }

    /**
     * エクスポートフィルタの表示切替
     * @param index 選択されたフィルタ
     */
    private void showExportFilterControl(int index) {
        LinearLayout layoutTransaction = (LinearLayout) findViewById(R.id.fiscalDe_export_layout_exportFilter_transaction);
        LinearLayout layoutDate        = (LinearLayout) findViewById(R.id.fiscalDe_export_layout_exportFilter_date);
        LinearLayout layoutClientId    = (LinearLayout) findViewById(R.id.fiscalDe_export_layout_exportFilter_clientId);

        // Transaction and date modes both show the client ID field, and getExportFilterInfo reads
        // the client ID for both.
        switch( index ) {
            case 0:    // All entries
                mExportFilter.type = 0;
                layoutTransaction.setVisibility(View.GONE);
                layoutDate.setVisibility(View.GONE);
                layoutClientId.setVisibility(View.GONE);
                break;
            case 1:    // Transaction Number
                mExportFilter.type = 1;
                layoutTransaction.setVisibility(View.VISIBLE);
                layoutDate.setVisibility(View.GONE);
                layoutClientId.setVisibility(View.VISIBLE);
                break;
            case 2:    // Date
                mExportFilter.type = 2;
                layoutDate.setVisibility(View.VISIBLE);
                layoutTransaction.setVisibility(View.GONE);
                layoutClientId.setVisibility(View.VISIBLE);
                break;
        }

        // Switching filters changes which checks apply, so the EXPORT state is recomputed.
        enableExportButton();
    }

    /**
     * PIN、Secret Key、エクスポートフィルタの値が正しく入力された場合のみ、EXPORTボタンを有効にする
     */
    private void enableExportButton() {
        boolean enable = true;
        int color = Color.GRAY;

        // エクスポートファイル名の値が入力されている
        if (mExportFileName.length() <= 0) {
            enable = false;
        } else {
            switch(mExportFilter.type) {
                case 0 :
                    break;
                case 1 :
                    enable = checkTransactionNumber();
                    break;
                case 2 :
                    enable = checkDate();
                    break;
            }
        }

        if (!enable) {
        }
        else if (mIsEnablePIN && mIsEnableSecretKey) {
            color = Color.WHITE;
        }
        else {
            enable = false;
        }

        mBtnExport.setTextColor(color);
        mBtnExport.setEnabled(enable);
    }

    /**
     * アカウントのブロック状態に応じて画面を切り替える
     */
    private void AccountBlocked() {
        LinearLayout layoutExport = (LinearLayout) findViewById(R.id.fiscalDe_export_layout_export);

        // When unblocked, the export section comes back and the previously selected filter layout
        // is restored from mExportFilter.type.
        if( !mIsAccountBlocked ) {
            mPIN.setEnabled(true);
            mSecretKey.setEnabled(true);
            mBtnUnblock.setVisibility(View.GONE);
            layoutExport.setVisibility(View.VISIBLE);

            // エクスポートフィルタの表示を更新する
            showExportFilterControl(mExportFilter.type);
        } else {
            mPIN.setEnabled(false);
            mSecretKey.setEnabled(false);
            mBtnUnblock.setVisibility(View.VISIBLE);
            // When blocked, the Unblock button is made focusable and shown in place of the export
            // section.
            mBtnUnblock.setFocusable(true);
            hideKeyboard(mBtnUnblock, true);
            layoutExport.setVisibility(View.GONE);
        }

        // The button state is recomputed in both branches, so the blocked layout also ends with
        // EXPORT set from the current flags.
        enableExportButton();
    }

    /**
     * キーボードを隠す
     * @param view      選択項目
     * @param isForce   trueの場合は隠さない
     */
    private void hideKeyboard(View view, boolean isForce) {
        if (!isForce) {
            InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless the user explicitly opened it.
            imManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * START、ENDが入力されている場合のみ大小比較のチェックを行う
     */
    private boolean checkTransactionNumber()
    {
        int startLen = mStartTransactionNumber.getText().length();
        int endLen = mEndTransactionNumber.getText().length();
        boolean allow = true;

        // An empty start or end value fails without changing the text colors. Otherwise both
        // parsed values are compared: start 10 with end 5 marks both red and fails, while start 5
        // with end 5 passes.
        if(startLen == 0 || endLen == 0) {
            allow = false;
        }
        else {
            long start = Long.parseLong(mStartTransactionNumber.getText().toString());
            long end = Long.parseLong(mEndTransactionNumber.getText().toString());
            if( start > end) {
                mStartTransactionNumber.setTextColor(Color.RED);
                mEndTransactionNumber.setTextColor(Color.RED);
                allow = false;
            } else {
                mStartTransactionNumber.setTextColor(Color.BLACK);
                mEndTransactionNumber.setTextColor(Color.BLACK);
            }
        }

        return allow;
    }

    /**
     * END DATEが開始日以上になっていることをチェックする
     */
    private boolean checkDate()
    {
        boolean allow = true;

        // Both calendars start from the current instant and only year, month and day are then set,
        // so the comparison is effectively by date.
        Calendar clStartDate = Calendar.getInstance();
        Calendar clEndDate   = Calendar.getInstance();

        int[] year = new int[1];
        int[] month = new int[1];
        int[] day = new int[1];

        convertDate(mStartDate.getText().toString(), year, month, day);
        clStartDate.set(year[0], month[0] - 1, day[0]);
        // The same arrays are reused for the end date; an empty end text would leave the start
        // date's values in them.
        convertDate(mEndDate.getText().toString(), year, month, day);
        clEndDate.set(year[0], month[0] - 1, day[0]);

        int compareTo = clStartDate.compareTo(clEndDate);

        // A start after the end fails but does not recolor here; onDateSet applies red to the
        // field that was just picked.
        if( compareTo > 0 ) {
            allow = false;
        } else {
            mStartDate.setTextColor(Color.BLACK);
            mEndDate.setTextColor(Color.BLACK);
        }

        return allow;
    }

    /**
     * エクスポートフィルタの値を、エンジンのフィルタ設定に変換する
     */
    private void getExportFilterInfo() {
        switch(mExportFilter.type) {
            case 0:
                // nothing
                break;
            case 1:
                // The texts are parsed as long so values up to MAX_TRANSACTION_NUMBER fit. Type 1
                // requires both fields to be non-empty before EXPORT is enabled.
                mExportFilter.startTransactionNumber = Long.parseLong(mStartTransactionNumber.getText().toString());
                mExportFilter.endTransactionNumber = Long.parseLong(mEndTransactionNumber.getText().toString());
                mExportFilter.clientId = mClientId.getText().toString();
                break;
            case 2:
                int[] year = new int[1];
                int[] month = new int[1];
                int[] day = new int[1];

                convertDate(mStartDate.getText().toString(), year, month, day);
                // Dates become UTC timestamps spanning whole days: the start date at 00:00:00Z and
                // the end date at 23:59:59Z. The month is used as parsed (1-based) since it goes
                // straight into the string.
                mExportFilter.startDateTime = String.format("%04d-%02d-%02dT00:00:00Z",
                        year[0],
                        month[0],
                        day[0]
                );

                convertDate(mEndDate.getText().toString(), year, month, day);
                mExportFilter.endDateTime = String.format("%04d-%02d-%02dT23:59:59Z",
                        year[0],
                        month[0],
                        day[0]
                );

                mExportFilter.clientId = mClientId.getText().toString();
                break;
        }
    }

    /**
     * 日付の文字列(YYYY/MM/DD)をint値に変換する
     * @param date  日付文字列
     * @param year  年
     * @param month 月
     * @param day   日
     */
    void convertDate(String date, int[] year, int[] month, int[] day) {
        // Parses "Y/M/D" text into the three out-parameters. An empty string leaves them
        // unchanged. split with limit -1 keeps trailing empty parts, and a missing part or
        // non-number makes parsing throw.
        if( date.length() > 0 ) {
            String[] strDate = date.split("/", -1);
            year[0] = Integer.parseInt(strDate[0]);
            month[0] = Integer.parseInt(strDate[1]);
            day[0] = Integer.parseInt(strDate[2]);
        }
    }
}
