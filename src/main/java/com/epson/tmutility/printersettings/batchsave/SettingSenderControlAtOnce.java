package com.epson.tmutility.printersettings.batchsave;

import android.content.Context;

import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.accessory.WiFiController;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.common.utility.ThreadUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.HubBoxManager;
import com.epson.tmutility.engine.batchsave.BatchSaveEngine;
import com.epson.tmutility.engine.common.BaseEngine;
import com.epson.tmutility.engine.common.CommandBase;
import com.epson.tmutility.engine.common.UtilityAsyncTaskEngine;
import com.epson.tmutility.engine.deviceinformation.DeviceInformationEngine;
import com.epson.tmutility.engine.printerid.PrinterIDEngine;
import com.epson.tmutility.engine.usersettings.CustomerDisplaySettingEngine;
import com.epson.tmutility.engine.usersettings.ModeChangeEngine;
import com.epson.tmutility.library.json.JsonUtil;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This is class that is used by batch save settings. <br>
 * Class that manages the parameters saved by batch save settings, creates the command, sends the command and so on. <br>
 */
public class SettingSenderControlAtOnce extends CommandBase {

    /**Context */
    protected  Context mContext;
    /**{@link PrinterSettingStore} class */
    protected PrinterSettingStore mPrinterSettingStore;

    // Set if json settings must be loaded or not
    private final boolean mIsNeedLoadJsonSetting;

	// Store setting command
    private ArrayList<Byte> mCommandArray = null;

    // Store json setting
    private JSONData mJSONSetting = null;
    // Store DM setting
    private ArrayList<Byte> mDisplaySettingCommand = new ArrayList<>();

    // Storage Management of batch settings class
    private ArrayList<TMiSettingSenderAtOnceInterface> mCmdSourceList = null;
	private String mPrinterName;
    private int mPortType;

	private int mTotalRebootWait = DEFAULT_REBOOT_WAIT;
    private boolean mIsConnectWiFiDirect = false;
    private static final int DEFAULT_REBOOT_WAIT 	= (30 * 1000);
    private static final int REOPEN_RETRY_TIMEOUT 	= (120 * 1000);
    private static final int MODEOUT_AFTER_WAITE 	= (4 * 1000);

	/**
	 * Set changed status of WiFi DIRECT
	 * @param isWiFiDirect
	 */
	public void setIsConnectWiFiDirect(boolean isWiFiDirect){
		mIsConnectWiFiDirect = isWiFiDirect;
	}

