/*
 * Shows and edits one SNMPv3 user: a user name, an authentication algorithm and password, and an
 * encryption algorithm and password. The owning activity calls setData before adding the fragment,
 * and onViewCreated then builds each control from that user object. Listeners write every change
 * straight into the user object and its authentication and encryption parts. Watchers on the three
 * text fields keep validity flags, which isValidData combines. The activity calls enableControl to
 * turn all controls on or off with the SNMPv3 enable setting.
 */
package com.epson.tmutility.printersettings.network.snmpv3;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputWatcher;
import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3UserAlgorithmData;
import com.epson.tmutility.datastore.printersettings.network.snmpv3.SNMPv3UserData;

import java.util.List;

public class SNMPv3UserFragment extends Fragment {

	private View mView = null;

	private SNMPv3UserData mData = null;

	private EditText mEdtUserName = null;

	/**
	 * Holds the user's authentication part as taken in setData; listeners change this object and
	 * then set it back on mData.
	 */
	private SNMPv3UserAlgorithmData mAuthenticationData = null;
	private Spinner mSpnAuthenticationAlgorithm = null;
	private EditText mEdtAuthenticationPassword = null;

	private SNMPv3UserAlgorithmData mEncryptionData = null;
	private Spinner mSpnEncryptionAlgorithm = null;
	private EditText mEdtEncryptionPassword = null;

	/**
	 * All three flags start false and turn true only when their watcher reports status 0, so
	 * isValidData stays false until the fields have been filled from the data.
	 */
	private boolean mIsEnableUserName = false;
	private boolean mIsEnableAuthenticationPassword = false;
	private boolean mIsEnableEncryptionPassword = false;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated without attaching it; the fragment framework adds it to the
		// container.
		return inflater.inflate(R.layout.fragment_snmpv3_user, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mView must be set before the initialize methods, which look up their controls in it.
		mView = view;
		initializeUserName();
		initializeAuthenticationAlgorithm();
		initializeAuthenticationPassword();
		initializeEncryptionAlgorithm();
		initializeEncryptionPassword();

	}

	/**
	 * Must be called before the view is created, because onViewCreated reads mData and both
	 * algorithm parts without null checks.
	 */
	void setData(final SNMPv3UserData data){
		mData = data;
		mAuthenticationData = mData.getAuthentication();
		mEncryptionData = mData.getEncryption();
	}

	void enableControl(boolean isEnable){
		changeEnable(isEnable);
	}

	/**
	 * True only when the user name and both passwords last received status 0 from their watchers.
	 */
	boolean isValidData(){
		return mIsEnableUserName && mIsEnableAuthenticationPassword && mIsEnableEncryptionPassword;
	}

	private void initializeUserName(){
		InputFilter[] filters = new InputFilter[1];
		VisibleInputFilter filter = new VisibleInputFilter(mData.getUserNameLengthMax());
		// Status 0 marks the name as valid; the text is written to mData even when it is not
		// valid.
		VisibleInputWatcher watcher = new VisibleInputWatcher((text, status) -> {
			mIsEnableUserName = status == 0;
			mData.setUserName(text);
		}, mData.getUserNameLengthMin(), mData.getUserNameLengthMax());
		filters[0] = filter;

		mEdtUserName = mView.findViewById(R.id.SNMPv3_edit_UserName);
		mEdtUserName.addTextChangedListener(watcher);
		mEdtUserName.setFilters(filters);
		// Setting the text after attaching the watcher runs the watcher on the stored name, which
		// sets mIsEnableUserName.
		mEdtUserName.setText(mData.getUserName());

	}

	private void initializeAuthenticationAlgorithm(){
		mSpnAuthenticationAlgorithm = mView.findViewById(R.id.SNMPv3_spinner_AuthenticationAlgorithm);
		// The spinner items are the algorithm names the data allows, and the stored algorithm is
		// matched to them by string.
		final List<String> selectSpec = mAuthenticationData.getAlgorithmSelectSpec();
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, selectSpec);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnAuthenticationAlgorithm.setAdapter(adapter);

