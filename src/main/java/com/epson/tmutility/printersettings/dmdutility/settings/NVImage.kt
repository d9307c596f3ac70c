/*
 * Keeps an ordered list of image records for slideshow registration. It tracks whether the list
 * holds unsaved additions, totals the records' file sizes and hands out keycodes not yet in use.
 * The pending-save flag is raised only by add without an index, and it drops whenever the list
 * becomes empty. Removing or terminating also deletes each affected record's original file from
 * disk.
 */
package com.epson.tmutility.printersettings.dmdutility.settings

import com.epson.tmutility.printersettings.dmdutility.registrationimage.KeycodeManager
import java.io.File
import java.io.Serializable

class NVImage : Serializable {
    private var mIsSaveSettings = false

    val isSaveSettings: Boolean
        get() {

            if (mIsSaveSettings) {
                if (mImageInfoList.size == 0) {
                    mIsSaveSettings = false
                }
            }
            return mIsSaveSettings
        }

    fun resetSaveSettings() {
        mIsSaveSettings = false
    }


    private val mImageInfoList = ArrayList<ImageInfo>()

    val count: Int
        get() = mImageInfoList.size

    fun add(imageInfo: ImageInfo) {
        mImageInfoList.add(imageInfo)
        mIsSaveSettings = true
    }

    /**
     * Unlike add without an index, this does not raise the pending-save flag.
     */
    fun add(id: Int, imageInfo: ImageInfo) {
        mImageInfoList.add(id, imageInfo)
    }

    fun update(id: Int, imageInfo: ImageInfo) {
        if (mImageInfoList.size > id) {
            mImageInfoList[id] = imageInfo
        }
    }

    operator fun get(id: Int): ImageInfo? {

        var imageInfo: ImageInfo? = null

        if (mImageInfoList.size > id) {
            imageInfo = mImageInfoList[id]
        }

        return imageInfo
    }

    fun delete(id: Int) {

        if (mImageInfoList.size > id) {

            // Runs before removeAt because deleteFile looks the record up by the same index.
            deleteFile(id)
            mImageInfoList.removeAt(id)
        }

        if (mImageInfoList.size == 0) {
            mIsSaveSettings = false
        }
    }

    fun terminate() {
        val size = mImageInfoList.size
        // The files are deleted, but the records stay in the list.
        for (i in 0 until size) {
            deleteFile(i)
        }
    }

    val totalImageSize: Int
        get() {
            var size = 0
            for (info in mImageInfoList) {
                size += info.fileSize
            }
            return size
        }

    fun isDuplicateKeycode(keycode: String?): Boolean {

        var result = false

        for (info in mImageInfoList) {
            // A null keycode throws here through !!, but only when the list is non-empty.
            if (info.keycode.compareTo(keycode!!) == 0) {
                result = true
                break
            }
        }
        return result

    }

    fun getUniqueKeycode(): String {
        val mgr = KeycodeManager()

        loop@while (true) {
            // After each countUp the scan restarts from the first record, so the keycode returned
            // matches no record at all.
            for (info in mImageInfoList) {
                if (info.keycode.compareTo(mgr.keycode) == 0) {
                    mgr.countUp()
                    continue@loop
                }
            }
            break
        }
        return mgr.keycode
    }

    private fun deleteFile(id: Int) {

        val imageInfo = get(id)
        if (imageInfo != null) {
            val fileName = imageInfo.originalFileName

            val f = File(fileName)
            if (f.exists()) {
                f.delete()
            }
        }
    }

    class ImageInfo : Serializable {
        var width: Int = 0
        var height: Int = 0
        var fileSize: Int = 0
        var originalFileName: String = ""
        var convertFilePath: String = ""
        var keycode: String = ""
    }

    companion object {
        const val intentKey = "intentKey_NVImage"
    }
}
