/*
 * Updates printer firmware one file at a time on background threads. update() stores the inputs
 * and runs startUpdate on a new thread, and runUpdate connects an ePOS2 PrinterAdvanced and starts
 * updateFirmware with this object as the listener. A result of 0 in onUpdateFirmware leads to
 * checkAfterUpdate, which on another thread disconnects, waits for the printer to restart,
 * reconnects to read device information and compares the reported version with the expected one.
 * onFinish reports each outcome to the callback and, for updateSuccessNext, calls startUpdate
 * again on the same thread, so mCurrentUpdateCount and mIsUpdateSuccess carry across files.
 */
package com.epson.tmutility.firmwareupdate.update;

import android.content.Context;
import android.net.Uri;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.FirmwareInfo;
import com.epson.epos2.printer.FirmwareOption;
import com.epson.epos2.printer.FirmwareUpdateListener;
import com.epson.epos2.printer.PrinterAdvanced;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.firmwareupdate.common.FirmwareUpdatePreference;
import com.epson.tmutility.firmwareupdate.common.FirmwareVersionController;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.EpsonIoControllerResult;
import com.epson.tmutility.library.communication.PortInfo;
import com.epson.tmutility.library.epossdk.BuilderFactory;
import com.epson.tmutility.library.epossdk.EPOS2Utility;
import com.epson.tmutility.library.json.JSONKey;
import com.epson.tmutility.library.json.JSONKeyHubBox;
import com.epson.tmutility.library.json.JSONKeyPrinterSpec;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

class FirmwareUpdateController implements FirmwareUpdateListener {

    /**
     * Progress positions by stage: initialize 10, connect 100, image sending 100–400, restart wait
     * 400–700, reconnect 700–900, version check 950.
     */
    private static final int PROGRESS_INITIALIZE = 10;
    private static final int PROGRESS_OPEN_PORT = 100;
    private static final int PROGRESS_CHECK_CERTIFICATE = 50;
    private static final int PROGRESS_START_UPDATE = 100;
    private static final int PROGRESS_END_UPDATE = 400;
    private static final int PROGRESS_START_WAITE_RESTART = 400;
    private static final int PROGRESS_END_WAITE_RESTART = 700;
    private static final int PROGRESS_START_RECONNECT= 700;
    private static final int PROGRESS_END_RECONNECT = 900;
    private static final int PROGRESS_VERSION_CHECK = 950;

    /**
     * Result codes passed to FirmwareUpdateCallback.onFinish; updateSuccessNext means the current
     * file is done, more remain and the run continues.
     */
    static final int updateSuccess = 0;
    static final int updateSuccessNext = 100;
    static final int updateErrorParameter = 1;
    static final int updateErrorCommunication = 2;
    static final int updateErrorUpdate = 4;
    static final int updateErrorReconnect = 5;
    static final int updateErrorCheckVersion = 6;

    private FirmwareUpdateCallback mCallback = null;
    private Context mContext = null;
    private PrinterInfo mPrinterInfo = null;
    private PrinterAdvanced mPrinter = null;
    private FwUpdateInfo mFwUpdateInfo = null;
    /**
     * Files to write, in order; mCurrentUpdateCount is the 1-based position of the file in
     * progress, so its entry is at index count-1.
     */
    List<FwUpdateInfo.FwInfo> mUpdateFirmList;
    private int mCurrentUpdateCount = 0;
    /**
     * Set once any file has been verified; onUpdateFirmware uses it to decide how results 50 and
     * 255 are handled.
     */
    private boolean mIsUpdateSuccess = false;

    void update(Context context, FwUpdateInfo fwInfo, PrinterInfo pInfo, FirmwareUpdateCallback callback) {
        Timber.tag("FwUpdateCtrl").d("update");
        mContext = context;
        mCallback = callback;
        mFwUpdateInfo = fwInfo;
        mPrinterInfo = pInfo;
        mUpdateFirmList = fwInfo.getUpdateFirmwareInfoList();
        mCurrentUpdateCount = 0;
        mIsUpdateSuccess = false;

        // The work runs off the caller's thread, so update() returns at once.
        Thread thread = new Thread(this::startUpdate);
        thread.start();
    }

