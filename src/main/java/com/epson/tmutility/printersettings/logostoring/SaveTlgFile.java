/*
 * Writes the logos in a list into one .tlg file as raw printer command bytes, with the AbsFileSave
 * base class driving the save. The constructor reads once, from the application's printer setting
 * store, whether the GS L command format is enabled. That flag picks the file layout for the whole
 * save. For each logo, the source image is turned into printer-ready logo data through PrinterUtil
 * using the saved printer info, then wrapped into a command by TMCommandCreator. Failures come
 * back as false, and getSaveFailMessageId chooses the message the base class shows.
 */
package com.epson.tmutility.printerSettings.logostoring;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.TMCommandCreator;
import com.epson.tmutility.TMLogoImage;
import com.epson.tmutility.base.AbsFileSave;
import com.epson.tmutility.commons.AppPrefs;
import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.PrinterSettingStore;
import com.epson.tmutility.util.PrinterUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SaveTlgFile extends AbsFileSave {
    private List<LogoListItemData> mSaveLogoList;
    private Context mContext;
    /**
     * Read once per instance in the constructor; a later change to the setting does not affect
     * this object.
     */
    boolean mEnableGSLCommand = false;

    // 保存失敗時に表示するメッセージID（-1の場合は既定のメッセージ）
    private int mMassageID = -1;

    public SaveTlgFile(Context context, List<LogoListItemData> saveLogoList){
        mContext = context;
        mSaveLogoList = saveLogoList;
        mMassageID = -1;

        // GSLコマンドの設定情報を取得
        TMUtilityApplication app = (TMUtilityApplication) context.getApplicationContext();
        PrinterSettingStore store = app.getPrinterSettingStore();
        mEnableGSLCommand = store.getLogoSettingData().getEnableGSLCommand();
    }

    /**
     * Public entry that calls saveFileImpl directly, so no base-class step runs before or after
     * it.
     */
    public boolean saveFileWithNoCheck(String outFilePath){
        return saveFileImpl(outFilePath);
    }

    @Override
    protected boolean saveFileImpl(String outFilePath) {
        FileOutputStream fos = null;
        boolean bRet = true;

        try {
            fos = new FileOutputStream(outFilePath);
            // The FS-format file starts with a three-byte header: 0x1C, 'q', then n. n is the logo
            // count cast to one byte, so only its low 8 bits are written.
            if(!mEnableGSLCommand) {
                byte[] cmdLogoNum = {0x1C, 'q', 0x00};
                cmdLogoNum[2] = (byte) mSaveLogoList.size();
                fos.write(cmdLogoNum);
            }

            for (LogoListItemData data : mSaveLogoList) {
                PrinterInfo pInfo = AppPrefs.loadPrinterInfo(mContext);
                TMLogoImage scImage;
                try {
                    scImage = PrinterUtil.createSupportedLogoImage(
                            mContext, pInfo, data.getOrgFullPathName());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    mMassageID = R.string.CM_Message_OutOfMemoryError;
                    bRet = false;
                    return bRet;
                }

                TMCommandCreator commandCreator = new TMCommandCreator();
                byte[] cmd;
                // In FS format, each logo follows the count header as a graphic buffer without key
                // codes, in list order.
                if(!mEnableGSLCommand) {
                    cmd = commandCreator.GetFSLogoGraphicBuffer(
                            scImage.getImageWidth(),
                            scImage.getImageHeight(),
                            scImage.getLogoData());
                    fos.write(cmd);
                } else {
                    // In GS L format there is no header. Each logo carries its own key codes kc1
                    // and kc2, and the command form depends on whether this printer name is one
                    // that uses the legacy GS L variant.
                    boolean isLegacy = PrinterUtil.isUeLegacyGsLCommand(pInfo.getPrinterName());
                    cmd = commandCreator.GetLogoStoreCommand(
                            data.getKc1(),
                            data.getKc2(),
                            scImage.getImageWidth(),
                            scImage.getImageHeight(),
                            scImage.getLogoData(),
                            isLegacy);
                    fos.write(cmd);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bRet = false;
        } catch (IOException e) {
            e.printStackTrace();
            bRet = false;
        } finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bRet;
    }

    @Override
    protected int getSaveFailMessageId() {
        // Uses the generic file-creation message unless an out-of-memory save set a specific one.
        return (mMassageID != -1) ?
                mMassageID : R.string.LG_Message_Failed_To_Create_File;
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
    protected String getSupportFileExtension() {
        return ".tlg";
    }

}
