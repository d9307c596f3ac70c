/*
 * Static helpers for choosing an image from device storage and reading it. createIntent builds the
 * picker request. getUri checks the URI that comes back and takes a persistable read/write grant
 * on it. getBitmap and getFileName then read that URI through the application's context from
 * TMUtilityApplication, while getUri uses the context passed in.
 */
package com.epson.tmutility.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.epson.tmutility.commons.TMUtilityApplication

import java.io.FileNotFoundException
import java.io.InputStream

class AccessStorageImage {

    companion object {

        fun createIntent() : Intent {
            val intent = Intent()
            // JELLY_BEAN_MR2 is API 18, so API 19 and later use the document picker. Older
            // versions fall back to ACTION_PICK.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                intent.action = Intent.ACTION_OPEN_DOCUMENT
                intent.addCategory(Intent.CATEGORY_OPENABLE)
            } else {
                intent.action = Intent.ACTION_PICK
            }
            // The MIME filter applies to both actions and limits the choice to images.
            intent.type = "image/*"
            return intent
        }

        fun getUri(intent: Intent, context:Context ) : Uri? {
            val imageUri = intent.data
            val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
            if (imageUri != null) {
                // The query only tests whether the provider answers; its result is never read.
                val cursor = context.contentResolver.query(imageUri, projection, null, null, null)
                if (cursor != null) {
                    cursor.close()
                    // Only the read and write grant bits actually set on the returned intent are
                    // passed on. For example, an intent that carries only the read flag persists
                    // read access only.
                    val takeFlags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    context.contentResolver.takePersistableUriPermission(imageUri, takeFlags)
                    return intent.data
                }
            }
            return null
        }

        /**
         * JvmOverloads also creates a getBitmap(uri) overload for Java callers, where option is
         * null.
         */
        @JvmOverloads
        fun getBitmap(uri: Uri, option: BitmapFactory.Options? = null) : Bitmap? {
            val applicationContext = TMUtilityApplication.getInstance().applicationContext
            val inputStream: InputStream
            try {
                // A FileNotFoundException returns null. If openInputStream returns null, the !!
                // throws instead.
                inputStream = applicationContext.contentResolver.openInputStream(uri)!!
            }catch(exception: FileNotFoundException) {
                return null
            }
            // With null options BitmapFactory uses its defaults. The result is null if the data
            // cannot be decoded, and the stream is closed either way.
            val bitmap = BitmapFactory.decodeStream(inputStream, null, option)
            inputStream.close()

            return bitmap
        }

        /**
         * Returns DISPLAY_NAME from the first row, or "" when the query yields no cursor or no row.
         */
        fun getFileName(uri: Uri) : String {
            val applicationContext = TMUtilityApplication.getInstance().applicationContext
            val cursor =
                applicationContext.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DISPLAY_NAME), null, null, null)
            var fileName = ""
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the provider leaves
                    // out DISPLAY_NAME.
                    fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                }
                cursor.close()
            }
            return fileName
        }
    }
}
