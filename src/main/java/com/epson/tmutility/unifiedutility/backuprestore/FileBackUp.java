/*
 * AbsFileSave subclass for printer setting backups that supplies the .bak extension and the
 * message ids. saveFile builds a full path in the app's external files directory and passes it to
 * the base class.
 */
package com.epson.tmutility.unifiedutility.backuprestore;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.util.AbsFileSave;

import java.io.File;

public class FileBackUp extends AbsFileSave {

	@Override
	protected boolean saveFileImpl(String fileName) {

        boolean result = false;

        return result;
    }

	@Override
	protected String getSupportFileExtension() {
	  return ".bak";
	}

	@Override
	protected int getNotSupportMessageId() {
	  return R.string.CM_Message_Cannot_Support;
	}

	@Override
	protected int getOverrideMessageId() {
	  return R.string.LG_Message_Confirm_Overwrite_File;
	}

	@Override
	protected int getSaveSuccessMessageId() {
	  return R.string.SR_Massage_Success_Backup;
	}

	@Override
	protected int getSaveFailMessageId() {
	  return R.string.SR_Massage_Failed_To_Backup;
	}

	@Override
	public void saveFile(String clippedFileName, Context context){
		File rootFile = context.getExternalFilesDir(null);
		// Example: with the name settings and directory /x, the path passed on is /x/settings.
		String saveFilePath = rootFile.toString() + File.separatorChar + clippedFileName;
		super.saveFile(saveFilePath, context);
	}
}
