/*
 * Holds one switch number and eight bit values for it, each stored as a character byte. The
 * constructor sets the number and starts all eight values at '0' (48). The getters and setters
 * read and replace single values without checking that they are '0' or '1' characters.
 */
package com.epson.tmutility.library.tmutilitylib;

public class MSWSettings {

    /**
     * The switch number is taken as given, with no range check.
     */
    public MSWSettings(byte bySwitchNo) {
        this.bySwitchNo = bySwitchNo;
        // every bit starts as the character '0'
        byBit0 = 48;
        byBit1 = 48;
        byBit2 = 48;
        byBit3 = 48;
        byBit4 = 48;
        byBit5 = 48;
        byBit6 = 48;
        byBit7 = 48;
    }


    /**
     * Changed only by the constructor and setBySwitchNo.
     */
    private byte bySwitchNo;
    /**
     * Bits 0 through 7 are separate fields rather than an array, so code that walks all bits must
     * call each getter in turn.
     */
    private byte byBit0;
    private byte byBit1;
    private byte byBit2;
    private byte byBit3;
    private byte byBit4;
    private byte byBit5;
    private byte byBit6;
    private byte byBit7;

    public byte getBySwitchNo() {
        return bySwitchNo;
    }

    public void setBySwitchNo(byte bySwitchNo) {
        this.bySwitchNo = bySwitchNo;
    }

    public byte getByBit0() {
        return byBit0;
    }

    /**
     * Accepts any byte. Passing the number 0 or 1 instead of the character '0' (48) or '1' (49)
     * stores a different value from the one the constructor uses.
     */
    public void setByBit0(byte byBit0) {
        this.byBit0 = byBit0;
    }

    public byte getByBit1() {
        return byBit1;
    }

    public void setByBit1(byte byBit1) {
        this.byBit1 = byBit1;
    }

    public byte getByBit2() {
        return byBit2;
    }

    public void setByBit2(byte byBit2) {
        this.byBit2 = byBit2;
    }

    public byte getByBit3() {
        return byBit3;
    }

    public void setByBit3(byte byBit3) {
        this.byBit3 = byBit3;
    }

    public byte getByBit4() {
        return byBit4;
    }

    public void setByBit4(byte byBit4) {
        this.byBit4 = byBit4;
    }

    public byte getByBit5() {
        return byBit5;
    }

    public void setByBit5(byte byBit5) {
        this.byBit5 = byBit5;
    }

    public byte getByBit6() {
        return byBit6;
    }

    public void setByBit6(byte byBit6) {
        this.byBit6 = byBit6;
    }

    public byte getByBit7() {
        return byBit7;
    }

    public void setByBit7(byte byBit7) {
        this.byBit7 = byBit7;
    }

}
