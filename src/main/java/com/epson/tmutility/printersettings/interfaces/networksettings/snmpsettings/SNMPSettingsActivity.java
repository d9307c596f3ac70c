/*
 * Edits the SNMP settings held in the printer setting store. initData takes the stored object as
 * the master and works on the object returned by TMiSnmpEngine.createCloneData. Each init method
 * fills one widget from that working copy and attaches a listener that writes edits straight back
 * into it. Text callbacks keep per-field validity flags, and changeEnableSaveButton folds them
 * into mInvalidValueFlg according to which traps are enabled. On Back, the screen either warns
 * about invalid input or compares the copy against the master and, if they differ, stores the copy
 * and marks the settings changed.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.snmpsettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.printerSettings.base.BaseActivity;
import com.epson.tmutility.printerSettings.batchsave.BatchSaveData;
import com.epson.tmutility.util.MessageBox;
import com.epson.tmutility.validation.ASCIITextInputFilter;
import com.epson.tmutility.validation.ASCIITextInputWatcher;
import com.epson.tmutility.validation.AbstractTextInputWatcher;
import com.epson.tmutility.validation.NetworksettingsIPAddressTextInputFilter;
import com.epson.tmutility.validation.NetworksettingsIPAddressTextInputWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SNMPSettingsActivity extends BaseActivity {
	
	/**
	 * Static, so the master and the working copy are shared by every instance of this activity and
	 * replaced on each initData call. mMasterSnmpData is the object found in the store and is the
	 * baseline for compareData.
	 */
	private static TMiSnmpData mMasterSnmpData;

	/**
	 * Working copy edited by all the listeners; it becomes the stored data only through
	 * updateMasterData.
	 */
	private static TMiSnmpData mSnmpData;
	private PrinterSettingStore mPrinterSettingStore = null;
	
	private EditText mReadOnlyEditText = null;
	private EditText mReadWriteEditText = null;
	
	private ListView mIPTrap1ListView = null;
	private ListView mIPTrap2ListView = null;
	
	private TextView mIPTrap1IPAddressText = null;
	private EditText mIPTrap1IPAddressEditText = null;
	private TextView mIPTrap1CommunityText = null;
	private EditText mIPTrap1CommunityEditText = null;

	private TextView mIPTrap2IPAddressText = null;
	private EditText mIPTrap2IPAddressEditText = null;
	private TextView mIPTrap2CommunityText = null;
	private EditText mIPTrap2CommunityEditText = null;
	
	private Spinner mSpinnerWellKnownCommunityName = null;
	
	/**
	 * Per-field validity flags, set true by a watcher callback when the reported count is zero and
	 * false otherwise; they stay false until that field's callback has run.
	 */
	private boolean mEnableReadOnlyCommunity = false;
	private boolean mEnableReadWriteCommunity = false;
	
	private boolean mEnableIPTrap1IPAddress = false;
	private boolean mEnableIPTrap2IPAddress = false;
	
	private boolean mEnableIPTrap1Community = false;
	private boolean mEnableIPTrap2Community = false;
	
	/**
	 * Result of the latest changeEnableSaveButton call; true makes onBackPressed show the discard
	 * dialog instead of saving.
	 */
	private boolean mInvalidValueFlg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( isRestartScreen ) return;
		
		setContentView(R.layout.activity_networksettings_snmp);

	    // Loading the data comes first because every init method below reads mSnmpData.
	    initData();
	    
		initReadOnlyEdit();
		initReadWriteEdit();
		initIPTrap1ListView();
		initIPTrap1IPAddressEdit();
		initIPTrap1CommunityEdit();
		initIPTrap2ListView();
		initIPTrap2IPAddressEdit();
		initIPTrap2CommunityEdit();
		initWellKnownCommunityNameLayout();
		// Runs after all views exist, since it enables the trap fields and evaluates the flags
		// that the setText calls in the init methods may already have set.
		changeEnableUI();
		
		Window window = this.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	private void initReadOnlyEdit(){
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new ASCIITextInputFilter(5);
		
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback(){
			
			// A count of zero from the watcher marks the read-only community valid and any other
			// count marks it invalid; the text is stored in the copy either way, and validity is
			// then re-evaluated.
			public void textChangeCallback(String s, int cnt) {
				if(cnt==0){
					mEnableReadOnlyCommunity = true;
				} else {
					mEnableReadOnlyCommunity = false;
				}
				mSnmpData.setCommNameReadOnly(s);
				changeEnableSaveButton();
			}
		};
		ASCIITextInputWatcher watcher = new ASCIITextInputWatcher(callback, 0);
		
		
		mReadOnlyEditText = (EditText)findViewById(R.id.SNMP_edit_ReadOnly);
		mReadOnlyEditText.addTextChangedListener(watcher);
		
		mReadOnlyEditText.setFilters(filters);

		// The listener is attached before this setText, so the watcher also sees the loaded value,
		// not only later typing.
		mReadOnlyEditText.setText(mSnmpData.getCommNameReadOnly());
	}

	/**
	 * Same pattern as initReadOnlyEdit, for the read-write community name and
	 * mEnableReadWriteCommunity.
	 */
	private void initReadWriteEdit(){
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new ASCIITextInputFilter(5);
		
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback(){
			
			public void textChangeCallback(String s, int cnt) {
				if(cnt==0){
					mEnableReadWriteCommunity = true;
				} else {
					mEnableReadWriteCommunity = false;
				}
				mSnmpData.setCommNameReadWrite(s);
				changeEnableSaveButton();
			}
		};
		ASCIITextInputWatcher watcher = new ASCIITextInputWatcher(callback, 0);
		
		mReadWriteEditText = (EditText)findViewById(R.id.SNMP_edit_ReadWrite);
		mReadWriteEditText.addTextChangedListener(watcher);
		
		mReadWriteEditText.setFilters(filters);

		mReadWriteEditText.setText(mSnmpData.getCommNameReadWrite());
	}

	private void initIPTrap1ListView(){
		
		// Trap 1 and trap 2 come from includes that share view ids, so every lookup goes through
		// the include view (snmp_iptrap1 here) first.
		mIPTrap1ListView = (ListView)findViewById(R.id.snmp_iptrap1).findViewById(R.id.SNMP_ListView_IPTrap);
		String[] values = {getString(R.string.SNMP_Lbl_IPTrap1)};
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, values);
		mIPTrap1ListView.setAdapter(adapter);

		// A stored value of exactly "Enable" checks the single row; any other value leaves it
		// unchecked.
		if(mSnmpData.getTrapList().get(0).getValiditySelect().equals("Enable")){
			mIPTrap1ListView.setItemChecked(0, true);
		} else {
			mIPTrap1ListView.setItemChecked(0,false);
		}
		mIPTrap1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// After the click, the row's checked state is read back and written as
					// "Enable" or "Disable". The trap's fields are then enabled or disabled, and
					// validity is re-evaluated, because the enabled traps decide which flags
					// count.
					if(((CheckedTextView)mIPTrap1ListView.getChildAt(0)).isChecked()){
						mSnmpData.getTrapList().get(0).setValiditySelect("Enable");
					} else {
						mSnmpData.getTrapList().get(0).setValiditySelect("Disable");
					}
					changeEnableIPTrap1();
					changeEnableSaveButton();
				}
			});
	}
	
	/**
	 * IP address for trap 1, written to index 0 of the trap list. It uses the IP address filter
	 * and watcher instead of the ASCII ones but otherwise follows the same flag pattern as the
	 * community fields.
	 */
	private void initIPTrap1IPAddressEdit(){
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new NetworksettingsIPAddressTextInputFilter();
		
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback(){
			
			public void textChangeCallback(String s, int cnt) {
				if(cnt==0){
					mEnableIPTrap1IPAddress = true;
				} else {
					mEnableIPTrap1IPAddress = false;
				}
				mSnmpData.getTrapList().get(0).setIPAddress(s);
				changeEnableSaveButton();
			}
		};
		NetworksettingsIPAddressTextInputWatcher watcher = new NetworksettingsIPAddressTextInputWatcher(callback, 4);

		mIPTrap1IPAddressEditText = (EditText)findViewById(R.id.snmp_iptrap1).findViewById(R.id.SNMP_edit_IpAddress);
		mIPTrap1IPAddressEditText.addTextChangedListener(watcher);
		
		mIPTrap1IPAddressEditText.setFilters(filters);

		mIPTrap1IPAddressEditText.setText(mSnmpData.getTrapList().get(0).getIPAddress());

		// Label kept so that changeEnableIPTrap1 can enable or disable it together with the field.
		mIPTrap1IPAddressText = (TextView)findViewById(R.id.snmp_iptrap1).findViewById(R.id.SNMP_text_IpAddress);
	}
	
	/**
	 * Community name for trap 1, stored in index 0 and tracked by mEnableIPTrap1Community.
	 */
	private void initIPTrap1CommunityEdit(){
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new ASCIITextInputFilter(5);
		
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback(){
			
			public void textChangeCallback(String s, int cnt) {
				if(cnt==0){
					mEnableIPTrap1Community = true;
				} else {
					mEnableIPTrap1Community = false;
				}
				mSnmpData.getTrapList().get(0).setCommunity(s);
				changeEnableSaveButton();
			}
		};
		ASCIITextInputWatcher watcher = new ASCIITextInputWatcher(callback, 0);

		mIPTrap1CommunityEditText = (EditText)findViewById(R.id.snmp_iptrap1).findViewById(R.id.SNMP_edit_Community);
		mIPTrap1CommunityEditText.addTextChangedListener(watcher);
		
		mIPTrap1CommunityEditText.setFilters(filters);

		mIPTrap1CommunityEditText.setText(mSnmpData.getTrapList().get(0).getCommunity());

		mIPTrap1CommunityText = (TextView)findViewById(R.id.snmp_iptrap1).findViewById(R.id.SNMP_text_Community);
	}
	
	/**
	 * Mirror of initIPTrap1ListView for trap 2, bound to index 1 of the trap list, so the trap
	 * list must hold at least two entries.
	 */
	private void initIPTrap2ListView(){
		mIPTrap2ListView = (ListView)findViewById(R.id.snmp_iptrap2).findViewById(R.id.SNMP_ListView_IPTrap);
		String[] values = {getString(R.string.SNMP_Lbl_IPTrap2)};
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, values);
		mIPTrap2ListView.setAdapter(adapter);
		
		if(mSnmpData.getTrapList().get(1).getValiditySelect().equals("Enable")){
			mIPTrap2ListView.setItemChecked(0, true);
		} else {
			mIPTrap2ListView.setItemChecked(0,false);
		}
		mIPTrap2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(((CheckedTextView)mIPTrap2ListView.getChildAt(0)).isChecked()){
							mSnmpData.getTrapList().get(1).setValiditySelect("Enable");
						} else {
							mSnmpData.getTrapList().get(1).setValiditySelect("Disable");
						}
						changeEnableIPTrap2();
						changeEnableSaveButton();
					}
			});
	}
	
	/**
	 * Trap 2 IP address, stored in index 1 and tracked by mEnableIPTrap2IPAddress.
	 */
	private void initIPTrap2IPAddressEdit(){
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new NetworksettingsIPAddressTextInputFilter();
		
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback(){
			
			public void textChangeCallback(String s, int cnt) {
				if(cnt==0){
					mEnableIPTrap2IPAddress = true;
				} else {
					mEnableIPTrap2IPAddress = false;
				}
				mSnmpData.getTrapList().get(1).setIPAddress(s);
				changeEnableSaveButton();
			}
		};
		NetworksettingsIPAddressTextInputWatcher watcher = new NetworksettingsIPAddressTextInputWatcher(callback, 4);

		mIPTrap2IPAddressEditText = (EditText)findViewById(R.id.snmp_iptrap2).findViewById(R.id.SNMP_edit_IpAddress);
		mIPTrap2IPAddressEditText.addTextChangedListener(watcher);
		
		mIPTrap2IPAddressEditText.setFilters(filters);

		mIPTrap2IPAddressEditText.setText(mSnmpData.getTrapList().get(1).getIPAddress());

		mIPTrap2IPAddressText = (TextView)findViewById(R.id.snmp_iptrap2).findViewById(R.id.SNMP_text_IpAddress);
	}
	
	/**
	 * Trap 2 community, stored in index 1 and tracked by mEnableIPTrap2Community.
	 */
	private void initIPTrap2CommunityEdit(){
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new ASCIITextInputFilter(5);
		
		AbstractTextInputWatcher.ITextWatcherCallback callback = new AbstractTextInputWatcher.ITextWatcherCallback(){
			
			public void textChangeCallback(String s, int cnt) {
				if(cnt==0){
					mEnableIPTrap2Community = true;
				} else {
					mEnableIPTrap2Community = false;
				}
				mSnmpData.getTrapList().get(1).setCommunity(s);
				changeEnableSaveButton();
			}
		};
		ASCIITextInputWatcher watcher = new ASCIITextInputWatcher(callback, 0);

		mIPTrap2CommunityEditText = (EditText)findViewById(R.id.snmp_iptrap2).findViewById(R.id.SNMP_edit_Community);
		mIPTrap2CommunityEditText.addTextChangedListener(watcher);
		
		mIPTrap2CommunityEditText.setFilters(filters);

		mIPTrap2CommunityEditText.setText(mSnmpData.getTrapList().get(1).getCommunity());

		mIPTrap2CommunityText = (TextView)findViewById(R.id.snmp_iptrap2).findViewById(R.id.SNMP_text_Community);
	}
	
	private void initWellKnownCommunityNameLayout(){
		// An empty well-known community name hides the whole row and leaves
		// mSpinnerWellKnownCommunityName null; otherwise the spinner offers Enable, then Disable.
		if ("".equals(mSnmpData.getWellKnownCommunityName())) {
			LinearLayout layout = (LinearLayout)findViewById(R.id.SNMP_layout_well_known_community_name);
			layout.setVisibility(View.GONE);
		} else {
			mSpinnerWellKnownCommunityName = (Spinner)findViewById(R.id.SNMP_spinner_well_known_community_name);
			List<String> spinnerItems = new ArrayList<String>(Arrays.asList(getString(R.string.CM_Lbl_Enable),
														getString(R.string.CM_Lbl_Disable)));
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerItems);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerWellKnownCommunityName.setAdapter(adapter);
			// The selection is found by matching label text: "Enable" maps to the Enable label at
			// index 0, and any other value maps to Disable at index 1.
			mSpinnerWellKnownCommunityName.setSelection(spinnerItems.indexOf(convertWellKnownCommunityNameToUIString
																			(mSnmpData.getWellKnownCommunityName())));
			mSpinnerWellKnownCommunityName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				public void onItemSelected(AdapterView<?> parent, View view,
										   int pos, long id) {
					// Position 0 means Enable because of the order in which the items were added.
					// This choice does not touch the validity flags, so it never changes
					// mInvalidValueFlg.
					if(pos == 0){
						mSnmpData.setWellKnownCommunityName("Enable");
					} else {
						mSnmpData.setWellKnownCommunityName("Disable");
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	
	/**
	 * Maps a stored value to its spinner label. Null passes through as null, and any value other
	 * than exactly "Enable" gives the Disable label.
	 */
	private String convertWellKnownCommunityNameToUIString(String wellKnownCommunityName){
		if (wellKnownCommunityName == null){
			return null;
		}
		if (wellKnownCommunityName.equals("Enable")){
			return getString(R.string.CM_Lbl_Enable);
		} else {
			return getString(R.string.CM_Lbl_Disable);
		}
	}
	
	/**
	 * Initial pass that sets widget enablement from the loaded trap states and computes
	 * mInvalidValueFlg once.
	 */
	private void changeEnableUI(){
		changeEnableIPTrap1();
		changeEnableIPTrap2();
		changeEnableSaveButton();
	}
	
	/**
	 * Enables trap 1's labels and fields only while its stored validity is "Enable"; the field
	 * values stay in the copy when the fields are disabled.
	 */
	private void changeEnableIPTrap1(){
		boolean isChecked = mSnmpData.getTrapList().get(0).getValiditySelect().equals("Enable");
		mIPTrap1IPAddressText.setEnabled(isChecked);
		mIPTrap1IPAddressEditText.setEnabled(isChecked);
		mIPTrap1CommunityText.setEnabled(isChecked);
		mIPTrap1CommunityEditText.setEnabled(isChecked);
	}

	private void changeEnableIPTrap2(){
		boolean isChecked = mSnmpData.getTrapList().get(1).getValiditySelect().equals("Enable");
		mIPTrap2IPAddressText.setEnabled(isChecked);
		mIPTrap2IPAddressEditText.setEnabled(isChecked);
		mIPTrap2CommunityText.setEnabled(isChecked);
		mIPTrap2CommunityEditText.setEnabled(isChecked);
	}

	/**
	 * Picks which flags count from the two trap states. For example, with trap 1 enabled and trap
	 * 2 disabled, enableSaveButtonBasisedIPTrap1 runs: an invalid trap 2 address is ignored, but
	 * an invalid trap 1 community sets mInvalidValueFlg to true. With both traps disabled, only
	 * the two community names count.
	 */
	private void changeEnableSaveButton(){
		boolean bIPTrap1IsChecked = mSnmpData.getTrapList().get(0).getValiditySelect().equals("Enable");
		boolean bIPTrap2IsChecked = mSnmpData.getTrapList().get(1).getValiditySelect().equals("Enable");
		if(bIPTrap1IsChecked && bIPTrap2IsChecked){
			enableSaveButton();
		} else if(bIPTrap1IsChecked){
			enableSaveButtonBasisedIPTrap1();
		} else if(bIPTrap2IsChecked){
			enableSaveButtonBasisedIPTrap2();
		} else {
			enableSaveButtonBasisedCommunity();
		}
	}
	
	/**
	 * This method and the three below touch no view; each only sets mInvalidValueFlg, true when
	 * any flag it checks is false, and onBackPressed reads the result.
	 */
	private void enableSaveButtonBasisedCommunity(){
		if(mEnableReadOnlyCommunity && mEnableReadWriteCommunity) {
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}
	
	private void enableSaveButtonBasisedIPTrap1(){
		if(mEnableReadOnlyCommunity && mEnableReadWriteCommunity && mEnableIPTrap1IPAddress && mEnableIPTrap1Community) {
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}
	
	private void enableSaveButtonBasisedIPTrap2(){
		if(mEnableReadOnlyCommunity && mEnableReadWriteCommunity && mEnableIPTrap2IPAddress && mEnableIPTrap2Community) {
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}
	
	private void enableSaveButton(){
		if(mEnableReadOnlyCommunity && mEnableReadWriteCommunity && mEnableIPTrap1IPAddress && mEnableIPTrap1Community && mEnableIPTrap2IPAddress && mEnableIPTrap2Community) {
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}
	
	/**
	 * Fetches the "TMiSnmp" entry of the batch save map. Its data class becomes the master, and
	 * the listeners edit only the object returned by createCloneData.
	 */
	private void initData(){
		mPrinterSettingStore = ((TMUtilityApplication)getApplication()).getPrinterSettingStore();
		BatchSaveData bsd = (BatchSaveData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiSnmp");
		TMiSnmpEngine engine = new TMiSnmpEngine();
		mMasterSnmpData = (TMiSnmpData)bsd.getDataClass();
		mSnmpData = engine.createCloneData(mMasterSnmpData);
	}
	
	@Override
	public void onBackPressed(){
		// While input is invalid, nothing is saved here; the dialog decides whether to leave.
		if(mInvalidValueFlg){
			showInvalidValueDialog();
		} else {
			compareData();
			finish();
		}
	}
	
	private void showInvalidValueDialog(){
		MessageBox msg = new MessageBox(this) {
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Yes finishes without calling compareData, so the edits are dropped and the store
				// keeps the master.
				if(which == DialogInterface.BUTTON_POSITIVE){
					SNMPSettingsActivity.this.finish();
				}
			}
		};
		msg.intMessageBox(null, new StringBuffer(getString(R.string.CM_Msg_Unsupported_Value)).append("\n")
				.append(getString(R.string.CM_Msg_Cancel_Changes)).toString(),getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		msg.show();
	}

	
	/**
	 * Both sides go through createCompareData before isEqual, and if either returns null nothing
	 * is saved. On a difference the copy replaces the stored data and the store's changed flag is
	 * set; an equal result leaves the flag as it was.
	 */
	private void compareData(){
		TMiSnmpEngine engine = new TMiSnmpEngine();
		TMiSnmpData mObj = engine.createCompareData(mMasterSnmpData);
		TMiSnmpData nObj = engine.createCompareData(mSnmpData);
		
		if(mObj == null || nObj == null){
			return;
		}
		
		if(!mObj.isEqual(nObj)) {
			updateMasterData();
			mPrinterSettingStore.setChangedFlg(true);
		}
	}
	
	/**
	 * Stores the working copy itself, not its compare form, in the "TMiSnmp" entry.
	 */
	private void updateMasterData(){
		((BatchSaveData)mPrinterSettingStore.getBatchSaveDataMap().get("TMiSnmp")).setDataClass(mSnmpData);
	}
}
