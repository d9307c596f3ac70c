/*
 * Finds the .BAK files in the app's external files directory and reads the serialized header
 * object stored at the start of one of them. getFileNameList builds mRestorFileList, which
 * getmRestorFileList returns; the list is null until the first build. readBackupFileHeader
 * deserializes a BakFileHeder into mBakFileHeder and accepts only the header type and its byte and
 * int arrays. Both methods work from mTargetDir, which the constructor sets, and
 * readBackupFileHeader needs it to be non-null.
 */
package com.epson.tmutility.backupRestore;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;

public class RstBakfile
{
    /**
     * These lengths size the fixed byte arrays in BakFileHeder: MAX_NAME for the model, firmware
     * and font names, MAX_DATE for the backup date.
     */
    public  static final int MAX_NAME = 30;
    public  static final int MAX_DATE = 20;

    /**
     * These are the lengths of the padding arrays between header fields; RESEVED is the element
     * count of the reserved int array.
     */
    public  static final int PADDING1 = 1;
    public  static final int PADDING2 = 2;
    public  static final int PADDING3 = 2;
    public  static final int PADDING4 = 2;
    public  static final int PADDING5 = 1;
    public  static final int RESEVED  = 116;

    /**
     * This is null when getExternalFilesDir returns null, which happens when shared storage is
     * unavailable.
     */
    private File       mTargetDir = null;

    private ArrayList<String> mRestorFileList;
    /**
     * This starts as an empty header, is replaced by a successful read, and becomes null after a
     * failed one.
     */
    private BakFileHeder mBakFileHeder = new BakFileHeder();

    public RstBakfile(Context context)
    {
        mTargetDir = context.getExternalFilesDir(null);
        if (mTargetDir != null) {
            mTargetDir.exists();
        }
    }


	/*---------------------------------------------------------------------*/
    //function :  getFileNameList
    //Description：Get File List
    //Parameter：None
    //Return：None
    //Content：
    //1. Get the file list under the file path
    //
	/*---------------------------------------------------------------------*/
    public void getFileNameList()
    {
        // If the directory is missing, the list is left exactly as it was before the call.
        if ((mTargetDir != null) && (mTargetDir.exists())) {
            String sPath = mTargetDir.toString();
            File f = new File(sPath);
            File[] files = f.listFiles();
            mRestorFileList = null;
            // A fresh list is made on each call, so calling again does not add the same names
            // twice.
            mRestorFileList = new ArrayList<String>();

            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    // The match is case-sensitive, so a name ending in ".bak" is not listed.
                    if (files[i].getName().endsWith(".BAK")) {
                        mRestorFileList.add(files[i].getName());
                    }
                }
            }
        }
    }

	/*---------------------------------------------------------------------*/
    //function :  readBackupFileHeader
    //Description：Read backup Header
    //Parameter：Backup File Name
    //Return：true:Has Header   false : None
    //Content：
    //1. Open backup file
    //2. Read File Header
    //3. Close backup file
	/*---------------------------------------------------------------------*/
    public boolean readBackupFileHeader(String fileName)
    {
        // The given name is appended to the directory path as it is.
        String str = mTargetDir.toString() + File.separatorChar + fileName;
        File file = new File(str);

        // For a missing file this returns false before touching mBakFileHeder, so any earlier
        // header stays in place.
        if (!file.exists()) {
            return false;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            try {
                // The resolveClass override checks each class named in the stream before it is
                // loaded.
                ois = new ObjectInputStream(fis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        // Any class other than the header type, byte[] or int[] raises
                        // InvalidClassException. That is an IOException, so the outer catch sets
                        // the header to null.
                        if (!name.equals(BakFileHeder.class.getName())
                                && !name.equals(byte[].class.getName())
                                && !name.equals(int[].class.getName())) {
                            throw new InvalidClassException(name, "Unexpected class in backup header");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // Only the first object in the stream is read; the rest of the file is not
                // consumed.
                mBakFileHeder = (BakFileHeder) ois.readObject();
            } catch (ClassNotFoundException e) {
                mBakFileHeder = null;
            } finally {
                // Closing the object stream also closes the file stream. If the ObjectInputStream
                // constructor threw, for example on a bad stream header, ois is null and the file
                // stream is closed directly.
                if (ois != null) {
                    ois.close();
                } else {
                    fis.close();
                }
            }
        } catch (IOException e) {
            mBakFileHeder = null;

        }
        // The result is true only when an object was deserialized and stored.
        return (mBakFileHeder != null) ? true : false;
    }

    /**
     * The returned reference is the internal list itself, or null before getFileNameList has built
     * one.
     */
    public ArrayList<String> getmRestorFileList() {
        return mRestorFileList;
    }

    public void setmRestorFileList(ArrayList<String> mRestorFileList) {
        this.mRestorFileList = mRestorFileList;
    }

    /**
     * The serializable header record; its field names and types form the serialized layout that
     * stored files must match.
     */
    private static class BakFileHeder implements Serializable
    {
        /**
         * This must equal the value recorded in the file, or readObject throws
         * InvalidClassException and the read yields false.
         */
        private static final long serialVersionUID = 6255752248513019027L;

        /**
         * Renaming a field or changing its type changes the serialized form and stops existing
         * backup files from reading into it.
         */
        short   mHeaderLen;
        char    mHeaderVersion;
        byte[]  mPadding1           = new byte[PADDING1];
        byte[]  mModelName          = new byte[RstBakfile.MAX_NAME];
        byte[]  mPadding2           = new byte[PADDING2];
        byte[]  mFirmwareVersion    = new byte[RstBakfile.MAX_NAME];
        byte[]  mPadding3           = new byte[PADDING3];
        byte[]  mBackupDate         = new byte[RstBakfile.MAX_DATE];
        byte[]  mFontName           = new byte[RstBakfile.MAX_NAME];
        byte[]  mPadding4           = new byte[PADDING4];
        byte    mLogoDataKeep;
        byte    mPrinterSettingsKeep;
        byte    mFirmwareKeep;
        byte[]  mPadding5           = new byte[PADDING5];
        int     mLogoDataLen;
        int     mPrinterInfoLen;
        int     mFirmwareLen;
        long    mCrc32;
        /**
         * This holds RESEVED (116) ints and is kept with the other fields when the header is
         * serialized.
         */
        int[]   mReserved           = new int[RstBakfile.RESEVED];

        public BakFileHeder()
        {

        }

        /**
         * These accessors return and replace the field values directly, with no copying or length
         * checks on the arrays.
         */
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