    private void startUpdate() {
        Timber.tag("FwUpdateCtrl").d("startUpdate");
        // THREAD
        onProgress(PROGRESS_INITIALIZE);

        // Advancing first makes the count 1-based, so the first run uses index 0 and each restart
        // after updateSuccessNext moves on to the next file.
        mCurrentUpdateCount++;
        if (null == mFwUpdateInfo.jsonData()) {
            onFinish(updateErrorParameter, null);
            return;
        }

        EpsonIoController controller = EpsonIoController.getInstance();
        PortInfo pInfo = controller.getPortInfo();

        // The credentials and the verification flag come from the port the app is currently set up
        // to use.
        FirmwareOption firmwareOption = new FirmwareOption();
        firmwareOption.setPrinterId(pInfo.userName());
        firmwareOption.setPrinterPassword(pInfo.authenticationCode());
        firmwareOption.setDoVerification(pInfo.doVerification());

        runUpdate(firmwareOption);
    }
    private void runUpdate(FirmwareOption firmwareOption) {
        Timber.tag("FwUpdateCtrl").d("runUpdate");
        // THREAD
        onProgress(PROGRESS_OPEN_PORT);

        try {
            Uri path = getFirmwareFilePath();
            if (null == path) {
                onFinish(updateErrorParameter, null);
                return;
            }
            URL url;
            try {
                url = new URL(path.toString());

                BuilderFactory builderFactory = new BuilderFactory();
                String printerSeries = mPrinterInfo.getPrinterName();

                // The SDK printer object is built for a series name. Hub box printers use the name
                // kept in FwUpdateInfo, and TM-T20IV, TM-T20IV-SP and TM-T82IV are built as
                // TM-m30III.
                if(HubBoxManager.isHubBoxPrinter(mPrinterInfo.getPrinterName())){
                    printerSeries = mFwUpdateInfo.printerName();
                }else if( (printerSeries.compareTo("TM-T20IV") == 0) ||
                          (printerSeries.compareTo("TM-T20IV-SP") == 0) ||
                          (printerSeries.compareTo("TM-T82IV") == 0) ) {
                    printerSeries = "TM-m30III";
                }
                mPrinter = builderFactory.getPrinterAdvanced(mContext, printerSeries, 0);
                mPrinter.connect(EPOS2Utility.convertTargetString(mPrinterInfo), -2);
                // THREAD
                onProgress(PROGRESS_OPEN_PORT);

                // Completion arrives through onUpdateFirmware, and sending progress through
                // onFirmwareUpdateProgress.
                mPrinter.updateFirmware(url, "", "", firmwareOption, this, mContext);

            } catch (MalformedURLException e) {
                onFinish(updateErrorParameter, null);
                return;
            }
        } catch (Epos2Exception e) {
            // A failure in connect or updateFirmware ends the run as a communication error;
            // onFinish disconnects mPrinter if it was created.
            onFinish(updateErrorCommunication, null);
        }
    }

    /**
     * waiteTime is the value the SDK passed with result 0; it sizes both the restart wait and the
     * reconnect window.
     */
    private void checkAfterUpdate(final int waiteTime) {
        Timber.tag("FwUpdateCtrl").d("checkAfterUpdate");
        Thread thread = new Thread(() -> {
            // THREAD
            int result = updateErrorReconnect;
            JSONData jsonData = null;
            try {
                // The old connection is dropped before the printer restarts, and the stored
                // firmware version is cleared so it stays unknown until it is read back.
                mPrinter.disconnect();
                mPrinter = null;
                mPrinterInfo.firmWareVersion("");
                FirmwareUpdatePreference.savePrinterInfo(mContext, mPrinterInfo);

                waiteRestart(waiteTime);
                // Null here means no device information was read within the window, which leaves
                // the result at updateErrorReconnect.
                jsonData = waiteReconnect(waiteTime);
                if (null != jsonData) {
                    result = checkUpdateFirmwareVersion(jsonData);
                }
            } catch (Epos2Exception e) {
                mPrinter = null;
                result = updateErrorReconnect;
            }
            if (updateSuccess == result ) {
                mIsUpdateSuccess = true;
                // For example, with two files, the first (count 1) becomes updateSuccessNext,
                // while after the second (count 2) the run is cleaned up and stays updateSuccess.
                if (mUpdateFirmList.size() > mCurrentUpdateCount) {
                    result = updateSuccessNext;
                } else {
                    cleaningUpUpdate();
                }
            }
            onFinish(result, jsonData);
        });
        thread.start();
    }
    private Uri getFirmwareFilePath() {
        File file;

        file = mFwUpdateInfo.localFile();
        if (null == file) {
            // When there is no single local file, the downloaded file for the current entry in the
            // app files directory is used.
            file = new File(mContext.getFilesDir(), mUpdateFirmList.get(mCurrentUpdateCount-1).fileName());
        }
        return Uri.fromFile(file);
    }

