package com.epson.tmutility.printerSettings.fiscalde;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The object that saves the binary data to a file
 */
class SaveExportFile {
    private byte[] mSaveData;

    // constructor
    SaveExportFile() {
    }

    /**
     * Save the binary data to a file
     */
    boolean save(String fileName, byte[] data) {
        // The data stays referenced in this field until the next save.
        mSaveData = data;
        return saveFileImpl(fileName);
    }

    private boolean saveFileImpl(String fullPath)  {
        boolean ret = false;
        // FileOutputStream truncates an existing file. The stream is closed automatically, and any
        // open or write error returns false.
        try (FileOutputStream outputStream = new FileOutputStream(fullPath)) {
            outputStream.write(mSaveData);
            ret = true;
        } catch (FileNotFoundException e) {
            ret = false;
        } catch (IOException e) {
            ret = false;
        }
        return ret;
    }
}
