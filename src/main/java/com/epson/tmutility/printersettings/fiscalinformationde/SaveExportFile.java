/*
 * Writes a byte array to a file path and reports success as a boolean. save stores the data in a
 * field, and saveFileImpl then writes it in a single call. The file stream is opened in its
 * default mode, so an existing file at the path is replaced.
 */
package com.epson.tmutility.printersettings.fiscalinformationde;

import java.io.FileOutputStream;
import java.io.IOException;

class SaveExportFile {
    /** 保存データ */
    private byte[] mSaveData = null;

    /**
     * コンストラクタ
     */
    SaveExportFile() {

    }

    /**
     * ファイルを保存します。
     * @param zipFilePath(保存先ファイルパス)
     * @return result(保存結果：true or false)
     */
    boolean save(String zipFilePath, byte[] saveData) {

        boolean saveResult = false;

        mSaveData = saveData;
        // ファイルアクセス
        saveResult = saveFileImpl(zipFilePath);

        return saveResult;
    }

    /**
     * ファイルを保存します。
     * @param zipFilePath(保存先ファイルパス)
     * @return result(保存結果：true or false)
     */
    private boolean saveFileImpl(String zipFilePath) {

        boolean saveResult = false;

        // try-with-resources closes the stream on both success and failure.
        try(FileOutputStream out = new FileOutputStream(zipFilePath)) {
            // ファイルに書き込みます。
            out.write(mSaveData);

            saveResult = true;

        } catch (IOException e) {
            // Any IOException, from opening or writing, ends as false rather than being passed to
            // the caller.
            saveResult = false;
        }

        return saveResult;
    }
}
