/*
 * Builds per-printer capability records from XML files bundled in the app's assets.
 * getInfo(Context) asks PrinterConfigurationManager for the printer names, and getInfo(Context,
 * String) turns each name into an asset file name and passes it to readFile. readFile walks the
 * XML with a pull parser, remembers the name of the most recently opened element, and hands each
 * non-blank text node with that name to setElementsInText. setElementsInText writes into the
 * record held in the static mPrinterDependentInfoData field, which readFile replaces before each
 * parse, so one parse must finish before the next begins. Printers that have no asset are left out
 * of the resulting map.
 */
package com.epson.tmutility.common.modeldependent.printerdependentinfo;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;
import com.epson.tmutility.R;
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// Loads per-printer dependent information from XML assets and collects the results into a map.
public class PrinterDependentInfoFactory {

	/**
	 * Returns a new map from printer name to its parsed record, built fresh on every call. A null
	 * name list gives an empty map, never null. A name with no asset makes the single-printer
	 * overload return null, and that name is skipped, so the map can hold fewer entries than the
	 * list. If the list repeats a name, the asset is read again and put replaces the earlier
	 * record under the same key. Trace: for the list {A, B} where only A_PrinterDependentInfo.xml
	 * exists, the result has the single key A.
	 */
	public static HashMap<String, PrinterDependentInfoData> getInfo(Context context) {
		HashMap<String, PrinterDependentInfoData> map = new HashMap<>();
		PrinterConfigurationManager config = PrinterConfigurationManager.getInstance();
		// The configuration may hand back null instead of an array; the check below turns that
		// case into an empty result rather than a NullPointerException in the for-each loop.
		String[] printerNameList = config.getPrinterList();
		if (printerNameList != null) {
			for(String printerName : printerNameList){
				// Each name costs one asset open and one full XML parse, done one after another on
				// the calling thread, so the time spent grows with the length of the printer list.
				PrinterDependentInfoData data = PrinterDependentInfoFactory.getInfo(context, printerName);
				// null here means only that the asset could not be found. A file that opened but
				// failed partway through parsing still yields a non-null, partly filled record,
				// and that record is stored like a complete one.
				if (data != null) {
					map.put(printerName, data);
				}
			}
		}

		// The caller always gets a map it can iterate. An empty map means either that there was no
		// printer list or that none of the listed printers had an asset.
		return map;
	}

	/**
	 * Forms the asset name by appending the fixed suffix to the printer name and looks it up at
	 * the root of the app's assets. Trace: "ABC" becomes "ABC_PrinterDependentInfo.xml". The name
	 * is used exactly as given, including letter case and any spaces. A null name becomes
	 * "null_PrinterDependentInfo.xml" through Java string concatenation. The method returns null
	 * when no asset with that name exists.
	 */
	public static PrinterDependentInfoData getInfo(Context context, String printerName) {
		String filename = printerName;
		filename += "_PrinterDependentInfo.xml";
        // The AssetManager comes from the context's resources, so the file is read from the app
        // package's assets and not from device storage.
        return readFile(context.getResources().getAssets(), filename);
	}

	/**
	 * Holds the record being filled during a readFile call. readFile assigns a fresh object to it
	 * before opening the asset, and setElementsInText writes into whatever it refers to, which is
	 * why setElementsInText takes no target parameter. After readFile returns, the field still
	 * refers to the last record created. That includes the empty record left behind when the asset
	 * was missing and readFile returned null.
	 */
	private static PrinterDependentInfoData mPrinterDependentInfoData = null;

