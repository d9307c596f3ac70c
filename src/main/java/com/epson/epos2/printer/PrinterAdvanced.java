/*
 * Runs a printer firmware update and a later check of that update as background work, reporting
 * all outcomes through a FirmwareUpdateListener and never through return values. updateFirmware
 * checks its arguments and starts a thread for UpdateFirmwareWithUrlRunnable. That runnable
 * switches the printer to a secure connection and then starts UpdateFirmwareWithUrlMain, which
 * either downloads the image over HTTP or extracts a local file, caches it, and writes it to the
 * printer. The cached image and its URL, held in currentImagesFirmwareUrl and the inherited
 * firmwareImage, are shared state that verifyUpdate needs. An update must therefore succeed in
 * loading an image before verifyUpdate can be called for the same URL.
 */
package com.epson.epos2.printer;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import com.epson.epos2.Epos2Exception;
import com.epson.tmutility.firmwareupdate.common.RcxHeaderAnalyzer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PrinterAdvanced extends Printer {


    public PrinterAdvanced(int series, int lang, Context context) throws Epos2Exception {
        super(series, lang, context);
    }

    /**
     * URL of the image now cached in firmwareImage. It is set only after an image has been
     * extracted from that URL. Both fields must be non-null for verifyUpdate to proceed and for
     * downloadMain to skip a repeat download.
     */
    private URL currentImagesFirmwareUrl;

    /**
     * Updates the firmware of the Printer from a firmware file.
     * The update runs asynchronously, the result is returned
     * through the FirmwareUpdateListener.
     * The printer is switched to a secure connection before the update.
     *
     * @param firmImageUrl Firmware file URL. "http..." URLs are downloaded, otherwise a local file path ("file:/..." or "./resource.efx").
     * @param user         A username required for firmware update.
     * @param password     A password required for firmware update.
     * @param listener     Firmware update result listener.
     * @param context      Android Context.
     * @throws Epos2Exception  Return code
     */
    public void updateFirmware(URL firmImageUrl, String user, String password, FirmwareUpdateListener listener, Context context) throws Epos2Exception {
        // Fills in default options (empty printer id and password, verification on) and delegates
        // to the full overload. A failure to build the option object is reported as ERR_MEMORY.
        FirmwareOption option = null;
        try {
            option = new FirmwareOption();
        } catch (Exception e) {
            outputLogInfo(e);
            throw new Epos2Exception(Epos2Exception.ERR_MEMORY);
        }

        option.setPrinterId("");
        option.setPrinterPassword("");
        option.setDoVerification(true);

        updateFirmware(firmImageUrl, user, password, option, listener, context);
    }

    /**
     * Updates the firmware of the Printer from a firmware file.
     * The update runs asynchronously, the result is returned
     * through the FirmwareUpdateListener.
     * The printer is switched to a secure connection before the update.
     *
     * @param firmImageUrl Firmware file URL. "http..." URLs are downloaded, otherwise a local file path ("file:/..." or "./resource.efx").
     * @param user         A username required for firmware update.
     * @param password     A password required for firmware update.
     * @param firmwareOption  The FirmwareOption object for the update.
     * @param listener       Firmware update result listener.
     * @param context      Android Context.
     * @throws Epos2Exception  Return code
     */
    public void updateFirmware(URL firmImageUrl, String user, String password, FirmwareOption firmwareOption, FirmwareUpdateListener listener, Context context) throws Epos2Exception {
        // Only argument checking runs on the caller's thread. A return code of 0 here means only
        // that the background thread started; the real result arrives later through
        // listener.onUpdateFirmware.
        outputLogCallFunction("updateFirmware");
        try {
            // The handle check runs before the argument checks, so an invalid handle wins over bad
            // arguments.
            checkHandle();

            if (listener == null || firmImageUrl == null || user == null || password == null ||
                    firmwareOption == null | context == null) {
                outputLogInfo();
                throw new Epos2Exception(Epos2Exception.ERR_PARAM);
            }

            // The runnable is used only through setParameters followed by run on the new thread.
            // Its fields are unset until setParameters is called.
            UpdateFirmwareWithUrlRunnable updateFirmwareWithUrlRunnable = new UpdateFirmwareWithUrlRunnable();
            updateFirmwareWithUrlRunnable.setParameters(firmImageUrl, user, password, firmwareOption, listener, context);
            Thread thread = new Thread(updateFirmwareWithUrlRunnable);
            thread.start();

        } catch (Epos2Exception e) {
            outputLogReturnFunction("updateFirmware", e.getErrorStatus());
            throw e;
        }

        outputLogReturnFunction("updateFirmware", 0);
    }

    /**
     * Verifies the firmware update against the firmware file loaded by updateFirmware().
     * The verification runs asynchronously, the result is returned through
     * FirmwareUpdateListener.
     * @param firmImageUrl  Firmware file URL; must be the URL used for the update.
     * @param user         A username required for firmware update.
     * @param password     A password required for firmware update.
     * @param listener       Firmware update result listener.
     * @throws Epos2Exception  Return code
     */

    public void verifyUpdate(URL firmImageUrl, String user, String password, FirmwareUpdateListener listener) throws Epos2Exception {
        outputLogCallFunction("verifyUpdate", firmImageUrl);

        try {
            checkHandle();
            if (listener == null || firmImageUrl == null || user == null || password == null) {
                throw new Epos2Exception(Epos2Exception.ERR_PARAM);
            }
            else if (currentImagesFirmwareUrl == null || firmwareImage == null  ) {
                throw new Epos2Exception(Epos2Exception.ERR_PARAM);
            }

            try {
                // The constructor repeats the null checks and may throw ERR_PARAM. That exception
                // is caught again below, so the failure is logged before it is rethrown.
                VerifyUpdateWithUrlMain verifyUpdateWithUrlMain = new VerifyUpdateWithUrlMain(firmImageUrl, user, password, listener);
                verifyUpdateWithUrlMain.start();

            } catch (Epos2Exception e) {
                throw e;
            }
        }
        catch (Epos2Exception e) {
            outputLogReturnFunction("verifyUpdate", e.getErrorStatus());
            throw e;
        }

        outputLogReturnFunction("verifyUpdate", 0);
    }

    /**
     * Runs on its own thread and performs the actual update. It fetches device information,
     * obtains the image from HTTP or local storage, and writes it with writeFirmware. Every path
     * ends in exactly one onUpdateFirmware call, made on whichever thread finishes the work.
     */
    class UpdateFirmwareWithUrlMain extends Thread {
        String downloadDir;
        String efxFWImageFile;

        String user;
        String password;

        URL firmImageUrl;
        FirmwareInfoEx currentFirmwareInfoEx;
        FirmwareOption firmwareOption;

        FirmwareUpdateListener listener = null;

        /**
         * firmwareOption is not null-checked here because the public updateFirmware already
         * rejects a null option. downloadDir is the app's internal files directory with a trailing
         * "/" added, so it can be joined directly with the file name.
         */
        UpdateFirmwareWithUrlMain(URL firmImageUrl, String user, String password, FirmwareOption firmwareOption, FirmwareUpdateListener listener, Context context) throws Epos2Exception {
            if (listener == null || firmImageUrl == null || user == null || password == null || context == null) {
                throw new Epos2Exception(Epos2Exception.ERR_PARAM);
            }

            this.listener = listener;
            this.firmImageUrl = firmImageUrl;
            this.user = user;
            this.password = password;
            this.firmwareOption = firmwareOption;

            downloadDir = context.getFilesDir().toString() + "/";
            efxFWImageFile = "encueh4ugi4ejhcvowkdx";
        }

        @Override
        public void run() {
            // The one-element array serves as an out parameter that prepareDownload fills with the
            // printer's firmware details.
            FirmwareInfoEx[] firmwareInfoEx = new FirmwareInfoEx[1];
            int result = prepareDownload(firmwareInfoEx, listener);
            if (result != 0) {
                if (listener != null) {
                    listener.onUpdateFirmware(result, 0);
                }
                return;
            }

            currentFirmwareInfoEx = firmwareInfoEx[0];

            String firmImageUrlStr = firmImageUrl.toString();
            // Any URL text starting with "http" takes the network path, which includes "https".
            // Everything else, such as "file:/..." or "./resource.efx", is treated as a local
            // path.
            if (firmImageUrlStr.startsWith("http")) {
                // download returns at once because the work continues on another thread. For this
                // branch, run ends here and the result comes from downloadMain.
                download();
            }
            else {
                result = downloadFromLocalStorage(firmImageUrlStr);
                if (result != 0) {
                    if (listener != null) {
                        listener.onUpdateFirmware(result, 0);
                    }
                    return;
                }

                // rebootWaitTime is filled by writeFirmware. It is passed on only when the write
                // succeeds; any failure reports 0 as the wait time.
                int[] rebootWaitTime = new int[1];
                result = writeFirmware(listener, currentFirmwareInfoEx, "", firmwareOption, rebootWaitTime);

                if (listener != null) {
                    if (result == 0) {
                        listener.onUpdateFirmware(result, rebootWaitTime[0]);
                    } else {
                        listener.onUpdateFirmware(result, 0);
                    }
                }
            }
        }

        private void download() {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadMain();
                }
            });
            thread.start();
        }

        /**
         * Downloads the image with HTTP Basic authentication into a fixed file under downloadDir,
         * then extracts it, caches it, and writes it. Network and file errors are all reported as
         * 35.
         */
        private void downloadMain() {
            outputLogCallFunction("updateFirmware_download");

            // Reuse the image already loaded from the same URL
            if (currentImagesFirmwareUrl != null && firmwareImage != null) {
                if (firmImageUrl.equals(currentImagesFirmwareUrl)) {
                    int[] rebootWaitTime = new int[1];
                    int result = writeFirmware(listener, currentFirmwareInfoEx, "", firmwareOption, rebootWaitTime);

                    if (listener != null) {
                        if (result == 0) {
                            listener.onUpdateFirmware(result, rebootWaitTime[0]);
                        } else {
                            listener.onUpdateFirmware(result, 0);
                        }
                    }
                    return;
                }
            }

            // This local copy shadows the field, which is why the later assignment must use
            // PrinterAdvanced.this.firmwareImage.
            byte[] firmwareImage = null;

            try {
                HttpURLConnection connection = (HttpURLConnection) firmImageUrl.openConnection();
                connection.setRequestMethod("GET");

                String auth = user + ":" + password;
                byte[] authBinary = auth.getBytes();
                // The credentials go out as base64 of "user:password". NO_WRAP keeps the value
                // free of line breaks so the header stays on a single line.
                String base64Auth = Base64.encodeToString(authBinary, Base64.NO_WRAP);

                connection.setRequestProperty("Authorization", "Basic " + base64Auth);

                if (listener != null) {
                    listener.onFirmwareUpdateProgress("Download firmware.", (float) 0.0);
                }
                connection.connect();

                // Any status other than 200 ends the update with code 35, and nothing is written
                // to disk.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    if (listener != null) {
                        listener.onUpdateFirmware(35, 0);
                    }
                    outputLogReturnFunction("updateFirmware_download", 35);
                    return;
                }

                File path = new File(downloadDir);
                path.mkdirs();

                File file = new File(downloadDir + efxFWImageFile);
                file.createNewFile();

                FileOutputStream outputStream = new FileOutputStream(downloadDir + efxFWImageFile);

                // getContentLength returns -1 when the size is unknown. In that case only the 0.0
                // and 1.0 progress events are sent.
                int contentLength = connection.getContentLength();
                boolean showProgress = false;
                if (contentLength > 0) {
                    showProgress = true;
                }

                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                int prevPercentSize = 0;
                // Progress is sent after each further 1 MiB received and is a fraction, not a
                // percentage. For example, with contentLength 3,145,728 and full 1024-byte reads,
                // events go out at 1,048,576 (about 0.333), 2,097,152 (about 0.667) and 3,145,728
                // (1.0).
                int percentSize = 1024 * 1024;
                int totalLength = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    totalLength += len;
                    if (showProgress) {
                        if ((prevPercentSize + percentSize) <= totalLength) {
                            prevPercentSize = totalLength;
                            float percent = (float) totalLength / (float) contentLength;
                            if (listener != null) {
                                listener.onFirmwareUpdateProgress("Download firmware.", percent);
                            }
                        }
                    }
                }
                inputStream.close();
                outputStream.close();

                try {
                    // Extraction works on the file just written. The finally block deletes that
                    // file whether extraction succeeds or fails, so no downloaded image stays on
                    // disk.
                    firmwareImage = FirmwareUpdate.extract(downloadDir, efxFWImageFile);
                } catch (firmwareUpdateException efue) {
                    if (listener != null) {
                        listener.onUpdateFirmware(efue.getErrorStatus(), 0);
                    }
                    outputLogReturnFunction("updateFirmware_update", efue.getErrorStatus());
                    return;
                } finally {
                    File efxFileDel = new File(downloadDir + efxFWImageFile);
                    if (efxFileDel.exists()) {
                        efxFileDel.delete();
                    }
                }

                // The cache is updated only after a successful extraction. This lets a later
                // verifyUpdate, or a repeated update with the same URL, reuse the image.
                currentImagesFirmwareUrl = firmImageUrl;
                PrinterAdvanced.this.firmwareImage = firmwareImage;

                if (listener != null) {
                    listener.onFirmwareUpdateProgress("Download firmware.", (float) 1.0);
                }

                int[] rebootWaitTime = new int[1];
                int result = writeFirmware(listener, currentFirmwareInfoEx, "", firmwareOption, rebootWaitTime);

                if (listener != null) {
                    if (result == 0) {
                        listener.onUpdateFirmware(result, rebootWaitTime[0]);
                    } else {
                        listener.onUpdateFirmware(result, 0);
                    }
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onUpdateFirmware(35, 0);
                }
                outputLogReturnFunction("updateFirmware_download", 35);
                return;
            }
        }

        /**
         * Splits the path into a directory and a file name for FirmwareUpdate.extract, then caches
         * the result. It returns 0 on success and ERR_FAILURE on any problem; extract errors lose
         * their own status. For example, "file:/data/fw/img.efx" becomes "/data/fw/img.efx", and
         * the last "/" at index 8 gives the directory "/data/fw/" and the name "img.efx".
         */
        private int downloadFromLocalStorage(String firmImageUrlStr) {
            if (firmImageUrlStr == null) {
                outputLogInfo();
                return Epos2Exception.ERR_FAILURE;
            }

            String localFilePath;
            String fileName;
            byte[] efxFWImage;

            // Only the text up to the first ":" is removed, so "file:/a/b.efx" becomes "/a/b.efx".
            if (firmImageUrlStr.startsWith("file:")) {
                firmImageUrlStr = firmImageUrlStr.substring(firmImageUrlStr.indexOf(":") + 1);
            }

            int index = firmImageUrlStr.lastIndexOf("/");
            // A bare name with no "/" is rejected. "resource.efx" fails here, while
            // "./resource.efx" splits into "./" and "resource.efx".
            if (index == -1) {
                outputLogInfo();
                return Epos2Exception.ERR_FAILURE;
            }

            localFilePath = firmImageUrlStr.substring(0, index + 1);
            fileName = firmImageUrlStr.substring(index + 1);

            try {
                efxFWImage = FirmwareUpdate.extract(localFilePath, fileName);
            } catch (firmwareUpdateException e) {
                outputLogInfo();
                return Epos2Exception.ERR_FAILURE;
            }

            // downloadDir and efxFWImageFile are pointed at the caller's own file after a
            // successful extract. Only downloadMain's temporary file is ever deleted, and this
            // method never reaches it.
            currentImagesFirmwareUrl = firmImageUrl;
            PrinterAdvanced.this.firmwareImage = efxFWImage;
            downloadDir = localFilePath;
            efxFWImageFile = fileName;

            return 0;
        }
    }

    /**
     * Compares the firmware now on the printer with the cached image and reports one code through
     * onUpdateVerify. user and password are required to be non-null but are not stored or used.
     */
    class VerifyUpdateWithUrlMain extends Thread {

        URL firmImageUrl;
        FirmwareInfo currentFirmwareInfo;

        FirmwareUpdateListener listener = null;

        VerifyUpdateWithUrlMain(URL firmImageUrl, String user, String password, FirmwareUpdateListener listener) throws Epos2Exception {
            if (listener == null || firmImageUrl == null || user == null || password == null) {
                throw new Epos2Exception(Epos2Exception.ERR_PARAM);
            }

            this.listener = listener;
            this.firmImageUrl = firmImageUrl;
        }

        @Override
        public void run() {
            outputLogCallFunction("verifyUpdate_main");

            // Without a cached image the check ends with code 39.
            if (currentImagesFirmwareUrl != null && firmwareImage != null) {
                // A URL that differs from the one cached by the last update is reported as 42, and
                // the printer is not queried.
                if (!firmImageUrl.equals(currentImagesFirmwareUrl)) {
                    if (listener != null) {
                        listener.onUpdateVerify(42);
                    }
                    outputLogReturnFunction("verifyUpdate_main", 42);
                    return;
                }

                String[] firmwareInfo = new String[]{"temp"};
                // timeout in milliseconds
                int result = nativeEpos2GetFirmwareInformation(mPrinterHandle, 60000, firmwareInfo);

                if (result != 0 && listener != null) {
                    // A failing native status is mapped to a callback code before it is reported.
                    int errorCode = FirmwareUpdate.convertEpos2exToEpos2CallbackCode(result);
                    if (listener != null) {
                        listener.onUpdateVerify(errorCode);
                    }
                    outputLogReturnFunction("verifyUpdate_main", errorCode);
                    return;
                }

                try {
                    // Parsing the returned information string can throw. In that case 37 is
                    // reported.
                    currentFirmwareInfo = new FirmwareInfo(firmwareInfo[0]);
                } catch (Epos2Exception e) {
                    if (listener != null) {
                        listener.onUpdateVerify(37);
                    }
                    outputLogReturnFunction("verifyUpdate_main", 37);
                    return;
                }

                // The header analyzer is built from the cached image, not from the URL passed to
                // verifyUpdate. If it cannot be built, 43 is reported.
                RcxHeaderAnalyzer currentRHA = FirmwareUpdate.getRcxHeaderAnalyzer(PrinterAdvanced.this.firmwareImage);
                if (currentRHA == null) {
                    if (listener != null) {
                        listener.onUpdateVerify(43);
                    }
                    outputLogReturnFunction("verifyUpdate_main", 43);
                    return;
                }
                int verify = 0;
                boolean rebootRequired[] = new boolean[]{true};
                verify = TMUtilityFirmwareUpdater.checkFirmwareInfo(currentRHA, currentFirmwareInfo.getJson(), "", rebootRequired);

                // A checkFirmwareInfo result of 50 is handled the same as 0, so the area
                // comparison still runs.
                if (verify == 50)
                {
                    verify = 0;
                }

                if (verify == 0) {
                    List<Pair<Integer, FirmwareUpdater.UpdateRequiredType>> verifyList = TMUtilityFirmwareUpdater.enumUpdateAreas(currentRHA, currentFirmwareInfo.getJson());
                    // An empty list of areas is reported as 43 rather than as success.
                    if (verifyList.isEmpty()) {
                        if (listener != null) {
                            listener.onUpdateVerify(43);
                        }
                        outputLogReturnFunction("verifyUpdate_main", 43);
                        return;
                    } else {
                        boolean updateWithRepeat = false;
                        boolean update = false;
                        // Scans every area before deciding on a result. For example, a list
                        // containing both UPDATE_REQUIRED and UPDATE_REQUIRED_WITH_REPEAT still
                        // ends in 45.
                        for (Pair<Integer, FirmwareUpdater.UpdateRequiredType> updateRequiredTypePair: verifyList){
                            FirmwareUpdater.UpdateRequiredType updateRequiredType = updateRequiredTypePair.second;
                            if (updateRequiredType == FirmwareUpdater.UpdateRequiredType.UPDATE_REQUIRED_WITH_REPEAT) {
                                updateWithRepeat = true;
                            }
                            else if (updateRequiredType == FirmwareUpdater.UpdateRequiredType.UPDATE_REQUIRED) {
                                update = true;
                            }
                        }
                        // UPDATE_REQUIRED_WITH_REPEAT takes priority (45) over UPDATE_REQUIRED
                        // (42). Only when neither appears is 0 reported.
                        if (updateWithRepeat == true) {
                            if (listener != null) {
                                listener.onUpdateVerify(45);
                            }
                            outputLogReturnFunction("verifyUpdate_main", 45);
                            return;
                        }
                        else if (update == true) {
                            if (listener != null) {
                                listener.onUpdateVerify(42);
                            }
                            outputLogReturnFunction("verifyUpdate_main", 42);
                            return;
                        }
                        if (listener != null) {
                            listener.onUpdateVerify(0);
                        }
                        outputLogReturnFunction("verifyUpdate_main", 0);
                        return;
                    }
                }

                // Any other nonzero result from checkFirmwareInfo is passed to the listener
                // unchanged.
                if (listener != null) {
                    listener.onUpdateVerify(verify);
                }
                outputLogReturnFunction("verifyUpdate_main", verify);
                return;
            }
            if (listener != null) {
                listener.onUpdateVerify(39);
            }
            outputLogReturnFunction("verifyUpdate_main", 39);
            return;
        }
    }

    /**
     * Does the first background step of updateFirmware. It switches the printer to a secure
     * connection, then hands the rest of the work to an UpdateFirmwareWithUrlMain thread, so the
     * update runs on a second worker thread.
     */
    public class UpdateFirmwareWithUrlRunnable implements Runnable {

        private URL url;
        private String user;
        private String password;
        private FirmwareOption option;
        private FirmwareUpdateListener listener;
        private Context context;
        public void setParameters(URL url, String user, String password, FirmwareOption firmswareOption, FirmwareUpdateListener listener, Context context) {
            this.url = url;
            this.user = user;
            this.password = password;
            this.option = firmswareOption;
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void run() {

            try {
                // mPrinterId is cleared before the switch is made.
                mPrinterId = null;
                // The secure connection uses the option's printer password and verification flag.
                // Through the short overload, these are the empty password and true.
                SecureOption secureOption = new SecureOption(option.getPrinterPassword(), option.getDoVerification());
                switchToSecureConnection(secureOption);
            } catch (Exception e) {
                outputLogInfo();
                // The default code comes from ERR_FAILURE. It is replaced by the exception's own
                // status when the exception is an Epos2Exception.
                int errorCode = FirmwareUpdate.convertEpos2exToEpos2CallbackCode(Epos2Exception.ERR_FAILURE);
                if (e instanceof Epos2Exception) {
                    errorCode = FirmwareUpdate.convertEpos2exToEpos2CallbackCode(((Epos2Exception) e).getErrorStatus());
                }
                // listener is called without a null check. This relies on updateFirmware having
                // rejected a null listener before this runnable was created.
                listener.onUpdateFirmware(errorCode, 0);
                return;
            }


            try {
                // The constructor throws ERR_PARAM for null arguments. That is turned into a
                // callback code and sent to the listener instead of being thrown on this thread.
                UpdateFirmwareWithUrlMain updateFirmwareWithUrlMain = new UpdateFirmwareWithUrlMain(url, user, password, option, listener, context);
                updateFirmwareWithUrlMain.start();

            } catch (Epos2Exception e) {
                outputLogInfo();
                int errorCode = FirmwareUpdate.convertEpos2exToEpos2CallbackCode(Epos2Exception.ERR_FAILURE);
                if (e instanceof Epos2Exception) {
                    errorCode = FirmwareUpdate.convertEpos2exToEpos2CallbackCode(e.getErrorStatus());
                }
                listener.onUpdateFirmware(errorCode, 0);
            }
        }
    }
}