	private void setRebootWaitTime(){
        PrinterConfiguration configurations = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mPrinterName);
		// Port types 0 and 3 read the Wi-Fi reboot wait and every other port type reads the
		// Bluetooth one.
		String key = (mPortType == 0 || mPortType == 3) ? "rebootwait_wifi" : "rebootwait_bt";
        try{
			// The configured value is in seconds. If the value is missing or not a number, or the
			// configuration lookup fails, the 30000 ms default is used.
			mTotalRebootWait = Integer.parseInt(configurations.getUtilityValue(key)) * 1000;
        }catch(Exception e){
			mTotalRebootWait = DEFAULT_REBOOT_WAIT;
		}
	}

	/**
	 * This is use to create batch settings class. <br>
     * Enter context and perform each kind of settings in order. <br>
     * Once created, read the setting information saved in the {@link PrinterSettingStore}. <br>
     * @param context
     *          Context
     */
    SettingSenderControlAtOnce(Context context) {
        this.mContext = context;
        TMUtilityApplication mApplication = ((TMUtilityApplication)mContext.getApplicationContext());
        this.mPrinterSettingStore = mApplication.getPrinterSettingStore();
        // This is decided once from the stored JSON and fixed for the life of the object. It
        // controls sending, reconnecting and reloading.
        mIsNeedLoadJsonSetting = isSupportJsonPrinterInformation();

		getPrinterInfo();
		setRebootWaitTime();
        loadCommandSource();
    }

	private void loadCommandSource() {
		// Add each kind of instance here to draw up batch save command
		if(mCmdSourceList != null) {
			mCmdSourceList.clear();
		}

        mCmdSourceList = new ArrayList<>(); // Instance ArrayList
        // This is the only source, so every loop over mCmdSourceList works on the customer display
        // setting data alone.
        mCmdSourceList.add(0, mPrinterSettingStore.getCustomerDisplaySettingData());

	}

    private boolean isSupportJsonPrinterInformation() {
        JSONData json = mPrinterSettingStore.getJsonData();
        return (json != null && json.getJSONObj().has("Setting"));
    }

    /**
	 * Create the command of each kind of setting data. <br>
	 * Make loop of list and collect the command of each kind of setting. <br>
	 */
    private void createCommands() {

		if (mCommandArray != null) {
			mCommandArray.clear();
		}

		mCommandArray = new ArrayList<>();

		for (TMiSettingSenderAtOnceInterface cmdSource : mCmdSourceList) {
			cmdSource.getSettingCommand(mCommandArray);
		}
	}

    private void createJsonSettingCommand() {
        mJSONSetting = null;
        if (mIsNeedLoadJsonSetting) {
            BatchSaveEngine engine = new BatchSaveEngine(mContext);
            JSONObject newJson = engine.updateJSONSettingData();
            // The JSON setting is kept only when the result still has a "Setting" entry. Otherwise
            // sendJsonSetting sends nothing and returns 0.
            if (newJson != null && newJson.has("Setting")){
                mJSONSetting = new JSONData();
                mJSONSetting.setJSONObj(newJson);
            }
        }
    }

    /**
     * Create the command of Cutomer display setting data.
     */
    private void createCustomDisplayCommands() {
        if (mDisplaySettingCommand != null) {
            mDisplaySettingCommand.clear();
        }
        mDisplaySettingCommand = new ArrayList<>();

        // Skip CDS/DM setting when the configuration's DM "Direct" value is "0".
        PrinterConfiguration configurations = PrinterConfigurationManager.getInstance().getPrinterConfiguration(mPrinterName);
        String cashkick = configurations.getDM("Direct");
        
        if (cashkick.equals("0")) {
            return;
        }
        
		for (TMiSettingSenderAtOnceInterface cmdSource : mCmdSourceList) {
			cmdSource.getCustomerDisplaySettingCommand(mDisplaySettingCommand);
		}
	}

	/**
	 * In order to perform batch save, send all settings at once. <br>
	 * After sending, the printer reboots; reconnect to it and reload the current settings. <br>
	 * @return send the result<br>
	 *  0:SUCCESS<br>
	 *  5:communication error<br>
	 *  8:SETTING_ERROR<br>
	 *  12:reconnection failed<br>
	 *  110:connected with Wi-Fi Direct<br>
	 */
	int sendSettingAtOnce() {

		// All payloads are rebuilt from the store on every call, before the port is opened.
		createCommands();
        createJsonSettingCommand();
        createCustomDisplayCommands();

		if (mEpsonIoController == null) {
			return 5;
		}

		// Success is only possible through this branch. If the port fails to open or
		// initialization fails, the method returns 5.
		if (mEpsonIoController.openPortType(mContext) == 0) {
			if (initializePrinter() == 0) {
				//Set receipt setting
				if (sendDMSetting() != 0) {
					return 5;
				}

				ModeChangeEngine modeIn = new ModeChangeEngine();

                // A JSON result of 8 is held back rather than returned, so the printer still gets
                // the remaining commands, reboots and is reconnected before 8 is returned. Any
                // other nonzero result, including 14 from authentication, ends the sequence with
                // 5.
                int settingError = 0;
				int json = sendJsonSetting();
				if (json == 0) {
                    BatchSaveEngine engine = new BatchSaveEngine(mContext);
                    engine.updateAdminPassword();
                } else if (json == 8) {
                    settingError = 8;
                } else {
                    return 5;
                }

				// Send command
				if (sendCommands() != 0) {
					return 5;
				}

				byte[] RXI2COM = {0x1D, 0x49, 0x43};
				// The start time is taken before the request, so the 120 s limit also covers the
				// send.
				long currentTime = System.currentTimeMillis();
				if (send(RXI2COM, 1000) != 0) {
					return 5;
				}

				// Keeps reading until a read returns 0 or 120 s have passed since just before the
				// request was sent. A timeout here is not an error: the sequence still goes on to
				// leave the mode and wait for the reboot.
				while (receive(new ArrayList<Byte>(), 5000) != 0) //Read Setting result.
				{
					if ((System.currentTimeMillis() - currentTime) > REOPEN_RETRY_TIMEOUT) {
						break;
					}
				}

				if (modeIn.modeOut() != 0) {
					return 5;
				}

				WiFiController.releaseBind(mContext);
				ThreadUtil.toWaite(MODEOUT_AFTER_WAITE);
				// The two waits add up to mTotalRebootWait. For example, a configured value of 40
				// gives 40000 ms: 4000 ms and then 36000 ms.
				ThreadUtil.toWaite(mTotalRebootWait - MODEOUT_AFTER_WAITE);

                // On Wi-Fi Direct no reconnection or reload is attempted, and the JSON setting
                // error is not reported.
                if (mIsConnectWiFiDirect) {
                    return 110;
                }

                // Re-Open
                if (reConnectPrinter() != 0) {
                    return 12;
                }

                // Get Current Setting
                if (8 == settingError) {
                    return settingError;
                }

                if (reloadCurrentSettings()) {
                    return 0;
                }

                return 8;
			}
		}

		return 5;
	}


	/**
	 * Get the printer name. <br>
	 */
	private void getPrinterInfo() {
	    PrinterInfo info = AppPrefs.loadPrinterInfo(mContext);
        mPortType = info.getPortType();
        mPrinterName = info.realPrinterName();
	}

	/**
	 * Reconnect the printer. <br>
	 * @return result.<br>
	 *  0 : Connection succeeded.
	 *	5 : It is failed connect.
	 */
	private int reConnectPrinter(){
		// Returns 0 after a successful open and, for JSON printers, a successful mode change.
		// Returns 5 once 120 s have passed since the first attempt.
		int activationFlag = 0;
		boolean checkResult = true;
		BaseEngine mEngine = new BaseEngine();
		// The old connection is closed before reopening. Each failed attempt closes the port again
		// and waits 4 s before the next one.
		mEpsonIoController.close();
		long lStartTime = System.currentTimeMillis();
		// Re-open
		while (true) {

            if ((mEpsonIoController.openPortType(mContext)) == 0) {
                // Check that the printer returns its name
                if (2 == mPortType )
                {
                    checkResult = true;

                    byte[] printerInfoData = new PrinterIDEngine().getPrinterInfo((byte) 'C', 5000);
                    if( printerInfoData != null )
                    {
                        String data = new String(printerInfoData,0,printerInfoData.length, StandardCharsets.US_ASCII );
                        if(data.isEmpty()) {
                            checkResult = false;
                        }
                    }
                    else
                    {
                        checkResult = false;
                    }
                }

                if( checkResult )
                {
                    // Initialize the received data.
					ArrayList<Byte> mReceiveData = new ArrayList<Byte>();
                    // Stale response data and the buffer are cleared before any further command is
                    // sent on the new connection.
                    mEngine.receiveResponse(mReceiveData);
                    new UtilityAsyncTaskEngine().bufferClear();

                    // Printers with json settings also need a mode change.
                    if( !mIsNeedLoadJsonSetting )
                    {
                        activationFlag = 0;
                        break;
                    }
                    else
                    {
                        DeviceInformationEngine deviceEngine = new DeviceInformationEngine(mPrinterName);
                        activationFlag = deviceEngine.execModeChange();
                        if( activationFlag == 0 ) {
                            break;
                        }
                        else
                        {
                            mEpsonIoController.close();
                        }
                    }
                }
                else{
                    mEpsonIoController.close();
                }
            }

			// Wait before retrying.
			ThreadUtil.toWaite(MODEOUT_AFTER_WAITE);
				// The timeout is checked only after the wait, so at least one reopen is always
				// tried.
				if( (System.currentTimeMillis() - lStartTime) > REOPEN_RETRY_TIMEOUT) {
					/* It is time out */
					activationFlag = 5;
					break;
				}
		}
		return activationFlag;
	}
	private int reloadSettingsFromPrinter() {
		byte bPermission = PrinterUtil.isSupportBinary(mPrinterName, mPortType, mPrinterSettingStore.getWiFiSetingData().getInterfaceName());
		DeviceInformationEngine deviceInfoEngine = new DeviceInformationEngine(mPrinterName, bPermission);
		// This is a one-element array that the engine fills as an output parameter.
		JSONData refreshJsonData[] = new JSONData[1];
		refreshJsonData[0] = null;

		int nReturn = deviceInfoEngine.modeChange(true, -1);
		if (nReturn == 0) {

		    if (HubBoxManager.isHubBoxPrinter(mPrinterName)) {
		        // Hub printer.
                nReturn = HubBoxManager.getHubBoxPrinterInformation(deviceInfoEngine, refreshJsonData);
            } else {
		        // Not Hub printer.
                nReturn = deviceInfoEngine.getDeviceInformation(refreshJsonData, mPrinterSettingStore.getNwPassword());
            }

			// The mode is left only if entering it succeeded. The result of leaving is ignored.
			deviceInfoEngine.modeChange(false, -1);
		}

		if (nReturn == 0) {
			// The stored JSON is replaced only when the whole read succeeded.
			mPrinterSettingStore.setJsonData(refreshJsonData[0]);
		}

		return nReturn;
	}

	private boolean reloadCurrentSettings() {
        // If printer has json settings, re-fetch JsonData to update Printer Info
        if (mIsNeedLoadJsonSetting) {
            // The JSON is reloaded first because getPrinterSettings decides which path to take
            // based on the store.
            int result = reloadSettingsFromPrinter();
            if (result != 0) {
                return false;
            }
        }

		if(getPrinterSettings() != 0) {
			return false;
		}

		return isSameUserSelectedSettings();
	}

	/**
	 * Initialize the printer. <br>
	 * @return result<br>
    *  0:SUCCESS<br>
    *  5:write error<br>
	 */
	private int initializePrinter() {
		byte[] bytes = { 0x1B, 0x53, 0x1D, 0x54, 0x00, 0x1B, 0x61, 0x00, 0x1B, 0x21, 0x00 };
        return sendCommand(bytes, 1000);
	}

    private int sendCommand(byte[] command, int timeout)
    {
        if (mEpsonIoController.write(command, timeout) != 0) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 without sending anything when no display command was built.
     */
    private int sendDMSetting() {
        if (mDisplaySettingCommand != null && mDisplaySettingCommand.size() > 0)
        {
            return new CustomerDisplaySettingEngine().writeSettings(mDisplaySettingCommand);
        }
        
        return 0;
    }

    /**
     * Returns 0 when there is nothing to send. Returns 14 when authentication fails. Otherwise
     * returns the first nonzero result from the mode change, mode entry or write.
     */
    private int sendJsonSetting() {
        int returnVal = 0;
        if (mJSONSetting != null) {
            DeviceInformationEngine engine = new DeviceInformationEngine(mPrinterName);
            returnVal = engine.modeChange(true, -1);
            if (returnVal != 0) {
                return returnVal;
            }

            ModeChangeEngine changeEngine = new ModeChangeEngine();
            returnVal = changeEngine.modeIn();
            if (returnVal == 0) {

                JSONData jsonData = mPrinterSettingStore.getJsonData();
                if (JsonUtil.isAuthenticationRequired(jsonData)) {
                    if (engine.authenticate(mPrinterSettingStore.getNwPassword()) != 0) {
                        return 14;
                    }
                }

                if (HubBoxManager.isHubBoxPrinter(mPrinterName)) {
                    returnVal = HubBoxManager.setHubBoxPrinterInformation(engine,
                            mPrinterSettingStore.getJsonData(), mJSONSetting, 60000);
                } else {
                    // The JSON held in the store is the printer's current data, and mJSONSetting
                    // is the new data written over it with a 60 s timeout.
                    returnVal = engine.setDeviceInformation(jsonData,
                                                mJSONSetting, 60000);
                }
            }
        }

        return returnVal;
    }


    /** 
     * Send all command.
     * @return 0 on success (or nothing to send), 5 on write error
     */
	private int sendCommands() {
		// An empty command list sends nothing and counts as success. Otherwise all bytes go out in
		// one write with a 10 s timeout.
		if (mCommandArray != null && mCommandArray.size() > 0) {
			byte[] command = new byte[mCommandArray.size()];
			for (int i = 0; i < command.length; i++) {
				command[i] = mCommandArray.get(i);
			}

            return sendCommand(command, 10000);
		}

		return 0;
	}

	/**
	 * Get each kind of setting data from the printer. <br>
	 * On success, the printer name is read and saved as well. <br>
	 * @return get the result. 0:SUCCESS, otherwise the error of the first failing source.<br>
	 */
	private int getPrinterSettings() {

        int errorCode = 0;

        // The batch save engine reads the settings only for JSON printers with a non-empty batch
        // save map. Otherwise each source is read in turn, stopping at the first error.
        if (mIsNeedLoadJsonSetting &&
                mPrinterSettingStore.getBatchSaveDataMap().size() > 0) {
            BatchSaveEngine engine = new BatchSaveEngine(mContext);
            errorCode = engine.getCurrentPrinterInfomation();
        } else {
            for (TMiSettingSenderAtOnceInterface cmdSource : mCmdSourceList) {
                errorCode = cmdSource.getCurrentPrinterInfomation(mContext);
                if (0 != errorCode) {
                    break;
                }
            }
        }

        if (0 == errorCode) {
            PrinterIDEngine engine = new PrinterIDEngine();
            // If the name read fails, nothing is saved and the result is still success.
            byte[] retData = engine.getPrinterInfo((byte) 'C', 1000);// Get printer name
            if (null != retData) {
                PrinterInfo info = AppPrefs.loadPrinterInfo(mContext);
                info.setPrinterName(new String(retData, 0, retData.length, StandardCharsets.US_ASCII));
                AppPrefs.savePrinterInfo(mContext, info);
            }
        }

        return errorCode;
    }

	/**
	 * Confirm if already set the settings the user selected in each interface. <br>
	 * @return result<br>
	 *  true  : user's desired settings<br>
     *  false : not user's desired settings<br>
	 */
	private boolean isSameUserSelectedSettings() {
        boolean retVal = true;
        // When batch save data exists the comparison is skipped and true is returned. An empty
        // source list also gives true.
        int nJsonData = mPrinterSettingStore.getBatchSaveDataMap().size();
        if (nJsonData == 0) {
            for (TMiSettingSenderAtOnceInterface cmdSource : mCmdSourceList) {
                retVal = cmdSource.isSameUserSelectedSettings();
                if (retVal == false) {
                    break;
                }
            }
        }

		return retVal;
	}
	/* ************** Override CommandBase methods *****************/
	@Override
	protected byte[] parseValue(byte[] value, byte deviceChar) {
	    return null;
	}

    @Override
    protected byte[] parseValueHandshake(byte[] orginal, byte top, byte[] statusChar) {
        return null;
    }

}
