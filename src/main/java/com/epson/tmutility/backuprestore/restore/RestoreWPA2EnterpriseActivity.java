/*
 * Shows the WPA2-Enterprise settings from a JSON string passed under kIntentJsonData, lets the
 * user change the client password and certificate indexes, and returns the edited JSON when the
 * user presses back. onCreate parses the JSON into mJsonData, then initializeInformation reads the
 * EAP type, fills the read-only summary rows, and shows or hides the client and server fields
 * based on that type. Edits go straight back into mJsonData through a text watcher and spinner
 * listeners, so onBackEvent only has to serialize it. The result code is always RESULT_OK.
 */
package com.epson.tmutility.backuprestore.restore;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.uicontroler.ListViewUtil;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.VisibleInputWatcher;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfgWpa2Enter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreWPA2EnterpriseActivity extends BaseActivity {

	/**
	 * This one key carries both the incoming JSON and the JSON returned as the result.
	 */
	public static final String kIntentJsonData = "IntentJSONData";

	private JSONData mJsonData = new JSONData();
	/**
	 * Holds the converted EAP type, which is -1 until initializeInformation runs; the values 0, 1
	 * and 2 decide which client fields are shown.
	 */
	private int mEapType = -1;
	/**
	 * This is assigned only when mEapType is 2.
	 */
	private EditText mEdtPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bar_restore_wpa2enterprise);

        Intent intent = getIntent();
        String jsonStr = intent.getStringExtra(kIntentJsonData);

		JSONObject json;
		// A parse failure is ignored, and the screen is still built from mJsonData as it stands.
		try {
			json = new JSONObject(jsonStr);
			mJsonData.setJSONObj(json);
		} catch (JSONException e) {
		}

		initializeInformation();

		// Back is routed to onBackEvent so that the edited JSON is returned instead of the screen
		// simply closing.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(callback);
    }

   public void onBackEvent() {
      Intent intent = new Intent();
      intent.putExtra(kIntentJsonData, mJsonData.getJSONObj().toString());
      setResult(RESULT_OK, intent);
      finish();
   }    

	private void initializeInformation() {

		// The raw string is shown in the summary row, while the converted number drives which
		// fields are visible.
		String eapTypeValue = mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.EapType_Select.getKey());
		mEapType = JSONKeyWifiCfgWpa2Enter.EapType_Select.convert(eapTypeValue);

		setInformation(R.id.list_AuthenticationMethod
				, getString(R.string.Restore_WPA2Ent_AuthenticationMethod)
				, eapTypeValue);

		initializeClientAuthenticationSettings();

		initializeServerAuthenticationSettings();

		String encStrengthValue =  mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.EncStrength_Select.getKey());
		int encStrength = JSONKeyWifiCfgWpa2Enter.Eap.EncStrength_Select.convert(encStrengthValue);
		// Strength values 0, 1 and 2 are replaced by localized labels; any other value leaves the
		// raw JSON string displayed.
		switch (encStrength) {
			case 0:
				encStrengthValue = getString(R.string.Restore_WPA2Ent_EncryptionStrength_Low);
				break;
			case 1:
				encStrengthValue = getString(R.string.Restore_WPA2Ent_EncryptionStrength_Middle);
				break;
			case 2:
				encStrengthValue = getString(R.string.Restore_WPA2Ent_EncryptionStrength_High);
				break;
			default:
		}
		setInformation(R.id.list_EncryptionStrength
				, getString(R.string.Restore_WPA2Ent_EncryptionStrength)
				, encStrengthValue);
	}

	private void initializeClientAuthenticationSettings() {

		// The user ID is stored as encrypted base64 and decrypted for display. No listener is
		// attached, so edits to it are not written back.
		String userID = CryptoLib.decryptBase64ToString(mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.UserId.getKey()));
		final EditText cId = (EditText) findViewById(R.id.edit_UserID);
		cId.setText(userID);

		// Only EAP type 2 uses a client password. An empty stored value is left as-is instead of
		// being decrypted.
		if (2 == mEapType) {

			String password = mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.Password.getKey());
			if(!password.isEmpty()){
				password = CryptoLib.decryptBase64ToString(password);
			}
			VisibleInputFilter pwdFilter = new VisibleInputFilter(128);
			// Only callbacks with type 0 write back; the text is encrypted to base64 and stored
			// under the password key.
			VisibleInputWatcher pwdWatcher = new VisibleInputWatcher((s, type) -> {
				if(type == 0){
					String pwd = CryptoLib.encryptToBase64(s);
					mJsonData.setJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.Password.getKey(), pwd);
				}
			}, 1, 128);

			mEdtPassword = findViewById(R.id.edt_ClientPassword);
			mEdtPassword.addTextChangedListener(pwdWatcher);
			InputFilter[] filterList = new InputFilter[1];
			filterList[0] = pwdFilter;
			mEdtPassword.setFilters(filterList);
			// The watcher and filter are attached before setText, so the initial text also passes
			// through them.
			mEdtPassword.setText(password);

		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ClientPassword);
			layout.setVisibility(View.GONE);
		}

		// The anonymous ID is used by types 1 and 2. It is shown as stored, without decryption,
		// and has no listener writing it back.
		if (2 == mEapType
		|| 1 == mEapType) {
			String aId = mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.AnonymousId.getKey());
			EditText anonymousName = (EditText) findViewById(R.id.edit_AnonymousName);
			anonymousName.setText(aId);
		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_AnonymousName);
			layout.setVisibility(View.GONE);
		}

		// Only types 0 and 1 use a client certificate, chosen from slots "1" to "3".
		if (0 == mEapType
		|| 1 == mEapType) {
			String certIndex = mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.CertListIndex.getKey());
			final Spinner clientCert = findViewById(R.id.spinner_ClientCertificate);
			ArrayList<String> certList = new ArrayList<String>(Arrays.asList("1", "2", "3"));
			ArrayAdapter<String> certAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, certList);
			certAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			clientCert.setAdapter(certAdapter);

			// The stored index is 1-based and the spinner is 0-based. For example, "3" selects
			// position 2, and the listener maps a position back with i + 1.
			int certNo = Integer.parseInt(certIndex);
			clientCert.setSelection(certNo - 1);
			clientCert.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

					String certIndex = Integer.toString(i + 1);
					mJsonData.setJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ClientAuth.CertListIndex.getKey(), certIndex);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ClientCertificate);
			layout.setVisibility(View.GONE);
		}
	}

	private void initializeServerAuthenticationSettings() {

		String validValue = mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.Validity_Select.getKey());
		String valid = "";
		int validity = 0;
		// Only the exact string "Enable" counts as enabled; any other value, including an empty
		// one, is shown as Disable.
		if (validValue.equals("Enable")) {
			valid = getString(R.string.CM_Lbl_Enable);
			validity = 1;
		} else {
			valid = getString(R.string.CM_Lbl_Disable);
			validity = 0;
		}
		setInformation(R.id.list_ServerAuthentication
				, getString(R.string.Restore_WPA2Ent_ServerAuthentication)
				, valid);

		// The server ID and server certificate appear only when validation is enabled; otherwise
		// the server ID layout is hidden.
		if (0 != validity) {

			String sID = CryptoLib.decryptBase64ToString(mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.ServerId.getKey()));
			EditText serverID = (EditText) findViewById(R.id.edit_ServerID);
			serverID.setText(sID);

			String certIndex = mJsonData.getJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.ServerCertListIndex.getKey());
			final Spinner serverCert = findViewById(R.id.spinner_ServerCertificate);
			// Offers ten certificate slots, using the same 1-based mapping as the client spinner.
			ArrayList<String> certList = new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
			ArrayAdapter<String> certAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, certList);
			certAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			serverCert.setAdapter(certAdapter);

			int certNo = Integer.parseInt(certIndex);
			serverCert.setSelection(certNo - 1);
			serverCert.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

					String certIndex = Integer.toString(i + 1);
					mJsonData.setJSONValue(JSONKeyWifiCfgWpa2Enter.Eap.ServerAuth.ServerCertListIndex.getKey(), certIndex);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});

		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ServerID);
			layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the ListView listId with a single label/value row through a SimpleAdapter, then
	 * adjusts the list height.
	 */
	private void setInformation (int listId, String label, String data) {
		ListView lstView = (ListView) findViewById(listId);
		ArrayList<Map<String, String>> itemsList = new ArrayList<Map<String, String>>();

		SimpleAdapter adapter = new SimpleAdapter(this, itemsList, R.layout.listitem_horizontal_layout
				, new String[]{kLiLabel, kLiValue}, new int[]{R.id.listitem_hl_label, R.id.listitem_hl_value});

		Map<String, String> item = new HashMap<>();
		item.put(kLiLabel, label);
		item.put(kLiValue, data);
		itemsList.add(item);

		lstView.setAdapter(adapter);
		ListViewUtil.updateListHeight(lstView);
	}

	/**
	 * These map keys tie each row's map to the SimpleAdapter's "from" array.
	 */
	private final static String kLiLabel = "li_label";
	private final static String kLiValue = "li_value";
}
