/*
 * Turns a picked image URI into a name or path string or a Bitmap, checks and scales bitmaps to
 * fit an 800 by 480 box in either orientation, and writes them as PNG bytes or PNG files.
 * getPathFromUri dispatches on the URI's authority or scheme; the downloads, media and plain
 * content branches all end in getDataColumn. resize(Bitmap) picks the box orientation from the
 * image shape and lets getResizeSize overwrite one-element arrays as output parameters before
 * scaling.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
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
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar

class DMDImageManager {

    private val MAX_IMAGE_SIZE_800 = 800
    private val MAX_IMAGE_SIZE_480 = 480

    /**********************************************************************
     *
     * Download, External Storage, Media のUriからファイルパスを取得する
     *
     **********************************************************************/
    companion object {

        /**
         * Reads DISPLAY_NAME of the first matching row, so callers receive a display name rather
         * than a file system path; no row, a null cursor or any exception yields an empty string,
         * and the cursor is closed in every case.
         */
        private fun getDataColumn(context: Context, uri: Uri, selection: String?,
                          selectionArgs: Array<String>?): String {

            var cursor: Cursor? = null
            val column = MediaStore.MediaColumns.DISPLAY_NAME
            val projection = arrayOf(column)

            try {
                cursor = context.contentResolver.query(uri, projection, selection,
                    selectionArgs, null)

                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(column)
                    val text = cursor.getString(columnIndex)

                    return text

                }
            } catch (ex: Exception) {
            } finally {
                cursor?.close()
            }
            return ""
        }

    }

    fun getPathFromUri(context: Context, uri: Uri): String {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            //ドキュメントURIの場合
            val authority = uri.authority
            // ドキュメントIDを取得
            val id = DocumentsContract.getDocumentId(uri)
            // スキーム(:)で分割
            val split = id.split(":".toRegex()).toTypedArray()
            if (id.startsWith("raw:")) {
                //ドキュメントIDが"raw:"から始まる場合、そのまま使用できる
                return id.replaceFirst("raw:".toRegex(), "")
            } else if (authority == "com.android.externalstorage.documents") {
                //External Storage
                val type = split[0]
                val path: String
                // For "primary:DCIM/a.png" this gives the external storage directory plus
                // "/DCIM/a.png"; any other volume ID is placed under /storage/ followed by that
                // ID.
                path = if ("primary".equals(type, ignoreCase = true)) {
                    "${Environment.getExternalStorageDirectory()}/" + split[1]
                } else {
                    //ドキュメントIDを使用してファイルの場所を取得
                    "/storage/" + split[0] + "/" + split[1]
                }
                return path
            } else if (authority == "com.android.providers.downloads.documents") {
                //Downloads
                var path = getDataColumn(context, uri, null, null)
                // When the first lookup returns nothing, the part after the colon is used as a row
                // ID in the public downloads table.
                if (path.isEmpty() && split.size >= 2) {
                    //ファイルのパスが取得できなかった場合、別の方法を試す
                    val uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), split[1].toLong())
                    path = getDataColumn(context, uri, null, null)
                }
                return path
            } else if (authority == "com.android.providers.media.documents") {
                // For "image:42" this queries the external files table for _id 42.
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                val contentUri = MediaStore.Files.getContentUri("external")
                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else {
            //ドキュメントURIでない場合
            if (uri.scheme.equals("content", ignoreCase = true)) {
                //contentスキームの場合、ContentResolverから取得
                return getDataColumn(context, uri, null, null)
            } else if (uri.scheme.equals("file", ignoreCase = true)) {
                //file スキーマの場合、パスを文字列で取得
                return uri.path ?: ""
            }
        }
        // Unmatched authorities and schemes end here with an empty string.
        return ""
    }

    /**********************************************************************
     *
     * Uriから画像をBitmapとして取得する
     *
     **********************************************************************/
    fun getBitmap(context: Context, uri: Uri) : Bitmap? {
        var bitmap : Bitmap? = null
        try {
            val inputStream : InputStream = BufferedInputStream(
                context.getContentResolver().openInputStream(uri)
            )
            // decodeStream returns null for data it cannot decode, so a null result can mean
            // either a missing file or an undecodable image.
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: FileNotFoundException) {
        }
        return bitmap
    }

    /**********************************************************************
     *
     * Bitmap から ByteArrayを取得する
     *
     **********************************************************************/
    fun getImageData(bitmap : Bitmap) : ByteArray? {
        var imageData : ByteArray? = null
        try {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            imageData = baos.toByteArray()
            baos.close()
        } catch (e: IOException) {

        }
        return imageData
    }

    /**********************************************************************
     *
     * Bitmapのサイズが上限内か確認する(縦横どちらの向きでも可)
     *
     **********************************************************************/
    fun checkImageSize(inputImage: Bitmap): Boolean {
        // Accepts the image if it fits 800x480 or 480x800: 800x480 passes the first clause and
        // 480x800 the second, while 600x700 fits neither and is rejected.
        val intInputImageWidth = inputImage.width
        val intInputImageHeight = inputImage.height

        //エンジンごとのバッファより大きくなるときは範囲をオーバーするのでエラーで返す
        if ((MAX_IMAGE_SIZE_800 < intInputImageWidth || MAX_IMAGE_SIZE_480 < intInputImageHeight) &&
            (MAX_IMAGE_SIZE_480 < intInputImageWidth || MAX_IMAGE_SIZE_800 < intInputImageHeight)) {
            return false
        }

        return true
    }

    /**********************************************************************
     *
     * ビットマップのリサイズ
     *
     **********************************************************************/
    fun resize(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Square and landscape images use the 800x480 box and portrait images use 480x800; the bitmap
     * is always scaled, even when the computed size equals the input.
     */
    fun resize(inputImage : Bitmap): Bitmap {
        val intWidth : IntArray = intArrayOf(inputImage.width)
        val intHeight : IntArray = intArrayOf(inputImage.height)
        //エンジンごとのバッファより大きくなる場合は縮小する
        if (intWidth[0] >= intHeight[0]) {
            //横幅が長い場合は横幅で設定
            getResizeSize(intWidth, intHeight, MAX_IMAGE_SIZE_800, MAX_IMAGE_SIZE_480)
        } else {
            //縦幅が長い場合は縦幅で設定
            getResizeSize(intWidth, intHeight, MAX_IMAGE_SIZE_480, MAX_IMAGE_SIZE_800)
        }
        return resize(inputImage, intWidth[0], intHeight[0])
    }

    /**
     * Round-trips the image through PNG encoding and returns the decoded result.
     */
    fun convertPNG(inputImage : Bitmap) : Bitmap {
        //PNGに圧縮してから再デコードする
        val baos = ByteArrayOutputStream()
        inputImage.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val convertImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size())
        try {
            baos.close()
        } catch (e: IOException) {
        }
        // Throws if the PNG bytes cannot be decoded back.
        return convertImage!!
    }

    /**
     * Writes the fitted size into the first slot of each array. A square image is capped at the
     * smaller box side: 1000x1000 gives 480x480, while 300x300 stays as it is. Otherwise the
     * height limit is checked before the width limit, and the aspect ratio is kept with
     * truncation.
     */
    private fun getResizeSize(intOutputImageWidth: IntArray, intOutputImageHeight: IntArray,
                      intEpsImageWidth : Int, intEpsImageHeight : Int) {
        val w = intOutputImageWidth[0]
        val h = intOutputImageHeight[0]

        var setImageSizeWidth = intEpsImageWidth
        var setImageSizeHeight = intEpsImageHeight

        if (w == h) {
            //同じ場合,縦横で短い方にあわせて正方形に縮小する
            setImageSizeWidth = Math.min(intEpsImageWidth, intEpsImageHeight)
            setImageSizeHeight = setImageSizeWidth
            if (h <= setImageSizeWidth) {
                //縮小する必要がない場合
                setImageSizeWidth = w
                setImageSizeHeight = h
            }
        } else if (h > setImageSizeHeight) { //(w != h)
            //縦長の場合
            //縦方向から縮小比率を算出
            val i = (w * (setImageSizeHeight * 1.0 / h)).toInt()
            // Box 480x800: 600x1200 gives i = 600 * 800 / 1200 = 400, within 480, so the result is
            // 400x800. Box 800x480: 2000x900 gives i = 1066, over 800, so the height becomes 480 *
            // 800 / 1066 = 360 and the result is 800x360.
            if (i > setImageSizeWidth) {
                //横幅もエンジン側の横幅より大きければ横を基準に縮小する
                setImageSizeHeight =
                    (setImageSizeHeight * (setImageSizeWidth * 1.0 / i)).toInt()
            } else {
                setImageSizeWidth = i
            }
        } else if (w > setImageSizeWidth) { //(w != h)
            //横長の場合
            //横方向から縮小比率を算出
            val i = (h * (setImageSizeWidth * 1.0 / w)).toInt()
            // Box 800x480: 1600x400 gives i = 400 * 800 / 1600 = 200, within 480, so the result is
            // 800x200.
            if (i > setImageSizeHeight) {
                //縦幅もエンジン側の縦幅より大きければ縦を基準に縮小する
                setImageSizeWidth =
                    (setImageSizeWidth * (setImageSizeHeight * 1.0 / i)).toInt()
            } else {
                setImageSizeHeight = i
            }
        } else {
            //縦横どちらも小さくなる場合
            setImageSizeWidth = w
            setImageSizeHeight = h
        }
        // Truncation can reach zero for very thin images, e.g. 5000x1 becomes 800x0, and
        // createScaledBitmap rejects a zero dimension, so each side is raised to at least 1.
        if (setImageSizeHeight <= 0) {
            setImageSizeHeight = 1
        }
        if (setImageSizeWidth <= 0) {
            setImageSizeWidth = 1
        }
        intOutputImageWidth[0] = setImageSizeWidth
        intOutputImageHeight[0] = setImageSizeHeight
    }

    /**********************************************************************
     *
     * ビットマップ保存
     *
     **********************************************************************/
    fun saveAsPngImage(context: Context, bitmap: Bitmap): String {
        var filePath : String = ""
        try {
            // Returns the absolute path of the file written into the app-specific DCIM folder, or
            // an empty string when creating or writing it throws IOException.
            val root = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)!!.getAbsolutePath() + "/"
            val fileName = getFileName()
            val file = File(root, fileName)
            val outputStream: OutputStream = FileOutputStream(file)
            (bitmap as Bitmap).compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.close()
            filePath = file.absolutePath
        } catch (e : IOException) {
            filePath = ""
        }
        return filePath
    }

    private fun getFileName(): String {
        // Joins local time fields with underscores; Calendar.MONTH is zero-based, hence the +1,
        // and the fields are not zero-padded.
        val cal: Calendar = Calendar.getInstance()
        return cal.get(Calendar.YEAR).toString() + "_" +
                (cal.get(Calendar.MONTH) + 1) + "_" +
                cal.get(Calendar.DAY_OF_MONTH) + "_" +
                cal.get(Calendar.HOUR_OF_DAY) + "_" +
                cal.get(Calendar.MINUTE) + "_" +
                cal.get(Calendar.SECOND) + "_" +
                cal.get(Calendar.MILLISECOND) + ".png"
    }
}
