/*
 * Writes a list of logos into a .tlg file as printer command bytes, for use by the AbsFileSave
 * flow. The constructor captures the GS l flag from the application's printer setting store, and
 * that flag picks the file format. Without GS l, a three-byte header carrying the logo count comes
 * first, then one FS graphic buffer per logo. With GS l, each logo becomes a GS l store command
 * carrying its KC1/KC2 key code. An out-of-memory error while building an image stops the write
 * and selects a dedicated failure message.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import android.content.Context;

import com.epson.tmutility.PrinterInfo;
import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.util.AbsFileSave;
import com.epson.tmutility.util.AppPrefs;
import com.epson.tmutility.util.LogoSettingData;
import com.epson.tmutility.util.PrinterUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SaveTlgFile extends AbsFileSave {

	/**
	 * Items are written in list order; the list size also goes into the non-GS l header.
	 */
	private List<LogoListItemData> mSaveLogoList;
	private Context mContext;
	/**
	 * -1 means no specific failure, so getSaveFailMessageId falls back to the generic text.
	 */
	private int mMassageID;
	boolean mEnableGSLCommand = false;

	/**
	 * コンストラクタ
	 * @param context: ダイアログ表示用のcontext
	 * @param saveLogoList: 保存するプリンタのロゴ情報のList
	 */
	public SaveTlgFile(Context context, List<LogoListItemData> saveLogoList) {
		this.mContext = context;
		this.mSaveLogoList = saveLogoList;
		this.mMassageID = -1;

		TMUtilityApplication application = (TMUtilityApplication) context.getApplicationContext();
		LogoSettingData latestLogoData = application.getPrinterSettingStore().getLogoSettingData();
		mEnableGSLCommand = latestLogoData.getEnableGSLCommand();
	}
	
	/**
	 * Writes straight to the given path through saveFileImpl.
	 */
	public boolean saveFileWithNoCheck(String inputFilePath) {
		return saveFileImpl(inputFilePath);
	}
	
	@Override
	protected boolean saveFileImpl(String inputFilePath) {
		boolean result = true;
		FileOutputStream fos = null;
		byte[] buffer = null;

		try {
			fos = new FileOutputStream(inputFilePath);
			if(!mEnableGSLCommand) {
				// The count is cast to a byte, so only its low 8 bits are written; for example, 3
				// logos give 1C 71 03, and 256 logos give a count of 0.
				byte byLen = (byte)mSaveLogoList.size();
				byte[] byLogoNumber = {0x1c,0x71,byLen};
				fos.write(byLogoNumber);
			}
			for (LogoListItemData itemData : mSaveLogoList) {
				// Printer info is reloaded from preferences for each item.
				PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(mContext);
				TMLogoImage logoData;
				// 保存用のイメージを作成する
				try {
					logoData = PrinterUtil.createSupportedLogoImage(mContext, printerInfo, itemData.getOrgFullPathName());
				} catch (OutOfMemoryError oom) {
					result = false;
					oom.printStackTrace();
					mMassageID = R.string.CM_Message_OutOfMemoryError;
					break;
				}
				
				TMCommandCreator commandCreator = new TMCommandCreator();
				// Uses the same flag as the header, so the record format always matches the header
				// choice.
				if(!mEnableGSLCommand) {
					buffer = commandCreator.GetFSLogoGraphicBuffer(logoData.getImageWidth(), logoData.getImageHeight(),logoData.getLogoData());
				} else {
					buffer = commandCreator.GetLogoStoreCommand(itemData.getKc1(), itemData.getKc2(), logoData.getImageWidth(), logoData.getImageHeight(),logoData.getLogoData(),PrinterUtil.isUeLegacyGsLCommand(printerInfo.getPrinterName()));
				}

				fos.write(buffer);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			// The stream is closed on every path, including after a break or an exception.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	protected String getSupportFileExtension() {
		return ".tlg";
	}

	@Override
	protected int getNotSupportMessageId() {
		return R.string.LG_Message_Invalid_File_Extension;
	}

	@Override
	protected int getOverrideMessageId() {
		return R.string.LG_Message_Confirm_Overwrite_File;
	}

	@Override
	protected int getSaveSuccessMessageId() {
		return R.string.LG_Message_Success_Save;
	}

	@Override
	protected int getSaveFailMessageId() {
		// Returns the recorded out-of-memory message when set, otherwise the generic file-creation
		// failure.
		return this.mMassageID != -1 ? this.mMassageID : R.string.LG_Message_Failed_To_Create_File;
	}
}
