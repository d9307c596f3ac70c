/*
 * Screen where the user starts downloading the firmware chosen earlier, follows its progress and
 * then moves on to the update screen. The Download button deletes files from an earlier download
 * through FirmwareDownloadController and hands the shared FwUpdateInfo to FirmwareDownloader. The
 * downloader reports back through onProgress and onFinish from its worker threads, so both post
 * their work with runOnUiThread. On final success the info is saved with FirmwareUpdatePreference
 * and Next is enabled. On an error the Download button is enabled again and a dialog explains it.
 * Pausing the screen stops a running transfer.
 */
package com.epson.tmutility.firmwareupdate.download;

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
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdateDialogBuilder;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdatePreference;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.firmwareupdate.update.FirmwareUpdateActivity;
import com.epson.tmutility.firmwareupdate.versionselect.FirmwareVersionSelectActivity;

import java.util.List;

public class FirmwareDownloadActivity extends BaseActivity implements View.OnClickListener,
    FirmwareDownloaderCallback {

    /**
     * Shared instance whose update list says which firmware to fetch; the downloader records saved
     * file names in it.
     */
    private final FwUpdateInfo mFwUpdateInfo = FwUpdateInfo.getInstance();
    private final FirmwareDownloader mFirmwareDownloader = new FirmwareDownloader();

    private Button m_downloadButton = null;
    private Button m_nextButton = null;
    private LinearLayout mLayoutDownloadInfo = null;
    private ProgressBar m_progressBar = null;
    /**
     * True from pressing Download until final success, an error or onPause; it decides where the
     * back event leads.
     */
    private boolean m_downloadOnProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_firmware_update_download);

        // Create description
        initDescriptionLabel();

        // Button
        this.m_downloadButton = (Button) findViewById(R.id.BSW_Btn_Download);
        this.m_downloadButton.setOnClickListener(this);

        this.m_nextButton = (Button) findViewById(R.id.BSW_Btn_Next);
        // Next stays disabled until onFinish reports RESULT_OK, that is, until every file has been
        // saved.
        this.m_nextButton.setEnabled(false);
        this.m_nextButton.setOnClickListener(this);

        // Progress
        mLayoutDownloadInfo = (LinearLayout) findViewById(R.id.layout_download_info);
        // INVISIBLE keeps the progress area's space in the layout, so nothing shifts when it
        // appears.
        mLayoutDownloadInfo.setVisibility(View.INVISIBLE);
        this.m_progressBar = (ProgressBar) findViewById(R.id.download_progressbar);

        // Back Button
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackEvent();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.BSW_Btn_Next) {
            // go to FirmwareUpdate Activity
            Intent intent = new Intent(this, FirmwareUpdateActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.BSW_Btn_Download) {
            // download firmware
            onFirmwareDownload();
        }
    }

    @Override
    public void onPause() {
        // Any pause, including starting the update screen, clears the flag and stops the current
        // transfer.
        m_downloadOnProgress = false;
        mFirmwareDownloader.stopDownload();
        super.onPause();
    }

    /**
     * With no download running, returns to the version select screen; CLEAR_TOP closes activities
     * above an existing instance of it. During a download it only finishes this screen.
     */
    public void onBackEvent(){
        if (m_downloadOnProgress == false){
            // return to FirmwareVersionSelectActivity
            Intent intent = new Intent(this, FirmwareVersionSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    private void initDescriptionLabel(){
        // Create description
        TextView descriptionRed = (TextView) findViewById(R.id.description_red_textview);
        StringBuilder sb = new StringBuilder();

        List<FwUpdateInfo.FwInfo> updateList = mFwUpdateInfo.getUpdateFirmwareInfoList();
        // count at least one firmware when the update list is empty
        int firmwareCount = updateList.isEmpty() ? 1 : updateList.size();
        String downloadLabel = String.format(getString(R.string.FWUP_Lbl_Firmware_Download_Max_Size), firmwareCount * 65);

        sb.append(getString(R.string.FWUP_Lbl_Please_Push_Download_Button)).append("\n\n")
            .append("1. ").append(getString(R.string.FWUP_Lbl_Connect_Internet_For_Download)).append("\n\n")
            .append("2. ").append(getString(R.string.FWUP_Lbl_It_May_Take_A_Long_Time_)).append("\n")
            .append("   ").append(downloadLabel).append("\n")
            .append("   ").append(getString(R.string.FWUP_Lbl_User_Pay_Communication_Fee)).append("\n\n")
            .append("3. ").append(getString(R.string.FWUP_Lbl_Dont_Operate_Smart_Device_When_Downloading));

        descriptionRed.setText(sb.toString());
        // Create downloading message
        TextView downloadText = (TextView) findViewById(R.id.download_textview);
        downloadText.setText(getString(R.string.FWUP_Lbl_Downloading_Firmware) + "\n" + getString(R.string.FWUP_Lbl_Please_Wait));
    }

    private void onFirmwareDownload(){
        // Initialize download info
        FirmwareDownloadController.initializeDownloadInfo(getApplicationContext(), mFwUpdateInfo);
        // keep the screen on while downloading
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLayoutDownloadInfo.setVisibility(View.VISIBLE);
        this.m_downloadButton.setEnabled(false);
        m_downloadOnProgress = true;

        mFirmwareDownloader.request(getApplicationContext(), mFwUpdateInfo, this);
    }

    @Override
    public void onProgress(int pos, int max, int count, int countMax) {
        // Runs on the downloader's thread; the view changes are posted to the main thread.
        runOnUiThread(() -> {
            if(m_progressBar != null) {
                // pos is the file number and max the file count, while the bar follows the bytes
                // of the current file. With 2 files the text shows 0/2 before the first starts,
                // 1/2 during and after it, then 2/2.
                String text = String.format("%s %d/%d", getString(R.string.FWUP_Lbl_DonwloadFile), pos, max);
                TextView downloadTv = findViewById(R.id.download_downloadListCount);
                downloadTv.setText(text);
                m_progressBar.setMax(countMax);
                m_progressBar.setProgress(count);
            }
        });
    }

    @Override
    public void onFinish(int errorId) {
        runOnUiThread(() -> {
            // RESULT_OK2 means more files remain; the downloader starts the next file itself, so
            // here it changes nothing.
            if (FirmwareDownloader.RESULT_OK2 == errorId || FirmwareDownloader.RESULT_OK == errorId) {
                if (FirmwareDownloader.RESULT_OK == errorId) {
                    // Stores the info with the saved file names before Next is offered.
                    FirmwareUpdatePreference.save(getApplicationContext(), mFwUpdateInfo);
                    m_downloadOnProgress = false;
                    m_downloadButton.setEnabled(false);
                    mLayoutDownloadInfo.setVisibility(View.INVISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    m_nextButton.setEnabled(true);
                }
            } else {
                onError(errorId);
            }
        });
    }

    private void onError(int errorCode){
        // errors
        m_downloadOnProgress = false;
        runOnUiThread(() -> {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mLayoutDownloadInfo.setVisibility(View.INVISIBLE);
            m_progressBar.setProgress(0);
            this.m_downloadButton.setEnabled(true);

            // RESULT_ERROR_IMP comes when the update list is empty, RESULT_ERROR_STORAGE when
            // saving a file fails, and the default covers any other code.
            switch (errorCode){
                case FirmwareDownloader.RESULT_ERROR_DOWNLOAD :
                    FirmwareUpdateDialogBuilder.showDialogOk(this, getString(R.string.FWUP_Lbl_Failed_To_Firmware_Download) + " " + getString(R.string.FWUP_Lbl_Confirm_Connection_And_Download_Again), null);
                    break;
                case FirmwareDownloader.RESULT_ERROR_CONNECT_COMMUNICATION:
                    FirmwareUpdateDialogBuilder.showDialogOk(this, getString(R.string.FWUP_Msg_CannotCommunicationServer) + " " + getString(R.string.FWUP_Msg_Please_Try_Again_Later), null);
                    break;

                case FirmwareDownloader.RESULT_ERROR_IMP:
                    FirmwareUpdateDialogBuilder.showDialogOk(this, getString(R.string.FWUP_Msg_Selected_Firmware_Cannot_Use) + " " + getString(R.string.FWUP_Msg_Get_Updatable_Firmware_Again), null);
                    break;
                case FirmwareDownloader.RESULT_ERROR_STORAGE:
                    FirmwareUpdateDialogBuilder.showDialogOk(this, "CANNOT SAVE", null);
                    break;

                default:
                    FirmwareUpdateDialogBuilder.showDialogOk(this, getString(R.string.FWUP_Lbl_Failed_To_Firmware_Download), null);
                    break;
            }
        });
    }
}
