/*
 * Collects a printer's identity strings, device ID, DIP switches, maintenance counters, paper
 * width, resolution and interface list over an EpsonIo port and keeps them for display. The enable
 * flags start false and are set by setEnable; getPrinterSettings reads them to decide which
 * queries to send, so setEnable must come first for DIP and counter values to be fetched.
 * getPrinterSettings reads the device ID, adjusts the auto-cut flag, reads the strings, DIP
 * switches, counters and a paper/resolution reply, then consults the printer configuration for a
 * default dpi and the interface list. Each query stops the run at its first nonzero result, and
 * most stored values are written only after every query has succeeded.
 */
package com.epson.tmutility.util;

import com.epson.epsonio.EpsonIo;
import com.epson.epsonio.EpsonIoException;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.engines.printerid.DipSwitchPrinterIDEngine;
import com.epson.tmutility.engines.printerid.PrinterIDEngine;
import com.epson.tmutility.engines.usersettings.PrinterInformationEngine;
import com.epson.tmutility.printerdependent.PrinterDependentInfoData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PrinterInfomationData {

	/**
	 * Device IDs compared against the ID read at the start of getPrinterSettings; the two peeler
	 * IDs switch off the auto-cut counter.
	 */
	public static final int DEVICEID_P60_PEELER = 105;
	public static final int DEVICEID_P60II_PEELER = 145;
	public static final int DEVICEID_P60_RECEIPT = 74;

	// キーの値
	public static final String KEY_PRINTER_SPEC = "PrinterSpec";
	/**
	 * Interface is read as a child object of PrinterSpec in the device-information JSON, and the
	 * keys under it become the packaged interface list.
	 */
	public static final String KEY_INTERFACE = "Interface";

	public static final String KEY_USB = "USB";
	public static final String KEY_NETWORK = "Network";
	public static final String KEY_BLUETOOTH = "Bluetooth";


	// DIPスイッチ
	public static final short DIP_SWITCH_MASK_1 = 0x0001;
	public static final short DIP_SWITCH_MASK_2 = 0x0002;
	public static final short DIP_SWITCH_MASK_3 = 0x0004;
	public static final short DIP_SWITCH_MASK_4 = 0x0008;
	/**
	 * Switches 5 to 8 sit in the high byte, bits 8 to 11, so one 16-bit DIP value carries both
	 * groups; for example 0x0102 has switches 2 and 5 on.
	 */
	public static final short DIP_SWITCH_MASK_5 = 0x0100;
	public static final short DIP_SWITCH_MASK_6 = 0x0200;
	public static final short DIP_SWITCH_MASK_7 = 0x0400;
	public static final short DIP_SWITCH_MASK_8 = 0x0800;

	/**
	 * Group masks: 0x000F selects switches 1 to 4 and 0x0F00 selects switches 5 to 8.
	 */
	public static final short DIP_SWITCH_MASK_1_4 = 0x000F;
	public static final short DIP_SWITCH_MASK_5_8 = 0x0F00;

	/**
	 * Masks applied to the third byte of the paper/resolution reply: bit 0 set gives 58 mm paper
	 * and bit 1 set gives 203 dpi, otherwise 80 mm and 180 dpi.
	 */
	public static final byte GS_I_110_MASK_PAPER_WIDTH = 0x01;
	public static final byte GS_I_110_MASK_DPI = 0x02;
	public static final byte PAPER_WIDTH_80MM = 0x00;
	public static final byte PAPER_WIDTH_58MM = 0x01;

	/**
	 * Strings start empty after setDefault; the printer name stored later is the one passed to
	 * getPrinterSettings, not a value read from the device.
	 */
	String wszSerialNo;
	String wszPrinterName;
	String wszMakerName;
	String wszFirmVersion;
	String wszMultiLangFontType;

	/**
	 * Counters are read into one-element arrays and copied here only after every query has
	 * succeeded.
	 */
	int mDeviceID;
	short dipSw1;
	short dipSw2;
	long lLineFeedCount;
	long lCumulativeLineFeedCount;
	long lAutoCutCount;
	long lCumulativeAutoCutCount;
	boolean dipSw1Enable;
	boolean dipSw2Enable;
	boolean maintenanceCounterEnable;
	boolean LineFeedCountEnable;
	boolean AutoCutCountEnable;

	/**
	 * setDefault gives 80 mm and 180 dpi; getPrinterSettings overwrites both, and the dpi is
	 * stored as 0 if no reply matched and no configuration manager was available.
	 */
	byte mPaperWidth ;
	int mDpi ;

	// 通信結果から取得したオートカッター搭載有無
	boolean mAutoCutSupported = false;
	// パッケージ内に存在するインターフェース
	private ArrayList<String> mPackagedInterface = null;

	public PrinterInfomationData() {
		// 初期化
		setDefault();
	}

	/**
	 * 初期化
	 */
	public void setDefault( ) {
		wszSerialNo = "";
		wszPrinterName = "";
		wszMakerName = "";
		wszFirmVersion = "";
		wszMultiLangFontType = "";

		mDeviceID = 0;
		dipSw1 = 0x0000;
		dipSw2 = 0x0000;
		lLineFeedCount = 0;
		lCumulativeLineFeedCount = 0;
		lAutoCutCount = 0;
		lCumulativeAutoCutCount = 0;

		dipSw1Enable = false;
		dipSw2Enable = false;
		maintenanceCounterEnable = false;
		LineFeedCountEnable = false;
		AutoCutCountEnable = false;

		mPaperWidth = PAPER_WIDTH_80MM ;
		mDpi = 180;
		// オートカッター
		mAutoCutSupported = false;
	}

	public int getmDeviceID() {
		return mDeviceID;
	}

	public void setmDeviceID(int mDeviceID) {
		this.mDeviceID = mDeviceID;
	}

	public boolean isDipSw1Enable() {
		return dipSw1Enable;
	}

	public void setDipSw1Enable(boolean dipSw1Enable) {
		this.dipSw1Enable = dipSw1Enable;
	}

	public boolean isDipSw2Enable() {
		return dipSw2Enable;
	}

	public void setDipSw2Enable(boolean dipSw2Enable) {
		this.dipSw2Enable = dipSw2Enable;
	}

	public boolean isLineFeedCountEnable() {
		return LineFeedCountEnable;
	}

	public void setLineFeedCountEnable(boolean lineFeedCountEnable) {
		LineFeedCountEnable = lineFeedCountEnable;
	}

	public boolean isAutoCutCountEnable() {
		return AutoCutCountEnable;
	}

	public void setAutoCutCountEnable(boolean autoCutCountEnable) {
		AutoCutCountEnable = autoCutCountEnable;
	}

	public short getDipSw1() {
		return dipSw1;
	}

	public void setDipSw1(short dipSw1) {
		this.dipSw1 = dipSw1;
	}

	public short getDipSw2() {
		return dipSw2;
	}

	public void setDipSw2(short dipSw2) {
		this.dipSw2 = dipSw2;
	}

	public long getlLineFeedCount() {
		return lLineFeedCount;
	}

	public void setlLineFeedCount(long lLineFeedCount) {
		this.lLineFeedCount = lLineFeedCount;
	}

	public long getlCumulativeLineFeedCount() {
		return lCumulativeLineFeedCount;
	}

	public void setlCumulativeLineFeedCount(long lCumulativeLineFeedCount) {
		this.lCumulativeLineFeedCount = lCumulativeLineFeedCount;
	}

	public long getlAutoCutCount() {
		return lAutoCutCount;
	}

	public void setlAutoCutCount(long lAutoCutCount) {
		this.lAutoCutCount = lAutoCutCount;
	}

	public long getlCumulativeAutoCutCount() {
		return lCumulativeAutoCutCount;
	}

	public void setlCumulativeAutoCutCount(long lCumulativeAutoCutCount) {
		this.lCumulativeAutoCutCount = lCumulativeAutoCutCount;
	}

	public String getWszSerialNo() {
		return wszSerialNo;
	}

	public void setWszSerialNo(String wszSerialNo) {
		this.wszSerialNo = wszSerialNo;
	}

	public String getWszPrinterName() {
		return wszPrinterName;
	}

	public void setWszPrinterName(String wszPrinterName) {
		this.wszPrinterName = wszPrinterName;
	}

	public String getWszMakerName() {
		return wszMakerName;
	}

	public void setWszMakerName(String wszMakerName) {
		this.wszMakerName = wszMakerName;
	}

	public String getWszFirmVersion() {
		return wszFirmVersion;
	}

	public void setWszFirmVersion(String wszFirmVersion) {
		this.wszFirmVersion = wszFirmVersion;
	}

	public String getWszMultiLangFontType() {
		return wszMultiLangFontType;
	}

	public void setWszMultiLangFontType(String wszMultiLangFontType) {
		this.wszMultiLangFontType = wszMultiLangFontType;
	}

	public byte getmPaperWidth() {
		return mPaperWidth;
	}

	public void setmPaperWidth(byte mPaperWidth) {
		this.mPaperWidth = mPaperWidth;
	}

	public int getDpi() {
		return mDpi;
	}

	public void setDpi(int dpi) {
		this.mDpi = dpi;
	}

	public boolean isAutoCutSupported() {
		return mAutoCutSupported;
	}

	/**
	 * Set only by getPrinterSettings from the PrinterIDEngine reply, before setEnableDataSpecial
	 * reads it.
	 */
	private void setAutoCutSupported(boolean isSupoprted) {
		this.mAutoCutSupported = isSupoprted;
	}

	public ArrayList<String> getPackagedInterface() {
		return mPackagedInterface;
	}

	private void setPackagedInterface(ArrayList<String> packagedInterface) {
		mPackagedInterface = packagedInterface;
	}

	/**
	 * プリンター情報取得
	 * @param loadPrinterInfomationData
	 * @param port
	 * @return
	 */
	public int getPrinterSettings(LoadPrinterInfomationData loadPrinterInfomationData, EpsonIo port, int deviceType, String printerName) {

		int nResult = 0;

		StringBuffer wszSerialNo = new StringBuffer();
		StringBuffer wszFirmVersion = new StringBuffer();
		StringBuffer wszMultiLangFontType = new StringBuffer();
		int[] buffValue = new int[1];

		// The device ID is read first because setEnableDataSpecial needs it; a failure here
		// returns before any field has changed.
		nResult = loadPrinterInfomationData.GetDeviceID(130, port, buffValue);
		if (nResult != 0) {
			return nResult;
		}

		PrinterIDEngine engine = new PrinterIDEngine(port, deviceType, printerName);
		// This must run before setEnableDataSpecial, whose default branch clears the auto-cut
		// counter flag when no cutter was reported.
		setAutoCutSupported(engine.isAutoCutSupported(engine.createCommand((byte) 50)));
		// プリンター固有情報取得(P60系の特殊処理用)
		setEnableDataSpecial(buffValue[0]);

		// Each string query fills its own StringBuffer, and any nonzero result returns at once,
		// leaving the stored strings as they were.
		nResult = loadPrinterInfomationData.GetPrinterInfoStringValue(120, port, wszSerialNo);
		if (nResult != 0) {
			return nResult;
		}

		nResult = loadPrinterInfomationData.GetPrinterInfoStringValue(123, port, wszFirmVersion);
		if (nResult != 0) {
			return nResult;
		}

		nResult = loadPrinterInfomationData.GetPrinterInfoStringValue(124, port, wszMultiLangFontType);
		if (nResult != 0) {
			return nResult;
		}

		// Both DIP values stay 0 when neither switch is enabled or when the TM-U220 branch gives
		// up, and that 0 is what gets stored.
		short[] pDip1 = new short[1];
		short[] pDip2 = new short[1];

		// ディップスイッチ1/2
		if ( isDipSw1Enable() || isDipSw2Enable() ) {

			// On the TM-U220, result 11 from DipSwitchPrinterIDEngine is tolerated by disabling
			// both DIP switches and carrying on with result 0, while any other nonzero result
			// aborts; every other printer uses GetDipSwitchSettings and aborts on any error.
			if (printerName != null && printerName.equals("TM-U220")) {

				DipSwitchPrinterIDEngine dipSwichEngine = new DipSwitchPrinterIDEngine(port, deviceType);
				byte[] command = dipSwichEngine.createCommand((byte) 111);
				nResult = dipSwichEngine.getDipSwitchSettings(command, pDip1, pDip2);
				if (nResult != 0) {
					if (nResult != 11) {
						return nResult;
					}

					setDipSw1Enable(false);
					setDipSw2Enable(false);
					nResult = 0;
				}
			} else {
				nResult = loadPrinterInfomationData.GetDipSwitchSettings(126, port, pDip1, pDip2);
				if (nResult != 0) {
					return nResult;
				}
			}
		}

		// The arrays start zeroed, so a counter whose flag is off is stored as 0.
		long[] lAutoCutCount = new long[1];
		long[] lCumulativeAutoCutCount = new long[1];
		long[] lLineFeedCount = new long[1];
		long[] lCumulativeLineFeedCount = new long[1];

		// メンテナンスカウンタ
		if ( isAutoCutCountEnable() ) {
			// setEnableDataSpecial may already have cleared this flag, so the P60 peeler models
			// never send these two queries.
			nResult = loadPrinterInfomationData.GetMaintenanceCounterValue(146, port, lAutoCutCount);
			if (nResult != 0) {
				return nResult;
			}
			nResult = loadPrinterInfomationData.GetMaintenanceCounterValue(150, port, lCumulativeAutoCutCount);
			if (nResult != 0) {
				return nResult;
			}
		}

		if ( isLineFeedCountEnable() ) {
			nResult = loadPrinterInfomationData.GetMaintenanceCounterValue(144, port, lLineFeedCount);
			if (nResult != 0) {
				return nResult;
			}
			nResult = loadPrinterInfomationData.GetMaintenanceCounterValue(148, port, lCumulativeLineFeedCount);
			if (nResult != 0) {
				return nResult;
			}
		}

		// Defaults for a reply that does not match: 80 mm and dpi 0, where 0 means the dpi must
		// still come from the printer configuration.
		byte btPaperWidth = PAPER_WIDTH_80MM;
		int nDpi = 0;

		// プリンタ情報取得
		try {
			byte[] SendData = new byte[3];

			SendData[0] = 0x1d ;
			SendData[1] = 0x49 ;
			SendData[2] = 0x6e ;

			port.write(SendData, 0, SendData.length, 5000);

			BaseEngine Base = new BaseEngine();
			ArrayList<Byte> ReceiveData = new ArrayList<Byte>();

			// A separate BaseEngine collects the reply because this class does not extend it; an
			// EpsonIoException from the write or the receive ends the call with result 1.
			Base.receiveResponse(port, ReceiveData, 0);
			// ArrayList<Byte>をByte[]に変換
			Byte[] Data = ReceiveData.toArray(new Byte[ReceiveData.size()]);

			Byte[] Name = new Byte[2] ;
			Name[0] = 0x3d ;
			Name[1] = 0x6e ;

			// The reply is used only if it has more than three bytes and starts with the two bytes
			// in Name; the third byte then holds the flags. Example: the header followed by 0x03
			// gives 58 mm and 203 dpi, followed by 0x00 gives 80 mm and 180 dpi.
			if (( ReceiveData.size() > 3 ) &&
					(( Data[0].equals(Name[0]) ) && ( Data[1].equals(Name[1]))) )  {
				if ( (( Data[2] & GS_I_110_MASK_PAPER_WIDTH ) == GS_I_110_MASK_PAPER_WIDTH )) {
					btPaperWidth = PAPER_WIDTH_58MM ;
				}
				if ( (( Data[2] & GS_I_110_MASK_DPI ) == GS_I_110_MASK_DPI )) {
					nDpi = 203 ;
				} else {
					nDpi = 180 ;
				}
			}

		} catch (EpsonIoException e) {
			return 1;
		}

		if ( nResult == 0 ) {
			// プリンタ設定JSONファイルの読み込み
			PrinterConfigurationManager printerConfigurationManager = PrinterConfigurationManager.getInstance();

			if (printerConfigurationManager != null) {

				PrinterConfiguration printerConfiguration = printerConfigurationManager
						.getPrinterConfiguration(printerName);

				// dpiが取得できなければデフォルト値を設定
				if (nDpi == 0) {
					// The configured default replaces 0; if it is missing or not a valid integer,
					// parseInt throws and 180 is kept.
					String defaultDpi = printerConfiguration.getPrinterDefault("dpi");
					nDpi = 180;
					try {
						nDpi = Integer.parseInt(defaultDpi);
					} catch (NumberFormatException e) {}
				}

				 // Only printers whose configuration supports this command have their interface
				 // list fetched; a failure there returns before any of the values below are
				 // stored.
				 if(printerConfiguration.isSupport("cmd_gs_paren_i")) {
					 // デバイス情報を取得
					 nResult = getDeviceInformationList(port, deviceType, printerName);
					 if ( nResult != 0 ) {
						 return nResult;
					 }
				 }

			}

			// All read values are stored together here, after every query has succeeded.
			setWszPrinterName(printerName);
			setWszSerialNo(wszSerialNo.toString());
			setWszFirmVersion(wszFirmVersion.toString());
			setWszMultiLangFontType(wszMultiLangFontType.toString());

			setmDeviceID(buffValue[0]);
			setDipSw1(pDip1[0]);
			setDipSw2(pDip2[0]);

			setlAutoCutCount(lAutoCutCount[0]);
			setlCumulativeAutoCutCount(lCumulativeAutoCutCount[0]);
			setlLineFeedCount(lLineFeedCount[0]);
			setlCumulativeLineFeedCount(lCumulativeLineFeedCount[0]);

			setmPaperWidth(btPaperWidth);
			setDpi(nDpi);
		}

		return nResult;
	}

	/**
	 * P60系のみの特殊処理
	 * @param deviceId デバイスID
	 */
	private void  setEnableDataSpecial (int deviceId) {

		// deviceIdに対する特殊処理
		switch (deviceId) {
		// P60II/P60ではオートカッタカウントを無効にする。
		case DEVICEID_P60_PEELER:
		// The two peeler IDs always lose the auto-cut counter; any other ID loses it only when no
		// auto-cutter was reported. Nothing here turns the flag back on.
		case DEVICEID_P60II_PEELER:
			setAutoCutCountEnable(false);
			break;
		default:
			// オートカッターの有無の場合のみの処理
			if(!mAutoCutSupported) {
				AutoCutCountEnable = false;
			}
			break;
		}
	}

	/**
	 * プリンター情報の表示更新
	 * @param printerDependentInfoData	プリンター固有情報
	 */
	public void setEnable(PrinterDependentInfoData printerDependentInfoData) {
		// A null argument leaves every flag as it was.
		if (printerDependentInfoData != null) {
			dipSw1Enable = printerDependentInfoData.isCurrentSettingsDIPSwitch1();
			dipSw2Enable = printerDependentInfoData.isCurrentSettingsDIPSwitch2();
			maintenanceCounterEnable = printerDependentInfoData.isCurrentSettingsMaintenanceCounter();
			LineFeedCountEnable = printerDependentInfoData.isCurrentSettingsPaperFeedLength();
			AutoCutCountEnable = printerDependentInfoData.isCurrentSettingsAutocutterOperations();
		}
	}

	public boolean getDipSWflag(short dipSW, short bitFlag) {
		// True when any bit of bitFlag is set in dipSW; for example dipSW 0x0102 with
		// DIP_SWITCH_MASK_5 gives true, with DIP_SWITCH_MASK_1 false.
		if((dipSW & bitFlag) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get Device Information List
	 * @param epsonIo
	 * @return
	 */
	private int getDeviceInformationList(EpsonIo epsonIo, int mDeviceType, String mNamePrinter) {
		int nRes = 0;
		//Create command
		String[] reciveValue = new String[1];
		ArrayList<String> mInterfaceList = new ArrayList<String>();

		// デバイス情報を取得(Interface)
		PrinterInformationEngine printerInformationEngine = new PrinterInformationEngine(epsonIo, mDeviceType, mNamePrinter);
		// The reply string is parsed next, and nRes is returned only if parsing succeeds; a reply
		// that is not valid JSON or lacks PrinterSpec or Interface returns 11 and keeps the
		// previous list.
		nRes = printerInformationEngine.getDeviceInformation((byte) 49, reciveValue);

		try {

			JSONObject jsonObject = new JSONObject(reciveValue[0]);
			JSONObject jlenderData = (JSONObject) jsonObject.get(KEY_PRINTER_SPEC);

			jlenderData = jlenderData.getJSONObject(KEY_INTERFACE);
			// Only the key names under Interface are kept, in the order the iterator yields them;
			// their values are not read.
			Iterator<String> iter = jlenderData.keys();

			while (iter.hasNext()) {
				String key = iter.next();

				mInterfaceList.add(key);
			}


		} catch (JSONException jException) {
			return 11;
		}

		setPackagedInterface(mInterfaceList);

		return nRes;
	}

}
