/*
 * Screen for unblocking a fiscal admin account with a PUK and a new PIN. The user ID and secret
 * key arrive as intent extras, and the two input fields are guarded by an input filter and a
 * watcher whose callbacks enable the Unblock button only when both values are valid. Pressing the
 * button reopens the shared printer connection, hands it to the TSE manager and starts
 * UnblockAsyncTask. That task reports back through onAsyncTaskFinished, which shows the outcome in
 * a dialog and closes the screen only on success or account lock.
 */
package com.epson.tmutility.printerSettings.fiscalde;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.FiscalDe.TSEManager;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.tmcomm.ComEpsonIo;

public class FiscalDeUnblockActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AsyncTaskCallback
{
    private EditText mUserId = null;
    private EditText mPUK = null;
    private EditText mNewPIN = null;
    private Button mBtnUnblock = null;

    /**
     * Validity flags set by the field watchers. Both must be true before the Unblock button is
     * enabled.
     */
    private boolean mIsEnablePUK = false;
    private boolean mIsEnableNewPIN = false;

    private TSEManager mTSEManager = null;
    /**
     * Shared with UnblockAsyncTask. The fields are filled from intent extras and refreshed from
     * the input fields just before each attempt.
     */
    private TSEManager.UnblockInfo mUnblockInfo = new TSEManager.UnblockInfo();

    private PrinterInfo mPrinterInfo = null;

    /**
     * Create screen
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When BaseActivity marks the screen as restarting, no layout or controls are set up.
        if (isRestartScreen == true) {
            return;
        }

        setContentView(R.layout.activity_fiscal_de_unblock);

        TMUtilityApplication app = (TMUtilityApplication)getApplication();
        mTSEManager = app.getPrinterSettingStore().getTSEManager();

        Intent intent = getIntent();
        mUnblockInfo.userId = intent.getStringExtra("fiscal_de.use_id");
        mUnblockInfo.secretKey = intent.getStringExtra("fiscal_de.secret_key");
        mPrinterInfo = AppPrefs.loadPrinterInfo(getApplication());

        initControl();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Of the fields that register this listener, only the PUK field reaches the default
        // branch, so the keyboard hides when focus leaves it.
        switch (view.getId()){
            case R.id.fiscal_de_unblock_edit_new_pin:
            case R.id.fiscal_de_unblock_edit_user_id: {
                break;
            }
            default: {
                hideKeyboard(view, hasFocus);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fiscal_de_unblock_button_unblock: {
                hideKeyboard(view, false);
                onClickUnblock();
                break;
            }
        }
    }

    @Override
    public void onAsyncTaskFinished(byte[] result, int remainCount, int errorType) {
        Intent intent = new Intent();
        // The result is always RESULT_OK, and the caller reads the outcome from the error code in
        // this extra.
        intent.putExtra("fiscal_de.result", errorType);
        setResult(RESULT_OK, intent);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        StringBuilder stringBuilder = new StringBuilder();

        switch (errorType) {
            case 0: {
                stringBuilder.append(getString(R.string.Fiscal_de_msg_Success_Unblock));
                break;
            }
            case -4: {
                stringBuilder.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
                break;
            }
            case -1: {
                // Clearing a field fires its watcher, which flags the empty text as a length error
                // and disables the Unblock button until the field is filled again.
                mNewPIN.setText("");
                stringBuilder.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
                stringBuilder.append("\n");
                stringBuilder.append(getString(R.string.Fiscal_de_msg_New_PIN));
                break;
            }
            case -5: {
                mPUK.setText("");
                stringBuilder.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
                stringBuilder.append("\n");
                stringBuilder.append(getString(R.string.Fiscal_de_msg_Defferent_PUK));
                stringBuilder.append("\n");
                // For the wrong-PUK case, the retry count reported by the task is added to the
                // message.
                stringBuilder.append(String.format(getString(R.string.Fiscal_de_msg_retry), remainCount));
                break;
            }
            case -7: {
                stringBuilder.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
                stringBuilder.append("\n");
                stringBuilder.append(getString(R.string.Fiscal_de_msg_Account_Lock));
                break;
            }
            case -8: {
                stringBuilder.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
                break;
            }
            default: {
                stringBuilder.append(getString(R.string.CM_Message_Communication_Error));
                break;
            }
        }

        builder.setMessage(stringBuilder.toString());
        builder.setPositiveButton(R.string.CM_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The screen closes only on success or on the account-lock outcome. In every other
                // case it stays open so the user can correct the input and retry.
                if ((errorType == 0) || (-7 == errorType)) {
                    finish();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onClickUnblock() {
        // The user ID is taken again from the field, so any edit replaces the value from the
        // intent. The secret key from the intent is kept as it is.
        mUnblockInfo.userId = mUserId.getText().toString();
        mUnblockInfo.puk = mPUK.getText().toString();
        mUnblockInfo.newPin = mNewPIN.getText().toString();

        EpsonIo pIoObj = ((TMUtilityApplication) this.getApplication()).getIoObj();
        ComEpsonIo cEpsonIo = new ComEpsonIo();
        try {
            // The shared I/O object is closed and reopened to the saved printer's type and
            // address. A failure is only printed, and the TSE manager is still initialized with
            // it.
            pIoObj.close();
            pIoObj.open(cEpsonIo.getPrinterTypeToDevType(mPrinterInfo.getDeviceType()), mPrinterInfo.getAddress(), null);
        }catch (EpsonIoException ex) {
            ex.printStackTrace();
        }

        mTSEManager.initialize(pIoObj);

        // The task runs the unblock off the UI thread and calls onAsyncTaskFinished on this
        // activity when it is done.
        UnblockAsyncTask task = new UnblockAsyncTask(this, this, mTSEManager, mUnblockInfo);
        task.execute();
    }

    /**
     * Initialize controls on the screen
     */
    private void initControl() {
        mUserId = (EditText)findViewById(R.id.fiscal_de_unblock_edit_user_id);
        mPUK = (EditText)findViewById(R.id.fiscal_de_unblock_edit_pku);
        mNewPIN = (EditText)findViewById(R.id.fiscal_de_unblock_edit_new_pin);
        // The button must be looked up before the init calls, because initNewPIN's setText
        // triggers a callback that calls enableUnblockButton.
        mBtnUnblock = (Button)findViewById(R.id.fiscal_de_unblock_button_unblock);

        initUserId();
        initPUK();
        initNewPIN();

        mBtnUnblock.setOnClickListener(this);
    }

