package com.epson.tmutility.unifiedutility.logostoring;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 
 * 画像ファイルのリサイズ
 *
 */
public class ResizeImage {
	
	private String mImageFilePath = "";
	/**
	 * Replaced by the constructor. A DPI of 0 makes calcPrintImageSize return 0.
	 */
	private int mDPI = 180;
	private int mMaxDot = 0;
	private int mResizeMax = 0;
	
	private static final int MAX_IMAGE_HEIGHT = 1200;
	
	public ResizeImage(int dpi,int maxDot,String ImageFilePath) {
		this.mDPI = dpi;
		this.mMaxDot = maxDot;
		this.mImageFilePath = ImageFilePath;
		// Maximum width in mm. Example: 512 dots at 180 dpi gives (512*254/180 + 5)/10 = 72.
		this.mResizeMax = calcPrintImageSize(mMaxDot);
	}
	
	public void setImageFilePath(String filePath) {
		this.mImageFilePath = filePath;
	}
	
	public int getResizeMax() {
		return this.mResizeMax;
	}
	
	/**
	 * @return boolean
	 * true if the image width is larger than the maximum printable width in dots
	 */
	public boolean isResize() {
		if(mImageFilePath.isEmpty()) {
			return false;
		} else {
			// The whole file is decoded on every call just to read its width.
			Bitmap bmp = BitmapFactory.decodeFile(mImageFilePath);
			int srcWidth = (bmp == null) ? 0 : bmp.getWidth();
			return mMaxDot < srcWidth ? true : false;
		}
	}
	
	/**
	 * 
	 * @return mm
	 */
	public int getPrintImageSize() {
		if(mImageFilePath.isEmpty()) {
			return 0;
		} else {
			Bitmap bmp = BitmapFactory.decodeFile(mImageFilePath);
			int srcWidth = (bmp == null) ? 0 : bmp.getWidth();
			return calcPrintImageSize(srcWidth);
		}
	}
	
	/**
	 * @param printImageSize
	 * @return
	 */
	public Bitmap getResizeImage(int printImageSize) {
		Bitmap srcBmp = getBitmap();
		Bitmap destBmp;
		if (srcBmp == null) {
			destBmp = null;
		} else {
			// scale to the requested size, limited to the maximum width
			int destPx = M2D(printImageSize);
			float scale = 0;
			int dstWeigth = 0;
			int dstHeight = 0;
			// A size of 0 keeps the source size. Otherwise the target width is capped at mMaxDot
			// before the scale is taken.
			if (printImageSize != 0) {
				destPx =
					mMaxDot < destPx? mMaxDot : destPx;
				scale = ((float)destPx) / ((float)srcBmp.getWidth());
			} else {
				scale = 1;
			}
	
			if(0.0 == scale) {
				scale = 1;
			}
			dstWeigth = (int)(srcBmp.getWidth() * scale);
			dstHeight = (int)(srcBmp.getHeight() * scale);
			
			// Truncation can give 0 for very small images, and createScaledBitmap needs positive
			// sizes.
			if(dstWeigth == 0) {
				dstWeigth = 1;
			}
			if(dstHeight == 0) {
				dstHeight = 1;
			}
			destBmp = Bitmap.createScaledBitmap(srcBmp, dstWeigth, dstHeight, false);
			
			// trim the parts that exceed the maximum width and height
			int trimingWidth = destBmp.getWidth();
			int trimingHeight = destBmp.getHeight();
			boolean triming = false;
			if(destBmp.getWidth() > mMaxDot) {
				trimingWidth = mMaxDot;
				triming = true;
			}
			// The height cap of 1200 dots applies after scaling. Trimming keeps the top-left part.
			if(MAX_IMAGE_HEIGHT < trimingHeight) {
				trimingHeight = MAX_IMAGE_HEIGHT;
				triming = true;
			}
			if(triming) {
				destBmp = Bitmap.createBitmap(destBmp, 0, 0,
					trimingWidth, trimingHeight, null, true);
			}
		}

		return destBmp;
	}
	
	/**
	 * @return Bitmap
	 * ファイルパスからBitmapを取得
	 */
	private Bitmap getBitmap() {
		return mImageFilePath.isEmpty() ? null : BitmapFactory.decodeFile(mImageFilePath);
	}
	
	/**
	 * @param srcDot
	 * @return mm, or 0 for an invalid value
	 */
	private int calcPrintImageSize(int srcDot) {
		if((0 == srcDot) || (0 == mDPI)) {
			return 0;
		} else {
			return D2M(srcDot);
		}
	}
	
	/**
	 * @param srcValue [mm]
	 * @return dot
	 */
	private int M2D(int srcValue) {
		// Works in tenths of a dot, then rounds. Example: 72 mm at 180 dpi gives (72*180*100/254 +
		// 5)/10 = 510 dots.
		return ((srcValue * mDPI * 100 / 254) + 5) / 10;
	}
	
	/**
	 * @param srcValue [dot]
	 * @return mm
	 */
	private int D2M(int srcValue) {
		// Works in tenths of a mm, then rounds to the nearest mm.
		return ((srcValue * 254) / mDPI + 5) / 10;
	}
}
