/*
 * Shows a printer's printing-control settings, building a spinner or field only for items the
 * connected model reports as enabled and hiding the rest. onCreate takes the printer information,
 * the customize-value data and the printer-control data from the application's
 * PrinterSettingStore. A chain of create methods then binds setting items to their views, each
 * with a listener that writes the user's choice back into the item. Leaving the screen either asks
 * whether to send changes or, with batch saving, only flags the store as changed.
 * PrintingControlTask sends the command bytes of both data objects between engine mode-in and
 * mode-out calls.
 */
package com.epson.tmutility.printersettings.printingcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoData;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.FloatingPointNumberTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.FloatingPointNumberTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.CustomAdapter;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.JSONSettingItem;
import com.epson.tmutility.datastore.printersettings.common.ListItem;
import com.epson.tmutility.datastore.printersettings.common.SettingItem;
import com.epson.tmutility.datastore.printersettings.printerinformation.PrinterInformationData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.CustomizeValueSettingData;
import com.epson.tmutility.datastore.printersettings.printingcontrol.PrinterControlSettingData;
import com.epson.tmutility.engine.usersettings.CustomValueSettingEngine;
import com.epson.tmutility.library.json.setting.JSONKeyPower;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;
import com.epson.tmutility.printersettings.common.UtilityAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The activity is the save button's click listener and the shared item-selected listener for the
 * spinners filled by createSpinnerMenu; spinners built elsewhere get their own anonymous
 * listeners. Each field pairs a setting item with the spinner that edits it. Selections are
 * written into items obtained from the two data objects, and the back handling and the save task
 * later query those data objects.
 */
public class PrintingControlActivity extends BasePrinterSettingActivity implements View.OnClickListener, OnItemSelectedListener {

	/**
	 * Paper width item. Besides its own spinner, the column-mode listener overwrites it with 2 or
	 * 6 for the models listed there, so changing the column mode can also change the paper width.
	 */
	private SettingItem mPaperWidth;
	/**
	 * Column count item. When it is enabled, the paper width spinner is hidden in onCreate and
	 * this item's spinner carries the width choice instead.
	 */
	private SettingItem mColumnModeValue;
	private Spinner mPaperWidth_spinner;
	private Spinner mColumnModeValue_spinner;

	/**
	 * Column emulation helper. It is created and bound to the customize-value data in onCreate;
	 * after that the field only keeps the reference.
	 */
	@Deprecated
    private PrintingControlColumnEmulation mColumnEmulationControl;
    /**
     * Column emulation mode helper. Unlike the helper above, it is also given the
     * printer-dependent info when created.
     */
    private PrintingControlColumnEmulationMode mColumnEmulationControlMode;

	private SettingItem mPrintDensity;
	private Spinner mPrintDensity_spinner;
	
	private SettingItem mMultiStepDensityValue;
	private Spinner mMultiStepDensityValue_spinner;
	
	private SettingItem mPrintSpeed;
	private Spinner mPrintSpeed_spinner;
	
	private SettingItem mPowerUnitCapaValue;
	private Spinner mPowerUnitCapaValue_spinner;
	
	private SettingItem mAutoPowerOff;
	private Spinner mAutoPowerOff_spinner;
	
	private SettingItem mBatteryChargeMode;
	private Spinner mBatteryChargeMode_spinner;
	
	private SettingItem mOfflineExecute;
	private Spinner mOfflineExecute_spinner;
	
	private SettingItem mBatteryMovementMode;
	private Spinner mBatteryMovementMode_spinner;
	
	/**
	 * Memory switch items read from the printer-control data in createMemorySwitch; they stay null
	 * when that data is disabled. Their spinners store the selected position itself as the value,
	 * so label i of each string array must match setting value i.
	 */
	private SettingItem mBuffCapacity;
	private SettingItem mBusyCondition;
	private SettingItem mDataProcError;
	private SettingItem mAutoLineFeed;
	private SettingItem mChineseCharaCode;
	private SettingItem mSetUsbPowerSave;
	private SettingItem mSetBusyStatus;
	private SettingItem mPaperendSensor;
	private SettingItem mSetErrorSignal;
	private SettingItem mNearendSensor;
	private SettingItem mSetNotification;
	private SettingItem mSetBuzzerBattery;
	private SettingItem mPaperEndStatus;
	private SettingItem mSetBuzzerPaperEnd;
	private SettingItem mSetBuzzerError;
	
	/**
	 * Prefeed and desktop mode share one spinner in createMSW5Of5Menu, and the prefeed item is the
	 * one bound when both are enabled.
	 */
	private SettingItem mPrefeedBeforeNextPrint;
	private SettingItem mDesktopMode;
	
	private SettingItem mOutputErrorSignal;
	
	/**
	 * These four items form two pairs, each pair sharing one spinner: specific-state paper
	 * position with specific feed top position, and select-position with position-after-feed. In
	 * each pair the first item wins when it is enabled.
	 */
	private SettingItem mSpecificStatetPaperPosition;
	private SettingItem mSpecificFeedTopPos;
	private SettingItem mSelectSpecificStatetPaperPosition;
	private SettingItem mPositionAfterSpecificFeed;
	/**
	 * Cover open during printing has its own spinner and is bound in createMSW8Of8Menu
	 * independently of the pair handled there.
	 */
	private SettingItem mPrintingCoverOpen;
	/**
	 * Graphic data resize item. Its printer value 2 selects manual sizing, which enables the
	 * percentage field below.
	 */
	private SettingItem mGDResize = null;
	private Spinner     mGDResize_spinner = null;
	private SettingItem mGDAlgorithm = null;
	private Spinner     mGDAlgorithm_spinner = null;
	
	/**
	 * Manual resize percentage. The item is filled from the edit field only when the watcher
	 * reports the text as valid within the 50.0 to 200.0 bounds.
	 */
	private SettingItem mGDManualResize = null;
	private EditText    mEdtGDManualResize = null;
	/**
	 * True only while the manual resize text is valid. While manual sizing is selected, the save
	 * button's enabled state follows this flag.
	 */
	private boolean     mEnableGDManualResize = false;

	private SettingItem mGDBMReceiptCoverClose = null;
	private Spinner     mGDBMReceiptCoverClose_spinner = null;
	private SettingItem mGDBMReceiptFeedSW = null;
	private Spinner     mGDBMReceiptFeedSW_spinner = null;
	
	/**
	 * Save button. Besides saving, its enabled state is read by onBackEvent before the change
	 * test.
	 */
	private Button mSaveButton = null;
	
	private SettingItem mPowerLED = null;
	private Spinner     mPowerLED_spinner = null;
	
	private SettingItem mMultipleLanguage = null;
	private Spinner     mMultipleLanguage_spinner = null;

	private SettingItem mAutoCutterError = null;
	private Spinner     mAutoCutterErrorSpinner = null;

	/**
	 * JSON-backed items whose values are strings. Their spinners map positions to strings through
	 * a fixed array or a value key list, not through a ListItem list.
	 */
	private JSONSettingItem mUSBChargingMode = null;

	private JSONSettingItem mRecoverableErrorRelease = null;
	
	private JSONSettingItem mPrintDensityLevel = null;

	private JSONSettingItem mReceiveBufferSize = null;

	private JSONSettingItem mBatchPrinting = null;
	
	/**
	 * Model name change item. It is filled through createSpinnerMenu and then given its own
	 * listener.
	 */
	private SettingItem mChangeModelName    = null;

	private SettingItem mPowerOnNotify = null;

	private SettingItem mBOFDetectorEffectiveForPrintingStop = null;
	private SettingItem mNearEndSetting = null;

	/**
	 * Power switch item. Its spinner lists automatic and then manual power-on, as far as the
	 * printer-dependent info allows each.
	 */
	private JSONSettingItem     mPowerSwitch = null;
	
	/**
	 * The black mark and cut position helpers exist from construction but are bound to the data
	 * only near the end of onCreate.
	 */
	private PrintingControlBlackMark blackMarkControl = new PrintingControlBlackMark();
	private PrintingControlBMCutPosition mBMCutPosition = new PrintingControlBMCutPosition();
	
	/**
	 * Paper taken sensor helper, created and bound in onCreate after the other menus.
	 */
	private PrintingControlPaperTakenSensorStatus mPaperTakenSensorStatus;
	
	/**
	 * Customize-value and printer-control data taken from the store. The control data is assigned
	 * in createMemorySwitch, so it is null until that method runs.
	 */
	private CustomizeValueSettingData mCustomizeValueSettingData;
	private PrinterControlSettingData mPrinterControlSettingData;
	
	private PrinterSettingStore mPrinterSettingStore;
	
	/**
	 * Device ID of the connected printer. createMSW8Of6Menu relabels the error signal output
	 * setting when it equals 105, and that check comes before the model name check.
	 */
	private int mDeviceID;
	private String mPrinterName;
	
	/**
	 * Model configuration looked up by printer name in onCreate.
	 */
	PrinterConfiguration mPrinterConfig;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class inflates the given layout. When it reports a restarted screen the method
		// stops here, so no fields are set and no menus are built.
		super.onCreate(savedInstanceState, R.layout.activity_utility_printing_control);
		if (isRestartScreen) {
			return;
		}

		// Every data object used on this screen comes from the application-wide
		// PrinterSettingStore.
		mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();
		
		PrinterInformationData printerInformationData = mPrinterSettingStore.getPrinterInformationData(); 
		mDeviceID = printerInformationData.getmDeviceID();
		
		// The printer name drives most model-specific branches below, which compare it with
		// literal model strings.
		mPrinterName = printerInformationData.getWszPrinterName();
		
		mPrinterConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mPrinterName);
		
		mCustomizeValueSettingData = mPrinterSettingStore.getCustomizeValueSetting();
		// The paper width and column mode items must be assigned before createPaperColumn, which
		// reads both to pick the initial column position.
		mPaperWidth = mCustomizeValueSettingData.getnPaperWidth();
		mPaperWidth_spinner = (Spinner) findViewById(R.id.printingControl_spinner_paperWidth); 

		mColumnModeValue        = mCustomizeValueSettingData.getnCulumnModeValue();
		// The paper width spinner appears only when width is enabled and column mode is not. For
		// example, with both enabled the width label and spinner are hidden, and the column-mode
		// listener sets the width instead.
		if (mPaperWidth.isEnable() && !mColumnModeValue.isEnable()) {
			createSpinnerMenu(mPaperWidth, mPaperWidth_spinner, 1);
		} else {
			((TextView) findViewById(R.id.printingControl_text_paperWidth)).setVisibility(View.GONE);
			mPaperWidth_spinner.setVisibility(View.GONE);
		}

		createPaperColumn();

        // The column emulation helpers are created after the column spinner. They receive this
        // activity and the customize-value data.
        mColumnEmulationControl = new PrintingControlColumnEmulation();
        mColumnEmulationControl.create(this, mCustomizeValueSettingData);
        
        mColumnEmulationControlMode = new PrintingControlColumnEmulationMode();
        mColumnEmulationControlMode.create(this, mCustomizeValueSettingData, getPrinterDependentInfo());
		
		mPrintDensity        = mCustomizeValueSettingData.getnPrintDensity();
		mPrintDensity_spinner = (Spinner) findViewById(R.id.printingControl_spinner_printDensity); 
		if (mPrintDensity.isEnable()) {
			// Each enabled customize-value item is built by createSpinnerMenu with a menu type
			// number that only selects the label text. A disabled item hides both its label and
			// its spinner.
			createSpinnerMenu(mPrintDensity, mPrintDensity_spinner, 3);
		} else {
			((TextView) findViewById(R.id.printingControl_text_printDensity)).setVisibility(View.GONE);
			mPrintDensity_spinner.setVisibility(View.GONE);
		}
		// Print density level is a JSON item with its own value list, built right after the print
		// density spinner.
		createPrintDensityLevelMenu();

		mMultiStepDensityValue        = mCustomizeValueSettingData.getnMultiStepDensityValue();
		mMultiStepDensityValue_spinner = (Spinner) findViewById(R.id.printingControl_spinner_multiStepDensityValue); 
		if (mMultiStepDensityValue.isEnable()) {
			createSpinnerMenu(mMultiStepDensityValue, mMultiStepDensityValue_spinner, 5);
		} else {
			((TextView) findViewById(R.id.printingControl_text_multiStepDensityValue)).setVisibility(View.GONE);
			mMultiStepDensityValue_spinner.setVisibility(View.GONE);
		}
		
		mPrintSpeed        = mCustomizeValueSettingData.getnPrintSpeed();
		mPrintSpeed_spinner = (Spinner) findViewById(R.id.printingControl_spinner_printSpeed); 
		if (mPrintSpeed.isEnable()) {
			createSpinnerMenu(mPrintSpeed, mPrintSpeed_spinner, 4);
		} else {
			((TextView) findViewById(R.id.printingControl_text_printSpeed)).setVisibility(View.GONE);
			mPrintSpeed_spinner.setVisibility(View.GONE);
		}
		
		mPowerUnitCapaValue        = mCustomizeValueSettingData.getPowerUnitCapaValue();
		mPowerUnitCapaValue_spinner = (Spinner) findViewById(R.id.printingControl_spinner_powerUnitCapaValue); 
		if (mPowerUnitCapaValue.isEnable()) {
			createSpinnerMenu(mPowerUnitCapaValue, mPowerUnitCapaValue_spinner, 6);
		} else {
			((TextView) findViewById(R.id.printingControl_text_powerUnitCapaValue)).setVisibility(View.GONE);
			mPowerUnitCapaValue_spinner.setVisibility(View.GONE);
		}

		mAutoPowerOff        = mCustomizeValueSettingData.getnAutoPowerOff();
		mAutoPowerOff_spinner = (Spinner) findViewById(R.id.printingControl_spinner_autoPowerOff); 
		if (mAutoPowerOff.isEnable()) {
			createSpinnerMenu(mAutoPowerOff, mAutoPowerOff_spinner, 8);
		} else {
			((TextView) findViewById(R.id.printingControl_text_autoPowerOff)).setVisibility(View.GONE);
			mAutoPowerOff_spinner.setVisibility(View.GONE);
		}
		
		mBatteryChargeMode        = mCustomizeValueSettingData.getnBatteryChargeMode();
		mBatteryChargeMode_spinner = (Spinner) findViewById(R.id.printingControl_spinner_batteryChargeMode); 
		if (mBatteryChargeMode.isEnable()) {
			createSpinnerMenu(mBatteryChargeMode, mBatteryChargeMode_spinner, 9);
		} else {
			((TextView) findViewById(R.id.printingControl_text_batteryChargeMode)).setVisibility(View.GONE);
			mBatteryChargeMode_spinner.setVisibility(View.GONE);
		}
		
		mBatteryMovementMode        = mCustomizeValueSettingData.getnBatteryMovementMode();
		mBatteryMovementMode_spinner = (Spinner) findViewById(R.id.printingControl_spinner_batteryMovementMode); 
		if (mBatteryMovementMode.isEnable()) {
			createSpinnerMenu(mBatteryMovementMode, mBatteryMovementMode_spinner, 10);
		} else {
			((TextView) findViewById(R.id.printingControl_text_batteryMovementMode)).setVisibility(View.GONE);
			mBatteryMovementMode_spinner.setVisibility(View.GONE);
		}
		
		mOfflineExecute        = mCustomizeValueSettingData.getnOfflineExecute();
		mOfflineExecute_spinner = (Spinner) findViewById(R.id.printingControl_spinner_offlineExecute); 
		if (mOfflineExecute.isEnable()) {
			createSpinnerMenu(mOfflineExecute, mOfflineExecute_spinner, 7);
		} else {
			((TextView) findViewById(R.id.printingControl_text_offlineExecute)).setVisibility(View.GONE);
			mOfflineExecute_spinner.setVisibility(View.GONE);
		}
		
		// The save button must be found before the graphic resize menu is built.
		// initManualResizeEdit sets the field text, which fires the text watcher, and its callback
		// calls enableSaveButton on this field.
		mSaveButton  = (Button) findViewById(R.id.printingControl_button_save);
		mSaveButton.setOnClickListener(this);
		
		createGraphicDataResizeMenu();
		createBlackMarkReciptSettingMenu();
		createMultipleLanguageSettingMenu();
		createPowerLEDSettingMenu();
		createAutoCutterErrorMenu();
		createUSBChargingModeMenu();
		createRecoverableErrorReleaseMenu();
		createBatchPrintingMenu();
		createChangeModelNameMenu();
		createReceiveBufferSizeMenu();
		
		// Assigns mPrinterControlSettingData. onBackEvent and the save task use that field, so
		// this call has to run during onCreate.
		createMemorySwitch();
		
		// The power switch lives in its own layout block, which is hidden as a whole when the item
		// is unsupported.
		createPowerSW();

		// These helpers are bound last. The black mark and cut position helpers also receive the
		// store's JSON data.
		blackMarkControl.create(this, mCustomizeValueSettingData, mPrinterSettingStore.getJsonData());
		mPaperTakenSensorStatus = new PrintingControlPaperTakenSensorStatus();
		mPaperTakenSensorStatus.create(this, mCustomizeValueSettingData);
		mBMCutPosition.create(this, mCustomizeValueSettingData, mPrinterSettingStore.getJsonData());
		
		// With batch saving, the function bar holding the save button is hidden. onBackEvent then
		// only flags the store as changed instead of sending.
		if (isBatchSaveSupport()) {
			//保存ボタンは非表示にする
			(( LinearLayout )findViewById(R.id.printingControl_functionBar)).setVisibility(View.GONE);
		}
		
		// Back presses go to onBackEvent through the dispatcher, so a system back press never
		// finishes the screen directly.
		OnBackPressedCallback callback = new OnBackPressedCallback(true){
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		// The callback is registered enabled, so back is intercepted for as long as this screen is
		// shown.
		getOnBackPressedDispatcher().addCallback(callback);		
	}

	@Deprecated 
	private void createPaperColumn() {
		// The spinner is looked up before the enable check so that the disabled branch can hide
		// it.
		mColumnModeValue_spinner = (Spinner) findViewById(R.id.printingControl_spinner_culumnModeValue);
		
		if (mColumnModeValue.isEnable()) {
			// The adapter is attached before it is filled. The model-specific builders then add
			// labels and set the starting position on the already-attached spinner.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mColumnModeValue_spinner.setAdapter(adapter);

			// Model-specific builders add the column labels in a fixed order and choose the
			// starting position from the current paper width and column values. Other models fall
			// back to flags in the printer-dependent info.
			if ("TM-T20II".equals(mPrinterName)) {
				createPaperColumnT20II(adapter);
			} else if (mPrinterName.equals(getString(R.string.printerSettings_spinner_printer_P80))) {
				adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
				adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
				mColumnModeValue_spinner.setSelection(mColumnModeValue.getUserSelectedPrinterInfo());
			} else if ("TM-T88VI".equals(mPrinterName) || "TM-T88VII".equals(mPrinterName) || mPrinterName.compareTo("TM-m50") == 0) {
				createPaperColumnT88VI(adapter);
			} else if ("TM-H6000V".equals(mPrinterName)) {
				createPaperColumnH6000V(adapter);
			} else if (mPrinterName.compareTo("TM-m30II") == 0 || mPrinterName.compareTo("TM-m30II-S") == 0 || mPrinterName.compareTo("TM-m30II-SL") == 0 || 
					   mPrinterName.compareTo("TM-m30II-NT") == 0 || mPrinterName.compareTo("EU-m30") == 0 || mPrinterName.compareTo("TM-m30III") == 0 || mPrinterName.compareTo("TM-m30III-H") == 0 || mPrinterName.compareTo("TM-m30II-H") == 0 ) {
				createPaperColumnTMm30II(adapter);
			} else {
				createPaperColumn(adapter);
			}
			// 58mm固定幅のプリンタでは80mmの項目を除く
			JSONData jsonData = mPrinterSettingStore.getJsonData();
			// Fixed 58mm printers drop every label containing 80mm. The index steps back after
			// each removal because the next item shifts into the freed slot. For labels A(58),
			// B(80), C(80): i=1 removes B and drops back to 0, the next i=1 finds C and removes
			// it, and the loop ends with one label.
			if(jsonData!= null && jsonData.isEnableKey("PrinterSpec/Device/FIX58mmWidth")) {
				for(int i=0; i< adapter.getCount(); i++)
				{
					String item = adapter.getItem(i);
					if (item.contains("80mm")) {
						adapter.remove(item);
						i--;
					}
				}
				
			}
			// The listener maps the spinner position through the item's ListItem list, so the
			// labels must be in the same order as that list.
			mColumnModeValue_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos,
						long rowId) {
					ListItem listItem = mColumnModeValue.getListItemList().get(pos);
					// For these models, positions 0 and 1 set paper width 2 and any later position
					// sets 6. On TM-T88VI, whose first two labels are 58mm, position 3 stores
					// paper width 6 plus the list value at index 3.
					if ("TM-T20II".equals(mPrinterName) || "TM-T20III".equals(mPrinterName) || "TM-T82III".equals(mPrinterName) || "TM-T88VI".equals(mPrinterName) || 
							"TM-T88VII".equals(mPrinterName) ||  "TM-m30II".equals(mPrinterName) || "TM-m30II-S".equals(mPrinterName)
							|| "TM-m30II-SL".equals(mPrinterName)  || "TM-m30II-NT".equals(mPrinterName)  || "TM-m30II-H".equals(mPrinterName)  || "TM-m30III".equals(mPrinterName) || "TM-m30III-H".equals(mPrinterName) || "EU-m30".equals(mPrinterName)
							|| "TM-m50".equals(mPrinterName) || "TM-H6000V".equals(mPrinterName)) {
						if (0 == pos || 1 == pos) {
							mPaperWidth.setUserSelectedPrinterInfo(2);
						} else {
							mPaperWidth.setUserSelectedPrinterInfo(6);
						}
					}
					// The column mode value stored is the list entry's printer value, not the
					// spinner position.
					mColumnModeValue.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
				
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}});
		} else {
			((TextView) findViewById(R.id.printingControl_text_culumnModeValue)).setVisibility(View.GONE);
			mColumnModeValue_spinner.setVisibility(View.GONE);
		}
	}
	
	@Deprecated 
	private void createPaperColumn(ArrayAdapter<String> adapter) {
		// At most one 58mm label is added from each of two flag groups, then at most one 80mm
		// label from each of two more groups. Because of that add order, 58mm choices always come
		// before 80mm ones.
		PrinterDependentInfoData pd = getPrinterDependentInfo();
		if (pd.isPrintingControlWidth58Columns30()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
		} else if (pd.isPrintingControlWidth58Columns35_S()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col));
		}
		if (	pd.isPrintingControlWidth58Columns32() ||
				pd.isPrintingControlWidth58Columns42_32()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
		} else if (pd.isPrintingControlWidth58Columns36() ||
				   pd.isPrintingControlWidth58Columns48_36()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_36col));
		} else if (pd.isPrintingControlWidth58Columns42() ||
			       pd.isPrintingControlWidth58Columns42_42()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_42col));
		} else if (pd.isPrintingControlWidth58AndColumns48()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_48col));
		}
		if (pd.isPrintingControlWidth80Columns42_S()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
		} else if (pd.isPrintingControlWidth80Columns48()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));			
		}
		if (	pd.isPrintingControlWidth80Columns42() || 
				pd.isPrintingControlWidth80Columns42_32() ||
				pd.isPrintingControlWidth80Columns42_42()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));			
		} else if (pd.isPrintingControlWidth80Columns46()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_46col));
		} else if (pd.isPrintingControlWidth80Columns48_36()) {
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
		}
			
			// The start position assumes two 58mm labels at 0 and 1 followed by two 80mm labels.
			// Paper width 2 picks 1 for column value 1 and 0 otherwise; any other width picks 3 or
			// 2 the same way. Example: width 6 with column value 1 selects position 3.
			if(mPaperWidth.getUserSelectedPrinterInfo()==2 ){
				if(mColumnModeValue.getUserSelectedPrinterInfo()==1)
				{
					mColumnModeValue_spinner.setSelection(1);
				}
				else
				{
					mColumnModeValue_spinner.setSelection(0);
				}
			}
			else{
				if(mColumnModeValue.getUserSelectedPrinterInfo()==1)
				{
					mColumnModeValue_spinner.setSelection(3);
				}
				else
				{
					mColumnModeValue_spinner.setSelection(2);
				}
			}
	}
	
	/** T20IIのコラムモードを登録する */
	private void createPaperColumnT20II(ArrayAdapter<String> adapter) {
			//58mm
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_42col));
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_48col));
			//80mm
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
			adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
            
			// Unlike the other builders, the 58mm branch tests for column value 1. Width 2 with
			// value 1 selects position 0 (58mm 42 columns) and with value 0 selects 1. Any other
			// width selects 2 for value 0 and 3 otherwise.
			if (mPaperWidth.getUserSelectedPrinterInfo() == 2 ) {
				if (mColumnModeValue.getUserSelectedPrinterInfo() == 1) {
					mColumnModeValue_spinner.setSelection(0);
				} else	{
					mColumnModeValue_spinner.setSelection(1);
				}
			} else {
				if (mColumnModeValue.getUserSelectedPrinterInfo() == 0) {
					mColumnModeValue_spinner.setSelection(2);
				} else	{
					mColumnModeValue_spinner.setSelection(3);
				}
			}
	}
	
	/** T88VIのコラムモードを登録する */
	private void createPaperColumnT88VI (ArrayAdapter<String> adapter) {
		// Labels go in at positions 0 to 3: 58mm 30 and 36 columns, then 80mm 42 and 48 columns.
		// The start is 0 or 2 for column value 0 and 1 or 3 otherwise, depending on whether paper
		// width is 2.
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_36col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
        
		if (mPaperWidth.getUserSelectedPrinterInfo() == 2 ) {
			if (mColumnModeValue.getUserSelectedPrinterInfo() == 0) {
				mColumnModeValue_spinner.setSelection(0);
			} else	{
				mColumnModeValue_spinner.setSelection(1);
			}
		} else {
			if (mColumnModeValue.getUserSelectedPrinterInfo() == 0) {
				mColumnModeValue_spinner.setSelection(2);
			} else	{
				mColumnModeValue_spinner.setSelection(3);
			}
		}
	}
	
	/** H6000Vのコラムモードを登録する */
	private void createPaperColumnH6000V (ArrayAdapter<String> adapter) {
		// Same position scheme as TM-T88VI, with 58mm 30 and 32 columns at 0 and 1 and 80mm 42 and
		// 46 columns at 2 and 3.
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_30col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_46col));
        
		if (mPaperWidth.getUserSelectedPrinterInfo() == 2 ) {
			if (mColumnModeValue.getUserSelectedPrinterInfo() == 0) {
				mColumnModeValue_spinner.setSelection(0);
			} else	{
				mColumnModeValue_spinner.setSelection(1);
			}
		} else {
			if (mColumnModeValue.getUserSelectedPrinterInfo() == 0) {
				mColumnModeValue_spinner.setSelection(2);
			} else	{
				mColumnModeValue_spinner.setSelection(3);
			}
		}
	}
	
	/** TMm30IIのコラムモードを登録する */
	private void createPaperColumnTMm30II (ArrayAdapter<String> adapter) {
		// Same position scheme, but 58mm 35 and 32 columns come first and the 80mm pair is 48 then
		// 42 columns.
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_35col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_58mm_32col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_48col));
		adapter.add(getString(R.string.PC_Paper_Width_Columns_Number_80mm_42col));
        
		if (mPaperWidth.getUserSelectedPrinterInfo() == 2 ) {
			if (mColumnModeValue.getUserSelectedPrinterInfo() == 0) {
				mColumnModeValue_spinner.setSelection(0);
			} else	{
				mColumnModeValue_spinner.setSelection(1);
			}
		} else {
			if (mColumnModeValue.getUserSelectedPrinterInfo() == 0) {
				mColumnModeValue_spinner.setSelection(2);
			} else	{
				mColumnModeValue_spinner.setSelection(3);
			}
		}
	}
	
	private void createMemorySwitch() {
		// The whole memory-switch section depends on one enable flag. When it is off, the section
		// layout is hidden and every item field filled below stays null.
		mPrinterControlSettingData = mPrinterSettingStore.getPrinterControlSettingData();
		if(mPrinterControlSettingData.isEnable()){
			createMSW1Of1Menu();
			mBuffCapacity = mPrinterControlSettingData.getfBuffCapacity();
			// Pattern for each memory-switch item: fill the spinner from a string array, select
			// the stored value as a position, and store the picked position back. Example: a
			// stored value of 1 shows the array's second label, and picking the first label stores
			// 0.
			if(mBuffCapacity.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_receive_buffer_capacity);
				String[] strings = getResources().getStringArray(R.array.printingControl_receive_buffer_capacity);
				// CustomAdapter builds the adapter from the string array. Some items below use a
				// plain ArrayAdapter with the custom drop-down layout instead.
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mBuffCapacity.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mBuffCapacity.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				// A disabled item only hides its own label and spinner; the section stays visible
				// for the other items.
				setVisibility((TextView)findViewById(R.id.printingControl_text_receive_buffer_capacity),
						      (Spinner)findViewById(R.id.printingControl_spinner_receive_buffer_capacity));
			}
			
			mBusyCondition = mPrinterControlSettingData.getfBusyCondition();
			if(mBusyCondition.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_handshaking);
				// Handshaking uses a plain ArrayAdapter built directly from the string array, with
				// an explicit drop-down layout instead of CustomAdapter.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item, getResources().getStringArray(R.array.printingControl_handshaking));
				adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setSelection(mBusyCondition.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mBusyCondition.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});				
				
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_handshaking),
						      (Spinner)findViewById(R.id.printingControl_spinner_handshaking));
			}
			
			mDataProcError = mPrinterControlSettingData.getfDataProcError();
			// Reception error handling follows the position-as-value pattern with a CustomAdapter.
			if(mDataProcError.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_reception_error);
				String[] strings = getResources().getStringArray(R.array.printingControl_reception_error);
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mDataProcError.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mDataProcError.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_reception_error),
					      (Spinner)findViewById(R.id.printingControl_spinner_reception_error));
			}
			
			mAutoLineFeed = mPrinterControlSettingData.getfAutoLineFeed();
			// Auto line feed uses the same pattern; the array order defines the stored values.
			if(mAutoLineFeed.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_auto_line_feed);
				String[] strings = getResources().getStringArray(R.array.printingControl_auto_line_feed);
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mAutoLineFeed.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mAutoLineFeed.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_auto_line_feed),
					      (Spinner)findViewById(R.id.printingControl_spinner_auto_line_feed));
			}
			
			mChineseCharaCode = mPrinterControlSettingData.getfChineseCharaCode();
			// Simplified Chinese character code follows the same pattern with its own string
			// array.
			if(mChineseCharaCode.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_character_code_simplified_chinese);
				String[] strings = getResources().getStringArray(R.array.printingControl_power_simplified_chinese_characters);
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mChineseCharaCode.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mChineseCharaCode.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_character_code_simplified_chinese),
					      (Spinner)findViewById(R.id.printingControl_spinner_character_code_simplified_chinese));
			}
			
			mSetUsbPowerSave = mPrinterControlSettingData.getfSetUsbPowerSave();
			// USB power saving follows the same position-as-value pattern.
			if(mSetUsbPowerSave.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_power_saving_usb);
				String[] strings = getResources().getStringArray(R.array.printingControl_power_saving_usb);
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mSetUsbPowerSave.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mSetUsbPowerSave.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_power_saving_usb),
					      (Spinner)findViewById(R.id.printingControl_spinner_power_saving_usb));
			}
			
			mSetBusyStatus = mPrinterControlSettingData.getfSetBusyStatus();
			// Receive buffer busy cancel uses a plain ArrayAdapter, like handshaking, rather than
			// CustomAdapter.
			if(mSetBusyStatus.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_cancel_receive_buffer_busy);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item, getResources().getStringArray(R.array.printingControl_cancel_receive_buffer_busy));
				adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setSelection(mSetBusyStatus.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mSetBusyStatus.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_cancel_receive_buffer_busy),
					      (Spinner)findViewById(R.id.printingControl_spinner_cancel_receive_buffer_busy));
			}
			
			mPaperendSensor = mPrinterControlSettingData.getfPaperendSensor();
			// Paper sensor selection also uses a plain ArrayAdapter with the custom drop-down
			// layout.
			if(mPaperendSensor.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_sensors);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item, getResources().getStringArray(R.array.printingControl_paper_sensors));
				adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setSelection(mPaperendSensor.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mPaperendSensor.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_paper_sensors),
					      (Spinner)findViewById(R.id.printingControl_spinner_paper_sensors));
			}
			
			mSetErrorSignal = mPrinterControlSettingData.getfSetErrorSignal();
			// Error signal setting follows the CustomAdapter pattern.
			if(mSetErrorSignal.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_signal_setting);
				String[] strings = getResources().getStringArray(R.array.printingControl_error_signal_setting);
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mSetErrorSignal.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mSetErrorSignal.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_error_signal_setting),
					      (Spinner)findViewById(R.id.printingControl_spinner_error_signal_setting));
			}	
			
			// These three menus are built between the error signal and near-end sensor items. They
			// read from mPrinterControlSettingData, which was set at the top of this method.
			createMSW5Of5Menu();
			createMSW5Of6Menu();
			
			createMSW5_6NearEndSettingMenu();
			
			mNearendSensor = mPrinterControlSettingData.getfNearendSensor();
			// Near-end sensor uses the same string array that createMSW5_6NearEndSettingMenu
			// reuses for its own spinner.
			if(mNearendSensor.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_near_end_sensor);
				String[] strings = getResources().getStringArray(R.array.printingControl_paper_near_end_sensor);
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mNearendSensor.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mNearendSensor.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_paper_near_end_sensor),
					      (Spinner)findViewById(R.id.printingControl_spinner_paper_near_end_sensor));
			}
			
			mSetNotification = mPrinterControlSettingData.getfSetNotification();
			// Auto status notification follows the position-as-value pattern.
			if(mSetNotification.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_auto_status_notification);
				String[] strings = getResources().getStringArray(R.array.printingControl_auto_status_notification);
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mSetNotification.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mSetNotification.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_auto_status_notification),
					      (Spinner)findViewById(R.id.printingControl_spinner_auto_status_notification));
			}
			
			mSetBuzzerBattery = mPrinterControlSettingData.getfSetBuzzerBattery();
			if(mSetBuzzerBattery.isEnable() ){
                Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_low_battery_warning_sounds);
                // On TM-U220 and TM-U220II this slot is relabelled as a Chinese character printing
                // choice with two entries, disable then enable. The item stored is still the low
                // battery buzzer field, with the position as its value.
                if (mPrinterName.equals("TM-U220") || mPrinterName.equals("TM-U220II")) {
                     ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item);
                     adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((TextView)findViewById(R.id.printingControl_text_low_battery_warning_sounds)).setText(getString(R.string.PC_ChineseCharacterPrinting));
                    adapter.add(getString(R.string.PC_ChineseCharacterPrinting_Disable));
                    adapter.add(getString(R.string.PC_ChineseCharacterPrinting_Enable));
                    spinner.setAdapter(adapter);
                }
                else{
				    String[] strings = getResources().getStringArray(R.array.printingControl_low_battery_warning_sounds);
				    ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				    spinner.setAdapter(customAdapter);
                }
				spinner.setSelection(mSetBuzzerBattery.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mSetBuzzerBattery.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_low_battery_warning_sounds),
					      (Spinner)findViewById(R.id.printingControl_spinner_low_battery_warning_sounds));
			}
			
			mPaperEndStatus = mPrinterControlSettingData.getfPaperEndStatus();
			if(mPaperEndStatus.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_warning_sound_for_host_disconnected);
                // Same reuse on the U220 models: the host-disconnect warning slot becomes the
                // status-when-no-paper choice, disable at 0 and enable at 1, stored in
                // mPaperEndStatus.
                if (mPrinterName.equals("TM-U220") || mPrinterName.equals("TM-U220II")) {
                     ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item);
                     adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((TextView)findViewById(R.id.printingControl_text_warning_sound_for_host_disconnected)).setText(getString(R.string.PC_StatusWhenNoPaperIsDetected));
                    adapter.add(getString(R.string.PC_StatusWhenNoPaperIsDetected_Disable));
                    adapter.add(getString(R.string.PC_StatusWhenNoPaperIsDetected_Enable));
                    spinner.setAdapter(adapter);
                }
                else{
				    String[] strings = getResources().getStringArray(R.array.printingControl_warning_sound_for_host_disconnected);
				    ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				    spinner.setAdapter(customAdapter);
                }
				spinner.setSelection(mPaperEndStatus.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mPaperEndStatus.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_warning_sound_for_host_disconnected),
					      (Spinner)findViewById(R.id.printingControl_spinner_warning_sound_for_host_disconnected));
			}
			
			mSetBuzzerPaperEnd = mPrinterControlSettingData.getfSetBuzzerPaperEnd();
			// Roll paper end buzzer has no model-specific relabelling and always uses its string
			// array.
			if(mSetBuzzerPaperEnd.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_roll_paper_end_warning_sounds);
				String[] strings = getResources().getStringArray(R.array.printingControl_roll_paper_end_warning_sounds);
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				spinner.setAdapter(customAdapter);
				spinner.setSelection(mSetBuzzerPaperEnd.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mSetBuzzerPaperEnd.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_roll_paper_end_warning_sounds),
					      (Spinner)findViewById(R.id.printingControl_spinner_roll_paper_end_warning_sounds));
			}
			
			mSetBuzzerError = mPrinterControlSettingData.getfSetBuzzerError();
			if(mSetBuzzerError.isEnable()){
				Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_occurrence_warning_sounds);
                // On the U220 models the error buzzer slot becomes the cover open status choice,
                // out of paper at 0 and cover open at 1.
                if (mPrinterName.equals("TM-U220") || mPrinterName.equals("TM-U220II")) {
                     ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item);
                     adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ((TextView)findViewById(R.id.printingControl_text_error_occurrence_warning_sounds)).setText(getString(R.string.PC_Cover_Open_Status));
                    adapter.add(getString(R.string.PC_Cover_Open_Status_Out_Of_Paper));
                    adapter.add(getString(R.string.PC_Cover_Open_Status_Cover_Open));
                    spinner.setAdapter(adapter);
                }
                else{
				    String[] strings = getResources().getStringArray(R.array.printingControl_error_occurrence_warning_sounds);
				    ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
				    spinner.setAdapter(customAdapter);
                }
				spinner.setSelection(mSetBuzzerError.getUserSelectedPrinterInfo());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long rowId) {
						mSetBuzzerError.setUserSelectedPrinterInfo(pos);
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
					
				});
			}
			else{
				setVisibility((TextView)findViewById(R.id.printingControl_text_error_occurrence_warning_sounds),
					      (Spinner)findViewById(R.id.printingControl_spinner_error_occurrence_warning_sounds));
			}
			
			createMSW8Of6Menu();
			createMSW8Of7Menu();
			createMSW8Of8Menu();
		} else {

			// When the printer-control data is disabled, the whole memory-switch section is hidden
			// rather than each item.
			findViewById(R.id.printingControl_linearLayout_memorySwitch).setVisibility(View.GONE);
		}
		
	}

	private void createMSW1Of1Menu() {
		// Power-on notify follows the position-as-value pattern. It reads from the control data
		// that createMemorySwitch has just assigned.
		mPowerOnNotify = mPrinterControlSettingData.getPowerOnNotify();
		if ( mPowerOnNotify.isEnable() ) {
			Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_power_on_notify);

			String[] strings = getResources().getStringArray(R.array.printingControl_power_on_notify);
			ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
			spinner.setAdapter(customAdapter);

			spinner.setSelection(mPowerOnNotify.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
								int pos, long rowId) {
					mPowerOnNotify.setUserSelectedPrinterInfo(pos);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
                }

			});
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_power_on_notify),
					      (Spinner)findViewById(R.id.printingControl_spinner_power_on_notify));
		}
	}

	private void createMSW5Of5Menu() {
		// Both items are read first because either one may occupy the single spinner. The prefeed
		// item is checked first and wins when both are enabled.
		mPrefeedBeforeNextPrint = mPrinterControlSettingData.getPrefeedBeforeNextPrint();
		mDesktopMode = mPrinterControlSettingData.getDesktopMode();
		if (mPrefeedBeforeNextPrint.isEnable()) {
			// 次の印刷の前に紙送り
			Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_prefeed_before_next_print);
			
			// For the listed models the prefeed item is shown with a different label and two fixed
			// entries, but the selection is still stored in mPrefeedBeforeNextPrint. TM-P80II,
			// TM-P20II and TM-P20 show desktop mode; TM-H6000V shows interface selection.
			switch (mPrinterName) {
				case "TM-P80II":
				case "TM-P20II":
				case "TM-P20":
					ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					((TextView)findViewById(R.id.printingControl_text_prefeed_before_next_print)).setText(getString(R.string.PC_MSW_55_DesktopMode));
					adapter.add(getString(R.string.PC_MSW_55_DesktopMode_Disable));
					adapter.add(getString(R.string.PC_MSW_55_DesktopMode_Enable));
					spinner.setAdapter(adapter);
					break;
				case "TM-H6000V":
					// This reuses the adapter variable declared in the previous case, since all
					// cases of a switch share one scope.
					adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					((TextView)findViewById(R.id.printingControl_text_prefeed_before_next_print)).setText(getString(R.string.PC_Disp_Interface_Select));
					adapter.add(getString(R.string.PC_Disp_Interface_Select_Sirial));
					adapter.add(getString(R.string.PC_Disp_Interface_Select_ALL));
					spinner.setAdapter(adapter);
					break;

				default:		
					ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(getResources().getStringArray(R.array.printingControl_prefeed_before_next_print));
					spinner.setAdapter(customAdapter);
					
			}
			// This covers all three branches: the stored value becomes the starting position, and
			// each pick stores its position.
			spinner.setSelection(mPrefeedBeforeNextPrint.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) {
					mPrefeedBeforeNextPrint.setUserSelectedPrinterInfo( pos );
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		} else if ( mDesktopMode.isEnable()) {
			// デスクトップモード
			Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_prefeed_before_next_print);

			// When only desktop mode is enabled, it gets the same disable/enable labels as the
			// P-series branch above, and the position is stored in mDesktopMode.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			((TextView)findViewById(R.id.printingControl_text_prefeed_before_next_print)).setText(getString(R.string.PC_MSW_55_DesktopMode));
			adapter.add(getString(R.string.PC_MSW_55_DesktopMode_Disable));
			adapter.add(getString(R.string.PC_MSW_55_DesktopMode_Enable));
			spinner.setAdapter(adapter);

			spinner.setSelection(mDesktopMode.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) {
					mDesktopMode.setUserSelectedPrinterInfo( pos );
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		} else {
			// If neither item is enabled, the shared label and spinner are hidden.
			setVisibility((TextView)findViewById(R.id.printingControl_text_prefeed_before_next_print),
						  (Spinner)findViewById(R.id.printingControl_spinner_prefeed_before_next_print));
		}
	}
	
	private void createMSW5Of6Menu() {
		mBOFDetectorEffectiveForPrintingStop = mPrinterControlSettingData.getBOFDetectorEffectiveForPrintingStop();
		// The bottom-of-form detector item follows the position-as-value pattern with a
		// CustomAdapter.
		if (mBOFDetectorEffectiveForPrintingStop.isEnable()) {
			Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_bof_detector_effective_for_printing_stop);
			String[] strings = getResources().getStringArray(R.array.printingControl_bof_detector_effective_for_printing_stop);
			ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
			spinner.setAdapter(customAdapter);
			spinner.setSelection(mBOFDetectorEffectiveForPrintingStop.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long rowId) {
					mBOFDetectorEffectiveForPrintingStop.setUserSelectedPrinterInfo(pos);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_bof_detector_effective_for_printing_stop),
					      (Spinner)findViewById(R.id.printingControl_spinner_bof_detector_effective_for_printing_stop));
		}
	}
	
	private void createMSW5_6NearEndSettingMenu() {
		mNearEndSetting = mPrinterControlSettingData.getNearEndSetting();
		if (mNearEndSetting.isEnable()) {
			Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_near_end_setting);

			// Near-end setting reuses the near-end sensor string array, so both spinners show the
			// same labels and value order.
			String[] strings = getResources().getStringArray(R.array.printingControl_paper_near_end_sensor);
			ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
			spinner.setAdapter(customAdapter);
			
			spinner.setSelection(mNearEndSetting.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long rowId) {
					mNearEndSetting.setUserSelectedPrinterInfo(pos);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_near_end_setting),
					      (Spinner)findViewById(R.id.printingControl_spinner_near_end_setting));
		}

	}
	
	private void createMSW8Of6Menu() {
		mOutputErrorSignal = mPrinterControlSettingData.getfOutputErrorSignal();
		if (mOutputErrorSignal.isEnable()) {
			Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_error_signal_output);
			TextView text_outputsig = (TextView)findViewById(R.id.printingControl_text_error_signal_output);
			// Device ID 105 relabels this slot as paper position after a specific status, with two
			// entries. TM-H6000V relabels it as error signal output, with enable at 0 and disable
			// at 1. In every case mOutputErrorSignal stores the position.
			if (mDeviceID == 105) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				text_outputsig.setText(getString(R.string.PC_Paper_Position_After_Specific_Status));
				adapter.add(getString(R.string.PC_Paper_Position_After_Specific_Status_Not_Print_Starting_Pos));
				adapter.add(getString(R.string.PC_Paper_Position_After_Specific_Status_Print_Starting_Pos));
				spinner.setAdapter(adapter);
			} else  if (mPrinterName.equals("TM-H6000V")){
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				text_outputsig.setText(getString(R.string.PC_Error_Occurrence_Error_Signal_Output));
				adapter.add(getString(R.string.PC_Error_Occurrence_Error_Signal_Output_Enable));
				adapter.add(getString(R.string.PC_Error_Occurrence_Error_Signal_Output_Disable));
				spinner.setAdapter(adapter);
			} else {
				ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(getResources().getStringArray(R.array.printingControl_error_signal_output));
				spinner.setAdapter(customAdapter);
			}
			spinner.setSelection(mOutputErrorSignal.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) {
					mOutputErrorSignal.setUserSelectedPrinterInfo(pos);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		} else {
			setVisibility((TextView)findViewById(R.id.printingControl_text_error_signal_output),
						  (Spinner)findViewById(R.id.printingControl_spinner_error_signal_output));
		}
	}	

	private void createMSW8Of7Menu() {
		// Both items are fetched before the check. The specific-state item is bound when enabled;
		// otherwise the feed top position item takes the same spinner and label.
		mSpecificStatetPaperPosition = mPrinterControlSettingData.getfSpecificStatetPaperPosition();
		mSpecificFeedTopPos = mPrinterControlSettingData.getSpecificFeedTopPos();
		Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_position_after_specific_status);
		TextView text_position = (TextView)findViewById(R.id.printingControl_text_paper_position_after_specific_status);
		if (mSpecificStatetPaperPosition.isEnable()) {
			// TM-U220 relabels the slot as receive buffer busy cancel with two buffer-size
			// entries. TM-H6000V relabels it as slip paper jam detection, with enable at 0 and
			// disable at 1. The selection still goes to mSpecificStatetPaperPosition.
			switch (mPrinterName) {
				case "TM-U220":
					String[] collectReceiveBufferBusy = {getString(R.string.PC_Power_Cancel_Receive_Buffer_Busy_256_Byte),
							getString(R.string.PC_Power_Cancel_Receive_Buffer_Busy_138_Byte)};
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item,  collectReceiveBufferBusy);
					adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
					text_position.setText(getString(R.string.PC_Power_Cancel_Receive_Buffer_Busy));
					spinner.setAdapter(adapter);
					break;
				case "TM-H6000V":
					ArrayList<String> collects = new ArrayList<String>(Arrays.asList(getString(R.string.PC_Slip_Paper_Jam_Detection_Enable),
                                getString(R.string.PC_Slip_Paper_Jam_Detection_Disable)));
					adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item,  collects);
					adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
					text_position.setText(getString(R.string.PC_Slip_Paper_Jam_Detection));
					spinner.setAdapter(adapter);
					break;
				default:
					String[] strings = getResources().getStringArray(R.array.printingControl_paper_position_after_specific_status);
					ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
					spinner.setAdapter(customAdapter);
					break;
			}

			spinner.setSelection(mSpecificStatetPaperPosition.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) {
					mSpecificStatetPaperPosition.setUserSelectedPrinterInfo(pos);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		} else if (mSpecificFeedTopPos.isEnable()) {
			// The fallback item always uses the default paper position labels, whatever the model.
			String[] strings = getResources().getStringArray(R.array.printingControl_paper_position_after_specific_status);
			ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
			spinner.setAdapter(customAdapter);
			
			spinner.setSelection(mSpecificFeedTopPos.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long rowId) {
					mSpecificFeedTopPos.setUserSelectedPrinterInfo(pos);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});

		} else {
			setVisibility(text_position, spinner);
		}
	}

    private void createMSW8Of8Menu() {
		mSelectSpecificStatetPaperPosition = mPrinterControlSettingData.getfSelectSpecificStatetPaperPosition();
		mPositionAfterSpecificFeed = mPrinterControlSettingData.getPositionAfterSpecificFeed();
		Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_paper_select_position_after_specific_status);
		TextView text_selposition = (TextView)findViewById(R.id.printingControl_text_paper_select_position_after_specific_status);
		// The selection item wins over the position-after-feed item, mirroring createMSW8Of7Menu.
		// For TM-L90 the switch attaches no adapter before the selection is applied.
		if (mSelectSpecificStatetPaperPosition.isEnable()) {
			ArrayAdapter<String> customAdapter;
			ArrayAdapter<String> adapter;
            switch (mPrinterName) {
                    case "TM-L90":
                        break;
                    // The U220 models relabel the slot as cover open during printing, and
                    // TM-H6000V as the operation when the receipt unit opens. Both keep two
                    // entries and store the position.
                    case "TM-U220":
                    case "TM-U220II":
                        adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        text_selposition.setText(getString(R.string.PC_Cover_Open_During_Printing));
                        adapter.add(getString(R.string.PC_Cover_Open_During_Printing_Auto_Recoverable_Erro));
					adapter.add(getString(R.string.PC_Cover_Open_During_Printing_Recoverable_Error));
                        spinner.setAdapter(adapter);
                        break;
				case "TM-H6000V":
					adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					text_selposition.setText(getString(R.string.PC_Operation_When_Opening_Receipt_Unit_During_Printing));
					adapter.add(getString(R.string.PC_Operation_When_Opening_Receipt_Unit_During_Printing_Offline));
					adapter.add(getString(R.string.PC_Operation_When_Opening_Receipt_Unit_During_Printing_RecoverableError));
					spinner.setAdapter(adapter);
					break;
                default:	
                    customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(getResources().getStringArray(R.array.printingControl_paper_select_position_after_specific_status));
                    spinner.setAdapter(customAdapter);
                    break;
            }
			
			spinner.setSelection(mSelectSpecificStatetPaperPosition.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long rowId) {
					mSelectSpecificStatetPaperPosition.setUserSelectedPrinterInfo(pos);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		} else if (mPositionAfterSpecificFeed.isEnable()) {
			String[] strings = getResources().getStringArray(R.array.printingControl_paper_select_position_after_specific_status);
			ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
			spinner.setAdapter(customAdapter);
			
			spinner.setSelection(mPositionAfterSpecificFeed.getUserSelectedPrinterInfo());
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long rowId) {
					mPositionAfterSpecificFeed.setUserSelectedPrinterInfo(pos);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
		} else {
			setVisibility(text_selposition, spinner);
		}
		// Cover open during printing is handled after the pair, and it is enabled or hidden
		// regardless of which pair member was shown.
		mPrintingCoverOpen = mPrinterControlSettingData.printingCoverOpen();
		if(mPrintingCoverOpen.isEnable()){
			Spinner spinner_MSW88PCO = (Spinner)findViewById(R.id.printingControl_spinner_msw88_PrintingCoverOpen);
			String[] strings = getResources().getStringArray(R.array.printingControl_msw88_PrintingCoverOpen);
			ArrayAdapter<String> customAdapter = (new CustomAdapter(this, R.layout.utility_custom_spinner_item)).createCustomAdapter(strings);
			spinner_MSW88PCO.setAdapter(customAdapter);
			spinner_MSW88PCO.setSelection(mPrintingCoverOpen.getUserSelectedPrinterInfo());
			spinner_MSW88PCO.setOnItemSelectedListener(new OnItemSelectedListener(){				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) {
					mPrintingCoverOpen.setUserSelectedPrinterInfo(pos);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});

		} else {
			setVisibility((TextView)findViewById(R.id.printingControl_text_msw88_PrintingCoverOpen),
					  (Spinner)findViewById(R.id.printingControl_spinner_msw88_PrintingCoverOpen));
		}
    }
	
	//画像サイズの表示制御
	private void createGraphicDataResizeMenu() {
		// The views are looked up first because the disabled branches hide them, and
		// setViewGoneManualResizeEdit uses mEdtGDManualResize before initManualResizeEdit runs.
		mGDResize_spinner = (Spinner)findViewById(R.id.printingControl_spinner_GDResize);
		mGDAlgorithm_spinner = (Spinner)findViewById(R.id.printingControl_spinner_GDAlgorithm);
		
		mEdtGDManualResize = (( EditText )findViewById(R.id.printingControl_Edt_GDManual_Resize));
		
		mGDResize = mCustomizeValueSettingData.getGDResize();
		// When resize is unsupported, the manual field and the algorithm row are hidden along with
		// it.
		if(mGDResize.isEnable()){
			createSpinnerMenu(mGDResize, mGDResize_spinner, 11);
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_GDResize),
				      	    mGDResize_spinner);
			
			setViewGoneManualResizeEdit();
			setVisibility((TextView)findViewById(R.id.printingControl_text_GDAlgorithm),
			      	    mGDAlgorithm_spinner);
		}
		
		// This listener replaces the shared one that createSpinnerMenu installed, and it is
		// attached even when the spinner is hidden. Each pick stores the ListItem value and then
		// refreshes the manual field, which may disable the save button.
		mGDResize_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
			{
				ListItem listItem = (ListItem)mGDResize.getListItemList().get(pos);
				mGDResize.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
				
				enableManualResizeMenu();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});	
		
		//アルゴリズムの表示制御
		mGDAlgorithm = mCustomizeValueSettingData.getGDAlgorithm(); 
		// Algorithm is checked on its own, so its row may be hidden a second time here when resize
		// was already disabled.
		if(mGDAlgorithm.isEnable()){
			createSpinnerMenu(mGDAlgorithm, mGDAlgorithm_spinner, 12);
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_GDAlgorithm),
					      mGDAlgorithm_spinner);
		}
		
		mGDAlgorithm_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
			{
				ListItem listItem = (ListItem)mGDAlgorithm.getListItemList().get(pos);
				mGDAlgorithm.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});	
		
		
		// Runs after both spinners are bound. Its initial text sets mEnableGDManualResize through
		// the watcher, and enableManualResizeMenu reads that flag when the resize spinner's
		// selection callback runs.
		initManualResizeEdit();
	}

	/**
	 * Enables or greys out the manual resize field and its two labels based on the stored resize
	 * value, and sets the save button to match.
	 */
	private void enableManualResizeMenu() 
	{
		TextView textView = (TextView)findViewById(R.id.printingControl_text_GDManual_Resize);
		TextView textPercent = (TextView)findViewById(R.id.printingControl_text_manual_percent);
		
		// 2: 手動サイズ指定
		if ( 2 == mGDResize.getUserSelectedPrinterInfo() ) 
		{
			mEdtGDManualResize.setEnabled(true);
			
			setManualResizeTextColor();
			
			textView.setTextColor(Color.BLACK);
			textPercent.setTextColor(Color.BLACK);
			
			// With manual sizing, saving is allowed only while the typed percentage has passed
			// validation.
			enableSaveButton(mEnableGDManualResize);	//保存ボタンの有効・無効化
		}
		else
		{
			mEdtGDManualResize.setEnabled(false);
			mEdtGDManualResize.setTextColor(Color.GRAY);
			
			textView.setTextColor(Color.GRAY);
			textPercent.setTextColor(Color.GRAY);
			
			// Any other resize mode enables the save button regardless of the field's validation
			// state.
			enableSaveButton(true);	//保存ボタンの有効・無効化
		}
	}

	//手動サイズのテキスト枠
	private void initManualResizeEdit() 
	{
		mGDManualResize = mCustomizeValueSettingData.getGDManualResize(); 
		// Without a manual resize item, the field and its labels are hidden and no filter or
		// watcher is attached.
		if(!mGDManualResize.isEnable()) {
			setViewGoneManualResizeEdit();
			return;
		}
		
		InputFilter[] filters = new InputFilter[1];
		// The input filter and the watcher are given the same 50.0 to 200.0 bounds.
		filters[0] = new FloatingPointNumberTextInputFilter(50.0, 200.0);
		
		FloatingPointNumberTextInputWatcher textWatcher = new FloatingPointNumberTextInputWatcher(
			new AbstractTextInputWatcher.ITextWatcherCallback()
			{
				@Override
				public void textChangeCallback(String inputText, int result)
				{
					// A result of 0 means the text is valid: the flag turns true, the text turns
					// black, and the parsed value goes into the item. Any other result turns the
					// text red and leaves the item's value unchanged. In both cases the save
					// button follows the flag on every change, whatever resize mode is selected.
					if(result == 0)
					{
						mEnableGDManualResize = true;
						mEdtGDManualResize.setTextColor(Color.BLACK);
						mGDManualResize.setUserSelectedPrinterInfo(mCustomizeValueSettingData.parseInputStringToResizeValue(inputText));
					}
					else
					{
						mEnableGDManualResize = false;
						mEdtGDManualResize.setTextColor(Color.RED);
					}
					//保存ボタンの有効・無効化
					enableSaveButton(mEnableGDManualResize);
				}
			},
			50.0, 200.0
		);
		
		//EditTextのフォーカス時のIMEコントロール
		mEdtGDManualResize = (( EditText )findViewById(R.id.printingControl_Edt_GDManual_Resize));
		mEdtGDManualResize.setOnFocusChangeListener(
			(v, hasFocus) -> {
				// Hides the soft keyboard when the field loses focus; gaining focus does nothing
				// here.
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus == false) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		);
		
		// The filter and watcher are attached before the text is set, so the initial value passes
		// through the watcher too.
		mEdtGDManualResize.setFilters(filters);
		mEdtGDManualResize.addTextChangedListener(textWatcher);
		
		// The field starts from the printer's current value, which the data object converts to a
		// decimal string, not from the user-selected value.
		String strInput = mCustomizeValueSettingData.parseInputValueDecimalPointResizeString(mGDManualResize.getCurrentPrinterInfo());
		mEdtGDManualResize.setText(strInput);
	}

	/**
	 * Hides the field and its two labels. mEdtGDManualResize must already be looked up when this
	 * runs.
	 */
	private void setViewGoneManualResizeEdit() {
		((TextView)findViewById(R.id.printingControl_text_GDManual_Resize)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.printingControl_text_manual_percent)).setVisibility(View.GONE);
		mEdtGDManualResize.setVisibility(View.GONE);
	}

	private void setManualResizeTextColor() 
	{
		// Colours the field from the last validation result; it is called only when manual sizing
		// is selected.
		if ( mEnableGDManualResize )
		{
			mEdtGDManualResize.setTextColor(Color.BLACK);
		}
		else
		{
			mEdtGDManualResize.setTextColor(Color.RED);
		}
	}
	
	
	//ブラックマーキングレシートのカバーオープン・フィード設定の表示制御
	private void createBlackMarkReciptSettingMenu() {
		mGDBMReceiptCoverClose_spinner = (Spinner)findViewById(R.id.printingControl_spinner_GDBMReceipt_Cover_Close);
		mGDBMReceiptFeedSW_spinner = (Spinner)findViewById(R.id.printingControl_spinner_GDBMReceipt_Feed_Switch);
		
		// When cover close is unsupported, the feed switch row is hidden as well. It is hidden
		// again below if its own item is disabled.
		mGDBMReceiptCoverClose = mCustomizeValueSettingData.getGDBMReceiptCoverClose();
		if(mGDBMReceiptCoverClose.isEnable()){
			createSpinnerMenu(mGDBMReceiptCoverClose, mGDBMReceiptCoverClose_spinner, 13);
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_GDBMReceipt_Cover_Close),
						  mGDBMReceiptCoverClose_spinner);
			setVisibility((TextView)findViewById(R.id.printingControl_text_GDBMReceipt_Feed_Switch),
						  mGDBMReceiptFeedSW_spinner);
		}
		
		// Replaces the shared listener with one that maps the position through the item's ListItem
		// list.
		mGDBMReceiptCoverClose_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
			{
				ListItem listItem = (ListItem)mGDBMReceiptCoverClose.getListItemList().get(pos);
				mGDBMReceiptCoverClose.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});	
		
		// The feed switch item is read and checked independently of cover close.
		mGDBMReceiptFeedSW = mCustomizeValueSettingData.getGDBMReceiptFeedSW();
		if(mGDBMReceiptFeedSW.isEnable()){
			createSpinnerMenu(mGDBMReceiptFeedSW, mGDBMReceiptFeedSW_spinner, 14);
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_GDBMReceipt_Feed_Switch),
				      		mGDBMReceiptFeedSW_spinner);
		}
		
		mGDBMReceiptFeedSW_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
			{
				ListItem listItem = (ListItem)mGDBMReceiptFeedSW.getListItemList().get(pos);
				mGDBMReceiptFeedSW.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});	
	}

	//Multiple language
	private void createMultipleLanguageSettingMenu() {
		mMultipleLanguage_spinner = (Spinner)findViewById(R.id.printingControl_spinner_Multiple_Language);
		// The printer value chosen here is also used by checkPrinterSettingData to update a stored
		// language preference.
		mMultipleLanguage = mCustomizeValueSettingData.getMultipleLanguage();
		if(mMultipleLanguage.isEnable()){
			createSpinnerMenu(mMultipleLanguage, mMultipleLanguage_spinner, 16);
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_Multiple_Language),
					      mMultipleLanguage_spinner);
		}
		
		mMultipleLanguage_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
			{
				ListItem listItem = (ListItem)mMultipleLanguage.getListItemList().get(pos);
				mMultipleLanguage.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});	
	}
	
	private void createPowerLEDSettingMenu() {
		mPowerLED_spinner = (Spinner)findViewById(R.id.printingControl_spinner_Power_LED);
		mPowerLED = mCustomizeValueSettingData.getPowerLED();
		if(mPowerLED.isEnable()){
			createSpinnerMenu(mPowerLED, mPowerLED_spinner, 15);
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_Power_LED),
					mPowerLED_spinner);
		}
		
		// As with the other customize-value menus built this way, this listener overrides the one
		// set by createSpinnerMenu, because onItemSelected does not handle this spinner.
		mPowerLED_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
			{
				ListItem listItem = (ListItem)mPowerLED.getListItemList().get(pos);
				mPowerLED.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});	
	}

	private void createChangeModelNameMenu() {
		Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_ChangeModelName);
		mChangeModelName = mCustomizeValueSettingData.changeModelName();
		if(mChangeModelName.isEnable()){
			// Unlike the neighbouring menus, the custom listener is attached only when the item is
			// enabled.
			createSpinnerMenu(mChangeModelName, spinner, 18);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
				{
					ListItem listItem = (ListItem)mChangeModelName.getListItemList().get(pos);
					mChangeModelName.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_ChangeModelName),
					      spinner);
		}
	}

	private void createAutoCutterErrorMenu() {
		mAutoCutterErrorSpinner = (Spinner)findViewById(R.id.printingControl_spinner_AutoCutterError);
		mAutoCutterError = mCustomizeValueSettingData.getAutoCutterError();
		if(mAutoCutterError.isEnable()){
			createSpinnerMenu(mAutoCutterError, mAutoCutterErrorSpinner, 17);
		}
		else{
			setVisibility((TextView)findViewById(R.id.printingControl_text_AutoCutterError),
					      mAutoCutterErrorSpinner);
		}
		
		// Attached whether or not the item is enabled, replacing the activity listener installed
		// by createSpinnerMenu.
		mAutoCutterErrorSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
			{
				ListItem listItem = (ListItem)mAutoCutterError.getListItemList().get(pos);
				mAutoCutterError.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});	
	}
	
	private void createUSBChargingModeMenu() {
		Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_USBChargingMode);
		mUSBChargingMode = mCustomizeValueSettingData.getUSBChargingMode();
		
		if(mUSBChargingMode.isEnable()) {
			// The two labels, OFF then ON, line up with USB_CHARGING_MODE entries 0 and 1.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			adapter.add(getString(R.string.PC_USB_Charging_Port_Settings_OFF));
			adapter.add(getString(R.string.PC_USB_Charging_Port_Settings_ON));
			spinner.setAdapter(adapter);
			
			// The stored JSON string is looked up in that array; a string not found there shows
			// position 0. Example: the string at index 1 selects ON.
			int selectedId = Arrays.asList(CustomizeValueSettingData.USB_CHARGING_MODE).indexOf(mUSBChargingMode.getUserSelectedJSONPrinterInfo());
			if ( selectedId < 0 ) {
				spinner.setSelection(0);
			}
			else {
				spinner.setSelection(selectedId);
			}
			
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
				{
					// The position indexes USB_CHARGING_MODE directly, which relies on the two
					// labels added above.
					mUSBChargingMode.setUserSelectedJSONPrinterInfo(CustomizeValueSettingData.USB_CHARGING_MODE[pos]);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	
		}
		else {
			setVisibility((TextView)findViewById(R.id.printingControl_text_USBChargingMode),
					      spinner);
		}
	}

	private void createRecoverableErrorReleaseMenu() {
		// On TM-T88VII the label is changed to the auto cutter error text before the enable check,
		// so it changes even when the row ends up hidden.
		if ( "TM-T88VII".equals(mPrinterName)) {
			((TextView)findViewById(R.id.printingControl_text_RecoverableErrorRelease)).setText(R.string.PC_AutoCutterError);
		}
		
		Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_RecoverableErrorRelease);
		mRecoverableErrorRelease = mCustomizeValueSettingData.getRecoverableErrorRelease();
		
		if(mRecoverableErrorRelease.isEnable()) {
			// Command only, then command or cover close, matching
			// RECOVERABLE_ERROR_RECOVERY_METHOD indices 0 and 1.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			adapter.add(getString(R.string.PC_RecoverableError_Command_Only));
			adapter.add(getString(R.string.PC_RecoverableError_Command_Or_CoverClose));
			spinner.setAdapter(adapter);
			
			int selectedId = Arrays.asList(CustomizeValueSettingData.RECOVERABLE_ERROR_RECOVERY_METHOD).indexOf(mRecoverableErrorRelease.getUserSelectedJSONPrinterInfo());
			if ( selectedId < 0 ) {
				spinner.setSelection(0);
			}
			else {
				spinner.setSelection(selectedId);
			}
			
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
				{
					mRecoverableErrorRelease.setUserSelectedJSONPrinterInfo(CustomizeValueSettingData.RECOVERABLE_ERROR_RECOVERY_METHOD[pos]);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	
		}
		else {
			setVisibility((TextView)findViewById(R.id.printingControl_text_RecoverableErrorRelease),
					      spinner);
		}
	}
	
	private void createPrintDensityLevelMenu() {
		Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_printDensityLevel);
		mPrintDensityLevel = mCustomizeValueSettingData.getPrintDensityLevel();
		
		if(mPrintDensityLevel.isEnable()) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			
			PrinterDependentInfoData pd = getPrinterDependentInfo();
			// Labels and value keys are added in pairs, so spinner position i and valueList entry
			// i describe the same level even when some levels are skipped.
			ArrayList<String> valueList = new ArrayList<String>();
			
			if (pd.isPrintingControlPrintDensityLevel1()) {
				adapter.add(getString(R.string.PC_Print_Density_Level1));
				valueList.add(CustomizeValueSettingData.PRINT_DENSITY_LEVEL_VALUE_KEYS[0]);
			}
			if (pd.isPrintingControlPrintDensityLevel2()) {
				adapter.add(getString(R.string.PC_Print_Density_Level2));
				valueList.add(CustomizeValueSettingData.PRINT_DENSITY_LEVEL_VALUE_KEYS[1]);
			}
			if (pd.isPrintingControlPrintDensityLevel3()) {
				adapter.add(getString(R.string.PC_Print_Density_Level3));
				valueList.add(CustomizeValueSettingData.PRINT_DENSITY_LEVEL_VALUE_KEYS[2]);
			}
			if (pd.isPrintingControlPrintDensityLevel4()) {
				adapter.add(getString(R.string.PC_Print_Density_Level4));
				valueList.add(CustomizeValueSettingData.PRINT_DENSITY_LEVEL_VALUE_KEYS[3]);
			}
			if (pd.isPrintingControlPrintDensityLevel5()) {
				adapter.add(getString(R.string.PC_Print_Density_Level5));
				valueList.add(CustomizeValueSettingData.PRINT_DENSITY_LEVEL_VALUE_KEYS[4]);
			}
			if (pd.isPrintingControlPrintDensityLevel6()) {
				adapter.add(getString(R.string.PC_Print_Density_Level6));
				valueList.add(CustomizeValueSettingData.PRINT_DENSITY_LEVEL_VALUE_KEYS[5]);
			}
			if (pd.isPrintingControlPrintDensityLevel7()) {
				adapter.add(getString(R.string.PC_Print_Density_Level7));
				valueList.add(CustomizeValueSettingData.PRINT_DENSITY_LEVEL_VALUE_KEYS[6]);
			}
			
			spinner.setAdapter(adapter);
			// The key list is stored on the item so the listener can turn a position back into a
			// key with getValueKey. Example: with levels 2, 3 and 5 supported, the list holds keys
			// 1, 2 and 4, and picking position 2 stores PRINT_DENSITY_LEVEL_VALUE_KEYS[4].
			mPrintDensityLevel.setValueKeyList(valueList);
			
			int selectedId = valueList.indexOf(mPrintDensityLevel.getUserSelectedJSONPrinterInfo());
			if ( selectedId < 0 ) {
				spinner.setSelection(0);
			}
			
			spinner.setSelection(selectedId);
			
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
				{
					mPrintDensityLevel.setUserSelectedJSONPrinterInfo(mPrintDensityLevel.getValueKey(pos));
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	
		}
		else {
			setVisibility((TextView)findViewById(R.id.printingControl_text_printDensityLevel),
					      spinner);
		}
	}
	
	private void createReceiveBufferSizeMenu() {
		Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_ReceiveBufferSize);
		mReceiveBufferSize = mCustomizeValueSettingData.getReceiveBufferSize();
		
		if(mReceiveBufferSize.isEnable()) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			
			PrinterDependentInfoData pd = getPrinterDependentInfo();
			// Up to three sizes are added, each with its key from RECEIVE_BUFFER_SIZE_VALUE_KEYS
			// in the same order.
			ArrayList<String> valueList = new ArrayList<String>();
			
			if (pd.isPrintingControlReceiveBufferSize4K()) {
				adapter.add(getString(R.string.PC_Receive_Buffer_Capacity_4K_Byte));
				valueList.add(CustomizeValueSettingData.RECEIVE_BUFFER_SIZE_VALUE_KEYS[0]);
			}
			if (pd.isPrintingControlReceiveBufferSize45Byte()) {
				adapter.add(getString(R.string.PC_Receive_Buffer_Capacity_45_Byte));
				valueList.add(CustomizeValueSettingData.RECEIVE_BUFFER_SIZE_VALUE_KEYS[1]);
			}
			if (pd.isPrintingControlReceiveBufferSize128K()) {
				adapter.add(getString(R.string.PC_Receive_Buffer_Capacity_128K_Byte));
				valueList.add(CustomizeValueSettingData.RECEIVE_BUFFER_SIZE_VALUE_KEYS[2]);
			}
			
			spinner.setAdapter(adapter);
			
			// The same parallel list is given to the item, so position 1 means the second
			// supported size. Example: with only 4K and 128K supported, position 1 stores key
			// index 2.
			mReceiveBufferSize.setValueKeyList(valueList);
			
			int selectedId = valueList.indexOf(mReceiveBufferSize.getUserSelectedJSONPrinterInfo());
			if ( selectedId < 0 ) {
				spinner.setSelection(0);
			}
			
			spinner.setSelection(selectedId);
			
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
				{
					mReceiveBufferSize.setUserSelectedJSONPrinterInfo(mReceiveBufferSize.getValueKey(pos));
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	
		}
		else {
			setVisibility((TextView)findViewById(R.id.printingControl_text_ReceiveBufferSize),
					      spinner);
		}
	}

	private void createBatchPrintingMenu() {
		Spinner spinner = (Spinner)findViewById(R.id.printingControl_spinner_BatchPrinting);
		mBatchPrinting = mCustomizeValueSettingData.getBatchPrinting();
		
		if(mBatchPrinting.isEnable()) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			
			PrinterDependentInfoData pd = getPrinterDependentInfo();
			// isPrintingControlBatchPrinting is asked about options 1 to 3, each paired with
			// JSON_KEY_BATCH_PRINTING_VALUE entries 0 to 2.
			ArrayList<String> valueList = new ArrayList<String>();
			
			if (pd.isPrintingControlBatchPrinting(1)) {
				adapter.add(getString(R.string.PC_BatchPrinting_Disable));
				valueList.add(CustomizeValueSettingData.JSON_KEY_BATCH_PRINTING_VALUE[0]);
			}
			if (pd.isPrintingControlBatchPrinting(2)) {
				adapter.add(getString(R.string.PC_BatchPrinting_EnableNormal));
				valueList.add(CustomizeValueSettingData.JSON_KEY_BATCH_PRINTING_VALUE[1]);
			}
			if (pd.isPrintingControlBatchPrinting(3)) {
				adapter.add(getString(R.string.PC_BatchPrinting_EnableUpsideDown));
				valueList.add(CustomizeValueSettingData.JSON_KEY_BATCH_PRINTING_VALUE[2]);
			}
			
			spinner.setAdapter(adapter);
			
			mBatchPrinting.setValueKeyList(valueList);
			
			int selectedId = valueList.indexOf(mBatchPrinting.getUserSelectedJSONPrinterInfo());
			if ( selectedId < 0 ) {
				spinner.setSelection(0);
			}
			
			spinner.setSelection(selectedId);
			
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
				{
					mBatchPrinting.setUserSelectedJSONPrinterInfo(mBatchPrinting.getValueKey(pos));
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	
		}
		else {
			setVisibility((TextView)findViewById(R.id.printingControl_text_BatchPrinting),
					      spinner);
		}
	}

	private void createPowerSW() {
		mPowerSwitch = mCustomizeValueSettingData.getPowerSwitch();
		
		if(mPowerSwitch.isEnable()) {
			Spinner spinner = (Spinner)findViewById(R.id.Spinner_PowerSwitch);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, R.layout.utility_custom_spinner_item );
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			
			PrinterDependentInfoData pd = getPrinterDependentInfo();
			// Automatic is listed before manual and maps to PowerOnMethod.convert(1), while manual
			// maps to convert(0). The spinner order is therefore the reverse of the numeric order.
			ArrayList<String> valueList = new ArrayList<String>();
			
			if (pd.isEnablePowerSwitch(1)) {
				adapter.add(getString(R.string.PC_PowerOnMethod_Auto));
				valueList.add(JSONKeyPower.PowerOnMethod.convert(1));
			}
			if (pd.isEnablePowerSwitch(2)) {
				adapter.add(getString(R.string.PC_PowerOnMethod_Manual));
				valueList.add(JSONKeyPower.PowerOnMethod.convert(0));
			}
			
			spinner.setAdapter(adapter);
			
			mPowerSwitch.setValueKeyList(valueList);
			
			int selectedId = valueList.indexOf(mPowerSwitch.getUserSelectedJSONPrinterInfo());
			if ( selectedId < 0 ) {
				spinner.setSelection(0);
			}
			
			spinner.setSelection(selectedId);
			
			spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) 
				{
					mPowerSwitch.setUserSelectedJSONPrinterInfo(mPowerSwitch.getValueKey(pos));
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	
		}
		else {
			(( LinearLayout )findViewById(R.id.Layout_PowerSwitch)).setVisibility(View.GONE);
		}
	}
	
	private void enableSaveButton(boolean isEnable)
	{
		// Only the save button is affected. onBackEvent reads this enabled state later.
		mSaveButton.setEnabled(isEnable);
	}

	/**
	 * Despite its name, it always hides both the label and the spinner.
	 */
	private void setVisibility(TextView text, Spinner spinner) {
		text.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
	}
	
	/**
	 * Decides what leaving the screen does. Without batch saving it may ask whether to send
	 * changes; with batch saving it only records that something changed.
	 */
	public void onBackEvent() {
		// 一括保存対応しない場合
		if (! isBatchSaveSupport() ) {
			// The save button is disabled only while mEdtGDManualResize text is invalid. In that
			// case both data objects get changeUserSelectedPrinterInfo and the screen finishes, as
			// with the No answer in showDialog.
			if (mSaveButton.isEnabled() == false) {
				mCustomizeValueSettingData.changeUserSelectedPrinterInfo();
				mPrinterControlSettingData.changeUserSelectedPrinterInfo();
				finish();
			}
			// If either data object reports a change, the confirmation dialog opens; with no
			// change the screen just finishes.
			if ( mCustomizeValueSettingData.changeSettingData() || mPrinterControlSettingData.changeSettingData() ) {
				showDialog();
			} else {
				finish();
			}
		} else { // 一括保存する場合
			boolean changeFlag;
			// The printer-control data is queried only when the customize data reports no change.
			// One changed object is enough to set the store's changed flag.
			changeFlag = mCustomizeValueSettingData.changeSettingData();
			if (! changeFlag) {
				changeFlag = mPrinterControlSettingData.changeSettingData();
			}
			if (changeFlag) {
				mPrinterSettingStore.setChangedFlg(true);
			}
			// Batch mode never sends from here; the screen finishes whether or not anything
			// changed.
			finish();
		}
	}
		
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so the user must choose. Yes sends through the task, No
		// calls changeUserSelectedPrinterInfo on both objects and finishes, and Cancel only closes
		// the dialog and stays on the screen.
		builder.setCancelable(false);
		builder.setMessage(R.string.CM_Message_Confirm_Set_Settings_To_Printer);
		builder.setPositiveButton(getString(R.string.CM_Yes),
			(dialog, id) -> saveToPrinter());
		builder.setNeutralButton(getString(R.string.CM_No),
			(dialog, id) -> {
				mCustomizeValueSettingData.changeUserSelectedPrinterInfo();
				mPrinterControlSettingData.changeUserSelectedPrinterInfo();
				finish();
			});
		builder.setNegativeButton(getString(R.string.CM_Cancel),
				(dialog, id) -> {});
		builder.show();
	}	
	
	@Override
	public void onClick(View v) {
		// Only the save button is registered with this click listener in the shown code.
		if (v.getId() == R.id.printingControl_button_save) {
			saveToPrinter();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long rowId) {

		// Dispatches by the id of the spinner that fired, and handles only the nine spinners
		// listed here. Other spinners built by createSpinnerMenu must replace this listener, as
		// the graphic, black mark, language, LED, model name and auto cutter menus do, or their
		// picks are ignored.
		int id = parent.getId();

		if (mPaperWidth_spinner.getId() == id) {
			// The position indexes the item's ListItem list, and the stored value is that entry's
			// printer value. Example: a list with values 2 and 6 stores 6 for position 1.
			ListItem listItem = (ListItem)mPaperWidth.getListItemList().get(position);
			mPaperWidth.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		} else if (mPrintDensity_spinner.getId() == id) {
			ListItem listItem = (ListItem)mPrintDensity.getListItemList().get(position);
			mPrintDensity.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		} else if (mMultiStepDensityValue_spinner.getId() == id) {
			ListItem listItem = (ListItem)mMultiStepDensityValue.getListItemList().get(position);
			mMultiStepDensityValue.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		} else if (mPrintSpeed_spinner.getId() == id) {
			ListItem listItem = (ListItem)mPrintSpeed.getListItemList().get(position);
			mPrintSpeed.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		} else if (mPowerUnitCapaValue_spinner.getId() == id) {
			ListItem listItem = (ListItem)mPowerUnitCapaValue.getListItemList().get(position);
			mPowerUnitCapaValue.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		} else if (mAutoPowerOff_spinner.getId() == id) {
			ListItem listItem = (ListItem)mAutoPowerOff.getListItemList().get(position);
			mAutoPowerOff.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		} else if (mBatteryChargeMode_spinner.getId() == id) {
			ListItem listItem = (ListItem)mBatteryChargeMode.getListItemList().get(position);
			mBatteryChargeMode.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		} else if (mBatteryMovementMode_spinner.getId() == id) {
			ListItem listItem = (ListItem)mBatteryMovementMode.getListItemList().get(position);
			mBatteryMovementMode.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		} else if (mOfflineExecute_spinner.getId() == id) {
			ListItem listItem = (ListItem)mOfflineExecute.getListItemList().get(position);
			mOfflineExecute.setUserSelectedPrinterInfo(listItem.getPrinterSettingValue());
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Fills a spinner with one label per ListItem, asking the customize data for the text by menu
	 * type, printer value and model. It selects the entry whose printer value equals the
	 * user-selected value, or position 0 when none matches. Example: values 0, 1, 2 with a
	 * selected value of 2 give position 2.
	 */
	private void createSpinnerMenu(SettingItem item, Spinner spinnerView, int menuType) {
		int userSelectedItem = 0;
		ArrayList<ListItem> list = item.getListItemList();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		String name;
		for (int i = 0; i < list.size(); i++) {
			ListItem li = list.get(i);
			name = mCustomizeValueSettingData.getCustomizeValueSettingDataString(menuType,
					li.getPrinterSettingValue(), this, mPrinterName); 
			adapter.add(name);
			if (li.getPrinterSettingValue() == item.getUserSelectedPrinterInfo())
			{
				userSelectedItem = i;
			}
		}
		spinnerView.setAdapter(adapter);
		spinnerView.setSelection(userSelectedItem);
		// This activity becomes the listener here, so any custom listener must be set after this
		// call to take effect.
		spinnerView.setOnItemSelectedListener(this);
	}
	
	private void saveToPrinter() {
		// A new task object is created for each save; both the save button and the dialog's Yes
		// answer end up here.
		new PrintingControlTask(this).execute();
	}
	
	/**
	 * Save task built on UtilityAsyncTask. checkPrinterSettingData reports whether either data
	 * object changed, sendSpecificCommand builds and sends the bytes, and getPrinterSettings
	 * fetches both data objects' settings again.
	 */
	private class PrintingControlTask extends UtilityAsyncTask {
		
		PrintingControlTask(Context c) {
			super(c);
			// Registers the failure message with the base task.
			super.setTaskFailedMessage(R.string.CM_Failed_To_Change_Settings);
		}
	
		@Override
		protected int sendSpecificCommand() {
			// Both data objects append their command bytes to one list. A nonzero result from
			// either stops the send before the engine is touched.
			ArrayList<Byte> arrayList = new ArrayList<Byte>();
			
			int result = mCustomizeValueSettingData.getCustomizeValueSettingDataCommand(arrayList);
			if (0 != result) return result;

			result = mPrinterControlSettingData.getPrinterControllSettingDataCommand(arrayList);
			if (0 != result) return result;
			
			// Column setting bytes are kept separate and, when present, placed ahead of the other
			// commands.
			byte[] byteColumn = mCustomizeValueSettingData.getCustomizeValueCommand();

			CustomValueSettingEngine engine = new CustomValueSettingEngine();
			// The engine enters mode 40 before sending and leaves with mode 41 afterwards. A
			// nonzero result at any step is returned immediately.
			result = engine.ModeIn(40);
			if (0 != result) return result;

			// Unboxes the list into the byte array that the send call takes.
			byte[] commandData = new byte[arrayList.size()];
			for (int i = 0; i < commandData.length; i++) {
				commandData[i] = arrayList.get(i).byteValue();
			}
			if (null == byteColumn) {
				// Both branches send with a timeout value of 10000 and false as the last argument;
				// only the buffer differs.
				result = sendCommand(commandData, 10000, false);
			}
			else //コラム数設定値類がある場合は追加する
			{
				// Example: 3 column bytes and 10 command bytes give a 13-byte buffer, with the
				// column bytes at 0 to 2 and the commands at 3 to 12.
				byte[] sendCommand = new byte[byteColumn.length + commandData.length];
				System.arraycopy(byteColumn, 0, sendCommand, 0, byteColumn.length);
				System.arraycopy(commandData, 0, sendCommand, byteColumn.length, commandData.length);
				result = sendCommand(sendCommand, 10000, false);
			}
			if (0 != result) return result;
			
			result = engine.ModeOut(41);
			
			return result;
		}
		
		@Override
		protected int getPrinterSettings() {
			int result = 0;
			// Both data objects are reloaded with argument 2, and only the control data's status
			// is returned.
			mCustomizeValueSettingData.getCustomizeValueSettingData(2, mContext);
			result = mPrinterControlSettingData.getPrinterControllSettingData(2,mPrinterName,
					getApplicationContext(),
					mPrinterSettingStore.getJsonData());
			return result;
		}
		
		@Override
		protected boolean checkPrinterSettingData() {
			//プリンタへ送信すべき変更が無い場合には処理を抜ける
			if (	!mCustomizeValueSettingData.changeSettingData()
					&&
					!mPrinterControlSettingData.changeSettingData() )
			{
				//Multiple language
				if (mCustomizeValueSettingData.getMultipleLanguage().isEnable()) {
					// Even with nothing to send, an enabled multiple language setting is copied
					// into the app's private PrinterInfo preferences.
					SettingItem settingItem = mCustomizeValueSettingData.getMultipleLanguage();
					SharedPreferences sp = getSharedPreferences("PrinterInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					
					// Stores language 0 for user value 1 and language 2 for value 2. Any other
					// value leaves the key unchanged, though apply still runs.
					if(1 == settingItem.getUserSelectedPrinterInfo()) {
						editor.putInt("language", 0);
					} else if(2 == settingItem.getUserSelectedPrinterInfo()) {
						editor.putInt("language", 2);
					}
					editor.apply();
				}
				// Returns false only when neither data object reports a change, and true
				// otherwise.
				return false;
			}
			return true;
		}
	}
}
