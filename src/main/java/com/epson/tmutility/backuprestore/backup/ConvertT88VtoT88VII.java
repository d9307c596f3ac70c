/*
 * Builds a TM-T88VII settings JSON from scratch by reading live values from the printer engines.
 * It does not read any backup file. convert creates the two shared static engines and then calls
 * the section converters in a fixed order. Each converter writes its keys into one JSONData. When
 * a required read fails, the converter returns false and convert returns null without running the
 * remaining sections. Optional values are written only when their read succeeds. Network values
 * come from an ENPCUtil session and are collected only for backup types 0 and 3.
 */
package com.epson.tmutility.backuprestore.backup;

import com.epson.tmutility.common.utility.StringUtil;
import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.engine.usersettings.AutoCutSetEngine;
import com.epson.tmutility.engine.usersettings.CustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.SerialInterfaceEngine;
import com.epson.tmutility.engine.usersettings.SpecificCustomizeValueEngine;
import com.epson.tmutility.engine.usersettings.USBInterfaceEngine;
import com.epson.tmutility.library.enpclib.ENPCUtil;
import com.epson.tmutility.library.enpclib.EnpcIPAddressInformation;
import com.epson.tmutility.library.enpclib.EnpcWiFiInformation;
import com.epson.tmutility.library.json.setting.JSONKeyARP;
import com.epson.tmutility.library.json.setting.JSONKeyAutoCut;
import com.epson.tmutility.library.json.setting.JSONKeyBuzzer;
import com.epson.tmutility.library.json.setting.JSONKeyFont;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceSerial;
import com.epson.tmutility.library.json.setting.JSONKeyInterfaceUSB;
import com.epson.tmutility.library.json.setting.JSONKeyLogo;
import com.epson.tmutility.library.json.setting.JSONKeyPrint;
import com.epson.tmutility.library.json.setting.JSONKeyTcpIpCfg;
import com.epson.tmutility.library.json.setting.JSONKeyWifiCfg;
import com.epson.tmutility.library.tmutilitylib.LogoExtraSetting;
import com.epson.tmutility.library.tmutilitylib.LogoSetting;

import org.json.JSONObject;

/**
 * TM-88VI/Vの設定値をTM-88VII形式に変換する.
 * 
 */
public class ConvertT88VtoT88VII {

	/*
	 * CustomizeValueEngine
	 */
	private static CustomizeValueEngine mEngine;

	/*
	 * SpecificCustomizeValueEngine
	 */
	private static SpecificCustomizeValueEngine mEngineSp;

	/**
	 * TM-T88Vの設定値を変換して取り込み準備.
	 * @param type <BackupType>
	 * @param deviceName ネットワーク設定の取得対象デバイス
	 * @return <取り込みデータ>
	 */
	public static JSONObject convert(int type, String deviceName) {

		// The result starts as an empty object, so keys appear only when a converter writes them.
		JSONData data = new JSONData();
		data.setJSONObj(new JSONObject());	// JSONObj

		data.setJSONValue("FormatName", "TM-Form");			//フォーマット名
		data.setJSONValue("Rev", "1");						//リビジョン

		//取得済みの情報で新ファイル作成
		mEngine = new CustomizeValueEngine();
		// The helper methods use these static engines directly, so they must be created here
		// before any helper runs. Each call to convert replaces them.
		mEngineSp = new SpecificCustomizeValueEngine();

		// Each converter must succeed for the next one to run. For example, if convertAutoCut
		// fails, no printer, font, buzzer, interface or network keys are converted and the caller
		// gets null.
		if (!convertARP(data)) {
			return null;
		}

		if (!convertAutoCut(data)) {
			return null;
		}

		if (!convertPrinterSettings(data)) {
			return null;
		}

		if (!convertDeviceFont(data)) {
			return null;
		}

		if (!convertBuzzer(data)) {
			return null;
		}

		if (!convertInterface(data)) {
			return null;
		}

		// ネットワーク設定はtypeが0または3の場合のみ変換する
		if (0 == type || 3 == type) {
			// Other type values skip network conversion entirely, so the result then has no TCP/IP
			// or Wi-Fi keys.
			if (!convertNetwork(data, deviceName)) {
				return null;
			}
		}

		return data.getJSONObj();
	}

