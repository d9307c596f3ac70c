package com.epson.tmutility.wifisetupwizard.networksettings;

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
import com.epson.tmutility.common.uicontroler.inputfilter.TextInputFilter;
import com.epson.tmutility.printersettings.common.BaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingBaseFragment;
import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;

/**
 * WEP Setting
 * 
 * Use to set WEP in network setting
 *
 */
public class NetworkSettingWEPFragment extends NetworkSettingBaseFragment {

	// WEP security setting value Indexss
	private static final int SpinnerIndexWEP64 = 0;
	/**
	 * These indexes must match the order the items are added in setWEPSecuritySpinner: 64-bit
	 * first, then 128-bit.
	 */
	private static final int SpinnerIndexWEP128 = 1;

	// Authentication method setting value index
	private static final long SpinnerIndexAuto = 0;
	/**
	 * These must match the order added in setAuthMethodSpinner: Automatic, Open System, Shared
	 * Key. They are long because they are compared with getSelectedItemId, which for an
	 * ArrayAdapter equals the position.
	 */
	private static final long SpinnerIndexOpenSystem = 1;
	private static final long SpinnerIndexSharedKey = 2;

	//
	// Member
	//
	private Spinner mWEPSecuritySpinner = null;
	private ArrayAdapter<String> mWEPSecurityAdapter = null;

	private Spinner mAuthMethodSpinner;
	private ArrayAdapter<String> mAuthMethodAdapter;

	private ArrayAdapter<String> mIndexWEPKeyAdapter;

	private EditText mWepKeyEditText;
	private CheckBox mShowWepKeyCheckBox;
	private CheckBox mIsWEPKeyInputHexCheckBox;

	private Button mNextButton;

	private TextInputFilter mTextInputFilter = null;
	private NetworkSettingInputWatcher mInputWatcher = null;

	private Activity mActivity = null;
	private String mWEPSecurity = "";


	/**
	 * Generate an instance of a WEP Setting Fragment
	 */
	public static NetworkSettingWEPFragment newInstance() {
		NetworkSettingWEPFragment fragment = new NetworkSettingWEPFragment();

		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		mActivity = getActivity();

		if (context instanceof BaseFragment.OnClickNextButtonListener) {
			super.setOnClickNextButtonListener((BaseFragment.OnClickNextButtonListener) context);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_networksetting_wep,
				container, false);

		// Setting WEP security
		mWEPSecuritySpinner = (Spinner) rootView.findViewById(R.id.wepSecuritySpinner);
		mWEPSecurityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
		mWEPSecurityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


		// Setting authentication method
		mAuthMethodSpinner = (Spinner) rootView.findViewById(R.id.accesspointSpinner);
		mAuthMethodAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
		mAuthMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Setting WEP key index
		mIndexWEPKeyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.utility_custom_spinner_item);
		mIndexWEPKeyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		
		mIsWEPKeyInputHexCheckBox = (CheckBox) rootView.findViewById(R.id.networkSettingWEP_checkBox_show16Base);
		mShowWepKeyCheckBox = (CheckBox) rootView.findViewById(R.id.networkSettingWEP_checkBox_showPassword);

		mNextButton = (Button) rootView.findViewById(R.id.networkSettingWEP_button_ok);

		// Prevents focus from being activated for the first time
		mWEPSecuritySpinner.setFocusable(false);

		// Order matters. The security selection and the hex checkbox must be set before
		// initWepKeyEdit, because setWepEditFilter reads both to choose the key limits.
		setWEPSecuritySpinner();
		setWEPKeyInputHexCheckBox();
		initWepKeyEdit(rootView);
		setViews();

		setAuthMethodSpinner();

