/*
 * Drives a printer firmware update on one screen: it shows the warnings, then on a button press
 * runs a worker thread that turns the chosen firmware package into a plain RCX image in
 * app-private storage. The worker then asks a FirmwareUpdater which areas need writing, sends them
 * over the EPOS connection and polls the printer until the result is known. A separate progress
 * thread animates fixed slices of a 0–1000 bar while the worker waits. The updater's own send
 * callbacks fill the send slice. Lifecycle callbacks set the alive and foreground flags that the
 * worker checks between steps, and every outcome ends in a dialog on the UI thread.
 */
package com.epson.tmutility.firmwareupdate.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.uicontroler.BaseActivity;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.PrinterData;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.firmwareupdate.common.CommunicationPrimitives;
import com.epson.tmutility.firmwareupdate.common.EfxExtractor;
import com.epson.tmutility.firmwareupdate.common.FirmwareAvailabilityInfo;
import com.epson.tmutility.firmwareupdate.common.FirmwareDef;
import com.epson.tmutility.firmwareupdate.common.FirmwareFilenames;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdateDialogBuilder;
import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;
import com.epson.tmutility.firmwareupdate.fileselection.FirmwareUpdateFileSelectActivity;
import com.epson.tmutility.library.epossdk.EpsonIoWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Three threads touch this object: the UI thread (lifecycle, clicks, dialogs), the worker running
 * firmwareUpdateRunnable, and whichever progress thread was last stored in m_progressBarThread;
 * the flags below are plain fields read across these threads.
 */
public class FirmwareUpdateUpdateActivity extends BaseActivity implements View.OnClickListener, FirmwareUpdater.OnProgressListener {
    /* send buffer sizes */
    private static final int BLUETOOTH_BUFFER_SIZE      = 5 * 1024;	// buffer size for bluetooth interface
    /**
     * doSendFirmware picks this chunk size for port types 0 and 2, BLUETOOTH_BUFFER_SIZE for port
     * type 1 and 1024 bytes for any other port type.
     */
    private static final int WIFI_BUFFER_SIZE           = 10 * 1024;	// buffer size for network interface.

    /* values of progress bar */
    private static final int PROGRESS_MAX = 1000;	// progress bar max value
    /**
     * The bar is split into consecutive slices in the order the worker runs them: extract 0–50,
     * JSON wait 50–100, send 100–600, reboot 600–700, update wait 700–900; nothing drives the bar
     * above 900.
     */
    private static final int FIRM_REBOOT_PROGRESS_MIN = 600;
    private static final int FIRM_REBOOT_PROGRESS_MAX = 700;
    private static final int FIRM_UPDATE_PROGRESS_MIN = 700;
    private static final int FIRM_UPDATE_PROGRESS_MAX = 900;
    private static final int FIRM_GET_JSON_INFO_MIN = 50;
    private static final int FIRM_GET_JSON_INFO_MAX = 100;
    private static final int FIRM_SEND_PROGRESS_MIN = 100;
    private static final int FIRM_SEND_PROGRESS_MAX = 600;
    private static final int FIRM_EXTRACT_PROGRESS_MIN = 0;
    private static final int FIRM_EXTRACT_PROGRESS_MAX = 50;

    /* progress timings */
    private static final int PROGRESS_UPDATE_INTERVAL_MSEC = 500;
    /**
     * Durations over which the extract and JSON slices are spread; they only pace the animation
     * and do not limit the steps themselves.
     */
    private static final int FIRM_GET_JSON_INFO_MSEC = 1 * 60 * 1000;
    private static final int FIRM_EXTRACT_REQUIRE_MSEC = 30 * 1000;

    private Button m_updateButton = null; // update button
    private ProgressBar m_progressBar = null;
    private TextView m_updateTextView = null;
    /**
     * True between onStart and onStop; doExtractFile checks it between extraction steps and gives
     * up if the activity has stopped.
     */
    private boolean m_activityAlive = false;
    /**
     * True between onResume and onPause; the worker checks it after each long step and ends with
     * the background error dialog once it turns false.
     */
    private boolean m_activityIsForeground = false;
    private String m_deviceName = "";
    private String m_toBeUpdatedVersion = "";
    private Thread m_progressBarThread = null;
    private int m_totalSize = 0;
    /**
     * Worst-case seconds for the printer to finish writing; it both paces the 700–900 slice and
     * bounds the postProcessing polling loop.
     */
    private int m_firmwareUpdateWorstSecond = 0;
    /**
     * Blocks onBackPressed while set; set after the worker starts and cleared by resetUi and
     * onStop.
     */
    private boolean m_updateOnProgress = false;
    private long m_lastProgressTimeMills = 0;  // last received progress update time(by millis). used for performance tuning.
    /**
     * onProgress posts at most one bar update per this many milliseconds, so a fast send does not
     * flood the UI thread.
     */
    private final static long MINIMUM_PROGRESS_INTERVAL_MILLS = 100; // minimum progress update time
    /**
     * Starts as "target equals installed version" and is then overwritten by the value
     * enumUpdateAreas leaves in its one-element array.
     */
    private boolean m_forceUpdate = false;
    /**
     * Created fresh on each pass of the update loop and set back to null on every exit path;
     * onPause reads it to call stopUpdate.
     */
    private FirmwareUpdater m_firmwareUpdater = null;
    private String mTypeName = "";
    private PrinterData mConnectPrinterData = null;

