/*
 * Holds one logo list entry: a stored flag, two key code bytes, the source path and file size,
 * display strings, flags for use as top or bottom logo, and a nested set of edit settings. The
 * class is Parcelable, so an entry can travel inside a Parcel. writeToParcel and the Parcel
 * constructor must handle fields in the same order, and the five EditLogoInfo ints are written
 * flat after the display string.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoListItemData implements Parcelable{
	public static final int COLOR_MONOCROME = 0;
	public static final int COLOR_MULTITONE = 1;

	public static final int HALFTONE_NONE = 0;
	public static final int HALFTONE_DITHER = 1;
	public static final int HALFTONE_ERROR_DIFFUSION = 2;

	private boolean mStored;
	private byte mKc1;
	private byte mKc2;

	private String mOrgFullPathName;
	private long mFileSize;
	private String mListItemStr;
	private boolean mUsedTopLog;
	private boolean mUsedBottomLog;
	
	private String mLogoListDispInfo;
	private EditLogoInfo mEditLogoInfo = null;
	
	public LogoListItemData() {
		mStored = false;
		mKc1 = 0;
		mKc2 = 0;
		mOrgFullPathName = "";
		mFileSize = 0;
		mListItemStr = "";
		mUsedTopLog = false;
		mUsedBottomLog = false;
		mLogoListDispInfo = "";
		// The default constructor always creates an EditLogoInfo, so getEditLogoInfo and
		// writeToParcel never meet a null on a new item.
		mEditLogoInfo = new EditLogoInfo();
	}
	
	/**
	 * Fields are read in exactly the order writeToParcel writes them, so a field added to one
	 * method must be added at the same position in the other. A boolean comes back true only for
	 * the int 1; any other value reads as false.
	 */
	private LogoListItemData(Parcel in) {
		mStored = (in.readInt() == 1);
		mKc1 = in.readByte();
		mKc2 = in.readByte();
		mOrgFullPathName = in.readString();
		mFileSize = in.readLong();
		mListItemStr = in.readString();
		mUsedTopLog = (in.readInt() == 1);
		mUsedBottomLog = (in.readInt() == 1);
		mLogoListDispInfo = in.readString();
		mEditLogoInfo = new EditLogoInfo();
		mEditLogoInfo.resize = in.readInt();
		mEditLogoInfo.color = in.readInt();
		mEditLogoInfo.halftone = in.readInt();
		mEditLogoInfo.brightness = in.readInt();
		mEditLogoInfo.density = in.readInt();

	}
	
	/**
	 * Android uses this to rebuild entries from a Parcel, through the private constructor above.
	 */
	public static final Parcelable.Creator<LogoListItemData> CREATOR = new Parcelable.Creator<LogoListItemData>() {
		public LogoListItemData createFromParcel(Parcel in) {
			return new LogoListItemData(in);
		}

		public LogoListItemData[] newArray(int size) {
			return new LogoListItemData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Booleans are written as 1 or 0 ints. EditLogoInfo is not Parcelable, so its five fields go
	 * out one by one as ints.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mStored ? 1 : 0);
		dest.writeByte(mKc1);
		dest.writeByte(mKc2);
		dest.writeString(mOrgFullPathName);
		dest.writeLong(mFileSize);
		dest.writeString(mListItemStr);
		dest.writeInt(mUsedTopLog ? 1 : 0);
		dest.writeInt(mUsedBottomLog ? 1 : 0);
		dest.writeString(mLogoListDispInfo);
		dest.writeInt(mEditLogoInfo.resize);
		dest.writeInt(mEditLogoInfo.color);
		dest.writeInt(mEditLogoInfo.halftone);
		dest.writeInt(mEditLogoInfo.brightness);
		dest.writeInt(mEditLogoInfo.density);
	}	
	
	public boolean isStored() {
		return mStored;
	}

	public void setStored(boolean mStored) {
		this.mStored = mStored;
	}

	public byte getKc1() {
		return mKc1;
	}

	public void setKc1(byte mKc1) {
		this.mKc1 = mKc1;
	}

	public byte getKc2() {
		return mKc2;
	}

	public void setKc2(byte mKc2) {
		this.mKc2 = mKc2;
	}

	public String getOrgFullPathName() {
		return mOrgFullPathName;
	}

	public void setOrgFullPathName(String mOrgFullPathName) {
		this.mOrgFullPathName = mOrgFullPathName;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public void setFileSize(long mFileSize) {
		this.mFileSize = mFileSize;
	}

	public String getListItemStr() {
		return mListItemStr;
	}

	public void setListItemStr(String mListItemStr) {
		this.mListItemStr = mListItemStr;
	}

	public boolean isUsedTopLog() {
		return mUsedTopLog;
	}

	public void setUsedTopLog(boolean mUsedTopLog) {
		this.mUsedTopLog = mUsedTopLog;
	}

	public boolean isUsedBottomLog() {
		return mUsedBottomLog;
	}

	public void setUsedBottomLog(boolean mUsedBottomLog) {
		this.mUsedBottomLog = mUsedBottomLog;
	}

	public String getLogoListDispInfo() {
		return mLogoListDispInfo;
	}

	public void setLogoListDispInfo(String mLogoListDispInfo) {
		this.mLogoListDispInfo = mLogoListDispInfo;
	}

	public EditLogoInfo getEditLogoInfo() {
		return mEditLogoInfo;
	}

	/**
	 * Copies each field into the instance this item already owns instead of keeping the argument.
	 * Later changes to the argument do not reach this item, and a reference taken earlier from
	 * getEditLogoInfo sees the new values. The argument must not be null.
	 */
	public void setEdintLogoInfo(EditLogoInfo editLogoInfo) {
		this.mEditLogoInfo.resize = editLogoInfo.resize;
		this.mEditLogoInfo.color = editLogoInfo.color;
		this.mEditLogoInfo.halftone = editLogoInfo.halftone;
		this.mEditLogoInfo.brightness = editLogoInfo.brightness;
		this.mEditLogoInfo.density = editLogoInfo.density;
	}
	
	/**
	 * Plain holder for the edit settings; every field starts at zero.
	 */
	public static class EditLogoInfo {
		public int resize = 0;
		public int color = 0;
		public int halftone = 0;
		public int brightness = 0;
		public int density = 0;
	}
}