    private void waiteRestart(int _waitTimeSec) {
        final long WAITE_TIME_ONCE = 500L;

        final int diff = PROGRESS_END_WAITE_RESTART - PROGRESS_START_WAITE_RESTART;
        // Waits a fifth of waiteTime in seconds, polling every 500 ms. For example, 100 gives 20
        // s, and at 10 s elapsed progress is 10/20*300+400 = 550; a value below 5 gives 0, and the
        // loop ends after the first sleep.
        int waitTimeSec = _waitTimeSec / 5;
        Timber.tag("FwUpdateCtrl").d("waiteRestart(%d):%d", _waitTimeSec, waitTimeSec);

        long start = System.currentTimeMillis();
        while (true) {
            ThreadUtil.toWaite(WAITE_TIME_ONCE);

            long nowTime = System.currentTimeMillis();
            long diffTime = (nowTime - start) / 1000L;
            double now = diffTime * 1.0;
            double limit = waitTimeSec * 1.0;
            int progress = (int)((now / limit) * diff) + PROGRESS_START_WAITE_RESTART;
            onProgress(Math.min(PROGRESS_END_WAITE_RESTART, progress));

            if (waitTimeSec <= diffTime) {
                break;
            }
        }
    }
    private JSONData waiteReconnect(int _waitTimeSec) {
        final long WAITE_TIME_ONCE = 4000L;
        final int diff = PROGRESS_END_RECONNECT - PROGRESS_START_RECONNECT;
        int waitTimeSec = _waitTimeSec;

        // The reconnect window is four fifths of waiteTime, rounded down per fifth: 100 gives 80
        // s, and 7 gives 4 s.
        waitTimeSec = (waitTimeSec / 5) * 4;
        Timber.tag("FwUpdateCtrl").d("waiteReconnect(%d):%d", _waitTimeSec, waitTimeSec);

        // A one-element array, so getJson can hand back the device information it reads.
        JSONData[] jsonData = {null};

        long start = System.currentTimeMillis();
        EpsonIoController controller = EpsonIoController.getInstance();
        while (true) {
            // Each try opens the port, reads and closes it again. A read result of 0 ends the wait
            // early; otherwise it retries every 4 s until the window has passed.
            if (EpsonIoControllerResult.SUCCESS == controller.openPortType(mContext)) {
                int result = getJson(jsonData);

                controller.close();
                if (0 == result) {
                    break;
                }
            }
            ThreadUtil.toWaite(WAITE_TIME_ONCE);

            long nowTime = System.currentTimeMillis();
            long diffTime = (nowTime - start) / 1000L;
            double now = diffTime * 1.0;
            double limit = waitTimeSec * 1.0;
            int progress = (int)((now / limit) * diff) + PROGRESS_START_RECONNECT;
            onProgress(Math.min(PROGRESS_END_RECONNECT, progress));
            if (waitTimeSec <= diffTime) {
                break;
            }
        }
        // Progress jumps to the end of the stage whether or not the printer answered.
        onProgress(PROGRESS_END_RECONNECT);
        ThreadUtil.toWaite(100L);

        return jsonData[0];
    }
    private int getJson(JSONData[] jsonData) {
        int result;
        DeviceInformationEngine engine = new DeviceInformationEngine(mPrinterInfo.getPrinterName(), mPrinterInfo.supportResponseBin());

        // Device information is read only after the mode change succeeds, and the mode is switched
        // back whatever the read returned. The method returns the read's result, or the failed
        // mode change's result.
        result = engine.modeChange(true, 10000);
        if (0 == result) {
            boolean isHubBox = HubBoxManager.isHubBox(mFwUpdateInfo.printerName());
            result = isHubBox? HubBoxManager.getHubBoxDeviceInformation(engine, jsonData):engine.getDeviceInformation(jsonData);
            engine.modeChange(false, 10000);
        }
        return result;
    }

    private int checkUpdateFirmwareVersion(JSONData jsonData) {
        int result = updateErrorReconnect;
        Timber.tag("FwUpdateCtrl").d("checkUpdateFirmwareVersion");
        String version = jsonData.getJSONValue2(JSONKeyPrinterSpec.Product.PrinterFirmVersion.getKey());

        FwUpdateInfo.FwInfo fwInfo = mUpdateFirmList.get(mCurrentUpdateCount-1);
        // The reported version must equal the expected version of the current file; for a hub box
        // with a known connected-printer firmware version, the connected printer's reported
        // version must also equal secondVersion.
        if (version.compareTo(fwInfo.version()) == 0){
            result = updateSuccess;
            if(HubBoxManager.isHubBox(mFwUpdateInfo.printerName()) && !mFwUpdateInfo.connectedPrinterFirmwareVersion().isEmpty()){
                String connectedPrinterFirmVersion = jsonData.getJSONValue2(JSONKeyHubBox.ConnectedPrinter.getKey()+ JSONKey.getSeparator() + JSONKeyPrinterSpec.Product.PrinterFirmVersion.getKey());
                if(null == connectedPrinterFirmVersion || connectedPrinterFirmVersion.compareTo(fwInfo.secondVersion()) != 0){
                    result = updateErrorCheckVersion;
                }
            }
        }else{
            result = updateErrorCheckVersion;
        }

        // The reported version is stored and saved even on a mismatch, so the dialogs show what
        // the printer reported.
        mFwUpdateInfo.printerFirmwareVersion(version);
        mPrinterInfo.firmWareVersion(version);
        FirmwareUpdatePreference.savePrinterInfo(mContext, mPrinterInfo);

        onProgress(PROGRESS_VERSION_CHECK);
        ThreadUtil.toWaite(100L);

        return result;
    }

