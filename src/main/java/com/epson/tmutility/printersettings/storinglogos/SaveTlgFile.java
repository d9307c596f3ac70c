/*
 * Writes a list of logos into one .tlg file, in one of two layouts chosen at construction from the
 * app's logo setting. Without the GS L setting, the file starts with a three-byte header ending in
 * the logo count, followed by one FS graphic buffer per logo. With it, each logo is written as a
 * store command carrying its key codes. Each logo is first reloaded from its original image file
 * and converted for the saved printer. The base class's hooks supply the extension and message
 * IDs, and the fail message reports running out of memory when that caused the failure.
 */
package com.epson.tmutility.printersettings.storinglogos;

import android.content.Context;

import com.epson.tmutility.R;
import com.epson.tmutility.TMUtilityApplication;
import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.common.utility.AbsFileSave;
import com.epson.tmutility.common.utility.PrinterUtil;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.library.tmutilitylib.TMCommandCreator;
import com.epson.tmutility.library.tmutilitylib.TMLogoImage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * TLGファイルへ保存するクラス
 */
public class SaveTlgFile extends AbsFileSave {
    private Context mContext;                               //コンテキスト
    private List<LogoListItemData> mSaveLogoList;           //保存するロゴのリスト
    /**
     * Message ID for a specific failure; -1 means the generic failure message is used.
     */
    private int mMassageID;
    /**
     * Read once in the constructor, so a later change to the setting does not affect this
     * instance.
     */
    boolean mEnableGSLCommand;
    /**
     * コンストラクタ
     * @param context       コンテキスト
     * @param saveLogoList  保存する予定のロゴデータ
     */
    public SaveTlgFile(Context context, List<LogoListItemData> saveLogoList) {
        mContext = context;
        mSaveLogoList = saveLogoList;
        mMassageID = -1;
        mEnableGSLCommand = ((TMUtilityApplication) context.getApplicationContext()).getPrinterSettingStore().getLogoSettingData().getEnableGSLCommand();
    }

    /**
     * 上書きチェックを行わずに、保存を行う
     *
     * @param filePath ファイルフルパス
     * @return ファイルを保存し終わったら、true
     */
    public boolean saveFileWithNoCheck(String filePath) {
        // Calls saveFileImpl directly, without the overwrite confirmation named in the method.
        return saveFileImpl(filePath);
    }

    /**
     * ファイルの実際の保存を実装
     *
     * @param filePath ファイルフルパス
     * @return ファイルを保存し終わったら、true
     */
    @Override
    protected boolean saveFileImpl(String filePath) {

        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);

            //FSコマンドの場合は先頭にロゴ数を書き込む
            if (!mEnableGSLCommand) {
                // The logo count is cast to a byte, so only its low 8 bits are written.
                byte [] numberSaveData = {(byte)0x1c, (byte)0x71, (byte)mSaveLogoList.size()};
                fos.write(numberSaveData);
            }

            for(LogoListItemData logoData : mSaveLogoList) {
                //保存したロゴファイルのファイル構造に従い、データをセットする
                PrinterInfo printerInfo = AppPrefs.loadPrinterInfo(mContext);
                //リサイズした画像を取得
                TMLogoImage tmLogoImg = null;
                try {
                    tmLogoImg = PrinterUtil.createSupportedLogoImage(mContext, printerInfo, logoData.getOrgFullPathName());
                } catch (OutOfMemoryError ignore) {
                    ignore.printStackTrace();
                    mMassageID = R.string.CM_Message_OutOfMemoryError;
                    // Returning here leaves a partly written file; the finally block still closes
                    // the stream, and the stored message ID makes the failure report name the
                    // memory error.
                    return false;
                }

                TMCommandCreator creator = new TMCommandCreator();

                byte[] buf;
                if (!mEnableGSLCommand) {
                    buf = creator.GetFSLogoGraphicBuffer(tmLogoImg.getImageWidth(), tmLogoImg.getImageHeight(), tmLogoImg.getLogoData());
                }else {
                    // The legacy flag depends on the saved printer's model name, so the same logo
                    // may give different bytes on different printers.
                    buf = creator.GetLogoStoreCommand(logoData.getKc1(), logoData.getKc2(), tmLogoImg.getImageWidth(), tmLogoImg.getImageHeight(), tmLogoImg.getLogoData(), PrinterUtil.isUeLegacyGsLCommand(printerInfo.getPrinterName()));
                }
                fos.write(buf);
            }
            // Reached only when every logo was written; an IOException leaves the result false.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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

    /**
     * 対応しているファイル拡張子を取得。ピリオードも含む。
     *
     * @return ファイルに対応した拡張子
     */
    @Override
    protected String getSupportFileExtension() {
        return ".tlg";
    }

    /**
     * サポート外の拡張子だった時に出すメッセージの ID の取得
     *
     * @return サポート外の場合のメッセージ ID
     */
    @Override
    protected int getNotSupportMessageId() {
        return R.string.LG_Message_Invalid_File_Extension;
    }

    /**
     * 上書き確認の際のメッセージの ID の取得
     *
     * @return 上書き確認の際のメッセージ ID
     */
    @Override
    protected int getOverrideMessageId() {
        return R.string.LG_Message_Confirm_Overwrite_File;
    }

    /**
     * ファイルの保存が成功した場合のメッセージの ID の取得
     *
     * @return ファイル保存成功時のメッセージ ID
     */
    @Override
    protected int getSaveSuccessMessageId() {
        return R.string.LG_Message_Success_Save;
    }

    /**
     * ファイルの保存に失敗した場合のメッセージの ID の取得
     *
     * @return ファイル保存失敗時のメッセージ ID
     */
    @Override
    protected int getSaveFailMessageId() {
        // A message set by an earlier failure takes priority over the generic failure message.
        if (mMassageID != -1) {
            return mMassageID;
        }
        return R.string.LG_Message_Failed_To_Create_File;
    }
}
