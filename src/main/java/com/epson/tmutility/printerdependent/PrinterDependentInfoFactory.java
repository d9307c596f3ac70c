/*
 * Builds per-printer capability records by reading one bundled XML asset per printer name and
 * turning each element's text into a field of a PrinterDependentInfoData object. The two getInfo
 * overloads work out the asset name and call readFile. readFile streams the XML with a pull parser
 * and, for every text node that is not blank, passes the name of the latest start tag and the text
 * to setElementsInText. That method looks the name up in a long if-else chain and calls the
 * matching setter on the object held in a static field. Because readFile and setElementsInText
 * share that field, one parse must finish before another begins.
 */
package com.epson.tmutility.printerdependent;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.epson.tmutility.R;
import com.epson.tmutility.configuration.PrinterConfigurationManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All members are static, and the only state kept between calls is the record in the static field.
 * That field is replaced with a fresh object at the start of every readFile and is what readFile
 * returns. So an object handed out by an earlier call is not altered by a later parse, though the
 * field keeps pointing at the last record built.
 */
public class PrinterDependentInfoFactory {

	// data
	private static PrinterDependentInfoData mPrinterDependentInfoData;

	/**
	 * Builds a map from printer name to parsed record for every name in the list from
	 * PrinterConfigurationManager's singleton. A name whose asset raises FileNotFoundException
	 * gets null from the two-argument getInfo and is left out, so the map may hold fewer entries
	 * than the list. An empty list gives an empty map. Parser or other I/O failures still produce
	 * an entry, holding whatever was read before the failure, so presence in the map does not
	 * prove the file was read in full.
	 */
	public static HashMap<String, PrinterDependentInfoData> getInfo(Context context) {
		// A new map is built on every call and nothing is cached here, so each call opens and
		// parses every listed asset again.
		HashMap<String, PrinterDependentInfoData> ret = new HashMap<String, PrinterDependentInfoData>();
		// The iterations run one after another, and each one runs a full parse that reuses the
		// shared static field; a record is complete before the next parse replaces the field with
		// a new object.
		for(String printerName: PrinterConfigurationManager.getInstance().getPrinterList()) {
			// The same name is used both to find the asset and as the map key, so the key matches
			// the list entry exactly, including letter case.
			PrinterDependentInfoData info = getInfo(context, printerName);
			// Only the missing-file case yields null. For example, with the list PrinterA,
			// PrinterB and only PrinterA_PrinterDependentInfo.xml in the assets, the map ends with
			// the single key PrinterA. A duplicate name in the list would parse the same asset
			// twice, and the second record would replace the first under that key.
			if(info != null) {
				ret.put(printerName, info);
			}
		}
		// Callers should check for a key before using it, since a listed printer without an asset
		// has no entry at all.
		return ret;
	}

	/**
	 * Loads the record for one printer from the app's assets. It returns null when opening or
	 * reading the asset raises FileNotFoundException; otherwise it returns a record, which may be
	 * only partly filled if parsing stopped early. The printer name is used verbatim, so its case
	 * and spacing must match the asset file name exactly.
	 */
	public static PrinterDependentInfoData getInfo(Context context, String printerName) {
		PrinterDependentInfoData ret;
		// The asset name is the printer name plus a fixed suffix, with no folder prefix. A printer
		// named PrinterA therefore maps to PrinterA_PrinterDependentInfo.xml at the root of the
		// assets directory, and an empty name would look for a file named only by the suffix.
		ret = readFile(context.getResources().getAssets(), printerName + "_PrinterDependentInfo.xml");
		return ret;
	}

