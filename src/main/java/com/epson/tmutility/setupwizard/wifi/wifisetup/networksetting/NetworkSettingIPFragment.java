/*
 * A wizard step where the user picks automatic (DHCP) or manual addressing for the printer and, in
 * manual mode, types an IP address, subnet mask and default gateway. Each field gets a
 * TextInputFilter capping its length and a NetworkSettingInputWatcher whose callback reports an
 * error code. The callbacks update per-field valid and error flags, the text color, the shared
 * error message and the Next button. Fields and the radio choice start from the shared
 * NetworkSettingData. On Next the chosen mode and addresses are written into NetworkSettingData
 * and NetworkSettingTestPrintData before the activity listener is notified. Typing an IP address
 * also fills in the gateway's leading parts.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.NetworkSettingBaseFragment;
import com.epson.tmutility.validation.TextInputFilter;

/**
 * This class is add IP Address.
 */
public class NetworkSettingIPFragment extends NetworkSettingBaseFragment {

    // Hint values shown in the address fields
    private static final String DEFAULT_IP_ADDRESS = "192.168.192.168";
    private static final String DEFAULT_SUBNET_MASK = "255.255.255.0";
    private static final String DEFAULT_DEFAULT_GATWAY = "192.168.192.1";

    private EditText mIpAddressEditText = null;
    private EditText mSubnetMaskEditText = null;
    private EditText mDefalutGatewayEditText = null;

    private TextView mLblIpAddress = null;
    private TextView mLblSubnetMask = null;
    private TextView mLblDefalutGateway = null;

    /**
     * One message line for all three fields; its text is rebuilt from the three error flags on
     * each change.
     */
    private TextView mErrorMessage = null;

    private Button mNextButton = null;
    // true when the field holds a valid value
    private boolean mEnableIpAddress = false;
    private boolean mEnableSubnetMask = false;
    private boolean mEnableDefaultGateway = false;

    // true when the field failed the value check
    private boolean mErrIpAddressValue = false;
    private boolean mErrSubnetMaskValue = false;
    private boolean mErrDefaultGatewayValue = false;

    /**
     * Its checked button decides both which controls are shown and whether enableNextButton does
     * anything.
     */
    private RadioGroup addressRadioGroup = null;

