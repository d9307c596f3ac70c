/*
 * Shows and edits the printer's Bonjour settings: an on/off toggle, Bonjour name, printer name,
 * location and, where present, Wide Area Bonjour. The store's "TMiBonjour" batch entry is the
 * master data, and TMiBonjourEngine makes the working copy that all widgets write into. When the
 * printer configuration supports "NetworkFW12", the name field is read-only and the location field
 * is disabled. enableAllItem enables or disables the widgets from the toggle and resets the
 * invalid flag when Bonjour is off. On back, invalid input brings up a discard dialog; otherwise
 * the engine's compare forms decide whether the working copy replaces the batch entry and marks
 * the store changed.
 */
package com.epson.tmutility.printersettings.network.bonjour;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.ASCIITextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.HalfWidthCharactersTextInputWatcher;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.network.bonjour.TMiBonjourData;
import com.epson.tmutility.engine.network.bonjour.TMiBonjourEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bonjour Setting Activity
 */
public class BonjourSettingsActivity extends BasePrinterSettingActivity {
	private PrinterSettingStore mPrinterSettingStore = null;

	/**
	 * Both fields are static, so every instance of this activity shares them. The master is the
	 * batch map's object, and the working copy is replaced into the map only by updateMasterData.
	 */
	private static TMiBonjourData mMasterBonjourData;   //Data(saved)
	private static TMiBonjourData mBonjourData;         //Data(Execution Data)

	private ListView mBonjourListView = null;
	private TextView mBonjourTextView = null;
	private EditText mBonjourEditText = null;
	private TextView mBonjourPrintNameTextView = null;
	private EditText mBonjourPrintNameEditText = null;

	private TextView mLocationTextView = null;
	private EditText mLocationEditText = null;

	// Hold reference to Wide Area Bonjour controls
	private TextView mTxtWideAreaBonjour = null;
	/**
	 * Stays null when the data has no Wide Area Bonjour value, and enableAllItem checks for that
	 * null before touching either control.
	 */
	private Spinner mSpnWideAreaBonjour = null;

	//Input check flag
	private boolean mEnableBonjourName = false; //Bonjour Name (works only in case that mIsFW12 is false)
	/**
	 * Each flag is set by its field's watcher from the callback's cause and combined by
	 * enableSaveButton.
	 */
	private boolean mEnableBonjourPrintName = false; //Bonjour Print Name
	private boolean mEnableLocation = false;         //Location
	/**
	 * True when back should show the discard dialog. It is cleared whenever Bonjour is off.
	 */
	private boolean mInvalidValueFlg= false;

