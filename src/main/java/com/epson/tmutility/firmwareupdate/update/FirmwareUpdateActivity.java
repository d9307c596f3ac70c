/*
 * Runs the firmware update screen, which holds a caution text sized by the number of pending
 * firmware files, an update button and a progress area. Pressing the button passes the shared
 * FwUpdateInfo and the stored printer info to a new FirmwareUpdateController. The controller
 * reports back through onProgress and onFinish from worker threads, and both post to the UI thread
 * before touching views. m_updateOnProgress ignores back presses while an update runs, and each
 * final outcome shows a dialog, most of which return to MainActivity.
 */
package com.epson.tmutility.firmwareupdate.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.firmwarenotify.FirmwareNotify;
import com.epson.tmutility.firmwareupdate.common.FirmwareDef;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdateDialogBuilder;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdatePreference;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.mainmenu.MainActivity;

import java.util.List;

public class FirmwareUpdateActivity extends BaseActivity implements View.OnClickListener, FirmwareUpdateCallback {

	/**
	 * Process-wide instance that is also handed to the controller, so the JSON data and version it
	 * writes during the update are read back here for the dialogs.
	 */
	private final FwUpdateInfo mFwUpdateInfo = FwUpdateInfo.getInstance();
	/**
	 * The controller reports positions on this same scale, from 10 at start up to 950 at version
	 * check.
	 */
	private static final int PROGRESS_MAX = 1000;

	private Button m_updateButton = null;
	private LinearLayout mLayoutUpdateInfo = null;
	private ProgressBar m_progressBar = null;

