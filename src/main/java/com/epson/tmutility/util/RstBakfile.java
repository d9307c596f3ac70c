/*
 * Finds backup files with the ".BAK" suffix in the app's external files directory and reads the
 * serialized header object at the start of one of them. The constructor fixes the directory once,
 * and both methods below read it. getFileNameList rebuilds the list of matching file names.
 * readBackupFileHeader takes one such name, deserializes a BakFileHeder while resolving only a
 * small set of classes, and keeps the result in mBakFileHeder, returning whether a header was
 * obtained.
 */
package com.epson.tmutility.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;

public class RstBakfile {
	/**
	 * used to read backup files
	 *
	 */

	private File mTargetDir = null;

	/**
	 * Starts as a default header with fixed-size arrays. Each successful read replaces it, and a
	 * failed read sets it to null.
	 */
	private BakFileHeder mBakFileHeder = new BakFileHeder();

	/**
	 * Null until getFileNameList runs with an existing directory. It holds bare file names, not
	 * full paths.
	 */
	private ArrayList<String> mRestorFileList;

	/**
	 * Constructor
	 */
	public RstBakfile(Context ctx) {

		// Get use folder path and check whether folder exists
		mTargetDir = ctx.getExternalFilesDir(null);
		// getExternalFilesDir can return null when shared storage is unavailable, so
		// getFileNameList checks for null before scanning.
		if (mTargetDir != null) {
			if (!mTargetDir.exists()) {

			}
		}
	}

	/**
	 * Resolve  Backup（*.BAK）List
	 */
	public void getFileNameList() {

		// If the directory is null or missing, the list keeps its earlier contents, or stays null
		// if no scan has succeeded.
		if ((mTargetDir != null) && (mTargetDir.exists())) {
			// Get list under folder
			String defFileBAKPath = mTargetDir.toString();
			File fs[];
			fs = new File(defFileBAKPath).listFiles();
			// Get *.BAK file list
			// clear file list

			mRestorFileList = null;
			// A fresh list on each scan means names of files deleted since an earlier scan do not
			// linger.
			mRestorFileList = new ArrayList<String>();
			for (int i = 0; i < fs.length; i++) {
				// The suffix test is case-sensitive: "a.BAK" is listed, "a.bak" is not. isFile
				// skips directories whose names end in ".BAK".
				if ((fs[i].isFile())
						&& (fs[i].getName().endsWith(".BAK"))) {
					mRestorFileList.add(fs[i].getName());
				}
			}// for end

		}

	}

	/**
	 * Back up file header reader
	 * @param fileName （File Name）
	 * @return （Read result）
	 */
	public boolean readBackupFileHeader(String fileName) {
		FileInputStream fis;
		boolean result = true;
		String bakFilePath = mTargetDir.toString();
		// The name is joined under the target directory, so "x.BAK" becomes "<dir>/x.BAK".
		bakFilePath =  bakFilePath + File.separatorChar + fileName;
		File bakFile = new File(bakFilePath);

		// A missing file returns false without touching mBakFileHeder, so a header from an earlier
		// read stays in place.
		if (bakFile.exists() == false) {
			return false;
		} else {
			try {
				fis = new FileInputStream(bakFile);
				ObjectInputStream ois = null;

				try {
					// resolveClass is overridden so that deserialization resolves only the header
					// class and the two array types.
					ois = new ObjectInputStream(fis) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							String name = desc.getName();
							// byte[] and int[] must be allowed because the header's array fields
							// use them. Primitive fields need no class resolution.
							if (!name.equals(BakFileHeder.class.getName())
									&& !name.equals(byte[].class.getName())
									&& !name.equals(int[].class.getName())) {
								// Throwing here aborts readObject, and the catch below treats the
								// file as having no readable header.
								throw new ClassNotFoundException(name);
							}
							return super.resolveClass(desc);
						}
					};
					// The first object in the stream becomes the current header.
					mBakFileHeder = (BakFileHeder)ois.readObject();
				} catch (ClassNotFoundException e) {
					mBakFileHeder = null;
				} finally {
					// Closing the object stream also closes the underlying file stream.
					if (ois != null) {
						ois.close();
					}
				}

			} catch (IOException e) {
				// Any I/O failure also clears the header. This includes an unreadable stream
				// header and a serialVersionUID mismatch, which raises InvalidClassException.
				mBakFileHeder = null;
			}