	/**
	 * Set in onCreate before the name and location fields are built, since both depend on it.
	 */
	private boolean mIsFW12 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_networksettings_bonjour);
		if (isRestartScreen) {
			return;
		}

		// initData must precede the init methods, which read mBonjourData.
		initData();
		TMUtilityApplication application = (TMUtilityApplication)getApplicationContext();
		if(PrinterConfigurationManager.getInstance().getPrinterConfiguration(application.getPrinterName()).isSupport("NetworkFW12")){
			mIsFW12 = true;
		}
		initBonjourListView();
		initBonjourNameEdit();
		initBonjourPrinterNameEdit();
		initLocationEdit();
		initializeWideAreaBonjour();
		// Runs last because it touches views that the init methods look up; called earlier, those
		// view fields would still be null.
		enableAllItem();

		// Set the event of Back button
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(backCallback);
	}

	private void initData() {
		mPrinterSettingStore = ((TMUtilityApplication)this.getApplication()).getPrinterSettingStore();
		BatchSaveData bonjourBatchData = mPrinterSettingStore.getBatchSaveDataMap().get("TMiBonjour");
		mMasterBonjourData = (TMiBonjourData) bonjourBatchData.getDataClass();

		TMiBonjourEngine bonjourEngine = new TMiBonjourEngine();
		// Edits go to this engine-made clone, leaving the master untouched until compareData
		// decides to commit.
		mBonjourData = bonjourEngine.createCloneData(mMasterBonjourData);
	}

	private void initBonjourListView() {
		mBonjourListView = findViewById(R.id.BON_ListView);
		// The list has a single row, so position 0 is always the Bonjour toggle.
		String[] items = new String[] { getString(R.string.TMNC_Title_Bonjour)};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.utility_custom_listview_item, items);
		mBonjourListView.setAdapter(adapter);

		//Check
		if(mBonjourData.getValiditySelect().equals("Enable")){
			// Only the exact value "Enable" checks the row; any other value leaves it unchecked.
			mBonjourListView.setItemChecked(0, true);
		} else {
			mBonjourListView.setItemChecked(0, false);
		}

		mBonjourListView.setOnItemClickListener((parent, parentView, position, id) -> {
			// The row's checked state decides the new value: checked stores "Enable", unchecked
			// "Disable". enableAllItem then refreshes the widgets and the invalid flag.
			CheckedTextView checkText = (CheckedTextView)mBonjourListView.getChildAt(position);
			if(checkText.isChecked()){
				mBonjourData.setValiditySelect("Enable");
			} else {
				mBonjourData.setValiditySelect("Disable");
			}
			enableAllItem();
		});
	}

	private void initBonjourNameEdit() {
		mBonjourEditText = findViewById(R.id.BON_edit_BonjourName);
		// Without NetworkFW12 the name is editable and validated. With it, the field is disabled
		// and counted valid, since no watcher will ever set the flag.
		if (!mIsFW12) {
			InputFilter[] filters = new InputFilter[1];

			HalfWidthCharactersTextInputFilter halfWidthCharactersTextInputFilter = new HalfWidthCharactersTextInputFilter(0);
			HalfWidthCharactersTextInputWatcher halfWidthCharactersTextInputWatcher = new HalfWidthCharactersTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
				@Override
				public void textChangeCallback(String str, int cause) {
					mEnableBonjourName = (cause == 0);
					enableSaveButton();
					mBonjourData.setName(str);
				}
			}, 0);

			filters[0] = halfWidthCharactersTextInputFilter;
			mBonjourEditText.addTextChangedListener(halfWidthCharactersTextInputWatcher);
			mBonjourEditText.setFilters(filters);
		} else {
			mBonjourEditText.setEnabled(false);
			mEnableBonjourName = true;
		}

		// Shown in both cases. Only the editable case has a watcher, which this call fires to set
		// mEnableBonjourName.
		mBonjourEditText.setText(mBonjourData.getName());

		mBonjourTextView = (TextView)findViewById(R.id.BON_text_BonjourName);
	}

	private void initBonjourPrinterNameEdit() {
		InputFilter[] filters = new InputFilter[1];

		// The printer name field is always built with a filter and watcher, so its flag is always
		// set by this setText.
		HalfWidthCharactersTextInputFilter halfWidthCharactersTextInputFilter = new HalfWidthCharactersTextInputFilter(2);
		HalfWidthCharactersTextInputWatcher halfWidthCharactersTextInputWatcher = new HalfWidthCharactersTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String str, int cause) {
				mEnableBonjourPrintName = (cause == 0);
				enableSaveButton();

				mBonjourData.setPrinterName(str);
			}
		}, 2);

		filters[0] = halfWidthCharactersTextInputFilter;

		mBonjourPrintNameEditText = findViewById(R.id.BON_edit_BonjourPrinterName);
		mBonjourPrintNameEditText.addTextChangedListener(halfWidthCharactersTextInputWatcher);
		mBonjourPrintNameEditText.setFilters(filters);

		mBonjourPrintNameEditText.setText(mBonjourData.getPrinterName());

		mBonjourPrintNameTextView = (TextView)findViewById(R.id.BON_text_BonjourPrinterName);
	}

	private void initLocationEdit() {
		InputFilter[] filters = new InputFilter[1];

		// Location uses an ASCII filter, unlike the half-width filters on the two name fields.
		ASCIITextInputFilter aSCIITextInputFilter = new ASCIITextInputFilter(3);
		ASCIITextInputWatcher aSCIITextInputWatcher = new ASCIITextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String str, int cause) {
				mEnableLocation = (cause == 0);
				enableSaveButton();
				mBonjourData.setLocation(str);
			}
		}, 0);

		filters[0] = aSCIITextInputFilter;

		mLocationEditText = (EditText)findViewById(R.id.BON_edit_BonjourLocation);
		mLocationEditText.addTextChangedListener(aSCIITextInputWatcher);
		mLocationEditText.setFilters(filters);
		mLocationEditText.setText(mBonjourData.getLocation());

		mLocationTextView = (TextView)findViewById(R.id.BON_text_BonjourLocation);

		// Disabled for NetworkFW12. enableAllItem only re-enables the location edit when mIsFW12
		// is false, so it stays disabled, though its watcher still sets mEnableLocation.
		if (mIsFW12) {
			mLocationEditText.setEnabled(false);
		}
	}

	private void initializeWideAreaBonjour() {
		//　In case of exception , set the visible and the Spinner cannot select and display.
		if (mBonjourData.getWideAreaBonjour() != null) {
			mTxtWideAreaBonjour = findViewById(R.id.BON12_text_WideAreaBonjour);
			mSpnWideAreaBonjour = findViewById(R.id.BON12_spinner_WideAreaBonjour);

			List<String> wideAreaBonjour = new ArrayList<>(Arrays.asList(getString(R.string.CM_Lbl_Enable), getString(R.string.CM_Lbl_Disable)));

			ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, wideAreaBonjour);
			stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpnWideAreaBonjour.setAdapter(stringArrayAdapter);
			// The stored value is mapped to a localized label and looked up in the list, so the
			// index is 0 or 1. For example, "Disable" maps to the CM_Lbl_Disable label and gives
			// index 1.
			int selectedIndex = wideAreaBonjour.indexOf(convertWideAreaBonjour(mBonjourData.getWideAreaBonjour()));
			mSpnWideAreaBonjour.setSelection(selectedIndex);

			mSpnWideAreaBonjour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					// Position 0 is the Enable label, matching the list order built above.
					String prop = position == 0 ? "Enable" : "Disable";
					mBonjourData.setWideAreaBonjour(prop);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
					// Not implemented
				}
			});
		} else {
			// If Not Support , hide the layout.
			LinearLayout layoutWideAreaBonjour = findViewById(R.id.BON12_Layout_WideAreaBonjour);
			layoutWideAreaBonjour.setVisibility(View.GONE);
		}
	}

	/**
	 * Called at create and after every toggle, keeping widget enablement and the invalid flag in
	 * step with the "Enable" state.
	 */
	private void enableAllItem() {
		boolean validitySelect = mBonjourData.getValiditySelect().equals("Enable");

		mBonjourTextView.setEnabled(validitySelect); //Bonjour Name
		mBonjourPrintNameTextView.setEnabled(validitySelect); //Bonjour Printer Name
		mBonjourPrintNameEditText.setEnabled(validitySelect);
		mLocationTextView.setEnabled(validitySelect); //Location

		if (!mIsFW12) {
			mBonjourEditText.setEnabled(validitySelect);
			mLocationEditText.setEnabled(validitySelect);
		}

		if (mSpnWideAreaBonjour != null) {
			mTxtWideAreaBonjour.setEnabled(validitySelect);
			mSpnWideAreaBonjour.setEnabled(validitySelect);
		}

		// With Bonjour off, the flag is cleared so back goes straight to compareData, even if a
		// watcher reported invalid text. With Bonjour on, the flag is recomputed from the three
		// field flags.
		if(validitySelect){
			enableSaveButton();
		} else {
			mInvalidValueFlg = false;
		}
	}

	// Convert "Enable/Disable" to Language string
	private String convertWideAreaBonjour(String prop) {
		// A null value passes through as null. The only caller invokes this after checking the
		// value is not null.
		if (prop == null) {
			return null;
		}

		return prop.equals("Enable") ? getString(R.string.CM_Lbl_Enable) : getString(R.string.CM_Lbl_Disable);
	}

	private void enableSaveButton() {
		// Example: name valid because the field is disabled under FW12, printer name valid,
		// location rejected gives true && true && false, so mInvalidValueFlg becomes true.
		if (mEnableBonjourName && mEnableBonjourPrintName && mEnableLocation){
			mInvalidValueFlg = false;
		} else {
			mInvalidValueFlg = true;
		}
	}

	public void onBackEvent(){
		if(mInvalidValueFlg){
			showInvalidValueDialog();
		} else {
			compareData();
			finish();
		}
	}

	private void showInvalidValueDialog() {
		MessageBox messageBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int whichButton) {
				// Yes closes without compareData, so the master stays as it was. No only dismisses
				// the dialog.
				if (whichButton == DialogInterface.BUTTON_POSITIVE) {
					BonjourSettingsActivity.this.finish();
				}
			}
		};
		String message = getString(R.string.CM_Msg_Unsupported_Value) + "\n" +
				getString(R.string.CM_Msg_Cancel_Changes);

		messageBox.intMessageBox(null,
				message,
				getString(R.string.CM_Yes),
				null,
				getString(R.string.CM_No));
		messageBox.show();
	}

	private void compareData(){

		TMiBonjourEngine bonjourEngine = new TMiBonjourEngine();
		// The engine derives comparison forms of both objects, and these, not the raw objects, are
		// compared.
		TMiBonjourData tmBonjourMasterCompareData = bonjourEngine.createCompareData(mMasterBonjourData);
		TMiBonjourData tmBonjourCurrCompareData = bonjourEngine.createCompareData(mBonjourData);

		// If either comparison form is null, or the two are equal, nothing is committed and the
		// changed flag is left alone.
		if (tmBonjourMasterCompareData == null || tmBonjourCurrCompareData == null || tmBonjourMasterCompareData.isEqual(tmBonjourCurrCompareData)) {
			return;
		}

		updateMasterData();
		mPrinterSettingStore.setChangedFlg(true);
	}

	private void updateMasterData(){
		// Puts the working copy into the batch entry. The static master field keeps the previous
		// object.
		BatchSaveData batch = mPrinterSettingStore.getBatchSaveDataMap().get("TMiBonjour");
		batch.setDataClass(mBonjourData);
	}
}
