/*
 * Backs up a printer's logos, settings, certificates and an optional new password into a BakFileV2
 * and saves it. Progress and a result code are reported through BackupCallback. run stores the
 * inputs and starts startBackup on a new thread. That thread opens the port, reads the device JSON
 * and checks authentication. It then appends content blocks in a fixed order: header, logos,
 * settings-mode commands, certificates, settings JSON or converted settings, Bluetooth commands
 * and a footer. initialize fills mJsonData and mEngine, later steps reuse them, and mSettingInfo
 * is changed along the way. The port is closed in every case, and the file is written only on
 * success.
 */
package com.epson.tmutility.backuprestore.backup;

import android.content.Context;

import com.epson.tmutility.backuprestore.bakfile.BakFileV2;
import com.epson.tmutility.backuprestore.bakfile.UtilBakFile;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.common.LenSpec;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.engine.common.escpos.DLE_DC4Commander;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.engine.printerid.PrinterTypeInfoEngine;
import com.epson.tmutility.engine.storinglogos.LogoFileInfoBlock;
import com.epson.tmutility.engine.storinglogos.LogoImageDataBlock;
import com.epson.tmutility.engine.storinglogos.LogoSettingEngine;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.engine.storinglogos.LogoSizeInfoBlock;
import com.epson.tmutility.library.CryptoLib;
import com.epson.tmutility.library.communication.EpsonIoController;
import com.epson.tmutility.library.communication.PortInfo;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.library.json.setting.JSONKeyNwDevInfo;
import com.epson.tmutility.library.tmutilitylib.NvlogofuncKeycode;
import com.epson.tmutility.printersettings.common.PasswordAuthController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class BackupController {
    /**
     * Result codes given to onFinish. 0 is success and each failure has its own negative value;
     * the first failing step decides which code is reported.
     */
    public static final int kResultSuccess = 0;
    public static final int kResultErrorCommunication = -1;
    public static final int kResultErrorBackup = -2;
    public static final int kResultErrorCreateBakFile = -3;
    public static final int kResultErrorNoLogo = -4;
    public static final int kResultErrorNewPassword = -6;
    public static final int kResultErrorAuthenticate = -7;
    public static final int kResultErrorAuthenticateCode = -8;
    public static final int kResultErrorCertificateVerification = -9;

    /**
     * Progress phases use a 0–1000 scale. Each phase passes its start, its end and an expected
     * duration: logo backup, for example, moves from 300 to 500 over 30 * 1000 = 30000. Each phase
     * ends where the next one starts.
     */
    private static final int kProgressStartInit = 0;
    private static final int kProgressEndInit = 100;
    private static final int kProgressTimeInit = 1000;
    private static final int kProgressStarCheckPassword = 100;
    private static final int kProgressEndCheckPassword = 200;
    private static final int kProgressTimeCheckPassword = 15 * 1000;
    private static final int kProgressStarSetHeader = 200;
    private static final int kProgressEndSetHeader = 300;
    private static final int kProgressTimeSetHeader = 1000;
    private static final int kProgressStarSetLogo = 300;
    private static final int kProgressEndSetLogo = 500;
    private static final int kProgressTimeSetLogo = 30 * 1000;
    private static final int kProgressStarSetPrinterSettings = 500;
    private static final int kProgressEndSetPrinterSettings = 800;
    private static final int kProgressTimeSetPrinterSettings = 60 * 1000;
    private static final int kProgressStartTerminate = 800;
    private static final int kProgressEndTerminate = 850;
    private static final int kProgressTimeTerminate = 1000;
    private static final int kProgressStartSaveBakFile = 850;
    private static final int kProgressEndSaveBakFile = 950;
    private static final int kProgressTimeSaveBakFile = 1000;

    /**
     * Shared port controller, opened in initialize and closed near the end of startBackup.
     */
    private EpsonIoController mEpsonIoController = null;
    private Context mContext = null;
    private BackupSettingInfo mSettingInfo = null;
    private BackupCallback mCallback = null;

    /**
     * Created only when the printer supports JSON. The JSON and certificate steps that use it are
     * only called in that case.
     */
    private DeviceInformationEngine mEngine = null;
    /**
     * Device information read in initialize, reused by the checks and the JSON step, and handed to
     * the callback on finish. It stays null for non-JSON printers unless a later read fills it.
     */
    private JSONData mJsonData = null;

    /**
     * Returns at once. The backup runs on its own thread, so all progress and the result reach the
     * callback from that thread.
     */
    void run(Context context, BackupSettingInfo settingInfo, BackupCallback callback) {
        mContext = context;
        mCallback = callback;
        mSettingInfo = settingInfo;

        mEpsonIoController = EpsonIoController.getInstance();

        Thread thread = new Thread(this::startBackup);
        thread.start();
    }

    /**
     * Each step runs only if the previous one succeeded, so result keeps the first failure. In
     * every case the port is closed and progress is pushed through the terminate and save phases,
     * so the callback sees the bar reach 1000 before onFinish.
     */
    private void startBackup() {
        int result = kResultSuccess;
        BakFileV2 bakFile = new BakFileV2();

        // progress start
        onProgress(kProgressStartInit, kProgressEndInit, kProgressTimeInit);

        // init
        result = initialize();
        if (result == kResultSuccess) {

            // progress
            onProgress(kProgressStarCheckPassword, kProgressEndCheckPassword, kProgressTimeCheckPassword);

            // The network check runs before the password length check. If it fails, the result is
            // kResultErrorBackup rather than kResultErrorNewPassword.
            if( checkNetworkSettings() ){
                // check new password
                if( !checkNewPassword() ){
                    // new password length is out of range
                    result = kResultErrorNewPassword;
                } else {

                    // progress
                    onProgress(kProgressStarSetHeader, kProgressEndSetHeader, kProgressTimeSetHeader);

                    // header info
                    if (doSetHeaderInfo(bakFile)) {

                        // Hub-box printers get a mode-change command right after the header,
                        // before any logo content. doBackupPrinterSettings later appends the same
                        // command with 0 as its last argument instead of 1.
                        if (HubBoxManager.isHubBoxPrinter(mSettingInfo.printerName)) {
                            bakFile.addContent( (byte)0x02, (byte)0x02, DLE_DC4Commander.modeChangeCommand((byte)7, (byte)1));
                        }

                        // progress
                        onProgress(kProgressStarSetLogo, kProgressEndSetLogo, kProgressTimeSetLogo);

                        // backup logo
                        result = doBackupLogo(bakFile);
                        // A failed logo step stops here, so printer settings are not backed up
                        // after kResultErrorNoLogo or a logo read error. When logos are not
                        // requested, doBackupLogo returns success.
                        if (result == kResultSuccess) {

                            // progress
                            onProgress(kProgressStarSetPrinterSettings, kProgressEndSetPrinterSettings, kProgressTimeSetPrinterSettings);

                            // backup printer settings
                            if (doBackupPrinterSettings(bakFile)) {
                                // terminate
                                bakFile.addContentTerminate();
                            } else {
                                // The terminator block is appended only after all settings content
                                // succeeded. On failure the file is not written at all.
                                result = kResultErrorBackup;
                            }
                        }
                    } else {
                        // failed to create header info
                        result = kResultErrorBackup;
                    }
                }
            }else{
                // network settings check failed
                result = kResultErrorBackup;
            }
        }

        // progress
        onProgress(kProgressStartTerminate, kProgressEndTerminate, kProgressTimeTerminate);

        // terminate
        mEpsonIoController.close();

        // progress
        onProgress(kProgressStartSaveBakFile, kProgressEndSaveBakFile, kProgressTimeSaveBakFile);

        // create bak file
        if (result == kResultSuccess) {
            // Only a fully successful backup is serialized. A null from createBakFileData and a
            // failed save both become kResultErrorCreateBakFile. The file is stored under the
            // model name set by the header step.
            UtilBakFile saveBakFile = new UtilBakFile();
            byte[] bakData = bakFile.createBakFileData();
            if ((bakData == null) || (!saveBakFile.save(mContext, bakFile.modelName(), bakData))) {
                // failed to write bak file
                result = kResultErrorCreateBakFile;
            }
        }

        // progress finish
        onProgress(1000, 1000, 1);

        // mJsonData is passed to the callback even on failure, so it may be null or may hold data
        // read before the failing step.
        onFinish(result);
    }

    /**
     * Opens the port and, for JSON printers, reads device information and checks authentication,
     * returning a kResult* code. For non-JSON printers the result is the port-open status, which
     * is 0 at that point, so it counts as success.
     */
    private int initialize() {

        int result = mEpsonIoController.openPortType(mContext);
        // Port status 10 maps to kResultErrorAuthenticateCode after a pause of 2000L via
        // ThreadUtil.toWaite. Status 11 maps to kResultErrorCertificateVerification, and any other
        // non-zero value to kResultErrorCommunication.
        if (10 == result) {
            ThreadUtil.toWaite(2000L);
            return kResultErrorAuthenticateCode;
        } else if (11 == result) {
            return kResultErrorCertificateVerification;
        } else if (result != 0) {
            return kResultErrorCommunication;
        }

        // Without printer settings the new-password option is turned off. checkNetworkSettings,
        // checkNewPassword and doUpdatePassword all read the cleared flag, and the password only
        // reaches the file through the settings JSON steps.
        if (!mSettingInfo.isSavePrinterSettings) {
            mSettingInfo.isSaveNewPassword = false;
        }

        if (mSettingInfo.isSupportJson) {
            mEngine = new DeviceInformationEngine(mSettingInfo.printerName, mSettingInfo.supportBinary);

            // One-element array used as an out parameter for the engine read.
            JSONData jsonData[] = new JSONData[]{null};
            // Device information is read inside a mode change. The mode is left only if entering
            // it succeeded, and the leave status is ignored so that the read status decides the
            // result.
            int status = mEngine.modeChange(true, -1);
            if (status == 0) {

                if (HubBoxManager.isHubBoxPrinter(mSettingInfo.printerName)) {
                    status = HubBoxManager.getHubBoxPrinterInformation( mEngine, jsonData);
                } else {
                    status = mEngine.getDeviceInformation(jsonData, mSettingInfo.authenticationPassword);
                }

                mEngine.modeChange(false, -1);
            }

            // Status 14 from the read maps to kResultErrorAuthenticateCode, and any other failure
            // to kResultErrorBackup. On success, the password is checked against the freshly read
            // data.
            if (status == 0) {
                mJsonData = jsonData[0];

                result = checkPasswordAuth();
            } else if (14 == status) {
                result = kResultErrorAuthenticateCode;
            } else {
                result = kResultErrorBackup;
            }
        }

        return result;
    }

    /**
     * Returns false only when the device JSON lacks the SoftVersion key and one of two things
     * holds: the user asked to save certificates, or asked to save a new password while the
     * Password_LenSpec key is not enabled. Without device JSON, or when a version is present, the
     * check passes.
     */
    private boolean checkNetworkSettings(){
        boolean result = true;
        String version;

        if (mJsonData != null) {
            version = mJsonData.getJSONValue2( JSONKeyNwDevInfo.SoftVersion.getKey());
            if (version == null) {

                if (mSettingInfo.isSaveCertificate) {
                    result = false;
                } else if (mSettingInfo.isSaveNewPassword){
                    if(!mJsonData.isEnableKey(JSONKeyNwDevInfo.Password_LenSpec.getKey())){
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Checks the new password's length against the printer's Password_LenSpec, inclusive at both
     * ends. With min 8 and max 32, a 6-character password fails and a 20-character one passes. The
     * check also passes when no new password is requested, no JSON was read, or the spec key is
     * missing.
     */
    private boolean checkNewPassword() {
        boolean result = true;
        String jsonValue = null;

        if( mSettingInfo.isSaveNewPassword ){
            if( mJsonData != null ){
                jsonValue = mJsonData.getJSONValue2(JSONKeyNwDevInfo.Password_LenSpec.getKey());
                if( jsonValue != null){
                    LenSpec lemlenSpec = new LenSpec();
                    lemlenSpec.set( jsonValue );
                    String newPassword = mSettingInfo.newPassword;
                    int newPasswordLen = newPassword.length();

                    if( lemlenSpec.min() > newPasswordLen){
                        result = false;
                    } else if( lemlenSpec.max() < newPasswordLen){
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Fills the bak header with model name, firmware version and font name. Firmware and font are
     * queried from the printer and skipped when a query returns null. Always returns true.
     */
    private boolean doSetHeaderInfo(BakFileV2 bakFile) {

        // model name
        if( !mSettingInfo.printerName.equals( "") && !mSettingInfo.printerName.equals( "") ){
            bakFile.modelName(mSettingInfo.printerName);
        }else{
            bakFile.modelName("");
        }

        // firmware version
        PrinterTypeInfoEngine printerEngine = new PrinterTypeInfoEngine();
        // Each reply is a byte array, which toString cuts off at its first zero byte.
        byte[] firmewareVersion = printerEngine.getPrinterInfo((byte) 0x41, 5000);
        if (firmewareVersion != null) {
            String firmewareVersionString = toString(firmewareVersion);
            if(mSettingInfo.printerName.equals("") || mSettingInfo.printerName.equals( "")) {
                firmewareVersionString = "from " + mSettingInfo.printerName + " " + firmewareVersionString;
            }
            bakFile.firmewareVersion(firmewareVersionString);
        }

        // font name
        byte[] fontName = printerEngine.getPrinterInfo((byte) 0x45, 5000);
        if (fontName != null) {
            bakFile.fontName(toString(fontName));
        }

        return true;
    }

    /**
     * Collects every active logo into one content block of type 0x01/0x01: an NV clear command
     * followed by one command per key code. Returns kResultSuccess when logos are not requested,
     * kResultErrorNoLogo when the printer has none, and kResultErrorBackup when listing, reading
     * or converting fails.
     */
    private int doBackupLogo(BakFileV2 bakFile) {
        int result = kResultSuccess;

        if( !mSettingInfo.isSaveLogo ){
            return result;
        }

        // get active keycodes
        LogoSettingEngine logoEngine = new LogoSettingEngine(mSettingInfo.supportBinary);
        ArrayList<NvlogofuncKeycode> nvKeyCodes = new ArrayList<>();
        // A non-zero status from listing key codes is a read failure, not an empty list.
        if (logoEngine.getActiveKeyCodes( 1, nvKeyCodes) != 0) {
            return kResultErrorBackup;
        }

        // no logo
        if (nvKeyCodes.isEmpty()) {
            return kResultErrorNoLogo;
        }

        // get logo
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        try {
            writer.write(logoEngine.getNVClearCommand());
            // The three block objects are created once and passed to each read through one-element
            // arrays. The conversion below uses these same local objects.
            LogoFileInfoBlock logoFileInfo = new LogoFileInfoBlock();
            LogoSizeInfoBlock logoSizeInfo = new LogoSizeInfoBlock();
            LogoImageDataBlock logoImageData = new LogoImageDataBlock();

            for (NvlogofuncKeycode keyCode : nvKeyCodes) {
                LogoFileInfoBlock[] logoFileInfoBlock = new LogoFileInfoBlock[]{logoFileInfo};
                LogoSizeInfoBlock[] logoSizeInfoBlock = new LogoSizeInfoBlock[]{logoSizeInfo};
                LogoImageDataBlock[] logoImageDataBlock = new LogoImageDataBlock[]{logoImageData};
                if (!logoEngine.getNVGraphicsData(keyCode.getByKC1(), keyCode.getByKC2(), logoFileInfoBlock, logoSizeInfoBlock, logoImageDataBlock)) {
                    // A failed read or conversion discards everything collected so far, including
                    // the clear command, and stops the loop. The writer is then empty, so the step
                    // reports kResultErrorBackup and stores no partial logo set.
                    writer.reset();
                    break;
                }

                byte[] logoCommand = logoEngine.convertGraphicsDataToCommand(logoFileInfo, logoSizeInfo, logoImageData);
                if (logoCommand == null) {
                    writer.reset();
                    break;
                }
                writer.write(logoCommand);
            }

        } catch (IOException e) {
            result = kResultErrorBackup;
        }

        // add command
        if (result == kResultSuccess) {
            if (writer.size() != 0) {
                bakFile.addContent((byte) 0x01, (byte) 0x01, writer.toByteArray());
            } else {
                result = kResultErrorBackup;
            }
        }

        return result;
    }

    /**
     * Appends the settings section. The header is a mode-change command plus an enter-user-setting
     * command. Next come hub-box JSON, then certificates, then settings JSON (or converted
     * settings for non-JSON printers), then Bluetooth commands. The leave command is the footer. A
     * failing sub-step returns false at once without the footer. If no settings, certificate or
     * new password is requested, nothing is appended.
     */
    private boolean doBackupPrinterSettings(BakFileV2 bakFile) {
        boolean result = true;

        if( !mSettingInfo.isSavePrinterSettings &
                !mSettingInfo.isSaveCertificate &
                !mSettingInfo.isSaveNewPassword) {
            return result;
        }

        // header: information mode, then user-setting mode, as the restore sends them
        ModeChangeEngine userSettingMode = new ModeChangeEngine();
        bakFile.addContent( (byte) 0x02, (byte) 0x02, DLE_DC4Commander.modeChangeCommand((byte) 1, (byte) 3));
        bakFile.addContent( (byte) 0x02, (byte) 0x01, userSettingMode.getCommand(1, null));

        // For hub-box JSON printers, the settings JSON is appended before the mode-change command
        // with 0 as its last argument. The JSON step below then runs again after it.
        if( HubBoxManager.isHubBoxPrinter( mSettingInfo.printerName ) ){
            if (mSettingInfo.isSupportJson) {
                result = doBackupJson(bakFile);
                if (!result) {
                    return result;
                }
            }
            bakFile.addContent( (byte) 0x02, (byte) 0x02, DLE_DC4Commander.modeChangeCommand((byte) 7, (byte) 0));
        }

        // Certificates are appended before the settings JSON. Non-JSON printers get no certificate
        // step, since mEngine exists only for JSON printers.
        if (mSettingInfo.isSupportJson) {
            result = doBackupCertificate(bakFile);
            if (!result) {
                return result;
            }

            result = doBackupJson(bakFile);
            if (!result) {
                return result;
            }
        } else {
            result = doBackupNoJson(bakFile);
            if (!result) {
                return result;
            }
        }

        // command
        result = doBackupCommand(bakFile);
        if (!result) {
            return result;
        }

        // footer: leave user-setting mode
        bakFile.addContent( (byte) 0x03, (byte) 0x01, userSettingMode.getCommand(2, null));

        return result;
    }

    /**
     * Builds the settings JSON to restore and appends it as one set-device-info command of type
     * 0x04/0x02. Device information is re-read only when mJsonData is still null, and a failed
     * read returns false. A null result from the converter chain appends nothing but still returns
     * true.
     */
    private boolean doBackupJson(BakFileV2 bakFile) {
        if (!mSettingInfo.isSavePrinterSettings) {
            return true;
        }

        boolean result = true;

        // get json data
        JSONData[] jsonData = new JSONData[]{null};
        if (mJsonData == null) {
            int status = mEngine.modeChange(true, -1);
            if (status == 0) {
                if (HubBoxManager.isHubBoxPrinter(mSettingInfo.printerName)) {
                    status = HubBoxManager.getHubBoxPrinterInformation(mEngine, jsonData);
                } else {
                    status = mEngine.getDeviceInformation(jsonData, mSettingInfo.authenticationPassword);
                }
                mEngine.modeChange(false, -1);
            }

            if (status == 0) {
                mJsonData = jsonData[0];
            } else {
                return false;
            }
        }

        // create backup json
        JSONObject orgJson = mJsonData.getJSONObj();                                    // current printer settings
        // Each converter takes the previous output as srcJson. orgJson, the unconverted printer
        // data, is also passed to the first model converter and to the font converter.
        JSONObject postUpdateJson = null, srcJson = orgJson;
        JSONObject newJson;
        JsonFormat jsonFormat = new JsonFormat();                                       // create new json format
        if (!mSettingInfo.printerName.equals("") & !mSettingInfo.printerName.equals( "")) {
            newJson = jsonFormat.createBackupJson(mContext, mSettingInfo.printerName, srcJson);
        } else {
            newJson = jsonFormat.createBackupJson(mContext, "", srcJson);
        }

        if (mSettingInfo.printerName.equals("")) {
            srcJson = newJson;
            newJson = ConvertT88VItoT88VII.convert(srcJson, orgJson);
        } else if (mSettingInfo.printerName.equals("")) {
            srcJson = newJson;
            newJson = ConvertL100.convert(srcJson, orgJson);
        }

        srcJson = newJson;
        newJson = ConvertJsonFont.convert(srcJson, orgJson);
        srcJson = newJson;
        newJson = ConvertJsonServerDirectPrint.convert(srcJson);
        srcJson = newJson;
        newJson = ConvertJsonStatusNotification.convert(srcJson);
        srcJson = newJson;
        newJson = ConvertJsonCloud.convert(srcJson);
        srcJson = newJson;
        newJson = ConvertJsonTcpIpCfg.convert(srcJson);
        srcJson = newJson;
        newJson = ConvertJsonIEEE8021X.convert(srcJson);
        srcJson = newJson;
        newJson = ConvertJsonIPSec.convert(srcJson);
        srcJson = newJson;
        newJson = ConvertJsonWiFiDirect.convert(srcJson);
        srcJson = newJson;
        newJson = ConvertJsonSNMP.convert(srcJson);
        srcJson = newJson;
        newJson = ConvertJsonWifiCfg.convert(srcJson);                                  // end convert

        if (newJson != null) {
            // update password
            postUpdateJson = newJson;
            // Encrypted old and new passwords are added only when a new password was requested.
            doUpdatePassword(postUpdateJson);

            // make jsondata
            JSONData updateData = new JSONData();
            updateData.setJSONObj(postUpdateJson);

            // write command
            bakFile.addContent( (byte) 0x04, (byte) 0x02, mEngine.createSetDeviceInfoCommand(null, updateData));
        }
        return result;
    }

    /**
     * Builds settings for non-JSON printers from the open port's type and device name through
     * ConvertT88VtoT88VII and then ConvertJsonIEEE8021X, and appends them as a set-device-info
     * command. Returns false when the first conversion yields null or the printer-name branch is
     * not taken. A null from the second conversion appends nothing but returns true.
     */
    private boolean doBackupNoJson(BakFileV2 bakFile) {
        if( !mSettingInfo.isSavePrinterSettings ){
            return true;
        }

        boolean result = true;

        if (mSettingInfo.printerName.equals("")) {
            PortInfo portInfo = mEpsonIoController.getPortInfo();
            JSONObject newJson = ConvertT88VtoT88VII.convert(portInfo.portType(), portInfo.deviceName());
            if (newJson == null) {
                result = false;
            } else {

                // new json
                JSONObject srcJson = newJson;
                newJson = ConvertJsonIEEE8021X.convert(srcJson);                                // ConvertJsonIEEE8021X
                if (newJson != null) {
                    // update password
                    JSONObject postUpdateJson = newJson;
                    doUpdatePassword(postUpdateJson);

                    // make jsondata
                    JSONData updateData = new JSONData();
                    updateData.setJSONObj(postUpdateJson);

                    // write command
                    DeviceInformationEngine engine = new DeviceInformationEngine(mSettingInfo.printerName, mSettingInfo.supportBinary);
                    bakFile.addContent( (byte) 0x04, (byte) 0x02, engine.createSetDeviceInfoCommand(null, updateData));
                }
            }
        } else {
            // unsupported printer
            result = false;
        }

        return result;
    }

    private void doUpdatePassword(JSONObject postUpdateJson) {
        if (mSettingInfo.isSaveNewPassword) {
            // update password
            updateAuthenticationPassword(postUpdateJson);
        }
    }

    /**
     * Appends one set-block-data command of type 0x05/0x01 for each certificate block that exists
     * on the printer. Runs inside a mode change, authenticating first when the device JSON
     * requires it, and every exit after entering the mode leaves it again. Returns true without
     * doing anything when certificates are not requested.
     */
    private boolean doBackupCertificate(BakFileV2 bakFile) {

        boolean result = true;

        if( !mSettingInfo.isSaveCertificate ){
            return result;
        }

        // Mode change
        int status = mEngine.modeChange(true, -1);
        if (status != 0) {
            return false;
        }

        // Authenticate
        if ( JsonUtil.isAuthenticationRequired(mJsonData)) {
            status = mEngine.authenticate( mSettingInfo.authenticationPassword );
            if (status != 0) {
                mEngine.modeChange(false, -1);
                return false;
            }
        }

        // Get certificates.
        JSONObject blockDataList = mEngine.getBlockDataInfoList();
        if (blockDataList == null) {
            mEngine.modeChange(false, -1);
            return false;
        }

        // Parse backup certificate targets.
        result = false;
        ArrayList<String> targetCertName = new ArrayList<>();
        try {
            JSONData jsonData = new JSONData();
            jsonData.setJSONObj(blockDataList);
            blockDataList = jsonData.getJSONObj("BlockData/Network");
            // Blocks are stored under keys "1" to RegistrationNumber. Blocks with size 0 and
            // blocks whose name contains Pkcs12 are skipped.
            int registrationNumber = blockDataList.getInt("RegistrationNumber");
            String[][] names = new String[][]{
                    {"SelfSignedCertPem", "/CertSts/SelfSignedCert/"},
                    {"SelfSignedCertKeyPem", "/CertSts/SelfSignedCert/"},
                    {"OwnCertSslTlsServerCertPem", "/CertSts/SslTls/ServerCert"},
                    {"", "/CertSts/SslTls/CACert_1"},
                    {"", "/CertSts/SslTls/CACert_2"},
                    {"OwnCertSslTlsServerCertKeyPem", "/CertSts/SslTls/ServerCert"},
                    {"OwnCertIpsecClientCertPem", "/CertSts/Ipsec/ClientCert"},
                    {"OwnCertIpsecCaCert1Pem", "/CertSts/Ipsec/CACert_1"},
                    {"OwnCertIpsecCaCert2Pem", "/CertSts/Ipsec/CACert_2"},
                    {"OwnCertIpsecClientCertKeyPem", "/CertSts/Ipsec/ClientCert"},
                    {"", ""},
                    {"", ""},
                    {"", ""},
                    {"", ""},
                    {"ServerCert1Pem", "/CertSts/ServerCert_1"},
                    {"ServerCert2Pem", "/CertSts/ServerCert_2"},
                    {"ServerCert3Pem", "/CertSts/ServerCert_3"},
                    {"ServerCert4Pem", "/CertSts/ServerCert_4"},
                    {"ServerCert5Pem", "/CertSts/ServerCert_5"},
                    {"ServerCert6Pem", "/CertSts/ServerCert_6"},
                    {"ServerCert7Pem", "/CertSts/ServerCert_7"},
                    {"ServerCert8Pem", "/CertSts/ServerCert_8"},
                    {"ServerCert9Pem", "/CertSts/ServerCert_9"},
                    {"ServerCert10Pem", "/CertSts/ServerCert_10"},
                    {"", ""}
            };

            for (int i = 1; i <= registrationNumber; i++) {
                if (blockDataList.getJSONObject(String.valueOf(i)).getInt("Size") > 0) {
                    String blockName = blockDataList.getJSONObject(String.valueOf(i)).getString("Name");
                    if (blockName.contains("Pkcs12")) {
                        continue;
                    }

                    for (int z = 0; !names[z][0].isEmpty(); z++) {
                        if (names[z][0].equals(blockName)) {
                            // A block is kept unless its status reads "No Certificate", and a
                            // missing status still keeps it. For example, the path
                            // /CertSts/Ipsec/ClientCert gives the key
                            // Setting/CertSts/Ipsec/ClientCert/Status.
                            String key = "Setting" + names[z][1] + "/Status";
                            String certStatus = mJsonData.getJSONValue2(key);
                            if ((certStatus != null) && (certStatus.equals("No Certificate"))) {
                                // Certificate does not exist.
                            } else {
                                targetCertName.add(blockName);
                            }
                            break;
                        }
                    }
                }
            }
            result = true;
        } catch (JSONException e) {
            /* Nothing */
        }
        if (!result) {
            mEngine.modeChange(false, -1);
            return result;
        }

        // Get PEM data.
        ArrayList<byte[]> commandList = new ArrayList<>();
        // A certificate whose data or command cannot be built is skipped without failing the step.
        // A pause of 500 follows each command that is built.
        for (String name : targetCertName) {
            byte[] pemDat = mEngine.getBlockData(mJsonData, "Network", name);
            if (pemDat == null) {
                continue;
            }
            byte[] command = mEngine.createSetBlockDataCommand(null, "Network", name, pemDat);
            if (command == null) {
                continue;
            }
            commandList.add(command);
            ThreadUtil.toWaite(500);
        }

        // write.
        for (byte[] command : commandList) {
            // Commands are written only after all reads have finished, in the order the blocks
            // were listed.
            bakFile.addContent( (byte) 0x05, (byte) 0x01, command);
        }

        mEngine.modeChange(false, -1);

        return result;
    }

    /**
     * When printer settings are requested, appends the printer's Bluetooth settings as one block
     * of type 0x04/0x01. A null or empty result from CommandBluetooth.make, or a write error, adds
     * nothing. Always returns true.
     */
    private boolean doBackupCommand(BakFileV2 bakFile) {

        if( !mSettingInfo.isSavePrinterSettings ){
            return true;
        }

        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        try {
            byte[] btName = CommandBluetooth.make();
            if (btName != null) {
                writer.write(btName);
            }
        } catch (IOException e) { /* Nothing */ }

        if (writer.size() != 0) {
            bakFile.addContent( (byte) 0x04, (byte) 0x01, writer.toByteArray());
        }

        return true;
    }

    /**
     * If PasswordAuthController.isNeedAuthentication reports that authentication is needed,
     * tryAuthentication supplies a password. It is stored in mSettingInfo, so later device reads,
     * certificate authentication and the old-password field use it. A failed attempt gives
     * kResultErrorAuthenticate.
     */
    private int checkPasswordAuth() {

        // check json printer settings
        boolean isNeedAuthentication = PasswordAuthController.isNeedAuthentication(mJsonData, mSettingInfo.authenticationPassword);
        if (isNeedAuthentication) {
            String[] password = new String[1];
            if (PasswordAuthController.tryAuthentication(mJsonData, password)) {
                mSettingInfo.authenticationPassword = password[0];
            } else {
                return kResultErrorAuthenticate;
            }
        }
        return kResultSuccess;
    }

    /**
     * Runs the current and the new password through CryptoLib.encryptToBase64 and writes them into
     * the OldPassword and NewPassword keys of the given JSON.
     */
    private JSONObject updateAuthenticationPassword(JSONObject jsonObject) {
        String encodedOldPassword = CryptoLib.encryptToBase64(mSettingInfo.authenticationPassword);
        String encodedNewPassword = CryptoLib.encryptToBase64(mSettingInfo.newPassword);

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(jsonObject);
        jsonData.setJSONValue(JSONKeyNwDevInfo.OldPassword.getKey(), encodedOldPassword);
        jsonData.setJSONValue(JSONKeyNwDevInfo.NewPassword.getKey(), encodedNewPassword);

        return jsonData.getJSONObj();
    }

    /**
     * Decodes a printer reply as US-ASCII up to the first zero byte. For example, bytes 0x31 0x2E
     * 0x30 0x00 0x41 give "1.0". An empty array, or one that starts with a zero byte, gives an
     * empty string.
     */
    private String toString(byte[] data) {
        if (data.length == 0) {
            return "";
        }

        int len = 0;
        while ((len < data.length) && (data[len] != 0)) {
            len++;
        }

        if (len == 0) {
            return "";
        }

        return new String(data, 0, len, StandardCharsets.US_ASCII);
    }

    /**
     * Progress and finish calls are skipped when no callback was given.
     */
    private void onProgress(int progressStart, int progressEnd, int progressMax) {
        if (mCallback != null) {
            mCallback.onProgress(progressStart, progressEnd, progressMax);
        }
    }

    private void onFinish(int status) {
        if (mCallback != null) {
            mCallback.onFinish(status, mJsonData);
        }
    }
}
