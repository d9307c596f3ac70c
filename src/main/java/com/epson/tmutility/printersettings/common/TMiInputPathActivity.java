/*
 * Screen for editing a save path. It reads the current path from the launching intent and
 * validates edits with a web-document input filter and watcher. OK is enabled only while the
 * watcher reports no error. OK returns the text as a RESULT_OK extra, and Cancel finishes with no
 * result set. The flag mEnableInputPath carries the watcher's verdict to enableOkButton.
 */
package com.epson.tmutility.printersettings.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.WebDocumentTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.WebDocumentTextInputWatcher;

/**
 * 保存先パス変更画面
 *
 */
public class TMiInputPathActivity extends BasePrinterSettingActivity implements View.OnClickListener
{
    private EditText mEditText = null;
    private boolean mEnableInputPath = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On a recreated screen the layout is never set, so none of the views below are touched.
        if( isRestartScreen )
        {
            return;
        }

        setContentView(R.layout.activity_intelligent_input_path);

        // ボタン初期化 ( cancel )
        Button button = (Button)this.findViewById(R.id.input_path_button_cancel);
        button.setOnClickListener(this);

        // ボタン初期化 ( ok )
        Button okButton = this.findViewById(R.id.input_path_button_ok);
        // OK starts disabled and is only switched on by the watcher callback, which prevents
        // submitting before any validation has run.
        okButton.setEnabled(false);
        okButton.setOnClickListener(this);

        // 保存先パス変更EditText初期化
        initInputPathEdit();

        // ソフトキーボードを初期状態で非表示にする
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    // 画面初期化
    private void initInputPathEdit()
    {
        // インプットフィルター設定
        InputFilter[] filters = new InputFilter[1];
        WebDocumentTextInputFilter webDocumentTextInputFilter
                = new WebDocumentTextInputFilter();

        // WatcherCallback設定
        WebDocumentTextInputWatcher webDocumentTextInputWatcher
                = new WebDocumentTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback()
         {
            @Override
            public void textChangeCallback(String text, int errorFlag)
            {
                // Any nonzero errorFlag disables OK; for example, an input the watcher flags with
                // 1 leaves the button greyed out until the text is corrected.
                if( errorFlag == 0 )
                {
                    mEnableInputPath = true;
                }
                else
                {
                    mEnableInputPath = false;
                }

                enableOkButton();
            }
        });

        filters[0] = webDocumentTextInputFilter;
        mEditText = (EditText) findViewById(R.id.input_path_editText);
        // The watcher is attached before setText below, so the initial path also goes through
        // validation and can enable OK straight away.
        mEditText.addTextChangedListener(webDocumentTextInputWatcher);
        mEditText.setFilters(filters);

        // The caller must pass a non-null "Path" extra, because its length is used just below.
        String inputPath = getIntent().getStringExtra("Path");
        mEditText.setText(inputPath);
        // Places the cursor after the last character; a 10-character path puts it at index 10.
        mEditText.setSelection(inputPath.length());
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if( id == R.id.input_path_button_cancel )
        {
            this.finish();
        }
        else if( id == R.id.input_path_button_ok )
        {
            onClickOkButton();
        }
    }

    // OKボタン有効・無効化
    private void enableOkButton() {
        Button okButton = (Button) this.findViewById(R.id.input_path_button_ok);
        if( mEnableInputPath == false )
        {
            okButton.setEnabled(false);
        }
        else
        {
            okButton.setEnabled(true);
        }
    }

    /**
     * OKボタン押下時
     */
    private void onClickOkButton()
    {
        Intent intent = new Intent();

        // インテントのデータ( パス )を設定
        String path = ((EditText) findViewById(R.id.input_path_editText)).getText().toString();
        // The result uses the key "InputPath", which differs from the "Path" key this screen
        // receives.
        intent.putExtra( "InputPath", path );

        // アクティビティのリザルトを設定
        setResult(Activity.RESULT_OK, intent);

        // アクティビティ終了
        this.finish();
    }
}
