package com.epson.tmutility.printerSettings.dmd_utility.common

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * Image helpers for DMD: resolve a Uri, decode, check and fit images within 800x480 in either
 * orientation, and save them as PNG.
 */
class DMDImageManager {

    private val MAX_IMAGE_SIZE_800 = 800

    private val MAX_IMAGE_SIZE_480 = 480

    companion object {

        /**
         * getDataColumn
         * @param context The context.
         * @param uri The Uri to query.
         * @param selection (Optional) Filter used in the query.
         * @param selectionArgs (Optional) Selection arguments used in the query.
         * @return The value of the display name column.
         */
        private  fun getDataColumn(
                context: Context, uri : Uri, selection : String?,selectionArgs : Array<String>?): String {

            // Only the display name column is read, so the value returned is that name.
            val column = MediaStore.MediaColumns.DISPLAY_NAME
            val projection : Array<String> = arrayOf(column)
            val cursor = context.getContentResolver().query(
                uri,
                projection,
                selection,
                selectionArgs,
                null
            )
            cursor?.use {
                if(it.moveToFirst()) {
                    return it.getString(it.getColumnIndexOrThrow(column))
                }
            }
            // Empty string when the query gives no cursor or no rows.
            return ""
        }

    }

    /**
     * getPathFromUri
     * @param context The context.
     * @param uri The Uri to query.
     * @return get path.
     */
    public fun getPathFromUri(context: Context, uri: Uri): String {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // Document ids have the form "type:rest"; split[1] is read below for external storage
            // and media documents.
            val split = docId.split(":")
            if(docId.startsWith("raw:")) {
                return docId.replaceFirst("raw:".toRegex(), "")
            }
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents" == uri.authority) {
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    return "${Environment.getExternalStorageDirectory()}/${split[1]}"
                }

