/*
 * Appends a user-configured receipt to a Builder: an optional logo, the receipt text, an optional
 * barcode or 2D symbol, an optional drawer pulse, and then either a cut command or a line feed.
 * createPrintParams first loads the printer info, the receipt settings for the given position and
 * the code data into fields. The private helpers read those fields, so they only work after that
 * loading. If any builder call throws EposException, the buffer is cleared, the error dialog
 * activity is started with the exception, and null is returned instead of the builder.
 */
package com.epson.tmutility.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.tmutility.CodeData;
import com.epson.tmutility.CustomReceiptInfo;
import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.configuration.PrinterConfiguration;
import com.epson.tmutility.configuration.PrinterConfigurationManager;
import com.epson.tmutility.util.AppPrefs;

public class CustomReceiptBuilder {
	private String mSelectImagePath = null;
	private CustomReceiptInfo mCustomReceiptInfo = null;
	private CodeData mCodeData = null;
	protected PrinterInfo mPrinterInfo;

	private static final int TEXT_LINE_SPACE = 30;
	private static final int FEED_UNIT_BETWEEN_CONTENTS = 30;
	private static final int FEED_LINEWITHOUT_AUTOCUT = 6;
	
	public Builder createPrintParams(Builder builder, int position, String imagePath, Context context) {
		// Load settings.
		mPrinterInfo = AppPrefs.loadPrinterInfo(context);
		String printerName = mPrinterInfo.getPrinterName();

		mSelectImagePath = imagePath;
		mCustomReceiptInfo = AppPrefs.createCustomReceiptInfo(context, printerName, position);
		mCodeData = CodeData.createCodeData(context, printerName);
		
		try {
			// Set logo.
			if (mSelectImagePath != null && mSelectImagePath.length() > 0 && mCustomReceiptInfo.isUseImage()) {
				// Get the size of logo
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first decode reads only the image dimensions, without pixels, so a sample
				// size can be chosen before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				int orgHeight = options.outHeight;
				int orgWidth  = options.outWidth;
				// Downsize logo if it's longer than printable width.
				int reqWidth = getBuilderPrintableWidth(mPrinterInfo.getPrinterName());
				if (orgWidth > reqWidth) {
					// Sampling shrinks by a whole factor first. For example, a 1500-pixel logo
					// with a 576-pixel print width gets floor(2.6) = 2 and decodes to 750 pixels,
					// and the exact shrink follows below.
					options.inSampleSize = (int)Math.floor((float)orgWidth/(float)reqWidth);
				} else {
					options.inSampleSize = 1;
				}
				// Get the chosen logo
				options.inJustDecodeBounds = false;
				Bitmap rateImg = BitmapFactory.decodeFile(imagePath, options);

				// A file that cannot be decoded leaves rateImg null, so the logo and its following
				// feed are both skipped.
				if (rateImg != null) {
					float rate = 1.0f;
					int rateWidth = rateImg.getWidth();
					if (rateWidth > reqWidth) {
						// Continuing the example, 576 / 750 gives 0.768, which scales the
						// 750-pixel bitmap to 576 pixels wide, with its height scaled by the same
						// ratio.
						rate = (float)reqWidth / (float)rateWidth;
					}
					Bitmap scaledImg = Bitmap.createScaledBitmap(rateImg, (int) (rateImg.getWidth() * rate), (int)(rateImg.getHeight() * rate), false);

					builder.addTextAlign(1);
					// The image region is clamped to the print width and to the original height,
					// and the compress setting selects mode 1 or 0.
					builder.addImage(scaledImg, 0, 0, Math.min(reqWidth, scaledImg.getWidth()), Math.min(orgHeight, scaledImg.getHeight()),
							-2, -2, -2, -2.0,
							mCustomReceiptInfo.isUseCompress() ? 1 : 0);
					builder.addFeedUnit(FEED_UNIT_BETWEEN_CONTENTS);
				}
			}

			// Set text.
			builder.addTextAlign(0);
			builder.addTextLineSpace(TEXT_LINE_SPACE);
			builder.addTextLang(getBuilderLanguage());
			builder.addText(mCustomReceiptInfo.getText());
			builder.addFeedUnit(FEED_UNIT_BETWEEN_CONTENTS);

			// Set barcode.
			if (mCustomReceiptInfo.isUseBarcode()) {
				// An empty module width or height becomes -1. Other values must parse as integers,
				// and because only EposException is caught below, a parse failure reaches the
				// caller.
				int width = ("".equals(mCodeData.getCodeTextModuleWidth())) ? -1 : Integer.parseInt(mCodeData.getCodeTextModuleWidth());
				int height = ("".equals(mCodeData.getCodeTextModuleHeight())) ? -1 : Integer.parseInt(mCodeData.getCodeTextModuleHeight());
				
				builder.addTextAlign(1);
				// Types below 100 are barcodes, the rest are 2D symbols offset by 100
				if (Integer.parseInt(mCodeData.getCodeListType()) < 100) {
					builder.addBarcode(
							mCodeData.getCodeTextData(),
							Integer.parseInt(mCodeData.getCodeListType()),
							Integer.parseInt(mCodeData.getCodeListHri()),
							Integer.parseInt(mCodeData.getCodeListFont()),
							width, height
					);
				} else {
					// For example, a stored type of 102 is sent to addSymbol as type 2.
					int type = Integer.parseInt(mCodeData.getCodeListType()) - 100;
					// The level comes from the typed text level if present, otherwise from the
					// list level, otherwise it defaults to 13.
					int level = "".equals(mCodeData.getCodeTextLevel()) ?
							("".equals(mCodeData.getCodeListLevel()) ? 13 : Integer.parseInt(mCodeData.getCodeListLevel())) :
							Integer.parseInt(mCodeData.getCodeTextLevel());
					int maxsize = "".equals(mCodeData.getCodeTextMaxsize()) ? -1 : Integer.parseInt(mCodeData.getCodeTextMaxsize());
					builder.addSymbol(mCodeData.getCodeTextData(), type, level, width, height, maxsize);
				}
			}

			// Set drawer.
			if (mCustomReceiptInfo.isUseDrawer()) {
				builder.addPulse(-2, -2);
			}

			// Set auto cutter.
			if (mCustomReceiptInfo.isUseAutocut()) {
				// With autocut on, this raw command is appended in place of the six-line feed used
				// otherwise.
				final byte[] CMD_ESDPOS = {0x1D, 0x56, 0x42, 0x00};
				builder.addCommand(CMD_ESDPOS);
			} else {
				builder.addFeedLine(FEED_LINEWITHOUT_AUTOCUT);
			}
		} catch (EposException e) {
			Intent mainActivity = new Intent(context, CallDialogActivity.class);
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainActivity.putExtra("exception", e);
			context.startActivity(mainActivity);
			// The buffer is cleared and null is returned, so the caller never receives a partly
			// built receipt.
			if (builder != null) {
				builder.clearCommandBuffer();
				builder = null;
			}
		}
		return builder;
	}

	/**
	 * Parses the print area for the saved DPI and paper width from the printer configuration. A
	 * value of zero or below falls back to 576, and for one specific printer name the configured
	 * width is halved.
	 */
	private int getBuilderPrintableWidth(String printerName) {
		int printerDpi = mPrinterInfo.getPrinterDpi();
		String customReceiptWidth = mCustomReceiptInfo.getPaperWidth();
		PrinterConfigurationManager printerConfigManager = PrinterConfigurationManager.getInstance();
		PrinterConfiguration printerConfig = printerConfigManager.getPrinterConfiguration(printerName);
		int width = Integer.parseInt(printerConfig.getPrintArea(printerDpi, customReceiptWidth));

		if (width <= 0) {
			width = 576;
		} else if (printerName.equals("TM-U220")) {
			width = width/2;
		}
		return width;
	}

	/**
	 * Maps language setting 0 to 0 and any other value to 1.
	 */
	private int getBuilderLanguage() {
		return mPrinterInfo.getLanguage() == 0 ? 0 : 1;
	}
}
