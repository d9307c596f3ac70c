/*
 * Lets the user edit a path that arrives in the "Path" extra, and returns it under a different
 * key, "InputPath", with RESULT_OK. A web document input filter limits the characters typed. A
 * matching watcher reports each change to a callback that stores validity in mEnableInputPath and
 * then sets the OK button. Cancel finishes without a result.
 */
package com.epson.tmutility.printerSettings.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.WebDocumentTextInputFilter;
import com.epson.tmutility.validation.WebDocumentTextInputWatcher;

public class TMiInputPathActivity extends BaseActivity implements OnClickListener {
	private EditText mEditText = null;
	private boolean mEnableInputPath = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isRestartScreen is set, only the base setup runs, and no views or listeners are
		// wired.
		if (isRestartScreen) {
			return;
		}
		setContentView(R.layout.activity_intelligent_input_path);
		Button button;

		button = (Button)findViewById(R.id.input_path_button_cancel);
		button.setOnClickListener(this);

		button = (Button)findViewById(R.id.input_path_button_ok);
		// OK stays disabled until the watcher callback reports valid text.
		button.setEnabled(false);
		button.setOnClickListener(this);

		initInputPathEdit();

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initInputPathEdit() {
		InputFilter[] filter = new InputFilter[1];
		WebDocumentTextInputFilter urlFilter = new WebDocumentTextInputFilter();
		WebDocumentTextInputWatcher urlWatcher = new WebDocumentTextInputWatcher(
			new AbstractTextInputWatcher.ITextWatcherCallback() {
				@Override
				public void textChangeCallback(String name, int errorRid) {
					// An error resource id of 0 means valid text, and any other id disables OK.
					if (errorRid == 0) {
						mEnableInputPath = true;
					} else {
						mEnableInputPath = false;
					}
					enableOkButton();
				}
			});
		filter[0] = urlFilter;
		mEditText = (EditText) findViewById(R.id.input_path_editText);
		mEditText.addTextChangedListener(urlWatcher);
		mEditText.setFilters(filter);

		String str = getIntent().getStringExtra("Path");
		// The watcher is already attached, so it also evaluates the incoming path and sets OK's
		// initial state from it.
		mEditText.setText(str);
		// A missing "Path" extra leaves str null, and length() then throws, so callers must always
		// supply it.
		mEditText.setSelection(str.length());  // set cursor to end of text
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.input_path_button_cancel:
				finish();
				break;
			case R.id.input_path_button_ok:
				onClickOkButton();
				break;
			default:
				break;
		}
	}

	private void enableOkButton() {
		Button okButton = (Button) findViewById(R.id.input_path_button_ok);
		if (mEnableInputPath == false) {
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
		}
	}

	private void onClickOkButton() {
		Intent intent = new Intent();
		EditText inputPath = (EditText)findViewById(R.id.input_path_editText);
		// The result key "InputPath" differs from the input key "Path", so callers read the result
		// under "InputPath".
		intent.putExtra("InputPath", inputPath.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
}
