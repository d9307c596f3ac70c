/*
 * Lets the user edit a URL in a filtered text field and returns it to the caller as the activity
 * result. The starting URL and a request code come in as intent extras. A text watcher
 * re-validates each edit and enables OK only when it reports error code 0. OK returns the text
 * together with the same request code, and Cancel finishes with no result set.
 */
package com.epson.tmutility.printersettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.UrlTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.UrlTextInputWatcher;

public class InputURLActivity extends BasePrinterSettingActivity implements View.OnClickListener {
    //----- Const -------------------------------------------------------------------------------------

    /** 入力したURL */
    public static final String kIntentInputURL = "InputURL";

    /** リクエストコード */
    public static final String kIntentRequestCode = "RequestCode";

    //----- Member ------------------------------------------------------------------------------------
    /** テキスト入力エリア */
    private EditText mEditText = null;

    /**
     * 入力値のチェック
     * （入力チェックの結果を保持)
     */
    private boolean mEnableInputUrl = false;

    /**
     * Echoed back in the result so the caller can tell which field the URL belongs to; -1 when the
     * extra is absent.
     */
    private int mRequestCode = -1;

    //----- Method ------------------------------------------------------------------------------------


    /** オンクリエイト */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_input_url);

        // On restore, setup is skipped, so the buttons and the text field have no listeners.
        if(this.isRestartScreen){
            // 設定画面から復帰時は何もしない
            return;
        }

        // キャンセルボタンの処理を追加
        Button btnC = (Button) findViewById(R.id.input_url_button_cancel);
        btnC.setOnClickListener(this);

        // OKボタンの処理を追加
        Button btnOK = (Button) findViewById(R.id.input_url_button_ok);
        // OK stays disabled until the watcher accepts the text.
        btnOK.setEnabled(false);
        btnOK.setOnClickListener(this);

        Intent intent = getIntent();
        mRequestCode = intent.getIntExtra(kIntentRequestCode, -1);

        initInputUrlEdit();

        // ソフトキーボードを非表示にする
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    //----- OnClickListener ---------------------------------------------------------------------------
    /**
     * 各ボタン押下時の処理
     * @param view 該当View
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.input_url_button_cancel) {
            finish();
        } else if (id == R.id.input_url_button_ok) {
            onClickOkButton();
        }
    }

    /**
     * URL入力フィールドの初期設定を行う。
     */
    private void initInputUrlEdit(){
        InputFilter[] inputFilter = new InputFilter[]{
                new UrlTextInputFilter()
        };

        mEditText = (EditText)findViewById(R.id.input_url_editText);
        mEditText.addTextChangedListener(new UrlTextInputWatcher( (text, errorCode) -> {
            // Any nonzero error code disables OK.
            mEnableInputUrl = ( errorCode == 0 );
            enableOkButton();
        }));

        // The filter limits which characters can be typed, and the watcher above checks the whole
        // text.
        mEditText.setFilters(inputFilter);

        String url = getIntent().getStringExtra(kIntentInputURL);
        // The starting text is set after the watcher is attached, so it goes through the same
        // check that enables OK.
        mEditText.setText(url);
        // The caller must supply the URL extra, since its length is read directly.
        mEditText.setSelection(url.length());
    }

    /**
     * ＯＫボタンの有効/無効を設定する。
     */
    private void enableOkButton(){
        Button button = (Button) findViewById(R.id.input_url_button_ok);
        button.setEnabled(mEnableInputUrl);
    }

    private void onClickOkButton(){
        Intent intent = new Intent();
        // Returns the text exactly as it stands in the field.
        intent.putExtra(kIntentInputURL, mEditText.getText().toString());
        intent.putExtra(kIntentRequestCode, mRequestCode);

        setResult(RESULT_OK, intent);

        finish();
    }
}
