/*
 * Runs a printer firmware update screen. When the user presses the update button, a worker thread
 * unpacks the downloaded firmware through three private files into a plain RCX file. It then asks
 * the printer which areas need writing, sends them through FirmwareUpdater, waits for the reboot,
 * and polls the printer until its reported versions match the file or a time limit passes. Every
 * return of the worker goes through one do* handler, which deletes FIRMWARE_RCX and posts a dialog
 * to the UI thread after resetUi restores the idle screen. One progress bar of 0..1000 is shared
 * by the phases: timed helper threads animate the extract, query and wait phases, while onProgress
 * maps sent bytes into the send band. Lifecycle callbacks set flags that the worker reads between
 * phases, so leaving the screen lets it stop at its next check.
 */
package com.epson.tmutility.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.base.BaseActivity;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnProgressListener so FirmwareUpdater can report sent bytes to onProgress during the
 * transfer.
 */
public class FirmwareUpdateUpdateActivity extends BaseActivity implements View.OnClickListener, FirmwareUpdater.OnProgressListener {
    /**
     * Steps of the unpacking chain, each reading one private file and writing the next: the EFX
     * download to FIRMWARE_ZIP, that to FIRMWARE_CRYPTED_RCX, and that to FIRMWARE_RCX.
     */
    private enum ExtractType {
        EFX_TO_ZIP,
        ZIP_TO_CRYPTEDRCX,
        CRYPTEDRCX_TO_RCX,
    }

    /**
     * Outcomes written by enumUpdateAreas into its one-element result array. GET_INFO means the
     * printer could not be queried and is reported as a connection error. INVALID_RCX means the
     * file does not fit the printer and is reported as a bad file.
     */
    private static final int ENUM_UPDATE_AREA_RESULT_SUCCESS           = 0;
    private static final int ENUM_UPDATE_AREA_RESULT_ERROR_GET_INFO    = 1;
    private static final int ENUM_UPDATE_AREA_RESULT_ERROR_INVALID_RCX = 2;

    /**
     * Progress bands on the 0..PROGRESS_MAX scale, in the order the worker runs them: extract
     * 0-50, printer query 50-100, send 100-600, reboot wait 600-700, final version wait 700-900.
     * The text shows tenths of a percent, so 600 reads as 60.0%.
     */
    private static final int FIRM_GET_JSON_INFO_MIN      = 50;
    private static final int FIRM_GET_JSON_INFO_MAX      = 100;
    private static final int FIRM_SEND_PROGRESS_MIN      = 100;
    private static final int FIRM_SEND_PROGRESS_MAX      = 600;
    private static final int FIRM_REBOOT_PROGRESS_MIN    = 600;
    private static final int FIRM_REBOOT_PROGRESS_MAX    = 700;
    private static final int FIRM_UPDATE_PROGRESS_MIN    = 700;
    private static final int FIRM_UPDATE_PROGRESS_MAX    = 900;
    private static final int PROGRESS_MAX                = 1000;                    // バーの最大値
    /**
     * periodicalProgressIncrement sleeps this long between steps, so the 30 s extract band gets
     * about 60 steps.
     */
    private static final int PROGRESS_UPDATE_INTERVAL_MSEC = 500;                   // バーの更新周期
    private static final int FIRM_EXTRACT_PROGRESS_MIN   = 0;
    private static final int FIRM_EXTRACT_PROGRESS_MAX   = 50;
    private static final int FIRM_EXTRACT_REQUIRE_MSEC   = 30*1000;                 // バーの動き用 圧縮解除時間
    private static final int FIRM_GET_JSON_INFO_MSEC     = 60*1000;                 // バーの動き用 JSON機種情報取得時間

    /**
     * Chosen in doSendFirmware by device type; any other type falls back to 1024 bytes.
     */
    private static final int BLUETOOTH_BUFFER_SIZE       = 1024*5;                  // Bluetooth接続時のバッファサイズ
    private static final int WIFI_BUFFER_SIZE            = 1024*10;                 // WiFi接続時のバッファサイズ

    /**
     * onProgress posts a bar update only when more than this many ms have passed since the last
     * one.
     */
    private static long MINIMUM_PROGRESS_INTERVAL_MILLS = 100;                      // Progressバー更新頻度

    private Button m_updateButton = null;                                           // アップデートボタン
    private TextView m_descriptionRedTextView = null;                               // 警告文
    private ProgressBar m_progressBar = null;                                       // バー
    private TextView m_updateTextView = null;                                       // 注意文

    /**
     * Set in onStart, cleared in onStop; doExtractFile and enumUpdateAreas read it on the worker
     * thread to give up once the activity is stopped.
     */
    private boolean m_activityAlive = false;                                        // Activity生存中
    /**
     * Set in onResume, cleared in onPause; the worker checks it after each phase and reports a
     * background error when it is false.
     */
    private boolean m_activityIsForeground = false;                                 // Activity実行中
    private String  m_deviceName = "";                                              // デバイス名
    private String  m_firmwareVersion = "";                                         // 現バージョン
    private String  m_toBeUpdatedVersion = "";                                      // 新バージョン
    private Thread  m_updateThread = null;                                          // アップデートスレッド
    /**
     * Holds the most recent timed-animation thread; stopPeriodicalProgress interrupts only this
     * one, so each start replaces the handle of the previous thread.
     */
    private Thread  m_progressBarThread = null;                                     // バーの動きスレッド
    /**
     * Result of the last printer query: pairs of area number and whether that area needs writing,
     * sorted by area number in the worker.
     */
    private List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> m_updateAreas = null; // 更新すべき領域
    /**
     * Byte count to send, set before sending and used by onProgress as the denominator.
     */
    private int     m_totalSize = 0;                                                // ファイルのバイナリサイズ
    /**
     * Seconds to wait after sending; drives both the 700-900 band and the retry deadline of the
     * version check.
     */
    private int     m_firmwareUpdateWorstSecond = 0;                                // 更新完了までの最大待ち秒数
    /**
     * True from the button press until resetUi or onStop; while it is true, back presses are
     * ignored.
     */
    private boolean m_updateOnProgress = false;                                     // アップデート中?
    private long    m_lastProgressTimeMills = 0;                                    // プログレスバー最終更新時刻
    /**
     * True when the chosen version equals the current one; FirmwareUpdater.checkFirmwareInfo may
     * change it through a one-element array. When true, size and send cover all areas, and the run
     * does not end early when nothing needs writing.
     */
    private boolean m_forceUpdate = false;                                          // 強制書き込み
    /**
     * Created for each send pass; onPause calls stopUpdate on it.
     */
    private FirmwareUpdater m_firmwareUpdater = null;                               // ファームウェアアップデータ

