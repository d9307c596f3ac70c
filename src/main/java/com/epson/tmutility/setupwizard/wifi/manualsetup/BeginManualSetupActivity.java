/*
 * Manual Wi-Fi setup introduction screen. Next picks a bundled PDF manual from the printer's
 * "wifi_setup_manual" config value. It copies the PDF into the app's external files folder and
 * opens it in an external viewer through a FileProvider URI. After a successful launch, mShowPdf
 * makes the next window-focus gain open FinishManualSetupActivity. Failures show a message box;
 * only the "cannot open PDF" message moves on to the finish screen when OK is pressed. A second
 * button opens a Play Store search for a PDF viewer.
 */
package com.epson.tmutility.setupwizard.wifi.manualsetup;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.configuration.ConfigurationData;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.util.MessageBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BeginManualSetupActivity extends BaseActivity implements View.OnClickListener {

	private final static String URL_GOOGLE_PLAY = "market://search?q=pdf viewer";
	private final static String PFD_MANUAL_TYPE_1 = "WiFiSetupManual_Type1";
	private final static String PFD_FILE_EXT = ".pdf";
	private static final String INTENT_TYPE_PDF = "application/pdf";
	/**
	 * Extra key also used by WiFiSetupWizardActivity when it starts this screen.
	 */
	public final static String KEY_SELECT_PRINTER = "key_select_printer";

	private String mPrinterName = null;
	/**
	 * Set to true only after the viewer has been started, and read and cleared in
	 * onWindowFocusChanged.
	 */
	private boolean mShowPdf = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin_manual_setup);

		mPrinterName = getIntent().getStringExtra(KEY_SELECT_PRINTER);

		registerClickListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.MSE_Id_Btn_Next:
			callManualSettingsFinish();
			break;
		case R.id.MSE_Btn_googlePlay:
			callGooglePlay();
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Focus returns when this activity is shown again after the viewer. Clearing the flag
		// first means later focus changes do not open the finish screen a second time.
		if (hasFocus && mShowPdf) {
			mShowPdf = false;
			showActivityManualSettingsFinish();
		}
	}

	private void registerClickListener() {
		int[] id = {R.id.MSE_Btn_googlePlay, R.id.MSE_Id_Btn_Next};
		for (int i = 0; i < id.length; i++) {
			Button btn = (Button)findViewById(id[i]);
			btn.setOnClickListener(this);
		}
	}

	/**
	 * When no app can handle the market URI, the exception is swallowed and nothing happens.
	 */
	private void callGooglePlay() {
		Uri uri = Uri.parse(URL_GOOGLE_PLAY);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	private void callManualSettingsFinish() {
		if (!requestPdfViewer()) {
			return;
		} else {
			mShowPdf = true;
		}
	}

	private void showActivityManualSettingsFinish() {
		Intent intent = new Intent(this, FinishManualSetupActivity.class);
		startActivity(intent);
	}

	/**
	 * Returns true only when the viewer activity was started. All failure paths return false, and
	 * the missing-file and no-viewer cases also show a message.
	 */
	private boolean requestPdfViewer() {

		String fileName = makePdfFileName();
		String foldPath = getPdfPat();
		int rawID = getRawPdfId(fileName);
		// Path is the folder, ending in a separator, plus the config name plus ".pdf". When
		// getPdfPat returns "", the path is relative.
		String pathName = foldPath + fileName + PFD_FILE_EXT;

		// The copy result is ignored; the existence check below decides instead, so a file left by
		// an earlier copy still opens.
		copyPdfFile(rawID, pathName);

		File pdfFile = new File(pathName);
		if (!pdfFile.exists()) {
			showMessageBox(R.string.MES_Msg_NotFoundManual);
			return false;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = FileProvider.getUriForFile(this,
				"com.epson.tmutility.fileprovider", pdfFile);
		intent.setDataAndType(uri, INTENT_TYPE_PDF);
		// The read-permission flag lets the viewer app open the content URI.
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			showMessageBox(R.string.MES_Msg_NotOpenedPDF);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * getExternalFilesDir(null) returns null when shared storage is not available.
	 */
	private String getPdfPat() {
		File folder;
		folder = getExternalFilesDir(null);
		if(folder == null) {
			return "";
		}
		return  folder.toString() + File.separatorChar;
	}

	/**
	 * Returns "" if the configuration, the "wifi_setup_manual" entry or its value is missing.
	 */
	private String makePdfFileName() {
		PrinterConfiguration config = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mPrinterName);
		if (config == null) {
			return "";
		}

		ConfigurationData allData = config.getConfigData("wifi_setup_manual");
		if (allData == null) {
			return "";
		}

		String value = allData.getVaue();
		if (value == null) {
			return "";
		}

		return value;
	}

	/**
	 * Streams the raw resource in 4096-byte chunks until read returns -1, overwriting any existing
	 * file. Returns true only when every chunk was written and flushed. A resource id of 0 raises
	 * Resources.NotFoundException, which is caught and yields false. Both streams are closed in
	 * the finally block.
	 */
	private boolean copyPdfFile(int rawId, String fileName) {

		boolean result = false;
		OutputStream os = null;
		InputStream is = null;

		try {
			File copyFile = new File(fileName);

			is = getResources().openRawResource(rawId);
			if (is == null){
				return false;
			}

			os = new FileOutputStream(copyFile);
			byte[] buff = new byte[4096];
			int len = is.read(buff);

			while (len >= 0) {
				os.write(buff, 0, len);
				len = is.read(buff);
			}
			os.flush();
			result = true;

		} catch (IOException ex) {
			// fail
		} catch (Resources.NotFoundException ex) {
			// fail
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * Only PFD_MANUAL_TYPE_1 maps to a bundled PDF; any other name, including "", gives 0.
	 */
	private int getRawPdfId(String fileName) {

		if (fileName.equals(PFD_MANUAL_TYPE_1)) {
			return R.raw.wifi_setup_manual_type1;
		}

		return 0;
	}

	private void showMessageBox(final int stringID) {

		MessageBox messageBox = new MessageBox(this) {
			@Override
			protected void onButtonClick(DialogInterface dialog, int which) {
				// Only the "cannot open PDF" message moves on to the finish screen; the "manual
				// not found" message just closes.
				if (R.string.MES_Msg_NotOpenedPDF == stringID) {
					showActivityManualSettingsFinish();
				}
			}
		};

		String message = getString(stringID);
		String btnText = getString(R.string.dialog_button_ok);
		messageBox.intMessageBox(null, message, btnText, null, null);

		messageBox.show();
	}
}
