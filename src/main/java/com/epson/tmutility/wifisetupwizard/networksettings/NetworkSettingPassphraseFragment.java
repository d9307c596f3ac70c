/*
 * Lets the user enter the printer's Wi-Fi passphrase as one step of the setup wizard. The edit
 * field is prefilled from the shared NetworkSettingData singleton, length-limited by a
 * TextInputFilter and watched by a NetworkSettingInputWatcher, whose callback enables the next
 * button only when it reports a line count of zero. The show-passphrase check box switches between
 * plain and masked display, and that choice is reapplied on every resume. Pressing next writes the
 * text back to NetworkSettingData, sets the action code and passes the fragment to the next-button
 * listener registered in onAttach.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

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
import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

public class NetworkSettingPassphraseFragment extends NetworkSettingBaseFragment
{
    EditText    mPassphraseEditText = null;
    CheckBox    mShowPassphraseCheckBox = null;
    Button      mNextButton = null;
    private Activity mActivity = null;

    public NetworkSettingPassphraseFragment()
    {

    }

    public static NetworkSettingPassphraseFragment newInstance()
    {
        return new NetworkSettingPassphraseFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Cached so the focus listener can reach the input method service without calling
        // getActivity each time.
        mActivity = getActivity();
        // A listener is registered only when the host implements the interface; without one,
        // onClickNextButton neither saves the passphrase nor moves on.
        if(context instanceof BaseFragment.OnClickNextButtonListener)
        {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_networksetting_passphrase, container, false);

        mShowPassphraseCheckBox = view.findViewById(R.id.networkSettingPassphrase_checkBox_showPassword);
        // The next button is looked up before initPassphraseEdit, so it exists by the time the
        // watcher callback can run.
        mNextButton = view.findViewById(R.id.networkSettingPassphrase_button_ok);

        initPassphraseEdit(view);

        setViews();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        setTitleText(R.string.NSP_Title_PassphraseSetting);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reapplied on every resume so that the masking always matches the check box state,
        // including a state restored by the system.
        visiblePassphrase();
    }

    private void initPassphraseEdit(View view)
    {
        InputFilter[] inFilters = new InputFilter[1];
        TextInputFilter filter = new TextInputFilter();
        NetworkSettingInputWatcher watcher = new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback()
        {
            @Override
            public void textChangeCallback(final String str, int lineCount)
            {
                // Any nonzero count from the watcher disables the button, so the user cannot
                // continue while the watcher reports a problem.
                mNextButton.setEnabled(lineCount == 0);
            }
        });

        // The same mode value configures the watcher and supplies the filter's maximum length, so
        // both checks use one limit.
        int NetworkSettingMode = 9;
        watcher.setFilter(NetworkSettingMode);
        filter.setFilter(1);
        filter.setTextLength(watcher.getMaxtLength(NetworkSettingMode));
        inFilters[0] = filter;

        mPassphraseEditText = view.findViewById(R.id.networkSettingPassphrase_editText_password);
        mPassphraseEditText.setOnFocusChangeListener((View vw, boolean hasFocus) ->
        {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is only hidden when focus leaves the field; gaining focus does nothing
            // here.
            if (!hasFocus)
            {
                imm.hideSoftInputFromWindow(vw.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        NetworkSettingData setupData = NetworkSettingData.getInstance();
        // The stored text is set before the filters and the watcher are attached, so the prefilled
        // value is neither filtered nor reported to the callback, and the button keeps its layout
        // state until the first edit.
        mPassphraseEditText.setText(setupData.getPrinterPassphrase());
        mPassphraseEditText.setFilters(inFilters);
        mPassphraseEditText.addTextChangedListener(watcher);
    }

    private void visiblePassphrase()
    {
        if(mShowPassphraseCheckBox.isChecked())
        {
            // Shows the characters in plain form while keeping the field on one line.
            mPassphraseEditText.setTransformationMethod(new SingleLineTransformationMethod());
        }
        else
        {
            mPassphraseEditText.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Puts the cursor at the end of the text after each display change.
        mPassphraseEditText.setSelection(mPassphraseEditText.length());
    }

    private void setViews()
    {
        mShowPassphraseCheckBox.setOnClickListener(vw -> visiblePassphrase());
        mNextButton.setOnClickListener(vw -> onClickNextButton());
    }

    private void onClickNextButton()
    {
        // The field becomes unfocusable when next is pressed, and it stays that way for this view
        // instance.
        mPassphraseEditText.setFocusable(false);

        if(getNextButtonListener() != null)
        {
            NetworkSettingData setupData = NetworkSettingData.getInstance();
            // The passphrase is stored only when a listener exists, that is, only when the wizard
            // actually moves on.
            setupData.setPrinterPassphrase(mPassphraseEditText.getText().toString());
            super.setAction(6);
            getNextButtonListener().onClick(this);
        }
    }
}
