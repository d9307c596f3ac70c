/*
 * Holds one set of buzzer settings as public ints and flags, with kInvalid marking a value that
 * was not read or should not be written. JsonConverterBuzzer fills these fields from JSON and
 * writes them back. copy duplicates an instance, and compare reports whether two instances differ
 * in the settings that count for their select.
 */
package com.epson.tmutility.datastore.printersettings.buzzer;

public class SettingsDataBuzzer {
    /**
     * The converters' string-to-int helpers also return -1 for unknown text, so unknown JSON
     * values read as unset. It differs from kSelectInvalid (0), which is a real select choice.
     */
    public static final int kInvalid      = -1;

    /*
     * select
     */
    public static final int kSelectInvalid        = 0;
    /**
     * Stored in select; the JSON strings "Invalid", "Valid" and "InternalBuzzer" map to 0, 1 and
     * 2.
     */
    public static final int kSelectOptionBuzzer   = 1;
    public static final int kSelectInternalBuzzer = 2;

    /*
     * -Count
     */
    static final int kCountOnlyOnce       = 1; // Sound only once
    /**
     * These count constants, like the pattern and drawer pin constants, are package-private, so
     * only classes in this package can refer to them by name.
     */
    static final int kCountNotSound       = 0; // No Sound
    static final int kCountContinueSounds = 0xFFFF; // Patterns repeat endlessly

    /*
    * -Pattern
    */
    static final int kPatternDefault   = 0;
    static final int kPatternA         = 1;
    static final int kPatternB         = 2;
    static final int kPatternC         = 3;
    static final int kPatternD         = 4;
    static final int kPatternE         = 5;

    /**
     * Values of drawer2Pin and drawer5Pin; kUseInternalBuzzer on either pin makes the converter
     * treat select as the internal buzzer.
     */
    static final int kUseDrawer         = 0;
    static final int kUseInternalBuzzer = 1;

    // 内蔵ブザーの有無(有り：true / 無し：false)
    public boolean isEnableInternalBuzzer = false;
    // 内蔵ブザーのみの機種(true)
    public boolean isInternalBuzzerOnly = false;

    // Buzzer Select / kSelectInvalid / kSelectOptionBuzzer / kSelectInternalBuzzer
    public int select = kInvalid;
    // Error count
    public int errorCount   = kInvalid;
    // Error pattern
    public int errorPattern   = kInvalid;
    // AutoCut Pattern
    public int autoCutPattern = kInvalid;
    // AutoCut count : 0xFFFF=ContinueSounds
    public int autoCutCount   = kInvalid;
    // Pulse Pattern
    public int pulse1Pattern = kInvalid;
    // Pulse count : 0xFFFF=ContinueSounds
    public int pulse1Count   = kInvalid;
    // Pulse Pattern
    public int pulse2Pattern = kInvalid;
    // Pulse count : 0xFFFF=ContinueSounds
    public int pulse2Count   = kInvalid;
    // Paper End count : 0xFFFF=ContinueSounds
    public int paperEndCount   = kInvalid;
    // Paper End pattern
    public int paperEndPattern   = kInvalid;
    // Power On count : 0xFFFF=ContinueSounds
    public int powerOnCount   = kInvalid;
    // Power On pattern
    public int powerOnPattern   = kInvalid;
    // Wait Paper Removal count : 0xFFFF=ContinueSounds
    public int waitPaperRemovalCount  = kInvalid;
    // Wait Paper Removal pattern
    public int waitPaperRemovalPattern   = kInvalid;
    // Battery count : 0xFFFF=ContinueSounds
    public int batteryCount   = kInvalid;
    // Battery pattern
    public int batteryPattern   = kInvalid;

    // Cash Drawer2
    public int drawer2Pin = kInvalid;
    // Cash Drawer5
    public int drawer5Pin = kInvalid;

    /**
     * Copied by copy, but compare does not check it.
     */
    public boolean isUseDrawer = false;