		// indexOf gives -1 when the stored algorithm is not in the list.
		int selected = selectSpec.indexOf(mAuthenticationData.getAlgorithm());
		mSpnAuthenticationAlgorithm.setSelection(selected);
		mSpnAuthenticationAlgorithm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Maps the chosen position back to its name, e.g. position 1 gives the second
				// entry of selectSpec, then stores it in the authentication part and on the user.
				String value = selectSpec.get(i);
				mAuthenticationData.setAlgorithm(value);
				mData.setAuthentication(mAuthenticationData);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	private void initializeAuthenticationPassword(){
		InputFilter[] filters = new InputFilter[1];
		VisibleInputFilter filter = new VisibleInputFilter(mAuthenticationData.getPasswordLengthMax());
		// Follows the same pattern as the user name, with the minimum and maximum lengths taken
		// from the authentication part.
		VisibleInputWatcher watcher = new VisibleInputWatcher((text, status) -> {
			mIsEnableAuthenticationPassword = status == 0;
			mAuthenticationData.setPassword(text);
			mData.setAuthentication(mAuthenticationData);
		}, mAuthenticationData.getPasswordLengthMin(), mAuthenticationData.getPasswordLengthMax());
		filters[0] = filter;

		mEdtAuthenticationPassword = mView.findViewById(R.id.SNMPv3_edit_AuthenticationPassword);
		mEdtAuthenticationPassword.addTextChangedListener(watcher);
		mEdtAuthenticationPassword.setFilters(filters);
		// Loading the stored password through setText also sets mIsEnableAuthenticationPassword.
		mEdtAuthenticationPassword.setText(mData.getAuthentication().getPassword());
	}

	private void initializeEncryptionAlgorithm(){
		mSpnEncryptionAlgorithm = mView.findViewById(R.id.SNMPv3_spinner_EncryptionAlgorithm);
		final List<String> selectSpec = mEncryptionData.getAlgorithmSelectSpec();
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, selectSpec);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpnEncryptionAlgorithm.setAdapter(adapter);

		// As with authentication, a stored algorithm missing from the list gives -1 here.
		int selected = selectSpec.indexOf(mEncryptionData.getAlgorithm());
		mSpnEncryptionAlgorithm.setSelection(selected);
		mSpnEncryptionAlgorithm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				String value = selectSpec.get(i);
				mEncryptionData.setAlgorithm(value);
				mData.setEncryption(mEncryptionData);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	private void initializeEncryptionPassword(){
		InputFilter[] filters = new InputFilter[1];
		VisibleInputFilter filter = new VisibleInputFilter(mEncryptionData.getPasswordLengthMax());
		// The encryption password's validity and text go into the encryption part, which is then
		// set back on the user.
		VisibleInputWatcher watcher = new VisibleInputWatcher((text, status) -> {
			mIsEnableEncryptionPassword = status == 0;
			mEncryptionData.setPassword(text);
			mData.setEncryption(mEncryptionData);
		}, mEncryptionData.getPasswordLengthMin(), mEncryptionData.getPasswordLengthMax());
		filters[0] = filter;

		mEdtEncryptionPassword = mView.findViewById(R.id.SNMPv3_edit_EncryptionPassword);
		mEdtEncryptionPassword.addTextChangedListener(watcher);
		mEdtEncryptionPassword.setFilters(filters);
		mEdtEncryptionPassword.setText(mData.getEncryption().getPassword());
	}

	/**
	 * Labels are disabled together with their inputs, so the whole user block looks inactive while
	 * SNMPv3 is off. This needs mView and the controls that onViewCreated assigns.
	 */
	private void changeEnable(boolean isEnable){

		((TextView)mView.findViewById(R.id.SNMPv3_text_UserName)).setEnabled(isEnable);
		mEdtUserName.setEnabled(isEnable);

		((TextView)mView.findViewById(R.id.SNMPv3_text_AuthenticationSettings)).setEnabled(isEnable);
		((TextView)mView.findViewById(R.id.SNMPv3_text_AuthenticationAlgorithm)).setEnabled(isEnable);
		mSpnAuthenticationAlgorithm.setEnabled(isEnable);
		((TextView)mView.findViewById(R.id.SNMPv3_text_AuthenticationPassword)).setEnabled(isEnable);
		mEdtAuthenticationPassword.setEnabled(isEnable);

		((TextView)mView.findViewById(R.id.SNMPv3_text_EncryptionSettings)).setEnabled(isEnable);
		((TextView)mView.findViewById(R.id.SNMPv3_text_EncryptionAlgorithm)).setEnabled(isEnable);
		mSpnEncryptionAlgorithm.setEnabled(isEnable);
		((TextView)mView.findViewById(R.id.SNMPv3_text_EncryptionPassword)).setEnabled(isEnable);
		mEdtEncryptionPassword.setEnabled(isEnable);
	}
}
