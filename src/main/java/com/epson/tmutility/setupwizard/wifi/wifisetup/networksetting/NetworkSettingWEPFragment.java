/*
 * Collects the WEP settings for the printer's wireless setup: security strength (64 or 128 bit),
 * authentication method, whether the key is typed as hex, and the key itself. onCreateView fills
 * each control from the shared NetworkSettingData singleton, and the Next button writes them back
 * before handing control to the host activity. The key field's allowed characters and maximum
 * length are set by setWepEditFilter from the strength spinner and hex box together. Any change
 * there clears the field. A focusability flag on the security spinner suppresses its first
 * selection event, so the restored key survives creation.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;
import com.epson.tmutility.validation.TextInputFilter;

public class NetworkSettingWEPFragment extends NetworkSettingBaseFragment {
    /**
     * Security strength spinner; its item positions are the SpinnerIndexWEP64/128 values below.
     */
    private Spinner mWEPSecuritySpinner = null;
    private ArrayAdapter<String> mWEPSecurityAdapter = null;

    private static final int SpinnerIndexWEP64 = 0;
    private static final int SpinnerIndexWEP128 = 1;
    /**
     * Auth constants are long because they are compared with getSelectedItemId, which an
     * ArrayAdapter makes equal to the position; setSelection needs an int cast.
     */
    private static final long SpinnerIndexAuto = 0;
    private static final long SpinnerIndexOpenSystem = 1;
    private static final long SpinnerIndexSharedKey = 2;
    private Spinner mAuthMethodSpinner;
    private ArrayAdapter<String> mAuthMethodAdapter;
    private ArrayAdapter<String> mIndexWEPKeyAdapter;
    private CheckBox mIsWEPKeyInputHexCheckBox;
    private EditText mWepKeyEditText;
    private CheckBox mShowWepKeyCheckBox;
    private Button mNextButton;
    private TextInputFilter mTextInputFilter = null;
    private NetworkSettingInputWatcher mInputWatcher = null;
    /**
     * Kept for the InputMethodManager lookup in the key field's focus listener.
     */
    private Activity mActivity = null;
    /**
     * Security string last applied to the key filter, used to skip reselections of the same item;
     * set by setSecuritySpinnerSelection and the spinner listener.
     */
    private String  mWEPSecurity = "";

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The Next callback is registered only when the host activity implements the listener;
        // otherwise onClickNextButton does nothing.
        if (activity instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) activity);
        }
    }

    public static NetworkSettingWEPFragment newInstance() {
        final NetworkSettingWEPFragment fragment = new NetworkSettingWEPFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_networksetting_wep, container, false);

        // Order in this method matters: the adapters must exist before the set* helpers fill them,
        // and setWepEditFilter, called from initWepKeyEdit, reads both the security spinner and
        // the hex box, so those are initialised first.
        mWEPSecuritySpinner = (Spinner)view.findViewById(R.id.wepSecuritySpinner);
        mWEPSecurityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
        mWEPSecurityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        mAuthMethodSpinner = (Spinner)view.findViewById(R.id.accesspointSpinner);
        mAuthMethodAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
        mAuthMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mIndexWEPKeyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
        mIndexWEPKeyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mIsWEPKeyInputHexCheckBox = (CheckBox)view.findViewById(R.id.networkSettingWEP_checkBox_show16Base);

        mShowWepKeyCheckBox = (CheckBox)view.findViewById(R.id.networkSettingWEP_checkBox_showPassword);

        mNextButton = (Button) view.findViewById(R.id.networkSettingWEP_button_ok);
        // 最初の選択イベントを１回無視させるため、フォーカスを無効にしておく
        mWEPSecuritySpinner.setFocusable(false);
        setWEPSecuritySpinner();
        setWEPKeyInputHexCheckBox();
        initWepKeyEdit(view);
        setViews();
        setAuthMethodSpinner();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitleText(R.string.WEP_Title_WEP_Settings);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the shown or hidden key each time the fragment resumes, matching the current
        // state of the show-key box.
        showWepKeyValue();
    }

    private void setViews() {
        mWEPSecuritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // １回無視させる
                if (mWEPSecuritySpinner.isFocusable() == false) {
                    mWEPSecuritySpinner.setFocusable(true);
                    return;
                }

                // 同じものがチェックされたのでなにもしない
                if(mWEPSecurity.equals((String) mWEPSecuritySpinner.getSelectedItem())){
                    return;
                }
                // 違うものが選べたのでWEPKeyフィルタをセットする
                mWEPSecurity = (String) mWEPSecuritySpinner.getSelectedItem();
                setWepEditFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });

        mShowWepKeyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWepKeyValue();
            }
        });

        mIsWEPKeyInputHexCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edittextの長さを再設定する
                setWepEditFilter();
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
        // Removing focusability makes the key field lose focus, so its focus listener hides the
        // soft keyboard before moving on.
        mWepKeyEditText.setFocusable(false);

        if(getNextButtonListener() != null) {

            // All five values are written to the singleton before the listener is called, so the
            // next screen reads the updated data.
            NetworkSettingData data = NetworkSettingData.getInstance();

            saveWEPSecurityToNetworkSettingData(data);
            saveAutoMethodToNetworkSettingData(data);
            saveIndexWEPKeyToNetworkSettingData(data);
            saveWEPKeyToNetworkSettingData(data);
            saveWEPKeyInputHexToNetworkSettingData(data);

            // 次のFragmentへ
            super.setAction(6);
            getNextButtonListener().onClick(this);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void saveWEPSecurityToNetworkSettingData(NetworkSettingData data) {
        data.setPrinterSecurity((String) mWEPSecuritySpinner.getSelectedItem());
    }

    private void saveAutoMethodToNetworkSettingData(NetworkSettingData data) {
        // Spinner order is Automatic, Open System, Shared Key, but the stored codes are 1 for Open
        // System, 2 for Shared Key and 3 for Automatic; for example, position 0 (Automatic) saves
        // 3, and any unexpected id falls back to 1.
        long index = mAuthMethodSpinner.getSelectedItemId();
        if ( index == SpinnerIndexOpenSystem) {
            data.setAuthMethodWEPKey(1);
        } else if (index == SpinnerIndexSharedKey) {
            data.setAuthMethodWEPKey(2);
        } else if (index == SpinnerIndexAuto) {
            data.setAuthMethodWEPKey(3);
        } else {
            data.setAuthMethodWEPKey(1);
        }
    }

    private void saveIndexWEPKeyToNetworkSettingData(NetworkSettingData data) {
        // The key index is always saved as 1, whatever the UI shows.
        data.setIndexWEPKey(1);
    }

    private void saveWEPKeyToNetworkSettingData(NetworkSettingData data) {
        data.setWEPKey(mWepKeyEditText.getText().toString());
    }

    private void saveWEPKeyInputHexToNetworkSettingData(NetworkSettingData data) {
        data.setIsWEPKeyInputHex(mIsWEPKeyInputHexCheckBox.isChecked());
    }

    private void setWEPSecuritySpinner() {
        Resources res = getResources();
        mWEPSecurityAdapter.add(res.getString(R.string.NSS_Item_Security_wep_64bit));
        mWEPSecurityAdapter.add(res.getString(R.string.NSS_Item_Security_wep_128bit));
        mWEPSecuritySpinner.setAdapter(mWEPSecurityAdapter);
        // Runs after the adapter is attached, since setSelection needs the items present.
        setSecuritySpinnerSelection();
    }

    private void setAuthMethodSpinner() {
        Resources res = getResources();
        mAuthMethodAdapter.add(res.getString(R.string.WEP_Settings_spinner_Authentication_Method_Automatic));
        mAuthMethodAdapter.add(res.getString(R.string.WEP_Settings_spinner_Authentication_Method_Open_System));
        mAuthMethodAdapter.add(res.getString(R.string.WEP_Settings_spinner_Authentication_Method_Shared_Key));
        mAuthMethodSpinner.setAdapter(mAuthMethodAdapter);
        // Items must be added in Automatic, Open System, Shared Key order to match the
        // SpinnerIndex constants.
        setAuthMethodSpinnerSelection();
    }

    private void initWepKeyEdit(View v) {
        InputFilter[] infilter = new InputFilter[1];

        // EditText状態の監視
        mTextInputFilter = new TextInputFilter();
        mInputWatcher = new NetworkSettingInputWatcher(
                new NetworkSettingInputWatcher.ITextWatcherCallback() {
                    @Override
                    public void textChangeCallback(String text,int Length) {
                        // The Next button is enabled only when the watcher reports zero, and
                        // disabled for any other value.
                        if (Length == 0) { mNextButton.setEnabled(true); }
                        else { mNextButton.setEnabled(false); }
                    }
                });

        infilter[0] = mTextInputFilter;
        mWepKeyEditText = (EditText) v.findViewById(R.id.networkSettingWEP_editText_wepkey);

        // フォーカスが外れたらソフトキーボードを閉じる
        mWepKeyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!hasFocus) {
                    imManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        });

        // Run before the stored key is restored, because setWepEditFilter clears the field;
        // reversing the order would lose the saved key.
        setWepEditFilter();

        NetworkSettingData cus = NetworkSettingData.getInstance();
        mWepKeyEditText.setText(cus.getWEPKey());
        // The filter array and the text watcher are attached after the restored key is set, so
        // that text is not run through the input filter and does not trigger the watcher callback.
        mWepKeyEditText.setFilters(infilter);
        mWepKeyEditText.addTextChangedListener(mInputWatcher);
    }

    private void setWepEditFilter() {
        // フィルタを変更する

        // 現在の設定状態を取得する
        int Length = mInputWatcher.getMaxtLength(2);
        int InputType = 1;
        int WatcherFilter = 2;

        // WEP64bitかどうか
        boolean isWEP64 = (SpinnerIndexWEP64 == mWEPSecuritySpinner.getSelectedItemId()) ? true : false;
        boolean isHex = mIsWEPKeyInputHexCheckBox.isChecked() ;

        if (isWEP64 == true && isHex == false) {
            Length = mInputWatcher.getMaxtLength(2);
        }
        else if (isWEP64 == true && isHex == true) {
            // 16進
            Length = mInputWatcher.getMaxtLength(3);
            WatcherFilter = 3;
            InputType = 3;
        }
        else if (isWEP64 == false && isHex == false) {
            Length = mInputWatcher.getMaxtLength(4);
            WatcherFilter = 4;
        }
        else if (isWEP64 == false && isHex == true) {
            // 16進
            Length = mInputWatcher.getMaxtLength(5);
            WatcherFilter = 5;
            InputType = 3;
        }

        mTextInputFilter.setFilter(InputType);
        mTextInputFilter.setTextLength(Length);
        mInputWatcher.setFilter(WatcherFilter);
        // Clears the key because text typed under the old rules may not fit the new length or
        // character set.
        mWepKeyEditText.setText("");
    }


    private void showWepKeyValue() {
        // 文字の可視化は個々で行う
        if (mShowWepKeyCheckBox.isChecked()) {
            mWepKeyEditText.setTransformationMethod(new SingleLineTransformationMethod());
            // Moves the cursor to the end after the transformation method is replaced.
            mWepKeyEditText.setSelection(mWepKeyEditText.length());
        } else {
            mWepKeyEditText.setTransformationMethod(new PasswordTransformationMethod());
            mWepKeyEditText.setSelection(mWepKeyEditText.length());
        }

    }
    private void setSecuritySpinnerSelection(){
        NetworkSettingData inst = NetworkSettingData.getInstance();
        Resources res = getResources();
        // A stored security string matching neither WEP label falls back to 64-bit, and
        // mWEPSecurity is kept in step with the selection.
        if (inst.getPrinterSecurity().equals(res.getString(R.string.NSS_Item_Security_wep_64bit)) ){
            mWEPSecuritySpinner.setSelection(SpinnerIndexWEP64);
            mWEPSecurity = res.getString(R.string.NSS_Item_Security_wep_64bit);
        } else if(inst.getPrinterSecurity().equals(res.getString(R.string.NSS_Item_Security_wep_128bit))){
            mWEPSecuritySpinner.setSelection(SpinnerIndexWEP128);
            mWEPSecurity = res.getString(R.string.NSS_Item_Security_wep_128bit);
        } else {
            mWEPSecuritySpinner.setSelection(SpinnerIndexWEP64);
            mWEPSecurity = res.getString(R.string.NSS_Item_Security_wep_64bit);
        }
    }
    private void setAuthMethodSpinnerSelection(){
        NetworkSettingData inst = NetworkSettingData.getInstance();
        // Reverses the mapping in saveAutoMethodToNetworkSettingData: code 1 selects Open System,
        // 3 Automatic, 2 Shared Key, and any other code Open System.
        if (inst.getAuthMethodWEPKey() == 1) {
            mAuthMethodSpinner.setSelection((int)SpinnerIndexOpenSystem);
        } else if (inst.getAuthMethodWEPKey() == 3) {
            mAuthMethodSpinner.setSelection((int)SpinnerIndexAuto);
        } else if (inst.getAuthMethodWEPKey() == 2) {
            mAuthMethodSpinner.setSelection((int) SpinnerIndexSharedKey);
        } else {
            mAuthMethodSpinner.setSelection((int)SpinnerIndexOpenSystem);
        }
    }

    private void setWEPKeyInputHexCheckBox() {
        NetworkSettingData inst = NetworkSettingData.getInstance();
        // Restores the hex box before initWepKeyEdit runs, since the key filter depends on it.
        mIsWEPKeyInputHexCheckBox.setChecked(inst.getIsWEPKeyInputHex());
        return;
    }
}
