/*
 * Edits the ePOS-Print setting and, when the printer supports it, the ePOS-Device setting, using
 * clones of the master data held in the application's PrinterSettingStore batch-save map. onCreate
 * loads and clones the data and builds the views. enableAllItem then greys out the device ID and
 * ePOS-Device controls whenever ePOS-Print is not "Enable". The device ID watcher and
 * enableAllItem keep mInvalidValueFlg current. On back, an invalid ID brings up a discard prompt;
 * otherwise compareData writes changed clones back into the store and raises its changed flag
 * before the screen finishes.
 */
package com.epson.tmutility.printersettings.network.eposprintlite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.uicontroler.MessageBox;
import com.epson.tmutility.common.uicontroler.inputfilter.AbstractTextInputWatcher;
import com.epson.tmutility.common.uicontroler.inputfilter.DeviceIDTextInputFilter;
import com.epson.tmutility.common.uicontroler.inputfilter.DeviceIDTextInputWatcher;
import com.epson.tmutility.common.uicontroler.style.MenuAdapterSingleCheckedTextView;
import com.epson.tmutility.common.uicontroler.style.MenuItemSingleCheckedTextView;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.batchsave.BatchSaveData;
import com.epson.tmutility.datastore.printersettings.network.eposprintlite.TMNePOSDeviceCfgData;
import com.epson.tmutility.datastore.printersettings.network.eposprintlite.TMNePOSPrintLiteData;
import com.epson.tmutility.engine.network.eposprintlite.TMNePOSDeviceCfgEngine;
import com.epson.tmutility.engine.network.eposprintlite.TMNePOSPrintLiteEngine;
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class ePOSPrintLiteSettingsActivity extends BasePrinterSettingActivity {
	/**
	 * These fields are static, so every initData run replaces them for all instances. The master
	 * is the object taken from the store, and the current one is an editable clone that is
	 * compared against it on back.
	 */
	private static TMNePOSPrintLiteData mMasterData;
	private static TMNePOSPrintLiteData mCurrentData;
	private PrinterSettingStore mPrinterSettingStore = null;

	private ListView mListView = null;
	private TextView mDeviceIdTextView = null;
	private EditText mDeviceIdEditText = null;
	private ListView mePSODeviceListView = null;
	/**
	 * True only when the device ID watcher last reported error code 0 for a non-empty string.
	 */
	private boolean mEnableDeviceId = false;
	/**
	 * Set while ePOS-Print is enabled and the device ID is not valid; while set, back shows a
	 * discard prompt instead of saving.
	 */
	private boolean mInvalidValueFlg = false;

	/**
	 * Null when the store's entry holds no device config data; every use of the current clone sits
	 * behind a null check on this master.
	 */
	private static TMNePOSDeviceCfgData mMasterDataePOSDeviceCfg;
	private static TMNePOSDeviceCfgData mCurrentDataePOSDeviceCfg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_networksettings_epos_print_lite);
		// On a restarted screen none of the initialisation below runs.
		if (isRestartScreen) {
			return;
		}
		
		initData();
		
		initListView();
		initDeviceIdEdit();
		initePOSDeviceListView();
		
		// Runs after all three views are built because it touches each of them and reads
		// mEnableDeviceId, which may already have been set when the initial device ID went through
		// the watcher.
		enableAllItem();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Routes the system back action through onBackEvent, so validation and saving happen
		// before the screen finishes.
		OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
	}

	private void initData(){
		// 変数
		mPrinterSettingStore = ((TMUtilityApplication) getApplication()).getPrinterSettingStore();

		// Both map lookups assume their keys exist. The ePOS-Print data is cast and cloned
		// unconditionally, while the device config is cloned only when present.
		mMasterData = (TMNePOSPrintLiteData) mPrinterSettingStore.getBatchSaveDataMap().get("TMNePOSPrint").getDataClass();
		mCurrentData = new TMNePOSPrintLiteEngine().createCloneData(mMasterData);
		mMasterDataePOSDeviceCfg = (TMNePOSDeviceCfgData) mPrinterSettingStore.getBatchSaveDataMap().get("TMNePOSDeviceCfg").getDataClass();
		if (mMasterDataePOSDeviceCfg != null)
			mCurrentDataePOSDeviceCfg = new TMNePOSDeviceCfgEngine().createCloneData(mMasterDataePOSDeviceCfg);
	}

	private void initListView() {
		mListView = findViewById(R.id.EPL_ListView);
		String menu[] = {
				getString(R.string.EPOS_Title_Epos_Print),
		};

		ArrayAdapter<String> adapter = new ArrayAdapter<>(ePOSPrintLiteSettingsActivity.this, R.layout.utility_custom_listview_item, menu);
		mListView.setAdapter(adapter);
		// 初期選択設定
		if (mCurrentData.getValiditySelect().equals("Enable")) {
			mListView.setItemChecked(0, true);
		} else {
			mListView.setItemChecked(0, false);
		}
		// リストボックスの選択
		mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            String str = "Disable";
            if (((CheckedTextView)mListView.getChildAt(i)).isChecked()) {
                str = "Enable";
            } 
            mCurrentData.setValiditySelect(str);
            enableAllItem();
        });

	}

	private void initDeviceIdEdit() {
		InputFilter[] filters = new InputFilter[1];
		InputFilter filter = new DeviceIDTextInputFilter();
		filters[0] = filter;
		//テキスト変更時
		TextWatcher watcher = new DeviceIDTextInputWatcher(new AbstractTextInputWatcher.ITextWatcherCallback() {
			@Override
			public void textChangeCallback(String str, int errorCode) {
				mEnableDeviceId = errorCode == 0;
				if (str.equals("")) {
					mEnableDeviceId = false;
				}
				checkInvalidValue();
				mCurrentData.setDeviceId(str);
			}
		});

		mDeviceIdEditText = findViewById(R.id.EPL_edit_DeviceId);
		// The watcher is attached before setText, so the initial ID is also reported through the
		// callback; the filter limits what can be entered.
		mDeviceIdEditText.addTextChangedListener(watcher);
		mDeviceIdEditText.setFilters(filters);
		mDeviceIdEditText.setText(mCurrentData.getDeviceId());

		mDeviceIdTextView = findViewById(R.id.EPL_text_DeviceId);
	}

	private void initePOSDeviceListView() {
		mePSODeviceListView = findViewById(R.id.EPL_ePOSDevice_ListView);
		// The ePOS-Device row is hidden when there is no config data or the clone reports it
		// unsupported. Otherwise a one-item menu is built, enabled only while ePOS-Print is
		// "Enable".
		if (null != mMasterDataePOSDeviceCfg) {
			if (!mCurrentDataePOSDeviceCfg.isSupport()) {
				mePSODeviceListView.setVisibility(View.GONE);
			}
			else {
				List<MenuItemSingleCheckedTextView> menus = new ArrayList<>();
				MenuItemSingleCheckedTextView menuItem;
				boolean isEnable = mCurrentData.getValiditySelect().equals("Enable");
				menuItem = new MenuItemSingleCheckedTextView();
				menuItem.setText(getString(R.string.POSD_Title_Epos_Device));
				menuItem.setEnable(isEnable);
				menus.add(menuItem);
				MenuAdapterSingleCheckedTextView adapter = new MenuAdapterSingleCheckedTextView(ePOSPrintLiteSettingsActivity.this, menus);
				mePSODeviceListView.setAdapter(adapter);
				// リストボックスの選択
				mePSODeviceListView.setOnItemClickListener((adapterView, view, i, l) -> {
                    String str = "Disable";
                    if (((CheckedTextView)mePSODeviceListView.getChildAt(i)).isChecked()) {
                        str = "Enable";
                    }
                    mCurrentDataePOSDeviceCfg.setValiditySelect(str);
                });
				// 初期選択設定
				if (mCurrentDataePOSDeviceCfg.getValiditySelect().equals("Enable")) {
					mePSODeviceListView.setItemChecked(0, true);
				}
				else {
					mePSODeviceListView.setItemChecked(0, false);
				}
			}
		} else {
			mePSODeviceListView.setVisibility(View.GONE);
		}
	}

	private void enableAllItem() {
		boolean isEnable = mCurrentData.getValiditySelect().equals("Enable");
		mDeviceIdTextView.setEnabled(isEnable);
		mDeviceIdEditText.setEnabled(isEnable);
		mePSODeviceListView.setEnabled(isEnable);

		// The row view is enabled separately from the list. getChildAt returns null before rows
		// are laid out, and in that case only the adapter's initial enable flag applies.
		CheckedTextView checkedTextView = (CheckedTextView) mePSODeviceListView.getChildAt(0);
		if(checkedTextView != null) {
			checkedTextView.setEnabled(isEnable);
		}

		// Disabling ePOS-Print clears the invalid flag, so a bad device ID does not block leaving;
		// enabling it again re-runs the check.
		if (isEnable) {
			checkInvalidValue();
		} else {
			mInvalidValueFlg = false;
		}
	}

	private void checkInvalidValue() {
		mInvalidValueFlg = false;
		if (!mEnableDeviceId) {
			mInvalidValueFlg = true;
		}
	}

	public void onBackEvent() {
        if (mInvalidValueFlg) {
            showInvalidValueDialog();
        } else {
            compareData();
            this.finish();
        }
    }

	private void showInvalidValueDialog() {
		MessageBox dlg = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				switch (which) {
				// Yes finishes without compareData, so the master data stays as it was and the
				// edits are dropped; No only closes the dialog.
				case DialogInterface.BUTTON_POSITIVE:
					ePOSPrintLiteSettingsActivity.this.finish();
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				default:
					break;
				}
			}
		};
		String message = getString(R.string.CM_Msg_Unsupported_Value) + "\n" + getString(R.string.CM_Msg_Cancel_Changes);
		dlg.intMessageBox(null, message, getString(R.string.CM_Yes), null, getString(R.string.CM_No));
		dlg.show();
	}

	private void compareData() {
		final TMNePOSPrintLiteEngine engine = new TMNePOSPrintLiteEngine();
		TMNePOSPrintLiteData masterCompare = engine.createCompareData(mMasterData);
		TMNePOSPrintLiteData currentCompare = engine.createCompareData(mCurrentData);
		// If either comparison copy can't be built, nothing is saved, including the device config.
		if (masterCompare == null || currentCompare == null) {
			return;
		}
		// A change stores both current clones, so updateMasterData may run twice when both
		// settings differ; the second run stores the same objects.
		if (!masterCompare.isEqual(currentCompare)) {
			updateMasterData();
			mPrinterSettingStore.setChangedFlg(true);
		}
		compareDataePOSDeviceCfg();
	}

	private void compareDataePOSDeviceCfg() {
		if (null == mMasterDataePOSDeviceCfg) {
			return;
		}
		final TMNePOSDeviceCfgEngine engine = new TMNePOSDeviceCfgEngine();
		TMNePOSDeviceCfgData masterCompare = engine.createCompareData(mMasterDataePOSDeviceCfg);
		TMNePOSDeviceCfgData currentCompare = engine.createCompareData(mCurrentDataePOSDeviceCfg);
		if (masterCompare == null || currentCompare == null) {
			return;
		}
		if (!masterCompare.isEqual(currentCompare)) {
			// updateMasterData writes both clones, so a device config change also stores the
			// ePOS-Print clone, which in that case compared equal to its master.
			updateMasterData();
			mPrinterSettingStore.setChangedFlg(true);
		}
	}

	private void updateMasterData() {
		mPrinterSettingStore.getBatchSaveDataMap().get("TMNePOSPrint").setDataClass(mCurrentData);
		if (null != mMasterDataePOSDeviceCfg) {
			mPrinterSettingStore.getBatchSaveDataMap().get("TMNePOSDeviceCfg").setDataClass(mCurrentDataePOSDeviceCfg);
		}
	}
}
