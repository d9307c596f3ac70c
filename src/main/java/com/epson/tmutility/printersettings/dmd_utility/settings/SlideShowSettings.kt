/*
 * Holds the slideshow play options and the slideshow images, and writes them to the printer
 * through IDMDEngine. Pending work is tracked in two places: its own flag for the play options and
 * the NVImage flag for the images. isSaveSettings reports either one. A successful image
 * registration clears both flags, while a successful saveCustomizeSettings clears only its own.
 */
package com.epson.tmutility.printerSettings.dmd_utility.settings

import android.graphics.BitmapFactory

import com.epson.tmutility.engines.dmd.IDMDEngine
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDImageManager

import java.io.Serializable

class SlideShowSettings : IDMDSettings, Serializable {

    var isChangeSlideshow: Boolean = false
    set(value) {
        field = value
        if (value) {
            mIsSaveSettings = true
        }
    }

    private var mIsSaveSettings = false

    var autoPlay = true
    var imageChangeTime = 3
    var nvImage = NVImage()


    ///////////////////////////////////////////////////////////
    // public
    ///////////////////////////////////////////////////////////
    override fun isChangeSettings(): Boolean {
        // Having any image counts as a change, so isSaveSettings keeps the play-options flag while
        // images exist.
        return (nvImage.getCount() != 0 || isChangeSlideshow)
    }

    override fun isSaveSettings(): Boolean {
        if (mIsSaveSettings && !isChangeSettings()) {
            mIsSaveSettings = false
        }
        return mIsSaveSettings || nvImage.isSaveSettings()
    }

    override fun isSaveUserSettings(): Boolean {
        return false
    }

    override fun getTotalImageSize(): Int {
        return nvImage.getTotalImageSize()
    }

    override fun getLastImageSize(): Int {
        var result = 0
        if (nvImage.getCount() != 0) {
            // The fileSize of the last list entry is what DMDSettings uses to size its wait after
            // registration.
            val info = nvImage.get(nvImage.getCount() - 1)
            if (info != null) {
                result = info.fileSize
            }
        }
        return result
    }

    override fun deleteNVImage(engine: IDMDEngine): Int {
        var result = 101
        if (nvImage.getCount() != 0) {
            result = engine.DeleteSlideShowImage()
        }
        return result
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        var result = 101
        var registrationNo = 0
        val dmdImageManager = DMDImageManager()

        for (index in 0 until nvImage.getCount()) {
            val info = nvImage.get(index)
            if (info == null) {
                // この状態はあり得ない
                break
            }

            // Images are sent from convertFilePath, and a file that cannot be decoded stops the
            // loop with result 1.
            val bitmap = BitmapFactory.decodeFile(info.convertFilePath)
            if (bitmap == null) {
                // ファイルが壊れている場合が考えられる
                result = 1
                break
            }

            result = engine.RegistrationSlideShowImage(registrationNo.toByte(), dmdImageManager.getImageData(bitmap))
            if (result != 0) {
                break
            }

            ++registrationNo
            // Wraps the number to a byte: after 127 the next value is 128.toByte(), which is -128.
            registrationNo = registrationNo.toByte().toInt()
        }

        // With no images the result stays 101 and neither flag is cleared.
        if (result == 0) {
            nvImage.resetSaveSettings()
            mIsSaveSettings = false
        }
        return result
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {
        var result = 101

        if (isChangeSlideshow) {
            // スライドショー
            result = engine.SlideShow(autoPlay)
            // The switching time is sent only after SlideShow has returned 0, and toByte keeps the
            // low 8 bits, so values over 127 are sent as negative bytes.
            if (result == 0) {
                // スライド切り替え時間
                result = engine.SetSlideShowSwitchingTime(imageChangeTime.toByte())
            }
        }

        if (result == 0) {
            mIsSaveSettings = false
        }
        return result
    }

    override fun saveUserSettings(engine: IDMDEngine): Int {
        return 101
    }

    override fun terminate() {
        nvImage.terminate()
    }

}
