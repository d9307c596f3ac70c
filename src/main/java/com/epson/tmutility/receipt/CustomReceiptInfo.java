/*
 * Holds one printer's custom receipt settings: image path, text, paper-width key, and the image,
 * barcode, autocut, drawer and compression flags. Instances come from AppPrefs through
 * createCustomReceiptInfo, the receipt screen fills them from its widgets, and AppPrefs saves them
 * back. Only the printer name is fixed at construction and has no setter.
 */
package com.epson.tmutility.receipt;

import android.content.Context;

import com.epson.tmutility.commons.AppPrefs;

public class CustomReceiptInfo {

	private String mPrinterName;
	private String mImagePath;
	private String mText;
	private boolean mIsUseAutocut;
	private boolean mIsUseDrawer;
	private boolean mIsUseImage;
	private boolean mIsUseBarcode;
	private boolean mIsUseCompress;
	private String mPaperWidth;
	
	/**
	 * Delegates entirely to AppPrefs, passing the context, printer name and edit-text id through
	 * unchanged.
	 */
	public static CustomReceiptInfo createCustomReceiptInfo(Context context, String name, int id) {
		return AppPrefs.createCustomReceiptInfo(context, name, id);
	}
	
	/**
	 * Every other field starts as null or false until its setter runs.
	 */
	public CustomReceiptInfo(String name) {
		mPrinterName = name;
	}
	
	public String getPrinterName() {
		return mPrinterName;
	}
	
	public String getImagePath() {
		return mImagePath;
	}
	public void setImagePath(String mImagePath) {
		this.mImagePath = mImagePath;
	}
	public String getText() {
		return mText;
	}
	public void setText(String mText) {
		this.mText = mText;
	}
	public boolean isUseAutocut() {
		return mIsUseAutocut;
	}
	public void setUseAutocut(boolean mIsUseAutocut) {
		this.mIsUseAutocut = mIsUseAutocut;
	}
	public boolean isUseDrawer() {
		return mIsUseDrawer;
	}
	public void setUseDrawer(boolean mIsUseDrawer) {
		this.mIsUseDrawer = mIsUseDrawer;
	}
	public boolean isUseImage() {
		return mIsUseImage;
	}
	public void setUseImage(boolean mIsUseImage) {
		this.mIsUseImage = mIsUseImage;
	}
	public boolean isUseBarcode() {
		return mIsUseBarcode;
	}
	public void setUseBarcode(boolean mIsUseBarcode) {
		this.mIsUseBarcode = mIsUseBarcode;
	}
	public boolean isUseCompress() {
		return mIsUseCompress;
	}
	public void setUseCompress(boolean mIsUseCompress) {
		this.mIsUseCompress = mIsUseCompress;
	}
	public String getPaperWidth() {
		return mPaperWidth;
	}
	public void setPaperWidth(String paperWidth) {
		this.mPaperWidth = paperWidth;
	}
}
