/*
 * Screen where the user enters the printer's Wi-Fi passphrase. The field is filled from the
 * NetworkSettingData singleton, and a NetworkSettingInputWatcher set to FILTER_PASSPHRASE enables
 * the Next button only while the text is between 8 and 63 characters. A checkbox switches between
 * masked and plain display. Pressing Next writes the text back to NetworkSettingData and hands
 * control to the activity's next-button listener.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;
import com.epson.tmutility.validation.TextInputFilter;

public class NetworkSettingPassphraseFragment extends NetworkSettingBaseFragment {
    EditText mPassphraseEditText = null;
    CheckBox mShowPassphraseCheckBox = null;
    Button mNextButton = null;
    private Activity mActivity = null;

    // Attachments
    @Override
    public void onAttach(Activity activity) {
        // Only an activity implementing OnClickNextButtonListener is registered; otherwise
        // onClickNextButton never saves or moves on. mActivity is kept for the focus listener's
        // keyboard lookup.
        super.onAttach(activity);
        mActivity = activity;
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    public static NetworkSettingPassphraseFragment newInstance() {
        NetworkSettingPassphraseFragment fragment = new NetworkSettingPassphraseFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networksetting_passphrase, container, false);
        mShowPassphraseCheckBox = (CheckBox) v.findViewById((R.id.networkSettingPassphrase_checkBox_showPassword));
        mNextButton = (Button) v.findViewById(R.id.networkSettingPassphrase_button_ok);
        initPassphraseEdit(v);
        setViews();
        return v;
    }
    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.NSP_Title_PassphraseSetting);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Masking is reapplied on every resume so that the display matches the checkbox state.
        this.visiblePassphrase();
    }

    private void initPassphraseEdit(View v) {
        InputFilter[] filters = new InputFilter[1];
        TextInputFilter inputFilter = new TextInputFilter();

        NetworkSettingInputWatcher networkSettingInputWatcher = new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String s, int ret) {
                // Any non-SUCCESS code disables Next; with the passphrase row {8, 63}, for
                // example, 7 characters disable it and 8 enable it.
                if (NetworkSettingInputWatcher.SUCCESS == ret  ) {
                    mNextButton.setEnabled(true);
                } else {
                    mNextButton.setEnabled(false);
                }
            }
        });
        networkSettingInputWatcher.setFilter(NetworkSettingInputWatcher.FILTER_PASSPHRASE);
        inputFilter.setFilter(1);
        // The same maximum (63) caps typing through the input filter, so the watcher's too-long
        // case is not reached by normal typing.
        inputFilter.setTextLength(networkSettingInputWatcher.getMaxtLength(NetworkSettingInputWatcher.FILTER_PASSPHRASE));
        filters[0] = inputFilter;
        mPassphraseEditText = (EditText) v.findViewById(R.id.networkSettingPassphrase_editText_password);
        mPassphraseEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden only when focus leaves the field.
                if (false == hasFocus) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        // The stored text is set before the watcher and the filters are attached, so loading it
        // fires no callback. The button's first state therefore comes from the layout, not from
        // validation.
        mPassphraseEditText.setText(networkSettingData.getPrinterPassphrase());
        mPassphraseEditText.setFilters(filters);
        mPassphraseEditText.addTextChangedListener(networkSettingInputWatcher);
    }


    private void visiblePassphrase() {
        if (mShowPassphraseCheckBox.isChecked()) {
            mPassphraseEditText.setTransformationMethod(new SingleLineTransformationMethod());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            mPassphraseEditText.setSelection(mPassphraseEditText.length());
        } else {
            mPassphraseEditText.setTransformationMethod(new PasswordTransformationMethod());
            mPassphraseEditText.setSelection(mPassphraseEditText.length());
        }
    }

    private void setViews() {
        mShowPassphraseCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visiblePassphrase();

            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextButton();
            }
        });
    }

    private void onClickNextButton() {
        // Focus is dropped before the listener check, so it is lost even when no listener is
        // registered.
        mPassphraseEditText.setFocusable(false);
        if (getNextButtonListener() != null) {
            NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
            networkSettingData.setPrinterPassphrase(mPassphraseEditText.getText().toString());
            // The passphrase is saved before the listener runs, so the next step reads the updated
            // value.
            super.setAction(6);
            getNextButtonListener().onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