	/**
	 * ＜機能説明＞	ARPの内部データをJSONデータ形式に変換する.
	 * @param data JSONデータ
	 * @return <boolean>
	 */
	private static boolean convertARP(JSONData data) {

		// getValue uses this one-element array as an output slot. A return value of 0 means
		// success. The same slot is reused for each read, so every value is stored before the next
		// read.
		int [] valInt = {0};

		//amount of upper space reduction value
		if (0 != mEngine.getValue((byte)0x65, valInt)) {
			// Any failed ARP read aborts the whole conversion.
			return false;
		}
		data.setJSONValue(JSONKeyARP.UpperSpaceReduction.getKey(), JSONKeyARP.UpperSpaceReduction.convert(valInt[0]));

		//amount of lower space reduction value
		if (0 != mEngine.getValue((byte)0x66, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyARP.LowerSpaceReduction.getKey(), JSONKeyARP.LowerSpaceReduction.convert(valInt[0]));

		//line spacing reduction value
		if (0 != mEngine.getValue((byte)0x67, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyARP.LineSpaceReduction.getKey(), JSONKeyARP.LineSpaceReduction.convert(valInt[0]));

		//line feed amount reduction value
		if (0 != mEngine.getValue((byte)0x68, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyARP.LineFeedReduction.getKey(), JSONKeyARP.LineFeedReduction.convert(valInt[0]));

		//bar code height reduction value
		if (0 != mEngine.getValue((byte)0x69, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyARP.BarCodeHeightReduction.getKey(), JSONKeyARP.BarCodeHeightReduction.convert(valInt[0]));

		return true;
	}

	/**
	 * ＜機能説明＞	AutoCutの内部データをJSONデータ形式に変換する.
	 * @param data JSONデータ
	 * @return <boolean>
	 */
	private static boolean convertAutoCut(JSONData data) {

		int [] valInt = {0};

		// Logo settings are read from this engine, while the cut setting just below still comes
		// from the shared mEngine.
		AutoCutSetEngine mAutoCutEngine = new AutoCutSetEngine();

		//cut segment
		if (0 != mEngine.getValue((byte)0x64, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyAutoCut.CutAfterPaperset.getKey(), JSONKeyAutoCut.CutAfterPaperset.convert(valInt[0]));

		//ロゴ
		LogoSetting mLogo = new LogoSetting();

		//top logo
		if (0 != mAutoCutEngine.GetLogoPrintSettings(0x64, mLogo)) {
			return false;
		}

		String text = "";
		String textK1 = "";
		String textK2 = "";
		// A keycode is written only when both key bytes are nonzero. If either byte is 0, an empty
		// string is stored, which clears the keycode.
		if (0x00 != mLogo.getByKC1() && 0x00 != mLogo.getByKC2()) {
			textK1 = textK1 + StringUtil.toString(mLogo.getByKC1());
			textK2 = textK2 + StringUtil.toString(mLogo.getByKC2());
			text = textK1 + textK2;
		}
		data.setJSONValue(JSONKeyLogo.Top.TopLogoKeycode.getKey(), text);

		// Adding '0' to the position gives an int character code, so convert receives the code of
		// the digit. For example, position 1 passes 49, the code of '1'.
		data.setJSONValue(JSONKeyLogo.Top.Justification.getKey(), JSONKeyLogo.Top.Justification.convert('0' + mLogo.getnPosition()));

		data.setJSONValue(JSONKeyLogo.Top.LinefeedDeletion.getKey(), Integer.toString(mLogo.getByDeleteLines()));

		//bottom logo
		mLogo = new LogoSetting();
		// A fresh LogoSetting is used here so that no top-logo field carries over into the
		// bottom-logo values.
		if (0 != mAutoCutEngine.GetLogoPrintSettings(0x65, mLogo)) {
			return false;
		}

		textK1 = "";
		textK2 = "";
		text = "";
		if (0x00 != mLogo.getByKC1() && 0x00 != mLogo.getByKC2()) {
			textK1 = textK1 + StringUtil.toString(mLogo.getByKC1());
			textK2 = textK2 + StringUtil.toString(mLogo.getByKC2());
			text = textK1 + textK2;
		}
		data.setJSONValue(JSONKeyLogo.Bottom.BottomLogoKeycode.getKey(), text);

		data.setJSONValue(JSONKeyLogo.Bottom.Justification.getKey(), JSONKeyLogo.Top.Justification.convert('0' + mLogo.getnPosition()));

		//others
		LogoExtraSetting mLogoExtra = new LogoExtraSetting();
		// All five extended logo triggers come from one read. Each flag is passed to convert as a
		// digit character code, in the same way as the justification.
		if (0 != mAutoCutEngine.GetTopLogoExtraSettings(0x66, mLogoExtra)) {
			return false;
		}

		data.setJSONValue(JSONKeyLogo.Extend.AutoCutFeed.getKey(), JSONKeyLogo.Extend.AutoCutFeed.convert('0' + mLogoExtra.getmFeedToCut()));

		data.setJSONValue(JSONKeyLogo.Extend.Poweron.getKey(), JSONKeyLogo.Extend.Poweron.convert('0' + mLogoExtra.getmPowerOn()));

		data.setJSONValue(JSONKeyLogo.Extend.CoverClose.getKey(), JSONKeyLogo.Extend.CoverClose.convert('0' + mLogoExtra.getmCoverClose()));

		data.setJSONValue(JSONKeyLogo.Extend.ErrorCancel.getKey(), JSONKeyLogo.Extend.ErrorCancel.convert('0' + mLogoExtra.getmBufferClear()));

		data.setJSONValue(JSONKeyLogo.Extend.Manualfeed.getKey(), JSONKeyLogo.Extend.Manualfeed.convert('0' + mLogoExtra.getmFeedByButton()));

		return true;
	}

	/**
	 * ＜機能説明＞	PrinterSettingsの内部データをJSONデータ形式に変換する.
	 * @param data JSONデータ
	 * @return <boolean>
	 */
	private static boolean convertPrinterSettings(JSONData data) {

		int [] valInt = {0};

		//paper_width
		if (0 != mEngine.getValue((byte)0x03, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyPrint.RollPaperWidth.getKey(), JSONKeyPrint.RollPaperWidth.convert(valInt[0]));

		//shading
		if (0 != mEngine.getValue((byte)0x05, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyPrint.Density.getKey(), JSONKeyPrint.Density.convert(valInt[0]));

		//speed (U)
		if (0 != mEngine.getValue((byte)0x06, valInt)) {
			return false;
		}
		// 未対応項目SPEEDは初期値にする
		if (13 != valInt[0]) {
			// A speed of 13 writes no Speed key, which leaves the setting at its default in the
			// result. Any other speed is converted normally.
			data.setJSONValue(JSONKeyPrint.Speed.getKey(), JSONKeyPrint.Speed.convert(valInt[0]));
		}

		//power_capacity
		if (0 != mEngine.getValue((byte)0x62, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyPrint.PowerCapacity.getKey(), JSONKeyPrint.PowerCapacity.convert(valInt[0]));

		//ToneDensity
		if (0 != mEngine.getValue((byte)0x75, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyPrint.ToneDensity.getKey(), JSONKeyPrint.ToneDensity.convert(valInt[0]));

		//MultiFontSet (取得失敗時は設定しない)
		if (mEngineSp.isCommandSupportPrinter((byte)0x01) && 0 == mEngineSp.getValue((byte)0x1, valInt)) {
			// MultiFontSet is optional. If the printer does not support it or the read fails, the
			// key is omitted and the conversion continues.
			data.setJSONValue(JSONKeyFont.SelectMultiFontSet.getKey(), JSONKeyFont.SelectMultiFontSet.convert(valInt[0]));
		}

		return true;
	}

	/**
	 * DeviceFontの内部データをJSONデータ形式に変換する.
	 * @param data JSONデータ
	 * @return <boolean>
	 */
	private static boolean convertDeviceFont(JSONData data) {

		int [] valInt = {0};

		//AutoChangeFontA
		if (0 != mEngine.getValue((byte)0x6F, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyFont.AutoChangeFontA.getKey(), JSONKeyFont.AutoChangeFontA.convert(valInt[0]));

		//CodeTable
		if (0 != mEngine.getValue((byte)0x08, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyFont.DefaultCodetable.getKey(), JSONKeyFont.DefaultCodetable.convert(valInt[0]));

		//CodeList
		if (0 != mEngine.getValue((byte)0x09, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyFont.DefaultInternationalCharacter.getKey(), JSONKeyFont.DefaultInternationalCharacter.convert(valInt[0]));

		//Thai
		if (mEngine.isSupportCommand((byte)0x07)) {
			// Thai mode is read only when the command is supported. Once it is supported, a failed
			// read aborts the conversion.
			if (0 != mEngine.getValue((byte)0x07, valInt)) {
				return false;
			}
			data.setJSONValue(JSONKeyFont.ThaiCharacterPrintMode.getKey(), JSONKeyFont.ThaiCharacterPrintMode.convert(valInt[0]));
		}

		return true;
	}

	/**
	 * Buzzerの内部データをJSONデータ形式に変換する.
	 * @param data JSONデータ
	 * @return <boolean>
	 */
	private static boolean convertBuzzer(JSONData data) {

		// The buzzer selection read is required. The drawer pins are always written as the
		// converted 0, whatever the printer reports.
		int [] valInt = {0};

		//BuzzerSelect
		if (0 != mEngine.getValue((byte)0x77, valInt)) {
			return false;
		}
		data.setJSONValue(JSONKeyBuzzer.Select.getKey(), JSONKeyBuzzer.Select.convert(valInt[0]));

		// The check uses the selection still held in valInt[0] before the detail reads overwrite
		// it. Each detail is optional and is written only when its own read succeeds.
		if (1 == valInt[0]) {
			//error number
			if (0 == mEngine.getValue((byte)0x78, valInt)) {
				data.setJSONValue(JSONKeyBuzzer.ErrorCount.getKey(), JSONKeyBuzzer.ErrorCount.convert(valInt[0]));
			}

			//AUTO CUT pattern
			if (0 == mEngine.getValue((byte)0x79, valInt)) {
				data.setJSONValue(JSONKeyBuzzer.AutoCutPattern.getKey(), JSONKeyBuzzer.AutoCutPattern.convert(valInt[0]));
			}

			//AUTO CUT number
			if (0 == mEngine.getValue((byte)0x7A, valInt)) {
				data.setJSONValue(JSONKeyBuzzer.AutoCutCount.getKey(), JSONKeyBuzzer.AutoCutCount.convert(valInt[0]));
			}

			//pulse 1 pattern
			if (0 == mEngine.getValue((byte)0x7B, valInt)) {
				data.setJSONValue(JSONKeyBuzzer.PulseCommand1Pattern.getKey(), JSONKeyBuzzer.PulseCommand1Pattern.convert(valInt[0]));
			}

			//pulse 1 number
			if (0 == mEngine.getValue((byte)0x7C, valInt)) {
				data.setJSONValue(JSONKeyBuzzer.PulseCommand1Count.getKey(), JSONKeyBuzzer.PulseCommand1Count.convert(valInt[0]));
			}

			//pulse 2 pattern
			if (0 == mEngine.getValue((byte)0x7D, valInt)) {
				data.setJSONValue(JSONKeyBuzzer.PulseCommand2Pattern.getKey(), JSONKeyBuzzer.PulseCommand2Pattern.convert(valInt[0]));
			}

			//pulse 2 number
			if (0 == mEngine.getValue((byte)0x7E, valInt)) {
				data.setJSONValue(JSONKeyBuzzer.PulseCommand2Count.getKey(), JSONKeyBuzzer.PulseCommand2Count.convert(valInt[0]));
			}
		}

		//★未対応項目
		//DrawerSelect2
		data.setJSONValue(JSONKeyBuzzer.Drawer2Pin.getKey(), JSONKeyBuzzer.Drawer2Pin.convert(0));

		//DrawerSelect5
		data.setJSONValue(JSONKeyBuzzer.Drawer5Pin.getKey(), JSONKeyBuzzer.Drawer5Pin.convert(0));

		return true;
	}

	/**
	 * Interfaceの内部データをJSONデータ形式に変換する.
	 * @param data JSONデータ
	 * @return <boolean>
	 */
	private static boolean convertInterface(JSONData data) {

		int [] valInt = {0};

		SerialInterfaceEngine serialIF = new SerialInterfaceEngine();
		//BaudRate
		if (0 == serialIF.get((byte) 0x01, valInt)) {
			// The baud rate is stored as the raw integer in decimal, with no key conversion. For
			// example, 9600 becomes "9600". The interface reads never fail the conversion.
			data.setJSONValue(JSONKeyInterfaceSerial.BaudRate.getKey(), Integer.toString(valInt[0]));
		}

		//USB
		USBInterfaceEngine usbIF = new USBInterfaceEngine();
		//USB PrinterClass
		if (0 == usbIF.get((byte) 0x01, valInt)) {
			data.setJSONValue(JSONKeyInterfaceUSB.Class.getKey(), JSONKeyInterfaceUSB.Class.convert(valInt[0]));
		}

		// This method always succeeds, even when both reads fail and nothing is written.
		return true;
	}

	/**
	 * Networkの内部データをJSONデータ形式に変換する.
	 * @param data JSONデータ
	 * @param device 取得対象デバイス
	 * @return <boolean>
	 */
	private static boolean convertNetwork(JSONData data, String device) {

		//Network
		ENPCUtil enpc = new ENPCUtil();

		// If the ENPC session cannot be opened, the network section fails, and convert then
		// returns null.
		if (!enpc.open()) {
			return false;
		}

		EnpcIPAddressInformation enpcIp = new EnpcIPAddressInformation();
		// When the IP information is available, bit 0x04 of autoIp selects DHCP. Otherwise bit
		// 0x8000 selects static addressing. If neither bit is set, no IPv4 keys are written.
		if (enpc.getIpAddressInfo(device, enpcIp)) {
			//Acquiring_Select
			//Apipa
			boolean dhcp = false;
			//dhcpが使用されているかの判定
			if (0 != (0x04 & enpcIp.autoIp())) {
				dhcp = true;
			}
			if (dhcp) {
				//Acquiring_Select
				data.setJSONValue(JSONKeyTcpIpCfg.IpV4.Acquiring_Select.getKey(), JSONKeyTcpIpCfg.IpV4.Acquiring_Select.convert(0));

				//apipaMode
				boolean apipaMode = false;
				// Under DHCP, APIPA is reported as 1 when bit 0x10 is set and as 0 otherwise.
				if (0 != (0x10 & enpcIp.autoIp())) {
					apipaMode = true;
				}
				data.setJSONValue(JSONKeyTcpIpCfg.IpV4.Apipa_Select.getKey(), JSONKeyTcpIpCfg.IpV4.Apipa_Select.convert((apipaMode ? 1 : 0)));
			} else if (0 != (0x8000 & enpcIp.autoIp())) {
				//STATIC
				//Acquiring_Select
				data.setJSONValue(JSONKeyTcpIpCfg.IpV4.Acquiring_Select.getKey(), JSONKeyTcpIpCfg.IpV4.Acquiring_Select.convert(1));

				//Ip
				byte[] byteIP = enpcIp.ipAddress();
				// The & 0xFF mask turns each signed byte into the range 0 to 255. For example, the
				// byte -64 prints as 192 instead of -64.
				String ip = String.format("%d.%d.%d.%d", byteIP[0] & 0xFF, byteIP[1] & 0xFF, byteIP[2] & 0xFF, byteIP[3] & 0xFF);
				data.setJSONValue(JSONKeyTcpIpCfg.IpV4.Ip.getKey(), ip);

				//Gw
				byteIP = enpcIp.gateway();
				String gw = String.format("%d.%d.%d.%d", byteIP[0] & 0xFF, byteIP[1] & 0xFF, byteIP[2] & 0xFF, byteIP[3] & 0xFF);
				data.setJSONValue(JSONKeyTcpIpCfg.IpV4.Gw.getKey(), gw);

				//Sm
				byteIP = enpcIp.subnetMask();
				String sm = String.format("%d.%d.%d.%d", byteIP[0] & 0xFF, byteIP[1] & 0xFF, byteIP[2] & 0xFF, byteIP[3] & 0xFF);
				data.setJSONValue(JSONKeyTcpIpCfg.IpV4.Sm.getKey(), sm);
			}
		}

		EnpcWiFiInformation enpcWiFi = new EnpcWiFiInformation();
		if (enpc.getWiFiInfo(device, enpcWiFi)) {
			//SSID
			data.setJSONValue(JSONKeyWifiCfg.Ssid.getKey(), enpcWiFi.ssid());

			//EncType(No Mapping)
			int securityNo = 0;
			// The security mode is mapped only when mode() is 1. In every other mode, or for an
			// unlisted security value, the index stays 0. Values 1 to 5 give index 7, and 6 gives
			// 6.
			if (1 == enpcWiFi.mode()) {
				long security = enpcWiFi.securityMode();
				if (3L == security ||
						1L == security ||
						2L == security ||
						4L == security ||
						5L == security) {
					//EncType_Select=WPA/WPA2-PSK 
					securityNo = 7;
				} else if(6L == security) {
					//EncType_Select=WPA2-Enterprise 
					securityNo = 6;
				} else if(102L == security ||
						103L == security ||
						104L == security) {
					// Security values 102, 103 and 104 share index 8.
					securityNo = 8;
				} else {
					securityNo = 0;
				}
			}
			// The index chosen above is turned into the TM-T88VII encryption name here.
			data.setJSONValue(JSONKeyWifiCfg.EncType_Select.getKey(), JSONKeyWifiCfg.EncType_Select.convert(securityNo));

			//CommStd_Select
			data.setJSONValue(JSONKeyWifiCfg.CommStd_Select.getKey(), JSONKeyWifiCfg.CommStd_Select.convert(0));

			//NwMode_Select(初期値INFRAのみ対応)
			data.setJSONValue(JSONKeyWifiCfg.NwMode_Select.getKey(), JSONKeyWifiCfg.NwMode_Select.convert(0));
		}

		// close is reached only after a successful open. The method returns true even when neither
		// the IP nor the Wi-Fi information could be read.
		enpc.close();

		return true;
	}

}
