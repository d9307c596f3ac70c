/*
 * Wraps the registration-image NVImage list and reports change, save and size state from it, in
 * the same way as BGFrameSettings. registrationNVImage writes each image to the engine under that
 * entry's keycode, and deleteNVImage removes all images. The customise and user-settings saves
 * return 101.
 */
package com.epson.tmutility.printersettings.dmdutility.settings

import android.graphics.BitmapFactory
import com.epson.tmutility.engine.customerdisplay.IDMDEngine
import com.epson.tmutility.printersettings.dmdutility.common.DMDImageManager
import java.io.Serializable

class DMDRegImgSettings: IDMDSettings, Serializable {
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
        // DeleteAllImage is called only when the list has entries; an empty list returns 101.
        return if (nvImage.count != 0) engine.DeleteAllImage() else 101
    }

    override fun registrationNVImage(engine: IDMDEngine): Int {
        // Starts at 0, so an empty list counts as success and clears the pending-save state.
        var result = 0
        val imageManager = DMDImageManager()
        for (index in 0 until nvImage.count) {
            val item = nvImage[index] ?: break
            val bitmap = BitmapFactory.decodeFile(item.convertFilePath)
            // An undecodable file stops the loop with code 1; images before it have already been
            // sent and returned 0.
            if (bitmap == null) {
                result = 1
                break
            }
            val imageData = imageManager.getImageData(bitmap)
            // Each image is registered under its own keycode, sent as the UTF-8 bytes that
            // toByteArray produces by default.
            result = engine.RegistrationNVImage(item.keycode.toByteArray(), imageData)
            if (result != 0) { break }
        }
        // Only a run in which every image returned 0 clears the pending-save state.
        if (result == 0) {
            nvImage.resetSaveSettings()
        }
        return result
    }

    override val lastImageSize: Int get() {
        return if (nvImage.count != 0) {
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
