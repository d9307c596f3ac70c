/*
 * Holds the hybrid printer device test options in one shared instance: MICR reading and its font,
 * slip, endorsement, validation and roll receipt printing, all on by default with the E13B font.
 * getInstance creates the instance lazily, setInstance installs a given one only while none
 * exists, and clearInstance drops it so the next getInstance starts from defaults. StatusDetection
 * reads these flags when it is constructed.
 */
package com.epson.tmutility.devtest;

import java.io.Serializable;

public class HybridPrinterTestParam implements Serializable {
    public static final String SAVE_HYBRID_KEY = "hybrid";

    private static final long serialVersionUID = 1L;
    /**
     * Null until the first getInstance or setInstance call, and null again after clearInstance.
     */
    private static HybridPrinterTestParam mInstance = null;

    public static HybridPrinterTestParam getInstance() {
        if (mInstance == null) {
            mInstance = new HybridPrinterTestParam();
        }

        return mInstance;
    }
    
    /**
     * Does nothing once an instance exists, so to replace the current one a caller must call
     * clearInstance first.
     */
    public static void setInstance(HybridPrinterTestParam param) {
        if (mInstance == null) {
            mInstance = param;
        }
    }
    
    public static void clearInstance() {
        mInstance = null;
    }

    private boolean mDoReadMicr = true;
    private DeviceTestDef.MicrFont mMicrFont = DeviceTestDef.MicrFont.E13B;
    private boolean mDoSlip = true;
    private boolean mDoEndorse = true;
    private boolean mDoValidation = true;
    private boolean mDoRollReceipt = true;

    /**
     * Returns the paper type of the first enabled test among validation, endorsement and slip, in
     * that order. For example, with validation off and endorsement on it returns TYPE_ENDORSE even
     * if slip is also on. It returns null when all three are off.
     */
    DeviceTestDef.PrintType
    waitInsertionPaperType() {
        if (mDoValidation) {
            return DeviceTestDef.PrintType.TYPE_VALIDATION;
        }
        if (mDoEndorse) {
            return DeviceTestDef.PrintType.TYPE_ENDORSE;
        }
        if (mDoSlip) {
            return DeviceTestDef.PrintType.TYPE_SLIP;
        }
        return null;
    }

    public boolean getDoReadMicr() {
        return mDoReadMicr;
    }

    public void setDoReadMicr(boolean mDoReadMicr) {
        this.mDoReadMicr = mDoReadMicr;
    }

    public DeviceTestDef.MicrFont getMicrFont() {
        return mMicrFont;
    }

    public void setMicrFont(DeviceTestDef.MicrFont mMicrFont) {
        this.mMicrFont = mMicrFont;
    }

    public boolean getDoSlip() {
        return mDoSlip;
    }

    public void setDoSlip(boolean mDoSlip) {
        this.mDoSlip = mDoSlip;
    }

    public boolean getDoEndorse() {
        return mDoEndorse;
    }

    public void setDoEndorse(boolean mDoEndorse) {
        this.mDoEndorse = mDoEndorse;
    }

    public boolean getDoValidation() {
        return mDoValidation;
    }

    public void setDoValidation(boolean mDoValidation) {
        this.mDoValidation = mDoValidation;
    }

    public boolean getDoRollReceipt() {
        return mDoRollReceipt;
    }

    public void setDoRollReceipt(boolean mDoRollReceipt) {
        this.mDoRollReceipt = mDoRollReceipt;
    }
}
