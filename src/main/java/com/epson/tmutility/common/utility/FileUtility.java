/*
 * Static helpers for files: listing names in a directory that end with an extension, checking
 * extensions and existence, and reading a content URI's bytes or display name. checkSupportFile is
 * the shared extension test used by the listing helpers and by AbsFileSave.
 */
package com.epson.tmutility.common.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtility {
    /**
     * Returns bare names, not paths, of every entry (directories too) whose path ends with the
     * extension; a missing path or a failed listing gives an empty list.
     */
    public static List<String> getTargetSpecFileList(String directoryPath, String targetSpec) {
        List<String> dataList = new ArrayList<>();
        File directory = new File(directoryPath);
        if (directory.isDirectory() && directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (checkSupportFile(file.getPath(), targetSpec)) {
                        dataList.add(file.getName());
                    }
                }
            }
        }
        return dataList;
    }

    public static List<String> getTargetSpecFileListFromSaveDir(Context context, String targetSpec) {
        // Lists the app's external files directory.
        return getTargetSpecFileList(context.getExternalFilesDir(null).toString(), targetSpec);
    }

    public static boolean checkSupportFile(String fileName, String extension) {
        if (fileName.isEmpty() || extension.isEmpty()) {
            return false;
        }
        boolean result = false;
        // Only the all-upper and all-lower forms in the default locale are tried, so a mixed-case
        // ending does not match.
        String fileXML = extension.toUpperCase(Locale.getDefault());
        String filexml = extension.toLowerCase(Locale.getDefault());
        if (fileName.endsWith(fileXML) || fileName.endsWith(filexml)) {
            result = true;
        }
        return result;
    }

    public static boolean isExistTargetFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static boolean hasExtension(String fileName) {
        // Finds the first char 46 at or after the last char 47; with no 47 the search starts at 0.
        // A match in the last position counts as no extension.
        int end = fileName.indexOf(46, fileName.lastIndexOf(47));
        if (end <= -1 || fileName.length() - end <= 1) {
            return false;
        }
        return true;
    }

    public static byte[] getContents(Uri uri, Context context) {
        int size;
        byte[] bitmapData = null;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            // Reads in 10240-byte chunks until read gives -1; any IOException, including a failed
            // open, makes the method return null.
            byte[] buf = new byte[10240];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                int read = is.read(buf, 0, buf.length);
                size = read;
                if (read == -1) {
                    break;
                }
                baos.write(buf, 0, size);
            }
            bitmapData = baos.toByteArray();
        } catch (IOException e) {
        }
        return bitmapData;
    }

    public static String getFileName(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Reads the display-name column of the first row only, or gives "" when there is no row.
        int nameIndex = cursor.getColumnIndex("_display_name");
        String name = cursor.moveToFirst() ? cursor.getString(nameIndex) : "";
        cursor.close();
        return name;
    }
}
