/*
 * Saves a backup under the app's external files directory: saveFile turns the given name into a
 * full path and hands it to AbsFileSave, while the overrides supply the .bak extension and the
 * message ids for overwrite, unsupported, failure and success.
 */
package com.epson.tmutility.printerSettings.backuprestore;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.common.utility.AbsFileSave;

import java.io.File;

public class FileBackUp extends AbsFileSave {

	@Override
	public void saveFile( String aDestFileName, Context aContext ) {
		// For example "settings.bak" becomes the external files directory, a separator, then
		// "settings.bak".
		String saveDestFileName = aContext.getExternalFilesDir(null).toString() + File.separatorChar + aDestFileName;
		super.saveFile( saveDestFileName, aContext );
	}

	@Override
	protected String getSupportFileExtension() {
		return ".bak";
	}

	@Override
	protected boolean saveFileImpl( String aDestPath ) {
		return false;
	}

	@Override
	protected int getOverrideMessageId() {
		return R.string.LG_Message_Confirm_Overwrite_File;
	}

	@Override
	protected int getNotSupportMessageId() {
		return R.string.CM_Message_Cannot_Support;
	}

	@Override
	protected int getSaveFailMessageId() {
		return R.string.SR_Massage_Failed_To_Backup;
	}

	@Override
	protected int getSaveSuccessMessageId() {
		return R.string.SR_Massage_Success_Backup;
	}

}