	/**
	 * Read the specified XML file and return Data.
	 * 
	 * @param ass
	 *            asset manager
	 * @param sourceFile
	 *            the file name of source XML file
	 * @return data included in specified Xml file
	 */
	private static PrinterDependentInfoData readFile(AssetManager ass, String sourceFile) {

		// The parser is local and created per call, so no parser position or input from an earlier
		// file carries over into this one.
		XmlPullParser xpp = Xml.newPullParser();
		// The field is replaced before anything is read, so the new object starts from
		// PrinterDependentInfoData's own defaults and setElementsInText writes into it. Any value
		// whose tag is absent from the file, or present with no text, keeps that default.
		mPrinterDependentInfoData = new PrinterDependentInfoData();
		// Both streams are declared outside the try blocks so that the finally block can close
		// whichever of them was opened. If open fails, both stay null and the null checks skip
		// closing.
		InputStream is = null;
		BufferedReader br = null;
		// Holds the name of the most recent start tag. End tags do not clear it, so any text is
		// credited to the element opened last, even text that appears after that element has
		// closed.
		String tag = null;
		try {
			// The inner try turns failures into a null return or a printed stack trace. The outer
			// try's finally then closes the streams on every path, including the early return of
			// null.
			try {
				// read xml file into resource
				is = ass.open(sourceFile);
				// The parser is given a Reader, so the platform default charset decodes the bytes.
				// An encoding named in the XML declaration does not change that decoding.
				br = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));

				// parse xml from resource
				xpp.setInput(br);
				// Directly after setInput the parser reports START_DOCUMENT, which falls to the
				// default branch; the loop then moves one event at a time until END_DOCUMENT.
				int event = xpp.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						// Only the bare element name is kept. Attributes, namespaces and nesting
						// depth are ignored, so an element is matched by its name wherever it sits
						// in the tree, and a wrapper element such as a root tag simply matches no
						// branch.
						tag = xpp.getName();
						break;
					case XmlPullParser.TEXT:
						String text = xpp.getText();
						// Whitespace-only text such as indentation is skipped. Without this check,
						// the newline and spaces after a closing MenuBuzzer tag would still be
						// credited to MenuBuzzer, because tag is not reset, and
						// Boolean.parseBoolean of that blank text would overwrite a stored true
						// with false. An empty element produces no text event at all, so its
						// setter is never called and the default stays.
						if (text.trim().length() != 0) {
							// The untrimmed text is passed on, so values must be written without
							// surrounding whitespace. The boolean parse gives true only for the
							// exact word true in any letter case, and the integer parse rejects
							// any padding.
							setElementsInText(tag, text);
						}
						break;
					default:
						break;
					}
					// next() also reports end tags. They reach the default branch and change
					// nothing, which is why tag keeps the name of the element that just closed.
					event = xpp.next();
				}
			} catch (FileNotFoundException e) {
				// A missing asset is the one failure reported to callers, as null. The finally
				// block still runs before this return.
				return null;
			} catch (XmlPullParserException e) {
				// Malformed XML is only printed. The method then returns the record with every
				// value set before the failure and defaults for the rest, so callers cannot tell
				// it from a complete record.
				e.printStackTrace();
			} catch (IOException e) {
				// Other I/O errors during reading are handled in the same way as parse errors:
				// printed, and the partly filled record is returned.
				e.printStackTrace();
			}
		} finally {
			// Each stream is closed inside its own try, so an exception while closing the reader
			// does not stop the attempt to close the asset stream.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The asset stream is closed separately from the reader that wraps it; a close failure
			// here is printed and does not change the returned value.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns the static field itself, the object created at the start of this call and filled
		// by setElementsInText.
		return mPrinterDependentInfoData;
	}

	/** set the data shown in XML */
	private static void setElementsInText(String tag, String text) {
		// Maps one element name and its text onto the record in the static field. Names are
		// compared with case-sensitive equals, so MenuBuzzer matches but menuBuzzer does not. A
		// name that matches no branch is ignored without any message. Only the first branch whose
		// string matches runs, so a string repeated further down would never reach its own branch.
		// A tag written twice in the file calls the same setter again, so the last value wins. The
		// four icon flags here use names that start with a lower-case letter, unlike most later
		// tags.
		if (tag.equals("iconCoverStatusEnabled")) {
			mPrinterDependentInfoData.setIconCoverStatusEnabled(Boolean.parseBoolean(text));
		} else if (tag.equals("iconPaperStatusEnabled")) {
			mPrinterDependentInfoData.setIconPaperStatusEnabled(Boolean.parseBoolean(text));
		} else if (tag.equals("iconDrawerStatusEnabled")) {
			mPrinterDependentInfoData.setIconDrawerStatusEnabled(Boolean.parseBoolean(text));
		} else if (tag.equals("iconBatteryStatusEnabled")) {
			mPrinterDependentInfoData.setIconBatteryStatusEnabled(Boolean.parseBoolean(text));
		} else if (tag.equals("iconBatteryStatusType")) {
			// The battery style is numeric, not boolean. Integer.parseInt accepts an optional sign
			// followed by decimal digits, so the text 2 gives 2. Text such as 2.0 or two throws
			// NumberFormatException, which is printed and leaves the value at 0, so a bad entry is
			// stored as style 0.
			int battelyStatusType = 0;
			try {
				battelyStatusType = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			mPrinterDependentInfoData.setIconBatteryStatusStyle(battelyStatusType);
		} else if (tag.equals("customTextDataType")) {
			// A numeric type selects a string resource. Only the value 0 calls setEditTextId with
			// the narrow edit-text string; any other number, such as 1, makes no call and leaves
			// the record's existing edit-text id. A value that fails to parse also ends as 0 and
			// so selects the narrow string too.
			int customReceiptDataType = 0;
			try {
				customReceiptDataType = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(customReceiptDataType == 0) {
				mPrinterDependentInfoData.setEditTextId(R.string.customReceipt_edittext_narrow);
			}
		} else if (tag.equals("checkboxAutcutEnabled")) {
			// The checkbox flags, like nearly every branch below, store Boolean.parseBoolean of
			// the text: true for the word true in any case, and false for false, yes, 1 or
			// anything else. The tag name checkboxAutcutEnabled must be spelled exactly so in the
			// asset.
			mPrinterDependentInfoData.setCheckboxAutcutEnabled(Boolean.parseBoolean(text));
		} else if (tag.equals("checkboxDrawerEnabled")) {
			mPrinterDependentInfoData.setCheckboxDrawerEnabled(Boolean.parseBoolean(text));
		} else if (tag.equals("checkboxCompressEnabled")) {
			mPrinterDependentInfoData.setCheckboxCompressEnabled(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuCurrentSettings")) {
			// Each menu tag has its own setter, and the method adds no rule linking them. For
			// example, MenuInterface and the three specific interface menu flags are stored
			// independently, whatever combination the file holds.
			mPrinterDependentInfoData.setMenuCurrentSettings(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuLogoStore")) {
			mPrinterDependentInfoData.setMenuLogoStore(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuPaperReduction")) {
			mPrinterDependentInfoData.setMenuPaperReduction(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuAutomaticPaperCut")) {
			mPrinterDependentInfoData.setMenuAutomaticPaperCut(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuPrintingControl")) {
			mPrinterDependentInfoData.setMenuPrintingControl(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuDeviceFont")) {
			mPrinterDependentInfoData.setMenuDeviceFont(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuBuzzer")) {
			mPrinterDependentInfoData.setMenuBuzzer(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuBluetoothInterface")) {
			mPrinterDependentInfoData.setMenuBluetoothInterface(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuUSBInterface")) {
			mPrinterDependentInfoData.setMenuUSBInterface(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuWiFiInterface")) {
			mPrinterDependentInfoData.setMenuWiFiInterface(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuInterface")) {
			mPrinterDependentInfoData.setMenuInterface(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuCustomerDisplay")) {
			mPrinterDependentInfoData.setMenuCustomerDisplay(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuBarcodeScanner")) {
			mPrinterDependentInfoData.setMenuBarcodeScanner(Boolean.parseBoolean(text));
		} else if (tag.equals("BatchSave")) {
			// BatchSave sits among the menu tags but has no Menu prefix, and the asset must use
			// exactly that name to reach this setter.
			mPrinterDependentInfoData.setBatchSave(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuTMiSettings")) {
			mPrinterDependentInfoData.setMenuTMiSettings(Boolean.parseBoolean(text));
		} else if (tag.equals("MenuBackupRestore")) {
			mPrinterDependentInfoData.setMenuBackupRestore(Boolean.parseBoolean(text));
		} else if (tag.equals("CurrentSettingsMaintenanceCounter")) {
			// The current-settings flags are separate booleans; DIPSwitch1 and DIPSwitch2 each
			// have their own tag and setter, with no check between them.
			mPrinterDependentInfoData.setCurrentSettingsMaintenanceCounter(Boolean.parseBoolean(text));
		} else if (tag.equals("CurrentSettingsPaperFeedLength")) {
			mPrinterDependentInfoData.setCurrentSettingsPaperFeedLength(Boolean.parseBoolean(text));
		} else if (tag.equals("CurrentSettingsAutocutterOperations")) {
			mPrinterDependentInfoData.setCurrentSettingsAutocutterOperations(Boolean.parseBoolean(text));
		} else if (tag.equals("CurrentSettingsDIPSwitch1")) {
			mPrinterDependentInfoData.setCurrentSettingsDIPSwitch1(Boolean.parseBoolean(text));
		} else if (tag.equals("CurrentSettingsDIPSwitch2")) {
			mPrinterDependentInfoData.setCurrentSettingsDIPSwitch2(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoResize")) {
			// Logo values are stored as given. The method does not require a parent flag such as
			// LogoMonochrome to be true before LogoMonochromeDithering is accepted, so any
			// combination in the file is kept.
			mPrinterDependentInfoData.setLogoResize(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoMonochrome")) {
			mPrinterDependentInfoData.setLogoMonochrome(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoMonochromeDithering")) {
			mPrinterDependentInfoData.setLogoMonochromeDithering(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoMonochromeErrordiffusion")) {
			mPrinterDependentInfoData.setLogoMonochromeErrordiffusion(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoMonochromeNone")) {
			mPrinterDependentInfoData.setLogoMonochromeNone(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoMultitone")) {
			mPrinterDependentInfoData.setLogoMultitone(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoMultitoneDithering")) {
			mPrinterDependentInfoData.setLogoMultitoneDithering(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoMultitoneNone")) {
			mPrinterDependentInfoData.setLogoMultitoneNone(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoBrightnessMonochrome")) {
			mPrinterDependentInfoData.setLogoBrightnessMonochrome(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoBrightnessMultitone")) {
			mPrinterDependentInfoData.setLogoBrightnessMultitone(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoDensityMonochrome")) {
			mPrinterDependentInfoData.setLogoDensityMonochrome(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoDensityMultitone")) {
			mPrinterDependentInfoData.setLogoDensityMultitone(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoPrintScaleDefault")) {
			mPrinterDependentInfoData.setLogoPrintScaleDefault(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoPrintScaleDudbleX")) {
			// The Dudble spelling appears in both the tag strings and the setter names, so an
			// asset must use the same spelling to reach these branches; a differently spelt tag is
			// ignored.
			mPrinterDependentInfoData.setLogoPrintScaleDudbleX(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoPrintScaleDudbleY")) {
			mPrinterDependentInfoData.setLogoPrintScaleDudbleY(Boolean.parseBoolean(text));
		} else if (tag.equals("LogoPrintScaleDudbleXY")) {
			mPrinterDependentInfoData.setLogoPrintScaleDudbleXY(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionUpperSpace")) {
			// The paper-reduction tags pair a group flag with option flags, such as
			// PaperReductionLineSpaceRate with its None, 25, 50 and 75 options. Each tag still
			// sets only its own value.
			mPrinterDependentInfoData.setPaperReductionUpperSpace(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionUpperSpaceDisable")) {
			mPrinterDependentInfoData.setPaperReductionUpperSpaceDisable(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionUpperSpaceEnable")) {
			mPrinterDependentInfoData.setPaperReductionUpperSpaceEnable(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLowerSpace")) {
			mPrinterDependentInfoData.setPaperReductionLowerSpace(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLowerSpaceDisable")) {
			mPrinterDependentInfoData.setPaperReductionLowerSpaceDisable(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLowerSpaceEnable")) {
			mPrinterDependentInfoData.setPaperReductionLowerSpaceEnable(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineSpaceRate")) {
			mPrinterDependentInfoData.setPaperReductionLineSpaceRate(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineSpaceRateNone")) {
			mPrinterDependentInfoData.setPaperReductionLineSpaceRateNone(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineSpaceRate25")) {
			mPrinterDependentInfoData.setPaperReductionLineSpaceRate25(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineSpaceRate50")) {
			mPrinterDependentInfoData.setPaperReductionLineSpaceRate50(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineSpaceRate75")) {
			mPrinterDependentInfoData.setPaperReductionLineSpaceRate75(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineFeedRate")) {
			mPrinterDependentInfoData.setPaperReductionLineFeedRate(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineFeedRateNone")) {
			mPrinterDependentInfoData.setPaperReductionLineFeedRateNone(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineFeedRate25")) {
			mPrinterDependentInfoData.setPaperReductionLineFeedRate25(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineFeedRate50")) {
			mPrinterDependentInfoData.setPaperReductionLineFeedRate50(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionLineFeedRate75")) {
			mPrinterDependentInfoData.setPaperReductionLineFeedRate75(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionBarcodeHeightRate")) {
			mPrinterDependentInfoData.setPaperReductionBarcodeHeightRate(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionBarcodeHeightRateNone")) {
			mPrinterDependentInfoData.setPaperReductionBarcodeHeightRateNone(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionBarcodeHeightRate25")) {
			mPrinterDependentInfoData.setPaperReductionBarcodeHeightRate25(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionBarcodeHeightRate50")) {
			mPrinterDependentInfoData.setPaperReductionBarcodeHeightRate50(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionBarcodeHeightRate75")) {
			mPrinterDependentInfoData.setPaperReductionBarcodeHeightRate75(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionCharacterHeightRate")) {
			mPrinterDependentInfoData.setPaperReductionCharacterHeightRate(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionCharacterHeightRateNone")) {
			mPrinterDependentInfoData.setPaperReductionCharacterHeightRateNone(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionCharacterHeightRate25")) {
			mPrinterDependentInfoData.setPaperReductionCharacterHeightRate25(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionCharacterHeightRate50")) {
			mPrinterDependentInfoData.setPaperReductionCharacterHeightRate50(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionCharacterHeightRate75")) {
			mPrinterDependentInfoData.setPaperReductionCharacterHeightRate75(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionCharacterHeightRate75Reduction")) {
			// PaperReductionCharacterHeightRate75Reduction is a separate name, not a variant of
			// PaperReductionCharacterHeightRate75. Because equals compares whole strings, the
			// shorter name earlier in the chain never captures the longer tag.
			mPrinterDependentInfoData.setPaperReductionCharacterHeightRate75Reduction(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionTopMargin")) {
			mPrinterDependentInfoData.setPaperReductionTopMargin(Boolean.parseBoolean(text));
		} else if (tag.equals("PaperReductionTopMargin2")) {
			// PaperReductionTopMargin2 is likewise its own exact string and does not match
			// PaperReductionTopMargin.
			mPrinterDependentInfoData.setPaperReductionTopMargin2(Boolean.parseBoolean(text));
		} else if (tag.equals("AutomaticPaperCutModeDisable")) {
			// The automatic-cut flags are independent booleans; nothing here makes the three modes
			// exclusive of one another.
			mPrinterDependentInfoData.setAutomaticPaperCutModeDisable(Boolean.parseBoolean(text));
		} else if (tag.equals("AutomaticPaperCutModeCoverClosed")) {
			mPrinterDependentInfoData.setAutomaticPaperCutModeCoverClosed(Boolean.parseBoolean(text));
		} else if (tag.equals("AutomaticPaperCutModePrintLogo")) {
			mPrinterDependentInfoData.setAutomaticPaperCutModePrintLogo(Boolean.parseBoolean(text));
		} else if (tag.equals("AutomaticPaperCutUpperSpaceReduction")) {
			mPrinterDependentInfoData.setAutomaticPaperCutUpperSpaceReduction(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPaperWidth")) {
			// Paper widths write their decimal point as an underscore, as in
			// PrintingControlPaperWidth57_5. PrintingControlPaperWidth57_5_v2 is a distinct tag
			// with its own setter.
			mPrinterDependentInfoData.setPrintingControlPaperWidth(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPaperWidth57_5")) {
			mPrinterDependentInfoData.setPrintingControlPaperWidth57_5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPaperWidth57_5_v2")) {
			mPrinterDependentInfoData.setPrintingControlPaperWidth57_5_v2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPaperWidth58_0")) {
			mPrinterDependentInfoData.setPrintingControlPaperWidth58_0(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPaperWidth60_0")) {
			mPrinterDependentInfoData.setPrintingControlPaperWidth60_0(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPaperWidth69_5")) {
			mPrinterDependentInfoData.setPrintingControlPaperWidth69_5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPaperWidth76_0")) {
			mPrinterDependentInfoData.setPrintingControlPaperWidth76_0(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPaperWidth80_0")) {
			mPrinterDependentInfoData.setPrintingControlPaperWidth80_0(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidthColumns")) {
			// The column tags combine a width and a column count, such as
			// PrintingControlWidth80Columns42_32; each spelling, including the 58And form, is
			// matched only as written.
			mPrinterDependentInfoData.setPrintingControlWidthColumns(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns30")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns30(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns35_S")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns35_S(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns32")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns32(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns36")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns36(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns42")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns42(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns42_32")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns42_32(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns42_42")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns42_42(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns48_36")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns48_36(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58Columns45")) {
			mPrinterDependentInfoData.setPrintingControlWidth58Columns45(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth58AndColumns48")) {
			mPrinterDependentInfoData.setPrintingControlWidth58AndColumns48(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth80Columns42_S")) {
			mPrinterDependentInfoData.setPrintingControlWidth80Columns42_S(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth80Columns48")) {
			mPrinterDependentInfoData.setPrintingControlWidth80Columns48(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth80Columns42")) {
			mPrinterDependentInfoData.setPrintingControlWidth80Columns42(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth80Columns42_32")) {
			mPrinterDependentInfoData.setPrintingControlWidth80Columns42_32(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth80Columns42_42")) {
			mPrinterDependentInfoData.setPrintingControlWidth80Columns42_42(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth80Columns46")) {
			mPrinterDependentInfoData.setPrintingControlWidth80Columns46(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlWidth80Columns48_36")) {
			mPrinterDependentInfoData.setPrintingControlWidth80Columns48_36(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity")) {
			// The print-density options run from 70 to 130 in steps of 5, plus a DependingOnDIP
			// option, each stored as its own boolean beside the group flag.
			mPrinterDependentInfoData.setPrintingControlPrintDensity(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityDependingOnDIP")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensityDependingOnDIP(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity70")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity70(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity75")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity75(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity80")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity80(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity85")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity85(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity90")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity90(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity95")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity95(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity100")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity100(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity105")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity105(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity110")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity110(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity115")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity115(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity120")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity120(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity125")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity125(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensity130")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensity130(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityLevel")) {
			// The density levels 1 to 7 are held apart from the percentage options above. A file
			// may set either set of flags, or both.
			mPrinterDependentInfoData.setPrintingControlPrintDensityLevel(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityLevel1")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensityLevel1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityLevel2")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensityLevel2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityLevel3")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensityLevel3(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityLevel4")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensityLevel4(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityLevel5")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensityLevel5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityLevel6")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensityLevel6(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintDensityLevel7")) {
			mPrinterDependentInfoData.setPrintingControlPrintDensityLevel7(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlReceiveBufferSize")) {
			mPrinterDependentInfoData.setPrintingControlReceiveBufferSize(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlReceiveBufferSize_4K")) {
			// These three tags contain an underscore that the setter names drop, so
			// PrintingControlReceiveBufferSize_4K reaches setPrintingControlReceiveBufferSize4K.
			// Here the tag names cannot be worked out from the setter names.
			mPrinterDependentInfoData.setPrintingControlReceiveBufferSize4K(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlReceiveBufferSize_45byte")) {
			mPrinterDependentInfoData.setPrintingControlReceiveBufferSize45byte(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlReceiveBufferSize_128K")) {
			mPrinterDependentInfoData.setPrintingControlReceiveBufferSize128K(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity")) {
			// Multitone density repeats the 70 to 130 steps of the print density under its own
			// tags, so the two groups can be switched on separately.
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity70")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity70(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity75")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity75(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity80")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity80(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity85")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity85(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity90")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity90(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity95")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity95(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity100")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity100(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity105")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity105(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity110")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity110(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity115")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity115(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity120")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity120(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity125")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity125(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultitonePrintDensity130")) {
			mPrinterDependentInfoData.setPrintingControlMultitonePrintDensity130(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed")) {
			// Print speeds 1 to 14 each have a tag. A number outside that range, such as
			// PrintingControlPrintSpeed15, has no branch and is ignored.
			mPrinterDependentInfoData.setPrintingControlPrintSpeed(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed1")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed2")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed3")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed3(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed4")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed4(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed5")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed6")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed6(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed7")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed7(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed8")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed8(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed9")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed9(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed10")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed10(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed11")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed11(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed12")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed12(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed13")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed13(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPrintSpeed14")) {
			mPrinterDependentInfoData.setPrintingControlPrintSpeed14(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPowerCapacity")) {
			// The power-capacity options 1 to 3 and the auto power-off flags follow the same
			// pattern of one group flag plus option flags.
			mPrinterDependentInfoData.setPrintingControlPowerCapacity(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPowerCapacity1")) {
			mPrinterDependentInfoData.setPrintingControlPowerCapacity1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPowerCapacity2")) {
			mPrinterDependentInfoData.setPrintingControlPowerCapacity2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPowerCapacity3")) {
			mPrinterDependentInfoData.setPrintingControlPowerCapacity3(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlAutoPowerOff")) {
			mPrinterDependentInfoData.setPrintingControlAutoPowerOff(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlAutoPowerOffDisable")) {
			mPrinterDependentInfoData.setPrintingControlAutoPowerOffDisable(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlAutoPowerOffPerMin")) {
			mPrinterDependentInfoData.setPrintingControlAutoPowerOffPerMin(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatteryChargeMode")) {
			// The battery charge-mode and low-battery operation groups each offer two options
			// beside their group flag.
			mPrinterDependentInfoData.setPrintingControlBatteryChargeMode(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatteryChargeMode1")) {
			mPrinterDependentInfoData.setPrintingControlBatteryChargeMode1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatteryChargeMode2")) {
			mPrinterDependentInfoData.setPrintingControlBatteryChargeMode2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatteryLowOperation")) {
			mPrinterDependentInfoData.setPrintingControlBatteryLowOperation(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatteryLowOperation1")) {
			mPrinterDependentInfoData.setPrintingControlBatteryLowOperation1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatteryLowOperation2")) {
			mPrinterDependentInfoData.setPrintingControlBatteryLowOperation2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlOfflineCommand")) {
			// The offline-command group has Enable and Disable options stored as two separate
			// booleans, so both, one or neither may be true.
			mPrinterDependentInfoData.setPrintingControlOfflineCommand(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlOfflineCommandEnable")) {
			mPrinterDependentInfoData.setPrintingControlOfflineCommandEnable(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlOfflineCommandDisable")) {
			mPrinterDependentInfoData.setPrintingControlOfflineCommandDisable(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatchPrinting")) {
			// The batch-printing flags go through one indexed setter instead of separate ones. The
			// group tag uses slot 0, and the options Disable, EnableNormal and EnableUpsideDown
			// use slots 1, 2 and 3. The number is the only thing that tells these tags apart in
			// the record, so changing one moves the value into another slot.
			mPrinterDependentInfoData.setPrintingControlBatchPrinting(0, Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatchPrintingDisable")) {
			mPrinterDependentInfoData.setPrintingControlBatchPrinting(1, Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatchPrintingEnableNormal")) {
			mPrinterDependentInfoData.setPrintingControlBatchPrinting(2, Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlBatchPrintingEnableUpsideDown")) {
			mPrinterDependentInfoData.setPrintingControlBatchPrinting(3, Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch")) {
			// The memory-switch tags come in groups for switches 1, 2, 5, 6 and 8, each with a
			// group tag and entries 1 to 8, such as PrintingControlMemorySwitch1_3. Only these
			// switch numbers have branches, so a tag for switch 3 finds no match.
			mPrinterDependentInfoData.setPrintingControlMemorySwitch(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1_1")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1_1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1_2")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1_2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1_3")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1_3(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1_4")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1_4(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1_5")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1_5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1_6")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1_6(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1_7")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1_7(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch1_8")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch1_8(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2_1")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2_1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2_2")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2_2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2_3")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2_3(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2_4")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2_4(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2_5")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2_5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2_6")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2_6(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2_7")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2_7(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch2_8")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch2_8(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_1")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_2")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_3")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_3(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_4")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_4(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_5")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_6")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_6(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_6_NearEndSetting")) {
			// PrintingControlMemorySwitch5_6_NearEndSetting is matched on its own, apart from
			// PrintingControlMemorySwitch5_6, and calls a different setter.
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_6_NearEndSetting(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_7")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_7(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch5_8")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch5_8(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6_1")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6_1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6_2")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6_2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6_3")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6_3(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6_4")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6_4(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6_5")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6_5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6_6")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6_6(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6_7")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6_7(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch6_8")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch6_8(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8_1")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8_1(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8_2")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8_2(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8_3")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8_3(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8_4")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8_4(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8_5")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8_5(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8_6")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8_6(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8_7")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8_7(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMemorySwitch8_8")) {
			mPrinterDependentInfoData.setPrintingControlMemorySwitch8_8(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDResize")) {
			// The GD resize flags cover no resize, auto and manual. The algorithm flags below are
			// their own group, and neither group is checked against the other.
			mPrinterDependentInfoData.setPrintingControlGDResize(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDNoResize")) {
			mPrinterDependentInfoData.setPrintingControlGDNoResize(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDResizeAuto")) {
			mPrinterDependentInfoData.setPrintingControlGDResizeAuto(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDResizeManual")) {
			mPrinterDependentInfoData.setPrintingControlGDResizeManual(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDAlgorithm")) {
			mPrinterDependentInfoData.setPrintingControlGDAlgorithm(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDAlgorithmThinning")) {
			mPrinterDependentInfoData.setPrintingControlGDAlgorithmThinning(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDAlgorithmNearrestNeighbor")) {
			mPrinterDependentInfoData.setPrintingControlGDAlgorithmNearrestNeighbor(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDAlgorithmBilinear")) {
			mPrinterDependentInfoData.setPrintingControlGDAlgorithmBilinear(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDAlgorithmBicubic")) {
			mPrinterDependentInfoData.setPrintingControlGDAlgorithmBicubic(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDManualResize")) {
			// The manual resize flag and its percent option are stored independently of
			// PrintingControlGDResizeManual above.
			mPrinterDependentInfoData.setPrintingControlGDManualResize(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDManualResizePercent")) {
			mPrinterDependentInfoData.setPrintingControlGDManualResizePercent(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDBMReceiptCoverClose")) {
			// The GDBM receipt groups, one for cover close and one for the feed switch, each have
			// a group flag and two options.
			mPrinterDependentInfoData.setPrintingControlGDBMReceiptCoverClose(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDBMReceiptCoverCloseNo")) {
			mPrinterDependentInfoData.setPrintingControlGDBMReceiptCoverCloseNo(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDBMReceiptCoverCloseAutocut")) {
			mPrinterDependentInfoData.setPrintingControlGDBMReceiptCoverCloseAutocut(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDBMReceiptFeedSW")) {
			mPrinterDependentInfoData.setPrintingControlGDBMReceiptFeedSW(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDBMReceiptFeedSWFeed")) {
			mPrinterDependentInfoData.setPrintingControlGDBMReceiptFeedSWFeed(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlGDBMReceiptFeedSWAutocut")) {
			mPrinterDependentInfoData.setPrintingControlGDBMReceiptFeedSWAutocut(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPowerLED")) {
			// The power LED has Disable and Enable options stored as separate booleans beside the
			// group flag.
			mPrinterDependentInfoData.setPrintingControlPowerLED(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPowerLEDDisable")) {
			mPrinterDependentInfoData.setPrintingControlPowerLEDDisable(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlPowerLEDEnable")) {
			mPrinterDependentInfoData.setPrintingControlPowerLEDEnable(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultipleLanguage")) {
			// The multiple-language group offers the SouthernAsia and Chinese options as separate
			// flags.
			mPrinterDependentInfoData.setPrintingControlMultipleLanguage(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultipleLanguageSouthernAsia")) {
			mPrinterDependentInfoData.setPrintingControlMultipleLanguageSouthernAsia(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlMultipleLanguageChinese")) {
			mPrinterDependentInfoData.setPrintingControlMultipleLanguageChinese(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlAutoCutterErrorRelease")) {
			// The two autocutter error-release options, OnlyCommand and CommandOrCoverClose, are
			// stored apart from their group flag.
			mPrinterDependentInfoData.setPrintingControlAutoCutterErrorRelease(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlAutoCutterErrorReleaseOnlyCommand")) {
			mPrinterDependentInfoData.setPrintingControlAutoCutterErrorReleaseOnlyCommand(Boolean.parseBoolean(text));
		} else if (tag.equals("PrintingControlAutoCutterErrorReleaseCommandOrCoverClose")) {
			mPrinterDependentInfoData.setPrintingControlAutoCutterErrorReleaseCommandOrCoverClose(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontAReplaced")) {
			// The device-font tags give, for FontA and for FontB, a group flag plus options Not,
			// FontB, FlexibleFontA and FlexibleFontB. FontA and FontB use separate setters even
			// where the option names match.
			mPrinterDependentInfoData.setDeviceFontFontAReplaced(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontAReplacedNot")) {
			mPrinterDependentInfoData.setDeviceFontFontAReplacedNot(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontAReplacedFontB")) {
			mPrinterDependentInfoData.setDeviceFontFontAReplacedFontB(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontAReplacedFlexibleFontA")) {
			mPrinterDependentInfoData.setDeviceFontFontAReplacedFlexibleFontA(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontAReplacedFlexibleFontB")) {
			mPrinterDependentInfoData.setDeviceFontFontAReplacedFlexibleFontB(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontBReplaced")) {
			mPrinterDependentInfoData.setDeviceFontFontBReplaced(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontBReplacedNot")) {
			mPrinterDependentInfoData.setDeviceFontFontBReplacedNot(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontBReplacedFontB")) {
			mPrinterDependentInfoData.setDeviceFontFontBReplacedFontB(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontBReplacedFlexibleFontA")) {
			mPrinterDependentInfoData.setDeviceFontFontBReplacedFlexibleFontA(Boolean.parseBoolean(text));
		} else if (tag.equals("DeviceFontFontBReplacedFlexibleFontB")) {
			mPrinterDependentInfoData.setDeviceFontFontBReplacedFlexibleFontB(Boolean.parseBoolean(text));
		} else if (tag.equals("BuzzerModeDisable")) {
			// The buzzer modes have no group tag here; each of the three modes is read only from
			// its own tag.
			mPrinterDependentInfoData.setBuzzerModeDisable(Boolean.parseBoolean(text));
		} else if (tag.equals("BuzzerModeOptionalBuzzer")) {
			mPrinterDependentInfoData.setBuzzerModeOptionalBuzzer(Boolean.parseBoolean(text));
		} else if (tag.equals("BuzzerModeInternalBuzzer")) {
			mPrinterDependentInfoData.setBuzzerModeInternalBuzzer(Boolean.parseBoolean(text));
		} else if (tag.equals("BluetoothSniffInterval")) {
			// BluetoothSniffInterval is a single flag with no option tags.
			mPrinterDependentInfoData.setBluetoothSniffInterval(Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterface")) {
			// The main-interface tags share one indexed setter. MainInterface uses slot 0, and the
			// options Auto, UIB, Serial, USB, Ether, USB_A, Bluetooth, EtherWiFi and None use
			// slots 1 to 9. For example, MainInterfaceBluetooth with the text true calls
			// setMainInterface(7, true).
			mPrinterDependentInfoData.setMainInterface(0, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceAuto")) {
			mPrinterDependentInfoData.setMainInterface(1, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceUIB")) {
			mPrinterDependentInfoData.setMainInterface(2, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceSerial")) {
			mPrinterDependentInfoData.setMainInterface(3, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceUSB")) {
			mPrinterDependentInfoData.setMainInterface(4, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceEther")) {
			mPrinterDependentInfoData.setMainInterface(5, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceUSB_A")) {
			mPrinterDependentInfoData.setMainInterface(6, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceBluetooth")) {
			mPrinterDependentInfoData.setMainInterface(7, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceEtherWiFi")) {
			mPrinterDependentInfoData.setMainInterface(8, Boolean.parseBoolean(text));
		} else if (tag.equals("MainInterfaceNone")) {
			mPrinterDependentInfoData.setMainInterface(9, Boolean.parseBoolean(text));
		} else if (tag.equals("TimeUntilChangingInterface")) {
			// TimeUntilChangingInterface is stored as a single boolean and is not passed to either
			// indexed interface setter.
			mPrinterDependentInfoData.setTimeUntilChangingInterface(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayConnection")) {
			// The customer-display flags are all separate booleans with no group flag, read only
			// from their own tags.
			mPrinterDependentInfoData.setCustomerDisplayConnection(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayBackLightOffSetting")) {
			mPrinterDependentInfoData.setCustomerDisplayBackLightOffSetting(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayCodePage")) {
			mPrinterDependentInfoData.setCustomerDisplayCodePage(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayInternationalCharacterSet")) {
			mPrinterDependentInfoData.setCustomerDisplayInternationalCharacterSet(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayBrightness")) {
			mPrinterDependentInfoData.setCustomerDisplayBrightness(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayCursorDisplay")) {
			mPrinterDependentInfoData.setCustomerDisplayCursorDisplay(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayBaudrate")) {
			mPrinterDependentInfoData.setCustomerDisplayBaudrate(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayDataBit")) {
			mPrinterDependentInfoData.setCustomerDisplayDataBit(Boolean.parseBoolean(text));
		} else if (tag.equals("CustomerDisplayParity")) {
			mPrinterDependentInfoData.setCustomerDisplayParity(Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelect")) {
			// InterfaceSelect uses slots 0 to 9 of its own indexed setter, with the group tag at
			// 0. The same slot number names different options in the two interface groups: slot 2
			// is UIB for MainInterface but Bluetooth here.
			mPrinterDependentInfoData.setInterfaceSelect(0, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectUIB")) {
			mPrinterDependentInfoData.setInterfaceSelect(1, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectBluetooth")) {
			mPrinterDependentInfoData.setInterfaceSelect(2, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectSerial")) {
			mPrinterDependentInfoData.setInterfaceSelect(3, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectBuildInUSB")) {
			mPrinterDependentInfoData.setInterfaceSelect(4, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectEtherOrWiFi")) {
			mPrinterDependentInfoData.setInterfaceSelect(5, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectUSB_AADC")) {
			mPrinterDependentInfoData.setInterfaceSelect(6, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectAutoSelect")) {
			mPrinterDependentInfoData.setInterfaceSelect(7, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectAllInterface")) {
			mPrinterDependentInfoData.setInterfaceSelect(8, Boolean.parseBoolean(text));
		} else if (tag.equals("InterfaceSelectAllInterfaceExcludingBT")) {
			mPrinterDependentInfoData.setInterfaceSelect(9, Boolean.parseBoolean(text));
		} else if (tag.equals("NetworkTethering")) {
			// Network tethering uses slots 0 to 2 of its indexed setter: the group tag at 0,
			// Disable at 1 and Enable at 2. No tag maps to any higher slot.
			mPrinterDependentInfoData.setNetworkTethering(0, Boolean.parseBoolean(text));
		} else if (tag.equals("NetworkTetheringDisable")) {
			mPrinterDependentInfoData.setNetworkTethering(1, Boolean.parseBoolean(text));
		} else if (tag.equals("NetworkTetheringEnable")) {
			mPrinterDependentInfoData.setNetworkTethering(2, Boolean.parseBoolean(text));
		}
	}

}
