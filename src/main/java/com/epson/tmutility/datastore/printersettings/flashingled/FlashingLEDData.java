/*
 * Holds two string settings, printEnd and online, with a getter and setter pair sharing each name,
 * a field-by-field comparison and a copy.
 */
package com.epson.tmutility.datastore.printersettings.flashingled;

public class FlashingLEDData {
    private String mPrintEnd = null;
    private String mOnline = null;

    public FlashingLEDData()
    {
    }

    public String printEnd() {
        return mPrintEnd;
    }
    public void printEnd(String printEnd) {
        mPrintEnd = printEnd;
    }
    public String online() {
        return mOnline;
    }
    public void online(String online) {
        mOnline = online;
    }
    public boolean isEqual(FlashingLEDData point)
    {
        // Both fields of this object must be non-null, since equals is called on them.
        return (mPrintEnd.equals(point.printEnd()) && mOnline.equals(point.online()));
    }

    public static FlashingLEDData duplicate(FlashingLEDData obj)
    {
        // Copies the two string references into a new object, so later setter calls on either
        // object do not change the other.
        FlashingLEDData flashingLED = new FlashingLEDData();

        flashingLED.printEnd(obj.printEnd());
        flashingLED.online(obj.online());

        return flashingLED;
    }
}
