package com.epson.tmutility.demonstration.customreceipt;

import android.content.Context;

import com.epson.tmutility.datastore.application.AppPrefs;

/**
 * Holds the custom receipt settings saved for one printer model.
 */
public class CustomReceiptInfo{
    private String mPrinterName;
    private String mImagePath;
    private String mText;
    private boolean mIsUseAutocut;
    private boolean mIsUseDrawer;
    private boolean mIsUseImage;
    private boolean mIsUseBarcode;
    private boolean mIsUseCompress;
    private String mPaperWidth;

    // Generate setting options
    public static CustomReceiptInfo createCustomReceiptInfo(Context applicationContext, String printerName, int editTextId){
        // Delegates to AppPrefs, which builds the instance from the saved settings.
        return AppPrefs.createCustomReceiptInfo(applicationContext,printerName,editTextId);
    }

    /**
     * Only the printer name is set, so strings stay null and flags false until set.
     */
    public CustomReceiptInfo(String printerName) {
        // Create data
        this.mPrinterName     = printerName;
    }
    // Get model Name
    public String getPrinterName() {
        return mPrinterName;
    }
    // Get image path
    public String getImagePath() {
        return mImagePath;
    }
    // Set image path
    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }
    // Get text
    public String getText() {
        return mText;
    }
    // Set text
    public void setText(String text) {
        this.mText = text;
    }
    // Get autocut status
    public boolean isUseAutocut() {
        return mIsUseAutocut;
    }
    // Set autocut status
    public void setUseAutocut(boolean useAutocut) {
        this.mIsUseAutocut = useAutocut;
    }
    // Get drawer status
    public boolean isUseDrawer() {
        return mIsUseDrawer;
    }
    // Set drawer status
    public void setUseDrawer(boolean useDrawer) {
        this.mIsUseDrawer = useDrawer;
    }
    // Get image status
    public boolean isUseImage() {
        return mIsUseImage;
    }
    // Set image status
    public void setUseImage(boolean useImage) {
        this.mIsUseImage = useImage;
    }
    // Get barcode status
    public boolean isUseBarcode() {
        return mIsUseBarcode;
    }
    // Set barcode status
    public void setUseBarcode(boolean useBarcode) {
        this.mIsUseBarcode = useBarcode;
    }
    // Get compress status
    public boolean isUseCompress() {
        return mIsUseCompress;
    }
    // Set compress status
    public void setUseCompress(boolean useCompress) {
        this.mIsUseCompress = useCompress;
    }
    // Get paper width status
    public String getPaperWidth() {
        // The width is a PRINT_AREA_LIST key such as "80", not a display label.
        return mPaperWidth;
    }
    // Set paper width status
    public void setPaperWidth(String mPaperWidth) {
        this.mPaperWidth = mPaperWidth;
    }
}
