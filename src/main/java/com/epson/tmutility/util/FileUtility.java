/*
 * Lists and tests files by folder and name suffix. getTargetSpecFileListFromSaveDir resolves the
 * app's external files folder and hands it to getTargetSpecFileList. That method keeps each folder
 * entry whose path passes checkSupportFile.
 */
package com.epson.tmutility.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * FileUtility class
 */
public class FileUtility {

  /**
   * 指定したフォルダ内にある指定した拡張子を持つファイル名リストを返す
   * @param dir ディレクトリ
   * @param extension 拡張子
   * @return ファイル名リスト
   */
	  public static List<String> getTargetSpecFileList(String dir, String extension){
	  List<String> files=new ArrayList<String>();
	  
    File f = new File(dir);
    // Returns an empty list, not null, when the path is missing, is not a folder, or listFiles
    // returns null.
    if(f.isDirectory() && f.exists()) {
      File[] names = f.listFiles();

      if(names != null) {
        for(File name : names) {
          if(checkSupportFile(name.getPath(), extension)) {
            // Only the bare name is collected, so callers must join it back onto dir to open the
            // file.
            files.add(name.getName());
          }
        }
      }
     
    }
     return files;
     
  }

  /**
   * ファイルがあるか
   * @param path
   * @return
   */
  public static boolean isExistTargetFile(String path) {
    File f = new File(path);
    if(f.exists()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 拡張子があるか
   * @param path
   * @return
   */
  public static boolean hasExtension(String path) {
    int filenameIndex = path.lastIndexOf('/');

    // With no slash, lastIndexOf gives -1, which indexOf treats as 0, so the whole path is
    // searched. A dot counts only if at least one character follows it: "a/b." gives false and
    // "a/b.txt" gives true.
    int extensionIndex = path.indexOf('.', filenameIndex);
    if(extensionIndex > -1) {
      if(path.length() - extensionIndex > 1 ) {
        return true;
      }
    }
    return false;
  }

  /**
   * プリンターから参照可能なフォルダ内の指定した全ファイルリストを返す
   */
	public static List<String> getTargetSpecFileListFromSaveDir(Context context, String extension) {  
		
        List<String> files;  
        
        File f=context.getExternalFilesDir(null);
        files = getTargetSpecFileList(f.toString(), extension);  
        return files;  
    }  
  /**
   * ファイル拡張子確認
   */
  public static boolean checkSupportFile(String path, String extension) {
    if(path.isEmpty() || extension.isEmpty()) {
      return false;
    }

    // Only the all-upper and all-lower forms are tried, so for ".png" a file ending ".Png" matches
    // neither. An empty path or extension gives false.
    String targetExtensionUpper = extension.toUpperCase(Locale.getDefault());
    String targetExtensionlower = extension.toLowerCase(Locale.getDefault());

    return path.endsWith(targetExtensionUpper) || path.endsWith(targetExtensionlower);
  }
}