	/**
	 * Parses one asset into a new record. A missing asset returns null. An IOException or
	 * XmlPullParserException during reading is printed, and the record built up to that point is
	 * returned, so values before the failure are kept and later keys are simply never set. Both
	 * the reader and the stream are closed in the finally block on every path, including the early
	 * null return.
	 */
	private static PrinterDependentInfoData readFile(AssetManager assets, String filename) {
		// Carries the name of the most recent start tag from one loop pass to the next. It starts
		// empty and is not cleared at end tags, so non-blank text appearing after a closing tag is
		// credited to whichever element was opened last.
		String tag = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// Assigned before the asset is opened so that setElementsInText already has a target when
		// the first TEXT event arrives. Because the object is new, each call starts from the
		// record's defaults instead of adding to the previous printer's values.
		mPrinterDependentInfoData = new PrinterDependentInfoData();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

		// The outer try owns cleanup: its finally closes whatever was opened. The inner try only
		// separates a missing file from other I/O failures.
		try {
			try {
				// FileNotFoundException is a subclass of IOException, so it has to be caught here.
				// If it reached the outer catch instead, a missing file would return an empty
				// record rather than null, and getInfo(Context) would then store an entry for a
				// printer that has no asset.
				inputStream = assets.open(filename);
			} catch (FileNotFoundException e) {
				// No dependent info asset for this printer
				return null;
			}

			// Bytes are decoded with the platform default charset, which on Android is UTF-8. The
			// parser reads from the BufferedReader, while inputStream stays referenced separately
			// so the finally block can close it as well.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
			// Because the parser is given a Reader, it receives characters that are already
			// decoded. Any encoding named in the XML declaration therefore does not change how the
			// bytes were decoded.
			xmlPullParser.setInput(bufferedReader);
			// Before the first next() the parser reports START_DOCUMENT, so the loop begins by
			// passing through that case without doing anything.
			int event = xmlPullParser.getEventType();
			// The loop stops at END_DOCUMENT. A malformed document makes next() throw
			// XmlPullParserException instead, which leaves the loop through the catch below with
			// the record partly filled.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch(event){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Only the element name is kept and attributes are never read, so each
						// value must be written as element text, for example
						// <MenuBuzzer>true</MenuBuzzer>.
						tag = xmlPullParser.getName();
						break;
					// Doing nothing at END_TAG means the element hierarchy plays no part. A key
					// nested under any parent element is treated the same as one at top level,
					// because only the innermost start tag name reaches setElementsInText.
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.TEXT:
						// The text is passed on untrimmed. Boolean.parseBoolean returns true only
						// for the exact string "true" in any letter case, so a value written as
						// "\n  true\n" passes the blank check below yet is stored as false. For a
						// true value the text must sit directly between the tags.
						String text = xmlPullParser.getText();

						// Indentation between elements arrives as whitespace-only TEXT events.
						// This trimmed-length test drops them, so they never reach
						// setElementsInText and never overwrite the previous key's value with
						// false.
						if (text.trim().length() != 0) {
							// Store element information in class
							setElementsInText(tag, text);
						}
					// The TEXT case has no break of its own and continues into default, which only
					// breaks, so control then reaches next() the same way as in every other case.
					default:
						break;
				}
				// next() is used rather than nextToken(), so comments and processing instructions
				// in the asset never show up as events in this switch.
				event = xmlPullParser.next();
			}
		} catch (IOException | XmlPullParserException e){
			// Parse and read errors are only printed. The method still returns the partly filled
			// record, and getInfo(Context) cannot tell it apart from a complete one.
			e.printStackTrace();
		} finally {
			// bufferedReader is null whenever the method left before it was built: on the
			// missing-asset return, or if building the reader failed.
			if (bufferedReader != null) {
				try {
					// Closing the BufferedReader also closes the InputStreamReader it wraps, and
					// through it the asset stream. Each close has its own try, so a failure here
					// still lets the inputStream close below be attempted.
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// inputStream is null only when assets.open threw. Since finally runs before that
			// early return hands back null, the null check is what keeps the missing-asset path
			// from failing here.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns the field rather than a local variable. The value is the record assigned at the
		// start of this call, since nothing in between replaces it.
		return mPrinterDependentInfoData;
	}

    /**
     * Maps one element name to one write on the record in mPrinterDependentInfoData. Most keys
     * parse their text with Boolean.parseBoolean and call a setter named after the key. Some pass
     * a fixed slot number to an indexed setter, some go to sub-objects of the print control or
     * serial interface data, two parse integers, and unmatched names go to a chain of sub-item
     * checks in default. A key that appears twice calls its setter twice, the later value last.
     */
    private static void setElementsInText(String name, String value) {
        // Both sub-objects are fetched once, before the switch, because several cases and the
        // default branch use them. Their getters therefore run on every call, even for keys that
        // need neither.
        DependentDataPrintingControl printingControl = mPrinterDependentInfoData.getPrintingControl();
        DependentDataInterfaceSerial interfaceSerial = mPrinterDependentInfoData.getInterfaceSerial();
        // Matching is exact and case-sensitive: "menubuzzer" would not reach the MenuBuzzer case
        // and would fall to the default chain instead. name is never null here, because readFile
        // starts tag as an empty string and only ever stores names of start tags.
        switch (name) {
            // Keys in this run each write one flag directly on the record. Boolean.parseBoolean
            // never throws, so malformed text such as "yes" or "1" is stored as false rather than
            // raising an error.
            case "PrintingControlPrintDensity" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity(Boolean.parseBoolean(value));
                break;
            }
            // This bare speed key calls its own flag setter. It is separate from the numbered
            // PrintingControlPrintSpeed1 to 17 keys further down, which write slots through
            // setEnablePrintSpeed.
            case "PrintingControlPrintSpeed" : {
                mPrinterDependentInfoData.setPrintingControlPrintSpeed(Boolean.parseBoolean(value));
                break;
            }
            // The three AutoPowerOff keys, the bare one plus Disable and PerMin, each have their
            // own setter. They are not slots of one list, unlike the PowerSwitch keys further
            // down, which share setPowerSwitch with slots 0 to 2.
            case "PrintingControlAutoPowerOff" : {
                mPrinterDependentInfoData.setPrintingControlAutoPowerOff(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlAutoPowerOffDisable" : {
                mPrinterDependentInfoData.setPrintingControlAutoPowerOffDisable(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlAutoPowerOffPerMin" : {
                mPrinterDependentInfoData.setPrintingControlAutoPowerOffPerMin(Boolean.parseBoolean(value));
                break;
            }
            // All MainInterface keys share one indexed setter. The bare key uses slot 0, and each
            // variant takes the next slot in the order listed: Auto 1, UIB 2, Serial 3, Com 4, USB
            // 5, Ether 6, USB_A 7, USB_PD 8, Bluetooth 9, EtherWiFi 10, WiFi 11, None 12. A new
            // variant needs a free slot, because reusing a number would let two keys overwrite
            // each other.
            case "MainInterface" : {
                mPrinterDependentInfoData.setMainInterface(0, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceAuto" : {
                mPrinterDependentInfoData.setMainInterface(1, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceUIB" : {
                mPrinterDependentInfoData.setMainInterface(2, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceSerial" : {
                mPrinterDependentInfoData.setMainInterface(3, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceCom" : {
                mPrinterDependentInfoData.setMainInterface(4, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceUSB" : {
                mPrinterDependentInfoData.setMainInterface(5, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceEther" : {
                mPrinterDependentInfoData.setMainInterface(6, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceUSB_A" : {
                mPrinterDependentInfoData.setMainInterface(7, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceUSB_PD" : {
                mPrinterDependentInfoData.setMainInterface(8, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceBluetooth" : {
                mPrinterDependentInfoData.setMainInterface(9, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceEtherWiFi" : {
                mPrinterDependentInfoData.setMainInterface(10, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceWiFi" : {
                mPrinterDependentInfoData.setMainInterface(11, Boolean.parseBoolean(value));
                break;
            }
            case "MainInterfaceNone" : {
                mPrinterDependentInfoData.setMainInterface(12, Boolean.parseBoolean(value));
                break;
            }
            // Each plain density percentage has its own setter, from 70 to 130 in steps of 5,
            // thirteen keys in all. A key outside that list, such as
            // PrintingControlPrintDensity72, matches no case and ends up in the default chain.
            case "PrintingControlPrintDensity70" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity70(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity75" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity75(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity80" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity80(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity85" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity85(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity90" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity90(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity95" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity95(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity100" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity100(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity105" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity105(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity110" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity110(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity115" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity115(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity120" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity120(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity125" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity125(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensity130" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensity130(Boolean.parseBoolean(value));
                break;
            }
            // The multitone block repeats the same thirteen steps from 70 to 130, preceded by a
            // bare multitone key. Each key calls its own Multitone setter, separate from the plain
            // density setters above.
            case "PrintingControlMultitonePrintDensity" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity70" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity70(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity75" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity75(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity80" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity80(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity85" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity85(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity90" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity90(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity95" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity95(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity100" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity100(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity105" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity105(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity110" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity110(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity115" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity115(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity120" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity120(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity125" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity125(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultitonePrintDensity130" : {
                mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity130(Boolean.parseBoolean(value));
                break;
            }
            // The bare MultipleLanguage key and its SouthernAsia and Chinese variants each have a
            // setter of their own. None of them uses a slot number.
            case "PrintingControlMultipleLanguage" : {
                mPrinterDependentInfoData.setPrintingControlMultipleLanguage(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultipleLanguageSouthernAsia" : {
                mPrinterDependentInfoData.setPrintingControlMultipleLanguageSouthernAsia(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMultipleLanguageChinese" : {
                mPrinterDependentInfoData.setPrintingControlMultipleLanguageChinese(Boolean.parseBoolean(value));
                break;
            }
            // This key calls its own flag setter and is matched only by its full name. It does not
            // share a case with the bare PrintingControlPrintDensity key, whose name is a prefix
            // of it.
            case "PrintingControlPrintDensityDependingOnDIP" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityDependingOnDIP(Boolean.parseBoolean(value));
                break;
            }
            // Model name slots 0 to 2 follow the digit at the end of the key name, for example
            // PrintingControlModelName2 writes slot 2 through setEnableModelNameList.
            case "PrintingControlModelName0" : {
                mPrinterDependentInfoData.setEnableModelNameList(0, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlModelName1" : {
                mPrinterDependentInfoData.setEnableModelNameList(1, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlModelName2" : {
                mPrinterDependentInfoData.setEnableModelNameList(2, Boolean.parseBoolean(value));
                break;
            }
            // The bare model name key goes to setEnableModelName, not to any slot of the list, so
            // switching the list entries and this flag requires separate keys in the asset.
            case "PrintingControlModelName" : {
                mPrinterDependentInfoData.setEnableModelName(Boolean.parseBoolean(value));
                break;
            }
            // These slot numbers do not follow the order of the cases. Sorted by slot: bare key 0,
            // UIB 1, Bluetooth 2, Serial 3, Bluetooth2 4, Com 5, BuildInUSB 6, EtherOrWiFi 7,
            // USB_AADC 8, USB_PD 9, AutoSelect 10, AllInterface 11, AllInterfaceExcludingBT 12.
            // Reordering the cases is harmless because each case carries its own number; changing
            // a number moves the flag to another slot.
            case "InterfaceSelect" : {
                mPrinterDependentInfoData.setInterfaceSelect(0, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectSerial" : {
                mPrinterDependentInfoData.setInterfaceSelect(3, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectEtherOrWiFi" : {
                mPrinterDependentInfoData.setInterfaceSelect(7, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectUIB" : {
                mPrinterDependentInfoData.setInterfaceSelect(1, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectCom" : {
                mPrinterDependentInfoData.setInterfaceSelect(5, Boolean.parseBoolean(value));
                break;
            }
            // AllInterface writes slot 11 and AllInterfaceExcludingBT writes slot 12. The longer
            // name is a key of its own, and exact matching means the shorter key never catches it.
            case "InterfaceSelectAllInterface" : {
                mPrinterDependentInfoData.setInterfaceSelect(11, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectBuildInUSB" : {
                mPrinterDependentInfoData.setInterfaceSelect(6, Boolean.parseBoolean(value));
                break;
            }
            // Bluetooth2 writes slot 4, while the plain Bluetooth key just below writes slot 2.
            // The two never collide because each name is compared whole.
            case "InterfaceSelectBluetooth2" : {
                mPrinterDependentInfoData.setInterfaceSelect(4, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectBluetooth" : {
                mPrinterDependentInfoData.setInterfaceSelect(2, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectUSB_PD" : {
                mPrinterDependentInfoData.setInterfaceSelect(9, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectAutoSelect" : {
                mPrinterDependentInfoData.setInterfaceSelect(10, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectUSB_AADC" : {
                mPrinterDependentInfoData.setInterfaceSelect(8, Boolean.parseBoolean(value));
                break;
            }
            case "InterfaceSelectAllInterfaceExcludingBT" : {
                mPrinterDependentInfoData.setInterfaceSelect(12, Boolean.parseBoolean(value));
                break;
            }
            // The status icon and checkbox keys in this run each write one flag by name. Unlike
            // the indexed groups, adding one needs no slot bookkeeping.
            case "iconBatteryStatusEnabled" : {
                mPrinterDependentInfoData.setIconBatteryStatusEnabled(Boolean.parseBoolean(value));
                break;
            }
            case "iconDrawerStatusEnabled" : {
                mPrinterDependentInfoData.setIconDrawerStatusEnabled(Boolean.parseBoolean(value));
                break;
            }
            case "iconCoverStatusEnabled" : {
                mPrinterDependentInfoData.setIconCoverStatusEnabled(Boolean.parseBoolean(value));
                break;
            }
            case "iconPaperStatusEnabled" : {
                mPrinterDependentInfoData.setIconPaperStatusEnabled(Boolean.parseBoolean(value));
                break;
            }
            case "checkboxDrawerEnabled" : {
                mPrinterDependentInfoData.setCheckboxDrawerEnabled(Boolean.parseBoolean(value));
                break;
            }
            // Only type 0 changes the record: it stores the string resource id for the narrow edit
            // text. Trace: "0" parses to 0 and sets the id. "1" parses to 1 and leaves the record
            // as it was. "x" or " 0" throws NumberFormatException, the exception is printed, type
            // stays 0, and the id is set all the same.
            case "customTextDataType" : {
                // An unparsable value is treated as type 0
                int type = 0;
                try {
                    type = Integer.parseInt(value);
                } catch (NumberFormatException e){
                    e.printStackTrace();
                }
                if (type == 0) {
                    mPrinterDependentInfoData.setEditTextId(R.string.customReceipt_edittext_narrow);
                }
                break;
            }
            // The key is matched with exactly the spelling shown, so the asset must use
            // checkboxAutcutEnabled letter for letter.
            case "checkboxAutcutEnabled" : {
                mPrinterDependentInfoData.setCheckboxAutcutEnabled(Boolean.parseBoolean(value));
                break;
            }
            // Unlike customTextDataType, every parsed number is passed on, including values such
            // as "-3" or "999", since nothing here checks a range. Only text that is not a plain
            // decimal int, including text with surrounding whitespace, falls back to 0.
            case "iconBatteryStatusType" : {
                // An unparsable value is treated as type 0
                int type = 0;
                try {
                    type = Integer.parseInt(value);
                } catch (NumberFormatException e){
                    e.printStackTrace();
                }
                mPrinterDependentInfoData.setIconBatteryStatusStyle(type);
                break;
            }
            case "checkboxCompressEnabled" : {
                mPrinterDependentInfoData.setCheckboxCompressEnabled(Boolean.parseBoolean(value));
                break;
            }
            // The CurrentSettings keys map one-to-one onto setters. The two DIP switch entries are
            // separate flags, not slots of a shared list.
            case "CurrentSettingsMaintenanceCounter" : {
                mPrinterDependentInfoData.setCurrentSettingsMaintenanceCounter(Boolean.parseBoolean(value));
                break;
            }
            case "CurrentSettingsPaperFeedLength" : {
                mPrinterDependentInfoData.setCurrentSettingsPaperFeedLength(Boolean.parseBoolean(value));
                break;
            }
            case "CurrentSettingsAutocutterOperations" : {
                mPrinterDependentInfoData.setCurrentSettingsAutocutterOperations(Boolean.parseBoolean(value));
                break;
            }
            case "CurrentSettingsDIPSwitch1" : {
                mPrinterDependentInfoData.setCurrentSettingsDIPSwitch1(Boolean.parseBoolean(value));
                break;
            }
            case "CurrentSettingsDIPSwitch2" : {
                mPrinterDependentInfoData.setCurrentSettingsDIPSwitch2(Boolean.parseBoolean(value));
                break;
            }
            // This flag stands apart from the baud rate, parity and data length slots below. It is
            // written through its own setter and does not change any of their slots.
            case "SerialDependDipSW" : {
                mPrinterDependentInfoData.setEnableSerialDependDipSW(Boolean.parseBoolean(value));
                break;
            }
            // Baud rate slots rise with the number in the key: 2400 at 0, 4800 at 1, 9600 at 2,
            // 19200 at 3, 38400 at 4, 56700 at 5 and 115200 at 6. The key text must match exactly,
            // so the asset has to use the 56700 spelling as shown.
            case "SerialBaudRate2400bps" : {
                mPrinterDependentInfoData.setEnableSerialBaudRate(0, Boolean.parseBoolean(value));
                break;
            }
            case "SerialBaudRate4800bps" : {
                mPrinterDependentInfoData.setEnableSerialBaudRate(1, Boolean.parseBoolean(value));
                break;
            }
            case "SerialBaudRate9600bps" : {
                mPrinterDependentInfoData.setEnableSerialBaudRate(2, Boolean.parseBoolean(value));
                break;
            }
            case "SerialBaudRate19200bps" : {
                mPrinterDependentInfoData.setEnableSerialBaudRate(3, Boolean.parseBoolean(value));
                break;
            }
            case "SerialBaudRate38400bps" : {
                mPrinterDependentInfoData.setEnableSerialBaudRate(4, Boolean.parseBoolean(value));
                break;
            }
            case "SerialBaudRate56700bps" : {
                mPrinterDependentInfoData.setEnableSerialBaudRate(5, Boolean.parseBoolean(value));
                break;
            }
            case "SerialBaudRate115200bps" : {
                mPrinterDependentInfoData.setEnableSerialBaudRate(6, Boolean.parseBoolean(value));
                break;
            }
            // Parity slots are None 0, Odd 1 and Even 2. Each key sets only its own slot, so the
            // asset can switch any combination of them.
            case "SerialParityNone" : {
                mPrinterDependentInfoData.setEnableSerialParity(0, Boolean.parseBoolean(value));
                break;
            }
            case "SerialParityOdd" : {
                mPrinterDependentInfoData.setEnableSerialParity(1, Boolean.parseBoolean(value));
                break;
            }
            case "SerialParityEven" : {
                mPrinterDependentInfoData.setEnableSerialParity(2, Boolean.parseBoolean(value));
                break;
            }
            // Data length slots are 7bit at 0 and 8bit at 1, written through a setter separate
            // from the parity one.
            case "SerialDataLength7bit" : {
                mPrinterDependentInfoData.setEnableSerialDataLength(0, Boolean.parseBoolean(value));
                break;
            }
            case "SerialDataLength8bit" : {
                mPrinterDependentInfoData.setEnableSerialDataLength(1, Boolean.parseBoolean(value));
                break;
            }
            // The per-interface menu keys, Serial, USB, Bluetooth and WiFi, each have a setter.
            // They are distinct from the general MenuInterface key further down.
            case "MenuSerialInterface" : {
                mPrinterDependentInfoData.setMenuSerialInterface(Boolean.parseBoolean(value));
                break;
            }
            case "MenuUSBInterface" : {
                mPrinterDependentInfoData.setMenuUSBInterface(Boolean.parseBoolean(value));
                break;
            }
            case "MenuBluetoothInterface" : {
                mPrinterDependentInfoData.setMenuBluetoothInterface(Boolean.parseBoolean(value));
                break;
            }
            case "MenuWiFiInterface" : {
                mPrinterDependentInfoData.setMenuWiFiInterface(Boolean.parseBoolean(value));
                break;
            }
            // Paper reduction keys are split across two parts of this switch. The
            // LineSpaceMinimum, UpperSpace Disable/Enable and rate 25/50/75 keys are here, while
            // the TopMargin, LowerSpace, UpperSpace, LineFeedRate and BarcodeHeightRate keys come
            // much later; both parts write the same record.
            case "PaperReductionLineSpaceMinimum" : {
                mPrinterDependentInfoData.setPaperReductionLineSpaceMinimum(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionUpperSpaceDisable" : {
                mPrinterDependentInfoData.setPaperReductionUpperSpaceDisable(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionUpperSpaceEnable" : {
                mPrinterDependentInfoData.setPaperReductionUpperSpaceEnable(Boolean.parseBoolean(value));
                break;
            }
            // The two "None" rate keys are flags of their own. They are not a value 0 for the
            // numbered 25, 50 and 75 rate keys that follow.
            case "PaperReductionLineSpaceRateNone" : {
                mPrinterDependentInfoData.setPaperReductionLineSpaceRateNone(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionCharacterHeightRateNone" : {
                mPrinterDependentInfoData.setPaperReductionCharacterHeightRateNone(Boolean.parseBoolean(value));
                break;
            }
            // Line space rates 25, 50 and 75 each have a named setter, so a rate such as 30 has no
            // key and would fall to default.
            case "PaperReductionLineSpaceRate25" : {
                mPrinterDependentInfoData.setPaperReductionLineSpaceRate25(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLineSpaceRate50" : {
                mPrinterDependentInfoData.setPaperReductionLineSpaceRate50(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLineSpaceRate75" : {
                mPrinterDependentInfoData.setPaperReductionLineSpaceRate75(Boolean.parseBoolean(value));
                break;
            }
            // The character height rates 25, 50 and 75 mirror the line space rates but use their
            // own setters. Enabling one set does not enable the other.
            case "PaperReductionCharacterHeightRate25" : {
                mPrinterDependentInfoData.setPaperReductionCharacterHeightRate25(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionCharacterHeightRate50" : {
                mPrinterDependentInfoData.setPaperReductionCharacterHeightRate50(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionCharacterHeightRate75" : {
                mPrinterDependentInfoData.setPaperReductionCharacterHeightRate75(Boolean.parseBoolean(value));
                break;
            }
            // Each Menu key in this run writes one flag through its own setter.
            case "MenuTMiSettings" : {
                mPrinterDependentInfoData.setMenuTMiSettings(Boolean.parseBoolean(value));
                break;
            }
            // MenuCurrentSettings is a single flag. The CurrentSettings keys above are separate
            // keys that do not depend on it in this parser.
            case "MenuCurrentSettings" : {
                mPrinterDependentInfoData.setMenuCurrentSettings(Boolean.parseBoolean(value));
                break;
            }
            case "MenuPrintingControl" : {
                mPrinterDependentInfoData.setMenuPrintingControl(Boolean.parseBoolean(value));
                break;
            }
            case "MenuPaperReduction" : {
                mPrinterDependentInfoData.setMenuPaperReduction(Boolean.parseBoolean(value));
                break;
            }
            case "MenuCustomerDisplay" : {
                mPrinterDependentInfoData.setMenuCustomerDisplay(Boolean.parseBoolean(value));
                break;
            }
            case "MenuLogoStore" : {
                mPrinterDependentInfoData.setMenuLogoStore(Boolean.parseBoolean(value));
                break;
            }
            case "MenuBuzzer" : {
                mPrinterDependentInfoData.setMenuBuzzer(Boolean.parseBoolean(value));
                break;
            }
            case "MenuBarcodeScanner" : {
                mPrinterDependentInfoData.setMenuBarcodeScanner(Boolean.parseBoolean(value));
                break;
            }
            case "MenuBackupRestore" : {
                mPrinterDependentInfoData.setMenuBackupRestore(Boolean.parseBoolean(value));
                break;
            }
            case "MenuLinerFreeLabel" : {
                mPrinterDependentInfoData.setMenuLinerFreeLabel(Boolean.parseBoolean(value));
                break;
            }
            // MenuInterface is a separate key from MenuSerialInterface and the other interface
            // menu keys above, each of which has its own setter.
            case "MenuInterface" : {
                mPrinterDependentInfoData.setMenuInterface(Boolean.parseBoolean(value));
                break;
            }
            case "MenuAutomaticPaperCut" : {
                mPrinterDependentInfoData.setMenuAutomaticPaperCut(Boolean.parseBoolean(value));
                break;
            }
            case "MenuDeviceFont" : {
                mPrinterDependentInfoData.setMenuDeviceFont(Boolean.parseBoolean(value));
                break;
            }
            // BatchSaveInterface and BatchSave are distinct keys. Because matching is exact, the
            // BatchSave case does not also catch the longer name.
            case "BatchSaveInterface" : {
                mPrinterDependentInfoData.setBatchSaveInterface(Boolean.parseBoolean(value));
                break;
            }
            case "BatchSave" : {
                mPrinterDependentInfoData.setBatchSave(Boolean.parseBoolean(value));
                break;
            }
            // The CustomerDisplay keys each write one flag by name.
            case "CustomerDisplayConnection" : {
                mPrinterDependentInfoData.setCustomerDisplayConnection(Boolean.parseBoolean(value));
                break;
            }
            case "CustomerDisplayInternationalCharacterSet" : {
                mPrinterDependentInfoData.setCustomerDisplayInternationalCharacterSet(Boolean.parseBoolean(value));
                break;
            }
            case "CustomerDisplayCodePage" : {
                mPrinterDependentInfoData.setCustomerDisplayCodePage(Boolean.parseBoolean(value));
                break;
            }
            case "CustomerDisplayCursorDisplay" : {
                mPrinterDependentInfoData.setCustomerDisplayCursorDisplay(Boolean.parseBoolean(value));
                break;
            }
            // The customer display parity, data bit and baud rate keys are single flags. They are
            // not the slot lists used by the SerialParity, SerialDataLength and SerialBaudRate
            // keys.
            case "CustomerDisplayParity" : {
                mPrinterDependentInfoData.setCustomerDisplayParity(Boolean.parseBoolean(value));
                break;
            }
            case "CustomerDisplayDataBit" : {
                mPrinterDependentInfoData.setCustomerDisplayDataBit(Boolean.parseBoolean(value));
                break;
            }
            case "CustomerDisplayBaudrate" : {
                mPrinterDependentInfoData.setCustomerDisplayBaudrate(Boolean.parseBoolean(value));
                break;
            }
            case "CustomerDisplayBackLightOffSetting" : {
                mPrinterDependentInfoData.setCustomerDisplayBackLightOffSetting(Boolean.parseBoolean(value));
                break;
            }
            case "CustomerDisplayBrightness" : {
                mPrinterDependentInfoData.setCustomerDisplayBrightness(Boolean.parseBoolean(value));
                break;
            }
            // Internal buzzer event slots are fixed here: Error 0, PaperEnd 1, AutoCut 2, Pulse1
            // 3, Pulse2 4, PowerOn 5, WaitPaperRemoval 6, Battery 7. The internal Count, Pattern
            // and PatternDefault keys below use the same event numbers, so each event keeps the
            // same slot across all four internal setters.
            case "BuzzerInternalError" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzer(0, Boolean.parseBoolean(value));
                break;
            }
            // AutoCut is listed before PaperEnd but writes slot 2, while PaperEnd writes slot 1.
            // Slot order is set by the numbers, not by case order.
            case "BuzzerInternalAutoCut" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzer(2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPaperEnd" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzer(1, Boolean.parseBoolean(value));
                break;
            }
            // WaitPaperRemoval takes slot 6 and PowerOn slot 5, again out of case order. A new
            // event key would need slot 8 or higher to avoid sharing one of these.
            case "BuzzerInternalWaitPaperRemoval" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzer(6, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPowerOn" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzer(5, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse1" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzer(3, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse2" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzer(4, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalBattery" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzer(7, Boolean.parseBoolean(value));
                break;
            }
            // Optional buzzer keys use the same event slots as the internal ones: Error 0,
            // PaperEnd 1, AutoCut 2, Pulse1 3, Pulse2 4, PowerOn 5, WaitPaperRemoval 6, Battery 7,
            // written through the optional setter instead.
            case "BuzzerOptionalError" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzer(0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPaperEnd" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzer(1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalAutoCut" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzer(2, Boolean.parseBoolean(value));
                break;
            }
            // This key writes the Off entry, count index 0, of event slot 5 in the optional count
            // table, not a slot of the plain optional list. The Once and Continuous entries for
            // slot 5 are set much further down, so all three PowerOn count keys exist, just not
            // side by side.
            case "BuzzerOptionalPowerOnOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(5, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse1" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzer(3, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse2" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzer(4, Boolean.parseBoolean(value));
                break;
            }
            // BuzzerOptionalPowerOn writes slot 5 of the plain optional list, a different setter
            // from the count entry written by BuzzerOptionalPowerOnOff above.
            case "BuzzerOptionalPowerOn" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzer(5, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalWaitPaperRemoval" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzer(6, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalBattery" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzer(7, Boolean.parseBoolean(value));
                break;
            }
            // Buzzer pattern letters A to E map to slots 0 to 4 of one pattern list. These keys
            // carry no event number.
            case "BuzzerOptionalPatternA" : {
                mPrinterDependentInfoData.setEnableBuzzerItemPattern(0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPatternB" : {
                mPrinterDependentInfoData.setEnableBuzzerItemPattern(1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPatternC" : {
                mPrinterDependentInfoData.setEnableBuzzerItemPattern(2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPatternD" : {
                mPrinterDependentInfoData.setEnableBuzzerItemPattern(3, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPatternE" : {
                mPrinterDependentInfoData.setEnableBuzzerItemPattern(4, Boolean.parseBoolean(value));
                break;
            }
            // This key calls buzzerSelectUseDrawer, a method without the set prefix. It takes the
            // parsed flag and no slot number.
            case "BuzzerSelectUseDrawer" : {
                mPrinterDependentInfoData.buzzerSelectUseDrawer(Boolean.parseBoolean(value));
                break;
            }
            // Buzzer select slots are Disable 0, Optional 1 and Internal 2. Internal is listed
            // first among the variants, but the numbers decide the slots.
            case "BuzzerSelectDisable" : {
                mPrinterDependentInfoData.setEnableBuzzerItemSelect(0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerSelectInternalBuzzer" : {
                mPrinterDependentInfoData.setEnableBuzzerItemSelect(2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerSelectOptionalBuzzer" : {
                mPrinterDependentInfoData.setEnableBuzzerItemSelect(1, Boolean.parseBoolean(value));
                break;
            }
            // Internal count keys take two numbers: the event slot first and the mode second, with
            // Off 0, Once 1 and Continuous 2. Trace: BuzzerInternalPulse2Once gives (4, 1) and
            // BuzzerInternalBatteryContinuous gives (7, 2). Every event from 0 to 7 has all three
            // modes here, twenty-four keys.
            case "BuzzerInternalErrorOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(0, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalErrorOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(0, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalErrorContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(0, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPaperEndOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(1, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPaperEndOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(1, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPaperEndContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(1, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalAutoCutOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(2, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalAutoCutOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(2, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalAutoCutContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(2, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse1Off" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(3, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse1Once" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(3, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse1Continuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(3, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse2Off" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(4, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse2Once" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(4, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse2Continuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(4, 2, Boolean.parseBoolean(value));
                break;
            }
            // The internal PowerOn count keys sit together in this block, (5, 0) to (5, 2). This
            // differs from the optional PowerOn Off key, which appears earlier in the switch.
            case "BuzzerInternalPowerOnOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(5, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPowerOnOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(5, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPowerOnContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(5, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalWaitPaperRemovalOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(6, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalWaitPaperRemovalOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(6, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalWaitPaperRemovalContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(6, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalBatteryOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(7, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalBatteryOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(7, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalBatteryContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerCount(7, 2, Boolean.parseBoolean(value));
                break;
            }
            // Pattern keys use the event slot alone, 0 to 7, one flag per event. The
            // PatternDefault keys that follow call a different setter, so enabling a pattern and
            // marking its default are separate entries in the asset.
            case "BuzzerInternalErrorPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPattern(0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPaperEndPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPattern(1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalAutoCutPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPattern(2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse1Pattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPattern(3, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse2Pattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPattern(4, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPowerOnPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPattern(5, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalWaitPaperRemovalPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPattern(6, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalBatteryPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPattern(7, Boolean.parseBoolean(value));
                break;
            }
            // PatternDefault slots follow the same event numbering, for example
            // BuzzerInternalBatteryPatternDefault writes slot 7.
            case "BuzzerInternalErrorPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPatternDefault(0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPaperEndPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPatternDefault(1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalAutoCutPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPatternDefault(2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse1PatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPatternDefault(3, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPulse2PatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPatternDefault(4, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalPowerOnPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPatternDefault(5, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalWaitPaperRemovalPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPatternDefault(6, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerInternalBatteryPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemInternalBuzzerPatternDefault(7, Boolean.parseBoolean(value));
                break;
            }
            // Optional count keys use the same (event, mode) pairs as the internal ones, but slot
            // 5 has only Once and Continuous in this run. Its Off entry comes from
            // BuzzerOptionalPowerOnOff earlier. Trace: BuzzerOptionalWaitPaperRemovalOff gives (6,
            // 0).
            case "BuzzerOptionalErrorOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(0, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalErrorOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(0, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalErrorContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(0, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPaperEndOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(1, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPaperEndOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(1, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPaperEndContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(1, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalAutoCutOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(2, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalAutoCutOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(2, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalAutoCutContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(2, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse1Off" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(3, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse1Once" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(3, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse1Continuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(3, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse2Off" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(4, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse2Once" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(4, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse2Continuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(4, 2, Boolean.parseBoolean(value));
                break;
            }
            // Once and Continuous for slot 5 give (5, 1) and (5, 2). Together with the earlier (5,
            // 0) key, the optional table covers all three modes for every event.
            case "BuzzerOptionalPowerOnOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(5, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPowerOnContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(5, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalWaitPaperRemovalOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(6, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalWaitPaperRemovalOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(6, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalWaitPaperRemovalContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(6, 2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalBatteryOff" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(7, 0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalBatteryOnce" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(7, 1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalBatteryContinuous" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerCount(7, 2, Boolean.parseBoolean(value));
                break;
            }
            // Optional pattern and pattern default keys reuse event slots 0 to 7 through their own
            // setters, matching the internal pattern layout one for one.
            case "BuzzerOptionalErrorPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPattern(0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPaperEndPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPattern(1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalAutoCutPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPattern(2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse1Pattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPattern(3, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse2Pattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPattern(4, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPowerOnPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPattern(5, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalWaitPaperRemovalPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPattern(6, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalBatteryPattern" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPattern(7, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalErrorPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPatternDefault(0, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPaperEndPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPatternDefault(1, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalAutoCutPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPatternDefault(2, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse1PatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPatternDefault(3, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPulse2PatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPatternDefault(4, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalPowerOnPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPatternDefault(5, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalWaitPaperRemovalPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPatternDefault(6, Boolean.parseBoolean(value));
                break;
            }
            case "BuzzerOptionalBatteryPatternDefault" : {
                mPrinterDependentInfoData.setEnableBuzzerItemOptionBuzzerPatternDefault(7, Boolean.parseBoolean(value));
                break;
            }
            // Logo keys each map to one flag. The monochrome and multitone conversion choices are
            // separate flags rather than slots, so the parser does not keep them mutually
            // exclusive: any combination in the file is stored as written.
            case "LogoResize" : {
                mPrinterDependentInfoData.setLogoResize(Boolean.parseBoolean(value));
                break;
            }
            case "LogoBrightnessMonochrome" : {
                mPrinterDependentInfoData.setLogoBrightnessMonochrome(Boolean.parseBoolean(value));
                break;
            }
            case "LogoMonochrome" : {
                mPrinterDependentInfoData.setLogoMonochrome(Boolean.parseBoolean(value));
                break;
            }
            case "LogoMonochromeErrordiffusion" : {
                mPrinterDependentInfoData.setLogoMonochromeErrordiffusion(Boolean.parseBoolean(value));
                break;
            }
            case "LogoMonochromeDithering" : {
                mPrinterDependentInfoData.setLogoMonochromeDithering(Boolean.parseBoolean(value));
                break;
            }
            case "LogoMonochromeNone" : {
                mPrinterDependentInfoData.setLogoMonochromeNone(Boolean.parseBoolean(value));
                break;
            }
            case "LogoBrightnessMultitone" : {
                mPrinterDependentInfoData.setLogoBrightnessMultitone(Boolean.parseBoolean(value));
                break;
            }
            case "LogoMultitone" : {
                mPrinterDependentInfoData.setLogoMultitone(Boolean.parseBoolean(value));
                break;
            }
            case "LogoMultitoneDithering" : {
                mPrinterDependentInfoData.setLogoMultitoneDithering(Boolean.parseBoolean(value));
                break;
            }
            case "LogoMultitoneNone" : {
                mPrinterDependentInfoData.setLogoMultitoneNone(Boolean.parseBoolean(value));
                break;
            }
            case "LogoPrintScaleDefault" : {
                mPrinterDependentInfoData.setLogoPrintScaleDefault(Boolean.parseBoolean(value));
                break;
            }
            // The Dudble spelling is part of both the key and the setter name, so the asset must
            // spell these scale keys exactly as shown.
            case "LogoPrintScaleDudbleX" : {
                mPrinterDependentInfoData.setLogoPrintScaleDudbleX(Boolean.parseBoolean(value));
                break;
            }
            case "LogoPrintScaleDudbleY" : {
                mPrinterDependentInfoData.setLogoPrintScaleDudbleY(Boolean.parseBoolean(value));
                break;
            }
            case "LogoPrintScaleDudbleXY" : {
                mPrinterDependentInfoData.setLogoPrintScaleDudbleXY(Boolean.parseBoolean(value));
                break;
            }
            case "LogoDensityMonochrome" : {
                mPrinterDependentInfoData.setLogoDensityMonochrome(Boolean.parseBoolean(value));
                break;
            }
            case "LogoDensityMultitone" : {
                mPrinterDependentInfoData.setLogoDensityMultitone(Boolean.parseBoolean(value));
                break;
            }
            // The automatic paper cut mode keys and the upper space reduction key each write their
            // own flag.
            case "AutomaticPaperCutModeDisable" : {
                mPrinterDependentInfoData.setAutomaticPaperCutModeDisable(Boolean.parseBoolean(value));
                break;
            }
            case "AutomaticPaperCutModePrintLogo" : {
                mPrinterDependentInfoData.setAutomaticPaperCutModePrintLogo(Boolean.parseBoolean(value));
                break;
            }
            case "AutomaticPaperCutUpperSpaceReduction" : {
                mPrinterDependentInfoData.setAutomaticPaperCutUpperSpaceReduction(Boolean.parseBoolean(value));
                break;
            }
            case "AutomaticPaperCutModeCoverClosed" : {
                mPrinterDependentInfoData.setAutomaticPaperCutModeCoverClosed(Boolean.parseBoolean(value));
                break;
            }
            // The key keeps its underscore while the setter name drops it. The asset must use the
            // key form, TimeUntilChangingInterface_60s.
            case "TimeUntilChangingInterface_60s" : {
                mPrinterDependentInfoData.setTimeUntilChangingInterface60s(Boolean.parseBoolean(value));
                break;
            }
            // The bare TimeUntilChangingInterface key is a separate flag and does not also set the
            // 60s variant.
            case "TimeUntilChangingInterface" : {
                mPrinterDependentInfoData.setTimeUntilChangingInterface(Boolean.parseBoolean(value));
                break;
            }
            case "BluetoothSniffInterval" : {
                mPrinterDependentInfoData.setBluetoothSniffInterval(Boolean.parseBoolean(value));
                break;
            }
            // The bare receive buffer key and its _128K, _45byte and _4K variants each have a
            // setter. The underscores appear only in the keys, not in the setter names.
            case "PrintingControlReceiveBufferSize" : {
                mPrinterDependentInfoData.setPrintingControlReceiveBufferSize(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlReceiveBufferSize_128K" : {
                mPrinterDependentInfoData.setPrintingControlReceiveBufferSize128K(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlReceiveBufferSize_45byte" : {
                mPrinterDependentInfoData.setPrintingControlReceiveBufferSize45byte(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlReceiveBufferSize_4K" : {
                mPrinterDependentInfoData.setPrintingControlReceiveBufferSize4K(Boolean.parseBoolean(value));
                break;
            }
            // The column and paper width keys each write one flag. 57_5 and 57_5_v2 are distinct
            // keys with distinct setters.
            case "PrintingControlWidthColumns" : {
                mPrinterDependentInfoData.setPrintingControlWidthColumns(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPaperWidth" : {
                mPrinterDependentInfoData.setPrintingControlPaperWidth(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPaperWidth57_5" : {
                mPrinterDependentInfoData.setPrintingControlPaperWidth57_5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPaperWidth57_5_v2" : {
                mPrinterDependentInfoData.setPrintingControlPaperWidth57_5_v2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPaperWidth58_0" : {
                mPrinterDependentInfoData.setPrintingControlPaperWidth58_0(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPaperWidth60_0" : {
                mPrinterDependentInfoData.setPrintingControlPaperWidth60_0(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPaperWidth69_5" : {
                mPrinterDependentInfoData.setPrintingControlPaperWidth69_5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPaperWidth76_0" : {
                mPrinterDependentInfoData.setPrintingControlPaperWidth76_0(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPaperWidth80_0" : {
                mPrinterDependentInfoData.setPrintingControlPaperWidth80_0(Boolean.parseBoolean(value));
                break;
            }
            // Each width and column key is one flag. Names that end in a second number, such as
            // 42_32 or 48_36, are keys of their own and are not split or parsed, so the numbers
            // inside a key name have no effect in this code.
            case "PrintingControlWidth58Columns30" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns30(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth58Columns32" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns32(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth58Columns36" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns36(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth58Columns42" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns42(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth58Columns35_S" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns35_S(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth58Columns42_32" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns42_32(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth58Columns42_42" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns42_42(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth58Columns45" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns45(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth58Columns48_36" : {
                mPrinterDependentInfoData.setPrintingControlWidth58Columns48_36(Boolean.parseBoolean(value));
                break;
            }
            // This key uses "And" between width and columns, unlike the neighbouring keys, and
            // must be written that way in the asset.
            case "PrintingControlWidth58AndColumns48" : {
                mPrinterDependentInfoData.setPrintingControlWidth58AndColumns48(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth80Columns42" : {
                mPrinterDependentInfoData.setPrintingControlWidth80Columns42(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth80Columns46" : {
                mPrinterDependentInfoData.setPrintingControlWidth80Columns46(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth80Columns48" : {
                mPrinterDependentInfoData.setPrintingControlWidth80Columns48(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth80Columns42_S" : {
                mPrinterDependentInfoData.setPrintingControlWidth80Columns42_S(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth80Columns42_32" : {
                mPrinterDependentInfoData.setPrintingControlWidth80Columns42_32(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth80Columns42_42" : {
                mPrinterDependentInfoData.setPrintingControlWidth80Columns42_42(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlWidth80Columns48_36" : {
                mPrinterDependentInfoData.setPrintingControlWidth80Columns48_36(Boolean.parseBoolean(value));
                break;
            }
            // Speed keys pass their own number as the slot, 1 to 17. Slot 0 is never written here,
            // since the bare PrintingControlPrintSpeed key uses a separate setter near the top of
            // the switch. Trace: PrintingControlPrintSpeed12 calls setEnablePrintSpeed(12, ...).
            case "PrintingControlPrintSpeed1" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(1, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed2" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(2, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed3" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(3, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed4" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(4, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed5" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(5, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed6" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(6, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed7" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(7, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed8" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(8, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed9" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(9, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed10" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(10, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed11" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(11, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed12" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(12, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed13" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(13, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed14" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(14, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed15" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(15, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed16" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(16, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintSpeed17" : {
                mPrinterDependentInfoData.setEnablePrintSpeed(17, Boolean.parseBoolean(value));
                break;
            }
            // Three-slot layout: the bare key takes 0, Disable 1 and Enable 2. The
            // NetworkTethering keys below follow the same layout through their own setter.
            case "PrintingControlPowerSwitch" : {
                mPrinterDependentInfoData.setPowerSwitch(0, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPowerSwitchDisable" : {
                mPrinterDependentInfoData.setPowerSwitch(1, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPowerSwitchEnable" : {
                mPrinterDependentInfoData.setPowerSwitch(2, Boolean.parseBoolean(value));
                break;
            }
            case "NetworkTethering" : {
                mPrinterDependentInfoData.setNetworkTethering(0, Boolean.parseBoolean(value));
                break;
            }
            case "NetworkTetheringDisable" : {
                mPrinterDependentInfoData.setNetworkTethering(1, Boolean.parseBoolean(value));
                break;
            }
            case "NetworkTetheringEnable" : {
                mPrinterDependentInfoData.setNetworkTethering(2, Boolean.parseBoolean(value));
                break;
            }
            // NetworkTethering2 slots are not in case order: bare 0, Disable 1, iOS 2, Android 3,
            // Windows 4.
            case "NetworkTethering2" : {
                mPrinterDependentInfoData.setNetworkTethering2(0, Boolean.parseBoolean(value));
                break;
            }
            case "NetworkTethering2Disable" : {
                mPrinterDependentInfoData.setNetworkTethering2(1, Boolean.parseBoolean(value));
                break;
            }
            case "NetworkTethering2Android" : {
                mPrinterDependentInfoData.setNetworkTethering2(3, Boolean.parseBoolean(value));
                break;
            }
            case "NetworkTethering2iOS" : {
                mPrinterDependentInfoData.setNetworkTethering2(2, Boolean.parseBoolean(value));
                break;
            }
            case "NetworkTethering2Windows" : {
                mPrinterDependentInfoData.setNetworkTethering2(4, Boolean.parseBoolean(value));
                break;
            }
            // The second part of the paper reduction keys. TopMargin, TopMargin2 and TopMargin3
            // are three separate flags, not slots.
            case "PaperReductionTopMargin" : {
                mPrinterDependentInfoData.setPaperReductionTopMargin(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionTopMargin2" : {
                mPrinterDependentInfoData.setPaperReductionTopMargin2(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionTopMargin3" : {
                mPrinterDependentInfoData.setPaperReductionTopMargin3(Boolean.parseBoolean(value));
                break;
            }
            // The LowerSpace keys, bare, Disable and Enable, are flags of their own. The
            // UpperSpace Disable and Enable counterparts were handled in the first paper reduction
            // run.
            case "PaperReductionLowerSpace" : {
                mPrinterDependentInfoData.setPaperReductionLowerSpace(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLowerSpaceDisable" : {
                mPrinterDependentInfoData.setPaperReductionLowerSpaceDisable(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLowerSpaceEnable" : {
                mPrinterDependentInfoData.setPaperReductionLowerSpaceEnable(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionUpperSpace" : {
                mPrinterDependentInfoData.setPaperReductionUpperSpace(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLineSpaceRate" : {
                mPrinterDependentInfoData.setPaperReductionLineSpaceRate(Boolean.parseBoolean(value));
                break;
            }
            // LineFeedRate keys repeat the None/25/50/75 pattern of the line space rates but write
            // separate flags.
            case "PaperReductionLineFeedRate" : {
                mPrinterDependentInfoData.setPaperReductionLineFeedRate(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLineFeedRateNone" : {
                mPrinterDependentInfoData.setPaperReductionLineFeedRateNone(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLineFeedRate25" : {
                mPrinterDependentInfoData.setPaperReductionLineFeedRate25(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLineFeedRate50" : {
                mPrinterDependentInfoData.setPaperReductionLineFeedRate50(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionLineFeedRate75" : {
                mPrinterDependentInfoData.setPaperReductionLineFeedRate75(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionCharacterHeightRate" : {
                mPrinterDependentInfoData.setPaperReductionCharacterHeightRate(Boolean.parseBoolean(value));
                break;
            }
            // CharacterHeightRate75Reduction and CharacterHeight0dotReduction are keys of their
            // own. Neither shares a setter with the CharacterHeightRate25/50/75 keys earlier.
            case "PaperReductionCharacterHeightRate75Reduction" : {
                mPrinterDependentInfoData.setPaperReductionCharacterHeightRate75Reduction(Boolean.parseBoolean(value));
                break;
            }
            // BarcodeHeightRate keys also follow the bare, None, 25, 50, 75 pattern, each with its
            // own setter.
            case "PaperReductionBarcodeHeightRate" : {
                mPrinterDependentInfoData.setPaperReductionBarcodeHeightRate(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionBarcodeHeightRateNone" : {
                mPrinterDependentInfoData.setPaperReductionBarcodeHeightRateNone(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionBarcodeHeightRate25" : {
                mPrinterDependentInfoData.setPaperReductionBarcodeHeightRate25(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionBarcodeHeightRate50" : {
                mPrinterDependentInfoData.setPaperReductionBarcodeHeightRate50(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionBarcodeHeightRate75" : {
                mPrinterDependentInfoData.setPaperReductionBarcodeHeightRate75(Boolean.parseBoolean(value));
                break;
            }
            case "PaperReductionCharacterHeight0dotReduction" : {
                mPrinterDependentInfoData.setPaperReductionCharacterHeight0dotReduction(Boolean.parseBoolean(value));
                break;
            }
            // The bare key enables the character set list as a whole. The variants that follow
            // pass a fixed number chosen per key, not taken from the name. Sorted: America 0,
            // France 1, Germany 2, Unitedkingdom 3, DenmarkI 4, Sweden 5, Italy 6, SpainI 7, Japan
            // 8, Norway 9, DenmarkII 10, SpainII 11, Latinamerica 12, SouthKorea 13,
            // Slovenia_Croatia 14, China 15, Vietnam 16, Arabia 17.
            case "FontInternationalCharSet" : {
                mPrinterDependentInfoData.setEnableInternalCharSet(Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetSpainII" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(11, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetDenmarkI" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(4, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetSweden" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(5, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetItaly" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(6, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetSpainI" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(7, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetJapan" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(8, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetNorway" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(9, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetDenmarkII" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(10, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetLatinamerica" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(12, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetChina" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(15, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetArabia" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(17, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetSouthKorea" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(13, Boolean.parseBoolean(value));
                break;
            }
            // The India variants use Devanagari 66, Bengali 67, Tamil 68, Telugu 69, Assamese 70,
            // Oriya 71, Kannada 72, Malayalam 73, Gujarati 74, Punjabi 75 and Marathi 82. Telugu
            // and Gujarati appear out of numeric order among the cases, so the numbers are what
            // fixes each slot.
            case "FontInternationalCharSetIndia_Devanagari" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(66, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Bengali" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(67, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Tamil" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(68, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Assamese" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(70, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Oriya" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(71, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Kannada" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(72, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Malayalam" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(73, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Punjabi" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(75, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Gujarati" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(74, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Telugu" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(69, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetIndia_Marathi" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(82, Boolean.parseBoolean(value));
                break;
            }
            // The lowest-numbered entries, Unitedkingdom 3, Germany 2, France 1 and America 0,
            // come near the end of the group. Case position has no effect on which slot is
            // written.
            case "FontInternationalCharSetUnitedkingdom" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(3, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetGermany" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(2, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetVietnam" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(16, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetFrance" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(1, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetAmerica" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(0, Boolean.parseBoolean(value));
                break;
            }
            case "FontInternationalCharSetSlovenia_Croatia" : {
                mPrinterDependentInfoData.setEnableInternalCharSetItem(14, Boolean.parseBoolean(value));
                break;
            }
            // The bare FontCodePage key is a separate enable flag. The numbered keys pass the
            // number in their name as the slot, and keys exist for 0 to 8, 11 to 26, 30 to 53, 66
            // to 75, 82, 254 and 255. Any other number, such as FontCodePage9, matches nothing and
            // goes to the default chain.
            case "FontCodePage" : {
                mPrinterDependentInfoData.setEnableCodePage(Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage0" : {
                mPrinterDependentInfoData.setEnableCodePageItem(0, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage1" : {
                mPrinterDependentInfoData.setEnableCodePageItem(1, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage2" : {
                mPrinterDependentInfoData.setEnableCodePageItem(2, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage3" : {
                mPrinterDependentInfoData.setEnableCodePageItem(3, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage4" : {
                mPrinterDependentInfoData.setEnableCodePageItem(4, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage5" : {
                mPrinterDependentInfoData.setEnableCodePageItem(5, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage6" : {
                mPrinterDependentInfoData.setEnableCodePageItem(6, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage7" : {
                mPrinterDependentInfoData.setEnableCodePageItem(7, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage8" : {
                mPrinterDependentInfoData.setEnableCodePageItem(8, Boolean.parseBoolean(value));
                break;
            }
            // The numbering jumps from 8 to 11, so slots 9 and 10 cannot be set from an asset with
            // the cases shown.
            case "FontCodePage11" : {
                mPrinterDependentInfoData.setEnableCodePageItem(11, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage12" : {
                mPrinterDependentInfoData.setEnableCodePageItem(12, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage13" : {
                mPrinterDependentInfoData.setEnableCodePageItem(13, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage14" : {
                mPrinterDependentInfoData.setEnableCodePageItem(14, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage15" : {
                mPrinterDependentInfoData.setEnableCodePageItem(15, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage16" : {
                mPrinterDependentInfoData.setEnableCodePageItem(16, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage17" : {
                mPrinterDependentInfoData.setEnableCodePageItem(17, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage18" : {
                mPrinterDependentInfoData.setEnableCodePageItem(18, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage19" : {
                mPrinterDependentInfoData.setEnableCodePageItem(19, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage20" : {
                mPrinterDependentInfoData.setEnableCodePageItem(20, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage21" : {
                mPrinterDependentInfoData.setEnableCodePageItem(21, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage22" : {
                mPrinterDependentInfoData.setEnableCodePageItem(22, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage23" : {
                mPrinterDependentInfoData.setEnableCodePageItem(23, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage24" : {
                mPrinterDependentInfoData.setEnableCodePageItem(24, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage25" : {
                mPrinterDependentInfoData.setEnableCodePageItem(25, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage26" : {
                mPrinterDependentInfoData.setEnableCodePageItem(26, Boolean.parseBoolean(value));
                break;
            }
            // Slots 27 to 29 have no key; the run resumes at 30 and continues without gaps to 53.
            case "FontCodePage30" : {
                mPrinterDependentInfoData.setEnableCodePageItem(30, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage31" : {
                mPrinterDependentInfoData.setEnableCodePageItem(31, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage32" : {
                mPrinterDependentInfoData.setEnableCodePageItem(32, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage33" : {
                mPrinterDependentInfoData.setEnableCodePageItem(33, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage34" : {
                mPrinterDependentInfoData.setEnableCodePageItem(34, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage35" : {
                mPrinterDependentInfoData.setEnableCodePageItem(35, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage36" : {
                mPrinterDependentInfoData.setEnableCodePageItem(36, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage37" : {
                mPrinterDependentInfoData.setEnableCodePageItem(37, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage38" : {
                mPrinterDependentInfoData.setEnableCodePageItem(38, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage39" : {
                mPrinterDependentInfoData.setEnableCodePageItem(39, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage40" : {
                mPrinterDependentInfoData.setEnableCodePageItem(40, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage41" : {
                mPrinterDependentInfoData.setEnableCodePageItem(41, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage42" : {
                mPrinterDependentInfoData.setEnableCodePageItem(42, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage43" : {
                mPrinterDependentInfoData.setEnableCodePageItem(43, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage44" : {
                mPrinterDependentInfoData.setEnableCodePageItem(44, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage45" : {
                mPrinterDependentInfoData.setEnableCodePageItem(45, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage46" : {
                mPrinterDependentInfoData.setEnableCodePageItem(46, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage47" : {
                mPrinterDependentInfoData.setEnableCodePageItem(47, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage48" : {
                mPrinterDependentInfoData.setEnableCodePageItem(48, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage49" : {
                mPrinterDependentInfoData.setEnableCodePageItem(49, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage50" : {
                mPrinterDependentInfoData.setEnableCodePageItem(50, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage51" : {
                mPrinterDependentInfoData.setEnableCodePageItem(51, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage52" : {
                mPrinterDependentInfoData.setEnableCodePageItem(52, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage53" : {
                mPrinterDependentInfoData.setEnableCodePageItem(53, Boolean.parseBoolean(value));
                break;
            }
            // After 53 the next key is 66, running through 75, and then 82 alone, the same numbers
            // used by the India character set entries.
            case "FontCodePage66" : {
                mPrinterDependentInfoData.setEnableCodePageItem(66, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage67" : {
                mPrinterDependentInfoData.setEnableCodePageItem(67, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage68" : {
                mPrinterDependentInfoData.setEnableCodePageItem(68, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage69" : {
                mPrinterDependentInfoData.setEnableCodePageItem(69, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage70" : {
                mPrinterDependentInfoData.setEnableCodePageItem(70, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage71" : {
                mPrinterDependentInfoData.setEnableCodePageItem(71, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage72" : {
                mPrinterDependentInfoData.setEnableCodePageItem(72, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage73" : {
                mPrinterDependentInfoData.setEnableCodePageItem(73, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage74" : {
                mPrinterDependentInfoData.setEnableCodePageItem(74, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage75" : {
                mPrinterDependentInfoData.setEnableCodePageItem(75, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage82" : {
                mPrinterDependentInfoData.setEnableCodePageItem(82, Boolean.parseBoolean(value));
                break;
            }
            // 255 is listed before 254. Order among string cases has no effect on matching, since
            // each key is compared whole.
            case "FontCodePage255" : {
                mPrinterDependentInfoData.setEnableCodePageItem(255, Boolean.parseBoolean(value));
                break;
            }
            case "FontCodePage254" : {
                mPrinterDependentInfoData.setEnableCodePageItem(254, Boolean.parseBoolean(value));
                break;
            }
            // Device font keys for Font A replacement write one flag each. The bare
            // DeviceFontFontAReplaced key comes after its variants and has its own setter.
            case "DeviceFontFontAReplacedNot" : {
                mPrinterDependentInfoData.setDeviceFontFontAReplacedNot(Boolean.parseBoolean(value));
                break;
            }
            case "DeviceFontFontAReplacedFontB" : {
                mPrinterDependentInfoData.setDeviceFontFontAReplacedFontB(Boolean.parseBoolean(value));
                break;
            }
            case "DeviceFontFontAReplacedFlexibleFontA" : {
                mPrinterDependentInfoData.setDeviceFontFontAReplacedFlexibleFontA(Boolean.parseBoolean(value));
                break;
            }
            case "DeviceFontFontAReplacedFlexibleFontB" : {
                mPrinterDependentInfoData.setDeviceFontFontAReplacedFlexibleFontB(Boolean.parseBoolean(value));
                break;
            }
            case "DeviceFontFontAReplaced" : {
                mPrinterDependentInfoData.setDeviceFontFontAReplaced(Boolean.parseBoolean(value));
                break;
            }
            // The Font B replacement keys mirror the Font A group, including a bare
            // DeviceFontFontBReplaced key with its own setter.
            case "DeviceFontFontBReplacedNot" : {
                mPrinterDependentInfoData.setDeviceFontFontBReplacedNot(Boolean.parseBoolean(value));
                break;
            }
            case "DeviceFontFontBReplacedFlexibleFontA" : {
                mPrinterDependentInfoData.setDeviceFontFontBReplacedFlexibleFontA(Boolean.parseBoolean(value));
                break;
            }
            case "DeviceFontFontBReplacedFlexibleFontB" : {
                mPrinterDependentInfoData.setDeviceFontFontBReplacedFlexibleFontB(Boolean.parseBoolean(value));
                break;
            }
            case "DeviceFontFontBReplacedFontB" : {
                mPrinterDependentInfoData.setDeviceFontFontBReplacedFontB(Boolean.parseBoolean(value));
                break;
            }
            case "DeviceFontFontBReplaced" : {
                mPrinterDependentInfoData.setDeviceFontFontBReplaced(Boolean.parseBoolean(value));
                break;
            }
            // The GD resize keys each write a flag. NoResize, Resize, ResizeManual and ResizeAuto
            // are independent, so the parser stores any combination given.
            case "PrintingControlGDNoResize" : {
                mPrinterDependentInfoData.setPrintingControlGDNoResize(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDResize" : {
                mPrinterDependentInfoData.setPrintingControlGDResize(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDResizeManual" : {
                mPrinterDependentInfoData.setPrintingControlGDResizeManual(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDResizeAuto" : {
                mPrinterDependentInfoData.setPrintingControlGDResizeAuto(Boolean.parseBoolean(value));
                break;
            }
            // The Nearrest spelling is part of the key, and the asset must match it exactly; the
            // same spelling appears again in the shrink algorithm key below.
            case "PrintingControlGDAlgorithmNearrestNeighbor" : {
                mPrinterDependentInfoData.setPrintingControlGDAlgorithmNearrestNeighbor(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDAlgorithmBilinear" : {
                mPrinterDependentInfoData.setPrintingControlGDAlgorithmBilinear(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDAlgorithmBicubic" : {
                mPrinterDependentInfoData.setPrintingControlGDAlgorithmBicubic(Boolean.parseBoolean(value));
                break;
            }
            // Shrink algorithm slots: NearrestNeighbor 0, LRCutOff 1, RCoutOff 2, LCoutOff 3,
            // Uncompressed 4. The bare PrintingControlGDShrinkAlgorithm key further down writes a
            // separate enable flag rather than a slot.
            case "PrintingControlGDShrinkAlgorithmNearrestNeighbor" : {
                mPrinterDependentInfoData.setEnableGDShrinkAlgorithmList(0, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDShrinkAlgorithmLRCutOff" : {
                mPrinterDependentInfoData.setEnableGDShrinkAlgorithmList(1, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDShrinkAlgorithmRCoutOff" : {
                mPrinterDependentInfoData.setEnableGDShrinkAlgorithmList(2, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDShrinkAlgorithmLCoutOff" : {
                mPrinterDependentInfoData.setEnableGDShrinkAlgorithmList(3, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDShrinkAlgorithmUncompressed" : {
                mPrinterDependentInfoData.setEnableGDShrinkAlgorithmList(4, Boolean.parseBoolean(value));
                break;
            }
            // Thinning is written through its own setter and is not slot 5 of the shrink list.
            case "PrintingControlGDAlgorithmThinning" : {
                mPrinterDependentInfoData.setPrintingControlGDAlgorithmThinning(Boolean.parseBoolean(value));
                break;
            }
            // PrintingControlGDManualResize is a different key from PrintingControlGDResizeManual
            // handled above. The two differ only in word order and call different setters.
            case "PrintingControlGDManualResize" : {
                mPrinterDependentInfoData.setPrintingControlGDManualResize(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDAlgorithm" : {
                mPrinterDependentInfoData.setPrintingControlGDAlgorithm(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDManualResizePercent" : {
                mPrinterDependentInfoData.setPrintingControlGDManualResizePercent(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDShrinkAlgorithm" : {
                mPrinterDependentInfoData.setEnableGDShrinkAlgorithm(Boolean.parseBoolean(value));
                break;
            }
            // The BM receipt feed switch keys, bare, Autocut and Feed, and the cover close keys,
            // bare, Autocut and No, each write their own flag.
            case "PrintingControlGDBMReceiptFeedSW" : {
                mPrinterDependentInfoData.setPrintingControlGDBMReceiptFeedSW(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDBMReceiptFeedSWAutocut" : {
                mPrinterDependentInfoData.setPrintingControlGDBMReceiptFeedSWAutocut(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDBMReceiptFeedSWFeed" : {
                mPrinterDependentInfoData.setPrintingControlGDBMReceiptFeedSWFeed(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDBMReceiptCoverClose" : {
                mPrinterDependentInfoData.setPrintingControlGDBMReceiptCoverClose(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDBMReceiptCoverCloseAutocut" : {
                mPrinterDependentInfoData.setPrintingControlGDBMReceiptCoverCloseAutocut(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlGDBMReceiptCoverCloseNo" : {
                mPrinterDependentInfoData.setPrintingControlGDBMReceiptCoverCloseNo(Boolean.parseBoolean(value));
                break;
            }
            // Memory switch keys exist for switches 1, 2, 5, 6 and 8, each with a bare key and
            // bits _1 to _8. The numbers are part of the key and setter names and are not parsed,
            // so a key for switch 3 matches nothing and falls to default.
            case "PrintingControlMemorySwitch" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch1" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8(Boolean.parseBoolean(value));
                break;
            }
            // Bit keys such as PrintingControlMemorySwitch1_1 write only that bit's flag and do
            // not set the bare PrintingControlMemorySwitch1 key.
            case "PrintingControlMemorySwitch1_1" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1_1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch1_2" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1_2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch1_3" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1_3(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch1_4" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1_4(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch1_5" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1_5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch1_6" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1_6(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch1_7" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1_7(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch1_8" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch1_8(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2_1" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2_1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2_2" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2_2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2_3" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2_3(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2_4" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2_4(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2_5" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2_5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2_6" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2_6(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2_7" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2_7(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch2_8" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch2_8(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_1" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_2" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_3" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_3(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_4" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_4(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_5" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_6" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_6(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_7" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_7(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_8" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_8(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6_1" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6_1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6_2" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6_2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6_3" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6_3(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6_4" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6_4(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6_5" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6_5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6_6" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6_6(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6_7" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6_7(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch6_8" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch6_8(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_1" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_2" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_3" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_3(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_4" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_4(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_5" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_6" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_6(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_7" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_7(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_8" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_8(Boolean.parseBoolean(value));
                break;
            }
            // Suffixed variants such as 5_5_DesktopMode are separate keys from the plain 5_5 bit
            // key, each with its own setter.
            case "PrintingControlMemorySwitch5_5_DesktopMode" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_5_DesktopMode(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch5_6_NearEndSetting" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch5_6_NearEndSetting(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_7_SpecificFeedTopPos" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_7_SpecificFeedTopPos(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlMemorySwitch8_8_PrintingCoverOpen" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_8_PrintingCoverOpen(Boolean.parseBoolean(value));
                break;
            }
            // Two different suffixed variants exist for bit 8_8, PrintingCoverOpen and
            // PositionAfterSpecificFeed. Each is matched by its full name.
            case "PrintingControlMemorySwitch8_8_PositionAfterSpecificFeed" : {
                mPrinterDependentInfoData.setPrintingControlMemorySwitch8_8_PositionAfterSpecificFeed(Boolean.parseBoolean(value));
                break;
            }
            // Batch printing slots: bare key 0, Disable 1, EnableNormal 2, EnableUpsideDown 3.
            case "PrintingControlBatchPrinting" : {
                mPrinterDependentInfoData.setPrintingControlBatchPrinting(0, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBatchPrintingDisable" : {
                mPrinterDependentInfoData.setPrintingControlBatchPrinting(1, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBatchPrintingEnableNormal" : {
                mPrinterDependentInfoData.setPrintingControlBatchPrinting(2, Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBatchPrintingEnableUpsideDown" : {
                mPrinterDependentInfoData.setPrintingControlBatchPrinting(3, Boolean.parseBoolean(value));
                break;
            }
            // These keys write to sub-objects of the print control data fetched at the top of the
            // method, not to setters on the record itself. blackMarkLayout gets an enable flag
            // plus two basis flags.
            case "PrintingControlBlackMarkLayoutBasis" : {
                printingControl.blackMarkLayout().setIsEnable(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBlackMarkLayoutBasisNone" : {
                printingControl.blackMarkLayout().setBasisNone(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBlackMarkLayoutBasisBlackMarkTop" : {
                printingControl.blackMarkLayout().setBasisBlackMarkTop(Boolean.parseBoolean(value));
                break;
            }
            // The three position items, cue position, cut position and top-to-top, each get only
            // setIsEnable and have no further variant keys here.
            case "PrintingControlBlackMarkBaseToCuePosition" : {
                printingControl.baseToCuePosition().setIsEnable(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBlackMarkBaseToCutPosition" : {
                printingControl.baseToCutPosition().setIsEnable(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBlackMarkTopToTop" : {
                printingControl.topToTop().setIsEnable(Boolean.parseBoolean(value));
                break;
            }
            // Battery charge mode and low operation keys each come as a bare key plus variants 1
            // and 2, all separate flags.
            case "PrintingControlBatteryChargeMode" : {
                mPrinterDependentInfoData.setPrintingControlBatteryChargeMode(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBatteryChargeMode1" : {
                mPrinterDependentInfoData.setPrintingControlBatteryChargeMode1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBatteryChargeMode2" : {
                mPrinterDependentInfoData.setPrintingControlBatteryChargeMode2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBatteryLowOperation" : {
                mPrinterDependentInfoData.setPrintingControlBatteryLowOperation(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBatteryLowOperation1" : {
                mPrinterDependentInfoData.setPrintingControlBatteryLowOperation1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlBatteryLowOperation2" : {
                mPrinterDependentInfoData.setPrintingControlBatteryLowOperation2(Boolean.parseBoolean(value));
                break;
            }
            // Column emulation is another print control sub-object. The bare key sets its enable
            // flag, and the 58mm and 80mm keys each call a size-specific setter on the same
            // object.
            case "PrintingControlColumnEmulation" : {
                printingControl.columnEmulation().setIsEnable(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlColumnEmulation58mm29" : {
                printingControl.columnEmulation().set58mm29(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlColumnEmulation58mm32" : {
                printingControl.columnEmulation().set58mm32(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlColumnEmulation80mm42" : {
                printingControl.columnEmulation().set80mm42(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlColumnEmulation80mm48" : {
                printingControl.columnEmulation().set80mm48(Boolean.parseBoolean(value));
                break;
            }
            // The auto cutter error release keys, bare, OnlyCommand and CommandOrCoverClose, each
            // write one flag.
            case "PrintingControlAutoCutterErrorRelease" : {
                mPrinterDependentInfoData.setPrintingControlAutoCutterErrorRelease(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlAutoCutterErrorReleaseOnlyCommand" : {
                mPrinterDependentInfoData.setPrintingControlAutoCutterErrorReleaseOnlyCommand(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlAutoCutterErrorReleaseCommandOrCoverClose" : {
                mPrinterDependentInfoData.setPrintingControlAutoCutterErrorReleaseCommandOrCoverClose(Boolean.parseBoolean(value));
                break;
            }
            // Density levels 1 to 7 each have a setter, and the bare
            // PrintingControlPrintDensityLevel key after them writes a separate flag.
            case "PrintingControlPrintDensityLevel1" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityLevel1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensityLevel2" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityLevel2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensityLevel3" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityLevel3(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensityLevel4" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityLevel4(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensityLevel5" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityLevel5(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensityLevel6" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityLevel6(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensityLevel7" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityLevel7(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPrintDensityLevel" : {
                mPrinterDependentInfoData.setPrintingControlPrintDensityLevel(Boolean.parseBoolean(value));
                break;
            }
            // Power LED, power capacity and offline command each follow the pattern of a bare key
            // plus variants, every key calling its own setter.
            case "PrintingControlPowerLED" : {
                mPrinterDependentInfoData.setPrintingControlPowerLED(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPowerLEDEnable" : {
                mPrinterDependentInfoData.setPrintingControlPowerLEDEnable(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPowerLEDDisable" : {
                mPrinterDependentInfoData.setPrintingControlPowerLEDDisable(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPowerCapacity1" : {
                mPrinterDependentInfoData.setPrintingControlPowerCapacity1(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPowerCapacity2" : {
                mPrinterDependentInfoData.setPrintingControlPowerCapacity2(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPowerCapacity3" : {
                mPrinterDependentInfoData.setPrintingControlPowerCapacity3(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlPowerCapacity" : {
                mPrinterDependentInfoData.setPrintingControlPowerCapacity(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlOfflineCommand" : {
                mPrinterDependentInfoData.setPrintingControlOfflineCommand(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlOfflineCommandEnable" : {
                mPrinterDependentInfoData.setPrintingControlOfflineCommandEnable(Boolean.parseBoolean(value));
                break;
            }
            case "PrintingControlOfflineCommandDisable" : {
                mPrinterDependentInfoData.setPrintingControlOfflineCommandDisable(Boolean.parseBoolean(value));
                break;
            }
            // A name that no case matches is offered first to columnEmulationMode, then to
            // paperTakenSensorStatus, then to bmCutPosition. Each returns whether it accepted the
            // key, and the first true stops the chain. If two sub-items accepted the same name,
            // only the earlier one would see it.
            default: {
                // Other keys are offered to the dependent sub-items in turn
                if (!printingControl.columnEmulationMode().checkDependent(name, value)) {
                    if (! printingControl.paperTakenSensorStatus().checkDependent(name, value)) {
                        if (! printingControl.bmCutPosition().checkDependent(name, value)) {
                            // This last check runs only when all three print control checks
                            // returned false. Its result is not used, so a name that no check
                            // accepts is dropped without any log.
                            interfaceSerial.handshaking().checkDependent(name, value);
                        }
                    }
                }
                break;
            }
        }
    }

}
