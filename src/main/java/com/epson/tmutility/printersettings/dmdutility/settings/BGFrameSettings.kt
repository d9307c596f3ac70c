/*
 * Keeps the frame-image settings as one NVImage list and implements IDMDSettings over it. The
 * change, save and size properties read that list, and deleteNVImage and registrationNVImage send
 * it through the engine's frame-image calls. The customise and user-settings saves return 101
 * without using the engine.
 */
package com.epson.tmutility.printersettings.dmdutility.settings

import android.graphics.BitmapFactory
import com.epson.tmutility.engine.customerdisplay.IDMDEngine
import com.epson.tmutility.printersettings.dmdutility.common.DMDImageManager
import java.io.Serializable

class BGFrameSettings: IDMDSettings, Serializable {
    var nvImage = NVImage()
    override val isChangeSettings: Boolean get() { return nvImage.count != 0 }

    override val isSaveSettings: Boolean get() {
        return nvImage.isSaveSettings
    }

    override val isSaveUserSettings: Boolean get() {
        return false
    }

    override val totalImageSize: Int get() {
        return nvImage.totalImageSize
    }

    override fun deleteNVImage(engine: IDMDEngine): Int {
        // An empty list returns 101 without calling the engine.
        return if (nvImage.count != 0) engine.DeleteFrameImage() else 101
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        // Starting at 101 means an empty list returns 101 and keeps the save state; otherwise the
        // result is that of the last image attempted.
        var result = 101
        val imageManager = DMDImageManager()
        for (index in 0 until nvImage.count) {
            // A null entry ends the loop and keeps the result reached so far.
            val item = nvImage[index] ?: break
            val bitmap = BitmapFactory.decodeFile(item.convertFilePath)
            if (bitmap == null) {
                // A file that BitmapFactory cannot decode aborts with code 1.
                result = 1
                break
            }
            result = engine.RegistrationFrameImage(imageManager.getImageData(bitmap))
            if (result != 0) { break }
        }
        // The pending-save state is cleared only after every image registered with code 0.
        if (result == 0) {
            nvImage.resetSaveSettings()
        }
        return result
    }

    override val lastImageSize: Int get() {
        return if (nvImage.count != 0) {
            // Size of the last entry, or 0 when that entry is null.
            nvImage[nvImage.count - 1]?.fileSize ?: 0
        } else {
            0
        }
    }

    override fun saveCustomizeSettings(engine: IDMDEngine): Int {
        return 101
    }

    override fun saveUserSettings(engine: IDMDEngine): Int {
        return 101
    }

    override fun terminate() {
        nvImage.terminate()
    }
}
