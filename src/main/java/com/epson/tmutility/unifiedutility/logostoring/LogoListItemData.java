/*
 * Holds one logo entry for the logo list and carries it between Android components as a
 * Parcelable. Getters and setters hold its state: stored flag, Kc1/Kc2 pair, source path, file
 * size, list text, top/bottom use flags, display text and the nested edit settings. writeToParcel
 * and the private Parcel constructor, reached through CREATOR, must keep the same field order,
 * because a Parcel is read back by position.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoListItemData implements Parcelable{
	private boolean mStored =false;
	private byte mKc1 = 0;
	private byte mKc2 = 0;

	private String mOrgFullPathName = "";

	private long mFileSize = 0L;

	private String mListItemStr = "";
	private boolean mUsedTopLog = false;
	private boolean mUsedBottomLog = false;

	private String mLogoListDispInfo = "";

	/**
	 * Never null: both constructors create it, and writeToParcel and setEdintLogoInfo use it
	 * without a check.
	 */
	private EditLogoInfo mEditLogoInfo = null;

	public static class EditLogoInfo {
		public int resize = 0;
		public int color = 0;
		public int halftone = 0;
		public int brightness = 0;
		public int density = 0;
	}

	public final static int COLOR_MONOCROME = 0;
	public final static int COLOR_MULTITONE = 1;

	public final static int HALFTONE_NONE = 0;
	public final static int HALFTONE_DITHER = 1;
	public final static int HALFTONE_ERROR_DIFFUSION = 2;

	public LogoListItemData() {
		mEditLogoInfo = new EditLogoInfo();
	}

	private LogoListItemData(Parcel in) {
		// Booleans travel as ints, 1 for true and anything else read back as false; these reads
		// follow the exact order of writeToParcel, so a new field must be added to both in step.
		mStored = in.readInt() == 1;
		mKc1 = in.readByte();
		mKc2 = in.readByte();
		mOrgFullPathName = in.readString();
		mFileSize = in.readLong();
		mListItemStr = in.readString();
		mUsedTopLog = in.readInt() == 1;
		mUsedBottomLog = in.readInt() == 1;
		mLogoListDispInfo = in.readString();

		// The Parcel holds only five ints for the edit settings, so a fresh object is built and
		// filled in writeToParcel's order.
		mEditLogoInfo = new EditLogoInfo();
		mEditLogoInfo.resize = in.readInt();
		mEditLogoInfo.color = in.readInt();
		mEditLogoInfo.halftone = in.readInt();
		mEditLogoInfo.brightness = in.readInt();
		mEditLogoInfo.density = in.readInt();
	}
	@Override
	public int describeContents() {
		return 0;
	}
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

	public static final Parcelable.Creator<LogoListItemData> CREATOR
	= new Parcelable.Creator<LogoListItemData>() {
		public LogoListItemData createFromParcel(Parcel in) {
			return new LogoListItemData(in);
		}

		public LogoListItemData[] newArray(int size) {
			return new LogoListItemData[size];
		}
	};

	public boolean isStored() {
		return mStored;
	}
	public void setStored(boolean stored) {
		this.mStored = stored;
	}
	public byte getKc1() {
		return mKc1;
	}
	public void setKc1(byte kc1) {
		this.mKc1 = kc1;
	}
	public byte getKc2() {
		return mKc2;
	}
	public void setKc2(byte kc2) {
		this.mKc2 = kc2;
	}
	public String getOrgFullPathName() {
		return mOrgFullPathName;
	}
	public void setOrgFullPathName(String orgFullPathName) {
		this.mOrgFullPathName = orgFullPathName;
	}
	public long getFileSize() {
		return mFileSize;
	}
	public void setFileSize(long fileSize) {
		this.mFileSize = fileSize;
	}
	public String getListItemStr() {
		return mListItemStr;
	}
	public void setListItemStr(String listItemStr) {
		this.mListItemStr = listItemStr;
	}
	public boolean isUsedTopLog() {
		return mUsedTopLog;
	}
	public void setUsedTopLog(boolean usedTopLog) {
		this.mUsedTopLog = usedTopLog;
	}
	public boolean isUsedBottomLog() {
		return mUsedBottomLog;
	}
	public void setUsedBottomLog(boolean usedBottomLog) {
		this.mUsedBottomLog = usedBottomLog;
	}
	public String getLogoListDispInfo() {
		return mLogoListDispInfo;
	}
	public void setLogoListDispInfo(String logoListSubInfo) {
		this.mLogoListDispInfo = logoListSubInfo;
	}
	/**
	 * Returns the live object, so changes made through it alter this item.
	 */
	public EditLogoInfo getEditLogoInfo() {
		return mEditLogoInfo;
	}
	/**
	 * Copies the five values into the existing object instead of keeping the reference, so later
	 * changes to info do not reach this item; a null info throws NullPointerException.
	 */
	public void setEdintLogoInfo(EditLogoInfo info) {
		this.mEditLogoInfo.resize = info.resize;
		this.mEditLogoInfo.color = info.color;
		this.mEditLogoInfo.halftone = info.halftone;
		this.mEditLogoInfo.brightness = info.brightness;
		this.mEditLogoInfo.density = info.density;
	}

}