    private void cleaningUpUpdate(){
        List<FwUpdateInfo.FwInfo> fwList = mFwUpdateInfo.getUpdateFirmwareInfoList();

        FwUpdateInfo.FwInfo fwInfo = fwList.get(0);
        String version = fwInfo.getFirmwareVersion();
        // When compareIntermediateVersion returns 0 for the first entry, downloaded files are
        // deleted and the list is cleared; otherwise both are kept. Every downloaded entry gets
        // the current date either way.
        int isIntermediate = FirmwareVersionController.compareIntermediateVersion(version, mFwUpdateInfo);
        Calendar cal = Calendar.getInstance();
        for (FwUpdateInfo.FwInfo info:fwList) {
            if (info.isDownload()) {
                info.updateDate(cal);
                if (isIntermediate == 0){
                    mContext.deleteFile(info.fileName());
                }
            }
        }
        if (isIntermediate == 0){
            mFwUpdateInfo.firmwareInfoList(null);
        }
        // Saved in both cases, so the stamped dates persist.
        FirmwareUpdatePreference.save(mContext, mFwUpdateInfo);
    }

     private void onProgress(int progress) {
        if (null != mCallback) {
            // Reports which file (1-based) out of how many, plus the stage position.
            mCallback.onProgress(mCurrentUpdateCount, mUpdateFirmList.size(), progress);
        }
    }
    private void onFinish(int result, JSONData jsonData) {
        Timber.tag("FwUpdateCtrl").d("onFinish(%d)", result);

        // Any open connection is closed before reporting, and disconnect errors are ignored, so
        // the next file or a new attempt starts without one.
        if (null != mPrinter) {
            try {
                mPrinter.disconnect();
            } catch (Epos2Exception e) {
                // nop
            }
            mPrinter = null;
        }
        if (null != mCallback) {
            mCallback.onFinish(result, jsonData);
        }
        // The next file starts synchronously on the thread that got here, after the callback has
        // been told; the activity keeps its progress UI for this code.
        if (updateSuccessNext == result) {
            startUpdate();
        }
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    @Override
    public void onUpdateFirmware(int result, int waiteTime) {
        // Result 0 means the image was sent, and restart checking follows; 35 and any unlisted
        // value end as updateErrorUpdate.
        switch (result) {
            case 0:
                checkAfterUpdate(waiteTime);
                break;
            case 35:
                onFinish(updateErrorUpdate, null);
                break;
            case 50:
            case 255:
                // For 50 or 255, if no file has been verified yet and more files remain, the run
                // moves on to the next file without verification; otherwise it is an update error.
                if (mIsUpdateSuccess || mCurrentUpdateCount >= mUpdateFirmList.size()) {
                    onFinish(updateErrorUpdate, null);
                    break;
                } else {
                    onFinish(updateSuccessNext, null);
                    break;
                }
            default:
                onFinish(updateErrorUpdate, null);
                break;
        }
    }
    @Override
    public void onFirmwareUpdateProgress(String message, float progress) {
        // THREAD
        if (message.compareTo("Sending firmware image.") == 0) {
            // Only the image-sending message moves progress: a progress of 0.5 maps to 0.5*300+100
            // = 250, capped at 400.
            double tmp = PROGRESS_END_UPDATE - PROGRESS_START_UPDATE;    // 300
            int pos = (int)(progress * 1.0 * tmp) + PROGRESS_START_UPDATE;
            onProgress(Math.min(PROGRESS_END_UPDATE, pos));
        }
    }
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    @Override
    public void onDownloadFirmwareList(int status, FirmwareInfo[] firmwareInfos) {
        // NOP
    }
    @Override
    public void onReceiveFirmwareInformation(FirmwareInfo firmwareInfo) {
        // NOP
    }
    @Override
    public void onUpdateVerify(int result) {
        // NOP
    }
}
