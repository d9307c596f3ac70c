/*
 * Carries two key code bytes, each read and written through a plain getter and setter with no
 * checks; both stay 0 until set.
 */
package com.epson.tmutility.library.tmutilitylib;

public class NvlogofuncKeycode {
    private byte byKC1;    /* 設功能鍵的鍵碼 */
    private byte byKC2;    /* 被設功能鍵的鍵碼  */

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
}
