/*
 * Holds logo print settings: two code bytes, a position as an int and a line value as a byte. Each
 * has a getter and setter with no checks.
 */
package com.epson.tmutility.library.tmutilitylib;

public class LogoSetting {

    private byte byKC1;             //  結束代碼1
    private byte byKC2;             //  結束代碼2
    private int nPosition;          //  列印裝飾的位置
    /**
     * As a signed byte, values above 127 read back as negative, so callers that need the range 0
     * to 255 must mask with 0xFF.
     */
    private byte byDeleteLines;     //  要釋放的空間

    public byte getByKC1() {
        return byKC1;
    }

    public void setByKC1(byte byKC1) {
        this.byKC1 = byKC1;
    }

    public byte getByKC2() {
        return byKC2;
    }

    public void setByKC2(byte byKC2) {
        this.byKC2 = byKC2;
    }

    public int getnPosition() {
        return nPosition;
    }

    public void setnPosition(int nPosition) {
        this.nPosition = nPosition;
    }

    public byte getByDeleteLines() {
        return byDeleteLines;
    }

    public void setByDeleteLines(byte byDeleteLines) {
        this.byDeleteLines = byDeleteLines;
    }

}
