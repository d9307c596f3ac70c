package com.epson.tmutility.common.modeldependent.printerdependentinfo;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;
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
	 * Maps each configured printer name to its data.
	 */
	public static HashMap<String, PrinterDependentInfoData> getInfo(Context context) {
		HashMap<String, PrinterDependentInfoData> map = new HashMap<>();
		PrinterConfigurationManager config = PrinterConfigurationManager.getInstance();
		String[] printerNameList = config.getPrinterList();
		if (printerNameList != null) {
			for(String printerName : printerNameList){
				PrinterDependentInfoData data = PrinterDependentInfoFactory.getInfo(context, printerName);
				// Printers without an asset are left out; a null printer list gives an empty map.
				if (data != null) {
					map.put(printerName, data);
				}
			}
		}

		return map;
	}

	public static PrinterDependentInfoData getInfo(Context context, String printerName) {
		String filename = printerName;
		// For a printer named "X" the asset is "X_PrinterDependentInfo.xml".
		filename += "_PrinterDependentInfo.xml";
        return readFile(context.getResources().getAssets(), filename);
	}

	private static PrinterDependentInfoData mPrinterDependentInfoData = null;

	private static PrinterDependentInfoData readFile(AssetManager assets, String filename) {
		String tag = "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// Reset on every call, so each file starts from an empty data object.
		mPrinterDependentInfoData = new PrinterDependentInfoData();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

		try {
			try {
				inputStream = assets.open(filename);
			} catch (FileNotFoundException e) {
				// No dependent info asset for this printer
				return null;
			}

			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
			xmlPullParser.setInput(bufferedReader);
			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch(event){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Text is stored under the most recently opened element name, even after
						// that element has closed.
						tag = xmlPullParser.getName();
						break;
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.TEXT:
						String text = xmlPullParser.getText();

						// Whitespace-only text, such as indentation between elements, is skipped.
						if (text.trim().length() != 0) {
							// Store element information in class
							setElementsInText(tag, text);
						}
					default:
						break;
				}
				event = xmlPullParser.next();
			}
		} catch (IOException | XmlPullParserException e){
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// After an I/O or parse error the object is still returned with whatever was stored before
		// the failure; only a missing asset gives null.
		return mPrinterDependentInfoData;
	}

}
