/*
 * Holds the slideshow options and its image list. It registers each image on the display through
 * the engine and applies the play and switching-time options. A pending save comes from the change
 * flag or from the image list's own flag. A registration returning 0 clears both flags, while a
 * customize save returning 0 clears only the option flag.
 */
package com.epson.tmutility.printersettings.dmdutility.settings

import android.graphics.BitmapFactory
import com.epson.tmutility.engine.customerdisplay.IDMDEngine
import com.epson.tmutility.printersettings.dmdutility.common.DMDImageManager
import java.io.Serializable

class SlideShowSettings : IDMDSettings, Serializable {

    var isChangeSlideshow = false
        set(change) {
            field = change
            if (change) {
                mIsSaveSettings = true
            }
        }
    private var mIsSaveSettings = false

    var autoPlay = true
    var imageChangeTime = 3
    var nvImage = NVImage()

    override val isChangeSettings: Boolean
        get() = nvImage.count != 0 || isChangeSlideshow

    override val isSaveSettings: Boolean
        get() {
            if (mIsSaveSettings) {
                if (!isChangeSettings) {
                    mIsSaveSettings = false
                }
            }

            return mIsSaveSettings || nvImage.isSaveSettings
        }

    override val isSaveUserSettings: Boolean
        get() = false

    override fun deleteNVImage(engine: IDMDEngine): Int {
        var result = 101
        // With no images, the engine is not called and 101 is returned.
        if (nvImage.count != 0) {
            result = engine.DeleteSlideShowImage()
        }
        return result
    }

    override val totalImageSize: Int
        get() = nvImage.totalImageSize

    override val lastImageSize: Int
        get() = if (nvImage.count != 0) {
            // The size of the last record, which the aggregate uses to scale its wait after
            // registration.
            nvImage.get(nvImage.count - 1)?.fileSize?:0
        } else {
            0
        }

    override fun registrationNVImage(engine: IDMDEngine): Int {

        val mgr = DMDImageManager()
        var result = 101
        val count = nvImage.count

        // Images are numbered 0, 1, 2 in list order. A decode failure or a non-zero engine result
        // stops the loop and leaves the earlier images registered.
        var imageNo: Byte = 0
        for (i in 0 until count) {
            val imageInfo = nvImage.get(i) ?: break
            val bitmap = BitmapFactory.decodeFile(imageInfo.convertFilePath)
            if (null == bitmap) {
                result = 1
                break
            }
            val data = mgr.getImageData(bitmap)
            result = engine.RegistrationSlideShowImage(imageNo, data)
            if (result != 0) {
                break
            }
            imageNo++
        }

        // With an empty list the result stays 101, so both flags stay as they are.
        if ( result == 0 ){
            nvImage.resetSaveSettings()
            mIsSaveSettings = false
        }

        return result
    }

    override fun saveUserSettings(engine: IDMDEngine): Int {
        return 101
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {

        var result = 101

        do {
            if (isChangeSlideshow) {
                result = engine.SlideShow(autoPlay)
                if (result != 0) {
                    break
                }
                // toByte keeps only the low 8 bits of imageChangeTime.
                result = engine.SetSlideShowSwitchingTime(imageChangeTime.toByte())
                if (result != 0) {
                    break
                }
            }
        } while (false)

        if (result == 0) {
            mIsSaveSettings = false
        }

        return result
    }

    override fun terminate() {
        nvImage.terminate()
    }
}
