/*
 * The screen for unblocking the TSE admin PIN. It shows the user ID passed in the intent and takes
 * a PUK and a new PIN. Each of those two fields has an input filter that limits typing and a
 * watcher that colours the text red or black and sets a validity flag. enableUnblockButton enables
 * Unblock only when both flags are true. A click copies the fields into the shared UnblockInfo,
 * which also holds the secret key from the intent, and initializes TSEManager for the stored
 * printer's port type. It then runs UnblockAsyncTask, whose result comes back through
 * onAsyncTaskFinished.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.engine.fiscalinformationde.TSEManager;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

public class FiscalDeUnblockActivity extends BasePrinterSettingActivity
        implements View.OnClickListener, View.OnFocusChangeListener, AsyncTaskCallback {

    /** EditTextユーザID */
    private EditText mUserId = null;
    /** EditTextアドミンPUK */
    private EditText mPUK = null;
    /** EditText新しいアドミンPIN */
    private EditText mNewPIN = null;
    /** ボタンUnblock開始 */
    private Button mBtnUnblock = null;

    /** PUK入力チェックOK */
    private boolean mIsEnablePUK = false;
    /** 新しいPIN入力チェックOK */
    private boolean mIsEnableNewPIN = false;

    /** TSEManager */
    private TSEManager mTSEManager = null;
    /** UnblockInfo */
    private TSEManager.UnblockInfo mUnblockInfo = new TSEManager.UnblockInfo();

    /** プリンター情報 */
    private PrinterInfo mPrinterInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_fiscal_de_unblock);
        // When the base class marks the screen as restarted, setup stops here, so the manager, the
        // intent values, the printer info and the controls are not initialized again.
        if( this.isRestartScreen )
        {
            // 画面回転時は処理しない
            return;
        }
        // TSEManagerを取得します。
        TMUtilityApplication app = (TMUtilityApplication) this.getApplication();
        mTSEManager = app.getPrinterSettingStore().getTSEManager();

        Intent intent = this.getIntent();
        // ユーザIDを取得します。
        mUnblockInfo.userId = intent.getStringExtra("fiscal_de.use_id");
        // SecretKeyを取得します。
        mUnblockInfo.secretKey = intent.getStringExtra("fiscal_de.secret_key");

        // 選択プリンタを取得します。
        mPrinterInfo = AppPrefs.loadPrinterInfo(this.getApplication());
        // 画面部品初期化します。
        initControl();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // キーボード非表示処理
        switch( v.getId() ){
        // The user ID field has no focus listener set, so in practice only the PUK field hides the
        // keyboard when it loses focus.
        case R.id.fiscal_de_unblock_edit_user_id:   // ユーザID
        case R.id.fiscal_de_unblock_edit_new_pin:   // 新しいアドミンPIN
            break;
        case R.id.fiscal_de_unblock_edit_pku:       // PUK
        default:
            hideKeyboard(v, hasFocus);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if( R.id.fiscal_de_unblock_button_unblock == v.getId() ){
            // false is passed so that the keyboard is always hidden before the task starts.
            hideKeyboard(v, false);
            // ブロック解除開始
            onClickUnblock();
        }
    }

    @Override
    public void onAsyncTaskFinished(byte[] data, int remainingRetries, int errorNo) {

        // The result is set with RESULT_OK whatever the outcome, so the caller must read
        // "fiscal_de.result" to learn the error code.
        Intent result = new Intent();
        result.putExtra("fiscal_de.result", errorNo);
        setResult(Activity.RESULT_OK, result);

        AlertDialog.Builder adb = null;
        StringBuilder msg = null;
        adb = new AlertDialog.Builder(FiscalDeUnblockActivity.this);
        msg = new StringBuilder();

        // -1 clears the new PIN, and -5 clears the PUK and shows the remaining retries. Codes not
        // listed, such as -2 returned by the task when the port cannot be opened, show the
        // communication error.
        switch(errorNo){
        case 0:
            // 成功
            msg.append(getString(R.string.Fiscal_de_msg_Success_Unblock));
            break;
        case -1:
            // Clearing the field fires its watcher: length 0 is below the PIN minimum of 5, so the
            // field turns invalid and the Unblock button is disabled.
            mNewPIN.setText("");
            msg.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
            msg.append("\n");
            msg.append(getString(R.string.Fiscal_de_msg_New_PIN));
            break;
        case -4:
            msg.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
            break;
        case -5:
            // PUKエラー(リトライ回数あり)
            mPUK.setText("");
            msg.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
            msg.append("\n");
            msg.append(getString(R.string.Fiscal_de_msg_Defferent_PUK));
            msg.append("\n");
            msg.append(String.format(getString(R.string.Fiscal_de_msg_retry),remainingRetries));
            break;
        case -7:
            // アカウントロック
            msg.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
            msg.append("\n");
            msg.append(getString(R.string.Fiscal_de_msg_Account_Lock));
            break;
        case -8:
            msg.append(getString(R.string.Fiscal_de_msg_Failed_Unblock));
            break;
        default:
            msg.append(getString(R.string.CM_Message_Communication_Error));
            break;
        }
        adb.setMessage(msg.toString());
        // Only success (0) and account lock (-7) close the screen; other failures keep it open so
        // the user can correct the input and retry.
        adb.setPositiveButton(R.string.CM_OK, (dialogInterface, which) -> {
            // Unblockに成功した場合 or エラーが「認証NGでアカウントロック」の場合、画面を終了します。
            if( (0 == errorNo) || (-7 == errorNo) ){
                // 自分を終了します。
                FiscalDeUnblockActivity.this.finish();
            }
        });
        adb.create();
        adb.show();
    }

    /**
     * 画面部品初期化
     */
    private void initControl(){
        // ユーザID
        mUserId = (EditText)findViewById(R.id.fiscal_de_unblock_edit_user_id);
        // PUK
        mPUK = (EditText)findViewById(R.id.fiscal_de_unblock_edit_pku);
        // 新しいアドミンPIN
        mNewPIN = (EditText)findViewById(R.id.fiscal_de_unblock_edit_new_pin);
        // ボタンUnblock開始
        mBtnUnblock = (Button)findViewById(R.id.fiscal_de_unblock_button_unblock);

        // ユーザID
        initUserId();
        // PUK
        initPUK();
        // 新しいPIN
        initNewPIN();

        // Unblock開始ボタン
        mBtnUnblock.setOnClickListener(this);
    }

    /**
     * ユーザID初期化
     */
    private void initUserId(){
        // 入力チェックしません。
        mUserId.setText(mUnblockInfo.userId);
    }

    /**
     * PUK初期化
     */
    private void initPUK(){

        // PUKフィルター
        InputFilter[] inputFilter = new InputFilter[1];
        // Each field gets its own filter and watcher pair; the watcher's table maximum becomes the
        // filter's length cap.
        FiscalDeTextInputFilter textInputFilter = new FiscalDeTextInputFilter();
        // 文字数チェック
        FiscalDeInputWatcher textWatcher = new FiscalDeInputWatcher((text, ret) -> {
            // PUK チェック
            mIsEnablePUK = false;
            int color = Color.RED;
            if( FiscalDeInputWatcher.SUCCESS == ret ){
                color = Color.BLACK;
                mIsEnablePUK = true;
            }
            mPUK.setTextColor(color);
            enableUnblockButton();
        });

        // The PUK range is {6, 6}, so only exactly 6 characters make the field valid.
        textWatcher.setFilter(FiscalDeInputWatcher.FILTER_PUK);

        // フィルターをセットします。
        textInputFilter.setFilter(1);
        textInputFilter.setTextLength(textWatcher.getMaxLength());
        inputFilter[0]=textInputFilter;
        mPUK.setOnFocusChangeListener(this);
        mPUK.setFilters(inputFilter);

        // mPUKに対して、文字数チェックコールバック関数を設定します。
        mPUK.addTextChangedListener(textWatcher);
    }

    /**
     * 新しいPIN初期化
     */
    private void initNewPIN(){
        // PIN フィルター
        InputFilter[] inputFilter = new InputFilter[1];
        FiscalDeTextInputFilter textInputFilter = new FiscalDeTextInputFilter();
        // 文字数チェック
        FiscalDeInputWatcher textWatcher = new FiscalDeInputWatcher((text, ret) -> {
            // PIN チェック
            mIsEnableNewPIN = false;
            int color = Color.RED;
            if( FiscalDeInputWatcher.SUCCESS == ret ){
                color = Color.BLACK;
                mIsEnableNewPIN = true;
            }
            mNewPIN.setTextColor(color);
            enableUnblockButton();
        });

        // The PIN range is {5, 5}, so only exactly 5 characters make the field valid.
        textWatcher.setFilter(FiscalDeInputWatcher.FILTER_PIN);

        // フィルターをセットします。
        textInputFilter.setFilter(1);
        textInputFilter.setTextLength(textWatcher.getMaxLength());
        inputFilter[0]=textInputFilter;
        mNewPIN.setOnFocusChangeListener(this);
        mNewPIN.setFilters( inputFilter );

        // mNewPINに対して、文字数チェックコールバック関数を設定します。
        mNewPIN.addTextChangedListener(textWatcher);

        // Runs after the watcher is attached, so the watcher fires once. This marks the new PIN
        // invalid and calls enableUnblockButton, which disables the button from the start.
        mNewPIN.setText("");
    }

    /**
     * Unblock ボタン有効/無効
     */
    private void enableUnblockButton(){
        // The button is white and enabled only when both flags are true; otherwise it is grey and
        // disabled.
        boolean enable  = true;
        int color = Color.WHITE;
        if( !mIsEnablePUK || !mIsEnableNewPIN ){
            enable  = false;
            color = Color.GRAY;
        }
        mBtnUnblock.setTextColor(color);
        mBtnUnblock.setEnabled( enable );
    }

    /**
     * ユーザID、PUK及び新しいPINを非同期で受渡し、応答結果を処理させます。
     */
    private void onClickUnblock(){
        // The user ID is read again from the field at click time, so an edited user ID replaces
        // the value from the intent; this field has no input checks.
        mUnblockInfo.userId = mUserId.getText().toString();
        mUnblockInfo.puk = mPUK.getText().toString();
        mUnblockInfo.newPin = mNewPIN.getText().toString();

        // The manager is initialized before every attempt with the port type of the printer loaded
        // in onCreate.
        mTSEManager.initialize(mPrinterInfo.getPortType());
        // The activity is passed both as the context for the progress dialog and as the callback
        // that receives the result.
        UnblockAsyncTask task = new UnblockAsyncTask(this, this, mTSEManager, mUnblockInfo);
        task.execute();

    }

    /**
     * キーボードを隠します。
     *
     * @param v View
     * @param hasFocus フォーカスが当たったかどうか
     */
    private void hideKeyboard(View v, boolean hasFocus){
        // キーボード非表示処理
        if( !hasFocus ){
            // Acts only on focus loss; gaining focus leaves the keyboard as it is.
            InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
