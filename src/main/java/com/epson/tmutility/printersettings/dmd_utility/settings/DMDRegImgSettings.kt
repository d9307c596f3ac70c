/*
 * Adapts one NVImage list to the IDMDSettings interface for registered images that each carry a
 * keycode. State and size totals come from the list, deletion removes all images through the
 * engine, and registration sends each image with its keycode. As with the frame settings,
 * isSaveUserSettings is false and both save methods return 101.
 */
package com.epson.tmutility.printerSettings.dmd_utility.settings

import android.graphics.BitmapFactory
import com.epson.tmutility.engines.dmd.IDMDEngine
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDImageManager
import java.io.Serializable

/**
 * 登録画像設定
 */
class DMDRegImgSettings : IDMDSettings, Serializable {
    // 登録画像
    var nvImage: NVImage = NVImage()

    /**
     * 設定変更が行われているかを返す
     * @return Boolean
     */
    override fun isChangeSettings(): Boolean = nvImage.getCount() != 0


    /**
     * 設定保存が可能かを返す
     * @return Boolean
     */
    override fun isSaveSettings(): Boolean = nvImage.isSaveSettings()

    /**
     * 画像の合計容量を返す
     * @return Int
     */
    override fun getTotalImageSize(): Int = nvImage.getTotalImageSize()

    /**
     * 初期値を保存する
     * @return Boolean
     */
    override fun isSaveUserSettings(): Boolean {
        return false
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {
        return 101
    }

    /**
     * 設定変更を初期値を保存・維持する
     * @param engine IDMDEngine
     * @return Int
     */
    override fun saveUserSettings(engine: IDMDEngine): Int {
        return 101
    }

    override fun deleteNVImage(engine: IDMDEngine): Int {
        var ret = 101

        // NV画像削除処理
        if (nvImage.getCount() != 0) {
            // DeleteAllImage is called only when the list has entries; an empty list returns 101.
            ret = engine.DeleteAllImage()
        }

        return ret
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        val dmdImageManager = DMDImageManager()

        // Starting at 0, unlike the frame settings, makes an empty list count as success and reset
        // the save state.
        var ret = 0

        for (i in 0 until nvImage.getCount()) {
            val info = nvImage.get(i)
            // A null entry ends the loop and keeps the previous result, which is 0 if it was the
            // first entry.
            if (info == null) {
                break
            }
            val bitmap = BitmapFactory.decodeFile(info.convertFilePath)
            if (bitmap == null) {
                // A file that cannot be decoded stops registration with 1, and later images are
                // not sent.
                ret = 1
                break
            }

            // Each image is sent with its keycode as bytes from String.toByteArray, which encodes
            // UTF-8; a null keycode throws NullPointerException at the !! before that image is
            // sent.
            val bmpData = dmdImageManager.getImageData(bitmap)

            // プリンタに画像データを送信
            ret = engine.RegistrationNVImage(
                    info.keycode!!.toByteArray(),
                    bmpData
            )
            // Stops at the first non-zero code, so only a run that ends with 0 resets the save
            // state below.
            if (ret != 0) {
                break
            }
        }
        if (ret == 0) {
            nvImage.resetSaveSettings()
        }

        return ret
    }

    /**
     * 最終登録画像の容量を返す
     * @return Int
     */
    override fun getLastImageSize(): Int {
        if (nvImage.getCount() != 0) {
            // Reports the size of the last entry, or 0 for an empty list or a null entry.
            val info = nvImage.get(nvImage.getCount() - 1)
            if (info != null) {
                return info.fileSize
            }
        }
        return 0
    }

    /**
     * 不要リソースの解放
     * @return void
     */
    override fun terminate() {
        nvImage.terminate()
    }
}
