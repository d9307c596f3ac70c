/*
 * Holds five integer values for logo printing on given events, plus a mask whose bits mark which
 * of those values are valid, with a plain getter and setter for each. Nothing here reads or
 * updates the mask when a value is set or read, so callers must keep it in step themselves.
 */
package com.epson.tmutility.library.tmutilitylib;

public class LogoExtraSetting {

    int mFeedToCut;     // 送紙 -> 裁切
    int mPowerOn;       // 開機 -> 印表
    int mCoverClose;    // 蓋子關閉 -> 印表
    int mBufferClear;   // 緩衝區淸除 -> 印表
    int mFeedByButton;  // 按下送紙按鈕 -> 印表

    /**
     * Stored as a long. No bit layout is defined in this class.
     */
    long mlMask;        // 表示上方各項資料是否有效的位元遮罩


    public int getmFeedToCut() {
        return mFeedToCut;
    }

    public void setmFeedToCut(int mFeedToCut) {
        this.mFeedToCut = mFeedToCut;
    }

    public int getmPowerOn() {
        return mPowerOn;
    }

    public void setmPowerOn(int mPowerOn) {
        this.mPowerOn = mPowerOn;
    }

    public int getmCoverClose() {
        return mCoverClose;
    }

    public void setmCoverClose(int mCoverClose) {
        this.mCoverClose = mCoverClose;
    }

    public int getmBufferClear() {
        return mBufferClear;
    }

    public void setmBufferClear(int mBufferClear) {
        this.mBufferClear = mBufferClear;
    }

    public int getmFeedByButton() {
        return mFeedByButton;
    }

    public void setmFeedByButton(int mFeedByButton) {
        this.mFeedByButton = mFeedByButton;
    }

    public long getMlMask() {
        return mlMask;
    }

    public void setMlMask(long mlMask) {
        this.mlMask = mlMask;
    }
}