    /**
     * When non-null, the package is read from this content URI instead of the downloaded file in
     * private storage.
     */
    private Uri mLocalFile = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_firmware_update_update);

        // Build the description text
        TextView desriptionTextView = (TextView)findViewById(R.id.description_red_textview);
        StringBuilder sb = new StringBuilder(256);
        sb.append(getString(R.string.FWUP_Lbl_Please_Push_Update_Button)).append("\n\n");
        sb.append(getString(R.string.FWUP_Lbl_There_Is_A_Risk_Of_Break)).append("\n\n");
        sb.append("1. ").append(getString(R.string.FWUP_Lbl_It_May_Take_A_Long_Time_Depend_On_Interface)).append("\n\t   ");
        sb.append(getString(R.string.FWUP_Lbl_Max_Time_Of_Network_For_Android)).append("\n\t   ");
        sb.append(getString(R.string.FWUP_Lbl_Max_Time_Of_Bluetooth_For_Android)).append("\n\n");
        sb.append("2. ").append(getString(R.string.FWUP_Lbl_Cannot_Interrupt_Or_Stop)).append("\n\n");
        sb.append("3. ").append(getString(R.string.FWUP_Lbl_Confirm_Smart_Device_Battery_Enough)).append("\n\n");
        sb.append("4. ").append(getString(R.string.FWUP_Lbl_Confirm_Printer_Status)).append("\n\n");
        sb.append("5. ").append(getString(R.string.FWUP_Lbl_Confirm_Connection_To_Printer_Good_Condition)).append("\n\n");
        sb.append("6. ").append(getString(R.string.FWUP_Lbl_Dont_Operate_Smart_Device_When_Updating)).append("\n\n");
        sb.append("7. ").append(getString(R.string.FWUP_Lbl_Dont_Power_Off_When_Updating)).append("\n\n");
        sb.append("8. ").append(getString(R.string.FWUP_Lbl_Dont_Disconnect_When_Updating));
        desriptionTextView.setText(sb.toString());

        m_updateButton = (Button) findViewById(R.id.BSW_Btn_Update);
        m_updateButton.setOnClickListener(this);

        m_progressBar = (ProgressBar) findViewById(R.id.update_progressbar);
        m_progressBar.setMax(PROGRESS_MAX); // set progress max

        m_updateTextView = (TextView) findViewById(R.id.update_textview);
        m_updateTextView.setText(getString(R.string.FWUP_Updating_Firmware) + "\n" + getText(R.string.FWUP_Lbl_Please_Wait));

        m_deviceName = getIntent().getStringExtra("DEVICE_NAME");
        m_toBeUpdatedVersion = getIntent().getStringExtra("TO_BE_UPDATED_VERSION");
        // Forcing is chosen when the installed version (FIRMWARE_VERSION) equals the target, e.g.
        // "1.00" and "1.00"; FIRMWARE_VERSION must be present because equals is called on it.
        m_forceUpdate = getIntent().getStringExtra("FIRMWARE_VERSION").equals(m_toBeUpdatedVersion);

        // Get the type name, printer data and local file from the Intent
        mTypeName = getIntent().getStringExtra("TYPE_NAME");
        mConnectPrinterData = (PrinterData)getIntent().getSerializableExtra("CONNECT_PRINTER_DATA");
        // Intent data is the optional user-picked local package consumed by the EFX_TO_ZIP step.
        mLocalFile = getIntent().getData();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        if (view == m_updateButton) {

            m_progressBar.setVisibility(View.VISIBLE);
            m_updateTextView.setVisibility(View.VISIBLE);

            m_updateButton.setEnabled(false);
            // Keeps the screen awake for the whole update; resetUi clears the flag on every
            // outcome.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            // All extraction and printer I/O run off the UI thread; results come back through
            // runOnUiThread in the do* handlers.
            new Thread(firmwareUpdateRunnable).start();

            m_updateOnProgress = true;
        }
    }

    /**
     * Returns the screen to its pre-update state; it must run on the UI thread, which is why every
     * caller posts it through runOnUiThread.
     */
    private void resetUi() {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        m_progressBar.setVisibility(View.GONE);
        m_progressBar.setProgress(0);
        m_updateTextView.setText("");
        m_updateTextView.setVisibility(View.GONE);
        m_updateButton.setEnabled(true);

        m_updateOnProgress = false;
    }

    /**
     * Called from the worker when the package cannot be turned into a valid RCX or the updater
     * reports error id 2; it treats the stored package as bad so the user must download it again.
     */
    private void doExtractFileError() {

        /*
         * Delete the downloaded and extracted files
         */
        String filename = FirmwareFilenames.filenameOf(mTypeName, m_toBeUpdatedVersion);
        // Removes both the stored package for this type/version and the extracted RCX image.
        deleteFile(filename);
        deleteFile("FIRMWARE_RCX");

        /*
         * Mark the firmware as not downloaded
         */
        List<FirmwareAvailabilityInfo> list = AppPrefs.loadFirmwareUpdateInfo(this, mTypeName);
        // Only entries whose version equals the target lose their downloaded mark; the full list
        // is saved back so other versions keep their state.
        for(FirmwareAvailabilityInfo info : list) {
            if (info.firmwareVersion.equals(m_toBeUpdatedVersion)) {
                info.clearDownloaded();
            }
        }
        AppPrefs.saveFirmwareUpdateInfo(this, list, mTypeName);

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                resetUi();

                // The OK button leads back to the file selection screen so a fresh download can be
                // chosen.
                m_progressBar.setVisibility(View.GONE);
                FirmwareUpdateDialogBuilder.showDialogOk(
                        FirmwareUpdateUpdateActivity.this,
                        getString(R.string.FWUP_Msg_Firmware_File_IS_Something_Wrong) + " "
                                + getString(R.string.FWUP_Msg_Please_Download_Firmware_Again),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backToFileSelectActivity();
                            }
                        } );

            }
        } );

    }

    /**
     * Used when the printer connection cannot be opened or area enumeration reports error id 1;
     * the downloaded package is kept so the update can be retried.
     */
    private void doSendFileConnectionError() {

        deleteFile("FIRMWARE_RCX");

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                resetUi();
                String message = "";
                PrinterInfo printerInfo = AppPrefs.loadPrinterInfo((TMUtilityApplication) getApplicationContext());
                // Port type 0 gets the advice to switch networks; every other port type gets the
                // generic connection check message.
                if (printerInfo.getPortType() == 0) {
                    message = getString(R.string.FWUP_Msg_Cannot_Communicate_Printer) + " "
                            + getString(R.string.FWUP_Msg_Change_Network_Can_Use_Printer);
                } else {
                    message = getString(R.string.FWUP_Msg_Cannot_Communicate_Printer) + " "
                            + getString(R.string.FWUP_Msg_Confirm_Connection_To_Printer);
                }
                FirmwareUpdateDialogBuilder.showDialogOk(
                        FirmwareUpdateUpdateActivity.this,
                        message,
                        null );
            }
        } );

    }

    /**
     * Used when sending fails or the computed size or time is not positive; the dialog tells the
     * user to power-cycle the printer.
     */
    private void doSendFileFailureError() {

        deleteFile("FIRMWARE_RCX");

        // The worker thread clears the field right after this call
        final FirmwareUpdater updater = m_firmwareUpdater;

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                resetUi();
                String message = getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + " "
                        + getString(R.string.FWUP_Msg_Cycle_Power_And_Update_Again);
                // EFX Mot
                if (null != updater && FirmwareDef.kFWTypeEfxMot ==
                        updater.getFirmwareType() ) {
                    // The updater is read from the captured local, so the firmware type is still
                    // available after the worker has nulled the field; the EfxMot type gets its
                    // own power-cycle text.
                    message = getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + " "
                            + getString(R.string.FWUP_Msg_Cycle_Power_And_Update_Again_EfxMot);
                }
                FirmwareUpdateDialogBuilder.showDialogOk(
                        FirmwareUpdateUpdateActivity.this,
                        message,
                        null );
            }
        } );

    }

    /**
     * Used when polling still returns 5 after the worst-case time: the printer did not confirm the
     * version, so the user is told to check after reboot and offered a different interface.
     */
    private void doCheckUpdatedAreasConnectionError() {

        deleteFile("FIRMWARE_RCX");

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                resetUi();
                String message = getString(R.string.FWUP_Msg_Cannot_Confirm_Version) + " "
                        + getString(R.string.FWUP_Msg_Confirm_Version_After_Reboot) + " "
                        + getString(R.string.FWUP_Msg_If_Update_Is_Failed_Do_Update_Again);
                // The notice is appended on its own lines after the main message.
                message += "\n";
                message += (getString(R.string.FWUP_Msg_Notice) + "\n");
                message += getString(R.string.FWUP_Msg_Update_Via_USB_Interface);
                FirmwareUpdateDialogBuilder.showDialogOk(
                        FirmwareUpdateUpdateActivity.this,
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backToFileSelectActivity();
                            }
                        } );
            }
        } );

    }

    /**
     * Used for any final postProcessing result other than 0 or 5.
     */
    private void doCheckUpdatedAreasVersionCheckError() {

        deleteFile("FIRMWARE_RCX");

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                resetUi();
                String message = getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + " "
                        + getString(R.string.FWUP_Msg_Please_Update_Again);
                FirmwareUpdateDialogBuilder.showDialogOk(
                        FirmwareUpdateUpdateActivity.this,
                        message,
                        null );
            }
        } );

    }

    /**
     * Reached both when the printer already has the target version and after a confirmed update;
     * it shows the version from m_toBeUpdatedVersion.
     */
    private void doCheckUpdatedAreasSuccess() {

        deleteFile("FIRMWARE_RCX");

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                resetUi();
                String message = String.format(getString(R.string.FWUP_Msg_Success_Update_Firmware) + " "
                                + getString(R.string.FWUP_Msg_Write_To_Specific_version),
                        m_toBeUpdatedVersion);
                FirmwareUpdateDialogBuilder.showDialogOk(
                        FirmwareUpdateUpdateActivity.this,
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(FirmwareUpdateUpdateActivity.this, FirmwareUpdateFileSelectActivity.class);
                                intent.putExtra("SELECT_FIRMEWARE_INDEX", getIntent().getIntExtra("SELECT_FIRMEWARE_INDEX", 0));
                                intent.putExtra("DEVICE_NAME", getIntent().getStringExtra("DEVICE_NAME"));
                                // Unlike backToFileSelectActivity, this passes the new version as
                                // FIRMWARE_VERSION so the selection screen reflects the updated
                                // printer.
                                intent.putExtra("FIRMWARE_VERSION", m_toBeUpdatedVersion);
                                intent.putExtra("TYPE_NAME", getIntent().getStringExtra("TYPE_NAME"));
                                // CLEAR_TOP returns to an existing selection activity instead of
                                // stacking another copy above this one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("CONNECT_PRINTER_DATA", mConnectPrinterData);
                                startActivity(intent);
                            }
                        } );
            }
        } );

    }

    /**
     * Shown whenever the activity left the foreground during an update step; onPause has already
     * asked the updater to stop.
     */
    private void doSendToBackgroundError() {

        deleteFile("FIRMWARE_RCX");

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                resetUi();
                String message = getString(R.string.FWUP_Msg_Failed_To_Update_Firmware) + " "
                        + getString(R.string.FWUP_Msg_Cycle_Power_And_Update_Again);
                FirmwareUpdateDialogBuilder.showDialogOk(FirmwareUpdateUpdateActivity.this, message, null );
            }
        } );

    }

    /**
     * Worker body: extract, read the header, then up to two passes of open/enumerate/send/poll,
     * ending in one result dialog; each early return first closes the connection if it is open and
     * nulls m_firmwareUpdater.
     */
    private final Runnable firmwareUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            EpsonIoWrapper epsonIo = null;   // EPOS SDK Wrapper

            // Extraction is bracketed by the 0–50 animation; stopPeriodicalProgress then
            // interrupts it before the 50–100 wait animation takes over the field.
            startExtractFileProgress();
            boolean isSuccess = doExtractFile();
            stopPeriodicalProgress();
            startWaitGetJSONInfoProgress();

            /*
             * Stop if the activity went to the background
             */
            if (!m_activityIsForeground) {
                // The foreground check comes before the extraction result, so leaving the screen
                // wins over a bad file and the stored package is not marked as not downloaded.
                doSendToBackgroundError();
                return;
            }

            if (!isSuccess) {
                doExtractFileError();
                return;
            }

            /*
             * Read the RCX header
             */
            RcxHeaderAnalyzer analyzer = getRcxHeaderAnalyzer();
            // A missing or invalid RCX header is treated like a bad package.
            if (null == analyzer) {
                doExtractFileError();
                return;
            }

            // updateErrorId and the forceUpdate array below are one-element out-parameters that
            // enumUpdateAreas can write back into.
            int [] updateErrorId = new int[1];
            int retryCount = 0;

            int ret = 0;

            // One retry: the loop repeats only when the final poll returned 1001, and ++retryCount
            // runs only then, so the first 1001 gives 1 (retry) and a second gives 2 (stop), at
            // most two passes.
            do
            {
                try {
                    // An open failure is reported as a connection error and keeps the downloaded
                    // file.
                    epsonIo = CommunicationPrimitives.openAndGetEpsonIo(getApplicationContext());
                } catch (EpsonIoException e) {
                    doSendFileConnectionError();
                    return;
                }

                // Clears the connection's buffer right after opening, before the updater first
                // talks to the printer.
                CommunicationPrimitives.clearBuffer(epsonIo);

                /*
                 * Create the updater
                 */
                m_firmwareUpdater = new FirmwareUpdater();
                // The updater is built from the saved printer data and the parsed RCX header
                // before it is asked anything.
                m_firmwareUpdater.initialize(getApplicationContext(), mConnectPrinterData);

                m_firmwareUpdater.setRcxHeader(analyzer);

                /*
                 * Find the areas to update
                 */
                updateErrorId[0] = 1;
                // The current force flag goes in and the possibly changed value is copied back, so
                // later size, send and time calls use the updater's decision.
                boolean[] forceUpdate = { m_forceUpdate };
                List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas = m_firmwareUpdater.enumUpdateAreas(epsonIo, m_toBeUpdatedVersion, forceUpdate, updateErrorId);
                m_forceUpdate = forceUpdate[0];

                if (!m_activityIsForeground) {
                    CommunicationPrimitives.closeEpsonIo(epsonIo);
                    doSendToBackgroundError();
                    m_firmwareUpdater = null;
                    return;
                }

                // 1 is set before the call, so a result still equal to 1 is handled as a
                // connection failure; 2 means the file is bad; any other value continues.
                if (updateErrorId[0] == 1) {
                    CommunicationPrimitives.closeEpsonIo(epsonIo);
                    doSendFileConnectionError();
                    m_firmwareUpdater = null;
                    return;
                }

                if (updateErrorId[0] == 2) {
                    CommunicationPrimitives.closeEpsonIo(epsonIo);

                    doExtractFileError();

                    m_firmwareUpdater = null;
                    return;
                }

                // Orders areas by their integer key ascending, e.g. keys 3, 1, 2 become 1, 2, 3,
                // before the size, send and time calculations walk the list.
                Collections.sort(areas, new Comparator<Pair<Integer, FirmwareDef.UpdateRequiredType>>() {
                    public int compare(Pair<Integer, FirmwareDef.UpdateRequiredType> pairL, Pair<Integer, FirmwareDef.UpdateRequiredType> pairR) {
                        return pairL.first - pairR.first;
                    }
                });

                {
                    boolean show_success_message = false;

                    boolean is_areas_version_changed = false;
                    for(Pair<Integer, FirmwareDef.UpdateRequiredType> area : areas) {
                        // One area marked UPDATE_REQUIRED is enough to make sending necessary.
                        if (area.second == FirmwareDef.UpdateRequiredType.UPDATE_REQUIRED) {
                            is_areas_version_changed = true;
                            break;
                        }
                    }

                    // With no area needing an update and no forcing, the printer already runs the
                    // target, so success is shown without sending anything.
                    show_success_message = !is_areas_version_changed && !m_forceUpdate;

                    if (show_success_message) {
                        CommunicationPrimitives.closeEpsonIo(epsonIo);
                        doCheckUpdatedAreasSuccess();
                        m_firmwareUpdater = null;
                        return;
                    }
                }

                // Ends the JSON-wait animation; from here the send callbacks drive the bar.
                stopPeriodicalProgress();

                /*
                 * Calculate the size to send
                 */
                m_totalSize = calcTotalSize(areas, m_forceUpdate);
                // A size of zero or less, including the 0 returned when the RCX file cannot be
                // opened, aborts before any data is sent.
                if (0 >= m_totalSize) {
                    CommunicationPrimitives.closeEpsonIo(epsonIo);
                    doSendFileFailureError();
                    m_firmwareUpdater = null;
                    return;
                }

                /*
                 * Send the firmware
                 */
                m_firmwareUpdater.setProgressListener(FirmwareUpdateUpdateActivity.this);
                // This call blocks the worker through the whole send and any reboot wait; the
                // connection is closed right after, whatever the result.
                boolean isSuccess2 = doSendFirmware(epsonIo, areas, m_forceUpdate);

                CommunicationPrimitives.closeEpsonIo(epsonIo);

                if (!m_activityIsForeground) {
                    doSendToBackgroundError();
                    m_firmwareUpdater = null;
                    return;
                }

                if (!isSuccess2) {
                    doSendFileFailureError();
                    m_firmwareUpdater = null;
                    return;
                }

                /*
                 * Calculate the worst-case update time
                 */
                m_firmwareUpdateWorstSecond = calcUpdateTime(areas, true);
                // The runnable always asks for the force-update figure (all areas); a non-positive
                // time is treated as a send failure.
                if (0 >= m_firmwareUpdateWorstSecond) {
                    doSendFileFailureError();
                    m_firmwareUpdater = null;
                    return;
                }

                // Runs the 700–900 animation on its own thread so the worker can poll at the same
                // time.
                startWaitUpdateDoneProgress();

                if (!m_activityIsForeground) {
                    doSendToBackgroundError();
                    m_firmwareUpdater = null;
                    return;
                }

                /*
                 * Check the result, repeating while it returns 5 within the worst-case time
                 */
                long start_time = System.currentTimeMillis();
                // Polls until the worst-case time runs out, e.g. 120 s gives a deadline 120000 ms
                // after start; only a return of 5 keeps polling, and any other value ends the loop
                // at once.
                while (start_time + m_firmwareUpdateWorstSecond * 1000L > System.currentTimeMillis())
                {
                    ret = m_firmwareUpdater.postProcessing(FirmwareUpdateUpdateActivity.this.getApplicationContext());
                    if (5 != ret)
                    {
                        break;
                    }
                }

                // Stops the update animation whether polling ended by result or by deadline.
                stopPeriodicalProgress();
            } while (1001 == ret && ++retryCount == 1);


            /*
             * Show the result
             */
            if (ret == 0) {
                // Result codes: 0 confirmed success, 5 still unconfirmed at the deadline, anything
                // else (including a second 1001) a failed update.
                doCheckUpdatedAreasSuccess();
            } else
            if (5 == ret) {
                doCheckUpdatedAreasConnectionError();
            } else {
                doCheckUpdatedAreasVersionCheckError();
            }

            m_firmwareUpdater = null;
        }
    };


    /**
     * Starts the 0–50 animation on a new thread stored in m_progressBarThread, replacing any
     * earlier reference there.
     */
    private void startExtractFileProgress() {
        Runnable periodicalProgressRunnable = new Runnable() {
            @Override
            public void run() {
                periodicalProgressIncrement(FIRM_EXTRACT_PROGRESS_MIN, FIRM_EXTRACT_PROGRESS_MAX, FIRM_EXTRACT_REQUIRE_MSEC);
            }
        };
        m_progressBarThread = new Thread(periodicalProgressRunnable);
        m_progressBarThread.start();
    }


    /**
     * Same pattern for the 50–100 slice over one minute; stopPeriodicalProgress interrupts it
     * later.
     */
    private void startWaitGetJSONInfoProgress() {
        Runnable periodicalProgressRunnable = new Runnable() {
            @Override
            public void run() {
                periodicalProgressIncrement(FIRM_GET_JSON_INFO_MIN, FIRM_GET_JSON_INFO_MAX, FIRM_GET_JSON_INFO_MSEC);
            }
        };
        m_progressBarThread = new Thread(periodicalProgressRunnable);
        m_progressBarThread.start();
    }

    /**
     * Runs on the caller's thread, so it blocks the worker for the reboot time while moving the
     * bar from 600 to 700.
     */
    private void waitForRebootProgress(int second) {
        final int time = second * 1000;
        periodicalProgressIncrement(FIRM_REBOOT_PROGRESS_MIN, FIRM_REBOOT_PROGRESS_MAX, time);
    }

    /**
     * The time is read when the thread runs, so m_firmwareUpdateWorstSecond must be set before
     * this starts.
     */
    private void startWaitUpdateDoneProgress() {
        Runnable periodicalProgressRunnable = new Runnable() {
            @Override
            public void run() {
                periodicalProgressIncrement(FIRM_UPDATE_PROGRESS_MIN, FIRM_UPDATE_PROGRESS_MAX, m_firmwareUpdateWorstSecond * 1000);
            }
        };
        m_progressBarThread = new Thread(periodicalProgressRunnable);
        m_progressBarThread.start();
    }


    /**
     * Interrupts only the thread currently stored in the field; copying to a local avoids reading
     * the field twice.
     */
    private void stopPeriodicalProgress() {
        Thread progressBarThread = m_progressBarThread;
        if (null != progressBarThread) {
            progressBarThread.interrupt();
        }
    }


    private void setProgressText() {
        String text = getString(R.string.FWUP_Updating_Firmware) + "\n" + getString(R.string.FWUP_Lbl_Please_Wait) + " ";
        // Shows the bar as a percent with one decimal from integer math, e.g. progress 357 of 1000
        // gives 357 / 10 = 35 and 357 % 10 = 7, so "[35.7%]".
        m_updateTextView.setText(text + "[" + m_progressBar.getProgress() * 1000 / m_progressBar.getMax() / 10 + "." + m_progressBar.getProgress() * 1000 / m_progressBar.getMax() % 10 + "%]");
    }


    /**
     * Linearly maps elapsed time onto min..max, updating the bar about every 500 ms; e.g. 0–50
     * over 30000 ms reads 25 after 15000 ms.
     */
    private void periodicalProgressIncrement(int min, int max, int time) {

        // A zero duration does nothing and also avoids dividing by zero below.
        if (0 == time) {
            return;
        }

        // Reversed bounds collapse to max, so the bar stays at max for the whole period.
        if (min > max) {
            min = max;
        }
        final int progress_min = min;
        final int progress_max = max;
        long start_time = System.currentTimeMillis();
        long run_until = start_time + time;

        while (System.currentTimeMillis() < run_until)
        {
            // The loop ends early when ThreadUtil.toWaite returns false, otherwise when the
            // deadline passes.
            boolean ret = ThreadUtil.toWaite(PROGRESS_UPDATE_INTERVAL_MSEC);
            if (!ret) {
                break;
            }

            float h = (float)(System.currentTimeMillis() - start_time);
            final int progress = (int) (h / time * (progress_max - progress_min)) + progress_min;
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    m_progressBar.setProgress(progress);
                    setProgressText();
                }
            } );
        }
    }


    @Override
    public void onProgress(final int progress) {
        // Throttles by wall-clock time; the timestamp is updated on the calling thread after
        // posting, so a callback less than 100 ms after the last one is dropped.
        if ((System.currentTimeMillis()-m_lastProgressTimeMills) > MINIMUM_PROGRESS_INTERVAL_MILLS) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    // Maps bytes sent onto 100–600, e.g. 100000 of 200000 gives 0.5 × 500 + 100 =
                    // 350; a zero total size jumps straight to 600.
                    double rate = (m_totalSize > 0) ? (double) progress / (double) m_totalSize : 1.0;
                    int newProgress = (int) (rate * (double) (FIRM_SEND_PROGRESS_MAX-FIRM_SEND_PROGRESS_MIN)) + FIRM_SEND_PROGRESS_MIN;
                    m_progressBar.setProgress(newProgress);
                    setProgressText();
                }
            } );
            m_lastProgressTimeMills = System.currentTimeMillis();
        }
    }


    /**
     * Passes back the original extras unchanged, including the pre-update FIRMWARE_VERSION.
     */
    private void backToFileSelectActivity() {
        Intent intent = new Intent(FirmwareUpdateUpdateActivity.this, FirmwareUpdateFileSelectActivity.class);
        intent.putExtra("SELECT_FIRMEWARE_INDEX", getIntent().getIntExtra("SELECT_FIRMEWARE_INDEX", 0));
        intent.putExtra("DEVICE_NAME", getIntent().getStringExtra("DEVICE_NAME"));
        intent.putExtra("FIRMWARE_VERSION", getIntent().getStringExtra("FIRMWARE_VERSION"));
        intent.putExtra("TYPE_NAME", getIntent().getStringExtra("TYPE_NAME"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CONNECT_PRINTER_DATA", mConnectPrinterData);
        startActivity(intent);
    }

    /**
     * Returns null when FIRMWARE_RCX is missing or its header is not valid, and the runnable maps
     * null to the bad-file path.
     */
    private RcxHeaderAnalyzer getRcxHeaderAnalyzer() {
        InputStream inputFile = null;
        try {
            inputFile = openFileInput("FIRMWARE_RCX");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // The analyzer is built from the open stream before it is closed, and valid() is checked
        // only after closing.
        RcxHeaderAnalyzer analyzer = new RcxHeaderAnalyzer(inputFile);

        try {
            inputFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!analyzer.valid()) {
            analyzer = null;
        }

        return analyzer;

    }


    /**
     * Reads the entry name from FIRMWARE_ZIP; returns an empty string if that file is missing,
     * which doExtractFile treats as failure.
     */
    private String getUnzippedFilename() {
        InputStream fileZip = null;
        try {
            fileZip = openFileInput("FIRMWARE_ZIP");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        // FIRMWARE_ZIP must still exist here, which is why doExtractFile deletes it only in its
        // outer finally.
        String unzipped_filename_in_zip = EfxExtractor.getUnzippedFilename(fileZip);

        try {
            fileZip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return unzipped_filename_in_zip;
    }


    /**
     * The three conversions in the order doExtractFile runs them, each reading the previous step's
     * output file.
     */
    private enum ExtractType {
        EFX_TO_ZIP,
        ZIP_TO_CRYPTEDRCX,
        CRYPTEDRCX_TO_RCX,
    }

    /**
     * Used by the first two steps, which need no password.
     */
    private boolean extract(ExtractType extract_type) {
        return extract(extract_type, "");
    }

    /**
     * Converts one stage file into the next in private storage; returns false when a stream cannot
     * be opened or the converter fails, closing any stream it opened.
     */
    private boolean extract(ExtractType extract_type, String password) {

        boolean result;
        String input_filename = "";
        String output_filename = "";

        InputStream fileInput = null;
        OutputStream fileXcr = null;

        /*
         * Select the input and output files
         */
        switch (extract_type) {
            case EFX_TO_ZIP:
                // A local file given by URI is read through the content resolver
                if (null != mLocalFile) {
                    try {
                        fileInput = getApplicationContext().getContentResolver().openInputStream(mLocalFile);
                    } catch (FileNotFoundException e) {
                        return false;
                    }
                } else {
                    // Without a local URI the input is the downloaded package named from the type
                    // name and target version.
                    input_filename = FirmwareFilenames.filenameOf(mTypeName, m_toBeUpdatedVersion);
                }
                output_filename = "FIRMWARE_ZIP";
                break;
            case ZIP_TO_CRYPTEDRCX:
                input_filename = "FIRMWARE_ZIP";
                output_filename = "FIRMWARE_CRYPTED_RCX";
                break;
            case CRYPTEDRCX_TO_RCX:
                input_filename = "FIRMWARE_CRYPTED_RCX";
                output_filename = "FIRMWARE_RCX";
                break;
        }


        /*
         * Remove an old output file
         */
        {
            // Any stale output from an earlier run is removed before writing; on failure a partial
            // output may remain.
            deleteFile(output_filename);
        }

        /*
         * Open the input stream
         */
        if (null == fileInput) {
            // Skipped for EFX_TO_ZIP with a URI, where the stream is already open.
            try {
                fileInput = openFileInput(input_filename);
            } catch (FileNotFoundException e) {
                return false;
            }
        }

        /*
         * Open the output stream
         */
        try {
            // MODE_PRIVATE creates or truncates the file in this app's private storage.
            fileXcr = openFileOutput(output_filename,MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            try {
                fileInput.close();
            } catch (IOException e2) {
            }
            return false;
        }

        /*
         * Convert the file
         */
        switch(extract_type) {
            case EFX_TO_ZIP:
                result = EfxExtractor.efxToZip(fileInput, fileXcr);
                break;
            case ZIP_TO_CRYPTEDRCX:
                result = EfxExtractor.zipToCtyptedRcx(fileInput, fileXcr);
                break;
            case CRYPTEDRCX_TO_RCX:
                result = EfxExtractor.cryptedRcxToRcx(fileInput, fileXcr, password);
                break;
            default:
                result = false;
                break;
        }


        /*
         * Close the streams
         */
        if (!result) {
            // On failure both streams are closed and false is returned; close errors are only
            // logged.
            try {
                fileXcr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fileInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        try {
            fileXcr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fileInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Runs the three conversion steps, leaving only FIRMWARE_RCX behind on success; nested finally
     * blocks remove the ZIP and encrypted intermediates on every exit after the first step.
     */
    private boolean doExtractFile() {

        // The first step runs before the try, so if it fails a partial FIRMWARE_ZIP is not removed
        // here.
        if (!extract(ExtractType.EFX_TO_ZIP)) {
            return false;
        }
        try {

            /*
             * Stop if the activity was stopped
             */
            if (!m_activityAlive) {
                return false;
            }

            if (!extract(ExtractType.ZIP_TO_CRYPTEDRCX)) {
                return false;
            }

            try {
                if (!m_activityAlive) {
                    return false;
                }

                /*
                 * The name of the file in the zip is the password for the next step
                 */
                String unzipped_filename = getUnzippedFilename();
                if (unzipped_filename.isEmpty()) {
                    return false;
                }

                if (!extract(ExtractType.CRYPTEDRCX_TO_RCX, unzipped_filename)) {
                    return false;
                }

                if (!m_activityAlive) {
                    deleteFile("FIRMWARE_RCX");
                    return false;
                }
            }
            finally {
                /*
                 * Always delete the intermediate file
                 */
                deleteFile("FIRMWARE_CRYPTED_RCX");
            }
        }
        finally {
            /*
             * Always delete the intermediate file
             */
            deleteFile("FIRMWARE_ZIP");
        }

        return true;
    }

    /**
     * Chooses the update-all or changed-areas estimate; the runnable passes true and so always
     * gets the update-all figure.
     */
    private int calcUpdateTime(
            List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas,
            boolean is_force_update) {
        int time = 0;
        if (is_force_update) {
            time = m_firmwareUpdater.calcUpdateAllTime(areas);
        }
        else {
            time = m_firmwareUpdater.calcUpdateTime(areas);
        }
        return time;
    }

    /**
     * Opens the RCX image for the updater to size; the total is used as the denominator in
     * onProgress, and 0 signals failure.
     */
    private int calcTotalSize(List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas, boolean is_force_update) {

        InputStream rcxInput = null;
        try {
            rcxInput = openFileInput("FIRMWARE_RCX");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        }

        int size;
        if (is_force_update) {
            size = m_firmwareUpdater.calcAllSize(rcxInput, areas);
        }
        else {
            size = m_firmwareUpdater.calcSendSize(rcxInput, areas);
        }

        try {
            rcxInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Sends the RCX image in port-dependent chunks, then waits out the reboot animation; returns
     * false if the file is missing or the updater reports failure.
     */
    private boolean doSendFirmware(EpsonIoWrapper epsonIo, List<Pair<Integer, FirmwareDef.UpdateRequiredType>> areas, boolean is_force_update) {

        boolean is_success = true;
        InputStream rcxInput = null;
        try {
            rcxInput = openFileInput("FIRMWARE_RCX");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        int chunk = 0;
        PrinterInfo printer_info = AppPrefs.loadPrinterInfo((TMUtilityApplication)getApplicationContext());
        // Port types 0 and 2 share the larger network chunk; the default branch is placed before
        // them but only catches unlisted values.
        switch (printer_info.getPortType()) {
            case 1:
                chunk = BLUETOOTH_BUFFER_SIZE;
                break;
            default:
                chunk = 1024;
                break;
            case 0:
            case 2:
                chunk = WIFI_BUFFER_SIZE;
                break;
        }

        is_success = m_firmwareUpdater.updateFirmware(epsonIo, rcxInput, areas, chunk, is_force_update, printer_info.getPortType());

        try {
            rcxInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!is_success) {
            return false;
        }

        // -1 means no reboot wait; any other value blocks the worker for that many seconds in
        // waitForRebootProgress.
        int reboot_time = m_firmwareUpdater.calcRebootTime();
        if(-1 != reboot_time) {
            waitForRebootProgress(reboot_time);
        }

        return is_success;
    }


    @Override
    public void onStart() {
        super.onStart();
        m_activityAlive = true;
    }

    @Override
    public void onStop() {
        // Clearing m_updateOnProgress here lets Back leave the screen after returning even if the
        // worker is still running.
        m_activityAlive = false;
        m_updateOnProgress = false;

        super.onStop();
    }

    @Override
    public void onResume() {

        m_activityIsForeground = true;

        super.onResume();
    }

    @Override
    public void onPause() {

        m_activityIsForeground = false;

        // Local copy because the worker can null the field; stopUpdate asks the running update to
        // stop, and the worker then reports the background error.
        FirmwareUpdater updater = m_firmwareUpdater;
        if (null != updater) {
            updater.stopUpdate();
        }

        super.onPause();
    }

    /**
     * Back is ignored during an update; otherwise it goes to file selection instead of finishing
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (!m_updateOnProgress) {
            backToFileSelectActivity();
        }
    }
}
