/*
 * Shows the wizard step where the user picks automatic (DHCP) or manual addressing and, for
 * manual, types an IP address, subnet mask and default gateway. Each field has its own
 * NetworkSettingInputWatcher, and its callback sets that field's "valid" and "reserved value"
 * flags, recolours the text, rebuilds the shared error label and re-evaluates the Next button.
 * While the IP address is typed, the gateway field is prefilled from its first three sections. On
 * Next, the choice and the three values are written to the NetworkSettingData and
 * NetworkSettingTestPrintData singletons before the host listener is told to move on.
 */
package com.epson.tmutility.wifisetupwizard.networksettings;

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
import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

/**
 * IPアドレス設定画面.
 */
public class NetworkSettingIPFragment extends NetworkSettingBaseFragment {

    //プリンタデフォルト値
    private static final String DEFAULT_IP_ADDRESS      = "192.168.192.168";
    /**
     * The subnet mask default is more than a hint: initSubnetMaskEdit loads it as real text when
     * no mask is stored, and the DHCP branch of onClickNextButton puts it back into the field.
     */
    private static final String DEFAULT_SUBNET_MASK     = "255.255.255.0";
    private static final String DEFAULT_DEFAULT_GATWAY  = "192.168.192.1";

    /**
     * Each edit text is assigned in its init method; the IP field's watcher also writes into the
     * gateway field, which stays null until initDefaultGateWayEdit has run.
     */
    private EditText mIpAddressEditText = null;
    private EditText mSubnetMaskEditText = null;
    private EditText mDefalutGatewayEditText = null;

    /**
     * The labels are only shown or hidden together with their fields in showIpControl.
     */
    private TextView mLblIpAddress = null;
    private TextView mLblSubnetMask = null;
    private TextView mLblDefalutGateway = null;

    private TextView mErrorMessage = null;

    private Button mNextButton = null;

    //各入力値が有効かどうか
    private boolean mEnableIpAddress = false;
    /**
     * Together with the IP and gateway flags, this drives enableNextButton, and all three must be
     * true to enable Next in manual mode. Each flag is changed by its own field's watcher
     * callback; the subnet flag is also preset in initSubnetMaskEdit.
     */
    private boolean mEnableSubnetMask = false;
    private boolean mEnableDefaultGateway = false;

    //エラーメッセージ表示の有無
    private boolean mErrIpAddressValue = false;
    /**
     * These are set only for ERROR_NOT_USE_VALUE and are read together by showErrorMessage, so the
     * label lists every field that currently holds a reserved value, not just the field edited
     * last.
     */
    private boolean mErrSubnetMaskValue = false;
    private boolean mErrDefaultGatewayValue = false;

    /**
     * radioGroup for address type
     */
    private RadioGroup addressRadioGroup = null;

    /**
     * Captured in onAttach and used by the focus listeners to reach the InputMethodManager.
     */
    private android.app.Activity mActivity = null;


    /**
     * インスタンスを返す
     *
     * @return NetworkSettingIPFragment
     */
    public static NetworkSettingIPFragment newInstance() {
        return new NetworkSettingIPFragment();
    }

    /**
     * コンストラクタ
     */
    public NetworkSettingIPFragment() {

    }

