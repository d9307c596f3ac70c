/*
 * Lets a user enter TSE administrator credentials, choose an export filter (all, a
 * transaction-number range or a date range, with an optional client ID) and export transaction
 * data to a file. Input watchers and range checks feed enableExportButton, which gates the export
 * button. onClickExport copies the fields into the shared mLoginInfo and mExportFilter objects,
 * reopens the printer connection and hands both objects to ExportAsyncTask. The task reports back
 * through onAsyncTaskFinished, which saves the data or shows a message, and may switch the screen
 * to a blocked layout that sends the user to the unblock activity.
 */
package com.epson.tmutility.printerSettings.fiscalde;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.FiscalDe.TSEManager;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.tmcomm.ComEpsonIo;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * TSEからのトランザクションデータエクスポート
 */
public class FiscalDeExportActivity extends BaseActivity implements View.OnClickListener,
                                                                    View.OnFocusChangeListener,
                                                                    AdapterView.OnItemSelectedListener,
                                                                    AsyncTaskCallback
{
    /** 結果取得用Extra key定義 */
    public static final String EXTRA_DATA_RESULT     = "fiscal_de.result";
    /**
     * Extra keys used by onClickUnblock to pass the user ID and secret key typed on this screen to
     * FiscalDeUnblockActivity.
     */
    public static final String EXTRA_DATA_USER_ID    = "fiscal_de.use_id";
    public static final String EXTRA_DATA_SECRET_KEY = "fiscal_de.secret_key";

    /** 定数 */
    private final static String USER_ID_ADMIN = "Administrator";
    /**
     * Written into a transaction number field when its watcher reports result 2. It is the largest
     * unsigned 32-bit value and still fits in the long that checkTransactionNumber and
     * getExportFilterInfo parse.
     */
    private final static String MAX_TRANSACTION_NUMBER = "4294967295";

    /** 画面起動時の取得画面 **/
    private EditText mUserId          = null;
    private EditText mPIN             = null;
    private EditText mSecretKey       = null;
    private EditText mExportFileName  = null;

    /** エクスポートフィルター */
    private EditText mStartTransactionNumber = null;
    private EditText mEndTransactionNumber   = null;
    private EditText mStartDate              = null;
    private EditText mEndDate                = null;
    private EditText mClientId               = null;
    private Button mBtnUnblock = null;
    private Button mBtnExport  = null;
    /**
     * Set only by the PIN and secret key watchers, and only when they report result 0. Both start
     * false, so export stays disabled until each field has passed its watcher.
     */
    private boolean mIsEnablePIN       = false;
    private boolean mIsEnableSecretKey = false;
    private boolean mIsAccountBlocked  = false;      // 管理者アカウントロック判定

    /**
     * Taken from the application's printer setting store. onClickExport re-initializes it with the
     * reopened EpsonIo object before each export task.
     */
    private TSEManager mTSEManager     = null;
    /**
     * Reused for every export. onClickExport overwrites the credentials, and getExportFilterInfo
     * overwrites only the fields of the current filter type, so fields of other types keep their
     * earlier values.
     */
    private TSEManager.LoginInfo mLoginInfo       = new TSEManager.LoginInfo();
    private TSEManager.ExportFilter mExportFilter = new TSEManager.ExportFilter();

    /**
     * Built once from the stored printer name. It supplies both the generated file names and the
     * export folder.
     */
    private SaveExportFileUtility mUtilExportFile = null;

    private PrinterInfo mPrinterInfo = null;

    /**
     * 画面初期化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When isRestartScreen is set, the method returns before the layout is inflated and before
        // any field is assigned.
        if (isRestartScreen)
        {
            return;
        }

        setContentView(R.layout.activity_fiscal_de_export);

        // TSEの状態取得
        mTSEManager = ((TMUtilityApplication) getApplication()).getPrinterSettingStore().getTSEManager();
        // The printer info is used both for the file name and, in onClickExport, to reopen the
        // printer connection with the saved device type and address.
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplication());
        // ファイル名生成用に内部に保持してしまう
        mUtilExportFile = new SaveExportFileUtility(mPrinterInfo.getPrinterName());

        // コントロールの初期化
        initControl();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // PIN and secret key focus changes do nothing here. When a date or client ID field gains
        // focus, the event is forwarded to onClick, so a date field opens its picker on focus as
        // well as on tap. Every other field hides the keyboard through hideKeyboard, which acts
        // only when focus is lost.
        switch (view.getId())
        {
            // ----------------- 認証関係 -----------------
            case R.id.fiscalDe_export_edit_pin:
            case R.id.fiscalDe_export_edit_secretKey:
                break;
            // ----------------- エクスポートデータ -----------------
            case R.id.fiscalDe_export_edit_exportFilter_clientId:
            case R.id.fiscalDe_export_edit_exportFilter_startDate:
            case R.id.fiscalDe_export_edit_exportFilter_endDate:
                if( hasFocus )
                {
                    onClick(view);
                }
                break;
            default:
                hideKeyboard(view, hasFocus);
                break;
        }
    }

    /**
     * ボタンクリックへの応答（ハンドリング）
     * @param view
     */
    @Override
    public void onClick(View view)
    {
        // Date fields have no key listener, so a tap opens a date picker instead of taking typed
        // input. The keyboard is hidden first in every handled case.
        switch (view.getId())
        {
            case R.id.fiscalDe_export_button_unblock:
                hideKeyboard(view, false);
                onClickUnblock();
                break;
            case R.id.fiscalDe_export_button_export:
                hideKeyboard(view, false);
                onClickExport();
                break;
            case R.id.fiscalDe_export_edit_exportFilter_startDate:
            case R.id.fiscalDe_export_edit_exportFilter_endDate:
                hideKeyboard(view, false);
                onClickDate(view);
                break;
            default:
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        switch (parent.getId())
        {
            // The spinner position is passed through unchanged and becomes the filter type.
            case R.id.fiscalDe_export_spinner_exportFilter:
                hideKeyboard(view, false);
                // フィルター表示の切り替え
                showExportFilterControl(position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            // Only the unblock activity, started with request code 1001, is handled. Its result
            // value is forwarded as this screen's own result so the caller also receives it. A
            // value of 0 clears the blocked flag and restores the export layout, -7 closes this
            // screen, and any other value leaves the screen as it is.
            if ((requestCode == 1001) && (data != null))
            {
                // UnblockからのActivityResult
                int actResult = data.getIntExtra(EXTRA_DATA_RESULT, -1);
                Intent returnData = new Intent();
                returnData.putExtra(EXTRA_DATA_RESULT, actResult);
                this.setResult(RESULT_OK, returnData);
                if (actResult == 0)
                {
                    // 管理者アンロック完了
                    mIsAccountBlocked = false;
                    AccountBlocked();
                }
                else if (actResult == -7)
                {
                    // 本画面を抜ける
                    finish();
                }
            }
        }
    }

    /** エクスポート処理の終了時に呼び出されるcallback処理
     */
    @Override
    public void onAsyncTaskFinished(byte [] exportData, final int location, int status)
    {
        // メッセージボックス表示
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        // Each status selects a message, and some also change state. Status 0 saves the data
        // before reporting success, -4 clears the secret key, and -5 clears the PIN and puts
        // location into the retry text. -6 clears the PIN and switches to the blocked layout. Any
        // unlisted status gets the common communication error text.
        StringBuilder alertText = new StringBuilder();
        // エクスポート結果によるメッセージ処理
        if (status == 0)
        {
            saveExportFile(exportData);
            alertText.append(getString(R.string.Fiscal_de_msg_Success_Export));
        }
        else if (-9 == status)
        {
            alertText.append(getString(R.string.Fiscal_de_msg_Failed_Export));
        }
        else if( -10 == status )
        {
            alertText.append(getString(R.string.Fiscal_de_msg_Failed_Export));
            alertText.append("\n\n");
            alertText.append(getString(R.string.Fiscal_de_msg_Export_NoData));
            alertText.append("\n");
            alertText.append(getString(R.string.Fiscal_de_msg_Export_CheckExportFilter));
        }
        else if (-4 == status)
        {
            mSecretKey.setText("");
            alertText.append(getString(R.string.Fiscal_de_msg_Failed_Login));
        }
        else if( -5 == status )
        {
            mPIN.setText("");
            alertText.append(getString(R.string.Fiscal_de_msg_Failed_Login));
            alertText.append("\n\n");
            alertText.append(getString(R.string.Fiscal_de_msg_Defferent_PIN));
            alertText.append("\n");
            alertText.append(String.format(getString(R.string.Fiscal_de_msg_retry), location));
        }
        else if( -6 == status )
        {
            mPIN.setText("");
            mIsAccountBlocked = true;
            // The flag is set before AccountBlocked runs. That method then disables PIN and secret
            // key, shows the unblock button and hides the export section, and its call to
            // enableExportButton disables export.
            AccountBlocked();
            alertText.append(getString(R.string.Fiscal_de_msg_Failed_Login));
            alertText.append("\n\n");
            alertText.append(getString(R.string.Fiscal_de_msg_AcountBlock_1));
            alertText.append("\n");
            alertText.append(getString(R.string.Fiscal_de_msg_AcountBlock_2));
        }
        else if( -8 == status )
        {
            alertText.append(getString(R.string.Fiscal_de_msg_Failed_Login));
        }
        else
        {
            // それ以外は共通メッセージ
            alertText.append(getString(R.string.CM_Message_Communication_Error));
        }
        alertBuilder.setMessage(alertText.toString());

        alertBuilder.setPositiveButton(R.string.CM_OK, null);

        alertBuilder.create();
        alertBuilder.show();

        // 毎回、ファイル名を再生成する
        mExportFileName.setText(mUtilExportFile.getExportFileName());
    }

    /**
     * exportボタン押下時の処理
     */
    private void onClickExport()
    {
        // The credentials are copied from the fields at the moment of the click. Edits made
        // afterwards reach mLoginInfo only on the next export.
        mLoginInfo.userId    = mUserId.getText().toString();
        mLoginInfo.pin       = mPIN.getText().toString();
        mLoginInfo.secretKey = mSecretKey.getText().toString();
        // エクスポートのパラメータ取得
        getExportFilterInfo();

        EpsonIo epsonIoObj = ((TMUtilityApplication)getApplication()).getIoObj();

        ComEpsonIo io = new ComEpsonIo();

        try {
            // The connection is closed and reopened before every export. An EpsonIoException is
            // only printed, and the method still goes on to initialize the TSE manager and start
            // the task.
            epsonIoObj.close();
            epsonIoObj.open(io.getPrinterTypeToDevType(mPrinterInfo.getDeviceType()), mPrinterInfo.getAddress(), null);
        } catch (EpsonIoException e) {
            e.printStackTrace();
        }

        // 一応再初期化
        mTSEManager.initialize(epsonIoObj);

        // AsyncTask処理
        new ExportAsyncTask(this, this, mTSEManager, mLoginInfo, mExportFilter).execute();
    }


    /**
     * unblockボタン押下時の処理
     */
    private void onClickUnblock()
    {
        // The typed user ID and secret key are passed along. Request code 1001 must match the
        // check in onActivityResult.
        Intent intent = new Intent(this, FiscalDeUnblockActivity.class);
        intent.putExtra(EXTRA_DATA_USER_ID, mUserId.getText().toString());
        intent.putExtra(EXTRA_DATA_SECRET_KEY, mSecretKey.getText().toString());
        startActivityForResult(intent, 1001);
    }

    /** エクスポートフィルターの日付入力押下時の処理 **/
    private void onClickDate(View editView)
    {
        // The one-element arrays serve as out-parameters for convertDate. For example, text with
        // month 3 yields month[0] = 3, and the picker receives 2 because DatePickerDialog months
        // start at zero. onDateSet adds 1 back when it writes the yyyy/MM/dd text.
        final EditText edt = (EditText)findViewById(editView.getId());
        int[] year     = new int[1];
        int[] month    = new int[1];
        int[] dayOfMon = new int[1];
        convertDate(edt.getText().toString(), year, month, dayOfMon);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                edt.setText( String.format("%04d/%02d/%02d", year, monthOfYear + 1, dayOfMonth ) );
                // The picked date is checked against the other field. A start date after the end
                // date turns only the edited field red, while a valid range is turned black by
                // checkDate itself.
                if( !checkDate() )
                {
                    edt.setTextColor(Color.RED);
                }
                enableExportButton();
            }
        }, year[0], month[0] - 1, dayOfMon[0]);
        // Limits the selectable range to the years 2000 through 2099.
        GregorianCalendar startCalendar = new GregorianCalendar();
        startCalendar.set(2000,  0,  1,  0,  0,  0);
        GregorianCalendar endCalendar = new GregorianCalendar();
        endCalendar.set(2099, 11, 31, 23, 59, 59);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMaxDate(endCalendar.getTimeInMillis());
        datePicker.setMinDate(startCalendar.getTimeInMillis());
        dialog.show();
    }

    /**
     * コントロールの初期化
     */
    private void initControl()
    {
        // Every view is looked up before any init helper runs. Those helpers call setText, which
        // fires watchers that call enableExportButton, and that method reads mExportFileName, the
        // transaction fields and mBtnExport.
        mUserId         = (EditText)findViewById( R.id.fiscalDe_export_edit_userId );
        mPIN            = (EditText)findViewById( R.id.fiscalDe_export_edit_pin );
        mSecretKey      = (EditText)findViewById( R.id.fiscalDe_export_edit_secretKey );
        mExportFileName = (EditText)findViewById( R.id.fiscalDe_export_edit_exportFileName );
        mStartTransactionNumber = (EditText)findViewById( R.id.fiscalDe_export_edit_exportFilter_startTransaction );
        mEndTransactionNumber   = (EditText)findViewById( R.id.fiscalDe_export_edit_exportFilter_endTransaction );
        mStartDate              = (EditText)findViewById( R.id.fiscalDe_export_edit_exportFilter_startDate );
        mEndDate                = (EditText)findViewById( R.id.fiscalDe_export_edit_exportFilter_endDate );
        mClientId               = (EditText)findViewById( R.id.fiscalDe_export_edit_exportFilter_clientId );
        mBtnUnblock             = (Button)findViewById( R.id.fiscalDe_export_button_unblock );
        mBtnExport              = (Button)findViewById( R.id.fiscalDe_export_button_export );

        // UserIdの設定
        initUserId();
        // PINの設定
        initPIN();
        // SecretKeyの設定
        initSecretKey();
        mBtnUnblock.setOnClickListener(this);
        // The unblock button starts hidden. AccountBlocked at the end of this method shows it only
        // when mIsAccountBlocked is set.
        mBtnUnblock.setVisibility(View.GONE);


        initExportFileName();

        initExportFilter();

        // Exportの設定
        // Transaction From
        initTransactionNumber(mStartTransactionNumber);
        // Transaction To
        initTransactionNumber(mEndTransactionNumber);
        // DateFrom
        initExportDate(mStartDate);
        // DateTo
        initExportDate(mEndDate);
        // ClientId
        initClientId();

        mBtnExport.setOnClickListener(this);

        // Runs last, so the blocked or unblocked layout, the filter visibility and the button
        // state are applied once all controls are ready.
        AccountBlocked();
    }

    /** エクスポートフィルターの設定 **/
    private void initExportFilter()
    {
        Spinner spnr = (Spinner)findViewById( R.id.fiscalDe_export_spinner_exportFilter );
        if( spnr == null )
        {
            return;
        }

        // The entries must stay in the order All, Transaction, Date. showExportFilterControl
        // treats the selected position as mExportFilter.type, and AccountBlocked passes the type
        // back as a position.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_spinner_item);
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        adapter.add(getString(R.string.Fiscal_de_ExportFilter_All) );
        adapter.add(getString(R.string.Fiscal_de_ExportFilter_Transaction) );
        adapter.add(getString(R.string.Fiscal_de_ExportFilter_Date) );
        spnr.setAdapter( adapter );
        spnr.setOnItemSelectedListener(this);
        spnr.setSelection(0);
    }

    /** UserIdの設定 **/
    private void initUserId()
    {
        // UserIdに対しては入力制限を設定しない
        // =============== UserIdの初期値 ===============
        mUserId.setText(USER_ID_ADMIN);
    }

    /** PINの設定 **/
    private void initPIN()
    {
        // The watcher reports a result code on each change. Only 0 counts as valid: it sets
        // mIsEnablePIN and turns the text black, while any other code clears the flag and turns it
        // red. The input filter's length limit is taken from the watcher, so both use the same
        // maximum.
        InputFilter[] filters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher(new FiscalDeInputWatcher.ITextWatcherCallback()
        {
            @Override
            public void textChangeCallback(String text, int result)
            {
                mIsEnablePIN = false;
                int color = Color.RED;
                if( result == 0 )
                {
                    mIsEnablePIN = true;
                    color = Color.BLACK;
                }
                mPIN.setTextColor(color);
                enableExportButton();
            }
        });
        watcher.setFilter(1);
        filter.setFilter(1);
        filter.setTextLength(watcher.getMaxLength());
        filters[0] = filter;
        mPIN.setOnFocusChangeListener(this);
        mPIN.setFilters(filters);
        mPIN.addTextChangedListener(watcher);
    }

    /** SecretKeyの設定 **/
    private void initSecretKey()
    {
        // Works like initPIN and updates mIsEnableSecretKey, but the watcher uses filter mode 3,
        // so its rule and maximum length come from a different setting.
        InputFilter[] filters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher(new FiscalDeInputWatcher.ITextWatcherCallback()
        {
            @Override
            public void textChangeCallback(String text, int result)
            {
                mIsEnableSecretKey = false;
                int color = Color.RED;
                if( result == 0 )
                {
                    mIsEnableSecretKey = true;
                    color = Color.BLACK;
                }
                mSecretKey.setTextColor(color);
                enableExportButton();
            }
        });
        watcher.setFilter(3);
        filter.setFilter(1);
        filter.setTextLength(watcher.getMaxLength());
        filters[0] = filter;
        mSecretKey.setOnFocusChangeListener(this);
        mSecretKey.setFilters(filters);
        mSecretKey.addTextChangedListener(watcher);
    }

    /** ExportFileNameの設定 **/
    private void initExportFileName()
    {
        // The watcher's result is ignored, because enableExportButton checks only that the name is
        // not empty. The initial name is set after the watcher is attached, so it also triggers a
        // button refresh.
        InputFilter[] filters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher(new FiscalDeInputWatcher.ITextWatcherCallback()
        {
            @Override
            public void textChangeCallback(String text, int result)
            {
                enableExportButton();
            }
        });
        watcher.setFilter(0);
        filter.setFilter(0);
        filters[0] = filter;
        mExportFileName.setOnFocusChangeListener(this);
        mExportFileName.setFilters(filters);
        mExportFileName.addTextChangedListener(watcher);
        // 初期値を設定する
        mExportFileName.setText(mUtilExportFile.getExportFileName());
    }

    /** エクスポートフィルタのトランザクション番号設定 **/
    private void initTransactionNumber(EditText targetView)
    {
        // The same helper serves both the start and the end field. The captured editText makes
        // each callback overwrite its own field.
        final EditText editText = targetView;
        InputFilter[] filters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher(new FiscalDeInputWatcher.ITextWatcherCallback()
        {
            @Override
            public void textChangeCallback(String text, int result)
            {
                // Replacing the text fires this watcher again for the new value before
                // enableExportButton runs.
                if( 2 == result )
                {
                    // 最大値からあふれた場合は上限値を設定する
                    editText.setText(MAX_TRANSACTION_NUMBER);
                }
                enableExportButton();
            }
        });
        watcher.setFilter(4);
        filter.setFilter(2);
        filter.setTextLength(watcher.getMaxLength());
        filters[0] = filter;
        targetView.setOnFocusChangeListener(this);
        targetView.setFilters(filters);
        targetView.addTextChangedListener(watcher);
        // Both fields start at "0", so the default range 0 to 0 passes checkTransactionNumber.
        targetView.setText("0");
    }

    /** エクスポートフィルターの日付設定 **/
    private void initExportDate(EditText targetView)
    {
        if( targetView == null )
        {
            return;
        }
        targetView.setOnFocusChangeListener(this);
        targetView.setOnClickListener(this);
        // With a null key listener the field cannot be typed into; the date picker is its only way
        // to change. The initial text is today's date with the year unpadded, which convertDate
        // parses just like the picker's zero-padded format because it splits on "/".
        targetView.setKeyListener(null);
        Calendar calendar = Calendar.getInstance();
        targetView.setText( String.format( "%d/%02d/%02d",
                                            calendar.get(Calendar.YEAR),
                                            calendar.get(Calendar.MONTH) + 1,
                                            calendar.get(Calendar.DATE) ) );
    }

    /** クライアントIDの設定 **/
    private void initClientId()
    {
        InputFilter[] filters = new InputFilter[1];
        FiscalDeTextInputFilter filter = new FiscalDeTextInputFilter();
        // The empty callback means the client ID never affects the button state. The value is read
        // only by getExportFilterInfo for filter types 1 and 2.
        FiscalDeInputWatcher watcher = new FiscalDeInputWatcher(new FiscalDeInputWatcher.ITextWatcherCallback()
        {
            @Override
            public void textChangeCallback(String text, int result)
            {
            }
        });
        watcher.setFilter(5);
        filter.setFilter(100);
        filter.setTextLength(watcher.getMaxLength());
        filters[0] = filter;
        mClientId.setOnFocusChangeListener(this);
        mClientId.setFilters(filters);
        mClientId.addTextChangedListener(watcher);
    }

    private void saveExportFile(byte [] exportData)
    {
        // ファイル名とフォルダ生成
        String fileName = mExportFileName.getText().toString();
        // The file goes into the utility's export folder under whatever name the field holds at
        // that moment, which the user may have edited.
        String tmpFolderPath = mUtilExportFile.getExportFolder(this);

        File exportFile = new File(tmpFolderPath, fileName);

        SaveExportFile saveExportFile = new SaveExportFile();
        saveExportFile.save(exportFile.getAbsolutePath(), exportData);
    }

    /** エクスポートフィルターの切り替え **/
    private void showExportFilterControl(int spinnerPosition)
    {
        LinearLayout linearLayoutTransaction = (LinearLayout) findViewById(R.id.fiscalDe_export_layout_exportFilter_transaction);
        LinearLayout linearLayoutDate        = (LinearLayout) findViewById(R.id.fiscalDe_export_layout_exportFilter_date);
        LinearLayout linearLayoutClientId    = (LinearLayout) findViewById(R.id.fiscalDe_export_layout_exportFilter_clientId);
        // A position outside 0 to 2 leaves the type and the layouts unchanged but still refreshes
        // the button.
        switch (spinnerPosition)
        {
            case 0: // All
                mExportFilter.type = 0;
                // Transaction
                linearLayoutTransaction.setVisibility(View.GONE);
                // Date
                linearLayoutDate.setVisibility(View.GONE);
                // clientId
                linearLayoutClientId.setVisibility(View.GONE);
                break;
            case 1: // TransactionFilter
                mExportFilter.type = 1;
                // Transaction
                linearLayoutTransaction.setVisibility(View.VISIBLE);
                // Date
                linearLayoutDate.setVisibility(View.GONE);
                // clientId
                linearLayoutClientId.setVisibility( View.VISIBLE );
                break;
            case 2: // DateFilter
                mExportFilter.type = 2;
                // Date
                linearLayoutDate.setVisibility(View.VISIBLE);
                // Transaction
                linearLayoutTransaction.setVisibility(View.GONE);
                // clientId
                linearLayoutClientId.setVisibility( View.VISIBLE );
                break;
        }
        // エクスポートボタンの状態を更新する
        enableExportButton();
    }


    /** exportファイル名が入力され、
     * Administrator情報（PIN、SecretKey）が正しく、フィルターがON時には
     * 正しい入力になっている場合はエクスポートが可能 **/
    private void enableExportButton()
    {
        // Trace: with a non-empty name, filter type 1, start 10 and end 5, checkTransactionNumber
        // returns false, so the button stays gray and disabled even when PIN and secret key are
        // valid. Type 0 skips range checks. The text turns white only when every check passes.
        boolean isEnable = false;
        int textColor = Color.GRAY;
        int lengthFileName = mExportFileName.length();
        if( lengthFileName > 0 )
        {
            // ファイル名がOKの場合のみ、ボタンの状態は可になる。
            isEnable = true;
            switch( mExportFilter.type )
            {
                case 1:
                    // トランザクションの大小判定をする
                    isEnable = checkTransactionNumber();
                    break;
                case 2:
                    // 日付フィルタの大小判定
                    isEnable = checkDate();
                    break;
            }
            if( isEnable )
            {
                // PIN と SecretKey が有効範囲になっていること
                isEnable = mIsEnablePIN && mIsEnableSecretKey;
                if( isEnable )
                {
                    textColor = Color.WHITE;
                }
            }
        }
        mBtnExport.setTextColor(textColor);
        mBtnExport.setEnabled(isEnable);
    }


    /**
     * 管理者認証の切り替え処理
     */
    private void AccountBlocked()
    {
        // The unblocked branch restores filter visibility through showExportFilterControl, which
        // calls enableExportButton itself. The blocked branch hides the whole export section.
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.fiscalDe_export_layout_export);
        if( !mIsAccountBlocked )
        {
            mPIN.setEnabled(true);
            mSecretKey.setEnabled(true);
            mBtnUnblock.setVisibility(View.GONE);
            linearLayout.setVisibility( View.VISIBLE );

            // エクスポートフィルター表示の切り替え
            showExportFilterControl(mExportFilter.type);
        }
        else
        {
            mPIN.setEnabled(false);
            mSecretKey.setEnabled(false);
            mBtnUnblock.setVisibility( View.VISIBLE );
            mBtnUnblock.setFocusable(true);
            hideKeyboard(mBtnUnblock, true);
            linearLayout.setVisibility( View.GONE );
        }
        enableExportButton();
    }

    /**
     * キーボード非表示切り替え.
     * ※isFocusがfalseの場合にキーボードを隠す
     *
     * @param view 対象のView
     * @param isFocus テキストがフォーカスあり/なしのフラグ
     */
    private void hideKeyboard(View view, boolean isFocus)
    {
        // The keyboard is hidden only when isFocus is false. Passing true leaves it as it is.
        if (!isFocus)
        {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** TransactionNumberのエクスポート範囲チェック **/
    private boolean checkTransactionNumber()
    {
        boolean isEnable = false;
        // If either field is empty, the method returns false without changing colors. Equal values
        // pass; for example, 7 to 7 is enabled.
        if( ( mStartTransactionNumber.getText().length() != 0 ) &&
            ( mEndTransactionNumber.getText().length() != 0 ) )
        {
            long start = Long.parseLong( mStartTransactionNumber.getText().toString() );
            long end = Long.parseLong( mEndTransactionNumber.getText().toString() );
            if( start <= end )
            {
                // 入力未入力、範囲外の場合、そのままエクスポートボタンはNGにする
                isEnable = true;
                //  確認したら黒にする
                mStartTransactionNumber.setTextColor(Color.BLACK);
                mEndTransactionNumber.setTextColor(Color.BLACK);
            }
            else
            {
                // 入力範囲外の場合、赤にする。
                mStartTransactionNumber.setTextColor(Color.RED);
                mEndTransactionNumber.setTextColor(Color.RED);
            }
        }
        return isEnable;
    }

    /** dateTimeのエクスポート範囲チェック **/
    private boolean checkDate()
    {
        // A start on the same day as the end passes. A later start returns false without
        // recoloring, so the red color is set only by onDateSet.
        boolean isEnable = true;

        Calendar startCal = Calendar.getInstance();
        Calendar endCal   = Calendar.getInstance();
        int[] year     = new int[1];
        int[] month    = new int[1];
        int[] dayOfMon = new int[1];
        // Startの日付（Calendarの月は0始まり）
        convertDate(mStartDate.getText().toString(), year, month, dayOfMon);
        // The month is reduced by one because Calendar months start at zero.
        startCal.set(year[0], month[0] - 1, dayOfMon[0]);

        // Endの日付
        convertDate(mEndDate.getText().toString(), year, month, dayOfMon);
        endCal.set(year[0], month[0] - 1, dayOfMon[0]);

        if( startCal.compareTo( endCal ) <= 0 )
        {
            mStartDate.setTextColor(Color.BLACK);
            mEndDate.setTextColor(Color.BLACK);
        }
        else
        {
            isEnable = false;
        }
        return isEnable;
    }

    /** ExportFilterの情報を取得 **/
    private void getExportFilterInfo()
    {
        // Only the fields of the current type are written. For dates, the month is used as typed
        // with no decrement: day 5 of month 3 becomes "-03-05T00:00:00Z" for the start and
        // "-03-05T23:59:59Z" for the end, so the whole end day is included.
        switch( mExportFilter.type )
        {
            case 1:
                mExportFilter.startTransactionNumber = Long.parseLong( mStartTransactionNumber.getText().toString() );
                mExportFilter.endTransactionNumber   = Long.parseLong( mEndTransactionNumber.getText().toString() );
                mExportFilter.clientId               = mClientId.getText().toString();
                break;
            case 2:
                // 開始時間は 入力された日付の 00:00:00Zを指定
                int[] year     = new int[1];
                int[] month    = new int[1];
                int[] dayOfMon = new int[1];
                // Startの日付
                convertDate(mStartDate.getText().toString(), year, month, dayOfMon);
                mExportFilter.startDateTime = String.format( "%04d-%02d-%02dT00:00:00Z", year[0], month[0], dayOfMon[0] );
                // Endの日付
                convertDate(mEndDate.getText().toString(), year, month, dayOfMon);
                mExportFilter.endDateTime         = String.format( "%04d-%02d-%02dT23:59:59Z", year[0], month[0], dayOfMon[0] );
                mExportFilter.clientId            = mClientId.getText().toString();
                break;
            case 0:
            default:
                // 何も設定しない
        }

    }

    /** 日付変換（"/"区切り）
     * @param source
     * @param year
     * @param month
     * @param dayOfMon
     */
    void convertDate(String source, int[] year, int[] month, int[] dayOfMon)
    {
        // An empty source leaves the arrays unchanged, so they keep the caller's values. Those are
        // zeros for fresh arrays, or the start date when checkDate reuses the arrays for the end
        // date. The limit of -1 keeps trailing empty parts, and three parts are read.
        if( source.length() > 0 )
        {
            String[] split = source.split("/", -1);
            year[0]     = Integer.parseInt(split[0]);
            month[0]    = Integer.parseInt(split[1]);
            dayOfMon[0] = Integer.parseInt(split[2]);
        }
    }


}