    private void initUserId() {
        mUserId.setText(mUnblockInfo.userId);
    }

    private void initPUK() {
        InputFilter[] mFilters = new InputFilter[1];
        FiscalDeTextInputFilter fiscalDeInput = new FiscalDeTextInputFilter();
        FiscalDeInputWatcher inputWatcher = new FiscalDeInputWatcher(new FiscalDeInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int result) {
                mIsEnablePUK = false;
                int color = Color.RED;
                if (FiscalDeInputWatcher.SUCCESS == result) {
                    mIsEnablePUK = true;
                    color = Color.BLACK;
                }
                mPUK.setTextColor(color);
                enableUnblockButton();
            }
        });
        inputWatcher.setFilter(FiscalDeInputWatcher.FILTER_PUK);
        // The filter type 1 differs from FILTER_CLIENT_ID (100), so only the inherited length and
        // ASCII checks apply to this field, with no per-character pattern.
        fiscalDeInput.setFilter(1);
        // Takes the length from the PUK row of the watcher's table (6), so the filter blocks
        // typing past the length the watcher requires.
        fiscalDeInput.setTextLength(inputWatcher.getMaxLength());
        mFilters[0] = fiscalDeInput;

        mPUK.setOnFocusChangeListener(this);
        mPUK.setFilters(mFilters);
        mPUK.addTextChangedListener(inputWatcher);
    }

    private void initNewPIN() {
        InputFilter[] mFilters = new InputFilter[1];
        FiscalDeTextInputFilter fiscalDeInput = new FiscalDeTextInputFilter();
        FiscalDeInputWatcher inputWatcher = new FiscalDeInputWatcher(new FiscalDeInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int result) {
                mIsEnableNewPIN = false;
                int color = Color.RED;
                if (FiscalDeInputWatcher.SUCCESS == result) {
                    mIsEnableNewPIN = true;
                    color = Color.BLACK;
                }
                mNewPIN.setTextColor(color);
                enableUnblockButton();
            }
        });
        inputWatcher.setFilter(FiscalDeInputWatcher.FILTER_PIN);
        fiscalDeInput.setFilter(1);
        fiscalDeInput.setTextLength(inputWatcher.getMaxLength());
        mFilters[0] = fiscalDeInput;

        mNewPIN.setOnFocusChangeListener(this);
        mNewPIN.setFilters(mFilters);
        mNewPIN.addTextChangedListener(inputWatcher);
        // Setting empty text fires the watcher at once, so mIsEnableNewPIN starts out false and
        // the Unblock button starts disabled. mIsEnablePUK is still false at this point.
        mNewPIN.setText("");
    }

    private void enableUnblockButton() {
        boolean isEnable = false;
        int color = Color.GRAY;
        // The button is enabled only while the latest text in both the PUK field and the new PIN
        // field passed its watcher.
        if (mIsEnablePUK && mIsEnableNewPIN) {
            isEnable = true;
            color = Color.WHITE;
        }
        mBtnUnblock.setTextColor(color);
        mBtnUnblock.setEnabled(isEnable);
    }

    /**
     * Hide the software keyboard when the view loses focus.
     */
    private void hideKeyboard(View view, boolean hasFocus) {
        // The keyboard is hidden only when focus is lost. Gaining focus leaves it unchanged.
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
