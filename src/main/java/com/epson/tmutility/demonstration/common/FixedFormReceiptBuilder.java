/*
 * Reads the raw bytes of a command file and queues them on a Printer. createPrintParams returns
 * the same printer on success; if the file can't be read or addCommand throws, it clears the
 * printer's buffer, starts CallDialogActivity with the error, and returns null, so callers must
 * check for null before sending.
 */
package com.epson.tmutility.demonstration.common;

import android.content.Context;
import android.content.Intent;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.tmutility.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FixedFormReceiptBuilder {

    /**
     * プリントデータ作成
     */
    public Printer createPrintParams(Printer printer, String path, Context context) {
        byte[] commandDataArray = getCommand(path);

        //もし、ファイルが無かったらエラー表示
        if(commandDataArray == null) {
            Intent intent = new Intent(context, CallDialogActivity.class);
            // Lets startActivity run when the given context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("errorTitle", R.string.dialog_errorTitle_noCommandFile);
            intent.putExtra("errorMessage", R.string.dialog_errorMessage_noCommandFile);
            context.startActivity(intent);

            // Returning null instead of the printer is how the caller learns the command failed.
            if (printer != null) {
                printer.clearCommandBuffer();
                printer = null;
            }
            return printer;
        }
        try {
            printer.addCommand(commandDataArray);
        } catch (Epos2Exception e) {
            Intent intent = new Intent(context, CallDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("exception", e);
            context.startActivity(intent);

            if (printer != null) {
                printer.clearCommandBuffer();
                printer = null;
            }
            return printer;
        }
        return printer;
    }


    /**
     * 指定されたパスのファイルを読み込んでバイト配列にして返す
     * @param path コマンドファイルのパス
     * @return ファイルの内容。読み込めなかった場合はnull
     */
    public byte[] getCommand(String path) {
        File commandFile = new File(path);
        // A missing file has length 0, and opening it then throws, so getCommand returns null.
        byte[] byteBuf = new byte[(int) commandFile.length()];

        try (FileInputStream fis = new FileInputStream(commandFile)) {
            fis.read(byteBuf);
        } catch (IOException e) {
            byteBuf = null;
        }
        return byteBuf;
    }
}