    /**
     * ActivityにAttachした際に、最初に呼び出される
     * @param context context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // The host activity becomes the Next-button listener only if it implements the interface;
        // otherwise nothing is registered here.
        if (context instanceof BaseFragment.OnClickNextButtonListener) {
            super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
        }
    }

    /**
     * fragment生成
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState saveInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_networksetting_ip, container, false);

        mLblIpAddress = rootView.findViewById(R.id.networkSettingIP_text_ipAddress);
        mLblSubnetMask = rootView.findViewById(R.id.networkSettingIP_text_subnetMask);
        mLblDefalutGateway = rootView.findViewById(R.id.networkSettingIP_text_defaultGateway);

        mErrorMessage = rootView.findViewById(R.id.networkSettingIP_lbl_Message);

        mNextButton = rootView.findViewById(R.id.networkSettingIP_button_next);
        // Lambda wrapper so the click goes through the same path that saves the fields and
        // notifies the listener.
        mNextButton.setOnClickListener(v -> {
            onClickNextButton();
        });

        addressRadioGroup = (RadioGroup) rootView.findViewById(R.id.addressRadioGroup);
        addressRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than the automatic button, including the manual one, is treated as
            // manual addressing.
            boolean isDhcp = checkedId == R.id.autoIPAddressRadioButton;
            showIpControl(isDhcp);
        });

        // These run after the labels, error label, Next button and radio group are looked up,
        // because setText inside each init fires the watcher, which calls showErrorMessage and
        // enableNextButton. The IP field is loaded first, while the gateway field is still null,
        // so autoSetDefaultGateWay returns early and the stored gateway is loaded unchanged
        // afterwards.
        initIpAddressEdit(rootView);
        initSubnetMaskEdit(rootView);
        initDefaultGateWayEdit(rootView);

        // showIpControl is also called directly, so the initial visibility does not depend on
        // whether check() fires the change listener.
        if (NetworkSettingData.getInstance().getIsDHCPSetting()) {
            addressRadioGroup.check(R.id.autoIPAddressRadioButton);
            showIpControl(true);
        } else {
            addressRadioGroup.check(R.id.manualIPAddressRadioButton);
            showIpControl(false);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleText(R.string.NSI_Title_IPAddressSetting);
    }

    /**
     * 次へボタン押下
     */
    private void onClickNextButton() {
        // The three fields stop being focusable before the values are read and the screen is left.
        mIpAddressEditText.setFocusable(false);
        mSubnetMaskEditText.setFocusable(false);
        mDefalutGatewayEditText.setFocusable(false);

        // Without a registered listener the click saves nothing and does not advance.
        if (getNextButtonListener() != null) {

            NetworkSettingData data = NetworkSettingData.getInstance();

            NetworkSettingTestPrintData priterData = NetworkSettingTestPrintData.getInstance();
            // In manual mode the typed values are saved as-is, and the test-print address is the
            // typed IP.
            if (addressRadioGroup.getCheckedRadioButtonId() == R.id.manualIPAddressRadioButton) {
                data.setIsDHCPSetting(false);
                data.setPrinterIPAddress(mIpAddressEditText.getText().toString());
                data.setPriterSubnetMask(mSubnetMaskEditText.getText().toString());
                data.setPrinterDefaultGatway(mDefalutGatewayEditText.getText().toString());

                priterData.setAddress(mIpAddressEditText.getText().toString());
                priterData.setMacAddress(data.getMACAddress());
                priterData.setIPAddress(mIpAddressEditText.getText().toString());
            } else {
                // In DHCP mode the stored addresses are cleared and the test print is addressed by
                // the MAC address instead of an IP.
                data.setIsDHCPSetting(true);
                data.setPrinterIPAddress("");
                data.setPriterSubnetMask("");
                data.setPrinterDefaultGatway("");

                priterData.setAddress(data.getMACAddress());
                priterData.setMacAddress(data.getMACAddress());
                priterData.setIPAddress("");

                // The fields are reset to what init would show for empty stored values: blank IP
                // and gateway, default subnet mask.
                mIpAddressEditText.setText("");
                mSubnetMaskEditText.setText(DEFAULT_SUBNET_MASK);
                mDefalutGatewayEditText.setText("");
            }

            // The action value is recorded before the listener is notified, so it is in place when
            // the listener runs.
            super.setAction(2);
            getNextButtonListener().onClick(NetworkSettingIPFragment.this);
        }
    }