                return "/storage/${type}/${split[1]}"
            }
            // DownloadsProvider
            else if ("com.android.providers.downloads.documents" == uri.authority) {
                // The downloads document id is parsed as a number; a non-numeric id is looked up
                // on the document Uri itself.
                val id = docId.toLongOrNull() ?: return getDataColumn(context, uri, null, null)
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id)
                return getDataColumn(context, contentUri, null, null)
            }
            var selection: String? = null
            var selectionArgs: Array<String>? = null
            // MediaProvider
            if ("com.android.providers.media.documents" == uri.authority) {
                selection = "_id=?"
                selectionArgs = arrayOf(split[1])
                return getDataColumn(context, MediaStore.Files.getContentUri("external"), selection, selectionArgs)
            }
        }
        // MediaStore (and general)
        else if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        }
        // File
        else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path ?: ""
        }

        // Empty string for any other authority or scheme.
        return ""
    }

    /**
     * getBitmap
     * @param context The context.
     * @param uri The Uri to query.
     * @return Resolve image to bitmap data
     */
    fun getBitmap(context: Context, uri: Uri) : Bitmap? {
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            // Buffer the stream for reading the image
            val bufferedInputStream = BufferedInputStream(inputStream)
            // Returns null when the data cannot be decoded; a missing file also gives null.
            val bitmap = BitmapFactory.decodeStream(bufferedInputStream)
            return bitmap

        } catch (e : FileNotFoundException) {

        }
        return null
    }

    /**
     * getImageData
     * @param bitmap
     * @return image data.
     */
    fun getImageData(bitmap: Bitmap) : ByteArray? {
        var data :ByteArray? = null
        try {
            val arr = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, arr)
            data = arr.toByteArray()
            arr.close()
        } catch (e: IOException) {

        }
        return data
    }

    /**
     * checkImageSize
     * @param bitmap
     * @return OK:true, NG:false
     */
    fun checkImageSize(bitmap: Bitmap): Boolean{

        val size = intArrayOf(bitmap.width, bitmap.height);
        // Passes if the image fits 800x480 landscape or 480x800 portrait; e.g. 600x700 fails both.
        if(MAX_IMAGE_SIZE_800 >= size[0] && MAX_IMAGE_SIZE_480 >= size[1] ||
            MAX_IMAGE_SIZE_480 >= size[0] && MAX_IMAGE_SIZE_800 >= size[1] ){
            return true
        }
        return false
    }

    /**
     * resize
     * @param bitmap
     * @param width
     * @param height
     * @return Resize image with resize width and height
     */
    fun resize(bitmap: Bitmap, width: Int, height: Int ): Bitmap{
        val resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        return resizeBitmap
    }

    /**
     * resize
     * @param bitmap
     * @return Resize image with auto adjust resize width and height
     */
    fun resize(bitmap: Bitmap): Bitmap {
        // size is both the input and the output of getResizeSize, which overwrites it with the
        // target dimensions.
        val size = intArrayOf(bitmap.width, bitmap.height);
        //If Horizontal, Reset as 480
        if(size[0] >= size[1]){
            getResizeSize(size, size,
                MAX_IMAGE_SIZE_800, MAX_IMAGE_SIZE_480)

        }else{
            getResizeSize(size, size,
                MAX_IMAGE_SIZE_480, MAX_IMAGE_SIZE_800)
        }

        return resize(bitmap, size[0], size[1])
    }

    /**
     * convertPNG
     * @param bitmap
     * @return Convert bitmap to PNG format
     */
    fun convertPNG(bitmap: Bitmap): Bitmap {
        val arr = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, arr)
        // Round-trips through PNG encoding, so the returned bitmap is decoded from the PNG data.
        var pngBitmap = BitmapFactory.decodeByteArray(arr.toByteArray(), 0, arr.size())
        try {
            arr.close()
        } catch (e: IOException) {

        }
        return pngBitmap
    }

    /**
     * getResizeSize
     * @param originSize Before resize size
     * @param resizeSize After resize size
     * @param maxWidth Max width
     * @param maxHeight Max height
     * @return new size to resize
     */
    private fun getResizeSize(originSize: IntArray,
                              resizeSize: IntArray,
                              maxWidth: Int,
                              maxHeight: Int){
        // original width and height
        val rawWidth = originSize[0]
        val rawHeight = originSize[1]

        // resized width and height
        var newWidth = maxWidth
        var newHeight = maxHeight

        // Square images are bounded by the box's shorter side: 1000x1000 becomes 480x480, while
        // 300x300 keeps its size.
        if (rawWidth == rawHeight) {
            if (newWidth < newHeight) newHeight = newWidth
            if (rawHeight > newHeight) {
                newWidth = newHeight
                newHeight = newWidth
            } else {
                newWidth = rawWidth
                newHeight = rawHeight
            }
        } else if (rawHeight > newHeight) {
            // Height is limited first and width scaled by the same ratio; if the width then
            // exceeds maxWidth, both shrink again. E.g. 2000x600 in 800x480 gives 1600 wide, then
            // 800x240.
            newWidth = (rawWidth * (newHeight * 1.0 / rawHeight)).toInt()
            if (newWidth > maxWidth) {
                newHeight = (newHeight * (maxWidth * 1.0 / newWidth)).toInt()
                newWidth = maxWidth
            }
        } else if (rawWidth > newWidth) {
            newHeight = (rawHeight * (newWidth * 1.0 / rawWidth)).toInt()
            if (newHeight > maxHeight) {
                newWidth = (newWidth * (maxHeight * 1.0 / newHeight)).toInt()
                newHeight = maxHeight
            }
        } else {
            newWidth = rawWidth
            newHeight = rawHeight
        }
        // Truncation can give 0 for very thin images, and createScaledBitmap rejects sizes below
        // 1.
        if (newHeight <= 0) {
            newHeight = 1
        }
        if (newWidth <= 0) {
            newWidth = 1
        }
        resizeSize[0] = newWidth
        resizeSize[1] = newHeight

    }

    /**
     * saveAsPngImage
     * @param bitmap
     * @return save image file path
     */
    fun saveAsPngImage(context: Context,bitmap: Bitmap): String {
        try {
            val path = "${context.getExternalFilesDir(Environment.DIRECTORY_DCIM)!!.absolutePath}/"

            val file = File(path, getFileName())

            val fOut = FileOutputStream(file)

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
            fOut.close()
            return file.absolutePath
        } catch (e: IOException) {

        }
        // Empty string means the file was not written.
        return ""
    }

    /**
     * getFileName
     * @return  File Name
     */
    private fun getFileName(): String {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, hence the +1. The fields are not zero-padded, so names
        // are unique only to the millisecond.
        return  "${calendar.get(Calendar.YEAR)}_" +
                "${calendar.get(Calendar.MONTH) + 1}_" +
                "${calendar.get(Calendar.DAY_OF_MONTH)}_" +
                "${calendar.get(Calendar.HOUR_OF_DAY)}_" +
                "${calendar.get(Calendar.MINUTE)}_" +
                "${calendar.get(Calendar.SECOND)}_" +
                "${calendar.get(Calendar.MILLISECOND)}" +
                ".png"
    }
}
