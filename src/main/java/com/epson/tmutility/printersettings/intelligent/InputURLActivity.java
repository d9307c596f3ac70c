/*
 * Lets the user edit a URL that arrives in the "InputURL" extra, and returns the edited text under
 * the same key with RESULT_OK. A URL input filter limits what can be typed. A URL watcher reports
 * each change through a callback, which stores whether the text is valid in mEnableInputUrl and
 * then sets the OK button to match. Cancel finishes without setting a result.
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
import com.epson.tmutility.validation.UrlTextInputFilter;
import com.epson.tmutility.validation.UrlTextInputWatcher;

public class InputURLActivity extends BaseActivity implements OnClickListener{
	// EditText
	private EditText mEditText = null;
	// Whether the OK button is enabled
	private boolean mEnableInputUrl = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isRestartScreen is set, only the base class setup runs, so no layout, buttons or
		// listeners exist for this instance.
		if(isRestartScreen) {return;}
		setContentView(R.layout.activity_input_url);

		// Cancel
		Button button = (Button)findViewById(R.id.input_url_button_cancel);
		button.setOnClickListener(this);

		// OK
		button = (Button)findViewById(R.id.input_url_button_ok);
		// OK starts disabled, and only the watcher callback can enable it once the text is valid.
		button.setEnabled(false);
		button.setOnClickListener(this);

		// initialize
		initInputUrlEdit();
		// keyboard hide
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initInputUrlEdit(){
		InputFilter[] filter = new InputFilter[1];
		UrlTextInputFilter urlFilter = new UrlTextInputFilter();
		UrlTextInputWatcher urlWatcher = new UrlTextInputWatcher(
				new AbstractTextInputWatcher.ITextWatcherCallback() {
					public void textChangeCallback(String name, int errorRid) {
						// An error resource id of 0 means the text passed validation, and any
						// other id disables OK.
						if(errorRid == 0){
							mEnableInputUrl = true;
						} else {
							mEnableInputUrl = false;
						}
						enableOkButton();
					}
				});
		filter[0] = urlFilter;
		mEditText = (EditText) findViewById(R.id.input_url_editText);
		mEditText.addTextChangedListener(urlWatcher);
		mEditText.setFilters(filter);

		String str = getIntent().getStringExtra("InputURL");
		// The watcher is attached before this call, so it also sees the incoming URL and sets OK's
		// state for it.
		mEditText.setText(str);
		// A missing "InputURL" extra leaves str null, and length() then throws, so callers must
		// always pass it.
		mEditText.setSelection(str.length());  // set cursor to end of text
	}	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// cancel
		case R.id.input_url_button_cancel:
			finish();
			break;
			// OK
		case R.id.input_url_button_ok:
			onClickOkButton();
			break;
		default:
			break;
		}
	}	

	private void enableOkButton(){
		Button okButton = (Button) findViewById(R.id.input_url_button_ok);
		if(mEnableInputUrl == false){
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
		}
	}


	private void onClickOkButton(){
		Intent intent = new Intent();
		EditText inputUrl = (EditText)findViewById(R.id.input_url_editText);
		intent.putExtra("InputURL", inputUrl.getText().toString());
		// The edited text goes back under the same "InputURL" key it arrived under.
		setResult(RESULT_OK, intent);
		finish();
	}
}