    // copy this
    // in:src
    public void copy(SettingsDataBuzzer src) {
        // Copies every field, including the three flags, so afterwards this instance matches src
        // field for field; a null src throws NullPointerException.
        this.isEnableInternalBuzzer = src.isEnableInternalBuzzer;
        this.isInternalBuzzerOnly = src.isInternalBuzzerOnly;
        this.select      = src.select;
        this.errorCount  = src.errorCount;
        this.autoCutPattern = src.autoCutPattern;
        this.autoCutCount   = src.autoCutCount;
        this.pulse1Pattern  = src.pulse1Pattern;
        this.pulse1Count    = src.pulse1Count;
        this.pulse2Pattern  = src.pulse2Pattern;
        this.pulse2Count    = src.pulse2Count;
        this.drawer2Pin     = src.drawer2Pin;
        this.drawer5Pin     = src.drawer5Pin;
        this.isUseDrawer       = src.isUseDrawer;
        this.errorPattern = src.errorPattern;
        this.paperEndPattern = src.paperEndPattern;
        this.paperEndCount = src.paperEndCount;
        this.powerOnPattern = src.powerOnPattern;
        this.powerOnCount = src.powerOnCount;
        this.waitPaperRemovalCount = src.waitPaperRemovalCount;
        this.waitPaperRemovalPattern = src.waitPaperRemovalPattern;
        this.batteryCount = src.batteryCount;
        this.batteryPattern = src.batteryPattern;
    }

    // compare this values
    // in:src
    // return true:same
    // return false:different
    public boolean compare(SettingsDataBuzzer src) {
        // Starts as different and becomes same only when the selects match. When both selects are
        // kSelectInvalid (0), no other field is compared: two such instances whose errorCount is 1
        // and 0 still return true. The else-if chain stops at the first differing field, and the
        // flags isEnableInternalBuzzer, isInternalBuzzerOnly and isUseDrawer are never compared.
        boolean isSame = false;

        if (this.select == src.select) {
            isSame = true;
        }
        if (isSame) {
            // A select of kInvalid (-1) is not kSelectInvalid, so unset instances get the full
            // field comparison.
            if (SettingsDataBuzzer.kSelectInvalid != this.select) {
                // select=InternalBuzzerとは限らない
                if (this.errorCount != src.errorCount)   {
                    isSame = false;
                }
                else if (this.autoCutPattern!= src.autoCutPattern)   {
                    isSame = false;
                }
                else if (this.autoCutCount!= src.autoCutCount)   {
                    isSame = false;
                }
                else if (this.pulse1Pattern!= src.pulse1Pattern)   {
                    isSame = false;
                }
                else if (this.pulse1Count!= src.pulse1Count)   {
                    isSame = false;
                }
                else if (this.pulse2Pattern!= src.pulse2Pattern)   {
                    isSame = false;
                }
                else if (this.pulse2Count!= src.pulse2Count)   {
                    isSame = false;
                }
                else if (this.errorPattern != src.errorPattern)   {
                    isSame = false;
                }
                else if (this.paperEndPattern != src.paperEndPattern)   {
                    isSame = false;
                }
                else if (this.paperEndCount != src.paperEndCount)   {
                    isSame = false;
                }
                else if (this.powerOnPattern != src.powerOnPattern)   {
                    isSame = false;
                }
                else if (this.powerOnCount != src.powerOnCount)   {
                    isSame = false;
                }
                else if (this.waitPaperRemovalPattern != src.waitPaperRemovalPattern)   {
                    isSame = false;
                }
                else if (this.waitPaperRemovalCount != src.waitPaperRemovalCount)   {
                    isSame = false;
                }
                else if (this.batteryPattern != src.batteryPattern)   {
                    isSame = false;
                }
                else if (this.batteryCount != src.batteryCount)   {
                    isSame = false;
                }
                // drawer2Pin
                else if (this.drawer2Pin != src.drawer2Pin)   {
                    isSame = false;
                }
                // drawer5Pin
                else if (this.drawer5Pin != src.drawer5Pin)   {
                    isSame = false;
                }
            }
        }

        return isSame;
    }
}