    /**
     * ipAddress editText 初期化
     * @param rootView rootView
     */
    private void initIpAddressEdit(View rootView) {

        InputFilter[] filter = new InputFilter[1];
        TextInputFilter inputFilter = new TextInputFilter();

        NetworkSettingInputWatcher watcher =
                new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String newValue, int errorType) {

                // The flag is cleared on every change and set again only if this value is
                // reserved, so fixing the text removes its line from the error label.
                mErrIpAddressValue = false;

                if (errorType == NetworkSettingInputWatcher.SUCCESS) {
                    //入力エラーなし
                    mEnableIpAddress = true;
                    mIpAddressEditText.setTextColor(Color.BLACK);
                } else {
                    //入力エラーあり
                    mEnableIpAddress = false;
                    mIpAddressEditText.setTextColor(Color.RED);

                    if (NetworkSettingInputWatcher.ERROR_NOT_USE_VALUE == errorType) {
                        mErrIpAddressValue = true;
                    }
                }
                //デフォルトゲートウェーのデフォルト値設定
                autoSetDefaultGateWay(newValue);

                // This runs after autoSetDefaultGateWay, whose setText may already have fired the
                // gateway watcher, so the message and button state reflect both fields.
                showErrorMessage(errorType);
                enableNextButton();
            }
        });

        // The filter type must be set first; it also loads the min and max lengths that
        // getMaxtLength reads back.
        watcher.setFilter(NetworkSettingInputWatcher.FILTER_IP_ADDRESS);

        // For the IP, subnet and gateway filters the length table holds 0, so 0 is what reaches
        // TextInputFilter here.
        inputFilter.setFilter(4);
        inputFilter.setTextLength(watcher.getMaxtLength(NetworkSettingInputWatcher.FILTER_IP_ADDRESS));
        filter[0] = inputFilter;

        mIpAddressEditText = rootView.findViewById(R.id.networkSettingIP_editText_ipAddress);
        // The soft keyboard is hidden only when the field loses focus; gaining focus does nothing
        // here.
        mIpAddressEditText.setOnFocusChangeListener((v, hasFocus) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        final NetworkSettingData data = NetworkSettingData.getInstance();

        mIpAddressEditText.setHint(DEFAULT_IP_ADDRESS);
        // The input filter and watcher are attached before setText, so the stored value is checked
        // at once and the flags start out matching it.
        mIpAddressEditText.setFilters(filter);
        mIpAddressEditText.addTextChangedListener(watcher);
        mIpAddressEditText.setText(data.getPrinterIPAddress());
    }

    /**
     * subnetMask editText 初期化
     * @param rootView rootView
     */
    private void initSubnetMaskEdit(View rootView) {
        InputFilter[] filter = new InputFilter[1];
        TextInputFilter inputFilter = new TextInputFilter();

        NetworkSettingInputWatcher watcher =
                new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String News, int errorType) {

                mErrSubnetMaskValue = false;

                if (errorType == NetworkSettingInputWatcher.SUCCESS) {
                    //入力エラーなし
                    mEnableSubnetMask = true;
                    mSubnetMaskEditText.setTextColor(Color.BLACK);
                } else {
                    //入力エラーあり
                    mEnableSubnetMask = false;
                    mSubnetMaskEditText.setTextColor(Color.RED);
                    if (NetworkSettingInputWatcher.ERROR_NOT_USE_VALUE == errorType) {
                        mErrSubnetMaskValue = true;
                    }
                }

                showErrorMessage(errorType);
                enableNextButton();
            }
        });

        watcher.setFilter(NetworkSettingInputWatcher.FILTER_SUBNET_MASK);

        inputFilter.setFilter(4);
        inputFilter.setTextLength(watcher.getMaxtLength(NetworkSettingInputWatcher.FILTER_SUBNET_MASK));
        filter[0] = inputFilter;

        mSubnetMaskEditText = rootView.findViewById(R.id.networkSettingIP_editText_subnetMask);
        mSubnetMaskEditText.setOnFocusChangeListener((v, hasFocus) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        final NetworkSettingData data = NetworkSettingData.getInstance();
        mSubnetMaskEditText.setHint(DEFAULT_SUBNET_MASK);

        String subnetMask = data.getPrinterSubnetMask() != null ? data.getPrinterSubnetMask() : "";
        if (subnetMask.length() == 0) {
            mEnableSubnetMask = true;
            subnetMask = DEFAULT_SUBNET_MASK;
        }

        mSubnetMaskEditText.setFilters(filter);
        mSubnetMaskEditText.addTextChangedListener(watcher);
        mSubnetMaskEditText.setText(subnetMask);
    }

    /**
     * defaultGateway editText 初期化
     * @param rootView rootView
     */
    private void initDefaultGateWayEdit(View rootView) {
        InputFilter[] filter = new InputFilter[1];
        TextInputFilter inputFilter = new TextInputFilter();

        NetworkSettingInputWatcher watcher =
                new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
            @Override
            public void textChangeCallback(String Data, int errorType) {

                mErrDefaultGatewayValue = false;

                if (errorType == NetworkSettingInputWatcher.SUCCESS) {
                    //入力エラーなし
                    mEnableDefaultGateway = true;
                    mDefalutGatewayEditText.setTextColor(Color.BLACK);
                } else {
                    //入力エラーあり
                    mEnableDefaultGateway = false;
                    mDefalutGatewayEditText.setTextColor(Color.RED);
                    if (NetworkSettingInputWatcher.ERROR_NOT_USE_VALUE == errorType) {
                        mErrDefaultGatewayValue = true;
                    }
                }

                showErrorMessage(errorType);
                enableNextButton();
            }
        });

        watcher.setFilter(NetworkSettingInputWatcher.FILTER_DEFAULT_GATEWAY);

        inputFilter.setFilter(4);
        inputFilter.setTextLength(watcher.getMaxtLength(NetworkSettingInputWatcher.FILTER_DEFAULT_GATEWAY));
        filter[0] = inputFilter;

        mDefalutGatewayEditText = rootView.findViewById(R.id.networkSettingIP_editText_defaultGateway);
        mDefalutGatewayEditText.setOnFocusChangeListener((v, hasFocus) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        final NetworkSettingData data = NetworkSettingData.getInstance();

        mDefalutGatewayEditText.setHint(DEFAULT_DEFAULT_GATWAY);
        mDefalutGatewayEditText.setFilters(filter);
        mDefalutGatewayEditText.addTextChangedListener(watcher);
        // The stored gateway is loaded last and goes through its own watcher like a typed value.
        mDefalutGatewayEditText.setText(data.getPrinterDefaultGatway());
    }

    /**
     * デフォルトゲートウェー自動設定
     * @param newIpValue ipText
     */
    private void autoSetDefaultGateWay(String newIpValue) {

        // During initIpAddressEdit the gateway field does not exist yet, so the first IP callback
        // stops here.
        if (mDefalutGatewayEditText == null) {
            return;
        }

        StringBuilder comparLine = new StringBuilder();

        //IP アドレスの先頭の 3セクションまで(192.168.192.)を抜き出す
        int commaCount = 0;
        for (int i = 0; i < newIpValue.length(); i++) {
            char ch = newIpValue.charAt(i);
            comparLine.append(newIpValue.charAt(i));
            if ('.' == ch) {
                commaCount++;
                if (2 < commaCount) {
                    break;
                }
            }
        }

        String defaultGatwayBaseValue = comparLine.toString();

        //デフォルトゲートウェーのセクション数と最後のセクションを取得
        String defaultGatwayValue = mDefalutGatewayEditText.getText().toString();
        // Counts the dots in the current gateway and, since the builder is reset at each dot,
        // leaves only the text after the last dot.
        commaCount = 0;
        comparLine = new StringBuilder();
        for (int i = 0; i < defaultGatwayValue.length(); i++) {
            char ch = defaultGatwayValue.charAt(i);
            comparLine.append(ch);
            if ('.' == ch) {
                commaCount++;
                comparLine = new StringBuilder();
            }
        }

        if (3 <= commaCount) {
            //セクターの数を満たしている
            if (comparLine.toString().equals("")) {
                defaultGatwayValue = defaultGatwayBaseValue + "1";
                mDefalutGatewayEditText.setText(defaultGatwayValue);
            }
            return;
        }
        //値を設定
        if (defaultGatwayValue.length() == 0) {
            // An empty gateway takes the base: typing "192.168.1." into the IP puts "192.168.1."
            // into the gateway.
            defaultGatwayValue = defaultGatwayBaseValue;
            mDefalutGatewayEditText.setText(defaultGatwayValue);
        } else if (defaultGatwayValue.length() > defaultGatwayBaseValue.length()) {
            //IPアドレス側が短くなった場合は追従する
            if (defaultGatwayValue.startsWith(defaultGatwayBaseValue)) {
                // When the IP is shortened, a gateway that extends the base is cut back to it:
                // base "192.168" and gateway "192.168." give "192.168".
                defaultGatwayValue = defaultGatwayBaseValue;
                mDefalutGatewayEditText.setText(defaultGatwayValue);
            }
        } else {
            //差し替え
            if (defaultGatwayBaseValue.startsWith(defaultGatwayValue)) {
                // A gateway that is a prefix of the base grows to it: gateway "192.1" with base
                // "192.168." gives "192.168.". Unrelated gateways are left alone.
                defaultGatwayValue = defaultGatwayBaseValue;
                mDefalutGatewayEditText.setText(defaultGatwayValue);
            }
        }
    }

    /**
     * @param showCtrl true が DHCP
     */
    private void showIpControl(boolean showCtrl) {

        // In DHCP mode nothing has to be checked, so the fields, labels and error label are hidden
        // and Next is enabled unconditionally.
        if (showCtrl) {
            mIpAddressEditText.setVisibility(View.GONE);
            mSubnetMaskEditText.setVisibility(View.GONE);
            mDefalutGatewayEditText.setVisibility(View.GONE);

            mLblIpAddress.setVisibility(View.GONE);
            mLblSubnetMask.setVisibility(View.GONE);
            mLblDefalutGateway.setVisibility(View.GONE);

            mErrorMessage.setVisibility(View.GONE);
            mNextButton.setEnabled(true);
        } else {
            mIpAddressEditText.setVisibility(View.VISIBLE);
            mSubnetMaskEditText.setVisibility(View.VISIBLE);
            mDefalutGatewayEditText.setVisibility(View.VISIBLE);

            mLblIpAddress.setVisibility(View.VISIBLE);
            mLblSubnetMask.setVisibility(View.VISIBLE);
            mLblDefalutGateway.setVisibility(View.VISIBLE);

            mErrorMessage.setVisibility(View.VISIBLE);
            // In manual mode the button again follows the three validity flags.
            enableNextButton();


        }
    }

    /**
     * エラーメッセージ表示
     * @param errorType errorType
     */
    private void showErrorMessage(int errorType) {
        // The text comes from the three reserved-value flags; format and length errors only
        // recolour the field and add no line here.
        String errStr = "";

        if (mErrIpAddressValue) {
            errStr += getResources().getString(R.string.NSI_Msg_NotAvailableIpAddress) + "\n";
        }
        if (mErrSubnetMaskValue) {
            errStr += getResources().getString(R.string.NSI_Msg_NotAvailableSubnetMask) + "\n";
        }
        if (mErrDefaultGatewayValue) {
            errStr += getResources().getString(R.string.NSI_Msg_NotAvailableDefaultGateway);
        }

        mErrorMessage.setText(errStr);
    }

    /**
     * コントロールの有効無効チェック
     */
    private void enableNextButton() {

        // While DHCP is selected the watchers leave the button alone, keeping the enabled state
        // set by showIpControl.
        if (R.id.manualIPAddressRadioButton != addressRadioGroup.getCheckedRadioButtonId()) {
            return;
        }

        mNextButton.setEnabled(mEnableIpAddress && mEnableSubnetMask && mEnableDefaultGateway);
    }

}