	/**
	 * True only from a started update until resetUi or onStop; while true, back presses are
	 * ignored.
	 */
	private boolean m_updateOnProgress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_firmware_update);

		this.initUpdateCautionMessage();

		mLayoutUpdateInfo = (LinearLayout)findViewById(R.id.layout_update_coounter);
		// Hidden until an update starts; INVISIBLE keeps its space in the layout, so the screen
		// does not shift when it appears.
		mLayoutUpdateInfo.setVisibility(View.INVISIBLE);
		m_progressBar = (ProgressBar) findViewById(R.id.update_progressbar);
		m_progressBar.setMax(PROGRESS_MAX);

		m_updateButton = findViewById(R.id.BSW_Btn_Update);
		m_updateButton.setOnClickListener(this);

		// This enabled callback replaces the default back handling, so back only leaves the screen
		// through onBackEvent.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				onBackEvent();
			}
		};
		getOnBackPressedDispatcher().addCallback(callback);
	}

	@Override
	public void onStop() {
		// Clearing the flag on stop lets back navigation work again when the screen returns, even
		// if the controller is still running.
		m_updateOnProgress = false;
		super.onStop();
	}

	public void onBackEvent() {
		// Ignoring back mid-update keeps the user here until onFinish delivers a result.
		if (!m_updateOnProgress) {
			onBackToTopActivity();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == m_updateButton) {
			runFirmwareUpdate();
		}
	}

	@Override
	public void onProgress(final int currentCount, final int updateCount, final int progress) {
		// Called from controller worker threads, so all view work is posted to the UI thread.
		runOnUiThread(() -> {
			String countInfo = String.format("%s %d/%d", getString(R.string.FWUP_Lbl_Update_UpdateFile), currentCount, updateCount);
			((TextView) findViewById(R.id.txt_FirmUpdateCount)).setText(countInfo);

			m_progressBar.setProgress(progress);

			String msg_progressInfo = getString(R.string.FWUP_Updating_Firmware) + "\n" +getString(R.string.FWUP_Lbl_Please_Wait) + " ";
			TextView txt = findViewById(R.id.update_textview);
			// Shows one decimal place with integer math. With progress 475 and max 1000,
			// 475*1000/1000 = 475, which splits into 47 and 5, so the text reads "[47.5%]".
			txt.setText(msg_progressInfo + "[" + (m_progressBar.getProgress() * PROGRESS_MAX) / m_progressBar.getMax() / 10 + "." + (m_progressBar.getProgress() * PROGRESS_MAX) / m_progressBar.getMax() % 10 + "%]");
		});
	}

	@Override
	public void onFinish(final int code, final JSONData jsonData) {
		runOnUiThread(() -> {
			// updateSuccessNext means the controller goes straight on to the next file, so the
			// progress area, disabled button and screen-on flag stay in place; every other code
			// ends the run and restores them.
			if (FirmwareUpdateController.updateSuccessNext != code) {
				resetUi();
			}

			// The UI is reset even when the activity is going away, but no dialog is shown on a
			// finishing or destroyed window.
			if (isFinishing() || isDestroyed()) {
				return;
			}

			if (FirmwareUpdateController.updateSuccess == code || FirmwareUpdateController.updateSuccessNext == code) {
				// Keeps the device information read after reconnecting; onUpdateFailureError later
				// reads it back from the shared instance.
				if (null != jsonData) {
					mFwUpdateInfo.jsonData(jsonData);
				}
				// On updateSuccessNext nothing more happens here, because the controller restarts
				// with the next file itself.
				if (FirmwareUpdateController.updateSuccess == code) {
					onUpdatedSuccess();
				}
			} else if (FirmwareUpdateController.updateErrorCommunication == code) {
				onCommunicationError();
			} else if (FirmwareUpdateController.updateErrorReconnect == code) {
				onReconnectError();
			} else if (FirmwareUpdateController.updateErrorCheckVersion == code) {
				onVersionCheckError();
			} else {
				// Every other code, including updateErrorParameter and updateErrorUpdate, gets the
				// generic failure dialog.
				onUpdateFailureError();
			}
		});
	}

	private void initUpdateCautionMessage(){
		TextView textView = findViewById(R.id.description_red_textview);

		List<FwUpdateInfo.FwInfo> needUpdateList = mFwUpdateInfo.getUpdateFirmwareInfoList();
		// An empty list still counts as one file, so the caution never shows zero; for example,
		// two pending files give 30 for network and 80 for Bluetooth.
		int updateCount = needUpdateList.isEmpty()?1:needUpdateList.size();
		int maxUpdateTimeOnNetwork = updateCount*15;
		String maxUpdateTimeOnNetworkInfo = String.format(getString(R.string.FWUP_Lbl_Max_Time_Of_Network_For_Android), maxUpdateTimeOnNetwork);
		int maxUpdateTimeOnBluetooth = updateCount*40;
		String maxUpdateTimeOnBluetoothInfo = String.format(getString(R.string.FWUP_Lbl_Max_Time_Of_Bluetooth), maxUpdateTimeOnBluetooth);

		textView.setText(
				getString(R.string.FWUP_Lbl_Please_Push_Update_Button) + "\n\n"
				+ getString(R.string.FWUP_Lbl_There_Is_A_Risk_Of_Break) + "\n\n"
				+ "1. " + getString(R.string.FWUP_Lbl_It_May_Take_A_Long_Time_Depend_On_Interface)
				+ "\n\t   " + maxUpdateTimeOnNetworkInfo
				+ "\n\t   " + maxUpdateTimeOnBluetoothInfo + "\n\n"
				+ "2. " + getString(R.string.FWUP_Lbl_Cannot_Interrupt_Or_Stop) + "\n\n"
				+ "3. " + getString(R.string.FWUP_Lbl_Confirm_Smart_Device_Battery_Enough) + "\n\n"
				+ "4. " + getString(R.string.FWUP_Lbl_Confirm_Printer_Status) + "\n\n"
				+ "5. " + getString(R.string.FWUP_Lbl_Confirm_Connection_To_Printer_Good_Condition) + "\n\n"
				+ "6. " + getString(R.string.FWUP_Lbl_Dont_Operate_Smart_Device_When_Updating) +"\n\n"
				+ "7. " + getString(R.string.FWUP_Lbl_Dont_Power_Off_When_Updating) + "\n\n"
				+ "8. " + getString(R.string.FWUP_Lbl_Dont_Disconnect_When_Updating));
	}

	private void runFirmwareUpdate() {
		// A fresh controller is made for each press; it keeps its own state and calls back into
		// this activity.
		FirmwareUpdateController controller = new FirmwareUpdateController();

		mLayoutUpdateInfo.setVisibility(View.VISIBLE);
		m_updateButton.setEnabled(false);

		if (mFwUpdateInfo.getUpdateFirmwareInfoList().isEmpty()) {
			// With nothing to update, the run fails at once through the same path as a controller
			// result, which resets the UI and shows the generic failure dialog.
			onFinish(FirmwareUpdateController.updateErrorParameter, null);
		} else {
			// The screen stays on while the update runs; resetUi clears the flag.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			PrinterInfo pInfo = FirmwareUpdatePreference.loadPrinterInfo(getApplicationContext());
			controller.update(getApplicationContext(), mFwUpdateInfo, pInfo, this);
			// This is set after update() returns, which happens right after the worker thread is
			// started.
			m_updateOnProgress = true;
		}
	}

	/**
	 * Undoes what runFirmwareUpdate changed, so the button can start another attempt.
	 */
	private void resetUi() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mLayoutUpdateInfo.setVisibility(View.INVISIBLE);
		m_progressBar.setProgress(0);
		m_updateButton.setEnabled(true);
		m_updateOnProgress = false;
	}

	private void onUpdatedSuccess() {
		// The success text is a format string filled with the firmware version the controller read
		// back after reconnecting; OK returns to the main menu.
		FirmwareUpdateDialogBuilder.showDialogOk(this,
				String.format(getString(R.string.FWUP_Msg_Success_Update_Firmware)+ "\n\n" + getString(R.string.FWUP_Msg_Write_To_Specific_version), mFwUpdateInfo.printerFirmwareVersion()),
				(d, w) -> onBackToTopActivity());

		// A stored interval of 0 is left alone; any other value is reset to 14 and a new
		// notification is scheduled.
		if (AppPrefs.loadFirmwareUpdateNotifyIntervalDays(getApplicationContext()) != 0) {
			AppPrefs.saveFirmwareUpdateNotifyIntervalDays(getApplicationContext(), 14);
			new FirmwareNotify(getApplicationContext(), null, null).scheduleNotification();
		}
	}

	private void onUpdateFailureError() {
		String msg = getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + "\n\n";
		JSONData jsonData = mFwUpdateInfo.jsonData();
		String e2Info = "";
		// Without device information e2Info stays empty, so the generic failure text is used.
		if (jsonData != null) {
			e2Info = jsonData.getJSONValue("UpdateInfo/E/2");
		}
		// A printer whose "UpdateInfo/E/2" value matches kE2GenreTMREfxMot gets a power-cycle
		// message instead of the three-line guidance.
		if (e2Info.equals(FirmwareDef.kE2GenreTMREfxMot)) {
			msg = msg + getString(R.string.FWUP_Msg_Cycle_Power_And_Update_Again_EfxMot);
		} else {
			msg = msg + getString(R.string.FWUP_Msg_UpdateFailed_1) + "\n"
					+ getString(R.string.FWUP_Msg_UpdateFailed_2) + "\n"
					+ String.format(getString(R.string.FWUP_Msg_UpdateFailed_3), getString(R.string.MAIN_Lbl_Firmware_Update));
		}

		FirmwareUpdateDialogBuilder.showDialogOk(this, msg, (d, w) -> onBackToTopActivity());
	}

	private void onCommunicationError() {
		String msg = getString(R.string.FWUP_Msg_Cannot_Communicate_Printer) + "\n\n";
		PrinterInfo pInfo = FirmwareUpdatePreference.loadPrinterInfo((TMUtilityApplication)getApplicationContext());
		// Port types 0 and 3 get the advice to change network; any other type gets the general
		// connection check.
		if ((pInfo.getPortType() == 0) || (pInfo.getPortType() == 3)){
			msg += getString(R.string.FWUP_Msg_Change_Network_Can_Use_Printer);
		} else {
			msg += getString(R.string.FWUP_Msg_Confirm_Connection_To_Printer);
		}

		// There is no click listener, so the user stays on this screen and can press the update
		// button again.
		FirmwareUpdateDialogBuilder.showDialogOk(this, msg, null);
	}
	private void onReconnectError() {
		String msg =
				getString(R.string.FWUP_Msg_Cannot_Confirm_Version) + "\n\n"
				+ getString(R.string.FWUP_Msg_Confirm_Version_After_Reboot) + " "
				+ getString(R.string.FWUP_Msg_If_Update_Is_Failed_Do_Update_Again) + "\n"
				+ getString(R.string.FWUP_Msg_Notice) + "\n"
				+ getString(R.string.FWUP_Msg_Update_Via_USB_Interface);

		FirmwareUpdateDialogBuilder.showDialogOk(this, msg, (d, w) -> onBackToTopActivity());
	}
	private void onVersionCheckError() {
		String msg = getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + "\n\n"
				+ getString(R.string.FWUP_Msg_Please_Update_Again);

		FirmwareUpdateDialogBuilder.showDialogOk(this, msg, (d, w) -> onBackToTopActivity());
	}

	private void onBackToTopActivity() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// CLEAR_TOP brings back an existing MainActivity and removes the screens above it;
		// finish() also ends this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
