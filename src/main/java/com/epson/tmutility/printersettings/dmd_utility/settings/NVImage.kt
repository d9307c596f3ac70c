/*
 * Keeps an ordered list of image entries with a pending-save flag, and deletes their source files
 * on request. The one-argument add raises the flag, an empty list clears it, and resetSaveSettings
 * clears it after the caller has registered the images. Indexed access checks only the upper
 * bound, so ids must be non-negative.
 */
package com.epson.tmutility.printerSettings.dmd_utility.settings

import com.epson.tmutility.printerSettings.dmd_utility.registration_image.KeycodeManager

import java.io.File
import java.io.Serializable

class NVImage : Serializable {

    companion object {
        const val intentKey = "intentKey_NVImage"
    }

    class ImageInfo : Serializable {
        var width = 0
        var height = 0
        var fileSize = 0
        var originalFileName = ""
        var convertFilePath = ""
        var keycode = ""
    }

    private var mIsSaveSettings = false
    private val mImageInfoList = ArrayList<ImageInfo>()


    fun isSaveSettings(): Boolean {
        if (mIsSaveSettings && mImageInfoList.size == 0) {
            mIsSaveSettings = false
        }
        return mIsSaveSettings
    }

    fun resetSaveSettings() {
        mIsSaveSettings = false
    }

    fun getCount(): Int {
        return mImageInfoList.size
    }

    /**
     * イメージファイル情報を追加
     */
    fun add(imageInfo: ImageInfo) {
        mImageInfoList.add(imageInfo)
        mIsSaveSettings = true
    }

    /**
     * イメージファイル情報を追加
     * @param id 追加先のID
     */
    fun add(id: Int, imageInfo: ImageInfo) {
        // Unlike add(imageInfo), this does not raise the pending-save flag, and an id above the
        // current size makes ArrayList throw.
        mImageInfoList.add(id, imageInfo)
    }

    /**
     * イメージファイル情報を更新
     * @param id 追加先のID
     */
    fun update(id: Int, imageInfo: ImageInfo) {
        if (mImageInfoList.size > id) {
            mImageInfoList[id] = imageInfo
        }
    }

    fun get(id: Int): ImageInfo? {
        var result: ImageInfo? = null
        if (mImageInfoList.size > id) {
            result = mImageInfoList[id]
        }
        return result
    }

    fun delete(id: Int) {
        if (mImageInfoList.size > id) {
            // The file is removed before the entry, because deleteFile looks the entry up by the
            // same id.
            deleteFile(id)
            mImageInfoList.removeAt(id)
        }
        if (mImageInfoList.size == 0) {
            mIsSaveSettings = false
        }
    }

    fun terminate() {
        // Only the files are deleted; the entries stay in the list, so counts and sizes are
        // unchanged.
        for (index in 0 until mImageInfoList.size) {
            deleteFile(index)
        }
    }

    fun getTotalImageSize(): Int {
        var result = 0
        for (info in mImageInfoList) {
            result += info.fileSize
        }
        return result
    }

    fun isDuplicateKeycode(keycode: String?): Boolean {
        var result = false
        for (info in mImageInfoList) {
            // keycode must not be null, because !! throws on it.
            if (info.keycode.compareTo(keycode!!) == 0) {
                result = true
                break
            }
        }
        return result
    }

    fun getUniqueKeycode(): String {
        val keycodeManager = KeycodeManager()
        // Starts from the keycode of a new KeycodeManager and calls countUp until no entry holds
        // the current keycode.
        while (true) {
            var EXIST = false
            for (info in mImageInfoList) {
                if (info.keycode.compareTo(keycodeManager.keycode) == 0) {
                    EXIST = true
                    break
                }
            }
            if (!EXIST) {
                break;
            }
            keycodeManager.countUp()
        }
        return keycodeManager.keycode
    }

    private fun deleteFile(id: Int) {
        val info = get(id)
        if (info != null) {
            // Only originalFileName is deleted, and convertFilePath is left on disk.
            val file = File(info.originalFileName)
            if (file.exists()) {
                file.delete()
            }
        }
    }

}