		return rootView;
	}


	@Override
	public void onStart() {
		super.onStart();

		setTitleText(R.string.WEP_Title_WEP_Settings);
	}


	@Override
	public void onResume() {
		super.onResume();

		showWepKeyValue();
	}
	
	
	private void setViews() {
		mWEPSecuritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long itemId) {
				// The first selection callback after the adapter is set only restores
				// focusability. The spinner was made non-focusable in onCreateView for this.
				if(!mWEPSecuritySpinner.isFocusable()) {
					// Prevents focus from being activated for the first time
					mWEPSecuritySpinner.setFocusable(true);
					return;
				}

				// Change item of wep spinner
				if(!mWEPSecurity.equals(mWEPSecuritySpinner.getSelectedItem())) {
					mWEPSecurity = (String)mWEPSecuritySpinner.getSelectedItem();
					setWepEditFilter();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Toggling hex mode also reapplies the filter, which clears the key.
		mShowWepKeyCheckBox.setOnClickListener((View v) -> {showWepKeyValue();});

		mIsWEPKeyInputHexCheckBox.setOnClickListener((View v) -> {setWepEditFilter();});

		mNextButton.setOnClickListener((View v) -> {onClickNextButton();});
	}


	//
	// The event processing contents of the transition button to the next
	//
	private void onClickNextButton() {

		// Dropping focusability clears focus, so the focus listener hides the soft keyboard. This
		// happens even when no host listener is set.
		mWepKeyEditText.setFocusable(false);

		if( getNextButtonListener() == null ){
			return; 
		}

		NetworkSettingData data = NetworkSettingData.getInstance();

		//
		// Remember the user input value as a setting value
		//
		saveWEPSecurityToNetworkSettingData(data);
		saveAutoMethodToNetworkSettingData(data);
		saveIndexWEPKeyToNetworkSettingData(data);
		saveWEPKeyToNetworkSettingData(data);
		saveWEPKeyInputHexToNetworkSettingData(data);

		//
		// Hand the request over to the hosting activity
		//
		super.setAction(6);
		// The values are stored in the shared NetworkSettingData before the host is notified with
		// action 6.
		getNextButtonListener().onClick(this);
	}
	
	//
	// Method to store WIFI security user input value as a setting value
	//
	private void saveWEPSecurityToNetworkSettingData(NetworkSettingData data) {
		data.setPrinterSecurity((String) mWEPSecuritySpinner.getSelectedItem());
	}
	
	//
	// Method to store authentication method user input value as a setting value
	//
	private void saveAutoMethodToNetworkSettingData(NetworkSettingData data) {
		// Maps the auth position to a stored value: Open System 1, Shared Key 2, Automatic 3. Any
		// other id, such as the -1 of no selection, stores 1. setAuthMethodSpinnerSelection maps
		// back the same way.
		long selectedItemId = mAuthMethodSpinner.getSelectedItemId();
		if(selectedItemId == SpinnerIndexOpenSystem){
			data.setAuthMethodWEPKey(1);
		}else if(selectedItemId == SpinnerIndexSharedKey){
			data.setAuthMethodWEPKey(2);
		}else if(selectedItemId == SpinnerIndexAuto){
			data.setAuthMethodWEPKey(3);
		}else{
			data.setAuthMethodWEPKey(1);
		}
	}

	//
	// The WEP key index is not stored
	//
	private void saveIndexWEPKeyToNetworkSettingData(NetworkSettingData data) {
	}
	
	//
	// Method to store wep key user input value as a setting value
	//
	private void saveWEPKeyToNetworkSettingData(NetworkSettingData data) {
		// The raw text is stored. The password transformation only changes how it is shown.
		data.setWEPKey(mWepKeyEditText.getText().toString());
	}

	//
	// Method to store 16 base checkbox user input values as setting values
	//
	private void saveWEPKeyInputHexToNetworkSettingData(NetworkSettingData data) {
		data.setIsWEPKeyInputHex(mIsWEPKeyInputHexCheckBox.isChecked());
	}

	//
	// Set items of WEP security settings spinner
	//
	private void setWEPSecuritySpinner() {
		mWEPSecurityAdapter.add(getResources().getString(R.string.NSS_Item_Security_wep_64bit));
		mWEPSecurityAdapter.add(getResources().getString(R.string.NSS_Item_Security_wep_128bit));
		mWEPSecuritySpinner.setAdapter(mWEPSecurityAdapter);
		setSecuritySpinnerSelection();
	}

	//
	// Set items of authentication method settings spinner
	//
	private void setAuthMethodSpinner() {
		mAuthMethodAdapter.add(getResources().getString(R.string.WEP_Settings_spinner_Authentication_Method_Automatic));
		mAuthMethodAdapter.add(getResources().getString(R.string.WEP_Settings_spinner_Authentication_Method_Open_System));
		mAuthMethodAdapter.add(getResources().getString(R.string.WEP_Settings_spinner_Authentication_Method_Shared_Key));
		mAuthMethodSpinner.setAdapter(mAuthMethodAdapter);
		setAuthMethodSpinnerSelection();
	}

	//
	// Generate WEP, UI parts related to Key configuration
	//
	private void initWepKeyEdit(View rootView){
		// setFilters replaces every filter the EditText had, so this single filter is the only one
		// in force.
		InputFilter[] filter = new InputFilter[1];
		mTextInputFilter = new TextInputFilter();
		// The next button is enabled only while the watcher reports error id 0.
		mInputWatcher = new NetworkSettingInputWatcher(new NetworkSettingInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String text, int errorId) {
				// Whether to confirm input possible at the time of text input
				mNextButton.setEnabled(errorId == 0);
			}
		});

		filter[0] = mTextInputFilter;

		mWepKeyEditText = (EditText) rootView.findViewById(R.id.networkSettingWEP_editText_wepkey);
		mWepKeyEditText.setOnFocusChangeListener((View v, boolean hasFocus) -> {

			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (!hasFocus) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

		});

		// This must run after mWepKeyEditText is assigned and before the stored key is restored,
		// since it clears the text.
		setWepEditFilter();

		NetworkSettingData data = NetworkSettingData.getInstance();
		mWepKeyEditText.setText(data.getWEPKey());
		// The filter and watcher are attached after the stored key is set, so that initial text
		// passes through neither.
		mWepKeyEditText.setFilters(filter);
		mWepKeyEditText.addTextChangedListener(mInputWatcher);
	}

	//
	// Filter setting for input limitation
	//
	private void setWepEditFilter(){
		// Picks the watcher filter from key size and hex mode: 64-bit text 2, 64-bit hex 3,
		// 128-bit text 4, 128-bit hex 5. The four branches cover every case, so the defaults only
		// seed the variables.
		int filter 		= 2;
		int maxLength 	= mInputWatcher.getMaxtLength(2);

		boolean isAutomnual = SpinnerIndexWEP64 == mWEPSecuritySpinner.getSelectedItemId();
		boolean isInputHex = mIsWEPKeyInputHexCheckBox.isChecked();

		if (isAutomnual && !isInputHex) {
			filter 		= 2;
			maxLength 	= mInputWatcher.getMaxtLength(2);
		}
		else if (isAutomnual && isInputHex) {
			filter 		= 3;
			maxLength 	= mInputWatcher.getMaxtLength(3);
		}
		else if (!isAutomnual && !isInputHex) {
			filter 		= 4;
			maxLength 	= mInputWatcher.getMaxtLength(4);
		}
		else if (!isAutomnual && isInputHex) {
			filter 		= 5;
			maxLength 	= mInputWatcher.getMaxtLength(5);
		}

		// The input filter gets type 3 in hex mode and 1 otherwise, with the length limit taken
		// from the watcher.
		if (isInputHex) {
			mTextInputFilter.setFilter(3);
		} else{
			mTextInputFilter.setFilter(1);
		}
		mTextInputFilter.setTextLength(maxLength);
		mInputWatcher.setFilter(filter);

		// Delete input value
		mWepKeyEditText.setText("");
	}

	//
	// Switch the display and hide of the input text
	//
	private void showWepKeyValue() {
		// After swapping the transformation, the cursor is put back at the end of the key.
		if(mShowWepKeyCheckBox.isChecked()){
			mWepKeyEditText.setTransformationMethod(new SingleLineTransformationMethod());
			mWepKeyEditText.setSelection(mWepKeyEditText.length());
		}else{
			mWepKeyEditText.setTransformationMethod(new PasswordTransformationMethod());
			mWepKeyEditText.setSelection(mWepKeyEditText.length());
		}
	}

	//
	// Spinner selection method
	//
	private void setSecuritySpinnerSelection() {

		//
		// Determine the security setting of the current network setting data
		// And make the one that corresponds to it the current selection
		//
		NetworkSettingData data = NetworkSettingData.getInstance();
		Resources resources = getResources();

		// The stored security is matched against the localized item text. Any other value falls
		// back to 64-bit.
		if (data.getPrinterSecurity().equals(resources.getString(R.string.NSS_Item_Security_wep_64bit)) ) {
			mWEPSecuritySpinner.setSelection(SpinnerIndexWEP64);
			mWEPSecurity = resources.getString(R.string.NSS_Item_Security_wep_64bit);
		}
		else if (data.getPrinterSecurity().equals(resources.getString(R.string.NSS_Item_Security_wep_128bit)) ) {
			mWEPSecuritySpinner.setSelection(SpinnerIndexWEP128);
			mWEPSecurity = resources.getString(R.string.NSS_Item_Security_wep_128bit);
		}else{
			mWEPSecuritySpinner.setSelection(SpinnerIndexWEP64);
			mWEPSecurity = resources.getString(R.string.NSS_Item_Security_wep_64bit);
		}
	}

	//
	// Spinner selection method
	//
	private void setAuthMethodSpinnerSelection() {
		//
		// 初期選択はOpenSystem
		//
		NetworkSettingData data = NetworkSettingData.getInstance();

		// This reverses saveAutoMethodToNetworkSettingData: 1 Open System, 3 Automatic, 2 Shared
		// Key. Unknown values select Open System.
		if (data.getAuthMethodWEPKey() == 1) {
			mAuthMethodSpinner.setSelection((int) SpinnerIndexOpenSystem);
		}
		else if (data.getAuthMethodWEPKey() == 3) {
			mAuthMethodSpinner.setSelection((int) SpinnerIndexAuto);
		}
		else if (data.getAuthMethodWEPKey() == 2) {
			mAuthMethodSpinner.setSelection((int) SpinnerIndexSharedKey);
		}else{
			mAuthMethodSpinner.setSelection((int) SpinnerIndexOpenSystem);
		}
	}

	//
	// Method to set 16 base checkbox of user input values as setting values
	//
	private void setWEPKeyInputHexCheckBox() {
		NetworkSettingData data = NetworkSettingData.getInstance();
		mIsWEPKeyInputHexCheckBox.setChecked(data.getIsWEPKeyInputHex());
	}


}
