/*
 * Screen that downloads one chosen firmware version for a printer type into the app's private
 * files and records it in the stored firmware list. onCreate reads the type, versions, printer
 * data and a credential string from the starting Intent, and registers itself as result and
 * progress listener on a FirmwareDownloader. The Download button opens the output file and starts
 * getFile; OnProgress, OnSuccess and OnError then update the view through runOnUiThread. On
 * success the version is marked as downloaded and Next leads to the update screen; on an error
 * that version's file and record are removed and a dialog explains why. m_downloadOnProgress
 * blocks Back while a download runs.
 */
package com.epson.tmutility.firmwareupdate.download;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.epson.tmutility.R;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.datastore.PrinterData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.firmwareupdate.common.FirmwareAvailabilityInfo;
import com.epson.tmutility.firmwareupdate.common.FirmwareFilenames;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdateDialogBuilder;
import com.epson.tmutility.firmwareupdate.fileselection.FirmwareUpdateFileSelectActivity;
import com.epson.tmutility.firmwareupdate.update.FirmwareUpdateUpdateActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class FirmwareUpdateDownloadActivity extends BaseActivity
        implements View.OnClickListener, FirmwareDownloader.OnResultListener, FirmwareDownloader.OnProgressListener {

    /**
     * Opened in a browser when the user answers Yes to the expired-password dialog in OnError.
     */
    static final String BIZ_COM_EDIT_USER_URL = "https://portal.example/edituser.php";

    private Button m_downloadButton = null;
    private Button m_nextButton = null;
    private TextView m_descriptionRedTextView = null;
    private ProgressBar m_progressBar = null;
    private TextView m_downloadTextView = null;

    private FirmwareDownloader m_firmwareDownloader = null;
    /**
     * Opened again on each Download click and closed by this activity in OnSuccess or OnError.
     */
    private FileOutputStream m_outputStream = null;

    /**
     * The version to fetch, from the TO_BE_UPDATED_VERSION extra. It names the output file and is
     * the record marked or cleared afterwards.
     */
    private String m_downloadVersion = "";
    private String m_firmwareVersion = "";

    /**
     * Also cleared in OnError and onPause, so Back works again after either.
     */
    private boolean m_downloadOnProgress = false; // ダウンロード中ならtrueになる

    private String mTypeName = "";

    private PrinterData mConnectPrinterData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update_download);

        m_descriptionRedTextView = findViewById(R.id.description_red_textview);
        // Builds a numbered three-point notice, with two indented sub-points under point 2.
        m_descriptionRedTextView.setText(getText(R.string.FWUP_Lbl_Please_Push_Download_Button)
                        + "\n\n1. "
                        + getText(R.string.FWUP_Lbl_Connect_Internet_For_Download)
                        + "\n\n2. "
                        + getText(R.string.FWUP_Lbl_It_May_Take_A_Long_Time_)
                        + "\n   "
                        + getText(R.string.FWUP_Lbl_Firmware_Download_Max_Size)
                        + "\n   "
                        + getText(R.string.FWUP_Lbl_User_Pay_Communication_Fee)
                        + "\n\n3. "
                        + getText(R.string.FWUP_Lbl_Dont_Operate_Smart_Device_When_Downloading));

        m_downloadButton = findViewById(R.id.BSW_Btn_Download);
        m_downloadButton.setOnClickListener(this);

        m_nextButton = findViewById(R.id.BSW_Btn_Next);
        // Stays disabled until OnSuccess, so the update screen can only be reached with a finished
        // file.
        m_nextButton.setEnabled(false);
        m_nextButton.setOnClickListener(this);

        m_progressBar = findViewById(R.id.download_progressbar);

        m_downloadTextView = findViewById(R.id.download_textview);
        m_downloadTextView.setText(getString(R.string.FWUP_Lbl_Downloading_Firmware) + "\n" + getString(R.string.FWUP_Lbl_Please_Wait));

        Intent intent = getIntent();
        m_downloadVersion = intent.getStringExtra("TO_BE_UPDATED_VERSION");
        m_firmwareVersion = intent.getStringExtra("FIRMWARE_VERSION");
        mTypeName = intent.getStringExtra("TYPE_NAME");
        mConnectPrinterData  = (PrinterData)intent.getSerializableExtra("CONNECT_PRINTER_DATA");
        // Handed unchanged to the downloader, which uses it for the request; the wrong and expired
        // password errors in OnError come back from that exchange.
        String epsonbizcomUserPassword = intent.getStringExtra("INTENT_KEY_ADDITIONAL_INFO");

        m_firmwareDownloader = new FirmwareDownloader(mTypeName, m_firmwareVersion);
        m_firmwareDownloader.setOnResultListener(this);
        m_firmwareDownloader.setOnProgressListener(this);

        m_firmwareDownloader.setAdditionalInfo(epsonbizcomUserPassword);
    }

    private void deleteDownloadedFileFromPreference() {
        List<FirmwareAvailabilityInfo> firmwareInfoList = AppPrefs.loadFirmwareUpdateInfo(this, mTypeName);
        for(FirmwareAvailabilityInfo info: firmwareInfoList) {
            info.filename = "";
            info.crc = "";
            info.downloadedDate = null;
        }
        AppPrefs.saveFirmwareUpdateInfo(this, firmwareInfoList, mTypeName);
    }

    /**
     * Marks every record whose version equals m_downloadVersion as downloaded now, with an empty
     * crc. It deletes the file of every other downloaded record and clears that record, so at most
     * one version keeps a file. Example: stored 1.0 (downloaded) and 2.0, with 2.0 fetched; 1.0's
     * file is deleted and cleared, and 2.0 gets its filename and the current time.
     */
    private void updateDownloadedFileOfPreference() {

        List<FirmwareAvailabilityInfo> firmwareInfoList = AppPrefs.loadFirmwareUpdateInfo(this, mTypeName);
        for(FirmwareAvailabilityInfo info: firmwareInfoList) {
           if (info.firmwareVersion.equals(m_downloadVersion)) {
               info.filename = FirmwareFilenames.filenameOf(mTypeName, m_downloadVersion);
               info.crc = "";
               info.downloadedDate = Calendar.getInstance(); // 現在時刻：すなわちダウンロード完了時刻
           }
           else {
               if (info.isDownloaded()) {
                   deleteFile(FirmwareFilenames.filenameOf(mTypeName, info.firmwareVersion));
                   info.clearDownloaded();
               }
           }
       }
        AppPrefs.saveFirmwareUpdateInfo(this, firmwareInfoList, mTypeName);
    }

    @Override
    public void onClick(View v) {

        if (v == m_nextButton) {
            Intent intent = new Intent(FirmwareUpdateDownloadActivity.this, FirmwareUpdateUpdateActivity.class);
            // Passes the screen's own extras through, with the index defaulting to 0.
            // TO_BE_UPDATED_VERSION is taken from the field, so the update screen gets the version
            // that was just fetched.
            intent.putExtra("SELECT_FIRMEWARE_INDEX", this.getIntent().getIntExtra("SELECT_FIRMEWARE_INDEX", 0));
            intent.putExtra("DEVICE_NAME", getIntent().getStringExtra("DEVICE_NAME"));
            intent.putExtra("FIRMWARE_VERSION", getIntent().getStringExtra("FIRMWARE_VERSION"));
            intent.putExtra("TO_BE_UPDATED_VERSION", m_downloadVersion);
            intent.putExtra("TYPE_NAME", getIntent().getStringExtra("TYPE_NAME"));
            intent.putExtra("CONNECT_PRINTER_DATA", mConnectPrinterData);
            startActivity(intent);
        }
        else if (v == m_downloadButton) {

            // Keeps the display awake during the transfer; the runnables in OnSuccess and OnError
            // clear the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            try {
                // MODE_PRIVATE truncates any existing file of this name. The name comes from the
                // same filenameOf call that the preference update records, so the file and its
                // record stay paired.
                m_outputStream = openFileOutput(FirmwareFilenames.filenameOf(this.mTypeName, m_downloadVersion), MODE_PRIVATE);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
                FirmwareUpdateDialogBuilder.showDialogOk(this, "CANNOT OPEN FILE", null);
                // Returns before any view changes, so the Download button stays enabled for
                // another try.
                return;
            }

            m_downloadTextView.setVisibility(View.VISIBLE);
            m_progressBar.setVisibility(View.VISIBLE);
            // Disabling the button stops a second click from reopening the file while this
            // download runs.
            m_downloadButton.setEnabled(false);
            m_downloadOnProgress = true;

            // Results arrive through OnSuccess, OnError and OnProgress, which onCreate registered.
            m_firmwareDownloader.getFile(m_downloadVersion, m_outputStream);
        }
    }

    @Override
    public void OnSuccess() {

        try {
            // The file is closed on the calling thread before the record is updated, so the stored
            // entry only ever points at a closed file.
            m_outputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // runOnUiThread makes the view and window changes run on the UI thread, whichever thread
        // calls back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                updateDownloadedFileOfPreference();

                m_nextButton.setEnabled(true);
                // The Download button stays off after success; the only way forward is Next.
                m_downloadButton.setEnabled(false);
                m_progressBar.setVisibility(View.INVISIBLE);
                m_downloadTextView.setVisibility(View.INVISIBLE);

                m_downloadOnProgress = false;
            }
        });
    }

    /**
     * Required by the listener interface; this screen never asks for history, so it does nothing.
     */
    @Override
    public void OnHistoryGet(String firmwareHistory) {
    }

    /**
     * Required by the listener interface; this screen never asks for a file list, so it does
     * nothing.
     */
    @Override
    public void OnFileListGet(String[] fileList) {
    }

    @Override
    public void OnError(FirmwareDownloader.Error error) {

        // Cleared at once rather than in the runnable, so Back is accepted even before the UI
        // update runs.
        m_downloadOnProgress = false;

        try {
            m_outputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // The file for this version may have been truncated, so its file and record go.
                deleteFile(FirmwareFilenames.filenameOf(mTypeName, m_downloadVersion));
                // Only the failed version's record is cleared, unlike success, which also clears
                // the other versions.
                List<FirmwareAvailabilityInfo> firmwareInfoList = AppPrefs.loadFirmwareUpdateInfo(FirmwareUpdateDownloadActivity.this, mTypeName);
                for (FirmwareAvailabilityInfo info : firmwareInfoList) {
                    if (info.firmwareVersion.equals(m_downloadVersion)) info.clearDownloaded();
                }
                AppPrefs.saveFirmwareUpdateInfo(FirmwareUpdateDownloadActivity.this, firmwareInfoList, mTypeName);

                m_progressBar.setVisibility(View.INVISIBLE);
                // Reset so the next attempt starts from an empty bar.
                m_progressBar.setProgress(0);
                m_downloadTextView.setVisibility(View.INVISIBLE);
                m_downloadButton.setEnabled(true);

                // Maps each downloader error to a message; DISCONNECT and UNREACHABLE share the
                // connection-check text.
                switch (error) {
                    case DISCONNECT:
                    case UNREACHABLE:
                        FirmwareUpdateDialogBuilder.showDialogOk(
                                FirmwareUpdateDownloadActivity.this,
                                getString(R.string.FWUP_Lbl_Failed_To_Firmware_Download) + " " + getString(R.string.FWUP_Lbl_Confirm_Connection_And_Download_Again), null);
                        break;

                    case FILE_NONE:
                        FirmwareUpdateDialogBuilder.showDialogOk(
                                FirmwareUpdateDownloadActivity.this,
                                getString(R.string.FWUP_Msg_Selected_Firmware_Cannot_Use) + " " + getString(R.string.FWUP_Msg_Get_Updatable_Firmware_Again), null);
                        break;

                    case CONGESTION:
                        FirmwareUpdateDialogBuilder.showDialogOk(
                                FirmwareUpdateDownloadActivity.this,
                                getString(R.string.FWUP_Msg_Cannot_Communicate_Epsonbizcom) + " " + getString(R.string.FWUP_Msg_Please_Try_Again_Later), null);
                        break;

                    case WRONG_ID_PASSWORD:
                        FirmwareUpdateDialogBuilder.showDialogOk(
                                FirmwareUpdateDownloadActivity.this, getString(R.string.FWUP_Msg_Wrong_ID_Or_Password), null);
                        break;

                    case EXPIRED_PASSWORD:
                        // Yes opens the account-edit page in a browser; No has no action.
                        FirmwareUpdateDialogBuilder.showDialogYesNo(
                                FirmwareUpdateDownloadActivity.this,
                                    getString(R.string.FWUP_Msg_Password_Expired) + " " + getString(R.string.FWUP_Msg_Select_Yes_If_Update),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BIZ_COM_EDIT_USER_URL));
                                            startActivity(intent);
                                        }
                                    }, null);
                        break;

                    case OUTPUT_STREAM:
                        FirmwareUpdateDialogBuilder.showDialogOk(
                                FirmwareUpdateDownloadActivity.this, "CANNOT SAVE", null);
                        break;

                    default:
                        // Reached for any Error value not listed above.
                        FirmwareUpdateDialogBuilder.showDialogOk(
                                FirmwareUpdateDownloadActivity.this, "UNKNOWN ERROR", null);
                        break;
                }
            }
        });
    }

    @Override
    public void OnProgress(final int receivedByte, final int  totalByte) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The maximum is set on every call because the total is only known once the
                // download reports it. Example: 1,048,576 of 3,145,728 fills a third of the bar.
                m_progressBar.setMax(totalByte);
                m_progressBar.setProgress(receivedByte);
            }
        });
    }

    @Override
    public void onPause() {
        m_downloadOnProgress = false;
        // Any pause, including starting another activity or the screen turning off, stops the
        // transfer.
        m_firmwareDownloader.stopDownload();

        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // Back is ignored while a download runs.
        if (m_downloadOnProgress) return;

        Intent intent = new Intent(FirmwareUpdateDownloadActivity.this, FirmwareUpdateFileSelectActivity.class);
        intent.putExtra("SELECT_FIRMEWARE_INDEX", this.getIntent().getIntExtra("SELECT_FIRMEWARE_INDEX", 0));
        intent.putExtra("DEVICE_NAME", getIntent().getStringExtra("DEVICE_NAME"));
        intent.putExtra("FIRMWARE_VERSION", getIntent().getStringExtra("FIRMWARE_VERSION"));
        intent.putExtra("TYPE_NAME", getIntent().getStringExtra("TYPE_NAME"));
        // CLEAR_TOP returns to an existing file-select screen in the task if there is one and
        // finishes the screens above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CONNECT_PRINTER_DATA", mConnectPrinterData);
        startActivity(intent);
    }

}