    /* 利用するデータ群 */
    private String mTypeName = "" ;                                                 // タイプ名
    /**
     * Received from the intent, refreshed with the printer's JSON in checkUpdatedAreas, and passed
     * back to the file select screen.
     */
    private PrinterData mConnectPrinterData = null;                                 // プリンター情報


    /**
     * Body of the update thread. Each failure calls exactly one do* handler and returns, so one
     * dialog ends the run.
     */
    private Runnable firmwareUpdateRunnable = new Runnable() {
        public void run()
        {
            // The extract animation runs on its own thread while the unpack blocks this one; it is
            // interrupted right after, and the query animation starts before the unpack result is
            // checked.
            startExtractFileProgress();
            boolean extractFileSuccess = doExtractFile();
            stopPeriodicalProgress();

            startWaitGetJSONInfoProgress();

            // Checked before the extract result, so leaving the screen is reported as such even if
            // unpacking failed.
            if (!(m_activityIsForeground == true)) {
                doSendToBackgroundError();
                return;
            }

            if (!extractFileSuccess) {
                doExtractFileError();
                return;
            }

            // Reads the RCX header once; the same analyzer is reused for area enumeration and the
            // final version check.
            RcxHeaderAnalyzer rcxHeaderAnalyzer = getRcxHeaderAnalyzer();
            if (rcxHeaderAnalyzer == null) {
                doExtractFileError();
                return;
            }

            // One-element array used as an out parameter by enumUpdateAreas.
            int[] result = new int[1];
            // 確認結果: 0=成功, 5=通信失敗, 8=バージョン不一致, 1001=再更新要
            int checkUpdatedResult = 0;
            // Counts results of 1001. The first one loops back to query, send and check again; the
            // second leaves the loop, so the firmware is written at most twice.
            int reCheckCount = 0;
            while (true) {
                // Reset on each pass so a result from the previous pass cannot carry into the next
                // query.
                result[0] = ENUM_UPDATE_AREA_RESULT_ERROR_GET_INFO;
                m_updateAreas = enumUpdateAreas(rcxHeaderAnalyzer, result);

                if (!(m_activityIsForeground == true)) {
                    doSendToBackgroundError();
                    return;
                }

                if (result[0] == ENUM_UPDATE_AREA_RESULT_ERROR_GET_INFO) {
                    doSendFileConnectionError();
                    return;
                } else if (result[0] == ENUM_UPDATE_AREA_RESULT_ERROR_INVALID_RCX) {
                    doExtractFileError();
                    return;
                }

                // ここで、m_updateAreasを領域番号順にソートする
                Collections.sort(m_updateAreas, new Comparator<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> () {
                    @Override
                    public int compare(Pair<Integer, FirmwareUpdater.UpdateRequiredType> a, Pair<Integer, FirmwareUpdater.UpdateRequiredType> b) {
                        // Ascending by area number, e.g. areas 3, 1, 2 become 1, 2, 3.
                        return a.first - b.first;
                    }
                });

                // Any area marked UPDATE_REQUIRED means something must be written. Without one,
                // and without forcing, the run ends as a success with nothing sent.
                boolean updateRequired = false;
                for( Pair<Integer, FirmwareUpdater.UpdateRequiredType> updateArea : m_updateAreas ) {
                    if ( updateArea.second == FirmwareUpdater.UpdateRequiredType.UPDATE_REQUIRED ) {
                        updateRequired = true;
                        break;
                    }
                }
                if ((updateRequired == false) && (m_forceUpdate == false)) {
                    doCheckUpdatedAreasSuccess();
                    return;
                }

                // Stops the 50-100 query animation so it does not overwrite the byte-based send
                // progress.
                stopPeriodicalProgress();

                // ここでRCXファイルをパースし、書き込むべきバイトサイズがどれくらいかを計算する
                m_totalSize = calcTotalSize(m_updateAreas, m_forceUpdate);
                // Zero also comes back when FIRMWARE_RCX cannot be opened.
                if (m_totalSize <= 0) {
                    doSendFileFailureError();
                    return;
                }

                // A new updater is made for each pass and stored so onPause can reach it.
                m_firmwareUpdater = new FirmwareUpdater();
                m_firmwareUpdater.setProgressListener(FirmwareUpdateUpdateActivity.this);

                // ファームウェアを送信する
                boolean sendFirmwareSuccess = doSendFirmware(m_firmwareUpdater, m_updateAreas, m_forceUpdate);

                if (!(m_activityIsForeground == true)) {
                    doSendToBackgroundError();
                    return;
                }

                if (!sendFirmwareSuccess) {
                    doSendFileFailureError();
                    return;
                }

                // 更新完了までの最大待ち時間を算出する
                m_firmwareUpdateWorstSecond = calcUpdateTime(m_updateAreas, true);
                if (m_firmwareUpdateWorstSecond <= 0) {
                    doSendFileFailureError();
                    return;
                }

                // Animates 700-900 over the worst-case time on a separate thread while this one
                // polls the printer.
                startWaitUpdateDoneProgress();

                EpsonIo epsonIo = null;
                try {
                    if (!(m_activityIsForeground == true)) {
                        doSendToBackgroundError();
                        return;
                    }

                    // 最大待ち時間まで確認をリトライする
                    long startMills = System.currentTimeMillis();
                    // Polls until the deadline, e.g. a worst case of 120 s gives startMills +
                    // 120000. A failed open sets 5 and retries at once, and any query result other
                    // than 5 ends the loop. If the deadline passes, the last value, 5, stands.
                    while (System.currentTimeMillis() < startMills + m_firmwareUpdateWorstSecond * 1000) {
                        try {
                            epsonIo = CommunicationPrimitives.openAndGetEpsonIo(FirmwareUpdateUpdateActivity.this);
                        } catch (EpsonIoException e) {
                            checkUpdatedResult = 5;
                            continue;   // RetryへGo
                        }

                        checkUpdatedResult = checkUpdatedAreas(rcxHeaderAnalyzer, epsonIo);

                        if (5 != checkUpdatedResult) {
                            // 通信できたので確認結果を採用する
                            break;
                        }

                        // 通信失敗なら再接続
                        try {
                            // Closed before the next attempt opens a new connection.
                            epsonIo.close();
                        } catch (EpsonIoException e) {
                        }
                        if (!(m_activityIsForeground == true)) {
                            doSendToBackgroundError();
                            return;
                        }
                    }

                }
                finally {
                    // Closes the connection that ended the loop, including after a successful
                    // query.
                    if (epsonIo != null) {
                        try {
                            epsonIo.close();
                        } catch (EpsonIoException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Stops the 700-900 animation before the result is judged.
                stopPeriodicalProgress();

                // 再更新要なら一度だけ更新をやり直す
                if( 1001 == checkUpdatedResult ){
                    reCheckCount++;
                    if (2 == reCheckCount) {
                        break;  // 再更新後も再更新要なら終了
                    }
                }else{
                    break;
                }
            }

            // Maps the final code: 0 is success, 5 is a connection error, and 8 or a second 1001
            // is a version error.
            if( 0 == checkUpdatedResult){
                doCheckUpdatedAreasSuccess();
            }else{
                if ( 5 == checkUpdatedResult) {
                    doCheckUpdatedAreasConnectionError();
                }else{
                    doCheckUpdatedAreasVersionCheckError();
                }
            }
        }
    };

    /**
     * Fills the warning text from string resources, wires the button, sets the bar scale to
     * 0..1000 and reads the printer and version extras passed by the previous screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_firmware_update_update);

        // set description
        m_descriptionRedTextView = (TextView)findViewById(R.id.description_red_textview);
        m_descriptionRedTextView.setText(
                        getString(R.string.FWUP_Lbl_Please_Push_Update_Button) + "\n\n" +
                        getString(R.string.FWUP_Lbl_There_Is_A_Risk_Of_Break) + "\n\n" +
                        "1. " + getString(R.string.FWUP_Lbl_It_May_Take_A_Long_Time_Depend_On_Interface) + "\n" +
                        "\t   " + getString(R.string.FWUP_Lbl_Max_Time_Of_Network_For_Android) + "\n" +
                        "\t   " + getString(R.string.FWUP_Lbl_Max_Time_Of_Bluetooth_For_Android) + "\n\n" +
                        "2. " + getString(R.string.FWUP_Lbl_Cannot_Interrupt_Or_Stop) + "\n\n" +
                        "3. " + getString(R.string.FWUP_Lbl_Confirm_Smart_Device_Battery_Enough) + "\n\n" +
                        "4. " + getString(R.string.FWUP_Lbl_Confirm_Printer_Status) + "\n\n" +
                        "5. " + getString(R.string.FWUP_Lbl_Confirm_Connection_To_Printer_Good_Condition) + "\n\n" +
                        "6. " + getString(R.string.FWUP_Lbl_Dont_Operate_Smart_Device_When_Updating) + "\n\n" +
                        "7. " + getString(R.string.FWUP_Lbl_Dont_Power_Off_When_Updating) + "\n\n" +
                        "8. " + getString(R.string.FWUP_Lbl_Dont_Disconnect_When_Updating)
        );

        // set button
        m_updateButton = (Button)findViewById(R.id.BSW_Btn_Update);
        m_updateButton.setOnClickListener(this);

        m_progressBar = (ProgressBar)findViewById(R.id.update_progressbar);
        m_progressBar.setMax(PROGRESS_MAX);

        // set firm name
        m_updateTextView = (TextView) findViewById(R.id.update_textview);
        m_updateTextView.setText(
                        getString(R.string.FWUP_Updating_Firmware) + "\n" +
                        getText(R.string.FWUP_Lbl_Please_Wait)
        );

        // DEVICE_NAME is passed to the printer queries; TYPE_NAME, together with the target
        // version, names the downloaded EFX file.
        Intent intent = getIntent();
        m_deviceName = intent.getStringExtra("DEVICE_NAME");
        m_firmwareVersion = intent.getStringExtra("FIRMWARE_VERSION");
        m_toBeUpdatedVersion = intent.getStringExtra("TO_BE_UPDATED_VERSION");
        // 更新バージョンと現バージョンが同じなら強制更新
        m_forceUpdate = m_firmwareVersion .equals(m_toBeUpdatedVersion );

        mTypeName = intent.getStringExtra("TYPE_NAME");
        mConnectPrinterData = (PrinterData)intent.getSerializableExtra("CONNECT_PRINTER_DATA");
    }

    /**
     * Starts the update: shows the bar and status text, and disables the button so only one worker
     * runs. It also keeps the screen on for the long transfer and starts the worker thread.
     */
    @Override
    public void onClick(View view)
    {
        if (view == m_updateButton)
        {
            // start configuration
            m_progressBar.setVisibility(View.VISIBLE);
            m_updateTextView.setVisibility(View.VISIBLE);

            m_updateButton.setEnabled(false);

            // Screen Timeout
            Window wnd = getWindow();
            wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            m_updateThread = new Thread(firmwareUpdateRunnable);
            m_updateThread.start();

            // Set after the thread starts; from here on, onBackPressed ignores back presses.
            m_updateOnProgress = true;
        }
    }

    /**
     * Runs on the UI thread from every do* handler and undoes onClick, so the button can start
     * another run.
     */
    private void resetUi()
    {
        // Screen Timeout
        Window wnd = getWindow();
        wnd.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        m_progressBar.setVisibility(View.GONE);
        m_progressBar.setProgress(0);
        m_updateTextView.setText("");
        m_updateTextView.setVisibility(View.GONE);

        m_updateButton.setEnabled(true);

        m_updateOnProgress = false;
    }

    /**
     * Called when the file cannot be unpacked or does not fit the printer. Deletes both the EFX
     * download and FIRMWARE_RCX, and clears the downloaded mark of the matching version in saved
     * preferences so it must be fetched again. After OK it returns to the file select screen.
     */
    private void doExtractFileError()
    {
        deleteFile(FirmwareFilenames.filenameOf(mTypeName, m_toBeUpdatedVersion));
        deleteFile("FIRMWARE_RCX");

        // ダウンロード済み状態を解除
        List<FirmwareAvailabilityInfo> firmwareListInfo = AppPrefs.loadFirmwareUpdateInfo(this, mTypeName);
        // Every saved entry with the target version is cleared, then the whole list is written
        // back.
        for (FirmwareAvailabilityInfo i : firmwareListInfo) {
            if (i.firmwareVersion.equals(m_toBeUpdatedVersion) ) {
                i.clearDownloaded();
            }
        }
        AppPrefs.saveFirmwareUpdateInfo(this, firmwareListInfo, mTypeName);

        // Show Alert
        runOnUiThread(new Runnable() {
            public void run()
            {
                resetUi();

                m_progressBar.setVisibility(View.GONE);

                FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateUpdateActivity.this,
                        getString(R.string.FWUP_Msg_Firmware_File_IS_Something_Wrong) + " " +
                                getString(R.string.FWUP_Msg_Please_Download_Firmware_Again),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                backToFileSelectActivity();
                            }
                        }
                );
            }
        });
    }

