/*
 * Describes one logo entry in a list: its stored flag, the bytes mKc1 and mKc2, source file path
 * and size, display strings, top and bottom usage flags, and an EditLogoInfo holding resize,
 * color, halftone, brightness and density ints. It implements Parcelable so an entry can travel
 * through an Android Parcel. writeToParcel flattens every field, including the five EditLogoInfo
 * ints, and the private Parcel constructor reads them back in the same order. Each entry creates
 * one EditLogoInfo and later updates copy into it rather than replace it.
 */
package com.epson.tmutility.datastore.printersettings.storinglogos;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoListItemData implements Parcelable {
    /**
     * Named forms of the EditLogoInfo.color and EditLogoInfo.halftone codes; those fields are
     * plain ints, so nothing here restricts them to these values.
     */
    public static final int COLOR_MONOCROME = 0;
    public static final int COLOR_MULTITONE = 1;

    public static final int HALFTONE_NONE = 0;
    public static final int HALFTONE_DITHER = 1;
    public static final int HALFTONE_ERROR_DIFFUSION = 2;

    private boolean mStored = false;
    private byte mKc1 = 0;
    private byte mKc2 = 0;
    private String mOrgFullPathName = "";
    private long   mFileSize = 0;
    private String mListItemStr = "";
    private boolean mUsedTopLog = false;
    private boolean mUsedBottomLog = false;
    private String mLogoListDispInfo = "";
    private EditLogoInfo mEditLogoInfo;


    // constructor
    public LogoListItemData() {
        // Every instance gets its own EditLogoInfo, so writeToParcel and setEdintLogoInfo can
        // dereference it without a null check.
        mEditLogoInfo = new EditLogoInfo();
    }

    /**
     * Field order must match writeToParcel exactly, since a Parcel carries no field names; a new
     * field has to be added at the same position in both methods.
     */
    private LogoListItemData(Parcel in) {
        // Booleans travel as ints, 1 for true and 0 for false, so any other value reads back as
        // false.
        mStored = (in.readInt() == 1);
        mKc1 = in.readByte();
        mKc2 = in.readByte();
        mOrgFullPathName = in.readString();
        mFileSize = in.readLong();
        mListItemStr = in.readString();
        mUsedTopLog = (in.readInt() == 1);
        mUsedBottomLog = (in.readInt() == 1);
        mLogoListDispInfo = in.readString();
        // The nested settings arrive as five loose ints, not as an object, so a fresh EditLogoInfo
        // is built here to receive them.
        mEditLogoInfo = new EditLogoInfo();
        mEditLogoInfo.resize = in.readInt();
        mEditLogoInfo.color = in.readInt();
        mEditLogoInfo.halftone = in.readInt();
        mEditLogoInfo.brightness = in.readInt();
        mEditLogoInfo.density = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild entries from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<LogoListItemData> CREATOR = new Creator<LogoListItemData>() {
        @Override
        public LogoListItemData createFromParcel(Parcel in) {
            return new LogoListItemData(in);
        }

        @Override
        public LogoListItemData[] newArray(int size) {
            return new LogoListItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mStored ? 1 : 0);
        out.writeByte(mKc1);
        out.writeByte(mKc2);
        out.writeString(mOrgFullPathName);
        out.writeLong(mFileSize);
        out.writeString(mListItemStr);
        out.writeInt(mUsedTopLog ? 1 : 0);
        out.writeInt(mUsedBottomLog ? 1 : 0);
        out.writeString(mLogoListDispInfo);
        out.writeInt(mEditLogoInfo.resize);
        out.writeInt(mEditLogoInfo.color);
        out.writeInt(mEditLogoInfo.halftone);
        out.writeInt(mEditLogoInfo.brightness);
        out.writeInt(mEditLogoInfo.density);
    }

    public boolean isStored() {
        return  mStored;
    }

    public void setStored(boolean stored) {
        mStored = stored;
    }

    public byte getKc1() {
        return  mKc1;
    }

    public void setKc1(byte kc1) {
        mKc1 = kc1;
    }

    public byte getKc2() {
        return  mKc2;
    }

    public void setKc2(byte kc2) {
        mKc2 = kc2;
    }

    public String getOrgFullPathName() {
        return  mOrgFullPathName;
    }

    public void setOrgFullPathName(String name) {
        mOrgFullPathName = name;
    }

    public long getFileSize() {
        return  mFileSize;
    }

    public void setFileSize(long size) {
        mFileSize = size;
    }

    public String getListItemStr() {
        return  mListItemStr;
    }

    public void setListItemStr(String str) {
        mListItemStr = str;
    }

    public boolean isUsedTopLog() {
        return  mUsedTopLog;
    }

    public void setUsedTopLog(boolean used) {
        mUsedTopLog = used;
    }

    public boolean isUsedBottomLog() {
        return  mUsedBottomLog;
    }

    public void setUsedBottomLog(boolean used) {
        mUsedBottomLog = used;
    }

    public String getLogoListDispInfo() {
        return  mLogoListDispInfo;
    }

    public void setLogoListDispInfo(String info) {
        mLogoListDispInfo = info;
    }

    /**
     * Returns the live object, so a caller's edits change this entry and what it later writes to a
     * Parcel.
     */
    public EditLogoInfo getEditLogoInfo() {
        return mEditLogoInfo;
    }

    /**
     * Copies the five values into the existing EditLogoInfo instead of keeping the argument, so
     * the caller's object stays separate and references obtained from getEditLogoInfo stay valid;
     * a null argument throws NullPointerException.
     */
    public void setEdintLogoInfo(EditLogoInfo info) {
        mEditLogoInfo.resize = info.resize;
        mEditLogoInfo.color = info.color;
        mEditLogoInfo.halftone = info.halftone;
        mEditLogoInfo.brightness = info.brightness;
        mEditLogoInfo.density = info.density;
    }

    public static class EditLogoInfo {
        public int resize = 0;
        public int color = 0;           // 1:multitone, 0:monochrome
        public int halftone = 0;        // 0:none, 1:dither, 2:error diffusion
        public int brightness = 0;
        public int density = 0;

        public EditLogoInfo() {
        }
    }
}
