/*
 * Lets the user pick an image through the system document picker and then reads that image back
 * from its content URI. createIntent builds the picker request. getUri checks that the returned
 * URI can be queried and keeps read/write access to it. getBitmap decodes the URI's content, and
 * getFileName looks up its display name, both through the application-wide context.
 */
package com.epson.tmutility.common.utility

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore

import com.epson.tmutility.TMUtilityApplication

import java.io.FileNotFoundException
import java.io.InputStream

class AccessStorageImage {
    companion object {
        // Create Intent
        fun createIntent(): Intent {
            val intent = Intent()
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            return intent
        }

        // Get Uri
        fun getUri(intent: Intent, context: Context): Uri? {
            // The display-name query only confirms that the provider can resolve the URI; the
            // cursor is closed at once, and a null cursor makes the method return null before any
            // permission is taken.
            val uri = intent.data ?: return null
            // check uri
            val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME)
            context.contentResolver.query(uri, projection, null, null, null)?.let {
                it.close()
            } ?: return null
            // Masking the intent flags keeps only the grant bits the picker actually set, so the
            // persisted permission never asks for more than was granted.
            val takeFlags = intent.flags and
                (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            context.contentResolver.takePersistableUriPermission(uri, takeFlags)
            return intent.data
        }

        // Get Bitmap
        @JvmOverloads
        fun getBitmap(uri: Uri, option: BitmapFactory.Options? = null): Bitmap? {
            val context = TMUtilityApplication.getInstance().applicationContext
            var inputStream: InputStream? = null
            try {
                // A missing document surfaces as FileNotFoundException and is reported as a null
                // bitmap instead of an exception.
                inputStream = context.contentResolver.openInputStream(uri)!!
            } catch (e: FileNotFoundException) {
                return null
            }
            // A null option decodes with default settings; the stream is closed only after
            // decoding has read it.
            val bitmap = BitmapFactory.decodeStream(inputStream, null, option)
            inputStream?.close()
            return bitmap
        }

        // Get file name
        fun getFileName(uri: Uri): String {
            // Returns "" when the provider gives no cursor or no row for the URI.
            val cursor =
                TMUtilityApplication.getInstance().applicationContext.contentResolver.query(
                    uri,
                    arrayOf(MediaStore.Images.Media.DISPLAY_NAME),
                    null,
                    null,
                    null
                ) ?: return ""
            val name = if (cursor.moveToFirst())
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider's row
                // lacks the display-name column.
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)) else ""
            cursor.close()
            return name
        }
    }
}
