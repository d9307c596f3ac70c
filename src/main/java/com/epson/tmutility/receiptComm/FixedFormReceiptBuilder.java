/*
 * Loads a fixed-form receipt's command file as raw bytes and appends them to the printing SDK's
 * Builder. If the file cannot be read or the builder rejects the bytes, CallDialogActivity is
 * started with either error resource ids or the exception, the buffer is cleared, and null is
 * returned.
 */
package com.epson.tmutility.receiptComm;

import android.content.Context;
import android.content.Intent;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.tmutility.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * レシートコマンド作成
 */
public class FixedFormReceiptBuilder {

    /**
     * コマンドファイルの内容をBuilderに設定する.<br>
     * @param builder Builder
     * @param data_path パス
     * @param context Context
     * @return Builder
     */
    public Builder createPrintParams(Builder builder, String data_path, Context context) {

        // コマンドファイル呼び出し
        byte[] data = getCommand(data_path);

        // 呼び出しができるか否か判定
        if (data == null) {
            // 呼び出しができないのでエラーを表示する
            Intent intent = new Intent(context, CallDialogActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when the context may not be an activity; the two
            // resource ids become the dialog's title and message lines.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("errorTitle", R.string.dialog_errorTitle_noCommandFile);
            intent.putExtra("errorMessage", R.string.dialog_errorMessage_noCommandFile);
            context.startActivity(intent);

            if (builder != null) {
                // Clearing the buffer and returning null tells the caller there is nothing to
                // send.
                builder.clearCommandBuffer();
                builder = null;
            }
        } else {
            // コマンド設定
            try {
                builder.addCommand(data);
            } catch (EposException e) {
                // A rejection by the SDK is reported through the exception's status codes rather
                // than the fixed resource ids.
                Intent intent = new Intent(context, CallDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("exception", e);
                context.startActivity(intent);

                if (builder != null) {
                    builder.clearCommandBuffer();
                    builder = null;
                }

            }
        }
        return builder;
    }

    /**
     * パスからファイルの呼び出し.<br>
     * @param path パス
     * @return コマンド
     */
    public byte[] getCommand(String path) {

        // 変数の宣言
        byte[] buffer = null;

        File data = new File(path);
        // The buffer is sized from the file length; a missing file gives length 0 here, the
        // FileInputStream constructor then throws, and null is returned.
        buffer = new byte[(int)data.length()];

        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(data);
            // A single read fills the buffer, which is returned as is, with no conversion.
            fileInputStream.read(buffer);
            return buffer;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (fileInputStream != null) {
                    // The stream is closed on every path, including after the successful return.
                    fileInputStream.close();
                }
            } catch (IOException e) {
                // クローズの失敗は無視する
            }
        }

    }
}
