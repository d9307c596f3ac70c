/*
 * Holds one printer's custom receipt settings: image path, text, flags for autocut, drawer, image,
 * barcode and compression, and a paper-width key. The activity fills it from its widgets and
 * AppPrefs stores it; the static factory only delegates to AppPrefs to load it. Fields start as
 * null or false until set, so getters on a new instance can return null.
 */
package com.epson.tmutility;

import android.content.Context;

import com.epson.tmutility.util.AppPrefs;

public class CustomReceiptInfo {
    private String mPrinterName;

    /**
     * Null until set; the activity calls length() on the loaded path, so loaded instances need a
     * non-null value here.
     */
    private String mImagePath = null;
    private String mText = null;
    private boolean mIsUseAutocut = false;
    private boolean mIsUseDrawer = false;
    private boolean mIsUseImage = false;
    private boolean mIsUseBarcode = false;
    private boolean mIsUseCompress = false;

    /**
     * One of the activity's PRINT_AREA_LIST keys, such as "80", rather than a display label.
     */
    private String mPaperWidth = null;

    public static CustomReceiptInfo createCustomReceiptInfo(
            Context context, String printerName, int editTextId) {

    	return AppPrefs.createCustomReceiptInfo(context, printerName, editTextId);
    }

    public CustomReceiptInfo(String printerName) {
        mPrinterName = printerName;
    }

    public String getPrinterName() {
        return mPrinterName;
    }

    public String getImagePath(){
    	return mImagePath;
    }

    public void setImagePath(String imagePath){
    	mImagePath = imagePath;
    }

    public String getText(){
        return mText;
    }

    public void setText(String text){
        mText = text;
    }

    public boolean isUseAutocut()
    {
        return mIsUseAutocut;
    }

    public void setUseAutocut(boolean isUseAutocut)
    {
        mIsUseAutocut = isUseAutocut;
    }

    public boolean isUseDrawer()
    {
        return mIsUseDrawer;
    }

    public void setUseDrawer(boolean isUseDrawer)
    {
        mIsUseDrawer = isUseDrawer;
    }

    public boolean isUseImage()
    {
        return mIsUseImage;
    }

    public void setUseImage(boolean isUseImage)
    {
        mIsUseImage = isUseImage;
    }

    public boolean isUseBarcode()
    {
        return mIsUseBarcode;
    }

    public void setUseBarcode(boolean isUseBarcode)
    {
        mIsUseBarcode = isUseBarcode;
    }
    public boolean isUseCompress()
    {
        return mIsUseCompress;
    }

    public void setUseCompress(boolean isUseCompress)
    {
        mIsUseCompress = isUseCompress;
    }

    public String getPaperWidth() {
        return mPaperWidth;
    }

    public void setPaperWidth(String paperWidth) {
        mPaperWidth = paperWidth;
    }
}
