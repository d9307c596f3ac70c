/*
 * Holds the buzzer enable flags for one buzzer event, keyed by device code: 1 for the option
 * buzzer and 2 for the internal buzzer. Each of the three queries returns false for any other
 * code.
 */
package com.epson.tmutility.printersettings.buzzer;

public class BuzzerItemControl {
    public boolean mEnableOptionBuzzer = false;
    public boolean mEnableInternalBuzzer = false;
    public boolean mEnableOptionBuzzerPattern = false;
    public boolean mEnableInternalBuzzerPattern = false;
    public boolean mEnableOptionBuzzerPatternDefault = false;
    public boolean mEnableInternalBuzzerPatternDefault = false;
    /**
     * Three entries per buzzer, indexed by the count choice passed to isEnableCount.
     */
    public boolean mOptionBuzzerCont[] = {false, false, false};
    public boolean mInternalBuzzerCont[] = {false, false, false};

    public boolean isEnable(int dev) {
        if(1 == dev) {
            return mEnableOptionBuzzer;
        } else if(2 == dev) {
            return mEnableInternalBuzzer;
        }
        return false;
    }

    public boolean isEnableCount(int dev, int num) {
        if(1 == dev) {
            // num must be 0 to 2 for codes 1 and 2, or the array access throws
            // ArrayIndexOutOfBoundsException; other codes return false without reading num.
            return mOptionBuzzerCont[num];
        } else if(2 == dev) {
            return mInternalBuzzerCont[num];
        }
        return false;
    }

    public boolean isEnablePattern(int dev) {
        if(1 == dev) {
            return mEnableOptionBuzzerPattern;
        } else if(2 == dev) {
            return mEnableInternalBuzzerPattern;
        }
        return false;
    }


}