			// The result depends only on whether a header object was kept.
			if (mBakFileHeder == null) {
				result = false;
			}

		}

		return result;

	}

	/**
	 * Returns the live list, not a copy, and null before the first successful scan.
	 */
	public ArrayList<String> getmRestorFileList() {
		return mRestorFileList;
	}

	public void setmRestorFileList(ArrayList<String> mRestorFileList) {
		this.mRestorFileList = mRestorFileList;
	}

	/*** header infomation */
	public final static int MAX_DATE = 20;
	/**
	 * Length of the model name, firmware version and font name arrays.
	 */
	public final static int MAX_NAME = 30;
	/**
	 * Count of int slots in mReserved, not bytes.
	 */
	public final static int RESEVED = 116;

	/**
	 * Byte lengths of the five padding arrays, in field order.
	 */
	public final static int PADDING1 = 1;
	public final static int PADDING2 = 2;
	public final static int PADDING3 = 2;
	public final static int PADDING4 = 2;
	public final static int PADDING5 = 1;

	/**
	 * Back up file header infomation
	 *
	 */
	private static class BakFileHeder implements Serializable  {

		/**
		 * Must equal the value the file was written with, or reading fails and
		 * readBackupFileHeader returns false.
		 */
		private static final long serialVersionUID = 6255752248513019027L;
		/**
		 * No field is transient, so every field here is part of the serialized form.
		 */
		short mHeaderLen;
		char mHeaderVersion;

		byte mPadding1[];

		byte mModelName[];

		byte mPadding2[];

		byte mFirmwareVersion[];

		byte mPadding3[];

		byte mBackupDate[];

		byte mFontName[];

		byte mPadding4[];

		byte mLogoDataKeep;
		byte mPrinterSettingsKeep;
		byte mFirmwareKeep;
		byte mPadding5[];

		int mLogoDataLen;
		int mPrinterInfoLen;
		int mFirmwareLen;
		long mCrc32;

		int[] mReserved;

		/**
		 * Java deserialization does not run this constructor. A header read from a file carries
		 * arrays of whatever length was stored, and only the default header uses these sizes.
		 */
		public BakFileHeder() {

			mPadding1 = new byte[PADDING1];

			mModelName = new byte[MAX_NAME];

			mPadding2 = new byte[PADDING2];

			mFirmwareVersion = new byte[MAX_NAME];

			mPadding3 = new byte[PADDING3];

			mBackupDate = new byte[MAX_DATE];

			mFontName = new byte[MAX_NAME];

			mPadding4 = new byte[PADDING4];

			mPadding5 = new byte[PADDING5];

			mReserved = new int[RESEVED];
		}

		public short getmHeaderLen() {
			return mHeaderLen;
		}

		public void setmHeaderLen(short mHeaderLen) {
			this.mHeaderLen = mHeaderLen;
		}

		public char getmHeaderVersion() {
			return mHeaderVersion;
		}

		public void setmHeaderVersion(char mHeaderVersion) {
			this.mHeaderVersion = mHeaderVersion;
		}

		public byte[] getmPadding1() {
			return mPadding1;
		}

		public void setmPadding1(byte[] mPadding1) {
			this.mPadding1 = mPadding1;
		}

		public byte[] getmModelName() {
			return mModelName;
		}

		public void setmModelName(byte[] mModelName) {
			this.mModelName = mModelName;
		}

		public byte[] getmPadding2() {
			return mPadding2;
		}

		public void setmPadding2(byte[] mPadding2) {
			this.mPadding2 = mPadding2;
		}

		public byte[] getmFirmwareVersion() {
			return mFirmwareVersion;
		}

		public void setmFirmwareVersion(byte[] mFirmwareVersion) {
			this.mFirmwareVersion = mFirmwareVersion;
		}

		public byte[] getmPadding3() {
			return mPadding3;
		}

		public void setmPadding3(byte[] mPadding3) {
			this.mPadding3 = mPadding3;
		}

		public byte[] getmBackupDate() {
			return mBackupDate;
		}

		public void setmBackupDate(byte[] mBackupDate) {
			this.mBackupDate = mBackupDate;
		}

		public byte[] getmFontName() {
			return mFontName;
		}

		public void setmFontName(byte[] mFontName) {
			this.mFontName = mFontName;
		}

		public byte[] getmPadding4() {
			return mPadding4;
		}

		public void setmPadding4(byte[] mPadding4) {
			this.mPadding4 = mPadding4;
		}

		public byte getmLogoDataKeep() {
			return mLogoDataKeep;
		}

		public void setmLogoDataKeep(byte mLogoDataKeep) {
			this.mLogoDataKeep = mLogoDataKeep;
		}

		public byte getmPrinterSettingsKeep() {
			return mPrinterSettingsKeep;
		}

		public void setmPrinterSettingsKeep(byte mPrinterSettingsKeep) {
			this.mPrinterSettingsKeep = mPrinterSettingsKeep;
		}

		public byte getmFirmwareKeep() {
			return mFirmwareKeep;
		}

		public void setmFirmwareKeep(byte mFirmwareKeep) {
			this.mFirmwareKeep = mFirmwareKeep;
		}

		public byte[] getmPadding5() {
			return mPadding5;
		}

		public void setmPadding5(byte[] mPadding5) {
			this.mPadding5 = mPadding5;
		}

		public int getmLogoDataLen() {
			return mLogoDataLen;
		}

		public void setmLogoDataLen(int mLogoDataLen) {
			this.mLogoDataLen = mLogoDataLen;
		}

		public int getmPrinterInfoLen() {
			return mPrinterInfoLen;
		}

		public void setmPrinterInfoLen(int mPrinterInfoLen) {
			this.mPrinterInfoLen = mPrinterInfoLen;
		}

		public int getmFirmwareLen() {
			return mFirmwareLen;
		}

		public void setmFirmwareLen(int mFirmwareLen) {
			this.mFirmwareLen = mFirmwareLen;
		}

		public long getmCrc32() {
			return mCrc32;
		}

		public void setmCrc32(long mCrc32) {
			this.mCrc32 = mCrc32;
		}

		public int[] getmReserved() {
			return mReserved;
		}

		public void setmReserved(int[] mReserved) {
			this.mReserved = mReserved;
		}

	}
}
