/*
 * Hosts the Wi-Fi setup wizard. A NetworkSettingSequenceManager decides which fragment comes next,
 * and this activity shows that fragment, routes fragment clicks to the manager and handles back
 * navigation. On first creation the start sequence and printer details come from the intent. On
 * re-creation the two shared data singletons are restored from the saved state instead. The
 * direct-mode value is looked up from the printer configuration and given to the manager before
 * the first step runs.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.epson.tmutility.R;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.printerSettings.base.BaseFragmentActivity;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingData;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingTestPrintData;

public class NetworkSettingActivity extends BaseFragmentActivity implements BaseFragment.OnClickNextButtonListener,
		NetworkSettingSequenceManager.INetworkSettingSequenceManger {

	private NetworkSettingSequenceManager mSeqManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
        window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);

        mSeqManager = new NetworkSettingSequenceManager();

		// The keys read here must match those written in onSaveInstanceState.
		if(savedInstanceState != null){
			// 復元
			NetworkSettingTestPrintData.setInstance((NetworkSettingTestPrintData)savedInstanceState.getSerializable("NetworkSettingTestPrintData"));
			NetworkSettingData.setInstance((NetworkSettingData)savedInstanceState.getSerializable("NetworkSettingData"));
		}else{
			// getIntentData writes to mSeqManager, so the manager must already exist, as it does
			// above.
			getIntentData();
		}

		// This runs after the restore or the intent read, so the printer name in
		// NetworkSettingTestPrintData is available as a fallback.
		String simpleApPrinter = getSimpleAPMode();
		mSeqManager.setRootSeqence(simpleApPrinter);
		mSeqManager.setSimpleAPMode(simpleApPrinter);
		mSeqManager.setListener(this);

		// バックスタックに何も入っていなかったら、開始
		if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
			// After re-creation the fragment manager already holds the back stack, so only a fresh
			// start calls handleSequence with null to show the first step.
			mSeqManager.handleSequence(null);
		}
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(outState != null){
			outState.putSerializable("NetworkSettingTestPrintData", NetworkSettingTestPrintData.getInstance());
			outState.putSerializable("NetworkSettingData", NetworkSettingData.getInstance());
		}
	}

	/**
	 * Intentからシーケンスとプリンタ情報を取得する
	 */
	public void getIntentData() {

		Intent intent = getIntent();
		// The sequence defaults to 0 when the intent carries none.
		int seq = intent.getIntExtra("key_param_sequence", 0);
		mSeqManager.setCurrentSequence(seq);

		PrinterInfo printerInfo = (PrinterInfo) intent.getSerializableExtra("printer_info");
		// Without printer_info the singleton keeps whatever values it already had.
		if (printerInfo != null) {
			NetworkSettingTestPrintData data = NetworkSettingTestPrintData.getInstance();

			data.setPrinterName(printerInfo.getPrinterName());
			data.setAddress(printerInfo.getAddress());
			data.setDeviceType(printerInfo.getDeviceType());
			data.setLanguage(printerInfo.getLanguage());
			data.setIPAddress(printerInfo.getIpAddress());
			data.setMacAddress(printerInfo.getMacAddress());
		}
	}

    @Override
    public void finish() {
    	// Clearing before super.finish means a later wizard run starts without this run's printer
    	// data.
    	NetworkSettingTestPrintData.clearInstance();

        super.finish();
    }

    @Override
    public void onClick(BaseFragment fragment) {
        if(fragment != null) {
        	// The manager reads the fragment's action to choose the next step, and a null fragment
        	// is ignored.
        	mSeqManager.handleSequence(fragment);
        }
    }

 	@Override
	public void onBackPressed() {
		// When onBackPressedFragment returns false, the screen stays in place and the manager is
		// left untouched.
		if (getCurrentFragment().onBackPressedFragment()) {// 戻る処理を許可するか
			super.onBackPressed();

			// 戻り先がルート画面か
			if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
				// Resetting keeps the sequence manager's state in line with the root screen that
				// is now shown.
				mSeqManager.reset();
			}
		}
	}

    @Override
    public void onDecideShowFragment(BaseFragment fragment, String tag) {
        if(fragment != null) {
        	// The tag lets backToSelectFragment pop back to this entry later.
        	replaceFragment(fragment, tag);
        }
    }

    @Override
    public void onRequireBackToRoot() {
    	backToRootFragment();

    	// The reset follows the pop to root so that the manager's state matches the screen.
    	mSeqManager.reset();
    }

    @Override
    public void backToSelectFragment(String tag) {
    	// Flag 0 pops every entry above the tagged one but keeps that entry, so it becomes the
    	// visible screen.
    	getSupportFragmentManager().popBackStack(tag, 0);
    }

    /**
     * プリンタタイプからダイレクトモードの処理方法を取得する
     */
    private String getSimpleAPMode() {
        // The saved printer name is tried first. If it is empty, a fixed default name is replaced
        // by the name in NetworkSettingTestPrintData when that call succeeds. The method returns
        // "" when no configuration exists for the name, and otherwise the configuration's
        // simple_ap value.
        String simpleAPMode = "";

        String printerName = AppPrefs.loadWiFiSetupWizardSelectPrinter(this);
        if(printerName == null || "".equals(printerName)) {
            printerName = "TM-T88V";    // 初期値設定

            try {
                printerName = NetworkSettingTestPrintData.getInstance().getPrinterName();
            }
            catch(Exception e) {
            }
        }

        PrinterConfiguration printerConfig = PrinterConfigurationManager.getInstance().getPrinterConfiguration(printerName);
        if(null == printerConfig) {
            return simpleAPMode;
        }

        simpleAPMode = printerConfig.getSupportValue("simple_ap");

        return simpleAPMode;
    }
}