    /**
     * Used when the printer cannot be queried before sending. The EFX file is kept, and the dialog
     * has no listener, so the user can retry from this screen.
     */
    private void doSendFileConnectionError()
    {
        deleteFile("FIRMWARE_RCX");

        // Show Alert
        runOnUiThread(new Runnable() {
            public void run()
            {
                resetUi();

                String alertMessage= "";
                int deviceType = AppPrefs.loadPrinterInfo((TMUtilityApplication) getApplicationContext()).getDeviceType();
                // Device type 0 is the network and 1 is Bluetooth, as in doSendFirmware; any other
                // type shows an empty message.
                switch (deviceType) {
                    case 0:     // ネットワーク
                        alertMessage= getString(R.string.FWUP_Msg_Cannot_Communicate_Printer) + " " +
                                      getString(R.string.FWUP_Msg_Change_Network_Can_Use_Printer);
                        break;
                    case 1:     // Bluetooth
                        alertMessage= getString(R.string.FWUP_Msg_Cannot_Communicate_Printer) + " " +
                                      getString(R.string.FWUP_Msg_Confirm_Connection_To_Printer);
                        break;
                    default:
                        break;
                }

                FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateUpdateActivity.this, alertMessage, null);
            }
        });
    }

    /**
     * Used when the send size, the transfer or the wait time fails. The dialog has no listener, so
     * the user stays here with the button enabled.
     */
    private void doSendFileFailureError()
    {
        deleteFile("FIRMWARE_RCX");

        // Show Alert
        runOnUiThread(new Runnable() {
            public void run()
            {
                resetUi();
                String alertMessage= getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + " " +
                                     getString(R.string.FWUP_Msg_Cycle_Power_And_Update_Again);
                FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateUpdateActivity.this, alertMessage, null);
            }
        });
    }

    /**
     * Used when the printer never answered during the post-update wait, so the outcome is unknown.
     * The dialog asks the user to check after reboot and returns to file select on OK.
     */
    private void doCheckUpdatedAreasConnectionError()
    {
        deleteFile("FIRMWARE_RCX");

        // Show Alert
        runOnUiThread(new Runnable() {
            public void run()
            {
                resetUi();

                String alertMessage= getString(R.string.FWUP_Msg_Cannot_Confirm_Version) + " " +
                                     getString(R.string.FWUP_Msg_Confirm_Version_After_Reboot) + " " +
                                     getString(R.string.FWUP_Msg_If_Update_Is_Failed_Do_Update_Again) + "\n" +
                                     getString(R.string.FWUP_Msg_Notice) + "\n" +
                                     getString(R.string.FWUP_Msg_Update_Via_USB_Interface);

                FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateUpdateActivity.this,
                                                         alertMessage,
                                                         new DialogInterface.OnClickListener() {
                                                             @Override
                                                             public void onClick(DialogInterface dialog, int which)
                                                             {
                                                                 backToFileSelectActivity();
                                                             }
                                                         }
                );
            }
        });
    }

    /**
     * Used for code 8, or for 1001 after the second pass: the printer answered but still reports
     * an area needing an update.
     */
    private void doCheckUpdatedAreasVersionCheckError()
    {
        deleteFile("FIRMWARE_RCX");

        // Show Alert
        runOnUiThread(new Runnable() {
            public void run()
            {
                resetUi();
                String alertMessage= getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + " " +
                                     getString(R.string.FWUP_Msg_Please_Update_Again);
                FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateUpdateActivity.this, alertMessage, null);
            }
        });
    }

    /**
     * Also reached without sending when nothing needs updating. On OK, the file select screen
     * opens with FIRMWARE_VERSION set to the new version, while backToFileSelectActivity passes
     * the original one.
     */
    private void doCheckUpdatedAreasSuccess()
    {
        deleteFile("FIRMWARE_RCX");

        // Show Alert
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                resetUi();

                // String.format fills the target version into the pattern joined from the two
                // resources.
                String alertMessage = String.format(getString(R.string.FWUP_Msg_Success_Update_Firmware) + " "
                                                            + getString(R.string.FWUP_Msg_Write_To_Specific_version),
                                                    m_toBeUpdatedVersion);
                FirmwareUpdateDialogBuilder.showDialogOk(
                        FirmwareUpdateUpdateActivity.this,
                        alertMessage,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                Intent intent = new Intent(FirmwareUpdateUpdateActivity.this, FirmwareUpdateFileSelectActivity.class);
                                intent.putExtra("SELECT_FIRMEWARE_INDEX", getIntent().getIntExtra("SELECT_FIRMEWARE_INDEX", 0));
                                intent.putExtra("DEVICE_NAME", getIntent().getStringExtra("DEVICE_NAME"));
                                intent.putExtra("FIRMWARE_VERSION", m_toBeUpdatedVersion);
                                intent.putExtra("TYPE_NAME", getIntent().getStringExtra("TYPE_NAME"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("CONNECT_PRINTER_DATA", mConnectPrinterData);
                                startActivity(intent);
                            }
                        });
            }
        });
    }

    /**
     * Used whenever the worker finds the activity no longer in the foreground; it shows the same
     * text as doSendFileFailureError.
     */
    private void doSendToBackgroundError()
    {
        deleteFile("FIRMWARE_RCX");

        runOnUiThread(new Runnable() {
            public void run()
            {
                resetUi();

                String alertMessage= getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + " " +
                        getString(R.string.FWUP_Msg_Cycle_Power_And_Update_Again);
                FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateUpdateActivity.this, alertMessage, null);
            }
        });
    }

    /**
     * Animates 0-50 over an assumed 30 s on a new thread; the handle goes to m_progressBarThread
     * so stopPeriodicalProgress can end it.
     */
    private void startExtractFileProgress()
    {
        // 解凍は時間の保証がないので、想定時間でバーを進める
        Runnable runnable = new Runnable() {
            public void run()
            {
                periodicalProgressIncrement(FIRM_EXTRACT_PROGRESS_MIN, FIRM_EXTRACT_PROGRESS_MAX, FIRM_EXTRACT_REQUIRE_MSEC);
            }
        };
        m_progressBarThread = new Thread(runnable);
        m_progressBarThread.start();
    }

    /**
     * Animates 50-100 over 60 s while the printer is queried.
     */
    private void startWaitGetJSONInfoProgress()
    {
        Runnable runnable = new Runnable() {
            public void run()
            {
                periodicalProgressIncrement(FIRM_GET_JSON_INFO_MIN, FIRM_GET_JSON_INFO_MAX, FIRM_GET_JSON_INFO_MSEC);
            }
        };
        m_progressBarThread = new Thread(runnable);
        m_progressBarThread.start();
    }

    /**
     * Runs on the caller's thread, so the update worker blocks here for sec seconds while the bar
     * moves 600-700; e.g. 20 s moves it about 5 steps per second.
     */
    private void waitForRebootProgress(int sec)
    {
        periodicalProgressIncrement(FIRM_REBOOT_PROGRESS_MIN, FIRM_REBOOT_PROGRESS_MAX, sec * 1000);
    }

    private void startWaitUpdateDoneProgress()
    {
        // フラッシュ反映時間はRCXの属性に依存するので、算出した物を利用
        Runnable runnable = new Runnable() {
            public void run()
            {
                periodicalProgressIncrement(FIRM_UPDATE_PROGRESS_MIN, FIRM_UPDATE_PROGRESS_MAX, m_firmwareUpdateWorstSecond * 1000);
            }
        };
        m_progressBarThread = new Thread(runnable);
        m_progressBarThread.start();
    }

    /**
     * Interrupting makes the Thread.sleep in periodicalProgressIncrement throw, which ends its
     * loop. An interrupt that lands between sleeps stays set and ends the next sleep at once. Does
     * nothing when no animation has started.
     */
    private void stopPeriodicalProgress()
    {
        if (m_progressBarThread != null) {
            m_progressBarThread.interrupt();
        }
    }

    /**
     * Reads and sets views, so it must run on the UI thread.
     */
    private void setProgressText()
    {
        String progressText = getString(R.string.FWUP_Updating_Firmware) + "\n" +
                getString(R.string.FWUP_Lbl_Please_Wait) + " ";
        // Integer math gives tenths of a percent: progress 537 of 1000 gives 537, shown as 53.7%.
        progressText += "[" + (m_progressBar.getProgress() * 1000 / m_progressBar.getMax()) / 10 + "." + (m_progressBar.getProgress() * 1000 / m_progressBar.getMax()) % 10 + "%" + "]";
        m_updateTextView.setText(progressText);
    }

    /**
     * Moves the bar linearly from progressMin to progressMax over timeMsec, posting a step to the
     * UI thread every 500 ms until the time passes or the thread is interrupted.
     */
    private void periodicalProgressIncrement(int progressMin, int progressMax, int timeMsec)
    {
        // Guards the division by timeMsec below.
        if (timeMsec == 0) {
            return;
        }

        // A reversed range collapses to progressMax, so the bar stays at that value.
        if (progressMin > progressMax) {
            progressMin = progressMax;
        }

        long startMsec = System.currentTimeMillis();
        long stopMsec = startMsec + timeMsec;

        while ( System.currentTimeMillis() < stopMsec ) {
            try {
                Thread.sleep(PROGRESS_UPDATE_INTERVAL_MSEC);
            } catch (InterruptedException e) {
                break;
            }

            // Fraction of the time used, e.g. 15000 of 30000 ms is 0.5, which puts the 0-50 band
            // at 25.
            float percentRelativeToProgressMax = ((float) (System.currentTimeMillis() - startMsec)) / timeMsec;
            // final so the posted Runnable can capture it.
            final int progress = progressMin + (int)(percentRelativeToProgressMax * (progressMax - progressMin));

            runOnUiThread(new Runnable() {
                public void run()
                {
                    m_progressBar.setProgress(progress);
                    setProgressText();
                }
            });
        }
    }

    /**
     * Called by FirmwareUpdater while sending, on the worker thread. Maps sent bytes into the
     * 100-600 band; e.g. 250000 of 1000000 bytes gives 100 + 0.25 * 500 = 225, shown as 22.5%.
     */
    public void onProgress(final int sentSize) {
        // Throttles UI posts to one per 100 ms; calls in between are dropped, so the bar may lag
        // behind the last count.
        if ( System.currentTimeMillis() - m_lastProgressTimeMills > MINIMUM_PROGRESS_INTERVAL_MILLS) {
            runOnUiThread(new Runnable() {
                public void run()
                {
                    // A non-positive total counts as fully sent instead of dividing by zero.
                    double percentRelativeToProgressMax = ((m_totalSize > 0) ? ((double)sentSize / m_totalSize) : 1.0);
                    int progress = FIRM_SEND_PROGRESS_MIN + (int)(percentRelativeToProgressMax * (FIRM_SEND_PROGRESS_MAX - FIRM_SEND_PROGRESS_MIN));
                    m_progressBar.setProgress(progress);
                    setProgressText();
                }
            });

            m_lastProgressTimeMills = System.currentTimeMillis();
        }
    }

    /**
     * Returns to the file select screen with the original extras. CLEAR_TOP clears the activities
     * above that screen if it is already in the task.
     */
    private void backToFileSelectActivity()
    {
        Intent intent = new Intent(this, FirmwareUpdateFileSelectActivity.class);
        intent.putExtra("SELECT_FIRMEWARE_INDEX", getIntent().getIntExtra("SELECT_FIRMEWARE_INDEX", 0));
        intent.putExtra("DEVICE_NAME", getIntent().getStringExtra("DEVICE_NAME"));
        intent.putExtra("FIRMWARE_VERSION", getIntent().getStringExtra("FIRMWARE_VERSION"));
        intent.putExtra("TYPE_NAME", getIntent().getStringExtra("TYPE_NAME"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CONNECT_PRINTER_DATA", mConnectPrinterData);
        startActivity(intent);
    }

    /**
     * RCXヘッダーアナライザを取得する。
     *
     * @return RCXヘッダーアナライザ。失敗時はnull
     */
    private RcxHeaderAnalyzer getRcxHeaderAnalyzer() {
        // The stream is closed right after construction; later calls use only the analyzer.
        InputStream is;
        try {
            is = openFileInput("FIRMWARE_RCX");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        RcxHeaderAnalyzer analyzer = new RcxHeaderAnalyzer(is);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return analyzer.valid() ? analyzer : null;
    }

    /**
     * 内部ストレージ(一時ファイル)のzipから、
     * 解凍後のRCXファイル名を取得する。
     *
     * @return 解凍後のRCXファイル名。取得に失敗した場合は空白。
     */
    private String getUnzippedFilename() {
        // Must run while FIRMWARE_ZIP still exists; doExtractFile calls it before its outer
        // finally deletes the zip.
        InputStream is;
        try {
            is = openFileInput("FIRMWARE_ZIP");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        String unzippedFilename = EfxExtractor.getUnzippedFilename(is);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return unzippedFilename;
    }

    /**
     * 解凍等の変換作業を行う。
     *
     * @param type      変換タイプ。通常は連鎖変換で変わってゆく。
     * @return          変換結果。成功時はtrue。
     */
    private boolean extract(ExtractType type) {
        // Blank inner name, for the two steps that do not use it.
        return extract(type, "");
    }

    /**
     * 解凍等の変換作業を行う。
     *
     * @param type      変換タイプ。通常は連鎖変換で変わってゆく。
     * @param rcxInZip  タイプがCRYPTEDRCX_TO_RCXのときのみ必要。zip内のRCXファイル名。それ以外は""。
     * @return          変換結果。成功時はtrue。
     */
    private boolean extract(ExtractType type, String rcxInZip) {
        // Each call replaces its output file. The old file is deleted first, then input and output
        // are opened and the matching EfxExtractor step converts one into the other. Once both are
        // open, both streams are closed on the failure and success paths, and any failure returns
        // false.
        String onDeviceInputFilename = "";      // 内部ストレージ(一時ファイル)入力ファイル名
        String onDeviceOutputFilename = "";     // 内部ストレージ(一時ファイル)出力ファイル名
        switch (type) {
            case EFX_TO_ZIP:
                onDeviceInputFilename = FirmwareFilenames.filenameOf(mTypeName, m_toBeUpdatedVersion);
                onDeviceOutputFilename = "FIRMWARE_ZIP";
                break;
            case ZIP_TO_CRYPTEDRCX:
                onDeviceInputFilename = "FIRMWARE_ZIP";
                onDeviceOutputFilename = "FIRMWARE_CRYPTED_RCX";
                break;
            case CRYPTEDRCX_TO_RCX:
                onDeviceInputFilename = "FIRMWARE_CRYPTED_RCX";
                onDeviceOutputFilename = "FIRMWARE_RCX";
                break;
        }

        // Android's deleteFile returns false when the file is absent, which is ignored here.
        deleteFile(onDeviceOutputFilename);

        // 入力
        InputStream is;
        try {
            is = openFileInput(onDeviceInputFilename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // 出力
        OutputStream os;
        try {
            // MODE_PRIVATE writes to the app's private storage and replaces any existing content.
            os = openFileOutput(onDeviceOutputFilename, MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            try {
                is.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            e.printStackTrace();
            return false;
        }

        // 変換.
        boolean success = false;
        switch (type) {
            case EFX_TO_ZIP:
                success = EfxExtractor.efxToZip(is, os);
                break;
            case ZIP_TO_CRYPTEDRCX:
                success = EfxExtractor.zipToCtyptedRcx(is, os);
                break;
            case CRYPTEDRCX_TO_RCX:
                success = EfxExtractor.cryptedRcxToRcx(is, os, rcxInZip);
                break;
        }
        if (!success) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 解凍作業を行う。
     *
     * @return 解凍成功の有無。
     */
    private boolean doExtractFile()
    {
        // EFXファイルからzipを取り出す
        if (!extract(ExtractType.EFX_TO_ZIP)) {
            return false;
        }

        // zipから暗号化RCXを取り出す
        try {
            // Checks between steps stop the chain once onStop has run. The nested finally blocks
            // delete the zip and the encrypted file on every path past the first step, so only
            // FIRMWARE_RCX remains after a success.
            if (!m_activityAlive)
            {
                return false;
            }

            if (!extract(ExtractType.ZIP_TO_CRYPTEDRCX)) {
                return false;
            }

            // RCXファイル名を取得
            try
            {
                if (!m_activityAlive)
                {
                    return false;
                }

                String rcxInZip = getUnzippedFilename();
                // An empty name means the zip could not be read.
                if (rcxInZip.isEmpty()) {
                    return false;
                }

                if (!extract(ExtractType.CRYPTEDRCX_TO_RCX, rcxInZip)) {
                    return false;
                }

                // A stop during the last step also discards the finished RCX.
                if (!m_activityAlive) {
                    deleteFile("FIRMWARE_RCX");
                    return false;
                }
            }
            finally
            {
                deleteFile("FIRMWARE_CRYPTED_RCX");
            }
        }
        finally
        {
            deleteFile("FIRMWARE_ZIP");
        }

        return true;
    }

    /**
     * Queries the printer over a fresh connection and lists its areas against the RCX header.
     * Every failure returns an empty list, with result[0] telling why: ERROR_GET_INFO until the
     * printer answers, then ERROR_INVALID_RCX until areas are found. A null array skips
     * everything.
     */
    private List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> enumUpdateAreas(RcxHeaderAnalyzer rcxHeaderAnalyzer, int[] result)
    {
        if (result == null) {
            return new ArrayList<Pair<Integer, FirmwareUpdater.UpdateRequiredType>>();
        }

        result[0] = ENUM_UPDATE_AREA_RESULT_ERROR_GET_INFO;

        // get printer information
        if (!m_activityAlive) {
            return new ArrayList<Pair<Integer, FirmwareUpdater.UpdateRequiredType>>();
        }

        EpsonIo epsonIo;
        try {
            epsonIo = CommunicationPrimitives.openAndGetEpsonIo(this);
        } catch (EpsonIoException e) {
            e.printStackTrace();
            return new ArrayList<Pair<Integer, FirmwareUpdater.UpdateRequiredType>>();
        }

        final JSONObject printerInformation = PrinterInfoGetter.getJSONPrinterInformation(
                epsonIo, getApplicationContext(), m_deviceName, PrinterInfoGetter.GetJSONPrinterInformationType.GET_SUPPORT_TYPE);

        // Closed before analysis, so sending later opens its own connection.
        try {
            epsonIo.close();
        } catch (EpsonIoException e) {
            e.printStackTrace();
        }

        if (printerInformation.length() == 0) {
            return new ArrayList<Pair<Integer, FirmwareUpdater.UpdateRequiredType>>();
        }

        // compatibility check
        result[0] = ENUM_UPDATE_AREA_RESULT_ERROR_INVALID_RCX;

        // The one-element array lets checkFirmwareInfo change the force flag; the change is kept
        // only when the check passes.
        boolean[] forceUpdate = new boolean[]{m_forceUpdate};
        if (!FirmwareUpdater.checkFirmwareInfo(rcxHeaderAnalyzer, printerInformation, m_toBeUpdatedVersion, forceUpdate)) {
            return new ArrayList<Pair<Integer, FirmwareUpdater.UpdateRequiredType>>();
        }
        m_forceUpdate = forceUpdate[0];

        // compare version
        List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> updateAreas = FirmwareUpdater.enumUpdateAreas(rcxHeaderAnalyzer, printerInformation);
        if( updateAreas.isEmpty() ){
            result[0] = ENUM_UPDATE_AREA_RESULT_ERROR_INVALID_RCX;
        }else {
            result[0] = ENUM_UPDATE_AREA_RESULT_SUCCESS;
        }

        return updateAreas;
    }

    /**
     * 更新後の領域を確認する。
     *
     * @return 0=成功, 5=通信失敗, 8=バージョン不一致, 1001=再更新要
     */
    private int checkUpdatedAreas(RcxHeaderAnalyzer rcxHeaderAnalyzer, EpsonIo epsonIo)
    {
        // get printer information
        final JSONObject printerInformation = PrinterInfoGetter.getJSONPrinterInformation(
                epsonIo, getApplicationContext(), m_deviceName, PrinterInfoGetter.GetJSONPrinterInformationType.USE_SUPPORT_TYPE);

        // An empty answer is treated as a connection failure (5), so the caller retries until its
        // deadline.
        if (printerInformation.length() == 0) {
            return 5;
        }

        // Keeps the printer's fresh information so it travels back to the file select screen.
        mConnectPrinterData.setPrinterInfo(printerInformation.toString());

        // compare version
        List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> updateAreas = FirmwareUpdater.enumUpdateAreas(rcxHeaderAnalyzer, printerInformation);
        // No areas also counts as 5 and is retried.
        if(updateAreas.isEmpty() ){
            return 5;
        }

        // Only the first area still needing an update decides. The header value under "E" and
        // "6.<area>.5" is read, e.g. "6.2.5" for area 2. If it contains REPEAT, the caller writes
        // once more (1001); otherwise it is a mismatch (8).
        for( Pair<Integer, FirmwareUpdater.UpdateRequiredType> updateArea : updateAreas ){
            if( updateArea.second == FirmwareUpdater.UpdateRequiredType.UPDATE_REQUIRED ){
                // 領域にREPEAT指定があれば再更新を要求する
                String fileVersion = rcxHeaderAnalyzer.get("E", "6." + updateArea.first.toString() + ".5");
                if( fileVersion.contains("REPEAT")) {
                    return 1001;
                }
                return 8;
            }
        }

        return 0;
    }

    /**
     * Rereads the header from FIRMWARE_RCX and returns 0 on a missing file or an invalid header,
     * which the worker treats as failure. updateAll chooses FirmwareUpdater.calcUpdateAllTime over
     * calcUpdateTime.
     */
    private int calcUpdateTime(List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> updateAreas, boolean updateAll)
    {
        InputStream is;
        try {
            is = openFileInput("FIRMWARE_RCX");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        }

        RcxHeaderAnalyzer rcxHeaderAnalyzer = new RcxHeaderAnalyzer(is);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!rcxHeaderAnalyzer.valid()) return 0;

        if (updateAll) {
            return FirmwareUpdater.calcUpdateAllTime(rcxHeaderAnalyzer, updateAreas);
        }
        else {
            return FirmwareUpdater.calcUpdateTime(rcxHeaderAnalyzer, updateAreas);
        }
    }

    /**
     * Reads FIRMWARE_RCX for the byte count; updateAll (the force flag) chooses calcAllSize over
     * calcSendSize. Returns 0 when the file is missing.
     */
    private int calcTotalSize(List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> updateAreas, boolean updateAll) {
        InputStream is;
        try {
            is = openFileInput("FIRMWARE_RCX");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        }

        int size;
        if (updateAll) {
            size = FirmwareUpdater.calcAllSize(is, updateAreas);
        }
        else {
            size = FirmwareUpdater.calcSendSize(is, updateAreas);
        }

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Opens a connection, streams FIRMWARE_RCX to the printer through the updater, and closes the
     * connection in finally. On success it rereads the header for the reboot time and blocks
     * through waitForRebootProgress before returning true.
     */
    private boolean doSendFirmware(FirmwareUpdater firmwareUpdater, List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> updateAreas, boolean updateAll)
    {
        EpsonIo epsonIo;
        try {
            epsonIo = CommunicationPrimitives.openAndGetEpsonIo(this);
        } catch (EpsonIoException e) {
            e.printStackTrace();
            return false;
        }

        boolean updateSuccess;
        try {
            InputStream is;
            try {
                is = openFileInput("FIRMWARE_RCX");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            // Chunk size by interface: 10240 for the network (0), 5120 for Bluetooth (1), 1024
            // otherwise.
            int bufferSize = 1024;

            PrinterInfo printerInfo = AppPrefs.loadPrinterInfo((TMUtilityApplication)getApplicationContext());
            switch (printerInfo.getDeviceType()){
                case 0:     // ネットワーク
                    bufferSize = WIFI_BUFFER_SIZE;
                    break;
                case 1:     // Bluetooth
                    bufferSize = BLUETOOTH_BUFFER_SIZE;
                    break;
            }

            updateSuccess = firmwareUpdater.updateFirmware(epsonIo, is, updateAreas, bufferSize, updateAll, printerInfo.getDeviceType());

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finally {
            try {
                epsonIo.close();
            } catch (EpsonIoException e) {
                e.printStackTrace();
            }
        }

        if (!updateSuccess) {
            return false;
        }

        RcxHeaderAnalyzer rcxHeaderAnalyzer = getRcxHeaderAnalyzer();
        if (rcxHeaderAnalyzer == null) {
            return false;
        }

        int calcedRebootTime = FirmwareUpdater.calcRebootTime(rcxHeaderAnalyzer);
        // -1 means the header gives no reboot time, so the bar skips the 600-700 band.
        if (-1 != calcedRebootTime) {
            waitForRebootProgress(calcedRebootTime);    // 起動待ち時間をカウント
        }

        return true;
    }

    /**
     * Marks the activity alive so the steps in doExtractFile and enumUpdateAreas may proceed.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        m_activityAlive = true;
    }

    /**
     * Clears the alive and in-progress flags; the worker itself is not stopped here and notices at
     * its next check.
     */
    @Override
    public void onStop()
    {
        m_activityAlive = false;

        m_updateOnProgress = false;

        super.onStop();
    }

    @Override
    public void onResume() {
        m_activityIsForeground = true;
        super.onResume();
    }

    /**
     * Clears the foreground flag, which makes the worker report a background error at its next
     * check, and calls stopUpdate on the current updater.
     */
    @Override
    public void onPause() {
        m_activityIsForeground = false;
        if (m_firmwareUpdater != null) {
            m_firmwareUpdater.stopUpdate();
        }
        super.onPause();
    }

    /**
     * Back is ignored during an update; otherwise it opens file select with CLEAR_TOP instead of
     * finishing.
     */
    @Override
    public void onBackPressed()
    {
        if (!m_updateOnProgress) {
            backToFileSelectActivity();
        }
    }
}
