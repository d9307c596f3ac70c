/*
 * Wraps a ZXing MultiFormatReader. setDecodeHints narrows it to the chosen formats. decode crops a
 * frame area from the luminance plane, binarizes it and runs the reader. getStringResult then
 * gives the text of the latest decode, or null after a failed one.
 */
package com.epson.tmutility.common.accessory;

import android.graphics.Point;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes barcodes from the luminance plane of a camera frame. Only the kinds set with
 * setDecodeHints are looked for, and the text of the last successful decode is kept for
 * getStringResult.
 */
public class BarcodeManager {

	/**
	 * Barcode kinds the decoder can be limited to.
	 */
	public enum BARCODE_TYPE {
		/**
		 * Each kind carries the ZXing format that setDecodeHints passes on.
		 */
		QR_CODE(BarcodeFormat.QR_CODE);

		private final BarcodeFormat mFormat;

		BARCODE_TYPE(BarcodeFormat format) {
			mFormat = format;
		}
	}

	private final MultiFormatReader mReader = new MultiFormatReader();
	private String mStringResult = null;

	public void setDecodeHints(BARCODE_TYPE[] types) {
		List<BarcodeFormat> formats = new ArrayList<>();
		for (BARCODE_TYPE type : types) {
			formats.add(type.mFormat);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		mReader.setHints(hints);
	}

	/**
	 * Decodes the frame area of a luminance plane.
	 * @param data        luminance bytes, one per pixel, row after row
	 * @param previewSize x: number of rows, y: pixels per row
	 * @param frameWidth  width of the area to decode
	 * @param frameHeight height of the area to decode
	 * @param offsetX     left edge of the area
	 * @param offsetY     top edge of the area
	 * @return true when a barcode was found; its text is then in getStringResult
	 */
	public boolean decode(byte[] data, Point previewSize, int frameWidth, int frameHeight, int offsetX, int offsetY) {
		// Cleared first, so every failing path leaves null.
		mStringResult = null;
		int dataWidth = previewSize.y;
		int dataHeight = previewSize.x;
		// Example: previewSize (480, 640) means 480 rows of 640 pixels, so at least 307200 bytes
		// are needed.
		if (data == null || data.length < dataWidth * dataHeight) {
			return false;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight,
					offsetX, offsetY, frameWidth, frameHeight, false);
			// decodeWithState keeps the hints set earlier instead of resetting them on each call.
			Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			mStringResult = result.getText();
		} catch (ReaderException | IllegalArgumentException e) {
			// Nothing readable in this frame, or the area lies outside it.
			return false;
		} finally {
			// Runs on success and failure alike, clearing the reader's state before the next
			// frame.
			mReader.reset();
		}
		return true;
	}

	public String getStringResult() {
		return mStringResult;
	}
}