    /**
     * Kept from onAttach so the focus listeners can reach the input method service.
     */
    private Activity mActivity = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Only an activity that implements the listener is registered; otherwise
        // getNextButtonListener stays null and Next stores nothing.
        if (activity instanceof BaseFragment.OnClickNextButtonListener)
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener)activity);
    }

    public static NetworkSettingIPFragment newInstance() {
        NetworkSettingIPFragment fragment = new NetworkSettingIPFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_networksetting_ip, container, false);

        mLblIpAddress = (TextView)view.findViewById(R.id.networkSettingIP_text_ipAddress);
        mLblSubnetMask = (TextView)view.findViewById(R.id.networkSettingIP_text_subnetMask);
        mLblDefalutGateway = (TextView)view.findViewById(R.id.networkSettingIP_text_defaultGateway);

        mErrorMessage = (TextView)view.findViewById(R.id.networkSettingIP_lbl_Message);

        mNextButton = (Button)view.findViewById(R.id.networkSettingIP_button_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextButton();
            }
        });

        // The radio group, message view and Next button are looked up before the init calls,
        // because watcher callbacks raised by the fields' initial text use them.
        addressRadioGroup = (RadioGroup)view.findViewById(R.id.addressRadioGroup);
        addressRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.autoIPAddressRadioButton)
                    showIpControl(true);
                else
                    showIpControl(false);
            }
        });

        // Order matters: the IP field is built before the gateway field, so a callback raised by
        // its initial text reaches autoSetDefaultGateWay while the gateway field is still null;
        // all three must exist before showIpControl touches them.
        initIpAddressEdit(view);
        initSubnetMaskEdit(view);
        initDefaultGateWayEdit(view);

        NetworkSettingData data = NetworkSettingData.getInstance();
        // showIpControl is called directly as well as through the listener, so visibility is right
        // even when check() raises no change event.
        if(data.getIsDHCPSetting())
        {
            addressRadioGroup.check(R.id.autoIPAddressRadioButton);
            showIpControl(true);
        }
        else
        {
            addressRadioGroup.check(R.id.manualIPAddressRadioButton);
            showIpControl(false);
        }


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.NSI_Title_IPAddressSetting);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onClickNextButton() {
        // Making the fields non-focusable drops focus from the active one, so its focus listener
        // hides the soft keyboard.
        mIpAddressEditText.setFocusable(false);
        mSubnetMaskEditText.setFocusable(false);
        mDefalutGatewayEditText.setFocusable(false);

        // Without a registered listener nothing is written and the wizard does not move on.
        if (getNextButtonListener() != null) {
            NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
            NetworkSettingTestPrintData testPrintData = NetworkSettingTestPrintData.getInstance();
            // Manual values are copied as typed with no check here; in manual mode Next is only
            // enabled once all three field flags are true.
            if (addressRadioGroup.getCheckedRadioButtonId() == R.id.manualIPAddressRadioButton) {
                networkSettingData.setIsDHCPSetting(false);
                networkSettingData.setPrinterIPAddress(mIpAddressEditText.getText().toString());
                networkSettingData.setPriterSubnetMask(mSubnetMaskEditText.getText().toString());
                networkSettingData.setPrinterDefaultGatway(mDefalutGatewayEditText.getText().toString());
                // With a static address the test print targets the typed IP; in the DHCP branch
                // the stored IP is cleared and the MAC address is used as the target instead.
                testPrintData.setAddress(mIpAddressEditText.getText().toString());
                testPrintData.setMacAddress(networkSettingData.getMACAddress());
                testPrintData.setIPAddress(mIpAddressEditText.getText().toString());
            }
            else {
                networkSettingData.setIsDHCPSetting(true);
                networkSettingData.setPrinterIPAddress("");
                networkSettingData.setPriterSubnetMask("");
                networkSettingData.setPrinterDefaultGatway("");
                testPrintData.setAddress(networkSettingData.getMACAddress());
                testPrintData.setMacAddress(networkSettingData.getMACAddress());
                testPrintData.setIPAddress("");

                // Resetting the fields means a later return to manual mode starts from blank IP
                // and gateway and the default mask; these setText calls also pass through the
                // watchers.
                mIpAddressEditText.setText("");
                mSubnetMaskEditText.setText(DEFAULT_SUBNET_MASK);
                mDefalutGatewayEditText.setText("");
            }
            super.setAction(2);
            this.getNextButtonListener().onClick(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // IP address input field
    private void initIpAddressEdit(View v) {
        // The filter's length limit comes from the watcher's getMaxtLength for the same code 6, so
        // the typing limit and the check share one setting.
        InputFilter[] inputFilter = new InputFilter[1];
        TextInputFilter filter1 = new TextInputFilter();
        NetworkSettingInputWatcher watcher = new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int errorType) {
                // The error flag is reset first so it reflects only the latest check: code 0 marks
                // the field valid in black, any other code marks it invalid in red, and only code
                // 3 adds the not-available message.
                mErrIpAddressValue = false;
                if (errorType == 0) {
                    mEnableIpAddress = true;
                    mIpAddressEditText.setTextColor(Color.BLACK);
                }
                else {
                    mEnableIpAddress = false;
                    mIpAddressEditText.setTextColor(Color.RED);
                    if (3 == errorType)
                        mErrIpAddressValue = true;
                }

                // Runs on every IP change, valid or not, so the gateway follows the address as it
                // is typed.
                autoSetDefaultGateWay(text);
                showErrorMessage(errorType);
                enableNextButton();
            }
        });
        watcher.setFilter(6);
        filter1.setFilter(4);
        filter1.setTextLength(watcher.getMaxtLength(6));
        inputFilter[0] = filter1;

        mIpAddressEditText = (EditText)v.findViewById(R.id.networkSettingIP_editText_ipAddress);
        mIpAddressEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The keyboard is hidden only when the field loses focus; gaining focus does
                // nothing.
                InputMethodManager imeManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (hasFocus){
                }else{
                    imeManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        mIpAddressEditText.setHint(DEFAULT_IP_ADDRESS);
        mIpAddressEditText.setFilters(inputFilter);
        mIpAddressEditText.addTextChangedListener(watcher);
        // Set after the watcher is attached so the stored address passes through the same check;
        // mEnableIpAddress starts false and only the callback sets it.
        mIpAddressEditText.setText(networkSettingData.getPrinterIPAddress());
    }

    // Subnet mask input field
    private void initSubnetMaskEdit(View v) {
        InputFilter[] inputFilter = new InputFilter[1];
        TextInputFilter filter1 = new TextInputFilter();
        NetworkSettingInputWatcher watcher = new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int errorType) {
                mErrSubnetMaskValue = false;
                if (errorType == 0) {
                    mEnableSubnetMask = true;
                    mSubnetMaskEditText.setTextColor(Color.BLACK);
                } else {
                    mEnableSubnetMask = false;
                    mSubnetMaskEditText.setTextColor(Color.RED);
                    if (3 == errorType)
                        mErrSubnetMaskValue = true;
                }
                showErrorMessage(errorType);
                enableNextButton();
            }
        });
        watcher.setFilter(7);
        filter1.setFilter(4);
        filter1.setTextLength(watcher.getMaxtLength(7));
        inputFilter[0] = filter1;

        mSubnetMaskEditText = (EditText)v.findViewById(R.id.networkSettingIP_editText_subnetMask);

        mSubnetMaskEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                InputMethodManager imeManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (hasFocus){
                }else{
                    imeManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        mSubnetMaskEditText.setHint(DEFAULT_SUBNET_MASK);
        // A null or empty stored mask falls back to the default mask, and the field is marked
        // valid up front so it does not hold back Next.
        String defaultValue = networkSettingData.getPriterSubnetMask() != null ? networkSettingData.getPriterSubnetMask() : "";
        if (defaultValue.length() == 0) {
            mEnableSubnetMask = true;
            defaultValue = DEFAULT_SUBNET_MASK;
        }
        mSubnetMaskEditText.setFilters(inputFilter);
        mSubnetMaskEditText.addTextChangedListener(watcher);
        // Set after the watcher is attached so the starting mask goes through the check like typed
        // text.
        mSubnetMaskEditText.setText(defaultValue);
    }

    // Default gateway input field
    private void initDefaultGateWayEdit(View v) {
        InputFilter[] inputFilter = new InputFilter[1];
        TextInputFilter filter1 = new TextInputFilter();
        NetworkSettingInputWatcher watcher = new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String text, int errorType) {
                mErrDefaultGatewayValue = false;
                if (errorType == 0) {
                    mEnableDefaultGateway = true;
                    mDefalutGatewayEditText.setTextColor(Color.BLACK);
                } else {
                    mEnableDefaultGateway = false;
                    mDefalutGatewayEditText.setTextColor(Color.RED);
                    if (3 == errorType)
                        mErrDefaultGatewayValue = true;
                }
                showErrorMessage(errorType);
                enableNextButton();
            }
        });
        watcher.setFilter(8);

        filter1.setFilter(4);
        filter1.setTextLength(watcher.getMaxtLength(8));
        inputFilter[0] = filter1;

        mDefalutGatewayEditText = (EditText)v.findViewById(R.id.networkSettingIP_editText_defaultGateway);

        mDefalutGatewayEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                InputMethodManager imeManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (hasFocus){
                }else{
                    imeManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        NetworkSettingData networkSettingData = NetworkSettingData.getInstance();
        mDefalutGatewayEditText.setHint(DEFAULT_DEFAULT_GATWAY);
        mDefalutGatewayEditText.setFilters(inputFilter);
        mDefalutGatewayEditText.addTextChangedListener(watcher);
        // Set after the watcher is attached so the stored gateway goes through the same check.
        mDefalutGatewayEditText.setText(networkSettingData.getPrinterDefaultGatway());
    }

    // Fills in the default gateway from the first three parts of the IP address
    private void autoSetDefaultGateWay(String ipAddrText) {
        // Needed because the IP field's watcher can fire before initDefaultGateWay has created
        // this field.
        if (mDefalutGatewayEditText == null)
            return;

        // Take the IP address up to and including its third dot
        StringBuffer buff = new StringBuffer();
        int dotCount = 0;
        for (int i = 0; i < ipAddrText.length(); i++) {
            char word = ipAddrText.charAt(i);
            buff.append(ipAddrText.charAt(i));
            if('.' == word) {
                dotCount++;
                if(2 < dotCount)
                    break;
            }
        }
        String newText = buff.toString();

        String gateWayText = mDefalutGatewayEditText.getText().toString();
        // Text after the last dot of the current gateway
        String insertGateWayText = "";

        int dotCount1 = 0;
        for (int i = 0; i < gateWayText.length(); i++) {
            char word = gateWayText.charAt(i);
            insertGateWayText += word;
            if('.' == word) {
                dotCount1++;
                insertGateWayText = "";
            }
        }

        if(3 <= dotCount1) {
            // Complete the last part with "1" while it is still empty
            if (insertGateWayText.equals("")) {
                mDefalutGatewayEditText.setText(newText + "1");
            }

            return;
        }

        // Otherwise the gateway follows the IP prefix only while one is a prefix of the other.
        // Gateway "192.1" grows to "192.16" as the IP grows, "192.168" shrinks to "192.16" after a
        // deletion, and an unrelated gateway such as "10.0" is left alone.
        if(gateWayText.length() == 0) {
            mDefalutGatewayEditText.setText(newText);
        } else if(gateWayText.length() > newText.length()) {
            if(!gateWayText.startsWith(newText))
                return;

            mDefalutGatewayEditText.setText(newText);
        } else {
            if(!newText.startsWith(gateWayText))
                return;

            mDefalutGatewayEditText.setText(newText);
        }
    }

    private void showIpControl(boolean isAuto){
        // Auto mode enables Next regardless of the field flags; manual mode hands that choice to
        // enableNextButton.
        if (isAuto) {
            mIpAddressEditText.setVisibility(View.GONE);
            mSubnetMaskEditText.setVisibility(View.GONE);
            mDefalutGatewayEditText.setVisibility(View.GONE);
            mLblIpAddress.setVisibility(View.GONE);
            mLblSubnetMask.setVisibility(View.GONE);
            mLblDefalutGateway.setVisibility(View.GONE);
            mErrorMessage.setVisibility(View.GONE);
            mNextButton.setEnabled(true);
        }
        else {
            mIpAddressEditText.setVisibility(View.VISIBLE);
            mSubnetMaskEditText.setVisibility(View.VISIBLE);
            mDefalutGatewayEditText.setVisibility(View.VISIBLE);
            mLblIpAddress.setVisibility(View.VISIBLE);
            mLblSubnetMask.setVisibility(View.VISIBLE);
            mLblDefalutGateway.setVisibility(View.VISIBLE);
            mErrorMessage.setVisibility(View.VISIBLE);
            enableNextButton();
        }
    }

    private void showErrorMessage(int e) {

        // Built from all three flags, not just the field that changed, so one field's error stays
        // shown while another is edited.
        String errMsg = "";
        if (mErrIpAddressValue) {
            errMsg += getResources().getString(R.string.NSI_Msg_NotAvailableIpAddress);
            errMsg += "\n";
        }

        if (mErrSubnetMaskValue) {
            errMsg += getResources().getString(R.string.NSI_Msg_NotAvailableSubnetMask);
            errMsg += "\n";
        }

        if (mErrDefaultGatewayValue) {
            errMsg += getResources().getString(R.string.NSI_Msg_NotAvailableDefaultGateway);
        }

        mErrorMessage.setText(errMsg);
    }

    private void enableNextButton() {

        // Only checked in manual address mode
        if (R.id.manualIPAddressRadioButton != addressRadioGroup.getCheckedRadioButtonId()) {
            return;
        }
        if (mEnableIpAddress && mEnableSubnetMask && mEnableDefaultGateway) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
    }

}
